/*
 * Starts the controllers with BroadWorks turned on, builds the UI controller over them, and writes
 * one answered call to the local call log before each test. One test switches on the enterprise
 * call log and waits until the UI controller's list is as long as the BroadWorks call log. The
 * other closes the UI controller and checks that clearing the local log no longer reaches its
 * observer.
 */
package com.lanvino.voip.uicontroller.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.commlog.CommLog;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.commlog.local.LocalCallLogController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.voip.uicontroller.UIController;
import com.lanvino.voip.uicontroller.UIControllerTest;

import java.util.Date;
import java.util.concurrent.Callable;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The call log UI controller over the local and the BroadWorks call log, as the service builds it. */
@RunWith(RobolectricTestRunner.class)
public class CallLogUiCtrlTest {

	private Controller mController;
	private UIController mUi;
	private ICallLogUiCtrlEvents mCallLog;
	/**
	 * Counts onLogListUpdated calls. It is reset to 0 just before the change under test, so
	 * updates from setUp do not count.
	 */
	private int mUpdates;
	// observables hold their observers weakly: the test holds it
	private ICallLogUiCtrlObserver mObserver = new ICallLogUiCtrlObserver() {
		@Override public void onLogListUpdated() { mUpdates++; }
		@Override public void onMissedCallListUpdated(int missedCallCount) {}
		@Override public void onChangeCallLogFilterType(LocalCallLogController.ECallLogFilterType filterType) {}
		@Override public void onCallLogCursorRefreshed() {}
	};

	@Before
	public void setUp() {
		mController = AppUnderTest.start();
		// Both BroadWorks settings are set before the UI controller is built, so it is created
		// with BroadWorks already on.
		Controllers.get().settings.set(ESetting.FeatureBroadWorks, true);
		Controllers.get().settings.set(ESetting.BroadWorksEnabled, true);
		mUi = UIControllerTest.start(mController);
		mCallLog = mUi.getLogUICBase().getUICtrlEvents();
		mUi.getLogUICBase().getObservable().attachObserver(mObserver);
		CommLog log = new CommLog();
		log.setRemoteExtension("2000");
		log.setCallStatus(ICommLog.ECallStatus.CALL_STATUS_ANSWERED);
		log.setTime(new Date());
		Controllers.get().localCommLog.createNewLog(log);
		// Idling runs the posted work for the new entry, so the list already holds it when a test
		// starts. That one entry is what the first assertion expects.
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		// mUi is null when a test has already closed it, so it is not closed twice.
		if (mUi != null)
			mUi.close();
		AppUnderTest.stop(mController);
	}

	@Test
	public void enterpriseCallLogTurnedOnListsTheBroadWorksCallLog() throws Exception {
		// Before the switch, the list holds only the one local entry written in setUp.
		assertEquals(1, mCallLog.getListSize());
		Controllers.get().settings.set(ESetting.BroadWorksEnterpriseCallLog, true);
		assertTrue("listed " + mCallLog.getListSize(), AppUnderTest.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Equal sizes are taken to mean the list now comes from the BroadWorks log. Only
				// the size is compared.
				return mCallLog.getListSize() == Controllers.get().broadWorksCommLog.getListSize();
			}
		}, 10000));
	}

	@Test
	public void closedUiIsNoLongerToldOfCallLogChanges() {
		mUi.close();
		mUi = null;
		mUpdates = 0;
		Controllers.get().localCommLog.deleteAllLog();
		ShadowLooper.idleMainLooper();
		assertEquals(0, Controllers.get().localCommLog.getListSize());
		// Deleting every entry empties the local log, yet the observer attached in setUp hears
		// nothing once the UI controller is closed.
		assertEquals(0, mUpdates);
	}
}
