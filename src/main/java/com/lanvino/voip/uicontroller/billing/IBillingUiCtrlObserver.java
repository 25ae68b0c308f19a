package com.lanvino.voip.uicontroller.billing;

import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Billing events passed on to the screens.
 */
public interface IBillingUiCtrlObserver extends IUICtrlObserver {

	void onItemPurchasedStateChange(EBillingItem item, boolean purchased);

	void onBillingNotificationPending();
}
