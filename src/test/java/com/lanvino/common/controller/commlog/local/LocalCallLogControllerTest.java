/*
 * Tests the local call log controller that the Controllers registry exposes. Each test builds
 * CommLog entries with a helper, hands them to createNewLog, and reads entries back by index. One
 * test checks ordering, splitting of number and host, status codes, the missed filter and marking
 * read. The other checks that an entry with an empty number is not stored. A PhoneTestApp is built
 * before each test and shut down after it, so each test works against a newly built app.
 */
package com.lanvino.common.controller.commlog.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.commlog.CallLogDataObject;
import com.lanvino.common.controller.commlog.CommLog;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.commlog.ICommLogCtrlEvents;
import com.lanvino.common.controller.phone.PhoneTestApp;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The local call log as Controller starts it: entries go into the SQLite store and come back,
 * newest first, through the filter the call log screen sets.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCallLogControllerTest {

	private PhoneTestApp mApp;
	private ICommLogCtrlEvents mCallLog;

	@Before
	public void setUp() {
		mApp = new PhoneTestApp();
		// Taken from the registry after PhoneTestApp is built, so this is the instance that app
		// set up.
		mCallLog = Controllers.get().localCommLog;
	}

	@After
	public void tearDown() throws Throwable {
		mApp.shutDown();
	}

	/**
	 * Builds a log entry from raw fields. The time is milliseconds since the epoch, and the
	 * duration is passed through, so 65 reads back as getDuration 65.
	 */
	private static CommLog log(String number, int direction, ICommLog.ECallStatus status, long time, long duration) {
		CommLog log = new CommLog();
		log.setRemoteExtension(number);
		log.setDirection(direction);
		log.setCallStatus(status);
		log.setTime(new Date(time));
		log.setCallDuration(duration);
		return log;
	}

	@Test
	public void entriesAreWrittenAndReadBackNewestFirstAndFilteredByMissed() {
		mCallLog.createNewLog(log("2001@example.org", 0, ICommLog.ECallStatus.CALL_STATUS_ANSWERED, 1000000L, 65));
		mCallLog.createNewLog(log("2002", 1, ICommLog.ECallStatus.CALL_STATUS_MISSED, 2000000L, 0));
		// Runs the tasks queued on the main looper so both entries are in the list before it is
		// read.
		ShadowLooper.idleMainLooper();

		assertEquals(2, mCallLog.getListSize());
		// Index 0 holds the later entry (time 2000000 against 1000000), which shows the list is
		// sorted newest first.
		CallLogDataObject newest = mCallLog.getCommLogItem(0);
		assertEquals("2002", newest.getNumber());
		// The status enum reads back as an int: missed reads as 2, and answered reads as 1
		// (checked below).
		assertEquals(2, newest.getCallStatus());
		CallLogDataObject outgoing = mCallLog.getCommLogItem(1);
		assertEquals("2001", outgoing.getNumber());
		assertEquals("example.org", outgoing.getRemoteHost());
		assertEquals(1, outgoing.getCallStatus());
		assertEquals(65, outgoing.getDuration());
		assertEquals(1000000L, outgoing.getTime());

		// The filter changes what the list shows, so size and index lookups now see only missed
		// entries.
		mCallLog.setCallLogFilterType(LocalCallLogController.ECallLogFilterType.MISSED);
		assertEquals(1, mCallLog.getListSize());
		assertEquals("2002", mCallLog.getCommLogItem(0).getNumber());
		assertEquals(1, mCallLog.getMissedCallCount());

		// markAllRead returns how many entries it changed, here the one missed call; after that
		// the missed count drops to zero.
		assertEquals(1, mCallLog.markAllRead());
		assertEquals(0, mCallLog.getMissedCallCount());
	}

	@Test
	public void entryWithoutNumberIsNotStored() {
		// With an empty remote number createNewLog stores nothing, so the list stays empty and
		// index 0 yields null rather than throwing.
		mCallLog.createNewLog(log("", 0, ICommLog.ECallStatus.CALL_STATUS_ANSWERED, 1000L, 1));
		assertEquals(0, mCallLog.getListSize());
		assertNull(mCallLog.getCommLogItem(0));
	}
}
