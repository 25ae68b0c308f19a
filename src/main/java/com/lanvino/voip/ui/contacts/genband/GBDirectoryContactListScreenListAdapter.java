/*
 * Feeds a list view with the results of a directory search held by the Genband contact controller,
 * and handles taps and long presses on its rows. The constructor takes both contact controllers
 * from the main activity and loads the current result list; reloadData and initSearch let the
 * screen refresh that list and pass in a new search string. getCount reports a pending search
 * error on the status bar instead of returning rows. A tap opens a contact details screen with
 * presence filled in, and the context menu offers adding the contact as a friend when pabEnabled
 * is true. Each action hands the built contact to the contacts controller with
 * setContactForScreens before asking the screen manager to show the target screen.
 */
package com.lanvino.voip.ui.contacts.genband;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.contacts.all.ContactEditScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.solmetro.gd.R;

import java.util.List;

public class GBDirectoryContactListScreenListAdapter extends BaseAdapter 
	implements  MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener, AdapterView.OnItemClickListener
{
	/**
	 * Item ids given to context menu entries and matched again in the switch of onMenuItemClick.
	 */
	private static final int MENU_ITEM_GB_DIRECTORY_CONTACT_ADD					= 1;
	private static final int MENU_ITEM_GB_DIRECTORY_CONTACT_ADD_TO_NATIVE_AB	= 2;

	private static final String LOG_TAG = GBDirectoryContactListScreenListAdapter.class.getSimpleName();	
	private MainActivity mMainActivity;
	private IGenbandContactUICtrlEvents mGbContactUICtrl;
	private IContactsUICtrlEvents mContactUICtrl;
	/**
	 * Rows shown by the adapter; reassigned only in reloadData, and every position passed in by
	 * the list, the menu or the click handler indexes into it.
	 */
	private List<GenbandContactDataObject> mData;
	/**
	 * When false, the context menu gets only its header title and no add-as-friend entry.
	 */
	private boolean mPabEnabled;
	
	
	public GBDirectoryContactListScreenListAdapter(MainActivity mainActivity, boolean pabEnabled) {
		mMainActivity = mainActivity;
		mPabEnabled = pabEnabled;
		mGbContactUICtrl = mainActivity.getUIController().getGenbandContactUICBase().getUICtrlEvents();
		mContactUICtrl = mainActivity.getUIController().getContactsUICBase().getUICtrlEvents();
		// Loads the list at once so getCount and getView have the controller's current results
		// before the first draw.
		reloadData();
	}
	
	public void reloadData() {
		mData = mGbContactUICtrl.getDirectorySearchList();
	}
	
    public int getCount() {
    	// The error is read and erased in one call, so it reaches the status bar once; the next
    	// getCount after that returns mData.size() again.
    	String error = mGbContactUICtrl.getAndEraseErrorMessage();
    	
    	if(!TextUtils.isEmpty(error)) {
    		mMainActivity.getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewErrorMsg(LocalString.getStr(R.string.tDirectorySearchError), error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY);
    		return 0;
    	}
    	else {
    		return mData.size();
    	}
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        // Row ids are just positions; onItemClick works from the position argument, not from the
        // id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled row is reused as it is, and only the views touched below are overwritten.
        if(v == null) {
            v = View.inflate(mMainActivity, R.layout.gb_contact_list_item, null);
        }

        GenbandContactDataObject dataObject = mData.get(position);
        if (dataObject != null) {            
            TextView tvContactName = (TextView)v.findViewById(R.id.tv_contact_name);
            TextView tvContactStatus = (TextView)v.findViewById(R.id.tv_contact_pres_status);
            ImageView ivContactStatus = (ImageView)v.findViewById(R.id.iv_presence_status);
            ImageView ivContactImage = (ImageView)v.findViewById(R.id.iv_contact_image);

            // Directory rows show no photo or presence, so these three views are hidden on every
            // call, also resetting a recycled row that had them visible.
            ivContactImage.setVisibility(View.GONE);
            tvContactStatus.setVisibility(View.GONE);
            ivContactStatus.setVisibility(View.GONE);

            // Name formatting is shared with the friends list adapter through its static helper.
            GBFriendsContactListScreenListAdapter.changeGuiForFirstLastName(tvContactName,dataObject);
        }

        return v;
    }
    
    
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		boolean result;

		try
		{
			// The cast recovers the long-pressed row position; menu info of another type ends in
			// the ClassCastException branch and the click returns false.
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
			GenbandContactDataObject selectedDirectoryContact = mData.get(menuInfo.position);
			ContactFullInfo contactFullInfo;
			switch (item.getItemId())
            {
				case MENU_ITEM_GB_DIRECTORY_CONTACT_ADD:
					contactFullInfo = GenbandContactDataConversion.getDirectoryContactFullInfo(selectedDirectoryContact);
					// The friend check takes the primary contact address together with the account
					// id, so the same address under another account does not count as a friend.
					boolean isFriendContact = mGbContactUICtrl.isFriendContact(selectedDirectoryContact.getPrimaryContact(), selectedDirectoryContact.getAccountId());
                    if(! isFriendContact) {
                        // The converted contact is stored through setContactForScreens before
                        // showScreen is called for the friend edit screen.
                        mContactUICtrl.setContactForScreens(contactFullInfo);
                        mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eEditGBFriendScreen);
                    }
                    else {
                        CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tContactAlreadyExists), Toast.LENGTH_LONG).show();
                    }
            		break;
				case MENU_ITEM_GB_DIRECTORY_CONTACT_ADD_TO_NATIVE_AB:
					// Here the duplicate check compares the primary contact with numbers already
					// in the contacts; a match shows the same already-exists toast.
					if (! mContactUICtrl.isNumberExistingInContacts(selectedDirectoryContact.getPrimaryContact())) {
						contactFullInfo = GenbandContactDataConversion.getDirectoryContactFullInfo(selectedDirectoryContact);
						mContactUICtrl.setContactForScreens(contactFullInfo);
						ScreenStateStorage.ScreenKey contactEditSK = new ScreenStateStorage.ScreenKey(EScreen.ContactEditScreen.getScreenID(), ContactEditScreen.ContactEditScreenType.GENBAND);
						mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, contactEditSK);
					}
					else {
						CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tContactAlreadyExists), Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
            }

			// Every item id, including unknown ones that fall to default, is reported as handled.
			result = true;
		}
		catch (ClassCastException e)
		{
			Log.e(LOG_TAG, "onMenuItemClick - Bad menu item.", e);
			result = false;
		}

		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		ContextMenu.ContextMenuInfo adapterMenuInfo;

		try
		{
			// Only adapter context menu info carries the row position; anything else is logged and
			// the menu is left without header or items.
			adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
		}
		catch (ClassCastException e)
		{
			Log.e(LOG_TAG, "onCreateContextMenu - Bad menu info.", e);
			return;
		}

		GenbandContactDataObject selectedDirectoryContact = mData.get(((AdapterView.AdapterContextMenuInfo)adapterMenuInfo).position);
		menu.setHeaderTitle(selectedDirectoryContact.getDisplayName());

		if (mPabEnabled) {
			menu.add(Menu.NONE, MENU_ITEM_GB_DIRECTORY_CONTACT_ADD, Menu.NONE, R.string.tAddAsFriend).setOnMenuItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View childView, int position, long id)
	{
		GenbandContactDataObject selectedDirectoryContact = mData.get(position);
		ContactFullInfo contactFullInfo = GenbandContactDataConversion.getDirectoryContactFullInfo(selectedDirectoryContact);
		Account primaryAccount = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
		
		// Without a primary account nothing opens, because both the account nickname and a new
		// presence come from that account.
		if (primaryAccount == null) {
			CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tNoActiveAccount), Toast.LENGTH_LONG).show();
		}
		else {
			contactFullInfo.setAccount(primaryAccount.getStr(EAccSetting.Nickname));
			Presence p = null;
			// Looks for friend entries with the same address and account, and reuses the presence
			// of the first one found.
			List<GenbandContactDataObject> contactList = mGbContactUICtrl.getContactByAddress(selectedDirectoryContact.getPrimaryContact(), selectedDirectoryContact.getAccountId());
			if (!contactList.isEmpty()) {
				p = contactList.get(0).getPresence();
			}
			// When no friend matches, or the match has no presence, a new presence is built for
			// the extension with domain on the primary account and marked as subscribed.
			if (p == null) {
				p = new Presence(contactFullInfo.getExtensionWithDomain(), primaryAccount);
				p.setSubscription(true);
			}
			contactFullInfo.setPresence(p);
			mContactUICtrl.setContactForScreens(contactFullInfo);
			ScreenStateStorage.ScreenKey volatileViewContactSK = new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID(), ContactDetailsScreen.ContactViewScreenType.GenbandDirectory);
			mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, volatileViewContactSK, true);
		}
	}

	/**
	 * Only stores the search string in the controller; mData changes only when reloadData runs.
	 */
	public void initSearch(String searchString) {
        mGbContactUICtrl.setDirectorySearchString(searchString);
    }
}
