/*
 * Holds the core fields of a contact (id, raw contact id, display name, photo, sort keys, groups,
 * favourite) and loads missing pieces lazily through static ContactsController methods. The
 * protected init, called from ContactData's constructors, resets most fields. mHasPhoto,
 * mPhotoChanged and mHasPhoneticName keep their declared defaults. Photos come on demand: getPhoto
 * caches the small picture in mPhoto, getPhotoAsync hands loading to AsyncPhotoLoader, and
 * getCachedPhoto overwrites mPhoto with the controller's cached copy.
 */
package com.lanvino.common.controller.contact.local.data;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvino.common.controller.contact.local.ContactsController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base contact data without phone numbers.
 */
public class ContactDataBase  {

	/**
	 * Never reassigned in this class, so the ContactsController branches are the ones taken.
	 */
	private boolean useNewContactController = true;
	
	protected int mId;
	private int mRawContactId;
	protected String mDisplayName;

	
	private Bitmap mPhoto;
	/**
	 * Defaults to true, so getPhotoAsync tries a load until someone sets it to false.
	 */
	protected boolean mHasPhoto		= true;
	protected boolean mPhotoChanged	= false;
	protected String mSortKeyPrimary;
	protected String mSortKeyAlternative;
	protected boolean mHasPhoneticName = false;
	protected List<Integer> mGroups;
	protected boolean mFavourite 	= false;

	protected void init( int id, int rowId, String name, boolean favourite ) {
		mId = id;
		mRawContactId = rowId;
		mDisplayName = name;
		mPhoto = null;
		mSortKeyPrimary = null;
		mSortKeyAlternative = null;
		mGroups = new ArrayList<Integer>();
		mFavourite = favourite;
	}

	public int getId() {
		return mId;
	}
	
	/**
	 * Resolves and stores the raw id on first use, but only when it is unset (<= 0) and the
	 * contact id is positive.
	 */
	public int getRawContactId() {
		if (mRawContactId <= 0 && mId > 0) {
			if (!useNewContactController) {
				mRawContactId = ContactsController.getRawContactIdFromContactId(mId);
			} else {
				mRawContactId = ContactsController.getRawContactIdFromContactId(mId);
			}
		}
		return mRawContactId;
	}
	
	public void setId(int value) {
		mId = value;
	}
	
	public void setRawContactId(int value) {
		mRawContactId = value;
	}

	public boolean containsNonEmptyDisplayName() {
		return !TextUtils.isEmpty(mDisplayName);
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String name) {
		mDisplayName = name;
	}

	public boolean getHasPhoto() {
		return mHasPhoto;
	}

	public void setHasPhoto(boolean hasPhoto) {
		mHasPhoto = hasPhoto;
	}

	/**
	 * Loads only when nothing is cached and the id is positive. A null result leaves mPhoto null,
	 * so the next call tries again.
	 */
	public Bitmap getPhoto() {
		if (mPhoto == null && mId > 0) {
			if (!useNewContactController) {
				mPhoto = ContactsController.loadSmallPictureForContactId(mId);
			} else {
				mPhoto = ContactsController.loadSmallPictureForContactId(mId);
			}
		}
		return mPhoto;
	}

	public void getPhotoAsync(ImageView imageToSet) {
		// The tag is set before the hasPhoto check, so the view is marked with this id even when
		// its current image is left as it is.
		imageToSet.setTag(mId);
		if (!getHasPhoto()) {
			return;
		}
		
		if (mPhoto != null) {
			imageToSet.setImageBitmap(mPhoto);
		} else if (mId > 0) {
			// Weak references let the view and this object be collected while the work waits in
			// the queue. No load is queued for ids <= 0.
			AsyncPhotoLoader.queueWork(new WeakReference<ImageView>(imageToSet), new WeakReference<ContactDataBase>(this));
		}
	}

	/**
	 * Unlike getPhoto, this replaces mPhoto whenever the id is positive, even with null, so a
	 * bitmap set earlier is dropped.
	 */
	public Bitmap getCachedPhoto() {
		if (mId > 0) {
			if (!useNewContactController) {
				mPhoto = ContactsController.getCachedPhoto(mId);
			} else {
				mPhoto = ContactsController.getCachedPhoto(mId);
			}
		} 
		return mPhoto;
	}
		
	/**
	 * Loads the large contact picture, falling back to the small photo.
	 */
	public Bitmap getLargePhoto() {
		Bitmap photo = null;
		if (mId > 0) {
			if (!useNewContactController) {
				photo = ContactsController.loadLargePictureForContactId(mId);
			} else {
				photo = ContactsController.loadLargePictureForContactId(mId);
			}
		}
		// The large picture is never stored in mPhoto. The fallback getPhoto, for an id <= 0,
		// returns whatever mPhoto already holds.
		if (photo == null) {
			photo = getPhoto();
		}
		return photo;
	}

	public void setPhoto(Bitmap value) {
		mPhoto = value;
	}

	/**
	 * Appends the id and "photo" to the contacts content URI without checking the id; id 42 gives
	 * CONTENT_URI/42/photo.
	 */
	public Uri getPhotoURI() {
		Uri book = ContactsContract.Contacts.CONTENT_URI;
		Uri person = ContentUris.withAppendedId(book, mId);
		return Uri.withAppendedPath(person, "photo");
	}

	public boolean isPhotoChanged() {
		return mPhotoChanged;
	}
	
	public void setPhotoChanged(boolean photoChanged) {
		mPhotoChanged = photoChanged;
	}

	public String getSortKeyPrimary() {
		return mSortKeyPrimary;
	}

	public void setSortKeyPrimary(String sortKeyPrimary) {
		mSortKeyPrimary = sortKeyPrimary;
	}

	public String getSortKeyAlternative() {
		return mSortKeyAlternative;
	}

	public void setSortKeyAlternative(String sortKeyAlternative) {
		mSortKeyAlternative = sortKeyAlternative;
	}

	public boolean getHasPhoneticName() {
		return mHasPhoneticName;
	}

	public void setHasPhoneticName(boolean hasPhoneticName) {
		mHasPhoneticName = hasPhoneticName;
	}

	/**
	 * Returns the stored list, not a copy, and setGroups stores the caller's reference, so edits
	 * on either side change this contact's groups.
	 */
	public List<Integer> getGroups() {
		return mGroups;
	}
	
	public void setGroups(List<Integer> groups) {
		mGroups = groups;
	}

	public boolean getFavourite() {
		return mFavourite;
	}

	public void setFavourite(boolean favourite) {
		mFavourite = favourite;
	}
}
