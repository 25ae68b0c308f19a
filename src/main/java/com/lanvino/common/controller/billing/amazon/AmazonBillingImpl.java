package com.lanvino.common.controller.billing.amazon;

import android.content.Context;
import android.content.Intent;

import com.lanvino.common.controller.billing.BillingCtrl;
import com.lanvino.common.controller.billing.BillingNotification;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.billing.IBillingImpl;
import com.lanvino.common.controller.billing.google.GoogleBillingItemMap;

import java.util.Set;

import storebilling.StoreBillingService;

/**
 * Amazon in-app purchasing, through the store's billing service (StoreBillingService here). The
 * store wants the owned items read again whenever the activity comes back.
 */
public class AmazonBillingImpl implements IBillingImpl {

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

	public void onActivityResumed() {
		restoreTransactions();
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
		if (StoreBillingService.requestPurchase(GoogleBillingItemMap.getProductId(item)) == StoreBillingService.EPurchaseResult.Purchased) {
			mBillingCtrl.onItemPurchased(item, true);
		} else {
			mBillingCtrl.addNotification(new BillingNotification(BillingNotification.EBillingNotificationType.PurchaseNotCompleted, null));
		}
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
