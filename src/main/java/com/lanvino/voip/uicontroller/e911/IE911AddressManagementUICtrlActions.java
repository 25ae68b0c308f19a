/*
 * Screens ask for the emergency address with requestE911Address, read it as display text from
 * getFormattedE911Address, and report finished web page loads.
 */
package com.lanvino.voip.uicontroller.e911;

import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

/**
 * E911 (emergency address) actions the screens call.
 */
public interface IE911AddressManagementUICtrlActions extends IUICtrlEvents {

	enum E911AddressManagementUiState implements IUIStateEnum {eDefault}

	String getFormattedE911Address();

	void requestE911Address();

	void webViewFinishedLoading(String url, String title);
}
