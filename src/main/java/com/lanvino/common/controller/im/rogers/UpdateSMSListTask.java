/*
 * Reconciles the shared session map and the IM database with a parsed list of SMS threads on a
 * background thread. doInBackground holds the IM update lock while
 * threadListReceivedFromWebServiceV2 works in steps. It drops sessions of other user names,
 * sessions whose thread is gone (unless they hold send errors), old messages without an external
 * id, and empty local sessions. It then creates a session for each new thread or refreshes an
 * existing one with the server's messages. onPostExecute tells the callback first and then records
 * the sync as succeeded with the current time.
 */
package com.lanvino.common.controller.im.rogers;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSessionHistory;
import com.lanvino.common.controller.im.ImpsUtils;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.im.db.ImDatabaseHelper;
import com.lanvino.common.controller.im.rogers.xml.SmsThreadsParsedResult;
import com.lanvino.common.controller.settings.EAccSetting;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

public class UpdateSMSListTask extends AsyncTask<Void, Void, Boolean>
{
	private static final String LOG_TAG = UpdateSMSListTask.class.getSimpleName();

	private ICallBack mCallBack;
	private IController mCtrl;
	private IImCtrlEvents mImCtrl;
	private ISmsSyncCtrlActions mSmsSyncCtrl;
	private SmsThreadsParsedResult mThreadsParsedResult = null;
	/**
	 * Shared with the caller and changed in place; entries are removed only through its value
	 * iterators, and new sessions are added under ImpsUtils.getImSessionKey.
	 */
	private ConcurrentHashMap<String, ImSession> mSessionList;
	private ImDatabaseHelper mImDbHelper;

	public UpdateSMSListTask(ICallBack callback, IController ctrl, SmsThreadsParsedResult result, ConcurrentHashMap<String, ImSession> sessionList, ImDatabaseHelper imDbHelper)
	{
		this.mCallBack = callback;
		this.mCtrl = ctrl;
		this.mThreadsParsedResult = result;
		this.mSessionList = sessionList;
		this.mImDbHelper = imDbHelper;

		this.mImCtrl = this.mCtrl.getImCtrl().getEvents();
		this.mSmsSyncCtrl = this.mCtrl.getSmsSyncCtrl().getEvents();

	}

	@Override
	protected Boolean doInBackground(Void... voids)
	{
		final Lock lock = mImCtrl.getImUpdateLock();
		Log.d(LOG_TAG, "Acquiring IM update lock.");
		// The lock is taken before the try block, so the finally block unlocks only a lock this
		// thread really holds.
		lock.lock();
		Log.d(LOG_TAG, "Acquired IM update lock.");
		try
		{
			threadListReceivedFromWebServiceV2();
		}
		finally
		{
			// Runs on every exit, including when the sync throws, and before the lock is released.
			ImSessionHistory.getInstance(mCtrl).cancelLoadTask();

			Log.d(LOG_TAG, "Releasing IM update lock.");
			lock.unlock();
		}

		// Always true, so onPostExecute reports success even when the sync returned early for lack
		// of a primary account.
		return true;
	}
	
