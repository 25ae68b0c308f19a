/*
 * Loads IM conversations from the database into a session map shared with the caller, and on first
 * run migrates file-based history into the database. loadConversations keeps the caller's map and
 * then takes one of two paths. If the "Migration" metadata is set, it starts LoadFromDBTask
 * straight away. If not, ImSessionHistory loads from file with this object as callback, and its
 * finish callback starts LoadFromDBTask. In migration mode, LoadFromDBTask's completion then
 * starts SaveToDBTask, which stores the file messages and marks migration done. loadConversations
 * must run first, because both tasks read mSessionList.
 */
package com.lanvino.common.controller.im.db;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.contact.buddy.VCard;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSessionHistory;
import com.lanvino.common.controller.im.ImSessionHistoryCallback;
import com.lanvino.common.controller.im.ImpsUtils;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

/**
 * Implements the file-history callback so that a finished file load can chain into the database
 * load during migration.
 */
public class ImConversationsHistory implements ImSessionHistoryCallback{
    
    private static final String TAG = "ImConversationsHistory";

    private IController mController;
    private ImDatabaseHelper mImDbHelper;
    /**
     * Set in loadConversations and shared with the caller. The tasks fill it with putIfAbsent, so
     * an entry already present under the same key is kept.
     */
    private ConcurrentHashMap<String, ImSession> mSessionList;
    private ICallBack mCallBack;
    /**
     * Set only when the file-based path is taken; LoadFromDBTask.onPostExecute reads it to decide
     * whether to start SaveToDBTask.
     */
    private boolean mMigration = false;

    /**
     * onLoadedSomeSessionsFromDB may fire many times during a load; onAllSessionsLoadedFromDB
     * fires once, when LoadFromDBTask completes.
     */
    public interface ICallBack {
        void onLoadedSomeSessionsFromDB();
        void onAllSessionsLoadedFromDB();
    }

    public ImConversationsHistory(IController controller, String databaseName, ICallBack cb) {
        mController = controller;
        mImDbHelper = ImDatabaseHelper.getInstance(mController, databaseName);
        mCallBack = cb;
    }

    public void loadConversations(ConcurrentHashMap<String, ImSession> sessions) {
        mSessionList = sessions;
        // Null or empty metadata means history has not been migrated yet; when the feature setting
        // below is on, the migration path is skipped.
        String migrationStatus = mImDbHelper.getMetaData("Migration");
        if (mController.getSettingsCtrl().getEvents().getBool(ESetting.FeatureRogersSmsSync))
            migrationStatus = "done";
        if (!TextUtils.isEmpty(migrationStatus))
            new LoadFromDBTask().execute();
        else {
            mMigration = true;
            Log.d(TAG, "Migration starting");
            // The file loader reports back through this object, and
            // finishedLoadSessionsFromFileTask then starts the database load into the same map.
            ImSessionHistory.getInstance(mController).loadImSessionList(mSessionList, this);
        }
    }

    @Override
    public void loadedSomeSessionsFromFile() {
        mCallBack.onLoadedSomeSessionsFromDB();
    }

    /**
     * Sessions loaded from file are already in the map, so a database session with the same key is
     * skipped by putIfAbsent.
     */
    @Override
    public void finishedLoadSessionsFromFileTask() {
        mCallBack.onLoadedSomeSessionsFromDB();
        new LoadFromDBTask().execute();
    }

    /**
     * result and pendingCount are ignored, and both overloads behave the same.
     */
    @Override
    public void finishedLoadSessionsFromFileTask(int result, int pendingCount) {
        finishedLoadSessionsFromFileTask();
    }
    
    /**
     * Holds the IM update lock for the whole read so that other IM updates don't interleave with
     * filling the shared map.
     */
    class LoadFromDBTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            IImCtrlEvents imEvent = mController.getImCtrl().getEvents();
            Log.d(TAG, "Acquiring IM update lock.");
            Lock imLock = imEvent.getImUpdateLock();

            try {
                // If interrupted while waiting, the task returns without loading anything.
                // onPostExecute still reports all sessions loaded and, in migration mode, still
                // starts the save.
                imLock.lockInterruptibly();
            } catch (InterruptedException e) {
                return null;
            }

            Log.d(TAG, "Acquired IM update lock.");

            try {
                Log.d(TAG, "Starting load IM conversation task from DB.");

                List<ImSession> sessions = mImDbHelper.getAllImConversations();
                for (int i = 0; i < sessions.size(); i++) {
                    ImSession session = sessions.get(i);
                    populateImSession(session);
                    String key = ImpsUtils.getImSessionKey(session);
                    mSessionList.putIfAbsent(key, session);
                    // Publishes progress at indexes 0, 5, 10 and so on; 12 sessions give three
                    // updates, at i = 0, 5 and 10.
                    if (i % 5 == 0)
                        publishProgress();
                }
            } finally {
                Log.d(TAG, "Releasing IM update lock.");
                // In finally so that the lock is released even if reading or populating a session
                // throws.
                imLock.unlock();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            mCallBack.onLoadedSomeSessionsFromDB();
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d(TAG, "Finished loading IM conversation task from DB.");
            mCallBack.onAllSessionsLoadedFromDB();
            // Saving waits until the database load is done, so the map holds both the file and the
            // database sessions.
            if (mMigration)
                new SaveToDBTask().execute();
        }

        /**
         * Copies presence and contact details from the buddy list onto the session. getType is
         * called on the account without a null check, so the session must have an account.
         */
        private void populateImSession(ImSession session) {
            IBuddyCtrlEvents buddyEvent = mController.getBuddyCtrl().getEvents();
            Account account = session.getAccount();

            Buddy buddy = buddyEvent.getBuddy(session.getRemoteAddress(), session.getAccountId());
            if (buddy != null)
                session.setPresence(buddy.getPresence());
            // On XMPP accounts only an XmppBuddy sets the nickname and avatar; when no buddy is
            // found, the nickname stays unset.
            if (account.getType() == EAccountType.Xmpp) {
                if (buddy instanceof XmppBuddy) {
                    session.setNickname(buddy.getDisplayName());
                    VCard vcard = ((XmppBuddy) buddy).getVCard();
                    if (vcard != null)
                        session.setContactPhoto(vcard.getAvatar());
                }
            } else {
                // On other account types a SipBuddy supplies the contact id; otherwise, including
                // when no buddy is found, the nickname falls back to the session's remote name.
                if (buddy instanceof SipBuddy)
                    session.setContactId(((SipBuddy) buddy).getContactId());
                else
                    session.setNickname(session.getRemoteName());
            }
        }
    }

    /**
     * Stores the messages brought in from file during migration.
     */
    class SaveToDBTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Log.d(TAG, "SaveToDBTask start. Save sessions to DB");
            for (ImSession session : mSessionList.values()) {
                Iterator<InstantMessage> imIter = session.getInstantMessageIterator();
                while (imIter.hasNext()) {
                    InstantMessage inst = imIter.next();
                    // An id of zero or less means the message has no database row yet. Messages
                    // loaded from the database keep their row id and are skipped.
                    if (inst.getId() <= 0)
                        mImDbHelper.createImMessage(inst);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d(TAG, "SaveToDBTask end. Sassions saved to DB");
            // The flag is written only after every message is saved. If the process stops before
            // that, the next loadConversations runs the migration again.
            mImDbHelper.updateImMetadata("Migration", "done");
        }
    }
}
