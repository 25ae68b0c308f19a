/*
 * Merges all current calls into a conference one leg at a time. canExecute() and execute()
 * snapshot the call list and need at least two calls, each on hold or confirmed. getCurrentCall()
 * walks that snapshot by currentPosition, skipping calls without a conversation. addToConference()
 * marks the leg, registers the handler, and either unholds it or sends a media change to drop
 * video, returning false when neither applies. The handler's ended and media-changed events
 * advance to the next leg, so one leg is in flight at a time, and success fires once the list runs
 * out.
 */
package com.lanvino.common.sdkwrapper.telephony.features;

import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.telephony.filter.ConfFeatureFilter;
import com.lanvino.common.sdkwrapper.telephony.listener.SipCallListener;
import com.lanvino.common.util.Log;
import com.rendator.sdk.SipConversation;
import com.rendator.sdk.pb.Conversation;

import java.util.List;

public class ConferenceFeature extends BaseTelephonyFeature 
{
	private final String LOG_TAG = ConferenceFeature.class.getSimpleName();
	private CallData currentCall;
	private SipConversation currentConversation;
	private CallConversationHandler handler;
	/**
	 * Snapshot walked by getCurrentCall(); it is replaced on each canExecute() and execute().
	 */
	private List<CallData> cachedList;
	/**
	 * Index of the next call to visit, so it is one past currentCall.
	 */
	private int currentPosition;
	/**
	 * True when the leg was taken off hold, false when only video was dropped; it is copied to the
	 * call as its pre-conference hold flag.
	 */
	private boolean resumeCall = false;
	
	public ConferenceFeature(CallManager callMgr) {		
		super(callMgr,-1);
	}
	
	@Override
	public boolean canExecute() {
		cachedList = callMgr.getCalls();
		if (cachedList.size() < 2)
			return false;

		// Can't conference if any of the calls are not on hold or
		// in STATE_CONFIRMED
		for (CallData call : cachedList) {
			if (!call.getOnHold()
					&& call.getCallState() != ICallStateObserver.ECallStates.STATE_CONFIRMED)
				return false;
		}
		
		currentPosition = 0;	//Always start at 0 for a new Conference request.
		
		return true;
	}

	@Override
	public void execute() throws Exception 
	{
		Log.d(LOG_TAG,"execute()");
		cachedList = callMgr.getCalls();
		if (cachedList.size() < 2)
			throw new Exception("Not enough calls to initiate Conference");
		
		// execute() does not reset currentPosition; it starts from the value canExecute() left,
		// which is 0 on a first use. This loads the first leg that has a conversation.
		if (getCurrentCall() == null)
			throw new Exception("Invalid call state for Conference");
		
		handler = new CallConversationHandler();
		
		// If a leg needs no change, further legs are tried until one sends a request whose event
		// then drives the rest. For example, with two confirmed audio-only calls, the first
		// returns false, the second is loaded and also returns false, then getCurrentCall() gives
		// null and success fires with no call.
		if (!addToConference()) {
			if (getCurrentCall() == null)
				throw new Exception("Invalid call state for Conference");
			while (!addToConference()) {
				if (getCurrentCall() == null) {
					Log.d(LOG_TAG,"Success");
					fireSuccessEvent(null);
					return;
				}
			}
		}
	}

	/**
	 * Returns the call at currentPosition and advances past it, recursing over calls with no
	 * conversation. It returns null at the end of the list, including when the last call has none.
	 * Example: for [A without conversation, B], starting at 0 it skips A and returns B with
	 * currentPosition 2. It also sets currentCall and currentConversation, which addToConference()
	 * and the handler read.
	 */
	private CallData getCurrentCall() {
		if (currentPosition == cachedList.size())	//call list is over
			return null;
		
		currentCall = cachedList.get(currentPosition);
		currentConversation = callMgr.getConversation(currentCall.getCallId());
		currentPosition++;
		
		if (currentConversation == null)
		{
			if (currentPosition != cachedList.size())	//skip calls without a conversation
				return getCurrentCall();
			
			currentCall = null;	//return no call
		}
		
		return currentCall;
	}
	
	/**
	 * Needs currentCall and currentConversation set by getCurrentCall(). True means a request was
	 * sent and an event is awaited; false removes the listener again so the caller moves on. The
	 * call stays flagged in conference either way.
	 */
	private boolean addToConference() {
		currentCall.setInConference(true);
		
		Log.d(LOG_TAG,"addConversationListener");
		callMgr.addConversationListener(currentConversation.getApi().getAccount(),
				handler, new ConfFeatureFilter(currentConversation.handle()));
		if (currentCall.getOnHold()) {
			currentConversation.unhold();
			resumeCall = true;
			// Update playback for resumed call
			callMgr.advisePlayerOnHoldStop(currentConversation);
		} else if (currentCall.getVideoMediaStatus() == ICallStateObserver.EMediaStatus.ACTIVE) {
			currentConversation.sendMediaChangeRequest();
			resumeCall = false;
			Log.d(LOG_TAG,"execute(), disabling video for call" + currentConversation.handle());
		} else {
			Log.d(LOG_TAG,"removeConversationListener 1");
			callMgr.removeConversationListener(currentConversation.getApi().getAccount(), handler);
			return false;
		}
		
		return true;
	}

