/*
 * Checks that Delete removes exactly one character from a dial pad field that has been filled as
 * far as it will go. The setup starts the app, accepts the agreement, adds a SIP account through
 * the controller, and restarts the app so that the dial pad is showing. The test then taps key 1
 * seventy times and measures the text length before and after Delete.
 */
package com.lanvino.voip.ui.phone.dialer;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The dial pad's Delete key shortens a number that fills the field. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class DialerDeleteTest {

    @Test
    public void deleteShortensAFullNumber() throws Exception {
        AppRunner.reset();
        AppRunner phone = new AppRunner();
        phone.start();
        phone.act("wait 2000");
        phone.act("tap Accept");
        // The account is created directly from the SIP template, without going through the account
        // screens.
        Controllers.get().accounts.createAccount(Controllers.get().settings.getGenericTemplate(EAccountType.Sip));
        // Back and a second start make the next launch open on the main screen now that an account
        // exists.
        phone.act("back");
        phone.start();
        phone.act("wait 2000");

        // Seventy taps are meant to fill the field; the length is measured afterwards rather than
        // assumed to be 70.
        for (int i = 0; i < 70; i++) phone.act("tap @id/dialer_button_1");
        int full = number(phone).length();
        phone.act("tap Delete");
        assertEquals(full - 1, number(phone).length());
    }

    /**
     * Returns the raw field text without stripping anything, so any characters the field adds
     * count toward the length.
     */
    private static String number(AppRunner phone) {
        return ((EditText) phone.top().findViewById(R.id.dialer_edit)).getText().toString();
    }
}
