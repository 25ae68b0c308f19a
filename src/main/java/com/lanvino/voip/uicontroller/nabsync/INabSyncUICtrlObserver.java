package com.lanvino.voip.uicontroller.nabsync;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Observer of the NAB sync UI controller. The sync controller reports no events yet, so there are
 * no callbacks.
 */
public interface INabSyncUICtrlObserver extends IUICtrlObserver {
}
