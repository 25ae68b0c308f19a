/*
 * Maintains a remote help-desk debug link. When the FeatureRemoteDebug setting is on at ready
 * time, it registers a fixed, ordered list of command handlers. start() authenticates by HTTP POST
 * on a background thread, takes the JSESSIONID cookie from the reply and opens a WebSocket that
 * sends that cookie. Each incoming text message is deserialized, matched to the first command that
 * accepts it and run on its own thread; unmatched or unreadable messages get a response or an
 * error. Status changes are stored and then posted to observers on the main thread. Phone-state
 * and poor-network events are forwarded only while the socket is connected and the console flag is
 * set.
 */
package com.lanvino.common.controller.remotedebug;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.network.INetworkCtrlObserver.EConnType;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents.EPhoneState;
import com.lanvino.common.controller.phone.IPhoneCtrlObserver;
import com.lanvino.common.controller.remotedebug.RemoteDebugMessage.Source;
import com.lanvino.common.controller.remotedebug.RemoteDebugMessage.Type;
import com.lanvino.common.controller.remotedebug.command.AppCommand;
import com.lanvino.common.controller.remotedebug.command.CallCommand;
import com.lanvino.common.controller.remotedebug.command.ConfigCommand;
import com.lanvino.common.controller.remotedebug.command.InitCommand;
import com.lanvino.common.controller.remotedebug.command.LogCommand;
import com.lanvino.common.controller.remotedebug.command.PingCommand;
import com.lanvino.common.controller.remotedebug.command.RemoteDebugCommand;
import com.lanvino.common.controller.remotedebug.command.SnapshotCommand;
import com.lanvino.common.controller.remotedebug.command.SystemCommand;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.codebutler.android_websockets.WebSocketClient;

