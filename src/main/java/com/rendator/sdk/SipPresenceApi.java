/*
 * Gives one SIP account presence support. It probes the engine for the module, then sends every
 * request through send(), which stamps the phone and account handles onto it. Subscriptions and
 * publications are wrappers around engine handles that call back into this module. Two separate
 * handler collections let callers listen to subscription and publication events independently.
 * Wrappers are not cached: each lookup builds a new one, and equality by module and handle keeps
 * them interchangeable.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipPresencePublicationHandler;
import com.rendator.sdk.handler.SipPresenceSubscriptionHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Presence.PresenceApi;

import java.util.Collection;

/**
 * SIP presence of one account: subscriptions to others' presence (and others' subscriptions to
 * this account), and the publication of this account's own presence.
 */
public class SipPresenceApi extends ApiModule {

	private final SipAccount account;
	/**
	 * Kept apart from publicationHandlers; each collection has its own add, remove and get
	 * methods.
	 */
	private final Handlers<SipPresenceSubscriptionHandler> subscriptionHandlers = new Handlers<SipPresenceSubscriptionHandler>();
	private final Handlers<SipPresencePublicationHandler> publicationHandlers = new Handlers<SipPresencePublicationHandler>();

	private SipPresenceApi(SipAccount account) {
		this.account = account;
	}

	/**
	 * @return the module, or null when the engine has no SIP presence
	 */
	public static SipPresenceApi get(final SipAccount account) {
		return account.getModule(SipPresenceApi.class, new ModuleBuilder<SipPresenceApi>() {
			@Override
			public SipPresenceApi build() {
				Api msg = new Api();
				msg.presence = new PresenceApi();
				msg.presence.phoneHandle = account.getPhone().handle();
				msg.presence.accountHandle = account.handle();
				return isModuleAvailable(msg) ? new SipPresenceApi(account) : null;
			}
		});
	}

	Result send(PresenceApi api) {
		Api msg = new Api();
		msg.presence = api;
		// Overwrites any handles the caller set, so wrappers only need to fill in their own
		// fields.
		msg.presence.phoneHandle = account.getPhone().handle();
		msg.presence.accountHandle = account.handle();
		return SipSdk.send(msg);
	}

	public SipAccount getAccount() {
		return account;
	}

	public Collection<SipPresenceSubscriptionHandler> getSubscriptionHandlers() {
		return subscriptionHandlers.get();
	}

	public HandlerRegistration addSubscriptionHandler(SipPresenceSubscriptionHandler handler) {
		return subscriptionHandlers.add(handler);
	}

	public void removeSubscriptionHandler(SipPresenceSubscriptionHandler handler) {
		subscriptionHandlers.remove(handler);
	}

	public Collection<SipPresencePublicationHandler> getPublicationHandlers() {
		return publicationHandlers.get();
	}

	public HandlerRegistration addPublicationHandler(SipPresencePublicationHandler handler) {
		return publicationHandlers.add(handler);
	}

	public void removePublicationHandler(SipPresencePublicationHandler handler) {
		publicationHandlers.remove(handler);
	}

	/**
	 * A new outgoing subscription, not yet sent; its participant is added before start().
	 */
	public SipPresenceSubscription createSubscription() {
		PresenceApi api = new PresenceApi();
		api.createSubscription = new PresenceApi.Empty();
		Result result = send(api);
		// A missing result yields a wrapper with handle 0 rather than null.
		return getSubscription(result == null ? 0 : result.handle);
	}

	public SipPresenceSubscription getSubscription(int subscriptionHandle) {
		// Sends nothing to the engine; it only pairs a handle with this module.
		return new SipPresenceSubscription(this, subscriptionHandle);
	}

	/**
	 * A publication of this account's presence, refreshed every expiresSeconds; publish() sends a
	 * status.
	 */
	public SipPresencePublication createPublication(int expiresSeconds) {
		PresenceApi api = new PresenceApi();
		api.createPublication = new PresenceApi.Expires();
		// Passed on as given; the value is not checked here, so zero or a negative number goes to
		// the engine unchanged.
		api.createPublication.expiresSeconds = expiresSeconds;
		Result result = send(api);
		return getPublication(result == null ? 0 : result.handle);
	}

	public SipPresencePublication getPublication(int publicationHandle) {
		return new SipPresencePublication(this, publicationHandle);
	}
}
