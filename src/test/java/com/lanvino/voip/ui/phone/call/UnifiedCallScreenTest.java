/*
 * Drives one outgoing call end to end through the UI while checking the phone controller's state
 * beside the screen. The setup registers an account, the dial pad sends 2000, and the test then
 * waits for the call to exist and for the screen to show it. With the call up, it drives Keypad,
 * Hold, Mute, Speaker and End call, then taps Call on the empty pad. Controller calls run straight
 * away, while screen reads go through text on the top activity; each CallsStart.until result is
 * asserted, so a state that never comes fails the test.
 */
package com.lanvino.voip.ui.phone.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.phone.EPhoneAudioOutput;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.phone.CallsStart;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The call screen: a number dialled from the dial pad, the call shown, its controls acting on the call. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class UnifiedCallScreenTest {

    @Test
    public void dialledCallIsShownAndItsControlsActOnIt() throws Exception {
        // The account must be registered before dialling; calls is the shared phone controller, so
        // each polled lambda below reads its live state rather than a copy.
        AppRunner phone = CallsStart.withRegisteredAccount();
        final IPhoneCtrlEvents calls = Controllers.get().phone;
        // Four digit taps and then Call, so the number dialled is 2000.
        for (String key : new String[] {"2", "0", "0", "0", "Call"}) phone.act("tap " + key);
        // Both sides are awaited: the controller must hold an active call and the screen's state
        // line must read In call.
        assertTrue(CallsStart.until(() -> calls.getActiveCall() != null && "In call".equals(text(phone, R.id.call_screen_call_state))));
        MainActivity main = (MainActivity) phone.top();
        // The call screen is hosted in the DetailsScreen container of the main activity's screen
        // manager.
        assertTrue(main.getScreenManager().getScreen(EScreenContainer.DetailsScreen) instanceof UnifiedCallScreen);
        // Before the keypad is used, the header shows the dialled digits.
        assertEquals("2000", text(phone, R.id.call_screen_display_name));
        // the header is coloured when its page is made: the branding's call text (white), not the theme's dark text
        assertEquals(0xFFFFFFFF, ((TextView) main.findViewById(R.id.call_screen_display_name)).getCurrentTextColor());

        // Once the in-call keypad is open, a tapped digit replaces the header text, so the header
        // reads 5 and not 20005.
        phone.act("tap Keypad");
        phone.act("tap 5");
        assertEquals("5", text(phone, R.id.call_screen_display_name));
        // Back closes the keypad so that the call controls can be tapped again.
        phone.act("back");

        // Hold is a toggle: the first tap must set the controller's hold flag and the On hold
        // label, and the second tap must clear the flag.
        phone.act("tap Hold");
        assertTrue(CallsStart.until(() -> calls.getActiveCall().getOnHold() && "On hold".equals(text(phone, R.id.call_screen_call_state))));
        phone.act("tap Hold");
        assertTrue(CallsStart.until(() -> !calls.getActiveCall().getOnHold()));

        // Mute is polled, but the speaker output is read once straight after its tap.
        phone.act("tap Mute");
        assertTrue(CallsStart.until(() -> calls.isMicrophoneMuted()));
        phone.act("tap Speaker");
        assertEquals(EPhoneAudioOutput.eSpeakerPhone, calls.getPhoneAudioOutput());

        // The call count must fall to zero before the next Call tap, so that the tap acts on the
        // dial pad and not on a call.
        phone.act("tap End call");
        assertTrue(CallsStart.until(() -> calls.getCallCount() == 0));

        // Call on the empty dial pad redials: the pad shows the last number called, its domain dropped.
        phone.act("tap Call");
        // Every non-digit is stripped before comparing, so any formatting the field adds does not
        // change the result: the redialled number reads 2000.
        assertEquals("2000", text(phone, R.id.dialer_edit).replaceAll("[^0-9]", ""));
    }

    /**
     * Reads the view with this id from whichever activity is on top; String.valueOf turns the
     * CharSequence into a String.
     */
    private static String text(AppRunner phone, int id) {
        return String.valueOf(((TextView) phone.top().findViewById(id)).getText());
    }
}
