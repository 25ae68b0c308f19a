package com.lanvino.common.controller.e911;

import com.lanvino.common.uicf.IRealCtrlObserver;

public interface IE911AddressManagementCtrlObserver extends IRealCtrlObserver {

	/** The emergency address known for this user changed; read it with getFormattedE911Address. */
	void onE911AddressUpdated();
}
