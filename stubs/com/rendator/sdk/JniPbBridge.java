package com.rendator.sdk;

import com.google.protobuf.nano.MessageNano;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.Message.Result;

import java.util.List;

/**
 * Stand-in for the native SIP/XMPP engine (libcpcapi2) behind the SDK's protobuf bridge. The real
 * engine cannot be had; this one keeps phones, accounts, calls and XMPP accounts in memory
 * ({@link EngineStandIn}), answers each Api message with its Result at once, and raises the
 * events the engine would, computed from the requests, when the phone's process() runs.
 */
class JniPbBridge {

	private static final EngineStandIn engine = new EngineStandIn();

	static byte[] sendToJni(Api msg) {
		Result result = new Result();
		List<Events> events = engine.handle(msg, result);
		byte[] reply = MessageNano.toByteArray(result);
		// Events go out after the engine let go of its lock, so a handler may send again.
		for (Events e : events) {
			SipSdk.onRecv(MessageNano.toByteArray(e));
		}
		return reply;
	}
}
