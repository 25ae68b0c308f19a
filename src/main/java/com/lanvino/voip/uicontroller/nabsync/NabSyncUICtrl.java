/*
 * Connects UI code to the core sync controller. syncContacts, isSyncInProgress and getLastSyncTime
 * are passed straight to that controller's actions interface, which is fetched once in the
 * constructor. This object also observes the controller from construction until onUiCtrlShutDown.
 */
package com.lanvino.voip.uicontroller.nabsync;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.nabsync.INabSyncCtrlActions;
import com.lanvino.common.controller.nabsync.INabSyncCtrlObserver;
import com.lanvino.common.controller.nabsync.NabSyncController;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;

public class NabSyncUICtrl extends SpecUICtrl<INabSyncUICtrlObserver, INabSyncUICtrlActions, INabSyncUICtrlActions.ENabSyncUIState>
		implements INabSyncCtrlObserver,
		IUIBaseType.NabSyncInterface, INabSyncUICtrlActions {

	/**
	 * Actions interface of the core sync controller; all three UI actions delegate to it.
	 */
	private INabSyncCtrlActions mNabSyncController;
	/**
	 * Kept so that onUiCtrlShutDown can reach the same sync controller to detach from it.
	 */
	private IController mController;

	public NabSyncUICtrl(IController ctrl, IUIController uiCtrl) {
		mController = ctrl;
		mNabSyncController = mController.getNabSyncCtrl().getEvents();
		// Attached once at construction; onUiCtrlShutDown detaches it.
		mController.getNabSyncCtrl().getObservable().attachObserver(this);
	}

	@Override
	public INabSyncUICtrlActions getUICtrlEvents() {
		return this;
	}

	@Override
	public void onUiCtrlShutDown() {
		mController.getNabSyncCtrl().getObservable().detachObserver(this);
	}
	
	@Override
	public void syncContacts(NabSyncController.NabSyncTrigger trigger){
		mNabSyncController.syncContacts(trigger);
	}
	
	@Override
	public boolean isSyncInProgress(){
		return mNabSyncController.isSyncInProgress();
	}
	
	@Override
	public long getLastSyncTime(){
		return mNabSyncController.getLastSyncTime();
	}
}
