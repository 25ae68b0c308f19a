/*
 * Keeps the app's local call history in a database behind CallLogDBHelper and shows it to
 * observers through one shared cursor. That cursor follows the current filter and, with
 * provisioning on, the logged-in provisioning user. New calls enter through createNewLog, which
 * picks the next id, attaches any finished recording and resolves a name and contact id from local
 * contacts, GenbandContact lookups or XMPP buddies before inserting. Update and delete methods
 * edit rows by id, number, name or contact id, then call refreshCallList, which reopens the shared
 * cursor under mLockCallLogCursor and posts a refresh notice to the main thread. Voicemail rows
 * are labelled from each SIP account's voicemail number, which is re-read whenever accounts
 * change.
 */
package com.lanvino.common.controller.commlog.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.IAccountsFilter;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.commlog.CallLogDataObject;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.commlog.ICommLogCtrlEvents;
import com.lanvino.common.controller.commlog.ICommLogCtrlObserver;
import com.lanvino.common.controller.commlog.db.CallLogColumns;
import com.lanvino.common.controller.commlog.db.CallLogDBHelper;
import com.lanvino.common.controller.commlog.db.LocalCallLogConversion;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.VCard;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.controller.contact.local.ContactIDPhoneNumberPair;
import com.lanvino.common.controller.contact.local.IContactsCtrlEvents;
import com.lanvino.common.controller.contact.local.IContactsCtrlObserver;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo.ContactFullInfoType;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.RecordingUtils;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as both the controller and its own events interface, so getEvents hands out this
 * instance. It also listens to account and contact changes, and to provisioning changes when
 * provisioning is on.
 */
