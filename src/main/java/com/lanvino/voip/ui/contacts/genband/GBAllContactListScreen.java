/*
 * Shows the all-contacts list and its row of filter tabs, and switches to the friends or directory
 * list screens when a tab is clicked. The constructor and updateFilterVisibilities look up the tab
 * views, set which tabs are visible and attach this screen as their click listener.
 * setGenbandSubTabs decides whether the directory tab is shown, using only the first account in
 * the account list. It runs on each filter refresh and again whenever an account that has a
 * nickname changes status. Rows show a presence icon when the contact controller has a status for
 * that position, and deleting a contact goes through a yes/no dialog.
 */
package com.lanvino.voip.ui.contacts.genband;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.base.ContactScreen;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.solmetro.gd.R;

import java.util.List;

public class GBAllContactListScreen extends ContactScreen {
	private static final String LOG_TAG = GBAllContactListScreen.class.getSimpleName();

	/**
	 * Tab views for the filter row. The directory and buddies fields are first assigned in
	 * updateFilterVisibilities, so setGenbandSubTabs depends on that method having run before it
	 * touches the directory tab.
	 */
	private TextView mSwitchToAllContacts;
	private TextView mSwitchToGenbandFriends;
	private TextView mSwitchToGenbandDirectory;
	private TextView mSwitchToBuddies;
	
	public GBAllContactListScreen(MainActivity activity){
		super(activity);
		mSwitchToAllContacts = (TextView) getScreenLayout().findViewById(R.id.contacts_screen_filter_contacts);
		mSwitchToGenbandFriends = (TextView) getScreenLayout().findViewById(R.id.contacts_screen_filter_gen_friends);
		// hide the friends tab when IM/presence is disabled
		if (!mSettingsUICtrl.getBool(ESetting.ImPresence)) {
			mSwitchToGenbandFriends.setVisibility(View.GONE);
		}
	}

	@Override
	public EScreen getScreen() {
		return EScreen.GBAllContacts;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Contact;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Makes the window resize around the soft keyboard while this screen is visible; onStop
		// puts the mode back.
		getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the keyboard and resets the input mode so the next screen does not inherit the
		// resize behaviour.
		InputMethodManager imm = (InputMethodManager)getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(getScreenLayout().getWindowToken(), 0);
		getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
	}

	@Override
	public void onPrimaryAccountChanged(Account newPrimary) {
		/* nothing */
	}

	@Override
	public void onAccountStatusChanged(Account changed) {
		// only accounts with a nickname trigger a subtab refresh
		if (!TextUtils.isEmpty(changed.getStr(EAccSetting.Nickname))) {	
			// Logs the new status and recomputes the subtabs, because the directory tab depends on
			// registration state.
			Log.d(LOG_TAG, "account changed. Status is " + changed.getAccountStatus().toString());
			setGenbandSubTabs();
		}
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo changeInfo) {
		/* nothing */
	}
	@Override
	public void onAccountVMNumberChanged(VoiceMail newVMNumber) {
		/* nothing */
	}

	@Override
	public void onContactFilterChanged(IBuddyUICtrlEvents.EContactFilterType newFilter) {
		/* nothing */		
	}

	@Override
	public void onBuddyFilterChanged(IBuddyCtrlEvents.EBuddyFilterType newFilter) {
		/* nothing */		
	}

