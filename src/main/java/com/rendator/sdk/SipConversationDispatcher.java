/*
 * Takes batches of engine events and delivers their call part to handlers. It resolves the phone
 * and then the account from the event's handles, and fetches that account's conversation module.
 * It then builds one SipConversation for the event's call handle. Every handler is offered each
 * event field that is set, in the fixed order of the checks, one handler after another. A batch
 * with several fields therefore reaches each handler several times.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.SipConversationHandler;
import com.rendator.sdk.pb.Conversation.ConversationEvents.*;
import com.rendator.sdk.pb.Message.Events;

/**
 * Routes call events to the handlers of the call's account. Every event field present is
 * delivered, in the order below.
 */
class SipConversationDispatcher implements HandlerDispatcher.ModuleDispatcher {

	@Override
	public void dispatch(Events events) {
		// Batches with no conversation part are left untouched.
		if (events.conversation == null) {
			return;
		}
		com.rendator.sdk.pb.nano.Conversation.ConversationEvents e = events.conversation;
		SipPhone phone = SipPhone.find(e.phoneHandle);
		// An unknown phone or an unknown account drops the event without notice; the single null
		// check covers both.
		SipAccount account = phone == null ? null : SipAccountApi.get(phone).getAccount(e.accountHandle);
		if (account == null) {
			return;
		}
		SipConversationApi api = SipConversationApi.get(account);
		SipConversation conv = api.getConversation(e.conversationHandle);
		// getHandlers returns a copy taken under the module's lock, so a handler that adds or
		// removes handlers during delivery does not disturb this loop.
		for (SipConversationHandler h : api.getHandlers()) {
			// The check order is the delivery order: a batch holding both a new call and its end
			// gives onNewConversationEvent before onConversationEndedEvent.
			if (e.newConversation != null) h.onNewConversationEvent(conv, new NewConversationEvent(e.newConversation));
			if (e.conversationStateChangeRequest != null) h.onConversationStateChangeRequestEvent(conv, new ConversationStateChangeRequestEvent(e.conversationStateChangeRequest));
			if (e.conversationStateChanged != null) h.onConversationStateChangedEvent(conv, new ConversationStateChangedEvent(e.conversationStateChanged));
			if (e.conversationMediaChangeRequest != null) h.onConversationMediaChangeRequestEvent(conv, new ConversationMediaChangeRequestEvent(e.conversationMediaChangeRequest));
			if (e.conversationMediaChanged != null) h.onConversationMediaChangedEvent(conv, new ConversationMediaChangedEvent(e.conversationMediaChanged));
			if (e.conversationStatisticsUpdated != null) h.onConversationStatisticsUpdatedEvent(conv, new ConversationStatisticsUpdatedEvent(e.conversationStatisticsUpdated));
			if (e.transferRequest != null) h.onTransferRequestEvent(conv, new TransferRequestEvent(e.transferRequest));
			if (e.transferProgress != null) h.onTransferProgressEvent(conv, new TransferProgressEvent(e.transferProgress));
			if (e.redirectRequest != null) h.onRedirectRequestEvent(conv, new RedirectRequestEvent(e.redirectRequest));
			if (e.targetChangeRequest != null) h.onTargetChangeRequestEvent(conv, new TargetChangeRequestEvent(e.targetChangeRequest));
			if (e.hangupRequest != null) h.onHangupRequestEvent(conv, new HangupRequestEvent(e.hangupRequest));
			if (e.conversationAdornment != null) h.onConversationAdornmentEvent(conv, new ConversationAdornmentEvent(e.conversationAdornment));
			if (e.broadsoftTalk != null) h.onBroadsoftTalkEvent(conv, new BroadsoftTalkEvent(e.broadsoftTalk));
			if (e.broadsoftHold != null) h.onBroadsoftHoldEvent(conv, new BroadsoftHoldEvent(e.broadsoftHold));
			// Ended is checked last, so a handler sees every other field of the same batch before
			// it learns that the call has ended.
			if (e.conversationEnded != null) h.onConversationEndedEvent(conv, new ConversationEndedEvent(e.conversationEnded));
		}
	}
}
