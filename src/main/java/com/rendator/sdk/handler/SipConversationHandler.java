/*
 * Declares the callbacks a SipConversation module delivers. They cover a conversation's creation,
 * state and media changes, and requests for a state or media change, hangup, redirect, target
 * change or transfer. They also cover transfer progress, statistics updates, adornment, hold and
 * talk events, and the end of the conversation. Each callback gets the SipConversation concerned
 * and its ConversationEvents message. The nested adapter implements all fifteen with empty bodies,
 * so a subclass overrides only what it needs.
 */
package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipConversationHandler {

	/**
	 * The sender comes as its own argument rather than inside the event, so one handler instance
	 * can serve several conversations and tell them apart.
	 */
	void onBroadsoftHoldEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.BroadsoftHoldEvent event);
	void onBroadsoftTalkEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.BroadsoftTalkEvent event);
	void onConversationAdornmentEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationAdornmentEvent event);
	void onConversationEndedEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationEndedEvent event);
	/**
	 * Media change requests and media changes are separate callbacks, so a handler that implements
	 * only one of them never sees the other kind.
	 */
	void onConversationMediaChangeRequestEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationMediaChangeRequestEvent event);
	void onConversationMediaChangedEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationMediaChangedEvent event);
	/**
	 * State works the same way: a request callback and a changed callback, each with its own event
	 * type.
	 */
	void onConversationStateChangeRequestEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangeRequestEvent event);
	void onConversationStateChangedEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangedEvent event);
	void onConversationStatisticsUpdatedEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStatisticsUpdatedEvent event);
	/**
	 * Hangup, redirect, target change and transfer each arrive as a distinct request event, not as
	 * a state change.
	 */
	void onHangupRequestEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.HangupRequestEvent event);
	void onNewConversationEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.NewConversationEvent event);
	void onRedirectRequestEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.RedirectRequestEvent event);
	void onTargetChangeRequestEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.TargetChangeRequestEvent event);
	/**
	 * A transfer shows up in two callbacks, the request below and this progress report, so code
	 * following a transfer implements both.
	 */
	void onTransferProgressEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.TransferProgressEvent event);
	void onTransferRequestEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.TransferRequestEvent event);

	/**
	 * Does nothing on every event; extend it to handle only some.
	 */
	public static class SipConversationHandlerAdapter implements SipConversationHandler {
		/**
		 * Every adapter body is empty and every callback here is void, so an unhandled event is
		 * simply discarded. A method added to the interface needs a matching empty override here
		 * too, or the adapter stops compiling.
		 */
		@Override
		public void onBroadsoftHoldEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.BroadsoftHoldEvent event) {}
		@Override
		public void onBroadsoftTalkEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.BroadsoftTalkEvent event) {}
		@Override
		public void onConversationAdornmentEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationAdornmentEvent event) {}
		@Override
		public void onConversationEndedEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationEndedEvent event) {}
		@Override
		public void onConversationMediaChangeRequestEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationMediaChangeRequestEvent event) {}
		@Override
		public void onConversationMediaChangedEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationMediaChangedEvent event) {}
		@Override
		public void onConversationStateChangeRequestEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangeRequestEvent event) {}
		@Override
		public void onConversationStateChangedEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangedEvent event) {}
		@Override
		public void onConversationStatisticsUpdatedEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStatisticsUpdatedEvent event) {}
		@Override
		public void onHangupRequestEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.HangupRequestEvent event) {}
		@Override
		public void onNewConversationEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.NewConversationEvent event) {}
		@Override
		public void onRedirectRequestEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.RedirectRequestEvent event) {}
		@Override
		public void onTargetChangeRequestEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.TargetChangeRequestEvent event) {}
		@Override
		public void onTransferProgressEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.TransferProgressEvent event) {}
		@Override
		public void onTransferRequestEvent(com.rendator.sdk.SipConversation sender, com.rendator.sdk.pb.Conversation.ConversationEvents.TransferRequestEvent event) {}
	}
}
