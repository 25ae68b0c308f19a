/*
 * Keeps the user's own presence, publishes it to every active IM account, and turns incoming SIP
 * subscription notifications and XMPP roster events into remote-presence notifications for
 * observers. Account status changes drive the SIP side. A registered account gets a publication,
 * the subscription handler and, after a short delay, a subscription to each stored extension. A
 * disconnect ends that account's subscriptions and drops its pending buddy requests. Outgoing and
 * accepted SIP subscriptions share one concurrent map keyed by SDK subscription and told apart by
 * a type tag, while the own presence is saved in settings as an enum ordinal plus a URL-encoded
 * note. onStartCtrl must run before onReadyCtrl, which loads that saved presence into mPresence;
 * remote-presence and request-count callbacks reach observers on the main thread.
 */
package com.lanvino.common.controller.presence;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.buddy.BuddyRequest;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest.EBuddyRequestType;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest.EGenbandResponseType;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest.EXmppResponseType;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactsDB;
import com.lanvino.common.controller.im.ImpsUtils;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.sdkwrapper.RegistrationManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.sdkwrapper.TypeMapping;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.uiframework.lists.recycler.ISimpleDataProvider;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.genband.GenbandException;
import com.lanvino.common.util.genband.pwa.PresenceAuthorizationSopiClient;
import com.rendator.sdk.SipAccount;
import com.rendator.sdk.SipPresenceApi;
import com.rendator.sdk.SipPresencePublication;
import com.rendator.sdk.SipPresenceSubscription;
import com.rendator.sdk.XmppAccount;
import com.rendator.sdk.XmppApiRoster;
import com.rendator.sdk.XmppRoster;
import com.rendator.sdk.handler.SipPresencePublicationHandler;
import com.rendator.sdk.handler.SipPresenceSubscriptionHandler;
import com.rendator.sdk.handler.XmppRosterHandler;
import com.rendator.sdk.pb.Presence.PresenceEvents.IncomingPresenceStatusEvent;
import com.rendator.sdk.pb.Presence.PresenceEvents.NewPresenceSubscriptionEvent;
import com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationFailureEvent;
import com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationRemoveEvent;
import com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationSuccessEvent;
import com.rendator.sdk.pb.Presence.PresenceEvents.PresenceReadyToSendEvent;
import com.rendator.sdk.pb.Presence.PresenceEvents.PresenceSubscriptionEndedEvent;
import com.rendator.sdk.pb.Presence.PresenceEvents.PresenceSubscriptionStateChangedEvent;
import com.rendator.sdk.pb.Presence.PresenceSubscriptionSettings;
import com.rendator.sdk.pb.Xmpproster.ResourceItem;
import com.rendator.sdk.pb.Xmpproster.RosterItem;
import com.rendator.sdk.pb.Xmpproster.XmppCannedPresence;
import com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent;
import com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent;
import com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent;
import com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent;
import com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent;
import com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as its own events interface, since getEvents returns this. On each connected account it
 * also registers itself as the SDK handler for SIP publications, SIP subscriptions and XMPP
 * rosters.
 */
