/*
 * Drives the settings UI through Send Log and checks that pressing back on the upload's progress
 * dialog cancels the upload and leaves a cancellation message. The sendlog.url system property
 * points the upload at a local socket that accepts connections but never replies, so the upload
 * cannot finish before back is pressed.
 */
package com.lanvino.voip.ui.settings.preferences;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanvino.voip.ui.settings.SettingsStart;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Send Log from the advanced settings: the back key on its progress dialog cancels the upload. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class SendLogScreenTest {

    @Test
    public void backKeyDuringUploadCancelsIt() throws Exception {
        // a log server that takes the connection and never answers: the upload stays in progress
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            // Port 0 lets the system pick a free port, which is read back here. The property is
            // set before the app starts.
            System.setProperty("sendlog.url", "http://127.0.0.1:" + silent.getLocalPort());
            AppRunner phone = SettingsStart.firstStart();
            SettingsStart.back(phone);
            phone.act("tap Advanced settings");
            phone.act("scroll Send Log");
            phone.act("tap Send Log");
            phone.act("tap Yes");
            // Back is pressed while the upload still waits on the silent server. The 500 ms wait
            // gives the cancellation time to reach the UI before the latest dialog is read.
            phone.act("back");
            phone.act("wait 500");
            TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
            assertEquals("Sending the log was cancelled", message.getText().toString());
        } finally {
            // Cleared in finally so that later tests in the same JVM do not send to a port that is
            // closed by then.
            System.clearProperty("sendlog.url");
        }
    }
}
