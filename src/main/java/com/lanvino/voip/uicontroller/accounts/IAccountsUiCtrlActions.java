/*
 * Actions the UI may call on the accounts UI controller, implemented by AccountsUiCtrl, which
 * delegates most of them to the accounts controller. The create, change, remove and enable methods
 * return an EAccountResult that may carry a localized error message. Other calls cover queries,
 * primary account handling, a stored UI action value and network interface lookups.
 */
package com.lanvino.voip.uicontroller.accounts;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountResult;
import com.lanvino.common.controller.accounts.IAccountsProvider;
import com.lanvino.common.controller.network.NetworkController;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

import java.util.List;
import java.util.Map;

public interface IAccountsUiCtrlActions extends IUICtrlEvents {

    /**
     * The controller has a single UI state, so state handling carries no information here.
     */
    enum EAccountsUiCtrlState implements IUIStateEnum {eDefault}

    void reInit();

    void unregisterAllAccounts();

    int getAccountsSize();

    List<Account> getAccounts();

    List<Account> getAccounts(EAccountType accountType);

    List<Account> getActiveAccounts(EAccountType... eAccountType);

    List<Account> getActiveImAccountsForDomain(String des);

    List<Account> getActiveImAccounts();

    List<Account> getActiveAccountsWithEnabledSMS(EAccountType... eAccountTypes);

    List<Account> getEnabledAccounts(EAccountType... eAccountTypes);

    List<Account> getEnabledPushAccounts(EAccountType... eAccountTypes);

    List<Account> getAccountsWithActivePush(EAccountType... eAccountTypes);

    int getNumberActiveAccounts(EAccountType... eAccountTypes);

    Account getAccount(String accountName);

    int getVMCountForAllMwiSubscribedActiveAccounts();

    boolean isThereVMForActiveAccounts();

    EAccountResult createAccount(AccTemplate accTemplate);

    EAccountResult changeAccount(Account account, boolean force);

    EAccountResult removeAccount(Account account);

    /**
     * May return CellDataNotEnabled without contacting the accounts controller when the data
     * connection is missing, or when it is cellular and 3G calls are not allowed by both the
     * setting and the account.
     */
    EAccountResult enableAccount(Account acc);

    /**
     * True only for a non-null, enabled, registered account on an allowed connection; on cellular,
     * 3G and VoIP must be allowed both globally and per account.
     */
    boolean accountCanMakeCall(Account account);

    void disableAccount(Account account);

    Account getPrimaryAccount();

    boolean isPrimaryAccount(Account account);

    void setPrimaryAccount(Account account);

    Map<IGuiKey, EGuiVisibility> getAccGuiVisibilities(Account acc);

    void updateAccountPoints(Account account);

    /**
     * Just stores the value for later reads through getAccountAction.
     */
    void setAccountAction(EAccountAction accountAction);

    EAccountAction getAccountAction();

    boolean isVideoEnabled(Account account);

    NetworkController.NetworkInterfaceInfo getDirectConnNetworkInterface(boolean noStartIfInactive);

    NetworkController.NetworkInterfaceInfo getVpnNetworkInterface(boolean noStartIfInactive);

    IAccountsProvider getAccountsProvider();
}