public class PresenceController extends RCtrlBase<IPresenceCtrlObserver, IPresenceCtrlEvents> implements
        IAccountsCtrlObserver, IPresenceCtrlEvents, IProvisioningCtrlObserver, ISettingsObserver, SipPresencePublicationHandler,
        SipPresenceSubscriptionHandler, XmppRosterHandler {
	private static final String			LOG_TAG					= PresenceController.class.getSimpleName();
	
	private IController					mCtrl;
	private ISettingsCtrlActions		mSettingsCtrl;
	private IAccountsCtrlActions		mAccountsCtrl;
	private RegistrationManager			mRegMgr;
	/**
	 * Read once in onStartCtrl. When true, the own presence follows the notifications of the
	 * self-subscription instead of being re-published each time an account registers.
	 */
	private boolean						mFeaturePassivePresence;
	/**
	 * Created in onStartCtrl, so it posts to the looper of the thread that started the controller;
	 * onDestroyCtrl empties its queue.
	 */
	private Handler						mHandler;
	/**
	 * Null until onReadyCtrl runs, so getPresence and onAccountStatusChanged need onReadyCtrl to
	 * have run first.
	 */
	private Presence					mPresence;
	/**
	 * Shown in place of mPresence whenever the two statuses differ. It is set to a fresh offline
	 * presence when no account carries IM presence, and to the very object in mPresence after a
	 * successful update.
	 */
	private Presence					mForcedPresence;
	/**
	 * True after an update reached at least one account, after a self-presence notification, or
	 * after presence was forced offline; false after an update that no account accepted.
	 */
	private boolean 					mIsPresenceChanged;
	
	// Sip presence subscriptions info
	private ConcurrentHashMap<SipPresenceSubscription, PresenceSubInfo>	subscriptions			= new ConcurrentHashMap<SipPresenceSubscription, PresenceSubInfo>();

	// Sip presence publications info
	private ConcurrentHashMap<SipPresencePublication, String>			publications			= new ConcurrentHashMap<SipPresencePublication, String>();
	
	/**
	 * Keyed by account nickname; a missing key counts as false. The flag is set only once the
	 * delayed buddy subscription has run, and it is cleared again on disconnect.
	 */
	private HashMap<String, Boolean> 									mAccBuddySubscribed 	= new HashMap<String, Boolean>();

	// Impss buddies request list
	private List<BuddyRequest>											mBuddyRequstsList 		= new ArrayList<BuddyRequest>();

	// data provider for the Buddy Requests List
	private BuddyRequestsDataProvider 									mDataProvider;
	
	// Last published own status and note
	private Presence.EPresenceStatus 									mLastStatus 			= Presence.EPresenceStatus.eUnknown;
	/**
	 * The note is already emptied when the note feature is disabled or the status is
	 * appear-offline. Both values seed the accept of every new incoming subscription.
	 */
	private String 														mLastCNote 				= "";

	// helper var for tracking latest incoming SIP presence status
	private Presence.EPresenceStatus 									mLastSipPresenceRecvd	= Presence.EPresenceStatus.eUnknown;

	/**
	 * Wires the collaborators and attaches this object as provisioning, accounts and settings
	 * observer; onDestroyCtrl detaches the same three.
	 */
	@Override
	public void onStartCtrl(IController aCtrl, Context activityContext) {
		mCtrl = aCtrl;
		mSettingsCtrl = aCtrl.getSettingsCtrl().getEvents();
		mAccountsCtrl = aCtrl.getAccountsCtrl().getEvents();
		mDataProvider = new BuddyRequestsDataProvider();
		mRegMgr = SipStackManager.getInstance().getRegistrationManager();
        
		mCtrl.getProvisioningCtrl().getObservable().attachObserver(this);
        mCtrl.getAccountsCtrl().getObservable().attachObserver(this);
        mCtrl.getSettingsCtrl().getObservable().attachObserver(this);
        // Starts offline, so getPresence reports offline until an update succeeds.
        mForcedPresence = new Presence(null, null);
        mForcedPresence.setStatus(Presence.EPresenceStatus.eOffline);

        mFeaturePassivePresence = mSettingsCtrl.getBool(ESetting.FeaturePassivePresence);
		mHandler = new Handler();
	}

	@Override
	public void onReadyCtrl() {
		// This start status is only the fallback for when settings hold no saved presence.
		Presence.EPresenceStatus startStatus = mSettingsCtrl.genbandEnabled() 
		        ? Presence.EPresenceStatus.eConnected 
		        : Presence.EPresenceStatus.eAvailable;
		
        // obtaining current user's presence ...
        mPresence = getPresenceFromSettings(startStatus);
	}

	public void onDestroyCtrl() {
        mCtrl.getProvisioningCtrl().getObservable().detachObserver(this);
        mCtrl.getAccountsCtrl().getObservable().detachObserver(this);
        mCtrl.getSettingsCtrl().getObservable().detachObserver(this);
        // Passing null removes every pending runnable, including a delayed buddy subscription and
        // queued XMPP roster events, so none of them runs after destruction.
        mHandler.removeCallbacksAndMessages(null); // clear queue
	}

	/**
	 * Returns this controller itself, so callers of the events interface reach the same state as
	 * observers.
	 */
	public IPresenceCtrlEvents getEvents() {
		return this;
	}

	/**
	 * interface implementation for IPresenceCtrlEvents 
	 * updating given presence for all the accounts
	 */
	@Override
	public void updatePresence(Presence presence, boolean forceOnlineStatus) {
		// Hands the presence to each active IM account and counts the accounts that accepted it.
		// SIP accounts always count, while XMPP accounts count only when XMPP is available and the
		// account exists. Example: one SIP account and one XMPP account with XMPP unavailable give
		// success 1, so the presence is stored and observers are told.
		Log.d(LOG_TAG, "updatePresence - " + forceOnlineStatus + " " + presence.getStatus().getString() + " " + presence.getRealPresenceNote());
		
		boolean result = false;
		boolean updateSettings = false;
		int success = 0;
		
		List<Account> accounts = mAccountsCtrl.getActiveImAccounts();
		for (Account acc : accounts) {
			EAccountType type = acc.getType();
			
			Log.d(LOG_TAG, "updatePresence " + acc.getId() + " " + acc.getStr(EAccSetting.Nickname) + " type: " + type);
			
			if (type == EAccountType.Sip) {
				result = updateSipPresence(acc, presence, forceOnlineStatus);
			} else if (type == EAccountType.Xmpp) {
				result = updateXmppPresence(acc, presence, forceOnlineStatus);
			}
			
			success = result ? ++success : success;
		}
		
		// With no active IM account, or none that accepted, mPresence and mForcedPresence keep
		// their old values, no update is fired and mIsPresenceChanged becomes false.
		if (result || success > 0) {
		    // account found - store presence for later manual updates
		    mPresence = presence;
			// Sharing one object makes the status comparison in getPresence match, so later reads
			// get a copy of mPresence.
			mForcedPresence = mPresence;
		    fireOnPresenceUpdate(presence);
		    updateSettings = true;
        } 

		mIsPresenceChanged = updateSettings;
	}
	
	@Override
	public boolean isPresenceChanged() {
		return mIsPresenceChanged;
	}

	/**
	 * interface implementation for IPresenceCtrlEvents
	 */
    @Override
    public void savePresenceToSettings(Presence presence) {
        if (presence == null) {
            return;
        }
        
        // Stores the enum ordinal, so reordering EPresenceStatus changes what already-saved values
        // mean.
        String status = "" + presence.getStatus().ordinal();
        String note = (presence.getRealPresenceNote() != null) 
                ? presence.getRealPresenceNote() 
                : "";
        
        // URLEncoder turns '#' into %23 and '!' into %21, so an encoded note can never contain the
        // separator, and getPresenceFromSettings splits into at most two parts. Every Java
        // platform must support UTF-8, so the catch only logs.
        try {
            note = URLEncoder.encode(note, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.w(LOG_TAG, "UnsupportedEncodingException");
        }
        
        // Example: status ordinal 2 with note "Be back soon" gives "2#!#!#Be+back+soon".
        String presenceData = String.format("%s%s%s", status, "#!#!#", note);
        
    	// The setting is written through a transaction that takes effect on commitUpdates.
    	SettingsCtrl.SettingsUpdateTransaction t = mSettingsCtrl.startUpdateTransaction();
    	t.set(ESetting.ImPresenceData, presenceData);
    	t.commitUpdates();
    }

    /**
     * interface implementation for IPresenceCtrlEvents
     */
    @Override
    public Presence getPresenceFromSettings(Presence.EPresenceStatus startStatus) {
        // default state
        Presence result = new Presence(null, null);
        // This default, with an empty note, is returned whenever the saved data is missing or
        // malformed.
        result.setStatus(startStatus);
        result.setPresenceNote("");

        // load status from Settings
        String presenceData = mSettingsCtrl.getStr(ESetting.ImPresenceData);
        
        // Data that is empty, holds only the separator or lacks the separator altogether keeps the
        // default status and empty note.
        if (TextUtils.isEmpty(presenceData) || presenceData.equals("#!#!#") || !presenceData.contains("#!#!#")) {
            return result;
        }

        // String.split drops trailing empty parts, so "4#!#!#" yields one element and the note
        // stays empty.
        String[] vals = presenceData.split("#!#!#");
        
        // A non-numeric or out-of-range status part becomes eUnknown; for example "#!#!#hi" parses
        // "" and fails.
        result.setStatus(getPresenceStatus(vals[0]));
        if (vals.length > 1) {
            try {
                vals[1] = URLDecoder.decode(vals[1], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.w(LOG_TAG, "UnsupportedEncodingException");
            }
            result.setPresenceNote(vals[1]);
        }
        
        return result;
    }
    
    /**
     * interface implementation for IPresenceCtrlEvents
     * returning currently used presence info
     */
    @Override
    public Presence getPresence() {
    	// Equal statuses give a fresh copy of mPresence. Otherwise the forced presence object
    	// itself is returned, for example the offline one set when no account carries IM presence
    	// while mPresence still holds the user's last choice.
    	return (mPresence.getStatus().equals(mForcedPresence.getStatus()))? getPresenceCopy(mPresence) : mForcedPresence;
    }

	/**
	 * interface implementation for IAccountsCtrlObserver
	 */
	@Override
	public void onAccountStatusChanged(Account account) {
		// While registration is in progress nothing changes. Registered states connect the
		// account, and the four failed or inactive states disconnect it; any other status goes
		// straight to the recount below.
		if(account.getAccountStatus() != EAccountStatus.TryingToRegister) {
			if (account.getAccountStatus().isRegistered()) {
				accountConnected(account);
			} else if (account.getAccountStatus() == EAccountStatus.Unregistered
					|| account.getAccountStatus() == EAccountStatus.Disabled
					|| account.getAccountStatus() == EAccountStatus.Deregistered
					|| account.getAccountStatus() == EAccountStatus.RegistrationFailed) {
				accountDisconnected(account);
			}

            boolean ismsgFeature = mSettingsCtrl.checkAppFeature(ESetting.FeatureImps);
            boolean ispresence = mSettingsCtrl.getBool(ESetting.ImPresence);

            // check if at lest one account has ISMSG service enabled
            int impsAccCount = 0;
            // With the IMPS feature or the presence setting off, the count stays 0 and presence is
            // forced offline.
            if (ismsgFeature && ispresence) {
                List<Account> accounts = mAccountsCtrl.getActiveImAccounts();
                for (Account a : accounts) {
                    if(a.isEnabled() && a.getBool(EAccSetting.IsIMPresence)){
                        ++impsAccCount;
                    }
                }
            }
            
            // A new offline object replaces mForcedPresence, so getPresence returns it while
            // mPresence keeps the user's choice for when an account comes back.
            if (impsAccCount == 0) {
                mForcedPresence = new Presence(null, null);
                mForcedPresence.setStatus(Presence.EPresenceStatus.eOffline);
                mIsPresenceChanged = true;
                fireOnPresenceUpdate(mForcedPresence);
            } else if (account.isRegistered() && !mFeaturePassivePresence) {
                updatePresence(getPresenceFromSettings(mPresence.getStatus()), false);
            }
		
		}
	}

	// Unused IAccountsCtrlObserver
	@Override
	public void onAccountsChanged(AccountsChangeInfo changedAccounts) {}

	// Unused IAccountsCtrlObserver
	@Override
	public void onPrimaryAccountChanged(Account account) {}

    // Unused IAccountsCtrlObserver
    @Override
    public void onAccountVMNumberChanged(VoiceMail voiceMail) {}
    
	/**
	 * Treated exactly like a disconnect, so publications, handlers, subscriptions and pending
	 * requests of the account are released first.
	 */
	@Override
	public void accountIsBeingDisabled(Account account) {
		accountDisconnected(account);
	}

	@Override
	public boolean sipSubscribe(String accountId, String remoteAddress) {
		boolean triedSubscibe = false;
		
	    // Needs a non-empty account id and remote address and IMPS enabled, and the account id
	    // must resolve to a SIP account in the registration manager; otherwise it returns false
	    // without doing anything.
	    if (accountId != null && !accountId.isEmpty() && remoteAddress != null && !remoteAddress.isEmpty() && ImpsUtils.isImpsEnabled()) {
	        
	        SipAccount sipAccount = mRegMgr.getSipAccount(accountId);

	        if (sipAccount != null) {
	            SipPresenceApi api = SipPresenceApi.get(sipAccount);
	            // Only one outgoing subscription (type 1310) per account and remote address is
	            // kept; a duplicate request starts nothing but still returns true.
	            if (findSub(api, accountId, remoteAddress, 1310) == null) {
	                Account account = mRegMgr.getAccount(sipAccount);
	                SipPresenceSubscription sub = api.createSubscription();
	                PresenceSubscriptionSettings settings = new PresenceSubscriptionSettings();
	                // The refresh setting serves as the expiry and as both resubscribe bounds, so
	                // renewals happen at that fixed interval.
	                int expiresSeconds = account.getInt(EAccSetting.SubscribeRefresh);
	                settings.setExpiresSeconds(expiresSeconds);
	                settings.setMinTimeBeforeResubscribeInSeconds(expiresSeconds);
	                settings.setMaxTimeBeforeResubscribeInSeconds(expiresSeconds);
	                sub.applySubscriptionSettings(settings);

	                // The map keeps the address as the caller gave it, which is what findSub and
	                // sipUnsubscribe later compare against.
	                PresenceSubInfo pres = new PresenceSubInfo(accountId, remoteAddress, 1310);
	                
	                //Ordinary phone numbers must be converted to SIP addresses
	                //SIP addresses should be left untouched
	                String numberOrAddress = ImpsUtils.toSipAddress(remoteAddress);
	                sub.addParticipant(numberOrAddress);
	                sub.start();
	                
	                subscriptions.put(sub, pres);
	                // Observers first see the contact as unknown until the first notification
	                // arrives, under the address converted to SIP form and back.
	                fireOnRemotePartyPresenceStatusChanged(accountId, ImpsUtils.unSipAddress(numberOrAddress), EPresenceStatus.eUnknown, "");
	            }

	            triedSubscibe = true;
	        }
	    }
	    
	    return triedSubscibe;
	}

	@Override
	public boolean sipUnsubscribe(String aAccountId, String aRemoteAddress) {
		boolean result = false;

		// A null API makes findSub match subscriptions on any account, restricted to outgoing type
		// 1310.
		SipPresenceSubscription sub = findSub(null, aAccountId, aRemoteAddress, 1310);
		if(sub != null) {
			sub.end();
			  
			  // Removing the entry before firing ensures a later end event for this subscription
			  // finds no info and is ignored by handleSubscriptionEnded.
			  PresenceSubInfo subInfo = subscriptions.remove(sub);
              
              SipAccount sa = sub.getApi().getAccount();
              Account acc = mRegMgr.getAccount(sa);
              if(acc != null) {
                  // The notification carries the account nickname read from the SDK account rather
                  // than the id passed in; nothing is fired when that account cannot be resolved.
                  fireOnRemotePartyPresenceStatusChanged(acc.getStr(EAccSetting.Nickname), subInfo.mRemoteAddress, EPresenceStatus.eOffline, "");
              }
            result = true;
		}

		return result;
	}

	@Override
	public boolean xmppSubscribe(String accountId, String jid, String displayName, String group) {
		boolean result = false;

		// Returns false without contacting the roster when ids are empty, IMPS is off or XMPP is
		// unavailable.
		if(!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(jid) && ImpsUtils.isImpsEnabled() && RegistrationManager.isXmppAvailable()) {
			XmppRoster roster = ImpsUtils.getXmppRoster(accountId);
			
			if(roster != null) {
				Log.d(LOG_TAG, "xmppSubscribe " + roster.hashCode() + " acc:" + accountId + " jid: " + jid + "display_name: " + displayName);
				ArrayList<String> groups = new ArrayList<String>();

				// displayName must not be null; an empty one falls back to the jid. The groups
				// list is always passed empty.
				roster.subscribePresence(jid, displayName.isEmpty()? jid : displayName, group, groups);
				result = true;
			} else {
				Log.e(LOG_TAG, "xmppSubscribe error - xmppRoster is null!");
			}
		}
		
		return result;
	}

	@Override
	public boolean xmppUnsubscribe(String accountId, String jid) {
		boolean result = false;

		if(!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(jid) && ImpsUtils.isImpsEnabled() && RegistrationManager.isXmppAvailable()) {
			XmppRoster roster = ImpsUtils.getXmppRoster(accountId);
			
			if(roster != null) {
				Log.d(LOG_TAG, "xmppUnsubscribe " + roster.hashCode() + " acc:" + accountId + " jid: " + jid);
	
			    //Will request presence status to stop sending presence info from this contact.
			    //Note: Impss uses "susbcribe" to request subscription to the other side presence info.
                roster.unsubscribePresence(jid);

                //Will notify the other side that we should be removed from his subscription list
                //Note: Impss uses "accept subscription" to indicate that we accept other side subscription to our presence info.
                roster.cancelAcceptedSubscription(jid, "");
                
                // True means both roster requests were issued, not that the server confirmed them.
                result = true;
			} else {
				Log.e(LOG_TAG, "xmppUnsubscribe error - xmppRoster is null!");
			}
		}
		
		return result;
	}

    @Override
    public List<BuddyRequest> getBuddyRequestsList() {
        // Returns a copy, so callers cannot change the stored list; with the presence setting off
        // it is always empty.
        if(!mCtrl.getSettingsCtrl().getEvents().getBool(ESetting.ImPresence)){
            return new ArrayList<BuddyRequest>();
        }

        return new ArrayList<BuddyRequest>(mBuddyRequstsList);
    }

	@Override
	public List<BuddyRequest> getBuddyRequestsList(EBuddyRequestType type) {
		List<BuddyRequest> resultList = new ArrayList<BuddyRequest>();

		if(!mCtrl.getSettingsCtrl().getEvents().getBool(ESetting.ImPresence)){
			return resultList;
		}

		Log.d(LOG_TAG, "getBuddyRequestsList() called for type: " + type.toString());

		// Keeps list order while filtering by type; the result is a new list.
		for (BuddyRequest req : mBuddyRequstsList) {
			if (req.getType() == type) {
				resultList.add(req);
			}
		}
		
		return resultList;
	}

	@Override
	public void addNewBuddyRequest(BuddyRequest request) {
		Log.d(LOG_TAG, "Adding request to list: " + request.getUri());

        ISettingsCtrlActions settings = mCtrl.getSettingsCtrl().getEvents();
        // Requests arriving while presence is disabled are dropped, not queued for later.
        if(!settings.getBool(ESetting.ImPresence)){
            Log.d(LOG_TAG, "Adding request to list - IMPS disabled, ignore");
            return;
        }

		// Equality decides duplicates, so a repeated request neither resets its new flag nor fires
		// again.
		if (!isRequestInList(request)) {
			request.setIsNewRequest(true);
			mBuddyRequstsList.add(request);

			fireOnBuddyRequestNumberChanged(getNewRequestsCount(), getBuddyRequestsCount());
			fireOnSubscriptionRequest();
		}

		for (BuddyRequest req : mBuddyRequstsList) {
			Log.i(LOG_TAG, " request a " + req);
		}
	}

	@Override
	public void removeRequestFromList(BuddyRequest request) {
		Log.d(LOG_TAG, "Removing request from list: " + request.getUri());

		// The membership test keeps an absent request from firing a count change.
		if (isRequestInList(request)) {
			mBuddyRequstsList.remove(request);
			
			fireOnBuddyRequestNumberChanged(getNewRequestsCount(), getBuddyRequestsCount());
		}
		
	}

	@Override
	public int getBuddyRequestsCount() {
        // Reports 0 while presence is disabled even if requests are stored, matching the empty
        // lists from getBuddyRequestsList.
        if(!mCtrl.getSettingsCtrl().getEvents().getBool(ESetting.ImPresence)){
            return 0;
        }

		Log.d(LOG_TAG, "getBuddyRequestsCount() called : " + mBuddyRequstsList.size());
		return mBuddyRequstsList.size();
	}

	@Override
	public int getNewRequestsCount() {
        if(!mCtrl.getSettingsCtrl().getEvents().getBool(ESetting.ImPresence)){
            return 0;
        }

		Log.d(LOG_TAG, "getNewRequestsCount() called");

		int newRequests = 0;

		// Counts only requests still flagged new; setAllBuddyRequestsSeen clears those flags.
		for (BuddyRequest req : mBuddyRequstsList) {
			if (req.isNewRequest()) {
				++newRequests;
			}
		}

        return newRequests;
    }

	@Override
	public void setAllBuddyRequestsSeen() {
		Log.d(LOG_TAG, "getNewRequestsCount() called");

		boolean changed = false;
		for (BuddyRequest req : mBuddyRequstsList) {
			// changed turns true if any request was still new, while every flag is cleared either
			// way.
			changed |= req.isNewRequest();
			req.setIsNewRequest(false);
		}
		// Only a real change is told: the contacts screen marks the requests seen on each list
		// update, and an unchanged count must not start another round of updates.
		if (changed)
			fireOnBuddyRequestNumberChanged(getNewRequestsCount(), getBuddyRequestsCount());
	}

	@Override
	public void handleGenbandResponse(final BuddyRequest request, final EGenbandResponseType responseType) {
		// The request stores the account nickname, which is used here as the lookup key; an
		// unknown account drops the response without touching the list.
		final Account account = mAccountsCtrl.getAccount(request.getAccountNickname());
		
		if (account == null) {
			Log.e(LOG_TAG, "Genband account not defined!");
			return;
		}
		
		// Credentials and server are read on the calling thread, so the worker thread only uses
		// these captured final values.
		final String username = ImpsUtils.getAddressWithDomain(account);
		final String password = account.getStr(EAccSetting.Password);
		final String server = account.getStr(EAccSetting.GenbandAccSopiServer);
		final String URI = request.getUri();
		final String httpUserAgent = LocalString.getBrandedString(mSettingsCtrl.getStr(ESetting.HttpUserAgent));
		final boolean ignoreSopiCertVerify = account.getBool(EAccSetting.GenbandAccIgnoreSopiCertVerify);

		Runnable authorizeForwardRequest = new Runnable() {
            @Override
            public void run() {
                try {
                    switch (responseType) {
                    // Approve and ApproveAndAdd send the same authorization; adding the contact is
                    // left to the caller, as acceptAllBuddyRequests does.
                    case Approve:
                    case ApproveAndAdd:
                        PresenceAuthorizationSopiClient.addAuthorizedUserRequest(username, password, server, URI, httpUserAgent, ignoreSopiCertVerify);
                        break;
                    case Decline:
                        PresenceAuthorizationSopiClient.addBannedUserRequest(username, password, server, URI, httpUserAgent, ignoreSopiCertVerify);
                        break;
                    case ShowOffline:
                        PresenceAuthorizationSopiClient.addPoliteBlockedUserRequest(username, password, server, URI, httpUserAgent, ignoreSopiCertVerify);
                        break;
                    default:
                        Log.d(LOG_TAG, "Unknown response type!");
                    }
                }
                catch (GenbandException e1) {
                    Log.d(LOG_TAG, "Error executing SOPI request: " + e1.getMessage());
                }
            }
        };

        // The blocking HTTP request runs on its own thread. The request leaves the list at once,
        // whether or not the server call later succeeds, since failures are only logged.
        new Thread(authorizeForwardRequest).start();
		removeRequestFromList(request);
	}

	/** Handling subscribe request for ACCPT and BLOCK-only options */
	@Override
	public void handleXmppResponse(BuddyRequest request, EXmppResponseType type) {
		if(request == null) {
			Log.e(LOG_TAG, "handleXmppResponse error, request is null!");
		} else {
			IBuddyCtrlEvents buddyEvents = mCtrl.getBuddyCtrl().getEvents();
			// The buddy controller sends the answer; this class only removes the request from its
			// list afterwards.
			buddyEvents.acknowledgeSubscriptionRequest(request, type);
			removeRequestFromList(request);
		}
	}

	@Override
	public void acceptAllBuddyRequests() {
		// Iterates a copy because both response handlers remove entries from mBuddyRequstsList
		// during the loop.
		List<BuddyRequest> tmpList = new ArrayList<BuddyRequest>();
		tmpList.addAll(mBuddyRequstsList);

		for (BuddyRequest req : tmpList) {
			if (req.getType() == EBuddyRequestType.Genband) {
				handleGenbandResponse(req, EGenbandResponseType.Approve);
				
				// An existing entry for the URI under the same account prevents a duplicate
				// address book contact.
				List<GenbandContactDataObject> userEntries = mCtrl
						.getGenbandContactCtrl().getEvents().getContactByAddress(
						req.getUri(), req.getAccountNickname());
				if (userEntries == null || userEntries.isEmpty()) {
					// no address book entry with the same URI found. Adding new one ...

					GenbandContactDataObject newContact = new GenbandContactDataObject();
					newContact.setAccountId(req.getAccountNickname());
					newContact.setPrimaryContact(req.getUri());

					// A missing display name makes the URI serve as the contact's name.
					if (TextUtils.isEmpty(req.getDisplayName()))
						newContact.setName(req.getUri());
					else
						newContact.setName(req.getDisplayName());

					newContact.setType(GenbandContactDataObject.ContactType.ePab);
					newContact.setBuddy(true);

					mCtrl.getGenbandContactCtrl().getEvents()
							.addAddressBookEntry(newContact);
				}
				
			} else if (req.getType() == EBuddyRequestType.Xmpp) {
				handleXmppResponse(req, EXmppResponseType.Accept);
			}
		}
	}

	@Override
	public void declineAllBuddyRequests() {
		// Copy for the same reason as in acceptAllBuddyRequests; Genband requests are declined and
		// Xmpp ones blocked.
		List<BuddyRequest> tmpList = new ArrayList<BuddyRequest>();
		tmpList.addAll(mBuddyRequstsList);

		for (BuddyRequest req : tmpList) {
			if (req.getType() == EBuddyRequestType.Genband) {
				handleGenbandResponse(req, EGenbandResponseType.Decline);
			} else if (req.getType() == EBuddyRequestType.Xmpp) {
				handleXmppResponse(req, EXmppResponseType.Block);
			}
		}
	}

    @Override
    public ISimpleDataProvider<IBuddyRequest> getDataProvider() {
        // The provider reads the live request list and, unlike getBuddyRequestsList, ignores the
        // presence setting.
        return mDataProvider;
    }
	
	// Unused IProvisioningCtrlObserver
	public void onProvisioningError(ProvisioningError error) {} 
    
    @Override
    /** Handling subscription requests for full IMPS features */
    public void onNewPresenceSubscriptionEvent(SipPresenceSubscription aSub, NewPresenceSubscriptionEvent aEvent) {
        Log.d(LOG_TAG, "onNewPresenceSubscriptionEvent t:" + aEvent.getSubscriptionType() + " h:" + aSub.handle());
        
        // Only type 1300 is handled here; events of any other type are logged and left alone.
        if (aEvent.getSubscriptionType() == 1300) {
            SipAccount sa = aSub.getApi().getAccount();
            Account acc = mRegMgr.getAccount(sa);
            // The SDK account must resolve to an Account, since its nickname, domain and IMPS flag
            // are read unconditionally.
            PresenceSubInfo pres = new PresenceSubInfo(acc.getStr(EAccSetting.Nickname), aEvent.getRemoteAddress(), 1300);
 
            // accept subscription, only from current account domain && when IMPS feature is enabled
            if(isAddressInDomain(pres.mRemoteAddress, acc.getStr(EAccSetting.Domain)) && acc.getBool(EAccSetting.IsIMPresence)) {
                // Accepted watchers are stored as type 1300 and get the last published status and
                // note straight away. The follow-up sipSubscribe creates the matching type 1310
                // subscription back to the same address.
                subscriptions.put(aSub, pres);
                aSub.accept(TypeMapping.mapPresenceStatus(mLastStatus), mLastCNote);
                Log.d(LOG_TAG, "Subscription accepted, subscribing to remoteAddress: " + aEvent.getRemoteAddress());
              //implicit subscription request
                sipSubscribe(acc.getStr(EAccSetting.Nickname), aEvent.getRemoteAddress());
            } else{
                // Watchers outside the account's domain, or any watcher while the account has IM
                // presence off, are rejected with code 404.
                aSub.reject(404);
            }
            
        }
    }
	
    /**
     * Ignores subscriptions no longer in the map. Ending an incoming subscription for good also
     * ends the outgoing one toward the same contact; an outgoing one that ends shows that contact
     * as offline.
     */
    private void handleSubscriptionEnded(SipPresenceSubscription aSub, int aRetryTime) {
        PresenceSubInfo subInfo = subscriptions.get(aSub);
        if (subInfo != null) {
            Log.d(LOG_TAG, "handleSubscriptionEnded a:" + subInfo.mRemoteAddress + " t:" + subInfo.mType);
            // A zero retry time means no retry follows, so only then is the incoming watcher and
            // its reverse subscription dropped.
            if (aRetryTime == 0 && subInfo.mType == 1300) {
                subscriptions.remove(aSub);
                sipUnsubscribe(subInfo.mAccountId, subInfo.mRemoteAddress);
            }

            // The type 1310 entry stays in the map here; sipUnsubscribe or accountDisconnected
            // removes it.
            if (subInfo.mType == 1310) {
                SipAccount sa = aSub.getApi().getAccount();
                Account acc = mRegMgr.getAccount(sa);
                fireOnRemotePartyPresenceStatusChanged(acc.getStr(EAccSetting.Nickname), subInfo.mRemoteAddress, EPresenceStatus.eOffline, "");
            }
        }
    }
    
    // interface implementation for SipPresenceSubscriptionHandler
    @Override
    public void onPresenceSubscriptionEndedEvent(SipPresenceSubscription aSub, PresenceSubscriptionEndedEvent aEvent) {
        Log.i(LOG_TAG, "onPresenceSubscriptionEndedEvent end reason:" + aEvent.getEndReason() + " h:" + aSub.handle());

        handleSubscriptionEnded(aSub, aEvent.getRetryTime());
    }

    @Override
    public void onIncomingPresenceStatusEvent(SipPresenceSubscription aSub, IncomingPresenceStatusEvent aEvent) {
        Log.d(LOG_TAG, "onIncomingPresenceStatusEvent h:" + aSub.handle() + " s:" + aEvent.getStatus());
        // Notifications for subscriptions unknown to the map, for example one already removed by
        // sipUnsubscribe, are dropped.
        PresenceSubInfo pres = subscriptions.get(aSub);
        if (pres == null) {
            Log.w("Incoming presence status for unrecognized subscription " + aSub.handle());
        } else {
            EPresenceStatus status = TypeMapping.mapCannedStatus(aEvent.getStatus());

            //hack: ignore unknown presence
            if (status == EPresenceStatus.eUnknown) {
                // mLastSipPresenceRecvd is one field for all contacts, not per subscription. So
                // after any contact reported available, on the phone or connected, an unknown
                // status from another contact is dropped as well, and that contact keeps its
                // earlier status.
                if (mLastSipPresenceRecvd == EPresenceStatus.eOnThePhone
                        || mLastSipPresenceRecvd == EPresenceStatus.eAvailable
                        || mLastSipPresenceRecvd == EPresenceStatus.eConnected) {
                    // ignore anyway when last status was available
                    return;
                }
            }
            // Unknown statuses not dropped above are recorded too, so the next unknown passes
            // through.
            mLastSipPresenceRecvd = status;
            
            String note = "";
            // The note is read only when both the status update and its nested message are
            // present; otherwise it stays empty.
            if(aEvent.getStatusUpdate() != null && aEvent.getStatusUpdate().getNano() != null) {
                note = aEvent.getStatusUpdate().getNano().note;
            }
            
            SipAccount sa = aSub.getApi().getAccount();
            Account acc = mRegMgr.getAccount(sa);
            String accountNickname = acc.getStr(EAccSetting.Nickname);

            // Converted back from SIP form so observers get the same address format as
            // sipSubscribe fired.
            String remoteAddr = ImpsUtils.unSipAddress(pres.mRemoteAddress);

            // update self presence status 
            if (mFeaturePassivePresence && TextUtils.equals(ImpsUtils.getAddressWithDomain(acc), remoteAddr)) {
                Log.d(LOG_TAG, "onIncomingPresenceStatusEvent - incoming self presence, a:" + remoteAddr + " acc:" + accountNickname);

                // In passive mode a notification about the account's own address becomes the
                // user's presence, replacing both presence fields just as a successful
                // updatePresence does.
                Presence myPresence = new Presence(null, null);
                myPresence.setStatus(status);
                myPresence.setPresenceNote(note);
                mPresence = myPresence;
                mForcedPresence = mPresence;
                fireOnPresenceUpdate(myPresence);
                mIsPresenceChanged = true;                
            }

            Log.d(LOG_TAG, "incoming presence a:" + remoteAddr + " s:" + status.getString() + " n:" + note + " acc:" + accountNickname);
            // The self-notification is also passed on as a remote presence, so the own entry in
            // contact lists updates too.
            fireOnRemotePartyPresenceStatusChanged(accountNickname, remoteAddr, status, note);
        }
    }

    /**
     * Like the state-changed and publication callbacks below, this needs no action and at most
     * logs.
     */
    @Override
    public void onPresenceReadyToSendEvent(SipPresenceSubscription aSub, PresenceReadyToSendEvent aEvent) {
    }

    @Override
    public void onPresenceSubscriptionStateChangedEvent(SipPresenceSubscription aSub, PresenceSubscriptionStateChangedEvent aEvent) {
        Log.i(LOG_TAG, "onPresenceSubscriptionStateChangedEvent = " + aEvent.getSubscriptionState());
    }
    

    @Override
    public void onPublicationFailure(SipPresencePublication aPub, PresencePublicationFailureEvent aEvent) {
        Log.i(LOG_TAG, "PublishPresence: publication failure = " + aEvent);

    }

    @Override
    public void onPublicationRemove(SipPresencePublication aPub, PresencePublicationRemoveEvent aEvent) {
        Log.i(LOG_TAG, "PublishPresence: publication remove = " + aEvent);

    }

    @Override
    public void onPublicationSuccess(SipPresencePublication aPub, PresencePublicationSuccessEvent aEvent) {
        Log.i(LOG_TAG, "PublishPresence: publication success = " + aEvent);

    }
    
    @Override
    public void onProvisioningLoginStateChanged(EProvisioningLoginState aState) {
        // Logging out empties the request list and reports 0 new and 0 total requests.
        if (aState == EProvisioningLoginState.LoggedOut) {
            clearBuddyRequestsList();
        }
    }

    @Override
    public void onSettingsChanged(Set<ESetting> aChangedSettings) {
        // Reloads only when the presence setting was just switched on while the own presence sat
        // at offline; other setting changes are ignored.
        if (aChangedSettings.contains(ESetting.ImPresence) 
                && mSettingsCtrl.getBool(ESetting.ImPresence) 
                && mPresence != null 
                && mPresence.getStatus() == Presence.EPresenceStatus.eOffline) {
            // IMPS presence got enabled again - reload own presence from settings
            Presence.EPresenceStatus startStatus = mSettingsCtrl.genbandEnabled() 
                    ? Presence.EPresenceStatus.eConnected 
                            : Presence.EPresenceStatus.eAvailable;
            // The fresh object replaces mPresence only; mForcedPresence is left as it was.
            mPresence = getPresenceFromSettings(startStatus);
        }
    }

	// ////////////////////////////////////////////////////////////////////////////
	// ///////////////// Private stuff /////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////

	private void accountConnected(Account account) {
		// Accounts are identified by nickname throughout this class, in the maps, the flags and
		// the notifications.
		String accountId = account.getStr(EAccSetting.Nickname);
		Log.i(LOG_TAG, "accountConnected " + accountId);

        // A disabled account that reports registered is logged and left without publication or
        // subscriptions.
        if (!account.isEnabled()) {
            Log.e(LOG_TAG, "accountConnected - Unexpected case, account is disabled " + accountId);
        } else if (account.getType() == EAccountType.Sip) {
            boolean impsEnabled = ImpsUtils.isImpsEnabled(account);
            Log.d(LOG_TAG, "accountConnected - IMPS: " + impsEnabled + " SMS: " + account.getBool(EAccSetting.IsSMS));

            // IMPS feature enabled, subscribing
            if (impsEnabled) {
                SipAccount sipAccount = mRegMgr.getSipAccount(account);
                Log.d(LOG_TAG, "IMPS is enabled for account: " + accountId);

                // Only presence-agent accounts publish; the publication expiry comes from the
                // publish refresh setting and is stored under the account nickname.
                if (account.getBool(EAccSetting.IsPresenceAgent)) {
                    Log.i(LOG_TAG, "PublishPresence:  Attempt to create publication");

                    // Create and register publication with SIP server.
                    int presExpiresSeconds = account.getInt(EAccSetting.PublishRefresh);
                    SipPresencePublication publication; 
                    publication = SipPresenceApi.get(sipAccount).createPublication(presExpiresSeconds);
                    SipPresenceApi.get(sipAccount).addPublicationHandler(this);
                    Log.i(LOG_TAG, "PublishPresence: create publication finished");
                    publications.put(publication, accountId);
                }

                // register for presence subscription notifications
                SipPresenceApi.get(sipAccount).addSubscriptionHandler(this);

                // performing buddy subscription
                if(getAccountBuddySubscribed(accountId)) {
                    // The flag keeps a re-registration from subscribing to the same buddies twice;
                    // accountDisconnected clears it.
                    Log.d(LOG_TAG, "accountConnected - buddies already subscribed.");
                } else {
                    subscribeSipBuddies(account);
                }
            }
        } else if (account.getType() == EAccountType.Xmpp) {
            XmppAccount xmppAcc = mRegMgr.getXmppAccount(account);
            if (xmppAcc != null) {
                XmppApiRoster xmppRoster = XmppApiRoster.get(xmppAcc);
                // The handler check keeps repeated connects from registering this object on the
                // roster more than once.
                if (!xmppRoster.getHandlers().contains(this)) {
                    xmppRoster.addHandler(this);
                }
            }
        }
	}

	private void accountDisconnected(Account account) {
        // A null account is ignored; otherwise pending buddy requests for it are removed before
        // any protocol cleanup.
        if (account == null) {
            return;
        }
        
        String accountId = account.getStr(EAccSetting.Nickname);
        // reset buddy request list, containing pending requests from the disconnected account
        removeRequestsForDisconectedAccount(accountId);

        if (account.getType() == EAccountType.Sip) {
            Log.i(LOG_TAG, "accountDisConnected. Reset buddy subscribe flag for account: " + accountId);

            SipAccount sipAccount = mRegMgr.getSipAccount(account);

            // unregister publication and subscription handlers
            if (sipAccount != null && SipPresenceApi.get(sipAccount) != null) {
                // The publication is ended and forgotten before the publication handler goes away.
                if (account.getBool(EAccSetting.IsPresenceAgent)) {
                    Log.i(LOG_TAG, "accountDisConnected - remove publication");

                    removePublication(account.getStr(EAccSetting.Nickname));
                    SipPresenceApi.get(sipAccount).removePublicationHandler(this);
                }
                SipPresenceApi.get(sipAccount).removeSubscriptionHandler(this);

                // cleaning up previous buddy subscriptions
                if(getAccountBuddySubscribed(accountId)) {

                    // Iterates a copy of the keys; only subscriptions on this account's presence
                    // API are ended, and only when buddies were subscribed.
                    List<SipPresenceSubscription> subsCopy = new ArrayList<SipPresenceSubscription>(subscriptions.keySet());
                    for (SipPresenceSubscription sub : subsCopy) {
                        if (sub.getApi() == SipPresenceApi.get(sipAccount)) {
                            sub.end();
                            // A retry time of 0 makes handleSubscriptionEnded treat the end as
                            // final: incoming watchers also end their reverse subscription, and
                            // outgoing ones fire offline.
                            handleSubscriptionEnded(sub, 0);
                            subscriptions.remove(sub);
                        }
                    }
                    // Clearing the flag lets the next connect subscribe all buddies again.
                    setAccountBuddySubscribed(accountId, false);
                }
            }
        } else if (account.getType() == EAccountType.Xmpp) {
            XmppAccount xmppAcc = mRegMgr.getXmppAccount(account);
            if(xmppAcc != null) {
                XmppApiRoster xmppRoster = XmppApiRoster.get(xmppAcc);
                if(xmppRoster != null && xmppRoster.getHandlers().contains(this)) {
                    xmppRoster.removeHandler(this);
                }
            }
        }		
	}

	/**
	 * Runs 100 ms later on mHandler's thread. It subscribes to every stored extension of the
	 * account's domain and, in passive mode, to the account's own address, then marks the account
	 * as subscribed.
	 */
	private void subscribeSipBuddies(final Account account) {
		// performing presence subscription with a small delay.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String accountId = account.getStr(EAccSetting.Nickname);
				Log.d(LOG_TAG, "subscribeSipBuddies - connecting on all buddies, acc " + accountId);
				
				// The database is opened per run and closed after the extensions are read, before
				// the self-subscription.
				ContactsDB cDb = new ContactsDB(Utils.getContext());
				List<String> extensionsList = cDb.getExtensions(accountId, account.getStr(EAccSetting.Domain));
				for(String address : extensionsList) {
					Log.d(LOG_TAG, "subscribeSipBuddies - subscribing to " + address + " on account " + accountId);
					sipSubscribe(accountId, address);
				}
				cDb.close();
				
                // feature: subscribing to self presence
                if(mFeaturePassivePresence){
                    String selfContact = ImpsUtils.getAddressWithDomain(account);
                    Log.d(LOG_TAG, "subscribeSipBuddies - subscribing to self " + selfContact + " on account " + accountId);
                    sipSubscribe(accountId, selfContact);
                }
					
				// Set only after the runnable has run, so a disconnect before then finds the flag
				// false and skips the subscription cleanup.
				setAccountBuddySubscribed(accountId, true);
			}
		}, 100);
	}
    
    /**
     * Returns the first match or null. A null API matches any account and type -1 matches any
     * type; aRemoteAddress must not be null and is compared exactly with the stored address.
     */
    private SipPresenceSubscription findSub(SipPresenceApi aApi, String aAccountId, String aRemoteAddress, int aType) {
        SipPresenceSubscription result = null;
        
        for (Map.Entry<SipPresenceSubscription, PresenceSubInfo> pair : subscriptions.entrySet()) {
            if ((aApi == null || aApi.equals(pair.getKey().getApi())) 
                    && (aType == -1 || pair.getValue().mType == aType) 
                    && aRemoteAddress.equals(pair.getValue().mRemoteAddress) 
                    && pair.getValue().mAccountId.equals(aAccountId)) {
                result = pair.getKey();
                break;
            }
        }
        
        return result;
    }

    private static boolean isAddressInDomain(String aAddress, String aDomain) {
        if (aAddress == null || TextUtils.isEmpty(aDomain)) {
            return false;
        }
        String host = aAddress.trim();
        int at = host.lastIndexOf('@');
        if (at >= 0) {
            host = host.substring(at + 1);
        } else {
            // Without '@', a leading '<' and a sips: or sip: scheme are stripped;
            // "<sip:example.com>" becomes "example.com>" and then "example.com" at the '>' cut
            // below.
            String lower = host.toLowerCase();
            if (lower.startsWith("<")) {
                host = host.substring(1);
                lower = lower.substring(1);
            }
            if (lower.startsWith("sips:")) {
                host = host.substring(5);
            } else if (lower.startsWith("sip:")) {
                host = host.substring(4);
            }
        }
        // Cutting at each of ';', '>' and '?' removes parameters, a closing angle bracket and
        // headers.
        for (char c : new char[] {';', '>', '?'}) {
            int idx = host.indexOf(c);
            if (idx >= 0) {
                host = host.substring(0, idx);
            }
        }
        String domain = aDomain.trim();
        return host.equalsIgnoreCase(domain) || host.toLowerCase().startsWith(domain.toLowerCase() + ":");
    }

    /**
     * Ends and removes every publication of the account; removing while iterating is allowed
     * because publications is a ConcurrentHashMap.
     */
    private void removePublication(String aAccountId) {
        for (Map.Entry<SipPresencePublication, String> entry : publications.entrySet()) {
            if (aAccountId.equals(entry.getValue())) {
                SipPresencePublication key = entry.getKey();
                key.end();
                publications.remove(key);
            }
        }
    }

    /**
     * Matches the nickname ignoring case, unlike removePublication, and returns the first hit or
     * null.
     */
    private SipPresencePublication findPublicationFromAcountId(String accountId) {
        SipPresencePublication result = null;
        
        for (Map.Entry<SipPresencePublication, String> pair : publications.entrySet()) {
            if (accountId.equalsIgnoreCase(pair.getValue())) {
                result = pair.getKey();
                break;
            }
        }
        
        return result;
    }
    
    private boolean isPublicationExist() {
        return !publications.isEmpty();
    }

	/**
	 * Mapping the status also records it and the final note in mLastStatus and mLastCNote. The
	 * result is published on this account's publication and sent as a notify to every accepted
	 * watcher of type 1300 in the account's domain. Returns true once it has run.
	 */
	private boolean updateSipPresence(Account account, Presence presence, boolean forceOnlineStatus) {
		boolean isAccountFound = false;

		int cannedStatusCode = 0;
		String cNote = "";
		
		boolean isTelefonicaPresenceMode = false;
		
        // Either of the two presence-mode constants overwrites the note on the caller's Presence
        // object, so the stored presence carries that text afterwards.
        if (account.getInt(EAccSetting.GenbandPresenceMode) == Presence.GENBAND_PRESENCE_MODE_TELEFONICA 
                || account.getInt(EAccSetting.GenbandPresenceMode) == Presence.GENBAND_PRESENCE_MODE_TELEFONICA_MULTI_PRESENCE) {
            isTelefonicaPresenceMode = true;
		}
		
		if(isTelefonicaPresenceMode)
			presence.setPresenceNote(Presence.TELEFONICA_DND_TEXT);
		
		mLastStatus = presence.getStatus();
		cannedStatusCode = TypeMapping.mapPresenceStatus(mLastStatus);
		
		cNote = presence.getRealPresenceNote();
		// With the note feature disabled or status appear-offline, an empty note goes out to both
		// publication and watchers.
		if (mCtrl.getSettingsCtrl().getEvents().getBool(ESetting.FeatureDisableMyStatusNote) 
		        || (mLastStatus.equals(Presence.EPresenceStatus.eAppearOffline))) {
			cNote = "";
		}
		mLastCNote = cNote;
		
		// update all publications
		if(isPublicationExist()) {
			// Only the publication belonging to this account is used, even when other accounts
			// also publish.
			Log.i(LOG_TAG, "PublishPresence publish status = " + cannedStatusCode);
            SipPresencePublication publication = findPublicationFromAcountId(account.getStr(EAccSetting.Nickname));
            if (publication != null) {
                publication.publish(cannedStatusCode, cNote);
			}
		}

		// Watchers outside this account's domain are skipped, so each account notifies only its
		// own domain's watchers.
		for (Map.Entry<SipPresenceSubscription, PresenceSubInfo> pair : subscriptions.entrySet()) {
			if (pair.getValue().mType == 1300 && isAddressInDomain(pair.getValue().mRemoteAddress, account.getStr(EAccSetting.Domain))) {
				pair.getKey().notify(cannedStatusCode, cNote);
			}
		}
		isAccountFound = true;

		return isAccountFound;
	}
    
    /**
     * Returns false when XMPP is unavailable or the account has no XMPP account; otherwise
     * publishes the mapped canned presence with the note and returns true.
     */
    private boolean updateXmppPresence(Account account, Presence presence, boolean forceOnlineStatus) {
    	boolean presencePublished = false;
        String accountNickname = account.getStr(EAccSetting.Nickname);
        
        Log.i(LOG_TAG, "updateXmppPresence " + accountNickname + " " + presence.getStatus() + "  " + presence.getPresenceNote() + " " + forceOnlineStatus + " " + RegistrationManager.isXmppAvailable());
        
        if(!RegistrationManager.isXmppAvailable()) {
        	return false;
        }
        
        Presence presenceData = presence;

        String presenceNote = presenceData.getPresenceNote();
		
        // Appear-offline and the disabled note feature both blank the note, and a null note
        // becomes empty.
        if (presenceData.getStatus() == Presence.EPresenceStatus.eAppearOffline){
            presenceNote = "";
        }

        //hide realNote if MYStatusNote feature is disabled
        if (mCtrl.getSettingsCtrl().getEvents().getBool(ESetting.FeatureDisableMyStatusNote) || presenceNote == null) {
            presenceNote = "";
        }

        XmppAccount xmppAcc = mRegMgr.getXmppAccount(accountNickname);

        if (xmppAcc != null) {
            int cp = ImpsUtils.getXmppSDKCannedPresenceFromUiPresence(presenceData.getStatus());
            Log.i(LOG_TAG, "updateXmppPresence " + cp + " " + presenceNote);
            xmppAcc.publishCannedPresence(cp, presenceNote);
            presencePublished = true;
        } else {
            Log.i(LOG_TAG, "updateXmppPresence no account");
        }

        return presencePublished;
    }

    /**
     * Finds the enum constant whose ordinal equals the parsed number. Example: "2" yields the
     * constant at ordinal 2, while "99" or "abc" yields eUnknown.
     */
    private Presence.EPresenceStatus getPresenceStatus(String cs) {
        Presence.EPresenceStatus defaultStatus = EPresenceStatus.eUnknown;

        try {
            int i = Integer.parseInt(cs);
            for (Presence.EPresenceStatus e : Presence.EPresenceStatus.values()) {
                if (e.ordinal() == i) {
                    return e;
                }
            }
        } catch (Exception err) {
            Log.e(LOG_TAG, "getPresenceStatus from " + cs + " - error: " + err.getLocalizedMessage());
            return defaultStatus;
        }
        
        return defaultStatus;
    }
    
	/**
	 * Builds a new Presence with the account looked up by the source's account id and copies
	 * image, nickname, real note, status and subscription flag; a null source gives null.
	 */
	private Presence getPresenceCopy(Presence source) {
		Presence result = null;
			
		if (source != null) {
			result = new Presence(source.getAddress(), mAccountsCtrl.getAccount(source.getAccountId()));
			result.setImage(source.getImage());
			result.setNickname(source.getNickname());
			result.setPresenceNote(source.getRealPresenceNote());
			result.setStatus(source.getStatus());
			result.setSubscription(source.isSubscribed());
		}

		return result;
	}
	
    private void clearBuddyRequestsList() {
        Log.d(LOG_TAG, "Deleting buddy requests list!");
        mBuddyRequstsList.clear();
        fireOnBuddyRequestNumberChanged(0, 0);
    }
	
	/**
	 * Removes through the iterator to avoid a ConcurrentModificationException, and fires a count
	 * change only if something was removed.
	 */
	private void removeRequestsForDisconectedAccount(String accountNickname) {
		// removing account specific (impss) list
		boolean isRemoved = false;
		for(Iterator<BuddyRequest> iter = mBuddyRequstsList.iterator(); iter.hasNext();) {
			BuddyRequest request = iter.next();

			if(request.getAccountNickname().equals(accountNickname)) {
				iter.remove();
				isRemoved = true;
			}
		}
		
		if(isRemoved) {
			fireOnBuddyRequestNumberChanged(getNewRequestsCount(), getBuddyRequestsCount());
		}
	}
	
	/**
	 * Compares with equals, the same test List.remove uses in removeRequestFromList.
	 */
	private boolean isRequestInList(BuddyRequest request) {
		for(BuddyRequest existingRequest : mBuddyRequstsList) {
			if(existingRequest.equals(request)) {
				return true;
			}
		}
		
		return false;
	}
	
	private boolean getAccountBuddySubscribed(String accountId) {
		Boolean val = mAccBuddySubscribed.get(accountId);
		
		if(val == null) return false;
		
		return val.booleanValue();
	}
	
	private void setAccountBuddySubscribed(String accountId, boolean val) {
		mAccBuddySubscribed.put(accountId, Boolean.valueOf(val));
	}
	
    /**
     * Immutable record of the account nickname, the remote address as given and the subscription
     * type, 1300 or 1310.
     */
    private class PresenceSubInfo {
        public PresenceSubInfo(String aAccountId, String aRemoteAddress, int aType) {
            mAccountId = aAccountId;
            mRemoteAddress = aRemoteAddress;
            mType = aType;
        }

        public final String mAccountId;
        public final String mRemoteAddress;
        public final int mType;
    }

	@Override
	public void onXmppRosterPresenceEvent(final XmppRoster roster, final XmppRosterPresenceEvent evt) {
		// A null registration manager means onStartCtrl has not run yet, so the event is dropped.
		if(mRegMgr == null)
			return;
		
        // The event is handled later on mHandler's thread; the account lookups inside happen
        // there.
        mHandler.post(new Runnable() {
			@Override
			public void run() {
		        XmppAccount sa = roster.getApi().getAccount();
		        String accountNickname = mRegMgr.getAccount(sa).getStr(EAccSetting.Nickname);
		
		        Account imAccount = mAccountsCtrl.getAccount(accountNickname);
		        
		        // Events for accounts that are unknown or not registered produce no notification.
		        if (imAccount == null || !imAccount.isRegistered()) {
		            Log.d(LOG_TAG, "onXmppRosterPresenceEvent - acc null or not registered" + accountNickname);
		            return;
		        }
		        
		        RosterItem rosterItem = evt.getRosterItem();
		        StringBuilder sb = new StringBuilder();
		
		        String remoteAddress = ImpsUtils.getRemoteAddress(rosterItem.getAddress());
		
		        Presence.EPresenceStatus aggregatedXmppUiPresenceStatus = EPresenceStatus.eOffline;
		        String aggregatedStatusNote = "";
		
		        // A composite canned presence from the SDK wins; only without it are the
		        // per-resource presences aggregated.
		        if(evt.getCompositeCannedPresence() != null) {
		            XmppCannedPresence cp = evt.getCompositeCannedPresence();
		            aggregatedXmppUiPresenceStatus = ImpsUtils.getXmppUIPresenceStatusFromSDKCannedStatus(cp.getStatus());
		
		            aggregatedStatusNote = cp.getNote();
		            Log.d(LOG_TAG, "onXmppRosterPresenceEvent - acc:" + accountNickname + " jid:" + remoteAddress + " " + cp.getStatus() + " " + aggregatedXmppUiPresenceStatus +
		            		" " + aggregatedStatusNote);
		        } else {
		            sb.append("jid: " + remoteAddress + ", res: " + evt.getResource() + ", resCount:" + rosterItem.getResourceCount());
		
		            // Starting from offline, a resource replaces the result only if its priority
		            // is strictly higher. Example: with ratings 2 then 5 the second resource and
		            // its note win, while equal ratings keep the earlier one; a roster item with
		            // no resources is reported offline with an empty note.
		            if (rosterItem.getResourceCount() > 0) {
		                for (ResourceItem item : rosterItem.getResourceList()) {
		                    String resourcePresenceNote = item.getPresenceStatusText();
		                    int presenceType = item.getPresenceType();
		                    int activityGeneralType = item.getUserActivityGeneralType();
		                    int activitySpecificType = item.getUserActivitySpecificType();
		
		                    Presence.EPresenceStatus itemUIPresenceStatus = ImpsUtils.getXmppUIPresenceStatusFromJni(
		                            presenceType, activityGeneralType, activitySpecificType);
		
		                    sb.append("[res: " + item.getResource() + " - " + itemUIPresenceStatus.getString()+" (pt:" + presenceType + ", ga:" + activityGeneralType + ", sa: " + activitySpecificType + ")] ");
		                    
		                    int currentItemRate = ImpsUtils.getAggregationPriority(itemUIPresenceStatus);
		                    int aggregatedRate = ImpsUtils.getAggregationPriority(aggregatedXmppUiPresenceStatus);
		
		                    if (currentItemRate > aggregatedRate) {
		                        aggregatedXmppUiPresenceStatus = itemUIPresenceStatus;
		                        aggregatedStatusNote = resourcePresenceNote;
		                    }
		                }
		            }
		
		            Log.d(LOG_TAG, "onXmppRosterPresenceEvent " + sb.toString());
		        }
		
		        // Appear-offline is reported as plain offline, so observers get no separate
		        // appear-offline status for a contact.
		        if (aggregatedXmppUiPresenceStatus == EPresenceStatus.eAppearOffline) {
		            aggregatedXmppUiPresenceStatus = EPresenceStatus.eOffline;
		        }
		
		        fireOnRemotePartyPresenceStatusChanged(accountNickname, remoteAddress, aggregatedXmppUiPresenceStatus, aggregatedStatusNote);
			}
        });
	}

	/**
	 * Only logs; XMPP buddy requests are not added to the request list here.
	 */
	@Override
	public void onXmppRosterSubscriptionRequestEvent(XmppRoster roster, XmppRosterSubscriptionRequestEvent evt) {
        Log.d(LOG_TAG, "onXmppRosterSubscriptionRequestEvent " + evt.getAddress());
	    
	}

	@Override
	public void onXmppRosterUnsubscriptionRequestEvent(XmppRoster roster,
			XmppRosterUnsubscriptionRequestEvent evt) {
		Log.d(LOG_TAG, "onXmppRosterUnsubscriptionRequestEvent");
        XmppAccount sa = roster.getApi().getAccount();
        mRegMgr.getAccount(sa);
	    
	}

	@Override
	public void onXmppRosterUpdateEvent(XmppRoster roster, XmppRosterUpdateEvent evt) { }

	@Override
	public void onXmppRosterUpdateFailedEvent(XmppRoster roster, XmppRosterUpdateFailedEvent evt) { }

	@Override
	public void onXmppRosterErrorEvent(XmppRoster roster, XmppRosterErrorEvent evt) {
		Log.d(LOG_TAG, "onXmppRosterErrorEvent");
	}

	/**
	 * Serves the request list to list views straight from mBuddyRequstsList; clean does nothing.
	 */
	public class BuddyRequestsDataProvider implements ISimpleDataProvider<IBuddyRequest> {

        @Override
        public Collection<? extends BuddyRequest> getData() {
            return mBuddyRequstsList;
        }

        @Override
        public IBuddyRequest getItemAt(int position) {
            // Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get
            // does.
            return mBuddyRequstsList.get(position);
        }

        @Override
        public void clean() {
        }
    }
		
	// ////////////////////////////////////////////////////////////////////////////
	// ///////////////// Notification methods /////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////

	private void fireOnRemotePartyPresenceStatusChanged(final String accID, final String remoteAddr, final Presence.EPresenceStatus presenceStatus, final String statusMsg) {
		// Observers always get remote-presence changes on the main thread, delivered at once when
		// already there and posted otherwise.
		if(Threading.isOnMainThread()) {
			notifyObserver(new INotificationAction<IPresenceCtrlObserver>() {
				@Override
				public void execute(IPresenceCtrlObserver aObserver) {
					aObserver.onRemoteEndPresenceChanged(accID, remoteAddr, presenceStatus, statusMsg);
				}
			});
		} else {
			Threading.executeOnMainThread(new Runnable() {
				@Override
				public void run() {
					notifyObserver(new INotificationAction<IPresenceCtrlObserver>() {
						@Override
						public void execute(IPresenceCtrlObserver aObserver) {
							aObserver.onRemoteEndPresenceChanged(accID, remoteAddr, presenceStatus, statusMsg);
						}
					});
				}
			});	
		}
	}

	/**
	 * Unlike the remote-presence and request-count notifications, this one and
	 * fireOnSubscriptionRequest run on the calling thread.
	 */
	private void fireOnPresenceUpdate(final Presence info) {
		notifyObserver(new INotificationAction<IPresenceCtrlObserver>() {
			@Override
			public void execute(IPresenceCtrlObserver aObserver) {
				aObserver.onPresenceUpdate(info);
			}
		});
	}

	private void fireOnSubscriptionRequest() {
		notifyObserver(new INotificationAction<IPresenceCtrlObserver>() {
			@Override
			public void execute(IPresenceCtrlObserver aObserver) {
				aObserver.onSubscriptionRequest();
			}
		});
	}

	/**
	 * Request-count changes are also marshalled to the main thread, so callers on worker threads
	 * can fire them safely.
	 */
	private void fireOnBuddyRequestNumberChanged(final int newRequests, final int allRequests) {
		if(Threading.isOnMainThread()) {
			buddyReqNoChangedNotifyObservers(newRequests, allRequests);
		} else {
			Threading.executeOnMainThread(new Runnable() {
				@Override
				public void run() {
					buddyReqNoChangedNotifyObservers(newRequests, allRequests);
				}
			});	
		}
	}

	private void buddyReqNoChangedNotifyObservers(final int newRequests, final int allRequests) {
		notifyObserver(new INotificationAction<IPresenceCtrlObserver>() {
			@Override
			public void execute(IPresenceCtrlObserver aObserver) {
				aObserver.onBuddyRequestNumberChanged(newRequests, allRequests);
			}
		});
	}
	
}
