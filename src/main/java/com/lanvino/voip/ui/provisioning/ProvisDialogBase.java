package com.lanvino.voip.ui.provisioning;

import android.app.Dialog;

import com.lanvino.voip.ui.MainActivity;

/**
 * Base of the provisioning login dialogs that ProvisioningDialogManager shows over MainActivity.
 * The last login error is kept for all of them, so a dialog built again shows it.
 */
public abstract class ProvisDialogBase extends Dialog {
    /** The last login error; empty when there is none. */
    public static String mLoginError = "";

    protected MainActivity mMainActivity;

    protected ProvisDialogBase(MainActivity mainActivity, int theme) {
        super(mainActivity, theme);
        mMainActivity = mainActivity;
    }

    public void setError(String error) {
        mLoginError = (error == null) ? "" : error;
    }

    /** Fills the dialog from the current settings and the last error. */
    public abstract ProvisDialogBase refresh();
}
