package com.lanvino.common.sdkwrapper.telephony.features;

import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.util.Log;

/**
 * A feature bound to no call. It does nothing but report success at once; the call manager
 * queues it to wake its feature consumer thread.
 */
public class DummyFeature extends BaseTelephonyFeature {
	private final String LOG_TAG = "DummyFeature";

	public DummyFeature(CallManager callMgr) {
		super(callMgr, -1);
	}

	@Override
	public boolean canExecute() {
		return true;
	}

	@Override
	public void execute() throws Exception {
		Log.d(LOG_TAG, "execute()");
		responseReceived = true;
		fireSuccessEvent(null);
	}
}
