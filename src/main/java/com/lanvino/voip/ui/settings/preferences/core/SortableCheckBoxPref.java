/*
 * Lets a user reorder codecs by tapping up and down arrows on checkbox rows, keeping the shown
 * order and the stored codec priority maps in step. sPrepareSortableCheckBoxPrefs must run on the
 * screen's root group first. It gives each row its parent group and settings controller, and sets
 * the row's order to the negated stored priority, so a higher priority sorts earlier. A click then
 * finds the nearest sibling by order, swaps the two orders and writes both back as priorities.
 */
package com.lanvino.voip.ui.settings.preferences.core;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.ECodecType;
import com.lanvino.common.util.Log;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.Map;

public class SortableCheckBoxPref extends CheckBoxPreference implements View.OnClickListener {
	private static final String LOG_TAG = "SortChkBoxPref";
	private ISettingsUiCtrlActions mSettingsUiCtrl;
	private PreferenceGroup mParentPref;
	
	public SortableCheckBoxPref(Context aContext) {
		super(aContext);
	}

	public SortableCheckBoxPref(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
	}
	
	public SortableCheckBoxPref(Context aContext, AttributeSet aAttrs, int aDefStyle) {
		super(aContext, aAttrs, aDefStyle);
	}
	
	@Override
	protected boolean shouldPersist() {
		// Returning false stops the framework from saving the checked state under the key; here
		// the key is used to look up the codec setting.
		return false;
	}

	@Override
	protected void onBindView(View aView) {
		super.onBindView(aView);
		
		// The row layout must contain both arrow views, and both route to this object's onClick.
		ImageView up = (ImageView) aView.findViewById(R.id.ivArrowUp);
		up.setOnClickListener(this);
		
		ImageView down = (ImageView) aView.findViewById(R.id.ivArrowDown);
		down.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View aV) {
		// Example: this row has priority 50 (order -50) and the row above has priority 80 (order
		// -80). Up swaps their orders, so this row gets -80 and the other gets -50. The two writes
		// then store priority 80 for this codec and 50 for the other. A null neighbour means the
		// row is already first or last, and nothing changes.
		if(aV.getId() == R.id.ivArrowUp) {
			SortableCheckBoxPref s = findPreviousSortableCheckBoxPref();
			if(s != null) {
				int order = s.getOrder();
				s.setOrder(this.getOrder());
				this.setOrder(order);
				_sUpdateCodecPriority(this.getKey(), this.getOrder(), mSettingsUiCtrl);
				_sUpdateCodecPriority(s.getKey(), s.getOrder(), mSettingsUiCtrl);
			}		
		}
		else if(aV.getId() == R.id.ivArrowDown) {
			SortableCheckBoxPref s = findNextSortableCheckBoxPref();
			if(s != null) {
				int order = s.getOrder();
				s.setOrder(this.getOrder());
				this.setOrder(order);
				_sUpdateCodecPriority(this.getKey(), this.getOrder(), mSettingsUiCtrl);
				_sUpdateCodecPriority(s.getKey(), s.getOrder(), mSettingsUiCtrl);
			}	
		}
		
	}

	/**
	 * Returns the sibling in the same group with the largest order still below this row's order.
	 * Because the comparisons are strict, rows with an equal order are skipped, so two codecs that
	 * both have the default priority 100 never swap with each other.
	 */
	private SortableCheckBoxPref findPreviousSortableCheckBoxPref() {
		SortableCheckBoxPref result = null;
		int lowestOrder = getOrder();
		int maxOrderFound = Integer.MIN_VALUE;

		final int count = mParentPref.getPreferenceCount();
		for (int i = 0; i < count; i++) {
			Preference p = mParentPref.getPreference(i);
			if( p instanceof SortableCheckBoxPref ) {
				SortableCheckBoxPref temp = (SortableCheckBoxPref) p;
				int po = p.getOrder();
				if(( maxOrderFound < po ) && ( po < lowestOrder ))
				{
					maxOrderFound = po;
					result = temp;
				}
			}
		}
	return result;
}

