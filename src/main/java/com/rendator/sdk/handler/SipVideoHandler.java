package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipVideoHandler {

	void onVideoCodecListUpdatedEvent(com.rendator.sdk.SipVideo sender, com.rendator.sdk.pb.Video.VideoEvents.VideoCodecListUpdatedEvent event);
	void onVideoDeviceListUpdatedEvent(com.rendator.sdk.SipVideo sender, com.rendator.sdk.pb.Video.VideoEvents.VideoDeviceListUpdatedEvent event);
}
