/*
 * Saves instant-messaging sessions and their messages to a line-based text file in the app's
 * private files directory, and rebuilds them into a caller's session map on load. A single shared
 * instance coordinates one LoadImSessionsTask and one SaveImSessionsTask, both AsyncTasks. A task
 * starts at once only if the other is not pending; otherwise the one that finishes starts the
 * waiting one from its completion handler. saveQueued remembers save requests made before any load
 * or during a save. Both tasks hold the lock from getImUpdateLock for the whole file read or
 * write. The file is a #B# line, then per session a #S# line, its #M# message lines and an #L#
 * line, then #E#, with fields joined by FIELD_SEPARATOR.
 */
package com.lanvino.common.controller.im;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.im.ImpsUtils.EImErrorType;
import com.lanvino.common.controller.im.InstantMessage.EFileTransferState;
import com.lanvino.common.controller.im.InstantMessage.EInstantMessageType;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

/**
 * AsyncTask requires execute to be called on the main thread, and onPostExecute and onCancelled
 * run there. loadImSessionList and saveImSessionList are therefore main-thread calls, and the task
 * fields and flags below are handed over on that thread.
 */
public class ImSessionHistory implements IImSessionHistory {
    private final String LOG_TAG = "ImHistory";
    
    /**
     * Created lazily by getInstance; the controller passed on the first call is kept.
     */
    private static ImSessionHistory mSingletonInstance = null;

    /**
     * IM history file name
     * The name is formatted with the help of following two parameters :
     * 1st - '_' in case of multiple naming, empty string otherwise ;
     * 2nd - the user name of the primary account to which this IM history file
     * is connected in case of multiple naming, empty string otherwise.
     * For single naming IM history file name is 'ImHistory{}.dat' ;
     * For multiple naming IM history file name is 'ImHistory{_username}.dat' ;
     */
    private final String TMP_FILENAME = "ImHistory{%s%s}.dat";

    /**
     * IM history file name that is used only during transition to multiple naming of
     * IM history files.
     */
    private final String TMP_FILENAME_OLD = "ImHistory.dat";

    private final String TAG_BEGIN="#B#"; // Beginning of file
    private final String TAG_SESSION="#S#"; // Account session
    private final String TAG_INSTANT_MESSAGE="#M#"; // Message list
    private final String TAG_SESSION_END="#L#"; // End of IM session
    private final String TAG_FILE_END="#E#"; // End of file

    /**
     * Joins the fields of #S# and #M# lines. parseLine splits on it as a regular expression, and
     * none of its characters is special there, so it matches literally.
     */
    private final String FIELD_SEPARATOR = "#!#!#";
    /**
     * Replaces '\n' inside message text on disk so each record stays on one readLine line.
     * writeImSession swaps newlines to it and readFile swaps them back.
     */
    private final char LINE_SEPARATOR = '\001';
    private final char FILE_NEW_LINE = '\n';

    private final int BUFFER_SIZE = 8192;

    /**
     * Read once in the constructor from ESetting.MultipleImSessionSave; when true, getFileName
     * builds a per-user file name. Later changes to the setting do not reach this instance.
     */
    private boolean mMultipleNamingSessions = false;

    private IController mController;
    private Context mContext = null;

    /**
     * Non-null from creation until its task's onPostExecute clears it; a non-null but unstarted
     * task is waiting for the load task to finish and start it.
     */
    public SaveImSessionsTask mSaveImSessionsTask = null;
    /**
     * Non-null from creation until onPostExecute or onCancelled clears it; while non-null, further
     * loadImSessionList calls are ignored.
     */
    public LoadImSessionsTask mLoadImSessionsTask = null;
    /**
     * Set when saveImSessionList is called before any load, or while a save task already exists.
     * The next finishing task clears it and calls saveImSessionList again, so several requests
     * collapse into one extra save.
     */
    private boolean saveQueued = false;
    /**
     * Becomes true as soon as a load is requested, even while that load still waits; until then
     * save requests are only queued, so nothing is written before a load has been asked for.
     */
    private boolean hasLoaded = false;

    /**
     * Caches the context and reads the naming setting once; the controller must already provide
     * settings and a context at this point.
     */
    private ImSessionHistory (IController ctrl) {
        mController = ctrl;
        mContext = mController.getContext();
        ISettingsCtrlActions settings = mController.getSettingsCtrl().getEvents();
        mMultipleNamingSessions = settings.getBool(ESetting.MultipleImSessionSave);
    }

    /**
     * Later calls return the same instance and ignore their argument.
     */
    public static ImSessionHistory getInstance (IController ctrl) {
        if (mSingletonInstance == null) {
            mSingletonInstance = new ImSessionHistory(ctrl);
        }
        return mSingletonInstance;
    }

