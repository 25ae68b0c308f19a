/*
 * Delivers the account part of an engine Events message. It finds the phone by handle, then the
 * account through that phone's SipAccountApi, and hands each present event to every handler
 * registered on the account. Nothing is delivered when the part is absent or either lookup gives
 * null.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.SipAccountHandler;
import com.rendator.sdk.pb.Account.AccountEvents.AccountAdornmentEvent;
import com.rendator.sdk.pb.Account.AccountEvents.AccountStatusChangedEvent;
import com.rendator.sdk.pb.Account.AccountEvents.LicensingErrorEvent;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.nano.Account.AccountEvents;

/**
 * Routes account events to the handlers of the account they name. Events for an account this
 * phone no longer knows are dropped.
 */
class SipAccountDispatcher implements HandlerDispatcher.ModuleDispatcher {

	@Override
	public void dispatch(Events events) {
		if (events.account == null) {
			return;
		}
		AccountEvents e = events.account;
		SipPhone phone = SipPhone.find(e.phoneHandle);
		SipAccount account = phone == null ? null : SipAccountApi.get(phone).getAccount(e.accountHandle);
		if (account == null) {
			return;
		}
		// Each handler receives the present event kinds in the fixed order status, licensing,
		// adornment, each with a newly wrapped event object, before the next handler runs.
		for (SipAccountHandler handler : account.getHandlers()) {
			if (e.accountStatusChanged != null) {
				handler.onSipAccountStatusChangedEvent(account, new AccountStatusChangedEvent(e.accountStatusChanged));
			}
			if (e.licensingError != null) {
				handler.onLicensingError(account, new LicensingErrorEvent(e.licensingError));
			}
			if (e.accountAdornment != null) {
				handler.onAccountAdornmentEvent(account, new AccountAdornmentEvent(e.accountAdornment));
			}
		}
	}
}
