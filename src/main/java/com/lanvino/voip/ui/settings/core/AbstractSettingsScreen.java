/*
 * Base for settings screens: on construction it fetches the settings and accounts action
 * interfaces from the activity's UI controller, then hands these same references to subclasses
 * through getters.
 */
package com.lanvino.voip.ui.settings.core;

import android.view.Menu;

import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;

public abstract class AbstractSettingsScreen extends BaseScreen{

	private ISettingsUiCtrlActions mSettingsUICtrl;
	private IAccountsUiCtrlActions mAccountsUICtrl;
	
	public AbstractSettingsScreen(MainActivity aActivity) {
		super(aActivity);
		
		// The lookups run once, here, so the activity's UI controller must already exist when any
		// settings screen is built; the getters return these cached references.
		mSettingsUICtrl = aActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
		mAccountsUICtrl = aActivity.getUIController().getAccountsUICBase().getUICtrlEvents();
	}

	@Override
	protected boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	public ISettingsUiCtrlActions getSettingsUICtrl() {
		return mSettingsUICtrl;
	}

	public IAccountsUiCtrlActions getAccountsUICtrl() {
		return mAccountsUICtrl;
	}
}
