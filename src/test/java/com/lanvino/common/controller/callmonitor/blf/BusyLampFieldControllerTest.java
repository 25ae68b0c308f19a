/*
 * Starts the phone app with the busy lamp field feature on and one monitored line, restarting it
 * because the feature is read at start-up. An observer copies each phone box it is told about into
 * mBoxes, keyed by line handle. The test registers the account, places a call and hangs up,
 * waiting each time until the stored box for LINE shows the expected calls. A second test checks
 * that favourite lines are stored apart for different user names.
 */
package com.lanvino.common.controller.callmonitor.blf;

import static com.lanvino.common.controller.phone.PhoneTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.callmonitor.data.EPhoneBoxCallState;
import com.lanvino.common.controller.callmonitor.db.CallMonitorFavoritesDBHelper;
import com.lanvino.common.controller.callmonitor.data.PhoneBox;
import com.lanvino.common.controller.callmonitor.data.PhoneBoxCall;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.phone.PhoneTestApp;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.sdkwrapper.CallData;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A monitored line as BusyLampFieldController shows it, from the line state the SDK's engine
 * stand-in reports: a phone box for the line, its confirmed call shown as ACTIVE_REMOTE, and no
 * call once it ended.
 */
@RunWith(RobolectricTestRunner.class)
public class BusyLampFieldControllerTest {

	/**
	 * The handle under which the box for the monitored line is reported and stored.
	 */
	private static final String LINE = "sip:dave@127.0.0.1";

	private PhoneTestApp mApp;
	// Told on the SDK's thread.
	private final Map<String, PhoneBox> mBoxes = new ConcurrentHashMap<String, PhoneBox>();

	/**
	 * Stores a clone of each box it is given, so mBoxes reflects the box as it was at the last
	 * notification; the call-level callbacks are ignored, and calls are read from the box.
	 */
	private final IBusyLampFieldCtrlObserver mObserver = new IBusyLampFieldCtrlObserver() {
		@Override public void onPhoneBoxAdded(String handle, PhoneBox box) { mBoxes.put(handle, box.clone()); }
		@Override public void onPhoneBoxUpdated(String handle, PhoneBox box) { mBoxes.put(handle, box.clone()); }
		@Override public void onPhoneBoxRemoved(String handle) { mBoxes.remove(handle); }
		@Override public void onPhoneBoxCallUpdated(String handle, PhoneBoxCall call) {}
		@Override public void onPhoneBoxCallRemoved(String handle, String dialogId) {}
		@Override public void onPhoneBoxCallAdded(String handle, PhoneBoxCall call) {}
	};

	@Before
	public void setUp() throws Throwable {
		// The feature is read when the app starts: it is set, and the app started again.
		PhoneTestApp first = new PhoneTestApp();
		ISettingsCtrlActions settings = Controllers.get().settings;
		settings.set(ESetting.FeatureBusyLampField, true);
		settings.set(ESetting.BlfAllowFeature, true);
		settings.set(ESetting.BlfMonitoredLines, Arrays.asList("dave##Dave"));
		first.shutDown();
		mApp = new PhoneTestApp();
		// Attached to the restarted app, so only its notifications are recorded.
		Observables.get().blf.attachObserver(mObserver);
	}

	@After
	public void tearDown() throws Throwable {
		mApp.shutDown();
	}

	/**
	 * True when the box for LINE exists and holds exactly the given number of calls, with the
	 * first call in the given state when there is one; for zero calls the state is not read, so
	 * null is passed.
	 */
	private Callable<Boolean> lineShows(final int calls, final EPhoneBoxCallState state) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				PhoneBox box = mBoxes.get(LINE);
				return box != null && box.getCalls().size() == calls
						&& (calls == 0 || box.getCalls().get(0).getState() == state);
			}
		};
	}

	@Test
	public void monitoredLineShowsItsConfirmedCallAndThenNone() throws Exception {
		mApp.registerAccount("dave");
		// Registering makes the monitored line appear as a box with no calls.
		waitFor(lineShows(0, null));
		assertEquals(PhoneBox.EPhoneBoxType.BLF, mBoxes.get(LINE).getType());

		assertTrue(mApp.phone.call("2001", "", "", CallData.ECallType.Generic));
		// The phone must first report being in a call before the line is expected to show it.
		waitFor(mApp.told(IPhoneCtrlEvents.EPhoneState.eInCall));
		waitFor(lineShows(1, EPhoneBoxCallState.ACTIVE_REMOTE));

		// Hangs up the active call by its id, after which the box must return to no calls.
		assertTrue(mApp.phone.hangup(mApp.phone.getActiveCall().getCallId()));
		waitFor(lineShows(0, null));
	}

	@Test
	public void favouritesOfDifferentWrappersAreKeptApart() {
		CallMonitorFavoritesDBHelper.getInstance(mApp.controller, "alice").addRemoteLine(LINE);
		// A helper obtained for "bob" does not see the line added through the helper for "alice".
		assertEquals(0, CallMonitorFavoritesDBHelper.getInstance(mApp.controller, "bob").getRemoteLinesCount());
		// Both helpers this test obtained are destroyed by user name.
		CallMonitorFavoritesDBHelper.destroyInstance("alice");
		CallMonitorFavoritesDBHelper.destroyInstance("bob");
	}
}
