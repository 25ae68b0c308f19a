/*
 * Singleton that starts the native SIP phone through PhoneHolder, sends its error, licensing and
 * log callbacks to the app log, builds the sub-managers and later shuts them all down. The order
 * of calls matters. init() creates the phone and the managers, so it must come before start(),
 * stop() or reInitialize(), because those dereference the manager fields. setControllers() must
 * come before initMediaStack() and the settings getters, because initMediaStack() reads
 * mSettingsCtrl. The phone held by PhoneHolder, the manager fields and the OpenSL blacklist flag
 * are shared by these methods.
 */
package com.lanvino.common.sdkwrapper;

import android.os.Build;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.rendator.sdk.MediaManager;
import com.rendator.sdk.SipPhone;
import com.rendator.sdk.android.SipAudioAndroid;
import com.rendator.sdk.android.WebRtcAudioUtils;
import com.rendator.sdk.handler.SipPhoneHandler;
import com.rendator.sdk.pb.Media;
import com.rendator.sdk.pb.Phone;

public class SipStackManager {
	private static final String LOG_TAG = SipStackManager.class.getSimpleName();
	/**
	 * Created when the class loads, so getInstance() never returns null.
	 */
	private static SipStackManager instance = new SipStackManager();
	private IAccountsCtrlActions mAccountsCtrl;
	private ISettingsCtrlActions mSettingsCtrl;
	private IController mController;
	private SoundManager soundManager ;
	private CallManager callManager ;
	private RegistrationManager registrationManager;
	private VideoManager videoManager ;
	private MwiManager mwiManager ;
	
	/**
	 * Only initMediaStack() writes this flag. reInitialize() reads it, so calling reInitialize()
	 * first leaves it false and applies the audio preference on any device.
	 */
	private boolean deviceIsSdkBlacklistedForOpenSL = false;

	public static SipStackManager getInstance(){
		return instance;
	}
	
	/*
	 * Inits the Phone instance, logging level and the sub managers
	 */
	public void init() throws StackInitException{
		Log.d(LOG_TAG, "Initializing the Sip Stack");
		PhoneHolder.init(Utils.getContext(), new SipPhoneHandler() {
			@Override
			public void onErrorEvent(SipPhone sipPhone,
					Phone.PhoneEvents.PhoneErrorEvent phoneEvent) {
				Log.w(LOG_TAG, phoneEvent.getSourceModule() + ": " + phoneEvent.getErrorText());
			}

			@Override
			public void onLogEvent(SipPhone sipPhone, Phone.PhoneEvents.PhoneLogEvent phoneEvent){
				// Drops messages above level 4 from the four RESIP subsystems and forwards
				// everything else. For example, a level 5 message from "RESIP:DNS " is trimmed,
				// matched and dropped, while a level 4 message from the same subsystem is logged.
				// A null subsystem is always logged.
				if(phoneEvent.getSubsystem() != null && phoneEvent.getLevel() > 4){
					String subsys = phoneEvent.getSubsystem().trim();
					if("RESIP:DUM".equals(subsys) || "RESIP:DNS".equals(subsys) || "RESIP:TRANSACTION".equals(subsys) || "RESIP".equals(subsys))
						return;
				}
				Log.logNative(phoneEvent.getLevel(), phoneEvent.getLogMessage());
			}

			@Override
			public void onLicensingErrorEvent(SipPhone sipPhone,
					com.rendator.sdk.pb.Phone.PhoneEvents.PhoneLicensingErrorEvent phoneEvent) {
				Log.w(LOG_TAG, phoneEvent.getErrorText());
			}
			
		});

		Utils.loadCPLibraries();
		PhoneHolder.get().setLoggingEnabled(true);
		
		Log.d(LOG_TAG, "Enabling Background Support");
		PhoneHolder.get().enableBackgroundingSupport(PhoneHolder.get().handle());
		
		Log.d(LOG_TAG, "Enabling the Network Manager");
		PhoneHolder.get().enableNetworkChangeManager(PhoneHolder.get().handle());
		
		//**** INIT THE MANAGERS ****//
		Log.d(LOG_TAG, "Initializing the Managers");
		// The null checks let a repeated init() keep the existing managers. registrationManager is
		// created before the call and MWI managers because both constructors take it.
		if(soundManager == null)
			soundManager = new SoundManager();
		if(registrationManager == null)
			registrationManager = new RegistrationManager();
		if(callManager == null)
			callManager = new CallManager(registrationManager);
		if(videoManager == null)
			videoManager = new VideoManager();
		if(mwiManager == null)
			mwiManager = new MwiManager(registrationManager);
	}
	
	public void setControllers(IController controller){
		mController = controller;
		// These event interfaces are cached here. initMediaStack() reads its settings from them.
		mSettingsCtrl = mController.getSettingsCtrl().getEvents();
		mAccountsCtrl = mController.getAccountsCtrl().getEvents();
	}
	
	public void start(){
		//**** START THE MANAGERS ****//
		Log.d(LOG_TAG, "Starting the Managers");
		// The registration manager starts first and stops last in stop(), so the managers built on
		// it are up only while it runs.
		registrationManager.start();
		mwiManager.start();
		videoManager.start();
		callManager.start();
		soundManager.start();
	}
	
