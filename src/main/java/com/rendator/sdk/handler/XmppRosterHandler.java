package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface XmppRosterHandler {

	void onXmppRosterErrorEvent(com.rendator.sdk.XmppRoster sender, com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent event);
	void onXmppRosterPresenceEvent(com.rendator.sdk.XmppRoster sender, com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent event);
	void onXmppRosterSubscriptionRequestEvent(com.rendator.sdk.XmppRoster sender, com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent event);
	void onXmppRosterUnsubscriptionRequestEvent(com.rendator.sdk.XmppRoster sender, com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent event);
	void onXmppRosterUpdateEvent(com.rendator.sdk.XmppRoster sender, com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent event);
	void onXmppRosterUpdateFailedEvent(com.rendator.sdk.XmppRoster sender, com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent event);
}
