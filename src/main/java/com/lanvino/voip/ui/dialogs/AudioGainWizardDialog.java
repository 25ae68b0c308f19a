/*
 * Small wizard dialog that shows one of two panels, before or after the gain setup, depending on
 * the EAudioGainWizard state passed in. Its Set button opens AudioGainDialog flagged as launched
 * from the wizard and cancels this dialog; closing that gain dialog then opens a new wizard in the
 * AFTER_SETTING state. Skip and OK only cancel. A static flag is true from onStart until onStop of
 * whichever instance is showing and can be read through isInitialized.
 */
package com.lanvino.voip.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solmetro.gd.R;

/**
 * 
 * Class showing some kind of dialog containing information about audio gain setup
 * 
 */
public class AudioGainWizardDialog extends Dialog implements android.view.View.OnClickListener
{
	private Context mContext;
	
	private LinearLayout mLLBeforeSetting, mLLAfterSEtting;
	
	/**
	 * Static, so it is shared by every instance and reflects the last start or stop among them.
	 */
	private static boolean initialized = false;
	
	public AudioGainWizardDialog(Context context, EAudioGainWizard state) 
	{
		super(context);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.audio_gain_dialog);
		
		mContext = context;
		
		mLLBeforeSetting = (LinearLayout)findViewById(R.id.audio_gain_dialog_before_setting);
		mLLAfterSEtting = (LinearLayout)findViewById(R.id.audio_gain_dialog_after_setting);
		
		Button btnSetup = (Button)findViewById(R.id.audio_gain_dialog_set);
		Button btnSkip = (Button)findViewById(R.id.audio_gain_dialog_skip);
		Button btnOk = (Button)findViewById(R.id.audio_gain_dialog_ok);
		
		btnSetup.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		
		// Picks which panel is visible; a null state leaves both panels as the layout defines
		// them.
		setState(state);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		initialized = true;
	}

	@Override
	protected void onStop()
	{
		initialized = false;
		super.onStop();
	}
	
	public static boolean isInitialized()
	{
		return initialized;
	}
	
	private void setState(EAudioGainWizard state)
	{
		if(state == EAudioGainWizard.BEFORE_SETTING)
		{
			mLLBeforeSetting.setVisibility(View.VISIBLE);
			mLLAfterSEtting.setVisibility(View.GONE);
		}
		else if(state == EAudioGainWizard.AFTER_SETTING)
		{
			mLLBeforeSetting.setVisibility(View.GONE);
			mLLAfterSEtting.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.audio_gain_dialog_set)
		{
			// The gain dialog is opened with the wizard flag set, so it reopens this wizard in
			// AFTER_SETTING when it stops.
			new AudioGainDialog(mContext, true).show();
			this.cancel();
		}
		else if(v.getId() == R.id.audio_gain_dialog_skip)
		{
			this.cancel();
		}
		else if(v.getId() == R.id.audio_gain_dialog_ok)
		{
			this.cancel();
		}
	}
}
