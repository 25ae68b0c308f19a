package com.lanvino.common.controller.callmanagement;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Told when the active call management rule changes or a portal page needs reloading.
 */
public interface ICallManagementCtrlObserver extends IRealCtrlObserver {

	/**
	 * @param isFromTitleHash true when the rule was read from the title of a page the user has
	 *            open, so that page needs no reload
	 */
	void onActiveRuleUpdated(boolean isFromTitleHash);

	void onRefreshWebView(CallManagementItem item);
}
