/*
 * Keeps the device partly awake between native processing passes. onSelect sets a wake-up alarm a
 * given number of milliseconds ahead and then releases the partial wake lock. When the alarm
 * fires, the receiver takes a new wake lock and notifies native code through the stored handle.
 * The constructor runs setup, which registers the receiver, builds the alarm's PendingIntent,
 * looks up the alarm and power services and takes a first wake lock, so setup must finish before
 * onSelect is called. A shared ReentrantLock guards wakeLock between onSelect and the receiver.
 */
package com.rendator.sdk.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.rendator.sdk.Log;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Schedules alarms that wake the device and hold a wake lock until the native
 * layer asks for the next wake-up.
 */

public class BackgroundManager {

    /**
     * Opaque value handed back unchanged to notifyBackgroundManagerOfResume; it is not read here.
     */
    long nativeHandle;

    Context appContext;

    BroadcastReceiver br;
    PendingIntent pi;
    AlarmManager am;
    PowerManager pm;
    PowerManager.WakeLock wakeLock = null;
    private final Lock lock = new ReentrantLock();

    /**
     * Sets the next wake-up on the elapsed-realtime clock, which keeps counting while the device
     * sleeps; for example, 5000 gives an alarm at now + 5000 ms. It then lets go of the wake lock
     * so the CPU may sleep until the alarm fires.
     */
    public void onSelect(int milliseconds)
    {
        Log.v("CPCAPI2", "BackgroundManager::onSelect(..) - " + milliseconds);

        try {
            lock.lock();

            // From KitKat on, plain set may batch or delay delivery, so setExact is used there to
            // keep the requested time.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+ milliseconds, pi);

            }
            else
            {
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+ milliseconds, pi);

            }

            // wakeLock can already be null if onSelect runs twice with no alarm in between.
            if(wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        } finally {
            lock.unlock();
        }


    }

    public BackgroundManager(long nativeHandle, Context appContext)
    {
        this.nativeHandle = nativeHandle;

        this.appContext = appContext;

        this.setup(appContext);

    }

    public void setup(Context cx)
    {
        this.br = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Log.v("CPCAPI2", "BackgroundManager BroadcastReceiver invoked");

                try {
                    lock.lock();

                    // A lock is created only when none is held, so repeated alarms never stack
                    // acquisitions.
                    if (wakeLock == null) {
                        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPCAPI2WakelockTag");
                        wakeLock.acquire();
                    }
                } finally {
                    lock.unlock();
                }

                // Native code is told only after the wake lock is held, so its work runs with the
                // CPU awake.
                notifyBackgroundManagerOfResume(nativeHandle);
            }
        };
        cx.registerReceiver(this.br, new IntentFilter("com.rendator.sdk.android.wakeywakey"));

        // This Intent carries the same action string the receiver filters on, so alarms set with
        // pi reach br.
        this.pi = PendingIntent.getBroadcast(cx, 0, new Intent("com.rendator.sdk.android.wakeywakey"), 0);

        this.am = (AlarmManager)cx.getSystemService(Context.ALARM_SERVICE);

        this.pm = (PowerManager)cx.getSystemService(Context.POWER_SERVICE);

        try {
            lock.lock();

            // The first wake lock keeps the device awake from construction until the first
            // onSelect releases it.
            if (wakeLock == null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPCAPI2WakelockTag");
                wakeLock.acquire();
            }
        } finally {
            lock.unlock();
        }
    }

    private native void notifyBackgroundManagerOfResume(long nativeHandle);
}
