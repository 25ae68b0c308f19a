/*
 * Operations of the provisioning controller. They cover login to and logout from the provisioning
 * server, the current login state, the last login and finished requests, and the cookies and
 * onboarding values kept for the provisioning web pages. RemoteDebugUtils reads the login state
 * and the last finished request through this interface.
 */
package com.lanvino.common.controller.provisioning;

import android.content.Context;

import com.lanvino.common.controller.provisioning.ProvisioningCtrl.ProvRequest;
import com.lanvino.common.controller.settings.branding.IGuiKey;

import java.util.Map;

public interface IProvisioningCtrlActions
{
    void initializeGuiKeyMap(Map<String, IGuiKey> aGuiKeyMap);

    void logIn(String username, String password, String serverURL);

    void logIn(String username, String password, String serverURL, boolean rememberPassword);

    void logInPush();

    void logOut();

    EProvisioningLoginState getLoginState();

    void forceReload();

    void logLastProvisioningResponse();

    void saveCcsOnboardingData(String aKey, String aValue);

    String getCcsOnboardingData(String aKey);

    String getCcsOnboardingURL();

    String getLocalConnectingPageName();

    String getLocalFailedToConnectPageName();

    String getSavedCookies();

    void saveAllCookies(String aUrl, Context aContext);

    void removeAllCookies();

    void setSkippedLogin(boolean value);

    boolean getSkippedLogin();

    boolean revertCookies(String aUrl, Context aContext);

    ProvRequest getLastLoginProvRequest();

    ProvRequest getLastFinishedProvRequest();

    ProvisioningMap getProvMap();
}
