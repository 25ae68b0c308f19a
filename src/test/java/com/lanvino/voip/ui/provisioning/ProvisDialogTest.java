/*
 * Drives the provisioning login dialog against a local provisioning server through three attempts
 * that run in order. The first attempt has an empty password and must not reach the server. The
 * second has a wrong password; the refusal must show in the dialog's error text. The third has the
 * right password and must reach LoggedIn. The server's login list is shared across the attempts,
 * so the counts checked are running totals.
 */
package com.lanvino.voip.ui.provisioning;

import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The provisioning login dialog of a provisioned build, against the provisioning server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class ProvisDialogTest {

    /**
     * Each test gets its own server, started in the setup method and stopped after the test.
     */
    private ProvisioningServer server;
    private AppRunner phone;

    @Before
    public void loginDialogShown() throws Exception {
        server = new ProvisioningServer(AppUnderTest.resource("localserver/dirs-users.xml"));
        // Port 0 makes the server choose a free port, which getUrl reports.
        server.start(0);
        AppRunner.reset();
        phone = new AppRunner();
        phone.start();
        phone.act("wait 2000");
        // Both settings must be in place before Accept so that the dialog shown is the
        // provisioning login.
        Controllers.get().settings.set(ESetting.FeatureProvisioning, true);
        Controllers.get().settings.set(ESetting.ProvisioningServerUrl, server.getUrl());
        // once the agreement is accepted the login dialog shows
        phone.act("tap Accept");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void emptyFieldIsNotSentWrongPasswordIsShownGoodLoginLogsIn() throws Exception {
        // An empty password is held back by the app, so the server records no login.
        logIn("alice", "");
        assertEquals(0, server.getLogins().size());

        logIn("alice", "wrong");
        // the refusal comes back over HTTP and shows in the login dialog
        assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The error view may be absent until the dialog shows it, so null is checked
                // first; it must also be visible and hold text.
                TextView error = (TextView) phone.root().findViewById(R.id.provisioning_loginError);
                return error != null && error.isShown() && error.getText().length() > 0;
            }
        }, 15000));
        // The count is one, not two, because the empty-password attempt was never sent.
        assertEquals(1, server.getLogins().size());
        // Only LoggedIn is ruled out; the test does not fix which other state follows a refusal.
        assertTrue(Controllers.get().provisioning.getLoginState() != EProvisioningLoginState.LoggedIn);

        // alice with secret is the pair the server accepts; this attempt brings the running login
        // count to two.
        logIn("alice", "secret");
        // the answer comes over HTTP on another thread
        assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return Controllers.get().provisioning.getLoginState() == EProvisioningLoginState.LoggedIn; }
        }, 15000));
    }

    /**
     * Writes the URL, user and password straight into the dialog's fields, taps Log in, and waits
     * 3 seconds so the request can go out before the caller checks.
     */
    private void logIn(String user, String password) throws Exception {
        ((TextView) phone.root().findViewById(R.id.provisioning_login_url)).setText(server.getUrl());
        ((TextView) phone.root().findViewById(R.id.provisioning_login_username)).setText(user);
        ((TextView) phone.root().findViewById(R.id.provisioning_login_password)).setText(password);
        phone.act("tap Log in");
        phone.act("wait 3000");
    }
}
