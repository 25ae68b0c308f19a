/*
 * Checks that no premium feature shows as paid, both when the screen opens and after a purchase of
 * Video feature is asked for. The test opens Premium features from the settings list and asserts
 * that no row's purchase mark is visible. It then taps Video feature, waits, fetches the list
 * again and repeats the check.
 */
package com.lanvino.voip.ui.settings.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solmetro.gd.R;
import com.lanvino.voip.ui.settings.SettingsStart;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The premium features as the settings show them: none is paid for, and asking to buy one leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class PremiumFeaturesScreenTest {

    @Test
    public void featuresShowUnpaidAndStayUnpaidAfterAPurchaseAttempt() throws Exception {
        AppRunner phone = SettingsStart.firstStart();
        SettingsStart.back(phone);
        phone.act("tap Premium features");
        ListView list = (ListView) phone.top().findViewById(R.id.settings_screen_list);
        // At least one row must be laid out, so the check below runs on at least one row.
        assertTrue(list.getChildCount() > 0);
        assertNoPurchaseMark(list);

        phone.act("tap Video feature");
        phone.act("wait 2000");
        phone.act("texts");
        // The list is fetched again after the purchase attempt instead of reusing the earlier
        // reference.
        list = (ListView) phone.top().findViewById(R.id.settings_screen_list);
        assertNoPurchaseMark(list);
    }

    /**
     * Only rows currently laid out as children are checked; a paid mark would be any visibility
     * other than INVISIBLE.
     */
    private static void assertNoPurchaseMark(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View mark = ((ViewGroup) list.getChildAt(i)).findViewById(R.id.iv_MainMoreScreenItem2);
            assertEquals(View.INVISIBLE, mark.getVisibility());
        }
    }
}
