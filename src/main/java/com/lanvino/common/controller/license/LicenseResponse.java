/*
 * Mutable result holder whose setters return this, so a response can be built in one chained
 * expression. The internal status starts at eInternalOk and the other fields stay null or 0 until
 * set.
 */
package com.lanvino.common.controller.license;

import com.lanvino.common.controller.license.xml.element.ClientLicense;
import com.lanvino.common.controller.license.xml.element.LicenseError;

/**
 * Outcome of one licence check: the local status, the HTTP code, and either the granted licence
 * (200) or the server's error (400).
 */
public class LicenseResponse {
	private ELicenseType mLicenseType;
	private LicenseServer.EInternalStatus mInternalStatus = LicenseServer.EInternalStatus.eInternalOk;
	/**
	 * Stays 0 until setHttpResponseCode is called.
	 */
	private int mHttpResponseCode;
	/**
	 * Null when no licence was granted, and also after LicenseValidator clears it because a
	 * signature check failed.
	 */
	private ClientLicense mClientLicense;
	private LicenseError mError;

	public ELicenseType getLicenseType() {
		return mLicenseType;
	}

	public LicenseResponse setLicenseType(ELicenseType type) {
		mLicenseType = type;
		return this;
	}

	public LicenseServer.EInternalStatus getInternalStatus() {
		return mInternalStatus;
	}

	public LicenseResponse setInternalStatus(LicenseServer.EInternalStatus status) {
		mInternalStatus = status;
		return this;
	}

	public int getHttpResponseCode() {
		return mHttpResponseCode;
	}

	public LicenseResponse setHttpResponseCode(int code) {
		mHttpResponseCode = code;
		return this;
	}

	public ClientLicense getClientLicense() {
		return mClientLicense;
	}

	public LicenseResponse setClientLicense(ClientLicense clientLicense) {
		mClientLicense = clientLicense;
		return this;
	}

	public LicenseError getError() {
		return mError;
	}

	public LicenseResponse setError(LicenseError error) {
		mError = error;
		return this;
	}
}
