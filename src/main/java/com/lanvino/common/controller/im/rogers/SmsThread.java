package com.lanvino.common.controller.im.rogers;

import java.util.ArrayList;

/**
 * One SMS conversation kept by the SMS sync web service: its id, the other party's number and
 * its messages, oldest first.
 */
public class SmsThread
{
	public String threadId;
	public String number;
	public ArrayList<SmsMessage> messages = new ArrayList<SmsMessage>();

	public SmsThread(String threadId, String number)
	{
		this.threadId = threadId;
		this.number = number;
	}

	/** The number of the party the conversation is with. */
	public String otherPartysNumber()
	{
		return number;
	}
}
