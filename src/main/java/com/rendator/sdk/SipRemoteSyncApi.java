package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipRemoteSyncHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.Remotesync.RemoteSyncSettings;
import com.rendator.sdk.pb.nano.Remotesync.RemoteSyncApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class SipRemoteSyncApi extends ApiModule {
	
	/**
	 * These handlers are shared by every session of this phone. A handler tells sessions apart by
	 * the SipRemoteSync it receives.
	 */
	private final Collection<SipRemoteSyncHandler> handlers = new HashSet<SipRemoteSyncHandler>();

	private final SipPhone phone;
	
	private SipRemoteSyncApi(SipPhone phone) {
		this.phone = phone;
	}

	/**
	 * The instance is obtained through the phone's getModule, keyed by this class. The builder
	 * returns null when the native side reports the module as unavailable for this phone.
	 */
	public static SipRemoteSyncApi get(final SipPhone phone) {
		return phone.getModule(SipRemoteSyncApi.class,
				new ModuleBuilder<SipRemoteSyncApi>() {

			@Override
			public SipRemoteSyncApi build() {
				Api msg = new Api();
				// The probe carries only the phone handle and no operation.
				msg.remoteSync = new RemoteSyncApi();
				msg.remoteSync.phoneHandle = phone.handle();

				if (ApiModule.isModuleAvailable(msg)) {
					return new SipRemoteSyncApi(phone);
				}

				return null;
			}
		});

	}

	private Result send(RemoteSyncApi remoteSync) {
		Api msg = new Api();
		msg.remoteSync = remoteSync;
		msg.remoteSync.phoneHandle = getPhone().handle();

		return SipSdk.send(msg);
	}

	public SipRemoteSync open(RemoteSyncSettings settings) {
		RemoteSyncApi params = new RemoteSyncApi();
		params.open = new RemoteSyncApi.Open();
		params.open.remoteSyncSettings = settings.getNano();

		Result result = send(params);
		// Wraps the session handle from the open reply.
		return getRemoteSync(result.handle);
	}

	/**
	 * Creates a fresh wrapper on every call. Wrappers for the same module and handle are equal.
	 */
	public SipRemoteSync getRemoteSync(int sessionHandle) {
		return new SipRemoteSync(this, sessionHandle);
	}

	/**
	 * @return the handlers that will receive remote sync events for this phone
	 */
	public Collection<SipRemoteSyncHandler> getHandlers() {
		return new ArrayList<SipRemoteSyncHandler>(handlers);
	}

	/**
	 * Adds an additional handler to receive remote sync events for this phone
	 * @param handler the handler to add
	 * @return a registration object that can remove the handler
	 */
	public HandlerRegistration addHandler(final SipRemoteSyncHandler handler) {
		handlers.add(handler);
		return new HandlerRegistration() {

			@Override
			public void removeHandler() {
				SipRemoteSyncApi.this.removeHandler(handler);
			}
		};
	}

	/**
	 * Remove a previously added handler.
	 * @param handler the handler to remove
	 */
	public void removeHandler(SipRemoteSyncHandler handler) {
		handlers.remove(handler);
	}
	
	public SipPhone getPhone() {
		return phone;
	}
}