    /**
     * Builds a load task that fills sessionList and reports through callback. A second call while
     * a load task exists returns at once, so its callback is never invoked. If a save task exists,
     * whether running or waiting, this load is deferred and SaveImSessionsTask.onPostExecute
     * starts it.
     */
    public void loadImSessionList (ConcurrentHashMap<String, ImSession> sessionList, ImSessionHistoryCallback callback) {
        if (mLoadImSessionsTask != null) return;

        mLoadImSessionsTask =
            new LoadImSessionsTask(sessionList,
                                   mController.getImCtrl().getEvents(),
                                   callback);
        // If save task isn't in queue at the moment - run load task,
        // otherwise load task will be executed when the save task finishes.
        if (mSaveImSessionsTask == null) {
            mLoadImSessionsTask.execute();
        }
        // Set on request rather than on completion. A save requested right after this call
        // therefore creates a save task that waits behind the load instead of only being queued.
        hasLoaded = true;
    }

    /**
     * cancel(true) interrupts the worker thread, which ends a wait in lockInterruptibly; AsyncTask
     * then calls onCancelled instead of onPostExecute.
     */
    public void cancelLoadTask() {
        if (mLoadImSessionsTask != null) {
            mLoadImSessionsTask.cancel(true);
        }
    }

    /**
     * Before any load has been requested, or while a save task exists, the request is only
     * recorded in saveQueued and replayed when a task finishes. Otherwise a new task is created,
     * taking the collection from getAllSessions. It runs at once unless a load task is pending, in
     * which case LoadImSessionsTask starts it when done.
     */
    public void saveImSessionList () {
        if (!hasLoaded || mSaveImSessionsTask != null) {
            saveQueued = true;
            return;
        }

        mSaveImSessionsTask =
            new SaveImSessionsTask(mController.getImCtrl().getEvents());
        // If load task isn't in queue at the moment then run save task
        // if in queue - save task will be executed when load task finish
        // (with load and save tasks in queue).
        if (mLoadImSessionsTask == null) {
            mSaveImSessionsTask.execute();
        }
    }

    /**
     * Reads the history file on a worker thread into the map given to loadImSessionList. It
     * publishes progress after each stored session and returns the unread totals as (IM, SMS).
     */
    class LoadImSessionsTask extends AsyncTask<Void, Integer, Pair<Integer, Integer>> {

        /**
         * Sessions are put into this caller-owned map from the worker thread while the main thread
         * may read it; ConcurrentHashMap allows both.
         */
        ConcurrentHashMap<String, ImSession> mSessionList = null;
        IImCtrlEvents mImCtrlEvents = null;
        ImSessionHistoryCallback mImSHCallback = null;

        public LoadImSessionsTask (ConcurrentHashMap<String, ImSession> sessionList,
                                 IImCtrlEvents imCtrl,
                                 ImSessionHistoryCallback callback) {
            mSessionList = sessionList;
            mImCtrlEvents = imCtrl;
            mImSHCallback = callback;
        }

        /**
         * Returns null when no map was given or the lock wait is interrupted; onPostExecute then
         * calls the no-argument callback. Otherwise the totals cover every session in the map,
         * including ones present before loading. Example: eIM sessions with 2 and 3 unread and an
         * eSMS session with 1 give (5, 1); any type other than eIM counts as SMS.
         */
        @Override
        protected Pair<Integer, Integer> doInBackground(Void... params) {
            Log.d(LOG_TAG, "Starting load IM sessions task.");

            Pair<Integer, Integer> result = null;

            if (mSessionList == null) {
                return result;
            }

            Log.d(LOG_TAG, "Acquiring IM update lock.");
            Lock updateLock = mImCtrlEvents.getImUpdateLock();
            try {
                // lockInterruptibly lets cancelLoadTask's interrupt end the wait. The lock is held
                // for the whole read and released in finally, even if readFile throws.
                updateLock.lockInterruptibly();
            } catch (InterruptedException e) {
                return result;
            }

            Log.d(LOG_TAG, "Acquired IM update lock.");
            try {
                readFile();
            } finally {
                Log.d(LOG_TAG, "Releasing IM update lock.");
                updateLock.unlock();
            }

            // Calculate unread IMs and SMSs.
            Collection<ImSession> allSessions = mSessionList.values();
            int unreadIms = 0;
            int unreadSmss = 0;
            for (ImSession session : allSessions) {
                if (session.getSessionType() == ESessionType.eIM) {
                    unreadIms += session.getNumberOfUnreadMessages();
                } else {
                    unreadSmss += session.getNumberOfUnreadMessages();
                }
            }

            result = new Pair<Integer, Integer>(unreadIms, unreadSmss);
            return result;
        }

