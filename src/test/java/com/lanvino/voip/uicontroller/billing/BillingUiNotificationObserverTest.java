/*
 * Exercises BillingUiNotificationObserver against a test-written billing controller that keeps
 * pending notifications in a queue. When told a notification is pending, the observer takes one
 * through getPendingNotification and shows it in a dialog on the main thread. Closing the dialog
 * with the checkbox ticked records a suppression for that notification's type. The next queued
 * notification then shows in the same dialog, and once the queue is empty the dialog closes.
 * Threading is initialized with the activity before the observer is built, and the main looper is
 * idled before the dialog is read.
 */
package com.lanvino.voip.uicontroller.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvino.common.controller.billing.BillingNotification;
import com.lanvino.common.controller.billing.BillingNotification.EBillingNotificationType;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.util.Threading;
import com.solmetro.gd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs under a plain Application rather than the app's own, so only the activity and the Threading
 * setup below are in play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingUiNotificationObserverTest {

    /** The billing UI controller as the observer sees it: a queue of pending notifications. */
    private static class PendingNotifications implements IBillingUiCtrlActions {
        /**
         * Polled one at a time. poll returns null once the queue is empty, which is the answer the
         * second close in the suppress test meets.
         */
        final ArrayDeque<BillingNotification> pending = new ArrayDeque<BillingNotification>();
        /**
         * Records only requests to suppress. Calls with isSuppressed false are dropped, so the
         * second close can show that the count stays at 1.
         */
        final List<EBillingNotificationType> suppressed = new ArrayList<EBillingNotificationType>();

        @Override public BillingNotification getPendingNotification() { return pending.poll(); }
        @Override public void supressNotifications(EBillingNotificationType type, boolean isSuppressed) {
            if (isSuppressed) suppressed.add(type);
        }
        /**
         * The remaining answers are fixed: nothing is purchased, billing is unsupported and no
         * activity result is handled.
         */
        @Override public boolean isPurchased(EBillingItem item) { return false; }
        @Override public void purchase(EBillingItem item, Context context) { }
        @Override public Boolean isBillingSupported() { return Boolean.FALSE; }
        @Override public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }
    }

    private Activity mActivity;
    private PendingNotifications mBilling;
    private BillingUiNotificationObserver mObserver;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can host a dialog.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the app does at start: posts to the main thread go through Threading.
        Threading.Initialize(mActivity);
        mBilling = new PendingNotifications();
        mObserver = new BillingUiNotificationObserver(mBilling, mActivity);
    }

    @Test
    public void pendingNotificationIsShownWithDefaultAndCustomMessage() {
        mBilling.pending.add(new BillingNotification(EBillingNotificationType.GoogleBillingNotSupported, "store offline"));

        mObserver.onBillingNotificationPending();
        // The observer posts its work to the main thread. Idling the main looper runs it, so the
        // dialog exists before getLatestDialog is called.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView defaultMessage = (TextView) dialog.findViewById(R.id.tvBillingNotificationDefaultMessage);
        // The type GoogleBillingNotSupported selects the default message string. The text passed
        // with the notification appears separately in the custom message view.
        assertEquals(mActivity.getString(R.string.tGoogleBillingNotificationBillingNotSupportedMessage), defaultMessage.getText().toString());
        TextView customMessage = (TextView) dialog.findViewById(R.id.tvBillingNotificationCustomMessage);
        assertEquals(View.VISIBLE, customMessage.getVisibility());
        assertEquals("store offline", customMessage.getText().toString());
    }

    @Test
    public void closeWithSuppressSuppressesTheTypeAndShowsTheNextOne() {
        // The first notification has null custom text, which leaves the custom message view GONE.
        // The second one has text, so the same view is shown for it.
        mBilling.pending.add(new BillingNotification(EBillingNotificationType.GoogleCouldNotRestoreTransactions, null));
        mBilling.pending.add(new BillingNotification(EBillingNotificationType.PurchaseNotCompleted, "try later"));
        mObserver.onBillingNotificationPending();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tvBillingNotificationCustomMessage).getVisibility());

        ((CheckBox) dialog.findViewById(R.id.cbBillingNotificationSuppressWarnings)).setChecked(true);
        dialog.findViewById(R.id.btnInAppBillingNotificationClose).performClick();

        // Closing with suppress ticked records the type of the notification on screen, the first
        // one, exactly once.
        assertEquals(1, mBilling.suppressed.size());
        assertSame(EBillingNotificationType.GoogleCouldNotRestoreTransactions, mBilling.suppressed.get(0));
        // The next notification is shown in the same dialog; it has no default message.
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvBillingNotificationDefaultMessage).getVisibility());
        assertEquals("try later", ((TextView) dialog.findViewById(R.id.tvBillingNotificationCustomMessage)).getText().toString());

        ((CheckBox) dialog.findViewById(R.id.cbBillingNotificationSuppressWarnings)).setChecked(false);
        // Closing with the box unticked adds nothing, and with the queue now empty the dialog is
        // no longer showing.
        dialog.findViewById(R.id.btnInAppBillingNotificationClose).performClick();
        assertEquals(1, mBilling.suppressed.size());
        assertFalse(dialog.isShowing());
    }
}
