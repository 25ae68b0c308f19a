/*
 * Merges one or two SIP conversations into a server-side conference held by a SipConference, and
 * reports the outcome through the feature's success and failure events. A constructor wraps an
 * existing conference or creates one. canExecute checks that each call is held or confirmed and
 * records their hold flags, and execute reads those flags to pick which call gets a media change
 * request before it starts the conference or adds a single call. A ConferenceConversationHandler,
 * registered in execute and filtered on the conference handle, receives the SDK events: it records
 * the conference's own conversation, adds calls one at a time as each transfer succeeds, and
 * removes itself through clean when the adds finish or fail. canExecute must run before execute,
 * since only canExecute sets the hold flags.
 */
package com.lanvino.common.sdkwrapper.telephony.features;

import com.lanvino.common.observers.ICallStateObserver.ECallStates;
import com.lanvino.common.observers.ICallStateObserver.EMediaStatus;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.telephony.filter.ConferenceFeatureFilter;
import com.lanvino.common.sdkwrapper.telephony.listener.SipCallListener;
import com.lanvino.common.util.Log;
import com.rendator.sdk.SipConference;
import com.rendator.sdk.SipConferenceApi;
import com.rendator.sdk.SipConversation;
import com.rendator.sdk.pb.Conversation;

public class ServerConferenceFeature extends BaseTelephonyFeature {
	private SipConversation conversation1;
	private SipConversation conversation2;
	private CallManager callMgr;
	private SipConference conf;
	private final String LOG_TAG = ServerConferenceFeature.class.getSimpleName();
	/**
	 * Transfer-progress bookkeeping: set by the handler as each call is reported added, and read
	 * together to decide when the conference is complete.
	 */
	private boolean addedFirstConv = false;
	private boolean addedSecondConv = false;
	/**
	 * True only for the constructor that takes an existing SipConference; it switches execute and
	 * the handler to adding one call instead of starting a conference.
	 */
	private boolean addSingleCall = false;
	private ConferenceConversationHandler handler;
	private SipConversation confConversation;
	private String nickName;
	private String factoryAddress;
	private boolean call1Held;
	private boolean call2Held;
	private boolean cancelInProgress = false;
	
	/**
	 * Wraps an already running conference, so callId becomes the conference handle. The nickname
	 * comes from whichever of the two calls the manager still knows, checking conv1 first, and is
	 * empty if neither is known.
	 */
	public ServerConferenceFeature(CallManager manager, SipConference conference, SipConversation conv1, SipConversation conv2) {
		super(manager, -1);
		conversation1 = conv1;
		conversation2 = conv2;
		callMgr = manager;
		conf = conference;
		callId = conf.handle();
		addSingleCall = true;
		CallData callData = callMgr.getCall(conv1.handle());
		if(callData == null) {
			callData = callMgr.getCall(conv2.handle());
		}
		if(callData != null)
			nickName = callData.getAccountNickname();
		else
			nickName = "";
	}
	
	/**
	 * Looks up an existing conference by id on conv1's account and points it at the factory
	 * address. nickName stays null here. If the account has no conference API, conf stays null and
	 * canExecute returns false.
	 */
	public ServerConferenceFeature(CallManager manager, String confFactoryAddress, int id, SipConversation conv1, SipConversation conv2) 
	{
		super(manager, -1);
		conversation1 = conv1;
		conversation2 = conv2;
		callMgr = manager;
		factoryAddress = confFactoryAddress;
		Log.d(LOG_TAG, "account: " + conv1.getApi().getAccount());
		SipConferenceApi confApi = SipConferenceApi.get(conv1.getApi().getAccount());
		if(confApi != null){
			conf = confApi.getConference(id);
			conf.setConferenceFactoryAddress(confFactoryAddress);
			callId = conf.handle();
		}
		else
			Log.d(LOG_TAG, "confApi was null");
	}
	
