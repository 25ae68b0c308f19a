/*
 * Runs the app against a local Xsi server and drives BroadWorks service settings through the
 * controller, waiting on the app's idle loop for results. The observer attached in setUp counts
 * reloads and data changes, and reload and the waits poll those counts or the controller's cached
 * values. One test writes a call-forwarding setting and reads it back after a fresh reload. The
 * other sends a change the server refuses and checks that the cached value stays as it was.
 */
package com.lanvino.common.controller.settings.bw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.util.broadworks.BroadWorksSetup;
import com.lanvino.common.util.broadworks.object.CallForwardingAlways;
import com.lanvino.common.util.broadworks.object.CallForwardingNoAnswer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import localserver.AppUnderTest;
import localserver.XsiServer;

/** BroadWorks service settings read, changed and read back through the controllers and the Xsi server. */
@RunWith(RobolectricTestRunner.class)
public class BWServiceMgtControllerTest {
	/** The observables hold their observers weakly; the test keeps its own. */
	private IBWServiceMgtCtrlObserver mHeldObserver;

	private XsiServer server;
	/**
	 * Bumped by the observer on each onReloadDataFinished. JUnit makes a fresh instance for each
	 * test, so the count starts at zero in every test.
	 */
	private int reloads;
	/**
	 * Bumped by the observer on each onDataChanged.
	 */
	private int changes;

	@Before
	public void setUp() throws Exception {
		server = new XsiServer("alice@example.com", "secret");
		server.start(0);
		AppUnderTest.start();
		BroadWorksSetup.apply(server);
		Controllers.get().base.getBWServiceMgtCtrl().getObservable().attachObserver(mHeldObserver = new IBWServiceMgtCtrlObserver() {
			public void onDataChanged() { changes++; }
			public void onReloadDataFinished() { reloads++; }
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * count is the total number of finished reloads expected so far in the test, so the first call
	 * passes 1 and the next passes 2. If the wait times out, the assertion message shows both
	 * counters.
	 */
	private void reload(final int count) throws Exception {
		Controllers.get().bwServiceMgt.reloadAllBroadWorksData();
		boolean finished = AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return reloads == count; }
		}, 20000);
		assertTrue("reloads=" + reloads + " changes=" + changes, finished);
	}

	@Test
	public void serviceSettingIsReadChangedAndReadBack() throws Exception {
		final IBWServiceMgtCtrlActions bw = Controllers.get().bwServiceMgt;
		reload(1);
		CallForwardingNoAnswer forwarding = bw.getCallForwardingNoAnswer();
		assertFalse(forwarding.isActive());

		forwarding.setActive(true);
		forwarding.setForwardToPhoneNumber("2002");
		bw.setCallForwardingNoAnswer(forwarding);
		// Waits until the controller's own value reports the change, so the following reload
		// starts only after the update has landed.
		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return bw.getCallForwardingNoAnswer().isActive(); }
		}, 10000));

		reload(2);
		assertTrue(bw.getCallForwardingNoAnswer().isActive());
		assertEquals("2002", bw.getCallForwardingNoAnswer().getForwardToPhoneNumber());
	}

	@Test
	public void refusedChangeKeepsTheCachedSettingAndTellsObservers() throws Exception {
		IBWServiceMgtCtrlActions bw = Controllers.get().bwServiceMgt;
		reload(1);
		// Taken after the reload, so only change notifications that follow the refused update
		// satisfy the wait.
		final int changesBefore = changes;
		// the server refuses forwarding with no number to forward to
		CallForwardingAlways forwarding = bw.getCallForwardingAlways();
		forwarding.setActive(true);
		bw.setCallForwardingAlways(forwarding);

		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return changes > changesBefore; }
		}, 10000));
		assertFalse(bw.getCallForwardingAlways().isActive());
	}
}
