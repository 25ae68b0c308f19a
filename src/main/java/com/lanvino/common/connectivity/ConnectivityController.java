/*
 * Turns connectivity broadcasts and telephony callbacks into IConnectivityCtrlObserver
 * notifications. The receiver and start() both run update(), which classifies the active network
 * as none, Wi-Fi or cellular with a radio type, and reports it only on change or once after each
 * start(). The phone state listener feeds onCellServiceState and onCellDataState, which likewise
 * fire only on change. The last seen values live in fields guarded by this object's monitor, and
 * observers are notified outside that lock. close() undoes what start() registered, so the pair
 * can be repeated.
 */
package com.lanvino.common.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.lanvino.common.connectivity.IConnectivityCtrlObserver.EDataConType;
import com.lanvino.common.connectivity.IConnectivityCtrlObserver.EServiceState;
import com.lanvino.common.connectivity.IConnectivityEvents.ECellType;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.SyncObservableDelegate;

/**
 * Follows the device's data connection (ConnectivityManager broadcasts) and its cellular service
 * (TelephonyManager), and tells its observers when either changes. Between start() and close()
 * getConnectionType() and getCellModeType() give the current state.
 */
public class ConnectivityController implements IConnectivityController {

	private static final String TAG = "ConnectivityController";

	private final Context mContext;
	private final SyncObservableDelegate<IConnectivityCtrlObserver> mObservers = new SyncObservableDelegate<IConnectivityCtrlObserver>();

	private EDataConType mConType = EDataConType.eNone;
	private ECellType mCellType = ECellType.eNone;
	/**
	 * Starts as null, so the first service state that telephony reports always differs from it and
	 * is fired.
	 */
	private EServiceState mServiceState = null;
	private boolean mDataSuspended = false;
	private boolean mStarted = false;
	/**
	 * Makes the next update() report even when nothing changed, so observers attached before
	 * start() learn the current connection. start() sets this flag and update() clears it.
	 */
	private boolean mReportNext = true;

	private TelephonyManager mTelephonyManager;

