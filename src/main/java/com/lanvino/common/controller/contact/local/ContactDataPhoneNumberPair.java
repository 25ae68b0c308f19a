package com.lanvino.common.controller.contact.local;

import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;

/**
 * A contact together with one of its phone numbers (e.g. a search hit on that number).
 */
public class ContactDataPhoneNumberPair {

	public ContactData contactData;
	public PhoneNumber phoneNumber;

	public ContactDataPhoneNumberPair(ContactData contactData, PhoneNumber phoneNumber) {
		this.contactData = contactData;
		this.phoneNumber = phoneNumber;
	}
}
