/*
 * RCS capability module of one SIP account. The get method caches one instance per SipAccount
 * through the account's getModule, after probing the engine with both the phone and account
 * handles. Every request passes through send, which sets those two handles, so callers fill only
 * the operation field. Capabilities travel as the numeric ids of RcsCapability and contacts as
 * string arrays. Handlers registered here are read back as copies through getHandlers.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.RcsCapabilityDiscoveryHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Capability.CapabilityApi;

import java.util.Collection;
import java.util.List;

/**
 * RCS capability discovery of one SIP account: announces this account's RCS services and learns
 * those of the contacts it is given.
 */
public class RcsCapabilityDiscoveryApi extends ApiModule {

	private final SipAccount account;
	private final Handlers<RcsCapabilityDiscoveryHandler> handlers = new Handlers<RcsCapabilityDiscoveryHandler>();

	private RcsCapabilityDiscoveryApi(SipAccount account) {
		this.account = account;
	}

	/**
	 * @return the module, or null when the engine has no RCS capability discovery
	 */
	public static RcsCapabilityDiscoveryApi get(final SipAccount account) {
		return account.getModule(RcsCapabilityDiscoveryApi.class, new ModuleBuilder<RcsCapabilityDiscoveryApi>() {
			@Override
			public RcsCapabilityDiscoveryApi build() {
				Api msg = new Api();
				msg.capability = new CapabilityApi();
				msg.capability.phoneHandle = account.getPhone().handle();
				msg.capability.accountHandle = account.handle();
				// A null return leaves the cache empty, so the next get probes the engine again.
				return isModuleAvailable(msg) ? new RcsCapabilityDiscoveryApi(account) : null;
			}
		});
	}

	Result send(CapabilityApi api) {
		Api msg = new Api();
		msg.capability = api;
		// The phone handle is taken from the account, so the caller never supplies it.
		msg.capability.phoneHandle = account.getPhone().handle();
		msg.capability.accountHandle = account.handle();
		return SipSdk.send(msg);
	}

	public SipAccount getAccount() {
		return account;
	}

	public Collection<RcsCapabilityDiscoveryHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(RcsCapabilityDiscoveryHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(RcsCapabilityDiscoveryHandler handler) {
		handlers.remove(handler);
	}

	public void setMyCapabilities(List<RcsCapability> capabilities) {
		CapabilityApi api = new CapabilityApi();
		api.setMyCapabilities = new CapabilityApi.Caps();
		// The array is sized to the list and keeps its order: a list of Chat then FileTransfer
		// sends [3, 5], and an empty list sends an empty array.
		api.setMyCapabilities.caps = new int[capabilities.size()];
		for (int i = 0; i < capabilities.size(); i++) {
			api.setMyCapabilities.caps[i] = capabilities.get(i).id();
		}
		send(api);
	}

	/**
	 * The three contact operations share this, so a single address and a full list use the same
	 * message shape.
	 */
	private static CapabilityApi.Addresses addresses(List<String> addresses) {
		CapabilityApi.Addresses a = new CapabilityApi.Addresses();
		a.addresses = addresses.toArray(new String[addresses.size()]);
		return a;
	}

	/**
	 * Asks the capabilities of all these contacts; each answer comes as an
	 * RcsOnContactCapabilityStatusChangedEvent.
	 */
	public void synchronizeAllContacts(List<String> addresses) {
		CapabilityApi api = new CapabilityApi();
		api.synchronizeAllContacts = addresses(addresses);
		send(api);
	}

	public void addContact(String address) {
		CapabilityApi api = new CapabilityApi();
		// A single address becomes a one-element array in the addContact field.
		api.addContact = addresses(java.util.Collections.singletonList(address));
		send(api);
	}

	public void removeContact(String address) {
		CapabilityApi api = new CapabilityApi();
		// Removal uses the same one-element Addresses shape, in the removeContact field.
		api.removeContact = addresses(java.util.Collections.singletonList(address));
		send(api);
	}
}
