/*
 * Starts the app through AppRunner, accepts the first dialog, creates a SIP account, then backs
 * out and starts again so the main screen is built with an account. It checks that Phone is the
 * selected tab, clicks the button of the third tab, and expects CallLog to be selected with a
 * CallLog screen in the details container.
 */
package com.lanvino.voip.ui.navigation.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The main screen's tabs: tapping a tab button shows that tab's screen in the details container. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class NavigationScreenTest {

    @Test
    public void tabButtonsSwitchTheScreen() throws Exception {
        // Clears state from earlier runs before the runner is created.
        AppRunner.reset();
        AppRunner phone = new AppRunner();
        phone.start();
        phone.act("wait 2000");
        phone.act("tap Accept");
        Controllers.get().accounts.createAccount(Controllers.get().settings.getGenericTemplate(EAccountType.Sip));
        // Backing out and starting again rebuilds the main activity now that the account exists.
        phone.act("back");
        phone.start();
        phone.act("wait 2000");

        MainActivity main = (MainActivity) phone.top();
        // tab_control holds one child view per tab, each with its own sidetab_tab_button.
        NavigationControlView tabs = (NavigationControlView) main.findViewById(R.id.tab_control);
        NavigationScreen navigation = (NavigationScreen) main.getScreenManager().getScreen(EScreenContainer.NavigationScreen);
        // Phone is the tab selected right after start.
        assertEquals(ENavigation.Phone, navigation.getSelectedTab());

        // The child at index 2 is the one that switches to CallLog, as the assertion below
        // requires.
        tabs.getChildAt(2).findViewById(R.id.sidetab_tab_button).performClick();
        // The wait lets the screen switch run, since the looper is in paused mode.
        phone.act("wait 500");
        assertEquals(ENavigation.CallLog, navigation.getSelectedTab());
        // The test checks only the prefix of the details screen's class name, so any CallLog
        // screen class passes.
        assertTrue(main.getScreenManager().getScreen(EScreenContainer.DetailsScreen).getClass().getSimpleName().startsWith("CallLog"));
    }
}
