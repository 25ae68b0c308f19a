/*
 * Tests adding an XMPP buddy end to end. The first account asks for the second through
 * BuddyController, and the request appears on the presence controller for the second account.
 * Accepting it makes the subscription mutual, after which the buddy shows in the first account's
 * list as available. A presence observer records each remote presence change as a string, so the
 * final assertion can print them on failure. The app starts before the test and stops after it,
 * and every wait polls through PhoneTestApp.waitFor.
 */
package com.lanvino.common.controller.contact.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest.EXmppResponseType;
import com.lanvino.common.controller.im.ImTestAccounts;
import com.lanvino.common.controller.phone.PhoneTestApp;
import com.lanvino.common.controller.presence.IPresenceCtrlObserver;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.branding.EAccountType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * XMPP buddies through BuddyController and PresenceController as Controller joins them: two XMPP
 * accounts of the phone on 127.0.0.1, whose rosters and subscriptions the engine stand-in keeps.
 * One test: the app keeps its SDK state in static fields, one registering app per test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class BuddyControllerTest {

	private Controller mController;
	private String mAlice, mBob;
	/**
	 * Filled by the observer callback and read only at the end of the test, as the failure message
	 * and the non-empty check.
	 */
	private final List<String> mPresenceChanges = new ArrayList<String>();

	private final IPresenceCtrlObserver mPresenceObserver = new IPresenceCtrlObserver() {
		@Override public void onPresenceUpdate(Presence newStatus) {}
		@Override public void onRemoteEndPresenceChanged(String accountId, String status, Presence.EPresenceStatus newStatus, String newNote) {
			mPresenceChanges.add(accountId + " " + status + " " + newStatus);
		}
		@Override public void onSubscriptionRequest() {}
		@Override public void onBuddyRequestNumberChanged(int totalCount, int newCount) {}
	};

	@Before
	public void setUp() throws Exception {
		mController = AppUnderTest.start();
		// the service's start work on the main thread runs before the user adds accounts
		ShadowLooper.idleMainLooper();
		// Attached before the accounts are added, so the observer sees the presence changes they
		// cause.
		Observables.get().presence.attachObserver(mPresenceObserver);
		mAlice = ImTestAccounts.add(EAccountType.Xmpp, "alice");
		mBob = ImTestAccounts.add(EAccountType.Xmpp, "bob");
	}

	@After
	public void tearDown() {
		AppUnderTest.stop(mController);
	}


	/**
	 * Package-visible so other tests in this package can share the same polling wait.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		PhoneTestApp.waitFor(condition);
	}

	/**
	 * Polls the presence controller's buddy request list until an entry has the given URI. The
	 * one-element array carries the match out of the anonymous Callable, which can only capture
	 * final locals. If several requests match, the last one in the list is kept.
	 */
	private static BuddyRequest awaitRequestFrom(final String uri) throws Exception {
		final BuddyRequest[] found = new BuddyRequest[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (BuddyRequest request : Controllers.get().presence.getBuddyRequestsList()) {
					if (request.getUri().equals(uri)) {
						found[0] = request;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	@Test
	public void buddyAddedThroughTheRosterIsListedAndItsPresenceSeen() throws Exception {
		IBuddyCtrlEvents buddies = Controllers.get().buddy;
		assertTrue(buddies.addNewBuddyWithName(mAlice, "bob", -1, "Bob Stone", null, EAccountType.Xmpp));

		// bob's account is asked; accepting it makes the subscription mutual
		BuddyRequest request = awaitRequestFrom("alice@127.0.0.1");
		// The request is addressed to the second account, so its nickname must equal the one
		// ImTestAccounts returned for that account.
		assertEquals(mBob, request.getAccountNickname());
		Controllers.get().presence.handleXmppResponse(request, EXmppResponseType.Accept);

		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A null buddy or a null presence means not yet, so the poll keeps going until the
				// buddy reports eAvailable.
				Buddy bob = Controllers.get().buddy.getBuddy("bob@127.0.0.1", mAlice);
				return bob != null && bob.getPresence() != null
						&& bob.getPresence().getStatus() == Presence.EPresenceStatus.eAvailable;
			}
		});
		Buddy bob = buddies.getBuddy("bob@127.0.0.1", mAlice);
		// The full name given when adding is split, and its first word becomes the first name.
		assertEquals("Bob", bob.getFirstName());
		assertTrue(buddies.getListOfOnlineBuddies().contains(bob));
		// The recorded changes are the failure message, so a failing run shows which presence
		// changes arrived.
		assertTrue(mPresenceChanges.toString(), !mPresenceChanges.isEmpty());
	}
}
