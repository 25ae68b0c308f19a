/*
 * Wraps one subscription handle of a SipWatcherInfoApi. Each call becomes a WatcherInfoApi request
 * with one field set; send stamps the subscription handle on it, and the module adds the phone and
 * account handles. Settings and participants are sent before start(), and end() closes the
 * subscription. The object holds only the module and the handle, so any two wrappers of the same
 * handle on the same module act alike.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi;
import com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventState;
import com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventSubscriptionSettings;

/**
 * One watcher information subscription: its settings and the resource it watches are given
 * before start().
 */
public class SipWatcherInfo {

	private final SipWatcherInfoApi api;
	private final int handle;

	SipWatcherInfo(SipWatcherInfoApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public SipWatcherInfoApi getApi() {
		return api;
	}

	/**
	 * Every public request passes through here, so none goes out without the subscription handle.
	 * The engine's result is not read.
	 */
	private void send(WatcherInfoApi request) {
		request.subscriptionHandle = handle;
		api.send(request);
	}

	public void applySubscriptionSettings(WatcherInfoEventSubscriptionSettings settings) {
		WatcherInfoApi request = new WatcherInfoApi();
		request.applySubscriptionSettings = settings;
		send(request);
	}

	public void addParticipant(String address) {
		WatcherInfoApi request = new WatcherInfoApi();
		request.addParticipant = new WatcherInfoApi.Address();
		request.addParticipant.address = address;
		send(request);
	}

	public void start() {
		WatcherInfoApi request = new WatcherInfoApi();
		request.start = new WatcherInfoApi.Empty();
		send(request);
	}

	public void end() {
		WatcherInfoApi request = new WatcherInfoApi();
		request.end = new WatcherInfoApi.Empty();
		send(request);
	}

	/**
	 * Answers the watchers named in this state (their status says accepted or not).
	 */
	public void accept(WatcherInfoEventState state) {
		WatcherInfoApi request = new WatcherInfoApi();
		request.accept = state;
		send(request);
	}

	@Override
	public int hashCode() {
		// The hash uses the handle alone, while equals also compares the module by identity. Equal
		// objects therefore always share a hash; wrappers of the same handle on different accounts
		// only collide.
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SipWatcherInfo && ((SipWatcherInfo) o).api == api && ((SipWatcherInfo) o).handle == handle;
	}
}
