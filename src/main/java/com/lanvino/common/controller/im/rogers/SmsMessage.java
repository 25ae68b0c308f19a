package com.lanvino.common.controller.im.rogers;

import java.util.Date;

/**
 * One SMS of a thread kept by the SMS sync web service.
 */
public class SmsMessage
{
	public String messageId;
	public SmsSyncController.ESmsMessageDirection direction;
	public Date date;
	public String body;

	public SmsMessage(String messageId, SmsSyncController.ESmsMessageDirection direction, Date date, String body)
	{
		this.messageId = messageId;
		this.direction = direction;
		this.date = date;
		this.body = body;
	}
}
