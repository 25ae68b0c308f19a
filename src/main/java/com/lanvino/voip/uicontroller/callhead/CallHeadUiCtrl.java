/*
 * Bridges the core call-head controller and the UI. Show, hide and lookup requests go straight to
 * the core call-head actions, and head creation and click events from the core are relayed to UI
 * observers. The controller subscribes to the core call-head observable when it is built, and
 * onUiCtrlShutDown removes that subscription. A click also opens the unified call screen, unless
 * the UseNewWindowManager setting hands that job to another listener.
 */
package com.lanvino.voip.uicontroller.callhead;

import android.os.Bundle;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.callhead.CallHeadData;
import com.lanvino.common.controller.callhead.ICallHeadCtrlActions;
import com.lanvino.common.controller.callhead.ICallHeadCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.uicontroller.EActivityState;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;

/**
 * A controller responsible for managing call heads.
 * It provides an interface between Core and UI layers
 */
public class CallHeadUiCtrl extends SpecUICtrl<ICallHeadUiCtrlObserver, ICallHeadUiCtrlEvents, ICallHeadUiCtrlEvents.ECallHeadUiState>
		implements ICallHeadCtrlObserver, IUIBaseType.CallHead, ICallHeadUiCtrlEvents {
	
	private static final String TAG = CallHeadUiCtrl.class.getSimpleName();
	private IUIController mUiController;
	private ICallHeadCtrlActions mCallHeadController;
	
	/**
	 * Root controller. The call-head and settings sub-controllers are both reached through its
	 * events on every use.
	 */
	private IRealCtrlBase<IControllerObserver, IController> mController;

	/**
	 * Caches the core call-head actions and subscribes to the same core controller's observable.
	 * From then on, core events arrive at onHeadCreated and onHeadClicked until onUiCtrlShutDown
	 * detaches them.
	 */
	public CallHeadUiCtrl(IUIController uiController, IRealCtrlBase<IControllerObserver, IController> controller) {
		mUiController = uiController;
		mController = controller;
		mCallHeadController = mController.getEvents().getCallHeadCtrl().getEvents();
		mController.getEvents().getCallHeadCtrl().getObservable().attachObserver(this);
	}

	@Override
	public ICallHeadUiCtrlEvents getUICtrlEvents() {
		return this;
	}

	@Override
	public void onUiCtrlShutDown() {
		mController.getEvents().getCallHeadCtrl().getObservable().detachObserver(this);
	}
	
	@Override
	public void onHeadCreated( final CallHeadData head ) {
		// Relays the created head object unchanged to the UI observers through the base class's
		// notifyObserver.
		notifyObserver(new INotificationAction<ICallHeadUiCtrlObserver>() {
			@Override
			public void execute( ICallHeadUiCtrlObserver observer ) {
				observer.onHeadCreated(head);
			}
		});		
	}
	
	@Override
	public void onHeadClicked( final CallHeadData head ) {
		// Observers hear about the click before any navigation happens. They hear about it even
		// when the setting below leaves navigation to another listener.
		notifyObserver(new INotificationAction<ICallHeadUiCtrlObserver>() {
			@Override
			public void execute( ICallHeadUiCtrlObserver observer ) {
				observer.onHeadClicked(head);
			}
		});
		
		Log.i(TAG, "Got head click! Call is: " + head.getCallData().getRemoteUri() );
		
		ISettingsCtrlActions settingCtrlEvents = mController.getEvents().getSettingsCtrl().getEvents();
		// With UseNewWindowManager on, this method does nothing more than the observer
		// notification above.
		if (settingCtrlEvents.getBool(ESetting.UseNewWindowManager)) {
			Log.d(TAG, "Ignoring call head event, other listener will handle this");
		} else {
			try {
				final EActivityState activityState = mUiController.getMainActivityState();
				// A stopped or destroyed main activity is relaunched through showMainActivity with
				// the click action and the head's hashCode as the HASH_CODE extra. Any other state
				// reuses the existing activity's screen manager to show the unified call screen in
				// the details container.
				if (activityState == EActivityState.Stopped || activityState == EActivityState.Destroyed) {
					// Show main activity
					Bundle hashExtra = new Bundle();
					hashExtra.putInt("HASH_CODE", head.hashCode());
					mUiController.showMainActivity("INTENT_ACTION_CALL_HEAD_CLICKED", hashExtra);
					
				} else {
					mUiController.getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedCallScreen);					
				}
			} catch (Exception e) {
				Log.e(TAG, "Exception while handling CallHead click. ", e);
			}
		}
	}

	@Override
	public CallHeadData getHead( int headId ) {
		// Pure pass-through. What an unknown id yields is decided by the core getHeadData.
		return mCallHeadController.getHeadData(headId);
	}

	@Override
	public void showCallHeads() {
		mCallHeadController.showCallHeads();
	}

	@Override
	public void hideCallHeads() {
		mCallHeadController.hideCallHeads();
	}
}
