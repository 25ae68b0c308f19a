/*
 * Wraps one room handle and turns each room action into an XmppMultiUserChatApi request. Each
 * public action fills one sub-message, then the private send stamps this room's handle on it and
 * passes it to the owning XmppApiMultiUserChat. Only sendMessage reads the Result that comes back;
 * the other actions drop it. Two wrappers are equal when they share the same api object and
 * handle.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatHistoryItem;
import com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi;

import java.util.List;

/**
 * One group chat (room) of an XMPP account.
 */
public class XmppMultiUserChat {

	/**
	 * The module that carries every request; equals compares it by identity, not with equals().
	 */
	private final XmppApiMultiUserChat api;
	private final int handle;

	XmppMultiUserChat(XmppApiMultiUserChat api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	/**
	 * Sets chatHandle here, overwriting any value, so each action only fills its own sub-message
	 * and still reaches this room.
	 */
	private Result send(XmppMultiUserChatApi request) {
		request.chatHandle = handle;
		return api.send(request);
	}

	public int handle() {
		return handle;
	}

	public XmppApiMultiUserChat getApi() {
		return api;
	}

	/**
	 * Enters the room under this nickname; the room answers with MultiUserChatReadyEvent.
	 */
	public void join(String room, String nickname, String password, String historyRequester, List<XmppMultiUserChatHistoryItem> history) {
		XmppMultiUserChatApi request = new XmppMultiUserChatApi();
		request.join = new XmppMultiUserChatApi.Join();
		request.join.room = room;
		request.join.nickname = nickname;
		request.join.password = password;
		request.join.historyRequester = historyRequester;
		// Each history item is converted through getNano into the nano array the request holds. An
		// empty list gives a zero-length array; a null list throws NullPointerException at size().
		com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem[] items =
				new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem[history.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = history.get(i).getNano();
		}
		request.join.history = items;
		send(request);
	}

	public void leave(String reason) {
		XmppMultiUserChatApi request = new XmppMultiUserChatApi();
		request.leave = new XmppMultiUserChatApi.Leave();
		request.leave.reason = reason;
		send(request);
	}

	public void invite(String jid, String reason) {
		XmppMultiUserChatApi request = new XmppMultiUserChatApi();
		request.invite = new XmppMultiUserChatApi.Invite();
		request.invite.jid = jid;
		request.invite.reason = reason;
		send(request);
	}

	/**
	 * @return the message's id, named again by SendMessageSuccess/FailureEvent
	 */
	public int sendMessage(String plain, String html) {
		XmppMultiUserChatApi request = new XmppMultiUserChatApi();
		request.sendMessage = new XmppMultiUserChatApi.SendMessage();
		request.sendMessage.plain = plain;
		request.sendMessage.html = html;
		Result result = send(request);
		// A null Result maps to 0, so callers get 0 whenever no handle came back.
		return result == null ? 0 : result.handle;
	}

	@Override
	public int hashCode() {
		// Hashing on handle alone agrees with equals, because equal wrappers always share the
		// handle.
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof XmppMultiUserChat && ((XmppMultiUserChat) o).api == api && ((XmppMultiUserChat) o).handle == handle;
	}
}
