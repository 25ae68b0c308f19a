/*
 * A list preference that never persists its own value and reacts to each new value according to
 * its key. Setting a value stores "Mixed" as "Custom"; for the traversal-strategy key it
 * reconfigures sibling preferences found in the same hierarchy, enabling or disabling them and
 * loading checkbox states from settings maps through the main activity's UI controller, while
 * other keys show the selected entry as their summary. Closing the dialog positively for the
 * contact display or sort order keys asks the contacts UI to re-sort its list.
 */
package com.lanvino.voip.ui.settings.preferences.core;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.ETravStrategyElem;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.EnumMap;
import java.util.Map;

public class CustomListPreference extends ListPreference {

    private static final String LOG_TAG = "CustomListPref";

    /**
     * Value held when the dialog was last prepared, set in onPrepareDialogBuilder.
     */
    private String mOldValue;

    public CustomListPreference(Context context) {
        super(context);
    }

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValue(String value) {
        // Taken before super.setValue replaces it, so _setTravStrategyValue can tell when the
        // strategy is moving away from "Custom" and save the user's checkbox states first.
        String oldValue = getValue();
        // Only the stored value is mapped here; the raw value still goes to _setTravStrategyValue,
        // which maps "Mixed" and "Default" to "Custom" itself and treats both as custom mode.
        if (value != null && value.equals("Mixed")) {
            super.setValue("Custom");
        } else {
            super.setValue(value);
        }
        String key = getKey();
        // For the traversal strategy the summary is chosen per strategy inside
        // _setTravStrategyValue; any other key shows the label of the selected entry.
        if (TextUtils.equals(key, LocalString.getStr(R.string.NetworkTravStrategy_PrefKey))) {
            _setTravStrategyValue(value, oldValue);
        } else if (TextUtils.equals(key, LocalString.getStr(R.string.BatterySaverMode_PrefKey))) {
            // redraw summary
            setSummary(getEntry());
        } else {
            setSummary(getEntry());
        }
    }

    @Override
    public void setValueIndex(int index) {
        // should be implemented in SetValue..
        Log.e(LOG_TAG,
                "unexpected call to set value of ListPrerence, this f-on should be implemented in the same way as CustomListPreference::setValue(String value)");

        // Logs eight levels of the caller stack, for i from 0 to 7, to show where this call came
        // from. It then applies the index and summary but skips the traversal-strategy handling
        // that setValue performs.
        for (int i = 0; i < 8; ++i) {
            Log.w(LOG_TAG, Utils.getCallerStackStr(i));
        }
        super.setValueIndex(index);
        setSummary(getEntry());
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // Recorded after the superclass has set up the dialog list, so it holds the value before
        // the user picks a new one.
        mOldValue = getValue();
    }

    @Override
    protected boolean shouldPersist() {
        // Returning false keeps the Preference framework from writing this value to
        // SharedPreferences; the traversal-strategy branch stores its data through the settings
        // controller instead.
        return false;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // On a positive result ListPreference's own handling calls setValue, which already runs
        // the traversal-strategy logic, so that key needs nothing more here.
        super.onDialogClosed(positiveResult);

        if (TextUtils.equals(getKey(), LocalString.getStr(R.string.NetworkTravStrategy_PrefKey))) {
            // do nothing
        } else if (TextUtils.equals(getKey(), LocalString.getStr(R.string.ContactDisplayOrder_PrefKey)) ||
                TextUtils.equals(getKey(), LocalString.getStr(R.string.ContactSortOrder_PrefKey) )) {
            if (positiveResult) {
                IUIController uiCtrl = null;
                if (getContext() instanceof MainActivity) {
                    uiCtrl = (((MainActivity) getContext()).getUIController());
                } else {
                    Log.e(LOG_TAG, "Unexpected case - app will crash");
                }
                // A changed contact display or sort order takes effect by having the contacts UI
                // controller re-sort its list.
                uiCtrl.getContactsUICBase().getUICtrlEvents().resortList();
            }
        }
    }

