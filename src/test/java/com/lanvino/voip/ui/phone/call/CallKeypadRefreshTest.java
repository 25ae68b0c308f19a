/*
 * Places a call from the dial pad, opens the in-call keypad, and makes the call screen refresh by
 * reporting a wired headset. Tapping 7 afterwards must show "7" in the display name field, which
 * proves the keypad stayed open through the refresh.
 */
package com.lanvino.voip.ui.phone.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.voip.ui.phone.CallsStart;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The call screen's keypad stays open when the screen refreshes during the call. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class CallKeypadRefreshTest {

    @Test
    public void keypadStaysOpenWhenTheScreenRefreshes() throws Exception {
        // Starts with a registered account and the dial pad showing.
        AppRunner phone = CallsStart.withRegisteredAccount();
        final IPhoneCtrlEvents calls = Controllers.get().phone;
        // Dials 2000 by tapping the keypad labels and then Call.
        for (String key : new String[] {"2", "0", "0", "0", "Call"}) phone.act("tap " + key);
        // Waits up to 20 s until the call state text reads "In call".
        assertTrue(CallsStart.until(() -> "In call".equals(text(phone, R.id.call_screen_call_state))));

        phone.act("tap Keypad");
        // The wait lets the keypad open before the refresh is triggered.
        phone.act("wait 600");
        // a wired headset plugged in while the keypad is open (as the sound manager reports it): the screen refreshes
        calls.setWiredHeadsetConnected(true);
        phone.act("wait 600");
        // The 7 key is tapped by its label, so it can be reached only if the keypad is still open.
        phone.act("tap 7");
        // While the keypad is open, the digits typed show in the display name field.
        assertEquals("7", text(phone, R.id.call_screen_display_name));
    }

    private static String text(AppRunner phone, int id) {
        return String.valueOf(((TextView) phone.top().findViewById(id)).getText());
    }
}
