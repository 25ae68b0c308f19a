/*
 * Takes one Events message from the engine and checks it for five XMPP parts in turn: account,
 * chat, group chat, roster and vCard. One message can therefore reach several kinds of handler.
 * For each part present, it finds the account through SipPhone.find and XmppAccount.find and drops
 * the part when either lookup fails. Otherwise it calls every handler of the account or of the
 * right module once for each event field that is set. Chat, room, roster and vCard objects are new
 * wrappers of the handles in the event, built once before the handler loop.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.XmppAccountHandler;
import com.rendator.sdk.handler.XmppChatHandler;
import com.rendator.sdk.handler.XmppMultiUserChatHandler;
import com.rendator.sdk.handler.XmppRosterHandler;
import com.rendator.sdk.handler.XmppVCardHandler;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.Xmpp.XmppAccountEvents.*;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.*;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.*;
import com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.*;
import com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.VCardFetchedEvent;
import com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent;

/**
 * Routes the events of the XMPP modules (account, chat, group chat, roster, vCard) to the
 * handlers of the account they name.
 */
class XmppDispatcher implements HandlerDispatcher.ModuleDispatcher {

	/**
	 * Returns null when the phone is unknown, or when no account with this handle was created on
	 * it or the account has since been destroyed.
	 */
	private static XmppAccount account(int phoneHandle, int accountHandle) {
		SipPhone phone = SipPhone.find(phoneHandle);
		return phone == null ? null : XmppAccount.find(phone, accountHandle);
	}

