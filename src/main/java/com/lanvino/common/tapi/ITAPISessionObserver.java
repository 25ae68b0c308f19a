package com.lanvino.common.tapi;

/**
 * Hears what the device's native (cellular) phone does.
 */
public interface ITAPISessionObserver {

	/** The native call status changed; read it from the session. */
	void OnTAPICallStatusChanged(ITAPICallSession callSession);

	/** A native call started ringing; the session holds the caller's number when known. */
	void OnNativeIncomingCall(ITAPICallSession callSession);

	/** A native call was placed from outside this app (the device's dialer). */
	void OnExternallyDialedNumber(String number);

	/** The native phone went back to idle and can take or place calls. */
	void OnPhoneReady();

	/** A native call that was ringing or in progress ended. */
	void OnNativeCallTerminated(ITAPICallSession callSession);
}
