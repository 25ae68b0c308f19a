package com.lanvino.common.controller.billing;

import android.content.Context;
import android.content.Intent;

/**
 * One app store's billing, driven by BillingCtrl. Results come back through the BillingCtrl
 * passed to start (onItemPurchased, onBillingSupported, addNotification).
 */
public interface IBillingImpl {
	void start(BillingCtrl billingCtrl);

	void stop();

	/** Asks the store which items the user owns. */
	void restoreTransactions();

	void requestPurchase(EBillingItem item, Context context);

	boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
