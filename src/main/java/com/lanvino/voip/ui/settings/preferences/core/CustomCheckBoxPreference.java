/*
 * A checkbox preference whose row text wraps over several lines and whose value is never persisted
 * by the preference itself. Clicks on the STUN, 3G STUN or DNS SRV boxes push all three states
 * together as the user traversal strategy to the settings UI controller, and clicks on the
 * miscellaneous box enable or disable the rport and PRACK options. Both handlers look these keys
 * up in the hierarchy this box belongs to, so those preferences must be present there.
 */
package com.lanvino.voip.ui.settings.preferences.core;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.ETravStrategyElem;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.EnumMap;
import java.util.Map;

public class CustomCheckBoxPreference extends CheckBoxPreference {
	private static final String LOG_TAG = "CustomCheckBoxPref";

	public CustomCheckBoxPreference(Context context) {
		super(context);
	}

	public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor applies the custom widget layout; the context-only constructor
		// keeps the standard checkbox widget.
		setWidgetLayoutResource(R.layout.custom_checkbox_preference_widget);	
	}
	
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        makeMultiline(view);
    }    
    
	@Override
	protected boolean shouldPersist() {
		return false;
	}	
	
	@Override
	public void onClick() {
	    // super.onClick toggles the checked state first, so the handlers below read the new value.
	    super.onClick();
		String key = getKey();
		if(TextUtils.equals(key, LocalString.getStr(R.string.Stun_PrefKey)) || TextUtils.equals(key, LocalString.getStr(R.string.Stun3G_PrefKey)) ||
				TextUtils.equals(key, LocalString.getStr(R.string.DnsSrv_PrefKey)))
		{
			_updateCustomStrategy();
		} else if(TextUtils.equals(key, LocalString.getStr(R.string.ShowMiscellaneous_PrefKey))) 
		{
			_updateMisc();
		}
	}
	
	private void _updateCustomStrategy() {
		Log.d(LOG_TAG, "Update ESetting.TravStrategyUser");
		// The UI controller is reached through the context, so this only works when the preference
		// was built with a MainActivity; otherwise it logs and does nothing.
		if(getContext() instanceof MainActivity)
		{
			ISettingsUiCtrlActions uiSettCtrl = ((MainActivity)getContext()).getUIController().getSettingsUICBase().getUICtrlEvents();
			if(uiSettCtrl==null)
			{
				Log.e(LOG_TAG, "_setTravStrategyValue - can not get settings ui controller.");
				return;
			}

			CheckBoxPreference stunPref = (CheckBoxPreference)findPreferenceInHierarchy(LocalString.getStr(R.string.Stun_PrefKey));
			CheckBoxPreference stun3GPref = (CheckBoxPreference)findPreferenceInHierarchy(LocalString.getStr(R.string.Stun3G_PrefKey));
			CheckBoxPreference dnsSrvPref = (CheckBoxPreference)findPreferenceInHierarchy(LocalString.getStr(R.string.DnsSrv_PrefKey)); 
			
			// All three elements are sent together, e.g. STUN on, 3G STUN off, DNS on, so the
			// stored strategy reflects every box; the casts assume those keys name
			// CheckBoxPreferences.
			Map<ETravStrategyElem, Boolean> strategyMap = new EnumMap<ETravStrategyElem, Boolean>(ETravStrategyElem.class);
			strategyMap.put(ETravStrategyElem.Stun, (Boolean)stunPref.isChecked());
			strategyMap.put(ETravStrategyElem.Stun3G, (Boolean)stun3GPref.isChecked());
			strategyMap.put(ETravStrategyElem.Dns, (Boolean)dnsSrvPref.isChecked());
			uiSettCtrl.set(ESetting.TravStrategyUser, strategyMap);
		} else 
		{
			Log.e(LOG_TAG, "_updateCustomStrategy() - Unexpected case");
		}
	}

	
	private void _updateMisc() {
		// Both options follow the miscellaneous box: checked enables rport and PRACK, unchecked
		// disables them.
		boolean miscEnabled = ((CheckBoxPreference)findPreferenceInHierarchy(LocalString.getStr(R.string.ShowMiscellaneous_PrefKey))).isChecked();
		findPreferenceInHierarchy(LocalString.getStr(R.string.SupportRport_PrefKey)).setEnabled(miscEnabled);
		findPreferenceInHierarchy(LocalString.getStr(R.string.SupportPrack_PrefKey)).setEnabled(miscEnabled);
	}

    /**
     * Walks the view tree depth-first; each TextView loses its single-line limit and ellipsis so
     * long titles and summaries wrap instead of being cut.
     */
    protected void makeMultiline(View view) {
    	if (view instanceof ViewGroup) {
    		ViewGroup viewGroup = (ViewGroup)view;
    		for (int i = 0; i < viewGroup.getChildCount(); i++) {
    			makeMultiline(viewGroup.getChildAt(i));
			}
    	} else if (view instanceof TextView) {
			TextView textView = (TextView)view;
			textView.setSingleLine(false);
			textView.setEllipsize(null);
    	}
    }
    
}