	/**
	 * Mirror of the search above: returns the sibling with the smallest order greater than this
	 * row's order, or null when there is none.
	 */
	private SortableCheckBoxPref findNextSortableCheckBoxPref() {
		SortableCheckBoxPref result = null;
		int highestOrder = getOrder();
		int minOrderFound = Integer.MAX_VALUE;
		

		Log.i(LOG_TAG, "mParentPref==" + mParentPref.getTitle());
		
		final int count = mParentPref.getPreferenceCount();
		for (int i = 0; i < count; i++) {
			Preference p = mParentPref.getPreference(i);
			if( p instanceof SortableCheckBoxPref ) {
				SortableCheckBoxPref temp = (SortableCheckBoxPref) p;
				int po = p.getOrder();
				if(( highestOrder < po ) && ( po < minOrderFound ))
				{
					minOrderFound = po;
					result = temp;
				}
			}
		}
	return result;
}

	public static void sPrepareSortableCheckBoxPrefs(PreferenceGroup aGroup,
			ISettingsUiCtrlActions aSettingsUiCtrl) {
		// walks the preference tree top down, linking each sortable pref to its parent group
		final int count = aGroup.getPreferenceCount();
		// Each row is linked to its immediate group, so the arrows move rows only within that
		// group.
		for (int i = 0; i < count; i++) {
			Preference p = aGroup.getPreference(i);
			if( p instanceof PreferenceGroup ) {
				sPrepareSortableCheckBoxPrefs((PreferenceGroup)p, aSettingsUiCtrl);
			}
			if( p instanceof SortableCheckBoxPref ) {
				SortableCheckBoxPref s = (SortableCheckBoxPref)p;
				s.setParentPref(aGroup);
				s.updateOrder(aSettingsUiCtrl);
			}
		}
	}

	private void setParentPref(PreferenceGroup aPrefGroup) {
		mParentPref = aPrefGroup;
	}

	private void updateOrder(ISettingsUiCtrlActions aSettingsUiCtrl)
	{
		mSettingsUiCtrl = aSettingsUiCtrl;
		// A codec with no stored entry gets order -100.
		setOrder(-_sReadCodecPriority(getKey(), aSettingsUiCtrl));
	}

	/**
	 * The setting whose map holds the codec's priority: cell or Wi-Fi audio, or video.
	 */
	private static ESetting _sPriorityGroup(ESetting tag) {
		// Video tags map to the one video setting whether or not they are cell, so only audio
		// priorities are kept apart per network.
		return ECodecType.isCell(tag)?(ECodecType.isAudio(tag)?ESetting.CodecPrioritiesCell:ESetting.VideoCodecPriorities):(ECodecType.isAudio(tag)?ESetting.CodecPrioritiesWifi:ESetting.VideoCodecPriorities);
	}

	private static int _sReadCodecPriority(String aPrefName, ISettingsUiCtrlActions aSettingsUiCtrl) {
		// The preference key resolves through the GUI key map to a setting tag, which picks both
		// the priority map and the codec entry in it.
		ESetting tag = (ESetting) ClientConfig.get().getGuiKeyMap().getGuiKeyByPrefName(aPrefName).getTag();
		ESetting groupName = _sPriorityGroup(tag);
		Map<ECodecType,Integer> settings = aSettingsUiCtrl.getMap(groupName, ECodecType.class, Integer.class);
		if( settings != null ) {
			Integer v = settings.get(ECodecType.getCodecType(tag)); 
			if( v != null )
				return v;
		}
		
		return 100;
	}
	
	private static void _sUpdateCodecPriority(String aPrefName, int aValue, ISettingsUiCtrlActions aSettingsUiCtrl) {
	    ESetting tag = (ESetting) ClientConfig.get().getGuiKeyMap().getGuiKeyByPrefName(aPrefName).getTag();
	    ESetting setting = _sPriorityGroup(tag);
	    Map<ECodecType,Integer> map = aSettingsUiCtrl.getMap(setting, ECodecType.class, Integer.class);
	    // Storing the negated order undoes the negation in updateOrder, and the whole map is then
	    // written back through set.
	    map.put(ECodecType.getCodecType(tag), -aValue);
	    aSettingsUiCtrl.set(setting, map);
		
	}
}