	public void initMediaStack() throws StackInitException{
		Log.d(LOG_TAG, "Initializing the Media Stack");

		// The media stack is initialized only when it has no settings yet, so a second call keeps
		// the existing stream type. Stream changes go through reInitialize() instead.
		if(MediaManager.get(PhoneHolder.get()).getSettings()==null){
			Media.MediaStackSettings mediaSettings = new Media.MediaStackSettings();
			mediaSettings.setStreamType(mSettingsCtrl.getInt(ESetting.PlaybackStream));
			
			MediaManager.get(PhoneHolder.get()).initializeMediaStack(mediaSettings);
		}
		
		deviceIsSdkBlacklistedForOpenSL = WebRtcAudioUtils.deviceIsBlacklistedForOpenSLESUsage();
		Boolean forceAudioTrackApi = mSettingsCtrl.getBool(ESetting.ForceAudioTrackApi);
		// On a device that is not blacklisted, low-latency playout is the inverse of the
		// preference. With ForceAudioTrackApi false, low latency is set true and "OpenSL ES" is
		// logged. On a blacklisted device, the local flag is forced true only so the log line
		// reports "Audio Track".
		if(!deviceIsSdkBlacklistedForOpenSL){
			//If the device is OpenSL blacklisted then it automatically uses audiotrack. Otherwise use the preference.
			SipAudioAndroid.get(PhoneHolder.get()).setLowLatencyAudioPlayoutByDevice(Build.MODEL, !forceAudioTrackApi.booleanValue());
		}
		else forceAudioTrackApi = true; //override the preference value.
		
		SipAudioAndroid.get(PhoneHolder.get()).setG729AnnexBMode(false);

		Log.d(LOG_TAG, "SipStackManager audio api is "+(forceAudioTrackApi? "Audio Track" : "OpenSL ES"));
		Log.d(LOG_TAG, "SipStackManager initialized");
	}

	public ISettingsCtrlActions getSettingsCtrl() {
		return mSettingsCtrl;
	}
	
	public IAccountsCtrlActions getAccountsCtrl() {
		return mAccountsCtrl;
	}
	
	public IController getController(){
		return mController;
	}
	
	
	/*
	 * Stops all the managers and the Phone instance
	 */
	public void stop(){
		Log.d(LOG_TAG, "Stopping the managers");
		mwiManager.stop();
		videoManager.stop();
		callManager.stop();
		soundManager.stop();
		registrationManager.stop();
		
		try
		{
			// Waits 500 ms between stopping the managers and disabling the phone features. If
			// interrupted, it logs the exception and the shutdown carries on.
			Thread.sleep(500);
		}
		catch (java.lang.InterruptedException e)
		{
			Log.d(LOG_TAG, e.toString());
		}
		
		Log.d(LOG_TAG, "Disabling Background Support");
		PhoneHolder.get().disableBackgroundingSupport(PhoneHolder.get().handle());
		
		Log.d(LOG_TAG, "Disabling the Network Manager");
		PhoneHolder.get().disableNetworkChangeManager(PhoneHolder.get().handle());
		
		PhoneHolder.get().setLoggingEnabled(false);
		Log.d(LOG_TAG, "Stopping the Sip Stack");
		// Ends the native phone last, after its backgrounding, network handling and logging are
		// switched off.
		PhoneHolder.get().end();
	}
	
	/*
	 * Restarts the registration manager and re-applies the media stack and audio settings.
	 */
	public void reInitialize() throws StackInitException{
		Log.d(LOG_TAG, "Re-initializing the RegistrationManager");
		// Reads the settings fresh from the controller instead of using the cached mSettingsCtrl.
		ISettingsCtrlActions settings = mController.getSettingsCtrl().getEvents();
		
		registrationManager.stop();
		
		Boolean audioTrackApi = settings.getBool(ESetting.ForceAudioTrackApi);
		int stream = settings.getInt(ESetting.PlaybackStream);
		Media.MediaStackSettings mediaSettings = new Media.MediaStackSettings();
		mediaSettings.setStreamType(stream);
		Log.d(LOG_TAG, "Updating the Media Stack settings");
		// Updates the existing media stack rather than initializing it again, with registration
		// stopped around the change.
		MediaManager.get(PhoneHolder.get()).updateMediaSettings(mediaSettings);
		
		registrationManager.start();		
		
		if(!deviceIsSdkBlacklistedForOpenSL)
			SipAudioAndroid.get(PhoneHolder.get()).setLowLatencyAudioPlayoutByDevice(Build.MODEL, !audioTrackApi.booleanValue());
		SipAudioAndroid.get(PhoneHolder.get()).setG729AnnexBMode(false);
		
		Log.d(LOG_TAG, "SipStackManager audio api is "+(audioTrackApi? "Audio Track" : "OpenSL ES"));
		Log.d(LOG_TAG, "Re-init done");
	}
	public SoundManager getSoundManager() {
		return soundManager;
	}

	public CallManager getCallManager() {
		return callManager;
	}
	public RegistrationManager getRegistrationManager() {
		return registrationManager;
	}
	public VideoManager getVideoManager() {
		return videoManager;
	}
	public MwiManager getMwiManager() {
		return mwiManager;
	}
	/**
	 * Returns the same object as getSoundManager().
	 */
	public SoundManager getSoundMgr() {
		return soundManager;
	}

}
