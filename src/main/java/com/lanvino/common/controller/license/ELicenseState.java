package com.lanvino.common.controller.license;

/**
 * State of one licence type. LicenseController stores it by ordinal, so the order must not change.
 */
public enum ELicenseState {
	/** No valid licence. */
	eNotLicensed(false, false),
	/** Licensed, and the last server check confirmed it. */
	eLicensed(true, true),
	/** Licensed until the stored expiry, but the last server check failed. */
	eLicensedLastCheckFailed(true, false);

	private final boolean mLicensed;
	private final boolean mPreviousLicenseCheckWasSuccessful;

	private ELicenseState(boolean licensed, boolean previousCheckOk) {
		mLicensed = licensed;
		mPreviousLicenseCheckWasSuccessful = previousCheckOk;
	}

	public boolean isLicensed() {
		return mLicensed;
	}

	public boolean getPreviousLicenseCheckWasSuccessful() {
		return mPreviousLicenseCheckWasSuccessful;
	}

	/**
	 * The state with the given ordinal; eNotLicensed for any value out of range.
	 */
	public static ELicenseState fromInt(int value) {
		ELicenseState[] states = values();
		if (value < 0 || value >= states.length)
			return eNotLicensed;
		return states[value];
	}
}
