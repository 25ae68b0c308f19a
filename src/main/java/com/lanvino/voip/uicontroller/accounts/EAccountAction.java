package com.lanvino.voip.uicontroller.accounts;

/**
 * What the account details screen was opened for: a new account from a template, or an existing
 * account.
 */
public enum EAccountAction {
	eCreateNew,
	eEdit
}
