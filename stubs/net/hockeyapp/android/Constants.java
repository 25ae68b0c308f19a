package net.hockeyapp.android;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the crash reporting library's Constants: where crash files are kept.
 */
public class Constants {

	/** Directory of stored crash files; set by loadFromContext. */
	public static String FILES_PATH = null;

	public static void loadFromContext(Context context) {
		File dir = context.getFilesDir();
		if (dir != null)
			FILES_PATH = dir.getAbsolutePath();
	}
}
