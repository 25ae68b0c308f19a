package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface XmppAccountHandler {

	void onAccountStatusChangedEvent(com.rendator.sdk.XmppAccount sender, com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent event);
	void onError(com.rendator.sdk.XmppAccount sender, com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppErrorEvent event);
	void onLicensingError(com.rendator.sdk.XmppAccount sender, com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppLicensingErrorEvent event);

	/**
	 * Does nothing on every event; extend it to handle only some.
	 */
	public static class XmppAccountHandlerAdapter implements XmppAccountHandler {
		@Override
		public void onAccountStatusChangedEvent(com.rendator.sdk.XmppAccount sender, com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent event) {}
		@Override
		public void onError(com.rendator.sdk.XmppAccount sender, com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppErrorEvent event) {}
		@Override
		public void onLicensingError(com.rendator.sdk.XmppAccount sender, com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppLicensingErrorEvent event) {}
	}
}
