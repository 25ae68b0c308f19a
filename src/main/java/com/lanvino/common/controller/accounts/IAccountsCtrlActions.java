package com.lanvino.common.controller.accounts;

import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;

import java.util.List;
import java.util.Map;

/**
 * Account operations offered by the accounts controller. Mutating calls report their outcome as an
 * EAccountResult.
 */
public interface IAccountsCtrlActions 
{
    public EAccountResult createAccount(AccTemplate accTemplate);
    /**
     * Returns the number of accounts currently held.
     */
    public int getAccountsSize();
    public void reInit();
    public void updateBatterySaverStatus();
    public IAccountsProvider getAccountsProvider();
    public Map<IGuiKey, EGuiVisibility> getAccGuiVisibilities(Account acc);

    /** Account setters **/
    
    /**
     * Sets the primary account
     * @param account account to set as primary account
     */
    public void setPrimaryAccount(Account account);
    
    /**
     * Changes the supplied account
     * @param account account to change
     * @return EAccountResult
     */
    public EAccountResult changeAccount(Account account, boolean isBatterySaver);

    /**
     * Removes the supplied account
     * @param account account to remove
     */
    public EAccountResult removeAccount(Account account);
    public void setAccountStatus(Account account, EAccountStatus status);        
    public void enterBatterySaver(boolean clbkAvailable);
    public void exitBatterySaver();

    /** Account getters **/
    
    /**
     * This method returns registered accounts list
     * @return all accounts
     */
    public List<Account> getAccounts();
    
    /**
     * This method returns current primary account
     * @return current primary account (can be NULL if empty)
     */
    public Account getPrimaryAccount();
    
    /**
     * This method returns list of accounts of selected type
     * @param type account type for which do the filtering
     * @return filtered accounts list (can be empty if nothing matched)
     */
    public List<Account> getAccounts(EAccountType type);
    
    /**
     * This method returns list of accounts matching the supplied filter
     * @param filter all conditions accounts should match to be included in results
     * @return filtered accounts list according to supplied rules (can be empty if nothing matched)
     */
    public List<Account> getAccounts(IAccountsFilter filter);

    /**
     * This method returns the account with the given nickname
     * @param nickname account nick name
     * @return selected account from current list
     */
    public Account getAccount(String nickname);
    
    /**
     * This method tells whether video is enabled for the supplied account
     * @return true if video is enabled
     */
    public boolean isVideoEnabled(Account primaryAccount);
    
    /**
     * Get number of active accounts of the given types
     * @return number of active accounts 
     */
    public int getNumberActiveAccounts(EAccountType ... types);

	public boolean isThereVMForActiveAccounts();
	public boolean isThereUnsolicitedVMForActiveAccounts();
	public int getVMCountForAllMwiSubscribedActiveAccounts();
	public int getUnsolicitedVMCountForAllActiveAccounts();
	public List<Account> getAccountsWithEnabledPWA();
	public List<Account> getEnabledSyncableXmppAccounts();
	public List<Account> getActiveSyncableXmppAccounts();
	public List<Account> getActiveImAccountsForDomain(String domain);
	/**
	 * The EAccountType varargs give the account types to include.
	 */
	public List<Account> getActiveAccounts(EAccountType... types);
	public List<Account> getActiveAccountsWithEnabledSMS(EAccountType... types);
	public Account getActiveXMPPAccountForUserAndDomain(String user,
			String domain);
	public List<Account> getActiveImAccounts();
	public void unregisterAllAccounts();
	public List<Account> getAccountsWithActivePush(EAccountType... types);
	public List<Account> getEnabledPushAccounts(EAccountType... types);
	public void updateAccountPushState(Account pushAcc, boolean updateToken);
	public void updateAccountPoints(Account account);
	/**
	 * Enabling reports an EAccountResult, while disabling returns nothing.
	 */
	public EAccountResult enableAccount(Account account);
	public void disableAccount(Account account);
	public boolean getInBatterySaver();
	public boolean isPrimaryAccount(Account account);
	public List<Account> getEnabledAccounts(EAccountType... types);
	
}
