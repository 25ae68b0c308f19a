package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface XmppVCardHandler {

	void onError(com.rendator.sdk.XmppVCard sender, com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.ErrorEvent event);
	void onVCardFetched(com.rendator.sdk.XmppVCard sender, com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.VCardFetchedEvent event);
	void onVCardOperationResult(com.rendator.sdk.XmppVCard sender, com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent event);
}
