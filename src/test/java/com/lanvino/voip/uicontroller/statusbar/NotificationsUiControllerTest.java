/*
 * Registers a SIP account for erin through the UI controllers on the local backend, then has
 * EngineStandIn deliver two incoming calls to her. While carol's call still rings, a second call
 * from dave is expected to be declined as busy and posted as a missed-call notification through
 * NotificationManager. The notification is read back with the MissedCall type's ordinal as its id,
 * then checked for the single-missed-call title and for dave as its text.
 */
package com.lanvino.voip.uicontroller.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.voip.uicontroller.UIController;
import com.lanvino.voip.uicontroller.UIControllerTest;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.rendator.sdk.EngineStandIn;
import com.solmetro.gd.R;

import java.util.concurrent.Callable;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The status bar notifications that NotificationsUiController posts through Android's
 * NotificationManager, with the UI controllers as BriaVoipService builds them and the SDK's engine
 * stand-in behind. One registering app per test JVM (the SDK wrapper keeps state in static fields).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsUiControllerTest {

	private Controller mController;
	private UIController mUi;

	@Before
	public void setUp() {
		mController = AppUnderTest.start();
		mUi = UIControllerTest.start(mController);
	}

	@After
	public void tearDown() {
		mUi.close();
		AppUnderTest.stop(mController);
	}

	static boolean idleUntil(Callable<Boolean> condition) throws Exception {
		// Every wait in this class shares the same 30000 ms limit.
		return AppUnderTest.idleUntil(condition, 30000);
	}

	static ShadowNotificationManager notifications() {
		// The shadow of the application's NotificationManager keeps what was posted, so a test can
		// read it back by id.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** erin's SIP account on this machine, registered. */
	static void registerErin(UIController ui) throws Exception {
		UIControllerTest.addAccount(ui, "erin");
		assertTrue(idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The new account is expected to become the primary one, since it is the only
				// account. The lookup is null until the account exists.
				Account erin = Controllers.get().accounts.getPrimaryAccount();
				return erin != null && erin.getAccountStatus() == EAccountStatus.Registered;
			}
		}));
	}

	@Test
	public void callFromOutsideRefusedAsBusyIsPostedAsMissed() throws Exception {
		registerErin(mUi);
		final IPhoneUIEvents phone = mUi.getPhoneUICBase().getUICtrlEvents();
		// incomingCall returns whether the call was delivered. Carol's call has to be ringing in
		// the app before dave calls, which the wait below makes sure of.
		assertTrue(EngineStandIn.incomingCall("carol@127.0.0.1", "sip:erin@127.0.0.1"));
		assertTrue(idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return phone.getIncomingCall() != null;
			}
		}));
		// dave calls while carol still rings: the app declines his call as busy, unanswered
		assertTrue(EngineStandIn.incomingCall("dave@127.0.0.1", "sip:erin@127.0.0.1"));

		final ShadowNotificationManager notifications = notifications();
		// The ordinal of MissedCall serves as the notification id, so the enum's order decides
		// which id is read.
		final int missed = NotificationsUiController.eNotificationType.MissedCall.ordinal();
		assertTrue(idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return notifications.getNotification(missed) != null;
			}
		}));
		Notification n = notifications.getNotification(missed);
		assertNotNull(n);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tSingleMissedCall),
				String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("dave", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
	}
}
