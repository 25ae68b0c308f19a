/*
 * Base class for presenters. Its constructor picks up the shared UiStorage, Controllers and
 * PresenterManager singletons. A presenter holds at most one observer at a time and sends it typed
 * events. Each event is posted either to UiManager's handler or to the main thread, depending on a
 * setting, so delivery is asynchronous. Values it persists are namespaced by the concrete class's
 * simple name, which keeps presenter classes apart inside the one shared cache. An observer must
 * be subscribed before events are fired; otherwise each event is logged as an error and dropped,
 * not queued.
 */
package com.lanvino.common.uiframework.presenters;

import android.app.Activity;
import android.content.Intent;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uicf.IRealCtrlObserver;
import com.lanvino.common.uiframework.helpers.UiStorage;
import com.lanvino.common.uiframework.screens.UiManager;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;

import java.util.Arrays;

public abstract class AbstractPresenter implements IRealCtrlObserver, IPresenterActions {
	protected UiStorage								mCache;
	protected IPresenterObserver					mObserver;
	protected Controllers							mControllers;
    protected PresenterManager                      mPresenterManager;

	public AbstractPresenter() {
        mCache = UiStorage.get();
        mControllers = Controllers.get();
        mPresenterManager = PresenterManager.get();
    }

    @Override
    public void onAppShuttingDown() {
        // Shutdown first drops the observer and then the manager reference.
        unsubscribe();

        mPresenterManager = null;
    }

    @Override
    public void onDestroy() {
        if (ClientConfig.get().isDebugMode())
            Log.d(getClass().getSimpleName(), "Destroying presenter...");
    }

    // Cache keys are prefixed with the presenter class name.
    public void persist(String key, Object o) {
        // In TestPresenter, for example, the key "a" is stored as "TestPresenter_a", so restore
        // and clear must be given the same unprefixed key.
        String key2 = getClass().getSimpleName() + "_" + key;
        mCache.save(key2, o);
    }

    public void persist(int id, Object o) {
        // The int key is the hashCode of a string such as "TestPresenter_#7". The "#" keeps it
        // distinct from the string built for a String key with the same text.
        int unique = (getClass().getSimpleName() + "_#" + id).hashCode();
        mCache.save(unique, o);
    }

    public Object restore(String id) {
        String key = getClass().getSimpleName() + "_" + id;
        return mCache.restore(key);
    }

    public Object restore(int id) {
        int unique = (getClass().getSimpleName() + "_#" + id).hashCode();
        return mCache.restore(unique);
    }

    /**
     * Like persist and restore, the id is prefixed with the class name before reaching the cache.
     */
    public void clear(String id) {
        mCache.clear(getClass().getSimpleName() + "_" + id);
    }

    public void clear(int id) {
        mCache.clear((getClass().getSimpleName() + "_#" + id).hashCode());
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String permissions[], int[] grantResults) {
        log(String.format("Permission result ready! Activity = %s, requestCode = %s, permissions = %s, grantResults = %s",
                activity, requestCode, Arrays.toString(permissions), Arrays.toString(grantResults)));

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log(String.format("Activity result! Activity = %s, requestCode = %s, resultCode = %s, data = %s",
                activity, requestCode, resultCode, data));
    }

    protected void log(String message) {
        if (ClientConfig.get().isDebugMode())
            Log.d(getClass().getSimpleName(), message);
    }

    @Override
    public final synchronized void subscribe(IPresenterObserver observer) {
		if (null == observer) {
			Log.w(getClass().getSimpleName(), "Cannot subscribe null, unsubscribing.. ");
			mObserver = null;
		} else {
			Log.d(getClass().getSimpleName(), "Subscribing observer " + observer.getClass().getSimpleName());
			this.mObserver = observer;
		}
	}

	@Override
    public final synchronized void unsubscribe() {
		if (null == mObserver)
			Log.w(getClass().getSimpleName(), "Cannot unsubscribe null observer");
		else {
			Log.d(getClass().getSimpleName(), "Unsubscribing observer " + mObserver.getClass().getSimpleName());
			mObserver = null;
		}
	}

	@Override
	public void firePresenterEvent(final IPresenterEventTypeEnum type) {
	    firePresenterEvent(type, null);
	}
	/**
	 * 	Updates the view, specifically for observers.
	 * 	Behaves according to the current mode: executes on main thread or posts on UiManager handler.
	 * @param type ALWAYS use an enum :)
	 * @param data POJO's required, please
	 */

	@Override
	public void firePresenterEvent(final IPresenterEventTypeEnum type, final Object data){
		// The event captures type and data by reference. Whatever data holds when the posted
		// runnable runs is what the observer sees.
		final IPresenterEvent event = new IPresenterEvent<IPresenterEventTypeEnum, Object>() {

            @Override
            public IPresenterEventTypeEnum getType() {
                return type;
            }

            @Override
            public Object getData() {
                return data;
            }
        };

		// When no observer is subscribed, the event is discarded here and never posted.
		if (mObserver == null)
			Log.e(getClass().getSimpleName(), "No observer found");
		else {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// The check is repeated at run time because the observer may be unsubscribed
					// between posting and running. In that case the event is dropped silently.
					if (mObserver != null)
                        mObserver.onPresenterEvent(event);
				}
			};

			// The setting is read on every fire, so changing it affects only events fired
			// afterwards.
			if (Controllers.get().settings.getBool(ESetting.UseNewWindowManager)) {
                UiManager.get().getHandler().post(runnable);
            } else {
                Threading.executeOnMainThread(runnable);
            }
		}
	}
}
