/*
 * Shows billing notifications for one activity in a modal dialog. The billing UI controller calls
 * onBillingNotificationPending, which posts a runnable to the main thread. That runnable fills the
 * dialog from getPendingNotification and shows it, unless the dialog is already visible. Closing
 * the dialog can suppress that notification type, and then asks again for a pending notification,
 * so queued notifications appear one after another. destroy drops a queued runnable and closes the
 * dialog.
 */
package com.lanvino.voip.uicontroller.billing;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvino.common.controller.billing.BillingNotification;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.solmetro.gd.R;

public class BillingUiNotificationObserver implements IBillingUiCtrlObserver {

    private Dialog mNotificationDialog;
    private IBillingUiCtrlActions mBillingController;
    private Context mActivityContext;
    /**
     * The notification currently on screen, set by showNotification and read by the close handler
     * to know which type to suppress.
     */
    private BillingNotification mNotification;
    
    public BillingUiNotificationObserver(IBillingUiCtrlActions uiCtrlActions, Context context) {
        mBillingController = uiCtrlActions;
        mActivityContext = context;
        mNotificationDialog = new Dialog(mActivityContext);
        mNotificationDialog.setContentView(R.layout.billing_ui_notification);
        // Not cancelable, so back presses and outside taps cannot close it and skip the close
        // button's suppression and next-notification handling.
        mNotificationDialog.setCancelable(false);

        // Hook up close button.
        Button okButton = (Button)mNotificationDialog.findViewById(R.id.btnInAppBillingNotificationClose);
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Both are set once a notification has been shown; otherwise the dialog is only
                // closed.
                if (mBillingController != null && mNotification != null) {
                    // Check whether the "suppress warnings" checkbox is checked.
                    boolean suppressed = ((CheckBox) mNotificationDialog.findViewById(R.id.cbBillingNotificationSuppressWarnings)).isChecked();
                    if (suppressed) {
                        mBillingController.supressNotifications(mNotification.getNotificationType(), true);
                    }
                    mNotificationDialog.dismiss();
                    // Shows the next pending notification, if any; when getPendingNotification
                    // returns null, the dialog stays closed.
                    showNotification();
                } else {
                    Log.e("BillingUiNotificationObserver", "onClick - invalid state!");
                    mNotificationDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemPurchasedStateChange(EBillingItem item, boolean purchased) {}

    @Override
    public void onBillingNotificationPending() {
        // May be called off the main thread, so the dialog work is posted there instead of being
        // done inline.
        Threading.executeOnMainThread(mShowNotificationRunnable);
    }
    
    public void showNotification() {
        // Overwrites mNotification even with null, so the close handler always sees what was
        // actually last fetched.
        mNotification = mBillingController.getPendingNotification();
        if (mNotification != null) {
            mNotificationDialog.setTitle(getTitleResId(mNotification));

            // Default message.
            TextView defaultMessage = (TextView) mNotificationDialog.findViewById(R.id.tvBillingNotificationDefaultMessage);
            String defaultMessageStr = getDefaultMessage(mNotification);
            // getDefaultMessage returns an empty string for types it does not map, which hides
            // this view. For example, a GoogleBillingNotSupported notification with no custom
            // message shows only the default text.
            if (TextUtils.isEmpty(defaultMessageStr)) {
                defaultMessage.setVisibility(View.GONE);
            } else {
                defaultMessage.setVisibility(View.VISIBLE);
                defaultMessage.setText(defaultMessageStr);
            }

            // Custom message.
            TextView customMessage = (TextView) mNotificationDialog.findViewById(R.id.tvBillingNotificationCustomMessage);
            String customMessageStr = mNotification.getMessage();
            if (TextUtils.isEmpty(customMessageStr)) {
                customMessage.setVisibility(View.GONE);
            } else {
                customMessage.setVisibility(View.VISIBLE);
                customMessage.setText(customMessageStr);
            }

            // Show the dialog with notification.
            mNotificationDialog.show();
        }
    }
    
    /*
     * Shows the pending notification, posted to the main thread, unless the dialog is already showing.
     */
    private Runnable mShowNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped while the dialog is visible so the shown notification is not replaced; a
            // newer one is picked up when the close button calls showNotification.
            if (!mNotificationDialog.isShowing()) {
                showNotification();
            }
        }
    };
    
    public void destroy() {
        // Removes a posted but not yet run show request, so the dialog is not shown once the
        // activity is gone.
        Threading.removeCallbacks(mShowNotificationRunnable);
        if (mNotificationDialog.isShowing()) {
            mNotificationDialog.dismiss();
        }
    }

    
    private int getTitleResId(BillingNotification notification) {
        // Stays -1 when the severity matches none of the three cases below.
        int res = -1;
        switch (notification.getNotificationType().getSeverity()) {
        case Info:
            res = R.string.tBillingInfoTitle;
            break;
        case Warning:
            res = R.string.tBillingWarningTitle;
            break;
        case Error:
            res = R.string.tBillingErrorTitle;
            break;
        }
        return res;
    }

    private String getDefaultMessage(BillingNotification notification) {
        // Stays empty unless one of the two handled notification types matches.
        String res = "";
        switch (notification.getNotificationType()) {
        case GoogleBillingNotSupported:
            res = mActivityContext.getResources().getString(R.string.tGoogleBillingNotificationBillingNotSupportedMessage);
            break;
        case GoogleCouldNotRestoreTransactions:
            res = mActivityContext.getResources().getString(R.string.tGoogleBillingNotificationCouldNotRestoreTransactionsMessage);
            break;
        }
        return res;
    }
}
