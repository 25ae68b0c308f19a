/*
 * Counts analytics events instead of storing their details. Each event increments a counter named
 * after it in the database's misc data, and only while the analytics feature setting is on. Any
 * parameters of an AnalyticsData are dropped; only its event is counted.
 */
package com.lanvino.common.controller.analytics.rogers;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.analytics.AnalyticsData;
import com.lanvino.common.controller.analytics.IAnalyticsCtrlActions;
import com.lanvino.common.controller.analytics.generic.db.AnalyticsDatabaseHelper;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.util.Log;

/**
 * Analytics of the carrier brand: counts how often each event happens (screens opened, calls,
 * messages, setting changes) in the analytics database, one counter per event name.
 */
public class RogersAnalyticsController implements IAnalyticsCtrlActions {

	private final ISettingsCtrlActions mSettingsCtrl;
	private final AnalyticsDatabaseHelper mDbHelper;

	public RogersAnalyticsController(IController controller) {
		mSettingsCtrl = controller.getSettingsCtrl().getEvents();
		mDbHelper = AnalyticsDatabaseHelper.getInstance(controller);
	}

	@Override
	public void collectAnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents event) {
		// A null event, or the feature being off, drops the event without a log line or a count.
		if (event == null || !mSettingsCtrl.getBool(ESetting.FeatureAnalytics))
			return;
		Log.d("RogersAnalytics", "event " + event.name());
		// The key is the enum name with a prefix, so event X is counted under event_X. Renaming an
		// enum constant starts a new counter.
		mDbHelper.incMiscDataValue("event_" + event.name());
	}

	@Override
	public void collectAnalyticsData(AnalyticsData analyticsData) {
		if (analyticsData != null)
			collectAnalyticsData(analyticsData.getAnalyticsEvent());
	}

	@Override
	public void destroyCtrl() {
		// Drops the shared database helper instance when this controller is destroyed.
		AnalyticsDatabaseHelper.destroyInstance();
	}
}
