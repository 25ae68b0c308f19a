package com.lanvino.voip.uicontroller.accounts;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.branding.AccTemplate;

/**
 * What the account details screen was opened for: a new account from a template (eCreateNew,
 * carrying the template chosen in the list) or an existing account (eEdit, carrying that account).
 * The screen that opens the details sets the constant's payload first.
 */
public enum EAccountAction {
	eCreateNew,
	eEdit;

	private AccTemplate mAccTemplate;
	private Account mAccount;

	public AccTemplate getAccountTemplate() {
		return mAccTemplate;
	}

	public void setAccTemplate(AccTemplate accTemplate) {
		mAccTemplate = accTemplate;
	}

	public Account getAccount() {
		return mAccount;
	}

	public void setAccount(Account account) {
		mAccount = account;
	}
}
