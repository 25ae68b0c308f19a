/*
 * Handle wrapper for one message waiting subscription. start() and end() each build an MwiApi
 * request with one field set and route it through send(), which adds the subscription handle
 * before the module adds the phone and account handles.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.nano.Mwi.MwiApi;

/**
 * One message waiting subscription of an account.
 */
public class SipMwiSubscription {

	private final SipMwiApi api;
	private final int handle;

	SipMwiSubscription(SipMwiApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public SipMwiApi getApi() {
		return api;
	}

	private void send(MwiApi request) {
		request.subscriptionHandle = handle;
		api.send(request);
	}

	public void start() {
		MwiApi request = new MwiApi();
		request.start = new MwiApi.Empty();
		send(request);
	}

	public void end() {
		MwiApi request = new MwiApi();
		request.end = new MwiApi.Empty();
		send(request);
	}

	@Override
	public int hashCode() {
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SipMwiSubscription && ((SipMwiSubscription) o).api == api && ((SipMwiSubscription) o).handle == handle;
	}
}
