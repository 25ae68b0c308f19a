package com.lanvino.common.util.genband.click2call;

import android.text.TextUtils;

import com.lanvino.common.util.Log;
import com.lanvino.common.util.genband.GenbandException;
import com.lanvino.common.util.genband.SopiClient;

import org2.ksoap2.SoapEnvelope;
import org2.ksoap2.serialization.SoapObject;
import org2.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Click to call through the SOPI server: the server calls the user's mobile number first and then
 * connects it to the destination.
 */
public class Click2CallSopiClient {

	private static final String LOG_TAG = "Click2CallSopiClient";

	static final String NAMESPACE = "urn:sopi:clicktocall";
	static final String METHOD_NAME = "placeCall";
	static final String SERVICE = "ClickToCallService";

	/**
	 * @param aSopiServer the SOPI service URL prefix of the account
	 * @throws GenbandException when the server cannot be reached or refuses the call
	 */
	public static void placeCall(String aUser, String aPassword, String aSopiServer, String aMobileDn,
			String aDestination, String aHttpUserAgent, boolean aIgnoreSopiCertVerify) throws GenbandException {
		if (TextUtils.isEmpty(aSopiServer)) {
			throw new GenbandException("No SOPI server");
		}
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("callingParty", aMobileDn);
		request.addProperty("calledParty", aDestination);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		String url = aSopiServer.endsWith("/") ? aSopiServer + SERVICE : aSopiServer + "/" + SERVICE;
		try {
			Object answer = SopiClient.call(envelope, NAMESPACE, METHOD_NAME, aUser, aPassword, url,
					NAMESPACE + "#" + METHOD_NAME, aHttpUserAgent, aIgnoreSopiCertVerify);
			Log.d(LOG_TAG, "placeCall answer: " + answer);
		} catch (Exception e) {
			throw new GenbandException(e.getMessage());
		}
	}
}
