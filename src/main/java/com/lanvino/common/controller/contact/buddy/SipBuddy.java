/*
 * SIP buddy that holds a contact id and, when no display name is set, shows its address with the
 * domain removed.
 */
package com.lanvino.common.controller.contact.buddy;

import android.text.TextUtils;

import com.lanvino.common.controller.im.ImpsUtils;

public class SipBuddy extends Buddy {
	/**
	 * Stays -1 until setContactId is called.
	 */
	private int mContactId = -1;
	
	@Override
	public String getDisplayName() {
		String displayName = super.getDisplayName();
		if (TextUtils.isEmpty(displayName)) {
			displayName = ImpsUtils.removeDomainFromAddress(super.getImAddress());
		}
		return displayName;
	}

	public void setContactId(int conId) {
		mContactId = conId;
	}
	
	public int getContactId() {
		return mContactId;
	}
	
	@Override
	public EBuddyType getBuddyType() {
		return EBuddyType.SIP;
	}

}
