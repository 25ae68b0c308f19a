/*
 * Runs BroadWorksConnectionManager's static Xsi calls against a local XsiServer holding one user.
 * setUp starts a fresh server on a free port for each test and tearDown stops it, so data added in
 * one test does not reach another. Every call takes the user, domain, password and server URL. The
 * tests write through one call and read back through another, so they check round trips rather
 * than exact requests. Failures arrive as BroadWorksException.
 */
package com.lanvino.common.util.broadworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvino.common.util.broadworks.object.BroadWorksAnywhere;
import com.lanvino.common.util.broadworks.object.BroadWorksAnywhereLocation;
import com.lanvino.common.util.broadworks.object.CallLogs;
import com.lanvino.common.util.broadworks.object.DirectoryDetails;
import com.lanvino.common.util.broadworks.object.DoNotDisturb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;

import localserver.XsiServer;

@RunWith(RobolectricTestRunner.class)
public class BroadWorksConnectionManagerTest {

	private XsiServer server;

	@Before
	public void setUp() throws Exception {
		// The calls below pass "alice", "example.com" and "secret" and succeed against this
		// server; a password of "wrong" is refused.
		server = new XsiServer("alice@example.com", "secret");
		server.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void serviceSettingIsReadChangedAndReadBack() throws Exception {
		DoNotDisturb dnd = BroadWorksConnectionManager.loadDoNotDisturb("alice", "example.com", "secret", server.getUrl());
		// A fresh server starts with Do Not Disturb off.
		assertFalse(dnd.isActive());

		dnd.setActive(true);
		dnd.setRingSplash(true);
		BroadWorksConnectionManager.setDoNotDisturb(dnd, "alice", "example.com", "secret", server.getUrl());

		// Reading again shows that the server stored both flags written above.
		DoNotDisturb readBack = BroadWorksConnectionManager.loadDoNotDisturb("alice", "example.com", "secret", server.getUrl());
		assertTrue(readBack.isActive());
		assertTrue(readBack.isRingSplash());
	}

	@Test
	public void anywhereLocationIsCreatedThenDeletedByNumber() throws Exception {
		BroadWorksAnywhereLocation location = new BroadWorksAnywhereLocation();
		// The number contains spaces, and the delete below must pass exactly this text.
		location.setPhoneNumber("+1 555 0100");
		location.setDescription("Cell");
		location.setActive(true);
		BroadWorksConnectionManager.createBroadWorksAnywhereLocation(location, "alice", "example.com", "secret", server.getUrl());

		BroadWorksAnywhere anywhere = BroadWorksConnectionManager.loadBroadWorksAnywhere("alice", "example.com", "secret", server.getUrl());
		assertEquals(1, anywhere.getLocations().size());
		assertEquals("Cell", anywhere.getLocations().get(0).getDescription());

		// The location is removed by its number, passed as the same text used to create it.
		BroadWorksConnectionManager.deleteBroadWorksAnywhereLocation("alice", "example.com", "secret", server.getUrl(), "+1 555 0100");
		assertEquals(0, BroadWorksConnectionManager.loadBroadWorksAnywhere("alice", "example.com", "secret", server.getUrl()).getLocations().size());
	}

	@Test
	public void enterpriseDirectoryAndCallLogsAreListed() throws Exception {
		server.addDirectoryEntry("bob@example.com", "Bob", "Stone", "2001");
		// The missed call's id "17" is later read back as the int 17.
		server.addCallLog("missed", "17", "2001", "Bob Stone", "2024-03-01T10:15:00.000-0500");

		Iterator<DirectoryDetails> directory = BroadWorksConnectionManager
				.loadEnterprise("alice", "example.com", "secret", server.getUrl()).getEnterpriseDirectory().iterateDirectoryDetails();
		DirectoryDetails bob = directory.next();
		assertEquals("Stone", bob.getLastName());
		assertEquals("2001", bob.getNumber());
		// The directory holds exactly the one entry added.
		assertFalse(directory.hasNext());

		CallLogs logs = BroadWorksConnectionManager.loadCallLogs("alice", "example.com", "secret", server.getUrl());
		// Only a missed entry was added, so the placed list is empty.
		assertFalse(logs.getPlaced().iterateCallLogsEntry().hasNext());
		assertEquals(17, logs.getMissed().iterateCallLogsEntry().next().getIntCallLogId());

		// Deleting all logs empties the missed list as well.
		BroadWorksConnectionManager.deleteAllCallLogs("alice", "example.com", "secret", server.getUrl());
		assertFalse(BroadWorksConnectionManager.loadCallLogs("alice", "example.com", "secret", server.getUrl())
				.getMissed().iterateCallLogsEntry().hasNext());
	}

	@Test
	public void refusedRequestThrowsTheServersSummary() throws Exception {
		try {
			// With the wrong password, the server's error summary becomes the exception's message.
			BroadWorksConnectionManager.loadDoNotDisturb("alice", "example.com", "wrong", server.getUrl());
			fail();
		} catch (BroadWorksException e) {
			assertEquals("Authentication failed", e.getMessage());
		}
	}

	@Test(expected = BroadWorksException.class)
	public void noXsiServerIsAnError() throws Exception {
		// An empty server URL raises BroadWorksException rather than some other exception.
		BroadWorksConnectionManager.loadDoNotDisturb("alice", "example.com", "secret", "");
	}
}
