package com.lanvino.common.util;

import android.app.Activity;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Looks after the minidumps the native crash handler leaves in the app's files folder ("*.dmp").
 * No crash server is reachable from this build, so each dump is written to the log, with the
 * crash-reporting app id it belongs to, and kept for the log upload.
 */
public class NativeCrashManager {

	private static final String TAG = "NativeCrashManager";

	public static void handleDumpFiles(Activity activity, String appId) {
		File[] dumps = searchForDumpFiles(activity.getFilesDir());
		for (File dump : dumps) {
			Log.w(TAG, "native crash dump " + dump.getName() + " (" + dump.length() + " bytes), app id " + appId);
		}
	}

	private static File[] searchForDumpFiles(File dir) {
		if (dir == null || !dir.isDirectory())
			return new File[0];
		File[] found = dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File d, String name) {
				return name.endsWith(".dmp");
			}
		});
		return found == null ? new File[0] : found;
	}
}
