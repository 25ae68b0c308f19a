/*
 * Keeps an in-memory list of presence buddies, SIP contacts read from the local contacts database
 * and XMPP roster entries pushed by the SDK, and keeps their presence, names and vCards current.
 * Account, settings, contacts, presence and billing callbacks trigger reloads, re-keying or status
 * resets, while roster and vCard handlers fill XMPP buddies. Every change funnels through a
 * counted, delayed refresh that rebuilds the filtered list in BuddyDataProvider and then notifies
 * observers. All lookups share one map keyed by ImpsUtils.getBuddyKey(account nickname, address).
 * onStartCtrl must run before any other call, and onDestroyCtrl nulls mRegMngr, which
 * onVCardFetched checks to ignore late callbacks.
 */
package com.lanvino.common.controller.contact.buddy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.Filter;
import android.widget.Filterable;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.IAccountsFilter;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.billing.IBillingCtrlObserver;
import com.lanvino.common.controller.contact.local.IContactsCtrlEvents;
import com.lanvino.common.controller.contact.local.IContactsCtrlObserver;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactDataBase;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.ContactsDB;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImpsUtils;
import com.lanvino.common.controller.presence.IPresenceCtrlEvents;
import com.lanvino.common.controller.presence.IPresenceCtrlObserver;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.sdkwrapper.RegistrationManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.uireusable.IFilterableSimpleDataProvider;
import com.lanvino.common.uireusable.datatypes.IBuddyListItem;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.rendator.sdk.XmppAccount;
import com.rendator.sdk.XmppApiRoster;
import com.rendator.sdk.XmppApiVCard;
import com.rendator.sdk.XmppRoster;
import com.rendator.sdk.XmppVCard;
import com.rendator.sdk.handler.XmppRosterHandler;
import com.rendator.sdk.handler.XmppVCardHandler;
import com.rendator.sdk.pb.Xmpproster;
import com.rendator.sdk.pb.Xmppvcard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as its own events interface (getEvents returns this) and as a listener for five sibling
 * controllers plus the SDK roster and vCard handlers, so most work starts from callbacks rather
 * than direct calls.
 */
public class BuddyController extends RCtrlBase<IBuddyCtrlObserver, IBuddyCtrlEvents> implements IAccountsCtrlObserver, IBillingCtrlObserver, IBuddyCtrlEvents, IContactsCtrlObserver, IPresenceCtrlObserver, ISettingsObserver, XmppRosterHandler, XmppVCardHandler {
    private static final String LOG_TAG = BuddyController.class.getSimpleName();

    private RegistrationManager mRegMngr;
    private IController mCtrl;
    private IAccountsCtrlActions mAccountsCtrl;
    private IContactsCtrlEvents mContactsCtrl;
    private IPresenceCtrlEvents mPresenceController;
    /**
     * Holds all buddies of both types, keyed by ImpsUtils.getBuddyKey of account nickname and
     * address. A concurrent map lets iteration and removal go on while other callbacks modify it;
     * SIP and XMPP buddies for the same key overwrite each other.
     */
    private final ConcurrentHashMap<String, Buddy> mBuddyMap = new ConcurrentHashMap<String, Buddy>();
    /**
     * Maps an XMPP account handle to the handle of the XmppVCard fetcher created for it, so each
     * account reuses one fetcher across roster events.
     */
    private final SparseIntArray mVCardMap = new SparseIntArray();
    /**
     * True only while a roster event or a database reload is being applied; UI code polls it
     * through isBuddyLoadingInProgress.
     */
    private boolean mLoadingInProgress;
    private BuddyDataProvider mDataProvider;
    /**
     * Selects which list BuddyDataProvider builds: ALL, ONLINE, or an empty list for any other
     * value.
     */
    private EBuddyFilterType mBuddyFilterType;
    /**
     * Counts requested list refreshes that have not yet run; mRefreshBListRunnable decrements it
     * and publishes only when it reaches 1 or has piled up to 30.
     */
    private int mNoOfBuddyRefreshOnHold = 0;
    /**
     * Created in onStartCtrl, so delayed vCard fetches, vCard parsing and SIP account switching
     * run on the thread that started the controller.
     */
    private Handler mHandler;

    /**
     * Resolves the sibling controllers before attaching as an observer, so any callback that
     * arrives during attachment already finds its dependencies set.
     */
    @Override
    public void onStartCtrl(IController ctrl, Context aCtx) {
        mCtrl = ctrl;
        mAccountsCtrl = mCtrl.getAccountsCtrl().getEvents();
        mContactsCtrl = mCtrl.getContactsCtrl().getEvents();
        mPresenceController = mCtrl.getPresenceCtrl().getEvents();
        mRegMngr = SipStackManager.getInstance().getRegistrationManager();

        mCtrl.getPresenceCtrl().getObservable().attachObserver(this);
        mCtrl.getAccountsCtrl().getObservable().attachObserver(this);
        mCtrl.getSettingsCtrl().getObservable().attachObserver(this);
        mCtrl.getContactsCtrl().getObservable().attachObserver(this);
        mCtrl.getBillingCtrl().getObservable().attachObserver(this);

        // Must be set before the BuddyDataProvider is built, since its constructor immediately
        // switches on this value to build its first list.
        mBuddyFilterType = EBuddyFilterType.ALL;

        mDataProvider = new BuddyDataProvider();

        // A Handler built without a Looper binds to the current thread's looper, so onStartCtrl
        // has to run on a thread that has one.
        mHandler = new Handler();
    }

    /**
     * SIP buddies are loaded only when the global IM presence setting is on; otherwise the map
     * stays empty until onSettingsChanged or a billing change triggers refreshBuddyStuff.
     */
    @Override
    public void onReadyCtrl() {
        if (mCtrl.getSettingsCtrl().getEvents().getBool(ESetting.ImPresence)) {
            loadSipBuddiesFromDB();
        }
    }

    /**
     * Detaches from the same five observables attached in onStartCtrl and drops all cached buddies
     * and fetcher handles.
     */
    @Override
    public void onDestroyCtrl() {
        Log.d(LOG_TAG, "shutdown()");
        mCtrl.getPresenceCtrl().getObservable().detachObserver(this);
        mCtrl.getAccountsCtrl().getObservable().detachObserver(this);
        mCtrl.getSettingsCtrl().getObservable().detachObserver(this);
        mCtrl.getContactsCtrl().getObservable().detachObserver(this);
        mCtrl.getBillingCtrl().getObservable().detachObserver(this);
        // A null mRegMngr acts as the shutdown marker that onVCardFetched checks before doing any
        // work.
        mRegMngr = null;
        mBuddyMap.clear();
        mVCardMap.clear();
        // Passing null removes every pending runnable on this handler, including queued vCard
        // fetches and the delayed SIP account switch.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBuddyCtrlEvents getEvents() {
        return this;

    }

    /**
     * Applies a presence change to an already known buddy only; unknown addresses are ignored. The
     * address is stripped of its SIP form before building the key so it matches keys built from
     * plain IM addresses.
     */
    @Override
    public void onRemoteEndPresenceChanged(String accountName, String remoteAddress, Presence.EPresenceStatus status, String note) {
        String imAddress = ImpsUtils.unSipAddress(remoteAddress);
        String key = ImpsUtils.getBuddyKey(accountName, imAddress);

        if (mBuddyMap.containsKey(key)) {
            Buddy buddy = mBuddyMap.get(key);
            Presence p = buddy.getPresence();

            if(p != null) {
                p.setStatus(status);
                p.setPresenceNote(note);
            } else {
                // When the buddy has no presence yet, a new Presence is created against the
                // account looked up by nickname and then given the incoming status and note.
                Account acc = mAccountsCtrl.getAccount(accountName);
                p = new Presence(remoteAddress, acc);
                p.setStatus(status);
                p.setPresenceNote(note);
            }
            // SIP buddies count as subscribed once any presence arrives for them; XMPP
            // subscription state comes only from roster events.
            if(buddy.getBuddyType() == Buddy.EBuddyType.SIP) {
                p.setSubscription(true);
            }
            buddy.setPresence(p);
            fireOnBuddyListUpdated();
        }
    }

    @Override
    public void onPresenceUpdate(Presence presence) {
    }

    @Override
    public void onSubscriptionRequest() {
    }

    @Override
    public void onBuddyRequestNumberChanged(int aAddCount, int aSubCount) {
    }