	/**
	 * Creates a fresh conference on conv1's account. addSingleCall stays false, so execute calls
	 * start and the handler adds the calls once the conference conversation is confirmed.
	 */
	public ServerConferenceFeature(CallManager manager, String confFactoryAddress, SipConversation conv1, SipConversation conv2) 
	{
		super(manager, -1);
		conversation1 = conv1;
		conversation2 = conv2;
		callMgr = manager;
		factoryAddress = confFactoryAddress;
		Log.d(LOG_TAG, "account: " + conv1.getApi().getAccount());
		SipConferenceApi confApi = SipConferenceApi.get(conv1.getApi().getAccount());
		if(confApi != null)
			conf = confApi.newConference();
		if(conf != null){
			conf.setConferenceFactoryAddress(confFactoryAddress);
			callId = conf.handle();
			CallData callData = callMgr.getCall(conv1.handle());
			if(callData == null) {
				callData = callMgr.getCall(conv2.handle());
			}
			if(callData != null)
				nickName = callData.getAccountNickname();
			else
				nickName = "";
		}
		else
			Log.e(LOG_TAG, "Unable to retrieve confApi");
	}

	@Override
	public boolean canExecute() {
		    // Returns true only when conf exists, conv1's call data is found, and conv1 is held or
		    // confirmed; if conv2 is present, it must also be held or confirmed. As a side effect
		    // it stores both hold flags for execute.
		    CallData callData1 = callMgr.getCall(conversation1.handle());
	        if (conf != null && callData1 != null)
	        {
	            call1Held = callData1.getOnHold();
	            if (call1Held || callData1.getCallState() == ECallStates.STATE_CONFIRMED){

	            	if (conversation2 != null)
		            {
		                CallData callData2 = callMgr.getCall(conversation2.handle());
		                call2Held = callData2.getOnHold();
		                return (call2Held || callData2.getCallState() == ECallStates.STATE_CONFIRMED);
		            }
	            	return true;
	            }
	            return false;
	        }
	        return false;
	}

	@Override
	public void execute() throws Exception 
	{
		Log.d(LOG_TAG, "execute()");
        CallData activeCall = callMgr.getCall(conversation1.handle());
        CallData heldCall = conversation2 != null ? callMgr.getCall(conversation2.handle()) : null;
                
        // media type 2 is video
        if (conversation2 != null)
        	conversation2.setMediaEnabled(2, false);
        conversation1.setMediaEnabled(2, false);
        
        // The listener is registered before start or addToServerConference runs, so it is in place
        // when the events those requests trigger arrive.
        handler = new ConferenceConversationHandler();
        callMgr.addConversationListener(conf.getApi().getAccount(), handler, new ConferenceFeatureFilter(conf.handle()));

        // if the first call is held, disable video on the second call; otherwise, if the second call is held, on the first one
        if (call1Held == true)
        {
            if (heldCall != null && heldCall.getVideoMediaStatus() == EMediaStatus.ACTIVE)
            {
                conversation2.sendMediaChangeRequest();
                Log.d(LOG_TAG, "execute(), disabling video for call" + conversation2.handle());
            }
        }
        else if (call2Held == true)
        {
        	if (activeCall.getVideoMediaStatus() == EMediaStatus.ACTIVE)
        	{
        		conversation1.sendMediaChangeRequest();
        		Log.d(LOG_TAG, "execute(), disabling video for call" + conversation1.handle());
        	}
        }      
        if(!addSingleCall) {
        	Log.d(LOG_TAG, "Start conference");
        	conf.start();
        	Log.d(LOG_TAG, "Conference started");
        } else {
        	// In single-add mode one of the conversations may be the conference itself, matched by
        	// handle; the other one is the call to add.
        	if(conversation1.handle() == conf.handle()) {
        		conf.addToServerConference(conversation2.handle());
        	} else {
        		conf.addToServerConference(conversation1.handle());
        	}       	
        }
	}
	
