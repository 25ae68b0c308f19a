/*
 * Shows the provider's accounts, narrowed by the given filter, in a list dialog that marks the
 * selected account with a tick and shows a status icon for each row. The adapter starts with a
 * list fetched once in the constructor. While the dialog is started it observes the provider and
 * swaps in a freshly fetched filtered list on every account or status change. Tapping a row
 * records that account as selected, redraws the list and reports the choice to the optional
 * observer; the dialog does not close itself.
 */
package com.lanvino.voip.ui.dialogs.accountselect;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsFilter;
import com.lanvino.common.controller.accounts.IAccountsProvider;
import com.lanvino.common.controller.accounts.IAccountsProviderObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.util.LocalString;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.List;

public class AccountSelectDialog extends Dialog implements AdapterView.OnItemClickListener, IAccountsProviderObserver
{
    
    private final static String LOG_TAG = AccountSelectDialog.class.getSimpleName();
    
    private IAccountsProvider mAccountsProvider;
    
    private ListView mList;
    private AccountListAdapter mAdapter;
    private IAccountsFilter mFilter;
    private Account mSelectedAccount;
    private IAccountSelectDialogObserver mObserver;
    
    public AccountSelectDialog(Context context, IAccountsProvider accountsProvider, IAccountsFilter filter, Account selectedAccount, IAccountSelectDialogObserver observer)
    {
        super( context, R.style.AccountsDialogTheme);
        
        // Window features must be requested before setContentView; the icon itself is only set in
        // onStart.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        
        mAccountsProvider = accountsProvider;
        mFilter = filter;
        mSelectedAccount = selectedAccount;
        mObserver = observer;
        
        // Later list updates arrive only through the observer callbacks while attached, so changes
        // made while the dialog is stopped show up only after the next callback once it is
        // restarted.
        mAdapter = new AccountListAdapter(mAccountsProvider.getAccounts(mFilter));
        
        ShapeDrawable background = new ShapeDrawable(new RectShape());
        // A SRC_ATOP filter with opaque white paints the whole rectangle white, giving the window
        // a plain white background.
        background.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
        getWindow().setBackgroundDrawable(background);

        // The layout must contain account_select_lv, which is looked up just below.
        setContentView(R.layout.account_select_list);
        setTitle(LocalString.getStr(R.string.tAccChooserDialog));
        
        mList = (ListView)findViewById(R.id.account_select_lv);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // Needs the FEATURE_LEFT_ICON request made in the constructor.
        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);
        // Attaching here and detaching in onStop keeps provider callbacks limited to the time the
        // dialog is started.
        mAccountsProvider.attachObserver(this);
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        mAccountsProvider.detachObserver(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Storing the clicked account moves the tick, because getView compares each row with
        // mSelectedAccount; invalidating forces every row to rebind.
        mSelectedAccount = (Account) mAdapter.getItem(position);
        mAdapter.notifyDataSetInvalidated();
        
        if(mObserver!=null) 
        {
            // The dialog itself is passed along so the observer can tell which dialog sent the
            // choice and close it if needed.
            mObserver.onAccountSelected(AccountSelectDialog.this, (Account) mAdapter.getItem(position));
        }
    }
    
    /**
     * A non-static inner class, so getView can read the outer mSelectedAccount and the dialog's
     * getContext.
     */
    public class AccountListAdapter extends BaseAdapter
    {
        private List<Account> mAccounts;
        private ISettingsUiCtrlActions mSettingsUiCtrl;
        private IAccountsUiCtrlActions mAccountsUiCtrl;
        
        public AccountListAdapter(List<Account> accounts)
        {
            mAccounts = accounts;
        }
        
