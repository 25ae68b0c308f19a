/*
 * Full-screen dialog for tuning the microphone gain of three capture devices (MIC, HEADSET,
 * BLUETOOTH), each with its own vertical seek bar ranging from 0 to 10. Only the bar of the active
 * device sends its value live to the call manager as the transmit level. A handler polls the
 * current transmit level every 50 ms and shows it as that bar's secondary progress. onStart loads
 * the saved gains, picks the active device from the headset and Bluetooth state, starts the
 * polling and starts an audio test. onStop stops the test and the polling, and reopens the wizard
 * when the dialog was launched from it. Set saves all three gains, and an incoming VoIP call
 * closes the dialog.
 */
package com.lanvino.voip.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.connectivity.IConnectivityCtrlObserver;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.phone.EPhoneAudioOutput;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManager.AudioCaptureDevice;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.ui.custom.VerticalSeekBar;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.HashMap;

/**
 * 
 * Class showing dialog allowing user to adjust gain of microphone for each connected audio device
 * 
 */
public class AudioGainDialog extends Dialog implements View.OnClickListener, VerticalSeekBar.OnSeekBarChangeListener, IPhoneUIObserver
{
	private final static String LOG_TAG = "AudioGainDialog";
	private Context mContext;
	private IPhoneUIEvents mPhoneUiCtrl;
	private IUIController mUIController;
	private CallManager mCallManager;
	private ISettingsUiCtrlActions mSettingsUiCtrl;
	/**
	 * When true, onStop opens the wizard in its AFTER_SETTING state.
	 */
	private boolean mCalledFromWizard = false;
	/**
	 * Drives the 50 ms polling loop; it is cleared in onStop after its pending callback is
	 * removed.
	 */
	private Handler mSeekBarUpdateHandler;
	
	private VerticalSeekBar
		mVSBMain, 
		mVSBHeadphones,
		mVSBBluetooth;
	
	/**
	 * Maps each capture device to its seek bar; setActiveAudio, the polling loop and the
	 * save/reset methods all look up bars through this map.
	 */
	private HashMap<AudioCaptureDevice, VerticalSeekBar> mAllSeekBars;
	
	private ImageView
		mivMain,
		mivHeadphones,
		mivBluetooth;
	
	/**
	 * The device whose bar controls the live transmit level and shows the level meter.
	 */
	private AudioCaptureDevice mActiveAudio;
	
	/**
	 * Delay between two reads of the transmit level.
	 */
	private static final short UPDATE_INTERVAL = 50; // in milliseconds
	
	public AudioGainDialog(Context context)
	{
		this(context, false);
	}
	
