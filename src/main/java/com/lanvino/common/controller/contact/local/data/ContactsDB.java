/*
 * Stores per-contact softphone numbers, extensions and favourite flags in a local SQLite database
 * with three tables keyed by contact id. The constructor opens one writable connection that every
 * method shares until close(). Read methods open a cursor, copy rows into lists, strings or flags,
 * log any exception and return whatever was collected, closing the cursor in finally. Write
 * methods call insert, update or delete directly and report success as a boolean or count.
 * Softphone rows are handed out as ContactDataPhoneNumberPair objects whose phone id is the
 * negated row key.
 */
package com.lanvino.common.controller.contact.local.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lanvino.common.controller.contact.local.ContactDataPhoneNumberPair;
import com.lanvino.common.util.Log;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Owns the open database connection, so callers should call close() when finished; after that
 * every query or write on mSQLiteDatabase fails.
 */
public class ContactsDB implements Closeable {

	private static final String		TAG					= "ContactsDB";

	private static final String		DATABASE_NAME		= "Contacts.db";
	/**
	 * Opening a database stored with a lower version than this makes the helper run onUpgrade
	 * before the constructor returns.
	 */
	private static final int		DATABASE_VERSION	= 2;
	private ContactsDatabaseHelper 	mDatabaseHelper;
	/**
	 * Opened once in the constructor and reused by every method; none of them reopen it.
	 */
	private SQLiteDatabase			mSQLiteDatabase;

