package com.lanvino.common.controller.accounts;

import android.text.TextUtils;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettings;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Provides functionality to organize and persist accounts data.
 */
public class AccountsPersister 
{
    private ISettingsCtrlActions    mSettingsCtrl;
    private int                     mPrimaryAccountIdx;         ///< index of the primary account (-1 if none selected)
    private int                     mMaxAccounts;               ///< Max accounts allowed
    private Account []              mAccounts;                  ///< array of account objects containing current accounts data (null is used for removed accounts)
    private ESetting []             mAccSettings;               ///< array of account settings ids
    
    /**
     * The array sizes come from MaxAccounts, which is read only here. A later change to that
     * setting does not resize this instance.
     */
    AccountsPersister(ISettingsCtrlActions settingsCtrl)
    {
        mSettingsCtrl       = settingsCtrl;
        mMaxAccounts        = mSettingsCtrl.getInt(ESetting.MaxAccounts);
        mAccounts           = new Account[mMaxAccounts];
        mAccSettings        = new ESetting[mMaxAccounts];
        
        // Must run after the arrays are allocated, because it fills both of them.
        init();
    }
    
    /**
     * Ths method returns current account state (in case you use stored one, please don't forget to fetch latest before any operations)
     * @param id account id
     * @return account description or null in case account doesn't exist
     */
    public Account getAccount(int id)
    {
        Account account = null;
        if((id >= 0) && (id < mMaxAccounts))
        {
            account = mAccounts[id];
        }
        else
        {
            Log.w("", "getAccount - Invalid account ID: " + id);
        }
        
        return account;
    }

    /**
     * Ths method returns current account state (in case you use stored one, please don't forget to fetch latest before any operations)
     * @param nickname account nickname
     * @return account description or null in case account doesn't exist
     */
    public Account getAccount(String nickname)
    {
        // An unparsable nickname becomes -1, which getAccount(int) turns into null with a warning.
        int id = nicknameToIdx(nickname);
        return getAccount(id);
    }
    
    /**
     * This method returns currently selected primary account
     * @return primary account (NULL in case none selected)
     */
    public Account getPrimaryAccount()
    {
        return ((mPrimaryAccountIdx >= 0) && (mPrimaryAccountIdx < mMaxAccounts)) ? mAccounts[mPrimaryAccountIdx] : null;
    }

    /**
     * This method changes primary account
     * @param account desired primary account
     * @return true in case account had been changed successfully, false otherwise
     */
    public boolean setPrimaryAccount(Account account)
    {
        account = mAccounts[account.getId()];
        if(account == null)
        {
            return false;
        }
        // No type or enabled check is made here. A later fixPrimaryAccount pass can move the
        // primary away from a non-SIP or disabled account.
        mPrimaryAccountIdx = account.getId();
        
        SettingsCtrl.SettingsUpdateTransaction settingsUpdateTransaction = mSettingsCtrl.startUpdateTransaction();
        settingsUpdateTransaction.set(ESetting.PrimaryAccountNickname, idxToNickname(account.getId()));
        settingsUpdateTransaction.commitUpdatesWithoutFiringEvent();
        
        return true;
    }
    
    /**
     * This method returns currently configured accounts list
     * @return list of all registered accounts (empty in case none registered)
     */
    public List<Account> getAccounts()
    {
        // Results follow slot order, and empty slots are skipped.
        ArrayList<Account> accounts = new ArrayList<Account>();
        for(int idx=0; idx<mMaxAccounts; ++idx)
        {
            if(mAccounts[idx] != null)
            {
                accounts.add(mAccounts[idx]);
            }
        }
        return accounts;
    }
    
    /**
     * This method returns accounts that matching supplied filter
     * @param filter
     * @return list of all matching accounts (empty in case none of registered accounts matched)
     */
    public List<Account> getAccounts(IAccountsFilter filter)
    {
        ArrayList<Account> accounts = new ArrayList<Account>();
        for(int idx=0; idx<mMaxAccounts; ++idx)
        {
            if((mAccounts[idx] != null) && filter.pass(mAccounts[idx]))
            {
                accounts.add(mAccounts[idx]);
            }
        }
        return accounts;
    }
    
    /**
     * This method returns the first account that matches given filter.
     * @param filter
     * @return first matching account or null if none match
     */
    public Account getAccount(IAccountsFilter filter)
    {
        // Slots are scanned from index 0, so the lowest matching slot wins.
        for(int idx=0; idx<mMaxAccounts; idx++)
        {
			if((mAccounts[idx] != null) && filter.pass(mAccounts[idx]))
			{
				return mAccounts[idx];
			}
        }
        return null;        
    }

