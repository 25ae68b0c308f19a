/*
 * Base for telephony features bound to one call id. Subclasses override canExecute(), execute()
 * and clean(), and report results by firing success, failure or progress events to registered
 * listeners. The listener list is guarded by its own lock in both add and fire, so listeners run
 * while that lock is held. terminate() is final; it runs clean() first and then reports a failure
 * with status 500 for the call looked up by id.
 */
package com.lanvino.common.sdkwrapper.telephony.features;

import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.telephony.event.TelephonyFeatureEvent;
import com.lanvino.common.sdkwrapper.telephony.listener.TelephonyFeatureListener;
import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseTelephonyFeature implements TelephonyFeature { 
	private String LOG_TAG = BaseTelephonyFeature.class.getSimpleName();
	
	protected CallManager callMgr;
	protected int callId;
	/**
	 * Set by subclasses when the SDK answers; it is never reset here.
	 */
	protected boolean responseReceived;
	private List<TelephonyFeatureListener> listeners = new ArrayList<TelephonyFeatureListener>();
	
	protected BaseTelephonyFeature(CallManager callMgr, int callId) {
		this.callMgr = callMgr;
		this.callId = callId;
		this.responseReceived = false;
	}
	
	public void cancel() throws Exception {

	}

	/**
	 * The default refuses execution; subclasses decide.
	 */
	public boolean canExecute() {
		return false;		
	}
	
	public void addListener(TelephonyFeatureListener listener) {
		synchronized(listeners) {
			listeners.add(listener);
		}
	}
		
	public void execute() throws Exception {
		
	}
	
	public int getCallId() {
		return callId;
	}
		
	public boolean responseReceived() {
		return responseReceived;
	}
	
	/**
	 * Package-private hook called by terminate(); subclasses remove their SDK listeners here.
	 */
	void clean() {
		
	}
	
	public final void terminate() throws Exception {
		Log.d(LOG_TAG ,"terminate()");
		clean();
		fireFailureEvent(callMgr.getCall(callId), 500);
	}
	
	protected void fireSuccessEvent(CallData call) {
		synchronized(listeners) {
			Iterator<TelephonyFeatureListener> it = listeners.iterator();
			while(it.hasNext()) {
				// A fresh event is built for each listener, always with status 200.
				it.next().executionSuccess(new TelephonyFeatureEvent(this, call, 200));
			}
		}		
	}
	
	protected void fireFailureEvent(CallData call, Integer statusCode) {
		synchronized(listeners) {
			Iterator<TelephonyFeatureListener> it = listeners.iterator();
			while(it.hasNext()) {
				it.next().executionFailure(new TelephonyFeatureEvent(this, call, statusCode));
			}
		}
	}
		
	protected void fireProgressEvent(CallData call, Integer statusCode) {
		synchronized(listeners) {
			Iterator<TelephonyFeatureListener> it = listeners.iterator();
			while(it.hasNext()) {
				it.next().executionProgress(new TelephonyFeatureEvent(this, call, statusCode));
			}
		}
	}
	
}
