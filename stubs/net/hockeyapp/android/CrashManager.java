/*
 * initialize must come first: it sets the path that crash files are written to.
 */
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;

/**
 * Stand-in for the crash reporting library's CrashManager. It stores an uncaught exception's stack
 * trace as a ".stacktrace" file in the app's files directory and counts those files; there is no
 * crash server, so "sending" the reports logs and removes them.
 */
public class CrashManager {

	private static final String TAG = "CrashManager";
	private static CrashManagerListener sListener;

	public static void initialize(Context context, String appIdentifier, CrashManagerListener listener) {
		sListener = listener;
		Constants.loadFromContext(context);
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				saveStackTrace(ex);
				if (previous != null)
					previous.uncaughtException(thread, ex);
			}
		});
	}

	private static void saveStackTrace(Throwable ex) {
		if (Constants.FILES_PATH == null)
			return;
		File file = new File(Constants.FILES_PATH, System.currentTimeMillis() + ".stacktrace");
		try {
			PrintWriter out = new PrintWriter(new FileWriter(file));
			String description = sListener != null ? sListener.getDescription() : null;
			if (description != null)
				out.println(description);
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "could not store stack trace", e);
		}
	}

	private static File[] stackTraceFiles(Context context) {
		File dir = context.getFilesDir();
		if (dir == null)
			return new File[0];
		File[] files = dir.listFiles();
		if (files == null)
			return new File[0];
		java.util.List<File> list = new java.util.ArrayList<File>();
		for (File f : files) {
			if (f.getName().endsWith(".stacktrace"))
				list.add(f);
		}
		return list.toArray(new File[list.size()]);
	}

	/**
	 * Gives the count of stored files, unlike the library, which returns a status code: 0 for
	 * none, else whether they are new or confirmed.
	 */
	public static int hasStackTraces(WeakReference<Context> weakContext) {
		Context context = weakContext.get();
		return context == null ? 0 : stackTraceFiles(context).length;
	}

	public static void execute(Context context, CrashManagerListener listener) {
		if (listener == null || !listener.shouldAutoUploadCrashes())
			return;
		for (File f : stackTraceFiles(context)) {
			Log.i(TAG, "crash report " + f.getName() + " (no crash server; removed)");
			f.delete();
		}
	}
}