    /**
     * Answers an incoming XMPP subscription request through the account's roster. Any response
     * type other than Accept or Block does nothing, and the method returns true in every case,
     * including when no roster is found.
     */
    @Override
    public boolean acknowledgeSubscriptionRequest(BuddyRequest aReq, IBuddyRequest.EXmppResponseType aType) {
        Log.d(LOG_TAG, "acknowledgeSubscriptionRequest " + aReq + " " + aType);
        XmppRoster r = ImpsUtils.getXmppRoster(aReq.getAccountNickname());

        if (r != null) {
            String account = aReq.getAccountNickname();
            String uri = aReq.getUri();
            String displayName = aReq.getDisplayName();
            Buddy buddy = getBuddy(uri, account);

            // On Accept, the request is approved, the roster item is written, and a subscription
            // is sent back so presence flows both ways.
            if (aType == IBuddyRequest.EXmppResponseType.Accept) {
                r.acceptSubscriptionRequest(uri);
                // An existing buddy keeps its own display name in the roster update, ignoring the
                // name carried by the request.
                if (buddy != null) {        // update
                    displayName = buddy.getDisplayName();
                    updateXmppRoster(account, uri, displayName);
                } else {
                    addXmppRoster(account, uri, displayName);
                }
                // The last argument is an empty message, which the existing inline note calls the
                // default message.
                mPresenceController.xmppSubscribe(account, uri, displayName, "");   // send presence subscribe with default message
            } else if (aType == IBuddyRequest.EXmppResponseType.Block) {
                removeBuddy(account, uri, true);
                r.rejectSubscriptionRequest(uri);
            }
        }
        else {
            Log.e(LOG_TAG, "acknowledgeSubscriptionRequest - unexpected case, xmppRoaster is null!");
        }



        return true;
    }

    /**
     * Splits a full name at the first space into first and last names and delegates to the
     * seven-argument overload. For example "Ann Marie Lee" gives first "Ann" and last "Marie Lee",
     * while "Ann" or an empty or null name becomes the first name with an empty last name.
     */
    @Override
    public boolean addNewBuddyWithName(String aAccount, String aSip, int aId, String aFullName, String aId_field_label, EAccountType aType) {
        Log.d(LOG_TAG, "addNewBuddy(" + aAccount + ", " + aSip + ", " + aFullName + ", " + aType);

        String firstName = "";
        String lastName = "";

        if (!TextUtils.isEmpty(aFullName) && aFullName.contains(" ")) {
            String[] parts = aFullName.split(" ");
            firstName = parts[0];
            for (int i = 1; i < parts.length; i++) {
                lastName += parts[i] + " ";

            }
            lastName = lastName.trim();
        } else {
            firstName = aFullName;
        }

        return addNewBuddyWithName(aAccount, aSip, aId, firstName, lastName, aId_field_label, aType);

    }

    /**
     * Adds a buddy to an account and subscribes to its presence; returns whether the subscription
     * call succeeded. With no account nickname the account is taken from a domain match against
     * existing buddies, and if none is found nothing is added and false is returned.
     */
    @Override
    public boolean addNewBuddyWithName(String aAccount, String aSip, int aId, String aFirstName, String aLastName, String aId_field_label, EAccountType aType) {
        boolean result = false;

        // The overload rebuilds the full name by joining with one space and trimming, so an empty
        // last name leaves just the first name.
        String fullName = (aFirstName + " " + aLastName).trim();
        String domain = null;
        Account acc;
        if(TextUtils.isEmpty(aAccount)) {
            acc = getAccountFromImUri(aSip);
            if(acc != null) {
                aAccount = acc.getStr(EAccSetting.Nickname);
                domain = acc.getStr(EAccSetting.Domain);
            }
        } else {
            acc = mAccountsCtrl.getAccount(aAccount);
            if(acc != null) {
                domain = acc.getStr(EAccSetting.Domain);
            }
        }
        if(acc != null) {
            if (aType == EAccountType.Xmpp) {
                if (!aSip.contains("@")) {
                    if (!TextUtils.isEmpty(domain)) {
                        aSip = String.format("%s@%s", aSip, domain);
                    } else {
                        Log.e(LOG_TAG, "addNewBuddyWithName - unexpected case, domain for: " + aSip + " is NULL!");
                    }
                }
                // XMPP buddies are added only while the account is registered; the map entry
                // itself is created later, when the resulting roster update event arrives.
                if (acc.isRegistered()) {
                    addXmppRoster(aAccount, aSip, fullName);
                    // An empty full name falls back to the address as the name sent with the
                    // subscription.
                    String name = fullName.isEmpty() ? aSip : fullName;
                    result = mPresenceController.xmppSubscribe(aAccount, aSip, name, aId_field_label);
                }
            } else if (aType == EAccountType.Sip) {
                // SIP buddies are created locally only after sipSubscribe reports success; a
                // failed subscribe leaves the map unchanged.
                result = mPresenceController.sipSubscribe(aAccount, aSip);
                if (result) {
                    SipBuddy newSipBuddy = new SipBuddy();
                    String key = ImpsUtils.getBuddyKey(aAccount, aSip);
                    // Any previous entry at this key is taken out so its presence can be carried
                    // over; a previous SipBuddy also has its stored extension deleted by contact
                    // id, since a new SipBuddy replaces it.
                    Buddy existingBuddy = mBuddyMap.remove(key);
                    Presence presence;

                    if (existingBuddy != null && existingBuddy.getPresence() != null) {
                        presence = existingBuddy.getPresence();
                        if (existingBuddy instanceof SipBuddy) {
                            ContactsDB db = new ContactsDB(Utils.getContext());
                            db.deleteExtension(((SipBuddy)existingBuddy).getContactId());
                            db.close();
                        }
                    } else {
                        presence = new Presence(aSip, acc);
                        presence.setSubscription(true);
                        presence.setNickname(fullName);
                    }
                    newSipBuddy.setAccount(aAccount);
                    newSipBuddy.setContactId(aId);
                    newSipBuddy.setDisplayName(fullName);
                    newSipBuddy.setImAddress(aSip);

                    // Photo and split first and last names come from the local contact with this
                    // id when it exists; otherwise only the display name passed in is kept.
                    ContactDataBase baseContactById = mContactsCtrl.getBaseContactById(aId);
                    if (baseContactById != null) {
                        presence.setImage(baseContactById.getPhoto());
                        ContactData contactdData = mContactsCtrl.getContactFullName(baseContactById);
                        if (contactdData != null) {
                            newSipBuddy.setFirstName(contactdData.getFirstName());
                            newSipBuddy.setLastName(contactdData.getLastName());
                        }
                    }
                    newSipBuddy.setPresence(presence);
                    mBuddyMap.put(key, newSipBuddy);
                }
            }
        }

        // Observers are notified only on success, so a failed add produces no list refresh.
        if (result) {
            fireOnBuddyListUpdated();
        }

        return result;
    }

    /**
     * Removes a buddy and unsubscribes it, but only when aUnsubscribeFromServer is true and the
     * key exists; with false, nothing is removed and only a list refresh is fired.
     */
    @Override
    public void removeBuddy(String accName, String fullSip, boolean aUnsubscribeFromServer) {
        Log.d(LOG_TAG, "removeBuddy " + accName + " " + fullSip + " " + aUnsubscribeFromServer);

        // An empty account name is resolved from the address domain, as in getBuddy.
        if(TextUtils.isEmpty(accName)) {
            Account acc = getAccountFromImUri(fullSip);
            if(acc != null) {
                accName = acc.getStr(EAccSetting.Nickname);
            }
        }

        String key = ImpsUtils.getBuddyKey(accName, fullSip);

        if (mBuddyMap.containsKey(key) && aUnsubscribeFromServer) {
            Buddy buddyToDelete = mBuddyMap.get(key);
            if (buddyToDelete.getBuddyType() == Buddy.EBuddyType.XMPP) {
                mPresenceController.xmppUnsubscribe(accName, fullSip);
                XmppRoster r = ImpsUtils.getXmppRoster(accName);
                // The XMPP buddy stays in the map if the account has no roster, although the
                // presence unsubscribe has already been sent.
                if (r != null) {
                    r.removeRosterItem(fullSip);
                    mBuddyMap.remove(key);
                    mDataProvider.updateList();
                } else {
                    Log.e(LOG_TAG, "removeBuddy xmpp 1 - xmppRoaster is null!");
                }
            } else if (buddyToDelete.getBuddyType() == Buddy.EBuddyType.SIP) {
                mPresenceController.sipUnsubscribe(accName, fullSip);
                mBuddyMap.remove(key);
                mDataProvider.updateList();
                // Open IM sessions with this remote address on this account get a fresh Presence
                // that keeps only the nickname, so they stop showing the removed buddy's status.
                ArrayList<ImSession> allSessions = (ArrayList<ImSession>) (ArrayList) mCtrl.getImCtrl().getEvents().getAllSessions();
                for(ImSession session: allSessions) {
                    if(TextUtils.equals(fullSip, session.getRemoteAddress()) && TextUtils.equals(accName, session.getAccountId())) {
                        Presence p = new Presence(fullSip, mAccountsCtrl.getAccount(accName));
                        p.setNickname(session.getPresence().getNickname());
                        session.setPresence(p);
                    }
                }
            }
        }
        fireOnBuddyListUpdated();
    }

