/*
 * Runs a help desk session against a local RemoteDebugServer. setUp turns the remote debug feature
 * on with the server's auth and socket URLs and credentials, then restarts the app so that it
 * starts with the feature enabled. One test starts a session and waits for each connection status
 * through the held observer. It then joins the console from the server side and sends commands,
 * checking each reply. The other test uses a wrong password and expects UNAUTHORIZED with no
 * client connected.
 */
package com.lanvino.common.controller.remotedebug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.AppUnderTest;
import localserver.RemoteDebugServer;

/** A help desk session: login, console join, and the app answering console commands. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDebugControllerTest {
	/** The observables hold their observers weakly; the test keeps its own. */
	private IRemoteDebugCtrlObserver mHeldObserver;

	private Controller mApp;

	private RemoteDebugServer mServer;
	/**
	 * Every status the observer is told, in order; status() polls this list.
	 */
	private final List<EHdaConnectionStatus> mStatuses = new ArrayList<EHdaConnectionStatus>();

	@Before
	public void setUp() throws Exception {
		mServer = new RemoteDebugServer(AppUnderTest.resource("localserver/debug-users.xml"));
		mServer.start();
		Controller first = AppUnderTest.start();
		ISettingsCtrlActions settings = Controllers.get().settings;
		settings.set(ESetting.FeatureRemoteDebug, true);
		settings.set(ESetting.RemoteDebugAuthUrl, mServer.getAuthUrl());
		settings.set(ESetting.RemoteDebugUrl, mServer.getSocketUrl());
		settings.set(ESetting.RemoteDebugAuthUser, "hda");
		settings.set(ESetting.RemoteDebugAuthPassword, "hda-secret");
		settings.set(ESetting.RemoteDebugAuthTimeout, 10);
		settings.set(ESetting.ProvisioningUsername, "alice");
		// the commands are set up when the app starts with the feature on
		AppUnderTest.stop(first);
		mApp = AppUnderTest.start();
		Controllers.get().base.getRemoteDebugCtrl().getObservable().attachObserver(mHeldObserver = new IRemoteDebugCtrlObserver() {
			public void onStatusChanged(RemoteDebugStatusMessage aMsg, EHdaConnectionStatus aNewStatus) { mStatuses.add(aNewStatus); }
			public void onAppExit() {}
			public void onRequestCall(String aNumberToCall) {}
			public void onLogSettingsToLog() {}
		});
	}

	@After
	public void tearDown() throws Exception {
		Controllers.get().remoteDebug.disconnect();
		AppUnderTest.stop(mApp);
		mServer.stop();
	}

	@Test
	public void sessionAnswersConsoleCommands() throws Exception {
		Controllers.get().remoteDebug.start();
		assertTrue(AppUnderTest.idleUntil(status(EHdaConnectionStatus.READY_TO_CONNECT_TO_CONSOLE), 60000));
		// The first request the server received is the init message, which carries the
		// provisioning user name set in setUp.
		JSONObject init = mServer.nextRequest(1000);
		assertEquals("init", init.getString("content"));
		assertEquals("alice", init.getString("username"));

		// The status reaches CONNECTED_TO_CONSOLE only after the server side has joined the
		// console.
		mServer.joinConsole(60);
		assertTrue(AppUnderTest.idleUntil(status(EHdaConnectionStatus.CONNECTED_TO_CONSOLE), 60000));

		assertEquals("ping", reply("ping").getString("content"));
		assertTrue(reply("system memory").getString("content").length() > 0);
		assertTrue(reply("snapshot basic").getString("content").contains("\n"));
		// A command the app does not know still gets a text reply naming it.
		assertEquals("No such command: reboot now\n", reply("reboot now").getString("content"));
	}

	@Test
	public void wrongCredentialsAreReportedUnauthorized() throws Exception {
		// Changed after the restart in setUp, so the password is the only thing that differs from
		// the working session.
		Controllers.get().settings.set(ESetting.RemoteDebugAuthPassword, "guess");
		Controllers.get().remoteDebug.start();

		assertTrue(AppUnderTest.idleUntil(status(EHdaConnectionStatus.UNAUTHORIZED), 60000));
		// Besides the status, the server must see no client connected.
		assertFalse(mServer.isClientConnected());
	}

	private JSONObject reply(String command) throws Exception {
		mServer.sendCommand(command);
		// A one-element array lets the anonymous Callable pass the reply back out, since it cannot
		// assign to a local variable.
		final JSONObject[] reply = new JSONObject[1];
		AppUnderTest.idleUntil(new Callable<Boolean>() {
			// Each poll passes 10 to nextReply and stops at the first reply. If none comes within
			// the idle limit, reply[0] stays null and the assert below fails.
			public Boolean call() throws Exception { return (reply[0] = mServer.nextReply(10)) != null; }
		}, 60000);
		assertNotNull("no reply to " + command, reply[0]);
		// Every reply must be marked as coming from the mobile client.
		assertEquals("MOBILE_CLIENT", reply[0].getString("source"));
		return reply[0];
	}

	/**
	 * Polled by idleUntil; it is true once the wanted status has been told at any point, even if
	 * later statuses followed.
	 */
	private Callable<Boolean> status(final EHdaConnectionStatus wanted) {
		return new Callable<Boolean>() {
			public Boolean call() { return mStatuses.contains(wanted); }
		};
	}
}
