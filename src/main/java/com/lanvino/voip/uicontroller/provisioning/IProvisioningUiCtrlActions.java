package com.lanvino.voip.uicontroller.provisioning;

import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

/**
 * Provisioning (log in to the provisioning server) actions the screens call.
 */
public interface IProvisioningUiCtrlActions extends IUICtrlEvents {

	enum EProvisioningUiState implements IUIStateEnum {eDefault}

	void logIn(String username, String password, String serverURL, boolean rememberPassword);

	void logOut();

	EProvisioningLoginState getLoginState();

	/** The user chose to go on without logging in. */
	void setSkippedLogin(boolean value);

	/** Writes the last answer of the provisioning server to the log. */
	void logLastProvisioningResponse();

	/** Asks the observers to tell the user the account was logged on elsewhere. */
	void showRegeventDialog();
}
