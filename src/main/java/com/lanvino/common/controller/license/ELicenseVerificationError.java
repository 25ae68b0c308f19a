/*
 * Constants for how a licence check can end: local and transport failures first, then one constant
 * for each licence exception name, with eUnknownError last.
 */
package com.lanvino.common.controller.license;

/**
 * Why a requested licence verification failed, as shown to the user; eNone when it passed.
 */
public enum ELicenseVerificationError {
	/**
	 * The only value that means no error; every other constant reports a failure.
	 */
	eNone,
	eTimedout,
	eEmptyResponse,
	eInvalidSigner,
	eCannotLoadUrl,
	eBadServerCertificate,
	eInternalError,
	eResponseException,
	eResponseLicenseException,
	eResponseLicenseRequestException,
	eResponseLicenseBrandNotFoundException,
	eResponseLicenseNotFountException,
	eResponseLicenseNoneForBrandException,
	eResponseLicenseNoneAvailableException,
	eResponseLicenseRevokedException,
	eResponseLicenseCertificateException,
	eResponseLicenseConstraintException,
	eResponseLicenseIpBlacklistException,
	eResponseLicenseExpiredException,
	eResponseLicenseTemporaryBlacklistException,
	eResponseLicensePermanentBlacklistException,
	eUnknownError
}
