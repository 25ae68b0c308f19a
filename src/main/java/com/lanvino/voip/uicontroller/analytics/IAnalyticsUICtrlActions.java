/*
 * Screens report analytics through a single call that takes one event constant. The UI state enum
 * has only a default value.
 */
package com.lanvino.voip.uicontroller.analytics;

import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

/**
 * Analytics events the screens report.
 */
public interface IAnalyticsUICtrlActions extends IUICtrlEvents {

	enum EAnalyticsUIState implements IUIStateEnum {eDefault}

	void collectAnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents event);
}
