package com.lanvino.common.controller.nabsync;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.lanvino.common.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Finds the account that the device keeps its own (phone-only) contacts in, so that contacts
 * created by the app land there and are picked up by the network address book sync.
 */
public class NabSyncAccountUtil {

	private static final String TAG = "NabSyncAccountUtil";

	/** Account types device makers use for contacts stored on the phone. */
	private static final List<String> DEVICE_ACCOUNT_TYPES = Arrays.asList(
			"com.android.localphone",
			"com.android.contacts.default",
			"vnd.sec.contact.phone",
			"com.htc.android.pcsc",
			"com.sonyericsson.localcontacts",
			"com.lge.sync",
			"com.motorola.android.buacontactadapter",
			"local-contacts");

	/** The account (name and type) raw contacts are written to. */
	public static class ContactAccount {
		public String name;
		public String type;
	}

	/**
	 * Looks through the accounts of the stored raw contacts for a device account; null when none
	 * is there.
	 */
	public static ContactAccount getContactAccountForDevice(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(RawContacts.CONTENT_URI,
					new String[] { RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String type = cursor.getString(1);
				if (type != null && DEVICE_ACCOUNT_TYPES.contains(type)) {
					ContactAccount account = new ContactAccount();
					account.name = cursor.getString(0);
					account.type = type;
					return account;
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "Could not read the contact accounts - " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
