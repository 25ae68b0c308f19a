package com.lanvino.common.util.http;

import android.util.Base64;

import java.nio.charset.Charset;

public class HttpAuthUtil {

	public static String basicAuthorization(String username, String password) {
		String credentials = (username == null ? "" : username) + ":" + (password == null ? "" : password);
		return "Basic " + Base64.encodeToString(credentials.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}

	/**
	 * A GET of the carrier's web API with the user's credentials in a Basic Authorization header.
	 */
	public static HttpRequestParams getRogersHTTPAuthParams(String url, String username, String password) {
		HttpRequestParams params = new HttpRequestParams(url);
		params.addHeader("Authorization", basicAuthorization(username, password));
		params.addHeader("Accept", "application/xml");
		return params;
	}
}
