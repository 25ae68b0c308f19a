/*
 * Contract each screen exposes to the framework: its EScreen identity, group, storage key, current
 * lifecycle state and root layout, plus a hook for sending analytics events.
 */
package com.lanvino.voip.ui.base;

import android.view.ViewGroup;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;

public interface IBaseScreen {

	public enum EScreenState {
		Unknown, Created, Started, Stopped, Destroyed
	};
	
	public EScreen getScreen();
	
	public EScreenGroup getScreenGroup();
	
	public ScreenStateStorage.ScreenKey getScreenKey();
	
	public EScreenState getScreenState();

	public ViewGroup getScreenLayout();
	
	public void sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents report);
}
