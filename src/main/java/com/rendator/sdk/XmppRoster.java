/*
 * Turns roster actions for one roster handle into XmppRosterApi requests, sent through the owning
 * XmppApiRoster. Each public action sets one request field. Add, update and subscribe take a full
 * contact item built by item(); the other actions take an address-and-reason pair built by
 * address(). The private send stamps rosterHandle before passing the request on. Null display
 * names, reasons and messages become empty strings before sending, and equality is by api identity
 * plus handle.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi;

import java.util.List;

/**
 * The roster of an XMPP account: its contacts and their presence subscriptions.
 */
public class XmppRoster {

	private final XmppApiRoster api;
	private final int handle;

	XmppRoster(XmppApiRoster api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	private void send(XmppRosterApi request) {
		request.rosterHandle = handle;
		api.send(request);
	}

	/**
	 * groups is copied into an array sized to the list. An empty list gives an empty array, and a
	 * null list throws NullPointerException. address is stored as given, even if null.
	 */
	private static XmppRosterApi.Item item(String address, String displayName, List<String> groups) {
		XmppRosterApi.Item item = new XmppRosterApi.Item();
		item.address = address;
		item.displayName = displayName == null ? "" : displayName;
		item.groups = groups.toArray(new String[groups.size()]);
		return item;
	}

	/**
	 * Only cancelAcceptedSubscription passes a real reason; every other caller passes null, which
	 * becomes an empty string here.
	 */
	private static XmppRosterApi.Address address(String address, String reason) {
		XmppRosterApi.Address a = new XmppRosterApi.Address();
		a.address = address;
		a.reason = reason == null ? "" : reason;
		return a;
	}

	public int handle() {
		return handle;
	}

	public XmppApiRoster getApi() {
		return api;
	}

	public void addRosterItem(String address, String displayName, List<String> groups) {
		XmppRosterApi request = new XmppRosterApi();
		request.addRosterItem = item(address, displayName, groups);
		send(request);
	}

	public void updateRosterItem(String address, String displayName, List<String> groups) {
		XmppRosterApi request = new XmppRosterApi();
		request.updateRosterItem = item(address, displayName, groups);
		send(request);
	}

	public void removeRosterItem(String address) {
		XmppRosterApi request = new XmppRosterApi();
		request.removeRosterItem = address(address, null);
		send(request);
	}

	/**
	 * Adds the contact if needed and asks to see its presence.
	 */
	public void subscribePresence(String address, String displayName, String message, List<String> groups) {
		XmppRosterApi request = new XmppRosterApi();
		request.subscribePresence = item(address, displayName, groups);
		// The message is added after item() builds the entry, since only this request carries one;
		// null becomes an empty string.
		request.subscribePresence.message = message == null ? "" : message;
		send(request);
	}

	public void unsubscribePresence(String address) {
		XmppRosterApi request = new XmppRosterApi();
		request.unsubscribePresence = address(address, null);
		send(request);
	}

	public void acceptSubscriptionRequest(String address) {
		XmppRosterApi request = new XmppRosterApi();
		request.acceptSubscriptionRequest = address(address, null);
		send(request);
	}

	public void rejectSubscriptionRequest(String address) {
		XmppRosterApi request = new XmppRosterApi();
		request.rejectSubscriptionRequest = address(address, null);
		send(request);
	}

	/**
	 * Stops the contact seeing this account's presence.
	 */
	public void cancelAcceptedSubscription(String address, String reason) {
		XmppRosterApi request = new XmppRosterApi();
		request.cancelAcceptedSubscription = address(address, reason);
		send(request);
	}

	@Override
	public int hashCode() {
		// Hashing on handle alone agrees with equals, because equal rosters always share the
		// handle.
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof XmppRoster && ((XmppRoster) o).api == api && ((XmppRoster) o).handle == handle;
	}
}
