/*
 * Keeps analytics counters and call records in a local SQLite database through one shared helper
 * instance. getInstance creates that instance lazily from the controller's context.
 * destroyInstance closes it and drops it, so the next getInstance builds a new one. Four tables
 * hold named misc values, users, per-account counters keyed by account id and user name, and
 * per-call rows. Account nicks such as acc_3 are mapped to numeric ids before account or call rows
 * are read or written. Counters are stored as text and incremented by reading, parsing, adding one
 * and writing back.
 */
package com.lanvino.common.controller.analytics.generic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.lanvino.common.controller.IController;

import java.util.ArrayList;

public class AnalyticsDatabaseHelper extends SQLiteOpenHelper {
	private final static String DB_NAME = "analytics_new.db";
	/**
	 * SQLiteOpenHelper compares this with the stored version; raising it triggers onUpgrade, which
	 * here only logs and leaves the tables as they are.
	 */
	private final static int DB_VERSION = 1;

	private final static String TABLE_MISC = "miscData";
	private final static String TABLE_USER = "user";
	private final static String TABLE_ACCOUNT = "account";
	private final static String TABLE_CALL = "call";

	/**
	 * Run at the end of onCreate, after the tables exist; the index serves the name lookups in the
	 * misc get and set methods.
	 */
	private final static String[] DB_INDEXES = {
		"create index if not exists idx_Misc_Name on " + TABLE_MISC + "(name)",
	};
	
	private static AnalyticsDatabaseHelper instance;

	private AnalyticsDatabaseHelper (Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		
	}

	/**
	 * The argument is used only on the first call; later calls return the existing helper, which
	 * keeps the first controller's context.
	 */
	public static AnalyticsDatabaseHelper getInstance(IController mCtrl) {
		if(null == instance) {
			instance = new AnalyticsDatabaseHelper(mCtrl.getContext());
		}
		return instance;
	}
	
	public static void destroyInstance() {
		if(null != instance) {
			instance.closeDB();
			instance = null;
		}
	}
	
