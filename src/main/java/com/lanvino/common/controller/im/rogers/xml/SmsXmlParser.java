/*
 * Builds one SmsMessage from the current message start tag, and reads an int attribute; both
 * result parsers use these helpers.
 */
package com.lanvino.common.controller.im.rogers.xml;

import com.lanvino.common.controller.im.rogers.SmsMessage;
import com.lanvino.common.controller.im.rogers.SmsSyncController;

import org.xmlpull.v1.XmlPullParser;

import java.util.Date;

/**
 * Reads the message element shared by the thread list and the message list answers:
 * &lt;message id="..." direction="received|sent" date="epoch ms"&gt;body&lt;/message&gt;.
 */
class SmsXmlParser
{
	static SmsMessage readMessage(XmlPullParser parser) throws Exception
	{
		String id = parser.getAttributeValue(null, "id");
		String dir = parser.getAttributeValue(null, "direction");
		String date = parser.getAttributeValue(null, "date");
		// nextText consumes the body up to the end tag, so the attributes must be read before this
		// call.
		String body = parser.nextText();
		// Only "received", in any case, counts as received; anything else, a missing attribute
		// included, counts as sent.
		SmsSyncController.ESmsMessageDirection direction = "received".equalsIgnoreCase(dir)
				? SmsSyncController.ESmsMessageDirection.eSMSMessageDirectionReceived
				: SmsSyncController.ESmsMessageDirection.eSMSMessageDirectionSent;
		// A missing date gives the epoch (0 ms); a non-numeric date throws NumberFormatException.
		return new SmsMessage(id, direction, new Date(date == null ? 0 : Long.parseLong(date)), body);
	}

	static int intAttribute(XmlPullParser parser, String name, int def)
	{
		String value = parser.getAttributeValue(null, name);
		return value == null ? def : Integer.parseInt(value);
	}
}
