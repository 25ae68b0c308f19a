/*
 * Lists the accounts that pass a given IAccountsFilter, and lets observers be attached or
 * detached.
 */
package com.lanvino.common.controller.accounts;

import java.util.List;

public interface IAccountsProvider {
    public void attachObserver(IAccountsProviderObserver aObserver);
    public void detachObserver(IAccountsProviderObserver aObserver);
    public List<Account> getAccounts(IAccountsFilter aFilter);
}
