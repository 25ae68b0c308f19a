/*
 * Three public requests share one private send routine. It builds a SOAP 1.1 request in the
 * presence authorization namespace carrying a single watcher address, calls the account's SOPI
 * service URL through SopiClient and logs the answer. The three differ only in the SOAP method
 * name they pass, so another list needs just one more wrapper around send. Every failure,
 * including a missing server or watcher address, reaches the caller as GenbandException.
 */
package com.lanvino.common.util.genband.pwa;

import android.text.TextUtils;

import com.lanvino.common.util.Log;
import com.lanvino.common.util.genband.GenbandException;
import com.lanvino.common.util.genband.SopiClient;

import org2.ksoap2.SoapEnvelope;
import org2.ksoap2.serialization.SoapObject;
import org2.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Presence watcher authorization through the SOPI server: puts a user who asked to watch the
 * account's presence on its authorized, banned or polite-blocked list (the last one sees the
 * account offline).
 */
public class PresenceAuthorizationSopiClient {

	private static final String LOG_TAG = "PresenceAuthorizationSopiClient";

	/**
	 * Used both as the request element's namespace and as the prefix of the SOAP action
	 * "namespace#method".
	 */
	static final String NAMESPACE = "urn:sopi:presenceauthorization";
	static final String SERVICE = "PresenceAuthorizationService";

	public static void addAuthorizedUserRequest(String aUser, String aPassword, String aSopiServer, String aUri,
			String aHttpUserAgent, boolean aIgnoreSopiCertVerify) throws GenbandException {
		send("addAuthorizedUser", aUser, aPassword, aSopiServer, aUri, aHttpUserAgent, aIgnoreSopiCertVerify);
	}

	public static void addBannedUserRequest(String aUser, String aPassword, String aSopiServer, String aUri,
			String aHttpUserAgent, boolean aIgnoreSopiCertVerify) throws GenbandException {
		send("addBannedUser", aUser, aPassword, aSopiServer, aUri, aHttpUserAgent, aIgnoreSopiCertVerify);
	}

	public static void addPoliteBlockedUserRequest(String aUser, String aPassword, String aSopiServer, String aUri,
			String aHttpUserAgent, boolean aIgnoreSopiCertVerify) throws GenbandException {
		send("addPoliteBlockedUser", aUser, aPassword, aSopiServer, aUri, aHttpUserAgent, aIgnoreSopiCertVerify);
	}

	private static void send(String aMethod, String aUser, String aPassword, String aSopiServer, String aUri,
			String aHttpUserAgent, boolean aIgnoreSopiCertVerify) throws GenbandException {
		// Checked before anything is built, so no request goes out without a server; the watcher
		// check follows.
		if (TextUtils.isEmpty(aSopiServer)) {
			throw new GenbandException("No SOPI server");
		}
		if (TextUtils.isEmpty(aUri)) {
			throw new GenbandException("No watcher address");
		}
		SoapObject request = new SoapObject(NAMESPACE, aMethod);
		request.addProperty("uri", aUri);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		String url = aSopiServer.endsWith("/") ? aSopiServer + SERVICE : aSopiServer + "/" + SERVICE;
		try {
			Object answer = SopiClient.call(envelope, NAMESPACE, aMethod, aUser, aPassword, url,
					NAMESPACE + "#" + aMethod, aHttpUserAgent, aIgnoreSopiCertVerify);
			Log.d(LOG_TAG, aMethod + " answer: " + answer);
		} catch (Exception e) {
			throw new GenbandException(e.getMessage());
		}
	}
}
