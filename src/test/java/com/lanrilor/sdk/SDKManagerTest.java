/*
 * Tests the managed-app SDK with AgentSDKService bound as the installed agent app's service.
 * Before each test the console file is deleted, so the agent answers as for a device that is not
 * enrolled. Binding the agent component then hands back a binder that routes every call through
 * parcels. Each test writes the JSON it needs into the console file and drives either SDKManager
 * or an intent service subclass. SDKManager.deinit after each test lets the next test's init start
 * over.
 */
package com.lanrilor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanrilor.androidagent.AgentSDKService;
import com.lanrilor.sdk.profile.AnchorAppStatus;
import com.lanrilor.sdk.profile.ApplicationProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * The managed-app SDK against the agent stand-in, bound as the anchor app's service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SDKManagerTest {

    /**
     * The Robolectric application; its files directory holds the console file named by
     * AgentSDKService.CONSOLE_FILE.
     */
    private Application app;

    @Before
    public void bindAgent() {
        app = RuntimeEnvironment.getApplication();
        // no console yet: the device is not enrolled
        new File(app.getFilesDir(), AgentSDKService.CONSOLE_FILE).delete();
        // The service is taken through its lifecycle here so that its onBind can supply the binder
        // used below.
        AgentSDKService agent = Robolectric.setupService(AgentSDKService.class);
        // the agent is installed, so the SDK binds it by package
        PackageInfo agentPackage = new PackageInfo();
        agentPackage.packageName = "com.lanrilor.androidagent";
        shadowOf(app.getPackageManager()).installPackage(agentPackage);
        ShadowApplication shadowApp = shadowOf(app);
        // With this on, Robolectric calls onServiceConnected inside bindService instead of posting
        // it, so SDKManager.init gets the agent binder without the test idling the looper.
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        // The binder is taken once, from onBind called with a null intent, and every bind of this
        // component receives the same wrapper.
        shadowApp.setComponentNameAndServiceForBindService(
                new ComponentName("com.lanrilor.androidagent", AgentSDKService.class.getName()), inAnotherProcess(agent.onBind(null)));
    }

    /** The agent's binder as another process hands it: no local interface, calls as parcels. */
    private static IBinder inAnotherProcess(final IBinder agent) {
        // Because queryLocalInterface returns null, an AIDL stub's asInterface builds a proxy
        // instead of using the agent object directly, so arguments and results are written to and
        // read from parcels as they would be across processes.
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Binder.transact on this wrapper lands here and is passed on unchanged to the
                // agent's own binder.
                return agent.transact(code, data, reply, flags);
            }
        };
    }

    @After
    public void unbind() throws Exception {
        // Runs after every test so that the next test's SDKManager.init does not find this test's
        // binding.
        SDKManager.deinit();
    }

    private void console(String json) throws IOException {
        // The stream truncates any earlier file, so each call replaces the whole console content
        // rather than appending to it.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), AgentSDKService.CONSOLE_FILE));
        out.write(json.getBytes("UTF-8"));
        out.close();
    }

    /** The intent service as an app declares it, keeping what the SDK hands it. */
    public static class ProfileService extends LanriLorSDKBaseIntentService {
        /**
         * Both fields stay null until onApplicationProfileReceived runs; the tests read them
         * straight after onHandleIntent returns.
         */
        String profileId;
        ApplicationProfile profile;

        @Override
        protected void onApplicationProfileReceived(android.content.Context context, String id, ApplicationProfile p) {
            profileId = id;
            profile = p;
        }

        @Override
        protected void onClearAppDataCommandReceived(android.content.Context context) {
        }

        @Override
        protected void onAnchorAppStatusReceived(android.content.Context context, AnchorAppStatus status) {
        }

        @Override
        protected void onAnchorAppUpgrade(android.content.Context context, boolean isUpgrade) {
        }
    }

    @Test
    public void profileMessageHandsTheConsoleProfileToTheApp() throws Exception {
        // The profile carries exactly one certificate, which the size check below counts.
        console("{\"applicationProfile\":{\"certificates\":[{\"name\":\"vpn\",\"id\":7}]}}");
        ProfileService service = Robolectric.setupService(ProfileService.class);

        // onHandleIntent runs on the test thread, so the callback has finished by the time it
        // returns; message_type selects the profile handler, and profile_id is the id it receives.
        service.onHandleIntent(new Intent().putExtra("message_type", "application_profile").putExtra("profile_id", "p-1"));

        assertEquals("p-1", service.profileId);
        assertEquals(1, service.profile.getCertificates().size());
    }

    @Test
    public void unenrolledDeviceAnswersAreThrownAsStatusCodes() throws Exception {
        // No console was written, so this SDK talks to an agent on an unenrolled device.
        SDKManager sdk = SDKManager.init(app);
        try {
            sdk.getAuthenticationType();
            fail();
        } catch (LanriLorSDKException e) {
            assertEquals(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED, e.getErrorCode());
        }
        try {
            sdk.getRestrictionPolicy();
            fail();
        } catch (LanriLorSDKException e) {
            // The same unenrolled device surfaces here as UNEXPECTED_EXCEPTION, not as
            // DEVICE_NOT_ENROLLED like the query above.
            assertEquals(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION, e.getErrorCode());
        }
    }

    @Test
    public void passcodeOpensTheSsoSession() throws Exception {
        // Passcode authentication (type 1), with the passcode 2468 and SSO switched on.
        console("{\"authenticationType\":1,\"passcode\":\"2468\",\"ssoEnabled\":true}");
        // setup() takes the activity through create, start and resume before it is handed to the
        // SSO check.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager sdk = SDKManager.init(app);

        // no session yet, and this agent has no SSO login screen to ask for one
        assertEquals(SsoSessionReturnCode.FAIL, SDKManager.validateSSOSession(activity));
        // A wrong passcode comes back as false rather than as an exception.
        assertFalse(sdk.validatePasscode("1111"));
        assertTrue(sdk.validatePasscode("2468"));
        // The order matters: the same check that failed before the correct passcode now succeeds.
        assertEquals(SsoSessionReturnCode.SUCCESS, SDKManager.validateSSOSession(activity));
    }

    @Test
    public void logRequestSendsTheAppDiagnosticsToTheAgent() throws Exception {
        // A console file now exists, even though it sets nothing.
        console("{}");
        // Deleted first, so the check at the end passes only if this request wrote the file.
        File diagnostics = new File(app.getFilesDir(), "lanrilor_agent_diag.txt");
        diagnostics.delete();
        ProfileService service = Robolectric.setupService(ProfileService.class);

        // log_period is passed as an int extra, here 0.
        service.onHandleIntent(new Intent().putExtra("message_type", "req_app_logs").putExtra("log_period", 0));

        // The file appearing shows that the request went through to the agent.
        assertTrue(diagnostics.exists());
    }
}
