/*
 * Collects call, instant-message, registration, provisioning and crash analytics into a local
 * database and posts them as one XML report to a configured feedback server. Account and
 * provisioning observer callbacks feed counters, and call-end events build a full call record that
 * is either stored for later or sent at once. A login enables collection from settings, seeds the
 * database defaults in the background and starts a fixed-rate timer whose ticks call onTimeout; a
 * logout stops the timer and disables collection. Each send holds a shared lock, renders the
 * stored data through the template manager, posts it and then resets or prunes the data based on
 * the HTTP status.
 */
package com.lanvino.common.controller.analytics.generic;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lanvino.common.connectivity.IConnectivityEvents;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.analytics.AnalyticsData;
import com.lanvino.common.controller.analytics.IAnalyticsCtrlActions;
import com.lanvino.common.controller.analytics.generic.db.AnalyticsDO;
import com.lanvino.common.controller.analytics.generic.db.AnalyticsDatabaseHelper;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.timer.ITimerTask;
import com.lanvino.common.util.timer.TimeoutTask;
import com.rendator.sdk.pb.Conversation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GenericAnalyticsController implements IAccountsCtrlObserver, IAnalyticsCtrlActions, IProvisioningCtrlObserver, ITimerTask {
	
	/**
	 * Read from the FeatureAnalytics setting at login only; it stays false before the first login
	 * and after logout, so collectAnalyticsData drops every event in those periods.
	 */
	private boolean mAnalyticsEnabled;
	/**
	 * When true, each call-end record is posted right away instead of waiting in the database for
	 * the next timer tick.
	 */
	private boolean mSendAfterCall;
	/**
	 * Provisioning user name; it keys every per-user row in the database, is filled lazily by
	 * onAccountsChanged and is set to null on logout.
	 */
	private String 	mUserName;
	/**
	 * Seconds between automatic sends; the initial value of 1 is never used for scheduling because
	 * scheduleAutoSendReport raises it to at least 21600.
	 */
	private int		mReportingFreq;
	/**
	 * Set by a crash event even while analytics is disabled, then consumed by
	 * checkForInitialMiscData at the next login to bump numCrashes.
	 */
	private boolean mReportCrash;
	
	/**
	 * Serializes the background sends from the timer and from send-after-call so that inserting,
	 * rendering and resetting the data cannot interleave.
	 */
	private final ReentrantLock mSendReportLock = new ReentrantLock();
	
	private final IController 						mController;
	private final ISettingsCtrlActions 				mSettingsCtrl;
	private final IAccountsCtrlActions				mAccountsCtrl;
	private final AnalyticsDatabaseHelper 			mDbHelper;
	private final AnalyticsTemplateManager 			mTemplateMngr;

	/**
	 * Not final because a cancelled java.util.Timer cannot take new tasks and a TimerTask cannot
	 * be scheduled twice, so both are recreated on each schedule.
	 */
	private Timer 			mAutoSendTimer;
	private TimeoutTask 	mAutoSendTask;

	public GenericAnalyticsController(IController ctrl) {
	    
	    mAnalyticsEnabled 	= false;
	    mSendAfterCall 		= false;
        mReportingFreq 		= 1;
	    mReportCrash        = false;
        
	    mController 		= ctrl;
	    // Settings and accounts are read through these action interfaces; the observer
	    // registrations below deliver login and account changes to this instance.
	    mSettingsCtrl 		= mController.getSettingsCtrl().getEvents();
		mAccountsCtrl		= mController.getAccountsCtrl().getEvents();
		mController.getAccountsCtrl().getObservable().attachObserver(this);
        mController.getProvisioningCtrl().getObservable().attachObserver(this);
		mDbHelper	 		= AnalyticsDatabaseHelper.getInstance(mController);
		mTemplateMngr 		= AnalyticsTemplateManager.getInstance(mController, mDbHelper);
		
		// Timer for periodic auto send of reports
		mAutoSendTimer = new Timer();
		// Nothing is scheduled here; the first schedule happens in scheduleAutoSendReport after a
		// login.
		mAutoSendTask = new TimeoutTask(this);
	}

	@Override
	public void destroyCtrl() {
		mController.getAccountsCtrl().getObservable().detachObserver(this);
		mController.getProvisioningCtrl().getObservable().detachObserver(this);
		// Cancels the timer last, so no further tick triggers a send after the observers are
		// detached.
		AnalyticsDatabaseHelper.destroyInstance();
		
		stopTimer();
	}
	
    /**
     * Converts to whole seconds since the epoch as a string, and a null date means now; for
     * example, 5500 ms gives "5" because of integer division.
     */
    public static String getDateString(Date date) {
    	if (date == null)
    		date = new Date();
    		
    	return getDateString(date.getTime());
    }
    
    private static String getDateString(long value) {
        return String.valueOf(value / 1000L);
    }

	@Override
	public void collectAnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents event) {
	    // The crash flag is recorded before the enabled check, so a crash reported before login
	    // still counts once checkForInitialMiscData runs.
	    if (event != null && event == AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_Application_Crash) {
	        mReportCrash = true;
	        return;
	    }
	    
		if (!mAnalyticsEnabled)
			return;
			
		// A null event reaches the overload below, which logs it and returns.
		collectAnalyticsData(new AnalyticsData(event));
	}
	
	@Override
	public synchronized void collectAnalyticsData(AnalyticsData analyticsData) {
		// Synchronized so that calls from observer callbacks and other threads build and store
		// records one at a time.
		if (!mAnalyticsEnabled)
			return;
						
		if (analyticsData == null || analyticsData.getAnalyticsEvent() == null) {
			Log.e("GenericAnalyticsCtrl", "collectAnalyticsData error, analytics data or event is null");
			return;
		}
		
		AnalyticsControllerConstants.EAnalyticsEvents aEvent = analyticsData.getAnalyticsEvent();
		Log.d("GenericAnalyticsCtrl", "collectAnalyticsData Analytics event: " + aEvent.name());
		
		AnalyticsDO aData;
		switch (aEvent)  {
			case EAnalyticsEvent_CallEnd:
				// The call-end record is built only when a CallData object is present; any other
				// value only logs an error.
				if (analyticsData.containsParam("callData")
						&& analyticsData.getParam("callData") instanceof CallData) {
					
				    CallData callData = (CallData)analyticsData.getParam("callData");
					aData = new AnalyticsDO();

					aData.setValue("userName", 		mUserName);
					aData.setValue("accountId", 	callData.getAccountNickname());
					aData.setValue("callStart", 	getDateString(callData.getCallStartTimestamp()));
					// Duration is disconnect minus answer in whole seconds, for example answered
					// at 10000 ms and disconnected at 75500 ms gives "65"; an unanswered call with
					// an answer timestamp of 0 stores the int 0 instead of a string.
					aData.setValue("callDuration",	(callData.getCallAnswerTimestamp() > 0 
							? getDateString(callData.getCallDisconnectTimestamp() - callData.getCallAnswerTimestamp()) : 0));
					// direction 1 is incoming, 0 is outgoing
					aData.setValue("incoming",		(callData.getDirection() == 1 ? true : false));
					aData.setValue("callSuccessful", (callData.getStatusCode() == 200 ? true : false));
					// Codes of 300 and above are kept as the failure reason, and any lower code
					// stores an empty string.
					aData.setValue("failedDialedCallReason", (callData.getStatusCode() >= 300 ? callData.getStatusCode() : ""));
					int numDigitsDialed = 0;
					final String remoteUser = callData.getRemoteUser();
					// Digits are counted only for outgoing calls (direction 0), so remoteUser must
					// be non-null there; for example "12a34" gives 4.
					if (callData.getDirection() == 0) {
						for (int i = 0, length = remoteUser.length(); i < length; i++ ) {
							if (Character.isDigit(remoteUser.charAt(i)))
								numDigitsDialed++;
						}
					}	
				    
					String audioCodec = callData.getAnalyticsData().getAudioCodec();
					String videoCodec = callData.getAnalyticsData().getVideoCodec();
					
					aData.setValue("numDigitsDialed",		numDigitsDialed);
					aData.setValue("callTransfer",			callData.getTransferStatus() != 0);
					aData.setValue("localConference",		callData.getAnalyticsData().wasInConference());
					// Conference size and video-conference flag are written as fixed strings and
					// do not depend on the call.
					aData.setValue("maxConferenceParticipants", "2");
					aData.setValue("videoConference", "false");
					aData.setValue("audioInCodec",			audioCodec);
					aData.setValue("audioOutCodec",			audioCodec);
					aData.setValue("mediaEncryption", (callData.getIsAudioEncrypted().booleanValue() ? "SRTP" : "None"));
					aData.setValue("recordedCall",			callData.isCallRecorded());
					aData.setValue("bluetoothDevice",		"none");
					
					// The Bluetooth case overrides the bluetoothDevice default of "none" and
					// leaves usbDevice unset, while every other case writes usbDevice and keeps
					// that default.
					switch (mController.getPhoneCtrl().getEvents().getPhoneAudioOutput()) {
						case eSpeakerPhone:
							aData.setValue("usbDevice",		"speakerphone");
							break;
						case eWiredHeadset:
							aData.setValue("usbDevice",		"headset");
							break;
						case eHandsetEarpiece:
							aData.setValue("usbDevice",		"handset");
							break;
						case eBluetooth:
							aData.setValue("bluetoothDevice",	"headset");
							break;
						default:
							aData.setValue("usbDevice",		"none");
							break;
					}
					
					// Both extra parameters are optional; if either is missing or the statistics
					// have no video channel, all video fields are left out of the record.
					final VideoData videoData = (VideoData) analyticsData.getParam("videoData");
					final Conversation.ConversationStatistics conversationStats = (Conversation.ConversationStatistics) analyticsData.getParam("conversationStatistics");
					if (videoData != null && conversationStats != null && conversationStats.getVideoChannelsCount() >0) {
						aData.setValue("videoOutDevice", (videoData.getCameraFacing() == VideoData.ECameraFacing.Front ? "front camera" : "rear camera"));
						aData.setValue("videoOutCodec", videoCodec);
						aData.setValue("videoInCodec", videoCodec);
						// Only the first video channel is reported. A size wider than tall is
						// landscape, for example 1280x720, and an equal width and height counts as
						// portrait.
						Conversation.ConversationStatistics.VideoStatistics videoStats = conversationStats.getVideoChannels(0);
						int width = videoStats.getEncoder().getWidth();
						int height = videoStats.getEncoder().getHeight();
						aData.setValue("videoOutWidth", width);
						aData.setValue("videoOutHeight", height);
						aData.setValue("videoOutLayout", (width > height ? "landscape" : "portrait"));
						width = videoStats.getDecoder().getWidth();
						height = videoStats.getDecoder().getHeight();
						aData.setValue("videoInWidth", width);
						aData.setValue("videoInHeight", height);
						aData.setValue("videoInLayout", (width > height ? "landscape" : "portrait"));
					}
					
					aData.setValue("oneWayAudio",			callData.getAnalyticsData().isOneWayAudio());
					aData.setValue("poorNetworkQualityIndicated", callData.isPoorNetwork());

					final INetworkCtrlEvents netEvts = mController.getNetworkCtrl().getEvents();
                    
                    // A connection type outside the three handled cases leaves dataNetworkType
                    // unset in the record.
                    switch (netEvts.getConnectivityCtrl().getConnectionType()) {
                    case eWiFi: {
                        Log.i("GenericAnalyticsCtrl", "collectAnalyticsData cell network type: wifi ");
                        aData.setValue("dataNetworkType",	"WIFI");
                        break;
                    }
                    
                    case eVPN: {
                        Log.i("GenericAnalyticsCtrl", "collectAnalyticsData cell network type: wifi ");
                        aData.setValue("dataNetworkType",   "VPN");
                        break;
                    }
                        
                    case eCell: {
                        final IConnectivityEvents.ECellType eCellType = netEvts.getConnectivityCtrl().getCellModeType();
                        
                        Log.i("GenericAnalyticsCtrl", "collectAnalyticsData cell network type: " + eCellType);
                        
                        // Presets "3G" so that every cell type except e4G ends up reported as 3G.
                        aData.setValue("dataNetworkType",   "3G");
                        switch(eCellType) {
                            case e4G:
                                aData.setValue("dataNetworkType",	"4G");
                                break;
                                
                            case eEvDoA:
                            case eEvDo0:
                            case e3G:
                            case e3_5G:
                            case e3_75G:
                                aData.setValue("dataNetworkType",	"3G");
                                break;
                            default :
                                aData.setValue("dataNetworkType",	"3G");
                        }
                        break;
                    }
                    
                    default: {
                        Log.e("GenericAnalyticsCtrl", "collectAnalyticsData cell unknown network type");
                    }
                    }
                    
					
					aData.setValue("networkIpChange", callData.getAnalyticsData().isNetworkAddressChanged());

					// Add VQmon report if any
					String vqmReport = callData.getAnalyticsData().getVQmonReport();
					// The report string must be non-null because trim is called on it; a blank
					// report is not stored.
					if (!TextUtils.isEmpty(vqmReport.trim())) {
						aData.setValue("vqmReport", vqmReport);
					}
					
					// If send data option is enabled, store the call and send the report immediately
					if (mSendAfterCall) {
						// In this path the record is inserted inside the background send under the
						// lock, so it is already in the database when the template is rendered.
						sendReport(aData);
					} else {
						// Queued on the calling thread; the next timer tick includes it in the
						// report.
						mDbHelper.insertCall(aData);
						
						// Report sent by timer, do nothing
					}
				} else {
					Log.e("GenericAnalyticsCtrl", "collectAnalyticsData error invalid callData set for analytics event: " + aEvent.name());
				}
				break;

			case EAnalyticsEvent_NewIM:
			{
				try {
					// A missing or mistyped parameter raises an exception here that the catch
					// below logs; message types other than Incoming and Outgoing change no
					// counter.
					InstantMessage imData = (InstantMessage) analyticsData.getParam("instantMessage");
					String accNickname = imData.getImSession().getAccountId();
					if (imData.getMessageType() == InstantMessage.EInstantMessageType.Incoming) {
						mDbHelper.incAccountIncomingIMs(accNickname, mUserName);
					} else if (imData.getMessageType() == InstantMessage.EInstantMessageType.Outgoing) {
						mDbHelper.incAccountOutgoingIMs(accNickname, mUserName);
					}
				} catch (Exception e) {
					Log.e("GenericAnalyticsCtrl", "collectAnalyticsData error: " + e.getMessage());
				}
				break;
			}
			
			case EAnalyticsEvent_AccountRegistation_Failed:
				if (analyticsData.containsParam("accountId")
						&& analyticsData.getParam("accountId") instanceof String) {
					
					String accNickname = (String) analyticsData.getParam("accountId");
					// Counts failed registrations per account nickname and user.
					mDbHelper.incAccountFailedRegs(accNickname, mUserName);
				} else {
					Log.e("GenericAnalyticsCtrl", "collectAnalyticsData error invalid accountId set for analytics event: " + aEvent.name());
				}
				break;

			case EAnalyticsEvent_ProvisionAttempt_Successful:
				// These misc counters are seeded with "0" by checkForInitialMiscData and zeroed
				// again after each successful send.
				mDbHelper.incMiscDataValue("successfulProvisionAttempts");
				break;
			
			case EAnalyticsEvent_ProvisionAttempt_Failed:
				mDbHelper.incMiscDataValue("failedProvisionAttempts");
				break;

			case EAnalyticsEvent_Application_Crash:
			    // Reached only when an AnalyticsData carrying the crash event is passed to this
			    // method directly, because the event overload above returns before forwarding it.
			    mDbHelper.incMiscDataValue("numCrashes");
			    break;
			    
			default:
				break;
		}
	}
	
	/*****************************************************************************************************/
	/*********************************** PRIVATE ********************************************************/
	/**************************************************************************************************/
	
	
	private void scheduleAutoSendReport() {
		// Re-reads all analytics settings on each login, so settings changes take effect at the
		// next login.
		mAnalyticsEnabled = mSettingsCtrl.getBool(ESetting.FeatureAnalytics);
		if (mAnalyticsEnabled) {
	        mSendAfterCall = mSettingsCtrl.getBool(ESetting.AnalyticsSendAfterCallEnabled);
	        
	        mReportingFreq = mSettingsCtrl.getInt(ESetting.AnalyticsReportingFrequency);		
	        // minimum reporting frequency is 6 hours (in seconds)
	        if (mReportingFreq < 21600)
	        	mReportingFreq = 21600;
	        
	        // Always reinitialize timer - to purge task cache and its settings
	        initializeTimer();
	        
	        // The setting is in seconds and the timer expects milliseconds; multiplying by a long
	        // avoids int overflow.
	        final long frequency = mReportingFreq * 1000L;	
	        long delay = frequency;
	        
			String startTimeStr = mDbHelper.getMiscDataValue("startTime");
			// startTime is stored in seconds by checkForInitialMiscData or resetAnalyticsData; an
			// empty or non-numeric value keeps the full period as the first delay.
			if (!TextUtils.isEmpty(startTimeStr) && TextUtils.isDigitsOnly(startTimeStr)) {
				final long startTime = Long.parseLong(startTimeStr) * 1000L;
				final long currentTime = (new Date()).getTime();
				
				// For example, with a 6-hour period and a last send 7 hours ago, the first report
				// goes out after 30 seconds and then every 6 hours.
				if ((currentTime - startTime) > frequency) {
					// report is overdue, send after 30 sec
					delay = 30000L;
				}
			}
			
			
	        // Fixed-rate scheduling keeps later ticks aligned to the first one even when a send
	        // runs long.
	        mAutoSendTimer.scheduleAtFixedRate(mAutoSendTask, delay, frequency);
		}
	}
	
	private void stopTimer() {
		if (mAutoSendTimer != null) {
			// Cancelling discards every scheduled task; the fields are set to null so that only
			// initializeTimer can create new ones.
			mAutoSendTimer.cancel();
		}
		mAutoSendTimer = null;
		mAutoSendTask = null;
	}
	
	/**
	 * Called before each schedule because a cancelled Timer, or a task scheduled once before,
	 * would throw IllegalStateException on scheduleAtFixedRate.
	 */
	private void initializeTimer() {
		if (mAutoSendTimer != null) {
			mAutoSendTimer.cancel();
		}
		mAutoSendTimer = new Timer();
		mAutoSendTask = new TimeoutTask(this);
	}
	
	// Checks for mandatory Misc data values and sets default values if needed
    private void checkForInitialMiscData() {
        // Runs in the background and uses mUserName as set by the login handler before this call.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>()  {

            @Override
            protected Boolean doInBackground(Void... params) {

                String now = getDateString(new Date());
                // clientLaunchTime is overwritten on every login, while installationDate and the
                // other keys are written only when still empty.
                mDbHelper.setMiscDataValue("clientLaunchTime", now);
                
                String prevValue = mDbHelper.getMiscDataValue("installationDate");
                if (TextUtils.isEmpty(prevValue))
                    mDbHelper.setMiscDataValue("installationDate", now);
                
                prevValue = mDbHelper.getMiscDataValue("startTime");
                if (TextUtils.isEmpty(prevValue))
                    mDbHelper.setMiscDataValue("startTime", now);
                
                prevValue = mDbHelper.getMiscDataValue("successfulProvisionAttempts");
                if (TextUtils.isEmpty(prevValue))
                    mDbHelper.setMiscDataValue("successfulProvisionAttempts", "0");
                
                prevValue = mDbHelper.getMiscDataValue("failedProvisionAttempts");
                if (TextUtils.isEmpty(prevValue))
                    mDbHelper.setMiscDataValue("failedProvisionAttempts", "0");
                
                // Turns a crash flagged during a previous run into one increment and clears the
                // flag so it is counted once.
                if (mReportCrash) {
                    mDbHelper.incMiscDataValue("numCrashes");
                    mReportCrash = false;
                }
                else {
                    prevValue = mDbHelper.getMiscDataValue("numCrashes");
                    if (TextUtils.isEmpty(prevValue))
                        mDbHelper.setMiscDataValue("numCrashes", "0");
                }

                // Check all stored accounts and delete them from DB if they no longer exist
                for (String curAccNick : mDbHelper.getAllAccountsNicks4User(mUserName)) {
                    if (mAccountsCtrl.getAccount(curAccNick) == null) {
                        mDbHelper.deleteUserAccount(curAccNick, mUserName);
                    }
                }
                                
                return null;
            }
            
        };
        // Reads the setting directly because mAnalyticsEnabled is refreshed only later, in
        // scheduleAutoSendReport.
        if (mSettingsCtrl.getBool(ESetting.FeatureAnalytics))
            task.execute();
    }
	
	// Used by timer to send scheduled reports
	private void sendReport() {
		// Timer sends carry no new call record, so only the data already stored is reported.
		sendReport(null);
	}
	
	/**
	 * Sends the analytics report to the server.
	 * NOTE: on 401, 403 or 503 the report is resubmitted up to 3 times;
	 * on 400, 413 or 500 the stored call data is thrown away.
	 */
	private void sendReport(final AnalyticsDO callData) 
	{
	    // The whole send runs off the calling thread; callData is handed over as the first execute
	    // parameter.
	    new AsyncTask<AnalyticsDO, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(AnalyticsDO... params) {

                int code = 0;
                boolean isSucc = false;
                boolean resend = false;
                
                // Taken before the insert, so the stored call, the rendered report and the reset
                // after success all belong to one send.
                mSendReportLock.lock();
                try {
                    // If callData has not null value, store it to DB
                    // this is the case when 'Send after call' is enabled, and call transient values passed to post
                    if (params != null && params.length > 0 && params[0] != null) {
                        mDbHelper.insertCall(params[0]);
                    }
                    
                    Log.d("GenericAnalyticsCtrl", "sendReport - parse template");
                    // The argument is passed through unchanged to the template manager.
                    String report = mTemplateMngr.parseTemplate(100);
                    
                    if (TextUtils.isEmpty(report)) {
                        Log.e("GenericAnalyticsCtrl", "sendReport error - unexpected case: analytics report is null/empty");
                        // Returning inside try still runs the finally block, so the lock is
                        // released on this path.
                        return false;
                    }
                    
                    
                    int retry = 1; // first attempt
                    do {
                        Log.d("GenericAnalyticsCtrl", "sendReport - send report to server" + (retry > 1 ? ", attempt No " + retry: ""));
                        
                        code = postToServer(report);
                        switch (code) {
                            case 200: // Ok
                                 
                                Log.d("GenericAnalyticsCtrl", "sendReport - success, reset all analytics data");

                                // Reset all analytics data
                                resetAnalyticsData(); 

                                isSucc = true;
                                resend = false;
                                break;
                                
                            case 400: // Bad Request
                            case 500: // Internal Server Error
                            case 413: // Request Entity Too Large
                                
                                Log.w("GenericAnalyticsCtrl", "sendReport error - code: " + code + " flushing all call data");
                                
                                isSucc = false;
                                resend = false;
                                
                                // Flush call data only
                                mDbHelper.deleteAllUserCalls(mUserName);
                                break;
                                
                            case 401: // Unauthorized
                            case 403: // Forbidden, Access Denied
                            case 503: // Service Unavailable
                                
                                Log.w("GenericAnalyticsCtrl", "sendReport error - code: " + code + (retry < 3 ? " trying again" : ""));
                                
                                isSucc = false;
                                // These codes repeat the post with the same report body; the loop
                                // condition below limits how many times.
                                resend = true;
                                break;
                                
                            default: // Other
                                
                                Log.w("GenericAnalyticsCtrl", "sendReport error - code: " + code + " unexpected case, unknown error code");
                                
                                isSucc = false;
                                resend = false;
                        }
                        retry++;
                    }
                    while (resend && retry <= 4);
                    
                } finally {
                    mSendReportLock.unlock();
                }
                
                return isSucc;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
            };
            
        }.execute(callData);
	}
	
	/**
	 * Returns the HTTP status, or -1 when the report is empty, when any caught exception occurs or
	 * when the response has no entity; sendReport treats -1 as an unknown code and neither retries
	 * nor deletes.
	 */
	private int postToServer(String report) {
		HttpEntity resEntity;
		int statusCode = -1;
		
		if (TextUtils.isEmpty(report)) {
			Log.e("GenericAnalyticsCtrl", "postToServer error - unexpected case, analytics report is null/empty");
		} else {
		    String vqmonPostUrl = mSettingsCtrl.getStr(ESetting.VQmonFeedbackPostUrl);
		    String vqmonUsername = mSettingsCtrl.getStr(ESetting.VQmonFeedbackUsername);
		    String vqmonPassword = mSettingsCtrl.getStr(ESetting.VQmonFeedbackPassword);

		    URL vqmonSiteUrl;
			try {
				// URL, user name and password all come from settings on every call, so changes
				// apply to the next post.
				vqmonSiteUrl = new URL(vqmonPostUrl);
				
				// java.net.URL.getPort gives -1 when the URL names no port, and the host and
				// credential scope are built from that value.
				HttpHost targetHost = new HttpHost(vqmonSiteUrl.getHost(), vqmonSiteUrl.getPort(), vqmonSiteUrl.getProtocol());
				
				HttpClient client = Factories.getHttpClientFactory().newHttpClient();
				AuthScope authScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
				UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
						vqmonUsername, vqmonPassword);
				
				// The factory must return a DefaultHttpClient; any other type makes this cast
				// throw ClassCastException, which the catches below do not handle.
				DefaultHttpClient dhClient = (DefaultHttpClient) client;
				CredentialsProvider credsProvider = dhClient.getCredentialsProvider();
				credsProvider.setCredentials(authScope, creds);
				
				// The app and user values are URL-encoded here before the whole URL passes through
				// Utils.getEncodedUrlString.
				String queryUrl = "app=" + URLEncoder.encode(Utils.getApplicationName(), "utf-8");
                queryUrl += "&user=" + URLEncoder.encode(mSettingsCtrl.getStr(ESetting.ProvisioningUsername), "utf-8");
				String token = Utils.makeRandomHex(8);						
				// The random token is uppercased with the default locale before being appended
				// unencoded, as is the device id.
				token = token.toUpperCase(Locale.getDefault());
                queryUrl += "&token=" + token;
                String devId = Utils.getDeviceId();
                queryUrl += "&device=" + devId;

				String postUrl = vqmonSiteUrl.toExternalForm() + "?" + queryUrl;
				postUrl = Utils.getEncodedUrlString(postUrl);
				
		        HttpPost vqmonPost = new HttpPost(postUrl);
	
		        StringEntity xmlEntity = new StringEntity(report, "utf-8");
		        vqmonPost.setEntity(xmlEntity);
		        vqmonPost.addHeader("User-Agent", LocalString.getBrandedString(mSettingsCtrl.getStr(ESetting.HttpUserAgent)));
		        vqmonPost.addHeader("Accept", "text/plain");
		        vqmonPost.addHeader("Cache-Control", "no-cache");
		        vqmonPost.addHeader("Content-Type", "application/xml");
				// Makes the client send an Expect: 100-continue header so the server can answer
				// before the XML body is sent.
				vqmonPost.getParams().setParameter("http.protocol.expect-continue", true);
	  
	            HttpResponse response = client.execute(targetHost, vqmonPost);
	            
	            resEntity = response.getEntity();
	            // The status code is read only when the response has a body; a response without an
	            // entity leaves -1.
	            if (resEntity != null) {
	                String resContent = EntityUtils.toString(resEntity);
	                
	                statusCode = response.getStatusLine().getStatusCode();
	                Log.d("GenericAnalyticsCtrl", "postToServer - response status is " + statusCode + "; " + resContent);
	            }
	            
			} catch (MalformedURLException mue) {
				Log.e("GenericAnalyticsCtrl", "postToServer error MalformedURLException " + mue.getMessage());
			} catch (UnsupportedEncodingException uee) {
				Log.e("GenericAnalyticsCtrl", "postToServer error UnsupportedEncodingException " + uee.getMessage());
			} catch (ClientProtocolException cpe) {
				Log.e("GenericAnalyticsCtrl", "postToServer error ClientProtocolException " + cpe.getMessage());
			} catch (IOException ioe) {
				Log.e("GenericAnalyticsCtrl", "postToServer error IOException " + ioe.getMessage());
			} 
		}

		return statusCode;
	}
	
	// Delete all calls, reset all counts for accounts, reset all misc data properties
	private void resetAnalyticsData() {
	    // Clears per-account counters and calls for the current user, then zeroes the shared misc
	    // counters; installationDate and clientLaunchTime are kept.
	    mDbHelper.resetUserAccData(mUserName);
	    mDbHelper.deleteAllUserCalls(mUserName);
        mDbHelper.setMiscDataValue("successfulProvisionAttempts", "0");
        mDbHelper.setMiscDataValue("failedProvisionAttempts", "0");
        mDbHelper.setMiscDataValue("numCrashes", "0");
        mDbHelper.setMiscDataValue("startTime", getDateString(new Date()));
	}

	/*****************************************************************************************************/
	/************************************ ACCOUNT EVENTS ************************************************/
	/**************************************************************************************************/

	@Override
	public void onAccountStatusChanged(Account accInfo) {
		// Only an error code above zero combined with a RegistrationFailed or Deregistered status
		// counts as a failed registration.
		if (accInfo.getRegistrationErrorCode() > 0 && (EAccountStatus.RegistrationFailed == accInfo.getAccountStatus() ||
				EAccountStatus.Deregistered == accInfo.getAccountStatus())) {	//registration failed + deregistered as error
			AnalyticsData aData = new AnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_AccountRegistation_Failed);
			aData.setParam("accountId", accInfo.getStr(EAccSetting.Nickname));
			collectAnalyticsData(aData);
		}
	}

	
	@Override
	public void onPrimaryAccountChanged(Account accInfo) {
		// EMPTY by design
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo changeInfo) {
		
		// Fills the user name when account changes arrive before a login has set it.
		if (TextUtils.isEmpty(mUserName)) {
			mUserName = mSettingsCtrl.getStr(ESetting.ProvisioningUsername);
		}
		
		// Process removed accounts
		Account[] tmpAccounts = changeInfo.getRemovedAccounts().toArray(new Account[0]);
		String accownerNick = "";
		for (Account acc : tmpAccounts) {
			accownerNick = acc.getStr(EAccSetting.Nickname);
			
			// Removed accounts lose their rows, while added and changed accounts get a row only if
			// none exists, so repeated changes create no duplicates.
			mDbHelper.deleteUserAccount(accownerNick, mUserName);
		}
			
		// Process added accounts
		tmpAccounts = changeInfo.getAddedAccounts().toArray(new Account[0]);
		for (Account acc : tmpAccounts) {
			accownerNick = acc.getStr(EAccSetting.Nickname);

			mDbHelper.insertUserAccountIfNotExist(accownerNick, mUserName);
		}
		
		// Process changed accounts
		tmpAccounts = changeInfo.getChangedAccounts().toArray(new Account[0]);
		for (Account acc : tmpAccounts) {
			accownerNick = acc.getStr(EAccSetting.Nickname);
			
			mDbHelper.insertUserAccountIfNotExist(accownerNick, mUserName);
		}
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail vmInfo) {
		// EMPTY by design
	}

	@Override
	public void onTimeout() {
		Log.d("GenericAnalyticsCtrl", "onTimeout - timer task ends, send analytics report.");
		
		// Fires on each tick of the auto-send task, which is built with this controller as its
		// callback.
		sendReport();
	}
	
	@Override
	public void onProvisioningLoginStateChanged(
			EProvisioningLoginState loginState) {

		if (loginState == EProvisioningLoginState.LoggedIn) {
			// Order matters: the user name is set first because checkForInitialMiscData and later
			// reports key their rows on it, and scheduling comes after seeding so startTime is
			// usually present.
			mUserName = mSettingsCtrl.getStr(ESetting.ProvisioningUsername);
			mTemplateMngr.setUserName(mUserName);
			checkForInitialMiscData();
	    	scheduleAutoSendReport();
		} else if (loginState == EProvisioningLoginState.LoggedOut) {
			mUserName = null;
			mTemplateMngr.setUserName(null);
			// Logout also disables collection and send-after-call, so events are dropped until the
			// next login re-reads the settings.
			stopTimer();
			mAnalyticsEnabled = false;
			mSendAfterCall = false;
			mReportingFreq = 1;
		}
	}

	@Override
	public void onProvisioningError(ProvisioningError error) {
		// EMPTY by design
	}
}
