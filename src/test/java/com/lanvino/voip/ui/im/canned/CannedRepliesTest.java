/*
 * Opens an IM conversation in MainActivity on a SIP test account, then walks the overflow popup,
 * the More options dialog and the canned-messages dialog. It then checks the text that lands in
 * the message field. The session is started through the IM UI controller and set as the last
 * session before the conversation screen is shown. The helper shown searches Robolectric's shown
 * dialogs from the newest back, so each step finds its view while earlier dialogs may still be
 * listed.
 */
package com.lanvino.voip.ui.im.canned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImTestAccounts;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.im.conversation.ImConversationScreen;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.solmetro.gd.R;
import com.solmetro.gd.start.MainStart;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Canned replies in a conversation as MainActivity shows it: the overflow's More options, then its
 * canned-messages entry, lists the brand's canned replies, and the one tapped goes into the message field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CannedRepliesTest {
    /**
     * A new instance for each test method, so each test starts its own app.
     */
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        // Runs after every test, including failed ones.
        mStart.stop();
    }

    /** The view of a dialog on screen (the latest one that has it; the app may show others over it). */
    private static View shown(int id) {
        // Robolectric lists dialogs in the order they were shown, so walking from the end returns
        // the newest match.
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // A dialog that is no longer showing is skipped, so a view from a closed dialog is
            // never returned.
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (v != null) return v;
        }
        // An AssertionError names the missing id instead of letting a null view fail later with a
        // NullPointerException.
        throw new AssertionError("no dialog shows " + id);
    }

    @Test
    public void cannedReplyTappedGoesIntoTheMessageField() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        String alice = ImTestAccounts.add(EAccountType.Sip, "alice");
        IImUICtrlEvents im = main.getUIController().getImUICBase().getUICtrlEvents();
        // assertNotNull below stops the test early if no session was made.
        ImSession session = im.startImSession(alice, "bob@127.0.0.1", ImSession.ESessionType.eIM);
        assertNotNull(session);
        im.setLastIMSession(session);
        BaseScreen conversation = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen, false);
        mStart.settle();
        assertTrue(conversation instanceof ImConversationScreen);

        conversation.getScreenLayout().findViewById(R.id.im_conversation_screen_overflow).performClick();
        mStart.settle();
        // performIdentifierAction runs the item's action as a tap would, without the popup being
        // drawn.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.miImMoreOptions, 0);
        mStart.settle();
        shown(R.id.im_msgscr_opt_layoutCannedMsg).performClick();
        mStart.settle();
        ViewGroup replies = (ViewGroup) shown(R.id.canned_im_actions_lvMessages);
        // Ten rows are expected, one for each of the brand's canned replies.
        assertEquals(10, replies.getChildCount());
        // Index 2 is the third row; the check below expects the string tCannedIM3 for it.
        replies.getChildAt(2).findViewById(R.id.canned_im_item_tvCannedIM).performClick();
        mStart.settle();

        // The chosen reply must replace the message field's text exactly.
        assertEquals(main.getString(R.string.tCannedIM3),
                ((EditText) conversation.getScreenLayout().findViewById(R.id.im_message_screen_etMessageText)).getText().toString());
    }
}
