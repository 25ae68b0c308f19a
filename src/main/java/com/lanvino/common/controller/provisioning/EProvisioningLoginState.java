package com.lanvino.common.controller.provisioning;

/**
 * Login state of the provisioning session, as ProvisioningCtrl moves it: LoggedOut, TryingToLogin
 * while a login request runs, LoggedIn once a response is applied.
 */
public enum EProvisioningLoginState
{
    LoggedOut,
    TryingToLogin,
    LoggedIn
}
