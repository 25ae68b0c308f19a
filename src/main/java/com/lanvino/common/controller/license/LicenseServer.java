/*
 * Sends a serialized license request as an XML POST to a license server URL and turns the outcome
 * into a LicenseResponse. All calls share one static connection pool and parameter set, built once
 * in the static initializer with 30-second connect and read timeouts. A failed request is retried
 * once after expired pooled connections are closed. Timeouts, null responses and exceptions are
 * recorded as internal status codes, while HTTP 200 and 400 bodies are parsed into a license or an
 * error.
 */
package com.lanvino.common.controller.license;

import com.lanvino.common.controller.license.xml.LicenseParser;
import com.lanvino.common.controller.license.xml.element.LicenseRequest;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * This class can be used to process licence request command on web server. It is based on HttpClient class that is provided by ClientConnectionManager
 * managed by ThreadSafeClientConnManager that allows to use connection pool.
 */
public class LicenseServer {

    /**
     * The rootCaCertString is the root CA certificate in Base64 encoded format.
     */
    public static String rootCaCertString = 
        "MIIG0zCCBLugAwIBAgIJAPFn9ecuOuXSMA0GCSqGSIb3DQEBBAUAMIGhMQswCQYDVQQGEwJDQTEZ" +
        "MBcGA1UECBMQQnJpdGlzaCBDb2x1bWJpYTESMBAGA1UEBxMJVmFuY291dmVyMSAwHgYDVQQKExdD" +
        "b3VudGVyUGF0aCBDb3Jwb3JhdGlvbjEZMBcGA1UECxMQQ3VzdG9tZXIgU3VwcG9ydDEmMCQGCSqG" +
        "SIb3DQEJARYXc3VwcG9ydEBjb3VudGVycGF0aC5jb20wHhcNMDkwNTA4MjIyOTIzWhcNMTkwNTA2" +
        "MjIyOTIzWjCBoTELMAkGA1UEBhMCQ0ExGTAXBgNVBAgTEEJyaXRpc2ggQ29sdW1iaWExEjAQBgNV" +
        "BAcTCVZhbmNvdXZlcjEgMB4GA1UEChMXQ291bnRlclBhdGggQ29ycG9yYXRpb24xGTAXBgNVBAsT" +
        "EEN1c3RvbWVyIFN1cHBvcnQxJjAkBgkqhkiG9w0BCQEWF3N1cHBvcnRAY291bnRlcnBhdGguY29t" +
        "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAvFQGY56S28uO2jEd0zgab1TUiXHYRoEQ" +
        "/UcUXhkrHCCF/MskwLGa3uAdf3OY8DnWusuTFOc7UBaVoXPscZoLAAXpmVsfg1jJG0XrCDv299GF" +
        "3m7wUiaMNi7rS11g5+Hv2D40RdPw3Xr8jCT2kF8xpOoHMp4iVfSltDxJRO8rfNg1QtIyF4yKOtTu" +
        "wDmg4olMFN2RsNd6jz+GnsrfWXI9/FoD1rHXoojf5yG+daPtDU1bkjRPUuZwcXJsDJqbPtRrICKv" +
        "5cqnlbNQOaeFSsJBRCO2YKqG3+rG60nRwCrsFpDHD2AzJ0UyNLnw/kJ5HoO/TTf4lWTp/n0DUehk" +
        "AcG07Bweds7mtLP8o+NoxZmA8mQ+K3MAW4yaEjuCsELrpjXsMrsolVeYkHtyBO6nW08g3eWu3aEh" +
        "++I7f9UvhhyIhYmAJk4RVrxSFjyqWA3uNcYNOzSrkKc6nke55tslFE4frxvwNXQvqg9gAa7emr+o" +
        "cIpWpisSlyIG26nQhU877IrCdrZZO6eXraJtuu4ZZVMBUpjjoTHj1VGiOe8n/yjGvmQ5cFvlLYX0" +
        "hvSFzL5RyHP1tYlcVppeFMTs3+Ds1FSkQMszWiR2TllFo9jyNgrUy3nXsfgSFuwTKIirIZixXVTI" +
        "YVZ4r6I/6kaG9VjcCBaVdao3Q4qcxNgNGXP5UPyRJbUCAwEAAaOCAQowggEGMB0GA1UdDgQWBBSx" +
        "nQ/Dbq2d2kf9MKfmlLzgzD6XQjCB1gYDVR0jBIHOMIHLgBSxnQ/Dbq2d2kf9MKfmlLzgzD6XQqGB" +
        "p6SBpDCBoTELMAkGA1UEBhMCQ0ExGTAXBgNVBAgTEEJyaXRpc2ggQ29sdW1iaWExEjAQBgNVBAcT" +
        "CVZhbmNvdXZlcjEgMB4GA1UEChMXQ291bnRlclBhdGggQ29ycG9yYXRpb24xGTAXBgNVBAsTEEN1" +
        "c3RvbWVyIFN1cHBvcnQxJjAkBgkqhkiG9w0BCQEWF3N1cHBvcnRAY291bnRlcnBhdGguY29tggkA" +
        "8Wf15y465dIwDAYDVR0TBAUwAwEB/zANBgkqhkiG9w0BAQQFAAOCAgEAXehwaWLKhauxASGoG90X" +
        "ikZZJPwrgBcY6bILuYqnZnfuGK/cVg1E+iSdFVHlT4ykQC+gGfsJi8AXX69kzBpKrXljVKv/rtOy" +
        "YDLXeIKQ82UHUF8zaVoxDumqalx17jIo2OB1J1sJUUP+cCONj5VixBYihdlmhHtm9/st9hqhOtAC" +
        "SC/p7zNmX7vx/L52I8JDn88K8a+6BRQIbaiDm4z67kVuXi4+kolyR3Fi5ixtuf6QPoxuxMjkwsZ5" +
        "nMFGT/wSCLtNLT1PcIgXdcOkXreWbsv/dn8ldipRTO/V/BtuOMUzRJ9S+yWyjwyCTrDi6G9uw8ng" +
        "ODEmdqYoWXscIAU/KGRTttt1KOXbf+u8iKyGqCduAeNACUWyPECpRP1xPGVU5iW7GjczLiyGfNkd" +
        "96pslqUlGek6MVar8A7EYT5/DmhlH320TbNpyrsDsDRdRJbR5Jbfok4z+MEjAwNWAA7uNJ4wKTeh" +
        "4lhVUSC5nnuP+g0fTVPUFuC0RgvCmKJzz5wJ/z1XyBS3cUbmvmebJgUsJkVbDsrJdy1szz7qs2dh" +
        "L4xOtPkKvH5hIWtCMONKJXaCUTsTJFNzIWSqh7gE9fFClTP3t4u9lAtFZlGatOKoKtnqMNPwXfDI" +
        "RZtNhCKdYT1bmUoqfzJpVrYpghk8b/yVtAc8OGRTcq0Y5hk2XHA5QTU=";

