package com.lanvino.common.uicf;

/**
 * Observer of the lifetime of the real (model) controllers.
 */
public interface IRCLifeTimeObserver {

	void onRealCtrlCreated();

	void onRealCtrlDestroyed();
}
