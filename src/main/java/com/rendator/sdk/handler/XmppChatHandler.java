/*
 * Listener for XMPP chat events from an XmppChat, with twelve methods covering new and ended
 * chats, incoming messages and composing state, send results, and delivery and display reports.
 */
package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface XmppChatHandler {

	void onChatEnded(com.rendator.sdk.XmppChat sender, com.rendator.sdk.pb.Xmppchat.XmppChatEvents.ChatEndedEvent event);
	void onError(com.rendator.sdk.XmppChat sender, com.rendator.sdk.pb.Xmppchat.XmppChatEvents.ErrorEvent event);
	void onIsComposingMessage(com.rendator.sdk.XmppChat sender, com.rendator.sdk.pb.Xmppchat.XmppChatEvents.IsComposingMessageEvent event);
	/**
	 * Delivery is reported through onMessageDelivered and onMessageDeliveryError, while
	 * onMessageDisplayed is a separate callback with its own event type.
	 */
	void onMessageDelivered(com.rendator.sdk.XmppChat sender, com.rendator.sdk.pb.Xmppchat.XmppChatEvents.MessageDeliveredEvent event);
	void onMessageDeliveryError(com.rendator.sdk.XmppChat sender, com.rendator.sdk.pb.Xmppchat.XmppChatEvents.MessageDeliveryErrorEvent event);
	void onMessageDisplayed(com.rendator.sdk.XmppChat sender, com.rendator.sdk.pb.Xmppchat.XmppChatEvents.MessageDisplayedEvent event);
	void onNewChat(com.rendator.sdk.XmppChat sender, com.rendator.sdk.pb.Xmppchat.XmppChatEvents.NewChatEvent event);
	void onNewMessage(com.rendator.sdk.XmppChat sender, com.rendator.sdk.pb.Xmppchat.XmppChatEvents.NewMessageEvent event);
	/**
	 * The two notify methods report only success; each has its own event type, distinct from the
	 * delivered and displayed events above.
	 */
	void onNotifyMessageDeliveredSuccess(com.rendator.sdk.XmppChat sender, com.rendator.sdk.pb.Xmppchat.XmppChatEvents.NotifyMessageDeliveredSuccessEvent event);
	void onNotifyMessageDisplayedSuccess(com.rendator.sdk.XmppChat sender, com.rendator.sdk.pb.Xmppchat.XmppChatEvents.NotifyMessageDisplayedSuccessEvent event);
	/**
	 * Send results are split into failure and success methods, and with no adapter nested here, an
	 * implementer writes all twelve methods, leaving unneeded ones empty.
	 */
	void onSendMessageFailure(com.rendator.sdk.XmppChat sender, com.rendator.sdk.pb.Xmppchat.XmppChatEvents.SendMessageFailureEvent event);
	void onSendMessageSuccess(com.rendator.sdk.XmppChat sender, com.rendator.sdk.pb.Xmppchat.XmppChatEvents.SendMessageSuccessEvent event);
}
