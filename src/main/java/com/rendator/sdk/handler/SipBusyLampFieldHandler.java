package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipBusyLampFieldHandler {

	void onErrorEvent(com.rendator.sdk.SipBusyLampField sender, com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.ErrorEvent event);
	void onRemoteLineNewSubscriptionEvent(com.rendator.sdk.SipBusyLampField sender, com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent event);
	void onRemoteLineStateChangedEvent(com.rendator.sdk.SipBusyLampField sender, com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent event);
	void onRemoteLineSubscriptionEndedEvent(com.rendator.sdk.SipBusyLampField sender, com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent event);
	void onRemoteLineSubscriptionStateChangedEvent(com.rendator.sdk.SipBusyLampField sender, com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent event);
}