	private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
	};

	private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			// A null ServiceState is treated as the radio being powered off.
			onCellServiceState(serviceState == null ? ServiceState.STATE_POWER_OFF : serviceState.getState());
		}

		@Override
		public void onDataConnectionStateChanged(int state) {
			onCellDataState(state);
		}
	};

	/**
	 * The settings are the network controller's; what a connection may be used for (VoIP over
	 * cellular data) is decided there, so every connection is reported here as it is.
	 */
	public ConnectivityController(Context context, ISettingsCtrlActions settings) {
		mContext = context;
	}

	@Override
	public IObservable<IConnectivityCtrlObserver> getObservable() {
		return mObservers;
	}

	@Override
	public synchronized EDataConType getConnectionType() {
		return mConType;
	}

	@Override
	public synchronized ECellType getCellModeType() {
		return mCellType;
	}

	/**
	 * Starts watching and reports the current connection to the observers attached so far.
	 */
	public void start() {
		if (mStarted)
			return;
		mStarted = true;
		synchronized (this) {
			mReportNext = true;
		}
		// The receiver is registered before the first update(), so a change in between is not
		// missed; at worst it triggers one more update.
		mContext.registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyManager != null) {
			try {
				// Without telephony permission only the service and suspension events are lost;
				// connection broadcasts still arrive.
				mTelephonyManager.listen(mPhoneStateListener,
						PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
			} catch (SecurityException e) {
				Log.w(TAG, "No access to the cellular service state: " + e);
			}
		}
		// Reports the current state at once, because mReportNext is true.
		update();
	}

	public void close() {
		if (!mStarted)
			return;
		mStarted = false;
		try {
			mContext.unregisterReceiver(mConnectivityReceiver);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "close - receiver was not registered");
		}
		if (mTelephonyManager != null)
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Reads the active network and reports it: a connection (again, when its type or cell type
	 * changed), or the loss of the last one.
	 */
	void update() {
		NetworkInfo info = null;
		try {
			// Any runtime failure here counts as no active network, so the result becomes eNone.
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = cm == null ? null : cm.getActiveNetworkInfo();
		} catch (RuntimeException e) {
			Log.e(TAG, "update - cannot read the active network: " + e);
		}

		EDataConType conType = EDataConType.eNone;
		ECellType cellType = ECellType.eNone;
		if (info != null && info.isConnected()) {
			// Every connected type not listed as mobile, including Wi-Fi and ethernet, becomes
			// eWiFi, while WiMAX counts as cellular.
			switch (info.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
				case ConnectivityManager.TYPE_MOBILE_DUN:
				case ConnectivityManager.TYPE_MOBILE_HIPRI:
				case ConnectivityManager.TYPE_WIMAX:
					conType = EDataConType.eCell;
					cellType = toCellType(info.getSubtype());
					break;
				default:
					conType = EDataConType.eWiFi;
					break;
			}
		}

		EDataConType prevType;
		ECellType prevCell;
		boolean report;
		// Stores the new state and decides whether to report in one locked step, so each update
		// compares against the values the previous update stored.
		synchronized (this) {
			prevType = mConType;
			prevCell = mCellType;
			mConType = conType;
			mCellType = cellType;
			// For example, going from Wi-Fi to LTE changes eWiFi/eNone to eCell/e4G and is
			// reported. A repeated LTE broadcast reports nothing unless mReportNext is set.
			report = mReportNext || prevType != conType || prevCell != cellType;
			mReportNext = false;
		}
		Log.d(TAG, "update - " + prevType + "/" + prevCell + " -> " + conType + "/" + cellType);
		if (!report)
			return;

		// Fires only when cellular is entered or left: eWiFi to eCell fires true and eCell to
		// eNone fires false, but eWiFi to eNone fires nothing.
		if ((prevType == EDataConType.eCell) != (conType == EDataConType.eCell))
			fireOnCellModeChanged(conType == EDataConType.eCell);

		if (conType == EDataConType.eNone) {
			fireOnDataDisconnected();
		} else {
			// A move between cellular radio types, such as 3G to 4G, is reported as a fresh
			// onDataConnected with no disconnect first.
			fireOnDataConnected(conType, cellType, isSimultaneousVoiceAndData(conType));
		}
	}

	void onCellServiceState(int state) {
		EServiceState newState;
		// Every state other than in service, emergency only and power off maps to eOutOfService.
		switch (state) {
			case ServiceState.STATE_IN_SERVICE:
				newState = EServiceState.eAvailable;
				break;
			case ServiceState.STATE_EMERGENCY_ONLY:
				newState = EServiceState.eEmergencyOnly;
				break;
			case ServiceState.STATE_POWER_OFF:
				newState = EServiceState.ePowOff;
				break;
			default:
				newState = EServiceState.eOutOfService;
				break;
		}
		synchronized (this) {
			if (newState == mServiceState)
				return;
			mServiceState = newState;
		}
		fireOnServiceStatusChanged(newState);
	}

	void onCellDataState(int state) {
		// Only DATA_SUSPENDED counts as suspended; every other data state clears the flag.
		boolean suspended = state == TelephonyManager.DATA_SUSPENDED;
		synchronized (this) {
			if (suspended == mDataSuspended)
				return;
			mDataSuspended = suspended;
		}
		fireOnDataSuspended(suspended);
	}

	/** GSM-family networks carry a voice call and data at once; CDMA (1x, EV-DO) does not. */
	private boolean isSimultaneousVoiceAndData(EDataConType conType) {
		// No cellular link, or no telephony service, is treated as carrying voice and data
		// together.
		if (conType != EDataConType.eCell || mTelephonyManager == null)
			return true;
		return mTelephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA;
	}

	/**
	 * Maps a network type to a coarse cell type. For example, HSPAP gives e3_5G, NR gives e4G, and
	 * any type not listed, unknown included, gives eUnknown.
	 */
	static ECellType toCellType(int networkType) {
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_GPRS: return ECellType.eGPRS;
			case TelephonyManager.NETWORK_TYPE_EDGE: return ECellType.eEDGE;
			case TelephonyManager.NETWORK_TYPE_1xRTT: return ECellType.e1xRTT;
			case TelephonyManager.NETWORK_TYPE_CDMA: return ECellType.eCDMA;
			case TelephonyManager.NETWORK_TYPE_IDEN: return ECellType.eIDEN;
			case TelephonyManager.NETWORK_TYPE_UMTS: return ECellType.e3G;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return ECellType.e3_5G;
			case TelephonyManager.NETWORK_TYPE_EVDO_0: return ECellType.eEvDo0;
			case TelephonyManager.NETWORK_TYPE_EVDO_A: return ECellType.eEvDoA;
			case TelephonyManager.NETWORK_TYPE_EVDO_B: return ECellType.eEvDoB;
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
			case TelephonyManager.NETWORK_TYPE_NR:
				return ECellType.e4G;
			default:
				return ECellType.eUnknown;
		}
	}

	private void fireOnCellModeChanged(final boolean cellMode) {
		mObservers.notifyObserver(new INotificationAction<IConnectivityCtrlObserver>() {
			@Override
			public void execute(IConnectivityCtrlObserver o) {
				o.onCellModeChanged(cellMode);
			}
		});
	}

	private void fireOnDataConnected(final EDataConType conType, final ECellType cellType, final boolean simultaneous) {
		mObservers.notifyObserver(new INotificationAction<IConnectivityCtrlObserver>() {
			@Override
			public void execute(IConnectivityCtrlObserver o) {
				o.onDataConnected(conType, cellType, simultaneous);
			}
		});
	}

	private void fireOnDataDisconnected() {
		mObservers.notifyObserver(new INotificationAction<IConnectivityCtrlObserver>() {
			@Override
			public void execute(IConnectivityCtrlObserver o) {
				o.onDataDisconnected_();
			}
		});
	}

	private void fireOnDataSuspended(final boolean suspended) {
		mObservers.notifyObserver(new INotificationAction<IConnectivityCtrlObserver>() {
			@Override
			public void execute(IConnectivityCtrlObserver o) {
				o.onDataSuspended(suspended);
			}
		});
	}

	private void fireOnServiceStatusChanged(final EServiceState state) {
		mObservers.notifyObserver(new INotificationAction<IConnectivityCtrlObserver>() {
			@Override
			public void execute(IConnectivityCtrlObserver o) {
				o.onServiceStatusChanged(state);
			}
		});
	}
}
