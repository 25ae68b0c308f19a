/*
 * Keeps the home-screen widget in step with messaging settings by sending broadcasts to
 * SmartphoneAppWidgetProvider. The constructor registers this object as a settings observer and
 * sends a start-up broadcast. After that, each settings change that touches ImPresence or Sms
 * sends a settings-changed broadcast. Both broadcasts carry the same boolean extra, which
 * putSettingsExtra derives from three settings. The account-observer callbacks do nothing.
 */
package com.lanvino.voip.uicontroller.widget;

import android.content.Intent;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.UIController;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.lanvino.voip.widget.SmartphoneAppWidgetProvider;

import java.util.Set;

public class WidgetUICtrl
		extends
		SpecUICtrl<IWidgetUICtrlObserver, IWidgetUICtrlActions, IWidgetUICtrlActions.EWidgetUICtrlState>
		implements
		IUIBaseType.Widget,
		IAccountsUiCtrlObserver,
		ISettingsUiObserver,
		IWidgetUICtrlActions,
		IWidgetUICtrlObserver {
	
	/**
	 * Both references are set to null in onUiCtrlShutDown, so no broadcast may be triggered after
	 * shutdown.
	 */
	private UIController						mUIController;
	private ISettingsUiCtrlActions				mSettingsUICtrl;
	
	public WidgetUICtrl(UIController uiController, IRealCtrlBase<IControllerObserver, IController> mainController) {
		mSettingsUICtrl = uiController.getSettingsUICBase().getUICtrlEvents();
		mUIController = uiController;
		// Attached here and detached in onUiCtrlShutDown. The two calls must stay paired so that
		// no change notification reaches a controller that has shut down.
		mUIController.getSettingsUICBase().getObservable().attachObserver(this);
		
		// Runs last because putSettingsExtra reads both mUIController and mSettingsUICtrl, which
		// must already be assigned.
		updateAtStart();
	}

	@Override 
	public void onUiCtrlShutDown() {
		mUIController.getSettingsUICBase().getObservable().detachObserver(this);
		mSettingsUICtrl = null;
		mUIController = null;		
	}

	@Override
	public IWidgetUICtrlActions getUICtrlEvents() {
		return this;
	}

	/*************************** Accounts Controller OBSERVER ***************************/
	@Override
	public void onAccountsChanged(AccountsChangeInfo accountsChangeInfo) {
	}
	
	@Override
	public void onAccountStatusChanged(Account account) {
	}

	@Override
	public void onPrimaryAccountChanged(Account account) {
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail vm) {
	}

	/*************************** Settings Controller OBSERVER ***************************/
	@Override
	public void onSettingsChanged(Set<ESetting> sets) {
		// Other settings changes are ignored, since only these two feed the extra.
		if(sets.contains(ESetting.ImPresence) || sets.contains(ESetting.Sms)) {
			updateFromSettings();
		}
	}
	
	private void updateFromSettings() {
		Intent intent = new Intent(mUIController.getContext(), SmartphoneAppWidgetProvider.class);
		intent.setAction("ACTION_WIDGET_SMP_SETTINGS_CHANGED");
		mUIController.getContext().sendBroadcast(putSettingsExtra(intent));
	}
	
	private Intent putSettingsExtra(Intent intent) {
		boolean imsFeatureIn = mSettingsUICtrl.checkAppFeature(ESetting.FeatureImps);
		boolean imPresenceIn = mSettingsUICtrl.getBool(ESetting.ImPresence);
		boolean smsIn = mSettingsUICtrl.getBool(ESetting.Sms);

		// Example: feature enabled, presence off and SMS on gives true. Feature disabled gives
		// false whatever the other two settings are.
		boolean imsFeature = imsFeatureIn && (imPresenceIn || smsIn);
		
		// Both branches write the key, so the receiver always gets an explicit value rather than
		// an absent extra.
		if(imsFeature)
		{
			intent.putExtra("IMPSFeature", true);
		}
		else
		{
			intent.putExtra("IMPSFeature", false);
		}
		return intent;
	}
	
	private void updateAtStart() {
		Intent intent = new Intent(mUIController.getContext(), SmartphoneAppWidgetProvider.class);
		intent.setAction("ACTION_WIDGET_SMP_UPDATE_AT_START");
		mUIController.getContext().sendBroadcast(putSettingsExtra(intent));		
	}
}
