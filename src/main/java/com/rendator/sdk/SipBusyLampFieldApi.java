/*
 * Gives one SIP account access to the engine's busy lamp field. get probes the engine once through
 * a builder. send stamps each request with the phone and account handles before passing it to
 * SipSdk.send. newSipBusyLampField asks the engine for a new set and wraps the handle it returns.
 * The sets map keeps one SipBusyLampField per handle, so repeated lookups of one handle give the
 * same object. Handlers are held in a separate Handlers collection that callers add to and remove
 * from.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipBusyLampFieldHandler;
import com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineSetSettings;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Busy lamp field of one SIP account: sets of remote lines whose calls it monitors.
 */
public class SipBusyLampFieldApi extends ApiModule {

	private final SipAccount account;
	private final Handlers<SipBusyLampFieldHandler> handlers = new Handlers<SipBusyLampFieldHandler>();
	/**
	 * Cache of wrappers keyed by engine handle; only getBusyLampField reads or writes it, and
	 * always under this object's lock.
	 */
	private final Map<Integer, SipBusyLampField> sets = new HashMap<Integer, SipBusyLampField>();

	private SipBusyLampFieldApi(SipAccount account) {
		this.account = account;
	}

	/**
	 * @return the module, or null when the engine has no busy lamp field
	 */
	public static SipBusyLampFieldApi get(final SipAccount account) {
		return account.getModule(SipBusyLampFieldApi.class, new ModuleBuilder<SipBusyLampFieldApi>() {
			@Override
			public SipBusyLampFieldApi build() {
				Api msg = new Api();
				// The probe carries only the two handles and no action; when isModuleAvailable
				// refuses it, the builder yields null, which get passes back to the caller.
				msg.busyLampField = new BusyLampFieldApi();
				msg.busyLampField.phoneHandle = account.getPhone().handle();
				msg.busyLampField.accountHandle = account.handle();
				return isModuleAvailable(msg) ? new SipBusyLampFieldApi(account) : null;
			}
		});
	}

	Result send(BusyLampFieldApi api) {
		Api msg = new Api();
		msg.busyLampField = api;
		// The handles are written after the caller filled its action, so any handles already on
		// api are replaced with this account's.
		msg.busyLampField.phoneHandle = account.getPhone().handle();
		msg.busyLampField.accountHandle = account.handle();
		return SipSdk.send(msg);
	}

	public SipAccount getAccount() {
		return account;
	}

	public Collection<SipBusyLampFieldHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(SipBusyLampFieldHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(SipBusyLampFieldHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * A new set of remote lines with these settings; lines are added to it before start().
	 */
	public SipBusyLampField newSipBusyLampField(BusyLampFieldRemoteLineSetSettings settings) {
		BusyLampFieldApi api = new BusyLampFieldApi();
		api.create = settings.getNano();
		Result result = send(api);
		// A null result from send becomes handle 0, so the caller then gets the wrapper cached
		// under 0 rather than null.
		return getBusyLampField(result == null ? 0 : result.handle);
	}

	/**
	 * Synchronized, so two threads asking for the same new handle cannot each store their own
	 * wrapper: the second finds the first one's entry and both get it.
	 */
	synchronized SipBusyLampField getBusyLampField(int handle) {
		SipBusyLampField blf = sets.get(handle);
		if (blf == null) {
			blf = new SipBusyLampField(this, handle);
			sets.put(handle, blf);
		}
		return blf;
	}
}
