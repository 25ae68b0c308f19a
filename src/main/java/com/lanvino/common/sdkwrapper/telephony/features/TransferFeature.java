package com.lanvino.common.sdkwrapper.telephony.features;

import com.lanvino.common.observers.ICallStateObserver.ECallStates;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.telephony.filter.SipCallEventFilter;
import com.lanvino.common.sdkwrapper.telephony.listener.SipCallListener;
import com.lanvino.common.util.Log;
import com.rendator.sdk.SipConversation;
import com.rendator.sdk.pb.Conversation.ConversationEvents.TransferProgressEvent;

/**
 * Transfers a call: blind, to an address, or attended, replacing another call with the far end of
 * this one. The outcome comes in transfer progress events on the transferred conversation:
 * 1320 the transfer target took the call (success; the transferred calls are then ended here),
 * 1330 and 1340 it failed, any other type is progress. The SIP response code travels with each
 * report.
 */
public class TransferFeature extends BaseTelephonyFeature {
	private final String LOG_TAG = "TransferFeature";

	private SipConversation conversation;
	private SipConversation replacedConversation;
	private String targetAddress;
	private TransferConversationHandler handler;

	/**
	 * Blind transfer of conversation to targetAddress.
	 */
	public TransferFeature(CallManager callMgr, SipConversation conversation, String targetAddress) {
		super(callMgr, conversation.handle());
		this.conversation = conversation;
		this.targetAddress = targetAddress;
	}

	/**
	 * Attended transfer: the far end of conversation (the consultation call) replaces the far end
	 * of replacedConversation.
	 */
	public TransferFeature(CallManager callMgr, SipConversation conversation, SipConversation replacedConversation) {
		super(callMgr, conversation.handle());
		this.conversation = conversation;
		this.replacedConversation = replacedConversation;
	}

	@Override
	public boolean canExecute() {
		CallData call = callMgr.getCall(conversation.handle());
		if (call == null || call.getCallState() == ECallStates.STATE_DISCONNECTED)
			return false;
		if (replacedConversation != null) {
			CallData replaced = callMgr.getCall(replacedConversation.handle());
			return replaced != null && replaced.getCallState() != ECallStates.STATE_DISCONNECTED;
		}
		return targetAddress != null && targetAddress.length() > 0;
	}

	@Override
	public void execute() throws Exception {
		Log.d(LOG_TAG, "execute()");
		handler = new TransferConversationHandler();
		// Registered before the request, so that its first progress event reaches the handler.
		callMgr.addConversationListener(conversation.getApi().getAccount(), handler, new SipCallEventFilter() {
			@Override
			public boolean accept(Object event, int handle) {
				return handle == conversation.handle() && event instanceof TransferProgressEvent;
			}
		});
		if (replacedConversation != null) {
			conversation.transfer(replacedConversation);
			Log.d(LOG_TAG, "execute(), transferring call " + conversation.handle() + " to replace " + replacedConversation.handle());
		} else {
			conversation.transfer(targetAddress);
			Log.d(LOG_TAG, "execute(), transferring call " + conversation.handle() + " to " + targetAddress);
		}
	}

	/**
	 * Hanging up a call while it is being transferred: the call ends and the transfer fails with
	 * 487 (request terminated).
	 */
	@Override
	public void cancel() throws Exception {
		Log.d(LOG_TAG, "cancel()");
		clean();
		conversation.end();
		fireFailureEvent(callMgr.getCall(conversation.handle()), 487);
	}

	@Override
	void clean() {
		if (handler != null)
			callMgr.removeConversationListener(conversation.getApi().getAccount(), handler);
	}

	private class TransferConversationHandler extends SipCallListener {

		@Override
		public void onTransferProgressEvent(SipConversation conv, TransferProgressEvent event) {
			responseReceived = true;
			int type = event.getProgressEventType();
			int sipCode = event.getSipResponseCode();
			CallData call = callMgr.getCall(conv.handle());
			Log.d(LOG_TAG, "onTransferProgressEvent type = " + type + " code = " + sipCode);
			if (type == 1320) {
				clean();
				// The far ends are now connected to each other; this side leaves both calls.
				conversation.end();
				if (replacedConversation != null)
					replacedConversation.end();
				Log.d(LOG_TAG, "Success");
				fireSuccessEvent(call);
			} else if (type == 1330 || type == 1340) {
				clean();
				Log.d(LOG_TAG, "Failure");
				fireFailureEvent(call, sipCode);
			} else {
				fireProgressEvent(call, sipCode);
			}
		}
	}
}
