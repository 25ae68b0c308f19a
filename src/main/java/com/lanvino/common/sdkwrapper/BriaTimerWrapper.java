/*
 * Declares static schedule and cancel methods that take a Handler and message details; their
 * bodies are empty, so calling them does nothing.
 */
package com.lanvino.common.sdkwrapper;

import android.os.Handler;
import android.os.Message;

public class BriaTimerWrapper {

    public static void scheduleADelayedMessage(String logLevel, int guiThreadId, String actionName, Handler receiver, Message msg, long delayMs) {}

    public static void cancelADelayedMessage(String logStr, int guiThreadId, String actionName, Handler receivingHandler, int specificNumber, Object object) {}
}
