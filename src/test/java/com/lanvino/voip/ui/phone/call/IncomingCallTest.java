/*
 * Tests both sliders on an incoming call. An incoming call from bob is answered by pulling the
 * accept slider fully right, confirmed in the call state, and then ended. A second call from carol
 * is declined by pulling the decline slider left, which must bring the call count back to 0. pull
 * turns a slider drag into a swipe command, and answerPanelShown waits until the panel is laid
 * out.
 */
package com.lanvino.voip.ui.phone.call;

import static org.junit.Assert.assertTrue;

import android.view.View;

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

/** An incoming call: the answer slider pulled across answers it, the decline slider declines the next one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class IncomingCallTest {

    @Test
    public void answerSliderAnswersAndDeclineSliderDeclines() throws Exception {
        // Starts with alice registered and the dial pad showing.
        AppRunner phone = CallsStart.withRegisteredAccount();
        final IPhoneCtrlEvents calls = Controllers.get().phone;

        // "call-in" makes an incoming call arrive from the given address.
        phone.act("call-in sip:bob@127.0.0.1");
        // The swipe needs real coordinates, so the test waits until the answer panel is shown and
        // has a width.
        assertTrue(CallsStart.until(() -> answerPanelShown(phone)));
        View accept = phone.top().findViewById(R.id.acceptPanel);
        // A direction of 1 drags the handle right by one full panel width.
        pull(phone, accept, 1);
        assertTrue(CallsStart.until(() -> calls.getCallCount() == 1 && "In call".equals(state(phone))));
        // The call count must drop to 0 before the second call, so that call is the only one
        // ringing.
        phone.act("tap End call");
        assertTrue(CallsStart.until(() -> calls.getCallCount() == 0));

        phone.act("call-in sip:carol@127.0.0.1");
        assertTrue(CallsStart.until(() -> answerPanelShown(phone)));
        // A direction of -1 drags the decline handle left; declining leaves no call.
        pull(phone, phone.top().findViewById(R.id.declinePanel), -1);
        assertTrue(CallsStart.until(() -> calls.getCallCount() == 0));
    }

    /** A finger on the slider's handle, pulled across the panel (the handle lies on the other side of its strip). */
    private static void pull(AppRunner phone, View panel, int direction) throws Exception {
        // The handle is child 1 for a rightward pull and child 0 for a leftward one, since it
        // starts at the far side of the drag.
        View handle = ((android.view.ViewGroup) panel).getChildAt(direction > 0 ? 1 : 0);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // The swipe starts at the handle's centre in window coordinates.
        int x = at[0] + handle.getWidth() / 2, y = at[1] + handle.getHeight() / 2;
        // For example, a handle centred at x 40 on a 300 wide panel with a direction of 1 swipes
        // from 40 to 340 along the same row.
        phone.act("swipe " + x + " " + y + " " + (x + direction * panel.getWidth()) + " " + y);
    }

    private static boolean answerPanelShown(AppRunner phone) {
        View panel = phone.top().findViewById(R.id.call_screen_answer_panel);
        // A width above 0 means layout has run; before that, the handle's position would not be
        // usable.
        return panel != null && panel.isShown() && panel.getWidth() > 0;
    }

    private static String state(AppRunner phone) {
        return String.valueOf(((android.widget.TextView) phone.top().findViewById(R.id.call_screen_call_state)).getText());
    }
}
