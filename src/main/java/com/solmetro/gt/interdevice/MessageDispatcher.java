package com.solmetro.gt.interdevice;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.solmetro.gt.ndkproxy.util.GTLog;

/**
 * Hands a task to the thread behind a Messenger: the task travels as the message's obj, and the
 * receiving handler runs it.
 */
public final class MessageDispatcher {

    private static final String TAG = MessageDispatcher.class.getSimpleName();

    private MessageDispatcher() {
    }

    /**
     * Returns false when the messenger is missing or its target is gone; the task does not run.
     */
    public static boolean dispatch(Messenger messenger, Runnable task) {
        if (messenger == null) {
            GTLog.log(12, TAG, "dispatch() no messenger for " + task);
            return false;
        }
        Message message = Message.obtain();
        message.obj = task;
        try {
            messenger.send(message);
            return true;
        } catch (RemoteException e) {
            GTLog.log(12, TAG, "dispatch() failed: " + e.getMessage());
            return false;
        }
    }
}
