/*
 * Connects call audio between a SIP audio SDK object and Android's AudioManager. start() gets the
 * controller and settings, attaches an SDK event handler, asks for the codec and device lists,
 * subscribes to media settings and builds the gain settings; stop() detaches the handler and
 * clears call state. When the SDK reports devices, the handler picks a capture device, and
 * setAudioCaptureDevice then reapplies noise suppression, echo cancellation, VAD and gain from
 * settings and publishes the output type to phone events. Codec requests made before the list
 * arrives wait in a queue. Hardware effect support is probed once per process and cached in static
 * fields.
 */
package com.lanvino.common.sdkwrapper;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Build;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.phone.EPhoneAudioOutput;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.phone.MediaButtonReceiver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.rendator.sdk.MediaManager;
import com.rendator.sdk.SipAudio;
import com.rendator.sdk.android.SipAudioAndroid;
import com.rendator.sdk.android.SipAudioAndroid.AudioState;
import com.rendator.sdk.handler.SipAudioHandler.SipAudioHandlerAdapter;
import com.rendator.sdk.pb.Audio;
import com.rendator.sdk.pb.Audio.AudioCodecInfo;
import com.rendator.sdk.pb.Audio.AudioDeviceInfo;
import com.rendator.sdk.pb.Audio.AudioEvents.AudioCodecListUpdatedEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SoundManager implements	
OnAudioFocusChangeListener,ISettingsObserver {

	private static final String TAG = "SoundManager";

	/**
	 * Ids of the devices in the previous device-list event; a device whose id is missing here
	 * counts as newly connected and is preferred.
	 */
	private List<Integer> mCurrentAudioDevicesList;

	private IController mController;
	private List<AudioDeviceInfo> mAudioDevices;
	private List<AudioCodecInfo> codecs;
	private AudioDeviceInfo mAudioDevice;
	private boolean mSpeakerphoneBackgroundState;
	private boolean mAudioForCallWithBluetoothInited=false;
	/**
	 * Callbacks waiting for the first codec list; the codec event drains and clears it, and stop()
	 * also clears it.
	 */
	private final List<AudioCodecCallback> onCodecsReady = new ArrayList<AudioCodecCallback>();
	/**
	 * Static caches with three states: -1 not yet probed, 0 unsupported, 1 supported. They are
	 * shared by all instances.
	 */
	private static int mIsAudioEffectAvailable = -1;
	private static int mIsAcousticEchoCancelerAvailable = -1;
	private static int mIsAutomaticGainControlAvailable = -1;
	private static int mIsNoiseSuppressorAvailable = -1;
	private static int mIsLowLatencyFeatureAvailable = -1;
	private ISettingsCtrlActions mSettingsCtrl;
	
	private boolean BTConnected = false;

	
	/**
	 * Registers this instance in the receiver's static field so media button events can reach it,
	 * and fills the hardware-effect caches early by logging them.
	 */
	SoundManager() {
		MediaButtonReceiver.mSoundManager = this;
		showHWAudioEffectsSupportedbyDevice();
	}
	
	/**
	 * Receives SDK audio events and writes the results into the outer SoundManager's fields.
	 */
	private class AudioHandlerAdapter extends SipAudioHandlerAdapter{
		
		@Override
		public void onAudioDeviceListUpdatedEvent(SipAudio sipAudio, com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceListUpdatedEvent event) {
			Log.i(SoundManager.TAG, "onAudioDeviceListUpdatedEvent");
			mAudioDevices = event.getDeviceInfoList();
			if(mAudioDevices.isEmpty()){
				Log.e(SoundManager.TAG, "Unable to retrieve mAudio device");
			}
			else{
				// Reset so that a device chosen from an earlier event cannot survive into this
				// selection.
				mAudioDevice = null;
				AudioDeviceInfo headponeDevice = null;
				AudioDeviceInfo bluetoothDevice = null;
				AudioDeviceInfo speakerDevice = null;
				
				// roles: 1 handset, 2 speakerphone, 4 bluetooth
		    	for (AudioDeviceInfo device: mAudioDevices){
		    		if (device.getRole() == 1) {
		    			// Only role-1 devices whose name starts with "Wired" count as headphones;
		    			// if several match, the last one in the list wins.
		    			if(device.getFriendlyName().startsWith("Wired")){
		    				headponeDevice = device;
		    			}
		    		} else if (device.getRole() == 4) {
		    				bluetoothDevice = device;
		    		} else if (device.getRole() == 2) {
		    			speakerDevice = device;
		    		}

				} 
		    	// A Bluetooth device that is new since the last event wins, then a new wired
		    	// headset. On the first event the id list is null, so any Bluetooth device wins.
		    	// If Bluetooth was already listed last time and a headset is plugged in now, the
		    	// headset is chosen.
		    	if (bluetoothDevice != null &&
		    		    (mCurrentAudioDevicesList == null ||
		    		    !mCurrentAudioDevicesList.contains(bluetoothDevice.getId()))) {
		    				mAudioDevice = bluetoothDevice;
		    		    }else if(headponeDevice != null &&
		    		    		(mCurrentAudioDevicesList == null ||
		    				    !mCurrentAudioDevicesList.contains(headponeDevice.getId()))){
		    				  mAudioDevice = headponeDevice;
		    		    }

				// Fallback: the speaker for speaker mode or video calls when one exists, otherwise
				// the first device. mSpeakerOn here holds the value set by the previous
				// mapAudioStates call.
				if (mAudioDevice == null) {
		        	if(mSpeakerOn || mIsVideoCall){
		        		mAudioDevice = speakerDevice != null? speakerDevice: mAudioDevices.get(0);
		        	} else {
		        		mAudioDevice = mAudioDevices.get(0);
		        	}        		
		    	}
				
				// The SDK gets the device first, then setAudioCaptureDevice reapplies the
				// processing settings for its role.
				sipAudio.setCaptureDevice(mAudioDevice);
				setAudioCaptureDevice(mAudioDevice);
				// Connection flags come from the whole list, not from the chosen device.
				mController.getPhoneCtrl().getEvents().setWiredHeadsetConnected(headponeDevice != null);
				mController.getPhoneCtrl().getEvents().setBluetoothConnected(bluetoothDevice != null);
 			}
			
			mCurrentAudioDevicesList = new ArrayList<>();//keep copy of audio devices, so newly added ones can be detected next time
			// After an empty event this list is empty, so every device in the next event counts as
			// new.
			for (AudioDeviceInfo device : mAudioDevices) {
				mCurrentAudioDevicesList.add(device.getId());
			}
		}
		
		@Override
		public void onAudioCodecListUpdatedEvent(SipAudio sipAudio, AudioCodecListUpdatedEvent event) {
			codecs = event.getCodecInfoList();
			// Each waiting callback gets the list once. Clearing afterwards stops repeat calls;
			// later requests get the list at once through getCodecs.
			for (AudioCodecCallback callback: onCodecsReady) {
				callback.onCodecsLoaded(codecs);
			}
			onCodecsReady.clear();
		}
		
		@Override
		public void onAudioDeviceVolumeEvent(SipAudio sipAudio, com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceVolumeEvent event) {
			// Keeps the cached mute flag in step with the SDK, so isMicrophoneMuted also reflects
			// changes made inside the SDK.
			mMicMuted = event.getMicMuted();
		}
		
	};

	/**
	 * Field initialisers run during construction, so Utils.getContext() must already return a
	 * context when this class is created.
	 */
	private final AudioManager mAudioManager = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);
	private final ComponentName mMediaButtonReceiver = new ComponentName(Utils.getPackageName(),
			MediaButtonReceiver.class.getName());
	private Audio.GainSettings mGainSettings;
	
	private boolean mMicMuted = false;
	private boolean mSpeakerOn = false;
	private boolean mHeadsetOn;
	private SipAudioHandlerAdapter mAudioHandler;
	
	private SipAudioAndroid mAudio = null;
	private boolean mIsVideoCall;
	
	private boolean mSpeakerSave = false;
	private boolean mCallAudioInited = false;
	
	/**
	 * Order matters: the settings controller must be set before setQosMediaAudioValue and
	 * setGainMode read it, the handler is added before the queries so their replies are caught,
	 * and the gain object is built before setGainMode writes into it.
	 */
	public void start(){
		mController = SipStackManager.getInstance().getController();
		mSettingsCtrl = SipStackManager.getInstance().getSettingsCtrl();
		mAudio = SipAudioAndroid.get(PhoneHolder.get());
		mAudioHandler = new AudioHandlerAdapter();
		mAudio.addHandler(mAudioHandler);
		mAudio.queryCodecList();
		mAudio.queryDeviceList();
		setQosMediaAudioValue();
		mSettingsCtrl.attachObserver(this, new ESettingGroup[]{ESettingGroup.MediaSettings});
		mGainSettings = new Audio.GainSettings();
		mGainSettings.setRxConfig(new Audio.GainSettings.GainConfig());
		mGainSettings.setTxConfig(new Audio.GainSettings.GainConfig());
		mGainSettings.setSpkConfig(new Audio.GainSettings.SpeakerGainConfig());
		setGainMode();
	}
	
	/**
	 * mAudio is null afterwards, so start() must run again before playSound, setAudioOutput or the
	 * processing setters are used. The previous device ids and mAudioDevice are kept, so
	 * new-device detection continues after a restart.
	 */
	public void stop(){
		mAudio.removeHandler(mAudioHandler);
		mAudio = null;
		mAudioDevices = null;
		codecs = null;
		onCodecsReady.clear();
		mMicMuted = false;
		mSpeakerOn = false;
		mSpeakerSave = false;
		mCallAudioInited = false;
		mAudioStateSaved = false;
	}
	
	public int playSound(String fileName, boolean loop){
		Log.d(SoundManager.TAG, "playSound");
		// Returns the SDK's result, which callers hand to stopSound.
		return mAudio.playSound(0, fileName, loop);
	}
	public void stopSound(int soundId){
		Log.d(SoundManager.TAG, "stopSound");
		mAudio.stopPlaySound(soundId);
	}
	
	public AudioManager getAudioManager() {
		return mAudioManager;
	}
	
	/**
	 * A null device is only logged. Otherwise mHeadsetOn is set before the noise, echo and gain
	 * steps because each of them reads it.
	 */
	public void setAudioCaptureDevice(AudioDeviceInfo device){
		if(device == null){
			Log.e(SoundManager.TAG, "Missing Audio device");
		} else {
			showHWAudioEffectsSupportedbyDevice();
			mHeadsetOn = device.getRole() == 1 && device.getFriendlyName().startsWith("Wired");

			setNoiseSuppressionMode();
			setEchoCancellationMode();
			setVad();
			setGainMode();
			
			mapAudioStates(device);
			
			Log.i(SoundManager.TAG, "output device: "+device.getFriendlyName()+", role: "+device.getRole());
			Log.i(SoundManager.TAG, "Audio capture device used is "+mAudioDevice +" role = "+mAudioDevice.getRole());
		}		
	}

	/**
	 * Maps the device role to an output type. Role 1 named "Wired Headset" gives eWiredHeadset,
	 * any other role-1 name gives the earpiece, and an unknown role gives eDefault with the
	 * speaker flag off.
	 */
	private void mapAudioStates(AudioDeviceInfo device) {
		EPhoneAudioOutput output = EPhoneAudioOutput.eDefault;
		mSpeakerOn = false;
		switch (device.getRole()) {
			case 4:
				output = EPhoneAudioOutput.eBluetooth;
				break;

			case 2:
				output = EPhoneAudioOutput.eSpeakerPhone;
				mSpeakerOn = true;
				break;

			case 1:
				output = EPhoneAudioOutput.eHandsetEarpiece;
				if (device.getFriendlyName().startsWith("Wired")) {
					output = EPhoneAudioOutput.eWiredHeadset;
				}
				break;

			default:
				break;
		}
		mController.getPhoneCtrl().getEvents().setPhoneAudioOutputVariable(output);
	}

	public void setEchoCancellationMode(){
		// With echo cancellation enabled, the AEC mode for the current output is sent to the SDK.
		// When software AEC is forced, hardware AEC is turned off for this Build.MODEL.
		boolean enableEchoCancellation = mSettingsCtrl.getBool(ESetting.EchoCancellation);
		if(enableEchoCancellation){
			boolean enableSoftwareEchoCancellation = mSettingsCtrl.getBool(ESetting.ForceSoftwareAEC);	
			if(enableSoftwareEchoCancellation){
				mAudio.setHardwareEchoCancellationByDevice(Build.MODEL, false);
				Log.i(SoundManager.TAG, "SW Echo Cancelation enabled for: "+mAudioDevice +" role = "+mAudioDevice.getRole());
			}			
			// The headset setting takes precedence over the speaker setting; with neither flag
			// set, the general AECMode is used.
			int mode = mSettingsCtrl.getInt(ESetting.AECMode);
			if (mHeadsetOn) {
				mode = mSettingsCtrl.getInt(ESetting.AECModeHeadset);
			} else if (mSpeakerOn) {
				mode = mSettingsCtrl.getInt(ESetting.AECModeSpeaker);
			}
			mAudio.setEchoCancellationMode(mAudioDevice.getRole(), mode);
		} else {
			mAudio.setEchoCancellationMode(mAudioDevice.getRole(), 0);
		}
	}
	
	public void setNoiseSuppressionMode(){
		// With noise reduction off, NS mode 0 is sent.
		if (mSettingsCtrl.getBool(ESetting.NoiseReduction)) {
			boolean enableSoftwareNoiseSuppression = mSettingsCtrl.getBool(ESetting.ForceSoftwareNS);
			// The hardware path, mode 5, is used only when software NS is not forced and the
			// platform NoiseSuppressor reports that it is available.
			if (!enableSoftwareNoiseSuppression && isNoiseSuppressorAvailable()) {
				mAudio.setNoiseSuppressionMode(mAudioDevice.getRole(), 5);
				Log.i(SoundManager.TAG, "HW Noise suppression: is enabled ");
			} else {
				// Software path: the mode comes from the per-output setting and is passed through
				// toNSMode.
				int mode = 0;
				if (mHeadsetOn) {
					mode = toNSMode(mSettingsCtrl.getInt(ESetting.NSModeHeadset), ESetting.NSModeHeadset);
				} else if (mSpeakerOn) {
					mode = toNSMode(mSettingsCtrl.getInt(ESetting.NSModeSpeaker), ESetting.NSModeSpeaker);
				} else {//taking headset mode as default
					mode = toNSMode(mSettingsCtrl.getInt(ESetting.NSModeHeadset), ESetting.NSModeHeadset);
				}

				mAudio.setNoiseSuppressionMode(mAudioDevice.getRole(), mode);
				Log.i(SoundManager.TAG, "SW Noise suppression enabled for : " + mAudioDevice
						+ " role = " + mAudioDevice.getRole() + " Mode is " + mode);
			}
		} else {
			mAudio.setNoiseSuppressionMode(mAudioDevice.getRole(), 0);
		}
	}

	/**
	 * Sends 1 or 0 for the current device role, depending on the Vad setting.
	 */
	private void setVad() {
		boolean vdEnabled = mSettingsCtrl.getBool(ESetting.Vad);

		if (vdEnabled) {
			mAudio.setVadMode(mAudioDevice.getRole(), 1);
		} else {
			mAudio.setVadMode(mAudioDevice.getRole(), 0);
		}
	}

	/**
	 * Values 1 to 4 pass through unchanged; anything else, such as 7 or -1, becomes 0.
	 */
	private int toNSMode(int nsMode, ESetting tag) {
		switch (nsMode) {
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			default:
				return 0;
		}
	}

	/**
	 * Reapplies all processing to the current device; it does nothing but log if no device has
	 * been chosen yet.
	 */
	public void setAudioDeviceParameters(){
		setAudioCaptureDevice(mAudioDevice);
	}

	public boolean isWiredHeadsetOn(){
		return mAudioManager.isWiredHeadsetOn();
	}
	
	public void setDevice(){
	}
	
	/**
	 * The stream type comes from the SDK's media settings.
	 */
	public int getPlaybackStream(){
		return MediaManager.get(PhoneHolder.get()).getSettings().getNano().streamType;
	}
	
	/*
	 *  Hands the audio codec list to the callback, right away if loaded, otherwise once it arrives.
	 *  @param  callback AudioCodecCallback callback instance.
	 */
	public void getCodecs(AudioCodecCallback callback) {
		// Fires at once when codecs are loaded, otherwise waits for the next codec event. Nothing
		// is deduplicated: a callback added twice is called twice.
		if (codecs != null) {
			callback.onCodecsLoaded(codecs);
		}
		else {
			onCodecsReady.add(callback);
		}
	}
	
	public boolean isSpeakerphoneOn(){
		return mAudioManager.isSpeakerphoneOn();
	}
	
	/**
	 * Before start() or after stop() nothing changes, not even the cached flag.
	 */
	public void setMicrophoneMute(boolean mute){
		SdkLog.logArgs(mute);
		if(mAudio != null) {
			mAudio.setMicMute(mute);
			mMicMuted = mute;
		}
	}
	
	public boolean isMicrophoneMuted(){
		SdkLog.logArgs();
		return mMicMuted;
	}
	
	/*
	 * HW AUDIO effect
	 */	
	
	/* Logging the supported HW audio enhancements*/
	public void showHWAudioEffectsSupportedbyDevice() {
		// The first call to each check runs its one-time probe.
		Log.i(SoundManager.TAG, "HW AEC: "+(isAcousticEchoCancelerAvailable()?"supported":"unsupported"));
		Log.i(SoundManager.TAG, "HW NS: "+(isNoiseSuppressorAvailable()?"supported":"unsupported"));
		Log.i(SoundManager.TAG, "HW AGC: "+(isAutomaticGainControlAvailable()?"supported":"unsupported"));
		Log.i(SoundManager.TAG, "HW LowLatency: "+(isLowLatencyFeatureAvailable()?"supported":"unsupported"));
	}

	/*
	 *  Indicates whether the noise suppressor is available on the device
	 *  @return true in case of available.
	 */
	public static boolean isNoiseSuppressorAvailable(){
		// Set to 0 before probing, so any reflection failure leaves the feature marked unsupported
		// and it is never probed again. The class is looked up by name at runtime.
		if(mIsNoiseSuppressorAvailable == -1){
			mIsNoiseSuppressorAvailable = 0; // default: feature not supported
			try {
				Class<?> audioEffectClass = Class.forName("android.media.audiofx.NoiseSuppressor");
				Method isAudioEffectAvailable = audioEffectClass.getMethod("isAvailable");
				Boolean result = (Boolean)isAudioEffectAvailable.invoke(null);
				mIsNoiseSuppressorAvailable = result ? 1 : 0;
			}
			catch (Exception e) {
			}
		}
		return mIsNoiseSuppressorAvailable == 1;
	}

	/*
	 *  Indicates whether the automatic gain control effect is available on the device
	 *  @return true in case of available.
	 */
	public static boolean isAutomaticGainControlAvailable(){
		// Same cached reflection probe as the noise suppressor, for AutomaticGainControl.
		if(mIsAutomaticGainControlAvailable == -1){
			mIsAutomaticGainControlAvailable = 0; // default: feature not supported
			try {
				Class<?> audioEffectClass = Class.forName("android.media.audiofx.AutomaticGainControl");
				Method isAudioEffectAvailable = audioEffectClass.getMethod("isAvailable");
				Boolean result = (Boolean)isAudioEffectAvailable.invoke(null);
				mIsAutomaticGainControlAvailable = result ? 1 : 0;
			}
			catch (Exception e) {
			}
		}
		return mIsAutomaticGainControlAvailable == 1;
	}

	/*
	 *  Indicates whether the acoustic echo cancellation effect is available on the device
	 *  @return true in case of available.
	 */
	public static boolean isAcousticEchoCancelerAvailable(){
		// Same cached reflection probe, for AcousticEchoCanceler.
		if(mIsAcousticEchoCancelerAvailable == -1){
			mIsAcousticEchoCancelerAvailable = 0; // default: feature not supported
			try {
				Class<?> audioEffectCLass = Class.forName("android.media.audiofx.AcousticEchoCanceler");
				Method isAudioEffectAvailable = audioEffectCLass.getMethod("isAvailable");
				Boolean result = (Boolean)isAudioEffectAvailable.invoke(null);
				mIsAcousticEchoCancelerAvailable = result ? 1 : 0;
			}
			catch (Exception e) {
			}
		}
		return mIsAcousticEchoCancelerAvailable == 1 ? true : false;
	}

	/*
	 * Indicates whether the device supports low latency audio
	 * Retrieving the feature is done via the FEATURE_AUDIO_LOW_LATENCY flag.
	 */
	public static boolean isLowLatencyFeatureAvailable()
	{
		if(mIsLowLatencyFeatureAvailable == -1){
			mIsLowLatencyFeatureAvailable = 0; // default: feature not supported
			
			// Needs a non-null context from Utils; the result is cached like the others.
			PackageManager pm = Utils.getContext().getPackageManager();
			// Check to make sure the low latency audio feature is supported
			if (pm.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY)) {
				mIsLowLatencyFeatureAvailable = 1;
			}
		}
		return mIsLowLatencyFeatureAvailable == 1 ? true : false;
	}
	
	
	/**
	 * Restoring applies the value captured by saveSpkPhState; if that was never called, the
	 * field's default false is applied.
	 */
	public void changeSpkPhState(boolean canRestoreSpkPhState, boolean userCustomState){
		if(canRestoreSpkPhState){
			mAudioManager.setSpeakerphoneOn(mSpeakerphoneBackgroundState);
		}
		else{
			mAudioManager.setSpeakerphoneOn(userCustomState);
		}
	}
	
	public void saveSpkPhState(){
		mSpeakerphoneBackgroundState = mAudioManager.isSpeakerphoneOn();
	}

	/**
	 * Reads the stream from the SoundManager registered with SipStackManager, not necessarily this
	 * one, and falls back to 0 when none is registered.
	 */
	public int getInCallStream(){
		SoundManager soundManager = SipStackManager.getInstance().getSoundManager();
		int ics = 0; 
		if(soundManager != null){
			ics= soundManager.getPlaybackStream();
		}
		Log.i(SoundManager.TAG, "ICS3: "+ics);
		return ics;
	}
	
	public void increaseVolume(){
		// The flags show the system volume panel and allow ringer mode changes.
		mAudioManager.adjustStreamVolume(getInCallStream(),  AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
	}
	
	public void decreaseVolume(){
		mAudioManager.adjustStreamVolume(getInCallStream(), AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
	}
	
	public void setStreamMute(boolean mute){
		// From API 23 muting goes through adjustStreamVolume; older versions use setStreamMute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAudioManager.adjustStreamVolume(getInCallStream(), mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        } else {
            mAudioManager.setStreamMute(getInCallStream(), mute);
        }
	}
	
	public void setAudioOutput(EPhoneAudioOutput eOutput){
		Log.i(TAG, "setAudioOutput - "+mAudioManager.getMode()+" "+eOutput.name());
		// Wired headset and default both target role 1, so the first role-1 device in the list is
		// chosen, which may be the earpiece or the headset depending on list order. Nothing
		// changes if the list is null or has no device with that role.
		int targetRole = 1; // handset
		switch(eOutput){
			case eBluetooth:
				targetRole = 4;
				break;
			case eSpeakerPhone:
				targetRole = 2;
				break;				
			case eWiredHeadset:
			case eDefault:
				break;
		}
        if(mAudioDevices != null) {
            for (AudioDeviceInfo device : mAudioDevices) {
                if (device.getRole() == targetRole) {
                    // The field is set first because setAudioCaptureDevice's processing steps read
                    // the role from mAudioDevice.
                    mAudioDevice = device; //change to targetDevice
                    mAudio.setCaptureDevice(mAudioDevice);
                    setAudioCaptureDevice(device);
                    break;
                }
            }
        }
	}
	
	private boolean mAudioStateSaved = false;
	
	@SuppressLint("InlinedApi")
	public void requestAudioFocus(){
		Log.v(SoundManager.TAG, "requestAudioFocus - "+getInCallStream());
		// API 19 and later request exclusive transient focus, older versions plain transient
		// focus. A refusal is only logged; the receiver is still registered and the stream change
		// is still published.
		if (Utils.isCompatible(19)){
			if (mAudioManager.requestAudioFocus(this,
					getInCallStream(), android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE) == 
					android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
				Log.w(SoundManager.TAG, "Was not granted mAudio focus");
			}
		} else {
			if (mAudioManager.requestAudioFocus(this,
					getInCallStream(), android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == 
					android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
				Log.w(SoundManager.TAG, "Was not granted mAudio focus");
			}
		}
		mAudioManager.registerMediaButtonEventReceiver(mMediaButtonReceiver);
		mController.getPhoneCtrl().getEvents().onAudioStreamChanged(getInCallStream());
	}

	/**
	 * Reverses requestAudioFocus, then returns both AudioManager and the SDK to their normal
	 * state; mAudio must be non-null.
	 */
	public void releaseAudioFocus(){
		Log.v(SoundManager.TAG, "Releasing Audio Focus");
		//ensure AudioManager mode is set to normal
		mAudioManager.abandonAudioFocus(this);
		mAudioManager.unregisterMediaButtonEventReceiver(mMediaButtonReceiver);
		mController.getPhoneCtrl().getEvents().onAudioStreamChanged(AudioManager.USE_DEFAULT_STREAM_TYPE);
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		mAudio.setAudioState(AudioState.NORMAL);
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		Log.w(SoundManager.TAG, "onAudioFocusChange "+focusChange);
		int callCount = mController.getPhoneCtrl().getEvents().getCallCount();
		if(callCount < 1){
			releaseAudioFocus();
		}else{
			if(focusChange == AudioManager.AUDIOFOCUS_LOSS){
				requestAudioFocus();
			}
		}
	}
	
	public void setIsVideoCall(boolean isVideo){
		mIsVideoCall = isVideo;
	}
	
	public static interface AudioCodecCallback {
		void onCodecsLoaded(List<AudioCodecInfo> codecs);
	}
	
	/**
	 * Converts a linear gain value to the "desired level" the sdk expects,
	 * in dBFS from -31 to 0.
	 */
	public int linear2dB(float linear){
		// Thresholds: 0.25 gives -31, 0.4 gives -15, 1.0 gives -3, and 1.5 or more gives 0.
		if(linear <=0.25) return -31;
		if(linear <=0.5) return -15;
		if(linear >0.5 && linear <1.5) return -3;
		return 0;
	}
	
	/**
	 * Example: 1.0 gives 3, 1.8 gives 20, and 2.0 or more gives 50.
	 */
	public int linear2Compression(float linear){
		if(linear <1.5) return 3;
		if(linear < 2.0) return 20;
		return 50;
	}
	
	@Override
	public void onSettingsChanged(Set<ESetting> keys) {
		if (keys.contains(ESetting.MicrophoneGain) || keys.contains(ESetting.SpeakerGain)){
			setGainMode();
		}
		if (keys.contains(ESetting.Qos) || keys.contains(ESetting.QosRtpDscpValue)){
			setQosMediaAudioValue();
		}
		if (mAudio != null && (echoSettingsChanged(keys) || nrSettingsChanged(keys))) {
			setAudioDeviceParameters();
		}
	}

	private boolean echoSettingsChanged(Set<ESetting> keys) {
		return	keys.contains(ESetting.AECMode)
				|| keys.contains(ESetting.AECModeHeadset)
				|| keys.contains(ESetting.AECModeSpeaker)
				|| keys.contains(ESetting.EchoCancellation);
	}

	private boolean nrSettingsChanged(Set<ESetting> keys) {
		return	keys.contains(ESetting.NoiseReduction);
	}

	/**
	 * Sends DSCP 0 when QoS is off, otherwise the configured value.
	 */
	private void setQosMediaAudioValue(){
		if(mAudio != null){
			int dcsp =0;
			if(mSettingsCtrl.getBool(ESetting.Qos)){
				dcsp = mSettingsCtrl.getInt(ESetting.QosRtpDscpValue);
			}
			mAudio.SetAudioDscp(dcsp);
		}
	}
	
	/**
	 * With AGC, a progress value p gives target 3p-30 and compression 5p; for example p=5 gives
	 * -15 and 25. Otherwise the linear microphone gain is mapped. The gain object built in start()
	 * is needed, and it is sent only when mAudio exists.
	 */
	public void setGainMode(){
		boolean isAGCMode = mSettingsCtrl.getBool(ESetting.AudioGainSet);
        int sndGainProgress;
		if(isAGCMode){
			if(mHeadsetOn){
				sndGainProgress = mSettingsCtrl.getInt(ESetting.AudioGainHeadphone);
			} else {
				sndGainProgress = mSettingsCtrl.getInt(ESetting.AudioGainMain);
			}
			int desiredLevel = 3 * sndGainProgress - 30;
			int compressionGain = 5 * sndGainProgress;
			mGainSettings.setTxConfig(new Audio.GainSettings.GainConfig().setMode(3).setTargetLeveldB(desiredLevel).setCompressionGaindB(compressionGain));
		} else { //not AGC
			float gain = mSettingsCtrl.getFloat(ESetting.MicrophoneGain);
			int desiredLevel = linear2dB(gain);
			mGainSettings.setTxConfig(new Audio.GainSettings.GainConfig().setMode(3)
					.setTargetLeveldB(desiredLevel).setCompressionGaindB(linear2Compression(gain)));
		}

		float gain = mSettingsCtrl.getFloat(ESetting.SpeakerGain);
		int desiredLevel = linear2dB(gain);
		// Speaker gain above 1.0 uses mode 3, otherwise mode 0, with the same mappings; for
		// example 1.2 gives -3 with compression 3.
		if(gain > 1.0){
			mGainSettings.setRxConfig(new Audio.GainSettings.GainConfig().setMode(3).setTargetLeveldB(desiredLevel).setCompressionGaindB(linear2Compression(gain)));
		} else{
			mGainSettings.setRxConfig(new Audio.GainSettings.GainConfig().setMode(0).setTargetLeveldB(desiredLevel).setCompressionGaindB(linear2Compression(gain)));
		}

		if(mAudio != null) {
			mAudio.setGainSettings(mGainSettings);
		}
	}
	
	/**
	 * Uses the same formula as AGC: level 4 gives target -18 and compression 20. It also sets
	 * receive mode 0 and disables speaker gain until setGainMode runs again.
	 */
	public void setMicGainLevel(int level){
		IPhoneCtrlEvents cp= mController.getPhoneCtrl().getEvents();
		int desiredLevel = 3 * level - 30;
		mGainSettings.setTxConfig(new Audio.GainSettings.GainConfig().setMode(3).setTargetLeveldB(desiredLevel).setCompressionGaindB(5 * level));
		mGainSettings.setRxConfig(new Audio.GainSettings.GainConfig().setMode(0));
		mGainSettings.setSpkConfig(new Audio.GainSettings.SpeakerGainConfig().setEnabled(false));
		if(mAudio != null){
			mAudio.setGainSettings(mGainSettings);
		}
		
	}
	
	/**
	 * Returns the stored progress setting for the current output: Bluetooth has its own setting,
	 * wired headset and speaker share the headphone setting, and all others use the main one.
	 */
	public int getMicGainLevel(){
		IPhoneCtrlEvents cp= mController.getPhoneCtrl().getEvents();
		int sndGainProgress = 0;
		switch(cp.getPhoneAudioOutput()) {
		case eBluetooth:
			sndGainProgress = mSettingsCtrl.getInt(ESetting.AudioGainBluetooth);
			break;
		case eWiredHeadset:
		case eSpeakerPhone:
			sndGainProgress = mSettingsCtrl.getInt(ESetting.AudioGainHeadphone);
			break;
		case eHandsetEarpiece:
		case eDefault:
			sndGainProgress = mSettingsCtrl.getInt(ESetting.AudioGainMain);
			break;
		default:
			sndGainProgress = mSettingsCtrl.getInt(ESetting.AudioGainMain);
			break;
		
	}
		return sndGainProgress;
	}
	
}
