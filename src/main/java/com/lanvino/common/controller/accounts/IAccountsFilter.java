/*
 * Defines a yes/no test on an Account and supplies ready-made filters. The filters pass every
 * account, or select accounts by type (Sip or Xmpp), by the enabled flag, by registration status,
 * or by one of those checks combined with a type. IAccountsProvider.getAccounts takes one of these
 * filters to choose which accounts it returns.
 */
package com.lanvino.common.controller.accounts;

import com.lanvino.common.controller.settings.branding.EAccountType;

public interface IAccountsFilter {
    public boolean pass(Account account);

    /**
     * Passes unconditionally, so a provider given this filter returns its full account list.
     */
    public static final IAccountsFilter ALL = new IAccountsFilter() {
        @Override
        public boolean pass(Account account) {
            return true;
        }
    };

    public static final IAccountsFilter SIP = new IAccountsFilter() {
        @Override
        public boolean pass(Account account) {
            return account.getType() == EAccountType.Sip;
        }
    };

    public static final IAccountsFilter XMPP = new IAccountsFilter() {
        @Override
        public boolean pass(Account account) {
            return account.getType() == EAccountType.Xmpp;
        }
    };
    

    public static final IAccountsFilter ENABLED = new IAccountsFilter() {
        @Override
        public boolean pass(Account account) {
            return account.isEnabled();
        }
    };

    /**
     * Both conditions must hold, so a disabled Sip account and an enabled Xmpp account both fail.
     */
    public static final IAccountsFilter ENABLED_SIP = new IAccountsFilter() {
        @Override
        public boolean pass(Account account) {
            return (account.isEnabled() && account.getType() == EAccountType.Sip);
        }
    };
    

    public static final IAccountsFilter ENABLED_XMPP = new IAccountsFilter() {
        @Override
        public boolean pass(Account account) {
            return (account.isEnabled() && account.getType() == EAccountType.Xmpp);
        }
    };


    /**
     * Reads registration from the account's status object, not the enabled flag, so an enabled
     * account that is not registered fails here.
     */
    public static final IAccountsFilter ACTIVE = new IAccountsFilter() {
        @Override
        public boolean pass(Account account) {
            return account.getAccountStatus().isRegistered();
        }
    };

    public static final IAccountsFilter ACTIVE_SIP = new IAccountsFilter() {
        @Override
        public boolean pass(Account account) {
            return (account.getAccountStatus().isRegistered() && account.getType() == EAccountType.Sip);
        }
    };
    

    public static final IAccountsFilter ACTIVE_XMPP = new IAccountsFilter() {
        @Override
        public boolean pass(Account account) {
            return (account.getAccountStatus().isRegistered() && account.getType() == EAccountType.Xmpp);
        }
    };
}
