/*
 * Holds the shared data of an IM buddy (address, display name, first and last name, account and
 * presence) and serves it to list UI as an IBuddyListItem. Subclasses give the protocol type and
 * may override the name getters. compareTo sorts buddies by a name key that getName4Compare builds
 * from those getters in the configured contact sort order. The presence-backed list item methods
 * read the current Presence, so a presence must be set before they are called.
 */
package com.lanvino.common.controller.contact.buddy;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.uireusable.datatypes.IBuddyListItem;
import com.lanvino.common.util.Utils;

public abstract class Buddy implements IBuddyListItem, Comparable<Buddy> {
	
	public static enum EBuddyType {
		SIP,
		XMPP
	}
	
	/**
	 * Address, display name and account start as "", but first and last names start as null and
	 * can be set only from inside this package.
	 */
	private String mAddress = "";
	
	private String mDisplayName = "";
	private String mFirstName;
	private String mLastName;
	
	private String mAccount = "";
	private Presence mPresence;
	
	
	public final void setImAddress(String address) {
		mAddress = address;
	}
	
	public final String getImAddress() {
		return mAddress;
	}
	
	public void setDisplayName(String name) {
		mDisplayName = name;
	}
	
	public String getDisplayName() {
		return mDisplayName;
	}
	
	final void setFirstName(String name) {
		mFirstName = name;
	}
	
	public String getFirstName() {
		return mFirstName;
	}

	final void setLastName(String name) {
		mLastName = name;
	}
	
	public String getLastName() {
		return mLastName;
	}
	
	public final void setAccount(String account) {
		mAccount = account;
	}
	
	public final String getAccount() {
		return mAccount;
	}
	
	public void setPresence(Presence presence) {
		mPresence = presence;
	}
	
	public final Presence getPresence() {
		return mPresence;
	}
	
	public abstract EBuddyType getBuddyType();
	
	@Override
	public int compareTo(Buddy other) {
		if (other == null) {
			return 1;
		}
		String thisName = getName4Compare(this);
		String otherName = getName4Compare(other);
		return thisName.compareToIgnoreCase(otherName);
	}
	
	/**
	 * Goes through the getters, so subclass overrides apply. With first "Ann" and last "Lee",
	 * order 1 gives "Ann Lee" and any other order gives "Lee,Ann" with no space. If one part is
	 * empty, the other part is used alone.
	 */
	private String getName4Compare(Buddy buddy) {
		String name = null;
		// Sort order 1 means "first name, last name"
		if (Utils.getContactSortOrder() == 1) {
			String firstName = buddy.getFirstName();
			if (TextUtils.isEmpty(firstName)) {
				name = buddy.getLastName();
			} else {
				name = TextUtils.isEmpty(buddy.getLastName()) ? firstName : firstName + " " + buddy.getLastName();
			}
		} else {
			String lastName = buddy.getLastName();
			if (TextUtils.isEmpty(lastName)) {
				name = buddy.getFirstName();
			} else {
				name = TextUtils.isEmpty(buddy.getFirstName()) ? lastName : lastName + "," + buddy.getFirstName();
			}
		}
		
		// Falls back to the display name when both name parts are empty, and to "" so
		// compareToIgnoreCase never sees null.
		if (TextUtils.isEmpty(name)) { 
			name = buddy.getDisplayName();
		}
		if (name == null) {
			name = "";
		}
		return name;
	}
	
	@Override
	public Drawable getPresenceIcon() {
		return getPresence().getStatus().getIcon();
	}
	
	@Override
	public Bitmap getAvatarIcon() {
		return getPresence().getImage();
	}
	
	@Override
	public String getNote() {
		return getPresence().getPresenceNote();
	}

	@Override
	public Buddy getBuddy() {
		return this;
	}
}
