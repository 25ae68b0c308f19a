/*
 * Opens the unified contacts screen inside MainActivity under Robolectric and checks which of its
 * tabs appear for the app's settings. The first test keeps the default start and checks the
 * toolbar title and that the friends and directory tabs are GONE. The second turns on two
 * BroadWorks settings before the screen is shown. It expects the directory tab to be visible and a
 * click on it to switch the details container to the BroadWorks contacts screen. Each test starts
 * its own app through MainStart and stops it afterwards.
 */
package com.lanvino.voip.ui.contacts.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.customelements.internal.views.Toolbar;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.directory.BroadworksContactsScreen;
import com.solmetro.gd.R;
import com.solmetro.gd.start.MainStart;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The contacts tab as MainActivity shows it, on a phone with no accounts: the local contacts tab
 * is there, the buddies and directory tabs are not, as no account offers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnifiedContactsScreenTest {
    /**
     * A new instance for each test method, so each test starts its own app.
     */
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        // Runs after every test, including failed ones.
        mStart.stop();
    }

    @Test
    public void contactsTabOffersOnlyLocalContactsWithoutAccounts() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        BaseScreen screen = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
        // Lets the screen finish showing before its views are read.
        mStart.settle();

        View layout = screen.getScreenLayout();
        assertTrue(screen instanceof UnifiedContactsScreen);
        // The title is compared with the string resource rather than a literal, so the check
        // follows whatever text the resources give.
        assertEquals(main.getString(R.string.tContacts),
                ((Toolbar) layout.findViewById(R.id.screen_toolbar_left)).getTitle().toString());
        // GONE rather than INVISIBLE: the tab is expected to take no space at all.
        assertEquals(View.GONE, layout.findViewById(R.id.unified_contacts_screen_friends_tab).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.unified_contacts_screen_directory_tab).getVisibility());
    }

    /** With BroadWorks on (a BroadWorks branding), the directory tab shows and opens the BroadWorks directory. */
    @Test
    public void directoryTabOpensBroadWorksDirectory() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        // Both flags are turned on, after start and before the screen is shown; neither is tested
        // alone here.
        Controllers.get().settings.set(ESetting.FeatureBroadWorks, true);
        Controllers.get().settings.set(ESetting.BroadWorksEnabled, true);
        BaseScreen screen = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
        mStart.settle();

        View tab = screen.getScreenLayout().findViewById(R.id.unified_contacts_screen_directory_tab);
        assertEquals(View.VISIBLE, tab.getVisibility());
        tab.performClick();
        mStart.settle();
        // The result is checked by asking the screen manager for the details container's current
        // screen, not by reading the old layout.
        assertTrue(main.getScreenManager().getScreen(EScreenContainer.DetailsScreen) instanceof BroadworksContactsScreen);
    }
}
