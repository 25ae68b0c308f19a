/*
 * Logs in to provisioning against a local ProvisioningServer loaded with prov-users.xml, then
 * checks what the login left in settings and accounts. setUp starts the server before the app,
 * gives provisioning an empty GUI key map and attaches an observer that collects errors. Each test
 * starts a login through the provisioning actions. It then idles the app through
 * AppUnderTest.idleUntil until the login state or an error shows the outcome.
 */
package com.lanvino.common.controller.provisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.IGuiKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.AppUnderTest;
import localserver.ProvisioningServer;

/** Provisioning login against the provisioning server stand-in, through the controllers. */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningCtrlTest {
	/** The observables hold their observers weakly; the test keeps its own. */
	private IProvisioningCtrlObserver mHeldObserver;

	private Controller mApp;

	private ProvisioningServer mServer;
	private final List<ProvisioningError> mErrors = new ArrayList<ProvisioningError>();

	@Before
	public void setUp() throws Exception {
		mServer = new ProvisioningServer(AppUnderTest.resource("localserver/prov-users.xml"));
		// 0 is passed as the port; the tests take the address from getUrl rather than assuming
		// one.
		mServer.start(0);
		mApp = AppUnderTest.start();
		Controllers c = Controllers.get();
		// what the app does with its GUI keys before the first login
		c.provisioning.initializeGuiKeyMap(new HashMap<String, IGuiKey>());
		c.base.getProvisioningCtrl().getObservable().attachObserver(mHeldObserver = new IProvisioningCtrlObserver() {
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
	public void loginAppliesProvisionedSettings() throws Exception {
		Controllers c = Controllers.get();
		logIn("bob", "bob-pw");

		// The server saw exactly one login, by bob.
		assertEquals("[bob]", mServer.getLogins().toString());
		assertTrue(c.settings.getBool(ESetting.Vad));
		assertTrue(c.settings.getBool(ESetting.Qos));
		assertEquals(3, c.settings.getInt(ESetting.MaxAccounts));
		assertTrue(c.settings.getBool(ESetting.G711uWifi));
		// G729 is provisioned on, but without a G729 licence or purchase it is forced off
		assertFalse(c.settings.getBool(ESetting.G729Wifi));
		// The URL used for the login is kept as the provisioning server setting.
		assertEquals(mServer.getUrl(), c.settings.getStr(ESetting.ProvisioningServerUrl));
		// The settings were applied with no provisioning error reported along the way.
		assertTrue(mErrors.isEmpty());
	}

	@Test
	public void loginCreatesProvisionedAccount() throws Exception {
		Controllers c = Controllers.get();
		logIn("alice", "secret");

		// alice's login yields exactly one account, whose user name, domain and push flag come
		// from the provisioned data.
		assertEquals(1, c.accounts.getAccounts().size());
		Account account = c.accounts.getAccounts().get(0);
		assertEquals("alice", account.getStr(EAccSetting.UserName));
		assertEquals("sip.example.com", account.getStr(EAccSetting.Domain));
		assertTrue(account.getBool(EAccSetting.UsePushNotifications));
	}

	@Test
	public void wrongPasswordGivesLoginErrorAndStaysLoggedOut() throws Exception {
		Controllers c = Controllers.get();
		c.provisioning.logIn("alice", "wrong", mServer.getUrl(), true);

		// Waits for the first error rather than for a login state, because a refused login never
		// reaches LoggedIn.
		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return !mErrors.isEmpty(); }
		}, 60000));
		assertEquals(EProvisioningError.ProvLoginError, mErrors.get(0).getError());
		assertEquals(ProvisioningServer.LOGIN_ERROR_TEXT, mErrors.get(0).getErrorMsg());
		// After the failure the state is LoggedOut and no account was created.
		assertEquals(EProvisioningLoginState.LoggedOut, c.provisioning.getLoginState());
		assertTrue(c.accounts.getAccounts().isEmpty());
	}

	/**
	 * Starts a login to the local server. If LoggedIn is not reached within the 60000 limit given
	 * to idleUntil, the test fails and its message lists the collected errors.
	 */
	private void logIn(String user, String password) throws Exception {
		Controllers.get().provisioning.logIn(user, password, mServer.getUrl(), true);
		assertTrue("errors: " + mErrors, AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return Controllers.get().provisioning.getLoginState() == EProvisioningLoginState.LoggedIn; }
		}, 60000));
	}
}
