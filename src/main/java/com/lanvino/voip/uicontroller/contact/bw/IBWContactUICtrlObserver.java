package com.lanvino.voip.uicontroller.contact.bw;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Observer of the BroadWorks directory UI controller. The controller raises no events of its own
 * yet; screens attach to it to be told once it does.
 */
public interface IBWContactUICtrlObserver extends IUICtrlObserver {
}
