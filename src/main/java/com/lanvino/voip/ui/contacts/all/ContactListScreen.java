/*
 * Shows the local contacts list with a filter bar for switching to other contact sources, a
 * toolbar with search and add-contact actions, and a confirmation dialog for deleting a contact.
 * onCreate sets the title and hides the built-in search bar, onStart makes the soft keyboard pan
 * the window, and onStop closes any open search and resets the input mode. A filter tap hides the
 * keyboard, may record the chosen filter on the buddy UI controller, and opens the matching screen
 * in the details container. updateFilterVisibilities decides which filter tabs show and whether
 * the filter bar shows at all.
 */
package com.lanvino.voip.ui.contacts.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.ContactsDB;
import com.lanvino.common.controller.nabsync.NabSyncController;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.customelements.internal.AnimationUtils;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.base.ContactScreen;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.nabsync.INabSyncUICtrlActions;
import com.solmetro.gd.R;

public class ContactListScreen extends ContactScreen
{
	protected static final String LOG_TAG = ContactListScreen.class.getSimpleName();

	/**
	 * Filter tab views are injected from the layout by id; each is wired to onClick only in
	 * updateFilterVisibilities, and only when it is made visible.
	 */
	@Inject(id = R.id.contacts_screen_filter_contacts, col = false)
	private TextView mSwitchToAllContacts;
	
	@Inject (id = R.id.contacts_screen_filter_buddies, col = false)
	private TextView mSwitchToBuddies;

	@Inject(id = R.id.contacts_screen_filter_broadworks, col = false)
	private TextView mSwitchToBroadWorks;
	
	@Inject (id = R.id.contacts_screen_filter_ldap, col = false)
	private TextView mSwitchToLdap;

	@Inject (id = R.id.contacts_screen_filter_fav, col = false)
	private TextView mSwitchToFavourites;

	@Inject (id = R.id.contacts_screen_filter_gen_friends, col = false)
	private TextView mSwitchToGenFriends;

	public ContactListScreen(MainActivity activity)
	{
		super(activity);
	}

	@Override
	public EScreen getScreen()
	{
		return EScreen.AllContacts;
	}

	@Override
	public EScreenGroup getScreenGroup()
	{
		return EScreenGroup.Contact;
	}
	
	@Override
	protected void onCreate()
	{
		super.onCreate();
		
		mToolbarLeft.setTitle(R.string.tContacts);
		// AnimationUtils is cleared before the search reveal animation is set up here.
		AnimationUtils.clear();
		initElevatedSearch();
		getScreenLayout().findViewById(R.id.search_box_search_bar).setVisibility(View.GONE);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Pan mode keeps the search box in view when the keyboard opens instead of resizing the
		// list.
		getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Search is closed on every stop, so returning to the screen starts with an unfiltered
		// list.
		getSearchClose().performClick();
		getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
	}
	
	@Override
	public void onAccountStatusChanged(Account acc) {}

	@Override
	public void onPrimaryAccountChanged(Account newDefaultAccount) {}

	@Override
	public void onAccountsChanged(AccountsChangeInfo info) {}
	
	@Override
	public void onAccountVMNumberChanged(VoiceMail vm) {}

	@Override
	public void onBuddyFilterChanged(IBuddyCtrlEvents.EBuddyFilterType type) {}

	@Override
	public void onContactFilterChanged(IBuddyUICtrlEvents.EContactFilterType type) {}