        /**
         * Streams the file line by line, keeping the current session, account, address and type
         * between lines. A #S# line opens or creates a session, #M# lines build its messages, and
         * #L# stores it in mSessionList. #E#, end of input or a #S# line lacking required fields
         * stops reading. An exception is logged and ends the read; sessions already stored stay in
         * the map.
         */
        private void readFile () {
            ArrayList<InstantMessage> allMessages = new ArrayList<InstantMessage>();
            BufferedReader in = null;
            try {
                // Prefers the name from getFileName, then the old 'ImHistory.dat'. With neither
                // present the method returns and the map is left unchanged.
                String filename = getFileName(EFileAction.Load);

                if (fileExists(filename) == false) {
                    if (fileExists(TMP_FILENAME_OLD)) {
                        filename = TMP_FILENAME_OLD;
                    } else {
                        filename = null;
                    }
                }

                if (filename == null) {
                    return;
                }

                String fileLine = "";
                ImSession imSession = null;

                // Opened through the IO factory by bare file name. Reader and writer both use the
                // platform default charset.
                InputStream fis = Factories.getIOFactory().openInputStream(mContext, filename);
                InputStreamReader isr = new InputStreamReader(fis);
                in = new BufferedReader(isr, BUFFER_SIZE);

                // A file whose first line is not exactly #B#, including an empty file, is ignored
                // as a whole.
                fileLine = in.readLine();
                if (fileLine == null || !fileLine.equals(TAG_BEGIN)) {
                    in.close();
                    isr.close();
                    fis.close();
                    return;
                }

                // Carried across lines so the #L# handler knows which session it is closing and
                // under which key.
                String currentRemoteAddress="";
                Account currentAccount = null;
                ESessionType currentSessionType = null;

                boolean done = false;
                while (done == false) {
                    fileLine = in.readLine();
                    if (fileLine != null) {
                        if (fileLine.startsWith(TAG_SESSION)) {
                            // Session
                            String[] fields = parseLine(fileLine);

                            // Session fields are [0] tag, [1] account, [2] session type ordinal,
                            // [3] remote address and [4] unread count. Optional fields follow: [5]
                            // external ID, [6] remote name, [7] MUC room and [8] a trailing blank.
                            // Any of [1]–[4] missing or empty stops the whole read rather than
                            // skipping the line.
                            if (fields != null &&
                                !TextUtils.isEmpty(fields[1]) && !TextUtils.isEmpty(fields[2]) &&
                                !TextUtils.isEmpty(fields[3]) && !TextUtils.isEmpty(fields[4])) {
                                // Read account, session type, remote address and unread count
                                // and find or create the session.

                                currentAccount = getAccount(fields[1].trim());
                                // The account was looked up by comparing this value with each
                                // account's Nickname. A null result does not stop the session
                                // being created, but its messages are then not stored at #L#.
                                fields[1] = fields[1].trim();
                                currentSessionType = getSessionType(fields[2].trim());
                                currentRemoteAddress = fields[3].trim();

                                // A non-numeric count throws NumberFormatException, which the
                                // outer catch logs before ending the read.
                                int numUnreadMsgs = Integer.parseInt(fields[4].trim());
                                String mucRoom = null;
                                // Only sessions written with a MUC room have more than 7 fields; a
                                // blank room, trimmed to empty, counts as none.
                                if (fields.length > 7) {
                                    mucRoom = fields[7].trim();

                                    if(mucRoom.equals("")) {
                                        mucRoom = null;
                                    }
                                }
                                // Returns the session that this block and the following #M# lines
                                // update. The count from the file then overwrites its unread
                                // number.
                                imSession = mImCtrlEvents.getOrCreateImSesion(fields[1],
                                                                              currentRemoteAddress,
                                                                              null, null, null,
                                                                              currentSessionType,
                                                                              true,
                                                                              false,
                                                                              mucRoom);
                                imSession.setNumberOfUnreadMessages(numUnreadMsgs);

                                if (mucRoom != null) {
                                    imSession.setMUCRoom(mucRoom);
                                    if (fields.length > 8) {
                                        String nickName = fields[8].trim();
                                        if(nickName.equals("")) {
                                        }
                                    }
                                }

                                // A missing external ID or remote name is written as a single
                                // space, so the field passes isEmpty here, trims to empty and is
                                // stored as null.
                                if ((fields.length >= 6) && (!TextUtils.isEmpty(fields[5]))) {
                                    fields[5] = fields[5].trim();
                                    imSession.setExternalId(fields[5].equals("") ? null : fields[5]);
                                }

                                if ((fields.length >= 7) && (!TextUtils.isEmpty(fields[6]))) {
                                    fields[6] = fields[6].trim();
                                    imSession.setRemoteName((fields[6].equals("") ? null : fields[6]));
                                }
                            } else {
                                // Ends the read; sessions already closed by #L# stay in the map
                                // and later lines are not read.
                                done = true;
                            }

                        } else if (fileLine.startsWith(TAG_INSTANT_MESSAGE)) {
                            // Instant message
                            // 0 - Message type
                            // 1 - IM message
                            // 2 - Date created
                            // 3 - Date modified
                            // 4 - Error type
                            // 5 - External ID
                            // 6 - File transfer state
                            // 7 - File path
                            // 8 - File size
                            // 9 - File progress
                            // 10- File transfer handle

                            String[] fields = parseLine(fileLine);
                            // Message lines are skipped when no session has been opened yet or any
                            // of fields [1]–[5] is empty. Array indexes are one above the
                            // numbering in the comment, since fields[0] holds the #M# tag, so the
                            // transfer handle is fields[11].
                            if (imSession != null && fields != null &&
                                !TextUtils.isEmpty(fields[1]) && !TextUtils.isEmpty(fields[2]) &&
                                !TextUtils.isEmpty(fields[3]) && !TextUtils.isEmpty(fields[4]) &&
                                !TextUtils.isEmpty(fields[5])) {

                                String messageType = fields[1].trim();
                                // Restores newlines that writeImSession replaced with
                                // LINE_SEPARATOR. Trimming first removes leading and trailing
                                // whitespace, so a null message, written as a single space, loads
                                // as an empty string.
                                String message = fields[2].trim().replace(LINE_SEPARATOR, FILE_NEW_LINE);
                                String dateCreated = fields[3].trim();
                                String dateModified = fields[4].trim();
                                String errorTypeSms = fields[5].trim();

                                // Non-numeric type or error values become -1, which matches no
                                // ordinal, so the lookups give Incoming and eNoError.
                                int messageTypeInt = -1;
                                if (TextUtils.isDigitsOnly(messageType)) {
                                    messageTypeInt = Integer.parseInt(messageType);
                                }

                                EInstantMessageType type;
                                type = getInstantMessageType(messageTypeInt);

                                int errorTypeSmsInt = -1;
                                if (TextUtils.isDigitsOnly(errorTypeSms)) {
                                    errorTypeSmsInt = Integer.parseInt(errorTypeSms);
                                }
                                EImErrorType errorType = getErrorType(errorTypeSmsInt);

                                // Both dates default to now; on disk they are milliseconds written
                                // with %tQ. If the created value fails to parse, both stay now. If
                                // only the modified value fails, the created date is kept and the
                                // modified date is now.
                                Date dateCreatedToStore = new Date();
                                Date dateModifiedToStore = new Date();
                                try {
                                    dateCreatedToStore = new Date(Long.parseLong(dateCreated));
                                    dateModifiedToStore = new Date(Long.parseLong(dateModified));
                                } catch (Exception ex) {
                                    Log.e(LOG_TAG, "Error date converting, date: " + dateCreated +
                                                   "/" + dateModified + ", error: " + ex.getMessage());
                                }

                                InstantMessage im =
                                        new InstantMessage(imSession, type, message,
                                                           dateCreatedToStore, dateModifiedToStore);
                                im.setErrorType(errorType);
                                // Every loaded message is marked read; the session's unread number
                                // comes only from the count on its #S# line.
                                im.setRead(true);

                                if ((fields.length >= 7) && (!TextUtils.isEmpty(fields[6]))) {
                                    fields[6] = fields[6].trim();
                                    im.setExternalId(fields[6].equals("") ? null : fields[6]);
                                }

                                // Save message
                                allMessages.add(im);

                                // Lines from writeImSession split into 12 fields, so this branch
                                // runs for them. For non-file messages, fields [7]–[11] are single
                                // spaces, giving a null transfer state, null path, size 0,
                                // progress 0 and handle 0.
                                if (fields.length >= 8) { 
                                    // File

                                    String fileTransferState = fields[7];
                                    String filePath = fields[8].trim();
                                    String fileSize = fields[9];
                                    String fileProgress = fields[10];
                                    String fileTransferHandle = fields[11];

                                    // Mapped by ordinal; the single space written for non-file
                                    // messages gives null.
                                    EFileTransferState fileTransferStateInt = getFileTransferState(fileTransferState);

                                    im.setFileTransferState(fileTransferStateInt);
                                    im.setFilePath(TextUtils.isEmpty(filePath) ? null : filePath);

                                    long fileSizeInt = 0l;
                                    if (TextUtils.isDigitsOnly(fileSize)) {
                                        fileSizeInt = Long.parseLong(fileSize);
                                    }
                                    im.setFileSize(fileSizeInt);

                                    int fileProgressInt = 0;
                                    if (TextUtils.isDigitsOnly(fileProgress)) {
                                        fileProgressInt = Integer.parseInt(fileProgress);
                                    }
                                    im.setFileProgress(fileProgressInt);

                                    int fileTransferHandleInt = 0;
                                    if (TextUtils.isDigitsOnly(fileTransferHandle)) {
                                        fileTransferHandleInt = Integer.parseInt(fileTransferHandle);
                                    }
                                    im.setFileTransferHandle(fileTransferHandleInt);

                                }

                                imSession.addImToSession(im);
                            }
                        } else if (fileLine.startsWith(TAG_SESSION_END)) {
                            // End of session
                            if (!TextUtils.isEmpty(currentRemoteAddress) &&
                                imSession != null && currentAccount != null) {
                                // Stored only when an address, a session and a matching account
                                // exist. The collected messages are handed over, sorted, and the
                                // last-message info refreshed before the session is put in the
                                // map.
                                imSession.setAllSessionMessages(allMessages);
                                allMessages.clear();
                                imSession.sortMessageList();
                                imSession.updateLastMsgInfo();
                                // Keyed by the matched account's Nickname, the remote address, the
                                // session type and the MUC room. A later session with the same key
                                // replaces the earlier map entry.
                                String imSesionKey =
                                    ImpsUtils.getImSessionKey(currentAccount.getStr(EAccSetting.Nickname), currentRemoteAddress, currentSessionType, imSession.getMUCRoom());
                                mSessionList.put(imSesionKey, imSession);
                                // Triggers onProgressUpdate on the main thread once per stored
                                // session, so the callback can react before the whole file is
                                // read.
                                publishProgress(0);
                            }
                            // Cleared even when the session was not stored, so messages never
                            // carry over into the next session.
                            allMessages.clear();
                        } else if (fileLine.startsWith(TAG_FILE_END)) {
                            // End of file
                            done = true;
                        }
                    } else {
                        // Reached the end of a file without an end tag
                        done = true;
                    }
                }

                in.close();
                isr.close();
                fis.close();
            } catch (Exception ex) {
                Log.e(LOG_TAG, "Error reading from history file: " + ex.getMessage());
                ex.printStackTrace();
            } finally {
                // Closes the reader on every path, including after an exception part-way through.
                Utils.closeQuietly(in);
            }
        }
        
