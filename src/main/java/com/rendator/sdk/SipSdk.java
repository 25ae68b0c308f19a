/*
 * Sends API messages across the JNI bridge and decodes the replies, and takes event bytes from
 * native code, decodes them and hands them to HandlerDispatcher.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.Message.Result;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class SipSdk {
	
	private static boolean crashAppOnDispatchError = false;
	
	private SipSdk() {}

	static Result send(Api msg) {
		byte[] resultBytes = JniPbBridge.sendToJni(msg);
		try {
			return Result.parseFrom(resultBytes);
		} catch (InvalidProtocolBufferNanoException e) {
			// A reply that cannot be parsed yields null rather than an exception.
			return null;
		}
	}

	static void onRecv(byte[] bytes) {
		try {
			Events events = Events.parseFrom(bytes);
			HandlerDispatcher.dispatch(events);
		} catch (InvalidProtocolBufferNanoException e) {
		} catch(Exception e) {
			// Exceptions raised while dispatching are swallowed unless
			// setCrashAppOnDispatchError(true) was called; malformed event bytes are dropped
			// silently either way.
			if(crashAppOnDispatchError) {
				throw new RuntimeException("Exception while dispatching callback form SDK:", e);
			}
		}
	}
	
	public static void setCrashAppOnDispatchError(boolean crash) {
		crashAppOnDispatchError = crash;
	}
}
