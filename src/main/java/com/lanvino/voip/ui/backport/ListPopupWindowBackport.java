package com.lanvino.voip.ui.backport;

import android.content.Context;
import android.widget.ListPopupWindow;

/**
 * The list popup that ListPopupWindowWrapper uses on releases up to GINGERBREAD_MR1. Every release
 * this build runs on has the platform popup, so the backport is that popup.
 */
public class ListPopupWindowBackport extends ListPopupWindow {

    public ListPopupWindowBackport(Context context) {
        super(context);
    }
}
