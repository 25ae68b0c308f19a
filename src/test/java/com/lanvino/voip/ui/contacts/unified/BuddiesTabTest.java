/*
 * Registers ContactsProvider2, starts MainActivity, adds a SIP test account for alice, then opens
 * the contacts screen and its Buddies tab. From there, Add contact on the left toolbar leads to
 * ContactEditScreen. The name Bob and the softphone number "bob" are typed, and the back key saves
 * them. The layout captured earlier is then read for the buddy's row, which is expected to show
 * Bob with the offline presence note from resources.
 */
package com.lanvino.voip.ui.contacts.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider2;
import com.lanvino.common.controller.im.ImTestAccounts;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.contacts.all.ContactEditScreen;
import com.solmetro.gd.R;
import com.solmetro.gd.start.MainStart;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Buddies tab of the contacts screen with a SIP account: Add buddy opens the add-contact screen
 * with a softphone number; back saves it, and the buddy is listed in the tab with its presence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuddiesTabTest {
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        mStart.stop();
    }

    @Test
    public void buddyAddedFromTheBuddiesTabIsListedThere() throws Exception {
        // Registered before the activity starts so that the saved entry lands in this provider's
        // database.
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        MainActivity main = mStart.start(MainActivity.class);
        // Added before the contacts screen is shown, so the Buddies tab opens with a SIP account
        // already present.
        ImTestAccounts.add(EAccountType.Sip, "alice");
        BaseScreen screen = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
        mStart.settle();
        // The contacts screen's view is captured once and reused after the edit, because back
        // returns to this same screen.
        View layout = screen.getScreenLayout();
        // Switching tabs is a click on the tab view, and the settle lets the list refill before
        // the menu is used.
        layout.findViewById(R.id.unified_contacts_screen_buddies_tab).performClick();
        mStart.settle();

        ((android.support.v7.widget.Toolbar) layout.findViewById(R.id.screen_toolbar_left)).getMenu()
                .performIdentifierAction(R.id.miAddContact, 0);
        // Add contact on the Buddies tab opens ContactEditScreen, the same screen the contacts tab
        // uses.
        mStart.settle();
        BaseScreen edit = main.getScreenManager().getScreen(EScreenContainer.DetailsScreen);
        assertTrue(edit instanceof ContactEditScreen);
        ((EditText) edit.getScreenLayout().findViewById(R.id.contact_edit_name)).setText("Bob");
        ((EditText) edit.getScreenLayout().findViewById(R.id.contacts_edit_item_etNumber)).setText("bob");
        // Key down then key up, as a real press sends them; leaving the edit screen saves the
        // entry.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        mStart.settle();

        RecyclerView rows = (RecyclerView) layout.findViewById(R.id.unified_contacts_screen_recycler_view);
        // One row is expected, because Bob is the only entry.
        assertTrue("buddy not listed", AppUnderTest.idleUntil(() -> rows.getChildCount() == 1, 20000));
        // The first-name field shows just Bob, since no last name was typed.
        assertEquals("Bob", ((TextView) rows.getChildAt(0).findViewById(R.id.buddy_list_item_first_name1)).getText().toString());
        // The presence note of this new buddy is compared with the offline resource string, so the
        // check follows the app's language.
        assertEquals(main.getString(R.string.pr_status_offline),
                ((TextView) rows.getChildAt(0).findViewById(R.id.buddy_list_item_last_presence_note1)).getText().toString());
    }
}
