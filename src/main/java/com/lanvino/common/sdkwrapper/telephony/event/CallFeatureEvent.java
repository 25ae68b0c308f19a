package com.lanvino.common.sdkwrapper.telephony.event;

import java.util.EventObject;

/**
 * Result of a call feature handed to a CallFeatureListener: its source and a status code
 * (200 done, 400 refused or failed).
 */
public class CallFeatureEvent extends EventObject {

	private int statusCode;

	public CallFeatureEvent(Object source) {
		super(source);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
