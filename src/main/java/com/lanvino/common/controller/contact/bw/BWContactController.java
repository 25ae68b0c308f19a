/*
 * Keeps a directory of contacts from a BroadWorks XSI server in memory, hands them to a list view
 * by index and filters them by a search string. onStartCtrl caches the settings controller and
 * always observes it, and it observes the accounts and provisioning controllers only while
 * BroadWorks is enabled. A provisioning login copies credentials into the BroadWorks account and
 * calls reloadContactData, which loads the directory on a worker thread, swaps it into allData
 * under that list's lock, and posts an update notification to the main thread. getData picks
 * allData or filteredData depending on whether a search string is set.
 */
package com.lanvino.common.controller.contact.bw;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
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
 * The controller serves as its own events interface, so getEvents returns this instance.
 */
public class BWContactController extends RCtrlBase<IBWContactCtrlObserver, IBWContactCtrlEvents> implements IAccountsCtrlObserver,
		IBWContactCtrlEvents, IProvisioningCtrlObserver, ISettingsObserver {

    /**
     * Set in onStartCtrl; it is used only to show the load-failure Toast.
     */
    private Context context = null;
    private IController mController;
    /**
     * Cached in onStartCtrl, so onStartCtrl must run before any reload, search or provisioning
     * callback.
     */
    private ISettingsCtrlActions mSettingsUiCtrl;

    /**
     * All of the DataObjects for the user: Unfiltered
     */
    private List<BWContactDataObject> allData = Collections.synchronizedList(new ArrayList<BWContactDataObject>());

    /**
     * Used to store data filtered from search.
     */
    private List<BWContactDataObject> filteredData = new ArrayList<BWContactDataObject>();

    /**
     * The string used to search and filter the contact list
     */
    private String searchString = null;

    /**
     * The settings controller is read first because the isBroadworksEnabled check needs it. The
     * settings observer is attached unconditionally so that enabling BroadWorks later reaches
     * onSettingsChanged.
     */
    @Override
    public void onStartCtrl(IController controller, Context aContext) {
        context = aContext;
        mController = controller;
        mSettingsUiCtrl = mController.getSettingsCtrl().getEvents();
        mController.getSettingsCtrl().getObservable().attachObserver(this);

        if (mSettingsUiCtrl.isBroadworksEnabled()) {
            mController.getAccountsCtrl().getObservable().attachObserver(this);
            mController.getProvisioningCtrl().getObservable().attachObserver(this);
        }
    }

    @Override
    public void onReadyCtrl() {
    }

    /**
     * All three observers are detached, even the accounts and provisioning ones that were never
     * attached while BroadWorks was disabled.
     */
    @Override
    public void onDestroyCtrl() {
        mController.getSettingsCtrl().getObservable().detachObserver(this);
        mController.getAccountsCtrl().getObservable().detachObserver(this);
        mController.getProvisioningCtrl().getObservable().detachObserver(this);
    }

    @Override
    public IBWContactCtrlEvents getEvents() {
        return this;
    }

    /**
     * Get DataObject at given index from correct listmodel
     *
     * @param pPosition
     *            Index of selected object from listview
     */
    @Override
    public BWContactDataObject getContactItem(int pPosition) {
        // The index applies to whichever list getData currently returns, so a position from a
        // filtered view reads from filteredData. An index out of range throws
        // IndexOutOfBoundsException.
        return getData().get(pPosition);
    }

    @Override
    public int getListSize() {
        return getData() == null ? 0 : getData().size();
    }

    /**
     * Takes search text, parses it, and filters the loaded contacts by first and last name
     * 
     * @param pContactName
     *            String used for search
     */
    @Override
    public void setSearchString(String pContactName) {
        // A fresh list is built on each call instead of clearing the old one.
        filteredData = new ArrayList<BWContactDataObject>();

        // pContactName must not be null. The trimmed value is stored, so a whitespace-only search
        // counts as empty and getData falls back to allData.
        searchString = pContactName.trim();
        // Example: "  Ann  Lee " trims to "Ann  Lee". Splitting on single spaces gives "Ann", "",
        // "Lee", the empty piece is dropped, and the tokens are ["ann", "lee"].
        ArrayList<String> tokens = getSearchTokens(searchString);

        if (tokens.size() >= 0) {
            // The allData lock stops a background reload from clearing or refilling the list
            // during iteration.
            synchronized (allData) {
            // A contact is kept only if every token occurs as a substring of its lower-cased first
            // or last name. With "ann lee", first name "Joanne" with last name "Leeds" matches.
            // With zero tokens every contact is kept.
            for (BWContactDataObject data : allData) {
                boolean addObject = true;
                for (String name : tokens) {
                    if (!data.getFirstName().toLowerCase().contains(name) && !data.getLastName().toLowerCase().contains(name)) {
                        addObject = false;
                        break;
                    }
                }
                if (addObject) {
                    filteredData.add(data);
                }
            }
            }
        }
    }

    /**
     * Helper method to convert search string
     * 
     * @param pInput
     *            String input from the editText
     * @return List of lower-case strings used to search the contact data
     */
    private ArrayList<String> getSearchTokens(String pInput) {
        // Splits on spaces only when one is present, otherwise the whole input becomes a single
        // token. An empty input gives an empty list.
        ArrayList<String> tokenList = new ArrayList<String>();

        if (pInput.contains(" ")) {
            String[] names = TextUtils.split(pInput, " ");
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    tokenList.add(name.toLowerCase());
                }
            }
        } else if (!TextUtils.isEmpty(pInput)) {
            tokenList.add(pInput.toLowerCase());
        }
        return tokenList;
    }

    /**
     * Thread loading the enterprise directory from the BroadWorks server; null when no load is running
     */
    private Thread runningLoadingCommLogDataThread = null;

    @Override
    public void reloadContactData() {
        // Only one load runs at a time. A call made while a load is running returns without doing
        // anything.
        if (runningLoadingCommLogDataThread == null) {
            try {
                // The account is fetched on the calling thread. If it throws BroadWorksException,
                // no thread starts and only a warning is logged.
                final Account broadWorksAccount = getBroadWorksAccount();
                Runnable operation = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String userId = broadWorksAccount.getStr(EAccSetting.BwUserName);
                            final String domain = broadWorksAccount.getStr(EAccSetting.Domain);
                            final String password = broadWorksAccount.getStr(EAccSetting.BwPassword);
                            final String server = mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer);

                            // The blocking network load and the conversion both run on the worker
                            // thread.
                            ArrayList<BWContactDataObject> newdata = BroadWorksObjectConversion.toDataObjects(BroadWorksConnectionManager.loadEnterprise(
                                    userId, domain, password, server));
                            // Clear, refill and sort happen under one lock so a search never sees
                            // a half-filled list. The sort uses the natural ordering of
                            // BWContactDataObject.
                            synchronized (allData) {
                                allData.clear();
                                allData.addAll(newdata);
                                Collections.sort(allData);
                            }
                        } catch (BroadWorksException e) {
                            // On failure allData keeps its previous contents. The message is
                            // captured so the Toast can be built on the main thread.
                            final String broadWorksMessage = e.getMessage();
                            Threading.executeOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(
                                            context,
                                            Utils.getResourceString("tBroadWorksEnterpriseCommLogLoadingFailed") + "\n"
                                                    + broadWorksMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        // This runs after both success and BroadWorksException. Resetting the
                        // thread field on the main thread is what allows the next
                        // reloadContactData call to start a load.
                        Threading.executeOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                fireOnContactListUpdated();
                                runningLoadingCommLogDataThread = null;
                            }
                        });

                    }
                };
                runningLoadingCommLogDataThread = new Thread(operation);
                runningLoadingCommLogDataThread.start();
            } catch (BroadWorksException e) {
                Log.w("BWContactController", e.getMessage());
            }
        }
    }

    /**
     * notifyObserver calls onContactListUpdated on each attached observer.
     */
    void fireOnContactListUpdated() {
        notifyObserver(new INotificationAction<IBWContactCtrlObserver>() {

            @Override
            public void execute(IBWContactCtrlObserver inst) {
                inst.onContactListUpdated();
            }
        });
    }

    /**
     * Helper method returning the filtered list while a search is active, otherwise all data
     */
    private List<BWContactDataObject> getData() {
        // Null or empty search strings show the unfiltered list.
        return (searchString == null || searchString.equals("")) ? allData : filteredData;
    }

    @Override
    public void onAccountStatusChanged(Account inAccount) {
    }

    @Override
    public void onPrimaryAccountChanged(Account inAccount) {
    }

    @Override
    public void onAccountsChanged(AccountsChangeInfo inChangeInfo) {
    }

    @Override
    public void onAccountVMNumberChanged(VoiceMail inVoiceMail) {
    }

    @Override
    public void onProvisioningLoginStateChanged(EProvisioningLoginState inState) {
        // XSI credentials are preferred, and if either one is empty both come from the
        // provisioning settings. Example: an XSI username with an empty XSI password means the
        // provisioning username and password are both used.
        if (inState == EProvisioningLoginState.LoggedIn) {
            String username = mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiUsername);
            String password = mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiPassword);
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                username = mSettingsUiCtrl.getStr(ESetting.ProvisioningUsername);
                password = mSettingsUiCtrl.getStr(ESetting.ProvisioningPassword);
            }
            // Only null values skip the update; empty strings still pass.
            if (username != null && password != null) {

                try {
                    Account account = mSettingsUiCtrl.getBroadWorksAccount();
                    account.set(EAccSetting.BwUserName, username);
                    account.set(EAccSetting.BwPassword, password);

                    IAccountsCtrlActions action = mController.getAccountsCtrl().getEvents();
                    // The account is changed through the accounts controller before the reload, so
                    // the load reads the new BwUserName and BwPassword from the account that
                    // getBroadWorksAccount returns.
                    action.changeAccount(account, true);

                    reloadContactData();
                } catch (BroadWorksException e) {
                    Log.i("BWContactController", e.getMessage());
                }
            }
        } else if (inState == EProvisioningLoginState.LoggedOut) {
            // Both lists are cleared on logout and observers are told.
            allData.clear();
            // The search string is not reset, so getData keeps returning the now-empty
            // filteredData until a new search is set.
            filteredData.clear();
            fireOnContactListUpdated();
        }
    }

    @Override
    public void onProvisioningError(ProvisioningError inError) {

    }

    /**
     * Attaches to or detaches from the accounts and provisioning controllers when BroadWorks is enabled or disabled
     */
    @Override
    public void onSettingsChanged(Set<ESetting> settings) {
        // The handler reacts only when BroadWorksEnabled is among the changed settings. It reads
        // the current value to decide whether to attach or detach.
        if (settings.contains(ESetting.BroadWorksEnabled)) {
            boolean exists = mController.getSettingsCtrl().getEvents().isBroadworksEnabled();
            if (exists) {
                mController.getAccountsCtrl().getObservable().attachObserver(this);
                mController.getProvisioningCtrl().getObservable().attachObserver(this);
            } else {
                mController.getAccountsCtrl().getObservable().detachObserver(this);
                mController.getProvisioningCtrl().getObservable().detachObserver(this);
            }
        }
    }

    /**
     * Passes the BroadWorksException from the settings controller on to the caller, which for
     * reloadContactData means no load thread is started.
     */
    private Account getBroadWorksAccount() throws BroadWorksException {
        return mSettingsUiCtrl.getBroadWorksAccount();
    }
}
