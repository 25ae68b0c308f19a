/*
 * Handles the console's "init" handshake: "init start" shows the user the reference number carried
 * by the message, and "init joined N" starts the connection timer with N and marks the session
 * connected. Status updates are posted to the main thread, while the timer is started on the
 * calling thread before that post.
 */
package com.lanvino.common.controller.remotedebug.command;

import android.content.Context;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.remotedebug.EHdaConnectionStatus;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlActions;
import com.lanvino.common.controller.remotedebug.RemoteDebugStatusMessage;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;

public class InitCommand extends RemoteDebugCommand {

    public InitCommand(IController mController, Context mContext, IRemoteDebugCtrlActions remoteDebug) {
        super(mController, mContext, remoteDebug);
        mPattern = "init\\s+(start|joined\\s+\\d+)";
    }

    //upon receiving init start shows the reference ID used to connect to the console
    //upon receiving init joined starts the connection timer and changes status to connected to console
    @Override
    public void execute() {
        if (mCommandToExecute[1].equals("start")) {
            final String refId = mHdaMessage.getRefId();
            // refId is held in a final local so the Runnable can read it after execute has
            // returned.
            Threading.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RemoteDebugStatusMessage remoteDebugStatusMessage = new RemoteDebugStatusMessage(String.format(Utils.getResourceString("tRemoteDebugReferenceNumber"), refId), false);
                    mRemoteDebugController.statusChanged(remoteDebugStatusMessage, EHdaConnectionStatus.READY_TO_CONNECT_TO_CONSOLE);
                }
            });
        } else if (mCommandToExecute[1].equals("joined")) {
            // The pattern allows only digits here, but a value beyond int range makes valueOf
            // throw NumberFormatException, which the base run() logs and reports.
            int delay = Integer.valueOf(mCommandToExecute[2]);
            mRemoteDebugController.startConnectionTimer(delay);
            Threading.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RemoteDebugStatusMessage remoteDebugStatusMessage = new RemoteDebugStatusMessage(Utils.getResourceString("tRemoteDebugIsConnected"), true);
                    mRemoteDebugController.statusChanged(remoteDebugStatusMessage, EHdaConnectionStatus.CONNECTED_TO_CONSOLE);
                    mRemoteDebugController.setConnectedToConsole(true);
                }
            });
        }

    }
}
