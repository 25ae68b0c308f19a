/*
 * Handles taps on rows of an LDAP directory list. A tap reads the directory entry for that
 * position from the ldapContact controller, converts it to a ContactFullInfo, attaches the primary
 * account's nickname and a presence subscription for the contact's extension and domain, and opens
 * the LDAP contact details. Any exception along the way is shown as a toast with its message and
 * logged. dismissDialogs closes the options dialog if it exists and is showing.
 */
package com.lanvino.voip.ui.contacts.unified;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.ldap.LdapContactDataConversion;
import com.lanvino.common.controller.contact.ldap.LdapContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemClickListener;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemLongClickListener;
import com.lanvino.common.uireusable.adapters.LdapListAdapter;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.solmetro.gd.R;

public class LdapListListeners implements DialogInterface.OnClickListener, OnRecyclerItemClickListener, OnRecyclerItemLongClickListener {
    private static final String TAG = LdapListListeners.class.getSimpleName();

    private final MainActivity mMainActivity;
    private final AbstractRecyclerAdapter<LdapContactDataObject, LdapListAdapter.ViewHolder> mAdapter;

    private AlertDialog mOptionsDialog;
    private int mAddToNative;

    public LdapListListeners(MainActivity mainActivity, AbstractRecyclerAdapter<LdapContactDataObject, LdapListAdapter.ViewHolder> adapter) {
        mMainActivity = mainActivity;
        mAdapter = adapter;
    }






    @Override
    public void onItemClick(View view, int position) {
        try {
            // The entry is read from the ldapContact controller by row position, not from this
            // listener's adapter.
            LdapContactDataObject directoryContactItem = Controllers.get().ldapContact.getDirectoryContactItem(position);
            ContactFullInfo fullContactData = LdapContactDataConversion.getDirectoryContactFullInfo(directoryContactItem);

            Account account = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
            // With no primary account there is nothing to bind presence to, so only a toast is
            // shown.
            if (account == null) {
                CustomToast.makeCustText( mMainActivity
                        , mMainActivity.getString(R.string.tThereIsNoCreatedAccounts)
                        , Toast.LENGTH_LONG ).show();
            } else {
                Presence presence = new Presence(fullContactData.getExtensionWithDomain(), account);
                // The presence is created with subscription turned on for the contact's extension
                // with its domain, under the primary account.
                presence.setSubscription(true);
                fullContactData.setAccount(account.getStr(EAccSetting.Nickname));
                fullContactData.setPresence(presence);
                mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents().setContactForScreens(fullContactData);
                // Two screens are shown in sequence: eViewLdapContact with the flag false, then
                // ViewContacts keyed with the Ldap view type.
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eViewLdapContact, false);
                mMainActivity.getScreenManager().showScreen( EScreenContainer.DetailsScreen
                        , new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID()
                                , ContactDetailsScreen.ContactViewScreenType.Ldap) );
            }
        } catch (Exception ex) {
            // The exception's message is shown to the user as a toast, and the full exception goes
            // to the log.
            CustomToast.makeCustText(mMainActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
            Log.e(TAG, "", ex);
        }
    }



    @Override
    public void onItemLongClick(View view, int position) {

    }


    @Override
    public void onClick(DialogInterface dialog, int which) {}

    private void resetPositions() {}

    public void dismissDialogs() {
        if( mOptionsDialog!=null && mOptionsDialog.isShowing() ) {
            mOptionsDialog.dismiss();
        }
    }
    
}
