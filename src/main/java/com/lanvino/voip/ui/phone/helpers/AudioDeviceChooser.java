/*
 * Popup listing audio outputs (Bluetooth, speakerphone, earpiece) plus a shortcut to the system
 * Bluetooth settings. The constructor makes a focusable, content-sized popup that dismisses on
 * outside touch over a dimmed background, binds its views through AudioDeviceChooserWrapper and
 * listens on four of them. Each output click sets the route on the phone controller, updates the
 * call panel's output icon and dismisses; every click then recolors the views.
 */
package com.lanvino.voip.ui.phone.helpers;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvino.common.controller.phone.EPhoneAudioOutput;
import com.lanvino.voip.ui.phone.call.UnifiedCallScreen;
import com.solmetro.gd.R;

public class AudioDeviceChooser extends PopupWindow implements View.OnClickListener{
	private UnifiedCallScreen mScreenReference;
	private ViewGroup mContentView;
	private AudioDeviceChooserWrapper mWrapper;
    
	public AudioDeviceChooser(UnifiedCallScreen screenReference, ViewGroup contentView){
		// The last argument makes the popup focusable.
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mScreenReference = screenReference;
		mContentView = contentView;

		// allow touch to outside to dismiss
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(mScreenReference.getMainActivity().getResources().getDrawable(R.drawable.dimmed_bkg));
        
        // The wrapper binds its fields from contentView; the four views receiving listeners below
        // come from it.
        mWrapper = new AudioDeviceChooserWrapper(contentView);
        
        mWrapper.outputBT.setOnClickListener(this);
        mWrapper.btSystemSettings.setOnClickListener(this);
        mWrapper.outputSpeakerPhone.setOnClickListener(this);
        mWrapper.outputEarpiece.setOnClickListener(this);
        	
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.audio_output_picker_bluetooth:
				mScreenReference.getPhoneC().setPhoneAudioOutput(EPhoneAudioOutput.eBluetooth);
				mScreenReference.getCallScreen().callPanel.output.setImageResource(R.drawable.icon_bluetooth_spinner);
				dismiss();
				break;
			// The chevron opens the system Bluetooth settings instead of switching output, so the
			// output icon is left as is.
			case R.id.audio_output_picker_bluetooth_chevron:
				Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				mScreenReference.getMainActivity().startActivity(intent);
				dismiss();
				break;
			case  R.id.audio_output_picker_speakerphone:
				mScreenReference.getPhoneC().setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
				mScreenReference.getCallScreen().callPanel.output.setImageResource(R.drawable.icon_speaker_spinner);
				dismiss();
				break;
			case  R.id.audio_output_picker_earpiece:
				mScreenReference.getPhoneC().setPhoneAudioOutput(EPhoneAudioOutput.eHandsetEarpiece);
				mScreenReference.getCallScreen().callPanel.output.setImageResource(R.drawable.icon_handset_earpiece_spinner);
				dismiss();
				break;
		}
		// Runs after dismiss on every click, including ids not matched above, reapplying colours
		// to the content.
		mWrapper.recolor(mContentView);
	}

}
