/*
 * Holds a contact's full details on top of the base id, name and photo data: name parts, primary
 * number, extension, SIP address, e-mail, company, lookup URI and a list of PhoneNumber entries.
 * All three constructors go through the overridden init. It calls the base init, then resets the
 * number, SIP and e-mail fields and gives a fresh empty phone list, so mPhones is non-null after
 * construction. Two display-name methods each pick the first non-empty source in a fixed order,
 * and getDisplayNameForAutocompleteSource scores which source the autocomplete variant would use.
 */
package com.lanvino.common.controller.contact.local.data;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactData extends ContactDataBase {

	protected String mFirstName;
	protected String mLastName;
	protected String mPrimaryNumber;
	protected String mExtension;
	protected String mSipAddress;
	protected String mEmail;
	protected ArrayList<PhoneNumber> mPhones;
	protected String mCompany;
	protected boolean mFavourite = false;
	protected Uri mLookupUri;

	public ContactData() {
		init(-1, -1, null, false);
	}
	
	public ContactData(int id, int rowId, String name) {
		init(id, rowId, name, false);
	}

	/**
	 * Copies only the id, raw contact id, display name and favourite flag. getRawContactId on the
	 * source may query ContactsController if its raw id is unset.
	 */
	public ContactData(ContactDataBase data) {
		init(data.getId(), data.getRawContactId(), data.getDisplayName(), data.getFavourite());
	}

	/**
	 * mFirstName, mLastName, mCompany and mLookupUri are not touched here, so after construction
	 * they hold their null defaults.
	 */
	@Override
	protected void init(int id, int rowId, String name, boolean favourite) {
		super.init(id, rowId, name, favourite);
		mPrimaryNumber = null;
		mExtension = null;
		mSipAddress = null;
		mEmail  = null;
		mPhones = new ArrayList<PhoneNumber>();
	}
	
    public String getFirstName() {
		return mFirstName;
	}
    
	public void setFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}
	
	public void setCompany(String mCompany) {
		this.mCompany = mCompany;
	}
	
	public String getCompany() {
		return mCompany;
	}

	public String getLastName() {
		return mLastName;
	}
	
	public Uri getLookupUri() {
		return mLookupUri;
	}
	
	public void setLookupUri(Uri mLookupUri) {
		this.mLookupUri = mLookupUri;
	}

	public void setLastName(String mLastName) {
		this.mLastName = mLastName;
	}
	
	/**
	 * Only checks for null, while containsNonEmptyPrimaryNumber defers to
	 * PhoneNumber.isNonEmptyNumber.
	 */
	public boolean containsPrimaryNumber() {
		return mPrimaryNumber != null;
	}

	public boolean containsNonEmptyPrimaryNumber() {
		return PhoneNumber.isNonEmptyNumber(mPrimaryNumber);
	}
	
	public String getPrimaryNumber() {
		return mPrimaryNumber;
	}
	
	public boolean containsExtension() {
		return !TextUtils.isEmpty(mExtension);
	}

	public boolean containsNonEmptyExtension() {
		return PhoneNumber.isNonEmptyNumber(mExtension);
	}

	public String getExtension() {
		return mExtension;
	}

	public void setExtension(String mExtension) {
		this.mExtension = mExtension;
	}

	public void setSipAddress(String mSipAddress) {
		this.mSipAddress = mSipAddress;
	}
	
	public String getSipAddress() {
		return mSipAddress;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getEmail() {
		return mEmail;
	}

	/**
	 * Returns the live list, so changes made by a caller alter this contact's phones.
	 */
	public ArrayList<PhoneNumber> getPhones() {
		return mPhones;
	}
	
	public int getPhoneCount() {
		return mPhones.size();
	}
	
	/**
	 * Throws IndexOutOfBoundsException when i lies outside 0..getPhoneCount()-1.
	 */
	public final PhoneNumber getPhone(int i) {
		return mPhones.get(i);
	}
	
	public void clearPhones() {
		mPhones.clear();
	}

	public void addPhone(PhoneNumber value) {
		mPhones.add(value);
	}

	public void addPhone(PhoneNumber.EPhoneNumberType type, int phoneType, String phoneLabel, String number, boolean isMain, Long dataId) {
		mPhones.add(new PhoneNumber(type, phoneType, number, isMain, phoneLabel, dataId));
	}
	
	/**
	 * Takes the first present source in this order: display name, primary number, extension, first
	 * phone's number. With none, the result stays empty.
	 */
	public String getDisplayNameForUI() {
		String result = "";

		if (containsNonEmptyDisplayName()) {
			result = mDisplayName;
		} else if (containsNonEmptyPrimaryNumber()) {
			result = mPrimaryNumber;
		} else if (containsNonEmptyExtension()) {
			result = mExtension;
		} else if (getPhoneCount() > 0) {
			result = getPhone(0).getNumber();
		}
		
		// The first phone's number can be null, and this maps it to an empty string.
		if (result == null) {
			return "";
		}
		
		// A leading '|' after trimming is cut and the rest trimmed again, e.g. " |Anna " gives
		// "Anna".
		if (result.trim().startsWith("|")) {
			result = result.trim().substring(1).trim();
		}
		
		return result;
	}
	
	/**
	 * Unlike the UI variant, this puts the company after the display name and the e-mail last, and
	 * it neither trims nor strips '|'.
	 */
	public String getDisplayNameForAutocomplete() {
		String displayName = "";
		if (!TextUtils.isEmpty(mDisplayName)) {
			displayName = mDisplayName;
		} else if (!TextUtils.isEmpty(mCompany)) {
			displayName = mCompany;
		} else if (PhoneNumber.isNonEmptyNumber(mPrimaryNumber)) {
			displayName = mPrimaryNumber;
		} else if (PhoneNumber.isNonEmptyNumber(mExtension)) {
			displayName = mExtension;
		} else if (mPhones.size() > 0) {
			displayName = mPhones.get(0).getNumber();
		} else if (!TextUtils.isEmpty(mEmail)){
			displayName = mEmail;
		}
		return displayName;
	}
	
	/**
	 * Priority of the data source used by getDisplayNameForAutocomplete():
	 * name 40, company 30, phone numbers 20, e-mail 10, none 0.
	 */
	public int getDisplayNameForAutocompleteSource() {
		// Follows the branch order of getDisplayNameForAutocomplete and merges its three number
		// branches into score 20. For example, a contact with no name or company but an extension
		// scores 20.
		int displaySource = 0;
		
		if (!TextUtils.isEmpty(mDisplayName)) {
			displaySource = 40;
		} else if (!TextUtils.isEmpty(mCompany)) {
			displaySource = 30;
		} else if (PhoneNumber.isNonEmptyNumber(mPrimaryNumber) 
				|| PhoneNumber.isNonEmptyNumber(mExtension) 
				|| mPhones.size() > 0) {
			displaySource = 20;
		} else if (!TextUtils.isEmpty(mEmail)){
			displaySource = 10;
		}
		
		return displaySource;
	}
	
	/**
	 * A linear scan with exact string equality, so differently formatted numbers don't match. It
	 * returns the first hit, or null when nothing matches or phoneNumber is null.
	 */
	public PhoneNumber getPhoneNumberData(String phoneNumber) {
		
		for(PhoneNumber i : mPhones)
		{
			if(i.getNumber() != null && i.getNumber().equals(phoneNumber))
			{
				return i;
			}
		}
			return null;
	}
}
