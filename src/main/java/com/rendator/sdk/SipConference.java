package com.rendator.sdk;

import com.rendator.sdk.pb.nano.Conversation.ConferenceApi;

/**
 * One server conference: set the factory address, start() it, then add calls to it.
 */
public class SipConference {

	private final SipConferenceApi api;
	private final int handle;

	SipConference(SipConferenceApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	private void send(ConferenceApi request) {
		request.conferenceHandle = handle;
		api.send(request);
	}

	public int handle() {
		return handle;
	}

	public SipConferenceApi getApi() {
		return api;
	}

	public void setConferenceFactoryAddress(String address) {
		ConferenceApi request = new ConferenceApi();
		request.setConferenceFactoryAddress = new ConferenceApi.SetConferenceFactoryAddress();
		request.setConferenceFactoryAddress.conferenceFactoryAddress = address;
		send(request);
	}

	public void start() {
		ConferenceApi request = new ConferenceApi();
		request.start = new ConferenceApi.Empty();
		send(request);
	}

	/**
	 * Moves the other side of this call into the conference; the conference reports the outcome
	 * as a TransferProgressEvent.
	 */
	public void addToServerConference(int conversationHandle) {
		ConferenceApi request = new ConferenceApi();
		request.addToServerConference = new ConferenceApi.AddToServerConference();
		request.addToServerConference.conversationHandle = conversationHandle;
		send(request);
	}

	@Override
	public int hashCode() {
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SipConference && ((SipConference) o).api == api && ((SipConference) o).handle == handle;
	}
}
