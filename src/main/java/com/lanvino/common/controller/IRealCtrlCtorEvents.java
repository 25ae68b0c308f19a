package com.lanvino.common.controller;

/**
 * Lifetime events of the real (model) controllers, fired to IRCLifeTimeObservers.
 */
public interface IRealCtrlCtorEvents {

	/** The real controllers have been created and started. */
	void fireOnRealCtrlCreated();

	/** The real controllers are being destroyed. */
	void fireOnRealCtrlDestroyed();
}
