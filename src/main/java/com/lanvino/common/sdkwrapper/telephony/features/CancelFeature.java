/*
 * Ends one call's SDK conversation and reports when it is gone. execute() registers a handler
 * filtered to this conversation's handle and then calls end(). The handler's ended or
 * hangup-request callback marks the call disconnected, stores a status code, removes the handler
 * through clean() and fires a success event. clean() relies on execute() having created the
 * handler.
 */
package com.lanvino.common.sdkwrapper.telephony.features;

import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.telephony.filter.CancelFeatureFilter;
import com.lanvino.common.sdkwrapper.telephony.listener.SipCallListener;
import com.lanvino.common.util.Log;
import com.rendator.sdk.SipConversation;
import com.rendator.sdk.pb.Conversation;

public class CancelFeature extends BaseTelephonyFeature  {
	private final String LOG_TAG = "CancelFeature";
	private SipConversation conversation;
	private CallConversationHandler handler;
	private CallData activeCall;
	

	public CancelFeature(CallManager callMgr,SipConversation conversation) {		
		// Handle -1 stands for no conversation; execute() replaces it with the call's own id.
		super(callMgr,(conversation == null ? -1 : conversation.handle()));
		if(conversation!=null){
			this.conversation = conversation;
			this.activeCall = callMgr.getCall(conversation.handle());
		}		
	}
	
	@Override
	public boolean canExecute() {
		// Any known call that is not already disconnected can be cancelled.
		if (activeCall != null)
			return (activeCall.getCallState() != ICallStateObserver.ECallStates.STATE_DISCONNECTED);
		
		return false;
	}
	
	@Override
	public void execute() throws Exception {
		Log.d(LOG_TAG,"execute()");
		// Checks the call is still listed before touching the conversation.
		if (callMgr.getCall(activeCall.getCallId()) == null)
			throw new Exception ("Call id " + activeCall.getCallId() + " not available in the call list");

		if (callId == -1)
			callId = activeCall.getCallId();
		
		handler = new CallConversationHandler();
		
		// The listener is registered before end() so the resulting event is not missed.
		callMgr.addConversationListener(conversation.getApi().getAccount(),
				handler, new CancelFeatureFilter(conversation.handle()));
		conversation.end();
		Log.d(LOG_TAG,"execute(), ending call" + conversation.handle());
	}
	
	
	@Override
	void clean() {
		callMgr.removeConversationListener(conversation.getApi().getAccount(), handler);
	}

	private class CallConversationHandler extends SipCallListener
	{
		@Override
		public void onConversationEndedEvent(SipConversation conv,	Conversation.ConversationEvents.ConversationEndedEvent event) 
		{
			responseReceived = true;
			clean();
			// A non-zero SIP code wins. Otherwise the end reason picks the code: 1120 gives 487
			// while the call was still incoming and 200 otherwise, 1110 gives 200, and any other
			// reason leaves the stored code unchanged.
			if (event.getSipResponseCode() != 0) {
				// Report the SIP response code back
				activeCall.setStatusCode(event.getSipResponseCode());
			} else if (event.getEndReason() == 1120) {
				if (activeCall.getCallState() == ICallStateObserver.ECallStates.STATE_INCOMING) {
					activeCall.setStatusCode(487);
				} else {
					activeCall.setStatusCode(200);
				}
				
			} else if (event.getEndReason() == 1110) {
				activeCall.setStatusCode(200);
			}
			
			activeCall.setStatusText(event.getSignallingEndReason());
			
			// The previous state is saved before switching to disconnected so observers can see
			// the transition.
			activeCall.setPrevCallState(activeCall.getCallState());
			activeCall.setCallState(ICallStateObserver.ECallStates.STATE_DISCONNECTED);
			if (event.getCallQualityReport()!=null) {
				Log.i(LOG_TAG,"CancelFeature::onConversationEndedEvent has quality report");
				activeCall.getAnalyticsData().setVQmonReport(event.getCallQualityReport());
			}
			Log.d(LOG_TAG, "Success  callid = "+activeCall.getCallId());
			fireSuccessEvent(activeCall);
		}

		@Override
		public void onHangupRequestEvent(SipConversation conversation,
				Conversation.ConversationEvents.HangupRequestEvent event) {
			responseReceived = true;
			// Accepts the remote hangup request, then reports the call disconnected with 200,
			// without any end-reason mapping.
			conversation.accept();
			clean();
			
			activeCall.setStatusCode(200);
			activeCall.setPrevCallState(activeCall.getCallState());
			activeCall.setCallState(ICallStateObserver.ECallStates.STATE_DISCONNECTED);
			
			Log.d(LOG_TAG,"Success");
			fireSuccessEvent(activeCall);
		}
	}
}
