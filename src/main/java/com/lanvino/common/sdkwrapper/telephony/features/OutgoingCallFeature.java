/*
 * Places one outgoing SIP call and turns the SDK's conversation events for it into CallData
 * updates and success, progress or failure events. setSipAccount must run first: it creates the
 * conversation, registers a CallData in CallManager and fixes callId. execute then registers the
 * CallConversationHandler under a filter for that conversation handle, configures audio and video
 * media and starts the call. The handler and the outer class share responseReceived, isRedirected
 * and cancelInProgress. Each handler path that calls clean unregisters the handler, so later
 * events for the call no longer reach this feature.
 */
package com.lanvino.common.sdkwrapper.telephony.features;

import android.text.TextUtils;

import com.lanvino.common.controller.settings.branding.EEncryptAudio;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ICallStateObserver.ECallStates;
import com.lanvino.common.observers.ICallStateObserver.EMediaStatus;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.telephony.filter.OutgoingCallFilter;
import com.lanvino.common.sdkwrapper.telephony.listener.SipCallListener;
import com.lanvino.common.util.Log;
import com.rendator.sdk.SipAccount;
import com.rendator.sdk.SipConversation;
import com.rendator.sdk.SipConversationApi;
import com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationAdornmentEvent;
import com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationEndedEvent;
import com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationMediaChangedEvent;
import com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangeRequestEvent;
import com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangedEvent;
import com.rendator.sdk.pb.Conversation.ConversationEvents.HangupRequestEvent;
import com.rendator.sdk.pb.Conversation.ConversationEvents.RedirectRequestEvent;
import com.rendator.sdk.pb.Conversation.MediaInfo;

public class OutgoingCallFeature extends BaseTelephonyFeature {
	private final String LOG_TAG = "OutgoingCallFeature";

	private SipConversation conversation;
	private SipAccount sipAccount;

	/**
	 * Gets only the events for this conversation, because execute registers it with an
	 * OutgoingCallFilter built from the conversation handle; each method looks the call up again
	 * in CallManager by handle instead of using the outer callData field.
	 */
	private class CallConversationHandler extends SipCallListener {

		@Override
		public void onConversationStateChangedEvent(SipConversation conversation, ConversationStateChangedEvent event) {
			// Marking a response before clean runs keeps clean from ending a conversation that has
			// answered.
			responseReceived = true;
			int state = event.getConversationState();
			// This state is the one the code treats as answered: the call moves to
			// STATE_CONFIRMED, the previous state is kept in prevCallState, and the feature
			// finishes with a success event.
			if (state == 1040) {
				CallData callData = callMgr.getCall(conversation.handle());
				ECallStates prevState = callData.getCallState();
				callData.setPrevCallState(prevState);
				callData.setCallState(ICallStateObserver.ECallStates.STATE_CONFIRMED);
				callData.setCallInfo(event.getAlertInfoHeader());

				conversation.refreshConversationStatistics();

				// After a redirect, the target address written by onRedirectRequestEvent must
				// stay, so the remote URI and name from this event are ignored; empty values never
				// overwrite what CallData already holds.
				if (false == isRedirected) {
					String remoteAddress = event.getRemoteAddress();
					if (!TextUtils.isEmpty(remoteAddress)) {
						callData.setRemoteUri(remoteAddress);
					}
					String remoteDisplayName = event.getRemoteDisplayName();
					if (!TextUtils.isEmpty(remoteDisplayName)) {
						callData.setRemoteDisplayName(remoteDisplayName);
						Log.d(LOG_TAG, "Updating Remote name to " + callData.getRemoteDisplayName());
					}
				}
				// clean unregisters the handler here, so once the call is confirmed this feature
				// reports nothing more for it.
				callMgr.clearCallStatData();
				clean();

				Log.d(LOG_TAG, "Success");
				fireSuccessEvent(callData);
			}
			else if (state == 1050 || state == 1020) {
				CallData callData = callMgr.getCall(conversation.handle());
				ECallStates prevState = callData.getCallState();
				callData.setPrevCallState(prevState);
				callData.setCallState(ICallStateObserver.ECallStates.STATE_EARLY);
				callData.setCallInfo(event.getAlertInfoHeader());

				if (false == isRedirected) {
					String remoteAddress = event.getRemoteAddress();
					if (!TextUtils.isEmpty(remoteAddress)) {
						callData.setRemoteUri(remoteAddress);
					}
					String remoteDisplayName = event.getRemoteDisplayName();
					if (!TextUtils.isEmpty(remoteDisplayName)) {
						callData.setRemoteDisplayName(remoteDisplayName);
						Log.d(LOG_TAG, "Updating Remote name to " + callData.getRemoteDisplayName());
					}
				}
				fireProgressEvent(callData, 180);
			}
		}
		
