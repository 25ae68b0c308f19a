/*
 * Gives one XMPP account its roster module. get builds it through the account's getModule after a
 * probe with the phone and account handles passes isModuleAvailable, and returns null when that
 * check fails. send stamps both handles on every roster request. createRoster gets a roster handle
 * from the engine, and getRoster wraps a handle as an XmppRoster without contacting the engine.
 * The dispatcher calls the handlers added here for every roster event of the account.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.XmppRosterHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi;

import java.util.Collection;

/**
 * The roster of one XMPP account.
 */
public class XmppApiRoster extends ApiModule {

	private final XmppAccount account;
	private final Handlers<XmppRosterHandler> handlers = new Handlers<XmppRosterHandler>();

	private XmppApiRoster(XmppAccount account) {
		this.account = account;
	}

	public static XmppApiRoster get(final XmppAccount account) {
		return account.getModule(XmppApiRoster.class, new ModuleBuilder<XmppApiRoster>() {
			@Override
			public XmppApiRoster build() {
				Api msg = new Api();
				msg.xmppRoster = new XmppRosterApi();
				msg.xmppRoster.phoneHandle = account.getPhone().handle();
				msg.xmppRoster.accountHandle = account.handle().get();
				return isModuleAvailable(msg) ? new XmppApiRoster(account) : null;
			}
		});
	}

	/**
	 * The handles set here overwrite any already on the given request.
	 */
	Result send(XmppRosterApi api) {
		Api msg = new Api();
		msg.xmppRoster = api;
		msg.xmppRoster.phoneHandle = account.getPhone().handle();
		msg.xmppRoster.accountHandle = account.handle().get();
		return SipSdk.send(msg);
	}

	public XmppAccount getAccount() {
		return account;
	}

	public Collection<XmppRosterHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(XmppRosterHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(XmppRosterHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * The account's roster; the engine sends its items as an XmppRosterUpdateEvent.
	 */
	public XmppRoster createRoster() {
		XmppRosterApi api = new XmppRosterApi();
		api.createRoster = new XmppRosterApi.Empty();
		// The roster items are not part of this reply; only its handle is taken.
		return getRoster(send(api).handle);
	}

	public XmppRoster getRoster(int rosterHandle) {
		// Any handle is wrapped, whether the engine knows it or not. The dispatcher uses this to
		// wrap the handle named in each roster event.
		return new XmppRoster(this, rosterHandle);
	}
}