    /**
     * Renames a buddy locally and, when the account is registered, pushes the new name to the XMPP
     * roster; an unknown key changes nothing and fires no refresh.
     */
    @Override
    public void editBuddyName(String accName, String imAddress, String newDispName) {
        String key = ImpsUtils.getBuddyKey(accName, imAddress);

        if (mBuddyMap.containsKey(key)) {
            Buddy buddy = mBuddyMap.get(key);
            buddy.setDisplayName(newDispName);
            Account acc = mAccountsCtrl.getAccount(accName);
            if(acc != null && acc.isRegistered()) {
                updateXmppRoster(accName, imAddress, newDispName);
            }
        }
    }


    /**
     * Takes a snapshot of all buddies, drops SIP buddies whose contact no longer exists (also from
     * the map), refreshes their names, then sorts by Buddy's natural order.
     */
    @Override
    public ArrayList<Buddy> getListOfBuddies() {
        ArrayList<Buddy> buddies = new ArrayList<Buddy>(mBuddyMap.values());
        syncWithNativeContactList(buddies);
        Collections.sort(buddies);
        return buddies;
    }

    /**
     * Returns a sorted snapshot of one buddy type without the contact sync done by the no-argument
     * version.
     */
    public ArrayList<Buddy> getListOfBuddies(Buddy.EBuddyType type) {
        ArrayList<Buddy> buddies = new ArrayList<Buddy>();
        for (Buddy buddy : mBuddyMap.values()) {
            if (buddy.getBuddyType() == type) {
                buddies.add(buddy);
            }
        }
        Collections.sort(buddies);
        return buddies;
    }

    /**
     * Keeps buddies whose status is neither offline nor unknown; buddies without presence are left
     * out.
     */
    @Override
    public ArrayList<Buddy> getListOfOnlineBuddies() {
        ArrayList<Buddy> onlineBuddies = new ArrayList<Buddy>();
        for (Buddy buddy : mBuddyMap.values()) {
            Presence presence = buddy.getPresence();
            if (presence != null && !Presence.isOfflineOrUnknown(presence.getStatus())) {
                onlineBuddies.add(buddy);
            }
        }
        syncWithNativeContactList(onlineBuddies);
        Collections.sort(onlineBuddies);
        return onlineBuddies;
    }

    /**
     * Returns buddies whose presence is flagged subscribed, without syncing with the contact list.
     */
    @Override
    public ArrayList<Buddy> getListOfSubscribedBuddies() {
        ArrayList<Buddy> subscribedBuddies = new ArrayList<Buddy>();
        for (Buddy buddy : mBuddyMap.values()) {
            Presence presence = buddy.getPresence();

            if (presence != null && presence.isSubscribed()) {
                subscribedBuddies.add(buddy);
            }
        }
        Collections.sort(subscribedBuddies);
        return subscribedBuddies;
    }

    @Override
    public Buddy getBuddy(String key) {
        return mBuddyMap.get(key);
    }

    /**
     * An empty nickname is resolved through getAccountFromImUri, which only succeeds when a buddy
     * already exists under some account of that domain; otherwise the key is built with the empty
     * nickname.
     */
    @Override
    public Buddy getBuddy(String imAddress, String accountNickname) {
        Buddy result = null;
        if(TextUtils.isEmpty(accountNickname)) {
            Account acc = getAccountFromImUri(imAddress);
            if(acc != null) {
                accountNickname = acc.getStr(EAccSetting.Nickname);
            }
        }
        String key = ImpsUtils.getBuddyKey(accountNickname, imAddress);
        result = mBuddyMap.get(key);
        return result;
    }

    /**
     * Returns an XMPP buddy whose vCard lists exactly this number, or null. Map iteration order is
     * not defined, so when several buddies share the number, which one is returned is not fixed.
     */
    @Override
    public XmppBuddy getXmppBuddyByPhoneNumber(String number) {
        XmppBuddy buddy = null;

        if (!TextUtils.isEmpty(number)) {
            // Exit the loop on the first match
            outerloop:
            for (Buddy b : mBuddyMap.values()) {
                if (b.getBuddyType() == Buddy.EBuddyType.XMPP) {
                    buddy = (XmppBuddy) b;
                    if (buddy.getVCard() != null) {
                        for (VCard.PhoneNumberType pn : buddy.getVCard().getPhoneList()) {
                            if (TextUtils.equals(number, pn.number)) {
                                break outerloop;
                            }
                        }
                    }
                    // Reached only when no phone entry matched, so the candidate is cleared before
                    // the next buddy and a full pass without a match ends with null.
                    buddy = null;
                }
            }
        } else {
            Log.e(LOG_TAG, "getXmppBuddyByPhoneNumber number is null/empty");
            buddy = null;
        }

        return buddy;
    }

