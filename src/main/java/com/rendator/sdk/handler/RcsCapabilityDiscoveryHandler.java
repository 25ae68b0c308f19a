package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface RcsCapabilityDiscoveryHandler {

	void onContactCapabilityStatusChanged(com.rendator.sdk.RcsCapabilityDiscoveryApi sender, com.rendator.sdk.pb.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent event);
}
