package com.lanvino.voip.ui.custom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanvino.common.ui.webview.WebViewClient;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import localserver.AppUnderTest;
import localserver.LoginWithoutAccounts;

/** The carrier portal's E911 page as the settings list opens it in a carrier build: fetched with the provisioning login, it shows the address. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class CustomWebViewScreenTest {

    @Test
    public void e911PageShowsTheAddress() throws Exception {
        AppRunner.reset();
        AppRunner phone = new AppRunner();
        phone.start();
        phone.act("setting FeatureRogersE911Address true");
        phone.act("setting FeatureRogersCallManagement true");
        phone.act("server e911");
        phone.act("wait 2000");
        phone.act("tap Accept");
        for (String action : new String[] { "wait 500", "back", "wait 500" }) phone.act(action);
        ListView settings = (ListView) phone.top().findViewById(R.id.settings_screen_list);
        settings.setSelection(settings.getCount() - 1); // the row is near the list's end; a short screen shows it scrolled
        phone.act("wait 100");
        LoginWithoutAccounts.logIn(); // the portal takes the provisioning login
        phone.act("tap Emergency (911) address");
        final WebView page = (WebView) phone.root().findViewById(R.id.custom_webview_screen_webview);
        assertTrue(AppUnderTest.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("value=\"Main St\""), 30000));
    }

    /** A page link whose scheme no installed app opens is dropped instead of crashing the app. */
    @Test
    public void linkNoAppOpensIsDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);
        com.lanvino.common.ui.webview.WebView page = new com.lanvino.common.ui.webview.WebView(activity);
        assertTrue(new WebViewClient(null, page, activity).shouldOverrideUrlLoading(page, "nosuchapp:open"));
    }
}
