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
 *   texts                         print the texts on screen (a check box's after [x] or [ ]; a WebView's page: its text, fields as [value];
 *                                 a call management rule's icon: icon_rmr_active or icon_rmr_inactive)
 *   menu TEXT                     choose the item titled TEXT of the toolbar's menu (shown or in the overflow)
 *                                 or of the popup menu showing
 *   swipe X1 Y1 X2 Y2             drag a finger across the window on top (pixels), as adb's input swipe
 *   setting NAME VALUE            store the app setting NAME (ESetting) as its settings controller does; before the first
 *                                 wait (the app's service not started) it is read at the start, as a branding's feature
 *   launch                        leave the app's screens and open it again from the launcher
 *   scroll TEXT                   scroll the list on screen to its item TEXT (as a swipe does)
 *   hold TEXT | hold @id/NAME     press and hold a view (a long click: its context menu)
 *   touch @id/NAME X Y            touch a view at X%, Y% of its width and height (down, then up)
 *   server provisioning           start the provisioning server stand-in (users: src/test/resources/localserver/prov-users.xml)
 *                                 on a free port of 127.0.0.1 and turn provisioning on, pointed at it;
 *                                 ${server} in a typed text stands for its address
 *   server upload                 start the send-log server stand-in on a free port; send log goes to it
 *   server xsi                    start the BroadWorks Xsi stand-in (src/test/resources/localserver/xsi-data.xml); BroadWorksXsiServer points at it
 *   server sopi                   start the Genband SOPI stand-in (src/test/resources/localserver/sopi-data.xml); the SIP accounts' SOPI server, address book and directory point at it
 *   server e911                   start the carrier portal stand-in, E911 address and call management pages (src/test/resources/localserver/e911-address.xml); the portal settings point at it
 *   server debug                  start the remote debug stand-in (users: src/test/resources/localserver/debug-users.xml); the remote debug URLs point at it
 *   debug-command CMD             the remote debug stand-in's console sends CMD to the app; its answer is printed
 *   form @id/NAME F=V&F=V         send the form of the page the WebView NAME shows, fields F filled in with V
 *   call-in FROM                  a call from FROM to the app's primary account (engine stand-in)
 *   im-in FROM TEXT               an IM from FROM to the app's primary account (engine stand-in)
 *   lines                         print the call monitor's lines and their calls' states (no screen shows them)
 *   agent FILE                    the host of the managed-app build: the MDM agent stand-in installed as the anchor app the SDK
 *                                 binds, its console file from src/test/resources/localserver/FILE
 *   # ...                         a comment
 * </pre>
 * Run: {@code mvn -B -q test -Dtest=AppRunner -Dactions=start/main.txt} (README: "The start").
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowBindingContextImpl.class, ShadowPageWebView.class})
public class AppRunner {

