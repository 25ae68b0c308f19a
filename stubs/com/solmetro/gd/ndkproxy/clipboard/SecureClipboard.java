/*
 * Stand-in for part of the container SDK's runtime (a native proxy in the vendor's SDK), which no
 * registry serves. Written from the callers in com.solmetro.gd.widget; plain, not secure.
 */
package com.solmetro.gd.ndkproxy.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The clipboard of the GD widgets. While protection is on (the container's data leakage policy),
 * clips stay inside the container: they are kept here and never reach the system clipboard, so
 * other apps cannot paste them, and a paste reads the container's clip only. With protection off
 * the system clipboard is used.
 */
public final class SecureClipboard {

    private final Context context;
    private boolean protectionEnabled;
    private ClipData containerClip;

    SecureClipboard(Context context) {
        this.context = context;
    }

    public synchronized boolean isProtectionEnabled() {
        return protectionEnabled;
    }

    synchronized void setProtectionEnabled(boolean enabled) {
        protectionEnabled = enabled;
    }

    public synchronized void setPrimaryClip(ClipData clip) {
        if (protectionEnabled) {
            containerClip = clip;
        } else {
            systemClipboard().setPrimaryClip(clip);
        }
    }

    public synchronized ClipData getPrimaryClip() {
        if (protectionEnabled) {
            return containerClip;
        }
        return systemClipboard().getPrimaryClip();
    }

    private ClipboardManager systemClipboard() {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