	public ContactsDB(Context context) {
		mDatabaseHelper = new ContactsDatabaseHelper(context);
		// Creating or upgrading the schema happens here, during construction, because
		// getWritableDatabase triggers onCreate or onUpgrade when needed.
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	@Override
	public void close() {
		// The isOpen check lets close() be called more than once without error.
		if( mSQLiteDatabase != null && mSQLiteDatabase.isOpen() )
			mSQLiteDatabase.close();
	}

	public int insertSoftphone(int contactId, String number) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactId);
		values.put("softphone_number", number);
		// No duplicate check is made, so the same number can be stored several times for one
		// contact; SQLiteDatabase.insert returns -1 on failure, which the cast keeps as -1.
		long id = mSQLiteDatabase.insert("Softphones", null, values);
		return (int) id;
	}

	/**
	 * Returns the ids of every contact holding this softphone number, ascending because the query
	 * orders by contact_id, with repeats kept if a number was stored twice; an empty list means no
	 * match or a logged exception.
	 */
	public ArrayList<Integer> getUserIdForSoftphone(String softphone) {
		final String[] columns = { "contact_id" };
		String selection = String.format("%s = ?", "softphone_number");
		String[] selectionArgs = { String.valueOf(softphone) };
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.query("Softphones", columns, selection, selectionArgs, null, null, "contact_id");
			// moveToFirst already places the cursor on the first row, so that row is read here
			// before the loop advances with moveToNext.
			if (cursor != null && cursor.moveToFirst() ) {
				int idIndex = cursor.getColumnIndex("contact_id");
				ids.add(cursor.getInt(idIndex));
				while(cursor.moveToNext()) {
					ids.add(cursor.getInt(idIndex));
				}
			}
		}
		catch( Exception e) {
			Log.fail(TAG, "DB exception", e);
		}
		finally {
			if( cursor != null )
				cursor.close();

		}
		return ids;
	}

    // get all softphones
    // the phone number id is the negated primary key of the softphone row
    public ArrayList<ContactDataPhoneNumberPair> getAllSoftphones() {
        // Lists every softphone row; the row key is fetched only to build the phone id below.
        final String[] columns = {"_id", "contact_id", "softphone_number"};
        ArrayList<ContactDataPhoneNumberPair> contactPair = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query("Softphones", columns, null, null, null, null, null);
            if (cursor != null) {
                int pkeyIndex = cursor.getColumnIndex("_id");
                int contactIdIndex = cursor.getColumnIndex("contact_id");
                int softphoneNumberIndex = cursor.getColumnIndex("softphone_number");

                // A fresh cursor sits before the first row, so moveToNext visits every row,
                // including the first.
                while( cursor.moveToNext() ) {
                    // Only the contact id comes from the row; the other two constructor arguments
                    // are fixed values.
                    ContactData contactData = new ContactData(cursor.getInt(contactIdIndex), -1, null);
                    // The phone id is 0 minus the row key, so row _id 7 becomes -7; the -999
                    // argument is a fixed value, not read from the table.
                    PhoneNumber phoneNumber = new PhoneNumber(PhoneNumber.EPhoneNumberType.ePhoneNumber, -999,
                            cursor.getString(softphoneNumberIndex), false, null, 0 - cursor.getLong(pkeyIndex));
                    contactPair.add( new ContactDataPhoneNumberPair(contactData, phoneNumber) );
                }
            }
        }
        catch( Exception e) {
            Log.fail(TAG, "DB exception", e);
        }
        finally {
            if( cursor != null )
                cursor.close();
        }
        return contactPair;
    }

    // get softphones for user, ordered by number, skipping repeated numbers
    public ArrayList<ContactDataPhoneNumberPair> getAllSoftphonesForUser(int contactId) {
        ArrayList<ContactDataPhoneNumberPair> contactPair = new ArrayList<>();

        final String[] columns = {"_id", "contact_id", "softphone_number"};
        String selection = String.format("%s = ?", "contact_id");
        String[] selectionArgs = { String.valueOf(contactId) };
        Cursor cursor = null;
        try {
            // Ordering by softphone_number puts equal numbers next to each other, so comparing
            // each row with the previous kept number is enough to drop repeats.
            cursor = mSQLiteDatabase.query("Softphones", columns, selection, selectionArgs, null, null, "softphone_number");
            if (cursor != null) {
                int pkeyIndex = cursor.getColumnIndex("_id");
                int contactIdIndex = cursor.getColumnIndex("contact_id");
                int softphoneNumberIndex = cursor.getColumnIndex("softphone_number");
                // Holds the last number that was turned into a pair; each row is compared against
                // it.
                String lastSoftphone = "";
                while( cursor.moveToNext() ) {
                    String softphoneNumber = cursor.getString(softphoneNumberIndex);
                    // Rows with a null number are skipped. With rows "100", "100", "200" for this
                    // contact, two pairs result, and the first "100" row supplies the negated key.
                    if( softphoneNumber != null && !softphoneNumber.equals(lastSoftphone) ) {
                        ContactData contactData = new ContactData(cursor.getInt(contactIdIndex), -1, null);
                        PhoneNumber phoneNumber = new PhoneNumber(PhoneNumber.EPhoneNumberType.ePhoneNumber, -999,
                                softphoneNumber, false, null, 0 - cursor.getLong(pkeyIndex));
                        contactPair.add( new ContactDataPhoneNumberPair(contactData, phoneNumber) );
                        lastSoftphone = softphoneNumber;
                    }
                }
            }
        }
        catch( Exception e) {
            Log.fail(TAG, "DB exception", e);
        }
        finally {
            if( cursor != null )
                cursor.close();
        }
        return contactPair;
    }

    public boolean deleteAllSoftphonesForUser(int contactId) {
        String selection = String.format("%s = ?", "contact_id");
        // Removes every softphone row of the contact.
        int rows = mSQLiteDatabase.delete("Softphones", selection, new String[] { String.valueOf(contactId) } );
        // False when the contact had no softphone rows.
        return rows>0;
    }

    /**
     * Builds a comma-separated list of contacts that have a softphone or an extension: softphone
     * contacts first in ascending order, then extension-only contacts in ascending order. Example:
     * Softphones contact ids 3, 3, 5 and Extensions ids 2, 5 give "3,5,2".
     */
    public String getUserIdsWithSoftphones() {
        Cursor cursor = null;
        ArrayList<Integer> ids = new ArrayList<Integer>();
        StringBuilder sb = new StringBuilder();

        final String[] softphoneColumns = {"contact_id"};
        // Skips consecutive equal ids, which works because both queries order by contact_id; the
        // value carries into the second loop.
        int lastCid = -1;
        try {
            cursor = mSQLiteDatabase.query("Softphones", softphoneColumns, null, null, null, null, "contact_id");
            if (cursor != null) {
                int contactIdIndex = cursor.getColumnIndex("contact_id");

                while( cursor.moveToNext() ) {
                    int cid = cursor.getInt(contactIdIndex);
                    if( cid != lastCid ) {
                        sb.append(cid).append(",");
                        // Remembers which contacts came from Softphones so the Extensions pass can
                        // leave them out.
                        ids.add(cid);
                        lastCid = cid;
                    }
                }
            }
        }
        catch( Exception e) {
            Log.fail(TAG, "DB exception", e);
        }
        finally {
            if( cursor != null )
                cursor.close();

        }

        final String[] extensionColumns = {"contact_id"};

        try {
            // Reuses the same cursor variable; the first cursor was already closed in the finally
            // block above.
            cursor = mSQLiteDatabase.query("Extensions", extensionColumns, null, null, null, null, "contact_id");
            if (cursor != null) {
                int contactIdIndex = cursor.getColumnIndex("contact_id");

                while( cursor.moveToNext() ) {
                    int cid = cursor.getInt(contactIdIndex);
                    // If lastCid still holds the last softphone id and the first extension row has
                    // that id, the row is skipped here, which changes nothing because that id is
                    // already in ids.
                    if( cid != lastCid ) {
                        // ArrayList.contains scans the whole list, so this pass costs time
                        // proportional to both tables' sizes.
                        if( !ids.contains(cid) )
                            sb.append(cid).append(",");
                        lastCid = cid;
                    }
                }
            }
        }
        catch( Exception e) {
            Log.fail(TAG, "DB exception", e);
        }
        finally {
            if( cursor != null )
                cursor.close();
        }

        // Drops the trailing comma left by the append calls; with no rows in either table the
        // result is an empty string.
        if( sb.length()>0 )
            return(sb.substring(0, sb.length()-1));
        else
            return("");
    }

    //------------------ EXTENSIONS

    public class Extension
    {
        /**
         * Row key (_id) of the Extensions row; updateExtension uses it to pick the row to rewrite.
         */
        public int id;
        public int contactId;
        public String accId;
        public String number;
        public String domain;

        Extension(int id, int contactId, String accId, String number, String domain){
            this.id = id;
            this.contactId = contactId;
            this.accId = accId;
            this.number = number;
            this.domain = domain;
        }

        /**
         * Treats a non-positive id or contact id, or any null or empty text field, as empty;
         * updateExtension refuses such objects.
         */
        boolean hasEmptyField(){
            return id <= 0 || contactId <= 0 || TextUtils.isEmpty(accId) || TextUtils.isEmpty(number) || TextUtils.isEmpty(domain);
        }

        @Override
        public String toString(){
            return "cid: " + contactId + " accId:" + accId + " number:" + number + " domain:" + domain;
        }
    }

    /**
     * One of only two synchronized methods, so it excludes getAllExtensionsData on the same
     * instance but not the other methods.
     */
    public synchronized ArrayList<String>getExtensions(String accId, String domain){
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] selectionArgs = {accId, domain};
            cursor = mSQLiteDatabase.query("Extensions", new String[] { "extension_number" }, "account_id = ? AND extension_domain = ?", selectionArgs, null, null, null );
            if (cursor != null) {
                int extIndex = cursor.getColumnIndex("extension_number");
                while(cursor.moveToNext()) {
                    // Each entry is "number@domain". The domain is the argument, which equals the
                    // stored column because the selection filters on it; with number "201" and
                    // domain "pbx", the entry is "201@pbx".
                    ids.add(cursor.getString(extIndex) + "@" + domain);
                }
            }
        }
        catch( Exception e) {
            Log.fail(TAG, "DB exception", e);
        }
        finally {
            if( cursor != null )
                cursor.close();
        }
        return ids;
    }

    public synchronized ArrayList<Extension> getAllExtensionsData() {
        ArrayList<Extension> extensionList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // A null column array selects all columns of Extensions.
            cursor = mSQLiteDatabase.query("Extensions", null, null, null, null, null, null);
            if( cursor != null ) {
                int pkeyIndex = cursor.getColumnIndex("_id");
                int contactIdIndex = cursor.getColumnIndex("contact_id");
                int accountIdIndex = cursor.getColumnIndex("account_id");
                int extensionNumberIndex = cursor.getColumnIndex("extension_number");
                int extensionDomainIndex = cursor.getColumnIndex("extension_domain");

                // The Extension objects share no state with the database; changes must go back
                // through updateExtension.
                while( cursor.moveToNext() ) {
                    Extension extension = new Extension(
                            cursor.getInt(pkeyIndex),
                            cursor.getInt(contactIdIndex),
                            cursor.getString(accountIdIndex),
                            cursor.getString(extensionNumberIndex),
                            cursor.getString(extensionDomainIndex) );
                    extensionList.add(extension);
                }
            }
        }
        catch( Exception e) {
            Log.fail(TAG, "DB exception", e);
        }
        finally {
            if( cursor != null )
                cursor.close();
        }
        return extensionList;
    }

    /**
     * Moves every extension from one account id to another and returns the number of rows changed.
     */
    public int replaceExtensionsAccId(String oldAccId, String newAccId) {
        int extNum = 0;
        // Returns 0 without touching the database when either id is null or empty.
        if (!TextUtils.isEmpty(oldAccId) && !TextUtils.isEmpty(newAccId)) {
            ContentValues values = new ContentValues();
            values.put("account_id", newAccId);

            String[] selectionArgs = new String[]{oldAccId};

            extNum = mSQLiteDatabase.update("Extensions", values, "account_id = ?", selectionArgs);
        }
        return extNum;
    }

    /**
     * Rewrites all four data columns of the row whose _id matches extension.id.
     */
    public boolean updateExtension(Extension extension){
        boolean ok = false;
        // An object that fails hasEmptyField never reaches the database, and the method returns
        // false.
        if( !extension.hasEmptyField()) {

            ContentValues values = new ContentValues();
            values.put("contact_id", extension.contactId);
            values.put("account_id", extension.accId);
            values.put("extension_number", extension.number);
            values.put("extension_domain", extension.domain);

            String selection = "_id = ?";
            String[] selectionArgs = {String.valueOf(extension.id)};

            // update returns the number of affected rows, so an id with no matching row yields
            // false.
            int rows = mSQLiteDatabase.update("Extensions", values, selection, selectionArgs);
            ok = rows > 0;
        }
        return ok;
    }

    public boolean hasExtensionsWithUnknownAcc(String domain){
        boolean hasExtensions = false;
        Cursor cursor = null;
        try {
            // Counts the rows of the given domain whose account_id is the literal "unknownAcc";
            // false on no rows or on a logged exception.
            cursor = mSQLiteDatabase.rawQuery("SELECT COUNT(*) FROM Extensions WHERE account_id = ? AND extension_domain = ?", new String[]{"unknownAcc", domain});
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                hasExtensions = count > 0;
            }
        }
        catch( Exception e) {
            Log.fail(TAG, "DB exception", e);
        }finally {
            if( cursor != null )
                cursor.close();
        }

        return hasExtensions;
    }

    /**
     * Inserts the contact's extension, or overwrites it when one exists, so this path keeps at
     * most one extension per contact. Returns true when a row was inserted or updated.
     */
    public boolean insertExtension(int contactId, String value, String extDomain, String accId) {
        boolean extInserted = false;
        int extId = -1;
        ContentValues values = new ContentValues();
        values.put("contact_id", contactId);
        values.put("extension_number", value);
        values.put("extension_domain", extDomain);
        values.put("account_id", accId);

        // getExtensionForUser must run first to pick insert or update; a stored row whose
        // extension_number is null or empty counts as absent here, so a new row is added beside
        // it.
        if( TextUtils.isEmpty(getExtensionForUser(contactId)) )
            extId = (int)mSQLiteDatabase.insert("Extensions", null, values);
        else    // update the user's existing extension
        {
            String selection = String.format("%s = ?", "contact_id");
            String[] selectionArgs = { String.valueOf(contactId) };
            // In this branch extId holds the number of updated rows, not a row id; for example,
            // one matching row gives 1, so the success check below still passes.
            extId = mSQLiteDatabase.update("Extensions", values, selection, selectionArgs );
        }
        // Insert failure gives -1 and an update that matches nothing gives 0, so both yield false.
        extInserted = extId > 0;
        return extInserted;
    }

    /**
     * Returns the extension_number of the first matching row, or null when the contact has none or
     * an exception was logged; with no ordering given, the row chosen among several is whatever
     * SQLite returns first.
     */
    public String getExtensionForUser(int contactId) {
        String extension = null;
        final String[] columns = {"extension_number"};
        String selection = String.format("%s = ?", "contact_id");
        String[] selectionArgs = { String.valueOf(contactId) };
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query("Extensions", columns, selection, selectionArgs, null, null, null );
            if (cursor != null && cursor.moveToFirst() ) {
                int extIndex = cursor.getColumnIndex("extension_number");
                extension = cursor.getString(extIndex);
            }
        }
        catch( Exception e) {
            Log.fail(TAG, "DB exception", e);
        }
        finally {
            if( cursor != null )
                cursor.close();
        }
        return extension;
    }

    /**
     * Same lookup as getExtensionForUser but reads extension_domain.
     */
    public String getDomainForUser(int contactId) {
        String extension = null;
        final String[] columns = {"extension_domain"};
        String selection = String.format("%s = ?", "contact_id");
        String[] selectionArgs = { String.valueOf(contactId) };
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query("Extensions", columns, selection, selectionArgs, null, null, null );
            if (cursor != null && cursor.moveToFirst() ) {
                int domIndex = cursor.getColumnIndex("extension_domain");
                extension = cursor.getString(domIndex);
            }
        }
        catch( Exception e) {
            Log.fail(TAG, "DB exception", e);
        }
        finally {
            if( cursor != null )
                cursor.close();
        }
        return extension;
    }

    public String getExtensionWithDomainForUser(int contactId) {
        String extension = null;
        final String[] columns = {"extension_number", "extension_domain"};
        String selection = String.format("%s = ?", "contact_id");
        String[] selectionArgs = { String.valueOf(contactId) };
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query("Extensions", columns, selection, selectionArgs, null, null, null );
            if (cursor != null && cursor.moveToFirst() ) {
                int extIndex = cursor.getColumnIndex("extension_number");
                int domIndex = cursor.getColumnIndex("extension_domain");
                // String.format writes a null column as the text "null", so a row missing its
                // domain yields "201@null".
                extension = String.format("%s@%s", cursor.getString(extIndex), cursor.getString(domIndex));
            }
        }
        catch( Exception e) {
            Log.fail(TAG, "DB exception", e);
        }
        finally {
            if( cursor != null )
                cursor.close();
        }
        return extension;
    }

    /**
     * Returns the account_id of the contact's first extension row, or null when there is none.
     */
    public String getAccountForUser(int contactId) {
        String account = null;
        final String[] columns = {"account_id"};
        String selection = String.format("%s = ?", "contact_id");
        String[] selectionArgs = { String.valueOf(contactId) };
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query("Extensions", columns, selection, selectionArgs, null, null, null );
            if (cursor != null && cursor.moveToFirst() ) {
                int accountIndex = cursor.getColumnIndex("account_id");
                account = cursor.getString(accountIndex);
            }
        }
        catch( Exception e) {
            Log.fail(TAG, "DB exception", e);
        }
        finally {
            if( cursor != null )
                cursor.close();
        }
        return account;
    }

    public boolean deleteExtension(int contactId) {
        String selection = String.format("%s = ?", "contact_id");
        // Deletes every extension row of the contact; true when at least one was removed.
        int rows = mSQLiteDatabase.delete("Extensions", selection, new String[]{String.valueOf(contactId)});
        return rows > 0;
    }

    //-------- FAVOURITES

    public boolean insertFavourite(int contactId, boolean favourite) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contactId);
        values.put("favourite", favourite ? 1 : 0);
        // No existing-row check is made, so repeated calls add more Favourites rows for one
        // contact; getFavouriteForUser reads only the first.
        int rowId = (int) mSQLiteDatabase.insert("Favourites", null, values);
        return rowId > 0;
    }

    public boolean getFavouriteForUser(int contactId) {
        boolean favourite = false;
        final String[] columns = {"favourite"};
        String selection = String.format("%s = ?", "contact_id");
        String[] selectionArgs = { String.valueOf(contactId) };
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query("Favourites", columns, selection, selectionArgs, null, null, null );
            if (cursor != null && cursor.moveToFirst() ) {
                int favIndex = cursor.getColumnIndex("favourite");
                // The flag is stored as 1 or 0 by insertFavourite; any value other than 1 reads as
                // false, as does a missing row.
                favourite = cursor.getInt(favIndex) == 1;
            }
        }
        catch( Exception e) {
            Log.fail(TAG, "DB exception", e);
        }
        finally {
            if( cursor != null )
                cursor.close();
        }
        return favourite;
    }

    public boolean deleteFavouriteForUser(int contactId) {
        String selection = String.format("%s = ?", "contact_id");
        // Removes all favourite rows of the contact; true when any were deleted.
        int rows = mSQLiteDatabase.delete("Favourites", selection, new String[] { String.valueOf(contactId) } );
        return rows>0;
    }

	/**
	 * Creates or upgrades the schema when ContactsDB asks for a writable database.
	 */
	private static class ContactsDatabaseHelper extends SQLiteOpenHelper {

		public ContactsDatabaseHelper(Context context) {
			// The null argument selects the default cursor factory; DATABASE_VERSION decides
			// whether onUpgrade runs.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet, and builds all three tables at
			// the current version.
			Log.d(TAG, "Creating database " + db.getPath());
			// contact_id carries no unique constraint in any table, so one contact may own several
			// rows in each.
			db.execSQL("create table Softphones (_id integer primary key autoincrement,contact_id integer not null,softphone_number text);");
			db.execSQL("create table Extensions (_id integer primary key autoincrement,contact_id integer not null,extension_number text,extension_domain text,account_id text);");
			db.execSQL("create table Favourites (_id integer primary key autoincrement,contact_id integer not null,favourite integer);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d(TAG, "Upgrading database " + db.getPath() + " from version:" + oldVersion + " to version:"+newVersion);
			// The upgrade step only adds the Favourites table; Softphones and Extensions are left
			// as they are.
			db.execSQL("create table Favourites (_id integer primary key autoincrement,contact_id integer not null,favourite integer);");
		}
	}
}
