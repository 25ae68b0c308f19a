package com.lanvino.voip.ui.v2.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.voip.ui.phone.CallsStart;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The v2 call screen (CallActivity) keeps its keypad open when it refreshes during the call. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as on a phone (the v2 contacts page's letter index sizes itself by it)
@Config(shadows = ShadowBindingContextImpl.class)
public class CallActivityKeypadTest {

    @Test
    public void keypadStaysOpenWhenTheCallScreenRefreshes() throws Exception {
        AppRunner phone = CallsStart.withRegisteredAccount();
        phone.act("setting UseNewWindowManager true");
        phone.act("launch");
        phone.act("wait 1000");
        phone.act("call-in sip:bob@127.0.0.1");
        phone.act("wait 1000");
        // the answer slider's handle pulled to the right
        phone.act("swipe 16 422 310 422");
        assertTrue(CallsStart.until(() -> phone.top() instanceof CallActivity
                && "In call".equals(text(phone, R.id.call_screen_call_state))));

        phone.act("tap Keypad");
        phone.act("wait 600");
        // a wired headset comes up among the audio devices while the keypad is open: the screen refreshes
        Controllers.get().phone.setWiredHeadsetConnected(true);
        phone.act("wait 600");
        phone.act("tap 7");
        assertEquals("7", text(phone, R.id.call_screen_display_name));
    }

    private static String text(AppRunner phone, int id) {
        return String.valueOf(((TextView) phone.top().findViewById(id)).getText());
    }
}
