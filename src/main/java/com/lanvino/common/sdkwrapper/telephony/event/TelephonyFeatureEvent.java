/*
 * Event carrying the call a telephony feature acted on and a status code, with the feature as its
 * source; BaseTelephonyFeature builds one for each listener notification.
 */
package com.lanvino.common.sdkwrapper.telephony.event;

import com.lanvino.common.sdkwrapper.CallData;

import java.util.EventObject;

public class TelephonyFeatureEvent extends EventObject {

	private CallData call;
	private Integer statusCode;
	
	public TelephonyFeatureEvent(Object source, CallData call,Integer statusCode) {
		super(source);
		this.call = call;
		this.statusCode = statusCode;
	}

	public CallData getCall() {
		return call;
	}
	
	public Integer getStatusCode() {
		return statusCode;
	}
	
}
