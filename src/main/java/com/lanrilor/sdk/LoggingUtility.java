package com.lanrilor.sdk;

import android.content.Context;

public abstract class LoggingUtility {

    private static LoggingUtility sInstance = null;
    private static Context mCtx = null;

    public LoggingUtility() {
        sInstance = this;
    }

    public static LoggingUtility getInstance() {
        return sInstance;
    }
    /**
     * Return the content for the logs if they are being collected
     * <p>
     * Designed to be overridden by the Application so the Application can include its own details
     *
     * @return Extra information that will is added when LanriLor is creating the Diagnostic Logs
     */
    public abstract String appDataForDiagnosticLogs();

}
