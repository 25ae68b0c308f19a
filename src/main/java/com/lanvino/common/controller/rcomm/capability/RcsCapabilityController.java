/*
 * Tracks which contacts support RCS features and keeps the SDK's capability discovery bound to one
 * chosen account. Contacts arrive as address-to-id maps through synchronizeAllContacts and
 * removals through removeContact; addresses wait in pending sets and are flushed to the discovery
 * API only while mRcsCapDiscApi is non-null, which happens once the chosen account is registered.
 * SDK status events arrive in onContactCapabilityStatusChanged, are repacked into a Message and
 * handled by mHandler, which updates the cache and notifies observers. The RCS account is held by
 * nickname, persisted in settings and re-chosen on account changes. onStartCtrl must run first,
 * since it creates the cache and the pending sets.
 */
package com.lanvino.common.controller.rcomm.capability;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.local.IContactsCtrlObserver;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.sdkwrapper.RegistrationManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.rendator.sdk.RcsCapability;
import com.rendator.sdk.RcsCapabilityDiscoveryApi;
import com.rendator.sdk.SipAccount;
import com.rendator.sdk.handler.RcsCapabilityDiscoveryHandler;
import com.rendator.sdk.pb.Capability;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class RcsCapabilityController extends RCtrlBase<IRcsCapabilityCtrlObserver,IRcsCapabilityCtrlActions> implements
		IAccountsCtrlObserver, IContactsCtrlObserver, IRcsCapabilityCtrlActions, RcsCapabilityDiscoveryHandler{	 
	
	private IController mController; 
	private IAccountsCtrlActions mAccountsCtrl;
	private ISettingsCtrlActions mSettingsCtrl;
	/**
	 * Nickname of the account chosen for RCS; null until read from settings, and set to "" by
	 * fixRcsAccount when no account qualifies.
	 */
	private String mRcsAccNickname;
	/**
	 * Addresses waiting to be sent in one synchronizeAllContacts call; filled by
	 * synchronizeAllContacts and cleared once sent by syncPendingContacts.
	 */
	private HashSet<String> mPendingAddressesForSync;
	private HashSet<String> mPendingAddressesForAdd;
	/**
	 * Addresses waiting for removeContact on the discovery API; kept here while no API is bound
	 * and flushed when accountConnected runs.
	 */
	private HashSet<String> mPendingAddressesForRemove;
	private RegistrationManager mRegMgr;
	private RcsCapabilityDiscoveryApi mRcsCapDiscApi;
	private RcsContactsCapabilityCache mCache;
	private ArrayList<RcsCapability> mSupportedCaps;
	/**
	 * Domain of the connected RCS account, appended by fixSipAddress to addresses lacking "@";
	 * null while disconnected.
	 */
	private String mRcsAccountDomain;
	
    /**
     * Bundle keys that carry one status event from the SDK callback to mHandler.
     */
    private final String FROM_ISRCS_KEY ="from_isrcs";
    private final String FROM_ADDR_KEY ="from_addr";
    private final String FROM_CAPS_KEY = "from_caps";
	

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        
    	public void handleMessage(Message msg) {
            switch(msg.what) {
                // What value 10 is posted only by onContactCapabilityStatusChanged.
                case 10:
                    
            		Bundle b = msg.getData();
                    String from_addr = b.getString(FROM_ADDR_KEY);
                    boolean from_isrcs = b.getBoolean(FROM_ISRCS_KEY, false);
                    List<Integer> capList = b.getIntegerArrayList(FROM_CAPS_KEY);
                    HashSet<ERcsCapability> caps = convertCaps(capList);
                    Integer contactId = null;
                    // One address can belong to several contacts, so every mapped contact id gets
                    // the same status; an address the cache does not know is ignored.
                    HashSet<Integer> contactIdSet = mCache.getContactId(from_addr);
                    if (contactIdSet != null)
                    {
	                    boolean fireEvent = false;
	                    for(Iterator<Integer> it = contactIdSet.iterator(); it.hasNext();){
	                    	contactId = it.next();
		                    // setRcsCapability is written first so it runs for every id; with
		                    // "fireEvent ||" first, the loop would stop updating once any id
		                    // returned true.
		                    fireEvent = mCache.setRcsCapability(contactId, from_isrcs, from_addr, caps) || fireEvent;
	                    }
                    
	                    // Observers get a single notification even when several contacts changed.
	                    if (fireEvent)
	                    {
	                    	fireOnRcsCapabilitiesChanged();
	                    }
                    }
                    break;
            }
        }
    };

	@Override
	public void onStartCtrl(final IController aController, final Context aAC) {
		mController = aController; 
    	mSettingsCtrl = mController.getSettingsCtrl().getEvents();
    	mAccountsCtrl = mController.getAccountsCtrl().getEvents();
        mController.getAccountsCtrl().getObservable().attachObserver(this);
        mController.getContactsCtrl().getObservable().attachObserver(this);        
        mRegMgr = SipStackManager.getInstance().getRegistrationManager();
        if (mRegMgr == null)
    	{
        	Log.e(RcsCapabilityController.class.getSimpleName(), "No valid registratioManager instance!");
    	}
        mCache = new RcsContactsCapabilityCache(mController, this);
        // This list is advertised as the device's own capabilities through setMyCapabilities in
        // accountConnected.
        mSupportedCaps = new ArrayList<RcsCapability>();
        mSupportedCaps.add(RcsCapability.ImageShare);
        mSupportedCaps.add(RcsCapability.Chat);
        mSupportedCaps.add(RcsCapability.IPVoiceCall);
        mSupportedCaps.add(RcsCapability.IPVideoCall);
        mSupportedCaps.add(RcsCapability.FileTransfer);
        mSupportedCaps.add(RcsCapability.VideoShare);
        mPendingAddressesForAdd = new HashSet<String>();
        mPendingAddressesForRemove = new HashSet<String>();
        mPendingAddressesForSync = new HashSet<String>();
    }
	
	@Override
	public void onReadyCtrl() {
		// The stored nickname must be loaded before fixRcsAccount or getRcsAccount compare against
		// it.
		readRcsAccNicknameFromSettings();
		
		// Request the RCS capabilities of all phones after a delay
		Threading.executeOnMainThreadDelayed(new Runnable() {

            @Override
            public void run() {
            	mController.getContactsCtrl().getEvents().requestAllPhonesRcsCapabilities();
            }
        }, 10000);		
	}

	@Override
	public void onDestroyCtrl() {
        mController.getAccountsCtrl().getObservable().detachObserver(this);
        mController.getContactsCtrl().getObservable().detachObserver(this);
        // Removes this controller as handler from the SDK so no further status events reach the
        // cache.
        accountDisconnected();
	}

	@Override
	public IRcsCapabilityCtrlActions getEvents() {
		return this;
	}
	
	/**
	 * Drops the address from the cache, cancels any pending sync for it and queues its removal;
	 * the removal is sent at once if an API is bound, otherwise it waits for accountConnected.
	 * Null or empty numbers are ignored.
	 */
	public void removeAddress(String contactNumber, int contactId) {
		if (!TextUtils.isEmpty(contactNumber))
		{
			mCache.removeAddress(contactNumber, contactId);
			mPendingAddressesForSync.remove(contactNumber);
			mPendingAddressesForRemove.add(contactNumber);
			removePendingContacts();
		}
	}

	@Override
	public void removeContact(int contactId) {
		// Negative ids are ignored.
		if (contactId >= 0)
		{
			ContactData contactData =  mController.getContactsCtrl().getEvents().getContactById(contactId);
			// Collects phones, softphones and the SIP address; empty entries among them are
			// skipped by removeAddress.
			ContactFullInfo cfi = new ContactFullInfo(contactData);
			ArrayList<String> allPhones = new ArrayList<String>();
			for (PhoneNumber pn : cfi.getPhones())
			{
				allPhones.add(pn.getNumber());
			}
			for (PhoneNumber pn : cfi.getSoftphones())
			{
				allPhones.add(pn.getNumber());
			}
			allPhones.add(cfi.getSipAddress());
			for (String phone : allPhones)
			{
				removeAddress(phone, contactId);
			}
		}
	}

	        
	@Override
	public void synchronizeAllContacts(HashMap<String, ArrayList<Integer>> addressToId) {
    	Log.d(RcsCapabilityController.class.getSimpleName(), "synchronizeAllContacts number of addresses: " + ((addressToId != null)? addressToId.size() : "map is null!")); 
    	// Mappings are cleared even for a null or empty map, so such a call leaves the cache with
    	// no addresses.
    	mCache.clearMappings();
    	if ((addressToId != null) && (!addressToId.isEmpty()))
		{
			mCache.addAddresses(addressToId);
			// Observers are told before the SDK sync, because the cache's address mapping has
			// already changed.
			fireOnRcsCapabilitiesChanged();
			// Addresses are only queued here; syncPendingContacts sends them now if an API is
			// bound, or later from accountConnected.
			mPendingAddressesForSync.addAll(addressToId.keySet());
			syncPendingContacts();
		}			
	}
	
	@Override
	public boolean isContactRcsCapable(int id, String number) {
		return mCache.isContactRcsCapable(id, number);
	}
	
	                

	@Override
	public boolean checkRcsCapability(String contactNumber, 
									  String ownNumber,
									  ERcsCapability type) {

		return mCache.checkRcsCapability(contactNumber, ownNumber, type);
	}

	
	@Override
	public void onContactCapabilityStatusChanged(RcsCapabilityDiscoveryApi api, Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent evt) {
		// Events without a status are dropped.
		if(evt.getStatus() != null) {
            Capability.RcsCapabilityStatus status = evt.getStatus();
            if(mHandler != null) {
            	    Message msg = Message.obtain(mHandler);
                    msg.what = 10;
                    Bundle b = new Bundle();
                    b.putBoolean(FROM_ISRCS_KEY, status.getIsRcsCapable());
                    b.putString(FROM_ADDR_KEY, status.getTargetAddress());                    
                    // The capability ids are copied into an ArrayList because
                    // Bundle.putIntegerArrayList takes that type.
                    b.putIntegerArrayList(FROM_CAPS_KEY, new ArrayList<Integer>(status.getCapsList()));
                    msg.setData(b);
                    
                    
                    // Processing moves to mHandler, so cache updates and observer calls run on the
                    // handler's thread rather than in the SDK callback.
                    mHandler.sendMessage(msg);
            }
        }
	}

	@Override
	public void onAccountStatusChanged(Account aAcc) {
    	// Status changes of any account other than the chosen RCS account are ignored.
    	if (isRcsAccount(aAcc))
    	{
        	mCache.onRcsAccStatusChanged(aAcc);
    		{
    			// Subscribe/unsubscribe Capabilities Discovery on the status
    			if (aAcc.getAccountStatus() == EAccountStatus.Registered)
    			{
    				accountConnected(aAcc);
    			}
    			else
    			{
    				accountDisconnected();
    			}
    		}
    	}
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo info) {
		// Settings are written and observers told only when the chosen nickname actually changed.
		if (fixRcsAccount())
		{
			writeRcsAccNicknameToSettings();
			fireOnRcsAccountChanged(getRcsAccount());
		}		
	}	
		
	@Override
	public void onPrimaryAccountChanged(Account aAcc) {
		//nop		
	}	

	@Override
	public void onAccountVMNumberChanged(VoiceMail aVm) {
		//NOp
		
	}

	@Override
	public void onContactListChanged() {
		// Any change to the contact list triggers a fresh request for all phones' capabilities.
		mController.getContactsCtrl().getEvents().requestAllPhonesRcsCapabilities();
		
	}
	
	private void accountConnected(Account aAcc)
	{
		// mRegMgr must have been obtained in onStartCtrl for this call.
		SipAccount sipAcc = mRegMgr.getSipAccount(aAcc);
		if (sipAcc == null)
		{
			Log.e(RcsCapabilityController.class.getSimpleName(), "No Active Sip Account");
			return;
		}
		// The handler is removed from any previously bound API first, so reconnecting never leaves
		// this controller registered twice and getting duplicate events.
		if (mRcsCapDiscApi != null)
		{
			mRcsCapDiscApi.removeHandler(this);
		}
		mRcsCapDiscApi = RcsCapabilityDiscoveryApi.get(sipAcc);
		// The domain is stored before the flushes below because fixSipAddresses reads it.
		mRcsAccountDomain = aAcc.getStr(EAccSetting.Domain);
		if (mRcsCapDiscApi != null)
		{
			mRcsCapDiscApi.setMyCapabilities(mSupportedCaps);
			mRcsCapDiscApi.addHandler(this);
			// Queued adds are sent first, then removals, then the bulk sync.
			addPendingContacts();
			removePendingContacts();
			syncPendingContacts();
		}
		else
		{
			Log.e(RcsCapabilityController.class.getSimpleName(), "Can not get RcsCapabilityDiscoveryApi object for sip account " + sipAcc.toString());
		}
		
	}
	
	private void accountDisconnected()
	{
		if (mRcsCapDiscApi != null)
		{
			mRcsCapDiscApi.removeHandler(this);
		}
		// A null API marks the disconnected state; the pending methods then only keep addresses
		// queued.
		mRcsCapDiscApi = null;
		mRcsAccountDomain = null;
	}
	
	
	private void syncPendingContacts()
	{
		// Synchronize all pending contacts
		if ((mRcsCapDiscApi != null) &&(mPendingAddressesForSync != null) && (!mPendingAddressesForSync.isEmpty()))
		{
			// Addresses are normalised to SIP URIs first; the set is cleared after the call so
			// each queued address is sent once.
			ArrayList<String> addressesToSync = fixSipAddresses(mPendingAddressesForSync);
			Log.d(RcsCapabilityController.class.getSimpleName(), "RcsCapDiscApi.syncContacts - number of addresses " + addressesToSync.size());
			mRcsCapDiscApi.synchronizeAllContacts(addressesToSync);
			mPendingAddressesForSync.clear();
		}
	}		

	@Override
	public void onPhoneNumberListUpdated() {
		// NOP		
	}

	@Override
	public void onContactDeleted() {
		// NOP
	}
	
	private void addPendingContacts() {
		// Add pending contacts for subscription
		if ((mRcsCapDiscApi != null)&&(mPendingAddressesForAdd != null) && (!mPendingAddressesForAdd.isEmpty()))
		{
			ArrayList<String> addressesToAdd = fixSipAddresses(mPendingAddressesForAdd);
			for (String addressToAdd : addressesToAdd)
			{
				Log.d(RcsCapabilityController.class.getSimpleName(), "RcsCapDiscApi.addContact - address:" + addressToAdd);
				mRcsCapDiscApi.addContact(addressToAdd);
			}
			mPendingAddressesForAdd.clear();
		}
	}
	
	private void removePendingContacts() {
		// Remove contact from subscription
		if ((mRcsCapDiscApi != null) && (mPendingAddressesForRemove != null) && (!mPendingAddressesForRemove.isEmpty()))
		{
			ArrayList<String> addressesToRemove = fixSipAddresses(mPendingAddressesForRemove);
			for (String addressToRemove : addressesToRemove)
			{
				Log.d(RcsCapabilityController.class.getSimpleName(), "RcsCapDiscApi.removeContact - address:" + addressToRemove);
				mRcsCapDiscApi.removeContact(addressToRemove);
			}
			mPendingAddressesForRemove.clear();
		}
	}		
	
	
	// Convert the capabilities in int format that came from API into HashSet of ERcsCapability
	private HashSet<ERcsCapability> convertCaps(List<Integer> incomingCaps)
	{
		// Returns an empty set for null or empty input; an id with no ERcsCapability makes
		// valueByID throw IllegalArgumentException out of the handler.
		HashSet<ERcsCapability> result = new HashSet<ERcsCapability>();
		if ((incomingCaps != null) && (!incomingCaps.isEmpty()))
		{
			for (Integer capInt : incomingCaps)
			{
				ERcsCapability capability = ERcsCapability.valueByID(capInt);
				result.add(capability);
			}
		}
		return result;
	}

	// In case of phone number (not sip address) we should add "sip:" and the domain
	// In case of sip address without domain we should add the domain
	private String fixSipAddress(String address, String domain)
	{
		// Example: "12345" becomes "sip:12345" and then "sip:12345@" plus the domain; "sip:a@b" is
		// returned unchanged. With no domain at all the result stays "sip:12345", and null is
		// returned as null.
		if (address != null)
		{
			if (address.startsWith("sip:") == false)
			{
				address = "sip:" + address;
			}
			if (address.contains("@") == false)
			{
				// An explicit domain wins, otherwise the connected account's domain is used.
				String theDomain = domain;
				if (TextUtils.isEmpty(theDomain))
				{
					theDomain = mRcsAccountDomain;
				}
				if (!TextUtils.isEmpty(theDomain))
				{
					address = address + "@" + theDomain;
				}
			}
		}
		return address;
	}	
	
	private String fixSipAddress(String address)
	{
		// Passes no domain, so only the connected account's domain can be appended.
		return fixSipAddress(address, null);
	}	
	private ArrayList<String> fixSipAddresses(Collection<String> addresses)
	{
		ArrayList<String> result = new ArrayList<String>();
		
		for (String address : addresses)
		{
			String newAddress = fixSipAddress(address);
			result.add(newAddress);
		}
		
		return result;
	}
	
	private void fireOnRcsCapabilitiesChanged()
	{
		notifyObserver(new INotificationAction<IRcsCapabilityCtrlObserver>() {
            public void execute(IRcsCapabilityCtrlObserver aObserver) {
                aObserver.onRcsCapabilitiesChanged();
            }
        }); 
	}	

	private void readRcsAccNicknameFromSettings()
	{
		mRcsAccNickname = mSettingsCtrl.getStr(ESetting.RcsAccountNickname);
	}
	
	private void writeRcsAccNicknameToSettings()
	{
		mSettingsCtrl.set(ESetting.RcsAccountNickname, mRcsAccNickname);
	}
	
	
	private boolean fixRcsAccount()
	{
		// Keeps the current nickname while its account exists, is not Xmpp and is enabled;
		// otherwise picks the first non-Xmpp enabled account in getAccounts order, or "" if none.
		// Example: old "work" disabled, list [an Xmpp account, enabled "home"] gives "home" and
		// returns true.
		boolean rcsAccChanged = false;
		
        // With the RCS feature off nothing is changed and false is returned.
        if(!mSettingsCtrl.getBool(ESetting.FeatureRCS)) {
            Log.d(RcsCapabilityController.class.getSimpleName(), "setRcsAccount() - RCS Feature is not enabled");
            return rcsAccChanged; // RCS feature is not enabled!
        }

        String oldRcsAccName = mRcsAccNickname;
        boolean needChangeRcsAcc = mRcsAccNickname == null || mRcsAccNickname.equals("");
        if(!needChangeRcsAcc) {
        	Account acc = mAccountsCtrl.getAccount(mRcsAccNickname);
            if(acc == null || acc.getType() == EAccountType.Xmpp || !acc.getAccountStatus().isEnabled())
                needChangeRcsAcc = true;
        }
        
        if(needChangeRcsAcc) {
            mRcsAccNickname = "";
            List<Account> accList = mAccountsCtrl.getAccounts();
            for(Account acc : accList) {
                if(acc.getType() != EAccountType.Xmpp && acc.getAccountStatus().isEnabled()) {
                    mRcsAccNickname = acc.getStr(EAccSetting.Nickname);
                    break;
                }
            }
        }

        // The old nickname may be null, and equals(null) is false, so going from null to "" counts
        // as a change.
        rcsAccChanged = !mRcsAccNickname.equals(oldRcsAccName);
        return rcsAccChanged;
	}
	
	private void fireOnRcsAccountChanged(final Account aRcsAcc) {
        // A null account skips cache and connection updates, but observers are still notified with
        // null.
        if (aRcsAcc != null) {
        	// When the cache reports that the account switch changed its state, capabilities of
        	// all phones are requested again.
        	if (mCache.setRcsAccount(aRcsAcc))
        	{
        		mController.getContactsCtrl().getEvents().requestAllPhonesRcsCapabilities();
        	}
        	// Discovery binding follows the new account's current registration state.
        	if(aRcsAcc.isRegistered())
            {
        		accountConnected(aRcsAcc);
            }
            else
            {
            	accountDisconnected();
            }
        }

        notifyObserver(new INotificationAction<IRcsCapabilityCtrlObserver>() {
            public void execute(IRcsCapabilityCtrlObserver aObserver) {
                aObserver.onRcsAccountChanged(aRcsAcc);
            }
        });
    }

	@Override
	public Account getRcsAccount() {
		Account account = null;
		// With the RCS feature off, null is returned regardless of the stored nickname.
		if(!mSettingsCtrl.getBool(ESetting.FeatureRCS)){
            Log.d(RcsCapabilityController.class.getSimpleName(), "getRcsAccount() - RCS Feature is not enabled");
            return account; // RCS feature is not enabled!
        }
        
		// A null or empty nickname means no account was chosen, so null is returned with a
		// warning.
		if (TextUtils.isEmpty(mRcsAccNickname))
		{
			Log.w(RcsCapabilityController.class.getSimpleName(), "getRcsAccount() - Rcs account not defined.");	
		}
		else
		{
			account = mAccountsCtrl.getAccount(mRcsAccNickname);			
		}		

		return account;
	}

	@Override
	public boolean isRcsAccount(Account account) {
        boolean res = false;
        // With the RCS feature off every account is reported as not RCS.
        if(!mSettingsCtrl.getBool(ESetting.FeatureRCS)){
            Log.d(RcsCapabilityController.class.getSimpleName(), "getRcsAccountDomain() - RCS Feature is not enabled");
            return res; // RCS feature is not enabled!
        }	
        // The account must be non-null; it matches when its nickname equals the chosen one, so
        // while the nickname is "" only an account whose nickname is "" matches.
        res = (account.getStr(EAccSetting.Nickname).equals(mRcsAccNickname));
		return res;
	}
	
}
