package com.lanvino.voip.ui.custom;

import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.callmanagement.CallManagementItem;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.settings.SettingsStart;
import com.lanvino.voip.ui.settings.preferences.AdvancedSettingsScreen;
import com.lanvino.voip.uicontroller.webview.IWebViewUICtrlEvents;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Web views cleared twice (a class of its own: the app keeps state in static fields, so one app start a class). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class WebViewClearTest {

    /** The web views cleared on a logout and again on the next: the second leaves the screen opened since. */
    @Test
    public void secondClearLeavesTheScreenOpenedSince() throws Exception {
        AppRunner phone = SettingsStart.firstStart();
        SettingsStart.back(phone);
        MainActivity main = (MainActivity) phone.top();
        IWebViewUICtrlEvents webViews = main.getUIController().getWebViewUICBase().getUICtrlEvents();
        webViews.showWebView(main, new CallManagementItem("call_management_911", "http://127.0.0.1:1/911"));
        phone.act("wait 500");
        webViews.clearWebViews(main);
        phone.act("wait 500");
        phone.act("tap Advanced settings");
        webViews.clearWebViews(main);
        phone.act("wait 500");
        assertTrue(main.getScreenManager().getScreen(EScreenContainer.DetailsScreen) instanceof AdvancedSettingsScreen);
    }
}
