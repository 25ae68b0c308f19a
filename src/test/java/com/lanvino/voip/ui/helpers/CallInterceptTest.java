/*
 * Checks the Ask intercept mode by sending the phone's ordered outgoing-call broadcast and reading
 * the result data the app's receivers leave in it. In Ask mode the first dial comes back null and
 * CallSelectActivity is on top. Tapping No stores the number in
 * CallInterceptBroadcastReceiver.mIgnoreNumber. The next broadcast for that number then passes
 * through unchanged and empties the field, so the pass is granted only once.
 */
package com.lanvino.voip.ui.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EInterceptType;
import com.lanvino.voip.ui.phone.CallsStart;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The native call intercept: a number dialled in the phone's own dialler is offered to the app's account. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class CallInterceptTest {

    @Test
    public void askOffersTheCallAndNoLetsTheNumberThroughOnce() throws Exception {
        AppRunner phone = CallsStart.withRegisteredAccount();
        // The setting holds the enum constant's name as a string.
        Controllers.get().settings.set(ESetting.CallIntercept, EInterceptType.Ask.name());

        // Null result data means a receiver took the call away from the phone's dialler.
        assertEquals(null, dialNatively(phone, "5551234"));
        assertTrue(phone.top() instanceof CallSelectActivity);
        phone.act("tap No");
        assertEquals("5551234", CallInterceptBroadcastReceiver.mIgnoreNumber);

        // the phone places that number itself, without asking again
        assertEquals("5551234", dialNatively(phone, "5551234"));
        // Empty string, not null: the ignored number is used up by one call.
        assertEquals("", CallInterceptBroadcastReceiver.mIgnoreNumber);
    }

    /** Sends the phone's outgoing-call broadcast; returns the number the phone goes on to call (null: taken). */
    private static String dialNatively(AppRunner phone, String number) throws Exception {
        // A one-element array, because the anonymous receiver can only capture effectively final
        // locals and must still hand its value back.
        final String[] result = new String[1];
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        // In an ordered broadcast the receivers run in turn, and the result receiver passed here
        // runs last. It starts from RESULT_OK with the number as initial data and sees whatever
        // data the app's receivers left.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(call, null, new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                // getResultData is the number as the earlier receivers left it, or null if one
                // cleared it.
                result[0] = getResultData();
            }
        }, null, Activity.RESULT_OK, number, null);
        // Under the PAUSED looper mode the broadcast is delivered on the looper, so this wait lets
        // it run before result[0] is read.
        phone.act("wait 100");
        return result[0];
    }
}
