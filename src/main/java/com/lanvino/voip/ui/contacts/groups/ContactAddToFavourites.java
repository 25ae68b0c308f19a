/*
 * Screen that lets the user tick contacts as favourites and, when the done button is pressed,
 * sends only the changes to the contacts controller. Each onStart records the IDs that are
 * favourites at that moment; the adapter keeps the live set of ticked IDs; saveFavourites compares
 * the two, marking newly ticked IDs true and unticked former favourites false. The navigation
 * screen is hidden from onStart until onStop. The back key, the cancel menu item and the done
 * button all end in returnToParentScreen, but only the done button saves.
 */
package com.lanvino.voip.ui.contacts.groups;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.util.Log;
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

public class ContactAddToFavourites extends ContactBaseScreen implements View.OnClickListener
{
	private static final String LOG_TAG = ContactAddToFavourites.class.getSimpleName();
	/**
	 * Owns the current tick state; saveFavourites reads its selection list.
	 */
	private FavouritesContactAdapter mAdapter;
	/**
	 * The constructor uses mListView and mDone right after super(), so the injection must have
	 * filled them in by then.
	 */
	@Inject(id = R.id.add_favourites_list, back = ESetting.ColorSelection)
	private ListView mListView;
	@Inject(id = R.id.add_favourites_done, back = ESetting.ColorNavBar, fade = true, inv = true)
	private ImageView mDone;
	/**
	 * IDs that were favourites at the last onStart. saveFavourites removes entries from it while
	 * computing the changes, so its contents are only meaningful until the next save or start.
	 */
	private HashMap<Integer, Boolean> mFavouriteIds;
	private IContactsUICtrlEvents mContactsCtrl;
	private ISettingsUiCtrlActions mSettingsCtrl;

	public ContactAddToFavourites(MainActivity aMainActivity) {
		super(aMainActivity);

		mContactsCtrl =  getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents();
		mSettingsCtrl = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();

		// The adapter reads contacts and favourites once, here, while mFavouriteIds is rebuilt on
		// every onStart.
		mAdapter = new FavouritesContactAdapter(aMainActivity);

		mListView.setAdapter(mAdapter);
		mListView.setVerticalScrollBarEnabled(false);
		mDone.setOnClickListener(this);
		((TextView) mToolbar.findViewById(R.id.screen_toolbar_title)).setText(R.string.tAddToFavourites);
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.add_favourites;
	}

	@Override
	public EScreen getScreen()
	{
		return EScreen.AddFavouritesScreen;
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

		((NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();
		// Rebuilt on each start so that saveFavourites compares against the favourites as they are
		// now, not as they were at an earlier visit.
		mFavouriteIds = new HashMap<Integer, Boolean>();
		for (ContactData iter : mContactsCtrl.getFavorites())
		{
			mFavouriteIds.put(iter.getId(), true);
		}
	}

	@Override
	protected void onRefresh()
	{
		super.onRefresh();

		// The support action bar may be absent, so it is only touched when present.
		if (getMainActivity().getSupportActionBar() != null)
		{
			getMainActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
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
	protected boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// The item is added on each menu preparation and is never shown as an action, so it goes
		// to the overflow menu.
		MenuItem cancelItem = menu.add(Menu.NONE, R.id.miFavouritesCancel, Menu.NONE, android.R.string.cancel);
		cancelItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		return true;
	}

	@Override
	protected boolean onOptionsItemSelected(MenuItem aItem)
	{
		boolean isHandled = false;
		switch (aItem.getItemId())
		{
			case R.id.miFavouritesCancel:
				// Leaves without calling saveFavourites, so any ticks made here are discarded.
				returnToParentScreen();
				isHandled = true;
				break;
			default:
				isHandled = super.onOptionsItemSelected(aItem);
				break;
		}
		return isHandled;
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

	private void returnToParentScreen()
	{
		if (getMainActivity() != null)
		{
			// An empty back stack for the contact group means there is nothing to pop, so the
			// unified contacts screen is shown explicitly; otherwise the top of the details
			// container is removed.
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

	private void saveFavourites()
	{
		// Example: favourites at start {1, 2}; the user ticks 3 and unticks 2, so the selection is
		// {1, 3}. ID 1 is found and removed from mFavouriteIds (no change), 3 is new and maps to
		// true, and the leftover {2} maps to false, giving {3: true, 2: false}.
		ArrayList<Integer> selectedFavouriteIds = mAdapter.getSelectedContacts();
		HashMap<Integer, Boolean> favouritesList = new HashMap<Integer, Boolean>();
		for (Integer selectedIter : selectedFavouriteIds)
		{
			if (mFavouriteIds.containsKey(selectedIter))
			{
				// Removing matched IDs leaves mFavouriteIds holding only former favourites that
				// are no longer ticked.
				mFavouriteIds.remove(selectedIter);
				continue;
			}
			favouritesList.put(selectedIter, true);
		}

		// Every ID still here was a favourite but is not ticked now, so it is marked for removal.
		for (Integer uiFavouritesIter : mFavouriteIds.keySet())
		{
			favouritesList.put(uiFavouritesIter, false);
		}

		getContactUICtrl().saveFavorites(favouritesList);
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

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.add_favourites_done:
				// The save runs before navigating away so the changes are sent while this screen's
				// state is still intact.
				saveFavourites();
				returnToParentScreen();
				break;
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
