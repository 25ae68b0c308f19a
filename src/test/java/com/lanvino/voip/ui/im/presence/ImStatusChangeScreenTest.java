package com.lanvino.voip.ui.im.presence;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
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
 * Changing my presence status from the status screen MainActivity shows: Back publishes the chosen
 * status; with no account to publish it through, the user is told it cannot be changed and it stays
 * offline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContextImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImStatusChangeScreenTest {
    private final MainStart mStart = new MainStart();

    @After
    public void tearDown() {
        mStart.stop();
    }

    @Test
    public void awayCannotBePublishedWithoutAnAccount() throws Exception {
        MainActivity main = mStart.start(MainActivity.class);
        BaseScreen screen = main.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImStatusChangeScreen, false);
        mStart.settle();

        ListView statuses = (ListView) screen.getScreenLayout().findViewById(R.id.im_personal_status_lvStatusList);
        ImPresenceStatusAdapter adapter = (ImPresenceStatusAdapter) statuses.getAdapter();
        int away = -1;
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) == EPresenceStatus.eAway)
                away = i;
        statuses.performItemClick(null, away, away);
        assertEquals(EPresenceStatus.eAway, adapter.getSelectedItem());

        // Back (as the activity gets it when no view takes it) publishes the choice
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mStart.settle();
        // the app's toast carries its text in its own view
        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertEquals(main.getString(R.string.tPresenceCannotBeChanged), ((TextView) toast.getView()).getText().toString());
        assertEquals(EPresenceStatus.eOffline, main.getUIController().getPresenceUICBase().getUICtrlEvents().getPresence().getStatus());
    }
}
