package com.lanvino.common.controller.nabsync;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Observer of the NAB sync controller. The controller reports nothing yet, so there are no
 * callbacks.
 */
public interface INabSyncCtrlObserver extends IRealCtrlObserver {
}
