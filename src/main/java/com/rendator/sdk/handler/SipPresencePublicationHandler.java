package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipPresencePublicationHandler {

	void onPublicationFailure(com.rendator.sdk.SipPresencePublication sender, com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationFailureEvent event);
	void onPublicationRemove(com.rendator.sdk.SipPresencePublication sender, com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationRemoveEvent event);
	void onPublicationSuccess(com.rendator.sdk.SipPresencePublication sender, com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationSuccessEvent event);
}
