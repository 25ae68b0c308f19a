/*
 * Routes the per-account module parts of one engine Events message. Each part is checked on its
 * own, so a message carrying several parts is handled in the order message waiting, watcher info,
 * capability, busy lamp field, shared call appearance, presence, IM, file transfer. Every block
 * resolves the account through the account helper, then the module through its get method, and
 * skips the part when either gives null. Inside a block, each handler receives all present event
 * kinds in a fixed order before the next handler runs.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.RcsCapabilityDiscoveryHandler;
import com.rendator.sdk.handler.SipBusyLampFieldHandler;
import com.rendator.sdk.handler.SipFileTransferHandler;
import com.rendator.sdk.pb.Filetransfer.FileTransferEvents;
import com.rendator.sdk.handler.SipInstantMessageHandler;
import com.rendator.sdk.handler.SipPresencePublicationHandler;
import com.rendator.sdk.handler.SipPresenceSubscriptionHandler;
import com.rendator.sdk.pb.Im.ImEvents;
import com.rendator.sdk.pb.Presence.PresenceEvents;
import com.rendator.sdk.handler.SipScaHandler;
import com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents;
import com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents;
import com.rendator.sdk.handler.SipMessageWaitingIndicationHandler;
import com.rendator.sdk.handler.SipWatcherInfoSubscriptionHandler;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.Mwi.MwiEvents.*;

/**
 * Routes the events of the per-account modules (message waiting, watcher information, RCS
 * capability, busy lamp field, shared call appearance, presence, instant messages, file transfer) to the handlers of the account they name.
 * Line states in busy lamp field and shared line events are kept by their set before handlers run.
 */
class SipAccountModulesDispatcher implements HandlerDispatcher.ModuleDispatcher {

	/**
	 * Null when the phone handle is unknown or the phone's SipAccountApi has no account for this
	 * handle.
	 */
	private static SipAccount account(int phoneHandle, int accountHandle) {
		SipPhone phone = SipPhone.find(phoneHandle);
		return phone == null ? null : SipAccountApi.get(phone).getAccount(accountHandle);
	}

