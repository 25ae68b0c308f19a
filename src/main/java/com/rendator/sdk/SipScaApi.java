/*
 * Gives one SIP account shared call appearance support. get() probes the engine with the phone and
 * account handles, and send() stamps those handles on every request from this module and from its
 * sets. Unlike the other account modules, it keeps one SipSca per set handle, because each SipSca
 * holds the line state reported by events.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipScaHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceSetSettings;
import com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared call appearance of one SIP account: sets of shared lines whose calls this phone sees and
 * takes part in.
 */
public class SipScaApi extends ApiModule {

	private final SipAccount account;
	private final Handlers<SipScaHandler> handlers = new Handlers<SipScaHandler>();
	/**
	 * Maps set handles to set objects. getSca adds entries and nothing here removes them, so line
	 * state stored in a SipSca lasts as long as this module.
	 */
	private final Map<Integer, SipSca> sets = new HashMap<Integer, SipSca>();

	private SipScaApi(SipAccount account) {
		this.account = account;
	}

	/**
	 * @return the module, or null when the engine has no shared call appearance
	 */
	public static SipScaApi get(final SipAccount account) {
		return account.getModule(SipScaApi.class, new ModuleBuilder<SipScaApi>() {
			@Override
			public SipScaApi build() {
				Api msg = new Api();
				msg.sharedCallAppearance = new SharedCallAppearanceApi();
				msg.sharedCallAppearance.phoneHandle = account.getPhone().handle();
				msg.sharedCallAppearance.accountHandle = account.handle();
				return isModuleAvailable(msg) ? new SipScaApi(account) : null;
			}
		});
	}

	Result send(SharedCallAppearanceApi api) {
		Api msg = new Api();
		msg.sharedCallAppearance = api;
		msg.sharedCallAppearance.phoneHandle = account.getPhone().handle();
		msg.sharedCallAppearance.accountHandle = account.handle();
		return SipSdk.send(msg);
	}

	public SipAccount getAccount() {
		return account;
	}

	public Collection<SipScaHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(SipScaHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(SipScaHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * A new set of shared lines; lines are added to it before start().
	 */
	public SipSca createSharedCallAppearanceSet(SharedCallAppearanceSetSettings settings) {
		SharedCallAppearanceApi api = new SharedCallAppearanceApi();
		api.createSet = settings.getNano();
		Result result = send(api);
		// When there is no result, the set is cached under handle 0.
		return getSca(result == null ? 0 : result.handle);
	}

	/**
	 * Synchronized so that two threads asking for a new handle at once get the same SipSca, not
	 * two objects with separate line state.
	 */
	synchronized SipSca getSca(int handle) {
		SipSca sca = sets.get(handle);
		if (sca == null) {
			sca = new SipSca(this, handle);
			sets.put(handle, sca);
		}
		return sca;
	}
}
