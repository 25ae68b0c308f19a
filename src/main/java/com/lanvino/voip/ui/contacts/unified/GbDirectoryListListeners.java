/*
 * Handles taps, long presses and options-menu choices for the directory contact list. A tap
 * converts the item into a ContactFullInfo, attaches the primary account's nickname and a
 * presence, hands it to the contacts UI controller and opens the directory details screen. A long
 * press remembers the item and builds a menu whose entries depend on the item's account. It shows
 * that menu as a dialog with this object as its click listener. onClick maps the chosen index back
 * through mView and mAddAsFriend and then forgets the item, so each menu choice needs a fresh long
 * press.
 */
package com.lanvino.voip.ui.contacts.unified;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemClickListener;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemLongClickListener;
import com.lanvino.common.uireusable.adapters.GbDirectoryListAdapter;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

public class GbDirectoryListListeners implements DialogInterface.OnClickListener, OnRecyclerItemClickListener, OnRecyclerItemLongClickListener {
    private final static String TAG = GbDirectoryListListeners.class.getSimpleName();

    private final MainActivity mMainActivity;
    /**
     * Last menu built by onItemLongClick, kept so dismissDialogs can close it.
     */
    private AlertDialog mOptionsDialog;
    private final AbstractRecyclerAdapter<GenbandContactDataObject, GbDirectoryListAdapter.GbDirectoryViewHolder> mAdapter;
    private final IContactsUICtrlEvents mContactUiCtrl;
    private final IGenbandContactUICtrlEvents mGenbandUiCtrl;

    /**
     * Dialog indexes of the menu entries, recorded during the long press; -2 marks an entry absent
     * from the current menu.
     */
    private int mAddAsFriend;
    private int mView;
    /**
     * Item the open menu belongs to; set back to null once a choice has been handled.
     */
    private GenbandContactDataObject mGcdoForMenu;
    // Adapter position of the item the options menu was opened for
    private int mMenuPosition;


    public GbDirectoryListListeners(MainActivity activity, AbstractRecyclerAdapter<GenbandContactDataObject, GbDirectoryListAdapter.GbDirectoryViewHolder > adapter) {
        mMainActivity = activity;
        mAdapter = adapter;

        mContactUiCtrl = mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents();
        mGenbandUiCtrl = mMainActivity.getUIController().getGenbandContactUICBase().getUICtrlEvents();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mAdapter == null || mMainActivity == null) {
            Log.w(TAG, String.format("onItemClick - Cannot perform friend click. Adapter is %s, activity is %s", mAdapter == null ? "null" : "not null", mMainActivity == null ? "null" : "not null"));
            return;
        }

        GenbandContactDataObject gcdo = mAdapter.getDataProvider().getItemAt(position);
        openDetails(gcdo);
    }

    private void openDetails(GenbandContactDataObject gcdo) {
        ContactFullInfo info = GenbandContactDataConversion.getDirectoryContactFullInfo(gcdo);
        Account activeAccount = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
        // Without a primary account the details cannot be opened, and a toast is shown instead.
        if(activeAccount == null){
            CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tNoActiveAccount), Toast.LENGTH_LONG).show();
        }else {
            info.setAccount(activeAccount.getStr(EAccSetting.Nickname));
            // Looks up stored contacts with the same address on the same account, to reuse a
            // presence already tracked for this person.
            List<GenbandContactDataObject> gabContacts = Controllers.get().genbandContact.getContactByAddress(gcdo.getPrimaryContact(), gcdo.getAccountId());
            Presence presence = null;
            // Only the first match is consulted. With no match, or a match whose presence is null,
            // a fresh presence is built below.
            if(!gabContacts.isEmpty()){
                presence = gabContacts.get(0).getPresence();
            }
            if(presence == null) {
                // The fallback presence uses the extension with domain on the active account and
                // is marked as subscribed.
                presence = new Presence(info.getExtensionWithDomain(), activeAccount);
                presence.setSubscription(true);
            }
            info.setPresence(presence);
            // Set before showScreen, because the details screen is opened for the contact stored
            // here.
            mContactUiCtrl.setContactForScreens(info);
            ScreenStateStorage.ScreenKey key = new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID(), ContactDetailsScreen.ContactViewScreenType.GenbandDirectory);
            mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, key, true);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Clears indexes from an earlier menu, so a stale mAddAsFriend cannot match when this
        // item's account lacks that entry.
        resetPositions();
        List<String> buffer = new ArrayList<>();
        mGcdoForMenu = mAdapter.getDataProvider().getItemAt(position);
        mMenuPosition = position;
        buffer.add(LocalString.getStr(R.string.cl_context_view));
        // View is always the first entry, so mView becomes 0.
        mView = buffer.size() - 1;
        //If enabled allow to add users to the Personal Address book
        Account facadeAccount = Controllers.get().accounts.getAccount(mGcdoForMenu.getAccountId());
        // With the personal address book enabled the menu has two entries and mAddAsFriend becomes
        // 1. With no account found, or the setting off, it stays -2.
        if(facadeAccount != null && facadeAccount.getBool(EAccSetting.GenbandAccEnablePersonalAddressBook)){
            buffer.add(LocalString.getStr(R.string.tAddAsFriend));
            mAddAsFriend = buffer.size() - 1;
        }
        //Create and launch the menu
        CharSequence[] sequemce = new CharSequence[buffer.size()];
        int i = 0;
        for(String text : buffer){
            sequemce[i] = text;
            i++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
        builder.setItems(sequemce, this);
        builder.setTitle(mGcdoForMenu.getDisplayName());
        mOptionsDialog = builder.create();
        mOptionsDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(mGcdoForMenu == null){
            Log.e(TAG, "onClick, unexpexted case, no GAB for options");
            return;
        }
        // i is the tapped entry's index, so it can match mView (0) or mAddAsFriend (1) but never
        // -2.
        if(i == mView){
            // Opening from the menu reuses the tap path with the contact saved at the long press.
            openDetails(mGcdoForMenu);
        }else if(i == mAddAsFriend){
            ContactFullInfo info = GenbandContactDataConversion.getDirectoryContactFullInfo(mGcdoForMenu);
            // Adding is refused when the address is already a friend on the item's account.
            boolean exists = mGenbandUiCtrl.isFriendContact(mGcdoForMenu.getPrimaryContact(), mGcdoForMenu.getAccountId());
            if(exists ){
                CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tContactAlreadyExists), Toast.LENGTH_LONG).show();
            }else{//can add
                // Checks the user's own presence; while it is offline no friend can be added.
                if(Controllers.get().presence.getPresence().isStatusOffline()){
                    CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tCantAddFriendWhileOfflineMsg), Toast.LENGTH_LONG).show();
                }else{
                    mContactUiCtrl.setContactForScreens(info);
                    mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eEditGBFriendScreen );
                }
            }
        }
        // Cleared whatever the choice, so a later click without a new long press stops at the null
        // check above.
        mGcdoForMenu = null;
    }

    private void resetPositions(){
        mView = mAddAsFriend = -2;
    }

    public void dismissDialogs() {
        // Does nothing before any menu exists or once the menu is already closed.
        if(mOptionsDialog != null && mOptionsDialog.isShowing()){
            mOptionsDialog.dismiss();
        }
    }
}
