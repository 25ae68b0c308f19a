package com.lanvino.voip.uicontroller.analytics;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Observer of the analytics UI controller; it raises no events.
 */
public interface IAnalyticsUICtrlObserver extends IUICtrlObserver {
}
