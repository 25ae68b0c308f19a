package com.lanvino.voip.ui.phone.dialer;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.util.DeveloperUtils;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The dial pad as the main screen shows it: its keys write the number, developer codes are taken and cleared. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class DialerScreenTest {

    private AppRunner phone;

    /** A first start, an account added, and the next start: the main screen on the dial pad. */
    @Before
    public void startWithAccount() throws Exception {
        AppRunner.reset();
        phone = new AppRunner();
        phone.start();
        phone.act("wait 2000");
        phone.act("tap Accept");
        Controllers.get().accounts.createAccount(Controllers.get().settings.getGenericTemplate(EAccountType.Sip));
        phone.act("back");
        phone.start();
        phone.act("wait 2000");
    }

    @Test
    public void keysWriteTheNumberAndDeveloperCodeIsTakenAndCleared() throws Exception {
        for (String key : new String[] {"5", "0", "1", "2", "#"}) phone.act("tap " + key);
        assertEquals("5012#", number());
        phone.act("tap Delete");
        assertEquals("5012", number());

        phone.act("tap Delete");
        phone.act("tap Delete");
        phone.act("tap Delete");
        phone.act("tap Delete");
        for (char c : "*#*#5641#*#*".toCharArray()) phone.act("tap " + c);
        assertEquals("", number());
        assertEquals("Logging to file on", DeveloperUtils.lastMessage);
    }

    /** The number as dialled, without the formatting the field adds. */
    private String number() {
        return ((EditText) phone.top().findViewById(R.id.dialer_edit)).getText().toString().replaceAll("[^0-9*#+]", "");
    }
}
