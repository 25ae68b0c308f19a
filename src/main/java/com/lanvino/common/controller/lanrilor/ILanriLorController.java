/*
 * Declares the LanriLor controller's entry points; every method returns void, so outcomes come
 * only through callbacks.
 */
package com.lanvino.common.controller.lanrilor;

import android.app.Activity;
import android.content.Context;

/**
 * Requests of the LanriLor controller. Results reach ILanriLorControllerObserver.
 */
public interface ILanriLorController {

    void queryAuthenticationType(boolean performSSO);

    /**
     * Overloaded with the access-code form below; callers choose the form by the number of
     * arguments.
     */
    void authenticateUser(String aUserName, String aPass);

    void authenticateUser(String aAccessCode);

    void applyRestrictions();

    void queryRootStatus();

    void checkActivityResult(int requestCode, int resultCode);

    void validateSsoAuthentication(Context context, int requestCode);

    void validateSsoSession(Activity aContext);
}
