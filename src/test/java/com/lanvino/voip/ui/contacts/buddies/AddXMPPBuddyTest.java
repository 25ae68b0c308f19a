/*
 * Opens the add-XMPP-buddy screen for a blank buddy on the account "chat", fills in a user name
 * and a display name, and presses save. The test expects the failure toast text taken from
 * resources, and the very same screen object still in the details container, so the typed input
 * remains available to correct.
 */
package com.lanvino.voip.ui.contacts.buddies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.EditText;
import android.widget.TextView;

import com.lanvino.common.controller.contact.buddy.XmppBuddy;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Adding an XMPP buddy from the add-buddy screen MainActivity shows: a buddy on an account the phone
 * does not have is refused, and the screen stays open so the input can be corrected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddXMPPBuddyTest {
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        mStart.stop();
    }

    @Test
    public void buddyOnAMissingAccountIsRefusedAndTheScreenStays() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        // A new buddy with nothing filled in except its account.
        XmppBuddy blank = new XmppBuddy();
        // No XMPP account named "chat" is added in this test, and that is what makes the save
        // fail.
        blank.setAccount("chat");
        // Set before the screen is shown, so the screen opens for this blank buddy.
        main.getUIController().getBuddyUICBase().getUICtrlEvents().setBuddyForDisplay(blank);
        // Shown directly in the details container rather than reached through any menu.
        BaseScreen screen = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eAddXMPPBuddy, false);
        mStart.settle();

        ((EditText) screen.getScreenLayout().findViewById(R.id.edit_text_add_xmpp_buddy_username)).setText("bob@example.com");
        ((EditText) screen.getScreenLayout().findViewById(R.id.edit_text_add_xmpp_buddy_displayname)).setText("Bob");
        // The save button is clicked only after both fields have been filled in.
        screen.getScreenLayout().findViewById(R.id.b_save_xmpp_buddy).performClick();
        mStart.settle();

        // The toast's view is a TextView here. Its text is compared with the resource string, so
        // the check follows the app's language.
        assertEquals(main.getString(R.string.tAddXMPPBuddyFailure),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // assertSame rather than instanceof, so the test also fails if the screen was replaced by
        // a new instance of the same class.
        assertSame(screen, main.getScreenManager().getScreen(EScreenContainer.DetailsScreen));
    }
}
