package com.lanvino.voip.uicontroller.rcomm.provisioning;

import com.lanvino.common.uicf.IUICtrlEvents;

public interface IRcsProvisioningUICtrlActions extends IUICtrlEvents {

    /**
     * handle is the value delivered with onUserMessageReceived, and accept carries the user's
     * answer.
     */
    void respondToConditions(boolean accept, int handle);
}
