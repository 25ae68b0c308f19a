/*
 * Reconciles an in-memory session map with a list of SMS threads synchronously, without touching
 * the database. threadListReceivedFromWebService stores the map in a field, which the private
 * helpers then read. It strips messages with an external id, drops sessions whose thread is gone,
 * drops local messages older than the sync request date and empty local sessions. It then makes
 * sure each thread has a session holding the thread's first message. Success is recorded only when
 * the loop ends without returning early.
 */
package com.lanvino.common.controller.im.rogers;

import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.settings.EAccSetting;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateSMSListTaskOld
{
	private IController mCtrl;
	private IImCtrlEvents mImCtrl;
	private ConcurrentHashMap<String, ImSession> mSessionList;

	public UpdateSMSListTaskOld(IController ctrl)
	{
		this.mCtrl = ctrl;
		this.mImCtrl = this.mCtrl.getImCtrl().getEvents();
	}
	public void threadListReceivedFromWebService(ArrayList<SmsThread> threads, ConcurrentHashMap<String, ImSession> sessions)
	{
		// Must be assigned first: deleteExternalMessages and deleteNonExternalMessagesOlderThan
		// iterate this field.
		this.mSessionList = sessions;

		// After this only messages with an empty external id remain, so server messages are added
		// back from the threads below.
		deleteExternalMessages();

		// Group the threads pulled in from the server by their external thread IDs
		HashMap<String, SmsThread> threadIdsWithThread = new HashMap<String, SmsThread>(threads.size());
		for (SmsThread thread : threads)
		{
			threadIdsWithThread.put(thread.threadId, thread);
		}

		// Remove sessions that are not present in the threads pulled in from the server
		Iterator<ImSession> iterator = mSessionList.values().iterator();
		while (iterator.hasNext())
		{
			ImSession session = iterator.next();
			String externalId = session.getExternalId();
			if (TextUtils.isEmpty(externalId) == false && threadIdsWithThread.get(externalId) == null)
			{
				// Only removed from the map; no database change is made here.
				iterator.remove();
			}
		}

		Date smsSyncRequestDate = mCtrl.getSmsSyncCtrl().getEvents().getSmsSyncRequestDate();
		deleteNonExternalMessagesOlderThan(smsSyncRequestDate);

		// Delete sessions that didn't have SMS messages
		iterator = mSessionList.values().iterator();
		while (iterator.hasNext())
		{
			ImSession session = iterator.next();
			if (session.getExternalId() == null && session.getNumberOfTotalMessages() == 0)
			{
				iterator.remove();
			}
		}

		// We need to group IMPs sessions by their external thread ids
		HashMap<String, ImSession> threadIdsWithSession = new HashMap<String, ImSession>();
		for (ImSession session : mSessionList.values())
		{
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
				// Returning here skips the smsSyncSucceeded call at the end, so no success is
				// recorded.
				if (mCtrl.getAccountsCtrl().getEvents().getPrimaryAccount()==null) return;
				String nick = mCtrl.getAccountsCtrl().getEvents().getPrimaryAccount().getStr(EAccSetting.Nickname);
				String other = thread.otherPartysNumber();
				ImSession.ESessionType smsType = ImSession.ESessionType.eSMS;
				session = mImCtrl.getOrCreateImSesion(nick, other, null, null, null, smsType, true, true, null);
				session.setExternalId(thread.threadId);
				mImCtrl.markImSessionAsRead(session, false);
			}

			// Set for every thread, whatever its message count.
			session.setOlderMessagesAvailable(true);

			if (thread.messages.size() > 0)
			{
				// Only the message at index 0 is added; a thread of 5 messages contributes one.
				session.addImToSession(convertSmsMessageToInstantMessage(session, thread.messages.get(0)));
			}
		}

		mCtrl.getSmsSyncCtrl().getEvents().smsSyncSucceeded(new Date());
	}

	/**
	 * Replaces each session's list via setAllSessionMessages with only the messages whose external
	 * id is null or empty.
	 */
	private void deleteExternalMessages()
	{
		for (ImSession session : mSessionList.values())
		{
			ArrayList<InstantMessage> messages = new ArrayList<InstantMessage>();
			Iterator<InstantMessage> iterator = session.getInstantMessageIterator();
			while (iterator.hasNext())
			{
				InstantMessage message = iterator.next();
				if (TextUtils.isEmpty(message.getExternalId()))
				{
					messages.add(message);
				}
			}
			session.setAllSessionMessages(messages);
		}
	}

	/**
	 * Replaces each session's messages with only those that have an external id or were created
	 * on or after the given date.
	 */
	private void deleteNonExternalMessagesOlderThan(Date date)
	{
		for (ImSession session : mSessionList.values())
		{
			ArrayList<InstantMessage> messages = new ArrayList<InstantMessage>();
			Iterator<InstantMessage> iterator = session.getInstantMessageIterator();
			while (iterator.hasNext())
			{
				InstantMessage message = iterator.next();
				// The date bound is inclusive: a local message created exactly at the date is
				// kept, one created a second earlier is dropped.
				if (TextUtils.isEmpty(message.getExternalId()) == false || message.getDateCreated().compareTo(date) >= 0)
				{
					messages.add(message);
				}
			}
			session.setAllSessionMessages(messages);
		}
	}

	private InstantMessage convertSmsMessageToInstantMessage(ImSession session, SmsMessage smsMessage)
	{
		InstantMessage.EInstantMessageType type = this.getInstantMessageTypeFromSmsMessageDirection(smsMessage.direction);
		Date date = smsMessage.date;
		// The SMS date is passed for both date arguments, and the SMS message id becomes the
		// external id.
		InstantMessage result = new InstantMessage(session, type, smsMessage.body, date, date);
		result.setExternalId(smsMessage.messageId);
		return result;
	}

	private InstantMessage.EInstantMessageType getInstantMessageTypeFromSmsMessageDirection(SmsSyncController.ESmsMessageDirection direction)
	{
		// Any direction other than received, including null, maps to Outgoing.
		return direction == SmsSyncController.ESmsMessageDirection.eSMSMessageDirectionReceived
				? InstantMessage.EInstantMessageType.Incoming : InstantMessage.EInstantMessageType.Outgoing;
	}
}
