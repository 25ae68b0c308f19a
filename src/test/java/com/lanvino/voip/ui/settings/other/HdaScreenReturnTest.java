package com.lanvino.voip.ui.settings.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lanvino.common.controller.remotedebug.EHdaConnectionStatus;
import com.lanvino.voip.ui.MainActivity;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import localserver.AppUnderTest;

/** The remote debug screen left while Connect waits for its answer: back on it, the answer's status shows, not the spinner. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class HdaScreenReturnTest {

    @Test
    public void connectedWhileAwayShowsTheStatusOnReturn() throws Exception {
        AppRunner.reset();
        final AppRunner phone = new AppRunner();
        phone.start();
        phone.act("setting FeatureRemoteDebug true");
        phone.act("wait 2000");
        phone.act("server debug");
        phone.act("setting RemoteDebugAuthUser hda");
        phone.act("setting RemoteDebugAuthPassword hda-secret");
        phone.act("tap Accept");
        for (String action : new String[] { "wait 500", "back", "wait 500" }) phone.act(action);
        ListView settings = (ListView) phone.top().findViewById(R.id.settings_screen_list);
        settings.setSelection(settings.getCount() - 1); // the row is near the list's end; a short screen shows it scrolled
        phone.act("wait 100");
        phone.act("tap Support service");
        final MainActivity main = (MainActivity) phone.top();
        phone.act("tap Connect");
        // the user leaves the app before the answer comes, and comes back once it has come
        main.getScreenManager().onActivityStopped();
        assertTrue(AppUnderTest.idleUntil(() -> main.getUIController().getRemoteDebugUICBase().getUICtrlEvents()
                .getCurrentConnectionStatus() == EHdaConnectionStatus.READY_TO_CONNECT_TO_CONSOLE, 30000));
        main.getScreenManager().onActivityStarted();
        assertEquals(View.VISIBLE, phone.root().findViewById(R.id.more_hda_screen_status_text).getVisibility());
        assertEquals(View.GONE, phone.root().findViewById(R.id.more_hda_screen_progress_bar).getVisibility());
    }
}
