/*
 * Binds to an anchor app's service and turns its integer and JSON replies into booleans, ints,
 * profile objects or LanriLorSDKException. init() stores the context, binds, and blocks up to 30
 * seconds until onServiceConnected counts down the latch, then hands out one shared instance.
 * Every instance method calls connect() first, which binds again if the service disconnected or
 * deinit() ran, then calls the service and maps codes: 1 is success, 0 is fail, negatives throw.
 * The static SSO methods fall back to launching the anchor app's login activity when no valid
 * session can be confirmed.
 */
package com.lanrilor.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.lanrilor.sdk.logger.AWLog;
import com.lanrilor.sdk.profile.AnchorAppStatus;
import com.lanrilor.sdk.profile.ApplicationProfile;
import com.lanrilor.sdk.profile.RestrictionPolicy;
import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide wrapper around the bound ILanriLorSDKService. All state is static, so one binding
 * is shared by every caller, and each instance method binds again first if the binding was lost.
 */
public final class SDKManager {

	private static final String TAG_LOG = "LanriLorSDK";

	/**
	 * Set from getAPIVersion() on each connection and reset to 0 on disconnect.
	 */
	private static int sVersion = 0;
	// Pointer for the ILanriLorSDKService
	static ILanriLorSDKService sService = null;
	// Pointer to SDKManager
	private static SDKManager sInstance = null;
	// Context set on object creation
	private static Context sContext = null;
	// CountdownLatch for synchronous binding of LanriLorSDKService
	private static CountDownLatch mLatch = null;

	//Prevents instantiation
	private SDKManager() {
	};

	/**
	 * The context is stored before connect() because connect() reads it. Throws
	 * SDK_RES_DEVICE_INIT_WITHOUT_CONTEXT for a null context and
	 * SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE if bindService refuses. Throws
	 * SDK_RES_UNEXPECTED_EXCEPTION from getInstance() when the 30 second wait ends without a
	 * connection.
	 */
	public static synchronized SDKManager init(Context context)
			throws LanriLorSDKException {
		sContext = context;
		SDKManager.connect();
		return SDKManager.getInstance();
	}
	/**
	 * Unbinds whenever a context is set. Unbind errors are swallowed and the result is always
	 * true. Clearing all three fields makes the next init() bind again.
	 */
	public static synchronized boolean deinit() throws LanriLorSDKException 
	{
		if(sContext != null)
		{
			try 
			{
				// Passes the same mConnection object given to bindService, which the unbind has to
				// match.
				sContext.unbindService(mConnection);				
			} 
			catch (Exception e) 
			{}
		}
		sContext = null;
		sService = null;
		sInstance = null;
		return true;
	}
	
	/**
	 * Holds the class lock for the whole bind and wait, so concurrent callers queue instead of
	 * binding twice.
	 */
	private static synchronized void connect() throws LanriLorSDKException {
		if (sContext == null)
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_INIT_WITHOUT_CONTEXT);
		
		// If service has not connected yet, set up that connection.
		if (sService != null)
			return;
		
		// Created before bindService so the latch exists whenever onServiceConnected fires for
		// this bind.
		mLatch = new CountDownLatch(1);
		Intent newIntent = new Intent("com.lanrilor.sdk.ILanriLorSDKService");
		// When this is null the intent carries no package, and only its action selects the
		// service.
		String packageName = getBindingPackageName();
		if(packageName != null)
			newIntent.setPackage(packageName);
		// A false result means no matching service; the exception is thrown before any waiting
		// starts.
		boolean inBind = sContext.bindService(newIntent, mConnection, Context.BIND_AUTO_CREATE);

