/*
 * Gives call log screens a common setup: the constructor takes the phone, contacts, call log and
 * accounts UI controller handles from the main activity's UI controller and reads the RCS feature
 * flag once. Subclasses use these handles directly or through the getters. The lifecycle overrides
 * only forward to BaseScreen, and the account observer callbacks do nothing, so a subclass
 * overrides only what it needs.
 */
package com.lanvino.voip.ui.calllog;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.calllog.ICallLogUiCtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;

/**
 * Extended parent screen for the different call log screens to make the init easier.
 */
public abstract class AbstractCallLogScreen extends BaseScreen implements IAccountsUiCtrlObserver{

    protected IPhoneUIEvents mPhoneUICtrl;
    protected IContactsUICtrlEvents mContactUICtrl;
    protected ICallLogUiCtrlEvents mCallLogUICtrl;
    protected IAccountsUiCtrlActions mAccountUICtrl;
    /**
     * This is a snapshot of the FeatureRCS setting taken in the constructor, and it does not
     * follow later changes to the setting.
     */
    protected boolean mFeatureRcs;

    public AbstractCallLogScreen(MainActivity screen) {
        super(screen);
        mPhoneUICtrl = screen.getUIController().getPhoneUICBase().getUICtrlEvents();
        mContactUICtrl = screen.getUIController().getContactsUICBase().getUICtrlEvents();
        mCallLogUICtrl = screen.getUIController().getLogUICBase().getUICtrlEvents();
        mAccountUICtrl = screen.getUIController().getAccountsUICBase().getUICtrlEvents();

        // The settings handle is kept only as a local, since it is used just to read this one
        // flag.
        ISettingsUiCtrlActions mSettingsUICtrl = screen.getUIController().getSettingsUICBase().getUICtrlEvents();
        mFeatureRcs = mSettingsUICtrl.getBool(ESetting.FeatureRCS);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public IPhoneUIEvents getPhoneUICtrl() {
        return mPhoneUICtrl;
    }

    public IContactsUICtrlEvents getContactUICtrl() {
        return mContactUICtrl;
    }

    public ICallLogUiCtrlEvents getCallLogUiCtrl() {
        return mCallLogUICtrl;
    }

    public IAccountsUiCtrlActions getAccountUICtrl() {
        return mAccountUICtrl;
    }

    /* IAccountsUiCtrlObserver methods */
    @Override
    public void onPrimaryAccountChanged(Account account) {
    }

    /**
     * The observer callbacks are empty here; a subclass overrides the account events it must react
     * to.
     */
    @Override
    public void onAccountVMNumberChanged(VoiceMail vm) {
    }

    @Override
    public void onAccountsChanged(AccountsChangeInfo accountsChangeInfo) {
    }

    @Override
    public void onAccountStatusChanged(Account accountInfo) {
    }
}
