/*
 * Callbacks that the phone UI layer delivers to registered screens. They cover updates to a call's
 * data, Bluetooth and wired headset changes, call quality, packet loss and poor-network signals,
 * data connection and service state, missed calls, numbers to prefill in the dialer or add-call
 * screen, new communication log entries, native call end, and UI shutdown.
 */
package com.lanvino.voip.uicontroller.phone;

import com.lanvino.common.connectivity.IConnectivityCtrlObserver;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uicf.IUICtrlObserver;

public interface IPhoneUIObserver extends IUICtrlObserver {

    void OnCallDataUpdated(CallData aCallData);  

    void onBlueToothStateChanged(boolean aOn);  

    void onWiredHeadsetStateChanged(boolean aPlugged);

    void onCallQualityChanged(int aQuality);

    void onDataConnectionStatusChanged(INetworkCtrlObserver.EConnType aEConnType);

    void onNoAudioFix(CallData cd, INetworkCtrlObserver.EConnType aEConnType);

    void onForceCallUi();

    void onGoodQualityProven();

    void onUIEventCallback(int aEventCallbackType, Object[] aData);

    void onPktLossInfo(int aAllPktCtr);

    void onPoorNetworkQuality(boolean aPoorInPrgGoodOut);

    void onMissedCall();

    void onSetPhoneNumber(String nativeNumber);

    void onSetAddCallPhoneNumber(String nativeNumber); 

    /**
     * Pairs the new UI state from IPhoneUIEvents with an untyped Object array, so receivers must
     * know the element layout that the sender uses for each state.
     */
    void onPhoneStatusChanged(IPhoneUIEvents.EPhoneUIState iUiState, Object[] iUiActionNSatate);

    void onPhoneUIShutdown();

    void onNewCommLog(ICommLog iLog);

    void onServiceStatusChanged(IConnectivityCtrlObserver.EServiceState aServiceState);

	void onNativeCallTerminated();

}