		@Override
		public void onConversationStateChangeRequestEvent(SipConversation conversation,
				ConversationStateChangeRequestEvent event) {
			responseReceived = true;
		}
		
		@Override
		public void onConversationEndedEvent(SipConversation conversation, ConversationEndedEvent event) {
			Log.d(LOG_TAG, "onConversationEndedEvent conv = " + conversation.handle() + " response code = " + event.getSipResponseCode());
			responseReceived = true;

			CallData callData = callMgr.getCall(conversation.handle());

			// A locally cancelled call that ended without a response code is reported as 487
			if (cancelInProgress && event.getSipResponseCode() == 0 && (callData.getCallState() == ECallStates.STATE_NULL
					|| callData.getCallState() == ECallStates.STATE_EARLY
					|| callData.getCallState() == ECallStates.STATE_CALLING)) {
				// For example, cancel() while the call is in STATE_EARLY, followed by an end event
				// with code 0, stores 487; any non-zero code from the event is stored as is.
				callData.setStatusCode(487);
			} else {
				callData.setStatusCode(event.getSipResponseCode());
			}
			callData.setCallState(ICallStateObserver.ECallStates.STATE_DISCONNECTED);
			callData.setStatusText(event.getSignallingEndReason());
			clean();

			// End reason 1110 is the only outcome reported as success. Any other reason fires a
			// failure carrying the event's own response code, which stays 0 in the cancelled case
			// even though CallData holds 487.
			if (event.getEndReason() == 1110) {
				Log.d(LOG_TAG, "Success");
				fireSuccessEvent(callData);
			}
			else {
				Log.d(LOG_TAG, "Failure");
				fireFailureEvent(callData, event.getSipResponseCode());
			}
		}
		
		@Override
		public void onHangupRequestEvent(SipConversation conversation, HangupRequestEvent event) {
			responseReceived = true;
			Log.e(LOG_TAG, "Failure");
			// A hangup request ends the feature with a failure carrying the fixed code 400; the
			// call state and status text in CallData are left unchanged here.
			CallData callData = callMgr.getCall(conversation.handle());
			clean();
			fireFailureEvent(callData, 400);
		}

