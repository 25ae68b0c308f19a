package com.lanvino.voip.ui.settings.other;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import localserver.AppUnderTest;

/** The remote debug screen as the settings list opens it in a build with the feature: Connect shows the help desk's reference number. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class HdaScreenTest {

    @Test
    public void connectShowsTheReferenceNumber() throws Exception {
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
        phone.act("tap Connect");
        assertTrue(AppUnderTest.idleUntil(() -> ((TextView) phone.root().findViewById(R.id.more_hda_screen_status_text))
                .getText().toString().startsWith("Give this reference number to the help desk: "), 30000));
    }
}
