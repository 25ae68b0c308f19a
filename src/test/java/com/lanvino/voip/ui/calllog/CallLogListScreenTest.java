/*
 * Drives the app with AppRunner text actions such as "tap ..." and "menu ..." in paused looper
 * mode, and polls with CallsStart.until because each step reaches the controllers and views only
 * after queued work runs. The first test dials 2000 on a registered account and ends the call. It
 * then follows that single log entry through the Missed and All filters and into its details
 * screen, where it is deleted. The second test checks the one-day fuzzy label against the current
 * clock.
 */
package com.lanvino.voip.ui.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.Date;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.commlog.local.LocalCallLogController.ECallLogFilterType;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.calllog.screen.CallLogDetailsScreen;
import com.lanvino.voip.ui.phone.CallsStart;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The call log: a call made shows in the list, the Missed filter hides it, its details delete it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class CallLogListScreenTest {

    @Test
    public void callShowsFiltersAndIsDeletedFromItsDetails() throws Exception {
        AppRunner phone = CallsStart.withRegisteredAccount();
        for (String key : new String[] {"2", "0", "0", "0", "Call"}) phone.act("tap " + key);
        assertTrue(CallsStart.until(() -> Controllers.get().phone.getActiveCall() != null));
        phone.act("tap End call");
        // The entry is counted in the controller before the call log is opened, so the first list
        // count does not race the log write.
        assertTrue(CallsStart.until(() -> Controllers.get().localCommLog.getListSize() == 1));

        phone.act("tap CallLog");
        assertTrue(CallsStart.until(() -> list(phone).getAdapter().getCount() == 1));
        phone.act("tap Missed");
        // The filter is read back from the local call log controller. The call was outgoing and is
        // therefore not missed, so the list is expected to empty.
        assertEquals(ECallLogFilterType.MISSED, Controllers.get().localCommLog.getCallLogFilterType());
        assertTrue(CallsStart.until(() -> list(phone).getAdapter().getCount() == 0));
        phone.act("tap All");
        assertTrue(CallsStart.until(() -> list(phone).getAdapter().getCount() == 1));

        // Tapping the entry by its address puts CallLogDetailsScreen in the details container.
        phone.act("tap 2000@127.0.0.1");
        assertTrue(((MainActivity) phone.top()).getScreenManager().getScreen(EScreenContainer.DetailsScreen) instanceof CallLogDetailsScreen);
        // Menu and button labels come from resources, so the actions match the app's language.
        phone.act("menu " + phone.top().getString(R.string.menu_delete_call_log));
        // Delete asks for confirmation, and only Yes removes the entry from the log.
        phone.act("tap " + phone.top().getString(R.string.tYes));
        assertTrue(CallsStart.until(() -> Controllers.get().localCommLog.getListSize() == 0));
    }

    @Test
    public void onlyTheDayBeforeShowsAsYesterday() {
        Utils.init(RuntimeEnvironment.getApplication(), true);
        // One day in milliseconds is 24*60*60*1000 = 86,400,000, computed as a long.
        long day = 24 * 60 * 60 * 1000L;
        String yesterday = Utils.getResourceString("fuzzyTime_single_day");
        // one weekday earlier, also across Sunday to Saturday
        assertEquals(yesterday, Utils.makeFormattedTimeString(new Date(System.currentTimeMillis() - day)));
        // the same weekday as yesterday, but a week earlier
        assertNotEquals(yesterday, Utils.makeFormattedTimeString(new Date(System.currentTimeMillis() - 8 * day)));
    }

    /**
     * Looked up on the current top activity on every call, because the screen changes between
     * reads.
     */
    private static ListView list(AppRunner phone) {
        return (ListView) phone.top().findViewById(R.id.call_log_list);
    }
}
