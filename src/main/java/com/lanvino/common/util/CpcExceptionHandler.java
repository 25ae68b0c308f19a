package com.lanvino.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Catches exceptions no thread handled: logs the crash, flushes the log file, remembers that the
 * app crashed (so the next start can offer to send the log), then hands the exception on to the
 * handler that was installed before.
 */
public class CpcExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CpcExceptionHandler";
	private static final String PREFS = "CpcExceptionHandler";
	private static final String KEY_CRASHED = "crashed";

	private final Thread.UncaughtExceptionHandler mPrevious;

	private CpcExceptionHandler(Thread.UncaughtExceptionHandler previous) {
		mPrevious = previous;
	}

	/** Installs the handler once; a second call keeps the one already installed. */
	public static synchronized void register() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current instanceof CpcExceptionHandler)
			return;
		Thread.setDefaultUncaughtExceptionHandler(new CpcExceptionHandler(current));
	}

	/** Whether the app crashed since the last call; the mark is cleared. */
	public static synchronized boolean checkIfCrashedAndResetStatus() {
		SharedPreferences prefs = getPrefs();
		if (prefs == null)
			return false;
		boolean crashed = prefs.getBoolean(KEY_CRASHED, false);
		if (crashed)
			prefs.edit().putBoolean(KEY_CRASHED, false).commit();
		return crashed;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			Log.e(TAG, "Uncaught exception in thread " + thread.getName(), ex);
			Log.flushFile();
			SharedPreferences prefs = getPrefs();
			if (prefs != null)
				prefs.edit().putBoolean(KEY_CRASHED, true).commit();
		} catch (Throwable t) {
			android.util.Log.e(TAG, "Failed to record the crash", t);
		}
		if (mPrevious != null)
			mPrevious.uncaughtException(thread, ex);
	}

	private static SharedPreferences getPrefs() {
		Context ctx = Utils.getContext();
		return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
