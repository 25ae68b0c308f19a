/*
 * Accepts an incoming transfer request on a new conversation that replaces an existing call,
 * identified by the callId passed to the constructor. execute configures send/receive audio with
 * the account's encryption mode, disables video, and accepts the transfer. It then initialises the
 * new call's record, copying forced-hold and conference state from the replaced call, and attaches
 * a handler to each conversation. Both handlers share the outer flags transferCallCompleted and
 * replacedCallHungup, and the outcome fires only once both are set. setBlindTransfer must be
 * called before execute for progress events to be sent.
 */
package com.lanvino.common.sdkwrapper.telephony.features;

import android.text.TextUtils;

import com.lanvino.common.controller.settings.branding.EEncryptAudio;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.telephony.filter.OutgoingCallFilter;
import com.lanvino.common.sdkwrapper.telephony.listener.SipCallListener;
import com.lanvino.common.util.Log;
import com.rendator.sdk.SipConversation;
import com.rendator.sdk.pb.Conversation;

import java.util.List;

public class IncomingTransferRequestFeature extends BaseTelephonyFeature 
{
	private final String LOG_TAG = IncomingTransferRequestFeature.class.getSimpleName();
	
	SipConversation transferConversation;
	EEncryptAudio type;
	CallData callData;
	/**
	 * Both replaced-call fields are looked up once, at construction, so the call being replaced
	 * must exist then: execute and clean dereference them.
	 */
	SipConversation conversationBeingReplaced;
	CallData callBeingReplaced;
	private CallConversationHandler transferHandler;
	private CallConversationHandler replacedCallHandler; 
	/**
	 * This flag is set when the new conversation connects or ends.
	 */
	private boolean transferCallCompleted;
	/**
	 * This flag is set when the replaced conversation ends, or when the new one ends with a code
	 * above 200.
	 */
	private boolean replacedCallHungup;
	/**
	 * This guard makes cancel end the conversation at most once.
	 */
	private boolean cancelInProgress;
	/**
	 * Set by a redirect on either conversation. While set, state events no longer overwrite the
	 * remote address or display name.
	 */
	private boolean isRedirected;
	private boolean blindTransfer;
	
	public IncomingTransferRequestFeature(CallManager callMgr, int callId, SipConversation transferConversation, 
			EEncryptAudio type, CallData callData)
	{
		super(callMgr, callId);
		this.transferConversation = transferConversation;
		this.type = type;
		this.callData = callData;
		this.conversationBeingReplaced = callMgr.getConversation(callId);
		this.callBeingReplaced = callMgr.getCall(callId);
		this.transferCallCompleted = false;
		this.replacedCallHungup = false;
		this.isRedirected = false;
	}

	@Override
	public boolean canExecute() 
	{
		return true;
	}
	
	@Override
	public int getCallId()
	{
		// This reports the new call's id, not the callId of the replaced call that was passed to
		// the base constructor.
		return callData.getCallId();
	}
	
	@Override
	void clean() 
	{
		// Both handlers are removed from the manager's listener lists and also from each
		// conversation's API.
		callMgr.removeConversationListener(transferConversation.getApi().getAccount(), transferHandler);
		callMgr.removeConversationListener(conversationBeingReplaced.getApi().getAccount(), replacedCallHandler);
		
		transferConversation.getApi().removeHandler(transferHandler);
		conversationBeingReplaced.getApi().removeHandler(replacedCallHandler);
	}
	