        /*
         * This is called when a session has been loaded from the file.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread once for each publishProgress(0); the value passed is not
            // used.
            mImSHCallback.loadedSomeSessionsFromFile();
        }

        @Override
        protected void onPostExecute(Pair<Integer, Integer> result) {
            Log.d(LOG_TAG, "Finished loading IM sessions task.");
            // Cleared before the hand-off below, so a replayed saveImSessionList sees no pending
            // load and starts its task immediately.
            mLoadImSessionsTask = null;

            // If the save task is scheduled then run it, otherwise run a save requested earlier.
            if (mSaveImSessionsTask != null) {
                // A save created while this load ran was left unstarted and starts now. Otherwise
                // a queued request becomes a fresh save, which runs because hasLoaded is already
                // true.
                mSaveImSessionsTask.execute();
            } else if (saveQueued) {
                saveQueued = false;
                saveImSessionList();
            }

            if (mImSHCallback != null) {
                // null means the map was missing or the lock wait was interrupted.
                if (result == null) {
                    mImSHCallback.finishedLoadSessionsFromFileTask();
                } else {
                    mImSHCallback.finishedLoadSessionsFromFileTask(result.first, result.second);
                }
            }
        }

        @Override
        protected void onCancelled() {
            Log.d(LOG_TAG, "Cancelled loading IM sessions task.");
            // Unlike onPostExecute, this path does not invoke the callback.
            mLoadImSessionsTask = null;

            if (mSaveImSessionsTask != null) {
                // Only a never-started save task may be executed; calling execute on a running or
                // finished AsyncTask throws IllegalStateException.
                if (mSaveImSessionsTask.getStatus() == AsyncTask.Status.PENDING) {
                    mSaveImSessionsTask.execute();
                }
            } else if (saveQueued) {
                saveQueued = false;
                saveImSessionList();
            }
        }
    }
    
    /**
     * Writes every non-SMS session from the collection taken at construction to the history file,
     * holding the IM update lock throughout.
     */
    class SaveImSessionsTask extends AsyncTask<Void, Void, Boolean> {

