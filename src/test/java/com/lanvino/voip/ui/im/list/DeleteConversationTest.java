/*
 * Checks deleting an IM conversation end to end under Robolectric. An account for alice is added,
 * EngineStandIn delivers one IM from bob, and the test waits until the IM controller holds exactly
 * one session. It then shows the IM session screen, waits for that row to render, long-presses it,
 * and clicks the Delete entry it finds by label in the resulting dialog. The test passes only if
 * the conversation is gone from both the controller and the list adapter.
 */
package com.lanvino.voip.ui.im.list;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.im.ImTestAccounts;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.rendator.sdk.EngineStandIn;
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
 * Deleting a conversation from the IM list as MainActivity shows it: a long press on its row offers
 * Delete; chosen, the conversation leaves the IM controller and the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeleteConversationTest {
    /**
     * Owns the launched app for one test; each test starts it and tearDown stops it, so every test
     * begins from a fresh start.
     */
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        mStart.stop();
    }

    @Test
    public void conversationDeletedFromItsRowsMenuLeavesTheList() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        ImTestAccounts.add(EAccountType.Sip, "alice");
        assertTrue(EngineStandIn.incomingIm("sip:bob@127.0.0.1", "sip:alice@127.0.0.1", "Hello Alice"));
        // The list screen is opened only after the session exists, so it has a row to show;
        // idleUntil polls for at most 20000 ms.
        assertTrue("IM not received", AppUnderTest.idleUntil(() -> Controllers.get().im.getAllSessions().size() == 1, 20000));

        BaseScreen list = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSessionScreen, false);
        // settle runs pending work so the screen's layout and adapter are built before the list
        // view is looked up.
        mStart.settle();
        ListView rows = (ListView) list.getScreenLayout().findViewById(R.id.im_list_message_list);
        // Child views exist only after layout has run, so the row count is polled rather than read
        // once.
        assertTrue("conversation not listed", AppUnderTest.idleUntil(() -> rows.getChildCount() == 1, 20000));
        rows.getChildAt(0).performLongClick();
        mStart.settle();

        // the row's menu, shown as a list dialog: choose Delete
        Dialog menu = ShadowDialog.getLatestDialog();
        // The entry is found by its text rather than its position; String.valueOf turns each
        // adapter item, even a non-String or null one, into text for the comparison.
        ListView items = ((AlertDialog) menu).getListView();
        String delete = main.getString(R.string.tDeleteImSession);
        int at = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (delete.equals(String.valueOf(items.getAdapter().getItem(i)))) at = i;
        // at is still -1 only when no item matched; if the label appeared twice, the last index
        // would win.
        assertTrue("no " + delete + " in the row's menu", at >= 0);
        // A null view is enough here: performItemClick still passes the position and the adapter's
        // id to the list's item click listener.
        items.performItemClick(null, at, items.getAdapter().getItemId(at));
        mStart.settle();

        // Both conditions are polled together, so the test waits until the controller and the list
        // have both dropped the conversation.
        assertTrue("conversation not deleted", AppUnderTest.idleUntil(() -> Controllers.get().im.getAllSessions().isEmpty()
                && rows.getAdapter().getCount() == 0, 20000));
    }
}