	@Override
	public void execute() throws Exception
	{
		// set-up send/receive audio media for accept
		Conversation.MediaInfo audioInfo = new Conversation.MediaInfo();
		audioInfo.setMediaDirection(1);
		audioInfo.setMediaType(1);
		// The account's encryption mode is applied to the media description before the
		// conversation is configured with it.
		callMgr.applyEncryptionMode(transferConversation.getApi().getAccount(), audioInfo);
		
		// Best-effort encryption is enabled only for BestEffort; any other type turns it off.
		transferConversation.setBestEffortMediaEncryption(type==EEncryptAudio.BestEffort);
		
		transferConversation.configureMedia(audioInfo);
		// video disabled
		transferConversation.setMediaEnabled(2, false);
		transferConversation.acceptIncomingTransferRequest();
		
		callData.setCallState(ICallStateObserver.ECallStates.STATE_CALLING);
		callData.setPrevCallState(ICallStateObserver.ECallStates.STATE_NULL);
		callData.setDirection(0);
		callData.setForcedHold(callBeingReplaced.getForcedHold());
		
		// inherit the forced hold state of the call being replaced
		callData.setForcedHoldByVOIPCall(callBeingReplaced.getForcedHoldByVOIPCall());
		callData.setForcedHoldByVOIPCallId(callBeingReplaced.getForcedHoldByVOIPCallId());
		
		callData.setForcedHoldByNativeCall(callBeingReplaced.getForcedHoldByNativeCall());
		
		// Mark the call being replaced
		callBeingReplaced.setCallBeingReplaced(true);
		
		List<CallData> calls =  callMgr.getCalls();
		
		// When the replaced call is a held conference member, every call's conference flag is
		// cleared, including the replaced call's. The new call then copies false. A conference
		// member that is not held passes true on instead.
		if(callBeingReplaced.getInConference() && callBeingReplaced.getOnHold())
		{
			for ( CallData otherCallData : calls )
			{
				otherCallData.setInConference(false);
			}
		}
		
		// inherit state from being-replaced call; update call C as necessary
		Log.i(LOG_TAG, "onTransferRequestEvent: Call " + callBeingReplaced.getCallId() + " being replaced by call " + callData.getCallId());
		callData.setInConference(callBeingReplaced.getInConference());
		
		// Add call listener for both the C call and the call being replaced (B) 
		transferHandler = new CallConversationHandler();
		// Each conversation gets its own handler instance filtered to its own handle. Both
		// instances write the same outer flags.
		callMgr.addConversationListener(transferConversation.getApi().getAccount(), transferHandler, new OutgoingCallFilter(transferConversation.handle()));
		
		// Attach the listener to the call B
		replacedCallHandler = new CallConversationHandler();
		callMgr.addConversationListener(conversationBeingReplaced.getApi().getAccount(), replacedCallHandler, new OutgoingCallFilter(conversationBeingReplaced.handle()));
		
		// In a blind transfer, progress 100 is reported right after acceptance, and progress 180
		// follows on the early states handled below.
		if (blindTransfer)
		{
			// a blind transfer reports progress right away
			fireProgressEvent(callData, 100);
		}
		
	}
	
	/**
	 * Retargets forced-hold references from the replaced call to the new call, skipping the
	 * replaced call itself. For example, a call whose forced-hold id is 5, the replaced call, gets
	 * 7, the new call.
	 */
	private void updateReplacedCallIdForOtherCallsOnHold()
	{
		List<CallData> calls =  callMgr.getCalls();
		if( !calls.isEmpty() )
		{
			// other calls forced on hold by the replaced call now refer to the new call
			for ( CallData otherCallData : calls )
			{
				if( otherCallData.getCallId() != callBeingReplaced.getCallId() && 
					otherCallData.getForcedHoldByVOIPCallId() == callBeingReplaced.getCallId())
				{
					otherCallData.setForcedHoldByVOIPCallId(callData.getCallId());
				}
			}
		}
	}

	public void setBlindTransfer(boolean isBlindTransfer) 
	{
		this.blindTransfer = isBlindTransfer;
	}
	
	@Override
	public void cancel() throws Exception
	{
		Log.d(LOG_TAG, "cancel()");
		
		// A second cancel only logs. The conversation ended is the new call's, looked up by its
		// id, not the replaced one.
		if( !cancelInProgress )
		{
			Log.d(LOG_TAG, "cancel() ending call " + this.callData.getCallId());
			   
			cancelInProgress = true;
			callMgr.getConversation(this.callData.getCallId()).end();
		}
	}

	private class CallConversationHandler extends SipCallListener{

		@Override
		public void onRedirectRequestEvent(SipConversation conv, Conversation.ConversationEvents.RedirectRequestEvent evt) 
		{
			// A redirect for an unknown handle is ignored.
			CallData calldata = callMgr.getCall(conv.handle());
			
			if (calldata != null) 
			{
				calldata.setCallForwarded(true);
				isRedirected = true;
				// With an empty target only the forwarding flags change. Otherwise an existing
				// display name is replaced by the remote user and the contact name is blanked.
				if(!TextUtils.isEmpty(evt.getTargetAddress())) {
					calldata.setRemoteUri(evt.getTargetAddress());
					calldata.setRemoteUserNoDialPlanAppliedForForward(evt.getTargetAddress());
					String remoteUser = calldata.getRemoteUser();
					if(calldata.getRemoteDisplayName() != null){
						calldata.setRemoteDisplayName(remoteUser);
					}
					if(calldata.getContactDisplayName() != null){
						calldata.setContactDisplayName("");
					}
				}
			}
		}
		
