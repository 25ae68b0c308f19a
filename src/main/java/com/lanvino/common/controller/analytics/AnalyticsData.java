/*
 * Carries one analytics event, fixed at construction, along with named parameters that callers may
 * add or replace at any time.
 */
package com.lanvino.common.controller.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event with named parameters (e.g. "callData", "instantMessage", "accountId").
 */
public class AnalyticsData {

	private final AnalyticsControllerConstants.EAnalyticsEvents mEvent;
	/**
	 * Setting a name again replaces its value. getParam returns null both for an absent name and
	 * for a stored null; containsParam tells the two apart.
	 */
	private final Map<String, Object> mParams = new HashMap<String, Object>();

	public AnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents event) {
		mEvent = event;
	}

	public AnalyticsControllerConstants.EAnalyticsEvents getAnalyticsEvent() {
		return mEvent;
	}

	public void setParam(String name, Object value) {
		mParams.put(name, value);
	}

	public Object getParam(String name) {
		return mParams.get(name);
	}

	public boolean containsParam(String name) {
		return mParams.containsKey(name);
	}
}
