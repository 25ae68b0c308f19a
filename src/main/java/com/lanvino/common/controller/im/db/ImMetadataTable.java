package com.lanvino.common.controller.im.db;

import android.database.sqlite.SQLiteDatabase;

import com.lanvino.common.util.Log;

/**
 * Name/value pairs about the IM database itself (e.g. "Migration" once the file history has been
 * moved into the database). One row per name.
 */
public class ImMetadataTable {

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ImMetadata " +
                  "(Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                  "Name TEXT NOT NULL, " +
                  "Value TEXT, " +
                  "CONSTRAINT ImMetadataNameConstraint UNIQUE(Name) ON CONFLICT REPLACE)");
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(ImMetadataTable.class.getSimpleName(), "Upgrading table from version " + oldVersion + " to " + newVersion);
        // the table is created if the older database did not have it yet
        onCreate(db);
    }
}
