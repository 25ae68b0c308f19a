package com.lanvino.common.controller.contact.local;

/**
 * The id of a contact that owns a phone number, with the digits the number was looked up by.
 */
public class ContactIDPhoneNumberPair {

	public int id;
	public String number;

	public ContactIDPhoneNumberPair(int id, String number) {
		this.id = id;
		this.number = number;
	}
}
