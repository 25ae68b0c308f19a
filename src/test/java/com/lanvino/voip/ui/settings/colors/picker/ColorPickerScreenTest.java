package com.lanvino.voip.ui.settings.colors.picker;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.voip.ui.settings.SettingsStart;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The colour picker as the preferences open it: a hue picked on the wheel and applied becomes the app's colour. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the dialog's wheel is laid out at its real size, to be touched
@Config(shadows = ShadowBindingContextImpl.class)
public class ColorPickerScreenTest {

    @Test
    public void redPickedOnTheWheelBecomesTheNavBarColour() throws Exception {
        AppRunner phone = SettingsStart.firstStart();
        SettingsStart.back(phone);
        phone.act("tap Preferences");
        phone.act("tap Ok");
        phone.act("scroll Custom Color");
        phone.act("tap Custom Color");
        phone.act("tap Navigation bar colour");
        // the ring's right edge is the red hue
        phone.act("touch @id/color_picker_wheel 95 50");
        phone.act("tap @id/color_picker_ok");
        phone.act("menu Apply colors");
        int bar = Coloring.get().decodeColor(Controllers.get().settings.getStr(ESetting.ColorNavBar));
        assertTrue(Integer.toHexString(bar), Color.red(bar) > 2 * Color.green(bar) && Color.red(bar) > 2 * Color.blue(bar));
    }
}
