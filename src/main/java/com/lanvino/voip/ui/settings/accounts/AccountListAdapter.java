/*
 * Backs a settings list with one row per account from the accounts UI controller, and handles that
 * list's clicks and context menu. synchronizeViewWithData caches the account list in mAccounts,
 * and each row stores its Account as the view tag, which the checkbox click handler reads back to
 * enable or disable that account. Item clicks pass the account through the shared
 * EAccountAction.eEdit constant and open the details screen. The context menu and its item handler
 * re-read the controller's list by position to offer set-primary, RCS and delete actions. Because
 * mAccounts is a cached reference, account changes need synchronizeViewWithData followed by
 * notifyDataSetChanged.
 */
package com.lanvino.voip.ui.settings.accounts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountResult;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.remotesync.IRemoteSyncCtrlActions;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.accounts.EAccountAction;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.EnumSet;
import java.util.List;

public class AccountListAdapter extends BaseAdapter implements OnMenuItemClickListener, OnClickListener, OnCreateContextMenuListener, OnItemClickListener {
    
    private static final String LOG_TAG = AccountListAdapter.class.getSimpleName();
    private MainActivity mMainActivity;
    private List<Account> mAccounts;
    /**
     * Read once from FeatureRCS in the constructor and not refreshed; the context menu reads the
     * setting again each time it opens.
     */
    private boolean mRcsEnabled = false;
    private ISettingsUiCtrlActions mSettingsUiCtrl;
    private IAccountsUiCtrlActions mAccountsUiCtrl;

    /**
     * Keys that getStringId maps to the string resources used by the delete confirmation dialog.
     */
    protected enum EStringIDs {E_ARE_YOU_SURE, EMENU_YES, EMENU_NO };
	
	public AccountListAdapter(MainActivity activity) {
        mMainActivity = activity;
        mSettingsUiCtrl = activity.getUIController().getSettingsUICBase().getUICtrlEvents();
        mAccountsUiCtrl = activity.getUIController().getAccountsUICBase().getUICtrlEvents();
        // Must run after both controllers are assigned, because it reads from mAccountsUiCtrl;
        // getCount depends on mAccounts being set here.
        synchronizeViewWithData();
        mRcsEnabled = mSettingsUiCtrl.getBool(ESetting.FeatureRCS);
    }

