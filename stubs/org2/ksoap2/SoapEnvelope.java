package org2.ksoap2;

import org2.kxml2.kdom.Element;

/**
 * Stand-in for the repackaged kSOAP 2 envelope (org2.ksoap2.SoapEnvelope): SOAP 1.1 only, with
 * the header elements to send and the body sent and received.
 */
public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	public Element[] headerOut;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		if (version != VER11)
			throw new IllegalArgumentException("Only SOAP 1.1 is supported");
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
