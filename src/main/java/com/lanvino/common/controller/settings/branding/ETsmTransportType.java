package com.lanvino.common.controller.settings.branding;

/**
 * Tunnel (TSM) transport; provisioning gives the ordinal minus one.
 */
public enum ETsmTransportType {
	AUTO, UDP, TCP, TLS, DTLS;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static ETsmTransportType valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (ETsmTransportType e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
