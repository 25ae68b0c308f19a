package com.rendator.sdk.android;

import android.content.Context;

/**
 * Holds the application context for the SDK's Android classes.
 */
final class Utils {

	private static Context appContext;

	private Utils() {}

	static void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	static Context getContext() {
		return appContext;
	}
}
