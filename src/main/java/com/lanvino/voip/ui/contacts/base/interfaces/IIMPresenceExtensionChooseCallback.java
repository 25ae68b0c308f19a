/*
 * Callbacks from editing a contact's softphone entries. Sub-type changes, number changes and
 * deletion carry the affected PhoneNumber; an IM presence choice carries only a tag.
 */
package com.lanvino.voip.ui.contacts.base.interfaces;

import com.lanvino.common.controller.contact.local.data.PhoneNumber;

public interface IIMPresenceExtensionChooseCallback {

	public void onSoftphoneSubTypeChanged(int aSubType, PhoneNumber aPhoneNumber);

	public void onSoftphoneNumberChanged(String aNumber, PhoneNumber aPhoneNumber);

	public void onIMPresenceChoosen(String aTag);
	
	public void onSoftphoneDeleted(PhoneNumber aPhoneNumber);
}
