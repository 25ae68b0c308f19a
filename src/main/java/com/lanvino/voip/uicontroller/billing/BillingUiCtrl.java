/*
 * Exposes billing operations to the UI and relays billing events back to UI observers. Query and
 * purchase calls pass straight through to the billing controller's event interface.
 * onItemPurchasedStateChange and onBillingNotificationPending arrive because this class is a
 * billing observer, and are re-sent to IBillingUiCtrlObserver instances through notifyObserver.
 * The billing controller reference taken in the constructor is the shared state. onUiCtrlShutDown
 * detaches from it and clears it, so no forwarding method may be called afterwards.
 */
package com.lanvino.voip.uicontroller.billing;

import android.content.Context;
import android.content.Intent;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.billing.BillingNotification;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.billing.IBillingCtrlActions;
import com.lanvino.common.controller.billing.IBillingCtrlObserver;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;

public class BillingUiCtrl extends SpecUICtrl<IBillingUiCtrlObserver, IBillingUiCtrlActions, IBillingUiCtrlActions.EBillingUiCtrlState>
    implements IBillingCtrlObserver, IUIBaseType.Billing, IBillingUiCtrlActions
{
    private IRealCtrlBase<IControllerObserver, IController> mCtrl;
    private IRealCtrlBase<IBillingCtrlObserver, IBillingCtrlActions> mBillingController;

    @SuppressWarnings("unchecked")
    public BillingUiCtrl(IUIController uiCtrl, IRealCtrlBase<IControllerObserver, IController> ctrl) {
        super();
        // Starts in the idle state, and no method of this class changes it.
        mState = EBillingUiCtrlState.eIdle;
        mCtrl = ctrl;

        // Subscribe to Billing notifications.
        mBillingController = mCtrl.getEvents().getBillingCtrl();
        // Registered as a billing observer until shutdown detaches it.
        mBillingController.getObservable().attachObserver(this);
    }

    @Override
    public IBillingUiCtrlActions getUICtrlEvents() {
        return this;
    }

    @Override
    public void onUiCtrlShutDown() {
        // Detaching has to come before the fields are nulled, because the observable is reached
        // through mBillingController itself.
        mBillingController.getObservable().detachObserver(this);
        mCtrl = null;
        mBillingController = null;
    }

    @Override
    public boolean isPurchased(EBillingItem item) {
        // Each query reads the billing controller's current answer, since nothing is cached in
        // this class.
        return mBillingController.getEvents().isPurchased(item);
    }

    @Override
    public void purchase(EBillingItem item, Context context) {
        mBillingController.getEvents().purchase(item, context);
    }

    @Override
    public Boolean isBillingSupported() {
        return mBillingController.getEvents().isBillingSupported();
    }

    @Override
    public BillingNotification getPendingNotification() {
        return mBillingController.getEvents().getPendingNotification();
    }

    @Override
    public void supressNotifications(BillingNotification.EBillingNotificationType notificationType, boolean isSuppressed) {
        mBillingController.getEvents().supressNotifications(notificationType, isSuppressed);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
      // Returns the billing controller's verdict unchanged; no request code filtering happens
      // here.
      return mBillingController.getEvents().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemPurchasedStateChange(final EBillingItem item, final boolean purchased) {
        fireOnItemPurchasedStateChange(item, purchased);
    }

    @Override
    public void onBillingNotificationPending() {
        fireOnBillingNotificationPending();
    }
    

    private void fireOnItemPurchasedStateChange(final EBillingItem item, final boolean purchased) {
        // The anonymous action carries item and purchased to whichever UI observer notifyObserver
        // passes to execute.
        notifyObserver(new INotificationAction<IBillingUiCtrlObserver>() {
            @Override
            public void execute(IBillingUiCtrlObserver callback) {
                callback.onItemPurchasedStateChange(item, purchased);
            }
        });
    }

    private void fireOnBillingNotificationPending() {
        // Carries no data; observers are expected to pull the notification through
        // getPendingNotification.
        notifyObserver(new INotificationAction<IBillingUiCtrlObserver>() {
            @Override
            public void execute(IBillingUiCtrlObserver callback) {
                callback.onBillingNotificationPending();
            }
        });
    }
}