	@Override
	public void dispatch(Events events) {
		if (events.mwi != null) {
			com.rendator.sdk.pb.nano.Mwi.MwiEvents e = events.mwi;
			SipAccount a = account(e.phoneHandle, e.accountHandle);
			// A module get may give null as well, so both lookups are covered by the api null
			// check below.
			SipMwiApi api = a == null ? null : SipMwiApi.get(a);
			if (api != null) {
				// Looked up once and shared by all handlers and event kinds of this message.
				SipMwiSubscription s = api.getSubscription(e.subscriptionHandle);
				for (SipMessageWaitingIndicationHandler h : api.getHandlers()) {
					if (e.newSubscription != null) h.onNewMWISubscriptionEvent(s, new NewMWISubscriptionEvent(e.newSubscription));
					if (e.subscriptionStateChanged != null) h.onMWISubscriptionStateChangedEvent(s, new MWISubscriptionStateChangedEvent(e.subscriptionStateChanged));
					if (e.incomingStatus != null) h.onIncomingMWIStatusEvent(s, new IncomingMWIStatusEvent(e.incomingStatus));
					if (e.subscriptionEnded != null) h.onMWISubscriptionEndedEvent(s, new MWISubscriptionEndedEvent(e.subscriptionEnded));
				}
			}
		}
		// Independent of the message waiting block above: a message with both parts reaches both
		// sets of handlers.
		if (events.watcherInfo != null) {
			com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents e = events.watcherInfo;
			SipAccount a = account(e.phoneHandle, e.accountHandle);
			SipWatcherInfoApi api = a == null ? null : SipWatcherInfoApi.get(a);
			if (api != null) {
				SipWatcherInfo w = api.getWatcherInfo(e.subscriptionHandle);
				for (SipWatcherInfoSubscriptionHandler h : api.getHandlers()) {
					// Watcher info events are passed as the raw message parts, whereas the other
					// modules wrap each part in an event object.
					if (e.newSubscription != null) h.onNewSubscription(w, e.newSubscription);
					if (e.subscriptionStateChanged != null) h.onSubscriptionStateChanged(w, e.subscriptionStateChanged);
					if (e.incomingWatcherInfo != null) h.onIncomingWatcherInfo(w, e.incomingWatcherInfo);
					if (e.notifySuccess != null) h.onNotifyWatcherInfoSuccess(w, e.notifySuccess);
					if (e.notifyFailure != null) h.onNotifyWatcherInfoFailure(w, e.notifyFailure);
					if (e.subscriptionEnded != null) h.onSubscriptionEnded(w, e.subscriptionEnded);
					if (e.error != null) h.onError(w, e.error);
				}
			}
		}
		if (events.capability != null) {
			com.rendator.sdk.pb.nano.Capability.CapabilityEvents e = events.capability;
			SipAccount a = account(e.phoneHandle, e.accountHandle);
			RcsCapabilityDiscoveryApi api = a == null ? null : RcsCapabilityDiscoveryApi.get(a);
			// Only the contact-capability part is delivered, and handlers receive the module
			// itself rather than a per-contact object.
			if (api != null && e.contactCapabilityStatusChanged != null) {
				for (RcsCapabilityDiscoveryHandler h : api.getHandlers()) {
					h.onContactCapabilityStatusChanged(api, new com.rendator.sdk.pb.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent(e.contactCapabilityStatusChanged));
				}
			}
		}
		if (events.busyLampField != null) {
			com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents e = events.busyLampField;
			SipAccount a = account(e.phoneHandle, e.accountHandle);
			SipBusyLampFieldApi api = a == null ? null : SipBusyLampFieldApi.get(a);
			if (api != null) {
				SipBusyLampField blf = api.getBusyLampField(e.blfHandle);
				// Line states are recorded before any handler runs, so a handler calling
				// getLineState already sees the state this event reports. Only the
				// new-subscription and state-changed parts carry a state, and setLineState ignores
				// a null one.
				if (e.remoteLineNewSubscription != null) blf.setLineState(e.remoteLineNewSubscription.remoteLineHandle, e.remoteLineNewSubscription.state);
				if (e.remoteLineStateChanged != null) blf.setLineState(e.remoteLineStateChanged.remoteLineHandle, e.remoteLineStateChanged.state);
				for (SipBusyLampFieldHandler h : api.getHandlers()) {
					// Wrappers are built inside the loop, so each handler gets its own event
					// objects.
					if (e.remoteLineNewSubscription != null) h.onRemoteLineNewSubscriptionEvent(blf, new BusyLampFieldEvents.RemoteLineNewSubscriptionEvent(e.remoteLineNewSubscription));
					if (e.remoteLineSubscriptionStateChanged != null) h.onRemoteLineSubscriptionStateChangedEvent(blf, new BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent(e.remoteLineSubscriptionStateChanged));
					if (e.remoteLineStateChanged != null) h.onRemoteLineStateChangedEvent(blf, new BusyLampFieldEvents.RemoteLineStateChangedEvent(e.remoteLineStateChanged));
					if (e.remoteLineSubscriptionEnded != null) h.onRemoteLineSubscriptionEndedEvent(blf, new BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent(e.remoteLineSubscriptionEnded));
					if (e.error != null) h.onErrorEvent(blf, new BusyLampFieldEvents.ErrorEvent(e.error));
				}
			}
		}
		if (events.sharedCallAppearance != null) {
			com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents e = events.sharedCallAppearance;
			SipAccount a = account(e.phoneHandle, e.accountHandle);
			SipScaApi api = a == null ? null : SipScaApi.get(a);
			if (api != null) {
				SipSca sca = api.getSca(e.scaSetHandle);
				// As with the busy lamp field, the shared line state is stored before the handlers
				// below are called.
				if (e.newSubscription != null) sca.setLineState(e.newSubscription.sipSharedCallAppearanceHandle, e.newSubscription.state);
				if (e.stateChanged != null) sca.setLineState(e.stateChanged.sipSharedCallAppearanceHandle, e.stateChanged.state);
				for (SipScaHandler h : api.getHandlers()) {
					if (e.newSubscription != null) h.onSharedCallAppearanceNewSubscriptionEvent(sca, new SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent(e.newSubscription));
					if (e.subscriptionStateChanged != null) h.onSharedCallAppearanceSubscriptionStateChangedEvent(sca, new SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent(e.subscriptionStateChanged));
					if (e.stateChanged != null) h.onSharedCallAppearanceStateChangedEvent(sca, new SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent(e.stateChanged));
					if (e.subscriptionEnded != null) h.onSharedCallAppearanceSubscriptionEndedEvent(sca, new SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent(e.subscriptionEnded));
					if (e.makeExclusiveSuccess != null) h.onSharedCallAppearanceMakeExclusiveSuccessEvent(sca, new SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent(e.makeExclusiveSuccess));
					if (e.makeExclusiveFailure != null) h.onSharedCallAppearanceMakeExclusiveFailureEvent(sca, new SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent(e.makeExclusiveFailure));
					if (e.error != null) h.onErrorEvent(sca, new SharedCallAppearanceEvents.ErrorEvent(e.error));
				}
			}
		}
		if (events.presence != null) {
			com.rendator.sdk.pb.nano.Presence.PresenceEvents e = events.presence;
			SipAccount a = account(e.phoneHandle, e.accountHandle);
			SipPresenceApi api = a == null ? null : SipPresenceApi.get(a);
			if (api != null) {
				// Subscription handlers run first, then publication handlers; both objects are
				// looked up from the same message, whichever event kinds it holds.
				SipPresenceSubscription s = api.getSubscription(e.subscriptionHandle);
				for (SipPresenceSubscriptionHandler h : api.getSubscriptionHandlers()) {
					if (e.newSubscription != null) h.onNewPresenceSubscriptionEvent(s, new PresenceEvents.NewPresenceSubscriptionEvent(e.newSubscription));
					if (e.subscriptionStateChanged != null) h.onPresenceSubscriptionStateChangedEvent(s, new PresenceEvents.PresenceSubscriptionStateChangedEvent(e.subscriptionStateChanged));
					if (e.incomingStatus != null) h.onIncomingPresenceStatusEvent(s, new PresenceEvents.IncomingPresenceStatusEvent(e.incomingStatus));
					if (e.readyToSend != null) h.onPresenceReadyToSendEvent(s, new PresenceEvents.PresenceReadyToSendEvent(e.readyToSend));
					if (e.subscriptionEnded != null) h.onPresenceSubscriptionEndedEvent(s, new PresenceEvents.PresenceSubscriptionEndedEvent(e.subscriptionEnded));
				}
				// Fetched even when the message holds only subscription parts; the loop below then
				// calls no handler method.
				SipPresencePublication p = api.getPublication(e.publicationHandle);
				for (SipPresencePublicationHandler h : api.getPublicationHandlers()) {
					if (e.publicationSuccess != null) h.onPublicationSuccess(p, new PresenceEvents.PresencePublicationSuccessEvent(e.publicationSuccess));
					if (e.publicationFailure != null) h.onPublicationFailure(p, new PresenceEvents.PresencePublicationFailureEvent(e.publicationFailure));
					if (e.publicationRemove != null) h.onPublicationRemove(p, new PresenceEvents.PresencePublicationRemoveEvent(e.publicationRemove));
				}
			}
		}
		if (events.im != null) {
			com.rendator.sdk.pb.nano.Im.ImEvents e = events.im;
			SipAccount a = account(e.phoneHandle, e.accountHandle);
			SipInstantMessageApi api = a == null ? null : SipInstantMessageApi.get(a);
			if (api != null) {
				// One message object serves the incoming, outgoing and is-composing events alike.
				SipInstantMessage m = api.getMessage(e.messageHandle);
				for (SipInstantMessageHandler h : api.getHandlers()) {
					if (e.incoming != null) h.onIncomingInstantMessageEvent(m, new ImEvents.IncomingInstantMessageEvent(e.incoming));
					if (e.outgoingSuccess != null) h.onOutgoingInstantMessageSuccessEvent(m, new ImEvents.OutgoingInstantMessageSuccessEvent(e.outgoingSuccess));
					if (e.outgoingFailure != null) h.onOutgoingInstantMessageFailureEvent(m, new ImEvents.OutgoingInstantMessageFailureEvent(e.outgoingFailure));
					if (e.isComposing != null) h.onIsComposingMessageEvent(m, new ImEvents.IsComposingMessageEvent(e.isComposing));
					if (e.isComposingSuccess != null) h.onIsComposingMessageSuccessEvent(m, new ImEvents.IsComposingMessageSuccessEvent(e.isComposingSuccess));
					if (e.isComposingFailure != null) h.onIsComposingMessageFailureEvent(m, new ImEvents.IsComposingMessageFailureEvent(e.isComposingFailure));
				}
			}
		}
		if (events.fileTransfer != null) {
			com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents e = events.fileTransfer;
			SipAccount a = account(e.phoneHandle, e.accountHandle);
			SipFileTransferApi api = a == null ? null : SipFileTransferApi.get(a);
			if (api != null) {
				SipFileTransfer t = api.getFileTransfer(e.fileTransferHandle);
				// Every file transfer message updates the stored transfer state before handlers
				// run, whichever event kind it carries.
				t.setState(e.state);
				// The item progress and item ended events go to the item named by itemHandle; the
				// new, configured and ended events go to the transfer.
				SipFileTransferItem item = t.getFileTransferItem(e.itemHandle);
				for (SipFileTransferHandler h : api.getHandlers()) {
					if (e.newFileTransfer != null) h.onNewFileTransfer(t, new FileTransferEvents.NewFileTransferEvent(e.newFileTransfer));
					if (e.configured != null) h.onFileTransferConfigured(t, new FileTransferEvents.FileTransferConfiguredEvent(e.configured));
					if (e.itemProgress != null) h.onFileTransferItemProgress(item, new FileTransferEvents.FileTransferItemProgressEvent(e.itemProgress));
					if (e.itemEnded != null) h.onFileTransferItemEnded(item, new FileTransferEvents.FileTransferItemEndedEvent(e.itemEnded));
					if (e.ended != null) h.onFileTransferEnded(t, new FileTransferEvents.FileTransferEndedEvent(e.ended));
				}
			}
		}
	}
}
