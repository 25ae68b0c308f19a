package com.solmetro.gd.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * For screen tests (with {@code @Config(shadows = ShadowBindingContextImpl.class)}): starts the app as
 * AppRunner does (the launcher activity, the services it starts and binds, the activities it opens
 * next), on a phone where the user has already let the app ignore battery optimizations and draw
 * over other apps, so the splash screen goes straight on to the main activity.
 */
public final class MainStart {

    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();

    /** Starts the app and returns the activity of the given class once it is shown. */
    public <A extends Activity> A start(Class<A> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((PowerManager) app.getSystemService(Application.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ShadowSettings.setCanDrawOverlays(true);
        AppRunner.services.clear();
        ShadowBindingContextImpl.BOUND.clear();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // the splash binds to the service after a second; give the app up to ten
        for (int second = 0; second < 10; second++) {
            settle();
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                Activity a = mActivities.get(i).get();
                if (expected.isInstance(a) && !a.isFinishing())
                    return expected.cast(a);
            }
            wait(1000);
        }
        throw new IllegalStateException(expected.getSimpleName() + " not shown");
    }

    /** Lets ms milliseconds of the app's time pass, then settles. */
    public void wait(int ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** Runs what is due on the main looper, then starts the services and activities asked for. */
    public void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean more = false;
            Intent svc;
            while ((svc = shadowOf(app).getNextStartedService()) != null) {
                if (ShadowBindingContextImpl.BOUND.remove(svc) || svc.getComponent() == null) continue;
                ServiceController<? extends Service> sc = ShadowBindingContextImpl.create(svc.getComponent(), svc);
                sc.withIntent(svc).startCommand(0, round);
                more = true;
            }
            Intent act;
            while ((act = shadowOf(app).getNextStartedActivity()) != null) {
                if (act.getComponent() != null && act.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(act);
                    more = true;
                }
            }
            if (!more) break;
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> ac = Robolectric.buildActivity(cls, intent);
        if (!mActivities.isEmpty()) mActivities.get(mActivities.size() - 1).pause();
        mActivities.add(ac);
        ac.setup();
    }

    /** Forgets the services started (destroying BriaVoipService would end the process). */
    public void stop() {
        AppRunner.services.clear();
        ShadowBindingContextImpl.BOUND.clear();
    }
}
