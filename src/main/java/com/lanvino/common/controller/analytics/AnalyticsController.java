/*
 * Routes analytics calls to one delegate that is chosen at start-up. onStartCtrl checks whether
 * the brand name reported by Utils contains a fixed brand string, and creates either the
 * brand-specific or the generic analytics controller. collectAnalyticsData and destroyCtrl then
 * forward to that delegate. getEvents hands out this object itself. Because the delegate field
 * stays null until onStartCtrl has run, it must run before any collect or destroy call.
 */
package com.lanvino.common.controller.analytics;

import android.content.Context;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.analytics.generic.GenericAnalyticsController;
import com.lanvino.common.controller.analytics.rogers.RogersAnalyticsController;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.Utils;

public class AnalyticsController extends RCtrlBase< IAnalyticsCtrlObserver, IAnalyticsCtrlActions > implements IAnalyticsCtrlActions {

	IController mController;
	IAnalyticsCtrlActions mRegisteredAnalyticsCtrl;
	ISettingsCtrlActions mSettingsCtrl;
	boolean isRogersBrand = false;
 @Override
	public void onStartCtrl( IController controller, Context androidContext ) {
	 	mController = controller;
	 	mSettingsCtrl = mController.getSettingsCtrl().getEvents();
	 	isRogersBrand = Utils.getBrandName().contains("Rogers");
	 	if(isRogersBrand)
	 		mRegisteredAnalyticsCtrl = new RogersAnalyticsController(mController);
	 	else
	 		mRegisteredAnalyticsCtrl = new GenericAnalyticsController(mController);
	}

	@Override
	public void onReadyCtrl() {
		
	}

	@Override
	public void onDestroyCtrl() {
		// Teardown goes through destroyCtrl, so the delegate releases its own resources here.
		destroyCtrl();
	}

	@Override
	public IAnalyticsCtrlActions getEvents() {
		return this;
	}
	
	@Override
	public void collectAnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents event)
	{			
		mRegisteredAnalyticsCtrl.collectAnalyticsData(event);
		
	}
	
	@Override
	public void collectAnalyticsData(AnalyticsData analyticsData)
	{				
		mRegisteredAnalyticsCtrl.collectAnalyticsData(analyticsData);
		
	}

	@Override
	public void destroyCtrl() {
		mRegisteredAnalyticsCtrl.destroyCtrl();
		
	}

}
