/*
 * Declares a controller's start, ready and destroy lifecycle, plus access to its typed observable
 * and event object.
 */
package com.lanvino.common.uicf;

import android.content.Context;

import com.lanvino.common.controller.IController;
import com.lanvino.common.util.IObservable;

public interface IRealCtrlBase<T extends IRealCtrlObserver, K> {
	void onStartCtrl(IController c, Context ctx);
	void onReadyCtrl();
	void onDestroyCtrl();

	IObservable<T> getObservable();
	K getEvents();
}
