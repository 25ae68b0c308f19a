package com.lanvino.voip.uicontroller.e911;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * E911 address events passed on to the screens.
 */
public interface IE911AddressManagementUICtrlObserver extends IUICtrlObserver {

	void onE911AddressUpdated();
}
