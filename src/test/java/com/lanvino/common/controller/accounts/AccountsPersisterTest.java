/*
 * Starts SettingsCtrl as the app does, including the GUI keys that load the account templates, and
 * puts an AccountsPersister on top of it. Accounts are added from the generic templates and
 * edited. A restart is then simulated by resetting SettingsPersister.DefaultPersister and starting
 * everything again. The checks after the restart show that accounts, their settings and the
 * primary choice are read back from the settings' account slots.
 */
package com.lanvino.common.controller.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.SettingsCtrlTest;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.persister.SettingsPersister;
import com.lanvino.voip.uicontroller.settings.GuiKeyMap;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Accounts made from the branding templates, kept in the account slots of the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountsPersisterTest {

	/**
	 * Reassigned by each startAccounts call, so after a restart it is the new SettingsCtrl.
	 */
	private SettingsCtrl mSettings;

	@Before
	public void setUp() {
		// Runs before each test, so a test does not start from another test's stored settings.
		SettingsCtrlTest.freshProcess();
	}

	/** Settings as the app starts them (with the GUI keys, which load the account templates), then the accounts. */
	private AccountsPersister startAccounts() {
		mSettings = SettingsCtrlTest.start();
		// The GUI keys are set before the persister is built, since they load the templates
		// accounts are made from.
		mSettings.initializeGuiKeys(new GuiKeyMap(RuntimeEnvironment.getApplication()));
		return new AccountsPersister(mSettings);
	}

	@Test
	public void accountFromSipTemplateIsPersistedAndLoadedAfterRestart() {
		AccountsPersister persister = startAccounts();
		AccountsChangeInfo added = persister.addAccount(mSettings.getGenericTemplate(EAccountType.Sip));
		assertEquals(EAccountResult.Success, added.getResult());
		// The first SIP account added becomes primary.
		assertTrue(added.isPrimaryAccountChanged());
		Account account = added.getAddedAccounts().get(0);
		// The generic SIP template leaves the account name empty, and that is the missing field
		// reported.
		assertEquals(EAccSetting.AccountName, account.getMissingMandatoryField());
		account.set(EAccSetting.AccountName, "Office");
		account.set(EAccSetting.UserName, "alice");
		account.set(EAccSetting.Password, "s3cret");
		account.set(EAccSetting.Domain, "127.0.0.1");
		// The update reports exactly this one account as changed.
		assertEquals(1, persister.updateAccount(account).getChangedAccounts().size());
		// Kept to check that the restart does not add the templates a second time.
		int templates = mSettings.getAccountTemplates().size();

		SettingsPersister.DefaultPersister.reset();   // the process starts again
		AccountsPersister again = startAccounts();
		// the templates now come from the stored copy, not twice
		assertEquals(templates, mSettings.getAccountTemplates().size());
		// The template's registration interval of 3600 is read again after the restart and is also
		// found in the loaded account below.
		assertEquals(3600, mSettings.getGenericTemplate(EAccountType.Sip).getInt(EAccSetting.RegInterval));

		List<Account> accounts = again.getAccounts();
		assertEquals(1, accounts.size());
		Account loaded = accounts.get(0);
		// The loaded account is a new object that is still equal to the one saved before the
		// restart.
		assertEquals(account, loaded);
		assertEquals(loaded, again.getPrimaryAccount());
		assertEquals(EAccountType.Sip, loaded.getType());
		// All mandatory fields filled in before the restart are still present after it.
		assertNull(loaded.getMissingMandatoryField());
		assertEquals("s3cret", loaded.getStr(EAccSetting.Password));
		assertEquals(3600, loaded.getInt(EAccSetting.RegInterval));
		// The account is found by its type, domain and user name.
		assertTrue(loaded.isMatching(EAccountType.Sip, "127.0.0.1", "alice"));
		// The raw stored value of the first account slot must not contain the password text.
		assertFalse("password stored in plain text", SettingsPersister.readRaw(ESetting.Account0).toString().contains("s3cret"));
	}

	@Test
	public void removingThePrimaryAccountMovesPrimaryToTheNextSipAccount() {
		AccountsPersister persister = startAccounts();
		// The XMPP account is added first, so the primary choice cannot simply be the first
		// account.
		Account xmpp = persister.addAccount(mSettings.getGenericTemplate(EAccountType.Xmpp)).getAddedAccounts().get(0);
		Account first = persister.addAccount(mSettings.getGenericTemplate(EAccountType.Sip)).getAddedAccounts().get(0);
		Account second = persister.addAccount(mSettings.getGenericTemplate(EAccountType.Sip)).getAddedAccounts().get(0);
		assertEquals(first, persister.getPrimaryAccount());   // an XMPP account is never primary

		// Removing the primary account reports a primary change.
		assertTrue(persister.removeAccount(first).isPrimaryAccountChanged());

		SettingsPersister.DefaultPersister.reset();
		AccountsPersister again = startAccounts();
		assertEquals(2, again.getAccounts().size());
		assertNull(again.getAccount(first.getId()));
		// Compared by id, because the accounts are new objects after the restart.
		assertEquals(second.getId(), again.getPrimaryAccount().getId());
		// The XMPP account survives the restart with its type.
		assertEquals(EAccountType.Xmpp, again.getAccount(xmpp.getId()).getType());
	}
}
