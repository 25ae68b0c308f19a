/*
 * Holds the core controller for a screen's presenter and gives subclasses shortcuts to it: GUI
 * visibility lookups through the settings controller's events, and analytics reporting through the
 * analytics controller. BaseScreen creates the presenter in its constructor and then calls create,
 * start, stop and destroy in step with its own lifecycle.
 */
package com.lanvino.voip.ui.base;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.voip.uicontroller.IUIController;

public abstract class BasePresenter
{
	private IController mController;

	public BasePresenter(IController controller, IUIController uiController) {
		mController = controller;
	}


	public abstract void create();

	public abstract void start();

	public abstract void stop();

	public abstract void destroy();

	protected IController getController() {
		return mController;
	}

	/**
	 * Each overload walks from the controller to the settings controller to its events on every
	 * call, and none of them caches the result.
	 */
	public EGuiVisibility getVisibility( IGuiKey key ) {
		return mController.getSettingsCtrl().getEvents().getGuiVisibility(key);
	}
	
	public EGuiVisibility getVisibility( int guiIdKey ) {
		return mController.getSettingsCtrl().getEvents().getGuiVisibility(guiIdKey);
	}
	
	public EGuiVisibility getVisibility( String guiIdKey ) {
		return mController.getSettingsCtrl().getEvents().getGuiVisibility(guiIdKey);
	}

	public void sendAnalyticsReport( AnalyticsControllerConstants.EAnalyticsEvents event ) {
		mController.getAnalyticsCtrl().getEvents().collectAnalyticsData(event);
	}
}
