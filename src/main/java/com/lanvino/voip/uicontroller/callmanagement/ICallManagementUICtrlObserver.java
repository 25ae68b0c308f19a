package com.lanvino.voip.uicontroller.callmanagement;

import com.lanvino.common.controller.callmanagement.CallManagementItem;
import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Call management events passed on to the screens.
 */
public interface ICallManagementUICtrlObserver extends IUICtrlObserver {

	void onActiveRuleUpdated(boolean isFromTitleHash);

	/** The page of this item has to be loaded again. */
	void onRefreshWebview(CallManagementItem item);
}
