/*
 * Turns the analytics database into one XML report for the current user name. setUserName must be
 * called first. parseTemplate then writes the header, the misc counters, a block per account and a
 * block per stored call. Each value is escaped for element text and double-quoted attributes, and
 * a null value leaves its element out. getInstance keeps one manager per database helper.
 */
package com.lanvino.common.controller.analytics.generic;

import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.analytics.generic.db.AnalyticsDO;
import com.lanvino.common.controller.analytics.generic.db.AnalyticsDatabaseHelper;
import com.lanvino.common.util.Utils;

import java.util.ArrayList;

/**
 * Builds the XML analytics report of the logged-in user from the analytics database: the
 * application data, each account's counters and the stored calls.
 */
public class AnalyticsTemplateManager {

	private static final String[] MISC_FIELDS = { "clientLaunchTime", "installationDate", "startTime",
			"successfulProvisionAttempts", "failedProvisionAttempts", "numCrashes" };

	private static AnalyticsTemplateManager sInstance;

	private final AnalyticsDatabaseHelper mDbHelper;
	private String mUserName;

	private AnalyticsTemplateManager(AnalyticsDatabaseHelper dbHelper) {
		mDbHelper = dbHelper;
	}

	/**
	 * One manager per database helper; a new helper (after destroyInstance) gets a new manager.
	 */
	public static synchronized AnalyticsTemplateManager getInstance(IController controller, AnalyticsDatabaseHelper dbHelper) {
		// Helpers are compared by reference. When a different helper replaces the manager, the
		// user name set on the old manager is lost and must be set again.
		if (sInstance == null || sInstance.mDbHelper != dbHelper)
			sInstance = new AnalyticsTemplateManager(dbHelper);
		return sInstance;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	/**
	 * The report with at most maxCalls calls; null when no user is logged in.
	 */
	public String parseTemplate(int maxCalls) {
		// A null or empty user name gives null rather than an empty report.
		if (TextUtils.isEmpty(mUserName))
			return null;
		StringBuilder sb = new StringBuilder(2048);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<analyticsReport version=\"1.0\" user=\"").append(escape(mUserName)).append("\" app=\"")
				.append(escape(Utils.getApplicationName())).append("\" appVersion=\"").append(escape(Utils.getFullVersion())).append("\">\n");
		sb.append("<data>\n");
		for (String field : MISC_FIELDS) {
			element(sb, field, mDbHelper.getMiscDataValue(field));
		}
		sb.append("</data>\n<accounts>\n");
		for (String accNick : mDbHelper.getAllAccountsNicks4User(mUserName)) {
			AnalyticsDO account = mDbHelper.getAccountDO(accNick, mUserName);
			// An account nick listed for the user but with no row is skipped, not written as an
			// empty account element.
			if (account == null)
				continue;
			sb.append("<account id=\"").append(escape(accNick)).append("\">\n");
			element(sb, "failedRegistrations", account.getValue("failedRegistrations"));
			element(sb, "outgoingIms", account.getValue("outgoingIms"));
			element(sb, "incomingIms", account.getValue("incomingIms"));
			sb.append("</account>\n");
		}
		sb.append("</accounts>\n<calls>\n");
		ArrayList<AnalyticsDO> calls = mDbHelper.getCallsBasic4User(mUserName, maxCalls);
		for (AnalyticsDO basic : calls) {
			// The basic rows supply only call ids, so each full row is read again by id. A call
			// whose full row is not found is skipped.
			AnalyticsDO call = mDbHelper.getCallDO(basic.getValue("id"));
			if (call == null)
				continue;
			sb.append("<call>\n");
			// Fields come out in the row's column order. id and userName are left out, since the
			// user is already an attribute of the report element.
			for (String field : call.getFields()) {
				if ("id".equals(field) || "userName".equals(field))
					continue;
				element(sb, field, call.getValue(field));
			}
			sb.append("</call>\n");
		}
		sb.append("</calls>\n</analyticsReport>\n");
		return sb.toString();
	}

	private static void element(StringBuilder sb, String name, String value) {
		if (value == null)
			return;
		// For example, element(sb, "numCrashes", "3") appends <numCrashes>3</numCrashes> and a
		// newline. Only the value is escaped, so name must already be a valid tag name.
		sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append(">\n");
	}

	private static String escape(String value) {
		if (value == null)
			return "";
		// The & is replaced first so that the & in entities added afterwards is not escaped twice.
		// For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
