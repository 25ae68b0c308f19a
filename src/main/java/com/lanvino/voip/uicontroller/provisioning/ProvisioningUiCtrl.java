/*
 * Each action reads the provisioning controller's events interface afresh and forwards the call
 * unchanged, so results such as the login state come straight from that controller. Controller
 * callbacks are wrapped as observer notifications with the same arguments. The regevent dialog
 * request works differently: it starts on the UI side and goes only to observers, never to the
 * controller. The constructor attaches to the provisioning controller, so onUiCtrlShutDown has to
 * run to detach it.
 */
package com.lanvino.voip.uicontroller.provisioning;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlActions;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;

/**
 * Passes the screens' login and logout down to the provisioning controller and relays its login
 * state changes and errors to UI observers.
 */
public class ProvisioningUiCtrl extends
		SpecUICtrl<IProvisioningUiCtrlObserver, IProvisioningUiCtrlActions, IProvisioningUiCtrlActions.EProvisioningUiState>
		implements IProvisioningCtrlObserver, IUIBaseType.Provisioning, IProvisioningUiCtrlActions {

	/**
	 * Both the observable used to attach and detach and the events interface used by each action
	 * come from this one reference.
	 */
	private IRealCtrlBase<IProvisioningCtrlObserver, IProvisioningCtrlActions> mProvisioningCtrl;

	/**
	 * Attaches to the provisioning controller at once; onUiCtrlShutDown detaches it.
	 */
	public ProvisioningUiCtrl(IUIController uiCtrl, IRealCtrlBase<IControllerObserver, IController> ctrl) {
		// The state stays at default; nothing in this class changes it.
		mState = EProvisioningUiState.eDefault;
		// Only the provisioning controller is taken from the main controller, and only once.
		mProvisioningCtrl = ctrl.getEvents().getProvisioningCtrl();
		mProvisioningCtrl.getObservable().attachObserver(this);
	}

	@Override
	public IProvisioningUiCtrlActions getUICtrlEvents() {
		return this;
	}

	@Override
	public void onUiCtrlShutDown() {
		mProvisioningCtrl.getObservable().detachObserver(this);
	}

	@Override
	public void logIn(String username, String password, String serverURL, boolean rememberPassword) {
		mProvisioningCtrl.getEvents().logIn(username, password, serverURL, rememberPassword);
	}

	@Override
	public void logOut() {
		mProvisioningCtrl.getEvents().logOut();
	}

	@Override
	public EProvisioningLoginState getLoginState() {
		return mProvisioningCtrl.getEvents().getLoginState();
	}

	@Override
	public void setSkippedLogin(boolean value) {
		mProvisioningCtrl.getEvents().setSkippedLogin(value);
	}

	@Override
	public void logLastProvisioningResponse() {
		mProvisioningCtrl.getEvents().logLastProvisioningResponse();
	}

	@Override
	public void showRegeventDialog() {
		// Unlike the other notifications, this one is raised by a UI caller rather than by the
		// provisioning controller.
		notifyObserver(new INotificationAction<IProvisioningUiCtrlObserver>() {
			@Override
			public void execute(IProvisioningUiCtrlObserver observer) {
				observer.showRegEventDialog();
			}
		});
	}

	@Override
	public void onProvisioningLoginStateChanged(final EProvisioningLoginState newState) {
		notifyObserver(new INotificationAction<IProvisioningUiCtrlObserver>() {
			@Override
			public void execute(IProvisioningUiCtrlObserver observer) {
				observer.onProvisioningLoginStateChanged(newState);
			}
		});
	}

	@Override
	public void onProvisioningError(final ProvisioningError error) {
		// Errors are relayed as they are, and showing them is left to the observers.
		notifyObserver(new INotificationAction<IProvisioningUiCtrlObserver>() {
			@Override
			public void execute(IProvisioningUiCtrlObserver observer) {
				observer.onProvisioningError(error);
			}
		});
	}
}