	@Override
	public void dispatch(Events events) {
		if (events.xmppAccount != null) {
			com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents e = events.xmppAccount;
			XmppAccount a = account(e.phoneHandle, e.accountHandle);
			if (a != null) {
				// getHandlers returns a copy, so a handler may remove itself during the loop
				// without disturbing it. Fields are tested inside the loop, so when several are
				// set, each handler gets all of them in this order before the next handler starts:
				// for example, the status change and then the error.
				for (XmppAccountHandler h : a.getHandlers()) {
					if (e.accountStatusChanged != null) h.onAccountStatusChangedEvent(a, new XmppAccountStatusChangedEvent(e.accountStatusChanged));
					if (e.error != null) h.onError(a, new XmppErrorEvent(e.error));
					if (e.licensingError != null) h.onLicensingError(a, new XmppLicensingErrorEvent(e.licensingError));
				}
			}
		}
		if (events.xmppChat != null) {
			com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents e = events.xmppChat;
			XmppAccount a = account(e.phoneHandle, e.accountHandle);
			if (a != null) {
				XmppApiChat api = XmppApiChat.get(a);
				// One wrapper of the event's chat handle is shared by every handler call below.
				XmppChat c = api.getChat(e.xmppChatHandle);
				for (XmppChatHandler h : api.getHandlers()) {
					if (e.newChat != null) h.onNewChat(c, new NewChatEvent(e.newChat));
					if (e.isComposingMessage != null) h.onIsComposingMessage(c, new IsComposingMessageEvent(e.isComposingMessage));
					if (e.newMessage != null) h.onNewMessage(c, new NewMessageEvent(e.newMessage));
					// These two classes are named in full because the group chat package, also
					// imported with a wildcard, has classes of the same names.
					if (e.sendMessageSuccess != null) h.onSendMessageSuccess(c, new com.rendator.sdk.pb.Xmppchat.XmppChatEvents.SendMessageSuccessEvent(e.sendMessageSuccess));
					if (e.sendMessageFailure != null) h.onSendMessageFailure(c, new com.rendator.sdk.pb.Xmppchat.XmppChatEvents.SendMessageFailureEvent(e.sendMessageFailure));
					if (e.messageDelivered != null) h.onMessageDelivered(c, new MessageDeliveredEvent(e.messageDelivered));
					if (e.messageDeliveryError != null) h.onMessageDeliveryError(c, new MessageDeliveryErrorEvent(e.messageDeliveryError));
					if (e.messageDisplayed != null) h.onMessageDisplayed(c, new MessageDisplayedEvent(e.messageDisplayed));
					if (e.notifyMessageDeliveredSuccess != null) h.onNotifyMessageDeliveredSuccess(c, new NotifyMessageDeliveredSuccessEvent(e.notifyMessageDeliveredSuccess));
					if (e.notifyMessageDisplayedSuccess != null) h.onNotifyMessageDisplayedSuccess(c, new NotifyMessageDisplayedSuccessEvent(e.notifyMessageDisplayedSuccess));
					// ErrorEvent is named in full here, as in the vCard branch below.
					if (e.error != null) h.onError(c, new com.rendator.sdk.pb.Xmppchat.XmppChatEvents.ErrorEvent(e.error));
					if (e.chatEnded != null) h.onChatEnded(c, new ChatEndedEvent(e.chatEnded));
				}
			}
		}
		if (events.xmppMultiUserChat != null) {
			com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents e = events.xmppMultiUserChat;
			XmppAccount a = account(e.phoneHandle, e.accountHandle);
			if (a != null) {
				XmppApiMultiUserChat api = XmppApiMultiUserChat.get(a);
				XmppMultiUserChat c = api.getChat(e.chatHandle);
				for (XmppMultiUserChatHandler h : api.getHandlers()) {
					// The room-list result goes to the account rather than to a room, since
					// getRoomList names no room. The wrapper of e.chatHandle is still built even
					// when this is the only field set.
					if (e.roomListRetrieved != null) h.onRoomListRetrieved(a, new RoomListRetrievedEvent(e.roomListRetrieved));
					if (e.serviceAvailability != null) h.onServiceAvailability(c, new ServiceAvailabilityEvent(e.serviceAvailability));
					if (e.ready != null) h.onMultiUserChatReady(c, new MultiUserChatReadyEvent(e.ready));
					if (e.roomStateChanged != null) h.onMultiUserChatRoomStateChanged(c, new MultiUserChatRoomStateChangedEvent(e.roomStateChanged));
					if (e.subjectChanged != null) h.onMultiUserChatSubjectChanged(c, new MultiUserChatSubjectChangedEvent(e.subjectChanged));
					if (e.participantAdded != null) h.onParticipantAdded(c, new ParticipantAddedEvent(e.participantAdded));
					if (e.participantUpdated != null) h.onParticipantUpdated(c, new ParticipantUpdatedEvent(e.participantUpdated));
					if (e.participantSelfUpdated != null) h.onParticipantSelfUpdated(c, new ParticipantSelfUpdatedEvent(e.participantSelfUpdated));
					if (e.participantChatState != null) h.onParticipantChatStateReceived(c, new ParticipantChatStateEvent(e.participantChatState));
					if (e.newMessage != null) h.onMultiUserChatNewMessage(c, new MultiUserChatNewMessageEvent(e.newMessage));
					if (e.invitationReceived != null) h.onMultiUserChatInvitationReceived(c, new MultiUserChatInvitationReceivedEvent(e.invitationReceived));
					if (e.invitationDeclined != null) h.onMultiUserChatInvitationDeclined(c, new MultiUserChatInvitationDeclinedEvent(e.invitationDeclined));
					// Named in full because the one-to-one chat package brings classes of the same
					// names through its wildcard import.
					if (e.sendMessageSuccess != null) h.onSendMessageSuccess(c, new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageSuccessEvent(e.sendMessageSuccess));
					if (e.sendMessageFailure != null) h.onSendMessageFailure(c, new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageFailureEvent(e.sendMessageFailure));
					if (e.participantRemoved != null) h.onParticipantRemoved(c, new ParticipantRemovedEvent(e.participantRemoved));
					if (e.localUserLeft != null) h.onLocalUserLeft(c, new LocalUserLeftEvent(e.localUserLeft));
					if (e.error != null) h.onMultiUserChatError(c, new MultiUserChatErrorEvent(e.error));
				}
			}
		}
		if (events.xmppRoster != null) {
			com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents e = events.xmppRoster;
			XmppAccount a = account(e.phoneHandle, e.accountHandle);
			if (a != null) {
				XmppApiRoster api = XmppApiRoster.get(a);
				// Each roster event names its roster by handle, and one new XmppRoster wrapper of
				// that handle is passed to every handler.
				XmppRoster r = api.getRoster(e.rosterHandle);
				for (XmppRosterHandler h : api.getHandlers()) {
					if (e.rosterUpdate != null) h.onXmppRosterUpdateEvent(r, new XmppRosterUpdateEvent(e.rosterUpdate));
					if (e.rosterPresence != null) h.onXmppRosterPresenceEvent(r, new XmppRosterPresenceEvent(e.rosterPresence));
					if (e.subscriptionRequest != null) h.onXmppRosterSubscriptionRequestEvent(r, new XmppRosterSubscriptionRequestEvent(e.subscriptionRequest));
					if (e.unsubscriptionRequest != null) h.onXmppRosterUnsubscriptionRequestEvent(r, new XmppRosterUnsubscriptionRequestEvent(e.unsubscriptionRequest));
					if (e.rosterUpdateFailed != null) h.onXmppRosterUpdateFailedEvent(r, new XmppRosterUpdateFailedEvent(e.rosterUpdateFailed));
					if (e.error != null) h.onXmppRosterErrorEvent(r, new XmppRosterErrorEvent(e.error));
				}
			}
		}
		if (events.xmppVCard != null) {
			com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents e = events.xmppVCard;
			XmppAccount a = account(e.phoneHandle, e.accountHandle);
			if (a != null) {
				XmppApiVCard api = XmppApiVCard.get(a);
				// The event's vCard handle is boxed into the Integer parameter of getVCard.
				XmppVCard v = api.getVCard(e.vcardHandle);
				for (XmppVCardHandler h : api.getHandlers()) {
					if (e.vcardFetched != null) h.onVCardFetched(v, new VCardFetchedEvent(e.vcardFetched));
					if (e.operationResult != null) h.onVCardOperationResult(v, new VCardOperationResultEvent(e.operationResult));
					// Named in full because the chat package's wildcard import also brings in an
					// ErrorEvent.
					if (e.error != null) h.onError(v, new com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.ErrorEvent(e.error));
				}
			}
		}
	}
}
