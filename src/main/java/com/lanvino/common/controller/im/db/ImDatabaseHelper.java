/*
 * Stores instant-messaging conversations, messages and name/value metadata in a per-account SQLite
 * database, and maps rows to and from ImSession and InstantMessage objects. Callers get one helper
 * per account id through getInstance, which keeps it in a static map until destroyInstance closes
 * it. Conversations live in ImConversations, their messages in ImMessages linked by
 * ConversationId, and metadata in ImMetadata. When RemoteSyncUtil reports remote sync for a
 * session or message, deletes only set the Deleted column and several reads add server-id or
 * sync-revision filters; otherwise rows are removed outright. Many reads also update the in-memory
 * sessions they are given, such as unread count, last message and deleted state.
 */
package com.lanvino.common.controller.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImpsUtils;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.remotesync.RemoteSyncUtil;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One SQLiteOpenHelper per database file. The private constructor forces all creation through
 * getInstance, so each account id maps to a single helper and connection.
 */
public class ImDatabaseHelper extends SQLiteOpenHelper

{
    /**
     * Cache of helpers keyed by account id. HashMap allows a null key, and that entry holds the
     * helper returned by getInstance(ctrl). Entries stay until destroyInstance removes them.
     */
    private static HashMap<String, ImDatabaseHelper> sInstances = new HashMap<String, ImDatabaseHelper>();
    
    /**
     * Controller used to resolve accounts when rebuilding sessions, to list enabled syncable
     * accounts, and to find already loaded sessions by id.
     */
    private IController mCtrl;
    private String      mOwner = null;

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored and the new version
     * on the next open.
     */
    private static final int    DATABASE_VERSION    =   4;

    private ImDatabaseHelper(Context context, IController ctrl, String accountId) 
    {
        // The file name comes from the account id, so each account gets its own database file.
        super(context, getDbName(accountId), null, DATABASE_VERSION);
        mCtrl = ctrl;
        mOwner = accountId;
    }

    public static ImDatabaseHelper getInstance(IController ctrl) 
    {
        // Uses the null key, so every caller of this overload shares one helper.
        return getInstance(ctrl, null);
    }

    public static ImDatabaseHelper getInstance(IController ctrl, String accountId) 
    {
        // Looks up first and creates only on a miss, so repeated calls with the same id return the
        // same object. SQLiteOpenHelper opens the file lazily on the first read or write.
        ImDatabaseHelper helper = sInstances.get(accountId);

        if (helper == null) 
        {
            helper = new ImDatabaseHelper(ctrl.getContext(), ctrl, accountId);
            sInstances.put(accountId, helper);
        }

        return helper;
    }

    public static void destroyInstance(String accountUsername) 
    {
        // Closes the database before dropping the cache entry, so a later getInstance for the same
        // id builds a fresh helper. An unknown id does nothing.
        ImDatabaseHelper helper = sInstances.get(accountUsername);

        if (helper != null) 
        {
            helper.closeDB();
            sInstances.remove(accountUsername);
        }
    }

    private static String getDbName(String accountId) 
    {
        // The account id replaces the %s placeholder, so "acc_1" gives IM{acc_1}.db. For a null or
        // empty id the pattern itself is used as the file name without formatting.
        return TextUtils.isEmpty(accountId) ? "IM" + "{%s}.db" : String.format("IM" + "{%s}.db", accountId);
    }

    @Override
    public void onCreate(SQLiteDatabase db) 
    {
        // Runs only when the file does not exist yet. Each table class creates its own table.
        ImMetadataTable.onCreate(db);
        ImConversationsTable.onCreate(db);
        ImMessagesTable.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
        Log.d("ImDatabaseHelper", "Upgrading database from version " + oldVersion + " to " + newVersion);
        // Each table class first applies its own schema changes for the version range. The data
        // migration below then runs against the upgraded tables.
        ImMetadataTable.onUpgrade(db,oldVersion,newVersion);
        ImConversationsTable.onUpgrade(db,oldVersion,newVersion);
        ImMessagesTable.onUpgrade(db,oldVersion,newVersion);

        // Only databases created before version 3 need the account nickname renumbering. A
        // database already at 3 skips it when going to 4.
        if(oldVersion < 3)
            upgradeFromVer2ToVer3(db);
	}

    /**
     * Package-visible helper for the table classes' upgrade code. It runs the statements in order;
     * when one throws, it logs it with the given tag and message and goes on with the next, so one
     * failing statement does not stop the rest.
     */
    static void executeUpdateSqls(SQLiteDatabase db, String[] updateSqls, String logTag, String error) 
    {
        for (String updateSql: updateSqls) 
        {
            try {
                db.execSQL(updateSql);
            }
            catch (Exception e) 
            {
                Log.e(logTag, error + " error while executing " + updateSql + ", exception: " + e.getMessage() + " skipping SQL");
            }
        }
    }

    /**
     * Drops the sync table and shifts every conversation's account nickname of the form acc_N down
     * by one. For example, AccountId "acc_3" becomes "acc_2".
     */
    private void upgradeFromVer2ToVer3(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS ImSyncTable");

        ArrayList< Pair<Long, String> > newConversations = new ArrayList< Pair<Long,String> >();
        // Ids are collected first and updated only after this cursor is closed, so the table is
        // not changed while it is being read.
        Cursor cursor = db.query("ImConversations", new String[]{"Id", "AccountId"},null,null,null,null,null);
        if(cursor!=null && cursor.moveToFirst())
        {
            do
            {
                long    id              =   cursor.getLong(cursor.getColumnIndex("Id"));
                String  oldAccId        =   cursor.getString(cursor.getColumnIndex("AccountId"));
                // Rows whose account id lacks the acc_ prefix are left unchanged.
                if(oldAccId.startsWith("acc_"))
                {
                    // getAccountId parses the digits after the four-character prefix, and one is
                    // subtracted before the nickname is rebuilt.
                    int accountId = getAccountId(oldAccId) - 1;
                    String accountNickname = "acc_" + accountId;
                    newConversations.add(new Pair<Long,String>(id, accountNickname));
                }
            }
            while(cursor.moveToNext());
        }
        closeCursor(cursor);

        // One args array and one ContentValues are reused for every row. put overwrites the
        // previous AccountId each time.
        String[] condition = new String[1];
        ContentValues newValues = new ContentValues();
        for(Pair<Long, String> pair : newConversations)
        {
            newValues.put("AccountId", pair.second);
            condition[0] = String.valueOf(pair.first);
            db.update("ImConversations", newValues, "Id = ?", condition);
        }
    }

    /**
     * getReadableDatabase returns the helper's connection, opening it if needed, so the close
     * below always has an open connection to release.
     */
    private void closeDB() 
    {
        SQLiteDatabase db = getReadableDatabase();
        if(db != null && db.isOpen())
            db.close();
    }

    /**
     * Returns the conversation's row id and writes it back into the session; returns 0 for null. A
     * row is inserted only when the session has no id and no row with the same account, address
     * and type exists.
     */
    public long createImConversation(ImSession imConversation) 
    {
    	Log.d("ImDatabaseHelper", "createImConversation " + getImSessionBasicInfo(imConversation));
    	long conversationId = 0;

        if (imConversation == null) 
        {
            Log.e("ImDatabaseHelper", "createImConversation - error, imConversation is null!");
        }
        else if (imConversation.getId() > 0) 
        {
            // Already persisted: only the in-memory last-message info is refreshed, and this
            // method writes no row.
            imConversation.updateLastMsgInfo();
            conversationId = imConversation.getId();
        }
        else
        {
            // Reusing a row found by account, address and type keeps one row per such triple, even
            // when the session object is new.
            ImSession existingConv = getImConversation(imConversation.getAccountId(), imConversation.getRemoteAddress(), imConversation.getSessionType());
            if(existingConv != null && existingConv.getId()>0) 
            {
                imConversation.setId(existingConv.getId());
                // A previously deleted conversation is revived: the flag is cleared in memory and
                // then persisted.
                if(existingConv.isSessionDeleted()) 
                {
                    imConversation.setDeleted(false);
                    updateImSessionDeletedStatus(imConversation);
                }
                conversationId = existingConv.getId();
            }
            else 
            {
                SQLiteDatabase db = getWritableDatabase();

                ContentValues initialValues = new ContentValues();
                initialValues.put("Type", imConversation.getSessionType().ordinal());
                initialValues.put("ImAddress", imConversation.getRemoteAddress());
                initialValues.put("DisplayName", imConversation.getRemoteName());
                initialValues.put("ContactId", imConversation.getContactId());
                initialValues.put("AccountId", imConversation.getAccountId());
                // ModTime falls back to the current time when the session has no last message yet.
                // getAllImConversations orders by this column.
                initialValues.put("ModTime", imConversation.getLastMessageDate() != null ? imConversation.getLastMessageDate().getTime() : (new Date()).getTime());
                initialValues.put("ExternalId", imConversation.getExternalId());
                // Flags are stored as the strings "1"/"0"; readers compare the column with 1 and
                // 0.
                initialValues.put("Deleted", imConversation.isSessionDeleted() ? "1" : "0" );

                // For group chats the ImAddress column holds the room instead of the remote
                // address, and MUCRoom holds the participants. getImConversationFromCursor splits
                // that column on commas when reading it back.
                if(!TextUtils.isEmpty(imConversation.getMUCRoom())) 
                {
                	initialValues.put("ImAddress", imConversation.getMUCRoom());
                	initialValues.put("MUCRoom", imConversation.getParticipants());
                }
                // insert returns the new row id, or -1 if it fails, and that value is stored in
                // the session as it is.
                conversationId = db.insert("ImConversations", null, initialValues);

                imConversation.setId(conversationId);
            }
        }

        return conversationId; 
    }

