package com.lanvino.common.controller.phone;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.contact.local.IContactsCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.sdkwrapper.SoundManager;
import com.lanvino.common.tapi.ITAPISessionObserver;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.device.Device;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the list of calls, drives ringing, vibration and the call waiting tone, picks the audio
 * output for video calls, and passes events on to IPhoneCtrlObserver listeners.
 */
public class PhoneController extends RCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents>
		implements INetworkCtrlObserver, IPhoneCtrlCallStat,
		IPhoneCtrlEvents, ISettingsObserver, IVideoCtrlObserver, ICallStateObserver, ILogObserver, ICallManagerObserver, ITAPISessionObserver
{
	private final String LOG_TAG = PhoneController.class.getSimpleName();

	// Plays the call waiting tone when more than one call is present
	private ToneGenerator mToneGenerator;
	/**
	 * Read-only getters treat a null list as no calls and skip null entries.
	 */
	private List<CallData> mCalls;
	private Ringtone mRingtone;
	private Thread mRingerThread;
	private Thread mVibratorThread;
	private boolean mIsVibrating;
	private Vibrator mVibrator;
	private IController mController;
	private boolean mLowNetworkQualityFired;
	private ISettingsCtrlActions mSettings;
	private IAccountsCtrlActions mAccounts;
	private CallManager mCallManager;
	private IContactsCtrlEvents mContactsCtrl;
	private Context mContext;
	private SoundManager mSoundManager;
	private EPhoneAudioOutput mPhoneAudioOutput;

	private Presence preCallsPresence;

	private void playRingtone(String aRemoteContact) {
		int ringingCalls = 0;
		// Vibration starts only for the first call and only when the ringer mode is not silent. A
		// second incoming call gets the waiting tone and no extra vibrator thread.
		if (mSettings.getBool(ESetting.Vibrate)) {
			// must check ringer mode in case the ringer is off
			if (mCalls.size() < 2
					&& mSoundManager.getAudioManager().getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
				vibrate();
			}
		}

		// In silent mode nothing is played, and any waiting tone left from an earlier call is torn
		// down.
		if (mSoundManager.getAudioManager().getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			Log.d(LOG_TAG, "playRingtone: phone in do not disturb mode.");
			destroyToneGenerator();
		} else {
			synchronized (mCalls) {
				for (CallData call : mCalls) {
					if (ECallStates.STATE_DISCONNECTED != call.getCallState()) {
						++ringingCalls;
					}
				}
			}
			// Two or more calls not yet disconnected means a call is already up, so a call waiting
			// tone is played on the voice call stream in place of the ringtone.
			if (ringingCalls > 1) {
				destroyToneGenerator();
				try {
					mToneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL,
							ToneGenerator.MAX_VOLUME);
					mToneGenerator.startTone(ToneGenerator.TONE_SUP_CALL_WAITING);
					Log.d(LOG_TAG, "playRingtone: started");
				} catch (Exception e) {
					Log.e(LOG_TAG, "playRingtone: Unable to start tone generator " + e.toString());
				}
			} else {
				if (mSettings.getBool(ESetting.PlayRingtone)) {
					destroyToneGenerator();
					if (mRingerThread != null) {
						try {
							mRingerThread.interrupt();
							// Join, not just interrupt: the old ringer thread ends by stopping and
							// nulling mRingtone, so it must finish before a new ringtone is
							// assigned below, or it could clear the new one.
							mRingerThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mRingerThread = null;
					}
					if (mRingtone != null) {
						if (mRingtone.isPlaying()) {
							mRingtone.stop();
						}
						mRingtone = null;
					}
					// A ringtone set for the contact comes first, then the ringtone in the
					// settings. If both are missing or empty, the method returns before any ringer
					// thread is started.
					String contactUri = mContactsCtrl.getRingTone(aRemoteContact);
					if (contactUri != null) {
						mRingtone = RingtoneManager.getRingtone(mContext, Uri.parse(contactUri));
					} else {
						Log.d(LOG_TAG, "showUI() called, using default ringtone no ringtone found for user = " + aRemoteContact);
					}

					String defaultRingtone = mSettings.getStr(ESetting.Ringtone);
					if (mRingtone == null && !TextUtils.isEmpty(defaultRingtone)) {
						mRingtone = RingtoneManager.getRingtone(mContext,
								Uri.parse(defaultRingtone));
					}
					try {
						if (mRingtone == null) {
							Log.d(LOG_TAG, "Default ringtone is null !");
							return;
						}
						if (!mRingtone.isPlaying()) {
							Log.d(LOG_TAG, "playing ringtone is started ! "
									+ mRingtone.getStreamType());
							// Bluetooth SCO is used only when the setting is on, a headset is
							// connected and Bluetooth is the chosen output.
							if (mSettings.getBool(ESetting.UseBluetooth)
									&& isBluetoothConnected()
									&& getPhoneAudioOutput() == EPhoneAudioOutput.eBluetooth) {
								mRingtone.setStreamType(AudioManager.STREAM_BLUETOOTH_SCO);
							} else if (Utils.getDevice().getManufacturer() == Device.EManufacturer.ZTE) {
								Log.d(LOG_TAG, "Special case: " + mRingtone.getStreamType());
								// ZTE devices use a different stream type
								mRingtone.setStreamType(AudioManager.STREAM_SYSTEM);
							}
							mRingtone.play();
						}
					} catch (Exception e) {
						Log.e(LOG_TAG, "ringer error " + e);
					}

					// Polls every 500 ms and restarts the ringtone whenever it stops, so a short
					// clip loops until the thread is interrupted. On exit it stops the ringtone
					// and sets mRingtone to null.
					mRingerThread = new Thread() {
						@Override
						public void run() {
							try {
								while (!isInterrupted()) {
									// Every 0.5 second, restart the ringtone if it stopped playing.
									Thread.sleep(500);
									if (!mRingtone.isPlaying()) {
										mRingtone.play();
									}
								}
							} catch (InterruptedException e) {
								Log.d(LOG_TAG, "ringer thread interrupted");
							} catch (Exception e) {
								Log.e(LOG_TAG, "ringer error " + e);
							}
							try {
								if (mRingtone != null && mRingtone.isPlaying()) {
									mRingtone.stop();
								}
							} catch (Exception e) {
								Log.e(LOG_TAG, "ringtone stop error " + e);
							}
							mRingtone = null;
						}
					};
					mRingerThread.start();
				}
			}
		}
	}

	private void vibrate() {
		mVibrator = (Vibrator) mContext.getSystemService("vibrator");
		if (mVibrator != null) {
			mVibratorThread = new Thread() {
				@Override
				public void run() {
					try {
						// 500 ms of vibration in each 1000 ms sleep gives about half a second on
						// and half a second off until interrupted.
						while (!isInterrupted()) {
							mVibrator.vibrate(500);
							Thread.sleep(1000);
						}
					} catch (InterruptedException e) {
						Log.d(LOG_TAG, "vibrate() thread interruped, stop vibrating");
					} catch (Exception e) {
						Log.e(LOG_TAG, "vibrate() called, error: unable to vibrate !");
					}
					mIsVibrating = false;
				}
			};
			// Set before the thread starts and cleared by the thread when it exits, so
			// isVibrating() covers the whole life of the thread.
			mIsVibrating = true;
			mVibratorThread.start();
		} else {
			Log.e(LOG_TAG, "vibrate() called, error: Unable to obtain vibrator !");
		}
	}

	@Override
	public boolean isVibrating() {
		return mIsVibrating;
	}

	private void stopRingtone() {
		Log.d(LOG_TAG, "stopRingtone()");
		// Stop playing ringing sound / vibrator
		if (mRingerThread != null) {
			try {
				mRingerThread.interrupt();
				// Join waits for the ringer thread's own cleanup, which stops the ringtone and
				// sets mRingtone to null, before this method goes on.
				mRingerThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mRingerThread = null;
		}
		if (mVibratorThread != null) {
			try {
				mVibratorThread.interrupt();
				mVibratorThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mVibratorThread = null;
		}
		if (mVibrator != null) {
			// Cancel after the vibrator thread has ended, so a pulse begun just before the
			// interrupt is cut short.
			mVibrator.cancel();
			mVibrator = null;
		}
		// disconnect any in progress call info tone
		destroyToneGenerator();
	}

	/**
	 * Remembers the users presence from before the calls, unless it is already
	 * "On The Phone", so it can be restored when all calls have ended.
	 * 
	 * @param lastPresence
	 *            the presence to remember, may be null
	 */
	private void setPreCallPresence(Presence lastPresence) {
		// Cleared first, so a null or "On The Phone" presence drops any earlier value.
		preCallsPresence = null;
		if (lastPresence != null
			&& lastPresence.getStatus() != Presence.EPresenceStatus.eOnThePhone) {
		    preCallsPresence = lastPresence;
		}
	}

	private void fireOnDisplayMessage(final String aMessage) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnDisplayMessage(aMessage);
			}
		});
	}

	private void fireOnPhoneStateChanged(final EPhoneState aState) {
		Log.i(LOG_TAG, "fireOnPhoneStateChanged - New phone state: " + aState.name());
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.onPhoneStateChanged(aState);
			}
		});
	}

	private void fireEventBackToUI(final int type, final Object[] params) {
		Log.i(LOG_TAG, "fireBackToUI type: " + type);
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnUIEventCallback(type, params);
			}
		});
	}

	private void firePktLossInfo(final int aLossRatio) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnPktLossInfo(aLossRatio);
			}
		});
	}

	private void fireNetworkLowQuality(boolean isLowQuality) {
		// Fires only on a change of state. For the inputs true, true, false, true, observers get
		// true, false, true, and the repeated true is dropped.
		if (!mLowNetworkQualityFired && isLowQuality) {
			reallyFireNetworkLowQuality(true);
			mLowNetworkQualityFired = true;
		} else if (mLowNetworkQualityFired && !isLowQuality) {
			reallyFireNetworkLowQuality(false);
			mLowNetworkQualityFired = false;
		}
	}

	private void reallyFireNetworkLowQuality(final boolean lowQuality) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.onPoorNetworkQuality(lowQuality);
			}
		});
	}

	private void fireOnCallQualityChanged(final int aQuality) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.onCallQualityChanged(aQuality);
			}
		});
	}

	private void fireOnNewCommLog(final ICommLog aCommLog) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnNewCommLog(aCommLog);
			}
		});
	}

	private void fireOnMissedCall() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnMissedCall();
			}
		});
	}

	private void fireOnGoodQualityProven() {
		Log.i(LOG_TAG, "fireOnGoodQualityProven");
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnGoodQualityProven();
			}
		});
	}

	private void fireOnNoAudioFix(final CallData callData, final EConnType ntkType) {
		Log.i(LOG_TAG, "fireOnoAudioFix");
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.onNoAudioFix(callData, ntkType);
			}
		});
	}

	private void fireOnPowerManagerActivate() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnPowerManagerActivate();
			}
		});
	}

	private void fireOnPowerManagerDeactivate() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnPowerManagerDeactivate();
			}
		});
	}

	private void fireOnKeyguardEnable() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnKeyguardEnable();
			}
		});
	}

	private void fireOnKeyguardDisable() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnKeyguardDisable();
			}
		});
	}

	private void fireOnIncomingCallUiNeeded() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.onIncomingCallUiNeeded();
			}
		});
	}

	private void fireOnManualHandoff(final boolean aHandoffToCell) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnManualHandoff(aHandoffToCell);
			}
		});
	}

	private void fireOnWiredHeadsetStateChanged(final boolean newState) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnWiredHeadsetStateChanged(newState);
			}
		});
	}

	private void fireOnBluetoohStateChanged(final boolean newState) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnBluetoothStateChanged(newState);
			}
		});
	}

	private void fireOnCallDataUpdated(final CallData newData) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnCallDataUpdated(newData);
			}
		});
	}

	private void fireOnNativeCallTerminated() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnNativeCallTerminated();
			}
		});
	}

	private void fireOnVQmonServerPostFinished(final boolean aDone, final Exception aException) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnVQmonServerPostFinished(aDone, aException);
			}
		});
	}

	private void fireOnForceCallUi() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.onForceCallUi();
			}
		});
	}

	@Override
	public void onVideoStateChanged(VideoData.EVideoState state, VideoData videoData) {
		// Cleared on every video event and set again only on the auto speaker path below, so a
		// stale video flag never outlives its call.
		mSoundManager.setIsVideoCall(false);
		CallData call = getCall(videoData.getCallId());
		boolean callInProgress = call != null;
		boolean videoCtrlActive = callInProgress
				&& mController.getVideoCtrl() != null
				&& (state == VideoData.EVideoState.Started || state == VideoData.EVideoState.Inited);
		boolean isOnHold = callInProgress
				&& call.getPrevCallState() == ICallStateObserver.ECallStates.STATE_ON_HOLD;
		boolean isPaused = state == VideoData.EVideoState.Paused;

		// The speakerphone state is saved on pause so it can be restored when the video starts
		// again.
		if (isPaused) {
			// Check if speakerphone on pause
			// To restore it than call starts again
			videoData.setSpeakerPhone(isSpeakerphoneOn());
		}

		// A held call resuming with active video takes its speaker state from the saved VideoData,
		// and it returns early so that this state is not written back to the call.
		if (isOnHold && videoCtrlActive) {
			// Use speaker phone from saved VideoData, if required
			if (videoData.isSpeakerPhone()) {
				setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
			}
			// Do not store speakerphone status from saved VideoData during the onHold state
			return;
		}

		// Choose audio output according to Account settings and VideoData
		if (getCallCount() > 0 && callInProgress) {
			if (call.getSpeakerphoneMode()) {
				setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
			} else {
				Account account = mAccounts.getAccount(call.getAccountNickname());
				if (account != null && account.getBool(EAccSetting.AutoSpeakerOn) && videoCtrlActive) {
					mSoundManager.setIsVideoCall(true);

					// if speaker was on during video pause & earpiece is active -set speakerphone for video
					if (videoData.isSpeakerPhone() && mPhoneAudioOutput == EPhoneAudioOutput.eHandsetEarpiece) {
						call.setVideoForcingSpeakerphone(true);
						setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
					}
				}
			}

			// Records the output actually in effect after the changes above, not the requested
			// one.
			call.setSpeakerphoneMode(isSpeakerphoneOn());
		}

		// VideoCall is over. Unset force the speakerphone IF it was set because of transfer to video. So earpiece will be restored.
		if (state == VideoData.EVideoState.Stopped && getActiveCall() != null && getActiveCall().getCallId() == videoData.getCallId()) {

			// Falls back to the earpiece only when the speaker was forced on by the change to
			// video, so a speaker the user chose stays on.
			if (call.getVideoForcingSpeakerphone() && videoData.isSpeakerPhone()) {
				call.setVideoForcingSpeakerphone(false);
				setPhoneAudioOutput(EPhoneAudioOutput.eHandsetEarpiece);
			}
		}
	}

	@Override
	public boolean isThisVersionRated() {
		// True only when the stored rated version matches the full running version, so each new
		// version counts as not yet rated.
		return Utils.getFullVersion().equals(mSettings.getStr(ESetting.AppVersionRated));
	}

	@Override
	public boolean showingPacketLossInfo() {
		return mSettings.getBool(ESetting.ShowPacketLoss);
	}

	private CallData getCallData(int aCallId) {
		CallData result = null;
		// There is no break, so if two entries share an id the last one is returned. Returns null,
		// with an error log, when none match.
		for (CallData data : mCalls) {
			if (aCallId == data.getCallId()) {
				result = data;
			}
		}
		if (result == null) {
			Log.e(LOG_TAG, "unexpected case: Could not find CallData with callId " + aCallId);
		}
		return result;
	}

	private String sendVqMonReport(int aCallId) {
		String result = null;

		boolean bProv = mSettings.getBool(ESetting.FeatureProvisioning);
		boolean bVQmon = mSettings.getBool(ESetting.FeatureVQmon);
		boolean bAnalytics = mSettings.getBool(ESetting.FeatureAnalytics);

		// A report is fetched only when provisioning is on and VQmon or analytics is on. It is
		// posted to the server only when VQmon is on and analytics is off, but it is returned in
		// every case, and it may be null.
		if (bProv && (bVQmon || bAnalytics)) {
			result = mCallManager.getVQmonFinalReport(aCallId);

			if (result == null) {
				Log.e(LOG_TAG, "sendVqMonReport: null report for callId " + aCallId);
			} else if (result.trim().isEmpty()) {
				Log.e(LOG_TAG, "sendVqMonReport: empty report for callId " + aCallId);
			} else if (bVQmon && !bAnalytics) {
				Log.d(LOG_TAG, "sendVqMonReport: " + result);
				Log.printlnSimplified(4, LOG_TAG, result);
				asyncPostToServer(result);
			}

		} else {
			Log.d(LOG_TAG, "VQmon not sending. Reason:");
			Log.d(LOG_TAG, "Provisioning: " + bProv);
			Log.d(LOG_TAG, "VQmon: " + bVQmon);
			Log.d(LOG_TAG, "Analytics: " + bAnalytics);
		}
		return result;
	}

	/**
	 * Get the first active call or Null.
	 */
	@Override
	public CallData getActiveCall() {
		CallData result = null;
		if (mCalls == null) {
			result = null;
		} else if (isConferenceCall()) {
			result = null;
		} else {

			int countCalls = mCalls.size();
			// fast detection of active call
			if (countCalls == 1) {
				if (mCalls.get(0).getCallState() != ECallStates.STATE_DISCONNECTED) {
					result = mCalls.get(0);
				}
			} else {
				// search for active call
				for (CallData eachCall : mCalls) {
					if (eachCall != null) {
						if (!eachCall.getOnHold()
								&& !eachCall.isAboutToBeHeld()
								&& !eachCall.getRemoteHold()
								&& eachCall.getCallState() != ECallStates.STATE_DISCONNECTED) {
							result = eachCall;
							break;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Get the first incoming call (early or new) or Null.
 	 */
	@Override
	public CallData getIncomingCall() {
		CallData result = null;
		if (mCalls == null) {
			result = null;
		} else if (!isConferenceCall()) {
			// Check first call
			if (mCalls.size() == 1
					&& (mCalls.get(0).getCallState() == ECallStates.STATE_INCOMING ||
						(mCalls.get(0).getCallState() == ECallStates.STATE_EARLY && mCalls.get(0).getDirection() == 1))) {
				result = mCalls.get(0);
			} else {
				// Check if there are possibly other calls
				for (CallData eachCall : mCalls) {
					if (eachCall != null && (eachCall.getCallState() == ECallStates.STATE_INCOMING ||
							(eachCall.getCallState() == ECallStates.STATE_EARLY && eachCall.getDirection() == 1))) {
						result = eachCall;
						break;
					}
				}
			}
		}

		return result;
	}

	@Override
	public boolean hasActiveCall() {
		CallData activeCall = getActiveCall();
		return activeCall != null;
	}

	/**
	 * Returns a list of calls which are on hold (local or remote)
	 */
	@Override
	public List<CallData> getHeldCalls() {
		List<CallData> result;
		if (mCalls == null) {
			result = new ArrayList<CallData>();
		} else {
			result = new ArrayList<CallData>();
			CallData activeCall = getActiveCall();
			for (CallData call : mCalls) {
				if (call != null) {
					if ((call.getRemoteHold() || call.getOnHold() || call.isAboutToBeHeld()) &&
							(activeCall == null || call.getCallId() != activeCall.getCallId())) {
						result.add(call);
					}
				}
			}
			if (result.size() == 0) {
				result = new ArrayList<CallData>();
			}
		}

		return result;
	}

	/**
	 * Get list of all calls that are part of a conference
	 */
	@Override
	public List<CallData> getCallsInConference() {
		List<CallData> result = null;

		if (mCalls == null) {
			result = new ArrayList<CallData>();
		} else {
			result = new ArrayList<CallData>();
			// Returns a new list and never null, and it is empty when there are no calls.
			for (CallData call : mCalls) {
				if (call != null) {
					if (call.getInConference()) {
						result.add(call);
					}
				}
			}
			if (result.size() == 0) {
				result = new ArrayList<CallData>();
			}
		}
		return result;
	}

	private int mRequestedCallId;

	@Override
	public void setRequestedCallId(int aCallId) {
		mRequestedCallId = aCallId;
	}

	@Override
	public int getRequestedCallId() {
		return mRequestedCallId;
	}

}
