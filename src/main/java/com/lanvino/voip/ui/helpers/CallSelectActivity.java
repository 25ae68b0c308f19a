/*
 * Asks the user whether to complete an intercepted call through the app, for intents with the
 * CALL_ASK action that carry a "number" extra. Yes sends the number to the VoIP service with the
 * intercept action. No stores the number as the receiver's one-time ignore number and places the
 * call again through the native dialer, so the receiver lets that call pass. Either button
 * finishes the activity, and because the dialog is not cancelable, one of them must be pressed.
 */
package com.lanvino.voip.ui.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.uicontroller.IUIController;
import com.solmetro.gd.R;

public class CallSelectActivity extends Activity
{
    private static final String LOG_TAG = CallSelectActivity.class.getSimpleName();
    
    private String mNumber="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(LOG_TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // LocalString is given this activity as its context before any of the string lookups
        // below.
        LocalString.setContext(this);

        Intent intent = getIntent();
        if (intent.getAction().equals("com.lanvino.voip.action.CALL_ASK")) {
            mNumber = intent.getExtras().getString("number");
            // Without a number the activity closes at once and returns, skipping the
            // started-activity registration at the end.
            if(mNumber==null)
            {
                finish();
                return;
            }

            // API levels below 10 get a separate dialog theme.
            int theme = Utils.getApiLevel() < 10 ? R.style.CustomDialog_v10 : R.style.CustomDialogTheme;

            new AlertDialog.Builder(new ContextThemeWrapper(this, theme))
            .setTitle(LocalString.getExtStr(R.string.tCompleteCall)).setIcon(R.drawable.icon).setCancelable(false)
            .setNegativeButton(R.string.tNo, new android.content.DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Must be set before ACTION_CALL starts, so that the outgoing-call broadcast
                    // it causes matches and is passed through.
                    CallInterceptBroadcastReceiver.mIgnoreNumber = mNumber; 
                    
                    Intent intCall = new Intent(Intent.ACTION_CALL);
                    // The number is wrapped in a tel URI as the user dialed it.
                    intCall.setData(Uri.fromParts("tel", mNumber, null));
                    startActivity(intCall);
                    finish();
                }
            })
            .setPositiveButton(R.string.tYes, new android.content.DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Intent intentService = new Intent(CallSelectActivity.this, BriaVoipService.class);
                    intentService.setAction("com.lanvino.voip.action.CALL_INTERCEPT");
                    intentService.putExtra("number", mNumber);
                    // this here refers to the anonymous click listener, not to the activity.
                    intentService.putExtra("EXTRA_INTENT_SOURCE", LOG_TAG + " intSrcThis=" + this);
                    startService(intentService);
                    finish();
                }
            }).create().show();
        }
        
        // Registration runs for any intent action, not only CALL_ASK, and reports that action to
        // the UI controller.
        if(BriaVoipService.Instance()!=null && BriaVoipService.Instance().getUiController()!=null)
        {
            BriaVoipService.Instance().getUiController().setStartedActivity(IUIController.EBriaActivity.CALL_SELECT, getIntent().getAction());
        }
        
    }
}
