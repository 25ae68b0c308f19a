/*
 * Recording module of one phone, built once through getModule after a successful probe. It creates
 * recorders, turns handles into CpRecording wrappers and wraps every request with the phone
 * handle.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Recording.RecordingApi;

/**
 * Call recorders of one phone.
 */
public class CpRecordingApi extends ApiModule {

	private final SipPhone phone;

	private CpRecordingApi(SipPhone phone) {
		this.phone = phone;
	}

	public static CpRecordingApi get(final SipPhone phone) {
		return phone.getModule(CpRecordingApi.class, new ModuleBuilder<CpRecordingApi>() {
			@Override
			public CpRecordingApi build() {
				Api msg = new Api();
				msg.recording = new RecordingApi();
				msg.recording.phoneHandle = phone.handle();
				return isModuleAvailable(msg) ? new CpRecordingApi(phone) : null;
			}
		});
	}

	Result send(RecordingApi api) {
		Api msg = new Api();
		msg.recording = api;
		msg.recording.phoneHandle = phone.handle();
		return SipSdk.send(msg);
	}

	/**
	 * A recorder writing to this file; add calls to it, then recorderStart().
	 */
	public CpRecording newRecording(String filePath) {
		RecordingApi api = new RecordingApi();
		api.create = new RecordingApi.Create();
		api.create.filePath = filePath;
		// The engine's result for the create request supplies the new recorder's handle, which the
		// returned wrapper then carries.
		return getRecording(send(api).handle);
	}

	public CpRecording getRecording(int recorderHandle) {
		// Wraps any handle without asking the engine whether it exists.
		return new CpRecording(this, recorderHandle);
	}
}
