/*
 * Adds two XMPP test accounts, alice and bob, and has alice add bob as a buddy through the buddy
 * controller. It then shows the contacts screen, switches to its Buddies tab and clicks the single
 * row. The test expects ViewVCardBuddy in the details container, with bob's address appearing
 * somewhere in its layout as found by the recursive shows helper.
 */
package com.lanvino.voip.ui.contacts.buddies;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.im.ImTestAccounts;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.solmetro.gd.R;
import com.solmetro.gd.start.MainStart;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * An XMPP buddy's vCard as MainActivity shows it: alice adds bob; his row on the Buddies tab opens
 * the vCard screen with his address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewVCardBuddyTest {
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        mStart.stop();
    }

    /**
     * Searches the view tree depth first.
     */
    private static boolean shows(View v, String text) {
        // A TextView matches when its text contains the string. String.valueOf turns a null text
        // into "null" instead of throwing.
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return true;
        // A ViewGroup matches as soon as any child does; any other kind of view does not match.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void buddyRowOpensItsVCard() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        // add returns the account's identifier, which is used below as the owner of the buddy.
        String alice = ImTestAccounts.add(EAccountType.Xmpp, "alice");
        ImTestAccounts.add(EAccountType.Xmpp, "bob");
        assertTrue(Controllers.get().buddy.addNewBuddyWithName(alice, "bob", -1, "Bob Stone", null, EAccountType.Xmpp));
        // The buddy is looked up by its full address together with the owning account.
        assertTrue("no buddy", AppUnderTest.idleUntil(() -> Controllers.get().buddy.getBuddy("bob@127.0.0.1", alice) != null, 20000));

        // Set to ALL so that bob is listed regardless of his presence.
        Controllers.get().buddy.setBuddyFilterType(IBuddyCtrlEvents.EBuddyFilterType.ALL);
        BaseScreen screen = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
        mStart.settle();
        // The Buddies tab is opened by clicking the tab view, followed by a settle to refill the
        // list.
        screen.getScreenLayout().findViewById(R.id.unified_contacts_screen_buddies_tab).performClick();
        mStart.settle();
        RecyclerView rows = (RecyclerView) screen.getScreenLayout().findViewById(R.id.unified_contacts_screen_recycler_view);
        // Exactly one row is expected, because bob is the only buddy.
        assertTrue("buddy not listed", AppUnderTest.idleUntil(() -> rows.getChildCount() == 1, 20000));
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.recycler_item_container)).getChildAt(0).performClick();
        // The click on the row's first child opens the vCard screen in the details container.
        mStart.settle();

        BaseScreen vcard = main.getScreenManager().getScreen(EScreenContainer.DetailsScreen);
        // String.valueOf(vcard) becomes the failure message, naming whatever screen was found if
        // it is of another type.
        assertTrue(String.valueOf(vcard), vcard instanceof ViewVCardBuddy);
        // The address is filled in after the screen opens, so the test polls for it.
        assertTrue("bob's address not shown", AppUnderTest.idleUntil(() -> shows(vcard.getScreenLayout(), "bob@127.0.0.1"), 20000));
    }
}
