/*
 * Manages the app's telephony and messaging accounts. It reads and writes them through an
 * AccountsPersister, drives SIP login and logout and XMPP connect and disconnect through the
 * stack's RegistrationManager, and passes account, primary-account, status and voicemail events to
 * IAccountsCtrlObserver listeners. Registration results arrive in onAccountStatusChanged and MWI
 * updates in onMwiChange; both are saved into the stored account before observers hear of them.
 * Settings changes can reload every account, reinitialise the stack, toggle presence-capable
 * accounts or refresh credentials on the account from getBroadWorksAccount. A battery-saver path
 * logs active accounts out while the app is backgrounded and back in on return, using a
 * main-thread Handler, a Timer thread and a shared lock.
 */
package com.lanvino.common.controller.accounts;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.lanvino.common.ApplicationState;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.license.ILicenseCtrlActions;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EBatterySaverMode;
import com.lanvino.common.controller.settings.branding.ECodecType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.EMediaType;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.video.IVideoCtrlEvents;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.observers.IMwiObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.IRegistrationManagerObserver;
import com.lanvino.common.sdkwrapper.MwiManager;
import com.lanvino.common.sdkwrapper.RegistrationManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.sdkwrapper.StackInitException;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.SyncObservableDelegate;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.broadworks.BroadWorksException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * Acts both as the controller, returned as its own IAccountsCtrlActions by getEvents, and as the
 * observer of settings, MWI and registration events, so callbacks from those sources land directly
 * on this instance.
 */
