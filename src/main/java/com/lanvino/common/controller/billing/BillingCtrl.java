/*
 * Tracks which billing items the user owns and queues billing notices for the UI. At start, the
 * owned set is loaded from a comma-separated setting, and the store implementation is started only
 * if billing is available. The store answers through onBillingSupported, onItemPurchased and
 * addNotification. Each ownership change is written back to the setting and reported to observers.
 * mPurchased is guarded by its own monitor. The notice queue and the suppressed types share the
 * queue's monitor.
 */
package com.lanvino.common.controller.billing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.billing.BillingNotification.EBillingNotificationType;
import com.lanvino.common.controller.billing.google.GoogleBillingImpl;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;

import java.util.EnumSet;
import java.util.LinkedList;

/**
 * In-app purchases. The items bought are kept in the BillingPurchasedItems setting as item names
 * separated by commas; the store implementation confirms or withdraws them and reports notices
 * for the user.
 */
public class BillingCtrl extends RCtrlBase<IBillingCtrlObserver, IBillingCtrlActions> implements IBillingCtrlActions {

	private static final String LOG_TAG = "BillingCtrl";

	private ISettingsCtrlActions mSettingsCtrl;
	private IBillingImpl mBillingImpl;
	/**
	 * Three states: null until an answer arrives, then TRUE or FALSE from the store or from the
	 * availability check.
	 */
	private Boolean mBillingSupported = null;
	private final EnumSet<EBillingItem> mPurchased = EnumSet.noneOf(EBillingItem.class);
	private final LinkedList<BillingNotification> mPendingNotifications = new LinkedList<BillingNotification>();
	/**
	 * Types listed here are dropped both when queued and when taken from the queue. They are
	 * guarded by the mPendingNotifications lock.
	 */
	private final EnumSet<EBillingNotificationType> mSuppressed = EnumSet.noneOf(EBillingNotificationType.class);

	public BillingCtrl() {
		this(new GoogleBillingImpl());
	}

	public BillingCtrl(IBillingImpl billingImpl) {
		mBillingImpl = billingImpl;
	}

	@Override
	public void onStartCtrl(IController controller, Context context) {
		mSettingsCtrl = controller.getSettingsCtrl().getEvents();
		// Saved items are loaded before the store starts. onItemPurchased then reports only real
		// differences from the saved state.
		readPurchasedItems();
		if (BillingUtils.isBillingAvailable()) {
			mBillingImpl.start(this);
		} else {
			// Without billing the store is never started, so the saved items stay as loaded and no
			// notice is queued.
			mBillingSupported = Boolean.FALSE;
		}
	}

	@Override
	public void onReadyCtrl() {}

	@Override
	public void onDestroyCtrl() {
		mBillingImpl.stop();
	}

	@Override
	public IBillingCtrlActions getEvents() {
		return this;
	}

	public IBillingImpl getBillingImpl() {
		return mBillingImpl;
	}

	@Override
	public boolean isPurchased(EBillingItem item) {
		synchronized (mPurchased) {
			return mPurchased.contains(item);
		}
	}

	@Override
	public void purchase(EBillingItem item, Context context) {
		if (isPurchased(item)) {
			Log.d(LOG_TAG, "purchase: " + item + " already purchased");
			return;
		}
		// The outcome comes back through onItemPurchased or addNotification, not as a return
		// value.
		mBillingImpl.requestPurchase(item, context);
	}

	@Override
	public Boolean isBillingSupported() {
		return mBillingSupported;
	}

	@Override
	public BillingNotification getPendingNotification() {
		synchronized (mPendingNotifications) {
			// Suppressed notices at the head of the queue are removed for good. For example, a
			// queue [A suppressed, B] returns B and discards A.
			while (!mPendingNotifications.isEmpty()) {
				BillingNotification notification = mPendingNotifications.removeFirst();
				if (!mSuppressed.contains(notification.getNotificationType()))
					return notification;
			}
		}
		return null;
	}

	@Override
	public void supressNotifications(EBillingNotificationType notificationType, boolean isSuppressed) {
		synchronized (mPendingNotifications) {
			if (isSuppressed)
				mSuppressed.add(notificationType);
			else
				mSuppressed.remove(notificationType);
		}
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return mBillingImpl.handleActivityResult(requestCode, resultCode, data);
	}

	// Called by the store implementation

	public void onBillingSupported(boolean supported) {
		mBillingSupported = Boolean.valueOf(supported);
		if (!supported) {
			addNotification(new BillingNotification(EBillingNotificationType.GoogleBillingNotSupported, null));
		} else {
			// A supported store is asked for its owned items right away, which syncs mPurchased
			// through onItemPurchased.
			mBillingImpl.restoreTransactions();
		}
	}

	/**
	 * Records the store's word on one item, stores it, and tells observers when it changed.
	 */
	public void onItemPurchased(final EBillingItem item, final boolean purchased) {
		boolean changed;
		synchronized (mPurchased) {
			// EnumSet add and remove report whether the set changed. A repeated report of the same
			// state therefore writes nothing and notifies no observer.
			changed = purchased ? mPurchased.add(item) : mPurchased.remove(item);
		}
		if (!changed)
			return;
		// The setting is written outside the lock, from the string built in writePurchasedItems.
		writePurchasedItems();
		notifyObserver(new INotificationAction<IBillingCtrlObserver>() {
			@Override
			public void execute(IBillingCtrlObserver observer) {
				observer.onItemPurchasedStateChange(item, purchased);
			}
		});
	}

	public void addNotification(BillingNotification notification) {
		synchronized (mPendingNotifications) {
			// A suppressed type is dropped here, and observers are not told.
			if (mSuppressed.contains(notification.getNotificationType()))
				return;
			mPendingNotifications.add(notification);
		}
		notifyObserver(new INotificationAction<IBillingCtrlObserver>() {
			@Override
			public void execute(IBillingCtrlObserver observer) {
				observer.onBillingNotificationPending();
			}
		});
	}

	private void readPurchasedItems() {
		String stored = mSettingsCtrl.getStr(ESetting.BillingPurchasedItems);
		synchronized (mPurchased) {
			mPurchased.clear();
			if (TextUtils.isEmpty(stored))
				return;
			// Names are trimmed, then matched exactly against enum names, and unknown names are
			// ignored. For example, "G729Codec, VideoFeature" yields both items.
			for (String name : stored.split(",")) {
				name = name.trim();
				for (EBillingItem item : EBillingItem.values()) {
					if (item.name().equals(name))
						mPurchased.add(item);
				}
			}
		}
	}

	private void writePurchasedItems() {
		StringBuilder sb = new StringBuilder();
		synchronized (mPurchased) {
			// EnumSet iterates in declaration order, so the stored string follows enum order, for
			// example G729Codec,VideoFeature.
			for (EBillingItem item : mPurchased) {
				if (sb.length() > 0)
					sb.append(',');
				sb.append(item.name());
			}
		}
		mSettingsCtrl.set(ESetting.BillingPurchasedItems, sb.toString());
	}
}
