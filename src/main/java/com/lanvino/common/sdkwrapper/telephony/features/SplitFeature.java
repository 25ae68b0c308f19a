/*
 * Takes calls out of a local conference one at a time, putting back on hold each call that was
 * held before the conference, and reports success once every call has been handled. canExecute and
 * execute snapshot the manager's call list, and getCurrentCall walks it with currentPosition,
 * skipping calls that have no conversation. splitFromConference either sends a hold and returns
 * true, so the walk resumes in the handler when that hold's media event arrives, or returns false
 * so the loop moves on to the next call. The listener is registered for each conversation being
 * held and is removed in clean before the next one.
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
import com.rendator.sdk.pb.Conversation;

import java.util.List;

/**
 * Resolves calls that were taken into a local conference.
 */
public class SplitFeature extends BaseTelephonyFeature {
	private CallData currentCall;
	private SipConversation currentConversation;
	private final String LOG_TAG = SplitFeature.class.getSimpleName();
    private CallConversationHandler handler;
	private List<CallData> cachedList;
	private int currentPosition;
	
	public SplitFeature(CallManager CallManager) {
		super(CallManager, -1);
	}
	
	@Override
	public boolean canExecute() {
		cachedList = callMgr.getCalls();
		// Requires at least two calls, every one confirmed or on hold. For example, three calls
		// where one is still ringing returns false.
		if(cachedList.size() >= 2) {
			for(CallData call:cachedList) {
				if(!(call.getCallState() == ECallStates.STATE_CONFIRMED || call.getCallState() == ECallStates.STATE_ON_HOLD)) {
					return false;
				}
			}
			currentPosition = 0;
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void execute() throws Exception {
		Log.d(LOG_TAG, "execute()");
		// The list is read again because it may have changed since canExecute; the first
		// getCurrentCall moves to the first call that has a conversation.
		cachedList = callMgr.getCalls();
		currentPosition = 0;
		if(cachedList.size() < 2) {
			throw new Exception("Not enough calls to initiate Split");
		}else {
			if(getCurrentCall() == null) { 
				throw new Exception("Invalid call state for Split");
			}
		}
		handler = new CallConversationHandler();
		// Stops when a hold has been sent, leaving the rest to the handler, or when the list is
		// exhausted, which counts as success.
		do {
			if(splitFromConference()) {
				break;
			} else {
				if(getCurrentCall() == null) {
					fireSuccessEvent(null);
					Log.d(LOG_TAG, "execute() Split success");
					break;
				}
			}
		} while(true);
	}
	
	/**
	 * Advances past entries with no conversation by recursing. Example with three calls where
	 * entry 1 has none: the first call returns call0; the next one finds entry 1 empty, moves to
	 * position 2 and recurses, returning call2. Returns null at the end of the list.
	 */
	private CallData getCurrentCall() {
		if(currentPosition == cachedList.size()) {
			return null;
		}
		currentCall = cachedList.get(currentPosition);
		currentConversation = callMgr.getConversation(currentCall.getCallId());
		currentPosition = currentPosition + 1;
		if(currentConversation == null) {
			if(currentPosition == cachedList.size()) {
				currentCall = null;
				return null;
			} else {
				return getCurrentCall();
			}
		}
		return currentCall;
	}
	
	private boolean splitFromConference() {
		Log.d(LOG_TAG, "splitFromConference()");
		// Every visited call leaves the conference, whether or not it is held again.
		currentCall.setInConference(false);
		if(!currentCall.getOnHold()) {
			// Only calls that are not on hold now and were held before the conference get a hold
			// request; preConfHold is cleared so they are not held a second time.
			if(currentCall.getPreConfHold()) {
				callMgr.addConversationListener(currentConversation.getApi().getAccount(), handler, new HoldFeatureFilter(currentConversation.handle()));
				currentConversation.hold();
				currentCall.setPreConfHold(false);
				callMgr.advisePlayerOnHoldStart(currentConversation);
				Log.d(LOG_TAG, "splitFromConference(), holding call" + currentConversation.handle());
				return true;
			}else {
				Log.d(LOG_TAG, "splitFromConference(), call was held earlier " + currentConversation.handle());
			}
		} else {
			Log.d(LOG_TAG, "splitFromConference(), call held already " + currentConversation.handle());
		}
		return false;
	}
	
	/**
	 * One instance is shared across all the holds this feature sends.
	 */
	private class CallConversationHandler extends SipCallListener {
		@Override
		public void onConversationMediaChangedEvent(SipConversation sipConversation, Conversation.ConversationEvents.ConversationMediaChangedEvent conversationMediaChangedEvent) {
			responseReceived = true;
			CallData callData = callMgr.getCall(sipConversation.handle());
			// A local hold marks both media inactive with state ON_HOLD; otherwise the call is
			// confirmed, with media inactive only while the remote side holds.
			if(conversationMediaChangedEvent.getLocalHold()) {
				callData.setAudioMediaStatus(EMediaStatus.INACTIVE);
				callData.setVideoMediaStatus(EMediaStatus.INACTIVE);
				callData.setPrevCallState(callData.getCallState());
				callData.setCallState(ECallStates.STATE_ON_HOLD);
			} else {
				if(conversationMediaChangedEvent.getRemoteHold()) {
					callData.setAudioMediaStatus(EMediaStatus.INACTIVE);
					callData.setVideoMediaStatus(EMediaStatus.INACTIVE);
				}else {
					callData.setAudioMediaStatus(EMediaStatus.ACTIVE);
					callData.setVideoMediaStatus(EMediaStatus.ACTIVE);
				}
				callData.setPrevCallState(callData.getCallState());
				callData.setCallState(ECallStates.STATE_CONFIRMED);
			}
			callData.setOnHold(conversationMediaChangedEvent.getLocalHold());
			callData.setRemoteHold(conversationMediaChangedEvent.getRemoteHold());
			// Only the conversation currently being held drives the walk; events for other
			// conversations only update their call data.
			if(currentConversation.handle() == sipConversation.handle()) {
				// clean must run before getCurrentCall, because it removes the listener through
				// currentConversation, which getCurrentCall replaces.
				clean();
				if(getCurrentCall() != null) {
					fireProgressEvent(callData, 0);
					do {
						if(splitFromConference()) {
							break;
						} else {
							if(getCurrentCall() == null) {
								Log.d(LOG_TAG, "Success");
								fireSuccessEvent(null);
								break;
							}
						}
					} while(true);
				} else {
					Log.d(LOG_TAG, "Success");
					fireSuccessEvent(callData);
				}
			}
		}

		@Override
		public void onConversationEndedEvent(SipConversation sipConversation, Conversation.ConversationEvents.ConversationEndedEvent conversationEndedEvent) {
			responseReceived = true;
			CallData callData = callMgr.getCall(sipConversation.handle());
			if(callData != null) {
				callData.setCallState(ECallStates.STATE_DISCONNECTED);
				callData.setStatusCode(200);
				callData.setStatusText(conversationEndedEvent.getSignallingEndReason());
			}
			if(currentConversation.handle() == sipConversation.handle()) {
				clean();
				if(getCurrentCall() != null) {
					fireProgressEvent(callData, 0);
					do {
						if(splitFromConference()) {
							break;
						} else {
							if(getCurrentCall() == null) {
								Log.d(LOG_TAG, "Success");
								fireSuccessEvent(null);
								break;
							}
						}
					} while(true);
				} else {
					Log.d(LOG_TAG, "Success");
					fireSuccessEvent(callData);
				}
			}
		}
	}
	@Override
	void clean() {
		callMgr.removeConversationListener(currentConversation.getApi().getAccount(), handler);
	}
}
