package com.lanvino.common.util.broadworks.object;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A BroadWorks user's call logs, as the Xsi CallLogs directory returns them: placed, received and
 * missed calls, each in its own list (empty when the server sent none).
 */
public class CallLogs extends BroadWorksObject {

	private CallLogsList mPlaced = new CallLogsList("placed");
	private CallLogsList mReceived = new CallLogsList("received");
	private CallLogsList mMissed = new CallLogsList("missed");

	public CallLogs() {
		super("CallLogs");
	}

	@Override
	public void read(Element element) {
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String name = localName(child);
			for (CallLogsList list : new CallLogsList[] { mPlaced, mReceived, mMissed }) {
				if (list.getElementName().equals(name))
					list.read((Element) child);
			}
		}
	}

	public CallLogsList getPlaced() {
		return mPlaced;
	}

	public CallLogsList getReceived() {
		return mReceived;
	}

	public CallLogsList getMissed() {
		return mMissed;
	}
}
