package com.rendator.sdk;

import com.rendator.sdk.pb.Presence.PresenceSubscriptionSettings;
import com.rendator.sdk.pb.nano.Presence.PresenceApi;
import com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate;

/**
 * One presence subscription: outgoing (this account watches a participant) or incoming (a
 * remote party asks to watch this account, answered with accept or reject).
 */
public class SipPresenceSubscription {

	private final SipPresenceApi api;
	private final int handle;

	SipPresenceSubscription(SipPresenceApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public SipPresenceApi getApi() {
		return api;
	}

	private void send(PresenceApi request) {
		request.subscriptionHandle = handle;
		api.send(request);
	}

	public void applySubscriptionSettings(PresenceSubscriptionSettings settings) {
		PresenceApi request = new PresenceApi();
		request.applySubscriptionSettings = settings.getNano();
		send(request);
	}

	public void addParticipant(String address) {
		PresenceApi request = new PresenceApi();
		request.addParticipant = new PresenceApi.Address();
		request.addParticipant.address = address;
		send(request);
	}

	public void start() {
		PresenceApi request = new PresenceApi();
		request.start = new PresenceApi.Empty();
		send(request);
	}

	public void end() {
		PresenceApi request = new PresenceApi();
		request.end = new PresenceApi.Empty();
		send(request);
	}

	/**
	 * Lets the remote party watch this account, and tells it this status at once.
	 */
	public void accept(int status, String note) {
		PresenceApi request = new PresenceApi();
		request.accept = new PresenceStatusUpdate();
		request.accept.status = status;
		request.accept.note = note == null ? "" : note;
		send(request);
	}

	/**
	 * Tells the remote party of an accepted incoming subscription this account's new status.
	 */
	public void notify(int status, String note) {
		PresenceApi request = new PresenceApi();
		request.notify = new PresenceStatusUpdate();
		request.notify.status = status;
		request.notify.note = note == null ? "" : note;
		send(request);
	}

	public void reject(int sipResponseCode) {
		PresenceApi request = new PresenceApi();
		request.reject = new PresenceApi.Reject();
		request.reject.sipResponseCode = sipResponseCode;
		send(request);
	}

	@Override
	public int hashCode() {
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SipPresenceSubscription && ((SipPresenceSubscription) o).api == api && ((SipPresenceSubscription) o).handle == handle;
	}
}
