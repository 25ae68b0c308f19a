package com.lanvino.common.controller.contact.local.provider;

/**
 * One row of the contact list (see ContactsQuery for the columns it comes from).
 */
public class ContactListItem {

	public final long id;
	public final String lookupKey;
	public final String displayName;
	public final String photoUri;

	public ContactListItem(long id, String lookupKey, String displayName, String photoUri) {
		this.id = id;
		this.lookupKey = lookupKey;
		this.displayName = displayName;
		this.photoUri = photoUri;
	}
}
