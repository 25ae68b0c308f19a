/*
 * Shows the advanced settings page as a settings-group screen and adds an overflow action that
 * resets its preferences to defaults after a Yes/No confirmation. Starting hides the navigation
 * screen and stopping shows it again, also closing the confirmation dialog if it is still up. The
 * advanced settings fragment is removed from the fragment manager when the screen state is saved,
 * not in onDestroy, and only while the activity is still alive.
 */
package com.lanvino.voip.ui.settings.preferences;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.util.LocalString;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.settings.core.AbstractSettingsScreen;
import com.lanvino.voip.uicontroller.EActivityState;
import com.solmetro.gd.R;

public class AdvancedSettingsScreen extends AbstractSettingsScreen{
	
	/**
	 * Latest confirmation dialog, kept so onStop can dismiss it; null until the reset item is
	 * first chosen, and replaced by a new dialog on each later choice.
	 */
	AlertDialog mResetToDefaultsAlertDialog;
	
	public AdvancedSettingsScreen(MainActivity mainActivity) {
		super(mainActivity);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.advanced_settings_screen;
	}
	
	@Override
	public EScreen getScreen() {
		return EScreen.AdvancedSettingsScreen;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Settings;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		TextView title = (TextView) mToolbar.findViewById(R.id.screen_toolbar_title);
		title.setText(R.string.tAdvancedSettings);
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
		// Dismissing here keeps the confirmation from outliving the screen; the Yes handler looks
		// the fragment up again through the activity, so nothing else needs clearing.
		if (mResetToDefaultsAlertDialog != null && mResetToDefaultsAlertDialog.isShowing()) {
			mResetToDefaultsAlertDialog.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState state) {
		// Nothing is removed when the activity is null, finishing or marked Destroyed;
		// commitAllowingStateLoss lets the removal commit even once the activity state has been
		// saved.
		if (getMainActivity() != null && !getMainActivity().isFinishing() && getMainActivity().getUIController().getMainActivityState() != EActivityState.Destroyed) {
			FragmentManager fm = getMainActivity().getFragmentManager();
	        FragmentTransaction transaction = fm.beginTransaction();
	        transaction.remove(fm.findFragmentById(R.id.advancedSettingsFragment));
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) {
	}

	@Override
	protected boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Added in group 0 with order 0 and SHOW_AS_ACTION_NEVER, so it always sits in the
		// overflow menu; returning true lets the menu be shown.
		MenuItem restoreToDefault = menu.add(0, R.id.miRestoreToDefaults, 0, R.string.tResetToDefaults);
		restoreToDefault.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		return true;
	}
	
	@Override
	protected boolean onOptionsItemSelected(MenuItem item) {
		// Any other item goes to the base class; this one builds a fresh dialog whose Yes button
		// finds the AdvancedSettingsPrefFragment by id and calls resetToDefaults, and whose No
		// button only dismisses it.
		if (item.getItemId() == R.id.miRestoreToDefaults) {
			mResetToDefaultsAlertDialog = new AlertDialog.Builder(getMainActivity()).create();
			mResetToDefaultsAlertDialog.setTitle(R.string.tResetToDefaults);
			mResetToDefaultsAlertDialog.setMessage(LocalString.getStr(R.string.tResetToDefaultsDialogText));
			mResetToDefaultsAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, LocalString.getStr(R.string.tYes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AdvancedSettingsPrefFragment prefFragment = (AdvancedSettingsPrefFragment) getMainActivity().getFragmentManager().findFragmentById(R.id.advancedSettingsFragment);
						prefFragment.resetToDefaults();
						dialog.dismiss();
					}
				}
			);
			
			mResetToDefaultsAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, LocalString.getStr(R.string.tNo),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}
			);
			mResetToDefaultsAlertDialog.show();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
