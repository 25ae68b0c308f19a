package com.lanvino.common.util;

/**
 * Hears how sending the log to the server ended.
 */
public interface ISendLogObserver {

	/** The log reached the server; the reference is what the user quotes to support. */
	void onSendLogSuccess(String reference);

	void onSendLogFailed();

	/** Sending failed; the message says why, or is "" / null. */
	void onSendLogFailed(String message);

	void onSendLogArchiveCreated();

	void onSendLogArchiveCreationFailed();

	void onSendLogCanceled();
}
