/*
 * Keeps one in-memory flag that says whether the account template screen should be skipped. The
 * controller acts as its own events interface and does nothing on shutdown.
 */
package com.lanvino.voip.uicontroller.more_tab;

import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.voip.uicontroller.IUIBaseType;

public class MoreTabUiController extends
		SpecUICtrl<IMoreTabUiCtrlObserver, IMoreTabUiCtrlEvents, IMoreTabUiCtrlEvents.EMoreTabUiCtrlState>
		implements IUIBaseType.MoreTab, IMoreTabUiCtrlEvents {
	
	private boolean mSkip;

	public MoreTabUiController() {};

	@Override
	public IMoreTabUiCtrlEvents getUICtrlEvents() {
		return this;
	}

	@Override
	public void onUiCtrlShutDown() {}

	@Override
	public void setSkipAccTemplateScreen(boolean skip) {
		mSkip = skip;
	}

	@Override
	public boolean getSkipAccTemplateScreen() {
		return mSkip;
	}

}
