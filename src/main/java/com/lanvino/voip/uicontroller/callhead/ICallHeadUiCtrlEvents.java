/*
 * Commands the UI can issue for call heads: show or hide them, or fetch one by id. The state enum
 * has one value.
 */
package com.lanvino.voip.uicontroller.callhead;

import com.lanvino.common.controller.callhead.CallHeadData;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

public interface ICallHeadUiCtrlEvents extends IUICtrlEvents {

	enum ECallHeadUiState implements IUIStateEnum {eDefault}
	void showCallHeads();
	void hideCallHeads();
	CallHeadData getHead( int headId );
}
