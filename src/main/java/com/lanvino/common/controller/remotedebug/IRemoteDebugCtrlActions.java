/*
 * Actions offered by the remote debug controller: sending responses, errors and pings over the
 * console link, which may throw RemoteDebugException, plus connection state, timers, call
 * requests, app exit and logging the settings.
 */
package com.lanvino.common.controller.remotedebug;

import com.lanvino.common.util.ISendLogObserver;

public interface IRemoteDebugCtrlActions extends ISendLogObserver
{

    void setConnectedToConsole(boolean yesNo);
    void statusChanged(RemoteDebugStatusMessage msg, EHdaConnectionStatus status);

    EHdaConnectionStatus getCurrentConnectionStatus();

    void sendResponse(String responseMsg) throws RemoteDebugException;

    void sendError(String errorMessage) throws RemoteDebugException;

    void disconnect();

    void requestCall(String calledNumber);

    void appExit();

    void sendPing() throws RemoteDebugException;

    void start();

    void logSettingsToLog();

    boolean isConnected();
    void startConnectionTimer(int time);
}
