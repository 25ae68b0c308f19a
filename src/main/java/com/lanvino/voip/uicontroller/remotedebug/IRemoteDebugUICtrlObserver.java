/*
 * Callbacks telling UI observers that the remote debug link connected, with its status level, or
 * disconnected, with a message that may be null.
 */
package com.lanvino.voip.uicontroller.remotedebug;

import com.lanvino.common.controller.remotedebug.EHdaConnectionStatus;
import com.lanvino.common.uicf.IUICtrlObserver;

public interface IRemoteDebugUICtrlObserver extends IUICtrlObserver {

    void onDisconnected(String message);

    void onConnected(String message, EHdaConnectionStatus connectionLevel);
}
