package com.lanvino.common.controller.license.aml;

public interface IAmlLicenceObserver {
	/**
	 * The app store refused the licence: the app must not be used.
	 */
	void onDontAllow();
}
