/*
 * Callbacks the LanriLor UI controller delivers to UI observers; authenticationType uses the codes
 * of authenticate, 1 for user name and password and 2 for passcode.
 */
package com.lanvino.voip.uicontroller.lanrilor;

import com.lanvino.common.uicf.IUICtrlObserver;

public interface ILanriLorUiControllerObserver extends IUICtrlObserver {

    void onAuthenticationTypeRetrieved(int authenticationType, boolean isSSOAuthentication);

    void onProgressDialogRequest(int eventId);

    void onAuthenticateResult(boolean result, int authenticationType);

    void onErrorMessage(final int errorCode, final String errorMessage);

    void onDeviceNotRooted();

}
