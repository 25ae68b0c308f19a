/*
 * Maps a call log cursor row onto a CallLogDataObject, reading each column by name so that a
 * cursor with a narrower projection still works. A column that is absent reads as null for text
 * and 0 for numbers. DesiredColumns is the projection to pass to CallLogDBHelper.query so that
 * every field is filled. The position overload moves the cursor and then hands over to the
 * current-row overload.
 */
package com.lanvino.common.controller.commlog.db;

import android.database.Cursor;

import com.lanvino.common.controller.commlog.CallLogDataObject;

/**
 * Turns rows of the call log store into CallLogDataObjects.
 */
public final class LocalCallLogConversion {

	/**
	 * The columns a CallLogDataObject is made from.
	 */
	public static final String[] DesiredColumns = new String[] {
		CallLogColumns.ID,
		CallLogColumns.NUMBER,
		CallLogColumns.CONTACT_ID,
		CallLogColumns.NAME,
		CallLogColumns.ACCOUNT,
		CallLogColumns.NUMBER_TYPE,
		CallLogColumns.DATE_TIME,
		CallLogColumns.ACTION,
		CallLogColumns.CALL_STATUS,
		CallLogColumns.TRANSFER,
		CallLogColumns.DURATION,
		CallLogColumns.RECORDING_FILE,
		CallLogColumns.FORWARDED_TO,
		CallLogColumns.ACCOUNT_DOMAIN,
		CallLogColumns.ACCOUNT_USERNAME,
		CallLogColumns.REMOTE_HOST,
		CallLogColumns.USER,
		CallLogColumns.REMOTE_NAME
	};

	private LocalCallLogConversion() {
	}

	/**
	 * The row at aPosition, or null when there is no cursor or no such row.
	 */
	public static CallLogDataObject getDataObject(Cursor aCursor, int aPosition) {
		// moveToPosition returns false for a position outside 0..count-1, for example 5 on a 5-row
		// cursor, and that also yields null; on success the cursor is left at the new position.
		if (aCursor == null || aCursor.isClosed() || !aCursor.moveToPosition(aPosition)) {
			return null;
		}
		return getDataObject(aCursor);
	}

	/**
	 * The row the cursor stands on, or null when there is no cursor or it stands on no row.
	 */
	public static CallLogDataObject getDataObject(Cursor aCursor) {
		// A freshly returned cursor stands before its first row, so callers must move it first or
		// they get null.
		if (aCursor == null || aCursor.isClosed() || aCursor.isBeforeFirst() || aCursor.isAfterLast()) {
			return null;
		}
		// The arguments must follow the order of the CallLogDataObject constructor; NEW_LOG is not
		// read here.
		return new CallLogDataObject(
				getInt(aCursor, CallLogColumns.ID),
				getString(aCursor, CallLogColumns.NUMBER),
				getInt(aCursor, CallLogColumns.CONTACT_ID),
				getString(aCursor, CallLogColumns.NAME),
				getString(aCursor, CallLogColumns.ACCOUNT),
				getString(aCursor, CallLogColumns.NUMBER_TYPE),
				getLong(aCursor, CallLogColumns.DATE_TIME),
				getInt(aCursor, CallLogColumns.ACTION),
				getInt(aCursor, CallLogColumns.CALL_STATUS),
				getInt(aCursor, CallLogColumns.TRANSFER),
				getInt(aCursor, CallLogColumns.DURATION),
				getString(aCursor, CallLogColumns.RECORDING_FILE),
				getString(aCursor, CallLogColumns.FORWARDED_TO),
				getString(aCursor, CallLogColumns.ACCOUNT_DOMAIN),
				getString(aCursor, CallLogColumns.ACCOUNT_USERNAME),
				getString(aCursor, CallLogColumns.REMOTE_HOST),
				getString(aCursor, CallLogColumns.USER),
				getString(aCursor, CallLogColumns.REMOTE_NAME));
	}

	private static String getString(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		// An absent column (index -1) and an SQL NULL both become Java null.
		return index < 0 || c.isNull(index) ? null : c.getString(index);
	}

	private static int getInt(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		// An absent column gives 0; unlike getString there is no isNull check, so what a NULL
		// reads as is left to the cursor.
		return index < 0 ? 0 : c.getInt(index);
	}

	private static long getLong(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		// DATE_TIME is read as a long, so values beyond the int range are kept intact.
		return index < 0 ? 0 : c.getLong(index);
	}
}
