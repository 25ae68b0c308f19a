/*
 * Gives one SIP account message waiting indication in the engine. get() probes the engine with the
 * phone and account handles and yields null when the module is absent. send() stamps the same two
 * handles on every later request, overwriting any the caller set, so callers never fill them.
 * Subscriptions are plain handle wrappers made through this module, and they call back into it for
 * each request.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipMessageWaitingIndicationHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Mwi.MwiApi;

import java.util.Collection;

/**
 * Message waiting indication of one SIP account: subscriptions to the account's voice mailbox.
 */
public class SipMwiApi extends ApiModule {

	private final SipAccount account;
	private final Handlers<SipMessageWaitingIndicationHandler> handlers = new Handlers<SipMessageWaitingIndicationHandler>();

	private SipMwiApi(SipAccount account) {
		this.account = account;
	}

	public static SipMwiApi get(final SipAccount account) {
		return account.getModule(SipMwiApi.class, new ModuleBuilder<SipMwiApi>() {
			@Override
			public SipMwiApi build() {
				Api msg = new Api();
				msg.mwi = new MwiApi();
				msg.mwi.phoneHandle = account.getPhone().handle();
				msg.mwi.accountHandle = account.handle();
				return isModuleAvailable(msg) ? new SipMwiApi(account) : null;
			}
		});
	}

	Result send(MwiApi api) {
		Api msg = new Api();
		msg.mwi = api;
		msg.mwi.phoneHandle = account.getPhone().handle();
		msg.mwi.accountHandle = account.handle();
		return SipSdk.send(msg);
	}

	public SipAccount getAccount() {
		return account;
	}

	public Collection<SipMessageWaitingIndicationHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(SipMessageWaitingIndicationHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(SipMessageWaitingIndicationHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * A new subscription, not yet sent; start() sends it.
	 */
	public SipMwiSubscription createSubscription() {
		MwiApi api = new MwiApi();
		api.createSubscription = new MwiApi.Empty();
		// When the engine returns no result, the subscription gets handle 0 rather than null, so
		// callers always receive a wrapper.
		Result result = send(api);
		return getSubscription(result == null ? 0 : result.handle);
	}

	public SipMwiSubscription getSubscription(int subscriptionHandle) {
		// Makes a new wrapper on each call; equality by module and handle lets repeated lookups
		// compare equal.
		return new SipMwiSubscription(this, subscriptionHandle);
	}
}
