/*
 * Runs SIP and XMPP account registration against the SDK. It turns stored Account objects into SDK
 * accounts, enables or disables them, and translates SDK status events into EAccountStatus
 * notifications for attached observers. start() fetches the controllers and posts loginAllActive
 * to the main thread, and stop() logs everything out and clears the recorded statuses. The login
 * and logout methods and the two event handlers share several pieces of state: maps from Account
 * to SDK account keyed by nickname, a SparseIntArray of the last SDK status codes, per-nickname
 * ConditionVariables and pending-registration lists. Logging out a SIP account whose recorded
 * status is 1 or 4 closes a condition that the SIP status handler opens on status 2 or 3, so a
 * login issued in between either waits up to two seconds or is queued and replayed from that
 * handler.
 */
package com.lanvino.common.sdkwrapper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.lanvino.common.connectivity.IConnectivityCtrlObserver.EDataConType;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.contact.buddy.BuddyController;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.controller.im.ImController;
import com.lanvino.common.controller.im.ImpsUtils;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.NetworkController;
import com.lanvino.common.controller.presence.PresenceController;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.Variant;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EDtmfType;
import com.lanvino.common.controller.settings.branding.ENetworkInterfaceType;
import com.lanvino.common.controller.settings.branding.ESipHeaderElem;
import com.lanvino.common.controller.settings.branding.ESipTransportType;
import com.lanvino.common.util.BriaSipError;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.SyncObservableDelegate;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.rendator.sdk.RcsCapabilityDiscoveryApi;
import com.rendator.sdk.SipAccount;
import com.rendator.sdk.SipAccountApi;
import com.rendator.sdk.SipConversationApi;
import com.rendator.sdk.XmppAccount;
import com.rendator.sdk.XmppApiChat;
import com.rendator.sdk.XmppApiMultiUserChat;
import com.rendator.sdk.XmppApiRoster;
import com.rendator.sdk.XmppApiVCard;
import com.rendator.sdk.android.NetworkChangeManager.EConnType;
import com.rendator.sdk.handler.SipAccountHandler;
import com.rendator.sdk.handler.XmppAccountHandler;
import com.rendator.sdk.handler.XmppChatHandler;
import com.rendator.sdk.handler.XmppMultiUserChatHandler;
import com.rendator.sdk.pb.Account.AccountEvents;
import com.rendator.sdk.pb.Account.AccountSettings;
import com.rendator.sdk.pb.Account.SipHeader;
import com.rendator.sdk.pb.Conversation.ConversationSettings;
import com.rendator.sdk.pb.Xmpp.XmppAccountEvents;
import com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent;
import com.rendator.sdk.pb.Xmpp.XmppAccountSettings;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * Observable through SyncObservableDelegate. Status changes reach observers as
 * onAccountStatusChanged(account, status, SDK status code, signalling code, message), whether they
 * come from an SDK event, a failed login pre-check, a registration or error notification, or a
 * logout that removes the account.
 */
public class RegistrationManager implements IObservable<IRegistrationManagerObserver> {
	private static final String LOG_TAG = RegistrationManager.class.getSimpleName();

    private SyncObservableDelegate<IRegistrationManagerObserver> observers = new SyncObservableDelegate<IRegistrationManagerObserver>();
    /**
     * Static, so it is shared by every instance. logoutAllActive sets it to true before doing
     * anything else, loginAllActive sets it back to false, and other code reads it through
     * getToLogoutAll.
     */
    private static boolean mToLogoutAll = false;
    private IController mController;
    private ISettingsCtrlActions mSettingsCtrl;
    private IAccountsCtrlActions mAccountsCtrl;

    /**
     * Overwritten on every SIP login, so it holds the capability discovery API of the account that
     * logged in last.
     */
    private RcsCapabilityDiscoveryApi mRcsCapDiscApi;

    /**
     * Keyed by nickname. A SIP or XMPP logout of an account whose recorded SDK status is 1 or 4
     * closes its entry. The SIP status handler opens and removes the entry on status 2 or 3, and
     * loginAllActive clears the whole map. Login methods wait on an entry for up to 2000 ms.
     */
    private HashMap<String, ConditionVariable> mUnregisterSyncVariables = new HashMap<String, ConditionVariable>();

    // Used to map Sip Api account handle with accounts stored in local DB.
    private TreeMap<Account, SipAccount> sipAccounts = new TreeMap<Account, SipAccount>(
        new Comparator<Account>() {
            @Override
            public int compare(Account lhs, Account rhs) {
                // Ordering and equality use the nickname alone, so two Account objects with the
                // same nickname address the same entry. A null nickname on the left-hand account
                // would make compareTo throw NullPointerException.
                return lhs.getStr(EAccSetting.Nickname).compareTo(rhs.getStr(EAccSetting.Nickname));
            }
        }
    );
    // Accounts whose registration is postponed until currently ongoing unregister is terminated
    private ArrayList<SipAccount> pendingRegistrations = new ArrayList<SipAccount>();

