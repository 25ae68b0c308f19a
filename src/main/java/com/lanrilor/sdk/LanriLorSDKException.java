package com.lanrilor.sdk;

/**
 * An SDK call failed with the given status code. The message is "LanriLor SDK Exception "
 * followed by the code's status message.
 */
public class LanriLorSDKException extends Exception {

	private final SDKStatusCode mErrorCode;

	public LanriLorSDKException(SDKStatusCode errorCode) {
		super("LanriLor SDK Exception " + errorCode.getStatusMessage());
		mErrorCode = errorCode;
	}

	public SDKStatusCode getErrorCode() {
		return mErrorCode;
	}
}
