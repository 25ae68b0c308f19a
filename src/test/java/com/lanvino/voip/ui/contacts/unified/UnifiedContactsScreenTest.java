package com.lanvino.voip.ui.contacts.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanvino.common.customelements.internal.views.Toolbar;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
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
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        mStart.stop();
    }

    @Test
    public void contactsTabOffersOnlyLocalContactsWithoutAccounts() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        BaseScreen screen = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
        mStart.settle();

        View layout = screen.getScreenLayout();
        assertTrue(screen instanceof UnifiedContactsScreen);
        assertEquals(main.getString(R.string.tContacts),
                ((Toolbar) layout.findViewById(R.id.screen_toolbar_left)).getTitle().toString());
        assertEquals(View.GONE, layout.findViewById(R.id.unified_contacts_screen_friends_tab).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.unified_contacts_screen_directory_tab).getVisibility());
    }
}
