/*
 * Tests the BroadWorks enterprise directory and call logs. An XsiServer on a free local port is
 * filled with two directory entries and two call logs, the app is started, and BroadWorksSetup
 * points it at the server. Observers set a flag when the contact list or the log list is updated.
 * Each test asks for a reload, idles until its flag is set or ten seconds pass, and then reads
 * results through the Controllers registry.
 */
package com.lanvino.common.controller.contact.bw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.commlog.ICommLogCtrlEvents;
import com.lanvino.common.controller.commlog.ICommLogCtrlObserver;
import com.lanvino.common.util.broadworks.BroadWorksSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import localserver.AppUnderTest;
import localserver.XsiServer;

/** BroadWorks enterprise directory and call logs listed through the controllers and the Xsi server. */
@RunWith(RobolectricTestRunner.class)
public class BWContactControllerTest {
	/** The observables hold their observers weakly; the test keeps its own. */
	private IBWContactCtrlObserver mHeldObserver;
	/**
	 * Held for the same reason as the field above, for the call log observable.
	 */
	private ICommLogCtrlObserver mHeldObserver2;

	private XsiServer server;
	/**
	 * Set by the observer callbacks and polled by the idleUntil conditions; they start false for
	 * each test.
	 */
	private boolean listUpdated;
	private boolean logsUpdated;

	@Before
	public void setUp() throws Exception {
		server = new XsiServer("alice@example.com", "secret");
		// Port 0 lets the system choose a free port, and the server object is then handed to
		// BroadWorksSetup.
		server.start(0);
		server.addDirectoryEntry("bob@example.com", "Bob", "Stone", "2001");
		server.addDirectoryEntry("ann@example.com", "Ann", "Lee", "2002");
		// The second argument is the log's id; 17 is the missed call that the delete test removes
		// by that id.
		server.addCallLog("missed", "17", "2001", "Bob Stone", "2024-03-01T10:15:00.000-0500");
		server.addCallLog("placed", "18", "2002", "Ann Lee", "2024-03-01T11:00:00.000-0500");
		AppUnderTest.start();
		BroadWorksSetup.apply(server);
		Controllers c = Controllers.get();
		c.base.getBWContactCtrl().getObservable().attachObserver(mHeldObserver = new IBWContactCtrlObserver() {
			public void onContactListUpdated() { listUpdated = true; }
		});
		c.base.getBroadWorksCommLogCtrl().getObservable().attachObserver(mHeldObserver2 = new ICommLogCtrlObserver() {
			public void onLogListUpdated() { logsUpdated = true; }
			public void onMissedCallListUpdated(int aNewMissedCount) {}
			public void onCallLogCursorRefreshed() {}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void enterpriseDirectoryIsListedSortedAndSearched() throws Exception {
		IBWContactCtrlEvents contacts = Controllers.get().bwContact;
		contacts.reloadContactData();
		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return listUpdated; }
		}, 10000));

		assertEquals(2, contacts.getListSize());
		// The list is sorted by last name, so Lee comes before Stone.
		assertEquals("Lee", contacts.getContactItem(0).getLastName());

		// Every word of the search must match: "bo st" fits only the first directory entry's
		// names, which leaves one entry.
		contacts.setSearchString("bo st");
		assertEquals(1, contacts.getListSize());
		assertEquals("2001", contacts.getContactItem(0).getNumber());
	}

	@Test
	public void callLogsAreListedWithTheAccountDomain() throws Exception {
		Controllers.get().broadWorksCommLog.reloadCommLogData();
		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return logsUpdated; }
		}, 10000));

		ICommLogCtrlEvents logs = Controllers.get().broadWorksCommLog;
		assertEquals(2, logs.getListSize());
		// Numbers come back with the account's domain appended. The placed call is the newer of
		// the two, so it is listed first.
		assertEquals("2002@example.com", logs.getCommLogItem(0).getNumber());
		// getLastMissedCall finds the missed entry even though it is not at index 0.
		assertEquals("2001@example.com", logs.getLastMissedCall().getNumber());
	}

	@Test
	public void deletingOneCallLogLeavesTheOthersListed() throws Exception {
		ICommLogCtrlEvents logs = Controllers.get().broadWorksCommLog;
		logs.reloadCommLogData();
		Callable<Boolean> updated = new Callable<Boolean>() {
			public Boolean call() { return logsUpdated; }
		};
		assertTrue(AppUnderTest.idleUntil(updated, 10000));

		// Cleared so the next wait needs a fresh update from the delete, not the one left over
		// from the reload.
		logsUpdated = false;
		// Deletes the missed call by the id it was given on the server.
		logs.deleteLog(17, null, 2);
		assertTrue(AppUnderTest.idleUntil(updated, 10000));
		assertEquals(1, logs.getListSize());
		assertEquals("2002@example.com", logs.getCommLogItem(0).getNumber());
	}
}
