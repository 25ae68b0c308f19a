package com.lanvino.voip.ui.provisioning;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.lanvino.voip.ui.MainActivity;

/**
 * A full-screen blank dialog that hides the main activity while the user is not logged in and no
 * login dialog shows yet. It cannot be cancelled.
 */
public class HideMainActDlg extends Dialog {

    public HideMainActDlg(MainActivity mainActivity) {
        super(mainActivity, android.R.style.Theme_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
