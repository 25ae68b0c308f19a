/*
 * Declares the operations the phone UI layer offers to screens: placing calls in several variants,
 * controlling live calls (hold, resume, transfer, conference, hangup), audio routing and mute,
 * recording, dialer text, and queries about calls, headsets and connectivity. It also defines the
 * UI-level phone states. Each state carries the lower-level controller phone state it belongs to,
 * so several screens can share one controller state. Screens read the current state through
 * getPhoneUIState and can move the UI with switchToState.
 */
package com.lanvino.voip.uicontroller.phone;

import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.phone.EPhoneAudioOutput;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;
import com.lanvino.common.util.BriaError;

import java.util.ArrayList;
import java.util.List;

public interface IPhoneUIEvents extends IUICtrlEvents {

    /**
     * The mapping is many-to-one. eInCall, eInCallKeypad, eInCallAdd, eInCallVideo and
     * eQuickStartInCall all map to controller eInCall, and eQuickStart maps to eIdle.
     * getPhoneState therefore answers "which controller state is this?", but a controller state
     * cannot be turned back into a single UI state.
     */
    public enum EPhoneUIState implements IUIStateEnum { 

        
        eIdle(IPhoneCtrlEvents.EPhoneState.eIdle),
        eInCall(IPhoneCtrlEvents.EPhoneState.eInCall),
        eInCallKeypad(IPhoneCtrlEvents.EPhoneState.eInCall),
        eInCallAdd(IPhoneCtrlEvents.EPhoneState.eInCall),
        /**
         * Still maps to controller eInCall, so any code that checks getPhoneState keeps treating
         * this state as a live call.
         */
        @Deprecated
        eInCallVideo(IPhoneCtrlEvents.EPhoneState.eInCall),
        eIncomingVoipCall(IPhoneCtrlEvents.EPhoneState.eIncomingVoipCall),
        eRinging(IPhoneCtrlEvents.EPhoneState.eRinging),
        eCallEnded(IPhoneCtrlEvents.EPhoneState.eCallEnded),
        eQuickStart(IPhoneCtrlEvents.EPhoneState.eIdle),
        eQuickStartInCall(IPhoneCtrlEvents.EPhoneState.eInCall);

        /**
         * Set only by the constructor from the constant's declaration and never reassigned here,
         * so each constant's controller state is fixed.
         */
        private IPhoneCtrlEvents.EPhoneState  mPhoneState;  

        private EPhoneUIState(IPhoneCtrlEvents.EPhoneState phoneState) {
            mPhoneState = phoneState;
        }

        public IPhoneCtrlEvents.EPhoneState getPhoneState() {
            return mPhoneState;
        }
        
        /**
         * Returns the constant identifier, for example "eInCallKeypad", so logs and string
         * comparisons see the declared name.
         */
        @Override
        public String toString() {
            return this.name();
        }
    }

    void switchToState(EPhoneUIState aStateIfDebug);

    int getCallCount();

    ArrayList<CallData> getCallListCopy();

    CallData getActiveCall();

    void setNumberForDialer(String aNumber);

    String getNumberForDialer();

    boolean isPushedToCell();

    List<CallData> getHeldCalls();

    CallData getIncomingCall();

    boolean isVibrating();

    CallData getLastCall();

    String getLastCalled();

    boolean isTurnOnRecordingPossible();

    boolean isTurnOffRecordingPossible();

    boolean isNativeCallInProgress();

    boolean isCellServiceAvailable();

    void onNativeDialedNumber(String aPhoneNumber);

    boolean isAnyOutgoingCallPermitted();

    boolean isIncomingVoIPAvailable(String aPhoneNumber);

    boolean isVoIPOutgoingCallAvailable();

    void doNotFixAudio(INetworkCtrlObserver.EConnType aConn, String aAction);

    void revertFixAudio();

    boolean tryToFixAudio(CallData aCallData, INetworkCtrlObserver.EConnType aConn);

    boolean call(String aName, String aNumber);

    boolean call(String aName, String aNumber, String aNull);
    
    void callBack(String aName);

    boolean callFromDialer(String aName, String aNumber);

    boolean prefixCall(String aName, String aNumber, String aPrefix);

    boolean callVideo(String aName, String aNumber, String aNULL);
    
    boolean callWithCallingMode(String aName, String aNumber, String aNull, boolean aForVideo, boolean aPrioritySound, boolean aUseHiddenPref, final int aActionType);
    
    boolean callVideo(String aName, String aVideoCallableNumber);
    
    boolean isBluetoothConnected();

    boolean isHeadsetPlugged();

    boolean isWiredHeadsetOn();

    boolean isInConference();

    List<CallData> getCallsInConference();

    //-----------------  Call Control
    boolean hangupAll();

    boolean hangup(int callId);

    void transfer(int aFrom, String aUri, String aDisplayName, boolean aAttended);

    boolean resume(int uid);

    boolean hold(int callId);

    void idle(int callId);

    boolean getInConferenceSpeakerState();

    void setConferenceSpeakerState(boolean on);

    boolean toggleSpeakerphone();

    boolean isSpeakerphoneOn();

    boolean isMicrophoneMuted();

    void setMicrophoneMute(boolean aOn);

    boolean pullCall(String aNumber);

    void swap();

    void splitConference();

    void dispositionPushToMobile(int aCallId);

    void dispositionSendToVoicemail(int aCallId);

    /**
     * Declared to throw Throwable, so every caller must catch Throwable or declare it, not just
     * Exception.
     */
    void incomingVoipCallAccepted(int callId) throws Throwable;

    /**
     * Same contract as the single-id overload, including the Throwable that callers must handle.
     */
    void incomingVoipCallAccepted(int callId, int replcallId) throws Throwable;

    /**
     * Like acceptance, any failure surfaces as Throwable, which the caller must catch or declare.
     */
    void incomingVoipCallDeclined(int callId) throws Throwable;

    void turnOnCallRecording();

    void turnOffCallRecording();

    void muteRingtone();

    String getVoiceMailNumber(String aName);

    String callVoiceMail(String aVoiceMnumber);

    String meetMeConference(String aUserInput);

    String pushToVoIP(String aUserInput);

    String getFormattedNumber(String aNumber, boolean autoAdd);

    String callGrabber(String aName, boolean aVideo);

    void serverConference(int aOneCallId, int aAnotherCallId);

    void setAutoRefreshCallStatistics(int aCallId, boolean aOn);

    boolean isAutoRefreshCallStatistics(int aCallId);

    int getCallQuality();

    int getRequestedCallId();

    void setRequestedCallId(int callId);

    void regEventLogout();

    int getGenbandSpecificCallCode();

    boolean getDestroyMainActIfUserMissesCall();

    void setDestroyMainActIfUserMissesCall(boolean aOn);

    void sendDtmf(int aCallId, String aDtmf);

    void setScreenToBright(boolean aOn);

    EPhoneAudioOutput getPhoneAudioOutput();

    void setPhoneAudioOutput(EPhoneAudioOutput aOut);

    /**
     * Returns the UI-level state. Call getPhoneState() on the result to get the coarser controller
     * state, for example eInCallAdd gives eInCall.
     */
    EPhoneUIState getPhoneUIState();
    
    boolean pushToCell(String aNumber);
    boolean pushToCellHandOff(String aNumber);
    void startTimerForPriDialer();
    void transferReplace(int aTransferee, int aTargetToReplace);
	BriaError getLastError();
	boolean getPoorNetworkIndicatorFlag();
    void conference();
}
