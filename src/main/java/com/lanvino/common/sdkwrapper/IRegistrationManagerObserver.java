/*
 * Callback for account status changes, delivering the new status together with a numeric error, a
 * SIP error code and error text.
 */
package com.lanvino.common.sdkwrapper;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;

public interface IRegistrationManagerObserver {

    public void onAccountStatusChanged(Account account, EAccountStatus status, int errorCode, int sipErrorCode, String errorText);

}
