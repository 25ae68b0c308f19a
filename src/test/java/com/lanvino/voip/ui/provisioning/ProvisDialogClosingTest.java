/*
 * Checks that a login refusal arriving after the activity has finished is absorbed without
 * trouble. A local provisioning server is started, and provisioning is switched on before Accept.
 * Onboarding is forced after Accept, a wrong password is entered, Log in is tapped, and the
 * activity is finished at once. The test then polls until the server has seen one login and the
 * controller is logged out, and lets a little more time run. The server is stopped in finally
 * whether or not the test passes.
 */
package com.lanvino.voip.ui.provisioning;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.concurrent.Callable;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.settings.ESetting;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import localserver.AppUnderTest;
import localserver.ProvisioningServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** A build that forces onboarding: a wrong password sent, the app closed before the server's refusal comes; the refusal is taken without a dialog. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class ProvisDialogClosingTest {

    @Test
    public void refusalAfterTheAppClosedIsTakenQuietly() throws Exception {
        // The server answers from the users listed in the dirs-users.xml resource.
        final ProvisioningServer server = new ProvisioningServer(AppUnderTest.resource("localserver/dirs-users.xml"));
        // Port 0 lets the server pick a free port; getUrl then gives the address the app is
        // pointed at.
        server.start(0);
        try {
            AppRunner.reset();
            AppRunner phone = new AppRunner();
            phone.start();
            phone.act("wait 2000");
            // Provisioning and its URL are set before Accept, the step after which the login
            // dialog shows.
            Controllers.get().settings.set(ESetting.FeatureProvisioning, true);
            Controllers.get().settings.set(ESetting.ProvisioningServerUrl, server.getUrl());
            phone.act("tap Accept");
            Controllers.get().settings.set(ESetting.OnboardingForce, true);
            ((TextView) phone.root().findViewById(R.id.provisioning_login_url)).setText(server.getUrl());
            ((TextView) phone.root().findViewById(R.id.provisioning_login_username)).setText("alice");
            ((TextView) phone.root().findViewById(R.id.provisioning_login_password)).setText("wrong");
            // The activity is finished straight after the tap, before the server's answer can
            // reach it.
            phone.act("tap Log in");
            phone.top().finish();
            // Exactly one login must reach the server and the controller must end in LoggedOut,
            // within 15 seconds.
            assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
                public Boolean call() { return server.getLogins().size() == 1
                        && Controllers.get().provisioning.getLoginState() == EProvisioningLoginState.LoggedOut; }
            }, 15000));
            // Leaves time for work queued by the refusal to run while the test is still active.
            phone.act("wait 500");
        } finally {
            server.stop();
        }
    }
}
