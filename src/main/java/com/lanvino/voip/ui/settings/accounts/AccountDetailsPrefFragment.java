/*
 * Shows and edits the settings of one account, either an existing account or a new one built from
 * an account template. onConnected reads the current EAccountAction, sets mAccount to the account
 * to work on, and then refreshes the preferences whose enabled state depends on other checkboxes.
 * The overridden value accessors map each preference to an EAccSetting on mAccount; dial plan
 * rules are kept as per-rule maps. getPreferenceVisibilities applies feature flags, billing,
 * license and account-type rules on top of the account's or template's visibility map, and for an
 * enabled account being edited it turns most remaining editable items read-only. Click and change
 * handlers keep related checkboxes consistent, rebuild the calling mode lists and recompute dial
 * plan previews; onStop saves the account, creating it first if it is new, and reinitializes the
 * accounts when a mobile data toggle asked for it.
 */
package com.lanvino.voip.ui.settings.accounts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.DialPlanHelper;
import com.lanvino.common.controller.accounts.EAccountResult;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.license.EBaseLicenseType;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.network.NetworkController;
import com.lanvino.common.controller.provisioning.ccs.ProvisioningCcsXmlHandler;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EDialPlanElem;
import com.lanvino.common.controller.settings.branding.EEncryptAudio;
import com.lanvino.common.controller.settings.branding.EGuiKeyType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.ENetworkInterfaceType;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.controller.settings.branding.VisibilitiesHelper;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.settings.core.SettingsFragmentBase;
import com.lanvino.voip.ui.settings.preferences.core.CustomCheckBoxPreference;
import com.lanvino.voip.ui.settings.preferences.core.CustomEditTextPreference;
import com.lanvino.voip.ui.settings.preferences.core.CustomListPreference;
import com.lanvino.voip.ui.settings.preferences.core.ReadOnlyTextPreference;
import com.lanvino.voip.ui.settings.preferences.core.WebButtonPreference;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.accounts.EAccountAction;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Registered as a change listener only on the 32 dial plan input fields (see the end of init), and
 * as an accounts observer from onConnected until onDestroy. Of the observer callbacks shown, only
 * onAccountsChanged does anything, and it only updates the points balance.
 */
public class AccountDetailsPrefFragment extends SettingsFragmentBase implements Preference.OnPreferenceChangeListener, IAccountsUiCtrlObserver {

    private static final String LOG_TAG = "AccountDetailsFragment";

    /**
     * Mode definitions for Single Stage and Click To Call support
     */

    public static int CALLING_MODE_NONE = 0;
    /**
     * Each calling mode is written into the two calling-mode lists as its decimal string, so
     * CALLING_MODE_SSD becomes "100". The account's stored integer mode is matched against those
     * strings through its toString(), so a stored 101 selects the click-to-call entry.
     */
    public static int CALLING_MODE_VOIP = 1;
    public static int CALLING_MODE_CS = 2;
    public static int CALLING_MODE_SSD = 100;
    public static int CALLING_MODE_C2C = 101;
    public static int CALLING_MODE_PROMPT_ME = 200;

    /**
     * Info dialog created by showAlertDialog; its only button dismisses it and sets this reference
     * back to null.
     */
    private AlertDialog mAlertDialog;
    /**
     * Yes/No dialog from showRemoteSyncConfirmDialog; either button sets this reference back to
     * null and sets the remote sync checkbox to match the answer.
     */
    private AlertDialog mConfirmationDialog;

    /**
     * Static list of pairs, each a preference-key resource id and a validation method.
     * _initializePreferValidPairs builds it when it is still null, and every later instance reuses
     * it. It holds only resource ids and enum values, with no per-instance state.
     */
    private static ArrayList<Pair<Integer, CustomEditTextPreference.EPreferenceValidationMethod>> msCustomEditPrefKey_ValidationMethod_pairs;

    /**
     * The account whose values the preferences show and change. For a new account this is an
     * unsaved Account made from the template, until saveChanges replaces it with the account
     * fetched after creation.
     */
    private Account mAccount;
    /**
     * eEdit or eCreateNew in the paths handled here; any other value makes
     * getPreferenceVisibilities log and return null. saveChanges switches eCreateNew to eEdit once
     * the account exists.
     */
    private EAccountAction meAccountAction;

    /**
     * Both are fetched in onConnected. mSettingUiCtrl is a separate reference from the inherited
     * mSettingsUiCtrl and is used for the genbandEnabled() checks in getPreferenceVisibilities and
     * disablePrefsForEnabledAccount.
     */
    private IAccountsUiCtrlActions mAccountsUiCtrl;
    private ISettingsUiCtrlActions mSettingUiCtrl;

    /**
     * Looked up by key in init. updateVideoPrefs, updateImPresPrefs and updateSMSPresPrefs set the
     * enabled state of the dependent boxes and fields from the checked state of their parent box.
     */
    private CheckBoxPreference mEnableVideoChk;
    private CheckBoxPreference mAlwaysOfferVideoChk;
    private CheckBoxPreference mAutoSendVideoChk;
    private CheckBoxPreference mAutoSpeakerOnChk;
    private CheckBoxPreference mImAndPresChk;
    private CheckBoxPreference mSMSPresChk;
    private CheckBoxPreference mSplitSMSPresChk;
    private CheckBoxPreference mPresAgentChk;
    private CustomEditTextPreference mPublishRefreshEdit;
    private CustomEditTextPreference mSubscribeRefreshEdit;
    
    // Set when the accounts have to be reinitialized on stop
    private boolean shouldReinit = false;

    /**
     * Bound to the Allow3gCallsAcc key. Its checked state feeds the useWhenAvailable computation
     * in updateValues, and clicking it in onPreferenceClick may set shouldReinit.
     */
    private CheckBoxPreference              mUseWhenAvailableButton;
    private CheckBoxPreference              mAllowVoipCallsButton;
    /**
     * The entries of the mobile and Wi-Fi calling-mode lists are replaced at runtime by
     * setupMobileDataCallingModes and setupWifiDataCallingModes, using the calling modes the
     * account enables.
     */
    private CustomListPreference            mMobileDataCallingModeList;
    private CustomListPreference            mWifiDataCallingModeList;
    private CustomListPreference            mPreferredNetworkInterfaceList;
    private CustomListPreference            mSipTransportList;
    private CheckBoxPreference              mRemoteSyncChk;
    /**
     * The show-password checkbox decides in updatePasswordPrefs whether mPassword's edit box shows
     * its text or masks it.
     */
    private CustomCheckBoxPreference        mShowPassword;
    private CustomEditTextPreference        mPassword;

    /**
     * Eight identical dial plan rule groups. In each group the match, remove, add and
     * number-to-test fields can be edited and are stored in the account's DialPlanN map. The
     * result field only shows the number-to-test after the rule is applied and is never stored.
     */
    private CustomEditTextPreference mDialPlanResult1;
    private CustomEditTextPreference mMatchNum1;
    private CustomEditTextPreference mRemovePrefix1;
    private CustomEditTextPreference mAddPrefix1;
    private CustomEditTextPreference mDialPlanNumberToTest1;

    private CustomEditTextPreference mDialPlanResult2;
    private CustomEditTextPreference mMatchNum2;
    private CustomEditTextPreference mRemovePrefix2;
    private CustomEditTextPreference mAddPrefix2;
    private CustomEditTextPreference mDialPlanNumberToTest2;

    private CustomEditTextPreference mDialPlanResult3;
    private CustomEditTextPreference mMatchNum3;
    private CustomEditTextPreference mRemovePrefix3;
    private CustomEditTextPreference mAddPrefix3;
    private CustomEditTextPreference mDialPlanNumberToTest3;

    private CustomEditTextPreference mDialPlanResult4;
    private CustomEditTextPreference mMatchNum4;
    private CustomEditTextPreference mRemovePrefix4;
    private CustomEditTextPreference mAddPrefix4;
    private CustomEditTextPreference mDialPlanNumberToTest4;

    private CustomEditTextPreference mDialPlanResult5;
    private CustomEditTextPreference mMatchNum5;
    private CustomEditTextPreference mRemovePrefix5;
    private CustomEditTextPreference mAddPrefix5;
    private CustomEditTextPreference mDialPlanNumberToTest5;

    private CustomEditTextPreference mDialPlanResult6;
    private CustomEditTextPreference mMatchNum6;
    private CustomEditTextPreference mRemovePrefix6;
    private CustomEditTextPreference mAddPrefix6;
    private CustomEditTextPreference mDialPlanNumberToTest6;

    private CustomEditTextPreference mDialPlanResult7;
    private CustomEditTextPreference mMatchNum7;
    private CustomEditTextPreference mRemovePrefix7;
    private CustomEditTextPreference mAddPrefix7;
    private CustomEditTextPreference mDialPlanNumberToTest7;

    private CustomEditTextPreference mDialPlanResult8;
    private CustomEditTextPreference mMatchNum8;
    private CustomEditTextPreference mRemovePrefix8;
    private CustomEditTextPreference mAddPrefix8;
    private CustomEditTextPreference mDialPlanNumberToTest8;

    /**
     * Traversal checkboxes, keyed by their resolved preference key string. onPreferenceClick uses
     * containsKey on this map to recognise a traversal click, and applyTraversalGuiLogic looks
     * each box up by key.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<String, CheckBoxPreference> mTravCheckPrefs = new HashMap<>();
    /**
     * The STUN/TURN server, username and password edit fields. applyTraversalGuiLogic enables or
     * disables all three together, based on the DNS checkbox.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<String, CustomEditTextPreference> mTravEditPrefs = new HashMap<>();

    /**
     * Picks one of two preference layouts depending on Utils.isGenbandAny(). Every key looked up
     * later in init must exist in whichever layout is chosen.
     */
    @Override
    protected int getPreferencesXmlResId() {
        return Utils.isGenbandAny() ? R.xml.account_details_genband : R.xml.account_details;
    }

