/*
 * Lists the possible results of an SSO session or authentication check.
 */
package com.lanrilor.sdk;

/**
 * Outcome of SDKManager.validateSSOSession / validateSSOAuthentication.
 */
public enum SsoSessionReturnCode {
	SUCCESS,
	FAIL,
	SSO_MODE_DISABLED,
	AUTH_IN_PROGRESS,
	BROKER_APP_NOT_AVAILABLE,
	BROKER_APP_NOT_ENROLLED
}
