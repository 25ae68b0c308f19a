package com.lanvino.common.controller.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.im.InstantMessage.EInstantMessageType;
import com.lanvino.common.controller.phone.PhoneTestApp;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.rendator.sdk.EngineStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An instant message from outside (the network's part, raised through the engine stand-in)
 * reaches ImController, which tells its observers and keeps the message in its session.
 */
@RunWith(RobolectricTestRunner.class)
public class SipImIncomingTest {

	/**
	 * Handle from AppUnderTest.start, kept only so tearDown can give it back to AppUnderTest.stop.
	 */
	private Controller mController;
	// observers are told on the SDK's thread
	private final List<InstantMessage> mReceived = Collections.synchronizedList(new ArrayList<InstantMessage>());

	/**
	 * Only onMessageReceived records anything; every other callback has an empty body and exists
	 * only to satisfy the interface.
	 */
	private final IImCtrlObserver mObserver = new IImCtrlObserver() {
		@Override public void onUnreadMessageNumberUpdated(int sessions, int msgs, ESessionType type, boolean loadFromDb) {}
		@Override public void onMessageReceived(InstantMessage aMessage) { mReceived.add(aMessage); }
		@Override public void onUserTyping(ImSession aSession) {}
		@Override public void onMessageDeliveryFailed(InstantMessage aMessage) {}
		@Override public void OnMessageDelivered(InstantMessage aMessage) {}
		@Override public void OnRemoteMessageDisplayed(InstantMessage aMessage) {}
		@Override public void onImSessionRead(ImSession aSession, int aTotalUnreadCount) {}
		@Override public void onImSessionDeleted(ImSession aSession) {}
		@Override public void onImSessionListChanged() {}
		@Override public void onMessageRead(InstantMessage aIm) {}
		@Override public void onMessageDeleted(InstantMessage aIm) {}
		@Override public void onMUCRoomActivated(ImSession aChat) {}
		@Override public void onMessagesAddedToSession() {}
		@Override public void onMessageQueued(InstantMessage aMessage) {}
	};

	@Before
	public void setUp() throws Exception {
		mController = AppUnderTest.start();
		Observables.get().im.attachObserver(mObserver);
		ImTestAccounts.add(EAccountType.Sip, "alice");
	}

	@After
	public void tearDown() {
		AppUnderTest.stop(mController);
	}

	@Test
	public void messageFromOutsideIsReceivedAndKept() throws Exception {
		assertFalse(EngineStandIn.incomingIm("sip:carol@127.0.0.1", "sip:nobody@127.0.0.1", "lost"));
		// taken once the account accepts plain text (the app tells the engine after registration)
		PhoneTestApp.waitFor(new Callable<Boolean>() {
			// Latch for the first successful injection, so later polls do not send hello alice
			// again and mReceived holds at most one copy.
			boolean sent;
			@Override
			public Boolean call() {
				// Short-circuit: incomingIm is called only while sent is false, and the assignment
				// stores its result, so injecting stops after the first true.
				return sent || (sent = EngineStandIn.incomingIm("sip:carol@127.0.0.1", "sip:alice@127.0.0.1", "hello alice"));
			}
		});
		PhoneTestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !mReceived.isEmpty();
			}
		});
		// Index 0 is the injected message, since the lost one was refused and the latch allows
		// only one successful send.
		InstantMessage received = mReceived.get(0);
		assertEquals(EInstantMessageType.Incoming, received.getMessageType());
		assertEquals("hello alice", received.getMessage());

		ImSession session = received.getImSession();
		assertTrue(session.getRemoteAddress(), session.getRemoteAddress().startsWith("carol@127.0.0.1"));
		// Marked as not loaded so that the list checked below is the one getMessages4Session
		// loads, not only what the session already held.
		session.setMessagesLoaded(false);
		List<String> kept = new ArrayList<String>();
		for (InstantMessage message : Controllers.get().im.getMessages4Session(session)) {
			// TimeStamp entries are skipped. Each remaining message becomes type:text (for example
			// Incoming:hello alice), so the whole list can be compared as one string.
			if (message.getMessageType() != EInstantMessageType.TimeStamp) {
				kept.add(message.getMessageType() + ":" + message.getMessage());
			}
		}
		// Exactly one entry is expected, which also shows the refused lost message was never kept.
		assertEquals("[Incoming:hello alice]", kept.toString());
	}
}
