/*
 * Runs PresenceAuthorizationSopiClient's static request methods against a SopiServer built from
 * sopi-data.xml. A new server is created for each test and stopped after it. The server's
 * per-operation lists and its last User-Agent are read directly after each call, so the tests
 * expect every request to have finished by the time the call returns.
 */
package com.lanvino.common.util.genband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvino.common.util.Utils;
import com.lanvino.common.util.genband.pwa.PresenceAuthorizationSopiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import localserver.AppUnderTest;
import localserver.SopiServer;

/** Presence watcher authorization: SopiClient's SOAP request to the SOPI server and its Fault. */
@RunWith(RobolectricTestRunner.class)
public class PresenceAuthorizationSopiClientTest {

	/**
	 * Replaced for each test, so one test never sees the lists another test recorded.
	 */
	private SopiServer server;

	@Before
	public void setUp() throws Exception {
		// Utils is initialised with the Robolectric application before any client call is made.
		Utils.init(RuntimeEnvironment.getApplication(), true);
		server = new SopiServer(AppUnderTest.resource("localserver/sopi-data.xml"));
		// getUrl() is read only after start, and every request in the tests is sent to it.
		server.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void approvedWatcherIsAuthorizedOnTheServer() throws Exception {
		// The watcher URI and the user agent given here are what the server is expected to record.
		PresenceAuthorizationSopiClient.addAuthorizedUserRequest("alice@127.0.0.1", "secret", server.getUrl(),
				"sip:bob@example.com", "Softphone/1.0", false);

		// Lists are keyed by the request's operation name; this one holds the single watcher that
		// was added.
		assertEquals(Arrays.asList("sip:bob@example.com"), server.lists.get("addAuthorizedUser"));
		assertEquals("Softphone/1.0", server.lastUserAgent);
	}

	@Test
	public void serverFaultBecomesGenbandException() throws Exception {
		// Banning eve first is what makes the polite-block request for the same watcher fail.
		PresenceAuthorizationSopiClient.addBannedUserRequest("alice@127.0.0.1", "secret", server.getUrl(),
				"sip:eve@example.com", "Softphone/1.0", false);
		try {
			PresenceAuthorizationSopiClient.addPoliteBlockedUserRequest("alice@127.0.0.1", "secret", server.getUrl(),
					"sip:eve@example.com", "Softphone/1.0", false);
			// Reached only if the polite-block request returned without throwing.
			fail();
		} catch (GenbandException e) {
			// The Fault text from the server is expected to arrive as the GenbandException
			// message, and it is also passed as the failure message.
			assertTrue(e.getMessage(), e.getMessage().contains("sip:eve@example.com is already listed"));
		}
	}
}