	@Override
	protected String getLogTag()
	{
		return LOG_TAG;
	}

	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
	  // Back closes an open search and consumes the event; with search hidden, the parent handles
	  // back as usual.
	  if (keyCode == KeyEvent.KEYCODE_BACK && getSearchLayout().getVisibility() == View.VISIBLE) {

	   getSearchClose().performClick();

	   return true;
	  } else {
	   return super.onKeyDown(keyCode, event);
	  }
	 }

	
	@Override
	public void onClick(View view) {

		// The Contacts tab re-shows AllContacts, this screen's own type, while the filter type is
		// reset to eContacts.
		if (view.getId() == R.id.contacts_screen_filter_contacts) {

			hideSoftKeyboard();

			// Save filter state for later screen-back
			getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eContacts);

			// ACTION: user selects Contacts
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AllContacts, false);

		} else if (view.getId() == R.id.contacts_screen_filter_buddies) {

			hideSoftKeyboard();

			// Save filter state for later screen-back
			getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eBuddies);

			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.BuddyListScreen, false);

		} else if (view.getId() == R.id.contacts_screen_filter_broadworks) {

			hideSoftKeyboard();

			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.BroadworksContactsScreen, false);

		} else if (view.getId() == R.id.contacts_screen_filter_ldap) {

			hideSoftKeyboard();

			// Save filter state for later screen-back
			getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eLdap);

			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.LdapContactsScreen, false);

		} else if (view.getId() == R.id.contact_screen_add_contact) {

			// Both this button and the miAddContact menu item open the editor with an empty
			// ContactFullInfo.
			startNewContactProcess();

		} else if (view.getId() == R.id.sync_contacts) {

			handleContactSyncRequest();

		} else if (view.getId() == R.id.search_box_groups_layout) {

			showGroupSelectionDialog();

		}
		else if (view.getId() == R.id.contacts_screen_filter_fav) {

			hideSoftKeyboard();

			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.FavouritesScreen, false);

		}
	}


	@Override
	protected AlertDialog createDeleteContactDialog(final int conId, final int position) {
		// The NAB sync controller is fetched only while its feature setting is on; a null here
		// skips the sync after deletion.
		final INabSyncUICtrlActions nabSyncCtrl = mSettingsUICtrl.getBool(ESetting.FeatureRogersNabSync) ? getMainActivity().getUIController().getNabSyncUICBase().getUICtrlEvents() : null;

		// The dialog cannot be dismissed by back or an outside tap, so the user must answer yes or
		// no.
		AlertDialog dialog = new AlertDialog.Builder(getMainActivity()).setMessage(getMainActivity().getString(getStringId(EStringIDs.E_ARE_YOU_SURE))).setCancelable(false)
				.setPositiveButton(getMainActivity().getString(getStringId(EStringIDs.EMENU_YES)), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Extension and account are read before deletion so they are still at hand
						// for removeBuddy after the contact is gone.
						ContactsDB db = new ContactsDB(Utils.getContext());
						String ext = db.getExtensionWithDomainForUser(conId);
						String acc = db.getAccountForUser(conId);
						db.close();

						// delete contact
						if (getContactUICtrl().deleteContact(conId)) {

							if (getSearchBox().isShown()) {
								getSearchClose().performClick();
							}

							if (ext != null) {
								// A contact with no extension has no buddy entry to remove.
								getBuddyUICtrl().removeBuddy(acc, ext);
							}
							
							if (nabSyncCtrl != null) {
								// The sync call tells the NAB controller the change came from
								// inside the app.
								nabSyncCtrl.syncContacts(NabSyncController.NabSyncTrigger.CONTACTCHANGEINTERNAL);
							}
							
							((BriaContactsListAdapter)getCurrentAdapter()).getSearchResults().remove(Integer.valueOf(conId));
							((BriaContactsListAdapter)getCurrentAdapter()).removeFromSearchResults(position);

						}

					}
				}).setNegativeButton(getMainActivity().getString(getStringId(EStringIDs.EMENU_NO)), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				}).create();
		
		return dialog;
	}


	private void startNewContactProcess() {

		ContactFullInfo contactData = new ContactFullInfo();
		// The empty record becomes the contact shared with other screens, so the edit screen opens
		// in create mode.
		getContactUICtrl().setContactForScreens(contactData);

		getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);

	}

	@Override
	protected ContactsListItemViews createItemViews()
	{
		return new ContactsListItemViews();
	}

	@Override
	protected void managePresence(ContactsListItemViews itemViews, int pos)
	{
		// Presence is looked up by list position here, not by contact id.
		Presence presence = getContactUICtrl().getPresence(pos);
		if (presence != null && presence.getStatus() != null)
		{
			// The row's presence icon and note are shown only when a presence with a status
			// exists; otherwise both views are hidden so a recycled row shows none.
			itemViews.presence.setImageDrawable(presence.getStatus().getIcon());
			itemViews.buddyNote.setText(presence.getPresenceNote());

			itemViews.presence.setVisibility(View.VISIBLE);
			itemViews.buddyNote.setVisibility(View.VISIBLE);
		}
		else
		{
			itemViews.presence.setVisibility(View.GONE);
			itemViews.buddyNote.setVisibility(View.GONE);
		}
	}

	@Override
	protected int updateFilterVisibilities()
	{
		
		// The GenBand friends tab is hidden when GenBand is on but IM presence is off; this method
		// never makes it visible.
		if (mSettingsUICtrl.genbandEnabled() && !mSettingsUICtrl.getBool(ESetting.ImPresence)) {
			mSwitchToGenFriends.setVisibility(View.GONE);
		}

		mSwitchToAllContacts.setVisibility(View.VISIBLE);
		mSwitchToAllContacts.setOnClickListener(this);
		
		if (mSettingsUICtrl.getBool(ESetting.FeatureFavourites)) {
			mSwitchToFavourites.setVisibility(View.VISIBLE);
			mSwitchToFavourites.setOnClickListener(this);
		} else {
			mSwitchToFavourites.setVisibility(View.GONE);
		}

		// Buddies need both the IMPS app feature and the IM presence setting.
		if(mSettingsUICtrl.checkAppFeature(ESetting.FeatureImps) && mSettingsUICtrl.getBool(ESetting.ImPresence))
		{
			mSwitchToBuddies.setVisibility(View.VISIBLE);
			mSwitchToBuddies.setOnClickListener(this);
		}
		else
		{
			mSwitchToBuddies.setVisibility(View.GONE);
			// Example: buddies unavailable, LDAP, BroadWorks and favourites off gives GONE. This early
			// return also skips the LDAP and broadworks setup and recolorFilters.
			if (!isLdapOn() && !mSettingsUICtrl.getBool(ESetting.FeatureFavourites) && !mSettingsUICtrl.broadWorksEnabled()) {
				// only one filter would be left, so the filter bar is hidden
				mSwitchToAllContacts.setVisibility(View.GONE);
				return View.GONE;
			} 
		}

		if (isLdapOn())
		{
			mSwitchToLdap.setOnClickListener(this);
			mSwitchToLdap.setVisibility(View.VISIBLE);
		}
		else
		{
			mSwitchToLdap.setVisibility(View.GONE);
		}
		
		if (mSettingsUICtrl.broadWorksEnabled() ) {
			
			mSwitchToBroadWorks.setVisibility(View.VISIBLE);
			mSwitchToBroadWorks.setOnClickListener(this);
		}
		
		// Recoloring runs only on the VISIBLE path, after every tab's visibility is settled.
		recolorFilters(mSwitchToAllContacts, mSwitchToBuddies, mSwitchToBroadWorks, mSwitchToLdap,mSwitchToFavourites, mSwitchToGenFriends);
		
		
		return View.VISIBLE;
		
	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState stateToSave)
	{
		
	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState savedState)
	{}

	private void hideSoftKeyboard()
	{
		try
		{
			// The keyboard is closed for the screen layout's window; any failure is only logged so
			// the tab switch still goes ahead.
			InputMethodManager imm = (InputMethodManager)getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getScreenLayout().getWindowToken(), 0);			
		}
		catch (Exception e)
		{
			Log.e(LOG_TAG, "hideSoftKeyboard error");
		}
	}
	
	@Override
	protected boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.miAddContact)
		{
			ContactFullInfo contactData = new ContactFullInfo();
			getContactUICtrl().setContactForScreens(contactData);
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
		}
		else if (item.getItemId() == R.id.miSearch)
		{
			//reveal origin inside the search layout
			int cx = (int)(getSearchLayout().getWidth()*0.7f);
			int cy = getSearchLayout().getHeight() / 2;
			Point point = new Point(cx,cy);
			
			AnimationUtils.revealShowView(getSearchLayout(), point);
			
			//show keyboard after animation
			Handler handler = new Handler();
			// The 600 ms delay lets the reveal finish before focus moves and the keyboard opens;
			// failures in this step are ignored.
			handler.postDelayed(new Runnable() {
			    public void run() {
			       try
			       {
						getSearchBox().requestFocus();
						InputMethodManager imm = (InputMethodManager)getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(getSearchBox(), InputMethodManager.SHOW_IMPLICIT);			    	   
			       }
			       catch(Exception e) {}
			    }
			}, 600);
		}
		else
			return super.onOptionsItemSelected(item);

		// Both handled items return true so the parent does not act on them again.
		return true;
	}
	
	@Override
	protected boolean onPrepareOptionsMenu(Menu menu)
	{
		// Search always stays in the toolbar, while add-contact moves into the overflow menu when
		// space runs short.
		menu.add(Menu.NONE, R.id.miSearch, Menu.NONE,R.string.tSearch)
			.setIcon(recolorForToolbar(R.drawable.search_icon))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(Menu.NONE, R.id.miAddContact, Menu.NONE, R.string.tAddContact)
			.setIcon(recolorForToolbar(R.drawable.icon_add))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}
	
	private void showGroupSelectionDialog() {
		 Log.d(LOG_TAG,"groups clicked");
		 
		 getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eGroupsScreen);
	}
	
	private boolean isLdapOn() {
		// LDAP counts as on only when LDAP is enabled and the LDAP feature setting is also on.
		return  (mSettingsUICtrl.ldapEnabled() && mSettingsUICtrl.getBool(ESetting.FeatureLdap));
	}


}