    /**
     * Appended after every line read from the response, so line endings become the platform
     * separator and a non-empty body always ends with one.
     */
    public final static String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Shared by every HttpClient created in validateLicense; the thread-safe manager lets
     * concurrent validations draw from one pool.
     */
    private static ThreadSafeClientConnManager manager = null;
    private static HttpParams params = null;

    /**
     * Codes from 2000 up describe failures detected on the client side, not HTTP codes; they are
     * stored in a LicenseResponse through setInternalStatus.
     */
    public static enum EInternalStatus
    {
        eInternalOk (2000, "Internal OK"),
        eExceptionEncountered (2001, "Exception encountered"), 
        eTimeoutOccured (2002, "Timeout occured"), 
        eCertificationPathValidationFailed (2003, "Certification path validation failed"),
        eReferenceValidationFailed (2004, "Reference validation failed"), 
        eSignatureValidationFailed (2005, "Signature validation failed"),
        eNullResponse (2006, ""),
        /**
         * This description is read from string resources when the enum class is first initialised,
         * so resources must be available by then.
         */
        eDeviceIdIsEmpty(2007, Utils.getResourceString("tDeviceIdEmpty"));
        
        private EInternalStatus (int value, String description)
        {
            this.mStatusCode = value;
            this.mStatusCodeDescription = description;
            this.mStrResId = 0;
        }
        
        public String getStatusCodeDescription()
        {
            return mStatusCodeDescription;
        }
        
        private final int mStatusCode;
        private final String mStatusCodeDescription;
        private final int mStrResId; 
    }
       

    static {
        // Runs once when the class loads: 30000 ms connection and socket timeouts, plain http on
        // port 80 and https on 443 through EasySSLSocketFactory.
        params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register (new Scheme("https", new EasySSLSocketFactory(), 443));
        manager = new ThreadSafeClientConnManager(params, schemeRegistry);
    }

