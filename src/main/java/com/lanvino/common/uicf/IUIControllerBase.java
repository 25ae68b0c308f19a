package com.lanvino.common.uicf;

import com.lanvino.common.util.IObservable;

/**
 * The root UI controller: it owns the specific UI controllers and follows the lifetime of the real
 * controllers.
 */
public interface IUIControllerBase {

	/** Watches the real controllers' lifetime; when they are destroyed the UI controllers shut down. */
	void attachRToCobserver(IObservable<IRCLifeTimeObserver> observable);
}
