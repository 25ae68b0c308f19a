/*
 * Streams the thread list XML with a pull parser into SmsThread objects, looking only at start
 * tags. A thread element opens a new SmsThread, and each later message element joins it until the
 * next thread element starts, so a message belongs to the most recent thread seen. Message
 * elements before any thread are dropped. count is set once parsing ends, to the number of
 * threads.
 */
package com.lanvino.common.controller.im.rogers.xml;

import android.util.Xml;

import com.lanvino.common.controller.im.rogers.SmsThread;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The thread list answer of the SMS sync web service:
 * &lt;threads apiVersion="2" messagesRequested="N"&gt;&lt;thread id="..." number="..."&gt;
 * message elements, oldest first &lt;/thread&gt;...&lt;/threads&gt;, threads newest first.
 */
public class SmsThreadsParsedResult
{
	public int count;
	public int apiVersion;
	public int messagesRequested;
	private ArrayList<SmsThread> mThreads = new ArrayList<SmsThread>();

	public static SmsThreadsParsedResult parse(InputStream in) throws Exception
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		SmsThreadsParsedResult result = new SmsThreadsParsedResult();
		SmsThread thread = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
		{
			if (event != XmlPullParser.START_TAG)
			{
				continue;
			}
			String tag = parser.getName();
			if ("threads".equals(tag))
			{
				// apiVersion defaults to 1 and messagesRequested to 0 when the attribute is
				// missing; a non-numeric value throws NumberFormatException out of parse.
				result.apiVersion = SmsXmlParser.intAttribute(parser, "apiVersion", 1);
				result.messagesRequested = SmsXmlParser.intAttribute(parser, "messagesRequested", 0);
			}
			else if ("thread".equals(tag))
			{
				thread = new SmsThread(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "number"));
				result.mThreads.add(thread);
			}
			else if ("message".equals(tag) && thread != null)
			{
				thread.messages.add(SmsXmlParser.readMessage(parser));
			}
		}
		// count is set only here; reverseThreads keeps it correct because reversing does not
		// change the size.
		result.count = result.mThreads.size();
		return result;
	}

	public ArrayList<SmsThread> getThreads()
	{
		return mThreads;
	}

	/** Puts the threads oldest first. */
	public void reverseThreads()
	{
		Collections.reverse(mThreads);
	}
}
