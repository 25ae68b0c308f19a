package com.lanvino.common.util.broadworks.object;

import java.util.List;

/**
 * Simultaneous Ring Personal service of a BroadWorks user: when active, calls ring the user's
 * device and every listed location at once. incomingCalls says whether locations ring while the
 * user is already on a call.
 */
public class SimultaneousRingPersonal extends BroadWorksObject {

	public static final String DO_NOT_RING_IF_ON_A_CALL = "Do not Ring if on a Call";
	public static final String RING_FOR_ALL_INCOMING_CALLS = "Ring for all Incoming Calls";

	public SimultaneousRingPersonal() {
		super("SimultaneousRingPersonal", "simRingLocations", "simRingLocation",
				new String[] { "active", "incomingCalls" });
	}

	@Override
	protected BroadWorksObject newItem() {
		return new SimRingLocation();
	}

	public boolean isActive() {
		return getBoolean("active");
	}

	public void setActive(boolean active) {
		setBoolean("active", active);
	}

	public String getIncomingCalls() {
		return getValue("incomingCalls");
	}

	public void setIncomingCalls(String incomingCalls) {
		setValue("incomingCalls", incomingCalls);
	}

	/** The locations, in order; the list itself is changed to add or remove one. */
	public List<SimRingLocation> getSimRingLocations() {
		return items();
	}

	@Override
	public SimultaneousRingPersonal clone() {
		return (SimultaneousRingPersonal) super.clone();
	}
}
