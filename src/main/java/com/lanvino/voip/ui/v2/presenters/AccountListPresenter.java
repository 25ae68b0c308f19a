/*
 * Keeps a list of display items that mirrors the accounts provider, serves it to a recycler list,
 * and fires presenter events that carry the affected positions. The constructor registers as
 * provider observer and fills the list from all accounts, and onDestroy detaches it.
 * onAccountsChanged applies changed, removed and added accounts in that order, then refreshes
 * primary flags. onAccountStatusChanged refreshes a single item by id. Each item takes its name,
 * error, primary flag, status and icon from an Account through updateItem.
 */
package com.lanvino.voip.ui.v2.presenters;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsFilter;
import com.lanvino.common.controller.accounts.IAccountsProvider;
import com.lanvino.common.controller.accounts.IAccountsProviderObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.uiframework.lists.recycler.ISimpleDataProvider;
import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.presenters.IPresenterEventTypeEnum;
import com.lanvino.common.uireusable.datatypes.AccountListItemData;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AccountListPresenter extends AbstractPresenter implements IAccountsProviderObserver, ISimpleDataProvider<AccountListItemData>
{
    /**
     * Items start in the provider's order; added accounts are appended at the end, and removals
     * close the gaps.
     */
    private List<AccountListItemData> mListItems = new ArrayList<>();
    private IAccountsProvider mAccountsProvider;

    public enum Events implements IPresenterEventTypeEnum
    {
        ACCOUNTS_ADDED,
        ACCOUNTS_REMOVED,
        ACCOUNTS_CHANGED,
        ACCOUNT_STATUS_CHANGED;

        @Override
        public IPresenterEventTypeEnum getType()
        {
            return this;
        }
    }

    @Override
    public Events[] getAvailableEvents()
    {
        return Events.values();
    }

    public AccountListPresenter()
    {
        mAccountsProvider = mControllers.accounts.getAccountsProvider();
        // The observer is attached before the initial fill, so the provider can call back while
        // the list is still being built.
        mAccountsProvider.attachObserver(this);

        convertList(mAccountsProvider.getAccounts(IAccountsFilter.ALL), mListItems);
    }

    private void convertList(List<Account> from, List<AccountListItemData> to)
    {
        for(int i=0; i<from.size(); i++)
        {
            // The constructor values are placeholders; updateItem overwrites every field it sets
            // from the account.
            AccountListItemData item = new AccountListItemData(-1,"","", false, EAccountStatus.Disabled, -1, -1);
            updateItem(item, from.get(i));
            to.add(item);
        }
    }

    private void updateItem(AccountListItemData item, Account account)
    {
        item.id = account.getId();
        item.name = account.getStr(EAccSetting.AccountName);
        item.error = account.getRegistrationErrorMessage();
        item.isPrimary = mControllers.accounts.isPrimaryAccount(account);
        item.status = account.getAccountStatus();

        // The icon depends on both account type and current status, so it is recomputed on every
        // update.
        item.mainIcon = getAccountIcon(account.getType(), account.getAccountStatus());
        // The overlay is reset to the transparent drawable on every update, whatever it held
        // before.
        item.overlayIcon = R.drawable.transparent;
    }

    /**
     * Returns one position per changed item, in the same order, using List.indexOf. Matching
     * therefore depends on AccountListItemData.equals, and an item that is not found yields -1.
     */
    private int[] getItemIndices(List<AccountListItemData> changedItems, List<AccountListItemData> items)
    {
        int[] indices = new int[changedItems.size()];
        for(int i = 0; i<changedItems.size(); i++)  indices[i] = items.indexOf(changedItems.get(i));
        return indices;
    }

    private int getAccountIcon(EAccountType eAccountType, EAccountStatus status)
    {
        // Stays -1 for any account type other than Sip or Xmpp, and for any status not listed
        // under that type.
        int icon = -1;
        switch (eAccountType)
        {
            case Sip:
                switch (status)
                {
                    case Disabled: icon = R.drawable.account_status_disabled; break;
                    case TryingToRegister: icon = R.drawable.account_status_trying_to_register; break;
                    case Registered: icon = R.drawable.account_status_registred; break;
                    case RegistrationFailed: icon = R.drawable.account_status_registration_failed; break;
                    // For SIP accounts, Deregistered and Unregistered share the failure icon.
                    case Deregistered: icon = R.drawable.account_status_registration_failed; break;
                    case Unregistered: icon = R.drawable.account_status_registration_failed; break;
                    case RegisteredOutboundOnly: icon = R.drawable.account_status_registred_outgoing; break;
                }
                break;

            case Xmpp:
                switch (status)
                {
                    case Disabled: icon = R.drawable.im_account_status_disabled; break;
                    case TryingToRegister: icon = R.drawable.im_account_status_trying_to_register; break;
                    case Registered: icon = R.drawable.im_account_status_registred; break;
                    case RegistrationFailed: icon = R.drawable.im_account_status_registration_failed; break;
                    // For XMPP accounts, Deregistered uses the disabled icon and
                    // RegisteredOutboundOnly uses the plain registered icon.
                    case Deregistered: icon = R.drawable.im_account_status_disabled; break;
                    case Unregistered: icon = R.drawable.im_account_status_registration_failed; break;
                    case RegisteredOutboundOnly: icon = R.drawable.im_account_status_registred; break;
                }
                break;
        }
        return icon;
    }

    @Override
    public Collection<? extends AccountListItemData> getData()
    {
        return mListItems;
    }

    @Override
    public AccountListItemData getItemAt(int i)
    {
        return mListItems.get(i);
    }

    @Override
    public void clean()
    {

    }

    @Override
    public void onAccountsChanged(AccountsChangeInfo accountsChangeInfo)
    {
        //changed
        if(accountsChangeInfo.getChangedAccounts() != null && !accountsChangeInfo.getChangedAccounts().isEmpty())
        {
            ArrayList<AccountListItemData> changedAccounts = new ArrayList<>();
            convertList(accountsChangeInfo.getChangedAccounts(), changedAccounts);
            // Positions follow the order of getChangedAccounts, so position i pairs with changed
            // account i below.
            int[] itemIndecies = getItemIndices(changedAccounts, mListItems);
            for(int i = 0; i < itemIndecies.length; i++)
                if(itemIndecies[i] >= 0) updateItem(mListItems.get(itemIndecies[i]), accountsChangeInfo.getChangedAccounts().get(i));
            firePresenterEvent(Events.ACCOUNTS_CHANGED, itemIndecies);
        }

        //removed
        if(accountsChangeInfo.getRemovedAccounts() != null && !accountsChangeInfo.getRemovedAccounts().isEmpty())
        {
            ArrayList<AccountListItemData> removedAccounts = new ArrayList<>();
            convertList(accountsChangeInfo.getRemovedAccounts(), removedAccounts);
            // Positions are taken before removal, so they refer to the old list. For example,
            // removing B from [A, B, C] reports [1].
            int[] itemCurrentIndiecies = getItemIndices(removedAccounts, mListItems);

            // removeAll also matches through equals, the same way the index lookup above does.
            mListItems.removeAll(removedAccounts);

            firePresenterEvent(Events.ACCOUNTS_REMOVED, itemCurrentIndiecies);
        }

        //added
        if(accountsChangeInfo.getAddedAccounts() != null && !accountsChangeInfo.getAddedAccounts().isEmpty())
        {
            ArrayList<AccountListItemData> addedAccounts = new ArrayList<>();
            convertList(accountsChangeInfo.getAddedAccounts(), addedAccounts);
            mListItems.addAll(addedAccounts);

            // Positions are taken after addAll, so they point into the grown list. For example,
            // with 3 items and 2 added, they are 3 and 4 when no earlier item is equal.
            int[] itemIndecies = getItemIndices(addedAccounts, mListItems);

            firePresenterEvent(Events.ACCOUNTS_ADDED, itemIndecies);
        }

        //primary changed
        {
            Account primaryAccount = mControllers.accounts.getPrimaryAccount();
            // With no primary account the id is -1, which clears every item's primary flag below.
            int primaryId = primaryAccount == null ? -1 : primaryAccount.getId();
            if(accountsChangeInfo.isPrimaryAccountChanged())
                for(int i=0; i < mListItems.size(); i++)
                {
                    // Only the isPrimary flag is rewritten, and no presenter event is fired for a
                    // primary change.
                    mListItems.get(i).isPrimary = mListItems.get(i).id == primaryId;
                }
        }
    }

    @Override
    public void onAccountStatusChanged(Account account)
    {
        // Linear search by account id; an account not in the list is ignored.
        for(int i=0; i<mListItems.size();i++)
            if(mListItems.get(i).id == account.getId())
            {
                updateItem(mListItems.get(i), account);
                // Only the first item with a matching id is updated, and the event carries that
                // single position.
                firePresenterEvent(Events.ACCOUNT_STATUS_CHANGED, i);
                break;
            }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Detaching stops provider callbacks into this presenter once it is destroyed.
        mAccountsProvider.detachObserver(this);
    }
}
