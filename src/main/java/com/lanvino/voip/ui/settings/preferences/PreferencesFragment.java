/*
 * Builds the app's main preferences screen on top of SettingsFragmentBase. It decides which
 * entries are shown from feature flags, keeps dependent entries enabled or disabled to match their
 * parent checkbox, and answers clicks with dialogs, analytics events or other screens. Stored
 * values are read straight from mSettingsUiCtrl, while writes made during onStop go into one
 * update transaction that is committed together, with a toast if anything changed. init() caches
 * the preference objects. onConnected() syncs their enabled states and attaches this fragment as a
 * phone observer so the video options follow the call state, and onDestroy() detaches it. The
 * Wi-Fi keep-awake and Call Heads options check system settings and send the user to system
 * screens when these don't match.
 */
package com.lanvino.voip.ui.settings.preferences;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvino.common.connectivity.IConnectivityCtrlObserver;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.controller.settings.branding.VisibilitiesHelper;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.RecordingUtils;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.dialogs.AudioGainDialog;
import com.lanvino.voip.ui.settings.core.SettingsFragmentBase;
import com.lanvino.voip.ui.settings.preferences.core.CustRingtonePref2;
import com.lanvino.voip.ui.settings.preferences.core.CustomCheckBoxPreference;
import com.lanvino.voip.ui.settings.preferences.core.CustomListPreference;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIObserver;
import com.solmetro.gd.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Reacts as a phone UI observer only in onPhoneStatusChanged; every other observer callback in
 * this class has an empty body.
 */
public class PreferencesFragment extends SettingsFragmentBase implements IPhoneUIObserver {

	private static final String TAG = PreferencesFragment.class.getSimpleName();

	/**
	 * Request code for the overlay-permission screen; onActivityResult compares against it to
	 * recognise that screen's return.
	 */
	private static final int REQ_CODE_DRAW_OVERLAYS = 2;
	
	/**
	 * True once adjustWifiAwakeCheckbox has run while the keep-awake box was checked. onConnected
	 * and onResume skip the check while it is true, and onPause, onStop and onDestroy reset it so
	 * the check runs again on the next visit.
	 */
	private boolean mWifiAwakeAdjusted = false;
	
	/**
	 * Cached in init(); their checked state decides which dependent entries are enabled.
	 */
	private CheckBoxPreference
		mUseWhenAvailableButton,
		mAllowVoipCallsButton,
		mGlobalImPresButton,
		mGlobalSmsButton,
		mVideoEnabledButton,
		mPhoneticSortingButton,
		mCustomPrefixCallingEnabled,
		mForwardCalls,
		mWifiAwake,
		mNotificationsEnabled,
		mNotificationsActiveCallEnabled,
		mNotificationsMissedCallEnabled,
		mNotificationsVoicemailEnabled,
		mNotificationsIMEnabled,
		mNotificationsSMSEnabled,
		mIMAPSyncEnabled,
		mMessagingAlertSoundEnabled,
		mMessagingAlertVibrationEnabled, 
		mMessagingFocusTab,
		mAutomaticNabSync,
		mRcsProvisionUseDefault,
		mAutoRecordsOnOff;

	private CustomCheckBoxPreference mUseCallHeads;
	
	private CustRingtonePref2  mRingtone, mMessagingAlertTextTone;
	private CustomListPreference
		mContactSortOrder,
		mContactDisplayOrder,
		mBatterySaverMode;
	
	private EditTextPreference
		mForwardToNumber,
		mCustomPrefixCallingNumber,
		mIMAPSyncMailbox,
		mIMAPSyncPassword,
		mIMAPSyncHost,
		mRcsProvisionHttp,
		mRcsProvisionHttps,
		mRcsProvisionUser,
		mRcsProvisionPass;
		
	/**
	 * The four video sub-options looked up in init(). An entry is null when the lookup finds no
	 * preference for that key, so users of the array must skip nulls.
	 */
	private Preference[] mVideoSubPreferences;
	private Preference mLogoutButton;

	/**
	 * The most recently shown dialog and the key passed with it. If a dialog is still showing when
	 * the fragment stops, onStop cancels it, and for the NabSync key it first unchecks the box.
	 */
	private AlertDialog mAlertDialog;
	private String mAlertDialogKey;

	/**
	 * Opened in onStop just before super.onStop() and committed right after it. setStringValue and
	 * setBoolValue write only into this object, so it holds no transaction until onStop first
	 * runs.
	 */
	SettingsCtrl.SettingsUpdateTransaction mTransaction;

	@Override
	protected int getPreferencesXmlResId() {
		return R.xml.preferences;
	}

