/*
 * Keeps the call panel's audio controls in line with the current audio route. updateButtonState
 * chooses between the speaker toggle and the output picker button, based on the route and whether
 * Bluetooth is connected, and records each visibility in the screen's button-state map.
 * showOutputChooser inflates the picker layout and shows an AudioDeviceChooser centred on the
 * given view; dismissOutputChooser closes the most recently shown one.
 */
package com.lanvino.voip.ui.phone.helpers;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.phone.call.UnifiedCallScreen;
import com.lanvino.voip.ui.phone.core.AbstractCallScreen;
import com.solmetro.gd.R;

public class AudioOutputHandler {
	private static final String LOG_TAG = AudioOutputHandler.class.getSimpleName();
	private UnifiedCallScreen mScreenReference;
	private AudioDeviceChooser mOutputChooser;
	public AudioOutputHandler(UnifiedCallScreen unifiedCallScreen) {
		mScreenReference = unifiedCallScreen;
	}
	
	public void updateButtonState()
	{
		// Bluetooth connection state is read once and used by the earpiece, default and
		// speakerphone cases.
		boolean isBTConnected = mScreenReference.getPhoneC().isBluetoothConnected();

		Log.d(LOG_TAG, "audio output: " + mScreenReference.getPhoneC().getPhoneAudioOutput().name());
		
		// Bluetooth always shows the output picker with the Bluetooth icon. Earpiece and
		// speakerphone show the picker with their own icon only when Bluetooth is connected;
		// otherwise the speaker toggle is shown instead. Example: speakerphone route, no
		// Bluetooth: output GONE, speaker VISIBLE and checked when isSpeakerphoneOn is true.
		switch (mScreenReference.getPhoneC().getPhoneAudioOutput())
		{
		case eBluetooth:
			// Visibility goes into the getButtonStates map keyed by the button instead of onto the
			// view.
			mScreenReference.getButtonStates().put(mScreenReference.getCallScreen().callPanel.speaker, AbstractCallScreen.EPanelButtonState.GONE);
			mScreenReference.getCallScreen().callPanel.output.setImageResource(R.drawable.icon_bluetooth_spinner);
			mScreenReference.getButtonStates().put(mScreenReference.getCallScreen().callPanel.output, AbstractCallScreen.EPanelButtonState.VISIBLE);
			break;
		case eHandsetEarpiece:
		// Any route not named in this switch follows the earpiece path.
		default:
			if(isBTConnected){
				mScreenReference.getButtonStates().put(mScreenReference.getCallScreen().callPanel.speaker, AbstractCallScreen.EPanelButtonState.GONE);
				mScreenReference.getCallScreen().callPanel.output.setImageResource(R.drawable.icon_handset_earpiece_spinner);
				mScreenReference.getButtonStates().put(mScreenReference.getCallScreen().callPanel.output, AbstractCallScreen.EPanelButtonState.VISIBLE);
			}else{
				mScreenReference.getButtonStates().put(mScreenReference.getCallScreen().callPanel.output, AbstractCallScreen.EPanelButtonState.GONE);
				mScreenReference.getButtonStates().put(mScreenReference.getCallScreen().callPanel.speaker, AbstractCallScreen.EPanelButtonState.VISIBLE);
				mScreenReference.getCallScreen().callPanel.speaker.setChecked(mScreenReference.getPhoneC().isSpeakerphoneOn());
			}
			break;
		case eSpeakerPhone:
			if(isBTConnected){
				mScreenReference.getButtonStates().put(mScreenReference.getCallScreen().callPanel.speaker, AbstractCallScreen.EPanelButtonState.GONE);
				mScreenReference.getCallScreen().callPanel.output.setImageResource(R.drawable.icon_speaker_spinner);
				mScreenReference.getButtonStates().put(mScreenReference.getCallScreen().callPanel.output, AbstractCallScreen.EPanelButtonState.VISIBLE);
			}else{
				mScreenReference.getButtonStates().put(mScreenReference.getCallScreen().callPanel.output, AbstractCallScreen.EPanelButtonState.GONE);
				mScreenReference.getButtonStates().put(mScreenReference.getCallScreen().callPanel.speaker, AbstractCallScreen.EPanelButtonState.VISIBLE);
				Log.e(LOG_TAG, "mScreenReference.getPhoneC().isSpeakerphoneOn(): "+mScreenReference.getPhoneC().isSpeakerphoneOn());

				mScreenReference.getCallScreen().callPanel.speaker.setChecked(mScreenReference.getPhoneC().isSpeakerphoneOn());
			}
			break;
		}
	}

    public void showOutputChooser(final View view) {
		LayoutInflater layoutInflater = (LayoutInflater) mScreenReference.getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The call screen layout is passed as parent for layout params, but the view is not
		// attached (false).
		ViewGroup outputChooserLayout = (ViewGroup) layoutInflater.inflate(R.layout.audio_output_device_picker, mScreenReference.getCallScreenLayout(), false);
		// Each call makes a new chooser; the field keeps only the latest, and that is the one
		// dismissOutputChooser closes.
		mOutputChooser = new AudioDeviceChooser(mScreenReference, outputChooserLayout);
		mOutputChooser.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
    
    public void dismissOutputChooser(){
		// Null until showOutputChooser has run once.
		if (mOutputChooser!=null) mOutputChooser.dismiss();
    }
}
