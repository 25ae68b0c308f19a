package com.lanvino.voip.uicontroller.im.rogers;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * SMS sync progress passed on to the screens.
 */
public interface ISmsSyncUICtrlObserver extends IUICtrlObserver {

	void onSmsSyncStarted();

	void onSmsSyncPaused();

	void onSmsSyncFailed();

	void onSmsSyncSucceeded();
}
