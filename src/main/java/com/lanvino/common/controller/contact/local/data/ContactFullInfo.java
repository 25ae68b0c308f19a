/*
 * Holds one contact's full record: the base contact fields plus presence, account, SIP domain,
 * extension, softphone numbers, nickname, raw key, a buddy flag and a source type. It writes that
 * record to the Android contacts provider and to the app's own ContactsDB. Building from a
 * ContactData copies the base fields and then loads extension, domain, account and softphones from
 * ContactsDB by contact id. saveContactData inserts when mId is not positive and updates
 * otherwise; each path applies one ContentProviderOperation batch and then rewrites the softphone
 * and extension rows in ContactsDB keyed by mId. Favourites are kept only in ContactsDB, and
 * getPhoneNumberData extends the base lookup to softphones and the SIP address.
 */
package com.lanvino.common.controller.contact.local.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvino.common.controller.contact.local.ContactDataPhoneNumberPair;
import com.lanvino.common.controller.contact.local.ContactsController;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Softphone numbers never go to the system provider here; they live in mSoftphones and are
 * persisted only through ContactsDB.
 */
public class ContactFullInfo extends ContactData{
	
	private static final String TAG=ContactFullInfo.class.getSimpleName();
	
	/**
	 * Taken from Utils.getContext() at construction and used for every ContactsDB and
	 * ContentResolver call.
	 */
	private Context mContext;
	private Presence mPresence;
	private String mAccountId;
	/**
	 * Phone numbers of subtype -999, which setPhones splits off from the ordinary phones kept in
	 * mPhones.
	 */
	private ArrayList<PhoneNumber> mSoftphones;
	/**
	 * Joined with the extension by getExtensionWithDomain and stored next to it by saveExtension.
	 */
	private String mDomain;
	private String mRawKey;
	private String mNickName;
	private boolean mBuddy;
	/**
	 * Starts as DEFAULT; only getType and setType read or change it.
	 */
	private ContactFullInfoType type = ContactFullInfoType.DEFAULT;
	private boolean useNewContactController=true;

	public enum ContactFullInfoType {
		DEFAULT,
		GENBAND_FRIEND,
		GENBAND_DIRECTORY, 
		LDAP 
	}
	
	/**
	 * An id of -1 marks the record as not yet stored, so saveContactData takes the insert path.
	 */
	public ContactFullInfo() {
		super();
		mId = -1;
		mContext = Utils.getContext();
		mPresence = null;
		mAccountId = null;
		mSipAddress = null;
		mSoftphones = new ArrayList<PhoneNumber>();
		mPhones = new ArrayList<PhoneNumber>();
		mBuddy = false;
	}

	
	
	/**
	 * Copies the base fields from aData and then loads the extra fields from ContactsDB; a null
	 * aData leaves the defaults from the no-argument constructor and only logs an error.
	 */
	public ContactFullInfo(final ContactData aData) {
		this();
		if (aData != null) {
			mId = aData.getId();
			setRawContactId(aData.getRawContactId());
			mDisplayName = aData.getDisplayName();
			mFirstName = aData.getFirstName();
			mLastName = aData.getLastName();
			mCompany = aData.getCompany();
			setPhoto(aData.getPhoto());
			mEmail = aData.getEmail();
			mSipAddress = aData.getSipAddress();
			mExtension = aData.getExtension();
			mPhones = aData.getPhones();
			
	        final ContactsDB db = new ContactsDB(mContext);
	        // The extension read from ContactsDB replaces the one copied from aData a few lines
	        // above.
	        mExtension =  db.getExtensionForUser(mId);
	        mDomain = db.getDomainForUser(mId);
	        mAccountId = db.getAccountForUser(mId);
	        // Only the phoneNumber of each pair is kept; the softphone list filled by the
	        // no-argument constructor is appended to, so it holds exactly the stored softphones.
	        for (ContactDataPhoneNumberPair cdp : db.getAllSoftphonesForUser(mId)) {
	            mSoftphones.add(cdp.phoneNumber);
	        }
	        // Every ContactsDB instance opened in this class is closed in the same method that
	        // opened it.
	        db.close();

			setFavourite(aData.getFavourite());
		} else
			Log.e(TAG, "aData is null");
	}
	