public class AccountsCtrl extends RCtrlBase<IAccountsCtrlObserver, IAccountsCtrlActions> implements
        IAccountsCtrlActions,
        ISettingsObserver,
        IMwiObserver,
        IRegistrationManagerObserver {
    private static final String THIS_FILE = "AccountsCtrl";

    private IController mController;
    private ISettingsCtrlActions mSettingsCtrl;
    private AccountsPersister mAccountsPersister;

    /**
     * Number of delayed retries already scheduled by startAccountAndPresenceUpdateProcess while an
     * XMPP account is still connecting; onSettingsChanged resets it to 0 before a new cycle, and
     * retries stop after 10.
     */
    private short mPresenceUpdateCounter = 0;
    /**
     * Main-thread handler used only to post mAccountAndPresenceUpdateRunnable; created in
     * onStartCtrl, then emptied and set to null in onDestroyCtrl.
     */
    private Handler mPresenceUpdateHandler;

    private RegistrationManager mRegManager;

    private MwiManager mVoicemailManager;

    /**
     * Runs the deferred enter and exit battery-saver work; each enter or exit request clears all
     * of its pending posts, so only the most recent waiting request runs.
     */
    private Handler mBatterySaverHandler;
    /**
     * True once accounts have been logged out for battery saving by unregisterAccounts or its
     * timer task; registerAccounts clears it, and getInBatterySaver and updateBatterySaverStatus
     * read it.
     */
    private Boolean mInBatterySaverMode = false;
    private boolean mEnteringBatterySaverMode = false;
    /**
     * Set at once by enterBatterySaver and cleared by exitBatterySaver; updateBatterySaverStatus
     * leaves saver mode only while this is false.
     */
    private boolean mAppIsInBackground = false;
    /**
     * Schedules the delayed background re-check in unregisterAccounts; a cancelled Timer accepts
     * no new tasks, so unregisterAccounts replaces it each time before scheduling.
     */
    private Timer mBatterySaverTimer = new Timer();

    /**
     * Guards battery-saver login and logout across the main and timer threads.
     */
    private final Object mBatterySaverLock = new Object();

    /**
     * Wall-clock time in milliseconds of the last enter or exit request, used to space these
     * requests at least 5000 ms apart; starting at 0 gives the first request no delay.
     */
    private long mLastBatterySaverAction = 0;
    
    /**
     * startAccountAndPresenceUpdateProcess posts this runnable again to form its retry loop;
     * keeping it in a field lets onDestroyCtrl remove it by identity.
     */
    private final Runnable mAccountAndPresenceUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            startAccountAndPresenceUpdateProcess();
        }
    };

    /**
     * Created lazily by getAccountsProvider and null until then, which onDestroyCtrl checks before
     * destroying it.
     */
    private AccountsProvider mAccountsProvider = null;

    @Override
    public void onStartCtrl(IController aController, Context aContext) {
        // The settings controller must be fetched before anything else, because both
        // AccountsPersister and attachSettingsObserver use it.
        mController = aController;

        mSettingsCtrl = aController.getSettingsCtrl().getEvents();
        mAccountsPersister = new AccountsPersister(mSettingsCtrl);
        mRegManager = SipStackManager.getInstance().getRegistrationManager();
        // Registration state callbacks arrive in onAccountStatusChanged from here on.
        mRegManager.attachObserver(this);

        attachSettingsObserver();

        mPresenceUpdateHandler = new Handler();

        mVoicemailManager = SipStackManager.getInstance().getMwiManager();
        // MWI notifications arrive in onMwiChange once attached.
        mVoicemailManager.attachObserver(this);
        
        mInBatterySaverMode = false;
        mBatterySaverHandler = new Handler();
    }

    @Override
    public void onReadyCtrl() {
    }

    @Override
    public void onDestroyCtrl() {
        Log.d(THIS_FILE, "shutdown()");

        // Teardown runs roughly in reverse of start. The provider detaches from this controller
        // first. Pending presence retries and battery-saver posts are then dropped and the Timer
        // cancelled, so no deferred work reaches a stopped stack. Observers are detached next, and
        // the stack is stopped last.
        if (mAccountsProvider != null) {
            mAccountsProvider.destroy();
        }

        mPresenceUpdateHandler.removeCallbacks(mAccountAndPresenceUpdateRunnable);
        mPresenceUpdateHandler = null;

        mBatterySaverHandler.removeCallbacksAndMessages(null);
        mBatterySaverTimer.cancel();

        detachSettingsObserver();

        mRegManager.detachObserver(this);
        mVoicemailManager.detachObserver(this);

        SipStackManager.getInstance().stop();
    }

    @Override
    public void reInit() {
        Log.d(THIS_FILE, "reInit() called.");
        // A StackInitException from reinitialising the stack also skips the video controller's
        // reInit and is only logged, so callers get no failure signal.
        try {
            SipStackManager.getInstance().reInitialize();
            IVideoCtrlEvents videoCtrlEvents = mController.getVideoCtrl().getEvents();
            if (videoCtrlEvents != null) {
                videoCtrlEvents.reInit();
            }
        } catch (StackInitException e) {
            Log.e(THIS_FILE, "Error re-Initializing stack " + e.toString());
        }
    }

    @Override
    public void unregisterAllAccounts() {
        Log.d(THIS_FILE, "unregisterAllAccounts() called.");

        // Logs out every active registration through the stack but leaves each account's enabled
        // flag and mInBatterySaverMode unchanged.
        SipStackManager.getInstance().getRegistrationManager().logoutAllActive();
    }

    @Override
    public int getAccountsSize() {
        // Counts every stored account whatever its type or state, unlike the filtered getters.
        return mAccountsPersister.getAccounts().size();
    }

    @Override
    public List<Account> getAccounts() {
        // The persister's list is sorted in place before being returned; sortAccounts gives the
        // order.
        List<Account> accounts = mAccountsPersister.getAccounts();
        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public List<Account> getAccounts(IAccountsFilter aFilter) {
        List<Account> accounts = mAccountsPersister.getAccounts(aFilter);
        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public List<Account> getAccounts(EAccountType aAccountType) {
        List<Account> accounts = mAccountsPersister.getAccounts(aAccountType);
        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public List<Account> getActiveAccounts(EAccountType... aAccountTypes) {
        // The varargs are gathered into an EnumSet so each account's type test is a set lookup;
        // with no arguments the set is empty and the result is an empty list. Active means the
        // account status reports registered, not merely enabled.
        final EnumSet<EAccountType> accTypes = EnumSet.noneOf(EAccountType.class);
        for (int i = 0; i < aAccountTypes.length; i++) {
            accTypes.add(aAccountTypes[i]);
        }
        List<Account> accounts = mAccountsPersister.getAccounts(new IAccountsFilter() {
            @Override
            public boolean pass(Account aAccount) {
                return (accTypes.contains(aAccount.getType()) && aAccount.getAccountStatus().isRegistered());
            }
        });
        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public List<Account> getActiveImAccountsForDomain(final String aDomain) {
        List<Account> accounts = mAccountsPersister.getAccounts(new IAccountsFilter() {
            @Override
            public boolean pass(Account aAccount) {
                // Only registered SIP accounts with IsIMPresence set and a Domain equal to
                // aDomain, compared case-sensitively, pass.
                return (aAccount.getType() == EAccountType.Sip
                        && aAccount.getStr(EAccSetting.Domain).equals(aDomain)
                        && aAccount.getAccountStatus().isRegistered()
                        && aAccount.getBool(EAccSetting.IsIMPresence));
            }
        });
        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public Account getActiveXMPPAccountForUserAndDomain(final String aUserName,
                                                        final String aDomain) {
        // Returns what the persister's single-account lookup yields for this filter. The Domain
        // test is a prefix match, so a stored domain example.org.uk matches aDomain example.org,
        // while the user name must match exactly.
        return mAccountsPersister.getAccount(new IAccountsFilter() {
            @Override
            public boolean pass(Account aAccount) {
                return (aAccount.getType() == EAccountType.Xmpp
                        && aAccount.getStr(EAccSetting.Domain).startsWith(aDomain)
                        && aAccount.getStr(EAccSetting.UserName).equals(aUserName)
                        && aAccount.getAccountStatus().isRegistered());
            }
        });
    }

    @Override
    public List<Account> getActiveSyncableXmppAccounts() {
        // Registered XMPP accounts that have RemoteSyncEnabled set.
        List<Account> accounts = mAccountsPersister.getAccounts(new IAccountsFilter() {
            @Override
            public boolean pass(Account aAccount) {
                return (aAccount.getType() == EAccountType.Xmpp
                        && aAccount.getAccountStatus().isRegistered()
                        && aAccount.getBool(EAccSetting.RemoteSyncEnabled));
            }
        });
        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public List<Account> getEnabledSyncableXmppAccounts() {
        // Differs from getActiveSyncableXmppAccounts only in accepting accounts that are enabled
        // but not yet registered.
        List<Account> accounts = mAccountsPersister.getAccounts(new IAccountsFilter() {
            @Override
            public boolean pass(Account aAccount) {
                return (aAccount.getType() == EAccountType.Xmpp
                        && aAccount.getAccountStatus().isEnabled()
                        && aAccount.getBool(EAccSetting.RemoteSyncEnabled));
            }
        });
        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public List<Account> getActiveImAccounts() {
        // Accounts of any type pass if they are registered and have IsIMPresence set.
        List<Account> accounts = mAccountsPersister.getAccounts(new IAccountsFilter() {
            @Override
            public boolean pass(Account aAccount) {
                return (aAccount.getAccountStatus().isRegistered() && aAccount.getBool(EAccSetting.IsIMPresence));
            }
        });
        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public List<Account> getEnabledAccounts(EAccountType... aAccountTypes) {
        final EnumSet<EAccountType> accTypes = EnumSet.noneOf(EAccountType.class);
        for (int i = 0; i < aAccountTypes.length; i++) {
            accTypes.add(aAccountTypes[i]);
        }
        List<Account> accounts = mAccountsPersister.getAccounts(new IAccountsFilter() {
            @Override
            public boolean pass(Account aAccount) {
                // Enabled is tested through Account.isEnabled here, whereas the active getters
                // test registration through the account status.
                return (accTypes.contains(aAccount.getType()) && aAccount.isEnabled());
            }
        });
        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public List<Account> getEnabledPushAccounts(EAccountType... aAccountTypes) {
        final EnumSet<EAccountType> accTypes = EnumSet.noneOf(EAccountType.class);
        // Collections.addAll fills the set just as the explicit loops in the other getters do.
        Collections.addAll(accTypes, aAccountTypes);
        List<Account> accounts = mAccountsPersister.getAccounts(new IAccountsFilter() {
            @Override
            public boolean pass(Account aAccount) {
                return (accTypes.contains(aAccount.getType())
                        && aAccount.isEnabled()
                        && aAccount.getBool(EAccSetting.UsePushNotifications));
            }
        });
        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public List<Account> getAccountsWithActivePush(EAccountType... aAccountTypes) {
        final EnumSet<EAccountType> accTypes = EnumSet.noneOf(EAccountType.class);
        Collections.addAll(accTypes, aAccountTypes);
        List<Account> accounts = mAccountsPersister.getAccounts(new IAccountsFilter() {
            @Override
            public boolean pass(Account aAccount) {
                // Matches accounts that are disabled yet still flagged IsPushActive, the flag that
                // updateAccountPushState writes.
                return (accTypes.contains(aAccount.getType())
                        && !aAccount.isEnabled()
                        && aAccount.getBool(EAccSetting.IsPushActive));
            }
        });
        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public int getNumberActiveAccounts(EAccountType... aAccountType) {
        // Runs the full filter and sort of getActiveAccounts only to take the count.
        return getActiveAccounts(aAccountType).size();
    }

    @Override
    public List<Account> getActiveAccountsWithEnabledSMS(EAccountType... aAccountType) {
        final EnumSet<EAccountType> accTypes = EnumSet.noneOf(EAccountType.class);
        for (int i = 0; i < aAccountType.length; i++) {
            accTypes.add(aAccountType[i]);
        }
        List<Account> accounts = mAccountsPersister.getAccounts(new IAccountsFilter() {
            @Override
            public boolean pass(Account aAccount) {
                // Registered accounts of the given types with the IsSMS flag set.
                return (accTypes.contains(aAccount.getType()) && aAccount.getAccountStatus().isRegistered() &&
                        aAccount.getBool(EAccSetting.IsSMS));
            }
        });
        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public Account getAccount(String aAccountId) {
        return mAccountsPersister.getAccount(aAccountId);
    }

    @Override
    public EAccountResult createAccount(AccTemplate aNewAccountTemplate) {
        Log.d(THIS_FILE, "createAccount(AccTemplate newAccountTemplate) called.");
        // The persister adds and stores the account first. Only on Success is the first entry of
        // addedAccounts taken as the new account, so a successful add must report at least one
        // added account.
        AccountsChangeInfo info = mAccountsPersister.addAccount(aNewAccountTemplate);

        if (info.result != EAccountResult.Success) {
            return info.getResult();
        }

        Account addedAccount = info.addedAccounts.get(0);
        if (aNewAccountTemplate.getAutoEnable()) {
            // Auto-enable runs before observers are told, so the accounts-changed event already
            // sees the enabled state, or the disabled state if the enable failed. The enable
            // result itself is not returned to the caller.
            enableAccountInternal(addedAccount);
        }

        fireOnAccountsChanged(info);
        if (info.isPrimaryAccountChanged()) {
            fireOnPrimaryAccountChanged(mAccountsPersister.getPrimaryAccount());
        }

        // The nickname is stored on the shared Success constant as its result detail, for callers
        // to read from the returned value right after the call.
        EAccountResult.Success.setResultDetails(addedAccount.getStr(EAccSetting.Nickname));
        return EAccountResult.Success;

    }

    @Override
    public EAccountResult changeAccount(Account aChangedAccount, boolean updatingPolz) {
        Log.d(THIS_FILE, "changeAccount(Account changedAccount) called. " + updatingPolz);
        // updatingPolz is only logged. Observers hear of an accounts change only when the
        // persister reports updated accounts, and the primary-account event fires only when it
        // moved.
        AccountsChangeInfo info = mAccountsPersister.updateAccount(aChangedAccount);

        if (info.result != EAccountResult.Success) {
            return info.getResult();
        }

        if (info.updatedAccounts.size() > 0) {
            fireOnAccountsChanged(info);
        }

        if (info.isPrimaryAccountChanged()) {
            fireOnPrimaryAccountChanged(mAccountsPersister.getPrimaryAccount());
        }

        return EAccountResult.Success;
    }

    @Override
    public EAccountResult removeAccount(Account aAccountToRemove) {
        Log.d(THIS_FILE, "removeAccount(Account accountToRemove) called.");
        IPhoneCtrlEvents phoneCtrlEvents = mController.getPhoneCtrl().getEvents();

        // Calls are looked up by nickname. Any call on the account blocks removal with
        // CallInProgress before anything changes; a null list counts as no calls.
        ArrayList<CallData> callsInAccount = phoneCtrlEvents.getCallsForAccount(aAccountToRemove.getStr(EAccSetting.Nickname));

        if (callsInAccount != null && callsInAccount.size() != 0) {
            return EAccountResult.CallInProgress;
        }

        AccountsChangeInfo info = mAccountsPersister.removeAccount(aAccountToRemove);

        if (info.result != EAccountResult.Success) {
            return info.getResult();
        }

        Account removedAccount = info.removedAccounts.get(0);
        // The removed copy the persister returns is logged out or disconnected if it was still
        // enabled, after it has already left storage.
        if (removedAccount.getAccountStatus().isEnabled()) {
            disableAccountInternal(removedAccount);
        }

        fireOnAccountsChanged(info);
        if (info.isPrimaryAccountChanged()) {
            fireOnPrimaryAccountChanged(mAccountsPersister.getPrimaryAccount());
        }

        return EAccountResult.Success;
    }

    @Override
    public EAccountResult enableAccount(Account aAccountToEnable) {
        Log.d(THIS_FILE, "enableAccount(Account accountToEnable) - account.Nickname = " + aAccountToEnable.getStr(EAccSetting.Nickname));
        // Works on the persister's own instance found by id rather than on the caller's object, so
        // unsaved changes to the argument are ignored.
        Account account = mAccountsPersister.getAccount(aAccountToEnable.getId());

        if (account == null) {
            Log.e(THIS_FILE, "enableAccount - account not found ( id: " + aAccountToEnable.getId() + " )");
            return EAccountResult.NotFound;
        }

        EAccountResult result = enableAccountInternal(account);

        if (result == EAccountResult.Success) {
            // The failure paths of enableAccountInternal already save through
            // disableAccountInternal, so this save covers the success path. Only a primary-account
            // change is announced here, since status observers were told inside.
            AccountsChangeInfo info = mAccountsPersister.updateAccount(account);
            if (info.isPrimaryAccountChanged()) {
                fireOnPrimaryAccountChanged(mAccountsPersister.getPrimaryAccount());
            }
        }

        return result;
    }

    @Override
    public void disableAccount(Account aAccountToDisable) {
        Log.d(THIS_FILE, "disableAccount(Account accountToDisable) called.");
        // Looks up the stored instance by id; an unknown id is logged and otherwise ignored.
        Account account = mAccountsPersister.getAccount(aAccountToDisable.getId());

        if (account == null) {
            Log.e(THIS_FILE, "disableAccount - account not found ( id: " + aAccountToDisable.getId() + " )");
            return;
        }

        disableAccountInternal(account);

        // disableAccountInternal has already saved once; this second update is what reports
        // whether the primary account changed.
        AccountsChangeInfo info = mAccountsPersister.updateAccount(account);
        if (info.isPrimaryAccountChanged()) {
            fireOnPrimaryAccountChanged(mAccountsPersister.getPrimaryAccount());
        }
    }

    @Override
    public Account getPrimaryAccount() {
        return (mAccountsPersister == null) ? null : mAccountsPersister.getPrimaryAccount();
    }

    @Override
    public boolean isPrimaryAccount(Account account) {
        // Returns false before onStartCtrl has created the persister, or when there is no primary
        // account.
        return ((null != mAccountsPersister) && (null != mAccountsPersister.getPrimaryAccount()) && (account.getId() == mAccountsPersister.getPrimaryAccount().getId()));
    }

    @Override
    public void setPrimaryAccount(Account aAccountToPrimary) {
        // FeatureDisableChangeDefaultAccount blocks every change through this method. The
        // persister then reports whether the primary actually moved, and only a real move is
        // announced.
        if (mSettingsCtrl.getBool(ESetting.FeatureDisableChangeDefaultAccount)) {
            Log.e(THIS_FILE, "setPrimaryAccount() - changing of primary account is disabled.");
            return;
        }

        boolean changed = mAccountsPersister.setPrimaryAccount(aAccountToPrimary);
        if (changed) {
            fireOnPrimaryAccountChanged(mAccountsPersister.getPrimaryAccount());
        }
    }

    @Override
    public void updateAccountPoints(Account aAccount) {
        // Points are fetched only when FeatureAccountPoints is on and the template type is Branded
        // or Provisioned; for any other template the call does nothing.
        if (!mSettingsCtrl.getBool(ESetting.FeatureAccountPoints) ||
            !((aAccount.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Branded) ||
              (aAccount.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Provisioned))) {
            return;
        }

        Account account = mAccountsPersister.getAccount(aAccount.getId());
        if (account != null) {
            // The HTTP request runs on an AsyncTask worker with the stored instance, never on the
            // caller's thread.
            new UpdateAccountPointsAsyncTask().execute(account);
        }
    }

    @Override
    public void setAccountStatus(Account aAccountToDisable, EAccountStatus aStatus) {
        // Sets the status on the given object only; nothing is saved and no observer is told.
        aAccountToDisable.setAccountStatus(aStatus);
    }

    @Override
    public boolean isVideoEnabled(Account aAccount) {
        // videoCodec becomes true if any codec whose media type is Video is switched on for the
        // current network: the Wifi setting on Wifi, otherwise the cell setting. Example: on cell,
        // with one video codec whose cell setting is on and whose Wifi setting is off, videoCodec
        // is true. The result also needs a non-null account, the FeatureVideo app feature, the
        // global VideoEnabled setting and the account's own VideoEnabled flag.
        boolean videoCodec = false;
        boolean connWifi = (mController.getNetworkCtrl().getEvents().getConnectionStatus() == INetworkCtrlObserver.EConnType.Wifi);
        for (ECodecType codec : ECodecType.values()) {
            if (codec.getMediaType() == EMediaType.Video) {
                if (connWifi) {
                    videoCodec = videoCodec || mSettingsCtrl.getBool(codec.getWifiSetting());
                } else {
                    videoCodec = videoCodec || mSettingsCtrl.getBool(codec.getCellSetting());
                }
            }
        }
        return aAccount != null && mSettingsCtrl.checkAppFeature(ESetting.FeatureVideo) && mSettingsCtrl.getBool(ESetting.VideoEnabled) && aAccount.getBool(EAccSetting.VideoEnabled) && videoCodec;
    }

    @Override
    public Map<IGuiKey, EGuiVisibility> getAccGuiVisibilities(Account aAccount) {
        // Visibilities come from the account's template as the settings controller resolves it.
        return mSettingsCtrl.getAccountTemplate(aAccount).getVisibilitiesForEdit();
    }

    @Override
    public int getVMCountForAllMwiSubscribedActiveAccounts() {
        // Sums NewVMCount over registered SIP accounts that subscribe to MWI, report a count of 0
        // or more and have a non-empty voicemail number. Example: counts 3, -1 and 2, with all
        // else passing, give 3 + 2 = 5; the -1 is skipped.
        int newVM = 0;
        for (Account account : getActiveAccounts(EAccountType.Sip)) {
            newVM = (account.getBool(EAccSetting.MwiSubscription) &&
                    account.getInt(EAccSetting.NewVMCount) > -1 &&
                    account.getStr(EAccSetting.VMNumber) != null &&
                    account.getStr(EAccSetting.VMNumber).length() > 0) ? (newVM + account.getInt(EAccSetting.NewVMCount)) : (newVM);
        }
        return newVM;
    }

    @Override
    public int getUnsolicitedVMCountForAllActiveAccounts() {
        // Same sum as getVMCountForAllMwiSubscribedActiveAccounts but without the MwiSubscription
        // requirement.
        int newVM = 0;
        for (Account account : getActiveAccounts(EAccountType.Sip)) {
            newVM = (account.getInt(EAccSetting.NewVMCount) > -1 &&
                    account.getStr(EAccSetting.VMNumber) != null &&
                    account.getStr(EAccSetting.VMNumber).length() > 0) ? (newVM + account.getInt(EAccSetting.NewVMCount)) : (newVM);
        }
        return newVM;
    }

    @Override
    public boolean isThereUnsolicitedVMForActiveAccounts() {
        // Becomes true once any registered SIP account with a non-empty voicemail number has a
        // positive NewVMCount, or an MwiWaitingMsg equal, ignoring case, to the localized tYes
        // string or to yes. Once true it stays true for the rest of the loop.
        boolean isThereUnsolicitedVM = false;

        for (Account account : getActiveAccounts(EAccountType.Sip)) {
            isThereUnsolicitedVM = ((account.getInt(EAccSetting.NewVMCount) > 0 || account.getStr(EAccSetting.MwiWaitingMsg).equalsIgnoreCase(Utils.getResourceString("tYes")) || account.getStr(EAccSetting.MwiWaitingMsg).equalsIgnoreCase("yes")) &&
                    account.getStr(EAccSetting.VMNumber) != null &&
                    account.getStr(EAccSetting.VMNumber).length() > 0) ? true : isThereUnsolicitedVM;
        }
        return isThereUnsolicitedVM;
    }

    @Override
    public boolean isThereVMForActiveAccounts() {
        // Same test as isThereUnsolicitedVMForActiveAccounts, but only accounts with
        // MwiSubscription set count.
        boolean isThereVM = false;

        for (Account account : getActiveAccounts(EAccountType.Sip)) {
            isThereVM = (account.getBool(EAccSetting.MwiSubscription) &&
                    (account.getInt(EAccSetting.NewVMCount) > 0 ||
                    account.getStr(EAccSetting.MwiWaitingMsg).equalsIgnoreCase(Utils.getResourceString("tYes")) ||
                    account.getStr(EAccSetting.MwiWaitingMsg).equalsIgnoreCase("yes")) &&
                    account.getStr(EAccSetting.VMNumber) != null &&
                    account.getStr(EAccSetting.VMNumber).length() > 0) ? true : isThereVM;
        }
        return isThereVM;
    }

    @Override
    public void onMwiChange(VoiceMail aVoiceMail) {
        Log.d(THIS_FILE, "onMwiChange: " + aVoiceMail._newMessageCount);
        String accountNickname = aVoiceMail.getAccountNickname();
        // The voicemail carries the account nickname, which is passed to the persister lookup. The
        // three MWI fields are written and saved before observers are told; an unknown account is
        // logged and no event fires.
        Account account = mAccountsPersister.getAccount(accountNickname);

        if (account != null) {
            account.set(EAccSetting.NewVMCount, aVoiceMail.getNewMessageCount());
            account.set(EAccSetting.SavedVMCount, aVoiceMail.getSavedMessageCount());
            account.set(EAccSetting.MwiWaitingMsg, aVoiceMail.getMwiWaitingMsg());
            mAccountsPersister.updateAccount(account);
        } else {
            Log.e(THIS_FILE, "onMwiChange - account \"" + accountNickname + "\" not found!");
            return;
        }

        fireOnAccountVMNumberChanged(aVoiceMail);
    }

    private void sortAccounts(List<Account> aAccounts) {
        // Sorts in place by account type in the enum's declaration order. Collections.sort is
        // stable, so accounts of the same type keep the persister's order; a pair with a null
        // account or null type compares as equal.
        Collections.sort(aAccounts, new Comparator<Account>() {
            @Override
            public int compare(Account lhs, Account rhs) {
                // order by account type
                if (lhs != null && rhs != null && lhs.getType() != null && rhs.getType() != null) {
                    return lhs.getType().compareTo(rhs.getType());
                }
                return 0;
            }
        });
    }

    private void attachSettingsObserver() {
        // onSettingsChanged receives changes from these three groups: account data, global
        // settings and BroadWorksData.
        List<ESettingGroup> groups = new ArrayList<ESettingGroup>();
        groups.add(ESettingGroup.AccountsData);
        groups.add(ESettingGroup.GlobalSettings);
        groups.add(ESettingGroup.BroadWorksData);
        mSettingsCtrl.attachObserver(this, groups.toArray(new ESettingGroup[groups.size()]));
    }

    private void detachSettingsObserver() {
        mSettingsCtrl.detachObserver(this);
    }

    private EAccountResult enableAccountInternal(Account aAccount) {
        Log.d(THIS_FILE, "enableAccountInternal() - account.Nickname = " + aAccount.getStr(EAccSetting.Nickname));

        // A missing mandatory field fails the enable unless the account is SIP, the missing field
        // is Password and AllowEmptySIPPassword is on. Example: a SIP account without a password
        // passes this check when the setting is on. An XMPP account without a password fails with
        // EmptyMandatoryField, whose detail names the field.
        EAccSetting notSetMandatoryField = aAccount.getMissingMandatoryField();
        boolean allowEmptyPassword = mSettingsCtrl.getBool(ESetting.AllowEmptySIPPassword);

        if (notSetMandatoryField != null && (aAccount.getType() != EAccountType.Sip || notSetMandatoryField != EAccSetting.Password || !allowEmptyPassword)) {
            EAccountResult.EmptyMandatoryField.setResultDetails(notSetMandatoryField);
            disableAccountInternal(aAccount);
            return EAccountResult.EmptyMandatoryField;
        }

        // Another enabled account that isMatching this one makes the enable fail with
        // NotUniqueUserDomain; this account is disabled and saved first, so it is not left
        // half-enabled.
        for (Account iter_account : mAccountsPersister.getAccounts()) {
            if (iter_account.isEnabled() &&
                    iter_account.getId() != aAccount.getId() &&
                    iter_account.isMatching(aAccount)) {
                disableAccountInternal(aAccount);
                return EAccountResult.NotUniqueUserDomain;
            }
        }

        // The account is marked enabled before the license check; a failed check undoes this
        // through disableAccountInternal.
        aAccount.enable();

        ILicenseCtrlActions licenseCtrlEvents = (ILicenseCtrlActions) mController.getLicenseCtrl().getEvents();

        String socketErrorDetail = "";

        if (licenseCtrlEvents.isLicensed(ELicenseType.eBaseLicense)) {

            if (aAccount.getType() == EAccountType.Sip) {
                // A negative return from loginAccount is logged. Only -5 and -3 set
                // RegistrationFailed with a resource-string detail, and genbandEnabled() picks
                // which string -5 uses. The method still returns Success in these cases, so
                // callers see the failure through the account status and message.
                int loginAccount_ret = mRegManager.loginAccount(aAccount);

                if (loginAccount_ret < 0) {
                    Log.e(THIS_FILE, "enableAccountInternal() - loginAcocunt in registeration manager failed: " + loginAccount_ret);
                }

                if (loginAccount_ret == -5) {
                    socketErrorDetail = (mSettingsCtrl.genbandEnabled()) ? Utils.getResourceString("tCellDataConnectionIsNotEnabledGenband") : Utils.getResourceString("tCellDataConnectionIsNotEnabled");
                    aAccount.setAccountStatus(EAccountStatus.RegistrationFailed);
                } else if (loginAccount_ret == -3) {
                    socketErrorDetail = Utils.getResourceString("tThereIsNoDataChannel");
                    aAccount.setAccountStatus(EAccountStatus.RegistrationFailed);
                }
            } else if (aAccount.getType() == EAccountType.Xmpp) {
                // XMPP accounts are connected rather than logged in; any other account type is
                // only marked enabled.
                SipStackManager.getInstance().getRegistrationManager().connectXmppAcc(aAccount);
            }

            // The error code is reset, and the message is set to the login detail (empty unless -5
            // or -3 was seen), before status observers are told.
            aAccount.setRegistrationErrorCode(0);
            aAccount.setRegistrationErrorMessage(socketErrorDetail);
            fireOnAccountStatusChanged(aAccount);
            return EAccountResult.Success;
        } else {
            // Without the base license the account is disabled and saved, and LicenseCheckFailed
            // is returned.
            disableAccountInternal(aAccount);
            return EAccountResult.LicenseCheckFailed;
        }
    }

    private void disableAccountInternal(Account aAccount) {
        Log.d(THIS_FILE, "disableAccount() accountNickname==" + aAccount.getStr(EAccSetting.Nickname));

        // changing status of the account
        aAccount.disable();
        // The disabled state is saved before the logout. The error fields are then cleared and
        // status observers told. Every failure path of enableAccountInternal relies on this to
        // undo the enable.
        mAccountsPersister.updateAccount(aAccount);

        disableAccountInSuaInterface(aAccount);

        // no errors now
        aAccount.setRegistrationErrorCode(0);
        aAccount.setRegistrationErrorMessage("");

        fireOnAccountStatusChanged(aAccount);
    }

    private void disableAccountInSuaInterface(Account aAccount) {
        // The nickname identifies the registration to the stack; types other than SIP and XMPP
        // have nothing to tear down.
        if (aAccount.getType() == EAccountType.Sip) {
            mRegManager.logoutAccount(aAccount.getStr(EAccSetting.Nickname));
        } else if (aAccount.getType() == EAccountType.Xmpp) {
            mRegManager.disconnectXmppAcc(aAccount.getStr(EAccSetting.Nickname));
        }
    }

    private void fireOnAccountsChanged(final AccountsChangeInfo changes) {
        notifyObserver(new INotificationAction<IAccountsCtrlObserver>() {
            @Override
            public void execute(IAccountsCtrlObserver observer) {
                observer.onAccountsChanged(changes);
            }
        });
    }

    private void fireOnPrimaryAccountChanged(final Account newPrimaryAccount) {
        // A null primary account produces no event.
        if (newPrimaryAccount != null) {
            notifyObserver(new INotificationAction<IAccountsCtrlObserver>() {
                @Override
                public void execute(IAccountsCtrlObserver observer) {
                    observer.onPrimaryAccountChanged(newPrimaryAccount);
                }
            });
        }
    }

    private void fireOnAccountStatusChanged(final Account aAccount) {
        notifyObserver(new INotificationAction<IAccountsCtrlObserver>() {
            @Override
            public void execute(IAccountsCtrlObserver observer) {
                observer.onAccountStatusChanged(aAccount);
            }
        });
    }

    private void fireOnAccountVMNumberChanged(final VoiceMail aVoiceMail) {
        notifyObserver(new INotificationAction<IAccountsCtrlObserver>() {
            @Override
            public void execute(IAccountsCtrlObserver observer) {
                observer.onAccountVMNumberChanged(aVoiceMail);
            }
        });
    }

    private boolean isAccountSettingChanged(Set<ESetting> aChangedSettings) {
        // True if any setting of the AccountsData group is among the changed ones.
        for (ESetting setting : mSettingsCtrl.getSettingsByGroup(ESettingGroup.AccountsData)) {
            if (aChangedSettings.contains(setting))
                return true;
        }
        return false;
    }

    @Override
    public void onSettingsChanged(Set<ESetting> aChangedSettings) {
        // Joins the changed setting names with a comma and a space for the log, e.g. A, B, C.
        String changedSettingsTxt = "";
        for (ESetting es : aChangedSettings) {
            if (!changedSettingsTxt.equals("")) {
                changedSettingsTxt += ", ";
            }
            changedSettingsTxt += es.getName();
        }
        Log.d(THIS_FILE, "Changed account settings: " + changedSettingsTxt);

        // The three branches are exclusive and checked in this order. Any account-data change
        // reloads all accounts and reinitialises. Otherwise an ImPresence change toggles
        // presence-capable accounts. Otherwise a playback or QoS change only reinitialises the
        // stack. The credential block after them runs whichever branch was taken.
        if (isAccountSettingChanged(aChangedSettings)) {
            Log.d(THIS_FILE, "Account settings changed in application upgrade process or during provisioning.");
            // reInit runs after the reload so the stack is rebuilt against the reloaded accounts;
            // events fire only if the reload reported changes.
            AccountsChangeInfo info = mAccountsPersister.reloadAccounts();

            reInit();

            if (info.hasChanges()) {
                fireOnAccountsChanged(info);
            }

            if (info.isPrimaryAccountChanged()) {
                fireOnPrimaryAccountChanged(mAccountsPersister.getPrimaryAccount());
            }
        } else if (aChangedSettings.contains(ESetting.ImPresence)) {
            boolean isImPresenceEnabled = mSettingsCtrl.getBool(ESetting.ImPresence);
            Log.d(THIS_FILE, "ImPresence is now " + isImPresenceEnabled);
            if (!isImPresenceEnabled) {
                // Turning presence off builds an offline presence with an empty note for each
                // enabled account and publishes it unless FeaturePassivePresence is on. XMPP
                // accounts are also disabled and flagged EnabledBefore, so the on path can bring
                // them back. Other accounts publish offline only if IsIMPresence is set.
                for (Account account : mAccountsPersister.getAccounts()) {
                    if (account.isEnabled()) {
                        Presence p = new Presence(null, null);
                        p.setStatus(EPresenceStatus.eOffline);
                        p.setPresenceNote("");

                        if (account.getType() == EAccountType.Xmpp) {
                            if (!mSettingsCtrl.getBool(ESetting.FeaturePassivePresence)) {
                                mController.getPresenceCtrl().getEvents().updatePresence(p, false);
                            }
                            disableAccount(account);
                            account.set(EAccSetting.EnabledBefore, true);
                        } else if (account.getBool(EAccSetting.IsIMPresence)) {
                            if (!mSettingsCtrl.getBool(ESetting.FeaturePassivePresence)) {
                                mController.getPresenceCtrl().getEvents().updatePresence(p, false);
                            }
                        }
                    }
                }
            } else {
                // Turning presence on uses eConnected when genbandEnabled() holds, otherwise
                // eAvailable. Only accounts that are disabled but flagged EnabledBefore are
                // touched.
                for (Account account : mAccountsPersister.getAccounts()) {
                    EPresenceStatus status;

                    if (mSettingsCtrl.genbandEnabled()) {
                        status = EPresenceStatus.eConnected;
                    } else {
                        status = EPresenceStatus.eAvailable;
                    }

                    Presence p = mController.getPresenceCtrl().getEvents().getPresenceFromSettings(status);
                    if (!account.isEnabled() && account.getBool(EAccSetting.EnabledBefore)) {
                        if (account.getType() == EAccountType.Xmpp) {
                            // The XMPP account is enabled through enableAccount, which works on
                            // the stored instance by id. If it is already connected, the presence
                            // is published at once; otherwise the retry counter is reset and
                            // startAccountAndPresenceUpdateProcess polls until a connection
                            // appears.
                            account.enable();
                            account.set(EAccSetting.EnabledBefore, true);

                            enableAccount(account);
                            if (SipStackManager.getInstance().getRegistrationManager().isConnected(account.getStr(EAccSetting.Nickname))) {
                                if (!mSettingsCtrl.getBool(ESetting.FeaturePassivePresence)) {
                                    mController.getPresenceCtrl().getEvents().updatePresence(p, false);
                                }
                            } else {
                                // connect xmpp accounts
                                mPresenceUpdateCounter = 0;
                                startAccountAndPresenceUpdateProcess();
                            }
                        } else {
                            // Non-XMPP accounts are not re-enabled here; they only publish
                            // presence when IsIMPresence is set.
                            if (account.getBool(EAccSetting.IsIMPresence)) {
                                if (!mSettingsCtrl.getBool(ESetting.FeaturePassivePresence)) {
                                    mController.getPresenceCtrl().getEvents().updatePresence(p, false);
                                }
                            }
                        }
                    }
                }
            }
        } else if (aChangedSettings.contains(ESetting.PlaybackStream) ||
                aChangedSettings.contains(ESetting.QosRtpDscpValue) ||
                aChangedSettings.contains(ESetting.QosSipDscpValue) ||
                aChangedSettings.contains(ESetting.Qos)) {

            // Playback stream and QoS values take effect by reinitialising the stack; a failure is
            // only logged.
            try {
                SipStackManager.getInstance().reInitialize();
            } catch (StackInitException e) {
                Log.e(THIS_FILE, "StackInitException!!!", e);
            }
        }
        if (mSettingsCtrl.isBroadworksEnabled()) {
            String username = "";
            String password = "";
            boolean getAccount = false;
            // Credentials are refreshed only when the Xsi user name or password itself changed.
            // Both Xsi values must be non-empty to be used; otherwise the stored provisioning user
            // name and password are taken. Example: an Xsi user set with an empty Xsi password
            // selects the stored provisioning pair.
            if (aChangedSettings.contains(ESetting.BroadWorksXsiUsername) ||
                aChangedSettings.contains(ESetting.BroadWorksXsiPassword)) {
                getAccount = true;
                if (!TextUtils.isEmpty(mSettingsCtrl.getStr(ESetting.BroadWorksXsiUsername)) && !TextUtils.isEmpty(mSettingsCtrl.getStr(ESetting.BroadWorksXsiPassword))) {
                    username = mSettingsCtrl.getStr(ESetting.BroadWorksXsiUsername);
                    password = mSettingsCtrl.getStr(ESetting.BroadWorksXsiPassword);
                } else {
                    username = mSettingsCtrl.getStr(ESetting.StoredProvisioningUsername);
                    password = mSettingsCtrl.getStr(ESetting.StoredProvisioningPassword);
                }
            }

            if (getAccount) {
                try {
                    // The chosen credentials are written into the account from
                    // getBroadWorksAccount and saved through changeAccount; a BroadWorksException
                    // is only logged at info level.
                    Account account = mSettingsCtrl.getBroadWorksAccount();
                    account.set(EAccSetting.BwUserName, username);
                    account.set(EAccSetting.BwPassword, password);
                    changeAccount(account, true);
                } catch (BroadWorksException e) {
                    Log.i(THIS_FILE, e.getMessage());
                }
            }
        }
    }

    @Override
    public void onAccountStatusChanged(Account aAccount, EAccountStatus aStatus, int aMWIsize, int aErrorCode, String aErrorMessage) {
        Log.d(THIS_FILE, "onAccountStatusChanged() - "
                + " accountNickname=" + aAccount.getStr(EAccSetting.UserName)
                + " " + aAccount.getStr(EAccSetting.Nickname)
                + "; oldAccountStatus=" + aAccount.getAccountStatus()
                + "; newAccountStatus=" + aStatus
                + "; errorCode=" + aErrorCode
                + "; errorMessage=" + aErrorMessage);

        Account internalAccount;

        // Updates go to the persister's instance found by id, while the checks and flag changes
        // below use the object passed in. An unknown id is logged and ignored.
        internalAccount = mAccountsPersister.getAccount(aAccount.getId());

        if (internalAccount == null) {
            Log.e(THIS_FILE, "onAccountStatusChanged() - internal account instance not found ( nickname: " + aAccount.getStr(EAccSetting.Nickname) + ", id: " + aAccount.getId() + " )");
            return;
        }

        // A status other than Unregistered that arrives for an account whose passed-in status is
        // already Deregistered is dropped, so a registration finishing after a deregister cannot
        // revive it.
        if (aAccount.getAccountStatus() == EAccountStatus.Deregistered && aStatus != EAccountStatus.Unregistered) {
            //Race condition. Register happened after deregister
            Log.e(THIS_FILE, "onAccountStatusChanged() - race condition. Register happened after deregister. Ignore it");
            return;
        }

        // A callback that would flip the enabled state is rejected, since enabling and disabling
        // go through enableAccount and disableAccount; Deregistered is the one status allowed to
        // make that change here.
        boolean wasEnabled = internalAccount.getAccountStatus().isEnabled();
        boolean isNewStatusEnabled = aStatus.isEnabled();
        // a Deregistered status is processed even if it changes the enabled state
        if (wasEnabled != isNewStatusEnabled && aStatus != EAccountStatus.Deregistered) {
            Log.e(THIS_FILE, "onAccountStatusChanged() - this case is not expected"
                    + ", accountNickname=" + aAccount.getStr(EAccSetting.Nickname)
                    + "; oldAccountStatus=" + aAccount.getAccountStatus()
                    + ", newAccountStatus=" + aStatus
                    + " ;Changing status from Enabled to Disabled (and vice versa) should not be done calling this f-on");
            return;
        }

        // With account points on for Branded or Provisioned templates, a registered state starts
        // an asynchronous points fetch, and any other state clears Points, saves it and notifies
        // at once.
        if (mSettingsCtrl.getBool(ESetting.FeatureAccountPoints) &&
                ((aAccount.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Branded) ||
                        (aAccount.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Provisioned))) {
            if (aStatus == EAccountStatus.Registered || aStatus == EAccountStatus.RegisteredOutboundOnly) {
                Log.d(THIS_FILE, "onAccountStatusChanged() - scheduleAccountForPointsUpdate");
                updateAccountPoints(aAccount);
            } else {
                // If the account is no longer registered then remove the points from display.
                internalAccount.set(EAccSetting.Points, "");
                AccountsChangeInfo info = mAccountsPersister.updateAccount(internalAccount);
                fireOnAccountsChanged(info);
            }
        }

        if (aStatus == EAccountStatus.Registered) {
            // SeenRegistered is set and saved once, on the first successful registration; the 408
            // handling below relies on it to recognise an account that never registered.
            if (aAccount.getBool(EAccSetting.SeenRegistered) == false) {
                aAccount.set(EAccSetting.SeenRegistered, true);
                changeAccount(aAccount, false);
            }

            // When push is both a feature and currently registered, the push-server registration
            // is renewed on every successful account registration.
            if (mSettingsCtrl.getBool(ESetting.FeaturePush) &&
                    mSettingsCtrl.getBool(ESetting.PushRegistered)) {
                mController.getPushCtrl().getEvents().registerToPushServer(false);
            }

            if (mSettingsCtrl.genbandEnabled()) {
            }

            if (mSettingsCtrl.isBroadworksEnabled()) {
                // Unlike onSettingsChanged, the fallback here uses the current provisioning user
                // name and password, not the stored ones, and applies when either Xsi value is
                // empty. After saving, all BroadWorks service data is reloaded.
                String username = mSettingsCtrl.getStr(ESetting.BroadWorksXsiUsername);
                String password = mSettingsCtrl.getStr(ESetting.BroadWorksXsiPassword);
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    username = mSettingsCtrl.getStr(ESetting.ProvisioningUsername);
                    password = mSettingsCtrl.getStr(ESetting.ProvisioningPassword);
                }
                if (username != null && password != null) {
                    try {
                        Account account = mSettingsCtrl.getBroadWorksAccount();
                        account.set(EAccSetting.BwUserName, username);
                        account.set(EAccSetting.BwPassword, password);
                        changeAccount(account, true);
                        mController.getBWServiceMgtCtrl().getEvents().reloadAllBroadWorksData();
                    } catch (BroadWorksException e) {
                        Log.i(THIS_FILE, e.getMessage());
                    }
                }
            }
        }

        if (aStatus == EAccountStatus.RegistrationFailed) {
            // A 403 with SingleReg on turns SingleReg off and saves it, so a later attempt runs
            // without it; the account is not disabled here.
            if (aErrorCode == 403 && aAccount.getBool(EAccSetting.SingleReg)) {
                aAccount.set(EAccSetting.SingleReg, false);
                changeAccount(aAccount, false);
                Log.d(THIS_FILE, "Trying with single register off before disabling account");
            }

            // A 408 on an account never seen registered turns off GlobalIP when getConnectionType
            // returns 4, or GlobalIP3G for any other non-zero type; type 0 changes nothing. Each
            // flag is cleared and saved only if it was set.
            if (aErrorCode == 408 && aAccount.getBool(EAccSetting.SeenRegistered) == false) {
                int connType = mRegManager.getConnectionType();
                if (connType == 4) { /* WiFi */
                    if (aAccount.getBool(EAccSetting.GlobalIP)) {
                        aAccount.set(EAccSetting.GlobalIP, false);
                        changeAccount(aAccount, false);
                    }
                }
                else if (connType != 0) { /* CELL, not UNKOWN */
                    if (aAccount.getBool(EAccSetting.GlobalIP3G)) {
                        aAccount.set(EAccSetting.GlobalIP3G, false);
                        changeAccount(aAccount, false);
                    }
                }
            }
        }

        // The status and raw code are stored on the internal instance, and the stored message is
        // what Utils.getResourceStringForSDK returns for the code and raw text.
        internalAccount.setAccountStatus(aStatus);
        internalAccount.setRegistrationErrorCode(aErrorCode);
        Log.e(THIS_FILE, "raw error1: " + aErrorCode+"|"+aErrorMessage);

        // Add customized error message from Application strings.
        String errorMessage = Utils.getResourceStringForSDK(aErrorCode, aErrorMessage);
        Log.e(THIS_FILE, "raw error2: " + errorMessage);

        internalAccount.setRegistrationErrorMessage(errorMessage);


        if (aStatus == EAccountStatus.Registered) {
            // Account is just registered, no unread messages
            internalAccount.set(EAccSetting.NewVMCount, 0);
            internalAccount.set(EAccSetting.SavedVMCount, 0);
            internalAccount.set(EAccSetting.MwiWaitingMsg, "");
        }

        // Saving after all fields are set makes the status event and any primary-account change
        // reflect the final state.
        AccountsChangeInfo info = mAccountsPersister.updateAccount(internalAccount);

        fireOnAccountStatusChanged(internalAccount);

        if (info.isPrimaryAccountChanged()) {
            fireOnPrimaryAccountChanged(mAccountsPersister.getPrimaryAccount());
        }
    }

    @Override
    public IAccountsCtrlActions getEvents() {
        return this;
    }

    /**
     * Posts to the PhytterBalanceUrl setting with 10-second connect and read timeouts and returns
     * the balance as a decimal string, or an empty string on any failure. It blocks on the
     * network, so it is called from the background work of UpdateAccountPointsAsyncTask.
     */
    public String getPhytterPoints(String aAmeId, String aLabel) {
        String phytterServerUrl = mSettingsCtrl.getStr(ESetting.PhytterBalanceUrl);
        Log.d(THIS_FILE, "getPhytterPoints() called, Phytter server URL = " + phytterServerUrl);

        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        HttpClient httpClient = Factories.getHttpClientFactory().newHttpClient(httpParams);
        // For the build type that Utils checks here, the same 10-second timeouts are also set
        // directly on the client's own parameters.
        if (Utils.isGoodDynamicsBuild()) {
            httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
            httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
        }

        InputStream inputStream;
        String ret = "";
        int statusCode;
        try {
            HttpPost httpPost = new HttpPost(phytterServerUrl);
            // The username and password form fields, encoded as UTF-8, are sent only when aAmeId
            // is non-empty; otherwise the POST has no body.
            if (aAmeId != null && !aAmeId.equals("")) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("username", aAmeId));
                nameValuePairs.add(new BasicNameValuePair("password", aLabel));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            }

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            inputStream = httpEntity.getContent();
            statusCode = httpResponse.getStatusLine().getStatusCode();
        } catch (Exception e) {
            // Any failure to build, send or receive the request returns the empty string.
            Log.e(THIS_FILE, "getPhytterPoints() - Error performing HTTP post request", e);
            return ret;
        }

        // A status other than 200 closes the response stream and returns the empty string.
        if (statusCode != 200) {
            Log.e(THIS_FILE, "getPhytterPoints() - Unable to connect to server, status code = " + statusCode);
            Utils.closeQuietly(inputStream);
            return ret;
        }

        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
            String line = bufferedReader.readLine();
            // Only the first line of the body is used, and it must parse as an int; re-formatting
            // normalises it, e.g. 0042 becomes 42. A non-number, an empty body (readLine gives
            // null, which parseInt rejects) or a read error leaves the empty string.
            ret = Integer.toString(Integer.parseInt(line));
        } catch (IOException e) {
            Log.e(THIS_FILE, "getPhytterPoints - Error reading phytter points balance form server", e);
        } catch (NumberFormatException e) {
            Log.e(THIS_FILE, "getPhytterPoints - Eror parsing phytter points to integer", e);
        } finally {
            Utils.closeQuietly(inputStream);
        }
        Log.d(THIS_FILE, "getPhytterPoints() result = " + ret);
        return ret;
    }

    /**
     * Publishes an online presence once some account can carry it; otherwise it retries while an
     * enabled XMPP account is still connecting.
     */
    private void startAccountAndPresenceUpdateProcess() {
        // now try to get presence
        Presence.EPresenceStatus status = EPresenceStatus.eUnknown;

        try {
            // If the presence controller throws, the status stays eUnknown and the scan below
            // still runs.
            status = mController.getPresenceCtrl().getEvents().getPresence().getStatus();
        } catch (Exception e) {
        } // model not ready

        // presence only needs updating while it is still unknown or offline
        boolean presenceOk = false;
        boolean waitForXmpp = false;
        if (status == EPresenceStatus.eUnknown || status == EPresenceStatus.eOffline) {
            // Enabled accounts are scanned in persister order. The first connected XMPP account,
            // or the first non-XMPP account with IsIMPresence, settles it; an XMPP account still
            // connecting sets waitForXmpp and the scan moves on.
            for (Account iterAccount : mAccountsPersister.getAccounts()) {
                if (iterAccount.isEnabled()) {
                    if (iterAccount.getType() == EAccountType.Xmpp) {
                        // HERE WE WAIT TO AT LEAST ONE XMPP ACCOUNT TO BE
                        // REGISTERED/UPDATED PRESENCE STATUS
                        if (!SipStackManager.getInstance().getRegistrationManager().isConnected(iterAccount.getStr(EAccSetting.Nickname))) {
                            waitForXmpp = true;
                            continue;
                        }
                        presenceOk = true;
                        break;
                    } else {
                        // HERE WE WAIT TO AT LEAST ONE OF AVAILABLE ACCOUNTS TO BE REGISTERED/UPDATE PRESENCE STATUS
                        if (iterAccount.getBool(EAccSetting.IsIMPresence)) {
                            presenceOk = true;
                            break;
                        }
                    }
                }
            }
        }

        if (presenceOk) {
            EPresenceStatus newPresence;
            // Online presence is eConnected when genbandEnabled() holds, else eAvailable, and it
            // is not published when FeaturePassivePresence is on.
            if (mSettingsCtrl.genbandEnabled()) {
                newPresence = EPresenceStatus.eConnected;
            } else {
                newPresence = EPresenceStatus.eAvailable;
            }
            Presence p = mController.getPresenceCtrl().getEvents().getPresenceFromSettings(newPresence);

            if (!mSettingsCtrl.getBool(ESetting.FeaturePassivePresence)) {
                mController.getPresenceCtrl().getEvents().updatePresence(p, false);
            }
        } else {
            if (waitForXmpp) {
                // Retries use a growing delay of counter times 500 ms: 500, 1000 and so on up to
                // 5000 ms for the tenth, about 27.5 s in total, after which the method only logs.
                // No retry is scheduled when no XMPP account is pending, or when presence is
                // already neither unknown nor offline.
                mPresenceUpdateCounter++;
                if (mPresenceUpdateCounter <= 10) {
                    mPresenceUpdateHandler.postDelayed(mAccountAndPresenceUpdateRunnable, mPresenceUpdateCounter * 500);
                }
                else {
                    Log.d(THIS_FILE, "Unable to update presence after 10 attempts");
                }
            }
        }
    }

    @Override
    public boolean getInBatterySaver() { return mInBatterySaverMode; }

    @Override
    public void updateBatterySaverStatus() {
        // Enters saver mode when its conditions hold with the screen taken into account; otherwise
        // it leaves saver mode only if the mode is on and mAppIsInBackground says the app is in
        // the foreground.
        if (shouldGoToBatterySaverMode(false)) {
            enterBatterySaver(false);
        } else if (mInBatterySaverMode && !mAppIsInBackground) {
            exitBatterySaver();
        }
    }

    @Override
    public void enterBatterySaver(final boolean force) {
        Log.d(THIS_FILE, "enterBatterySaver");

        // The app is recorded as backgrounded at once, before the deferred work runs.
        mAppIsInBackground = true;

        long now = (new Date()).getTime();
        // Requests are spaced 5000 ms from the previous enter or exit. Example: a last action at
        // 10000 ms and now 12000 give a 3000 ms delay; now 16000 gives max(0, -1000) = 0. Pending
        // posts are then cleared, so a quick enter-then-exit pair runs only the exit.
        long delay = Math.max(0, mLastBatterySaverAction + 5000 - now);
        mLastBatterySaverAction = now;

        mBatterySaverHandler.removeCallbacksAndMessages(null);
        mBatterySaverHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(THIS_FILE, "enterBatterySaver: Unregister");
                // force skips the screen check, since shouldGoToBatterySaverMode(true) ignores it.
                if (shouldGoToBatterySaverMode(force)) {
                    mEnteringBatterySaverMode = true;
                }
                unsubscribeAllGenbandFriends(force);
                // If any stored account is already Deregistered, the deferred task ends here,
                // after the friend unsubscribe but without logging any account out.
                for (Account ac : mAccountsPersister.getAccounts()) {
                    if (ac.getAccountStatus() == EAccountStatus.Deregistered)
                        return;
                }
                unregisterAccounts(force);
            }
        }, delay);
    }

    @Override
    public void exitBatterySaver() {
        Log.d(THIS_FILE, "exitBatterySaver");
        mAppIsInBackground = false;

        long now = (new Date()).getTime();
        // Uses the same 5000 ms spacing and shares mLastBatterySaverAction with enterBatterySaver.
        long delay = Math.max(0, mLastBatterySaverAction + 5000 - now);
        mLastBatterySaverAction = now;

        mBatterySaverHandler.removeCallbacksAndMessages(null);
        mBatterySaverHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(THIS_FILE, "exitBatterySaver: Register");
                // Accounts are logged back in before friends are re-subscribed.
                mEnteringBatterySaverMode = false;
                registerAccounts();
                subscribeAllGenbandFriends();
            }
        }, delay);
    }

    private void registerAccounts() {
        synchronized (mBatterySaverLock) {
            Log.d(THIS_FILE, "registerAccounts");
            // If the stack reports a global deregistration, only the flag is cleared and no
            // account is logged in.
            if (SipStackManager.getInstance().getRegistrationManager().getIsDeregistered()) {
                mInBatterySaverMode = false;
            } else {
                EBatterySaverMode batterySaver = (EBatterySaverMode) mSettingsCtrl.getEnum(ESetting.BatterySaver, EBatterySaverMode.class);
                // Login happens when accounts were logged out for saving, or when the BatterySaver
                // setting is Always or MobileNetwork. Cancelling the timer first drops any pending
                // background logout, and unregisterAccounts replaces the cancelled Timer before
                // its next use.
                if (mInBatterySaverMode || batterySaver == EBatterySaverMode.Always || batterySaver == EBatterySaverMode.MobileNetwork) {
                    Log.d(THIS_FILE, "registerAccounts: Login all accounts");
                    mBatterySaverTimer.cancel();
                    mInBatterySaverMode = false;
                    SipStackManager.getInstance().getRegistrationManager().loginAllActive();
                }
            }
        }
    }

    private void unregisterAccounts(final boolean force) {
        synchronized (mBatterySaverLock) {
            Log.d(THIS_FILE, "unregisterAccounts");
            // An immediate logout happens if the checks pass now. A fresh Timer then schedules the
            // same check 3000 ms later on its own thread, under the same lock, so it cannot
            // overlap registerAccounts.
            if (checkForUnregisterAccounts(force)) {
                Log.d(THIS_FILE, "unregisterAccounts: Logout all accounts");
                mInBatterySaverMode = true;
                SipStackManager.getInstance().getRegistrationManager().logoutAllActive();
            }
            mBatterySaverTimer.cancel();
            mBatterySaverTimer = new Timer();
            mBatterySaverTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (mBatterySaverLock) {
                        Log.d(THIS_FILE, "unregisterAccounts (Background Thread)");
                        if (checkForUnregisterAccounts(force)) {
                            // The delayed logout runs only if every enabled SIP account reports
                            // registered; with no enabled SIP accounts, allRegistered stays true
                            // and it logs out as well.
                            boolean allRegistered = true;
                            for (Account account : getEnabledAccounts(EAccountType.Sip)) {
                                allRegistered = allRegistered && account.isRegistered();
                                Log.d(THIS_FILE,"unregisterAccounts (Background Thread): Account: "+account.getStr(EAccSetting.AccountName)+" Registered:"+account.isRegistered());
                            }
                            if (allRegistered) {
                                Log.d(THIS_FILE, "unregisterAccounts (Background Thread): Logout all accounts");
                                mInBatterySaverMode = true;
                                SipStackManager.getInstance().getRegistrationManager().logoutAllActive();
                            }
                        }
                    }
                }
            }, 3 * 1000);
        }
    }

    /**
     * True when the setting is Always, or MobileNetwork with cell service ready, except while the
     * screen is on with the app in the foreground, unless ignoreScreenOn is set. If the network
     * controller throws, cell service counts as ready. Example: MobileNetwork, cell ready, screen
     * on, app in the foreground and ignoreScreenOn false give false; with ignoreScreenOn true the
     * result is true.
     */
    private boolean shouldGoToBatterySaverMode(boolean ignoreScreenOn) {
        EBatterySaverMode batterySaver = (EBatterySaverMode) mSettingsCtrl.getEnum(ESetting.BatterySaver, EBatterySaverMode.class);
        boolean cellServiceReady = true;
        try {
            cellServiceReady = mController.getNetworkCtrl().getEvents().isCellServiceReady();
        } catch (Exception e) {}

        return (batterySaver == EBatterySaverMode.Always || (batterySaver == EBatterySaverMode.MobileNetwork && cellServiceReady)) && !(!ignoreScreenOn && Utils.isScreenOn() && !ApplicationState.get().isBackground());
    }

    private boolean checkForUnregisterAccounts(boolean force) {
        boolean unregister = false;
        // Unregistering is allowed only when saver mode applies and there are neither calls nor an
        // incoming call. If the incoming-call query throws, it counts as none, and a null phone
        // events object gives a call count of 0.
        boolean battery_saver_on = shouldGoToBatterySaverMode(force);
        if (battery_saver_on) {
            boolean incomingCall = false;
            try {
                incomingCall = mController.getPhoneCtrl().getEvents().isIncomingCallInProgress();
            } catch (Exception e) {}
            int callCount = 0;
            if (mController.getPhoneCtrl().getEvents() != null) {
                callCount = mController.getPhoneCtrl().getEvents().getCallCount();
            }
            if (callCount == 0 && !incomingCall && battery_saver_on) {
                unregister = true;
            }
        }
        return unregister;
    }

    private void subscribeAllGenbandFriends() {
        if (mSettingsCtrl.genbandEnabled()) {
            IGenbandContactCtrlEvents genbandContactCtrlEvents = mController.getGenbandContactCtrl().getEvents();
            // Re-subscribes only when getAllFriendsUnsubscribedInBackground reports that a
            // background unsubscribe happened, which pairs this call with
            // unsubscribeAllGenbandFriends.
            if (genbandContactCtrlEvents.getAllFriendsUnsubscribedInBackground()) {
                Log.d(THIS_FILE,"subscribeAllGenbandFriends");
                genbandContactCtrlEvents.subscribeFriendList();
            }
        }
    }

    public void unsubscribeAllGenbandFriends(boolean force) {
        if (mSettingsCtrl.genbandEnabled()) {
            IGenbandContactCtrlEvents genbandContactCtrlEvents = mController.getGenbandContactCtrl().getEvents();
            // Skipped while friends are already recorded as unsubscribed; otherwise it
            // unsubscribes only when forced or when the app is in the background.
            if (!genbandContactCtrlEvents.getAllFriendsUnsubscribedInBackground() && (force || ApplicationState.get().isBackground())) {
                Log.d(THIS_FILE, "unsubscribeAllGenbandFriends");
                genbandContactCtrlEvents.unsubscribeFriendList(false);
            }
        }
    }

    @Override
    public void updateAccountPushState(Account aAccount, boolean active) {
        // Sets IsPushActive on the stored instance found by id and saves it;
        // getAccountsWithActivePush reads this flag.
        Account account = mAccountsPersister.getAccount(aAccount.getId());
        if (account != null) {
            account.set(EAccSetting.IsPushActive, active);
            mAccountsPersister.updateAccount(account);
        } else {
            Log.d(THIS_FILE, "updateAccountPushState - account \"" + aAccount.getStr(EAccSetting.Nickname) + "\" not found!");
        }
    }

    @Override
    public List<Account> getAccountsWithEnabledPWA() {
        Log.d(THIS_FILE, "getAccountsWithActivePWA() called.");
        List<Account> accounts = mAccountsPersister.getAccounts(new IAccountsFilter() {
            @Override
            public boolean pass(Account account) {
                // Enabled accounts with both the presence-watcher and personal-address-book flags
                // set.
                return account.isEnabled() &&
                       account.getBool(EAccSetting.GenbandAccEnablePresenceWatcher) &&
                       account.getBool(EAccSetting.GenbandAccEnablePersonalAddressBook);
            }
        });

        sortAccounts(accounts);
        return accounts;
    }

    @Override
    public IAccountsProvider getAccountsProvider() {
        // Creates one provider on first use and returns that same one afterwards; creating it
        // attaches it to this controller's observers.
        if (mAccountsProvider == null) {
            mAccountsProvider = new AccountsProvider();
        }
        return mAccountsProvider;
    }

    /**
     * Narrows this controller to filtered account reads plus accounts-changed and status-changed
     * events for its own observers; primary-account and voicemail events reach it but are not
     * passed on.
     */
    class AccountsProvider implements IAccountsCtrlObserver, IAccountsProvider, IObservable<IAccountsProviderObserver> {
        private SyncObservableDelegate<IAccountsProviderObserver> mObservableAdapter = new SyncObservableDelegate<IAccountsProviderObserver>();
        AccountsProvider() {
            // Attaching in the constructor means the provider gets events from creation until
            // onDestroyCtrl calls destroy.
            AccountsCtrl.this.attachObserver(this);
        }

        @Override
        public List<Account> getAccounts(IAccountsFilter aFilter) {
            // Delegates to the outer getAccounts, so the results come back sorted by type.
            return AccountsCtrl.this.getAccounts(aFilter);
        }
        
        void destroy() {
            AccountsCtrl.this.detachObserver(this);
        }

        @Override
        public void onPrimaryAccountChanged(Account newPrimaryAccount) {
        }

        @Override
        public void onAccountsChanged(final AccountsChangeInfo changes) {
            // Relays the change to the provider's own observers through mObservableAdapter.
            notifyObserver(new INotificationAction<IAccountsProviderObserver>() {
                @Override
                public void execute(IAccountsProviderObserver observer) {
                    observer.onAccountsChanged(changes);
                }
            });
        }

        @Override
        public void onAccountStatusChanged(final Account aAccount) {
            notifyObserver(new INotificationAction<IAccountsProviderObserver>() {
                @Override
                public void execute(IAccountsProviderObserver observer) {
                    observer.onAccountStatusChanged(aAccount);
                }
            });
        }

        @Override
        public void onAccountVMNumberChanged(final VoiceMail voiceMail) {
        }

        @Override
        public void attachObserver(IAccountsProviderObserver observer) {
            mObservableAdapter.attachObserver(observer);
        }

        @Override
        public void detachObserver(IAccountsProviderObserver observer) {
            mObservableAdapter.detachObserver(observer);
        }
        
        public void notifyObserver(INotificationAction<IAccountsProviderObserver> aAction) {
            mObservableAdapter.notifyObserver(aAction);
        }
    }

    private class UpdateAccountPointsAsyncTask extends AsyncTask<Account, Void, Account> {
        @Override
        protected Account doInBackground(Account... params) {
            // Runs on the AsyncTask worker thread, so the blocking HTTP call stays off the main
            // thread; when the fetch fails, an empty Points string is stored.
            Account account = params[0];
            String points = getPhytterPoints(account.getStr(EAccSetting.UserName), account.getStr(EAccSetting.Password));
            account.set(EAccSetting.Points, points);
            return account;
        }

        @Override
        protected void onPostExecute(Account aAccount) {
            // onPostExecute runs on the main thread, where the account's changes are applied,
            // saved and announced.
            aAccount.applyChanges();
            AccountsChangeInfo info = mAccountsPersister.updateAccount(aAccount);
            fireOnAccountsChanged(info);
        }
    }
}
