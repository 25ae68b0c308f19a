package com.lanvino.voip.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import com.lanvino.voip.ui.MainActivity;
import com.solmetro.gd.R;

/**
 * The home screen widget: one button per main tab, each opening MainActivity on that tab (the
 * ACTION_WIDGET_SMP_* actions MainActivity handles). WidgetUICtrl sends the IMPSFeature flag at
 * start and whenever IM presence or SMS settings change; the IM button is shown only while it is
 * true. The flag is kept in shared preferences so a later update draws the same buttons.
 */
public class SmartphoneAppWidgetProvider extends AppWidgetProvider {

	public static final String ACTION_SETTINGS_CHANGED = "ACTION_WIDGET_SMP_SETTINGS_CHANGED";
	public static final String ACTION_UPDATE_AT_START = "ACTION_WIDGET_SMP_UPDATE_AT_START";
	public static final String EXTRA_IMPS_FEATURE = "IMPSFeature";

	private static final String PREFS = "smartphone_widget";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_SETTINGS_CHANGED.equals(action) || ACTION_UPDATE_AT_START.equals(action)) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putBoolean(EXTRA_IMPS_FEATURE, intent.getBooleanExtra(EXTRA_IMPS_FEATURE, false)).apply();
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			int[] ids = manager.getAppWidgetIds(new ComponentName(context, SmartphoneAppWidgetProvider.class));
			onUpdate(context, manager, ids);
		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		if (appWidgetIds == null || appWidgetIds.length == 0)
			return;
		appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
	}

	/** The widget's views for the current IMPSFeature flag. */
	static RemoteViews buildViews(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.smartphone_widget_ui);
		views.setOnClickPendingIntent(R.id.widget_smp_phone, tabIntent(context, "ACTION_WIDGET_SMP_PHONE"));
		views.setOnClickPendingIntent(R.id.widget_smp_contacts, tabIntent(context, "ACTION_WIDGET_SMP_CONTACTS"));
		views.setOnClickPendingIntent(R.id.widget_smp_call_log, tabIntent(context, "ACTION_WIDGET_SMP_CALL_LOG"));
		views.setOnClickPendingIntent(R.id.widget_smp_im, tabIntent(context, "ACTION_WIDGET_SMP_IM"));
		views.setOnClickPendingIntent(R.id.widget_smp_settings, tabIntent(context, "ACTION_WIDGET_SMP_SETTINGS"));
		views.setViewVisibility(R.id.widget_smp_im, prefs.getBoolean(EXTRA_IMPS_FEATURE, false) ? View.VISIBLE : View.GONE);
		return views;
	}

	private static PendingIntent tabIntent(Context context, String action) {
		Intent intent = new Intent(context, MainActivity.class).setAction(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, action.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
