package com.lanvino.common.sdkwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ICallStateObserver.ECallStates;
import com.lanvino.common.sdkwrapper.CallData.ECallType;
import com.lanvino.common.sdkwrapper.telephony.event.CallFeatureEvent;
import com.lanvino.common.sdkwrapper.telephony.listener.CallFeatureListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A call placed, held, resumed and ended through CallManager, the SDK and the engine stand-in,
 * with the call state observer seeing it ring and connect and the call list losing it at the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallManagerTest {
	/** The observables hold their observers weakly; the test keeps its own. */
	private ICallStateObserver mHeldObserver;

	/**
	 * Written by the observer and read by the polling conditions, always under its own lock.
	 */
	private final List<ECallStates> seen = new ArrayList<ECallStates>();

	/**
	 * Waits until the state appears anywhere in seen. The call id is used only in the failure
	 * message.
	 */
	private void awaitState(final CallManager calls, final int id, final ECallStates state) throws Exception {
		RegistrationManagerTest.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				synchronized (seen) {
					return seen.contains(state);
				}
			}
		}, state + " of call " + id + " in " + seen);
	}

	@Test
	public void aCallIsPlacedConnectedHeldResumedAndEnded() throws Exception {
		Controller controller = RegistrationManagerTest.startController();
		final IAccountsCtrlActions accounts = controller.getAccountsCtrl().getEvents();
		final String carol = RegistrationManagerTest.create(controller, "carol", "127.0.0.1");
		// Dialling starts only after carol is registered.
		RegistrationManagerTest.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return accounts.getAccount(carol).getAccountStatus() == EAccountStatus.Registered;
			}
		}, "carol registered");

		final CallManager calls = SipStackManager.getInstance().getCallManager();
		calls.attachObserver(mHeldObserver = new ICallStateObserver() {
			@Override
			public void OnCallStateChange(int callId) {
				CallData call = calls.getCall(callId);
				// A change may come for a call CallManager no longer holds, and then nothing is
				// recorded.
				if (call != null) {
					synchronized (seen) {
						seen.add(call.getCallState());
					}
				}
			}

			@Override
			public void OnTransferStatus(int callId, int code) {
			}

			@Override
			public void displayMessage(String message) {
			}
		});
		final int id = calls.dial("echo@127.0.0.1", carol, false, ECallType.Generic, ECallType.Generic);
		// The dial must return a non-negative call id.
		assertTrue(id >= 0);
		awaitState(calls, id, ECallStates.STATE_CONFIRMED);

		final List<String> features = new ArrayList<String>();
		CallFeatureListener done = new CallFeatureListener() {
			@Override
			public void featureCompleted(CallFeatureEvent event) {
				// Reads the hold flag when each feature completes, so the same listener records
				// held after hold and resumed after resume.
				features.add(calls.getCall(id).getOnHold() ? "held" : "resumed");
			}
		};
		assertTrue(calls.hold(id, done));
		RegistrationManagerTest.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return features.contains("held");
			}
		}, "held");
		assertTrue(calls.resume(id, done));
		RegistrationManagerTest.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return features.contains("resumed");
			}
		}, "resumed");

		assertTrue(calls.hangupCall(id));
		RegistrationManagerTest.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The call has ended once CallManager returns null for its id.
				return calls.getCall(id) == null;
			}
		}, "call " + id + " ended");
		synchronized (seen) {
			// Only the first three entries are compared, so states recorded during hold, resume
			// and hangup are not checked.
			assertEquals("[STATE_CALLING, STATE_EARLY, STATE_CONFIRMED]", seen.subList(0, 3).toString());
		}
	}
}
