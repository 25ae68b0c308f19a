package com.lanvino.common.controller.callmonitor.sca;

import com.lanvino.common.controller.callmonitor.data.PhoneBox;
import com.lanvino.common.controller.callmonitor.data.PhoneBoxCall;
import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Every callback is keyed by the remote line handle of the monitored line.
 */
public interface ISharedCallAppearanceCtrlObserver extends IRealCtrlObserver {

    // Phonebox base on remote lineHandle
    void onPhoneBoxAdded(String remoteLineHandle, PhoneBox phoneBox);
    void onPhoneBoxUpdated(String remoteLineHandle, PhoneBox phoneBox);
    void onPhoneBoxRemoved(String remoteLineHandle);
    // phonebox call based on remote lineHandle and on phoneBoxCall key used to associate it with phone box
    void onPhoneBoxCallAdded(String remoteLineHandle, PhoneBoxCall phoneBoxCall);
    void onPhoneBoxCallUpdated(String remoteLineHandle, PhoneBoxCall phoneBoxCall);
    /**
     * Only the call key is passed, since that key ties the call to its phone box.
     */
    void onPhoneBoxCallRemoved(String remoteLineHandle,String callKey);
    void onSelectedMonitoredLineChanged(String remoteLineHandle);
    /**
     * Exactly one of these two follows a make-exclusive request for the line.
     */
    void onScaMakeExclusiveSuccess(String remoteLineHandle, PhoneBox phoneBox);
    void onScaMakeExclusiveFailure(String remoteLineHandle, PhoneBox phoneBox);
}
