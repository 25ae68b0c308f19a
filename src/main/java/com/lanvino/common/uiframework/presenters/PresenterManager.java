/*
 * Process-wide registry holding one presenter per observer-supplied name. Observers that report
 * the same name share one presenter, which outlives any single screen. getPresenter creates
 * presenters lazily by reflection on the observer's presenter class. destroyPresenter tears one
 * down, while destroy tears all down and drops the singleton, so the next get() builds a fresh,
 * empty registry. Activity and permission results are broadcast to every cached presenter.
 * Presenter constructors themselves call PresenterManager.get(), so creating one inside
 * getPresenter re-enters get(); this returns the existing instance.
 */
package com.lanvino.common.uiframework.presenters;

import android.app.Activity;
import android.content.Intent;

import com.lanvino.common.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PresenterManager {
    private static final String TAG		= PresenterManager.class.getSimpleName();

    /**
     * Null until the first get() call, and null again after destroy().
     */
    private static PresenterManager		    mInstance;
    private static final Object             mInitializerLock = new Object();

    private Map<String, AbstractPresenter>  mPresenterCache;

    // ***************************** BASIC METHODS ********************************************

    public static void destroy() {
        Log.d(TAG, "Destroying " + TAG);

        if (null != mInstance && mInstance.mPresenterCache != null) {
            for (Map.Entry<String, AbstractPresenter> e : mInstance.mPresenterCache.entrySet()) {
                if (e.getValue() != null) {
                    // Each presenter gets onDestroy followed by onAppShuttingDown. The second call
                    // unsubscribes its observer and nulls its manager reference.
                    e.getValue().onDestroy();
                    e.getValue().onAppShuttingDown();
                }
            }

            mInstance.mPresenterCache.clear();
            // The old instance keeps no map after this, so callers must obtain a new one through
            // get().
            mInstance.mPresenterCache = null;
        }

        mInstance = null;
    }

    public static PresenterManager get() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads from both constructing one.
        if (null == mInstance) {
            synchronized (mInitializerLock) {
                if (null == mInstance) {
                    mInstance = new PresenterManager();
                }
            }
        }

        return mInstance;
    }

    private PresenterManager() {
        Log.d(TAG, "Constructing " + TAG);

        mPresenterCache = new HashMap<>();

        Log.d(TAG, "Constructed " + TAG);
    }

    // **************************** BUSINESS METHODS **************************************

    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String permissions[], int[] grantResults) {
        for (Map.Entry<String, AbstractPresenter> e : mPresenterCache.entrySet()) {
            e.getValue().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, AbstractPresenter> e : mPresenterCache.entrySet()) {
            e.getValue().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public boolean destroyPresenter(IPresenterObserver observer) {
        String key = observer.getPresenterName();

        boolean contained = false;
        // A null value under the key is treated the same as a missing key.
        if (mPresenterCache.containsKey(key) && mPresenterCache.get(key) != null) {
            // Only onDestroy runs here, not onAppShuttingDown, so the removed presenter's observer
            // field is left as it was.
            mPresenterCache.get(key).onDestroy();
            mPresenterCache.remove(key);
            contained = true;
        }

        return contained;
    }

    @SuppressWarnings("unchecked")
    public <Presenter extends AbstractPresenter> Presenter getPresenter(IPresenterObserver observer) {

        // The cast to the caller's type is unchecked. If the name maps to a presenter of another
        // class, nothing fails here, but the caller's assignment throws ClassCastException.
        Class<Presenter> type = observer.getPresenterClass();
        String key = observer.getPresenterName();

        AbstractPresenter presenter;
        if (mPresenterCache.containsKey(key) && mPresenterCache.get(key) != null) {
            presenter = mPresenterCache.get(key);
        }
        else {
            try {
                // Class.newInstance needs an accessible no-argument constructor. Any failure,
                // including an exception thrown by that constructor, is logged and rethrown as a
                // RuntimeException, and nothing is cached.
                presenter = type.newInstance();
                mPresenterCache.put(key, presenter);
            }
            catch (Exception e) {
                Log.e(TAG, "Could not create presenter " + key, e);
                throw new RuntimeException("Also check if presenter has a default empty constructor which calls #super(), and screen class is parametrized with presenter class");
            }
        }

        return (Presenter) presenter;
    }
}
