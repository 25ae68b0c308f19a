/*
 * A callback interface that observers implement to learn of contact list changes, contact
 * deletions and phone-number list updates.
 */
package com.lanvino.common.controller.contact.local;

import com.lanvino.common.uicf.IRealCtrlObserver;

public interface IContactsCtrlObserver extends IRealCtrlObserver {
    
	public void onContactListChanged();
	
	public void onContactDeleted();

    public void onPhoneNumberListUpdated();
}
