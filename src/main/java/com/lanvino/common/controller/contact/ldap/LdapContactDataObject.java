/*
 * Holds one LDAP directory contact as a mutable set of strings plus a presence and a photo that is
 * fetched on demand. getDisplayName builds the shown name from the first and last names and falls
 * back to the name key, and compareTo sorts on that shown name. loadPhotoBitmapOnDifferentThread
 * downloads and decodes the photo on a new thread and stores it in the volatile bitmap field,
 * which other threads read through getPhotoBitmap. There is no callback, so readers see the photo
 * only on a later call.
 */
package com.lanvino.common.controller.contact.ldap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * One contact found in the LDAP directory (or kept in the LDAP address book). The name is the
 * directory's display name and serves as the key; entries sort by name, case-insensitively.
 */
public class LdapContactDataObject implements Comparable<LdapContactDataObject> {

	private static final String TAG = "LdapContactDataObject";

	private String mName;
	private int mId;
	private String mFirstName;
	private String mLastName;
	private String mMobile;
	private String mEmailAddress;
	private String mBusinessPhoneNumber;
	private String mHomePhoneNumber;
	private String mFax;
	private String mPager;
	private String mSoftphone;
	private String mDepartment;
	private String mJabber;
	private String mPrimaryContact;
	private String mPhotoURL;
	/**
	 * Volatile, so a bitmap written by the download thread is visible to any thread that later
	 * calls getPhotoBitmap.
	 */
	private volatile Bitmap mPhotoBitmap;
	private Presence mPresence;

	public LdapContactDataObject(String name, int id, String firstName, String lastName, String mobile) {
		mName = name;
		mId = id;
		mFirstName = firstName;
		mLastName = lastName;
		mMobile = mobile;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	/** "first last" when either is set, otherwise the name. */
	public String getDisplayName() {
		// Missing parts read as empty and the result is trimmed; for example, a null first name
		// with last name "Lee" gives "Lee".
		String name = ((mFirstName == null ? "" : mFirstName) + " " + (mLastName == null ? "" : mLastName)).trim();
		// Falls back to mName when both parts are null or blank, and mName may itself be null.
		return name.isEmpty() ? mName : name;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String firstName) {
		mFirstName = firstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String lastName) {
		mLastName = lastName;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mobile) {
		mMobile = mobile;
	}

	public String getEmailAddress() {
		return mEmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		mEmailAddress = emailAddress;
	}

	public String getBusinessPhoneNumber() {
		return mBusinessPhoneNumber;
	}

	public void setBusinessPhoneNumber(String businessPhoneNumber) {
		mBusinessPhoneNumber = businessPhoneNumber;
	}

	public String getHomePhoneNumber() {
		return mHomePhoneNumber;
	}

	public void setHomePhoneNumber(String homePhoneNumber) {
		mHomePhoneNumber = homePhoneNumber;
	}

	public String getFax() {
		return mFax;
	}

	public void setFax(String fax) {
		mFax = fax;
	}

	public String getPager() {
		return mPager;
	}

	public void setPager(String pager) {
		mPager = pager;
	}

	public String getSoftphone() {
		return mSoftphone;
	}

	public void setSoftphone(String softphone) {
		mSoftphone = softphone;
	}

	public String getDepartment() {
		return mDepartment;
	}

	public void setDepartment(String department) {
		mDepartment = department;
	}

	public String getJabber() {
		return mJabber;
	}

	public void setJabber(String jabber) {
		mJabber = jabber;
	}

	public String getPrimaryContact() {
		return mPrimaryContact;
	}

	public void setPrimaryContact(String primaryContact) {
		mPrimaryContact = primaryContact;
	}

	public String getPhotoURL() {
		return mPhotoURL;
	}

	public void setPhotoURL(String photoURL) {
		mPhotoURL = photoURL;
	}

	public Bitmap getPhotoBitmap() {
		return mPhotoBitmap;
	}

	public void setPhotoBitmap(Bitmap photoBitmap) {
		mPhotoBitmap = photoBitmap;
	}

	/** Starts loading the photo from its URL, if there is one and it is not loaded yet. */
	public void loadPhotoBitmapOnDifferentThread() {
		// The URL is read once, so a later setPhotoURL does not change which address this download
		// uses.
		final String url = mPhotoURL;
		// Nothing happens when a bitmap is already set or there is no URL to fetch.
		if (mPhotoBitmap != null || url == null || url.isEmpty()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					try {
						// decodeStream returns null for data it cannot decode, which leaves the
						// field null so that a later call tries again.
						mPhotoBitmap = BitmapFactory.decodeStream(in);
					} finally {
						// The stream is closed even when decoding throws.
						in.close();
					}
				} catch (Exception e) {
					// A failure is only logged and the photo stays unset.
					Log.w(TAG, "Could not load the photo " + url + " - " + e);
				}
			}
		}).start();
	}

	public Presence getPresence() {
		return mPresence;
	}

	public void setPresence(Presence presence) {
		mPresence = presence;
	}

	@Override
	public int compareTo(LdapContactDataObject other) {
		// Display names are compared, not mName, so two entries with the same first and last names
		// but different keys compare equal.
		String a = getDisplayName();
		String b = other.getDisplayName();
		// The display name is null only when both name parts are empty and mName is null; such
		// entries sort first.
		if (a == null) {
			return b == null ? 0 : -1;
		}
		if (b == null) {
			return 1;
		}
		return a.compareToIgnoreCase(b);
	}

	@Override
	public String toString() {
		return "LdapContactDataObject [name=" + mName + ", id=" + mId + ", primaryContact=" + mPrimaryContact + "]";
	}
}
