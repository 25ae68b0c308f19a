package com.lanvino.common.controller.billing.amazon;

import com.lanvino.common.controller.billing.StoreBillingImpl;

/**
 * Amazon in-app purchasing, through the store's billing service. The store wants the owned items
 * read again whenever the activity comes back.
 */
public class AmazonBillingImpl extends StoreBillingImpl {

	public void onActivityResumed() {
		restoreTransactions();
	}
}
