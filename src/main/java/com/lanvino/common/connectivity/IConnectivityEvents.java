package com.lanvino.common.connectivity;

/**
 * What the connectivity controller reports about the cellular data network.
 */
public interface IConnectivityEvents {

	/** The radio technology of the cellular data connection. */
	enum ECellType {
		eNone,
		eUnknown,
		eGPRS,
		eEDGE,
		e1xRTT,
		eCDMA,
		eIDEN,
		e3G,
		e3_5G,
		e3_75G,
		eEvDo0,
		eEvDoA,
		eEvDoB,
		e4G
	}
}
