package com.solmetro.gd.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.EAccSetting;
import com.rendator.sdk.EngineStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: runs the app under Robolectric as a phone does (the Application from the manifest,
 * the launcher activity, the services it starts and binds, the activities it opens next), then
 * takes the user's actions, one a line, from the file named by -Dactions (or standard input):
 * <pre>
 *   tap TEXT | tap @id/NAME       tap the view showing TEXT, or the view with that id
 *   type @id/NAME TEXT | type TEXT type into that field (or the focused one)
 *   back                          press back
 *   wait MS                       let MS milliseconds of the app's time pass
 *   shot FILE.png                 save a screenshot of the activity on top
 *   texts                         print the texts on screen
 *   call-in FROM                  a call from FROM to the app's primary account (engine stand-in)
 *   im-in FROM TEXT               an IM from FROM to the app's primary account (engine stand-in)
 *   # ...                         a comment
 * </pre>
 * Run: {@code mvn -B -q test -Dtest=AppRunner -Dactions=start/main.txt} (README: "The start").
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class AppRunner {

    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void run() throws Exception {
        String src = System.getProperty("actions", "-");
        BufferedReader in = "-".equals(src)
                ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                : Files.newBufferedReader(Paths.get(src), StandardCharsets.UTF_8);
        reset();
        start();
        for (String line; (line = in.readLine()) != null; ) {
            act(line);
        }
        out.println("> end");
    }

    /** Forgets the services of an earlier run in this class loader. */
    public static void reset() {
        services.clear();
        ShadowBindingContextImpl.BOUND.clear();
    }

    /** Starts the app as the phone does: the Application, the launcher activity and what it opens. */
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        out.println("> start " + app.getClass().getName());
        // the phone's own contacts provider, and the permissions the manifest asks for at install
        Robolectric.setupContentProvider(com.android.providers.contacts.ContactsProvider2.class,
                android.provider.ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        settle();
    }

    /** The address of the app's primary account: where call-in and im-in reach the app. */
    private static String ownAddress() {
        Account a = Controllers.get().accounts.getPrimaryAccount();
        return a == null ? "" : "sip:" + a.getStr(EAccSetting.UserName) + "@" + a.getStr(EAccSetting.Domain);
    }

    /** The back key as the phone delivers it: down and up through the activity's dispatch. */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Takes one action line (see the class comment). */
    public void act(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        out.println("> " + line);
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "tap": tap(arg); break;
            case "type": type(arg); break;
            case "back": back(top()); break;
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg))); break;
            case "shot": shot(arg); break;
            case "texts": texts(); break;
            case "call-in": out.println("  " + (EngineStandIn.incomingCall(arg, ownAddress()) ? "ringing" : "no registered account")); break;
            case "im-in": { String[] m = arg.split("\\s+", 2); out.println("  " + (EngineStandIn.incomingIm(m[0], ownAddress(), m.length > 1 ? m[1] : "") ? "sent" : "not taken")); break; }
            default: out.println("  unknown action: " + w[0]);
        }
        settle();
    }

    /** Runs what is due on the main looper, then starts the services and activities asked for. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean more = false;
            Intent svc;
            while ((svc = shadowOf(app).getNextStartedService()) != null) {
                if (ShadowBindingContextImpl.BOUND.remove(svc)) continue;
                startService(svc);
                more = true;
            }
            Intent act;
            while ((act = shadowOf(app).getNextStartedActivity()) != null) {
                open(act);
                more = true;
            }
            if (!more) break;
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        ComponentName cn = resolve(intent, false);
        if (cn == null) return;
        ServiceController<? extends Service> sc = ShadowBindingContextImpl.create(cn, intent);
        out.println("  service " + cn.getShortClassName() + " started");
        sc.withIntent(intent).startCommand(0, services.size());
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        ComponentName cn = resolve(intent, true);
        if (cn == null) {
            // A screen of the system or another app (a permission prompt, a settings page): the
            // user leaves it with back, so an activity that asked for a result gets RESULT_CANCELED.
            out.println("  (system screen " + intent.getAction() + ": back)");
            if (!activities.isEmpty()) {
                try {
                    shadowOf(top()).receiveResult(intent, Activity.RESULT_CANCELED, null);
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
            }
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        ActivityController<? extends Activity> ac = Robolectric.buildActivity(cls, intent);
        if (!activities.isEmpty()) activities.get(activities.size() - 1).pause();
        activities.add(ac);
        out.println("  activity " + cn.getShortClassName());
        ac.setup();
    }

    private static ComponentName resolve(Intent intent, boolean activity) {
        if (intent.getComponent() != null) return intent.getComponent();
        Application app = RuntimeEnvironment.getApplication();
        Intent i = new Intent(intent).setPackage(app.getPackageName());
        android.content.pm.ResolveInfo ri = activity ? app.getPackageManager().resolveActivity(i, 0)
                : app.getPackageManager().resolveService(i, 0);
        if (ri == null) return null;
        android.content.pm.ComponentInfo ci = activity ? ri.activityInfo : ri.serviceInfo;
        return new ComponentName(ci.packageName, ci.name);
    }

    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        throw new IllegalStateException("no activity on screen");
    }

    /** The window on top: a dialog the app shows over the activity, else the activity's. */
    public View root() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private View find(String what) {
        if (what.startsWith("@id/")) {
            Activity a = top();
            int id = a.getResources().getIdentifier(what.substring(4), "id", a.getPackageName());
            return id == 0 ? null : root().findViewById(id);
        }
        return findText(root(), what);
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (text.equalsIgnoreCase(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void tap(String what) {
        View v = find(what);
        if (v == null) { out.println("  not on screen: " + what); return; }
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) break;
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
    }

    private void type(String arg) {
        View field;
        String text = arg;
        if (arg.startsWith("@id/")) {
            String[] w = arg.split("\\s+", 2);
            field = find(w[0]);
            text = w.length > 1 ? w[1] : "";
        } else {
            field = root().findFocus();
        }
        if (!(field instanceof EditText)) { out.println("  no field to type into"); return; }
        field.requestFocus();
        ((EditText) field).setText(text);
        ((EditText) field).setSelection(text.length());
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_UNKNOWN));
    }

    private void shot(String file) throws Exception {
        View v = root();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        File f = new File(file);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.println("  saved " + f.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    private void texts() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        out.println("  [" + top().getClass().getSimpleName()
                + (dialog != null && dialog.isShowing() ? " + dialog" : "") + "]");
        printTexts(root());
    }

    private void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.println("  " + t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }
}
