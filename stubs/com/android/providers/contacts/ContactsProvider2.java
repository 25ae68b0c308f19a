/*
 * Serves ContactsContract URIs from one SQLite file through three views, and after each data write
 * dataChanged recomputes the raw contact's names and its contact's photo. Android's provider keeps
 * aggregation, name lookup and search tables instead. So here the filters are substring matches,
 * lookup keys are raw ids, and no version or dirty column ever moves.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. A small SQLite store with the ContactsContract tables and column names: raw
 * contacts (each one its own contact, no aggregation), their data rows, contacts, groups, phone
 * lookup by number and the contact photo. Tests register it with
 * Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY).
 */
public class ContactsProvider2 extends ContentProvider {

	private static final int CONTACTS = 1, CONTACTS_ID = 2, CONTACTS_PHOTO = 3, CONTACTS_DISPLAY_PHOTO = 4,
			CONTACTS_FILTER = 5, RAW_CONTACTS = 10, RAW_CONTACTS_ID = 11, DATA = 20, DATA_ID = 21,
			PHONES = 22, PHONES_ID = 23, PHONES_FILTER = 24, EMAILS = 25, CONTACTABLES = 26,
			CONTACTABLES_FILTER = 27, PHONE_LOOKUP = 30, GROUPS = 40, GROUPS_ID = 41, GROUPS_SUMMARY = 42;

