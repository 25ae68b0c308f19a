package com.lanvino.common.controller.phone;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.tapi.ITAPISessionObserver;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PhoneController extends RCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents> implements INetworkCtrlObserver, IPhoneCtrlCallStat,
        IPhoneCtrlEvents, ISettingsObserver, IVideoCtrlObserver, ICallStateObserver, ILogObserver, ICallManagerObserver, ITAPISessionObserver {
    private final String LOG_TAG = PhoneController.class.getSimpleName();
    private ISettingsCtrlActions mSettings;
    private IAccountsCtrlActions mAccounts;
    private BriaError mBriaError;
    private Thread mStartTimerForPriDialerThread;
    private int mGenbandSpecificCall;
    private Timer mGenbandSpecificCallTimer;
    private ArrayList<DialingPauseBean> dialingPauseBeans;
    private String pausesString;
    private Context mContext;
    private IController mController;

    /**
     * Posts a VQmon report off the main thread. The outcome is always reported through
     * fireOnVQmonServerPostFinished, as (true, null) on success or (false, exception) on any
     * failure.
     */
    private void asyncPostToServer(final String aRep) {
        AsyncTask<String, Void, Pair<Boolean, Exception>> at = new AsyncTask<String, Void, Pair<Boolean, Exception>>() {
            @Override
            protected Pair<Boolean, Exception> doInBackground(String... params) {
                Pair<Boolean, Exception> res;
                try {
                    URL url = new URL(mSettings.getStr(ESetting.VQmonFeedbackPostUrl));
                    // URL.getPort() is -1 when the URL has no explicit port, and HttpHost then
                    // uses the scheme's default port.
                    HttpHost targetHost = new HttpHost(url.getHost(), url.getPort(), url.getProtocol());

                    HttpClient httpclient = Factories.getHttpClientFactory().newHttpClient();

                    // With port -1 the AuthScope matches any port on this host, so the credentials
                    // are offered only to the report host.
                    AuthScope targetHostScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
                    Credentials credentials = new UsernamePasswordCredentials(mSettings.getStr(ESetting.VQmonFeedbackUsername), mSettings.getStr(ESetting.VQmonFeedbackPassword));
                    ((DefaultHttpClient)httpclient).getCredentialsProvider().setCredentials(targetHostScope, credentials);

                    // Only the user name is URL-encoded. The device id is appended as is.
                    String username = URLEncoder.encode(mSettings.getStr(ESetting.ProvisioningUsername), "utf-8");
                    String deviceID = Utils.getDeviceId();
                    String getWithParams = url.toExternalForm() + "?" + "user=" + username + "&" + "device=" + deviceID;
                    
                    HttpPost httpPost = new HttpPost(getWithParams);
                    // The report is sent as the POST body only when one is given. Otherwise an
                    // empty POST still carries the user and device query.
                    if (params != null && params.length > 0) {
                        Log.d("VQmon-final", "Adding report to POST element");
                        
                        StringEntity se = new StringEntity(params[0], "utf-8");
                        httpPost.setEntity(se);
                    }
                    HttpResponse response = httpclient.execute(targetHost, httpPost);
                    HttpEntity entity = response.getEntity();
                    // Reads the whole response body, which consumes the entity and leaves the
                    // connection free for reuse.
                    Log.d("VQmon-final", "POST: " + EntityUtils.toString(entity));

                    res = new Pair<>(true, null);

                } catch (MalformedURLException me) {
                    Log.e(LOG_TAG, "Error posting VQmon: ", me);
                    res = new Pair<>(false, me);
                } catch (IOException ie) {
                    Log.e(LOG_TAG, "Error posting VQmon: ", ie);
                    res = new Pair<>(false, ie);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Error posting VQmon: ", e);
                    res = new Pair<>(false, e);
                }
                return res;
            }

            @Override
            protected void onPostExecute(Pair<Boolean, Exception> booleanExceptionPair) {
                super.onPostExecute(booleanExceptionPair);
                // Runs on the main thread, so observers are notified there.
                fireOnVQmonServerPostFinished(booleanExceptionPair.first, booleanExceptionPair.second);
            }
        };
        at.execute(aRep);
    }

    @Override
    public void OnTransferStatus(int callId, int code)
    {
        CallData cd = getCallData(callId);
        if(cd!=null)
        {
            cd.setTransferStatus(code);
        }
        else
        {
            Log.e(LOG_TAG,"unexpected: callData == null");
        }

        // A 404 transfer status forces the call UI even when no call data exists for the id.
        if(code == 404)
        {
            fireOnForceCallUi();
        }
    }


    @Override
    public void displayMessage(String mess) {
        fireOnDisplayMessage(mess);
    }


    @Override
    public boolean call(String to, String displayName, String userName, CallData.ECallType callType) {
        // Never video, grab or prefix. The given type goes in the second type slot, with Generic
        // as the intercom type. A calling mode of -1 lets the account settings choose.
        return call(to, displayName, userName, false, false, CallData.ECallType.Generic, callType, false, -1);
    }

    @Override
    public boolean call7Params(String to, String displayName, String userName, boolean bVideo, boolean isCallGrab, boolean isPrefixDial, int callingMode) {
        return call(to, displayName, userName, bVideo, isCallGrab, CallData.ECallType.Generic, CallData.ECallType.Generic, isPrefixDial, callingMode);
    }

    @Override
    public boolean grabCall(String to, String usernameNumber) {
        return call(to, usernameNumber, null, false, true, CallData.ECallType.Generic, false);
    }

    @Override
    public boolean callVideo(String to, String userName) {
        return call(to, userName, null, true, false, CallData.ECallType.Generic, false);
    }

    @Override
    public boolean callVideo(String to, String displayName, String userName) {
        return call(to, displayName, userName, true, false, CallData.ECallType.Generic, false);
    }

    @Override
    public boolean prefixCall(String url, String displayName, String userName) {
        return call(url, displayName, userName, false, false, CallData.ECallType.Generic, true);
    }

    @Override
    public void startTimerForPriDialer() {
        Log.d(LOG_TAG, "startTimerForPriDialer");
        // Only one pending timer is kept. The previous thread is interrupted, joined for at most 3
        // ms and then dropped whether or not it has ended.
        if (mStartTimerForPriDialerThread != null && mStartTimerForPriDialerThread.isAlive()) {
            Log.d(LOG_TAG, "startTimerForPriDialer clear previous one");
            try {
                mStartTimerForPriDialerThread.interrupt();
                mStartTimerForPriDialerThread.join(3);
                Log.d(LOG_TAG, "timer thread joined");
            } catch (InterruptedException e) {
                Log.e(LOG_TAG, e.toString());
            }
            mStartTimerForPriDialerThread = null;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "startTimerForPriDialer started");
                try {
                    // An interrupt during this 60 s sleep lands in the catch, so the alias is not
                    // re-enabled for a cancelled timer.
                    Thread.sleep(60000);
                    Log.d(LOG_TAG, "startTimerForPriDialer after 1 minute. resume it");
                    PackageManager pm = mContext.getPackageManager();
                    String packageClass = ".ui.MainActAlias";
                    if (Utils.isTabletApp()) {
                        packageClass = "com.cpc.tablet" + packageClass;
                    } else {
                        packageClass = "com.lanvino.voip" + packageClass;
                    }
                    // Resets the MainActAlias component to its manifest default. DONT_KILL_APP
                    // keeps the running process alive.
                    pm.setComponentEnabledSetting(new ComponentName(Utils.getPackageName(), packageClass), PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                            PackageManager.DONT_KILL_APP);
                } catch (Exception e) {
                    Log.d(LOG_TAG, "startTimerForPriDialer interrupted");
                }
            }
        };
        mStartTimerForPriDialerThread = new Thread(r);
        mStartTimerForPriDialerThread.start();
    }

    /**
     * Splits a dial string at its commas. The part before the first comma is returned as the
     * number, and each later non-empty part becomes a DTMF bean.
     */
    private String arrangePauses(String to) {
        // pausesString keeps everything from the first comma on, or "" when there is none.
        int zeroCommaIndex = to.indexOf(",");
        if (zeroCommaIndex >= 0) {
            pausesString = to.substring(zeroCommaIndex);
        } else {
            pausesString = "";
        }
        dialingPauseBeans = new ArrayList<>();
        // String.split drops trailing empty parts, so trailing commas add no pause. Example:
        // "5551234,,12,3" returns "5551234" and builds beans (2 s, "12") and (1 s, "3").
        String[] arrayOfPauses = to.split(",");
        // each empty segment between commas adds one second to the next pause
        int pauseTime = 1;
        for (int i = 1; i < arrayOfPauses.length; i++) {
            if (!TextUtils.isEmpty(arrayOfPauses[i])) {
                DialingPauseBean bean = new DialingPauseBean();
                bean.setTime(pauseTime);
                bean.setDtmfDigits(arrayOfPauses[i]);
                dialingPauseBeans.add(bean);
                pauseTime = 1;
            } else {
                pauseTime++;
            }
        }

        String newUri = arrayOfPauses[0];
        return newUri;
    }

    private void executePauses(final int callId) {
        if (dialingPauseBeans != null && dialingPauseBeans.size() > 0) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // Pauses run one after another, each sleeping before its digits are sent. An
                    // interrupted sleep skips that bean's digits and goes on to the next.
                    for (DialingPauseBean bean : dialingPauseBeans) {
                        try {
                            Thread.sleep(bean.getTime() * 1000);
                            sendDtmf(callId, bean.getDtmfDigits());
                        } catch (InterruptedException e) {
                            Log.w(LOG_TAG, e.getMessage());
                        }
                    }
                }
            };
            Thread DTMFThread = new Thread(r);
            DTMFThread.start();
        }
    }

    /**
     * Returns true for a URI whose call is not to be logged. This needs genband enabled and a
     * registered primary account; otherwise it returns false.
     */
    private boolean genbandQSfeature(String uri) {
        if (mSettings.genbandEnabled()) {
            // check primary account
            Account account = mAccounts.getPrimaryAccount();
            if (null == account || !account.isRegistered()) {
                Log.w(LOG_TAG, "Primary account is null or not registered!");
                return false;
            }
            boolean isGenbandEnableCallGrabber = account.getBool(EAccSetting.GenbandAccEnableCallGrabber);
            boolean isGenbandEnableMeetMeConference = account.getBool(EAccSetting.GenbandAccEnableMeetMeConference);
            boolean isGenbandGrabCallEnabled = account.getBool(EAccSetting.GenbandAccGrabCallEnabled);
            if (isGenbandEnableCallGrabber) {
                String genbandCallGrabber = account.getStr(EAccSetting.GenbandAccGrabCallSipUri);
                if (genbandCallGrabber != null && genbandCallGrabber.equals(uri)) {
                    Log.d(LOG_TAG, "Genband Call Grabber call will not be logged!");
                    return true;
                }
            }
            if (isGenbandEnableMeetMeConference) {
                String mcuUri = account.getStr(EAccSetting.GenbandAccMeetMeConferenceSipUri);
                if (mcuUri != null) {
                    if (mcuUri.equals(uri)) {
                        Log.d(LOG_TAG, "Genband Meet Me Conference call will not be logged!");
                        return true;
                    } else {
                        int len = mcuUri.length();
                        // Besides an exact match, the meet-me URI followed by exactly "QS" also
                        // counts. Example: mcu "7000" matches "7000QS" but not "7000QSX".
                        if (uri.length() > len && uri.startsWith(mcuUri) && uri.substring(len).equals("QS")) {
                            return true;
                        }
                    }
                }
            }
            if (isGenbandGrabCallEnabled) {
                String genbandCallPull = account.getStr(EAccSetting.GenbandAccGrabberCSNumber);
                if (genbandCallPull != null && genbandCallPull.equals(uri)) {
                    Log.d(LOG_TAG, "Not logging Genband's Push to VoIP call!!");
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns 0 when the call is not handled here and the caller should go on. Returns 1 when it
     * is handled, and -1 on failure with mBriaError set.
     */
    private int genbandSpecificCall(Account account, String uri, String displayName, String userName,
                                    boolean bVideo, boolean isCallGrab, boolean isPrefixDial, int callingMode) {
        // The error is recorded before the genband check, so it is also set when 0 is returned.
        if (account == null) {
            mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tNoActiveAccount"));
        }
        if (mSettings.genbandEnabled()) {
            boolean isHighSpeedConnection;
            INetworkCtrlObserver.EConnType extendedCNType = ((INetworkCtrlEvents) mController.getNetworkCtrl().getEvents()).getConnectionStatus();
            // True for either cellular type. Any other connection status is treated as Wi-Fi
            // below.
            isHighSpeedConnection = extendedCNType == INetworkCtrlObserver.EConnType.CellLowSpeed || extendedCNType == INetworkCtrlObserver.EConnType.CellHighSpeed;
            if (!isHighSpeedConnection) {
                Log.d(LOG_TAG, "This is wifi.");
                // With no account the Wi-Fi mode check is skipped, and the registration check
                // below then fails with -1.
                if (account != null) {
                    boolean enabled = account.getBool(EAccSetting.GenbandAccEnableWifiCM);
                    if (!enabled) {
                        Log.d(LOG_TAG, "wifi calling mode not enabled");
                        return 0;
                    }
                }
            }
            if (account == null || !account.getAccountStatus().isRegistered()) {
                Log.w(LOG_TAG, Utils.getResourceString("tThereIsNoActiveAccount"));
                mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tThereIsNoActiveAccount"));
                return -1;
            }
            // -1 means no explicit mode, so the account's mode for the current connection type is
            // used.
            if (callingMode == -1) {
                callingMode = isHighSpeedConnection ? account.getInt(EAccSetting.GenbandMobileDataCallingMode) : account.getInt(EAccSetting.GenbandAccWifiCallingMode);
            }
            switch (callingMode) {
                case 0 : {
                    String strMessage = Utils.getResourceString("tPhoneTabCallFailed") + " (" + Utils.getResourceString("tMobileDataCallingMode")+ " - "
                            + Utils.getResourceString("tNone") + ")";
                    Toast.makeText(mContext, strMessage,Toast.LENGTH_LONG).show();
                    // Returns 1 so the caller treats the call as handled and places nothing.
                    return 1;
                }
                case 1:
                    // Leaves mGenbandSpecificCall as it is. The result is 1 only if an earlier
                    // mode is still pending, otherwise 0.
                    break;
                case 2: {
                    if (!placeCsCall(uri)) {
                        mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tCircuitSwitchCallFailed"));
                        return -1;
                    }
                    // Only a successful CS, single-stage or click-to-call placement records the
                    // mode, which starts the 10 s timer below.
                    mGenbandSpecificCall = callingMode;
                }
                break;
                case 100: {
                    if (account != null) {
                        boolean enabled = account.getBool(EAccSetting.GenbandAccEnableSingleStageDialing);
                        if (enabled) {
                            if (!placeSsdCall(uri)) {
                                return -1;
                            }
                            mGenbandSpecificCall = callingMode;
                            break;
                        }
                    }
                    mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tNoWlanInternetAccess"));
                    return -1;
                }
                case 101: {
                    if (account != null) {
                        boolean enabled = account.getBool(EAccSetting.GenbandAccEnableClickToCall);
                        if (enabled) {
                            String modifiedUri = uri;
                            if (isGenbandMeetMeConference(uri)) {
                                // build genband meet me conference uri to include access code and other fields
                                modifiedUri = makeMeetMeURI(account);
                            }
                            if (!placeClick2Call(modifiedUri)) {
                                return -1;
                            }
                            mGenbandSpecificCall = callingMode;
                            break;
                        }
                    }
                    mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tNoWlanInternetAccess"));
                    return -1;
                }
                case 200: {
                    // Passes the call parameters back to the UI and reports the call as handled.
                    fireEventBackToUI(1, new Object[] { uri, displayName, userName, bVideo, isCallGrab, isPrefixDial });
                    return 1;
                }
                default: {
                    Log.w(LOG_TAG, Utils.getResourceString("tMobileDataClientUnknown"));
                    mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tMobileDataClientUnknown"));
                    return -1;
                }
            }
            if (mGenbandSpecificCall > 0) {
                // While a timer is pending a new one is not scheduled, but the call above has
                // already been placed.
                if (mGenbandSpecificCallTimer != null) {
                    Log.w(LOG_TAG, "mGenbandSpecificCall already created!");
                    return 1;
                }
                mGenbandSpecificCallTimer = new Timer();
                mGenbandSpecificCallTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        cancelGenbandSpecificCall();
                    }
                }, 10000);
                return 1;
            }
        }
        return 0;
    }

    /**
     * Builds "mcu@domain[;accesscode=A[;chairpin=P]]". Example: mcu "7000", domain "host", code
     * "1234", PIN "99" gives "7000@host;accesscode=1234;chairpin=99". Returns "" for a null
     * account or an empty mcu URI.
     */
    private String makeMeetMeURI(Account account) {
        String finalUri = "";
        if (account != null) {
            String chairPin = account.getStr(EAccSetting.ChairpersonPIN);
            String accessCode = account.getStr(EAccSetting.GenbandAccMeetMeAccessCode);
            String mcuUri = account.getStr(EAccSetting.GenbandAccMeetMeConferenceSipUri);
            String domain = account.getStr(EAccSetting.Domain);
            if (mcuUri != null && mcuUri.length() > 0) {
                finalUri += mcuUri;
                finalUri += "@";
                finalUri += domain;
                if (!TextUtils.isEmpty(accessCode)) {
                    Log.d(LOG_TAG, "Meet Me Conference, appended access code " + accessCode);
                    finalUri += ";accesscode=";
                    finalUri += accessCode;
                    // The chair PIN is added only after an access code, never on its own.
                    if (!TextUtils.isEmpty(chairPin)) {
                        Log.d(LOG_TAG, "Meet Me Conference, appended chair person PIN " + chairPin);
                        finalUri += ";chairpin=";
                        finalUri += chairPin;
                    }
                }
            }
        } else {
            Log.w(LOG_TAG, "primary account is null");
        }
        return finalUri;
    }

    private void cancelGenbandSpecificCall() {
        // Clears only a positive mode, so -1 and 0 stay as they are.
        if (mGenbandSpecificCall > 0) {
            mGenbandSpecificCall = -1;
        }
        if (mGenbandSpecificCallTimer != null) {
            // Also runs on the Timer's own thread when the task fires. cancel() is allowed from
            // within a task and stops later runs.
            mGenbandSpecificCallTimer.cancel();
            mGenbandSpecificCallTimer.purge();
            mGenbandSpecificCallTimer = null;
        }
    }

    public static void directCallToNativeDialer(Context context, String uri) {
        // Lower-casing first means only the a-z range needs checking. Digits, '+', '*', '#', other
        // symbols and non-ASCII letters pass through. Example: "1-800-ABC" dials "1-800-".
        String number = uri.toLowerCase(Locale.getDefault());
        // Letters are stripped, everything else is sent to the dialer
        String typeOfCall = "";
        for (int i = 0; i < number.length(); i++) {
            if ((number.charAt(i) < 'a' || number.charAt(i) > 'z')) {
                typeOfCall += number.charAt(i);
            }
        }

        // Create new intent with the new number and perform the call
        Intent switchToNativeDialer = new Intent(Intent.ACTION_CALL);
        Uri uriParsed = Uri.parse("tel:" + typeOfCall);
        switchToNativeDialer.setData(uriParsed);

        // NEW_TASK is needed because the context may not be an Activity.
        switchToNativeDialer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(switchToNativeDialer);
    }

    private boolean call(String to, String displayName, String userName, boolean bVideo, boolean isCallGrab, CallData.ECallType intercomCallType, boolean isPrefixDial) {
        return call(to, displayName, userName, bVideo, isCallGrab, intercomCallType, CallData.ECallType.Generic, isPrefixDial, -1);
    }
}
