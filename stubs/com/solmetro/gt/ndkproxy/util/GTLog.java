/*
 * Stand-in for part of the container SDK's inter-device runtime, which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.ndkproxy.util;

import android.util.Log;

/**
 * Log of the inter-device runtime. Levels: 12 error, 14 warning, 16 debug.
 */
public final class GTLog {

    private GTLog() {
    }

    public static void log(int level, String tag, String message) {
        if (level <= 12) {
            Log.e(tag, message);
        } else if (level <= 14) {
            Log.w(tag, message);
        } else {
            Log.d(tag, message);
        }
    }
}