	/**
	 * Registers as a phone UI observer immediately, so headset, Bluetooth and call-state events
	 * can reach the dialog before it is shown; onStop detaches it.
	 */
	public AudioGainDialog(Context context, boolean rCalledFromWizard)
	{
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		Log.d(LOG_TAG, "AudioGainDialog called from wizard " + rCalledFromWizard);
		
		mUIController = BriaVoipService.Instance().getUiController();
		mPhoneUiCtrl = mUIController.getPhoneUICBase().getUICtrlEvents();
		mUIController.getPhoneUICBase().getObservable().attachObserver(this);
		
		// Window features must be requested before setContentView, so these calls come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		this.setContentView(R.layout.audio_gain);
		
		mContext = context;
		mCalledFromWizard = rCalledFromWizard;
		mCallManager = SipStackManager.getInstance().getCallManager();
		mSettingsUiCtrl = BriaVoipService.Instance().getUiController().getSettingsUICBase().getUICtrlEvents();
		
		mSeekBarUpdateHandler = new Handler();
		
		TextView tv = (TextView)findViewById(R.id.audio_gain_title);
		String title = tv.getText().toString();
		// The layout's title text is shown upper-cased at runtime.
		tv.setText(title.toUpperCase());
		
		mVSBMain = (VerticalSeekBar)findViewById(R.id.audio_gain_vsb_device);
		mVSBHeadphones = (VerticalSeekBar)findViewById(R.id.audio_gain_vsb_headphones);
		mVSBBluetooth = (VerticalSeekBar)findViewById(R.id.audio_gain_vsb_bluetooth);
		
		mAllSeekBars = new HashMap<AudioCaptureDevice, VerticalSeekBar>();
		mAllSeekBars.put(AudioCaptureDevice.MIC, mVSBMain);
		mAllSeekBars.put(AudioCaptureDevice.HEADSET, mVSBHeadphones);
		mAllSeekBars.put(AudioCaptureDevice.BLUETOOTH, mVSBBluetooth);
		
		// Every bar gets the same 0–10 range, starts at 0 and reports to this dialog; resetValues
		// later replaces the 0 with the saved values.
		for(VerticalSeekBar vsb : mAllSeekBars.values())
		{
			vsb.setMax(10);
			vsb.setProgress(0);
			vsb.setOnSeekBarChangeListener(this);
		}
		
    	Button btnSet = (Button)findViewById(R.id.audio_gain_btn_set);
    	Button btnResetAll = (Button)findViewById(R.id.audio_gain_btn_resetall);
    	btnSet.setOnClickListener(this);
    	btnResetAll.setOnClickListener(this);
    	
    	// These icons are enabled and disabled together with their bars in checkConnectedDevices.
    	mivMain = (ImageView)findViewById(R.id.audio_gain_image_device);
    	mivHeadphones = (ImageView)findViewById(R.id.audio_gain_image_headphones);
    	mivBluetooth = (ImageView)findViewById(R.id.audio_gain_image_bluetooth);
    	
    	// MIC is the starting device, so setActiveAudio(MIC) would return early; this is why
    	// onStart sets the earpiece output directly in its fallback branch.
    	mActiveAudio = AudioCaptureDevice.MIC;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Loads the saved gains before the active device is chosen.
		resetValues();
		
		// A wired headset takes precedence over Bluetooth, and the built-in mic with the earpiece
		// output is used when neither is present.
		if(mPhoneUiCtrl.isWiredHeadsetOn())
			setActiveAudio(AudioCaptureDevice.HEADSET);
		else if(mPhoneUiCtrl.isBluetoothConnected())
			setActiveAudio(AudioCaptureDevice.BLUETOOTH);
		else
			SipStackManager.getInstance().getSoundManager().setAudioOutput(EPhoneAudioOutput.eHandsetEarpiece);
		
		// Starts the self-reposting meter loop for the bar chosen above.
		startActiveSeekBarProgressUpdateProcess();

		checkConnectedDevices();

		// Started after the active device is settled, so the test uses the chosen device.
		mCallManager.startAudioTest(mActiveAudio);
	}
	
	
	@Override
	protected void onStop()
	{
		mUIController.getPhoneUICBase().getObservable().detachObserver(this);
		mCallManager.stopAudioTest(mActiveAudio);
		// Removing the pending runnable ends the meter loop, which otherwise re-posts itself every
		// 50 ms.
		mSeekBarUpdateHandler.removeCallbacks(mSeekBarUpdateRunnable);
		mSeekBarUpdateHandler = null;
		
		// The wizard is shown before super.onStop finishes closing this dialog.
		if(mCalledFromWizard)
		{
			AudioGainWizardDialog w = new AudioGainWizardDialog(mContext, EAudioGainWizard.AFTER_SETTING);
			w.show();
		}
		super.onStop();
	}
	
