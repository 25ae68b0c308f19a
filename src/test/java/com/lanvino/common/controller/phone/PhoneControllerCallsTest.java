/*
 * Places two calls through PhoneController and follows them from hold to conference and back. Each
 * step triggers an action and then polls with PhoneTestApp.waitFor until the call list or phone
 * state shows the result. The callsIn helper reads a copy of the call list by index. The test
 * keeps the first and second call ids so it can work out which call stays held after the split and
 * the hangup.
 */
package com.lanvino.common.controller.phone;

import static com.lanvino.common.controller.phone.PhoneTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.observers.ICallStateObserver.ECallStates;
import com.lanvino.common.sdkwrapper.CallData;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Two calls through PhoneController: the second puts the first on hold, both join a conference
 * and split again, and ending the active one leaves the held one as the active call.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneControllerCallsTest {

	private PhoneTestApp mApp;
	private IPhoneCtrlEvents mPhone;

	@Before
	public void setUp() {
		mApp = new PhoneTestApp();
		mPhone = mApp.phone;
	}

	@After
	public void tearDown() throws Throwable {
		mApp.shutDown();
	}

	/**
	 * Builds a poll condition on a fresh copy of the call list: exactly two calls, index 0 in
	 * firstState and index 1 in secondState.
	 */
	private Callable<Boolean> callsIn(final ECallStates firstState, final ECallStates secondState) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<CallData> calls = mPhone.getCallListCopy();
				return calls.size() == 2 && calls.get(0).getCallState() == firstState
						&& calls.get(1).getCallState() == secondState;
			}
		};
	}

	@Test
	public void secondCallHoldsTheFirstConferenceSplitsAndEndingLeavesTheHeldCall() throws Exception {
		mApp.registerAccount("bob");
		assertTrue(mPhone.call("2001", "", "", CallData.ECallType.Generic));
		waitFor(mApp.told(IPhoneCtrlEvents.EPhoneState.eInCall));
		final int first = mPhone.getActiveCall().getCallId();

		assertTrue(mPhone.call("2002", "", "", CallData.ECallType.Generic));
		// The first call on hold and the second confirmed shows that placing the second call held
		// the first.
		waitFor(callsIn(ECallStates.STATE_ON_HOLD, ECallStates.STATE_CONFIRMED));
		// The second call is taken from index 1, matching the order callsIn checks.
		final int second = mPhone.getCallListCopy().get(1).getCallId();
		assertEquals(second, mPhone.getActiveCall().getCallId());

		mPhone.conference();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mPhone.isConferenceCall();
			}
		});
		assertEquals(2, mPhone.getCallsInConference().size());
		// While in conference, no single call counts as active.
		assertNull(mPhone.getActiveCall());

		mPhone.splitConference();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !mPhone.isConferenceCall() && mPhone.getActiveCall() != null;
			}
		});

		int active = mPhone.getActiveCall().getCallId();
		// Whichever call became active after the split, the held one is the other; for example, if
		// active equals second, held is first.
		final int held = active == first ? second : first;
		assertTrue(mPhone.hangup(active));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mPhone.getCallCount() == 1;
			}
		});
		// Once the active call is gone, the held call becomes active again.
		assertEquals(held, mPhone.getActiveCall().getCallId());
	}
}
