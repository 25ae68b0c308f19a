package com.lanvino.common.sdkwrapper.telephony.filter;

import com.rendator.sdk.pb.Conversation.ConversationEvents;

/**
 * Takes the answer to a hold or an unhold of one conversation: its media-changed event, or its
 * end if the call ends first.
 */
public class HoldFeatureFilter implements SipCallEventFilter {

	private final int conversationHandle;

	public HoldFeatureFilter(int conversationHandle) {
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
		return "HoldFeatureFilter[" + conversationHandle + "]";
	}
}
