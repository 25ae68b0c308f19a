package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface RcsProvisionHandler {

	void onRcsProvisionStatusChangedEvent(com.rendator.sdk.RcsProvision sender, com.rendator.sdk.pb.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent event);
	void onRcsProvisionUserMessageEvent(com.rendator.sdk.RcsProvision sender, com.rendator.sdk.pb.Provision.ProvisionEvents.RcsProvisionUserMessageEvent event);
}
