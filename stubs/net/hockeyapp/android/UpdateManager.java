package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the crash reporting library's UpdateManager (beta update checks). There is no
 * update server: registering only records the app id.
 */
public class UpdateManager {
	private static String sAppIdentifier;

	public static void register(Activity activity, String appIdentifier) {
		sAppIdentifier = appIdentifier;
		Log.i("UpdateManager", "update checks registered for " + appIdentifier + " (no update server)");
	}

	public static void unregister() {
		sAppIdentifier = null;
	}
}
