package com.lanvino.voip.ui.settings.preferences.core;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.lanvino.voip.ui.custom.CustomToast;

/**
 * Text preference that checks the typed value by the rule of its field before it is kept. A value
 * that breaks the rule is not stored and a toast says why. A password field shows its value in the
 * summary masked unless it is made visible.
 */
public class CustomEditTextPreference extends EditTextPreference {

    public enum EPreferenceValidationMethod {
        eNone, eNickname, eDisplayName, eUserName, eDomain, eOutboundProxy, eAuthName, eVoiceMail,
        eStrRegInterval, eKeepAliveInterval, eXmppPriority, ePublishSubscribeRefresh, eChairPIN,
        eDnsServer, eStunServer, eRtpPortInterval, eSIPPortInterval, eQosSipDscpValue, eQosRtpDscpValue
    }

    private EPreferenceValidationMethod mValidationMethod = EPreferenceValidationMethod.eNone;

    public CustomEditTextPreference(Context context) {
        super(context);
    }

    public CustomEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreferenceValidatonMethod(EPreferenceValidationMethod method) {
        mValidationMethod = (method == null) ? EPreferenceValidationMethod.eNone : method;
    }

    /** Shows the password in the summary as typed when visible, else as dots. */
    public void setPasswordText(String text, boolean visible) {
        String value = (text == null) ? "" : text;
        setSummary(visible ? value : value.replaceAll(".", "\u2022"));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            String error = validate(mValidationMethod, getEditText().getText().toString().trim());
            if (error != null) {
                CustomToast.makeCustText(getContext(), error, Toast.LENGTH_LONG).show();
                super.onDialogClosed(false);
                return;
            }
        }
        super.onDialogClosed(positiveResult);
    }

    /** Returns why the value breaks the method's rule, or null when it is valid. */
    static String validate(EPreferenceValidationMethod method, String value) {
        switch (method) {
            case eNickname:
            case eUserName:
            case eDomain:
                if (TextUtils.isEmpty(value)) return "The value cannot be empty";
                if (method != EPreferenceValidationMethod.eNickname && value.contains(" ")) return "The value cannot contain spaces";
                return null;
            case eAuthName:
            case eOutboundProxy:
            case eDnsServer:
            case eStunServer:
                return value.contains(" ") ? "The value cannot contain spaces" : null;
            case eStrRegInterval:
            case eKeepAliveInterval:
            case ePublishSubscribeRefresh:
                return inRange(value, 0, Integer.MAX_VALUE) ? null : "Enter a whole number of seconds";
            case eXmppPriority:
                return inRange(value, -128, 127) ? null : "Enter a number from -128 to 127";
            case eRtpPortInterval:
            case eSIPPortInterval:
                return inRange(value, 0, 65535) ? null : "Enter a port from 0 to 65535";
            case eQosSipDscpValue:
            case eQosRtpDscpValue:
                return inRange(value, 0, 63) ? null : "Enter a DSCP value from 0 to 63";
            case eChairPIN:
                return value.matches("[0-9]*") ? null : "The PIN can hold digits only";
            default:
                return null;
        }
    }

    private static boolean inRange(String value, int min, int max) {
        try {
            int v = Integer.parseInt(value);
            return v >= min && v <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