        Collection<ImSession> mImSessionList = null;
        /**
         * True from the start of doInBackground until the lock is released in finally.
         */
        public boolean mSaveInProgress = false;
        IImCtrlEvents mImCtrlEvents = null;

        public SaveImSessionsTask (IImCtrlEvents imCtrl) {
            // The collection is fetched when the task is built, which can be well before the task
            // runs if it waits behind a load.
            mImSessionList = imCtrl.getAllSessions();
            mImCtrlEvents = imCtrl;
        }

        /**
         * Write errors are logged here and not passed on; result is never assigned, so
         * onPostExecute receives null.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            Log.d(LOG_TAG, "Starting save IM sessions task.");

            Boolean result = null;
            mSaveInProgress = true;

            Log.d(LOG_TAG, "Acquiring IM update lock.");
            Lock updateLock = mImCtrlEvents.getImUpdateLock();
            try {
                updateLock.lockInterruptibly();
            } catch (InterruptedException e) {
                return result;
            }
            Log.d(LOG_TAG, "Acquired IM update lock.");
            try {
                if (mImSessionList != null) {
                    try {
                        // getFileName(Save) can delete the shared and old-format files before this
                        // stream opens. If writing fails part-way, the output lacks #E#; readFile
                        // treats end of input as the end and keeps every session closed by #L#.
                        OutputStream fos = Factories.getIOFactory().openOutputStream(mContext,
                                                                                  getFileName(EFileAction.Save),
                                                                                  Context.MODE_PRIVATE);

                        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fos), BUFFER_SIZE);

                        out.write(TAG_BEGIN);
                        out.write(FILE_NEW_LINE);
                        if (mImSessionList != null) {
                            // Sessions whose remote address is the marker '#SMS_SESSION#' are left
                            // out of the file.
                            for (ImSession imSession : mImSessionList) {
                                // Don't save sms sessions!
                                if (!imSession.getRemoteAddress().equals("#SMS_SESSION#")) {
                                        writeImSession(out, imSession);
                                }
                            }
                        }
                        // Written without a trailing newline; readLine still returns it as the
                        // last line.
                        out.write(TAG_FILE_END);

                        out.flush();
                        out.close();

                        fos.close();
                    } catch (Exception ex) {
                        Log.e(LOG_TAG, "Error writing to history file: " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            } finally {
                Log.d(LOG_TAG, "Releasing IM update lock.");
                updateLock.unlock();
                mSaveInProgress = false;
            }

            return result;
        }

        /**
         * Writes one #S# line, one #M# line per message other than TimeStamp entries, and #L#.
         * Returns false if any write throws, though the caller does not read the result; lines
         * already written stay in the stream.
         */
        private boolean writeImSession (BufferedWriter out, ImSession imSession) {
            boolean result = false;

            try {
                String mucName;
                mucName = imSession.getMUCRoom();
                String imSessionLine;
                // With a MUC room the line has nine fields, the last a single space; without one
                // it has seven, which is how readFile's length checks tell them apart. Example:
                // account 'a', type ordinal 1, address 'b', 2 unread and no IDs give '#S#', 'a',
                // '1', 'b', '2', ' ', ' ' joined by FIELD_SEPARATOR.
                if(mucName != null) {
                    imSessionLine = String.format("%s%s%s%s%d%s%s%s%d%s%s%s%s%s%s%s%s",
                                           TAG_SESSION,
                                           FIELD_SEPARATOR,
                                           imSession.getAccountId(),
                                           FIELD_SEPARATOR,
                                           imSession.getSessionType().ordinal(),
                                           FIELD_SEPARATOR,
                                           imSession.getRemoteAddress(),
                                           FIELD_SEPARATOR,
                                           imSession.getNumberOfUnreadMessages(),
                                           FIELD_SEPARATOR,
                                           (imSession.getExternalId() != null) ? imSession.getExternalId() : " ",
                                           FIELD_SEPARATOR,
                                           (imSession.getRemoteName() != null) ? imSession.getRemoteName() : " ",
                                           FIELD_SEPARATOR,
                                           imSession.getMUCRoom(),
                                           FIELD_SEPARATOR,
                                           " ");
                } else {
                    imSessionLine = String.format("%s%s%s%s%d%s%s%s%d%s%s%s%s",
                                           TAG_SESSION,
                                           FIELD_SEPARATOR,
                                           imSession.getAccountId(),
                                           FIELD_SEPARATOR,
                                           imSession.getSessionType().ordinal(),
                                           FIELD_SEPARATOR,
                                           imSession.getRemoteAddress(),
                                           FIELD_SEPARATOR,
                                           imSession.getNumberOfUnreadMessages(),
                                           FIELD_SEPARATOR,
                                           (imSession.getExternalId() != null) ? imSession.getExternalId() : " ",
                                           FIELD_SEPARATOR,
                                           (imSession.getRemoteName() != null) ? imSession.getRemoteName() : " ");
                }
                                                     
                out.write(imSessionLine);

                out.write(FILE_NEW_LINE);
                // Write all the messages except the TimeStamps.
                Iterator<InstantMessage> msgIt = imSession.getInstantMessageIterator();
                while (msgIt.hasNext()) {
                    InstantMessage currMessage = msgIt.next();
                    // TimeStamp entries are not saved, so they are absent after loading.
                    if (currMessage.getMessageType() != InstantMessage.EInstantMessageType.TimeStamp) {
                        // 0 - Message type
                        // 1 - IM message
                        // 2 - Date created
                        // 3 - Date modified
                        // 4 - Error type
                        // 5 - External ID
                        // 6 - File transfer state
                        // 7 - File path
                        // 8 - File size
                        // 9 - File progress
                        // 10- File transfer handle

                        EImErrorType errorType = EImErrorType.eNoError;
                        // A message without an error type is written as eNoError.
                        if (currMessage.getErrorType() != null) {
                            errorType = currMessage.getErrorType();
                        }

                        boolean hasFile = currMessage.isFileTransfer();

                        // %tQ writes each Date as milliseconds since the epoch, matching
                        // Long.parseLong in readFile. Absent values become a single space so
                        // String.split keeps the field, and the pattern puts a literal space after
                        // the external ID; readFile's trim removes both. Newlines in the text
                        // become LINE_SEPARATOR, and the line splits into 12 fields: the tag plus
                        // the eleven listed above.
                        String messageLine =
                            String.format("%s%s%d%s%s%s%tQ%s%tQ%s%d%s%s %s%s%s%s%s%s%s%s%s%s",
                                          TAG_INSTANT_MESSAGE,
                                          FIELD_SEPARATOR,
                                          currMessage.getMessageType().ordinal(),
                                          FIELD_SEPARATOR,
                                          (currMessage.getMessage() != null)
                                              ? currMessage.getMessage().replace(FILE_NEW_LINE, LINE_SEPARATOR)
                                              : " ",
                                          FIELD_SEPARATOR,
                                          currMessage.getDateCreated(),
                                          FIELD_SEPARATOR,
                                          currMessage.getDateModified(),
                                          FIELD_SEPARATOR,
                                          errorType.ordinal(),
                                          FIELD_SEPARATOR,
                                          (currMessage.getExternalId() != null) ? currMessage.getExternalId() : " ",
                                          FIELD_SEPARATOR,
                                          (hasFile)
                                              ? "" + currMessage.getFileTransferState().ordinal()
                                              : " ",
                                          FIELD_SEPARATOR,
                                          (hasFile) ? currMessage.getFilePath() : " ",
                                          FIELD_SEPARATOR,
                                          (hasFile) ? "" + currMessage.getFileSize() : " ",
                                          FIELD_SEPARATOR,
                                          (hasFile) ? "" + currMessage.getFileProgress() : " ",
                                          FIELD_SEPARATOR,
                                          (hasFile) ? "" + currMessage.getFileTransferHandle() : " ");

                        out.write(messageLine);
                        out.write(FILE_NEW_LINE);
                    }
                }

                // Closes the session so readFile stores it with the messages read since its #S#
                // line.
                out.write(TAG_SESSION_END);
                out.write(FILE_NEW_LINE);

                result = true;
            } catch (Exception ex) {
                Log.e(LOG_TAG, "Error writing to history file: " + ex.getMessage());
                ex.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.d(LOG_TAG, "Finished save IM sessions task.");
            // Cleared before the hand-off so a replayed saveImSessionList creates a new task
            // instead of queueing again.
            mSaveImSessionsTask = null;

            // A load created while this save ran was left unstarted and starts now; a queued save
            // then waits until that load finishes.
            if (mLoadImSessionsTask != null) {
                mLoadImSessionsTask.execute();
            } else if (saveQueued) {
                saveQueued = false;
                saveImSessionList();
            }
        }
    }
    
