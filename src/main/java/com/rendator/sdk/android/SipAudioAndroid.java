/*
 * Android implementation of SipAudio; its static initializer registers it with setImplClass so
 * SipAudio.get returns this type. Devices from native list events are filtered to capture devices
 * with known friendly names and given roles (1 earpiece or wired headset, 2 speakerphone, 4
 * Bluetooth). Device selection works by role, and the render device always follows the capture
 * device. Noise-suppression modes are cached per role and pushed to the base class only for the
 * active capture device. Handlers are wrapped in dynamic proxies so device-list events pass
 * through onAudioDeviceListUpdatedEvent first, while AudioManager handles mode, solo and volume.
 */
package com.rendator.sdk.android;

import android.content.Context;
import android.media.AudioManager;

import com.rendator.sdk.Log;
import com.rendator.sdk.MediaManager;
import com.rendator.sdk.SipAudio;
import com.rendator.sdk.SipPhone;
import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipAudioHandler;
import com.rendator.sdk.pb.Audio;
import com.rendator.sdk.pb.nano.Androidaudio;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class SipAudioAndroid extends SipAudio {

    static {
        // This runs only when the class is loaded; SipPhoneAndroid's static block loads it by
        // name.
        setImplClass(SipAudioAndroid.class);
    }

    public static SipAudioAndroid get(SipPhoneAndroid phone) {
        return (SipAudioAndroid) SipAudio.get(phone);
    }

    public static boolean isNativeEchoCancellationAvailable() {
        return true;
    }

    /**
     * Each role starts with noise-suppression mode 2, applied in init.
     */
    public static final int SPEAKERPHONE_DEFAULT_NS = 2;
    public static final int HEADSET_DEFAULT_NS = 2;
    public static final int BLUETOOTH_DEFAULT_NS = 2;

    public static enum AudioState {
        NORMAL,
        RINGING,
        IN_CALL
    }

    private boolean speakerMuted = false;
    private boolean micMuted =  false;

    /**
     * Role to last requested noise-suppression mode. Modes are kept for inactive roles so
     * switching to that role later applies them.
     */
    private Map<Integer, Integer> nsModes = new HashMap<Integer, Integer>();

    /**
     * Maps each original handler to the proxy registered with the base class. removeHandler uses
     * it to find the proxy, and device-list events reach the originals through its keys.
     */
    private final HashMap<SipAudioHandler, SipAudioHandler> handlerProxies = new HashMap<SipAudioHandler, SipAudioHandler>();

    private SipAudioAndroid() {}

    private MediaManager media;
    private AudioManager manager;

    @Override protected SipPhoneAndroid getPhone() {
        return (SipPhoneAndroid) super.getPhone();
    }

    /**
     * At this point captureDevice is still null, so the three setNoiseSuppressionMode calls only
     * fill nsModes. The device list requested at the end arrives later as an event.
     */
    @Override protected void init(SipPhone phone) {
        super.init(phone);
        this.media = MediaManager.get(phone);
        manager = (AudioManager) getPhone().getContext().getSystemService(Context.AUDIO_SERVICE);

        // Device roles: 1 = headset, 2 = speakerphone, 4 = bluetooth
        setNoiseSuppressionMode(2, SPEAKERPHONE_DEFAULT_NS);
        setNoiseSuppressionMode(1, HEADSET_DEFAULT_NS);
        setNoiseSuppressionMode(4, BLUETOOTH_DEFAULT_NS);

        AudioDeviceState.addAudioDeviceChangedCallback(queryDeviceListRunnable);
        queryDeviceList();
    }

    /**
     * RINGING and IN_CALL make the configured stream solo as well as changing the mode; NORMAL
     * clears the solo.
     */
    public void setAudioState(final AudioState state) {
        final int streamType = media.getSettings().getNano().streamType;
        switch (state) {
            case NORMAL:
                manager.setMode(AudioManager.MODE_NORMAL);
                manager.setStreamSolo(streamType, false);
                break;
            case RINGING:
                manager.setMode(AudioManager.MODE_RINGTONE);
                manager.setStreamSolo(streamType, true);
                break;
            case IN_CALL:
                manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                manager.setStreamSolo(streamType, true);
                break;
        }
    }

    /**
     * true selects role 2 (speakerphone) and false selects role 1 (earpiece or wired headset).
     */
    public void setSpeakerPhone(boolean enabled) {
        setCaptureDevice(enabled ? 2 : 1);
    }

    /**
     * Picks the first listed device whose role matches. It returns false and changes nothing if
     * none does, for example role 4 when no Bluetooth device is listed.
     */
    public boolean setCaptureDevice(int deviceType) {
        Audio.AudioDeviceInfo capture=null;
        for (Audio.AudioDeviceInfo ad : audioDevices) {
            if (deviceType == ad.getRole()) {
                capture = ad;
                break;
            }
        }
        if (capture == null) {
            return false;
        }
        setCaptureDevice(capture);
        return true;

    }

    public boolean setRenderDevice(int deviceType) {
        // Device types are same for render/capture
        return setCaptureDevice(deviceType);
    }

    /**
     * captureDevice is recorded before the cached mode is applied. device must not be null because
     * its role is read.
     */
    @Override
    public void setCaptureDevice(Audio.AudioDeviceInfo device) {
        captureDevice = device;
        super.setCaptureDevice(device);
        if (nsModes.containsKey(device.getRole())) {
            super.setNoiseSuppressionMode(device.getRole(), nsModes.get(device.getRole()));
        }
    }

    /**
     * Only the device's role is used: the first listed device with that role becomes the capture
     * device, and that may be a different object from device.
     */
    @Override
    public void setRenderDevice(Audio.AudioDeviceInfo device) {
        // Render device follows the capture device
        setCaptureDevice(device.getRole());
    }

    /**
     * Native code is called only when the mode changes and the role is the active capture role.
     * For example, with the speakerphone (2) active, calling with (1, 3) only caches 3, and
     * switching to role 1 later applies it.
     */
    @Override
    public void setNoiseSuppressionMode(int deviceType, int mode) {
        Integer existingMode = nsModes.get(deviceType);
        // The null check comes first because existingMode != mode unboxes the Integer.
        if (existingMode == null || existingMode != mode) {
            nsModes.put(deviceType, mode);
            if (captureDevice != null && deviceType == captureDevice.getRole()) {
                super.setNoiseSuppressionMode(deviceType, mode);
            }
        }
    }

    private Audio.AudioDeviceInfo captureDevice = null;

    private boolean isAudioTrackLayerActive() {
        return MediaManager.get(getPhone()).getSettings().getNano().audioLayer == 6;
    }

    @Override public void setMicMute(boolean enabled) {
        this.micMuted = enabled;
        super.setMicMute(enabled);
    }

    @Override public void setSpeakerMute(boolean enabled) {
        this.speakerMuted = enabled;
        super.setSpeakerMute(enabled);
    }

    /**
     * Mic volume cannot be adjusted here; the call is ignored.
     */
    @Override public void setMicVolume(int level) {
        // Mic volume is not adjustable
    }

    @Override public void setSpeakerVolume(int level) {
        // Flags 0 change the volume with no UI and no sound.
        manager.setStreamVolume(media.getSettings().getNano().streamType, level, 0);
    }

    /**
     * Runs later on Async. Mic volume is always reported as 1, and speaker volume is read from the
     * configured stream. Each handler gets its own event object built from the shared nano event.
     */
    @Override
    public void queryDeviceVolume() {
        Async.post(new Runnable() {
            @Override
            public void run() {
                int micVolume = 1;
                int speakerVolume = manager.getStreamVolume(media.getSettings().getNano().streamType);

                com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceVolumeEvent event =
                        new com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceVolumeEvent();
                event.micMuted = micMuted;
                event.speakerMuted = speakerMuted;
                event.micVolumeLevel = micVolume;
                event.speakerVolumeLevel = speakerVolume;

                for (SipAudioHandler ah : getHandlers()) {
                    ah.onAudioDeviceVolumeEvent(SipAudioAndroid.this, new Audio.AudioEvents.AudioDeviceVolumeEvent(event));
                }
            }
        });
    }

    /////////////////////////////////////////////////////////////
    // Audio device list handling
    /////////////////////////////////////////////////////////////
    private ArrayList<Audio.AudioDeviceInfo> audioDevices = new ArrayList<Audio.AudioDeviceInfo>();

    /**
     * Keeps only entries with device type 1 and a recognized friendly name; unrecognized names are
     * dropped. An empty result posts a new query instead of updating. Change detection compares
     * only IDs: current [A, B] and new [A, C] count as changed because C is new, while [B, A] does
     * not and sends no notification.
     */
    protected void onAudioDeviceListUpdatedEvent(SipAudio sender, Audio.AudioEvents.AudioDeviceListUpdatedEvent e) {
        if(e == null) {
            Log.e("SipAudioAndroid", "onAudioDeviceListUpdatedEvent - null event received form native layer!");
            return;
        }

        ArrayList<Audio.AudioDeviceInfo> newAudioDeviceList = new ArrayList<Audio.AudioDeviceInfo>();
        for (Audio.AudioDeviceInfo audioDevice : e.getDeviceInfoList()) {
            // Only capture devices are kept
            if (audioDevice.getDeviceType() != 1) {
                continue;
            }

            String name = audioDevice.getFriendlyName();
            if (name.equals("Earpiece") || name.equals("Wired Headset")) {
                audioDevice.setRole(1);
            } else if (name.equals("SpeakerPhone")) {
                audioDevice.setRole(2);
            } else if (name.startsWith("Bluetooth: ")) {
                audioDevice.setRole(4);
            } else {
                continue;
            }

            newAudioDeviceList.add(audioDevice);
        }

        // Request new audio device list if there are no recognized devices.
        // Use queryDeviceListRunnable instead of queryDeviceList to allow
        // any pending changes to be processed (audio device changed may be waiting).
        // Remove any pending calls to query the device list and post a new one,
        // this will end up calling queryDeviceList after applying changes
        // contained in the audio device changed event.
        if (newAudioDeviceList.size() == 0) {
            Async.removeCallbacks(queryDeviceListRunnable);
            Async.post(queryDeviceListRunnable);
            return;
        }

        // Check for any change in the audio device list
        boolean changed = true;
        // If the device list sizes are different, assume a device changed
        if (audioDevices.size() == newAudioDeviceList.size()) {
            // Device list sizes are the same. Check if any device IDs in the new
            // list are not contained in the current list, if we find
            // a device in the new list not contained in the current list we
            // consider the device list changed.
            changed = false;
            HashSet<Object> currentDeviceIds = new HashSet<Object>();
            for (Audio.AudioDeviceInfo ai : audioDevices) {
                currentDeviceIds.add(ai.getId());
            }
            // Check for any devices in the new list missing from the current list
            for (Audio.AudioDeviceInfo ai : newAudioDeviceList) {
                if (!currentDeviceIds.contains(ai.getId())) {
                    changed = true;
                    break;
                }
            }
        }

        // If there was a change in the device list update the list
        if (changed) {
            // Clear contents of device info from the `e` AudioDeviceListUpdatedEvent
            e.clearDeviceInfo();
            // add the contents of the `newAudioDeviceList` device info to `e` AudioDeviceListUpdatedEvent
            for(Audio.AudioDeviceInfo ai: newAudioDeviceList) {
                e.addDeviceInfo(ai);
            }

            // Update the audio device list and notify the application
            audioDevices = newAudioDeviceList;
            // Handlers are reached through the map keys, the original handlers, so the call does
            // not go back into the proxies.
            for(SipAudioHandler handler: handlerProxies.keySet()) {
                handler.onAudioDeviceListUpdatedEvent(sender, e);
            }
        }

        // audioDevices cannot be empty here: an empty new list returned early, and an unchanged
        // list has the same non-zero size.
        if (captureDevice == null) {
            setCaptureDevice(audioDevices.get(0));
        }
    }

    /**
     * Device-list events are sent to the enclosing class instead of the wrapped handler, which
     * gets them through that method's loop. All other methods are forwarded by reflection.
     * InvocationTargetException is unwrapped so callers see the handler's own exception.
     */
    private class SipAudioHandlerProxy implements InvocationHandler {

        private SipAudioHandler handler;

        private SipAudioHandlerProxy(SipAudioHandler handler) {
            this.handler = handler;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            try {

                Object result = null;
                if (method.getName().equals("onAudioDeviceListUpdatedEvent")) {
                    SipAudioAndroid.this.onAudioDeviceListUpdatedEvent((SipAudio) args[0], (Audio.AudioEvents.AudioDeviceListUpdatedEvent) args[1]);
                } else {
                    result = method.invoke(handler, args);
                }
                return result;

            } catch (InvocationTargetException ite) {

                throw ite.getTargetException();

            }

        }
    }

    /**
     * The proxy implements only SipAudioHandler. The map is keyed by the caller's handler so the
     * caller removes it with the same object.
     */
    @Override
    public HandlerRegistration addHandler(SipAudioHandler handler){
        SipAudioHandler proxyHander = (SipAudioHandler) Proxy.newProxyInstance(SipAudioHandler.class.getClassLoader(),
                new Class[] { SipAudioHandler.class },
                new SipAudioHandlerProxy(handler));
        handlerProxies.put(handler, proxyHander);
        return super.addHandler(proxyHander);
    }

    /**
     * Accepts either the original handler (looked up by key) or a proxy instance (found by
     * scanning the map values).
     */
    @Override
    public void removeHandler(SipAudioHandler handler){
        SipAudioHandler proxyHander = handlerProxies.get(handler);
        if (proxyHander != null) {
            handlerProxies.remove(handler);
            super.removeHandler(proxyHander);
        } else if (handlerProxies.containsValue(handler)) {
            // Removing by value is an O(n) operation
            HashSet<SipAudioHandler> keysToRemove = new HashSet<SipAudioHandler>();
            for(Map.Entry<SipAudioHandler, SipAudioHandler> entry: handlerProxies.entrySet()){
                if (handler == entry.getValue()) {
                    keysToRemove.add(entry.getKey());
                }
            }
            for(SipAudioHandler key: keysToRemove){
                handlerProxies.remove(key);
                super.removeHandler(handler);
            }
        }
    }

    /**
     * Kept as one instance so Async.removeCallbacks can cancel a pending query before posting it
     * again.
     */
    private Runnable queryDeviceListRunnable = new Runnable() {
        @Override
        public void run() {
            queryDeviceList();
        }
    };

    /**
     * Each call builds a new AndroidAudioApi message with only this command set, nesting the
     * device ID and flag inside an EchoCancellationSetting, then sends it.
     */
    public void setHardwareEchoCancellationByDevice(String deviceId, boolean enabled) {
        Androidaudio.AndroidAudioApi setHardwareEchoCancellationByDeviceApi = new Androidaudio.AndroidAudioApi();
        setHardwareEchoCancellationByDeviceApi.setHardwareEchoCancellationByDevice =
                new Androidaudio.AndroidAudioApi.SetHardwareEchoCancellationByDevice();
        setHardwareEchoCancellationByDeviceApi.setHardwareEchoCancellationByDevice.echoSetting =
                new Androidaudio.EchoCancellationSetting();

        Androidaudio.EchoCancellationSetting setting = setHardwareEchoCancellationByDeviceApi.setHardwareEchoCancellationByDevice.echoSetting;
        setting.deviceId = deviceId;
        setting.enabled = enabled;

        send(setHardwareEchoCancellationByDeviceApi);
    }

    /**
     * Same pattern as the echo-cancellation setter, with a LowLatencySetting.
     */
    public void setLowLatencyAudioPlayoutByDevice(String deviceId, boolean enabled) {
        Androidaudio.AndroidAudioApi setLowLatencyAudioPlayoutByDeviceApi = new Androidaudio.AndroidAudioApi();
        setLowLatencyAudioPlayoutByDeviceApi.setLowLatencyAudioPlayoutByDevice =
                new Androidaudio.AndroidAudioApi.SetLowLatencyAudioPlayoutByDevice();
        setLowLatencyAudioPlayoutByDeviceApi.setLowLatencyAudioPlayoutByDevice.lowLatencySetting =
                new Androidaudio.LowLatencySetting();

        Androidaudio.LowLatencySetting setting = setLowLatencyAudioPlayoutByDeviceApi.setLowLatencyAudioPlayoutByDevice.lowLatencySetting;
        setting.deviceId = deviceId;
        setting.enabled = enabled;

        send(setLowLatencyAudioPlayoutByDeviceApi);
    }

    /**
     * Sends a message that carries only the audio source value.
     */
    public void setAudioSource(int audioSource) {
        Androidaudio.AndroidAudioApi setAudioSourceApi = new Androidaudio.AndroidAudioApi();
        setAudioSourceApi.setAudioSource = new Androidaudio.AndroidAudioApi.SetAudioSource();
        setAudioSourceApi.setAudioSource.audioSource = audioSource;
        send(setAudioSourceApi);
    }

}
