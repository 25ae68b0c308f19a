/*
 * Picks one SIP account for a contact action and reports it to an observer. show() keeps only the
 * SIP accounts that are enabled, have IM presence on and have a non-empty domain. With none it
 * reports null, and with one it reports that account directly. Only with two or more does it build
 * a list dialog, whose click or cancel reaches the observer. dismiss() closes that dialog if it is
 * still up.
 */
package com.lanvino.voip.ui.contacts.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.contacts.base.interfaces.IAccountSelectedObserver;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAccountDialog
{
	private IAccountsUiCtrlActions mAccountsCtrl;
	private IDialogUiCtrlActions mDialogCtrl;
	private IAccountSelectedObserver mObserver;
	/**
	 * Rebuilt on every show(); the dialog's click index is used directly as an index into this
	 * list, so its order must match the shown names.
	 */
	private List<Account> mAccounts;
	private Activity mContext;
	private AlertDialog mDialog;
	
	public SelectAccountDialog(MainActivity aContext, IAccountSelectedObserver aObserver)
	{
		mContext = aContext;
		mAccountsCtrl = aContext.getUIController().getAccountsUICBase().getUICtrlEvents();
		mDialogCtrl = aContext.getUIController().getDialogUICBase().getUICtrlEvents();
		mObserver = aObserver;
	}

	public void show()
	{
		List<Account> accounts = mAccountsCtrl.getAccounts(EAccountType.Sip);
		mAccounts = new ArrayList<Account>();
		for (Account account : accounts)
		{
			if (account.getBool(EAccSetting.IsIMPresence) && !TextUtils.isEmpty(account.getStr(EAccSetting.Domain)) && account.isEnabled())
			{
				mAccounts.add(account);
			}
		}
		
		if (mAccounts.size() == 0)
		{
			if (mObserver != null)
			{
				// With no usable account the observer gets null rather than a cancel, so
				// onAccountSelected must accept a null account.
				mObserver.onAccountSelected(null);
			}
		} else if (mAccounts.size() == 1)
		{
			if (mObserver != null)
			{
				mObserver.onAccountSelected(mAccounts.get(0));
			}
		} else
		{
			// show dialog

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(mContext.getResources().getString(R.string.tAccount));
			String[] a = new String[mAccounts.size()];
			for (int i = 0; i < mAccounts.size(); i++)
			{
				String tmp = mAccounts.get(i).getStr(EAccSetting.AccountName);
				if (TextUtils.isEmpty(tmp))
				{
					tmp = mAccounts.get(i).getStr(EAccSetting.UserName) + "@" + mAccounts.get(i).getStr(EAccSetting.Domain);
				}
				a[i] = tmp;
			}
			
			builder.setItems(a, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int idx)
				{
					if (null != mObserver)
					{
						mObserver.onAccountSelected(mAccounts.get(idx));
					}
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
					if (null != mObserver)
					{
						mObserver.onAccountSelectionCanceled();
					}
				}
			});

			mDialog = builder.create();
			// Touching outside the dialog does not close it, but the back key still cancels it,
			// which reaches onAccountSelectionCanceled through the cancel listener.
			mDialog.setCanceledOnTouchOutside(false);			
			mDialogCtrl.show(mDialog);
		}
	}

	public void dismiss() 
	{		
		// mDialog stays null when show() reported an account without a dialog, so this is then a
		// no-op.
		if ((null != mDialog) && (mDialog.isShowing())) 
		{ 
			mDialogCtrl.dismiss(mDialog);
		}
	}
}
