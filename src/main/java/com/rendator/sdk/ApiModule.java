package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;

/**
 * Base of every SDK module. A module is available when the engine answers its probe (an Api
 * message naming the module with no operation set) with a result that says so.
 */
public abstract class ApiModule {

	protected static boolean isModuleAvailable(Api msg) {
		Result result = SipSdk.send(msg);
		return result != null && result.moduleAvailable;
	}
}
