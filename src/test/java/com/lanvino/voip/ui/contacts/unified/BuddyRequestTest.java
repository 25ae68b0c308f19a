/*
 * Drives MainActivity under Robolectric through one buddy request, from the moment it is sent
 * until it is accepted. MainStart starts and settles the app, and stops it after each test. Two
 * XMPP test accounts are added, and alice's account adds "bob". The test then polls the presence
 * controller until bob's request list holds alice's request. Next it sets the buddy filter to
 * requests, opens the unified contacts screen and taps the request's row and then the dialog's
 * accept button. Finally it polls until that same request object has left the list.
 */
package com.lanvino.voip.ui.contacts.unified;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.contact.buddy.BuddyRequest;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * A buddy request on the Buddies tab's request list as MainActivity shows it: alice (XMPP) adds
 * bob; bob's request row opens the request dialog, and Accept there answers it: it leaves the
 * request list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuddyRequestTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own MainStart.
     */
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        // Stops what mStart.start launched; @After runs even when the test fails.
        mStart.stop();
    }

    /** Alice's request on bob's list, or null. */
    private static BuddyRequest aliceAsks(String bob) {
        // Reads the controller's current list on each call, so idleUntil can poll it. A match
        // needs both bob's account nickname and a URI that starts with "alice@", so requests from
        // other users on bob's account are skipped. The first match is returned.
        for (BuddyRequest r : Controllers.get().presence.getBuddyRequestsList())
            if (bob.equals(r.getAccountNickname()) && r.getUri().startsWith("alice@")) return r;
        return null;
    }

    @Test
    public void requestAcceptedFromItsRowLeavesTheRequestList() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        String alice = ImTestAccounts.add(EAccountType.Xmpp, "alice");
        String bob = ImTestAccounts.add(EAccountType.Xmpp, "bob");
        assertTrue(Controllers.get().buddy.addNewBuddyWithName(alice, "bob", -1, "Bob Stone", null, EAccountType.Xmpp));
        // idleUntil repeats the check until it is true or 20000 ms pass; a false result fails the
        // test with "no request".
        assertTrue("no request", AppUnderTest.idleUntil(() -> aliceAsks(bob) != null, 20000));
        // The object itself is kept because the final check compares by identity (r == request),
        // not by URI.
        BuddyRequest request = aliceAsks(bob);

        // The filter is set before the screen is shown, and the test relies on the Buddies tab
        // list then holding requests.
        Controllers.get().buddy.setBuddyFilterType(IBuddyCtrlEvents.EBuddyFilterType.REQUESTS);
        BaseScreen screen = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
        mStart.settle();
        View layout = screen.getScreenLayout();
        layout.findViewById(R.id.unified_contacts_screen_buddies_tab).performClick();
        mStart.settle();
        RecyclerView rows = (RecyclerView) layout.findViewById(R.id.unified_contacts_screen_recycler_view);
        // Exactly one row is expected: alice's request, the only one sent.
        assertTrue("request not listed", AppUnderTest.idleUntil(() -> rows.getChildCount() == 1, 20000));
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.recycler_item_container)).getChildAt(0).performClick();
        mStart.settle();
        // The accept button is looked up in the latest dialog shown, which is the one the row
        // click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.buddy_request_chooser_xmpp_accept).performClick();
        mStart.settle();

        // acknowledged to the engine and taken off the request list; the dialog is closed
        assertTrue("request not accepted", AppUnderTest.idleUntil(() -> Controllers.get().presence.getBuddyRequestsList().stream().noneMatch(r -> r == request), 20000));
        // The latest dialog, the request dialog, must have closed after the accept.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
