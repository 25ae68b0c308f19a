/*
 * An IntentService that handles GCM intents on its worker thread. It logs send errors and
 * server-side deletions. For a regular message, when BriaVoipService is running, it posts the
 * provisioning login and push-account work to the main looper and blocks until that work finishes.
 * Every path, including empty extras and a missing service, ends by releasing the wake lock
 * through GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.lanvino.voip.controller.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.push.IPushCtrlActions;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.mdm.gd.GoodLibraryWrapper;
import com.lanvino.common.util.Log;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
    private static final String LOG_TAG = GcmIntentService.class.getSimpleName();
    /**
     * These are refreshed from the running service for each message and read inside the runnable
     * posted to the main thread.
     */
    private ISettingsCtrlActions mSettingsController;
    private IController mController;
    private IPushCtrlActions mPushController;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // An empty bundle skips all handling, but the wake lock below is still released.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; message types not
             * handled here are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                logMessage("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                logMessage("Deleted messages on server: " + extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {

                // When the service is not running, the message does nothing beyond the optional
                // contents log.
                BriaVoipService lService = BriaVoipService.Instance();

                if (lService != null) {

                    mController = lService.GetController();

                    mPushController = mController
                            .getPushCtrl().getEvents();

                    mSettingsController = mController
                            .getSettingsCtrl().getEvents();

                    // The controller work runs on the main thread; this worker thread waits for it
                    // to finish before the wake lock is released.
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The second runnable is posted after the first on the same main looper, which
                    // runs posts in order. The latch therefore opens only after the controller
                    // work has completed.
                    final CountDownLatch latch = new CountDownLatch(1);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A push login is started only when provisioning is enabled, the login
                            // state is LoggedOut and push is registered.
                            if (mSettingsController
                                    .getBool(ESetting.FeatureProvisioning)) {
                                if (mController
                                        .getProvisioningCtrl().getEvents()
                                        .getLoginState() == EProvisioningLoginState.LoggedOut) {
                                    if (mSettingsController
                                            .getBool(ESetting.PushRegistered)) {
                                        // login
                                        mController
                                                .getProvisioningCtrl()
                                                .getEvents().logInPush();

                                    }

                                }
                            }

                            // Needs both FeaturePush and PushRegistered. A "Call" key in the
                            // extras passes "Call" to enableAccounts and anything else passes
                            // null; the timer is started with 40000 in both cases.
                            if (mSettingsController
                                    .getBool(ESetting.FeaturePush)
                                    && mSettingsController
                                            .getBool(ESetting.PushRegistered)) {

                                if (extras.containsKey("Call")) {
                                    mPushController.enableAccounts("Call");
                                    mPushController.startPushTimer(40000);
                                } else {
                                    mPushController.enableAccounts(null);
                                    mPushController.startPushTimer(40000);
                                }

                            }

                        }
                    });
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            latch.countDown();
                        }
                    });
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        // An interrupt restores the interrupted flag and stops waiting; the wake
                        // lock is still released afterwards.
                        Thread.currentThread().interrupt();
                    }
                }

                // Received a push notification.
                if (GoodLibraryWrapper.isAppActivated(this))
                    logMessage("Contents: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void logMessage(String message) {
        Log.i(LOG_TAG, "GCM message - " + message);
    }
}