		@Override
		public void onConversationStateChangedEvent(SipConversation conv, Conversation.ConversationEvents.ConversationStateChangedEvent evt)
		{
			responseReceived = true;
			
			// 1040: connected
			if (evt.getConversationState() == 1040)
			{
				Log.d(LOG_TAG, "ConversationState_Connected transferConversation = " +  transferConversation.handle() + " conversation = " + conv.handle());
				CallData transferVideoCallData = callMgr.getCall(conv.handle());
				transferVideoCallData.setPrevCallState(transferVideoCallData.getCallState());
				transferVideoCallData.setCallState(ICallStateObserver.ECallStates.STATE_CONFIRMED);
				conv.refreshConversationStatistics();
				// After a redirect, the connected event's remote address and name are ignored, so
				// the redirect target is kept.
				if(!isRedirected) {
					
					if(!TextUtils.isEmpty(evt.getRemoteAddress())) {
						transferVideoCallData.setRemoteUri(evt.getRemoteAddress());
					}
					
					if(!TextUtils.isEmpty(evt.getRemoteDisplayName())) {
						transferVideoCallData.setRemoteDisplayName(evt.getRemoteDisplayName());
						Log.d(LOG_TAG, "Updating Remote name to "+transferVideoCallData.getRemoteDisplayName());
					}
				}
				// Only the new conversation connecting counts; the replaced conversation reaching
				// this state does not set the flag.
				if (transferConversation.handle() == conv.handle())
				{
					Log.d(LOG_TAG, "transferConversation connected");
					transferCallCompleted = true;
				}
				
				// If the replaced call has not ended yet, success is deferred. Its later ended
				// event then finds both flags set and fires success there.
				if (transferCallCompleted && replacedCallHungup)
				{
					callMgr.clearCallStatData();
					clean();
					updateReplacedCallIdForOtherCallsOnHold();
					Log.d(LOG_TAG, "Success");
					fireSuccessEvent(transferVideoCallData);
				}
				
			}
			else if(evt.getConversationState() == 1050 
					|| evt.getConversationState() == 1020) 
			{
				// The other two listed states mark the call early and refresh its remote identity
				// the same way.
				CallData transferVideoCallData = callMgr.getCall(conv.handle());
				transferVideoCallData.setPrevCallState(transferVideoCallData.getCallState());
				transferVideoCallData.setCallState(ICallStateObserver.ECallStates.STATE_EARLY);
				if(!isRedirected) {
					if(!TextUtils.isEmpty(evt.getRemoteAddress())) {
						transferVideoCallData.setRemoteUri(evt.getRemoteAddress());
					}
					if(!TextUtils.isEmpty(evt.getRemoteDisplayName())) {
						transferVideoCallData.setRemoteDisplayName(evt.getRemoteDisplayName());
						Log.d(LOG_TAG, "Updating Remote name to "+transferVideoCallData.getRemoteDisplayName());
					}
				}
				if (blindTransfer)
				{
					fireProgressEvent(callData, 180);
				}
			}
		}
		
		@Override
		public void onConversationStateChangeRequestEvent(SipConversation conv, Conversation.ConversationEvents.ConversationStateChangeRequestEvent evt)
		{
			// This event only records that a response arrived.
			responseReceived = true;
		}
		
		@Override
		public void onConversationEndedEvent(SipConversation conv, Conversation.ConversationEvents.ConversationEndedEvent evt)
		{
			int callStatus = 0;
			Log.d(LOG_TAG, "onConversationEndedEvent conv = " +  conv.handle());
			responseReceived = true;
			CallData transferVideoCallData = callMgr.getCall(conv.handle());
			transferVideoCallData.setCallState(ICallStateObserver.ECallStates.STATE_DISCONNECTED);
			// The SIP response code of whichever conversation ended is stored on that
			// conversation's record.
			callStatus = evt.getSipResponseCode();
			transferVideoCallData.setStatusCode(callStatus);
			transferVideoCallData.setStatusText(evt.getSignallingEndReason());
			
			if (!replacedCallHungup && conversationBeingReplaced.handle()== conv.handle())
			{
				// the replacedCall has been disconnected.
				Log.d(LOG_TAG, "replacedCallHungup true");
				replacedCallHungup = true;
			}

			if (transferConversation.handle() == conv.handle())
			{
				transferCallCompleted = true;
				
				// A code above 200 on the new conversation forces the outcome now, without waiting
				// for the replaced call. For example, a 500 ending gives failure with 500 straight
				// away.
				if (callStatus > 200)
					replacedCallHungup = true; // if the call fails then we also need to end the replaced call
			}
			
			if (transferCallCompleted && replacedCallHungup)
			{
				clean();
				
				// The outcome depends on which conversation ended last. The replaced call ending
				// after the new one connected gives success. The new conversation ending gives
				// failure with its code, even a code of 200 when the replaced call had already
				// ended.
				if(transferConversation.handle() != conv.handle()) {
					updateReplacedCallIdForOtherCallsOnHold();
					Log.d(LOG_TAG, "Success");
					fireSuccessEvent(callData);
				} else {
					Log.d(LOG_TAG, "Failure");
					fireFailureEvent(callData, callStatus);
				}			
			}
		}
		
