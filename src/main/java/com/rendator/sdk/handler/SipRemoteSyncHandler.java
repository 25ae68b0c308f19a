/*
 * Declares the fourteen callbacks a SipRemoteSync module delivers. They cover connection life
 * (connect, state, failure, close), errors and ping responses, account setup, and completion of
 * fetch, sync and update operations, plus message counts and conversation and notification
 * updates. Each callback gets the SipRemoteSync concerned and its RemoteSyncEvents message. There
 * is no adapter here, so an implementation must define every method.
 */
package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipRemoteSyncHandler {

	void onClose(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.CloseEvent event);
	void onConnect(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.ConnectEvent event);
	void onConnectionFail(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.ConnectionFailEvent event);
	void onConnectionState(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.ConnectionStateEvent event);
	void onConversationUpdated(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.ConversationUpdatedEvent event);
	void onError(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.OnErrorEvent event);
	/**
	 * The method name is singular while its event type, FetchConversationsCompleteEvent, is
	 * plural; search by the event type when tracing it.
	 */
	void onFetchConversationComplete(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.FetchConversationsCompleteEvent event);
	void onFetchRangeComplete(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.FetchRangeCompleteEvent event);
	void onMessageCount(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.MessageCountEvent event);
	void onNotificationUpdate(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.NotificationUpdateEvent event);
	void onPingResponse(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.PingResponseEvent event);
	void onSetAccounts(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.SetAccountsEvent event);
	void onSyncItemsComplete(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.SyncItemsCompleteEvent event);
	void onUpdateItemComplete(com.rendator.sdk.SipRemoteSync sender, com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.UpdateItemCompleteEvent event);
}
