/*
 * Declares the operations an SMS sync controller exposes: starting and pausing sync, reading the
 * request date, requesting older messages, recording a successful sync and converting an SMS into
 * an instant message.
 */
package com.lanvino.common.controller.im.rogers;

import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.InstantMessage;

import java.util.Date;

public interface ISmsSyncCtrlActions
{

	void startSmsSync();
	void requestSmsMessagesOlderOrEqual(ImSession session, int messagesRequested, int upUp);

	Date getSmsSyncRequestDate();

	void pauseSmsSync();

	boolean canRequestMoreMessages();

	void smsSyncSucceeded(Date date);

	InstantMessage convertSmsMsgToInstantMsg(ImSession session, SmsMessage message);


}
