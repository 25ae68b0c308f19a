/*
 * Runs a two-account IM exchange in MainActivity against EngineStandIn. An incoming IM from bob to
 * alice is injected, and the test polls the IM controller until alice has a session with bob. It
 * then opens the IM session list and clicks its only row, expecting the conversation screen with
 * bob's message as the session's last. A reply is typed and sent, and the test polls until bob's
 * account holds a session with alice ending in the reply and alice's session ends with it too. The
 * helpers read the controller's lists afresh on each call, so they can be polled.
 */
package com.lanvino.voip.ui.im.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImTestAccounts;
import com.lanvino.common.controller.im.InstantMessage;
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

/**
 * A conversation as MainActivity shows it, between two SIP accounts of the phone on the engine
 * stand-in: bob's IM reaches alice and is listed on the IM screen; its row opens the conversation,
 * and alice's reply, typed and sent there, is listed in it and reaches bob's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImConversationScreenTest {
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        mStart.stop();
    }

    private static ImSession session(String account, String remote) {
        for (ImSession s : Controllers.get().im.getAllSessions())
            if (account.equals(s.getAccountId()) && s.getRemoteAddress().contains(remote))
                return s;
        return null;
    }

    /**
     * Null when the session has no messages yet; otherwise the newest, taken as the list's last
     * element.
     */
    private static InstantMessage last(ImSession session) {
        java.util.List<InstantMessage> all = Controllers.get().im.getMessages4Session(session);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void receivedImOpensItsConversationWhereTheReplyIsDelivered() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        String alice = ImTestAccounts.add(EAccountType.Sip, "alice");
        String bob = ImTestAccounts.add(EAccountType.Sip, "bob");

        assertTrue(EngineStandIn.incomingIm("sip:bob@127.0.0.1", "sip:alice@127.0.0.1", "Hello Alice"));
        assertTrue("IM not received", AppUnderTest.idleUntil(() -> session(alice, "bob@127.0.0.1") != null, 20000));

        BaseScreen list = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSessionScreen, false);
        mStart.settle();
        ListView rows = (ListView) list.getScreenLayout().findViewById(R.id.im_list_message_list);
        // The adapter is checked for null first because the list may have none right after the
        // screen is shown; a count of 1 is the one conversation with bob.
        assertTrue("conversation not listed", AppUnderTest.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 20000));
        // performItemClick needs a row view, its position and its id; getView with a null
        // convertView builds a fresh row for it.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, rows.getAdapter().getItemId(0));
        mStart.settle();

        // The row click is expected to have replaced the details screen with the conversation.
        BaseScreen conversation = main.getScreenManager().getScreen(EScreenContainer.DetailsScreen);
        assertTrue(conversation instanceof ImConversationScreen);
        assertEquals("Hello Alice", last(session(alice, "bob@127.0.0.1")).getMessage());
        ((EditText) conversation.getScreenLayout().findViewById(R.id.im_message_screen_etMessageText)).setText("Hello Bob");
        // Send is tapped after the text is set, so the message sent is "Hello Bob".
        conversation.getScreenLayout().findViewById(R.id.im_message_screen_ibSendMessage).performClick();
        mStart.settle();

        // taken by bob's account, and listed in alice's conversation on the engine's success answer
        assertTrue("reply not received", AppUnderTest.idleUntil(() -> session(bob, "alice@127.0.0.1") != null
                && "Hello Bob".equals(last(session(bob, "alice@127.0.0.1")).getMessage()), 20000));
        // Polled separately from bob's side, so a failure says which side is missing the reply.
        assertTrue("reply not listed as sent", AppUnderTest.idleUntil(() -> "Hello Bob".equals(last(session(alice, "bob@127.0.0.1")).getMessage()), 20000));
    }
}
