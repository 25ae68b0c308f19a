package com.lanvino.common.controller.push;

import com.lanvino.common.uicf.IRealCtrlObserver;

public interface IPushCtrlObserver extends IRealCtrlObserver {
	/**
	 * Every push registration started by prepareAppShutdown has finished; the app may close.
	 */
	void onPushInitiatedShutdown();
}
