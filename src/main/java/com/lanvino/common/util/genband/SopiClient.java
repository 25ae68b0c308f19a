/*
 * Makes one authenticated SOAP call through ksoap2. It builds HTTP headers for Basic
 * authorization, user agent and keep-alive, and sets a version header and a locale header on the
 * envelope. It then sets the certificate-verification flag, posts the envelope to the given URL
 * and returns the envelope's response. The caller must prepare the envelope body, and any
 * transport or response exception propagates to the caller.
 */
package com.lanvino.common.util.genband;

import android.util.Base64;

import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.https.BriaSslCertValidationManager;

import java.util.ArrayList;
import java.util.List;

import org2.ksoap2.HeaderProperty;
import org2.ksoap2.serialization.SoapSerializationEnvelope;
import org2.ksoap2.transport.HttpTransportSE;
import org2.kxml2.kdom.Element;

public class SopiClient {

	/**
	 * 
	 * @param aEnvelope
	 * @param aNameSpace
	 * @param aMethodName
	 * @param aUserName
	 * @param aPassword
	 * @param aWsdlUrl
	 * @param aSoapAction
	 * @param aHttpUserAgent
	 * @param aIgnoreSopiCertVerify
	 * @return Requested Object
	 * @throws Exception
	 */
	public static Object call(
			SoapSerializationEnvelope aEnvelope,
			String aNameSpace,
			String aMethodName,
			String aUserName,
			String aPassword,
			String aWsdlUrl,
			String aSoapAction,
			String aHttpUserAgent,
			boolean aIgnoreSopiCertVerify) throws Exception {

		final List<HeaderProperty> httpHeaders = new ArrayList<HeaderProperty>();
		// Add "Authorization" header
		final String authorizationString = getEncodedAuthorizationString(aUserName, aPassword);
		httpHeaders.add(new HeaderProperty("Authorization", "Basic " + authorizationString));
		// Add "User-Agent" header
		httpHeaders.add(new HeaderProperty("User-Agent", aHttpUserAgent));
		// Add "connection: keep-alive"
		httpHeaders.add(new HeaderProperty("Connection", "keep-alive"));
		// Add "version" soap header
		aEnvelope.headerOut = new Element[2];
		
		
		// headerOut is replaced with exactly two slots, discarding any SOAP headers already on the
		// envelope; slot 0 is the version header and slot 1 the locale header.
		Element versionHeader = buildSopiVersionHeader(aNameSpace);
		aEnvelope.headerOut[0] = versionHeader;
		// Add "locale" soap header
		Element localeHeader = buildSopiLocaleHeader(aNameSpace);
		aEnvelope.headerOut[1] = localeHeader;

		// The password and authorization string are logged only by length, never by value.
		Log.d(
				"SopiClient",
				" nameSpace=" + aNameSpace +
				"\n methodName=" + aMethodName + 
				"\n userName=" + aUserName + 
				"\n password=" + (aPassword == null ? "blank" : aPassword.length() + " characters") +
				"\n authorizationString=" + authorizationString.length() + " characters" +
				"\n wsdlUrl=" + aWsdlUrl +
				"\n soapAction=" + aSoapAction +
				"\n httpUserAgent=" + aHttpUserAgent +
				"\n ignoreSopiCertVerify=" + aIgnoreSopiCertVerify); 

		// The flag is set through a static call before the transport is created, so it must be in
		// place before transport.call runs.
		BriaSslCertValidationManager.setIgnoreSopiCertVerify(aIgnoreSopiCertVerify);
		final HttpTransportSE transport = new HttpTransportSE(aWsdlUrl);
			
		transport.call(aSoapAction, aEnvelope, httpHeaders);
		// The envelope body is read only after the call has filled it in; getResponse returns the
		// parsed result of the response body.
		return aEnvelope.getResponse();
	}

	/**
	 * Returns Base64-encoded string ready to be used for Authorization: http header
	 * @param aUserName
	 * @param aPassword
	 */
	private static String getEncodedAuthorizationString(String aUserName, String aPassword) {
		// For example, "user" and "pw" become the Base64 of "user:pw". NO_WRAP keeps the result on
		// one line, so no line break ends up in the header value. The bytes use the platform
		// default charset.
		final String x = aUserName + ":" + aPassword;
		return Base64.encodeToString(x.getBytes(), Base64.NO_WRAP);
	}

	private static Element buildSopiVersionHeader(String aNameSpace) {
		// Produces a version element containing a SOPI element whose text is "1.0", both in the
		// given namespace.
		Element versionHeader =  new Element().createElement(aNameSpace, "version");
		Element childElement = new Element().createElement(aNameSpace, "SOPI");
		childElement.addChild(Element.TEXT, "1.0");
		versionHeader.addChild(Element.ELEMENT, childElement);
		return versionHeader;
	}
	
	private static Element buildSopiLocaleHeader(String aNameSpace) {
		// The literal "SOPI" is passed as the namespace instead of aNameSpace. The text is the
		// current configuration locale, such as "en_US", which needs Utils.getContext() to be
		// available.
		Element localeHeader = new Element().createElement("SOPI", "locale");
		localeHeader.addChild(Element.TEXT, Utils.getContext().getResources().getConfiguration().locale.toString());
		return localeHeader;
	}
}
