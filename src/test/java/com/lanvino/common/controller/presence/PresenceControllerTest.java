/*
 * Exercises PresenceController's buddy-request list and the own presence it stores in settings, on
 * an app that AppUnderTest starts fresh for each test. Requests are added through the controller's
 * actions. An attached observer turns every count notification into a "new/total" string, so a
 * test can compare the whole sequence of notifications with one toString. The last test saves a
 * presence whose note contains the stored form's separator and checks that it comes back
 * unchanged.
 */
package com.lanvino.common.controller.presence;

import static org.junit.Assert.assertEquals;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.contact.buddy.BuddyRequest;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest.EBuddyRequestType;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;

import java.util.ArrayList;
import java.util.List;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Buddy requests and the stored own presence, through PresenceController as Controller joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenceControllerTest {

	private Controller mController;
	private IPresenceCtrlEvents mPresence;
	/**
	 * Each onBuddyRequestNumberChanged call appends "newCount/totalCount", so the list's toString
	 * reads like "[1/1, 2/2]".
	 */
	private final List<String> mCounts = new ArrayList<String>();

	private final IPresenceCtrlObserver mObserver = new IPresenceCtrlObserver() {
		@Override public void onPresenceUpdate(Presence newStatus) {}
		@Override public void onRemoteEndPresenceChanged(String accountId, String status, EPresenceStatus newStatus, String newNote) {}
		@Override public void onSubscriptionRequest() {}
		@Override public void onBuddyRequestNumberChanged(int newCount, int totalCount) { mCounts.add(newCount + "/" + totalCount); }
	};

	@Before
	public void setUp() {
		mController = AppUnderTest.start();
		mPresence = Controllers.get().presence;
		// Attached once the app has started, so the list holds only notifications caused by the
		// test's own calls.
		Observables.get().presence.attachObserver(mObserver);
	}

	@After
	public void tearDown() {
		AppUnderTest.stop(mController);
	}

	@Test
	public void buddyRequestIsListedOnceAndStopsBeingNewWhenSeen() {
		BuddyRequest fromBob = new BuddyRequest("bob@example.com", "Bob", "acc_0", EBuddyRequestType.Xmpp, false);
		mPresence.addNewBuddyRequest(fromBob);
		// the same address asking again is the same request
		mPresence.addNewBuddyRequest(new BuddyRequest("bob@example.com", "Bob", "acc_0", EBuddyRequestType.Xmpp, false));
		mPresence.addNewBuddyRequest(new BuddyRequest("carol@example.com", "Carol", "acc_1", EBuddyRequestType.Sip, false));

		assertEquals(2, mPresence.getBuddyRequestsCount());
		assertEquals(2, mPresence.getNewRequestsCount());
		assertEquals(1, mPresence.getBuddyRequestsList(EBuddyRequestType.Xmpp).size());
		// Three adds give only two notifications: Bob's second request changes neither count, so
		// nothing is told, and Carol's raises both counts to 2.
		assertEquals("[1/1, 2/2]", mCounts.toString());

		mPresence.setAllBuddyRequestsSeen();
		assertEquals(0, mPresence.getNewRequestsCount());

		mPresence.removeRequestFromList(fromBob);
		assertEquals(1, mPresence.getBuddyRequestsCount());
		// Removing Bob's request leaves Carol's as the only entry of the unfiltered list.
		assertEquals("carol@example.com", mPresence.getBuddyRequestsList().get(0).getUri());
	}

	@Test
	public void requestsMarkedSeenTellTheNewCountOnce() {
		mPresence.addNewBuddyRequest(new BuddyRequest("bob@example.com", "Bob", "acc_0", EBuddyRequestType.Xmpp, false));
		mPresence.setAllBuddyRequestsSeen();
		mPresence.setAllBuddyRequestsSeen();
		// The first seen-marking drops the new count from 1 to 0 with the total still 1. The
		// second finds nothing new and adds no entry.
		assertEquals("[1/1, 0/1]", mCounts.toString());
	}

	@Test
	public void ownPresenceSavedToSettingsIsReadBackWithItsNote() {
		Presence away = new Presence(null, null);
		away.setStatus(EPresenceStatus.eAway);
		// the separator of the stored form inside the note itself
		away.setPresenceNote("back at 3 #!#!# maybe");
		mPresence.savePresenceToSettings(away);

		// The argument, eAvailable, differs from what was saved, so the assert shows that the read
		// took the stored eAway and not that argument.
		Presence read = mPresence.getPresenceFromSettings(EPresenceStatus.eAvailable);
		assertEquals(EPresenceStatus.eAway, read.getStatus());
		assertEquals("back at 3 #!#!# maybe", read.getPresenceNote());
	}
}