    /**
     * Builds the visibility map for the account preferences. It starts from the account's own
     * visibilities when editing, or the template's add-visibilities when creating, then overwrites
     * entries for IM and SMS, call features, video, password, points, push, IMAP, remote sync,
     * DNS, tunnel and mobile DN. It then runs VisibilitiesHelper.hideEmptyGroups, and for an
     * enabled account being edited it downgrades editable items to read-only. It also rewrites the
     * audio encryption setting on mAccount as a side effect, so calling it can change the account
     * being edited.
     */
    @Override
    protected Map<IGuiKey, EGuiVisibility> getPreferenceVisibilities() {
        Map<IGuiKey, EGuiVisibility> visibilities = null;

        // In both supported actions, visibilities is the map that all later put calls write into.
        // Any other action, or a missing template, returns null before the map is touched.
        if (meAccountAction == EAccountAction.eEdit) {
            visibilities = mAccountsUiCtrl.getAccGuiVisibilities(mAccount);
        } else if (meAccountAction == EAccountAction.eCreateNew) {
            if (EAccountAction.eCreateNew.getAccountTemplate() == null) {
                Log.e(LOG_TAG, "Account template not defined for new account!");
                return null;
            }
            AccTemplate accountTemplate = EAccountAction.eCreateNew.getAccountTemplate();
            visibilities = accountTemplate.getVisibilitiesForAdd();
        } else {
            Log.e(LOG_TAG, "Account action not defined!");
            return null;
        }

        // The six IM/SMS key strings are resolved once here and reused by every branch below,
        // which turns them into GuiKeys through guiKeyMap.
        IGuiKeyMap guiKeyMap = mSettingsUiCtrl.getGuiKeyMap();
        final String prefIm = LocalString.getStr(R.string.ImAndPresenceCateg_PrefKey);
        final String prefImPres = LocalString.getStr(R.string.AccountIMPres_PrefKey);
        final String prefPresAgent = LocalString.getStr(R.string.PresAgent_PrefKey);
        final String prefSms = LocalString.getStr(R.string.SmsMessagingCateg_PrefKey);
        final String prefAccSms = LocalString.getStr(R.string.AccountSMS_PrefKey);
        final String prefSplitSms = LocalString.getStr(R.string.SplitSMS_PrefKey);

        // The IM, SMS and call-feature rules up to the end of this block apply only to non-XMPP
        // accounts. For an XMPP account, those entries keep the values the map started with.
        if (mAccount.getType() != EAccountType.Xmpp) {
            if(mSettingsUiCtrl.getBool(ESetting.FeatureImps)){
                EGuiVisibility imVis = visibilities.get(guiKeyMap.getGuiKeyByPrefName(prefIm));
                EGuiVisibility imRes = visibilities.get(guiKeyMap.getGuiKeyByPrefName(prefImPres));
                EGuiVisibility presAgent = visibilities.get(guiKeyMap.getGuiKeyByPrefName(prefPresAgent));
                EGuiVisibility sms = visibilities.get(guiKeyMap.getGuiKeyByPrefName(prefSms));
                EGuiVisibility accSms = visibilities.get(guiKeyMap.getGuiKeyByPrefName(prefAccSms));
                EGuiVisibility splitSms = visibilities.get(guiKeyMap.getGuiKeyByPrefName(prefSplitSms));

                // remoteVis stays Hidden when the IM category is hidden and becomes Readonly
                // otherwise; for example, an Enabled IM category gives Readonly. The five remote*
                // values that follow apply the same test to remoteVis, so they always equal it.
                EGuiVisibility remoteVis;
                remoteVis = (imVis == EGuiVisibility.Hidden)? EGuiVisibility.Hidden : EGuiVisibility.Readonly;
                EGuiVisibility remoteImRes = (remoteVis == EGuiVisibility.Hidden)? EGuiVisibility.Hidden : EGuiVisibility.Readonly;
                EGuiVisibility remotePres = (remoteVis == EGuiVisibility.Hidden)? EGuiVisibility.Hidden : EGuiVisibility.Readonly;
                EGuiVisibility remoteSms = (remoteVis == EGuiVisibility.Hidden)? EGuiVisibility.Hidden : EGuiVisibility.Readonly;
                EGuiVisibility remoteAccSms = (remoteVis == EGuiVisibility.Hidden)? EGuiVisibility.Hidden : EGuiVisibility.Readonly;
                EGuiVisibility remoteSplitSms = (remoteVis == EGuiVisibility.Hidden)? EGuiVisibility.Hidden : EGuiVisibility.Readonly;

                // Without the IMPS purchase and outside a trial license, all six IM/SMS items take
                // remoteVis, so they stay visible but cannot be changed. With the purchase or a
                // trial license, they keep their map values, except that a global ImPresence or
                // Sms setting of false hides that feature's three items.
                if (!mUiController.getBillingUICBase().getUICtrlEvents().isPurchased(EBillingItem.IMPSFeature) &&
                    LicenseUtil.getAppBaseLicenseType() != EBaseLicenseType.eTrial) {
                    visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefIm), remoteVis);
                    visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefImPres), remoteImRes);
                    visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefPresAgent), remotePres);

                    visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefSms), remoteSms);
                    visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefAccSms), remoteAccSms);
                    visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefSplitSms), remoteSplitSms);
                }
                else {
                    if (!mSettingsUiCtrl.getBool(ESetting.ImPresence)) {
                        visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefIm), EGuiVisibility.Hidden);
                        visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefImPres), EGuiVisibility.Hidden);
                        visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefPresAgent), EGuiVisibility.Hidden);
                    }
                    if (!mSettingsUiCtrl.getBool(ESetting.Sms)) {
                        visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefSms), EGuiVisibility.Hidden);
                        visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefAccSms), EGuiVisibility.Hidden);
                        visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefSplitSms), EGuiVisibility.Hidden);
                    }
                }
            }
            else{
                // With the IMPS feature flag off, all six IM and SMS items are hidden, whatever
                // the purchase or license state.
                visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefIm), EGuiVisibility.Hidden);
                visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefImPres), EGuiVisibility.Hidden);
                visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefPresAgent), EGuiVisibility.Hidden);

                visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefSms), EGuiVisibility.Hidden);
                visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefAccSms), EGuiVisibility.Hidden);
                visibilities.put(guiKeyMap.getGuiKeyByPrefName(prefSplitSms), EGuiVisibility.Hidden);
            }

            // Genband (by default all controls hidden)
            EGuiVisibility meetmeVis = EGuiVisibility.Hidden;
            // These four start Hidden and become Enabled only when genbandEnabled() is true and
            // the matching account flag is set. Without that mode, the four categories below are
            // always hidden for non-XMPP accounts.
            EGuiVisibility callDispositionCateg = EGuiVisibility.Hidden;
            EGuiVisibility callBlockingCateg = EGuiVisibility.Hidden;
            EGuiVisibility wifiDataNetworkCateg = EGuiVisibility.Hidden;

            if (mSettingsUiCtrl.genbandEnabled()) {
                boolean genbandAccEnableMeetMe = mAccount.getBool(EAccSetting.GenbandAccEnableMeetMeConference);
                boolean genbandAccEnableCallBlocking = mAccount.getBool(EAccSetting.GenbandAccEnableCallBlocking);
                boolean callDispositionEnabled = mAccount.getBool(EAccSetting.GenbandAccCCCDEnable);

                // Genband (settings would be hidden or shown depending on provisioned values)
                if(genbandAccEnableMeetMe){
                    meetmeVis = EGuiVisibility.Enabled;
                }
                else {
                    meetmeVis = EGuiVisibility.Hidden;
                }

                if(callDispositionEnabled){
                    callDispositionCateg = EGuiVisibility.Enabled;
                }
                else {
                    callDispositionCateg = EGuiVisibility.Hidden;
                }

                if (mAccount.getBool(EAccSetting.GenbandAccEnableWifiCM)) {
                    wifiDataNetworkCateg = EGuiVisibility.Enabled;
                }
                else {
                    wifiDataNetworkCateg = EGuiVisibility.Hidden;
                }

                // Enable CallBlocking if AccCallBlockingEnabled for this account is enabled AND AccClidRestrictCode starts with '*'
                if(genbandAccEnableCallBlocking) {
                    // Call blocking needs both the account flag and a non-empty restrict code
                    // whose first character is '*'. A code of "*5" enables the category, while "5"
                    // or an empty code leaves it Hidden.
                    String clidRestrictCode = mAccount.getStr(EAccSetting.GenbandAccClidRestrictCode);
                    if(!TextUtils.isEmpty(clidRestrictCode) && clidRestrictCode.charAt(0) == '*') {
                        callBlockingCateg = EGuiVisibility.Enabled;
                    }
                }
            }

            // The call disposition value is applied to two keys, the disposition item and the
            // client call control category, so both show or hide together. The same pairing is
            // done below for the chairman PIN and meet-me keys, and for the two call blocking
            // keys.
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(
                    LocalString.getStr(R.string.CallDisposition_PrefKey)), callDispositionCateg);

            visibilities.put(guiKeyMap.getGuiKeyByPrefName(
                    LocalString.getStr(R.string.ClientCallControlCateg_PrefKey)), callDispositionCateg);

            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.ChairmanPin_PrefKey)), meetmeVis);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.MeetMeConf_PrefKey)), meetmeVis);

            visibilities.put(guiKeyMap.getGuiKeyByPrefName(
                    LocalString.getStr(R.string.CallNumberDispBlockingCateg_PrefKey)), callBlockingCateg);

            visibilities.put(guiKeyMap.getGuiKeyByPrefName(
                    LocalString.getStr(R.string.CallBlockingEnable_PrefKey)), callBlockingCateg);

            visibilities.put(guiKeyMap.getGuiKeyByPrefName(
                    LocalString.getStr(R.string.WifiDataNetworkCateg_PrefKey)), wifiDataNetworkCateg);
        }

        // Video items are hidden when either the app feature check fails or the global
        // VideoEnabled setting is false. Otherwise they keep their earlier visibility.
        if (!mSettingsUiCtrl.checkAppFeature(ESetting.FeatureVideo) || mSettingsUiCtrl.getBool(ESetting.VideoEnabled) == false) {
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.VideoCallsCateg_PrefKey)), EGuiVisibility.Hidden);
        }

        if(mSettingsUiCtrl.getBool(ESetting.FeatureShowPassword) == false) {
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.ShowPassword_PrefKey)), EGuiVisibility.Hidden);
        }

        // The three points items are forced Enabled only when the points feature is on and the
        // account's template type is Provisioned or Branded. Otherwise they keep the visibility
        // from the map.
        if(mSettingsUiCtrl.getBool(ESetting.FeatureAccountPoints) &&
           (mAccount.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Provisioned ||
            mAccount.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Branded)) {
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.PhytterSettings_PrefKey)), EGuiVisibility.Enabled);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.PurchasePhytterPoints_PrefKey)), EGuiVisibility.Enabled);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.PhytterPoints_PrefKey)), EGuiVisibility.Enabled);

            // The points preference may be missing from the loaded layout. In that case no refresh
            // is requested and no text is set, even though the visibility entries above were still
            // written.
            ReadOnlyTextPreference phytterPoints = (ReadOnlyTextPreference)findPreference(LocalString.getStr(R.string.PhytterPoints_PrefKey));
            if(phytterPoints != null) {
                // The refreshed value arrives through the observer. Just show current value for now.
                mAccountsUiCtrl.updateAccountPoints(mAccount);

                // Set value (or placeholder) in case preference is visible, but is being not refreshed.
                mAccount.set(EAccSetting.Points, mAccount.getStr(EAccSetting.Points));
                // An empty points string shows the balance-not-available text; any other value is
                // formatted into tBalanceFormat. For example, a stored "0" still goes through the
                // format, because only the empty string counts as unavailable.
                phytterPoints.setText(mAccount.getStr(EAccSetting.Points).equals("") ? LocalString.getStr(R.string.tBalanceNotAvailable) :
                                                                                       LocalString.getStr(R.string.tBalanceFormat, mAccount.getStr(EAccSetting.Points)));
            }
        }

        // Push items need three things together: the push feature flag, a non-empty push server
        // URL and a SIP account. If any one is missing, both the push option and the reachability
        // category are hidden.
        if (mSettingsUiCtrl.getBool(ESetting.FeaturePush) && !TextUtils.isEmpty(mSettingsUiCtrl.getStr(ESetting.PushServerUrl)) &&
                mAccount.getType() == EAccountType.Sip) {
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.UsePushNotifications_PrefKey)), EGuiVisibility.Enabled);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.ReachabilityCateg_PrefKey)), EGuiVisibility.Enabled);
        }
        else {
            // Push notifications are offered only for SIP accounts with a configured push server
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.UsePushNotifications_PrefKey)), EGuiVisibility.Hidden);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.ReachabilityCateg_PrefKey)), EGuiVisibility.Hidden);
        }


        // The IMAP sync item is always set here, Enabled with the feature flag and Hidden without
        // it. In both cases it overrides the template value.
        if(mSettingsUiCtrl.getBool(ESetting.FeatureIMAPSync) == false) {
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.AccountIMAPSyncEnabled_PrefKey)), EGuiVisibility.Hidden);
        }
        else {
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.AccountIMAPSyncEnabled_PrefKey)), EGuiVisibility.Enabled);
        }

        // Show/Hide remote sync section
        if (mAccount.getType() == EAccountType.Xmpp &&
            (mSettingsUiCtrl.getBool(ESetting.FeatureRemoteSync) == false || mAccount.getBool(EAccSetting.RemoteSyncSupported) == false))
        {
            // Only XMPP accounts are affected. For them, the four remote sync items are hidden
            // when the global feature is off or the account reports no remote sync support;
            // non-XMPP accounts keep the values already in the map.
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.RemoteSyncCateg_PrefKey)), EGuiVisibility.Hidden);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.RemoteSyncEnabled_PrefKey)), EGuiVisibility.Hidden);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.RemoteSyncServer_PrefKey)), EGuiVisibility.Hidden);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.RemoteSyncPassword_PrefKey)), EGuiVisibility.Hidden);
        }

        // SIP accounts always get the DNS category, its description and the four server fields
        // Enabled, overriding the template. The DNS screen entry depends on the account state
        // below.
        if (mAccount.getType() == EAccountType.Sip) {
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.DnsCategory_PrefKey)), EGuiVisibility.Enabled);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.DnsCategoryDesc_PrefKey)), EGuiVisibility.Enabled);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.Dns1_PrefKey)), EGuiVisibility.Enabled);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.Dns2_PrefKey)), EGuiVisibility.Enabled);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.Dns3_PrefKey)), EGuiVisibility.Enabled);
            visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.Dns4_PrefKey)), EGuiVisibility.Enabled);

            // An enabled account opened for editing gets a read-only DNS screen, so its servers
            // can be seen but not changed. A disabled account or a new one gets an editable
            // screen.
            if(mAccount.isEnabled() && meAccountAction != EAccountAction.eCreateNew ) {
                visibilities.put(guiKeyMap.getGuiKeyByPrefName(
                        LocalString.getStr(R.string.DnsScreen_PrefKey)), EGuiVisibility.Readonly);
            } else {
                visibilities.put(guiKeyMap.getGuiKeyByPrefName(
                        LocalString.getStr(R.string.DnsScreen_PrefKey)), EGuiVisibility.Enabled);
            }
        }

        // The tunnel category is looked up by resource id through getGuiKey, unlike most keys
        // here, and is hidden when the tunnel feature flag is off.
        if(mSettingsUiCtrl.getBool(ESetting.FeatureTsmTunnel) == false) {
            visibilities.put(guiKeyMap.getGuiKey(R.string.TsmCategAcc_PrefKey), EGuiVisibility.Hidden);
        }

        // The check runs only when mSettingUiCtrl.genbandEnabled() is true. In that case the
        // mobile DN item is Enabled while the static flag
        // ProvisioningCcsXmlHandler.GENMOBILEDN_CONFIGURED is false, and Hidden once it is set.
        if (mSettingUiCtrl.genbandEnabled()) {
            String mobileDN = mAccount.getStr(EAccSetting.GenbandMobileDn);
            mobileDN = mobileDN.trim();

            if(!ProvisioningCcsXmlHandler.GENMOBILEDN_CONFIGURED){
                visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.MobileDN_PrefKey)), EGuiVisibility.Enabled);
            }
            else{
                visibilities.put(guiKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.MobileDN_PrefKey)), EGuiVisibility.Hidden);
            }
        }


        // hideEmptyGroups runs before the read-only pass. disablePrefsForEnabledAccount therefore
        // sees the map as that call left it, and converts only entries that are still Enabled or
        // absent.
        VisibilitiesHelper.hideEmptyGroups(guiKeyMap, guiKeyMap.getAccountRoots(), visibilities );
        if (meAccountAction == EAccountAction.eEdit && mAccount.isEnabled()) {
            disablePrefsForEnabledAccount(visibilities);
        }
        // Optionally and BestEffort audio encryption are reset to Never on mAccount every time
        // visibilities are computed. The changed value is then passed on together with the other
        // edits when saveChanges runs in onStop.
        ResetHidenAudioEncryptionSetting();
        return visibilities;
    }

    /**
     * Rebuilds the entries of the mobile data calling-mode list and possibly its selection. With
     * allow3g true and the global Allow3gCall setting on, only the modes the account enables are
     * offered, plus Prompt Me when at least two were added. Otherwise all six modes are listed and
     * the current selection is left alone. useWhenAvailable decides whether a stored mode that is
     * still offered gets selected again.
     */
    private void setupMobileDataCallingModes(boolean allow3g, boolean useWhenAvailable) {
        boolean setSelection = true;
        String[] entries;
        String[] entryValues;

        List<String>    entryStrings = new ArrayList<String>();
        List<String>    entryValueStrings = new ArrayList<String>();

        // The stored mode is kept as an Integer so its toString() matches the string form of the
        // entry values in the contains checks below.
        Integer callingMode = mAccount.getInt(EAccSetting.GenbandMobileDataCallingMode);

        // Both the caller's allow3g and the global Allow3gCall setting must be true for the
        // filtered list. onPreferenceClick passes true for allow3g, so there a global setting of
        // false still produces the full unfiltered list.
        if (allow3g && mSettingsUiCtrl.getBool(ESetting.Allow3gCall)) {
            int levelCount = 0;

            // None, if enabled
            if (mAccount.getBool(EAccSetting.GenbandAccEnableCMNone)) {
                entryStrings.add(LocalString.getStr(R.string.tNone));
                entryValueStrings.add("" + CALLING_MODE_NONE);
                levelCount++;
            }

            // VoIP, CS and single stage, click to call according to settings
            if (mSettingsUiCtrl.getBool(ESetting.AllowVoipCalls) && mAccount.getAllowVoipCallAcc()) {
                // VoIP is offered only when three things are all set: the global AllowVoipCalls
                // setting, the account's own VoIP permission and the account's VoIP calling-mode
                // flag.
                if (mAccount.getBool(EAccSetting.GenbandAccEnableCMVoIP)) {
                    entryStrings.add(LocalString.getStr(R.string.tUseVoip));
                    entryValueStrings.add("" + CALLING_MODE_VOIP);
                    levelCount++;
                }
            }

            if (mAccount.getBool(EAccSetting.GenbandAccEnableCMCS)) {
                entryStrings.add(LocalString.getStr(R.string.tUseCircuitSwitch));
                entryValueStrings.add("" + CALLING_MODE_CS);
                levelCount++;
            }

            if (mAccount.getBool(EAccSetting.GenbandAccEnableSingleStageDialing)) {
                entryStrings.add(LocalString.getStr(R.string.tUseSingleStageDialing));
                entryValueStrings.add("" + CALLING_MODE_SSD);
                levelCount++;
            }

            if (mAccount.getBool(EAccSetting.GenbandAccEnableClickToCall)) {
                entryStrings.add(LocalString.getStr(R.string.tUseClickToCall));
                entryValueStrings.add("" + CALLING_MODE_C2C);
                levelCount++;
            }

            // If we have more than one option to select then add a Prompt me if enabled
            if (levelCount > 1 && mAccount.getBool(EAccSetting.GenbandAccEnableCMPromptMe)) {
                // Prompt Me needs at least two other modes to choose from, and None counts as one
                // of them. With VoIP and CS enabled, levelCount reaches 2 and Prompt Me is added;
                // with only CS it stays at 1 and Prompt Me is left out, even when its flag is set.
                entryStrings.add(LocalString.getStr(R.string.tPromptMe));
                entryValueStrings.add("" + CALLING_MODE_PROMPT_ME);
            }

            // Just in case the new setting is no longer present in the items
            if (!entryValueStrings.contains(callingMode.toString())) {
                // When the stored mode is not among the offered values, a replacement is chosen in
                // this order: Prompt Me, VoIP, single stage, click to call, CS, None. For example,
                // a stored 2 (CS) with only "1" and "100" offered selects 1 (VoIP). If nothing at
                // all was offered, the mode becomes -1.
                if (entryValueStrings.contains("" + CALLING_MODE_PROMPT_ME)) {
                    callingMode = CALLING_MODE_PROMPT_ME;
                }
                else if (entryValueStrings.contains("" + CALLING_MODE_VOIP)) {
                    callingMode = CALLING_MODE_VOIP;
                }
                else if (entryValueStrings.contains("" + CALLING_MODE_SSD)) {
                    callingMode = CALLING_MODE_SSD;
                }
                else if (entryValueStrings.contains("" + CALLING_MODE_C2C)) {
                    callingMode = CALLING_MODE_C2C;
                }
                else if (entryValueStrings.contains("" + CALLING_MODE_CS)) {
                    callingMode = CALLING_MODE_CS;
                }
                else if (entryValueStrings.contains("" + CALLING_MODE_NONE)) {
                    callingMode = CALLING_MODE_NONE;
                }
                else {
                    callingMode = -1;
                }
            }
            else {
                // A stored mode that is still offered is selected again only when useWhenAvailable
                // is true; otherwise the list keeps its current value.
                setSelection = useWhenAvailable;
            }
        }
        else {
            // Add all modes, without selecting one
            entryStrings.add(LocalString.getStr(R.string.tNone));
            // In this branch the list shows every mode in a fixed order and setSelection is false,
            // so the stored mode is not applied. The None-through-Prompt-Me order here is the same
            // as in the filtered branch.
            entryValueStrings.add("" + CALLING_MODE_NONE);

            entryStrings.add(LocalString.getStr(R.string.tUseVoip)); // VoIP
            entryValueStrings.add("" + CALLING_MODE_VOIP); // VoIP

            entryStrings.add(LocalString.getStr(R.string.tUseCircuitSwitch)); // CS
            entryValueStrings.add("" + CALLING_MODE_CS); // CS

            entryStrings.add(LocalString.getStr(R.string.tUseSingleStageDialing)); // Single stage dialing
            entryValueStrings.add("" + CALLING_MODE_SSD); // Single stage dialing

            entryStrings.add(LocalString.getStr(R.string.tUseClickToCall)); // Click to call
            entryValueStrings.add("" + CALLING_MODE_C2C); // Click to call

            entryStrings.add(LocalString.getStr(R.string.tPromptMe)); // Prompt me
            entryValueStrings.add("" + CALLING_MODE_PROMPT_ME); // Prompt me
            setSelection = false;
        }

        // Convert to arrays
        entries = entryStrings.toArray(new String[0]);
        entryValues = entryValueStrings.toArray(new String[0]);

        // Entries and values are set before setValue, so the value about to be selected is already
        // among the new entry values.
        mMobileDataCallingModeList.setEntries(entries);
        mMobileDataCallingModeList.setEntryValues(entryValues);

        if (setSelection) {
            // -1 means no mode was offered, and the empty string clears the list's selection
            // instead of pointing at a missing entry.
            if (callingMode == -1) {
                mMobileDataCallingModeList.setValue("");
            }
            else {
                mMobileDataCallingModeList.setValue(callingMode.toString());
            }
        }
    }

    /**
     * Rebuilds the Wi-Fi calling-mode list and skips everything when the layout has no such
     * preference. Unlike the mobile list, it ignores the 3G and global VoIP permissions and reads
     * the account's Wi-Fi calling mode. When the stored mode is still offered, it leaves the
     * list's value unchanged.
     */
    private void setupWifiDataCallingModes () {
        if (mWifiDataCallingModeList != null) {
            Log.d(LOG_TAG,"setupWifiDataCallingModes");

            int levelCount = 0;
            boolean setSelection = true;

            String[] entries;
            String[] entryValues;

            List<String>    entryStrings = new ArrayList<String>();
            List<String>    entryValueStrings = new ArrayList<String>();

            Integer callingMode = mAccount.getInt(EAccSetting.GenbandAccWifiCallingMode);

            // None, if enabled
            if (mAccount.getBool(EAccSetting.GenbandAccEnableCMNone)) {
                entryStrings.add(LocalString.getStr(R.string.tNone));
                entryValueStrings.add("" + CALLING_MODE_NONE);
                levelCount++;
            }

            // VoIP, CS and single stage, click to call according to settings
            if (mAccount.getBool(EAccSetting.GenbandAccEnableCMVoIP)) {
                entryStrings.add(LocalString.getStr(R.string.tUseVoip));
                entryValueStrings.add("" + CALLING_MODE_VOIP);
                levelCount++;
            }

            if (mAccount.getBool(EAccSetting.GenbandAccEnableCMCS)) {
                entryStrings.add(LocalString.getStr(R.string.tUseCircuitSwitch));
                entryValueStrings.add("" + CALLING_MODE_CS);
                levelCount++;
            }

            if (mAccount.getBool(EAccSetting.GenbandAccEnableSingleStageDialing)) {
                entryStrings.add(LocalString.getStr(R.string.tUseSingleStageDialing));
                entryValueStrings.add("" + CALLING_MODE_SSD);
                levelCount++;
            }

            if (mAccount.getBool(EAccSetting.GenbandAccEnableClickToCall)) {
                entryStrings.add(LocalString.getStr(R.string.tUseClickToCall));
                entryValueStrings.add("" + CALLING_MODE_C2C);
                levelCount++;
            }

            // If we have more than one option to select then add a Prompt me if enabled
            if (levelCount > 1 && mAccount.getBool(EAccSetting.GenbandAccEnableCMPromptMe)) {
                // Same rule as the mobile list: Prompt Me is added only when at least two other
                // modes, None included, were offered.
                entryStrings.add(LocalString.getStr(R.string.tPromptMe));
                entryValueStrings.add("" + CALLING_MODE_PROMPT_ME);
            }

            // Just in case the new setting is no longer present in the items
            if (!entryValueStrings.contains(callingMode.toString())) {
                // Here VoIP comes before Prompt Me in the fallback order, the reverse of the
                // mobile list. For example, with "1", "2" and "200" offered and a stored 100, the
                // mobile list would pick 200 but this list picks 1.
                if (entryValueStrings.contains("" + CALLING_MODE_VOIP)) {
                    callingMode = CALLING_MODE_VOIP;
                }
                else if (entryValueStrings.contains("" + CALLING_MODE_PROMPT_ME)) {
                    callingMode = CALLING_MODE_PROMPT_ME;
                }
                else if (entryValueStrings.contains("" + CALLING_MODE_SSD)) {
                    callingMode = CALLING_MODE_SSD;
                }
                else if (entryValueStrings.contains("" + CALLING_MODE_C2C)) {
                    callingMode = CALLING_MODE_C2C;
                }
                else if (entryValueStrings.contains("" + CALLING_MODE_CS)) {
                    callingMode = CALLING_MODE_CS;
                }
                else if (entryValueStrings.contains("" + CALLING_MODE_NONE)) {
                    callingMode = CALLING_MODE_NONE;
                }
                else {
                    callingMode = -1;
                }
            }
            else {
                // A stored mode that is still offered is not written back, so the list keeps
                // whatever value it already holds.
                setSelection = false;
            }

            // Convert to arrays
            entries = entryStrings.toArray(new String[0]);
            entryValues = entryValueStrings.toArray(new String[0]);

            mWifiDataCallingModeList.setEntries(entries);
            mWifiDataCallingModeList.setEntryValues(entryValues);

            // As in the mobile list, -1 clears the selection with an empty value, and any other
            // fallback is selected by its string form.
            if (setSelection) {
                if (callingMode == -1) {
                    mWifiDataCallingModeList.setValue("");
                }
                else {
                    mWifiDataCallingModeList.setValue(callingMode.toString());
                }
            }
        }
    }

    /**
     * Runs after the base refresh. It recomputes the enabled state of the use-when-available and
     * VoIP checkboxes, then rebuilds both calling-mode lists.
     */
    @Override
    protected void updateValues() {
        super.updateValues();

        // allow3g needs both the account's and the global 3G permission, and allowVoipCalls
        // likewise needs both VoIP permissions.
        boolean allow3g = (mAccount.getAllow3gCallAcc() && mSettingsUiCtrl.getBool(ESetting.Allow3gCall)) ? true : false;
        boolean allowVoipCalls = (mAccount.getAllowVoipCallAcc() && mSettingsUiCtrl.getBool(ESetting.AllowVoipCalls)) ? true : false;
        // useWhenAvailable is true exactly when the checkbox state and allow3g differ. Checked
        // with allow3g false gives true; checked with allow3g true gives false; unchecked with
        // allow3g true gives true.
        boolean useWhenAvailable = ((mUseWhenAvailableButton.isChecked() && !allow3g) || (!mUseWhenAvailableButton.isChecked() && allow3g)) ? true : false;

        mUseWhenAvailableButton.setEnabled(mSettingsUiCtrl.getBool(ESetting.Allow3gCall));
        // The VoIP box can be toggled only when three conditions hold: VoIP is allowed at both
        // levels, the use-when-available box is enabled, and that box is unchecked.
        mAllowVoipCallsButton.setEnabled((allowVoipCalls) && mUseWhenAvailableButton.isEnabled() && (!mUseWhenAvailableButton.isChecked()));

        // A checked use-when-available box forces the VoIP box off, even if it was checked before
        // this refresh.
        if (mUseWhenAvailableButton.isChecked()) {
            mAllowVoipCallsButton.setChecked(false);
        }

        // Both lists are rebuilt on every refresh, mobile first; only the mobile list depends on
        // the flags computed above.
        setupMobileDataCallingModes(allow3g, useWhenAvailable);
        setupWifiDataCallingModes();

        Log.d(LOG_TAG, "Setting UseWhenAvailable " + (mSettingsUiCtrl.getBool(ESetting.Allow3gCall) ? "Checked" : "Unchecked"));
    }

    /**
     * Supplies the string a preference shows, read from mAccount. Keys starting with
     * "DialPlanResult" always read as empty, settings whose enum name starts with "DialPlan" are
     * read from the rule's map, and every other setting is read with getStr.
     */
    @Override
    protected String getStringValue(Object settingObj, String prefKey) {
        if (!TextUtils.isEmpty(prefKey) &&
                // dial plan result fields only show computed values and are not stored
                prefKey.startsWith("DialPlanResult"))
            return "";
        // settingObj must be an EAccSetting; a null value is rejected with a RuntimeException that
        // names the key.
        EAccSetting setting = (EAccSetting) settingObj;
        if(setting == null)
            throw new RuntimeException("Invalid acc setting object: " + prefKey);
        String result;
        // The DialPlan test uses the EAccSetting name, not the key, so all four input fields of
        // one rule share one setting. getDialPlanElemValue then picks the map entry from the key.
        if(setting.name().startsWith("DialPlan"))
            result = getDialPlanElemValue(setting, prefKey);
        else{
            // When no account is set, the method logs the action (checking the action itself for
            // null first) and returns an empty string instead of throwing.
            if(mAccount == null){
                // no account to read from; log the current action and its account
                if(meAccountAction != null) { //avoid NPE!
                    Log.e(LOG_TAG, "getStringValue account is null. "
                                   + "Action: " + meAccountAction.name() + ". Account form action: " + meAccountAction.getAccount());
                } else {
                    Log.e(LOG_TAG, "getStringValue account is null. "
                                   + "Action is null.");
                }
                return "";
            }
            result = mAccount.getStr(setting);
        }
        return result;
    }

    /**
     * Boolean counterpart of getStringValue. A null setting throws, a missing account logs and
     * yields false, and otherwise the account's value is returned unchanged.
     */
    @Override
    protected boolean getBoolValue(Object settingObj, String prefKey) {
        EAccSetting setting = (EAccSetting) settingObj;
        if(setting == null)
            throw new RuntimeException("Invalid acc setting object: " + prefKey);
        boolean result;

        if(mAccount == null){
            if(meAccountAction != null) { //avoid NPE!
                Log.e(LOG_TAG, "getBoolValue account is null. "
                               + "Action: " + meAccountAction.name() + ". Account form action: " + meAccountAction.getAccount());
            } else {
                Log.e(LOG_TAG, "getBoolValue account is null. "
                               + "Action is null.");
            }
            return false;
        }

        result = mAccount.getBool(setting);
        return result;
    }

    /**
     * Writes a preference value into mAccount. Writes to result keys are dropped, so computed
     * previews do not reach the account through this path, and dial plan fields update a single
     * entry of the rule's map.
     */
    @Override
    protected void setStringValue(Object settingObj, String prefKey, String value) {
        if (!TextUtils.isEmpty(prefKey) &&
                // see comment to getStringValue()
                prefKey.startsWith("DialPlanResult"))
            return;

        EAccSetting setting = (EAccSetting) settingObj;
        if(setting == null)
            throw new RuntimeException("Invalid acc setting object: " + prefKey);
        if(setting.name().startsWith("DialPlan")){
           setDialPlanElemValue(setting, prefKey, value);
        }
        else
           mAccount.set(setting, value);
    }

    /**
     * Stores a checkbox value directly on mAccount. Unlike getBoolValue, it has no branch for a
     * missing account, so mAccount must already be set.
     */
    @Override
    protected void setBoolValue(Object settingObj, String prefKey, boolean value) {
        EAccSetting setting = (EAccSetting) settingObj;
        if(setting == null)
            throw new RuntimeException("Invalid acc setting object: " + prefKey);
        mAccount.set(setting, value);
    }

    /**
     * Wires up the loaded preferences in this order: validation methods, clickable keys, traversal
     * maps, cached fields, and this fragment as change listener on the dial plan inputs.
     * shouldReinit is cleared first so a fresh setup never inherits a pending reinit.
     */
    @Override
    protected void init() {
        shouldReinit = false;


        // The static list is built only on first use; later init calls, including those on other
        // instances, reuse it.
        if( msCustomEditPrefKey_ValidationMethod_pairs == null )
            _initializePreferValidPairs();

        // Each listed key must resolve to a CustomEditTextPreference in the loaded layout, because
        // the result is cast and dereferenced without a null check.
        for( Pair<Integer, CustomEditTextPreference.EPreferenceValidationMethod> pair : msCustomEditPrefKey_ValidationMethod_pairs )
        {
            CustomEditTextPreference editPref = (CustomEditTextPreference)
                    findPreference( LocalString.getStr( pair.first ) );

            editPref.setPreferenceValidatonMethod( pair.second );
        }

        // Keys that have their own branch in onPreferenceClick.
        int[] clickable2 = {
            R.string.AccVideoEnabled_PrefKey,
            R.string.AccountIMPres_PrefKey, R.string.Allow3gCallsAcc_PrefKey,
            R.string.AccountSMS_PrefKey, R.string.SplitSMS_PrefKey,
            R.string.ShowPassword_PrefKey, R.string.RemoteSyncEnabled_PrefKey
        };

        // The 13 traversal checkboxes. A click on any of them reaches applyTraversalGuiLogic with
        // that box's key.
        int[] travKeys = {
                R.string.RPortWifi_PrefKey,
                R.string.RPortMobile_PrefKey,
                R.string.ConnReuseWifi_PrefKey,
                R.string.ConnReuseMobile_PrefKey,
                R.string.UseStunSipWifi_PrefKey,
                R.string.UseStunSipMobile_PrefKey,
                R.string.UseDns_PrefKey,
                R.string.UseStunWifi_PrefKey,
                R.string.UseStunMobile_PrefKey,
                R.string.UseIceWifi_PrefKey,
                R.string.UseIceMobile_PrefKey,
                R.string.UseTurnWifi_PrefKey,
                R.string.UseTurnMobile_PrefKey,
        };

        // The two arrays are joined: clickable2 fills indexes 0 to 6 and travKeys fills indexes 7
        // to 19, giving 20 clickable keys.
        int[] clickable = new int[clickable2.length + travKeys.length];
        for (int i=0; i<clickable2.length; ++i) {
            clickable[i] = clickable2[i];
        }
        for (int i=0; i<travKeys.length; ++i) {
            int clickableIdx = clickable2.length + i;
            clickable[clickableIdx] = travKeys[i];
        }
        // Every key that onPreferenceClick handles is in this array.
        setClickablePreferences(clickable);

        // Each box is stored under the same key string that pref.getKey() returns in
        // onPreferenceClick, so the containsKey test there matches.
        for (int key : travKeys) {
            mTravCheckPrefs.put(LocalString.getStr(key),
                    (CheckBoxPreference)findPreference(LocalString.getStr(key)));
        }
        // Only these three edit fields are in mTravEditPrefs, so the DNS checkbox enables or
        // disables exactly them.
        mTravEditPrefs.put(LocalString.getStr(R.string.StunTurnServ_PrefKey),
                (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.StunTurnServ_PrefKey)));
        mTravEditPrefs.put(LocalString.getStr(R.string.StunTurnUsername_PrefKey),
                (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.StunTurnUsername_PrefKey)));
        mTravEditPrefs.put(LocalString.getStr(R.string.StunTurnPassword_PrefKey),
                (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.StunTurnPassword_PrefKey)));



        // Fields used later by the update*Prefs methods, the calling-mode setup and the click
        // handler. Each is a single cast lookup, so every key must exist in the layout with the
        // expected preference type.
        mEnableVideoChk = (CheckBoxPreference)findPreference(LocalString.getStr(R.string.AccVideoEnabled_PrefKey));
        mAlwaysOfferVideoChk = (CheckBoxPreference)findPreference(LocalString.getStr(R.string.AlwaysOfferVideo_PrefKey));
        mAutoSendVideoChk = (CheckBoxPreference)findPreference(LocalString.getStr(R.string.AutoSendVideo_PrefKey));
        mAutoSpeakerOnChk = (CheckBoxPreference)findPreference(LocalString.getStr(R.string.AutoSpeakerOn_PrefKey));
        mImAndPresChk = (CheckBoxPreference)findPreference(LocalString.getStr(R.string.AccountIMPres_PrefKey));
        mSMSPresChk = (CheckBoxPreference)findPreference(LocalString.getStr(R.string.AccountSMS_PrefKey));
        mSplitSMSPresChk = (CheckBoxPreference)findPreference(LocalString.getStr(R.string.SplitSMS_PrefKey));
        mPresAgentChk = (CheckBoxPreference)findPreference(LocalString.getStr(R.string.PresAgent_PrefKey));
        mRemoteSyncChk = (CheckBoxPreference)findPreference(LocalString.getStr(R.string.RemoteSyncEnabled_PrefKey));
        mPublishRefreshEdit = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.PublishRefresh_PrefKey));
        mSubscribeRefreshEdit = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.SubscribeRefresh_PrefKey));
        mUseWhenAvailableButton = (CheckBoxPreference)findPreference(getText(R.string.Allow3gCallsAcc_PrefKey));
        mAllowVoipCallsButton = (CheckBoxPreference)findPreference(getText(R.string.AllowVoipCallsAcc_PrefKey));
        mMobileDataCallingModeList = (CustomListPreference)findPreference(getText(R.string.MobileDataCallingMode_PrefKey));
        mWifiDataCallingModeList = (CustomListPreference)findPreference(getText(R.string.WifiCallingMode_PrefKey));
        mPreferredNetworkInterfaceList = (CustomListPreference)findPreference(getText(R.string.PreferredNetworkInterface_PrefKey));
        mSipTransportList = (CustomListPreference)findPreference(getText(R.string.SipTransport_PrefKey));

        mShowPassword = (CustomCheckBoxPreference) findPreference(getText(R.string.ShowPassword_PrefKey));
        mPassword = (CustomEditTextPreference) findPreference(getText(R.string.Password_PrefKey));

        // The dial plan fields are cached so onPreferenceChange can read a rule's other three
        // inputs while one of them is being changed, and so applyTestDialPlan can fill the result
        // fields.
        mDialPlanResult1 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanResult1_PrefKey));
        mMatchNum1 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.MatchNum1_PrefKey));
        mRemovePrefix1 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.RemovePrefix1_PrefKey));
        mAddPrefix1 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.AddPrefix1_PrefKey));
        mDialPlanNumberToTest1 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanNumberToTest1_PrefKey));

        mDialPlanResult2 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanResult2_PrefKey));
        mMatchNum2 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.MatchNum2_PrefKey));
        mRemovePrefix2 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.RemovePrefix2_PrefKey));
        mAddPrefix2 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.AddPrefix2_PrefKey));
        mDialPlanNumberToTest2 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanNumberToTest2_PrefKey));

        mDialPlanResult3 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanResult3_PrefKey));
        mMatchNum3 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.MatchNum3_PrefKey));
        mRemovePrefix3 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.RemovePrefix3_PrefKey));
        mAddPrefix3 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.AddPrefix3_PrefKey));
        mDialPlanNumberToTest3 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanNumberToTest3_PrefKey));

        mDialPlanResult4 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanResult4_PrefKey));
        mMatchNum4 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.MatchNum4_PrefKey));
        mRemovePrefix4 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.RemovePrefix4_PrefKey));
        mAddPrefix4 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.AddPrefix4_PrefKey));
        mDialPlanNumberToTest4 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanNumberToTest4_PrefKey));

        mDialPlanResult5 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanResult5_PrefKey));
        mMatchNum5 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.MatchNum5_PrefKey));
        mRemovePrefix5 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.RemovePrefix5_PrefKey));
        mAddPrefix5 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.AddPrefix5_PrefKey));
        mDialPlanNumberToTest5 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanNumberToTest5_PrefKey));

        mDialPlanResult6 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanResult6_PrefKey));
        mMatchNum6 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.MatchNum6_PrefKey));
        mRemovePrefix6 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.RemovePrefix6_PrefKey));
        mAddPrefix6 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.AddPrefix6_PrefKey));
        mDialPlanNumberToTest6 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanNumberToTest6_PrefKey));

        mDialPlanResult7 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanResult7_PrefKey));
        mMatchNum7 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.MatchNum7_PrefKey));
        mRemovePrefix7 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.RemovePrefix7_PrefKey));
        mAddPrefix7 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.AddPrefix7_PrefKey));
        mDialPlanNumberToTest7 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanNumberToTest7_PrefKey));

        mDialPlanResult8 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanResult8_PrefKey));
        mMatchNum8 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.MatchNum8_PrefKey));
        mRemovePrefix8 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.RemovePrefix8_PrefKey));
        mAddPrefix8 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.AddPrefix8_PrefKey));
        mDialPlanNumberToTest8 = (CustomEditTextPreference)findPreference(LocalString.getStr(R.string.DialPlanNumberToTest8_PrefKey));

        // 8 rules times 4 input fields. The result fields are left out because they are
        // display-only.
        int[] listenList = {
                R.string.DialPlanNumberToTest1_PrefKey,
                R.string.DialPlanNumberToTest2_PrefKey,
                R.string.DialPlanNumberToTest3_PrefKey,
                R.string.DialPlanNumberToTest4_PrefKey,
                R.string.DialPlanNumberToTest5_PrefKey,
                R.string.DialPlanNumberToTest6_PrefKey,
                R.string.DialPlanNumberToTest7_PrefKey,
                R.string.DialPlanNumberToTest8_PrefKey,
                R.string.MatchNum1_PrefKey,
                R.string.MatchNum2_PrefKey,
                R.string.MatchNum3_PrefKey,
                R.string.MatchNum4_PrefKey,
                R.string.MatchNum5_PrefKey,
                R.string.MatchNum6_PrefKey,
                R.string.MatchNum7_PrefKey,
                R.string.MatchNum8_PrefKey,
                R.string.RemovePrefix1_PrefKey,
                R.string.RemovePrefix2_PrefKey,
                R.string.RemovePrefix3_PrefKey,
                R.string.RemovePrefix4_PrefKey,
                R.string.RemovePrefix5_PrefKey,
                R.string.RemovePrefix6_PrefKey,
                R.string.RemovePrefix7_PrefKey,
                R.string.RemovePrefix8_PrefKey,
                R.string.AddPrefix1_PrefKey,
                R.string.AddPrefix2_PrefKey,
                R.string.AddPrefix3_PrefKey,
                R.string.AddPrefix4_PrefKey,
                R.string.AddPrefix5_PrefKey,
                R.string.AddPrefix6_PrefKey,
                R.string.AddPrefix7_PrefKey,
                R.string.AddPrefix8_PrefKey
        };

        // Each listed key must exist in the layout, because findPreference's result is used
        // directly.
        for (int listenVal : listenList) {
            findPreference(LocalString.getStr(listenVal)).setOnPreferenceChangeListener(this);
        }
    }

    /**
     * Runs once the UI controller is available. It fetches the controllers and the current action,
     * picks or creates mAccount, and calls the base implementation. Afterwards it refreshes
     * dependent preference states, traversal rules, transport entries and dial plan previews.
     */
    @Override
    protected void onConnected(IUIController controller) {
        Log.d(LOG_TAG, "-> AccountDetailsFragment::onConnected()");
        mAccountsUiCtrl = controller.getAccountsUICBase().getUICtrlEvents();
        // The action is read first because the account choice, the points refresh and the
        // enabled-state rules below all depend on it.
        meAccountAction = mAccountsUiCtrl.getAccountAction();
        //we need setting in some places anyway
        mSettingUiCtrl = controller.getSettingsUICBase().getUICtrlEvents();

        // Attached here and detached in onDestroy, so onAccountsChanged can only arrive between
        // the two.
        controller.getAccountsUICBase().getObservable().attachObserver( this );

        // NOTE: Distinguish if we're opening an account for edit or we're creating a new one
        if (meAccountAction == EAccountAction.eCreateNew) {
            AccTemplate accountTemplate = EAccountAction.eCreateNew.getAccountTemplate();
            // A new Account built from the template is not registered anywhere yet; it becomes a
            // real account only in saveChanges.
            mAccount = new Account(accountTemplate);
        }
        else if (meAccountAction == EAccountAction.eEdit) {
            // Editing works directly on the account object carried by the action.
            mAccount = meAccountAction.getAccount();
        }

        // mAccount is assigned before the base call. If the getters were reached while it was
        // still null, they would log and return empty or false.
        super.onConnected(controller);
        // Web button titles and URLs are set after the base call, using the account chosen above.
        updateBrandedPreferenceTitles(mAccount);

        if (meAccountAction == EAccountAction.eCreateNew) {
        }

        // A points refresh is requested only for an enabled account being edited, with the points
        // feature on and a Branded or Provisioned template. The new balance arrives later through
        // onAccountsChanged.
        if(meAccountAction == EAccountAction.eEdit &&
                mSettingsUiCtrl.getBool(ESetting.FeatureAccountPoints) &&
                mAccount.isEnabled() &&
                (mAccount.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Branded ||
                mAccount.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Provisioned)) {
            // Refresh the points balance of the account
            mAccountsUiCtrl.updateAccountPoints(mAccount);
        }

        // These run after the base call, so they read the checkbox states as loaded and set the
        // enabled flags of the dependent preferences from them.
        updatePasswordPrefs();
        updateVideoPrefs();
        updateImPresPrefs();
        updateSMSPresPrefs();
        updatePreferredNetworkInterface();
        // Make the traversal checkboxes consistent with each other
        applyTraversalGuiLogic("");

        // When TLS is hidden, the SIP transport list gets alternate entry and value arrays from
        // resources.
        if (mSettingsUiCtrl.getBool(ESetting.FeatureHideSipTransportTLS)) {
            mSipTransportList.setEntries(R.array.sipTransportEntriesWithoutTLS);
            mSipTransportList.setEntryValues(R.array.sipTransportEntrieValuesWithoutTLS);
        }

        // Computes all eight dial plan previews from the stored rules at start-up;
        // onPreferenceChange keeps them current after that.
        applyTestDialPlan();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each of the three web buttons may be missing from the layout and is skipped if so. Titles go
     * through LocalString.getBrandedString and URLs come from global settings; the points settings
     * button also receives the account's user name and password.
     */
    private void updateBrandedPreferenceTitles(Account account) {
        WebButtonPreference button = (WebButtonPreference) findPreference(LocalString.getStr(R.string.SignUpForNewAccount_PrefKey));
        if(button != null) {
            button.setTitle(LocalString.getBrandedString(button.getTitle().toString()));
            button.setUrl( mSettingsUiCtrl.getStr(ESetting.PhytterRegisterUrl) );
        }

        WebButtonPreference phytterSettings = (WebButtonPreference) findPreference(LocalString.getStr(R.string.PhytterSettings_PrefKey));
        if(phytterSettings != null) {
            phytterSettings.setTitle(LocalString.getBrandedString(phytterSettings.getTitle().toString()));
            phytterSettings.setUrl( mSettingsUiCtrl.getStr(ESetting.PhytterSettingsUrl) );
            phytterSettings.setUsername( account.getStr(EAccSetting.UserName) );
            phytterSettings.setPassword( account.getStr(EAccSetting.Password) );
        }

        WebButtonPreference purchasePoints = (WebButtonPreference) findPreference(LocalString.getStr(R.string.PurchasePhytterPoints_PrefKey));
        if(purchasePoints != null) {
            purchasePoints.setTitle(LocalString.getBrandedString(purchasePoints.getTitle().toString()));
            purchasePoints.setUrl( mSettingsUiCtrl.getStr(ESetting.PhytterPurchasePointsUrl) );
        }
    }

    /**
     * Saves first and only then reinitializes the accounts, if a 3G toggle in onPreferenceClick
     * asked for it. The flag is cleared either way, so the next stop will not reinitialize again
     * unless a new toggle asks for it.
     */
    @Override
    public void onStop() {
        super.onStop();
        saveChanges();

        if( shouldReinit ) {
            // apply the changed mobile data setting by reinitializing the accounts
            mAccountsUiCtrl.reInit();
        }
        shouldReinit = false;
    }

    @Override
    public void onDestroy() {
        // The observer is detached before the base teardown, undoing the attach done in
        // onConnected.
        mUiController.getAccountsUICBase().getObservable().detachObserver( this );

        super.onDestroy();

        shouldReinit = false;
    }

    /*
     * Makes the account preferences read-only for an enabled account, except the ones listed here.
     */
    private void disablePrefsForEnabledAccount(Map<IGuiKey, EGuiVisibility> visibilities) {
        // enabledKeys collects the items that stay editable on an enabled account; every other
        // account-related item that is currently editable becomes read-only.
        IGuiKeyMap guiKeyMap = mSettingsUiCtrl.getGuiKeyMap();
        HashSet<IGuiKey> enabledKeys = new HashSet<>();
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.Allow3gCallsAcc_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.MobileDN_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.MobileDataCallingMode_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.WifiCallingMode_PrefKey));
        // In that mode, the video checkboxes and the call blocking switch also stay editable.
        if (mSettingUiCtrl.genbandEnabled()) {
            enabledKeys.add(guiKeyMap.getGuiKey(R.string.VideoCallsCateg_PrefKey));
            enabledKeys.add(guiKeyMap.getGuiKey(R.string.AccVideoEnabled_PrefKey));
            enabledKeys.add(guiKeyMap.getGuiKey(R.string.AlwaysOfferVideo_PrefKey));
            enabledKeys.add(guiKeyMap.getGuiKey(R.string.AutoSendVideo_PrefKey));
            enabledKeys.add(guiKeyMap.getGuiKey(R.string.AutoSpeakerOn_PrefKey));
            enabledKeys.add(guiKeyMap.getGuiKey(R.string.CallBlockingEnable_PrefKey));
        }
        // The call disposition key is added twice in total, which has no effect because
        // enabledKeys is a set.
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.CallDisposition_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.ChairmanPin_PrefKey));

        enabledKeys.add(guiKeyMap.getGuiKey(R.string.AccountSpecificFeaturesScreen_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.AccountAdvanced_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.PstNumberScreen_PrefKey));

        // Dial plan preferences
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.Rule1_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.Rule2_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.Rule3_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.Rule4_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.Rule5_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.Rule6_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.Rule7_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.Rule8_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.MatchNum1_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.MatchNum2_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.MatchNum3_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.MatchNum4_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.MatchNum5_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.MatchNum6_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.MatchNum7_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.MatchNum8_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.RemovePrefix1_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.RemovePrefix2_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.RemovePrefix3_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.RemovePrefix4_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.RemovePrefix5_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.RemovePrefix6_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.RemovePrefix7_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.RemovePrefix8_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.AddPrefix1_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.AddPrefix2_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.AddPrefix3_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.AddPrefix4_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.AddPrefix5_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.AddPrefix6_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.AddPrefix7_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.AddPrefix8_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.DialPlanNumberToTest1_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.DialPlanNumberToTest2_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.DialPlanNumberToTest3_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.DialPlanNumberToTest4_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.DialPlanNumberToTest5_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.DialPlanNumberToTest6_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.DialPlanNumberToTest7_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.DialPlanNumberToTest8_PrefKey));

        enabledKeys.add(guiKeyMap.getGuiKey(R.string.PhytterSettings_PrefKey));
        enabledKeys.add(guiKeyMap.getGuiKey(R.string.PurchasePhytterPoints_PrefKey));

        enabledKeys.add(guiKeyMap.getGuiKey(R.string.CallDisposition_PrefKey));

        enabledKeys.add(guiKeyMap.getGuiKey(R.string.AccountIMAPSyncEnabled_PrefKey));


        // Only entries that are Enabled or absent from the map are changed; Hidden and Readonly
        // entries keep their value. For example, an absent account key not listed in enabledKeys
        // becomes Readonly, while a Hidden one stays Hidden.
        for (IGuiKey key : guiKeyMap.getGuiKeysByType(EGuiKeyType.AccountRelatedPrefKey)) {
            EGuiVisibility visibility = visibilities.get(key);
            if ((visibility == null || visibility == EGuiVisibility.Enabled)
                 && !enabledKeys.contains(key)) {
                visibilities.put(key, EGuiVisibility.Readonly);
            }
        }
    }

    /**
     * Saves mAccount according to the current action; called from onStop.
     */
    private void saveChanges(){
        switch (meAccountAction) {
            case eEdit:
                // For an edit, the account object is passed to changeAccount with false as the
                // second argument.
                mAccountsUiCtrl.changeAccount(mAccount, false);
                break;
            case eCreateNew:
                // A new account is created from a copy of the template filled with the edited
                // values. applyChanges is called on mAccount before its values are copied into the
                // copy.
                AccTemplate accountTemplate = meAccountAction.getAccountTemplate();
                AccTemplate newAccTmpl = new AccTemplate(accountTemplate);
                mAccount.applyChanges();
                mAccount.copyValuesToTemplate(newAccTmpl);
                EAccountResult res = mAccountsUiCtrl.createAccount(newAccTmpl);
                meAccountAction = EAccountAction.eEdit;
                // The created account's id comes back as the result details and is used to fetch
                // the stored account, which replaces mAccount. From then on the action is eEdit,
                // so the next onStop takes the changeAccount path instead of creating a second
                // account.
                String accId = (String) res.getResultDetails();
                mAccount = mAccountsUiCtrl.getAccount(accId);
                EAccountAction.eEdit.setAccount(mAccount);
                // NOTE: The account now exists, so switch the current account action to edit mode
                mAccountsUiCtrl.setAccountAction(EAccountAction.eEdit);
            default: //For all other actions we do nothing!
                break;
        }
    }

    /**
     * Not cancelable, so the user must press OK. The dialog stays in mAlertDialog until then.
     */
    private void showAlertDialog(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(LocalString.getStr(R.string.tOk),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                mAlertDialog = null;
                            }
                        });

        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Shown after the remote sync box has been checked. Yes keeps it checked and No unchecks it;
     * the dialog cannot be cancelled, so one of the two buttons always decides.
     */
    private void showRemoteSyncConfirmDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.tEnablingImRemoteSyncTitle)
                .setMessage(R.string.tEnablingImRemoteSyncMessage)
                .setCancelable(false)
                .setPositiveButton(LocalString.getStr(R.string.tYes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                mConfirmationDialog = null;
                                mRemoteSyncChk.setChecked(true);
                            }
                        })
                .setNegativeButton(LocalString.getStr(R.string.tNo),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                mConfirmationDialog = null;
                                mRemoteSyncChk.setChecked(false);
                            }
                        });

        mConfirmationDialog = builder.create();
        mConfirmationDialog.show();
    }

    /**
     * Gives each edit field the validator its input is checked with. Several keys share one
     * validator: both registration intervals, the two UDP keepalives plus the XMPP keepalive,
     * publish and subscribe refresh, and the four DNS servers.
     */
    private void _initializePreferValidPairs( ) {
        msCustomEditPrefKey_ValidationMethod_pairs = new ArrayList<Pair<Integer, CustomEditTextPreference.EPreferenceValidationMethod>>();

        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.Nickname_PrefKey,                 CustomEditTextPreference.EPreferenceValidationMethod.eNickname           ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.DisplayName_PrefKey,              CustomEditTextPreference.EPreferenceValidationMethod.eDisplayName        ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.UserName_PrefKey,                 CustomEditTextPreference.EPreferenceValidationMethod.eUserName           ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.Domain_PrefKey,                   CustomEditTextPreference.EPreferenceValidationMethod.eDomain             ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.OutProxy_PrefKey,                 CustomEditTextPreference.EPreferenceValidationMethod.eOutboundProxy      ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.AuthName_PrefKey,                 CustomEditTextPreference.EPreferenceValidationMethod.eAuthName           ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.VMNumber_PrefKey,                 CustomEditTextPreference.EPreferenceValidationMethod.eVoiceMail          ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.RegInterval_PrefKey,              CustomEditTextPreference.EPreferenceValidationMethod.eStrRegInterval     ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.RegIntervalMobile_PrefKey,        CustomEditTextPreference.EPreferenceValidationMethod.eStrRegInterval     ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.UdpKeepalive3G_PrefKey,           CustomEditTextPreference.EPreferenceValidationMethod.eKeepAliveInterval  ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.UdpKeepaliveWifi_PrefKey,         CustomEditTextPreference.EPreferenceValidationMethod.eKeepAliveInterval  ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.XmppPriority_PrefKey,             CustomEditTextPreference.EPreferenceValidationMethod.eXmppPriority       ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.XmppKeepalive_PrefKey,            CustomEditTextPreference.EPreferenceValidationMethod.eKeepAliveInterval  ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.PublishRefresh_PrefKey,           CustomEditTextPreference.EPreferenceValidationMethod.ePublishSubscribeRefresh ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.SubscribeRefresh_PrefKey,         CustomEditTextPreference.EPreferenceValidationMethod.ePublishSubscribeRefresh ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.ChairmanPin_PrefKey,              CustomEditTextPreference.EPreferenceValidationMethod.eChairPIN ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.Dns1_PrefKey,                     CustomEditTextPreference.EPreferenceValidationMethod.eDnsServer  ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.Dns2_PrefKey,                     CustomEditTextPreference.EPreferenceValidationMethod.eDnsServer  ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.Dns3_PrefKey,                     CustomEditTextPreference.EPreferenceValidationMethod.eDnsServer  ) );
        msCustomEditPrefKey_ValidationMethod_pairs.add(
                Pair.create( R.string.Dns4_PrefKey,                     CustomEditTextPreference.EPreferenceValidationMethod.eDnsServer  ) );
    }

    /**
     * Reads one element of a rule's map. A key containing "Remove" selects Remove, otherwise "Add"
     * selects Add, otherwise "DialPlanNumberToTest" selects NumberToTest, and any other key falls
     * back to Match. The map must not be null, because get is called on it directly.
     */
    private String getDialPlanElemValue(EAccSetting setting, String prefKey) {
        Map<EDialPlanElem,String> map = mAccount.getMap(setting, EDialPlanElem.class, String.class);
        EDialPlanElem key = EDialPlanElem.Match;
        // The order matters: a key containing both "Remove" and "Add" is treated as Remove.
        if(prefKey.contains("Remove")) key = EDialPlanElem.Remove;
        else if(prefKey.contains("Add")) key = EDialPlanElem.Add;
        else if(prefKey.contains("DialPlanNumberToTest")) key = EDialPlanElem.NumberToTest;
        return map.get(key);
    }

    /**
     * Uses the same key-to-element rule as the getter. The updated map is written back with set so
     * the account records the change.
     */
    private void setDialPlanElemValue(EAccSetting setting, String prefKey, String value) {
        Map<EDialPlanElem,String> map = mAccount.getMap(setting, EDialPlanElem.class, String.class);
        EDialPlanElem key = EDialPlanElem.Match;
        if(prefKey.contains("Remove")) key = EDialPlanElem.Remove;
        else if(prefKey.contains("Add")) key = EDialPlanElem.Add;
        else if(prefKey.contains("DialPlanNumberToTest")) key = EDialPlanElem.NumberToTest;
        map.put(key, value);
        mAccount.set(setting, map);
    }

    /**
     * Sets the edit box's transformation from the show-password checkbox: null shows the text and
     * a PasswordTransformationMethod masks it. The current text and the same flag are then passed
     * to setPasswordText.
     */
    private void updatePasswordPrefs() {
        boolean visible = mShowPassword.isChecked();
        if(visible) {
            mPassword.getEditText().setTransformationMethod(null);
        } else {
            mPassword.getEditText().setTransformationMethod(new PasswordTransformationMethod());
        }
        mPassword.setPasswordText(mPassword.getText(), visible);
    }

    /**
     * The three video sub-options follow the video enable checkbox. Outside genbandEnabled() mode
     * they are also disabled for an enabled account being edited; for example, video checked,
     * action eEdit and account enabled gives false for all three.
     */
    private void updateVideoPrefs() {
        if (mSettingsUiCtrl.genbandEnabled()) {
            mAlwaysOfferVideoChk.setEnabled(mEnableVideoChk.isChecked());
            mAutoSendVideoChk.setEnabled(mEnableVideoChk.isChecked());
            mAutoSpeakerOnChk.setEnabled(mEnableVideoChk.isChecked());
        }
        else {
            mAlwaysOfferVideoChk.setEnabled(mEnableVideoChk.isChecked() &&
                    (meAccountAction != EAccountAction.eEdit || !mAccount.isEnabled()));
            mAutoSendVideoChk.setEnabled(mEnableVideoChk.isChecked() &&
                    (meAccountAction != EAccountAction.eEdit || !mAccount.isEnabled()));
            // The ternary gives false when video is unchecked, or when the account is enabled and
            // being edited, and true otherwise, the same rule as the two lines above.
            mAutoSpeakerOnChk.setEnabled(!mEnableVideoChk.isChecked() ||
                        (meAccountAction == EAccountAction.eEdit && mAccount.isEnabled())
                            ? false : true);
        }
    }

    /**
     * The presence agent and the publish and subscribe refresh fields are enabled only when IM and
     * presence is checked and the account is not an enabled one under edit.
     */
    private void updateImPresPrefs() {
        boolean enabled = (mImAndPresChk.isChecked() == true &&
                (meAccountAction != EAccountAction.eEdit || !mAccount.isEnabled()));

        mPresAgentChk.setEnabled(enabled);
        mPublishRefreshEdit.setEnabled(enabled);
        mSubscribeRefreshEdit.setEnabled(enabled);
    }

    /**
     * Split SMS follows the same rule, based on the SMS checkbox.
     */
    private void updateSMSPresPrefs() {
        boolean enabled = (mSMSPresChk.isChecked() == true &&
                (meAccountAction != EAccountAction.eEdit || !mAccount.isEnabled()));

        mSplitSMSPresChk.setEnabled(enabled);
    }


    /**
     * Fills the preferred network interface list with three fixed values, the enum names. The
     * labels for the direct and VPN entries get "(name:ip)" appended when the controller reports
     * such an interface.
     */
    private void updatePreferredNetworkInterface() {
        String[] labels = {
                LocalString.getStr(R.string.tDefaultNetworkInterface),
                LocalString.getStr(R.string.tDirectConnNetworkInterface),
                LocalString.getStr(R.string.tVpnNetworkInterface)
        };
        String[] values = {
                ENetworkInterfaceType.Default.name(),
                ENetworkInterfaceType.Direct.name(),
                ENetworkInterfaceType.Vpn.name()
        };
        NetworkController.NetworkInterfaceInfo direct = mAccountsUiCtrl.getDirectConnNetworkInterface(true);
        if (direct != null) {
            labels[1] = LocalString.getStr(R.string.tDirectConnNetworkInterface) +
                    " (" + direct.getName() + ":" + direct.getIp() + ")";
        }
        NetworkController.NetworkInterfaceInfo vpn = mAccountsUiCtrl.getVpnNetworkInterface(false);
        if (vpn != null) {
            labels[2] = LocalString.getStr(R.string.tVpnNetworkInterface) +
                    " (" + vpn.getName() + ":" + vpn.getIp() + ")";
        }
        // The list may be missing from the layout; the labels are still computed in that case.
        if (mPreferredNetworkInterfaceList != null) {
            mPreferredNetworkInterfaceList.setEntries(labels);
            mPreferredNetworkInterfaceList.setEntryValues(values);
        }
    }

    /**
     * Keeps the 13 traversal checkboxes consistent with each other. hit is the key just clicked,
     * or "" for the first pass from onConnected, in which case only the fallback rules for
     * unclicked boxes apply.
     */
    private void applyTraversalGuiLogic(String hit) {
        String changedKey;

        // STUN section
        changedKey = hit;
        // SIP STUN excludes rport and connection reuse on the same network. Turning STUN on clears
        // both of the others; any other call clears STUN when rport or reuse is checked, so on the
        // first pass with STUN and rport both checked, STUN is cleared.
        if (TextUtils.equals(changedKey,
                LocalString.getStr(R.string.UseStunSipWifi_PrefKey))) {
            if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunSipWifi_PrefKey)).isChecked()) {
                mTravCheckPrefs.get(LocalString.getStr(R.string.RPortWifi_PrefKey)).setChecked(false);
                mTravCheckPrefs.get(LocalString.getStr(R.string.ConnReuseWifi_PrefKey)).setChecked(false);
            }
        }
        else {
            if (mTravCheckPrefs.get(LocalString.getStr(R.string.RPortWifi_PrefKey)).isChecked() ||
                    mTravCheckPrefs.get(LocalString.getStr(R.string.ConnReuseWifi_PrefKey)).isChecked()) {
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunSipWifi_PrefKey)).setChecked(false);
            }
        }
        // The same rule as above for the mobile network's boxes.
        if (TextUtils.equals(changedKey,
                LocalString.getStr(R.string.UseStunSipMobile_PrefKey))) {
            if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunSipMobile_PrefKey)).isChecked()) {
                mTravCheckPrefs.get(LocalString.getStr(R.string.RPortMobile_PrefKey)).setChecked(false);
                mTravCheckPrefs.get(LocalString.getStr(R.string.ConnReuseMobile_PrefKey)).setChecked(false);
            }
        }
        else {
            if (mTravCheckPrefs.get(LocalString.getStr(R.string.RPortMobile_PrefKey)).isChecked() ||
                    mTravCheckPrefs.get(LocalString.getStr(R.string.ConnReuseMobile_PrefKey)).isChecked()) {
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunSipMobile_PrefKey)).setChecked(false);
            }
        }

        // Edits are disabled while DNS is used
        if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseDns_PrefKey)).isChecked()) {
            // The three server fields are disabled together while DNS is checked and enabled
            // together otherwise; this runs on every call, whatever hit is.
            for (CustomEditTextPreference pref : mTravEditPrefs.values()) {
                pref.setEnabled(false);
            }
        } else {
            for (CustomEditTextPreference pref : mTravEditPrefs.values()) {
                pref.setEnabled(true);
            }
        }

        // TURN, ICE and STUN exclude each other per network
        if (TextUtils.equals(changedKey,
                LocalString.getStr(R.string.UseTurnWifi_PrefKey))) {
            // When hit is a STUN, ICE or TURN key and that box is now checked, the other two for
            // the same network are cleared; unchecking a box changes nothing. Only one branch of
            // this else-if chain runs per call.
            if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseTurnWifi_PrefKey)).isChecked()) {
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunWifi_PrefKey)).setChecked(false);
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseIceWifi_PrefKey)).setChecked(false);
            }
        }
        else if (TextUtils.equals(changedKey,
                LocalString.getStr(R.string.UseTurnMobile_PrefKey))) {
            if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseTurnMobile_PrefKey)).isChecked()) {
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunMobile_PrefKey)).setChecked(false);
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseIceMobile_PrefKey)).setChecked(false);
            }
        }
        else if (TextUtils.equals(changedKey,
                LocalString.getStr(R.string.UseIceWifi_PrefKey))) {
            if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseIceWifi_PrefKey)).isChecked()) {
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunWifi_PrefKey)).setChecked(false);
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseTurnWifi_PrefKey)).setChecked(false);
            }
        }
        else if (TextUtils.equals(changedKey,
                LocalString.getStr(R.string.UseIceMobile_PrefKey))) {
            if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseIceMobile_PrefKey)).isChecked()) {
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunMobile_PrefKey)).setChecked(false);
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseTurnMobile_PrefKey)).setChecked(false);
            }
        }
        else if (TextUtils.equals(changedKey,
                LocalString.getStr(R.string.UseStunMobile_PrefKey))) {
            if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunMobile_PrefKey)).isChecked()) {
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseIceMobile_PrefKey)).setChecked(false);
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseTurnMobile_PrefKey)).setChecked(false);
            }
        }
        else if (TextUtils.equals(changedKey,
                LocalString.getStr(R.string.UseStunWifi_PrefKey))) {
            if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunWifi_PrefKey)).isChecked()) {
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseIceWifi_PrefKey)).setChecked(false);
                mTravCheckPrefs.get(LocalString.getStr(R.string.UseTurnWifi_PrefKey)).setChecked(false);
            }
        }
        else if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunWifi_PrefKey)).isChecked()) {
            // Reached for any other hit, including "". The first checked box in the order STUN
            // Wi-Fi, STUN mobile, TURN Wi-Fi, TURN mobile, ICE Wi-Fi, ICE mobile clears the other
            // two on its own network only. For example, with STUN and TURN checked on Wi-Fi and
            // TURN and ICE checked on mobile, TURN Wi-Fi is cleared and both mobile boxes stay
            // checked.
            mTravCheckPrefs.get(LocalString.getStr(R.string.UseTurnWifi_PrefKey)).setChecked(false);
            mTravCheckPrefs.get(LocalString.getStr(R.string.UseIceWifi_PrefKey)).setChecked(false);
        }
        else if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunMobile_PrefKey)).isChecked()) {
            mTravCheckPrefs.get(LocalString.getStr(R.string.UseTurnMobile_PrefKey)).setChecked(false);
            mTravCheckPrefs.get(LocalString.getStr(R.string.UseIceMobile_PrefKey)).setChecked(false);
        }
        else if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseTurnWifi_PrefKey)).isChecked()) {
            mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunWifi_PrefKey)).setChecked(false);
            mTravCheckPrefs.get(LocalString.getStr(R.string.UseIceWifi_PrefKey)).setChecked(false);
        }
        else if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseTurnMobile_PrefKey)).isChecked()) {
            mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunMobile_PrefKey)).setChecked(false);
            mTravCheckPrefs.get(LocalString.getStr(R.string.UseIceMobile_PrefKey)).setChecked(false);
        }
        else if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseIceWifi_PrefKey)).isChecked()) {
            mTravCheckPrefs.get(LocalString.getStr(R.string.UseTurnWifi_PrefKey)).setChecked(false);
            mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunWifi_PrefKey)).setChecked(false);
        }
        else if (mTravCheckPrefs.get(LocalString.getStr(R.string.UseIceMobile_PrefKey)).isChecked()) {
            mTravCheckPrefs.get(LocalString.getStr(R.string.UseTurnMobile_PrefKey)).setChecked(false);
            mTravCheckPrefs.get(LocalString.getStr(R.string.UseStunMobile_PrefKey)).setChecked(false);
        }

    }

    /**
     * A change of primary account needs no update on this screen.
     */
    @Override
    public void onPrimaryAccountChanged(Account account) {
    }

    /**
     * Applies a points balance change for the edited account. The loop stops at the first changed
     * account with the same id and ignores all other accounts in the change set.
     */
    @Override
    public void onAccountsChanged(AccountsChangeInfo changes) {
        for (Account account : changes.getChangedAccounts()) {
            if(account.getId() != mAccount.getId())
                continue;

            ReadOnlyTextPreference phytterPoints = (ReadOnlyTextPreference)findPreference(LocalString.getStr(R.string.PhytterPoints_PrefKey));
            if(phytterPoints != null) {
                // The points are copied into mAccount so that a later save keeps the fresh
                // balance. The text follows the same empty-string rule as in
                // getPreferenceVisibilities.
                mAccount.set(EAccSetting.Points, account.getStr(EAccSetting.Points));
                phytterPoints.setText(account.getStr(EAccSetting.Points).equals("") ? LocalString.getStr(R.string.tBalanceNotAvailable) :
                                                                                      LocalString.getStr(R.string.tBalanceFormat, account.getStr(EAccSetting.Points)));
            }

            break;
        }
    }

    @Override
    public void onAccountStatusChanged(Account account) {
    }

    /**
     * Handles clicks on the keys registered in init, after the base handler has run. It returns
     * false whichever branch ran.
     */
    @Override
    public boolean onPreferenceClick(Preference pref)
    {
        super.onPreferenceClick(pref);
        final String key = pref.getKey();
        Log.d(LOG_TAG, "OnPreferenceClick() preference = " + key);

        if (key.equals(LocalString.getStr(R.string.AccVideoEnabled_PrefKey))) { // Video Settings
            updateVideoPrefs();
        }
        else if (key.equals(LocalString.getStr(R.string.AccountIMPres_PrefKey))) {
            updateImPresPrefs();
            if(mImAndPresChk.isChecked() == true){
                showAlertDialog(LocalString.getStr(R.string.tEnablingIMAndPresenceTitle), LocalString.getStr(R.string.tEnablingIMAndPresenceMessage));
            }
        }
        else if (key.equals(LocalString.getStr(R.string.AccountSMS_PrefKey))) {
            updateSMSPresPrefs();
            if(mSMSPresChk.isChecked() == true){
                showAlertDialog(LocalString.getStr(R.string.tEnablingSMSTitle), LocalString.getStr(R.string.tEnablingSMSMessage));
            }
        }
        else if( key.equals(LocalString.getStr(R.string.Allow3gCallsAcc_PrefKey)) )
        {
            // The registration manager's connectivity check decides is3gAvailable: any negative
            // value or exactly 1 gives false, and every other value gives true.
            int networkState = SipStackManager.getInstance().getRegistrationManager().checkNetworkConnectivity();

            boolean is3gAvailable = (networkState < 0 || networkState == 1) ? false : true;

            // Checking the box rebuilds the mobile list filtered and with a selection. A reinit is
            // scheduled for onStop only when is3gAvailable is true and the account is enabled.
            if( mUseWhenAvailableButton.isChecked() ) {
                setupMobileDataCallingModes(true, true);

                if (is3gAvailable && mAccount.isEnabled()) {
                    Log.d(LOG_TAG, "Over 3G; just enabled to allow 3G");
                    shouldReinit = true;
                }
            }
            // Unchecked
            else {
                Log.d(LOG_TAG, "Allow3gCallsAcc just disabled: " + networkState + " " + mAccount.isEnabled());

                // On uncheck, with an enabled account and is3gAvailable true, the list is rebuilt
                // unfiltered. If a call is active the click is undone and the user is warned;
                // otherwise a reinit is scheduled for onStop.
                if (mAccount.isEnabled() && is3gAvailable) {
                    if (is3gAvailable) {
                        setupMobileDataCallingModes(false, true);
                    }

                    Log.d(LOG_TAG, "3G just disabled, and we're currently on 3G");
                    // re init not available if has any call
                    int iCalls=mUiController.getPhoneUICBase().getUICtrlEvents().getCallCount();
                    if( iCalls > 0 )
                    {
                        Log.d(LOG_TAG, "There is call. Prompt use and revert the change");
                        // Inverting the current state gives the box back the checked state the
                        // user just cleared, and no reinit is scheduled.
                        mUseWhenAvailableButton.setChecked( !mUseWhenAvailableButton.isChecked() );
                        showAlertDialog("", LocalString.getStr(R.string.tCallNoAudioInCall) );
                    }
                    else
                    {
                        Log.d(LOG_TAG, "There is no call. onStop will reinit");
                        shouldReinit = true;
                    }
                }
                else {
                    // With a disabled account or is3gAvailable false, only the list is rebuilt and
                    // nothing is scheduled.
                    setupMobileDataCallingModes(false, true);
                }
            }
        }
        else if (key.equals(LocalString.getStr(R.string.ShowPassword_PrefKey))) {
            updatePasswordPrefs();
        }
        else if (key.equals(LocalString.getStr(R.string.RemoteSyncEnabled_PrefKey))) {
            // The confirmation appears only when enabling; unchecking remote sync needs no
            // confirmation.
            if(mRemoteSyncChk.isChecked() == true){
                showRemoteSyncConfirmDialog();
            }
        } else if (mTravCheckPrefs.containsKey(key)) {
            applyTraversalGuiLogic(key);
        }
        return false;
    }

    @Override
    public void onAccountVMNumberChanged(VoiceMail mail) {}

    /**
     * Applies each stored rule to its own stored number-to-test and shows the outcome in the
     * matching result field, for all eight rules in turn.
     */
    private void applyTestDialPlan() {
        DialPlanHelper.DialPlan dialPlan = getDialPlan(EAccSetting.DialPlan1);
        String result = DialPlanHelper.applyDialPlan(dialPlan.numberToTest, dialPlan);
        mDialPlanResult1.setText(result);

        dialPlan = getDialPlan(EAccSetting.DialPlan2);
        result = DialPlanHelper.applyDialPlan(dialPlan.numberToTest, dialPlan);
        mDialPlanResult2.setText(result);

        dialPlan = getDialPlan(EAccSetting.DialPlan3);
        result = DialPlanHelper.applyDialPlan(dialPlan.numberToTest, dialPlan);
        mDialPlanResult3.setText(result);

        dialPlan = getDialPlan(EAccSetting.DialPlan4);
        result = DialPlanHelper.applyDialPlan(dialPlan.numberToTest, dialPlan);
        mDialPlanResult4.setText(result);

        dialPlan = getDialPlan(EAccSetting.DialPlan5);
        result = DialPlanHelper.applyDialPlan(dialPlan.numberToTest, dialPlan);
        mDialPlanResult5.setText(result);

        dialPlan = getDialPlan(EAccSetting.DialPlan6);
        result = DialPlanHelper.applyDialPlan(dialPlan.numberToTest, dialPlan);
        mDialPlanResult6.setText(result);

        dialPlan = getDialPlan(EAccSetting.DialPlan7);
        result = DialPlanHelper.applyDialPlan(dialPlan.numberToTest, dialPlan);
        mDialPlanResult7.setText(result);

        dialPlan = getDialPlan(EAccSetting.DialPlan8);
        result = DialPlanHelper.applyDialPlan(dialPlan.numberToTest, dialPlan);
        mDialPlanResult8.setText(result);
    }

    /**
     * Copies one rule's map into a DialPlan. getMapEmptyIfNull means a rule that was never stored
     * gives a plan whose four fields are null, instead of failing on a null map.
     */
    private DialPlanHelper.DialPlan getDialPlan(EAccSetting dp1) {
        Map<EDialPlanElem,String> map = mAccount.getMapEmptyIfNull(dp1, EDialPlanElem.class, String.class);
        DialPlanHelper.DialPlan dialPlan = new DialPlanHelper.DialPlan();
        dialPlan.match = map.get(EDialPlanElem.Match);
        dialPlan.remove = map.get(EDialPlanElem.Remove);
        dialPlan.add = map.get(EDialPlanElem.Add);
        dialPlan.numberToTest = map.get(EDialPlanElem.NumberToTest);
        return dialPlan;
    }

    /**
     * Recomputes the preview for the rule whose input changed. The new value is not in the
     * preference yet, so it comes from newValue while the other three inputs come from the cached
     * fields. Returning true accepts the change; false is returned for any key outside the eight
     * rule groups.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Perform action based on preference key
        String key = preference.getKey();
        String num, match, remove, add;
        num = match = remove = add = "";

        boolean ret = true;

        if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest1_PrefKey)) ||
            key.equals(LocalString.getStr(R.string.MatchNum1_PrefKey)) ||
            key.equals(LocalString.getStr(R.string.RemovePrefix1_PrefKey)) ||
            key.equals(LocalString.getStr(R.string.AddPrefix1_PrefKey))) {
            // Exactly one of these four tests matches a given key, so each variable is filled
            // once. For example, editing rule 1's match takes match from newValue, and num, remove
            // and add from the current field texts.
            if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest1_PrefKey))) {
                num = (String)newValue;
                match = mMatchNum1.getText();
                remove = mRemovePrefix1.getText();
                add = mAddPrefix1.getText();
            }
            if (key.equals(LocalString.getStr(R.string.MatchNum1_PrefKey))) {
                match = (String)newValue;
                num = mDialPlanNumberToTest1.getText();
                remove = mRemovePrefix1.getText();
                add = mAddPrefix1.getText();
            }
            if (key.equals(LocalString.getStr(R.string.RemovePrefix1_PrefKey))) {
                remove = (String)newValue;
                num = mDialPlanNumberToTest1.getText();
                match = mMatchNum1.getText();
                add = mAddPrefix1.getText();
            }
            if (key.equals(LocalString.getStr(R.string.AddPrefix1_PrefKey))) {
                add = (String)newValue;
                num =  mDialPlanNumberToTest1.getText();
                match = mMatchNum1.getText();
                remove = mRemovePrefix1.getText();
            }
            // Only match, remove and add go into the plan; the number is passed to applyDialPlan
            // separately. The result is shown in the result field without being stored.
            DialPlanHelper.DialPlan dialPlan = new DialPlanHelper.DialPlan();
            dialPlan.match = match;
            dialPlan.remove = remove;
            dialPlan.add = add;
            String result = DialPlanHelper.applyDialPlan(num, dialPlan);
            mDialPlanResult1.setText(result);
        } else if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest2_PrefKey)) ||
                   key.equals(LocalString.getStr(R.string.MatchNum2_PrefKey)) ||
                   key.equals(LocalString.getStr(R.string.RemovePrefix2_PrefKey)) ||
                   key.equals(LocalString.getStr(R.string.AddPrefix2_PrefKey))) {
            // Rule 2 uses its own five fields but otherwise repeats rule 1's logic, and rules 3 to
            // 8 below do the same with their fields.
            if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest2_PrefKey))) {
                num = (String)newValue;
                match = mMatchNum2.getText();
                remove = mRemovePrefix2.getText();
                add = mAddPrefix2.getText();
            }
            if (key.equals(LocalString.getStr(R.string.MatchNum2_PrefKey))) {
                match = (String)newValue;
                num = mDialPlanNumberToTest2.getText();
                remove = mRemovePrefix2.getText();
                add = mAddPrefix2.getText();
            }
            if (key.equals(LocalString.getStr(R.string.RemovePrefix2_PrefKey))) {
                remove = (String)newValue;
                num = mDialPlanNumberToTest2.getText();
                match = mMatchNum2.getText();
                add = mAddPrefix2.getText();
            }
            if (key.equals(LocalString.getStr(R.string.AddPrefix2_PrefKey))) {
                add = (String)newValue;
                num =  mDialPlanNumberToTest2.getText();
                match = mMatchNum2.getText();
                remove = mRemovePrefix2.getText();
            }
            DialPlanHelper.DialPlan dialPlan = new DialPlanHelper.DialPlan();
            dialPlan.match = match;
            dialPlan.remove = remove;
            dialPlan.add = add;
            String result = DialPlanHelper.applyDialPlan(num, dialPlan);
            mDialPlanResult2.setText(result);
        } else if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest3_PrefKey)) ||
                   key.equals(LocalString.getStr(R.string.MatchNum3_PrefKey)) ||
                   key.equals(LocalString.getStr(R.string.RemovePrefix3_PrefKey)) ||
                   key.equals(LocalString.getStr(R.string.AddPrefix3_PrefKey))) {
            if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest3_PrefKey))) {
                num = (String)newValue;
                match = mMatchNum3.getText();
                remove = mRemovePrefix3.getText();
                add = mAddPrefix3.getText();
            }
            if (key.equals(LocalString.getStr(R.string.MatchNum3_PrefKey))) {
                match = (String)newValue;
                num = mDialPlanNumberToTest3.getText();
                remove = mRemovePrefix3.getText();
                add = mAddPrefix3.getText();
            }
            if (key.equals(LocalString.getStr(R.string.RemovePrefix3_PrefKey))) {
                remove = (String)newValue;
                num = mDialPlanNumberToTest3.getText();
                match = mMatchNum3.getText();
                add = mAddPrefix3.getText();
            }
            if (key.equals(LocalString.getStr(R.string.AddPrefix3_PrefKey))) {
                add = (String)newValue;
                num =  mDialPlanNumberToTest3.getText();
                match = mMatchNum3.getText();
                remove = mRemovePrefix3.getText();
            }
            DialPlanHelper.DialPlan dialPlan = new DialPlanHelper.DialPlan();
            dialPlan.match = match;
            dialPlan.remove = remove;
            dialPlan.add = add;
            String result = DialPlanHelper.applyDialPlan(num, dialPlan);
            mDialPlanResult3.setText(result);
        } else if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest4_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.MatchNum4_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.RemovePrefix4_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.AddPrefix4_PrefKey))) {
            if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest4_PrefKey))) {
                num = (String)newValue;
                match = mMatchNum4.getText();
                remove = mRemovePrefix4.getText();
                add = mAddPrefix4.getText();
            }
            if (key.equals(LocalString.getStr(R.string.MatchNum4_PrefKey))) {
                match = (String)newValue;
                num = mDialPlanNumberToTest4.getText();
                remove = mRemovePrefix4.getText();
                add = mAddPrefix4.getText();
            }
            if (key.equals(LocalString.getStr(R.string.RemovePrefix4_PrefKey))) {
                remove = (String)newValue;
                num = mDialPlanNumberToTest4.getText();
                match = mMatchNum4.getText();
                add = mAddPrefix4.getText();
            }
            if (key.equals(LocalString.getStr(R.string.AddPrefix4_PrefKey))) {
                add = (String)newValue;
                num =  mDialPlanNumberToTest4.getText();
                match = mMatchNum4.getText();
                remove = mRemovePrefix4.getText();
            }
            DialPlanHelper.DialPlan dialPlan = new DialPlanHelper.DialPlan();
            dialPlan.match = match;
            dialPlan.remove = remove;
            dialPlan.add = add;
            String result = DialPlanHelper.applyDialPlan(num, dialPlan);
            mDialPlanResult4.setText(result);
        } else if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest5_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.MatchNum5_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.RemovePrefix5_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.AddPrefix5_PrefKey))) {
            if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest5_PrefKey))) {
                num = (String)newValue;
                match = mMatchNum5.getText();
                remove = mRemovePrefix5.getText();
                add = mAddPrefix5.getText();
            }
            if (key.equals(LocalString.getStr(R.string.MatchNum5_PrefKey))) {
                match = (String)newValue;
                num = mDialPlanNumberToTest5.getText();
                remove = mRemovePrefix5.getText();
                add = mAddPrefix5.getText();
            }
            if (key.equals(LocalString.getStr(R.string.RemovePrefix5_PrefKey))) {
                remove = (String)newValue;
                num = mDialPlanNumberToTest5.getText();
                match = mMatchNum5.getText();
                add = mAddPrefix5.getText();
            }
            if (key.equals(LocalString.getStr(R.string.AddPrefix5_PrefKey))) {
                add = (String)newValue;
                num =  mDialPlanNumberToTest5.getText();
                match = mMatchNum5.getText();
                remove = mRemovePrefix5.getText();
            }
            DialPlanHelper.DialPlan dialPlan = new DialPlanHelper.DialPlan();
            dialPlan.match = match;
            dialPlan.remove = remove;
            dialPlan.add = add;
            String result = DialPlanHelper.applyDialPlan(num, dialPlan);
            mDialPlanResult5.setText(result);
        } else if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest6_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.MatchNum6_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.RemovePrefix6_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.AddPrefix6_PrefKey))) {
            if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest6_PrefKey))) {
                num = (String)newValue;
                match = mMatchNum6.getText();
                remove = mRemovePrefix6.getText();
                add = mAddPrefix6.getText();
            }
            if (key.equals(LocalString.getStr(R.string.MatchNum6_PrefKey))) {
                match = (String)newValue;
                num = mDialPlanNumberToTest6.getText();
                remove = mRemovePrefix6.getText();
                add = mAddPrefix6.getText();
            }
            if (key.equals(LocalString.getStr(R.string.RemovePrefix6_PrefKey))) {
                remove = (String)newValue;
                num = mDialPlanNumberToTest6.getText();
                match = mMatchNum6.getText();
                add = mAddPrefix6.getText();
            }
            if (key.equals(LocalString.getStr(R.string.AddPrefix6_PrefKey))) {
                add = (String)newValue;
                num =  mDialPlanNumberToTest6.getText();
                match = mMatchNum6.getText();
                remove = mRemovePrefix6.getText();
            }
            DialPlanHelper.DialPlan dialPlan = new DialPlanHelper.DialPlan();
            dialPlan.match = match;
            dialPlan.remove = remove;
            dialPlan.add = add;
            String result = DialPlanHelper.applyDialPlan(num, dialPlan);
            mDialPlanResult6.setText(result);
        } else if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest7_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.MatchNum7_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.RemovePrefix7_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.AddPrefix7_PrefKey))) {
            if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest7_PrefKey))) {
                num = (String)newValue;
                match = mMatchNum7.getText();
                remove = mRemovePrefix7.getText();
                add = mAddPrefix7.getText();
            }
            if (key.equals(LocalString.getStr(R.string.MatchNum7_PrefKey))) {
                match = (String)newValue;
                num = mDialPlanNumberToTest7.getText();
                remove = mRemovePrefix7.getText();
                add = mAddPrefix7.getText();
            }
            if (key.equals(LocalString.getStr(R.string.RemovePrefix7_PrefKey))) {
                remove = (String)newValue;
                num = mDialPlanNumberToTest7.getText();
                match = mMatchNum7.getText();
                add = mAddPrefix7.getText();
            }
            if (key.equals(LocalString.getStr(R.string.AddPrefix7_PrefKey))) {
                add = (String)newValue;
                num =  mDialPlanNumberToTest7.getText();
                match = mMatchNum7.getText();
                remove = mRemovePrefix7.getText();
            }
            DialPlanHelper.DialPlan dialPlan = new DialPlanHelper.DialPlan();
            dialPlan.match = match;
            dialPlan.remove = remove;
            dialPlan.add = add;
            String result = DialPlanHelper.applyDialPlan(num, dialPlan);
            mDialPlanResult7.setText(result);
        } else if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest8_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.MatchNum8_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.RemovePrefix8_PrefKey)) ||
                key.equals(LocalString.getStr(R.string.AddPrefix8_PrefKey))) {
            if (key.equals(LocalString.getStr(R.string.DialPlanNumberToTest8_PrefKey))) {
                num = (String)newValue;
                match = mMatchNum8.getText();
                remove = mRemovePrefix8.getText();
                add = mAddPrefix8.getText();
            }
            if (key.equals(LocalString.getStr(R.string.MatchNum8_PrefKey))) {
                match = (String)newValue;
                num = mDialPlanNumberToTest8.getText();
                remove = mRemovePrefix8.getText();
                add = mAddPrefix8.getText();
            }
            if (key.equals(LocalString.getStr(R.string.RemovePrefix8_PrefKey))) {
                remove = (String)newValue;
                num = mDialPlanNumberToTest8.getText();
                match = mMatchNum8.getText();
                add = mAddPrefix8.getText();
            }
            if (key.equals(LocalString.getStr(R.string.AddPrefix8_PrefKey))) {
                add = (String)newValue;
                num =  mDialPlanNumberToTest8.getText();
                match = mMatchNum8.getText();
                remove = mRemovePrefix8.getText();
            }
            DialPlanHelper.DialPlan dialPlan = new DialPlanHelper.DialPlan();
            dialPlan.match = match;
            dialPlan.remove = remove;
            dialPlan.add = add;
            String result = DialPlanHelper.applyDialPlan(num, dialPlan);
            mDialPlanResult8.setText(result);
        } else {
            // Listeners were registered only for rule inputs, so other keys do not reach this
            // method from init's registration. Returning false rejects any such change.
            ret = false;
        }

        return ret;
    }

    /**
     * Turns Optionally and BestEffort audio encryption into Never and leaves every other value,
     * including Never, untouched. It runs from getPreferenceVisibilities, so the account is
     * modified even if the user changes nothing.
     */
    private void ResetHidenAudioEncryptionSetting(){
        EEncryptAudio encryptAudio = (EEncryptAudio)mAccount.getEnum(EAccSetting.EncryptAudio, EEncryptAudio.class);
        if( encryptAudio == EEncryptAudio.Optionally ||
           encryptAudio == EEncryptAudio.BestEffort){
                mAccount.set(EAccSetting.EncryptAudio, EEncryptAudio.Never);
        }
    }
}