import java.math.BigInteger;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class RemoteDebugController extends RCtrlBase<IRemoteDebugCtrlObserver, IRemoteDebugCtrlActions> 
    implements IRemoteDebugCtrlActions, IPhoneCtrlObserver, ISettingsObserver, WebSocketClient.Listener
{
    private static final String TAG = RemoteDebugController.class.getSimpleName();
    
    /**
     * Set by onConnect and cleared by onDisconnect and onError. Through isConnected it gates the
     * forwarding of phone-state and poor-network events.
     */
    private boolean connected;
    
    /**
     * Created by startWebSocket after disconnect has torn down the previous socket. It is null
     * before the first connection and after stop.
     */
    private WebSocketClient mSocket;
    /**
     * Holds the most recent one-shot timer from startConnectionTimer; purgeConnectionTimer cancels
     * it during disconnect.
     */
    private Timer mConnectionTimer;
    
    private ISettingsCtrlActions mSettingsController;
    private IController mController;
    private Context mContext;

    /**
     * Value of the JSESSIONID cookie from the last successful authentication, sent in the Cookie
     * header of the WebSocket handshake.
     */
    private String mJsessionId;
    
    /**
     * Updated by fireOnStatusChanged and set to CONNECTING directly by start without notifying
     * anyone; getCurrentConnectionStatus reads it.
     */
    private EHdaConnectionStatus mCurrentConnectionStatus = EHdaConnectionStatus.DISCONNECTED;
    
    /**
     * Set from outside through setConnectedToConsole and cleared by statusChanged. Phone and
     * network events reach the console only while it is true.
     */
    private boolean mConnectedToConsole;
    /**
     * Records that "poor-network-quality true" was sent, so the true and false notices alternate
     * instead of repeating. It is reset on connect, disconnect and error.
     */
    private boolean mPoorNetworkQualityShown;
    /**
     * Guards against running two authentications at once. start sets it under the lock, and
     * httpAuthentication clears it when it finishes.
     */
    private boolean mOngoingHttpAuthentication;
    
    /**
     * Order matters, because getCommand returns the first command whose check accepts the message.
     */
    private final List<RemoteDebugCommand> mCommands = new ArrayList<RemoteDebugCommand>();
    
    /**
     * Must run before onReadyCtrl and onSettingsChanged, because both read mSettingsController.
     */
    @Override
    public void onStartCtrl(IController aController, Context aContext) {
        mController = aController;
        mContext = aContext;      
        mSettingsController = mController.getSettingsCtrl().getEvents();
        mSettingsController.attachObserver(this);
    }
    
    @Override
    public void onReadyCtrl() {    
        // Commands are built only if the feature is on at this moment. onSettingsChanged attaches
        // the phone observer but does not fill mCommands.
        if(mSettingsController.getBool(ESetting.FeatureRemoteDebug))
        {   
            mController.getPhoneCtrl().getObservable().attachObserver(this);
            
            // Each command receives this controller as its third argument, alongside the shared
            // controller and context.
            mCommands.add(new InitCommand(mController, mContext, this));
            mCommands.add(new PingCommand(mController, mContext, this));
            mCommands.add(new SnapshotCommand(mController, mContext, this));
            mCommands.add(new SystemCommand(mController, mContext, this));
            mCommands.add(new CallCommand(mController, mContext, this));
            mCommands.add(new AppCommand(mController, mContext, this));
            mCommands.add(new LogCommand(mController, mContext, this));
            mCommands.add(new ConfigCommand(mController, mContext, this));
        }
    }
    
    @Override
    public void onDestroyCtrl() {
        // Detaches from phone events, then closes the socket and cancels the connection timer
        // through disconnect.
        mController.getPhoneCtrl().getObservable().detachObserver(this);
        disconnect();
    }
    
    /**
     * Serializes the message and writes it with send2 while holding the instance lock, which it
     * shares with start, stop and startWebSocket. Any exception, including the
     * NullPointerException thrown when no socket exists, is rethrown as a RemoteDebugException
     * carrying only the message text.
     */
    synchronized public void sendMessage(Type type, String content, Source source, 
        String deviceId, String username, String entity) throws RemoteDebugException {
        RemoteDebugMessage message = new RemoteDebugMessage(type, content, source, deviceId, username, entity);
        try {
            mSocket.send2(message.serialize());
        } catch(Exception ex) {
            throw new RemoteDebugException(ex.getMessage());
        }
    }
    
    @Override
    public void sendResponse(String content) throws RemoteDebugException {
        // A plain response has type RESPONSE, source MOBILE_CLIENT and no device id, username or
        // entity.
        sendMessage(Type.RESPONSE, content, Source.MOBILE_CLIENT, null, null, null);
    }
    
    /**
     * Differs from sendMessage in two ways: it silently does nothing when mSocket is null, and it
     * writes with send instead of send2. The log-send callbacks and the phone-event callback use
     * it.
     */
    synchronized public void sendMessageNewThread(Type type, String content, Source source, 
        String deviceId, String username, String entity) throws RemoteDebugException {
        RemoteDebugMessage message = new RemoteDebugMessage(type, content, source, deviceId, username, entity);
        try {
            if(mSocket != null) mSocket.send(message.serialize());
        } catch(Exception ex) {
            throw new RemoteDebugException(ex.getMessage());
        }
    }
    
    public void sendResponseNewThread(String content) throws RemoteDebugException {
        sendMessageNewThread(Type.RESPONSE, content, Source.MOBILE_CLIENT, null, null, null);
    }
    
    @Override
    public void sendError(String content) throws RemoteDebugException {
        sendMessage(Type.ERROR, content, Source.MOBILE_CLIENT, null, null, null);
    }

    @Override
    public void sendPing() throws RemoteDebugException {
        // Answers a ping by sending the literal text "ping" as a response.
        sendResponse("ping");
    }
    
    @Override
    synchronized public void start() {
        // If an authentication is already in progress, the call returns without effect, so
        // repeated start calls do not overlap.
        if (!mOngoingHttpAuthentication) 
        {
            mCurrentConnectionStatus = EHdaConnectionStatus.CONNECTING;

            //httpAuthentication() may take a long amount of time. Call async.
            mOngoingHttpAuthentication = true;
            // Authentication runs on a new thread, so the caller never blocks on the network; its
            // result arrives later as a status notification.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    httpAuthentication();
                }
            }).start();
        }
    }
    
    @Override
    synchronized public void disconnect() {
        // Closes the socket first, then cancels any pending timer. startWebSocket, onError and
        // onDestroyCtrl all call it.
        stop();
        purgeConnectionTimer();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * The outcome is one of these: a JSESSIONID cookie on a 200 reply opens the WebSocket; a 200
     * reply without the cookie, a 401, or any other status reports UNAUTHORIZED; any exception
     * reports ERROR. The client's connection manager is shut down on every path.
     */
    private void httpAuthentication() {
        HttpClient httpclient = null;
        try {
            Log.d(TAG, "Attempting HTTP authentication");
            
            ISettingsCtrlActions settings_controller = mController.getSettingsCtrl().getEvents();
            String authUrl = settings_controller.getStr(ESetting.RemoteDebugAuthUrl);
            String authUser = settings_controller.getStr(ESetting.RemoteDebugAuthUser);
            String authPassword = settings_controller.getStr(ESetting.RemoteDebugAuthPassword);
            String username = settings_controller.getStr(ESetting.ProvisioningUsername);
            String spid = settings_controller.getStr(ESetting.ProvisioningSPID);
            int authTimeout = settings_controller.getInt(ESetting.RemoteDebugAuthTimeout);
            
            // The device is identified by Android's Settings.Secure.ANDROID_ID.
            String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("user", username));
            postParams.add(new BasicNameValuePair("spid", spid));
            postParams.add(new BasicNameValuePair("device", deviceId));
            
            URI url = new URI(authUrl);
            HttpPost request = new HttpPost(url);
            // The user, spid and device values are sent as a form body encoded in ISO-8859-1.
            request.setEntity(new UrlEncodedFormEntity(postParams, "ISO-8859-1"));
            
            httpclient = Factories.getHttpClientFactory().newHttpClient();
            // The timeout setting is in seconds and becomes a socket read timeout in milliseconds,
            // so 30 becomes 30000. The next statement casts the factory's client to
            // DefaultHttpClient; a ClassCastException there is caught below and reported as ERROR.
            // The basic credentials apply to any host and port.
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, authTimeout *1000);
            ((DefaultHttpClient)httpclient).getCredentialsProvider().setCredentials(
                new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
                new UsernamePasswordCredentials(authUser, authPassword));
            
            HttpResponse response = httpclient.execute(request);
    
            switch (response.getStatusLine().getStatusCode()) {
            case HttpStatus.SC_OK:
                Log.i(TAG, "Received response code OK");
                // Cookies are read from the client's cookie store, not from the response headers.
                List<Cookie> cookies = ((DefaultHttpClient)httpclient).getCookieStore().getCookies();
    
                boolean foundSession = false;
                if (cookies != null && cookies.size() > 0) {
                    // The loop stops at the first JSESSIONID cookie, so any later cookie with the
                    // same name is ignored.
                    for (int i = 0; i < cookies.size() && !foundSession; i++) {
                        Cookie cookie = cookies.get(i);
                        if (cookie.getName().equals("JSESSIONID")) {
                            foundSession = true;
                            mJsessionId = cookie.getValue();
                        }
                    }
                }
                if (foundSession) {
                    startWebSocket();
                } else {
                    Log.w(TAG, "JSESSIONID not found.");
                    fireOnStatusChanged(new RemoteDebugStatusMessage(Utils.getResourceString("tRemoteDebugUnauthorized"), false), EHdaConnectionStatus.UNAUTHORIZED);
                }
                break;
            case HttpStatus.SC_UNAUTHORIZED:
                Log.i(TAG, "Received response code Unauthorized");
                fireOnStatusChanged(new RemoteDebugStatusMessage(Utils.getResourceString("tRemoteDebugUnauthorized"), false), EHdaConnectionStatus.UNAUTHORIZED);
                break;
            default:
                Log.i(TAG, "Received response code " + response.getStatusLine().getStatusCode());
                // Any other status builds its message from the code and reason phrase, such as
                // "500 Internal Server Error", yet is still reported as UNAUTHORIZED.
                fireOnStatusChanged(new RemoteDebugStatusMessage(response.getStatusLine().getStatusCode() + " " + response.getStatusLine().getReasonPhrase(), false), EHdaConnectionStatus.UNAUTHORIZED);
                break;
            }
        } catch(Exception e) {
            Log.e(TAG, "An error has occurred during Help Desk Assistant HTTP authentication. " +
                Utils.getFormattedStackTraceString(e), e);
            fireOnStatusChanged(new RemoteDebugStatusMessage(e.getMessage(), false), EHdaConnectionStatus.ERROR);
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }

        // Reached on every path because all exceptions are caught above; clearing the flag allows
        // start to run again. It is cleared only after startWebSocket has returned.
        mOngoingHttpAuthentication = false;
    }

    /**
     * Calls disconnect first, so the old socket is closed and any pending timer is cancelled
     * before the new socket replaces it. The connection result arrives later through onConnect,
     * onError or onDisconnect.
     */
    synchronized private void startWebSocket() {
        Log.d(TAG, "Starting Web Socket");
        disconnect();

        ISettingsCtrlActions settings_controller = mController.getSettingsCtrl().getEvents();
        String url = settings_controller.getStr(ESetting.RemoteDebugUrl);
        List<BasicNameValuePair> extraHeaders = new ArrayList<BasicNameValuePair>();
        // The header value is "JSESSIONID=" followed by the cookie value taken during
        // authentication.
        extraHeaders.add(new BasicNameValuePair("Cookie", "JSESSIONID=" + mJsessionId));
        mSocket = new WebSocketClient(URI.create(url), this, extraHeaders);
        mSocket.connect();
    }
    
    /**
     * Disconnects and then drops the socket, so a second call finds mSocket null and does nothing.
     */
    synchronized public void stop() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket = null;
        }
    }
    
    /**
     * Returns null when the content is null or empty, without consulting any command. Otherwise it
     * returns the first command, in registration order, whose check accepts the message.
     */
    private RemoteDebugCommand getCommand(RemoteDebugMessage aMessage) {
        if (!TextUtils.isEmpty(aMessage.getContent())) {
            for (RemoteDebugCommand command : mCommands) {
                if (command.check(aMessage)) {
                    Log.d(TAG, String.format("Received command."));
                    return command;
                }
            }
        }
        return null;
    }

    /**
     * Schedules a single run after seconds * 1000 ms, so 300 gives 300000 ms; the run closes the
     * socket and reports DISCONNECTED. The task runs on the Timer's own thread, and
     * fireOnStatusChanged moves the notification to the main thread. Each call creates a new Timer
     * and stores it in the field.
     */
    @Override
    public void startConnectionTimer(int seconds) {
        mConnectionTimer = new Timer();
        mConnectionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                stop();
                fireOnStatusChanged(new RemoteDebugStatusMessage(Utils.getResourceString("tRemoteDebugDisconnected"), false), EHdaConnectionStatus.DISCONNECTED);
            }
        }, seconds * 1000);
    }
    
    /**
     * cancel drops the scheduled task and ends the timer thread. Setting the field to null lets
     * the next startConnectionTimer start from scratch.
     */
    private void purgeConnectionTimer() {
        if (mConnectionTimer != null) {
            mConnectionTimer.cancel();
            mConnectionTimer.purge();
            mConnectionTimer = null;
        }
    }

    /**
     * Clears the console flag before notifying, so phone and network events stop being forwarded
     * as soon as any status change comes through here.
     */
    @Override
    public void statusChanged(RemoteDebugStatusMessage message, EHdaConnectionStatus status) {
        setConnectedToConsole(false);
        fireOnStatusChanged(message, status);
    }

    /**
     * The status field is updated at once on the calling thread, while observers receive the
     * notification later on the main thread.
     */
    private void fireOnStatusChanged(final RemoteDebugStatusMessage rds, final EHdaConnectionStatus status) {
        mCurrentConnectionStatus = status;
        
        Threading.executeOnMainThread(new Runnable() {
            public void run()
            {
                notifyObserver(new INotificationAction<IRemoteDebugCtrlObserver>() {
                    public void execute(IRemoteDebugCtrlObserver observer) {
                        observer.onStatusChanged(rds, status);
                    }
                });
            }
        });
    }

    @Override
    public void appExit() {
        fireOnAppExit();
    }
    
    @Override
    public void requestCall(final String phoneNumber) {
        fireOnRequestCall(phoneNumber);
    }
    
    /**
     * Notifies observers on the calling thread, unlike the status and app-exit notifications,
     * which are posted to the main thread.
     */
    private void fireOnRequestCall(final String phoneNumber) {
        notifyObserver(new INotificationAction<IRemoteDebugCtrlObserver>() {
            public void execute(IRemoteDebugCtrlObserver observer) {
                observer.onRequestCall(phoneNumber);
            }
        });
    }
    
    private void fireOnAppExit() {
        Threading.executeOnMainThread(new Runnable() {
            public void run()
            {
                notifyObserver(new INotificationAction<IRemoteDebugCtrlObserver>() {
                    public void execute(IRemoteDebugCtrlObserver observer) {
                        observer.onAppExit();
                    }
                });
            }
        });
    }
    
    @Override
    public void logSettingsToLog() {
        fireOnLogSettingsToLog();
    }
    
    /**
     * Like fireOnRequestCall, this notifies observers on the calling thread.
     */
    private void fireOnLogSettingsToLog() {
        notifyObserver(new INotificationAction<IRemoteDebugCtrlObserver>() {
            public void execute(IRemoteDebugCtrlObserver observer) {
                observer.onLogSettingsToLog();
            }
        });
    }
    @Override
    public IRemoteDebugCtrlActions getEvents() {
        return this;
    }

    /**
     * Marks the link as connected, resets the poor-network notice and announces the client with an
     * "init" REQUEST that carries the provisioning username. A failure here is only logged.
     */
    @Override
    public void onConnect() {
        Log.d(TAG, "Connected!");
        connected = true;
        mPoorNetworkQualityShown = false;
        
        try {
            ISettingsCtrlActions settings_controller = mController.getSettingsCtrl().getEvents();
            String username = settings_controller.getStr(ESetting.ProvisioningUsername);
            
            sendMessage(Type.REQUEST, "init", Source.MOBILE_CLIENT, null, username, null);
        } catch(Exception e) {
            Log.wtf(TAG, "", e);
        }
    }
    
    /**
     * Every path ends by starting exactly one new thread. A matched command runs on it as a
     * Runnable. Unmatched content is answered with "No such command: <content>\n", so empty
     * content gives "No such command: \n". A RemoteDebugException from deserialize is answered
     * with sendError and the exception's message.
     */
    @Override
    public void onMessage(String message) {
        Thread thread = null;
        
        try {
            final RemoteDebugMessage messageReceived = RemoteDebugMessage.deserialize(message);
            RemoteDebugCommand command = getCommand(messageReceived);
            if (command != null) {
                thread = new Thread(command);
            } else {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendResponse("No such command: " + messageReceived.getContent() + "\n");
                        } catch (RemoteDebugException e) {
                            Log.w(TAG, "", e);
                        }
                    }
                });
                Log.w(TAG, String.format("Unrecognized message received %s", message));
            }
        } catch (final RemoteDebugException e) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        sendError(e.getMessage());
                    } catch (RemoteDebugException e1) {
                        Log.w(TAG, "", e1);
                    }
                }
            });
            Log.w(TAG, "", e);
        }
        thread.start();
    }
    
    @Override
    public void onMessage(byte[] data) {
        // The bytes are logged as one signed hex number. For example, {0x01, 0x02} prints "102":
        // leading zero bytes vanish and a set top bit gives a minus sign.
        Log.d(TAG, String.format("Got binary message! %s", new BigInteger(data).toString(16)));
    }
    
    @Override
    public void onDisconnect(int code, String reason) {
        Log.d(TAG, String.format("Disconnected! Code: %d Reason: %s", code, reason));

        // A status is reported only if the socket had reached onConnect, so a handshake that never
        // connected produces no notice here. The reason "remote_disconnect" maps to
        // DISCONNECTED_REMOTELY; every other reason maps to DISCONNECTED. The report goes through
        // statusChanged, which also clears the console flag.
        if (connected) {
            EHdaConnectionStatus status = "remote_disconnect".equals(reason) ? EHdaConnectionStatus.DISCONNECTED_REMOTELY : EHdaConnectionStatus.DISCONNECTED;
            
            connected = false;
            statusChanged(new RemoteDebugStatusMessage(Utils.getResourceString("tRemoteDebugDisconnected"), false), status);
        }
        mPoorNetworkQualityShown = false;
    }

    /**
     * Reports ERROR with the exception's message before tearing down the socket and timer. Unlike
     * onDisconnect, it calls fireOnStatusChanged directly and leaves the console flag unchanged.
     */
    @Override
    public void onError(Exception error) {
        Log.w(TAG, "", error);
        fireOnStatusChanged(new RemoteDebugStatusMessage(error.getMessage(), false), EHdaConnectionStatus.ERROR);
        disconnect();
        connected = false;
        mPoorNetworkQualityShown = false;
    }

    /**
     * The log-send results go back to the console through sendResponseNewThread, so they are
     * dropped silently when no socket exists.
     */
    @Override
    public void onSendLogSuccess(final String refNumber) {
        try {
            sendResponseNewThread("The log has been sent. Ref#: " + refNumber);
        } catch (RemoteDebugException e1) {
            Log.w(TAG, "", e1);
        }
    }

    @Override
    public void OnDisplayMessage(String message) {
    }
    
    @Override
    public void onSendLogFailed() {
        onSendLogFailed(null);
    }
    
    @Override
    public void onSendLogFailed(String message) {
        String info;
        // A null or empty message is replaced by the msgSendingLogFailure resource string, which
        // is also what the no-argument overload sends.
        if(message == null || message.length() == 0)
        {
            info = Utils.getResourceString("msgSendingLogFailure");
        }
        else
        {
            info = message;
        }
        try {
            sendResponseNewThread(info);
        } catch (RemoteDebugException e) {
            Log.w(TAG, "", e);
        }
    }

    @Override
    public void onSendLogArchiveCreated() {
    }

    @Override
    public void onSendLogArchiveCreationFailed() {
    }

    @Override
    public void onSendLogCanceled() {
        Log.d(TAG, "Send log cancelled");
        try {
            sendResponseNewThread(Utils.getResourceString("msgSendingLogCancelled"));
        } catch (RemoteDebugException e) {
            Log.w(TAG, "", e);
        }
    }

    @Override
    public void onPhoneStateChanged(EPhoneState aState) {
        // Events are forwarded only while the socket is connected and the console flag is set.
        // Only four phone states produce text; every other state sends nothing.
        if(isConnected() && isConnectedToConsole()) {
            String ev = null;
            if(aState == EPhoneState.eCallEnded) {
                ev = "call finished\n";
            } else if(aState == EPhoneState.eInCall) {
                ev = "call started\n";
            } else if(aState == EPhoneState.eIncomingVoipCall) {
                ev = "incoming call\n";
            } else if(aState == EPhoneState.eRinging) {
                ev = "call ringing\n";
            }
            if(ev != null) {
                try {
                    sendResponseNewThread(ev);
                } catch (RemoteDebugException e) {
                    Log.w(TAG, "", e);
                }
            }
        } 
    }

    /**
     * Phone-observer callbacks that remote debugging does not use, here and below, are left empty.
     */
    @Override
    public void OnUIEventCallback(int aAppEvent, Object[] aArgs) {
    }

    
    @Override
    public void OnPktLossInfo(int aPktLoss) {    
    }

    @Override
    public void OnNewCommLog(ICommLog aCallLog) {
    }

    @Override
    public void OnMissedCall() {
    }

    @Override
    public void OnGoodQualityProven() {
    }

    @Override
    public void onNoAudioFix(CallData aCall, EConnType aConnType) {
    }

    @Override
    public void OnPowerManagerActivate() {
    }

    @Override
    public void OnPowerManagerDeactivate() {
    }

    @Override
    public void OnKeyguardEnable() {
    }

    @Override
    public void OnKeyguardDisable() {
    }
    
    @Override
    public void onForceCallUi() {
    }

    @Override
    public void onIncomingCallUiNeeded() {
    }

    @Override
    public void OnManualHandoff(boolean aIsWifi) {
    }

    @Override
    public void OnWiredHeadsetStateChanged(boolean aPlugged) {
    }

    @Override
    public void OnBluetoothStateChanged(boolean aConnected) {
    }

    /**
     * A poor-quality report while on Wi-Fi sends "true" once. A later report that is not on Wi-Fi
     * sends "false" once. For example, the sequence Wi-Fi, Wi-Fi, cellular sends "true", nothing,
     * then "false". Each flag update follows its send, so a failed send leaves the flag as it was
     * and the notice is retried on the next report.
     */
    @Override
    public void onPoorNetworkQuality(boolean aIsOnWifi) {
        if(isConnected() && isConnectedToConsole()) {
            try {
                if(!mPoorNetworkQualityShown && aIsOnWifi) {
                    sendResponse("poor-network-quality " + String.valueOf(true));
                    mPoorNetworkQualityShown = true;
                } else if(mPoorNetworkQualityShown && !aIsOnWifi) {
                    sendResponse("poor-network-quality " + String.valueOf(false));
                    mPoorNetworkQualityShown = false;
                }
            } catch (RemoteDebugException e) {
                Log.w(TAG, "", e);
            }
        }
    }

    @Override
    public void onCallQualityChanged(int aQuality) {
    }

    @Override
    public void OnCallDataUpdated(CallData aUpdatedCall) {
    }

    @Override
    public void OnNativeCallTerminated() {
    }

    @Override
    public void OnVQmonServerPostFinished(boolean aSuccess, Exception aError) {
    }

    @Override
    public void onSettingsChanged(Set<ESetting> settings) {
        // Reacts only when FeatureRemoteDebug is among the changed settings and is now on. It then
        // attaches the phone observer; turning the feature off detaches nothing.
        if(settings.contains(ESetting.FeatureRemoteDebug))
        {
            if(mSettingsController.getBool(ESetting.FeatureRemoteDebug))
            {
                mController.getPhoneCtrl().getObservable().attachObserver(this);
            }
        }
    }

    public boolean isConnectedToConsole() {
        return mConnectedToConsole;
    }

    @Override
    public void setConnectedToConsole(boolean aConnectedToConsole) {
        this.mConnectedToConsole = aConnectedToConsole;
    }

    @Override
    public EHdaConnectionStatus getCurrentConnectionStatus() {
        // The last status stored by start or fireOnStatusChanged, which starts as DISCONNECTED.
        return mCurrentConnectionStatus;
    }
}
