/*
 * Routes phone events to the handlers of the SipPhone whose handle they carry, delivering at most
 * one kind per batch: error first, else log, else licensing error.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.SipPhoneHandler;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.Phone.PhoneEvents.PhoneErrorEvent;
import com.rendator.sdk.pb.Phone.PhoneEvents.PhoneLicensingErrorEvent;
import com.rendator.sdk.pb.Phone.PhoneEvents.PhoneLogEvent;
import com.rendator.sdk.pb.nano.Phone.PhoneEvents;

class SipPhoneDispatcher implements HandlerDispatcher.ModuleDispatcher {

	@Override
	public void dispatch(Events events) {
		if (events.phone != null) {
			PhoneEvents phoneEvents = events.phone;
			SipPhone phone = SipPhone.find(phoneEvents.phoneHandle);
			// A handle with no registered phone, such as one already passed to end(), drops the
			// event silently.
			if (phone == null) {
				return;
			}

			if (phoneEvents.error != null) {
				// Loops over a copy of the handler set, so a handler may add or remove handlers
				// during its callback; each handler gets its own event wrapper.
				for (SipPhoneHandler handler : phone.getHandlers()) {
					handler.onErrorEvent(phone, new PhoneErrorEvent(phoneEvents.error));
				}
			} else if (phoneEvents.logEvent != null) {
				for (SipPhoneHandler handler : phone.getHandlers()) {
					handler.onLogEvent(phone, new PhoneLogEvent(phoneEvents.logEvent));
				}
			} else if (phoneEvents.licensingErrorEvent != null) {
				for (SipPhoneHandler handler : phone.getHandlers()) {
					handler.onLicensingErrorEvent(phone, new PhoneLicensingErrorEvent(phoneEvents.licensingErrorEvent));
				}
			}
		}
	}
}
