package com.lanvino.common.util;

/**
 * Outcome of the last report to the licence tracking service. No tracking service is
 * reported to in this build, so it stays None.
 */
public class LicenseTracking {

	public enum ELtsStatus {
		None,
		Success,
		Failure
	}

	private static final ELtsStatus sLtsStatus = ELtsStatus.None;

	public static synchronized ELtsStatus getLtsStatus() {
		return sLtsStatus;
	}
}
