/*
 * Starts the full app with AppRunner, waits, taps Accept, then opens the rate dialog directly
 * through ApplicationRater.showRateDialog and taps its buttons by their resource text. The shared
 * state under test is the AppVersionRated setting. It is read before the dialog is shown, and
 * after a recording button it is compared with Utils.getFullVersion. The second test turns on
 * Robolectric's activity check, so a store link that no activity handles fails as it would on a
 * phone without a store app.
 */
package com.lanvino.voip.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.Utils;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The rate-the-app dialog over the main screen: "remind me later" records nothing, "don't ask again" the version. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class ApplicationRaterTest {

    @Test
    public void remindLaterKeepsAskingDontAskAgainRecordsTheVersion() throws Exception {
        AppRunner.reset();
        AppRunner phone = new AppRunner();
        phone.start();
        phone.act("wait 2000");
        phone.act("tap Accept");
        // The earlier value is kept so that "remind me later" can be shown to leave it as it was,
        // whatever it held.
        String before = Controllers.get().settings.getStr(ESetting.AppVersionRated);

        ApplicationRater.showRateDialog(phone.top(), true);
        // The button is found by its string resource's text, so the tap follows the current
        // translation.
        phone.act("tap " + phone.top().getString(com.solmetro.gd.R.string.tRemindMeLater));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, Controllers.get().settings.getStr(ESetting.AppVersionRated));

        ApplicationRater.showRateDialog(phone.top(), true);
        // Taken while the rate dialog is the latest one, so the check after the tap is on this
        // dialog even if another is shown later.
        Dialog rater = ShadowDialog.getLatestDialog();
        phone.act("tap " + phone.top().getString(com.solmetro.gd.R.string.tDontAskMeAgain));
        assertFalse(rater.isShowing());
        assertEquals(Utils.getFullVersion(), Controllers.get().settings.getStr(ESetting.AppVersionRated));
    }

    /** "Rate it now" on a phone with no store app: no crash, the dialog closes and the version is recorded. */
    @Test
    public void rateWithoutStoreAppRecordsTheVersion() throws Exception {
        AppRunner.reset();
        AppRunner phone = new AppRunner();
        phone.start();
        phone.act("wait 2000");
        phone.act("tap Accept");
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when a started
        // intent matches no activity, which sets up the no-store-app case.
        shadowOf(phone.top().getApplication()).checkActivities(true);

        ApplicationRater.showRateDialog(phone.top(), true);
        Dialog rater = ShadowDialog.getLatestDialog();
        phone.act("tap " + phone.top().getString(com.solmetro.gd.R.string.tRateItNow));
        // The dialog closing and the version being stored show the tap was handled without a
        // crash.
        assertFalse(rater.isShowing());
        assertEquals(Utils.getFullVersion(), Controllers.get().settings.getStr(ESetting.AppVersionRated));
    }
}
