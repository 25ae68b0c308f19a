package com.lanvino.voip.uicontroller.push;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Observer of the push UI controller; push events are handled inside the controller, so it raises
 * none.
 */
public interface IPushUICtrlObserver extends IUICtrlObserver {
}