    /**
     * This method returns list of all accounts of selected type
     * @param type desired account type
     * @return list of all matching accounts (empty in case none of accounts of desired type registered)
     */
    public List<Account> getAccounts(final EAccountType type)
    {
        return getAccounts(new IAccountsFilter()
        {
            @Override
            public boolean pass(Account account)
            {
                return type == account.getType();
            }
        });
    }    

    /**
     * This method is responsible to scans current account settings and synchronize accounts list with it
     * @return accounts change info
     */
    public AccountsChangeInfo reloadAccounts()
    {
        // prepare change info
        AccountsChangeInfo changeInfo = new AccountsChangeInfo();

        // reload accounts
        SettingsCtrl.SettingsUpdateTransaction settingsUpdateTransaction = mSettingsCtrl.startUpdateTransaction();
        // Each slot is reread from settings, normalized, written back, and diffed against the
        // cached array.
        for(int idx=0; idx<mMaxAccounts; ++idx)
        {
            Account account = (Account)mSettingsCtrl.getSettingValue(mAccSettings[idx]).convert(null, Account.class);
            if(account != null)
            {
                // Id and nickname always come from the slot index, never from the stored data.
                account.setId(idx);
                account.setNickname(idxToNickname(idx));
                
                // check if there any mandatory fields missed
                EAccSetting asEmptyField = account.getMissingMandatoryField(); 
                // An enabled account missing a mandatory field is disabled. The one exception is a
                // SIP account whose missing field is Password while AllowEmptySIPPassword is on.
                boolean isAllowEmptyPassword = mSettingsCtrl.getBool(ESetting.AllowEmptySIPPassword); 
                if((account.isEnabled()) && (asEmptyField != null) && ((account.getType() != EAccountType.Sip) || (asEmptyField != EAccSetting.Password) || (!isAllowEmptyPassword)))
                {
                    account.disable();
                }
                // check if account data duplicates one of previous enabled accounts
                for(int idx1=idx-1; idx1>=0; --idx1)
                {
                    if((mAccounts[idx1] != null) && account.isEnabled() && mAccounts[idx1].isEnabled() && mAccounts[idx1].isMatching(account))
                    {
                        account.disable();
                        break;
                    }
                }
                // The normalized settings are written back so that a forced disable is persisted.
                settingsUpdateTransaction.set(mAccSettings[idx], account.getAccountSettings());
            }
            // A value that is equal counts as no change. A matching but unequal value counts as
            // updated. A non-matching value in the same slot is reported as removed plus added.
            if((mAccounts[idx] != null) || (account != null))
            {
                if(mAccounts[idx] == null)
                {
                    changeInfo.addedAccounts.add(account);
                }
                else if(account == null)
                {
                    changeInfo.removedAccounts.add(mAccounts[idx]);
                }
                else if(!mAccounts[idx].equals(account))
                {
                    if(mAccounts[idx].isMatching(account))
                    {
                        changeInfo.updatedAccounts.add(account);
                    }
                    else
                    {
                        changeInfo.removedAccounts.add(mAccounts[idx]);
                        changeInfo.addedAccounts.add(account);
                    }
                }
                // The cache must be updated inside the loop so that the duplicate check for later
                // slots sees the new data.
                mAccounts[idx] = account;
            }
        }

        // check if primary account should be changed
        changeInfo.primaryAccountChanged = fixPrimaryAccount(settingsUpdateTransaction);
        settingsUpdateTransaction.commitUpdatesWithoutFiringEvent();
        
        changeInfo.result = EAccountResult.Success;
        
        return changeInfo;
    }

