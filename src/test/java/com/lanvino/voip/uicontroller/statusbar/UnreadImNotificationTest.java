package com.lanvino.voip.uicontroller.statusbar;

import static org.junit.Assert.assertTrue;

import android.app.Notification;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.voip.uicontroller.UIController;
import com.lanvino.voip.uicontroller.UIControllerTest;
import com.lanvino.voip.uicontroller.im.IImUICtrlObserver;
import com.rendator.sdk.EngineStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Instant messages from outside (through the engine stand-in) reach the IM UI controller's
 * observers as an unread count and the status bar as NotificationsUiController's unread IM
 * notification. One registering app per test JVM (the SDK wrapper keeps state in static fields).
 */
@RunWith(RobolectricTestRunner.class)
public class UnreadImNotificationTest {

	private Controller mController;
	private UIController mUi;
	// observables hold their observers weakly: the test holds it
	private IImUICtrlObserver mImObserver;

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

	@Test
	public void messagesFromOutsideArePostedAsUnreadAndCounted() throws Exception {
		final List<Integer> unread = Collections.synchronizedList(new ArrayList<Integer>());
		mImObserver = new IImUICtrlObserver() {
			@Override public void onAccountChangedDeletedOrAdded() {}
			@Override public void onImSessionListChanged() {}
			@Override public void onMessageReceived(InstantMessage msg) {}
			@Override public void onMessageQueued(InstantMessage msg) {}
			@Override public void onMUCRoomActivated(ImSession session) {}
			@Override public void onMessageDeliveryFailed(InstantMessage msg) {}
			@Override public void onImUIShutdown() {}
			@Override public void onUserTyping(ImSession session) {}
			@Override public void onMessagesAddedToSession() {}
			@Override public void onUnreadMessageNumberUpdated(int unreadMessagesNo) {
				unread.add(unreadMessagesNo);
			}
		};
		mUi.getImUICBase().getObservable().attachObserver(mImObserver);
		NotificationsUiControllerTest.registerErin(mUi);
		// taken once the account accepts plain text (the app tells the engine after registration)
		assertTrue(NotificationsUiControllerTest.idleUntil(new Callable<Boolean>() {
			boolean sent;
			@Override
			public Boolean call() {
				return sent || (sent = EngineStandIn.incomingIm("carol@127.0.0.1", "sip:erin@127.0.0.1", "hello erin"));
			}
		}));
		assertTrue(EngineStandIn.incomingIm("carol@127.0.0.1", "sip:erin@127.0.0.1", "are you there?"));

		final ShadowNotificationManager notifications = NotificationsUiControllerTest.notifications();
		final int im = NotificationsUiController.eNotificationType.UnreadIM.ordinal();
		assertTrue("told " + unread, NotificationsUiControllerTest.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return unread.contains(2) && notifications.getNotification(im) != null;
			}
		}));
		// two messages of one session: the count, and who sent them
		Notification n = notifications.getNotification(im);
		assertTrue(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("carol"));
	}
}
