package com.lanvino.voip.ui.phone.call;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.voip.ui.phone.CallsStart;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Auto-answer on: the first call is answered by itself, a second one is answered with the slider. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class AutoAnswerSecondCallTest {

    @Test
    public void secondCallCanBeAnsweredAfterTheSliderSlidesBack() throws Exception {
        AppRunner phone = CallsStart.withRegisteredAccount();
        final IPhoneCtrlEvents calls = Controllers.get().phone;
        Controllers.get().settings.set(ESetting.FeatureAutoAnswer, true);

        phone.act("call-in sip:bob@127.0.0.1");
        assertTrue(CallsStart.until(() -> calls.getCallCount() == 1 && "In call".equals(state(phone))));

        phone.act("call-in sip:carol@127.0.0.1");
        assertTrue(CallsStart.until(() -> calls.getCallCount() == 2 && phone.top().findViewById(R.id.acceptPanel).isShown()));
        phone.act("wait 3000");
        // the answer slider pulled a little and let go: it slides back and stays offered
        View accept = phone.top().findViewById(R.id.acceptPanel);
        pull(phone, accept, 0.2f);
        phone.act("wait 500");
        assertTrue(accept.isShown());
        pull(phone, accept, 1f);
        assertTrue(CallsStart.until(() -> calls.getCallCount() == 2 && "In call".equals(state(phone))));
    }

    /** A finger on the answer slider's handle, pulled the given share of the panel to the right. */
    private static void pull(AppRunner phone, View panel, float share) throws Exception {
        View handle = ((ViewGroup) panel).getChildAt(1);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        int x = at[0] + handle.getWidth() / 2, y = at[1] + handle.getHeight() / 2;
        phone.act("swipe " + x + " " + y + " " + (x + (int) (share * panel.getWidth())) + " " + y);
    }

    private static String state(AppRunner phone) {
        return String.valueOf(((TextView) phone.top().findViewById(R.id.call_screen_call_state)).getText());
    }
}
