/*
 * Wraps one chat handle of an XmppApiChat and turns each call into an XmppChatApi request whose
 * sub-message carries that handle. The request is sent through the module, which adds the phone
 * and account handles. Participants are added before start(). sendMessage returns the engine's
 * string id so it can be matched with later events. setComposingMessage reports whether the engine
 * returned any result. The object holds only the module and the handle.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Xmppchat.XmppChatApi;

/**
 * One XMPP chat: its module and handle.
 */
public class XmppChat {

	private final XmppApiChat api;
	private final int handle;

	XmppChat(XmppApiChat api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public XmppApiChat getApi() {
		return api;
	}

	public void addParticipant(String participantAddress) {
		XmppChatApi request = new XmppChatApi();
		request.addParticipant = new XmppChatApi.AddParticipant();
		// The chat handle goes inside each sub-message rather than on the envelope, so every
		// method here must set it itself.
		request.addParticipant.xmppChatHandle = handle;
		request.addParticipant.participantAddress = participantAddress;
		api.send(request);
	}

	public void start() {
		XmppChatApi request = new XmppChatApi();
		request.start = new XmppChatApi.Start();
		request.start.xmppChatHandle = handle;
		api.send(request);
	}

	public void end() {
		XmppChatApi request = new XmppChatApi();
		request.end = new XmppChatApi.End();
		request.end.xmppChatHandle = handle;
		api.send(request);
	}

	/**
	 * @return the message's id, named again by the SendMessageSuccess and delivery events
	 */
	public String sendMessage(String messageContent) {
		XmppChatApi request = new XmppChatApi();
		request.sendMessage = new XmppChatApi.SendMessage();
		request.sendMessage.xmppChatHandle = handle;
		request.sendMessage.messageContent = messageContent;
		Result result = api.send(request);
		// With no result, an empty string is returned rather than null.
		return result == null ? "" : result.stringHandle;
	}

	/**
	 * Tells the sender that the message with this id was shown.
	 */
	public void notifyMessageDisplayed(String message, int messageDisplayStatus) {
		XmppChatApi request = new XmppChatApi();
		request.notifyMessageDisplayed = new XmppChatApi.NotifyMessageDisplayed();
		request.notifyMessageDisplayed.xmppChatHandle = handle;
		request.notifyMessageDisplayed.message = message;
		request.notifyMessageDisplayed.messageDisplayStatus = messageDisplayStatus;
		api.send(request);
	}

	/**
	 * Starts (refreshInterval &gt; 0) or ends the "is composing" notice.
	 * @return whether the engine took the notice
	 */
	public boolean setComposingMessage(int refreshInterval, int idleInterval) {
		XmppChatApi request = new XmppChatApi();
		request.setIsComposingMessage = new XmppChatApi.SetIsComposingMessage();
		request.setIsComposingMessage.xmppChatHandle = handle;
		// Both intervals go to the engine unchanged, with no range check here. A refreshInterval
		// of 0 ends the notice.
		request.setIsComposingMessage.refreshInterval = refreshInterval;
		request.setIsComposingMessage.idleInterval = idleInterval;
		// True means only that the engine returned a result, not that the peer saw the notice.
		return api.send(request) != null;
	}

	@Override
	public int hashCode() {
		// The hash uses the handle only, while equals also needs the same module object, so equal
		// chats always hash alike.
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof XmppChat && ((XmppChat) o).api == api && ((XmppChat) o).handle == handle;
	}
}
