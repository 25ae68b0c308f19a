/*
 * Registers carol, gives her account a single dial-plan rule through changeAccount, then dials and
 * reads the remote URI of the active call. This shows PhoneController rewrote the dialed number
 * before placing the call.
 */
package com.lanvino.common.controller.phone;

import static com.lanvino.common.controller.phone.PhoneTestApp.waitFor;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EDialPlanElem;
import com.lanvino.common.sdkwrapper.CallData;

import java.util.EnumMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account's dial plan rewrites the number PhoneController dials: the first rule whose Match
 * fits the whole number has its Remove prefix taken off and its Add prefix put in front.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneControllerDialPlanTest {

	private PhoneTestApp mApp;

	@Before
	public void setUp() {
		mApp = new PhoneTestApp();
	}

	@After
	public void tearDown() throws Throwable {
		mApp.shutDown();
	}

	@Test
	public void dialPlanRemovesAndAddsPrefixes() throws Exception {
		mApp.registerAccount("carol");
		Account carol = Controllers.get().accounts.getPrimaryAccount();
		EnumMap<EDialPlanElem, String> plan = new EnumMap<EDialPlanElem, String>(EDialPlanElem.class);
		// Worked case: 0207 fits 0xxx, removing 0 leaves 207, and adding 44 gives 44207.
		plan.put(EDialPlanElem.Match, "0xxx");
		plan.put(EDialPlanElem.Remove, "0");
		plan.put(EDialPlanElem.Add, "44");
		carol.set(EAccSetting.DialPlan1, plan);
		// Saved before dialing, so the call below uses the new rule.
		Controllers.get().accounts.changeAccount(carol, false);

		assertTrue(mApp.phone.call("0207", "", "", CallData.ECallType.Generic));
		waitFor(mApp.told(IPhoneCtrlEvents.EPhoneState.eInCall));
		String remote = mApp.phone.getActiveCall().getRemoteUri();
		// Only the user part is fixed; the host after @ is not checked. The URI also serves as the
		// failure message.
		assertTrue(remote, remote.startsWith("sip:44207@"));
	}
}
