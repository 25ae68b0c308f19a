package com.lanvino.common.sdkwrapper.telephony.filter;

import com.rendator.sdk.pb.Conversation.ConversationEvents;

/**
 * Takes the end of one conversation: its ended event and a hangup request on it.
 */
public class CancelFeatureFilter implements SipCallEventFilter {

	private final int conversationHandle;

	public CancelFeatureFilter(int conversationHandle) {
		this.conversationHandle = conversationHandle;
	}

	@Override
	public boolean accept(Object event, int handle) {
		if (handle != conversationHandle)
			return false;
		return event instanceof ConversationEvents.ConversationEndedEvent
				|| event instanceof ConversationEvents.HangupRequestEvent;
	}

	@Override
	public String toString() {
		return "CancelFeatureFilter[" + conversationHandle + "]";
	}
}
