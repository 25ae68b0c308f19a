package com.lanvino.common.util.broadworks.object;

import java.util.Iterator;

/**
 * One list of a user's call logs (placed, received or missed): its callLogsEntry children.
 */
public class CallLogsList extends BroadWorksObject {

	public CallLogsList(String elementName) {
		super(elementName, null, "callLogsEntry", new String[0]);
	}

	@Override
	protected BroadWorksObject newItem() {
		return new CallLogsEntry();
	}

	public Iterator<CallLogsEntry> iterateCallLogsEntry() {
		return iterateItems();
	}
}
