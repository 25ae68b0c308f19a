/*
 * Covers two parts of the messaging tab. The first test shows the IM list screen and collects
 * every visible TextView's text from the window to look for the offline status string. The second
 * builds a BuddyListAdapter directly from two SIP buddies, only one of which has a Presence, and
 * checks how many it lists before and after a search filter is applied.
 */
package com.lanvino.voip.ui.im.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.im.misc.BuddyListAdapter;
import com.solmetro.gd.start.MainStart;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The messaging tab as MainActivity shows it: with no account registered, my own presence reads
 * offline; its buddy picker lists the buddies that have a presence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImListScreenTest {
    /**
     * Started by each test and stopped in tearDown, so the tests do not share a running app.
     */
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        mStart.stop();
    }

    /**
     * Walks the view tree depth-first and returns the text of each visible TextView, one per line,
     * in tree order.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Visibility is checked on this view alone; a ViewGroup's children are walked whatever the
        // group's own visibility is.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView)
            sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void myPresenceIsOfflineWithoutARegisteredAccount() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        BaseScreen screen = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSessionScreen, false);
        mStart.settle();

        assertTrue(screen instanceof ImListScreen);
        // The decor view is the root of the whole window, so text outside the screen's own layout
        // is included too.
        String shown = texts(main.getWindow().getDecorView());
        // If the assertion fails, its message is all the collected text, which shows what the
        // screen actually displayed.
        assertTrue(shown, shown.contains(EPresenceStatus.eOffline.getString()));
    }

    @Test
    public void buddyPickerListsTheBuddiesThatHaveAPresence() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        // The session type is set on the IM UI controller before the adapter is built.
        main.getUIController().getImUICBase().getUICtrlEvents().setSessionType(ESessionType.eIM);
        SipBuddy ann = new SipBuddy();
        ann.setImAddress("ann@127.0.0.1");
        SipBuddy bob = new SipBuddy();
        bob.setImAddress("bob@127.0.0.1");
        // Only bob gets a presence; ann has none.
        bob.setPresence(new Presence("bob@127.0.0.1", null));
        ArrayList<Buddy> buddies = new ArrayList<>(Arrays.asList(ann, bob));

        BuddyListAdapter picker = new BuddyListAdapter(main, buddies, false);
        // A count of 1 from the two buddies means the buddy without a presence is left out.
        assertEquals(1, picker.getCount());
        // The filter has a trailing space, and bob still matches, so the count stays 1.
        picker.setSearchFilter("bob ");
        assertEquals(1, picker.getCount());
    }
}
