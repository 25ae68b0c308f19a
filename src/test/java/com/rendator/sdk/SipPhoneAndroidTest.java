package com.rendator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rendator.sdk.android.SipPhoneAndroid;
import com.rendator.sdk.handler.SipAccountHandler.SipAccountHandlerAdapter;
import com.rendator.sdk.handler.SipConversationHandler.SipConversationHandlerAdapter;
import com.rendator.sdk.pb.Account;
import com.rendator.sdk.pb.Account.AccountSettings;
import com.rendator.sdk.pb.Conversation;
import com.rendator.sdk.pb.Conversation.ConversationEvents;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.nano.Phone.PhoneEvents;
import com.google.protobuf.nano.MessageNano;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The SDK's phone, accounts and calls as the app drives them (SipPhoneAndroid's process loop
 * delivers the engine's events), against the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SipPhoneAndroidTest {

	private SipPhoneAndroid phone;
	/**
	 * Filled by handler callbacks and read by the test thread, so every access synchronizes on the
	 * list itself.
	 */
	private final List<String> seen = new ArrayList<String>();

	@Before
	public void setUp() {
		phone = new SipPhoneAndroid(RuntimeEnvironment.getApplication(), "", true);
	}

	@After
	public void tearDown() {
		phone.end();
	}

	private void record(String s) {
		synchronized (seen) {
			seen.add(s);
			seen.notifyAll();
		}
	}

	/** Lets the phone's process loop (every 250 ms of the app's clock) run until this was seen. */
	private void await(String s) throws InterruptedException {
		// The loop gives up after 40 ticks, which is 10 s of app time; the assertion after it then
		// fails with everything seen so far.
		for (int tick = 0; tick < 40 && !contains(s); tick++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(250));
			ShadowLooper.idleMainLooper();
		}
		synchronized (seen) {
			assertTrue(s + " not in " + seen, seen.contains(s));
		}
	}

	private boolean contains(String s) {
		synchronized (seen) {
			return seen.contains(s);
		}
	}

	/**
	 * The prefix includes the trailing space, so "alice" does not collect another user whose name
	 * merely starts with it.
	 */
	private List<String> of(String user) {
		List<String> events = new ArrayList<String>();
		synchronized (seen) {
			for (String s : seen) {
				if (s.startsWith(user + " ")) {
					events.add(s);
				}
			}
		}
		return events;
	}

	/**
	 * Handlers are added before enable(), so even the first status change after enabling is
	 * recorded.
	 */
	private SipAccount account(final String user, String domain) {
		AccountSettings settings = new AccountSettings();
		settings.setUsername(user);
		settings.setDomain(domain);
		SipAccount account = SipAccountApi.get(phone).newAccount(settings);
		account.addHandler(new SipAccountHandlerAdapter() {
			@Override
			public void onSipAccountStatusChangedEvent(SipAccount sender, Account.AccountEvents.AccountStatusChangedEvent e) {
				record(user + " status " + e.getAccountStatus());
			}
		});
		SipConversationApi.get(account).addHandler(new SipConversationHandlerAdapter() {
			@Override
			public void onNewConversationEvent(SipConversation c, ConversationEvents.NewConversationEvent e) {
				// The handle is the fourth space-separated word, which the call test parses back
				// to look up bob's side of the call.
				record(user + " new " + e.getConversationType() + " " + c.handle());
			}

			@Override
			public void onConversationStateChangedEvent(SipConversation c, ConversationEvents.ConversationStateChangedEvent e) {
				record(user + " state " + e.getConversationState());
			}

			@Override
			public void onConversationMediaChangedEvent(SipConversation c, ConversationEvents.ConversationMediaChangedEvent e) {
				record(user + " hold " + e.getLocalHold() + "/" + e.getRemoteHold());
			}

			@Override
			public void onConversationEndedEvent(SipConversation c, ConversationEvents.ConversationEndedEvent e) {
				record(user + " ended " + e.getEndReason() + " " + e.getSipResponseCode());
			}
		});
		account.enable();
		return account;
	}

	@Test
	public void accountRegistersOnThisMachineAndFailsElsewhere() throws Exception {
		account("alice", "127.0.0.1");
		// The .invalid domain never resolves, so this registration can only end in failure.
		account("bob", "unreachable.invalid");
		await("alice status " + Account.AccountStatus_Registered);
		await("bob status " + Account.AccountStatus_Failure);
		// each account's own order; the process loop may run between the two enables, so they interleave either way
		assertEquals(Arrays.asList("alice status 4", "alice status 1"), of("alice"));
		assertEquals(Arrays.asList("bob status 4", "bob status 2"), of("bob"));
	}

	@Test
	public void callToOwnAccountRingsThereAndGoesThroughHoldResumeAndEnd() throws Exception {
		SipAccount alice = account("alice", "127.0.0.1");
		account("bob", "localhost");
		await("alice status 1");
		await("bob status 1");

		SipConversation call = SipConversationApi.get(alice).newConversation();
		call.addParticipant("sip:bob@localhost");
		call.start();
		await("alice state " + Conversation.ConversationState_LocalOriginated);
		await("bob state " + Conversation.ConversationState_RemoteOriginated);
		String incoming = null;
		synchronized (seen) {
			for (String s : seen) {
				// Keeps the last matching event, which is the incoming conversation of this call.
				if (s.startsWith("bob new " + Conversation.ConversationType_Incoming)) {
					incoming = s;
				}
			}
		}
		// Relies on bob's account being created right after alice's, so its handle is the next
		// one.
		SipAccount bob = SipAccountApi.get(phone).getAccount(alice.handle() + 1);
		SipConversation answer = SipConversationApi.get(bob).getConversation(Integer.parseInt(incoming.split(" ")[3]));
		// Sending ringing first is what makes alice see RemoteRinging before the call is accepted.
		answer.sendRingingResponse();
		await("alice state " + Conversation.ConversationState_RemoteRinging);
		answer.accept();
		await("bob state " + Conversation.ConversationState_Connected);
		await("alice state " + Conversation.ConversationState_Connected);

		call.hold();
		// A local hold is recorded as local/remote: true/false on alice's side and false/true on
		// bob's.
		await("alice hold true/false");
		await("bob hold false/true");
		call.unhold();
		await("bob hold false/false");
		call.end();
		// A call ended by a user carries no SIP response code, hence 0 on both sides.
		await("alice ended " + Conversation.ConversationEndReason_UserTerminatedLocally + " 0");
		await("bob ended " + Conversation.ConversationEndReason_UserTerminatedRemotely + " 0");
	}

	@Test
	public void phoneEventForAHandleNoPhoneHasIsDropped() {
		// as a log event queued for a phone that end() has removed: no handler to tell, and no crash
		Events events = new Events();
		events.phone = new PhoneEvents();
		// Offsetting the handle by 1000 from the one live phone gives a handle that no phone has.
		events.phone.phoneHandle = phone.handle() + 1000;
		events.phone.logEvent = new PhoneEvents.PhoneLogEvent();
		// The test passes only if onRecv returns without throwing.
		SipSdk.onRecv(MessageNano.toByteArray(events));
	}

	@Test
	public void callToAnUnreachableHostFails() throws Exception {
		SipAccount alice = account("alice", "127.0.0.1");
		await("alice status 1");
		SipConversation call = SipConversationApi.get(alice).newConversation();
		call.addParticipant("sip:carol@unreachable.invalid");
		call.start();
		// The unreachable host ends the call as a server error with SIP code 503, with no ringing
		// state first.
		await("alice ended " + Conversation.ConversationEndReason_ServerError + " 503");
	}
}
