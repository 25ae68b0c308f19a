/*
 * Callback through which AccountSelectDialog reports the account tapped in its list.
 */
package com.lanvino.voip.ui.dialogs.accountselect;

import com.lanvino.common.controller.accounts.Account;

public interface IAccountSelectDialogObserver
{
    public void onAccountSelected(AccountSelectDialog dialog, Account account);
}
