package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface CpLicensingHandler {

	void onError(com.rendator.sdk.CpLicensing sender, com.rendator.sdk.pb.Licensing.LicensingEvents.ErrorEvent event);
	void onValidateLicensesFailure(com.rendator.sdk.CpLicensing sender, com.rendator.sdk.pb.Licensing.LicensingEvents.ValidateLicensesFailureEvent event);
	void onValidateLicensesSuccess(com.rendator.sdk.CpLicensing sender, com.rendator.sdk.pb.Licensing.LicensingEvents.ValidateLicensesSuccessEvent event);
}
