/*
 * Builds the advanced settings screen from a preference layout and decides which entries are shown
 * or hidden, using feature flags, CPU speed, SIM presence and the GUI key map. init() attaches
 * validators and click handling to the fields. Once the UI controller connects, the screen
 * disables codecs that lack a license or feature, drops codec entries the sound stack does not
 * report (through a callback), and ties dependent fields to their parent checkboxes and to the
 * phone state. On stop it opens a settings transaction, writes the user's codec order for cell,
 * Wi-Fi and video as priority maps, and commits it, showing a toast when the commit reports a
 * change. The two primary DNS servers are the exception: they are read from system properties and
 * written straight to the settings controller.
 */
package com.lanvino.voip.ui.settings.preferences;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettings;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.branding.ECodecType;
import com.lanvino.common.controller.settings.branding.EGuiKeyType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.controller.settings.branding.VisibilitiesHelper;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.sdkwrapper.SoundManager;
import com.lanvino.common.sdkwrapper.TypeMapping;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.phone.core.CallStatisticsDialog;
import com.lanvino.voip.ui.settings.core.SettingsFragmentBase;
import com.lanvino.voip.ui.settings.preferences.core.CustomEditTextPreference;
import com.lanvino.voip.ui.settings.preferences.core.SortableCheckBoxPref;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiController;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.lanvino.voip.util.BriaSendLog;
import com.rendator.sdk.pb.Audio;
import com.solmetro.gd.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdvancedSettingsPrefFragment extends SettingsFragmentBase implements Preference.OnPreferenceChangeListener {

	private static final String TAG = AdvancedSettingsPrefFragment.class.getSimpleName();

	
	/**
	 * Checkbox preferences looked up in init() and used after connection. Most are dereferenced
	 * without null checks, so the layout must contain each of these keys.
	 */
	private CheckBoxPreference mG729WifiPreference, mG729Preference, mAMRWBPreference, mAMRWBWifiPreference,
			mVerifyTLS, mEchoCancelationEnabled, mNoiseReductionEnabled, mForceSoftwareAEC, mForceSoftwareNS, mForceAudioApi;
	/**
	 * Holds the checked state of the TLS verification checkbox as it was when onConnected ran.
	 */
	private boolean bInitialVerifyTLS = false;

	/**
	 * Settings transaction opened in onStop. The value setters below write into it, so it is null
	 * until the first onStop.
	 */
	SettingsCtrl.SettingsUpdateTransaction mTransaction;
	
    @Override
    protected int getPreferencesXmlResId() {
        return R.xml.advanced_settings;
    }
    
    @Override
    protected Map<IGuiKey, EGuiVisibility> getPreferenceVisibilities() {
        if (mSettingsUiCtrl == null) {
            Log.w(TAG, "mSettingsUiCtrl is null");
            return null;
        }
        IGuiKeyMap keyMap = mSettingsUiCtrl.getGuiKeyMap(); 
        Map<IGuiKey, EGuiVisibility> prefs = mSettingsUiCtrl.getGuiVisibilities();
        
        // The video codec screen is hidden when the video feature is off, or on the one device
        // model named here.
        if (!mSettingsUiCtrl.checkAppFeature(ESetting.FeatureVideo) || Utils.getDeviceModel().equals("GT-S7560M")) {	
            prefs.put(keyMap.getGuiKey(R.string.VideoCodecsScreen_PrefKey), EGuiVisibility.Hidden);
        }
        
        if (!mSettingsUiCtrl.getBool(ESetting.FeatureTsmTunnel)) {
            prefs.put(keyMap.getGuiKey(R.string.TsmCateg_PrefKey), EGuiVisibility.Hidden);
        }
        
        // Empty-group hiding runs here, before the CPU and SIM overrides below are added, so
        // groups emptied by those later entries are not rechecked by it.
        IGuiKey roots[] = keyMap.getGlobalRoots();
        VisibilitiesHelper.hideEmptyGroups(keyMap, roots, prefs);
        
        // hide the demanding codecs on slower CPUs
        if (!Utils.isVeryFastCPU())
        {
            prefs.put(keyMap.getGuiKey(R.string.OPUSFB_PrefKey), EGuiVisibility.Hidden);
            prefs.put(keyMap.getGuiKey(R.string.OPUSFB_Wifi_PrefKey), EGuiVisibility.Hidden);
            prefs.put(keyMap.getGuiKey(R.string.SILKHD_PrefKey), EGuiVisibility.Hidden);
            prefs.put(keyMap.getGuiKey(R.string.SILKHD_Wifi_PrefKey), EGuiVisibility.Hidden);
            prefs.put(keyMap.getGuiKey(R.string.SILKWB_PrefKey), EGuiVisibility.Hidden);
            prefs.put(keyMap.getGuiKey(R.string.SILKWB_Wifi_PrefKey), EGuiVisibility.Hidden);
        }
        
        // cell codecs are only shown when a SIM card is present
    	EGuiVisibility veisibility = Utils.isSIMcardAvailable() ? EGuiVisibility.Enabled : EGuiVisibility.Hidden ;
    	prefs.put(keyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.CellCodecsScreen_PrefKey)), veisibility);
        
        return prefs;
    }

	/**
	 * The object must be an ESetting: any other type fails the cast with a ClassCastException, and
	 * null throws a RuntimeException naming the preference. The second argument is used only in
	 * that message.
	 */
	protected String getStringValue (Object object, String list){
	    ESetting sett = ((ESetting)object);
        if (sett != null) {
        	return mSettingsUiCtrl.getStr(sett);
        } else {
        	throw new RuntimeException("Invalid setting object: " + list); 
        }
	}
	
	protected boolean getBoolValue (Object object, String list){
	    ESetting sett = ((ESetting)object);
        if (sett != null) {
        	return mSettingsUiCtrl.getBool(sett);
        } else {
        	throw new RuntimeException("Invalid setting object: " + list); 
        }
	}
	
	/**
	 * DnsServer1 and DnsServer2 are silently skipped; updateSystemDnsServers writes those two
	 * directly to the settings controller. Every other setting is staged in mTransaction, so this
	 * requires onStop to have started the transaction.
	 */
	protected void setStringValue (Object object, String preferenceName, String value){
	    ESetting sett = ((ESetting)object);
	    if (sett != ESetting.DnsServer1 && sett != ESetting.DnsServer2) {
	        if (sett != null) {
	            mTransaction.set(sett, value);
	        } else {
	            throw new RuntimeException("Invalid setting object: " + preferenceName);
	        }
    	}
	}
	
	/**
	 * Stages a boolean in mTransaction, with the same null and cast rules as the getters.
	 */
	protected void setBoolValue (Object object, String list, boolean value){
	    ESetting sett = ((ESetting)object);
        if (sett != null) {
        	mTransaction.set(sett, Boolean.valueOf(value));
        } else {
        	throw new RuntimeException("Invalid setting object: " + list); 
        }
	}

	@Override
	protected void init()
	{
	
		Log.i(TAG, "-> AdvancedSettingsFragment::init()");
	
		// Preferences are looked up by the string values of key resources; each cast below assumes
		// the layout declares that key with the matching preference type.
		mG729Preference = (CheckBoxPreference) findPreference(getText(R.string.G729_PrefKey));
		mG729WifiPreference = (CheckBoxPreference) findPreference(getText(R.string.G729_Wifi_PrefKey));
		mAMRWBPreference = (CheckBoxPreference) findPreference(getText(R.string.AMRWB_PrefKey));
		mAMRWBWifiPreference = (CheckBoxPreference) findPreference(getText(R.string.AMRWB_Wifi_PrefKey));
	
		// Each editable numeric or address field gets a validation mode. Start and end port fields
		// share the same mode.
		CustomEditTextPreference pref = ((CustomEditTextPreference) findPreference(LocalString
			.getStr(R.string.StunSrv_PrefKey)));
		pref.setPreferenceValidatonMethod(CustomEditTextPreference.EPreferenceValidationMethod.eStunServer);
	
		pref = ((CustomEditTextPreference) findPreference(LocalString.getStr(R.string.RTPPortStart_PrefKey)));
		pref.setPreferenceValidatonMethod(CustomEditTextPreference.EPreferenceValidationMethod.eRtpPortInterval);
	
		pref = ((CustomEditTextPreference) findPreference(LocalString.getStr(R.string.SIPPortStart_PrefKey)));
		pref.setPreferenceValidatonMethod(CustomEditTextPreference.EPreferenceValidationMethod.eSIPPortInterval);
	
		pref = ((CustomEditTextPreference) findPreference(LocalString.getStr(R.string.SIPPortEnd_PrefKey)));
		pref.setPreferenceValidatonMethod(CustomEditTextPreference.EPreferenceValidationMethod.eSIPPortInterval);
	
		pref = ((CustomEditTextPreference) findPreference(LocalString.getStr(R.string.RTPPortAudioStart_PrefKey)));
		pref.setPreferenceValidatonMethod(CustomEditTextPreference.EPreferenceValidationMethod.eRtpPortInterval);
	
		pref = ((CustomEditTextPreference) findPreference(LocalString.getStr(R.string.RTPPortAudioEnd_PrefKey)));
		pref.setPreferenceValidatonMethod(CustomEditTextPreference.EPreferenceValidationMethod.eRtpPortInterval);
	
		pref = ((CustomEditTextPreference) findPreference(LocalString.getStr(R.string.RTPPortVideoStart_PrefKey)));
		pref.setPreferenceValidatonMethod(CustomEditTextPreference.EPreferenceValidationMethod.eRtpPortInterval);
	
		pref = ((CustomEditTextPreference) findPreference(LocalString.getStr(R.string.RTPPortVideoEnd_PrefKey)));
		pref.setPreferenceValidatonMethod(CustomEditTextPreference.EPreferenceValidationMethod.eRtpPortInterval);
	
		pref = ((CustomEditTextPreference) findPreference(LocalString.getStr(R.string.QosSipDscpValue_PrefKey)));
		pref.setPreferenceValidatonMethod(CustomEditTextPreference.EPreferenceValidationMethod.eQosSipDscpValue);
	
		pref = ((CustomEditTextPreference) findPreference(LocalString.getStr(R.string.QosRtpDscpValue_PrefKey)));
		pref.setPreferenceValidatonMethod(CustomEditTextPreference.EPreferenceValidationMethod.eQosRtpDscpValue);
	
		pref = ((CustomEditTextPreference) findPreference(LocalString.getStr(R.string.DnsServer3_PrefKey)));
		pref.setPreferenceValidatonMethod(CustomEditTextPreference.EPreferenceValidationMethod.eDnsServer);
	
		pref = ((CustomEditTextPreference) findPreference(LocalString.getStr(R.string.DnsServer4_PrefKey)));
		pref.setPreferenceValidatonMethod(CustomEditTextPreference.EPreferenceValidationMethod.eDnsServer);
	
		// These keys are routed through setClickablePreferences. Their clicks arrive in
		// onPreferenceClick below, which dispatches on the key.
		int clickablePreferencesResIds[] = { R.string.SendLog_PrefKey, R.string.DeleteLog_PrefKey,
			R.string.CallStatistics_PrefKey, R.string.Stun3G_PrefKey, R.string.Stun_PrefKey, R.string.Qos_PrefKey,
			R.string.DnsSrv_PrefKey, R.string.DnsServers_PrefKey, };
	
		setClickablePreferences(clickablePreferencesResIds);
		
        mVerifyTLS = (CheckBoxPreference)findPreference(getText(R.string.VerifyTLSCert_PrefKey));

        mEchoCancelationEnabled = (CheckBoxPreference) findPreference(getText(R.string.EchoCancellation_PrefKey));
        // Only the echo-cancellation and noise-reduction checkboxes use this fragment as their
        // change listener; see onPreferenceChange.
        mEchoCancelationEnabled.setOnPreferenceChangeListener(this);
        mNoiseReductionEnabled = (CheckBoxPreference) findPreference(getText(R.string.NoiseReduction_PrefKey));
        mNoiseReductionEnabled.setOnPreferenceChangeListener(this);
        mForceSoftwareAEC = (CheckBoxPreference) findPreference(getText(R.string.ForceSoftwareAEC_PrefKey));
        mForceSoftwareNS = (CheckBoxPreference) findPreference(getText(R.string.ForceSoftwareNS_PrefKey));
        
        mForceAudioApi = (CheckBoxPreference) findPreference(getText(R.string.ForceAudioTrackApi_PrefKey));
	}
	
	@Override
	protected void onConnected(IUIController controller) {
	
		Log.d(TAG, "-> AdvancedSettingsFragment::onConnected()");
	
		super.onConnected(controller);
		
		// Without a G729 license, both G729 checkboxes are forced off and made read-only. The null
		// guards let a missing preference just log instead of crashing.
		if (!mUiController.getLicenseUICBase().getUICtrlEvents().isLicensed(ELicenseType.eG729License)) {
			// 1.) G729 Codec
			Log.assertNotNull(mG729Preference, TAG, "mG729Preference is null");
			if (mG729Preference != null) {
				mG729Preference.setChecked(false);
				mG729Preference.setEnabled(false);
			}
			Log.assertNotNull(mG729WifiPreference, TAG, "mG729WifiPreference is null");
			if (mG729WifiPreference != null) {
				mG729WifiPreference.setChecked(false);
				mG729WifiPreference.setEnabled(false);
			}
		}
	
		// Unlike the G729 block, the AMR-WB checkboxes are used without null checks.
		if (!mSettingsUiCtrl.checkAppFeature(ESetting.FeatureAmrwb)) {
			//2.) AMR-WB Codec
			mAMRWBPreference.setChecked(false);
			mAMRWBPreference.setEnabled(false);
			mAMRWBWifiPreference.setChecked(false);
			mAMRWBWifiPreference.setEnabled(false);
		}
		
		// The callback receives the codecs the sound manager reports. Any audio codec checkbox
		// whose codec type is not among them is removed from its parent group. For example, if
		// every reported codec maps to G711 or OPUS, a checkbox tagged with any other audio codec
		// type is removed.
		SipStackManager.getInstance().getSoundManager().getCodecs(new SoundManager.AudioCodecCallback() {
            @Override
            public void onCodecsLoaded(List<Audio.AudioCodecInfo> codecs) {
                //remove codecs the sound manager does not support
                IGuiKeyMap keyMap = mSettingsUiCtrl.getGuiKeyMap();
                // Pairs each audio codec setting with the global preference key tagged with it. A
                // setting with no tagged key is left out and is never considered for removal.
                final Map<ESetting, IGuiKey> codecSettings = new HashMap<ESetting, IGuiKey>();
                IGuiKey settings[] = keyMap.getGuiKeysByType(EGuiKeyType.GlobalPrefKey);
                for (ESetting sett : ESetting.values()) {
                    if (ECodecType.isCodecSetting(sett)
                            && ECodecType.isAudio(sett)) {
                        for (IGuiKey key : settings) {
                            if (key.getTag() == sett) {
                                codecSettings.put(sett, key);
                            }
                        }
                    }
                }
                List<ECodecType> types = new ArrayList<ECodecType>();
                for (Audio.AudioCodecInfo codec : codecs) {
                    // Reported codecs that TypeMapping cannot map to an ECodecType return null and
                    // are dropped. As a result, their preferences are treated as unsupported.
                    ECodecType type = TypeMapping.mapCodecType(codec);
                    if (type != null) {
                        types.add(type);
                    }
                }
                for (ESetting sett : codecSettings.keySet()) {
                    ECodecType type = ECodecType.getCodecType(sett);
                    IGuiKey key = codecSettings.get(sett);
                    if (!types.contains(type)) {
                        
                        PreferenceGroup group = ((PreferenceGroup) findPreference(key.getGroup().getPrefName()));
                        CheckBoxPreference pref = (CheckBoxPreference) findPreference(key.getPrefName());
                        // A preference that is absent, or whose group is absent (for example,
                        // already hidden), is left alone.
                        if(pref != null && group != null) {
                            group.removePreference(pref);
                        }
                    }
                }
            }
		});        

		bInitialVerifyTLS = mVerifyTLS.isChecked();
		
		SortableCheckBoxPref.sPrepareSortableCheckBoxPrefs(getPreferenceScreen(), mSettingsUiCtrl);
		
		// At connection, the software AEC and NS options are usable only while their parent
		// feature is checked. Audio API forcing is usable only while the phone is idle.
		mForceSoftwareAEC.setEnabled(mEchoCancelationEnabled.isChecked());
		mForceSoftwareNS.setEnabled(mNoiseReductionEnabled.isChecked());
		mForceAudioApi.setEnabled(mUiController.getPhoneUICBase().getUICtrlEvents().getPhoneUIState() == IPhoneUIEvents.EPhoneUIState.eIdle);
		
		updateStunSrvVisibility();
		updateQosDscpValuesVisibility();
	
	}
	
	/**
	 * Enables the STUN server field when either STUN checkbox is checked; a missing checkbox
	 * counts as unchecked. It runs from the click handler, where Android has already toggled the
	 * checkbox, so isChecked gives the new state.
	 */
	private void updateStunSrvVisibility() {
		CheckBoxPreference ppStunIn3G = (CheckBoxPreference) findPreference(getText(R.string.Stun3G_PrefKey));
		
		CheckBoxPreference ppStun = (CheckBoxPreference) findPreference(getText(R.string.Stun_PrefKey));
		
		EditTextPreference ppStunSrv = (EditTextPreference) findPreference(getText(R.string.StunSrv_PrefKey));
		
		boolean isEnabled = (ppStunIn3G!=null && ppStunIn3G.isChecked()) || (ppStun!=null && ppStun.isChecked());
		
		if(ppStunSrv != null) {
			ppStunSrv.setEnabled(isEnabled);
		}
	}
	
	/**
	 * Enables the DSCP value fields only when the QoS checkbox is both enabled and checked. The
	 * QoS checkbox itself is enabled only while the phone is idle. For example, during a call
	 * qosCB is disabled, enable becomes false, and both DSCP fields are greyed out even if QoS is
	 * checked. Fields whose configured visibility is not Enabled are not touched.
	 */
	private void updateQosDscpValuesVisibility(){
		CheckBoxPreference qosCB = (CheckBoxPreference) findPreference(getText(R.string.Qos_PrefKey));
		
		EditTextPreference sipDscp =(EditTextPreference)  findPreference(getText(R.string.QosSipDscpValue_PrefKey));
		
		EditTextPreference rtpDscp = (EditTextPreference) findPreference(getText(R.string.QosRtpDscpValue_PrefKey));
		
		
		boolean enable = false;
		IPhoneUIEvents.EPhoneUIState state = mUiController.getPhoneUICBase().getUICtrlEvents().getPhoneUIState();
		// If the QoS checkbox is missing or not changeable, enable stays false, so changeable DSCP
		// fields are disabled.
		if(qosCB != null  && canChangePreference(LocalString.getStr(R.string.Qos_PrefKey))) {
			
			// Can't modify qos values on the fly
			if (state != IPhoneUIEvents.EPhoneUIState.eIdle) {
				qosCB.setEnabled(false);
			}
			else {
				qosCB.setEnabled(true);
			}
			enable = (qosCB.isEnabled()) && qosCB.isChecked(); 
		}
		
		if(sipDscp!=null && canChangePreference(LocalString.getStr(R.string.QosSipDscpValue_PrefKey))) {
			sipDscp.setEnabled(enable);
		}
		
		if(rtpDscp!=null && canChangePreference(LocalString.getStr(R.string.QosRtpDscpValue_PrefKey))) {
			rtpDscp.setEnabled(enable);
		}
	}
	
	/**
	 * Reads visibility from the global ClientConfig, not from mSettingsUiCtrl. A null, Hidden or
	 * any other non-Enabled value means false.
	 */
	private boolean canChangePreference(String pref) {
		IGuiKey key = ClientConfig.get().getGuiKeyMap().getGuiKeyByPrefName(pref);
		EGuiVisibility vis = ClientConfig.get().getGuiVisibility(key);	
		return  vis!=null && vis == EGuiVisibility.Enabled; 
	}
	
	/**
	 * Reads the current priority map from mSettingsUiCtrl, overwrites it from the on-screen order
	 * and writes it to the given settings target (the transaction, as called from onStop). If the
	 * screen is hidden, the stored priorities are left unchanged.
	 */
	private void updateCodecPriorities (int prefResId, ESetting setting, ISettings<ESetting> settingsUiCtrl) {
	    
	    PreferenceGroup codecsScreen = ((PreferenceGroup) findPreference(LocalString.getStr(prefResId)));
	    if (codecsScreen == null) {
	        Log.w(TAG, "codec screen with prefKey==" + LocalString.getStr(prefResId) + " is hidden");
	        return;
	    }
	    
	    Map<ECodecType, Integer> map = mSettingsUiCtrl.getMap(setting, ECodecType.class, Integer.class);
        
        int count = codecsScreen.getPreferenceCount();
        
        for (int i = 0; i < count; i++) {
            Preference pref = codecsScreen.getPreference(i);
            if (pref instanceof SortableCheckBoxPref) {
                    
                SortableCheckBoxPref checkBoxPref = (SortableCheckBoxPref)pref;
                IGuiKey guiKey = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByPrefName(checkBoxPref.getKey());
                ESetting sett = (ESetting) guiKey.getTag();
                ECodecType type = ECodecType.getCodecType(sett);
                
                // The priority is the negated display order, so entries higher in the list get
                // larger values. Orders 0, 1, 2 become priorities 0, -1, -2. Codecs with no
                // checkbox on this screen, such as ones removed in onCodecsLoaded, keep their
                // previous map value.
                map.put(type, -checkBoxPref.getOrder());
            }
        
        }
        
        settingsUiCtrl.set(setting, map);
    
	}
	
    @Override
    public void onStop() {
        
        // The transaction is opened before super.onStop() and committed after it, so the priority
        // writes and any value setters that run in between are committed together.
        mTransaction = mSettingsUiCtrl.startUpdateTransaction();
        
        updateCodecPriorities(R.string.CellCodecsScreen_PrefKey, ESetting.CodecPrioritiesCell, mTransaction);
        updateCodecPriorities(R.string.WiFiCodecsScreen_PrefKey, ESetting.CodecPrioritiesWifi, mTransaction);
        updateCodecPriorities(R.string.VideoCodecsScreen_PrefKey, ESetting.VideoCodecPriorities, mTransaction);
        
        super.onStop();
        
        // commitUpdates returning true triggers the "settings updated" toast; otherwise nothing is
        // shown.
        if(mTransaction.commitUpdates()){
            CustomToast.makeCustText(getActivity(), 
                    getResources().getString(R.string.tSettingsUpdated),
                    Toast.LENGTH_SHORT).show();            
        }
    }

	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	
	}
	
	/**
	 * Status bar controller used to post log-deleted and log-error messages and handed to the log
	 * uploader.
	 */
	private INotificationsUiController getStBarUICtrlEvents()
	{
	
		return mUiController.getStatusBarUICBase().getUICtrlEvents();
	}
	
	/**
	 * Each recognized key sets isProcessed to true, except the two DNS keys, which leave it false.
	 * Unrecognized keys also return false.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
	
		super.onPreferenceClick(preference);
		
		boolean isProcessed = false;
		
		String preferenceName = preference.getKey();
	
		Log.d(TAG, "OnPreferenceClick() preference = " + preferenceName);
	
		if (preferenceName.equals(LocalString.getStr(R.string.SendLog_PrefKey))) {
			// The on-screen verbose-logging checkbox wins over the stored setting when it exists.
			// This lets an unsaved toggle on this screen take effect for the upload.
			boolean verbose = mSettingsUiCtrl.getBool(ESetting.VerboseLogging);
			CheckBoxPreference verboseLogging = (CheckBoxPreference) findPreference(LocalString
				.getStr(R.string.VerboseLogging_PrefKey));
	
			if (verboseLogging != null) {
				verbose = verboseLogging.isChecked();
			}
			INotificationsUiController sbCtrlEvents = getStBarUICtrlEvents();
			BriaSendLog logUploader = new BriaSendLog(getActivity() , mUiController, sbCtrlEvents, verbose);
			logUploader.uploadFile();
			setBriaSendLog(logUploader);
	
			isProcessed = true;
	
		}
		else if (preferenceName.equals(LocalString.getStr(R.string.DeleteLog_PrefKey))) {
		
			// Log.deleteFile's result picks between a normal status message and an error message
			// on the status bar.
			if (Log.deleteFile()) {
				INotificationsUiController sbCtrlEvents = getStBarUICtrlEvents();
				sbCtrlEvents.sendNewStatusMsg(LocalString.getStr(R.string.tStatusBarMessageLogDeleted), StatusMessage.EStatusMsgCategory.OTHER_CATEGORY);
			}
			else{
				INotificationsUiController sbCtrlEvents = getStBarUICtrlEvents();
				sbCtrlEvents.sendNewErrorMsg(LocalString.getStr(R.string.tStatusBarMessageCantDeleteLog), StatusMessage.EStatusMsgCategory.OTHER_CATEGORY);
			}
	
			isProcessed = true;
	
		}
		else if (preferenceName.equals(LocalString.getStr(R.string.CallStatistics_PrefKey))) {
			CallStatisticsDialog dlg = new CallStatisticsDialog(getActivity());
			mUiController.getDialogUICBase().getUICtrlEvents().show(dlg);
			isProcessed = true;
		}
		else if (preferenceName.equals(LocalString.getStr(R.string.Stun3G_PrefKey))
				|| preferenceName.equals(LocalString.getStr(R.string.Stun_PrefKey))) {
			updateStunSrvVisibility();
			isProcessed = true;
		}
		else if (preferenceName.equals(LocalString.getStr(R.string.Qos_PrefKey))) {
			updateQosDscpValuesVisibility();
			isProcessed = true;
		}
		else if (preferenceName.equals(LocalString.getStr(R.string.DnsSrv_PrefKey))) {
			
			CheckBoxPreference ppDnsSrv = (CheckBoxPreference) findPreference(getText(R.string.DnsSrv_PrefKey));
			PreferenceScreen ppDnsServers = (PreferenceScreen) findPreference(getText(R.string.DnsServers_PrefKey));
			
			// The DNS servers sub-screen is usable only while the DNS SRV checkbox is checked; a
			// missing checkbox counts as unchecked.
			boolean isEnabled = ppDnsSrv != null && ppDnsSrv.isChecked();
			
			if(ppDnsServers != null) {
				ppDnsServers.setEnabled(isEnabled);
			}
		}
		else if (preferenceName.equals(LocalString.getStr(R.string.DnsServers_PrefKey))){
			updateSystemDnsServers ();
		}

		return isProcessed;
	
	}

   /**
    * Fills DnsServer1 and DnsServer2 from the device's net.dns1 to net.dns4 system properties,
    * falling back to fixed defaults.
    */
   private void updateSystemDnsServers () {
        String DEFAULT_DNS1 = "8.8.8.8";
        String DEFAULT_DNS2 = "8.8.4.4";
	    
	    ArrayList<String> dnsServers = new ArrayList<String>();
        
        try {
            // android.os.SystemProperties is not public API, so it is reached through reflection.
            // Any reflection failure is printed and swallowed, leaving dnsServers empty or partly
            // filled.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", new Class[] { String.class });
            final String[] netKeys = new String[] { "net.dns1", "net.dns2", "net.dns3", "net.dns4" };
            String ret = null;
            for (final String key : netKeys) {
                ret = (String) method.invoke(null, key);
                // Empty and repeated values are skipped, so the list holds distinct servers in
                // property order.
                if (ret != null && !ret.equals("") && !dnsServers.contains(ret)) {
                    dnsServers.add(ret);
                }
            }
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        
        String dns1 = DEFAULT_DNS1;
        String dns2 = DEFAULT_DNS2;
        
        if (dnsServers.isEmpty()) {
            dns1 = DEFAULT_DNS1;
            dns2 = DEFAULT_DNS2;
        } else {
            dns1 = dnsServers.get(0);
            if (dnsServers.size() > 1) {
                dns2 = dnsServers.get(1);
            }
        }
        
        // Written directly to the controller, outside any transaction, and only when the value
        // differs. This assumes getStr never returns null for these settings.
        String currentDns1 = mSettingsUiCtrl.getStr(ESetting.DnsServer1);
        if (!currentDns1.equals(dns1)) {
            mSettingsUiCtrl.set(ESetting.DnsServer1, dns1);
        }
        
        String currentDns2 = mSettingsUiCtrl.getStr(ESetting.DnsServer2);
        if (!currentDns2.equals(dns2)) {
            mSettingsUiCtrl.set(ESetting.DnsServer2, dns2);
        }   
    }
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
	    boolean bProcess = true;
	    String preferenceName = preference.getKey();
	    
        // The change listener runs before Android stores the new checked state, so isChecked still
        // returns the old value. Negating it yields the new one. For example, if echo cancellation
        // was unchecked and the user checks it, isChecked is false and the AEC option becomes
        // enabled.
        if (preferenceName.equals(LocalString.getStr(R.string.EchoCancellation_PrefKey))) {
            mForceSoftwareAEC.setEnabled(!mEchoCancelationEnabled.isChecked());
        } else if (preferenceName.equals(LocalString.getStr(R.string.NoiseReduction_PrefKey))) {
            mForceSoftwareNS.setEnabled(!mNoiseReductionEnabled.isChecked());
        } else {
            // For any other key it returns false, which rejects the change.
            return false;
        }
	    
	    return bProcess;
	}
	
    /**
     * Resets every ESetting found in getAllSettings(), plus the three codec priority maps added
     * explicitly. It then reloads the displayed values and rebuilds the sortable codec lists so
     * their order reflects the defaults.
     */
    public void resetToDefaults () {
        Set<Object> settings = getAllSettings();
        List<ESetting> prefs = new ArrayList<ESetting>();
        
        for (Object obj : settings) {
            if (obj instanceof ESetting) {
                prefs.add((ESetting)obj);
            }
        }
        prefs.add(ESetting.CodecPrioritiesCell);
        prefs.add(ESetting.CodecPrioritiesWifi);
        prefs.add(ESetting.VideoCodecPriorities);
        
        mSettingsUiCtrl.resetToDefaults(prefs);
        
        updateValues();
        
        SortableCheckBoxPref.sPrepareSortableCheckBoxPrefs(getPreferenceScreen(), mSettingsUiCtrl);
    }
}