	// type: 1 = audio, 2 = video; direction 1 = send/receive, others inactive
	private void updateMediaStatus(CallData call, int type, int direction)
	{
		// Directions 0, 2, 3 and 4 map to inactive and 1 to active; any other direction, or a type
		// other than 1 or 2, changes nothing.
		switch (direction) {
		case 0:
		case 2:
		case 3:
		case 4:
			if(type==1)
				call.setAudioMediaStatus(ICallStateObserver.EMediaStatus.INACTIVE);
			else if(type==2)
				call.setVideoMediaStatus(ICallStateObserver.EMediaStatus.INACTIVE);
			
			break;

		case 1:
			if(type==1)
				call.setAudioMediaStatus(ICallStateObserver.EMediaStatus.ACTIVE);
			else if(type==2)
				call.setVideoMediaStatus(ICallStateObserver.EMediaStatus.ACTIVE);
			break;
		}
	}

	@Override
	void clean() {
		// Uses the leg currently being processed, so it removes the listener for that leg only.
		callMgr.removeConversationListener(currentConversation.getApi().getAccount(), handler);
	}

	private class CallConversationHandler extends SipCallListener
    {

        @Override
        public void onConversationEndedEvent(SipConversation conversation, Conversation.ConversationEvents.ConversationEndedEvent event) {
            responseReceived = true;
            // Any ended conversation delivered here is marked disconnected with 200, even when it
            // is not the leg in progress.
            CallData call = callMgr.getCall(conversation.handle());
            if (call != null) {
                call.setCallState(ICallStateObserver.ECallStates.STATE_DISCONNECTED);
                call.setStatusCode(200);
                call.setStatusText(event.getSignallingEndReason());
            }

            // Only the leg in progress advances the walk.
            if (currentConversation.handle() == conversation.handle()) {
                clean();

                // Reports progress for the ended call, then tries legs until one sends a request;
                // if none does, success fires with no call.
                if (null != getCurrentCall()) {
                    fireProgressEvent(call, 0);
                    do {
                        if (addToConference()) {
                            return;
                        }
                    } while (null != getCurrentCall());

                    Log.d(LOG_TAG, "Success");
                    fireSuccessEvent(null);
                } else {
                    // No leg is left: with exactly two calls in the snapshot this reports failure
                    // with code 200, otherwise success for the ended call.
                    if (cachedList.size() == 2) {
                        Log.d(LOG_TAG, "Failure");
                        fireFailureEvent(call, 200);
                    } else {
                        Log.d(LOG_TAG, "Success");
                        fireSuccessEvent(call);
                    }
                }
            }
        }

        @Override
        public void onConversationMediaChangedEvent(SipConversation conversation, Conversation.ConversationEvents.ConversationMediaChangedEvent event) {
						responseReceived = true;
						// updateCodecInfo receives the local media list before the per-type status
						// update.
						CallData call = callMgr.getCall(conversation.handle());
						call.setPrevCallState(call.getCallState());
						
						callMgr.updateCodecInfo(call, event.getLocalMediaInfoList());

						// These flags keep only the first audio and the first video entry; later
						// entries of the same type are ignored.
						boolean videoChecked = false;
						boolean audioChecked = false;
						for (Conversation.MediaInfo mediaInfo : event.getLocalMediaInfoList()) {
							if (videoChecked==false && mediaInfo.getMediaType()==2) {
								// Only the first video leg updates the call's video state
								updateMediaStatus(call, mediaInfo.getMediaType(), mediaInfo.getMediaDirection());
								videoChecked=true;
							} else if (audioChecked==false && mediaInfo.getMediaType()==1) {
								updateMediaStatus(call, mediaInfo.getMediaType(), mediaInfo.getMediaDirection());
								audioChecked=true;
							}
						}
						
						// No video leg reported: video is no longer active
						if (call.getVideoMediaStatus() == ICallStateObserver.EMediaStatus.ACTIVE) {
							if (videoChecked==false) {
								call.setVideoMediaStatus(ICallStateObserver.EMediaStatus.INACTIVE);
							}
						}

						// The hold flag picks the state: held becomes STATE_ON_HOLD, otherwise
						// STATE_CONFIRMED.
						call.setCallState(event.getLocalHold() ? ICallStateObserver.ECallStates.STATE_ON_HOLD : ICallStateObserver.ECallStates.STATE_CONFIRMED);
						call.setOnHold(event.getLocalHold());
						call.setRemoteHold(event.getRemoteHold());

						if(currentConversation.handle() == conversation.handle()) {
							call.setPreConfHold(resumeCall);
							// Video still active on this leg: disable it and send another media
							// change, so this handler runs again before the walk moves on. For a
							// held video call, unhold gives an event with video active, and the
							// second event, with video inactive, advances.
							if(call.getVideoMediaStatus() == ICallStateObserver.EMediaStatus.ACTIVE ){
								Log.d(LOG_TAG,"Disable video");
								conversation.setMediaEnabled(2, false);
								conversation.sendMediaChangeRequest();
							}
							else
							{
								// Leg finished: its listener is dropped before the next leg is
								// loaded, since clean() reads currentConversation.
								clean();
								// Processed the received event. Continue with the next leg.
								if (null != getCurrentCall()) {	//There is a call in the list
									fireProgressEvent(call, 0);
									do {
										if (addToConference()) {
											return;
										}
									} while (null != getCurrentCall());
									
									Log.d(LOG_TAG,"Success");
									fireSuccessEvent(null);
								} else {
									// Last leg done: here success carries this call rather than
									// null.
									Log.d(LOG_TAG,"Success");
									fireSuccessEvent(call);
								}
							}
						}                
					}
	}
}
