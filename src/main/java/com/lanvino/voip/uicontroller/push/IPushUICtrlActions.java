package com.lanvino.voip.uicontroller.push;

import com.lanvino.common.uicf.IUICtrlEvents;

/**
 * Push actions the UI layer may call; both registration-id methods take a prefsOperation argument.
 */
public interface IPushUICtrlActions extends IUICtrlEvents {
	void saveGcmRegistrationId(String regId, int prefsOperation);
	String getGcmRegistrationId(int prefsOperation);
	void prepareAppShutdown();
}
