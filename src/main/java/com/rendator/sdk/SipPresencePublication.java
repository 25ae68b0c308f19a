/*
 * Handle wrapper for one publication of the account's own presence. publish() and end() each build
 * a PresenceApi request stamped with the publication handle and pass it to the owning
 * SipPresenceApi, which adds the phone and account handles.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.nano.Presence.PresenceApi;
import com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate;

/**
 * The publication of one account's own presence.
 */
public class SipPresencePublication {

	private final SipPresenceApi api;
	private final int handle;

	SipPresencePublication(SipPresenceApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public SipPresenceApi getApi() {
		return api;
	}

	public void publish(int status, String note) {
		PresenceApi request = new PresenceApi();
		request.publicationHandle = handle;
		request.publish = new PresenceStatusUpdate();
		request.publish.status = status;
		// A null note is sent as an empty string, so the status update always has its note field
		// set.
		request.publish.note = note == null ? "" : note;
		api.send(request);
	}

	public void end() {
		PresenceApi request = new PresenceApi();
		request.publicationHandle = handle;
		request.endPublication = new PresenceApi.Empty();
		api.send(request);
	}

	@Override
	public int hashCode() {
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SipPresencePublication && ((SipPresencePublication) o).api == api && ((SipPresencePublication) o).handle == handle;
	}
}
