package com.lanvino.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Whether the app is in the foreground: at least one of its activities is started (visible). It
 * counts activity starts and stops through the Application's lifecycle callbacks, from
 * ApplicationState.init(application) on.
 */
public class ApplicationState implements Application.ActivityLifecycleCallbacks {

	private static ApplicationState sInstance;

	private int mStartedActivities = 0;
	private boolean mRegistered = false;

	/** Starts following the app's activities; later calls change nothing. */
	public static synchronized void init(Application application) {
		ApplicationState state = get();
		if (state.mRegistered)
			return;
		state.mRegistered = true;
		application.registerActivityLifecycleCallbacks(state);
	}

	/**
	 * The instance set up by init. Before init no activity is known, so the app counts as being in
	 * the background.
	 */
	public static synchronized ApplicationState get() {
		if (sInstance == null)
			sInstance = new ApplicationState();
		return sInstance;
	}

	public synchronized boolean isForeground() {
		return mStartedActivities > 0;
	}

	public synchronized boolean isBackground() {
		return !isForeground();
	}

	@Override
	public synchronized void onActivityStarted(Activity activity) {
		mStartedActivities++;
	}

	@Override
	public synchronized void onActivityStopped(Activity activity) {
		if (mStartedActivities > 0)
			mStartedActivities--;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