		@Override
		public void onConversationMediaChangedEvent(SipConversation conversation, ConversationMediaChangedEvent event) {
			responseReceived = true;
			CallData callData = callMgr.getCall(conversation.handle());

			// The flags hold 0 or 1, and only the first local entry of each type whose direction
			// is 1 sets them, so later entries of that type are skipped.
			int videoFound = 0;
			int audioFound = 0;
			boolean confirmedLocalAudioEncryption = false;
			boolean confirmedLocalVideoEncryption = false;

			// media type 1 is audio, 2 is video; encryption mode 1 means no encryption
			for (MediaInfo info : event.getLocalMediaInfoList()) {
				if (videoFound == 0 && info.getMediaType() == 2) {
					if (info.getMediaDirection() == 1) {
						if (info.getMediaEncryptionOptions().getMediaEncryptionMode() != 1) {
							confirmedLocalVideoEncryption = true; // encryption on
							videoFound = 1;
						}
						else {
							videoFound = 1;
						}
					}
				}
				else if (audioFound == 0 && info.getMediaType() == 1) {
					if (info.getMediaDirection() == 1) {
						if (info.getMediaEncryptionOptions().getMediaEncryptionMode() != 1) {
							confirmedLocalAudioEncryption = true; // encryption on
							Log.i(LOG_TAG, "onConversationMediaChangedEvent  local ENCRYPTED ");
							audioFound = 1;
						}
						else {
							audioFound = 1;
						}
					}
				}
			}

			// an unencrypted remote stream clears the local confirmation
			for (MediaInfo info : event.getRemoteMediaInfoList()) {
				if (info.getMediaType() == 2) { //video remote
					if (info.getMediaDirection() == 1) {
						if (info.getMediaEncryptionOptions().getMediaEncryptionMode() != 1) {
							Log.i(LOG_TAG, "Remote video encrypted - confirmed ");
						}
						else {
							Log.i(LOG_TAG, "Remote video not encrypted");
							confirmedLocalVideoEncryption = false;
						}
					}
				}
				else if (info.getMediaType() == 1) { // audio remote
					if (info.getMediaEncryptionOptions().getMediaEncryptionMode() != 1) {
						Log.i(LOG_TAG, "Remote audio encrypted - confirmed ");
					}
					else {
						Log.i(LOG_TAG, "Remote audio not encrypted");
						confirmedLocalAudioEncryption = false;
					}
				}
			}

			// Hold on either side marks both media inactive whatever was found; otherwise a medium
			// is active only if a matching local entry with direction 1 was found.
			if (event.getLocalHold() || event.getRemoteHold()) {
				callData.setAudioMediaStatus(ICallStateObserver.EMediaStatus.INACTIVE);
				callData.setVideoMediaStatus(ICallStateObserver.EMediaStatus.INACTIVE);
			}
			else {
				callData.setAudioMediaStatus((audioFound != 0) ? EMediaStatus.ACTIVE : EMediaStatus.INACTIVE);
				callData.setVideoMediaStatus((videoFound != 0) ? EMediaStatus.ACTIVE : EMediaStatus.INACTIVE);
			}
			callData.setOnHold(event.getLocalHold());
			callData.setRemoteHold(event.getRemoteHold());
			
			// The encryption flags are written only for media that were found, so a missing stream
			// keeps its earlier encryption value in CallData.
			if (audioFound != 0) {
				callData.setIsAudioEncrypted(confirmedLocalAudioEncryption);
			}

			if (videoFound != 0) {
				callData.setIsVideoEncrypted(confirmedLocalVideoEncryption);
			}

			Log.d(LOG_TAG, "Media updated");

			// The progress code follows audio: 200 once audio is active, and 183 otherwise, which
			// includes every held state.
			if (callData.getAudioMediaStatus() == EMediaStatus.ACTIVE) {
				fireProgressEvent(callData, 200);
			}
			else {
				fireProgressEvent(callData, 183);
			}
		}

		@Override
		public void onConversationAdornmentEvent(SipConversation conversation, ConversationAdornmentEvent event) {
			// An ACK adornment stops the local ringback for this call; other methods are ignored.
			if ("ACK".equals(event.getMethod())) {
				callMgr.stopRingback(conversation.handle());
			}
		}

		@Override
		public void onRedirectRequestEvent(SipConversation conversation, RedirectRequestEvent event) {
			CallData callData = callMgr.getCall(conversation.handle());
			if (callData != null) {
				callData.setCallForwarded(true);
				// Setting isRedirected makes later state events keep the forwarding target instead
				// of overwriting the remote URI and name.
				isRedirected = true;

				String targetAddress = event.getTargetAddress();
				if (!TextUtils.isEmpty(targetAddress)) {
					callData.setRemoteUri(targetAddress);
					callData.setRemoteUserNoDialPlanAppliedForForward(targetAddress);

					String remoteUser = callData.getRemoteUser();
					// The display name is replaced by getRemoteUser only when one was already set,
					// and a set contact display name is blanked; names that were null stay null.
					if (callData.getRemoteDisplayName() != null) {
						callData.setRemoteDisplayName(remoteUser);
					}

					if (callData.getContactDisplayName() != null) {
						callData.setContactDisplayName("");
					}
				}
			}
		}
	}

	private CallConversationHandler handler;
	private String destinationUri, nickName;
	private boolean offerVideo;
	/**
	 * Set once by cancel and never reset; it drives the 487 mapping in onConversationEndedEvent.
	 */
	private boolean cancelInProgress;
	protected CallData.ECallType callType = CallData.ECallType.Generic;
	protected CallData callData;
	private boolean isRedirected;

	EEncryptAudio type;

	public OutgoingCallFeature(CallManager callMgr, String nickName, String destinationUri,
			EEncryptAudio type,  boolean offerVideo) {
		// The base gets -1 as call id, because the real id exists only after setSipAccount creates
		// the conversation.
		super(callMgr, -1);
		this.destinationUri = destinationUri;
		this.nickName = nickName;
		this.type = type;
		this.offerVideo = offerVideo;
		cancelInProgress = false;
		isRedirected = false;
	}

