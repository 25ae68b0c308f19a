package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Api;

/**
 * Stand-in for the native SIP/XMPP engine (placeholder while it is written).
 */
class JniPbBridge {
	static byte[] sendToJni(Api msg) {
		return new byte[0];
	}
}