	public Presence getPresence() {
		return mPresence;
	}
	
	/**
	 * Fills the account lazily: when no account is set and a presence exists, the presence's
	 * account is copied into mAccountId and returned on later calls as well.
	 */
	public String getAccountId () {
		if (TextUtils.isEmpty (mAccountId) && mPresence != null) {
			mAccountId = mPresence.getAccountId();
		}
		
		return mAccountId;
	}
	
	/**
	 * Returns the live list, so callers that change it change what saveSoftphones writes.
	 */
	public ArrayList<PhoneNumber> getSoftphones () {
	    return mSoftphones;
	}
	
	public void setAccount (String a) {
		mAccountId = a;
	}
	
	public void setPresence(Presence mPresence) {
		this.mPresence = mPresence;
	}
	
	public void setDomain(final String aDomain) {
		mDomain = aDomain;
	}
	
	public String getDomain() {
		return mDomain;
	}
	
	public String getRawKey() {
		return mRawKey;
	}

	public void setRawKey(String rawKey) {
		this.mRawKey = rawKey;
	}

	public String getNickname() {
		return mNickName;
	}

	public void setNickname(String nickName) {
		this.mNickName = nickName;
	}
	
	public ContactFullInfoType getType() {
		return type;
	}

	public void setType(ContactFullInfoType type) {
		this.type = type;
	}
	
	public void setBuddyContact (boolean b) {
		mBuddy = b;
	}
	
	public boolean isBuddyContact () {
		return mBuddy;
	}
	
	/**
	 * Returns "ext@dom" for extension "ext" and domain "dom"; when either part is empty the bare
	 * extension is returned, which may itself be null or empty.
	 */
	public String getExtensionWithDomain () {
		String extWithDomain = mExtension;
		if (!TextUtils.isEmpty(mExtension) && !TextUtils.isEmpty(mDomain)) {
			extWithDomain = String.format("%s@%s", mExtension, mDomain);
		}
		
		return extWithDomain;
	}
	
	/**
	 * Rebuilds both lists from one input: entries whose main type is not ePhoneNumber, or whose
	 * number is empty, are dropped.
	 */
	public void setPhones (ArrayList<PhoneNumber> phoneNumbers) {
		mPhones.clear();
		mSoftphones.clear();
	    for (PhoneNumber p : phoneNumbers) {
	        if (p.getMainType() == PhoneNumber.EPhoneNumberType.ePhoneNumber && !TextUtils.isEmpty(p.getNumber())) {
	        	// For example, an input of a number with subtype -999 and one with subtype 2 puts
	        	// the first in mSoftphones and the second in mPhones.
	        	if (p.getSubType() == -999) { // softphone subtype
	        		mSoftphones.add(p);
	        	} else {
	        	    mPhones.add(p);
	        	}
	        }
	    }
	}
	
	/**
	 * The decision rests on this instance's mId, while the values written come from the argument;
	 * updates also compare this instance's current company, email and SIP address against the
	 * argument's to choose insert, update or delete.
	 */
	public boolean saveContactData(final ContactFullInfo contactFullInfo) {
		if (mId > 0)
			return updateContactData(contactFullInfo);
		else
			return newContactData(contactFullInfo);
	}
	
	/**
	 * Favourites go only to ContactsDB under this instance's mId, not to the system provider.
	 */
	public void saveFavorite(final ContactFullInfo aContactFullInfo) {
		updateFavourite(aContactFullInfo);
	}
	
