package com.lanvino.common.controller.phone;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.network.INetworkCtrlObserver.EConnType;

/**
 * Tries NAT traversal settings of one account on one network type, one step at a time, until a
 * call has audio, and can restore the setting it started from.
 */
public interface IPhoneAudioAutoFixAdapter {

	/**
	 * Applies the next setting to try; false once every setting has been tried.
	 */
	boolean tryFixAudio();

	void revertToOriginal();

	Account getAccount();

	EConnType getNetworkType();
}
