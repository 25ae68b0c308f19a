/*
 * Turns one incoming Events message into handler callbacks for three phone-level modules. Each
 * module's section is checked on its own, so one message may feed several of them. Each section
 * looks up the phone by handle and then the module, and drops the events with no callback when
 * either is missing. For every handler, each sub-event present is wrapped and delivered in a fixed
 * order.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.CpLicensingHandler;
import com.rendator.sdk.handler.RcsProvisionHandler;
import com.rendator.sdk.handler.SipGenbandSopiHandler;
import com.rendator.sdk.pb.Genbandsopi.GenbandSopiEvents;
import com.rendator.sdk.pb.Licensing.LicensingEvents;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.Provision.ProvisionEvents;

/**
 * Routes the events of the per-phone modules (licensing, RCS provisioning, Genband SOPI) to their handlers.
 */
class SipPhoneModulesDispatcher implements HandlerDispatcher.ModuleDispatcher {

	@Override
	public void dispatch(Events events) {
		if (events.licensing != null) {
			com.rendator.sdk.pb.nano.Licensing.LicensingEvents e = events.licensing;
			SipPhone phone = SipPhone.find(e.phoneHandle);
			CpLicensingApi api = phone == null ? null : CpLicensingApi.get(phone);
			if (api != null) {
				// Handlers come from the module, and the licensing object for this event's handle
				// is passed to each handler as the source.
				CpLicensing l = api.getLicensing(e.licensingHandle);
				for (CpLicensingHandler h : api.getHandlers()) {
					// These checks are independent, so an event with both success and failure set
					// reaches each handler twice, success first; the wrappers are built anew for
					// each handler.
					if (e.validateSuccess != null) h.onValidateLicensesSuccess(l, new LicensingEvents.ValidateLicensesSuccessEvent(e.validateSuccess));
					if (e.validateFailure != null) h.onValidateLicensesFailure(l, new LicensingEvents.ValidateLicensesFailureEvent(e.validateFailure));
					if (e.error != null) h.onError(l, new LicensingEvents.ErrorEvent(e.error));
				}
			}
		}
		if (events.provision != null) {
			com.rendator.sdk.pb.nano.Provision.ProvisionEvents e = events.provision;
			SipPhone phone = SipPhone.find(e.phoneHandle);
			RcsProvisionApi api = phone == null ? null : RcsProvisionApi.get(phone);
			if (api != null) {
				RcsProvision p = api.getProvision(e.provisionHandle);
				// Unlike the other two sections, the handler list comes from the provision object
				// for this handle, not from the module.
				for (RcsProvisionHandler h : p.getHandlers()) {
					if (e.statusChanged != null) h.onRcsProvisionStatusChangedEvent(p, new ProvisionEvents.RcsProvisionStatusChangedEvent(e.statusChanged));
					if (e.userMessage != null) h.onRcsProvisionUserMessageEvent(p, new ProvisionEvents.RcsProvisionUserMessageEvent(e.userMessage));
				}
			}
		}
		if (events.genbandSopi != null) {
			com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiEvents e = events.genbandSopi;
			SipPhone phone = SipPhone.find(e.phoneHandle);
			SipGenbandSopiApi api = phone == null ? null : SipGenbandSopiApi.get(phone);
			if (api != null) {
				// There is no per-object handle here: the module itself is the event source passed
				// to each handler.
				for (SipGenbandSopiHandler h : api.getHandlers()) {
					if (e.personalAddressBookUpdated != null) h.onPersonalAddressBookUpdated(api, new GenbandSopiEvents.PersonalAddressBookUpdated(e.personalAddressBookUpdated));
					if (e.personalAddressBookGroupsUpdated != null) h.onPersonalAddressBookGroupsUpdated(api, new GenbandSopiEvents.PersonalAddressBookGroupsUpdated(e.personalAddressBookGroupsUpdated));
					if (e.globalAddressBookSearchResult != null) h.onGlobalAddressBookSearchResult(api, new GenbandSopiEvents.GlobalAddressBookSearchResult(e.globalAddressBookSearchResult));
					if (e.error != null) h.onError(api, new GenbandSopiEvents.onErrorEvent(e.error));
				}
			}
		}
	}
}
