/*
 * Declares the app-wide UI controller. It records the main activity and its lifecycle state, the
 * last activity started, foreground and background transitions, saved screen state, pending
 * notifications, the active call screen and DTMF playback. It also hands out one typed controller
 * base per feature from IUIBaseType. EBriaActivity names the activities it starts or records.
 */
package com.lanvino.voip.uicontroller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.uicf.IUIControllerBase;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.SplashScreenActivity;
import com.lanvino.voip.ui.helpers.CallSelectActivity;
import com.lanvino.voip.ui.helpers.WebViewActivity;
import com.lanvino.voip.ui.phone.call.UnifiedCallScreen;
import com.lanvino.voip.ui.settings.bw.ServiceMgtActivity;
import com.lanvino.voip.uicontroller.tab.SimpleNotification;

public interface IUIController extends IUIControllerBase {

    /**
     * Enum with activities - the activity class and names for each activity
     */
    public enum EBriaActivity {
        SPLASH(SplashScreenActivity.class),
        MAIN(MainActivity.class),
        CALL_SELECT(CallSelectActivity.class),
        /**
         * WEB takes its class from WebViewActivity.getIntentClass() instead of a class literal, so
         * the class it stands for is fixed when this enum is first initialized.
         */
        WEB(WebViewActivity.getIntentClass()),
        BROADWORKS(ServiceMgtActivity.class),;

        private Class<? extends Activity> mClass;
        private String mName;
        private String mFullName;

        /**
         * Derives both names from the class once, at enum initialization: for MAIN, mName becomes
         * "MainActivity" and mFullName becomes that class's canonical name.
         */
        EBriaActivity(Class<? extends Activity> c) {
            mClass = c;
            mName = mClass.getSimpleName();
            mFullName = mClass.getCanonicalName();
        }

        public String getName() {
            return mName;
        }

        public Class<? extends Activity> getActivityClass() {
            return mClass;
        }

        /**
         * Returns the simple class name rather than the constant name, so MAIN prints as
         * "MainActivity". Use name() where the constant itself is needed.
         */
        @Override
        public String toString(){
            return mName;
        }
    }

    void setMainActivity(MainActivity main);

    void setMainActivityState(EActivityState mainState);

    EActivityState getMainActivityState();

    /**
     * Takes the activity a start came from plus the target as a string. getLastActivity returns
     * the same two kinds of value as a Pair.
     */
    void setStartedActivity(EBriaActivity from, String toStart);

    Pair<EBriaActivity, String> getLastActivity();

    Context getContext();

    void showMainActivity(String back, Bundle extras);

    void bringMainActivityToForeground(String toStart);

    void apkGoesToForeground();

    void apkGoesToBackground(boolean finished);


    /** Share screen state manipulation methods */
    ScreenStateStorage.ScreenState restoreScreenState(ScreenStateStorage.ScreenKey key);
    /**
     * Counterpart of restoreScreenState; both address state by a ScreenStateStorage.ScreenKey.
     */
    void saveScreenState(ScreenStateStorage.ScreenKey key, ScreenStateStorage.ScreenState shareScreenState);


    /**
     * Method allows to get AIRWATCHUI Controller Base
     *
     * @return return LanriLor UI Controller Base
     */
    IUIBaseType.LanriLorInterface getLanriLorUICBase();

    MainActivity getMainActivity();

    /**
     * getScreenClassId and setScreenClassId carry a bare int, and nothing in this interface ties
     * it to a particular screen enum.
     */
    int getScreenClassId();

    void setScreenClassId(int id);

    /**
     * Each notification comes with an int key, while getNotificationsToShow returns a single
     * SimpleNotification.
     */
    void showNotification(int key, SimpleNotification notification);

    SimpleNotification getNotificationsToShow();

    IUIBaseType.DialogInterface getDialogUICBase();

    IUIBaseType.E911AddressManagement getE911AddressManagementUICBase();

    IUIBaseType.License getLicenseUICBase();

    IUIBaseType.Billing getBillingUICBase();

    IUIBaseType.MoreTab getMoreTabUICBase();

    IUIBaseType.BWContact getBWContactUICBase();

    IUIBaseType.BWServiceMgt getBWServiceMgtUICBase();

    IUIBaseType.GenbandContact getGenbandContactUICBase();

    IUIBaseType.LdapContact getLdapContactUICBase();

    IUIBaseType.PresenceInterface getPresenceUICBase();

    /**
     * Returns the CommLog base, though the getter is named for the log.
     */
    IUIBaseType.CommLog getLogUICBase();

    IUIBaseType.Contacts getContactsUICBase();

    IUIBaseType.Im getImUICBase();

    IUIBaseType.BuddyInterface getBuddyUICBase();

    IUIBaseType.CallHead getCallHeadUICBase();

    IUIBaseType.Provisioning getProvisioningUICBase();

    IUIBaseType.Accounts getAccountsUICBase();

    IUIBaseType.StatusBar getStatusBarUICBase();

    IUIBaseType.Phone getPhoneUICBase();

    IUIBaseType.PushInterface getPushUICBase();

    IUIBaseType.Settings getSettingsUICBase();
    
    IUIBaseType.VideoInterface getVideoUICBase();

    IUIBaseType.CallManagementinterface getCallManagementUICBase();

    IUIBaseType.SmsSyncInterface getSmsSyncUICBase();
    
    IUIBaseType.RcsProvisionInterface getRcsProvisioningUICBase();

    void playDTMF(int dtmf_tone);

    /**
     * Stores a UnifiedCallScreen instance that getCallScreenInstance reads back, unlike
     * EBriaActivity, which holds only activity classes.
     */
    void setCallScreenInstance(UnifiedCallScreen callInstance);

    UnifiedCallScreen getCallScreenInstance();

    IUIBaseType.ImageInterface getImageUICBase();

    IUIBaseType.AnalyticsInterface getAnalyticsUICBase();
    
    IUIBaseType.NabSyncInterface getNabSyncUICBase();

    IUIBaseType.RemoteDebug getRemoteDebugUICBase();

    IUIBaseType.WebViewUI getWebViewUICBase();

}
