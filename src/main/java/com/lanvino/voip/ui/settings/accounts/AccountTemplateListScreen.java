/*
 * Settings screen listing account templates through AccountTemplateListAdapter, which also handles
 * clicks on the list. The constructor builds the adapter and fills it once; onCreate and onRefresh
 * rebuild its items again. While the screen is visible the navigation screen is hidden, from
 * onStart until onStop shows it again.
 */
package com.lanvino.voip.ui.settings.accounts;

import android.widget.ListView;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.settings.core.AbstractSettingsScreen;
import com.solmetro.gd.R;

public class AccountTemplateListScreen extends AbstractSettingsScreen {

	private static final String LOG_TAG = AccountTemplateListScreen.class.getSimpleName();
	
	private AccountTemplateListAdapter mMoreScreenListAdapter;

	public AccountTemplateListScreen(MainActivity mainActivity) {

		super(mainActivity);

		mMoreScreenListAdapter = new AccountTemplateListAdapter(mainActivity);
		// Items are filled before setAdapter so the first layout pass already sees them.
		mMoreScreenListAdapter.synchronizeViewWithData();

		ListView listView = (ListView) getScreenLayout().findViewById(R.id.settings_screen_list);
		listView.setOnItemClickListener(mMoreScreenListAdapter);
		listView.setAdapter(mMoreScreenListAdapter);

		TextView title = (TextView) mToolbar.findViewById(R.id.screen_toolbar_title);
		title.setText(R.string.tAccountTypes);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.settings_screen;	
	}

	@Override
	public EScreen getScreen() {
		return EScreen.AccountTemplateListScreen;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Settings;
	}
	
	@Override
	protected void onCreate() {
		Log.d(LOG_TAG, "AccountTemplateSelectMoreScreen::showScreen()");
		// Rebuilds, then notifies, because ListView caches the item count until told of changes.
		mMoreScreenListAdapter.synchronizeViewWithData();
		mMoreScreenListAdapter.notifyDataSetChanged();
		super.onCreate();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The cast relies on the NavigationScreen container holding a NavigationScreen instance.
		NavigationScreen navigationScreen = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		navigationScreen.hideNavigationScreen();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		NavigationScreen navigationScreen = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		navigationScreen.showNavigationScreen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onRefresh() {
		
		// Rebuilds the items; unlike onCreate, no notifyDataSetChanged call is made here.
		mMoreScreenListAdapter.synchronizeViewWithData();
		
		super.onRefresh();
	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState outState) {}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState savedState) {}
	
    @Override
    protected void mapColoringViews() {
    	super.mapColoringViews();
    	// Registers the list for ColorSelection coloring next to the base class's mappings.
    	addColorViewMapping(R.id.settings_screen_list, null, ESetting.ColorSelection);
    }
}
