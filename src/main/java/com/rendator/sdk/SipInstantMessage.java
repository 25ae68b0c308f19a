/*
 * Wraps an engine-side message handle. Each call builds an ImApi request carrying that handle and
 * passes it to the owning SipInstantMessageApi, which adds the phone and account handles. Two
 * wrappers are equal when they share the same api instance and handle.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.nano.Im.ImApi;

/**
 * One instant message, sent or received.
 */
public class SipInstantMessage {

	private final SipInstantMessageApi api;
	private final int handle;

	SipInstantMessage(SipInstantMessageApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public SipInstantMessageApi getApi() {
		return api;
	}

	/** Answers an incoming message with 200 OK. */
	public void acceptIncoming() {
		ImApi request = new ImApi();
		request.messageHandle = handle;
		request.acceptIncoming = new ImApi.Empty();
		api.send(request);
	}

	public void rejectIncoming(int sipResponseCode, String reason) {
		ImApi request = new ImApi();
		request.messageHandle = handle;
		request.rejectIncoming = new ImApi.Reject();
		request.rejectIncoming.sipResponseCode = sipResponseCode;
		// A null reason is sent as an empty string, because the reject field is always filled.
		request.rejectIncoming.reason = reason == null ? "" : reason;
		api.send(request);
	}

	@Override
	public int hashCode() {
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SipInstantMessage && ((SipInstantMessage) o).api == api && ((SipInstantMessage) o).handle == handle;
	}
}
