/*
 * Keeps one location's values as text in the inherited value map, in the order the constructor
 * lists them, which is the order toXml writes them. Booleans are stored as "true" or "false".
 * BroadWorksAnywhere creates these through newItem while reading its locations list.
 */
package com.lanvino.common.util.broadworks.object;

/**
 * One BroadWorks Anywhere location: a phone number that rings with the user's calls while active,
 * under the user's call control, and its options.
 */
public class BroadWorksAnywhereLocation extends BroadWorksObject {

	public BroadWorksAnywhereLocation() {
		// Only these names can be set; setValue throws IllegalArgumentException for any other
		// name.
		super("BroadWorksAnywhereLocation", "phoneNumber", "description", "active",
				"broadworksCallControl", "useDiversionInhibitor", "answerConfirmationRequired");
	}

	/**
	 * Returns null until the value is set or read from a document.
	 */
	public String getPhoneNumber() {
		return getValue("phoneNumber");
	}

	public void setPhoneNumber(String phoneNumber) {
		setValue("phoneNumber", phoneNumber);
	}

	public String getDescription() {
		return getValue("description");
	}

	public void setDescription(String description) {
		setValue("description", description);
	}

	/**
	 * getBoolean parses the stored text, so an unset value (null) reads as false.
	 */
	public boolean isActive() {
		return getBoolean("active");
	}

	public void setActive(boolean active) {
		setBoolean("active", active);
	}

	public boolean isBroadworksCallControl() {
		return getBoolean("broadworksCallControl");
	}

	public void setBroadworksCallControl(boolean callControl) {
		setBoolean("broadworksCallControl", callControl);
	}

	public boolean isUseDiversionInhibitor() {
		return getBoolean("useDiversionInhibitor");
	}

	public void setUseDiversionInhibitor(boolean useDiversionInhibitor) {
		setBoolean("useDiversionInhibitor", useDiversionInhibitor);
	}

	public boolean isAnswerConfirmationRequired() {
		return getBoolean("answerConfirmationRequired");
	}

	public void setAnswerConfirmationRequired(boolean answerConfirmationRequired) {
		setBoolean("answerConfirmationRequired", answerConfirmationRequired);
	}

	@Override
	public BroadWorksAnywhereLocation clone() {
		// The base clone copies the value map, so the copy can be edited without changing this
		// location.
		return (BroadWorksAnywhereLocation) super.clone();
	}
}
