/*
 * Starts the app for each test and drives the billing controller, with PaidInStore deciding
 * whether the store reports a product as paid. An unpaid purchase must leave every item
 * unpurchased, queue a PurchaseNotCompleted notification and grant no G.729 license. A paid
 * purchase must be recorded in the settings and license G.729.
 */
package com.lanvino.common.controller.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.billing.BillingNotification.EBillingNotificationType;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.settings.ESetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.AppUnderTest;
import storebilling.PaidInStore;

/** Premium features and the store's word on them (the store stand-in answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class BillingCtrlTest {

	private Controller mApp;

	@Before
	public void setUp() {
		mApp = AppUnderTest.start();
	}

	@After
	public void tearDown() {
		AppUnderTest.stop(mApp);
		// Resets the product to unpaid, so the next test starts with the store reporting it
		// unpaid.
		PaidInStore.set("g729_codec", false);
	}

	@Test
	public void premiumFeaturesStayUnpaidWhenPurchaseIsNotPaid() {
		Controllers c = Controllers.get();
		// Checked against Boolean.TRUE, so the answer must be exactly true.
		assertEquals(Boolean.TRUE, c.billing.isBillingSupported());
		// No item counts as purchased on a fresh start.
		for (EBillingItem item : EBillingItem.values())
			assertFalse(item.name(), c.billing.isPurchased(item));

		c.billing.purchase(EBillingItem.G729Codec, RuntimeEnvironment.getApplication());

		assertFalse(c.billing.isPurchased(EBillingItem.G729Codec));
		// The failed purchase leaves a notification waiting for the UI.
		assertEquals(EBillingNotificationType.PurchaseNotCompleted, c.billing.getPendingNotification().getNotificationType());
		assertFalse(c.license.isLicensed(ELicenseType.eG729License));
	}

	@Test
	public void purchaseTheStoreConfirmsLicensesG729() {
		// Set before the purchase, so the store confirms this product.
		PaidInStore.set("g729_codec", true);
		Controllers c = Controllers.get();

		c.billing.purchase(EBillingItem.G729Codec, RuntimeEnvironment.getApplication());

		assertTrue(c.billing.isPurchased(EBillingItem.G729Codec));
		// Purchases are stored as the item's enum name.
		assertEquals("G729Codec", c.settings.getStr(ESetting.BillingPurchasedItems));
		assertTrue(c.license.isLicensed(ELicenseType.eG729License));
		// Buying one item does not mark any other as purchased.
		assertFalse(c.billing.isPurchased(EBillingItem.VideoFeature));
	}
}
