/*
 * Declares the callbacks a SipAudio module delivers: codec and device list updates, device level
 * and volume changes, and the end or failure of sound playback. Each callback receives the
 * SipAudio the event concerns and the matching AudioEvents message. The nested adapter gives empty
 * bodies for all six, so a subclass overrides only the events it needs.
 */
package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipAudioHandler {

	void onAudioCodecListUpdatedEvent(com.rendator.sdk.SipAudio sender, com.rendator.sdk.pb.Audio.AudioEvents.AudioCodecListUpdatedEvent event);
	void onAudioDeviceLevelChangeEvent(com.rendator.sdk.SipAudio sender, com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceLevelChangeEvent event);
	void onAudioDeviceListUpdatedEvent(com.rendator.sdk.SipAudio sender, com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceListUpdatedEvent event);
	void onAudioDeviceVolumeEvent(com.rendator.sdk.SipAudio sender, com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceVolumeEvent event);
	void onPlaySoundCompleteEvent(com.rendator.sdk.SipAudio sender, com.rendator.sdk.pb.Audio.AudioEvents.PlaySoundCompleteEvent event);
	void onPlaySoundFailureEvent(com.rendator.sdk.SipAudio sender, com.rendator.sdk.pb.Audio.AudioEvents.PlaySoundFailureEvent event);

	/**
	 * Does nothing on every event; extend it to handle only some.
	 */
	public static class SipAudioHandlerAdapter implements SipAudioHandler {
		/**
		 * Empty bodies mean an event without an override is received and dropped, with nothing
		 * returned. A method added to the interface must also get a body here, or the adapter
		 * stops compiling.
		 */
		@Override
		public void onAudioCodecListUpdatedEvent(com.rendator.sdk.SipAudio sender, com.rendator.sdk.pb.Audio.AudioEvents.AudioCodecListUpdatedEvent event) {}
		@Override
		public void onAudioDeviceLevelChangeEvent(com.rendator.sdk.SipAudio sender, com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceLevelChangeEvent event) {}
		@Override
		public void onAudioDeviceListUpdatedEvent(com.rendator.sdk.SipAudio sender, com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceListUpdatedEvent event) {}
		@Override
		public void onAudioDeviceVolumeEvent(com.rendator.sdk.SipAudio sender, com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceVolumeEvent event) {}
		@Override
		public void onPlaySoundCompleteEvent(com.rendator.sdk.SipAudio sender, com.rendator.sdk.pb.Audio.AudioEvents.PlaySoundCompleteEvent event) {}
		@Override
		public void onPlaySoundFailureEvent(com.rendator.sdk.SipAudio sender, com.rendator.sdk.pb.Audio.AudioEvents.PlaySoundFailureEvent event) {}
	}
}