    /**
     * Writes only the Deleted flag of the session's row. Returns false when the session is null,
     * has no id, or matches no row.
     */
    private boolean updateImSessionDeletedStatus(ImSession session)
    {
        Log.d("ImDatabaseHelper", "updateImSessionDeletedStatus from DB " + getImSessionBasicInfo(session));
        boolean ret = false;

        if (!printImConversationError(session, "updateImConversationModTime")) 
        {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues initialValues = new ContentValues();
            initialValues.put("Deleted", session.isSessionDeleted() ? "1" : "0" );

            ret = db.update("ImConversations", initialValues, "Id= ?",
                    new String[] {String.valueOf(session.getId())}) > 0;
        }

        return ret;
    }

    /**
     * Marks the session's non-deleted messages with Time <= timestamp. With deletedMsgs they all
     * get Deleted=1 and Read set from readMsgs; without it only unread incoming ones are touched,
     * getting Deleted=0 and Read from readMsgs. Returns true when at least one row changed.
     */
    public boolean updateImSessionDetails(ImSession session, boolean readMsgs, boolean deletedMsgs, long timestamp)
    {
        boolean ret = false;

        if(session != null && session.getId() > 0)
        {
            SQLiteDatabase db = getWritableDatabase();

            String deletedVal   = deletedMsgs ? "1" : "0";
            String readVal      = readMsgs ? "1" : "0";

            ContentValues initialValues = new ContentValues();
            initialValues.put("Deleted", deletedVal);
            initialValues.put("Read", readVal);

            String whereClause  = "ConversationId = ? AND Time <= ? AND Deleted = 0 ";
            if(!deletedMsgs)
            {
                // Appended after the timestamp condition. The Incoming ordinal is written into the
                // SQL text rather than bound.
                whereClause +=  "AND Read = 0 AND Incoming = " + InstantMessage.EInstantMessageType.Incoming.ordinal();

            }
            int updated = db.update("ImMessages", initialValues, whereClause,
                    new String[] { String.valueOf(session.getId()), String.valueOf(timestamp) });

            // Only a deletion can leave the conversation empty, so the emptiness check runs just
            // in that case.
            if(updated > 0 && deletedMsgs)
            {
                checkSessionMsgs(session);
            }

            ret = updated > 0 ? true : false;
        }
        else
            Log.e("ImDatabaseHelper", "updateImSessionDetails error - session is null or no valid id");

        return ret;
    }

    /**
     * Counts the session's live messages, with remote sync only those that have a sync revision.
     * If none remain, or the conversation row is itself flagged deleted, it marks the session
     * deleted and clears its messages in memory. Without sync the flag is also written to the
     * conversation row; with sync only the in-memory state changes.
     */
    private void checkSessionMsgs(ImSession session)
    {
        SQLiteDatabase db = getWritableDatabase();

        boolean syncEnabled = RemoteSyncUtil.remoteSyncEnabled(session);

        // With no matching message, the WHERE test on m.Deleted removes the LEFT JOIN's null row,
        // and COUNT over no rows returns 0, so the query still yields one row holding 0.
        String querySQL =   "SELECT COUNT(m.Id) FROM ImConversations c "
                + "LEFT JOIN ImMessages m on m.ConversationId = c.Id "
                + "WHERE c.Id = ? AND c.Deleted = 0 AND m.Deleted = 0";

        if(syncEnabled)
            querySQL +=    " AND SyncRev IS NOT NULL";


        // A 0 in the single result column drives the deleted branch below.
        Cursor cursor   =   db.rawQuery(querySQL, new String[] {String.valueOf(session.getId())});

        if(cursor != null && cursor.moveToFirst())
        {
            int available   =   cursor.getInt(0);
            if(available <= 0)
            {
                session.setDeleted(true);
                session.removeAllInstantMessages();
                session.updateLastMsgInfo();

                // Persisted only without remote sync; with sync the row keeps its stored flag.
                if(!syncEnabled)
                {
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("Deleted", session.isSessionDeleted() ? "1" : "0");

                    db.update("ImConversations", initialValues, "Id= ?",
                            new String[] { String.valueOf(session.getId()) });
                }
            }
        }

        closeCursor(cursor);
    }

    /**
     * Sets the conversation's ModTime to now, which moves it to the top of the ModTime DESC
     * ordering. Returns the number of rows changed, or 0 for a null or unsaved session.
     */
    public int updateImConversationModTime(ImSession imConversation) 
    {
        Log.d("ImDatabaseHelper", "updateImConversationModTime from DB " + getImSessionBasicInfo(imConversation));
        int retVal = 0;
        if (!printImConversationError(imConversation, "updateImConversationModTime")) 
        {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("ModTime", System.currentTimeMillis());

            retVal = db.update("ImConversations", initialValues, "Id= ?",
                    new String[] { String.valueOf(imConversation.getId()) });
        }
        
        return retVal;
    }

    /**
     * Replaces the room stored in ImAddress. getImConversation matches on that column, so later
     * lookups must use newMUCRoom. The MUCRoom participant column keeps its value.
     */
    public int updateGroupChatConversationMUCRoom(ImSession imConversation, String newMUCRoom) 
    {
        Log.d("ImDatabaseHelper", "updateGroupChatConversationMUCRoom in DB " + getImSessionBasicInfo(imConversation) + " new room:" + newMUCRoom);

        int ret = 0;

        if (!printImConversationError(imConversation, "updateGroupChatConversationMUCRoom")) 
        {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            //We will store here MUC room address
            initialValues.put("ImAddress", newMUCRoom);

            ret = db.update("ImConversations", initialValues, "Id= ?",
                    new String[] { String.valueOf(imConversation.getId()) });
        }

        return ret;
    }

    /**
     * Deletes a conversation and its messages, softly or for good, and returns the number of
     * conversation rows affected. A session without an id is resolved by account, address and
     * type; if no row exists it returns 0 and leaves the session untouched.
     */
    public int deleteImConversation(ImSession imConversation) 
    {
        Log.d("ImDatabaseHelper", "deleteImConversation " + getImSessionBasicInfo(imConversation));

        long conversationId = 0;
        int retVal = 0;

        if (imConversation == null) 
        {
            Log.e("ImDatabaseHelper", "deleteImConversation - error, imConversation is null!");
        }
        else
        {
            conversationId = imConversation.getId();

            // The session's own id is preferred; the database lookup runs only for unsaved
            // sessions.
            if(conversationId <= 0)
            {
                ImSession imConv = getImConversation(imConversation.getAccountId(), imConversation.getRemoteAddress(), imConversation.getSessionType());
                conversationId = imConv != null ? imConv.getId() : 0;

                if (conversationId <= 0) 
                {
                    Log.e("ImDatabaseHelper", "deleteImConversation - error, no such imConversation in DB acc="+ imConversation.getAccountId() + " address=" +imConversation.getRemoteAddress() + " type=" + imConversation.getSessionType());
                    return 0;
                }
            }

            // The in-memory session is cleared and flagged before the write, so it ends up emptied
            // even if the write affects no row.
            imConversation.resetUnreadMessages();
            imConversation.removeAllInstantMessages();
            imConversation.setDeleted(true);

            // With remote sync the rows stay and are only flagged; without it they are removed.
            if(RemoteSyncUtil.remoteSyncEnabled(imConversation))
            {
                retVal = fakeDeleteImConversation(conversationId);
            }
            else
            {
                retVal = realDeleteImConversation(conversationId);
            }
        }

        return retVal;
    }

    /**
     * Flags every non-deleted message of the conversation, then the conversation row itself.
     * Returns the count from the conversation update, which is 1 when the row exists.
     */
    private int fakeDeleteImConversation(long conversationId)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues initialValues = new ContentValues();
        initialValues.put("Deleted", "1");

        db.update("ImMessages", initialValues, "ConversationId = ? AND Deleted = 0",
                new String[] {String.valueOf(conversationId)});

        initialValues.clear();
        initialValues.put("Deleted", "1");

