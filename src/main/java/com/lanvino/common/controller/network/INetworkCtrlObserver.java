/*
 * Callbacks that NetworkController sends to its listeners, together with EConnType, the kinds of
 * connection it reports.
 */
package com.lanvino.common.controller.network;

import com.lanvino.common.uicf.IRealCtrlObserver;
import com.lanvino.common.util.Utils;

public interface INetworkCtrlObserver extends IRealCtrlObserver {
	/**
	 * Initial and None carry an empty display name; the other constants load theirs through
	 * Utils.getResourceString when the enum is first initialized.
	 */
	enum EConnType {
		Initial(""),
		None(""),
		CellHighSpeed(Utils.getResourceString("tCellHighSpeed")),
		CellLowSpeed(Utils.getResourceString("tCellLowSpeed")),
		CellUnknown(Utils.getResourceString("tCellUnknownSpeed")),
		Wifi(Utils.getResourceString("tWiFi"))
		;
		
		private String mName;
		
		private EConnType(String aName) {
			mName = aName;
		}

		public String getName() { return mName; }
		
		public boolean isWiFi() { return this == EConnType.Wifi; }
		/**
		 * CellUnknown counts as cellular too, so isCell is true for all three cell constants and
		 * false for Initial, None and Wifi.
		 */
		public boolean isCell() { return this == EConnType.CellHighSpeed || this == EConnType.CellLowSpeed || this == EConnType.CellUnknown; }
	}
	
	void onDataConnected(EConnType aConType); 
	void onDataDisconnected();
	/**
	 * NetworkController passes the display name of the previous connection type here, not the enum
	 * constant.
	 */
	void onConnectionLost(String aConType);
}
