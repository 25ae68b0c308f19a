package com.lanvino.common.connectivity;

import com.lanvino.common.connectivity.IConnectivityEvents.ECellType;

/**
 * Hears the device's data connection and cellular service change.
 */
public interface IConnectivityCtrlObserver {

	/** The kind of data connection in use; a wired (ethernet) link counts as eWiFi. */
	enum EDataConType {
		eNone,
		eWiFi,
		eCell,
		eVPN
	}

	/** The state of the cellular voice service. */
	enum EServiceState {
		eAvailable,
		eOutOfService,
		eEmergencyOnly,
		ePowOff
	}

	/** Data moved onto (or off) the cellular network. */
	void onCellModeChanged(boolean aIsCellMode);

	/**
	 * A data connection is up. aCellType is eNone off cellular; isSimultaneous tells whether the
	 * network carries voice and data at once.
	 */
	void onDataConnected(EDataConType aConType, ECellType aCellType, boolean isSimultaneous);

	/** No data connection is left. */
	void onDataDisconnected_();

	/** Cellular data was suspended (e.g. during a native call) or resumed. */
	void onDataSuspended(boolean aSuspended);

	void onServiceStatusChanged(EServiceState aState);
}
