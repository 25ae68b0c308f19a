/*
 * Starts the app, gets past Accept, then shows AudioGainDialog over the top activity and works its
 * device bar. Moving the bar to 7 and tapping Set must store 7 in AudioGainMain and mark
 * AudioGainSet. Moving it to 3 and tapping Reset all must bring it back to the stored 7.
 */
package com.lanvino.voip.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.voip.ui.custom.VerticalSeekBar;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The audio gain dialog over the main screen: Set stores the bars' gains, Reset all brings back the stored ones. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class AudioGainDialogTest {

    @Test
    public void setStoresTheGainsAndResetAllRestoresThem() throws Exception {
        AppRunner.reset();
        AppRunner phone = new AppRunner();
        phone.start();
        phone.act("wait 2000");
        phone.act("tap Accept");

        AudioGainDialog dialog = new AudioGainDialog(phone.top());
        dialog.show();
        // Gives the dialog time to lay out before its seek bar is read.
        phone.act("wait 100");
        VerticalSeekBar device = (VerticalSeekBar) dialog.findViewById(R.id.audio_gain_vsb_device);
        // 7 differs from the 3 used later, so Reset all returning 7 proves it used the stored
        // value and not the bar's latest.
        device.setProgress(7);
        phone.act("tap Set");
        assertEquals(7, Controllers.get().settings.getInt(ESetting.AudioGainMain));
        assertTrue(Controllers.get().settings.getBool(ESetting.AudioGainSet));

        device.setProgress(3);
        phone.act("tap Reset all");
        // 7 is what Set stored; 3 was never stored, so it must not remain.
        assertEquals(7, device.getProgress());
    }
}
