/*
 * Declares the calls the UI makes for the LanriLor login flow: root check, authentication type
 * lookup, authentication by type code, and SSO session and activity-result handling.
 */
package com.lanvino.voip.uicontroller.lanrilor;

import android.app.Activity;
import android.content.Context;

import com.lanvino.common.uicf.IUICtrlEvents;

public interface ILanriLorUiController extends IUICtrlEvents {

    public enum ELanriLorUIState {}

    void queryRootStatus();

    void queryAuthenticationType(boolean isSSOAuthentication);

    /**
     * Type 1 expects a user name and password in args, and type 2 expects a single passcode.
     */
    void authenticate(int authenticationType, String... args);

    // SSO
    void validateSsoSession(Activity loginActivity);

    void checkActivityResult(int requestCode, int resultCode);

    void validateSsoAuthentication(Context context, int requestCode);


}
