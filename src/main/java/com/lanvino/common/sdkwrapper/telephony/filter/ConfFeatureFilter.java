package com.lanvino.common.sdkwrapper.telephony.filter;

import com.rendator.sdk.pb.Conversation.ConversationEvents;

/**
 * Takes the answer for the call a local conference is bringing in: the media-changed event of its
 * unhold or video change, or its end.
 */
public class ConfFeatureFilter implements SipCallEventFilter {

	private final int conversationHandle;

	public ConfFeatureFilter(int conversationHandle) {
		this.conversationHandle = conversationHandle;
	}

	@Override
	public boolean accept(Object event, int handle) {
		if (handle != conversationHandle)
			return false;
		return event instanceof ConversationEvents.ConversationMediaChangedEvent
				|| event instanceof ConversationEvents.ConversationEndedEvent;
	}

	@Override
	public String toString() {
		return "ConfFeatureFilter[" + conversationHandle + "]";
	}
}
