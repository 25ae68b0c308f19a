package com.lanvino.common.util;

/**
 * Receives the timeouts of a TimeoutHandler.
 */
public interface ITimeout {

	/** A timer started with this cookie ran out. */
	void onTimeout(Object cookie);
}
