/*
 * Base class for console commands: a subclass sets mPattern in its constructor, check tests an
 * incoming message against it and stores the message and its whitespace-split tokens, and run then
 * calls execute. Because check writes shared fields, it must succeed before run is called, and an
 * instance holds only the last message it matched.
 */
package com.lanvino.common.controller.remotedebug.command;

import android.content.Context;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlActions;
import com.lanvino.common.controller.remotedebug.RemoteDebugException;
import com.lanvino.common.controller.remotedebug.RemoteDebugMessage;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

public abstract class RemoteDebugCommand implements Runnable {

	protected final String LOG_TAG = "HDA-" + getClass().getSimpleName();
	protected static final String APP_NAME = Utils.getApplicationName();

    protected RemoteDebugMessage mHdaMessage;
    protected String mPattern;
	protected IController mController;
    protected Context mContext;
    protected IRemoteDebugCtrlActions mRemoteDebugController;
    protected String[] mCommandToExecute;



    public RemoteDebugCommand(IController controller, Context context, IRemoteDebugCtrlActions remoteDebug) {
        mController = controller;
        mContext = context;
        mRemoteDebugController = remoteDebug;
	}

    //use regex pattern to determine if this is the right type of message to work on
    public boolean check(RemoteDebugMessage message) {
        // matches needs the whole content to fit the pattern, so "ping now" does not match "ping";
        // a null mPattern never matches.
        if (mPattern != null && message.getContent().matches(mPattern)) {
            mHdaMessage = message;
            mCommandToExecute = message.getContent().split("\\s+");
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        try {
            // A failure in execute is logged and its message sent to the console; a failure while
            // sending is only logged.
            execute();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error while running command: " + this.getClass(), e);
            try {
                mRemoteDebugController.sendResponse(e.getMessage());
            } catch (RemoteDebugException ex) {
                Log.e(LOG_TAG, "Error while sending message to the console", ex);
            }
        }

    }

    protected abstract void execute() throws RemoteDebugException;
}
