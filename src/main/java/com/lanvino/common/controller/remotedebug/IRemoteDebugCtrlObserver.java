/*
 * Callbacks by which the remote debug controller reports connection status changes and asks for
 * app exit, a call or a settings log dump.
 */
package com.lanvino.common.controller.remotedebug;

import com.lanvino.common.uicf.IRealCtrlObserver;

public abstract interface IRemoteDebugCtrlObserver
        extends IRealCtrlObserver {

	public abstract void onStatusChanged(RemoteDebugStatusMessage aMsg, EHdaConnectionStatus aNewStatus);
	
	public abstract void onAppExit();

	public abstract void onRequestCall(String aNumberToCall);
	
	public abstract void onLogSettingsToLog();

}