	/**
	 * Starts from the controller's GUI visibility map and marks entries Hidden for each disabled
	 * feature. It also enables or disables the video sub-options as a side effect.
	 * updateVideoPreferencesState calls it again to read the VideoEnabled entry.
	 */
	@Override
	protected Map<IGuiKey, EGuiVisibility> getPreferenceVisibilities() {
		IGuiKeyMap map = mSettingsUiCtrl.getGuiKeyMap();
		Map<IGuiKey, EGuiVisibility> vis = mSettingsUiCtrl.getGuiVisibilities();
		
		// Video is hidden when the feature is off or when the device model string equals this one
		// model. The sub-options are disabled in that case and enabled otherwise.
		if( !mSettingsUiCtrl.checkAppFeature(ESetting.FeatureVideo) || Utils.getDeviceModel().equals("GT-S7560M") ){
			changeVideoSettingsState(false);
			vis.put(map.getGuiKey(R.string.VideoSettingsCateg_PrefKey), EGuiVisibility.Hidden);
		}else{
			changeVideoSettingsState(true);
		}
			
		// Without the IMPS feature, the whole messaging category and its IM presence, SMS and
		// alert entries are hidden.
		if( !mSettingsUiCtrl.checkAppFeature(ESetting.FeatureImps) ){
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.MessagingCateg_PrefKey)), EGuiVisibility.Hidden);  	
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.GlobalIMPres_PrefKey)), EGuiVisibility.Hidden);  	
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.GlobalSMS_PrefKey)), EGuiVisibility.Hidden);  	
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.ImAlertSound_PrefKey)), EGuiVisibility.Hidden);  	
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.ImAlertVibration_PrefKey)), EGuiVisibility.Hidden);  	
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.ImAlertTextTone_PrefKey)), EGuiVisibility.Hidden);  						
		}
		
		if( !mSettingsUiCtrl.getBool(ESetting.FeatureIMAPSync) ){
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.IMAPSyncCateg_PrefKey)), EGuiVisibility.Hidden);  	
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.IMAPSyncEnabled_PrefKey)), EGuiVisibility.Hidden);  	
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.IMAPSyncMailbox_PrefKey)), EGuiVisibility.Hidden);  	
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.IMAPSyncPassword_PrefKey)), EGuiVisibility.Hidden);  	
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.IMAPSyncHost_PrefKey)), EGuiVisibility.Hidden);  
			// Besides hiding the IMAP entries, the sync checkbox is disabled so it cannot be
			// toggled.
			mIMAPSyncEnabled.setEnabled(false);
		}
		
		Log.d(TAG, "FeatureLdap Value:" + mSettingsUiCtrl.getBool(ESetting.FeatureLdap));
		if( !mSettingsUiCtrl.getBool(ESetting.FeatureLdap) ){
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.LdapSettingsCateg_PrefKey)), EGuiVisibility.Hidden);
		}
		if( !mSettingsUiCtrl.getBool(ESetting.FeatureRogersNabSync) )
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.NabSyncCateg_PrefKey)), EGuiVisibility.Hidden);  	
		
		if( !mSettingsUiCtrl.callRecordingEnabled() ){
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.CallRecordingCateg_PrefKey)), EGuiVisibility.Hidden);
		}
		
		if( !mSettingsUiCtrl.getBool(ESetting.FeatureCustomPrefixCalling) ){
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.CustomPrefixCallingCateg_PrefKey)), EGuiVisibility.Hidden);
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.CustomPrefixCallingEnabled_PrefKey)), EGuiVisibility.Hidden);
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.CustomPrefixCallingNumber_PrefKey)), EGuiVisibility.Hidden);
		}
		
		if( !mSettingsUiCtrl.getBool(ESetting.FeatureAudioMeters) ){
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.ShowAudioMeters_PrefKey)), EGuiVisibility.Hidden);
		}
		
		if( !mSettingsUiCtrl.getBool(ESetting.FeatureRCS) )
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.RcsSettings_PrefKey)), EGuiVisibility.Hidden);
		

		// Provisioning login options work in three cases. With both flags on, the auto-login
		// entries and logout are Enabled. With login options on but provisioning off, they are
		// Hidden. With login options off, this block leaves whatever the map already held.
		if(mSettingsUiCtrl.getBool(ESetting.FeatureProvisioning) && mSettingsUiCtrl.getBool(ESetting.FeatureProvisioningLoginOptions)){
			vis.put(map.getGuiKey(R.string.AutoLoginCateg_PrefKey), EGuiVisibility.Enabled);
			vis.put(map.getGuiKey(R.string.AutoLogin_PrefKey), EGuiVisibility.Enabled);
			vis.put(map.getGuiKey(R.string.ProvisionLogout_PrefKey), EGuiVisibility.Enabled);
		}else if(!mSettingsUiCtrl.getBool(ESetting.FeatureProvisioning) && mSettingsUiCtrl.getBool(ESetting.FeatureProvisioningLoginOptions)){
			vis.put(map.getGuiKey(R.string.AutoLoginCateg_PrefKey), EGuiVisibility.Hidden);
			vis.put(map.getGuiKey(R.string.AutoLogin_PrefKey), EGuiVisibility.Hidden);
			vis.put(map.getGuiKey(R.string.ProvisionLogout_PrefKey), EGuiVisibility.Hidden);
		}
		
		if( !mSettingsUiCtrl.getBool(ESetting.FeatureChromecast) ){
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.ChromecastCateg_PrefKey)), EGuiVisibility.Hidden);
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.ChromecastEnabled_PrefKey)), EGuiVisibility.Hidden);
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.ChromecastLocalIp_PrefKey)), EGuiVisibility.Hidden);
			vis.put(map.getGuiKeyByPrefName(LocalString.getStr(R.string.ChromecastRemoteIp_PrefKey)), EGuiVisibility.Hidden);
		}
		
        // This runs after the provisioning branches, so the logout entry ends up Hidden in every
        // case, even right after being set to Enabled above.
        vis.put(map.getGuiKey(R.string.ProvisionLogout_PrefKey), EGuiVisibility.Hidden);

		// The finished map is passed to the helper together with the map's global roots before it
		// is returned.
		VisibilitiesHelper.hideEmptyGroups(map, map.getGlobalRoots(), vis);
        return vis;
	}

	/**
	 * The base class passes the setting as Object. A null one throws with species in the message,
	 * and a non-ESetting object fails the cast with ClassCastException. Reads come straight from
	 * the settings controller.
	 */
	@Override
	protected String getStringValue(Object settingObject, String species) {
		ESetting setting = (ESetting) settingObject;
		if (setting == null) {
			throw new RuntimeException("Invalid setting object: " + species);
		}
		return mSettingsUiCtrl.getStr(setting);
	}

	@Override
	protected boolean getBoolValue(Object settingObject, String species) {
		ESetting setting = (ESetting) settingObject;
		if (setting == null) {
			throw new RuntimeException("Invalid setting object: " + species);
		}
		return mSettingsUiCtrl.getBool(setting);
	}

	/**
	 * Writes go into mTransaction, not the controller, so they take effect only when onStop
	 * commits the transaction.
	 */
	@Override
	protected void setStringValue(Object settingObject, String species, String value) {
		ESetting setting = (ESetting) settingObject;
		if (setting == null) {
			throw new RuntimeException("Invalid setting object: " + species);
		}
		mTransaction.set(setting, value);
	}

	@Override
	protected void setBoolValue(Object settingObject, String species, boolean value) {
		ESetting setting = (ESetting) settingObject;
		if (setting == null) {
			throw new RuntimeException("Invalid setting object: " + species);
		}
		mTransaction.set(setting, value);
	}

	/**
	 * Registers the keys whose clicks reach onPreferenceClick, then caches the typed preference
	 * objects by key. Each cast assumes the XML declares that key with the matching preference
	 * type.
	 */
	@Override
	protected void init() {
		setClickablePreferences(new int[]{
				R.string.ProvisionLogout_PrefKey,
				R.string.Allow3gCalls_PrefKey,
				R.string.GlobalIMPres_PrefKey,
				R.string.GlobalSMS_PrefKey,
				R.string.VideoEnabled_PrefKey,
				R.string.ViewRecordings_PrefKey,
				R.string.DeleteRecordings_PrefKey,
				R.string.CustomColor_PrefKey,
				R.string.AudioGain_PrefKey,
				R.string.ForwardCalls_PrefKey,
				R.string.CustomPrefixCallingEnabled_PrefKey,
				R.string.NotificationsEnabled_PrefKey,
				R.string.BatterySaverMode_PrefKey,
				R.string.NabSyncEnabled_PrefKey,
				R.string.UsePhoneticSorting_PrefKey,
				R.string.RcsProvisionUseDefault_PrefKey,
				R.string.WifiLock_PrefKey,
				R.string.IMAPSyncEnabled_PrefKey,
				R.string.AutoRecordOnOff_PrefKey,
				R.string.UseCallHeads_PrefKey});

		mUseWhenAvailableButton =	(CheckBoxPreference)findPreference(getText(R.string.Allow3gCalls_PrefKey));
		mAllowVoipCallsButton = (CheckBoxPreference)findPreference(getText(R.string.AllowVoipCalls_PrefKey));
		mGlobalImPresButton = (CheckBoxPreference)findPreference(getText(R.string.GlobalIMPres_PrefKey));
		mGlobalSmsButton = (CheckBoxPreference)findPreference(getText(R.string.GlobalSMS_PrefKey));
		mVideoEnabledButton = (CheckBoxPreference)findPreference(getText(R.string.VideoEnabled_PrefKey));
		mPhoneticSortingButton = (CheckBoxPreference)findPreference(getText(R.string.UsePhoneticSorting_PrefKey));
		mLogoutButton = findPreference(getText(R.string.ProvisionLogout_PrefKey));
		// Order in this array doesn't matter; changeVideoSettingsState applies the same enabled
		// flag to every non-null entry.
		mVideoSubPreferences = new Preference[] {
				findPreference(getText(R.string.VideoSendLandscape_PrefKey)),
				findPreference(getText(R.string.DefaultCameraFront_PrefKey)),
				findPreference(getText(R.string.VideoQualityLevel_PrefKey)),
				findPreference(getText(R.string.VideoRenderingMode_PrefKey))};
		mForwardCalls = (CheckBoxPreference)findPreference(getText(R.string.ForwardCalls_PrefKey));
		mWifiAwake = (CheckBoxPreference)findPreference(getText(R.string.WifiLock_PrefKey));
		mForwardToNumber = (EditTextPreference)findPreference(getText(R.string.ForwardToNumber_PrefKey));	
		mCustomPrefixCallingEnabled = (CheckBoxPreference)findPreference(getText(R.string.CustomPrefixCallingEnabled_PrefKey));
		mCustomPrefixCallingNumber = (EditTextPreference)findPreference(getText(R.string.CustomPrefixCallingNumber_PrefKey));
		mIMAPSyncEnabled = (CheckBoxPreference)findPreference(getText(R.string.IMAPSyncEnabled_PrefKey));
		mIMAPSyncMailbox = (EditTextPreference)findPreference(getText(R.string.IMAPSyncMailbox_PrefKey));
		mIMAPSyncPassword = (EditTextPreference)findPreference(getText(R.string.IMAPSyncPassword_PrefKey));
		mIMAPSyncHost = (EditTextPreference)findPreference(getText(R.string.IMAPSyncHost_PrefKey));
		mNotificationsEnabled = (CheckBoxPreference)findPreference(getText(R.string.NotificationsEnabled_PrefKey));
		mNotificationsActiveCallEnabled = (CheckBoxPreference)findPreference(getText(R.string.NotificationsActiveCallEnabled_PrefKey));
		mNotificationsMissedCallEnabled = (CheckBoxPreference)findPreference(getText(R.string.NotificationsMissedCallEnabled_PrefKey));
		mNotificationsVoicemailEnabled = (CheckBoxPreference)findPreference(getText(R.string.NotificationsVoicemailEnabled_PrefKey));
		mNotificationsIMEnabled = (CheckBoxPreference)findPreference(getText(R.string.NotificationsIMEnabled_PrefKey));
		mNotificationsSMSEnabled = (CheckBoxPreference)findPreference(getText(R.string.NotificationsSMSEnabled_PrefKey));
		mContactSortOrder = (CustomListPreference)findPreference(getText(R.string.ContactSortOrder_PrefKey));
		mContactDisplayOrder = (CustomListPreference)findPreference(getText(R.string.ContactDisplayOrder_PrefKey));
		mMessagingAlertSoundEnabled = (CheckBoxPreference)findPreference(getText(R.string.ImAlertSound_PrefKey));
		mMessagingAlertVibrationEnabled = (CheckBoxPreference)findPreference(getText(R.string.ImAlertVibration_PrefKey));
		mMessagingFocusTab = (CheckBoxPreference)findPreference(getText(R.string.ImFocusTab_PrefKey));
		mMessagingAlertTextTone = (CustRingtonePref2 )findPreference(getText(R.string.ImAlertTextTone_PrefKey));
		mBatterySaverMode = (CustomListPreference)findPreference(getText(R.string.BatterySaverMode_PrefKey));
		mAutomaticNabSync = (CheckBoxPreference)findPreference(getText(R.string.NabSyncEnabled_PrefKey));
		mRingtone = (CustRingtonePref2 )findPreference(getText(R.string.Ringtone_PrefKey));
		mUseCallHeads = (CustomCheckBoxPreference)findPreference(getText(R.string.UseCallHeads_PrefKey));
		mRcsProvisionUseDefault = (CheckBoxPreference)findPreference(getText(R.string.RcsProvisionUseDefault_PrefKey));
		mRcsProvisionHttp = (EditTextPreference)findPreference(getText(R.string.RcsProvisionHttpServer_PrefKey));
		mRcsProvisionHttps = (EditTextPreference)findPreference(getText(R.string.RcsProvisionHttpsServer_PrefKey));
		mRcsProvisionUser = (EditTextPreference)findPreference(getText(R.string.RcsProvisionUser_PrefKey));
		mRcsProvisionPass = (EditTextPreference)findPreference(getText(R.string.RcsProvisionPass_PrefKey));
		mAutoRecordsOnOff = (CheckBoxPreference)findPreference(getText(R.string.AutoRecordOnOff_PrefKey));
	}

	/**
	 * Runs once the UI controller is available. It brings each dependent group in line with its
	 * parent checkbox or setting, fills in the NabSync summary, runs the Wi-Fi check, colours the
	 * logout button and starts observing phone state.
	 */
	@Override
	protected void onConnected(IUIController uiCtrl) {
		super.onConnected(uiCtrl);

		// When genbandEnabled() is true, only the title of the 3G-calls checkbox changes.
		if(mSettingsUiCtrl.genbandEnabled())
			mUseWhenAvailableButton.setTitle(R.string.tUseWhenAvailable);
		
		// The VoIP-calls option is usable only while the 3G-calls box is checked; the same rule is
		// reapplied on every click of that box.
		mAllowVoipCallsButton.setEnabled(mUseWhenAvailableButton.isChecked());

		// Uses the stored VideoEnabled value for now; updateVideoPreferencesState at the end of
		// this method may override it from the checkbox and the call state.
		changeVideoSettingsState(mSettingsUiCtrl.getBool(ESetting.VideoEnabled));

		enableCallForwardItems();
		enablePrefixCallingItems();
		enableNotificationItems();
		enableContactOrderItems();
		enableMessagingItems();
		enableIMAPSyncItems();
		enableRcsProvisionSettings();


		if (mSettingsUiCtrl.getBool(ESetting.FeatureRogersNabSync)) {
			CheckBoxPreference nabSyncPrefBtn = (CheckBoxPreference)findPreference(getText(R.string.NabSyncEnabled_PrefKey));
			
			// A last sync time of 0 means no sync has run. Any other value is a millisecond
			// timestamp, formatted with the device's locale date and time formats and joined with
			// a space inside the summary string.
			long lastSyncTime = mUiController.getNabSyncUICBase().getUICtrlEvents().getLastSyncTime();
			if (lastSyncTime != 0) { // Last sync date/time available - show it.
				Date date = new Date(lastSyncTime);
				
				java.text.DateFormat dateFormat = DateFormat.getDateFormat(Utils.getContext());
				String dateStr = dateFormat.format(date);
				String timeStr = DateFormat.getTimeFormat(Utils.getContext()).format(date);				
				
				nabSyncPrefBtn.setSummary(LocalString.getStr(R.string.tNabSyncLastDate, dateStr + " " + timeStr));
			} else { // sync has not been executed
				nabSyncPrefBtn.setSummary(LocalString.getStr(R.string.tNabSyncNever));
			}
		}
		// Skipped when an earlier run already returned true during this visible period.
		if (!mWifiAwakeAdjusted) {
			mWifiAwakeAdjusted = adjustWifiAwakeCheckbox();
		}
		
		// getView(null, null) builds a standalone view so its btnPreference child can be coloured.
		// Any exception here only logs a warning and leaves the button uncoloured.
		try {
			ViewGroup logButtonView = (ViewGroup)mLogoutButton.getView(null, null);
			List<ColoringData> configList = new ArrayList<ColoringData>();
			configList.add( new ColoringData(R.id.btnPreference, null, null, ColoringHelper.EColoringMode.LoginButton, true));	
			ColoringHelper.colorViews(logButtonView, configList);
		} catch (Exception e) {
			Log.w(TAG, "Logout button not colored!");
		}

		// Listen for phone state changes to disable/enable video option dynamically.
		updateVideoPreferencesState();
		// Attached after the initial state update, so later phone state changes reach
		// onPhoneStatusChanged; onDestroy detaches it.
		mUiController.getPhoneUICBase().getObservable().attachObserver(PreferencesFragment.this);
	}

	/**
	 * Repeats the Wi-Fi check on return, for example from the system Wi-Fi settings opened by the
	 * dialog, because onPause cleared the flag.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!mWifiAwakeAdjusted) {
			mWifiAwakeAdjusted = adjustWifiAwakeCheckbox();
		}
	}

	/**
	 * A dialog still open for NabSync means the user never answered it, so automatic sync is
	 * unchecked before the dialog is cancelled.
	 */
	@Override
	public void onStop() {
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			if (!TextUtils.isEmpty(mAlertDialogKey) && mAlertDialogKey.equals(
					LocalString.getStr(R.string.NabSyncEnabled_PrefKey)))
			{
				mAutomaticNabSync.setChecked(false);
			}
			
			mAlertDialog.cancel();
		}
		// The transaction must be opened before super.onStop() because setStringValue and
		// setBoolValue write into it. If commitUpdates() returns true, the 'settings updated'
		// toast is shown.
		mTransaction = mSettingsUiCtrl.startUpdateTransaction();
		super.onStop();
		if(mTransaction.commitUpdates()){			
			CustomToast.makeCustText(getActivity(), getResources().getString(R.string.tSettingsUpdated), Toast.LENGTH_SHORT).show();
		}
		mWifiAwakeAdjusted = false;
		// Both ringtone preferences are told that the fragment stopped.
		mRingtone.activityStopped();
		mMessagingAlertTextTone.activityStopped();
	}
	
	@Override
	public void onDestroy() {
		mUiController.getPhoneUICBase().getObservable().detachObserver(PreferencesFragment.this);
		super.onDestroy();
		mWifiAwakeAdjusted = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mWifiAwakeAdjusted = false;
	}

	/**
	 * Dispatches on the clicked key by comparing it with the localized key strings. Each branch
	 * updates dependent entries, shows a dialog, sends an analytics event or opens another screen.
	 * Every branch returns true except WifiLock, whose result comes from wifiRadioAwakeChanged; a
	 * key no branch matches returns false.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean handled = false;
		super.onPreferenceClick(preference);
		String key = preference.getKey();
		Log.d(TAG, "OnPreferenceClick() preference = " + key);

		if( key.equals(LocalString.getStr(R.string.ProvisionLogout_PrefKey))){
			CustomToast.makeCustText(getActivity(), getString(R.string.tLogoutLocationChanged), Toast.LENGTH_LONG);
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.Allow3gCalls_PrefKey))){
			mAllowVoipCallsButton.setEnabled(mUseWhenAvailableButton.isChecked());
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.GlobalIMPres_PrefKey))) { 
			enableMessagingItems();
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.GlobalSMS_PrefKey))) { 
			// The SMS notice appears only when the box was just checked and the
			// ShowPreferenceSMSDialog setting allows it. The enable or disable analytics event is
			// sent either way.
			if( mGlobalSmsButton.isChecked() ){
				if( mSettingsUiCtrl.getBool(ESetting.ShowPreferenceSMSDialog) )
					showAlertDialog(LocalString.getStr(R.string.tPreferenceSMSDialogTitle), 
						LocalString.getStr(R.string.tPreferenceSMSDialogMsessage),
						false, 
						getString(R.string.tOk),
						null,
						key);
				sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_EnableSetting_SMS);
			}else{
				sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_DisableSetting_SMS);
			}			
			enableMessagingItems();
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.VideoEnabled_PrefKey))) { 
			// The checkbox has already toggled when this runs, so isChecked() gives the new value,
			// which drives both the sub-options and the analytics event.
			if( mVideoEnabledButton.isChecked() ){
				changeVideoSettingsState(true);
				sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_EnableSetting_Video);
			}else {
				changeVideoSettingsState(false);
				sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_DisableSetting_Video);
			}			
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.ViewRecordings_PrefKey))) {
			RecordingUtils.viewAll(getActivity());
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.DeleteRecordings_PrefKey))) {
			RecordingUtils.deleteAll(getActivity());
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.CustomColor_PrefKey))) {
			// Turns off saving on stop before opening the colour picker in the details container.
			super.setSaveSettingsOnStop(false);
			((MainActivity) getActivity()).getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ColorPickerScreen);
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.AudioGain_PrefKey))) {
			// The gain dialog opens only when the phone is idle or has no calls. Otherwise the
			// click is still reported as handled, with nothing shown.
			if ((mUiController.getPhoneUICBase().getUICtrlEvents().getPhoneUIState() == IPhoneUIEvents.EPhoneUIState.eIdle 
					|| mUiController.getPhoneUICBase().getUICtrlEvents().getCallCount() == 0)){
				new AudioGainDialog(getActivity()).show();
			}
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.ForwardCalls_PrefKey))) {
			enableCallForwardItems();
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.CustomPrefixCallingEnabled_PrefKey))) {
			enablePrefixCallingItems();
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.WifiLock_PrefKey))) {
			handled = wifiRadioAwakeChanged(key);
		} else if (key.equals(LocalString.getStr(R.string.NotificationsEnabled_PrefKey))) {
			enableNotificationItems();
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.NabSyncEnabled_PrefKey))) {
			// Confirmation is asked only before the first automatic sync, when the last sync time
			// is 0. Yes just dismisses and keeps the box checked; No unchecks it in the
			// negative-button handler.
			if (mAutomaticNabSync.isChecked()) {
				long lastSyncDate = mUiController.getNabSyncUICBase().getUICtrlEvents().getLastSyncTime();
				
				if (lastSyncDate == 0) { // First sync - confirm automatic and execute
					showAlertDialog(LocalString.getStr(R.string.tNabSyncAutoDlgTitle),
				    				LocalString.getStr(R.string.tNabSyncAutoDlgDescr),
				    				false,
				    				LocalString.getStr(R.string.tYes),
				    				LocalString.getStr(R.string.tNo),
				    				key);
				}
			}
			
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.UsePhoneticSorting_PrefKey))) {
			// Only enabling shows the performance notice; unchecking needs no dialog.
			if (mPhoneticSortingButton.isChecked()) { // Inform about performance decrease that will be caused
				showAlertDialog(LocalString.getStr(R.string.tEnablingPhoneticTitle),
	    				LocalString.getStr(R.string.tEnablingPhoneticMessage),
	    				false,
	    				LocalString.getStr(R.string.tOk),
	    				null,
	    				key);
			}

			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.IMAPSyncEnabled_PrefKey))) {
			enableIMAPSyncItems();
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.RcsProvisionUseDefault_PrefKey))) {
			enableRcsProvisionSettings();
			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.AutoRecordOnOff_PrefKey))) {
			// Warns when auto record is switched on and ShowPreferenceAutoRecordCallWarning is
			// set; its OK button only dismisses.
			if (mAutoRecordsOnOff.isChecked() && mSettingsUiCtrl.getBool(ESetting.ShowPreferenceAutoRecordCallWarning)) {
				showAlertDialog(LocalString.getStr(R.string.tWarning),
	    				LocalString.getStr(R.string.tAutoRecordCallWarning),
	    				false,
	    				LocalString.getStr(R.string.tOk),
	    				null,
	    				key);
			}

			handled = true;
		} else if (key.equals(LocalString.getStr(R.string.UseCallHeads_PrefKey))) {
			// Opens the system overlay-permission screen for this package only when the box was
			// just checked, the permission is missing and the API level is above 22. The outcome
			// arrives in onActivityResult.
			if (mUseCallHeads.isChecked() && !checkCallHeadsPermission() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				intent.setData(Uri.parse("package:" + Utils.getPackageName()));

				startActivityForResult(intent, REQ_CODE_DRAW_OVERLAYS);
			}

			handled = true;
		}
		return handled;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Whatever the result code, the checkbox is set to the actual permission state, so it
		// unchecks if the user left without granting.
		if (requestCode == REQ_CODE_DRAW_OVERLAYS) {
			Log.i(TAG, "Returned from CallHeads prompt, data is " + data + ", result code is " + resultCode);
			mUseCallHeads.setChecked(checkCallHeadsPermission());
		}
	}

	/**
	 * Checks if "Draw over other apps" permission is granted by user for Call Heads. If permission can't be checked then also returns true.
	 * 
	 * @return true if permission is granted
	 */
	private boolean checkCallHeadsPermission() {
		// canDrawOverlays is found by reflection and invoked as a static method, hence the null
		// target. On API 22 and below, with FeatureCallHeads off, or when the reflective call
		// throws, the method reaches the final return true.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && Controllers.get().settings.getBool(ESetting.FeatureCallHeads)) {
			try {
				Method canDrawOverlaysMethod = Settings.class.getMethod("canDrawOverlays", Context.class);
				return (Boolean)canDrawOverlaysMethod.invoke(null, getActivity());
			} catch (Exception e) {
				Log.e(TAG, "Can't find 'canDrawOverlays' method, call heads permission is granted.");
			}
		}
		
		return true;
	}

	/**
	 * The null checks let this run whether or not init() has filled the array, and they skip
	 * entries the lookup didn't find.
	 */
	private void changeVideoSettingsState(boolean isEnabled){
		if (mVideoSubPreferences != null) {
			for (Preference pref : mVideoSubPreferences) {
				if (pref != null) {
					pref.setEnabled(isEnabled);
				}
			}
		}
	}

	/**
	 * The forward-to number is editable only while call forwarding is checked.
	 */
	private void enableCallForwardItems(){
		boolean isEnableCallForward = 	mForwardCalls.isChecked();		
		mForwardToNumber.setEnabled(isEnableCallForward);
	}

	/**
	 * Unlike the other helpers, this one tolerates a missing enable checkbox and then leaves the
	 * number entry untouched.
	 */
	private void enablePrefixCallingItems(){

		if( mCustomPrefixCallingEnabled != null ){
			boolean isEnabledPrefixCalling= mCustomPrefixCallingEnabled.isChecked();		
			mCustomPrefixCallingNumber.setEnabled(isEnabledPrefixCalling);
		}
	}

	/**
	 * Mailbox, password and host follow the sync checkbox.
	 */
	private void enableIMAPSyncItems(){		
		boolean isEnabledIMAPSync = mIMAPSyncEnabled.isChecked();		
		mIMAPSyncMailbox.setEnabled(isEnabledIMAPSync);
		mIMAPSyncPassword.setEnabled(isEnabledIMAPSync);
		mIMAPSyncHost.setEnabled(isEnabledIMAPSync);
	}

	/*
	 * Unchecks the Wifi awake option and informs the user if the system Wifi sleep policy isn't "Never"
	 */
	private boolean adjustWifiAwakeCheckbox() {
		// Looks the checkbox up again in case the field is still null.
		if (mWifiAwake == null) {
			mWifiAwake = (CheckBoxPreference)findPreference(getText(R.string.WifiLock_PrefKey));
		}

		// The return value is this starting state, not the state after any uncheck below. For
		// example, a checked box with a policy other than Never returns true even though the box
		// is then cleared, so the check is not repeated until the flag is reset.
		boolean checked = mWifiAwake != null && mWifiAwake.isChecked();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			ContentResolver cr = Utils.getContext().getContentResolver();

			int policy = 0;

			// The system Wi-Fi sleep policy is read only when keep-awake is checked. Any policy
			// other than Never unchecks the box and shows an informational dialog with a null key,
			// so its OK button only dismisses.
			if (checked && (cr != null)) {
				policy = android.provider.Settings.System.getInt(cr,  android.provider.Settings.Global.WIFI_SLEEP_POLICY, android.provider.Settings.Global.WIFI_SLEEP_POLICY_DEFAULT);
				Log.d(TAG, "Current System WiFi sleep policy - " + policy);
								
				if (policy != android.provider.Settings.Global.WIFI_SLEEP_POLICY_NEVER) {
					String info = LocalString.getStr(R.string.tInformWiFiChange, LocalString.getStr(R.string.tWifiLock));
					
					if (mWifiAwake != null)
						mWifiAwake.setChecked(false);
		
					showAlertDialog(LocalString.getStr(R.string.tWifiLock),
		    				info,
		    				true,
		    				getString(R.string.tOk),
		    				null,
		    				null);
				}
			}

			// The policy is read again only for the log. The value stays -1 when the resolver is
			// null or the read throws.
			int currentPolicy = -1;
			if (cr != null) {
				try {
					currentPolicy = android.provider.Settings.System.getInt(cr,  android.provider.Settings.Global.WIFI_SLEEP_POLICY, android.provider.Settings.Global.WIFI_SLEEP_POLICY_DEFAULT);
				} catch (Exception ex) {
					Log.e(TAG, "Wifi policy get error: " + ex);
				}
			}

			Log.d(TAG, "Current WiFi sleep policy (after relase) is " + currentPolicy);
		}

		return checked;
	}


	/**
	 * Handles a click on the keep-awake box. On API 17 and up it asks to change the Wi-Fi sleep
	 * policy when the box is checked and the policy isn't Never, and it always returns true. Below
	 * API 17 it does nothing and returns false.
	 */
	private boolean wifiRadioAwakeChanged(String key) {
		boolean isApplied = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			ContentResolver cr = Utils.getContext().getContentResolver();

			if (mWifiAwake == null) {
				mWifiAwake = (CheckBoxPreference)findPreference(getText(R.string.WifiLock_PrefKey));
			}
			
			boolean checked = mWifiAwake != null && mWifiAwake.isChecked();

			if (checked && (cr != null)) {
				int policy = android.provider.Settings.System.getInt(cr,  android.provider.Settings.Global.WIFI_SLEEP_POLICY, android.provider.Settings.Global.WIFI_SLEEP_POLICY_DEFAULT);
				Log.d(TAG, "Current System WiFi sleep policy - " + policy);

				// Passing the WifiLock key makes Yes open the Wi-Fi settings and No uncheck the
				// box with a toast; both actions are in showAlertDialog's handlers.
				if (policy != android.provider.Settings.Global.WIFI_SLEEP_POLICY_NEVER) {
					// Ask whether to change the Wifi sleep policy to "Never"
					showAlertDialog(null,
							LocalString.getStr(R.string.tRequestWiFiChange),
							false,
							getString(R.string.tYes),
							getString(R.string.tNo),
							key);
				}
			}

			// As in adjustWifiAwakeCheckbox, this second read only feeds the log line.
			int currentPolicy = -1;
			if (cr != null) {
				try {
					currentPolicy = android.provider.Settings.System.getInt(cr,  android.provider.Settings.Global.WIFI_SLEEP_POLICY, android.provider.Settings.Global.WIFI_SLEEP_POLICY_DEFAULT);
				} catch (Exception ex) {
					Log.e(TAG, "Wifi policy get error: " + ex);
				}
			}
			
			Log.d(TAG, "Current WiFi sleep policy (after relase) is " + currentPolicy);

			isApplied = true;
		}

		return isApplied;
	}

	/**
	 * The five notification types follow the master notifications checkbox.
	 */
	private void enableNotificationItems(){		
		boolean isEnabledNotifications = mNotificationsEnabled.isChecked();		
		mNotificationsActiveCallEnabled.setEnabled(isEnabledNotifications);
		mNotificationsMissedCallEnabled.setEnabled(isEnabledNotifications);
		mNotificationsVoicemailEnabled.setEnabled(isEnabledNotifications);
		mNotificationsIMEnabled.setEnabled(isEnabledNotifications);
		mNotificationsSMSEnabled.setEnabled(isEnabledNotifications);
	}

	/**
	 * Driven by the EnableContactOrderButtons setting rather than a checkbox, so it is applied
	 * only in onConnected.
	 */
	private void enableContactOrderItems() {
		boolean enable = mSettingsUiCtrl.getBool(ESetting.EnableContactOrderButtons);
		
		mContactSortOrder.setEnabled(enable);
		mContactDisplayOrder.setEnabled(enable);
	}

	private void enableMessagingItems(){
		// Enabled when either IM presence or SMS is on. This reads the checkboxes rather than
		// the stored settings.
		boolean enable = 
		mGlobalImPresButton.isChecked() ||
		mGlobalSmsButton.isChecked();
		mMessagingAlertSoundEnabled.setEnabled(enable);
		mMessagingAlertVibrationEnabled.setEnabled(enable);
		mMessagingFocusTab.setEnabled(enable);
		mMessagingAlertTextTone.setEnabled(enable);
	}

	/**
	 * Inverted: the custom server, user and password entries are editable only while 'use default'
	 * is unchecked.
	 */
	private void enableRcsProvisionSettings(){
		boolean isEnabledRcsProvision = !mRcsProvisionUseDefault.isChecked();		
		mRcsProvisionHttp.setEnabled(isEnabledRcsProvision);
		mRcsProvisionHttps.setEnabled(isEnabledRcsProvision);
		mRcsProvisionUser.setEnabled(isEnabledRcsProvision);
		mRcsProvisionPass.setEnabled(isEnabledRcsProvision);
	}
	
	/**
	 * Builds and shows a dialog whose buttons appear only when their texts are non-empty. The key
	 * selects what the buttons do beyond dismissing; an empty or unmatched key gives plain dismiss
	 * buttons.
	 */
	private void showAlertDialog(String title, String message,
    		boolean cancellable, String positiveText, String negativeText, final String key) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}

		builder.setMessage(message)
		.setCancelable(cancellable)
		.setIcon(R.drawable.icon);
		
		if (!TextUtils.isEmpty(positiveText)) {
			builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// For WifiLock, the positive button opens the system Wi-Fi settings screen so
					// the sleep policy can be changed there.
					if (!TextUtils.isEmpty(key) && key.equals(LocalString.getStr(R.string.WifiLock_PrefKey))) {
						startActivity(new Intent(android.provider.Settings.ACTION_WIFI_IP_SETTINGS));
					} 

					dialog.dismiss();
				}
			});
		}
		
		if (!TextUtils.isEmpty(negativeText)) {
			builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Declining the WifiLock change unchecks keep-awake and shows a toast that the
					// policy stays the same. Declining NabSync unchecks automatic sync.
					if (!TextUtils.isEmpty(key) && key.equals(LocalString.getStr(R.string.WifiLock_PrefKey))) {
						if (mWifiAwake != null) {
							mWifiAwake.setChecked(false);  
						}
						
						String info = LocalString.getStr(R.string.tWifiRemainsSame, LocalString.getStr(R.string.tWifiLock));
						CustomToast.makeCustText(Utils.getContext(), info, Toast.LENGTH_LONG).show();
					} else if (!TextUtils.isEmpty(key) && key.equals(LocalString.getStr(R.string.NabSyncEnabled_PrefKey))) {
						mAutomaticNabSync.setChecked(false);
					} 

					dialog.dismiss();
				}
			});
		}

		// Remembered so that onStop can undo an unanswered NabSync confirmation; each call
		// replaces the previous reference.
		mAlertDialogKey = key;
		mAlertDialog = builder.create();
		mAlertDialog.show();		
	}
	
	/**
	 * Enables the video checkbox only when the phone is idle or has no calls and the VideoEnabled
	 * entry is Enabled in the visibility map. The sub-options then follow the checkbox, or the
	 * stored VideoEnabled setting when that entry isn't Enabled. During a call, both the checkbox
	 * and the sub-options are disabled.
	 */
	private void updateVideoPreferencesState() {
		IPhoneUIEvents uiEvents = mUiController.getPhoneUICBase().getUICtrlEvents();
    	
    	// Recomputes the whole visibility map, which runs that method's own
    	// changeVideoSettingsState call; the calls below then set the final state.
    	boolean videoFeatureEnabled = getPreferenceVisibilities().get(mSettingsUiCtrl.getGuiKeyMap().getGuiKey(R.string.VideoEnabled_PrefKey)) == EGuiVisibility.Enabled;
    	
		// We can't enable video option during a call (all calls should be terminated first)
		if (uiEvents.getPhoneUIState() == IPhoneUIEvents.EPhoneUIState.eIdle
				|| uiEvents.getCallCount() == 0) {
			mVideoEnabledButton.setEnabled(videoFeatureEnabled);
			
			changeVideoSettingsState(videoFeatureEnabled ? mVideoEnabledButton.isChecked() : 
				mSettingsUiCtrl.getBool(ESetting.VideoEnabled));
		} else {
			mVideoEnabledButton.setEnabled(false);
			changeVideoSettingsState(false);
		}
	}

	@Override
	public void onPhoneStatusChanged(IPhoneUIEvents.EPhoneUIState status, Object[] paramsArray) {
		updateVideoPreferencesState();
	}

	/**
	 * The remaining observer callbacks have no effect on this screen.
	 */
	@Override
	public void onPhoneUIShutdown() {
	}

	@Override
	public void onGoodQualityProven() {
	}

	@Override
	public void onPktLossInfo(int nNewPercentLoss) {
	}

	@Override
	public void onNoAudioFix(CallData cd, INetworkCtrlObserver.EConnType connType) {
	}

	@Override
	public void OnCallDataUpdated(CallData data) {
	}

	@Override
	public void onSetPhoneNumber(String passedPhoneNumber) {
	}

	@Override
	public void onSetAddCallPhoneNumber(String addCallPassedPhoneNumber) {
	}

	@Override
	public void onUIEventCallback(int nEventId, Object[] params) {
	}

	@Override
	public void onNewCommLog(ICommLog commLog) {
	}

	@Override
	public void onPoorNetworkQuality(boolean bQuality) {
	}

	@Override
	public void onCallQualityChanged(int quality) {
	}

	@Override
	public void onServiceStatusChanged(IConnectivityCtrlObserver.EServiceState status) {
	}

	@Override
	public void onDataConnectionStatusChanged(INetworkCtrlObserver.EConnType connType) {
	}

	@Override
	public void onWiredHeadsetStateChanged(boolean isPluggedIn) {
	}

	@Override
	public void onBlueToothStateChanged(boolean connected) {
		
	}

	public void onMicrophoneMuteStateChanged() {
		
	}

	@Override
	public void onNativeCallTerminated() {
	}

	@Override
	public void onMissedCall() {
	}

	@Override
	public void onForceCallUi() {
	}
}
