package com.lanvino.common.controller.phone;

import static com.lanvino.common.controller.phone.PhoneTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.commlog.CallLogDataObject;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.observers.ICallStateObserver.ECallStates;
import com.lanvino.common.sdkwrapper.CallData;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A call placed through PhoneController as Controller joins it, against the SDK's engine
 * stand-in, from dialing to the call log entry.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneControllerTest {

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

	@Test
	public void placedCallConnectsHoldsResumesAndEndsInTheCallLog() throws Exception {
		mApp.registerAccount("alice");
		assertTrue(mPhone.call("2001", "Bob", "", CallData.ECallType.Generic));
		waitFor(mApp.told(IPhoneCtrlEvents.EPhoneState.eInCall));
		assertEquals(ECallStates.STATE_CONFIRMED, mPhone.getActiveCall().getCallState());
		// The id is taken once and reused, since each later step addresses this same call.
		final int callId = mPhone.getActiveCall().getCallId();

		assertTrue(mPhone.hold(callId));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Hold takes effect asynchronously, so the flag is polled rather than read once.
				return mPhone.getCall(callId).getOnHold();
			}
		});
		assertTrue(mPhone.resume(callId));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !mPhone.getCall(callId).getOnHold();
			}
		});

		assertTrue(mPhone.hangup(callId));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for both conditions: the call list empties and the log record arrives, and
				// neither is assumed to imply the other.
				return mPhone.getCallCount() == 0 && !mApp.logs.isEmpty();
			}
		});
		assertNull(mPhone.getActiveCall());
		assertTrue(mApp.states.contains(IPhoneCtrlEvents.EPhoneState.eCallEnded));
		assertEquals(ICommLog.ECallStatus.CALL_STATUS_ANSWERED, mApp.logs.get(0).getCallStatus());
		// Direction 0 is the value recorded for this outgoing call.
		assertEquals(0, mApp.logs.get(0).getDirection());

		// Index 0 holds the only call made in this test.
		CallLogDataObject entry = Controllers.get().localCommLog.getCommLogItem(0);
		assertNotNull(entry);
		assertEquals("2001", entry.getNumber());
		// The stored entry keeps the status as an int, here 1, while the log record above uses the
		// enum.
		assertEquals(1, entry.getCallStatus());
	}

	@Test
	public void callToEmptyNumberIsRefused() {
		// Refused synchronously: call returns false, no call is listed and an error is left for
		// getLastError.
		assertFalse(mPhone.call("", "", "", CallData.ECallType.Generic));
		assertEquals(0, mPhone.getCallCount());
		assertNotNull(mPhone.getLastError());
	}
}
