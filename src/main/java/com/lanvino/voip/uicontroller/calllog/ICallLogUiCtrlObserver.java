package com.lanvino.voip.uicontroller.calllog;

import com.lanvino.common.controller.commlog.local.LocalCallLogController;
import com.lanvino.common.uicf.IUICtrlObserver;

/**
 *Observer for call log eventes CallLogUiCtrl can invoke - extend this
 *interface with default implementation when adding new methods
 */
public interface ICallLogUiCtrlObserver extends IUICtrlObserver {

    /**
     * Notify observer that call log item was updated
     *
     */
    void onLogListUpdated();

    /**
     * Notify GUI that count of missed calls have changed
     *
     * @param missedCallCount
     *            number of missed call after ""new missed call event"
     */
    void onMissedCallListUpdated(int missedCallCount);

    /**
     * Notify GUI that call log filter type have changed
     *
     */
    void onChangeCallLogFilterType(LocalCallLogController.ECallLogFilterType filterType);

    /**
     * Notify that underlying cursor has been refreshed
     */
    void onCallLogCursorRefreshed();

}
