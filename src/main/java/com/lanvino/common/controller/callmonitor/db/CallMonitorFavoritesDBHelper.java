/*
 * Keeps an ordered list of favourite remote line handles in a per-wrapper SQLite table and mirrors
 * it in memory. One instance exists per wrapper string in a static map. Its constructor reads
 * every row into a handle list ordered by position and a handle-to-position map. Adds, deletes and
 * moves update both the memory copies and the table, while count and position reads come from
 * memory. A move rebuilds the list order and then rewrites each stored position to match the list
 * index.
 */
package com.lanvino.common.controller.callmonitor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class CallMonitorFavoritesDBHelper extends SQLiteOpenHelper implements ICallMonitorFavoritesDBHelper {

    private static final String LOG_TAG = CallMonitorFavoritesDBHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "callmonitor_favorites.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "cm_fav";
    public static final String COLUMN_ID = "id";
    private static final String REMOTE_LINE_HANDLE = "remote_line_handle";
    private static final String POSITION = "position";

    /**
     * Handle to position as last read or written; values come from the table on load and from list
     * indexes after a move.
     */
    private HashMap<String, Integer> mRemoteLines;
    /**
     * Handles in display order; each index is what updateDB writes back as that handle's position.
     */
    private ArrayList<String> mRemoteLinesList;

    private IController mCtrl;

    /**
     * Cached helpers keyed by wrapper; the one-argument getInstance and the no-argument
     * destroyInstance use the empty string key.
     */
    private static HashMap<String, CallMonitorFavoritesDBHelper> sInstances = new HashMap<String, CallMonitorFavoritesDBHelper>();

    private CallMonitorFavoritesDBHelper(Context context, IController ctrl, String dbWrapper) {
        super(context, getDbName(dbWrapper), null, DATABASE_VERSION);
        mRemoteLines = new HashMap<String, Integer>();
        mRemoteLinesList = new ArrayList<String>();
        this.mCtrl = ctrl;
        // Loads the table at construction, so the cache is filled before any getter runs; opening
        // the database here also runs onCreate for a new file.
        getAllRemoteLines();
    }

    private CallMonitorFavoritesDBHelper(Context context, IController ctrl) {
        this(context, ctrl, null);
    }

    public static CallMonitorFavoritesDBHelper getInstance(IController ctrl) {
        return getInstance(ctrl, "");
    }

    public static CallMonitorFavoritesDBHelper getInstance(IController ctrl, String dbWrapper) {
        // A null wrapper is a separate key from the empty string, though both give the same file
        // name through getDbName.
        CallMonitorFavoritesDBHelper instance = sInstances.get(dbWrapper);
        if (instance == null) {
            instance = new CallMonitorFavoritesDBHelper(ctrl.getContext(), ctrl, dbWrapper);
            sInstances.put(dbWrapper, instance);
        }
        return instance;
    }

    public static void destroyInstance() {
        destroyInstance("");
    }

    public static void destroyInstance(String dbWrapper) {
        CallMonitorFavoritesDBHelper instance = sInstances.get(dbWrapper);
        if (instance != null) {
            // The database is closed before the entry is dropped, so the next getInstance builds a
            // fresh helper that reloads the table.
            instance.closeDB();
            sInstances.remove(dbWrapper);
        }
    }

    private void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * A null or empty wrapper yields DATABASE_NAME directly; any other value is put before it, so
     * "acc_2" gives "acc_2_callmonitor_favorites.db".
     */
    private static String getDbName(String dbWrapper) {
        return TextUtils.isEmpty(dbWrapper) ? DATABASE_NAME : String.format("%s_" + DATABASE_NAME, dbWrapper);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Positions are plain integers with no uniqueness rule; ordering relies on
        // getAllRemoteLines sorting by them.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + REMOTE_LINE_HANDLE + " TEXT, "
                + POSITION + " INTEGER );";

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 1) {
            db.execSQL("DROP TABLE IF EXIST " + TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    public int getRemoteLinesCount() {
        return mRemoteLines.size();
    }

    @Override
    public int deleteRemoteLine(String remoteLineHandle) {
        SQLiteDatabase db;

        // Returns the number of rows deleted, or -1 when the handle is null or empty; memory
        // entries are removed even when no row matches.
        int resId = -1;
        if (TextUtils.isEmpty(remoteLineHandle)) {
            Log.e(LOG_TAG, "Cannnot update DB with parameters remoteLineHandle: " + remoteLineHandle);
        } else {
            // Remaining handles keep their stored positions; only updateRemoteLine renumbers them.
            mRemoteLines.remove(remoteLineHandle);
            mRemoteLinesList.remove(remoteLineHandle);

            db = this.getWritableDatabase();
            resId = db.delete(TABLE_NAME, REMOTE_LINE_HANDLE + " = ? "
                    , new String[]{String.valueOf(remoteLineHandle)});
            db.close();
        }
        return resId;
    }

    @Override
    public void addRemoteLine(String remoteLine) {
        // The row is written first, while the list size still equals the new entry's position; if
        // insertOrThrow throws, neither memory collection changes.
        addRemoteLineToDB(remoteLine);
        // The map value is the list size before it grows, so with 2 entries the new handle maps to 2.
        mRemoteLines.put(remoteLine, mRemoteLinesList.size());
        mRemoteLinesList.add(remoteLine);
    }

    @Override
    public HashMap<String, Integer> getAllRemoteLines() {
        SQLiteDatabase db;
        final String SELECT_QUERY = "SELECT  * FROM " + TABLE_NAME + " ORDER BY " + POSITION;

        // Both collections are replaced rather than cleared, so a map returned by an earlier call
        // keeps its old contents.
        mRemoteLines = new HashMap<String, Integer>();
        mRemoteLinesList = new ArrayList<String>();
        db = this.getReadableDatabase();
        Cursor resCursor = db.rawQuery(SELECT_QUERY, null);
        if (resCursor.moveToFirst()) {
            do {
                String remoteLineHandle = resCursor.getString(resCursor.getColumnIndex(REMOTE_LINE_HANDLE));
                int position = resCursor.getInt(resCursor.getColumnIndex(POSITION));
                // A handle stored in several rows appears once in the list, at its lowest
                // position, while the map keeps the position of the last such row read.
                if (!mRemoteLinesList.contains(remoteLineHandle)) {
                    mRemoteLinesList.add(remoteLineHandle);
                }
                mRemoteLines.put(remoteLineHandle, position);
            } while (resCursor.moveToNext());
        }
        resCursor.close();
        return mRemoteLines;
    }

    @Override
    public int getPostion(String remoteLineHandle) {
        // An unknown handle yields null from the map, and unboxing it to int throws
        // NullPointerException.
        return mRemoteLines.get(remoteLineHandle);
    }

    @Override
    public int updateRemoteLine(String remoteLineHandle, int position) {
        int res = -1;
        // Returns 0 on success and -1 for a null or empty handle or a negative position.
        if (TextUtils.isEmpty(remoteLineHandle) || position < 0) {
            Log.e(LOG_TAG, "Cannnot update DB with parameters remoteLineHandle: " + remoteLineHandle + ", position: " + position);
        } else {

            // Moves the handle and shifts later entries right. Position must not exceed
            // the list size, or IndexOutOfBoundsException is thrown.
            mRemoteLinesList.remove(remoteLineHandle);
            mRemoteLinesList.add(position, remoteLineHandle);
            // Example: list [a, b, c] moved with ("c", 0) becomes [c, a, b], and updateDB then
            // stores c=0, a=1, b=2. A handle not already in the list is inserted too, but no table
            // row matches it.
            updateDB();
            res = 0;
        }
        return res;
    }

    private void addRemoteLineToDB(String remoteLine) {
        SQLiteDatabase db;

        db = this.getWritableDatabase();
        ContentValues resValues = new ContentValues();

        resValues.put(REMOTE_LINE_HANDLE, remoteLine);
        resValues.put(POSITION, mRemoteLinesList.size());
        db.insertOrThrow(TABLE_NAME, null, resValues);
        db.close();
    }

    private void updateDB() {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues resValues = new ContentValues();
        // One ContentValues is reused; each pass overwrites POSITION before the update, and the
        // map is renumbered alongside the table.
        for (int i = 0; i < mRemoteLinesList.size(); i++) {
            String whereClause = REMOTE_LINE_HANDLE + " = ?";
            resValues.put(POSITION, i);
            mRemoteLines.put(mRemoteLinesList.get(i), i);
            db.update(TABLE_NAME, resValues, whereClause, new String[]{mRemoteLinesList.get(i)});
        }
        db.close();
    }

    private void clearTable(SQLiteDatabase db) {
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }

}