        return db.update("ImConversations", initialValues, "Id = ?",
                new String[] {String.valueOf(conversationId)});
    }

    /**
     * Deletes the messages first and then the conversation row, and returns how many conversation
     * rows were deleted (0 for an unknown id). It is public, so callers can delete for good
     * whether or not sync is on.
     */
    public int realDeleteImConversation(long conversationId)
    {
        SQLiteDatabase db = getWritableDatabase();

        // Deletes all message rows of the conversation, flagged or not.
        db.delete("ImMessages", "ConversationId = ?",
                new String[] {String.valueOf(conversationId)});

        return db.delete("ImConversations", "Id = ?",
                new String[] {String.valueOf(conversationId)});
    }

    /**
     * Removes all conversations of an account and their messages, matching AccountId against the
     * account's Nickname setting. Returns the number of conversation rows removed, or 0 for
     * invalid input.
     */
    public int deleteAccountConversations(Account account) 
    {
        int retVal = 0;

        if (account != null && !TextUtils.isEmpty(account.getStr(EAccSetting.Nickname))) 
        {
            SQLiteDatabase db = getWritableDatabase();
            String[] selectionArgs = new String[] {account.getStr(EAccSetting.Nickname)};
            // Runs before the conversation delete because its subquery finds conversations by
            // AccountId. Deleting conversations first would leave their messages behind.
            db.execSQL("DELETE FROM ImMessages WHERE ConversationId"
                    + " IN (SELECT Id FROM ImConversations WHERE AccountId = ?)", selectionArgs);
            retVal = db.delete("ImConversations", "AccountId = ?", selectionArgs);
        }
        else 
        {
            Log.e("ImDatabaseHelper", "deleteAccountConversations - error invalid account info");
        }

        return retVal;
    }

    /**
     * Finds a conversation by account, address and session type ordinal and builds it from the
     * first matching row. Returns null when no row matches or its account cannot be resolved.
     */
    private ImSession getImConversation(String accountId, String address, ImSession.ESessionType conversationType) 
    {
        Log.d("ImDatabaseHelper", "getImConversation " + getImSessionBasicInfo(accountId, address, conversationType));

        SQLiteDatabase db = getReadableDatabase();
        String selection = "AccountId = ? AND ImAddress = ? AND Type = ? ";

        Cursor convCursor = db.query("ImConversations", null, selection, new String[] {accountId, address, 
                String.valueOf(conversationType.ordinal())}, null, null, null);

        ImSession retVal = getImConversationFromCursor(convCursor);
        closeCursor(convCursor);

        return retVal;
    }

    /**
     * Builds an extra SQL condition for queries that alias conversations as c and messages as m.
     * When the sync feature is on and there are enabled syncable XMPP accounts, messages of those
     * accounts count only if they have a server id. For example, nicknames a and b give ' AND
     * (c.AccountId NOT IN ("a","b") OR m.ServerId <> 0)'. Otherwise it returns an empty string,
     * which callers append without checking.
     */
    private String getSyncCondition()
    {
        String syncCondition = "";
        if(RemoteSyncUtil.checkFeature())
        {
            List<Account> accounts = mCtrl.getAccountsCtrl().getEvents().getEnabledSyncableXmppAccounts();
            if(!accounts.isEmpty())
            {
                String accList = "";
                for(Account acc : accounts)
                {
                    accList += "\"" + acc.getStr(EAccSetting.Nickname) + "\",";
                }
                // The list has at least one entry here, so there is always a trailing comma to
                // strip before wrapping it in parentheses.
                accList = "(" + accList.substring(0, accList.length() -1) + ")";
                syncCondition = " AND (c.AccountId NOT IN " + accList + " OR m.ServerId <> 0)";
            }
        }

        return syncCondition;
    }

    /**
     * Loads every non-deleted conversation, newest ModTime first. It then fills unread counts and
     * the latest message for all of them with two grouped queries instead of one query per
     * conversation. Sessions whose account cannot be resolved are left out, and the elapsed time
     * is logged.
     */
    public List<ImSession> getAllImConversations() 
    {
        Log.d("ImDatabaseHelper", "getAllImConversations start");
        Date startTime = new Date();
        List<ImSession> retVal = new ArrayList<ImSession>();
        SQLiteDatabase db = getReadableDatabase();

        // Deleted is bound as the string "0" and compared against the stored flag.
        Cursor convCursor = db.query("ImConversations", null, "Deleted = ?",
                new String[]{"0"}, null, null, "ModTime DESC");

        if (convCursor != null && convCursor.moveToFirst()) 
        {
            // Caches resolved accounts across rows. An id that resolves to no account is not
            // cached, so it is looked up again on each of its rows.
            HashMap<String, Account> accountsMap = new HashMap<String, Account>();
            
            do 
            {
                ImSession cons = getImConversationFromCursor(convCursor, accountsMap);
                
                if(cons != null)
                    retVal.add(cons);
            } 
            while (convCursor.moveToNext());
        }
        
        closeCursor(convCursor);

        // Indexes the sessions by id so the grouped rows below can be matched to their session
        // without scanning the list.
        LongSparseArray<ImSession> imSessions   =   new LongSparseArray<ImSession>();

        for(ImSession session : retVal)
            imSessions.append(session.getId(), session);

        String syncCondition    =   getSyncCondition();

        // Counts unread, non-deleted incoming messages per conversation. Conversations with none
        // produce no row and keep whatever unread count the session already has.
        String querySQL =   "SELECT COUNT(m.Id), c.Id FROM ImConversations c "
                + "LEFT JOIN ImMessages m on m.ConversationId = c.Id "
                + "WHERE c.Deleted = 0 AND m.Read = 0 AND m.Deleted = 0 AND m.Incoming = " + InstantMessage.EInstantMessageType.Incoming.ordinal()
                + syncCondition + " GROUP BY c.Id";

        Cursor cursor   =   db.rawQuery(querySQL, new String[0]);
        if(cursor != null && cursor.moveToFirst())
        {
            do
            {
                // The result columns are COUNT(m.Id) and c.Id, so index 0 is the count and the
                // name Id selects the conversation id.
                long        convId      =   cursor.getLong(cursor.getColumnIndex("Id"));
                ImSession   session     =   imSessions.get(convId);
                if(session!=null)
                    session.setNumberOfUnreadMessages(cursor.getInt(0));
            }
            while(cursor.moveToNext());
        }
        closeCursor(cursor);

        // SQLite fills the bare m.* columns from the row holding MAX(m.Time), so each row is the
        // latest non-deleted message of one conversation.
        querySQL =   "SELECT m.*, MAX(m.Time) FROM ImMessages m "
                + "LEFT JOIN ImConversations c on m.ConversationId = c.Id "
                + "WHERE m.Deleted = 0 AND c.Deleted = 0"
                + syncCondition + " GROUP BY m.ConversationId";

        cursor = db.rawQuery(querySQL, new String[0]);
        if(cursor != null && cursor.moveToFirst())
        {
            do
            {
                long        convId      =   cursor.getLong(cursor.getColumnIndex("ConversationId"));
                ImSession   session     =   imSessions.get(convId);
                // Rows for conversations missing from the list, such as those skipped for an
                // unknown account, are ignored.
                if(session!=null)
                    session.addImToSession(getImMessageFromCursor(cursor,session));
            }
            while(cursor.moveToNext());
        }
        closeCursor(cursor);

        Date endTime = new Date();

        String requiredTime = String.valueOf(endTime.getTime() - startTime.getTime());

        Log.d("ImDatabaseHelper","getAllImConversations end; total conversations: " + retVal.size() + " required time: " + requiredTime + "ms");

        return retVal;
    }

    private ImSession getImConversationFromCursor(Cursor cursor)
    {
        return getImConversationFromCursor(cursor, null);
    }

    /**
     * Reads one conversation by id and returns null for ids <= 0 or when no row exists. A caller
     * that already holds the database can pass it as sharedDb so it is reused.
     */
    private ImSession getImSessionById(long id, SQLiteDatabase sharedDb)
    {
        ImSession session   =   null;

        if(id <= 0)
            Log.e("ImDatabaseHelper","getImSessionById error - invalid convId = " + id);
        else
        {

            SQLiteDatabase db   =   sharedDb != null ? sharedDb : getReadableDatabase();
            String selection    =   "Id = ?";

            Cursor convCursor = db.query("ImConversations", null, selection, new String[] {String.valueOf(id)}, null, null, null);

            // The cursor is already on its first row, so the conversion uses that row directly.
            if(convCursor != null && convCursor.moveToFirst())
                session =   getImConversationFromCursor(convCursor);

            closeCursor(convCursor);
        }

        return session;
    }

    /**
     * Builds an ImSession from the cursor's current row, or from the first row when the cursor has
     * not been moved yet. Returns null for a null or empty cursor, or when the row's account
     * cannot be found. A null accountsMap is replaced by a map used only for this call.
     */
    private ImSession getImConversationFromCursor(Cursor cursor, HashMap<String, Account> accountsMap) 
    {
        ImSession imConversation = null;
        
        if (cursor == null) 
        {
            Log.e("ImDatabaseHelper", "getImConversationFromCursor - error, cursor is null");
        }
        else if (cursor.getPosition() != -1 || cursor.moveToFirst()) 
        {
            if(accountsMap == null) 
            {
                accountsMap = new HashMap<String, Account>();
            }
            
            // Every column is found by name, so the mapping does not depend on column order in the
            // table.
            long id = cursor.getLong(cursor.getColumnIndex("Id"));
            int type = cursor.getInt(cursor.getColumnIndex("Type"));
            String address = cursor.getString(cursor.getColumnIndex("ImAddress"));
            String displayName = cursor.getString(cursor.getColumnIndex("DisplayName"));
            int contactId = cursor.getInt(cursor.getColumnIndex("ContactId"));
            String accountId = cursor.getString(cursor.getColumnIndex("AccountId"));
            long modTime = cursor.getLong(cursor.getColumnIndex("ModTime"));
            String extId = cursor.getString(cursor.getColumnIndex("ExternalId"));
            String muc = cursor.getString(cursor.getColumnIndex("MUCRoom"));
            long isDeleted = cursor.getLong(cursor.getColumnIndex("Deleted"));

            Account account = null;
            
            //try to get account from map
            if(accountsMap.containsKey(accountId)) 
            {
                account = accountsMap.get(accountId);
            }
            else 
            {
                // Looked up through the accounts controller only on a cache miss.
                account = mCtrl.getAccountsCtrl().getEvents().getAccount(accountId);
                if(account != null) 
                {
                	accountsMap.put(accountId, account);
                }
            }
            
            if(account == null) 
            {
                Log.e("ImDatabaseHelper", "getImConversationFromCursor - invalid Account " + accountId);
            }
            else 
            {
                // Type is stored as the ESessionType ordinal and turned back by index, so
                // reordering that enum would change the meaning of stored rows.
                imConversation = new ImSession(account, address, ImSession.ESessionType.values()[type]);
                imConversation.setId(id);
                imConversation.setRemoteName(displayName);
                imConversation.setContactId(contactId);
                imConversation.setLastMessageDate(new Date(modTime));
                imConversation.setExternalId(extId);
                // Compared with 1, matching the "1"/"0" written by the update methods.
                imConversation.setDeleted(isDeleted == 1L);

                //group chat specific
                if(muc!=null && !muc.equals("")) 
                {
                	// ImAddress holds the room for group chats, so it is also set as the MUC room.
                	// The MUCRoom column holds the comma-separated participant list.
                	imConversation.setMUCRoom(address);
                	String part = null;
                	
                	int indexOfSeparator = muc.indexOf(",");
                	
                	// Splits the list on commas, trimming each part and skipping empty ones. For
                	// example, "a, b,,c" adds a and b here, and c after the loop.
                	while(indexOfSeparator>-1) 
                	{
                		part = muc.substring(0, indexOfSeparator).trim();
                		
                		if(!part.equals(""))
                		{
                		    imConversation.addRemoveParticipant(part, true);
                		}
                		
                		muc = muc.substring(indexOfSeparator+1).trim();
                		indexOfSeparator = muc.indexOf(",");
                	}
                	// What remains after the last comma, or the whole string if it has none, is
                	// the final participant.
                	part = muc.trim();
                	
                	if(!part.equals(""))
                	{
                	    imConversation.addRemoveParticipant(part, true);
                	}
                }
            }
        }

        return imConversation;
    }

    /**
     * Returns true when the session is null or has no positive id, after logging with the caller's
     * method name. Callers go on only when it returns false.
     */
    private boolean printImConversationError(ImSession imConversation, String methodName) 
    {
        boolean retVal = true;
        
        if (imConversation == null) 
        {
            Log.e("ImDatabaseHelper", methodName + " - error, imConversation is null!");
        }
        else if (imConversation.getId() <= 0) 
        {
            Log.e("ImDatabaseHelper", methodName + " - error, imConversation id is invalid! id=" + imConversation.getId());
        }
        else 
        {
            retVal = false;
        }
        
        return retVal;
    }
    
    /**
     * Builds the text used in debug logs. A null session gives a fixed message instead of
     * throwing.
     */
    private String getImSessionBasicInfo(ImSession imSession) 
    {
    	if(imSession == null) 
    		return "imSession is null"; 
    	
        return "acc:" + imSession.getAccountId() +" addr:" + imSession.getRemoteAddress() + " type:" + imSession.getSessionType()
                + " chatroom:" + imSession.getMUCRoom();
    }
    
    private String getImSessionBasicInfo(String accountId, String address, ImSession.ESessionType conversationType) 
    {
        return "acc:"+ accountId +" addr:" + address + " type:" + conversationType;
    }

    //returns array with 2 elements: first is biggest revision(hi), second is smallest revision(lo)
    public long[] getHiAndLoRevisions(ImSession session)
    {
        // Stays null for a null or unsaved session, so callers can tell invalid input apart from
        // the {0,0} starting value below.
        long[]      revs    =   null;
        SQLiteDatabase db   =   null;

        if(session == null || session.getId() <=0 )
            Log.e("ImDatabaseHelper", "getHiAndLoRevisions error - invalid or no session");
        else
        {
            revs        =   new long[] {0,0};
            // Only revisions above 0 take part, so messages stored without a revision do not pull
            // the minimum down to 0.
            String sql  =   "SELECT MAX(m.SyncRev) as syncMax, MIN(m.SyncRev) as syncMin" +
                            " FROM ImMessages m " +
                            "WHERE m.ConversationId = ? " +
                            "AND m.SyncRev > 0";

            db = getReadableDatabase();
            Cursor  cursor = db.rawQuery(sql, new String[]{String.valueOf(session.getId())});

            if(cursor != null && cursor.moveToFirst())
            {
                revs[0] = cursor.getLong(cursor.getColumnIndex("syncMax"));
                revs[1] = cursor.getLong(cursor.getColumnIndex("syncMin"));
            }
            closeCursor(cursor);
        }

        return revs;
    }

    /**
     * Re-reads a message by its id and attaches the message's own session to the result. Returns
     * null when the argument has no id or no session, or when the row is gone.
     */
    public InstantMessage getImById(InstantMessage im) 
    {
        InstantMessage retVal = null;
        
        if (im == null || im.getId() <= 0 || im.getImSession() == null) 
        {
            Log.e("ImDatabaseHelper", "getImById error - invalid param im");
        }
        else 
        {
            // The session is passed along, so the controller search in the private overload is
            // skipped.
            retVal = getImById(im.getId(), im.getImSession());
        }
        
        return retVal;
    }
    
    public InstantMessage getImById(long id) 
    {
        return getImById(id, null);
    }

    // If no session is given, it is looked up among the controller's sessions and then in the DB
    private InstantMessage getImById(long id, ImSession session) 
    {

        InstantMessage retVal = null;
        if (id > 0) 
        {

            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("ImMessages", null, "Id = ?", new String[]{String.valueOf(id)}, null, null, null);

            if (cursor.moveToFirst()) 
            {
                if(session == null) 
                {
                    // The controller's loaded sessions are searched first, so the message is
                    // attached to the same ImSession instance the controller holds. Only when none
                    // matches is a session built from the database, reusing this connection.
                    long conversationId = cursor.getLong(cursor.getColumnIndex("ConversationId"));
                    for(ImSession tempSession : mCtrl.getImCtrl().getEvents().getAllSessions()) 
                    {
                        if(tempSession.getId() == conversationId) 
                        {
                            session = tempSession;
                            break;
                        }
                    }

                    if(session == null) 
                    {
                        session = getImSessionById(conversationId, db);
                    }
                }
                retVal = getImMessageFromCursor(cursor, session);
            }

            closeCursor(cursor);
        }

        return retVal;
    }
    
    /**
     * Finds a message by external id across all conversations. The first row SQLite yields is used
     * when several rows share the id.
     */
    public InstantMessage getImByExtId(String externalId) 
    {
        return getImByExtId(externalId, null);
    }
    
    /**
     * Same lookup as by id but keyed on ExternalId. A given session is attached to the result as
     * it is and does not filter the query.
     */
    public InstantMessage getImByExtId(String externalId, ImSession session) 
    {
        Log.d("ImDatabaseHelper", "getImByExtId externalId: " + externalId);
        InstantMessage retVal = null;
        
        if (TextUtils.isEmpty(externalId)) 
        {
            Log.e("ImDatabaseHelper", "getImByExtId - error, externalId is null");
        }
        else 
        {
            SQLiteDatabase db = getReadableDatabase();
            final Cursor cursor = db.query("ImMessages", null, "ExternalId = ?", new String[]{externalId}, null, null, null);
            
            if (cursor.moveToFirst()) 
            {
                if(session == null) 
                {
                    long conversationId = cursor.getLong(cursor.getColumnIndex("ConversationId"));
                    for(ImSession tempSession : mCtrl.getImCtrl().getEvents().getAllSessions()) 
                    {
                        if(tempSession.getId() == conversationId) 
                        {
                            session = tempSession;
                            break;
                        }
                    }

                    if(session == null) 
                    {
                        session = getImSessionById(conversationId, db);
                    }
                }
                retVal = getImMessageFromCursor(cursor, session);
            }
            
            closeCursor(cursor);
        }
        
        return retVal;
    }
    
    /**
     * Always inserts a new row, with no lookup by external id.
     */
    public long createImMessage(InstantMessage imMessage) 
    {
        return insertOrUpdateIm(imMessage, false, false);
    }

    /**
     * Inserts unless a row with the same external id exists. In that case the existing id is set
     * on the message and returned, and nothing is updated.
     */
    public long createImSkipIfExists(InstantMessage imMessage) 
    {
        return insertOrUpdateIm(imMessage, true, false);
    }

    /**
     * Creates the message when no row has its external id, and updates it when
     * ImpsUtils.imUpdateRequired says the stored copy differs; otherwise it returns 0. The update
     * writes through the message's own id, so the message must already carry its row id for that
     * branch to change anything.
     */
    public long createOrUpdateIm(InstantMessage imMessage)
    {
        long ret = 0;

        if (imMessage == null)
            Log.e("ImDatabaseHelper", "createOrUpdateIm - error, imMessage is null!");
        else
        {
            // An empty external id makes getImByExtId return null, so such messages are always
            // inserted.
            InstantMessage imExists = getImByExtId(imMessage.getExternalId(), imMessage.getImSession());
            if (imExists == null)
                ret = createImMessage(imMessage);
            else if (ImpsUtils.imUpdateRequired(imExists, imMessage))
                ret = updateIm(imMessage);
        }

        return ret;
    }

    /**
     * Shared insert path. It returns the row id, or 0 when the message is null, has no saved
     * session, or is flagged deleted. With skipIfExists or forceUpdate the row is first looked up
     * by external id; a hit either returns early (skip) or switches to an update of the columns
     * that may change.
     */
    private long insertOrUpdateIm(InstantMessage imMessage, boolean skipIfExists, boolean forceUpdate)
    {
        long msgId = 0;

        if (imMessage == null)
        {
            Log.e("ImDatabaseHelper", "createImMessage - error, imMessage is null!");
        }
        else if(imMessage.getImSession() == null || imMessage.getImSession().getId() <= 0)
        {
            Log.e("ImDatabaseHelper", "createImMessage - error, imConversation is null or imConversation has no id!");
        }
        else if(imMessage.isDeleted())
        {
            Log.d("ImDatabaseHelper","createImMessage - got deleted im, no need to store it to DB");
        }
        else
        {
            if(!TextUtils.isEmpty(imMessage.getMessage()))
                Log.d("ImDatabaseHelper", "createImMessage type:" + imMessage.getMessageType() + " extId:" + imMessage.getExternalId() + " skip if exist:" + skipIfExists + " " + getImSessionBasicInfo(imMessage.getImSession()));

            boolean isForUpdate =   false;

            if(imMessage.getImSession() != null && (skipIfExists || forceUpdate))
            {
                // getMsgIdByExtId returns a positive id on a hit, -1 on a miss, and 0 when the
                // message has no external id or account, so only a positive value counts as an
                // existing row.
                msgId = getMsgIdByExtId(imMessage);

                if(msgId > 0)
                {
                    // An id already on the message is kept, and the update path writes through
                    // that id.
                    if (imMessage.getId() <= 0)
                        imMessage.setId(msgId);

                    // The early return skips both the values mapping and any write.
                    if(skipIfExists)
                    {
                        Log.d("ImDatabaseHelper", "createImMessage - message with extId " + imMessage.getExternalId() + " for conversation: " + imMessage.getImSession().getRemoteAddress() + " already exist. Skip insert/update");
                        imMessage.setId(msgId);
                        return msgId;
                    }
                    else
                        isForUpdate =   true;
                }
            }

            // For updates the values leave out conversation, direction, body, creation time and
            // file columns.
            ContentValues initialValues = mapIm2ContentValues(imMessage, isForUpdate);

            if(!isForUpdate)
            {
                SQLiteDatabase db = getWritableDatabase();
                // insert yields -1 on failure; that value is stored on the message and returned.
                imMessage.setId(db.insert("ImMessages", null, initialValues));
            }
            else
                updateIm(imMessage.getId(),initialValues);

            msgId = imMessage.getId();
        }

        return msgId;
    }
    
    public int updateIm(InstantMessage imMessage) 
    {
        // Returns 0 without touching the database for a null or unsaved message.
        return imMessage != null && imMessage.getId() > 0 ? updateIm(imMessage.getId(), mapIm2ContentValues(imMessage, true)) : 0;
    }
    
    private int updateIm(long id, ContentValues initialValues) 
    {
    	// Guards against writing with no id or an empty set of columns, since update requires at
    	// least one value.
    	if(id <= 0 || initialValues == null || initialValues.size() == 0)
    		return 0;
    	
        SQLiteDatabase db = getWritableDatabase();
        int ret = db.update("ImMessages", initialValues, "Id = ?", new String[] { String.valueOf(id) });
        
        return ret;
    }
    
    /**
     * Maps a message to column values. Flags become 1/0 and enums become their ordinals; a null
     * error type is stored as 0.
     */
    private ContentValues mapIm2ContentValues(InstantMessage imMessage, boolean isUpdate)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put("ExternalId",   imMessage.getExternalId());
        initialValues.put("Read",         imMessage.isRead() ? 1 : 0);
        initialValues.put("Pending",      imMessage.isPending() ? 1 : 0);
        initialValues.put("Delivery",     imMessage.isDelivered() ? 1 : 0);
        initialValues.put("Deleted",      imMessage.isDeleted() ? 1 : 0);
        initialValues.put("Error",        imMessage.getErrorType() != null ? imMessage.getErrorType().ordinal() : 0);
        initialValues.put("ModTime",      imMessage.getDateModified().getTime());

        // ServerId is written only when positive, so an update from a message without one keeps
        // the stored server id.
        if(imMessage.getXmppServerId() > 0)
            initialValues.put("ServerId", imMessage.getXmppServerId());

        initialValues.put("XmppThreadId", imMessage.getXmppThreadId());
        initialValues.put("SyncRev",      imMessage.getXmppSyncRevision());

        if(imMessage.isFileTransfer() && imMessage.getFileTransferState() != null)
            initialValues.put("FileTransferState", imMessage.getFileTransferState().ordinal());
        
        // Only a new row gets the columns that identify and describe the message itself.
        if(!isUpdate) 
        {
            initialValues.put("ConversationId", imMessage.getImSession().getId());
            initialValues.put("Incoming",       imMessage.getMessageType().ordinal());
            initialValues.put("Message",        imMessage.getMessage());
            initialValues.put("Time",           imMessage.getDateCreated().getTime());

            // For file transfers the Message column holds encoded transfer parameters instead of
            // text. For example, handle 42 gives "handle:42", which parseFtParams reads back.
            if(imMessage.isFileTransfer())
            {
                initialValues.put("Message",    getFtParams(imMessage));
                initialValues.put("FilePath",   imMessage.getFilePath());
                initialValues.put("FileSize",   imMessage.getFileSize());
            }
        }
        
        return initialValues;
    }
    
    /**
     * Encodes the transfer handle as name:value. Returns null for messages that are not transfers.
     */
    private String getFtParams(InstantMessage imMessage)
    {
        String  params  =   null;

        if(imMessage != null && imMessage.isFileTransfer())
            params  =   "handle:" + imMessage.getFileTransferHandle();
        else
            Log.e("ImDatabaseHelper","getFtParams - message is null or is not FT");

        return params;
    }

    /**
     * Splits the text on #!# into name:value parameters and sets the transfer handle from a handle
     * entry whose value is all digits. For example, "handle:42" sets 42, while other names or
     * non-numeric values are ignored.
     */
    private void parseFtParams(String textToParse, InstantMessage ftMsg)
    {
        if(TextUtils.isEmpty(textToParse) || ftMsg == null)
            Log.e("ImDatabaseHelper","parseFtParams - textToParse is empty or instantMessage is null");
        else
        {
            String[] params = textToParse.split("#!#");
            for(String param : params)
            {
                if(param.contains(":"))
                {
                    String[] nameAndVal = param.split(":");
                    if(TextUtils.equals(nameAndVal[0],"handle") && TextUtils.isDigitsOnly(nameAndVal[1]))
                    {
                        ftMsg.setFileTransferHandle(Integer.parseInt(nameAndVal[1]));
                    }
                }
            }

        }
    }

    /**
     * Deletes one message, matched on both its id and its session's id: a soft delete with remote
     * sync, a real delete otherwise. Returns true when a row changed.
     */
    public boolean deleteIm(InstantMessage im)
    {
        boolean result = false;

        if(im == null || im.getImSession() == null)
            Log.e("ImDatabaseHelper","deleteIm error message or session is null");
        else
        {
            // The sync check is made on the message, not on its session.
            if(RemoteSyncUtil.remoteSyncEnabled(im))
            {
                result = fakeDeleteImMessage(im);
            }
            else
            {
                result = realDeleteIm(im);
            }
        }

        return result;
    }

    private boolean fakeDeleteImMessage(InstantMessage im)
    {
        // The in-memory flag is set before the write and stays set even if no row matches.
        im.setDeleted(true);

        SQLiteDatabase db   =   getWritableDatabase();

        String          where   =   "Id = ? AND ConversationId = ?";
        String[]        argsArr =   new String[] { String.valueOf(im.getId()), String.valueOf(im.getImSession().getId()) };

        ContentValues   values  =   new ContentValues();
        values.put("Deleted", 1);

        return db.update("ImMessages", values, where, argsArr) > 0;
    }

    private boolean realDeleteIm(InstantMessage im)
    {
        SQLiteDatabase db = getWritableDatabase();

        return db.delete("ImMessages", "Id = ? AND ConversationId = ?",
                            new String[] {String.valueOf(im.getId()), String.valueOf(im.getImSession().getId())}) > 0;
    }

    /**
     * Sets Read=1 on all unread incoming messages of the conversation. Returns the number changed,
     * or 0 for a null or unsaved session.
     */
    public int markConversationAsRead(ImSession imConversation) 
    {
    	Log.d("ImDatabaseHelper", "markConversationAsRead " + getImSessionBasicInfo(imConversation));
        int retVal = 0;

        if (!printImConversationError(imConversation, "updateReadForConversation")) 
        {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("Read", 1);

            retVal = db.update("ImMessages", initialValues, "ConversationId= ? AND Read = ? AND Incoming = ?",
                    new String[] {String.valueOf(imConversation.getId()), "0", String.valueOf(InstantMessage.EInstantMessageType.Incoming.ordinal())});
        }
        
        return retVal;
    }
    
    /**
     * Same update as markConversationAsRead, but for outgoing messages.
     */
    public int markOutgoingMessagesAsRead(ImSession imConversation) 
    {
        Log.d("ImDatabaseHelper", "markOutgoingMessagesAsRead " + getImSessionBasicInfo(imConversation));
        
        int retVal = 0;
        
        if (!printImConversationError(imConversation, "updateReadForConversationOutgoingMessages")) 
        {
        	SQLiteDatabase db = getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("Read", 1);

            retVal = db.update("ImMessages", initialValues, "ConversationId= ? AND Read = ? AND Incoming = ?",
                    new String[] {String.valueOf(imConversation.getId()), "0", String.valueOf(InstantMessage.EInstantMessageType.Outgoing.ordinal())});
        }
        
        return retVal;
    }

    /**
     * Persists only the read flag and sets ModTime to now. Returns 0 for a null or unsaved
     * message.
     */
    public int updateImReadState(InstantMessage imMessage) 
    {
    	int retVal = 0;
    	if(imMessage != null && imMessage.getId() > 0)
    	{
    		ContentValues initialValues = new ContentValues();
            initialValues.put("Read",      imMessage.isRead() ? 1 : 0);
            initialValues.put("ModTime",   System.currentTimeMillis());
            retVal = updateIm(imMessage.getId(), initialValues);
    	}
    	
        return retVal;
    }
    
    /**
     * Counts unread, non-deleted incoming messages across all conversations in this database.
     */
    private int getNoOfUnreadMessages() 
    {
        int retVal = 0;

        SQLiteDatabase db = getReadableDatabase();
        
        String query = "SELECT COUNT(*) FROM ImMessages" + 
                        " WHERE Read = 0 AND "
                        + "Deleted = 0 AND "
                        + "Incoming = " 
                        + InstantMessage.EInstantMessageType.Incoming.ordinal();
        
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null)
        {
            if(cursor.moveToFirst())
            {
                retVal = cursor.getInt(0);
            }
            closeCursor(cursor);
        }
        
        return retVal;
    }

    /**
     * A null type counts across all conversations. Otherwise the join limits the count to
     * conversations whose Type ordinal matches.
     */
    public int getNoOfUnreadMessages(ImSession.ESessionType convType)
    {
        int retVal = 0;

        if(convType == null)
        {
            retVal = getNoOfUnreadMessages();
        }

        else
        {
            SQLiteDatabase db = getReadableDatabase();

            String query = "SELECT COUNT(*) FROM ImMessages m " +
                            "LEFT JOIN ImConversations c on c.Id = m.ConversationId "+
                            "WHERE m.Read = 0 AND "
                            + "m.Deleted = 0 AND "
                            + "c.Type = " + String.valueOf(convType.ordinal()) + " AND "
                            + "m.Incoming = "
                            + InstantMessage.EInstantMessageType.Incoming.ordinal();

            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null)
            {
                if(cursor.moveToFirst())
                    retVal = cursor.getInt(0);
            }
            closeCursor(cursor);
        }

        return retVal;
    }

    /**
     * Counts non-deleted conversations that have at least one unread, non-deleted incoming
     * message.
     */
    public int getNoOfUnreadSessions()
    {
        int retVal = 0;

        SQLiteDatabase db = getReadableDatabase();

        String query = "SELECT COUNT(*) FROM ImConversations WHERE " +
                        "Deleted = 0 AND " +
                        "Id IN (SELECT ConversationId FROM ImMessages " +
                        "WHERE Read = 0 AND " +
                        "Deleted = 0 AND " +
                        "Incoming = " + InstantMessage.EInstantMessageType.Incoming.ordinal() +
                        " GROUP BY ConversationId)";

        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null)
        {
            if(cursor.moveToFirst())
                retVal = cursor.getInt(0);
            closeCursor(cursor);
        }

        return retVal;
    }

    public int getNoOfUnreadSessions(ImSession.ESessionType type)
    {
        int retVal = 0;

        if(type == null)
            retVal =    getNoOfUnreadSessions();
        else
        {
            SQLiteDatabase db = getReadableDatabase();

            // Inside the subquery the condition's c refers to the outer conversation row and m to
            // the subquery's message.
            String syncCondition = getSyncCondition();

            String query = "SELECT COUNT(*) FROM ImConversations c WHERE " +
                            "c.Type = ? AND " +
                            "c.Deleted = 0 AND " +
                            "c.Id IN (SELECT m.ConversationId FROM ImMessages m " +
                            "WHERE m.Read = 0 AND " +
                            "m.Deleted = 0 AND " +
                            "m.Incoming = " + InstantMessage.EInstantMessageType.Incoming.ordinal() +
                            syncCondition +
                            " GROUP BY m.ConversationId)";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(type.ordinal())});
            if (cursor != null)
            {
                if(cursor.moveToFirst())
                    retVal = cursor.getInt(0);
                closeCursor(cursor);
            }
        }

        return retVal;
    }

    /**
     * Counts the session's unread incoming messages, with remote sync only those that have a
     * server id. It stores the count on the session and returns it. A null or unsaved session
     * returns 0 and is left untouched.
     */
    public int getNoOfUnreadMsgs(ImSession session)
    {
        int retVal = 0;

        if(session == null || session.getId() <= 0)
            Log.e("ImDatabaseHelper","getNoOfUnreadMsgs error, imSession is null or invalid id");
        else
        {
            SQLiteDatabase db = getReadableDatabase();

            boolean syncEnabled  =   RemoteSyncUtil.remoteSyncEnabled(session);
            String  syncCond     =   syncEnabled ? " AND m.ServerId <> 0" : "";

            String query = "SELECT COUNT(m.Id) FROM ImConversations c " +
                            "LEFT JOIN ImMessages m on m.ConversationId = c.Id " +
                            "WHERE c.Id= ? AND " +
                            "c.Deleted = 0 AND " +
                            "m.Read = 0 AND " +
                            "m.Deleted = 0 AND " +
                            "m.Incoming = " + InstantMessage.EInstantMessageType.Incoming.ordinal()
                            + syncCond;


            Cursor cursor = db.rawQuery(query, new String[] {String.valueOf(session.getId())});
            if(cursor != null && cursor.moveToFirst())
                retVal  =   cursor.getInt(0);

            closeCursor(cursor);

            // The database count overwrites any count the session held before.
            session.setNumberOfUnreadMessages(retVal);
        }

        return retVal;
    }

    /**
     * Refreshes a session from the database. checkSessionMsgs runs first and may mark it deleted,
     * in which case its count and messages are cleared. Otherwise, when asked, the unread count is
     * recounted and the latest message loaded; with remote sync only messages with a server id
     * count.
     */
    public void populateSessionData(ImSession session, boolean setUnreadMsgs, boolean setLastMsg)
    {
        if(session == null || session.getId() <= 0)
            Log.e("ImDatabaseHelper","populateSessionData error, imSession is null or invalid id");
        else
        {
            checkSessionMsgs(session);

            // This flag may have just been set by checkSessionMsgs.
            if(session.isSessionDeleted())
            {
                session.setNumberOfUnreadMessages(0);
                session.removeAllInstantMessages();
                session.setLastMessage(null);
            }
            else
            {
                SQLiteDatabase db = getReadableDatabase();

                String syncCond =   RemoteSyncUtil.remoteSyncEnabled(session) ? " AND ServerId <> 0" : "";

                if(setUnreadMsgs)
                {
                    int retVal = 0;

                    // Here the Incoming ordinal is bound as an argument, unlike in the other count
                    // queries.
                    String query = "SELECT COUNT(m.Id) FROM ImConversations c " +
                                    "LEFT JOIN ImMessages m on m.ConversationId = c.Id " +
                                    "WHERE c.Id = ? AND " +
                                    "c.Deleted = 0 AND " +
                                    "m.Read = 0 AND " +
                                    "m.Deleted = 0 AND " +
                                    "m.Incoming = ?" + syncCond;

                    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(session.getId()), String.valueOf(InstantMessage.EInstantMessageType.Incoming.ordinal())});
                    if (cursor != null && cursor.moveToFirst())
                        retVal = cursor.getInt(0);

                    closeCursor(cursor);

                    session.setNumberOfUnreadMessages(retVal);
                }

                if(setLastMsg)
                {
                    // The bare * columns come from the row with MAX(Time), which is the latest
                    // live message.
                    String query = "SELECT *, MAX(Time) FROM ImMessages " +
                                    "WHERE ConversationId = ? AND "
                                    + "Deleted = 0" + syncCond
                                    + " GROUP BY ConversationId";

                    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(session.getId())});

                    if(cursor != null && cursor.moveToFirst())
                    {
                        session.updateImInSession(getImMessageFromCursor(cursor,session));
                    }
                    else
                    {
                        // No live message is left, so the session is emptied and flagged deleted
                        // in memory only.
                        session.removeAllInstantMessages();
                        session.updateLastMsgInfo();
                        session.setDeleted(true);
                    }

                    closeCursor(cursor);
                }
            }
        }
    }

    /**
     * Replaces the session's message list with all its non-deleted messages in Time ASC order,
     * with remote sync only those that have a server id. It then refreshes the last-message info
     * and timestamps. Nothing is loaded for a null or unsaved session.
     */
    public void getAllConversationMessages(ImSession imConversation) 
    {
    	Log.d("ImDatabaseHelper", "getAllConversationMessages " + getImSessionBasicInfo(imConversation));
    	if (!printImConversationError(imConversation, "getNoOfUnreadMessages(imConversation)")) 
    	{
	    	ArrayList<InstantMessage> retVal = new ArrayList<InstantMessage>();
	        SQLiteDatabase db = getReadableDatabase();
	        
	         Cursor cursor = db.query("ImMessages", null, "ConversationId = ? AND "
                     + "Deleted = ?" + (RemoteSyncUtil.remoteSyncEnabled(imConversation) ? " AND ServerId <> 0" : ""), new String[]{String.valueOf(imConversation.getId()),"0"}, null, null, "Time ASC");
	        
	        if (cursor != null && cursor.moveToFirst()) 
	        {
	
	            do 
	            {
	                final InstantMessage imMessage = getImMessageFromCursor(cursor,imConversation);
	                retVal.add(imMessage);
	            } while (cursor.moveToNext());
	        }
	        
	        closeCursor(cursor);
	
	        // The list replaces whatever messages the session held before.
	        imConversation.setAllSessionMessages(retVal);
	        imConversation.updateLastMsgInfo();
            imConversation.recreateTimestamps();
    	} 
    }

    /**
     * Writes only the transfer state. A null state is stored as -1, which getImMessageFromCursor
     * reads back as null.
     */
    public int updateImMessageFtState(InstantMessage im)
    {
        int ret =   0;

        if(im != null && im.getId() > 0)
        {
            int ftState =   -1;
            if(im.getFileTransferState() != null)
                ftState =   im.getFileTransferState().ordinal();

            ContentValues initialValues =   new ContentValues();
            initialValues.put("FileTransferState", ftState);
            ret =   updateIm(im.getId(), initialValues);
        }

        return ret;
    }

    /**
     * Builds an InstantMessage from the current row, or from the first row when the cursor has not
     * been moved yet, and attaches the given session, which may be null. Enum columns are stored
     * as ordinals and turned back by index.
     */
    private InstantMessage getImMessageFromCursor(Cursor cursor, ImSession imSession) 
    {
        InstantMessage retVal = null;
        
        if (cursor == null) 
        {
            Log.e("ImDatabaseHelper", "getImMessageFromCursor - error, cursor is null");
        }
        else if (cursor.getPosition() != -1 || cursor.moveToFirst()) 
        {
        	long id = cursor.getLong(cursor.getColumnIndex("Id"));
        	int incoming = cursor.getInt(cursor.getColumnIndex("Incoming"));
        	int read = cursor.getInt(cursor.getColumnIndex("Read"));
        	long time = cursor.getLong(cursor.getColumnIndex("Time"));
        	String body = cursor.getString(cursor.getColumnIndex("Message"));
        	String externalId = cursor.getString(cursor.getColumnIndex("ExternalId"));
        	int pending = cursor.getInt(cursor.getColumnIndex("Pending"));
        	int delivery = cursor.getInt(cursor.getColumnIndex("Delivery"));
        	int deleted = cursor.getInt(cursor.getColumnIndex("Deleted"));
        	int error = cursor.getInt(cursor.getColumnIndex("Error"));
        	long modTime = cursor.getLong(cursor.getColumnIndex("ModTime"));
        	long serverId = cursor.getLong(cursor.getColumnIndex("ServerId"));
        	String xmppThreadId = cursor.getString(cursor.getColumnIndex("XmppThreadId"));
        	long syncRev =  cursor.getLong(cursor.getColumnIndex("SyncRev"));
            String filePath     =   cursor.getString(cursor.getColumnIndex("FilePath"));
            int fileSize        =   cursor.getInt(cursor.getColumnIndex("FileSize"));
            int ftState         =   cursor.getInt(cursor.getColumnIndex("FileTransferState"));

        	Date dateCreated = new Date(time);
        	Date dateModified = new Date(modTime);
        	
        	// Error ordinals past the end of EImErrorType fall back to 0. For example, a stored 9
        	// with five enum values becomes values()[0].
        	int typeOrdinal = error;
        	if(ImpsUtils.EImErrorType.values().length<=typeOrdinal) 
            {
        		typeOrdinal=0;
        	}
        		
            retVal = new InstantMessage(imSession, InstantMessage.EInstantMessageType.values()[incoming], body, dateCreated, dateModified);
            retVal.setId(id);
            retVal.setRead(read == 1);
            retVal.setExternalId(externalId);
            retVal.setPending(pending == 1);
            retVal.setDelivered(delivery == 1);
            retVal.setDeleted(deleted == 1);
            retVal.setErrorType(ImpsUtils.EImErrorType.values()[typeOrdinal]);
            retVal.setXmppServerId(serverId);
            retVal.setXmppThreadId(xmppThreadId);
            retVal.setXmppSyncRevision(syncRev);

            // File fields and transfer parameters are applied only to transfer messages, and the
            // handle is parsed back out of the Message column.
            if(retVal.isFileTransfer())
            {
                retVal.setFilePath(filePath);
                retVal.setFileSize(fileSize);
                // Stored values of 0 or below come back as null; positive values index
                // EFileTransferState.
                retVal.setFileTransferState(ftState <= 0 ? null : InstantMessage.EFileTransferState.values()[ftState]);
                parseFtParams(body,retVal);
            }
        }
        
        return retVal;
    }

    //returns 0 on invalid params, the message id if the msg is found or -1 if msg is not in DB
    private int getMsgIdByExtId(InstantMessage message) 
    {
        int returnId = 0;

        if(message == null 
                || TextUtils.isEmpty(message.getExternalId()) 
                    || message.getImSession() == null 
                        || TextUtils.isEmpty(message.getImSession().getAccountId())) 
        {

            Log.e("ImDatabaseHelper", "getMsgIdByExtId - error, invalid params");
        }
        else 
        {
            SQLiteDatabase db = getReadableDatabase();

            Cursor cursor = null;

            // With a saved session the search is limited to its conversation; otherwise it covers
            // all conversations of the session's account.
            if(message.getImSession().getId() > 0)
            {
                cursor = db.query("ImMessages",new String[]{"Id"},
                        "ExternalId = ?" +
                        " AND ConversationId = ?",
                        new String[]{message.getExternalId(),String.valueOf(message.getImSession().getId())},null,null,null);
            }
            else
            {
                // Finds conversation ids by account, so a message can be found before its session
                // has a row id.
                String selectInSQL = "SELECT c.Id FROM ImConversations c "
                        + "WHERE c.AccountId = ?";

                String sql = "SELECT Id FROM ImMessages"
                        + " WHERE ExternalId = ? AND "
                        + "ConversationId IN (" + selectInSQL + ")";

                cursor = db.rawQuery(sql, new String[]{message.getExternalId(), message.getImSession().getAccountId()});
            }

            // Set only after the validity check, so 0 still means invalid input and -1 means not
            // found.
            returnId = -1;
            if (cursor != null && cursor.moveToFirst()) 
            {
                returnId = cursor.getInt(cursor.getColumnIndex("Id"));
            }
            closeCursor(cursor);
        }

        return returnId;
    }

    /**
     * Deletes messages that have no external id and were created before the cutoff, chosen by
     * delivery state. keepGeneralMessages true deletes only undelivered ones (Delivery 0), false
     * only delivered ones (Delivery 1). A null date gives cutoff 0, so only rows with Time below 0
     * qualify. Returns the number deleted.
     */
    public int deleteNonExternalMessagesOlderThan(Date dateOlderThan, boolean keepGeneralMessages) 
    {
        Log.d("ImDatabaseHelper","deleteNonExternalMessagesOlderThan keepFailedMessages=" + keepGeneralMessages);
        
        int retVal = 0;
        SQLiteDatabase db = getWritableDatabase();

        long olderThan = dateOlderThan != null ? dateOlderThan.getTime() : 0;
        int delivery = keepGeneralMessages ? 0 : 1;
        
        retVal = db.delete("ImMessages", "ExternalId IS NULL AND Time < ? AND Delivery = ?",
                new String[]{String.valueOf(olderThan),String.valueOf(delivery)});
        
        return retVal;
    }

    /**
     * Parses the digits after the four-character acc_ prefix; for example, "acc_12" gives 12.
     */
    private int getAccountId(String value) 
    {
        return Integer.parseInt(value.substring(4));
    }

    /**
     * Returns the Value of the metadata row with this name, or null for an empty name or when no
     * row exists.
     */
    public String getMetaData(String name) 
    {
    	Log.d("ImDatabaseHelper", "getMetaData for name: " + name);
    	String retVal = null;
    	
    	if(TextUtils.isEmpty(name)) 
        {
            Log.w("ImDatabaseHelper", "getMetaData name is null");
        }
    	else 
        {
    		SQLiteDatabase db = getReadableDatabase();
    		
    		String selection = "Name = ?";

            Cursor metaCursor = db.query("ImMetadata", null, selection, new String[] {String.valueOf(name)}, null, null, null);
            retVal = getImMetadataFromCursor(metaCursor);
            closeCursor(metaCursor);
    	}
    	
    	return retVal;
    	
    }
    
    /**
     * Upserts a metadata value: it updates by name first and, when no row matched, inserts a new
     * row with the name. Returns true after a successful update or insert, and false for an empty
     * name or a failed insert.
     */
    public boolean updateImMetadata(String name, String value) 
    {
    	boolean retVal = false;
    	Log.d("ImDatabaseHelper", "updateImMetadata, name: " + name + " value: " + value);
        if(TextUtils.isEmpty(name)) 
        {
            Log.w("ImDatabaseHelper", "updateImMetadata name is null");
        }
    	else 
    	{
    		 SQLiteDatabase db = getWritableDatabase();
    		 int updated = 0;

             String where = "Name = ?";
             String[] args = new String[] {String.valueOf(name)};
             ContentValues initialValues = new ContentValues();
             // A null value is stored as an empty string, so a later getMetaData returns "" rather
             // than null for this name.
             initialValues.put("Value", value == null ? "" : value);
             
             retVal = true;

             updated = db.update("ImMetadata", initialValues, where, args);

             // A positive count means the update succeeded and retVal stays true.
             if(updated <= 0) 
             {
            	//unless there was error during update we will try to insert
             	if(updated == 0) 
             	{
             		initialValues.put("Name", name);
             		long inserted = db.insert("ImMetadata", null, initialValues);
             		retVal = inserted != -1;
             	}
             	else 
             	{
             		retVal = false;
             	}
             }
    	}
    	
    	return retVal;
    }
    
    /**
     * Reads Value from the current row, or from the first row if the cursor has not been moved
     * yet. Returns null for a null or empty cursor.
     */
    private String getImMetadataFromCursor(Cursor metaCursor) 
    {
    	String retVal = null;
    	
        if (metaCursor == null) 
        {
            Log.e("ImDatabaseHelper", "getImMetadataFromCursor - error, cursor is null");
        }
        else if (metaCursor.getPosition() != -1 || metaCursor.moveToFirst()) 
        {
        	retVal = metaCursor.getString(metaCursor.getColumnIndex("Value"));
        }
        
        return retVal;
    }
    
    /**
     * Accepts null and already closed cursors, so callers can call it after any query without
     * checks.
     */
    private void closeCursor(Cursor cursor) 
    {
    	if(cursor != null && !cursor.isClosed()) 
    	{
    		cursor.close();
    	}
    }

    /**
     * Returns, for each conversation with SMS gateway messages, a pair of
     * the conversation external id and the external id of its latest such message.
     */
    public ArrayList<Pair<String, String>> getRogersExtIdsPairs()
    {
        Log.d("ImDatabaseHelper", "getExtIdsPairs called");
        ArrayList<Pair<String, String>> conversationDetails = new ArrayList<Pair<String, String>>();

        // Matches messages whose external id starts with the bound prefix. The bare columns come
        // from each conversation's latest such message through MAX(m.Time).
        String query = "SELECT m.ExternalId as msgExtId, c.ExternalId convExtId, MAX(m.Time) FROM ImMessages m "
                + "LEFT JOIN ImConversations c on c.Id = m.ConversationId "
                + "WHERE m.ExternalId LIKE ?"
                + " GROUP BY c.Id";

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{"VAS-SMS-%"});

        if(cursor != null && cursor.moveToFirst())
        {
            do
            {
                // messageid holds the conversation external id and threadId the message external
                // id, so each pair is (conversation, message).
                String messageid = cursor.getString(cursor.getColumnIndex("convExtId"));
                String threadId = cursor.getString(cursor.getColumnIndex("msgExtId"));

                Pair<String, String> onePair = new Pair<String, String>(messageid, threadId);
                conversationDetails.add(onePair);
            }
            while (cursor.moveToNext());
        }

        closeCursor(cursor);

        return conversationDetails;
    }

    /**
     * Deletes the conversation's messages that have an external id not starting with the bound
     * prefix; messages without an external id are kept. Returns the number removed, or 0 for a
     * null or unsaved session.
     */
    public int deleteNonRogersExtMsgsFromConversation(ImSession session)
    {
        int rowsDeleted = 0;

        Log.d("ImDatabaseHelper","deleteNonRogersExtMsgsFromConversation");

        if (!printImConversationError(session, "deleteNonRogersExtMsgsFromConversation"))
        {
            SQLiteDatabase db = getWritableDatabase();

            String where = "ExternalId IS NOT NULL AND ConversationId = ?"
                    + " AND ExternalId NOT LIKE ?";
            String[] args = new String[] {String.valueOf(session.getId()), "VAS-SMS-%"};

            rowsDeleted = db.delete("ImMessages", where, args);
        }

        return rowsDeleted;
    }

    /**
     * Passes true, so it returns the external id of the conversation's latest prefixed message.
     */
    public String getRogersLastExtId(ImSession imSession)
    {
        String id = null;

        if( !printImConversationError(imSession, "getLastExternalId(imConversation)") )
        {
            id = getRogersExtId(imSession, true);
        }

        return id;
    }

    /**
     * Passes false, so it returns the external id of the conversation's earliest prefixed message.
     */
    public String getRogersNewestExtId(ImSession imSession)
    {
        String id = null;

        if( !printImConversationError(imSession, "getNewestExternalId(imConversation)") )
        {
            id = getRogersExtId(imSession, false);
        }

        return id;
    }

    /**
     * Uses an aggregate without GROUP BY, so the query returns one row whose ExternalId comes from
     * the message with the MAX or MIN Time. With no matching message that column is null, and null
     * is returned.
     */
    private String getRogersExtId(ImSession imSession, boolean lastId)
    {
        String id = null;
        String colWithResult = (lastId) ? "MAX" : "MIN";

        String query = "SELECT ExternalId, " + colWithResult + "(Time) FROM ImMessages"
                + " WHERE ConversationId = ? "
                + " AND ExternalId LIKE ?";

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(imSession.getId()), "VAS-SMS-%"});
        if (cursor != null && cursor.moveToFirst())
            id = cursor.getString(cursor.getColumnIndex("ExternalId"));

        closeCursor(cursor);

        return id;
    }
   
}