public class LocalCallLogController extends RCtrlBase<ICommLogCtrlObserver, ICommLogCtrlEvents> implements
		IAccountsCtrlObserver, ICommLogCtrlEvents, IContactsCtrlObserver, IProvisioningCtrlObserver {
	private static final String LOG_TAG = LocalCallLogController.class.getSimpleName();

	/**
	 * Current view filter; set through setCallLogFilterType, which rebuilds the cursor at once.
	 */
	private ECallLogFilterType mCallLogFilterType;
	/**
	 * Read once in onStartCtrl. It decides whether queries and new rows use the provisioning user
	 * name in the "user" column, and whether the provisioning observer is attached and detached.
	 */
	private boolean mFeatureProvisioning;
	/**
	 * Provisioning user seen at the last LoggedIn event; compared on each such event so the list
	 * is rebuilt only when the user changes.
	 */
	private String mOwner = null;

	// DB Properties
	private CallLogDBHelper mCallLogDBHelper;
	private CallManager mCallManager;
	private IContactsCtrlEvents mContactsCtrl;

	/**
	 * Row count of mFilteredCursor taken at the last refresh; getListSize returns this cached
	 * value rather than asking the cursor.
	 */
	private int mFilterSize = 0;
	/**
	 * Shared cursor over the filtered rows. refreshCallList reopens it and getCommLogItem reads
	 * it, both under mLockCallLogCursor, so a read never sees the cursor while it is being
	 * swapped.
	 */
	private Cursor mFilteredCursor;
	private int mPosition;
	/**
	 * Holder for one item that a screen sets and reads back through setCommLogDataObject and
	 * getCommLogDataObject.
	 */
	private CallLogDataObject mCallLogItem;

	private IController mController;
	/**
	 * Maps an account nickname to that SIP account's voicemail number; getAllVoiceMailNumbers
	 * replaces it whole when its contents change.
	 */
	private HashMap<String, String> mVoiceMailNumbersPerAccount;
	/**
	 * Numbers flagged with a contact source before their log is written; addOneLogToDB consumes an
	 * LDAP entry once and removes it.
	 */
	private HashMap<String, ContactFullInfoType> mContactTypeForNumber;
	/**
	 * Guards mFilteredCursor and mFilterSize while the cursor is replaced or read.
	 */
	private final Object mLockCallLogCursor = new Object();

	/**
	 * Wires collaborators and observers, then opens the first cursor. setCallLogFilterType must
	 * stay last, because refreshCallList reads mController, mCallLogDBHelper and
	 * mFeatureProvisioning, which are set above. On this first pass mFilteredCursor is still null,
	 * so refreshCallList uses its every-column query.
	 */
	@Override
	public void onStartCtrl(IController aController, Context aContext) {
		mController = aController;
		mContactsCtrl = mController.getContactsCtrl().getEvents();
		mCallLogDBHelper = CallLogDBHelper.getInstance(mController);
		mCallManager = SipStackManager.getInstance().getCallManager();
		mVoiceMailNumbersPerAccount =  new HashMap<String,String>();
		mFeatureProvisioning = mController.getSettingsCtrl().getEvents().getBool(ESetting.FeatureProvisioning);
		mContactTypeForNumber = new HashMap<String,ContactFullInfoType>();
		mController.getAccountsCtrl().getObservable().attachObserver(this);
		mController.getContactsCtrl().getObservable().attachObserver(this); 
		
		if (mFeatureProvisioning) mController.getProvisioningCtrl().getObservable().attachObserver(this);

		setCallLogFilterType(ECallLogFilterType.ALL);
	}
	
	/**
	 * Loads the voicemail map once other controllers are ready; only the stored map is set, and
	 * rows are not relabelled here.
	 */
	@Override
	public void onReadyCtrl() {
		getAllVoiceMailNumbers();
	}

	/**
	 * Closes the shared cursor and detaches from the observables attached in onStartCtrl; the
	 * provisioning detach mirrors the conditional attach.
	 */
	@Override
	public void onDestroyCtrl() {
		Log.d(LOG_TAG, "shutdown()");
		mFilteredCursor.close();
		mController.getContactsCtrl().getObservable().detachObserver(this);
		mController.getAccountsCtrl().getObservable().detachObserver(this);
		if (mFeatureProvisioning) {
			mController.getProvisioningCtrl().getObservable().detachObserver(this);
		}
	}

	@Override
	public ICommLogCtrlEvents getEvents() {
		return this;
	}

	/**
	 * Posts onLogListUpdated to the main thread, so observers run later and never inside the
	 * caller's stack or lock.
	 */
	void fireOnLogListUpdated() {
		Threading.executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				notifyObserver(new INotificationAction<ICommLogCtrlObserver>() {
					@Override
					public void execute(ICommLogCtrlObserver aObserver) {
						aObserver.onLogListUpdated();
					}
				});
			}
		});
	}
	
	/**
	 * The count is captured when this is called, so observers receive the value as of firing even
	 * if rows change before the main thread runs.
	 */
	void fireOnMissedCallListUpdated(final int aNewMissedCount) {
		Threading.executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				notifyObserver(new INotificationAction<ICommLogCtrlObserver>() {
					@Override
					public void execute(ICommLogCtrlObserver aObserver) {
						aObserver.onMissedCallListUpdated(aNewMissedCount);
					}
				});
			}
		});
	}
	
	/**
	 * Sent by refreshCallList after the cursor is swapped, so observers can re-read positions and
	 * getListSize.
	 */
	void fireOnCallLogCursorRefreshed() {
		Threading.executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				notifyObserver(new INotificationAction<ICommLogCtrlObserver>() {
					@Override
					public void execute(ICommLogCtrlObserver aObserver) {
						aObserver.onCallLogCursorRefreshed();
					}
				});
			}
		});
	}

	/**
	 * Deletes rows one by one by _id after a full _id scan. The refresh and both notices happen
	 * only when at least one row existed; an empty table or an exception only logs. Recordings are
	 * removed afterwards whenever recording is enabled, outside the try, so that step also runs on
	 * the empty and failure paths.
	 */
	@Override
	public void deleteAllLog() {
		Cursor callLogCursor = null;
		try {
			Log.d(LOG_TAG, "Delete all from call log");
			callLogCursor = mCallLogDBHelper.query(CallLogColumns.getContentUri(), new String[] { "_id" }, null, null, null);
			if(null == callLogCursor) {
				return;
			}
			if (callLogCursor.moveToFirst()) {
				do {
					int id = callLogCursor.getInt(callLogCursor.getColumnIndex("_id"));

					mCallLogDBHelper.delete(CallLogColumns.getContentUri(), "_id=" + id, null);

				} while (callLogCursor.moveToNext());

				refreshCallList();

				fireOnLogListUpdated();
				fireOnMissedCallListUpdated(getMissedCallCount());
			} else {
				Log.d(LOG_TAG, "Call log is empty");
			}
		} catch (Exception e) {
			Log.d(LOG_TAG, "Exception while deleting all call logs: " + e.toString());
		} finally {
			// Runs on every path out of the try, including after an exception part way through the
			// deletes.
			if (null != callLogCursor)  callLogCursor.close();
		}

		// Remove all the saved recordings
		ISettingsCtrlActions settings = mController.getSettingsCtrl().getEvents();
		if (settings.callRecordingEnabled()) {
			RecordingUtils.deleteAllRecordings();
		}
	}

	/**
	 * Removes one row by its _id, then refreshes and notifies. The missed count is re-sent only
	 * for a missed row, because only such rows are written with newlog=1. The row's recording file
	 * is removed when recording is enabled.
	 */
	@Override
	public void deleteLog(int logId, String aFilename, int aCallStatus) {
		Log.d(LOG_TAG, "OnDelete position: " + logId);

		mCallLogDBHelper.delete(CallLogColumns.getContentUri(), "_id=" + logId, null);

		refreshCallList();

		fireOnLogListUpdated();
		// 2 is the missed call status
		if (aCallStatus == 2) {
			fireOnMissedCallListUpdated(getMissedCallCount());
		}

		ISettingsCtrlActions settings = mController.getSettingsCtrl().getEvents();
		if (settings.callRecordingEnabled()) {
			RecordingUtils.deleteFile(aFilename);
		}
	}

	/**
	 * Fetches every missed row with its recording file and deletes each file (when recording is
	 * on) before its row. It then refreshes and sends both notices. With no missed rows it returns
	 * before any notice.
	 */
	@Override
	public void deleteMissedCallsLog() {
		Log.d(LOG_TAG, "Delete missed calls log");
		Cursor callLogCursor = null;
		try {
			callLogCursor = mCallLogDBHelper.query(CallLogColumns.getContentUri(), new String[] { "_id",
					"recording_file" }, "callstat=2", null,
					null);

			if(null == callLogCursor) return;
			// If no data in the DB
			if (!(callLogCursor.moveToFirst()) || callLogCursor.getCount() <= 0) {
				Log.d(LOG_TAG, "Call log is empty");
				return;
			}

			ISettingsCtrlActions settings = mController.getSettingsCtrl().getEvents();
			boolean recordingEnabled = settings.callRecordingEnabled();
			do {
				int id = callLogCursor.getInt(callLogCursor.getColumnIndex("_id"));

				if (recordingEnabled) {
					RecordingUtils
							.deleteFile(callLogCursor.getString(callLogCursor
									.getColumnIndex("recording_file")));
				}

				mCallLogDBHelper.delete(CallLogColumns.getContentUri(), "_id=" + id, null);
			} while (callLogCursor.moveToNext());

			refreshCallList();

			fireOnLogListUpdated();
			fireOnMissedCallListUpdated(getMissedCallCount());
		} catch (Exception e) {
			Log.d(LOG_TAG, "Exception while deleting missed call logs: " + e.toString());
		} finally {
			if (null != callLogCursor) callLogCursor.close();
		}
	}

	/**
	 * Always blanks the row's recording_file, even when removing the file fails; the returned flag
	 * reports only the file removal. Only the list notice is sent, since the missed count does not
	 * depend on recordings.
	 */
	@Override
	public boolean deleteRecordingFile(int aCallId, String aFilename) {
		boolean status = RecordingUtils.deleteFile(aFilename);
		ContentValues vals = new ContentValues();
		vals.put("recording_file", "");
		mCallLogDBHelper.update(CallLogColumns.getContentUri(), vals, "_id=" + aCallId, null);

		fireOnLogListUpdated();

		return status;
	}

	/**
	 * Clears the unread flag on every row that has it. getMissedCallCount sums newlog, so the
	 * count sent afterwards falls to zero for rows written by addOneLogToDB.
	 */
	@Override
	public int markAllRead() {
		ContentValues values = new ContentValues();
		values.put("newlog", 0);
		int result = mCallLogDBHelper.update(CallLogColumns.getContentUri(), values, "newlog=1", null);
		// result = number of rows
		fireOnLogListUpdated();
		fireOnMissedCallListUpdated(getMissedCallCount());
		return result;
	}

		
	/**
	 * Reads the row at aPosition of the shared cursor under the lock, then fills in an account
	 * label outside the lock. The label is the nickname of the first SIP account whose domain and
	 * user name equal the row's. With no match it falls back to the primary account's nickname,
	 * and to null when there is no primary account. A null conversion result is returned
	 * unchanged.
	 */
	@Override
	public CallLogDataObject getCommLogItem(final int aPosition) {
		CallLogDataObject callLog;
		synchronized (mLockCallLogCursor) {
			callLog = LocalCallLogConversion.getDataObject(mFilteredCursor, aPosition);
		}
		if (null != callLog) {
			final String domain = callLog.getAccountDomain();
			final String username = callLog.getAccountUsername();
			IAccountsCtrlActions accountsCtrl = mController.getAccountsCtrl().getEvents();
			List<Account> accounts = accountsCtrl.getAccounts(new IAccountsFilter() {
				@Override
				public boolean pass(Account acc) {
					return TextUtils.equals(domain, acc.getStr(EAccSetting.Domain))
							&& TextUtils.equals(username, acc.getStr(EAccSetting.UserName))
							&& acc.getType() == EAccountType.Sip;
				}
			});

			String primaryNickname = null;
			if (accounts.isEmpty() && (accountsCtrl.getPrimaryAccount() != null)) {
				primaryNickname = accountsCtrl.getPrimaryAccount().getStr(EAccSetting.Nickname);
			}

			callLog.setAccount(!accounts.isEmpty() ? accounts.get(0)
					.getStr(EAccSetting.Nickname) : primaryNickname);
		}

		return callLog;
	}

	/**
	 * Converts the first row returned by a query for callstat=2 that passes no sort order, then
	 * closes the cursor.
	 */
	@Override
	public CallLogDataObject getLastMissedCall() {
		Cursor mCallLogCursor = null;
		try {
			mCallLogCursor = mCallLogDBHelper.query(CallLogColumns.getContentUri(), null, "callstat=2", null, null);
		} catch (Exception e) {
			if (null != mCallLogCursor) mCallLogCursor.close();
		}
		if (mCallLogCursor != null && mCallLogCursor.getCount() != 0) mCallLogCursor.moveToFirst();
		CallLogDataObject logItem = LocalCallLogConversion.getDataObject(mCallLogCursor);
		mCallLogCursor.close();
		return logItem;
	}

	/**
	 * Returns the count cached by the last refreshCallList rather than querying.
	 */
	@Override
	public int getListSize() {
		return mFilterSize;
	}

	/**
	 * 
	 * @param aContactId
	 * @return the number of rows affected
	 */
	public int updateContactIdByPhoneNumber(String aNumber, long aContactId) {
		// Sets the contact id on every row whose number equals aNumber and returns the number of
		// rows changed.
		int mRows = 0;

		ContentValues mContent = new ContentValues(1);
		mContent.put("commlog_contact_id", aContactId);

		try {
			// Both quote kinds are stripped rather than escaped, so a number written 12"3'4 is
			// matched as 1234.
			if (null != aNumber) aNumber = aNumber.replace('"', '\'').replaceAll("'", "");
			mRows = mCallLogDBHelper.update(CallLogColumns.getContentUri(), mContent, "number='" + aNumber + "'", null);
		} catch (Exception ex) {
			Log.w(LOG_TAG, "Exception while updating call info: ", ex);
			// The cursor is rebuilt here only when the update throws; a successful update does not
			// refresh.
			refreshCallList();
		}

		return mRows;
	}

	/**
	 * Renames rows by contact id. A non-negative id sets aName on every row with that id. Id -1
	 * marks rows with no contact: their names are blanked and voicemail labels are reapplied,
	 * without clearing and without a second refresh. Ids below -1, such as the -3 and -5 used for
	 * GenbandContact and XMPP rows, change nothing and return 0. The cursor is rebuilt in every
	 * case.
	 */
	@Override
	public int updateContactNameById(String aName, long aContactId) {
		int result = 0;
		ContentValues mContent = new ContentValues(1);
		mContent.put("name", aName);
		try {
			if (aContactId > -1) {
				result = mCallLogDBHelper.update(CallLogColumns.getContentUri(), mContent, "commlog_contact_id='"
						+ aContactId + "'", null);
			} else if (aContactId == -1) {
				ContentValues names = new ContentValues(1);
				names.put("name", "");
				result = mCallLogDBHelper.update(CallLogColumns.getContentUri(), names, "commlog_contact_id='"
						+ aContactId + "'", null);

				updateVoiceMailLogsNames(false, false);

			}
		} catch (Exception ex) {
			Log.w(LOG_TAG, "Exception while updating call info: ", ex);
		}
		refreshCallList();
		return result;
	}

	/**
	 * Sets the contact id only on rows matching both number and name. Single quotes are doubled,
	 * so a name such as O'Neil is matched as the literal 'O''Neil'. As in
	 * updateContactIdByPhoneNumber, the cursor is rebuilt only when the update throws.
	 */
	@Override
	public int updateContactIdByPhoneNumberAndName(String aDisplayName, String aNumber, long aContactId) {
		int result = 0;
		Log.i(LOG_TAG, "updateContactIdByPhoneNumberAndName name: " + aDisplayName + ", number: " + aNumber + ", id: " + aContactId);

		ContentValues mContent = new ContentValues(1);
		mContent.put("commlog_contact_id", aContactId);

		try {

			if (null != aNumber) aNumber = aNumber.replace("'", "''");
			if (null != aDisplayName) aDisplayName = aDisplayName.replace("'", "''");
			result = mCallLogDBHelper.update(CallLogColumns.getContentUri(), mContent, "number='" + aNumber + "' AND "
					+ "name='" + aDisplayName + "'", null);
		} catch (Exception ex) {
			Log.w(LOG_TAG, "Exception while updating call info: ", ex);
			refreshCallList();
		}

		return result;
	}

	/**
	 * Sets the name on every row with this number. Quotes are stripped from the number the same
	 * way as in updateContactIdByPhoneNumber, so a number containing quotes matches its quote-free
	 * form. The cursor is rebuilt even when the update throws.
	 */
	public int updateCallLogNameByPhoneNumber(String aName, String aNumber) {
		int result = 0;
		ContentValues mContent = new ContentValues(1);
		mContent.put("name", aName);
		try {
			if (null != aNumber) aNumber = aNumber.replace('"', '\'').replaceAll("'", "");
			result = mCallLogDBHelper.update(CallLogColumns.getContentUri(), mContent, "number='" + aNumber + "'", null);
		} catch (Exception ex) {
			Log.w(LOG_TAG, "Exception while updating call info: ", ex);
		}

		refreshCallList();

		return result;
	}

	/**
	 * Writes the number type on one row chosen by _id, then rebuilds the cursor.
	 */
	@Override
	public int updateNumberType(String type, int aCallId) {
		int result = 0;
		ContentValues vals = new ContentValues(1);
		vals.put("number_type", type);
		try {
			result = mCallLogDBHelper.update(CallLogColumns.getContentUri(), vals, "_id='" + aCallId + "'", null);
		} catch (Exception ex) {
			Log.w(LOG_TAG, "Exception while updating calllog info: ", ex);
		}

		refreshCallList();

		return result;
	}
	
	/**
	 * Used for XMPP and GenbandContact matches, where rows are identified by number and display
	 * name instead of contact id.
	 */
	public int updateNumberTypeByNumberAndName(String aType, String aNumber, String aDisplayName) {
		int result = 0;
		ContentValues vals = new ContentValues(1);
		vals.put("number_type", aType);
		try {
			// escape quotes so the values stay inside the SQL literals
			if (null != aNumber) aNumber = aNumber.replace("'", "''");
			if (null != aDisplayName) aDisplayName = aDisplayName.replace("'", "''");
			result = mCallLogDBHelper.update(CallLogColumns.getContentUri(), vals, "number='" + aNumber + "' AND "
					+ "name='" + aDisplayName + "'", null);
		} catch (Exception ex) {
			Log.w(LOG_TAG, "Exception while updating calllog info: ", ex);
		}

		refreshCallList();

		return result;
	}
	
	/**
	 * Narrows the update by contact id and raw number, so only that contact's rows for the number
	 * get the type; updatePhoneType calls it.
	 */
	private int updateNumberTypeByContactIDAndNumber(String aType, int aContactId, String aNumber) {
		int result = 0;
		ContentValues vals = new ContentValues(1);
		vals.put("number_type", aType);
		try {
			// escape quotes so the value stays inside the SQL literal
			if (null != aNumber) aNumber = aNumber.replace("'", "''");
			result = mCallLogDBHelper.update(CallLogColumns.getContentUri(), vals, "commlog_contact_id='" + aContactId + "' AND " 
					+ "number='" + aNumber + "'", null);
		} catch (Exception ex) {
			Log.w(LOG_TAG, "Exception while updating calllog info: ", ex);
		}

		refreshCallList();

		return result;
	}

	/**
	 * Sums the newlog column over every stored row, ignoring the current filter and the
	 * provisioning user. Only missed rows are written with newlog=1, so the sum is the unread
	 * missed count: flags 1, 0, 1 give 2. A failed query logs and returns 0.
	 */
	@Override
	public int getMissedCallCount() {
		int newLogs = 0;
		Cursor mCallLogCursor = null;
		try {
			mCallLogCursor = mCallLogDBHelper.query(CallLogColumns.getContentUri(), new String[] { "newlog" },
					null, null, null);
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

		if (mCallLogCursor != null) {
			if (mCallLogCursor.moveToFirst()) {
				do {
					newLogs = newLogs
							+ mCallLogCursor.getInt(mCallLogCursor
									.getColumnIndex("newlog"));
				} while (mCallLogCursor.moveToNext());
			}
			mCallLogCursor.close();
		}

		return newLogs;
	}

	/**
	 * Runs only for logs that pass validateCallLog; other logs are dropped with no notice. The
	 * steps keep this order because the new id names the recording file and is also written into
	 * the row.
	 */
	@Override
	public void createNewLog(final ICommLog aLog) {
		if (aLog.validateCallLog()) {
			// Get new id
			Cursor c = mCallLogDBHelper.query(CallLogColumns.getContentUri(), new String[] { "_id" }, null, null, null);
			int idCol = c.getColumnIndex("_id");
			int id = 0;

			// The next id is one above the largest stored _id across all rows: ids 3, 7 and 5 give
			// 8, and an empty table gives 1.
			while (c.moveToNext()) {
				int curId = c.getInt(idCol);
				if (curId > id) id = curId;
			}
			id += 1;
			aLog.setId(id);

			c.close();

			// Set recording
			ISettingsCtrlActions settings = mController.getSettingsCtrl().getEvents();
			// A temporary recording is kept only when recording is enabled, the call was being
			// recorded and stopping succeeded. It is then renamed after the new id and the name
			// saved on the log. If the rename fails, the row stores whatever recording file the
			// log already held.
			if (settings.callRecordingEnabled()) {
				int origCallId = aLog.getOrigCallId();
				boolean stopped = false;

				if (mCallManager.isPartOfActiveCallRecording(origCallId)) {
					stopped = mCallManager.stopCallRecording(origCallId);
				}

				if (stopped) {
					String newFilename = RecordingUtils.getFileNameFromCallLogId(id);
					if (RecordingUtils.renameTempFile(origCallId, newFilename)) {
						aLog.setRecordingFile(newFilename);
					}
				}
			}

			// Add to DB
			ContentValues values = new ContentValues();
			addOneLogToDB(aLog, values);

			mCallLogDBHelper.insert(CallLogColumns.getContentUri(), values);
	
			// Only missed calls change the unread count, so only they trigger its notice; the
			// refresh that follows sends the cursor notice.
			if (aLog.getCallStatus() == ICommLog.ECallStatus.CALL_STATUS_MISSED) {
				fireOnMissedCallListUpdated(getMissedCallCount());
			}

			refreshCallList();
		}
	}

	/**
	 * Every call rebuilds the cursor at once, even when the type is unchanged.
	 */
	@Override
	public void setCallLogFilterType(ECallLogFilterType aType) {
		mCallLogFilterType = aType;
		refreshCallList();
	}

	@Override
	public ECallLogFilterType getCallLogFilterType() {
		return mCallLogFilterType;
	}

	/**
	 * Closes the old cursor and opens a new one under the lock, then posts the cursor notice
	 * outside it. The selection has two parts joined by AND. With provisioning, a row passes when
	 * its user equals the provisioning user or is null or empty. With the MISSED filter, a row
	 * passes when callstat=2. Provisioning on with MISSED gives "( user = ? OR user IS NULL OR
	 * user = '' ) AND callstat=2" with the user as the argument; provisioning off with ALL gives
	 * an empty selection.
	 */
	@Override
	public void refreshCallList() {
		synchronized (mLockCallLogCursor) {
		
			if (mFilteredCursor != null && !mFilteredCursor.isClosed()) {
				mFilteredCursor.close();
			}
	
			String qArgs = "";
			String[] selectionArgs = null;
			if(mFeatureProvisioning) {
				ISettingsCtrlActions settingsCtrl = mController.getSettingsCtrl().getEvents();
				String feDemoPlaceHolder=settingsCtrl.getStr(ESetting.ProvisioningUsername);
				qArgs +="( user = ? OR user IS NULL OR user = '' )";
				selectionArgs = new String[] { String.valueOf(feDemoPlaceHolder) };
			}
			
			if (mFeatureProvisioning && (mCallLogFilterType != ECallLogFilterType.ALL)) qArgs += " AND ";
	
			if (mCallLogFilterType != ECallLogFilterType.ALL) {
				if (mCallLogFilterType == ECallLogFilterType.MISSED) {
					qArgs += "callstat=2";
				} else {
					qArgs = null;
					selectionArgs = null;
				}
			}
	
			// A previous cursor, already closed above, means this is not the first pass, so the
			// narrower DesiredColumns projection is tried. On the first pass, or when that query
			// throws or returns null, the query is repeated with every column.
			if(mFilteredCursor != null) {
				try {
					mFilteredCursor = mCallLogDBHelper.query(CallLogColumns.getContentUri(), LocalCallLogConversion.DesiredColumns, qArgs, selectionArgs, null);
				} catch (Exception e) {
					if(null != mFilteredCursor) mFilteredCursor.close();
					mFilteredCursor = null;
				}
			}
			if(mFilteredCursor == null) {
				mFilteredCursor = mCallLogDBHelper.query(CallLogColumns.getContentUri(), null, qArgs, selectionArgs, null);
			}
			
			// If both queries return null, mFilterSize keeps its previous value.
			if (mFilteredCursor != null) mFilterSize = mFilteredCursor.getCount();
		}
		
		fireOnCallLogCursorRefreshed();
	}

	/**
	 * Fills aValues for one new row. The contact id is chosen first: -4 when the number was
	 * flagged LDAP, otherwise the log's own id, or a local contacts lookup when that id is below
	 * 1. Any id other than -1 and -4 takes its name and number type from local contacts. The
	 * remaining cases try GenbandContact lookups (id -3) when genbandEnabled is on, otherwise an
	 * XMPP buddy (id -5), and fall back to the log's display name.
	 */
	private void addOneLogToDB(ICommLog aLog, ContentValues aValues) {
		aValues.put("account", aLog.getAccountNickname());
		ContactFullInfoType type = getContactTypeForNumber(aLog.getRemoteExtension());
		int contactId = (int) aLog.getContactID();
		// The LDAP flag is removed once used, so a later call to the same number is resolved
		// afresh.
		if (null != type && type == ContactFullInfoType.LDAP) {
			removeContactTypeForNumber(aLog.getRemoteExtension());
			contactId = -4;
		} else if (contactId < 1) {
			contactId = mController.getContactsCtrl().getEvents().getContactID(aLog.getRemoteExtension());
		}

		aValues.put("commlog_contact_id", contactId);
		
		if (-1 != contactId && contactId != -4) {

			aValues.put("name",
						mController.getContactsCtrl().getEvents().getContactNameById(contactId));
				aValues.put("number_type", mContactsCtrl.getPhoneTypeForNumber(aLog.getRemoteExtension(), contactId));
		} else {
			ISettingsCtrlActions settings = mController.getSettingsCtrl().getEvents();
			if (settings.genbandEnabled()) {
				boolean isCallOK = false;
				IGenbandContactCtrlEvents contactsCtrl = mController.getGenbandContactCtrl().getEvents();
				String account = aLog.getAccountNickname();
				String originalNumberFormat = aLog.getRemoteExtension();
				// For these lookups, a number with @ after its first character loses its domain,
				// so 1234@pbx becomes 1234. The sanitized search string keeps its domain only when
				// ShowUriDomain is on.
				String search = Validator.sanitizeNumber(originalNumberFormat);
				if (search != null) {
					String extentionWithoutDomain = "";
					int index = search.indexOf("@");
					if (index > 0) {
						extentionWithoutDomain = (String) search.subSequence(0, index);
						originalNumberFormat = extentionWithoutDomain;
						if (!settings.getBool(ESetting.ShowUriDomain)) {
							search = extentionWithoutDomain;
						}
					}
				}

				final IAccountsCtrlActions actionCtrl = mController.getAccountsCtrl().getEvents();
				Account acc = actionCtrl.getAccount(account);
				String domain = acc.getStr(EAccSetting.Domain);
				String sanitizedMasterSearch = originalNumberFormat + "@" + domain;
				// Lookups run in this order: the number as prepared above, the sanitized search,
				// that number at the account's domain, and the prepared number again. The first
				// non-empty result wins, and its first entry supplies the name and type.
				List<GenbandContactDataObject> users = contactsCtrl.getContactByAddressAndPhone(originalNumberFormat, account);
				if (users.size() == 0) users = contactsCtrl.getContactByAddressAndPhone(search, account);
				if (users.size() == 0) users = contactsCtrl.getContactByAddressAndPhone(sanitizedMasterSearch, account);
				if (users.size() == 0) users = contactsCtrl.getContactByAddressAndPhone(originalNumberFormat, account);
				if (users.size() != 0 && users.get(0) != null) {
					isCallOK = true;
					GenbandContactDataObject user = users.get(0);
					aValues.put("commlog_contact_id", -3);
					aValues.put("name", user.getDisplayName());
					aValues.put("number_type", 
							contactsCtrl.getPhoneTypeForGenbandFriend(aLog.getDisplayName(), user));
				}
				if (!isCallOK) {
					aValues.put("name", aLog.getDisplayName());
				}
			} else {
				IBuddyCtrlEvents buddyCtrl = mController.getBuddyCtrl().getEvents();
				// With genbandEnabled off, an XMPP buddy matched by phone gives the name and id
				// -5. The number type is set only when the buddy's vCard lists this exact number.
				XmppBuddy buddy = buddyCtrl.getXmppBuddyByPhoneNumber(aLog.getRemoteExtension());
				if (buddy != null) {
					aValues.put("name", buddy.getDisplayName());
					aValues.put("commlog_contact_id", -5);
					if (buddy.getVCard() != null) {
						List<VCard.PhoneNumberType> phones = buddy.getVCard().getPhoneList();
						for (VCard.PhoneNumberType phone : phones) {	
							if (phone.number.equals(aLog.getRemoteExtension())) {
								aValues.put("number_type", phone.phoneType.name());
								break;
							}
						}
					} 
				} else {
					aValues.put("name", aLog.getDisplayName());
				}
			}
		}

		aValues.put("remote_name", aLog.getRemoteName());
		
		// The stored number drops any domain part. That domain goes to remote_host only when the
		// log has no remote domain of its own: 1234@pbx with an empty remote domain stores number
		// 1234 and host pbx. A leading @ (index 0) is left in the number.
		String number = aLog.getRemoteExtension();
		String domain = "";
		
		if (number.contains("@")) {
			int index = number.indexOf("@");
			if (index > 0) {
				domain = number.substring(index + 1);
				number = number.substring(0, index);
			}
		}
		
		if (TextUtils.isEmpty(aLog.getRemoteDomain()) && !TextUtils.isEmpty(domain)) {
			aValues.put("remote_host", domain);
		} else {
			aValues.put("remote_host", aLog.getRemoteDomain());
		}
		aValues.put("number", number);
		aValues.put("action", 3);
		aValues.put("transfer", 4);

		aValues.put("_id", aLog.getId());

		/* Call Status */
		int callStatus;
		// Status rules apply in order: direction 0 gives 1; otherwise a missed call gives 2, an
		// enterprise call gives 1, and anything else gives 0. Because direction is tested first, a
		// direction-0 log is never stored as missed.
		if (aLog.getDirection() == 0) {
			callStatus = 1;
		} else if (aLog.getCallStatus().equals(ICommLog.ECallStatus.CALL_STATUS_MISSED)) {
			callStatus = 2;
		} else if (aLog.isEnterpriseCall()) {
			callStatus = 1;
		} else {
			callStatus = 0;
		}
		aValues.put("callstat", callStatus);

		// Only missed rows start unread, and getMissedCallCount sums this flag.
		if (callStatus == 2) aValues.put("newlog", 1);
		else aValues.put("newlog", 0);

		// Date time
		aValues.put("dtime", aLog.getTime().getTime());

		// Duration
		aValues.put("duration", aLog.getCallDuration());

		// Recording
		aValues.put("recording_file", aLog.getRecordingFile());

		// Forwarded to
		aValues.put("forwarded_to", aLog.getForwardTo());

		// Account domain
		aValues.put("account_domain", aLog.getAccountDomain());

		aValues.put("account_username", aLog.getAccountUsername());

		// LoggedInUser
		if(mFeatureProvisioning) {
			ISettingsCtrlActions settingsCtrl = mController.getSettingsCtrl().getEvents();
			String feNameFilter=settingsCtrl.getStr(ESetting.ProvisioningUsername);
			aValues.put("user", feNameFilter);
		}
	}

	@Override
	public void reloadCommLogData() {
	}


	/**
	 * Relabels voicemail rows only when the account voicemail numbers actually changed. Old labels
	 * are cleared first, and the list is refreshed if any row changed.
	 */
	@Override
	public void onAccountsChanged(final AccountsChangeInfo aInfo) {
		if(getAllVoiceMailNumbers()) {
			updateVoiceMailLogsNames(true, true);
		}
	}
	
	@Override
	public void onAccountStatusChanged(Account aAcc) {
	}

	@Override
	public void onPrimaryAccountChanged(Account anAcc) {
	}

	/**
	 * Follows the same rule as onAccountsChanged.
	 */
	@Override
	public void onAccountVMNumberChanged(VoiceMail mail) {
		if(getAllVoiceMailNumbers()) {
			updateVoiceMailLogsNames(true, true);
		}
	}
	
	/**
	 * Rebuilds the nickname-to-voicemail map from SIP accounts with a non-empty voicemail number.
	 * The new map is swapped in only when it differs from the stored one, and true is returned in
	 * just that case. Two accounts sharing a nickname keep the later account's number.
	 */
	private boolean getAllVoiceMailNumbers() {
		boolean changed = false;
		HashMap<String, String> accToNumberMap = new HashMap<String,String>();
		final IAccountsCtrlActions accountsCtrl = mController.getAccountsCtrl().getEvents();
		List<Account> sipAccounts = accountsCtrl.getAccounts(EAccountType.Sip);
		
		for (Account account : sipAccounts) {
			if (!TextUtils.isEmpty(account.getStr(EAccSetting.VMNumber))) {
				String number = account.getStr(EAccSetting.VMNumber);
				accToNumberMap.put(account.getStr(EAccSetting.Nickname), number);
			}
		}
		if(!compareMaps(accToNumberMap, mVoiceMailNumbersPerAccount)) {
			mVoiceMailNumbersPerAccount = accToNumberMap;
			changed = true;
		}
		
		return changed;
	}
	
	/**
	 * Builds the extra SQL condition that limits rows to voicemail calls, or an empty string when
	 * no account has a voicemail number after one retry. For accounts Work→111 and Home→222 it
	 * yields " AND ((number=='111' AND account=='Work') OR (number=='222' AND account=='Home'))",
	 * in the map's iteration order. Quotes are stripped from both values.
	 */
	private String getVoiceMailQueryString() {
		String res = "";
		if(mVoiceMailNumbersPerAccount.isEmpty()) { //if empty test once again if something is there to be added
			getAllVoiceMailNumbers();
		}
		
		if(!mVoiceMailNumbersPerAccount.isEmpty()) {
			res += " AND ";
			res += "(";
			
			for (String account : mVoiceMailNumbersPerAccount.keySet()) {
				String number = mVoiceMailNumbersPerAccount.get(account);
				if(null != number) number = number.replace('"', '\'').replaceAll("'", "");
				if(null != account) account = account.replace('"', '\'').replaceAll("'", ""); 
				res += "(number=='"+number+"' AND account=='"+account+"') OR ";
			}
			// Cuts the trailing " OR " left by the loop and closes the group.
			res = res.substring(0, res.lastIndexOf(" OR ")) + ")";
		}
		
		return res;
	}
	
	/**
	 * With clear set, rows with a negative contact id that carry the localized voicemail label are
	 * blanked first, so numbers no longer used for voicemail lose the label. Then rows with a
	 * negative contact id and a blank name whose number and account match the voicemail map get
	 * the label. The cursor is rebuilt and observers told only when refresh is set and at least
	 * one row changed.
	 */
	private void updateVoiceMailLogsNames(boolean clear, boolean refresh) {
		int res;
		
		if(mVoiceMailNumbersPerAccount.isEmpty()) {
			getAllVoiceMailNumbers();
		}
		
		final ContentValues values = new ContentValues();
		res = 0;
		
		if(clear) {
			String vmName = Utils.getResourceString("tVoiceMail");
			if(null != vmName) vmName = vmName.replace('"', '\'').replaceAll("'", "");
			values.put("name", "");
			res += mCallLogDBHelper.update(CallLogColumns.getContentUri(), values, "commlog_contact_id<0 AND name='" + vmName + "'", 
							null);
		}
		String query = getVoiceMailQueryString();
		if(!TextUtils.isEmpty(query)) {
			values.put("name", Utils.getResourceString("tVoiceMail"));
			res += mCallLogDBHelper.update(	CallLogColumns.getContentUri(), 
											values, 
											"commlog_contact_id<0 AND name=''" + query, 
											null);
		}
		
		if(res!=0 && refresh) {
			refreshCallList();
			fireOnLogListUpdated(); //just to make sure update callback to main UI thread
		}
	}
	
	/**
	 * Two maps count as equal when they have the same size and every key in either map is present
	 * in both with equal or both-null values. A key mapped to null in one map and absent from the
	 * other counts as different.
	 */
	private static <K, V> boolean compareMaps(Map<K, V> map1, Map<K, V> map2) {
		
	    if (map1.size() != map2.size()) {
	        return false;
	    }

	    Set<K> allKeys = new HashSet<K>();
	    allKeys.addAll(map1.keySet());
	    allKeys.addAll(map2.keySet());

	    for (Object key : allKeys) {
	        if ( !(map1.containsKey(key) == map2.containsKey(key) && 
	                equal(map1.get(key), map2.get(key)))) {
	            return false;
	        }
	    }

	    return true;
	}
	
	/**
	 * Null-aware equality: two nulls are equal, while a null and a non-null are not.
	 */
	private static boolean equal(Object o1, Object o2) {
	    return o1 == o2 || (o1 != null && o1.equals(o2));
	}

	@Override
	public void onContactDeleted() {
	}

	/**
	 * A change to contact phone numbers only triggers a list notice; no rows are rewritten here.
	 */
	@Override
	public void onPhoneNumberListUpdated() {
		fireOnLogListUpdated();
		
	}

	/**
	 * Searches local contacts by number form in this order: without domain, with domain, sanitized
	 * without domain, sanitized with domain. The first non-empty list is returned; otherwise the
	 * last, empty one.
	 */
	@Override
	public ArrayList<ContactIDPhoneNumberPair> checkGenericOnly(CallLogDataObject aLogDataObject) {
		String number = getNumberWithoutDomain(aLogDataObject);
		ArrayList<ContactIDPhoneNumberPair> buddyList = mContactsCtrl.getListOfIdsByPhoneNumber(number);
		if(buddyList.size() == 0) {
			buddyList = mContactsCtrl.getListOfIdsByPhoneNumber(getNumberWithDomain(aLogDataObject));
		}
		if(buddyList.size() == 0) {
			buddyList = mContactsCtrl.getListOfIdsByPhoneNumber(getSanitizedNumberWithoutDomain(aLogDataObject));
		}
		if(buddyList.size() == 0) {
			buddyList = mContactsCtrl.getListOfIdsByPhoneNumber(getSanitizedNumberWithDomain(aLogDataObject));
		}
		return buddyList;
	}

	/**
	 * Returns an empty list when genbandEnabled is off, when no account can be found (the row's
	 * account, else the primary account's nickname), or when the contacts are not loaded yet.
	 * Otherwise it tries sanitized with domain, sanitized without, raw without and raw with,
	 * returning the first non-empty result.
	 */
	@Override
	public List<GenbandContactDataObject> checkGenbandOnly(CallLogDataObject aLogDataObject) {
		List<GenbandContactDataObject> buddyList = new ArrayList<GenbandContactDataObject>();
		ISettingsCtrlActions settings = mController.getSettingsCtrl().getEvents();
		if (settings.genbandEnabled()) {
			final IAccountsCtrlActions acc = mController.getAccountsCtrl().getEvents();
			String account = aLogDataObject.getAccount();
			if (TextUtils.isEmpty(account)) {
				Log.d(LOG_TAG, "There is a problem with getting the account from the CommLogItem. Use Primary Account");
				if (acc.getPrimaryAccount() != null)
					account = acc.getPrimaryAccount().getStr(EAccSetting.Nickname);
			}
			if (!TextUtils.isEmpty(account)) {
				IGenbandContactCtrlEvents contactsCtrl = mController.getGenbandContactCtrl().getEvents();
				if (!contactsCtrl.areFriendsLoaded()) {
					Log.d(LOG_TAG, "Genband Contacts not loaded yet do not update");
				} else {
					String search = getSanitizedNumberWithDomain(aLogDataObject);
					buddyList = contactsCtrl.getContactByAddressAndPhone(search, account);
					if (buddyList.size() == 0) {
						String extentionWithoutDomain = getSanitizedNumberWithoutDomain(aLogDataObject);
						buddyList = contactsCtrl.getContactByAddressAndPhone(extentionWithoutDomain, account);
					}
					
					if (buddyList.size() == 0) {
						String number = getNumberWithoutDomain(aLogDataObject);
						buddyList = contactsCtrl.getContactByAddressAndPhone(number, account);
					}
					if (buddyList.size() == 0) {
						buddyList = contactsCtrl.getContactByAddressAndPhone(getNumberWithDomain(aLogDataObject), account);
					}
					if (buddyList.size() > 0) {
					}
					return buddyList;
				}
			}
		}
		return buddyList;
	}

	/**
	 * Starts with the stored number as is, then tries the same four forms as checkGenericOnly in a
	 * different order, stopping at the first non-empty list.
	 */
	@Override
	public ArrayList<XmppBuddy> checkXMPPBuddiesOnly(CallLogDataObject aLogDataObject) {
		IBuddyCtrlEvents buddyCtrl = mController.getBuddyCtrl().getEvents();
		ArrayList<XmppBuddy> buddyList = buddyCtrl.getXmppBuddiesByPhoneNumber(aLogDataObject.getNumber());
		if(buddyList.size() == 0) {
			buddyList = buddyCtrl.getXmppBuddiesByPhoneNumber(getNumberWithoutDomain(aLogDataObject));
		}
		if(buddyList.size() == 0) {
			buddyList = buddyCtrl.getXmppBuddiesByPhoneNumber(getNumberWithDomain(aLogDataObject));
		}
		if(buddyList.size() == 0) {
			buddyList = buddyCtrl.getXmppBuddiesByPhoneNumber(getSanitizedNumberWithoutDomain(aLogDataObject));
		}
		if(buddyList.size() == 0) {
			buddyList = buddyCtrl.getXmppBuddiesByPhoneNumber(getSanitizedNumberWithDomain(aLogDataObject));
		}
		return buddyList;
	}

	/**
	 * A number without @ gets the row's remote host appended, or the account domain when the host
	 * is empty: 1234 with host pbx gives 1234@pbx. A number already holding @ is returned
	 * unchanged.
	 */
	@Override
	public String getNumberWithDomain(CallLogDataObject aLogDataObject) {
		String number = aLogDataObject.getNumber();
		if(!number.contains("@")) {
			if(!TextUtils.isEmpty(aLogDataObject.getRemoteHost())) {
				number = number + "@" + aLogDataObject.getRemoteHost();
			} else {
				number = number + "@" + aLogDataObject.getAccountDomain();
			}
		} 
		return number;
	}

	@Override
	public String getNumberWithoutDomain(CallLogDataObject aLogDataObject) {
		int index;
		String number = aLogDataObject.getNumber();
		if(number != null) {
			index = number.indexOf("@");
			if (index > 0) {
				number = (String) number.subSequence(0, index);
			}
		}
		return number;
	}

	/**
	 * Drops the domain as getNumberWithoutDomain does, then removes +, spaces and dashes: "+1
	 * 555-0100@pbx" gives 15550100.
	 */
	public String getSanitizedNumberWithoutDomain(CallLogDataObject aLogDataObject) {
		int index;
		String number = aLogDataObject.getNumber();
		if (number != null) {
			index = number.indexOf("@");
			if (index > 0) {	
				number = (String) number.subSequence(0, index);
			}
		}
		return sanitizeNumber(number);
	}
	
	/**
	 * The original domain is discarded and replaced by the remote host, or by the account domain
	 * when the host is empty. So "+49 30@old" with host pbx gives 4930@pbx.
	 */
	public String getSanitizedNumberWithDomain(CallLogDataObject aLogDataObject) {
		int index;
		String number = aLogDataObject.getNumber();
		if (number != null) {
			index = number.indexOf("@");
			if (index > 0) {	
				number = (String) number.subSequence(0, index);
			}
		}
		if(!TextUtils.isEmpty(aLogDataObject.getRemoteHost())) {
			return sanitizeNumber(number) + "@" + aLogDataObject.getRemoteHost();
		} else {
			return sanitizeNumber(number) + "@" + aLogDataObject.getAccountDomain();
		}
	}

	/**
	 * Expects a non-empty aList. If a pair's id equals the row's contact id (the last such pair
	 * wins) and that contact still exists, its name and phone type are written for that id.
	 * Otherwise the first pair's id is assigned to every row with this number, followed by the
	 * name and type from that contact; update then starts from the id-assignment count.
	 */
	@Override
	public int updateGenericList(ArrayList<ContactIDPhoneNumberPair> aList, CallLogDataObject aLogDataObject) {
		int update = 0;
		ContactData item = null;
		ContactIDPhoneNumberPair id = null;
		for(ContactIDPhoneNumberPair pair : aList) {
			if(pair.id == aLogDataObject.getContactId()) {
				id = pair;
			}
		}
		if(id != null && (item = mContactsCtrl.getContactById(id.id)) != null) {
			ContactFullInfo fullInfoContact = new ContactFullInfo(item);
			update += updateContactNameById(fullInfoContact.getDisplayName(), id.id);	
			update += updatePhoneType(fullInfoContact, aLogDataObject);
		} 
		if(id == null || item == null){
			update = updateContactIdByPhoneNumber(aLogDataObject.getNumber(), aList.get(0).id);
			item  = mContactsCtrl.getContactById(aList.get(0).id);
			if(item != null) {
				ContactFullInfo fullInfoContact = new ContactFullInfo(item);
				update += updateContactNameById(fullInfoContact.getDisplayName(), aList.get(0).id);
				update += updatePhoneType(fullInfoContact, aLogDataObject);
			}
		}
		return update;
	}

	/**
	 * Finds the contact's phone entry by trying the raw number, without domain, with domain,
	 * sanitized without and sanitized with. Its subtype is written on the contact's rows for the
	 * row's raw number. No match changes nothing and returns 0.
	 */
	private int updatePhoneType(ContactFullInfo item,  CallLogDataObject aLogDataObject) {
		int update = 0;
		PhoneNumber number = item.getPhoneNumberData(aLogDataObject.getNumber());
		if(number == null) {
			number = item.getPhoneNumberData(getNumberWithoutDomain(aLogDataObject));
		}
		if(number == null) {
			number = item.getPhoneNumberData(getNumberWithDomain(aLogDataObject));
		}
		if(number == null) {
			number = item.getPhoneNumberData(getSanitizedNumberWithoutDomain(aLogDataObject));
		}
		if(number == null) {
			number = item.getPhoneNumberData(getSanitizedNumberWithDomain(aLogDataObject));
		}
		if(number != null) {
			update += updateNumberTypeByContactIDAndNumber(number.getSubTypeString(), item.getId(), aLogDataObject.getNumber());
		}
		return update;
	}
	
	/**
	 * Acts only when the first entry has an id of -1 or below; otherwise it returns 0. Number
	 * forms are tried in list order, and the loop stops at the first form that matches any row.
	 * For a row with no contact (-1), the name is written by number first and then the id is set
	 * to -3. For other rows, the id -3 is set by number and name first, then the name. The
	 * returned count comes from the last step run, not a total.
	 */
	@Override
	public int updateGenband(List<GenbandContactDataObject> aList, CallLogDataObject aLogDataObject) {
		int update = 0;
		ArrayList<String> numbers = new ArrayList<String>();
		numbers.add(aLogDataObject.getNumber());
		numbers.add(getSanitizedNumberWithDomain(aLogDataObject));
		numbers.add(getSanitizedNumberWithoutDomain(aLogDataObject));
		numbers.add(getNumberWithDomain(aLogDataObject));
		numbers.add(getNumberWithoutDomain(aLogDataObject));
		if (aList.get(0).getId() <= -1) {
			if(aLogDataObject.getContactId() == -1) {
				for(String number : numbers) {
					update = updateCallLogNameByPhoneNumber(aList.get(0).getDisplayName(), number);
					if(update > 0) {
						update = updateContactIdByPhoneNumber(number, -3);
						updatePhoneTypeForGenbandFriend(aList, number);
						break;
					}
				}
			} else {
				for(String number : numbers) {
					update = updateContactIdByPhoneNumberAndName(aList.get(0).getDisplayName(), number, -3);	
					if(update > 0) {
						updateCallLogNameByPhoneNumber(aList.get(0).getDisplayName(), number);
						updatePhoneTypeForGenbandFriend(aList, number);
						break;
					}
				}
			}
			Log.d(LOG_TAG, "update: " + update);
		}
		
		return update;
	}

	/**
	 * Expects a non-empty aList and uses only its first buddy. For each number form in turn (raw,
	 * sanitized with domain, sanitized without, without domain, with domain) it writes the name,
	 * then id -5 by number and name, then the vCard phone type, summing the row counts. The next
	 * form is tried only while that sum is 0.
	 */
	@Override
	public int updateXMPPBuddies(ArrayList<XmppBuddy> aList, CallLogDataObject aLogDataObject) {
		int update = updateCallLogNameByPhoneNumber(aList.get(0).getDisplayName(), aLogDataObject.getNumber());	
		update += updateContactIdByPhoneNumberAndName(aList.get(0).getDisplayName(), aLogDataObject.getNumber(), -5);
		update += updatePhoneTypeForXMPPFriend(aList.get(0), aLogDataObject.getNumber());
		if(update == 0) { //Only Check other Numbers if the your Number was not found
			update = updateCallLogNameByPhoneNumber(aList.get(0).getDisplayName(), getSanitizedNumberWithDomain(aLogDataObject));	
			update += updateContactIdByPhoneNumberAndName(aList.get(0).getDisplayName(), getSanitizedNumberWithDomain(aLogDataObject), -5);
			update += updatePhoneTypeForXMPPFriend(aList.get(0), getSanitizedNumberWithDomain(aLogDataObject));
		}
		if(update == 0) { //Only Check other Numbers if the your Number was not found
			update = updateCallLogNameByPhoneNumber(aList.get(0).getDisplayName(), getSanitizedNumberWithoutDomain(aLogDataObject));	
			update += updateContactIdByPhoneNumberAndName(aList.get(0).getDisplayName(), getSanitizedNumberWithoutDomain(aLogDataObject), -5);
			update += updatePhoneTypeForXMPPFriend(aList.get(0), getSanitizedNumberWithoutDomain(aLogDataObject));
		}
		if(update == 0) { //Only Check other Numbers if the your Number was not found
			update = updateCallLogNameByPhoneNumber(aList.get(0).getDisplayName(), getNumberWithoutDomain(aLogDataObject));	
			update += updateContactIdByPhoneNumberAndName(aList.get(0).getDisplayName(), getNumberWithoutDomain(aLogDataObject), -5);
			update += updatePhoneTypeForXMPPFriend(aList.get(0), getNumberWithoutDomain(aLogDataObject));
		}
		if(update == 0) { //Only Check other Numbers if the your Number was not found
			update = updateCallLogNameByPhoneNumber(aList.get(0).getDisplayName(), getNumberWithDomain(aLogDataObject));	
			update += updateContactIdByPhoneNumberAndName(aList.get(0).getDisplayName(), getNumberWithDomain(aLogDataObject), -5);
			update += updatePhoneTypeForXMPPFriend(aList.get(0), getNumberWithDomain(aLogDataObject));
		}
		Log.d(LOG_TAG, "update: " + update);
		return update;
	}


	/**
	 * Writes the type of the first vCard phone that equals aNumber exactly; no vCard or no match
	 * returns 0.
	 */
	private int updatePhoneTypeForXMPPFriend(XmppBuddy aBuddy, String aNumber) {		
		if (aBuddy.getVCard() != null) {
			List<VCard.PhoneNumberType> phones = aBuddy.getVCard().getPhoneList();		
			for (VCard.PhoneNumberType phone : phones) {
				if (phone.number.equals(aNumber)) {				
					return updateNumberTypeByNumberAndName(phone.phoneType.name(), aNumber, aBuddy.getDisplayName());
				}
			}
		}
		return 0;
	}
	
	/**
	 * Returns 0 without writing when genbandEnabled is off; otherwise the type comes from the
	 * first contact in the list.
	 */
	private int updatePhoneTypeForGenbandFriend(List<GenbandContactDataObject> aContact, String aNumber) {
		ISettingsCtrlActions settings = mController.getSettingsCtrl().getEvents();
		if (settings.genbandEnabled()) {	
			IGenbandContactCtrlEvents contactsCtrl = mController.getGenbandContactCtrl().getEvents();
			String type = contactsCtrl.getPhoneTypeForGenbandFriend(aNumber, aContact.get(0));
			return updateNumberTypeByNumberAndName(type, aNumber, aContact.get(0).getDisplayName());
		}
		return 0;
	}
	
	/**
	 * Removes every '+', space and '-', so "+1 555-0100" becomes 15550100. A string with none of
	 * these characters is returned as the same object.
	 */
	private String sanitizeNumber(String aNumber) {
		String s = "";
		String got = aNumber;
		if (got.contains("+") || got.contains(" ") || got.contains("-")) {
			for (int i = 0; i < got.length(); i++) {
				if (got.substring(i, i + 1).compareTo("+") == 0 || got.substring(i, i + 1).compareTo(" ") == 0
						|| got.substring(i, i + 1).compareTo("-") == 0)
					continue;
				s = s.concat(got.substring(i, i + 1));
			}
			return s;
		}
		return aNumber;
	}

	/**
	 * Only LoggedIn matters. The current provisioning user is compared with the one seen last, and
	 * the list is rebuilt when they differ, including the first login that yields a user.
	 */
	@Override
	public void onProvisioningLoginStateChanged(EProvisioningLoginState state) {
		if(state == EProvisioningLoginState.LoggedIn) {
			String tmp = (mOwner != null ? new String(mOwner) : null);
			ISettingsCtrlActions settingsCtrl = mController.getSettingsCtrl().getEvents();
			mOwner =settingsCtrl.getStr(ESetting.ProvisioningUsername);
			if(!TextUtils.equals(tmp, mOwner)) {
				refreshCallList();
			}
		}
	}

	@Override
	public void onProvisioningError(ProvisioningError aError) {
	}

	@Override
	public void setPositionForScreen(int aPosition) {
		mPosition = aPosition;
	}


	@Override
	public CallLogDataObject getCommLogDataObject() {
		return mCallLogItem;
	}

	@Override
	public void setCommLogDataObject(CallLogDataObject item) {
		mCallLogItem = item;
	}
	
	@Override
	public void onContactListChanged() { }

	/**
	 * Records a source type for a number before its log is written; a later call for the same
	 * number replaces the entry.
	 */
	@Override
	public void addContactTypeForNumber(String number, ContactFullInfoType type) {
		mContactTypeForNumber.put(number, type);
	}
	
	public void removeContactTypeForNumber(String number) {
		mContactTypeForNumber.remove(number);
	}
	
	/**
	 * Returns null for numbers never flagged.
	 */
	private ContactFullInfoType getContactTypeForNumber(String number) {
		return  mContactTypeForNumber.containsKey(number) ? mContactTypeForNumber.get(number) : null;
	}

	/**
	 * Builds a fresh list from all rows visible to the provisioning user, ignoring the MISSED
	 * filter, in query order; it returns an empty list when there are none. It runs under the
	 * cursor lock, so it never overlaps a refresh.
	 */
	@Override
	public List<CallLogDataObject> getAllCallLogs() {
		synchronized (mLockCallLogCursor) {
			String qArgs = "";
			String[] selectionArgs = null;
			if(mFeatureProvisioning) {
				ISettingsCtrlActions settingsCtrl = mController.getSettingsCtrl().getEvents();
				String feDemoPlaceHolder=settingsCtrl.getStr(ESetting.ProvisioningUsername);
				qArgs +="( user = ? OR user IS NULL OR user = '' )";
				selectionArgs = new String[] { String.valueOf(feDemoPlaceHolder) };
			}
			Cursor cursor = null;
			
			cursor = mCallLogDBHelper.query(CallLogColumns.getContentUri(), null, qArgs, selectionArgs, null);
			List<CallLogDataObject> list = new ArrayList<CallLogDataObject>();
			
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					CallLogDataObject callLog = LocalCallLogConversion.getDataObject(cursor);
					list.add(callLog);
				} while (cursor.moveToNext());
			}
			if (cursor != null) cursor.close();
			
			return list;
		}
	}

	/**
	 * ALL shows every row visible to the user; MISSED makes refreshCallList add callstat=2.
	 */
	public enum ECallLogFilterType {
		ALL,
		MISSED
	}

	
}
