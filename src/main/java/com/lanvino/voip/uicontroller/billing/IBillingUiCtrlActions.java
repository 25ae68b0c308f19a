package com.lanvino.voip.uicontroller.billing;

import android.content.Context;
import android.content.Intent;

import com.lanvino.common.controller.billing.BillingNotification;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

/**
 * In-app purchase actions the screens call; each goes to the billing controller.
 */
public interface IBillingUiCtrlActions extends IUICtrlEvents {

	enum EBillingUiCtrlState implements IUIStateEnum {eIdle}

	boolean isPurchased(EBillingItem item);

	void purchase(EBillingItem item, Context context);

	/** Null while the billing service has not answered yet. */
	Boolean isBillingSupported();

	BillingNotification getPendingNotification();

	void supressNotifications(BillingNotification.EBillingNotificationType notificationType, boolean isSuppressed);

	/** True when the result belonged to a purchase flow and was consumed. */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
