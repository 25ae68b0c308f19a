package com.lanvino.common.controller.license;

import com.lanvino.common.uicf.IRealCtrlObserver;

public interface ILicenseCtrlObserver extends IRealCtrlObserver{

	void onLicenseNotAllowed();
	
	/**
	 * This function is called at the end of processing the request for license verification.
	 */
	void onRequestedLicenseVerified1(ELicenseType theLicenseType, boolean isVerified, String licenseStatus, ELicenseVerificationError error );
	
	void onSdkLicenseValidateFailure(String message, String info);
}