		@Override
		public void onHangupRequestEvent(SipConversation conv, Conversation.ConversationEvents.HangupRequestEvent evt) 
		{
			// A hang-up request on either conversation fails the feature with 400 at once,
			// whatever the flags say.
			responseReceived = true;
			Log.e(LOG_TAG, "Failure");
			CallData call = callMgr.getCall(conv.handle());
			clean();
			fireFailureEvent(call, 400);			
		}

		@Override
		public void onConversationMediaChangedEvent(SipConversation conv, Conversation.ConversationEvents.ConversationMediaChangedEvent evt)
		{
			responseReceived = true;
			// This local record shadows the callData field, so updates go to whichever
			// conversation raised the event.
			CallData callData = callMgr.getCall(conv.handle());

			boolean videoMediaFound = false;
			boolean audioMediaFound = false;
			boolean isLocalVideoEncrypted = false;
			boolean isLocalAudioEncrypted = false;
			// media type 1: audio, 2: video; direction 1: send/receive; encryption mode 1: unencrypted
			for (Conversation.MediaInfo mediaInfo : evt.getLocalMediaInfoList()) 
			{
				// Only a send/receive stream marks media as found. A held stream of one type does
				// not block a later send/receive stream of the same type.
				if(!videoMediaFound && mediaInfo.getMediaType() == 2) 
				{ //update media status only for one video stream
					if(mediaInfo.getMediaDirection() == 1)
					{
						if(mediaInfo.getMediaEncryptionOptions().getMediaEncryptionMode() != 1) 
							isLocalVideoEncrypted = true;
						
						videoMediaFound = true;
					}
				} 
				else if(!audioMediaFound && mediaInfo.getMediaType() == 1) 
				{  //update media status only for one audio stream
					if(mediaInfo.getMediaDirection() == 1)
					{
						if(mediaInfo.getMediaEncryptionOptions().getMediaEncryptionMode() != 1) 
						{
							Log.i(LOG_TAG, "onConversationMediaChangedEvent  local ENCRYPTED ");
							isLocalAudioEncrypted = true;
						}
						audioMediaFound = true;
					}
				}
			}
			
			// A remote unencrypted stream overrides local encryption. Video is overridden only for
			// send/receive; audio is overridden for any direction. For example, encrypted local
			// audio with remote mode 1 ends as not encrypted.
			for (Conversation.MediaInfo remoteMediaInfo : evt.getRemoteMediaInfoList()) 
			{
				if(remoteMediaInfo.getMediaType() == 2) 
				{  
					if(remoteMediaInfo.getMediaDirection() == 1)
					{
						if(remoteMediaInfo.getMediaEncryptionOptions().getMediaEncryptionMode() != 1) 
						{
							Log.i(LOG_TAG, "Remote video encrypted - confirmed ");
						}
						else
						{
							Log.i(LOG_TAG, "Remote video not encrypted");
							isLocalVideoEncrypted = false;
						}
					}
				}
				else if(remoteMediaInfo.getMediaType() == 1) 
				{  
					if(remoteMediaInfo.getMediaEncryptionOptions().getMediaEncryptionMode() != 1) 
					{
						Log.i(LOG_TAG, "Remote audio encrypted - confirmed ");
					}
					else
					{
						Log.i(LOG_TAG, "Remote audio not encrypted");
						isLocalAudioEncrypted = false;
					}
				}
			}
		
			// A hold on either side makes both statuses INACTIVE, whatever streams were found.
			if(evt.getLocalHold()||evt.getRemoteHold())
			{
				callData.setAudioMediaStatus(ICallStateObserver.EMediaStatus.INACTIVE);
				callData.setVideoMediaStatus(ICallStateObserver.EMediaStatus.INACTIVE);
			}
			else
			{
				// set media status
				callData.setAudioMediaStatus(audioMediaFound ? ICallStateObserver.EMediaStatus.ACTIVE : ICallStateObserver.EMediaStatus.INACTIVE);
				callData.setVideoMediaStatus(videoMediaFound ? ICallStateObserver.EMediaStatus.ACTIVE : ICallStateObserver.EMediaStatus.INACTIVE);
			}
			callData.setOnHold(evt.getLocalHold());
			callData.setRemoteHold(evt.getRemoteHold());

			
			// update the call's encryption state from the media found
			
			if (audioMediaFound)
			{
				callData.setIsAudioEncrypted(isLocalAudioEncrypted);
			}
			
			if (videoMediaFound)
			{
				callData.setIsVideoEncrypted(isLocalVideoEncrypted);
			}
			
			Log.d(LOG_TAG,"Media updated");						
		}
	}
}
