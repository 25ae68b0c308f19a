package com.lanvino.common.util.broadworks.object;

/**
 * Call Forwarding No Answer service of a BroadWorks user: when active, calls not answered after the number of rings go to the forward-to number.
 */
public class CallForwardingNoAnswer extends BroadWorksObject {

	public CallForwardingNoAnswer() {
		super("CallForwardingNoAnswer", "active", "forwardToPhoneNumber", "numberOfRings");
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

	/** Rings before an unanswered call is forwarded; -1 when the server gave none. */
	public int getNumberOfRings() {
		return getInt("numberOfRings", -1);
	}

	public void setNumberOfRings(int numberOfRings) {
		setValue("numberOfRings", Integer.toString(numberOfRings));
	}

	@Override
	public CallForwardingNoAnswer clone() {
		return (CallForwardingNoAnswer) super.clone();
	}
}
