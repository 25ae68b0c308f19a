package com.lanvino.voip.uicontroller.callmanagement;

import com.lanvino.common.controller.callmanagement.CallManagementItem;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

/**
 * Call management (web pages of call rules) actions the screens call.
 */
public interface ICallManagementUICtrlActions extends IUICtrlEvents {

	enum ECallManagementUIState implements IUIStateEnum {eDefault}

	/** The item of this name (case-insensitive), looked for one level into sub-items; null if none. */
	CallManagementItem getItem(String aItem);

	boolean hasActiveRule();

	void webViewFinishedLoading(String url, String title);

	void requestActiveRule();

	/** The item the user opened last. */
	CallManagementItem getCallManagementItem();

	void setCallManagementItem(CallManagementItem ci);
}
