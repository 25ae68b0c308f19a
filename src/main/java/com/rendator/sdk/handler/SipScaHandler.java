/*
 * Listener for shared call appearance events from a SipSca, with one method for each event type in
 * the Sharedcallappearance.SharedCallAppearanceEvents set.
 */
package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipScaHandler {

	void onErrorEvent(com.rendator.sdk.SipSca sender, com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent event);
	/**
	 * Make-exclusive results arrive through two separate methods, this failure one and the success
	 * one below, so code waiting on the outcome has to handle both.
	 */
	void onSharedCallAppearanceMakeExclusiveFailureEvent(com.rendator.sdk.SipSca sender, com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent event);
	void onSharedCallAppearanceMakeExclusiveSuccessEvent(com.rendator.sdk.SipSca sender, com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent event);
	/**
	 * The subscription lifecycle is split across three methods (new, state changed and ended), and
	 * no adapter class is nested here, so each must be implemented even if left empty.
	 */
	void onSharedCallAppearanceNewSubscriptionEvent(com.rendator.sdk.SipSca sender, com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent event);
	void onSharedCallAppearanceStateChangedEvent(com.rendator.sdk.SipSca sender, com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent event);
	void onSharedCallAppearanceSubscriptionEndedEvent(com.rendator.sdk.SipSca sender, com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent event);
	void onSharedCallAppearanceSubscriptionStateChangedEvent(com.rendator.sdk.SipSca sender, com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent event);
}
