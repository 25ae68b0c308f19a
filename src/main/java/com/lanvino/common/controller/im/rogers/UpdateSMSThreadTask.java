/*
 * Merges a page of older messages for one thread into its session on a background thread, under
 * the IM update lock. The session is found by matching its external id to the thread id. The
 * server list is reversed, and each message is stored in the database and put at the front of the
 * session. Then timestamps, the older-messages flag and the querying flag are updated.
 * onPostExecute only notifies the callback.
 */
package com.lanvino.common.controller.im.rogers;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.im.db.ImDatabaseHelper;
import com.lanvino.common.controller.im.rogers.xml.SmsMessagesParsedResult;
import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

public class UpdateSMSThreadTask extends AsyncTask<Void, Void, Boolean>
{
	private static final String LOG_TAG = UpdateSMSThreadTask.class.getSimpleName();

	private String mThreadId;
	private ICallBack mCallBack;
	private IController mCtrl;
	private ConcurrentHashMap<String, ImSession> mSessionList;
	private SmsMessagesParsedResult mMessagesParsedResult;
	private ImDatabaseHelper mImDbHelper;

	public UpdateSMSThreadTask(ICallBack callback, IController ctrl, SmsMessagesParsedResult result, String threadId, ConcurrentHashMap<String, ImSession> sessionList, ImDatabaseHelper imDbHelper)
	{
		this.mCallBack = callback;
		this.mCtrl = ctrl;
		this.mMessagesParsedResult = result;
		this.mThreadId = threadId;
		this.mSessionList = sessionList;
		this.mImDbHelper = imDbHelper;
	}

	@Override
	protected Boolean doInBackground(Void... args)
	{
		// Same getImUpdateLock accessor the list task uses, so this work and the list update take
		// one lock.
		final Lock lock = mCtrl.getImCtrl().getEvents().getImUpdateLock();
		Log.d(LOG_TAG, "Acquiring IM update lock.");
		lock.lock();
		Log.d(LOG_TAG, "Acquired IM update lock.");
		try {
			messagesReceivedFromWebService();
		} finally {
			Log.d(LOG_TAG, "Releasing IM update lock.");
			lock.unlock();
		}
		return true;
	}

	private void messagesReceivedFromWebService()
	{
		IAccountsCtrlActions acctsCtrl = mCtrl.getAccountsCtrl().getEvents();
		if (acctsCtrl.getPrimaryAccount() == null)
		{
			return;
		}

		// Get the messages received from the server
		ArrayList<SmsMessage> messages = mMessagesParsedResult.getMessages();

		// Find the session for that thread
		ImSession session = null;
		Iterator<ImSession> iterator = mSessionList.values().iterator();
		while (iterator.hasNext())
		{
			ImSession s = iterator.next();
			// TextUtils.equals treats two nulls as equal, and the first matching session wins.
			if ( TextUtils.equals(s.getExternalId(), mThreadId) )
			{
				session = s;
				break;
			}
		}

		// If no session matches, nothing changes, and its querying flag is not cleared.
		if (session != null)
		{
			// Reversed in place because each message is put at the front: [a,b,c] becomes [c,b,a],
			// and prepending c, then b, then a leaves a,b,c at the front in the server's order.
			Collections.reverse(messages);

			//Add the SMS Msgs to the session
			ISmsSyncCtrlActions smsCtrl = mCtrl.getSmsSyncCtrl().getEvents();
			for (SmsMessage message : messages)
			{
				InstantMessage im = smsCtrl.convertSmsMsgToInstantMsg(session, message);
				mImDbHelper.createImSkipIfExists(im);
				session.addToFront(im);
			}

			session.recreateTimestamps();
			session.updateLastMsgInfo();

			// Check if we have more messages
			if (messages.size() >= mMessagesParsedResult.messagesRequested - 1)
			{
				session.setOlderMessagesAvailable(true);
			}
			else
			{
				session.setOlderMessagesAvailable(false);
			}

			// Cleared only when a session was found, after all messages are merged.
			session.setQueryingOlderMessages(false);
		}
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		mCallBack.onUpdateSmsTaskFinished();
	}

	public interface ICallBack
	{
		public void onUpdateSmsTaskFinished();
	}
}