	/**
	 * Keys are contact ids and values the favourite flag for each.
	 */
	public void saveFavourites(final HashMap<Integer, Boolean> aFavourites) {
		updateFavourites(aFavourites);
	}
	
	
	/**
	 * PNG is lossless, so the bitmap is stored without quality loss.
	 */
	private byte[] getByteArray (Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	/**
	 * Queues the raw contact insert first and the data rows after it, each pointing back at the
	 * raw contact's result index, so one applyBatch creates the whole contact; it returns true
	 * only when a positive contact id is obtained.
	 */
	private boolean newContactData(final ContactFullInfo aContactFullInfo) {
		int contactId = 0;
		Uri created = null;
		ArrayList<android.content.ContentProviderOperation> ops = new ArrayList <android.content.ContentProviderOperation> ();
		
		// back-reference index of the raw contact insert
		int rawContactInsertIndex = ops.size();
		
		String addToAccountName = null;
		String addToAccountType = null;
		
		com.lanvino.common.controller.nabsync.NabSyncAccountUtil.ContactAccount ca = null;
		// Both branches make the same call.
		if (!useNewContactController) {
			ca = ContactsController.getContactAccount();
		} else {
			ca = ContactsController.getContactAccount();
		}
		
		// When no account is returned, the account type and name are written as null.
		if (ca != null) {
			addToAccountName = ca.name;
			addToAccountType = ca.type;
			Log.d(TAG, "Contact will be added to account: " + addToAccountName + ", type: " + addToAccountType);
		}
		// Aggregation is disabled so the new raw contact is not merged with other contacts by the
		// provider.
		ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.RawContacts.CONTENT_URI)
		    .withValue(android.provider.ContactsContract.RawContacts.ACCOUNT_TYPE, addToAccountType)
		    .withValue(android.provider.ContactsContract.RawContacts.ACCOUNT_NAME, addToAccountName)
		    .withValue(android.provider.ContactsContract.RawContacts.AGGREGATION_MODE,
	        		android.provider.ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED)
		    .build());

