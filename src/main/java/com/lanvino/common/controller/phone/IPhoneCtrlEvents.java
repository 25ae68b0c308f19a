/*
 * Declares the operations a phone controller exposes: reading the current EPhoneState, accepting
 * or declining incoming VoIP calls, routing audio output and muting, listing calls as CallData,
 * placing, transferring, holding, resuming and conferencing calls, DTMF, recording and
 * incoming-call disposition. Calls are addressed by int call ids throughout. Only the contract is
 * declared here. IPhoneCtrlObserver carries notifications of related kinds, such as
 * onPhoneStateChanged with an EPhoneState value.
 */
package com.lanvino.common.controller.phone;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.branding.ECallDispositionMode;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.suainterface.jni.PhoneNumberData;
import com.lanvino.common.util.BriaError;

import java.util.ArrayList;
import java.util.List;

public interface IPhoneCtrlEvents
{
	/**
	 * Coarse phone state returned by getPhoneState and delivered to
	 * IPhoneCtrlObserver.onPhoneStateChanged. eCallEnded is a value separate from eIdle, so a
	 * caller testing only for eIdle does not match a call that has just ended.
	 */
	public static enum EPhoneState
	{
		eIdle,
		eInCall,
		eIncomingVoipCall,
		eRinging,
		eCallEnded;
	}
	
	EPhoneState getPhoneState();
	
	public void incomingVoipCallAccepted(int authId);
	
	/**
	 * Overload of the one-argument form that also takes the remote side's id alongside authId.
	 */
	public void incomingVoipCallAccepted(int authId, int remoteAuthId);

	void onAudioStreamChanged(int select);

	/**
	 * Audio-fix methods take different inputs: tryToFixAudio takes a CallData and a connection
	 * type, doNotFixAudio a connection type and an association string, and
	 * removeAudioFixForAccount an Account. IPhoneCtrlObserver.onNoAudioFix reports the same
	 * CallData and EConnType pair that tryToFixAudio takes.
	 */
	public void removeAudioFixForAccount(Account acc);

	public void revertFixAudio();

	public void muteRingtone();

	public int getCurrentMicrophoneLevelDb();

	public int getCurrentSpeakerLevelDb();

	public void setPhoneAudioOutput(EPhoneAudioOutput output);

	public EPhoneAudioOutput getPhoneAudioOutput();

	public void setPhoneAudioOutputVariable(EPhoneAudioOutput audioOutput);
	
	public boolean isWiredHeadsetOn();

	public void playDtmf(int sendLevel);

	public void incomingVoipCallDeclined(int authCallId);

	public void onNativeDialedNumber(String uri);

	boolean isPushedToCell();

	boolean isTurnOffRecordingPossible();

	boolean isTurnOnRecordingPossible();

	boolean getInConferenceSpeakerState();

	void setConferenceSpeakerState(boolean checked);

	boolean isConferenceCall();

	/**
	 * getCallListCopy and getCallsForAccount declare ArrayList, while the held and conference
	 * lists declare only List, so callers of the latter must not depend on the concrete list type.
	 */
	List<CallData> getHeldCalls();

	List<CallData> getCallsInConference();

	CallData getActiveCall();

	ArrayList<CallData> getCallListCopy();

	String getFormattedNumber(String number, boolean bRemoveSpecialChars);

	void idle(int callId);
	
	
	void startTimerForPriDialer();
	
	void dispositionSendToVoicemail(int callId);

	void dispositionPushToMobile(int callId);

	public boolean disposeIncomingCall(int callId, ECallDispositionMode dispositionMethod, boolean bTransferRequested);
	
	public boolean pushToCellHandOff(String sNumber);
	
	void turnOffCallRecording();

	void turnOnCallRecording();

	public void callBack(String number);
	
	public boolean isNativeCallInProgress();

	public boolean isCellServiceAvailable();
	
	public boolean getWiredHeadsetIsPlugged();
	
	public boolean isMicrophoneMuted();

	public void setMicrophoneMute(boolean bMute);
	
	boolean isSpeakerphoneOn();

	boolean toggleSpeakerphone();

	public void setRequestedCallId(int requestedCallId);

	public int getRequestedCallId();
	
	public String getLastCalled();

	public String getVoiceMailNumber(String account);

	public boolean hangupAll();

	public boolean getPoorNetworkIndicatorFlag();

	public int getCallQuality();

	public int getGenbandSpecificCallCode();

	public void doNotFixAudio(INetworkCtrlObserver.EConnType connType, String association);

	public void setBluetoothConnected(boolean connected);

	public boolean isBluetoothConnected();

	public void setWiredHeadsetConnected(boolean connected);

	int getCallCount();

	boolean isIncomingCallInProgress();

	CallData getIncomingCall();

	/**
	 * Auto-refresh of call statistics is set and queried separately for each call id.
	 */
	public boolean isAutoRefreshCallStatistics(int callId);

	public void setAutoRefreshCallStatistics(int callId, boolean refresh);

	ArrayList<CallData> getCallsForAccount(String account);

	CallData getCall(int mCallId);


	boolean isVibrating();

	CallData getLastCall();
	
	PhoneNumberData getPhoneNumber(String uriStr);

	public BriaError getLastError();

	public int getMaxSpeakerLevelDb();

	public int getMaxMicrophoneLevelDb();

	/**
	 * The call kind is chosen here by CallData.ECallType, while callVideo and call7Params take it
	 * as separate arguments.
	 */
	public boolean call(String to, String displayName, String userName, CallData.ECallType callType);

	public boolean callVideo(String to, String userName);
	
	public boolean callVideo(String to, String displayName, String userName);

	/**
	 * Takes the target uri and the number separately, then the remote name, flags for video,
	 * prefix calling and consult transfer, and an int call id.
	 */
	public boolean call7Params(String uri, String number, String remoteName, boolean isVider, boolean isPrefixCall, boolean bConsultTransfer, int nCallId);
	
	public boolean prefixCall(String url, String displayName, String userName);

	public boolean grabCall(String dest, String from);

	public void dialNative(String dest, boolean bVideoCall);

	public boolean hangup(int callId);

	/**
	 * The attended flag selects between the two transfer modes. transferReplace instead names the
	 * call to be replaced by its id.
	 */
	public void transfer(int callId, String number, String from, boolean attended);

	public void transferReplace(int callId, int replacedCallId);
	
	public String callVoiceMail(String from);
	
	/**
	 * conference takes no ids, while serverConference names the two calls to join.
	 */
	public void conference();

	public void serverConference(int callId1, int callId2);

	public void splitConference();

	/**
	 * Swaps the in-call and hold state
	 */
	public void swap();
	
	boolean hasActiveCall();

	boolean isIncomingVoIPAvailable(String account);

	boolean hold(int activeCallId);

	boolean resume(int incomingCallId);

	void sendDtmf(int authId, String dtmf);

	public boolean tryToFixAudio(CallData callData,  INetworkCtrlObserver.EConnType connType);
	
}
