/*
 * Checks that a licence key the user enters is sent to a local RefusingLicenseServer and refused.
 * Setup starts the server before the app, then points CpLicenseServerUrl at the server's URL and
 * attaches an observer. The test calls validateLicense for G729 and waits up to 60 s for the
 * verification callback. It then checks the callback's fields, the key in the server's first
 * request, and that G729 stays unlicensed.
 */
package com.lanvino.common.controller.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import localserver.RefusingLicenseServer;

/** A licence key entered by the user is checked with the licence server, which refuses it. */
@RunWith(RobolectricTestRunner.class)
public class LicenseControllerTest {
	/** The observables hold their observers weakly; the test keeps its own. */
	private ILicenseCtrlObserver mHeldObserver;

	private Controller mApp;

	private RefusingLicenseServer mServer;
	/**
	 * Each verification callback is stored as type, verified flag, status text and error, which
	 * the test reads back by index.
	 */
	private final List<Object[]> mVerified = new ArrayList<Object[]>();

	@Before
	public void setUp() throws Exception {
		mServer = new RefusingLicenseServer();
		mServer.start(0);
		mApp = AppUnderTest.start();
		Controllers c = Controllers.get();
		// Set before any validation so the request goes to the local server and not to a
		// configured one.
		c.settings.set(ESetting.CpLicenseServerUrl, mServer.getUrl());
		c.base.getLicenseCtrl().getObservable().attachObserver(mHeldObserver = new ILicenseCtrlObserver() {
			public void onLicenseNotAllowed() {}
			public void onRequestedLicenseVerified1(ELicenseType type, boolean isVerified, String status, ELicenseVerificationError error) {
				mVerified.add(new Object[] { type, isVerified, status, error });
			}
			public void onSdkLicenseValidateFailure(String message, String info) {}
		});
	}

	@After
	public void tearDown() {
		AppUnderTest.stop(mApp);
		// The app is stopped before its licence server.
		mServer.stop();
	}

	@Test
	public void enteredKeyIsRefusedAndG729StaysUnlicensed() throws Exception {
		Controllers c = Controllers.get();
		c.license.validateLicense(ELicenseType.eG729License, "G729-1234-5678");

		// Wait up to 60000 ms for the first callback; idleUntil's result is asserted, so a timeout
		// fails here.
		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return !mVerified.isEmpty(); }
		}, 60000));
		Object[] result = mVerified.get(0);
		assertEquals(ELicenseType.eG729License, result[0]);
		assertEquals(Boolean.FALSE, result[1]);
		// The status must be exactly the server's ERROR_TEXT.
		assertEquals(RefusingLicenseServer.ERROR_TEXT, result[2]);
		assertEquals(ELicenseVerificationError.eResponseLicenseNotFountException, result[3]);
		// The key must appear inside a Key element of the first request the server recorded.
		assertTrue(mServer.getRequests().get(0).contains("<Key>G729-1234-5678</Key>"));
		// Refusal leaves the feature unlicensed afterwards.
		assertFalse(c.license.isLicensed(ELicenseType.eG729License));
	}
}
