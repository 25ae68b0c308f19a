package com.lanvino.common.controller.settings.branding;

/**
 * How DTMF digits are sent; provisioning gives the ordinal.
 */
public enum EDtmfType {
	RFC, INBAND, SIP;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static EDtmfType valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (EDtmfType e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
