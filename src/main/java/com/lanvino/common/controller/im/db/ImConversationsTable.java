/*
 * Defines the ImConversations SQLite table: one row per conversation, unique by address, type and
 * account, with indexes on ModTime and ExternalId. onCreate builds the current schema, and
 * onUpgrade adds the Deleted column to databases older than version 3.
 */
package com.lanvino.common.controller.im.db;

import android.database.sqlite.SQLiteDatabase;

import com.lanvino.common.util.Log;

public class ImConversationsTable {   
    
    static private final String[] TABLE_INDEXES = {
        "CREATE INDEX IF NOT EXISTS idx_ImConversations_ModTime ON ImConversations(ModTime)",
        "CREATE INDEX IF NOT EXISTS idx_ImConversations_ExternalId ON ImConversations(ExternalId)"
    };
    
    public static void onCreate(SQLiteDatabase db) {
        // ON CONFLICT REPLACE on the UNIQUE constraint makes an insert with an existing ImAddress,
        // Type and AccountId delete the old row first, so the row gets a new Id unless one is
        // supplied. A null ImAddress aborts the insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS ImConversations " +
                  "(Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                  "Type INTEGER, ImAddress TEXT NOT NULL ON CONFLICT ABORT, " +
                  "DisplayName TEXT, ContactId INTEGER, " +
                  "AccountId TEXT, ModTime INTEGER, " +
                  "ExternalId TEXT, " +
                  "Deleted INTEGER, " +
                  "MUCRoom TEXT, " +
                  "CONSTRAINT ImConversationsImAddressConstraint UNIQUE(ImAddress, Type, AccountId) ON CONFLICT REPLACE)");
        
        for(String schema : TABLE_INDEXES)
            db.execSQL(schema);
    }
    
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(ImConversationsTable.class.getSimpleName(), "Upgrading table from version " + oldVersion + " to " + newVersion);
        // Only databases at version 1 or 2 get the Deleted column; a table built by onCreate
        // already has it.
        if (oldVersion < 3)
            upgradeFromVer2ToVer3(db);
    }
    
    private static void upgradeFromVer2ToVer3(SQLiteDatabase db) {
        // ADD COLUMN leaves existing rows NULL, so the second statement sets Deleted to 0 on all
        // of them.
        String[] updates = new String[] {
                "ALTER TABLE ImConversations ADD COLUMN Deleted INTEGER",
                "UPDATE ImConversations SET Deleted = 0"
        };
        ImDatabaseHelper.executeUpdateSqls(db, updates, "ImConversationsTable", "upgradeFromVer2ToVer3");
    }
}