    /**
     * Reloads the account list from the accounts UI controller
     */
    public void synchronizeViewWithData() {
        mAccounts = mAccountsUiCtrl.getAccounts();
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the Account; handlers reach the account
        // through the row's tag or by indexing a list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row starts
        // from the layout's default texts, images and visibilities.
        ViewGroup rowView = (ViewGroup) View.inflate(mMainActivity, R.layout.account_list_item, null);
       

        final Account account = mAccounts.get(position);
		// The Account is stored on the row so onClick can find it from the checkbox by walking up
		// two parents.
		rowView.setTag(account);

        ImageView enabledByDefaultCheckBox = (ImageView) rowView.findViewById(R.id.ivAccountEnabled_MoreAccountListItem);
        enabledByDefaultCheckBox.setImageResource(account.getAccountStatus().isEnabled() ? R.drawable.check_box_selected : R.drawable.check_box_unselected);
        // The row was just inflated, so it never equals convertView, and the listener is attached
        // to every row's checkbox.
        if(rowView != convertView) {
        	enabledByDefaultCheckBox.setOnClickListener(this);
        }
        
        TextView nickname = (TextView) rowView.findViewById(R.id.tvAccountNickname_MoreAccountListItem);
        String accountName = account.getStr(EAccSetting.AccountName);
        nickname.setText(TextUtils.isEmpty(accountName) ? LocalString.getStr(R.string.tEmptyAccountName) : accountName);
		
		TextView line2Tv = (TextView) rowView.findViewById(R.id.tvAccountNickname_MoreAccountLine2);
        ImageView primaryAccountImgView = (ImageView) rowView.findViewById(R.id.ivPrimaryAccount_MoreAccountListItem);
		// Hidden by default; only the non-XMPP branch can show it, so XMPP accounts never display
		// the primary marker.
		primaryAccountImgView.setVisibility(View.INVISIBLE);
		ImageView accountStatusIcon = (ImageView) rowView.findViewById(R.id.ivAccountStatus_MoreAccountListItem);
        // Stays 0 unless one of the non-XMPP status cases below assigns a drawable; Deregistered
        // leaves it at 0.
        int imgResId = 0;
        
        if (account.getType() == EAccountType.Xmpp) {
        	// This switch has no cases for Unregistered, RegisteredOutboundOnly or Deregistered,
        	// so for those the status icon and second line keep their layout defaults.
        	switch (account.getAccountStatus()) {
            case Registered:
            	accountStatusIcon.setImageResource(R.drawable.im_account_status_registred);
                line2Tv.setVisibility(View.GONE);
                break;
            case TryingToRegister:
            	accountStatusIcon.setImageResource(R.drawable.im_account_status_trying_to_register);
                line2Tv.setVisibility(View.GONE);
                break;
            case RegistrationFailed:
            	accountStatusIcon.setImageResource(R.drawable.im_account_status_registration_failed);
                line2Tv.setVisibility(View.VISIBLE);
                line2Tv.setText(account.getRegistrationErrorMessage());
                break;
            case Disabled:
            	accountStatusIcon.setImageResource(R.drawable.im_account_status_disabled);
            	// A Disabled account shows its last registration error only when the message is
            	// non-empty; a null or empty message hides the line.
            	String line2 = account.getRegistrationErrorMessage();
                if (line2 == null || line2.length() == 0) {
                	line2Tv.setVisibility(View.GONE);

                } else {
                	line2Tv.setVisibility(View.VISIBLE);
                	line2Tv.setText(line2);
                }
                break;
	        }
        }
        else {
            if(mAccountsUiCtrl.isPrimaryAccount(account)) {
            	primaryAccountImgView.setVisibility(View.VISIBLE);
            } 
            
            switch (account.getAccountStatus()) {
            case Registered:
                line2Tv.setVisibility(View.GONE);
                imgResId = R.drawable.account_status_registred;
                break;
            case TryingToRegister:
                line2Tv.setVisibility(View.GONE);
                imgResId = R.drawable.account_status_trying_to_register;
                break;
            case Unregistered:
            	// The error message is copied only when the error code is non-zero. With code 0
            	// the line keeps the layout's default text, and the check below then decides
            	// visibility from whatever text is present.
            	if (account.getRegistrationErrorCode() !=0  ) {
            		line2Tv.setText(account.getRegistrationErrorMessage());
            	}

                    if (line2Tv.getText() == null || TextUtils.isEmpty(line2Tv.getText().toString())) {
                	line2Tv.setVisibility(View.GONE);
                	
                } else {
                    line2Tv.setVisibility(View.VISIBLE);
                }
                imgResId = R.drawable.account_status_registration_failed;
                break;
            case RegistrationFailed:
                line2Tv.setVisibility(View.VISIBLE);
                line2Tv.setText(account.getRegistrationErrorMessage());
                imgResId = R.drawable.account_status_registration_failed;
                break;
            case Disabled:
                String line2 = account.getRegistrationErrorMessage(); 
                if (line2 == null || line2.length() == 0) {
                	line2Tv.setVisibility(View.GONE);
                } else {
                    line2Tv.setVisibility(View.VISIBLE);
                    line2Tv.setText(line2);
                }
                imgResId = R.drawable.account_status_disabled;
                break;
            case RegisteredOutboundOnly:
                line2Tv.setVisibility(View.GONE);
                imgResId = R.drawable.account_status_registred_outgoing;
                break;
            case Deregistered: {
                    Log.d(LOG_TAG, "Account status de-registered!");
                }
                break;
            }
            // Applied once after the switch; for Deregistered this passes 0.
            accountStatusIcon.setImageResource(imgResId);
        }

        // push status
        ImageView pushNotificationsStatus = (ImageView) rowView.findViewById(R.id.ivAccountPushStatus_MoreAccountListItem);
        // The push icon needs all three: the push feature on, a non-XMPP account, and a non-empty
        // push server URL. The icon then shows as registered only when the account is enabled and
        // has UsePushNotifications set.
        if(mSettingsUiCtrl.getBool(ESetting.FeaturePush) && account.getType() != EAccountType.Xmpp && !TextUtils.isEmpty(mSettingsUiCtrl.getStr(ESetting.PushServerUrl))) {
            pushNotificationsStatus.setVisibility(View.VISIBLE);
            if(account.isEnabled() && account.getBool(EAccSetting.UsePushNotifications)) {
                pushNotificationsStatus.setImageResource(R.drawable.account_status_registred_push);
            } else {
                pushNotificationsStatus.setImageResource(R.drawable.account_status_disabled_push);
            }
        } else {
            pushNotificationsStatus.setVisibility(View.GONE);
        }
        
        // Remote sync status 
        IRemoteSyncCtrlActions ctrlRemoteSync = Controllers.get().remoteSync;
        ImageView syncStatusIv = (ImageView) rowView.findViewById(R.id.account_item_sync_status);
        // The sync icon needs the remote sync feature, a non-SIP account and RemoteSyncEnabled on
        // the account. When enabled, the icon reflects the remote sync controller's global login
        // state rather than anything specific to this account.
        if(mSettingsUiCtrl.getBool(ESetting.FeatureRemoteSync) && account.getType() != EAccountType.Sip && account.getBool(EAccSetting.RemoteSyncEnabled)) {
            syncStatusIv.setVisibility(View.VISIBLE);
            if(account.isEnabled()) {
                if(ctrlRemoteSync.isLoggedIn()) {
                    syncStatusIv.setImageResource(R.drawable.im_sync_status_registred);
                } else {
                    syncStatusIv.setImageResource(R.drawable.im_sync_status_notregistred);
                }
            } else {
                syncStatusIv.setImageResource(R.drawable.im_sync_status_disabled);
            }
        } else {
            syncStatusIv.setVisibility(View.GONE);
        }
		
		return rowView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Check if the account preference screen may be shown.
		IGuiKey guiKey = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByName("RootAccountPrefScreen");
		// Visibility is looked up by re-fetching the account from the controller by its Nickname,
		// not by using the cached Account directly. A null result means the key has no entry and
		// falls through to editing anyway.
		EGuiVisibility guiVisibility = mAccountsUiCtrl.getAccGuiVisibilities(mAccountsUiCtrl.getAccount(mAccounts.get(position).getStr( EAccSetting.Nickname))).get(guiKey);
		if (guiVisibility != null) {
		    // Any visibility other than Enabled, when present, makes the click do nothing.
		    if (guiVisibility == EGuiVisibility.Enabled) {

		        // Prepare edit action with account.
		        EAccountAction.eEdit.setAccount(mAccounts.get(position));
		        // The account must be set on eEdit before the action is handed over and the screen
		        // is shown, since the details screen gets the account through this shared
		        // constant.
		        mAccountsUiCtrl.setAccountAction(EAccountAction.eEdit);
		        
		        // Show screen for editing account
	             _showAccountDetailsScreen();
		    }
        } else {
            Log.i("MoreTab onItemClick, It's not expected without setting RootAccountPRefScreen which is enabled by default in generic.xml");
            
            // Prepare edit action with account.
            EAccountAction.eEdit.setAccount(mAccounts.get(position));
            mAccountsUiCtrl.setAccountAction(EAccountAction.eEdit);

            // Show screen for editing account
            _showAccountDetailsScreen();
        }			

		
	}

