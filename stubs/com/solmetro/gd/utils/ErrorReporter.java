/*
 * Stand-in for part of the container SDK's runtime (a native proxy in the vendor's SDK), which no
 * registry serves. Written from the callers in com.solmetro.gd.widget; plain, not secure.
 */
package com.solmetro.gd.utils;

import android.util.Log;

/**
 * Reports set-up errors of the app's container integration (manifest, libraries) to the log.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(String message) {
        Log.e("GDErrorReporter", message);
    }
}
