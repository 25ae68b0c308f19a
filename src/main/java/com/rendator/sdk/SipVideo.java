/*
 * Video control for one phone. Every setter or query builds a VideoApi request with one field
 * filled and sends it with the phone handle stamped on. get() probes the engine and then builds
 * the registered class by reflection, so a platform subclass can add render-target handling while
 * this class keeps the request plumbing. Handlers are held locally in a set guarded by its own
 * lock.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipVideoHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.Video;
import com.rendator.sdk.pb.nano.Video.VideoApi;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Cameras, video codecs and render targets of one phone. As with SipAudio, the platform class
 * registers itself with setImplClass and get() makes it once per phone.
 */
public class SipVideo extends ApiModule {

	/**
	 * Shared by all phones: the class set before a phone's module is first built is the one used
	 * for that phone.
	 */
	private static Class<? extends SipVideo> implClass = SipVideo.class;

	private SipPhone phone;
	/**
	 * A HashSet, so adding the same handler twice keeps one entry, and a single remove call drops
	 * it.
	 */
	private final Collection<SipVideoHandler> handlers = new HashSet<SipVideoHandler>();

	/**
	 * Must stay a no-argument constructor, because get() looks one up with getDeclaredConstructor.
	 */
	protected SipVideo() {}

	protected static void setImplClass(Class<? extends SipVideo> cls) {
		implClass = cls;
	}

	public static SipVideo get(final SipPhone phone) {
		return phone.getModule(SipVideo.class, new ModuleBuilder<SipVideo>() {
			@Override
			public SipVideo build() {
				Api msg = new Api();
				msg.video = new VideoApi();
				msg.video.phoneHandle = phone.handle();
				if (!isModuleAvailable(msg)) {
					return null;
				}
				try {
					// setAccessible lets a protected or private constructor be used; any failure,
					// such as a missing constructor, is rethrown unchecked with the class name.
					Constructor<? extends SipVideo> ctor = implClass.getDeclaredConstructor();
					ctor.setAccessible(true);
					SipVideo video = ctor.newInstance();
					// The phone is set only after construction, so getPhone() returns null inside
					// a subclass constructor.
					video.phone = phone;
					return video;
				} catch (Exception e) {
					throw new RuntimeException("Cannot make " + implClass.getName(), e);
				}
			}
		});
	}

	protected SipPhone getPhone() {
		return phone;
	}

	Result send(VideoApi api) {
		Api msg = new Api();
		msg.video = api;
		msg.video.phoneHandle = phone.handle();
		return SipSdk.send(msg);
	}

	public Collection<SipVideoHandler> getHandlers() {
		synchronized (handlers) {
			// Returns a copy taken under the lock, so callers can iterate while handlers are added
			// or removed.
			return new ArrayList<SipVideoHandler>(handlers);
		}
	}

	public HandlerRegistration addHandler(final SipVideoHandler handler) {
		synchronized (handlers) {
			handlers.add(handler);
		}
		return new HandlerRegistration() {
			@Override
			public void removeHandler() {
				SipVideo.this.removeHandler(handler);
			}
		};
	}

	public void removeHandler(SipVideoHandler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	/**
	 * Wraps a plain int in the Handle message, which is reused for device ids, orientation, render
	 * targets and the DSCP value.
	 */
	private VideoApi.Handle handle(int value) {
		VideoApi.Handle h = new VideoApi.Handle();
		h.handle = value;
		return h;
	}

	/**
	 * The cameras come back as a VideoDeviceListUpdatedEvent.
	 */
	public void queryDeviceList() {
		VideoApi api = new VideoApi();
		api.queryDeviceList = new VideoApi.Empty();
		send(api);
	}

	/**
	 * The codecs come back as a VideoCodecListUpdatedEvent.
	 */
	public void queryCodecList() {
		VideoApi api = new VideoApi();
		api.queryCodecList = new VideoApi.Empty();
		send(api);
	}

	public void setCaptureDevice(Video.VideoDeviceInfo device) {
		VideoApi api = new VideoApi();
		// Only the device's id is sent; a null device throws before any request is built.
		api.setCaptureDevice = handle(device.getId());
		send(api);
	}

	public void setCaptureDeviceOrientation(int orientation) {
		VideoApi api = new VideoApi();
		api.setCaptureDeviceOrientation = handle(orientation);
		send(api);
	}

	public void setCodecEnabled(int codecId, boolean enabled) {
		VideoApi api = new VideoApi();
		api.setCodecEnabled = new VideoApi.CodecValue();
		api.setCodecEnabled.codecId = codecId;
		api.setCodecEnabled.enabled = enabled;
		send(api);
	}

	public void setCodecPriority(int codecId, int priority) {
		VideoApi api = new VideoApi();
		api.setCodecPriority = new VideoApi.CodecValue();
		api.setCodecPriority.codecId = codecId;
		api.setCodecPriority.value = priority;
		send(api);
	}

	public void setCodecPayloadType(int codecId, int payloadType) {
		VideoApi api = new VideoApi();
		api.setCodecPayloadType = new VideoApi.CodecValue();
		api.setCodecPayloadType.codecId = codecId;
		api.setCodecPayloadType.value = payloadType;
		send(api);
	}

	public void setPreferredResolution(int codecId, int resolution) {
		VideoApi api = new VideoApi();
		api.setPreferredResolution = new VideoApi.Resolution();
		api.setPreferredResolution.codecId = codecId;
		api.setPreferredResolution.resolution = resolution;
		send(api);
	}

	/**
	 * @param renderTarget a handle from registerRenderTarget, or null for none
	 */
	public void setIncomingVideoRenderTarget(Integer renderTarget) {
		VideoApi api = new VideoApi();
		// Null is sent as handle 0, the value standing for no target.
		api.setIncomingVideoRenderTarget = handle(renderTarget == null ? 0 : renderTarget);
		send(api);
	}

	public void setLocalVideoRenderTarget(Integer renderTarget) {
		VideoApi api = new VideoApi();
		api.setLocalVideoRenderTarget = handle(renderTarget == null ? 0 : renderTarget);
		send(api);
	}

	public void startCapture() {
		VideoApi api = new VideoApi();
		api.startCapture = new VideoApi.Empty();
		send(api);
	}

	public void stopCapture() {
		VideoApi api = new VideoApi();
		api.stopCapture = new VideoApi.Empty();
		send(api);
	}

	public void SetVideoDscp(int dscp) {
		VideoApi api = new VideoApi();
		api.setVideoDscp = handle(dscp);
		send(api);
	}

	/**
	 * Called before a render target is let go: the engine stops drawing into it.
	 */
	protected void beforeUnregisterRenderTarget(int renderTarget) {
		VideoApi api = new VideoApi();
		// The request goes out directly through send(); a subclass that overrides this method
		// skips the request unless it calls the superclass method.
		api.unregisterRenderTarget = handle(renderTarget);
		send(api);
	}
}
