/*
 * Sends a message from a SIP account to its own address and checks both directions of the
 * exchange. The test opens a session with startImSession, sends the message, and waits until the
 * observer has seen both the onMessageQueued and onMessageReceived callbacks. It then asks for the
 * session's messages to find one outgoing and one incoming copy. Setup starts the app, attaches
 * the observer and then adds the account, whose nickname keys the session. Both lists are filled
 * off the test thread and read by the polling condition.
 */
package com.lanvino.common.controller.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.im.InstantMessage.EInstantMessageType;
import com.lanvino.common.controller.phone.PhoneTestApp;
import com.lanvino.common.controller.settings.branding.EAccountType;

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
 * Instant messages sent through ImController as Controller joins it, over a SIP account on
 * 127.0.0.1 of the engine stand-in, to the account's own address: the engine carries the message
 * back to the same account, which accepts it; the sender is told once the MESSAGE is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class SipImTest {

	private Controller mController;
	/**
	 * Nickname returned by ImTestAccounts.add; it names the account when the session is started.
	 */
	private String mAccount;
	// observers are told on the SDK's thread
	private final List<InstantMessage> mReceived = Collections.synchronizedList(new ArrayList<InstantMessage>());
	/**
	 * Filled only from onMessageQueued; synchronized for the same reason as mReceived.
	 */
	private final List<InstantMessage> mAccepted = Collections.synchronizedList(new ArrayList<InstantMessage>());

	/**
	 * Two callbacks record messages: onMessageReceived goes to mReceived and onMessageQueued goes
	 * to mAccepted; every other callback is empty.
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
		@Override public void onMessageQueued(InstantMessage aMessage) { mAccepted.add(aMessage); }
	};

	@Before
	public void setUp() throws Exception {
		mController = AppUnderTest.start();
		Observables.get().im.attachObserver(mObserver);

		mAccount = ImTestAccounts.add(EAccountType.Sip, "alice");
	}

	@After
	public void tearDown() {
		AppUnderTest.stop(mController);
	}

	/**
	 * Thin pass-through to PhoneTestApp.waitFor with nothing added.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		PhoneTestApp.waitFor(condition);
	}

	@Test
	public void messageSentIsAcceptedReceivedAndKept() throws Exception {
		ImSession session = Controllers.get().im.startImSession(mAccount, "alice@127.0.0.1", ESessionType.eIM);
		assertNotNull(session);
		final InstantMessage hello = new InstantMessage(session, EInstantMessageType.Outgoing, "hello me");
		// A true result only means the controller accepted the send request; acceptance and the
		// looped-back copy arrive later through the observer.
		assertTrue(Controllers.get().im.sendMessage(hello));

		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both callbacks are awaited in one condition because the test does not fix the
				// order in which they arrive.
				return !mAccepted.isEmpty() && !mReceived.isEmpty();
			}
		});
		assertEquals("hello me", mAccepted.get(0).getMessage());
		// The copy that came back is typed Incoming, although its text matches the outgoing one.
		assertEquals(EInstantMessageType.Incoming, mReceived.get(0).getMessageType());

		// both ends of the conversation are kept in the IM database
		session.setMessagesLoaded(false);
		List<String> kept = new ArrayList<String>();
		for (InstantMessage message : Controllers.get().im.getMessages4Session(session)) {
			if (message.getMessageType() != EInstantMessageType.TimeStamp) {
				kept.add(message.getMessageType() + ":" + message.getMessage());
			}
		}
		// Sorting removes any dependence on storage order. Incoming sorts before Outgoing, which
		// gives the fixed string below.
		Collections.sort(kept);
		assertEquals("[Incoming:hello me, Outgoing:hello me]", kept.toString());
	}
}
