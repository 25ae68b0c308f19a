/*
 * Callback that receives the outcome of a finished licence check.
 */
package com.lanvino.common.controller.license;

interface ILicenseValidatorListener {
	void onLicenseValidationFinished(LicenseResponse licenseResponse);
}
