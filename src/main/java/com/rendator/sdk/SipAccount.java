/*
 * Wraps one engine account handle and turns each method call into an AccountApi request. The
 * private send sets the account handle, then SipAccountApi.send adds the phone handle and passes
 * the message to SipSdk. Settings given to the two configure methods are stored locally before
 * their request goes out, so the getSettings overloads read them back without asking the engine.
 * Handlers registered here are read by the account dispatcher as a copied snapshot for each event.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipAccountHandler;
import com.rendator.sdk.pb.Account.AccountSettings;
import com.rendator.sdk.pb.Account.SipHeader;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Account.AccountApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * One SIP account of the engine. It also holds the modules that work per account (conversations,
 * IM, presence, ...). The settings given last are kept here, so getSettings answers without a
 * round trip.
 */
public class SipAccount extends ApiCompositeModule<AccountApi> {

	private final SipAccountApi api;
	private final int handle;
	/**
	 * A set, so adding the same handler twice keeps one entry; every access locks on the set
	 * itself.
	 */
	private final Collection<SipAccountHandler> handlers = new HashSet<SipAccountHandler>();
	private AccountSettings defaultSettings;
	/**
	 * Maps a transport value to its override settings; transports never configured fall back to
	 * defaultSettings in getSettings(int).
	 */
	private final Map<Integer, AccountSettings> transportSettings = new HashMap<Integer, AccountSettings>();

	SipAccount(SipAccountApi api, int handle, AccountSettings settings) {
		this.api = api;
		this.handle = handle;
		this.defaultSettings = settings;
	}

	private Result send(AccountApi request) {
		// Overwrites whatever account handle the caller left in the request, so every request sent
		// through here targets this account.
		request.accountHandle = handle;
		return api.send(request);
	}

	public int handle() {
		return handle;
	}

	public SipAccountApi getApi() {
		return api;
	}

	public SipPhone getPhone() {
		return api.getPhone();
	}

	public Collection<SipAccountHandler> getHandlers() {
		synchronized (handlers) {
			// Returns a copy, so a dispatcher can call handlers while other threads add or remove
			// handlers without changing the list it iterates.
			return new ArrayList<SipAccountHandler>(handlers);
		}
	}

	public HandlerRegistration addHandler(final SipAccountHandler handler) {
		synchronized (handlers) {
			handlers.add(handler);
		}
		return new HandlerRegistration() {
			@Override
			public void removeHandler() {
				SipAccount.this.removeHandler(handler);
			}
		};
	}

	public void removeHandler(SipAccountHandler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	public void configureDefaultAccountSettings(AccountSettings settings) {
		// Stored before sending, so getSettings returns these settings whatever the engine request
		// yields.
		defaultSettings = settings;
		AccountApi request = new AccountApi();
		request.configureDefaultAccountSettings = new AccountApi.ConfigureDefaultAccountSettings();
		request.configureDefaultAccountSettings.accountSettings = settings.getNano();
		send(request);
	}

	/**
	 * Settings used instead of the defaults while the device is on this transport (an
	 * NetworkChangeManager.EConnType ordinal).
	 */
	public void configureTransportAccountSettings(AccountSettings settings, int transport) {
		// Stored before sending, so a later getSettings(transport) returns these settings for this
		// transport.
		transportSettings.put(transport, settings);
		AccountApi request = new AccountApi();
		request.configureTransportAccountSettings = new AccountApi.ConfigureTransportAccountSettings();
		request.configureTransportAccountSettings.accountSettings = settings.getNano();
		request.configureTransportAccountSettings.transport = transport;
		send(request);
	}

	/**
	 * @return the default settings
	 */
	public AccountSettings getSettings() {
		return defaultSettings;
	}

	/**
	 * @return the settings for this transport, or the defaults when none were given for it
	 */
	public AccountSettings getSettings(int transport) {
		AccountSettings settings = transportSettings.get(transport);
		// For example, after configureTransportAccountSettings(s, 1), getSettings(1) returns s
		// while getSettings(2) returns the defaults.
		return settings != null ? settings : defaultSettings;
	}

	public void applySettings() {
		AccountApi request = new AccountApi();
		request.applySettings = new AccountApi.ApplySettings();
		send(request);
	}

	public void enable() {
		AccountApi request = new AccountApi();
		request.enable = new AccountApi.Enable();
		send(request);
	}

	public void disable() {
		AccountApi request = new AccountApi();
		request.disable = new AccountApi.Disable();
		send(request);
	}

	public void destroy() {
		AccountApi request = new AccountApi();
		request.destroy = new AccountApi.Destroy();
		send(request);
	}

	/**
	 * The account does not register while the device is on this transport.
	 */
	public void addRestrictedNetwork(int transport) {
		AccountApi request = new AccountApi();
		request.addRestrictedNetwork = new AccountApi.SetRestrictedNetwork();
		request.addRestrictedNetwork.transport = transport;
		send(request);
	}

	public void removeRestrictedNetwork(int transport) {
		AccountApi request = new AccountApi();
		request.removeRestrictedNetwork = new AccountApi.SetRestrictedNetwork();
		request.removeRestrictedNetwork.transport = transport;
		send(request);
	}

	/**
	 * Shared by the four timer setters below, which differ only in the timer name string sent to
	 * the engine.
	 */
	private void setTimerValue(String timer, int valueMs) {
		AccountApi request = new AccountApi();
		request.setTimerValue = new AccountApi.SetTimerValue();
		request.setTimerValue.timer = timer;
		request.setTimerValue.valueMs = valueMs;
		send(request);
	}

	public void setT1TimerValueMs(int valueMs) {
		setTimerValue("T1", valueMs);
	}

	public void setT2TimerValueMs(int valueMs) {
		setTimerValue("T2", valueMs);
	}

	public void setT4TimerValueMs(int valueMs) {
		setTimerValue("T4", valueMs);
	}

	public void setTDTimerValueMs(int valueMs) {
		setTimerValue("TD", valueMs);
	}

	/**
	 * Answers an AccountAdornmentEvent: the headers to add to the SIP message it announced.
	 */
	public void adornMessage(int adornmentMessageId, List<SipHeader> headers) {
		AccountApi request = new AccountApi();
		request.adornMessage = new AccountApi.AdornMessage();
		request.adornMessage.adornmentMessageId = adornmentMessageId;
		// Each header is converted in list order; an empty list sends a zero-length array.
		com.rendator.sdk.pb.nano.Account.SipHeader[] nanos = new com.rendator.sdk.pb.nano.Account.SipHeader[headers.size()];
		for (int i = 0; i < nanos.length; i++) {
			nanos[i] = headers.get(i).getNano();
		}
		request.adornMessage.customHeaders = nanos;
		send(request);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: two equal accounts share a handle, so they share a hash.
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		// Compares the owning SipAccountApi by identity, so accounts with the same handle under
		// different account modules are not equal.
		return o instanceof SipAccount && ((SipAccount) o).api == api && ((SipAccount) o).handle == handle;
	}

	@Override
	public String toString() {
		return "SipAccount " + handle;
	}
}
