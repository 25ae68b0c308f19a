/*
 * Tests the IM conversation store. Setup starts the app, creates a SIP account without enabling
 * it, and opens an IM session with a remote address on that account. Messages are written straight
 * into ImDatabaseHelper with backdated times. They are then read back through the controller,
 * loaded by ImConversationsHistory, or removed along with the session.
 */
package com.lanvino.common.controller.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.im.InstantMessage.EInstantMessageType;
import com.lanvino.common.controller.im.db.ImConversationsHistory;
import com.lanvino.common.controller.im.db.ImDatabaseHelper;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Conversations kept in the IM database, through ImController as Controller joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImControllerTest {

	private Controller mController;
	private IImCtrlEvents mIm;
	private ImDatabaseHelper mDb;
	private ImSession mSession;

	@Before
	public void setUp() {
		mController = AppUnderTest.start();
		mIm = Controllers.get().im;
		// The database helper of the started app, used directly to store messages.
		mDb = ImDatabaseHelper.getInstance(mController);

		AccTemplate template = new AccTemplate(Controllers.get().settings.getGenericTemplate(EAccountType.Sip));
		template.set(EAccSetting.AccountName, "alice");
		template.set(EAccSetting.UserName, "alice");
		template.set(EAccSetting.Domain, "example.com");
		// Left disabled, since the tests need only the account id to open a session.
		template.setAutoEnable(false);
		// The result details of createAccount hold the new account's id, which is passed to
		// startImSession.
		String account = (String) Controllers.get().accounts.createAccount(template).getResultDetails();
		mSession = mIm.startImSession(account, "bob@example.com", ESessionType.eIM);
		assertNotNull(mSession);
	}

	@After
	public void tearDown() {
		AppUnderTest.stop(mController);
	}

	/** Adds a message of the given age to the conversation and stores it, as the controller does with a received one. */
	private InstantMessage store(EInstantMessageType type, String text, long minutesAgo) {
		// minutesAgo is converted to milliseconds, so 20 gives now minus 1200000.
		InstantMessage message = new InstantMessage(mSession, type, text, System.currentTimeMillis() - minutesAgo * 60000);
		mSession.addImToSession(message);
		// The insert returns the new row id, which is above zero on success.
		assertTrue(mDb.createImMessage(message) > 0);
		return message;
	}

	@Test
	public void conversationIsReadBackOldestFirstWithTimeMarksAndWithoutDeletedMessages() {
		store(EInstantMessageType.Incoming, "are you there?", 3);
		store(EInstantMessageType.Outgoing, "see you at 5", 1);
		InstantMessage wrong = store(EInstantMessageType.Outgoing, "yes", 2);
		store(EInstantMessageType.Incoming, "ok", 0);
		// Stored last but the oldest, so reading back orders by time rather than by insert order.
		store(EInstantMessageType.Incoming, "good morning", 20);
		assertTrue(mIm.deleteMessage(wrong));

		// Marks the session's messages as not loaded, so getMessages4Session fetches them again.
		mSession.setMessagesLoaded(false);
		StringBuilder shown = new StringBuilder();
		for (InstantMessage message : mIm.getMessages4Session(mSession)) {
			// Time marks print as "|" and messages as their text followed by ";". Worked case: -20
			// to -3 minutes is a 17-minute gap, so a mark appears. -3, -1 and 0 are within five
			// minutes of each other, and the deleted -2 message is gone.
			shown.append(message.getMessageType() == EInstantMessageType.TimeStamp ? "|" : message.getMessage() + ";");
		}

		// a time mark opens the list and every gap of more than five minutes
		assertEquals("|good morning;|are you there?;see you at 5;ok;", shown.toString());
	}

	@Test
	public void conversationsLoadedFromTheDatabaseAreReportedOnTheMainThread() throws Exception {
		store(EInstantMessageType.Incoming, "hello", 1);
		mDb.updateImMetadata("Migration", "done");
		final List<Thread> reported = Collections.synchronizedList(new ArrayList<Thread>());
		final AtomicBoolean loaded = new AtomicBoolean();
		new ImConversationsHistory(mController, null, new ImConversationsHistory.ICallBack() {
			@Override public void onLoadedSomeSessionsFromDB() { reported.add(Thread.currentThread()); }
			@Override public void onAllSessionsLoadedFromDB() { loaded.set(true); }
		}).loadConversations(new ConcurrentHashMap<String, ImSession>());

		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return loaded.get();
			}
		}, 5000));
		// The single partial-load report must have arrived on the main looper's thread.
		assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), reported);
	}

	@Test
	public void deletedConversationLeavesTheDatabase() throws Exception {
		store(EInstantMessageType.Incoming, "hello", 1);

		// The session leaves the in-memory list at once, but its rows leave the database later, so
		// the next check polls.
		assertTrue(mIm.deleteImSession(mSession));

		assertFalse(mIm.getAllSessions().contains(mSession));
		assertTrue("conversation still stored", AppUnderTest.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mDb.getAllImConversations().isEmpty();
			}
		}, 5000));
	}
}
