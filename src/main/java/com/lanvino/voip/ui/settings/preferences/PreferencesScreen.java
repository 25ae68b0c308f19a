/*
 * Shows the main preferences page as a settings-group screen, titled through the left toolbar.
 * Starting hides the navigation screen and stopping shows it again. On destroy, while the main
 * activity is alive, it removes the preferences fragment so the fragment does not stay attached
 * after the screen is gone.
 */
package com.lanvino.voip.ui.settings.preferences;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.settings.core.AbstractSettingsScreen;
import com.lanvino.voip.uicontroller.EActivityState;
import com.solmetro.gd.R;

public class PreferencesScreen extends AbstractSettingsScreen{

	public PreferencesScreen(MainActivity mainActivity) {
		super(mainActivity);
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.preferences_screen_p;
	}
	
	@Override
	public EScreen getScreen() {
		return EScreen.PreferencesScreen;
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
		// Unlike the other settings screens, the title is set on the left toolbar itself rather
		// than on a title text view inside it.
		mToolbarLeft.setTitle(R.string.tPreferences);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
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
		// controller; commitAllowingStateLoss keeps the removal from failing once the activity
		// state has been saved.
		if (getMainActivity() != null && !getMainActivity().isFinishing() && getMainActivity().getUIController().getMainActivityState() != EActivityState.Destroyed) {
			FragmentManager fm = getMainActivity().getFragmentManager();
	        FragmentTransaction transaction = fm.beginTransaction();
	        transaction.remove(fm.findFragmentById(R.id.screen_fragment_preferences));
			transaction.commitAllowingStateLoss();
		}
	}
}
