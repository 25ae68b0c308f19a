/*
 * Gives one phone access to SOPI clients. Unlike the account modules, it is keyed by phone alone.
 * Each request names a client through the clientHandle field that send fills in. createClient
 * sends client 0 and returns the handle the engine assigns, which later calls pass back. Only
 * createClient reads a result; address book and directory answers arrive later as events to the
 * handlers.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipGenbandSopiHandler;
import com.rendator.sdk.pb.Genbandsopi.AddressBookEntry;
import com.rendator.sdk.pb.Genbandsopi.GenbandSopiClientSettings;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi;

import java.util.Collection;

/**
 * Genband SOPI clients of the phone: each keeps a personal address book on the server and
 * searches its global directory. Clients are named by the handle createClient returns.
 */
public class SipGenbandSopiApi extends ApiModule {

	private final SipPhone phone;
	private final Handlers<SipGenbandSopiHandler> handlers = new Handlers<SipGenbandSopiHandler>();

	private SipGenbandSopiApi(SipPhone phone) {
		this.phone = phone;
	}

	public static SipGenbandSopiApi get(final SipPhone phone) {
		return phone.getModule(SipGenbandSopiApi.class, new ModuleBuilder<SipGenbandSopiApi>() {
			@Override
			public SipGenbandSopiApi build() {
				Api msg = new Api();
				msg.genbandSopi = new GenbandSopiApi();
				// Only the phone handle is set in the probe, since this module has no account.
				msg.genbandSopi.phoneHandle = phone.handle();
				return isModuleAvailable(msg) ? new SipGenbandSopiApi(phone) : null;
			}
		});
	}

	private Result send(int clientHandle, GenbandSopiApi api) {
		Api msg = new Api();
		msg.genbandSopi = api;
		msg.genbandSopi.phoneHandle = phone.handle();
		// The client handle is written last, so it replaces any value left on api.
		msg.genbandSopi.clientHandle = clientHandle;
		return SipSdk.send(msg);
	}

	public SipPhone getPhone() {
		return phone;
	}

	public Collection<SipGenbandSopiHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(SipGenbandSopiHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(SipGenbandSopiHandler handler) {
		handlers.remove(handler);
	}

	/** @return the new client's handle */
	public int createClient(GenbandSopiClientSettings settings) {
		GenbandSopiApi api = new GenbandSopiApi();
		api.createClient = settings.getNano();
		Result result = send(0, api);
		// A null result from send gives 0.
		return result == null ? 0 : result.handle;
	}

	public void destroy(int clientHandle) {
		GenbandSopiApi api = new GenbandSopiApi();
		api.destroy = new GenbandSopiApi.Empty();
		send(clientHandle, api);
	}

	/** Address book change notices are sent through this SIP account. */
	public void setSubscriptionHandler(int accountHandle) {
		GenbandSopiApi api = new GenbandSopiApi();
		// The account goes in accountHandle, while the client handle sent stays 0.
		api.accountHandle = accountHandle;
		api.setSubscriptionHandler = new GenbandSopiApi.Empty();
		send(0, api);
	}

	public void subscribe(int clientHandle, int accountHandle) {
		GenbandSopiApi api = new GenbandSopiApi();
		// One request carries both values: the client through send's clientHandle, the account
		// through accountHandle.
		api.accountHandle = accountHandle;
		api.subscribe = new GenbandSopiApi.Empty();
		send(clientHandle, api);
	}

	public void unsubscribe(int clientHandle) {
		GenbandSopiApi api = new GenbandSopiApi();
		api.unsubscribe = new GenbandSopiApi.Empty();
		send(clientHandle, api);
	}

	/** The book comes back as a PersonalAddressBookUpdated event. */
	public void requestAddressBook(int clientHandle) {
		GenbandSopiApi api = new GenbandSopiApi();
		api.requestAddressBook = new GenbandSopiApi.Empty();
		send(clientHandle, api);
	}

	public void addAddressBookEntry(int clientHandle, AddressBookEntry entry) {
		GenbandSopiApi api = new GenbandSopiApi();
		// The entry is converted whole with getNano and no name is sent with it, unlike update and
		// delete.
		api.addAddressBookEntry = entry.getNano();
		send(clientHandle, api);
	}

	public void updateAddressBookEntry(int clientHandle, String name, AddressBookEntry entry) {
		GenbandSopiApi api = new GenbandSopiApi();
		// Update sends a name and the entry's content together in one Entry message; delete reuses
		// that message with only the name set.
		api.updateAddressBookEntry = new GenbandSopiApi.Entry();
		api.updateAddressBookEntry.name = name;
		api.updateAddressBookEntry.entry = entry.getNano();
		send(clientHandle, api);
	}

	public void deleteAddressBookEntry(int clientHandle, String name) {
		GenbandSopiApi api = new GenbandSopiApi();
		api.deleteAddressBookEntry = new GenbandSopiApi.Entry();
		api.deleteAddressBookEntry.name = name;
		send(clientHandle, api);
	}

	/** The matches come back as a GlobalAddressBookSearchResult event. */
	public void searchGlobalDirectory(int clientHandle, String searchString, int maxResults) {
		GenbandSopiApi api = new GenbandSopiApi();
		api.searchGlobalDirectory = new GenbandSopiApi.Search();
		api.searchGlobalDirectory.searchString = searchString;
		// maxResults goes to the engine as given; no bound is applied here.
		api.searchGlobalDirectory.maxResults = maxResults;
		send(clientHandle, api);
	}
}
