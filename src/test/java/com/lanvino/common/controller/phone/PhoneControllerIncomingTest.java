package com.lanvino.common.controller.phone;

import static com.lanvino.common.controller.phone.PhoneTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.observers.ICallStateObserver.ECallStates;
import com.lanvino.common.sdkwrapper.CallData;
import com.rendator.sdk.EngineStandIn;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A call from outside (the network's part, raised through the engine stand-in) reaches
 * PhoneController as an incoming call, which the user answers or declines.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneControllerIncomingTest {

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

	/** A call from carol to erin; gives its id once PhoneController offers it. */
	private int ringing() throws Exception {
		mApp.states.clear();
		assertTrue(EngineStandIn.incomingCall("carol@127.0.0.1", "sip:erin@127.0.0.1"));
		waitFor(mApp.told(IPhoneCtrlEvents.EPhoneState.eIncomingVoipCall));
		CallData incoming = mPhone.getIncomingCall();
		assertEquals("carol", incoming.getRemoteUser());
		return incoming.getCallId();
	}

	// One registering app per test JVM (the app keeps state in static fields): one test.
	@Test
	public void incomingCallIsDeclinedThenTheNextAnswered() throws Exception {
		mApp.registerAccount("erin");
		assertFalse(EngineStandIn.incomingCall("sip:carol@127.0.0.1", "sip:nobody@127.0.0.1"));

		mPhone.incomingVoipCallDeclined(ringing());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mPhone.getCallCount() == 0;
			}
		});

		final int callId = ringing();
		mPhone.incomingVoipCallAccepted(callId);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				CallData call = mPhone.getCall(callId);
				return call != null && call.getCallState() == ECallStates.STATE_CONFIRMED;
			}
		});
	}
}
