/*
 * Handles outgoing-call broadcasts and, depending on the call-intercept setting, hands the dialed
 * number to the app's VoIP service or opens a chooser activity, cancelling the native call in both
 * cases by clearing the result data. Emergency numbers (when filtering is on), broadcasts marked
 * as sent by the app itself, and the single number held in the static mIgnoreNumber are all left
 * to the native dialer. An instance made with the no-argument constructor has no controller, so
 * for a non-emergency call it logs and returns without intercepting. The paths that reach the end
 * of onReceive restore the CallIntercept setting from the badge class's static initialValue when
 * that is set.
 */
package com.lanvino.voip.ui.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EInterceptType;
import com.lanvino.common.customelements.internal.views.BriaQuickContactBadge;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Validator;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;

import java.util.List;

public class CallInterceptBroadcastReceiver extends BroadcastReceiver
{
    
    private final static String LOG_TAG = CallInterceptBroadcastReceiver.class.getSimpleName();
    
    /**
     * Extra key that marks intents launched by this code; a broadcast carrying true under this key
     * is not intercepted.
     */
    public static final String BRIA_FIRED = "ExtrasBroadcastKey";
    
    private IUIController mUic = null;
    private ISettingsUiCtrlActions mSettingsUICtrl;
    private IPhoneUIEvents mPhoneUICtrl;

    public CallInterceptBroadcastReceiver()
    {
        Log.d(LOG_TAG, "Default constructor called");
    }

    public CallInterceptBroadcastReceiver(IUIController uic)
    {
        if (uic != null) {
            mUic = uic;
            mSettingsUICtrl = uic.getSettingsUICBase().getUICtrlEvents();
            mPhoneUICtrl = uic.getPhoneUICBase().getUICtrlEvents();
        } else {
            Log.e(LOG_TAG, "Invalid reference to UIController! (uictrl = null)");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "onReceive() action = " + intent.getAction());

        // For the ordered ACTION_NEW_OUTGOING_CALL broadcast, the result data holds the number
        // about to be dialed, as left by earlier receivers.
        String data = getResultData();
        boolean bBriaFired = intent.getExtras().getBoolean(BRIA_FIRED);
        // The match ignores case and clears the stored number, so it lets only one call through:
        // after the chooser stores 100, the next broadcast for 100 passes untouched and a second
        // call to 100 is handled normally.
        boolean bIgnoreThis = (data != null && data.equalsIgnoreCase(mIgnoreNumber));
        if (bIgnoreThis) {
            mIgnoreNumber = ""; // do it only once
        }

        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL) && (data != null) && !bBriaFired && !bIgnoreThis) {
            List<String> emergencyNumbers = null;
            // without settings, emergency numbers are always filtered
            boolean emergencyNumberFiltering = true;

            if (mSettingsUICtrl != null) {
                emergencyNumbers = (List) mSettingsUICtrl.getList(ESetting.EmergencyNumbers, String.class);

                emergencyNumberFiltering = mSettingsUICtrl.getBool(ESetting.EmergencyNumbersFiltering);
            }

            // Emergency numbers return here, before the phone UI is notified and before the
            // intercept setting is restored.
            if (emergencyNumberFiltering && Validator.isEmergencyNumber(emergencyNumbers, data)) {
                // emergency number - don't override
                return;
            } else {
                if (mPhoneUICtrl != null) {
                    // The phone UI learns of the dialed number before the intercept setting is
                    // checked, so this happens even when the setting is neither Always nor Ask.
                    mPhoneUICtrl.onNativeDialedNumber(data);
                }

                Log.d(LOG_TAG, "ACTION_NEW_OUTGOING_CALL data = " + data);
                if (mUic != null) {
                    Account primary = mUic.getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();

                    // Without an enabled primary account the result data is left as it is and the
                    // native call goes ahead.
                    if (primary != null && primary.isEnabled()) {
                        ISettingsUiCtrlActions suic = mUic.getSettingsUICBase().getUICtrlEvents();
                        String sIntercept = suic.getStr(ESetting.CallIntercept);
                        // The setting string is compared with enum constant names; any other value
                        // intercepts nothing, and the native call proceeds.
                        if (sIntercept.equals(EInterceptType.Always.name())) {
                            Log.i(LOG_TAG, "Intercepting and starting service");
                            Intent intentService = new Intent(context, BriaVoipService.class);
                            intentService.setAction("com.lanvino.voip.action.CALL_INTERCEPT");
                            intentService.putExtra("number", data);
                            intentService.putExtra("EXTRA_INTENT_SOURCE", LOG_TAG + "#1 intSrcThis=" + this);
                            intentService.putExtra(BRIA_FIRED, true);
                            context.startService(intentService);
                            // A null result data cancels the native outgoing call, so the number
                            // is dialed only through the VoIP service.
                            setResultData(null); // stop android
                        } else if (sIntercept.equals(EInterceptType.Ask.name())) {
                            Log.i(LOG_TAG, "Ask to intercept");
                            Intent intentAsk = new Intent(context, CallSelectActivity.class);
                            intentAsk.setAction("com.lanvino.voip.action.CALL_ASK");
                            intentAsk.putExtra("number", data);
                            // Starting an activity from a receiver's context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intentAsk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentAsk.putExtra("EXTRA_INTENT_SOURCE", LOG_TAG + "#2 intSrcThis=" + this);
                            intentAsk.putExtra(BRIA_FIRED, true);
                            context.startActivity(intentAsk);
                            setResultData(null); // stop android
                        }
                    } else {
                        Log.e(LOG_TAG, "Primary account is not enabled");
                        return;
                    }
                } else {
                    Log.e(LOG_TAG, "Missing reference to UIController! (mUic = null)");
                    return;
                }
            }
        } else {
            Log.w(LOG_TAG, "Not processed! " + getStringInfo(intent, data, bBriaFired));
        }

        // Reached after an interception, after a setting that is neither Always nor Ask, and after
        // an unprocessed broadcast; the early returns above skip this restore.
        if (BriaQuickContactBadge.initialValue != null && mSettingsUICtrl != null) {
            mSettingsUICtrl.set(ESetting.CallIntercept, BriaQuickContactBadge.initialValue);
        }
    }
    
    private String getStringInfo(Intent intent, String data, boolean bBriaFired)
    {
        return ("Intent action: " +intent.getAction()+ " | Dialed number: " + data + " | Fired from Bria: " +bBriaFired);
    }
    
    /* Number that is let through once without being intercepted */
    public static String mIgnoreNumber = "";
}
