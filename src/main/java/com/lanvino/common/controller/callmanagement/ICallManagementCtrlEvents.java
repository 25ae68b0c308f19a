package com.lanvino.common.controller.callmanagement;

import java.util.List;

/**
 * Call management pages of the operator's web portal and the rule that is active on them.
 */
public interface ICallManagementCtrlEvents {

	List<CallManagementItem> getItems();

	/**
	 * The item of this name, searched among the items and their sub-items, or null.
	 */
	CallManagementItem getItem(String name);

	boolean hasActiveRule();

	void requestActiveRule();

	/**
	 * A portal page finished loading. Its title ends in "#" and the active rule's name, when a
	 * rule is active.
	 */
	void webViewFinishedLoading(String url, String title);

	void refreshBlockedNumberWebView();
}
