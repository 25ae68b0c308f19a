package com.lanvino.common.tapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.SyncObservableDelegate;

/**
 * Watches the device's native phone through Android telephony (call state and outgoing-call
 * broadcasts) and tells its observers. Native calls are placed through the phone app with
 * ACTION_CALL.
 */
public class TAPICallSession implements ITAPICallSession {

	private static final String TAG = "TAPICallSession";

	private final Context mContext;
	private final SyncObservableDelegate<ITAPISessionObserver> mObservers = new SyncObservableDelegate<ITAPISessionObserver>();
	private final TelephonyManager mTelephonyManager;

	private ECallStatus mCallStatus = ECallStatus.EStatusIdle;
	private String mRemotePartyAddress = "";
	/** The number this session dialed last, so its own outgoing-call broadcast is not reported as external. */
	private String mDialedNumber;
	private boolean mSubscribed;

	private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			onNativeCallState(state, incomingNumber);
		}
	};

	private final BroadcastReceiver mOutgoingCallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			if (number == null)
				return;
			if (mDialedNumber != null && mDialedNumber.equals(number)) {
				mDialedNumber = null;
				return;
			}
			fireOnExternallyDialedNumber(number);
		}
	};

	/**
	 * holdCallOnlyWhenNativeConnected is the caller's policy (hold VoIP calls only once the native
	 * call is connected); the session reports every status as Android gives it and the caller
	 * applies the policy.
	 */
	public TAPICallSession(Context context, boolean holdCallOnlyWhenNativeConnected) {
		mContext = context;
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyManager != null) {
			try {
				mCallStatus = toStatus(mTelephonyManager.getCallState());
				mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				mSubscribed = true;
			} catch (SecurityException e) {
				Log.w(TAG, "No access to the native call state: " + e);
			}
		}
		try {
			context.registerReceiver(mOutgoingCallReceiver, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
		} catch (RuntimeException e) {
			Log.w(TAG, "Cannot watch outgoing native calls: " + e);
		}
	}

	@Override
	public IObservable<ITAPISessionObserver> getObservable() {
		return mObservers;
	}

	@Override
	public synchronized ECallStatus GetCallStatus() {
		return mCallStatus;
	}

	@Override
	public synchronized String GetRemotePartyAddress() {
		return mRemotePartyAddress;
	}

	@Override
	public void DialCall(String number) {
		Log.d(TAG, "DialCall(" + number + ")");
		synchronized (this) {
			mDialedNumber = number;
			mRemotePartyAddress = number == null ? "" : number;
		}
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public void unsubscribe() {
		if (mSubscribed && mTelephonyManager != null) {
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			mSubscribed = false;
		}
		try {
			mContext.unregisterReceiver(mOutgoingCallReceiver);
		} catch (IllegalArgumentException e) {
			// was not registered
		}
	}

	/**
	 * Android's call state moved on. Ringing from idle is a native incoming call; a return to
	 * idle ends the native call and leaves the phone ready.
	 */
	void onNativeCallState(int state, String number) {
		ECallStatus prev;
		final ECallStatus now = toStatus(state);
		synchronized (this) {
			prev = mCallStatus;
			mCallStatus = now;
			if (number != null && number.length() > 0)
				mRemotePartyAddress = number;
		}
		Log.d(TAG, "native call state " + prev + " -> " + now);
		if (prev == now)
			return;

		fireOnStatusChanged();
		if (now == ECallStatus.EStatusRinging && prev == ECallStatus.EStatusIdle)
			fireOnNativeIncomingCall();
		if (now == ECallStatus.EStatusIdle) {
			fireOnNativeCallTerminated();
			fireOnPhoneReady();
		}
	}

	private static ECallStatus toStatus(int state) {
		switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				return ECallStatus.EStatusRinging;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				return ECallStatus.EStatusOffHook;
			default:
				return ECallStatus.EStatusIdle;
		}
	}

	/**
	 * The telephony listener and the outgoing-call receiver both run on the main thread, so
	 * observers hear from this session on the main thread.
	 */
	private void fire(INotificationAction<ITAPISessionObserver> action) {
		mObservers.notifyObserver(action);
	}

	private void fireOnStatusChanged() {
		fire(new INotificationAction<ITAPISessionObserver>() {
			@Override
			public void execute(ITAPISessionObserver o) {
				o.OnTAPICallStatusChanged(TAPICallSession.this);
			}
		});
	}

	private void fireOnNativeIncomingCall() {
		fire(new INotificationAction<ITAPISessionObserver>() {
			@Override
			public void execute(ITAPISessionObserver o) {
				o.OnNativeIncomingCall(TAPICallSession.this);
			}
		});
	}

	private void fireOnNativeCallTerminated() {
		fire(new INotificationAction<ITAPISessionObserver>() {
			@Override
			public void execute(ITAPISessionObserver o) {
				o.OnNativeCallTerminated(TAPICallSession.this);
			}
		});
	}

	private void fireOnPhoneReady() {
		fire(new INotificationAction<ITAPISessionObserver>() {
			@Override
			public void execute(ITAPISessionObserver o) {
				o.OnPhoneReady();
			}
		});
	}

	private void fireOnExternallyDialedNumber(final String number) {
		fire(new INotificationAction<ITAPISessionObserver>() {
			@Override
			public void execute(ITAPISessionObserver o) {
				o.OnExternallyDialedNumber(number);
			}
		});
	}
}