		// The name row is always queued, even when all three name values are empty.
		ops.add(android.content.ContentProviderOperation.newInsert(
                android.provider.ContactsContract.Data.CONTENT_URI)
	        .withValueBackReference(android.provider.ContactsContract.Data.RAW_CONTACT_ID, 
	        		rawContactInsertIndex)
	        .withValue(android.provider.ContactsContract.Data.MIMETYPE, 
	        		android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
	        .withValue(android.provider.ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, 
	        		aContactFullInfo.getDisplayName())
	        .withValue(android.provider.ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, 
	        		aContactFullInfo.getLastName())
	        .withValue(android.provider.ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, 
	        		aContactFullInfo.getFirstName())
	        .build());
		
		// company
		if (!TextUtils.isEmpty(aContactFullInfo.getCompany())) {
			// The company is stored with type TYPE_WORK, which is the type updateContactData later
			// selects on.
			ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
		        .withValueBackReference(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
		        .withValue(android.provider.ContactsContract.Data.MIMETYPE, 
		        		android.provider.ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
		        .withValue(android.provider.ContactsContract.CommonDataKinds.Organization.COMPANY, 
		        		aContactFullInfo.getCompany())
		        .withValue(android.provider.ContactsContract.CommonDataKinds.Organization.TYPE, 
		        		android.provider.ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
		        .build());
		}
		
		// picture
		if (aContactFullInfo.isPhotoChanged() && (aContactFullInfo.getPhoto() != null)) {
			// A photo row is written only when the photo is marked changed and a bitmap is
			// present.
			ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
		        .withValueBackReference(android.provider.ContactsContract.Data.RAW_CONTACT_ID, 
		        		rawContactInsertIndex)
		        .withValue(android.provider.ContactsContract.Data.MIMETYPE, 
		        		android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE) 
		        .withValue(android.provider.ContactsContract.CommonDataKinds.Photo.PHOTO, 
		        		getByteArray(aContactFullInfo.getPhoto()))
		        .build());
		}
		
		// email
		if (!TextUtils.isEmpty(aContactFullInfo.getEmail())) {
			// The email is stored with type TYPE_HOME, matching the selection used when it is
			// later updated or deleted.
			ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
		        .withValueBackReference(android.provider.ContactsContract.Data.RAW_CONTACT_ID,
		        		rawContactInsertIndex)
		        .withValue(android.provider.ContactsContract.Data.MIMETYPE,
		        		android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
		        .withValue(android.provider.ContactsContract.CommonDataKinds.Email.ADDRESS, 
		        		aContactFullInfo.getEmail())
		        .withValue(android.provider.ContactsContract.CommonDataKinds.Email.TYPE,
		        		android.provider.ContactsContract.CommonDataKinds.Email.TYPE_HOME)
		        .build());
		}
		// sip
		if (!TextUtils.isEmpty(aContactFullInfo.getSipAddress())) {
			// The SIP address uses a custom MIME type taken from the eSipAddress enum name and is
			// stored in the generic data column that StructuredName.DISPLAY_NAME names.
			ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
		        .withValueBackReference(android.provider.ContactsContract.Data.RAW_CONTACT_ID, 
		        		rawContactInsertIndex)
		        .withValue(android.provider.ContactsContract.Data.MIMETYPE, 
		        		PhoneNumber.EPhoneNumberType.eSipAddress.toString())
		        .withValue(android.provider.ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, 
		        		aContactFullInfo.getSipAddress())
		        .build());
		}
		
		// phones
		for (PhoneNumber pn : aContactFullInfo.getPhones()) {
			// Only ePhoneNumber entries are written; unlike the update path, numbers are not
			// checked for emptiness here.
			if (pn.getMainType() == PhoneNumber.EPhoneNumberType.ePhoneNumber) {
    			// Subtype 0 is written as TYPE_CUSTOM with the entry's own label; any other
    			// subtype is passed through as the provider's phone TYPE.
    			if (pn.getSubType() == 0) { // custom tag
    				ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
    			        .withValueBackReference(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
    			        .withValue(android.provider.ContactsContract.Data.MIMETYPE, 
    			        		android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
    			        .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, 
    			        		pn.getNumber())
    			        .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE,
    			        		android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
    			        .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.LABEL, 
    			        		pn.getSubtypeLabel())
    			        .build());
    			} 
    			else {
    				ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
    			        .withValueBackReference(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
    			        .withValue(android.provider.ContactsContract.Data.MIMETYPE, 
    			        		android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
    			        .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, 
    			        		pn.getNumber())
    			        .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE, 
    			        		pn.getSubType())
    			        .build());
    						
    			}
			}
		}
		
		// A RemoteException or OperationApplicationException is logged and leaves created null, so
		// the method returns false.
		try {
			android.content.ContentProviderResult[] cpresults = mContext.getContentResolver().applyBatch(
				android.provider.ContactsContract.AUTHORITY, ops);
			
			// The first result belongs to the raw contact insert, so its uri identifies the new
			// raw contact.
			if (cpresults != null && cpresults.length > 0 && cpresults[0] != null) {
				created = cpresults[0].uri;
				
				if (!useNewContactController) {
					// The stored id is the aggregate contact id, not the raw contact id.
					contactId = ContactsController.getContactIdFromRawContactId(created);
				} else {
					contactId = ContactsController.getContactIdFromRawContactId(created);
				}
				
				// saveSoftphones and saveExtension key their ContactsDB rows by mId, so they must
				// run after mId is assigned. If contactId is not positive, they do not run.
				if (contactId > 0) {
					mId = contactId;
					aContactFullInfo.setId(contactId);
					saveSoftphones(aContactFullInfo);
					saveExtension(aContactFullInfo);
				}
				else {
					// Clearing created here makes a batch that succeeded but gave no usable id
					// still return false.
					Log.e(TAG, "Invalid ID from Uri: " + created);
					created = null;
				}
				
				Log.d(TAG, "URI added contact:" + created);
			} else {
				Log.e(TAG, "Contact not added.");
			}
		} catch (android.os.RemoteException e) {
			Log.e(TAG, "Error (1) adding contact.");
		} catch (android.content.OperationApplicationException e) {
			Log.e(TAG, "Error (2) adding contact.");
		}
		Log.d(TAG, "Contact added to system contacts.");
		
		// The result depends on whether the batch returned a uri. An invalid contact id
		// logged above yields false.
		if (created == null) {
			Log.e(TAG, "Error creating contact");
			
			// False also covers an empty result array and a failed id lookup.
			return false;
		} else {
		
			return true;
		}
	}
	
	
	/**
	 * Builds one batch in which name, company, email, SIP address, phones and photo are replaced;
	 * selections use the contact id mId, while new rows are attached to this instance's raw
	 * contact id.
	 */
	private boolean updateContactData( final ContactFullInfo aContactFullInfo) {
		
		ArrayList<android.content.ContentProviderOperation> ops = new ArrayList <android.content.ContentProviderOperation> ();
		
		// name
		String columnSelection = String.format("(%s = ?) and (%s = ?)", android.provider.ContactsContract.Data.CONTACT_ID, 
				android.provider.ContactsContract.Data.MIMETYPE);
		
		String[] selArgs1 = new String[] {String.valueOf(mId), android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
		
        // The name row is updated in place; no insert is queued, so a contact with no
        // structured-name row gets none from this step.
        ops.add(android.content.ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
            .withSelection(columnSelection, selArgs1)
            .withValue(android.provider.ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, 
            		aContactFullInfo.getDisplayName())
            .withValue(android.provider.ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, 
            		aContactFullInfo.getLastName())
            .withValue(android.provider.ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, 
            		aContactFullInfo.getFirstName())
            .build());
		
        // company
		String company = aContactFullInfo.getCompany();
		// The current company on this instance picks the action: none before and one now gives an
		// insert; one before and none now gives a delete; one in both gives an update.
		if (TextUtils.isEmpty (mCompany)) {
			if (!TextUtils.isEmpty(company)) {
				ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
			        .withValue(android.provider.ContactsContract.Data.RAW_CONTACT_ID, getRawContactId())
			        .withValue(android.provider.ContactsContract.Data.MIMETYPE, 
			        		android.provider.ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
			        .withValue(android.provider.ContactsContract.CommonDataKinds.Organization.COMPANY, 
			        		company)
			        .withValue(android.provider.ContactsContract.CommonDataKinds.Organization.TITLE, "")
			        .withValue(android.provider.ContactsContract.CommonDataKinds.Organization.TYPE, 
			        		android.provider.ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
			        .build());
			}
		} else {
			// Restricting to TYPE_WORK matches the row that newContactData and the insert branch
			// write.
			String columnSelection4 = String.format("(%s = ?) and (%s = ?) and (%s = ?)", android.provider.ContactsContract.Data.CONTACT_ID, 
					android.provider.ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.Organization.TYPE);
			
			String[] selArgs4 = new String[] {String.valueOf(mId), 
					android.provider.ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
					String.valueOf(android.provider.ContactsContract.CommonDataKinds.Organization.TYPE_WORK)};
			
			if (TextUtils.isEmpty(company)) {
				ops.add(android.content.ContentProviderOperation.newDelete(android.provider.ContactsContract.Data.CONTENT_URI)
		            .withSelection(columnSelection4, selArgs4)
		            .build());
			} else {
				ops.add(android.content.ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
					.withSelection(columnSelection4, selArgs4)
					.withValue(android.provider.ContactsContract.CommonDataKinds.Organization.COMPANY, 
							company)
		            .withValue(android.provider.ContactsContract.CommonDataKinds.Organization.TYPE, 
		            		android.provider.ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
		            .build());
			}
		}
		
		// email
		String email = aContactFullInfo.getEmail();
		// Same three-way choice as the company, driven by this instance's current email against
		// the new one.
		if (TextUtils.isEmpty(mEmail)) {
			if (!TextUtils.isEmpty(email)) {
				ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
			        .withValue(android.provider.ContactsContract.Data.RAW_CONTACT_ID, getRawContactId())
			        .withValue(android.provider.ContactsContract.Data.MIMETYPE, 
			        		android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
			        .withValue(android.provider.ContactsContract.CommonDataKinds.Email.ADDRESS, 
			        		email)
			        .withValue(android.provider.ContactsContract.CommonDataKinds.Email.TYPE,
			        		android.provider.ContactsContract.CommonDataKinds.Email.TYPE_HOME)
			        .build());
			}
		} else {
			String columnSelection2 = String.format("(%s = ?) and (%s = ?) and (%s = ?)", android.provider.ContactsContract.Data.CONTACT_ID, 
					android.provider.ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.Email.TYPE);
			
			// restrict by type so that only the email row of this type is changed
			String[] selArgs2 = new String[] {String.valueOf(mId), 
					android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
					String.valueOf(android.provider.ContactsContract.CommonDataKinds.Email.TYPE_HOME)};
			
			if (TextUtils.isEmpty(email)) {
				ops.add(android.content.ContentProviderOperation.newDelete(android.provider.ContactsContract.Data.CONTENT_URI)
		            .withSelection(columnSelection2, selArgs2)
		            .build());
			} else {
				ops.add(android.content.ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
					.withSelection(columnSelection2, selArgs2)
					.withValue(android.provider.ContactsContract.CommonDataKinds.Email.ADDRESS, 
							email)
		            .withValue(android.provider.ContactsContract.CommonDataKinds.Email.TYPE, 
		            		android.provider.ContactsContract.CommonDataKinds.Email.TYPE_HOME)
		            .build());
			}
		}
		
		
		// sip
		String sipAddress = aContactFullInfo.getSipAddress();
		// Same three-way choice for the SIP address, matched by its custom MIME type.
		if (TextUtils.isEmpty(mSipAddress)) {
			if (!TextUtils.isEmpty(sipAddress)) {
				ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
			        .withValue(android.provider.ContactsContract.Data.RAW_CONTACT_ID, getRawContactId())
			        .withValue(android.provider.ContactsContract.Data.MIMETYPE, 
			        		PhoneNumber.EPhoneNumberType.eSipAddress.toString())
			        .withValue(android.provider.ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, 
			        		sipAddress)
			        .build());
			}
		} else {
			String columnSelection5 = String.format("(%s = ?) and (%s = ?)", android.provider.ContactsContract.Data.CONTACT_ID, 
					android.provider.ContactsContract.Data.MIMETYPE);
			
			String[] selArgs5 = new String[] {String.valueOf(mId), PhoneNumber.EPhoneNumberType.eSipAddress.toString()};
			
			if (TextUtils.isEmpty(sipAddress)) {
				ops.add(android.content.ContentProviderOperation.newDelete(android.provider.ContactsContract.Data.CONTENT_URI)
		            .withSelection(columnSelection5, selArgs5)
		            .build());
			} else {
				// Email.ADDRESS names the same generic data column as StructuredName.DISPLAY_NAME
				// used on insert, so the address is written where it was first stored.
				ops.add(android.content.ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
					.withSelection(columnSelection5, selArgs5)
					.withValue(android.provider.ContactsContract.CommonDataKinds.Email.ADDRESS, 
							sipAddress)
		            .build());
			}
		}
		
		
		// delete all phones
		columnSelection = String.format("(%s = ?) and (%s = ?)", android.provider.ContactsContract.Data.CONTACT_ID, 
				android.provider.ContactsContract.Data.MIMETYPE);
		
		// Existing phone rows are looked up now, outside the batch, and a delete per row id is
		// queued ahead of the inserts so the new list replaces the old one.
		selArgs1 = new String[] {String.valueOf(mId), android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
		{
			Uri dataUri = android.provider.ContactsContract.Data.CONTENT_URI;
			String[] projection = {android.provider.ContactsContract.Data._ID};
			// The query runs against the provider immediately, so rows added between this query
			// and applyBatch are not deleted.
			Cursor phoneCursor = mContext.getContentResolver().query(dataUri, projection, columnSelection, selArgs1, null );
			
	        int idColumn = phoneCursor.getColumnIndex(android.provider.ContactsContract.Data._ID);
	        String selection = String.format("%s = ?", android.provider.ContactsContract.Data._ID);
	        String[] selectionArgs = null;
	        
	        // Each matching row gets its own delete by _ID; with no matching rows nothing is
	        // queued.
	        while (phoneCursor.moveToNext() == true) {
	            int id = phoneCursor.getInt(idColumn);
	            selectionArgs = new String[] {String.valueOf(id)};
	            ops.add(android.content.ContentProviderOperation.newDelete(android.provider.ContactsContract.Data.CONTENT_URI)
		            .withSelection (selection, selectionArgs)
		            .build());
	        }
	        phoneCursor.close();
		}
		
		// Unlike the insert path, entries with an empty number are skipped here.
		for (PhoneNumber pn : aContactFullInfo.getPhones()) {
			if (pn.getMainType() == PhoneNumber.EPhoneNumberType.ePhoneNumber && !TextUtils.isEmpty(pn.getNumber())) {
    			// As on insert, subtype 0 becomes TYPE_CUSTOM with the entry's label and other
    			// subtypes become the phone TYPE.
    			if (pn.getSubType() == 0) { // custom tag
    				ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
    			        .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, getRawContactId())
    			        .withValue(android.provider.ContactsContract.Data.MIMETYPE, 
    			        		android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
    			        .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, 
    			        		pn.getNumber())
    			        .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE, 
    			        		android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
    			        .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.LABEL, 
    			        		pn.getSubtypeLabel())
    			        .build());
    			} 
    			else {
    				ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
    			        .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, getRawContactId())
    			        .withValue(android.provider.ContactsContract.Data.MIMETYPE, 
    			        		android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
    			        .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, 
    			        		pn.getNumber())
    			        .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE, 
    			        		pn.getSubType())
    			        .build());	
    			}
			}
		}
		
		// avatar
		
		if (aContactFullInfo.isPhotoChanged()) {
			
			// A changed photo always clears the old photo rows; a new one is added only when the
			// record reports a photo and the bitmap is not null, so a change to no photo removes
			// the avatar.
			Bitmap avatar = null;
			if (aContactFullInfo.getHasPhoto())
				avatar = aContactFullInfo.getPhoto();
			
			columnSelection = String.format("(%s = ?) and (%s = ?)", android.provider.ContactsContract.Data.CONTACT_ID, 
					android.provider.ContactsContract.Data.MIMETYPE);
			
			selArgs1 = new String[] {String.valueOf(mId), android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
			
			ops.add(android.content.ContentProviderOperation.newDelete(android.provider.ContactsContract.Data.CONTENT_URI)
	            .withSelection(columnSelection, selArgs1)
	            .build());
			if (avatar != null) {
    			ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
    	            .withValue(android.provider.ContactsContract.Data.RAW_CONTACT_ID, getRawContactId())
    	            .withValue(android.provider.ContactsContract.Data.MIMETYPE, 
    	            		android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
    	            .withValue(android.provider.ContactsContract.CommonDataKinds.Photo.PHOTO, 
    	            		getByteArray(avatar))
    	            .build());
			}
		}
		
		
        // Stays false when applyBatch throws, in which case softphones and extension are not
        // rewritten either.
        boolean ret = false;
        
        try {
	        mContext.getContentResolver().applyBatch(android.provider.ContactsContract.AUTHORITY, ops);
	        // ContactsDB is written only after the provider batch succeeds, keyed by this
	        // instance's mId.
	        saveSoftphones(aContactFullInfo);
	        saveExtension(aContactFullInfo);
	        ret = true;
	        Log.d(TAG, "Contact updated");
	    } catch (android.os.RemoteException e) {
	        Log.e(TAG, "Error (1) adding contact.");
	    } catch (android.content.OperationApplicationException e) {
	        Log.e(TAG, "Error (2) adding contact.");
	    }
        
        Log.d(TAG, "Contact added to system contacts.");
        return ret;

	}
	
	
	/**
	 * Deleting before inserting leaves one favourite row for this contact id.
	 */
	private void updateFavourite(final ContactFullInfo aContactFullInfo) {		
		final ContactsDB db = new ContactsDB(mContext);
		db.deleteFavouriteForUser(mId);
		db.insertFavourite(mId, aContactFullInfo.getFavourite());
		db.close();
	}
	
	/**
	 * Each entry is handled like updateFavourite, with delete then insert per contact id; an empty
	 * map only opens and closes the database.
	 */
	private void updateFavourites(final HashMap<Integer, Boolean> aFavourites) {		
		final ContactsDB db = new ContactsDB(mContext);
		for (int contactId : aFavourites.keySet()) {
			db.deleteFavouriteForUser(contactId);
			db.insertFavourite(contactId, aFavourites.get(contactId));
		}
		db.close();
	}
	
	/**
	 * Replaces all stored softphones for mId with the argument's list; entries with an empty
	 * number are not stored.
	 */
	private void saveSoftphones(final ContactFullInfo aContactFullInfo) {
		final ContactsDB db = new ContactsDB(mContext);
		db.deleteAllSoftphonesForUser(mId);
		for (PhoneNumber pn : aContactFullInfo.getSoftphones()) {
            if (!TextUtils.isEmpty (pn.getNumber())) {
                db.insertSoftphone (mId, pn.getNumber());
            }
		}
		db.close();
	}
	
	/**
	 * An empty extension removes the stored row; otherwise extension, domain and account are
	 * inserted together, and getAccountId may fill the account from presence first.
	 */
	private void saveExtension(final ContactFullInfo aContactFullInfo) {
		final ContactsDB db = new ContactsDB(mContext);
		if (TextUtils.isEmpty(aContactFullInfo.getExtension())) {
			db.deleteExtension(mId);
		} else {
			db.insertExtension(mId, aContactFullInfo.getExtension(), aContactFullInfo.getDomain(), aContactFullInfo.getAccountId());
		}
		db.close();
	}

	/**
	 * Looks the number up in three places in turn: the base class data, then the softphones by
	 * exact string match, then the SIP address.
	 */
	@Override
	public PhoneNumber getPhoneNumberData(final String aNumber) {
		PhoneNumber number = super.getPhoneNumberData(aNumber);
		if(number==null) {
			// The first softphone whose number equals aNumber is returned.
			for(PhoneNumber pn : mSoftphones) {
				if(pn.getNumber().equals(aNumber)) {
					number = pn;
					break;
				}
			}
		}
		// Reached only when neither the base lookup nor the softphones matched; a match there
		// skips this block and is returned directly.
		if(number==null)
			// step 2: aNumber may actually be the sip address
			if(aNumber.equals(mSipAddress)) {
				// The SIP match builds a new PhoneNumber, marked with main type eSipAddress and
				// subtype -888, carrying aNumber as its number.
				number = new PhoneNumber ();
				number.setMainType(PhoneNumber.EPhoneNumberType.eSipAddress);
				number.setSubType(-888); // sip address subtype
				number.setNumber(aNumber);
			}
			else {
				// No match in any of the three places gives null.
				return null;
			}
		return number;
	}
}
