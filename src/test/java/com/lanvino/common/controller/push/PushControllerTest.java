/*
 * Registers a provisioned account with a local push server. The test logs alice in through
 * provisioning, points the push server URL setting at an UploadServer, obtains a GCM registration
 * id and asks the push controller to register. It then waits for the PushRegistered setting and
 * reads the first request the push server received. That request must carry the token, the SIP
 * user and the subscribe flag.
 */
package com.lanvino.common.controller.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.IGuiKey;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.AppUnderTest;
import localserver.ProvisioningServer;
import localserver.UploadServer;

/** Push registration of a provisioned account with the push server, with the GCM registration id. */
@RunWith(RobolectricTestRunner.class)
public class PushControllerTest {

	private Controller mApp;

	private ProvisioningServer mProvServer;
	private UploadServer mPushServer;

	@Before
	public void setUp() throws Exception {
		mProvServer = new ProvisioningServer(AppUnderTest.resource("localserver/prov-users.xml"));
		mProvServer.start(0);
		mPushServer = new UploadServer();
		// the push server takes the account's SIP credentials
		mPushServer.requireCredentials("alice", "alice-sip");
		mPushServer.start(0);
		mApp = AppUnderTest.start();
	}

	@After
	public void tearDown() {
		AppUnderTest.stop(mApp);
		mProvServer.stop();
		mPushServer.stop();
	}

	@Test
	public void provisionedPushAccountIsRegisteredWithGcmToken() throws Exception {
		final Controllers c = Controllers.get();
		// An empty GUI key map is given before the login, as in ProvisioningCtrlTest.
		c.provisioning.initializeGuiKeyMap(new HashMap<String, IGuiKey>());
		c.provisioning.logIn("alice", "secret", mProvServer.getUrl(), true);
		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return c.provisioning.getLoginState() == EProvisioningLoginState.LoggedIn; }
		}, 60000));
		// Points push registration at the local server's /push path once the provisioned account
		// exists.
		c.settings.set(ESetting.PushServerUrl, mPushServer.getUrl() + "/push");
		String regId = GoogleCloudMessaging.getInstance(RuntimeEnvironment.getApplication()).register("845200731234");

		c.push.saveGcmRegistrationId(regId, 1);
		c.push.registerToPushServer(true);

		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			// Waits on the stored PushRegistered flag rather than on the server, then inspects the
			// first post the server received.
			public Boolean call() { return c.settings.getBool(ESetting.PushRegistered); }
		}, 60000));
		// The body is JSON with its fields under a pushRequest object: token must be the id saved
		// above, and sipUser must be the provisioned user.
		JSONObject request = new JSONObject(mPushServer.getPosts().get(0).text()).getJSONObject("pushRequest");
		assertEquals(regId, request.getString("token"));
		assertEquals("alice", request.getString("sipUser"));
		assertTrue(request.getBoolean("subscribe"));
	}
}