    /**
     * This method is responsible to add new account to settings
     * @param accTemplate desired account type and initial settings
     * @return accounts change info
     */
    public AccountsChangeInfo addAccount(AccTemplate accTemplate)
    {
        AccountsChangeInfo changeInfo = new AccountsChangeInfo();
        int newAccId = -1;
        boolean bCanContainCompanyAcc = true;
        
        // check that maximum allowed accounts number not reached
        for(int idx=0; idx<mMaxAccounts; ++idx)
        {
            if(mAccounts[idx] == null)
            {
                if(newAccId == -1)
                {
                    newAccId = idx;
                }
            }
            else
            {
                if(mAccounts[idx].getType() == EAccountType.Sip)
                {
                    bCanContainCompanyAcc = false;
                }
            }
        }
        // When the limit is reached, nothing is written and addedAccounts stays empty.
        if(newAccId == -1)
        {
            changeInfo.result = EAccountResult.MaxAccountsReached;
        }
        else
        {
            Account desiredAccount = new Account(accTemplate);
            desiredAccount.setId(newAccId);
            desiredAccount.setNickname(idxToNickname(newAccId));
            // The cache is filled before fixPrimaryAccount so the new account can be chosen as
            // primary.
            mAccounts[newAccId] = desiredAccount;
            SettingsCtrl.SettingsUpdateTransaction settingsUpdateTransaction = mSettingsCtrl.startUpdateTransaction();
            settingsUpdateTransaction.set(mAccSettings[newAccId], desiredAccount.getAccountSettings());

            // Set Global overrides only if no Sip account exists yet
            if (bCanContainCompanyAcc) 
            {
                for(ESetting globalOverride : accTemplate.getGlobalOverrides())
                {
                    settingsUpdateTransaction.set(globalOverride, accTemplate.getGlobalSettingValue(globalOverride).clone());
                }
            }

            // change primary account if necessary
            changeInfo.primaryAccountChanged = fixPrimaryAccount(settingsUpdateTransaction);
            
            settingsUpdateTransaction.commitUpdatesWithoutFiringEvent();
            changeInfo.addedAccounts.add(desiredAccount);
            changeInfo.result = EAccountResult.Success;
        }

        return changeInfo;
    }

    /**
     * This method is responsible to remove existing account from settings
     * @param account account to remove
     * @return accounts change info
     */
    public AccountsChangeInfo removeAccount(Account account)
    {
        AccountsChangeInfo changeInfo = new AccountsChangeInfo();
        // Precondition: account.getId() is a valid slot index.
        Account existingAccount = mAccounts[account.getId()];

        if(existingAccount == null)
        {
            changeInfo.result = EAccountResult.NotFound;
        }
        else
        {
            // The slot is cleared before fixPrimaryAccount so that a removed primary gets
            // replaced. The (Map) cast selects the set overload for a null value.
            mAccounts[account.getId()] = null;
            SettingsCtrl.SettingsUpdateTransaction settingsUpdateTransaction = mSettingsCtrl.startUpdateTransaction();
            settingsUpdateTransaction.set(mAccSettings[account.getId()], (Map)null);

            // change primary account if necessary
            changeInfo.primaryAccountChanged = fixPrimaryAccount(settingsUpdateTransaction);

            settingsUpdateTransaction.commitUpdatesWithoutFiringEvent();
            changeInfo.removedAccounts.add(existingAccount);
            changeInfo.result = EAccountResult.Success;
        }

        return changeInfo;
    }

    /**
     * This method is responsible to modify existing account in settings
     * @param account account to change
     * @return accounts change info
     */
    public AccountsChangeInfo updateAccount(Account account)
    {
        AccountsChangeInfo changeInfo = new AccountsChangeInfo();
        // Pending edits are taken from the cached instance. The argument only supplies the id.
        Account existingAccount = mAccounts[account.getId()];

        if(existingAccount == null)
        {
            changeInfo.result = EAccountResult.NotFound;
        }
        else if(!existingAccount.hasChanges())
        {
            // With nothing pending, the result is Success with an empty change info and nothing is
            // written.
            Log.d("", "changeAccount - nothing to change.");
            changeInfo.result = EAccountResult.Success;
        }
        else
        {
            // Edits are applied first so the settings written below contain them.
            existingAccount.applyChanges();
            SettingsCtrl.SettingsUpdateTransaction settingsUpdateTransaction = mSettingsCtrl.startUpdateTransaction();
            settingsUpdateTransaction.set(mAccSettings[account.getId()], existingAccount.getAccountSettings());

            // change primary account if necessary
            changeInfo.primaryAccountChanged = fixPrimaryAccount(settingsUpdateTransaction);
            
            settingsUpdateTransaction.commitUpdatesWithoutFiringEvent();
            changeInfo.updatedAccounts.add(existingAccount);
            changeInfo.result = EAccountResult.Success;
        }

        return changeInfo;
    }

