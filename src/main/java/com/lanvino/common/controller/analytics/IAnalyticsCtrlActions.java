/*
 * Actions callers use to record an analytics event or a data object, and to tear the collector
 * down.
 */
package com.lanvino.common.controller.analytics;

public interface IAnalyticsCtrlActions {

	public void collectAnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents event);

	public void collectAnalyticsData(AnalyticsData analyticsData);

	public void destroyCtrl();

	

	
}
