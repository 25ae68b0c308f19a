package com.lanvino.common.util.broadworks.object;

/**
 * Call Forwarding Busy service of a BroadWorks user: when active, calls that find the user busy go to the forward-to number.
 */
public class CallForwardingBusy extends BroadWorksObject {

	public CallForwardingBusy() {
		super("CallForwardingBusy", "active", "forwardToPhoneNumber");
	}

	public boolean isActive() {
		return getBoolean("active");
	}

	public void setActive(boolean active) {
		setBoolean("active", active);
	}

	public String getForwardToPhoneNumber() {
		return getValue("forwardToPhoneNumber");
	}

	public void setForwardToPhoneNumber(String forwardToPhoneNumber) {
		setValue("forwardToPhoneNumber", forwardToPhoneNumber);
	}

	@Override
	public CallForwardingBusy clone() {
		return (CallForwardingBusy) super.clone();
	}
}
