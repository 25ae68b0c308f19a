package com.lanvino.common.sdkwrapper.telephony.filter;

import com.rendator.sdk.pb.Conversation.ConversationEvents;

/**
 * Takes the events of a server conference's own conversation: its creation, its state and media
 * changes, and the progress of the calls transferred into it. Its end goes to the default
 * handler, which removes the call.
 */
public class ConferenceFeatureFilter implements SipCallEventFilter {

	private final int conferenceHandle;

	public ConferenceFeatureFilter(int conferenceHandle) {
		this.conferenceHandle = conferenceHandle;
	}

	@Override
	public boolean accept(Object event, int handle) {
		if (handle != conferenceHandle)
			return false;
		return event instanceof ConversationEvents.NewConversationEvent
				|| event instanceof ConversationEvents.ConversationStateChangedEvent
				|| event instanceof ConversationEvents.ConversationMediaChangedEvent
				|| event instanceof ConversationEvents.TransferProgressEvent;
	}

	@Override
	public String toString() {
		return "ConferenceFeatureFilter[" + conferenceHandle + "]";
	}
}
