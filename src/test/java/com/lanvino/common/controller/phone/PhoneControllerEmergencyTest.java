/*
 * Marks the device as having GSM telephony before the test app starts, then turns on emergency
 * number filtering and dials 112. The test checks that an ACTION_CALL intent for tel:112 was
 * started and that PhoneController holds no call.
 */
package com.lanvino.common.controller.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.sdkwrapper.CallData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With emergency number filtering on, a device with telephony hands an emergency number (the
 * branding's 911|112) to the native dialer instead of placing a VoIP call.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneControllerEmergencyTest {

	private PhoneTestApp mApp;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// Set before PhoneTestApp is built, so the app starts on a device that reports telephony.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM, true);
		mApp = new PhoneTestApp();
	}

	@After
	public void tearDown() throws Throwable {
		mApp.shutDown();
	}

	@Test
	public void emergencyNumberGoesToTheNativeDialer() {
		// Filtering is off unless this setting is set, so it is turned on before dialing.
		Controllers.get().settings.set(ESetting.EmergencyNumbersFiltering, true);
		assertTrue(mApp.phone.call("112", "", "", CallData.ECallType.Generic));

		// The shadow application records started activities; this takes the next one, expected to
		// be the native dial intent.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:112", dial.getData().toString());
		// No VoIP call was created for the emergency number.
		assertEquals(0, mApp.phone.getCallCount());
	}
}
