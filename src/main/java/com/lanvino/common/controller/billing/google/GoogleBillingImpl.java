package com.lanvino.common.controller.billing.google;

import android.content.Intent;

import com.lanvino.common.controller.billing.StoreBillingImpl;

/**
 * Google Play in-app billing, through the store's billing service.
 */
public class GoogleBillingImpl extends StoreBillingImpl {

	private static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	private static final String ACTION_GET_PURCHASE_INFORMATION = "com.lanvino.common.controller.inappbilling.GET_PURCHASE_INFORMATION";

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
