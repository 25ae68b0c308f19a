/*
 * Each request runs on a new thread that does a blocking GET through open and parses the answer.
 * The result is handed back with Threading.executeOnMainThread, where the matching in-progress
 * flag is cleared and observers are notified. Three volatile flags coordinate the work.
 * mSyncInProgress stops startSmsSync from running twice at once, and mRequestInProgress marks an
 * older-message fetch. mPaused is set by pauseSmsSync and cleared by the next startSmsSync; it
 * makes a sync that ends while paused drop its result. canRequestMoreMessages combines all three
 * flags with the feature setting. smsSyncSucceeded is called from outside once the merge is done.
 */
package com.lanvino.common.controller.im.rogers;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.im.rogers.xml.SmsMessagesParsedResult;
import com.lanvino.common.controller.im.rogers.xml.SmsThreadsParsedResult;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;

/**
 * Keeps the SMS conversations in step with the operator's SMS web service
 * (ESetting.RogersPortalApiBaseURL), when ESetting.FeatureRogersSmsSync is on. A sync asks for
 * the thread list of the primary account's user (GET base/sms/threads?user=..&count=..); older
 * messages of one thread are asked for on demand (GET base/sms/threads/{id}/messages?user=..
 * &olderOrEqual={message id}&count=..). Answers are parsed and handed to the observers (the IM
 * controller merges them into the conversations).
 */
public class SmsSyncController extends RCtrlBase<ISmsSyncCtrlObserver, ISmsSyncCtrlActions> implements ISmsSyncCtrlActions
{
	private static final String LOG_TAG = "SmsSyncController";
	/** How many messages per thread a sync asks for. */
	private static final int MESSAGES_PER_THREAD = 20;

	public enum ESmsSyncFailureReason
	{
		eConnectionFailed,
		eBadResponse
	}

	public enum ESmsMessageDirection
	{
		eSMSMessageDirectionSent,
		eSMSMessageDirectionReceived
	}

	private IController mController;
	private ISettingsCtrlActions mSettings;
	/**
	 * This starts at the epoch and is set when a sync thread is launched, not when a sync
	 * succeeds.
	 */
	private Date mSmsSyncRequestDate = new Date(0);
	private Date mLastSyncDate;
	/**
	 * The flags are volatile so that a read on any thread sees the latest write.
	 */
	private volatile boolean mPaused = false;
	private volatile boolean mSyncInProgress = false;
	private volatile boolean mRequestInProgress = false;

	@Override
	public void onStartCtrl(IController aController, Context aContext)
	{
		mController = aController;
		// Until this runs, mSettings is null, so isEnabled stays false and no request is made.
		mSettings = aController.getSettingsCtrl().getEvents();
	}

	@Override
	public void onReadyCtrl()
	{
	}

	@Override
	public void onDestroyCtrl()
	{
	}

	@Override
	public ISmsSyncCtrlActions getEvents()
	{
		return this;
	}

	private boolean isEnabled()
	{
		return mSettings != null && mSettings.getBool(ESetting.FeatureRogersSmsSync);
	}

	private String getUserName()
	{
		Account account = mController.getAccountsCtrl().getEvents().getPrimaryAccount();
		// This is null when there is no primary account, and both request methods then give up.
		return account == null ? null : account.getStr(EAccSetting.UserName);
	}

	private String getBaseUrl()
	{
		String base = mSettings.getStr(ESetting.RogersPortalApiBaseURL);
		if (TextUtils.isEmpty(base))
			return null;
		// Only one trailing slash is dropped so that appending "/sms/..." gives no double slash.
		// For example, "api/" becomes "api".
		return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
	}

