/*
 * Locks and unlocks the screen from proximity sensor readings by sending LOCK and UNLOCK
 * broadcasts that receivers can match with INTENT_FILTER. A static initializer decides once, at
 * class load, whether a usable proximity sensor exists. Sensor events go to the listener, which
 * classifies each reading as near or far and calls onNear or onFar. These update the shared static
 * near, locked and unlockTask fields, so only near/far transitions send broadcasts. Unlocking is
 * delayed and is cancelled if the sensor reports near again first.
 */
package com.lanvino.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.rendator.sdk.android.Async;

public class ProximitySensorAutoLock {
    private static final String TAG = "ProximitySensorAutoLock";

    private static final String ACTION_LOCK = TAG + ".LOCK";
    private static final String ACTION_UNLOCK = TAG + ".UNLOCK";
    /**
     * Receivers register with this filter to get both the LOCK and UNLOCK broadcasts sent below.
     */
    public static final IntentFilter INTENT_FILTER = new IntentFilter() {{ addAction(ACTION_LOCK); addAction(ACTION_UNLOCK); }};

    private static boolean proximityAvailable;
    private static SensorManager sensorManager;
    private static Sensor sensor;

    private static boolean listenerShouldRegister = false;
    private static boolean listenerIsRegistered = false;

    private static boolean screenIsOn = true;
    private static boolean locked = false;
    private static boolean near = false;
    private static Runnable unlockTask;

    static {
        // An emulator, a device without the proximity feature, and a null default sensor all leave
        // proximityAvailable false; only a non-null sensor sets it true.
        if (Utils.isEmulator()) {
            Log.d(TAG, "Emulator doesn't have proximity sensor");
            proximityAvailable = false;
        } else if (Utils.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)) {
            sensorManager = (SensorManager) Utils.getContext().getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (sensor == null) {
                Log.w(TAG, "Can't get Proximity Sensor!");
                proximityAvailable = false;
            } else {
                Log.d(TAG, "Proximity Sensor is available");
                proximityAvailable = true;
            }
        } else {
            Log.i(TAG, "Device doesn't have Proximity Sensor");
            proximityAvailable = false;
        }
    }

    private static SensorEventListener listener = new SensorEventListener() {
        private boolean isNear(SensorEvent event) {
            float distance = event.values[0];
            boolean near;
            // Readings under 1 are near and readings over 5 are far. Between them, a reading
            // counts as near only when it is below the sensor's maximum range. For example, 3 with
            // a max range of 5 is near, but 3 with a max range of 3 is far.
            if(distance < 1) {
                near = true;
            } else if(distance <= 5) {
                if(Utils.getDeviceModel().contains("LG-P769") && distance == 5) {
                    // LG P769 reporting exactly 5 is treated as far
                    near =  false;
                } else {
                    near = distance < sensor.getMaximumRange();
                }
            } else {
                near = false;
            }
            return near;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if(isNear(event)) {
                onNear();
            } else {
                onFar();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private static void onNear() {
        // Acts only on a far-to-near transition, so repeated near readings send no extra LOCK
        // broadcasts.
        if(!near) {
            near = true;
            // Drops any pending delayed unlock, so a brief far reading followed by near keeps the
            // screen locked.
            if(unlockTask != null) {
                Async.removeCallbacks(unlockTask);
                unlockTask = null;
            }
            locked = true;
            Intent intent = new Intent();
            intent.setAction(ACTION_LOCK);
            Utils.getContext().sendBroadcast(intent);
        }
    }

    private static void onFar() {
        if(near) {
            near = false;
            // Schedules the unlock only when currently locked and none is already pending, so at
            // most one unlock task is outstanding.
            if(locked && unlockTask == null) {
                unlockTask = new Runnable() {
                    @Override
                    public void run() {
                        // A task that was replaced or cleared by onNear no longer matches
                        // unlockTask and does nothing if it still runs.
                        if(unlockTask == this) {
                            locked = false;
                            Intent intent = new Intent();
                            intent.setAction(ACTION_UNLOCK);
                            Utils.getContext().sendBroadcast(intent);
                            unlockTask = null;
                        }
                    }
                };
                // The 500 ms delay gives a new near reading time to cancel the unlock.
                Async.postDelayed(unlockTask, 500L);
            }
        }
    }
}
