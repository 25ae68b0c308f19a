/*
 * Passes video events from the engine to the handlers of the SipVideo module of the phone the
 * event names. An event with no video part is dropped without notice, and so is one whose phone
 * handle SipPhone.find does not return.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.SipVideoHandler;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.Video.VideoEvents.VideoCodecListUpdatedEvent;
import com.rendator.sdk.pb.Video.VideoEvents.VideoDeviceListUpdatedEvent;

class SipVideoDispatcher implements HandlerDispatcher.ModuleDispatcher {

	@Override
	public void dispatch(Events events) {
		if (events.video == null) {
			return;
		}
		com.rendator.sdk.pb.nano.Video.VideoEvents e = events.video;
		SipPhone phone = SipPhone.find(e.phoneHandle);
		if (phone == null) {
			return;
		}
		SipVideo video = SipVideo.get(phone);
		// One event may carry both updates. Each handler gets the device-list update first and
		// then the codec-list update, before the next handler runs.
		for (SipVideoHandler h : video.getHandlers()) {
			if (e.videoDeviceListUpdated != null) h.onVideoDeviceListUpdatedEvent(video, new VideoDeviceListUpdatedEvent(e.videoDeviceListUpdated));
			if (e.videoCodecListUpdated != null) h.onVideoCodecListUpdatedEvent(video, new VideoCodecListUpdatedEvent(e.videoCodecListUpdated));
		}
	}
}
