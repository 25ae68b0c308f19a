package com.lanvino.voip.uicontroller.license;

import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.license.ELicenseVerificationError;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

/**
 * Licence actions the screens call: checks, key verification and the texts the licence screen
 * shows.
 */
public interface ILicenseUiCtrlActions extends IUICtrlEvents {

	enum ELicenseUiCtrlState implements IUIStateEnum {
		eIdle,
		eVerifyingBaseLicense,
		eVerifyingG729License
	}

	boolean isLicensed(ELicenseType eLicenseType);

	void validateLicense(ELicenseType eLicenseType, String sLicenseKey);

	void cancelValidation(ELicenseType eLicenseType);

	/** Display text of a verification error, or null when there is none for the code. */
	String getLicenseVerificationErrorMessage(ELicenseVerificationError errorCode);

	INetworkCtrlObserver.EConnType getConnectionType();

	/** The state a verification of this licence type puts the controller in; null for other types. */
	ELicenseUiCtrlState getVerifyingUiState(ELicenseType eLicenseType);

	String getStringOnTheTop(ELicenseType eLicenseType);

	String getPurchaseLink(ELicenseType eLicenseType);
}
