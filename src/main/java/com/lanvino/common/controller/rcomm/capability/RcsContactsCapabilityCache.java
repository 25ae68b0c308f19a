package com.lanvino.common.controller.rcomm.capability;

import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class RcsContactsCapabilityCache
{
	private IAccountsCtrlActions mAccountsCtrl;
	private ISettingsCtrlActions mSettingsCtrl;
	private IRcsCapabilityCtrlActions mRcsCapabilityCtrl;
	private Account mRcsAccount;
	private boolean mFeatureRcs;

	/**
	 * RCS capabilities cached per address.
	 * <p>Key: normalized address
	 * <p>Value: set of RCS capabilities
	 */
	private Hashtable<String, HashSet<ERcsCapability>> mRcsCapabilities;

	/**
	 * Contact IDs contained in RCS capabilities cache
	 */
	private HashSet<Integer> mRcsContacts;

	/**
	 * Auxiliary mapping between normalized phone number and Contacts IDs
	 * <p>Key: normalized address
	 * <p>Value: Contact DB ID set.
	 */
	private Hashtable<String, HashSet<Integer>> mSipAddressContactId;
	/**
	 * Auxiliary mappings between Contacts IDs and normalized phone numbers (inverted {@code mSipAddressContactId})
	 * <p>Key: Contact DB ID.
	 * <p>Value: normalized address
	 */
	private Hashtable<Integer, HashSet<String>> mContactIdSipAddress;


	
	public RcsContactsCapabilityCache(	IController ctrl,
										IRcsCapabilityCtrlActions rcsCapabilityCtrl)
	{
		mAccountsCtrl = ctrl.getAccountsCtrl().getEvents();
		mSettingsCtrl = ctrl.getSettingsCtrl().getEvents();
		mRcsCapabilityCtrl = rcsCapabilityCtrl;
		
		mRcsContacts = new HashSet<Integer>();
		mRcsCapabilities = new Hashtable<String, HashSet<ERcsCapability>>();
		mSipAddressContactId = new Hashtable<String, HashSet<Integer>>();
		mContactIdSipAddress = new Hashtable<Integer, HashSet<String>>();
		
		// Read once here. Later changes to the setting are not seen by this cache.
		mFeatureRcs = mSettingsCtrl.getBool(ESetting.FeatureRCS);
	}
	
	
	
	public boolean isContactRcsCapable(int contactId, String accountRecipient)
	{
		if ( contactId > 0 && mFeatureRcs )
		{
			Account rcsAccount = getRcsAccount();
			// A null recipient matches any account. Otherwise it must equal the RCS account's
			// nickname.
			if ( rcsAccount != null && rcsAccount.isRegistered() && (accountRecipient == null || accountRecipient.equals(rcsAccount.getStr(EAccSetting.Nickname))) )
			{
				return mRcsContacts.contains(contactId);
			}
		}
		return false;
	}
	
	
	/**
	 * Checks RCS capability of an address against the cached capabilities.
	 */
	public boolean checkRcsCapability(String address, String accountRecipient, ERcsCapability capability)
	{
		boolean rcsCapable = false;
		if (mFeatureRcs && !TextUtils.isEmpty(address))
		{
			Account rcsAccount = getRcsAccount();
			if ( rcsAccount != null && rcsAccount.isRegistered() && (accountRecipient == null || accountRecipient.equals(rcsAccount.getStr(EAccSetting.Nickname))) )
			{
				// validate domains for remote resources
				if ( address.contains("@") && !address.endsWith(rcsAccount.getStr(EAccSetting.Domain)) )
					return rcsCapable;

				address = fixPhoneNumber(address);
				HashSet<ERcsCapability> capabilities = mRcsCapabilities.get(address);
				boolean rcsCacheHit = capabilities != null;

				// A null capability means any non-empty capability set counts.
				if ( capability == null )
				{
					rcsCapable = rcsCacheHit && ! capabilities.isEmpty();
				}
				else
				{
					rcsCapable = rcsCacheHit && capabilities.contains(capability);
				}
			}
		}
		return rcsCapable;
	}

	/**
	 * Assigns RCS capability booleans to a specific SIP address and corresponding Contacts DB ID.
	 *
	 * @param contactId Address book contact ID
	 * @param rcsCapable true if address is RCS capable and packed into {@code capabilities} structure
	 * @param address remote address string
	 * @param capabilities RCS capabilities provided for this {@code address}
	 * @return true if capability cache has changed
	 */
	public boolean setRcsCapability(int contactId, boolean rcsCapable, String address, HashSet<ERcsCapability> capabilities)
	{
		boolean capabilityCacheChanged = false;
		// Contact ID -1 is ignored. Other values, including 0, are stored.
		if (mFeatureRcs && !TextUtils.isEmpty(address) && contactId != -1)
		{
			Account rcsAccount = getRcsAccount();
			String number = fixPhoneNumber(address);

			// validate domains for remote resources
			if ( address.contains("@") && (rcsAccount == null || !address.endsWith(rcsAccount.getStr(EAccSetting.Domain))) )
				return capabilityCacheChanged;

			// Reporting not capable, or an empty or null set, removes the address instead of
			// storing it.
			if ( rcsCapable && capabilities != null && !capabilities.isEmpty() )
			{
				mRcsContacts.add(contactId);
				mRcsCapabilities.put(number, capabilities);
				capabilityCacheChanged = true;
				
			}
			else
			{
				capabilityCacheChanged = removeRcsCapability(number, contactId);
			}
		}
		
		return capabilityCacheChanged;
	}

	public boolean setRcsAccount(Account rcsAcc)
	{
		boolean capabilityCacheChanged = false;
		
		// Keys were accepted against the old account's domain, so the cache is cleared when an
		// account appears, disappears or changes domain. The domain comparison is only reached
		// when both accounts are non-null.
		if ( (rcsAcc != null && mRcsAccount == null) || (rcsAcc == null && mRcsAccount != null) 
				|| (rcsAcc != null && !rcsAcc.getStr(EAccSetting.Domain).equals(mRcsAccount.getStr(EAccSetting.Domain))) )
		{
			clearRcsCache();
			capabilityCacheChanged = true;
		}
		
		mRcsAccount = rcsAcc;
		
		return capabilityCacheChanged;
	}
	

	/**
	 * Updates locally cached {@link Account} object according to its updated values arrived in event
	 * @param rcsAccount account posted in registration state change callback
	 */
	public void onRcsAccStatusChanged(Account rcsAccount)
	{
		// Unlike setRcsAccount, this replaces the account without clearing the cache.
		mRcsAccount = rcsAccount;
	}

	public HashSet<Integer> getContactId(String address)
	{
		address = fixPhoneNumber(address);
		// Returns null for an unmapped address. Otherwise it returns the stored set itself.
		return mSipAddressContactId.get(address);
	}
	
	public void addAddress(String address, int contactId)
	{
		address = fixPhoneNumber(address);
		
		HashSet<Integer> contatctIds = mSipAddressContactId.get(address);
		if(contatctIds == null)
		{
			contatctIds = new HashSet<Integer>();
			mSipAddressContactId.put(address, contatctIds);
		}
		contatctIds.add(contactId);
			
		HashSet<String> addresses = mContactIdSipAddress.get(contactId);
		if(addresses == null)
		{
			addresses = new HashSet<String>();
			mContactIdSipAddress.put(contactId, addresses);
		}
		addresses.add(address);
	}
	
	public boolean removeAddress(String address, int contactId)
	{
		address = fixPhoneNumber(address);
		
		HashSet<Integer> contatctIds = mSipAddressContactId.get(address);
		if(contatctIds != null)
		{
			contatctIds.remove(contactId);
			if(contatctIds.isEmpty())
				mSipAddressContactId.remove(address);
		}
		
		HashSet<String> addresses = mContactIdSipAddress.get(contactId);
		if(addresses != null)
		{
			addresses.remove(address);
			if(addresses.isEmpty())
				mContactIdSipAddress.remove(contactId);
		}
		
		// The mappings are removed first, so the capable check only sees the contact's remaining
		// addresses.
		return removeRcsCapability(address, contactId);
	}
	
	public void addAddresses(HashMap<String, ArrayList<Integer>> addressMap)
	{
		if(addressMap != null && !addressMap.isEmpty())
		{
			Iterator<String> it = addressMap.keySet().iterator();
	    	while(it.hasNext())
	    	{
	    		String address = it.next();
	    		ArrayList<Integer> idArray = addressMap.get(address);
	    		Iterator<Integer> idIt = idArray.iterator();
	        	while(idIt.hasNext())
	        	{
	        		int id = idIt.next();
	        		addAddress(address, id);
	        	}
	    	}
	    	// Runs once after all mappings are added, not once per address.
	    	recheckRcsCache();
		}
	}
	
	/**
	 * Only the mappings are cleared. Cached capabilities stay until recheckRcsCache runs.
	 */
	public void clearMappings()
	{
		mSipAddressContactId.clear();
		mContactIdSipAddress.clear();
	}
	
	
	
	/**
	 * Fetched lazily and asked again on every call while the controller returns null.
	 */
	private Account getRcsAccount()
	{
		if(mRcsAccount == null )
		{
			mRcsAccount = mRcsCapabilityCtrl.getRcsAccount();
		}
		
		return mRcsAccount;
	}
	
	private void clearRcsCache()
	{
		mRcsContacts.clear();
		mRcsCapabilities.clear();
	}
	
	private void recheckRcsCache()
	{
		// Rebuilds the capable-contact set from the address mappings. Cached capabilities for
		// addresses that no contact maps to are dropped.
		mRcsContacts.clear();
		if(mRcsCapabilities != null && !mRcsCapabilities.isEmpty())
		{
			ArrayList<String> removeAddresses = new ArrayList<String>();
			Iterator<String> it = mRcsCapabilities.keySet().iterator();
			while(it.hasNext())
			{
				String address = it.next();
				if(mSipAddressContactId.keySet().contains(address))
				{
					HashSet<Integer> contatctIds = mSipAddressContactId.get(address);
					Iterator<Integer> contatctIdsIt = contatctIds.iterator();
					while(contatctIdsIt.hasNext())
					{
						mRcsContacts.add(contatctIdsIt.next());
					}
				}
				else
				{
					removeAddresses.add(address);
				}
			}
			
			// Removals are collected first because removing from the Hashtable while iterating its
			// key set would throw ConcurrentModificationException.
			Iterator<String> itRemove = removeAddresses.iterator();
			while(itRemove.hasNext())
			{
				String removeAddress =itRemove.next();
				mRcsCapabilities.remove(removeAddress);
			}
		}
	}
	
	/**
	 * @param phoneNumber Phone number or address (collection item) to be removed from RCS cache structure
	 * @param contactId Potentially modified contact ID
	 * @return true if structure has changed.
	 */
	private boolean removeRcsCapability(String phoneNumber, int contactId)
	{
		boolean capabilityCacheChanged = false;
		
		if(mRcsCapabilities.containsKey(phoneNumber))
		{
			mRcsCapabilities.remove(phoneNumber);
			capabilityCacheChanged = true;
		}
		// A contact stays capable while any of its other addresses still has capabilities.
		HashSet<String> addresses = mContactIdSipAddress.get(contactId);
		boolean capable = false;
		if(addresses != null && !addresses.isEmpty())
		{
			for (String address : addresses)
			{
				HashSet<ERcsCapability> capabilities = mRcsCapabilities.get(address);
				if(capabilities != null && !capabilities.isEmpty())
				{
					capable = true;
					break;
				}
			}
		}
		
		if(!capable && mRcsContacts.contains(contactId))
		{
			mRcsContacts.remove(contactId);
			capabilityCacheChanged = true;
		}
		
		return capabilityCacheChanged;
	}
	
	// strips the "sip:" scheme and the domain part
	private String fixPhoneNumber(String number)
	{
		if(number.startsWith("sip:"))
		{
			number = number.substring(4, number.length());
		}
		if(number.contains("@"))
		{
			number = number.substring(0, number.indexOf("@"));
		}
		return number;
	}

}
