/*
 * Tests the emergency address. A local E911Server serves an address from a resource file, the app
 * logs in to provisioning without accounts, and the portal base URL and API path settings are
 * pointed at that server. An observer counts address updates. Each test requests the address or
 * reports a loaded portal page, waits until the count reaches the expected value, and checks the
 * formatted address.
 */
package com.lanvino.common.controller.e911;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.AppUnderTest;
import localserver.E911Server;
import localserver.LoginWithoutAccounts;
import localserver.ProvisioningServer;

/** The emergency address loaded from the portal after a provisioning login, and refreshed when its page shows a new one. */
@RunWith(RobolectricTestRunner.class)
public class E911AddressManagementControllerTest {
	/** The observables hold their observers weakly; the test keeps its own. */
	private IE911AddressManagementCtrlObserver mHeldObserver;

	private ProvisioningServer mProvisioning;
	private E911Server mPortal;
	/**
	 * Incremented by the observer on each update; awaitUpdates waits for an exact value.
	 */
	private int mUpdates;

	@Before
	public void setUp() throws Exception {
		mPortal = new E911Server(AppUnderTest.resource("localserver/e911-address.xml"));
		mPortal.start(0);
		AppUnderTest.start();
		mProvisioning = LoginWithoutAccounts.logIn();
		Controllers c = Controllers.get();
		c.settings.set(ESetting.RogersPortalApiBaseURL, mPortal.getUrl());
		c.settings.set(ESetting.RogersPortalApi911, E911Server.API_PATH);
		c.base.getE911AddressCtrl().getObservable().attachObserver(mHeldObserver = new IE911AddressManagementCtrlObserver() {
			public void onE911AddressUpdated() { mUpdates++; }
		});
	}

	@After
	public void tearDown() {
		mPortal.stop();
		mProvisioning.stop();
	}

	private void awaitUpdates(final int count) throws Exception {
		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			// The check is equality, not at-least, so an extra update also makes the wait fail
			// once ten seconds pass.
			public Boolean call() { return mUpdates == count; }
		}, 10000));
	}

	@Test
	public void addressIsLoadedFromThePortal() throws Exception {
		Controllers.get().e911Address.requestE911Address();
		awaitUpdates(1);
		// The format is unit, dash, street number and name, then city, province and postal code.
		assertEquals("5-100 Main St, Toronto, ON M5V 1A1", Controllers.get().e911Address.getFormattedE911Address());
	}

	@Test
	public void streetNameWithAnAmpersandIsKeptWhole() throws Exception {
		mPortal.setAddress("7", "King & Queen St", "12", "Ottawa", "ON", "K1A 0B1");
		Controllers.get().e911Address.requestE911Address();
		awaitUpdates(1);
		// The ampersand inside the street name survives parsing and formatting.
		assertEquals("12-7 King & Queen St, Ottawa, ON K1A 0B1", Controllers.get().e911Address.getFormattedE911Address());
	}

	@Test
	public void pageShowingANewHashRefreshesAtOnceButTheSameHashDoesNot() throws Exception {
		IE911AddressManagementCtrlEvents e911 = Controllers.get().e911Address;
		e911.requestE911Address();
		awaitUpdates(1);

		e911.webViewFinishedLoading(mPortal.getUrl() + E911Server.PAGE_PATH, "E911#" + mPortal.getHash());
		// The page showed the hash the app already has, so no new request reaches the portal and
		// the count stays at the one from the first load.
		assertEquals(1, mPortal.getRequests().size());

		// Changing the address changes the hash, so the next page report makes the controller load
		// again and fire a second update.
		mPortal.setAddress("7", "King St", "12", "Ottawa", "ON", "K1A 0B1");
		e911.webViewFinishedLoading(mPortal.getUrl() + E911Server.PAGE_PATH, "E911#" + mPortal.getHash());
		awaitUpdates(2);
		assertEquals("12-7 King St, Ottawa, ON K1A 0B1", e911.getFormattedE911Address());
	}
}
