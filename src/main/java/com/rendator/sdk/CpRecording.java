/*
 * Wraps one engine recorder. Each operation fills exactly one field of a RecordingApi request; the
 * private send stamps the recorder handle, then CpRecordingApi adds the phone handle and sends it.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.nano.Recording.RecordingApi;

/**
 * One recorder.
 */
public class CpRecording {

	private final CpRecordingApi api;
	private final int handle;

	CpRecording(CpRecordingApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	/**
	 * Every operation passes through here, so no request goes out without this recorder's handle.
	 */
	private void send(RecordingApi request) {
		request.recorderHandle = handle;
		api.send(request);
	}

	public int handle() {
		return handle;
	}

	/**
	 * Conversations are named by their engine handle, and the same Conversation message type
	 * serves both add and remove.
	 */
	public void recorderAddConversation(int conversationHandle) {
		RecordingApi request = new RecordingApi();
		request.addConversation = new RecordingApi.Conversation();
		request.addConversation.conversationHandle = conversationHandle;
		send(request);
	}

	public void recorderRemoveConversation(int conversationHandle) {
		RecordingApi request = new RecordingApi();
		request.removeConversation = new RecordingApi.Conversation();
		request.removeConversation.conversationHandle = conversationHandle;
		send(request);
	}

	public void recorderStart() {
		RecordingApi request = new RecordingApi();
		request.start = new RecordingApi.Empty();
		send(request);
	}

	public void recorderPause() {
		RecordingApi request = new RecordingApi();
		request.pause = new RecordingApi.Empty();
		send(request);
	}

	/**
	 * Nothing here stops the wrapper being used after destroy; later calls still send the same
	 * handle.
	 */
	public void recorderDestroy() {
		RecordingApi request = new RecordingApi();
		request.destroy = new RecordingApi.Empty();
		send(request);
	}
}
