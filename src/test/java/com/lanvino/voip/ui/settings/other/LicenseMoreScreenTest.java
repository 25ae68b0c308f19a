/*
 * Opens the licence key screen for the base licence and checks two refusals. In the first, an
 * empty key gives a toast and no dialog. In the second, a key of the right form goes out for
 * checking and comes back as a dialog that does not report a passed check. The setup runs a first
 * start and shows the screen directly through the screen manager, in the DetailsScreen container.
 * findText walks a view tree looking for an exact text, which both tests use to read a toast and a
 * dialog.
 */
package com.lanvino.voip.ui.settings.other;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.voip.ui.settings.SettingsStart;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The licence key screen: an empty key is refused at once, a key of the right form is refused by the licence server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class LicenseMoreScreenTest {

    /**
     * The runner and main activity are set fresh before each test by the setup method.
     */
    private AppRunner phone;
    private MainActivity main;

    @Before
    public void showLicenceScreen() throws Exception {
        phone = SettingsStart.firstStart();
        main = (MainActivity) phone.top();
        // as the settings list opens it for the base licence
        main.getScreenManager().showScreen(EScreenContainer.DetailsScreen,
                new ScreenStateStorage.ScreenKey(EScreen.LicenseMoreScreen.getScreenID(), ELicenseType.eBaseLicense));
        // Gives the newly shown screen time to settle before it is tapped.
        phone.act("wait 500");
    }

    @Test
    public void emptyKeyIsRefusedWithoutAsking() throws Exception {
        phone.act("tap @id/btnSubmit_LicScr");
        // The text is searched for inside the latest toast's view; a missing toast or missing text
        // fails the test.
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "Enter a licence key"));
        // nothing was sent for checking: no progress dialog
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog was ever shown or the latest one is closed, so no check was started.
        assertTrue(latest == null || !latest.isShowing());
    }

    @Test
    public void keyIsRefusedByTheLicenceServer() throws Exception {
        // The key is typed into the screen's key field before Submit is tapped.
        phone.act("type @id/etLicenseKey_LicScr ABCD-1234-EFGH-5678");
        phone.act("tap @id/btnSubmit_LicScr");
        // Five seconds are allowed for the licence server's answer to arrive and be shown.
        phone.act("wait 5000");
        Dialog shown = ShadowDialog.getLatestDialog();
        // getLatestDialog must return the answer's dialog, and it must be showing.
        assertTrue(shown.isShowing());
        // the server's answer is shown, and it is not the one of a passed check
        assertNull(findText(shown.getWindow().getDecorView(), "License verification passed"));
        // An Ok button confirms that the dialog found is the answer's dialog.
        assertNotNull(findText(shown.getWindow().getDecorView(), "Ok"));
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given string
     * exactly, or null when none matches; contentEquals compares with any CharSequence.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
