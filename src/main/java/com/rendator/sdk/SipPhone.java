package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipPhoneHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.Phone.PhoneEvents.PhoneErrorEvent;
import com.rendator.sdk.pb.Phone.PhoneEvents.PhoneLicensingErrorEvent;
import com.rendator.sdk.pb.Phone.PhoneEvents.PhoneLogEvent;
import com.rendator.sdk.pb.nano.Phone.PhoneApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Every instance adds itself to the static registry on construction so that dispatchers can map a
 * native phone handle back to this object. Only end() takes it out again.
 */
public abstract class SipPhone extends ApiCompositeModule<PhoneApi> {
	/**
	 * Its callbacks all do nothing. Every new phone starts with it registered, and it stays until
	 * removeHandler is called with it.
	 */
	public static final SipPhoneHandler DEFAULT_ERROR_HANDLER = new SipPhoneHandler() {
		@Override
		public void onErrorEvent(SipPhone phone, PhoneErrorEvent e) {}
		@Override
		public void onLogEvent(SipPhone phone, PhoneLogEvent e) {}
		@Override
		public void onLicensingErrorEvent(SipPhone phone, PhoneLicensingErrorEvent e) {}
	};

	/**
	 * This registry is shared by all phones. find() scans it linearly by handle.
	 */
	private static final Set<SipPhone> phones = new HashSet<SipPhone>();
	private final Collection<SipPhoneHandler> handlers = new HashSet<SipPhoneHandler>();

	private int handle;

	private boolean videoEnabled;

	/**
	 * Returns the first registered phone whose handle matches, or null if none does. A phone whose
	 * init has not run yet still has handle 0.
	 */
	protected static SipPhone find(int phoneHandle) {

		for (SipPhone phone : phones) {
			if (phone.handle == phoneHandle) {
				return phone;
			}
		}
		return null;
	}

	protected SipPhone(boolean videoEnabled) {
		this.videoEnabled = videoEnabled;
		// The phone is registered before init assigns its handle, so until then it matches handle
		// 0.
		phones.add(this);
		handlers.add(DEFAULT_ERROR_HANDLER);
	}

	/**
	 * @return <code>true</code> if the SDK has been initialized to support video calls, <code>false</code> otherwise.
	 */
	public boolean isVideoEnabled()
	{
		return videoEnabled;
	}

	/**
	 * Initializes the Sip Phone Object
	 * <p>After instantiating an empty <code>SipPhone</code> instance, initialize it by calling <code>init()</code>.</p>
	 *
	 * @param license				The license key. It is only sent if it is neither null nor empty.
	 * @param licenseDocumentLocation	The location of the license document. Null is sent as an empty string.
	 * @param autoLicenseAor		The license AOR. It is only sent if it is not null.
	 */
	protected void init (String license, String licenseDocumentLocation, String autoLicenseAor)
	{
		PhoneApi.Create params = new PhoneApi.Create();
		if (license != null && !license.isEmpty()) {
			params.license = license;
		}
		params.licenseDocumentLocation = licenseDocumentLocation != null ? licenseDocumentLocation : "";
		if (autoLicenseAor != null) {
			params.licenseAor = autoLicenseAor;
		}

		PhoneApi api = new PhoneApi();
		api.create = params;

		Result result = send(api);
		// The handle from the create reply is stamped on every later per-phone request from this
		// object.
		this.handle = result.handle;
	}

	/**
	 * Initializes the Sip Phone Object without a license AOR
	 * <p>After instantiating an empty <code>SipPhone</code> instance, initialize it by calling <code>init()</code>.</p>
	 *
	 * @param license				The license key. It is only sent if it is neither null nor empty.
	 * @param licenseDocumentLocation	The location of the license document. Null is sent as an empty string.
	 */
	protected void init (String license, String licenseDocumentLocation)
	{
		init(license, licenseDocumentLocation, null);
	}

	private Result send(PhoneApi phoneApi) {
		Api msg = new Api();
		msg.phone = phoneApi;

		return SipSdk.send(msg);
	}

	/**
	 * Returns a copy, so a handler can add or remove handlers while events are being delivered
	 * without disturbing the loop.
	 */
	public Collection<SipPhoneHandler> getHandlers() {
		return new ArrayList<SipPhoneHandler>(handlers);
	}

	/**
	 * Handlers are kept in a set, so adding the same handler twice keeps a single entry, and one
	 * removal drops it.
	 */
	public HandlerRegistration addHandler(final SipPhoneHandler handler) {
		handlers.add(handler);
		return new HandlerRegistration() {

			@Override
			public void removeHandler() {
				SipPhone.this.removeHandler(handler);
			}
		};
	}

	public void removeHandler(SipPhoneHandler handler) {
		handlers.remove(handler);
	}

	public void process() {
		PhoneApi api = new PhoneApi();
		api.process = new PhoneApi.Process();
		api.process.phoneHandle = handle;

		send(api);
	}

	public int handle() {
		return handle;
	}
	
	/**
	 * The destroy request goes out first, then the phone leaves the registry. After that, events
	 * carrying this handle no longer resolve to this object.
	 */
	public void end() {
		PhoneApi api = new PhoneApi();
		api.destroy = new PhoneApi.Destroy();
		api.destroy.phoneHandle = handle;

		send(api);
		phones.remove(this);
	}

	public String getVersion() {
		PhoneApi api = new PhoneApi();
		// Unlike the other requests, this one carries no phone handle.
		api.getVersion = new PhoneApi.GetVersion();

		Result result = send(api);
		return result.version;
	}

	public void setLoggingEnabled(boolean enabled) {
		PhoneApi api = new PhoneApi();
		api.setLoggingEnabled = new PhoneApi.SetLoggingEnabled();
		api.setLoggingEnabled.phoneHandle = handle;
		api.setLoggingEnabled.callbackLogging = new PhoneApi.SetLoggingEnabled.CallbackLogging();
		api.setLoggingEnabled.callbackLogging.enabled = enabled;
		
		send(api);
	}

	public String getInstanceId() {
		PhoneApi api = new PhoneApi();
		api.getInstanceId = new PhoneApi.GetInstanceId();
		api.getInstanceId.phoneHandle = handle;

		Result result = send(api);
		return result.stringHandle;
	}

}
