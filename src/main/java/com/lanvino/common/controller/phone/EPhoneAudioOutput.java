package com.lanvino.common.controller.phone;

/**
 * Where call audio is played: the handset earpiece, the speaker, a Bluetooth headset or a wired
 * headset. eDefault leaves the choice to the sound manager.
 */
public enum EPhoneAudioOutput {
	eHandsetEarpiece,
	eSpeakerPhone,
	eBluetooth,
	eWiredHeadset,
	eDefault
}
