package com.rendator.sdk.handler;

/**
 * Returned by every addHandler: undoes that one registration.
 */
public interface HandlerRegistration {
	void removeHandler();
}
