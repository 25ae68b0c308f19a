package com.lanvino.common.util.timer;

/**
 * Receives the timeout of a TimeoutTask, on the main thread.
 */
public interface ITimerTask {

	void onTimeout();
}
