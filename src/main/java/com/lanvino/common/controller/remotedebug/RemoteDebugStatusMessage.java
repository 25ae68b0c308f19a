package com.lanvino.common.controller.remotedebug;

import com.lanvino.common.util.BriaError;

/**
 * A status line for the user about the remote debug session or about a phone action started from
 * the console: its text, what it concerns, how serious it is, and whether the remote debug
 * notification should show.
 */
public class RemoteDebugStatusMessage {

    public enum ECategory {
        REMOTE_DEBUG,
        PHONE
    }

    public enum EType {
        INFO,
        WARNING,
        ERROR
    }

    private final String mMessage;
    private final ECategory mCategory;
    private final EType mType;
    private final boolean mNotifBar;

    /**
     * Session status (category REMOTE_DEBUG, type INFO); notifBar tells whether the remote debug
     * notification is shown.
     */
    public RemoteDebugStatusMessage(String message, boolean notifBar) {
        this(message, ECategory.REMOTE_DEBUG, EType.INFO, notifBar);
    }

    public RemoteDebugStatusMessage(String message, ECategory category, EType type) {
        this(message, category, type, false);
    }

    /**
     * An error the phone reported, as an ERROR message.
     */
    public RemoteDebugStatusMessage(BriaError error, ECategory category) {
        this(error == null ? null : error.getDescription(), category, EType.ERROR, false);
    }

    private RemoteDebugStatusMessage(String message, ECategory category, EType type, boolean notifBar) {
        mMessage = message;
        mCategory = category;
        mType = type;
        mNotifBar = notifBar;
    }

    public String getTitle() {
        return mCategory == ECategory.PHONE ? "Phone" : "Remote debug";
    }

    public String getMessage() {
        return mMessage;
    }

    public ECategory getCategory() {
        return mCategory;
    }

    public EType getType() {
        return mType;
    }

    public boolean getNotifBar() {
        return mNotifBar;
    }

    @Override
    public String toString() {
        return mCategory + "/" + mType + ": " + mMessage;
    }
}
