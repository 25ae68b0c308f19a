/*
 * Bridges the billing controller to the store billing service with synchronous calls. start
 * reports whether billing is supported. restoreTransactions reports every item as owned or not,
 * and requestPurchase either marks the item purchased or queues a not-completed notice. After stop
 * the controller reference is null, so restore and purchase requests do nothing.
 */
package com.lanvino.common.controller.billing;

import android.content.Context;
import android.content.Intent;

import com.lanvino.common.controller.billing.google.GoogleBillingItemMap;
import com.lanvino.common.util.Log;

import java.util.Set;

import storebilling.StoreBillingService;

/**
 * In-app billing through the store's billing service (StoreBillingService here), as the Google and
 * Amazon builds share it. Purchase state comes from the store: owned products are purchased items,
 * everything else is not.
 */
public abstract class StoreBillingImpl implements IBillingImpl {

	private static final String LOG_TAG = "StoreBillingImpl";

	private BillingCtrl mBillingCtrl;

	@Override
	public void start(BillingCtrl billingCtrl) {
		mBillingCtrl = billingCtrl;
		// The controller is called back at once. When billing is supported, onBillingSupported
		// calls restoreTransactions, so the owned set is synced during start.
		mBillingCtrl.onBillingSupported(StoreBillingService.isBillingSupported());
	}

	@Override
	public void stop() {
		mBillingCtrl = null;
	}

	@Override
	public void restoreTransactions() {
		if (mBillingCtrl == null)
			return;
		Set<String> owned = StoreBillingService.getOwnedProducts();
		for (EBillingItem item : EBillingItem.values()) {
			// Every item is reported, owned or not, so an item the store no longer lists is
			// removed from the controller's set.
			mBillingCtrl.onItemPurchased(item, owned.contains(GoogleBillingItemMap.getProductId(item)));
		}
	}

	@Override
	public void requestPurchase(EBillingItem item, Context context) {
		if (mBillingCtrl == null)
			return;
		StoreBillingService.EPurchaseResult result = StoreBillingService.requestPurchase(GoogleBillingItemMap.getProductId(item));
		Log.d(LOG_TAG, "requestPurchase " + item + ": " + result);
		if (result == StoreBillingService.EPurchaseResult.Purchased) {
			mBillingCtrl.onItemPurchased(item, true);
		} else {
			// Any result other than Purchased queues one PurchaseNotCompleted notice, and the item
			// stays not purchased.
			mBillingCtrl.addNotification(new BillingNotification(BillingNotification.EBillingNotificationType.PurchaseNotCompleted, null));
		}
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Purchases finish inside requestPurchase, so no activity result is consumed here.
		return false;
	}
}
