package com.lanvino.common.controller.accounts;

import java.util.ArrayList;
import java.util.List;

/**
 * What one accounts operation changed: accounts added, removed and updated, whether the primary
 * account changed, and the result.
 */
public class AccountsChangeInfo {
	public List<Account> addedAccounts = new ArrayList<Account>();
	public List<Account> removedAccounts = new ArrayList<Account>();
	public List<Account> updatedAccounts = new ArrayList<Account>();
	public boolean primaryAccountChanged = false;
	public EAccountResult result = EAccountResult.Success;

	public List<Account> getAddedAccounts() {
		return addedAccounts;
	}

	public List<Account> getRemovedAccounts() {
		return removedAccounts;
	}

	/**
	 * The updated accounts.
	 */
	public List<Account> getChangedAccounts() {
		return updatedAccounts;
	}

	public boolean isPrimaryAccountChanged() {
		return primaryAccountChanged;
	}

	public EAccountResult getResult() {
		return result;
	}

	/**
	 * True when no account was added, removed or updated and the primary did not change.
	 */
	public boolean isEmpty() {
		return addedAccounts.isEmpty() && removedAccounts.isEmpty() && updatedAccounts.isEmpty() && !primaryAccountChanged;
	}

	public boolean hasChanges() {
		return !isEmpty();
	}
}