    private void _showAccountDetailsScreen() {
        mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AccountDetailsScreen);
    }	
	
	@Override
	public void onClick(View v) {
        // This assumes the checkbox sits two levels below the row root whose tag getView set; a
        // different layout nesting would break the cast or the tag lookup.
        ViewGroup viewGroup = (ViewGroup) v.getParent().getParent();
        final Account associatedAccount = (Account) viewGroup.getTag();
        EAccountStatus oldStatus = associatedAccount.getAccountStatus();
        final ImageView checkBox = (ImageView) v;

        // Only a Disabled status triggers enabling; every other status, including TryingToRegister
        // and RegistrationFailed, is treated as on and gets disabled.
        if (oldStatus == EAccountStatus.Disabled) {

            // XMPP accounts cannot be enabled while ImPresence is off; a toast explains this and
            // the checkbox is left unchanged.
            if (associatedAccount.getType() == EAccountType.Xmpp && !mSettingsUiCtrl.getBool(ESetting.ImPresence)) {
                CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tIMDisabled), Toast.LENGTH_LONG).show();
                return;
            }

            // The checkbox is ticked before the enable call, and the run method below clears it
            // again if the result calls for that.
            checkBox.setImageResource(R.drawable.check_box_selected);
            
            // The Handler is bound to the calling thread's looper, so enableAccount runs later on
            // that thread, after this click handler has returned.
            new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					EAccountResult eEnableResult = mAccountsUiCtrl.enableAccount(associatedAccount);
					// These three results count as no error. LicenseCheckFailed keeps the box
					// ticked with no dialog, and CellDataNotEnabled clears the box without a
					// dialog. Any other result, for example a failure outside this set, clears the
					// box and shows its error message.
					EnumSet<EAccountResult> enumSet = EnumSet.of(EAccountResult.Success,
					        EAccountResult.LicenseCheckFailed, EAccountResult.CellDataNotEnabled);
					if (!enumSet.contains(eEnableResult)) {
					    checkBox.setImageResource(R.drawable.check_box_unselected);
					    showAlertDialog(eEnableResult.getErrorMessage());
					} else {
					    if (eEnableResult == EAccountResult.CellDataNotEnabled) {
					        checkBox.setImageResource(R.drawable.check_box_unselected);
					    }
					}
				}
			});
        } else {
            checkBox.setImageResource(R.drawable.check_box_unselected);
            // Disabling is applied at once, without posting and without checking a result.
            mAccountsUiCtrl.disableAccount(associatedAccount);
        }
	}
	
	private void showAlertDialog(String message) {
	
	    // A non-cancelable dialog whose single neutral OK button has no listener and only
	    // dismisses it.
	    Builder builder = new AlertDialog.Builder(mMainActivity);
	    builder.setMessage(message)
	    .setCancelable(false)
	    .setNeutralButton(R.string.tOk, null);
	
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
        
		// The controller's current list is used here instead of the cached mAccounts, so the
		// position is checked against it first.
		List<Account> accounts = mAccountsUiCtrl.getAccounts();
		// A position past the end means the cached rows are stale. The adapter reloads, redraws
		// and returns without adding any items, so no menu entries are offered this time.
		if (info.position >= accounts.size()) {
		    Log.e(LOG_TAG, "Unexpected case: account list not up to date!");
		    synchronizeViewWithData();
		    notifyDataSetChanged();
		    return;
		}
		
	    Account account = accounts.get(info.position);
	
	    if(account.getType() != EAccountType.Xmpp) {
	        // Set-as-primary is offered only for an enabled non-XMPP account that is not already
	        // primary, and only when FeatureDisableChangeDefaultAccount is off.
	        if(account.isEnabled() && !mAccountsUiCtrl.isPrimaryAccount(account) && !mSettingsUiCtrl.getBool(ESetting.FeatureDisableChangeDefaultAccount)) {
	            MenuItem setAsPrimaryAccountItem = menu.add(Menu.NONE, R.id.miSetPrimaryAccount, Menu.NONE, R.string.tSetAsPrimaryAccount);
	            setAsPrimaryAccountItem.setOnMenuItemClickListener(this);
	        }
	    }
	    
	    // Set-as-RCS needs an enabled non-XMPP account with the Generic template and IsIMPresence
	    // set, plus the FeatureRCS setting.
	    if (account.getType() != EAccountType.Xmpp && account.isEnabled() && (account.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) == EAccTemplateType.Generic)
	            && mSettingsUiCtrl.getBool(ESetting.FeatureRCS) && account.getBool(EAccSetting.IsIMPresence)) {
	        MenuItem setAsRCSAccountItem = menu.add(Menu.NONE, R.id.miSetRcsAccount, Menu.NONE, R.string.tSetAsRcsAccount);
	        setAsRCSAccountItem.setOnMenuItemClickListener(this);
	    }
	    
	    // Delete is offered unless the account is Provisioned and FeatureHideDeleteProvAccount is
	    // on. For example, a Provisioned account with that flag on gets no delete item, while a
	    // Generic one always does.
	    if (account.getEnum(EAccSetting.TemplateType, EAccTemplateType.class) != EAccTemplateType.Provisioned || !mSettingsUiCtrl.getBool(ESetting.FeatureHideDeleteProvAccount)) {
	        MenuItem deleteAccountItem = menu.add(Menu.NONE, R.id.miDeleteAccount, Menu.NONE, R.string.tDeleteAccount);
	        deleteAccountItem.setOnMenuItemClickListener(this);
	    }
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		
		// The account is taken from the controller's list by the menu's position, with no range
		// check here, unlike onCreateContextMenu.
		Account account = mAccountsUiCtrl.getAccounts().get(info.position);
		
	    if (item.getItemId() == R.id.miDeleteAccount) {
	        // Deletion happens only when the user confirms in the dialog; this method just shows
	        // it.
	        AlertDialog alertDialog = createDeleteAccountDialog(account);
	        alertDialog.show();
	        return true;
	        
	    } else if (item.getItemId() == R.id.miSetPrimaryAccount) {
	        // A second type check; the menu item itself is added only for non-XMPP accounts.
	        if(account.getType() != EAccountType.Xmpp) {
	            mAccountsUiCtrl.setPrimaryAccount(account);
	        }
	        return true;
	        
	    } else if (item.getItemId() == R.id.miSetRcsAccount) {
	    } else {
	        Log.e(LOG_TAG, "Unexpected context menu item clicked !");
	    }
	    // Reached by the RCS item and by unknown ids; both return false, and only the unknown case
	    // is logged.
	    return false;
	}
	
	private int getStringId(EStringIDs ids) {
		// Each of the three constants has a case, so for any of them the -1 default is replaced by
		// a resource id.
		int idString = -1;
		switch(ids) {
		case E_ARE_YOU_SURE : 
			idString = R.string.tAreYouSureDialog;
			break;
		case EMENU_YES: 
			idString = R.string.tYes;
			break;
		case EMENU_NO: 
			idString = R.string.tNo;
			break;
		}
		return idString;
	}

	private AlertDialog createDeleteAccountDialog(final Account account) {
		Builder builder = new AlertDialog.Builder(mMainActivity);
		builder.setMessage(mMainActivity.getString(getStringId(EStringIDs.E_ARE_YOU_SURE)))
		.setCancelable(false)
		.setPositiveButton(mMainActivity.getString(getStringId(EStringIDs.EMENU_YES)), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
	
			    // Removal runs when the user confirms. Only a CallInProgress result gets feedback,
			    // as a toast; any other result closes the dialog silently.
			    EAccountResult removeAccountResult = mAccountsUiCtrl.removeAccount(account);
			    
			    if (removeAccountResult == EAccountResult.CallInProgress) {
			        CustomToast.makeCustText(mMainActivity, R.string.tCantDeleteAccCallInProgress, Toast.LENGTH_LONG).show();
	            }
				
			}
		})
		.setNegativeButton(mMainActivity.getString(getStringId(EStringIDs.EMENU_NO)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling leaves the account untouched.
				dialog.cancel();
			}
		});
	
		return builder.create();
	}



}
