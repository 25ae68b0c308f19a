/*
 * Shows a preference as a real button inflated from button_pref and labelled with the preference
 * title at construction. A tap calls the preference click listener first and then the
 * IButtonPreferenceListener with the preference key; nothing is ever persisted.
 */
package com.lanvino.voip.ui.settings.preferences.core;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvino.common.util.Log;
import com.solmetro.gd.R;

public class ButtonPreference2 extends Preference implements View.OnClickListener{
	private static final java.lang.String LOG_TAG = "ButtonPreference2";
	/**
	 * Set through setOnPreferenceButtonClick; while null, only the preference click listener is
	 * told of a tap.
	 */
	IButtonPreferenceListener mListener = null;

	private ViewGroup mInflatedLayout;
	private Button mButton;
	
	public ButtonPreference2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated once here, so onCreateView hands back this same view on every call and setText
		// changes the label that is actually shown.
		mInflatedLayout = (ViewGroup) View.inflate(context, R.layout.button_pref, null);
		mButton = (Button) mInflatedLayout.findViewById(R.id.btnPreference);
		mButton.setOnClickListener(this);
		mButton.setText(getTitle());
	}
	
	@Override
	protected View onCreateView(ViewGroup parent)
	{
		return mInflatedLayout;
	}
	
	public void setText(String text) {
		mButton.setText(text);
	}

	// Notifies both the preference click listener and the button listener
	@Override
	public void onClick(View v) {
		OnPreferenceClickListener clickListener = getOnPreferenceClickListener();
        if (clickListener != null) {
            clickListener.onPreferenceClick(this);
        }
		if (mListener != null)
			mListener.onButtonPreferenceClick(getKey());
		Log.d(LOG_TAG, "ButtonPreference2 clicked");
	}
	
	public void setOnPreferenceButtonClick(IButtonPreferenceListener listener) {
		mListener = listener;
	}
	
	@Override
	protected boolean shouldPersist() {
		return false;
	}
}
