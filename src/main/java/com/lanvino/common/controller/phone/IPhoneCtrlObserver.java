/*
 * Callbacks a phone controller sends to its observers, on top of those inherited from
 * IRealCtrlObserver: keyguard, headset and Bluetooth changes, handoff, missed calls, call quality
 * and packet loss, power manager state, new comm logs, call data updates and phone state.
 */
package com.lanvino.common.controller.phone;

import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uicf.IRealCtrlObserver;

public interface IPhoneCtrlObserver extends IRealCtrlObserver
{	
	void OnKeyguardDisable();

	void OnKeyguardEnable();

	void OnWiredHeadsetStateChanged(boolean connected);

	void OnBluetoothStateChanged(boolean connected);

	/**
	 * Receives the same CallData and EConnType pair that IPhoneCtrlEvents.tryToFixAudio takes.
	 */
	void onNoAudioFix(CallData preferredCall, INetworkCtrlObserver.EConnType connType);

	void OnManualHandoff(boolean toCellular);

	void onForceCallUi();

	void OnMissedCall();

	void OnGoodQualityProven();

	void OnPktLossInfo(int packetLossRatio);
	
	void onCallQualityChanged(int callQualityResId);

	/**
	 * Generic event channel: an int code with an untyped Object array payload, which receivers
	 * must cast themselves.
	 */
	void OnUIEventCallback(int what, Object[] obj);

	void OnNativeCallTerminated();

	void onPoorNetworkQuality(boolean isPoor);

	void OnPowerManagerActivate();

	void OnPowerManagerDeactivate();

	void OnNewCommLog(ICommLog commLog);

	void OnCallDataUpdated(CallData callData);

	void onPhoneStateChanged(IPhoneCtrlEvents.EPhoneState ePhoneState);
	
	void OnVQmonServerPostFinished(boolean bIsProblematicCall, Exception e);

	
	public void onIncomingCallUiNeeded();
	void OnDisplayMessage(String message);
}
