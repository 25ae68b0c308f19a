package com.lanvino.common.sdkwrapper.telephony.listener;

import com.lanvino.common.sdkwrapper.telephony.event.CallFeatureEvent;

import java.util.EventListener;

/**
 * Told once when a call feature asked of the call manager (hold, resume, transfer, conference,
 * split) has finished. The event may be null; see the call manager method that takes it.
 */
public interface CallFeatureListener extends EventListener {

	public void featureCompleted(CallFeatureEvent event);
}
