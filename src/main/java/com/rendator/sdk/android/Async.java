package com.rendator.sdk.android;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The SDK's own worker thread. The phone's process loop runs here, so engine events reach the
 * handlers on this thread, never on the caller's.
 */
public final class Async {

	private static Handler handler;

	private Async() {}

	private static synchronized Handler handler() {
		if (handler == null) {
			HandlerThread thread = new HandlerThread("SdkAsync");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		return handler;
	}

	public static void post(Runnable r) {
		handler().post(r);
	}

	public static void postDelayed(Runnable r, long delayMs) {
		handler().postDelayed(r, delayMs);
	}

	public static void removeCallbacks(Runnable r) {
		handler().removeCallbacks(r);
	}
}