    private final PrintStream out = System.out;
    private String serverUrl = "";
    private localserver.RemoteDebugServer debugServer;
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
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, localserver.AppUnderTest.ANDROID_ID); // the phone's Android ID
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

    /** The back key to a window over the activity (a dialog, a popup): it goes to that window first. */
    private static void back(View window) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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
            case "back": if (root() != top().getWindow().getDecorView()) back(root()); else back(top()); break;
            case "wait": waitFor(Long.parseLong(arg)); break;
            case "shot": shot(arg); break;
            case "texts": texts(); break;
            case "notifications": for (android.app.Notification n : shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) out.println("  " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)); break;
            case "menu": menu(arg); break;
            case "lines": lines(); break;
            case "agent": out.println("  " + agent(arg)); break;
            case "swipe": swipe(arg); break;
            case "setting": setting(arg); break;
            case "launch": relaunch(); break;
            case "touch": touch(arg.split("\\s+")); break;
            case "hold": { View v = find(arg); if (v == null) out.println("  not on screen: " + arg); else hold(v); break; }
            case "server": server(arg); break;
            case "debug-command": debugCommand(arg); break;
            case "form": { String[] f = arg.split("\\s+", 2); View v = find(f[0]); if (v == null) out.println("  not on screen: " + f[0]); else form(v, f.length > 1 ? f[1] : ""); break; }
            case "scroll": if (!scroll(root(), arg)) out.println("  no list item: " + arg); break;
            case "call-in": out.println("  " + (EngineStandIn.incomingCall(arg, ownAddress()) ? "ringing" : "no registered account")); break;
            case "im-in": { String[] m = arg.split("\\s+", 2); out.println("  " + (EngineStandIn.incomingIm(m[0], ownAddress(), m.length > 1 ? m[1] : "") ? "sent" : "not taken")); break; }
            default: out.println("  unknown action: " + w[0]);
        }
        settle();
    }

    /** Stores an app setting; the licence, purchases and the features AppFeaturesManager gives by them are not the runner's to give. */
    private void setting(String arg) {
        String[] p = arg.split("\\s+", 2);
        com.lanvino.common.controller.settings.ESetting setting = com.lanvino.common.controller.settings.ESetting.valueOf(p[0]);
        String value = p.length > 1 ? p[1] : "";
        switch (setting.getGroup()) {
            case AppFeatures:
                if (!setting.name().matches("Feature(AutoBuy)?(G729|Amrwb|Imps|Video)")) break; // a branding's feature
            case LicenseData: case LicenseSettings: case Billing:
                out.println("  refused: " + setting + " is the licence's or the store's to give");
                return;
            default:
        }
        if (com.lanvino.voip.controller.service.BriaVoipService.Instance() == null) {
            // before the app's service starts (the first wait): stored as the settings controller stores it, read at its start
            com.lanvino.common.controller.settings.persister.SettingsPersister.writeRaw(setting, new String[] { value });
            com.lanvino.common.controller.settings.persister.SettingsPersister.flush();
            return;
        }
        Controllers.get().settings.set(setting, value);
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
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) return popup.getContentView().getRootView();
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

    /** Lets MS of the app's time pass in step with real time, so answers from other threads (HTTP) come in as on a phone. */
    private static void waitFor(long ms) throws InterruptedException {
        for (long done = 0; done < ms; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - done)));
            Thread.sleep(Math.min(50, ms - done));
        }
    }

    /** Starts a server stand-in on a free port of 127.0.0.1 and points the app at it (see the class comment). */
    private void server(String which) throws Exception {
        switch (which) {
            case "upload": {
                localserver.UploadServer us = new localserver.UploadServer();
                us.start(0);
                System.setProperty("sendlog.url", us.getUrl()); // SendLog's server address
                serverUrl = us.getUrl();
                break;
            }
            case "provisioning": {
                localserver.ProvisioningServer ps = new localserver.ProvisioningServer(new File("src/test/resources/localserver/prov-users.xml"));
                ps.start(0);
                Controllers.get().settings.set(com.lanvino.common.controller.settings.ESetting.FeatureProvisioning, true);
                Controllers.get().settings.set(com.lanvino.common.controller.settings.ESetting.ProvisioningServerUrl, ps.getUrl());
                serverUrl = ps.getUrl();
                break;
            }
            case "xsi": {
                localserver.XsiServer xs = new localserver.XsiServer(new File("src/test/resources/localserver/xsi-data.xml"));
                xs.start(0);
                Controllers.get().settings.set(com.lanvino.common.controller.settings.ESetting.BroadWorksXsiServer, xs.getUrl());
                serverUrl = xs.getUrl();
                break;
            }
            case "sopi": {
                localserver.SopiServer ss = new localserver.SopiServer(new File("src/test/resources/localserver/sopi-data.xml"));
                ss.start(0);
                // the SIP accounts' SOPI settings as a Genband provisioning gives them: server, address book, directory
                for (Account a : Controllers.get().accounts.getAccounts()) {
                    if (a.getType() != com.lanvino.common.controller.settings.branding.EAccountType.Sip) continue;
                    a.set(EAccSetting.GenbandAccSopiServer, ss.getUrl());
                    a.set(EAccSetting.GenbandAccEnablePersonalAddressBook, true);
                    a.set(EAccSetting.GenbandAccEnableGlobalDirectorySearch, true);
                    Controllers.get().accounts.changeAccount(a, false);
                }
                serverUrl = ss.getUrl();
                break;
            }
            case "e911": {
                localserver.E911Server es = new localserver.E911Server(new File("src/test/resources/localserver/e911-address.xml"));
                es.start(0);
                setting("RogersPortalApiBaseURL " + es.getUrl() + "/"); // the portal's pages are this base followed by their names
                setting("RogersPortalApi911 " + localserver.E911Server.API_PATH.substring(1));
                serverUrl = es.getUrl();
                break;
            }
            case "debug": {
                debugServer = new localserver.RemoteDebugServer(new File("src/test/resources/localserver/debug-users.xml"));
                debugServer.start();
                setting("RemoteDebugAuthUrl " + debugServer.getAuthUrl());
                setting("RemoteDebugUrl " + debugServer.getSocketUrl());
                serverUrl = debugServer.getSocketUrl();
                break;
            }
            default: out.println("  unknown server: " + which); return;
        }
        out.println("  " + serverUrl);
    }

    /** Installs the MDM agent stand-in as the first anchor app the SDK looks for, its SDK service declared for the SDK's action (bound as the system binds it), and gives it its console file. */
    public static String agent(String file) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo agent = new android.content.pm.PackageInfo();
        agent.packageName = com.lanrilor.sdk.LanriLorSDKConstants.ANCHOR_APP_PACKAGES[0];
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(agent);
        ComponentName cn = new ComponentName(agent.packageName, com.lanrilor.androidagent.AgentSDKService.class.getName());
        pm.addServiceIfNotPresent(cn);
        pm.addIntentFilterForService(cn, new android.content.IntentFilter("com.lanrilor.sdk.ILanriLorSDKService"));
        byte[] console = Files.readAllBytes(Paths.get("src/test/resources/localserver", file));
        Files.write(new File(app.getFilesDir(), com.lanrilor.androidagent.AgentSDKService.CONSOLE_FILE).toPath(), console);
        return agent.packageName + " installed; its console: " + new String(console, StandardCharsets.UTF_8).replaceAll("\\s+", " ").trim();
    }

    /** The help desk console of the remote debug stand-in sends CMD to the app; its answer (up to 10 s) is printed. */
    private void debugCommand(String cmd) throws Exception {
        debugServer.sendCommand(cmd);
        org.json.JSONObject reply = null;
        for (long end = System.currentTimeMillis() + 10000; reply == null && System.currentTimeMillis() < end; ) {
            waitFor(50);
            reply = debugServer.nextReply(0);
        }
        out.println("  " + (reply == null ? "no answer" : reply.optString("type") + ": " + reply.optString("content").trim().replaceAll("\n+", "\n  ")));
    }

    /** Sends the (GET) form of the page a WebView shows, its fields NAME=VALUE&... filled in, as a tap on its button does: the address goes to the WebView's client. */
    private void form(View web, String fields) {
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<form method=\"get\" action=\"([^\"]*)\"").matcher(page == null ? "" : page.data);
        if (!m.find()) { out.println("  no form to send"); return; }
        Map<String, String> values = new java.util.LinkedHashMap<>();
        for (java.util.regex.Matcher i = java.util.regex.Pattern.compile("<input name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(page.data); i.find(); ) values.put(i.group(1), i.group(2));
        for (String f : fields.split("&")) values.put(f.substring(0, f.indexOf('=')), f.substring(f.indexOf('=') + 1));
        StringBuilder url = new StringBuilder(java.net.URI.create(page.baseUrl).resolve(m.group(1)).toString());
        for (Map.Entry<String, String> v : values.entrySet())
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(java.net.URLEncoder.encode(v.getKey(), StandardCharsets.UTF_8)).append('=').append(java.net.URLEncoder.encode(v.getValue(), StandardCharsets.UTF_8));
        shadowOf((android.webkit.WebView) web).getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) web, url.toString());
    }

    private void touch(String[] w) {
        View v = find(w[0]);
        if (v == null) { out.println("  not on screen: " + w[0]); return; }
        float x = v.getWidth() * Float.parseFloat(w[1]) / 100f, y = v.getHeight() * Float.parseFloat(w[2]) / 100f;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A long press: on a list row the list's long click (its context menu), else the view's. */
    private static void hold(View v) {
        while (!(v.getParent() instanceof android.widget.AdapterView) && !v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            list.showContextMenuForChild(v);
        } else {
            v.performLongClick();
        }
    }

    /** Scrolls the first list whose adapter holds an item starting with TEXT to that item. */
    private static boolean scroll(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof android.widget.AbsListView && ((android.widget.AbsListView) v).getAdapter() != null) {
            android.widget.AbsListView list = (android.widget.AbsListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).toLowerCase().startsWith(text.toLowerCase())) {
                    list.setSelection(i);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays it out
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (scroll(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The user leaves the app's screens and taps its launcher icon: the process (service, settings) stays. */
    private void relaunch() throws Exception {
        for (ActivityController<? extends Activity> ac : activities) {
            if (!ac.get().isDestroyed()) ac.pause().stop().destroy();
        }
        activities.clear();
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Chooses a toolbar menu item by its title, as a tap on it (or on it in the overflow) does. */
    private void menu(String title) {
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            for (int i = 0; i < popup.getMenu().size(); i++) {
                android.view.MenuItem item = popup.getMenu().getItem(i);
                if (item.isVisible() && title.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                    popup.dismiss(); // a tap on an item closes the popup, then its listener hears it
                    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                    return;
                }
            }
        }
        android.view.Menu m = findMenu(root(), title);
        if (m == null) { out.println("  no menu item: " + title); return; }
        for (int i = 0; i < m.size(); i++) {
            if (title.equalsIgnoreCase(String.valueOf(m.getItem(i).getTitle()))) {
                m.performIdentifierAction(m.getItem(i).getItemId(), 0);
                return;
            }
        }
    }

    private static android.view.Menu findMenu(View v, String title) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.support.v7.widget.Toolbar) {
            android.view.Menu m = ((android.support.v7.widget.Toolbar) v).getMenu();
            for (int i = 0; i < m.size(); i++)
                if (m.getItem(i).isVisible() && title.equalsIgnoreCase(String.valueOf(m.getItem(i).getTitle()))) return m;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.Menu m = findMenu(g.getChildAt(i), title);
                if (m != null) return m;
            }
        }
        return null;
    }

    /** A finger put down at X1,Y1 of the window on top, moved to X2,Y2 in ten steps and lifted. */
    private void swipe(String arg) {
        String[] p = arg.split("\\s+");
        float x1 = Float.parseFloat(p[0]), y1 = Float.parseFloat(p[1]), x2 = Float.parseFloat(p[2]), y2 = Float.parseFloat(p[3]);
        View v = root();
        long t0 = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 20 * i, android.view.MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 220, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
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
        text = text.replace("${server}", serverUrl);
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
        printMenus(root());
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            for (int i = 0; i < popup.getMenu().size(); i++)
                if (popup.getMenu().getItem(i).isVisible()) out.println("  popup menu: " + popup.getMenu().getItem(i).getTitle());
        }
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            String t = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            if (t == null && toast.getView() instanceof TextView) t = String.valueOf(((TextView) toast.getView()).getText());
            out.println("  toast: " + t);
        }
    }

    private android.widget.Toast lastToast;

    /** The call monitor's lines (busy lamp field, shared lines) and the states of their calls: no screen of the app shows them. */
    private void lines() {
        List<com.lanvino.common.controller.callmonitor.data.PhoneBox> boxes = Controllers.get().callMonitor.getAllSubscribed();
        if (boxes.isEmpty()) out.println("  no monitored lines");
        for (com.lanvino.common.controller.callmonitor.data.PhoneBox b : boxes) {
            StringBuilder calls = new StringBuilder();
            for (com.lanvino.common.controller.callmonitor.data.PhoneBoxCall c : b.getCalls()) calls.append(' ').append(c.getState().name());
            out.println("  " + b.getDisplayName() + " (" + b.getCallMonitorHandle() + "):" + (b.hasCalls() ? calls : " idle"));
        }
    }

    /** The titles of the toolbar menu items (what the menu action chooses). */
    private void printMenus(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.support.v7.widget.Toolbar) {
            android.view.Menu m = ((android.support.v7.widget.Toolbar) v).getMenu();
            for (int i = 0; i < m.size(); i++)
                if (m.getItem(i).isVisible()) out.println("  menu: " + m.getItem(i).getTitle());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printMenus(g.getChildAt(i));
        }
    }

    private void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.webkit.WebView && shadowOf((android.webkit.WebView) v).getLastLoadDataWithBaseURL() != null) // the page's text, fields as [value]
            out.println("  page: " + shadowOf((android.webkit.WebView) v).getLastLoadDataWithBaseURL().data.replaceAll("<input[^>]* value=\"([^\"]*)\"[^>]*>", "[$1]").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            String box = v instanceof android.widget.CompoundButton ? (((android.widget.CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : ""; // a check box's state
            if (t != null && t.toString().trim().length() > 0) out.println("  " + box + t.toString().trim());
        }
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) { // a call management rule's icon: on or off
            int res = shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId();
            if (res == com.solmetro.gd.R.drawable.icon_rmr_active || res == com.solmetro.gd.R.drawable.icon_rmr_inactive) out.println("  " + v.getResources().getResourceEntryName(res));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }
}