    // Used to map stored SIP accounts status as reported by SDK
    private SparseIntArray sdkAccountStatus;
    /**
     * Posted by start() to the main thread, so the first login of all enabled SIP and XMPP
     * accounts runs there and not on the caller's thread.
     */
    Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            loginAllActive();
        }
    };

    /**
     * Built with the default Handler constructor, so it delivers messages on the looper of the
     * thread that constructs this manager. Its only handled message is the MWI subscribe request
     * (what 1) posted when a SIP account reports status 1.
     */
    private final MyHandler mRegHandler = new MyHandler(Utils.getContext());
    /**
     * A single listener added to each SIP account by loginAccount. It reconciles SDK status events
     * with local Account state, sdkAccountStatus, the unregister conditions and the pending list,
     * and it answers adornment requests with the configured custom headers.
     */
    private SipAccountHandler handler =
        new SipAccountHandler.SipAccountHandlerAdapter() {

            @Override
            public void onSipAccountStatusChangedEvent(SipAccount account, com.rendator.sdk.pb.Account.AccountEvents.AccountStatusChangedEvent event) {

                Log.d(LOG_TAG, "onSipAccountStatusChangedEvent account id = "+ account.handle() + " status = "+ event.getAccountStatus() + " reason = " + event.getAccountReason() + " transport = "+event.getTransportType());
                // Maps the SDK account back to its Account by handle. Events from accounts no
                // longer in sipAccounts, for example after a logout with removal, are logged and
                // dropped.
                Account a = getAccount(account);
                if(a == null)
                {
                    Log.e(LOG_TAG, "onSipAccountStatusChangedEvent: ERROR  account id = "+ account.handle() + " not found ");
                    return;
                }
                a.setActualTransportType(event.getTransportType());

                INetworkCtrlEvents networkEvents = mController.getNetworkCtrl().getEvents();
                EDataConType eDataConType = networkEvents.getConnectivityCtrl().getConnectionType();
                boolean bAllow3gCalls = mSettingsCtrl.getBool(ESetting.Allow3gCall);
                boolean bAllow3gCallsAcc = a.getAllow3gCallAcc();
                // The network counts as disabled when no connection type is known, or when on
                // cellular and either the global Allow3gCall setting or the account's own 3G
                // permission is off.
                boolean isNetworkDisabled = (eDataConType==EDataConType.eCell && (!bAllow3gCalls || !bAllow3gCallsAcc)) || eDataConType==null;

                EAccountStatus status;
                // Status 1 becomes RegisteredOutboundOnly for accounts that do not allow incoming
                // calls. Statuses 5 and 3 on a disabled network become RegistrationFailed, and the
                // event's reason is rewritten so that the message block below picks the network
                // text. All other cases go through TypeMapping with the event's own reason.
                if (event.getAccountStatus() == 1
                    && !a.getBool(EAccSetting.AllowIncomingCalls))
                {
                    status = EAccountStatus.RegisteredOutboundOnly;
                }
                else if ((event.getAccountStatus() == 5 || event.getAccountStatus() == 3) && isNetworkDisabled)
                {
                    status = EAccountStatus.RegistrationFailed;
                    // The reason becomes 2 when some connection type other than eNone exists, for
                    // example cellular with 3G disallowed. It becomes 1 when the type is null or
                    // eNone.
                    event.setAccountReason(eDataConType!=null && eDataConType!=EDataConType.eNone? 2 : 1);
                }
                else
                {
                    status = TypeMapping.mapAccountStatus(event.getAccountStatus(), event.getAccountReason());
                }
                Log.d(LOG_TAG, "onSipAccountStatusChangedEvent account = " + a.getStr(EAccSetting.Nickname) + " status = " + status.name());
                // A failure may come from a stale source address, so the address is recomputed
                // from the account's preferred interface. If it differs from the stored one, the
                // new value is stored, the account is logged out on the main thread, and it is
                // queued so that the status 2 or 3 event from that logout logs it in again with
                // the new address.
                if(status == EAccountStatus.RegistrationFailed)
                {
                    String ip = getSourceAddress(a);
                    if(!ip.equals(a.getSourceAddress()))
                    {
                        // Source address changed: re-register the account with the new one
                        a.setSourceAddress(ip);
                        Threading.executeOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                logoutAccount(a.getStr(EAccSetting.Nickname));
                                // Added after logoutAccount because that call removes the account
                                // from pendingRegistrations; the contains check keeps the list
                                // free of duplicates.
                                if(!pendingRegistrations.contains(account))
                                    pendingRegistrations.add(account);
                            }
                        });
                    }
                }

                // With the branded SIP error feature on, an empty response text on a 408 (the SIP
                // request timeout code) is replaced by a fixed key before it is turned into a user
                // message.
                final boolean bSteelheadMrpEnabled =  mSettingsCtrl.getBool(ESetting.FeatureBrandedSipErrors);
                String msg = event.getSignalingResponseText();
                int errCode = event.getSignalingStatusCode();
                if(errCode== 408 && TextUtils.isEmpty(msg) && bSteelheadMrpEnabled)
                {
                    //can be empty in case of a timeout
                    msg = "REQUEST_TIMEOUT";
                }

                String errMsg = "";
                // Codes 0 to 999 go through the SIP error helper. For example, text 'Forbidden'
                // with code 403 becomes 'Forbidden ( 403 )'. A non-empty user text from the helper
                // then replaces that string. Codes outside the range keep the raw response text.
                if (errCode >= 0 && errCode < 1000)
                {
                    BriaSipError err = new BriaSipError(errCode, msg);
                    errMsg = err.getUserMsg(bSteelheadMrpEnabled);
                    msg = msg + " ( " + errCode + " )";
                }

                if(!errMsg.isEmpty())
                {
                    msg = errMsg;
                }

                // Network reasons override any signalling text. A 200 code becomes 503 locally so
                // that errMessage below is kept, although observers still receive the event's
                // original signalling code. Example: on cellular with 3G off, status 3 gives
                // reason 2, the cell-data text and a local code of 503.
                if (event.getAccountReason() == 2)
                {
                    msg = Utils.getResourceString("tCellDataConnectionIsNotEnabled");
                    if(errCode == 200)
                        errCode = 503;
                }
                else if(event.getAccountReason() == 1)
                {
                    msg = Utils.getResourceString("tNoDataNetworkAvailable");
                    if(errCode == 200)
                        errCode = 503;
                }

                // Store additional data in the Status as tag
                if( event.getAccountStatus() == 2 &&
                    a.getEnum(EAccSetting.SipTransport, ESipTransportType.class) == ESipTransportType.TLS &&
                    errCode == 503 && a.getBool(EAccSetting.VerifyTlsCert))
                {
                    Log.i(LOG_TAG, "Cert info = "+ PhoneHolder.get().getCertificateDetails());
                    status.setTag(PhoneHolder.get().getCertificateDetails());
                }

                final EAccountStatus finalStatus = status;
                // The message is withheld (null) only when the local code is still 200, which
                // includes a plain success.
                final String errMessage = errCode != 200 ? msg : null;

                // Observers get the mapped status together with the raw SDK status and the raw
                // signalling code, not the locally adjusted code.
                notifyObserver(new INotificationAction<IRegistrationManagerObserver>() {
                    @Override
                    public void execute(IRegistrationManagerObserver o) {
                        o.onAccountStatusChanged(a,
                            finalStatus,
                            event.getAccountStatus(),
                            event.getSignalingStatusCode(),
                            errMessage);
                    }
                });

                // Recorded after notifyObserver returns. Login and logout read these codes to
                // decide whether to queue a registration or to wait for an unregister.
                sdkAccountStatus.put(account.handle(), event.getAccountStatus());

                switch(event.getAccountStatus())
                {
                    case 1:
                    {
                        // Subscribe for MWI once the account is registered
                        if(a.getStr(EAccSetting.VMNumber) != null && a.getStr(EAccSetting.VMNumber).length()>0)
                        {
                            Log.i(LOG_TAG, "Subscribing for MWI");
                            // The MWI subscription is posted to mRegHandler with the SDK account
                            // as obj, and not called inline; it is done only when the account has
                            // a voicemail number.
                            Message msg2 = mRegHandler.obtainMessage(1, 0, 0, account);
                            mRegHandler.sendMessage(msg2);
                        }
                        else
                        {
                            Log.i(LOG_TAG, "MWI subscription disabled");
                        }
                        // The DTMF mode is reset and reapplied on every status 1 from the
                        // account's DtmfType. RFC and SIP each call setDtmfMode for first
                        // arguments 0 and 1. INBAND and any other value call it only for 0, and
                        // values other than INBAND also log an error.
                        SipConversationApi.get(account).resetDtmfMode();
                        final EDtmfType type = (EDtmfType) a.getEnum(EAccSetting.DtmfType, EDtmfType.class);
                        switch (type)
                        {
                            case RFC:
                            {
                                SipConversationApi.get(account).setDtmfMode(0, 1);
                                SipConversationApi.get(account).setDtmfMode(1, 2);
                            }
                            break;
                            case SIP:
                            {
                                SipConversationApi.get(account).setDtmfMode(0, 3);
                                SipConversationApi.get(account).setDtmfMode(1, 2);
                            }
                            break;
                            default:
                            {
                                SipConversationApi.get(account).setDtmfMode(0, 2);
                                if(type != EDtmfType.INBAND)
                                    Log.e(LOG_TAG, "Invalid DTMF type, default to Inband");
                            }
                        }
                    }
                    break;
                    case 2:
                    case 3:
                    {
                        // Status 2 or 3 ends an unregister. A login blocked in
                        // ConditionVariable.block is released by opening the condition, and the
                        // entry is then dropped so later logins do not wait on it.
                        ConditionVariable cv = mUnregisterSyncVariables.get(a.getStr(EAccSetting.Nickname));
                        if( cv != null )
                        {
                            Log.d(LOG_TAG, "Clearing condition for account "+account.handle());
                            cv.open();
                            mUnregisterSyncVariables.remove(a.getStr(EAccSetting.Nickname));
                        }
                        // A queued registration is replayed now through loginAccount. Otherwise,
                        // an account that is locally Disabled stops receiving further events
                        // because this handler is removed from it.
                        if(pendingRegistrations.remove(account))
                        {
                            Log.d(LOG_TAG, "Starting pending registration for account "+a.getStr(EAccSetting.Nickname));
                            loginAccount(a);
                        }
                        else if(a.getAccountStatus() == EAccountStatus.Disabled)
                        {
                            Log.d(LOG_TAG, "Remove Handler");
                            account.removeHandler(handler);
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Also stored on the Account, after all other processing of the event.
                a.setLastSdkAccountStatus(event.getAccountStatus());
            }

            @Override
            public void onAccountAdornmentEvent(SipAccount account, AccountEvents.AccountAdornmentEvent event) {
                // Each configured custom header, given as a map holding Variant name and value
                // entries, is added to the message the SDK asks to adorn. With no headers
                // configured, adornMessage is not called.
                final List customHeaders = mSettingsCtrl.getList(ESetting.SipCustomHeaders, Map.class);
                if(customHeaders != null && customHeaders.size() > 0)
                {
                    List<SipHeader> headers = new ArrayList<SipHeader>();
                    for(int j=0;j<customHeaders.size();++j)
                    {
                        Map map  = (Map) customHeaders.get(j);
                        String header = ((Variant) map.get(ESipHeaderElem.Name)).getString();
                        String value = ((Variant) map.get(ESipHeaderElem.Value)).getString();
                        headers.add(new SipHeader().setHeader(header).setValue(value));
                    }
                    account.adornMessage(event.getAdornmentMessageId(), headers);
                }
            }
        };

    //Used to map Xmpp Api account handle with accounts stored in local DB.
    private TreeMap<Account, XmppAccount> xmppAccounts = new TreeMap<Account, XmppAccount>(
        new Comparator<Account>() {
            @Override
            public int compare(Account lhs, Account rhs) {
                // Same nickname-only ordering and equality rule as sipAccounts.
                return lhs.getStr(EAccSetting.Nickname).compareTo(rhs.getStr(EAccSetting.Nickname));
            }
        }
    );
    //Accounts whose registration is postponed until currently ongoing unregister is terminated
    private ArrayList<XmppAccount> pendingXmppRegistrations = new ArrayList<XmppAccount>();

    private static boolean mXmppIsAvailable = false;

    static {
        // If loading the libraries throws, class initialisation fails, so isXmppAvailable returns
        // true whenever the class has loaded.
        Utils.loadCPLibraries();
        mXmppIsAvailable = true;
    }

    /**
     * Added at most once to each XMPP account by loginXmppAccount. It turns SDK status events into
     * registration or disconnect notifications and triggers automatic reconnects.
     */
    private XmppAccountHandler xmppAccountHandler =
        new XmppAccountHandler.XmppAccountHandlerAdapter() {

            @Override
            public void onAccountStatusChangedEvent(XmppAccount account, XmppAccountStatusChangedEvent event) {
                Log.d(LOG_TAG, "xmpp onAccountStatusChangedEvent - " + event.getAccountStatus()
                + " " + event.toString());

                Account a =  getAccount(account);
                if(a == null) {
                    Log.e(LOG_TAG, "onAccountStatusChangedEvent: ERROR  account id = " + account.handle() + " not found ");
                    return;
                }

                EAccountStatus status;
                // Statuses 5 and 3 are both treated as failures here, with no network check. All
                // other codes are mapped with reason -1.
                if(event.getAccountStatus() == 5
                    || event.getAccountStatus() == 3) {
                    status = EAccountStatus.RegistrationFailed;
                }
                else {
                    status = TypeMapping.mapAccountStatus(event.getAccountStatus(), -1);
                }
                Log.d(LOG_TAG, "xmpp onAccountStatusChangedEvent account = " + a.getStr(EAccSetting.UserName) + " " + a.getStr(EAccSetting.Nickname) + " status = " + status.name());

                Log.d(LOG_TAG, "xmpp onAccountStatusChangedEvent 1");
                // On Registered, observers are told through fireOnRegistered, which only fires
                // when the stored status differs, and the room list for group chat is requested.
                if(status == EAccountStatus.Registered) {
                    xmppAccountConnected(a.getStr(EAccSetting.Nickname));
                    XmppApiMultiUserChat.get(account).getRoomList();
                }
                else if (status == EAccountStatus.TryingToRegister || status == EAccountStatus.RegisteredOutboundOnly) {
                    // do nothing, allow temporary status
                }
                else {
                    // Any other final status marks the account's group chat sessions inactive.
                    // fireOnDisconnect then reports the error text and may schedule a delayed
                    // reconnect.
                    IImCtrlEvents events = mController.getImCtrl().getEvents();
                    events.setGroupChatSessionsInactive(a.getStr(EAccSetting.Nickname));
                    fireOnDisconnect(a.getStr(EAccSetting.Nickname), event.getErrorStatusCode());
                }
            }

            @Override
            public void onLicensingError(XmppAccount xmppAccount, XmppAccountEvents.XmppLicensingErrorEvent xmppLicensingErrorEvent) {
                Log.d(LOG_TAG, "onLicensingError");
            }

            @Override
            public void onError(XmppAccount xmppAccount, XmppAccountEvents.XmppErrorEvent xmppErrorEvent) {
                Log.d(LOG_TAG, "onError");
            }
        };

    /**
     * Ordinals are used as Message.what codes and mapped back with values()[what], so reordering
     * the constants changes the codes.
     */
    private enum EXmppStackHandler {
        Reconnect,
        Disconnect,
        Ping,
    }
    /**
     * The last specific XMPP error text set by fireOnDisconnect; status 10 reuses it.
     */
    private String oldXmppDescription;
    /**
     * Bound to the looper of the constructing thread. It handles the delayed Reconnect messages
     * that fireOnDisconnect posts, each carrying the nickname under 'sAccountId'.
     */
    private Handler mXmppStackHandler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ConnectivityManager conManager = null;
            NetworkInfo netInfo = null;

            // msg.what must be an ordinal of EXmppStackHandler; a larger value throws
            // ArrayIndexOutOfBoundsException.
            EXmppStackHandler eType = EXmppStackHandler.values()[msg.what];
            Bundle data = msg.getData();

            switch(eType) {
                case Reconnect:
                    if(data != null) {
                        String sAccountId = null;
                        if(data.containsKey("sAccountId")) {
                            sAccountId = data.getString("sAccountId");
                        }
                        if(sAccountId != null) {
                            // A reconnect only happens when the account still exists, is enabled
                            // and is in Deregistered, RegistrationFailed or Unregistered status.
                            if(!isToReConnect(sAccountId)) {
                                Log.d(LOG_TAG, "Account "+sAccountId+" is not to be reconnected");
                                break;
                            }
                            Account account = mAccountsCtrl.getAccount(sAccountId);
                            if(account != null && account.isEnabled())
                            {
                                try {
                                    conManager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                                    netInfo = conManager.getActiveNetworkInfo();
                                }
                                catch (Exception e) {
                                    Log.d(LOG_TAG,"Unexpected e8 = "+e);
                                }

                                // With provisioning on, this path requires LoggedIn; unlike the
                                // login methods, a skipped provisioning login does not count here.
                                boolean isValidation = mSettingsCtrl.getBool(ESetting.FeatureProvisioning)?
                                    mController.getProvisioningCtrl().getEvents().getLoginState() == EProvisioningLoginState.LoggedIn:
                                    true;
                                // It also needs a connected active network. Otherwise the message
                                // is consumed and no new retry is scheduled from here.
                                if (isValidation && (netInfo != null) && (netInfo.isConnected())) {
                                    Log.d(LOG_TAG, "Re-Trying failed account "+sAccountId);
                                    // Logs out first so the SDK account is disabled before
                                    // loginXmppAcc looks up the account and reconnects it.
                                    logoutXmppAccount(sAccountId);
                                    loginXmppAcc(sAccountId);
                                }
                            }
                        }
                    }
                    break;
                case Ping:
                    break;
                // Disconnect has no case and ends here with an error log; Ping is accepted and
                // ignored.
                default:
                    Log.e(LOG_TAG, "Unknow message XmppStackHandler "+eType+ " a1:"+msg.arg1+" a2:"+msg.arg2+");");
                    break;
            }
        }
    };

    /**
     * Package-private and empty; nothing is set up until start() runs.
     */
    RegistrationManager(){
    }

    //-----------------------------------------------------------------------------------------------
    // Beginning, ending
    //-----------------------------------------------------------------------------------------------

    public void start() {
        // The controllers are fetched here, so methods that use mController, mSettingsCtrl or
        // mAccountsCtrl must not run before start().
        mController = SipStackManager.getInstance().getController();
        mSettingsCtrl = SipStackManager.getInstance().getSettingsCtrl();
        mAccountsCtrl = SipStackManager.getInstance().getAccountsCtrl();
        SdkLog.logArgs(mController, mSettingsCtrl, mAccountsCtrl);
        // MaxAccounts only sets the initial capacity; SparseIntArray grows as needed.
        sdkAccountStatus = new SparseIntArray(mSettingsCtrl.getInt(ESetting.MaxAccounts));
        Threading.executeOnMainThreadWithRemoveCallbacks(mStartRunnable);
    }

    public void stop() {
        // Logs out without removing SDK accounts, then clears the statuses, so every handle reads
        // 0 at the next login.
        logoutAllActive(false);
        sdkAccountStatus.clear();
    }

    public boolean getIsDeregistered(){
        return false;
    }
    //-----------------------------------------------------------------------------------------------
    // Getters
    //-----------------------------------------------------------------------------------------------
    public SipAccount getActiveSipAccount()
    {
        Account account = mAccountsCtrl.getPrimaryAccount();
        SipAccount active = sipAccounts.get(account);
        // Falls back to the first registered account in nickname order when the primary account
        // has no SDK account or is not registered. The result is null when no account is
        // registered.
        if (!(active != null && account.isRegistered())) {
            active = null;

            for (Account a : sipAccounts.keySet()) {
                SipAccount sa = sipAccounts.get(a);
                if (sa != null &&  a.isRegistered())
                {
                    active = sa;
                    break;
                }
            }
        }

        return active;
    }

    public SipAccount getSipAccount(String accountId) {
        SipAccount sipAccount = null;
        // Linear scan by nickname, because the map is keyed by Account objects and not by strings.
        for (Account a : sipAccounts.keySet()) {
            if (a.getStr(EAccSetting.Nickname).equals(accountId)) {
                sipAccount = getSipAccount(a);
                break;
            }
        }
        return sipAccount;
    }

    public SipAccount getSipAccount(Account myAccount) {
        return sipAccounts.get(myAccount);
    }


    public Account getAccount(SipAccount sipAccount) {
        Account myAccount = null;

        // Matches on the SDK handle value. The result is null when no entry has that handle, for
        // example after a logout with removal.
        for (Map.Entry<Account, SipAccount> entry : sipAccounts.entrySet()) {
            SipAccount sa = entry.getValue();
            if (sa.handle()==sipAccount.handle()) {
                myAccount = entry.getKey();
                break;
            }
        }
        return myAccount;
    }

    public void xmppAccountConnected(String id) {

        SdkLog.logArgs(id);
        fireOnRegistered(id, 3600);

    }

    public void xmppAccountDisconnected(String id, int errorCode, String errorInfo) {
        fireOnRegError(id,  errorCode, errorInfo);
    }

    /**
     * Looks up the account by nickname inside the notification, so every observer call performs
     * its own search of the accounts controller's list.
     */
    void fireOnRegistered(final String nickname, int expirationTime) {

        notifyObserver(new INotificationAction<IRegistrationManagerObserver>() {
            @Override
            public void execute(IRegistrationManagerObserver o) {
                try{
                    List<Account> accList = mAccountsCtrl.getAccounts();
                    Log.d(LOG_TAG, "mAccountsCtrl is not null");

                    if(accList == null){
                        Log.e(LOG_TAG, "Unable to retrieve account list");
                        return;
                    }

                    Account candidate = null;

                    // The Account passed to observers comes from the accounts controller's list,
                    // not from the SIP or XMPP maps.
                    for(Account aTmp : accList){
                        if(aTmp.getStr(EAccSetting.Nickname).equals(nickname)){
                            candidate = aTmp;
                            break;
                        }
                    }
                    if(candidate == null){
                        Log.e(LOG_TAG,"Unable to find info on account "+nickname);
                        return;
                    }
                    Log.d(LOG_TAG, "There are no null accounts");

                    Account a = candidate;

                    // Observers are told only when the stored status is not already Registered.
                    // They receive SDK status 1, code 200 and an empty message.
                    if(a.getAccountStatus() != EAccountStatus.Registered) {
                        o.onAccountStatusChanged(a, EAccountStatus.Registered, 1, 200, "");
                    }
                    Log.d(LOG_TAG, "a_observer is not null");
                }catch(Throwable t){
                    Log.e(LOG_TAG, "fireOnRegistered exception = "+ t.toString());
                }
            }
        });
    }

    /**
     * Static, and holds the Context only weakly, so the handler does not keep the Context alive.
     * Messages are ignored once the Context has been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Context> mContext;

        public MyHandler(Context context) {
            mContext = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mContext.get();
            if (context != null) {
                switch (msg.what) {
                    case 1: {
                        SipAccount account = (SipAccount) msg.obj;
                        SipStackManager.getInstance().getMwiManager().subscribe(account);
                        break;
                    }
                    default: {
                        Log.e(LOG_TAG, "Unhandled msg id = " + msg.what);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reports RegistrationFailed for an account found by nickname. xmppAccountDisconnected uses it
     * for XMPP disconnects.
     */
    void fireOnRegError(final String nickname, final int errorLevel, final String errorInfo) {
        Log.e(LOG_TAG, "fireOnRegError "+nickname);

        notifyObserver(new INotificationAction<IRegistrationManagerObserver>() {
            @Override
            public void execute(IRegistrationManagerObserver o) {

                try {
                    List<Account> accList = mAccountsCtrl.getAccounts();

                    if(accList == null){
                        Log.e(LOG_TAG, "Unable to retrieve account list");
                        return;
                    }

                    Account candidate = null;
                    // A null or empty nickname falls back to the primary account, although the
                    // loop can still replace it on an exact nickname match.
                    if(nickname == null || nickname.length() == 0){
                        candidate = mAccountsCtrl.getPrimaryAccount();
                    }
                    for(Account aTmp : accList){
                        if(aTmp.getStr(EAccSetting.Nickname).equals(nickname)){
                            candidate = aTmp;
                            break;
                        }
                    }
                    if(candidate == null){
                        Log.e(LOG_TAG,"Unable to find info on account "+nickname);
                        return;
                    }

                    Account a = candidate;

                    // Sent with SDK status 2, with errorLevel as the code and errorInfo as the
                    // message.
                    o.onAccountStatusChanged(a, EAccountStatus.RegistrationFailed, 2, errorLevel, errorInfo);
                } catch (Throwable t) {
                    Log.e(LOG_TAG, "OnRegError  throwed exception - " + t);
                }
            }
        });
    }

    //-----------------------------------------------------------------------------------------------
    // Implementation of IObservable
    //-----------------------------------------------------------------------------------------------

    @Override
    public void attachObserver(IRegistrationManagerObserver err_obs) {
        observers.attachObserver(err_obs);
    }

    @Override
    public void detachObserver(IRegistrationManagerObserver err_obs) {
        observers.detachObserver(err_obs);
    }

    public void notifyObserver(INotificationAction<IRegistrationManagerObserver> action) {
        observers.notifyObserver(action);
    }

    /**
     * Returns 4 when Utils reports Wi-Fi, otherwise 2 when the active network is anything other
     * than Wi-Fi, otherwise 0.
     */
    public int getConnectionType() {
        if (Utils.isWifiConnected()) {
            return 4;
        } else if (isCellConnected()) {
            return 2;
        }
        return 0;
    }

    /**
     * True when every listed field matches. loginAccount drops and recreates the SDK account when
     * this is false. A change in an AccountSettings field not listed here does not force
     * recreation.
     */
    private boolean accountSettingsCompare(AccountSettings previous, AccountSettings now) {
        return
            (previous.getUseOutbound() == now.getUseOutbound()
            && Utils.nullSafeEquals(previous.getAuthUsername(), now.getAuthUsername())
            && Utils.nullSafeEquals(previous.getUsername(), now.getUsername())
            && Utils.nullSafeEquals(previous.getDisplayName(), now.getDisplayName())
            && Utils.nullSafeEquals(previous.getDomain(), now.getDomain())
            && Utils.nullSafeEquals(previous.getOutboundProxy(), now.getOutboundProxy())
            && Utils.nullSafeEquals(previous.getPassword(), now.getPassword())
            && previous.getRegistrationIntervalSeconds() == now.getRegistrationIntervalSeconds()
            && previous.getUseOutbound() == now.getUseOutbound()
            && previous.getUseImsAuthHeader() == now.getUseImsAuthHeader()
            && previous.getSipTransportType() == now.getSipTransportType()
            && previous.getUdpKeepAliveTime() == now.getUdpKeepAliveTime()
            && previous.getTcpKeepAliveTime() == now.getTcpKeepAliveTime()
            && previous.getIgnoreCertVerification() == now.getIgnoreCertVerification()
            && previous.getSessionTimerMode() == now.getSessionTimerMode()
            && previous.getSessionTimerMode() == now.getSessionTimerMode()
            && Utils.nullSafeEquals(previous.getSourceAddress(), now.getSourceAddress()));
    }

    /**
     * Any active network whose type is not TYPE_WIFI counts as cellular. An exception from the
     * connectivity service is logged and treated as having no network, so the result is false.
     */
    private boolean isCellConnected() {
        NetworkInfo active = null;
        try {
            ConnectivityManager conManager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            active = conManager.getActiveNetworkInfo();
        }catch(Exception e){
            Log.d(LOG_TAG,"Unexpected e6 = "+e);
        }
        if (active != null) {
            Log.d(LOG_TAG, "Network type "+active.getType()+" "+active.getTypeName());
            Log.printlnSimplified(4, "Settings", "Network type "+active.getType()+" "+active.getTypeName());
            return (active.getType() != ConnectivityManager.TYPE_WIFI);
        }
        return false;
    }

    /**
     * Returns the first non-loopback address, as text, of an interface whose display name starts
     * with ppp, tun, tap or l2t. Returns an empty string when there is none or when listing the
     * interfaces throws SocketException.
     */
    private String getVpnLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en!=null && en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                String displayname = intf.getDisplayName();

                if (displayname != null && displayname.length() >= 3) {
                    // For example, 'tun0' gives 'tun' and matches. Names shorter than three
                    // characters are skipped.
                    String substring = displayname.substring(0, 3);
                    if (substring.equals("ppp") || substring.equals("tun") || substring.equals("tap") || substring.equals("l2t")) {
                        String ipAddr;
                        // The first non-loopback address wins, whatever its family. An address
                        // that cannot be converted to text is logged, and the search continues.
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()) {
                                ipAddr = Utils.getIpAddressAsText(inetAddress.getAddress());
                                if (!TextUtils.isEmpty(ipAddr)) {
                                    return ipAddr;
                                } else {
                                    Log.w(LOG_TAG, "Faild to get IP address from byte array");
                                }
                            }
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(LOG_TAG, ex.toString());
        }
        return "";
    }

    public boolean isVpnActive(Account account)
    {
        ENetworkInterfaceType type = (ENetworkInterfaceType) account.getEnum(EAccSetting.PreferredNetworkInterfaceType, ENetworkInterfaceType.class);
        // True only when such a VPN address exists and the account's preferred interface type is
        // not Direct. loginAccount passes the result into settings mapping.
        boolean vpnActive = !TextUtils.isEmpty(getVpnLocalIp()) && type != ENetworkInterfaceType.Direct;

        return vpnActive;
    }

    //-----------------------------------------------------------------------------------------------
    // Login/Logout
    //-----------------------------------------------------------------------------------------------
    public void shutdownPresence(Account account) {
        // Informs the presence controller only when the app manages presence and the account is a
        // SIP account with IM/presence enabled; null accounts are ignored.
        if (mSettingsCtrl.getBool(ESetting.FeatureManagePresenceByApp)) {
            // The type is compared by ordinal.
            if (account != null && account.getType().ordinal() == EAccountType.Sip.ordinal() && account.getBool(EAccSetting.IsIMPresence)) {
                mController.getPresenceCtrl().getEvents().accountIsBeingDisabled(account);
            }
        }
    }

    /**
     * Builds or reuses the SDK account for a SIP Account, configures it and enables it. Returns 0
     * on success and -4 when provisioning blocks the login. Returns -1 when the login is queued or
     * the account is not SIP. Returns -3 or -5 when the account was enabled but there is no data
     * connection or cellular use is disallowed.
     */
    public int loginAccount(Account b_account){
        SdkLog.logArgs(b_account);
        // The provisioning gate passes when the feature is off, when the user is logged in, or
        // when the login was skipped.
        boolean isValidation = mSettingsCtrl.getBool(ESetting.FeatureProvisioning)?
            mController.getProvisioningCtrl().getEvents().getLoginState() == EProvisioningLoginState.LoggedIn ||
                mController.getProvisioningCtrl().getEvents().getSkippedLogin():
            true;
        if (!isValidation) {
            Log.d(LOG_TAG, "[Login Settings] loginAccount() "+ b_account.getStr(EAccSetting.Nickname)+ " prov login state not valid " + mController.getProvisioningCtrl().getEvents().getLoginState());
            Log.printlnSimplified(4, "Account", "login account "+ b_account.getStr(EAccSetting.Nickname) + " prov login state not valid " + mController.getProvisioningCtrl().getEvents().getLoginState());
            return -4;
        }
        Account account = b_account;

        INetworkCtrlEvents networkEvents = mController.getNetworkCtrl().getEvents();
        EDataConType eDataConType = networkEvents.getConnectivityCtrl().getConnectionType();

        boolean bAllow3gCalls = mSettingsCtrl.getBool(ESetting.Allow3gCall);
        boolean bAllow3gCallsAcc = account.getAllow3gCallAcc();


        Log.d(LOG_TAG, "eDataConType: "+eDataConType+" bAllow3gCalls: "+bAllow3gCalls+" bAllow3gCallsAcc: "+bAllow3gCallsAcc+ " allowVoipCallAcc: "+account.getAllowVoipCallAcc());



        ConditionVariable cv = mUnregisterSyncVariables.get(account.getStr(EAccSetting.Nickname));
        SipAccount sipAccount = sipAccounts.get(account);
        // A pending unregister blocks this thread for up to 2000 ms. On timeout, the account is
        // queued and returns -1, and the status 2 or 3 event logs it in later.
        if( cv != null && !cv.block(2000) )
        {
            if( !pendingRegistrations.contains(sipAccount) )
            {
                Log.d(LOG_TAG, "Login blocked, account "+account.getStr(EAccSetting.Nickname)+" added to pending registrations");
                pendingRegistrations.add(sipAccount);
            }
            return -1;
        }
        else
        {
            //Calculate SourceAddress using network interface settings
            updateSourceAddress(account);

            // SparseIntArray.get returns 0 for unknown handles, so an unseen handle counts as
            // idle, as do 2 and 3. Any other recorded code, such as 1 or 4, means the SDK account
            // is still active, so the login is queued and not issued.
            if( sipAccount != null && sdkAccountStatus.get(sipAccount.handle()) != 2 && sdkAccountStatus.get(sipAccount.handle()) != 3 && sdkAccountStatus.get(sipAccount.handle()) != 0)
            {
                if( !pendingRegistrations.contains(sipAccount) )
                {
                    Log.d(LOG_TAG, "Account "+account.getStr(EAccSetting.Nickname)+" added to pending registrations");
                    pendingRegistrations.add(sipAccount);
                }
                return -1;
            }
        }

        EAccountType eType = account.getType();
        if( eType==EAccountType.Sip ){
            AccountSettings previous;

            // Built with the Wi-Fi flag set. It is used for the comparison, the default settings
            // and the Wi-Fi transport settings.
            AccountSettings newSetting = TypeMapping.mapAccountSettings(account, mSettingsCtrl, true, isVpnActive(account));

            if( sipAccount != null )
            {
                // The previous settings are read for the transport in use: Wi-Fi when Utils
                // reports it, otherwise cellular.
                previous = sipAccount.getSettings(Utils.isWifiConnected()? EConnType.Wifi.ordinal() : EConnType.Cell.ordinal());

                // Missing or changed settings drop this SDK account: its handler is removed, it is
                // disabled, and a new one is created below.
                if(previous == null || !accountSettingsCompare(previous, newSetting)) {
                    Log.d(LOG_TAG, (previous == null) ? "Could not find previous account settings" : "Account settings have changed since the last login");
                    sipAccount.removeHandler(handler);
                    sipAccount.disable();
                    //will create the account again
                    sipAccount = null;
                }
                // Removed even when the SDK account is reused, so the put below stores the current
                // Account object as the key; TreeMap.put on an equal key keeps the old key object.
                sipAccounts.remove(account);
            }
            if( sipAccount == null )
            {
                sipAccount = SipAccountApi.get( PhoneHolder.get() ).newAccount(newSetting);
            }

            sipAccount.addHandler(handler);

            // Status 3 is recorded before enable, so a repeated login before the first event is
            // not queued, and a logout at that point does not wait for an unregister.
            sdkAccountStatus.put(sipAccount.handle(), 3);

            // Restrict the cell network unless 3G and VoIP calls are allowed
            sipAccount.removeRestrictedNetwork(EConnType.Cell.ordinal());
            // The cellular restriction is rebuilt on each login. It is cleared first and set again
            // if global 3G, account 3G or account VoIP permission is off.
            if(!mSettingsCtrl.getBool(ESetting.Allow3gCall) || !account.getAllow3gCallAcc() || !account.getAllowVoipCallAcc())
                sipAccount.addRestrictedNetwork(EConnType.Cell.ordinal());


            sipAccounts.put(account, sipAccount);

            // Default and Wi-Fi conversation settings come from the variant with the Wi-Fi flag
            // set; the cellular transport gets the variant without it.
            ConversationSettings conversationSettings = TypeMapping.mapConversationSettings(account, mSettingsCtrl, true, isVpnActive(account));
            SipConversationApi.get(sipAccount).setDefaultSettings(conversationSettings);
            Log.d(LOG_TAG, "Set conversation settings for wifi transport");
            SipConversationApi.get(sipAccount).setTransportSettings(conversationSettings, EConnType.Wifi.ordinal());

            conversationSettings = TypeMapping.mapConversationSettings(account, mSettingsCtrl, false, isVpnActive(account));
            Log.d(LOG_TAG,"Set conversation settings for cell transport");
            SipConversationApi.get(sipAccount).setTransportSettings(conversationSettings, EConnType.Cell.ordinal());

            mRcsCapDiscApi = RcsCapabilityDiscoveryApi.get( sipAccount );

            // The account shows TryingToRegister before the SDK is enabled; later status events
            // replace this state.
            mAccountsCtrl.setAccountStatus(account, EAccountStatus.TryingToRegister);

            // Selects default account settings
            sipAccount.configureDefaultAccountSettings(newSetting);
            // Configures transport specific settings
            Log.d(LOG_TAG, "Configure account settings for wifi transport");
            sipAccount.configureTransportAccountSettings(newSetting, EConnType.Wifi.ordinal());

            // Gets cell specific settings and sets them
            newSetting = TypeMapping.mapAccountSettings(account, mSettingsCtrl, false, isVpnActive(account));
            Log.d(LOG_TAG, "Configure account settings for cell transport");
            sipAccount.configureTransportAccountSettings(newSetting, EConnType.Cell.ordinal());

            // Applied after the default and both transport configurations. The SIP timers are then
            // set from the settings controller.
            sipAccount.applySettings();

            // The contact controller subscription is set up only for the primary account when that
            // feature is enabled.
            if(mSettingsCtrl.genbandEnabled() && mAccountsCtrl.isPrimaryAccount(account)){
                mController.getGenbandContactCtrl().getEvents().setGenbandSubscription(sipAccount, account);
            }

            Log.d(LOG_TAG, "Set SIP Timers - t1:" + mSettingsCtrl.getInt(ESetting.SipT1Timeout) + " t2:" + mSettingsCtrl.getInt(ESetting.SipT2Timeout) + " t4:" + mSettingsCtrl.getInt(ESetting.SipT4Timeout) +" td:"+mSettingsCtrl.getInt(ESetting.SipTDTimeout));

            sipAccount.setT1TimerValueMs(mSettingsCtrl.getInt(ESetting.SipT1Timeout));
            sipAccount.setT2TimerValueMs(mSettingsCtrl.getInt(ESetting.SipT2Timeout));
            sipAccount.setT4TimerValueMs(mSettingsCtrl.getInt(ESetting.SipT4Timeout));
            sipAccount.setTDTimerValueMs(mSettingsCtrl.getInt(ESetting.SipTDTimeout));

            // The call listener is attached before enable, so it is in place before the account is
            // enabled.
            SipStackManager.getInstance().getCallManager().addCallListener(sipAccount, account);

            sipAccount.enable();
        }
        else
        {
            // Non-SIP accounts return -1 after their source address has already been updated.
            return -1;
        }

        // Checked after enabling: the SDK account stays enabled but is marked RegistrationFailed
        // locally. For example, a null connection type returns -3, and cellular with 3G off
        // returns -5.
        if( (eDataConType==EDataConType.eCell && (!bAllow3gCalls || !bAllow3gCallsAcc)) || eDataConType==null )
        {
            mAccountsCtrl.setAccountStatus(account, EAccountStatus.RegistrationFailed);
            return (eDataConType==null) ? -3 : -5;
        }
        return 0;
    }

    /**
     * Logs out with both flags false: the unregister condition may be set, the phone controller
     * call for the account is made, and the SDK account is kept.
     */
    public void logoutAccount(String b_accName){
        logoutAccount(b_accName, false, false );
    }

    /**
     * b_ignoreMtx skips the unregister condition and is also passed on as the remove flag, so it
     * destroys the SDK account and drops it from sipAccounts. b_ignoreAudioFix skips the phone
     * controller call for this account.
     */
    public void logoutAccount(String b_accName, boolean b_ignoreMtx, boolean b_ignoreAudioFix){
        SdkLog.logArgs(b_accName);

        SipAccount sipAccount = getSipAccount(b_accName);
        if(sipAccount != null)
        {
            // Dropping any pending entry cancels a queued replay from the status handler.
            pendingRegistrations.remove(sipAccount);

            // The condition is set up only when the recorded SDK status is 1 or 4; after close(),
            // a following login blocks until status 2 or 3 arrives.
            if(!b_ignoreMtx && (sdkAccountStatus.get(sipAccount.handle())==1 || sdkAccountStatus.get(sipAccount.handle())==4))
            {
                ConditionVariable cv = mUnregisterSyncVariables.get(b_accName);
                if( cv == null )
                {
                    Log.d(LOG_TAG,"Creating condition for account "+sipAccount.handle());
                    cv = new ConditionVariable();
                    mUnregisterSyncVariables.put(b_accName, cv);
                }
                cv.close();
            }
            // The account's call is hung up by nickname unless the call manager has stopped.
            if(!SipStackManager.getInstance().getCallManager().isStopped())
                SipStackManager.getInstance().getCallManager().hangupCall(b_accName);

            if( !b_ignoreAudioFix )
            {
                Account account = getAccount(sipAccount);
                mController.getPhoneCtrl().getEvents().removeAudioFixForAccount(account);
            }
            logoutAccount(sipAccount, b_ignoreMtx);
        }
    }

    /**
     * Only -5 and -3 notify observers, with RegistrationFailed, SDK status 2 and code 200. For
     * example, -3 carries the no-data-channel text and -5 the cell-data text.
     */
    public void processAccountLoginReturnValue(int loginStatus, final Account tempAccount){
        if (loginStatus == -5 || loginStatus == -3) {
            notifyObserver(new INotificationAction<IRegistrationManagerObserver>() {
                @Override
                public void execute(IRegistrationManagerObserver o) {
                    String msg = Utils.getResourceString("tCellDataConnectionIsNotEnabled");
                    if(loginStatus==-3)
                        msg = Utils.getResourceString("tThereIsNoDataChannel");

                    o.onAccountStatusChanged(tempAccount, EAccountStatus.RegistrationFailed, 2, 200, msg);
                }
            });
        }
    }

    /**
     * Logs in every enabled SIP account through loginAccount, reports network pre-check failures,
     * then logs in the XMPP accounts.
     */
    public void loginAllActive(){
        SdkLog.logArgs();
        mToLogoutAll = false;
        // Clearing the map means no login in this pass waits on an unregister that started
        // earlier.
        mUnregisterSyncVariables.clear();
        for(Account a : mAccountsCtrl.getEnabledAccounts(EAccountType.Sip)){
            processAccountLoginReturnValue(loginAccount(a), a);
        }

        // Runs after the SIP pass; its return code is ignored.
        loginAllActiveXmpp();
    }


    public void logoutAllActive(){
        SdkLog.logArgs();
        logoutAllActive(false);
    }

    public static boolean getToLogoutAll(){
        return mToLogoutAll;
    }

    /**
     * Logs out every SIP account in the map and, when FeatureImps is on, every XMPP account. With
     * b_remove, it also removes the SDK accounts.
     */
    public void logoutAllActive(boolean b_remove){
        SdkLog.logArgs();
        mToLogoutAll = true;

        if(mSettingsCtrl.getBool(ESetting.FeatureImps)){
            logoutAllActiveXmpp();
        }

        Iterator<Entry<Account, SipAccount>> it = sipAccounts.entrySet().iterator();

        while(it.hasNext())
        {
            Entry<Account, SipAccount> pairs = it.next();
            SipAccount value = pairs.getValue();
            Account account = pairs.getKey();

            if(value != null)
            {
                if(mSettingsCtrl.genbandEnabled() && mAccountsCtrl.isPrimaryAccount(account)){
                    mController.getGenbandContactCtrl().getEvents().unsubscribeFriendList(false);
                }
                // Uses the default flags, so accounts with status 1 or 4 still get an unregister
                // condition, and the removal, if asked for, happens below.
                logoutAccount(account.getStr(EAccSetting.Nickname));
                if( b_remove )
                {
                    SipAccountApi.get(PhoneHolder.get()).removeAccount(value);
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that removing through the map during iteration would cause.
                    it.remove();
                }
            }
        }
    }

    public int checkNetworkConnectivity(){
        SdkLog.logArgs();

        return 0;
    }

    /**
     * Shuts down presence, stops MWI and disables the SDK account. With b_remove, it also destroys
     * the account, drops it from the map and reports Unregistered.
     */
    private void logoutAccount(SipAccount sipAccount, final boolean b_remove) { // to logout Sip accounts only
        Account acc = getAccount(sipAccount);
        shutdownPresence(acc);
        // Stop the mwi
        SipStackManager.getInstance().getMwiManager().unsubscribe(sipAccount);

        sipAccount.disable();

        if (b_remove) {
            //Store account before remove handler
            final Account account = getAccount(sipAccount);
            // Once the handler is removed, no further events for this account update
            // sdkAccountStatus, so status 3 is written directly below.
            sipAccount.removeHandler(handler);
            sipAccount.destroy();
            sipAccounts.remove(account);
            sdkAccountStatus.put(sipAccount.handle(), 3);
            notifyObserver(new INotificationAction<IRegistrationManagerObserver>() {
                @Override
                public void execute(IRegistrationManagerObserver o) {
                    // Observers receive Unregistered with SDK status 3, code 200 and no message.
                    o.onAccountStatusChanged(account, EAccountStatus.Unregistered, 3, 200, null);
                }
            });
        }
    }
    //-----------------------------------------------------------------------------------------------
    // XMPP Implementation
    //-----------------------------------------------------------------------------------------------

    public static boolean isXmppAvailable() {
        // True whenever the class has loaded, because the static initialiser sets it after loading
        // the libraries.
        return mXmppIsAvailable;
    }

    /**
     * Re-reads the account by nickname from the accounts controller before logging in.
     */
    public boolean connectXmppAcc(Account b_account) {
        String chatId = b_account.getStr(EAccSetting.Nickname);
        boolean rval = false;

        Account a = mAccountsCtrl.getAccount(chatId);

        if(a != null) {
            Log.d(LOG_TAG,"xmpp connect: "+chatId+" u:"+a.getStr(EAccSetting.UserName)+" d:" +
                    ""+a.getStr(EAccSetting.Domain)+" r:"+a.getStr(EAccSetting.XmppResource)+" o:"+a.getStr(EAccSetting.OutProxy));

            // Returns true whenever the account exists, even if loginXmppAccount returned an
            // error. Only -3 and -5 reach observers.
            processAccountLoginReturnValue(loginXmppAccount(a), mAccountsCtrl.getAccount(chatId));
            rval = true;
        }

        return rval;
    }

    /**
     * Logs in every XMPP account that is not Disabled. Returns -4 when provisioning blocks, -1
     * when the account list is missing, and otherwise 0.
     */
    private int loginAllActiveXmpp() {
        Log.d(LOG_TAG,"loginAllActive() ");

        boolean isValidation = mSettingsCtrl.getBool(ESetting.FeatureProvisioning)?
                mController.getProvisioningCtrl().getEvents().getLoginState() == EProvisioningLoginState.LoggedIn ||
                mController.getProvisioningCtrl().getEvents().getSkippedLogin():
                true;
        if (!isValidation) {
            Log.d(LOG_TAG,"loginAllActive - prov login state not valid "+ mController.getProvisioningCtrl().getEvents().getLoginState());
            return -4;
        }

        List<Account> accs = mAccountsCtrl.getAccounts();
        if (accs == null) {
            Log.e(LOG_TAG,"xmpp initialization error");
            return -1;
        }

        for(Account a : accs)
        {
            EAccountType eType = a.getType();
            // Selects on type and on a status that is not Disabled, unlike the SIP pass, which
            // asks for enabled accounts.
            if(eType==EAccountType.Xmpp && a.getAccountStatus() != EAccountStatus.Disabled)
            {
                connectXmppAcc(a);
            }
        }

        return 0;
    }

    public void disconnectXmppAcc(String b_chatId) {
        String chatId = b_chatId;

        Log.d(LOG_TAG,"xmpp disconnect CP SDK: "+chatId);
        logoutXmppAccount(chatId);
    }

    /**
     * Disables the XMPP account for a nickname. Full teardown happens only if the account no
     * longer exists in the accounts controller.
     */
    private void logoutXmppAccount(String sAccountId) {
        SdkLog.logArgs(sAccountId);
        XmppAccount xmppAcc = getXmppAccount(sAccountId);
        if(xmppAcc != null) {
            pendingXmppRegistrations.remove(xmppAcc); // Just in case it got initiated on previous network and still pending...

            Account a = getAccount(xmppAcc);
            // XMPP status is keyed by Account.getId(), while SIP uses the SDK handle; both share
            // sdkAccountStatus.
            if(a != null && (sdkAccountStatus.get(a.getId())==1 || sdkAccountStatus.get(a.getId())==4))
            {
                ConditionVariable cv = mUnregisterSyncVariables.get(sAccountId);
                if( cv == null )
                {
                    Log.d(LOG_TAG,"Creating condition for account "+xmppAcc.handle());
                    cv = new ConditionVariable();
                    mUnregisterSyncVariables.put(sAccountId, cv);
                }
                cv.close();
            }
            logoutXmppAccount(xmppAcc);
            // For a deleted account, every controller handler, the roster, the status handler and
            // the map entry are removed. For an existing account, they stay in place for reuse by
            // loginXmppAccount.
            if(mAccountsCtrl.getAccount(sAccountId)==null)
            {
                XmppApiChat.get(xmppAcc).removeHandler((XmppChatHandler)Controllers.get().im);
                XmppApiMultiUserChat.get(xmppAcc).removeHandler((XmppMultiUserChatHandler)Controllers.get().im);
                XmppApiRoster.get(xmppAcc).removeHandler((BuddyController)Controllers.get().buddy);
                XmppApiRoster.get(xmppAcc).removeHandler((PresenceController)Controllers.get().presence);
                XmppApiVCard.get(xmppAcc).removeHandler((BuddyController)Controllers.get().buddy);
                ImpsUtils.removeXmppRoster(sAccountId);

                xmppAcc.removeHandler(xmppAccountHandler);
                xmppAccounts.remove(a);
            }
        }
    }

    /**
     * Shuts down presence for the mapped Account, then disables the SDK account without removing
     * it.
     */
    private void logoutXmppAccount(XmppAccount a_account){
        Account acc = getAccount(a_account);
        shutdownPresence(acc);
        a_account.disable();
    }

    /**
     * Disconnects every XMPP account that is not Disabled. Returns -1 when the account list is
     * missing, and otherwise 0.
     */
    private int logoutAllActiveXmpp(){
        Log.d(LOG_TAG,"logoutAllActive() ");

        List<Account> accs = mAccountsCtrl.getAccounts();
        if (accs == null) {
            Log.e(LOG_TAG,"xmpp initialization error");
            return -1;
        }
        for(Account a : accs){
            EAccountType eType = a.getType();
            if(eType==EAccountType.Xmpp && a.getAccountStatus() != EAccountStatus.Disabled) {
                disconnectXmppAcc(a.getStr(EAccSetting.Nickname));
            }
        }

        return 0;
    }


    private boolean loginXmppAcc(String b_chatId) {
        boolean bres = false;
        Log.d(LOG_TAG,"login() "+b_chatId);

        Account a = mAccountsCtrl.getAccount(b_chatId);

        // Connects only an existing, enabled and unregistered account. Every other case logs the
        // null-account message and returns false.
        if(a != null && a.isEnabled() && !a.isRegistered()) {
            if(!a.isEnabled()) {
                Log.e(LOG_TAG,"loginXmppAcc error - account is disabled");
            }
            else if(a.isRegistered()) {
                Log.d(LOG_TAG,"loginXmppAcc - account is already registered");
            }
            else {

                bres = connectXmppAcc(a);
            }
        }else {
            Log.e(LOG_TAG,"loginXmppAcc error - account is null");
        }

        return bres;
    }

    /**
     * Builds or reuses the XMPP SDK account, attaches handlers and enables it. The return codes
     * follow loginAccount: -4 for provisioning, -1 for a blocked, queued or non-XMPP login, and -3
     * or -5 for network pre-check failures.
     */
    private int loginXmppAccount(Account b_account) {
        SdkLog.logArgs(b_account);

        boolean isValidation = mSettingsCtrl.getBool(ESetting.FeatureProvisioning)?
                mController.getProvisioningCtrl().getEvents().getLoginState() == EProvisioningLoginState.LoggedIn ||
                mController.getProvisioningCtrl().getEvents().getSkippedLogin():
                true;
        if (!isValidation) {
            Log.d(LOG_TAG, "[Login Settings] loginXmppAccount() "+ b_account.getStr(EAccSetting.Nickname)+ " prov login state not valid " + mController.getProvisioningCtrl().getEvents().getLoginState());
            Log.printlnSimplified(4, "Account", "login xmpp account "+ b_account.getStr(EAccSetting.Nickname) + " prov login state not valid " + mController.getProvisioningCtrl().getEvents().getLoginState());
            return -4;
        }
        ConditionVariable cv = mUnregisterSyncVariables.get(b_account.getStr(EAccSetting.Nickname));
        if( cv != null )
        {
            Log.e(LOG_TAG, "xmpp login being blocked!");
            // Unlike SIP login, a timed-out wait marks the account Disabled and returns -1 instead
            // of queueing it.
            if( !cv.block(2000) )
            {
                mAccountsCtrl.setAccountStatus(b_account, EAccountStatus.Disabled);
                Log.e(LOG_TAG, "xmpp login blocked!");
                return -1;
            }
        }

        XmppAccount xmppAccount = xmppAccounts.get(b_account);
        // Uses the same idle rule as SIP: 0, 2 and 3 allow the login, and any other code queues it
        // and returns -1.
        if( xmppAccount != null && sdkAccountStatus.get(b_account.getId()) != 2 && sdkAccountStatus.get(b_account.getId()) != 3 && sdkAccountStatus.get(b_account.getId()) != 0)
        {
            Log.d(LOG_TAG,"Account "+b_account.getStr(EAccSetting.Nickname)+" added to pending xmpp registrations");
            pendingXmppRegistrations.add(xmppAccount);
            return -1;
        }

        if( b_account.getType()==EAccountType.Xmpp )
        {
            XmppAccountSettings previous;

            XmppAccountSettings newXmppAccountSettings = TypeMapping.mapXmppAccountSettings(b_account, mSettingsCtrl);

            if(xmppAccount != null)
            {
                previous = xmppAccount.getSettings();

                // Missing or changed settings drop the SDK account after removing its handler and
                // disabling it; a new one is created below.
                if(previous == null || !xmppAccountSettingsCompare(previous, newXmppAccountSettings)) {
                    Log.d(LOG_TAG, (previous == null) ? "Could not find previous account settings" : "Account settings have changed since the last login");
                    xmppAccount.removeHandler(xmppAccountHandler);

                    xmppAccount.disable();
                    //will create the account again
                    xmppAccount = null;
                }
                // Removed even when reused, so the put below stores the current Account object as
                // the key.
                xmppAccounts.remove(b_account);
            }

            if(xmppAccount == null) {
                xmppAccount = XmppAccount.create(PhoneHolder.get(), newXmppAccountSettings);
            }

            //would be dual invoked
            if(!xmppAccount.getHandlers().contains(xmppAccountHandler))
                xmppAccount.addHandler(xmppAccountHandler);

            EDataConType eDataConType = null;
            boolean bAllow3gCalls = false;
            boolean bAllow3gCallsAcc = false;
            boolean allowVoipCall = false;

            INetworkCtrlEvents networkEvents = mController.getNetworkCtrl().getEvents();
            eDataConType = networkEvents.getConnectivityCtrl().getConnectionType();

            bAllow3gCalls = mSettingsCtrl.getBool(ESetting.Allow3gCall);
            bAllow3gCallsAcc = b_account.getAllow3gCallAcc();
            allowVoipCall = b_account.getAllowVoipCallAcc();

            Log.d(LOG_TAG, "eDataConType: "+eDataConType+" bAllow3gCalls: "+bAllow3gCalls+" bAllow3gCallsAcc: "+bAllow3gCallsAcc+ " allowVoipCallAcc: "+allowVoipCall);

            // The cellular restriction is cleared, then set again when global 3G, account 3G or
            // account VoIP permission is off.
            xmppAccount.setNetworkRestriction(EConnType.Cell.ordinal(), false);
            if(!bAllow3gCalls || !bAllow3gCallsAcc || !allowVoipCall)
                xmppAccount.setNetworkRestriction(EConnType.Cell.ordinal(), true);

            // Status 3 is recorded under the account id and the map entry is stored before the
            // settings are applied.
            sdkAccountStatus.put(b_account.getId(), 3);
            xmppAccounts.put(b_account, xmppAccount);

            xmppAccount.ApplySettings();

            // The chat, group chat, roster and vCard APIs of this account get the shared IM, buddy
            // and presence controllers as handlers, each added only when it is not already
            // present.
            XmppApiChat xmppApiChat = XmppApiChat.get(xmppAccount);
            XmppApiMultiUserChat XmppApiMultiUserChat = com.rendator.sdk.XmppApiMultiUserChat.get(xmppAccount);
            XmppApiRoster xmppApiRoster = XmppApiRoster.get(xmppAccount);
            XmppApiVCard xmppApiVCard = XmppApiVCard.get(xmppAccount);

            //would be dual invoked
            if(!xmppApiChat.getHandlers().contains(Controllers.get().im))
                xmppApiChat.addHandler((ImController) Controllers.get().im);
            if(!XmppApiMultiUserChat.getHandlers().contains(Controllers.get().im))
                XmppApiMultiUserChat.addHandler((ImController) Controllers.get().im);
            if(!xmppApiRoster.getHandlers().contains(Controllers.get().buddy))
                xmppApiRoster.addHandler((BuddyController)Controllers.get().buddy);
            if(!xmppApiRoster.getHandlers().contains(Controllers.get().presence))
                xmppApiRoster.addHandler((PresenceController)Controllers.get().presence);
            if(!xmppApiVCard.getHandlers().contains(Controllers.get().buddy))
                xmppApiVCard.addHandler((BuddyController)Controllers.get().buddy);

            // The roster is created after the handlers are attached and before the account is
            // enabled.
            ImpsUtils.createXmppRoster(b_account.getStr(EAccSetting.Nickname), xmppApiRoster);

            xmppAccount.enable();

            // Unlike SIP login, no RegistrationFailed status is set here; connectXmppAcc passes
            // the code on to processAccountLoginReturnValue.
            if((eDataConType==EDataConType.eCell && (!bAllow3gCalls || !bAllow3gCallsAcc)) || eDataConType==null)
            {
                return (eDataConType==null) ? -3 : -5;
            }

            return 0;
        }

        // Reached only for accounts whose type is not Xmpp.
        return -1;
    }

    public XmppAccount getXmppAccount(Account a) {
        return xmppAccounts.get(a);
    }

    /**
     * Linear scan by nickname over the XMPP map; the result is null when nothing matches.
     */
    public XmppAccount getXmppAccount(String id) {
        XmppAccount a = null;
        for (Account xmppAccount : xmppAccounts.keySet()) {
            if (xmppAccount.getStr(EAccSetting.Nickname).equals(id)) {
                a = getXmppAccount(xmppAccount);
                break;
            }
        }
        return a;
    }

    public Account getAccount(XmppAccount xmppAccount) {
        Account account = null;
        for (Map.Entry<Account, XmppAccount> entry : xmppAccounts.entrySet()) {
            XmppAccount xmppAcc = entry.getValue();
            // Compares the values held by the two handles; the result is null when no entry
            // matches.
            if (xmppAcc.handle().get()==xmppAccount.handle().get()) {
                account = entry.getKey();
                break;
            }
        }
        return account;
    }

    /**
     * False for an unknown id; otherwise it reflects the stored registration state.
     */
    public boolean isConnected(String b_id) {

        Account a =  mAccountsCtrl.getAccount(b_id);
        return a != null ? a.isRegistered() : false;
    }

    /**
     * True only for an existing account in Deregistered, RegistrationFailed or Unregistered
     * status; the reconnect handler checks it.
     */
    private boolean isToReConnect(String b_id) {

        boolean rval = false;
        Account a =  mAccountsCtrl.getAccount(b_id);

        if(a != null) {
            Log.d(LOG_TAG,"isToReConnect - "+a.getAccountStatus());

            if(
                a.getAccountStatus()==EAccountStatus.Deregistered
                ||a.getAccountStatus()==EAccountStatus.RegistrationFailed
                ||a.getAccountStatus()==EAccountStatus.Unregistered
            
                    ) {
                rval = true;
            }
        }

        return rval;
    }

    /**
     * True when the listed fields of the underlying settings match; loginXmppAccount recreates the
     * SDK account when this is false.
     */
    private boolean xmppAccountSettingsCompare(XmppAccountSettings previous, XmppAccountSettings now) {
        return
            Utils.nullSafeEquals(previous.getNano().username, now.getNano().username)
                && Utils.nullSafeEquals(previous.getNano().domain, now.getNano().domain)
                && previous.getNano().port == now.getNano().port
                && Utils.nullSafeEquals(previous.getNano().password, now.getNano().password)
                && previous.getNano().ignoreCertVerification == now.getNano().ignoreCertVerification
                && Utils.nullSafeEquals(previous.getNano().proxy, now.getNano().proxy)
                && Utils.nullSafeEquals(previous.getNano().resource, now.getNano().resource)
                && previous.getNano().usePingKeepAlive == now.getNano().usePingKeepAlive
                && previous.getNano().keepAliveTime == now.getNano().keepAliveTime
                && previous.getNano().priority == now.getNano().priority;
    }

    /**
     * Turns an XMPP error code into a text, reports it through fireOnRegError, and schedules a
     * delayed reconnect for the nickname.
     */
    private void fireOnDisconnect(final String id, int status) {
        Log.d(LOG_TAG,"fireOnDisconnect "+id+" "+status);

        String desc = "";
        // Before start(), mSettingsCtrl is null, so nothing is reported or scheduled.
        if(mSettingsCtrl!=null){
            switch(status){
                // Codes 1 to 16 map to resource texts. Every code except 10 also overwrites
                // oldXmppDescription, and code 1 clears it to an empty string.
                case 1: desc = ""; oldXmppDescription = ""; break;
                case 2: desc = Utils.getResourceString("msgNoHandlerSet");oldXmppDescription = desc; break;
                case 3: desc = Utils.getResourceString("msgIOError");oldXmppDescription = desc; break;
                case 4: desc = Utils.getResourceString("msgDNSError");oldXmppDescription = desc; break;
                case 5: desc = Utils.getResourceString("tUnknownHost");oldXmppDescription = desc; break;
                case 6: desc = Utils.getResourceString("msgConnectionRefused");oldXmppDescription = desc; break;
                case 7: desc = Utils.getResourceString("msgAlreadyEnabled");oldXmppDescription = desc; break;
                case 8: desc = Utils.getResourceString("msgNotEnabled");oldXmppDescription = desc; break;
                case 9: desc = Utils.getResourceString("msgAlreadyConnected");oldXmppDescription = desc; break;
                // Status 10 repeats the stored text when one differs. For example, after status 3
                // a later 10 reports the IO error text again, and after status 1 it reports an
                // empty text.
                case 10: desc = Utils.getResourceString("msgNotConnected");
                    if(oldXmppDescription == null) {
                        oldXmppDescription = desc;
                    }
                    else if(!oldXmppDescription.equals(desc)) {
                        desc = oldXmppDescription;
                    }
                    break;
                case 11: desc = Utils.getResourceString("msgParseError");oldXmppDescription = desc; break;
                case 12: desc = Utils.getResourceString("msgStreamError");oldXmppDescription = desc; break;
                case 13: desc = Utils.getResourceString("msgTLSFailed");oldXmppDescription = desc; break;
                case 14: desc = Utils.getResourceString("msgCompressionFailed");oldXmppDescription = desc; break;
                case 15: desc = Utils.getResourceString("msgNoSupportedAuth");oldXmppDescription = desc; break;
                case 16: desc = Utils.getResourceString("msgFailedToAuthenticate");oldXmppDescription = desc; break;
                // An unknown code gives the generic login error text followed by the number, for
                // example '… 42'. The stored text is left unchanged.
                default: desc = Utils.getResourceString("tLoginError")+" "+status; break;
            }

            xmppAccountDisconnected(id, status, desc);

            // No automatic reconnect on authentication failures
            if(status != 16
                    && status != 15
                    && !mXmppStackHandler.hasMessages(EXmppStackHandler.Reconnect.ordinal(), id.intern())
               ) {
                Bundle bundle = new Bundle();

                bundle.putString("sAccountId",id);
                Message message = mXmppStackHandler.obtainMessage(EXmppStackHandler.Reconnect.ordinal(), id.intern());
                message.setData(bundle);

                // The retry waits 90 000 ms (90 s) after status 6 and 15 000 ms (15 s) after any
                // other code.
                int delay = status==6?90000:15000;
                mXmppStackHandler.sendMessageDelayed(message, delay);
            }
        }
    }

    /**
     * Returns the IP of the direct or VPN interface reported by the network controller for the
     * account's preferred interface type. Returns an empty string for other types or when no
     * interface is reported.
     */
    private String getSourceAddress(Account account)
    {
        String srcAddr = "";

        ENetworkInterfaceType eType = (ENetworkInterfaceType) account.getEnum(EAccSetting.PreferredNetworkInterfaceType, ENetworkInterfaceType.class);
        if (eType == ENetworkInterfaceType.Direct)
        {
            INetworkCtrlEvents netCtrl = mController.getNetworkCtrl().getEvents();
            NetworkController.NetworkInterfaceInfo niInfo = netCtrl.getDirectConnNetworkInterface(true);
            if (niInfo != null)
                srcAddr = niInfo.getIp();
        }
        else if (eType == ENetworkInterfaceType.Vpn)
        {
            INetworkCtrlEvents netCtrl = mController.getNetworkCtrl().getEvents();
            NetworkController.NetworkInterfaceInfo niInfo = netCtrl.getVpnNetworkInterface(true);
            if (niInfo != null)
                srcAddr = niInfo.getIp();
        }

        return srcAddr;
    }
    /**
     * Stores the computed address on the Account; loginAccount calls this before mapping the
     * account settings, which accountSettingsCompare checks through their source address.
     */
    private void updateSourceAddress(Account account)
    {
        String ip = getSourceAddress(account);
        account.setSourceAddress(ip);
    }
}
