package com.rendator.sdk.android;

/**
 * State of the audio recorder the media stack uses.
 */
public final class WebRtcAudioRecord {

	/**
	 * Set while the recorder keeps the capture device open between calls; the audio mode is then
	 * left as it is when a call ends.
	 */
	public static volatile boolean holdDeviceOpen = false;

	private WebRtcAudioRecord() {}
}
