package com.lanvino.voip.uicontroller.webview;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Observer of the web view UI controller; it raises no events.
 */
public interface IWebViewUICtrlObserver extends IUICtrlObserver {
}
