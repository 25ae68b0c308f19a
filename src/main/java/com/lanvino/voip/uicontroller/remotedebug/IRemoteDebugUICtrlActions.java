/*
 * Defines the remote debug UI actions: start or drop the connection, check for a usable network,
 * and read the current connection status.
 */
package com.lanvino.voip.uicontroller.remotedebug;

import com.lanvino.common.controller.remotedebug.EHdaConnectionStatus;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

public interface IRemoteDebugUICtrlActions extends IUICtrlEvents {

    enum ERemoteDebugUIState implements IUIStateEnum {eDefault}

    void connect();
    void disconnect();
    boolean isNetworkAvailable();
    EHdaConnectionStatus getCurrentConnectionStatus();
}
