package com.rendator.sdk.android;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's scheduler on the app's main thread. The phone's process loop runs here, so engine
 * events reach the handlers (and the UI observers behind them) on the main thread, as
 * ProximitySensorAutoLock's screen work posted here needs too.
 */
public final class Async {

	private static Handler handler;

	private Async() {}

	private static synchronized Handler handler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/**
	 * A post to a thread that has quit is refused; the work then goes to a new thread.
	 */
	public static void post(Runnable r) {
		if (!handler().post(r)) {
			restart().post(r);
		}
	}

	public static void postDelayed(Runnable r, long delayMs) {
		if (!handler().postDelayed(r, delayMs)) {
			restart().postDelayed(r, delayMs);
		}
	}

	private static synchronized Handler restart() {
		handler = null;
		return handler();
	}

	public static void removeCallbacks(Runnable r) {
		handler().removeCallbacks(r);
	}
}
