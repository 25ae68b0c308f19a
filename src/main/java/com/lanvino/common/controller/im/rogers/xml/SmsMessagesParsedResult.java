package com.lanvino.common.controller.im.rogers.xml;

import android.util.Xml;

import com.lanvino.common.controller.im.rogers.SmsMessage;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The answer to a request for the messages of a thread older than or equal to a given message:
 * &lt;messages messagesRequested="N"&gt; message elements, oldest first, ending with the message
 * asked from &lt;/messages&gt;.
 */
public class SmsMessagesParsedResult
{
	public int count;
	public int messagesRequested;
	private ArrayList<SmsMessage> mMessages = new ArrayList<SmsMessage>();

	public static SmsMessagesParsedResult parse(InputStream in) throws Exception
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		SmsMessagesParsedResult result = new SmsMessagesParsedResult();
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
		{
			if (event != XmlPullParser.START_TAG)
			{
				continue;
			}
			if ("messages".equals(parser.getName()))
			{
				result.messagesRequested = SmsXmlParser.intAttribute(parser, "messagesRequested", 0);
			}
			else if ("message".equals(parser.getName()))
			{
				result.mMessages.add(SmsXmlParser.readMessage(parser));
			}
		}
		result.count = result.mMessages.size();
		return result;
	}

	public ArrayList<SmsMessage> getMessages()
	{
		return mMessages;
	}

	/** Drops the last message: the one the request started from, which the app already has. */
	public void removeLastMessage()
	{
		if (!mMessages.isEmpty())
		{
			mMessages.remove(mMessages.size() - 1);
			count = mMessages.size();
		}
	}
}
