package com.lanvino.common.controller.phone;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanvino.common.connectivity.IConnectivityCtrlObserver;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.presence.IPresenceCtrlEvents;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.branding.ECallDispositionMode;
import com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.sdkwrapper.SoundManager;
import com.lanvino.common.tapi.ITAPISessionObserver;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.device.Device;
import java.util.List;

/**
 * This class is a main Phone mgmt layer between GUI and lower layers.
 * It receives state changed evts from the underlaying engine and encapsulates all
 * calls related aspects.
 **/
public class PhoneController extends
        RCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents>
        implements INetworkCtrlObserver,
        IPhoneCtrlCallStat, IPhoneCtrlEvents, ISettingsObserver,
        IVideoCtrlObserver,
        ICallStateObserver, ILogObserver, ICallManagerObserver,
        ITAPISessionObserver {

    // local group
    private final String LOG_TAG = PhoneController.class.getSimpleName();

    // other Controllers
    private IController mController;
    private ISettingsCtrlActions mSettings;
    private IAccountsCtrlActions mAccounts;
    private boolean mPushToCell;
    private CallManager mCallManager;
    private List<CallData> mCalls;
    private IPhoneCtrlEvents.EPhoneState mPhoneState;
    private ActiveCallStats mCurrentCallStats;
    private boolean mWaitingNative;
    private Handler mNativeForceHoldHandler;
    private boolean mNativeCallInProgress = false;
    private boolean mNativeCallRinging = false;
    private boolean mRestoreDevice;
    private int MAX_CALLS;
    private String mPreviousDialledNum;
    private long mPreviousCallTime;
    private Context mContext;
    private SoundManager mSoundManager;

    @Override
    public void OnCallStateChange(int callId) {
        CallData cd = mCallManager.getCall(callId);
        ICallStateObserver.ECallStates newState = cd.getCallState();
        ICallStateObserver.ECallStates oldState = cd.getPrevCallState();
        Log.d(LOG_TAG, "OnCallStateChange: callId = " + cd.getCallId()
                + " newState = " + newState + " oldState = " + oldState);
        Log.d(LOG_TAG, "OnCallStateChange: remoteUri = " + cd.getRemoteUri() + " mWaitingNative=" + mWaitingNative + " mPushToCell=" + mPushToCell);

        boolean success = true;
        boolean rejected = false;

        if((cd.getStatusCode() == 302) &&
                (!mSettings.genbandEnabled() || (!(mWaitingNative || mPushToCell)))) {
            Log.d(LOG_TAG, "Call has been forwarded, status code 302");
            return;
        }

        if(mWaitingNative && (newState != ICallStateObserver.ECallStates.STATE_DISCONNECTED))
            mWaitingNative = false;


        if(newState == ICallStateObserver.ECallStates.STATE_ATTEMPT_OUTCALL) {
            long callTime = SystemClock.elapsedRealtime();
            if(mPreviousDialledNum.equals(cd.getRemoteUri()) && (callTime-mPreviousCallTime) < 3000) {
                //a duplicate call, return immediately
                Log.d(LOG_TAG, "Skipping redundant Bria call " + cd.getRemoteUri());
                return;
            }
            mPreviousDialledNum = cd.getRemoteUri();
            mPreviousCallTime = callTime;
            call(cd.getRemoteUri(), "", "", false, false, CallData.ECallType.Generic, CallData.ECallType.Generic,false,1);
        } else if (newState == ICallStateObserver.ECallStates.STATE_INCOMING) {
            Log.d(LOG_TAG, "Incoming Call");

            if (mSettings.isBroadworksEnabled() && !mSettings.getBool(ESetting.BroadWorksEnterpriseCallLog)) {
                boolean isEnterpriseCall =
                        ((IBWServiceMgtCtrlActions) mController.getBWServiceMgtCtrl().getEvents()).isEnterpriseCallTimePeriod();
                cd.setEnterpriseCall(isEnterpriseCall);
            }

            // call forwarding
            if (mSettings.getBool(ESetting.ForwardCalls) && !TextUtils.isEmpty(mSettings.getStr(ESetting.ForwardToNumber))) {
                String fwdToPhoneNumber = mSettings.getStr(ESetting.ForwardToNumber);
                String domain = cd.getRemoteDomain().trim();

                fwdToPhoneNumber = applyDialPlan(fwdToPhoneNumber, mAccounts.getPrimaryAccount());

                //add the sip scheme, and the caller's domain if the number has none
                if(fwdToPhoneNumber.contains("@")) {
                    if(!fwdToPhoneNumber.contains("sip")) {
                        fwdToPhoneNumber = "sip:" + fwdToPhoneNumber;
                    }
                } else {
                    fwdToPhoneNumber = "sip:" + fwdToPhoneNumber + "@" + domain;
                     // handle single >
                    if (domain.endsWith(">"))
                        fwdToPhoneNumber = fwdToPhoneNumber.substring(0, fwdToPhoneNumber.length()-1);
                }
                
                //remember the forward target
                cd.setForwardTo(fwdToPhoneNumber);

                mCallManager.callDisposition(cd.getCallId(), ECallDispositionMode.callForward.ordinal(), fwdToPhoneNumber);
                return;
            }

            int reason = 0;

            int busyReason = -1;
            boolean writecallLog = false;

            if (mCalls.size() > MAX_CALLS)  {
                Log.d(LOG_TAG, "Too many calls - Busy");
                reason = 1;
            }

            if(isAnyOtherCallInProgress(cd.getCallId())) {
                // decline this new call
                Log.d(LOG_TAG, "decline incoming call");
                reason = 1;
            }

            if (mNativeCallInProgress) {
                Log.d(LOG_TAG, "native call in progress");
                reason = 1;
            }
            
            ECallDispositionMode dis = null;
            //when presence is DND, decline incoming calls
            boolean dndIsOn = false;
            if (mSettings.checkAppFeature(ESetting.FeatureImps) && mSettings.getBool(ESetting.ImPresence)) {
                Presence p = ((IPresenceCtrlEvents) mController.getPresenceCtrl().getEvents()).getPresence();
                if (p != null) {
                    if(p.getStatus() == Presence.EPresenceStatus.eDoNotDisturb) {
                        Log.d(LOG_TAG, "Presence status is set to DND");
                        reason = 1;
                        dndIsOn = true;
                    }
                }
            }

            if (mSettings.genbandEnabled()) {
                
                Account primaryAccount  = mAccounts.getPrimaryAccount();
                if( primaryAccount==null ) { 
                	Log.e(LOG_TAG, "primaryAcc is null");
                } else {
                    boolean isCccdEnabled = primaryAccount.getBool(EAccSetting.GenbandAccCCCDEnable);
                    if (isCccdEnabled) {
                        if (!dndIsOn) {
                            dis = (ECallDispositionMode) primaryAccount.getEnum(EAccSetting.CallDisposition, ECallDispositionMode.class);
                            Log.d(LOG_TAG, "OnCallStateChange: call disposition is " + dis.toString());
                        }
                    } else if (primaryAccount.getBool(EAccSetting.GenbandAccPresentAllInCalls)) {
                        INetworkCtrlObserver.EConnType connectionType = ((INetworkCtrlEvents) mController.getNetworkCtrl().getEvents()).getConnectionStatus();
                        if (connectionType == INetworkCtrlObserver.EConnType.CellLowSpeed
                                || connectionType == INetworkCtrlObserver.EConnType.CellHighSpeed) {
                            Log.d(LOG_TAG, "It's cell network");
                            if (!primaryAccount.getAllowVoipCallAcc() || !mSettings.getBool(ESetting.AllowVoipCalls)) {
                                reason = 1;
                                busyReason = 408;
                                writecallLog = true;
                            }
                        }
                    } else {
                        int callingMode = primaryAccount.getInt(EAccSetting.GenbandMobileDataCallingMode);
                        INetworkCtrlObserver.EConnType connectionType = ((INetworkCtrlEvents) mController.getNetworkCtrl().getEvents()).getConnectionStatus();
                        if (connectionType != INetworkCtrlObserver.EConnType.CellLowSpeed
                                && connectionType != INetworkCtrlObserver.EConnType.CellHighSpeed) {
                            Log.d(LOG_TAG, "It's wifi network");
                            if (primaryAccount.getBool(EAccSetting.GenbandAccEnableWifiCM)) {
                                callingMode = primaryAccount.getInt(EAccSetting.GenbandAccWifiCallingMode);
                                if (callingMode != 1 && callingMode != 200) {
                                    reason = 1;
                                    busyReason = 408;
                                }
                            }
                        } else {
                            Log.d(LOG_TAG, "It's cell network");
                            if (!primaryAccount.getAllowVoipCallAcc() || !mSettings.getBool(ESetting.AllowVoipCalls)
                                    || (callingMode != 1 && callingMode != 200)) {
                                // the rejected call is logged only if VoIP is not allowed and the calling mode is 200
                                if (!(primaryAccount.getAllowVoipCallAcc() && mSettings.getBool(ESetting.AllowVoipCalls))
                                        && callingMode == 200) {
                                    writecallLog = true;
                                }
                                reason = 1;
                                busyReason = 408;
                            }
                        }
                        Log.d(LOG_TAG, "OnCallStateChange: CCCD disabled. Calling Mode is  " + callingMode);
                    }
                }
            } else {
                //Bria Non-Genband settings
                IConnectivityCtrlObserver.EDataConType connectionType = ((INetworkCtrlEvents) mController.getNetworkCtrl().getEvents()).getConnectivityCtrl().getConnectionType();
                if ((connectionType == IConnectivityCtrlObserver.EDataConType.eCell)) {
                    if (!mAccounts.getAccount(cd.getAccountNickname()).getAllowVoipCallAcc() || !mSettings.getBool(ESetting.AllowVoipCalls)) {
                        reason = 1;
                    }
                }
            }

            if (!mSettings.getBool(ESetting.FeatureCallWaiting)) {
                if (mCalls.size() > 1) {
                    reason = 1;
                }
            }
            updateCallDataAsync(cd.getRemoteUser(), cd);

            if (reason != 0 && dis==null) {
                Log.d(LOG_TAG, "rejecting call...");
                cd.setCallRejected(true);
                cd.setDirection(1);
                updateCallDataAsync(cd.getRemoteUser(), cd);

                if (busyReason > 0) {
                    mCallManager.hangupCallByCode(cd.getCallId(), busyReason);
                    if (writecallLog) {
                        writeCallLog(cd);
                    }
                    cd.setToWriteLog(false);
                } else {
                    mCallManager.hangupCallBusy(cd.getCallId());
                }
            } else {

                if (dis != null) {
                    if (dis.ordinal() < 2) {
                        cd.setCallRedirected(dis.ordinal() == 1);
                        cd.setCallDispositionVM(dis.ordinal() == 0);
                        success = disposeIncomingCall(cd.getCallId(), dis, false);
                        if (!success) {
                            Log.e(LOG_TAG, "Failed to proceed " + dis.toString());
                        } else {
                            return;
                        }
                    } else if (reason != 0) {
                        Log.d(LOG_TAG, "rejecting call becuase not to push ...");
                        cd.setCallRejected(true);
                        mCallManager.hangupCallBusy(cd.getCallId());
                        return;
                    }
                }

                mCallManager.sendRinging(cd.getCallId());

                Log.d(LOG_TAG, "mCalls size = " + mCalls.size());

                if (isSpeakerphoneOn()) {
                    setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
                    cd.setSpeakerphoneMode(true);
                }

                fireOnKeyguardDisable();

                resetPhoneState(EPhoneState.eIncomingVoipCall);
                //an intercom call rings only if another call is in progress
                if(cd.getCallType() != CallData.ECallType.INTERCOM_1TO1 || mCalls.size() > 1) {
                    playRingtone(cd.getRemoteUser());
                }
                fireOnPowerManagerActivate();
                fireOnIncomingCallUiNeeded();
                mSoundManager.requestAudioFocus();
            }

        } else {
            try {
                //Intent for starting the call
                if (!cd.isCallStartedEventSent() && newState == ICallStateObserver.ECallStates.STATE_CONFIRMED) {
                    cd.setCallStartedEventSent(true);
                    Intent intentCall = new Intent();
                    intentCall.setAction("cp.voip.callstatus.intent.action.CALL_START");
                    intentCall.putExtra("CALLID", cd.getCallId());
                    intentCall.putExtra("CLID", cd.getRemoteUri());
                    intentCall.putExtra("DIRECTION", cd.getDirection());
                    Log.d(LOG_TAG, "OnCallStateChange: sending custom intent -> Call started");
                    mContext.sendBroadcast(intentCall);
                    if(cd.isCallForwarded()) {
                        updateCallDataAsync(cd.getRemoteUser(), cd);
                    }
                } //Intent for ending the call
                else if (newState == ICallStateObserver.ECallStates.STATE_DISCONNECTED &&
                        cd.isCallStartedEventSent()) {
                    cd.setCallStartedEventSent(false);
                    Intent e = new Intent();
                    e.setAction("cp.voip.callstatus.intent.action.CALL_END");
                    e.putExtra("CALLID", cd.getCallId());
                    Log.d(LOG_TAG, "OnCallStateChange: sending custom intent -> Call ended");
                    mContext.sendBroadcast(e);
                }

                rejected = cd.getCallRejected();
                if (newState == ICallStateObserver.ECallStates.STATE_CONFIRMED) {
                    if (cd.getCallAnswerTimestamp() == 0) {
                        cd.setCallAnswerTimestamp(System.currentTimeMillis());
                        executePauses(cd.getCallId());
                    }

                    //check and put the newly established call on hold if there is an active native call.
                    boolean forceOnlyIfRinging = !mSettings.getBool(ESetting.FeatureHldCallOnlyWhenNativeCncted);

                    if (ECallStates.STATE_CONFIRMED == newState
                            && ((forceOnlyIfRinging && mNativeCallRinging) || mNativeCallInProgress)) {
                        mNativeForceHoldHandler.postDelayed(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        if ((forceOnlyIfRinging && mNativeCallRinging)
                                                || mNativeCallInProgress) {
                                            Log.d(LOG_TAG,
                                                    "Force holding newly established call due to native call in progress");
                                            if (!cd.getOnHold() ? hold(cd.getCallId(), false) : false) {
                                                for (CallData callData : mCalls) {
                                                    if (callData.getCallId() == cd.getCallId())
                                                        callData.setForcedHoldByNativeCall(true);
                                                }
                                            }
                                        }
                                    }
                                },
                                2 * 1000);
                    }

                    if (mCurrentCallStats != null && mCurrentCallStats.getID() != cd.getCallId()) {
                        mCurrentCallStats.finish();
                        mCurrentCallStats = null;
                    }
                    if (mCurrentCallStats == null) {
                        mCurrentCallStats = new ActiveCallStats(cd.getCallId(), this);
                    }

                    if (mSettings.getBool(ESetting.FeatureManagePresenceByApp) &&
                            mSettings.getBool(ESetting.ImPresence) &&
                            cd.getPreCallPresence() == null &&
                            !mSettings.getBool(ESetting.FeaturePassivePresence) &&
                            mSettings.checkAppFeature(ESetting.FeatureImps)) {
                        Presence currPresence = ((IPresenceCtrlEvents)
                                mController.getPresenceCtrl().getEvents()).getPresence();
                        if (currPresence != null &&
                            (currPresence.getStatus() == Presence.EPresenceStatus.eAvailable ||
                              currPresence.getStatus() == Presence.EPresenceStatus.eConnected) &&
                            TextUtils.isEmpty(currPresence.getRealPresenceNote())) {
                            cd.setPreCallPresence(currPresence);
                            setPreCallPresence(currPresence);
                            Presence p = new Presence(null, null);
                            p.setStatus(Presence.EPresenceStatus.eOnThePhone);
                            ((IPresenceCtrlEvents) mController.getPresenceCtrl()
                                    .getEvents()).updatePresence(p, false);
                        }
                    }

                    if (mSettings.getBool(ESetting.FeatureCallRecording) &&
                        mSettings.getBool(ESetting.AutoRecordOnOff)) {
                        if (!cd.isAutoRecordStarted()) {
                            cd.setAutoRecordStarted(true);
                            turnOnCallRecording();
                        }
                    }
                } else if (newState == ICallStateObserver.ECallStates.STATE_DISCONNECTED) {
                    if (cd.getCallDisconnectTimestamp() == 0)
                        cd.setCallDisconnectTimestamp(System.currentTimeMillis());

                    if (mCurrentCallStats != null && mCurrentCallStats.getID() == cd.getCallId())
                        mCurrentCallStats.finish();

                    if (!mPushToCell) {
                        if (mNativeCallInProgress && oldState == ECallStates.STATE_ON_HOLD)
                            mRestoreDevice = true;
                        if (mCalls.size() == 1)
                            fireOnKeyguardEnable();
                    } else {
                        fireOnManualHandoff(true);
                    }

                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "CallData error " + e);
                success = false;
            }

            if (!success && newState != ECallStates.STATE_DISCONNECTED) {
                Log.e(LOG_TAG, "Unable to find callId " + cd.getCallId());
                cd.setDuplicate(true);

                // this duplicate call data replaces another call
                if (cd.getCallState() == ECallStates.STATE_CALLING) {
                	//take over the conference flag of the call being replaced
                	for (CallData callData : mCalls) {
                		if (callData.isCallBeingReplaced()) {
                			Log.d(LOG_TAG, "Call " + callData.getCallId() + " is being replaced by " + cd.getCallId());
                			cd.setInConference(callData.getInConference());
                			break;
                		}
                	}
                }
                mWaitingNative = false;

            }

            if (rejected) {
                Log.d(LOG_TAG, "got message for rejected call " + newState + "callId " + cd.getCallId());
                if (newState == ICallStateObserver.ECallStates.STATE_DISCONNECTED) {
                    synchronized (mCalls) {
                        List<CallData> callsClone = shallowCloneList(mCalls);
                        try {
                            for (CallData callData:mCalls) {
                                if (cd.getCallId() == callData.getCallId()) {
                                    if (!mSettings.genbandEnabled() || !(cd.getStatusCode() == 408)) {
                                        writeCallLog(callData);
                                    }
                                    removeCall(callData.getCallId(), callsClone);
                                    Log.d(LOG_TAG, "Removed rejected call, mCalls size =" + mCalls.size());
                                }
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "CallData error " + e);
                        }

                        if(callsClone.size() != mCalls.size())
                            mCalls = shallowCloneList(callsClone);
                    }
                    if (mCalls.size() == 0)
                        mSoundManager.releaseAudioFocus();
                }
                return;
            }

            if (mCalls.size() > 0 && mSettings.callRecordingEnabled()) {
                if (mCallManager.isPartOfActiveCallRecording(callId)) {
                    if (newState == ECallStates.STATE_CONFIRMED ||
                        newState == ECallStates.STATE_ON_HOLD) {
                        // check call states to decide to pause or resume call recording
                        boolean isCallOnLocalHold =
                                cd.getOnHold() || cd.getRemoteHold();

                        if (isConferenceCall()) {
                            CallData otherCallData;

                            if (mCalls.get(0).getCallId() == cd.getCallId()) {
                                otherCallData = mCalls.get(1);
                            } else {
                                otherCallData = mCalls.get(0);
                            }
                            // pause call recording only if both calls are on local or remote hold
                            boolean isOtherCallOnLocalHold =
                                    otherCallData.getOnHold() ||
                                    otherCallData.getRemoteHold();
                            int[] confIds = new int[] {callId, otherCallData.getCallId()};
                            if (mCallManager.isCallRecordingActive(confIds)) {
                                if (isCallOnLocalHold &&
                                    isOtherCallOnLocalHold) {
                                    mCallManager.pauseCallRecording(confIds, true);
                                } else {
                                    mCallManager.resumeCallRecording(confIds, true);
                                }
                            }
                        } else  {
                            int[] callIds = new int[] {callId};
                            if (mCallManager.isCallRecordingActive(callIds)) {
                                if (isCallOnLocalHold)
                                    mCallManager.pauseCallRecording(callIds, true);
                                else
                                    mCallManager.resumeCallRecording(callIds, true);
                            }
                        }
                    }
                }
            }

            // a pending outbound call keeps the calling state
            if (mCalls.size() > 1) {
                if (newState == ECallStates.STATE_CONFIRMED ||
                        newState == ECallStates.STATE_ON_HOLD) {
                    synchronized (mCalls) {
                        try {
                            for (CallData callData:mCalls) {
                                ECallStates state = callData.getCallState();
                                if ((callData.getDirection() == 0) &&
                                        (state == ECallStates.STATE_CALLING ||
                                        state == ECallStates.STATE_EARLY)) {

                                    Log.d(LOG_TAG, "At least one pending outbound call with callid " + callData.getCallId());

                                    newState = ECallStates.STATE_CALLING;
                                }
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "CallData error " + e);
                        }
                    }
                }
            }


            if (newState == ECallStates.STATE_CALLING) { //a repeated calling state only updates the call data
                mPhoneState = EPhoneState.eRinging;
                if (oldState != null && oldState == newState) {
                    fireOnCallDataUpdated(cd);
                } else {
                    fireOnPhoneStateChanged(mPhoneState);
                }
                updateCallDataAsync(cd.getRemoteUser(), cd);
            } else if (newState == ECallStates.STATE_EARLY) {
                if (!TextUtils.isEmpty(cd.getCallInfo())) { //send call info back to UI
                    synchronized (mCalls) {
                        for (CallData callData : mCalls) {
                            if (cd.getRemoteUri().contains(callData.getRemoteUser())) {
                                callData.setCallInfo(cd.getCallInfo());
                            }
                        }
                    }
                }
                if(cd.isCallForwarded()) {
                    updateCallDataAsync(cd.getRemoteUser(), cd);
                }
                fireOnPhoneStateChanged(mPhoneState);
            } else if (newState == ECallStates.STATE_CONNECTING) {
                ;
            } else if (newState == ECallStates.STATE_CONFIRMED) {
                mPhoneState = EPhoneState.eInCall;
                fireOnPhoneStateChanged(mPhoneState);

                if (Utils.getDevice().getModel() == Device.EModel.ModelsNeedSpeakerToggle) {
                    if (oldState != newState) {
                        Log.d(LOG_TAG, "Perform a special operation");
                        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                        boolean shouldSwitchSpeaker = !audioManager.isSpeakerphoneOn();
                        if (shouldSwitchSpeaker) {
                            // toggle the audio output once so that the device applies it to the confirmed call
                            EPhoneAudioOutput audioOutput = getPhoneAudioOutput();
                            setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
                            setPhoneAudioOutput(audioOutput);
                        } else {
                            setPhoneAudioOutput(EPhoneAudioOutput.eHandsetEarpiece);
                            setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
                        }
                    }
                }

            } else if (newState == ICallStateObserver.ECallStates.STATE_ON_HOLD) {
                mPhoneState = EPhoneState.eInCall;
                fireOnPhoneStateChanged(mPhoneState);
            } else if (newState == ECallStates.STATE_DISCONNECTED) {
                String inComingCallNum = null;
                synchronized(mCalls) {
                    for (CallData callData : mCalls) {
                        switch (callData.getCallState()) {
                        case STATE_EARLY:
                        case STATE_INCOMING:
                            if (1 == callData.getDirection()) {
                               inComingCallNum = callData.getRemoteUser();
                            }
                            break;
                        default:
                            break;
                        }
                    }
                }
                if (inComingCallNum != null) {
                    playRingtone(inComingCallNum);
                } else {
                    stopRingtone();
                }
                mPhoneState = EPhoneState.eCallEnded;
                setAutoRefreshCallStatistics(callId, false);
                copyLastCallData();

                CallData lastCallData = getLastCall();
                if (lastCallData != null) {
                    if (lastCallData.getStatusCode() == 486 &&
                        lastCallData.getDirection() == 1 &&
                        !lastCallData.getCallCancelled()) {
                        //busy
                        cleanupQuietly(lastCallData.getCallId());
                        if (mCalls.size() > 2) {
                            resetPhoneState(EPhoneState.eInCall);
                        }
                    } else if (!lastCallData.isHangupRequested() &&
                               (lastCallData.getDirection() == 0) &&
                                oldState != ECallStates.STATE_CONFIRMED) {
                        mCallManager.startCallFailedRing();
                    }
                }
                fireOnPhoneStateChanged(mPhoneState);
                idle(cd.getCallId());
                if (mCalls.size() == 0)
                    mSoundManager.releaseAudioFocus();
            }

        }

        if (mSettings.getBool(ESetting.FeatureProvisioning) && mSettings.getBool(ESetting.FeatureVQmon)) {
            if (newState == ECallStates.STATE_CONFIRMED) {
                int alertThresholdLq = mSettings.getInt(ESetting.VQmonAlertLqThreshold);
                int alertThresholdCq = mSettings.getInt(ESetting.VQmonAlertCqThreshold);
                int sessionDelayAlertThreshold = mSettings.getInt(ESetting.VQmonAlertDelayThreshold);
                int rbtAlertThreshold = mSettings.getInt(ESetting.VQmonAlertBurstThreshold);
            }
        }
    }

}