	/**
	 * Switches the active device: it moves the highlighted thumb, refreshes both bars, clears the
	 * old meter and routes audio output to match the new device.
	 */
	private void setActiveAudio(AudioCaptureDevice audio)
	{
		// return if user wants to switch to the already active audio
		if(audio == mActiveAudio)
			return;
		
		/* 
		 * The progress is first set to a different value and then restored,
		 * so that the seek bars get refreshed with their new thumbs.
		 */
		int maxProgress = 10;
		// The plain thumb marks inactive bars and the selected thumb marks the active one.
		Drawable drThumb = mContext.getResources().getDrawable(R.drawable.seekbar_thumb);
		Drawable drThumbAlt = mContext.getResources().getDrawable(R.drawable.seekbar_thumb_selected);
		
		VerticalSeekBar oldSeekBar = mAllSeekBars.get(mActiveAudio);
		oldSeekBar.setThumb(drThumb);
		int oldProgress = oldSeekBar.getProgress();
		
		mActiveAudio = audio;
		
		VerticalSeekBar newSeekBar = mAllSeekBars.get(audio);
		newSeekBar.setThumb(drThumbAlt);
		int newProgress = newSeekBar.getProgress();
		
		// set the progress to some other value (see above)
		oldSeekBar.setProgress(oldProgress == 0 ? maxProgress : 0);
		// Example: a bar at 4 is set to 0 and then back to 4, while a bar at 0 is set to 10 and
		// then back to 0, so every bar really changes value twice and redraws with its new thumb.
		newSeekBar.setProgress(newProgress == 0 ? maxProgress : 0);

		// restore the original progress
		oldSeekBar.setProgress(oldProgress);
		// The old bar's secondary progress is cleared next because the meter loop now writes only
		// to the new bar.
		newSeekBar.setProgress(newProgress);
		
		// disable the "progress" aka "secondary progress"
		oldSeekBar.setSecondaryProgress(0);
		
		// Audio output follows the selected capture device.
		switch(audio)
		{
			case HEADSET:
			{
				SipStackManager.getInstance().getSoundManager().setAudioOutput(EPhoneAudioOutput.eWiredHeadset);
				break;
			}
			case BLUETOOTH:
			{
				SipStackManager.getInstance().getSoundManager().setAudioOutput(EPhoneAudioOutput.eBluetooth);
				break;
			}
			case MIC:
			// MIC and any other value both route to the handset earpiece.
			default:
			{
				SipStackManager.getInstance().getSoundManager().setAudioOutput(EPhoneAudioOutput.eHandsetEarpiece);
			}
		}
	}
	
	/**
	 * Looks up the active bar on every tick, so after a device switch the meter moves to the new
	 * bar at the next tick; it then schedules itself again through mSeekBarUpdateRunnable.
	 */
	private void startActiveSeekBarProgressUpdateProcess()
	{
		VerticalSeekBar vsb = mAllSeekBars.get(mActiveAudio);
		vsb.setSecondaryProgress(mCallManager.getCurrentTxLevel());
		mSeekBarUpdateHandler.postDelayed(mSeekBarUpdateRunnable, UPDATE_INTERVAL);
	}
	
