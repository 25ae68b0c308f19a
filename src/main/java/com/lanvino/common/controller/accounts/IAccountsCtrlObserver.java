/*
 * Callbacks for account listeners: primary account switches, added, removed or updated accounts,
 * VoiceMail updates and account status.
 */
package com.lanvino.common.controller.accounts;

import com.lanvino.common.uicf.IRealCtrlObserver;

public interface IAccountsCtrlObserver extends IRealCtrlObserver
{
    public void onPrimaryAccountChanged(Account primaryAccount);
    public void onAccountsChanged(AccountsChangeInfo changeInfo);
	public void onAccountVMNumberChanged(VoiceMail voiceMail);
	public void onAccountStatusChanged(Account account);
}
