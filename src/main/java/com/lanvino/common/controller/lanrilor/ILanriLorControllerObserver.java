package com.lanvino.common.controller.lanrilor;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Receives LanriLorController results. requestId is the command number (1, 2, 50, 51 or 52).
 * errorCode is 500 to 507, or 0 when a task failed without setting one.
 */
public interface ILanriLorControllerObserver extends IRealCtrlObserver {

    /**
     * Will be called when de implementation starts to retrieve data
     * @param requestId the id of the command being executed
     */
    void onExecutionStarted(int requestId);

    /**
     * Called when the query to get authentication type has finished
     * @param authenticationType the retrieved authentication type
     * @param loginRequired whether SSO validation should follow
     */
    void onAuthenticationTypeRetrieved(int authenticationType, boolean loginRequired);

    /**
     * Returns the success or failure of the user name and password authentication
     */
    void onAuthenticationUserPass(boolean success);

    /**
     * Returns the success or failure of the passcode authentication
     */
    void onAuthenticationPasscode(boolean success);

    /**
     * Returns the error message
     * @param errorCode error code
     * @param errorMessage error message
     */
    void onErrorMessage(int errorCode, String errorMessage);

    /**
     * If this callback is fired then the device is not rooted (the query has run and was successful)
     */
    void onDeviceNotRooted();
}
