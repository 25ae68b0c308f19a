/*
 * Drives LanriLorController against an in-process AgentSDKService. Setup registers a package under
 * the agent's name and binds the real service instance directly through Robolectric's shadow
 * application. It also gives the controller a proxy IController whose only non-null answer is a
 * real SettingsCtrl. Each test writes the console JSON file, calls a controller command, and pumps
 * the main looper until the observer has logged the expected number of events as strings. These
 * strings are then compared in order. Setup deletes the console file first, so a test that writes
 * none sees an unenrolled device.
 */
package com.lanvino.common.controller.lanrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lanrilor.androidagent.AgentSDKService;
import com.lanvino.common.LanriLorReceiver;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The controller asks the agent stand-in (as the anchor app) and applies what the console says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LanriLorControllerTest {
    /** The observables hold their observers weakly; the test keeps its own. */
    private ILanriLorControllerObserver mHeldObserver;

    private Application app;
    private SettingsCtrl settings;
    private LanriLorController lanrilor;
    /**
     * Each observer callback appends exactly one string; awaitEvents counts this list's size.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app, true);
        Threading.Initialize(app);
        // no console yet: the device is not enrolled
        new File(app.getFilesDir(), AgentSDKService.CONSOLE_FILE).delete();
        PackageInfo agentPackage = new PackageInfo();
        agentPackage.packageName = "com.lanrilor.androidagent";
        // A package under the agent's name is installed in the shadow package manager, so lookups
        // for it find an installed app.
        shadowOf(app.getPackageManager()).installPackage(agentPackage);
        AgentSDKService agent = Robolectric.setupService(AgentSDKService.class);
        // With this flag, bindService delivers onServiceConnected straight away with the binder
        // registered below.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        // The binder is the one returned by the real service instance set up above, so the
        // controller's calls reach that object.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.lanrilor.androidagent", AgentSDKService.class.getName()), agent.onBind(null));

        settings = new SettingsCtrl(app);
        // the controller reads only the settings controller of the app's IController
        IController controller = (IController) Proxy.newProxyInstance(IController.class.getClassLoader(), new Class<?>[] { IController.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Any IController method other than getSettingsCtrl gets null from this
                        // proxy.
                        return "getSettingsCtrl".equals(method.getName()) ? settings : null;
                    }
                });
        // settings is started before lanrilor, which reaches it through the same proxy.
        settings.onStartCtrl(controller, app);
        lanrilor = new LanriLorController();
        lanrilor.onStartCtrl(controller, app);
        lanrilor.attachObserver(mHeldObserver = new ILanriLorControllerObserver() {
            public void onExecutionStarted(int requestId) {
            }

            public void onAuthenticationTypeRetrieved(int type, boolean validateSso) {
                // Arguments are flattened into one string; for example, type 2 with validateSso
                // false gives type 2 false.
                events.add("type " + type + " " + validateSso);
            }

            public void onAuthenticationUserPass(boolean success) {
                events.add("user " + success);
            }

            public void onAuthenticationPasscode(boolean success) {
                events.add("passcode " + success);
            }

            public void onErrorMessage(int code, String message) {
                // Code then message; a null message prints as null, as in 505 null.
                events.add(code + " " + message);
            }

            public void onDeviceNotRooted() {
                events.add("not rooted");
            }
        });
    }

    @After
    public void stop() {
        lanrilor.onDestroyCtrl();
        // The clipboard restriction is reached through MdmUtils rather than through this test's
        // objects, so it is reset here to keep it from carrying into the next test.
        MdmUtils.setLanriLorRestrictedClipboard(false);
    }

    /**
     * Replaces the console file's content with the given JSON, encoded as UTF-8.
     */
    private void console(String json) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), AgentSDKService.CONSOLE_FILE));
        out.write(json.getBytes("UTF-8"));
        out.close();
    }

    /** Runs the main looper until the background command has posted its result. */
    private void awaitEvents(int count) throws InterruptedException {
        // At most 3000 rounds, each of 10 ms of looper time plus a 10 ms sleep, so the wait is
        // bounded at roughly 30 s or more. It returns quietly on timeout, so a missing event shows
        // up as a failing assertEquals.
        for (int i = 0; i < 3000 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void newProfileMakesTheAppApplyTheConsolePolicy() throws Exception {
        // Bluetooth is on by default; a policy that does not allow it turns it off
        console("{\"restrictionPolicy\":{\"preventCopyAndCutActions\":true},\"compromised\":false}");

        // the agent tells the app's SDK receiver about a new profile
        Robolectric.buildService(LanriLorReceiver.class,
                new Intent().putExtra("message_type", "application_profile").putExtra("profile_id", "p-7")).create().startCommand(0, 1);
        // Same bounded pump, but it stops once the clipboard restriction is set, because the
        // receiver's work raises no observer event.
        for (int i = 0; i < 3000 && !MdmUtils.isLanriLorRestrictedClipboard(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Queried only after the policy is applied; its single event reflects compromised false in
        // this console.
        lanrilor.queryRootStatus();
        awaitEvents(1);

        assertEquals("[not rooted]", events.toString());
        assertFalse(settings.getBool(ESetting.UseBluetooth));
        assertTrue(MdmUtils.isLanriLorRestrictedClipboard());
    }

    @Test
    public void credentialsAreCheckedByTheConsoleAndFailuresReported() throws Exception {
        // Authentication type 2, one user alice with password pw1, and compromised true, which
        // later makes the root query report 505.
        console("{\"authenticationType\":2,\"users\":{\"alice\":\"pw1\"},\"compromised\":true}");

        // Each command is awaited before the next is issued, so the events arrive one per command
        // in call order.
        lanrilor.queryAuthenticationType(false);
        awaitEvents(1);
        lanrilor.authenticateUser("alice", "wrong");
        awaitEvents(2);
        lanrilor.authenticateUser("alice", "pw1");
        awaitEvents(3);
        lanrilor.queryRootStatus();
        awaitEvents(4);

        // Trace: the type query reports 2 and false, the wrong password fails, pw1 succeeds, and
        // the compromised device gives error 505 with no message.
        assertEquals("[type 2 false, user false, user true, 505 null]", events.toString());
    }

    @Test
    public void unenrolledDeviceReportsEachCommandsErrorCode() throws Exception {
        // No console file was written, so the device is unenrolled when this command runs.
        lanrilor.applyRestrictions();
        awaitEvents(1);

        // The error event carries code 503 and the exception text.
        assertEquals("[503 LanriLorSDKException Unexpected exception]", events.toString());
    }
}
