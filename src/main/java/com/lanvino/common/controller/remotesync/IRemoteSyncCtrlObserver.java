/*
 * Callbacks for remote sync connection changes, sync errors with a status and description, and
 * disabled sync accounts.
 */
package com.lanvino.common.controller.remotesync;

import com.lanvino.common.uicf.IRealCtrlObserver;

public interface IRemoteSyncCtrlObserver extends IRealCtrlObserver {
	
	void onConnected();
	
	void onDisconnected();
	
	void onSyncError(int status, String description);
	
	void onSyncAccountsDisabled();
}
