/*
 * Represents one engine XMPP account. Every account made by create is kept in a static map keyed
 * by phone and account handle, so find returns the same object when events name the account by
 * handles. create first probes whether the phone's engine has the XMPP account module, then sends
 * the create request and registers the account. destroy sends its request and removes the entry.
 * Instance requests pass through the private send, which adds the account handle, and then the
 * static send, which adds the phone handle. Handlers live in a locked set and are copied out for
 * iteration.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.XmppAccountHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.Xmpp.XmppAccountSettings;
import com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * One XMPP account of the engine. It holds the per-account XMPP modules (chat, group chat,
 * roster, vCard). Accounts are kept by phone and handle so events reach the same object.
 */
public class XmppAccount extends ApiCompositeModule<XmppAccountApi> {

	/**
	 * Every access synchronizes on the map itself. An entry lives from create until destroy; for
	 * example, account handle 7 on phone handle 3 is stored under "3/7".
	 */
	private static final Map<String, XmppAccount> accounts = new HashMap<String, XmppAccount>();

	private final SipPhone phone;
	private final int handle;
	private XmppAccountSettings settings;
	private final Collection<XmppAccountHandler> handlers = new HashSet<XmppAccountHandler>();

	private XmppAccount(SipPhone phone, int handle, XmppAccountSettings settings) {
		this.phone = phone;
		this.handle = handle;
		this.settings = settings;
	}

	/**
	 * The slash keeps pairs apart that would otherwise join into the same digits: phone 1 with
	 * account 23 gives "1/23", and phone 12 with account 3 gives "12/3".
	 */
	private static String key(SipPhone phone, int handle) {
		return phone.handle() + "/" + handle;
	}

	/**
	 * Sets the phone handle on the caller's request object before wrapping it in an Api message.
	 */
	private static Result send(SipPhone phone, XmppAccountApi api) {
		Api msg = new Api();
		msg.xmppAccount = api;
		msg.xmppAccount.phoneHandle = phone.handle();
		return SipSdk.send(msg);
	}

	/**
	 * Creates the account in the engine with these settings; it stays offline until enable().
	 * @return the account, or null when the phone has no XMPP
	 */
	public static XmppAccount create(SipPhone phone, XmppAccountSettings settings) {
		// The probe carries only the phone handle, because no account handle exists yet.
		Api probe = new Api();
		probe.xmppAccount = new XmppAccountApi();
		probe.xmppAccount.phoneHandle = phone.handle();
		if (!isModuleAvailable(probe)) {
			return null;
		}
		XmppAccountApi api = new XmppAccountApi();
		api.create = settings.getNano();
		Result result = send(phone, api);
		// The handle comes from the engine's reply. The settings object is kept as given and is
		// what getSettings returns.
		XmppAccount account = new XmppAccount(phone, result.handle, settings);
		// The account is registered only after the engine has returned its handle, so find cannot
		// see it before create finishes.
		synchronized (accounts) {
			accounts.put(key(phone, result.handle), account);
		}
		return account;
	}

	static XmppAccount find(SipPhone phone, int handle) {
		synchronized (accounts) {
			return accounts.get(key(phone, handle));
		}
	}

	private Result send(XmppAccountApi api) {
		// Writes this account's handle; the static send then adds the phone handle.
		api.accountHandle = handle;
		return send(phone, api);
	}

	/**
	 * Each call returns a new wrapper, so compare handles with equals and not with ==.
	 */
	public XmppAccountHandle handle() {
		return new XmppAccountHandle(handle);
	}

	public SipPhone getPhone() {
		return phone;
	}

	public XmppAccountSettings getSettings() {
		return settings;
	}

	/**
	 * New settings, used from the next applySettings.
	 */
	public void configureDefaultAccountSettings(XmppAccountSettings settings) {
		// The field is replaced before the request goes out and whatever the engine answers, so
		// getSettings shows the new settings in every case.
		this.settings = settings;
		XmppAccountApi api = new XmppAccountApi();
		api.configureDefaultAccountSettings = settings.getNano();
		send(api);
	}

	public void ApplySettings() {
		XmppAccountApi api = new XmppAccountApi();
		api.applySettings = new XmppAccountApi.Empty();
		send(api);
	}

	public void enable() {
		XmppAccountApi api = new XmppAccountApi();
		api.enable = new XmppAccountApi.Empty();
		send(api);
	}

	public void disable() {
		XmppAccountApi api = new XmppAccountApi();
		api.disable = new XmppAccountApi.Empty();
		send(api);
	}

	public void destroy() {
		XmppAccountApi api = new XmppAccountApi();
		api.destroy = new XmppAccountApi.Empty();
		send(api);
		// The entry is removed whatever the engine answers. Later events naming this handle then
		// find no account and are dropped by the dispatcher.
		synchronized (accounts) {
			accounts.remove(key(phone, handle));
		}
	}

	/**
	 * Whether the account may connect while the device is on this transport.
	 */
	public void setNetworkRestriction(int transport, boolean restricted) {
		XmppAccountApi api = new XmppAccountApi();
		api.setNetworkRestriction = new XmppAccountApi.NetworkRestriction();
		api.setNetworkRestriction.transport = transport;
		api.setNetworkRestriction.restricted = restricted;
		send(api);
	}

	/**
	 * Publishes this account's own presence to its roster.
	 */
	public void publishCannedPresence(int status, String note) {
		XmppAccountApi api = new XmppAccountApi();
		api.publishCannedPresence = new XmppAccountApi.CannedPresence();
		api.publishCannedPresence.status = status;
		// A null note is sent as an empty string.
		api.publishCannedPresence.note = note == null ? "" : note;
		send(api);
	}

	public Collection<XmppAccountHandler> getHandlers() {
		synchronized (handlers) {
			// Returns a copy made under the lock, so callers can iterate while handlers are added
			// or removed elsewhere.
			return new ArrayList<XmppAccountHandler>(handlers);
		}
	}

	public HandlerRegistration addHandler(final XmppAccountHandler handler) {
		synchronized (handlers) {
			handlers.add(handler);
		}
		// The registration removes the handler through removeHandler. Because the set holds a
		// handler only once, adding it twice and removing it once leaves it unregistered.
		return new HandlerRegistration() {
			@Override
			public void removeHandler() {
				XmppAccount.this.removeHandler(handler);
			}
		};
	}

	public void removeHandler(XmppAccountHandler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	@Override
	public int hashCode() {
		// The hash uses the account handle only, while equals also requires the same phone object,
		// so equal accounts always hash alike.
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof XmppAccount && ((XmppAccount) o).phone == phone && ((XmppAccount) o).handle == handle;
	}
}
