package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipPhoneHandler {

	void onErrorEvent(com.rendator.sdk.SipPhone sender, com.rendator.sdk.pb.Phone.PhoneEvents.PhoneErrorEvent event);
	void onLicensingErrorEvent(com.rendator.sdk.SipPhone sender, com.rendator.sdk.pb.Phone.PhoneEvents.PhoneLicensingErrorEvent event);
	void onLogEvent(com.rendator.sdk.SipPhone sender, com.rendator.sdk.pb.Phone.PhoneEvents.PhoneLogEvent event);
}