    /**
     * Collects every XMPP buddy whose vCard has an exactly equal number, adding each buddy once
     * even if several of its entries match; an empty or null number gives an empty list.
     */
    @Override
    public ArrayList<XmppBuddy> getXmppBuddiesByPhoneNumber(String number) {
        ArrayList<XmppBuddy> buddies = new ArrayList<XmppBuddy>();

        if (!TextUtils.isEmpty(number)) {
            XmppBuddy buddy = null;
            for (Buddy b : mBuddyMap.values()) {
                if (b.getBuddyType() == Buddy.EBuddyType.XMPP) {
                    buddy = (XmppBuddy) b;
                    if (buddy.getVCard() != null) {
                        for (VCard.PhoneNumberType pn : buddy.getVCard().getPhoneList()) {
                            if (number.equals(pn.number)) {
                                buddies.add(buddy);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return buddies;
    }

    /**
     * Builds a ContactFullInfo flagged as a buddy contact from the buddy's names and presence, and
     * marks that presence as subscribed.
     */
    @Override
    public ContactFullInfo getContactFromXmppBuddy(XmppBuddy buddy) {
        ContactFullInfo contact = new ContactFullInfo();
        contact.setBuddyContact(true);
        contact.setDisplayName(buddy.getDisplayName());
        contact.setFirstName(buddy.getFirstName());
        contact.setLastName(buddy.getLastName());
        contact.setPresence(buddy.getPresence());
        contact.getPresence().setSubscription(true);

        Bitmap avatar = null;
        if (buddy.getPresence() != null) {
            avatar = buddy.getPresence().getImage();
        }

        // A present vCard always replaces the presence image, even when the vCard has no avatar,
        // in which case no photo is set.
        if (buddy.getVCard() != null) {
            VCard vCard = buddy.getVCard();
            avatar = vCard.getAvatar();
        }

        if (avatar != null) {
            contact.setPhoto(avatar);
        }

        return contact;
    }

    /**
     * Set and cleared by onXmppRosterUpdateEvent and loadSipBuddiesFromDB.
     */
    @Override
    public boolean isBuddyLoadingInProgress() {
        return mLoadingInProgress;
    }


    @Override
    public IFilterableSimpleDataProvider<IBuddyListItem> getDataProvider() {
        return mDataProvider;
    }

    @Override
    public EBuddyFilterType getBuddyFilterType() {
        return mBuddyFilterType;
    }

    /**
     * Rebuilds the provider list for the new filter before observers hear of the change, so they
     * read the new list.
     */
    @Override
    public void setBuddyFilterType(EBuddyFilterType type) {
        mBuddyFilterType = type;
        mDataProvider.updateList();
        fireOnBuddyFilterChanged();
    }

    /**
     * Counts every entry in the map, of both buddy types, whether or not presence is known.
     */
    @Override
    public int getNumberOfContactsWithPresence(){
        return mBuddyMap.size();
    }

    /**
     * Only SIP buddies can be RCS capable; passing a null capability asks the contacts controller
     * about RCS support in general.
     */
    @Override
    public boolean isBuddyRcsCapable(Buddy aBuddy) {
        return (aBuddy != null) && (aBuddy.getBuddyType() == Buddy.EBuddyType.SIP) && mContactsCtrl.checkRcsCapability(aBuddy.getImAddress(), aBuddy.getAccount(), null);
    }

    @Override
    public boolean checkBuddyRcsCapability(Buddy aBuddy, ERcsCapability aCapability) {
        return (aBuddy != null) && (aBuddy.getBuddyType() == Buddy.EBuddyType.SIP) && mContactsCtrl.checkRcsCapability(aBuddy.getImAddress(), aBuddy.getAccount(), aCapability);
    }

    /***
     * XmppRosterHandler
     ***/

    @Override
    public void onXmppRosterUpdateEvent(XmppRoster aRoster, Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent aEvt) {
        // Applies an SDK roster delta (added, removed, updated items) for one XMPP account, then
        // reports the three change lists to the IM controller. Buddy keys use the nickname of the
        // app account that RegistrationManager maps to the SDK account.
        mLoadingInProgress = true;

        int addCount = aEvt.getAddedCount();
        int remCount = aEvt.getRemovedCount();
        int updCount = aEvt.getUpdatedCount();
        // A delta of exactly one item delays the first refresh by 100 ms; larger deltas request it
        // immediately. Either way, a second refresh is requested once all items are applied.
        final int totalDelay = (addCount + remCount + updCount) == 1 ? 100 : 0; // if only 1 buddy then delay buddy update event
        fireOnBuddyListUpdated(totalDelay);

        Log.d(LOG_TAG, "onXmppRosterUpdateEvent - added: " + addCount + ", removed: " + remCount + ", updated: " + updCount);
        // Registers this object for vCard events on the account if it is not already registered,
        // so the fetches below report back through onVCardFetched.
        final XmppAccount acc = aRoster.getApi().getAccount();
        XmppApiVCard vCard = XmppApiVCard.get(acc);
        if (!vCard.getHandlers().contains(this)) {
            vCard.addHandler(this);
        }

        Integer handle = null;

        // Linear search of the account-to-fetcher table; the first roster event for an account
        // creates a fetcher and stores its handle, and later events reuse it.
        for (int i = 0; i < mVCardMap.size(); i++) {
            if (mVCardMap.keyAt(i) == acc.handle().get()) {
                handle = mVCardMap.valueAt(i);
                break;
            }
        }
        XmppVCard fetcher = null;
        if (handle == null) {
            fetcher = vCard.newVCard();
            Integer k = fetcher.handle();
            mVCardMap.put(acc.handle().get(), k);
        } else {
            fetcher = vCard.getVCard(handle);
        }

        final XmppVCard xmppVCard = fetcher;

        Account regAcc = mRegMngr.getAccount(acc);
        String currentAccName = regAcc.getStr(EAccSetting.Nickname);

        ArrayList<Buddy> buddiesAdded = new ArrayList<Buddy>(addCount);
        ArrayList<Buddy> buddiesRemoved = new ArrayList<Buddy>(remCount);
        ArrayList<Buddy> buddiesUpdated = new ArrayList<Buddy>(updCount);

        // added
        for (int i = 0; i < addCount; i++) {

            // For added items, the roster address is converted with ImpsUtils.getRemoteAddress
            // before it is used both as the buddy address and in the key.
            Xmpproster.RosterItem item = aEvt.getAdded(i).getItem();

            final String address = item.getAddress();
            final String sip = ImpsUtils.getRemoteAddress(address);
            int subscriptions = item.getSubscription();
            boolean isSubscribed = ImpsUtils.isSubscribed(subscriptions);

            Buddy newBuddy = new XmppBuddy();
            newBuddy.setAccount(currentAccName);
            newBuddy.setImAddress(sip);
            newBuddy.setDisplayName(item.getDisplayName());
            Presence presence = new Presence(sip, regAcc);
            // A subscribed new buddy starts offline until presence arrives; an unsubscribed one is
            // shown as blocked.
            presence.setStatus(isSubscribed ? Presence.EPresenceStatus.eOffline : Presence.EPresenceStatus.eBlocked);
            presence.setSubscription(isSubscribed);
            presence.setNickname(item.getDisplayName());
            newBuddy.setPresence(presence);
            // An added item whose key already exists replaces the earlier buddy, including its
            // presence and vCard.
            String key = ImpsUtils.getBuddyKey(newBuddy);
            mBuddyMap.put(key, newBuddy);
            buddiesAdded.add(newBuddy);

            // vCards are fetched only for non-empty addresses with a non-zero subscription value,
            // each on its own runnable posted 500 ms later on mHandler.
            if (!TextUtils.isEmpty(sip) && subscriptions != 0) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        xmppVCard.fetchVCard(sip);
                    }
                }, 500);

            }
            Log.d(LOG_TAG, "onXmppRosterUpdateEvent - added " + sip + ", subscription: " + subscriptions);
        }

        // removed
        for (int i = 0; i < remCount; i++) {
            String remoteAddress = ImpsUtils.getRemoteAddress(aEvt.getRemoved(i).getAddress());
            Log.d(LOG_TAG, "onXmppRosterUpdateEvent - removed " + remoteAddress);
            if (!TextUtils.isEmpty(remoteAddress)) {
                // Removed items are looked up under the current account; a missing buddy is only
                // logged and left out of the removed list.
                Buddy buddy = mBuddyMap.remove(ImpsUtils.getBuddyKey(currentAccName, remoteAddress));
                if (buddy == null) {
                    Log.e(LOG_TAG, "onXmppRosterUpdateEvent - unexpected case, " + remoteAddress + " NOT in buddy list!");
                } else {
                    buddiesRemoved.add(buddy);
                }
            }
        }

        // updated
        for (int i = 0; i < updCount; i++) {
            Xmpproster.RosterItem item = aEvt.getUpdated(i).getItem();
            final String sip = item.getAddress();
            final String address = ImpsUtils.getRemoteAddress(sip);
            int subscriptions = item.getSubscription();

            // Updated items that are not already in the map are skipped for the buddy update, but
            // their vCard fetch is still scheduled.
            Buddy buddy = mBuddyMap.get(ImpsUtils.getBuddyKey(currentAccName, address));
            if (buddy != null) {
                buddy.setDisplayName(item.getDisplayName());
                Presence presence = buddy.getPresence();
                if (presence == null) {
                    Account acc2 = mAccountsCtrl.getAccount(currentAccName);
                    presence = new Presence(address, acc2);
                }
                // Losing the subscription forces the status to blocked; regaining it leaves the
                // old status unchanged until presence arrives. A presence created here for a buddy
                // that had none is not attached to the buddy.
                presence.setSubscription(ImpsUtils.isSubscribed(subscriptions));

                if (!presence.isSubscribed()) {
                    presence.setStatus(Presence.EPresenceStatus.eBlocked);
                }
                buddiesUpdated.add(buddy);
            }
            if (!TextUtils.isEmpty(address) && subscriptions != 0) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        xmppVCard.fetchVCard(address);
                    }
                }, 500);
            }
            Log.d(LOG_TAG, "onXmppRosterUpdateEvent - updated " + address + ", subsription: " + subscriptions);
        }

        // The loading flag is cleared before the final refresh is requested, so observers woken by
        // it see loading as finished.
        mLoadingInProgress = false;
        fireOnBuddyListUpdated();

        mCtrl.getImCtrl().getEvents().xmppBuddiesUpdated(buddiesAdded, buddiesRemoved, buddiesUpdated);
    }

    /**
     * Failures and errors from the roster are only logged; the buddy map is not changed.
     */
    @Override
    public void onXmppRosterUpdateFailedEvent(XmppRoster aRoster, Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent aEvt) {
        Log.d(LOG_TAG, "onXmppRosterUpdateFailedEvent");

    }

    @Override
    public void onXmppRosterErrorEvent(XmppRoster aRoster, Xmpproster.XmppRosterEvents.XmppRosterErrorEvent aEvt) {
        Log.d(LOG_TAG, "onXmppRosterErrorEvent");
    }

    @Override
    public void onXmppRosterPresenceEvent(XmppRoster aRoster, Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent aEvt) {
    }

    /**
     * Turns an incoming XMPP subscription request into a BuddyRequest for the presence controller.
     * A buddy created here for an unknown address is not stored in the map; only its display name
     * is passed on with the request.
     */
    @Override
    public void onXmppRosterSubscriptionRequestEvent(XmppRoster aRoster, Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent aEvt) {
        Log.d(LOG_TAG, "onXmppRosterSubscriptionRequestEvent " + aEvt.getAddress());
        String remoteAddress = ImpsUtils.getRemoteAddress(aEvt.getAddress());

        XmppAccount acc = aRoster.getApi().getAccount();
        Account regAcc = mRegMngr.getAccount(acc);
        String accNickname = regAcc.getStr(EAccSetting.Nickname);

        String key = ImpsUtils.getBuddyKey(accNickname, remoteAddress);
        Buddy knownBuddy = mBuddyMap.get(key);

        // For a new, unstored buddy, the blocked presence set below is discarded along with it;
        // for a known buddy without presence, the blocked presence is attached.
        if (knownBuddy == null) {
            knownBuddy = new XmppBuddy();
            knownBuddy.setAccount(accNickname);
            knownBuddy.setImAddress(remoteAddress);

        }

        if (knownBuddy.getPresence() == null) {
            Presence presence = new Presence(remoteAddress, regAcc);
            presence.setStatus(Presence.EPresenceStatus.eBlocked);
            knownBuddy.setPresence(presence);
        }

        // The request carries the account nickname so acknowledgeSubscriptionRequest can later
        // find the matching roster.
        BuddyRequest reqToAdd = new BuddyRequest(remoteAddress, knownBuddy.getDisplayName(), accNickname, IBuddyRequest.EBuddyRequestType.Xmpp, true);

        mPresenceController.addNewBuddyRequest(reqToAdd);
        fireOnBuddyListUpdated();
    }

    @Override
    public void onXmppRosterUnsubscriptionRequestEvent(XmppRoster aRoster, Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent aEvt) {
    }

    /***
     * XmppVCardHandler
     ***/
    @Override
    public void onVCardFetched(final XmppVCard aVCard, final Xmppvcard.XmppVCardEvents.VCardFetchedEvent aEvt) {
        // Late callbacks after onDestroyCtrl, and callbacks while IM presence is globally off, are
        // dropped before any parsing.
        if (mRegMngr == null) {
            Log.e(LOG_TAG, "onVCardFetched - after shutdown");
            return;
        }
        if (!mCtrl.getSettingsCtrl().getEvents().getBool(ESetting.ImPresence)) {
            Log.e(LOG_TAG, "onVCardFetched - global IMPS disabled");
            return;
        }

        // Parsing and map updates run through mHandler, so they happen on the controller's handler
        // thread rather than the SDK callback thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                XmppAccount account = aVCard.getApi().getAccount();
                Account acc = mRegMngr.getAccount(account);
                String accName = acc.getStr(EAccSetting.Nickname);

                Log.d(LOG_TAG, "onVCardFetched - jid: " + aEvt.getJid() + ", acc: " + accName);

                Xmppvcard.XmppVCardDetail detail = aEvt.getDetail();

                VCard vCard = new VCard();
                vCard.setAccount(accName);
                vCard.setJid(aEvt.getJid());
                vCard.setOrganization(detail.getOrganization().getName());
                vCard.setFormattedName(detail.getFormattedname());
                vCard.setFamilyName(detail.getName().getFamily());

                // Missing family and given names are derived from the formatted name split at the
                // first space, for example "Ada King Lovelace" gives family "King Lovelace" and
                // given "Ada". A formatted name without a space becomes the given name and leaves
                // the family name empty.
                if (TextUtils.isEmpty(vCard.getFamilyName())) {
                    String name = vCard.getFormattedName();

                    if (name.contains(" ")) {
                        int i = name.indexOf(" ");
                        vCard.setFamilyName(name.substring(i + 1, name.length()));
                    }
                }

                vCard.setGivenName(detail.getName().getGiven());
                if (TextUtils.isEmpty(vCard.getGivenName())) {
                    String name = vCard.getFormattedName();
                    if (!name.contains(" ")) {
                        vCard.setGivenName(name);
                    } else {
                        vCard.setGivenName(name.substring(0, name.indexOf(" ")));
                    }
                }

                // Each non-empty number gets one type, chosen by the first flag set in this order:
                // fax, pager, cell, video, BBS, modem, ISDN, PCS, preferred, voice (refined to
                // work or home), home, work. A number with none of these flags is not stored.
                for (Xmppvcard.XmppVCardDetail.Telephone tel : detail.getTelephoneListList()) {
                    if (!TextUtils.isEmpty(tel.getNumber())) {
                        if (tel.getFax()) {
                            vCard.insertPhoneNumber(VCard.EPhoneType.Fax, tel.getNumber());
                        } else if (tel.getPager()) {
                            vCard.insertPhoneNumber(VCard.EPhoneType.Pager, tel.getNumber());
                        } else if (tel.getCell()) {
                            vCard.insertPhoneNumber(VCard.EPhoneType.Cell, tel.getNumber());
                        } else if (tel.getVideo()) {
                            vCard.insertPhoneNumber(VCard.EPhoneType.Video, tel.getNumber());
                        } else if (tel.getBbs()) {
                            vCard.insertPhoneNumber(VCard.EPhoneType.Bbs, tel.getNumber());
                        } else if (tel.getModem()) {
                            vCard.insertPhoneNumber(VCard.EPhoneType.Modem, tel.getNumber());
                        } else if (tel.getIsdn()) {
                            vCard.insertPhoneNumber(VCard.EPhoneType.ISDN, tel.getNumber());
                        } else if (tel.getPcs()) {
                            vCard.insertPhoneNumber(VCard.EPhoneType.Pcs, tel.getNumber());
                        } else if (tel.getPref()) {
                            vCard.insertPhoneNumber(VCard.EPhoneType.Preferred, tel.getNumber());
                        } else if (tel.getVoice()) {
                            if (tel.getWork()) {
                                vCard.insertPhoneNumber(VCard.EPhoneType.Work, tel.getNumber());
                            } else if (tel.getHome()) {
                                vCard.insertPhoneNumber(VCard.EPhoneType.Home, tel.getNumber());
                            } else {
                                vCard.insertPhoneNumber(VCard.EPhoneType.Voice, tel.getNumber());
                            }
                        } else if (tel.getHome()) {
                            vCard.insertPhoneNumber(VCard.EPhoneType.Home, tel.getNumber());
                        } else if (tel.getWork()) {
                            vCard.insertPhoneNumber(VCard.EPhoneType.Work, tel.getNumber());

                        }
                    }

                }

                // Every email entry carrying one of these flags overwrites the vCard email, so the
                // last flagged entry in the list is the one kept.
                for (Xmppvcard.XmppVCardDetail.Email e : detail.getEmailListList()) {
                    if (e.getX400()) {
                        vCard.setEmail(e.getUserid());
                    } else if (e.getPref()) {
                        vCard.setEmail(e.getUserid());
                    } else if (e.getInternet()) {
                        vCard.setEmail(e.getUserid());
                    } else if (e.getWork()) {
                        vCard.setEmail(e.getUserid());
                    } else if (e.getHome()) {
                        vCard.setEmail(e.getUserid());
                    }
                }

                try {
                    byte[] data = detail.getPhoto().getBinval();

                    // An empty photo skips decoding; any decoding exception is logged and the
                    // vCard is kept without an avatar.
                    if (data.length > 0) {

                        int outWidth = 96;
                        int outHeight = 96;

                        BitmapFactory.Options options = new BitmapFactory.Options();

                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inJustDecodeBounds = true;

                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);

                        // The first decode only reads the dimensions. The sample size is the
                        // larger of the rounded-up height and width ratios against 96; for example
                        // a 300x200 photo gives width 300/96 = 3 plus 1 = 4 and height 200/96 = 2
                        // plus 1 = 3, so the scale is 4. Photos no larger than 96x96 keep a scale
                        // of 1.
                        int bfAvImageScale = 1;
                        if (options.outHeight > outHeight || options.outWidth > outWidth) {
                            int scaleH = options.outHeight / outHeight + (options.outHeight % outHeight > 0 ? 1 : 0);
                            int scaleW = options.outWidth / outWidth + (options.outWidth % outWidth > 0 ? 1 : 0);
                            bfAvImageScale = scaleH > scaleW ? scaleH : scaleW;

                            Log.i(LOG_TAG, "xmpp avatar dimensions are too large w:" + options.outWidth + ", h:" + options.outHeight + "; new scale" + bfAvImageScale);
                        }
                        // The second decode uses the computed sample size with bounds-only mode
                        // switched off, producing the actual reduced bitmap.
                        options.inSampleSize = bfAvImageScale;
                        options.inJustDecodeBounds = false;

                        Bitmap avatar = BitmapFactory.decodeByteArray(data, 0, data.length, options);

                        vCard.setAvatar(avatar);
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Avatar decode problem " + e);
                }

                // The vCard is attached only to an existing buddy; the cast assumes whatever is
                // stored at this key is an XmppBuddy. The IM controller gets the vCard in either
                // case.
                String key = ImpsUtils.getBuddyKey(accName, vCard.getJid());
                if (mBuddyMap.containsKey(key)) {
                    XmppBuddy bud = (XmppBuddy) mBuddyMap.get(key);
                    if (vCard.getAvatar() != null) {
                        bud.getPresence().setImage(vCard.getAvatar());
                    }
                    bud.setVCard(vCard);
                }
                fireOnBuddyListUpdated();

                mCtrl.getImCtrl().getEvents().vCardUpdated(vCard);
            }
        });
    }

    @Override
    public void onVCardOperationResult(XmppVCard vCard, Xmppvcard.XmppVCardEvents.VCardOperationResultEvent aEvt) {
        Log.d(LOG_TAG, "onVCardOperationResult");

    }

    @Override
    public void onError(XmppVCard vCard, Xmppvcard.XmppVCardEvents.ErrorEvent aEvt) {
        Log.d(LOG_TAG, "onError");
    }

    /***
     * IAccountsCtrlObserver
     ***/
    @Override
    public void onAccountStatusChanged(Account aAccount) {
        // Registered accounts get handlers or a reload; the four listed failure or off states
        // clear XMPP buddies and reset SIP presence, and only Disabled also moves SIP buddies to
        // another account. Any other status is ignored.
        EAccountStatus status = aAccount.getAccountStatus();

        if (status.isRegistered()) {
            accountConnected(aAccount);
        } else if (status == EAccountStatus.Unregistered || status == EAccountStatus.Disabled || status == EAccountStatus.Deregistered || status == EAccountStatus.RegistrationFailed) {
            accountDisconnected(aAccount);
            removeAccountPresenceChange(aAccount);
            if (status == EAccountStatus.Disabled) {
                switchSipBuddies2NewAcc(aAccount);
            }
        }
    }

    @Override
    public void onAccountsChanged(AccountsChangeInfo aInfo) {
        // Added or changed SIP accounts trigger one reload of SIP buddies from the database after
        // all lists are scanned; removed SIP accounts first reset their buddies' presence and
        // schedule the move to another account of the same domain.
        boolean sipAccountChanged = false;

        for (Account acc : aInfo.getAddedAccounts()) {
            sipAccountChanged = acc.getType() == EAccountType.Sip ? true : sipAccountChanged;
        }
        if (!aInfo.getRemovedAccounts().isEmpty()) {
            for (Account acc : aInfo.getRemovedAccounts()) {
                if (acc.getType() == EAccountType.Sip) {
                    removeAccountPresenceChange(acc);
                    switchSipBuddies2NewAcc(acc);
                }
            }
        }
        for (Account acc : aInfo.getChangedAccounts()) {
            if (acc.getType() == EAccountType.Sip) {
                sipAccountChanged = true;
            }
        }

        if (sipAccountChanged) {
            loadSipBuddiesFromDB();
        }
    }

    @Override
    public void onPrimaryAccountChanged(Account aAccount) {
    }

    @Override
    public void onAccountVMNumberChanged(VoiceMail aMail) {
    }

    @Override
    public void onSettingsChanged(Set<ESetting> aSettings) {
        refreshBuddyStuff(aSettings, false);
    }

    /**
     * Shared by the settings observer and the billing callback. With forceUpdate false, only a
     * change that includes ImPresence does anything; forceUpdate true acts as though ImPresence
     * had changed.
     */
    private void refreshBuddyStuff(Set<ESetting> aSettings, boolean forceUpdate) {
        // A null settings set without force is ignored, which also keeps the contains call below
        // from running on null.
        if(!forceUpdate && aSettings == null) {
            return;
        }

        Log.d(LOG_TAG, "onSettingsChanged()");

        if (forceUpdate || aSettings.contains(ESetting.ImPresence)) {
            // When IM presence is off, buddies stay in the map but every known status becomes
            // unknown; a refresh is fired only if at least one status changed.
            if (!mCtrl.getSettingsCtrl().getEvents().getBool(ESetting.ImPresence)) { // IMPS disabled
                boolean hasBuddiesWithUnknownStatus = false;

                for (Buddy buddy : mBuddyMap.values()) {
                    Presence presence = buddy.getPresence();
                    if (presence != null && presence.getStatus() != Presence.EPresenceStatus.eUnknown) {
                        presence.setStatus(Presence.EPresenceStatus.eUnknown);
                        hasBuddiesWithUnknownStatus = true;
                    }
                }

                if (hasBuddiesWithUnknownStatus) {
                    fireOnBuddyListUpdated();
                }
            } else {
                // When IM presence is on, the whole map is cleared, XMPP buddies included, and
                // only SIP buddies are rebuilt from the database; XMPP buddies come back with the
                // next roster event.
                mBuddyMap.clear();
                loadSipBuddiesFromDB();
            }
        }
    }

    /***
     * IContactsCtrlObserver
     ***/
    @Override
    public void onContactListChanged() {
        // A full reload picks up renamed, removed or re-linked contacts behind SIP extensions.
        loadSipBuddiesFromDB(); // in case buddy CI changes
    }

    @Override
    public void onPhoneNumberListUpdated() {
    }

    @Override
    public void onContactDeleted() {
    }

    /***
     * private stuff
     ***/

    private void accountConnected(Account aAccount) {
        // For XMPP accounts this is where the roster and vCard handlers are registered, so roster
        // events only reach this controller after the account has connected at least once.
        String accName = aAccount.getStr(EAccSetting.Nickname);
        Log.d(LOG_TAG, "accountConnected " + accName);

        if (aAccount.getType() == EAccountType.Xmpp) {
            XmppAccount acc = mRegMngr.getXmppAccount(aAccount);
            if (acc != null) {
                XmppApiVCard vCard = XmppApiVCard.get(acc);
                if (!vCard.getHandlers().contains(this)) {
                    vCard.addHandler(this);
                }

                XmppApiRoster api = XmppApiRoster.get(acc);
                if (!api.getHandlers().contains(this)) {
                    api.addHandler(this);
                }
            }
        } else if (aAccount.getType() == EAccountType.Sip && aAccount.getBool(EAccSetting.IsIMPresence)) {
            // A SIP account with IM presence triggers a reload only when the database holds
            // extensions for its domain that are not yet tied to an account, letting
            // getAccForBuddy assign them.
            String accDomain = aAccount.getStr(EAccSetting.Domain);
            ContactsDB db = new ContactsDB(Utils.getContext());
            boolean hasExtensionsWithUnknownAccounts = db.hasExtensionsWithUnknownAcc(accDomain);
            db.close();
            if (hasExtensionsWithUnknownAccounts) {
                loadSipBuddiesFromDB();
            }
        }
    }

    /**
     * Only XMPP accounts are handled: the SDK handlers are removed, and every buddy whose account
     * equals the nickname is dropped, whatever its type. Observers are notified only if something
     * was removed.
     */
    private void accountDisconnected(Account aAccount) {
        if (aAccount != null && aAccount.getType() == EAccountType.Xmpp) {
            String accNickname = aAccount.getStr(EAccSetting.Nickname);
            XmppAccount acc = mRegMngr.getXmppAccount(aAccount);
            boolean changed = false;

            if (acc != null) {
                XmppApiVCard vCard = XmppApiVCard.get(acc);
                if (vCard != null && vCard.getHandlers().contains(this)) {
                    vCard.removeHandler(this);
                }
                XmppApiRoster api = XmppApiRoster.get(acc);
                if (api != null && api.getHandlers().contains(this)) {
                    api.removeHandler(this);
                }
            }

            // Removal through the values iterator writes through to the concurrent map.
            Iterator<Buddy> iterator = mBuddyMap.values().iterator();
            while (iterator.hasNext()) {
                Buddy buddy = iterator.next();

                if (buddy.getAccount().equals(accNickname)) {
                    iterator.remove();
                    changed = true;
                }
            }


            if (changed) {
                fireOnBuddyListUpdated();
            }
        }
    }

    /**
     * Rebuilds every SIP buddy from the extension table while reusing existing buddy objects and
     * their presence where the key still matches. Synchronized so overlapping reloads from
     * account, contact and settings callbacks run one at a time.
     */
    private synchronized void loadSipBuddiesFromDB() {
        Log.d(LOG_TAG, "loadSipBuddiesFromDB()");
        mLoadingInProgress = true;
        // An immediate refresh lets observers see the loading flag before the slower database work
        // starts.
        fireOnBuddyListUpdated(0);

        // Only enabled SIP accounts with IM presence are candidates for binding extensions;
        // extensions that match none are keyed under "unknownAcc".
        HashMap<String, Account> sipImAccMap = getSipImAccMap();
        ContactsDB db = new ContactsDB(Utils.getContext());
        ArrayList<ContactsDB.Extension> allExtensions = db.getAllExtensionsData();

        // All SIP buddies are pulled out first; those matched again are put back, and whatever is
        // left in oldBuddies afterwards is unsubscribed.
        HashMap<String, Buddy> oldBuddies = removeBuddies(Buddy.EBuddyType.SIP);

        for (ContactsDB.Extension extension : allExtensions) {
            // Extensions missing a number or domain are skipped, as are extensions whose contact
            // no longer exists.
            if (TextUtils.isEmpty(extension.number) || TextUtils.isEmpty(extension.domain)) {
                continue;
            }
            String sipWithDomain = ImpsUtils.getAddressWithDomain(extension.number, extension.domain);
            ContactDataBase contact = mContactsCtrl.getBaseContactById(extension.contactId);

            if (contact != null) {
                Account acc = getAccForBuddy(extension, sipImAccMap, db);
                boolean impEnabled = false;
                String accNickname = "unknownAcc";
                Presence presence = null;

                if (acc != null) {
                    accNickname = acc.getStr(EAccSetting.Nickname);
                    impEnabled = acc.getBool(EAccSetting.IsIMPresence);
                }

                // The key uses the bare extension number, while the buddy address stored below is
                // number plus domain.
                String key = ImpsUtils.getBuddyKey(accNickname, extension.number);

                ContactData contactdData = mContactsCtrl.getContactFullName(contact);
                boolean putToList = false;
                SipBuddy sipBuddy = null;
                // SIP buddies have already been removed, so this lookup finds only a non-SIP buddy
                // at the same key or a SIP buddy put there by an earlier extension in this same
                // pass.
                Buddy buddy = getBuddy(key);
                if (buddy != null && buddy.getPresence() != null) {
                    presence = buddy.getPresence();
                }
                // A reused buddy keeps its existing presence and only gets the contact photo
                // refreshed; a new buddy gets presence built below.
                if (oldBuddies.containsKey(key)) {
                    putToList = true;
                    sipBuddy = (SipBuddy)oldBuddies.get(key);
                    oldBuddies.remove(key);
                } else {
                    sipBuddy = new SipBuddy();
                }
                mBuddyMap.put(key, sipBuddy);
                sipBuddy.setContactId(extension.contactId);
                sipBuddy.setImAddress(sipWithDomain);
                sipBuddy.setDisplayName(contact.getDisplayName());
                sipBuddy.setAccount(accNickname);
                if (contactdData != null) {
                    sipBuddy.setFirstName(contactdData.getFirstName());
                    sipBuddy.setLastName(contactdData.getLastName());
                    sipBuddy.setDisplayName(contactdData.getDisplayName());
                }

                if (putToList) {
                    if(sipBuddy.getPresence() != null) {
                        sipBuddy.getPresence().setImage(contact.getPhoto());
                    }
                } else {
                    // With IM presence enabled, a presence found at this key is kept; otherwise a
                    // new one is made and set to unknown when there is no account or it is
                    // disabled. Without IM presence, the status is always unknown.
                    if (impEnabled) {
                        // checking current presence
                        if (presence == null) {
                            presence = new Presence(sipWithDomain, acc);
                            // unknown status while the account is missing or disabled
                            if (acc == null || !acc.isEnabled()) {
                                presence.setStatus(Presence.EPresenceStatus.eUnknown);
                            }
                        }
                    } else {
                        presence = new Presence(sipWithDomain, acc);
                        presence.setStatus(Presence.EPresenceStatus.eUnknown);
                    }
                    presence.setNickname(contact.getDisplayName());
                    presence.setImage(contact.getPhoto());

                    sipBuddy.setPresence(presence);
                }
            }
        }

        // Buddies whose extensions disappeared from the database are unsubscribed; they are
        // already out of the map.
        for (Buddy b : oldBuddies.values()) {
            mPresenceController.sipUnsubscribe(b.getAccount(), b.getImAddress());
        }

        try {
            db.close();
        } catch (Exception e) {
            Log.e(LOG_TAG, "loadSipBuddiesFromDB - DB close failed " + e);
        }

        mLoadingInProgress = false;
        fireOnBuddyListUpdated();
    }

    /**
     * Keys enabled SIP accounts that have IM presence by nickname; a later account with the same
     * nickname replaces an earlier one.
     */
    private HashMap<String, Account> getSipImAccMap() {
        HashMap<String, Account> result = new HashMap<String, Account>();
        List<Account> sipImAcc = mAccountsCtrl.getAccounts(new IAccountsFilter() {
            @Override
            public boolean pass(Account aAccount) {
                return (aAccount.getType() == EAccountType.Sip && aAccount.getBool(EAccSetting.IsIMPresence) && aAccount.isEnabled());
            }
        });

        if (sipImAcc != null && !sipImAcc.isEmpty()) {
            for (Account acc : sipImAcc) {
                result.put(acc.getStr(EAccSetting.Nickname), acc);
            }
        }

        return result;
    }

    /**
     * Resolves an extension's account first by its stored account id, then by the first account
     * whose domain equals the extension domain. HashMap order is not defined, so with several
     * matching accounts the choice is not fixed.
     */
    private Account getAccForBuddy(ContactsDB.Extension aExt, HashMap<String, Account> aMap, ContactsDB aDb) {
        Account result = null;
        String accId = aExt.accId;
        if (!TextUtils.isEmpty(accId) && !TextUtils.equals(accId, "unknownAcc")) {
            result = aMap.get(accId);
        }
        if (result == null) {
            for (Account acc : aMap.values()) {
                if (TextUtils.equals(aExt.domain, acc.getStr(EAccSetting.Domain))) {
                    result = acc;
                    break;
                }
            }
        }

        // A resolved account's nickname is written back to the extension row on every call, so the
        // next load finds it directly by id.
        if (result != null && !TextUtils.equals(result.getStr(EAccSetting.Nickname), "unknownAcc")) {
            aExt.accId = result.getStr(EAccSetting.Nickname);
            aDb.updateExtension(aExt);
        }

        return result;
    }

    /**
     * Walks the given list and, for SIP-type buddies, drops those whose contact id no longer
     * resolves, from both the list and the map. For the rest, it copies the contact's current
     * display name and split names when either the buddy name or the presence nickname differs.
     */
    private void syncWithNativeContactList(ArrayList<Buddy> sourceList) {
        Iterator<Buddy> iterator = sourceList.iterator();
        while (iterator.hasNext()) {
            Buddy buddy = iterator.next();
            if (buddy.getBuddyType().ordinal() == EAccountType.Sip.ordinal()) {
                SipBuddy sip = (SipBuddy) buddy;
                ContactDataBase contactById = mContactsCtrl.getBaseContactById(sip.getContactId());
                if (contactById == null) {
                    iterator.remove();
                    String key = ImpsUtils.getBuddyKey(buddy.getAccount(), buddy.getImAddress());
                    mBuddyMap.remove(key);
                } else {
                    String newDisplayName = contactById.getDisplayName();

                    if (!TextUtils.equals(sip.getDisplayName(), newDisplayName) || !TextUtils.equals(sip.getPresence().getNickname(), newDisplayName)) {
                        sip.setDisplayName(newDisplayName);
                        sip.getPresence().setNickname(newDisplayName);
                        ContactData contactdData = mContactsCtrl.getContactFullName(contactById);
                        sip.setFirstName(contactdData.getFirstName());
                        sip.setLastName(contactdData.getLastName());
                    }
                }
            }
        }
    }

    /**
     * Finds the account for an address by domain, but only if a buddy for that address is already
     * stored under one of that domain's accounts; addresses without a domain, or with no such
     * buddy, give null.
     */
    private Account getAccountFromImUri(String aImUri) {
        IImCtrlEvents.SplittedAddress splittedAddr = new IImCtrlEvents.SplittedAddress(aImUri);
        if(splittedAddr.hasDomain()) {
            String domain = splittedAddr.Domain;
            for(Account acc: mAccountsCtrl.getAccounts()) {
                if(TextUtils.equals(acc.getStr(EAccSetting.Domain), domain)) {
                    String key = ImpsUtils.getBuddyKey(acc.getStr(EAccSetting.Nickname), aImUri);
                    if(mBuddyMap.containsKey(key)) {
                        return acc;
                    }
                }
            }
        }
        return null;
    }

    /**
     * For a SIP account, every buddy under its nickname with a presence is reset to unknown with
     * an empty note, and observers get one presence event per buddy plus a single list refresh if
     * anything changed.
     */
    private void removeAccountPresenceChange(Account aAccount) {
        if (aAccount.getType() == EAccountType.Sip) {
            boolean hasPresenceChanged = false;
            for (Buddy buddy : mBuddyMap.values()) {
                if (buddy.getAccount().equals(aAccount.getStr(EAccSetting.Nickname))) {
                    Presence buddyPresence = buddy.getPresence();
                    if (buddyPresence != null) {
                        buddyPresence.setStatus(Presence.EPresenceStatus.eUnknown);
                        buddyPresence.setPresenceNote("");
                        fireOnBuddyPresenceChanged(buddyPresence);
                        hasPresenceChanged = true;
                    }
                }
            }

            if (hasPresenceChanged) {
                fireOnBuddyListUpdated();
            }
        }
    }

    /**
     * Does nothing when XMPP is unavailable or the account has no roster; a null display name is
     * sent as empty text with no groups.
     */
    private void addXmppRoster(String accNickname, String imAddress, String displName) {
        if(RegistrationManager.isXmppAvailable()) {
            if(displName == null) {
                displName = "";
            }
            XmppRoster roster = ImpsUtils.getXmppRoster(accNickname);
            if(roster != null) {
                roster.addRosterItem(imAddress, displName, new ArrayList<String>());
            }
        }
    }

    /**
     * Same guards as addXmppRoster, but updates an existing roster item instead of adding one.
     */
    private void updateXmppRoster(String accNickname, String imAddress, String displName) {
        if(RegistrationManager.isXmppAvailable()) {
            if(displName == null) {
                displName = "";
            }
            XmppRoster roster = ImpsUtils.getXmppRoster(accNickname);
            if(roster != null) {
                roster.updateRosterItem(imAddress, displName, new ArrayList<String>());
            }
        }
    }

    /**
     * Moves all buddies of one type out of the map into a new map keyed the same way, letting
     * loadSipBuddiesFromDB reuse them by key.
     */
    private HashMap<String, Buddy> removeBuddies(Buddy.EBuddyType aType) {
        HashMap<String, Buddy> result = new HashMap<String, Buddy>();

        Iterator<Buddy> iterator = mBuddyMap.values().iterator();
        while (iterator.hasNext()) {
            Buddy buddy = iterator.next();
            if (buddy.getBuddyType() == aType) {
                result.put(ImpsUtils.getBuddyKey(buddy), buddy);
                iterator.remove();
            }
        }

        return result;
    }

    /**
     * After 200 ms, moves every SIP buddy of a removed or disabled account to another account of
     * the same domain, or to "unknownAcc" when none exists. Because the key contains the nickname,
     * each buddy is unsubscribed, taken out, given a new nickname and presence, and stored again
     * under its new key.
     */
    private void switchSipBuddies2NewAcc(final Account aOldAcc) {
        if (aOldAcc != null && aOldAcc.getType() == EAccountType.Sip) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String newAccNickname = "unknownAcc";
                    Account newAcc = null;
                    // The first account in the list returned by ImpsUtils.getAccListWithSameDomain
                    // becomes the new owner.
                    List<Account> accsWithSameDomain = ImpsUtils.getAccListWithSameDomain(mAccountsCtrl, aOldAcc);

                    if (accsWithSameDomain != null && !accsWithSameDomain.isEmpty()) {
                        newAcc = accsWithSameDomain.get(0);
                        newAccNickname = newAcc.getStr(EAccSetting.Nickname);
                    }

                    StringBuilder logSB = new StringBuilder("newAcc:").append(newAccNickname);

                    final String oldAccNickname = aOldAcc.getStr(EAccSetting.Nickname);


                    int extensionsNumberToChange = 0;


                    ArrayList<Buddy> listOfBuddies = getListOfBuddies(Buddy.EBuddyType.SIP);

                    if (listOfBuddies != null && !listOfBuddies.isEmpty()) {
                        String key;
                        for (Buddy b : listOfBuddies) {
                            if (b.getBuddyType() == Buddy.EBuddyType.SIP && b.getAccount().equals(oldAccNickname)) {
                                key = ImpsUtils.getBuddyKey(b);
                                mPresenceController.sipUnsubscribe(b.getAccount(), b.getImAddress());
                                mBuddyMap.remove(key);
                                b.setAccount(newAccNickname);
                                // The new Presence keeps only nickname and image, so the status
                                // starts fresh instead of carrying the old account's value.
                                Presence newPresence = new Presence(b.getImAddress(), newAcc);
                                newPresence.setNickname(b.getPresence().getNickname());
                                newPresence.setImage(b.getPresence().getImage());
                                b.setPresence(newPresence);
                                key = ImpsUtils.getBuddyKey(b);
                                mBuddyMap.put(key, b);

                                // Buddies parked under "unknownAcc" are not subscribed; they wait
                                // until an account is resolved for them.
                                if (!newAccNickname.equals("unknownAcc")) {
                                    mPresenceController.sipSubscribe(newAccNickname, b.getImAddress());
                                }
                            }
                        }

                        // Stored extensions are moved to the new nickname only when at least one
                        // SIP buddy exists; otherwise the count logged stays 0.
                        ContactsDB db = new ContactsDB(Utils.getContext());
                        extensionsNumberToChange = db.replaceExtensionsAccId(oldAccNickname, newAccNickname);
                        db.close();
                    }

                    logSB.append(" noOfExtensionsChanged:").append(extensionsNumberToChange);

                    Log.d(LOG_TAG, "switchSipBuddies2NewAcc - " + logSB);
                }
            }, 200);
        }
    }

    /**
     * Default refresh waits 100 ms, letting bursts of changes collapse into one observer
     * notification.
     */
    private void fireOnBuddyListUpdated() {
        fireOnBuddyListUpdated(100);
    }

    /**
     * Each run either counts down or publishes. Three quick requests raise the counter to 3; the
     * first two runs lower it to 2 and 1, and the third sees 1, resets to 0, rebuilds the provider
     * list and notifies observers. A backlog of 30 or more publishes at once and calls
     * Threading.removeCallbacks for this runnable.
     */
    private final Runnable mRefreshBListRunnable = new Runnable() {

        @Override
        public void run() {
            if(mNoOfBuddyRefreshOnHold == 1 || mNoOfBuddyRefreshOnHold >= 30) {
                mNoOfBuddyRefreshOnHold = 0;
                mDataProvider.updateList();
                Threading.removeCallbacks(mRefreshBListRunnable);
                notifyObserver(new INotificationAction<IBuddyCtrlObserver>() {

                    @Override
                    public void execute(IBuddyCtrlObserver aObserver) {
                        aObserver.onBuddyListUpdated();
                    }
                });
            } else {
                mNoOfBuddyRefreshOnHold--;
            }
        }
    };

    /**
     * Every request increments the counter before scheduling, which is what lets
     * mRefreshBListRunnable tell whether newer requests are still pending.
     */
    private void fireOnBuddyListUpdated(int delayInMillis) {
        mNoOfBuddyRefreshOnHold++;
        Threading.executeOnMainThreadDelayed(mRefreshBListRunnable, delayInMillis);
    }

    private void fireOnBuddyPresenceChanged(final Presence aPresence) {
        notifyObserver(new INotificationAction<IBuddyCtrlObserver>() {
            @Override
            public void execute(IBuddyCtrlObserver aObserver) {
                aObserver.onBuddyPresenceChanged(aPresence);
            }
        });
    }

    private void fireOnBuddyFilterChanged() {
        notifyObserver(new INotificationAction<IBuddyCtrlObserver>() {

            @Override
            public void execute(IBuddyCtrlObserver aObserver) {
                aObserver.onBuddyFilterChanged(mBuddyFilterType);
            }
        });
    }

    /**
     * A change to the IM presence purchase forces the same refresh as toggling the ImPresence
     * setting; any exception is only logged.
     */
    @Override
    public void onItemPurchasedStateChange(EBillingItem aItem, boolean aPurchased) {
        try {
            Log.v(LOG_TAG, "onItemPurchasedStateChange");
            if (aItem == EBillingItem.IMPSFeature) {
                Log.v(LOG_TAG, "IMPS");
                refreshBuddyStuff(null, true);
            }
        } catch (Exception e) {
            Log.v(LOG_TAG, "e: " + e);
        }
    }

    @Override
    public void onBillingNotificationPending() {

    }

    /**
     * Backs list UIs with a snapshot of buddies chosen by mBuddyFilterType and also serves as its
     * own android.widget.Filter for name search. The snapshot changes only through updateList or
     * publishResults.
     */
    public class BuddyDataProvider extends Filter implements Filterable, IFilterableSimpleDataProvider<IBuddyListItem> {
        private List<Buddy> mBuddyList;

        public BuddyDataProvider() {
            mBuddyList = getListForProvider();
        }

        @Override
        public void clean() {
        }

        @Override
        public Collection<? extends IBuddyListItem> getData() {
            return mBuddyList;
        }

        @Override
        public IBuddyListItem getItemAt(int aPosition) {
            return mBuddyList.get(aPosition);
        }

        /**
         * Called from the refresh runnable and when the filter type changes; an active text filter
         * is replaced by the full filtered list.
         */
        public void updateList() {
            mBuddyList = getListForProvider();
        }

        /**
         * Any filter type other than ALL or ONLINE yields an empty list and a warning.
         */
        private List<Buddy> getListForProvider() {
            List<Buddy> list = null;

            switch (mBuddyFilterType) {
                case ALL:
                    list = getListOfBuddies();
                    break;
                case ONLINE:
                    list = getListOfOnlineBuddies();
                    break;
                default:
                    Log.w(LOG_TAG, "Other types not supported yet. Please implement.");
                    list = new ArrayList<Buddy>();
            }

            return list;
        }

        /**
         * Matches the lowercased query against "first last" in lowercase, so "ann l" finds Ann
         * Lee. An empty constraint returns null results, which publishResults handles by restoring
         * the full list.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint.length() == 0) {
                return null;
            }

            List<Buddy> foundSessions = new ArrayList<Buddy>();
            String query = constraint.toString().toLowerCase();

            for (IBuddyListItem item : getListForProvider()) {
                String name = (item.getFirstName() + " " + item.getLastName()).toLowerCase();
                if (name.contains(query)) {
                    foundSessions.add((Buddy) item);
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = foundSessions;
            filterResults.count = foundSessions.size();
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Observers hear of the filter change with the current filter type after the visible
            // list has been replaced.
            if (constraint.length() == 0) {
                mBuddyList = getListForProvider();
            } else {
                mBuddyList = (List<Buddy>) results.values;
            }

            fireOnBuddyFilterChanged();
        }

        @Override
        public Filter getFilter() {
            return this;
        }
    }

}
