package com.lanvino.common.controller.phone;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.branding.ECallDispositionMode;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.sdkwrapper.SoundManager;
import com.lanvino.common.sdkwrapper.telephony.event.CallFeatureEvent;
import com.lanvino.common.sdkwrapper.telephony.listener.CallFeatureListener;
import com.lanvino.common.tapi.ITAPICallSession;
import com.lanvino.common.tapi.ITAPICallSession.ECallStatus;
import com.lanvino.common.tapi.ITAPISessionObserver;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import java.util.List;

public class PhoneController extends RCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents>
		implements INetworkCtrlObserver, IPhoneCtrlCallStat,
		IPhoneCtrlEvents, ISettingsObserver, IVideoCtrlObserver,
		ICallStateObserver, ILogObserver, ICallManagerObserver, ITAPISessionObserver {

	private final String LOG_TAG = PhoneController.class.getSimpleName();

	private Thread mStartTimerForPriDialerThread;
	
	
	private CallManager mCallManager;
	
	private Context mContext;

	private BriaError mBriaError;

	private ISettingsCtrlActions mSettings;
	private IAccountsCtrlActions mAccounts;

	// list of active calls
	private List<CallData> mCalls;
	
	private ITAPICallSession mTapiCallSession;

	private SoundManager mSoundManager;
	
	private boolean mWiredHeadset;
	
	private boolean mBluetoothConnected;
	
	private boolean mVideoEnabled;
	
	private ITAPICallSession.ECallStatus prevCallStatus;
	
	private boolean mPushToCell;
	
	private boolean mWaitingNative;
	
	private boolean mWaitingNativeIncoming;
	
	private boolean mNativeCallInProgress;
	
	private boolean mNativeCallRinging;
	
	private boolean mRestoreDevice;
	
	private EPhoneAudioOutput mPhoneAudioOutput;
	
	private int mGenbandSpecificCall;
	
	@Override
	public void incomingVoipCallAccepted(int callId) {
		Log.d(LOG_TAG, "incomingVoipCallAccepted()");
		mSoundManager.setAudioOutput(mPhoneAudioOutput);
		stopRingtone();
		boolean videoCall = false;
		boolean offerToSendVideo = false;
		boolean muteMicrophone = false;
		// Video needs the app feature, the global setting and the account setting. Intercom calls
		// are answered with the microphone muted.
		mVideoEnabled = mSettings
				.checkAppFeature(ESetting.FeatureVideo)
				&& mSettings.getBool(ESetting.VideoEnabled);
		CallData callData = null;
		synchronized (mCalls) {
			for (CallData c : mCalls) {
				if (c.getCallId() == callId) {
					callData = c;
					break;
				}
			}
		}
		if (callData != null) {
			Account account = mAccounts.getAccount(callData
					.getAccountNickname());
			if (mVideoEnabled && account != null) {
				videoCall = account.getBool(EAccSetting.VideoEnabled);
				offerToSendVideo = account
						.getBool(EAccSetting.AlwaysOfferVideo);
			}
			if (callData.getCallType() == CallData.ECallType.INTERCOM_1TO1
					|| callData.getCallType() == CallData.ECallType.INTERCOM_1TOMANY) {
				Log.d(LOG_TAG, "Mute it");
				muteMicrophone = true;
			}
		}
		// The output is applied and the ringtone stopped before answering. Audio focus is
		// requested after.
		mCallManager.answerCall(callId, videoCall, offerToSendVideo, muteMicrophone);
		mSoundManager.requestAudioFocus();
		fireOnPowerManagerActivate();
	}

	@Override
	public void incomingVoipCallAccepted(int callId, int holdCallId) {
		Log.d(LOG_TAG, "incomingVoipCallAccepted() with hold");
		CallFeatureListener listenerToResume = new CallFeatureListener() {
			@Override
			public void featureCompleted(CallFeatureEvent event) {
				mSoundManager.setAudioOutput(mPhoneAudioOutput);
				stopRingtone();
				boolean videoCall = false;
				boolean offerToSendVideo = false;
				boolean muteMicrophone = false;
				mVideoEnabled = mSettings
						.checkAppFeature(ESetting.FeatureVideo)
						&& mSettings.getBool(ESetting.VideoEnabled);
				CallData callData = null;
				synchronized (mCalls) {
					for (CallData c : mCalls) {
						if (c.getCallId() == callId) {
							callData = c;
							break;
						}
					}
				}
				if (callData != null) {
					Account account = mAccounts.getAccount(callData
							.getAccountNickname());
					if (mVideoEnabled && account != null) {
						videoCall = account.getBool(EAccSetting.VideoEnabled);
						offerToSendVideo = account
								.getBool(EAccSetting.AlwaysOfferVideo);
					}
					if (callData.getCallType() == CallData.ECallType.INTERCOM_1TO1
							|| callData.getCallType() == CallData.ECallType.INTERCOM_1TOMANY) {
						Log.d(LOG_TAG, "Mute it");
						muteMicrophone = true;
					}
				}
				mCallManager.answerCall(callId, videoCall, offerToSendVideo, muteMicrophone);
				mSoundManager.requestAudioFocus();
				fireOnPowerManagerActivate();
			}
		};

		// -1 means there is no call to hold, so the call is answered at once. Otherwise the answer
		// runs only after the hold completes. If the hold cannot start, the call is not answered
		// and mBriaError records it.
		if (holdCallId == -1) {
			listenerToResume.featureCompleted(null);
		} else {
			if (!mCallManager.hold(holdCallId, listenerToResume))
			{
				Log.e(LOG_TAG, "Unable to hold call " + holdCallId);
				mBriaError = new BriaError(
				        BriaError.EErrorType.EERROR_GENERIC, -100,
				        Utils.getResourceString("tErrorOnCall"));
			}
		}
	}

	@Override
	public void incomingVoipCallDeclined(int callId) {
		Log.d(LOG_TAG, "incomingVoipCallDeclined()");
		stopRingtone();
		mCallManager.hangupCallBusy(callId);
	}

	@Override
	public boolean isWiredHeadsetOn() {
		// When the sound manager and the cached flag disagree, the cached flag wins.
		boolean tmp = mSoundManager.isWiredHeadsetOn();
		if (tmp != mWiredHeadset) {
			Log.d(LOG_TAG,
					"isWiredHeadsetOn() is different than mWiredHeadset");
			tmp = mWiredHeadset;
		}
		return tmp;
	}

	@Override
	public void setWiredHeadsetConnected(boolean wiredHeadsetConnected) {
		mWiredHeadset = wiredHeadsetConnected;
		Log.e(LOG_TAG, "mWiredHeadset2: " + mWiredHeadset);
		fireOnWiredHeadsetStateChanged(mWiredHeadset);
	}
	
	@Override
	public boolean getWiredHeadsetIsPlugged() {
		return mWiredHeadset;
	}

	@Override
	public EPhoneAudioOutput getPhoneAudioOutput() {
		return mPhoneAudioOutput;
	}

	@Override
	public void setPhoneAudioOutput(EPhoneAudioOutput p) {
		// The active call's speakerphone mode is updated before the new output is stored and
		// applied.
		if (getActiveCall() != null) {
			getActiveCall().setSpeakerphoneMode(p == EPhoneAudioOutput.eSpeakerPhone);
		}
		mPhoneAudioOutput = p;
		mSoundManager.setAudioOutput(mPhoneAudioOutput);
	}
	
	@Override
	public void setPhoneAudioOutputVariable(EPhoneAudioOutput p) {
		// Stores the output without applying it to the sound manager.
		mPhoneAudioOutput = p;
	}

	/**
	 * Priority runs Bluetooth, then wired headset, then speakerphone on tablets, then earpiece.
	 */
	private void setDefaultAudioOutput() {
		if (isBluetoothConnected()) {
			setPhoneAudioOutput(EPhoneAudioOutput.eBluetooth);
		}
		else if (isWiredHeadsetOn()) {
			setPhoneAudioOutput(EPhoneAudioOutput.eWiredHeadset);
		}
		else if(Utils.isTabletApp()) {
			setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
		}
		else {
			setPhoneAudioOutput(EPhoneAudioOutput.eHandsetEarpiece);
		}
		
	}

	@Override
	public void setBluetoothConnected(boolean bluetoothConnected) {
		mBluetoothConnected = bluetoothConnected;
		fireOnBluetoohStateChanged(mBluetoothConnected);
	}

	@Override
	public boolean isBluetoothConnected() {
		return mBluetoothConnected;
	}

	@Override
	public void dialNative(String toDial, boolean waitingNative) {
		try {
			// Disabling the alias with DONT_KILL_APP keeps the process running. A failure here is
			// logged and the native dial still goes ahead.
			PackageManager pm = mContext.getPackageManager();
			String MainActAlias = Utils.isTabletApp() ? "com.cpc.tablet.ui.MainActAlias" : "com.lanvino.voip.ui.MainActAlias";

			ComponentName componentName = new ComponentName(Utils.getPackageName(), MainActAlias);
			pm.setComponentEnabledSetting(componentName,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);

			startTimerForPriDialer();
		} catch (Exception e) {
			Log.d(LOG_TAG, "pm failed (3) - " + e);
		}
		// Set before dialing, so the OffHook or native incoming event that follows can mark the
		// call as pushed to cell.
		mWaitingNative = waitingNative;
		mTapiCallSession.DialCall(toDial);
		displayMessage("");
	}

	@Override
	public boolean isPushedToCell() {
		return mPushToCell;
	}

	@Override
	public boolean disposeIncomingCall(int callId, ECallDispositionMode mode,
			boolean mUseMode) {
		boolean result = false;

		CallData callData = null;
		if (mUseMode == true) {

			synchronized (mCalls) {
				for (CallData call : mCalls) {
					if (call.getCallId() == callId) {
						callData = call;
						break;
					}
				}
			}

			if (callData != null) {
				callData.setDirection(1); // set call direction to incoming
				// The mode is used by ordinal: 1 marks the call redirected and 0 marks it for
				// voicemail. Reordering ECallDispositionMode changes what is sent.
				if (mode.ordinal() == 1) {
					callData.setCallRedirected(true);
				} else {
					callData.setCallRedirected(false);
				}
				if (mode.ordinal() == 0) {
					callData.setCallDispositionVM(true);
				} else {
					callData.setCallDispositionVM(false);
				}

			}
		}

		// Without a primary account nothing is disposed and false is returned.
		Account mPrimaryAccount = mAccounts.getPrimaryAccount();
		if (mPrimaryAccount != null) {
			String address = "<sip:mymobile@"
					+ mPrimaryAccount.getStr(EAccSetting.Domain);
			address = address + ">";

			Log.d(LOG_TAG,
					"performing call disposition with following parameters: call_id = "
							+ callId + ", mode: " + mode.toString()
							+ "/n address: " + address);
			result = mCallManager.callDisposition(callId,
					mode.ordinal(), address);
			
			// A successful redirect waits for the native call so it can be marked pushed to cell.
			if(result && mode.ordinal() == 1)
			{
				mWaitingNative = true;
			}	
		}


		return result;

	}
	
	@Override
	public int getGenbandSpecificCallCode() {
		return mGenbandSpecificCall;
	}
 
	@Override
	public void OnTAPICallStatusChanged(ITAPICallSession callSession) {
		ECallStatus now = callSession.GetCallStatus();

		Log.d(LOG_TAG, "NativePhone state changed1" + " - now=" + now.toString() + " prev="
				+ prevCallStatus + " " + getWiredHeadsetIsPlugged() + " - " + mCalls.size());
		 	
		// With no VoIP call, or the first one not yet past CONNECTING, a native call ringing while
		// a wired headset is plugged moves output to the speakerphone. This relies on the
		// ECallStates values rising as a call progresses.
		if (!(mCalls.size() > 0 && mCalls.get(0).getCallState().getValue() > ECallStates.STATE_CONNECTING.getValue())) {
			if(getWiredHeadsetIsPlugged() && now == ECallStatus.EStatusRinging){
				setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
				Log.d(LOG_TAG, "NativePhone state changed1.0" + " - " + getWiredHeadsetIsPlugged());
			}
		}
		
		// OffHook means the native call is connected. The timer from dialNative is stopped and the
		// alias disabled there is set back to its default state.
		if (now == ITAPICallSession.ECallStatus.EStatusOffHook) {
			mNativeCallRinging = false;
			if (mStartTimerForPriDialerThread != null
					&& mStartTimerForPriDialerThread.isAlive()) {
				Log.d(LOG_TAG, "Interrupting timer thread");
				try {
					mStartTimerForPriDialerThread.interrupt();
					// join(3) waits at most 3 ms, so the timer thread may still be alive
					// afterwards.
					mStartTimerForPriDialerThread.join(3);
					Log.d(LOG_TAG, "timer thread joined");
				} catch (InterruptedException e) {
					Log.e(LOG_TAG, e.toString());
				}
			}
			try {
				PackageManager pm = mContext.getPackageManager();
				String MainActAlias = Utils.isTabletApp() ? "com.cpc.tablet.ui.MainActAlias" : "com.lanvino.voip.ui.MainActAlias";

				ComponentName componentName = new ComponentName(Utils.getPackageName(), MainActAlias);
				pm.setComponentEnabledSetting(componentName,
						PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
						PackageManager.DONT_KILL_APP);

			} catch (Exception e) {
				Log.d(LOG_TAG, "pm failed (2) - " + e);
			}
			stopCallWaitingTone();
		}

		// Finds the first VoIP call that is incoming (direction 1) and not yet answered. holdLast
		// records that one exists, which keeps the call waiting tone from playing over it.
		CallData data1 = null;
		boolean holdLast = false;
		try {
			synchronized (mCalls) {
				for (CallData call : mCalls) {
					ECallStates state = call.getCallState();
					if ((state == ECallStates.STATE_CALLING
							|| state == ECallStates.STATE_CONNECTING
							|| state == ECallStates.STATE_INCOMING
							|| state == ECallStates.STATE_EARLY)
							&& call.getDirection() == 1) {
						data1 = call;
						holdLast = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "CallData error " + e);
			data1 = null;
		}

		// The VoIP ringtone stops while the native phone rings. When the native phone goes idle,
		// the ringtone and incoming call UI are brought back for that pending call.
		if (now == ITAPICallSession.ECallStatus.EStatusRinging) {
			mNativeCallRinging = true;
			if (data1 != null) {
				Log.d(LOG_TAG,
						"Stopping ringtone and call waiting tone for incoming voip call");
				stopRingtone();
			}
		}
		else if (now == ECallStatus.EStatusIdle) {
			mNativeCallRinging = false;
			if (data1 != null) {
				fireOnIncomingCallUiNeeded();
				Log.d(LOG_TAG, "Starting ringtone for incoming voip call");
				playRingtone(data1.getRemoteUser());
			}
		}
			
		// The call waiting tone is always stopped first. It plays again only when the native phone
		// rings, VoIP calls exist, and none is an unanswered incoming call.
		stopCallWaitingTone();
		if (now == ITAPICallSession.ECallStatus.EStatusRinging && !mCalls.isEmpty()
				&& !holdLast) {
			playCallWaitingTone();
		}

		// Moves between Idle and Ringing, OffHook to OffHook, and anything to Ringing only record
		// the status and return. The code below runs only for Idle or Ringing to another status,
		// and another status back to Idle. A native call that rings and goes idle unanswered never
		// reaches it.
		if (prevCallStatus == ITAPICallSession.ECallStatus.EStatusIdle) {
			if (now == ITAPICallSession.ECallStatus.EStatusRinging) {
				Log.d(LOG_TAG, "NativePhone state changed1.1");
				prevCallStatus = now;
				return;
			} else if (now == ITAPICallSession.ECallStatus.EStatusIdle) {
				Log.d(LOG_TAG, "NativePhone state changed1.2");
				prevCallStatus = now;
				return;
			} else {
				Log.d(LOG_TAG, "NativePhone state changed1.3");
		}
		} else if (prevCallStatus == ITAPICallSession.ECallStatus.EStatusRinging) {
			if (now == ITAPICallSession.ECallStatus.EStatusRinging) {
				Log.d(LOG_TAG, "NativePhone state changed1.4");
				prevCallStatus = now;
				return;
			} else if (now == ITAPICallSession.ECallStatus.EStatusIdle) {
				Log.d(LOG_TAG, "NativePhone state changed1.5");
				prevCallStatus = now;
				return;
			} else {
				Log.d(LOG_TAG, "NativePhone state changed1.6");

			}
		}else{
			if (now == ITAPICallSession.ECallStatus.EStatusRinging) {
				Log.d(LOG_TAG, "NativePhone state changed1.7");
				prevCallStatus = now;
				return;
			}else{
				if (now == ITAPICallSession.ECallStatus.EStatusIdle) {

					Log.d(LOG_TAG, "NativePhone state changed1.8");
				}else{
					Log.d(LOG_TAG, "NativePhone state changed1.9");
					prevCallStatus = now;
		return;
				}
			}
		}
		prevCallStatus = now;
		boolean mOldState = mNativeCallInProgress;
		
		// With this setting, only OffHook counts as a native call in progress. Without it, any
		// status other than Idle does.
		if(mSettings.getBool(ESetting.FeatureHldCallOnlyWhenNativeCncted)){
			if (now == ECallStatus.EStatusOffHook) {
				mNativeCallInProgress = true;
			}
			else {
				mNativeCallInProgress = false;
			}
		}else{
			if (now != ECallStatus.EStatusIdle) {
				mNativeCallInProgress = true;
			}
			else {
				mNativeCallInProgress = false;
			}
		}
		
		if (mNativeCallInProgress) {
			Log.d(LOG_TAG, "NativePhone state changed3 - " + now.toString());
			// A native call connected after a dial or redirect that set mWaitingNative counts as
			// pushed to cell.
			if (mWaitingNative && now == ECallStatus.EStatusOffHook) {
				mWaitingNative = false;
				mPushToCell = true;
			}

			// Pending VoIP calls give way to the native call. Incoming ones are rejected busy
			// unless AllowIncomingCallDuringNativeCall is set, in which case they are left as they
			// are. Outgoing ones are cancelled.
			for (CallData call : mCalls) {
				if (call.getCallState() == ECallStates.STATE_INCOMING
						|| ECallStates.STATE_EARLY == call.getCallState()
						|| ECallStates.STATE_CALLING == call.getCallState()) {

					if (call.getDirection() == 1) {
						if (!mSettings
								.getBool(ESetting.AllowIncomingCallDuringNativeCall)) {
							call.setCallRejected(true);
							mCallManager.hangupCallBusy(call.getCallId());
							Log.d(LOG_TAG,
									"Incoming native call answered, declining incoming voip call");
						} else {
							continue;
						}

					} else {
						call.setCallCancelled(true);
						mCallManager.hangupCall(call.getCallId());
						Log.d(LOG_TAG,
								"Incoming native call answered, cancelling outgoing voip call");
					}
					stopRingtone();
					resetPhoneState(EPhoneState.eIdle);
				}
			}
		} else {
			stopCallWaitingTone();
			// The saved output is applied again only if no VoIP call is left, but the flag is
			// cleared either way.
			if (mRestoreDevice) {
				Log.d(LOG_TAG, "Restoring Audio after the native call");
							if (mCalls.size() == 0) {

				setPhoneAudioOutput(mPhoneAudioOutput);
							}
				mRestoreDevice = false;
			}
		}
		// Hold and resume handling runs only when the in-progress state flips. While pushed to
		// cell, VoIP calls are left alone, and the flag clears once the native phone is idle.
		if (mOldState != mNativeCallInProgress) {

			if (mPushToCell) {
				if (now == ECallStatus.EStatusIdle) {
					mPushToCell = false;
				}
			} else {
				if (mCalls.isEmpty() == false) {
					if (mNativeCallInProgress) {
						for (CallData call : mCalls) {
							if (call.getOnHold() == false
									&& call.getCallState() == ECallStates.STATE_CONFIRMED) {
								Log.d(LOG_TAG,
										"Incoming native call answered, holding active voip call");

								// The mute state is saved before holding so it can be restored
								// when the native call ends.
								if (mSoundManager != null) {
									boolean isMuted = isMicrophoneMuted();
									saveInternalMicrofoneState(isMuted);
								}
								hold(call.getCallId(), false);
								// Marks the call so only calls held here are resumed later.
								call.setForcedHoldByNativeCall(true);
							} else if (call.getOnHold()) {
								Log.d(LOG_TAG, "Call already in held state");
								if (mSoundManager != null) {
									boolean isMuted = isMicrophoneMuted();
									saveInternalMicrofoneState(isMuted);
								}
							} else {
								Log.e(LOG_TAG,
										"Incoming native call answered, cannot hold voip call, not in confirmed state");
							}
						}
					} else {
						Log.d(LOG_TAG,
								"Native call ended. Do something for VOIP calls, if any");
						for (CallData call : mCalls) {
							Log.d(LOG_TAG, "VOIP call " + call.getCallId());
							// Calls held for the native call get their mute and output restored
							// and are resumed. Calls held otherwise get only mute and output
							// restored and stay on hold.
							if (call.getForcedHoldByNativeCall()) {
								call.setForcedHoldByNativeCall(false);
								if (mSoundManager != null) {
									restoreInternalMicrofoneState();
									restoreInternalPhoneOutputState();
								}

								resume(call.getCallId());
							} else if (call.getOnHold()) {
								if (mSoundManager != null) {
									restoreInternalMicrofoneState();
									restoreInternalPhoneOutputState();
								}
							} else {
								Log.d(LOG_TAG, "VOIP call not onhold: "
										+ call.getCallId());
								try {
									// Short pause before setDevice reclaims the audio device for a
									// call that was never held.
									Thread.sleep(200);
								} catch (Exception e) {
								}
								Log.d(LOG_TAG,
										"Make sure voip call obtains audio device");
								mSoundManager.setDevice();// make sure VOIP call
															// obtain correct AD
															// in every case
								Log.d(LOG_TAG, "done");
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void OnNativeIncomingCall(ITAPICallSession callSession) {
		Log.d(LOG_TAG, "OnNativeIncomingCall(" + callSession.GetRemotePartyAddress() + ")");
		// A pending native incoming flag becomes mWaitingNative, which at once turns into
		// mPushToCell. Both waiting flags end up cleared.
		if (mWaitingNativeIncoming)
		{
			mWaitingNative = true;
		}
		mWaitingNativeIncoming = false;
		
		if (mWaitingNative) {
			mPushToCell = true;
			mWaitingNative = false;
		}
	}

	@Override
	public void OnExternallyDialedNumber(String number) {
		Log.d(LOG_TAG, "OnExternallyDialedNumber(" + number + ")");
	}

	@Override
	public void OnPhoneReady() {
		Log.d(LOG_TAG, "OnPhoneReady()");
		if(mPushToCell == true) {
			mPushToCell = false;
		}

		// Reapplies the saved output when it is the speakerphone.
		if (getPhoneAudioOutput() == EPhoneAudioOutput.eSpeakerPhone) {
			Log.i(LOG_TAG, "arrange speaker phone to audio output state after call");
			restoreInternalPhoneOutputState();
		}		
	}

	@Override
	public void OnNativeCallTerminated(ITAPICallSession callSession) {
		Log.d(LOG_TAG, "OnNativeCallTerminated(" + callSession.GetRemotePartyAddress() + ")");
		fireOnNativeCallTerminated();
	}
}
