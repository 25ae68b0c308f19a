package com.lanvino.common.controller.rcomm.capability;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * onRcsAccountChanged can receive null when RCS is disabled or no enabled non-XMPP account exists.
 */
public interface IRcsCapabilityCtrlObserver extends IRealCtrlObserver {	
		
	/**
     * RCS capabilities has been changed
     */

    public void onRcsCapabilitiesChanged();
	
    /**
     * RCS account has been changed
     */
    public void onRcsAccountChanged(Account account);
}
