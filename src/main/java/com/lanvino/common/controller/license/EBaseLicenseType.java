package com.lanvino.common.controller.license;

/**
 * How this build is licensed as a whole: a trial build (everything allowed), a free build (base
 * licensed, extras bought in the app) or an app-store build (base licence checked by the store).
 */
public enum EBaseLicenseType {
	eTrial("Trial"),
	eFree("Free"),
	eAndroidMarket("Android Market");

	private final String mLicenseTypeString;

	private EBaseLicenseType(String licenseTypeString) {
		mLicenseTypeString = licenseTypeString;
	}

	public String getLicenseTypeString() {
		return mLicenseTypeString;
	}
}