    /**
     * getFileName method generate name of IM history file name based on the setting
     * that indicate whether to use multiple naming for IM history files.
     * Generated name returned as result.
     * 
     * @param action - {EFileAction} - whether the file is going to be loaded or saved.
     * 
     * @return String - IM history file name
     */
    private String getFileName(EFileAction action) {
        // Set default name of IM history file.
        String name = String.format(TMP_FILENAME, "", "");

        // Check whether it is suitable to use multiple naming of IM history files.
        if (mMultipleNamingSessions) {

            IAccountsCtrlActions ctrl = mController.getAccountsCtrl().getEvents();
            Account account = ctrl.getPrimaryAccount();

            // If the primary account is defined.
            if (account != null) {

                // Generate name for IM history file based on user name of primary account.
                String userName = account.getStr(EAccSetting.UserName);
                // Example: user name 'user1' gives 'ImHistory{_user1}.dat'. Without multiple
                // naming or a primary account, the name is 'ImHistory{}.dat'; the braces are
                // literal characters of the pattern.
                name = String.format(TMP_FILENAME, "_", userName);

                // Loading falls back to the shared file when this user has none yet, so a shared
                // file written while multiple naming was off is still read.
                if (action == EFileAction.Load) {
                    // If current IM history file name (with user name) is not exist.
                    if (!fileExists(name))
                        // Fall back to the default name ('ImHistory{}.dat').
                        name = String.format(TMP_FILENAME, "", "");
                } else { // case action == Save
                    // Saving under the per-user name deletes the shared file, so no later load can
                    // fall back to it.
                    String defaultName = String.format(TMP_FILENAME, "", "");
                    // If IM history file name with empty user name exist.
                    if (fileExists(defaultName)) {
                        // It should be removed.
                        deleteFile(defaultName);
                    }
                }
            }
        } 

        // A save deletes the old 'ImHistory.dat', which readFile uses only when the current name
        // is missing. This happens here, before the new file is opened.
        if (action == EFileAction.Save) {
            // If old IM history file name exist.
            if (fileExists(TMP_FILENAME_OLD)) {
                // It should be removed.
                deleteFile(TMP_FILENAME_OLD);
            }
        } 

        return name;
    }

