/*
 * Callbacks the call-head UI controller sends to UI listeners when a head is created or clicked.
 */
package com.lanvino.voip.uicontroller.callhead;

import com.lanvino.common.controller.callhead.CallHeadData;
import com.lanvino.common.uicf.IUICtrlObserver;

public interface ICallHeadUiCtrlObserver extends IUICtrlObserver {
	void onHeadCreated( CallHeadData head );
	void onHeadClicked( CallHeadData head );
}
