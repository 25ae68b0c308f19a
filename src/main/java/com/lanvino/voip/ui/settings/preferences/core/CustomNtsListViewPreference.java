/*
 * A list preference for choosing the NAT traversal strategy from "Application", "Server", "Custom"
 * and, when the FeatureTsmTunnel setting is on, "Tsm". Both constructors ask the settings UI
 * controller, reached through the hosting MainActivity, for that feature flag and build the
 * entries from it. Setting a value under the strategy key does several things in order. If the old
 * value was Custom, it first saves the current checkbox states as the custom strategy. It then
 * loads the chosen strategy's flag map into the checkboxes, enables or disables the traversal,
 * TURN and tunnel preferences, and sets the summaries. The preference persists nothing itself, so
 * the settings controller keeps the stored state.
 */
package com.lanvino.voip.ui.settings.preferences.core;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.lanvino.common.controller.settings.ENatTravStrategyElem;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.EnumMap;
import java.util.Map;

public class CustomNtsListViewPreference extends ListPreference {

    private static final String LOG_TAG = "CustomNtsListViewPreference";


    /**
     * Entries are built during construction, so the context must already be a MainActivity with a
     * settings controller.
     */
    public CustomNtsListViewPreference(Context context) {
        super(context);
        initListView();
    }


    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
    }


    /**
     * Used when inflated from XML. It does the same entry setup as the single-argument
     * constructor.
     */
    public CustomNtsListViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListView();
    }


    private void fillValues() {
        findPreferenceInHierarchy(LocalString.getStr(R.string.NatTravStrategy_PrefKey));
    }


    /**
     * Captures the old value before the superclass stores the new one, so the strategy handler can
     * tell whether the user is leaving Custom. Preferences under any other key only show the
     * selected entry's label as their summary.
     */
    @Override
    public void setValue(String value) {
        String oldvalue = getValue();
        super.setValue(value);
        // Only the strategy key drives the dependent preferences. Any other key takes the plain
        // summary path.
        if (TextUtils.equals(getKey(), LocalString.getStr(R.string.NatTravStrategy_PrefKey))) {
            _setNatTravStrategyValue(value, oldvalue); // Depending on the strategy, configure the Nat-Traversal related fields
        } else {
            setSummary(getEntry());
        }
    }


    /**
     * Routes index selection through setValue so the strategy side effects also run. With the Tsm
     * feature off, index 2 gives "Custom".
     */
    @Override
    public void setValueIndex(int index) {
        setValue(getEntryValues()[index].toString());
    }


    /**
     * Applies a strategy value to every dependent preference on the settings screen. The old value
     * decides whether the custom flags are saved before new flags are loaded.
     */
    private void _setNatTravStrategyValue(String value, String oldValue) {
    	// A null value is treated as "Server", so the server-managed flags and summary are
    	// applied.
    	if(value == null) {
    		value = "Server";
    	}
        IUIController uiCrtl = null;
        if (getContext() instanceof MainActivity) {
            uiCrtl = ((MainActivity) getContext()).getUIController();
        } else {
            Log.e(LOG_TAG, "Unexpected case - app will crash");
        }

        // If no settings controller is available, the method returns before any preference is
        // touched.
        ISettingsUiCtrlActions settingsUiCtrl = uiCrtl.getSettingsUICBase().getUICtrlEvents();
        if (settingsUiCtrl == null) {
            Log.e(LOG_TAG, "setNatTravStrategyValue - can not get settings ui controller.");
            return;
        }

        // Dependent preferences are found by key in the hierarchy. The null-tolerant helpers
        // accept a missing one, but saving the Custom snapshot below calls isChecked on all
        // thirteen checkboxes, so they must be present.
        final CheckBoxPreference rportWifi = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.RPortWifi_PrefKey));
        final CheckBoxPreference rportMobile = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.RPortMobile_PrefKey));
        final CheckBoxPreference connReuseWifi = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.ConnReuseWifi_PrefKey));
        final CheckBoxPreference connReuseMobile = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.ConnReuseMobile_PrefKey));
        final CheckBoxPreference stunSipWifi = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.UseStunSipWifi_PrefKey));
        final CheckBoxPreference stunSipMobile = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.UseStunSipMobile_PrefKey));
        final CheckBoxPreference dns = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.UseDns_PrefKey));
        final CheckBoxPreference stunWifi = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.UseStunWifi_PrefKey));
        final CheckBoxPreference stunMobile = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.UseStunMobile_PrefKey));
        final CheckBoxPreference iceWifi = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.UseIceWifi_PrefKey));
        final CheckBoxPreference iceMobile = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.UseIceMobile_PrefKey));
        final CheckBoxPreference turnWifi = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.UseTurnWifi_PrefKey));
        final CheckBoxPreference turnMobile = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.UseTurnMobile_PrefKey));
        final CustomEditTextPreference serverTurn = (CustomEditTextPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.StunTurnServ_PrefKey));
        final CustomEditTextPreference usernameTurn = (CustomEditTextPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.StunTurnUsername_PrefKey));
        final CustomEditTextPreference passwordTurn = (CustomEditTextPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.StunTurnPassword_PrefKey));

        // Tunnel preferences. Only the "Tsm" branch enables them.
        final CustomEditTextPreference tunnelSrv = (CustomEditTextPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.TsmSrvAcc_PrefKey));
        final ListPreference tsmTransport = (ListPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.TsmTransportAcc_PrefKey));
        final ListPreference redFactor = (ListPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.TscfMedTranAcc_PrefKey));
        final ListPreference redLossFactor = (ListPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.TscfMedRedunFactAcc_PrefKey));
        final CheckBoxPreference tsmNoninacVideoLB = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.TscfMedUseLdBalanAcc_PrefKey));
        final CheckBoxPreference tsmNaglesAlgorithm = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.TscfUseNagleAcc_PrefKey));

        // When leaving custom mode, store the detailed settings as the custom strategy
        if (oldValue != null && oldValue.equals("Custom")) {
            // Runs before the new strategy's flags are applied, because setChecked below
            // overwrites the checkboxes the snapshot is read from.
            Log.d(LOG_TAG, "Update ESetting.NatTravStrategyCustom");
            // Snapshot of the thirteen checkbox states, stored under NatTravStrategyCustom so that
            // choosing Custom again restores them.
            Map<ENatTravStrategyElem, Boolean> attributesMap = new EnumMap<ENatTravStrategyElem, Boolean>(ENatTravStrategyElem.class);
            attributesMap.put(ENatTravStrategyElem.RPortW, rportWifi.isChecked());
            attributesMap.put(ENatTravStrategyElem.RPortM, rportMobile.isChecked());
            attributesMap.put(ENatTravStrategyElem.ConnReuseW, connReuseWifi.isChecked());
            attributesMap.put(ENatTravStrategyElem.ConnReuseM, connReuseMobile.isChecked());
            attributesMap.put(ENatTravStrategyElem.StunSipW, stunSipWifi.isChecked());
            attributesMap.put(ENatTravStrategyElem.StunSipM, stunSipMobile.isChecked());
            attributesMap.put(ENatTravStrategyElem.DnsSrv, dns.isChecked());
            attributesMap.put(ENatTravStrategyElem.StunW, stunWifi.isChecked());
            attributesMap.put(ENatTravStrategyElem.StunM, stunMobile.isChecked());
            attributesMap.put(ENatTravStrategyElem.IceW, iceWifi.isChecked());
            attributesMap.put(ENatTravStrategyElem.IceM, iceMobile.isChecked());
            attributesMap.put(ENatTravStrategyElem.TurnW, turnWifi.isChecked());
            attributesMap.put(ENatTravStrategyElem.TurnM, turnMobile.isChecked());
            settingsUiCtrl.set(ESetting.NatTravStrategyCustom, attributesMap);
        }

        // Each of the four strategy values has its own stored flag map.
        Map<ENatTravStrategyElem, Boolean> attributes = null;
        // The enclosing screen gets the same summary as this list, and its adapter is refreshed at
        // the end.
        PreferenceScreen natTravStrategyRootPref = (PreferenceScreen) findPreferenceInHierarchy(LocalString.getStr(R.string.NatTravStrategyScreen_PrefKey));
        if (value.equals("Application")) {
            attributes = settingsUiCtrl.getMap(ESetting.NatTravStrategyApp, ENatTravStrategyElem.class, Boolean.class);
        } else if (value.equals("Server")) {
            attributes = settingsUiCtrl.getMap(ESetting.NatTravStrategyServer, ENatTravStrategyElem.class, Boolean.class);
        } else if (value.equals("Custom")) {
            attributes = settingsUiCtrl.getMap(ESetting.NatTravStrategyCustom, ENatTravStrategyElem.class, Boolean.class);
        } else if (value.equals("Tsm")) {
            attributes = settingsUiCtrl.getMap(ESetting.NatTravStrategyTsm, ENatTravStrategyElem.class, Boolean.class);
        }
        // setChecked takes a primitive boolean, so every one of the thirteen keys must have a
        // value in the loaded map, or unboxing throws.
        setChecked(rportWifi, attributes.get(ENatTravStrategyElem.RPortW));
        setChecked(rportMobile, attributes.get(ENatTravStrategyElem.RPortM));
        setChecked(connReuseWifi, attributes.get(ENatTravStrategyElem.ConnReuseW));
        setChecked(connReuseMobile, attributes.get(ENatTravStrategyElem.ConnReuseM));
        setChecked(stunSipWifi, attributes.get(ENatTravStrategyElem.StunSipW));
        setChecked(stunSipMobile, attributes.get(ENatTravStrategyElem.StunSipM));
        setChecked(dns, attributes.get(ENatTravStrategyElem.DnsSrv));
        setChecked(stunWifi, attributes.get(ENatTravStrategyElem.StunW));
        setChecked(stunMobile, attributes.get(ENatTravStrategyElem.StunM));
        setChecked(iceWifi, attributes.get(ENatTravStrategyElem.IceW));
        setChecked(iceMobile, attributes.get(ENatTravStrategyElem.IceM));
        setChecked(turnWifi, attributes.get(ENatTravStrategyElem.TurnW));
        setChecked(turnMobile, attributes.get(ENatTravStrategyElem.TurnM));
        
        // In Custom mode the traversal checkboxes become editable only while this list itself is
        // enabled. The summaries are set either way.
        if (value.equals("Custom")) {
            if (isEnabled()) {

                enablePref(rportWifi, true);

                enablePref(rportMobile, true);

                enablePref(connReuseWifi, true);

                enablePref(connReuseMobile, true);

                enablePref(stunSipWifi, true);

                enablePref(stunSipMobile, true);

                enablePref(dns, true);

                enablePref(stunWifi, true);

                enablePref(stunMobile, true);

                enablePref(iceWifi, true);

                enablePref(iceMobile, true);

                enablePref(turnWifi, true);

                enablePref(turnMobile, true);

                // The TURN server, username and password are editable only while the DNS box is
                // unchecked. For example, with DNS checked all three stay disabled.
                if (dns.isChecked()) {
                    enablePref(serverTurn, false);
                    enablePref(usernameTurn, false);
                    enablePref(passwordTurn, false);
                } else {
                    enablePref(serverTurn, true);
                    enablePref(usernameTurn, true);
                    enablePref(passwordTurn, true);
                }

                // Tunnel settings
                enablePref(tunnelSrv, false);
                enablePref(tsmTransport, false);
                enablePref(redFactor, false);
                enablePref(redLossFactor, false);
                enablePref(tsmNoninacVideoLB, false);
                enablePref(tsmNaglesAlgorithm, false);
            }

            // Custom mode shows the user-specified label on both this list and the enclosing
            // screen.
            setSummary(R.string.tTraversalEntriesUserSpecified);
            natTravStrategyRootPref.setSummary(R.string.tTraversalEntriesUserSpecified);
        } else if (value.equals("Tsm")){
            // In Tsm mode every traversal checkbox and TURN field is locked, and only the tunnel
            // preferences are enabled.
            enablePref(rportWifi, false);
            enablePref(rportMobile, false);
            enablePref(connReuseWifi, false);
            enablePref(connReuseMobile, false);
            enablePref(stunSipWifi, false);
            enablePref(stunSipMobile, false);
            enablePref(dns, false);
            enablePref(stunWifi, false);
            enablePref(stunMobile, false);
            enablePref(iceWifi, false);
            enablePref(iceMobile, false);
            enablePref(turnWifi, false);
            enablePref(turnMobile, false);
            enablePref(serverTurn, false);
            enablePref(usernameTurn, false);
            enablePref(passwordTurn, false);

            enablePref(tunnelSrv, true);
            enablePref(tsmTransport, true);
            enablePref(redFactor, true);
            enablePref(redLossFactor, true);
            enablePref(tsmNoninacVideoLB, true);
            enablePref(tsmNaglesAlgorithm, true);

            setSummary(R.string.tTraversalEntriesTsmTunnel);
            natTravStrategyRootPref.setSummary(R.string.tTraversalEntriesTsmTunnel);
        } else { // managed - application or server

            // For managed strategies everything is read-only, and the checkboxes just display the
            // stored map.
            enablePref(rportWifi, false);

            enablePref(rportMobile, false);

            enablePref(connReuseWifi, false);

            enablePref(connReuseMobile, false);

            enablePref(stunSipWifi, false);

            enablePref(stunSipMobile, false);

            enablePref(dns, false);

            enablePref(stunWifi, false);

            enablePref(stunMobile, false);

            enablePref(iceWifi, false);

            enablePref(iceMobile, false);

            enablePref(turnWifi, false);

            enablePref(turnMobile, false);

            enablePref(serverTurn, false);

            enablePref(usernameTurn, false);

            enablePref(passwordTurn, false);

            // Tunnel settings
            enablePref(tunnelSrv, false);
            enablePref(tsmTransport, false);
            enablePref(redFactor, false);
            enablePref(redLossFactor, false);
            enablePref(tsmNoninacVideoLB, false);
            enablePref(tsmNaglesAlgorithm, false);

            // Only "Application" and "Server" reach this point with a known label, so any other
            // value leaves the summaries unchanged.
            if (value.equals("Application")) {
                setSummary(R.string.tTraversalEntriesApplicationManaged);
                natTravStrategyRootPref.setSummary(R.string.tTraversalEntriesApplicationManaged);
            } else if (value.equals("Server")) {
                setSummary(R.string.tTraversalEntriesServerManaged);
                natTravStrategyRootPref.setSummary(R.string.tTraversalEntriesServerManaged);
            }
        }

        // Refresh the list since the preferences were changed programmatically
        ((BaseAdapter) natTravStrategyRootPref.getRootAdapter()).notifyDataSetChanged();
    }


    /**
     * Does nothing when the preference was not found in the hierarchy.
     */
    private static void enablePref(Preference pref, boolean enabled) {
        if (pref != null) {
            pref.setEnabled(enabled);
        }
    }


    /**
     * Does nothing when the checkbox was not found in the hierarchy.
     */
    private static void setChecked(CheckBoxPreference pref, boolean checked) {
        if (pref != null) {
            pref.setChecked(checked);
        }
    }


    /**
     * Returning false keeps the value out of SharedPreferences. The settings controller holds the
     * real state.
     */
    @Override
    protected boolean shouldPersist() {
        return false;
    }


    /**
     * Display labels, index-aligned with entryValues. Both arrays must keep the same order and
     * length: three items without the tunnel feature, four with it.
     */
    private CharSequence[] entries(boolean useTsmTunnel) {
        String app = LocalString.getStr(R.string.tTraversalEntriesApplicationManaged);
        String server = LocalString.getStr(R.string.tTraversalEntriesServerManaged);
        String custom = LocalString.getStr(R.string.tTraversalEntriesUserSpecified);
        String tsm = LocalString.getStr(R.string.tTraversalEntriesTsmTunnel);

        if (useTsmTunnel) {
            return new String[] {app, server, custom, tsm};
        } else {
            return new String[] {app, server, custom};
        }
    }


    /**
     * Internal values compared by _setNatTravStrategyValue. "Tsm" is offered only when the tunnel
     * feature is on.
     */
    private CharSequence[] entryValues(boolean useTsmTunnel) {
        if (useTsmTunnel) {
            return new String[] {"Application", "Server", "Custom", "Tsm"};
        } else {
            return new String[] {"Application", "Server", "Custom"};
        }
    }


    /**
     * Reads the FeatureTsmTunnel flag to decide whether the Tsm option appears. If the controller
     * is missing, the entries stay unset.
     */
    private void initListView() {
        IUIController uiCrtl = null;
        if (getContext() instanceof MainActivity) {
            uiCrtl = ((MainActivity) getContext()).getUIController();
        } else {
            Log.e(LOG_TAG, "Unexpected case - app will crash");
        }

        ISettingsUiCtrlActions settingsUiCtrl = uiCrtl.getSettingsUICBase().getUICtrlEvents();
        if (settingsUiCtrl == null) {
            Log.e(LOG_TAG, "setNatTravStrategyValue - can not get settings ui controller.");
            return;
        }

        boolean useTsmTunnel = settingsUiCtrl.getBool(ESetting.FeatureTsmTunnel); 
        setEntries(entries(useTsmTunnel));
        setEntryValues(entryValues(useTsmTunnel));
    }
}
