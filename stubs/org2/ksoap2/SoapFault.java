package org2.ksoap2;

import java.io.IOException;

/**
 * Stand-in for the repackaged kSOAP 2 fault (org2.ksoap2.SoapFault): the Fault a SOAP server
 * answered with.
 */
public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;

	public final String faultcode;
	public final String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
