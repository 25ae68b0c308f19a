/*
 * Builds the list of portal pages at start, but only when the call management feature is on; each
 * URL is the base URL followed by the page name. Pages shown in a web view report their title
 * through webViewFinishedLoading. The text after the last '#' in the title selects the active
 * rule. A change marks the matching item active and tells observers. Items and rule are reset in
 * onDestroyCtrl.
 */
package com.lanvino.common.controller.callmanagement;

import android.content.Context;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the call management pages of the operator's portal (built from the portal base URL when
 * the call management feature is on) and which of their rules is active. The portal names the
 * active rule at the end of each page title, after a "#".
 */
public class CallManagementController extends RCtrlBase<ICallManagementCtrlObserver, ICallManagementCtrlEvents>
		implements ICallManagementCtrlEvents {

	private static final String LOG_TAG = CallManagementController.class.getSimpleName();

	static final String ITEM_PREFIX = "call_management_";
	/**
	 * Page names also serve as item names after ITEM_PREFIX and as rule names read from titles,
	 * for example call_management_CallForwarding.
	 */
	static final String[] PAGES = { "DoNotDisturb", "CallForwarding", "RingMyNumbers", "911", "BlockNumbers" };
	private static final String TITLE_HASH = "#";

	private IController mController;
	private final List<CallManagementItem> mItems = new ArrayList<CallManagementItem>();
	private String mActiveRule;

	@Override
	public void onStartCtrl(IController controller, Context ctx) {
		mController = controller;
		ISettingsCtrlActions settings = mController.getSettingsCtrl().getEvents();
		if (settings.getBool(ESetting.FeatureRogersCallManagement)) {
			String baseUrl = settings.getStr(ESetting.RogersPortalApiBaseURL);
			for (String page : PAGES) {
				// The base URL and page name are joined with no separator, so the base must
				// already end with any needed slash.
				mItems.add(new CallManagementItem(ITEM_PREFIX + page, baseUrl + page));
			}
		}
	}

	@Override
	public void onReadyCtrl() {
	}

	@Override
	public void onDestroyCtrl() {
		mItems.clear();
		mActiveRule = null;
	}

	@Override
	public ICallManagementCtrlEvents getEvents() {
		return this;
	}

	@Override
	public List<CallManagementItem> getItems() {
		return mItems;
	}

	@Override
	public CallManagementItem getItem(String name) {
		for (CallManagementItem item : mItems) {
			// Matching ignores case, and only one level of sub-items is searched.
			if (item.getName().equalsIgnoreCase(name)) {
				return item;
			}
			for (CallManagementItem sub : item.getSubItems()) {
				if (sub.getName().equalsIgnoreCase(name)) {
					return sub;
				}
			}
		}
		return null;
	}

	@Override
	public boolean hasActiveRule() {
		return mActiveRule != null;
	}

	/**
	 * Tells the observers the rule known now; every page is reloaded, so the next page title
	 * brings the portal's current rule.
	 */
	@Override
	public void requestActiveRule() {
		// The stored rule is not changed here. Observers get false, meaning the rule did not come
		// from a page title.
		fireOnActiveRuleUpdated(false);
	}

	@Override
	public void webViewFinishedLoading(String url, String title) {
		if (title == null) {
			return;
		}
		int hash = title.lastIndexOf(TITLE_HASH);
		// For example, the title "Settings #CallForwarding" gives the rule CallForwarding, and a
		// title with no '#' gives null.
		String rule = hash < 0 ? null : title.substring(hash + TITLE_HASH.length()).trim();
		// An empty rule, or one that names no known item, counts as no active rule.
		if (TextUtils.isEmpty(rule) || getItem(ITEM_PREFIX + rule) == null) {
			rule = null;
		}
		Log.d(LOG_TAG, "webViewFinishedLoading " + url + " active rule: " + rule);
		// An unchanged rule, including null followed by null, fires nothing.
		if (TextUtils.equals(rule, mActiveRule)) {
			return;
		}
		mActiveRule = rule;
		for (CallManagementItem item : mItems) {
			// Only top-level items are marked; sub-items keep their flag.
			item.setActive(rule != null && item.getName().equalsIgnoreCase(ITEM_PREFIX + rule));
		}
		fireOnActiveRuleUpdated(true);
	}

	@Override
	public void refreshBlockedNumberWebView() {
		CallManagementItem item = getItem(ITEM_PREFIX + "BlockNumbers");
		if (item != null) {
			fireOnRefreshWebView(item);
		}
	}

	private void fireOnActiveRuleUpdated(final boolean isFromTitleHash) {
		notifyObserver(new INotificationAction<ICallManagementCtrlObserver>() {
			@Override
			public void execute(ICallManagementCtrlObserver observer) {
				observer.onActiveRuleUpdated(isFromTitleHash);
			}
		});
	}

	private void fireOnRefreshWebView(final CallManagementItem item) {
		notifyObserver(new INotificationAction<ICallManagementCtrlObserver>() {
			@Override
			public void execute(ICallManagementCtrlObserver observer) {
				observer.onRefreshWebView(item);
			}
		});
	}
}
