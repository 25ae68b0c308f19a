/*
 * Defines the single provisioning UI action, accepting or rejecting conditions identified by a
 * handle, with one default state.
 */
package com.lanvino.voip.uicontroller.rcomm.provisioning;

import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

public interface IRcsProvisioningUICtrlActions extends IUICtrlEvents {

    enum ERcsProvisionUIState implements IUIStateEnum {eDefault}

    void respondToConditions(boolean accept, int handle);
}
