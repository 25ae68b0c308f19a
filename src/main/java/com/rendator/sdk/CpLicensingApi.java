/*
 * Licensing module of one phone. The get method builds it once per SipPhone through getModule
 * after probing the engine. Every licensing request funnels through send, which wraps it in an Api
 * message stamped with the phone handle. Handlers registered here live in a Handlers set and are
 * read back as copies.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.CpLicensingHandler;
import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Licensing.LicensingApi;

import java.util.Collection;

/**
 * Licence validation of the phone: each CpLicensing asks the licence server named in its settings
 * about the licence keys and accounts given.
 */
public class CpLicensingApi extends ApiModule {

	private final SipPhone phone;
	private final Handlers<CpLicensingHandler> handlers = new Handlers<CpLicensingHandler>();

	private CpLicensingApi(SipPhone phone) {
		this.phone = phone;
	}

	public static CpLicensingApi get(final SipPhone phone) {
		return phone.getModule(CpLicensingApi.class, new ModuleBuilder<CpLicensingApi>() {
			@Override
			public CpLicensingApi build() {
				Api msg = new Api();
				msg.licensing = new LicensingApi();
				msg.licensing.phoneHandle = phone.handle();
				// When the probe fails, returning null means getModule stores nothing and probes
				// again on the next get.
				return isModuleAvailable(msg) ? new CpLicensingApi(phone) : null;
			}
		});
	}

	Result send(LicensingApi api) {
		Api msg = new Api();
		msg.licensing = api;
		// Overwrites any phone handle the caller put in the request.
		msg.licensing.phoneHandle = phone.handle();
		return SipSdk.send(msg);
	}

	public SipPhone getPhone() {
		return phone;
	}

	public Collection<CpLicensingHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(CpLicensingHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(CpLicensingHandler handler) {
		handlers.remove(handler);
	}

	public CpLicensing CreateLicensing() {
		LicensingApi api = new LicensingApi();
		api.create = new LicensingApi.Empty();
		Result result = send(api);
		// With no result from the engine the handle falls back to 0, so the caller still receives
		// a wrapper.
		return getLicensing(result == null ? 0 : result.handle);
	}

	public CpLicensing getLicensing(int licensingHandle) {
		// Builds a new wrapper on every call without contacting the engine.
		return new CpLicensing(this, licensingHandle);
	}
}
