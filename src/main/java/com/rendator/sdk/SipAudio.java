/*
 * Sends audio control requests for one phone and keeps the handlers that SipAudioDispatcher calls
 * with audio events. get asks the phone's getModule for the instance. The builder checks
 * isModuleAvailable with a probe message, then makes an instance of the class last passed to
 * setImplClass through its declared no-argument constructor, and calls init to bind the phone.
 * Each setter builds an AudioApi with one part filled and sends it through send, which adds the
 * phone handle. The query methods return nothing; their answers arrive later as events.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipAudioHandler;
import com.rendator.sdk.pb.Audio;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Androidaudio.AndroidAudioApi;
import com.rendator.sdk.pb.nano.Audio.AudioApi;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Audio devices, codecs and sounds of one phone. The platform class registers itself with
 * setImplClass when it loads; get() makes that class (once per phone) and runs init on it.
 */
public class SipAudio extends ApiModule {

	/**
	 * Starts as SipAudio itself; only instances built after setImplClass use the class it sets.
	 */
	private static Class<? extends SipAudio> implClass = SipAudio.class;

	/**
	 * Not final because init sets it rather than the constructor; both send methods read it to set
	 * the phone handle.
	 */
	private SipPhone phone;
	private final Collection<SipAudioHandler> handlers = new HashSet<SipAudioHandler>();

	protected SipAudio() {}

	protected static void setImplClass(Class<? extends SipAudio> cls) {
		implClass = cls;
	}

	public static SipAudio get(final SipPhone phone) {
		return phone.getModule(SipAudio.class, new ModuleBuilder<SipAudio>() {
			@Override
			public SipAudio build() {
				Api msg = new Api();
				msg.audio = new AudioApi();
				msg.audio.phoneHandle = phone.handle();
				if (!isModuleAvailable(msg)) {
					return null;
				}
				try {
					// getDeclaredConstructor finds only a no-argument constructor declared by
					// implClass itself, and setAccessible lets a protected or private one be used.
					Constructor<? extends SipAudio> ctor = implClass.getDeclaredConstructor();
					ctor.setAccessible(true);
					SipAudio audio = ctor.newInstance();
					audio.init(phone);
					return audio;
				} catch (Exception e) {
					// Any reflection failure, or an exception thrown by init, is rethrown
					// unchecked with the class name.
					throw new RuntimeException("Cannot make " + implClass.getName(), e);
				}
			}
		});
	}

	/**
	 * Runs inside the builder right after construction and before get returns the instance;
	 * subclasses can override it to set up their own state.
	 */
	protected void init(SipPhone phone) {
		this.phone = phone;
	}

	protected SipPhone getPhone() {
		return phone;
	}

	Result send(AudioApi api) {
		Api msg = new Api();
		msg.audio = api;
		msg.audio.phoneHandle = phone.handle();
		return SipSdk.send(msg);
	}

	/**
	 * For subclasses: the Android-specific part goes in the same Api envelope, with the phone
	 * handle added.
	 */
	protected Result send(AndroidAudioApi api) {
		Api msg = new Api();
		msg.androidAudio = api;
		msg.androidAudio.phoneHandle = phone.handle();
		return SipSdk.send(msg);
	}

	public Collection<SipAudioHandler> getHandlers() {
		synchronized (handlers) {
			// Copied under the lock, so the dispatcher can iterate while handlers are added or
			// removed.
			return new ArrayList<SipAudioHandler>(handlers);
		}
	}

	public HandlerRegistration addHandler(final SipAudioHandler handler) {
		synchronized (handlers) {
			handlers.add(handler);
		}
		return new HandlerRegistration() {
			@Override
			public void removeHandler() {
				SipAudio.this.removeHandler(handler);
			}
		};
	}