    /**
     * This method is responsible to initialize accounts data
     */
    private void init()
    {
        for(int idx=0; idx<mMaxAccounts; ++idx)
        {
            // An ESetting constant named "Account0" up to "Account{max-1}" must exist for each
            // slot. Otherwise Enum.valueOf throws IllegalArgumentException.
            ESetting accSetting = ESetting.valueOf(ESetting.class, "Account"+idx);
            mAccSettings[idx] = accSetting;
            mAccounts[idx] = (Account)mSettingsCtrl.getSettingValue(accSetting).convert(null, Account.class);
            if(mAccounts[idx] != null)
            {
                mAccounts[idx].setId(idx);
                mAccounts[idx].setNickname(idxToNickname(idx));
            }
        }
        // A missing or invalid stored nickname yields -1, which fixPrimaryAccount then reselects.
        mPrimaryAccountIdx = nicknameToIdx(mSettingsCtrl.getStr(ESetting.PrimaryAccountNickname));
        
        // The settings controller is passed directly, so a corrected primary is written straight
        // to settings, not through a transaction.
        fixPrimaryAccount(mSettingsCtrl);
    }

    /**
     * This method is responsible to extract account index from nickname
     * @param nickname
     * @return -1 in case supplied nickname is not valid
     */
    private int nicknameToIdx(String nickname)
    {
        int id = -1;
        if(!TextUtils.isEmpty(nickname))
        {
            // Only the text after the first "_" is parsed, and the prefix is not checked, so "x_2"
            // gives 2.
            int nameLen = nickname.indexOf("_");
            if(nameLen > 0)
            {
                try
                {
                    id = Integer.parseInt(nickname.substring(nameLen+1));
                }
                catch(Exception e)
                {
                    Log.e("", "nicknameToIdx - Invalid account nickname: " + nickname);
                }
            }
        }
        if(id == -1)
        {
            Log.e("", "nicknameToIdx - Invalid account nickname: " + nickname);            
        }
        else if((id < 0) || (id >= mMaxAccounts))
        {
            Log.e("", "nicknameToIdx - Index out of range for nickname: " + nickname);
            id = -1;
        }
        
        return id;
    }

    /**
     * This method is responsible to convert account index to it nickname representation
     * @param idx account index to convert
     * @return nickname representation
     */
    private String idxToNickname(int idx)
    {
        return "acc_" + idx;
    }
    
    /**
     * This method is responsible to make sure primary account is valid and enabled.
     * Note: the new value is written to the supplied settings.
     * @return true in case new primary account were selected
     */
    private boolean fixPrimaryAccount(ISettings<ESetting> settings)
    {
        // The old index is kept to detect whether a change happened.
        int primaryIdx = mPrimaryAccountIdx;
        boolean bPrimaryAccountChanged = false;
        // A reselect is needed when the index is out of range, the slot is empty, or the account
        // is not SIP.
        boolean bRequestReselect = ((mPrimaryAccountIdx < 0) || (mPrimaryAccountIdx >= mMaxAccounts) ||
                                    (mAccounts[mPrimaryAccountIdx] == null) || (mAccounts[mPrimaryAccountIdx].getType() != EAccountType.Sip));
        
        // With FeatureDisableChangeDefaultAccount set, a valid SIP primary is kept even if
        // disabled. Only an invalid one is replaced.
        if((!bRequestReselect) && (settings.getBool(ESetting.FeatureDisableChangeDefaultAccount)) )
        {
            return bPrimaryAccountChanged;
        }
        
        // check if current account is valid and enabled
        bRequestReselect = bRequestReselect || 
                           ((!bRequestReselect) && (!mAccounts[mPrimaryAccountIdx].getAccountStatus().isEnabled()));
        
        if(bRequestReselect)
        {
            // select the first enabled SIP account
            mPrimaryAccountIdx = -1;
            // The lowest-index enabled SIP account is chosen. If there is none, the primary
            // becomes -1.
            for(int idx=0; idx<mMaxAccounts; ++idx)
            {
                if((mAccounts[idx] != null) && (mAccounts[idx].getType() == EAccountType.Sip) && (mAccounts[idx].getAccountStatus().isEnabled()))
                {
                    mPrimaryAccountIdx = idx;
                    break;
                }
            }
        }
        if(mPrimaryAccountIdx != primaryIdx)
        {
            // When no primary exists this writes "acc_-1", which nicknameToIdx reads back as -1.
            settings.set(ESetting.PrimaryAccountNickname, idxToNickname(mPrimaryAccountIdx));
            bPrimaryAccountChanged = true;
        }

        return bPrimaryAccountChanged;
    }
    
}
