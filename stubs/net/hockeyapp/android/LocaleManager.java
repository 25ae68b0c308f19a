package net.hockeyapp.android;

import android.content.Context;

/**
 * Stand-in for the crash reporting library's LocaleManager; the library's own texts are not used
 * here, so there is nothing to load.
 */
public class LocaleManager {
	public static void initialize(Context context) {
	}
}
