package com.lanvino.common.controller.contact.genband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.EAccountResult;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import localserver.AppUnderTest;
import localserver.LoginWithoutAccounts;
import localserver.ProvisioningServer;
import localserver.SopiServer;

/**
 * Genband global directory search through GenbandContactCtrl and the SDK's SOPI module, against the
 * SOPI server stand-in (localserver/sopi-data.xml): Genband on, provisioning logged in, and a SIP
 * account of this machine registered.
 */
@RunWith(RobolectricTestRunner.class)
public class GenbandContactCtrlTest {
	/** The observables hold their observers weakly; the test keeps its own. */
	private IGenbandContactCtrlObserver mHeldObserver;

	private ProvisioningServer mProvisioning;
	private SopiServer mSopi;
	private int mDirectoryUpdates;

	@Before
	public void setUp() throws Exception {
		Controller first = AppUnderTest.start();
		Controllers.get().settings.set(ESetting.FeatureGenband, true);
		// GenbandContactCtrl follows accounts only when Genband is on as it starts: start the app again.
		AppUnderTest.stop(first);
		AppUnderTest.start();
		mProvisioning = LoginWithoutAccounts.logIn();
		mSopi = new SopiServer(AppUnderTest.resource("localserver/sopi-data.xml"));
		mSopi.start(0);
		final Controllers c = Controllers.get();
		c.base.getGenbandContactCtrl().getObservable().attachObserver(mHeldObserver = new IGenbandContactCtrlObserver() {
			public void onFriendsContactListUpdated() {}
			public void onDirectoryContactListUpdated() { mDirectoryUpdates++; }
			public void onDisplayMessage(String title, String message) {}
		});

		AccTemplate account = new AccTemplate();
		account.setAccountType(EAccountType.Sip);
		String[][] generic = { { "SipTransport", "UDP" }, { "DtmfType", "RFC" }, { "EncryptAudio", "Never" },
				{ "PreferredNetworkInterfaceType", "Default" }, { "TsmTransportAcc", "AUTO" }, { "TscfMediaTransportAcc", "DEFAULT" },
				{ "AllowIncomingCalls", "true" }, { "RegInterval", "3600" }, { "UseDnsSrv", "true" },
				{ "GenbandAccEnablePersonalAddressBook", "true" }, { "GenbandAccEnableGlobalDirectorySearch", "true" } };
		for (String[] setting : generic)
			account.parse(EAccSetting.valueOf(setting[0]), new String[] { setting[1] });
		account.setAutoEnable(true);
		account.set(EAccSetting.AccountName, "Genband");
		account.set(EAccSetting.UserName, "alice");
		account.set(EAccSetting.Password, "secret");
		account.set(EAccSetting.Domain, "127.0.0.1");
		account.set(EAccSetting.DisplayName, "Alice Archer");
		account.set(EAccSetting.GenbandAccSopiServer, mSopi.getUrl());
		assertEquals(EAccountResult.Success, c.accounts.createAccount(account));
		Callable<Boolean> registered = new Callable<Boolean>() {
			public Boolean call() { return c.accounts.getAccounts().get(0).getAccountStatus().isRegistered(); }
		};
		await(registered);
		// the account registers again once the login's account refresh is through; the Genband
		// controller hears of each registration after AccountsCtrl has stored it
		for (int tick = 0; tick < 20; tick++)
			tick();
		await(registered);
		tick();
	}

	/** Runs the main looper and the SDK's process loop (every 250 ms of the clock) until this holds, for at most 60 s of real time. */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; !condition.call() && System.currentTimeMillis() < end; )
			tick();
		assertTrue(condition.call());
	}

	private static void tick() throws InterruptedException {
		ShadowSystemClock.advanceBy(Duration.ofMillis(250));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(30);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		mProvisioning.stop();
		mSopi.stop();
	}

	@Test
	public void globalDirectorySearchListsMatchingUsers() throws Exception {
		final IGenbandContactCtrlEvents genband = Controllers.get().genbandContact;
		// A result that comes back while the account re-registers (after the login's account
		// refresh) is dropped, as the app drops it; the search is then typed again.
		for (int attempt = 0; attempt < 5 && genband.getDirectorySearchList().isEmpty(); attempt++) {
			genband.setDirectorySearchString("");
			genband.setDirectorySearchString("ali");
			for (long end = System.currentTimeMillis() + 15000; genband.getDirectorySearchList().isEmpty() && System.currentTimeMillis() < end; )
				tick();
		}

		assertEquals(1, genband.getDirectorySearchList().size());
		assertEquals("alice@127.0.0.1", genband.getDirectorySearchList().get(0).getPrimaryContact());
		assertTrue(mDirectoryUpdates > 0);
	}

	@Test
	public void friendAddedToTheAddressBookIsListed() throws Exception {
		final IGenbandContactCtrlEvents genband = Controllers.get().genbandContact;
		final String account = Controllers.get().accounts.getAccounts().get(0).getStr(EAccSetting.Nickname);
		GenbandContactDataObject noah = new GenbandContactDataObject();
		noah.setFirstName("Noah");
		noah.setLastName("Wolfe");
		noah.setPrimaryContact("noah@127.0.0.1");
		genband.addAddressBookEntry(noah);
		// the server's address book comes back with the new entry and the friends list is built from it
		await(new Callable<Boolean>() {
			public Boolean call() { return genband.getContactByNickname("Noah Wolfe", account) != null; }
		});
	}
}
