package com.lanvino.voip.uicontroller.provisioning;

import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Provisioning events passed on to the screens.
 */
public interface IProvisioningUiCtrlObserver extends IUICtrlObserver {

	void onProvisioningLoginStateChanged(EProvisioningLoginState state);

	void onProvisioningError(ProvisioningError error);

	/** The registration event said the user logged on elsewhere: tell the user. */
	void showRegEventDialog();
}
