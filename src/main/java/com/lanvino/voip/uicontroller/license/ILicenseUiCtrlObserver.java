/*
 * Callbacks that a license UI controller sends to its UI observers: the result of a requested
 * license verification with its error code, and an SDK license validation failure.
 */
package com.lanvino.voip.uicontroller.license;

import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.license.ELicenseVerificationError;
import com.lanvino.common.uicf.IUICtrlObserver;

public interface ILicenseUiCtrlObserver extends IUICtrlObserver {
	public void onRequestedLicenseVerified2(ELicenseType eLicenseType, boolean bApproved, String reasonIfNotApproved, ELicenseVerificationError errorCode);
	public void onSdkLicenseValidateFailure(String title, String msg);
}
