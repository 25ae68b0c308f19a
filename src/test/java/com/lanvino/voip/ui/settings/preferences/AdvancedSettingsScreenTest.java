package com.lanvino.voip.ui.settings.preferences;

import static org.junit.Assert.assertEquals;


import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.ETravStrategyElem;
import com.lanvino.voip.ui.settings.SettingsStart;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

/** Advanced settings as the settings screen shows them: ticking STUN makes the user's traversal strategy and is kept on leaving. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class AdvancedSettingsScreenTest {

    @Test
    public void stunTickMakesTheUserStrategyAndIsKept() throws Exception {
        AppRunner phone = SettingsStart.firstStart();
        SettingsStart.back(phone);
        boolean stun = Controllers.get().settings.getBool(ESetting.UseStun);
        phone.act("tap Advanced settings");
        phone.act("tap Stun");

        // the three traversal boxes are sent together as the user's strategy at once
        Map<ETravStrategyElem, Boolean> strategy = Controllers.get().settings.getMap(ESetting.TravStrategyUser,
                ETravStrategyElem.class, Boolean.class);
        assertEquals(!stun, strategy.get(ETravStrategyElem.Stun));
        SettingsStart.back(phone);
        assertEquals(!stun, Controllers.get().settings.getBool(ESetting.UseStun));
    }

}
