package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipMessageWaitingIndicationHandler {

	void onIncomingMWIStatusEvent(com.rendator.sdk.SipMwiSubscription sender, com.rendator.sdk.pb.Mwi.MwiEvents.IncomingMWIStatusEvent event);
	void onMWISubscriptionEndedEvent(com.rendator.sdk.SipMwiSubscription sender, com.rendator.sdk.pb.Mwi.MwiEvents.MWISubscriptionEndedEvent event);
	void onMWISubscriptionStateChangedEvent(com.rendator.sdk.SipMwiSubscription sender, com.rendator.sdk.pb.Mwi.MwiEvents.MWISubscriptionStateChangedEvent event);
	void onNewMWISubscriptionEvent(com.rendator.sdk.SipMwiSubscription sender, com.rendator.sdk.pb.Mwi.MwiEvents.NewMWISubscriptionEvent event);
}
