/*
 * Defines the ImMessages SQLite table: one row per message, linked to its conversation through
 * ConversationId, with seven indexes. The indexes cover lookups by conversation, read and pending
 * state, external id, server id, and time. onCreate builds the current schema in one step.
 * onUpgrade brings an older table up to version 4 by applying each missing step in order.
 */
package com.lanvino.common.controller.im.db;

import android.database.sqlite.SQLiteDatabase;

import com.lanvino.common.util.Log;

public class ImMessagesTable {
    
    /**
     * Composite indexes put the filter column first. The last one orders Time descending within
     * each conversation, which serves queries reading a conversation's messages newest first.
     */
    static private final String[] TABLE_INDEXES = {
        "CREATE INDEX IF NOT EXISTS idx_ImMessages_ConversationId ON ImMessages(ConversationId)",
        "CREATE INDEX IF NOT EXISTS idx_ImMessages_Read ON ImMessages(Read)",
        "CREATE INDEX IF NOT EXISTS idx_ImMessages_Pending ON ImMessages(Pending)",
        "CREATE INDEX IF NOT EXISTS idx_ImMessages_ExternalId_ConversationId ON ImMessages(ExternalId, ConversationId)",
        "CREATE INDEX IF NOT EXISTS idx_ImMessages_ServerId_ConversationId ON ImMessages(ServerId, ConversationId)",
        "CREATE INDEX IF NOT EXISTS idx_ImMessages_Read_ConversationId ON ImMessages(Read, ConversationId)",
        "CREATE INDEX IF NOT EXISTS idx_ImMessages_ConversationId_Time ON ImMessages(ConversationId, Time DESC)"
        };
    
    public static void onCreate(SQLiteDatabase db) {        
        // Already includes every column the upgrade steps add, so a newly created table needs no
        // onUpgrade. SyncUid defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS ImMessages " +
                "(Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ConversationId INTEGER REFERENCES ImConversations(Id), " +
                "Incoming INTEGER," +
                "Read INTEGER, " +
                "Time INTEGER, " +
                "ModTime INTEGER, " +
                "Message TEXT, " +
                "ExternalId TEXT, " +
                "SyncUid INTEGER DEFAULT 0, " +
                "Pending INTEGER, " +
                "Delivery INTEGER, " +
                "Deleted INTEGER, " +
                "Error INTEGER, " +
                "ServerId INTEGER, " +
                "XmppThreadId TEXT, " +
                "SyncRev TEXT, " +
                "FileTransferState INTEGER, " +
                "FilePath TEXT, " +
                "FileSize INTEGER)");
        
        for(String schema : TABLE_INDEXES)
            db.execSQL(schema);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(ImMessagesTable.class.getSimpleName(), "Upgrading table from version " + oldVersion + " to " + newVersion);
        // The checks are separate ifs, not else-if, so the steps run in sequence. Version 2 runs
        // the 2→3 and 3→4 steps; version 1 runs all three.
        if (oldVersion < 2)
            upgradeFromVer1ToVer2(db);
        
        if (oldVersion < 3)
            upgradeFromVer2ToVer3(db);
        
        if (oldVersion < 4)
            upgradeFromVer3ToVer4(db);
    }

    /*Add: FilePath, FileSize, FileTransferState*/
    private static void upgradeFromVer1ToVer2(SQLiteDatabase db) {        
        // Adds the file-transfer columns; existing rows keep NULL in all three.
        String[] updates = new String[] {
                "ALTER TABLE ImMessages ADD COLUMN FilePath TEXT",
                "ALTER TABLE ImMessages ADD COLUMN FileSize INTEGER",
                "ALTER TABLE ImMessages ADD COLUMN FileTransferState INTEGER"
        };
        ImDatabaseHelper.executeUpdateSqls(db, updates, "ImMessagesTable", "upgradeFromVer1ToVer2");
    }

    private static void upgradeFromVer2ToVer3(SQLiteDatabase db) {
        // Besides adding columns, fills ModTime from Time where it is missing and sets Deleted to
        // 0. It also swaps the SyncUid index for a ServerId index, while the SyncUid column stays
        // in the table.
        String[] updates = new String[] {
                "ALTER TABLE ImMessages ADD COLUMN ModTime INTEGER",
                "ALTER TABLE ImMessages ADD COLUMN Deleted INTEGER",
                "ALTER TABLE ImMessages ADD COLUMN ServerId INTEGER",
                "ALTER TABLE ImMessages ADD COLUMN XmppThreadId TEXT",
                "ALTER TABLE ImMessages ADD COLUMN SyncRev TEXT",
                "UPDATE ImMessages SET ModTime = Time WHERE ModTime is NULL",
                "UPDATE ImMessages SET Deleted = 0",
                "DROP INDEX IF EXISTS idx_ImMessages_SyncUid_ConversationId",
                "CREATE INDEX IF NOT EXISTS idx_ImMessages_ServerId_ConversationId ON ImMessages(ServerId, ConversationId)"
        };
        ImDatabaseHelper.executeUpdateSqls(db, updates, "ImMessagesTable", "upgradeFromVer2ToVer3");
    }

    private static void upgradeFromVer3ToVer4(SQLiteDatabase db) {
        // Existing rows get Error 0 rather than NULL, matching what the added column holds for new
        // rows.
        String[] updates = new String[] {
                "ALTER TABLE ImMessages ADD COLUMN Error INTEGER",
                "UPDATE ImMessages SET Error = 0"
        };
        ImDatabaseHelper.executeUpdateSqls(db, updates, "ImMessagesTable", "upgradeFromVer3ToVer4");
    }
}
