/*
 * Base for handlers that act on an Intent, holding the activity, UI manager and coordinator it was
 * given through weak references so the handler does not keep them alive. Subclasses implement
 * handle and reach these objects through the getters.
 */
package com.lanvino.common.uiframework.helpers;

import android.app.Activity;
import android.content.Intent;

import com.lanvino.common.uiframework.screens.ICoordinator;
import com.lanvino.common.uiframework.screens.UiManager;

import java.lang.ref.WeakReference;

public abstract class AbstractIntentHandler {

    private WeakReference<Activity> mActivity;
    private WeakReference<UiManager> mManager;
    private WeakReference<ICoordinator> mCoordinator;

    @Deprecated
    private AbstractIntentHandler() {
        throw new RuntimeException("Cannot create " + getClass().getSimpleName() + " using the default constructor.");
    }

    public AbstractIntentHandler(Activity activity, UiManager manager, ICoordinator coordinator) {
        mActivity = new WeakReference<>(activity);
        mManager = new WeakReference<>(manager);
        mCoordinator = new WeakReference<>(coordinator);
    }

    public abstract boolean handle(Intent intent);

    /**
     * Each getter may return null once its referent has been garbage collected, so callers must
     * check the result before use.
     */
    public Activity getActivity() {
        return mActivity.get();
    }

    public UiManager getManager() {
        return mManager.get();
    }

    public ICoordinator getCoordinator() {
        return mCoordinator.get();
    }

}
