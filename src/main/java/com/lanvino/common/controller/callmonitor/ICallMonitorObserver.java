/*
 * Callbacks that CallMonitorController relays to its observers. Box-level events carry the
 * PhoneBox, or only the key on removal. Call-level events carry the box key plus the call or a
 * status code. The interface also covers SCA line selection and make-exclusive results.
 */
package com.lanvino.common.controller.callmonitor;

import com.lanvino.common.controller.callmonitor.data.PhoneBox;
import com.lanvino.common.controller.callmonitor.data.PhoneBoxCall;
import com.lanvino.common.uicf.IRealCtrlObserver;

public interface ICallMonitorObserver
    extends IRealCtrlObserver
{
    /**
     * Additions and updates carry no key, unlike the removal and call-level callbacks.
     */
    void onPhoneBoxAdded(PhoneBox phoneBox);
    void onPhoneBoxUpdated(PhoneBox phoneBox);
    void onPhoneBoxCallAdded(String key, PhoneBoxCall  call);
    void onPhoneBoxCallUpdated(String key, PhoneBoxCall call);
    void onPhoneBoxCallRemoved(String key, String statusCode);
    void onPhoneBoxRemoved(String key);
    void onClearAllMonitoringData();
    void onSelectedMonitoredLineChanged(String selectedLineUri);
    void onScaMakeExclusiveFailure(String lineHandle, PhoneBox callMonitorHandle);
    void onScaMakeExclusiveSuccess(String lineHandle, PhoneBox callMonitorHandle);
}
