/*
 * Stand-in for part of the container SDK's runtime (a native proxy in the vendor's SDK), which no
 * registry serves. Written from the callers in com.solmetro.gd.widget; plain, not secure.
 */
package com.solmetro.gd.ui;

import android.os.SystemClock;

/**
 * Remembers when the user last interacted with a container widget; the container's idle lock
 * counts from it.
 */
public final class InteractionTracker {

    private static final InteractionTracker instance = new InteractionTracker();

    private long lastInteraction = SystemClock.elapsedRealtime();

    public static InteractionTracker getInstance() {
        return instance;
    }

    public synchronized void onUserInteraction() {
        lastInteraction = SystemClock.elapsedRealtime();
    }

    public synchronized long getIdleMillis() {
        return SystemClock.elapsedRealtime() - lastInteraction;
    }
}
