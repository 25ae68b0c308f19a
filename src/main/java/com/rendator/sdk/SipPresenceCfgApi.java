/*
 * Phone-wide presence setting. get() probes the engine for the module with only the phone handle,
 * and setSipPresenceModel sends the chosen model number in a fresh message and ignores the result.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.nano.Presence.PresenceCfgApi;

/**
 * Presence configuration of the phone: which SIP presence model the engine follows.
 */
public class SipPresenceCfgApi extends ApiModule {

	private final SipPhone phone;

	private SipPresenceCfgApi(SipPhone phone) {
		this.phone = phone;
	}

	public static SipPresenceCfgApi get(final SipPhone phone) {
		return phone.getModule(SipPresenceCfgApi.class, new ModuleBuilder<SipPresenceCfgApi>() {
			@Override
			public SipPresenceCfgApi build() {
				Api msg = new Api();
				msg.presenceCfg = new PresenceCfgApi();
				msg.presenceCfg.phoneHandle = phone.handle();
				return isModuleAvailable(msg) ? new SipPresenceCfgApi(phone) : null;
			}
		});
	}

	public void setSipPresenceModel(int model) {
		Api msg = new Api();
		msg.presenceCfg = new PresenceCfgApi();
		msg.presenceCfg.phoneHandle = phone.handle();
		// No account handle is set, so the model applies to the phone as a whole.
		msg.presenceCfg.sipPresenceModel = model;
		SipSdk.send(msg);
	}
}
