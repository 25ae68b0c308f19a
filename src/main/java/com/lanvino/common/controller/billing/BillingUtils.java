package com.lanvino.common.controller.billing;

import com.lanvino.common.controller.license.EBaseLicenseType;
import com.lanvino.common.controller.license.LicenseUtil;

import storebilling.StoreBillingService;

public class BillingUtils {

	/**
	 * In-app purchase is offered in free and app-store builds, when the store supports billing.
	 */
	public static boolean isBillingAvailable() {
		EBaseLicenseType type = LicenseUtil.getAppBaseLicenseType();
		if (type != EBaseLicenseType.eFree && type != EBaseLicenseType.eAndroidMarket)
			return false;
		return StoreBillingService.isBillingSupported();
	}
}