    /**
     * Never throws: every outcome is recorded in the returned response, which always carries
     * theLicenseType. The HTTP code is set only when a response arrives.
     */
    public static LicenseResponse validateLicense(ELicenseType theLicenseType, LicenseRequest licenseRequest, String licenceServerUrl)
    {
        LicenseResponse licenseResponse = new LicenseResponse();
        licenseResponse.setLicenseType(theLicenseType);

        try {
            // Serialization happens before any network use, so a failure here also ends in
            // eExceptionEncountered.
            String reqAsString = LicenseParser.serializeRequest(licenseRequest);

            HttpClient httpClient =  Factories.getHttpClientFactory().newHttpClient(manager, params);
            
            // When this check is true, the same timeouts and schemes are applied directly to the
            // client's own parameters and scheme registry.
            if (Utils.isGoodDynamicsBuild()) {
                httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
                httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
                
                SchemeRegistry sr = httpClient.getConnectionManager().getSchemeRegistry();
                sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                sr.register (new Scheme("https", new EasySSLSocketFactory(), 443));
            }
                        
            final HttpPost httpPost = new HttpPost(licenceServerUrl);
            StringEntity strEntity = new StringEntity(reqAsString, "UTF-8");
            httpPost.setEntity(strEntity);
            
            
            // The request body is sent as UTF-8 encoded XML.
            httpPost.setHeader("Content-Type", "application/xml");
            

            HttpResponse httpResponse = null;


            boolean retry = false;

            try {
                // SocketTimeoutException is a subclass of IOException, so its catch must stay
                // first; otherwise timeouts would be retried instead of reported.
                httpResponse =  httpClient.execute(httpPost);
            } catch (SocketTimeoutException ste) {
                return licenseResponse.setInternalStatus(EInternalStatus.eTimeoutOccured);
            } catch (IOException ioe) {
                Log.e("LicenseServerBria", ioe.toString());
                retry = true;
            }
            // one retry after dropping stale pooled connections
            if (retry) {
                Log.d("LicenseServerBria", "Closing expired connections");
                // Stale pooled connections are a likely cause of an IOException on the first send,
                // so they are closed before the single retry. An IOException on the retry reaches
                // the outer catch and becomes eExceptionEncountered.
                httpClient.getConnectionManager().closeExpiredConnections();
                try {
                    httpResponse = httpClient.execute(httpPost);
                } catch (SocketTimeoutException ste) {
                    return licenseResponse.setInternalStatus(EInternalStatus.eTimeoutOccured);
                }
            }

            // Still null only if execute returned null without throwing.
            if (httpResponse == null)
            {
                licenseResponse = licenseResponse.setInternalStatus(EInternalStatus.eNullResponse);
            }

            else
            {
                // Codes other than 200 and 400 leave the response with only its HTTP code set, and
                // the body is not used.
                int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
                licenseResponse.setHttpResponseCode(httpStatusCode);

                BufferedReader reader = null;
                StringBuffer sb = new StringBuffer("");
                try {
                    reader = new BufferedReader(
                            new InputStreamReader(httpResponse.getEntity().getContent()));

                    String line = "";

                    while ((line = reader.readLine()) != null) {
                        sb.append(line + LINE_SEPARATOR);
                    }
                    reader.close();
                } catch (IOException e) {
                    // close can itself throw IOException here, and the outer catch turns that into
                    // eExceptionEncountered.
                    if(reader != null) reader.close();
                    Log.e("LicenseServerBria", e.getMessage());
                    return licenseResponse.setInternalStatus(EInternalStatus.eExceptionEncountered);
                }

                String responseAsString = sb.toString();
                // A 200 body is parsed as a license document and a 400 body as an error document,
                // each from the full body text.
                if (httpStatusCode == 200)
                    licenseResponse.setClientLicense(LicenseParser.parseResponse(responseAsString));
                else if (httpStatusCode == 400) {
                    licenseResponse.setError(LicenseParser.parseResponseError(responseAsString));
                }
            }
        } catch (Exception e) {
            // Covers serialization, client creation, a failed retry and parsing errors alike.
            Log.e("LicenseServerBria", e.getMessage());
            e.printStackTrace();
            licenseResponse = licenseResponse.setInternalStatus(EInternalStatus.eExceptionEncountered);
        }
        return licenseResponse;
    }

}
