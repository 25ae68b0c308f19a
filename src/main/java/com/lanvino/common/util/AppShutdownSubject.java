package com.lanvino.common.util;

import java.util.Observable;

/**
 * Tells its observers (java.util.Observer) that the app is shutting down.
 */
public class AppShutdownSubject extends Observable {

	/** Notifies every observer once; update() gets this subject and null. */
	public void sendShutdownEvent() {
		setChanged();
		notifyObservers();
	}
}
