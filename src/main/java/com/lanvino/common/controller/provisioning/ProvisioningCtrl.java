/*
 * Drives provisioning login: it sends a login request to a provisioning server on a background
 * task, parses the XML reply into ProvisioningData, and writes the result into global settings,
 * GUI visibilities, account templates and account slots. A login or refresh builds a ProvRequest,
 * and startProvisioningRequest runs queryProvisioningServer and parseProvisioningResponse off the
 * main thread. handleProvisioningResponse then waits for active calls to end, reports an error and
 * logs out, or calls applyProvisioningData. Most changes go through one settings update
 * transaction that is committed only after provisionAccounts returns success. After an apply, a
 * Handler-posted task repeats the request at the configured refresh time. onStartCtrl and
 * initializeGuiKeyMap must run before any request, because they set the controllers and the key
 * map that everything else reads.
 */
package com.lanvino.common.controller.provisioning;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountResult;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.license.ELicenseVerificationError;
import com.lanvino.common.controller.license.ILicenseCtrlActions;
import com.lanvino.common.controller.license.ILicenseCtrlObserver;
import com.lanvino.common.controller.network.INetworkCtrlObserver.EConnType;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents.EPhoneState;
import com.lanvino.common.controller.phone.IPhoneCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningData.AccountData;
import com.lanvino.common.controller.provisioning.ProvisioningData.AccountData.CustomSipHeader;
import com.lanvino.common.controller.provisioning.ProvisioningData.Codec;
import com.lanvino.common.controller.provisioning.ProvisioningData.Data;
import com.lanvino.common.controller.provisioning.ProvisioningData.GuiElement;
import com.lanvino.common.controller.provisioning.ProvisioningData.GuiView;
import com.lanvino.common.controller.provisioning.ccs.ProvisioningCcsMap;
import com.lanvino.common.controller.provisioning.ccs.ProvisioningCcsXmlHandler;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ENatTravStrategy;
import com.lanvino.common.controller.settings.ENatTravStrategyElem;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettings;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.SettingsCtrl.SettingsUpdateTransaction;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.ECodecType;
import com.lanvino.common.controller.settings.branding.EGuiKeyType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.EMediaType;
import com.lanvino.common.controller.settings.branding.ETravStrategy;
import com.lanvino.common.controller.settings.branding.ETravStrategyElem;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.settings.types.SimpleSettingValue;
import com.lanvino.common.mdm.gd.GoodProvisioningHandler;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.http.CookieUtils;
import com.lanvino.common.util.http.HttpBasicUtility;
import com.lanvino.common.util.http.HttpRequestManager;
import com.lanvino.common.util.https.BriaSslCertValidationManager;
import com.lanvino.common.util.rogers.ProvisioningDecrypter;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

/**
 * Acts as its own actions interface, since getEvents returns this, and observes license and phone
 * events; the phone observer is attached only while a provisioning result waits for calls to end,
 * and most phone callbacks are empty.
 */
