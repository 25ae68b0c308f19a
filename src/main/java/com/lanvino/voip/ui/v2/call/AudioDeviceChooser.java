/*
 * Popup that lists audio outputs for the call screen. Each output option sets the route through
 * the phone controller, sets the call panel's output icon to match, and dismisses the popup; the
 * Bluetooth chevron opens the system Bluetooth settings instead. After any click the wrapper
 * recolors the content view.
 */
package com.lanvino.voip.ui.v2.call;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.phone.EPhoneAudioOutput;
import com.lanvino.voip.ui.phone.helpers.AudioDeviceChooserWrapper;
import com.solmetro.gd.R;

public class AudioDeviceChooser extends PopupWindow implements View.OnClickListener{

	private CallActivity mActivity;
	private ViewGroup mContentView;
	private AudioDeviceChooserWrapper mWrapper;
	
	public AudioDeviceChooser(CallActivity context, ViewGroup contentView) {
		// The trailing true makes the popup focusable. Together with the background drawable set
		// below, outside touches then dismiss it.
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		mActivity = context;
		mContentView = contentView;
		
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dimmed_bkg));
		
		// The wrapper resolves the option views inside contentView; this class listens to the four
		// it wires here.
		mWrapper = new AudioDeviceChooserWrapper(contentView);
		
		mWrapper.outputBT.setOnClickListener(this);
		mWrapper.btSystemSettings.setOnClickListener(this);
		mWrapper.outputSpeakerPhone.setOnClickListener(this);
		mWrapper.outputEarpiece.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.audio_output_picker_bluetooth:
			Controllers.get().phone.setPhoneAudioOutput(EPhoneAudioOutput.eBluetooth);
			mActivity.getCallScreen().callPanel.output.setImageResource(R.drawable.icon_bluetooth_spinner);
			dismiss();
			break;
		case R.id.audio_output_picker_bluetooth_chevron:
			mActivity.startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
			dismiss();
			break;
		case R.id.audio_output_picker_speakerphone:
			Controllers.get().phone.setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
			mActivity.getCallScreen().callPanel.output.setImageResource(R.drawable.icon_speaker_spinner);
			dismiss();
			break;
		case R.id.audio_output_picker_earpiece:
			Controllers.get().phone.setPhoneAudioOutput(EPhoneAudioOutput.eHandsetEarpiece);
			mActivity.getCallScreen().callPanel.output.setImageResource(R.drawable.icon_handset_earpiece_spinner);
			dismiss();
			break;
		}
		
		// Runs after every click, including ids that match no case, and after dismiss has already
		// been called.
		mWrapper.recolor(mContentView);
	}
}
