/*
 * Media module of one phone, made once through getModule after a probe. Each method wraps one
 * MediaApi request, which the private send stamps with the phone handle. The last settings passed
 * to initializeMediaStack or updateMediaSettings are kept for getSettings.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Media.MediaStackSettings;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Media.MediaApi;

/**
 * The media stack of one phone. Its settings are null until initializeMediaStack.
 */
public class MediaManager extends ApiModule {

	private final SipPhone phone;
	/**
	 * Stored before sending and whatever send returns, so this reflects the last request made
	 * rather than what the engine accepted.
	 */
	private MediaStackSettings settings;

	private MediaManager(SipPhone phone) {
		this.phone = phone;
	}

	public static MediaManager get(final SipPhone phone) {
		return phone.getModule(MediaManager.class, new ModuleBuilder<MediaManager>() {
			@Override
			public MediaManager build() {
				Api msg = new Api();
				msg.media = new MediaApi();
				msg.media.phoneHandle = phone.handle();
				return isModuleAvailable(msg) ? new MediaManager(phone) : null;
			}
		});
	}

	private Result send(MediaApi api) {
		Api msg = new Api();
		msg.media = api;
		msg.media.phoneHandle = phone.handle();
		return SipSdk.send(msg);
	}

	public MediaStackSettings getSettings() {
		return settings;
	}

	public void initializeMediaStack(MediaStackSettings settings) {
		this.settings = settings;
		MediaApi api = new MediaApi();
		api.initializeMediaStack = settings.getNano();
		send(api);
	}

	public void updateMediaSettings(MediaStackSettings settings) {
		// Replaces the kept settings the same way initializeMediaStack does, but sends them in the
		// updateMediaSettings field.
		this.settings = settings;
		MediaApi api = new MediaApi();
		api.updateMediaSettings = settings.getNano();
		send(api);
	}

	/**
	 * Music on hold: played to the other side of a call this side holds.
	 */
	public void setMoHEnabled(boolean enabled) {
		// Leaves the kept settings object unchanged.
		MediaApi api = new MediaApi();
		api.setMoHEnabled = new MediaApi.SetMoHEnabled();
		api.setMoHEnabled.enabled = enabled;
		send(api);
	}
}
