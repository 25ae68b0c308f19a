package com.lanvino.common.controller.remotedebug;

/**
 * Connection state of the remote debug (help desk assistant) session.
 */
public enum EHdaConnectionStatus {
    UNDEFINED,
    DISCONNECTED,
    CONNECTING,
    UNAUTHORIZED,
    ERROR,
    READY_TO_CONNECT_TO_CONSOLE,
    CONNECTED_TO_CONSOLE,
    DISCONNECTED_REMOTELY
}