public class ProvisioningCtrl
        extends RCtrlBase<IProvisioningCtrlObserver, IProvisioningCtrlActions>
        implements ILicenseCtrlObserver, IPhoneCtrlObserver, IProvisioningCtrlActions {

    /**
     * Created with the controller and bound to the Looper of the thread that constructs it; it
     * runs the scheduled refresh task, so refresh requests start from that thread.
     */
    private Handler                                 mHandler             = new Handler();

    private IController                             mController;
    private ISettingsCtrlActions                    mSettingsCtrl;
    private IAccountsCtrlActions                    mAccountsCtrl;

    /**
     * Moves from LoggedOut to TryingToLogin in logIn, to LoggedIn after a successful non-refresh
     * apply or inside the login grace period, and back to LoggedOut in logOut.
     */
    private EProvisioningLoginState                 mLoginState          = EProvisioningLoginState.LoggedOut;
    /**
     * The single pending refresh runnable; scheduleRefresh removes the previous one before posting
     * a new one and logOut removes it, so at most one refresh is queued by this class.
     */
    private Runnable                                mProvRefreshTask;

    /**
     * The most recently started request; the license and phone callbacks resume processing from
     * this field, so a newer request started meanwhile replaces the one they continue.
     */
    private ProvRequest                             mCurrentProvRequest;
    /**
     * Set in applyProvisioningData once its data has been written to the transaction and before
     * accounts are provisioned, so it is set even when account creation reports an error; its
     * masked log chunks feed logLastProvisioningResponse.
     */
    private ProvRequest                             mLastFinishedProvRequest;
    /**
     * Only a non-refresh request whose accounts were provisioned and committed ends up here.
     */
    private ProvRequest                             mLastLoginProvRequest;

    /**
     * Maps provisioning names to settings and GUI keys; it is null until initializeGuiKeyMap runs,
     * and both parsing and applying read it.
     */
    private ProvisioningMap                         mProvMap;

    /**
     * Created lazily on the first save; holds onboarding values by key in memory only, for the
     * lifetime of this controller.
     */
    private Map<String, String>                     mCcsOnboardingData;
    
    /**
     * Set when initializeGuiKeyMap starts an automatic login and cleared on logout.
     */
    private boolean                                 mAutologinStarted    = false;
    /**
     * Set by logOut and cleared by each logIn, so after an explicit logout initializeGuiKeyMap
     * does not log in again until the user logs in.
     */
    private boolean                                 mAutologinDisabled   = false;        

    /**
     * Plain flag for callers of setSkippedLogin and getSkippedLogin; no other method here reads
     * it.
     */
    private boolean                                 mSkippedLogin   	 = false;

    /**
     * Must run before any other method, because it caches the settings and accounts action
     * interfaces that nearly every method uses; the context argument is not kept.
     */
    public void onStartCtrl(IController controller, Context aContext)
    {
        mController        = controller;

        mSettingsCtrl      = mController.getSettingsCtrl().getEvents();
        mAccountsCtrl      = mController.getAccountsCtrl().getEvents();
    }

    public void onReadyCtrl()
    {

    }

    public void onDestroyCtrl()
    {

    }

    /**
     * Builds the key map used to translate provisioning names, then may start an automatic login.
     * Autologin needs the auto-login setting on, no explicit logout since the last login,
     * non-empty username, password and URL, and the remember-password flag.
     */
    public void initializeGuiKeyMap(Map<String, IGuiKey> aGuiKeyMap)
    {
        // The map must exist before logIn below, because the response parser and
        // applyProvisioningData both read mProvMap.
        mProvMap = (ProvisioningMap) new ProvisioningCcsMap(aGuiKeyMap);

        if((mSettingsCtrl.getBool(ESetting.ProvisioningAutoLogin)) && (mAutologinDisabled == false)){

            String username         = mSettingsCtrl.getStr(ESetting.ProvisioningUsername);
            String password         = mSettingsCtrl.getStr(ESetting.ProvisioningPassword);
            String serverURL        = mSettingsCtrl.getStr(ESetting.ProvisioningServerUrl);
            String refUrl           = mSettingsCtrl.getStr(ESetting.ProvisioningRefreshUrl);
            // A blank refresh URL, including one made only of spaces, keeps the configured server
            // URL; any other refresh URL replaces it as the login target.
            if(refUrl == null || refUrl.trim().isEmpty())
            	Log.d("ProvisioningCtrl","RefreshURL is empty!");
            else{
            	serverURL = refUrl;
            	Log.d("ProvisioningCtrl","Using RefreshUrl for login: "+serverURL);
            }
            boolean rememberPassword= mSettingsCtrl.getBool(ESetting.ProvisioningRememberPassword);

            if((username != null) && (username.length() > 0) &&
                    (password != null) && (password.length() > 0) &&
                    (serverURL != null) && (serverURL.length() > 0) &&
                    rememberPassword){
            	mAutologinStarted = true;
                logIn(username, password,serverURL);
            }
        }
    }

    /**
     * Starts a login without touching stored credentials. A null or empty password returns at once
     * with no state change and no observer call; otherwise observers see TryingToLogin before the
     * background request starts, and the outcome arrives later through handleProvisioningResponse.
     */
    public void logIn(String username, String password, String serverURL){
        if(password == null || password.length() == 0) {
            return;
        }

        mLoginState = EProvisioningLoginState.TryingToLogin;
        fireOnLoginStateChanged(mLoginState);

        ProvRequest provRequest = new ProvRequest();
        provRequest.isRefresh = false;
        provRequest.username  = username;
        provRequest.password  = password;
        provRequest.serverUrl = serverURL;

        startProvisioningRequest(provRequest);
        // Re-enables automatic login after an explicit logout, because the user is logging in
        // again.
        mAutologinDisabled = false;
    }

    /**
     * Stores the credentials in one settings transaction, then logs in with the given URL.
     * Username and password are stored in both branches. Without remember-password the flag is
     * cleared and the stored server URL is reset to its default, so initializeGuiKeyMap will not
     * autologin and the given URL serves only this login.
     */
    public void logIn(String username, String password, String serverURL, boolean rememberPassword)
    {
    	SettingsUpdateTransaction updater = mSettingsCtrl.startUpdateTransaction();
    	if(rememberPassword){
    		updater.set(ESetting.ProvisioningUsername, username);
    		updater.set(ESetting.ProvisioningPassword, password);
    		updater.set(ESetting.ProvisioningRememberPassword, true);

    		updater.set(ESetting.ProvisioningServerUrl, serverURL);
    	} else {
    		updater.set(ESetting.ProvisioningUsername, username);
    		updater.set(ESetting.ProvisioningPassword, password);
    		updater.set(ESetting.ProvisioningRememberPassword, false);
    		String provisioningUrl = mSettingsCtrl.getDefaultValues().getStr(ESetting.ProvisioningServerUrl);
    		updater.set(ESetting.ProvisioningServerUrl, provisioningUrl);
    	}
    	// Committed before logIn, so later refreshes and the provisioning-once comparison read the
    	// new username and password.
    	updater.commitUpdates();
        logIn(username, password, serverURL);
    }

    @Override
    public void logInPush() {
        if( mSettingsCtrl.getBool(ESetting.PushRegistered)) {
            String username = mSettingsCtrl.getStr(ESetting.ProvisioningUsername);
            String password = mSettingsCtrl.getStr(ESetting.ProvisioningPassword);
            String serverURL = mSettingsCtrl.getStr(ESetting.ProvisioningServerUrl);

            if ((username != null) && (username.length() > 0) &&
                    (password != null) && (password.length() > 0) &&
                    (serverURL != null) && (serverURL.length() > 0)) {
                logIn(username, password, serverURL);
            }
        }
    }

    /**
     * Tears down the provisioned session. Push unregistration is requested first, while
     * push-enabled accounts still exist; then the refresh is cancelled and all accounts are
     * unregistered. Cookies and the HTTP cache are cleared only if the state was LoggedIn, but
     * observers are told LoggedOut even when it already was.
     */
    public void logOut()
    {
        if(mSettingsCtrl.getBool(ESetting.FeaturePush) && (false == mAccountsCtrl.getEnabledPushAccounts(EAccountType.Sip).isEmpty())) {
            mController.getPushCtrl().getEvents().registerToPushServer(false);
        }

        mAutologinStarted = false;
        if(mProvRefreshTask != null){
            mHandler.removeCallbacks(mProvRefreshTask);
        }

        // Read before the state is overwritten, since the cookie and cache cleanup below depends
        // on the previous state.
        boolean wasLoggedIn = EProvisioningLoginState.LoggedIn == mLoginState;
        mLoginState = EProvisioningLoginState.LoggedOut;

        mAccountsCtrl.unregisterAllAccounts();

        if(wasLoggedIn){
        	CookieUtils.removeAllCookies();

            HttpRequestManager.getInstance(mController).clearCache();
        }

        // With push enabled, clearing the push server URL and the auto-login flag means the next
        // start will not log in automatically.
        if(mSettingsCtrl.getBool(ESetting.FeaturePush)) {
            mSettingsCtrl.set(ESetting.PushServerUrl, "");
            mSettingsCtrl.set(ESetting.ProvisioningAutoLogin, false);
        }

        fireOnLoginStateChanged(mLoginState);
        // Set last so that initializeGuiKeyMap skips automatic login until logIn clears it.
        mAutologinDisabled = true;
    }

    public EProvisioningLoginState getLoginState()
    {
        return mLoginState;
    }

    /**
     * Records the request as current before launching it, so callbacks that resume later act on
     * it. Each call creates a new task because an AsyncTask instance can execute only once.
     */
    private void startProvisioningRequest(ProvRequest aRequest)
    {
        mCurrentProvRequest = aRequest;

        ProvAsyncTask asyncTask = new ProvAsyncTask();
        asyncTask.execute(aRequest);
    }

    /**
     * Runs on the background thread. It fills aRequest with the HTTP status, the response body and
     * masked log chunks, or sets httpException, and it parses the body only on HTTP 200. Nothing
     * is thrown to the caller; handleProvisioningResponse reads the flags afterwards.
     */
    private void queryProvisioningServer(ProvRequest aRequest)
    {
        Log.d("ProvisioningCtrl", "queryProvisioningServer() called - " + aRequest.serverUrl);

        aRequest.state = EProvRequestState.ContactingProvServer;

        // Reset so that a failed attempt leaves an empty body.
        aRequest.responseData = "";

        HttpURLConnection connection = null;
        boolean sentProvRequest = false;
        // Caps the loop at five attempts in total; redirects, retried 404, 408 and 503 responses,
        // and retried EOF or SSL exceptions all count. For example, three redirects followed by
        // two 503 responses end the loop with status 503.
        final int MAX_REDIRECTIONS = 5;
        int nofRedirections = 0;
        String initialUrl = aRequest.serverUrl;

        // In the build flavour checked here, a separate handler performs the exchange and returns
        // a request to parse; when it returns null, nothing is parsed here.
        if (Utils.isGoodDynamicsBuild())
        {
            ProvRequest goodProvRequest = new GoodProvisioningHandler(mController, aRequest).queryProvisioningServer();
            if(goodProvRequest != null)
                parseProvisioningResponse(goodProvRequest);
        }
        else
        {

            // Loops until a final outcome sets sentProvRequest or the attempts run out; initialUrl
            // changes only on redirects, so retries reuse the same URL.
            while (!sentProvRequest  && (nofRedirections < MAX_REDIRECTIONS))
            {
                nofRedirections++;
                try
                {
                    Log.d("ProvisioningCtrl", "queryProvisioningServer - Sending provisioning request to: " + initialUrl);

                    URL serverUrl = new URL(initialUrl);
                    connection = (HttpURLConnection) serverUrl.openConnection();
                    BriaSslCertValidationManager.setGeneralCertValidation(connection);
                    // The setting is in seconds, so 30 gives 30000 ms, used for both connect and
                    // read timeouts or passed to the authentication helper.
                    int serverTimeoutMillis = mSettingsCtrl.getInt(ESetting.ProvisioningTimeoutSeconds) * 1000;
                    // Redirects are followed by hand below, so each one is counted and hops from
                    // https to another scheme can be refused.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestProperty("User-Agent", LocalString.getBrandedString(mSettingsCtrl.getStr(ESetting.HttpUserAgent)));
                    Log.d("ProvisioningCtrl", "follow redirects " + connection.getInstanceFollowRedirects());

                    int serverType = mSettingsCtrl.getInt(ESetting.ProvisioningServerType);
                    // Server type 1 uses the HTTP utility for an authenticated GET, which may
                    // return a different connection object; any other type sends the XML login
                    // request as a POST.
                    if(serverType == 1){
                        connection = HttpBasicUtility.handleHttpAuthentication(connection, aRequest.username, aRequest.password, "GET", serverTimeoutMillis,
                                LocalString.getBrandedString(mSettingsCtrl.getStr(ESetting.HttpUserAgent)), true, false, null);
                    }
                    else{
                        connection.setRequestMethod("POST");
                        connection.setConnectTimeout(serverTimeoutMillis);
                        connection.setReadTimeout(serverTimeoutMillis);
                        
                        // NO_WRAP keeps Android's Base64 from inserting line breaks into the
                        // header value; the credentials are joined as username:password before
                        // encoding.
                        if(mSettingsCtrl.getBool(ESetting.ProvisioningServHttpAuth)){
                          connection.setRequestProperty("Cookie", "SMCHALLENGE=YES");
                          connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString((aRequest.username + ":" + aRequest.password).getBytes(),Base64.NO_WRAP));
                        }
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "text/xml");
                        aRequest.requestXml = ProvisioningUtils.generateProvRequestXml(mController, aRequest.username, aRequest.password);
                        // The lazy pattern masks each password attribute value, so the credentials
                        // do not reach the log.
                        Log.d("ProvisioningCtrl", "Provisioning Request:\n" + aRequest.requestXml.replaceAll("password=\"(.*?)\"", "password=\"**********\""));
                        // Fixed-length mode needs the exact byte count; getBytes() with the
                        // default charset is used both here and for the write, so the two lengths
                        // agree.
                        connection.setFixedLengthStreamingMode(aRequest.requestXml.getBytes().length);
                        OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                        out.write(aRequest.requestXml.getBytes());
                        out.flush();
                        out.close();
                    }

                    // The response time is recorded for any status received, not only for success.
                    aRequest.httpResponseCode = connection.getResponseCode();
                    aRequest.provisioningResponseTime = System.currentTimeMillis();
                    // Only 200 counts as success; other 2xx codes fall through to the last branch
                    // and, being below 400, are retried.
                    if (aRequest.httpResponseCode == HttpURLConnection.HTTP_OK)
                    {
                        sentProvRequest = true;
                        BufferedReader bufReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder responseData = new StringBuilder(4000);
                        StringBuilder responseDataChunk = new StringBuilder(4000);
                        Log.d("ProvisioningCtrl", "[Provisioning Response]: " + aRequest.serverUrl);
                        String line;
                        while((line = bufReader.readLine()) != null)
                        {
                            // Each run of four spaces becomes a tab before storing; the full body
                            // keeps passwords, while the log copy built below is masked.
                            line = line.replaceAll("    ", "\t");
                            responseData.append(line);
                            responseData.append("\n");

                            line = ProvisioningUtils.hidePasswordsForLogs(line);

                            // Log chunks hold about 4000 characters: a chunk is flushed first when
                            // the next line would push it past 4000. For example, a 3990-character
                            // chunk followed by a 20-character line flushes the chunk and starts a
                            // new one with that line; the appended newline is not counted.
                            if((responseDataChunk.length() + line.length()) > 4000)
                            {
                                String responseDataChunkSt = responseDataChunk.toString();
                                aRequest.responseDataLog.add(responseDataChunkSt);
                                Log.d("ProvisioningCtrl", responseDataChunkSt);
                                responseDataChunk = new StringBuilder(4000);
                            }
                            responseDataChunk.append(line);
                            responseDataChunk.append("\n");
                        }
                        bufReader.close();
                        // Flushes the last partial chunk, so the tail of the response is logged
                        // and kept.
                        if(responseDataChunk.length() > 0)
                        {
                            String responseDataChunkSt = responseDataChunk.toString();
                            aRequest.responseDataLog.add(responseDataChunkSt);
                            Log.d("ProvisioningCtrl", responseDataChunkSt);
                        }
                        aRequest.responseData = responseData.toString();
                    }else if((aRequest.httpResponseCode >= HttpURLConnection.HTTP_MULT_CHOICE) &&
                             (aRequest.httpResponseCode < HttpURLConnection.HTTP_BAD_REQUEST)){
                        // Any 3xx resolves Location against the current URL, so relative redirects
                        // work. A missing Location leaves initialUrl null; the next pass then
                        // cannot build a URL and ends through the exception branch.
                        String location = connection.getHeaderField("Location");
                        URL redirectUrl = location == null ? null : new URL(serverUrl, location);
                        // A redirect from https to another scheme is refused. The loop stops with
                        // the 3xx status, and handleProvisioningResponse later treats it as a
                        // failure to retrieve data.
                        if (redirectUrl != null && "https".equalsIgnoreCase(serverUrl.getProtocol())
                                && !"https".equalsIgnoreCase(redirectUrl.getProtocol()))
                        {
                            Log.e("ProvisioningCtrl", "queryProvisioningServer - Redirection from https to " + redirectUrl.getProtocol() + " is not followed");
                            sentProvRequest = true;
                        }
                        else
                        {
                            initialUrl = redirectUrl == null ? null : redirectUrl.toString();
                            Log.d("ProvisioningCtrl","Got redirection to "+initialUrl);
                        }
                    } else{
                        // 404, 408 and 503 are retried, any other error ends the attempts
                        if( (aRequest.httpResponseCode >= HttpURLConnection.HTTP_BAD_REQUEST) &&
                                (aRequest.httpResponseCode != HttpURLConnection.HTTP_NOT_FOUND &&
                                        aRequest.httpResponseCode != HttpURLConnection.HTTP_CLIENT_TIMEOUT &&
                                        aRequest.httpResponseCode != HttpURLConnection.HTTP_UNAVAILABLE) ){
                            sentProvRequest = true;
                        }
                    }
                }
                catch (Exception e)
                {
                	
                	Log.d("ProvisioningCtrl",e.getClass().toString());
                	// EOF and SSL exceptions close the connection and try again within the attempt
                	// limit; any other exception, including a malformed URL, sets httpException
                	// and returns without parsing.
                	if(e.toString().contains("EOFException") ||
                		e.toString().contains("SSLException")){
                        Log.d("ProvisioningCtrl", "queryProvisioningServer - Closing connection.");
	                    connection.disconnect();
	                    continue;
                	}
                	
                    Log.e("ProvisioningCtrl", "queryProvisioningServer - Error performing HTTP post request: " + e);
                    // The caller sees this flag and reports either a contact error or no
                    // connectivity.
                    aRequest.httpException = true;
                    if (connection != null)
                        connection.disconnect();
                    return;
                }

                Log.d("ProvisioningCtrl", "queryProvisioningServer - Closing connection.");
                connection.disconnect();
            }

            // httpResponseCode holds the last status seen; after five non-final attempts it is the
            // status of the fifth.
            if (aRequest.httpResponseCode != HttpURLConnection.HTTP_OK)
            {
                Log.e("ProvisioningCtrl", "queryProvisioningServer - Unable to retrieve provisioning data, server status code = " + aRequest.httpResponseCode);
            }
            else
            {
                parseProvisioningResponse(aRequest);
            }
        }
    }

    /**
     * Turns the response body into aRequest.provisioningData through the SAX handler, which reads
     * the key map and settings while filling the data. Any exception, including decrypted text
     * that is not XML, sets xmlParsingException instead of propagating, and the partly filled data
     * object stays on the request.
     */
    private void parseProvisioningResponse(ProvRequest aRequest)
    {
        String responseData = aRequest.responseData;
        // With decryption enabled, the body is decrypted using the username before parsing;
        // aRequest.responseData keeps the text as received.
        if(mSettingsCtrl.getBool(ESetting.FeatureProvisioningDecryption))
            responseData = ProvisioningDecrypter.decrypt(responseData, aRequest.username);

        try
        {
            aRequest.state = EProvRequestState.ParsingProvResponse;

            // A fresh data object is created for each parse, so values from an earlier response
            // cannot carry over.
            aRequest.provisioningData = new ProvisioningData();
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            // Keep the parser from loading external entities named in the response
            try
            {
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (Exception ignored)
            {}
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            ProvisioningCcsXmlHandler provisioningHandler = new ProvisioningCcsXmlHandler(mProvMap, aRequest.provisioningData, mSettingsCtrl);
            xr.setContentHandler(provisioningHandler);
            // The body is encoded as UTF-8 for the parser, and the handler passed here is the one
            // that receives the parse events.
            sp.parse(new ByteArrayInputStream( responseData.getBytes( "UTF-8" ) ), provisioningHandler);
        }
        catch (Exception ex)
        {
            Log.e("ProvisioningCtrl", "parseProvisioningResponse - XML Parsing Exception.", ex);
            aRequest.xmlParsingException = true;
        }
    }

    /**
     * Runs on the main thread after the background task. The order matters: an active call defers
     * everything; then an HTTP, connection or XML failure is handled; then a login rejected by the
     * server; and only a clean success applies the data.
     */
    private void handleProvisioningResponse(ProvRequest aRequest)
    {
        Log.d("ProvisioningCtrl", "handleProvisioningResponse called.");

        IRealCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents> phoneCtrl = mController.getPhoneCtrl();

        mSettingsCtrl.startUpdateTransaction();

        // While calls are in progress nothing is applied; this object observes the phone, and
        // onPhoneStateChanged calls back here, which checks the call count again.
        if (phoneCtrl.getEvents().getCallCount() > 0)
        {
            phoneCtrl.getObservable().attachObserver(this);
            aRequest.state = EProvRequestState.WaitingCallEnd;
        }
        else if(aRequest.httpResponseCode != HttpURLConnection.HTTP_OK || 
                aRequest.httpException || aRequest.xmlParsingException)
        {
        	
        	// With provisioning-once enabled, existing accounts, and current credentials equal to
        	// those stored at the last success, a failure is reported as a skip error. The current
        	// accounts and login state are then kept, with no logout and no new refresh.
        	if ( (true == mSettingsCtrl.getBool(ESetting.FeatureProvisioningOnce))
        			&& (mAccountsCtrl.getAccounts().size()>0)
        	    			&& (mSettingsCtrl.getStr(ESetting.StoredProvisioningUsername).equals(mSettingsCtrl.getStr(ESetting.ProvisioningUsername)))
        	    			&& (mSettingsCtrl.getStr(ESetting.StoredProvisioningPassword).equals(mSettingsCtrl.getStr(ESetting.ProvisioningPassword)))){
        	    		fireOnProvisioningError(new ProvisioningError(EProvisioningError.SikpReLoginError));
        	    		return;
        	    	}
        	        		

            // Inside the grace window a failed request still counts as logged in. For example,
            // with a 3600-second grace period granted at noon, a failure at 12:30 keeps or sets
            // LoggedIn and schedules the next refresh, while a failure at 13:30 falls through. A
            // stored expiration of 0 disables this.
            long now = new Date().getTime();
            long loginExpiration = mSettingsCtrl.getLong(ESetting.ProvisioningLoginExpiration);
            if( loginExpiration > 0 && loginExpiration > now){
            	if (mLoginState != EProvisioningLoginState.LoggedIn){
                    mLoginState = EProvisioningLoginState.LoggedIn;
                    fireOnLoginStateChanged(mLoginState);
                    mAccountsCtrl.reInit();
                }
            	scheduleRefresh(mSettingsCtrl);
            }
            else if(aRequest.isRefresh && !mSettingsCtrl.getBool(ESetting.ProvisioningLogoutOnRefreshFailure) )
            	scheduleRefresh(mSettingsCtrl);
            else{
                // Reached for a login, or for a refresh when logout-on-refresh-failure is set; a
                // failed refresh without that setting only reschedules itself. The first matching
                // cause wins: XML error, then a transport failure or a negative status such as -1
                // for a non-HTTP reply, then 401, then any other status, such as an exhausted 503.
                if(aRequest.xmlParsingException)
                    fireOnProvisioningError(new ProvisioningError(EProvisioningError.ErrorParsingProvResponse));
                else if(aRequest.httpException || aRequest.httpResponseCode < 0)
                {
                	// Transport failures are split by current connectivity, so the user sees
                	// no-network instead of a server error when the device is offline.
                	if(mController.getNetworkCtrl().getEvents().getConnectionStatus() ==  EConnType.None)
                        fireOnProvisioningError(new ProvisioningError(EProvisioningError.NoNetworkConnectivity));
                    else
                        fireOnProvisioningError(new ProvisioningError(EProvisioningError.ErrorContactingProvServer));
                }
                else if (aRequest.httpResponseCode == 401)
                    fireOnProvisioningError(new ProvisioningError(EProvisioningError.Unauthorized));
                else
                    fireOnProvisioningError(new ProvisioningError(EProvisioningError.UnableToRetreiveProvData));
                // Each failure reported here ends the session, which also cancels refreshes and
                // unregisters accounts.
                logOut();
            }
        } else if(!aRequest.provisioningData.getLoginResponse().success){
            // The server answered but rejected the login; its error text goes to observers before
            // the logout.
            ProvisioningError error = new ProvisioningError(EProvisioningError.ProvLoginError);
            error.setErrorMsg(aRequest.provisioningData.getLoginResponse().errorText);
            fireOnProvisioningError(error);
            logOut();
        }
        else
        {
            String licenseKey = aRequest.provisioningData.getLoginResponse().licenseKey;
            // With provisioning-once enabled, the credentials are recorded on success, so a later
            // failed attempt with the same credentials keeps the existing accounts.
            if(mSettingsCtrl.getBool(ESetting.FeatureProvisioningOnce)){
                SettingsUpdateTransaction updater = mSettingsCtrl.startUpdateTransaction();
                updater.set(ESetting.StoredProvisioningUsername, mSettingsCtrl.getStr(ESetting.ProvisioningUsername));
                updater.set(ESetting.StoredProvisioningPassword, mSettingsCtrl.getStr(ESetting.ProvisioningPassword));
            	updater.commitUpdates();
            }
                applyProvisioningData(aRequest);
        }
    }

    /**
     * Writes a successful response into settings. Global values, codec tables, monitored lines,
     * GUI visibilities and account slots go through one update transaction, committed only when
     * provisionAccounts reports success; account templates are changed directly. The request is
     * marked Finished and kept as last finished before accounts are provisioned.
     */
    private void applyProvisioningData(ProvRequest aRequest)
    {
        Log.d("ProvisioningCtrl", "applyProvisioningData called.");

        aRequest.state = EProvRequestState.ApplyingProvData;

        ProvisioningData provData = aRequest.provisioningData;

        SettingsUpdateTransaction updater = mSettingsCtrl.startUpdateTransaction();

        // Login-response values are written only when present, so an absent field keeps the
        // previous setting.
        if(provData.getLoginResponse().logoutOnRefreshFailure != null)
            updater.set(ESetting.ProvisioningLogoutOnRefreshFailure, provData.getLoginResponse().logoutOnRefreshFailure);

        if(provData.getLoginResponse().refreshTimeValue != null)
            updater.set(ESetting.ProvisioningRefreshTimeValue, provData.getLoginResponse().refreshTimeValue);

        if(provData.getLoginResponse().refreshUrl != null)
            updater.set(ESetting.ProvisioningRefreshUrl, provData.getLoginResponse().refreshUrl);

        // The grace period must be a decimal integer, because parseInt throws otherwise.
        if(provData.getLoginResponse().loginExpirationGracePeriod != null)
            updater.set(ESetting.ProvisioningLoginExpireGracePeriod, Integer.parseInt(provData.getLoginResponse().loginExpirationGracePeriod));
      
        // Read back from the transaction, so a value just provisioned takes effect. A grace period
        // of 3600 seconds sets the expiration to now plus 3,600,000 ms; zero or less stores 0,
        // which handleProvisioningResponse reads as no grace window.
        int gracePeriod = updater.getInt(ESetting.ProvisioningLoginExpireGracePeriod);
        if(gracePeriod > 0){
            Date expiarationTime = new Date();
            Date newTime = new Date((1000L*gracePeriod)+expiarationTime.getTime());
            updater.set(ESetting.ProvisioningLoginExpiration, newTime.getTime());
        }else
            updater.set(ESetting.ProvisioningLoginExpiration, 0);
        
        // Expected as name=value, and the tokenizer must yield two tokens. For example, x=y stores
        // name x and value y, while for x=y=z the text after the second '=' is dropped.
        if(provData.getLoginResponse().additionalFromParam.length() != 0){
        	StringTokenizer st = new StringTokenizer(provData.getLoginResponse().additionalFromParam, "=");

        	updater.set(ESetting.SipAditionalFromName, st.nextToken());
        	updater.set(ESetting.SipAditionalFromValue, st.nextToken());
        }
        
    	// Custom SIP headers are written for each provisioned account into the same global
    	// setting, so with several accounts the transaction keeps the last account's list; with no
    	// accounts the setting is left alone.
    	for(AccountData a :provData.getAccounts()){
    		List<Map<?, String>> sipSettings = new ArrayList<Map<?, String>>();
    		for(CustomSipHeader c : a.customSipHeaderList){
    			sipSettings.add(c.getMap());
    		}
    		updater.set(ESetting.SipCustomHeaders, sipSettings);
    	}

        ProvisioningData.CoreData coreData = provData.getCoreData();

        // These settings make up the global NAT traversal strategy; if any of them is provisioned,
        // the strategy is recomputed below.
        Set<ESetting> travStrategySettings = ETravStrategyElem.getAllSettingsSet();

        // Core values that legacy configurations set globally; mapDeprecatedGlobalNtsToAccount
        // later copies them into each provisioned account.
        Set<ESetting> coreSettingsToApplyToAccounts = EnumSet.noneOf(ESetting.class);
        coreSettingsToApplyToAccounts.addAll(travStrategySettings);
        coreSettingsToApplyToAccounts.add(ESetting.UseRport);
        coreSettingsToApplyToAccounts.add(ESetting.StunSrv);
        coreSettingsToApplyToAccounts.add(ESetting.NetworkTravStrategy);

        EnumMap<ESetting,SimpleSettingValue> coreSettingValuesForApplyingToAccounts = new EnumMap<ESetting,SimpleSettingValue>(ESetting.class);

        boolean updtTravStrategy = false;
        for(Data data : coreData.data)
        {
            // Names the key map does not know are skipped silently.
            ESetting setting = mProvMap.getSetting(data.name);

            if (setting != null)
            {
                updater.set(setting, data.value);

                if(travStrategySettings.contains(setting))
                    updtTravStrategy = true;

                if(coreSettingsToApplyToAccounts.contains(setting))
                    coreSettingValuesForApplyingToAccounts.put(setting, data.value);

                // For these two settings the provisioned value is the negation of what the setting
                // stores, so it is inverted right after being written; a provisioned true is
                // stored as false.
                if(setting.getName().equals(ESetting.VerifyTlsCert.getName())){
                	updater.set(ESetting.VerifyTlsCert, !updater.getBool(ESetting.VerifyTlsCert));
                }else if(setting.getName().equals(ESetting.VerifyHttpsCert.getName())){
                	updater.set(ESetting.VerifyHttpsCert, !updater.getBool(ESetting.VerifyHttpsCert));
                }
            }
        }

        // Takes the first strategy whose elements match the updated values; when none matches, the
        // combination is stored as Custom.
        if(updtTravStrategy)
        {
            Set<ETravStrategy> strategies = ETravStrategy.determineStrategy(updater);
            if(strategies.size() > 0)
                updater.set(ESetting.NetworkTravStrategy, strategies.iterator().next());
            else
                updater.set(ESetting.NetworkTravStrategy, ETravStrategy.Custom);
        }

        // Existing priority maps are read and updated in place, so codecs absent from this
        // response keep their previous priorities and payload types.
        Map<ECodecType,Integer> codecPrioritiesCell  = updater.getMap(ESetting.CodecPrioritiesCell, ECodecType.class, Integer.class);
        Map<ECodecType,Integer> codecPrioritiesWifi  = updater.getMap(ESetting.CodecPrioritiesWifi, ECodecType.class, Integer.class);
        Map<ECodecType,Integer> videoCodecPriorities = updater.getMap(ESetting.VideoCodecPriorities, ECodecType.class, Integer.class);
        Map<ECodecType,Integer> codecPayloadTypes    = updater.getMap(ESetting.CodecPayloadType, ECodecType.class, Integer.class);
        // Codecs without a provisioned priority get descending priorities from here
        int latestCodecPriority = 300;

        // Codecs are sorted in reverse of their natural order before priorities are assigned; this
        // sets the order in which unprioritized codecs take the descending automatic values.
        Collections.sort(coreData.codecs, Collections.reverseOrder());

        for(Codec codec : coreData.codecs)
        {
            ESetting setting = mProvMap.getSetting(codec.name);

            if (setting != null)
            {
                ECodecType codecType = ECodecType.getCodecType(setting);

                ILicenseCtrlActions licenseCtrlEvents = (((ILicenseCtrlActions) mController.getLicenseCtrl().getEvents()));
                // G729 is forced off without its license, whatever the server sends, but its
                // priority is still recorded.
                if (codecType == ECodecType.G729 && !licenseCtrlEvents.isLicensed(ELicenseType.eG729License))
                {
                    updater.set(setting, false);
                    Log.d("ProvisioningCtrl", "applyProvisioningData - codec " + setting.getName() + " - licence failed, forcing disable.");
                }
                else
                {
                    updater.set(setting, codec.enabled);
                    Log.d("ProvisioningCtrl", "applyProvisioningData - codec " + setting.getName() + " = " + codec.enabled);
                }

                // A provisioned priority p becomes p + 300, above the automatic values, which
                // start at 300 and count down. For example, codecs with priorities 5, 0 and 0 get
                // 305, 300 and 299. The automatic counter is shared by the Wi-Fi, cellular and
                // video tables.
                int codecPriority = 0;
                if (codec.priority == 0)
                {
                    codecPriority = 0;
                }else
                {
                    codecPriority = codec.priority + 300;
                }

                // An audio codec goes to the Wi-Fi or the cellular table depending on the setting
                // it maps from; video codecs use one table, and other media types get no priority.
                if (codecType.getMediaType() == EMediaType.Audio)
                {
                    if (ECodecType.isWifi(setting))
                    {
                        if(codecPriority == 0)
                        {
                            codecPrioritiesWifi.put(codecType, latestCodecPriority--);
                        }
                        else
                        {
                            codecPrioritiesWifi.put(codecType, codecPriority);
                        }
                    }
                    else
                    {
                        if(codecPriority == 0)
                        {
                            codecPrioritiesCell.put(codecType, latestCodecPriority--);
                        }
                        else
                        {
                            codecPrioritiesCell.put(codecType, codecPriority);
                        }
                    }
                }
                else if (codecType.getMediaType() == EMediaType.Video)
                {
                    if(codecPriority == 0)
                    {
                        videoCodecPriorities.put(codecType, latestCodecPriority--);
                    }
                    else
                    {
                        videoCodecPriorities.put(codecType, codecPriority);
                    }
                }

                // A payload type is stored only when provided; otherwise the previous one stays.
                if(codec.plType != null)
                {
                    codecPayloadTypes.put(codecType, codec.plType);
                }
            }
        }

        updater.set(ESetting.CodecPrioritiesCell, codecPrioritiesCell);
        updater.set(ESetting.CodecPrioritiesWifi, codecPrioritiesWifi);
        updater.set(ESetting.VideoCodecPriorities, videoCodecPriorities);
        updater.set(ESetting.CodecPayloadType, codecPayloadTypes);


        // Makes the monitored BLF list match the provisioned list while keeping the order of
        // entries already present: an existing [a, b] with provisioned [b, c] becomes [b, c]. A
        // missing stored list starts empty.
        List<String> blfLines = updater.getList(ESetting.BlfMonitoredLines, String.class);

        if(blfLines == null)
            blfLines = new ArrayList<String>();

        // The loop iterates over a copy, because removing from the list being iterated would fail
        // with ConcurrentModificationException.
        List<String> clonedBLFLines = new ArrayList<String>();
        clonedBLFLines.addAll(blfLines);
        for(String line : clonedBLFLines)
        {
            if(false == coreData.blfLines.contains(line))
                blfLines.remove(line);
        }

        for(String line : coreData.blfLines)
        {
            if(false == blfLines.contains(line))
                blfLines.add(line);
        }
        updater.set(ESetting.BlfMonitoredLines, blfLines);


        // SCA lines are synchronized the same way, reusing the copy list after clearing it.
        List<String> scaLines = updater.getList(ESetting.ScaMonitoredLines, String.class);

        if(scaLines == null)
            scaLines = new ArrayList<String>();

        clonedBLFLines.clear();
        clonedBLFLines.addAll(scaLines);
        for(String line : clonedBLFLines)
        {
            if(false == coreData.scaLines.contains(line))
                scaLines.remove(line);
        }

        for(String line : coreData.scaLines)
        {
            if(false == scaLines.contains(line))
                scaLines.add(line);
        }
        updater.set(ESetting.ScaMonitoredLines, scaLines);


        // App data is applied by provisioned name; CallRecordingEnabled is stored inverted, like
        // the certificate flags above.
        for (Entry<String, Data> appDataEntry : provData.getAppData().entrySet())
        {
            Data appData = appDataEntry.getValue();
            ESetting setting = mProvMap.getSetting(appData.name);

            if (setting != null)
            {
                updater.set(setting, appData.value);
                
                if(setting.getName().equals(ESetting.CallRecordingEnabled.getName())){
                	updater.set(ESetting.CallRecordingEnabled, !updater.getBool(ESetting.CallRecordingEnabled));
                }
                
            }
        }


        for (Data guiBehaviour : provData.getGuiBehaviours())
        {
        	ESetting setting = mProvMap.getSetting(guiBehaviour.name);

            // The add-account button setting is never taken from provisioning.
            if (setting != null &&
            		setting != ESetting.FeatureHideAddAccountButton){
                updater.set(setting, guiBehaviour.value);
            }
        }

        for (Data guiData : provData.getGuiData())
        {
        	ESetting setting = mProvMap.getSetting(guiData.name);

            if (setting != null)
                updater.set(setting, guiData.value);
        }

        for (Data ldapData : provData.getLdapData())
        {
            ESetting setting = mProvMap.getSetting(ldapData.name);

            if (setting != null)
            {
                updater.set(setting, ldapData.value);
            }
        }

        // Visibilities of preference, advanced, LDAP and voicemail elements are merged into the
        // stored map. An element's provisioned hidden or readonly flag overrides the branding
        // default for that flag only.
        Map<String, EGuiVisibility> guiVisibilities = updater.getMap(ESetting.GuiVisibilities, String.class, EGuiVisibility.class);

        List<GuiElement> guiElements = new ArrayList<GuiElement>();

        GuiView guiPrefView     = provData.getGuiView("GuiViewPreferences");
        GuiView guiAdvView      = provData.getGuiView("GuiViewAdvanced");
        GuiView guiLdapView     = provData.getGuiView("GuiViewLdapSettings");
        GuiView guiVoiceMailView= provData.getGuiView("GuiViewVoiceMail");

        if (guiPrefView != null)
        {
            guiElements.addAll(guiPrefView.elements);
        }
        if (guiAdvView != null)
        {
            guiElements.addAll(guiAdvView.elements);
        }
        if (guiLdapView != null)
        {
            guiElements.addAll(guiLdapView.elements);
        }
        if (guiVoiceMailView != null)
        {
            guiElements.addAll(guiVoiceMailView.elements);
        }
        for (GuiElement guiElement : guiElements)
        {
            IGuiKey guiKey = mProvMap.getGuiKey(guiElement.name);
            if (guiKey != null)
            {
                // Branding gives the base visibility, and the element's own flags override it.
                EGuiVisibility visibility = determineVisibility(guiVisibilities.get(guiKey.getName()),
                		mSettingsCtrl.getBranding().getGuiVisibility(guiKey),
                        guiElement.hidden, guiElement.readonly);
                if(visibility != null){
                    guiVisibilities.put(guiKey.getName(), visibility);
                }
            }
        }

        // Whole views that are not account-related get a visibility too: hidden true gives Hidden
        // and false gives Enabled, while no flag restores the branding visibility, or Enabled when
        // branding has none.
        List<GuiView> guiViews = provData.getGuiViews();

        for(GuiView guiView : guiViews)
        {
            IGuiKey guiKey = mProvMap.getGuiKey(guiView.mapName);
            if (guiKey != null && guiKey.getType() != EGuiKeyType.AccountRelatedGroupKey && guiKey.getType() != EGuiKeyType.AccountRelatedPrefKey)
            {
                if(guiView.hidden != null){
                    if(guiView.hidden == true){
                        guiVisibilities.put(guiKey.getName(), EGuiVisibility.Hidden);
                    }else{
                        guiVisibilities.put(guiKey.getName(), EGuiVisibility.Enabled);
                    }
                }
                else{
                    EGuiVisibility existingVisib = mSettingsCtrl.getBranding().getGuiVisibilities().get(guiKey.getName());
                    if(existingVisib == null)
                        guiVisibilities.put(guiKey.getName(), EGuiVisibility.Enabled);
                    else
                        guiVisibilities.put(guiKey.getName(), existingVisib);
                }
            }
        }

        updater.set(ESetting.GuiVisibilities, guiVisibilities);
        // Account views update shared templates directly. The generic and provisioned SIP
        // templates take add-time visibilities; each branded SIP template takes the provider view
        // for adding and the edit views for editing.
        applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccount"), mSettingsCtrl.getGenericTemplate(EAccountType.Sip), false);
        applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccountAdvanced"), mSettingsCtrl.getGenericTemplate(EAccountType.Sip), false);
        applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccountFeatures"), mSettingsCtrl.getGenericTemplate(EAccountType.Sip), false);


        applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccountProvisioned"), mSettingsCtrl.getProvisionedTemplate(EAccountType.Sip), false);
        applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccountAdvancedProvisioned"), mSettingsCtrl.getProvisionedTemplate(EAccountType.Sip), false);
        applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccountFeaturesProvisioned"), mSettingsCtrl.getProvisionedTemplate(EAccountType.Sip), false);

        List<AccTemplate> existingAccountTemplates = mSettingsCtrl.getAccountTemplates(EAccountType.Sip, EAccTemplateType.Branded);
        for(AccTemplate currentAccountTemplate : existingAccountTemplates)
        {
            applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccountProvider"), currentAccountTemplate, false);
            applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccountProviderEdit"), currentAccountTemplate, true);
            applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccountAdvancedPrviderEdit"), currentAccountTemplate, true);
            applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccountFeaturesPrviderEdit"), currentAccountTemplate, true);

        }

        // Each SIP timer left at zero is replaced by its default value.
        checkSipTimers(updater);

        // Scheduled from the transaction's values, so a new refresh time or URL takes effect at
        // once; this happens even if account provisioning then fails.
        scheduleRefresh(updater);

        aRequest.state = EProvRequestState.Finished;

        mLastFinishedProvRequest = aRequest;

        // Only success commits the transaction. A refresh commits without touching login state; a
        // first login records the request, becomes LoggedIn and reinitializes accounts after the
        // commit, so they see the new settings.
        EAccountResult result = provisionAccounts(provData, updater, coreSettingValuesForApplyingToAccounts);
        if(result != EAccountResult.Success){
            Log.e("ProvisioningCtrl", "Error while creating provisioned accounts: " + result.toString());
            fireOnProvisioningError(new ProvisioningError(EProvisioningError.RequiredFieldMissing));
        }else{
	        updater.commitUpdates();

	        if(!aRequest.isRefresh) {
                setLastLoginProvRequest(aRequest);
                mLoginState = EProvisioningLoginState.LoggedIn;
                fireOnLoginStateChanged(mLoginState);
                mAccountsCtrl.reInit();
	        }
        }

    }

    /**
     * Merges one provisioned account view into a template; a null view changes nothing. If the
     * view's own key is account-related and has a hidden flag, it becomes Hidden or Enabled. Each
     * element whose account setting fits the template's account type gets a visibility from the
     * template's add or edit base, overridden by the element's flags.
     */
    private void applyGuiViewToAccTemplate(GuiView aGuiView, AccTemplate aTemplate, boolean aEditListTemplate)
    {
        if(aGuiView != null)
        {
            Map<String, EGuiVisibility> provTemplateVisib = new HashMap<String, EGuiVisibility>();

            IGuiKey guiKey = mProvMap.getGuiKey(aGuiView.mapName);
            if (guiKey != null &&
                    (guiKey.getType() == EGuiKeyType.AccountRelatedGroupKey ||
                    guiKey.getType() == EGuiKeyType.AccountRelatedPrefKey))
            {
                if (aGuiView.hidden != null)
                {
                    EGuiVisibility tmpVisibility = aGuiView.hidden ? EGuiVisibility.Hidden : EGuiVisibility.Enabled;
                    provTemplateVisib.put(guiKey.getName(), tmpVisibility);
                }
            }

            for (GuiElement guiElementData : aGuiView.elements)
            {
                IGuiKey elemGuiKey = mProvMap.getGuiKey(guiElementData.name);
                if (elemGuiKey != null)
                {
                    Log.d("ProvisioningCtrl", "guiKey.getName(): " +  elemGuiKey.getName());

                    // The key's tag is cast to an account setting; a null tag means the element
                    // applies to every account type.
                    EAccSetting realAccSetting = (EAccSetting)elemGuiKey.getTag();

                    if (elemGuiKey != null && (realAccSetting == null || realAccSetting.getAccountTypes().contains(aTemplate.getAccountType())))
                    {
                        EGuiVisibility visibility;
                        if (aEditListTemplate)
                        {
                            visibility = determineVisibility(null,
                                    aTemplate.getVisibilityForEdit(elemGuiKey.getName()),
                                    guiElementData.hidden, guiElementData.readonly);
                        }
                        else
                        {
                            visibility = determineVisibility(null,
                                    aTemplate.getVisibilityForAdd(elemGuiKey.getName()),
                                    guiElementData.hidden, guiElementData.readonly);
                        }
                        if(visibility != null){
                            provTemplateVisib.put(elemGuiKey.getName(), visibility);
                        }
                    }
                }
            }
            // The edit flag picks which visibility set receives the merged values; otherwise the
            // add set is used.
            if (aEditListTemplate)
            {
                aTemplate.addVisibilitiesForEdit(provTemplateVisib);
            }
            else
            {
                aTemplate.addVisibilities(provTemplateVisib);
            }
        }
    }

    /**
     * Combines a base visibility with optional overrides. Hidden and readonly each come from the
     * override when it is non-null, else from tmpVisibility, else false. For example, a base that
     * is hidden but not readonly, with readonly true and hidden null, gives hidden and readonly.
     */
    private EGuiVisibility determineVisibility(EGuiVisibility aGuiVisibilities, EGuiVisibility tmpVisibility, Boolean hidden, Boolean readonly)
    {
        boolean bHidden = false;
        boolean bReadonly = false;


        if (tmpVisibility != null)
        {
            bHidden = tmpVisibility.getHidden();
            bReadonly = tmpVisibility.getReadonly();
        }
        if(hidden != null){
            bHidden = hidden;
        }
        if(readonly != null){
            bReadonly = readonly;
        }

        return EGuiVisibility.get(bHidden, bReadonly);
    }

    /**
     * Builds a new template from the first branded template marked Provisioned for the account
     * type, or from the generic template when there is none. It then initializes the key map and
     * marks the template as Provisioned.
     */
    private AccTemplate createProvAccTemplate(EAccountType aAccountType)
    {
        List<AccTemplate> provAccTemplates = mSettingsCtrl.getBranding().getAccountTemplates(aAccountType, EAccTemplateType.Provisioned);
        AccTemplate provAccTemplate;

        if(provAccTemplates.size() > 0)
            provAccTemplate = new AccTemplate(provAccTemplates.get(0));
        else
            provAccTemplate = new AccTemplate(mSettingsCtrl.getBranding().getGenericTemplate(aAccountType));

        provAccTemplate.initGuiKeyMap(mSettingsCtrl.getBranding().getGuiKeyMap());
        provAccTemplate.setTemplateType(EAccTemplateType.Provisioned);
        return provAccTemplate;
    }

    /**
     * Fills a template from one provisioned account. Legacy values are first translated into
     * new-style entries appended to aAccountData.data, so the main loop after them sees those
     * entries. The loop writes account settings and template globals and picks a NAT strategy.
     * Fixed app-data keys, forwarding rules, DNS servers and the provisioned account views are
     * applied last.
     */
    private void applyProvDataToAccTemplate(AccTemplate aTemplate, AccountData aAccountData, ProvisioningData provData, ISettings<ESetting> aGlobalSettings, EnumMap<ESetting,SimpleSettingValue> aGlobalSettingsToPropagateToAccounts)
    {
        // These are the legacy per-account media and registration settings that the translation
        // step reads.
        EnumSet<EAccSetting> accSettingsWhichCanBeSet = EnumSet.noneOf(EAccSetting.class);
        accSettingsWhichCanBeSet.add(EAccSetting.MediaIce);
        accSettingsWhichCanBeSet.add(EAccSetting.MediaIce3G);
        accSettingsWhichCanBeSet.add(EAccSetting.MediaPrivateIP);
        accSettingsWhichCanBeSet.add(EAccSetting.MediaPrivateIP3G);
        accSettingsWhichCanBeSet.add(EAccSetting.SingleReg);
        accSettingsWhichCanBeSet.add(EAccSetting.ConnReuse);

        EnumMap<EAccSetting,SimpleSettingValue> accValuesForInterpretingStrategy = new EnumMap<EAccSetting,SimpleSettingValue>(EAccSetting.class);
        for(Data data : aAccountData.data)
        {
            Object key = mProvMap.get(data.name);
            if(key != null && key instanceof EAccSetting && accSettingsWhichCanBeSet.contains(key))
                accValuesForInterpretingStrategy.put((EAccSetting)key, data.value);
        }

        // Skipped when there are no legacy values at all, which leaves the account data unchanged.
        if(aGlobalSettingsToPropagateToAccounts.size() > 0 || accValuesForInterpretingStrategy.size() > 0)
            mapDeprecatedGlobalNtsToAccount(provData, aAccountData, aGlobalSettingsToPropagateToAccounts, accValuesForInterpretingStrategy);

        boolean setTlsCert = false;
        ENatTravStrategy currentStrategy = null;
        // Entries are written in list order, so a later entry for the same setting overwrites an
        // earlier one.
        for(Data data : aAccountData.data)
        {
            Object key = mProvMap.get(data.name);

            if(key != null)
            {
                if(key instanceof EAccSetting)
                {
                    EAccSetting accSetting = (EAccSetting)key;
                    aTemplate.set(accSetting, data.value);

                    // An explicit strategy wins over UseTsmAcc whatever their order, since
                    // UseTsmAcc only applies while no strategy is known. A value that cannot be
                    // converted keeps the previous choice.
                    if (accSetting == EAccSetting.NatTraversalStrategy)
                    {
                        ENatTravStrategy provValue = (ENatTravStrategy)data.value.convert(null, ENatTravStrategy.class);
                        currentStrategy = (provValue != null ? provValue : currentStrategy);
                    }
                    else if (accSetting == EAccSetting.UseTsmAcc && currentStrategy == null)
                    {
                        Boolean provValue = (Boolean)data.value.convert(null, Boolean.class);
                        if(provValue == Boolean.TRUE)
                            currentStrategy = ENatTravStrategy.Tsm;
                    }

                    // As with the global flag, the per-account certificate value is stored
                    // inverted; setting it here skips the core-data fallback below.
                    if(accSetting == EAccSetting.VerifyTlsCert){
                    	aTemplate.set(accSetting, !aTemplate.getBool(EAccSetting.VerifyTlsCert));
                    	setTlsCert = true;
                    }

                }
                else if(key instanceof ESetting)
                    aTemplate.setGlobal((ESetting)key, data.value);
            }
        }
        if(setTlsCert == false){
        	// The core flag says to ignore verification, so it is stored inverted
        	Data coreTlsCert = provData.getCoreData().getData("CoreData/ignoreTlsCertVerify");
        	if(coreTlsCert != null){
	        	aTemplate.set(EAccSetting.VerifyTlsCert, coreTlsCert.value);
	        	aTemplate.set(EAccSetting.VerifyTlsCert, !aTemplate.getBool(EAccSetting.VerifyTlsCert));
        	}
        }

        // An explicit strategy is applied together with the global settings; otherwise the
        // template's own consistency check runs.
        if (currentStrategy != null)
            aTemplate.setNatTraversalStrategy(currentStrategy, aGlobalSettings);
        else
            aTemplate.ensureNatTraversalStrategyIsConsistent(aGlobalSettings);


        // Fixed app-data keys are copied into account settings only when present: mobile number,
        // data calling mode, presence mode and list, and messaging mode and key.
        Data mobileDn = provData.getAppData().get("AppData/SopiClient_mobileDN");
        if (mobileDn != null)
        {
            aTemplate.set(EAccSetting.GenbandMobileDn, mobileDn.value);
        }
        Data mobileDataCallingMode = provData.getAppData().get("AppData/SopiClient_mobileDataCallingMode");
        if (mobileDataCallingMode != null)
        {
        	aTemplate.set(EAccSetting.GenbandMobileDataCallingMode, mobileDataCallingMode.value);
        }
        
        Data presenceMode = provData.getAppData().get("AppData/SopiClient_presenceMode");
        if (presenceMode != null)
        {
            aTemplate.set(EAccSetting.GenbandPresenceMode, presenceMode.value);
        }
        Data presenceListUri = provData.getAppData().get("AppData/SopiClient_presenceListUri");
        if (presenceListUri != null)
        {
            aTemplate.set(EAccSetting.GenbandPresenceListUri, presenceListUri.value);
        }
        Data imMessageMode = provData.getAppData().get("AppData/SopiClient_imMessageMode");
        if (imMessageMode != null)
        {
            aTemplate.set(EAccSetting.GenbandIMMessageMode, imMessageMode.value);
        }
        Data imMessageKey = provData.getAppData().get("AppData/SopiClient_imMessageKey");
        if (imMessageKey != null)
        {
            aTemplate.set(EAccSetting.GenbandImMessageKey, imMessageKey.value);
        }

        // Forwarding rules and DNS servers are mapped by name, and unknown names are skipped.
        for(AccountData.Rule fwRule : aAccountData.rules)
        {
            EAccSetting fwSetting = mProvMap.getAccSetting(fwRule.name);
            if (fwSetting != null)
                aTemplate.set(fwSetting, fwRule.value);
        }

        for(AccountData.DnsServer dnsServer : aAccountData.dnsServers)  
        {
        	EAccSetting dnsSetting = mProvMap.getAccSetting(dnsServer.name);
            if (dnsSetting != null)
            	aTemplate.set(dnsSetting, dnsServer.value);
        }

        // Provisioned account views are applied to this template too, so the new account carries
        // the same add-time visibilities.
        applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccountProvisioned"), aTemplate, false);
        applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccountAdvancedProvisioned"), aTemplate, false);
        applyGuiViewToAccTemplate(provData.getGuiView("GuiViewAccountFeaturesProvisioned"), aTemplate, false);
    }

    /**
     * Rebuilds the account slots. A provisioned account that matches an entry by type, domain and
     * username is rebuilt from its current values, with provisioned data on top. An unmatched
     * provisioned account is removed; other accounts are removed only when the response asks.
     * Remaining entries fill free slots in order: with 3 slots [alice provisioned, manual, empty]
     * and entries alice, bob, carol, bob takes slot 3 and carol is dropped.
     */
    private EAccountResult provisionAccounts(ProvisioningData aProvData, SettingsUpdateTransaction aGlobalSettings, EnumMap<ESetting,SimpleSettingValue> aGlobalSettingsToPropagateToAccounts)
    {
        Log.d("ProvisioningCtrl", "provisionAccounts called.");

        Account[] existingAccounts = readAccounts(aGlobalSettings);
        int maxAccounts = aGlobalSettings.getInt(ESetting.MaxAccounts);
        // Works on a copy of the provisioned list, so matched entries can be removed without
        // changing the data object.
        ArrayList<AccountData> provAccounts = new ArrayList<AccountData>(aProvData.getAccounts());
        boolean deleteNonProvAccounts = aProvData.getRemoveNonProvisionedAccounts();

        for(int i = 0; i < maxAccounts; i++)
        {
            if (existingAccounts[i] != null)
            {
                EAccTemplateType templateType = (EAccTemplateType)existingAccounts[i].getEnum(EAccSetting.TemplateType, EAccTemplateType.class);

                if(templateType == EAccTemplateType.Provisioned)
                {
                    AccountData matchingProvAccountData = null;

                    for(AccountData provAcc : provAccounts)
                    {
                        if (existingAccounts[i].isMatching(provAcc.getAccountType(), provAcc.getDomain(), provAcc.getUsername()))
                        {
                            matchingProvAccountData = provAcc;
                            break;
                        }
                    }

                    if (matchingProvAccountData != null)
                    {
                        // Removing the match lets each provisioned entry update at most one
                        // existing slot; the entries left over become new accounts.
                        provAccounts.remove(matchingProvAccountData);

                        AccTemplate updtTemplate = createProvAccTemplate(matchingProvAccountData.getAccountType());
                        // Existing values are copied first, so settings the response omits keep
                        // the user's current values.
                        existingAccounts[i].copyValuesToTemplate(updtTemplate);


                        applyProvDataToAccTemplate(updtTemplate, matchingProvAccountData, aProvData, aGlobalSettings, aGlobalSettingsToPropagateToAccounts);

                        existingAccounts[i] = new Account(updtTemplate);
                    }
                    else
                    {
                        existingAccounts[i] = null;
                    }
                }
                else if (deleteNonProvAccounts == true)
                {
                    existingAccounts[i] = null;
                }
            }
        }

        // x only moves forward, because a slot filled here is no longer free for the next entry.
        int x = 0;
        for(Iterator<AccountData> it = provAccounts.iterator(); it.hasNext();)
        {
            while(x < maxAccounts && existingAccounts[x] != null)
                x++;

            if (x < maxAccounts)
            {
                Account provAcc = null;
                AccountData accData = it.next();
                AccTemplate accTemplate = createProvAccTemplate(accData.getAccountType());
                applyProvDataToAccTemplate(accTemplate, accData, aProvData, aGlobalSettings, aGlobalSettingsToPropagateToAccounts);
                provAcc = new Account(accTemplate);
                existingAccounts[x] = provAcc;
            }
            else
            {
                Log.e("ProvisioningCtrl", "provisionAccounts - max accounts reached.");
                break;
            }
        }

        // Cleared slots are written as a null map.
        writeAccounts(existingAccounts, aGlobalSettings);

        return EAccountResult.Success;
    }

    /**
     * Loads one account per numbered setting, so MaxAccounts 4 reads Account0 to Account3.
     * ESetting.valueOf throws when a numbered constant does not exist, so MaxAccounts must not
     * exceed the declared slots.
     */
    private Account[] readAccounts(ISettings<ESetting> aSettings){
        int maxAccounts = aSettings.getInt(ESetting.MaxAccounts);

        Account[] accounts = new Account[maxAccounts];

        for(int i = 0; i < maxAccounts; i++)
        {
            ESetting accSetting = ESetting.valueOf("Account"+i);
            Account account = (Account) aSettings.getSettingValue(accSetting).convert(null, Account.class);
            accounts[i] = account;
        }
        return accounts;
    }

    /**
     * Writes every slot back, using a null map for empty slots; the array needs at least
     * MaxAccounts entries.
     */
    private void writeAccounts(Account[] accounts, ISettings<ESetting> aSettings){
        int maxAccounts = aSettings.getInt(ESetting.MaxAccounts);

        for(int i = 0; i < maxAccounts; i++)
        {
            ESetting accSetting = ESetting.valueOf("Account"+i);
            Account account = accounts[i];
            if(account != null)
                aSettings.set(accSetting, account.getAccountSettings());
            else
                aSettings.set(accSetting, (Map<EAccSetting, SimpleSettingValue>) null);
        }
    }

    /**
     * Translates legacy NAT settings into new-style account entries, but only for settings the
     * account data does not set itself. A global strategy of Application or Server maps to the
     * same account strategy, and any other maps to Custom. The STUN server and flags, the ICE
     * flags, connection reuse and rport become appended entries; each of the last two is copied to
     * both mobile and Wi-Fi when neither is set.
     */
    private void mapDeprecatedGlobalNtsToAccount(ProvisioningData aProvData, AccountData aAccountData, Map<ESetting,SimpleSettingValue> aGlobalNatSettings, Map<EAccSetting,SimpleSettingValue> aAccNatSettings)
    {

        Set<EAccSetting> newStrategySettings = ENatTravStrategyElem.getAllSettingsSet();
        newStrategySettings.add(EAccSetting.StunTurnSrv);
        newStrategySettings.add(EAccSetting.NatTraversalStrategy);

        Set<EAccSetting> settingsNewlySet = EnumSet.noneOf(EAccSetting.class);
        for(Data data : aAccountData.data)
        {
            Object key = mProvMap.get(data.name);
            if(key != null && key instanceof EAccSetting && newStrategySettings.contains(key))
                settingsNewlySet.add((EAccSetting)key);
        }

        if(!settingsNewlySet.contains(EAccSetting.NatTraversalStrategy) && aGlobalNatSettings.containsKey(ESetting.NetworkTravStrategy))
        {
            ETravStrategy provValue = (ETravStrategy)aGlobalNatSettings.get(ESetting.NetworkTravStrategy).convert(null, ETravStrategy.class);
            ENatTravStrategy value = ENatTravStrategy.Custom;
            if(provValue == ETravStrategy.Application)
                value = ENatTravStrategy.Application;
            else if(provValue == ETravStrategy.Server)
                value = ENatTravStrategy.Server;
            // A new value of the account setting's type is created, so the chosen enum can be
            // stored like provisioned data.
            SimpleSettingValue strategyValue = (SimpleSettingValue) EAccSetting.NatTraversalStrategy.getType().getInstance();
            strategyValue.assign(value);
            aAccountData.data.add(aProvData.new Data("Account/natTraversalStrategy", strategyValue));
        }
        if(!settingsNewlySet.contains(EAccSetting.StunTurnSrv))
        {
            if(aGlobalNatSettings.containsKey(ESetting.StunSrv))
                aAccountData.data.add(aProvData.new Data("Account/stunTurnSrv", aGlobalNatSettings.get(ESetting.StunSrv)));
        }
        if(!settingsNewlySet.contains(EAccSetting.UseStunMobile))
        {
            if(aGlobalNatSettings.containsKey(ESetting.UseStun3G))
                aAccountData.data.add(aProvData.new Data("Account/useStunMobile", aGlobalNatSettings.get(ESetting.UseStun3G)));
        }
        if(!settingsNewlySet.contains(EAccSetting.UseStunWifi))
        {
            if(aGlobalNatSettings.containsKey(ESetting.UseStun))
                aAccountData.data.add(aProvData.new Data("Account/useStunWifi", aGlobalNatSettings.get(ESetting.UseStun)));
        }
        if(!settingsNewlySet.contains(EAccSetting.UseIceMobile))
        {
            if(aAccNatSettings.containsKey(EAccSetting.MediaIce3G))
                aAccountData.data.add(aProvData.new Data("Account/useIceMobile", aAccNatSettings.get(EAccSetting.MediaIce3G)));
        }
        if(!settingsNewlySet.contains(EAccSetting.UseIceWifi))
        {
            if(aAccNatSettings.containsKey(EAccSetting.MediaIce))
                aAccountData.data.add(aProvData.new Data("Account/useIceWifi", aAccNatSettings.get(EAccSetting.MediaIce)));
        }
        if(!settingsNewlySet.contains(EAccSetting.ConnectionReuseMobile) && !settingsNewlySet.contains(EAccSetting.ConnectionReuseWifi))
        {
            if(aAccNatSettings.containsKey(EAccSetting.ConnReuse))
            {
                aAccountData.data.add(aProvData.new Data("Account/connectionReuseMobile", aAccNatSettings.get(EAccSetting.ConnReuse)));
                aAccountData.data.add(aProvData.new Data("Account/connectionReuseWiFi", aAccNatSettings.get(EAccSetting.ConnReuse)));
            }
        }
        if(!settingsNewlySet.contains(EAccSetting.RPortMobile) && !settingsNewlySet.contains(EAccSetting.RPortWifi))
        {
            if(aGlobalNatSettings.containsKey(ESetting.UseRport))
            {
                aAccountData.data.add(aProvData.new Data("Account/rportMobile", aGlobalNatSettings.get(ESetting.UseRport)));
                aAccountData.data.add(aProvData.new Data("Account/rportWifi", aGlobalNatSettings.get(ESetting.UseRport)));
            }
        }
    }

    /**
     * Schedules the next refresh from the refresh time. A value containing ':' is a time of day in
     * HH:mm:ss, and any other value is a number of seconds, so "3600" refreshes in one hour. A
     * value that cannot be parsed or is not positive logs an error and leaves any earlier task in
     * place; an empty value does nothing.
     */
    private void scheduleRefresh(ISettings<ESetting> aSettings)
    {
        String refTimeValue = aSettings.getStr(ESetting.ProvisioningRefreshTimeValue);
        long refTimeMillis = -1;
        if(refTimeValue != null && refTimeValue.length() != 0)
        {
            if(refTimeValue.contains(":") == true)
            {
                // Refresh time is a time of day (HH:mm:ss); compute the delay until its next occurrence
                Date now = new Date();
                Log.d("ProvisioningCtrl", "now " + now);
                try
                {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    String currentTimeString = format.format(now);
                    Log.d("ProvisioningCtrl", "currentTimeString " + currentTimeString);
                    String[] currentTimeElements = currentTimeString.split(":");
                    Integer currentHour   = Integer.parseInt(currentTimeElements[0]);
                    Integer currentMinute = Integer.parseInt(currentTimeElements[1]);
                    Integer currentSecond = Integer.parseInt(currentTimeElements[2]);

                    String[] refreshTimeElements = refTimeValue.split(":");
                    Integer expectedHour   = Integer.parseInt(refreshTimeElements[0]);
                    Integer expectedMinute = Integer.parseInt(refreshTimeElements[1]);
                    Integer expectedSecond = Integer.parseInt(refreshTimeElements[2]);

                    boolean moveMinutes = false;
                    long timeDiff = 0;

                    // Seconds, minutes and hours are combined with borrows. For now 10:15:30 and
                    // target 09:00:00 this gives 30 s to the next whole minute, then 44 min, then
                    // 22 h, for 81870 s in total. When now equals the target exactly, the result
                    // is a full day, 86400 s.
                    if(currentSecond < expectedSecond)
                    {
                        timeDiff += expectedSecond - currentSecond;
                    }
                    else
                    {
                        timeDiff += 60 - currentSecond + expectedSecond;
                        moveMinutes = true;
                    }

                    if(currentMinute.equals(expectedMinute))
                    {
                        if(moveMinutes == true)
                        {
                            timeDiff += (60 - currentMinute + expectedMinute - 1) * 60;
                        }
                    }
                    else if(currentMinute < expectedMinute)
                    {
                        timeDiff += (expectedMinute - currentMinute - (moveMinutes == true ? 1 : 0)) * 60;
                        moveMinutes = false;
                    }
                    else
                    {
                        timeDiff += (60 - currentMinute + expectedMinute - (moveMinutes == true ? 1 : 0)) * 60;
                        moveMinutes = true;
                    }

                    if(currentHour.equals(expectedHour))
                    {
                        if(moveMinutes == true)
                            timeDiff += (24 - currentHour + expectedHour - 1) * 60 * 60;
                    }
                    else if(currentHour < expectedHour)
                        timeDiff += (expectedHour - currentHour - (moveMinutes == true ? 1 : 0)) * 60 * 60;
                    else
                    {
                        timeDiff += (24 - currentHour + expectedHour - (moveMinutes == true ? 1 : 0)) * 60 * 60;
                    }
                    refTimeMillis = timeDiff * 1000L;
                }
                catch (Exception e) {}
            }
            else
            {
                try
                {
                    int refTimeSeconds = Integer.parseInt(refTimeValue);
                    refTimeMillis = refTimeSeconds * 1000L;
                }
                catch (NumberFormatException nfe)
                {}
            }

            if(refTimeMillis > 0)
            {
                // The refresh request uses the stored credentials and the refresh URL, or the
                // server URL when no refresh URL is set.
                final ProvRequest provRequest = new ProvRequest();
                provRequest.isRefresh = true;
                provRequest.username  = aSettings.getStr(ESetting.ProvisioningUsername);
                provRequest.password  = aSettings.getStr(ESetting.ProvisioningPassword);
                provRequest.serverUrl = aSettings.getStr(ESetting.ProvisioningRefreshUrl);

                if(provRequest.serverUrl == null || provRequest.serverUrl.equals(""))
                {
                    provRequest.serverUrl = aSettings.getStr(ESetting.ProvisioningServerUrl);
                }

                // Removing the previous task first keeps a single refresh queued.
                if(mProvRefreshTask != null)
                    mHandler.removeCallbacks(mProvRefreshTask);
                mProvRefreshTask = new Runnable()
                {
                    public void run()
                    {
                        startProvisioningRequest(provRequest);
                    }
                };

                mHandler.postDelayed(mProvRefreshTask, refTimeMillis);

                Log.d("ProvisioningCtrl", "Next provisioning refresh in " + refTimeMillis / 1000 + " seconds");
            }else
                Log.e("ProvisioningCtrl", "Invalid refresh time: " + refTimeValue);
        }
    }

    /**
     * Starts a refresh-type request at once. The state does not become TryingToLogin, and a
     * success does not change the login state.
     */
    public void forceReload()
    {
        ProvRequest provRequest = new ProvRequest();
        provRequest.isRefresh = true;
        provRequest.username  = mSettingsCtrl.getStr(ESetting.ProvisioningUsername);
        provRequest.password  = mSettingsCtrl.getStr(ESetting.ProvisioningPassword);
        provRequest.serverUrl = mSettingsCtrl.getStr(ESetting.ProvisioningRefreshUrl);

        if(provRequest.serverUrl == null || provRequest.serverUrl.equals(""))
        {
            provRequest.serverUrl = mSettingsCtrl.getStr(ESetting.ProvisioningServerUrl);
        }

        startProvisioningRequest(provRequest);
    }


    /**
     * Prints the masked chunks of the last applied response; nothing is printed when provisioning
     * is off or no request has finished.
     */
    public void logLastProvisioningResponse()
    {
        if(mSettingsCtrl.getBool(ESetting.FeatureProvisioning) && mLastFinishedProvRequest != null && mLastFinishedProvRequest.responseDataLog != null)
        {
            Log.d("ProvisioningCtrl", "[Last Acknowledged Provisioning Response]:\n");
            for(String line : mLastFinishedProvRequest.responseDataLog)
            {
                Log.d("ProvisioningCtrl", line);
            }
        }
    }

    /**
     * Compares the values in the transaction, so a timer provisioned as 0 in this response is also
     * replaced.
     */
    private void checkSipTimers(SettingsUpdateTransaction updater) {
        if (updater.getInt(ESetting.SipT1Timeout) == 0) {
            updater.set(ESetting.SipT1Timeout, mSettingsCtrl.getDefaultValues().getInt(ESetting.SipT1Timeout));
        }
        if (updater.getInt(ESetting.SipT2Timeout) == 0) {
            updater.set(ESetting.SipT2Timeout, mSettingsCtrl.getDefaultValues().getInt(ESetting.SipT2Timeout));
        }
        if (updater.getInt(ESetting.SipT4Timeout) == 0) {
            updater.set(ESetting.SipT4Timeout, mSettingsCtrl.getDefaultValues().getInt(ESetting.SipT4Timeout));
        }
        if (updater.getInt(ESetting.SipTDTimeout) == 0) {
            updater.set(ESetting.SipTDTimeout, mSettingsCtrl.getDefaultValues().getInt(ESetting.SipTDTimeout));
        }
        if (updater.getInt(ESetting.SipTCPConnectTimeout) == 0) {
            updater.set(ESetting.SipTCPConnectTimeout, mSettingsCtrl.getDefaultValues().getInt(ESetting.SipTCPConnectTimeout));
        }
        if (updater.getInt(ESetting.SipTransactionTimeout) == 0) {
            updater.set(ESetting.SipTransactionTimeout, mSettingsCtrl.getDefaultValues().getInt(ESetting.SipTransactionTimeout));
        }
        if (updater.getInt(ESetting.SipFailoverMinDelay) == 0) {
            updater.set(ESetting.SipFailoverMinDelay, mSettingsCtrl.getDefaultValues().getInt(ESetting.SipFailoverMinDelay));
        }
        if (updater.getInt(ESetting.SipFailoverAdditionalRandomDelay) == 0) {
            updater.set(ESetting.SipFailoverAdditionalRandomDelay, mSettingsCtrl.getDefaultValues().getInt(ESetting.SipFailoverAdditionalRandomDelay));
        }
    }

    /**
     * Captures the state passed in, rather than reading mLoginState when the observers run.
     */
    private void fireOnLoginStateChanged(final EProvisioningLoginState aLoginState)
    {
        notifyObserver(new INotificationAction<IProvisioningCtrlObserver>()
        {
            @Override
            public void execute(IProvisioningCtrlObserver observer)
            {
                observer.onProvisioningLoginStateChanged(aLoginState);
            }
        });
    }

    private void fireOnProvisioningError(final ProvisioningError aError)
    {
        notifyObserver(new INotificationAction<IProvisioningCtrlObserver>()
        {
            @Override
            public void execute(IProvisioningCtrlObserver observer)
            {
                observer.onProvisioningError(aError);
            }
        });
    }


    /**
     * Handled only for a base-license result that arrives while the current request waits for it;
     * the observer is then detached, so later results are ignored. On success it waits for calls
     * to end or applies the data; on failure it marks the request, reports the error with details
     * and logs out.
     */
    @Override
    public void onRequestedLicenseVerified1(ELicenseType aLicenceType, boolean aVerificationResult, String aLicRemoteRespStr, ELicenseVerificationError aErrorType)
    {
        if (aLicenceType == ELicenseType.eBaseLicense && mCurrentProvRequest.state == EProvRequestState.WaitingLiceseVerification)
        {
            mController.getLicenseCtrl().getObservable().detachObserver(this);

            if (aErrorType == ELicenseVerificationError.eNone)
            {
                IRealCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents> phoneCtrl = mController.getPhoneCtrl();
                if (phoneCtrl.getEvents().getCallCount() > 0)
                {
                    phoneCtrl.getObservable().attachObserver(this);
                    mCurrentProvRequest.state = EProvRequestState.WaitingCallEnd;
                }
                else
                {
                    applyProvisioningData(mCurrentProvRequest);
                }
            }
            else
            {
                Log.e("ProvisioningCtrl", "License verification error: " + aErrorType);
                mCurrentProvRequest.licenseVerificationError = true;

                ProvisioningError er = new ProvisioningError(EProvisioningError.LicenseVerificationError);
                er.setMoreDetails(aErrorType);
                fireOnProvisioningError(er);

                logOut();
            }
        }
    }

    @Override
    public void onLicenseNotAllowed()
    {

    }

    @Override
    public void onSdkLicenseValidateFailure(String aProductName, String aErrorMsg)
    {

    }


    /**
     * Any phone state change detaches this observer. If the current request is still waiting,
     * handleProvisioningResponse runs again and re-attaches the observer when calls remain.
     */
    @Override
    public void onPhoneStateChanged(EPhoneState aState)
    {
        mController.getPhoneCtrl().getObservable().detachObserver(this);

        if (mCurrentProvRequest.state == EProvRequestState.WaitingCallEnd)
            handleProvisioningResponse(mCurrentProvRequest);
    }

    @Override
    public void OnUIEventCallback(int type, Object[] params)
    {

    }

    @Override
    public void OnDisplayMessage( String message )
    {

    }

    @Override
    public void OnPktLossInfo(int packetLossCount) {

    }

    @Override
    public void onPoorNetworkQuality( boolean poorNetworkQuality ) {

    }

    @Override
    public void onCallQualityChanged( int quality ) {

    }

    @Override
    public void OnNewCommLog( ICommLog commLog )
    {

    }

    @Override
    public void OnMissedCall()
    {

    }

    @Override
    public void OnGoodQualityProven() {

    }

    @Override
    public void OnPowerManagerActivate()
    {
    }

    @Override
    public void OnPowerManagerDeactivate()
    {
    }

    @Override
    public void OnKeyguardEnable()
    {
    }

    @Override
    public void OnKeyguardDisable()
    {
    }

    @Override
    public void onForceCallUi() {}

    @Override
    public void onIncomingCallUiNeeded() {}

    @Override
    public void OnManualHandoff(boolean success) {

    }

    @Override
    public IProvisioningCtrlActions getEvents()
    {
        return this;
    }

    @Override
    public void OnWiredHeadsetStateChanged(boolean connected) {

    }

    @Override
    public void OnBluetoothStateChanged(boolean connected) {

    }


    /**
     * Runs the network exchange and parsing in doInBackground, off the main thread, and handles
     * the result in onPostExecute on the main thread, where settings, accounts and observers are
     * updated.
     */
    private class ProvAsyncTask extends AsyncTask<ProvRequest, Void, ProvRequest>
    {

        @Override
        protected ProvRequest doInBackground(ProvRequest... aParams)
        {
            queryProvisioningServer(aParams[0]);
            return aParams[0];
        }

        @Override
        protected void onPostExecute(ProvRequest aRequest)
        {
            handleProvisioningResponse(aRequest);
        }

    }


    /**
     * Progress of one request, listed in the order it advances; WaitingCallEnd and
     * WaitingLiceseVerification pause it until the matching callback.
     */
    public enum EProvRequestState
    {
        Pending,
        ContactingProvServer,
        ParsingProvResponse,
        WaitingLiceseVerification,
        WaitingCallEnd,
        ApplyingProvData,
        Finished
    }

    /**
     * Carries one login or refresh through query, parsing and applying. The fields are public and
     * are written by methods on both the background and the main thread.
     */
    public class ProvRequest
    {
        public EProvRequestState state;
        public boolean isRefresh;
        public String serverUrl;
        public String username;
        public String password;
        public String requestXml;
        public String responseData;
        /**
         * Masked copies of the response, in chunks of about 4000 characters, kept for logging.
         */
        public ArrayList<String> responseDataLog;
        /**
         * Stays 0 until a status is received; HttpURLConnection reports -1 for a reply that is not
         * valid HTTP.
         */
        public int httpResponseCode;
        public long provisioningResponseTime;
        public boolean httpException;
        public boolean xmlParsingException;
        public boolean licenseVerificationError;
        public boolean refreshScheduled;
        public ProvisioningData provisioningData;

        public ProvRequest()
        {
            state                   = EProvRequestState.Pending;
            isRefresh               = false;
            serverUrl               = "";
            username                = "";
            password                = "";
            requestXml              = "";
            responseData            = "";
            responseDataLog         = new ArrayList<String>();
            httpResponseCode        = 0;
            provisioningResponseTime= 0;
            httpException           = false;
            xmlParsingException     = false;
            licenseVerificationError= false;
            refreshScheduled        = false;
            provisioningData        = null;
        }
    }

    /**
     * The map is created on first use, and a repeated key replaces the previous value.
     */
    @Override
    public void saveCcsOnboardingData(String aKey, String aValue) {
        if(mCcsOnboardingData == null)
            mCcsOnboardingData = new HashMap<String, String>();
        mCcsOnboardingData.put(aKey, aValue);
    }

    @Override
    public String getCcsOnboardingData(String aKey) {
        // Returns null both before anything is saved and for an unknown key.
        return (mCcsOnboardingData == null ? null : mCcsOnboardingData.get(aKey));
    }

    @Override
    public String getCcsOnboardingURL() {
        return mSettingsCtrl.getStr(ESetting.UrlToOnboardingWebPage);
    }
    
    @Override
    public String getLocalConnectingPageName(){
    	return Utils.getResourceString("LocalConnectingHtmlPage");
    }
    
    @Override
    public String getLocalFailedToConnectPageName(){
    	return Utils.getResourceString("LocalFailedToConnectHtmlPage");
    }
    
    @Override
    public String getSavedCookies(){
    	return mSettingsCtrl.getStr(ESetting.CcsOnboardingCookies);
    }
    
    /**
     * Stores the cookies for aUrl in settings; a blank URL only logs. If no cookies come back, the
     * cookie manager is created with aContext and the read is retried; if there are still none,
     * the stored value stays unchanged.
     */
    @Override
    public void saveAllCookies(String aUrl, Context aContext){
		if(aUrl == null || aUrl.trim().length() == 0){
			Log.d("ProvisioningCtrl", "saveAllCookies - empty URL");
			return;
		}
    	String currentCookies = CookieUtils.getCookies(aUrl);
		if(currentCookies == null){
			CookieUtils.createCookieManager(aContext);
			currentCookies = CookieUtils.getCookies(aUrl);
		}
		
		if(currentCookies != null){
			mSettingsCtrl.set(ESetting.CcsOnboardingCookies, currentCookies);
		}
    }
    
    @Override
    public void removeAllCookies(){
    	CookieUtils.removeAllCookies();
    }
    
    @Override
    public void setSkippedLogin(boolean value){
    	mSkippedLogin = value;
    }
    @Override
    public boolean getSkippedLogin(){
    	return mSkippedLogin;
    }
    
    /**
     * Restores the saved cookies for aUrl and returns whether they were set. Blank or missing
     * saved cookies return false, and a failed set is retried once after creating the cookie
     * manager.
     */
    @Override
	public boolean revertCookies(String aUrl, Context aContext){
    	boolean result = false;
    	String savedCookies = "";
    	savedCookies = mSettingsCtrl.getStr(ESetting.CcsOnboardingCookies);
    	if(savedCookies != null)
    		savedCookies = savedCookies.trim();
    	
    	if(savedCookies != null && savedCookies.length() > 0){
    		if(CookieUtils.setCookie(aUrl, savedCookies)){
    			result = true;
    		}else{
    			CookieUtils.createCookieManager(aContext);
    			result = CookieUtils.setCookie(aUrl, savedCookies);
    		}
    	}
    	return result;
    }
    
    public void OnCallDataUpdated( CallData aCallData ) {

    }

    public void OnVQmonServerPostFinished(boolean success, Exception exception) {

    }
    
    @Override
    public void OnNativeCallTerminated(){
    }

	@Override
	public ProvRequest getLastLoginProvRequest() {
		return mLastLoginProvRequest;
	}

    @Override
    public void onNoAudioFix(CallData aCsCall, EConnType aCurrentConnType) { }

	/**
	 * Called after a successful first login has been committed; refreshes do not replace it.
	 */
	public void setLastLoginProvRequest(ProvRequest lastLoginProvRequest) {
		mLastLoginProvRequest = lastLoginProvRequest;
	}

    @Override
    public ProvRequest getLastFinishedProvRequest() {
        return mLastFinishedProvRequest;
    }

	/**
	 * Returns null until initializeGuiKeyMap has run.
	 */
	@Override
	public ProvisioningMap getProvMap() {
		return mProvMap;
	}
    
}