	public void setSipAccount(SipAccount sipAccount, CallData.ECallType callType) {
		this.sipAccount = sipAccount;

		conversation = SipConversationApi.get(sipAccount).newConversation();

		callId = conversation.handle();
		callData = new CallData(conversation.handle(), destinationUri);
		callData.setDirection(0);

		// The callType parameter only decides whether the call is written to the log, and PullCall
		// calls are not. The type stored on CallData below comes from the field, which
		// OutgoingIntercomCallFeature sets in its constructor and which is Generic otherwise.
		if(callType == CallData.ECallType.PullCall) {
			callData.setToWriteLog(false);
		}

		callData.setCallType(this.callType);
		callData.setAccountNickname(nickName);
		callData.setCallState(ECallStates.STATE_NULL);
		callData.setPrevCallState(ECallStates.STATE_NULL);
		callData.setVideoLocalInited(offerVideo);
		// addCall makes the call reachable through callMgr.getCall by handle, which execute and
		// every handler method rely on.
		callMgr.addCall(callData, conversation);
	}

	@Override
	public boolean canExecute() {
		return true;
	}

	// listening to conversation
	@Override
	public void execute() throws Exception {

		Log.d(LOG_TAG, "execute()");
		// The listener is registered before the conversation starts, so events from start onward
		// reach the handler.
		handler = new CallConversationHandler();
		callMgr.addConversationListener(sipAccount
				, handler, new OutgoingCallFilter(conversation.handle()));

		// Configure Audio
		MediaInfo infoAudio = new MediaInfo();
		infoAudio.setMediaDirection(1);
		infoAudio.setMediaType(1);

		callMgr.applyEncryptionMode(sipAccount, infoAudio);
		// The best-effort flag is set on the conversation from the audio encryption type before
		// any media is configured.
		conversation.setBestEffortMediaEncryption(type == EEncryptAudio.BestEffort);
		conversation.configureMedia(infoAudio);

		// Configure Video

		MediaInfo infoVideo = new MediaInfo();
		infoVideo.setMediaDirection(1);
		infoVideo.setMediaType(2);

		callMgr.applyEncryptionMode(sipAccount, infoVideo);
		conversation.configureMedia(infoVideo);
		// Video media is always configured with the account's encryption mode, but it is enabled
		// only when offerVideo is true.
		conversation.setMediaEnabled(2, offerVideo);
		
		conversation.addParticipant(destinationUri);
		conversation.start();

		Log.d(LOG_TAG, "execute(), starting call " + conversation.handle());
		
		final CallData callData = callMgr.getCall(conversation.handle());
		ECallStates prevState = callData.getCallState();
		callData.setPrevCallState(prevState);
		// Right after start the call is marked STATE_CALLING, keeping its earlier state as
		// previous, and reported with progress 100.
		callData.setCallState(ICallStateObserver.ECallStates.STATE_CALLING);
		fireProgressEvent(callData, 100);
	}

	@Override
	public void cancel() throws Exception {
		Log.d(LOG_TAG, "cancel()");
		
		// The flag makes repeated cancel calls end the conversation only once.
		if(!cancelInProgress) {
			// ends call - it either ends before any other result, or call is faster and it ends later
			Log.d(LOG_TAG, "cancel() ending call!");
			cancelInProgress = true;
			conversation.end();
		}
	}

	/**
	 * Requires setSipAccount to have run, whereas getCallId returns -1 before the conversation
	 * exists.
	 */
	public int getNewCallId() {
		return conversation.handle();
	}

	@Override
	public int getCallId() {
		return conversation != null?conversation.handle():-1;
	}
	
	@Override
	void clean() {
		// The handler is removed both from CallManager and from the conversation's API. The
		// conversation is ended only when responseReceived() is false, so a call that has produced
		// a handled event is not ended here.
		callMgr.removeConversationListener(sipAccount, handler);
		conversation.getApi().removeHandler(handler);

		if (!responseReceived()) {
			conversation.end();
		}
	}

	public boolean isCancelInProgress() {
		return cancelInProgress;
	}

}
