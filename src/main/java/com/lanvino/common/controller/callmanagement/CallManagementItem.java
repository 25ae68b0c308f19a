package com.lanvino.common.controller.callmanagement;

import java.util.ArrayList;
import java.util.List;

/**
 * One call management page of the operator's web portal (do not disturb, call forwarding, ...):
 * its name (also the key of its title string), the page URL, whether its rule is the active one,
 * and its sub-pages.
 */
public class CallManagementItem {

	private final String mName;
	private final String mUrl;
	private boolean mActive;
	private final List<CallManagementItem> mSubItems = new ArrayList<CallManagementItem>();

	public CallManagementItem(String name, String url) {
		mName = name;
		mUrl = url;
	}

	public String getName() {
		return mName;
	}

	public String getUrl() {
		return mUrl;
	}

	public boolean isActive() {
		return mActive;
	}

	public void setActive(boolean active) {
		mActive = active;
	}

	public boolean hasSubItems() {
		return !mSubItems.isEmpty();
	}

	public List<CallManagementItem> getSubItems() {
		return mSubItems;
	}

	public void addSubItem(CallManagementItem item) {
		mSubItems.add(item);
	}
}
