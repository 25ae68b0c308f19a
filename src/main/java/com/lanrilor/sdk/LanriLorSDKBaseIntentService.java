package com.lanrilor.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanrilor.sdk.logger.AWLog;
import com.lanrilor.sdk.logger.TimedLogHandler;
import com.lanrilor.sdk.profile.AnchorAppStatus;
import com.lanrilor.sdk.profile.ApplicationProfile;

public abstract class LanriLorSDKBaseIntentService extends IntentService {


    protected LanriLorSDKBaseIntentService(){
        super("LanriLorSDK");
    }
	 /**
     * Callback for ApplicationProfile receiver.
     *
     * @param context        the context invoking the SDK receiver
     * @param profileId      the profile id of the received profile
     * @param appConfigModel the ApplicationProfile object for the received
     *                       profile
     */
    protected abstract void onApplicationProfileReceived(Context context, String profileId,
                                                         ApplicationProfile appConfigModel);

    /**
     * Callback for clearing anchor application data
     *
     * @param context the context invoking the SDK receiver
     */
    protected abstract void onClearAppDataCommandReceived(Context context);

    /**
     * Callback for the AnchorAppStatus receiver
     *
     * @param context         the context invoking the SDK receiver
     * @param anchorAppStatus the status of the AnchorApp
     */
    protected abstract void onAnchorAppStatusReceived(Context context,
                                                      AnchorAppStatus anchorAppStatus);

    /**
     * Callback for AnchorApp upgrades
     *
     * @param context      the context invoking the SDK receiver
     * @param isUpgrade indicates whether or not the AnchorApp was upgraded.
     */
    protected abstract void onAnchorAppUpgrade(Context context, boolean isUpgrade);

    /**
     * Optional Callback for when a profile has finished downloading
     */
    protected void handleProfileReady(Context context, String profileGroupType, String profileGroupUUID, boolean status){

    }



    /**
     * Runs an intent in intent service with given clazzName
     */
    static void runIntentInService(Context context, Intent intent, String clazzName) {
        intent.setClassName(context, clazzName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Context context = getApplicationContext();
            String messageType = intent.getStringExtra("message_type");
            Log.d("LanriLorSDK", "messageType: " + messageType);

            if (messageType != null) {
                if (messageType.equals("application_profile")) {
                    String profileId = intent.getStringExtra("profile_id");
                    if (profileId != null && profileId.length() > 0) {
                        onApplicationProfileReceived(context, profileId,
                                SDKManager.init(getApplicationContext()).getApplicationProfile());
                    }
                } else if (messageType.equals("clear_app_data")) {
                    boolean needClearAppData = intent.getBooleanExtra("need_clear_appdata", false);
                    if (needClearAppData) {
                        onClearAppDataCommandReceived(context);
                    }
                } else if (messageType.equals("anchor_app_status")) {
                    onAnchorAppStatusReceived(context, SDKManager.init(getApplicationContext()).getAnchorAppStatus());
                } else if (messageType.equals("anchor_app_upgraded")) {
                    onAnchorAppUpgrade(context, intent.getBooleanExtra("is_anchorapp_upgrade", false));
                } else if (messageType.equals("req_app_logs")) {
                    int logPeriod = intent.getIntExtra("log_period", 0);
                    int logLevel = intent.getIntExtra("log_level", 0);
                    onAnchorAppLogRequest(context, logPeriod, logLevel);
                } else if(messageType.equals("profile_broadcast")) {
                    handleProfileReady(context,intent.getStringExtra("profileGroupType"), intent.getStringExtra("profileGroupUUID"), intent.getBooleanExtra("profileGroupStatus",false));
                } else {
                    Log.e("LanriLorSDK", "Invalid Message" + messageType);
                }
            }
        } catch (LanriLorSDKException e) {
            Log.e("LanriLorSDK", "LanriLorSDK Invalid Intent");
        }
    }

    private void onAnchorAppLogRequest(Context context, int logPeriod, int logLevel) {
        try {
            SDKManager sdkManager = SDKManager.init(getApplicationContext());
            Log.d("LanriLorSDK", "Uploading Application Logs");
            sdkManager.sendAppDataForDiagnosticLog();
            if (logPeriod == 0 ) {
                sdkManager.uploadApplicationLogs();
            } else {
                AWLog.setTimedLogging(true);
                TimedLogHandler.getTimedLogHandler(context, logPeriod, logLevel);
            }
        } catch (LanriLorSDKException e) {
            e.printStackTrace();
        }
    }
}
