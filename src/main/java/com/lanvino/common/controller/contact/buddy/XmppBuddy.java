/*
 * XMPP buddy whose names come from, in turn, the stored display name, the vCard and the IM address
 * with its domain removed. First and last names are parsed lazily: the getters run parseNames when
 * mNamesCached is false, and setDisplayName, setVCard and setPresence clear the flag so the next
 * read parses again.
 */
package com.lanvino.common.controller.contact.buddy;

import android.text.TextUtils;

import com.lanvino.common.controller.im.ImpsUtils;
import com.lanvino.common.controller.presence.Presence;

public class XmppBuddy extends Buddy {
	
	private VCard mVCard;
	/**
	 * False means the stored first and last names must be parsed again before they are read.
	 */
	private boolean mNamesCached;
	
	@Override
	public String getDisplayName() {
		String displayName = super.getDisplayName();
		// Tries the vCard's formatted name first, then builds "given family", adding the space
		// only when both parts are present.
		if (TextUtils.isEmpty(displayName) && mVCard != null) {
			displayName = mVCard.getFormattedName();
			if (TextUtils.isEmpty(displayName)) {
				displayName = "";
				if (!TextUtils.isEmpty(mVCard.getGivenName())) {
					displayName = mVCard.getGivenName();
				}
				if (!TextUtils.isEmpty(mVCard.getFamilyName())) {
					if (!TextUtils.isEmpty(displayName)) {
						displayName += " ";
					}
					displayName += mVCard.getFamilyName();
				}
			}
		}
		// Used when neither a stored name nor the vCard gives text.
		if (TextUtils.isEmpty(displayName)) {
			displayName = ImpsUtils.removeDomainFromAddress(getImAddress());
		}
		return displayName;
	}
	
	@Override
	public void setDisplayName(String displayName) {
		super.setDisplayName(displayName);
		
		String firstName = null;
		String lastName = null;
		
		if (!TextUtils.isEmpty(displayName)) {
			if (displayName.contains(" ")) {
				// Splits at the first space: "Mary Ann Smith" gives first name "Mary" and last
				// name "Ann Smith". A name with no space becomes the first name alone.
				firstName = displayName.substring(0, displayName.indexOf(" ")).trim();
				lastName = displayName.substring(displayName.indexOf(" ")).trim();
			} else {
				firstName = displayName;
			}
		}
		
		setFirstName(firstName);
		setLastName(lastName);
		
		// Clearing the flag makes the next getter call parseNames, which trims the names just
		// stored.
		mNamesCached = false;
	}
	
	@Override
	public String getFirstName() {
		if (!mNamesCached) {
			parseNames();
		}
		return super.getFirstName();
	}
	
	@Override
	public String getLastName() {
		if (!mNamesCached) {
			parseNames();
		}
		return super.getLastName();
	}
	
	public void setVCard(VCard vCard) {
		mVCard = vCard;
		mNamesCached = false;
	}
	
	public VCard getVCard() {
		return mVCard;
	}
	
	@Override
	public EBuddyType getBuddyType() {
		return EBuddyType.XMPP;
	}
	
	@Override
	public void setPresence(Presence presence) {
		super.setPresence(presence);
		
		mNamesCached = false;
	}
	
	private void parseNames() {		
		
		// The flag is set before any work, so the early return below also counts as parsed.
		mNamesCached = true;
		
		String firstName = super.getFirstName();
		String lastName = super.getLastName();
		// Reads through super, so this is the stored display name only, without this class's vCard
		// and address fallbacks.
		String displayName = super.getDisplayName();
		
		// Values are trimmed only when they hold non-space text; a whitespace-only value is kept
		// unchanged.
		if (firstName != null && !firstName.trim().equals("")) { 
			firstName = firstName.trim();
		}
		
		if (lastName != null && !lastName.trim().equals("")) {
			lastName = lastName.trim();
		}
		
		if (displayName != null && !displayName.trim().equals("")) {
			displayName = displayName.trim();
		}
		
		if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
			if (!TextUtils.isEmpty(displayName)) {
				if (displayName.contains(" ")) {
					firstName = displayName.substring(0, displayName.indexOf(" ")).trim();
					lastName = displayName.substring(displayName.indexOf(" ")).trim();
				}
				else {
					firstName = displayName;
				}
			} else if (mVCard != null) {
				firstName = mVCard.getGivenName();
				lastName = mVCard.getFamilyName();
				
				if (firstName != null && !firstName.trim().equals("")) { 
					firstName = firstName.trim();
				}
				
				if (lastName != null && !lastName.trim().equals("")) {
					lastName = lastName.trim();
				}
				
				if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
					firstName = ImpsUtils.removeDomainFromAddress(getImAddress());
				}
				
				if (firstName == null) {
					firstName = "";
				}
				if (lastName == null) {
					lastName = "";
				}
			} else {
				// Without any name data only the first name is derived from the address
				setFirstName(ImpsUtils.removeDomainFromAddress(getImAddress()));
				// The last name is left as stored, which here is null or empty.
				return;
			}
		}
		
		// On every path that reaches this point, the stored first and last names are non-null.
		if (firstName == null) {
			firstName = "";
		}
		if (lastName == null) {
			lastName = "";
		}
		
		setFirstName(firstName);
		setLastName(lastName);
		
	}
}
