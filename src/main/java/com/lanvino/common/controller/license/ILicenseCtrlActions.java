/*
 * Declares license queries, validation requests and cancellation, each keyed by license type.
 */
package com.lanvino.common.controller.license;

public interface ILicenseCtrlActions {

	boolean isLicensed(ELicenseType licenseType);
	void validateLicense(ELicenseType licenseType, String key);
    void cancelValidation(ELicenseType licenseType);
}
