/*
 * Shows the account details settings page as a screen in the settings group, inflating its own
 * layout and naming it in the toolbar. While the screen is started the shared navigation screen is
 * hidden, and stopping shows it again, so start and stop must come in pairs. On destroy it removes
 * the account details fragment from the activity's fragment manager, but only while the main
 * activity is still alive.
 */
package com.lanvino.voip.ui.settings.preferences;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.settings.core.AbstractSettingsScreen;
import com.lanvino.voip.uicontroller.EActivityState;
import com.solmetro.gd.R;

public class AccountDetailsScreen extends AbstractSettingsScreen{
	
	public AccountDetailsScreen(MainActivity mainActivity) {
		super(mainActivity);
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.account_details_screen;
	}
	
	@Override
	public EScreen getScreen() {
		return EScreen.AccountDetailsScreen;
	}
	
	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Settings;
	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState state) {
	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) {
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		TextView title = (TextView) mToolbar.findViewById(R.id.screen_toolbar_title);
		title.setText(R.string.tAccountDetails);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Looks up the shared navigation screen through the screen manager; the cast assumes that
		// container always holds a NavigationScreen.
		NavigationScreen navScreen = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		navScreen.hideNavigationScreen();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		NavigationScreen navScreen = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		navScreen.showNavigationScreen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nothing is removed when the activity is null, finishing or marked Destroyed by the UI
		// controller; commitAllowingStateLoss lets the removal commit even after the activity has
		// saved its state.
		if (getMainActivity() != null && !getMainActivity().isFinishing() && getMainActivity().getUIController().getMainActivityState() != EActivityState.Destroyed) {
			FragmentManager fm = getMainActivity().getFragmentManager();
	        FragmentTransaction transaction = fm.beginTransaction();
	        transaction.remove(fm.findFragmentById(R.id.accountDetailsFragment));
			transaction.commitAllowingStateLoss();
		}
	}
}
