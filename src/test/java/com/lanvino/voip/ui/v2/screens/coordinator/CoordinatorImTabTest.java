package com.lanvino.voip.ui.v2.screens.coordinator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanvino.common.customelements.internal.views.TabsLayout;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.settings.SettingsStart;
import com.lanvino.voip.ui.v2.screens.ImListScreen;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

/** The v2 coordinator without the IM tab (no presence, no SMS), and with it back: its pages follow its tabs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as on a phone (the contacts page's letter index sizes itself by it)
@Config(shadows = ShadowBindingContextImpl.class)
public class CoordinatorImTabTest {

    @Test
    public void pagesFollowTheTabsWhenTheImTabIsOffOrComesBack() throws Exception {
        AppRunner phone = SettingsStart.firstStart();
        phone.act("setting Sms false");
        phone.act("setting ImPresence false");
        phone.act("setting UseNewWindowManager true");
        phone.act("launch");
        phone.act("wait 1000");

        MainActivity main = (MainActivity) phone.top();
        TabsLayout tabs = (TabsLayout) main.findViewById(R.id.main_navigation_tabs);
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_details_container);
        // dialer, contacts, call log, settings: Accounts opens on the settings page, the fourth
        assertEquals(4, tabs.getTabCount());
        phone.act("tap Settings");
        phone.act("wait 500");
        phone.act("tap Accounts");
        phone.act("wait 1000");
        assertEquals(3, pager.getCurrentItem());
        View accounts = main.findViewById(R.id.account_list_add_account);
        assertTrue(accounts != null && accounts.isShown());
        phone.act("back");

        // SMS turned on while the app is in the background: back in it, each of the five tabs has
        // its page, and the pages rebuilt for them show their screens
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(main), "controller");
        app.pause().stop();
        phone.act("setting Sms true");
        app.restart().resume();
        phone.act("wait 1000");
        assertEquals(5, tabs.getTabCount());
        phone.act("tap 5");
        TextView number = (TextView) main.findViewById(R.id.dialer_edit);
        assertEquals("5", number == null ? null : number.getText().toString());
        phone.act("tap IM");
        phone.act("wait 500");
        CoordinatorSwipeAdapter pages = (CoordinatorSwipeAdapter) pager.getAdapter();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(pages.getScreen(3) instanceof ImListScreen && pages.getScreen(3).getLayout().isShown());
        phone.act("tap Settings");
        phone.act("wait 500");
        assertEquals(4, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.settings_screen_list).isShown());
    }
}