    /**
     * Resolves a bare name against the context's private files directory; returns null when there
     * is no context.
     */
    private String getFilePath(String filename) {
        String result = null;

        if (mContext != null) {
            result = String.format("%s%s%s",
                                   mContext.getFilesDir().getAbsolutePath(),
                                   File.separatorChar,
                                   filename);
        }

        return result;
    }
    /**
     * Takes a bare file name, as deleteFile does, and resolves it with getFilePath.
     */
    private boolean fileExists(String filename) {
        File file = Factories.getIOFactory().newFile(getFilePath(filename));
        return file.exists();
    }

    private boolean deleteFile(String filename) {
        File file = Factories.getIOFactory().newFile(getFilePath(filename));
        return file.delete();
    }

    /**
     * String.split treats the separator as a regular expression and drops trailing empty strings,
     * which is why writers emit a space for empty values. Example: '#S#', 'a' and '1' joined by
     * FIELD_SEPARATOR split into ['#S#', 'a', '1'].
     */
    private String[] parseLine(String line) {
        return line.split(FIELD_SEPARATOR);
    }

    /**
     * Linear search on the Nickname setting; the first match wins, and null means no account has
     * that nickname.
     */
    private Account getAccount(String nickname) {
        Account result = null;

        for (Account account : mController.getAccountsCtrl().getEvents().getAccounts()) {
            if (account.getStr(EAccSetting.Nickname).equals(nickname)) {
                result = account;
                break;
            }
        }

        return result;
    }

