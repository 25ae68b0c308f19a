/*
 * Gives one XMPP account its group chat module. The account's getModule builds it only when a
 * probe with the phone and account handles passes isModuleAvailable, and gives null otherwise.
 * Every request goes through send, which adds both handles. newChat asks the engine for a room
 * handle, and getChat wraps a handle as an XmppMultiUserChat. The room list arrives as an event,
 * not as a return value. One handler set serves all rooms of the account.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.XmppMultiUserChatHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi;

import java.util.Collection;

/**
 * Group chats (rooms) of one XMPP account.
 */
public class XmppApiMultiUserChat extends ApiModule {

	private final XmppAccount account;
	private final Handlers<XmppMultiUserChatHandler> handlers = new Handlers<XmppMultiUserChatHandler>();

	private XmppApiMultiUserChat(XmppAccount account) {
		this.account = account;
	}

	public static XmppApiMultiUserChat get(final XmppAccount account) {
		return account.getModule(XmppApiMultiUserChat.class, new ModuleBuilder<XmppApiMultiUserChat>() {
			@Override
			public XmppApiMultiUserChat build() {
				// The probe is an otherwise empty request carrying only the two handles; its
				// outcome decides whether the module exists for this account at all.
				Api msg = new Api();
				msg.xmppMultiUserChat = new XmppMultiUserChatApi();
				msg.xmppMultiUserChat.phoneHandle = account.getPhone().handle();
				msg.xmppMultiUserChat.accountHandle = account.handle().get();
				return isModuleAvailable(msg) ? new XmppApiMultiUserChat(account) : null;
			}
		});
	}

	/**
	 * Overwrites the handles on the caller's request object, binding every request to this
	 * account.
	 */
	Result send(XmppMultiUserChatApi api) {
		Api msg = new Api();
		msg.xmppMultiUserChat = api;
		msg.xmppMultiUserChat.phoneHandle = account.getPhone().handle();
		msg.xmppMultiUserChat.accountHandle = account.handle().get();
		return SipSdk.send(msg);
	}

	public XmppAccount getAccount() {
		return account;
	}

	public Collection<XmppMultiUserChatHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(XmppMultiUserChatHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(XmppMultiUserChatHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * Asks for the rooms of the account's group chat service; they come back as a
	 * RoomListRetrievedEvent.
	 */
	public void getRoomList() {
		XmppMultiUserChatApi api = new XmppMultiUserChatApi();
		api.getRoomList = new XmppMultiUserChatApi.Empty();
		// Returns as soon as the request is sent; the result is not read.
		send(api);
	}

	/**
	 * A new group chat, not joined yet.
	 */
	public XmppMultiUserChat newChat() {
		XmppMultiUserChatApi api = new XmppMultiUserChatApi();
		// Unlike the one-to-one create request, this one carries nothing beyond the handles that
		// send adds.
		api.create = new XmppMultiUserChatApi.Empty();
		return getChat(send(api).handle);
	}

	public XmppMultiUserChat getChat(int chatHandle) {
		// Makes no engine call; any handle is wrapped, and each call builds a new object.
		return new XmppMultiUserChat(this, chatHandle);
	}
}