	@Override
	public void startSmsSync()
	{
		// A second call while a sync runs is ignored and raises no callback.
		if (!isEnabled() || mSyncInProgress)
			return;
		final String user = getUserName();
		final String base = getBaseUrl();
		// without a user or a server there is nothing to sync yet (not a failure to retry)
		if (user == null || base == null)
		{
			Log.w(LOG_TAG, "SMS sync needs a primary account and ESetting.RogersPortalApiBaseURL");
			return;
		}
		// Starting a sync lifts a pause. Observers hear of the resume before the thread starts.
		boolean wasPaused = mPaused;
		mPaused = false;
		if (wasPaused)
			fireOnSmsSyncResumed();

		mSyncInProgress = true;
		mSmsSyncRequestDate = new Date();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The user name goes through Uri.encode so that characters such as '@' or '&'
				// cannot break the query string.
				String url = base + "/sms/threads?user=" + Uri.encode(user) + "&count=" + MESSAGES_PER_THREAD;
				SmsThreadsParsedResult result = null;
				ESmsSyncFailureReason failure = null;
				try
				{
					InputStream in = open(url);
					try
					{
						result = SmsThreadsParsedResult.parse(in);
					}
					finally
					{
						in.close();
					}
				}
				catch (java.io.IOException e)
				{
					// This catch also gets the non-200 status thrown by open, so both an HTTP
					// error and a dropped connection count as eConnectionFailed. Any other
					// exception, such as one from the parser, falls to the next catch.
					Log.w(LOG_TAG, "SMS sync failed - " + e);
					failure = ESmsSyncFailureReason.eConnectionFailed;
				}
				catch (Exception e)
				{
					Log.w(LOG_TAG, "SMS sync answer not understood - " + e);
					failure = ESmsSyncFailureReason.eBadResponse;
				}
				final SmsThreadsParsedResult parsed = result;
				final ESmsSyncFailureReason reason = failure;
				Threading.executeOnMainThread(new Runnable()
				{
					@Override
					public void run()
					{
						// The flag is cleared before the pause check, so a sync that ended while
						// paused still lets the next one start. Its result is dropped without any
						// callback.
						mSyncInProgress = false;
						if (mPaused)
							return;
						if (parsed != null)
						{
							// When the parsed answer carries no count, it gets the 20 that was
							// asked for.
							if (parsed.messagesRequested <= 0)
								parsed.messagesRequested = MESSAGES_PER_THREAD;
							fireOnSmsThreadsRetrieved(parsed);
						}
						else
							fireOnSmsSyncFailed(reason);
					}
				});
			}
		}).start();
	}

	@Override
	public void requestSmsMessagesOlderOrEqual(final ImSession session, int messagesRequested, int upUp)
	{
		final String threadId = session.getExternalId();
		final String user = getUserName();
		final String base = getBaseUrl();
		// The oldest message already fetched is the paging anchor. A session with no fetched
		// message gives null and fails at once.
		final String oldestId = getOldestExternalId(session);
		// The larger of the two counts is asked for. For example, 20 and 50 ask for 50.
		final int count = Math.max(messagesRequested, upUp);
		// This failure is reported on the calling thread with no thread started, and threadId may
		// be null or empty in the callback.
		if (!isEnabled() || TextUtils.isEmpty(threadId) || user == null || base == null || oldestId == null)
		{
			fireOnFailedToRetrieveSmsMessagesOlderOrEqual(threadId);
			return;
		}
		// This method does not check the flag itself; only canRequestMoreMessages reads it, so
		// callers check that first.
		mRequestInProgress = true;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String url = base + "/sms/threads/" + Uri.encode(threadId) + "/messages?user=" + Uri.encode(user)
						+ "&olderOrEqual=" + Uri.encode(oldestId) + "&count=" + count;
				SmsMessagesParsedResult result = null;
				try
				{
					InputStream in = open(url);
					try
					{
						result = SmsMessagesParsedResult.parse(in);
					}
					finally
					{
						in.close();
					}
				}
				catch (Exception e)
				{
					// Connection, HTTP and parse failures all end the same way, in the failure
					// callback.
					Log.w(LOG_TAG, "Could not get older SMS of " + threadId + " - " + e);
				}
				final SmsMessagesParsedResult parsed = result;
				Threading.executeOnMainThread(new Runnable()
				{
					@Override
					public void run()
					{
						mRequestInProgress = false;
						if (parsed != null)
						{
							if (parsed.messagesRequested <= 0)
								parsed.messagesRequested = count;
							fireOnSmsMessagesOlderOrEqualRetrieved(parsed, threadId);
						}
						else
							fireOnFailedToRetrieveSmsMessagesOlderOrEqual(threadId);
					}
				});
			}
		}).start();
	}

	/** The external id of the session's oldest message that came from the web service. */
	private static String getOldestExternalId(ImSession session)
	{
		InstantMessage oldest = null;
		Iterator<InstantMessage> it = session.getInstantMessageIterator();
		while (it.hasNext())
		{
			InstantMessage message = it.next();
			// Messages without an external id exist only locally and are skipped. Because before
			// is strict, of two messages with equal dates the first one seen is kept.
			if (!TextUtils.isEmpty(message.getExternalId())
					&& (oldest == null || message.getDateCreated().before(oldest.getDateCreated())))
				oldest = message;
		}
		return oldest == null ? null : oldest.getExternalId();
	}

	private static InputStream open(String url) throws java.io.IOException
	{
		// The connect timeout is 15 s and the read timeout 30 s. The caller owns the returned
		// stream and must close it.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		int status = connection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK)
		{
			connection.disconnect();
			throw new java.io.IOException("HTTP " + status);
		}
		return connection.getInputStream();
	}

	@Override
	public Date getSmsSyncRequestDate()
	{
		return mSmsSyncRequestDate;
	}

	@Override
	public void pauseSmsSync()
	{
		// Pausing twice notifies observers only once.
		if (!mPaused)
		{
			mPaused = true;
			fireOnSmsSyncPaused();
		}
	}

	@Override
	public boolean canRequestMoreMessages()
	{
		// This is false while the feature is off, while paused, and while either a sync or an
		// older-message fetch is in flight.
		return isEnabled() && !mPaused && !mSyncInProgress && !mRequestInProgress;
	}

	@Override
	public void smsSyncSucceeded(Date date)
	{
		// The flags are not touched here. The date is whatever the caller passes.
		mLastSyncDate = date;
		Log.d(LOG_TAG, "SMS sync done at " + date);
		notifyObserver(new INotificationAction<ISmsSyncCtrlObserver>()
		{
			public void execute(ISmsSyncCtrlObserver obs) { obs.onSmsSyncSucceeded(); }
		});
	}

	@Override
	public InstantMessage convertSmsMsgToInstantMsg(ImSession session, SmsMessage message)
	{
		InstantMessage.EInstantMessageType type = message.direction == ESmsMessageDirection.eSMSMessageDirectionReceived
				? InstantMessage.EInstantMessageType.Incoming : InstantMessage.EInstantMessageType.Outgoing;
		// The message's one date is used for both date arguments. The external id is kept so that
		// getOldestExternalId can later use this message as a paging anchor.
		InstantMessage result = new InstantMessage(session, type, message.body, message.date, message.date);
		result.setExternalId(message.messageId);
		return result;
	}

	/**
	 * Each fire method wraps one observer callback in notifyObserver. On the request paths they
	 * are called on the main thread.
	 */
	private void fireOnSmsThreadsRetrieved(final SmsThreadsParsedResult result)
	{
		notifyObserver(new INotificationAction<ISmsSyncCtrlObserver>()
		{
			public void execute(ISmsSyncCtrlObserver obs) { obs.onSmsThreadsRetrieved(result); }
		});
	}

	private void fireOnSmsMessagesOlderOrEqualRetrieved(final SmsMessagesParsedResult result, final String threadId)
	{
		notifyObserver(new INotificationAction<ISmsSyncCtrlObserver>()
		{
			public void execute(ISmsSyncCtrlObserver obs) { obs.onSmsMessagesOlderOrEqualRetrieved(result, threadId); }
		});
	}

	private void fireOnFailedToRetrieveSmsMessagesOlderOrEqual(final String threadId)
	{
		notifyObserver(new INotificationAction<ISmsSyncCtrlObserver>()
		{
			public void execute(ISmsSyncCtrlObserver obs) { obs.onFailedToRetrieveSmsMessagesOlderOrEqual(threadId); }
		});
	}

	private void fireOnSmsSyncFailed(final ESmsSyncFailureReason reason)
	{
		notifyObserver(new INotificationAction<ISmsSyncCtrlObserver>()
		{
			public void execute(ISmsSyncCtrlObserver obs) { obs.onSmsSyncFailed(reason); }
		});
	}

	private void fireOnSmsSyncPaused()
	{
		notifyObserver(new INotificationAction<ISmsSyncCtrlObserver>()
		{
			public void execute(ISmsSyncCtrlObserver obs) { obs.onSmsSyncPaused(); }
		});
	}

	private void fireOnSmsSyncResumed()
	{
		notifyObserver(new INotificationAction<ISmsSyncCtrlObserver>()
		{
			public void execute(ISmsSyncCtrlObserver obs) { obs.onSmsSyncResumed(); }
		});
	}
}
