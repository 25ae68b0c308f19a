package com.lanvino.common.util.broadworks.object;

/**
 * Call Forwarding Always service of a BroadWorks user: when active, every call goes to the forward-to number; ring splash plays a short ring for each forwarded call.
 */
public class CallForwardingAlways extends BroadWorksObject {

	public CallForwardingAlways() {
		super("CallForwardingAlways", "active", "forwardToPhoneNumber", "ringSplash");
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

	public boolean isRingSplash() {
		return getBoolean("ringSplash");
	}

	public void setRingSplash(boolean ringSplash) {
		setBoolean("ringSplash", ringSplash);
	}

	@Override
	public CallForwardingAlways clone() {
		return (CallForwardingAlways) super.clone();
	}
}
