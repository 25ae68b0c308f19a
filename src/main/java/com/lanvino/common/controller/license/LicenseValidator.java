/*
 * Runs the blocking server request through LicenseServer.validateLicense, then checks the
 * signature of any licence that comes back. The check builds an X.509 certificate from the Base64
 * text in LicenseServer.rootCaCertString, takes its public key and verifies a SHA1withRSA
 * signature over the UTF-8 bytes of the licence's signed data. On failure the licence is removed
 * and the status names the step that failed.
 */
package com.lanvino.common.controller.license;

import android.util.Base64;

import com.lanvino.common.controller.license.xml.element.ClientLicense;
import com.lanvino.common.util.Log;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Sends the request to the licence server and accepts a granted licence only when its signature
 * verifies against the root CA certificate the app carries (LicenseServer.rootCaCertString).
 */
class LicenseValidator implements ILicenseValidator {

	private static final String LOG_TAG = "LicenseValidator";

	@Override
	public LicenseResponse validate(LicenseRequestParams params) {
		LicenseResponse response = LicenseServer.validateLicense(params.mLicenseType, params.mLicenseRequest, params.mCpLicenseServerUrl);
		// Only an ok response that carries a licence is checked; error responses pass through
		// unchanged.
		if (response.getInternalStatus() == LicenseServer.EInternalStatus.eInternalOk && response.getClientLicense() != null) {
			LicenseServer.EInternalStatus status = verifySignature(response.getClientLicense());
			if (status != LicenseServer.EInternalStatus.eInternalOk) {
				// Clearing the licence means callers reading getClientLicense see no grant.
				response.setClientLicense(null);
				response.setInternalStatus(status);
			}
		}
		return response;
	}

	static LicenseServer.EInternalStatus verifySignature(ClientLicense license) {
		PublicKey key;
		try {
			byte[] der = Base64.decode(LicenseServer.rootCaCertString, Base64.DEFAULT);
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
			key = cert.getPublicKey();
		} catch (Exception e) {
			Log.e(LOG_TAG, "root certificate unusable: " + e);
			return LicenseServer.EInternalStatus.eCertificationPathValidationFailed;
		}
		String signature = license.getSignature();
		// A missing or empty signature fails before any crypto work and gets its own status.
		if (signature == null || signature.length() == 0)
			return LicenseServer.EInternalStatus.eReferenceValidationFailed;
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(license.getSignedData().getBytes("UTF-8"));
			if (verifier.verify(Base64.decode(signature, Base64.DEFAULT)))
				return LicenseServer.EInternalStatus.eInternalOk;
		} catch (Exception e) {
			Log.e(LOG_TAG, "signature check failed: " + e);
		}
		// Reached both when verify returns false and when any step throws, for example on bad
		// Base64 or a null from getSignedData.
		return LicenseServer.EInternalStatus.eSignatureValidationFailed;
	}
}
