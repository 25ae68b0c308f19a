/*
 * Wraps one engine licensing object. Each request it builds carries its handle and goes out
 * through the owning CpLicensingApi, which adds the phone handle.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Licensing.LicensingApi.LicensingClientSettings;
import com.rendator.sdk.pb.nano.Licensing.LicensingApi;

/**
 * One licence validation: settings first, then ValidateLicenses(); the answer comes as a
 * ValidateLicensesSuccessEvent or ValidateLicensesFailureEvent.
 */
public class CpLicensing {

	private final CpLicensingApi api;
	private final int handle;

	CpLicensing(CpLicensingApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public CpLicensingApi getApi() {
		return api;
	}

	/**
	 * The settings reach the request through getNano, and the result of send is ignored.
	 */
	public void ApplySettings(LicensingClientSettings settings) {
		LicensingApi request = new LicensingApi();
		request.licensingHandle = handle;
		request.applySettings = settings.getNano();
		api.send(request);
	}

	public void ValidateLicenses() {
		LicensingApi request = new LicensingApi();
		request.licensingHandle = handle;
		// The empty message only marks which operation the request asks for.
		request.validateLicenses = new LicensingApi.Empty();
		api.send(request);
	}

	@Override
	public int hashCode() {
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		// Two wrappers are equal when they share the same api instance and handle, so
		// getLicensing(5) called twice gives equal objects; hashCode uses the handle alone, which
		// agrees with this.
		return o instanceof CpLicensing && ((CpLicensing) o).api == api && ((CpLicensing) o).handle == handle;
	}
}
