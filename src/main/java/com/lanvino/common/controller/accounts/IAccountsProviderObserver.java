package com.lanvino.common.controller.accounts;

/**
 * Told when the accounts of an accounts provider change.
 */
public interface IAccountsProviderObserver {
	void onAccountsChanged(AccountsChangeInfo changeInfo);

	void onAccountStatusChanged(Account account);
}
