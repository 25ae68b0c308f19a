/*
 * Handles the remote debug "call" command by mapping the word in element 1 of mCommandToExecute to
 * a handler that places audio or video calls, answers or ends a call, toggles recording, or
 * reports call statistics and the voice quality report. Handlers read the phone controller's
 * events object and its call list copy, post call actions to the main thread, and send a text
 * reply through the remote debug controller. Bad targets and failed actions go out as phone status
 * messages with EHdaConnectionStatus.UNDEFINED. Replies are sent from the calling thread without
 * waiting for the posted actions.
 */
package com.lanvino.common.controller.remotedebug.command;

import android.content.Context;
import android.text.Html;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.remotedebug.EHdaConnectionStatus;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlActions;
import com.lanvino.common.controller.remotedebug.RemoteDebugException;
import com.lanvino.common.controller.remotedebug.RemoteDebugStatusMessage;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;

import java.util.ArrayList;

public class CallCommand extends RemoteDebugCommand {

	public CallCommand(IController controller, Context context, IRemoteDebugCtrlActions remoteDebugController) {
		super(controller, context, remoteDebugController);
		// An audio target may be any run of non-whitespace, while a video target is limited to
		// word characters, so an audio target can hold characters such as @ or + that a video
		// target cannot.
		mPattern = "call\\s+(audio\\s+\\S+|video\\s+\\w+|answer|terminate|record|stats|vqmon)";
	}

	@Override
	public void execute() throws RemoteDebugException {
		switch (mCommandToExecute[1]) {
			case "audio": {
				handleAudioCall(mCommandToExecute[2]);
				break;
			}
			case "video": {
				handleVideoCall();
				break;
			}
			case "answer": {
				handleCallAnswering();
				break;
			}
			case "terminate": {
				handleCallTermination();
				break;
			}
			case "record": {
				handleCallRecording();
				break;
			}
			case "stats": {
				handleStats();
				break;
			}
			case "vqmon": {
				handleVoiceQualityMonReport();
				break;
			}
			// Only reached if the pattern and the cases disagree; the unknown word is logged and
			// no reply is sent.
			default: {
				Log.e(LOG_TAG, "Wrong command: " + mCommandToExecute[1]);
				break;
			}
		}
	}

	private void handleAudioCall(final String calledStr) throws RemoteDebugException {
        // The target is accepted as either a user name or a phone number; otherwise a localized
        // warning is reported instead of dialing, but the "Dialing" reply below is sent in both
        // cases.
        if (Validator.isValidUserName(calledStr) || Validator.isValidPhoneNumber(calledStr)) {
            mRemoteDebugController.requestCall(calledStr);
        } else {
            String errMsgStr = Html.fromHtml(Utils.getResourceString("tDialNumberIncorrect1")).toString();
            mRemoteDebugController.statusChanged(new RemoteDebugStatusMessage(errMsgStr, RemoteDebugStatusMessage.ECategory.PHONE, RemoteDebugStatusMessage.EType.WARNING),
                    EHdaConnectionStatus.UNDEFINED);
        }
		mRemoteDebugController.sendResponse(String.format("Dialing %s \n" , calledStr));
	}

