/*
 * Puts a confirmed call on hold and updates its call record from the SDK's reply. execute marks
 * the call as about to be held, registers a CallConversationHandler filtered to this
 * conversation's handle, and then asks the SDK to hold. A media-changed event recomputes audio and
 * video media status, call state and both hold flags on the CallData, and reports success. An
 * ended event marks the call disconnected and also reports success. Callers check canExecute
 * first, because execute reads the call record without a null check.
 */
package com.lanvino.common.sdkwrapper.telephony.features;

import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.telephony.filter.HoldFeatureFilter;
import com.lanvino.common.sdkwrapper.telephony.listener.SipCallListener;
import com.lanvino.common.util.Log;
import com.rendator.sdk.SipConversation;
import com.rendator.sdk.pb.Conversation;

public class HoldFeature extends BaseTelephonyFeature
{
	private final String LOG_TAG = "HoldFeature";

	private SipConversation conversation;
	private CallConversationHandler handler;

	public HoldFeature(CallManager callMgr, SipConversation conversation)
	{
		super(callMgr, conversation.handle());
		this.conversation = conversation;
	}

	@Override
	public boolean canExecute()
	{
		// This is false for a handle the manager does not know. It is true only for a confirmed
		// call that is not already locally on hold.
		CallData callData = callMgr.getCall(conversation.handle());
		return callData == null ? false : !callData.getOnHold() && callData.getCallState() == ICallStateObserver.ECallStates.STATE_CONFIRMED;
	}

	@Override
	public void execute() throws Exception
	{
		Log.d(LOG_TAG, "execute()");

		// The flag is raised before the hold request and cleared in the media-changed handler once
		// this conversation reports its new media.
		callMgr.getCall(conversation.handle()).setIsAboutToBeHeld(true);
		handler = new CallConversationHandler();
		// The listener is registered before hold(), so an event raised by the hold request already
		// has a handler to reach.
		callMgr.addConversationListener(conversation.getApi().getAccount(), handler, new HoldFeatureFilter(conversation.handle()));
		conversation.hold();
		Log.d(LOG_TAG, "execute(), holding call" + conversation.handle());
	}

	/*
	 * Updates the audio (type 1) or video (type 2) media status of the call from the media direction;
	 * direction 1 (send/receive) is active, the others are inactive
	 */
	private void updateMediaStatus(CallData callData, int mediaType, int direction) {
		// Directions outside 0–4 leave the status untouched, and media types other than 1 or 2 are
		// ignored for every direction.
		switch (direction) {
			case 0:
			case 2:
			case 3:
			case 4:
				if(mediaType == 1) {
					callData.setAudioMediaStatus(ICallStateObserver.EMediaStatus.INACTIVE);
				} else if(mediaType == 2) {
					callData.setVideoMediaStatus(ICallStateObserver.EMediaStatus.INACTIVE);
				}
				break;
			case 1:
				if(mediaType == 1) {
					callData.setAudioMediaStatus(ICallStateObserver.EMediaStatus.ACTIVE);
				} else if(mediaType == 2) {
					callData.setVideoMediaStatus(ICallStateObserver.EMediaStatus.ACTIVE);
				}
				break;
		}
	}

	private class CallConversationHandler extends SipCallListener {
		
		@Override
		public void onConversationEndedEvent(SipConversation conv, Conversation.ConversationEvents.ConversationEndedEvent evt)
		{
			responseReceived = true;
			CallData videoCallData = null;

			videoCallData = callMgr.getCall(conv.handle());
			if (videoCallData != null)
			{
				videoCallData.setCallState(ICallStateObserver.ECallStates.STATE_DISCONNECTED);
				// A remote hang-up is recorded with status 200. If the call record is already
				// gone, success is still fired with a null record.
				videoCallData.setStatusCode(200);
				videoCallData.setStatusText(evt.getSignallingEndReason());
			}
			clean();
			Log.d(LOG_TAG, "Success, call hung up by remote end");
			fireSuccessEvent(videoCallData);
		}
	
		@Override
		public void onConversationMediaChangedEvent(SipConversation conv, Conversation.ConversationEvents.ConversationMediaChangedEvent evt)
		{
			responseReceived = true;
			CallData callData = callMgr.getCall(conv.handle());
			// The current state is saved as the previous state before it is overwritten below.
			callData.setPrevCallState(callData.getCallState());
			
			boolean isVideoDetected = false, isAudioDetected = false;
			for (Conversation.MediaInfo mediaInfo : evt.getLocalMediaInfoList()) {
				// Only the first video stream is evaluated. Later video streams in the same event
				// are skipped by the flag.
				if(!isVideoDetected && mediaInfo.getMediaType() == 2) { //update media status only for one video stream
					updateMediaStatus(callData, mediaInfo.getMediaType(), mediaInfo.getMediaDirection());

					//Check if local Hold got triggered, if yes set Media status to active (Hold)
					if(callData.getVideoMediaStatus() == ICallStateObserver.EMediaStatus.INACTIVE ) {
						if(evt.getLocalHold())
							callData.setVideoMediaStatus(ICallStateObserver.EMediaStatus.ACTIVE_HOLD);
					}
				    //Check if remote Hold got triggered, if yes set Media status to active (Hold)
					if(callData.getVideoMediaStatus() == ICallStateObserver.EMediaStatus.INACTIVE) {
						if(evt.getRemoteHold())
							callData.setVideoMediaStatus(ICallStateObserver.EMediaStatus.ACTIVE_HOLD);
					}
					isVideoDetected = true;
				} else if(!isAudioDetected && mediaInfo.getMediaType() == 1) {  //update media status only for one audio stream
					updateMediaStatus(callData, mediaInfo.getMediaType(), mediaInfo.getMediaDirection());
					isAudioDetected = true;
				} 
			}
			
			//if at end still media status is active, set it to inactive
			if(callData.getVideoMediaStatus() == ICallStateObserver.EMediaStatus.ACTIVE && !isVideoDetected) {  
				callData.setVideoMediaStatus(ICallStateObserver.EMediaStatus.INACTIVE);
			} 

			// Only a local hold yields STATE_ON_HOLD. A remote-only hold leaves the call confirmed
			// and sets only the remote-hold flag.
			ICallStateObserver.ECallStates state = evt.getLocalHold() ? ICallStateObserver.ECallStates.STATE_ON_HOLD : ICallStateObserver.ECallStates.STATE_CONFIRMED;
			callData.setCallState(state);
			callData.setOnHold(evt.getLocalHold());
			callData.setRemoteHold(evt.getRemoteHold());

			// only the conversation this feature put on hold finishes it
			if (conversation.handle() == callData.getCallId())
			{
				// The listener is removed only here. Events for any other handle leave it
				// registered.
				callData.setIsAboutToBeHeld(false);
				clean();
				Log.d(LOG_TAG, "Success");
			}

			// The player is told about the hold only when the hold is local.
			if (evt.getLocalHold())
				callMgr.advisePlayerOnHoldStart(conversation);

			// Success is fired for every media-changed event that reaches the handler, including
			// ones that skip the clean-up above.
			fireSuccessEvent(callData);
		}
	}
	
	@Override
	void clean()
	{
		// The listener is removed from the same account it was registered on in execute.
		callMgr.removeConversationListener(conversation.getApi().getAccount(), handler);
	}

}
