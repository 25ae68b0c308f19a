package com.lanvino.voip.util;

import android.app.Activity;

import com.lanvino.common.util.Log;

/**
 * Developer codes typed on the dial pad. {@link #react(String, Activity)} answers true when the
 * text is one of them, does what it asks and leaves the message to show in {@link #lastMessage}.
 * The codes switch the log file (Log destination 2) on and off.
 */
public class DeveloperUtils {
    /** What the last code that reacted did. */
    public static String lastMessage = "";

    static final String CODE_LOG_FILE_ON = "*#*#5641#*#*";
    static final String CODE_LOG_FILE_OFF = "*#*#5640#*#*";
    private static final int LOG_FILE = 2;

    public static boolean react(String text, Activity activity) {
        if (CODE_LOG_FILE_ON.equals(text)) {
            Log.addDestination(LOG_FILE);
            lastMessage = "Logging to file on";
            return true;
        }
        if (CODE_LOG_FILE_OFF.equals(text)) {
            int kept = 0;
            for (int d = 1; d <= 4; d <<= 1) {
                if (d != LOG_FILE && Log.isDestination(d))
                    kept |= d;
            }
            Log.setDestination(kept);
            lastMessage = "Logging to file off";
            return true;
        }
        return false;
    }
}
