package com.lanvino.common.controller.billing;

import android.content.Context;
import android.content.Intent;

public interface IBillingCtrlActions {
	boolean isPurchased(EBillingItem item);

	void purchase(EBillingItem item, Context context);

	/**
	 * Null while the store has not answered yet.
	 */
	Boolean isBillingSupported();

	/**
	 * Takes the oldest pending notification that is not suppressed; null when none.
	 */
	BillingNotification getPendingNotification();

	void supressNotifications(BillingNotification.EBillingNotificationType notificationType, boolean isSuppressed);

	boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
