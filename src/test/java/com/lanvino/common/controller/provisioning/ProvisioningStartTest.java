/*
 * Checks that a provisioning login works straight after AppUnderTest.start, without the test
 * handing provisioning a GUI key map as ProvisioningCtrlTest does. A local ProvisioningServer
 * answers the login, and an observer gathers errors so they show in the failure message.
 */
package com.lanvino.common.controller.provisioning;

import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.AppUnderTest;
import localserver.ProvisioningServer;

/**
 * The start hands the GUI keys to provisioning (ClientConfig.setGuiKeyMap, as BriaVoipService
 * calls it): a login right after the start is parsed and applied, with no other set-up.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningStartTest {
	/** The observables hold their observers weakly; the test keeps its own. */
	private IProvisioningCtrlObserver mHeldObserver;

	private Controller mApp;
	private ProvisioningServer mServer;
	private final List<ProvisioningError> mErrors = new ArrayList<ProvisioningError>();

	@Before
	public void setUp() throws Exception {
		mServer = new ProvisioningServer(AppUnderTest.resource("localserver/prov-users.xml"));
		mServer.start(0);
		mApp = AppUnderTest.start();
		Controllers.get().base.getProvisioningCtrl().getObservable().attachObserver(mHeldObserver = new IProvisioningCtrlObserver() {
			public void onProvisioningLoginStateChanged(EProvisioningLoginState newState) {}
			public void onProvisioningError(ProvisioningError error) { mErrors.add(error); }
		});
	}

	@After
	public void tearDown() {
		AppUnderTest.stop(mApp);
		mServer.stop();
	}

	@Test
	public void loginAfterStartIsApplied() throws Exception {
		final Controllers c = Controllers.get();
		// No initializeGuiKeyMap call precedes this login; the keys must already have come from
		// the start itself.
		c.provisioning.logIn("bob", "bob-pw", mServer.getUrl(), true);
		// On a timeout the collected errors appear in the message, so a refused login is visible
		// at once.
		assertTrue("errors: " + mErrors, AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return c.provisioning.getLoginState() == EProvisioningLoginState.LoggedIn; }
		}, 60000));
		// Vad being on shows that bob's provisioned settings were parsed and applied, not only
		// that the login state changed.
		assertTrue(c.settings.getBool(ESetting.Vad));
	}
}
