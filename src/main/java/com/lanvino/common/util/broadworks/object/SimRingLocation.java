package com.lanvino.common.util.broadworks.object;

/**
 * One number that Simultaneous Ring Personal rings, and whether its callee must confirm (press a
 * key) before the call is connected.
 */
public class SimRingLocation extends BroadWorksObject {

	public SimRingLocation() {
		super("simRingLocation", "address", "answerConfirmationRequired");
	}

	public SimRingLocation(String address, boolean answerConfirmationRequired) {
		this();
		setAddress(address);
		setAnswerConfirmationRequired(answerConfirmationRequired);
	}

	public String getAddress() {
		return getValue("address");
	}

	public void setAddress(String address) {
		setValue("address", address);
	}

	public boolean isAnswerConfirmationRequired() {
		return getBoolean("answerConfirmationRequired");
	}

	public void setAnswerConfirmationRequired(boolean answerConfirmationRequired) {
		setBoolean("answerConfirmationRequired", answerConfirmationRequired);
	}

	@Override
	public SimRingLocation clone() {
		return (SimRingLocation) super.clone();
	}
}
