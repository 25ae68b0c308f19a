/*
 * Sends an SMS through the SMS screen and checks the result in the IM controller. An account for
 * alice is added, an SMS session is started and set as the last IM session, and then the SMS
 * screen is shown. A contact entry for the number 5551000 is turned into a recipient chip, text is
 * typed, and Send is clicked. smsTo then searches the controller's SMS sessions for an outgoing
 * message to that number and checks its text.
 */
package com.lanvino.voip.ui.im.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.android.ex.chips.RecipientEntry;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.im.ImTestAccounts;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.im.chips.RecipientsEditor;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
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
 * The SMS screen as MainActivity shows it for a new SMS: a contact picked as a recipient chip, a
 * message typed and Send tapped; the IM controller then holds an SMS conversation with that number
 * and the message in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImSmsScreenTest {
    /**
     * Started per test and stopped in tearDown.
     */
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        mStart.stop();
    }

    /**
     * Returns the first outgoing message of the first SMS session whose remote address contains
     * the number, or null if there is none; the containment check also matches addresses that wrap
     * the number in more text.
     */
    private static InstantMessage smsTo(String number) {
        for (ImSession s : Controllers.get().im.getAllSessions())
            if (s.getSessionType() == ESessionType.eSMS && s.getRemoteAddress().contains(number))
                for (InstantMessage m : Controllers.get().im.getMessages4Session(s))
                    if (m.getMessageType() == InstantMessage.EInstantMessageType.Outgoing) return m;
        return null;
    }

    @Test
    public void smsToAChipRecipientIsSentInItsConversation() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        // add returns the account's address, which is then used as the local side of the session.
        String alice = ImTestAccounts.add(EAccountType.Sip, "alice");
        IImUICtrlEvents im = main.getUIController().getImUICBase().getUICtrlEvents();
        // The session's remote address is "#SMS_SESSION#" rather than a number, and it is set as
        // the last IM session so the SMS screen opens on it.
        im.setLastIMSession(im.startImSession(alice, "#SMS_SESSION#", ESessionType.eSMS));
        im.setRestoreSmsScreen(false);
        BaseScreen screen = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSmsScreen, false);
        mStart.settle();
        assertTrue(screen instanceof ImSmsScreen);

        RecipientsEditor to = (RecipientsEditor) screen.getScreenLayout().findViewById(R.id.im_sms_screen_etMessageTo);
        // The entry's destination is 5551000, which is the number smsTo later searches for.
        to.createChip("Bob", RecipientEntry.constructTopLevelEntry("Bob", 40, "5551000", 0, "Mobile", 1, 11,
                "content://com.android.contacts/contacts/1/photo", true, false));
        mStart.settle();
        // Exactly one chip must exist before sending, so the message goes to that recipient alone.
        assertEquals(1, to.getRecipientsCount());
        ((EditText) screen.getScreenLayout().findViewById(R.id.im_sms_screen_etMessageText)).setText("Hi Bob");
        // settle afterwards lets the click's work run before polling begins.
        screen.getScreenLayout().findViewById(R.id.im_sms_screen_ibSend).performClick();
        mStart.settle();

        // Polls for up to 20000 ms, because the session and message may appear only after queued
        // work has run.
        assertTrue("no SMS to the chip's number", AppUnderTest.idleUntil(() -> smsTo("5551000") != null, 20000));
        // smsTo is called again to read the message itself; by now the wait above has made sure it
        // is not null.
        assertEquals("Hi Bob", smsTo("5551000").getMessage());
    }
}