	/**
	 * getReadableDatabase returns the helper's connection, opening it if needed; closing it here
	 * means a later get call opens a fresh one.
	 */
	private void closeDB() {
		SQLiteDatabase db = getReadableDatabase();
		if(null != db && db.isOpen()) {
			db.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database file has no schema yet, and "if not
		// exists" keeps each statement harmless if a table is already there.
		db.execSQL("create table if not exists " + TABLE_MISC + "(id integer primary key autoincrement, " +
			"name text not null, value text not null)");
		db.execSQL("create table if not exists " + TABLE_USER + "(userName text primary key not null)");
		// Account rows are unique per (accountId, userName) pair, so the same numeric id can exist
		// under several users; the three counters are text columns holding decimal strings.
		db.execSQL("create table if not exists " + TABLE_ACCOUNT + "(accountId integer not null, " +
			"userName not null references " + TABLE_USER + "(userName), " +
			"failedRegistrations text, outgoingIms text, incomingIms text, primary key(accountId, userName))");
		// Call rows get their own autoincrement id, which getCallDO looks up; all other columns
		// are text and are filled from the field names of the object passed to insertCall.
		db.execSQL("create table if not exists " + TABLE_CALL + "(id integer primary key autoincrement, " +
			"accountId integer references " + TABLE_ACCOUNT + "(accountId), " +
			"userName text references " + TABLE_ACCOUNT + "(username), callId text, callStart text, callDuration text, " +
			"incoming text, callSuccessful text, failedDialedCallReason text, numDigitsDialed text, callTransfer text, " +
			"localConference text, maxConferenceParticipants text, videoConference text, audioInCodec text, " +
			"audioOutCodec text, recordedCall text, usbDevice text, bluetoothDevice text, videoOutDevice text, " +
			"videoOutCodec text, videoOutLayout text, videoOutWidth text, videoOutHeight text, videoInCodec text, " +
			"videoInLayout text, videoInWidth text, videoInHeight text, oneWayAudio text, poorNetworkQualityIndicated text, " +
			"dataNetworkType text, networkIpChange text, vqmReport text, mediaEncryption text)");

		for(String sqlStatement : DB_INDEXES) {
			db.execSQL(sqlStatement);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("AnalyticsDatabaseHelper", "Upgrading database from version " + oldVersion + " to " + newVersion);
	}

	/**
	 * Returns the named column of the first matching row, or "" when nothing matches or the value
	 * is null; if the query throws, the returned string is "error - " followed by the exception
	 * message.
	 */
	public String getValueFromDB(final String table, final String columnName, final String selection, final String[] selectionArgs) {
		String result = null;
		final SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		final String[] projection = new String[]{columnName};
		try {
			cursor = db.query(table, projection, selection, selectionArgs, null, null, null);
			if(null != cursor && cursor.moveToFirst()) {
				// The projection holds only columnName, so getColumnIndex finds it.
				result = cursor.getString(cursor.getColumnIndex(columnName));
			}
			closeCursor(cursor);
		} catch (Exception e) {
			Log.e("AnalyticsDatabaseHelper", "getValueFromDB error - table=" + table + " columnName=" + columnName + " selection=" + selection + " " + e.getMessage());
			result = "error - " + e.getMessage();;
		}
		return null == result ? "" : result;
	}

	//---- MISC ----
	public String getMiscDataValue(String name) {
		// A missing name gives "", never null, which incMiscDataValue treats as a fresh counter.
		final SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		String result = null;
		cursor = db.query(TABLE_MISC, new String[]{"value"}, "name = ?", new String[]{name}, null, null, null);
		if(null != cursor && cursor.moveToFirst()) {
			result = cursor.getString(cursor.getColumnIndex("value"));
		}
		closeCursor(cursor);

		return null == result ? "" : result;
	}

	/**
	 * Works as an upsert: it updates every row with this name, and only when none matched does it
	 * insert a new one; false comes back only if that insert fails. Example: ("x","5") inserts the
	 * first time, then ("x","6") updates in place.
	 */
	public boolean setMiscDataValue(String name, String value) {
		final SQLiteDatabase db = getWritableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put("value", value);
		if(db.update(TABLE_MISC, cv, "name = ?", new String[]{name}) == 0) {
			cv.put("name", name);
			return db.insert(TABLE_MISC, null, cv) != -1L;
		}
		return true;
	}
	
	public boolean incMiscDataValue(String name) {
		final String value = getMiscDataValue(name);
		// Example: a stored "7" becomes "8"; an absent name ("") or a value such as "-3" or "abc"
		// fails the checks and restarts at "1"; a digits-only value beyond int range makes
		// parseInt throw.
		final String newVal = String.valueOf(
						(TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) ? 1 : Integer.parseInt(value) + 1);
		return setMiscDataValue(name, newVal);
	}

	//---- ACCOUNT ----
	public ArrayList<String> getAllAccountsNicks4User(String userName) {
		// Builds nicks such as acc_3 from the numeric accountId of each of the user's account
		// rows; an empty user name gives an empty list, never null.
		ArrayList<String> result = null;
		if(TextUtils.isEmpty(userName)) {
			Log.e("AnalyticsDatabaseHelper", "getAllAccountsNicks4User error - userName is null or empty");
			result = new ArrayList<String>();
		} else {
			final SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = null;
			final String[] projection = new String[]{"accountId"};
			cursor = db.query(TABLE_ACCOUNT, projection, "userName = ?", new String[]{userName}, null, null, null);

			result = new ArrayList<String>();
			if(null != cursor && cursor.moveToFirst()) {
				do {
					result.add("acc_" + cursor.getString(cursor.getColumnIndex(projection[0])));

				} while(cursor.moveToNext());
			}
			closeCursor(cursor);
		}

		return result;
	}

	public AnalyticsDO getAccountDO(String accNick, String userName) {
		// Creating the row first means a valid nick and user name yield a row whose counters start
		// at 0; null is returned when no row matches, for example when an empty nick or user name
		// made the insert refuse.
		insertUserAccountIfNotExist(accNick, userName);
		// A non-empty nick that is neither digits nor acc_-prefixed maps to -1, both here and in
		// the insert above, so the row with accountId -1 is used.
		final int accId = getAccountId(accNick);

		final SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		AnalyticsDO resultDO = null;
		cursor = db.query(TABLE_ACCOUNT, null, "accountId = ? AND userName = ?", new String[] { String.valueOf(accId), userName }, null, null, null);
		resultDO = getDOFromCursor(cursor);
		closeCursor(cursor);

		return resultDO;
	}

	public boolean insertUserAccountIfNotExist(String accNick, String userName) {
		// Returns true when the row already exists or was inserted, and false on empty input or a
		// failed insert; new rows start with all three counters at 0.
		boolean result = false;
		if(!printAccountError(accNick, userName, "insertUserAccountIfNotExist")) {
			final SQLiteDatabase db = getWritableDatabase();
			final int accId = getAccountId(accNick);
			Cursor cursor = null;

			cursor = db.query(TABLE_ACCOUNT, new String[]{"accountId", "userName"},
				"accountId = ? and userName = ?", new String[]{String.valueOf(accId), userName}, null, null, null);

			// A count of zero means no row exists yet for this (id, user) pair.
			if(null != cursor && cursor.getCount() <= 0) {
				final ContentValues cv = new ContentValues();
				cv.put("accountId", accId);
				cv.put("userName", userName);
				cv.put("failedRegistrations", 0);
				cv.put("outgoingIms", 0);
				cv.put("incomingIms", 0);
				result = db.insert(TABLE_ACCOUNT, null, cv) > -1;
			} else {
				result = true;
			}
			closeCursor(cursor);
		}
		return result;
	}

	private boolean updateUserAccount(String accNick, String userName, String failedRegs, String outgoingIms, String incomingIms) {
		// A null counter argument leaves that column unchanged, so each caller passes only the one
		// counter it changes.
		boolean result = false;
		if(!printAccountError(accNick, userName, "updateUserAccount")) {
			final SQLiteDatabase db = getWritableDatabase();

			final ContentValues cv = new ContentValues();
			if(null != failedRegs) {
				cv.put("failedRegistrations", failedRegs);
			}
			if(null != outgoingIms) {
				cv.put("outgoingIms", outgoingIms);
			}
			if(null != incomingIms) {
				cv.put("incomingIms", incomingIms);
			}
			final int accId = getAccountId(accNick);
			// When no row matched, the same values plus the key columns are inserted, so a missing
			// account is created with only the given counters set.
			if(db.update(TABLE_ACCOUNT, cv, "accountId = ? and userName = ?", new String[]{String.valueOf(accId), userName}) == 0) {
				cv.put("accountId", accId);
				cv.put("userName", userName);
				result = db.insert(TABLE_ACCOUNT, null, cv) > -1;
			} else {
				result = true;
			}
		}
		return result;
	}

	public boolean deleteUserAccount(String accNick, String userName) {
		// Returns true only if an account row was actually removed; an empty nick or user name
		// deletes nothing.
		boolean result = false;
		if(!printAccountError(accNick, userName, "deleteUserAccount")) {
			final SQLiteDatabase db = getWritableDatabase();

			final String[] whereArgs = new String[]{String.valueOf(getAccountId(accNick)), userName};
			// The account's call rows are removed first, because they refer to the account being
			// deleted.
			db.delete(TABLE_CALL, "accountId = ? and userName = ?", whereArgs);
			result = db.delete(TABLE_ACCOUNT, "accountId = ? and userName = ?", whereArgs) > 0;
		}
		return result;
	}

	public boolean incAccountFailedRegs(String accNick, String userName) {
		return incAccountSpecField(accNick, userName, "failedRegistrations");
	}

	public boolean incAccountOutgoingIMs(String accNick, String userName) {
		return incAccountSpecField(accNick, userName, "outgoingIms");
	}

	public boolean incAccountIncomingIMs(String accNick, String userName) {
		return incAccountSpecField(accNick, userName, "incomingIms");
	}

	private boolean incAccountSpecField(String accNick, String userName, String fieldName) {
		boolean result;
		// getAccountDO creates the account row if needed, so a valid key normally has a row to
		// increment.
		final AnalyticsDO currentAccDO = getAccountDO(accNick, userName);
		if(null == currentAccDO) {
			result = false;
		} else {
			final String value = currentAccDO.getValue(fieldName);
			// Example: outgoingIms "4" becomes "5"; an empty or non-numeric value restarts at "1".
			final String newVal = String.valueOf(
				(TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) ? 1 : Integer.parseInt(value) + 1);
			if(TextUtils.equals(fieldName, "failedRegistrations")) {
				result = updateUserAccount(accNick, userName, newVal, null, null);
			} else if(TextUtils.equals(fieldName, "outgoingIms")) {
				result = updateUserAccount(accNick, userName, null, newVal, null);
			} else if(TextUtils.equals(fieldName, "incomingIms")) {
				result = updateUserAccount(accNick, userName, null, null, newVal);
			} else {
				result = false;
			}
		}
		return result;
	}

	// accepts either a plain numeric id or an "acc_"-prefixed account nick
	private int getAccountId(String accNick) {
		int result;
		// Examples: "12" gives 12, "acc_7" gives 7, and "" or "foo" gives -1.
		if(TextUtils.isEmpty(accNick)) {
			result = -1;
		} else if(TextUtils.isDigitsOnly(accNick)) {
			result = Integer.parseInt(accNick);
		} else if(!accNick.startsWith("acc_")) {
			result = -1;
		} else {
			// A suffix that is not a number, as in "acc_x" or a bare "acc_", makes parseInt throw
			// NumberFormatException.
			result = Integer.parseInt(accNick.substring("acc_".length()));
		}
		return result;
	}

	//---- CALL ----
	public ArrayList<AnalyticsDO> getCallsBasic4User(String userName, Integer limit) {
		// Returns a short projection of the user's call rows, with no ordering requested; an empty
		// user name gives an empty list.
		ArrayList<AnalyticsDO> result = null;
		if(TextUtils.isEmpty(userName)) {
			Log.e("AnalyticsDatabaseHelper", "getCallsBasic4User error, userName is null/empty");
			result = new ArrayList<AnalyticsDO>();
		} else {
			final SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = null;

			final String[] projection = new String[] { "id", "accountId", "userName", "videoOutCodec", "videoInCodec", "vqmReport" };
			final String[] whereArgs = new String[] { userName };
			// A non-null limit becomes the SQL LIMIT clause, so for example 10 returns at most ten
			// rows; null returns all of them.
			cursor = db.query(TABLE_CALL, projection, "username = ?", whereArgs, null, null, null,
							limit != null ? String.valueOf(limit) : null);

			result = new ArrayList<AnalyticsDO>();
			if(null != cursor && cursor.moveToFirst()) {
				do {
					// The cursor is already positioned, so getDOFromCursor copies the current row
					// without moving it.
					result.add(getDOFromCursor(cursor));
				} while(cursor.moveToNext());
			}
			closeCursor(cursor);
		}
		return result;
	}

	public AnalyticsDO getCallDO(String callId) {
		// Matches the table's autoincrement id column, not the callId column; returns null when no
		// row matches.
		final SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		cursor = db.query(TABLE_CALL, null, "id = ?", new String[]{callId}, null, null, null);
		AnalyticsDO resultDO = getDOFromCursor(cursor);
		closeCursor(cursor);

		return resultDO;
	}

	public boolean insertCall(AnalyticsDO callDO) {
		boolean result;
		// Both accountId and userName must be present, because they key the account row created
		// below.
		if(null == callDO || TextUtils.isEmpty(callDO.getValue("accountId")) || TextUtils.isEmpty(callDO.getValue("userName"))) {
			Log.e("AnalyticsDatabaseHelper", "insertCall error - callDO is null or no accountId or userName in callDO");
			result = false;
		} else {
			String accNick = callDO.getValue("accountId");
			// The numeric id is written back into callDO itself, so the caller's object changes
			// from "acc_7" to "7".
			if(accNick.startsWith("acc_")) {
				accNick = String.valueOf(getAccountId(accNick));
				callDO.setValue("accountId", accNick);
			}

			final String userName = callDO.getValue("userName");

			final SQLiteDatabase db = getWritableDatabase();
			// Ensures the referenced account row exists before the call row is added.
			insertUserAccountIfNotExist(accNick, userName);

			final ContentValues cv = new ContentValues();
			// Every field name in callDO becomes a column name, so a name that is not a call table
			// column makes the insert fail and return false.
			for(String name : callDO.getFields()) {
				cv.put(name, callDO.getValue(name));
			}
			result = db.insert(TABLE_CALL, null, cv) > -1L;
		}
		return result;
	}

	public void resetUserAccData(String userName) {
		// Sets all three counters back to "0" for every account of the user, while the call rows
		// are kept.
		if(TextUtils.isEmpty(userName)) {
			Log.e("AnalyticsDatabaseHelper", "resetAllUserData error - invalid userName");
		} else {
			final SQLiteDatabase db = getReadableDatabase();
			final ContentValues cv = new ContentValues();
			cv.put("failedRegistrations", "0");
			cv.put("outgoingIms", "0");
			cv.put("incomingIms", "0");
			db.update(TABLE_ACCOUNT, cv, "userName = ?", new String[]{userName});
		}
	}

	public void deleteAllUserCalls(String userName) {
		// Removes the user's call rows across all accounts; account counters are left untouched.
		if(TextUtils.isEmpty(userName)) {
			Log.e("AnalyticsDatabaseHelper", "deleteAllUserCalls error - invalid userName");
		} else {
			getWritableDatabase().delete(TABLE_CALL, "userName = ?", new String[]{userName});
		}
	}

	//---- COMMON ----
	private boolean printAccountError(String accNick, String userName, String functionName) {
		// Returns true after logging when either key is empty, so callers go on only when it
		// returns false.
		boolean result = false;
		if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(accNick)) {
			result = true;
			Log.e("AnalyticsDatabaseHelper",  functionName + " error, invalid userName or accNick");
		}
		return result;
	}

	private AnalyticsDO getDOFromCursor(Cursor cursor) {
		// Uses the cursor's current row if it is already positioned, otherwise moves to the first;
		// a null or empty cursor gives null. Every column, including the key columns, is copied as
		// a string under its column name.
		AnalyticsDO resultDO = null;
		if(null != cursor && (cursor.getPosition() != -1 || cursor.moveToFirst())) {
			resultDO = new AnalyticsDO();
			for(int i = 0; i < cursor.getColumnCount(); ++i) {
				resultDO.setValue(cursor.getColumnName(i), cursor.getString(i));
			}
		}
		return resultDO;
	}

	private void closeCursor(Cursor cursor) {
		// Null-safe, and skips cursors that are already closed.
		if(null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
