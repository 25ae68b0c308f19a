/*
 * Routes intents that reach the main activity to a screen through the coordinator's flow. This
 * happens only while the activity is resumed and a coordinator exists. The account-unregistered
 * notification action opens the account list and the registered one opens the dialer. In any other
 * activity state the intent is queued on the UiManager and the method returns false. It also
 * returns false for unknown actions, which are neither navigated nor queued.
 */
package com.lanvino.voip.ui.v2.helpers;

import android.app.Activity;
import android.content.Intent;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.uiframework.helpers.AbstractIntentHandler;
import com.lanvino.common.uiframework.screens.ICoordinator;
import com.lanvino.common.uiframework.screens.UiManager;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.v2.screens.utils.EScreenList;

public class MainActivityIntentHandler extends AbstractIntentHandler
{
    private static final String TAG = MainActivityIntentHandler.class.getSimpleName();

    public MainActivityIntentHandler(Activity activity, UiManager uiManager, ICoordinator coordinator)
    {
        super(activity, uiManager, coordinator);
    }

    @Override
    public boolean handle(Intent intent)
    {
        boolean isHandled = true;

        if(getManager().getActivityState() == UiManager.EActivityState.RESUMED && getCoordinator() != null)
        {
            if(ClientConfig.get().isDebugMode())
            {
                Log.d(TAG,"Preparing to handle intent: " + intent);
            }

            // String.valueOf turns a null action into the text "null", so an intent without an
            // action reaches the default branch instead of throwing in the switch.
            switch (String.valueOf(intent.getAction()))
            {
                case "NOTIFICATION_UNREGISTERED_ACCOUNT":
                    getCoordinator().flow().goTo(EScreenList.AccountListScreen);
                    break;

                case "NOTIFICATION_REGISTERED_ACCOUNT":
                    getCoordinator().flow().goTo(EScreenList.DialerScreen);
                    break;

                default:
                    // Unknown actions are reported as not handled but are not queued, unlike
                    // intents that arrive while the activity is not resumed.
                    isHandled = false;
                    break;
            }
        }
        else
        {
            // Queued intents still return false, so callers cannot tell a queued intent from an
            // unknown one by the return value alone.
            getManager().queuePendingIntent(intent);
            String msg = "Queued " + intent + ", activity was " + getManager().getActivityState() +", coordinator was " + getCoordinator();
            Log.i(TAG, msg);
            isHandled = false;
        }

        return isHandled;
    }
}
