package com.lanvino.common.controller.billing.google;

import android.content.Context;
import android.content.Intent;

import com.lanvino.common.controller.billing.BillingCtrl;
import com.lanvino.common.controller.billing.BillingNotification;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.billing.IBillingImpl;
import com.lanvino.common.util.Log;

import java.util.Set;

import storebilling.StoreBillingService;

/**
 * Google Play in-app billing, through the store's billing service (StoreBillingService here).
 * Purchase state comes from the store: owned products are purchased items, everything else is not.
 */
public class GoogleBillingImpl implements IBillingImpl {

	private static final String LOG_TAG = "GoogleBillingImpl";
	private static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	private static final String ACTION_GET_PURCHASE_INFORMATION = "com.lanvino.common.controller.inappbilling.GET_PURCHASE_INFORMATION";

	private BillingCtrl mBillingCtrl;

	@Override
	public void start(BillingCtrl billingCtrl) {
		mBillingCtrl = billingCtrl;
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
			mBillingCtrl.addNotification(new BillingNotification(BillingNotification.EBillingNotificationType.PurchaseNotCompleted, null));
		}
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Billing intents the service receives: a purchase state change or a request for purchase
	 * information both make the owned items be read again from the store.
	 */
	public void handleBillingReceiverCommand(Intent intent, int startId) {
		String action = intent.getAction();
		if (ACTION_PURCHASE_STATE_CHANGED.equals(action) || ACTION_GET_PURCHASE_INFORMATION.equals(action)) {
			restoreTransactions();
		}
	}
}
