package com.lanvino.common.controller.presence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.ContactsContract;

import com.android.providers.contacts.ContactsProvider2;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.im.ImTestAccounts;
import com.lanvino.common.controller.phone.PhoneTestApp;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.common.controller.settings.branding.EAccountType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SIP buddies and presence through BuddyController and PresenceController as Controller joins
 * them, against the engine stand-in: one SIP account on 127.0.0.1, and a contact whose softphone is
 * that account's own address, so the account watches itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SipPresenceTest {

	private Controller mController;
	private String mAccount;
	/**
	 * Every own-presence update the observer is told, newest last.
	 */
	private final List<Presence> mMine = new ArrayList<Presence>();
	/**
	 * Statuses from onRemoteEndPresenceChanged, in arrival order; the account id, raw status and
	 * note are not kept.
	 */
	private final List<EPresenceStatus> mRemote = new ArrayList<EPresenceStatus>();

	private final IPresenceCtrlObserver mObserver = new IPresenceCtrlObserver() {
		@Override public void onPresenceUpdate(Presence newStatus) { mMine.add(newStatus); }
		@Override public void onRemoteEndPresenceChanged(String accountId, String status, EPresenceStatus newStatus, String newNote) {
			mRemote.add(newStatus);
		}
		@Override public void onSubscriptionRequest() {}
		@Override public void onBuddyRequestNumberChanged(int totalCount, int newCount) {}
	};

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
		// Backs ContactsContract with a real contacts provider, so the contact saved in the test
		// is stored and can be read back.
		Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
		mController = AppUnderTest.start();
		Observables.get().presence.attachObserver(mObserver);

		mAccount = ImTestAccounts.add(EAccountType.Sip, "alice");
	}

	@After
	public void tearDown() {
		AppUnderTest.stop(mController);
	}

	/**
	 * Delegates to PhoneTestApp.waitFor. That method steps the looper clock 250 ms at a time until
	 * the condition holds or 30 s of real time pass, then asserts the condition.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		PhoneTestApp.waitFor(condition);
	}

	/** The buddy of the address on the account, once the buddy list holds it. */
	private Buddy buddyOf(String address) {
		// Both the address and the account must match, so a buddy with the same address on another
		// account is not returned; null means the buddy is not listed yet.
		for (Buddy buddy : Controllers.get().buddy.getListOfBuddies()) {
			if (address.equals(buddy.getImAddress()) && mAccount.equals(buddy.getAccount())) {
				return buddy;
			}
		}
		return null;
	}

	@Test
	public void contactsSoftphoneIsWatchedAndSeesMyStatus() throws Exception {
		// a contact with a softphone extension on the account, as the contact edit screen saves it
		ContactFullInfo self = new ContactFullInfo();
		self.setFirstName("Alice");
		self.setLastName("Self");
		self.setExtension("alice");
		self.setDomain("127.0.0.1");
		self.setAccount(mAccount);
		assertTrue(self.saveContactData(self));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return buddyOf("alice@127.0.0.1") != null;
			}
		});

		// as the status screen publishes it
		Presence away = new Presence(null, null);
		away.setStatus(EPresenceStatus.eAway);
		away.setPresenceNote("lunch");
		Controllers.get().presence.updatePresence(away, true);

		// Checked at once, with no waiting: the own update is expected to be told during
		// updatePresence, while the remote side arrives only as the engine runs.
		assertTrue(Controllers.get().presence.isPresenceChanged());
		assertEquals(EPresenceStatus.eAway, mMine.get(mMine.size() - 1).getStatus());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Buddy watched = buddyOf("alice@127.0.0.1");
				// Both the observer event and the buddy's stored presence must show eAway before
				// the note is checked.
				return mRemote.contains(EPresenceStatus.eAway) && watched.getPresence() != null
						&& watched.getPresence().getStatus() == EPresenceStatus.eAway;
			}
		});
		// The note published with the status reaches the watching side along with it.
		assertEquals("lunch", buddyOf("alice@127.0.0.1").getNote());
	}
}