	/**
	 * Closes the polling loop by calling back into startActiveSeekBarProgressUpdateProcess each
	 * time it runs.
	 */
	private final Runnable mSeekBarUpdateRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			startActiveSeekBarProgressUpdateProcess();
		}
	};
	
	/**
	 * Stores all three bar positions, not just the active one, and marks the gain as set so other
	 * code can tell the values were saved at least once.
	 */
	private void saveValues()
	{
		mSettingsUiCtrl.set(ESetting.AudioGainMain, mAllSeekBars.get(AudioCaptureDevice.MIC).getProgress());
		mSettingsUiCtrl.set(ESetting.AudioGainHeadphone, mAllSeekBars.get(AudioCaptureDevice.HEADSET).getProgress());
		mSettingsUiCtrl.set(ESetting.AudioGainBluetooth, mAllSeekBars.get(AudioCaptureDevice.BLUETOOTH).getProgress());
		mSettingsUiCtrl.set(ESetting.AudioGainSet,Boolean.TRUE);
	}
	
	/**
	 * Restores the bars to the stored settings, which discards any moves that were not saved with
	 * Set.
	 */
	private void resetValues()
	{
		int main = mSettingsUiCtrl.getInt(ESetting.AudioGainMain);
		int headphones = mSettingsUiCtrl.getInt(ESetting.AudioGainHeadphone);
		int bluetooth = mSettingsUiCtrl.getInt(ESetting.AudioGainBluetooth);
		
		mAllSeekBars.get(AudioCaptureDevice.MIC).setProgress(main);
		mAllSeekBars.get(AudioCaptureDevice.HEADSET).setProgress(headphones);
		mAllSeekBars.get(AudioCaptureDevice.BLUETOOTH).setProgress(bluetooth);
	}
	
	@Override
	public void onClick(View v)
	{
		// The three device icons select the active device, Reset all reloads the saved values and
		// Set saves the current ones.
		switch(v.getId())
		{
			case R.id.audio_gain_image_device:
			{
				setActiveAudio(AudioCaptureDevice.MIC);
				break;
			}
			case R.id.audio_gain_image_headphones:
			{
				setActiveAudio(AudioCaptureDevice.HEADSET);
				break;
			}
			case R.id.audio_gain_image_bluetooth:
			{
				setActiveAudio(AudioCaptureDevice.BLUETOOTH);
				break;
			}
			case R.id.audio_gain_btn_resetall:
			{
				resetValues();
				break;
			}
			case R.id.audio_gain_btn_set:
			{
				saveValues();
				break;
			}
		}
	}

	@Override
	public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) 
	{
		// Only a bar that belongs to the active device changes the live transmit level; moving any
		// other bar just changes its stored position until Set is pressed.
		if((seekBar == mVSBMain && mActiveAudio == AudioCaptureDevice.MIC) || (seekBar == mVSBHeadphones && mActiveAudio == AudioCaptureDevice.HEADSET) || (seekBar == mVSBBluetooth && mActiveAudio == AudioCaptureDevice.BLUETOOTH))
		{
			mCallManager.setTxLevel(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(VerticalSeekBar seekBar) 
	{}

	@Override
	public void onStopTrackingTouch(VerticalSeekBar seekBar) 
	{}

	@Override
	public void onMissedCall() 
	{}

	@Override
	public void onPktLossInfo(int pktLossPct) 
	{}

	@Override
	public void onSetAddCallPhoneNumber(String aPhone) 
	{}

	@Override
	public void onSetPhoneNumber(String aAddr) 
	{}

	@Override
	public void onPhoneStatusChanged(IPhoneUIEvents.EPhoneUIState aUIState, Object[] aArgs) 
	{
		// An incoming VoIP call closes the dialog the same way the back key does, which leads to
		// onStop stopping the audio test.
		if(aUIState == IPhoneUIEvents.EPhoneUIState.eIncomingVoipCall)
		{
			this.onBackPressed();
		}
	}

	@Override
	public void onPhoneUIShutdown() 
	{}

	@Override
	public void onUIEventCallback(int eventID, Object[] aArgs) 
	{
	}

	@Override
	public void onCallQualityChanged(int aPercent) 
	{}

	@Override
	public void onWiredHeadsetStateChanged(boolean rHeadsetOn) 
	{
		Log.d(LOG_TAG, "onWiredHeadsetStateChanged: " + rHeadsetOn);
		// Refreshes which bars are enabled before switching to the headset, or back to the
		// built-in mic when the headset is removed.
		checkConnectedDevices();
		if(rHeadsetOn)
			setActiveAudio(AudioCaptureDevice.HEADSET);
		else
			setActiveAudio(AudioCaptureDevice.MIC);
	}

	public void onMicrophoneMuteStateChanged() 
	{}
	
	@Override
	public void onNewCommLog(ICommLog commlog) {}

	@Override
	public void onGoodQualityProven() {}

	@Override
	public void onNoAudioFix(CallData data,
			INetworkCtrlObserver.EConnType newConnType) {}

	@Override
	public void onPoorNetworkQuality(boolean reconnect) {}

	@Override
	public void onDataConnectionStatusChanged(INetworkCtrlObserver.EConnType aConnType) {}

	@Override
	public void OnCallDataUpdated(CallData aCallData) {}

	@Override
	public void onServiceStatusChanged(IConnectivityCtrlObserver.EServiceState aState) {}

	@Override
	public void onNativeCallTerminated() {}

	@Override
	public void onForceCallUi()
	{}
	
	/**
	 * Updates the enabled devices and switches to Bluetooth when it becomes available.
	 */
	@Override
	public void onBlueToothStateChanged(boolean bAvailable) 
	{
		Log.d(LOG_TAG, "onBluetoothStateChanged: " + bAvailable);
		// When Bluetooth goes away, the active device is left unchanged.
		checkConnectedDevices();
		if(bAvailable)
			setActiveAudio(AudioCaptureDevice.BLUETOOTH);
	}
	
	/**
	 * Enables the headset and Bluetooth bars and icons only while those devices are present; the
	 * built-in mic bar is never touched here and stays enabled.
	 */
	private void checkConnectedDevices()
	{
		boolean bPlugged = mPhoneUiCtrl.isHeadsetPlugged();
		mVSBHeadphones.setEnabled(bPlugged);
		mivHeadphones.setEnabled(bPlugged);
		
		bPlugged = mPhoneUiCtrl.isBluetoothConnected();
		mVSBBluetooth.setEnabled(bPlugged);
		mivBluetooth.setEnabled(bPlugged);
	}
}
