/*
 * Turns a batch of remote sync events into calls on the handlers registered with the phone's
 * SipRemoteSyncApi. It finds the phone from the event's phone handle, gets that phone's remote
 * sync module, and wraps the session handle in a SipRemoteSync that is passed to every callback.
 * Unlike the phone dispatcher, each event field is checked on its own, so one batch can trigger
 * several callbacks, in the fixed order of the checks below.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.SipRemoteSyncHandler;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.CloseEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.ConnectEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.ConnectionFailEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.ConnectionStateEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.ConversationUpdatedEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.FetchConversationsCompleteEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.FetchRangeCompleteEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.MessageCountEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.NotificationUpdateEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.OnErrorEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.PingResponseEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.SetAccountsEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.SyncItemsCompleteEvent;
import com.rendator.sdk.pb.Remotesync.RemoteSyncEvents.UpdateItemCompleteEvent;
import com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents;

public class SipRemoteSyncDispatcher implements HandlerDispatcher.ModuleDispatcher {

	@Override
	public void dispatch(Events events) {
		// A batch with no remote sync part passes through untouched.
		if (events.remoteSync != null) {
			RemoteSyncEvents remoteSyncEvents = events.remoteSync;
			SipPhone phone = SipPhone.find(remoteSyncEvents.phoneHandle);
			SipRemoteSyncApi remoteSyncApi = SipRemoteSyncApi.get(phone);
			// A new SipRemoteSync is built for each batch; because equals and hashCode use only
			// the module and session handle, it equals a session object the application already
			// holds for the same module and handle, so handlers can match it with equals rather
			// than identity.
			SipRemoteSync remoteSync = remoteSyncApi.getRemoteSync(remoteSyncEvents.sessionHandle);

			// Each block loops over a copy of the handler list, so a handler that adds or removes
			// handlers changes only later events, not the loop in progress.
			if (remoteSyncEvents.connect != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					// A new event wrapper is made for every handler, so no two handlers share one
					// object.
					handler.onConnect(remoteSync, new ConnectEvent(remoteSyncEvents.connect));
				}
			}

			if (remoteSyncEvents.close != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onClose(remoteSync, new CloseEvent(remoteSyncEvents.close));
				}
			}

			if (remoteSyncEvents.pingResponse != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onPingResponse(remoteSync, new PingResponseEvent(remoteSyncEvents.pingResponse));
				}
			}

			if (remoteSyncEvents.setAccounts != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onSetAccounts(remoteSync, new SetAccountsEvent(remoteSyncEvents.setAccounts));
				}
			}

			if (remoteSyncEvents.notificationUpdate != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onNotificationUpdate(remoteSync, new NotificationUpdateEvent(remoteSyncEvents.notificationUpdate));
				}
			}

			if (remoteSyncEvents.syncItemsComplete != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onSyncItemsComplete(remoteSync, new SyncItemsCompleteEvent(remoteSyncEvents.syncItemsComplete));
				}
			}

			if (remoteSyncEvents.updateItemComplete != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onUpdateItemComplete(remoteSync, new UpdateItemCompleteEvent(remoteSyncEvents.updateItemComplete));
				}
			}

			if (remoteSyncEvents.fetchRangeComplete != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onFetchRangeComplete(remoteSync, new FetchRangeCompleteEvent(remoteSyncEvents.fetchRangeComplete));
				}
			}

			if (remoteSyncEvents.fetchConversationsComplete != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onFetchConversationComplete(remoteSync, new FetchConversationsCompleteEvent(remoteSyncEvents.fetchConversationsComplete));
				}
			}

			if (remoteSyncEvents.messageCount != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onMessageCount(remoteSync, new MessageCountEvent(remoteSyncEvents.messageCount));
				}
			}

			if (remoteSyncEvents.conversationUpdated != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onConversationUpdated(remoteSync, new ConversationUpdatedEvent(remoteSyncEvents.conversationUpdated));
				}
			}

			// Errors are dispatched after any completion events in the same batch, not before
			// them.
			if (remoteSyncEvents.onError != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onError(remoteSync, new OnErrorEvent(remoteSyncEvents.onError));
				}
			}

			// Connection state and connection failure are separate checks, so a batch carrying
			// both runs both callbacks, state first.
			if (remoteSyncEvents.connectionState != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onConnectionState(remoteSync, new ConnectionStateEvent(remoteSyncEvents.connectionState));
				}
			}

			if (remoteSyncEvents.connectionFail != null) {
				for (SipRemoteSyncHandler handler : remoteSyncApi.getHandlers()) {
					handler.onConnectionFail(remoteSync, new ConnectionFailEvent(remoteSyncEvents.connectionFail));
				}
			}
		}
	}
}
