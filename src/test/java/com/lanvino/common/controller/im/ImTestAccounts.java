package com.lanvino.common.controller.im;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.phone.PhoneTestApp;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import storebilling.PaidInStore;

/**
 * Accounts with IM and presence on the SDK's engine stand-in (127.0.0.1), for the tests of the IM,
 * presence and buddy controllers.
 */
public final class ImTestAccounts {

	private ImTestAccounts() {
	}

	/** Adds an enabled account of the type for the user and waits until it is registered; gives its nickname. */
	public static String add(EAccountType type, String user) throws Exception {
		if (type == EAccountType.Xmpp) {
			// XMPP accounts are the IMPS premium feature: bought first, the store paid by test code
			PaidInStore.set("imps_feature", true);
			Controllers.get().billing.purchase(EBillingItem.IMPSFeature, RuntimeEnvironment.getApplication());
		}
		AccTemplate template = new AccTemplate(Controllers.get().settings.getGenericTemplate(type));
		template.set(EAccSetting.AccountName, user);
		template.set(EAccSetting.UserName, user);
		template.set(EAccSetting.Password, "secret");
		template.set(EAccSetting.Domain, "127.0.0.1");
		template.set(EAccSetting.IsIMPresence, true);
		template.setAutoEnable(true);
		final String nickname = (String) Controllers.get().accounts.createAccount(template).getResultDetails();
		PhoneTestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Account account = Controllers.get().accounts.getAccount(nickname);
				return account != null && account.isRegistered();
			}
		});
		return nickname;
	}
}
