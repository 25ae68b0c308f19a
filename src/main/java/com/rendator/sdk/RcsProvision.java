/*
 * Wraps one RCS provisioning object, holding its api, its handle and its own handler set. Requests
 * go out through RcsProvisionApi.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.RcsProvisionHandler;
import com.rendator.sdk.pb.nano.Provision.ProvisionApi;

import java.util.Collection;

/**
 * One RCS provisioning run; its events go to the handlers added here.
 */
public class RcsProvision {

	private final RcsProvisionApi api;
	private final int handle;
	/**
	 * Each wrapper has its own set, so a second wrapper for the same handle does not share
	 * handlers with the first.
	 */
	private final Handlers<RcsProvisionHandler> handlers = new Handlers<RcsProvisionHandler>();

	RcsProvision(RcsProvisionApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public RcsProvisionApi getApi() {
		return api;
	}

	public Collection<RcsProvisionHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(RcsProvisionHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(RcsProvisionHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * Asks the server for the configuration of the provision with this handle.
	 */
	public void requestForProvision(int provisionHandle) {
		ProvisionApi request = new ProvisionApi();
		// The request carries the handle passed in, not this object's own handle, so any provision
		// handle can be asked about.
		request.provisionHandle = provisionHandle;
		request.requestForProvision = new ProvisionApi.Empty();
		api.send(request);
	}

	@Override
	public int hashCode() {
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		// Equality checks api identity and handle but ignores handlers, so two wrappers for one
		// handle are equal even while their handler sets differ.
		return o instanceof RcsProvision && ((RcsProvision) o).api == api && ((RcsProvision) o).handle == handle;
	}
}
