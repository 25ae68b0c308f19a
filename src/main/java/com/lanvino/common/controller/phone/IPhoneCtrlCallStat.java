package com.lanvino.common.controller.phone;

/**
 * Receives what ActiveCallStats finds in a call's statistics.
 */
public interface IPhoneCtrlCallStat {

	enum ECallStatEvent {
		PACKET_LOSS,
		NETWORK_ISSUE,
		CALL_QUALITY
	}

	/**
	 * PACKET_LOSS reads iParam1 (the loss ratio), NETWORK_ISSUE reads bParam1 and callID, and
	 * CALL_QUALITY reads iParam2 (the quality level).
	 */
	void fireCallStatEvent(ECallStatEvent event, boolean bParam1, int iParam1, int callID, int iParam2);

	/**
	 * True when the running version has been rated by the user.
	 */
	boolean isThisVersionRated();

	/**
	 * True when packet loss is to be shown during calls.
	 */
	boolean showingPacketLossInfo();
}
