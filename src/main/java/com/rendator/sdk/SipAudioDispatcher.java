/*
 * Delivers the audio part of an engine Events message to the handlers of the phone's SipAudio. It
 * returns early when the part is absent or the phone handle is unknown. Otherwise it gives each
 * handler, in turn, every present event kind in a fixed order, each wrapped in a new event object.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.SipAudioHandler;
import com.rendator.sdk.pb.Audio.AudioEvents.*;
import com.rendator.sdk.pb.Message.Events;

class SipAudioDispatcher implements HandlerDispatcher.ModuleDispatcher {

	@Override
	public void dispatch(Events events) {
		if (events.audio == null) {
			return;
		}
		com.rendator.sdk.pb.nano.Audio.AudioEvents e = events.audio;
		SipPhone phone = SipPhone.find(e.phoneHandle);
		if (phone == null) {
			return;
		}
		SipAudio audio = SipAudio.get(phone);
		// Iterates a copy of the handlers, so a handler may remove itself during its call.
		for (SipAudioHandler h : audio.getHandlers()) {
			if (e.audioDeviceListUpdated != null) h.onAudioDeviceListUpdatedEvent(audio, new AudioDeviceListUpdatedEvent(e.audioDeviceListUpdated));
			if (e.playSoundComplete != null) h.onPlaySoundCompleteEvent(audio, new PlaySoundCompleteEvent(e.playSoundComplete));
			if (e.playSoundFailure != null) h.onPlaySoundFailureEvent(audio, new PlaySoundFailureEvent(e.playSoundFailure));
			if (e.audioCodecListUpdated != null) h.onAudioCodecListUpdatedEvent(audio, new AudioCodecListUpdatedEvent(e.audioCodecListUpdated));
			if (e.audioDeviceLevelChange != null) h.onAudioDeviceLevelChangeEvent(audio, new AudioDeviceLevelChangeEvent(e.audioDeviceLevelChange));
			if (e.audioDeviceVolume != null) h.onAudioDeviceVolumeEvent(audio, new AudioDeviceVolumeEvent(e.audioDeviceVolume));
		}
	}
}
