/*
 * Callback through which UI observers receive a provisioning message with its handle, title, text
 * and which buttons to show.
 */
package com.lanvino.voip.uicontroller.rcomm.provisioning;

import com.lanvino.common.uicf.IUICtrlObserver;

public interface IRcsProvisioningUICtrlObserver extends IUICtrlObserver {
    void onUserMessageReceived(int handle, String title, String message, boolean showAcceptBtn, boolean showRejectBtn);
}
