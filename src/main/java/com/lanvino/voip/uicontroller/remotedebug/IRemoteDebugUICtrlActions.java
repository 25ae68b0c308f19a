package com.lanvino.voip.uicontroller.remotedebug;

import com.lanvino.common.controller.remotedebug.EHdaConnectionStatus;
import com.lanvino.common.uicf.IUICtrlEvents;

public interface IRemoteDebugUICtrlActions extends IUICtrlEvents {

    void connect();
    void disconnect();
    boolean isNetworkAvailable();
    EHdaConnectionStatus getCurrentConnectionStatus();
}
