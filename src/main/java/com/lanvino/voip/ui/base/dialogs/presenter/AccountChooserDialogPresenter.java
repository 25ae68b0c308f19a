/*
 * Serves an account chooser dialog: it lists the active accounts of a given type, their display
 * names, and the position of the primary account in that list so the dialog can preselect it.
 * Showing and dismissing go through the dialog controller. The names and the position each come
 * from a separate getActiveAccounts call, so they line up with each other only if the active list
 * does not change between calls.
 */
package com.lanvino.voip.ui.base.dialogs.presenter;

import android.app.AlertDialog;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EAccountType;

import java.util.List;

public class AccountChooserDialogPresenter {
    private IController mController;
    private IAccountsCtrlActions mAccountsController;
    private int mDefaultAccountPosition = -1;

    public AccountChooserDialogPresenter(IController accountsController) {
        mController = accountsController;
        // The accounts handle is fetched once here and reused by every query in this class.
        mAccountsController = mController.getAccountsCtrl().getEvents();
    }

    public List<Account> getActiveAccountsForAccType(EAccountType type){
       return mAccountsController.getActiveAccounts(type);
    }
    public CharSequence[] getActiveAccountNames(EAccountType type){
        List<Account> accounts = mAccountsController.getActiveAccounts(type);
        // Names keep the list order, so for accounts [A, B] the array is [A's name, B's name], and
        // index i matches position i in getActiveAccountsForAccType.
        CharSequence[] accountsNames = new CharSequence[accounts.size()];
        int index = 0;
        for (Account a : accounts){
            accountsNames[index] = a.getStr(EAccSetting.AccountName);
            index++;
        }
        return accountsNames;
    }

    /**
     * Returns the index of the last account whose id equals the primary account's id. If there is
     * no match, -1 is returned. For example,
     * a hit at 2 on one call followed by a miss on the next returns -1.
     */
    public int getPrimaryAccountPosition(EAccountType accType){
        mDefaultAccountPosition = -1;
        List<Account> generalAccounts = mAccountsController.getActiveAccounts(accType);
        Account primaryAccount = mAccountsController.getPrimaryAccount();
        int index = 0;
        for (Account a : generalAccounts){
            // Ids are compared with ==, and the loop never breaks, so with ids [5, 7, 7] and a
            // primary id of 7 the result is 2; a null primary account throws here.
            if(primaryAccount.getId() == a.getId()){
                mDefaultAccountPosition = index;
            }
            index++;
        }
        return mDefaultAccountPosition;
    }


    /* Dialog Controller Stuff */
    public void show(AlertDialog dialog){
        // The dialog is handed to the dialog controller's events handle; this class never calls
        // show or dismiss on the dialog itself.
        mController.getDialogCtrl().getEvents().show(dialog);
    }

    public void dismiss(AlertDialog dialog){
        mController.getDialogCtrl().getEvents().dismiss(dialog);
    }
}
