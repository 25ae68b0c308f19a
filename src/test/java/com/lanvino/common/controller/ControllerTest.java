/*
 * Builds Controller on the Robolectric application and drives one account through its life:
 * created from the generic SIP template, filled in, enabled until it registers, then disabled. The
 * static helpers are set up before the Controller is constructed, and the GUI key map is set right
 * after it. The main looper is idled so that work posted during start-up and on disabling has run
 * before the checks. An attached accounts observer records status changes into mStatuses, and that
 * record gives the order the final assertions compare. The controller is shut down at the end.
 */
package com.lanvino.common.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountResult;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.sdkwrapper.RegistrationManagerTest;
import com.lanvino.common.uiframework.branding.EditTextCustomizer;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.UtilsController;
import com.lanvino.voip.uicontroller.settings.GuiKeyMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The controllers created and started as BriaVoipService.onCreate does, and shut down again. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	/**
	 * Status changes in the order they were reported, with repeats collapsed: Disabled, Disabled,
	 * TryingToRegister is stored as Disabled, TryingToRegister, which keeps the first three
	 * entries fixed for the check after disabling.
	 */
	private final List<EAccountStatus> mStatuses = new ArrayList<EAccountStatus>();

	private final IAccountsCtrlObserver mObserver = new IAccountsCtrlObserver() {
		@Override public void onPrimaryAccountChanged(Account primaryAccount) {}
		@Override public void onAccountsChanged(AccountsChangeInfo changeInfo) {}
		@Override public void onAccountVMNumberChanged(VoiceMail voiceMail) {}
		@Override public void onAccountStatusChanged(Account account) {
			// Only the latest entry is compared, and the account is not checked, so this record
			// suits a test with a single account.
			if (mStatuses.isEmpty() || mStatuses.get(mStatuses.size() - 1) != account.getAccountStatus())
				mStatuses.add(account.getAccountStatus());
		}
	};

	@Test
	public void controllersStartAndAnAccountIsEnabledAndDisabledThroughTheSdk() throws Throwable {
		Application app = RuntimeEnvironment.getApplication();
		Threading.Initialize(app);
		UtilsController.init(app, true);
		LocalString.setContext(app);

		Controller controller = new Controller(app);
		ClientConfig.get().setGuiKeyMap(new GuiKeyMap(app));
		// Runs the tasks that construction posted to the main looper before the controllers are
		// used.
		ShadowLooper.idleMainLooper();

		ISettingsCtrlActions settings = controller.getSettingsCtrl().getEvents();
		// The coloring setup done during start-up has registered the EditText customizer.
		assertTrue(Coloring.get().getCustomizer(EditText.class) instanceof EditTextCustomizer);
		IAccountsCtrlActions accounts = controller.getAccountsCtrl().getEvents();
		// Attached before createAccount, so the Disabled status reported on creation is the first
		// entry.
		controller.getAccountsCtrl().getObservable().attachObserver(mObserver);

		// the generic template fills in no user: the new account stays off
		assertEquals(EAccountResult.Success, accounts.createAccount(settings.getGenericTemplate(EAccountType.Sip)));
		// The only account, since the controller started with none.
		Account account = accounts.getAccounts().get(0);
		assertEquals(EAccountStatus.Disabled, account.getAccountStatus());
		// A disabled account is not made primary.
		assertNull(accounts.getPrimaryAccount());

		account.set(EAccSetting.AccountName, "Office");
		account.set(EAccSetting.UserName, "alice");
		account.set(EAccSetting.Password, "s3cret");
		account.set(EAccSetting.Domain, "127.0.0.1");
		assertEquals(EAccountResult.Success, accounts.changeAccount(account, false));
		// The filled-in settings are saved with changeAccount before enabling, so registration
		// uses them.
		assertEquals(EAccountResult.Success, accounts.enableAccount(account));
		// time passes, as in the app: the SDK's process loop runs every 250 ms of the clock
		RegistrationManagerTest.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polled by await until the observer has seen Registered or the wait gives up.
				return mStatuses.contains(EAccountStatus.Registered);
			}
		}, "registered " + mStatuses);
		// Once registered, the enabled SIP account has become primary.
		assertEquals(account, accounts.getPrimaryAccount());
		assertTrue(account.isEnabled());

		accounts.disableAccount(account);
		// Lets the disable notifications posted to the main looper reach the observer before its
		// record is checked.
		ShadowLooper.idleMainLooper();
		// observers heard: off (created), trying to register (enabled), registered, ..., off (disabled)
		assertEquals(Arrays.asList(EAccountStatus.Disabled, EAccountStatus.TryingToRegister, EAccountStatus.Registered), mStatuses.subList(0, 3));
		// Only the first three and the last entry are fixed; statuses between Registered and the
		// final Disabled may vary.
		assertEquals(EAccountStatus.Disabled, mStatuses.get(mStatuses.size() - 1));
		// Disabling keeps the account: the count is still one.
		assertEquals(1, accounts.getAccountsSize());
		controller.shutDown();
	}
}
