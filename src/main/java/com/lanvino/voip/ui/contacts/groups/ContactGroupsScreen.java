/*
 * Screen listing contact groups with ticks; leaving it with the back key stores the ticked group
 * names as the contacts controller's groups for display. The groups and the adapter are built once
 * in onCreate, so later starts show the same list object. If nothing is ticked, the "all contacts"
 * group name is stored instead. While the screen is started, the navigation screen is hidden.
 */
package com.lanvino.voip.ui.contacts.groups;

import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactGroupsScreen extends ContactBaseScreen
{
	private static final String LOG_TAG = ContactGroupsScreen.class.getSimpleName();
	private ArrayList<String> mGroupsToDisplay;
	private GroupContactAdapter mAdapter;
	private ListView mListView;
	private IContactsUICtrlEvents mContactsCtrl;
	private ISettingsUiCtrlActions mSettingsCtrl;

	public ContactGroupsScreen(MainActivity aMainActivity) {
		super(aMainActivity);

		mContactsCtrl =  getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents();
		mSettingsCtrl = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
		// The list view is looked up from the inflated layout here, because it is not filled in by
		// annotation.
		mListView = (ListView) getScreenLayout().findViewById(R.id.contact_group_list);
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.contacts_groups;
	}

	@Override
	public EScreen getScreen()
	{
		return EScreen.eGroupsScreen;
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
		// Read once at creation; the adapter is given this list and is not rebuilt in onStart.
		mGroupsToDisplay = mContactsCtrl.getGroupsForDisplay();
		mAdapter = new GroupContactAdapter(getMainActivity(), mGroupsToDisplay);
		mListView.setAdapter(mAdapter);
		mListView.setVerticalScrollBarEnabled(false);
		getScreenLayout().clearFocus();

	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState aState)
	{
	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState aState)
	{
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Fonts are reapplied to every child view on each start, not just once.
		Utils.applyFontsToAllChildViews(getScreenLayout(), true);
		((NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();
	}

	@Override
	protected void onStop()
	{
		((NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).showNavigationScreen();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		Log.d(LOG_TAG, "onDestroy called");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int aKeyCode, KeyEvent aEvent)
	{
		// Starts as true so the back key is always consumed here; other keys take the base class
		// result.
		boolean isHandled = true;
		if (aKeyCode == KeyEvent.KEYCODE_BACK)
		{
			returnToParentScreen();
		}
		else
		{
			isHandled = super.onKeyDown(aKeyCode, aEvent);
		}
		return isHandled;
	}

	@Override
	protected void mapColoringViews()
	{
		super.mapColoringViews();
		// Colours the button container with the navigation bar colour setting, on top of the base
		// mappings.
		ContactGroupsScreen.this.addColorViewMapping(R.id.contacts_edit_ButtonContainer, null, ESetting.ColorNavBar);
	}

	@Override
	protected BaseAdapter getCurrentAdapter()
	{
		return mAdapter;
	}

	@Override
	protected void searchContacts(CharSequence aText)
	{
	}

	private void returnToParentScreen()
	{

		// Only the group names (the map values) are kept. A HashMap has no defined key order, so
		// the resulting list order is not tied to the on-screen order.
		HashMap<Integer, String> selectedGroups = mAdapter.getSelectedGroups();
		ArrayList<String> adaptedGroups = new ArrayList<String>();
		for (Integer iter : selectedGroups.keySet())
		{
			adaptedGroups.add(selectedGroups.get(iter));
		}

		// With no ticks, the all-contacts group name is stored, so the display filter is never set
		// to an empty list.
		if (adaptedGroups.isEmpty())
		{
			adaptedGroups.add(getMainActivity().getString(R.string.tAllContactsGroup));
		}
		// Saved on every back press, even if the user changed nothing.
		mContactsCtrl.setGroupsForDisplay(adaptedGroups);

		if (getMainActivity() != null)
		{
			// An empty contact back stack means there is nothing to pop, so the unified contacts
			// screen is shown instead of removing the top of the details container.
			if (getMainActivity().getScreenManager().getScreenBackStack(EScreenGroup.Contact).isEmpty())
			{
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
			}
			else
			{
				getMainActivity().getScreenManager().removeScreen(EScreenContainer.DetailsScreen, false);
			}
		}
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo aInfo)
	{
	}

	@Override
	public void onAccountStatusChanged(Account aAccount)
	{
	}

	@Override
	public void onPrimaryAccountChanged(Account aAccount)
	{
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail aVoiceMail)
	{
	}

}
