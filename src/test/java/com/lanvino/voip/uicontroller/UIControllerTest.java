/*
 * Starts the app's controllers on the local test backend before each test, builds the UI
 * controller over them the way the service does, and closes both afterwards. One test creates an
 * account through the accounts UI controller and waits until an observer on it hears the status
 * Registered. The other changes a setting through the settings UI controller and checks both the
 * stored value and the settings observer's notice. The static start and addAccount helpers are
 * shared with the other UI controller tests, which call them in the same order: controllers first,
 * then the UI controller, then accounts.
 */
package com.lanvino.voip.uicontroller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import localserver.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The UI controllers as BriaVoipService builds them (UIController over the Controller), with the
 * SDK's engine stand-in behind: what the model does reaches the UI observers, and what the UI
 * controllers are told reaches the model.
 */
@RunWith(RobolectricTestRunner.class)
public class UIControllerTest {

	private Controller mController;
	private UIController mUi;
	// observables hold their observers weakly: the test holds them
	private IAccountsUiCtrlObserver mAccountsObserver;
	private ISettingsUiObserver mSettingsObserver;

	/** As BriaVoipService.onCreate: the controllers, then the UI controller over them. */
	public static UIController start(Controller controller) {
		UIController ui = new UIController(controller);
		// The UI controller is attached to the controller's lifetime observable right after it is
		// built. Every caller of start gets it already attached.
		ui.attachRToCobserver(controller.getLifeTimeObservable().getObservable());
		return ui;
	}

	/** A SIP account of the generic template on this machine, created through the accounts UI controller. */
	public static void addAccount(IUIController ui, String user) {
		// The template is taken from the settings UI controller rather than from SettingsCtrl, so
		// account creation goes through the UI controllers from end to end.
		AccTemplate template = new AccTemplate(ui.getSettingsUICBase().getUICtrlEvents().getGenericTemplate(EAccountType.Sip));
		template.set(EAccSetting.AccountName, user);
		template.set(EAccSetting.UserName, user);
		template.set(EAccSetting.Password, "secret");
		template.set(EAccSetting.Domain, "127.0.0.1");
		// setAutoEnable(true) lets the created account register without a separate enable call,
		// which the Registered waits in these tests expect.
		template.setAutoEnable(true);
		ui.getAccountsUICBase().getUICtrlEvents().createAccount(template);
	}

	@Before
	public void setUp() {
		mController = AppUnderTest.start();
		mUi = start(mController);
	}

	@After
	public void tearDown() {
		// Closed before the controllers stop, the reverse of the order in setUp.
		mUi.close();
		AppUnderTest.stop(mController);
	}

	@Test
	public void accountsUiObserverSeesTheAccountRegister() throws Exception {
		// A synchronized list, because the status callbacks may arrive on a thread other than the
		// one polling in idleUntil.
		final List<EAccountStatus> seen = Collections.synchronizedList(new ArrayList<EAccountStatus>());
		mAccountsObserver = new IAccountsUiCtrlObserver() {
			@Override public void onAccountsChanged(AccountsChangeInfo changes) {}
			@Override public void onPrimaryAccountChanged(Account account) {}
			@Override public void onAccountVMNumberChanged(VoiceMail voiceMail) {}
			@Override public void onAccountStatusChanged(Account account) {
				seen.add(account.getAccountStatus());
			}
		};
		// The observer is attached before the account is created, so no status change can come
		// before it is listening.
		mUi.getAccountsUICBase().getObservable().attachObserver(mAccountsObserver);
		addAccount(mUi, "alice");
		// Polls the condition for up to 30000 ms. On failure, the message lists every status that
		// did arrive.
		assertTrue("told " + seen, AppUnderTest.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return seen.contains(EAccountStatus.Registered);
			}
		}, 30000));
	}

	@Test
	public void settingChangedThroughTheSettingsUiReachesSettingsCtrlAndItsObservers() throws Exception {
		final List<ESetting> changed = Collections.synchronizedList(new ArrayList<ESetting>());
		ISettingsUiCtrlActions settings = mUi.getSettingsUICBase().getUICtrlEvents();
		mSettingsObserver = new ISettingsUiObserver() {
			@Override public void onSettingsChanged(Set<ESetting> settings) {
				changed.addAll(settings);
			}
		};
		mUi.getSettingsUICBase().getObservable().attachObserver(mSettingsObserver);
		// Precondition: missed-call notifications are on by default, so setting them to false is a
		// real change that observers should hear about.
		assertTrue(Controllers.get().settings.getBool(ESetting.NotificationsMissedCallEnabled));

		settings.set(ESetting.NotificationsMissedCallEnabled, false);

		// The stored value is checked at once, with no idling, while the observer's notice is
		// awaited only afterwards.
		assertFalse(Controllers.get().settings.getBool(ESetting.NotificationsMissedCallEnabled));
		assertTrue("told " + changed, AppUnderTest.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return changed.contains(ESetting.NotificationsMissedCallEnabled);
			}
		}, 30000));
	}
}
