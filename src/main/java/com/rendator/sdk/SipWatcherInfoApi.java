/*
 * Gives one SIP account access to the engine's watcher information. get asks the account's
 * getModule for the module and supplies a builder that creates it only when a probe carrying the
 * phone and account handles passes isModuleAvailable. send stamps those two handles on every
 * request. createSubscription asks the engine for a new subscription handle, and getWatcherInfo
 * wraps a handle as a SipWatcherInfo whose requests come back through send. Subscription handlers
 * are kept in a Handlers set on the module.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipWatcherInfoSubscriptionHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi;

import java.util.Collection;

/**
 * Watcher information of one SIP account: who watches (subscribes to) the account's presence.
 */
public class SipWatcherInfoApi extends ApiModule {

	private final SipAccount account;
	private final Handlers<SipWatcherInfoSubscriptionHandler> handlers = new Handlers<SipWatcherInfoSubscriptionHandler>();

	private SipWatcherInfoApi(SipAccount account) {
		this.account = account;
	}

	/**
	 * @return the module, or null when the engine has no watcher information
	 */
	public static SipWatcherInfoApi get(final SipAccount account) {
		// The builder sends an otherwise empty WatcherInfoApi as a probe. When the engine reports
		// the module as unavailable, null is returned in place of a module.
		return account.getModule(SipWatcherInfoApi.class, new ModuleBuilder<SipWatcherInfoApi>() {
			@Override
			public SipWatcherInfoApi build() {
				Api msg = new Api();
				msg.watcherInfo = new WatcherInfoApi();
				msg.watcherInfo.phoneHandle = account.getPhone().handle();
				msg.watcherInfo.accountHandle = account.handle();
				return isModuleAvailable(msg) ? new SipWatcherInfoApi(account) : null;
			}
		});
	}

	/**
	 * The handles are written onto the caller's own request object, replacing any values it
	 * carried, so a request cannot be aimed at another account through this module.
	 */
	Result send(WatcherInfoApi api) {
		Api msg = new Api();
		msg.watcherInfo = api;
		msg.watcherInfo.phoneHandle = account.getPhone().handle();
		msg.watcherInfo.accountHandle = account.handle();
		return SipSdk.send(msg);
	}

	public SipAccount getAccount() {
		return account;
	}

	public Collection<SipWatcherInfoSubscriptionHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(SipWatcherInfoSubscriptionHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(SipWatcherInfoSubscriptionHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * @return the handle of a new subscription, not yet sent; see getWatcherInfo
	 */
	public int createSubscription() {
		WatcherInfoApi api = new WatcherInfoApi();
		api.createSubscription = new WatcherInfoApi.Empty();
		Result result = send(api);
		// When the engine gives no result, 0 is returned instead of throwing.
		return result == null ? 0 : result.handle;
	}

	public SipWatcherInfo getWatcherInfo(int subscriptionHandle) {
		return new SipWatcherInfo(this, subscriptionHandle);
	}
}
