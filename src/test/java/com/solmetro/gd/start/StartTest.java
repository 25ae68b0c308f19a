package com.solmetro.gd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.EAccountResult;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.navigation.screen.NavigationControlView;
import com.solmetro.gd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The start: the launcher opens the service and the main activity, and the main screen shows its tabs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class StartTest {

    @Test
    public void startReachesMainScreenWithTabs() throws Exception {
        AppRunner.reset();
        AppRunner phone = new AppRunner();
        phone.start();
        phone.act("wait 2000");
        assertTrue(phone.top() instanceof MainActivity);

        // First start: the licence agreement, then the accounts screen (no account yet, no tabs).
        phone.act("tap Accept");
        assertFalse(shown(tabs(phone)));

        // The user adds an account and leaves the app; the next start opens the main screen.
        assertEquals(EAccountResult.Success,
                Controllers.get().accounts.createAccount(Controllers.get().settings.getGenericTemplate(EAccountType.Sip)));
        phone.act("back");
        phone.start();
        phone.act("wait 2000");
        assertTrue(phone.top() instanceof MainActivity);

        NavigationControlView tabs = tabs(phone);
        assertTrue(shown(tabs));
        int visible = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) visible++;
        }
        assertEquals(4, visible);
    }

    private static NavigationControlView tabs(AppRunner phone) {
        return (NavigationControlView) phone.top().findViewById(R.id.tab_control);
    }

    /** The view and all its parents are visible. */
    private static boolean shown(View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }
}
