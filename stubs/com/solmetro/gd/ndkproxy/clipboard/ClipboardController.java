/*
 * Stand-in for part of the container SDK's runtime (a native proxy in the vendor's SDK), which no
 * registry serves. Written from the callers in com.solmetro.gd.widget; plain, not secure.
 */
package com.solmetro.gd.ndkproxy.clipboard;

import android.content.Context;

/**
 * Owns the process's SecureClipboard and switches its protection as the container policy says.
 * init(Context) must run once before getInstance (the container runtime does it at authorisation).
 */
public final class ClipboardController {

    private static ClipboardController instance;

    private final SecureClipboard clipboard;

    private ClipboardController(Context context) {
        clipboard = new SecureClipboard(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized ClipboardController init(Context context) {
        if (instance == null) {
            instance = new ClipboardController(context);
        }
        return instance;
    }

    public static synchronized ClipboardController getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ClipboardController.init(Context) has not run");
        }
        return instance;
    }

    public SecureClipboard getClipboard() {
        return clipboard;
    }

    public boolean isProtectionEnabled() {
        return clipboard.isProtectionEnabled();
    }

    public void setProtectionEnabled(boolean enabled) {
        clipboard.setProtectionEnabled(enabled);
    }
}
