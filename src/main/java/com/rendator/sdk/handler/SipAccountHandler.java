package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipAccountHandler {

	void onAccountAdornmentEvent(com.rendator.sdk.SipAccount sender, com.rendator.sdk.pb.Account.AccountEvents.AccountAdornmentEvent event);
	void onLicensingError(com.rendator.sdk.SipAccount sender, com.rendator.sdk.pb.Account.AccountEvents.LicensingErrorEvent event);
	void onSipAccountStatusChangedEvent(com.rendator.sdk.SipAccount sender, com.rendator.sdk.pb.Account.AccountEvents.AccountStatusChangedEvent event);

	/**
	 * Does nothing on every event; extend it to handle only some.
	 */
	public static class SipAccountHandlerAdapter implements SipAccountHandler {
		@Override
		public void onAccountAdornmentEvent(com.rendator.sdk.SipAccount sender, com.rendator.sdk.pb.Account.AccountEvents.AccountAdornmentEvent event) {}
		@Override
		public void onLicensingError(com.rendator.sdk.SipAccount sender, com.rendator.sdk.pb.Account.AccountEvents.LicensingErrorEvent event) {}
		@Override
		public void onSipAccountStatusChangedEvent(com.rendator.sdk.SipAccount sender, com.rendator.sdk.pb.Account.AccountEvents.AccountStatusChangedEvent event) {}
	}
}
