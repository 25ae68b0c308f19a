package com.lanvino.common.sdkwrapper.telephony.listener;

import com.lanvino.common.sdkwrapper.telephony.event.TelephonyFeatureEvent;

import java.util.EventListener;

/**
 * Listener of one TelephonyFeature. Success and failure end the feature; progress may come any
 * number of times before.
 */
public interface TelephonyFeatureListener extends EventListener {

	public void executionSuccess(TelephonyFeatureEvent evt);

	public void executionFailure(TelephonyFeatureEvent evt);

	public void executionProgress(TelephonyFeatureEvent evt);
}
