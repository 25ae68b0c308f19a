package com.lanvino.common.controller.license;

interface ILicenseValidator {
	/**
	 * Runs one licence check to its end (blocking) and returns the outcome.
	 */
	LicenseResponse validate(LicenseRequestParams params);
}
