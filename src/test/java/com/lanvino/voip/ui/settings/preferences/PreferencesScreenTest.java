package com.lanvino.voip.ui.settings.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.voip.ui.settings.SettingsStart;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The preferences as the settings screen shows them: a change is kept when the screen is left, and after a restart. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class PreferencesScreenTest {

    private AppRunner phone;

    @Before
    public void firstStart() throws Exception {
        phone = SettingsStart.firstStart();
    }

    @Test
    public void changedCheckBoxIsKeptOnLeaving() throws Exception {
        boolean vibrate = Controllers.get().settings.getBool(ESetting.Vibrate);
        SettingsStart.back(phone);
        phone.act("tap Preferences");
        // the phone's Wi-Fi sleeps, so the Wi-Fi lock is unticked and the user told why
        phone.act("tap Ok");
        phone.act("tap Vibrate");
        // not stored while the screen is open
        assertEquals(vibrate, Controllers.get().settings.getBool(ESetting.Vibrate));
        SettingsStart.back(phone);
        assertEquals(!vibrate, Controllers.get().settings.getBool(ESetting.Vibrate));
        assertTrue(!Controllers.get().settings.getBool(ESetting.WifiLock));
        // and stored: the settings a restarted app reads hold it
        SettingsCtrl restarted = new SettingsCtrl(RuntimeEnvironment.getApplication());
        restarted.onStartCtrl(null, RuntimeEnvironment.getApplication());
        assertEquals(!vibrate, restarted.getBool(ESetting.Vibrate));
    }

    @Test
    public void wifiLockNoteIsTitledWifiLock() throws Exception {
        SettingsStart.back(phone);
        phone.act("tap Preferences");
        // the note that unticks the Wi-Fi lock is headed by the Wi-Fi lock's name
        assertEquals("Wi-Fi lock", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

}
