package com.lanvino.common.controller.contact.bw;

import android.text.TextUtils;

import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;

/**
 * Turns a BroadWorks directory entry into a contact the contact screens can show and save.
 */
public class BWContactDataConversion {

	public static ContactFullInfo getContactFullInfo(BWContactDataObject item) {
		ContactFullInfo contact = new ContactFullInfo();

		String name = ((item.getFirstName() == null ? "" : item.getFirstName()) + " "
				+ (item.getLastName() == null ? "" : item.getLastName())).trim();
		contact.setDisplayName(TextUtils.isEmpty(name) ? item.getUserID() : name);
		if (!TextUtils.isEmpty(item.getFirstName())) {
			contact.setFirstName(item.getFirstName());
		}
		if (!TextUtils.isEmpty(item.getLastName())) {
			contact.setLastName(item.getLastName());
		}

		// the user id is what is dialled (see BroadworksContactsAdapter), so it is the softphone
		if (!TextUtils.isEmpty(item.getUserID())) {
			PhoneNumber softphone = new PhoneNumber();
			softphone.setMainType(PhoneNumber.EPhoneNumberType.ePhoneNumber);
			softphone.setSubType(PhoneNumber.SUBTYPE_SOFTPHONE);
			softphone.setNumber(item.getUserID());
			contact.getSoftphones().add(softphone);
		}
		// the directory number is a work number
		if (!TextUtils.isEmpty(item.getNumber())) {
			contact.addPhone(PhoneNumber.EPhoneNumberType.ePhoneNumber, 3, null, item.getNumber(), false, null);
		}
		return contact;
	}
}
