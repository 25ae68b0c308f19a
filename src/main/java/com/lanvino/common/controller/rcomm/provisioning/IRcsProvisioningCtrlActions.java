package com.lanvino.common.controller.rcomm.provisioning;

/**
 * Actions of the RCS provisioning controller.
 */
public interface IRcsProvisioningCtrlActions
{
    /**
     * The user's answer to the terms the provisioning server asked about; function is the handle
     * the user message came with.
     */
    void respondToConditions(boolean yesNo, int function);
}
