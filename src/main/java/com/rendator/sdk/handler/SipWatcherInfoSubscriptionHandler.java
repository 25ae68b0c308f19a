/*
 * Listener for watcher-info subscription events from a SipWatcherInfo, with one method per event
 * type.
 */
package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipWatcherInfoSubscriptionHandler {

	/**
	 * Unlike the other handlers in this package, every event type here comes from the pb.nano
	 * package rather than from the pb wrapper classes, so the message arrives without a getNano
	 * step.
	 */
	void onError(com.rendator.sdk.SipWatcherInfo sender, com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.ErrorEvent event);
	void onIncomingWatcherInfo(com.rendator.sdk.SipWatcherInfo sender, com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.IncomingWatcherInfoEvent event);
	void onNewSubscription(com.rendator.sdk.SipWatcherInfo sender, com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NewSubscriptionEvent event);
	/**
	 * Notify results come through a failure method and a success method, and with no adapter
	 * nested here both must be implemented.
	 */
	void onNotifyWatcherInfoFailure(com.rendator.sdk.SipWatcherInfo sender, com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoFailureEvent event);
	void onNotifyWatcherInfoSuccess(com.rendator.sdk.SipWatcherInfo sender, com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoSuccessEvent event);
	void onSubscriptionEnded(com.rendator.sdk.SipWatcherInfo sender, com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionEndedEvent event);
	void onSubscriptionStateChanged(com.rendator.sdk.SipWatcherInfo sender, com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionStateChangedEvent event);
}
