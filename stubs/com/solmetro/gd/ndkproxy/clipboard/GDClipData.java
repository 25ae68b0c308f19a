/*
 * Stand-in for part of the container SDK's runtime (a native proxy in the vendor's SDK), which no
 * registry serves. Written from the callers in com.solmetro.gd.widget; plain, not secure.
 */
package com.solmetro.gd.ndkproxy.clipboard;

import android.content.ClipData;
import android.content.ClipDescription;

/**
 * Clips holding container data. Such a clip is marked by its label; its text is kept as is (the
 * secure clipboard never lets it out of the container).
 */
public final class GDClipData {

    public static final String PROTECTED_LABEL = "GD protected clipboard data";

    private GDClipData() {
    }

    public static ClipData newProtectedText(CharSequence text) {
        return new ClipData(PROTECTED_LABEL, new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, new ClipData.Item(text));
    }

    public static boolean isProtected(ClipData clip) {
        return clip != null && clip.getDescription() != null && PROTECTED_LABEL.contentEquals(clip.getDescription().getLabel());
    }
}
