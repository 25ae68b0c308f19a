/*
 * Defines the push UI actions: save and read a registration id per prefs operation, and prepare
 * app shutdown, with one default state.
 */
package com.lanvino.voip.uicontroller.push;

import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

public interface IPushUICtrlActions extends IUICtrlEvents {

	enum EPushUIState implements IUIStateEnum {eDefault}
	void saveGcmRegistrationId(String regId, int prefsOperation);
	String getGcmRegistrationId(int prefsOperation);
	void prepareAppShutdown();
}
