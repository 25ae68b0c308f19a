package com.lanvino.common.util.broadworks.object;

import java.util.List;

/**
 * BroadWorks Anywhere service of a user: the other phones (locations) that can act as the user's
 * phone, and whether click-to-dial and group paging calls alert all of them.
 */
public class BroadWorksAnywhere extends BroadWorksObject {

	public BroadWorksAnywhere() {
		super("BroadWorksAnywhere", "locations", "location",
				new String[] { "alertAllLocationsForClickToDialCalls", "alertAllLocationsForGroupPagingCalls" });
	}

	@Override
	protected BroadWorksObject newItem() {
		return new BroadWorksAnywhereLocation();
	}

	public boolean isAlertAllLocationsForClickToDialCalls() {
		return getBoolean("alertAllLocationsForClickToDialCalls");
	}

	public void setAlertAllLocationsForClickToDialCalls(boolean alert) {
		setBoolean("alertAllLocationsForClickToDialCalls", alert);
	}

	public boolean isAlertAllLocationsForGroupPagingCalls() {
		return getBoolean("alertAllLocationsForGroupPagingCalls");
	}

	public void setAlertAllLocationsForGroupPagingCalls(boolean alert) {
		setBoolean("alertAllLocationsForGroupPagingCalls", alert);
	}

	public List<BroadWorksAnywhereLocation> getLocations() {
		return items();
	}

	@Override
	public BroadWorksAnywhere clone() {
		return (BroadWorksAnywhere) super.clone();
	}
}
