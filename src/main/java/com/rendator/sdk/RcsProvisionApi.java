/*
 * Gives one phone its RCS provisioning objects. get builds the module through the phone's
 * getModule, and the builder offers it only when isModuleAvailable accepts a probe message
 * carrying the phone handle. newProvision sends the settings as a create request, and getProvision
 * turns the returned handle into an RcsProvision kept in a map, so each handle stays tied to one
 * object.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.Provision.RcsProvisionSettings;
import com.rendator.sdk.pb.nano.Provision.ProvisionApi;

import java.util.HashMap;
import java.util.Map;

/**
 * RCS provisioning of the phone: each RcsProvision fetches the client's configuration from the
 * operator's server named in its settings.
 */
public class RcsProvisionApi extends ApiModule {

	private final SipPhone phone;
	/**
	 * Keyed by the engine's provision handle and filled only by getProvision, which holds the
	 * instance lock while it reads and writes.
	 */
	private final Map<Integer, RcsProvision> provisions = new HashMap<Integer, RcsProvision>();

	private RcsProvisionApi(SipPhone phone) {
		this.phone = phone;
	}

	public static RcsProvisionApi get(final SipPhone phone) {
		return phone.getModule(RcsProvisionApi.class, new ModuleBuilder<RcsProvisionApi>() {
			@Override
			public RcsProvisionApi build() {
				Api msg = new Api();
				msg.provision = new ProvisionApi();
				msg.provision.phoneHandle = phone.handle();
				return isModuleAvailable(msg) ? new RcsProvisionApi(phone) : null;
			}
		});
	}

	Result send(ProvisionApi api) {
		Api msg = new Api();
		msg.provision = api;
		// The phone handle is set on every request here, so callers fill only the action part.
		msg.provision.phoneHandle = phone.handle();
		return SipSdk.send(msg);
	}

	public SipPhone getPhone() {
		return phone;
	}

	public RcsProvision newProvision(RcsProvisionSettings settings) {
		ProvisionApi api = new ProvisionApi();
		api.create = settings.getNano();
		Result result = send(api);
		// A null result yields handle 0, so an RcsProvision for handle 0 is made or reused in that
		// case.
		return getProvision(result == null ? 0 : result.handle);
	}

	synchronized RcsProvision getProvision(int provisionHandle) {
		RcsProvision provision = provisions.get(provisionHandle);
		if (provision == null) {
			provision = new RcsProvision(this, provisionHandle);
			provisions.put(provisionHandle, provision);
		}
		return provision;
	}
}
