/*
 * Sends a provisioning request by HTTP POST and stores the outcome in the shared ProvRequest,
 * which every method reads or writes. queryProvisioningServer resets the request, then doPostAuth
 * loops over attempts. Each attempt builds a fresh client with the configured timeout, sets
 * headers and the request XML, and calls handleResponse. That method records the status, reads a
 * 200 body, and tells the loop to stop, retry or follow a redirect.
 */
package com.lanvino.common.mdm.gd;

import android.util.Base64;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.provisioning.ProvisioningCtrl;
import com.lanvino.common.controller.provisioning.ProvisioningUtils;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class GoodProvisioningHandler {

	private final static String LOG_TAG = GoodProvisioningHandler.class.getSimpleName();
	private final IController mController;
	private final ISettingsCtrlActions mSettings;
	private final ProvisioningCtrl.ProvRequest mProvisioningRequest;
	
	public GoodProvisioningHandler(IController controller, ProvisioningCtrl.ProvRequest provisioningRequest) {
		mController = controller;
		mSettings = controller.getSettingsCtrl().getEvents();
		mProvisioningRequest = provisioningRequest;
	}
	
	public ProvisioningCtrl.ProvRequest queryProvisioningServer(){
		mProvisioningRequest.state = ProvisioningCtrl.EProvRequestState.ContactingProvServer;
		mProvisioningRequest.responseData = "";
		
		doPostAuth();
		
		// httpResponseCode holds the status of the last executed request; if doPostAuth returns
		// before executing one, the value from before this call decides.
		if(mProvisioningRequest.httpResponseCode == 200) {
			return mProvisioningRequest;
		} else {
			Log.e(LOG_TAG, "Unable to retrieve provisioning data, server status code: "
					+ mProvisioningRequest.httpResponseCode);
			return null;
		}
	}
	
	private void doPostAuth() {
		int retryCount = 0;
	    String url = mProvisioningRequest.serverUrl;
	    
	    // Every pass counts toward the limit, redirects included; retryCount runs from 1 to 6, so
	    // at most six POSTs are sent.
	    while (true) {
    		retryCount++;
    		// A new client is needed on each pass because handleResponse shuts down the connection
    		// manager of the one it used.
    		HttpClient httpClient = Factories.getHttpClientFactory().newHttpClient();
    		
    		// The setting is in seconds, so 30 becomes 30000 ms for both the socket and the
    		// connection timeout.
    		setTimeoutForClient(httpClient, mSettings.getInt(ESetting.ProvisioningTimeoutSeconds) * 1000);
    	   		
	    	if (mSettings.getInt(ESetting.ProvisioningServerType) == 1) {
	    		// GET is not used for Good implementation.
	    		Log.w(LOG_TAG, "GET method is not supported for Good.");
	    		return;
	    	}
	    	
			HttpPost httpRequest = new HttpPost(url);
			
			// Set headers
			setHeaders(httpRequest);

			// Set XML
			if (setServerRequestXml(httpRequest)) {
				// Execute, parse response and check if we get redirection.
				String redirectUrl = handleResponse(httpClient, httpRequest);
				// null means stop: a 200, a redirect without Location, or any status that is not a
				// retry case. "retry" keeps the same URL; any other value becomes the URL for the
				// next pass.
				if(redirectUrl == null) {
					return;
				} else if (!redirectUrl.equals("retry")){
					url = redirectUrl;
				}
			}
		
			if(retryCount > 5) {
				return;
			}
		}
	}

	private void setHeaders(HttpPost httpRequest) {
		httpRequest.setHeader("User-Agent", LocalString.getBrandedString(mSettings.getStr(ESetting.HttpUserAgent)));
		setProvisioningServerHttpAuthHeaders(httpRequest);
	}

	private boolean setServerRequestXml(HttpPost httpRequest) {
		httpRequest.setHeader("Content-Type", "text/xml");
		// The XML, which carries the username and password, is regenerated on each pass and kept
		// on the request object.
		mProvisioningRequest.requestXml = ProvisioningUtils.generateProvRequestXml(mController, mProvisioningRequest.username, mProvisioningRequest.password);
		
		try {
			StringEntity entity = new StringEntity(mProvisioningRequest.requestXml);
			entity.setContentType("text/xml");
			httpRequest.setEntity(entity);
			return true;
		} catch (UnsupportedEncodingException e) {
			Log.e(LOG_TAG, "Error while setting entity", e);
			return false;
		}
	}

	private void setProvisioningServerHttpAuthHeaders(HttpPost httpRequest) {
		if (mSettings.getBool(ESetting.ProvisioningServHttpAuth)) {
			httpRequest.setHeader("Cookie", "SMCHALLENGE=YES");
			// Credentials are joined as username:password and Base64-encoded with NO_WRAP so that
			// no line break lands inside the header value.
			httpRequest.setHeader("Authorization",
					"Basic " + Base64.encodeToString(
							(mProvisioningRequest.username + ":" + mProvisioningRequest.password)
									.getBytes(), Base64.NO_WRAP));
		}
	}

	private void setTimeoutForClient(HttpClient httpClient, int timeoutMs) {
		httpClient.getParams().setParameter("http.socket.timeout", timeoutMs);
		httpClient.getParams().setParameter("http.connection.timeout", timeoutMs);
	}

	private String handleResponse(HttpClient httpClient, HttpPost httpRequest) {
		BufferedReader reader = null;
		String redirectUrl = null;
		
		try {
			HttpResponse response = httpClient.execute(httpRequest);
			mProvisioningRequest.httpResponseCode = response.getStatusLine().getStatusCode();
			mProvisioningRequest.provisioningResponseTime = System.currentTimeMillis();
				
			// Parse the response body on success
			if(mProvisioningRequest.httpResponseCode == 200) {
				Log.d(LOG_TAG, "[Provisioning Response]: " + mProvisioningRequest.serverUrl);
				
				// The body must be read here, before the finally block shuts down the connection
				// manager.
				reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				
				mProvisioningRequest.responseData = parseInputFromServer(reader);
			} else if(isRedirection() && response.getFirstHeader("Location") != null){
				redirectUrl = response.getFirstHeader("Location").getValue();
				Log.d(LOG_TAG, "Got redirection to " + redirectUrl);
			} else if(isFatalResponse()) {
				return "retry";
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error while processing response", e);
			return "retry";
        } finally {
        	// Close the connection
        	httpClient.getConnectionManager().shutdown();
        }
		
		return redirectUrl;
	}

	private boolean isRedirection() {
		return mProvisioningRequest.httpResponseCode >= 300 
				&& mProvisioningRequest.httpResponseCode < 400;
	}
	
	private boolean isFatalResponse() {
		return mProvisioningRequest.httpResponseCode >= 400 
				&& (mProvisioningRequest.httpResponseCode == 404 
				|| mProvisioningRequest.httpResponseCode == 408 
				|| mProvisioningRequest.httpResponseCode == 503);
	}

	private String parseInputFromServer(BufferedReader in) throws IOException{
		String line;
		StringBuilder dataReceived = new StringBuilder();
		StringBuilder logLine = new StringBuilder(4000);
		
		while ((line = in.readLine()) != null) {
			// Each run of four spaces becomes a tab, and every line gets a newline, so the result
			// ends with one even if the server's body did not.
			line = line.replaceAll("    ", "\t");
			dataReceived.append(line);
			dataReceived.append("\n");
			
			// Only the logged copy is masked; dataReceived keeps the original line.
			line = ProvisioningUtils.hidePasswordsForLogs(line);
			
			// Log in chunks of at most 4000 characters
			if(    (logLine.length() + line.length()) > 4000    ){
				dumpToLog(logLine);
				logLine = new StringBuilder(4000);
			}
			
			logLine.append(line);
			logLine.append("\n");
		}
		in.close();
		
		// Add last part of the log!
		if(logLine.length() > 0)
			dumpToLog(logLine);
			
		return dataReceived.toString();
	}
	
	private void dumpToLog(StringBuilder logger){
		String txt = logger.toString();
		mProvisioningRequest.responseDataLog.add( txt );
		
		Log.d(LOG_TAG, txt);
	}
}
