/*
 * Forwards every broadcast to an IntentService named after the app's package. Before that, intents
 * whose action is not the app's own SDK action are checked for add or remove events of the anchor
 * packages in LanriLorSDKConstants. Removing an anchor app sends an extra anchor_app_upgraded
 * intent with false. Updating one refreshes the SDK binding on a background thread and then sends
 * that intent with true.
 */
package com.lanrilor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;

public class LanriLorSDKBroadcastReceiver extends BroadcastReceiver {
    public LanriLorSDKBroadcastReceiver() {
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        Log.v("LanriLorSDK", "onReceive: " + intent.getAction());
        if (!intent.getAction().equals(getDefaultSupportedActionName(context))) {
            handlePackageAction(context, intent);
        }
        String clazzName = getLanriLorSDKIntentServiceClassName(context);
        Log.v("LanriLorSDK", "IntentService class: " + clazzName);
        // The original intent is forwarded whatever its action, including package events handled
        // above, so the service sees both.
        LanriLorSDKBaseIntentService.runIntentInService(context, intent, clazzName);
    }

    private void sendIntentForAnchorAppUpgrade(final Context context, boolean isUpgrade) {
        Log.v("LanriLorSDK", "Send broadcast to inform apps about the AnchorApp upgrade. isUpgrade : " + isUpgrade);
        // These extras select the anchor_app_upgraded branch of
        // LanriLorSDKBaseIntentService.onHandleIntent, which passes is_anchorapp_upgrade to
        // onAnchorAppUpgrade.
        Intent intent = new Intent("com.lanrilor.sdk.INTENT_ANCHORAPP_UPGRADED");
        intent.putExtra("message_type", "anchor_app_upgraded");
        intent.putExtra("is_anchorapp_upgrade", isUpgrade);
        String clazzName = getLanriLorSDKIntentServiceClassName(context);
        LanriLorSDKBaseIntentService.runIntentInService(context, intent, clazzName);
    }

    private String getLanriLorSDKIntentServiceClassName(Context context) {
        return getDefaultIntentServiceClassName(context);
    }

    private final static String getDefaultSupportedActionName(Context context) {
        String packageName = context.getPackageName();
        // For package a.b this yields a.b.airwatchsdk.BROADCAST.
        return packageName + ".airwatchsdk.BROADCAST";
    }

    private final static String getDefaultIntentServiceClassName(Context context) {
        String packageName = context.getPackageName();
        // For package a.b the service must be a.b.LanriLorSDKIntentService, since
        // runIntentInService sets this exact class name.
        return packageName + ".LanriLorSDKIntentService";
    }

    private void handlePackageAction(final Context context, Intent intent) {
        final String intentAction = intent.getAction();
        boolean needToRefreshBinding = false;
        // Final so the refresh Runnable below can capture it.
        final boolean isReplacing;

        if (Intent.ACTION_PACKAGE_ADDED.equals(intentAction) || Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(intentAction)) {
            // A package broadcast's data is a package: URI, whose scheme-specific part is the
            // package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            Log.v("LanriLorSDK", "Inside onReceive for package action intent. Package name : " + packageName + ". Action is : " + intentAction + ". isReplacing : " + isReplacing);

            String anchorAppPackageName = intent.getData().getSchemeSpecificPart();
            if (Arrays.asList(LanriLorSDKConstants.ANCHOR_APP_PACKAGES).contains(anchorAppPackageName)) {
                if (Intent.ACTION_PACKAGE_REMOVED.equals(intentAction)) {
                    // A plain uninstall, not part of an update, reports false at once. The refresh
                    // flag stays false because isReplacing is false on this path.
                    if (!isReplacing) {
                        sendIntentForAnchorAppUpgrade(context, isReplacing);
                        needToRefreshBinding = isReplacing;
                    }
                } else {
                    // For an added package only an update with EXTRA_REPLACING true triggers a
                    // refresh, and a fresh install does nothing more.
                    needToRefreshBinding = isReplacing;
                }

                if (needToRefreshBinding) {
                    // The refresh runs on its own thread so onReceive can return without waiting.
                    // The upgrade intent is sent only after refreshBinding succeeds, and a
                    // LanriLorSDKException just logs an error.
                    Thread refreshBindingThread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                Log.v("LanriLorSDK", "Refreshing the binding now.");

                                SDKManager.refreshBinding(context.getApplicationContext());
                                sendIntentForAnchorAppUpgrade(context, isReplacing);
                            } catch (LanriLorSDKException e) {
                                Log.e("LanriLorSDK", "Exception while refreshing the binding for action " + intentAction);
                            }
                        }
                    });
                    refreshBindingThread.start();
                }
            }
        }
    }
}
