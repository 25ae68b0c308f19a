package com.lanvino.common.util.genband.ssd;

import android.text.TextUtils;
import android.util.Base64;

import com.lanvino.common.util.Log;
import com.lanvino.common.util.genband.GenbandException;
import com.lanvino.common.util.genband.WamClient;
import com.lanvino.common.util.genband.WamResponseDO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single stage dialing: asks the WAM server for an IMRN that routes a circuit switched call from
 * the user's mobile number to the destination.
 */
public class SingleStageDialingWamClient {

	private static final String LOG_TAG = "SingleStageDialingWamClient";

	/**
	 * Sends the request and fills aResponse: the HTTP status always, the IMRN when the server
	 * gave one, otherwise the server's error text.
	 * @throws GenbandException when the request cannot be sent or read
	 */
	public static void placeCall(String aUser, String aPassword, String aWamUrl, String aImrnRealm,
			String aMobileDn, String aDestination, String aHttpUserAgent, boolean aIgnoreWamCertVerify,
			ImrnResponseDO aResponse) throws GenbandException {
		if (TextUtils.isEmpty(aWamUrl)) {
			throw new GenbandException("No WAM URL");
		}
		final String body;
		try {
			JSONObject request = new JSONObject();
			request.put("realm", aImrnRealm);
			request.put("originator", "tel:" + aMobileDn);
			request.put("destination", aDestination);
			body = new JSONObject().put("imrnRequest", request).toString();
		} catch (JSONException e) {
			throw new GenbandException(e.getMessage());
		}
		final String authorization = Base64.encodeToString((aUser + ":" + aPassword).getBytes(), Base64.NO_WRAP);

		WamResponseDO response = WamClient.put(body, aWamUrl, aWamUrl, authorization, aHttpUserAgent, aIgnoreWamCertVerify);
		aResponse.setHttpStatusCode(response.getStatusCode());
		if (!response.isSuccess() || TextUtils.isEmpty(response.getBody())) {
			aResponse.setErrorDescription(response.getBody());
			return;
		}
		try {
			JSONObject answer = new JSONObject(response.getBody());
			JSONObject imrn = answer.optJSONObject("imrnResponse");
			String number = (imrn != null ? imrn : answer).optString("imrn", null);
			if (TextUtils.isEmpty(number)) {
				aResponse.setErrorDescription(response.getBody());
			} else {
				aResponse.setImrn(number);
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Bad IMRN answer: " + e.getMessage());
			aResponse.setErrorDescription(e.getMessage());
		}
	}
}