        /**
         * Swaps in the given list by reference and notifies both changed and invalidated, so the
         * list view re-reads its count and rebinds all rows.
         */
        public void updateAccountList(List<Account> accounts)
        {
            mAccounts = accounts;
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        public int getCount()
        {
            return mAccounts.size();
        }

        public Object getItem(int position)
        {
            return mAccounts.get(position);
        }

        public long getItemId(int position)
        {
            // The position doubles as the id, so ids refer to rows and not to accounts, and they
            // change when the list is replaced.
            return position;
        }

        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses a recycled row when one is passed in, so the visibility of the tick is reset
            // below before it is decided again.
            if(convertView==null)
                convertView = View.inflate(getContext(), R.layout.account_select_list_item, null);
            
            Account account = mAccounts.get(position);
            // The row is tagged with the account it currently shows.
            convertView.setTag(account);
            
            TextView tvName = (TextView)convertView.findViewById(R.id.account_select_list_item_name_tv);
            String name = account.getStr(EAccSetting.AccountName);
            // A null or empty account name is shown as the localized empty-name text.
            if(TextUtils.isEmpty(name))
                name = LocalString.getStr(R.string.tEmptyAccountName);
            
            tvName.setText(name);
            
            ImageView ivSelected = (ImageView)convertView.findViewById(R.id.account_select_list_item_selected_iv);
            ivSelected.setVisibility(View.INVISIBLE);
            // Only the row whose account id equals the selected account's id shows the tick.
            if(account.getId()==mSelectedAccount.getId())
            {
                ivSelected.setVisibility(View.VISIBLE);
            }
            
            ImageView statusImageView = (ImageView)convertView.findViewById(R.id.account_select_list_item_status_iv);
            // XMPP and SIP accounts use separate icon sets; Unregistered shares the
            // registration-failed icon, and only SIP has an icon for RegisteredOutboundOnly.
            if(account.getType() == EAccountType.Xmpp)
            {
                if(account.getAccountStatus() == EAccountStatus.Registered)
                {
                    statusImageView.setImageResource(R.drawable.im_account_status_registred);
                }
                else if(account.getAccountStatus() == EAccountStatus.TryingToRegister)
                {
                    statusImageView.setImageResource(R.drawable.im_account_status_trying_to_register);
                }
                else if(account.getAccountStatus() == EAccountStatus.RegistrationFailed || account.getAccountStatus() == EAccountStatus.Unregistered)
                {
                    statusImageView.setImageResource(R.drawable.im_account_status_registration_failed);
                }
                else if(account.getAccountStatus() == EAccountStatus.Disabled)
                {
                    statusImageView.setImageResource(R.drawable.im_account_status_disabled);
                }
            }
            else if(account.getType() == EAccountType.Sip)
            {
                if(account.getAccountStatus() == EAccountStatus.Registered)
                {
                    statusImageView.setImageResource(R.drawable.account_status_registred);
                }
                else if(account.getAccountStatus() == EAccountStatus.TryingToRegister)
                {
                    statusImageView.setImageResource(R.drawable.account_status_trying_to_register);
                }
                else if(account.getAccountStatus() == EAccountStatus.RegistrationFailed || account.getAccountStatus() == EAccountStatus.Unregistered)
                {
                    statusImageView.setImageResource(R.drawable.account_status_registration_failed);
                }
                else if(account.getAccountStatus() == EAccountStatus.Disabled)
                {
                    statusImageView.setImageResource(R.drawable.account_status_disabled);
                }
                else if(account.getAccountStatus() == EAccountStatus.RegisteredOutboundOnly)
                {
                    statusImageView.setImageResource(R.drawable.account_status_registred_outgoing);
                }
            }
            
            
            return convertView;
        }
        
        @Override
        public boolean isEnabled(int position)
        {
            // Every row is clickable, including rows for disabled accounts.
            return true;
        }
        
    }

    /**
     * Refetches the whole filtered list instead of applying the change info, which is not read.
     */
    public void onAccountsChanged(AccountsChangeInfo change)
    {
        mAdapter.updateAccountList(mAccountsProvider.getAccounts(mFilter));
    }

    /**
     * Like onAccountsChanged, it refetches and redraws the whole list; the changed account is not
     * used to find a single row.
     */
    public void onAccountStatusChanged(Account account)
    {
        mAdapter.updateAccountList(mAccountsProvider.getAccounts(mFilter));
    }
}
