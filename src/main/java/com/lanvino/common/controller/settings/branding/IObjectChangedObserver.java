package com.lanvino.common.controller.settings.branding;

/**
 * Told when an object it watches changed.
 */
public interface IObjectChangedObserver {
	void onObjectChanged(Object o);
}
