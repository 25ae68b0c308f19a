/*
 * Callback through which provisioning user messages, with their title, text and which buttons to
 * show, reach observers.
 */
package com.lanvino.common.controller.rcomm.provisioning;

import com.lanvino.common.uicf.IRealCtrlObserver;

public interface IRcsProvisioningCtrlObserver extends IRealCtrlObserver
{
    void onUserMessageReceived(int handle, String title, String message, boolean showAcceptButton, boolean showRejectButton);
}
