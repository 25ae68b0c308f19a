/*
 * Holds the machine identifiers written into the MachineInformation element of a licence request.
 * Each setter returns this so calls can be chained, as in new
 * MachineInformation().setMacAddress(a).setMotherboard(b).
 */
package com.lanvino.common.controller.license.xml.element;

/**
 * Machine identification sent with a licence request.
 */
public class MachineInformation {
	private String mHarddiskPnpId = "";
	private String mHarddiskSn = "";
	/**
	 * Only whether this is null matters. It starts null, and LicenseParser writes an empty
	 * Hardware element once it is set.
	 */
	private Hardware mHardware;
	private String mMacAddress = "";
	private String mMotherboard = "";

	public MachineInformation setHarddiskPnpId(String value) {
		mHarddiskPnpId = value;
		return this;
	}

	public MachineInformation setHarddiskSn(String value) {
		mHarddiskSn = value;
		return this;
	}

	public MachineInformation setHardware(Hardware value) {
		mHardware = value;
		return this;
	}

	public MachineInformation setMacAddress(String value) {
		mMacAddress = value;
		return this;
	}

	public MachineInformation setMotherboard(String value) {
		mMotherboard = value;
		return this;
	}

	public String getHarddiskPnpId() {
		return mHarddiskPnpId;
	}

	public String getHarddiskSn() {
		return mHarddiskSn;
	}

	public Hardware getHardware() {
		return mHardware;
	}

	public String getMacAddress() {
		return mMacAddress;
	}

	public String getMotherboard() {
		return mMotherboard;
	}
}
