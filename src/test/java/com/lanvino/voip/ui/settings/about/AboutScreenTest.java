package com.lanvino.voip.ui.settings.about;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.lanvino.voip.ui.settings.SettingsStart;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The about screen as the settings list opens it: its rows (name, date, version, libraries) are listed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class AboutScreenTest {

    @Test
    public void aboutAppListsItsRows() throws Exception {
        AppRunner phone = SettingsStart.firstStart();
        SettingsStart.back(phone);
        // the row is the list's last; a short screen shows it once the list is scrolled
        android.widget.ListView settings = (android.widget.ListView) phone.top().findViewById(R.id.settings_screen_list);
        settings.setSelection(settings.getCount() - 1);
        phone.act("wait 100");
        phone.act("tap About app");
        RecyclerView list = (RecyclerView) phone.root().findViewById(R.id.about_screen_list);
        assertTrue(list.isShown());
        assertTrue(list.getAdapter().getItemCount() >= 3);
    }
}
