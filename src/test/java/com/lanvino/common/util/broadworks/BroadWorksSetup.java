package com.lanvino.common.util.broadworks;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.EAccountResult;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;

import static org.junit.Assert.assertEquals;

import localserver.XsiServer;

/**
 * Points the running app at an XsiServer as a user does: BroadWorks switched on, the Xsi
 * server and credentials set, and a SIP account of the server's domain as the BroadWorks account.
 */
public class BroadWorksSetup {

	public static void apply(XsiServer server) {
		Controllers c = Controllers.get();
		c.settings.set(ESetting.FeatureBroadWorks, true);
		c.settings.set(ESetting.BroadWorksEnabled, true);
		c.settings.set(ESetting.BroadWorksXsiServer, server.getUrl());
		c.settings.set(ESetting.BroadWorksXsiUsername, "alice");
		c.settings.set(ESetting.BroadWorksXsiPassword, "secret");
		AccTemplate account = new AccTemplate(c.settings.getGenericTemplate(EAccountType.Sip));
		account.setAutoEnable(false);
		account.set(EAccSetting.AccountName, "Office");
		account.set(EAccSetting.UserName, "alice");
		account.set(EAccSetting.Password, "secret");
		account.set(EAccSetting.Domain, "example.com");
		assertEquals(EAccountResult.Success, c.accounts.createAccount(account));
		c.settings.set(ESetting.BroadWorksAccountId, (String) EAccountResult.Success.getResultDetails());
	}
}
