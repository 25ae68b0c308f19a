package com.lanvino.voip.uicontroller.settings.bw;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * BroadWorks service data changes passed on to the screens.
 */
public interface IBWServiceMgtUICtrlObserver extends IUICtrlObserver {

	void onDataChanged();

	void onReloadDataFinished();
}
