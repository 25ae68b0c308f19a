package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipGenbandSopiHandler {

	int onError(com.rendator.sdk.SipGenbandSopiApi sender, com.rendator.sdk.pb.Genbandsopi.GenbandSopiEvents.onErrorEvent event);
	int onGlobalAddressBookSearchResult(com.rendator.sdk.SipGenbandSopiApi sender, com.rendator.sdk.pb.Genbandsopi.GenbandSopiEvents.GlobalAddressBookSearchResult event);
	int onPersonalAddressBookGroupsUpdated(com.rendator.sdk.SipGenbandSopiApi sender, com.rendator.sdk.pb.Genbandsopi.GenbandSopiEvents.PersonalAddressBookGroupsUpdated event);
	int onPersonalAddressBookUpdated(com.rendator.sdk.SipGenbandSopiApi sender, com.rendator.sdk.pb.Genbandsopi.GenbandSopiEvents.PersonalAddressBookUpdated event);
}
