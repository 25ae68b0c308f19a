package com.lanvino.voip.ui.phone.helpers;

import android.os.PowerManager;

/**
 * The proximity wake lock: while held, the system turns the screen off when the proximity sensor
 * reads near and back on when it reads far. Released, it lets the screen come back only once the
 * phone is away from the face.
 */
public class ProximityWeakLock {
    private static final String TAG = "ProximityWeakLock";

    private final PowerManager.WakeLock mWakeLock;

    public ProximityWeakLock(PowerManager powerManager) {
        mWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        mWakeLock.setReferenceCounted(false);
    }

    public void acquire() {
        if (!mWakeLock.isHeld())
            mWakeLock.acquire();
    }

    public void release() {
        if (mWakeLock.isHeld())
            mWakeLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY);
    }

    public boolean isHeld() {
        return mWakeLock.isHeld();
    }
}
