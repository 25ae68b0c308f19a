package com.lanrilor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LanriLorSDKBroadcastReceiverTest {

    @Test
    public void removedAgentIsReportedToTheAppsIntentService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.lanrilor.androidagent"));

        new LanriLorSDKBroadcastReceiver().onReceive(app, removed);

        Intent upgrade = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName() + ".LanriLorSDKIntentService", upgrade.getComponent().getClassName());
        // the manifest names a service of the app under that name
        assertEquals(com.solmetro.gd.LanriLorSDKIntentService.class.getName(),
                app.getPackageManager().resolveService(upgrade, 0).serviceInfo.name);
        assertEquals("anchor_app_upgraded", upgrade.getStringExtra("message_type"));
        assertFalse(upgrade.getBooleanExtra("is_anchorapp_upgrade", true));
        // the broadcast itself follows
        assertEquals(Intent.ACTION_PACKAGE_REMOVED, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void removedConnectVariantIsReportedToo() {
        Application app = RuntimeEnvironment.getApplication();
        new LanriLorSDKBroadcastReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.lanrilor.workspace.connect")));

        assertEquals("anchor_app_upgraded", shadowOf(app).getNextStartedService().getStringExtra("message_type"));
    }
}
