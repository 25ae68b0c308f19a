/*
 * Starts MainActivity through MainStart while the IM UI controller has no last IM session. It
 * shows the conversation screen in the details container, then the IM session screen in its place.
 * Both checks ask the screen manager for the current details screen: first that it is the
 * conversation, then that showing another screen replaced it.
 */
package com.lanvino.voip.ui.im.conversation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.solmetro.gd.start.MainStart;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The conversation screen as MainActivity shows it before any IM session exists: it opens, and
 * leaving it (which clears its message box) goes on to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImConversationNoSessionTest {
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        mStart.stop();
    }

    @Test
    public void conversationWithoutASessionOpensAndIsLeft() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        // Precondition: with no last session, the test really runs the no-session case.
        assertNull(main.getUIController().getImUICBase().getUICtrlEvents().getLastIMSession());
        main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen, false);
        mStart.settle();
        assertTrue(main.getScreenManager().getScreen(EScreenContainer.DetailsScreen) instanceof ImConversationScreen);

        // Showing another screen in the same container is how the test leaves the conversation.
        main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSessionScreen, false);
        mStart.settle();
        // Only leaving is checked, not which screen came next.
        assertFalse(main.getScreenManager().getScreen(EScreenContainer.DetailsScreen) instanceof ImConversationScreen);
    }
}
