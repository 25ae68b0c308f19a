package com.lanvino.common.sdkwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.accounts.EAccountResult;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.UtilsController;
import com.lanvino.voip.uicontroller.settings.GuiKeyMap;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Accounts created as the settings screen does, registered by RegistrationManager through the SDK
 * against the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegistrationManagerTest {

	private Controller controller;
	private IAccountsCtrlActions accounts;

	/** The controllers as the app's service makes them when it starts. */
	static Controller startController() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Threading.Initialize(app);
		UtilsController.init(app, true);
		LocalString.setContext(app);
		Controller controller = new Controller(app);
		CallManager.setController(controller);
		// as BriaVoipService.initializeGuiKeyMap does next: the account templates are read then
		ClientConfig.get().setGuiKeyMap(new GuiKeyMap(app));
		return controller;
	}

	@Before
	public void setUp() {
		controller = startController();
		accounts = controller.getAccountsCtrl().getEvents();
	}

	/**
	 * A SIP account from the branding's generic SIP template (res/raw/generic.xml) with what the
	 * new-account screen asks for (user, domain, password).
	 */
	static String create(Controller controller, String user, String domain) {
		IAccountsCtrlActions accounts = controller.getAccountsCtrl().getEvents();
		AccTemplate template = new AccTemplate(controller.getSettingsCtrl().getEvents().getGenericTemplate(EAccountType.Sip));
		template.set(EAccSetting.AccountName, user);
		template.set(EAccSetting.UserName, user);
		template.set(EAccSetting.Domain, domain);
		template.set(EAccSetting.Password, "secret");
		template.setAutoEnable(true);
		accounts.createAccount(template);
		return (String) EAccountResult.Success.getResultDetails();
	}

	/** Runs the app's main looper and the SDK's process loop (every 250 ms) until this holds. */
	public static void await(Callable<Boolean> condition, Object what) throws Exception {
		// 250 ms of the looper's clock a step, for up to 30 s of real time, however slow the machine
		for (long end = System.currentTimeMillis() + 30000; !condition.call() && System.currentTimeMillis() < end; ) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(250));
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("not reached: " + what, condition.call());
	}

	private EAccountStatus status(String nickname) {
		return accounts.getAccount(nickname).getAccountStatus();
	}

	@Test
	public void anAccountOnThisMachineRegistersAndABadDomainFails() throws Exception {
		final String good = create(controller, "alice", "127.0.0.1");
		final String bad = create(controller, "bob", "sip.unreachable.invalid");
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return status(good) == EAccountStatus.Registered && status(bad) == EAccountStatus.RegistrationFailed;
			}
		}, "alice and bob");
		assertEquals(503, accounts.getAccount(bad).getRegistrationErrorCode());
	}
}
