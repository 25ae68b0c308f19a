/*
 * Callback fired when an existing contact is picked to receive a SIP number.
 */
package com.lanvino.voip.ui.contacts.base.interfaces;

import com.lanvino.common.controller.contact.local.data.ContactFullInfo;

public interface IContactsAddToExistingCallback {

	public void onExistingContactSelected(ContactFullInfo aContact, String aSipNumber);
}
