/*
 * Darkens the call screen while the phone is held near and lights it again once it has been far
 * for DISPLAY_DELAY milliseconds. Being active means holding a ProximityWeakLock built from the
 * PowerManager. Activation is skipped during incoming calls, on emulators and on devices without a
 * proximity sensor. onSensorChanged darkens at once on a near reading and, on a far reading,
 * schedules a single TimeoutTask. onTimeout then re-checks the elapsed time and the distance
 * before lifting the darkening, with mProximityTimeoutTask and mTimerSet carrying the pending
 * relight between the two.
 */
package com.lanvino.voip.ui.phone.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.timer.ITimerTask;
import com.lanvino.common.util.timer.TimeoutTask;
import com.lanvino.voip.ui.phone.call.ICallScreenHost;

import java.util.Timer;

public class ProximityHandler implements SensorEventListener, ITimerTask {
    private static final String TAG = ProximityHandler.class.getSimpleName();
    public static final boolean USE_PROXIMITY_SCREEN_OFF_WAKE_LOCK = true;

    private SensorManager mSensorManager;
    private Sensor mProximitySensor;
    private Timer mProximityTimer;
    private TimeoutTask mProximityTimeoutTask;

    private final static int DISPLAY_DELAY = 500;
    /**
     * Time the relight timer was scheduled; 0 means no relight is pending.
     */
    private long mTimerSet = 0;

    private ProximityWeakLock mProximityWakeLock = null;

    private ICallScreenHost mCallScreen;
    private Activity mMainActivity;
    /**
     * Last distance reported by the sensor, read by isPhoneClose.
     */
    private float mCurrentDistance;

    public ProximityHandler(ICallScreenHost callScreen) {
        mCallScreen = callScreen;
        mMainActivity = mCallScreen.getMainActivity();
        Log.i(TAG, "ProximityHandler(): USE_PROXIMITY_SCREEN_OFF_WAKE_LOCK = " + USE_PROXIMITY_SCREEN_OFF_WAKE_LOCK);
    }

    public void activateProximitySensor() {

        Log.i(TAG, "activateProximitySensor()");

        if (isProximitySensorActive()) {
            Log.d(TAG, "Proximity sensor already active");
            return;
        }

        if (mCallScreen.getIncomingCall() != null) {
            Log.d(TAG, "Is Incoming Call: true, ignore");
            return;
        }

        if (Utils.isEmulator()) {
            Log.i(TAG, "Emulator doesn't have proximity sensor!");
            return;
        }

        if (!Utils.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)) {
            Log.i(TAG, "Device doesn't have proximity sensor!");
            return;
        }

        // The lock is created once and reused, so repeated activate/deactivate pairs acquire and
        // release the same lock.
        if (null == mProximityWakeLock) {
            PowerManager powerManager = (PowerManager) mMainActivity.getSystemService(Context.POWER_SERVICE);
            mProximityWakeLock = new ProximityWeakLock(powerManager);
            Log.i(TAG, "New proximity wakelock created");
        }
        mProximityWakeLock.acquire();
        Log.i(TAG, "Proximity wakelock acquired");
    }

    public void deactivateProximitySensor() {

        Log.i(TAG, "deactivateProximitySensor()");

        if (!isProximitySensorActive()) {
            Log.d(TAG, "Proximity sensor already deactivated");
            return;
        }

        mProximityWakeLock.release();
        Log.i(TAG, "Proximity wakelock released");
        Log.d(TAG, "Proximity - screen will be enabled");
    }

    /**
     * Classifies the last reading. Below 1.0 is near and above 5.0 is far. From 1.0 to 5.0 a
     * reading is near only when it is below the sensor's maximum range, except that exactly 5.0
     * counts as far on the two listed models. With a maximum range of 5.0, for example, 3.0 is
     * near and 5.0 is far on every model.
     */
    private boolean isPhoneClose() {
        boolean result = true;
        if (mCurrentDistance < 1.0) {
            result = true;
        } else if (mCurrentDistance <= 5.0) {
            String model = Utils.getDeviceModel();
            if (mCurrentDistance == 5.0 && (model.contains("SM-G800") || model.contains("LG-P769"))) {
                // on these models a distance of exactly 5.0 is treated as far
                result = false;
            } else if (mCurrentDistance < mProximitySensor.getMaximumRange()) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        Log.d(TAG, "onSensorChanged: started");

        if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            Log.e(TAG, "Sensor type is not PROXIMITY!");
            return;
        }

        if (mProximitySensor == null) {
            Log.e(TAG, "Received sensor event when not registered!");
            return;
        }

        // Readings during an incoming call are ignored, matching the check in
        // activateProximitySensor.
        if (mCallScreen.getIncomingCall() != null) {
            Log.d(TAG, "Is Incoming Call: true, ignore");
            return;
        }

        mCurrentDistance = event.values[0];
        Log.i(TAG, "Proximity value = " + mCurrentDistance + " (Max " + mProximitySensor.getMaximumRange() + ")");
        Log.i(TAG, "Phone is " + (isPhoneClose() ? "NEAR" : "FAR"));

        if (mMainActivity == null) {
            Log.e(TAG, "MainActivity is null during call of onSensorChanged!");
            return;
        }

        // A far reading schedules the relight only while the screen is darkened, and only once per
        // pending relight.
        if (!isPhoneClose()) {
            if (mCallScreen.isWholeScreenDarkened()) {
                if (mProximityTimeoutTask == null) {
                    mTimerSet = System.currentTimeMillis();
                    mProximityTimeoutTask = new TimeoutTask(this);
                    mProximityTimer.schedule(mProximityTimeoutTask, DISPLAY_DELAY);
                    Log.i(TAG, "Timer for Proximity started");
                } else {
                    Log.i(TAG, "Second call to enable screen, ignore");
                }
            } else {
                Log.i(TAG, "Timer for Proximity not started");
            }
        } else {
            // A near reading darkens the screen at once and cancels any pending relight, so a
            // brief far reading does not light the screen.
            mCallScreen.darkenWholeScreen(true);
            Log.d(TAG, "Proximity - screen disabled");
            if (mProximityTimeoutTask != null) {
                mProximityTimeoutTask.cancel();
                mProximityTimeoutTask = null;
            }
        }
        Log.d(TAG, "onSensorChanged: done");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // we don't use accuracy
    }

    @Override
    public void onTimeout() {
        Log.d(TAG, "onTimeout()");

        long timestamp = System.currentTimeMillis();
        // Acts only when a relight is pending and at least DISPLAY_DELAY has passed since it was
        // scheduled; the pending state is then cleared.
        if (mProximityTimeoutTask != null && mTimerSet > 0 && timestamp - mTimerSet >= DISPLAY_DELAY) {
            Log.i(TAG, "Timer for Proximity done");

            if (mProximityTimer != null) {
                mProximityTimeoutTask.cancel();
                mProximityTimeoutTask = null;
                mTimerSet = 0;
            }

            // The screen is lit again only if the last reading is still far and the screen is
            // still dark.
            if (!isPhoneClose() && mCallScreen.isWholeScreenDarkened()) {
                mCallScreen.darkenWholeScreen(false);
                Log.d(TAG, "Proximity - screen enabled");
            } else {
                Log.i(TAG, "Proximity is Close again");
            }
        }
    }

    /**
     * Activity is judged by the wake lock alone: a lock that is null or not held counts as
     * inactive.
     */
    public boolean isProximitySensorActive() {
        boolean ret = (null != mProximityWakeLock) && mProximityWakeLock.isHeld();
        Log.i(TAG, "Proximity wakelock is held = " + ret);
        return ret;
    }

}
