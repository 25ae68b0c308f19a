/*
 * Keeps the call log in one SQLite table and offers query, insert, update and delete calls that
 * accept only the call log content URI. Each of these calls first passes its URI through getTable,
 * which rejects any other URI. One helper instance is shared through getInstance and torn down by
 * destroyInstance, and the database is opened lazily by the SQLiteOpenHelper calls inside each
 * operation. A schema version change is handled by dropping and recreating the table.
 */
package com.lanvino.common.controller.commlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.lanvino.common.controller.IController;
import com.lanvino.common.util.Log;

/**
 * SQLite store of the local call log, one table addressed through CallLogColumns.getContentUri().
 * Rows come back newest first unless another order is asked for.
 */
public class CallLogDBHelper extends SQLiteOpenHelper {

	private static final String LOG_TAG = CallLogDBHelper.class.getSimpleName();

	private static final String DATABASE_NAME = "calllog.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Used when query gets a null sortOrder; DATE_TIME is an INTEGER column, so DESC puts the
	 * largest values first.
	 */
	private static final String DEFAULT_SORT_ORDER = CallLogColumns.DATE_TIME + " DESC";

	/**
	 * Guarded by the class lock, since getInstance and destroyInstance are both static
	 * synchronized.
	 */
	private static CallLogDBHelper sInstance;

	private final Context mContext;

	private CallLogDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	/**
	 * One helper per application; a new application context (the app started anew) gets a new one.
	 */
	public static synchronized CallLogDBHelper getInstance(IController ctrl) {
		Context appContext = ctrl.getContext().getApplicationContext();
		// The contexts are compared by reference; when a different application context arrives,
		// the old helper is closed before a new one is built.
		if (sInstance != null && sInstance.mContext != appContext) {
			destroyInstance();
		}
		if (sInstance == null) {
			sInstance = new CallLogDBHelper(appContext);
		}
		return sInstance;
	}

	public static synchronized void destroyInstance() {
		if (sInstance != null) {
			sInstance.close();
			sInstance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// When an insert leaves them out, CONTACT_ID defaults to -1 and NEW_LOG to 0; ID is
		// INTEGER PRIMARY KEY, so SQLite assigns it when absent.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CallLogColumns.TABLE_NAME + " ("
				+ CallLogColumns.ID + " INTEGER PRIMARY KEY, "
				+ CallLogColumns.NUMBER + " TEXT, "
				+ CallLogColumns.CONTACT_ID + " INTEGER DEFAULT -1, "
				+ CallLogColumns.NAME + " TEXT, "
				+ CallLogColumns.ACCOUNT + " TEXT, "
				+ CallLogColumns.NUMBER_TYPE + " TEXT, "
				+ CallLogColumns.DATE_TIME + " INTEGER, "
				+ CallLogColumns.ACTION + " INTEGER, "
				+ CallLogColumns.CALL_STATUS + " INTEGER, "
				+ CallLogColumns.TRANSFER + " INTEGER, "
				+ CallLogColumns.DURATION + " INTEGER, "
				+ CallLogColumns.RECORDING_FILE + " TEXT, "
				+ CallLogColumns.FORWARDED_TO + " TEXT, "
				+ CallLogColumns.ACCOUNT_DOMAIN + " TEXT, "
				+ CallLogColumns.ACCOUNT_USERNAME + " TEXT, "
				+ CallLogColumns.REMOTE_HOST + " TEXT, "
				+ CallLogColumns.USER + " TEXT, "
				+ CallLogColumns.REMOTE_NAME + " TEXT, "
				+ CallLogColumns.NEW_LOG + " INTEGER DEFAULT 0);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards every stored row before the table is rebuilt.
		db.execSQL("DROP TABLE IF EXISTS " + CallLogColumns.TABLE_NAME);
		onCreate(db);
	}

	private String getTable(Uri uri) {
		// Uri.equals demands an exact match, so a URI with an appended row id is rejected with
		// IllegalArgumentException.
		if (!CallLogColumns.getContentUri().equals(uri)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return CallLogColumns.TABLE_NAME;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = getTable(uri);
		return getReadableDatabase().query(table, projection, selection, selectionArgs, null, null,
				sortOrder == null ? DEFAULT_SORT_ORDER : sortOrder);
	}

	/**
	 * Returns the row id of the new row, or -1 when it could not be stored.
	 */
	public long insert(Uri uri, ContentValues values) {
		String table = getTable(uri);
		// SQLiteDatabase.insert reports an error by returning -1 rather than by throwing.
		long rowId = getWritableDatabase().insert(table, null, values);
		if (rowId < 0) {
			Log.e(LOG_TAG, "Failed to insert call log row");
		}
		return rowId;
	}

	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		// Returns the number of rows changed; a null where clause applies the values to every row.
		return getWritableDatabase().update(getTable(uri), values, where, whereArgs);
	}

	public int delete(Uri uri, String where, String[] whereArgs) {
		return getWritableDatabase().delete(getTable(uri), where, whereArgs);
	}
}