	private void threadListReceivedFromWebServiceV2()
	{
		IAccountsCtrlActions acctsCtrl = mCtrl.getAccountsCtrl().getEvents();
		if (acctsCtrl.getPrimaryAccount() == null) return;

		ArrayList<SmsThread> threads = mThreadsParsedResult.getThreads();
		Account acct = acctsCtrl.getPrimaryAccount();
		String userName = acct.getStr(EAccSetting.UserName);

		// Delete all sessions not matching current user name
		{
			Iterator<ImSession> iterator = mSessionList.values().iterator();
			while(iterator.hasNext())
			{
				ImSession session = iterator.next();
				// The comparison ignores case, so "Bob" and "bob" count as the same user; a
				// mismatching session is removed from both the database and the map.
				if (session.getAccount().getStr(EAccSetting.UserName).equalsIgnoreCase(userName) == false)
				{
					mImDbHelper.deleteImConversation(session);
					iterator.remove();
				}
			}
		}

		// Group the threads pulled in from the server by their external thread IDs
		HashMap<String, SmsThread> threadIdsWithThread = new HashMap<String, SmsThread>(threads.size());
		for (SmsThread thread : threads)
		{
			// If two threads share an id, the later one wins here; this map is only used to test
			// which ids the server still knows.
			threadIdsWithThread.put(thread.threadId, thread);
		}

		// Remove sessions that are not present in the threads pulled in from the server
		{
			Iterator<ImSession> iterator = mSessionList.values().iterator();
			while (iterator.hasNext())
			{
				ImSession session = iterator.next();
				String externalId = session.getExternalId();
				// Sessions with no external id are local and are kept, as are sessions holding
				// messages with send errors, even if their thread is gone.
				if (TextUtils.isEmpty(externalId) == false && threadIdsWithThread.get(externalId) == null && session.containsMessagesWithSendErrors() == false)
				{
					mImDbHelper.deleteImConversation(session);
					iterator.remove();
				}
			}
		}

		Date smsSyncRequestDate = mSmsSyncCtrl.getSmsSyncRequestDate();

		// Delete non-external messages older than the sync date from the database
		mImDbHelper.deleteNonExternalMessagesOlderThan(smsSyncRequestDate, true);

		for (ImSession session : mSessionList.values())
		{
			// Delete all messages that don't have an external msg id, are not newer than smsSyncRequestDate and have no send error
			List<InstantMessage> messagesToDelete = new ArrayList<InstantMessage>();
			Iterator<InstantMessage> iterator2 = session.getInstantMessageIterator();
			while (iterator2.hasNext())
			{
				final InstantMessage message = iterator2.next();
				// A message is dropped from memory only if all three hold; e.g. one with no
				// external id created at or before the sync date with eNoError goes, while the
				// same message with a send error stays.
				if(
					TextUtils.isEmpty(message.getExternalId()) &&
					(message.getDateCreated().compareTo(smsSyncRequestDate) <= 0) &&
					(   message.getErrorType()==null ||
						message.getErrorType()==ImpsUtils.EImErrorType.eNoError )
				)
				{
					messagesToDelete.add(message);
				}

			}
			session.removeInstantMessages(messagesToDelete);
		}

		// Delete non-external sessions that have no messages
		{
			Iterator<ImSession> iterator = mSessionList.values().iterator();
			while (iterator.hasNext())
			{
				ImSession session = iterator.next();
				// Only a null external id marks a local session here; such a session left with
				// zero messages is deleted from both the database and the map.
				if (session.getExternalId() == null && session.getNumberOfTotalMessages() == 0)
				{
					mImDbHelper.deleteImConversation(session);
					iterator.remove();
				}
			}
		}

		// Group IMPs sessions by their external thread id
		HashMap<String, ImSession> threadIdsWithSession = new HashMap<String, ImSession>();
		for (ImSession session : mSessionList.values())
		{
			// If two sessions share an external id, the one iterated last is the one found for
			// that thread.
			if (session.getExternalId() != null)
			{
				threadIdsWithSession.put(session.getExternalId(), session);
			}
		}

		for (SmsThread thread : threads)
		{
			ImSession session = threadIdsWithSession.get(thread.threadId);
			if (session == null)
			{
				// Returning here leaves every later thread in the list unprocessed.
				if (acctsCtrl.getPrimaryAccount()==null) return;

				// A thread with no session gets a new one tied to its thread id, stored in the map
				// and database, then filled with all of the thread's messages;
				// createImSkipIfExists avoids duplicate rows.
				session = mImCtrl.getOrCreateImSesion(acct.getStr(EAccSetting.Nickname), thread.otherPartysNumber(), null, null, null, ImSession.ESessionType.eSMS, false, false, null);
				session.setExternalId(thread.threadId);
				mImCtrl.markImSessionAsRead(session, false);

				mSessionList.put(ImpsUtils.getImSessionKey(session), session);
				mImDbHelper.createImConversation(session);

				for (SmsMessage smsMsg : thread.messages)
				{
					InstantMessage message = mSmsSyncCtrl.convertSmsMsgToInstantMsg(session, smsMsg);
					mImDbHelper.createImSkipIfExists(message);
					session.addImToSession(message);
				}
			}
			else
			{
				// Existing session: trim the server list so only messages after the last stored
				// external id remain.
				String lastExtid = mImDbHelper.getRogersLastExtId(session);

				if (!TextUtils.isEmpty(lastExtid))
				{
					// Walks from the end; on a match that entry and every entry before it are
					// removed. E.g. [m1,m2,m3,m4] with last id m2 becomes [m3,m4]; with no match
					// the list is unchanged.
					ListIterator <SmsMessage> iter = thread.messages.listIterator(thread.messages.size());
					while(iter.hasPrevious())
					{
						final SmsMessage elem = iter.previous();
						if (elem.messageId.equals(lastExtid))
						{
							iter.remove();  // remove it, too

							while(iter.hasPrevious())
							{
								iter.previous();
								iter.remove();  // remove the rest
							}
						}
					}
				}

				mImDbHelper.deleteNonRogersExtMsgsFromConversation(session);

				ArrayList<InstantMessage> messages = new ArrayList<InstantMessage>();
				Iterator<InstantMessage> iterator = session.getInstantMessageIterator();
				while (iterator.hasNext())
				{
					InstantMessage message = iterator.next();
					// Every in-memory message with an external id is removed except those whose id
					// starts with "VAS-SMS-", and the trimmed thread messages are then added back.
					if (message.getExternalId() != null && !message.getExternalId().startsWith("VAS-SMS-"))
					{
						messages.add(message);
					}
				}
				session.removeInstantMessages(messages);

				for (SmsMessage smsMsg : thread.messages)
				{
					InstantMessage message = mSmsSyncCtrl.convertSmsMsgToInstantMsg(session, smsMsg);
					mImDbHelper.createImSkipIfExists(message);
					session.addImToSession(message);
				}
			}


			// Mark in the session if there are more messages from that thread available on the server
			if (thread.messages.size() >= mThreadsParsedResult.messagesRequested - 1)
			{
				session.setOlderMessagesAvailable(true);
			}

			// The message list just changed, so unread count, timestamps and last-message info are
			// recomputed from it.
			session.resetUnreadMessages();

			session.recreateTimestamps();
			session.updateLastMsgInfo();
		}
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		// Runs on the UI thread after doInBackground; the callback fires before the sync date is
		// recorded.
		mCallBack.onFinishUpdateSmsListTask();
		mSmsSyncCtrl.smsSyncSucceeded(new Date());
	}

	public interface ICallBack
	{
		public void onFinishUpdateSmsListTask();
	}
}
