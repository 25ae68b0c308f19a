/*
 * Takes a held call off hold and reports the result. execute sets the video state and codecs,
 * registers a handler filtered to this conversation and asks the SDK to unhold. The handler
 * finishes on the first media change or ending event: it updates CallData, unregisters itself
 * through clean and fires a success event.
 */
package com.lanvino.common.sdkwrapper.telephony.features;

import com.lanvino.common.observers.ICallStateObserver.ECallStates;
import com.lanvino.common.observers.ICallStateObserver.EMediaStatus;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.telephony.filter.HoldFeatureFilter;
import com.lanvino.common.sdkwrapper.telephony.listener.SipCallListener;
import com.lanvino.common.util.Log;
import com.rendator.sdk.SipConversation;
import com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationEndedEvent;
import com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationMediaChangedEvent;
import com.rendator.sdk.pb.Conversation.MediaInfo;

public class ResumeFeature extends BaseTelephonyFeature {
	private final String LOG_TAG = "ResumeFeature";

	private SipConversation conversation;

	private class CallConversationHandler extends SipCallListener {

		@Override
		public void onConversationEndedEvent(SipConversation conversation, ConversationEndedEvent event) {
			// A remote hang-up during resume counts as success with status 200; CallData is
			// updated only when the call is still registered.
			responseReceived = true;
			CallData callData = callMgr.getCall(conversation.handle());

			if (callData != null) {
				callData.setCallState(ECallStates.STATE_DISCONNECTED);
				callData.setStatusCode(200);
				callData.setStatusText(event.getSignallingEndReason());
			}
			clean();

			Log.d(LOG_TAG, "Success, call hung up by remote end");
			fireSuccessEvent(callData);
		}

		@Override
		public void onConversationMediaChangedEvent(SipConversation conversation, ConversationMediaChangedEvent event) {
			responseReceived = true;
			CallData callData = callMgr.getCall(conversation.handle());
			ECallStates prevState = callData.getCallState();
			callData.setPrevCallState(prevState);

			int videoFound = 0;
			int audioFound = 0;

			// media type 1 is audio, 2 is video
			for (MediaInfo info : event.getLocalMediaInfoList()) {
				// Only the first local entry of each media type is applied, whatever its
				// direction.
				if (videoFound == 0 && info.getMediaType() == 2) {
					updateMediaStatus(callData, info.getMediaType(), info.getMediaDirection());
					videoFound = 1;
				}
				else if (audioFound == 0 && info.getMediaType() == 1) {
					updateMediaStatus(callData, info.getMediaType(), info.getMediaDirection());
					audioFound = 1;
				}
			}

			// Video that was active but is missing from the local list is switched off, while
			// missing audio keeps its earlier status.
			if (callData.getVideoMediaStatus() == EMediaStatus.ACTIVE && videoFound == 0) {
				callData.setVideoMediaStatus(EMediaStatus.INACTIVE);
			}

			// If local hold is still reported, the call goes to STATE_ON_HOLD, so the outcome
			// comes from the event rather than from the request.
			callData.setCallState(event.getLocalHold() ? ECallStates.STATE_ON_HOLD : ECallStates.STATE_CONFIRMED);
			callData.setRemoteHold(event.getRemoteHold());
			callData.setOnHold(event.getLocalHold());

			clean();

			Log.d(LOG_TAG, "Success");
			fireSuccessEvent(callData);
		}
	}
	
	/**
	 * Direction 1 maps to ACTIVE and directions 0, 2, 3 and 4 to INACTIVE, for audio (type 1) or
	 * video (type 2); any other direction or type leaves CallData unchanged.
	 */
	private void updateMediaStatus(CallData callData, int mediaType, int mediaDirection) {
		switch (mediaDirection) {
		case 1:
			if (mediaType == 1) {
				callData.setAudioMediaStatus(EMediaStatus.ACTIVE);
			}
			else if (mediaType == 2) {
				callData.setVideoMediaStatus(EMediaStatus.ACTIVE);
			}
			break;
		case 0:
		case 2:
		case 3:
		case 4:
			if (mediaType == 1) {
				callData.setAudioMediaStatus(EMediaStatus.INACTIVE);
			}
			else if (mediaType == 2) {
				callData.setVideoMediaStatus(EMediaStatus.INACTIVE);
			}
			break;
		default:
			break;
		}
	}

	private CallConversationHandler handler;

	public ResumeFeature(CallManager callMgr, SipConversation conversation) {
		super(callMgr, conversation.handle());
		this.conversation = conversation;
	}

	@Override
	public boolean canExecute() {
		// Resume is allowed only for a registered call that is on hold, not force-held and not
		// disconnected.
		CallData call = callMgr.getCall(conversation.handle());
		return call != null
				&& call.getOnHold()
				&& !call.getForcedHold()
				&& call.getCallState() != ECallStates.STATE_DISCONNECTED;
	}

	// listening to conversation
	@Override
	public void execute() throws Exception {
		Log.d(LOG_TAG, "execute()");
		
		boolean videoEnabled = callMgr.isVideoEnabled(conversation);
		// The video state and codecs are set before unhold, so both are in place when the request
		// is sent.
		conversation.setMediaEnabled(2, videoEnabled);
		callMgr.configureCodecs(conversation);

		handler = new CallConversationHandler();
		// The listener is registered before unhold, so the media change that follows reaches the
		// handler.
		callMgr.addConversationListener(conversation.getApi().getAccount()
				, handler, new HoldFeatureFilter(conversation.handle()));

		conversation.unhold();

		callMgr.advisePlayerOnHoldStop(conversation);

		Log.d(LOG_TAG, "execute(), resuming call" + conversation.handle());
	}

	@Override
	void clean() {
		// Only unregisters the handler; unlike OutgoingCallFeature it never ends the conversation.
		callMgr.removeConversationListener(conversation.getApi().getAccount(), handler);
	}
}
