package com.lanvino.voip.uicontroller.more_tab;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Observer of the "more" tab UI controller; it raises no events.
 */
public interface IMoreTabUiCtrlObserver extends IUICtrlObserver {
}
