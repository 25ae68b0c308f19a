package com.lanvino.common.tapi;

import com.lanvino.common.util.IObservable;

/**
 * The device's native (cellular) call, as far as an app can see and start it.
 */
public interface ITAPICallSession {

	enum ECallStatus {
		/** No native call. */
		EStatusIdle,
		/** A native call is ringing (incoming, not answered). */
		EStatusRinging,
		/** A native call is dialing, active or on hold. */
		EStatusOffHook
	}

	IObservable<ITAPISessionObserver> getObservable();

	ECallStatus GetCallStatus();

	/** The other party of the current or last native call, or "" when unknown. */
	String GetRemotePartyAddress();

	/** Places a native call to the number through the device's phone app. */
	void DialCall(String number);

	/** Stops watching the native phone. */
	void unsubscribe();
}
