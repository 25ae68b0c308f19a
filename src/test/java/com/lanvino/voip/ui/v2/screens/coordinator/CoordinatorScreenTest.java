package com.lanvino.voip.ui.v2.screens.coordinator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanvino.common.customelements.internal.views.TabsLayout;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.settings.SettingsStart;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The v2 UI that UseNewWindowManager selects: MainActivity shows the coordinator, its tabs turn its pages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as on a phone (the contacts page's letter index sizes itself by it)
@Config(shadows = ShadowBindingContextImpl.class)
public class CoordinatorScreenTest {

    @Test
    public void newWindowManagerShowsTabsAndTheTabTurnsThePage() throws Exception {
        AppRunner phone = SettingsStart.firstStart();
        phone.act("setting UseNewWindowManager true");
        phone.act("launch");
        phone.act("wait 1000");

        MainActivity main = (MainActivity) phone.top();
        TabsLayout tabs = (TabsLayout) main.findViewById(R.id.main_navigation_tabs);
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_details_container);
        // dialer, contacts, call log, IM (the generic branding has IM and presence), settings
        assertEquals(5, tabs.getTabCount());
        assertEquals(0, pager.getCurrentItem());
        // the dialer page takes digits from its keys
        phone.act("tap 5");
        assertEquals("5", ((TextView) main.findViewById(R.id.dialer_edit)).getText().toString());

        phone.act("tap Settings");
        phone.act("wait 500");
        assertEquals(4, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.settings_screen_list).isShown());
    }
}
