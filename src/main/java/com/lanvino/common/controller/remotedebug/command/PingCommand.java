/*
 * Answers the console's bare "ping" message. The pattern takes no arguments, so only the exact
 * content "ping" matches, and execute passes straight to the controller's sendPing.
 */
package com.lanvino.common.controller.remotedebug.command;

import android.content.Context;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlActions;
import com.lanvino.common.controller.remotedebug.RemoteDebugException;

public class PingCommand extends RemoteDebugCommand {

    public PingCommand(IController mController, Context mContext, IRemoteDebugCtrlActions remoteDebug) {
        super(mController, mContext, remoteDebug);
        mPattern = "ping";
    }

    //just sends ping response to the console
    @Override
    public void execute() throws RemoteDebugException {
        mRemoteDebugController.sendPing();
    }
}
