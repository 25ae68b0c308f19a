package com.lanvino.common.controller.callmonitor.blf;

import com.lanvino.common.controller.callmonitor.data.PhoneBox;

/**
 * Call actions on lines watched through Busy Lamp Field subscriptions.
 */
public interface IBusyLampFieldCtrlActions {

    /**
     * Picks up the focused call ringing on the box's line; returns the new call id.
     */
    int answerCall(PhoneBox phoneBox);

    /**
     * Joins the dialog callHandle on the monitored line; returns the new call id.
     */
    int joinCall(String callMonitorHandle, String callHandle, int appearance, int mode);
}
