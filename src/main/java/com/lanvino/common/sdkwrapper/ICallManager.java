package com.lanvino.common.sdkwrapper;

/**
 * Types shared by the call manager and the audio screens.
 */
public interface ICallManager {

	/**
	 * The capture path an audio test or gain setting applies to: the built-in microphone, a wired
	 * headset or a Bluetooth headset.
	 */
	public enum AudioCaptureDevice {
		MIC,
		HEADSET,
		BLUETOOTH
	}
}
