/*
 * Keeps the call panel's audio buttons in line with the current audio route and owns the output
 * chooser popup. updateButtonState records GONE or VISIBLE for the speaker and output buttons in
 * the activity's button-state map instead of setting view visibility itself. When Bluetooth is the
 * route or is connected, the output button shows an icon for the route; otherwise the speaker
 * button shows, checked from the speakerphone state. showOutputChooser builds a new popup each
 * time, and dismissOutputChooser closes the latest one.
 */
package com.lanvino.voip.ui.v2.call;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.v2.call.AbstractCallActivity.EPanelButtonState;
import com.solmetro.gd.R;

public class AudioOutputHandler {
	
	private final static String TAG = AudioOutputHandler.class.getSimpleName();
	private AudioDeviceChooser mOutputChooser;
	private CallActivity mActivity;
	
	public AudioOutputHandler(CallActivity screen){
		mActivity = screen;
	}
	
    /**
     * Only one of the speaker and output buttons is marked VISIBLE. For example, route
     * eSpeakerPhone without Bluetooth connected marks output GONE and speaker VISIBLE, and checks
     * the speaker button if the speakerphone is on.
     */
    public void updateButtonState() {
    	
        boolean isBluetoothConnected = Controllers.get().phone.isBluetoothConnected();
        Log.d(TAG, "audio output: " + Controllers.get().phone.getPhoneAudioOutput().name()); 
        switch (Controllers.get().phone.getPhoneAudioOutput()) {
            case eBluetooth:
                mActivity.getButtonStates().put(mActivity.getCallScreen().callPanel.speaker, EPanelButtonState.GONE);
                mActivity.getCallScreen().callPanel.output.setImageResource(R.drawable.icon_bluetooth_spinner);
                mActivity.getButtonStates().put(mActivity.getCallScreen().callPanel.output, EPanelButtonState.VISIBLE);
                break;
                
            case eSpeakerPhone:
                if (isBluetoothConnected) {
                    mActivity.getButtonStates().put(mActivity.getCallScreen().callPanel.speaker, EPanelButtonState.GONE);
                    mActivity.getCallScreen().callPanel.output.setImageResource(R.drawable.icon_speaker_spinner);
                    mActivity.getButtonStates().put(mActivity.getCallScreen().callPanel.output, EPanelButtonState.VISIBLE);
                } else {
                    mActivity.getButtonStates().put(mActivity.getCallScreen().callPanel.output, EPanelButtonState.GONE);
                    mActivity.getButtonStates().put(mActivity.getCallScreen().callPanel.speaker, EPanelButtonState.VISIBLE);
                    
                    Log.e("LOG_TAG", "mScreenReference.getPhoneC().isSpeakerphoneOn(): " + Controllers.get().phone.isSpeakerphoneOn());                    

                    boolean bIsEnabledSpeakerphone = Controllers.get().phone.isSpeakerphoneOn();
                    mActivity.getCallScreen().callPanel.speaker.setChecked(bIsEnabledSpeakerphone);
                }
                break;
                
            // Covers the earpiece route and any other value; when Bluetooth is connected, the
            // earpiece icon is used.
            default:
                if (isBluetoothConnected) {
                    mActivity.getButtonStates().put(mActivity.getCallScreen().callPanel.speaker, EPanelButtonState.GONE);
                    mActivity.getCallScreen().callPanel.output.setImageResource(R.drawable.icon_handset_earpiece_spinner);
                    mActivity.getButtonStates().put(mActivity.getCallScreen().callPanel.output, EPanelButtonState.VISIBLE);
                } else {
                    mActivity.getButtonStates().put(mActivity.getCallScreen().callPanel.output, EPanelButtonState.GONE);
                    mActivity.getButtonStates().put(mActivity.getCallScreen().callPanel.speaker, EPanelButtonState.VISIBLE);
                    mActivity.getCallScreen().callPanel.speaker.setChecked(Controllers.get().phone.isSpeakerphoneOn());
                }
                break;
        }		
    }
    
    public void showOutputChooser(View view)
    {
    	LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
        
    	// The call screen layout is passed only as a parent for layout parameters; with false, the
    	// view is not attached to it.
    	ViewGroup popupView = (ViewGroup)inflater.inflate(R.layout.audio_output_device_picker, mActivity.getCallScreenLayout(), false);
        
    	// Each call replaces the stored reference, so dismissOutputChooser can reach only the most
    	// recent popup.
    	mOutputChooser = new AudioDeviceChooser(mActivity, popupView);
		mOutputChooser.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
    
    public void dismissOutputChooser()
    {
    	if(mOutputChooser != null)
    		mOutputChooser.dismiss();
    }
}
