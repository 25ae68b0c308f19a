package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipInstantMessageHandler {

	void onIncomingInstantMessageEvent(com.rendator.sdk.SipInstantMessage sender, com.rendator.sdk.pb.Im.ImEvents.IncomingInstantMessageEvent event);
	void onIsComposingMessageEvent(com.rendator.sdk.SipInstantMessage sender, com.rendator.sdk.pb.Im.ImEvents.IsComposingMessageEvent event);
	void onIsComposingMessageFailureEvent(com.rendator.sdk.SipInstantMessage sender, com.rendator.sdk.pb.Im.ImEvents.IsComposingMessageFailureEvent event);
	void onIsComposingMessageSuccessEvent(com.rendator.sdk.SipInstantMessage sender, com.rendator.sdk.pb.Im.ImEvents.IsComposingMessageSuccessEvent event);
	void onOutgoingInstantMessageFailureEvent(com.rendator.sdk.SipInstantMessage sender, com.rendator.sdk.pb.Im.ImEvents.OutgoingInstantMessageFailureEvent event);
	void onOutgoingInstantMessageSuccessEvent(com.rendator.sdk.SipInstantMessage sender, com.rendator.sdk.pb.Im.ImEvents.OutgoingInstantMessageSuccessEvent event);
}
