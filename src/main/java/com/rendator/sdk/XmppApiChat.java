/*
 * Gives one XMPP account its one-to-one chat module. get asks the account's getModule for it with
 * a builder that probes availability using the phone and account handles, and yields null when the
 * engine lacks chats. send stamps both handles on each request. newChat asks the engine for a chat
 * handle, and getChat wraps a handle as an XmppChat whose requests return through send. The
 * dispatcher calls this one handler set for every chat of the account.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.XmppChatHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Xmppchat.XmppChatApi;

import java.util.Collection;

/**
 * One-to-one XMPP chats of one XMPP account.
 */
public class XmppApiChat extends ApiModule {

	private final XmppAccount account;
	private final Handlers<XmppChatHandler> handlers = new Handlers<XmppChatHandler>();

	private XmppApiChat(XmppAccount account) {
		this.account = account;
	}

	public static XmppApiChat get(final XmppAccount account) {
		return account.getModule(XmppApiChat.class, new ModuleBuilder<XmppApiChat>() {
			@Override
			public XmppApiChat build() {
				Api msg = new Api();
				msg.xmppChat = new XmppChatApi();
				msg.xmppChat.phoneHandle = account.getPhone().handle();
				msg.xmppChat.accountHandle = account.handle().get();
				return isModuleAvailable(msg) ? new XmppApiChat(account) : null;
			}
		});
	}

	Result send(XmppChatApi api) {
		Api msg = new Api();
		msg.xmppChat = api;
		msg.xmppChat.phoneHandle = account.getPhone().handle();
		msg.xmppChat.accountHandle = account.handle().get();
		return SipSdk.send(msg);
	}

	public XmppAccount getAccount() {
		return account;
	}

	/**
	 * A new chat, not started: add the participant, then start().
	 */
	public XmppChat newChat() {
		XmppChatApi api = new XmppChatApi();
		api.createChat = new XmppChatApi.CreateChat();
		// The create request repeats the account handle inside CreateChat, in addition to the one
		// send sets on the envelope.
		api.createChat.xmppAccountHandle = account.handle().get();
		// Only the handle of the reply is used; wrapping it makes no further engine call.
		return getChat(send(api).handle);
	}

	public XmppChat getChat(int chatHandle) {
		// Only wraps the handle: nothing checks that the engine knows it, and each call gives a
		// new object, though these compare equal.
		return new XmppChat(this, chatHandle);
	}

	public Collection<XmppChatHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(XmppChatHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(XmppChatHandler handler) {
		handlers.remove(handler);
	}
}
