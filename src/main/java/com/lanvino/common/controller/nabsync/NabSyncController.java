/*
 * Contact-sync controller whose getEvents returns the controller itself as its
 * INabSyncCtrlActions. Its lifecycle callbacks and syncContacts take no action, isSyncInProgress
 * reports false and getLastSyncTime reports 0.
 */
package com.lanvino.common.controller.nabsync;

import android.content.Context;

import com.lanvino.common.controller.IController;
import com.lanvino.common.uicf.RCtrlBase;

public class NabSyncController extends RCtrlBase<INabSyncCtrlObserver, INabSyncCtrlActions> 
	implements INabSyncCtrlActions {

	@Override
	public void onStartCtrl(IController aParent, Context aContext) {
		
	}

	@Override
	public void onReadyCtrl() {
		
	}

	@Override
	public void onDestroyCtrl() {
		
	}

	@Override
	public void syncContacts(NabSyncTrigger aTrigger) {
		
	}

	@Override
	public boolean isSyncInProgress() {
		return false;
	}

	@Override
	public long getLastSyncTime() {
		return 0;
	}

	/**
	 * Reasons a contact sync can be requested; a value is passed to syncContacts.
	 */
	public enum NabSyncTrigger {
		AUTH_FAILED,
		MANUAL,
		SCHEDULED, 
		FOREGROUND, 
		BACKGROUND,
		CONTACTCHANGEEXTERNAL,
		CONTACTCHANGEINTERNAL,
	}

	@Override
	public INabSyncCtrlActions getEvents() {
		return this;
	}

}