	private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String a = ContactsContract.AUTHORITY;
		sMatcher.addURI(a, "contacts", CONTACTS);
		sMatcher.addURI(a, "contacts/#", CONTACTS_ID);
		sMatcher.addURI(a, "contacts/#/photo", CONTACTS_PHOTO);
		sMatcher.addURI(a, "contacts/#/display_photo", CONTACTS_DISPLAY_PHOTO);
		sMatcher.addURI(a, "contacts/filter", CONTACTS_FILTER);
		sMatcher.addURI(a, "contacts/filter/*", CONTACTS_FILTER);
		sMatcher.addURI(a, "raw_contacts", RAW_CONTACTS);
		sMatcher.addURI(a, "raw_contacts/#", RAW_CONTACTS_ID);
		sMatcher.addURI(a, "data", DATA);
		sMatcher.addURI(a, "data/#", DATA_ID);
		sMatcher.addURI(a, "data/phones", PHONES);
		sMatcher.addURI(a, "data/phones/#", PHONES_ID);
		sMatcher.addURI(a, "data/phones/filter/*", PHONES_FILTER);
		sMatcher.addURI(a, "data/emails", EMAILS);
		sMatcher.addURI(a, "data/contactables", CONTACTABLES);
		sMatcher.addURI(a, "data/contactables/filter/*", CONTACTABLES_FILTER);
		sMatcher.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
		sMatcher.addURI(a, "groups", GROUPS);
		sMatcher.addURI(a, "groups/#", GROUPS_ID);
		sMatcher.addURI(a, "groups_summary", GROUPS_SUMMARY);
	}

	private static final String DATA_COLUMNS = "data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, "
			+ "data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, "
			+ "data13 TEXT, data14 TEXT, data15 BLOB, data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT";

	/**
	 * in_visible_group is fixed at 1 and sort_key copies display_name, where Android's provider
	 * works them out from group visibility and name collation; photo_uri names display_photo
	 * whenever a thumbnail row exists.
	 */
	private static final String CONTACTS_VIEW = "CREATE VIEW view_contacts AS SELECT c._id AS _id, "
			+ "r.display_name AS display_name, r.display_name_alt AS display_name_alt, "
			+ "r.display_name AS sort_key, r.display_name_alt AS sort_key_alt, "
			+ "r.phonetic_name AS phonetic_name, c.photo_id AS photo_id, "
			+ "CASE WHEN c.photo_id IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || c._id || '/photo' END AS photo_thumb_uri, "
			+ "CASE WHEN c.photo_id IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || c._id || '/display_photo' END AS photo_uri, "
			+ "c.starred AS starred, c.custom_ringtone AS custom_ringtone, c.send_to_voicemail AS send_to_voicemail, "
			+ "c.times_contacted AS times_contacted, c.last_time_contacted AS last_time_contacted, "
			+ "c.lookup AS lookup, c.name_raw_contact_id AS name_raw_contact_id, 1 AS in_visible_group, "
			+ "EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = '" + Phone.CONTENT_ITEM_TYPE
			+ "') AS has_phone_number "
			+ "FROM contacts c JOIN raw_contacts r ON r._id = c.name_raw_contact_id WHERE r.deleted = 0";

	private static final String DATA_VIEW = "CREATE VIEW view_data AS SELECT d._id AS _id, "
			+ "d.raw_contact_id AS raw_contact_id, r.contact_id AS contact_id, d.mimetype AS mimetype, "
			+ "d.is_primary AS is_primary, d.is_super_primary AS is_super_primary, d.data_version AS data_version, "
			+ "d.data1 AS data1, d.data2 AS data2, d.data3 AS data3, d.data4 AS data4, d.data5 AS data5, "
			+ "d.data6 AS data6, d.data7 AS data7, d.data8 AS data8, d.data9 AS data9, d.data10 AS data10, "
			+ "d.data11 AS data11, d.data12 AS data12, d.data13 AS data13, d.data14 AS data14, d.data15 AS data15, "
			+ "d.data_sync1 AS data_sync1, d.data_sync2 AS data_sync2, d.data_sync3 AS data_sync3, d.data_sync4 AS data_sync4, "
			+ "r.account_name AS account_name, r.account_type AS account_type, r.sourceid AS sourceid, "
			+ "r.version AS version, r.dirty AS dirty, cv.display_name AS display_name, "
			+ "cv.display_name_alt AS display_name_alt, cv.sort_key AS sort_key, cv.sort_key_alt AS sort_key_alt, "
			+ "cv.phonetic_name AS phonetic_name, cv.photo_id AS photo_id, cv.photo_uri AS photo_uri, "
			+ "cv.photo_thumb_uri AS photo_thumb_uri, cv.starred AS starred, cv.custom_ringtone AS custom_ringtone, "
			+ "cv.times_contacted AS times_contacted, cv.lookup AS lookup, cv.in_visible_group AS in_visible_group, "
			+ "cv.has_phone_number AS has_phone_number "
			+ "FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id JOIN view_contacts cv ON cv._id = r.contact_id";

	private static final String GROUPS_SUMMARY_VIEW = "CREATE VIEW view_groups_summary AS SELECT g.*, "
			+ "(SELECT COUNT(*) FROM view_data m WHERE m.mimetype = '"
			+ ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
			+ "' AND m.data1 = g._id) AS summ_count FROM groups g WHERE g.deleted = 0";

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, "contacts2.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name_raw_contact_id INTEGER, "
					+ "photo_id INTEGER, starred INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT, "
					+ "send_to_voicemail INTEGER NOT NULL DEFAULT 0, times_contacted INTEGER NOT NULL DEFAULT 0, "
					+ "last_time_contacted INTEGER, lookup TEXT)");
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, "
					+ "account_name TEXT, account_type TEXT, data_set TEXT, sourceid TEXT, "
					+ "version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 0, "
					+ "deleted INTEGER NOT NULL DEFAULT 0, starred INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT, "
					+ "send_to_voicemail INTEGER NOT NULL DEFAULT 0, aggregation_mode INTEGER NOT NULL DEFAULT 0, "
					+ "display_name TEXT, display_name_alt TEXT, phonetic_name TEXT, "
					+ "sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, "
					+ "mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0, "
					+ "is_super_primary INTEGER NOT NULL DEFAULT 0, data_version INTEGER NOT NULL DEFAULT 0, "
					+ DATA_COLUMNS + ")");
			db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, notes TEXT, "
					+ "account_name TEXT, account_type TEXT, data_set TEXT, sourceid TEXT, system_id TEXT, "
					+ "version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 0, "
					+ "group_visible INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0, "
					+ "should_sync INTEGER NOT NULL DEFAULT 1, auto_add INTEGER NOT NULL DEFAULT 0, "
					+ "favorites INTEGER NOT NULL DEFAULT 0, group_is_read_only INTEGER NOT NULL DEFAULT 0, "
					+ "sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
			db.execSQL(CONTACTS_VIEW);
			db.execSQL(DATA_VIEW);
			db.execSQL(GROUPS_SUMMARY_VIEW);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private DbHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new DbHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Only these six kinds get a type; Android's provider also answers for single data rows
		// (with the row's mimetype), groups and the rest, which give null here.
		switch (sMatcher.match(uri)) {
		case CONTACTS: return ContactsContract.Contacts.CONTENT_TYPE;
		case CONTACTS_ID: return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
		case RAW_CONTACTS: return ContactsContract.RawContacts.CONTENT_TYPE;
		case RAW_CONTACTS_ID: return ContactsContract.RawContacts.CONTENT_ITEM_TYPE;
		case PHONES: return Phone.CONTENT_TYPE;
		case PHONES_ID: return Phone.CONTENT_ITEM_TYPE;
		default: return null;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		String table;
		String where = null;
		List<String> args = new ArrayList<String>();
		int match = sMatcher.match(uri);
		switch (match) {
		case CONTACTS:
			table = "view_contacts";
			break;
		case CONTACTS_ID:
			table = "view_contacts";
			where = "_id = " + ContentUris.parseId(uri);
			break;
		case CONTACTS_FILTER:
			table = "view_contacts";
			where = "display_name LIKE ?";
			// Any substring of the display name matches, case-insensitive only for ASCII under
			// SQLite's LIKE; Android's provider matches name prefixes through its name lookup
			// table, so "ann" finds "Joanne" here but not there.
			args.add("%" + filterOf(uri) + "%");
			break;
		case CONTACTS_PHOTO:
			table = "view_data";
			where = "contact_id = " + uri.getPathSegments().get(1) + " AND _id = photo_id";
			break;
		case RAW_CONTACTS:
			table = "raw_contacts";
			break;
		case RAW_CONTACTS_ID:
			table = "raw_contacts";
			where = "_id = " + ContentUris.parseId(uri);
			break;
		case DATA:
			table = "view_data";
			break;
		case DATA_ID:
		case PHONES_ID:
			table = "view_data";
			where = "_id = " + ContentUris.parseId(uri);
			break;
		case PHONES:
			table = "view_data";
			where = mimeIs(Phone.CONTENT_ITEM_TYPE);
			break;
		case PHONES_FILTER:
			table = "view_data";
			where = mimeIs(Phone.CONTENT_ITEM_TYPE) + " AND (data1 LIKE ? OR display_name LIKE ?)";
			// The number is matched as raw text against data1, so "5551234" misses a stored
			// "555-1234", which Android's provider finds because it matches normalized numbers.
			args.add("%" + filterOf(uri) + "%");
			args.add("%" + filterOf(uri) + "%");
			break;
		case EMAILS:
			table = "view_data";
			where = mimeIs(Email.CONTENT_ITEM_TYPE);
			break;
		case CONTACTABLES:
			table = "view_data";
			where = "mimetype IN ('" + Phone.CONTENT_ITEM_TYPE + "','" + Email.CONTENT_ITEM_TYPE + "')";
			break;
		case CONTACTABLES_FILTER:
			table = "view_data";
			where = "mimetype IN ('" + Phone.CONTENT_ITEM_TYPE + "','" + Email.CONTENT_ITEM_TYPE
					+ "') AND (data1 LIKE ? OR display_name LIKE ?)";
			args.add("%" + filterOf(uri) + "%");
			args.add("%" + filterOf(uri) + "%");
			break;
		case PHONE_LOOKUP:
			return phoneLookup(db, filterOf(uri), projection, sortOrder);
		case GROUPS:
		case GROUPS_ID:
			table = "groups";
			if (match == GROUPS_ID) {
				where = "_id = " + ContentUris.parseId(uri);
			}
			break;
		case GROUPS_SUMMARY:
			table = "view_groups_summary";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The caller's selection comes first in the WHERE clause, so its arguments do too
		String[] allArgs = concat(selectionArgs == null ? new String[0] : selectionArgs, args.toArray(new String[args.size()]));
		Cursor c = db.query(table, projection, join(selection, where), allArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/**
	 * Contacts with a phone number equal to the given one under PhoneNumberUtils.compare, one row
	 * per matching phone, with the PhoneLookup columns.
	 */
	private Cursor phoneLookup(SQLiteDatabase db, String number, String[] projection, String sortOrder) {
		StringBuilder ids = new StringBuilder();
		Cursor phones = db.query("view_data", new String[] { "_id", "data1" }, mimeIs(Phone.CONTENT_ITEM_TYPE), null,
				null, null, null);
		try {
			while (phones.moveToNext()) {
				String candidate = phones.getString(1);
				if (candidate != null && PhoneNumberUtils.compare(candidate, number)) {
					ids.append(ids.length() > 0 ? "," : "").append(phones.getLong(0));
				}
			}
		} finally {
			phones.close();
		}
		String lookupTable = "(SELECT contact_id AS _id, display_name, data1 AS number, data2 AS type, "
				+ "data3 AS label, data4 AS normalized_number, lookup, photo_id, photo_uri, photo_thumb_uri, "
				+ "starred, custom_ringtone, times_contacted, in_visible_group, has_phone_number, "
				+ "_id AS data_id FROM view_data WHERE _id IN (" + ids + "))";
		return db.query(lookupTable, projection, null, null, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues v = new ContentValues(values);
		Uri result;
		switch (sMatcher.match(uri)) {
		case RAW_CONTACTS: {
			long rawId = db.insertOrThrow("raw_contacts", null, v);
			ContentValues c = new ContentValues();
			c.put("name_raw_contact_id", rawId);
			// The lookup key is just the raw contact id as text, not the encoded key Android's
			// provider builds.
			c.put("lookup", String.valueOf(rawId));
			if (v.containsKey("starred")) {
				c.put("starred", v.getAsInteger("starred"));
			}
			long contactId = db.insertOrThrow("contacts", null, c);
			ContentValues link = new ContentValues();
			link.put("contact_id", contactId);
			db.update("raw_contacts", link, "_id = " + rawId, null);
			result = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId);
			break;
		}
		case DATA:
		case PHONES: {
			if (!v.containsKey("raw_contact_id")) {
				throw new IllegalArgumentException("raw_contact_id is required");
			}
			completeName(v);
			long dataId = db.insertOrThrow("data", null, v);
			dataChanged(db, v.getAsLong("raw_contact_id"));
			result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId);
			break;
		}
		case GROUPS:
			result = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, db.insertOrThrow("groups", null, v));
			break;
		default:
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		notifyContactsChanged();
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		int count;
		switch (sMatcher.match(uri)) {
		case DATA:
		case DATA_ID:
		case PHONES: {
			String where = sMatcher.match(uri) == DATA_ID ? join(selection, "_id = " + ContentUris.parseId(uri)) : selection;
			// the selection may name the data view's columns (contact_id, ...), as Android's provider allows
			where = "_id IN (SELECT _id FROM view_data WHERE " + (where == null ? "1" : where) + ")";
			List<Long> rawIds = rawIdsOfData(db, where, selectionArgs);
			// No data_version, version or dirty column changes here, where Android's provider
			// bumps them and marks the raw contact dirty for sync.
			count = db.update("data", values, where, selectionArgs);
			for (Long rawId : rawIds) {
				dataChanged(db, rawId);
			}
			break;
		}
		case RAW_CONTACTS:
		case RAW_CONTACTS_ID: {
			String where = sMatcher.match(uri) == RAW_CONTACTS_ID ? join(selection, "_id = " + ContentUris.parseId(uri)) : selection;
			count = db.update("raw_contacts", values, where, selectionArgs);
			copyToContacts(db, values, "_id IN (SELECT contact_id FROM raw_contacts WHERE " + (where == null ? "1" : where) + ")", selectionArgs);
			break;
		}
		case CONTACTS:
		case CONTACTS_ID: {
			String where = sMatcher.match(uri) == CONTACTS_ID ? join(selection, "_id = " + ContentUris.parseId(uri)) : selection;
			count = copyToContacts(db, values, where, selectionArgs);
			if (values.containsKey("starred")) {
				db.execSQL("UPDATE raw_contacts SET starred = ? WHERE contact_id IN (SELECT _id FROM contacts WHERE "
						+ (where == null ? "1" : where) + ")", concat(new String[] { values.getAsString("starred") }, selectionArgs));
			}
			break;
		}
		case GROUPS:
		case GROUPS_ID: {
			String where = sMatcher.match(uri) == GROUPS_ID ? join(selection, "_id = " + ContentUris.parseId(uri)) : selection;
			count = db.update("groups", values, where, selectionArgs);
			break;
		}
		default:
			throw new IllegalArgumentException("Cannot update " + uri);
		}
		notifyContactsChanged();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		int count;
		switch (sMatcher.match(uri)) {
		case CONTACTS_ID:
		case CONTACTS: {
			String where = sMatcher.match(uri) == CONTACTS_ID ? join(selection, "_id = " + ContentUris.parseId(uri)) : selection;
			String contactIds = "SELECT _id FROM contacts WHERE " + (where == null ? "1" : where);
			// Data, raw contacts and contact rows are all removed at once; Android's provider only
			// sets deleted = 1 on raw contacts for callers other than sync adapters, so
			// view_contacts' deleted filter matters here only if a caller sets that column itself.
			db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id IN ("
					+ contactIds + "))", selectionArgs == null ? new String[0] : selectionArgs);
			db.execSQL("DELETE FROM raw_contacts WHERE contact_id IN (" + contactIds + ")",
					selectionArgs == null ? new String[0] : selectionArgs);
			count = db.delete("contacts", where, selectionArgs);
			break;
		}
		case RAW_CONTACTS:
		case RAW_CONTACTS_ID: {
			String where = sMatcher.match(uri) == RAW_CONTACTS_ID ? join(selection, "_id = " + ContentUris.parseId(uri)) : selection;
			String rawIds = "SELECT _id FROM raw_contacts WHERE " + (where == null ? "1" : where);
			String[] a = selectionArgs == null ? new String[0] : selectionArgs;
			// Removed outright here too, with no deleted flag set.
			db.execSQL("DELETE FROM data WHERE raw_contact_id IN (" + rawIds + ")", a);
			db.execSQL("DELETE FROM contacts WHERE name_raw_contact_id IN (" + rawIds + ")", a);
			count = db.delete("raw_contacts", where, selectionArgs);
			break;
		}
		case DATA:
		case DATA_ID:
		case PHONES: {
			String where = sMatcher.match(uri) == DATA_ID ? join(selection, "_id = " + ContentUris.parseId(uri)) : selection;
			// the selection may name the data view's columns (contact_id, ...), as Android's provider allows
			where = "_id IN (SELECT _id FROM view_data WHERE " + (where == null ? "1" : where) + ")";
			List<Long> rawIds = rawIdsOfData(db, where, selectionArgs);
			count = db.delete("data", where, selectionArgs);
			for (Long rawId : rawIds) {
				dataChanged(db, rawId);
			}
			break;
		}
		case GROUPS:
		case GROUPS_ID: {
			String where = sMatcher.match(uri) == GROUPS_ID ? join(selection, "_id = " + ContentUris.parseId(uri)) : selection;
			count = db.delete("groups", where, selectionArgs);
			break;
		}
		default:
			throw new IllegalArgumentException("Cannot delete " + uri);
		}
		notifyContactsChanged();
		return count;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		if (sMatcher.match(uri) != CONTACTS_DISPLAY_PHOTO) {
			throw new FileNotFoundException(uri.toString());
		}
		Cursor c = query(Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
				Long.parseLong(uri.getPathSegments().get(1))), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY),
				new String[] { Photo.PHOTO }, null, null, null);
		byte[] photo = null;
		try {
			if (c.moveToFirst()) {
				photo = c.getBlob(0);
			}
		} finally {
			c.close();
		}
		if (photo == null) {
			throw new FileNotFoundException("No photo for " + uri);
		}
		try {
			// The display photo is the same data15 blob as the thumbnail, written to a new cache
			// file on each call; Android's provider keeps full-size display photos in a separate
			// file store.
			File f = File.createTempFile("display_photo", ".jpg", getContext().getCacheDir());
			FileOutputStream out = new FileOutputStream(f);
			try {
				out.write(photo);
			} finally {
				out.close();
			}
			return new AssetFileDescriptor(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY), 0,
					AssetFileDescriptor.UNKNOWN_LENGTH);
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
	}

	/**
	 * A structured name given only in parts gets its display name (data1), and one given only as a
	 * display name is split into given and family name at the last space.
	 */
	private static void completeName(ContentValues v) {
		if (!StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString("mimetype"))) {
			return;
		}
		String display = v.getAsString(StructuredName.DISPLAY_NAME);
		String given = v.getAsString(StructuredName.GIVEN_NAME);
		String family = v.getAsString(StructuredName.FAMILY_NAME);
		if (TextUtils.isEmpty(display)) {
			String joined = ((given == null ? "" : given) + " " + (family == null ? "" : family)).trim();
			if (!joined.isEmpty()) {
				v.put(StructuredName.DISPLAY_NAME, joined);
			}
		} else if (TextUtils.isEmpty(given) && TextUtils.isEmpty(family)) {
			String trimmed = display.trim();
			// A last-space split only: "Mary Ann Smith" gives given "Mary Ann" and family "Smith",
			// and prefixes, middle names and suffixes are not picked out as Android's name
			// splitter does.
			int space = trimmed.lastIndexOf(' ');
			if (space > 0) {
				v.put(StructuredName.GIVEN_NAME, trimmed.substring(0, space).trim());
				v.put(StructuredName.FAMILY_NAME, trimmed.substring(space + 1));
			} else {
				v.put(StructuredName.GIVEN_NAME, trimmed);
			}
		}
	}

	/**
	 * Recomputes a raw contact's display names (structured name, else company, else phone, else
	 * e-mail) and its contact's photo after one of its data rows changed.
	 */
	private static void dataChanged(SQLiteDatabase db, long rawId) {
		String name = null, alt = null, phonetic = null;
		Cursor n = db.query("data", new String[] { "data1", "data2", "data3", "data7", "data9" }, "raw_contact_id = ? AND mimetype = ?",
				new String[] { String.valueOf(rawId), StructuredName.CONTENT_ITEM_TYPE }, null, null, "_id");
		try {
			if (n.moveToFirst()) {
				name = n.getString(0);
				String given = n.getString(1), family = n.getString(2);
				alt = TextUtils.isEmpty(family) ? name : (TextUtils.isEmpty(given) ? family : family + ", " + given);
				phonetic = n.getString(3) == null && n.getString(4) == null ? null
						: ((n.getString(3) == null ? "" : n.getString(3)) + " " + (n.getString(4) == null ? "" : n.getString(4))).trim();
			}
		} finally {
			n.close();
		}
		// Nicknames are not in this chain, though Android's provider ranks a nickname above
		// organization, phone and e-mail.
		String[] fallbacks = { Organization.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE };
		for (int i = 0; TextUtils.isEmpty(name) && i < fallbacks.length; i++) {
			Cursor f = db.query("data", new String[] { "data1" }, "raw_contact_id = ? AND mimetype = ? AND data1 IS NOT NULL",
					new String[] { String.valueOf(rawId), fallbacks[i] }, null, null, "_id");
			try {
				if (f.moveToFirst()) {
					name = f.getString(0);
					alt = name;
				}
			} finally {
				f.close();
			}
		}
		ContentValues r = new ContentValues();
		r.put("display_name", name);
		r.put("display_name_alt", alt);
		r.put("phonetic_name", phonetic);
		db.update("raw_contacts", r, "_id = " + rawId, null);

		Long photoId = null;
		Cursor p = db.query("data", new String[] { "_id" }, "raw_contact_id = ? AND mimetype = ? AND data15 IS NOT NULL",
				new String[] { String.valueOf(rawId), Photo.CONTENT_ITEM_TYPE }, null, null, "_id");
		try {
			if (p.moveToFirst()) {
				photoId = p.getLong(0);
			}
		} finally {
			p.close();
		}
		ContentValues c = new ContentValues();
		c.put("photo_id", photoId);
		db.update("contacts", c, "name_raw_contact_id = " + rawId, null);
	}

	private static List<Long> rawIdsOfData(SQLiteDatabase db, String where, String[] args) {
		List<Long> ids = new ArrayList<Long>();
		Cursor c = db.query(true, "data", new String[] { "raw_contact_id" }, where, args, null, null, null, null);
		try {
			while (c.moveToNext()) {
				ids.add(c.getLong(0));
			}
		} finally {
			c.close();
		}
		return ids;
	}

	/** Copies the contact-level columns among the values onto the contacts rows. */
	private static int copyToContacts(SQLiteDatabase db, ContentValues values, String where, String[] args) {
		ContentValues c = new ContentValues();
		for (String key : new String[] { "starred", "custom_ringtone", "send_to_voicemail", "times_contacted", "last_time_contacted" }) {
			if (values.containsKey(key)) {
				c.put(key, values.getAsString(key));
			}
		}
		return c.size() == 0 ? 0 : db.update("contacts", c, where, args);
	}

	private void notifyContactsChanged() {
		getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		getContext().getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
		getContext().getContentResolver().notifyChange(ContactsContract.RawContacts.CONTENT_URI, null);
	}

	private static String filterOf(Uri uri) {
		List<String> segments = uri.getPathSegments();
		String last = segments.get(segments.size() - 1);
		return "filter".equals(last) ? "" : last;
	}

	private static String mimeIs(String mime) {
		return "mimetype = '" + mime + "'";
	}

	private static String join(String a, String b) {
		if (TextUtils.isEmpty(a)) {
			return b;
		}
		if (TextUtils.isEmpty(b)) {
			return a;
		}
		return "(" + a + ") AND (" + b + ")";
	}

	private static String[] concat(String[] a, String[] b) {
		if (b == null) {
			return a;
		}
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