		// Check if service is available
		if (!inBind) {
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
		} else {
			// wait for service to return
			try {
				// On timeout await returns false without throwing, so connect() returns with
				// sService still null. The instance methods then hit that null in their try blocks
				// and report SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.
				mLatch.await(30000L,
						TimeUnit.MILLISECONDS);
				// Cleared so later onServiceConnected callbacks from the system skip the
				// countdown.
				mLatch = null;

			} catch (Exception e) {
				// Reached when the waiting thread is interrupted.
				throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
			}
		}
	}
	
	/**
	 * Probes ANCHOR_APP_PACKAGES in array order and returns the first installed entry, so earlier
	 * entries win when several are installed. ANCHOR_APP_PACKAGE_NAMES is indexed in parallel for
	 * log text only. It reads sContext, so a context must have been stored by init().
	 */
	private static String getBindingPackageName(){
		for (int i = 0; i < LanriLorSDKConstants.ANCHOR_APP_PACKAGES.length; i++) {
			try {
				if(sContext.getPackageManager().getPackageInfo(LanriLorSDKConstants.ANCHOR_APP_PACKAGES[i], PackageManager.GET_ACTIVITIES) != null)
				{
					Log.i(TAG_LOG ,  LanriLorSDKConstants.ANCHOR_APP_PACKAGE_NAMES[i] + " is installed. Returning " + LanriLorSDKConstants.ANCHOR_APP_PACKAGE_NAMES[i] + " as the Binding Package");
					return LanriLorSDKConstants.ANCHOR_APP_PACKAGES[i];
				}
			} catch (PackageManager.NameNotFoundException e) {
				String logMessage = ( LanriLorSDKConstants.ANCHOR_APP_PACKAGE_NAMES[i] +  " is not installed on device." );
				// The next package is named only when one remains, which keeps i+1 inside the
				// array.
				if(i != LanriLorSDKConstants.ANCHOR_APP_PACKAGES.length - 1)
				{
					logMessage += ( " Searching for " + LanriLorSDKConstants.ANCHOR_APP_PACKAGE_NAMES[i+1] + " now" );
				}
				Log.i(TAG_LOG, logMessage);
				continue;
			}
		}
		Log.i(TAG_LOG ,  "Agent and Workspace, neither is installed. Returning null as the binding Package");
		return null;
	}

	/**
	 * Throws unless both a context and a bound service exist, which is how init() fails after a
	 * timed-out bind.
	 */
	private static synchronized SDKManager getInstance()
			throws LanriLorSDKException {
		if (sContext == null || sService == null)
			throw new LanriLorSDKException(
					SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
		if (sInstance == null)
			sInstance = new SDKManager();
		return sInstance;
	}

	/**
	 * deinit() clears sService, so connect() binds anew instead of reusing the old binder.
	 */
	public static synchronized SDKManager refreshBinding(Context context)
			throws LanriLorSDKException {
		deinit();
		return SDKManager.init(context);
	}

	/**
	 * Throws only for codes <= 0; a positive code such as SDK_RES_SUCCESS returns silently.
	 * SDK_RES_FAIL (0) also throws, so an unknown negative code that valueOf maps to SDK_RES_FAIL
	 * still raises an exception.
	 */
	protected static void throwAptLanriLorSDKException(SDKStatusCode errorCode)
			throws LanriLorSDKException 
	{
		if(errorCode.getStatusCode() <=0)
		{
			Log.e(TAG_LOG, errorCode.getStatusMessage());
			throw new LanriLorSDKException(errorCode);
		}
	}

	// Callback for ILanriLorSDKService
	private static ServiceConnection mConnection = new ServiceConnection() 
	{
		// The waiting connect() is released once getAPIVersion() has been tried, whether or not
		// that call succeeds.
		public void onServiceConnected(ComponentName className, IBinder service) 
		{
			// Assigned before the version query, so connect() sees a bound service even if
			// getAPIVersion throws.
			sService = ILanriLorSDKService.Stub.asInterface(service);

			try 
			{
				sVersion = sService.getAPIVersion();
			} 
			catch (Exception e) 
			{
				Log.e(TAG_LOG, "Exception during Service Connection", e);
			} 
			finally
			{
				// The null check skips the countdown when no connect() is waiting, such as after a
				// reconnect started by the system.
				if(mLatch != null)
					mLatch.countDown();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			// Connection lost; connect() binds again on the next call.
			sService = null;
			sVersion = 0;
		}
	};

	/**
	 * Non-negative results pass through unchanged as the type value, and a negative one throws its
	 * mapped status. Example: -5 throws SDK_RES_DEVICE_NOT_ENROLLED, while -7 maps to SDK_RES_FAIL
	 * and throws with that.
	 */
	public int getAuthenticationType() throws LanriLorSDKException {
		SDKManager.connect();
		int resultCode = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
		try {
			resultCode = sService.getAuthenticationType();
		} catch (Exception e) 
		{
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
		}
		if (resultCode < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
			throwAptLanriLorSDKException(SDKStatusCode.valueOf(resultCode));
		}
		return resultCode;
	}

	/**
	 * Maps like the other boolean queries: 1 gives true, 0 gives false, and a negative code
	 * throws. Any other positive code, for example 2, falls through to false.
	 */
	public boolean authenticateUser(String passcode, String deviceUID)
			throws LanriLorSDKException {
		SDKManager.connect();
		int resultCode = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
		try {
			resultCode = sService.authenticateUser(passcode, deviceUID);
			if (resultCode == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode())
				return true;
			if (resultCode == SDKStatusCode.SDK_RES_FAIL.getStatusCode())
				return false;
		} catch (Exception e) {
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
		}
		if (resultCode < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
			throwAptLanriLorSDKException(SDKStatusCode.valueOf(resultCode));
		}
		return false;
	}

	/**
	 * The passcode goes to the service unchanged; results map as in authenticateUser().
	 */
	public boolean validatePasscode(String passcode)
			throws LanriLorSDKException {
		SDKManager.connect();
		int resultCode = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
		try {
			resultCode = sService.validatePasscode(passcode);
			if (resultCode == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode())
				return true;
			if (resultCode == SDKStatusCode.SDK_RES_FAIL.getStatusCode())
				return false;
		} catch (Exception e) {
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
		}
		if (resultCode < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
			throwAptLanriLorSDKException(SDKStatusCode.valueOf(resultCode));
		}
		return false;
	}

	/**
	 * true comes only from SDK_RES_SUCCESS, meaning the service reported the compromised state.
	 */
	public boolean isCompromised() throws LanriLorSDKException {
		SDKManager.connect();
		int resultCode = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
		try {
			resultCode = sService.isCompromised();
			if (resultCode == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode())
				return true;
			if (resultCode == SDKStatusCode.SDK_RES_FAIL.getStatusCode())
				return false;
		} catch (Exception e) {
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
		}
		if (resultCode < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
			throwAptLanriLorSDKException(SDKStatusCode.valueOf(resultCode));
		}
		return false;
	}

	//Retrieves a JSON String from Service and converts it into a RestrictionPolicy object using GSON
	public RestrictionPolicy getRestrictionPolicy() throws LanriLorSDKException {
		SDKManager.connect();
		String jsonString = null;
		RestrictionPolicy returnValue = null;
		try {
			
			jsonString = sService.getRestrictionPolicy();
			if(jsonString != null)
				returnValue = new Gson().fromJson(jsonString, RestrictionPolicy.class);
		} catch (Exception e) {
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
		}
		// Covers both a null string from the service and Gson returning null. A Gson parse
		// exception is caught above instead and surfaces as SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.
		if (returnValue == null || jsonString == null)
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
		return returnValue;
	}

	//Retrieves a JSON String from Service and converts it into a ApplicationProfile object using GSON
	public ApplicationProfile getApplicationProfile() throws LanriLorSDKException {
		SDKManager.connect();
		String jsonString = null;
		ApplicationProfile returnValue = null;
		try {
			jsonString = sService.getApplicationProfile();
			if(jsonString != null)
				returnValue = new Gson().fromJson(jsonString, ApplicationProfile.class);
		} catch (Exception e) {
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
		}
		// Follows the same null rule as getRestrictionPolicy().
		if (returnValue == null || jsonString == null)
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
		return returnValue;
	}
	
	public boolean isSSOSessionValid() throws LanriLorSDKException
	{
		SDKManager.connect();
		int result = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
		try
		{
			result = sService.isSSOSessionValid();
			if (result == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode())
				return true;
			if (result == SDKStatusCode.SDK_RES_FAIL.getStatusCode())
				return false;
		}
		catch(Exception e)
		{
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
		}
		if (result < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) 
		{
			throwAptLanriLorSDKException(SDKStatusCode.valueOf(result));
		}
		return false;
	}
	
	/**
	 * validateSSOSession() checks this before the session, so a disabled mode is reported even
	 * when a session exists.
	 */
	public boolean isSSOEnabled() throws LanriLorSDKException
	{
		
		SDKManager.connect();
		int result = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
		try
		{
			result = sService.isSSOEnabled();
			if (result == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode())
				return true;
			if (result == SDKStatusCode.SDK_RES_FAIL.getStatusCode())
				return false;
		}
		catch(Exception e)
		{
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
		}
		if (result < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) 
		{
			throwAptLanriLorSDKException(SDKStatusCode.valueOf(result));
		}
		return false;
	}
	
	//Retrieves a JSON String from Service and converts it into a AnchorAppStatus object using GSON
	public AnchorAppStatus getAnchorAppStatus() throws LanriLorSDKException
	{
		SDKManager.connect();
		String jsonString = null;
		AnchorAppStatus returnValue = null;
		try {
			
			jsonString = sService.getAnchorAppStatus();
			if(jsonString != null)
				returnValue = new Gson().fromJson(jsonString, AnchorAppStatus.class);
		} catch (Exception e) {
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
		}
		if (returnValue == null || jsonString == null)
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
		return returnValue;
	}
	

	/**
	 * Decides in order: no instance gives FAIL, SSO disabled gives SSO_MODE_DISABLED, and a valid
	 * session gives SUCCESS. Otherwise, and after any exception not mapped below, it tries to open
	 * the anchor app's login screen. It needs init() to have created sInstance, since it never
	 * creates one itself.
	 */
	public static SsoSessionReturnCode validateSSOSession(Activity context)
	{
		try {

			// Check if SDK was initialized correctly
			if(sInstance == null)
			{
				Log.i(TAG_LOG, "Instance is NULL. Returning FAIL!");
				return SsoSessionReturnCode.FAIL;
			}
			//Check if SSO is Enabled at console
			if(!sInstance.isSSOEnabled())
			{
				Log.i(TAG_LOG, "SSO Mode is Diabled. Returning SSO_MODE_DISABLED!!!");
				return SsoSessionReturnCode.SSO_MODE_DISABLED;
			}
			// Check if there already exists a valid session
			if (sInstance.isSSOSessionValid()) {
				Log.i(TAG_LOG, "Session is valid. Returning SUCCESS!!!");
				return SsoSessionReturnCode.SUCCESS;
			}
			else
			{
				Log.i(TAG_LOG, "Session is invalid. Showing the App Authentication!!!");
			}
		} 
		catch (LanriLorSDKException e) 
		{
			int errorCode = e.getErrorCode().getStatusCode();
			Log.e(TAG_LOG, "Caught Exception in validateSSOSession(). Error code : " + errorCode + ". Message is " + e.getMessage());
			// Only these two service errors end here; other codes fall through to the login
			// launch.
			if(errorCode == SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.getStatusCode())
			{
				return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
			}
			if(errorCode == SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getStatusCode())
			{
				return SsoSessionReturnCode.BROKER_APP_NOT_ENROLLED;
			}
			
		} 
		catch (Exception e) 
		{
			Log.e(TAG_LOG, "Caught Exception in validateSSOSession(). Message is " + e.getMessage());
		}
		
		// Check if Anchor app is installed or not
		// If yes, send back AUTH_IN_PROGRESS
		// If No, send back BROKER_APP_NOT_AVAILABLE
		try 
		{
			// Looks up the package chosen by getBindingPackageName(). Any exception from this
			// lookup lands in the outer catch and returns BROKER_APP_NOT_AVAILABLE, for example
			// when no anchor package is installed.
			if(context.getPackageManager().getPackageInfo(getBindingPackageName(), PackageManager.GET_ACTIVITIES) != null)
			{
				//Prepare the intent to launch SSO Login Screen from Device Services
				Intent loginIntent = new Intent("com.lanrilor.workspace.sso.ui.SSOLoginActivity.action.DISPLAY_SSO_LOGIN_ACTIVITY");
				loginIntent.putExtra("dialog_type", 20);
				loginIntent.putExtra("from_SDK", true);
				loginIntent.putExtra("PackageName", context.getPackageName());
				try
				{
					// Checking first that an installed activity handles this action means an
					// anchor app without the login screen yields FAIL instead of an
					// ActivityNotFoundException.
					if( context.getPackageManager().resolveActivity(loginIntent, PackageManager.MATCH_DEFAULT_ONLY) != null)
					{
						// Request code 12 lets the caller's onActivityResult tell this login apart
						// from validateSSOAuthentication's 13.
						context.startActivityForResult(loginIntent, 12);
						Log.i(TAG_LOG, "Starting SSOLoginActivity. Returning AUTH_IN_PROGRESS!!!");
						return SsoSessionReturnCode.AUTH_IN_PROGRESS;
					}
					Log.i(TAG_LOG, "SSOLoginActivity not found. Please check the Anchor App version!!!");
					return SsoSessionReturnCode.FAIL;
				}
				catch(Exception e)
				{
					Log.i(TAG_LOG, "Failed to start SSOLoginActivity. Please check the Anchor App version!!!");
					return SsoSessionReturnCode.FAIL;
				}
			}
			else
			{
				Log.i(TAG_LOG, "Anchor app not found. Returning BROKER_APP_NOT_AVAILABLE!!!");
				return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
			}
		}
		catch(Exception e)
		{
			Log.i(TAG_LOG, "Caught exception when trying to launch SSOLoginActivity. Returning BROKER_APP_NOT_AVAILABLE!!!");		
			return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;		
		}
	}
	
	/**
	 * Launches the login screen in credentials-only mode without checking session state. An
	 * Activity gets a result back through request code 13, while any other context just starts the
	 * activity. Every failure path ends in BROKER_APP_NOT_AVAILABLE, including a missing activity,
	 * a start error or a lookup exception.
	 */
	public static SsoSessionReturnCode validateSSOAuthentication(Context context, int authenticationType)
	{
		try 
		{
			if(context.getPackageManager().getPackageInfo(getBindingPackageName(), PackageManager.GET_ACTIVITIES) != null)
			{
				//Prepare the intent to launch SSO Login Screen from Device Services
				Intent loginIntent = new Intent("com.lanrilor.workspace.sso.ui.SSOLoginActivity.action.DISPLAY_SSO_LOGIN_ACTIVITY");
				loginIntent.putExtra("dialog_type", 20);
				loginIntent.putExtra("from_SDK", true);
				loginIntent.putExtra("PackageName", context.getPackageName());
				loginIntent.putExtra("validateCredentialsOnly", true);
				loginIntent.putExtra("authenticationType", authenticationType);
				try
				{
					if( context.getPackageManager().resolveActivity(loginIntent, PackageManager.MATCH_DEFAULT_ONLY) != null)
					{
						if(context instanceof Activity)
						{
							((Activity)context).startActivityForResult(loginIntent, 13);
						}
						else
						if(context instanceof Context)
						{
							context.startActivity(loginIntent);
						}
						Log.i(TAG_LOG, "Starting SSOLoginActivity. Returning AUTH_IN_PROGRESS!!!");
						return SsoSessionReturnCode.AUTH_IN_PROGRESS;
					}
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				Log.i(TAG_LOG, "Anchor app not found. Returning BROKER_APP_NOT_AVAILABLE!!!");
			}
		}
		catch(Exception e)
		{
			Log.i(TAG_LOG, "Caught exception when trying to launch SSOLoginActivity. Returning BROKER_APP_NOT_AVAILABLE!!!");		
		}
		Log.i(TAG_LOG, "Reached the end of validateSSOAuthentication. Returning BROKER_APP_NOT_AVAILABLE!!!");
		return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
	}
	

	/**
	 * Collects logs through AWLog and switches timed logging off before the upload, so it stays
	 * off even if the upload fails. It then hands the descriptor to the service. Results map as in
	 * the boolean queries.
	 */
	public boolean uploadApplicationLogs() throws LanriLorSDKException
	{
		SDKManager.connect();
		int resultCode = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
		ParcelFileDescriptor pfd = null;
		try {
			//Fetch the application logs
			Log.i(TAG_LOG, "Fetching the application logs");
			pfd = AWLog.getApplicationLogs();
			
			//Turn timed logging off once the logs have been collected
			if(AWLog.isTimedLogging()){
				AWLog.setTimedLogging(false);
			}
			resultCode = sService.uploadApplicationLogs(pfd);

			//Log message when SDK sends application logs to anchor app
			Log.i(TAG_LOG, "Result of uploading the application logs to anchor app : " +
					(resultCode == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode() ? "SUCCESS!!!" : "FAIL!!"));
			if (resultCode == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode())
				return true;
			if (resultCode == SDKStatusCode.SDK_RES_FAIL.getStatusCode())
				return false;
		} catch (Exception e) {
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
		}
		if (resultCode < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
			throwAptLanriLorSDKException(SDKStatusCode.valueOf(resultCode));
		}
		return false;
	}
	
	/**
	 * Sends the application data log for diagnostic logging to anchor app
	 * @return true if data was successfully sent to anchor app
	 * @throws LanriLorSDKException
	 */
	public boolean sendAppDataForDiagnosticLog() throws LanriLorSDKException
	{
		SDKManager.connect();
		int resultCode = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
		// Stays empty when LoggingUtility has no instance, so the service is still called.
		String mAppDiagnosticLog = "";
		try {
			Log.i(TAG_LOG, "Fetching the application data for diagnostic logs");
			if(LoggingUtility.getInstance() != null)
			{
				mAppDiagnosticLog = LoggingUtility.getInstance().appDataForDiagnosticLogs();
			}
			resultCode = sService.sendAppDataForDiagnosticLog(mAppDiagnosticLog);
			Log.i(TAG_LOG, "Result of sending the application data logs to anchor app : " +
					(resultCode == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode() ? "SUCCESS!!!" : "FAIL!!"));
			if (resultCode == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode())
				return true;
			if (resultCode == SDKStatusCode.SDK_RES_FAIL.getStatusCode())
				return false;
		} catch (Exception e) {
			// Unlike the other methods, any exception here surfaces as
			// SDK_RES_UNEXPECTED_EXCEPTION, including a null service after a timed-out bind.
			throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
		}
		if (resultCode < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
			throwAptLanriLorSDKException(SDKStatusCode.valueOf(resultCode));
		}
		return false;
	}
	
	
}
