package com.lanvino.voip.uicontroller.widget;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Observer of the widget UI controller; it raises no events.
 */
public interface IWidgetUICtrlObserver extends IUICtrlObserver {
}
