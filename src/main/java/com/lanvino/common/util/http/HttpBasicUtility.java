/*
 * Sends an HTTP request over HttpURLConnection and answers at most one 401 challenge. The first
 * attempt runs on the caller's connection. On a 401 that connection is dropped, and a fresh one to
 * the same URL is set up the same way and sent the same body with a Basic or Digest Authorization
 * header built from the challenge. prepare and send serve both attempts so they match, and
 * digestAuthorization parses the challenge and hashes with md5. The returned connection has
 * already read its status.
 */
package com.lanvino.common.util.http;

import com.lanvino.common.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP authentication on a HttpURLConnection: sends the request, and when the server answers 401
 * with a Basic or Digest challenge, sends it again with the user's credentials.
 */
public class HttpBasicUtility {

	private static final String LOG_TAG = "HttpBasicUtility";
	private static final Random sRandom = new Random();

	/**
	 * Sends the request on the connection and answers a 401 challenge once. The returned
	 * connection (the original or a new one) has its response ready.
	 *
	 * @param preemptiveBasic send Basic credentials with the first request already
	 * @param followRedirects let the connection follow redirects by itself
	 * @param body request body to write, or null for none
	 */
	public static HttpURLConnection handleHttpAuthentication(HttpURLConnection connection, String username, String password,
			String method, int timeoutMillis, String userAgent, boolean preemptiveBasic, boolean followRedirects, String body)
			throws IOException {
		// Kept so the retry can open a new connection to the same URL after the first one is
		// disconnected.
		URL url = connection.getURL();
		prepare(connection, method, timeoutMillis, userAgent, followRedirects);
		if (preemptiveBasic)
			connection.setRequestProperty("Authorization", HttpAuthUtil.basicAuthorization(username, password));
		send(connection, body);

		// Any status but 401, including a redirect when followRedirects is false, goes straight
		// back with no second request.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED)
			return connection;

		String challenge = connection.getHeaderField("WWW-Authenticate");
		connection.disconnect();
		// A 401 without WWW-Authenticate is retried once with no Authorization header, and the
		// caller gets that second response.
		if (challenge == null) {
			Log.w(LOG_TAG, "401 without a challenge from " + url);
			return reopenWith(url, method, timeoutMillis, userAgent, followRedirects, body, null);
		}
		String authorization;
		// The scheme match ignores case; any scheme other than Digest, not only Basic, gets a
		// Basic answer.
		if (challenge.toLowerCase(Locale.US).startsWith("digest")) {
			authorization = digestAuthorization(challenge, username, password, method, url);
		} else {
			authorization = HttpAuthUtil.basicAuthorization(username, password);
		}
		return reopenWith(url, method, timeoutMillis, userAgent, followRedirects, body, authorization);
	}

	private static HttpURLConnection reopenWith(URL url, String method, int timeoutMillis, String userAgent, boolean followRedirects,
			String body, String authorization) throws IOException {
		// A connection that has read its response cannot be sent again, so the retry opens a new
		// one.
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		prepare(connection, method, timeoutMillis, userAgent, followRedirects);
		if (authorization != null)
			connection.setRequestProperty("Authorization", authorization);
		send(connection, body);
		// Reading the status sends the request and waits for the response, leaving it in the same
		// state as the first attempt.
		connection.getResponseCode();
		return connection;
	}

	private static void prepare(HttpURLConnection connection, String method, int timeoutMillis, String userAgent, boolean followRedirects)
			throws IOException {
		connection.setRequestMethod(method);
		connection.setConnectTimeout(timeoutMillis);
		connection.setReadTimeout(timeoutMillis);
		connection.setInstanceFollowRedirects(followRedirects);
		if (userAgent != null)
			connection.setRequestProperty("User-Agent", userAgent);
	}

	private static void send(HttpURLConnection connection, String body) throws IOException {
		if (body == null)
			return;
		byte[] bytes = body.getBytes("UTF-8");
		connection.setDoOutput(true);
		// Content-Length is the UTF-8 byte count, not the character count: "héllo" gives 6, since
		// é takes two bytes.
		connection.setFixedLengthStreamingMode(bytes.length);
		OutputStream out = connection.getOutputStream();
		out.write(bytes);
		out.close();
	}

	/**
	 * RFC 2617 Digest answer (MD5, qop "auth" when offered).
	 */
	static String digestAuthorization(String challenge, String username, String password, String method, URL url) {
		Map<String, String> params = new HashMap<String, String>();
		// Parses name=value pairs after the scheme word; group 3 is a quoted value without its
		// quotes, group 4 an unquoted value ending at a comma or space. For example, realm="x",
		// qop=auth gives realm x and qop auth.
		Matcher m = Pattern.compile("(\\w+)=(\"([^\"]*)\"|([^,\\s]*))").matcher(challenge.substring("digest".length()));
		while (m.find()) {
			params.put(m.group(1).toLowerCase(Locale.US), m.group(3) != null ? m.group(3) : m.group(4));
		}
		String realm = params.get("realm");
		String nonce = params.get("nonce");
		String qop = params.get("qop");
		String opaque = params.get("opaque");
		// The digest URI is path plus query; an empty one becomes "/".
		String uri = url.getFile().length() == 0 ? "/" : url.getFile();
		String ha1 = md5(username + ":" + realm + ":" + password);
		String ha2 = md5(method + ":" + uri);
		StringBuilder sb = new StringBuilder("Digest username=\"").append(username).append("\", realm=\"").append(realm)
				.append("\", nonce=\"").append(nonce).append("\", uri=\"").append(uri).append('"');
		String response;
		// contains also matches "auth-int" or a list like "auth,auth-int"; the answer always uses
		// plain auth.
		if (qop != null && qop.contains("auth")) {
			// Only one request answers each challenge, so the nonce count is always 1.
			String nc = "00000001";
			String cnonce = Long.toHexString(sRandom.nextLong());
			response = md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2);
			sb.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce).append('"');
		} else {
			response = md5(ha1 + ":" + nonce + ":" + ha2);
		}
		sb.append(", response=\"").append(response).append('"');
		if (opaque != null)
			sb.append(", opaque=\"").append(opaque).append('"');
		return sb.toString();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
