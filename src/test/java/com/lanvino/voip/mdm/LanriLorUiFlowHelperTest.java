package com.lanvino.voip.mdm;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lanrilor.sdk.SDKManager;
import com.lanvino.voip.ui.MainActivity;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.MainStart;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The managed-app flow as MainActivity runs it in that build, with the agent stand-in as the host:
 * the passcode typed into the authentication dialog goes through the UI controller and the
 * controller to the agent; a wrong one brings the dialog back with the reason, the right one lets
 * the app go on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
public class LanriLorUiFlowHelperTest {
    private final MainStart mStart = new MainStart();
    /** The UI controller holds its observers weakly. */
    private LanriLorUiFlowHelper mFlow;

    @After
    public void tearDown() {
        mStart.stop();
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void answer(String passcode) {
        ((EditText) shown().findViewById(R.id.lanrilor_authentication_dialog_password)).setText(passcode);
        shown().findViewById(R.id.lanrilor_authentication_dialog_button_accept).performClick();
    }

    @Test
    public void passcodeFromTheDialogReachesTheAgentAndTheAppGoesOn() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        AppRunner.agent("lanrilor-agent.json"); // enrolled, not compromised, no SSO, passcode 2468
        mFlow = new LanriLorUiFlowHelper(main, main.getUIController());
        mFlow.onStart(main);
        main.getUIController().getLanriLorUICBase().getUICtrlEvents().queryRootStatus();
        assertTrue(AppUnderTest.idleUntil(() -> shown() instanceof LanriLorAuthenticationDialog, 10000));

        answer("1111");
        assertTrue(AppUnderTest.idleUntil(() -> shown() instanceof LanriLorAuthenticationDialog
                && shown().findViewById(R.id.lanrilor_authentication_dialog_error_message).getVisibility() == View.VISIBLE, 10000));
        answer("2468");

        assertTrue(AppUnderTest.idleUntil(() -> shown() == null, 10000));
        assertTrue(SDKManager.init(main).isSSOSessionValid());
    }
}
