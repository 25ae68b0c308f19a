/*
 * Runs RCS provisioning in response to account, RCS capability and settings changes, and passes
 * the provisioning service's user messages on to observers. When a registered RCS account is
 * known, requestForProvisionTest builds provisioning settings, using either the custom server from
 * settings or a default server derived from the mobile network code, then starts a request through
 * the SDK with this object as the event handler. The mAnswered flag is shared by the callbacks: it
 * blocks repeat tests from account status changes until an account or server change clears it.
 * onStartCtrl must run first, because every other callback relies on mCtrl and mSettingsCtrl.
 */
package com.lanvino.common.controller.rcomm.provisioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.rcomm.capability.IRcsCapabilityCtrlActions;
import com.lanvino.common.controller.rcomm.capability.IRcsCapabilityCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.sdkwrapper.PhoneHolder;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Utils;
import com.rendator.sdk.RcsProvision;
import com.rendator.sdk.RcsProvisionApi;
import com.rendator.sdk.handler.RcsProvisionHandler;
import com.rendator.sdk.pb.Provision;

import java.util.Locale;
import java.util.Set;

public class RcsProvisioningController extends RCtrlBase<IRcsProvisioningCtrlObserver, IRcsProvisioningCtrlActions> implements
                                        IRcsProvisioningCtrlActions, IAccountsCtrlObserver, IRcsCapabilityCtrlObserver, ISettingsObserver, RcsProvisionHandler
{
    private IController mCtrl;
    private ISettingsCtrlActions mSettingsCtrl;
    
    /**
     * Set only by respondToConditions and cleared by onRcsAccountChanged and by server-related
     * settings changes; while it is true, onAccountStatusChanged starts no test.
     */
    private boolean                     mAnswered  = false;

    /**
     * Null until the first requestForProvisionTest reaches the SDK call; each later request
     * replaces it with a new provision object.
     */
    private RcsProvision manager;

    @Override
    public void onStartCtrl(IController aController, Context context)
    {
        mCtrl = aController;
        mSettingsCtrl = mCtrl.getSettingsCtrl().getEvents();
        mCtrl.getAccountsCtrl().getObservable().attachObserver(this);
        mCtrl.getSettingsCtrl().getObservable().attachObserver(this);

        mCtrl.getRcsCapabilityCtrl().getObservable().attachObserver(this);
    }

    @Override
    public void onReadyCtrl()
    {
    }

    @Override
    public void onDestroyCtrl()
    {
        // The null check covers the case where no provisioning request was ever made, for example
        // when the network operator was unavailable.
        if(manager != null) manager.removeHandler(this);
        mCtrl.getAccountsCtrl().getObservable().detachObserver(this);
        mCtrl.getSettingsCtrl().getObservable().detachObserver(this);
        mCtrl.getRcsCapabilityCtrl().getObservable().detachObserver(this);
    }

    @Override
    public IRcsProvisioningCtrlActions getEvents()
    {
        return this;
    }

    @Override
    public void respondToConditions(boolean yesNo, int function)
    {
        // The yes/no answer and the function code are not used here; the call only records that an
        // answer was given.
        mAnswered = true;
    }

    @Override
    public void onRcsProvisionStatusChangedEvent(RcsProvision object,
                                                 Provision.ProvisionEvents.RcsProvisionStatusChangedEvent event)
    {
        // Status changes are only logged; observers are not told about them.
        Log.d("RcsProvisioningCtrl", "onRcsProvisionStatusChangedEvent handle:" + object.handle());
    }

    @Override
    public void onRcsProvisionUserMessageEvent(RcsProvision object, Provision.ProvisionEvents.RcsProvisionUserMessageEvent event)
    {
        Log.d("RcsProvisioningCtrl", "onRcsProvisionUserMessageEvent handle:" + object.handle() + " Title:" + event.getTitle());
        // Copies the event's title, text and button flags into the observer notification, keyed by
        // the provision handle so a response can be matched to it.
        fireOnUserMessageReceived(object.handle(), event.getTitle(), event.getMessage(), event.getShowAcceptButton(), event.getShowRejectButton());
    }

    @Override
    public void onAccountStatusChanged(Account user)
    {
        if (!mAnswered)
        {
            // Both conditions must hold: the capability controller must treat the account as the
            // RCS account, and it must have just reached Registered.
            if (mCtrl.getRcsCapabilityCtrl().getEvents().isRcsAccount(user) && user.getAccountStatus() == EAccountStatus.Registered)
            {
                requestForProvisionTest();
            }
        }
    }

    @Override
    public void onRcsCapabilitiesChanged()
    {

    }

    @Override
    public void onRcsAccountChanged(Account user)
    {
        mAnswered = false; // If account changes and test needs to be done again, also remember to check if needs to be done/redone.
        // The account may be null; provisioning is attempted only for a registered account, and
        // otherwise the cleared flag waits for a later status change.
        if (user != null && user.isRegistered())
        {
            requestForProvisionTest();
        }
    }

    @Override
    public void onPrimaryAccountChanged(Account user)
    {

    }

    @Override
    public void onAccountsChanged(AccountsChangeInfo aChangeInfo)
    {

    }

    @Override
    public void onAccountVMNumberChanged(VoiceMail aVoicemail)
    {

    }

    @Override
    public void onSettingsChanged(Set<ESetting> aChangedSettings)
    {
        // Because && binds tighter than ||, a restart happens when the use-default flag itself
        // changed, or when the default is off and a URL or credential changed; changing only the
        // password while the default is on does nothing.
        boolean restartTest = false;

        // Custom server settings only matter when the default server is not in use
        if (aChangedSettings.contains(ESetting.RcsProvisionUseDefault) ||
                !mSettingsCtrl.getBool(ESetting.RcsProvisionUseDefault) &&
                (aChangedSettings.contains(ESetting.RcsProvisionHttp) ||
                 aChangedSettings.contains(ESetting.RcsProvisionHttps) ||
                 aChangedSettings.contains(ESetting.RcsProvisionUsername) ||
                 aChangedSettings.contains(ESetting.RcsProvisionPassword)))
        {
            restartTest = true;
        }

        if (restartTest)
        {
            mAnswered = false; // If server changes and test needs to be done again, also remember to check if needs to be done/redone.
            // Provisioning only runs at once if the current RCS account is registered; otherwise
            // onAccountStatusChanged starts it later, because mAnswered is now false.
            Account rcsAccount = mCtrl.getRcsCapabilityCtrl().getEvents().getRcsAccount();
            if (rcsAccount != null && rcsAccount.isRegistered())
            {
                requestForProvisionTest();
            }
        }
    }

    /**
     * Wraps the values in a notification action so that the base class's notifyObserver can
     * deliver the same message to the attached observers.
     */
    private void fireOnUserMessageReceived(final int handle, final String title, final String message, final boolean showBtn1, final boolean showBtn2)
    {
        notifyObserver(new INotificationAction<IRcsProvisioningCtrlObserver>()
        {

            @Override
            public void execute(IRcsProvisioningCtrlObserver aObserver)
            {
                aObserver.onUserMessageReceived(handle, title, message, showBtn1, showBtn2);
            }

        });
    }

    @SuppressLint("DefaultLocale")
    private void requestForProvisionTest()
    {
        TelephonyManager tm = (TelephonyManager) mCtrl.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.getDeviceId();

        String httpUrl = null;
        String httpsUrl = null;
        String username = null;
        String password = null;

        // Username and password from settings are passed on even when the default server is chosen
        // below; only the URLs are replaced.
        httpUrl = mSettingsCtrl.getStr(ESetting.RcsProvisionHttp);
        httpsUrl = mSettingsCtrl.getStr(ESetting.RcsProvisionHttps);
        username = mSettingsCtrl.getStr(ESetting.RcsProvisionUsername);
        password = mSettingsCtrl.getStr(ESetting.RcsProvisionPassword);

        // The default server is used when the flag is set or when either custom URL is empty, and
        // both URLs are reset so a half-filled custom setup is never mixed with defaults.
        if (mSettingsCtrl.getBool(ESetting.RcsProvisionUseDefault) || TextUtils.isEmpty(httpUrl) || TextUtils.isEmpty(httpsUrl))
        {
            httpUrl = null;
            httpsUrl = null;

            Log.d("RcsProvisioningCtrl", "requestForProvisionTest - using default server for RCS Provision");

            final String networkOperator = tm.getNetworkOperator();
            // An empty operator string, such as when the device is not on a mobile network, aborts
            // the request, and manager and its handler stay as they were.
            if (TextUtils.isEmpty(networkOperator))
            {
                Log.d("RcsProvisioningCtrl", "requestForProvisionTest - could not retreive MNC and MMC, aborting request");
                return;
            }
            // The first three digits are the MCC and the rest is the MNC; for example "310260"
            // gives mcc 310 and mnc 260, which format to
            // config.rcs.mnc260.mcc310.pub.3gppnetwork.org.
            final int mcc = Integer.parseInt(networkOperator.substring(0, 3));
            final int mnc = Integer.parseInt(networkOperator.substring(3));
            // Locale.ROOT keeps the digits in ASCII whatever the device locale is, so the host
            // name stays valid.
            String configurationServer = String.format(Locale.ROOT, "config.rcs.mnc%d.mcc%d.pub.3gppnetwork.org", mnc, mcc);

            httpUrl = "http://" + configurationServer;
            httpsUrl = "https://" + configurationServer;
        }
        else
        {
            Log.d("RcsProvisioningCtrl", "requestForProvisionTest - using server from settings for RCS Provision");
        }

        Log.d("RcsProvisioningCtrl", "requestForProvisionTest - server for RCS Provision: " + httpUrl);

        Provision.RcsProvisionSettings settings = new Provision.RcsProvisionSettings();
        settings.setHttpUrl(httpUrl);
        settings.setHttpsUrl(httpsUrl);
        settings.setUsername(username);
        settings.setPassword(password);
        settings.setIMSI("test_IMSI");
        settings.setRcsVersion("1");
        settings.setIMEI(tm.getDeviceId());
        // Device identity fields come from Utils helpers: the friendly name joins manufacturer and
        // model with a space, and the software version is given as the Android API level.
        settings.setFriendlyDeviceName(Utils.getDeviceManufacturer() + " " + Utils.getDeviceModel());
        settings.setTerminalModel(Utils.getDeviceModel());
        settings.setTerminalVendor(Utils.getDeviceManufacturer());
        settings.setTerminalSwVersion("Android API " + Utils.getApiLevel());

        settings.setClientVendor(Utils.getVendorName());
        settings.setClientVersion(Utils.getVersion());

        // Every call creates a new provision object from the SDK's phone instance and makes it the
        // one that onDestroyCtrl later unregisters from.
        manager =  RcsProvisionApi.get(PhoneHolder.get()).newProvision(settings);

        // The handler is attached before the request is sent, so status and user-message events
        // for this provision reach this controller.
        manager.addHandler(this);

        manager.requestForProvision(manager.handle());
    }
}
