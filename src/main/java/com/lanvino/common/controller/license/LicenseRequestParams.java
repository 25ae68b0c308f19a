package com.lanvino.common.controller.license;

import com.lanvino.common.controller.license.xml.element.LicenseRequest;

/**
 * One licence check handed to LicenseHelper: the type, the server URL and the request. A non-null
 * mLicenseResponse is a ready answer (an empty device id) and no request is sent.
 */
class LicenseRequestParams {
	ELicenseType mLicenseType;
	String mCpLicenseServerUrl;
	final LicenseRequest mLicenseRequest = new LicenseRequest();
	LicenseResponse mLicenseResponse;
}
