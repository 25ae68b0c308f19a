package com.lanvino.voip.ui.settings.core;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.settings.preferences.core.CustomRingtonePreference;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiController;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiControllerObserver;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.lanvino.voip.util.BriaSendLog;
import com.solmetro.gd.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base for the settings screens. The subclass supplies the XML, init(), the visibility map and the
 * value getters and setters. This class walks the preference tree to hide, restore, load, save and
 * recolor entries. It must be hosted by MainActivity.
 */
public abstract class SettingsFragmentBase extends PreferenceFragment implements
		Preference.OnPreferenceClickListener, ISettingsUiObserver, INotificationsUiControllerObserver {

	private final static String LOG_TAG = "SettingsFragmentBase";

	// Key id of a preference on which a click is emulated once the fragment is connected;
	// reset to 0 after use.
	protected static int smPrefKeyIdToEmulateClickAfterRestart = 0;
	private boolean mIsActive;

	// Mapping from preference's key to its parent PreferenceGroup's key
	private HashMap<String, String> mPrefGroupMap = null;

	protected IUIController mUiController = null;
	protected ISettingsUiCtrlActions mSettingsUiCtrl;

	private AlertDialog mDialog;
	private boolean mDialogShowing;

	private BriaSendLog mBSL;

	protected boolean mSaveSettingsOnStop = true;

	public final IUIController getUIController() {
		if (mUiController == null) {
			// Lazily taken from the hosting activity, which must be a MainActivity. The result can
			// still be null; that is only logged.
			mUiController = ((MainActivity)getActivity()).getUIController();
			if (mUiController == null) {
				Log.e(LOG_TAG, "mUiController is null !");
			}
		}
		return mUiController;
	}

	@Override
	@SuppressLint("InlinedApi")
	public final void onCreate(Bundle savedInstanceState) {
		Log.d(LOG_TAG, "pref: SettingsFragmentBase::onCreate() called");

		super.onCreate(savedInstanceState);

		// Order matters: the XML must be inflated before init() runs. The parent map is built
		// after both, so it records the tree as init() left it. It must also exist before
		// onConnected(), because hiding looks up parents in that map.
		addPreferencesFromResource(getPreferencesXmlResId());

		// init() method needs to be called after addPreferencesFromResource
		init();

		// Built only once. Preferences added to the tree later have no entry, so hidePreference
		// and EnablePreference will log and do nothing for them.
		mPrefGroupMap = createPreferenceGroupMap();

		recolorScreen();

		mBSL = null;

		mUiController = getUIController();

		onConnected(mUiController);
	}

	protected void onConnected(IUIController uiController){
		Log.d(LOG_TAG, "pref: SettingsFragmentBase::onConnected()");

		mSettingsUiCtrl = mUiController.getSettingsUICBase().getUICtrlEvents();

		updateVisibilities(getPreferenceVisibilities());

		mUiController.getStatusBarUICBase().getObservable().attachObserver(this);
		// Only changes in these four groups reach onSettingsChanged, which then recolors the
		// screen.
		mSettingsUiCtrl.attachObserver(this, new ESettingGroup[] {
				ESettingGroup.MediaSettings, ESettingGroup.TravStrategySettings, ESettingGroup.OtherSettings, ESettingGroup.SipSettings});
		updateValues();

		// if a preference key id was set, emulate a click on that preference once
		if (smPrefKeyIdToEmulateClickAfterRestart != 0) {
			Preference prefToEmulateClickOn = findPreference(LocalString.getStr(smPrefKeyIdToEmulateClickAfterRestart));
			// Cleared before the click is emulated, so if onConnected runs again (for example in a
			// fragment created by that click) it does not click a second time.
			smPrefKeyIdToEmulateClickAfterRestart = 0;
			emulateClickOnPreference(prefToEmulateClickOn);
		}
	}

	public void setSaveSettingsOnStop(boolean bSave) {
		mSaveSettingsOnStop = bSave;
	}

	@Override
	public void onPause() {
		Log.d(LOG_TAG, "pref: SettingsFragmentBase::onPause()");

		if (mBSL != null) {
			mBSL.activityPaused();
		}

		super.onPause();
	}

	@Override
	public void onStop() {
		Log.d(LOG_TAG, "pref: SettingsFragmentBase::onStop()");

		// Saved before super.onStop(). setSaveSettingsOnStop(false) skips only this one stop,
		// because the flag is reset to true below.
		if (mSaveSettingsOnStop) {
			saveValues();
		}

		if (mBSL != null) {
			mBSL.activityStopped();
		}
		super.onStop();
		mIsActive = false;
		mSaveSettingsOnStop = true; //restore default value
		Log.d(LOG_TAG, "onStop() called");		
	}

	@Override
	public void onStart() {
		super.onStart();
		mIsActive = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		recolorScreen();

		AlertDialogBringToFront();
	}

	@Override
	public void onDestroy() {		
		// mSettingsUiCtrl is set in onConnected, which onCreate calls right after mUiController is
		// set. Both observers are detached together.
		if (mUiController != null) {
			mUiController.getStatusBarUICBase().getObservable().detachObserver(this);
			mSettingsUiCtrl.detachObserver(this);
		}
		super.onDestroy();
	}

	/**
	 * Sets this fragment as the ClickListener for some preferences.
	 */
	protected void setClickablePreferences(int[] prefKeyIds) {
		// Each id must resolve to a preference that is attached; a missing one throws before later
		// ids are handled.
		for (int prefKeyId : prefKeyIds) {
			findPreference(LocalString.getStr(prefKeyId)).setOnPreferenceClickListener(this);
		}
	}

	/**
	 * Builds a map where each key is the key of a preference and each value is the key of the parent
	 * PreferenceGroup of the preference.
	 * 
	 * @return - a HashMap where the keys are preference-group-children preference keys and its values are the preference
	 *         group's key
	 */
	private HashMap<String, String> createPreferenceGroupMap() {
		// Map each preference key to its parent PreferenceGroup's key
		HashMap<String, String> prefGroupMap = new HashMap<String, String>();
		PreferenceGroup parentGroup = (PreferenceGroup)getPreferenceScreen();
		addChildrenToMap(parentGroup, prefGroupMap);

		return prefGroupMap;
	}

	/**
	 * Method is designed to be called recursively. It is also designed to be called from createPreferenceGroupMap
	 * method.
	 * 
	 * @param prefGroup
	 *            - A PreferenceGroup from which its Preference children will be added into map
	 * @param preferenceGroupMap
	 *            - A map into which prefGroup children will be added
	 */
	private void addChildrenToMap(PreferenceGroup prefGroup, HashMap<String, String> preferenceGroupMap) {
		final int childCount = prefGroup.getPreferenceCount();
		final String prefGroupKey = prefGroup.getKey();
		
		// Children of a group without a key are mapped to null; hidePreference and
		// EnablePreference later log them and skip them.
		if (prefGroupKey == null) {
			Log.e(LOG_TAG, "unexpected case: found PreferenceGroup without key!; prefGroup's title==" + prefGroup.getTitle());
		}
		
		for (int childIndex = 0; childIndex < childCount; childIndex++) {
			Preference pref = prefGroup.getPreference(childIndex);
			
			// A null child key is stored as a HashMap null key. If a key appears twice, the later
			// parent wins.
			preferenceGroupMap.put(pref.getKey(), prefGroupKey);
			
			if (pref instanceof PreferenceGroup) {
				addChildrenToMap((PreferenceGroup)pref, preferenceGroupMap);
			}
		}
	}

	public void HideSetting(IGuiKey settingToHide) {
		forceHideSetting((PreferenceGroup)getPreferenceScreen(),settingToHide.getPrefName());
	}
	
	/**
	 * Recurses into every subgroup, but within one group it stops at the first child whose key
	 * matches. A key repeated in different groups is therefore hidden once per group, with one
	 * HiddenSettings entry each.
	 */
	private void forceHideSetting(PreferenceGroup prefGroup, String settingToHide) {
		String prefGroupKey = prefGroup.getKey();
		if(prefGroupKey == null) {
			Log.e(LOG_TAG, "unexpected case: found PreferenceGroup without key!; prefGroup's title=="
					+ prefGroup.getTitle());			
		}
			
		// Example: siblings keyed "a", "b", "c" with "c" hidden give the list ["a", "b", "c"].
		// Children without a key are skipped and are never recorded.
		ArrayList prevSettingsList = new ArrayList();
		for (int prefIndex = 0; prefIndex < prefGroup.getPreferenceCount(); prefIndex++) {
			Preference pref = prefGroup.getPreference(prefIndex);
			final String prefKey = pref.getKey();
			if (prefKey == null) {
				Log.e(LOG_TAG, "unexpected case: found Preference without key!; pref's title=="
						+ pref.getTitle());
				continue;
			}
			
			if (pref instanceof PreferenceGroup) {
				forceHideSetting((PreferenceGroup)pref, settingToHide);
			}
			
			prevSettingsList.add(prefKey);
			if(prefKey.equals(settingToHide)){
				if(hiddenSettingsList == null) hiddenSettingsList = new ArrayList();
				hiddenSettingsList.add(new HiddenSettings(settingToHide, prevSettingsList,pref));
				hidePreference(pref);
				return;
			}
		}
		return;
	}

	/**
	 * Remembers a hidden preference and the keys of the siblings before it. Restoring walks those
	 * keys backwards until one is still present in the tree.
	 */
	class HiddenSettings {
		// keys of the sibling preferences up to and including the hidden one
		private ArrayList    previousSettingsList = null;
		// key for current preference
		private String       hiddenSettingName    = null;
		// current preference
		private Preference   removedPreference    = null;
		// index of the current candidate, searched backwards
		private int          curListIndex         = 0;

		public HiddenSettings(String hiddenSettingName, 
				ArrayList prevList,
				Preference removedPreference) {
			this.previousSettingsList = prevList;
			this.removedPreference = removedPreference;
			this.hiddenSettingName = hiddenSettingName;

			// Starts at the hidden preference's own key, which is the last entry of the list.
			// Because that preference is detached, the first restore attempt never finds it and
			// steps back to the sibling before it.
			curListIndex = previousSettingsList.size() - 1;		
		}

		public String getSettingName() {
			return hiddenSettingName;
		}
		
		public String getPrevKey(){
			return (String)previousSettingsList.get(curListIndex);
		}

		/**
		 * Returns false once the first recorded sibling has been tried; the index never goes below
		 * 0.
		 */
		public boolean decreasePrevIndex(){
			if(curListIndex == 0) return false;
			curListIndex--;
			return true;
		}

		public Preference getPreference(){
			return removedPreference;
		}
	}

	protected ArrayList  hiddenSettingsList = null;

	/**
	 * Returns true when an entry for the key existed. If no recorded sibling is found, the
	 * preference is still re-added to its recorded parent. The entry is removed in both cases, so each hide can be
	 * restored only once.
	 */
	public boolean restoreHiddenSetting(IGuiKey guiKey){
		if(hiddenSettingsList == null) {
			Log.e(LOG_TAG, "no settings forced hidden");
			return false;
		}

		for(int i=0; i<hiddenSettingsList.size(); i++){
			HiddenSettings hiddenSetting = (HiddenSettings)hiddenSettingsList.get(i);
			Log.i(LOG_TAG,"Insert "+hiddenSetting.getSettingName() + " Find prev: "+hiddenSetting.getPrevKey());
			if(hiddenSetting.getSettingName().equals(guiKey.getPrefName())){
				// find place to restore
				// check if prevPref exists
				while(forceRestoreSetting((PreferenceGroup)getPreferenceScreen(), hiddenSetting) == false){
					Log.i(LOG_TAG,"Can't find prev: "+hiddenSetting.getPrevKey());
					// With ["a", "b", "c"], the keys tried are "c", then "b", then "a", and after
					// that the search stops.
					if(hiddenSetting.decreasePrevIndex()){
						Log.i(LOG_TAG, "new prev: "+hiddenSetting.getPrevKey());
						continue;
					}else {
						Log.i(LOG_TAG, "new prev: NULL return");
						EnablePreference(hiddenSetting.getPreference());
						break;
					}
				}
				hiddenSettingsList.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * The matching key only proves that a recorded sibling is still attached. The hidden
	 * preference goes back into the parent recorded in mPrefGroupMap, through addPreference, and
	 * not next to the matching key.
	 */
	private boolean forceRestoreSetting(PreferenceGroup prefGroup, HiddenSettings hiddenSettings) {
		boolean res = false;
		String prefGroupKey = prefGroup.getKey();
		
		if (prefGroupKey == null) {
			Log.e(LOG_TAG, "unexpected case: found PreferenceGroup without key!; prefGroup's title==");	
		}
		
		for (int prefIndex = 0; prefIndex < prefGroup.getPreferenceCount(); prefIndex++) {
			Preference pref = prefGroup.getPreference(prefIndex);
			final String prefKey = pref.getKey();
			if (prefKey == null) {
				Log.e(LOG_TAG, "unexpected case: found Preference without key!; pref's title==" + pref.getTitle());
				continue;
			}
			
			if (pref instanceof PreferenceGroup) {
				// The recursive call comes first, so every subgroup is searched even after an
				// earlier one has already matched.
				res = forceRestoreSetting((PreferenceGroup)pref, hiddenSettings) || res;
			}
			if (prefKey.equals(hiddenSettings.getPrevKey())) {
				// need restore preference
				EnablePreference(hiddenSettings.getPreference());
				return true;
			} 
		}
		return res;
	}

	/**
	 * Sets preference visibility. The parameter visibilities specifies which settings needs visibility changes and how
	 * their visibility should change. prefs not listed in the visibilities HashMap will be left unchanged (we always
	 * start with all preferences Enabled).
	 * 
	 * @param visibilities
	 */
	protected void updateVisibilities(Map<IGuiKey, EGuiVisibility> visibilities) {
		// Must run after mPrefGroupMap exists and after mSettingsUiCtrl is set, since the walk
		// looks up gui keys through it.
		updateChildPreferenceVisibilities((PreferenceGroup)getPreferenceScreen(), visibilities);
	}

	/**
	 * Method is designed to be called recursively. It is also designed to be called from the updateVisibilities method
	 * Sets preference visibility. The parameter visibilities specifies which settings needs visibility changes and how
	 * their visibility should change. prefs not listed in the visibilities HashMap will be left unchanged (we always
	 * start with all preferences Enabled).
	 * 
	 * @param prefGroup
	 * @param visibilities
	 */
	private void updateChildPreferenceVisibilities(PreferenceGroup prefGroup,
			Map<IGuiKey, EGuiVisibility> visibilities) {
		if (visibilities == null) {
			Log.w(LOG_TAG, "Parameter visibilities is null!");
			return;
		}
			
		String prefGroupKey = prefGroup.getKey();
		if(prefGroupKey == null) {
			Log.e(LOG_TAG, "unexpected case: found PreferenceGroup without key!; prefGroup's title=="
					+ prefGroup.getTitle());			
		}
		
		for (int prefIndex = prefGroup.getPreferenceCount() - 1; prefIndex >= 0; prefIndex--) {
			// Iterate in reverse order because hidden preferences are removed from their parent
			// while iterating.
			
			Preference pref = prefGroup.getPreference(prefIndex);
			final String prefKey = pref.getKey();
			if (prefKey == null) {
				Log.e(LOG_TAG, "unexpected case: found Preference without key!; pref's title=="
						+ pref.getTitle());
				continue;
			}
			
			IGuiKey prefGuiKey = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByPrefName(prefKey);
			EGuiVisibility eVis = visibilities.get(prefGuiKey);
			// Preferences missing from the map count as Enabled, so they are left as they are.
			if (eVis == null) {
				Log.e(LOG_TAG, "unexpected case: (eVis==null) " + prefKey);
				eVis = EGuiVisibility.Enabled;
			}
			updateVisibilityOfPref(pref, eVis);

			// Groups that are Hidden are already detached, and Readonly groups are not descended
			// into. Only the children of Enabled groups get their own visibility applied.
			if (pref instanceof PreferenceGroup && eVis == EGuiVisibility.Enabled) {
				// Call the method recursively for PreferenceGroup preferences whose visibility is Enabled
				updateChildPreferenceVisibilities((PreferenceGroup)pref, visibilities);
			}
		}
		
		// Emptied categories are removed. An empty PreferenceScreen is kept.
		if (prefGroup.getPreferenceCount() == 0) {
			if (prefGroup instanceof PreferenceCategory) {
				hidePreference(prefGroup);
			}
		}
	}

	/**
	 * Updates preference's visibility. If the pref's visibility is Hidden then the pref is removed from its parent
	 * PreferenceGroup.
	 * 
	 * @param pref
	 * @param eVis
	 */
	private void updateVisibilityOfPref(Preference pref, EGuiVisibility eVis) {
		if (pref == null) {
			Log.e(LOG_TAG, "unexpected case: pref==null)");
		} else {			
			switch (eVis) {
				case Readonly:
					pref.setEnabled(false);
					break;
				case Hidden:
					hidePreference(pref);
					break;
				// Enabled does nothing here, so a preference made Readonly earlier is not
				// re-enabled by a later call.
				default:
					break;
			}
		}
	}

	/**
	 * Adds the preference back to its parent PreferenceGroup, as recorded in mPrefGroupMap.
	 * 
	 * @param pref
	 */
	public void EnablePreference(Preference pref) {
		// Preconditions: the preference has a non-empty key, that key is in mPrefGroupMap, and the
		// recorded parent is still attached. findPreference searches only the live tree, so if the
		// parent is itself hidden, nothing is added.
		final String prefKey = pref.getKey();
		
		if (TextUtils.isEmpty(prefKey)) {
			Log.e(LOG_TAG, "unexpected case: preference without key");
		} else {
			final String parentPreferenceKey = mPrefGroupMap.get(prefKey);
			if (parentPreferenceKey == null) {
				Log.e(LOG_TAG, "could not find parent PreferenceGroup of preference with key==" + prefKey);
			} else {
				final PreferenceGroup parentPreference = (PreferenceGroup)findPreference(parentPreferenceKey);
				if (parentPreference == null) {
					Log.e(LOG_TAG, "could not find PreferenceGroup with key==" + parentPreferenceKey);
				} else if (!parentPreference.addPreference(pref)) {
					Log.e(LOG_TAG, "could not remove preference " + prefKey + " from parent " + parentPreferenceKey);
				}
			}
		}		
	}

	/**
	 * Removes the preference from its parent PreferenceGroup, as recorded in mPrefGroupMap.
	 * 
	 * @param pref
	 */
	private void hidePreference(Preference pref) {
		// Needs a key and a recorded parent that has its own key and is attached. Children of a
		// group without a key map to null and cannot be hidden this way.
		final String prefKey = pref.getKey();
		
		if (TextUtils.isEmpty(prefKey)) {
			Log.e(LOG_TAG, "unexpected case: preference without key");
		} else {
			final String parentPreferenceKey = mPrefGroupMap.get(prefKey);
			if (parentPreferenceKey == null) {
				Log.e(LOG_TAG, "could not find parent PreferenceGroup of preference with key==" + prefKey);
			} else {
				final PreferenceGroup parentPreference = (PreferenceGroup)findPreference(parentPreferenceKey);
				if (parentPreference == null) {
					Log.e(LOG_TAG, "could not find PreferenceGroup with key==" + parentPreferenceKey);
				} else if (!parentPreference.removePreference(pref)) {
					Log.e(LOG_TAG, "could not remove preference " + prefKey + " from parent " + parentPreferenceKey);
				}
			}
		}
	}

	/**
	 * Recursively hides all PrefCategories without any children.
	 * 
	 * @param prefGroup
	 */
	protected void hideAllPrefCategoriesWithoutChildren(PreferenceGroup prefGroup) {
		// Walks backwards, so removing a child does not shift the indexes still to be visited.
		int childrenCount = prefGroup.getPreferenceCount();
		for (int childIndex = childrenCount - 1; childIndex >= 0; childIndex--) {
			// Iterate in reverse order because hidden preferences are removed from their parent
			// while iterating.
			
			Preference pref = prefGroup.getPreference(childIndex);
			if (pref instanceof PreferenceCategory && ((PreferenceCategory)pref).getPreferenceCount() == 0) {
				PreferenceCategory childPrefCategory = (PreferenceCategory)pref;
				hidePreference(childPrefCategory);
			} else if (pref instanceof PreferenceGroup) {
                hideAllPrefCategoriesWithoutChildren((PreferenceGroup)pref);
			}
		}
	}

	/**
	 * Updates Preferences values by getting them through getStringValue/getBoolValue
	 */
	protected void updateValues() {
		updateValuesForChildPrefs((PreferenceGroup)getPreferenceScreen());
	}

	/**
	 * Method is designed to be called recursively.
	 * Updates the Preferences values by getting them through getStringValue/getBoolValue
	 */
	private void updateValuesForChildPrefs(PreferenceGroup prefGroup) {
		int childCount = prefGroup.getPreferenceCount();

		for (int childIndex = 0; childIndex < childCount; childIndex++) {
			Preference pref = prefGroup.getPreference(childIndex);
			final String prefKey = pref.getKey();
			
			if ("NatTravStrategy_PrefKey".equals(prefKey)) {
				if(prefKey == null) {
					pref.setKey(prefKey);
				}
			}
			
			if(pref instanceof PreferenceGroup) {
				updateValuesForChildPrefs((PreferenceGroup)pref);
			} else {
				updatePreferenceValue(pref);
			}
		}
	}

	/**
	 * Updates the preference's value
	 * 
	 * @param pref
	 */
	private void updatePreferenceValue(Preference pref) {
		// Only these four types carry a value; any other preference is left untouched. The same
		// dispatch is used when saving.
		if (pref instanceof CheckBoxPreference) {
			CheckBoxPreference chkBoxPref = (CheckBoxPreference)pref;
			updateValueOfCheckBoxPreference(chkBoxPref);
		} else if (pref instanceof ListPreference) {
			ListPreference listPref = (ListPreference)pref;
			updateValueOfListPreference(listPref);
		} else if (pref instanceof EditTextPreference) {
			EditTextPreference editTextPref = (EditTextPreference)pref;
			updateValueOfEditTextPreference(editTextPref);
		} else if (pref instanceof CustomRingtonePreference) {
			CustomRingtonePreference Ringtonepref = (CustomRingtonePreference)pref;
			updateValueOfRingtonePreference(Ringtonepref);
		}
	}

	/**
	 * Updates an EditTextPreference's value
	 * 
	 * @param editTextPref
	 */
	private void updateValueOfEditTextPreference(EditTextPreference editTextPref) {
		final String prefKey = editTextPref.getKey();
		// The preference key must have a gui key in the map; unlike the save path, there is no
		// null check here.
		final Object tag = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByPrefName(prefKey).getTag();
		
		String prefKeyValue = getStringValue(tag, prefKey);
		editTextPref.setText(prefKeyValue);
	}

	/**
	 * Updates a RingtonePreference's value
	 * 
	 * @param pref
	 */
	private void updateValueOfRingtonePreference(CustomRingtonePreference pref) {
		final String prefKey = pref.getKey();
		final Object tag = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByPrefName(prefKey).getTag();
		
		String prefKeyValue = getStringValue(tag, prefKey);
		pref.setRingtoneUriStr(prefKeyValue);
	}
	
	/**
	 * Updates a ListPreference's value
	 * 
	 * @param listPref
	 */
	private void updateValueOfListPreference(ListPreference listPref) {
		final String prefKey = listPref.getKey();
		final Object tag = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByPrefName(prefKey).getTag();

		String prefKeyValue = getStringValue(tag, prefKey);
		listPref.setValue(prefKeyValue);
	}

	/**
	 * Updates a CheckBoxPreference's value
	 * 
	 * @param chkBoxPref
	 */
	private void updateValueOfCheckBoxPreference(CheckBoxPreference chkBoxPref) {
		final String prefKey = chkBoxPref.getKey();
		final Object tag = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByPrefName(prefKey).getTag();

		boolean prefKeyValue = getBoolValue(tag, prefKey);
		chkBoxPref.setChecked(prefKeyValue);
	}

	/**
	 * Only preferences attached to the tree are collected, so hidden ones are left out. Null tags
	 * are skipped, and tags shared by several preferences appear once.
	 */
	protected Set<Object> getAllSettings() {
		final HashSet<Object> outAllSettings = new HashSet<Object>();
		populateSettings((PreferenceGroup)getPreferenceScreen(), outAllSettings);
		return outAllSettings;
	}

	/**
	 * @param prefGroup
	 * @param outAllSettings
	 */
	private void populateSettings(PreferenceGroup prefGroup, HashSet<Object> outAllSettings) {
		int childCount = prefGroup.getPreferenceCount();

		for (int childIndex = 0; childIndex < childCount; childIndex++) {
			Preference pref = prefGroup.getPreference(childIndex);

			if(pref instanceof PreferenceGroup) {
				populateSettings((PreferenceGroup)pref, outAllSettings);
			} else {
				final String prefKey = pref.getKey();
				final Object tag = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByPrefName(prefKey).getTag();

				if (tag != null) {
					outAllSettings.add(tag);
				}
			}
		}
	}

	/**
	 * Saves Preferences values through setStringValue/setBoolValue
	 */
	protected void saveValues() {
		// Preferences that are hidden are detached, so their values are not written back.
		saveValuesFromChildPrefs((PreferenceGroup)getPreferenceScreen());
	}

	/**
	 * Method is designed to be called recursively.
	 * Saves Preferences values through setStringValue/setBoolValue
	 */
	private void saveValuesFromChildPrefs(PreferenceGroup prefGroup) {
		int childCount = prefGroup.getPreferenceCount();

		for (int childIndex = 0; childIndex < childCount; childIndex++) {
			Preference pref = prefGroup.getPreference(childIndex);
			if( pref instanceof PreferenceGroup) {
				saveValuesFromChildPrefs((PreferenceGroup)pref);
			} else {
				saveValueFromPref(pref);
			}
		}
	}

	/**
	 * Saves Preference value
	 * 
	 * @param pref
	 */
	private void saveValueFromPref(Preference pref) {
		if (pref instanceof CheckBoxPreference) {
			CheckBoxPreference chkBoxPref = (CheckBoxPreference)pref;
			saveValueFromCheckBoxPreference(chkBoxPref);
		} else if (pref instanceof ListPreference) {
			ListPreference listPref = (ListPreference)pref;
			saveValueFromListPreference(listPref);
		} else if (pref instanceof EditTextPreference) {
			EditTextPreference editTextPref = (EditTextPreference)pref;
			saveValueFromEditTextPreference(editTextPref);
		} else if (pref instanceof CustomRingtonePreference) {
			CustomRingtonePreference customRingtonePref = (CustomRingtonePreference)pref;
			saveValueFromRingtonePreference(customRingtonePref);
		}
	}

	/**
	 * Saves an EditTextPreference's value using its preference key
	 * 
	 * @param editTextPref
	 */
	private void saveValueFromEditTextPreference(EditTextPreference editTextPref) {			
		final String prefKey = editTextPref.getKey();

		IGuiKey prefKeyId = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByPrefName(prefKey);
		// A preference without a gui key is logged and not saved; the remaining preferences are
		// still saved.
		if (prefKeyId == null) {
			Log.e(LOG_TAG, "Gui key not defined for preference: " + prefKey);
		} else {
			setStringValue(prefKeyId.getTag(), prefKey, editTextPref.getText());

		}
	}

	/**
	 * Saves a ListPreference's value using its preference key
	 * 
	 * @param listPref
	 */
	private void saveValueFromListPreference(ListPreference listPref) {
		final String prefKey = listPref.getKey();

		IGuiKey prefKeyId = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByPrefName(prefKey);
		if (prefKeyId == null) {
			Log.e(LOG_TAG, "Gui key not defined for preference: " + prefKey);
		} else {
			setStringValue(prefKeyId.getTag(), prefKey, listPref.getValue());

		}
	}

	/**
	 * Saves a CheckBoxPreference's value using its preference key
	 * 
	 * @param chkBoxPref
	 */
	private void saveValueFromCheckBoxPreference(CheckBoxPreference chkBoxPref) {
		final String prefKey = chkBoxPref.getKey();

		IGuiKey prefKeyId = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByPrefName(prefKey);
		if (prefKeyId == null) {
			Log.e(LOG_TAG, "Gui key not defined for preference: " + prefKey);
		} else {
			setBoolValue(prefKeyId.getTag(), prefKey, chkBoxPref.isChecked());
		}
	}

	/**
	 * Saves a RingtonePreference's value using its preference key
	 * 
	 * @param customRingtonePref
	 */
	private void saveValueFromRingtonePreference(CustomRingtonePreference customRingtonePref) {
		final String prefKey = customRingtonePref.getKey();

		IGuiKey prefKeyId = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByPrefName(prefKey);
		if (prefKeyId == null) {
			Log.e(LOG_TAG, "Gui key not defined for preference: " + prefKey);
		} else {
			setStringValue(prefKeyId.getTag(), prefKey, customRingtonePref.getRingtoneUriStr());
		}
	}

	/**
	 * Called from onCreate after the preferences XML has been added
	 */
	protected abstract void init();

	/**
	 * @return resource id of the xml preference file 
	 */
	protected abstract int getPreferencesXmlResId();
	protected abstract void setStringValue(Object tag, String prefKey, String value);
	protected abstract void setBoolValue(Object tag, String prefKey, boolean value);
	protected abstract String getStringValue(Object tag, String prefKey);
	protected abstract boolean getBoolValue(Object tag, String prefKey);

	protected void setBriaSendLog(BriaSendLog bsl) {
		mBSL = bsl;
		// The same log object is also handed to the status bar controller.
		getUIController().getStatusBarUICBase().getUICtrlEvents().setBriaSendLog(mBSL);
	}

	public void showNotificationDialog(String subject, String message) {
		Log.d(LOG_TAG, "SettingsActivityBase::showNotificationDialog called");

		// Only one dialog is kept; a new message replaces the one on screen.
		if (mDialog != null) {
			mDialog.dismiss(); // dismiss old, if any, so we can replace it with a new one.
		}

		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle(subject)
		.setMessage(message)				
		.setCancelable(false)
		.setPositiveButton(LocalString.getStr(R.string.tOk), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The dialog is not cancelable, so this button is the only place where the showing
				// state is cleared.
				mDialog.dismiss();
				mDialog = null;
				mDialogShowing = false;
			}
		});

		mDialog = b.create();
		mDialog.show();
		mDialogShowing = true;
	}

	private void AlertDialogBringToFront() {
		Log.d(LOG_TAG, "AlertDialogBringToFront called");
		// Hiding and then showing again brings a dialog that is still open back on top after a
		// resume. When there is no such dialog, a pending send-log result is shown instead.
		if(mDialog != null && mDialogShowing) {
			mDialog.hide();		
			mDialog.show();	
		}
		else if(mBSL != null){
			mBSL.showLogSuccess();
		}
	}

	public void onBarStatusIconChanged(int iconResourceId) {
	}

	public void onBarStatusMessageChanged(String statusMsg) {
	}

	public void onBarStatusPresenceChanged(String presenceMsg) {
	}

	@Override
	public void onNewStatusMessage(StatusMessage msg) {
		Log.d(LOG_TAG, "SettingsActivityBase::onNewStatusMessage called");

		if ((msg.Message != null) && !msg.Message.trim().isEmpty() &&
				msg.Type == StatusMessage.EStatusMsgType.MSG_TYPE_URGENT) { // only urgent messages are shown
			// send-log messages are shown through BriaSendLog
			if (msg.Category == StatusMessage.EStatusMsgCategory.SEND_LOG_CATEGORY) {
				// Created lazily on the first urgent send-log message. Those messages never open
				// the generic dialog.
				if (mBSL == null) {
					INotificationsUiController notificationUiCtrl = mUiController.getStatusBarUICBase().getUICtrlEvents();
					mBSL = new BriaSendLog(getActivity(), mUiController, notificationUiCtrl);
				}
				mBSL.showLogSuccess();
				return;
			}

			showNotificationDialog(msg.Title, msg.Message);
		}
	}

	@Override
	public void onSettingsChanged(Set<ESetting> changedSettings) {
		recolorScreen();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		doubleTapQuicklyBugWorkaround(preference);
		
		// Exact class match: subclasses of PreferenceScreen are not recolored. The list is
		// searched in the child screen's dialog, and a missing list is only logged.
		if (preference.getClass() == PreferenceScreen.class) {
			final PreferenceScreen prefScreen = (PreferenceScreen)preference;
			final ListView prefListView = _getListViewFromPreferenceScreen2(prefScreen);
			if (prefListView != null) {
				ColoringHelper.colorListSelector(prefListView);
			} else {
				Log.e(LOG_TAG, "ListView could not be found, so preference items on child preference screen could not be recolored");
			}
		}
		// Returning false lets the framework's default click handling continue.
		return false;
	}

	private void doubleTapQuicklyBugWorkaround(Preference pref) {
		// Only exact Preference and PreferenceScreen instances are affected; subclasses are
		// ignored.
		if (pref.getClass() == Preference.class) {
			if (pref.isEnabled()) {
				final boolean isShouldDisableViewOriginalValue = pref.getShouldDisableView(); 
				// Turning off shouldDisableView keeps the item from looking greyed out for the 300
				// ms it is disabled; the original flag is restored with the enabled state.
				pref.setShouldDisableView(false);
				pref.setEnabled(false);
				final Handler handler = new Handler(); 
				handler.postDelayed(new Runnable() { 
				     @Override 
				     public void run() { 
				    	 pref.setShouldDisableView(isShouldDisableViewOriginalValue);
				    	 pref.setEnabled(true);
				    } 
				}, 300); 
			}
		} else if (pref.getClass() == PreferenceScreen.class) {
			// Only screens without a fragment are touched, so a real fragment name is never
			// overwritten. The placeholder is held for 300 ms and the original empty value is then
			// put back.
			if (TextUtils.isEmpty(((PreferenceScreen)pref).getFragment())) {
				final String fragmentOriginalValue = ((PreferenceScreen)pref).getFragment();
				((PreferenceScreen)pref).setFragment("fake_fragment_name");
				
				final Handler handler = new Handler(); 
				handler.postDelayed(new Runnable() { 
				     @Override 
				     public void run() { 
				    	 ((PreferenceScreen)pref).setFragment(fragmentOriginalValue);
				    } 
				}, 300); 
			}
		}
	}
	
	private void recolorScreen() {
		final PreferenceScreen prefScreen = getPreferenceScreen();
		ListView prefListView = _getListViewFromPreferenceScreen2(prefScreen);
		if (prefListView == null && getView() instanceof ViewGroup) {
			prefListView = _getFirstListViewFromViewGroup((ViewGroup)getView());
		}
		
		if (prefListView != null) {
			ColoringHelper.colorListSelector(prefListView);
		}
		
		recolorSubScreens(prefScreen);
	}

	private void recolorSubScreens(PreferenceGroup prefGroup) {
		final int childCount = prefGroup.getPreferenceCount();
		for(int i = 0; i < childCount; i++) {
			final Preference childPref = prefGroup.getPreference(i);
			// The custom layout is applied from API 14 on. Plain preferences match only by exact
			// class, so other Preference subclasses keep their own layout.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (childPref instanceof CheckBoxPreference ||
						childPref instanceof ListPreference ||
						childPref instanceof EditTextPreference ||
						childPref instanceof RingtonePreference ||
						childPref instanceof PreferenceScreen ||
						childPref.getClass() == Preference.class){
					childPref.setLayoutResource(R.layout.custom_preference_4_x);
				}
			} 

			// Runs on each recolor (create, resume and settings change); setting the same listener
			// and layout again leaves the result unchanged.
			if (childPref.getClass() == PreferenceScreen.class) {
				final PreferenceScreen ps = (PreferenceScreen)childPref;
				// Every nested plain PreferenceScreen gets this fragment as its click listener, so
				// its dialog list is recolored when it opens. Any listener set on it before is
				// replaced.
				ps.setOnPreferenceClickListener(this);
			}
			
			if (childPref instanceof PreferenceGroup) {
				recolorSubScreens((PreferenceGroup)childPref);
			}
		}
	}
	
	@SuppressWarnings("unused")
	private ListView _getListViewFromPreferenceScreen(PreferenceScreen preferenceScreen) {
		final int sdkVersion = Build.VERSION.SDK_INT;
		final Dialog dialog = preferenceScreen.getDialog();
		ListView listViewToRecolor = null;
		if(dialog != null) {
			final ViewGroup decorViewRoot = (ViewGroup)dialog.getWindow().getDecorView();
			final ViewGroup root = (ViewGroup)decorViewRoot.getChildAt(0);
			ViewGroup listContainer;
			switch (sdkVersion) {
				case Build.VERSION_CODES.FROYO: /*8*/
				case Build.VERSION_CODES.GINGERBREAD: /*9*/
				case Build.VERSION_CODES.GINGERBREAD_MR1: /*10*/
				case Build.VERSION_CODES.HONEYCOMB: /*11*/
				case Build.VERSION_CODES.HONEYCOMB_MR1: /*12*/
				case Build.VERSION_CODES.HONEYCOMB_MR2: /*13*/
					listContainer = (ViewGroup)root.getChildAt(1);
					break;
				case Build.VERSION_CODES.ICE_CREAM_SANDWICH: /*14*/
				case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1: /*15*/
					listContainer = (ViewGroup)root.getChildAt(2);
					break;
				case Build.VERSION_CODES.JELLY_BEAN: /*16*/
				case Build.VERSION_CODES.JELLY_BEAN_MR1: /*17*/
					listContainer = (ViewGroup)((ViewGroup)root.getChildAt(2)).getChildAt(0);
					break;
				case Build.VERSION_CODES.JELLY_BEAN_MR2: /*18*/
				default:
					listContainer = (ViewGroup)((ViewGroup)root.getChildAt(2)).getChildAt(0);
					break;
			}
			
			if (listContainer != null) {
				final View childAt = listContainer.getChildAt(0);
				if (childAt instanceof ListView) {
					listViewToRecolor = (ListView)childAt;
				}
			}
		}
		return listViewToRecolor;
	}
	
	private ListView _getListViewFromPreferenceScreen2(PreferenceScreen preferenceScreen) {
		final Dialog dialog = preferenceScreen.getDialog();
		if (dialog == null) {
			return null;
		}
		
		final ViewGroup decorViewRoot = (ViewGroup)dialog.getWindow().getDecorView();

		return _getFirstListViewFromViewGroup(decorViewRoot);
	}
	
	/**
	 * Direct children are checked first, so a ListView one level down wins over one nested deeper
	 * inside an earlier sibling. Returns null when the tree has no ListView.
	 */
	private ListView _getFirstListViewFromViewGroup(ViewGroup vg) {
		// Look first among the direct children
		for (int i = 0; i < vg.getChildCount(); i++) {
			final View child = vg.getChildAt(i);
			if (child instanceof ListView) {
				return (ListView)child;
			}
		}
		// If no list was found among the direct children, then recursively look deeper
		for (int i = 0; i < vg.getChildCount(); i++) {
			final View child = vg.getChildAt(i);
			if (child instanceof ViewGroup) {
				final ListView vgList = _getFirstListViewFromViewGroup((ViewGroup)child);
				if (vgList != null) {
					return vgList;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Emulates a click on a specific preference by invoking Preference.onClick through reflection.
	 * @param prefToEmulateClickOn preference to click on
	 */
	public void emulateClickOnPreference(Preference prefToEmulateClickOn) {
		try {
			// Preference.onClick is protected, so it is reached through reflection. Reflection
			// failures are only printed and the click does not happen.
			Method clickMethod = Preference.class.getDeclaredMethod("onClick", (Class[])null);
			clickMethod.setAccessible(true);
			clickMethod.invoke(prefToEmulateClickOn, (Object[])null);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends an analytics report 
	 * @param event Analytics event enum type
	 */
	protected void sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents event) {			
		// Analytics are collected only while the FeatureAnalytics setting is on.
		if(mUiController.getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureAnalytics)) {
			mUiController.getAnalyticsUICBase().getUICtrlEvents().collectAnalyticsData(event);
		}
	}
	
	/**
	 * @return a mapping of EGuiVisibility to IGuiKey that includes at least the shown settings of the settings in the
	 * Preference file associated with the fragment and optionally also include hidden settings
	 */
	protected abstract Map<IGuiKey, EGuiVisibility> getPreferenceVisibilities();
}