	public void removeHandler(SipAudioHandler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	/**
	 * A new marker on each call; setting it on a request field is what selects that query.
	 */
	private static AudioApi.Empty empty() {
		return new AudioApi.Empty();
	}

	/**
	 * The list comes back as an AudioDeviceListUpdatedEvent.
	 */
	public void queryDeviceList() {
		AudioApi api = new AudioApi();
		api.queryDeviceList = empty();
		send(api);
	}

	/**
	 * The list comes back as an AudioCodecListUpdatedEvent.
	 */
	public void queryCodecList() {
		AudioApi api = new AudioApi();
		api.queryCodecList = empty();
		send(api);
	}

	/**
	 * The levels come back as an AudioDeviceVolumeEvent.
	 */
	public void queryDeviceVolume() {
		AudioApi api = new AudioApi();
		api.queryDeviceVolume = empty();
		send(api);
	}

	public void setCaptureDevice(Audio.AudioDeviceInfo device) {
		AudioApi api = new AudioApi();
		api.setCaptureDevice = new AudioApi.SetDevice();
		api.setCaptureDevice.deviceId = device.getId();
		api.setCaptureDevice.role = device.getRole();
		send(api);
	}

	public void setRenderDevice(Audio.AudioDeviceInfo device) {
		AudioApi api = new AudioApi();
		api.setRenderDevice = new AudioApi.SetDevice();
		api.setRenderDevice.deviceId = device.getId();
		api.setRenderDevice.role = device.getRole();
		send(api);
	}

	/**
	 * Plays a sound on the device of this role.
	 * @return the sound's handle, named again by PlaySoundComplete/FailureEvent and stopPlaySound
	 */
	public int playSound(int role, String resourceUri, boolean repeat) {
		AudioApi api = new AudioApi();
		api.playSound = new AudioApi.PlaySound();
		api.playSound.role = role;
		api.playSound.resourceUri = resourceUri;
		api.playSound.repeat = repeat;
		Result result = send(api);
		// A null result gives 0.
		return result == null ? 0 : result.handle;
	}

	public void stopPlaySound(int playSoundHandle) {
		AudioApi api = new AudioApi();
		api.stopPlaySound = new AudioApi.Handle();
		api.stopPlaySound.handle = playSoundHandle;
		send(api);
	}

	/**
	 * Puts the codec id into the value part already attached to api, so the callers below set only
	 * their own field.
	 */
	private void codec(int codecId, AudioApi api, AudioApi.CodecValue value) {
		value.codecId = codecId;
		send(api);
	}

	public void setCodecEnabled(int codecId, boolean enabled) {
		AudioApi api = new AudioApi();
		api.setCodecEnabled = new AudioApi.CodecValue();
		api.setCodecEnabled.enabled = enabled;
		codec(codecId, api, api.setCodecEnabled);
	}

	public void setCodecPriority(int codecId, int priority) {
		AudioApi api = new AudioApi();
		api.setCodecPriority = new AudioApi.CodecValue();
		// Priority and payload type share the CodecValue value field; the request part set on api
		// tells them apart.
		api.setCodecPriority.value = priority;
		codec(codecId, api, api.setCodecPriority);
	}

	public void setCodecPayloadType(int codecId, int payloadType) {
		AudioApi api = new AudioApi();
		api.setCodecPayloadType = new AudioApi.CodecValue();
		api.setCodecPayloadType.value = payloadType;
		codec(codecId, api, api.setCodecPayloadType);
	}

	public void setMicMute(boolean enabled) {
		AudioApi api = new AudioApi();
		api.setMicMute = new AudioApi.Flag();
		api.setMicMute.enabled = enabled;
		send(api);
	}

	public void setSpeakerMute(boolean enabled) {
		AudioApi api = new AudioApi();
		api.setSpeakerMute = new AudioApi.Flag();
		api.setSpeakerMute.enabled = enabled;
		send(api);
	}

	public void setMicVolume(int level) {
		AudioApi api = new AudioApi();
		api.setMicVolume = new AudioApi.Level();
		api.setMicVolume.level = level;
		send(api);
	}

	public void setSpeakerVolume(int level) {
		AudioApi api = new AudioApi();
		api.setSpeakerVolume = new AudioApi.Level();
		api.setSpeakerVolume.level = level;
		send(api);
	}

	public void setEchoCancellationMode(int role, int mode) {
		AudioApi api = new AudioApi();
		api.setEchoCancellationMode = new AudioApi.RoleMode();
		api.setEchoCancellationMode.role = role;
		api.setEchoCancellationMode.mode = mode;
		send(api);
	}

	public void setNoiseSuppressionMode(int role, int mode) {
		AudioApi api = new AudioApi();
		api.setNoiseSuppressionMode = new AudioApi.RoleMode();
		api.setNoiseSuppressionMode.role = role;
		api.setNoiseSuppressionMode.mode = mode;
		send(api);
	}

	public void setVadMode(int role, int mode) {
		AudioApi api = new AudioApi();
		api.setVadMode = new AudioApi.RoleMode();
		api.setVadMode.role = role;
		api.setVadMode.mode = mode;
		send(api);
	}

	public void setGainSettings(Audio.GainSettings settings) {
		AudioApi api = new AudioApi();
		api.setGainSettings = settings.getNano();
		send(api);
	}

	/**
	 * The DSCP value is carried in the level field of a Level message.
	 */
	public void SetAudioDscp(int dscp) {
		AudioApi api = new AudioApi();
		api.setAudioDscp = new AudioApi.Level();
		api.setAudioDscp.level = dscp;
		send(api);
	}

	public void setG729AnnexBMode(boolean enabled) {
		AudioApi api = new AudioApi();
		api.setG729AnnexBMode = new AudioApi.Flag();
		api.setG729AnnexBMode.enabled = enabled;
		send(api);
	}
}
