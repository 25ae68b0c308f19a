/*
 * Callback for an account picker: receives the chosen account, or notice that the picker closed
 * without a choice.
 */
package com.lanvino.voip.ui.contacts.base.interfaces;

import com.lanvino.common.controller.accounts.Account;

public interface IAccountSelectedObserver {
	public void onAccountSelected(Account aSelectedAcc);
	public void onAccountSelectionCanceled();
}
