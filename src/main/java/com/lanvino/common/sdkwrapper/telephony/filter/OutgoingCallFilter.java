package com.lanvino.common.sdkwrapper.telephony.filter;

import com.rendator.sdk.pb.Conversation.ConversationEvents;

/**
 * Takes the events of a call being set up, until it is answered or ends: state changes and their
 * requests, media changes, adornment, redirection, hangup request and end.
 */
public class OutgoingCallFilter implements SipCallEventFilter {

	private final int conversationHandle;

	public OutgoingCallFilter(int conversationHandle) {
		this.conversationHandle = conversationHandle;
	}

	@Override
	public boolean accept(Object event, int handle) {
		if (handle != conversationHandle)
			return false;
		return event instanceof ConversationEvents.ConversationStateChangedEvent
				|| event instanceof ConversationEvents.ConversationStateChangeRequestEvent
				|| event instanceof ConversationEvents.ConversationMediaChangedEvent
				|| event instanceof ConversationEvents.ConversationAdornmentEvent
				|| event instanceof ConversationEvents.RedirectRequestEvent
				|| event instanceof ConversationEvents.HangupRequestEvent
				|| event instanceof ConversationEvents.ConversationEndedEvent;
	}

	@Override
	public String toString() {
		return "OutgoingCallFilter[" + conversationHandle + "]";
	}
}
