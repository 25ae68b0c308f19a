/*
 * Gives one XMPP account its vCard module. The account's getModule builds it only when a probe
 * with the phone and account handles passes isModuleAvailable, and gives null otherwise. send adds
 * both handles to every request. newVCard asks the engine for a fetcher handle, and getVCard wraps
 * a handle as an XmppVCard. The dispatcher calls this module's handlers for the vCard events of
 * the account.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.XmppVCardHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi;

import java.util.Collection;

/**
 * vCards of one XMPP account's contacts.
 */
public class XmppApiVCard extends ApiModule {

	private final XmppAccount account;
	private final Handlers<XmppVCardHandler> handlers = new Handlers<XmppVCardHandler>();

	private XmppApiVCard(XmppAccount account) {
		this.account = account;
	}

	public static XmppApiVCard get(final XmppAccount account) {
		return account.getModule(XmppApiVCard.class, new ModuleBuilder<XmppApiVCard>() {
			@Override
			public XmppApiVCard build() {
				Api msg = new Api();
				msg.xmppVCard = new XmppVCardApi();
				msg.xmppVCard.phoneHandle = account.getPhone().handle();
				msg.xmppVCard.accountHandle = account.handle().get();
				return isModuleAvailable(msg) ? new XmppApiVCard(account) : null;
			}
		});
	}

	Result send(XmppVCardApi api) {
		Api msg = new Api();
		msg.xmppVCard = api;
		msg.xmppVCard.phoneHandle = account.getPhone().handle();
		msg.xmppVCard.accountHandle = account.handle().get();
		return SipSdk.send(msg);
	}

	public XmppAccount getAccount() {
		return account;
	}

	public Collection<XmppVCardHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(XmppVCardHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(XmppVCardHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * A new vCard fetcher.
	 */
	public XmppVCard newVCard() {
		XmppVCardApi api = new XmppVCardApi();
		api.create = new XmppVCardApi.Empty();
		// Only the reply's handle is used; it is boxed to an Integer when passed to getVCard.
		return getVCard(send(api).handle);
	}

	public XmppVCard getVCard(Integer vcardHandle) {
		// Wraps the handle without an engine call. The dispatcher uses it for the handle named in
		// each vCard event.
		return new XmppVCard(this, vcardHandle);
	}
}
