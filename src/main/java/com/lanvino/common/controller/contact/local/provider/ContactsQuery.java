package com.lanvino.common.controller.contact.local.provider;

import android.net.Uri;
import android.provider.ContactsContract.Contacts;

/**
 * The query behind the contact list: Android's contacts, filtered by name through FILTER_URI.
 * PROJECTION's column order is what ContactListAdapter reads: 0 id, 1 lookup key, 2 display
 * name, 3 photo thumbnail URI.
 */
public final class ContactsQuery {

	public static final Uri CONTENT_URI = Contacts.CONTENT_URI;

	public static final Uri FILTER_URI = Contacts.CONTENT_FILTER_URI;

	public static final String SELECTION = Contacts.DISPLAY_NAME_PRIMARY + "<>''";

	public static final String SORT_ORDER = Contacts.SORT_KEY_PRIMARY;

	public static final String[] PROJECTION = {
		Contacts._ID,
		Contacts.LOOKUP_KEY,
		Contacts.DISPLAY_NAME_PRIMARY,
		Contacts.PHOTO_THUMBNAIL_URI,
		SORT_ORDER,
	};

	public static final int ID = 0;
	public static final int LOOKUP_KEY = 1;
	public static final int DISPLAY_NAME = 2;
	public static final int PHOTO_THUMBNAIL_DATA = 3;
	public static final int SORT_KEY = 4;

	private ContactsQuery() {
	}
}