    /**
     * Normalizes value first: null becomes "Server", and "Mixed" or "Default" become "Custom" with
     * isCustomMode set. Example: value "Default" with oldValue "Custom" saves the current Stun,
     * Stun3G and Dns checks to TravStrategyUser, overwrites them with true, false, true, then
     * ticks the checkboxes from those defaults.
     */
    private void _setTravStrategyValue(String value, String oldValue) {
        Log.d(LOG_TAG, "value: " + value);
        boolean isCustomMode = false;
        if (value == null) {
            value = "Server";
        } else if (value.equals("Mixed") || value.equals("Default")) {
            value = "Custom";
            isCustomMode = true;
        }
        IUIController uiCtrl = null;
        if (getContext() instanceof MainActivity) {
            uiCtrl = (((MainActivity) getContext()).getUIController());
        } else {
            Log.e(LOG_TAG, "Unexpected case - app will crash");
        }
        // One controller both receives the saved user map and supplies the per-strategy maps read
        // below.
        ISettingsUiCtrlActions settingsActions = uiCtrl.getSettingsUICBase().getUICtrlEvents();
        if (settingsActions == null) {
            Log.e(LOG_TAG, "_setTravStrategyValue - can not get settings ui controller.");
            return;
        }

        // Sibling preferences looked up by key in the same hierarchy; _sEnablePref and
        // _sSetChecked do nothing for any that are null.
        CheckBoxPreference stunPref = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.Stun_PrefKey));
        CheckBoxPreference stun3gPref = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.Stun3G_PrefKey));
        CheckBoxPreference dnsPref = (CheckBoxPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.DnsSrv_PrefKey));
        PreferenceScreen dnsServersScreen = (PreferenceScreen) findPreferenceInHierarchy(LocalString.getStr(R.string.DnsServers_PrefKey));
        EditTextPreference tsmSrvPref = (EditTextPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.TsmSrv_PrefKey));
        ListPreference tsmTransportPref = (ListPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.TsmTransport_PrefKey));
        ListPreference tscfPref = (ListPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.TscfMedTran_PrefKey));
        ListPreference tscfMedRedunFactPref = (ListPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.TscfMedRedunFact_PrefKey));
        CheckBoxPreference tscfMedUseLdBalanPref =
                (CheckBoxPreference) (findPreferenceInHierarchy(LocalString.getStr(R.string.TscfMedUseLdBalan_PrefKey)));
        EditTextPreference stunSrvPref = (EditTextPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.StunSrv_PrefKey));
        // With this flag set, disabling these preferences also greys out their views.
        if (tsmSrvPref != null) {
            tsmSrvPref.setShouldDisableView(true);
        }
        if (tsmTransportPref != null) {
            tsmTransportPref.setShouldDisableView(true);
        }
        EditTextPreference dns1Pref = (EditTextPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.DnsServer1_PrefKey));
        EditTextPreference dns2Pref = (EditTextPreference) findPreferenceInHierarchy(LocalString.getStr(R.string.DnsServer2_PrefKey));
        // The two DNS server entries are disabled on every call, whatever the strategy.
        _sEnablePref(dns1Pref, false);
        _sEnablePref(dns2Pref, false);
        Map<ETravStrategyElem, Boolean> map = null;
        // The user's checkbox states are saved to TravStrategyUser before the custom defaults or a
        // strategy map can overwrite what the checkboxes show.
        if (oldValue != null && oldValue.equals("Custom")) // save current checkbox states
        {
            Log.d(LOG_TAG, "Update ESetting.TravStrategyUser");
            map = new EnumMap<ETravStrategyElem, Boolean>(ETravStrategyElem.class);
            map.put(ETravStrategyElem.Stun, stunPref.isChecked());
            map.put(ETravStrategyElem.Stun3G, stun3gPref.isChecked());
            map.put(ETravStrategyElem.Dns, dnsPref.isChecked());
            settingsActions.set(ESetting.TravStrategyUser, map);
        }

        // Custom mode resets TravStrategyUser to defaults and reuses that same map for the
        // checkboxes below; otherwise map is cleared so the chosen branch loads its own.
        if (isCustomMode) // set checkboxes to their default states
        {
            map = new EnumMap<ETravStrategyElem, Boolean>(ETravStrategyElem.class);
            map.put(ETravStrategyElem.Stun, true);
            map.put(ETravStrategyElem.Stun3G, false);
            map.put(ETravStrategyElem.Dns, true);
            settingsActions.set(ESetting.TravStrategyUser, map);
        } else {
            map = null;
        }

        // When this preference is disabled only the saving above happens; enabled states and
        // checkbox ticks stay as they were.
        if (isEnabled()) // Enable/Disable the objects and get checkbox states
        {
            // "Custom" and "User" make the three checkboxes and the STUN server editable and turn
            // off every Tsm and Tscf entry.
            if (value.equals("Custom") || value.equals("User")) {
                _sEnablePref(stunPref, true);
                _sEnablePref(stun3gPref, true);
                _sEnablePref(dnsPref, true);
                _sEnablePref(stunSrvPref, true);
                _sEnablePref(tsmSrvPref, false);
                _sEnablePref(tsmTransportPref, false);
                _sEnablePref(tscfPref, false);
                _sEnablePref(tscfMedRedunFactPref, false);
                _sEnablePref(tscfMedUseLdBalanPref, false);
                setSummary(R.string.tTraversalEntriesUserSpecified);
                findPreferenceInHierarchy(LocalString.getStr(R.string.TravStrategyScreen_PrefKey))
                        .setSummary(R.string.tTraversalEntriesUserSpecified);
                // Outside custom mode the checkboxes show the stored user map; in custom mode the
                // defaults just written are used.
                if (!isCustomMode) {
                    map = settingsActions.getMap(ESetting.TravStrategyUser, ETravStrategyElem.class,
                            Boolean.class);
                }
                // The DNS servers screen is enabled only when the map's Dns flag is true.
                if (map.get(ETravStrategyElem.Dns)) {
                    _sEnablePref(dnsServersScreen, true);
                } else {
                    _sEnablePref(dnsServersScreen, false);
                }
            } else if (value.equals("Tsm")) {
                // For "Tsm" only the Tsm and Tscf entries are editable; the checkboxes still
                // display the Tsm map's values but stay disabled.
                map = settingsActions.getMap(ESetting.TravStrategyTsm, ETravStrategyElem.class,
                        Boolean.class);
                _sEnablePref(stunPref, false);
                _sEnablePref(stun3gPref, false);
                _sEnablePref(dnsPref, false);
                _sEnablePref(dnsServersScreen, false);
                _sEnablePref(stunSrvPref, false);
                _sEnablePref(tsmSrvPref, true);
                _sEnablePref(tsmTransportPref, true);
                _sEnablePref(tscfPref, true);
                _sEnablePref(tscfMedRedunFactPref, true);
                _sEnablePref(tscfMedUseLdBalanPref, true);
                setSummary(R.string.tTraversalEntriesTsmTunnel);
                findPreferenceInHierarchy(LocalString.getStr(R.string.TravStrategyScreen_PrefKey))
                        .setSummary(R.string.tTraversalEntriesTsmTunnel);
            } else {
                // Any other value, "Application" or "Server", disables the checkboxes and keeps
                // only the STUN server editable, with map read from the matching setting.
                _sEnablePref(stunPref, false);
                _sEnablePref(stun3gPref, false);
                _sEnablePref(dnsPref, false);
                _sEnablePref(stunSrvPref, true);
                _sEnablePref(tsmSrvPref, false);
                _sEnablePref(tsmTransportPref, false);
                _sEnablePref(tscfPref, false);
                _sEnablePref(tscfMedRedunFactPref, false);
                _sEnablePref(tscfMedUseLdBalanPref, false);
                if (value.equals("Application")) {
                    map = settingsActions.getMap(ESetting.TravStrategyApp, ETravStrategyElem.class,
                            Boolean.class);
                    setSummary(R.string.tTraversalEntriesApplicationManaged);
                    findPreferenceInHierarchy(LocalString.getStr(R.string.TravStrategyScreen_PrefKey))
                            .setSummary(R.string.tTraversalEntriesApplicationManaged);
                } else if (value.equals("Server")) {
                    map = settingsActions.getMap(ESetting.TravStrategyServer,
                            ETravStrategyElem.class, Boolean.class);

                    setSummary(R.string.tTraversalEntriesServerManaged);
                    findPreferenceInHierarchy(LocalString.getStr(R.string.TravStrategyScreen_PrefKey))
                            .setSummary(R.string.tTraversalEntriesServerManaged);
                }
                if (map.get(ETravStrategyElem.Dns)) {
                    _sEnablePref(dnsServersScreen, true);
                } else {
                    _sEnablePref(dnsServersScreen, false);
                }
            }

            // The checkboxes mirror whichever map the branch chose; each Boolean is unboxed to
            // pass as a boolean.
            _sSetChecked(stunPref, map.get(ETravStrategyElem.Stun));
            _sSetChecked(stun3gPref, map.get(ETravStrategyElem.Stun3G));
            _sSetChecked(dnsPref, map.get(ETravStrategyElem.Dns));
        }
    }

    /**
     * Skips preferences that are absent from the hierarchy.
     */
    private static void _sEnablePref(Preference p, boolean enable) {
        if (p == null) {
            return;
        }
        p.setEnabled(enable);
    }

    /**
     * Skips checkboxes that are absent from the hierarchy.
     */
    private static void _sSetChecked(CheckBoxPreference p, boolean check) {
        if (p == null) {
            return;
        }
        p.setChecked(check);
    }
}
