/*
 * Declares what a web-view UI controller offers: showing a screen for a call-management item,
 * removing a given screen, refreshing one item's screen, every screen or every screen but one, and
 * clearing them all. The state enum holds a single placeholder constant.
 */
package com.lanvino.voip.uicontroller.webview;

import com.lanvino.common.controller.callmanagement.CallManagementItem;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.custom.CustomWebViewScreen;

public interface IWebViewUICtrlEvents extends IUICtrlEvents {

	public void showWebView(MainActivity mainActivity, CallManagementItem callMgmtItem);
	public void removeWebView(MainActivity mainActivity, CustomWebViewScreen screen);
	public void refreshCallManagementWebView(CallManagementItem callMgmtItem);
	public void refreshAllCallManagementWebViewsExceptCurrent(CallManagementItem currentItem);
	public void refreshAllCallManagementWebViews();
	public void clearWebViews(MainActivity mainActivity);
	
	public static enum EWebViewUIState
	{
		e_dummy
	};
}
