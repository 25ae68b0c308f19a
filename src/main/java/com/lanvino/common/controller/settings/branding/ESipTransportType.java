/*
 * Lists SIP transport choices and parses a name ignoring case, so "tls" gives TLS; null or unknown
 * text throws IllegalArgumentException.
 */
package com.lanvino.common.controller.settings.branding;

public enum ESipTransportType {
	UDP,	
	TCP,
	TLS,
	AUTO;
	
	public static ESipTransportType valueOfIgnoreCase(String val) {
		if(val == null)
			throw new IllegalArgumentException();
		for(ESipTransportType transport : values())
			if(transport.name().equalsIgnoreCase(val))
				return transport;
		throw new IllegalArgumentException();
	}
}