	@Override
	public void cancel() throws Exception {
		Log.d(LOG_TAG, "cancel()");
		// Acts once, and only after onNewConversationEvent has recorded the conference
		// conversation. It ends that conversation, drops the listener and reports success with no
		// call data.
		if(!cancelInProgress && confConversation != null) {
			Log.d(LOG_TAG, "cancel() ending call!");
			cancelInProgress = true;
			confConversation.end();
			clean();
			fireSuccessEvent(null);
		}
	}

    // media type 1 is audio, 2 is video; media direction 1 is active, 0 and 2-4 are inactive
    private void updateMediaStatus(CallData callData, int mediaType, int mediaDirection)
    {
    	// Only media types 1 and 2 update anything, and directions outside 0–4 leave the status
    	// unchanged. Example: type 2 with direction 3 sets video INACTIVE, and type 1 with
    	// direction 1 sets audio ACTIVE.
    	switch (mediaDirection)
        {
            case 0:
            case 2:
            case 3:
            case 4:
                if (mediaType == 1)
                {
                    callData.setAudioMediaStatus(EMediaStatus.INACTIVE);
                }
                else if (mediaType == 2)
                {
                    callData.setVideoMediaStatus(EMediaStatus.INACTIVE);
                }
                break;

            case 1:
                if (mediaType == 1)
                {
                    callData.setAudioMediaStatus(EMediaStatus.ACTIVE);
                }
                else if (mediaType == 2)
                {
                    callData.setVideoMediaStatus(EMediaStatus.ACTIVE);
                }
                break;
        }
    }
	
	/**
	 * Receives only events for the conference handle because of the filter passed in execute;
	 * every callback first marks that a response arrived.
	 */
	private class ConferenceConversationHandler extends SipCallListener {
		@Override
		public void onConversationMediaChangedEvent(SipConversation sipConversation, Conversation.ConversationEvents.ConversationMediaChangedEvent conversationMediaChangedEvent) {
			responseReceived = true;
			Log.d(LOG_TAG, "onConversationMediaChangedEvent");
			Log.d(LOG_TAG, "conv.handle(): " + sipConversation.handle());
			CallData callData = callMgr.getCall(sipConversation.handle());
			// The current state is saved as the previous state before it is overwritten below.
			callData.setPrevCallState(callData.getCallState());
            
            boolean foundActiveVid = false;
            boolean foundActiveAud = false;
            
            // Only the first entry of each media type counts. For example, the list [video dir 1,
            // video dir 0] leaves video ACTIVE, and the second video entry is ignored.
            for (Conversation.MediaInfo mediaInfo : conversationMediaChangedEvent.getLocalMediaInfoList())
            {
                if (foundActiveVid == false && mediaInfo.getMediaType() == 2)
                {
                    foundActiveVid = true;
                    updateMediaStatus(callData, mediaInfo.getMediaType(), mediaInfo.getMediaDirection());
                }
                else if (foundActiveAud == false && mediaInfo.getMediaType() == 1)
                {
                    foundActiveAud = true;
                    updateMediaStatus(callData, mediaInfo.getMediaType(), mediaInfo.getMediaDirection());
                }
            }

            // When the event carries no video entry at all, video that was marked active is
            // downgraded to inactive.
            if (callData.getVideoMediaStatus() == EMediaStatus.ACTIVE && foundActiveVid == false)
            {
                callData.setVideoMediaStatus(EMediaStatus.INACTIVE);
            }

            // Report the new call state
			callData.setCallState(conversationMediaChangedEvent.getLocalHold() ? 
					ECallStates.STATE_ON_HOLD : ECallStates.STATE_CONFIRMED);
			callData.setOnHold(conversationMediaChangedEvent.getLocalHold());
			callData.setRemoteHold(conversationMediaChangedEvent.getRemoteHold());
		}
		