	@Override
	public void onClick(View v) {

        // The contacts tab sets the eContacts filter and then shows this same screen again in the
        // details container.
        if (v.getId() == R.id.contacts_screen_filter_contacts) {
			getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eContacts);
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.GBAllContacts, false);

        }else if (v.getId() == R.id.contacts_screen_filter_gen_friends){
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eGBFriendsContactListScreen, false);

        }else if (v.getId() == R.id.contacts_screen_filter_gen_directory){
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eGBDirectoryContactListScreen, false);

        }
        else if (v.getId() == R.id.contact_screen_add_contact){
        	// A new, empty contact is handed to the contact controller first so that the edit
        	// screen opens blank for adding.
        	ContactFullInfo newContact = new ContactFullInfo();
    		getContactUICtrl().setContactForScreens(newContact);
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
        }
	}

	@Override
	protected String getLogTag() {
		return LOG_TAG;
	}

	@Override
	protected AlertDialog createDeleteContactDialog(final int conId, int 
													instId) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
		// The dialog cannot be cancelled, so the user must choose yes or no. Yes deletes by conId,
		// and no only closes the dialog.
		builder.setMessage(getMainActivity().getString(getStringId(EStringIDs.E_ARE_YOU_SURE)))
		       .setCancelable(false)
		       .setPositiveButton(getMainActivity().getString(getStringId(EStringIDs.EMENU_YES)), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   getContactUICtrl().deleteContact(conId);
		           }
		       })
		       .setNegativeButton(getMainActivity().getString(getStringId(EStringIDs.EMENU_NO)), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		return builder.create();
	}

	@Override
	protected ContactsListItemViews createItemViews() {
		return new ContactsListItemViews();
	}	
	
	@Override
	protected void managePresence(ContactsListItemViews holder, int position) {
		// Looks up presence by list position. If the presence or its status is null, the icon is
		// set to GONE so it takes no space in the row.
		Presence presence = getContactUICtrl().getPresence(position);
		if (presence != null && presence.getStatus() != null) {
			holder.presence.setImageDrawable(presence.getStatus().getIcon());
			holder.presence.setVisibility(View.VISIBLE);
		} else
			holder.presence.setVisibility(View.GONE);		
	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState state) {
		/* nothing to add */
	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) {
		/* nothing to add */		
	}
	
	@Override
	protected int updateFilterVisibilities(){
		// Each call fetches the tab views again from the current layout before setting their
		// state.
		mSwitchToAllContacts = (TextView) getScreenLayout().findViewById(R.id.contacts_screen_filter_contacts);
		mSwitchToGenbandFriends = (TextView) getScreenLayout().findViewById(R.id.contacts_screen_filter_gen_friends);
		mSwitchToGenbandDirectory = (TextView) getScreenLayout().findViewById(R.id.contacts_screen_filter_gen_directory);
		mSwitchToBuddies = (TextView) getScreenLayout().findViewById(R.id.contacts_screen_filter_buddies);
		
		// The buddies tab is hidden only when this setting is on; otherwise its visibility is left
		// unchanged.
		if (mSettingsUICtrl.genbandEnabled()){
			mSwitchToBuddies.setVisibility(View.GONE);
		}
		
		// Friends is made visible before the subtab helper runs, because that helper may hide it
		// again when IM presence is off. Reversing the order would show the tab even with presence
		// disabled.
		mSwitchToGenbandFriends.setVisibility(View.VISIBLE);
		setGenbandSubTabs();
		mSwitchToGenbandFriends.setOnClickListener(this);
		
		mSwitchToAllContacts.setVisibility(View.VISIBLE);
		mSwitchToAllContacts.setOnClickListener(this);
		
		// Passes the all-contacts tab separately from the directory and friends tabs to the base
		// recoloring routine.
		super.recolorFilters(mSwitchToAllContacts, new TextView[]{mSwitchToGenbandDirectory, mSwitchToGenbandFriends});	
		// Always returns 0.
		return 0;
	}	
	
	/**
	 * reconfigures Directory and Friends subtabs visibility according to the first account
	 * 
	 */
	private void setGenbandSubTabs(){
		// With no UI controller the whole reconfiguration is skipped and the tabs keep their
		// current state.
		if (getMainActivity().getUIController()!=null){
			List<Account> accountList = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents()
					.getAccounts();

			Account primaryAccount=null;
            boolean addressBook = false;
			if((accountList!=null)&&(accountList.size()>0)){			
				// Only index 0 is checked. For example, with accounts [A unregistered, B
				// registered], addressBook stays false and the directory tab is hidden.
				primaryAccount = accountList.get(0);
				boolean isAnyAccountRegistered = primaryAccount.getAccountStatus().equals(EAccountStatus.Registered);
			    if(isAnyAccountRegistered) {
			        addressBook = primaryAccount.getBool(EAccSetting.GenbandAccEnableGlobalDirectorySearch);
			    }
			}
			
			Log.d(LOG_TAG, "Reconfiguring subtabs!");
			
			// The click listener is attached only when the tab is shown.
			if (addressBook) {
				mSwitchToGenbandDirectory.setVisibility(View.VISIBLE);
				mSwitchToGenbandDirectory.setOnClickListener(this);
			}
			else {
				mSwitchToGenbandDirectory.setVisibility(View.GONE);
			}
			
			if (!mSettingsUICtrl.getBool(ESetting.ImPresence)) {
				mSwitchToGenbandFriends.setVisibility(View.GONE);
			}
		}
	}
}
