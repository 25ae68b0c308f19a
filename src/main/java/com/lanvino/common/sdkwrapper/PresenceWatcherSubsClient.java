/*
 * Tracks who watches the user's presence on one SIP account and turns that watcher list into buddy
 * requests. As an accounts observer it starts a watcher-info subscription when a qualifying SIP
 * account becomes Registered and ends it when that same account becomes Unregistered. Only one
 * subscription is kept, because each start ends the previous one. Each incoming watcher-info
 * notification is compared by URI against the stored watcher map: new pending watchers become
 * buddy requests in the presence controller, and watchers that vanished or left pending have their
 * request removed. acceptSubscription looks the watcher up in that same map and sends the approval
 * through the current SipWatcherInfo.
 */
package com.lanvino.common.sdkwrapper;

import android.text.TextUtils;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.buddy.BuddyRequest;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.controller.presence.IPresenceCtrlEvents;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.SyncObservableDelegate;
import com.rendator.sdk.SipAccount;
import com.rendator.sdk.SipWatcherInfo;
import com.rendator.sdk.SipWatcherInfoApi;
import com.rendator.sdk.handler.SipWatcherInfoSubscriptionHandler;
import com.rendator.sdk.pb.nano.Watcherinfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class PresenceWatcherSubsClient implements IAccountsCtrlObserver, 
IObservable<IPresenceWatcherSubsObserver>, SipWatcherInfoSubscriptionHandler {

    private static final String LOG_TAG = PresenceWatcherSubsClient.class.getSimpleName();
    /**
     * Singleton; the controller passed to the first getInstance call builds it, and later calls
     * ignore their argument.
     */
    private static PresenceWatcherSubsClient mInstance = null;
    
    /**
     * mActiveWatcherMap holds the watchers from the last notification, keyed by watcher URI; it is
     * replaced as a whole on each notification and reset when a subscription starts.
     */
    Watcherinfo.WatcherList         mActiveWatcherList = null;
    /**
     * mSubscribed gates the work in stopPresenceWatcherSubscription; mSubscribedAccountId names
     * the account whose Unregistered status ends the subscription and is -1 until a subscription
     * starts.
     */
    private boolean                 mSubscribed = false;
    private int                     mSubscribedAccountId = -1;
    ConcurrentHashMap<String, Watcherinfo.Watcher> mActiveWatcherMap = new ConcurrentHashMap<String, Watcherinfo.Watcher>();
    protected SyncObservableDelegate<IPresenceWatcherSubsObserver> m_observableAdapter = new SyncObservableDelegate<IPresenceWatcherSubsObserver>();

    private RegistrationManager     mRegMgr;
    private IPresenceCtrlEvents     mPresenceCtrl;    
    /**
     * API and subscription objects of the current subscription; startPresenceWatcherSubscription
     * sets them, and stop and acceptSubscription use them.
     */
    private SipWatcherInfoApi       sipWatcherInfoApi;
    private SipWatcherInfo          mSipWatcherInfo;
    
    //
    // SUBSCRIBER CONSTRUCTOR
    //
    //
    
    private PresenceWatcherSubsClient(IController contr)
    {
        // Attaching to the accounts controller is what makes account status changes drive
        // onAccountStatusChanged and with it the subscriptions.
        mPresenceCtrl = contr.getPresenceCtrl().getEvents();
        mRegMgr =  SipStackManager.getInstance().getRegistrationManager();
        
        contr.getAccountsCtrl().getObservable().attachObserver(this);
    }
    
    //
    // GET INSTANCE
    //
    //
    
    public static PresenceWatcherSubsClient getInstance(IController contr)
    {
        Log.i(LOG_TAG, "getInstance");
        if(mInstance == null)
        {
            mInstance = new PresenceWatcherSubsClient(contr);
        }
        
        return mInstance;
    }
    
    /**
    * 
    * Check if the given account can be subscribed to, and subscribe.
    * Returns false only if the watcher info API is not available.
    *
    **/    
    public boolean startPresenceWatcherSubscription(Account acc){
        
        Log.d(LOG_TAG, "Subscribing PWA for account " + acc.getStr(EAccSetting.Nickname));
        
        // Check if account has an active registration first
        if(acc.getAccountStatus() == EAccountStatus.Registered)
        {
            if(acc.getType() == EAccountType.Sip)
            {
                SipAccount account = mRegMgr.getSipAccount(acc);
                // The previous subscription is ended before the new API is fetched, so it is gone
                // even when this call then returns false.
                stopPresenceWatcherSubscription();
                sipWatcherInfoApi = SipWatcherInfoApi.get(account);
                if(sipWatcherInfoApi == null)
                {
                    return false;
                }
                // Registering this object as handler before start() routes the notifications to
                // onIncomingWatcherInfo and the other callbacks below.
                sipWatcherInfoApi.addHandler(this);
                
                int watcherId = sipWatcherInfoApi.createSubscription();
                
                mSipWatcherInfo = sipWatcherInfoApi.getWatcherInfo(watcherId);
                Watcherinfo.WatcherInfoEventSubscriptionSettings settings = new Watcherinfo.WatcherInfoEventSubscriptionSettings();
                settings.eow = true;
                // Subscription lifetime of 3600 seconds, which is one hour.
                settings.expiresSeconds = 3600;
                mSipWatcherInfo.applySubscriptionSettings(settings);
                
                String destination = fixOutgoingUri(acc.getStr(EAccSetting.UserName) + "@" + acc.getStr(EAccSetting.Domain));
                mSipWatcherInfo.addParticipant(destination);
                mSipWatcherInfo.start();
                mSubscribed = true;
                mSubscribedAccountId = acc.getId();
                
                // Clearing the map makes the first notification for the new subscription treat
                // every watcher as new.
                mActiveWatcherList = new Watcherinfo.WatcherList();
                mActiveWatcherMap = new ConcurrentHashMap<String, Watcherinfo.Watcher>();
                return true;
            }
        }
        return true;
    }
    
    
    /**
    * 
    * UnSubscribe previously subscribed PWA's
    *
    **/
    public boolean stopPresenceWatcherSubscription() {
        
        Log.d(LOG_TAG, "Unsubscribe PWA");
        
        // Returns true in both branches; after end() the API and SipWatcherInfo references stay
        // set and mSubscribedAccountId is unchanged.
        if (mSubscribed && mSipWatcherInfo != null && sipWatcherInfoApi != null)
        {
            mSipWatcherInfo.end();
            sipWatcherInfoApi.removeHandler(this);
            mSubscribed = false;
            return true;
        }
        else
        {
            return true;
        }
    }
    
    //
    // UTILITY: FIX OUTGOING URI
    //
    // Make sure URL is in correct format for transmitting the message
    //
    
    private String fixOutgoingUri(String uri) {
        String resUri = uri.trim();
        if (!resUri.startsWith("sip:")) {
                resUri = "sip:" + resUri;
        }
        return resUri;
    }
    
    //
    // IACCOUNT CONTROLLER IMPLEMENTATION 
    //
    // 
    @Override
    public void onAccountStatusChanged(Account account) {

        // If the account status changed, check if it is our account meeting the conditions.
        if (account.getType() == EAccountType.Sip 
                && account.getBool(EAccSetting.GenbandAccEnablePresenceWatcher) 
                && account.getBool(EAccSetting.GenbandAccEnablePersonalAddressBook)
                && !TextUtils.isEmpty(account.getStr(EAccSetting.Nickname))) {

            // Every change to Registered starts a subscription in place of the previous one;
            // Unregistered of the subscribed account ends it.
            if (account.getAccountStatus() == EAccountStatus.Registered) {
                startPresenceWatcherSubscription(account);
            } else if(account.getAccountStatus() == EAccountStatus.Unregistered && account.getId() == mSubscribedAccountId) {
                stopPresenceWatcherSubscription();
            }
        }
    }

    @Override
    public void onPrimaryAccountChanged(Account account) {
    }
    
    @Override
    public void onAccountsChanged(AccountsChangeInfo info) {
    }
    
    //
    // IOBSERVABLE IMPLEMENTATION 
    //
    // 
    @Override
    public void attachObserver(IPresenceWatcherSubsObserver observer) {
        m_observableAdapter.attachObserver(observer);
    }
    
    
    @Override
    public void detachObserver(IPresenceWatcherSubsObserver observer) {
        m_observableAdapter.detachObserver(observer);
    }
    
    @Override
    public void onAccountVMNumberChanged(VoiceMail account) {
        
    }

    //
    // SubscriptionHandler methods
    //
    @Override
    public void onNewSubscription(SipWatcherInfo  sub,  Watcherinfo.WatcherInfoEvents.NewSubscriptionEvent e) {
        Log.d(LOG_TAG, "onNewSubscription");
    }
    
    @Override
    public void onSubscriptionEnded(SipWatcherInfo  sub, Watcherinfo.WatcherInfoEvents.SubscriptionEndedEvent e) {
        Log.d(LOG_TAG, "onSubscriptionEnded");
    }
    
    @Override
    public void onIncomingWatcherInfo(SipWatcherInfo sub, Watcherinfo.WatcherInfoEvents.IncomingWatcherInfoEvent e) {
        
        Watcherinfo.WatcherList    remoteWatchList = null;
        Account                    acc = null;
        
        Log.d(LOG_TAG, "onIncomingWatcherInfo");
        
        ArrayList<Watcherinfo.Watcher> newBuddyRequests = new ArrayList<Watcherinfo.Watcher>();
        ArrayList<Watcherinfo.Watcher> removedBuddyRequests = new ArrayList<Watcherinfo.Watcher>();
        ArrayList<Watcherinfo.Watcher> modifiedBuddyRequests = new ArrayList<Watcherinfo.Watcher>();
        
        ConcurrentHashMap<String, Watcherinfo.Watcher> mRemoteWatcherMap = new ConcurrentHashMap<String, Watcherinfo.Watcher>();
        
        try {
            // Only the first watcher list is read; a missing event part or an empty list array
            // throws, is caught and logged, and leaves acc null so the method returns early.
            remoteWatchList = e.watcherInfoEventState.watcherInformation.watcherLists[0];
            if (remoteWatchList != null && remoteWatchList.resource != null)
            {
                // The account is matched only by the domain of the list's resource URI, through
                // getAccountFromUri.
                acc = getAccountFromUri(remoteWatchList.resource);
            }
            
        } catch (Exception ex) {
            Log.e(LOG_TAG, "WatcherList not found!");
        }
        
        if (acc == null)
        {
            Log.d(LOG_TAG, "Unexpected case account not found");
            return;
        }
        
        // Keys the received watchers by URI; if one URI appears twice, the later watcher wins.
        if (remoteWatchList.watchers.length != 0) 
        {
            for (Watcherinfo.Watcher r : remoteWatchList.watchers) 
            {
                mRemoteWatcherMap.put(r.watcherURI, r);
            }
        }
        
        // Each URI in the union of both maps is classified: only in the new list means new, only
        // in the old map means removed, in both with a different status means modified, and in
        // both with the same status means no change.
        HashSet<String> uris = new HashSet<String>();
        uris.addAll(mRemoteWatcherMap.keySet());
        uris.addAll(mActiveWatcherMap.keySet());
                
        Iterator<String> it = uris.iterator();
        
        while(it.hasNext())
        {
            String uri = it.next();
            if (mRemoteWatcherMap.containsKey(uri) && !mActiveWatcherMap.containsKey(uri))
            {
                newBuddyRequests.add(mRemoteWatcherMap.get(uri));
                Log.d(LOG_TAG, "New Buddy Request: " + uri);
            }
            else if (!mRemoteWatcherMap.containsKey(uri) && mActiveWatcherMap.containsKey(uri))
            {
                Log.d(LOG_TAG, "Removed Buddy Request: " + uri);
                removedBuddyRequests.add(mActiveWatcherMap.get(uri));
            }
            else if (mRemoteWatcherMap.containsKey(uri) && mActiveWatcherMap.containsKey(uri))
            {
                Watcherinfo.Watcher remoteWatcher = mRemoteWatcherMap.get(uri);
                Watcherinfo.Watcher activeWatcher = mActiveWatcherMap.get(uri);
                if (!remoteWatcher.status.equals(activeWatcher.status))
                {
                    // The newly received watcher is recorded here, so the status tested further
                    // down is the new one.
                    modifiedBuddyRequests.add(remoteWatcher);
                }
            }
        }
        
        // The received map becomes the active one before the requests are processed, so
        // acceptSubscription already sees the new watchers.
        mActiveWatcherMap = mRemoteWatcherMap;
        
        
        
        if (newBuddyRequests.size() > 0)
        {
            Iterator<Watcherinfo.Watcher> it2 = newBuddyRequests.iterator();
            
            while(it2.hasNext())
            {
                Watcherinfo.Watcher w = it2.next();
                // Only pending newcomers become buddy requests, and only if no request with that
                // URI is already listed, so a repeated notification adds no duplicates.
                if (w.status.equals("pending"))
                {
                    if (!buddyRequestExists(w.watcherURI))
                    {
                        BuddyRequest b = new BuddyRequest(w.watcherURI, w.displayName, acc.getStr(EAccSetting.Nickname), IBuddyRequest.EBuddyRequestType.Genband, true);
                        mPresenceCtrl.addNewBuddyRequest(b);                   
                    }
                }
            }
        }
        
        if (removedBuddyRequests.size() > 0)
        {
            Iterator<Watcherinfo.Watcher> it2 = removedBuddyRequests.iterator();
            while (it2.hasNext())
            {
                Watcherinfo.Watcher w = it2.next();
                // A request is removed only if one with that URI is listed; getBuddyRequestByUri
                // repeats the same scan to fetch it.
                if (buddyRequestExists(w.watcherURI))
                {
                    BuddyRequest b = getBuddyRequestByUri(w.watcherURI);
                    if (b != null)
                    {
                        mPresenceCtrl.removeRequestFromList(b);
                    }
                }
            }
        }
        
        if (modifiedBuddyRequests.size() > 0)
        {
            Iterator<Watcherinfo.Watcher> it2 = modifiedBuddyRequests.iterator();
            while (it2.hasNext())
            {
                Watcherinfo.Watcher previousActiveWatcher = it2.next();
                
                // Example: a status change from pending to active removes the request, while a
                // change from active to pending adds none, since only new watchers create
                // requests.
                if (buddyRequestExists(previousActiveWatcher.watcherURI) && !previousActiveWatcher.status.equals("pending"))
                {
                    // The watcher status has changed and is no longer "pending", so drop its buddy request
                    BuddyRequest b = getBuddyRequestByUri(previousActiveWatcher.watcherURI);
                    if (b != null)
                    {
                        mPresenceCtrl.removeRequestFromList(b);
                    }
                }
            }
        }
    }
    
    //
    // ACCEPT SUBSCRIPTION
    // This accepts a subscription for a watcherUri, by setting a status of "active"
    // on that watcher, and notifying Genband
    public void acceptSubscription(String resourceUri, String watcherUri) {   
        Watcherinfo.Watcher incomingWatcher = null;
        
        
        // Only watchers from the last notification can be accepted; an unknown URI makes this
        // method do nothing.
        if (mActiveWatcherMap.containsKey(watcherUri))
        {
            incomingWatcher = mActiveWatcherMap.get(watcherUri);
        }
        
        if (incomingWatcher != null)
        {
            // Change status to active
            incomingWatcher.status = "active";
            
            // Builds a watcher-info state holding one list with just this watcher, for the
            // fixed-up resourceUri and the presence package.
            Watcherinfo.WatcherInfoEventState status = new Watcherinfo.WatcherInfoEventState();
            status.eventPackage = "presence.winfo";
            status.expiresTimeMs = 3600;
            status.mimeType = "application";
            status.mimeSubType = "watcherinfo+xml";
            
            Watcherinfo.WatcherList watcherList = new Watcherinfo.WatcherList();
            watcherList.watchers = new Watcherinfo.Watcher[1];
            
            
            
            incomingWatcher.event = "approved";
            watcherList.watchers[0] = incomingWatcher;
            
            watcherList.resource = fixOutgoingUri(resourceUri);
            watcherList.package_ = "presence";
            
            status.watcherInformation = new Watcherinfo.WatcherInformation();
            status.watcherInformation.state = "active";
            status.watcherInformation.eow = true;
            status.watcherInformation.watcherLists = new Watcherinfo.WatcherList[1];
            status.watcherInformation.watcherLists[0] = watcherList;
 
            
            // Sent through the current subscription's SipWatcherInfo, so a subscription must have
            // been started first.
            mSipWatcherInfo.accept(status);
        }
    }
    
    public void rejectSubscription(String watcherUri) {
        Watcherinfo.Watcher incomingWatcher = null;
        
        // Uses the same lookup as acceptSubscription, so only watchers from the last notification
        // are found.
        if (mActiveWatcherMap.containsKey(watcherUri))
        {
            incomingWatcher = mActiveWatcherMap.get(watcherUri);
        }
        
        if (incomingWatcher != null)
        {
            incomingWatcher.status = "active";          // It is still active, but we want to reject the subscription
            
            Watcherinfo.WatcherInfoEventState status = new Watcherinfo.WatcherInfoEventState();
            
            Watcherinfo.WatcherList watcherList = new Watcherinfo.WatcherList();
            watcherList.watchers = new Watcherinfo.Watcher[1];
            watcherList.watchers[0] = incomingWatcher;
            
            status.watcherInformation = new Watcherinfo.WatcherInformation();
            status.watcherInformation.watcherLists = new Watcherinfo.WatcherList[1];
            status.watcherInformation.watcherLists[0] = watcherList;
            
            
        }
    }
    
    
    
    
    /**
     * Linear scan over the presence controller's request list of this request type, with an exact,
     * case-sensitive URI match.
     */
    private boolean buddyRequestExists(String uri)
    {
        for(BuddyRequest b: mPresenceCtrl.getBuddyRequestsList(IBuddyRequest.EBuddyRequestType.Genband))
        {
            if (b.getUri().equals(uri))
                return true;
        }
        return false;
    }
    
    /**
     * Same scan as buddyRequestExists, but it returns the first matching request, or null if none
     * matches.
     */
    private BuddyRequest getBuddyRequestByUri(String uri)
    {
        for(BuddyRequest b: mPresenceCtrl.getBuddyRequestsList(IBuddyRequest.EBuddyRequestType.Genband))
        {
            if (b.getUri().equals(uri))
                return b;
        }
        return null;
    }
    
    //
    // Helper method to grab account instance by String Uri
    //
    private Account getAccountFromUri(String uri)
    {
        // Returns the first account whose Domain equals the URI's domain, or null if the URI has
        // no domain or nothing matches; with two accounts on one domain, the first one listed
        // wins.
        IImCtrlEvents.SplittedAddress split = new IImCtrlEvents.SplittedAddress(uri);
        
        if (split.hasDomain())
        {
            String domainToFind = split.Domain;
            
            for (Account a : Controllers.get().accounts.getAccounts())
            {
                String domain = a.getStr(EAccSetting.Domain);
                if (TextUtils.equals(domain, domainToFind))
                {
                    return a;
                }
            }
            
            return null;
        }
        else
        {
            return null;
        }
    }

    @Override
    public void onSubscriptionStateChanged(SipWatcherInfo sub,
            Watcherinfo.WatcherInfoEvents.SubscriptionStateChangedEvent e) {
        Log.d(LOG_TAG, "onSubscriptionStateChanged");
    }

    @Override
    public void onNotifyWatcherInfoSuccess(SipWatcherInfo sub,
            Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoSuccessEvent e) {
        Log.d(LOG_TAG, "onNotifyWatcherInfoSuccess");
    }

    @Override
    public void onNotifyWatcherInfoFailure(SipWatcherInfo sub,
            Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoFailureEvent e) {
        Log.d(LOG_TAG, "onNotifyWatcherInfoFailure");
    }

    @Override
    public void onError(SipWatcherInfo sub,
            Watcherinfo.WatcherInfoEvents.ErrorEvent e) {
        Log.d(LOG_TAG, "onError");
    }
}
