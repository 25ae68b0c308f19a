package com.lanvino.voip.uicontroller.callhead;

import com.lanvino.common.controller.callhead.CallHeadData;
import com.lanvino.common.uicf.IUICtrlEvents;

/**
 * Actions the UI can request from the call-head UI controller.
 */
public interface ICallHeadUiCtrlEvents extends IUICtrlEvents {
	void showCallHeads();
	void hideCallHeads();
	CallHeadData getHead( int headId );
}
