/*
 * Controller that adds itself to the GoodStateHandler singleton's listener list when started and
 * removes itself when destroyed. It declares no actions, and getEvents returns the controller
 * itself.
 */
package com.lanvino.common.controller.gooddynamics;

import android.content.Context;

import com.lanvino.common.controller.IController;
import com.lanvino.common.mdm.gd.wrapper_interfaces.IGoodStateListenerWrapper;
import com.lanvino.common.uicf.RCtrlBase;

public class GoodController extends RCtrlBase<IGoodControllerObserver, IGoodController> implements IGoodController, IGoodStateListenerWrapper {
	private static final String LOG_TAG = GoodController.class.getSimpleName();

	@Override
	public void onStartCtrl(IController controller, Context androidContext) {
		// Calling get here also creates the singleton on first use.
		GoodStateHandler.get().attachObserver(this);
	}

	@Override
	public void onReadyCtrl() {
	}

	@Override
	public void onDestroyCtrl() {
		GoodStateHandler.get().detachObserver(this);
	}

	@Override
	public IGoodController getEvents() {
		return this;
	}
}
