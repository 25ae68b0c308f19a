/*
 * Gives one SIP account access to server conferences. get probes the engine through a builder and
 * yields null when the module is refused. send stamps every conference request with the phone and
 * account handles. newConference creates a conference in the engine and wraps the handle it
 * returns.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Conversation.ConferenceApi;

/**
 * Server conferences of one SIP account. A conference is a call to the conference factory
 * address; its events come to the account's conversation handlers under the conference handle.
 */
public class SipConferenceApi extends ApiModule {

	private final SipAccount account;

	private SipConferenceApi(SipAccount account) {
		this.account = account;
	}

	public static SipConferenceApi get(final SipAccount account) {
		return account.getModule(SipConferenceApi.class, new ModuleBuilder<SipConferenceApi>() {
			@Override
			public SipConferenceApi build() {
				Api msg = new Api();
				msg.conference = new ConferenceApi();
				msg.conference.phoneHandle = account.getPhone().handle();
				msg.conference.accountHandle = account.handle();
				return isModuleAvailable(msg) ? new SipConferenceApi(account) : null;
			}
		});
	}

	Result send(ConferenceApi api) {
		Api msg = new Api();
		msg.conference = api;
		msg.conference.phoneHandle = account.getPhone().handle();
		msg.conference.accountHandle = account.handle();
		return SipSdk.send(msg);
	}

	public SipAccount getAccount() {
		return account;
	}

	public SipConference newConference() {
		ConferenceApi api = new ConferenceApi();
		api.create = new ConferenceApi.Empty();
		Result result = send(api);
		// A null result from send gives null here, so callers must check it before using the
		// conference.
		if (result == null) {
			return null;
		}
		return getConference(result.handle);
	}

	/**
	 * Nothing is cached: each call makes a new wrapper, and two wrappers for one handle match only
	 * through SipConference.equals.
	 */
	public SipConference getConference(int conferenceHandle) {
		return new SipConference(this, conferenceHandle);
	}
}