	private void handleVideoCall() throws RemoteDebugException {
		final String calledStr = mCommandToExecute[2];
		if (Validator.isValidUserName(calledStr) || Validator.isValidPhoneNumber(calledStr)) {
			// The events object is fetched before posting so the main-thread runnable can use it;
			// if callVideo returns false, its last error is wrapped in a phone status message.
			final IPhoneCtrlEvents phoneEvents = mController.getPhoneCtrl().getEvents();
			Threading.executeOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (!phoneEvents.callVideo(calledStr, null)) {
						BriaError lastError = phoneEvents.getLastError();
						mRemoteDebugController.statusChanged(
								new RemoteDebugStatusMessage(lastError, RemoteDebugStatusMessage.ECategory.PHONE), EHdaConnectionStatus.UNDEFINED);
					}
				}
			});
		}
		else {
			String errMsgStr = Html.fromHtml(Utils.getResourceString("tDialNumberIncorrect1")).toString();
			mRemoteDebugController.statusChanged(new RemoteDebugStatusMessage(errMsgStr,  RemoteDebugStatusMessage.ECategory.PHONE, RemoteDebugStatusMessage.EType.WARNING), 
					EHdaConnectionStatus.UNDEFINED);
		}
		mRemoteDebugController.sendResponse("call video dialing\n");
	}

	private void handleCallAnswering() throws RemoteDebugException {
		final IPhoneCtrlEvents phoneCtrl = mController.getPhoneCtrl().getEvents();
		final ArrayList<CallData> callListCopy = phoneCtrl.getCallListCopy();
		
		if (callListCopy == null || callListCopy.size() <= 0) {
			mRemoteDebugController.sendResponse("no incoming call\n");
			return;
		}
		
		// Only a single call is handled; with two or more calls the reply is "no incoming call"
		// even if one of them is ringing.
		if (callListCopy.size() == 1) {
			final CallData call = callListCopy.get(0);
			
			// An early call can only be answered when its direction is 1 (incoming)
			if (call == null ||
					call.getCallState() != ICallStateObserver.ECallStates.STATE_INCOMING &&
					(call.getCallState() != ICallStateObserver.ECallStates.STATE_EARLY || call.getDirection() != 1)) {
				// Reached unless the call is STATE_INCOMING, or STATE_EARLY with direction 1; for
				// example an early call with another direction lands here and gets "call in
				// progress", while a null entry gets "no incoming call".
				Log.e(LOG_TAG, "The call is null, or it's not in STATE_INCOMING/STATE_EARLY.");
				String responseStr = (call != null ? "call in progress" : "no incoming call") + "\n";
				mRemoteDebugController.sendResponse(responseStr);
				return;
			}
			Threading.executeOnMainThread(new Runnable() {
				@Override
				public void run() {	
					try {
						// The call id comes from the copy taken before posting, so the accept
						// targets the call seen when the command ran.
						phoneCtrl.incomingVoipCallAccepted(call.getCallId());
					} 
					catch (Throwable e) {
						Log.e(LOG_TAG, "Unable to handle user action: " + e.getMessage());
					}
				}	
			});
			mRemoteDebugController.sendResponse("call answered\n");
		}
		else {
			Log.w(LOG_TAG, "Other types of calls are not supported.");
			mRemoteDebugController.sendResponse("no incoming call\n");
		}
	}

	private void handleCallTermination() throws RemoteDebugException {
		final IPhoneCtrlEvents phoneCtrl = mController.getPhoneCtrl().getEvents();
		final ArrayList<CallData> callListCopy = phoneCtrl.getCallListCopy();
		// With no calls nothing is posted, yet the "call terminated" reply below is still sent.
		if (callListCopy != null && callListCopy.size() > 0) {
			final CallData call = callListCopy.get(0);// get first, in case of more than 1 call
			Threading.executeOnMainThread(new Runnable() {
				@Override
				public void run() {	
					// A null first entry and a false return from hangup both report the same
					// localized error status.
					if (call == null || !phoneCtrl.hangup( call.getCallId())) {
						mRemoteDebugController.statusChanged(new RemoteDebugStatusMessage(Utils.getResourceString("tPhoneTabCallError"), RemoteDebugStatusMessage.ECategory.PHONE, RemoteDebugStatusMessage.EType.ERROR),
								EHdaConnectionStatus.UNDEFINED);
					}
				}
			});
		}
		mRemoteDebugController.sendResponse("call terminated\n");
	}
	
	private void handleCallRecording() throws RemoteDebugException{
		final IPhoneCtrlEvents phoneCtrl = mController.getPhoneCtrl().getEvents();
		// Turning on is checked first, so when both checks pass the command starts recording; when
		// neither passes, an error reply is sent instead of a normal response.
		if (phoneCtrl.isTurnOnRecordingPossible()) {
			Threading.executeOnMainThread(new Runnable() {
				@Override
				public void run() {	
					phoneCtrl.turnOnCallRecording();
				}
			});
			mRemoteDebugController.sendResponse("Call recording started\n");
		}
		else if (phoneCtrl.isTurnOffRecordingPossible()) {
			Threading.executeOnMainThread(new Runnable() {
				@Override
				public void run() {	
					phoneCtrl.turnOffCallRecording();
				}
			});
			mRemoteDebugController.sendResponse("Call recording stopped\n");
		}
		else {
			Log.d(LOG_TAG, "Turning on/off call recording is not possible. Call(s) are on local or remote hold.");
			mRemoteDebugController.sendError("The call is already being recorded, or there are no active calls\n");
		}
	}

	private void handleStats() throws RemoteDebugException {
		mRemoteDebugController.sendResponse(getCallStatsString());
	}

	private void handleVoiceQualityMonReport() throws RemoteDebugException {
		mRemoteDebugController.sendResponse(getVoiceQualityMonitorReport());
	}

	public String getVoiceQualityMonitorReport() {
		StringBuilder result = new StringBuilder();
		CallManager callManager = SipStackManager.getInstance().getCallManager();
		result.append("\nVoice quality monitor report\n\n");
		String vqReport = callManager.getVoiceQualityMonitorReport();
		// The header appended above stays even when the empty report is replaced by the localized
		// error text.
		if(vqReport.isEmpty()) {
			vqReport = Utils.getResourceString("tHdaVoiceQualityReportError");
		}
		result.append(vqReport);
		return result.toString();
	}

	public String getCallStatsString() {
		CallManager callManager = SipStackManager.getInstance().getCallManager();
		final IPhoneCtrlEvents phoneCtrl = mController.getPhoneCtrl().getEvents();
		ArrayList<CallData> callListCopy = phoneCtrl.getCallListCopy();
		String finalStatsString;
		// With no calls, -1 is passed to getCallStatistics in place of a call id; a null or empty
		// result falls back to the localized error text without the header.
		if(callListCopy == null || callListCopy.size() <= 0) {
			String callStats = callManager.getCallStatistics(-1);
			if(callStats == null || callStats.isEmpty()) {
				finalStatsString = Utils.getResourceString("tHdaCallStatsError");
			} else {
				finalStatsString = "\nCall statistics\n\n" + callStats;
			}
		} else {
			finalStatsString = extractCallStatsFromCurrentCalls(callManager, callListCopy);
		}
		return finalStatsString;
	}

	private String extractCallStatsFromCurrentCalls(CallManager callManager, ArrayList<CallData> callListCopy) {
		StringBuilder finalStats = new StringBuilder();
		// The counter is incremented before use, so calls are numbered from 1 in list order; for
		// example two calls with a null second entry give "Call 1 statistics:" followed by its
		// stats, then "Call 2 is null. No stats to retrieve".
		int i = 0;
		for(CallData call : callListCopy) {
			i++;
			if (call == null) {
				finalStats.append(String.format("\n\nCall %d is null. No stats to retrieve", i));
			} else {
				finalStats.append(String.format("\n\nCall %d statistics:\n", i));
				finalStats.append(callManager.getCallStatistics(call.getCallId()));
			}
		}
		return finalStats.toString();
	}
}
