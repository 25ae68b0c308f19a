package com.lanvino.common.controller.im.rogers;

import com.lanvino.common.controller.im.rogers.xml.SmsMessagesParsedResult;
import com.lanvino.common.controller.im.rogers.xml.SmsThreadsParsedResult;
import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Results of the SMS sync with the web service.
 */
public interface ISmsSyncCtrlObserver extends IRealCtrlObserver
{
	void onSmsThreadsRetrieved(SmsThreadsParsedResult result);

	/** Older messages of one thread (threadId is the session's external id). */
	void onSmsMessagesOlderOrEqualRetrieved(SmsMessagesParsedResult result, String threadId);

	void onFailedToRetrieveSmsMessagesOlderOrEqual(String threadId);

	void onSmsSyncFailed(SmsSyncController.ESmsSyncFailureReason reason);

	void onSmsSyncSucceeded();

	void onSmsSyncPaused();

	void onSmsSyncResumed();
}
