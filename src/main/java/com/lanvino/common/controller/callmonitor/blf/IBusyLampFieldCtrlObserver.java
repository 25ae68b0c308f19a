/*
 * Callbacks through which a controller reports phone boxes and their calls being added, updated or
 * removed, each identified by a call monitor handle.
 */
package com.lanvino.common.controller.callmonitor.blf;

import com.lanvino.common.controller.callmonitor.data.PhoneBox;
import com.lanvino.common.controller.callmonitor.data.PhoneBoxCall;
import com.lanvino.common.uicf.IRealCtrlObserver;

public interface IBusyLampFieldCtrlObserver extends IRealCtrlObserver {

    public void onPhoneBoxAdded(String handle, PhoneBox newPhoneBox);

    public void onPhoneBoxUpdated(String handle, PhoneBox updated);

    public void onPhoneBoxRemoved(String handle);

    public void onPhoneBoxCallUpdated(String handle, PhoneBoxCall call);

    /**
     * The removed call is named by a string here, not passed as a PhoneBoxCall.
     */
    public void onPhoneBoxCallRemoved(String callMonitorHandle, String callDataToDelete);

    public void onPhoneBoxCallAdded(String handle, PhoneBoxCall addedCall);

}
