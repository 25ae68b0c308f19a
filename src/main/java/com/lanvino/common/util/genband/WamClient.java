/*
 * Sends a JSON body as an HTTP POST (despite the method name put) with Apache HttpClient and
 * returns the status code and body as a WamResponseDO. The put method builds the client and
 * headers, handleHttpResponse executes the request and reads the body, and getWamServerName
 * derives the Host header from the server address. Every failure reaches the caller as a
 * GenbandException.
 */
package com.lanvino.common.util.genband;

import com.lanvino.common.mdm.Factories;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;

public class WamClient {
	/**
	 * Send http request
	 * @param requestBody - json body
	 * @throws {@link GenbandException} 
	 */
	public static WamResponseDO put(final String requestBody, final String url, final String serverAddress, final String authorizationString, final String httpUserAgent, final boolean ignoreWamCertVerify) throws GenbandException {
		// Any exception is caught here, including a GenbandException thrown by handleHttpResponse.
		// It is rewrapped with only its message, so callers keep the text (such as the
		// unknown-host message) but lose the original cause.
		try {
			HttpClient httpClient = Factories.getHttpClientFactory().newHttpClient();
			if (ignoreWamCertVerify) {
				Log.d("WamClient", "ignoreWamCertVerify");
				// Hostname checking is replaced on this client's https socket factory. The cast
				// assumes that factory is an SSLSocketFactory; if it is not, the
				// ClassCastException is caught below and rethrown as a GenbandException.
				SSLSocketFactory schemRegSocketFactory = (SSLSocketFactory)httpClient.getConnectionManager().getSchemeRegistry().getScheme("https").getSocketFactory();
				schemRegSocketFactory.setHostnameVerifier(new AllowAllHostnameVerifier());
			}
			final HttpPost httpPostMethod = new HttpPost(url);
			
			httpPostMethod.setHeader("User-agent", httpUserAgent);
			httpPostMethod.setHeader("Accept", "application/json");
			httpPostMethod.setHeader("Connection", "close");
			httpPostMethod.setHeader("Content-Type","application/json");
			httpPostMethod.setHeader("Authorization", "Basic " + authorizationString);
			// The Host header comes from serverAddress, not from url, so the two may differ.
			httpPostMethod.setHeader("Host", getWamServerName(serverAddress));

			final StringEntity bodyEntity = new StringEntity(requestBody);
			httpPostMethod.setEntity(bodyEntity);
			
			
			printRequestHeaders(httpPostMethod);
			Log.d("WamClient", "Body:\n" + requestBody);
			
			return handleHttpResponse(httpClient, httpPostMethod);
		}catch(Exception e) {
			Log.d("WamClient", "je: " + e);
			throw new GenbandException(e.getMessage());
		}
	}

	private static WamResponseDO handleHttpResponse(HttpClient aHttpClient, HttpUriRequest aHttpUriRequest) throws GenbandException {
		BufferedReader reader = null;
		try {
			// Status codes are not checked here, so a non-2xx response is still returned with its
			// code and body for the caller to judge.
			final HttpResponse httpResponse = aHttpClient.execute(aHttpUriRequest);
			final StatusLine statusLine = httpResponse.getStatusLine();
			
			Log.d("WamClient", "Http response code: " + statusLine.getStatusCode() + "; message:" + statusLine.getReasonPhrase());
			
			// Lines are appended without separators, so any line breaks in the response body are
			// dropped.
			reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
			StringBuffer responseBodyString = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				responseBodyString.append(line);
			}
			
			final String body = responseBodyString.toString();
			Log.d("WamClient", "Http response body: [" + body + "]");
			
			return new WamResponseDO(statusLine.getStatusCode(), body);
		} 
		catch (UnknownHostException e) {
			// This catch must stay above the IOException catch because UnknownHostException is a
			// subclass of it. The message gets a localized prefix.
			throw new GenbandException(Utils.getResourceString("tUnknownHost")+" : " + e.getMessage());
		}
		catch (IOException ioe) {
			throw new GenbandException(ioe.getMessage());
		} 
		finally {
			if (null != reader) {
				try {
					reader.close(); // also closes inputStreamReader  
				} catch (IOException ioe) {
					Log.d("WamClient", ioe.getMessage());
				}
			}
		}
	}

	/**
	 * The Authorization value is masked as "***"; all other header values are logged as they are.
	 */
	private static void printRequestHeaders(HttpUriRequest aHttpRequest) {
		Log.d("WamClient", "Request URI: " + aHttpRequest.getURI().toString());
		Log.d("WamClient", "Headers:\n");
		Header[] headers = aHttpRequest.getAllHeaders();
		for (Header h : headers) {
			// credentials are not written to the log
			Log.d("WamClient", h.getName() + ":" + ("Authorization".equalsIgnoreCase(h.getName()) ? "***" : h.getValue()));
		}
		Log.d("WamClient", "===================\n");
	}

	/**
	 * Strip 'http(s)://' (case insensitive), port and uri.
	 * <i>
	 * "Host" header should contain only host name address, without port and uri.
	 * </i>
	 */
	private static String getWamServerName(String aAddr) {
		// The address is lower-cased first, so the scheme test ignores case. After the scheme is
		// removed, the address is cut at the first colon and then at the first slash. For example,
		// scheme https with host "Srv", port 8443 and path "/api" gives "srv".
		String addr = aAddr.toLowerCase();
		if (addr.startsWith("http://")) {
			addr = addr.substring("http://".length(), addr.length());
		}
		else if (addr.startsWith("https://")) {
			addr = addr.substring("https://".length(), addr.length());
		}
		
		// The port is cut before the path, so a colon that appears only in the path also truncates
		// the address there.
		int portSepPos = addr.indexOf(":");
		if (portSepPos > -1) {
			addr = addr.substring(0, portSepPos);
		}
		int uriBeginPos = addr.indexOf("/");
		if (uriBeginPos > -1) {
			addr = addr.substring(0, uriBeginPos);
		}
		return addr;
	}
}
