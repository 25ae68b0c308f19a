/*
 * Keeps the call history of a BroadWorks account in memory and serves it to the call-log screens
 * through ICommLogCtrlEvents. A load runs on a background thread: it fetches the entries with
 * BroadWorksConnectionManager, converts them, adds the account domain to bare numbers, sorts them
 * into allData, and then notifies observers on the main thread. The filter type decides whether
 * readers see allData or mFilteredData, which refreshCallList rebuilds from allData. A
 * provisioning login stores credentials and starts a load, a logout empties both lists, and the
 * BroadWorksEnabled setting attaches or detaches the account and provisioning observers while the
 * app runs.
 */
package com.lanvino.common.controller.commlog.broadworks;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.commlog.CallLogDataObject;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.commlog.ICommLogCtrlEvents;
import com.lanvino.common.controller.commlog.ICommLogCtrlObserver;
import com.lanvino.common.controller.commlog.local.LocalCallLogController;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.ContactIDPhoneNumberPair;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.broadworks.BroadWorksConnectionManager;
import com.lanvino.common.util.broadworks.BroadWorksException;
import com.lanvino.common.util.broadworks.BroadWorksObjectConversion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Acts as both the observable controller and its own events interface, so getEvents hands out this
 * same instance.
 */
public class BroadWorksCommLogController extends RCtrlBase<ICommLogCtrlObserver, ICommLogCtrlEvents> 
        implements IAccountsCtrlObserver, ICommLogCtrlEvents, IProvisioningCtrlObserver, ISettingsObserver {
    
    private Context mContext = null;
    private IController mController = null;
    /**
     * The list is synchronized for single calls only, so every loop over it locks allData by hand;
     * the loader replaces its contents while UI calls read it.
     */
    private List<CallLogDataObject> allData = Collections.synchronizedList(new ArrayList<CallLogDataObject>());
    /**
     * Counts missed calls since the last markAllRead or deleteAllLog. It rises only through
     * createNewLog and is never recomputed from the loaded entries.
     */
    private int unreadMissedCall = 0;
    private String lastMissedCallDisplayName = "";
    /**
     * Serves as a single-load guard: it is set when a load starts and cleared on the main thread
     * once observers have been notified, so reloadCommLogData does nothing while it is non-null.
     */
    private Thread runningLoadingCommLogDataThread = null;
    private ISettingsCtrlActions mSettingsCtrl;
   
    private LocalCallLogController.ECallLogFilterType mCallLogFilterType;
    /**
     * Stays null until BroadWorks is found enabled, at start or in a later settings change.
     * refreshCallList rebuilds it in place, and it is read only when the filter is not ALL.
     */
    private List<CallLogDataObject> mFilteredData = null;
    /**
     * Holds whatever entry the UI last stored with setCommLogDataObject. Nothing in this class
     * reads or changes it otherwise.
     */
    private CallLogDataObject mCallLogDataObject;

    @Override
    public void onStartCtrl(IController aController, Context aContext) {
        mContext = aContext;
        mController = aController;
        // Keeps the settings events interface, because every credential, server address and the
        // BroadWorks account itself are read from it later.
        mSettingsCtrl = mController.getSettingsCtrl().getEvents();
        // The settings observer is always attached, so the controller hears when BroadWorks is
        // turned on later even if it starts disabled.
        mController.getSettingsCtrl().getObservable().attachObserver(this);
        if(mSettingsCtrl.isBroadworksEnabled()) {
            mFilteredData = new ArrayList<CallLogDataObject>();
            mController.getAccountsCtrl().getObservable().attachObserver(this);
            mController.getProvisioningCtrl().getObservable().attachObserver(this);
            // Starting with the ALL filter also clears mFilteredData through refreshCallList, so
            // getData returns allData from the start.
            setCallLogFilterType(LocalCallLogController.ECallLogFilterType.ALL);
        }
    };
    
    @Override
    public void onDestroyCtrl() {
        mController.getSettingsCtrl().getObservable().detachObserver(this);
        // Checks the current setting, which matches what is attached only if onSettingsChanged
        // kept the two in step.
        if(mSettingsCtrl.isBroadworksEnabled()) {
            mController.getAccountsCtrl().getObservable().detachObserver(this);
            mController.getProvisioningCtrl().getObservable().detachObserver(this);
        }
    }
    
    @Override
    public void onReadyCtrl() {};
    
    @Override
    public ICommLogCtrlEvents getEvents() {
        return this;
    }
    
    @Override
    public CallLogDataObject getCommLogItem(int position) {
        // When the controller started with BroadWorks disabled, the filter type is still null, so
        // getData returns mFilteredData, which is null too; hence the null check here and in
        // getListSize.
        List<CallLogDataObject> data = getData();
        if (data == null) {
            return null;
        }
        synchronized (data) {
            // An empty list yields null. On a non-empty list, a position outside 0..size-1 makes
            // List.get throw IndexOutOfBoundsException.
            return data.size() == 0 ? null : data.get(position);
        }
    }   
    
    @Override
    public int getListSize() {
        // Calls getData twice. Each call picks the list from the current filter, so a filter
        // change between the two calls can mix lists.
        return getData() == null ? 0 : getData().size(); 
    }
    
    private List<CallLogDataObject> getData() {
        return mCallLogFilterType == LocalCallLogController.ECallLogFilterType.ALL ? allData : mFilteredData;
    }
    
    @Override
    public void onAccountStatusChanged(Account aAccount) {}
    
    @Override
    public void onPrimaryAccountChanged(Account aAccount) {}
    
    @Override
    public void onAccountsChanged(AccountsChangeInfo aChangeInfo) {}
    
    @Override
    public void onAccountVMNumberChanged(VoiceMail aVmi) {}

    @Override
    public void deleteAllLog() {
        Runnable deleteTask = new Runnable() {
            
            @Override
            public void run() {
                
                try {
                    Account account = getBroadWorksAccount();
                    // Makes a blocking network call, which is why the task runs on its own thread.
                    // A missing account also raises BroadWorksException from getBroadWorksAccount
                    // and lands in the same catch.
                    BroadWorksConnectionManager.deleteAllCallLogs(
                            account.getStr(EAccSetting.BwUserName),
                            account.getStr(EAccSetting.Domain),
                            account.getStr(EAccSetting.BwPassword),
                            mSettingsCtrl.getStr(ESetting.BroadWorksXsiServer));
                    
                    // Only the in-memory list is emptied, and only after the server call returned
                    // without an exception. On failure the loaded entries stay visible.
                    allData.clear();
                    Threading.executeOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The filtered list and the counter are reset on the main thread,
                            // where the UI reads them.
                            mFilteredData.clear();
                            unreadMissedCall = 0;
                        }
                    });
                    
                } catch (final BroadWorksException e) {
                    final String exceptionMessage = e.getMessage();
                    Threading.executeOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the localized failure text followed by the server's exception
                            // message on a second line.
                            Toast.makeText(mContext, Utils.getResourceString("tBroadWorksDeleteAllLogFailed") + "\n" + exceptionMessage, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                
                // Runs after both success and failure, so observers always refresh and the current
                // missed count is reported.
                Threading.executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        fireOnLogListUpdated();
                        fireOnMissedCallListUpdated(unreadMissedCall);
                    }
                });
            }
        };
        
        // Starts a new thread on every call; nothing stops two delete-all requests from running at
        // the same time.
        new Thread(deleteTask).start();
        
    }

    @Override
    public void deleteLog(int aPosition, String aRemoteIdentity, int aMediaType) {
        // Callers pass the entry's id and call status. There is no Xsi request here for one entry,
        // so only the loaded entry is removed; the server keeps it and the next load lists it again.
        synchronized (allData) {
            for (CallLogDataObject item : allData) {
                // An entry must match both values. The loop stops at the first match, so at most
                // one entry is removed, and removing before break avoids a
                // ConcurrentModificationException from the for-each loop.
                if (item.getId() == aPosition && item.getCallStatus() == aMediaType) {
                    allData.remove(item);
                    break;
                }
            }
        }
        // Rebuilds the filtered view so the removed entry also disappears when the MISSED filter
        // is active.
        refreshCallList();
        fireOnLogListUpdated();
    }

    @Override
    public int markAllRead() {
        // Only the counter is reset; entries keep their call status, and the method always returns
        // 0.
        unreadMissedCall = 0;
        fireOnLogListUpdated();
        fireOnMissedCallListUpdated(unreadMissedCall);
        return 0;
    }
    
    @Override
    public int updateContactNameById(String aDisplayName, long aContactId) {
        // These contact-sync hooks are no-ops for BroadWorks entries: the update methods return 0
        // and the check methods return new empty lists.
        return 0;
    }
    
    @Override
    public int updateContactIdByPhoneNumberAndName(String aPhoneNumber, String aDisplayName, long aContactId) {
        return 0;
    }
    
    @Override
    public ArrayList<ContactIDPhoneNumberPair> checkGenericOnly(CallLogDataObject clo) {
        return new ArrayList<ContactIDPhoneNumberPair>();
    }
    
    @Override
    public int updateGenericList(ArrayList<ContactIDPhoneNumberPair> listCmp, CallLogDataObject clo) {
        return 0;
    }
    
    @Override
    public List<GenbandContactDataObject> checkGenbandOnly(CallLogDataObject clo) {
        return new ArrayList<GenbandContactDataObject>();
    }
		
    @Override
    public int updateGenband(List<GenbandContactDataObject> listCmp,
            CallLogDataObject clo) {
        return 0;
    }
    
    @Override
    public ArrayList<XmppBuddy> checkXMPPBuddiesOnly(CallLogDataObject clo) {
        return new ArrayList<XmppBuddy>();
    }
    
    @Override 
    public int updateXMPPBuddies(ArrayList<XmppBuddy> listCmp, CallLogDataObject clo) {
        return 0;
    }

    @Override
    public int getMissedCallCount() {
        return unreadMissedCall;
    }
    
    
    @Override
    public void createNewLog(ICommLog aCommLog) {
        // The reload is asynchronous, so the new entry shows up only after the server returns it.
        // The missed counter below is raised at once, based only on the passed log.
        reloadCommLogData();
        if(aCommLog.getCallStatus().equals(ICommLog.ECallStatus.CALL_STATUS_MISSED)) {
            unreadMissedCall++;
            // The name is stored here, but no method in this class reads it back.
            lastMissedCallDisplayName = aCommLog.getDisplayName(); 
            fireOnMissedCallListUpdated(unreadMissedCall);
        }
    }
    
    @Override
    public synchronized void reloadCommLogData() {
        if (runningLoadingCommLogDataThread == null) {
            try {
                // The account is looked up on the calling thread; if it is missing, the
                // BroadWorksException is logged as a warning and no thread starts.
                final Account broadWorksAccount = getBroadWorksAccount();

                Runnable loadTask = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            List<CallLogDataObject> loadedList = BroadWorksObjectConversion
                                    .toDataObjects(BroadWorksConnectionManager
                                            .loadCallLogs(
                                                    broadWorksAccount
                                                            .getStr(EAccSetting.BwUserName),
                                                    broadWorksAccount
                                                            .getStr(EAccSetting.Domain),
                                                    broadWorksAccount
                                                            .getStr(EAccSetting.BwPassword),
                                                    mSettingsCtrl
                                                            .getStr(ESetting.BroadWorksXsiServer)));
                            for(CallLogDataObject item : loadedList) {
                                item.setAccountDomaine(broadWorksAccount.getStr(EAccSetting.Domain));
                                // Bare numbers get the account domain so callers can dial them as
                                // SIP addresses: with domain d, number 100 becomes 100@d, while
                                // 100@h stays unchanged.
                                if(!item.getNumber().contains("@")) {
                                    item.setNumber(item.getNumber() + "@" + broadWorksAccount.getStr(EAccSetting.Domain));
                                }
                            }
                            // Clear, add and sort run under one lock so no reader sees a
                            // half-filled list. The order comes from CallLogDataObject's own
                            // compareTo.
                            synchronized (allData) {
                                allData.clear();
                                allData.addAll(loadedList);
                                Collections.sort(allData);
                            }
                        } catch (BroadWorksException e) {
                            // On failure allData keeps its previous contents, and the update below
                            // still fires.
                            final String exceptionMessage = e.getMessage();
                            Threading.executeOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(
                                            mContext,
                                            Utils.getResourceString("tBroadWorksEnterpriseCommLogLoadingFailed")
                                                    + "\n" + exceptionMessage,
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        // Fire update event on main thread
                        Threading.executeOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                fireOnLogListUpdated();
                                // The guard is cleared only here, after observers were told. A new
                                // load can start only after this posted runnable has run, even
                                // when the load failed.
                                runningLoadingCommLogDataThread = null;
                            }
                        });

                    }
                };

                runningLoadingCommLogDataThread = new Thread(loadTask);
                runningLoadingCommLogDataThread.start();
            } catch (BroadWorksException e) {
                Log.w(BroadWorksCommLogController.class.getSimpleName(), e.getMessage());
            }
        }
    }
    
    /**
     * notifyObserver calls onLogListUpdated on each attached observer. It is package-private and
     * called from both the main thread and the caller's thread.
     */
    void fireOnLogListUpdated() {
        notifyObserver(new INotificationAction< ICommLogCtrlObserver >()
        {
            @Override
            public void execute( ICommLogCtrlObserver aObserver )
            {
                aObserver.onLogListUpdated();
            }
        });
    }
    
    /**
     * Passes the count captured at call time, not a later value of unreadMissedCall.
     */
    void fireOnMissedCallListUpdated(final int aMissedCallMount) {
        notifyObserver(new INotificationAction< ICommLogCtrlObserver >()
        {
            @Override
            public void execute( ICommLogCtrlObserver aObserver )
            {
                aObserver.onMissedCallListUpdated(aMissedCallMount);
            }
        });
    }
    
    private Account getBroadWorksAccount() throws BroadWorksException {
        // Throws BroadWorksException when no BroadWorks account can be provided; every caller
        // either catches it or lets it fall through to a catch around a network call.
        return mSettingsCtrl.getBroadWorksAccount();
    }
    
    @Override
    public void setCallLogFilterType(LocalCallLogController.ECallLogFilterType aFilterType) {
        mCallLogFilterType = aFilterType;

        // Changing the filter rebuilds mFilteredData at once, and it is not rebuilt again when a
        // background load later refills allData.
        refreshCallList();
    }

    @Override
    public LocalCallLogController.ECallLogFilterType getCallLogFilterType() {
        return mCallLogFilterType;
    }
    
    @Override
    public void refreshCallList() {
        // Under ALL the filtered list is left empty, because getData returns allData directly in
        // that case.
        mFilteredData.clear();
        if(mCallLogFilterType == LocalCallLogController.ECallLogFilterType.ALL) {
            return;
        }
        // call status 2 marks a missed call
        synchronized (allData) {
            // Only the MISSED branch can add entries, because the early return above already
            // handles ALL. Under MISSED the result keeps allData's sorted order.
            for (CallLogDataObject cdo : allData) {
                if(mCallLogFilterType == LocalCallLogController.ECallLogFilterType.ALL
                        && cdo.getCallStatus() == 0) {
                    mFilteredData.add(cdo);
                }
                else if(mCallLogFilterType == LocalCallLogController.ECallLogFilterType.ALL
                        && cdo.getCallStatus() == 1) {
                    mFilteredData.add(cdo);
                }
                else if(mCallLogFilterType == LocalCallLogController.ECallLogFilterType.MISSED
                        && cdo.getCallStatus() == 2) {
                    mFilteredData.add(cdo);
                }
            }
        }
    }
    
    @Override
    public void deleteMissedCallsLog() {
    }

    @Override
    public boolean deleteRecordingFile(int aPosition, String aDirectoryName) {
        // Nothing is deleted, and the method always reports success.
        return true;
    }
    
    @Override
    public void onProvisioningLoginStateChanged(EProvisioningLoginState aLoginState) {
        // Other login states are ignored.
        if (aLoginState == EProvisioningLoginState.LoggedIn) {
            if (mSettingsCtrl.getBool(ESetting.BroadWorksEnterpriseCallLog)) {
                String username = mSettingsCtrl.getStr(ESetting.BroadWorksXsiUsername);
                String password = mSettingsCtrl.getStr(ESetting.BroadWorksXsiPassword);
                // The Xsi credentials are used only when both are set; if either is empty, both
                // are replaced by the provisioning pair.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    username = mSettingsCtrl.getStr(ESetting.ProvisioningUsername);
                    password = mSettingsCtrl.getStr(ESetting.ProvisioningPassword);
                }

                // An empty but non-null pair still passes this check, so an account may be saved
                // with empty credentials.
                if (username != null && password != null) {
                    try {
                        Account acc = mSettingsCtrl.getBroadWorksAccount();
                        acc.set(EAccSetting.BwUserName, username);
                        acc.set(EAccSetting.BwPassword, password);
                        // The credentials are saved through the accounts controller before the
                        // load, so the loader's getBroadWorksAccount reads the updated username
                        // and password.
                        mController.getAccountsCtrl().getEvents().changeAccount(acc, true);
                        reloadCommLogData();
                    } catch (BroadWorksException e) {
                        Log.i(BroadWorksCommLogController.class.getSimpleName(), e.getMessage());
                    }
                }
            }
        } else if (aLoginState == EProvisioningLoginState.LoggedOut) {
            // Both lists are cleared and observers are told to refresh.
            allData.clear();
            // A logout that arrives while BroadWorks is disabled but the observer is still
            // attached could find mFilteredData null, since it is created only when the feature is
            // enabled.
            mFilteredData.clear();
            fireOnLogListUpdated();
        }
    }
    
    @Override
    public void onProvisioningError(ProvisioningError error) {
    }

    @Override
    public int updateNumberType(String aNumber, int aType) {
        return 0;
    }

    @Override
    public void setPositionForScreen(int aPosition) {
    }

    @Override
    public CallLogDataObject getCommLogDataObject() {
        return mCallLogDataObject;
    }
    
    @Override
    public String getNumberWithDomain(CallLogDataObject aCallLogDataObj) {
        String returnNumber = aCallLogDataObj.getNumber();
        // A number that already holds @ is returned unchanged. Otherwise the entry's remote host
        // wins over the account domain: 100 with host h gives 100@h, and with no host and domain d
        // gives 100@d.
        if(!returnNumber.contains("@")) {
            if(!TextUtils.isEmpty(aCallLogDataObj.getRemoteHost())) {
                returnNumber = returnNumber + "@" + aCallLogDataObj.getRemoteHost();
            }
            else {
                returnNumber = returnNumber + "@" + aCallLogDataObj.getAccountDomain();
            }
        }
        return returnNumber;
    }
    
    @Override
    public String getNumberWithoutDomain(CallLogDataObject aCallLogDataObj) {
        String returnNumber = aCallLogDataObj.getNumber();
        // A null number is returned as null.
        if (returnNumber != null) {

            int domainPos = returnNumber.indexOf("@");
            // The cut happens only when @ is past the first character: 100@d gives 100, while @d
            // and a number without @ come back unchanged.
            if (domainPos > 0) {
                returnNumber = (String) returnNumber.subSequence(0, domainPos);
            }
        }

        return returnNumber;
    }
    
    @Override
    public CallLogDataObject getLastMissedCall() {
        synchronized (allData) {
            // Returns the first missed entry in list order, which after a load is the sorted
            // order, or null when none exists or the list is empty.
            for(CallLogDataObject item : allData) {
                if(item.getCallStatus() == 2) {
                    return item;
                }
            }
        }
        return null;
    }
    
    @Override
    public void onSettingsChanged(Set<ESetting> aChangedSettings) {
        // Only a change to BroadWorksEnabled matters here; other changed settings are ignored.
        if (aChangedSettings.contains(ESetting.BroadWorksEnabled)) {
            if(mSettingsCtrl.isBroadworksEnabled()) {
                // A new empty filtered list replaces the old one, and the filter resets to ALL,
                // matching onStartCtrl.
                mFilteredData = new ArrayList<CallLogDataObject>();
                mController.getAccountsCtrl().getObservable().attachObserver(this);
                mController.getProvisioningCtrl().getObservable().attachObserver(this);
                setCallLogFilterType(LocalCallLogController.ECallLogFilterType.ALL);
            } else {
                // Disabling detaches the observers but keeps the loaded entries and the filter as
                // they are.
                mController.getAccountsCtrl().getObservable().detachObserver(this);
                mController.getProvisioningCtrl().getObservable().detachObserver(this);
            }
        }
    }

	@Override
	public void addContactTypeForNumber(String number, ContactFullInfo.ContactFullInfoType type) {
	}
	
	@Override
    public List<CallLogDataObject> getAllCallLogs() {
	    // Always returns a new empty list, not the loaded entries.
	    return new ArrayList<CallLogDataObject>();
	}

	@Override
	public void setCommLogDataObject(CallLogDataObject aCallLog) {
		mCallLogDataObject = aCallLog;
	}
}
