/*
 * Keeps the directory (LDAP) search results and a friends contact list for the UI, runs directory
 * lookups on background threads, and notifies attached observers when either list changes.
 * Directory searches come in through setDirectorySearchString or through the Android Filter in the
 * inner LdapDataProvider. Both paths end by replacing mDirectorySearchData with a sorted result
 * list and firing onDirectoryContactListUpdated. Lookups by index, by name and by size all read
 * that shared list, so their answers depend on the last finished search. Background failures are
 * stored in errorMessage and handed out once by getAndEraseErrorMessage. onStartCtrl must run
 * first, because it sets the controller, settings and data provider that the other methods use.
 */
package com.lanvino.common.controller.contact.ldap;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.presence.IPresenceCtrlObserver;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.sdkwrapper.ISopiAddrBookCtrlObserver;
import com.lanvino.common.sdkwrapper.LdapManager;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.uireusable.IFilterableSimpleDataProvider;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.ldap.LdapException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class LdapContactController extends RCtrlBase<ILdapContactCtrlObserver, ILdapContactCtrlEvents>
        implements ILdapContactCtrlEvents, IPresenceCtrlObserver, ISettingsObserver, ISopiAddrBookCtrlObserver {
    /**
     * class members
     */
    final static String LOG_TAG = "LdapContactController";
    private IController mController;
    private ISettingsCtrlActions mSettingsCtrl;
    /**
     * The friends lists are synchronized wrappers because worker threads add to them and sort them
     * while getContactItem and getListSize read them.
     */
    private List<LdapContactDataObject> mFriendsAllContact = Collections.synchronizedList(new ArrayList<LdapContactDataObject>());
    private List<LdapContactDataObject> mFriendsOnlineContact = Collections.synchronizedList(new ArrayList<LdapContactDataObject>());

    /**
     * Filtered friends lists; getData serves these instead of the full lists whenever
     * friendsSearchString is non-empty.
     */
    private List<LdapContactDataObject> mFriendsAllSearchData = Collections.synchronizedList(new ArrayList<LdapContactDataObject>());

    private List<LdapContactDataObject> mFriendsOnlineSearchData = Collections.synchronizedList(new ArrayList<LdapContactDataObject>());
    /**
     * Current directory search result. It is not synchronized, and each finished search assigns a
     * new list here rather than editing this one.
     */
    private List<LdapContactDataObject> mDirectorySearchData = new ArrayList<LdapContactDataObject>();
    private String friendsSearchString = null;
    private LdapDataProvider mDataProvider;

    /**
     * Set when background work fails and cleared when background work succeeds;
     * getAndEraseErrorMessage also clears it after reading.
     */
    private String errorMessage = null;

    /**
     * Non-null while a friends reload thread is running; onAddressBookChanged starts no new load
     * until the main thread resets it.
     */
    Thread runningLoadingFriendsContactDataThread = null;

    /**
     * flag if chat list is enabled explicitly by UI. Default is false.
     */
    private boolean friendsListEnabled = false;

    /**
     * True from the moment a directory search thread is created until its main-thread callback
     * runs; while it is true, new search strings are parked instead of started.
     */
    private boolean mIsSearching = false;

    /**
     * Set when a search string arrives during a running search; the running thread's loop or its
     * main-thread callback consumes it.
     */
    private boolean mRestartSearch = false;

    /**
     * Only the latest parked string is kept. Typing "a", "ab", "abc" during one running search
     * leads to a single follow-up search for "abc".
     */
    private String mReSearchString = null;

    /**
     * True only while LdapDataProvider.performFiltering is running; isLdapSearchInProgress reports
     * this flag.
     */
    private boolean isFiltering = false;

    /**
     * RCtrlBase
     */
    @Override
    public void onStartCtrl(IController aController, Context aContext) {
        this.mController = aController;
        // Settings actions come from the parent controller and are passed to
        // LdapManager.getInstance with every search.
        this.mSettingsCtrl = mController.getSettingsCtrl().getEvents();
        // Registers for presence callbacks; onDestroyCtrl undoes this registration.
        this.mController.getPresenceCtrl().getObservable().attachObserver(this);
        this.mDataProvider = new LdapDataProvider();

        // Only changes in the GenbandData settings group reach onSettingsChanged.
        mSettingsCtrl.attachObserver(this, new ESettingGroup[]{ESettingGroup.GenbandData});

    }

    @Override
    public IFilterableSimpleDataProvider<LdapContactDataObject> getDataProvider() {
        return mDataProvider;
    }

    @Override
    public void onReadyCtrl() {
    }

    @Override
    public void onDestroyCtrl() {
        this.mController.getPresenceCtrl().getObservable().detachObserver(this);
    }

    @Override
    public ILdapContactCtrlEvents getEvents() {
        return this;
    }

    /**
     * IContactCtrlEvents
     */
    @Override
    public LdapContactDataObject getContact(String ldapUserId) throws LdapException {
        // Searches the directory result list, not the friends lists, by exact name and returns
        // null when there is no match.
        return getContactByKey(ldapUserId);
    }

    public LdapContactDataObject getContactItem(int i, boolean isAll) throws LdapException {
        // Indexes whichever friends list getData selects; an out-of-range index throws
        // IndexOutOfBoundsException, not LdapException.
        return getData(isAll).get(i);
    }

    public int getListSize(boolean isAll) throws LdapException {
        if (mFriendsAllContact == null) return 0;
        return getData(isAll).size();
    }

    /**
     * Uses the natural order of LdapContactDataObject, the same order every load and add step
     * applies.
     */
    public void reSortFriends() {
        if (mFriendsAllContact != null)
            Collections.sort(mFriendsAllContact);

        if (mFriendsOnlineContact != null)
            Collections.sort(mFriendsOnlineContact);
    }

    @Override
    public int getDirectoryListSize() throws LdapException {
        return mDirectorySearchData.size();
    }

    @Override
    public LdapContactDataObject getDirectoryContactItem(int i) throws LdapException {
        // Valid indexes run from 0 to getDirectoryListSize() - 1 of the last finished search.
        return mDirectorySearchData.get(i);
    }

    public LdapContactDataObject getDirectoryContact(String name) throws LdapException {
        // Unlike getContact, this throws when a non-empty list has no match, and returns null when
        // the list is empty.
        return getDirectoryContactByKey(name);
    }

    @Override
    public void setDirectorySearchString(final String searchString) {
        Log.d(LOG_TAG, "setDirectorySearchString " + searchString);

        // Only one search thread runs at a time; a call made during a search takes the else branch
        // and parks its string.
        if (mIsSearching == false) {
            // Null or empty text clears the results at once on the caller's thread and notifies
            // observers without any directory call.
            if (searchString != null && !searchString.equals("")) {
                synchronized (this) {
                    Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            try {
                                mIsSearching = true;
                                loadDirectoryContactData(searchString);
                                errorMessage = null;

                                // The loop picks up strings parked while loadDirectoryContactData
                                // was running, so the last search run uses the newest text. Each
                                // pass replaces mDirectorySearchData.
                                while (mRestartSearch) {
                                    Log.d(LOG_TAG, "LdapSearch Restart Started ");
                                    mRestartSearch = false;
                                    loadDirectoryContactData(mReSearchString);
                                    Log.d(LOG_TAG, "LdapSearch Restart Ended ");
                                    errorMessage = null;
                                }
                            } catch (Exception e) {
                                // On failure the loop stops, but observers are still notified
                                // below with whichever list is current.
                                errorMessage = "Directory searching has failed.";
                                Log.e(LOG_TAG, "Directory searching has failed. " + e.getMessage());
                            }
                            Threading.executeOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIsSearching = false;
                                    fireOnDirectoryContactListUpdated();
                                    if (mRestartSearch) {
                                        mRestartSearch = false;
                                        setDirectorySearchString(mReSearchString);
                                    }
                                }
                            });
                        }
                    };

                    // Set before the thread starts, so a second call that arrives before run()
                    // begins takes the restart branch instead of starting another thread.
                    mIsSearching = true;
                    Thread thread = new Thread(runnable);
                    thread.start();
                }
            } else {
                mDirectorySearchData = new ArrayList<LdapContactDataObject>();
                fireOnDirectoryContactListUpdated();
            }
        } else {
            mRestartSearch = true;
            mReSearchString = searchString;
            Log.d(LOG_TAG, "new search started before last one finished");
        }
    }

    /**
     * Runs on the search thread. An LdapException from LdapManager propagates to the caller's
     * catch and leaves mDirectorySearchData unchanged.
     */
    private void loadDirectoryContactData(String searchString) throws LdapException {
        Log.d(LOG_TAG, "loadDirectoryContactData " + searchString);
        List<LdapContactDataObject> searchResult = new ArrayList<LdapContactDataObject>();


        if (!TextUtils.isEmpty(searchString)) {
            searchResult = LdapManager.getInstance(mController, mSettingsCtrl).search(searchString);
        } else
            Log.w(LOG_TAG, " Search text doesn't exist or is empty!");


        Collections.sort(searchResult);
        mDirectorySearchData = searchResult;
    }


    /**
     * Removed entries leave both friends lists, but added entries join only the all-contacts list.
     * Only that list is re-sorted; the online list is not re-sorted here.
     */
    private void loadContactData() throws LdapException {
        Log.d(LOG_TAG, "loadContactData");
        List<LdapContactDataObject> mAllListAdded = new ArrayList<LdapContactDataObject>();
        List<LdapContactDataObject> mAllListRemoved = new ArrayList<LdapContactDataObject>();
        if (mAllListRemoved != null && mAllListRemoved.size() > 0) {
            mFriendsAllContact.removeAll(mAllListRemoved);
            mFriendsOnlineContact.removeAll(mAllListRemoved);
        }
        if (mAllListAdded != null && mAllListAdded.size() > 0)
            mFriendsAllContact.addAll(mAllListAdded);
        Collections.sort(mFriendsAllContact);
    }


    /**
     * Returns at once and does the work on a new thread. Completion is signalled by
     * onFriendsContactListUpdated on the main thread, with any failure left in errorMessage. The
     * passed object is edited in place.
     */
    public void addAddressBookEntry(final LdapContactDataObject dataObject) throws LdapException {
        Log.d(LOG_TAG, "addAddressBookEntry ");
        synchronized (this) {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    try {
                        // With no name set, the name becomes first and last name joined by a
                        // space, e.g. "Ann" and "Lee" give "Ann Lee".
                        if (dataObject.getName() == null || dataObject.getName().equals("")) {
                            dataObject.setName(dataObject.getFirstName() + " " + dataObject.getLastName());
                        }


                        // Each later non-null number overwrites the earlier one, so home beats
                        // business and business beats mobile. For example, mobile "100", business
                        // null and home "200" give primary contact "200"; an empty string still
                        // counts as non-null.
                        if (dataObject.getPrimaryContact() == null || dataObject.getPrimaryContact().equals(""))
                        {
                            if (dataObject.getMobile() != null) {
                                dataObject.setPrimaryContact(dataObject.getMobile());
                            }

                            if (dataObject.getBusinessPhoneNumber() != null) {
                                dataObject.setPrimaryContact(dataObject.getBusinessPhoneNumber());
                            }

                            if (dataObject.getHomePhoneNumber() != null) {
                                dataObject.setPrimaryContact(dataObject.getHomePhoneNumber());
                            }
                        }

                        // Appends the entry and re-sorts the all-contacts list;
                        // mFriendsOnlineContact is not touched.
                        mFriendsAllContact.add(dataObject);
                        Collections.sort(mFriendsAllContact);
                        errorMessage = null;
                    } catch (Exception e) {
                        errorMessage = "Adding data is failed. " + e.getMessage();
                    }
                    // Observers are notified even when adding failed.
                    Threading.executeOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            fireOnFriendsContactListUpdated();

                        }
                    });
                }
            };

            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    public void modifyAddressBookEntryService(String oldNick, LdapContactDataObject dataObject) throws LdapException {
        Log.d(LOG_TAG, "modifyAddressBookEntryService ");
    }

    public void deleteAddressBookEntryService(String deletedFriendId) throws LdapException {
        Log.d(LOG_TAG, "deleteAddressBookEntryService ");
    }

    /**
     * Retrieves a directory contact by name
     *
     * @param friendId name of the contact.
     * @return LdapContactDataObject, or null if not found
     */
    private LdapContactDataObject getContactByKey(String friendId) {
        // Linear scan of the directory results by exact, case-sensitive name; entries with a null
        // name are skipped, and the first match wins.
        Log.d(LOG_TAG, "getContactByKey " + friendId);

        LdapContactDataObject contact = null;
        boolean contactExist = false;
        for (int i = 0; !contactExist && i < mDirectorySearchData.size(); i++) {
            contact = mDirectorySearchData.get(i);
            if (contact.getName() != null && contact.getName().equals(friendId)) {
                contactExist = true;
                break;
            }
        }
        if (!contactExist)
            return null;
        return contact;
    }

    /**
     * Retrieves contacts by particular address
     *
     * @param address particular address
     * @return an empty list, or null if the friends list is missing
     * @throws LdapException
     */
    public List<LdapContactDataObject> getContactByAddress(String address)
            throws LdapException {
        Log.d(LOG_TAG, "getContactByAddress " + address);

        // A null friends list gives null; in every other case a new empty list is returned.
        if (mFriendsAllContact == null) return null;
        return new ArrayList<LdapContactDataObject>();
    }

    /**
     * Retrieves a directory contact by name
     *
     * @param contactId name of the contact.
     * @return LdapContactDataObject, or null if the directory list is empty
     * @throws LdapException if the contact is not in a non-empty directory list
     */
    private LdapContactDataObject getDirectoryContactByKey(String contactId) throws LdapException {
        LdapContactDataObject contact = null;
        boolean contactExist = false;
        Log.d(LOG_TAG, "getDirectoryContactByKey " + contactId);
        // An empty or null list yields null without an exception.
        if (mDirectorySearchData != null && !mDirectorySearchData.isEmpty()) {
            for (int i = 0; !contactExist && i < mDirectorySearchData.size(); i++) {
                contact = mDirectorySearchData.get(i);
                if (contact.getName().equals(contactId)) {
                    contactExist = true;
                }
            }
            // After a failed scan, contact still holds the last entry examined, so this throw is
            // what keeps a non-matching contact from being returned.
            if (!contactExist)
                throw new LdapException("Directory contact with nick name " + contactId + " is not found.");
        }
        return contact;
    }

    private List<LdapContactDataObject> getData(boolean isAll) {
        Log.d(LOG_TAG, "getData ");
        // A null or empty friends search string selects the full lists; isAll then chooses between
        // all and online.
        if (friendsSearchString == null || friendsSearchString.equals("")) {
            /** Full list **/
            return isAll ? mFriendsAllContact : mFriendsOnlineContact;
        } else {
            /** Search list **/
            return isAll ? mFriendsAllSearchData : mFriendsOnlineSearchData;
        }
    }

    /**
     * Tells the observer about the list update
     */
    private void fireOnFriendsContactListUpdated() {
        notifyObserver(new INotificationAction<ILdapContactCtrlObserver>() {
            @Override
            public void execute(ILdapContactCtrlObserver aObserver) {
                aObserver.onFriendsContactListUpdated();
            }
        });
    }

    private void fireOnDirectoryContactListUpdated() {
        notifyObserver(new INotificationAction<ILdapContactCtrlObserver>() {
            @Override
            public void execute(ILdapContactCtrlObserver aObserver) {
                aObserver.onDirectoryContactListUpdated();
            }
        });
    }


    /************************************************************************************************************************
     * SOPI events
     *************************************************************************************************************************/
    @Override
    public void onAddressBookChanged(int eType, String modifiedContactFriendId) {

        // Returns at once unless friendsListEnabled is true.
        if (!friendsListEnabled) {
            return; // do nothing when chat list is disabled.
        }

        synchronized (this) {
            /** Only when previous thread finished, this new one will start **/
            if (runningLoadingFriendsContactDataThread == null) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {

                        try {
                            loadContactData();
                        } catch (LdapException e) {
                            // A failed reload is only logged; observers are still notified below.
                            Log.e(LOG_TAG, "Reload Genband address book is failed.", e);
                        }

                        Threading.executeOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                /** Update UI with latest data **/
                                fireOnFriendsContactListUpdated();

                                runningLoadingFriendsContactDataThread = null;
                            }
                        });
                    }
                };

                runningLoadingFriendsContactDataThread = new Thread(runnable);
                runningLoadingFriendsContactDataThread.start();
            }
        }
    }

    @Override
    public void onSubscriptionRequest() {
    }

    @Override
    public void onSubscriptionStartResult(int result) {
    }

    @Override
    public void onSubscriptionStopResult(int result) {
    }

    @Override
    public void onPresenceUpdate(Presence mPresence) {
    }

    @Override
    public void onRemoteEndPresenceChanged(String uri, String contact, Presence.EPresenceStatus status, String statusText) {
    }

    @Override
    public void onSettingsChanged(Set<ESetting> mChangedSettings) {

    }

    @Override
    public void onBuddyRequestNumberChanged(int aVoIp, int aBla) {
    }

    public void reloadBuddyList() {
    }

    @Override
    public String getAndEraseErrorMessage() {
        // Read-and-clear: a second call returns null until a new error is stored.
        String e = errorMessage;
        errorMessage = null;
        return e;
    }

    public boolean isLdapSearchInProgress() {
        // Reflects only the Filter path, not the mIsSearching flag used by
        // setDirectorySearchString.
        return isFiltering;
    }


    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so the directory call stays off the UI thread while the list swap happens on it. The
     * provider acts as its own Filter and reads the enclosing controller's mDirectorySearchData.
     */
    public class LdapDataProvider extends Filter implements Filterable, IFilterableSimpleDataProvider<LdapContactDataObject> {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            isFiltering = true;
            FilterResults results = new FilterResults();
            try {
                // A null or empty constraint yields an empty result without contacting the
                // directory.
                if (constraint != null && constraint.length() != 0) {

                    Log.d(LOG_TAG, "loadDirectoryContactData " + constraint);
                    List<LdapContactDataObject> searchResult = new ArrayList<LdapContactDataObject>();

                    searchResult = LdapManager.getInstance(mController, mSettingsCtrl).search(constraint.toString());

                    Collections.sort(searchResult);
                    results.values = searchResult;
                    results.count = searchResult.size();
                } else {
                    results.values = new ArrayList<LdapContactDataObject>();
                    results.count = 0;
                }
            } catch (Exception e) {
                // After a failure results.values stays null, so publishResults keeps the previous
                // list but still notifies observers.
                errorMessage = "Directory searching has failed.";
                Log.e(LOG_TAG, "Directory searching has failed. " + e.getMessage());
            }
            // Reset even after a failure, because the catch block swallows the exception.
            isFiltering = false;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                mDirectorySearchData = (ArrayList<LdapContactDataObject>) results.values;
            }
            fireOnDirectoryContactListUpdated();
        }

        @Override
        public void clean() {

        }

        @Override
        public Filter getFilter() {
            return this;
        }

        @Override
        public Collection<? extends LdapContactDataObject> getData() {
            // Returns the controller's current list itself, not a copy.
            return mDirectorySearchData;
        }

        @Override
        public LdapContactDataObject getItemAt(int i) {
            return mDirectorySearchData.get(i);
        }
    }
}
