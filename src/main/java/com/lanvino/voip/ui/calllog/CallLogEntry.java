/*
 * Holds the display data for one call log row; when Utils.isMetaswitch() is true, the constructor
 * discards the given icon and stores 0.
 */
package com.lanvino.voip.ui.calllog;

import com.lanvino.common.util.Utils;

public final class CallLogEntry {
    public int icon;
    public String number;
    public String name;
    public String label;
    public String recFileName;
    public String text;

    public int action;
    public boolean rcsCapable;

    public CallLogEntry(int icon, String str) {
        if (Utils.isMetaswitch()){
            this.icon = 0;
        } else {
            this.icon = icon;
        }

        this.action = 0;
        // recFileName starts as an empty string rather than null, and action starts at 0.
        this.recFileName = "";
        text = str;
    }
}
