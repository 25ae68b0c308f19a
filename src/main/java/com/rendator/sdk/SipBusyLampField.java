package com.rendator.sdk;

import com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineState;
import com.rendator.sdk.pb.Conversation.MediaInfo;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi;

import java.util.HashMap;
import java.util.Map;

/**
 * One set of monitored remote lines. The state of each line, as the last line event gave it, is
 * kept here for getLineState.
 */
public class SipBusyLampField {

	private final SipBusyLampFieldApi api;
	private final int handle;
	private final Map<String, com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState> lines =
			new HashMap<String, com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState>();

	SipBusyLampField(SipBusyLampFieldApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public SipBusyLampFieldApi getApi() {
		return api;
	}

	private Result send(BusyLampFieldApi request) {
		request.blfHandle = handle;
		return api.send(request);
	}

	synchronized void setLineState(String remoteLine, com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState state) {
		if (state != null) {
			lines.put(remoteLine, state);
		}
	}

	/**
	 * @return the line's calls as last reported; no calls before the first report
	 */
	public synchronized BusyLampFieldRemoteLineState getLineState(String remoteLine) {
		com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState state = lines.get(remoteLine);
		if (state == null) {
			state = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState();
			state.remoteLineHandle = remoteLine;
		}
		return new BusyLampFieldRemoteLineState(state);
	}

	public void addRemoteLine(String remoteLine) {
		BusyLampFieldApi request = new BusyLampFieldApi();
		request.addRemoteLine = new BusyLampFieldApi.Line();
		request.addRemoteLine.remoteLine = remoteLine;
		send(request);
	}

	public void start() {
		BusyLampFieldApi request = new BusyLampFieldApi();
		request.start = new BusyLampFieldApi.Empty();
		send(request);
	}

	public void end() {
		BusyLampFieldApi request = new BusyLampFieldApi();
		request.end = new BusyLampFieldApi.Empty();
		send(request);
	}

	private int call(BusyLampFieldApi request) {
		Result result = send(request);
		return result == null ? 0 : result.handle;
	}

	/**
	 * Picks up a call ringing on a remote line.
	 * @return the handle of the new conversation
	 */
	public int answerCall(String remoteLine, String dialogId, MediaInfo mediaInfo) {
		BusyLampFieldApi request = new BusyLampFieldApi();
		request.answerCall = new BusyLampFieldApi.Call();
		request.answerCall.remoteLine = remoteLine;
		request.answerCall.dialogId = dialogId;
		request.answerCall.mediaInfo = mediaInfo.getNano();
		return call(request);
	}

	/**
	 * Barges into a call of a remote line in the given barge-in mode.
	 * @return the handle of the new conversation
	 */
	public int joinCall(String remoteLine, String dialogId, MediaInfo mediaInfo, int appearance, int mode) {
		BusyLampFieldApi request = new BusyLampFieldApi();
		request.joinCall = new BusyLampFieldApi.Call();
		request.joinCall.remoteLine = remoteLine;
		request.joinCall.dialogId = dialogId;
		request.joinCall.mediaInfo = mediaInfo.getNano();
		request.joinCall.appearance = appearance;
		request.joinCall.mode = mode;
		return call(request);
	}

	@Override
	public int hashCode() {
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SipBusyLampField && ((SipBusyLampField) o).api == api && ((SipBusyLampField) o).handle == handle;
	}
}
