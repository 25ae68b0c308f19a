package com.lanvino.common.util;

import android.os.SystemClock;

/**
 * Measures how long a piece of work takes, from construction to stop(), and logs it.
 */
public class Stopwatch {

	private static final String TAG = "Stopwatch";

	private final long mStart;

	public Stopwatch() {
		mStart = SystemClock.elapsedRealtime();
	}

	/** Milliseconds since this stopwatch was made. */
	public long getElapsedMillis() {
		return SystemClock.elapsedRealtime() - mStart;
	}

	/** Logs "what: N ms" and returns N. */
	public long stop(String what) {
		long elapsed = getElapsedMillis();
		Log.d(TAG, what + ": " + elapsed + " ms");
		return elapsed;
	}
}
