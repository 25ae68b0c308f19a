/*
 * Sends an SMS to a contact's SIP address. The contacts provider is registered, a contact Bob with
 * a SIP address is saved, and the test waits until the contacts controller can find it by id. An
 * SMS session to that address is started, linked to the contact, and made the last IM session
 * before the SMS screen is shown. Typing text and clicking Send must produce an outgoing message
 * in an SMS session whose remote address contains the SIP address.
 */
package com.lanvino.voip.ui.im.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract;
import android.widget.EditText;

import com.android.providers.contacts.ContactsProvider2;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.im.ImTestAccounts;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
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
 * The SMS screen for a conversation with a contact: the contact's SIP address, picked in the send
 * from list, takes the SMS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImSmsToSipAddressTest {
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
     * the address, or null; a substring match also accepts forms such as one with a scheme in
     * front.
     */
    private static InstantMessage smsTo(String address) {
        for (ImSession s : Controllers.get().im.getAllSessions())
            if (s.getSessionType() == ESessionType.eSMS && s.getRemoteAddress().contains(address))
                for (InstantMessage m : Controllers.get().im.getMessages4Session(s))
                    if (m.getMessageType() == InstantMessage.EInstantMessageType.Outgoing) return m;
        return null;
    }

    @Test
    public void smsToAContactsSipAddressIsSent() throws Exception {
        // This has to come before the app starts, so that saving the contact below has a contacts
        // provider to write to.
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        MainActivity main = mStart.start(MainActivity.class);
        String alice = ImTestAccounts.add(EAccountType.Sip, "alice");
        ContactFullInfo bob = new ContactFullInfo();
        bob.setFirstName("Bob");
        bob.setSipAddress("bob@example.com");
        // saveContactData is called on the object with itself as the data and returns true when
        // the save succeeds.
        assertTrue(bob.saveContactData(bob));
        // The id is read after the save, which is when the contact has been given one.
        int id = bob.getId();
        // Polls until the contacts controller resolves the id, because the screen looks the
        // contact up through it.
        assertTrue(AppUnderTest.idleUntil(() -> Controllers.get().contacts.getContactById(id) != null, 20000));

        IImUICtrlEvents im = main.getUIController().getImUICBase().getUICtrlEvents();
        ImSession session = im.startImSession(alice, "bob@example.com", ESessionType.eSMS);
        // Linking the session to the contact id lets the SMS screen offer that contact's
        // addresses.
        session.setContactId(id);
        im.setLastIMSession(session);
        // The screen is shown only after the session is fully set up, since it reads the last IM
        // session when it opens.
        im.setRestoreSmsScreen(false);
        BaseScreen screen = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSmsScreen, false);
        mStart.settle();
        ((EditText) screen.getScreenLayout().findViewById(R.id.im_sms_screen_etMessageText)).setText("Hi Bob");
        // settle runs the click's handling before the wait starts.
        screen.getScreenLayout().findViewById(R.id.im_sms_screen_ibSend).performClick();
        mStart.settle();

        // Waits up to 20000 ms for the outgoing message to appear in an SMS session to the SIP
        // address.
        assertTrue("no SMS to the SIP address", AppUnderTest.idleUntil(() -> smsTo("bob@example.com") != null, 20000));
        assertEquals("Hi Bob", smsTo("bob@example.com").getMessage());
    }
}