		@Override
		public void onNewConversationEvent(SipConversation sipConversation, Conversation.ConversationEvents.NewConversationEvent newConversationEvent) {
			responseReceived = true;
			Log.d(LOG_TAG, "onNewConversation");
			Log.d(LOG_TAG, "event.getConversationType(): " + newConversationEvent.getConversationType());
			
			// Remembered so cancel can end it. The conference's own conversation is registered as
			// an outgoing call to the factory address, flagged as a server conference and tagged
			// with the same account nickname as the merged calls.
			confConversation = sipConversation;
			CallData callData = new CallData(sipConversation.handle(), factoryAddress);
			callData.setCallState(ECallStates.STATE_CALLING);
			callData.setPrevCallState(ECallStates.STATE_NULL);
			callData.setDirection(0);
			callData.setCallId(sipConversation.handle());
			callData.setVideoLocalInited(false);
			callData.setInServerConference(true);
			callData.setAccountNickname(nickName);
			callMgr.addCall(callData, sipConversation);
		}
		
		@Override
		public void onConversationStateChangedEvent(SipConversation sipConversation, Conversation.ConversationEvents.ConversationStateChangedEvent conversationStateChangedEvent) {
			responseReceived = true;
			// 1040: the conference conversation is confirmed
			if(conversationStateChangedEvent.getConversationState() == 1040) {
				// Once the conference conversation is confirmed, conversation1 is added first;
				// conversation2 follows from onTransferProgressEvent after the first add succeeds.
				CallData callData = callMgr.getCall(sipConversation.handle());
				callData.setPrevCallState(callData.getCallState());
				callData.setCallState(ECallStates.STATE_CONFIRMED);
				Log.d(LOG_TAG, "Adding call " + conversation1.handle() + " to the conference");
				conf.addToServerConference(conversation1.handle());
			}
		}

		@Override
		public void onTransferProgressEvent(SipConversation sipConversation, Conversation.ConversationEvents.TransferProgressEvent transferProgressEvent) {
			responseReceived = true;
			try {
				Log.d(LOG_TAG, "onTransferProgressEvent");
				Log.d(LOG_TAG, "ResponseCode: " + transferProgressEvent.getSipResponseCode());
				Log.d(LOG_TAG, "ProgressEventType: " + transferProgressEvent.getProgressEventType());
				Log.d(LOG_TAG, "conversation.handle(): " + sipConversation.handle());
				// 1320: a call was added to the conference, 1340: adding it failed
				if(transferProgressEvent.getProgressEventType() == 1320){
					// On the first success in start mode, conversation2 is added next, or, if
					// there is none, the second flag is set so the completion check passes. In
					// single-add mode only addedFirstConv is set, and completion relies on a 200
					// response code instead.
					if(!addedFirstConv) {
						addedFirstConv = true;
						if(!addSingleCall && conversation2 != null) {
							Log.d(LOG_TAG, "Adding call " + conversation2.handle() + " to the conference");
							conf.addToServerConference(conversation2.handle());
						} else if(!addSingleCall) {
							addedSecondConv = true;
						}
					} else {
						addedSecondConv = true;
					}
				} else if(transferProgressEvent.getProgressEventType() == 1340){
					CallData callData = callMgr.getCall(sipConversation.handle());
					// A failure after the first call was added, or in single-add mode, is still
					// reported as success with a partial conference. A failure of the very first
					// add ends the conference conversation and reports failure with the SIP
					// response code.
					if(addSingleCall || addedFirstConv) {
						clean();
						fireSuccessEvent(callData);
					} else {
						clean();
						sipConversation.end();
						fireFailureEvent(callData, transferProgressEvent.getSipResponseCode());
					}
				}
				// Completion check. In start mode with two calls, two successful progress events
				// set both flags; in single-add mode, any progress event carrying SIP code 200
				// completes the feature.
				if((addedFirstConv && addedSecondConv) || (addSingleCall && transferProgressEvent.getSipResponseCode() == 200) ) {
					CallData callData = callMgr.getCall(sipConversation.handle());
					clean();
					fireSuccessEvent(callData);
				}
			} catch(Exception ex) {
				Log.d(LOG_TAG, "exception: " + ex.toString());
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	void clean() {
		callMgr.removeConversationListener(conf.getApi().getAccount(), handler);
	}
	
	public SipConference getConference() {
		return conf;
	}
}
