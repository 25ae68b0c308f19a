/*
 * The dialog builds its own vertical layout in code, with the message, the error line and a Cancel
 * button, and then fills it with refresh. The message depends only on whether onboarding is
 * truncated. The error text comes from the login error that all provisioning dialogs share, so the
 * manager can set an error and call refresh to show it.
 */
package com.lanvino.voip.ui.provisioning;

import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.voip.ui.MainActivity;
import com.solmetro.gd.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The onboarding dialog shown instead of the login dialog while onboarding is forced or in progress.
 * A truncated onboarding keeps its dialog until it ends. It shows the onboarding message and the
 * last error; Cancel ends onboarding and goes back to the login dialog.
 */
public class CcsOnboardingProvisDialog extends ProvisDialogBase {

    private final ProvisioningDialogManager mProvDlgMgr;
    private final boolean mTruncated;
    private final Map<String, String> mOnboardingParams;
    private final TextView mMessage;
    private final TextView mErrorMessage;

    public CcsOnboardingProvisDialog(MainActivity mainActivity, ProvisioningDialogManager provMgr, boolean truncated,
                                     Map<String, String> onboardingParams) {
        super(mainActivity, R.style.ThemeBorderLessDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so Back does not close it; the Cancel button is the way out.
        setCancelable(false);
        mProvDlgMgr = provMgr;
        mTruncated = truncated;
        // A null parameter map becomes an empty one, so the field is never null.
        mOnboardingParams = (onboardingParams == null) ? new HashMap<String, String>() : onboardingParams;

        LinearLayout layout = new LinearLayout(mainActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        mMessage = new TextView(mainActivity);
        mErrorMessage = new TextView(mainActivity);
        Button cancel = new Button(mainActivity);
        cancel.setText(R.string.tCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Onboarding is marked as not in progress before the dialog closes and the manager
                // is asked to start the login dialog.
                Controllers.get().settings.set(ESetting.OnboardingInProgress, false);
                dismiss();
                mProvDlgMgr.doProvisioningLogin();
            }
        });
        layout.addView(mMessage);
        layout.addView(mErrorMessage);
        layout.addView(cancel);
        setContentView(layout);
        // Called only after the views exist, because refresh writes to them.
        refresh();
    }

    public boolean isTruncated() {
        return mTruncated;
    }

    @Override
    public ProvisDialogBase refresh() {
        mMessage.setText(mTruncated ? R.string.tTruncatedOnboardingDelayMsg : R.string.tFullOnboardingDelayMsg);
        // An empty error hides the line instead of leaving a blank gap.
        mErrorMessage.setVisibility(mLoginError.length() > 0 ? View.VISIBLE : View.GONE);
        mErrorMessage.setText(mLoginError);
        return this;
    }
}
