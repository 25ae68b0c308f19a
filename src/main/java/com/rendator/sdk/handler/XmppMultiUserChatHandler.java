/*
 * Listener for XMPP multi-user chat events, with seventeen methods covering the room list, room
 * readiness and state, subject changes, invitations, messages and their send results, participant
 * changes and service availability. Every method except the first gets the XmppMultiUserChat room
 * object. There is no adapter class here, so an implementation must define all seventeen.
 */
package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface XmppMultiUserChatHandler {

	/**
	 * This is the only method here whose sender is an XmppAccount rather than an
	 * XmppMultiUserChat, so shared handling code must not assume a room object for it.
	 */
	void onRoomListRetrieved(com.rendator.sdk.XmppAccount sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.RoomListRetrievedEvent event);
	void onLocalUserLeft(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.LocalUserLeftEvent event);
	void onMultiUserChatError(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatErrorEvent event);
	void onMultiUserChatInvitationDeclined(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationDeclinedEvent event);
	void onMultiUserChatInvitationReceived(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationReceivedEvent event);
	void onMultiUserChatNewMessage(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatNewMessageEvent event);
	void onMultiUserChatReady(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatReadyEvent event);
	void onMultiUserChatRoomStateChanged(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatRoomStateChangedEvent event);
	void onMultiUserChatSubjectChanged(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatSubjectChangedEvent event);
	void onParticipantAdded(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantAddedEvent event);
	/**
	 * The method name and the event type differ here: onParticipantChatStateReceived receives a
	 * ParticipantChatStateEvent.
	 */
	void onParticipantChatStateReceived(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantChatStateEvent event);
	void onParticipantRemoved(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantRemovedEvent event);
	/**
	 * Participant updates come through two methods with distinct event types, this one and
	 * onParticipantUpdated, so code that tracks every participant entry has to handle both.
	 */
	void onParticipantSelfUpdated(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantSelfUpdatedEvent event);
	void onParticipantUpdated(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantUpdatedEvent event);
	/**
	 * Send results arrive through a failure method and a success method; their event types are the
	 * Xmppmultiuserchat ones, not those of the same name in Xmppchat.
	 */
	void onSendMessageFailure(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageFailureEvent event);
	void onSendMessageSuccess(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageSuccessEvent event);
	void onServiceAvailability(com.rendator.sdk.XmppMultiUserChat sender, com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ServiceAvailabilityEvent event);
}