    /**
     * Only the value 0 yields eSMS; any other number, and any non-numeric text, yields eIM.
     * Example: '0' gives eSMS, while '1' or 'x' gives eIM.
     */
    private ESessionType getSessionType (String sessionType) {
        ESessionType result = ESessionType.eIM;

        // When the type field isn't numeric it's IM session.
        int type = TextUtils.isDigitsOnly(sessionType) ? Integer.parseInt(sessionType) : 1;
        
        if (type == 0) {
            result = ESessionType.eSMS;
        }

        return result;
    }

    /**
     * Matches by ordinal, the value writeImSession writes. A number with no matching ordinal, such
     * as -1 for non-numeric input, gives Incoming.
     */
    private EInstantMessageType getInstantMessageType (int messageType) {
        EInstantMessageType result = EInstantMessageType.Incoming;
        EInstantMessageType[] types = EInstantMessageType.values();
        for (EInstantMessageType type : types) {
            if (type.ordinal() == messageType) {
                result = type;
                break;
            }
        }

        return result;
    }

    /**
     * Returns null for non-numeric input, such as the single space written for non-file messages,
     * and for numbers with no matching ordinal.
     */
    private  EFileTransferState getFileTransferState (String fileTransferState) {
        EFileTransferState result = null;

        if (TextUtils.isDigitsOnly(fileTransferState)) {
            int fileTransferType = Integer.parseInt(fileTransferState);
            EFileTransferState[] types = EFileTransferState.values();
            for (EFileTransferState type : types) {
                if (type.ordinal() == fileTransferType) {
                    result = type;
                    break;
                }
            }
        }

        return result;
    }

    private ImpsUtils.EImErrorType getErrorType (int errorType) {
        ImpsUtils.EImErrorType result = ImpsUtils.EImErrorType.eNoError;

        return result;
    }
}
