/*
 * Call controller between the user interface and the SIP call manager. onStartCtrl attaches it as
 * an observer to the call manager, the native telephony session, and the network, settings and
 * video controllers; onDestroyCtrl detaches it in roughly the reverse order. Call manager
 * callbacks keep the shared mCalls list and mPhoneState current. Public actions such as call,
 * hold, resume, transfer and swap send requests to the call manager, and often chain a hold before
 * the next step through CallFeatureListener callbacks. Native status changes hold, refuse or
 * resume VoIP calls. Ringing, tones, presence, call log entries and no-audio fixes reach
 * IPhoneCtrlObserver listeners through the fire helpers.
 */
package com.lanvino.common.controller.phone;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.widget.Toast;
import com.lanvino.common.connectivity.IConnectivityCtrlObserver;
import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.analytics.AnalyticsData;
import com.lanvino.common.controller.callmonitor.ActiveRichConversation;
import com.lanvino.common.controller.callmonitor.ICallMonitorActions;
import com.lanvino.common.controller.commlog.CommLog;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.commlog.ICommLogCtrlEvents;
import com.lanvino.common.controller.commlog.local.LocalCallLogController.ECallLogFilterType;
import com.lanvino.common.controller.commlog.local.LocalCallLogController;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.VCard;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.controller.contact.local.ContactsController;
import com.lanvino.common.controller.contact.local.IContactsCtrlEvents;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.license.EBaseLicenseType;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EBatterySaverMode;
import com.lanvino.common.controller.settings.branding.ECallDispositionMode;
import com.lanvino.common.controller.settings.branding.EDialPlanElem;
import com.lanvino.common.controller.settings.branding.EDtmfType;
import com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.sdkwrapper.SoundManager;
import com.lanvino.common.sdkwrapper.telephony.event.CallFeatureEvent;
import com.lanvino.common.sdkwrapper.telephony.listener.CallFeatureListener;
import com.lanvino.common.suainterface.jni.NativeCrashHandler;
import com.lanvino.common.suainterface.jni.PhoneNumberData;
import com.lanvino.common.tapi.ITAPICallSession.ECallStatus;
import com.lanvino.common.tapi.ITAPICallSession;
import com.lanvino.common.tapi.ITAPISessionObserver;
import com.lanvino.common.tapi.TAPICallSession;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.LogUtils;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;
import com.lanvino.common.util.broadworks.BroadWorksException;
import com.lanvino.common.util.device.Device;
import com.lanvino.common.util.genband.GenbandException;
import com.lanvino.common.util.genband.click2call.Click2CallSopiClient;
import com.lanvino.common.util.genband.ssd.ImrnResponseDO;
import com.lanvino.common.util.genband.ssd.SingleStageDialingWamClient;
import com.lanvino.common.util.phone.PhoneNumberUtils;
import com.rendator.sdk.pb.Conversation;
import com.rendator.sdk.pb.Video;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import static com.lanvino.common.controller.commlog.ICommLog.ECallStatus.CALL_STATUS_ANSWERED;
import static com.lanvino.common.controller.commlog.ICommLog.ECallStatus.CALL_STATUS_CANCELLED;
import static com.lanvino.common.controller.commlog.ICommLog.ECallStatus.CALL_STATUS_MISSED;

/**
 * Central call controller. It observes the network, settings, video, call state, log, call manager
 * and native telephony session, and getEvents returns this same instance.
 * This class is a main Phone mgmt layer between GUI and lower layers.
 * It receives state changed evts from the underlaying engine and encapsulates all
 * calls related aspects.
 * Keeps the list of calls, drives ringing, vibration and the call waiting tone, picks the audio
 * output for video calls, and passes events on to IPhoneCtrlObserver listeners.
 */
public class PhoneController extends RCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents>
																	implements INetworkCtrlObserver,
																	IPhoneCtrlCallStat,
																    IPhoneCtrlEvents,
																    ISettingsObserver,
																    IVideoCtrlObserver,
																    ICallStateObserver,
																    ILogObserver,
																    ICallManagerObserver,
																    ITAPISessionObserver {
	
	// CONSTANTS  -----------------------------------------------------------------------------
	private final String LOG_TAG = PhoneController.class.getSimpleName();
	private final int SECOND = 1000;
	private final int MAX_PLAY_DTMF_VOLUME = 50;

	
	// MEMBERS --------------------------------------------------------------------------------
	private Context             mContext;
	private IController         mController; 
	private CallManager         mCallManager;
	private ITAPICallSession    mTapiCallSession;
    private EPhoneState 		mPhoneState;
	private SoundManager        mSoundManager;
	private IAccountsCtrlActions mAccounts;
	private ISettingsCtrlActions mSettings;
	private IContactsCtrlEvents  mContactsCtrl;
	/**
	 * Read once from the MaxCallsAllowed setting in onStartCtrl and passed to the call manager
	 * there. call() refuses a new outgoing call when mCalls already holds this many entries. An
	 * incoming call is only marked busy when the list holds more than this many. With MAX_CALLS 2,
	 * an outgoing third call is refused, while an incoming call is refused by this check only once
	 * three entries are listed.
	 */
	private int MAX_CALLS;
	
	/** Quality proven info*/
	private ActiveCallStats mCurrentCallStats;

	private Ringtone mRingtone = null;
	private Vibrator mVibrator = null;
	/**
	 * Threads started by vibrate and playRingtone. stopRingtone interrupts and then joins both
	 * before clearing them, so stopRingtone blocks until each loop has really exited.
	 */
	private Thread mVibratorThread = null;
	private Thread mRingerThread = null;
	
	// Plays the call waiting tone when more than one call is present
    private ToneGenerator mToneGenerator;

	/**
	 * Refreshed in onReadyCtrl from the video feature flag. It is refreshed again whenever an
	 * incoming call is accepted, and then it also needs the VideoEnabled setting.
	 */
	private boolean 			mVideoEnabled;
	/**
	 * Timer thread started by PlayDtmfLocally. It unmutes the microphone about 220 ms after a
	 * tone. A new tone interrupts a live timer instead of letting it run.
	 */
	private Thread           mStartTimerForDtmfThread = null;
	// Mute state from before the tone whose unmute timer is pending
	private boolean          mMicMutedBeforeDtmf;
	/**
	 * Thread from startTimerForPriDialer that sets the main activity alias back to its default
	 * state after one minute. OnTAPICallStatusChanged interrupts it as soon as the native call
	 * goes off hook, and then re-enables the alias itself.
	 */
	private Thread           mStartTimerForPriDialerThread;
	
	/**
	 * Synchronized list. Any iteration must still hold the lock on mCalls, as
	 * isAnyOtherCallInProgress does, or a concurrent add or remove can break the iterator.
	 * Read-only getters treat a null list as no calls and skip null entries.
	 */
	private List<CallData> mCalls = Collections.synchronizedList(new ArrayList<CallData>());
	/**
	 * Remote URI of the last STATE_ATTEMPT_OUTCALL request. Together with mPreviousCallTime
	 * (elapsedRealtime) it drops a repeat request for the same URI that arrives within 3000 ms.
	 */
	private String mPreviousDialledNum = "";
	/**
	 * Posts the delayed force-hold check that runs when a VoIP call is confirmed during a native
	 * call. onDestroyCtrl removes every pending callback from it.
	 */
	private Handler	mNativeForceHoldHandler = new Handler();
	/**
	 * Last native status seen by OnTAPICallStatusChanged. Together with the new status it decides
	 * whether the second half of that handler runs. It is seeded from the session in onStartCtrl.
	 */
	private ITAPICallSession.ECallStatus prevCallStatus	= ITAPICallSession.ECallStatus.EStatusIdle;
	/**
	 * URI of the last call the call manager accepted for dialing. call() redials it when it is
	 * given an empty number.
	 */
	private String 		mLastGoodDialledUri = "";	
	/**
	 * True while the native phone counts as busy. Only OnTAPICallStatusChanged updates it after
	 * the seed in onStartCtrl. It blocks resume, blocks most new outgoing calls, makes incoming
	 * VoIP calls busy, and triggers the delayed force hold of newly confirmed calls.
	 */
	private boolean mNativeCallInProgress;
	/**
	 * True while the native phone rings. With FeatureHldCallOnlyWhenNativeCncted off, a ringing
	 * native call alone is enough to force-hold a newly confirmed VoIP call.
	 */
	private boolean mNativeCallRinging;
	/**
	 * Microphone mute state saved when a native call takes over the audio. It is restored when the
	 * native call ends.
	 */
	private boolean mInternalMicState;
	private boolean mBluetoothConnected;
	/**
	 * Guards swap: a second swap is ignored until the hold-then-resume chain of the first one
	 * completes, or until its hold fails with status 400.
	 */
	private boolean mSwapCall;
	/**
	 * Edge flag for fireNetworkLowQuality, so observers hear only changes between low and normal
	 * quality and never repeats.
	 */
	private boolean mLowNetworkQualityFired;
	/**
	 * Error from the last failed action. Callers read it through getLastError after a false
	 * result. It is not cleared on success, so it may hold an older error.
	 */
	private BriaError mBriaError;
	// This is the number we want to put into the call log to be used for redial
	private String mNumberForCallLog = ""; 
	// This is the previous number we want to put into the call log to be used for redial
	private String mPrevNumberForCallLog = "";	
	/**
	 * Shared outputs of rearrangeCallingString and rearrangeCallingStringForCircuitSwitch. Both
	 * methods reset them first, so the fields describe only the most recent number processed.
	 * lOutUri is the SIP URI or plain number to dial, and lNormalizedNumber is the user part after
	 * the dial plan. The dial callback in call() reads both later, so a second rearrange before
	 * that callback runs changes what is dialed.
	 */
	private String lNormalizedNumber ="";
	private String lOutUri = "";
	
	/**
	 * Count of consecutive calls whose statistics proved good quality. processCallQualityAction
	 * resets it on any other call and fires the event when it reaches 5.
	 */
	private int mLastCallsNumberWithQualityProven = 0;
	
	/**
	 * Headset state set by setWiredHeadsetConnected. isWiredHeadsetOn prefers it over the sound
	 * manager's reading when the two disagree.
	 */
	private boolean mWiredHeadset = false;
	/**
	 * True while a VoIP call has been handed to the cellular network. It is set when a native call
	 * goes off hook, or arrives, while mWaitingNative is set. It is cleared on OnPhoneReady, or
	 * when the native phone returns to idle after such a hand-over.
	 */
	private boolean mPushToCell = false;
	
	/**
	 * mWaitingNative marks that a native call is expected to take over a VoIP call.
	 * mWaitingNativeIncoming keeps that expectation for 20 s after a stay-on transfer, timed by
	 * waitNativeThread, so an incoming native call in that window also becomes a push to cell.
	 */
	private boolean mWaitingNative = false;
	private boolean mWaitingNativeIncoming = false;
	private Thread waitNativeThread = null;
	
	/**
	 * Emergency numbers read once in onStartCtrl. call() checks every dialed number against them
	 * to route it or to switch battery saver off.
	 */
	private List<String> mEmergencyNumberList = null;
	/**
	 * Chosen audio route. setPhoneAudioOutput applies it to the sound manager and to the active
	 * call's speakerphone flag, while setPhoneAudioOutputVariable only stores it without applying
	 * it.
	 */
	private EPhoneAudioOutput mPhoneAudioOutput = EPhoneAudioOutput.eHandsetEarpiece;
	
	// we should restore device state if headset or BT connected before call start
	private boolean mRestoreDevice;

	private PhoneNumberUtils mPhoneNumberUtilsInstance;
	/**
	 * audioFixFeature is read once at start. audioFixCtrls keeps at most one adapter per account
	 * and network kind. noAudioController is the adapter offered to the user for the last no-audio
	 * call, until tryToFixAudio or revertFixAudio clears it.
	 */
	private boolean audioFixFeature;
	private IPhoneAudioAutoFixAdapter noAudioController;
	private ArrayList<IPhoneAudioAutoFixAdapter> audioFixCtrls = new ArrayList<IPhoneAudioAutoFixAdapter>();
	
	private int mRequestedCallId;
	
	// Data of the last call
	CallData mCDLastCall;
	/**
	 * Presence from before the first call, kept by setPreCallPresence. idle restores it when the
	 * last listed call ends and then forgets it.
	 */
	private Presence preCallsPresence = null;


	/**
	 * Calling mode of a call placed outside the normal SIP path (2, 100 or 101), or -1 when there
	 * is none. The timer resets it after 10 s, and each new call() resets it first.
	 */
	private int mGenbandSpecificCall = -1;
	private Timer mGenbandSpecificCallTimer = null;
	
	/**
	 * Pauses split off the dialed number by arrangePauses. pausesString is the raw tail from the
	 * first comma and is appended to the call log number. dialingPauseBeans holds the digits to
	 * send later; executePauses takes the list and clears it, so the steps run only once.
	 */
	private ArrayList<DialingPauseBean> dialingPauseBeans = null;
	private String pausesString = "";	
	/**
	 * Display options for numbers. mShowUriDomain is refreshed on every settings change, while
	 * mFeaturePhoneNumberFormatting is read only once at start.
	 */
	private boolean mShowUriDomain;
	private boolean mFeaturePhoneNumberFormatting;
	private boolean mConferenceSpeakerphoneState = false;
	
	/**
	 * Last call quality value from fireCallStatEvent. Observers are told only when it changes.
	 */
	private int mCallQuality = 0;
	/**
	 * Connection type from the last onDataConnected. It is used to spot a switch between cell and
	 * Wi-Fi while calls exist.
	 */
	private INetworkCtrlObserver.EConnType mLastGoodConnType = INetworkCtrlObserver.EConnType.Initial;

	private long mPreviousCallTime;

	/**
	 * Set when vibrate starts its thread and cleared when that thread ends, whether by interrupt
	 * or error.
	 */
	private boolean mIsVibrating = false;
	/**
	 * Per-call flags for automatic statistics refresh, keyed by call id. A disconnect removes the
	 * entry.
	 */
	private SparseBooleanArray mAutoRefreshCallStatisticsMap = new SparseBooleanArray();


	/**
	 * Does nothing; all setup waits for onStartCtrl, when the IController and Context are
	 * available.
	 */
	public PhoneController() {

	}
	
	/**
	 * Settings are read first because MAX_CALLS and the emergency list are needed below.
	 * Attachment happens in this order: the call manager in both observer roles plus the log
	 * observer, then the native session created here, then network and video. The native flags are
	 * seeded from the session's current status, so a native call already active at start blocks
	 * VoIP calls at once.
	 */
	@Override
    public void onStartCtrl(IController aController, Context aContext) {
	    Log.d(LOG_TAG, "PhoneController::Constructor");

		mContext = aContext;
		mController = aController;
		mSettings = aController.getSettingsCtrl().getEvents();
		aController.getSettingsCtrl().getEvents().attachObserver(
				this, new ESettingGroup[]{ESettingGroup.OtherSettings});
		mEmergencyNumberList = mSettings.getList(ESetting.EmergencyNumbers, String.class);
		
		mAccounts = aController.getAccountsCtrl().getEvents();
		mContactsCtrl = aController.getContactsCtrl().getEvents();
		mPhoneState = EPhoneState.eIdle;
		MAX_CALLS = mSettings.getInt(ESetting.MaxCallsAllowed);
	
		Log.d(LOG_TAG, "Max allowed calls = " + MAX_CALLS);
		
		mCallManager = SipStackManager.getInstance().getCallManager();

		mCallManager.attachObserver((ICallStateObserver)this);
		mCallManager.attachObserver((ICallManagerObserver)this);
		mCallManager.attachLogObserver(this);
		mCallManager.setMaxCalls(MAX_CALLS);
		
		// The FeatureHldCallOnlyWhenNativeCncted value is passed to the session only at creation,
		// so later changes to the setting do not reach the session, although
		// OnTAPICallStatusChanged reads the setting again on each event.
		mTapiCallSession = new TAPICallSession(mContext, mSettings.getBool(ESetting.FeatureHldCallOnlyWhenNativeCncted));
		mTapiCallSession.getObservable().attachObserver(this);

		mController.getNetworkCtrl().getObservable().attachObserver(this);
		
		mPhoneNumberUtilsInstance = PhoneNumberUtils.getInstance();
		
		mSoundManager = SipStackManager.getInstance().getSoundManager();		
		
		mNativeCallInProgress = mTapiCallSession.GetCallStatus() != ITAPICallSession.ECallStatus.EStatusIdle;
		mNativeCallRinging = (mTapiCallSession.GetCallStatus() == ITAPICallSession.ECallStatus.EStatusRinging);
		// prevCallStatus starts at the current native status, so the first OnTAPICallStatusChanged
		// compares against a real earlier value instead of idle.
		prevCallStatus = mTapiCallSession.GetCallStatus();
		
		audioFixFeature= mSettings.getBool(ESetting.AudioFixFeature);
		noAudioController = null;
		
		mShowUriDomain = mSettings.getBool(ESetting.ShowUriDomain);
		mFeaturePhoneNumberFormatting = mSettings.getBool(ESetting.FeaturePhoneNumberFormatting);
		mController.getVideoCtrl().getObservable().attachObserver(this);
	}

	/**
	 * Reads the video feature flag once the other controllers are ready.
	 */
	@Override
    public void onReadyCtrl() { 
		mVideoEnabled = mSettings.checkAppFeature(ESetting.FeatureVideo);
	}
    
    /**
     * Calls still listed get a disconnect time of now and are logged straight into the local comm
     * log, bypassing writeCallLog and observers; only the first two list entries are logged. Then
     * statistics are finished, pending force-hold checks dropped, the native session unsubscribed
     * and cleared, observers detached, and the call manager destroyed and cleared, so no method
     * using these fields may run afterwards.
     */
    @Override
    public void onDestroyCtrl() {
		Log.d(LOG_TAG, "shutdown()");
		if (mCalls.size() >0)
		{
			CommLog log;
			// log the calls still open at shutdown
			mCalls.get(0).setCallDisconnectTimestamp(new Date().getTime());
			log = generateCallLog(mCalls.get(0));	
			mController.getLocalCommLogCtrl().getEvents().createNewLog(log);
			if (mCalls.size() >1)
			{
				mCalls.get(1).setCallDisconnectTimestamp(new Date().getTime());
				log = generateCallLog(mCalls.get(1));	
				mController.getLocalCommLogCtrl().getEvents().createNewLog(log);
			}
			
		}
		if (mCurrentCallStats != null) {
			mCurrentCallStats.finish();
			mCurrentCallStats = null;
		}
		
		mNativeForceHoldHandler.removeCallbacksAndMessages(null);

		mTapiCallSession.unsubscribe();
		mTapiCallSession.getObservable().detachObserver(this);
		mTapiCallSession = null;
		
		mController.getVideoCtrl().getObservable().detachObserver(this);
		
		// free sip jni 
		mCallManager.detachObserver((ICallManagerObserver)this);
		mCallManager.detachObserver((ICallStateObserver)this);
		mCallManager.detachLogObserver(this);
		mCallManager.destroy();
		mCallManager = null;
		
		mController.getSettingsCtrl().getEvents().detachObserver(this);
		mController.getNetworkCtrl().getObservable().detachObserver(this);
	}

	@Override
	public IPhoneCtrlEvents getEvents() {
		return this;
	}

	/**
	 * Returns true when a call other than aCallId is still being set up, that is in STATE_CALLING,
	 * STATE_CONNECTING, STATE_INCOMING or STATE_EARLY. Confirmed or held calls do not count. It is
	 * used to refuse a second incoming call while another call is ringing or dialing. Any
	 * exception during the scan is logged and gives false.
	 */
	private boolean isAnyOtherCallInProgress(int aCallId) {
		synchronized (mCalls) {
			
			try {
				Iterator<CallData> iterator = mCalls.iterator();
				while (iterator.hasNext()) {
					CallData cd = iterator.next();
					ECallStates callState = cd.getCallState();
					if (aCallId != cd.getCallId() && 
						(callState == ECallStates.STATE_CALLING ||
						callState == ECallStates.STATE_CONNECTING  ||
						callState == ECallStates.STATE_INCOMING  ||
						callState == ECallStates.STATE_EARLY)) {
						// there is at least one call in progress
						Log.d(LOG_TAG, "CallId " + cd.getCallId() + " in progess state");
						return true;
					}
				}
			} catch (Exception e) {
				Log.e(LOG_TAG,"CallData error " + e );
			}
			return false;
		}
	}

    /**
     * Main state handler from the call manager. There are three groups: an attempted outgoing call
     * is dialed through call(); an incoming call is forwarded, disposed, refused or allowed to
     * ring; every other state updates call bookkeeping, recording, presence and mPhoneState. Order
     * matters: the rejected-call path returns before recording and phone state handling, and the
     * disconnect branch calls idle last, which removes the call from mCalls.
     */
    @Override
    public void OnCallStateChange(int callId) {
        CallData cd = mCallManager.getCall(callId);
        ICallStateObserver.ECallStates newState = cd.getCallState();
        ICallStateObserver.ECallStates oldState = cd.getPrevCallState();
        Log.d(LOG_TAG, "OnCallStateChange: callId = " + cd.getCallId()
                + " newState = " + newState + " oldState = " + oldState);
        Log.d(LOG_TAG, "OnCallStateChange: remoteUri = " + cd.getRemoteUri() + " mWaitingNative=" + mWaitingNative + " mPushToCell=" + mPushToCell);

        boolean success = true;
        boolean rejected = false;

        // A 302 response means the call was redirected. The event is ignored unless
        // genbandEnabled() is true and a hand-over to the native phone is expected (mWaitingNative
        // or mPushToCell).
        if((cd.getStatusCode() == 302) &&
                (!mSettings.genbandEnabled() || (!(mWaitingNative || mPushToCell)))) {
            Log.d(LOG_TAG, "Call has been forwarded, status code 302");
            return;
        }

        // Any state other than a disconnect means the expected native hand-over did not replace
        // this call, so the waiting flag is dropped.
        if(mWaitingNative && (newState != ICallStateObserver.ECallStates.STATE_DISCONNECTED))
            mWaitingNative = false;


        if(newState == ICallStateObserver.ECallStates.STATE_ATTEMPT_OUTCALL) {
            long callTime = SystemClock.elapsedRealtime();
            // Dedupe example: after a call to URI u at elapsedRealtime 10000, a new attempt to u
            // at 12500 is 2500 ms later and is skipped, while one at 13500 is dialed. A different
            // URI is always dialed and becomes the new reference.
            if(mPreviousDialledNum.equals(cd.getRemoteUri()) && (callTime-mPreviousCallTime) < 3000) {
                //a duplicate call, return immediately
                Log.d(LOG_TAG, "Skipping redundant Bria call " + cd.getRemoteUri());
                return;
            }
            mPreviousDialledNum = cd.getRemoteUri();
            mPreviousCallTime = callTime;
            // Dialed with no account nickname, so call() picks the primary or the first registered
            // account. resumeCallStream 1 makes genbandSpecificCall treat the request as a plain
            // SIP call instead of reading the account's calling mode.
            call(cd.getRemoteUri(), "", "", false, false, CallData.ECallType.Generic, CallData.ECallType.Generic,false,1);
        } else if (newState == ICallStateObserver.ECallStates.STATE_INCOMING) {
            Log.d(LOG_TAG, "Incoming Call");

            // Only when enterprise call logging is off: the call is flagged by asking the service
            // controller whether now falls in an enterprise call time period.
            if (mSettings.isBroadworksEnabled() && !mSettings.getBool(ESetting.BroadWorksEnterpriseCallLog)) {
                boolean isEnterpriseCall =
                        mController.getBWServiceMgtCtrl().getEvents().isEnterpriseCallTimePeriod();
                cd.setEnterpriseCall(isEnterpriseCall);
            }

            // call forwarding
            if (mSettings.getBool(ESetting.ForwardCalls) && !TextUtils.isEmpty(mSettings.getStr(ESetting.ForwardToNumber))) {
                String fwdToPhoneNumber = mSettings.getStr(ESetting.ForwardToNumber);
                String domain = cd.getRemoteDomain().trim();

                // The dial plan of the primary account is applied before the URI is built. Example
                // with caller domain d: number 555 becomes sip:555@d. A number that already
                // contains @ only gets the sip: prefix, and only when the text sip does not appear
                // anywhere in it.
                fwdToPhoneNumber = applyDialPlan(fwdToPhoneNumber, mAccounts.getPrimaryAccount());

                //add the sip scheme, and the caller's domain if the number has none
                if(fwdToPhoneNumber.contains("@")) {
                    if(!fwdToPhoneNumber.contains("sip")) {
                        fwdToPhoneNumber = "sip:" + fwdToPhoneNumber;
                    }
                } else {
                    fwdToPhoneNumber = "sip:" + fwdToPhoneNumber + "@" + domain;
                     // handle single >
                    if (domain.endsWith(">"))
                        fwdToPhoneNumber = fwdToPhoneNumber.substring(0, fwdToPhoneNumber.length()-1);
                }
                
                //remember the forward target
                cd.setForwardTo(fwdToPhoneNumber);

                mCallManager.callDisposition(cd.getCallId(), ECallDispositionMode.callForward.ordinal(), fwdToPhoneNumber);
                return;
            }

            // reason becomes 1 when any check below says the call cannot be taken. busyReason,
            // when positive, is the SIP code used to refuse the call instead of a plain busy.
            // writecallLog asks for a log entry for that refusal.
            int reason = 0;

            int busyReason = -1;
            boolean writecallLog = false;

            // Strictly more than MAX_CALLS entries: with MAX_CALLS 2, a list of three triggers
            // busy and a list of two does not.
            if (mCalls.size() > MAX_CALLS)  {
                Log.d(LOG_TAG, "Too many calls - Busy");
                reason = 1;
            }

            if(isAnyOtherCallInProgress(cd.getCallId())) {
                // decline this new call
                Log.d(LOG_TAG, "decline incoming call");
                reason = 1;
            }

            // An active native call always makes the incoming VoIP call busy at this point.
            if (mNativeCallInProgress) {
                Log.d(LOG_TAG, "native call in progress");
                reason = 1;
            }
            
            ECallDispositionMode dis = null;
            //when presence is DND, decline incoming calls
            boolean dndIsOn = false;
            // Presence is consulted only when both the IM feature and IM presence are on. dndIsOn
            // also stops the account's call disposition from being used below.
            if (mSettings.checkAppFeature(ESetting.FeatureImps) && mSettings.getBool(ESetting.ImPresence)) {
                Presence p = mController.getPresenceCtrl().getEvents().getPresence();
                if (p != null) {
                    if(p.getStatus() == Presence.EPresenceStatus.eDoNotDisturb) {
                        Log.d(LOG_TAG, "Presence status is set to DND");
                        reason = 1;
                        dndIsOn = true;
                    }
                }
            }

            // With genbandEnabled() the primary account decides. With GenbandAccCCCDEnable set its
            // CallDisposition is used, unless DND is on. With present-all-incoming-calls set, a
            // cellular connection refuses with 408 and a log entry when VoIP over cell is not
            // allowed. Otherwise the effective calling mode must be 1 or 200.
            if (mSettings.genbandEnabled()) {
                
                Account primaryAccount  = mAccounts.getPrimaryAccount();
                if( primaryAccount==null ) { 
                	Log.e(LOG_TAG, "primaryAcc is null");
                } else {
                    boolean isCccdEnabled = primaryAccount.getBool(EAccSetting.GenbandAccCCCDEnable);
                    if (isCccdEnabled) {
                        if (!dndIsOn) {
                            dis = (ECallDispositionMode) primaryAccount.getEnum(EAccSetting.CallDisposition, ECallDispositionMode.class);
                            Log.d(LOG_TAG, "OnCallStateChange: call disposition is " + dis.toString());
                        }
                    } else if (primaryAccount.getBool(EAccSetting.GenbandAccPresentAllInCalls)) {
                        INetworkCtrlObserver.EConnType connectionType = mController.getNetworkCtrl().getEvents().getConnectionStatus();
                        if (connectionType == INetworkCtrlObserver.EConnType.CellLowSpeed
                                || connectionType == INetworkCtrlObserver.EConnType.CellHighSpeed) {
                            Log.d(LOG_TAG, "It's cell network");
                            if (!primaryAccount.getAllowVoipCallAcc() || !mSettings.getBool(ESetting.AllowVoipCalls)) {
                                reason = 1;
                                busyReason = 408;
                                writecallLog = true;
                            }
                        }
                    } else {
                        // The mobile data calling mode is the default. On a non-cellular
                        // connection it is replaced by the Wi-Fi calling mode only when Wi-Fi
                        // calling mode is enabled; with it disabled, a Wi-Fi call passes this
                        // check.
                        int callingMode = primaryAccount.getInt(EAccSetting.GenbandMobileDataCallingMode);
                        INetworkCtrlObserver.EConnType connectionType = mController.getNetworkCtrl().getEvents().getConnectionStatus();
                        if (connectionType != INetworkCtrlObserver.EConnType.CellLowSpeed
                                && connectionType != INetworkCtrlObserver.EConnType.CellHighSpeed) {
                            Log.d(LOG_TAG, "It's wifi network");
                            if (primaryAccount.getBool(EAccSetting.GenbandAccEnableWifiCM)) {
                                callingMode = primaryAccount.getInt(EAccSetting.GenbandAccWifiCallingMode);
                                if (callingMode != 1 && callingMode != 200) {
                                    reason = 1;
                                    busyReason = 408;
                                }
                            }
                        } else {
                            Log.d(LOG_TAG, "It's cell network");
                            // Example on cell: with VoIP over cell not allowed and calling mode
                            // 200, the call is refused with 408 and a log entry is written. With
                            // VoIP allowed and mode 2, it is refused with 408 but no entry is
                            // written. With VoIP allowed and mode 1, it passes.
                            if (!primaryAccount.getAllowVoipCallAcc() || !mSettings.getBool(ESetting.AllowVoipCalls)
                                    || (callingMode != 1 && callingMode != 200)) {
                                // the rejected call is logged only if VoIP is not allowed and the calling mode is 200
                                if (!(primaryAccount.getAllowVoipCallAcc() && mSettings.getBool(ESetting.AllowVoipCalls))
                                        && callingMode == 200) {
                                    writecallLog = true;
                                }
                                reason = 1;
                                busyReason = 408;
                            }
                        }
                        Log.d(LOG_TAG, "OnCallStateChange: CCCD disabled. Calling Mode is  " + callingMode);
                    }
                }
            } else {
                //Bria Non-Genband settings
                IConnectivityCtrlObserver.EDataConType connectionType = mController.getNetworkCtrl().getEvents().getConnectivityCtrl().getConnectionType();
                // Without genbandEnabled() only a cellular data connection matters. The call is
                // refused when the call's own account or the global AllowVoipCalls setting
                // disallows VoIP over cell.
                if ((connectionType == IConnectivityCtrlObserver.EDataConType.eCell)) {
                    if (!mAccounts.getAccount(cd.getAccountNickname()).getAllowVoipCallAcc() || !mSettings.getBool(ESetting.AllowVoipCalls)) {
                        reason = 1;
                    }
                }
            }

            // Without the call waiting feature, more than one listed call means busy.
            if (!mSettings.getBool(ESetting.FeatureCallWaiting)) {
                if (mCalls.size() > 1) {
                    reason = 1;
                }
            }
            // The contact lookup starts before the accept or reject decision, so the display name
            // and photo are filled either way. The rejected path starts another lookup after
            // changing the call's flags.
            updateCallDataAsync(cd.getRemoteUser(), cd);

            // Rejection happens only when no disposition mode was chosen. With busyReason 408 the
            // call is refused by code: any wanted log entry is written now, and
            // setToWriteLog(false) stops a second entry later. Without a busy reason a plain busy
            // response is sent. Direction 1 makes the entry an incoming one.
            if (reason != 0 && dis==null) {
                Log.d(LOG_TAG, "rejecting call...");
                cd.setCallRejected(true);
                cd.setDirection(1);
                updateCallDataAsync(cd.getRemoteUser(), cd);

                if (busyReason > 0) {
                    mCallManager.hangupCallByCode(cd.getCallId(), busyReason);
                    if (writecallLog) {
                        writeCallLog(cd);
                    }
                    cd.setToWriteLog(false);
                } else {
                    mCallManager.hangupCallBusy(cd.getCallId());
                }
            } else {

                // A disposition mode with ordinal 0 or 1 is applied at once: 0 marks voicemail and
                // 1 marks redirection. On success the handler returns without ringing; on failure
                // the call rings normally. Other modes ring normally unless a refusal reason
                // exists, in which case a busy response is sent.
                if (dis != null) {
                    if (dis.ordinal() < 2) {
                        cd.setCallRedirected(dis.ordinal() == 1);
                        cd.setCallDispositionVM(dis.ordinal() == 0);
                        success = disposeIncomingCall(cd.getCallId(), dis, false);
                        if (!success) {
                            Log.e(LOG_TAG, "Failed to proceed " + dis.toString());
                        } else {
                            return;
                        }
                    } else if (reason != 0) {
                        Log.d(LOG_TAG, "rejecting call becuase not to push ...");
                        cd.setCallRejected(true);
                        mCallManager.hangupCallBusy(cd.getCallId());
                        return;
                    }
                }

                // Accepting path, in order: ringing is signalled to the remote side, the
                // speakerphone route is carried over to the call, the keyguard is disabled and the
                // phone state set to eIncomingVoipCall. Then the ringtone, power manager, incoming
                // call screen and audio focus follow.
                mCallManager.sendRinging(cd.getCallId());

                Log.d(LOG_TAG, "mCalls size = " + mCalls.size());

                if (isSpeakerphoneOn()) {
                    setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
                    cd.setSpeakerphoneMode(true);
                }

                fireOnKeyguardDisable();

                resetPhoneState(EPhoneState.eIncomingVoipCall);
                //an intercom call rings only if another call is in progress
                if(cd.getCallType() != CallData.ECallType.INTERCOM_1TO1 || mCalls.size() > 1) {
                    playRingtone(cd.getRemoteUser());
                }
                fireOnPowerManagerActivate();
                fireOnIncomingCallUiNeeded();
                mSoundManager.requestAudioFocus();
            }

        } else {
            // CALL_START is broadcast once per call, the first time it is confirmed, with CALLID,
            // CLID and DIRECTION extras. The flag is reset when CALL_END is sent on disconnect, so
            // a call that never confirmed sends neither broadcast.
            try {
                //Intent for starting the call
                if (!cd.isCallStartedEventSent() && newState == ICallStateObserver.ECallStates.STATE_CONFIRMED) {
                    cd.setCallStartedEventSent(true);
                    Intent intentCall = new Intent();
                    intentCall.setAction("cp.voip.callstatus.intent.action.CALL_START");
                    intentCall.putExtra("CALLID", cd.getCallId());
                    intentCall.putExtra("CLID", cd.getRemoteUri());
                    intentCall.putExtra("DIRECTION", cd.getDirection());
                    Log.d(LOG_TAG, "OnCallStateChange: sending custom intent -> Call started");
                    mContext.sendBroadcast(intentCall);
                    if(cd.isCallForwarded()) {
                        updateCallDataAsync(cd.getRemoteUser(), cd);
                    }
                } //Intent for ending the call
                else if (newState == ICallStateObserver.ECallStates.STATE_DISCONNECTED &&
                        cd.isCallStartedEventSent()) {
                    cd.setCallStartedEventSent(false);
                    Intent e = new Intent();
                    e.setAction("cp.voip.callstatus.intent.action.CALL_END");
                    e.putExtra("CALLID", cd.getCallId());
                    Log.d(LOG_TAG, "OnCallStateChange: sending custom intent -> Call ended");
                    mContext.sendBroadcast(e);
                }

                rejected = cd.getCallRejected();
                if (newState == ICallStateObserver.ECallStates.STATE_CONFIRMED) {
                    // The answer time is set only once, so a call that returns from hold keeps its
                    // first answer time and log duration. For outgoing calls (direction 0) the
                    // pauses split from the dialed number are sent now, once.
                    if (cd.getCallAnswerTimestamp() == 0) {
                        cd.setCallAnswerTimestamp(System.currentTimeMillis());
                        if (cd.getDirection() == 0)
                            executePauses(cd.getCallId());
                    }

                    //check and put the newly established call on hold if there is an active native call.
                    boolean forceOnlyIfRinging = !mSettings.getBool(ESetting.FeatureHldCallOnlyWhenNativeCncted);

                    // With FeatureHldCallOnlyWhenNativeCncted off, a native call that only rings
                    // is enough to schedule the hold; an active native call always is.
                    if (ECallStates.STATE_CONFIRMED == newState
                            && ((forceOnlyIfRinging && mNativeCallRinging) || mNativeCallInProgress)) {
                        // The check is repeated 2 s later because the native state may change
                        // meanwhile. The call is held only if it is not already on hold, and the
                        // list entry with the same id is marked as held by the native call, so
                        // OnTAPICallStatusChanged resumes it when the native call ends.
                        mNativeForceHoldHandler.postDelayed(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        if ((forceOnlyIfRinging && mNativeCallRinging)
                                                || mNativeCallInProgress) {
                                            Log.d(LOG_TAG,
                                                    "Force holding newly established call due to native call in progress");
                                            if (!cd.getOnHold() ? hold(cd.getCallId(), false) : false) {
                                                for (CallData callData : mCalls) {
                                                    if (callData.getCallId() == cd.getCallId())
                                                        callData.setForcedHoldByNativeCall(true);
                                                }
                                            }
                                        }
                                    }
                                },
                                2 * 1000);
                    }

                    // Only one statistics object exists. When a different call is confirmed, the
                    // old object is finished first and a new one is created for this call.
                    if (mCurrentCallStats != null && mCurrentCallStats.getID() != cd.getCallId()) {
                        mCurrentCallStats.finish();
                        mCurrentCallStats = null;
                    }
                    if (mCurrentCallStats == null) {
                        mCurrentCallStats = new ActiveCallStats(cd.getCallId(), this);
                    }

                    // Presence switches to on-the-phone only when presence is managed by the app
                    // and not passive, the call has no saved presence yet, and the current status
                    // is available or connected with no custom note. The previous presence is kept
                    // on the call and also for all calls, so idle can restore it.
                    if (mSettings.getBool(ESetting.FeatureManagePresenceByApp) &&
                            mSettings.getBool(ESetting.ImPresence) &&
                            cd.getPreCallPresence() == null &&
                            !mSettings.getBool(ESetting.FeaturePassivePresence) &&
                            mSettings.checkAppFeature(ESetting.FeatureImps)) {
                        Presence currPresence = mController.getPresenceCtrl().getEvents().getPresence();
                        if (currPresence != null &&
                            (currPresence.getStatus() == Presence.EPresenceStatus.eAvailable ||
                              currPresence.getStatus() == Presence.EPresenceStatus.eConnected) &&
                            TextUtils.isEmpty(currPresence.getRealPresenceNote())) {
                            cd.setPreCallPresence(currPresence);
                            setPreCallPresence(currPresence);
                            Presence p = new Presence(null, null);
                            p.setStatus(Presence.EPresenceStatus.eOnThePhone);
                            mController.getPresenceCtrl()
                                    .getEvents().updatePresence(p, false);
                        }
                    }

                    // Automatic recording starts once per call; isAutoRecordStarted prevents a
                    // restart after hold and resume.
                    if (mSettings.getBool(ESetting.FeatureCallRecording) &&
                        mSettings.getBool(ESetting.AutoRecordOnOff)) {
                        if (!cd.isAutoRecordStarted()) {
                            cd.setAutoRecordStarted(true);
                            turnOnCallRecording();
                        }
                    }
                } else if (newState == ICallStateObserver.ECallStates.STATE_DISCONNECTED) {
                    // The disconnect time is recorded once. Statistics are finished only if they
                    // belong to this call.
                    if (cd.getCallDisconnectTimestamp() == 0)
                        cd.setCallDisconnectTimestamp(System.currentTimeMillis());

                    if (mCurrentCallStats != null && mCurrentCallStats.getID() == cd.getCallId())
                        mCurrentCallStats.finish();

                    // A disconnect during a native call, from a call that was on hold, marks the
                    // audio device for restore after the native call. With one call left the
                    // keyguard is re-enabled. When the call was pushed to cell, observers get a
                    // manual handoff instead.
                    if (!mPushToCell) {
                        if (mNativeCallInProgress && oldState == ECallStates.STATE_ON_HOLD)
                            mRestoreDevice = true;
                        if (mCalls.size() == 1)
                            fireOnKeyguardEnable();
                    } else {
                        fireOnManualHandoff(true);
                    }

                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "CallData error " + e);
                success = false;
            }

            // success is false only if an exception was thrown above. Such a call is marked
            // duplicate, so idle will not log it. A calling duplicate takes the conference flag of
            // the listed call that is being replaced.
            if (!success && newState != ECallStates.STATE_DISCONNECTED) {
                Log.e(LOG_TAG, "Unable to find callId " + cd.getCallId());
                cd.setDuplicate(true);

                // this duplicate call data replaces another call
                if (cd.getCallState() == ECallStates.STATE_CALLING) {
                	//take over the conference flag of the call being replaced
                	for (CallData callData : mCalls) {
                		if (callData.isCallBeingReplaced()) {
                			Log.d(LOG_TAG, "Call " + callData.getCallId() + " is being replaced by " + cd.getCallId());
                			cd.setInConference(callData.getInConference());
                			break;
                		}
                	}
                }
                mWaitingNative = false;

            }

            // A rejected call skips all further handling. On its disconnect it is logged (except
            // 408 refusals with genbandEnabled(), which were handled at refusal) and removed.
            // removeCall works on a clone, so the loop over mCalls is not changed while it runs.
            // If the clone shrank, mCalls is replaced by a synchronized copy of it.
            if (rejected) {
                Log.d(LOG_TAG, "got message for rejected call " + newState + "callId " + cd.getCallId());
                if (newState == ICallStateObserver.ECallStates.STATE_DISCONNECTED) {
                    synchronized (mCalls) {
                        List<CallData> callsClone = shallowCloneList(mCalls);
                        try {
                            for (CallData callData:mCalls) {
                                if (cd.getCallId() == callData.getCallId()) {
                                    if (!mSettings.genbandEnabled() || !(cd.getStatusCode() == 408)) {
                                        writeCallLog(callData);
                                    }
                                    removeCall(callData.getCallId(), callsClone);
                                    Log.d(LOG_TAG, "Removed rejected call, mCalls size =" + mCalls.size());
                                }
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "CallData error " + e);
                        }

                        if(callsClone.size() != mCalls.size())
                            mCalls = shallowCloneList(callsClone);
                    }
                    if (mCalls.size() == 0)
                        mSoundManager.releaseAudioFocus();
                }
                return;
            }

            // Recording follows hold. In a conference, recording pauses only when both calls are
            // held locally or remotely, and resumes otherwise. For a single call it pauses when
            // the call is held and resumes when it is not. Only calls the call manager reports as
            // part of an active recording are touched.
            if (mCalls.size() > 0 && mSettings.callRecordingEnabled()) {
                if (mCallManager.isPartOfActiveCallRecording(callId)) {
                    if (newState == ECallStates.STATE_CONFIRMED ||
                        newState == ECallStates.STATE_ON_HOLD) {
                        // check call states to decide to pause or resume call recording
                        boolean isCallOnLocalHold =
                                cd.getOnHold() || cd.getRemoteHold();

                        if (isConferenceCall()) {
                            CallData otherCallData;

                            if (mCalls.get(0).getCallId() == cd.getCallId()) {
                                otherCallData = mCalls.get(1);
                            } else {
                                otherCallData = mCalls.get(0);
                            }
                            // pause call recording only if both calls are on local or remote hold
                            boolean isOtherCallOnLocalHold =
                                    otherCallData.getOnHold() ||
                                    otherCallData.getRemoteHold();
                            int[] confIds = new int[] {callId, otherCallData.getCallId()};
                            if (mCallManager.isCallRecordingActive(confIds)) {
                                if (isCallOnLocalHold &&
                                    isOtherCallOnLocalHold) {
                                    mCallManager.pauseCallRecording(confIds, true);
                                } else {
                                    mCallManager.resumeCallRecording(confIds, true);
                                }
                            }
                        } else  {
                            int[] callIds = new int[] {callId};
                            if (mCallManager.isCallRecordingActive(callIds)) {
                                if (isCallOnLocalHold)
                                    mCallManager.pauseCallRecording(callIds, true);
                                else
                                    mCallManager.resumeCallRecording(callIds, true);
                            }
                        }
                    }
                }
            }

            // a pending outbound call keeps the calling state
            if (mCalls.size() > 1) {
                // Example: call A becomes confirmed while outbound call B is still STATE_EARLY.
                // newState is rewritten to STATE_CALLING, so the phone stays in eRinging until B
                // is answered.
                if (newState == ECallStates.STATE_CONFIRMED ||
                        newState == ECallStates.STATE_ON_HOLD) {
                    synchronized (mCalls) {
                        try {
                            for (CallData callData:mCalls) {
                                ECallStates state = callData.getCallState();
                                if ((callData.getDirection() == 0) &&
                                        (state == ECallStates.STATE_CALLING ||
                                        state == ECallStates.STATE_EARLY)) {

                                    Log.d(LOG_TAG, "At least one pending outbound call with callid " + callData.getCallId());

                                    newState = ECallStates.STATE_CALLING;
                                }
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "CallData error " + e);
                        }
                    }
                }
            }


            if (newState == ECallStates.STATE_CALLING) { //a repeated calling state only updates the call data
                mPhoneState = EPhoneState.eRinging;
                // A repeated calling state only refreshes call data observers; a new one reports
                // the phone state change. Both start a contact lookup.
                if (oldState != null && oldState == newState) {
                    fireOnCallDataUpdated(cd);
                } else {
                    fireOnPhoneStateChanged(mPhoneState);
                }
                updateCallDataAsync(cd.getRemoteUser(), cd);
            } else if (newState == ECallStates.STATE_EARLY) {
                // Call info from an early response is copied to every listed call whose remote
                // user appears in this call's remote URI.
                if (!TextUtils.isEmpty(cd.getCallInfo())) { //send call info back to UI
                    synchronized (mCalls) {
                        for (CallData callData : mCalls) {
                            if (cd.getRemoteUri().contains(callData.getRemoteUser())) {
                                callData.setCallInfo(cd.getCallInfo());
                            }
                        }
                    }
                }
                if(cd.isCallForwarded()) {
                    updateCallDataAsync(cd.getRemoteUser(), cd);
                }
                fireOnPhoneStateChanged(mPhoneState);
            } else if (newState == ECallStates.STATE_CONNECTING) {
                ;
            } else if (newState == ECallStates.STATE_CONFIRMED) {
                mPhoneState = EPhoneState.eInCall;
                fireOnPhoneStateChanged(mPhoneState);

                // Applies only to the ModelsNeedSpeakerToggle device class, and only once per
                // transition into STATE_CONFIRMED.
                if (Utils.getDevice().getModel() == Device.EModel.ModelsNeedSpeakerToggle) {
                    if (oldState != newState) {
                        Log.d(LOG_TAG, "Perform a special operation");
                        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                        boolean shouldSwitchSpeaker = !audioManager.isSpeakerphoneOn();
                        if (shouldSwitchSpeaker) {
                            // toggle the audio output once so that the device applies it to the confirmed call
                            EPhoneAudioOutput audioOutput = getPhoneAudioOutput();
                            setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
                            setPhoneAudioOutput(audioOutput);
                        } else {
                            setPhoneAudioOutput(EPhoneAudioOutput.eHandsetEarpiece);
                            setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
                        }
                    }
                }

            } else if (newState == ICallStateObserver.ECallStates.STATE_ON_HOLD) {
                mPhoneState = EPhoneState.eInCall;
                fireOnPhoneStateChanged(mPhoneState);
            } else if (newState == ECallStates.STATE_DISCONNECTED) {
                // On disconnect the ringtone keeps playing if another inbound call still waits in
                // STATE_EARLY or STATE_INCOMING; otherwise all ringing, vibration and tones stop.
                String inComingCallNum = null;
                synchronized(mCalls) {
                    for (CallData callData : mCalls) {
                        switch (callData.getCallState()) {
                        case STATE_EARLY:
                        case STATE_INCOMING:
                            if (1 == callData.getDirection()) {
                               inComingCallNum = callData.getRemoteUser();
                            }
                            break;
                        default:
                            break;
                        }
                    }
                }
                if (inComingCallNum != null) {
                    playRingtone(inComingCallNum);
                } else {
                    stopRingtone();
                }
                mPhoneState = EPhoneState.eCallEnded;
                setAutoRefreshCallStatistics(callId, false);
                // copyLastCallData must run before idle removes the call, because it searches
                // mCalls for a disconnected entry.
                copyLastCallData();

                CallData lastCallData = getLastCall();
                if (lastCallData != null) {
                    // An inbound busy (486) that the caller did not cancel is logged and removed
                    // at once. An outgoing call that ended before being confirmed, and was not
                    // hung up locally, plays the failed call tone.
                    if (lastCallData.getStatusCode() == 486 &&
                        lastCallData.getDirection() == 1 &&
                        !lastCallData.getCallCancelled()) {
                        //busy
                        cleanupQuietly(lastCallData.getCallId());
                        if (mCalls.size() > 2) {
                            resetPhoneState(EPhoneState.eInCall);
                        }
                    } else if (!lastCallData.isHangupRequested() &&
                               (lastCallData.getDirection() == 0) &&
                                oldState != ECallStates.STATE_CONFIRMED) {
                        mCallManager.startCallFailedRing();
                    }
                }
                fireOnPhoneStateChanged(mPhoneState);
                // idle logs and removes the call and recomputes the phone state. Audio focus is
                // released once no calls remain.
                idle(cd.getCallId());
                if (mCalls.size() == 0)
                    mSoundManager.releaseAudioFocus();
            }

        }

        if (mSettings.getBool(ESetting.FeatureProvisioning) && mSettings.getBool(ESetting.FeatureVQmon)) {
            if (newState == ECallStates.STATE_CONFIRMED) {
                int alertThresholdLq = mSettings.getInt(ESetting.VQmonAlertLqThreshold);
                int alertThresholdCq = mSettings.getInt(ESetting.VQmonAlertCqThreshold);
                int sessionDelayAlertThreshold = mSettings.getInt(ESetting.VQmonAlertDelayThreshold);
                int rbtAlertThreshold = mSettings.getInt(ESetting.VQmonAlertBurstThreshold);
            }
        }
    }

    /**
     * Posts a quality report on an AsyncTask. The URL comes from VQmonFeedbackPostUrl with user
     * and device query parameters, basic credentials are set for that host and port, and the
     * report text is the POST body. The outcome, true or the exception, reaches observers from
     * onPostExecute on the main thread.
     */
    private void asyncPostToServer(final String aRep) {
        AsyncTask<String, Void, Pair<Boolean, Exception>> at = new AsyncTask<String, Void, Pair<Boolean, Exception>>() {
            @Override
            protected Pair<Boolean, Exception> doInBackground(String... params) {
                Pair<Boolean, Exception> res;
                try {
                    URL url = new URL(mSettings.getStr(ESetting.VQmonFeedbackPostUrl));
                    HttpHost targetHost = new HttpHost(url.getHost(), url.getPort(), url.getProtocol());

                    HttpClient httpclient = Factories.getHttpClientFactory().newHttpClient();

                    AuthScope targetHostScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
                    Credentials credentials = new UsernamePasswordCredentials(mSettings.getStr(ESetting.VQmonFeedbackUsername), mSettings.getStr(ESetting.VQmonFeedbackPassword));
                    ((DefaultHttpClient)httpclient).getCredentialsProvider().setCredentials(targetHostScope, credentials);

                    // Only the user name is URL encoded; the device id is appended as returned.
                    String username = URLEncoder.encode(mSettings.getStr(ESetting.ProvisioningUsername), "utf-8");
                    String deviceID = Utils.getDeviceId();
                    String getWithParams = url.toExternalForm() + "?" + "user=" + username + "&" + "device=" + deviceID;
                    
                    HttpPost httpPost = new HttpPost(getWithParams);
                    if (params != null && params.length > 0) {
                        Log.d("VQmon-final", "Adding report to POST element");
                        
                        StringEntity se = new StringEntity(params[0], "utf-8");
                        httpPost.setEntity(se);
                    }
                    HttpResponse response = httpclient.execute(targetHost, httpPost);
                    HttpEntity entity = response.getEntity();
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
                fireOnVQmonServerPostFinished(booleanExceptionPair.first, booleanExceptionPair.second);
            }
        };
        at.execute(aRep);
    }

    /**
     * Stores the transfer status on the call. A 404 also asks observers to bring the call screen
     * back.
     */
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

        if(code == 404)
        {
            fireOnForceCallUi();
        }
    }


    @Override
    public void displayMessage(String mess) {
        fireOnDisplayMessage(mess);
    }


    /**
     * The public entry points all funnel into the nine-argument call(). This one places a plain
     * voice call, passes callType as the usage mode and uses calling mode -1, so
     * genbandSpecificCall reads the mode from the account.
     */
    @Override
    public boolean call(String to, String displayName, String userName, CallData.ECallType callType) {
        return call(to, displayName, userName, false, false, CallData.ECallType.Generic, callType, false, -1);
    }

    /**
     * Passes the caller's calling mode through; -1 still means choose it from the account and
     * connection.
     */
    @Override
    public boolean call7Params(String to, String displayName, String userName, boolean bVideo, boolean isCallGrab, boolean isPrefixDial, int callingMode) {
        return call(to, displayName, userName, bVideo, isCallGrab, CallData.ECallType.Generic, CallData.ECallType.Generic, isPrefixDial, callingMode);
    }

    /**
     * forGrab lets call() proceed during a native call when genbandEnabled() is false.
     */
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

    /**
     * prefixCall sets newCallPlacement, which makes rearrangeCallingString insert the
     * CustomPrefixCallingNumber setting after the sip: scheme.
     */
    @Override
    public boolean prefixCall(String url, String displayName, String userName) {
        return call(url, displayName, userName, false, false, CallData.ECallType.Generic, true);
    }

    /**
     * Restarts a one-minute timer that sets the main activity alias back to its default state
     * after dialNative or an emergency call disabled it. A running timer is interrupted and joined
     * for at most 3 ms first. An interrupt during the sleep ends the thread without re-enabling
     * the alias.
     */
    @Override
    public void startTimerForPriDialer() {
        Log.d(LOG_TAG, "startTimerForPriDialer");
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
                    Thread.sleep(60000);
                    Log.d(LOG_TAG, "startTimerForPriDialer after 1 minute. resume it");
                    PackageManager pm = mContext.getPackageManager();
                    String packageClass = ".ui.MainActAlias";
                    if (Utils.isTabletApp()) {
                        packageClass = "com.cpc.tablet" + packageClass;
                    } else {
                        packageClass = "com.lanvino.voip" + packageClass;
                    }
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
     * Splits a dialed string at commas. The part before the first comma is returned, and every
     * later non-empty part becomes a DTMF step whose delay in seconds grows by one for each empty
     * part before it. Example: "123,,45,6" returns "123", sets pausesString to ",,45,6" and builds
     * steps (2 s, "45") and (1 s, "6"). Trailing commas add no step, since String.split drops
     * trailing empty parts.
     */
    private String arrangePauses(String to) {
        int zeroCommaIndex = to.indexOf(",");
        if (zeroCommaIndex >= 0) {
            pausesString = to.substring(zeroCommaIndex);
        } else {
            pausesString = "";
        }
        dialingPauseBeans = new ArrayList<>();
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

        return arrayOfPauses[0];
    }

    /**
     * Runs the pause steps once on a new thread. For each step it sleeps the step's seconds and
     * then sends its digits on callId. The shared list is taken and cleared first, so a second
     * confirmation finds no steps. An interrupted wait drops that step's digits, and the loop goes
     * on.
     */
    private void executePauses(final int callId) {
        final ArrayList<DialingPauseBean> beans = dialingPauseBeans;
        dialingPauseBeans = null;
        if (beans != null && beans.size() > 0) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    for (DialingPauseBean bean : beans) {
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
     * Returns true when uri is one of the account's special service targets, which are not logged:
     * the grab call URI, the meet-me conference URI, that URI followed exactly by QS, or the grab
     * number. With genbandEnabled() false, or without a registered primary account, it returns
     * false.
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
     * Decides whether a call with genbandEnabled() bypasses the normal SIP dial. It returns 0 to
     * let call() continue, 1 when the request was handled (a toast shown, an alternate call
     * started or the UI asked to continue), and -1 on failure with mBriaError set. Calling mode -1
     * is replaced by the account's mobile data or Wi-Fi mode for the current connection.
     */
    private int genbandSpecificCall(Account account, String uri, String displayName, String userName,
                                    boolean bVideo, boolean isCallGrab, boolean isPrefixDial, int callingMode) {
        if (account == null) {
            mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tNoActiveAccount"));
        }
        if (mSettings.genbandEnabled()) {
            boolean isHighSpeedConnection;
            INetworkCtrlObserver.EConnType extendedCNType = mController.getNetworkCtrl().getEvents().getConnectionStatus();
            // The flag is true for a cellular connection of either speed; it picks the mobile data
            // calling mode. On any other connection with Wi-Fi calling mode disabled, the method
            // returns 0 at once.
            isHighSpeedConnection = extendedCNType == INetworkCtrlObserver.EConnType.CellLowSpeed || extendedCNType == INetworkCtrlObserver.EConnType.CellHighSpeed;
            if (!isHighSpeedConnection) {
                Log.d(LOG_TAG, "This is wifi.");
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
            if (callingMode == -1) {
                callingMode = isHighSpeedConnection ? account.getInt(EAccSetting.GenbandMobileDataCallingMode) : account.getInt(EAccSetting.GenbandAccWifiCallingMode);
            }
            // Modes: 0 refuses with a toast, 1 leaves the call to the normal SIP path, 2 dials
            // through the native phone, 100 and 101 ask a server to set the call up (each only
            // with its account switch on), and 200 hands the request back to the UI as event type
            // 1. Any other value fails.
            switch (callingMode) {
                case 0 : {
                    String strMessage = Utils.getResourceString("tPhoneTabCallFailed") + " (" + Utils.getResourceString("tMobileDataCallingMode")+ " - "
                            + Utils.getResourceString("tNone") + ")";
                    Toast.makeText(mContext, strMessage,Toast.LENGTH_LONG).show();
                    return 1;
                }
                case 1:
                    break;
                case 2: {
                    if (!placeCsCall(uri)) {
                        mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tCircuitSwitchCallFailed"));
                        return -1;
                    }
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
                    fireEventBackToUI(1, new Object[] { uri, displayName, userName, bVideo, isCallGrab, isPrefixDial });
                    return 1;
                }
                default: {
                    Log.w(LOG_TAG, Utils.getResourceString("tMobileDataClientUnknown"));
                    mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tMobileDataClientUnknown"));
                    return -1;
                }
            }
            // Only modes 2, 100 and 101 set mGenbandSpecificCall. The code stays set for 10 s,
            // during which isIncomingVoIPAvailable lets a mode 101 callback ring; then
            // cancelGenbandSpecificCall clears it. While a timer exists, no second timer is
            // created.
            if (mGenbandSpecificCall > 0) {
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
     * Builds uri@domain, plus ;accesscode=A and, only when an access code exists, ;chairpin=P.
     * Example: uri m, domain d, code 12 and PIN 34 give m@d;accesscode=12;chairpin=34. It returns
     * an empty string when there is no account or no conference URI.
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

    /**
     * Clears the special call code and stops its timer. call() runs it before each new call, idle
     * runs it on each call end, and the 10 s timer task runs it as well.
     */
    private void cancelGenbandSpecificCall() {
        if (mGenbandSpecificCall > 0) {
            mGenbandSpecificCall = -1;
        }
        if (mGenbandSpecificCallTimer != null) {
            mGenbandSpecificCallTimer.cancel();
            mGenbandSpecificCallTimer.purge();
            mGenbandSpecificCallTimer = null;
        }
    }

    /**
     * Starts a native ACTION_CALL with a tel: URI built from the lowercased input minus the
     * letters a to z; digits and symbols stay. Example: "112ab" gives tel:112.
     * FLAG_ACTIVITY_NEW_TASK is set because the context passed in may not be an Activity.
     */
    public static void directCallToNativeDialer(Context context, String uri) {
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

        switchToNativeDialer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(switchToNativeDialer);
    }

    /**
     * Seven-argument form: usage mode Generic and calling mode -1.
     */
    private boolean call(String to, String displayName, String userName, boolean bVideo, boolean isCallGrab, CallData.ECallType intercomCallType, boolean isPrefixDial) {
        return call(to, displayName, userName, bVideo, isCallGrab, intercomCallType, CallData.ECallType.Generic, isPrefixDial, -1);
    }

    /**
     * Places an outgoing call. In order: diagnostic inputs, emergency handling, the enterprise
     * path when the primary account is the enterprise account, then for normal calls redial on
     * empty input, native call checks, special calling modes, the call limit, VoIP over cell, a
     * scan of existing calls, account choice, number rearranging, and dialing, after holding an
     * active call if there is one. false comes with mBriaError; true means the request was issued,
     * not that the call connected.
     */
    private boolean call(String aEnteredNumber,
                         String aNickname,
                         String aContactDisplayName,
                         boolean aOfferVideo,
                         boolean forGrab,
                         CallData.ECallType intercomCallType,
                         CallData.ECallType usageMode,
                         boolean newCallPlacement,
                         int resumeCallStream)
    {
        Log.d(LOG_TAG, "call " + aEnteredNumber + " using " + aNickname + (TextUtils.isEmpty(aContactDisplayName) ? "" : (" " + aContactDisplayName)));
        Log.d(LOG_TAG, "offerVideo " + aOfferVideo + " forGrab=" + forGrab + " intercomCallType="+ intercomCallType + " callingMode="+ resumeCallStream + " mPushToCell=" + mPushToCell);

        // Fixed diagnostic inputs. One throws a runtime exception, three trigger native test
        // crashes, one logs a failed assertion and one writes a heap dump and memory logs; the
        // last two return true without dialing.
        if( aEnteredNumber != null ) {
            if( aEnteredNumber.equals("*****27274#####") ) {
                throw new RuntimeException("Test crash");
            } else if ( aEnteredNumber.equals("*****6272741#####") ) {
                NativeCrashHandler.testCrash1();
            } else if ( aEnteredNumber.equals("*****6272742#####") ) {
                NativeCrashHandler.testCrash2();
            } else if ( aEnteredNumber.equals("*****6272743#####") ) {
                NativeCrashHandler.testCrash3();
            } else if( aEnteredNumber.equals("*****277378#####") ) {
                Log.assertTrue(false, LOG_TAG, "Test assertion");
                Toast.makeText(mContext, "Assertion failed", Toast.LENGTH_LONG).show();
                return true;
            } else if( aEnteredNumber.equals("*****3867#####") ) {
                Utils.createHeapDump();
                LogUtils.logMemoryInfo();
                LogUtils.logDebugInfo();
                LogUtils.logLoadedClasses();
                Toast.makeText(mContext, "Heap dump completed", Toast.LENGTH_LONG).show();
                return true;
            }
        }

        // Clears any special calling mode left from a previous call, so genbandSpecificCall starts
        // from -1.
        cancelGenbandSpecificCall();

        // Emergency numbers go to the native dialer when the device has telephony.
        if (mSettings.getBool(ESetting.EmergencyNumbersFiltering)
                && Validator.isEmergencyNumber(mEmergencyNumberList, aEnteredNumber))
        {
            Log.d(LOG_TAG, aEnteredNumber + " is emergency number. " + Utils.hasTelephony());

            Log.d(LOG_TAG, "Broadcasting intent ACTION_CALL number is " + aEnteredNumber);

            // A null number returns true here, before any use.
            if (aEnteredNumber == null)
            {
                return true;
            }

            if(Utils.hasTelephony())
            {
                try
                {
                    PackageManager pm = mContext.getPackageManager();
                    String activityAlias;
                    if (Utils.isTabletApp())
                    {
                        activityAlias = "com.cpc.tablet" + ".ui.MainActAlias";
                    }
                    else
                    {
                        activityAlias = "com.lanvino.voip" + ".ui.MainActAlias";
                    }
                    ComponentName cn = new ComponentName(Utils.getPackageName(), activityAlias);
                    // The main activity alias is disabled and the one-minute timer started, so the
                    // alias is re-enabled later. Failures here are only logged, and the native
                    // dial still goes ahead.
                    pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                    startTimerForPriDialer();

                }
                catch (Exception ex)
                {
                    Log.d(LOG_TAG, "pm failed (1) - " + ex);
                }

                directCallToNativeDialer(mContext, aEnteredNumber);

                // Battery saver is turned off once an emergency number was dialed
                EBatterySaverMode mode = (EBatterySaverMode) mSettings.getEnum(ESetting.BatterySaver,
                        EBatterySaverMode.class);
                if (mode != EBatterySaverMode.Never)
                {
                    mSettings.set(ESetting.BatterySaver, EBatterySaverMode.Never);
                    SettingsCtrl.SettingsUpdateTransaction t = mSettings.startUpdateTransaction();
                    t.set(ESetting.BatterySaver, EBatterySaverMode.Never);
                    t.commitUpdates();
                }

                return true;
            }

            // Without telephony the emergency number continues below as a normal VoIP call.
            Log.d(LOG_TAG, "Processing Emergency call over VoIP");
        }
        else
        {
            // Even with filtering off, dialing an emergency number sets battery saver to Never,
            // both directly and through a settings transaction.
            if (Validator.isEmergencyNumber(mEmergencyNumberList, aEnteredNumber))
            {
                EBatterySaverMode mode = (EBatterySaverMode) mSettings.getEnum(ESetting.BatterySaver,
                        EBatterySaverMode.class);
                if (mode != EBatterySaverMode.Never)
                {
                    mSettings.set(ESetting.BatterySaver, EBatterySaverMode.Never);
                    SettingsCtrl.SettingsUpdateTransaction t = mSettings.startUpdateTransaction();
                    t.set(ESetting.BatterySaver, EBatterySaverMode.Never);
                    t.commitUpdates();
                }
            }
        }

        final Account       primaryAccount = mAccounts.getPrimaryAccount();
        final Account       broadWorksAccount = mAccounts.getAccount(mSettings.getStr(ESetting.BroadWorksAccountId));

        // The enterprise path applies only when the enterprise account is the primary one and
        // enterprise calling is on. The number gets the primary account's domain if it has none,
        // and the service controller places the call. No CallData or mCalls change happens here.
        if (mSettings.isBroadworksEnabled()
            && primaryAccount != null
            && broadWorksAccount != null
            && primaryAccount.getStr(EAccSetting.Nickname).equals(broadWorksAccount.getStr(EAccSetting.Nickname))
            && mSettings.getBool(ESetting.BroadWorksEnterpriseCall))
        {
            try
            {
                String lEnteredNumber = aEnteredNumber;
                if (!lEnteredNumber.contains("@"))
                {
                    lEnteredNumber = lEnteredNumber + "@" + primaryAccount.getStr(EAccSetting.Domain);
                }

                IBWServiceMgtCtrlActions bwCtrl = mController.getBWServiceMgtCtrl().getEvents();
                bwCtrl.callEnterpriseNumber(lEnteredNumber);
            }
            catch (BroadWorksException ex)
            {
                // Error1 : No accessible Broadworks Servers
                mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100,
                        Utils.getResourceString("tBroadWorksServerIsBroken") + "\n" + Utils.getResourceString("tBroadWorksEnterpriseCallCannotBeCompleted"));
                return false;
            }
        }
        else
        {
            Log.d(LOG_TAG, "Default case.");

            String enteredNumber = null;
            // An empty number redials mLastGoodDialledUri; with none stored, the call fails with
            // an error.
            if (aEnteredNumber.length() == 0)
            {
                if (mLastGoodDialledUri.length() > 0)
                {
                    enteredNumber = mLastGoodDialledUri;
                }
                else
                {
                    mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("msgNoAddressAvailable"));
                    return false;
                }
            }
            else
            {
                enteredNumber = aEnteredNumber;
            }

            // With genbandEnabled() an active native call blocks every VoIP call unless the call
            // was pushed to cell. Otherwise, during a native call, only a grab call (forGrab, or a
            // number equal to GrabCallSipUri) may proceed.
            if(mSettings.genbandEnabled())
            {
                if(mNativeCallInProgress && !mPushToCell)
                {
                    mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("msgNativeCallInProgress"));
                    Log.w(LOG_TAG, "Can not proceed with the call! Pure native call is in progreess.");
                    return false;
                }
            }
            else if(mNativeCallInProgress && !mPushToCell)
            {
                String grabCallSipUri = "";
                if (mSettings.genbandEnabled())
                {
                    if (primaryAccount != null)
                    {
                        grabCallSipUri = primaryAccount.getStr(EAccSetting.GenbandAccGrabCallSipUri);
                    }
                }
                else
                {
                    grabCallSipUri = mSettings.getStr(ESetting.GrabCallSipUri);
                }
                boolean isGrabCall = enteredNumber.equals(grabCallSipUri == null ? "" : grabCallSipUri);
                if (!forGrab && !isGrabCall)
                {
                    mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("msgNativeCallInProgress"));
                    Log.w(LOG_TAG, "Can not proceed with the call! Native call is in progreess.");
                    return false;
                }

            }


            // A nonzero result ends call() here: positive is success and negative is failure with
            // mBriaError already set.
            int resGenbandSpecificCall = genbandSpecificCall(primaryAccount, enteredNumber, aNickname, aContactDisplayName, aOfferVideo, forGrab, newCallPlacement, resumeCallStream);
            if (resGenbandSpecificCall != 0)
            {
                Log.d(LOG_TAG, "Genband specific call. resGenbandSpecificCall=" + resGenbandSpecificCall);
                if (resGenbandSpecificCall > 0)
                {
                    // success, we may return
                    return true;
                }
                else
                {
                    // call failed, so return with failure code from the function
                    return false;
                }
            }

            // With MAX_CALLS 2 and two listed calls, a third outgoing call is refused here.
            if (mCalls.size() >= MAX_CALLS)
            {
                Log.d(LOG_TAG, "Too many calls");
                mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("msgTooManyCalls"));
                return false;
            }

            if (primaryAccount != null)
            {
                //connectionType: Monitor connectionType, if EDataConType.eCell and account has preference to inhibit VOIP over cell: exit
                if (mController.getNetworkCtrl().getEvents().getConnectivityCtrl().getConnectionType() == IConnectivityCtrlObserver.EDataConType.eCell
                        && (!primaryAccount.getAllowVoipCallAcc() || !mSettings.getBool(ESetting.AllowVoipCalls)))
                {
                    mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("msgVoipCallsNotAllowed"));
                    Log.w(LOG_TAG, "Can not proceed with the call! No VoIP calls over cell data network are allowed.");
                    return false;
                }
            }

            // The scan picks the confirmed call that is not on hold as the one to hold before
            // dialing. It refuses when an outgoing call is already in STATE_CALLING, or outbound
            // in STATE_EARLY, and it sends busy to any ringing incoming call. callsToResume only
            // feeds the failure log lines.
            final ArrayList<CallData> callsToResume = new ArrayList<CallData>();
            Log.d(LOG_TAG, "mCalls size " + mCalls.size());
            int autoHoldCallId = -1;
            synchronized (mCalls)
            {
                try
                {
                    for (CallData mCall : mCalls)
                    {
                        Log.d(LOG_TAG, "mCall id " +  mCall.getCallId() + " state " + mCall.getCallState().getValue());
                        if (mCall.getCallState() == ECallStates.STATE_CONFIRMED)
                        {
                            if (!mCall.getOnHold())
                            {
                                autoHoldCallId = mCall.getCallId();
                                callsToResume.add(mCall);
                            }

                        }
                        else if (mCall.getCallState() == ECallStates.STATE_CALLING
                                    || (mCall.getCallState() == ECallStates.STATE_EARLY && mCall.getDirection() == 0))
                        {
                            //ignore outbound attempt since we're already placing an out bound call
                            Log.d(LOG_TAG, "Ignoring outbound attempt while one is pending");
                            callsToResume.clear();
                            mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tOutgoingCallInProgress"));
                            return false;
                        }
                        else if (mCall.getDirection() == 1
                                    && (mCall.getCallState() == ECallStates.STATE_INCOMING
                                            || mCall.getCallState() == ECallStates.STATE_EARLY))
                        {
                            //give busy to inbound since we're placing an out bound call
                            Log.d(LOG_TAG, "Rejecting incoming call, since we are placing an outbound call");
                            mCallManager.hangupCallBusy(mCall.getCallId());
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e(LOG_TAG, "CallData error " + e);
                }
            }
            //now get account information if nickname is not empty. If it is empty, then get primary account
            Account ac = null;
            // With no nickname the primary account is used, or, if it is not registered, the first
            // active SIP account, which is also made primary. A named but unregistered account is
            // replaced the same way. If no account is active, ac ends as null.
            if (TextUtils.isEmpty(aNickname))
            {
                Log.d(LOG_TAG, "aNickname is empty or null.");
                ac = mAccounts.getPrimaryAccount();
                if( ac != null ) {
                    Log.i( LOG_TAG, "Primary account exists" );
                    if( ac.getAccountStatus().isRegistered() )
                    {
                        Log.i( LOG_TAG, "Primary account registered" );
                    }
                    else
                    {
                    	Log.i( LOG_TAG, "Primary account not registered, choosing a secondary account, if possible" );
                    	List<Account> active_accounts = mAccounts.getActiveAccounts( EAccountType.Sip );
                    	if( active_accounts.size() != 0  )
                    	{
                    		Log.i( LOG_TAG, "Found secondary account making it Primary" );
                    		ac = active_accounts.get(0);
                    		mAccounts.setPrimaryAccount( ac );
                    		Log.i( LOG_TAG, ac.getStr( EAccSetting.Nickname ) + " is no the Primary Account" );
                    	}
                    	else
                    	{
                    		ac = null;
                    	}
                    }
                }
                if( ac == null ) {
                    Log.e( LOG_TAG, "Primary account not found!" );
                }
            }
            else
            {
                Log.d(LOG_TAG, "aNickname is " + aNickname);
                for (Account a : mAccounts.getAccounts())
                {
                    Log.d(LOG_TAG, "Account " + a.getStr(EAccSetting.Nickname) + ", " + (a.getAccountStatus().isRegistered() ? "registered" : "not registered"));
                    if (aNickname.equals(a.getStr(EAccSetting.Nickname)))
                    {
                        ac = a;
                        if (!ac.getAccountStatus().isRegistered() )
                        {
                        	ac = null;
                        	List<Account> active_accounts = mAccounts.getActiveAccounts( EAccountType.Sip );
                        	if( active_accounts.size() != 0  )
                        	{
                        		ac = active_accounts.get(0);
                        		mAccounts.setPrimaryAccount( ac );
                        	}
                        }
                        break;
                    }
                }
            }
            // Last fallback to the primary account. It fails if there is none, or if it is neither
            // registered nor Deregistered.
            if (ac == null)
            {
                Log.w(LOG_TAG, "Unable to retrieve account info " + aNickname);
                // use primary account if the account with the nickname is not found!!!
                ac = mAccounts.getPrimaryAccount();
                if( ac == null ) {
                    Log.e( LOG_TAG, "Primary account not found!" );
                }
                if( ac == null  || (!ac.getAccountStatus().isRegistered() && ac.getAccountStatus() != EAccountStatus.Deregistered ) )
                {
                    mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tNoActiveAccount"));
                    for (CallData c : callsToResume)
                    {
                        Log.d(LOG_TAG, "call id " + c.getCallId() + " was held due to failed call (1)");
                    }
                    callsToResume.clear();
                    return false;
                }
            }
            // A Deregistered account cannot place calls; this also catches a Deregistered primary
            // account from the fallback above.
            if (ac.getAccountStatus() == EAccountStatus.Deregistered )
            {
                mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tCannotPlaceCallMessage"));
                for (CallData c : callsToResume)
                {
                    Log.d(LOG_TAG, "call id " + c.getCallId() + " was held due to failed call (1)");
                }
                callsToResume.clear();
                return false;
            }

            // Fills lOutUri, lNormalizedNumber and the call log numbers; everything below dials
            // lOutUri.
            rearrangeCallingString(enteredNumber, ac, newCallPlacement);

            // Video is offered when the account handles video and either the caller asked for it
            // or the account always offers it.
            final boolean needOffer =
                mAccounts.isVideoEnabled(ac) && //this account handles video
                (aOfferVideo || ac.getBool(EAccSetting.AlwaysOfferVideo)); //or we always offer



            // Analytics reporting
          	sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_VoiceCall);
            
            if (needOffer)
            {
              	sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_VideoCall);

            }

            // Saved stream volumes for one manufacturer: all seven streams are read, and the
            // non-zero ones are set to 0 while the call is placed. After a successful dial, only
            // the streams saved as positive are set back.
            int vol_a = -1;
            int vol_dtmf = -1;
            int vol_m = -1;
            int vol_n = -1;
            int vol_r = -1;
            int vol_s = -1;
            int vol_c = -1;
            boolean mute_volume = false;
            // ZTE devices: mute all streams while the call is being placed
            if (Utils.getDevice().getManufacturer() == Device.EManufacturer.ZTE && mContext != null)
            {
                mute_volume = true;
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                vol_a = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                vol_dtmf = audioManager.getStreamVolume(AudioManager.STREAM_DTMF);
                vol_m = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                vol_n = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                vol_r = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                vol_s = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                vol_c = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                Log.d(LOG_TAG, "Volumes1: " + vol_a + " " + vol_dtmf + " " + vol_m + " " + vol_n + " " + vol_r + " " + vol_s + " " + vol_c);
                if (vol_a > 0)
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
                if (vol_dtmf > 0)
                    audioManager.setStreamVolume(AudioManager.STREAM_DTMF, 0, 0);
                if (vol_m > 0)
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                if (vol_n > 0)
                    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
                if (vol_r > 0)
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
                if (vol_s > 0)
                    audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
                if (vol_c > 0)
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
            }

            // Audio focus and the chosen route are set before dialing, so the first audio uses
            // them.
            mSoundManager.requestAudioFocus();
            mSoundManager.setAudioOutput(mPhoneAudioOutput);

            // Kept before the caller-id restriction prefix, so the error text and the failure log
            // show the URI without that code.
            final String lOutUriWithoutClid = lOutUri;

            // apply CALL_NUMBER_BLOCKING prefix if needed
            if (mSettings.genbandEnabled() && primaryAccount != null && primaryAccount.getBool(EAccSetting.CallNumberDisplayBlocking)) {
                    // Example: restriction code X turns sip:100@d into sip:X100@d, and a URI
                    // without sip: gets X in front. An empty code only logs an error.
                    String clidRestrictCode = primaryAccount.getStr(EAccSetting.GenbandAccClidRestrictCode);

                    if (!TextUtils.isEmpty(clidRestrictCode)) {
                            int offset = 0;
                            StringBuilder outUriBuilder = new StringBuilder();
                            if (lOutUri.startsWith("sip:")) {
                                    outUriBuilder = outUriBuilder.append("sip:");
                                    offset = 4;
                            }
                            lOutUri = outUriBuilder
                                                            .append(clidRestrictCode)
                                                            .append(lOutUri.substring(offset)).toString();
                            Log.i(LOG_TAG, "applying Genband Call Number Display Blocking for the outgoing call.");
                    } else {
                            Log.e(LOG_TAG, "GenbandClidRestrictCode is null or empty.");
                    }
            }

            final boolean vol_adjusted = mute_volume;
            final int mLastDialledVolInt = vol_a;
            final int m_vol_dtmf = vol_dtmf;
            final int m_vol_m = vol_m;
            final int m_vol_n = vol_n;
            final int m_vol_r = vol_r;
            final int m_vol_s = vol_s;
            final int m_vol_c = vol_c;

            final String nickName = ac.getStr(EAccSetting.Nickname);
            final boolean doOfferVideo = needOffer;
            final Account outboundAccount = ac;
            final String tempContact = enteredNumber;
            final int heldCallId = autoHoldCallId;

            // Runs the actual dial, either at once or as the callback after the active call is
            // held. On failure (negative id) it resets the state when no calls are left, builds
            // the error text and sends a terminated outgoing log entry straight to observers. On
            // success it restores volumes, marks the held call as held by this call, sets the log
            // number, stores the redial URI, sets presence and starts the contact lookup.
            CallFeatureListener doPlaceCall = new CallFeatureListener()
            {

                @Override
                public void featureCompleted(CallFeatureEvent event)
                {
                    int lCallId = mCallManager.dial(lOutUri, nickName, doOfferVideo, usageMode, intercomCallType);
                    if (lCallId < 0)
                    {
                        Log.d(LOG_TAG, "Call Failed " + lOutUri);
                        if (mCalls.size() == 0)
                        {
                            resetPhoneState(EPhoneState.eIdle);
                        }
                        //the call failed for some reason
                        String errStr = lOutUriWithoutClid;
                        if (lNormalizedNumber != null && lNormalizedNumber.length() > 0)
                        {
                            errStr = lNormalizedNumber;
                        }

                        errStr = String.format(Utils.getResourceString("tPhoneTabCallFailedUsingAcc"), errStr, nickName);

                        String msg = String.format(Utils.getResourceString("tTryPlaybackStream"),
                                Utils.getResourceString("tPlaybackStream"),
                                Utils.getResourceString("tAdvancedSettings"),
                                Utils.getResourceString("tDeviceHardware"));

                        errStr = errStr + "\n\n" + msg;
                        mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, errStr);

                        CommLog call_entry = new CommLog();
                        call_entry.setCallDuration(0);
                        call_entry.setStatus(0);
                        call_entry.setTime(new Date());
                        call_entry.setCallStatus(ICommLog.ECallStatus.CALL_STATUS_TERMINATED);
                        call_entry.setDirection(0);
                        call_entry.setCallFilterType(LocalCallLogController.ECallLogFilterType.ALL);

                        // The failure entry is built from a throwaway CallData with id -1, so the
                        // display name lookup can run on it; it is never added to mCalls.
                        CallData cdata = new CallData(-1, lOutUriWithoutClid);
                        cdata.setCallType(intercomCallType);
                        cdata.setAccountNickname(outboundAccount.getStr(EAccSetting.Nickname));
                        cdata.setCallState(ECallStates.STATE_CALLING);
                        cdata.setPrevCallState(cdata.getCallState());
                        cdata.setDirection(0); //outbound call
                        // check if Contact Display Name has been set, otherwise resolve it
                        if(TextUtils.isEmpty(aContactDisplayName)) {
                           updateCallDataFromContacts(tempContact, cdata);
                        }else {
                             cdata.setContactDisplayName(aContactDisplayName);
                        }
                        if( mNumberForCallLog != null )
                        {
                            cdata.setRemoteUserNoDialPlanApplied( mNumberForCallLog );
                        }

                        call_entry.setDisplayName(cdata.getRemoteDisplayName());
                        call_entry.setAccountNickname(cdata.getAccountNickname());
                        call_entry.setOrigCallId(cdata.getCallId());
                        call_entry.setRecordingFile("");


                        fireOnNewCommLog(call_entry);
                        return;
                    }
                    else
                    {
                        if (vol_adjusted)
                        {
                            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                            if (mLastDialledVolInt > 0)
                                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, mLastDialledVolInt, 0);
                            if (m_vol_dtmf > 0)
                                audioManager.setStreamVolume(AudioManager.STREAM_DTMF, m_vol_dtmf, 0);
                            if (m_vol_m > 0)
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_vol_m, 0);
                            if (m_vol_n > 0)
                                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, m_vol_n, 0);
                            if (m_vol_r > 0)
                                audioManager.setStreamVolume(AudioManager.STREAM_RING, m_vol_r, 0);
                            if (m_vol_s > 0)
                                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, m_vol_s, 0);
                            if (m_vol_c > 0)
                                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, m_vol_c, 0);

                            int a, b, c, d, e, f, g;
                            a = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                            b = audioManager.getStreamVolume(AudioManager.STREAM_DTMF);
                            c = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            d = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                            e = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                            f = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                            g = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                            Log.d(LOG_TAG, "Volumes2: " + a + " " + b + " " + c + " " + d + " " + e + " " + f + " " + g);
                        }

                        // compareExtension returns the dialed URI's domain only when it differs
                        // from the account domain. The log number then becomes user@thatdomain, or
                        // just a numeric user when Utils.isPhytter() is true.
                        CallData callData = mCallManager.getCall(lCallId);

                        //handle On Net domain transformation for user name
                        String onNetDomainUserName = compareExtension(lOutUriWithoutClid, outboundAccount.getStr(EAccSetting.Domain));

                        //Make the active call - which will be end up
                        //on hold - force hold
                        if (heldCallId != -1)
                        {
                            CallData c = mCallManager.getCall(heldCallId);
                            if (c != null)
                            {
                                c.setForcedHoldByVOIPCall(true);
                                c.setForcedHoldByVOIPCallId(lCallId);
                            }
                        }

                        if (onNetDomainUserName != null)
                        {
                            //save the remote user for call log
                            callData.setRemoteUserNoDialPlanApplied(callData.getRemoteUser()
                                    + "@" + onNetDomainUserName);

                            if(Utils.isPhytter()) //for phytter, if dialed digits contain phone number, save the same to call log.
                            {
                                if(Validator.isNumeric(callData.getRemoteUser()))
                                    callData.setRemoteUserNoDialPlanApplied(callData.getRemoteUser());

                            }
                        }

                        //set the last dialed value
                        mLastGoodDialledUri = lOutUri;

                        //set the current phone number
                        if( mNumberForCallLog != null && !genbandQSfeature(callData.getRemoteUser()) )
                        {
                            // The number as typed, with its pause tail, replaces the log number
                            // unless it is a special service target.
                            callData.setRemoteUserNoDialPlanApplied( mNumberForCallLog );
                        }

                        if (mSettings.getBool(ESetting.FeatureManagePresenceByApp) && mSettings.getBool(ESetting.ImPresence))
                        {
                            if (!mSettings.getBool(ESetting.FeaturePassivePresence) && mSettings.checkAppFeature(ESetting.FeatureImps))
                            {
                                //save our presence at time of call
                                Presence p = mController.getPresenceCtrl()
                                        .getEvents().getPresence();
                                if (p != null
                                        && (p.getStatus() == Presence.EPresenceStatus.eAvailable
                                        || p.getStatus() == Presence.EPresenceStatus.eConnected)
                                        && TextUtils.isEmpty(p.getRealPresenceNote()))
                                {
                                    callData.setPreCallPresence(p);
                                    setPreCallPresence(p);

                                    p = new Presence(null, null);
                                    p.setStatus(Presence.EPresenceStatus.eOnThePhone);
                                    mController.getPresenceCtrl().getEvents().updatePresence(p, false);
                                }
                            }
                        }

                        updateCallDataAsync(tempContact, callData, aContactDisplayName);

                        Log.d(LOG_TAG, "mCalls size =" + mCalls.size());

                        mSoundManager.requestAudioFocus();

                        fireOnPowerManagerActivate();

                        mPhoneState = EPhoneState.eRinging;

                        fireOnPhoneStateChanged(mPhoneState);
                    }
                }
            };

            //if current call only around
            //notify callmgr to move it to hold
            if (autoHoldCallId != -1)
            {
                // If the hold request cannot be made the call is not placed; otherwise the dial
                // runs in the hold callback.
                if (!mCallManager.hold(autoHoldCallId, doPlaceCall))
                {
                    mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tErrorOnCall"));
                    return false;
                }

            } else
                doPlaceCall.featureCompleted(null);
        }

        return true;
    }

    // rearrange calling string for circuit switched
    private boolean rearrangeCallingStringForCircuitSwitch(String number, Account curAccount) {
        // Prepares a number for a native call. Pauses are split off, a user@domain form keeps its
        // user part, and only numeric input is accepted. Non-digits are removed, the log number
        // becomes the digits plus the pause tail, and lOutUri is the dial plan result with no sip:
        // scheme. Non-numeric input returns false and leaves lOutUri empty. Example: with pause
        // tail ",,9", digits 5550100 are logged as 5550100,,9.
        boolean result = false;
        lNormalizedNumber = "";
        lOutUri = "";

        // Split off the pauses, which are appended later to mNumberForCallLog
        number = this.arrangePauses(number);
        
        Account account = curAccount;
        
        if (number.contains("@")) {
            // remove user@domain part if any
            String[] uri = number.split("@");
            if (uri.length <= 0)
                return result;
            
            if (uri[0] == null || uri[0].length() <= 0)
                return result;
            
            number = uri[0];
        }
                
        if (Validator.isNumeric(number)) {
            String cleanNumber = "";
            
            // Remove formatting from the dialed number
            for (int i=0; i<number.length(); i++) {
                Character nch = number.charAt(i);
                
                if (Character.isDigit(nch)) {
                    cleanNumber += number.charAt(i);
                }
            }
            
            // Store number to log
            this.mPrevNumberForCallLog = this.mNumberForCallLog;
            this.mNumberForCallLog = cleanNumber + pausesString;
                
            lNormalizedNumber = applyDialPlan(cleanNumber, account);
                    
            lOutUri += lNormalizedNumber;
            
            result = true;
        }
        
        return result;
    }
    
    
    /**
     * Builds lOutUri from a dialed string for account curAccount, after splitting off pauses. A
     * plain number with characters is used as it is; one without is cleaned and run through the
     * dial plan. A user@domain input becomes a sip: URI, with the dial plan applied to a user
     * without characters. A result still lacking @ gets the account domain, or becomes the meet-me
     * URI when it matches that pattern. customPrefix is used only when noPlus is true.
     */
    private void rearrangeCallingString(String number, Account curAccount, boolean noPlus) {
        lNormalizedNumber = "";
        lOutUri = "";
        
        String customPrefix = noPlus ? mSettings.getStr(ESetting.CustomPrefixCallingNumber) : "";
        
        // Split off the pauses, which are appended later to mNumberForCallLog
        number = this.arrangePauses(number);
        
        // indexOf("@") <= 0 also sends a string that starts with @ down the plain number path.
        if (!number.contains("@") || number.indexOf("@") <= 0) {
            if (Validator.containsCharacters(number)) {
                lNormalizedNumber = number;
                
                if (!genbandQSfeature(lNormalizedNumber)) {
                    // Store number to log
                    this.mPrevNumberForCallLog = this.mNumberForCallLog;
                    this.mNumberForCallLog = number + pausesString;
                }
            } else {
                String cleanNumber = "";
                
                // Remove formatting from the dialed number except for common alphanumerics
                for (int i=0; i<number.length(); i++) {
                    Character nch = number.charAt(i);
                    // Example: "(555) 010-0" keeps every character, since brackets, space and
                    // hyphen are in the allowed set, while a character such as ~ is dropped.
                    // Special service targets do not change the call log number.
                    if (Character.isDigit(nch) || "_+-*#.,@()pw /$:".indexOf(nch) > -1)
                        cleanNumber += number.charAt(i);
                }
                
                if (!genbandQSfeature(cleanNumber)) {
                    // Store number to log
                    this.mPrevNumberForCallLog = this.mNumberForCallLog;
                    this.mNumberForCallLog = cleanNumber + pausesString;
                }
                
                lNormalizedNumber = applyDialPlan(cleanNumber, curAccount);
            }
        } else {
            // Already a URI so use it
            Log.d(LOG_TAG, "Calling URI " + number);
            // Example: sip:100@d with prefix P becomes sip:P100@d; the user part is not run
            // through the dial plan.
            if (number.startsWith("sip:")) {
                // We need to insert the customPrefix (if relevant)
                lOutUri = number.substring(0,4) + customPrefix + number.substring(4,number.length());
            } else {
                // Example: 100@d has a user without characters, so it goes through the dial plan
                // and becomes sip:100@d, with ;user=phone when the account's TelUri is set. A user
                // with characters keeps the input as it is behind sip: and the prefix.
                lOutUri = "sip:" + number;
                StringTokenizer st = new StringTokenizer(number, "@");
                String user = "";
                String domain = "";
                try {
                    user = st.nextToken();
                    domain = st.nextToken();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Error parsing dialed number \"" + number + "\" " + e);
                }

                // If the user part is just digits then normalize the number
                if (!Validator.containsCharacters(user)) {
                    lNormalizedNumber = applyDialPlan(user, curAccount);
                    lOutUri = "sip:";
                    lOutUri += customPrefix;
                    lOutUri += lNormalizedNumber;
                    lOutUri += "@";
                    lOutUri += domain;
                    
                    if (Boolean.valueOf(curAccount.getBool(EAccSetting.TelUri)))
                        lOutUri += ";user=phone";
                } else {
                    lOutUri = "sip:" + customPrefix + number;
                }
            }
            // For URI input the log number is the input as typed, without any pause tail.
            this.mPrevNumberForCallLog = this.mNumberForCallLog;
            this.mNumberForCallLog = number;
        }
        
        // Create the outbound call string
                
        if (!lOutUri.contains("@")) {
            // Example: normalized number 555, domain d and TelUri set give sip:555@d;user=phone.
            String domain = curAccount.getStr(EAccSetting.Domain);
            Boolean useTelSetting =curAccount.getBool(EAccSetting.TelUri);

            Log.d(LOG_TAG, "Using domain " + domain);
            
            // The meet-me form is wrapped in angle brackets when an access code exists, for
            // example <sip:m@d;accesscode=12;chairpin=34>. The chairpin= part stays even when the
            // PIN is empty.
            if (isGenbandMeetMeConference(lNormalizedNumber)) {
                // This is a Meet Me conference
                lOutUri = "sip:";
                Account acc = mAccounts.getPrimaryAccount();
                if (null != acc) {
                    String chairPin = acc.getStr(EAccSetting.ChairpersonPIN);
                    String accessCode = acc.getStr(EAccSetting.GenbandAccMeetMeAccessCode);
                    
                    String meetMeSipUri = acc.getStr(EAccSetting.GenbandAccMeetMeConferenceSipUri);
                    if (null != meetMeSipUri && meetMeSipUri.length() > 0) {
                        lOutUri += meetMeSipUri;
                    
                        lOutUri += "@";
                        lOutUri += domain;
                        
                        if (!TextUtils.isEmpty(accessCode)) {
                            Log.d(LOG_TAG, "Meet Me Conference, appended access code");
                            lOutUri = "<" + lOutUri;
                            lOutUri += ";accesscode=" + accessCode;
                            lOutUri += ";chairpin=";
                            
                            if (!TextUtils.isEmpty(chairPin)) {
                                Log.d(LOG_TAG, "Meet Me Conference, appended chair person PIN");
                                lOutUri += chairPin;
                            }
                            lOutUri += ">";
                        }
                    }
                } else
                    Log.w(LOG_TAG, "primary account is null");
            } else {
                lOutUri = "sip:";
                lOutUri += customPrefix;
                lOutUri += lNormalizedNumber;
                lOutUri += "@";
                lOutUri += domain;
                
                if (useTelSetting)
                    lOutUri += ";user=phone";
            }
        }

    }
    
    /**
     * Dials the cleaned number with its pause tail natively; returns false when the number is not
     * numeric.
     */
    private boolean placeCsCall(String number) {
        boolean result = false;
        
        if (rearrangeCallingStringForCircuitSwitch(number, mAccounts.getPrimaryAccount())) {
            dialNative(mNumberForCallLog, false);
            result = true;
        }
        return result;
    }
            
    /**
     * Asks a server for a number to dial, on a background thread, using the registered primary
     * account's credentials. Then, on the main thread, it dials the returned tel: value natively
     * or shows an error with the HTTP status. It returns true once the thread starts; the later
     * outcome shows only through the native dial or the message.
     */
    private boolean placeSsdCall(final String number) {
        boolean result = false;
        final Account genbandAccount = mAccounts.getPrimaryAccount();
        if (null == genbandAccount || !genbandAccount.getAccountStatus().equals(EAccountStatus.Registered)) {
            Log.e(LOG_TAG, "No registered Genbad Account!");
            return result;
        }
        
        final String httpUserAgent = LocalString.getBrandedString(mSettings.getStr(ESetting.HttpUserAgent));
        final boolean ignoreWamCertVerify = genbandAccount.getBool(EAccSetting.GenbandAccIgnoreWamCertVerify);
        rearrangeCallingString(number, genbandAccount, false);
        // A sip: URI is sent as it is; a plain number gets a tel: scheme.
        final String sourceAddress = (lOutUri.startsWith("sip:")) ? lOutUri : "tel:" + lOutUri;
        
        Runnable task = new Runnable() {
            
            @Override
            public void run() {
                final ImrnResponseDO imrnResponseDO = new ImrnResponseDO();
                try {
                    SingleStageDialingWamClient.placeCall(genbandAccount.getStr(EAccSetting.UserName) + "@" + genbandAccount.getStr(EAccSetting.Domain),
                            genbandAccount.getStr(EAccSetting.Password),
                            genbandAccount.getStr(EAccSetting.GenbandAccWamUrl),
                            genbandAccount.getStr(EAccSetting.GenbandAccImrnRealm),
                            genbandAccount.getStr(EAccSetting.GenbandMobileDn),
                            sourceAddress, httpUserAgent, ignoreWamCertVerify, imrnResponseDO);
                } catch( GenbandException e) {
                    imrnResponseDO.setErrorDescription(e.getMessage());
                }
                
                Threading.executeOnMainThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        
                        if (imrnResponseDO.getImrn() != null) {
                            // A returned value without the tel: scheme dials an empty number.
                            String dialNumber = imrnResponseDO.getImrn().startsWith("tel:") ? imrnResponseDO.getImrn().substring("tel:".length()) : "";
                            dialNative(dialNumber, false);
                        } else
                            displayMessage(Utils.getResourceString("tCannotPlaceTheCall") + " (" + imrnResponseDO.getHttpStatusCode() + ")");
                    }
                });
                
            }
        };
        
        new Thread(task).start();
        result = true;
        
        return result;
    }
   
    /**
     * Asks a server to connect the account's mobile number with destinationAddress, on a
     * background thread. It fails at once without a registered primary account or with an empty
     * mobile number. Server errors are shown as a message on the main thread. It returns true when
     * the request thread starts.
     */
    private boolean placeClick2Call(final String destinationAddress) {
        boolean result = false;
        
        // get necessary data from the primary account, which has to be a registered Genband account
        final Account genbandAccount = mAccounts.getPrimaryAccount();
        if (null == genbandAccount || !genbandAccount.getAccountStatus().equals(EAccountStatus.Registered)) {
            mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tNoActiveAccount"));
            Log.e(LOG_TAG, "No registered Genbad Account!");
            return result;
        }
        final String httpUserAgent = LocalString.getBrandedString(mSettings.getStr(ESetting.HttpUserAgent));
        final boolean ignoreSopiCertVerify = genbandAccount.getBool(EAccSetting.GenbandAccIgnoreSopiCertVerify);
        
        String genbandMobileDn = genbandAccount.getStr(EAccSetting.GenbandMobileDn);
        if (TextUtils.isEmpty(genbandMobileDn)) {
            mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tClick2CallErrorMobileDnNumberFieldIsRequred"));
        } else {
        
            Runnable task = new Runnable() {
    
                @Override
                public void run() {
                    try {
                        Click2CallSopiClient.placeCall(genbandAccount.getStr(EAccSetting.UserName) + "@" + genbandAccount.getStr(EAccSetting.Domain),
                                genbandAccount.getStr(EAccSetting.Password),
                                genbandAccount.getStr(EAccSetting.GenbandAccSopiServer),
                                genbandAccount.getStr(EAccSetting.GenbandMobileDn),
                                destinationAddress,
                                httpUserAgent, ignoreSopiCertVerify);
                        
                    } catch( final GenbandException e) {
                        Threading.executeOnMainThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                displayMessage(e.getMessage());
                            }
                        });
                    }
                }
            };
            
            new Thread(task).start();
            result = true;
        }        
        
        return result;
    }
    
    // Put the call on hold
    @Override
    public boolean hold(int callid) {
        return hold(callid, false);
    }

    /**
     * Returns the number for redial, in this order: the monitored shared line's last dialed number
     * when that feature applies, mNumberForCallLog when set, the newest enterprise comm log entry,
     * and then the newest local entry unless it is anonymous. The local value is stored into
     * mNumberForCallLog, so later calls return it directly.
     */
    @Override
    public String getLastCalled() {
        ICallMonitorActions callMonitor = mController.getCallMonitorCtrl().getEvents();
        boolean featureCallMonitor = mSettings.getBool(ESetting.FeatureCallMonitor);
        boolean featureSca = mSettings.getBool(ESetting.FeatureSharedCallAppearance);
        boolean isScaCallAnswered = featureCallMonitor && featureSca && !TextUtils.isEmpty(callMonitor.getSelectedScaMonitoredLine());
        if(featureCallMonitor && featureSca && isScaCallAnswered && callMonitor.getLastDialedNumber() != null)
            return callMonitor.getLastDialedNumber();
        else if(mNumberForCallLog.equals("")) {
            String lastCalled = "";
            ICommLogCtrlEvents commLog = mController.getBroadWorksCommLogCtrl().getEvents();
            if(mSettings.isBroadworksEnabled() && commLog.getListSize() > 0 && commLog.getCommLogItem(0) != null) {
                commLog = mController.getBroadWorksCommLogCtrl().getEvents();
                lastCalled = commLog.getCommLogItem(0).getNumber();
            }
            if(lastCalled.length() > 0)
                return lastCalled;
            
            ICommLogCtrlEvents localCommLog = mController.getLocalCommLogCtrl().getEvents();
            if(null != localCommLog.getCommLogItem(0) && !localCommLog.getCommLogItem(0).isAnonymous())
                mNumberForCallLog = localCommLog.getCommLogItem(0).getNumber();
        }
        
        return mNumberForCallLog;
    }
    
    
    /**
     * Finds the account by nickname, ignoring case, and calls its voicemail number. It returns
     * null on success, or an error text: no account, no voicemail number, or the call failure from
     * getLastError.
     */
    @Override
    public String callVoiceMail(String vmName) {
        List<Account> accListCopy = mAccounts.getAccounts();
        Account voipAccount = null;
        for(int i=0; i<accListCopy.size(); i++) {
            if(vmName.equalsIgnoreCase(accListCopy.get(i).getStr(EAccSetting.Nickname))) {
                voipAccount = accListCopy.get(i);
                break;
            }
        }
        
        String errorDescrption = null;
        
        if(null != voipAccount) {
            String vmNumber = voipAccount.getStr(EAccSetting.VMNumber);
            if (!TextUtils.isEmpty(vmNumber)) {
                if (!call(vmNumber, vmName, "", CallData.ECallType.Generic)) {
                    BriaError error = getLastError();
                    errorDescrption = error.getDescription();
                }
            } else
                errorDescrption = String.format(Utils.getResourceString("tEnterThe"), Utils.getResourceString("tVMNumber"));
        } else {
            Log.w(LOG_TAG, "Can't find account " + vmName);
            errorDescrption = Utils.getResourceString("tNoActiveAccount");
        }
        return errorDescrption;
    }

    
    @Override
    public BriaError getLastError() {
        return mBriaError;
    }
    
    /**
     * Cleans up after a call ends. For the current statistics call it sends the quality report
     * and, in debug mode or with the eAndroidMarket license, counts good quality calls. The call
     * is logged unless duplicate, checked for missing audio, gets presence restored when it is the
     * last call, has analytics collected, and is removed. Remaining calls set the new phone state;
     * with none left, the route is reset, the microphone unmuted and the power manager released.
     */
    @Override
    public void idle(int callid) {
        Log.d(LOG_TAG, "Idle(" + callid + ")");
        // Cancel any pending Genband specific call
        cancelGenbandSpecificCall();
        
        boolean removeCall = false;
        
        if (mCurrentCallStats != null) {
            if (callid == mCurrentCallStats.getID()) {
                // send the vqmon report
                sendVqMonReport(callid);
                if (ClientConfig.get().isDebugMode() || LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eAndroidMarket) {
                    processCallQualityAction();
                }
            }
        }
        
        if (callid >= 0) {
            synchronized (mCalls) {
                for (CallData cd : mCalls) {
                    //  Let's see if this is the call hung up
                    if (callid == cd.getCallId()) {
                        try {
                            // Write to call log unless the call is a duplicate
                            if (!cd.getDuplicate()) {
                                writeCallLog(cd);
                            }
                            
                            if(mCurrentCallStats != null && mCurrentCallStats.getID() == cd.getCallId())
                                processNoAudio(cd);
                            
                            // Restore user presence
                            if(mSettings.getBool(ESetting.FeatureManagePresenceByApp) && mSettings.getBool(ESetting.ImPresence) 
                                    && mCalls.size() == 1 && !mSettings.getBool(ESetting.FeaturePassivePresence)
                                    && mSettings.checkAppFeature(ESetting.FeatureImps)) {
                                // Presence is restored only when this is the last listed call and
                                // the user is still on the phone with no note. The branch using
                                // the call's own saved presence needs more than one call, so with
                                // one call the presence saved for all calls is used and then
                                // forgotten.
                                Presence curPresence = mController.getPresenceCtrl().getEvents().getPresence();
                                if(curPresence != null && curPresence.getStatus() == Presence.EPresenceStatus.eOnThePhone && TextUtils.isEmpty(curPresence.getRealPresenceNote())) {
                                    Presence preCallPresence = cd.getPreCallPresence();

                                    if(null != preCallPresence && preCallPresence.getStatus() != Presence.EPresenceStatus.eOnThePhone && 
                                            mCalls.size() > 1) {
                                        mController.getPresenceCtrl().getEvents().updatePresence(preCallPresence, false);
                                    } else if(preCallsPresence != null && mCalls.size() == 1) {
                                        mController.getPresenceCtrl().getEvents().updatePresence(preCallsPresence, false);
                                        preCallsPresence = null;
                                    }
                                }
                            }

                            try {
                                // Incoming call that was never answered
                                boolean missedCall = cd.getDirection() == 1 && cd.getCallAnswerTimestamp() < 1;
                                
                                collectAnalyticsData(cd);

                                // Log CS stats
                                String callstats = mCallManager.getCallStatistics(callid);
                                if (callstats != null && !TextUtils.isEmpty(callstats.trim())) {
                                    Log.i(LOG_TAG, "Call statistic for callId = " + callid + ":\n" + callstats);
                                } else {
                                    Log.i(LOG_TAG, "Call statistic for callId is null/empty");
                                }
                            } catch (Exception e) {
                                Log.e(LOG_TAG, "CallData error " + e);
                            }

                            // flag call is to be removed
                            removeCall = true;
                        } 
                        catch (Exception e) {
                            Log.e(LOG_TAG, "CallData error " + e);
                        }
                    }
                }
            }
        }
        
        // Removal happens after the loop, so mCalls is not changed while it is iterated.
        if (removeCall) {
            removeCall(callid, null);
            Log.d(LOG_TAG, "Removed call, mCalls size =" + mCalls.size());
        }
        
        if (mCurrentCallStats != null && callid == mCurrentCallStats.getID()) {
            Log.d(LOG_TAG, "Active call disconnected");
            mCurrentCallStats = null;
        }
        
        boolean incomingCallWaiting = false;

        // With calls left, a ringing inbound call gives eIncomingVoipCall, a pending outbound call
        // gives eRinging, and otherwise the state is eInCall. A held call is resumed only if the
        // ended call forced that hold, no native call is active, and the statistics do not belong
        // to another call.
        if (mCalls.size() > 0) {
            
            // Restore the phone state from the remaining calls
            synchronized (mCalls) {
                for (CallData cd : mCalls) {
                    if (cd.getCallState() == ECallStates.STATE_INCOMING || ECallStates.STATE_EARLY == cd.getCallState() || ECallStates.STATE_CALLING == cd.getCallState()) {
                        if (cd.getDirection() == 1) {
                            Log.d(LOG_TAG, "There was an incoming call before this call was hung up");
                            incomingCallWaiting = true;
                            resetPhoneState(IPhoneCtrlEvents.EPhoneState.eIncomingVoipCall);
                        } else {
                            Log.d(LOG_TAG, "There was an outgoing call before this call was hung up");
                            incomingCallWaiting = true;
                            resetPhoneState(IPhoneCtrlEvents.EPhoneState.eRinging);
                        }
                    }
                    
                    if (cd.getOnHold() && !isNativeCallInProgress()) {
                        Log.d(LOG_TAG, "Resume call because active call was hung up");

                        if (cd.getForcedHoldByVOIPCall() && cd.getForcedHoldByVOIPCallId() == callid) { 
                            if ((mCurrentCallStats == null) || (mCurrentCallStats.getID() == cd.getCallId())) {
                                // Resume the call that was forced on hold by the hung up call
                                Log.d(LOG_TAG, "Resume call upon active call hang up because it was held by active call");
                                cd.setForcedHoldByVOIPCall(false);
                                cd.setForcedHoldByVOIPCallId(-1);
                                resume(cd.getCallId());
                            }
                        }
                    }
                }
            }
            
            if (!incomingCallWaiting)
                resetPhoneState(IPhoneCtrlEvents.EPhoneState.eInCall);
            
        } else {
            // All calls are cleared, so return the audio output to default.
            if (!mRestoreDevice) {
                // mRestoreDevice means the route is restored after the native call instead, by
                // OnTAPICallStatusChanged.
                setDefaultAudioOutput();
            }
            resetPhoneState(IPhoneCtrlEvents.EPhoneState.eIdle);
            mController.getAccountsCtrl().getEvents().updateBatterySaverStatus();
            setMicrophoneMute(false);
            fireOnPowerManagerDeactivate();
        }
    }
    
    /**
     * Sets mCDLastCall to the first disconnected entry in a copy of mCalls, or null when there is
     * none.
     */
    private void copyLastCallData() {
        ArrayList<CallData> lastCallList = getCallListCopy();

        // Reset before searching
        mCDLastCall = null;

        // Use the first disconnected call in the list
        if(lastCallList.size() != 0) { 
            for (int i = 0; i < lastCallList.size(); i++) {
                if (lastCallList.get(i).getCallState() == ECallStates.STATE_DISCONNECTED) { 
                    mCDLastCall = lastCallList.get(i);
                    return;
                } 
            }
            Log.e(LOG_TAG, "Unable to find call");
        } else {
            Log.e(LOG_TAG, "Call list is empty");
        }
    }
    
    
    @Override
    public CallData getLastCall() {
        return this.mCDLastCall;
    }

    /**
     * A snapshot: changes to the returned list do not affect mCalls, although the CallData objects
     * are shared.
     */
    @Override
    public ArrayList<CallData> getCallListCopy() {
        ArrayList<CallData> callList=new ArrayList<CallData>();
        callList.addAll(mCalls);
        return callList;
    }

    @Override
    public int getCallCount() {
        return mCalls.size();
    }

    /**
     * Matches the exact nickname; calls without a nickname are skipped.
     */
    @Override
    public ArrayList<CallData> getCallsForAccount(String accountName) {
        ArrayList<CallData> callList = new ArrayList<CallData>();
        for (CallData call : mCalls) {
            String nickname = call.getAccountNickname();
            if (!TextUtils.isEmpty(nickname) && nickname.equals(accountName)) {
                callList.add(call);
            }
        }
        return callList;
    }

    @Override
    public CallData getCall(int callId) {
        for (CallData call : mCalls) {
            if (call.getCallId() == callId) {
                return call;
            }
        }
        Log.w(LOG_TAG, "getCall - Could not find call for callId: " + callId);
        return null;
    }
    
    /**
     * Logs and removes a call without the state handling of idle. Removal is done on a clone so
     * the iterator over mCalls stays valid; if the clone shrank, mCalls is replaced by a
     * synchronized copy of it.
     */
    public void cleanupQuietly(int id) {
        Log.d(LOG_TAG, "cleanupQuietly " + id);
        synchronized (mCalls) {
            List<CallData> prevCalls = shallowCloneList(mCalls);
            CallData tmp = null;
            try{
               Iterator<CallData> iterator = mCalls.iterator();
               while (iterator.hasNext() ) {
                   tmp = iterator.next();
                   if(id == tmp.getCallId() ){
                       // Write CallData to the log
                       writeCallLog(tmp);
                       removeCall(id, prevCalls);
                       Log.d(LOG_TAG, "Removed call quietly, mCalls size =" + mCalls.size());
                   }
               }
            } catch (Exception e) {
               Log.e(LOG_TAG, "CallData error " + e);
            }
        if( prevCalls.size() != mCalls.size()){
                mCalls = shallowCloneList(prevCalls);
            }
        }
    }

    /**
     * Sets the state now and posts the observer notification to the main thread. The posted task
     * reads mPhoneState when it runs, so it reports the latest value set by then, not necessarily
     * the argument.
     */
    public void resetPhoneState(EPhoneState state) {
        mPhoneState = state;
        Threading.executeOnMainThreadWithRemoveCallbacks(new Runnable() {
            @Override
            public void run() {
                fireOnPhoneStateChanged(mPhoneState);
            }
        });
    }

    /**
     * Connects the media of all calls in mCalls into a conference.
     */
    @Override
    public void conference() {
        // Recording on each call is paused before the call manager joins the media of all calls.
        Log.d(LOG_TAG, "conference");

        for (Iterator<CallData> iterator = mCalls.iterator(); iterator.hasNext();) {
            CallData call = iterator.next();
            int callId[] = {call.getCallId()};
            if (mCallManager.isCallRecordingActive(callId))
                mCallManager.pauseCallRecording(callId, false);
        }

        CallFeatureListener eventListener = new CallFeatureListener() {
            @Override
            public void featureCompleted(CallFeatureEvent event) {
                Log.i(LOG_TAG, "Conference DONE");
            }
        };

        mCallManager.connectCallMedia(eventListener);

    }

    /**
     * Will perform a server conference between the two given calls.
     * 
     * @param id0
     *            The id of the first call.
     * @param id1
     *            The id of the second call.
     */
    @Override
    public void serverConference(int id0, int id1) {

        // A conference that is still being set up makes this call a no-op.
        if (mCallManager.getConferenceSettingUp()) {
            Log.d(LOG_TAG, "Conference currently being set up. Do not start again");
            return;
        }

        Log.d(LOG_TAG, "server conference(" + id0 + ", " + id1 + ")");

        int callId0[] = { id0 };
        if (mCallManager.isCallRecordingActive(callId0))
            mCallManager.pauseCallRecording(callId0, false);

        int callId1[] = { id1 };
        if (mCallManager.isCallRecordingActive(callId1))
            mCallManager.pauseCallRecording(callId1, false);

        CallFeatureListener eventListener = new CallFeatureListener() {
            @Override
            public void featureCompleted(CallFeatureEvent event) {
                Log.i(LOG_TAG, "Conference DONE");
            }
        };

        // Connect the two calls with each other, creating a server conference
        if (!mCallManager.connectServerConference(id0, id1, eventListener)) {
            Toast.makeText(mContext, Utils.getResourceString("tConferenceNotPossible"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hang up the call with the given id.
     * 
     * @param id
     * @return true if successful hang up
     */
    @Override
    public boolean hangup(int id) {
        // Requests the hangup and returns true right away. With auto resume enabled and two calls
        // listed, the held one of the pair is resumed: the first entry if it is on hold, else the
        // second.
        CallData call;

        Log.d(LOG_TAG, "hangup() " + id);

        if(null != mCurrentCallStats && mCurrentCallStats.getID() == id){
            mCurrentCallStats.finish();
        }
        mCallManager.hangupCall(id);
        if (mSettings.getBool(ESetting.FeatureAutoRsmHldCallAfter2ndEnd)) {
            if (mCalls.size() == 2) {
                call = mCalls.get(0);
                if (call.getOnHold()) {
                    resume(mCalls.get(0).getCallId());
                } else {
                    resume(mCalls.get(1).getCallId());
                }
            }
        }
        return true;
    }

    /**
     * Asks the call manager to end every call; the list is cleaned up through later callbacks.
     */
    @Override
    public boolean hangupAll() {
        Log.d(LOG_TAG, "hangupAll()");
        mCallManager.hangupAllCalls();
        return true;
    }

    /** Resume an onHold call.
     * @param callId
     */
    @Override
    public boolean resume(final int callId){
        // Refuses with false when no calls are listed or a native call is active. Otherwise it
        // returns the call manager's result and reapplies the audio route when the resume
        // completes.
        Log.d(LOG_TAG, "resume() " + callId);
        if( mCalls.isEmpty()){ // a client is asking to resume something we don't have.
            Log.e(LOG_TAG, "resume() call array is empty id: " + callId);
            return false;
        }

        if (mNativeCallInProgress) {
            Log.w(LOG_TAG, "Can not proceed with the call! Pure native call is in progreess.");
            return false;
        }

        boolean result = false;

        CallFeatureListener eventListener = new CallFeatureListener() {
            @Override
            public void featureCompleted(CallFeatureEvent event) {
                Log.i(LOG_TAG, "Callid " + callId + " resumed");
                mSoundManager.setAudioOutput(mPhoneAudioOutput);
            }
        };
        result = mCallManager.resume(callId, eventListener);
        return result;

    }


    /**
     * Blind transfer. It picks the named account, else the primary one, builds a SIP URI, holds
     * the call if needed and transfers it in the hold callback. A transfer answered with any
     * status other than 200 resumes the call and clears its transfer status. With isStayOn, an
     * incoming native call in the next 20 s counts as a push to cell.
     */
    @Override
    public void transfer(final int id, final String destinationNumber, String accountName, boolean isStayOn) {
        Account account = null;
        Boolean success=true;
        if(TextUtils.isEmpty(accountName)){
            account = mAccounts.getPrimaryAccount();
            if (account == null) {
                Log.e(LOG_TAG, "Primary account not found!");
            }
        } else {
            for (Account acc : mAccounts.getAccounts())
                if(accountName.equals(acc.getStr(EAccSetting.Nickname))){
                    account = acc;
                }
        }
        
        if( account == null ) {
            Log.w(LOG_TAG, "Unable to retrieve account info " + accountName);
            account = mAccounts.getPrimaryAccount();
            if (account == null) {
                Log.e(LOG_TAG, "Primary account not found!"); 
                mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tNoActiveAccount"));
                success = false;
            }
        }
        if(success){
            String uri = "";
                        
            if(destinationNumber.contains("@")){
                uri = destinationNumber;
                Log.d(LOG_TAG, "Transferring to URI " + uri);
                if (!uri.startsWith("sip:")){
                    uri = "sip:" + uri;
                }
            } else {
                // Strip characters from input and produce a valid transfer
                // string for
                // transfer
                if (!TextUtils.isEmpty(destinationNumber)) {
                    // Example: "(555) 12#" starts with a non-letter, so it is reduced to 55512#,
                    // run through the dial plan and becomes sip:55512#@d. A value starting with a
                    // letter is used without the dial plan.
                    String sipUri = destinationNumber;
                    if (!Character.isLetter(destinationNumber.charAt(0))) { // Apply
                                                                            // dial-plan
                                                                            // only
                                                                            // for
                                                                            // number,
                                                                            // not
                                                                            // for
                                                                            // user
                                                                            // names
                        sipUri = "";
                        for (int i = 0; i < destinationNumber.length(); i++) {
                            Character num = destinationNumber.charAt(i);
                            if (Character.isDigit(num) || num.equals('*') || num.equals('#') || num.equals('+')) {
                                sipUri += destinationNumber.charAt(i);
                            }
                        }
                        
                        sipUri = applyDialPlan(sipUri, account);
                    }
    
                    String domain = account.getStr(EAccSetting.Domain);
                    Boolean usePhoneUri = account.getBool(EAccSetting.TelUri);
    
                    Log.d(LOG_TAG, "Using domain " + domain);
                    uri = "sip:" + sipUri + "@" + domain;
                    if (usePhoneUri)
                        uri += ";user=phone";
                } else {
                    Log.e(LOG_TAG, "Transfer Error");
                    success=false;
                }
            }
            
            if(success){
                final String transferUri = uri;
                
                // Once the call is held, transfer it
                final CallFeatureListener eventListener = new CallFeatureListener() {
                    @Override
                    public void featureCompleted(CallFeatureEvent event) {
                        CallFeatureListener transferListener = new CallFeatureListener() {
                            @Override
                            public void featureCompleted(CallFeatureEvent event) {
                                Log.i(LOG_TAG, "Callid " + id + ", blind transfer completed");
                                CallData mCallData = getCallData(id);
                                if(mCallData != null){
                                    mCallData.setBlindTransferInited(false);
                                }
                                if (event != null){
                                    if (event.getStatusCode() != 200) {
                                        Log.i(LOG_TAG, "Blind transfer failed, resume the held call " + id);
                                        resume(id);
                                        if (mCallData != null) {
                                            mCallData.setTransferStatus(0);
                                        }
                                    }
                                }
                            }
                        };
                    //Check if transferCall is successful
                        if(!mCallManager.transferCall(id, transferUri, transferListener)){
                            Log.d(LOG_TAG, "Transfer Failed " + transferUri);
                        }
                    }
                };
                
                CallData mCallData = getCallData(id);
                if(mCallData != null){
                    mCallData.setBlindTransferInited(true);
                }
                
                // The blind transfer flag is set before holding, so it is in place during the
                // hold; it is cleared when the transfer completes.
                if(mCallData != null && !mCallData.getOnHold()){
                    mCallManager.hold(id, eventListener);
                } else {
                    eventListener.featureCompleted(null);
                }
                
                if(isStayOn){
                    // mWaitingNativeIncoming stays true for 20 seconds after the transfer
                    
                    mWaitingNativeIncoming = true;
                    
                    // A running 20 s window is interrupted, which ends its thread without clearing
                    // the flag, and a new 20 s window starts.
                    if( waitNativeThread != null )
                        waitNativeThread.interrupt();
                    
                    waitNativeThread = null;
                    
                    waitNativeThread = new Thread() {
                        public void run() {
                            try{
                                Thread.sleep(20000);
                            } catch(Exception e){
                                return;
                            }
                            
                            mWaitingNativeIncoming = false;
                        }
                    };
                    
                    waitNativeThread.start();
                }
            }
        }
    }

    /**
     * An attended transfer, replacing one call with the other.
     * 
     * @param id0: First call
     * @param id1: Second call
     */
    @Override
    public void transferReplace(int id0, int id1) {
        // Attended transfer: asks the call manager to replace one call with the other; completion
        // is only logged.
        final int callId0 = id0;
        final int callId1 = id1;

        CallFeatureListener transferListener = new CallFeatureListener() {

            @Override
            public void featureCompleted(CallFeatureEvent event) {
                Log.i(LOG_TAG, "Callid " + callId0 + ", " + callId1 + ", attended transfer completed");
            }
        };
        mCallManager.transferWithReplaces(callId0, callId1, transferListener);

    }

    /**
     * Collects every listed call id, lets the call manager split and pause a shared recording if
     * one is active, then splits the conference.
     */
    @Override
    public void splitConference() {
        Log.d(LOG_TAG, "splitConference");

        int[] ids = new int[mCalls.size()];
        for (int i = 0; i < mCalls.size(); i++) {
            ids[i] = mCalls.get(i).getCallId();
        }

        if (mCallManager.isCallRecordingActive(ids)) {
            mCallManager.splitAndPauseConferenceCallRecording(ids);
        }

        CallFeatureListener eventListener = new CallFeatureListener() {
            @Override
            public void featureCompleted(CallFeatureEvent event) {
                Log.i(LOG_TAG, "Split completed");
            }
        };

        mCallManager.splitConference(eventListener);

    }

    /**
     * Plays the tone locally with the microphone briefly muted, then sends the digit with the DTMF
     * type of the call's account. RFC is used when the account or its setting is missing.
     */
    @Override
    public void sendDtmf(int callId, String digit) {
        // Use the DTMF type configured on the account of this call.
        Account acc = null;
        EDtmfType type = EDtmfType.RFC;
        for(CallData call : mCalls){
            if(call.getCallId() == callId){
                String nickname = call.getAccountNickname();
                if(!TextUtils.isEmpty(nickname))
                    acc = mAccounts.getAccount(nickname);
            }
        }

        if(acc != null){
            if(acc.getEnum(EAccSetting.DtmfType, EDtmfType.class) != null){
                type = (EDtmfType) acc.getEnum(EAccSetting.DtmfType, EDtmfType.class);
            }
            else{
                Log.e(LOG_TAG,"acc.getEnum is null");
            }
        }
        PlayDtmfLocally(Utils.ConvertDtmfToInt(digit), true);

        Log.d(LOG_TAG, "sendDtmf() " + type.name());

        mCallManager.sendDtmf(callId, digit, type);
    }

    @Override
    public EPhoneState getPhoneState() {
        return mPhoneState;
    }

    @Override
    public void playDtmf(int dtmfValue) {
        PlayDtmfLocally(dtmfValue, false);
    }

    /**
     * True only in the eInCall state, with between 2 and MAX_CALLS calls listed, all marked in
     * conference. Example: with MAX_CALLS 2, two conferenced calls give true and three calls give
     * false.
     */
    @Override
    public boolean isConferenceCall() {
        
      if (mCalls.size() > MAX_CALLS || mCalls.size() < 2 || mPhoneState != EPhoneState.eInCall) {
          return false;
      }

      for (Iterator<CallData> iterator = mCalls.iterator(); iterator.hasNext();) {
          CallData call = iterator.next();
          if (!call.getInConference()) {
              return false;
          }
      }       
      return true;
    }

    @Override
    public void setMicrophoneMute(boolean mute) {
        Log.d(LOG_TAG, "setMicrophoneMute(" + mute + ")");
        SoundManager oSndMgr = SipStackManager.getInstance().getSoundManager();
        oSndMgr.setMicrophoneMute(mute);
    }
    
    private void saveInternalMicrofoneState(boolean state) {
        Log.d(LOG_TAG, "saveInternalMicrofoneState(" + state + ")");            
        mInternalMicState = state;
    }
    
    private void restoreInternalMicrofoneState() {
        Log.d(LOG_TAG, "restoreInternalMicrofoneState(" + mInternalMicState + ")");
        setMicrophoneMute(mInternalMicState);
    }
    
    /**
     * Reapplies the stored route to the sound manager, for example after a native call ends.
     */
    private void restoreInternalPhoneOutputState() {
        setPhoneAudioOutput(mPhoneAudioOutput);
    }
    
    /**
     * Only stored here; getInConferenceSpeakerState returns it.
     */
    @Override
    public void setConferenceSpeakerState(boolean enable) {
        Log.d(LOG_TAG, "setConferenceSpeakerState(" + enable + ")");
        mConferenceSpeakerphoneState = enable;
    }
    
    @Override
    public boolean getInConferenceSpeakerState() {
        Log.d(LOG_TAG, "getInConferenceSpeakerState(" + mConferenceSpeakerphoneState + ")");
        return mConferenceSpeakerphoneState;
    }
    
    @Override
    public boolean isMicrophoneMuted() {
        Log.d(LOG_TAG, "isMicrophoneMuted()");
        SoundManager sndMgr = SipStackManager.getInstance().getSoundManager();
        return sndMgr.isMicrophoneMuted();
    }
    
    /**
     * Both checks use the same id selection as the recording actions and return false when no call
     * qualifies.
     */
    @Override
    public boolean isTurnOnRecordingPossible() {
        int callIds[] = _getCallIdsForCallRecordingAction();
        if (callIds == null)
            return false;
        return mCallManager.isTurnOnRecordingPossible(callIds);
    }

    @Override
    public boolean isTurnOffRecordingPossible() {
        int callIds[] = _getCallIdsForCallRecordingAction();
        if (callIds == null)
            return false;
        return mCallManager.isTurnOffRecordingPossible(callIds);
    }

    /**
     * Starts or resumes recording for the selected calls unless it already runs unpaused. It marks
     * those calls as recorded and sends UI event type 2 with true.
     */
    @Override
    public void turnOnCallRecording() {

        int callIds[] = _getCallIdsForCallRecordingAction();

        if (callIds == null) {
            Log.e(LOG_TAG, "callRec: turnOnCallRecording(): Unexpected case - invalid callIds");
            return;
        }

        if (mCallManager.isCallRecordingActive(callIds) && !mCallManager.isCallRecordingPaused(callIds)) {
            Log.e(LOG_TAG, "callRec: Unexpected case - recording is already on");
            return;
        }

        mCallManager.startOrResumeCallRecording(callIds, false);

        for (int callId : callIds) {
            for (CallData call : mCalls) {
                if (call.getCallId() == callId) {
                    call.setCallRecorded(true);
                }
            }
        }
        
        fireEventBackToUI(2, new Object[]{true});
    }

    /**
     * Pauses rather than stops the recording. An already paused recording is left alone and no
     * event is sent; otherwise UI event type 2 with false follows.
     */
    @Override
    public void turnOffCallRecording() {

        int callIds[] = _getCallIdsForCallRecordingAction();

        if (callIds == null) {
            Log.e(LOG_TAG, "callRec: turnOffCallRecording(): Unexpected case - invalid callIds");
            return;
        }

        if (mCallManager.isCallRecordingActive(callIds) && mCallManager.isCallRecordingPaused(callIds)) {
            Log.e(LOG_TAG, "callRec: turnOffCallRecording() - callRec is already paused, callIds=" + CallManager.getCallRecLogStr(callIds));
            return;
        }

        mCallManager.pauseCallRecording(callIds, false);

        fireEventBackToUI(2, new Object[]{false});

    }

    /**
     * Returns callIds for audio recording action (turn on / off). If currently in conf call - the
     * ids of the first two calls, in ascending order. Otherwise - callId of the active
     * call. Always checks if hold state allowes for options.
     */
    private int[] _getCallIdsForCallRecordingAction() {

            // Example: conference calls 7 and 3, with call 7 held, give {3, 7}; both calls held
            // give null.
            if (isConferenceCall()) {
                
                CallData callA = mCalls.get(0);
                CallData callB = mCalls.get(1);

                boolean aOnHold = callA.getOnHold() || callA.getRemoteHold();
                boolean bOnHold = callB.getOnHold() || callB.getRemoteHold();

                if (aOnHold && bOnHold) {
                    return null;
                } else {
                    int callIds[] = new int[2];
                    callIds[0] = callA.getCallId() < callB.getCallId() ? callA.getCallId() : callB.getCallId();
                    callIds[1] = callA.getCallId() < callB.getCallId() ? callB.getCallId() : callA.getCallId();
                    return callIds;
                }

            } else {
                CallData call = getActiveCall();
                if (call == null)
                    return null;
                if ( !call.getOnHold() && ! call.getRemoteHold() ) {
                    int callIds[] = new int[1];
                    callIds[0] = call.getCallId();
                    return callIds;
                } else {
                    return null;
                }
            }
    }
    
    @Override
    public int getCurrentMicrophoneLevelDb() {
        return mCallManager.getCurrentMicrophoneLevelDb();
    }

    @Override
    public int getCurrentSpeakerLevelDb() {
        return mCallManager.getCurrentSpeakerLevelDb();
    }

    @Override
    public int getMaxMicrophoneLevelDb() {
        return mCallManager.getMaxMicrophoneLevelDb();
    }

    @Override
    public int getMaxSpeakerLevelDb() {
        return mCallManager.getMaxSpeakerLevelDb();
    }

    /**
     * Glue code to get voicemail number for give Account name.
     * 
     * @param accountName
     * @return String for VoiceMail number, or null if no account
     *         with the given name is found
     */
    @Override
    public String getVoiceMailNumber(String accountName) {
        String voiceMailNumber = null;

        List<Account> accounts = mAccounts.getAccounts();
        Account account = null;
        for (int i = 0; i < accounts.size(); i++) {
            if (accountName.equalsIgnoreCase(accounts.get(i).getStr(EAccSetting.Nickname))) {
                account = accounts.get(i);
                break;
            }
        }

        if (account != null) {
            voiceMailNumber = account.getStr(EAccSetting.VMNumber);
        }

        return voiceMailNumber;
    }

    @Override
    public boolean isNativeCallInProgress() {
        return mNativeCallInProgress;
    }

    /**
     * Switches a confirmed call and a held call. Exactly two calls are needed, one STATE_ON_HOLD
     * and one STATE_CONFIRMED. The confirmed call is held first and the held one resumed in the
     * callback. mSwapCall blocks overlap and is cleared when the resume completes or the hold
     * fails with 400.
     */
    @Override
    public void swap() {
        Log.d(LOG_TAG, "swap()");
        if (mCalls.size() != 2) {
            Log.e(LOG_TAG, "Unable to swap, size " + mCalls.size());
            return;
        }

        if (mSwapCall) {
            Log.e(LOG_TAG, "Previous Swap operation not yet completed");
            return;
        }

        CallData confirmedCall = null;
        CallData holdCall = null;

        try {
            synchronized (mCalls) {
                for (Iterator<CallData> iterator = mCalls.iterator(); iterator.hasNext();) {
                    CallData call = iterator.next();
                    if (call.getCallState() == ECallStates.STATE_ON_HOLD)
                        holdCall = call;
                    else if (call.getCallState() == ECallStates.STATE_CONFIRMED)
                        confirmedCall = call;
                }
            }

            if (confirmedCall == null || holdCall == null) {
                Log.e(LOG_TAG, "Need two calls to be in confirmed state to swap");
                return;
            }

            Log.d(LOG_TAG, "Holding the active call, callid = " + confirmedCall.getCallId());

            final CallData callToBeSwapped = holdCall;
            CallFeatureListener eventListener = new CallFeatureListener() {
                @Override
                public void featureCompleted(CallFeatureEvent event) {

                    if ((event != null) && (event.getStatusCode() == 400)) {
                        mSwapCall = false;
                        Log.e(LOG_TAG, "Cannot swap calls");
                        return;
                    }

                    Log.i(LOG_TAG, "Active call held, resuming held call");

                    CallFeatureListener holdCallResumeListener = new CallFeatureListener() {
                        @Override
                        public void featureCompleted(CallFeatureEvent event) {
                            mSwapCall = false;
                            Log.d(LOG_TAG, "Swap completed");
                        }
                    };
                    mCallManager.resume(callToBeSwapped.getCallId(), holdCallResumeListener);
                }
            };

            // The confirmed call is marked as held by the other call, so idle resumes it if the
            // other call ends first.
            boolean forcedHold = false;

            if (!confirmedCall.getOnHold()) {
                forcedHold = true;
            }

            if (mCallManager.hold((confirmedCall.getCallId()), eventListener)) {
                confirmedCall.setForcedHoldByVOIPCall(forcedHold);
                confirmedCall.setForcedHoldByVOIPCallId(forcedHold ? holdCall.getCallId() : -1);
                mSwapCall = true;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "CallData error " + e);
        }
    }
	
	/**
	 * Answers at once. It sets the audio route, stops ringing, takes video flags from the account
	 * when video is enabled, and mutes the microphone for intercom calls. The answer goes to the
	 * call manager, then audio focus and the power manager follow.
	 */
	@Override
	public void incomingVoipCallAccepted(int callId) {
		Log.d(LOG_TAG, "incomingVoipCallAccepted()");
		mSoundManager.setAudioOutput(mPhoneAudioOutput);
		stopRingtone();
		boolean videoCall = false;
		boolean offerToSendVideo = false;
		boolean muteMicrophone = false;
		mVideoEnabled = mSettings
				.checkAppFeature(ESetting.FeatureVideo)
				&& mSettings.getBool(ESetting.VideoEnabled);
		CallData callData = null;
		synchronized (mCalls) {
			for (CallData c : mCalls) {
				if (c.getCallId() == callId) {
					callData = c;
					break;
				}
			}
		}
		if (callData != null) {
			Account account = mAccounts.getAccount(callData
					.getAccountNickname());
			if (mVideoEnabled && account != null) {
				videoCall = account.getBool(EAccSetting.VideoEnabled);
				offerToSendVideo = account
						.getBool(EAccSetting.AlwaysOfferVideo);
			}
			if (callData.getCallType() == CallData.ECallType.INTERCOM_1TO1
					|| callData.getCallType() == CallData.ECallType.INTERCOM_1TOMANY) {
				Log.d(LOG_TAG, "Mute it");
				muteMicrophone = true;
			}
		}
		mCallManager.answerCall(callId, videoCall, offerToSendVideo, muteMicrophone);
		mSoundManager.requestAudioFocus();
		fireOnPowerManagerActivate();
	}

	/**
	 * Same answer steps, run after holdCallId is held; -1 answers at once. If the hold request
	 * cannot be made, the call is not answered and mBriaError is set.
	 */
	@Override
	public void incomingVoipCallAccepted(int callId, int holdCallId) {
		Log.d(LOG_TAG, "incomingVoipCallAccepted() with hold");
		CallFeatureListener listenerToResume = new CallFeatureListener() {
			@Override
			public void featureCompleted(CallFeatureEvent event) {
				mSoundManager.setAudioOutput(mPhoneAudioOutput);
				stopRingtone();
				boolean videoCall = false;
				boolean offerToSendVideo = false;
				boolean muteMicrophone = false;
				mVideoEnabled = mSettings
						.checkAppFeature(ESetting.FeatureVideo)
						&& mSettings.getBool(ESetting.VideoEnabled);
				CallData callData = null;
				synchronized (mCalls) {
					for (CallData c : mCalls) {
						if (c.getCallId() == callId) {
							callData = c;
							break;
						}
					}
				}
				if (callData != null) {
					Account account = mAccounts.getAccount(callData
							.getAccountNickname());
					if (mVideoEnabled && account != null) {
						videoCall = account.getBool(EAccSetting.VideoEnabled);
						offerToSendVideo = account
								.getBool(EAccSetting.AlwaysOfferVideo);
					}
					if (callData.getCallType() == CallData.ECallType.INTERCOM_1TO1
							|| callData.getCallType() == CallData.ECallType.INTERCOM_1TOMANY) {
						Log.d(LOG_TAG, "Mute it");
						muteMicrophone = true;
					}
				}
				mCallManager.answerCall(callId, videoCall, offerToSendVideo, muteMicrophone);
				mSoundManager.requestAudioFocus();
				fireOnPowerManagerActivate();
			}
		};

		if (holdCallId == -1) {
			listenerToResume.featureCompleted(null);
		} else {
			if (!mCallManager.hold(holdCallId, listenerToResume))
			{
				Log.e(LOG_TAG, "Unable to hold call " + holdCallId);
				mBriaError = new BriaError(
				        BriaError.EErrorType.EERROR_GENERIC, -100,
				        Utils.getResourceString("tErrorOnCall"));
			}
		}
	}

	/**
	 * Ringing stops first, then a busy response ends the incoming call.
	 */
	@Override
	public void incomingVoipCallDeclined(int callId) {
		Log.d(LOG_TAG, "incomingVoipCallDeclined()");
		stopRingtone();
		mCallManager.hangupCallBusy(callId);
	}

	/**
	 * The stored headset flag wins when it disagrees with the sound manager.
	 */
	@Override
	public boolean isWiredHeadsetOn() {
		boolean tmp = mSoundManager.isWiredHeadsetOn();
		if (tmp != mWiredHeadset) {
			Log.d(LOG_TAG,
					"isWiredHeadsetOn() is different than mWiredHeadset");
			tmp = mWiredHeadset;
		}
		return tmp;
	}

	@Override
	public void setWiredHeadsetConnected(boolean wiredHeadsetConnected) {
		mWiredHeadset = wiredHeadsetConnected;
		Log.e(LOG_TAG, "mWiredHeadset2: " + mWiredHeadset);
		fireOnWiredHeadsetStateChanged(mWiredHeadset);
	}
	
	@Override
	public boolean getWiredHeadsetIsPlugged() {
		return mWiredHeadset;
	}

	@Override
	public EPhoneAudioOutput getPhoneAudioOutput() {
		return mPhoneAudioOutput;
	}

	@Override
	public void setPhoneAudioOutput(EPhoneAudioOutput p) {
		if (getActiveCall() != null) {
			getActiveCall().setSpeakerphoneMode(p == EPhoneAudioOutput.eSpeakerPhone);
		}
		mPhoneAudioOutput = p;
		mSoundManager.setAudioOutput(mPhoneAudioOutput);
	}
	
	@Override
	public void setPhoneAudioOutputVariable(EPhoneAudioOutput p) {
		mPhoneAudioOutput = p;
	}

	/**
	 * Picks the route after all calls end: Bluetooth, then wired headset, then speaker on tablets,
	 * else the earpiece.
	 */
	private void setDefaultAudioOutput() {
		if (isBluetoothConnected()) {
			setPhoneAudioOutput(EPhoneAudioOutput.eBluetooth);
		}
		else if (isWiredHeadsetOn()) {
			setPhoneAudioOutput(EPhoneAudioOutput.eWiredHeadset);
		}
		else if(Utils.isTabletApp()) {
			setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
		}
		else {
			setPhoneAudioOutput(EPhoneAudioOutput.eHandsetEarpiece);
		}
		
	}

	@Override
	public void setBluetoothConnected(boolean bluetoothConnected) {
		mBluetoothConnected = bluetoothConnected;
		fireOnBluetoohStateChanged(mBluetoothConnected);
	}

	@Override
	public boolean isBluetoothConnected() {
		return mBluetoothConnected;
	}

	/**
	 * Places a native call. The main activity alias is disabled and the timer started to re-enable
	 * it. waitingNative is stored so the native call going off hook counts as a push to cell, and
	 * the session dials. An empty message clears any shown text.
	 */
	@Override
	public void dialNative(String toDial, boolean waitingNative) {
		try {
			PackageManager pm = mContext.getPackageManager();
			String MainActAlias = Utils.isTabletApp() ? "com.cpc.tablet.ui.MainActAlias" : "com.lanvino.voip.ui.MainActAlias";

			ComponentName componentName = new ComponentName(Utils.getPackageName(), MainActAlias);
			pm.setComponentEnabledSetting(componentName,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);

			startTimerForPriDialer();
		} catch (Exception e) {
			Log.d(LOG_TAG, "pm failed (3) - " + e);
		}
		mWaitingNative = waitingNative;
		mTapiCallSession.DialCall(toDial);
		displayMessage("");
	}

	@Override
	public boolean isPushedToCell() {
		return mPushToCell;
	}

	/**
	 * Sends an incoming call elsewhere through the call manager, to <sip:mymobile@domain> of the
	 * primary account. With mUseMode the call's flags are set first: direction incoming,
	 * redirected for ordinal 1, voicemail for ordinal 0. A successful ordinal 1 disposition sets
	 * mWaitingNative, so the native call it brings counts as a push to cell. Without a primary
	 * account it returns false.
	 */
	@Override
	public boolean disposeIncomingCall(int callId, ECallDispositionMode mode,
			boolean mUseMode) {
		boolean result = false;

		CallData callData = null;
		if (mUseMode == true) {

			synchronized (mCalls) {
				for (CallData call : mCalls) {
					if (call.getCallId() == callId) {
						callData = call;
						break;
					}
				}
			}

			if (callData != null) {
				callData.setDirection(1); // set call direction to incoming
				if (mode.ordinal() == 1) {
					callData.setCallRedirected(true);
				} else {
					callData.setCallRedirected(false);
				}
				if (mode.ordinal() == 0) {
					callData.setCallDispositionVM(true);
				} else {
					callData.setCallDispositionVM(false);
				}

			}
		}

		Account mPrimaryAccount = mAccounts.getPrimaryAccount();
		if (mPrimaryAccount != null) {
			String address = "<sip:mymobile@"
					+ mPrimaryAccount.getStr(EAccSetting.Domain);
			address = address + ">";

			Log.d(LOG_TAG,
					"performing call disposition with following parameters: call_id = "
							+ callId + ", mode: " + mode.toString()
							+ "/n address: " + address);
			result = mCallManager.callDisposition(callId,
					mode.ordinal(), address);
			
			if(result && mode.ordinal() == 1)
			{
				mWaitingNative = true;
			}	
		}


		return result;

	}
	
	@Override
	public int getGenbandSpecificCallCode() {
		return mGenbandSpecificCall;
	}
 
	/**
	 * Reacts to native phone status changes. Some steps always run: the speaker route for a
	 * ringing native call with a wired headset, off-hook clean-up of the dialer timer and alias,
	 * ringtone handling for a waiting VoIP call, and the call waiting tone. Then the previous and
	 * new status decide whether the rest runs, which updates mNativeCallInProgress, handles push
	 * to cell, and holds or resumes VoIP calls when that flag changes.
	 */
	@Override
	public void OnTAPICallStatusChanged(ITAPICallSession callSession) {
		ECallStatus now = callSession.GetCallStatus();

		Log.d(LOG_TAG, "NativePhone state changed1" + " - now=" + now.toString() + " prev="
				+ prevCallStatus + " " + getWiredHeadsetIsPlugged() + " - " + mCalls.size());
		 	
		// Only the first listed call is checked: the speaker route is chosen when no call exists
		// or that call has not passed STATE_CONNECTING.
		if (!(mCalls.size() > 0 && mCalls.get(0).getCallState().getValue() > ECallStates.STATE_CONNECTING.getValue())) {
			if(getWiredHeadsetIsPlugged() && now == ECallStatus.EStatusRinging){
				setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
				Log.d(LOG_TAG, "NativePhone state changed1.0" + " - " + getWiredHeadsetIsPlugged());
			}
		}
		
		if (now == ITAPICallSession.ECallStatus.EStatusOffHook) {
			mNativeCallRinging = false;
			if (mStartTimerForPriDialerThread != null
					&& mStartTimerForPriDialerThread.isAlive()) {
				Log.d(LOG_TAG, "Interrupting timer thread");
				try {
					mStartTimerForPriDialerThread.interrupt();
					mStartTimerForPriDialerThread.join(3);
					Log.d(LOG_TAG, "timer thread joined");
				} catch (InterruptedException e) {
					Log.e(LOG_TAG, e.toString());
				}
			}
			try {
				PackageManager pm = mContext.getPackageManager();
				String MainActAlias = Utils.isTabletApp() ? "com.cpc.tablet.ui.MainActAlias" : "com.lanvino.voip.ui.MainActAlias";

				ComponentName componentName = new ComponentName(Utils.getPackageName(), MainActAlias);
				pm.setComponentEnabledSetting(componentName,
						PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
						PackageManager.DONT_KILL_APP);

			} catch (Exception e) {
				Log.d(LOG_TAG, "pm failed (2) - " + e);
			}
			stopCallWaitingTone();
		}

		// pendingIncomingCall is the first inbound VoIP call still being set up; holdLast records
		// that one was found.
		CallData pendingIncomingCall = null;
		boolean holdLast = false;
		try {
			synchronized (mCalls) {
				for (CallData call : mCalls) {
					ECallStates state = call.getCallState();
					if ((state == ECallStates.STATE_CALLING
							|| state == ECallStates.STATE_CONNECTING
							|| state == ECallStates.STATE_INCOMING
							|| state == ECallStates.STATE_EARLY)
							&& call.getDirection() == 1) {
						pendingIncomingCall = call;
						holdLast = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "CallData error " + e);
			pendingIncomingCall = null;
		}

		// A native call ringing over a waiting VoIP call silences it. When the native phone
		// returns to idle, the VoIP call's screen and ringtone come back.
		if (now == ITAPICallSession.ECallStatus.EStatusRinging) {
			mNativeCallRinging = true;
			if (pendingIncomingCall != null) {
				Log.d(LOG_TAG,
						"Stopping ringtone and call waiting tone for incoming voip call");
				stopRingtone();
			}
		}
		else if (now == ECallStatus.EStatusIdle) {
			mNativeCallRinging = false;
			if (pendingIncomingCall != null) {
				fireOnIncomingCallUiNeeded();
				Log.d(LOG_TAG, "Starting ringtone for incoming voip call");
				playRingtone(pendingIncomingCall.getRemoteUser());
			}
		}
			
		// The call waiting tone plays only when the native phone rings, VoIP calls exist, and none
		// of them is an inbound call being set up.
		stopCallWaitingTone();
		if (now == ITAPICallSession.ECallStatus.EStatusRinging && !mCalls.isEmpty()
				&& !holdLast) {
			playCallWaitingTone();
		}

		// Transition table. From idle or ringing, a new ringing or idle status is recorded and
		// ends the handler. From any other status, ringing ends it, idle continues, and any other
		// status is recorded and ends it. Example: ringing then off hook continues, off hook then
		// idle continues, idle then ringing stops here.
		if (prevCallStatus == ITAPICallSession.ECallStatus.EStatusIdle) {
			if (now == ITAPICallSession.ECallStatus.EStatusRinging) {
				Log.d(LOG_TAG, "NativePhone state changed1.1");
				prevCallStatus = now;
				return;
			} else if (now == ITAPICallSession.ECallStatus.EStatusIdle) {
				Log.d(LOG_TAG, "NativePhone state changed1.2");
				prevCallStatus = now;
				return;
			} else {
				Log.d(LOG_TAG, "NativePhone state changed1.3");
		}
		} else if (prevCallStatus == ITAPICallSession.ECallStatus.EStatusRinging) {
			if (now == ITAPICallSession.ECallStatus.EStatusRinging) {
				Log.d(LOG_TAG, "NativePhone state changed1.4");
				prevCallStatus = now;
				return;
			} else if (now == ITAPICallSession.ECallStatus.EStatusIdle) {
				Log.d(LOG_TAG, "NativePhone state changed1.5");
				prevCallStatus = now;
				return;
			} else {
				Log.d(LOG_TAG, "NativePhone state changed1.6");

			}
		}else{
			if (now == ITAPICallSession.ECallStatus.EStatusRinging) {
				Log.d(LOG_TAG, "NativePhone state changed1.7");
				prevCallStatus = now;
				return;
			}else{
				if (now == ITAPICallSession.ECallStatus.EStatusIdle) {

					Log.d(LOG_TAG, "NativePhone state changed1.8");
				}else{
					Log.d(LOG_TAG, "NativePhone state changed1.9");
					prevCallStatus = now;
		return;
				}
			}
		}
		prevCallStatus = now;
		boolean mOldState = mNativeCallInProgress;
		
		// With FeatureHldCallOnlyWhenNativeCncted on, only off hook counts as in progress;
		// otherwise any non-idle status does.
		if(mSettings.getBool(ESetting.FeatureHldCallOnlyWhenNativeCncted)){
			if (now == ECallStatus.EStatusOffHook) {
				mNativeCallInProgress = true;
			}
			else {
				mNativeCallInProgress = false;
			}
		}else{
			if (now != ECallStatus.EStatusIdle) {
				mNativeCallInProgress = true;
			}
			else {
				mNativeCallInProgress = false;
			}
		}
		
		if (mNativeCallInProgress) {
			Log.d(LOG_TAG, "NativePhone state changed3 - " + now.toString());
			// A native call going off hook while one was expected turns into a push to cell.
			if (mWaitingNative && now == ECallStatus.EStatusOffHook) {
				mWaitingNative = false;
				mPushToCell = true;
			}

			// Inbound VoIP calls still being set up are refused with busy unless
			// AllowIncomingCallDuringNativeCall is set; outbound ones are cancelled. Each refused
			// or cancelled call stops ringing and resets the state to idle.
			for (CallData call : mCalls) {
				if (call.getCallState() == ECallStates.STATE_INCOMING
						|| ECallStates.STATE_EARLY == call.getCallState()
						|| ECallStates.STATE_CALLING == call.getCallState()) {

					if (call.getDirection() == 1) {
						if (!mSettings
								.getBool(ESetting.AllowIncomingCallDuringNativeCall)) {
							call.setCallRejected(true);
							mCallManager.hangupCallBusy(call.getCallId());
							Log.d(LOG_TAG,
									"Incoming native call answered, declining incoming voip call");
						} else {
							continue;
						}

					} else {
						call.setCallCancelled(true);
						mCallManager.hangupCall(call.getCallId());
						Log.d(LOG_TAG,
								"Incoming native call answered, cancelling outgoing voip call");
					}
					stopRingtone();
					resetPhoneState(EPhoneState.eIdle);
				}
			}
		} else {
			stopCallWaitingTone();
			// The route is restored after a native call only when no VoIP calls are left.
			if (mRestoreDevice) {
				Log.d(LOG_TAG, "Restoring Audio after the native call");
							if (mCalls.size() == 0) {

				setPhoneAudioOutput(mPhoneAudioOutput);
							}
				mRestoreDevice = false;
			}
		}
		// Hold and resume run only when the in-progress flag actually changed. After a push to
		// cell, the change only clears mPushToCell on idle, and no VoIP call is touched.
		if (mOldState != mNativeCallInProgress) {

			if (mPushToCell) {
				if (now == ECallStatus.EStatusIdle) {
					mPushToCell = false;
				}
			} else {
				if (mCalls.isEmpty() == false) {
					// Native call started: each unheld confirmed call is held and marked as held
					// by the native call, after the mute state is saved. For calls already held
					// only the mute state is saved.
					if (mNativeCallInProgress) {
						for (CallData call : mCalls) {
							if (call.getOnHold() == false
									&& call.getCallState() == ECallStates.STATE_CONFIRMED) {
								Log.d(LOG_TAG,
										"Incoming native call answered, holding active voip call");

								if (mSoundManager != null) {
									boolean isMuted = isMicrophoneMuted();
									saveInternalMicrofoneState(isMuted);
								}
								hold(call.getCallId(), false);
								call.setForcedHoldByNativeCall(true);
							} else if (call.getOnHold()) {
								Log.d(LOG_TAG, "Call already in held state");
								if (mSoundManager != null) {
									boolean isMuted = isMicrophoneMuted();
									saveInternalMicrofoneState(isMuted);
								}
							} else {
								Log.e(LOG_TAG,
										"Incoming native call answered, cannot hold voip call, not in confirmed state");
							}
						}
					} else {
						// Native call ended: calls it held are resumed with their mute state and
						// route restored. Other held calls only get the restore. An unheld call
						// has its audio device set again after a 200 ms wait on this thread.
						Log.d(LOG_TAG,
								"Native call ended. Do something for VOIP calls, if any");
						for (CallData call : mCalls) {
							Log.d(LOG_TAG, "VOIP call " + call.getCallId());
							if (call.getForcedHoldByNativeCall()) {
								call.setForcedHoldByNativeCall(false);
								if (mSoundManager != null) {
									restoreInternalMicrofoneState();
									restoreInternalPhoneOutputState();
								}

								resume(call.getCallId());
							} else if (call.getOnHold()) {
								if (mSoundManager != null) {
									restoreInternalMicrofoneState();
									restoreInternalPhoneOutputState();
								}
							} else {
								Log.d(LOG_TAG, "VOIP call not onhold: "
										+ call.getCallId());
								try {
									Thread.sleep(200);
								} catch (Exception e) {
								}
								Log.d(LOG_TAG,
										"Make sure voip call obtains audio device");
								mSoundManager.setDevice();// make sure VOIP call
															// obtain correct AD
															// in every case
								Log.d(LOG_TAG, "done");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * An incoming native call during the stay-on window, or while mWaitingNative is set, becomes a
	 * push to cell. The window is closed either way.
	 */
	@Override
	public void OnNativeIncomingCall(ITAPICallSession callSession) {
		Log.d(LOG_TAG, "OnNativeIncomingCall(" + callSession.GetRemotePartyAddress() + ")");
		if (mWaitingNativeIncoming)
		{
			mWaitingNative = true;
		}
		mWaitingNativeIncoming = false;
		
		if (mWaitingNative) {
			mPushToCell = true;
			mWaitingNative = false;
		}
	}

	@Override
	public void OnExternallyDialedNumber(String number) {
		Log.d(LOG_TAG, "OnExternallyDialedNumber(" + number + ")");
	}

	/**
	 * Clears push to cell and reapplies the speaker route if the speaker is selected.
	 */
	@Override
	public void OnPhoneReady() {
		Log.d(LOG_TAG, "OnPhoneReady()");
		if(mPushToCell == true) {
			mPushToCell = false;
		}

		if (getPhoneAudioOutput() == EPhoneAudioOutput.eSpeakerPhone) {
			Log.i(LOG_TAG, "arrange speaker phone to audio output state after call");
			restoreInternalPhoneOutputState();
		}		
	}

	@Override
	public void OnNativeCallTerminated(ITAPICallSession callSession) {
		Log.d(LOG_TAG, "OnNativeCallTerminated(" + callSession.GetRemotePartyAddress() + ")");
		fireOnNativeCallTerminated();
	}
	
	
	/**
	 * Says whether an incoming VoIP call on account aNicname should be offered. A null connection
	 * type gives false. On Wi-Fi the answer is true, except with genbandEnabled() and Wi-Fi
	 * calling mode on, when a Wi-Fi calling mode other than 1 or 200 gives false, unless
	 * GenbandAccCCCDEnable is off and present-all-incoming-calls is on. Other non-cellular types
	 * give true.
	 */
	@Override
	public boolean isIncomingVoIPAvailable(String aNicname) {
		Log.i(LOG_TAG, "isIncomingVoIPAvailable - " + aNicname);
		
		EConnType con_type = getConnectionStatus();
		if(con_type != null){

			if (con_type.equals(EConnType.Wifi)){
				Log.d(LOG_TAG, "Incoming VoIP allowed - con_type is WiFi");
				if (mSettings.genbandEnabled())
				{
					IAccountsCtrlActions accCtrlEvents = mController.getAccountsCtrl().getEvents();
					if (accCtrlEvents != null && !TextUtils.isEmpty(aNicname))
					{
						Account account = accCtrlEvents.getAccount(aNicname);
						if (account != null)
						{
							boolean bEnableWifiCallMode = account.getBool(EAccSetting.GenbandAccEnableWifiCM);
							if (bEnableWifiCallMode) // only needed to apply setting in Wifi Calling Mode is enabled
							{
								int wifiCallMode = account.getInt(EAccSetting.GenbandAccWifiCallingMode);
								
								boolean bCCCDEnable = account.getBool(EAccSetting.GenbandAccCCCDEnable);
								if (bCCCDEnable)
								{
									// With CCCD enabled the "Answer" button is hidden unless the calling mode is 1 or 200
									if (wifiCallMode != 1 && wifiCallMode != 200)
									{
										Log.d(LOG_TAG, "Incoming VoIP allowed - but shouldn't present Answer button");
										return false;
									}
								}
								else
								{
									boolean bPresentAllInCalls = account.getBool(EAccSetting.GenbandAccPresentAllInCalls);
									// Without "present all incoming calls" the "Answer" button is hidden unless the calling mode is 1 or 200
									if (!bPresentAllInCalls)
									{
										if (wifiCallMode != 1 && wifiCallMode != 200)
										{
											Log.d(LOG_TAG, "Incoming VoIP allowed - but shouldn't present Answer button");
											return false;
										}
									}
								}
							}
						}
					}
						
				}
				return true;
			}
			
			if (con_type.equals(EConnType.CellHighSpeed)
					|| con_type.equals(EConnType.CellLowSpeed)){

				// On cellular: false when VoIP over cell is off globally. A missing accounts
				// controller, empty nickname or unknown account gives true. The account must allow
				// cellular data and VoIP over cell. With genbandEnabled() the mobile data calling
				// mode must be 1 or 200, unless present-all-incoming-calls is on without
				// GenbandAccCCCDEnable, or a mode 101 call is pending.
				if (!mSettings.getBool(ESetting.AllowVoipCalls)) {
					Log.i(LOG_TAG,
							"VoIP calls over Cell Data network are disabled for all accounts");
					return false;
				}	
			}else{
				Log.i(LOG_TAG,
						"Incoming VoIP allowed, since connection type is not determined!");
				 Log.i(LOG_TAG, "Invalid connection type: " + con_type.getName());
				 return true;
			}
		}else{
			Log.i(LOG_TAG, "VoIP calls not allowed: con_type is null ");
			return false;
		}
		
		IAccountsCtrlActions accCtrlEvents = mController.getAccountsCtrl().getEvents();
		if(accCtrlEvents == null){
			Log.e(LOG_TAG, "VoIP calls not allowed: Failed to get reference to AccountsCtrl");
			return true;
		}
		if(TextUtils.isEmpty(aNicname)){
			Log.e(LOG_TAG, "VoIP calls not allowed: Invalid parameter aNicname");
			return true;
		}
		Account account = accCtrlEvents.getAccount(aNicname);
		if(account == null){
			Log.e(LOG_TAG, "VoIP calls not allowed: Cannot find account for nickname: " + aNicname);
			return true;
		}
		else{
			if(!account.getAllow3gCallAcc()){
				Log.i(LOG_TAG, "VoIP calls not allowed: Using Cell Data network is not allowed for this account");
				return false;
			}
			else{
				if(!account.getAllowVoipCallAcc()){
					Log.i(LOG_TAG, "VoIP calls over Cell Data network are disabled for this account");
					return false;
				}else{
					if (mSettings.genbandEnabled())
					{
						int iMobileDataCallingMode = account.getInt(EAccSetting.GenbandMobileDataCallingMode);
						boolean bCCCDEnable = account.getBool(EAccSetting.GenbandAccCCCDEnable);
						if (bCCCDEnable)
						{
							// With CCCD enabled the "Answer" button is hidden unless the calling mode is 1 or 200
							if (iMobileDataCallingMode != 1 && iMobileDataCallingMode != 200)
							{
								Log.d(LOG_TAG, "Incoming VoIP allowed - but shouldn't present Answer button");
								return false;
							}
						}
						else
						{
							boolean bPresentAllInCalls = account.getBool(EAccSetting.GenbandAccPresentAllInCalls);
							// Without "present all incoming calls" only calling modes 1 and 200 or a click to call (code 101) are allowed
							if (!bPresentAllInCalls && iMobileDataCallingMode != 1 && iMobileDataCallingMode != 200)
							{
								if (getGenbandSpecificCallCode() == 101)
								{
									Log.i(LOG_TAG, "Incoming VoIP allowed - Genband Click to Call");
									return true;
								}
								Log.i(LOG_TAG, "VoIP calls not allowed: Genband calling mode is not set to allow VoIP calls!");
								return false;
							}
							Log.d(LOG_TAG, "Incoming VoIP allowed - callingMode is VoIP");
						}
					}
					return true;
				}
			}
		}
	}
	
	/**
	 * Uses the flag-setting path (mUseMode true) and shows a short toast when the disposition
	 * fails.
	 */
	@Override
	public void dispositionPushToMobile(int aCallId){
		if(!disposeIncomingCall(aCallId, ECallDispositionMode.pushCell, true)){
			Log.e(LOG_TAG, "Failed to proceed Push to Mobile");
			int failedPushToMobile = Utils.getResourceStringId("tFailedPushToMobile");
			Toast.makeText(mContext, failedPushToMobile, Toast.LENGTH_SHORT).show();
		}
	}

	
	@Override
	public void dispositionSendToVoicemail(int aCallId) {
		if(!disposeIncomingCall(aCallId, ECallDispositionMode.sendVM, true)){
			Log.e(LOG_TAG, "Failed to proceed Send to Voicemail");
			int failedSendToVoicemail = Utils.getResourceStringId("tFailedSendToVoicemail");
			Toast.makeText(mContext, failedSendToVoicemail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null when the network controller is missing; isIncomingVoIPAvailable treats that as
	 * no VoIP.
	 */
	private EConnType getConnectionStatus() {

		IRealCtrlBase<INetworkCtrlObserver, INetworkCtrlEvents> networkCtrl = mController
				.getNetworkCtrl();
		if (networkCtrl == null) {
			Log.e(LOG_TAG, "NetworkController not available!");
			return null;
		}

		INetworkCtrlEvents events = networkCtrl.getEvents();
		return events.getConnectionStatus();
	}
	
	/**
	 *  Gets contact details and fills CallData object
	 * @param aNumber remote number to look the contact up by
	 * @param aCallDataObj CallData object to fill
	 */
	private void updateCallDataFromContacts(String aNumber, CallData aCallDataObj)
	{
		updateCallDataFromContacts(aNumber, aCallDataObj, null);
	}
	
	/**
	 * Fills the display name, photo and contact method of a CallData from the first source that
	 * knows the number. Local contacts come first, searched without and then with the domain, and
	 * by SIP display name when one is given. Then, with genbandEnabled(), the server contact list
	 * is tried; otherwise the SIP display name and the chat buddy list are used. A voicemail
	 * number with no contact gets the voicemail label. PhoneAsyncTask runs it off the main thread.
	 */
	private void updateCallDataFromContacts(String aNumber, CallData aCallDataObj, String aSipDisplayName)
	{
		if(null == aNumber)
		{
			aNumber = "";
		}

		if(aSipDisplayName == null)
		{
			aSipDisplayName = "";
		}
		Log.d( LOG_TAG, "updateCallDataFromContacts called");
		
		ContactData lcontact = null;
		String auxNumber;
		String auxNumberWithDomain;
		// Example: 555@d gives the two lookup keys 555 and 555@d, and 555 with remote domain d
		// gives the same two keys.
		if( aNumber.contains("@") ) {
			auxNumber = aNumber.substring(0, aNumber.indexOf("@") );
			auxNumberWithDomain = aNumber;
		} else {
			auxNumber = aNumber;
			auxNumberWithDomain = aNumber+"@"+ aCallDataObj.getRemoteDomain();
		}
		
		if(!TextUtils.isEmpty(aSipDisplayName))
			lcontact = mContactsCtrl.getContactByNumberAndName(auxNumber, aSipDisplayName);
		else
			lcontact = mContactsCtrl.getContactByNumber(auxNumber);
		
		if(lcontact == null ){
			if(!TextUtils.isEmpty(aSipDisplayName))
				lcontact =  mContactsCtrl.getContactByNumberAndName(auxNumberWithDomain, aSipDisplayName);
			else
				lcontact =  mContactsCtrl.getContactByNumber(auxNumberWithDomain);
		}
		
		GenbandContactDataObject contactFullInfoObj = null;
		XmppBuddy xmppBuddy=null;
		ContactFullInfo genbandContactFullInfoObj = null;
		if(lcontact != null)
		{
			genbandContactFullInfoObj= new ContactFullInfo(lcontact);
		}
		else
		{
			if (mSettings.genbandEnabled())
			{
				IGenbandContactCtrlEvents genContactCtrlEvent = mController.getGenbandContactCtrl().getEvents();
				List<GenbandContactDataObject> tempContactFullInfoList = genContactCtrlEvent.getContactByAddressAndPhone(auxNumberWithDomain, aCallDataObj.getAccountNickname());
				if(tempContactFullInfoList == null || tempContactFullInfoList.isEmpty())
				{
					tempContactFullInfoList = genContactCtrlEvent.getContactByAddressAndPhone(auxNumber, aCallDataObj.getAccountNickname());
				}
				
				if(tempContactFullInfoList != null && !tempContactFullInfoList.isEmpty())
				{
					// if the contact is not in local contact list, only check if there is match, no need to check display name
					contactFullInfoObj = tempContactFullInfoList.get(0);
				}
			}
			else
			{
				if(TextUtils.isEmpty(aCallDataObj.getContactDisplayName()) && !TextUtils.isEmpty(aSipDisplayName))
				{
					aCallDataObj.setContactDisplayName(aSipDisplayName);
				}
				IBuddyCtrlEvents buddyCtrlEvents = mController.getBuddyCtrl().getEvents();
				// if the contact is not in local contact list, only check if there is match, no need to check display name
				xmppBuddy = buddyCtrlEvents.getXmppBuddyByPhoneNumber(aNumber);
			}
		}
		// The contact method is the subtype of the first phone entry equal to the number with
		// spaces removed. Softphone entries are searched only if no phone entry matched.
		if((null != genbandContactFullInfoObj )
				&& lcontact != null 
				|| (	mSettings.genbandEnabled()
						&& genbandContactFullInfoObj != null))
		{	
			//get the EContactMethods
			boolean bContactMethodFound = false;
			if(null != genbandContactFullInfoObj.getPhones() && !genbandContactFullInfoObj.getPhones().isEmpty())
			{
				List<PhoneNumber> phoneList = genbandContactFullInfoObj.getPhones();
				for(PhoneNumber item : phoneList){
					//we need to remove the space from contact number that lookup from contact list app and aNumber from call data object
					aNumber = aNumber.replaceAll("\\s", "");
					if(aNumber.equals(item.getNumber()))
					{
						aCallDataObj.setContactMethod(item.getSubTypeString());
						bContactMethodFound = true;
						break;
					}
				}
			}

            // softphones are only searched when no phone number matched
            if(!bContactMethodFound && null != genbandContactFullInfoObj.getSoftphones() && !genbandContactFullInfoObj.getSoftphones().isEmpty())
            {
                List<PhoneNumber> softPhoneList = genbandContactFullInfoObj.getSoftphones();
                for(PhoneNumber item : softPhoneList){
                    //we need to remove the space from contact number that lookup from contact list app and aNumber from call data object
                    aNumber = aNumber.replaceAll("\\s", "");
                    if(aNumber.equals(item.getNumber()))
                    {
                        aCallDataObj.setContactMethod(item.getSubTypeString());
                        break;
                    }
                }
            }
		}
		
		if(lcontact!=null)
		{
			aCallDataObj.setContactDisplayName(lcontact.getDisplayName());
			Bitmap photoBitmap = ContactsController.loadLargePictureForContactId(lcontact.getId());
			if (photoBitmap != null)
			{
				aCallDataObj.setPhoto(photoBitmap);
				// A non-null photo id is what handleCallDataUpdated checks before copying the
				// photo, so a marker id is set whenever a photo is set.
				aCallDataObj.setRemotePhotoId("dummy");
			}
		} 
		else if(genbandContactFullInfoObj!=null && mSettings.genbandEnabled())
		{
			aCallDataObj.setContactDisplayName(genbandContactFullInfoObj.getDisplayName());
			aCallDataObj.setPhoto(genbandContactFullInfoObj.getPhoto());
			aCallDataObj.setRemotePhotoId("dummy");
		}
		else if(contactFullInfoObj!=null)
		{
			aCallDataObj.setContactDisplayName(contactFullInfoObj.getDisplayName());
			
			Bitmap bitMap = contactFullInfoObj.getPhotoBitmap(null);
			if(null != bitMap)
			{
				aCallDataObj.setPhoto(bitMap);
				aCallDataObj.setRemotePhotoId("dummy");
			}
		}
		else if (xmppBuddy != null) {
			aCallDataObj.setContactDisplayName(xmppBuddy.getDisplayName());
			if(xmppBuddy.getPresence() != null)
			{
				aCallDataObj.setPhoto(xmppBuddy.getPresence().getImage());
			}
			
			// update contact method if possible
			if(xmppBuddy.getVCard() != null && xmppBuddy.getVCard().getPhoneList() != null)
			{
				List<VCard.PhoneNumberType> xmppPhoneList = xmppBuddy.getVCard().getPhoneList();
				for(VCard.PhoneNumberType item : xmppPhoneList){
					aNumber = aNumber.replaceAll("\\s", "");//remove white spaces
					if(aNumber.equals(item.number))
					{
						if(item.phoneType != null)
						{
							aCallDataObj.setContactMethod(item.phoneType.toString());
						}
					}
				}
				if(aCallDataObj.getPhoto() == null)
				{
					aCallDataObj.setPhoto(xmppBuddy.getVCard().getAvatar());
				}
			}
		}
		else
		{
			// Last resort: a number equal to the account's voicemail number is shown with the
			// voicemail label and no photo id.
			final String cVoiceMessageHandle = getVoiceMailNumber(aCallDataObj.getAccountNickname());
			if(!TextUtils.isEmpty(aNumber) && aNumber.equals(cVoiceMessageHandle ))
			{
				aCallDataObj.setContactDisplayName(Utils.getResourceString("tVoiceMail"));
				aCallDataObj.setRemotePhotoId(null);
			}
		}
	}
		
   
    /**
     * True only with genbandEnabled(), a registered primary account with meet-me enabled, and an
     * address that is the conference URI followed exactly by QS. Example: URI m gives true for
     * mQS, and false for mQS1 or m.
     */
    private boolean isGenbandMeetMeConference(String aRemoteAddress) {
    	boolean bIsMeetMeConference = false;
    	if (aRemoteAddress == null)
    	{
    		Log.d(LOG_TAG, " isGenbandMeetMeConference, input parameter remoteAddress is null!");
    		return bIsMeetMeConference;
    	}
    	
    	if(mSettings.genbandEnabled()){
			String strMeetMeConferenceId = null;
	        boolean bIsMeetMeConferenceEnabled = false;
	        Account primaryAccount = null;
	        
	        primaryAccount = mAccounts.getPrimaryAccount();
	        if (primaryAccount != null && primaryAccount.isRegistered())
	        {
        		bIsMeetMeConferenceEnabled = primaryAccount.getBool(EAccSetting.GenbandAccEnableMeetMeConference);
        	}
	        else
	        {
	        	Log.w(LOG_TAG, "Primary account is null or not registered!");
	        }
	    
	        if (bIsMeetMeConferenceEnabled)
	        {
	        	if (primaryAccount != null)
	        	{
	        		strMeetMeConferenceId = primaryAccount.getStr(EAccSetting.GenbandAccMeetMeConferenceSipUri);
	        	}

	            if (strMeetMeConferenceId != null)
	            {
	            	int meetMeConfUriSize = strMeetMeConferenceId.length();
	            	if (aRemoteAddress.length() > meetMeConfUriSize && aRemoteAddress.startsWith(strMeetMeConferenceId)) 
	            	{
	            		String strCcuuid = aRemoteAddress.substring(meetMeConfUriSize);
	            		if(strCcuuid.equals("QS"))
	            			bIsMeetMeConference = true;
	            	}
	            }
	        }
    	}
        return bIsMeetMeConference;
    }
    
    /**
     * Generates the call log entry for the given call data
     * @param aCallData
     * @return CommLog, or null when the call is not to be logged
     */
    private CommLog generateCallLog(CallData aCallData)
	{
		// Null, suppressed, special service and server conference calls give null. Otherwise the
		// duration is in whole seconds between answer and disconnect, and 0 when never answered.
		// Example: answer 10000 and disconnect 75500 give 65500 ms, logged as 65 s.
		CommLog callLog = null;
	    if(aCallData == null)
	    {
	        Log.e( LOG_TAG, "No CallLog data");
	    }
	    else if(aCallData.isSuppressLog())
	    {
	        Log.d( LOG_TAG, "Call Log suppressed");
	    }
	    else if(genbandQSfeature(aCallData.getRemoteUser()))
	    {
	    	Log.d( LOG_TAG, "Genband QuickStart menu feature won't be logged!");
	    }
	    else if(aCallData.getInServerConference())
	    {
	    	Log.d( LOG_TAG, "Conference call won't be logged");
	    }
	    else
	    {
	        callLog = new CommLog();
	        
	        long callDurationSec = 0;
	        long tmpDiff = aCallData.getCallDisconnectTimestamp() - aCallData.getCallAnswerTimestamp();
	        
	        if(aCallData.getCallAnswerTimestamp() > 0 && aCallData.getCallDisconnectTimestamp() > aCallData.getCallAnswerTimestamp())
	        {
	        	callDurationSec = tmpDiff / 1000;
	        }
	        
	        callLog.setCallDuration(callDurationSec);
	        
	        int callDirection = aCallData.getDirection();
	        
	        callLog.setEnterpriseCall(aCallData.isEnterpriseCall());
	                
	        int iStatusCode = aCallData.getStatusCode();
	        // The status starts as answered. An inbound call with 0 s that was not redirected
	        // becomes missed. 302 with 0 s becomes missed. 487 with 0 s is missed when inbound and
	        // cancelled when outbound. A 486 inbound call that was cancelled is cancelled.
	        // Suppressed missed calls are logged as cancelled.
	        ICommLog.ECallStatus eCallStatus = CALL_STATUS_ANSWERED;
	        
	        long calldurationInSec = callDurationSec;
	        		
	        if(calldurationInSec == 0 && callDirection == 1 && aCallData.getCallRedirected() == false)
	        {
	        	eCallStatus = CALL_STATUS_MISSED;
	    	}
	        
	        switch(iStatusCode)
	        {
	        case 302:
	            if(calldurationInSec <=0)
	            {
	                eCallStatus = CALL_STATUS_MISSED;
	            }
	            break;
	        case 487:
	        	if(calldurationInSec <=0)
	        	{
	            	if(callDirection == 1)
	            		eCallStatus = CALL_STATUS_MISSED;
	            	else
	            		eCallStatus = CALL_STATUS_CANCELLED;
	            }
	        	break;
	        case 486:
	        	if(callDirection == 1 && aCallData.getCallCancelled())
	        	{
	           		eCallStatus = CALL_STATUS_CANCELLED;
        		}
	        	break;
	        default:
    			Log.d( LOG_TAG, "writeCallLog():statusCode = " + iStatusCode);
	            break;
	        }
	        
	        if (calldurationInSec <= 0 
	        		&& callDirection == 1 
	        		&& eCallStatus != CALL_STATUS_CANCELLED
	        		&& aCallData.getCallRedirected() == false)
	    	{
	    		eCallStatus = CALL_STATUS_MISSED;
	    	}
	        
	        // suppressed missed calls are logged as cancelled
	        if(eCallStatus == ICommLog.ECallStatus.CALL_STATUS_MISSED && aCallData.isSuppressMissedCall())
	        {
	        	eCallStatus = CALL_STATUS_CANCELLED;
	        }
	        
	        callLog.setCallStatus(eCallStatus);
	        
	        
	        callLog.setDirection(callDirection);
	
	        // Inbound: the remote user with its domain when that domain differs from the primary
	        // account's (plain user when Utils.isPhytter() is true), or the plain user otherwise.
	        // Outbound uses the number as dialed, before the dial plan. Showing the URI domain
	        // with genbandEnabled() overrides both with user@domain.
	        if(callDirection == 1)
	        {
	            if(mSettings.genbandEnabled() && mSettings.getBool(ESetting.ShowUriDomain))
	            {
	            	callLog.setRemoteExtension(aCallData.getRemoteUserWithDomain());
	            }else
	            {			
					if(aCallData.getRemoteUri().contains("@"))
					{
						// The second token is the text after the first @; a trailing > is removed
						// before it is compared with the account domain.
						StringTokenizer t = new StringTokenizer(aCallData.getRemoteUri(),"@");
						t.nextToken();
						String domain = t.nextToken();
						if(domain.endsWith(">"))
						{
							domain = domain.substring(0, domain.length() - 1);
						}
						
						Account lAcc = mAccounts.getPrimaryAccount();
						if(lAcc!=null && lAcc.getStr(EAccSetting.Domain).compareTo( domain ) != 0)
						{
							if(!Utils.isPhytter())
								callLog.setRemoteExtension(aCallData.getRemoteUser() +"@"+ domain);
							else
								callLog.setRemoteExtension(aCallData.getRemoteUser());
						}
						else
						{
							callLog.setRemoteExtension(aCallData.getRemoteUser());
						}
					}else{
						callLog.setRemoteExtension(aCallData.getRemoteUser());
					}
	            }
	        }
	        else
	        {
	            if( mSettings.genbandEnabled() && mSettings.getBool(ESetting.ShowUriDomain) )
	            {
	            	callLog.setRemoteExtension(aCallData.getRemoteUserWithDomain());
	            }
				else
				{
					callLog.setRemoteExtension(aCallData.getRemoteUserNoDialPlanApplied());
				}
	        }
	        callLog.setDisplayName(aCallData.getRemoteDisplayName());
	        
			// The contact id is -1 when no contact matches by both number and name.
			ContactData contact = mContactsCtrl.getContactByNumberAndName(aCallData.getRemoteUser(),aCallData.getRemoteDisplayName());
			callLog.setContactID(contact == null ? -1L : contact.getId());
			
	        callLog.setStatus(0);
	        
	        callLog.setTime(new Date(aCallData.getCallStartTimestamp()));
	        callLog.setAccountNickname(aCallData.getAccountNickname());
	        callLog.setOrigCallId(aCallData.getCallId());
	        callLog.setRecordingFile("");
	        callLog.setRemoteName(aCallData.getRemoteSipDisplayName());
            
	        if(TextUtils.isEmpty(aCallData.getForwardTo()) == false)
	        {
	            callLog.setForwardTo(aCallData.getForwardTo());
	        }
	        else
	        {
	            callLog.setForwardTo("");
	        }
	        
	        Account accForCallLog = mAccounts.getAccount(aCallData.getAccountNickname());
	        if(accForCallLog != null){
	            callLog.setAccountDomain(accForCallLog.getStr(EAccSetting.Domain));
	            callLog.setAccountUsername(accForCallLog.getStr(EAccSetting.UserName));
	        }
	        else{
	            Log.e( LOG_TAG, "cannot find account with the nickname: " + aCallData.getAccountNickname());
	            callLog.setAccountDomain("");
	            callLog.setAccountUsername("");
	        }
	        callLog.setCallFilterType(getMappedCallLogFilterType(callLog));
	        callLog.setRemoteDomain(aCallData.getRemoteDomain());
	    }
	    
	    return callLog;
  }
	
    /**
     *  Helper internal method that writes the call log entry for the call, if it is to be written
     */
    private void writeCallLog(CallData aCallDataObj)
    {
        // When the call is not to be logged, the redial number reverts to the previous one, so a
        // refused call does not change what getLastCalled returns. Otherwise the entry goes to
        // observers, and a missed entry also fires OnMissedCall.
        Log.d( LOG_TAG, "writeCallLog() - "+aCallDataObj.getToWriteLog()+" "+mPrevNumberForCallLog+" "+mNumberForCallLog);
        if(!aCallDataObj.getToWriteLog())
        {
            mNumberForCallLog = mPrevNumberForCallLog;
        }
        else
        {
            CommLog callLog = generateCallLog(aCallDataObj);
    		if(null != callLog)
            {
            	fireOnNewCommLog(callLog);
            	if(callLog.getCallStatus() == ICommLog.ECallStatus.CALL_STATUS_MISSED)
            	{
            		fireOnMissedCall();
            	}  
            }   
        }
    }

    /**
     * Only inbound missed calls go to the MISSED filter; every other entry goes to ALL.
     */
    private ECallLogFilterType getMappedCallLogFilterType(ICommLog aLogElem)
    {
    	ECallLogFilterType lMappedCallLogFilterType = ECallLogFilterType.ALL;
    	if(aLogElem.getDirection()==0)
    	{
    		lMappedCallLogFilterType = ECallLogFilterType.ALL;
    	}		
    	else if (aLogElem.getDirection()==1)
    	{
    		switch (aLogElem.getCallStatus())
    		{
    		case CALL_STATUS_ANSWERED:
    			lMappedCallLogFilterType = ECallLogFilterType.ALL;
    			break;
    		case CALL_STATUS_MISSED:
    			lMappedCallLogFilterType = ECallLogFilterType.MISSED;
    			break;
    		case CALL_STATUS_CANCELLED:
    			lMappedCallLogFilterType = ECallLogFilterType.ALL;
    			break;
    		default:
				break;
    		}
    	}
    	else
    	{
    		lMappedCallLogFilterType = ECallLogFilterType.ALL;
    	}
    	
    	return lMappedCallLogFilterType;
    }

    /**
     * Requests a hold and returns whether the call manager accepted the request; completion is
     * only logged.
     */
    private boolean     hold(int callId, boolean hold) {
        Log.d(LOG_TAG, "hold(" + callId + ")");
        boolean result = false;
        CallFeatureListener listener = new CallFeatureListener() {

            @Override
            public void featureCompleted(CallFeatureEvent event) {
                Log.d(LOG_TAG, "Hold feature completed");
            }
        };
        result = mCallManager.hold(callId, listener);
        return result;
    }

    /**
     * Adds one rule from a DialPlanN map. A rule with an empty match pattern is skipped, so unset
     * slots add nothing.
     */
    private void  addDialPlan(List< NumberPrefix>  regionLists,  Account  account,  EAccSetting  setting) {
        Map< EDialPlanElem, String >  dialPlanMap = account.getMapEmptyIfNull(setting, EDialPlanElem.class, String.class);
        if  (!TextUtils.isEmpty(dialPlanMap.get(EDialPlanElem.Match))) {  //add dialPlanMap only if match is not empty
            NumberPrefix  regionInfo = new  NumberPrefix();
            regionInfo.mStrMatchNumber = dialPlanMap.get(EDialPlanElem.Match);
            regionInfo.mStrRemovePrefix = dialPlanMap.get(EDialPlanElem.Remove);
            regionInfo.mStrAddPrefix = dialPlanMap.get(EDialPlanElem.Add);
            regionLists.add(regionInfo);
        }
    }

    /**
     * Applies the first of the eight rules whose pattern matches the whole number. A remove prefix
     * is cut when the number starts with it or, if it contains x, when the leading characters
     * match it as a pattern; then the add prefix is put in front. Example: match 9x., remove 9,
     * add 00 turns 95551 into 005551. A null account or no match returns the number unchanged, and
     * an invalid pattern is logged and skipped.
     */
    private String  applyDialPlan(String  dialedNumber,  Account  account) {
        if  (account != null)
        {
            String regex = new  String();
            List< NumberPrefix > regionLists = new  ArrayList< NumberPrefix > ();

            addDialPlan(regionLists,  account,  EAccSetting.DialPlan1);
            addDialPlan(regionLists,  account,  EAccSetting.DialPlan2);
            addDialPlan(regionLists,  account,  EAccSetting.DialPlan3);
            addDialPlan(regionLists,  account,  EAccSetting.DialPlan4);
            addDialPlan(regionLists,  account,  EAccSetting.DialPlan5);
            addDialPlan(regionLists,  account,  EAccSetting.DialPlan6);
            addDialPlan(regionLists,  account,  EAccSetting.DialPlan7);
            addDialPlan(regionLists,  account,  EAccSetting.DialPlan8);

            for  (NumberPrefix  region : regionLists) {
                String  matchedRegex = region.mStrMatchNumber;
                Log.d(LOG_TAG,  "dialledNum " + dialedNumber  + " rule " + matchedRegex);
                regex = ruleToRegEx(matchedRegex,  regex);
                Log.d(LOG_TAG,  "regex " + regex);
                if  (regex != null && regex.length() > 0) {
                    boolean matched = false;
                    try  {
                        Pattern  diaRulePattern = Pattern.compile(regex);
                        Matcher  matcher = diaRulePattern.matcher(dialedNumber);
                        matched = matcher.matches();

                    }
                    catch  (Throwable  t) {
                        Log.e(LOG_TAG,  "Regular expression error " + t);
                    }
                    if  (matched) {
                        Log.d(LOG_TAG,  "matched " + dialedNumber);
                        String  removePrefix = region.mStrRemovePrefix;
                        if  (removePrefix != null && removePrefix.length() > 0) {
                            if  (removePrefix.contains("x")) {
                                if  (dialedNumber.length() >= removePrefix.length()) {
                                    String  subDialedNum = dialedNumber.substring(0, removePrefix.length());
                                    String  removePrefixRegex = new  String();
                                    removePrefixRegex = ruleToRegEx(removePrefix, removePrefixRegex);
                                    Log.d(LOG_TAG, "Remove regex " + removePrefixRegex); 
                                    Pattern  diaRulePattern = Pattern.compile(removePrefixRegex);
                                    Matcher  matcher = diaRulePattern.matcher(subDialedNum);
                                    if  (matcher.matches()) {
                                        dialedNumber = dialedNumber.substring(removePrefix.length(), dialedNumber.length());
                                    }
                                }
                            }
                            else {
                                if  (dialedNumber.startsWith(removePrefix)) {
                                    dialedNumber = dialedNumber.substring(removePrefix.length(), dialedNumber.length());
                                }
                            }
                        }

                        String  addPrefix = region.mStrAddPrefix;
                        if  (!TextUtils.isEmpty(addPrefix)) {
                            dialedNumber = addPrefix + dialedNumber;
                        }
                        Log.d(LOG_TAG, "Applied dialplan " + dialedNumber); 
                        return  dialedNumber;
                    }
                }
            }
        }

        return  dialedNumber;
    }

    /**
     * Returns the domain after @ in toPrefix when it differs from fromPrefix, else null; input
     * without @ also gives null. Example: 100@d2 against d returns d2, and 100@d against d returns
     * null.
     */
    private   String  compareExtension(String  toPrefix,  String  fromPrefix) {
        if  (toPrefix.contains("@")) {
            StringTokenizer  tokens = new  StringTokenizer(toPrefix,  "@");
            tokens.nextToken();
            String  toExtension = null, fromExtension = null;
            if  (tokens.hasMoreTokens())
                fromExtension = tokens.nextToken();
            if  (fromExtension != null && fromExtension.compareTo(fromPrefix) != 0)
                toExtension = fromExtension;

            return  toExtension;
        }

        return  null;
    }

    /** Converts a dial plan rule (digits, x, ., [..], <..:..>) into a regular expression.
     * Returns an empty string for an empty rule and null for an invalid one. */
    private String  ruleToRegEx(String  rule,  String  regex) {

        // Per character: digits stay, * # + are escaped, x becomes one dial character, . repeats
        // the previous element, and [..] is copied with * # + escaped. The result is wrapped as
        // ^(...)\z, so it must match the whole number. Example: 9x. gives ^(9[0-9\#\*\+]*)\z.
        StringBuffer  newRegex = new  StringBuffer();
        if  (rule == null || rule.length() == 0)
            return  "";
        
        newRegex.append("^(");

        int  i = 0;
        boolean  tofix = false;
        boolean  valid = true;
        while  (i < rule.length()) {

            char  curr = rule.charAt(i);
            String currNo = Character.toString(curr);
            // A [ with no closing ] makes the whole rule invalid.
            if  (curr == '[')
            {
                StringBuffer  numTransResult = new  StringBuffer();
                int  j = i;
                while  (j < rule.length()) {
                    curr = rule.charAt(j);
                    currNo = Character.toString(curr);
                    String  transStr = "*#+";
                    if (transStr.contains(currNo)) {
                        currNo = "\\"  + currNo;
                    }
                    numTransResult.append(currNo);
                    if  (currNo.equals("]")) {
                        break;
                    }
                    j++;
                }
                if  (currNo.equals("]")) {
                    i = j;
                    newRegex.append(numTransResult);
                }
                else {
                    valid = false;
                    break;
                }
                
            }
            else if  ("0123456789".contains(currNo))
            {
                newRegex.append(curr);
            }
            else if  ("*#+".contains(currNo))
            {
                newRegex.append("\\"  + curr);
            }
            else if  (currNo.equals("x"))
            {
                String  dial = "[0-9\\#\\*\\+]";
                newRegex.append(dial);
            }
            else if  (currNo.equals("."))
            {
                String  dial = "*";
                newRegex.append(dial);
            }
            else if  (currNo.equals("<"))
            {
                if  (tofix) {
                    valid = false;
                    break;
                }
                else {
                    tofix = true;
                }
                newRegex.append(')');
            }
            else if  (currNo.equals(":"))
            {
                // Between : and > only digits and * # + are allowed. Any other character, a
                // missing >, or a : outside a < part makes the rule invalid.
                if  (tofix) {
                    int  k = i + 1;
                    StringBuffer  toFixStr = new  StringBuffer();
                    while  (k < rule.length()) {
                        curr = rule.charAt(k);
                        currNo = Character.toString(curr);
                        if  (currNo.equals(">")) {
                            break;
                        }
                        if  ("0123456789".contains(currNo)) {
                            toFixStr.append(curr);
                        }
                        else if  ("*#+".contains(currNo)) {
                            toFixStr.append("\\"  + curr);
                        }
                        else {
                            valid = false;
                            break;
                        }
                        k++;
                    }
                    if  (currNo.equals(">")) {
                        i = k;
                    }
                    else {
                        valid = false;
                    }
                    if  (valid) {
                        newRegex.append('(');
                        tofix = false;
                    }
                    else
                        break;
                }
                else {
                    valid = false;
                    break;
                }
            }
            i++;
        }


        if  (!valid) {
            return  null;
        }
        newRegex.append(")\\z");
        return  newRegex.toString();
    }


    /**
     * One dial plan rule: the match pattern, the prefix to add and the prefix to remove.
     */
    private class NumberPrefix
    {
        public   String  mStrMatchNumber;       public   String  mStrAddPrefix;        public   String  mStrRemovePrefix;
    }


    /**
     * Counts consecutive calls with proven good quality until the current version is rated. On the
     * fifth in a row observers are told and the count restarts. Example: good, good, poor resets
     * the count to 0; five good calls fire once.
     */
    private void  processCallQualityAction() {
        if  (isThisVersionRated()) {
            Log.d(LOG_TAG, "Current version of the application is already rated!");
            return;
        }
        else
        {
            Log.d(LOG_TAG, "Current number of quality proven calls is: "  + mLastCallsNumberWithQualityProven);
            if  (mCurrentCallStats.isGoodQualityProven())
             {
                mLastCallsNumberWithQualityProven++;
                Log.d(LOG_TAG, "The last call whose ID is: "   + mCurrentCallStats.getID() + " is quality proven!");
            }
            else
            {
                mLastCallsNumberWithQualityProven = 0;
                Log.d(LOG_TAG, "Quality not proven for the latest call!");
            }
            if  (mLastCallsNumberWithQualityProven >= 5) {
                mLastCallsNumberWithQualityProven = 0;
                fireOnGoodQualityProven();
            }
        }
    }

    /**
     * An answered call of at least 3 s, rounded to the nearest second, with no received audio
     * processing counts as no audio. Example: 2600 ms rounds to 3 s and is checked; 2400 ms rounds
     * to 2 s and is not.
     */
    private boolean seemsNoAudioReceived(CallData call) {
        Log.i(LOG_TAG, "seemsNoAudioReceived");
        boolean noAudio = false;

        if (call.getCallAnswerTimestamp() > 0) 
        {
            long callDuration = call.getCallDisconnectTimestamp() - call.getCallAnswerTimestamp();
            callDuration += 500;  //call duration in seconds, rounded to the nearest second
            callDuration /= 1000;

            if (callDuration >= 3)
            {
                Log.i(LOG_TAG, "mActiveCall.mRxProcessingStarted = " + mCurrentCallStats.isAudioProcessingStarted());
                if (!mCurrentCallStats.isAudioProcessingStarted()) {
                    noAudio = true;
                }
            }
        }
        return noAudio;
    }

    /** Checks an answered call for missing audio; marks it for analytics and, when the
     * audio fix feature applies, offers an audio fix for the account and network type. */
    private void  processNoAudio(CallData  call) {
        // A call with audio removes any saved fix adapter for its account and network kind. A
        // no-audio call is offered a fix only if it was confirmed, is not held, and the fix screen
        // was not already shown for this network kind.
        Log.i(LOG_TAG,  "processNoAudio");
        if  (call.getCallAnswerTimestamp()  ==  0) { return; } 
        EConnType  networkType = mController.getNetworkCtrl().getEvents().getConnectionStatus();
        boolean  thisCallNoAudio = false;
        Account  acc =  mAccounts.getAccount(call.getAccountNickname());

        thisCallNoAudio = seemsNoAudioReceived(call);

        if  (!thisCallNoAudio) {
            if  (audioFixFeature && acc != null) {
                removeAudioFixCtrlForAccount(acc,  networkType);
            }
            return;
        }

        if  (mSettings.getBool(ESetting.FeatureAnalytics))
            call.getAnalyticsData().setOneWayAudio(true);

        if  (!audioFixFeature || acc == null)
            return;

        if  (call.getPrevCallState() !=  ECallStates.STATE_CONFIRMED ||
                call.getOnHold() || call.getRemoteHold())
        {
            return;
        }

        if  (networkType == EConnType.Wifi) {
            Boolean  uiPresented = acc.getBool(EAccSetting.AudioFixUIPresentedWifi);
            if  (uiPresented != null  &&  uiPresented) {
                Log.i(LOG_TAG, "Audio fix UI for Wifi already presented");
                return;
            }
        }
        else if  (networkType !=  EConnType.Wifi  &&  networkType != EConnType.None) {
            Boolean  uiPresented = acc.getBool(EAccSetting.AudioFixUIPresentedCell);
            if  (uiPresented != null  &&  uiPresented) {
                Log.i(LOG_TAG, "Audio fix UI for Cell already presented");
                return;
            }
        }

        if  (networkType == EConnType.None) {
            return;  //nothing we can do when no network connectivity
        }

        // All non-Wi-Fi networks share one adapter, stored under CellHighSpeed.
        if  (networkType != EConnType.Wifi) {
            networkType = EConnType.CellHighSpeed;
        }

        IPhoneAudioAutoFixAdapter    foundAdapter = null;
        for  (IPhoneAudioAutoFixAdapter  adapter :  audioFixCtrls) {
            if  (acc.getId() == adapter.getAccount().getId() && networkType == adapter.getNetworkType() ) {
                foundAdapter = adapter; break;
            }
        }

        if  (foundAdapter == null ||  foundAdapter.getNetworkType() != networkType) {
            foundAdapter = createPhoneAudioFixAdapter(acc, networkType);
            audioFixCtrls.add(foundAdapter); 
        }

        noAudioController = foundAdapter;
        if  (noAudioController != null) {
            fireOnNoAudioFix(call,  networkType);
        }
    }

    /**
     * Removes at most one adapter, the first matching account id and network type.
     */
    private void removeAudioFixCtrlForAccount(Account acc, EConnType  networkType) {
        Iterator<IPhoneAudioAutoFixAdapter> it = audioFixCtrls.iterator();
        while (it.hasNext()) {
            IPhoneAudioAutoFixAdapter audioCtrl = it.next();
            if (acc.getId() == audioCtrl.getAccount().getId() && networkType == audioCtrl.getNetworkType() ) {
                it.remove();
                break;
            }
        }
    }

    private IPhoneAudioAutoFixAdapter createPhoneAudioFixAdapter(Account  acc, EConnType networkType)
    {
        return new PhoneAudioAutoFixAdapter(acc, networkType, mAccounts, mSettings);
    }

    /**
     * Replaces any current tone with the call waiting tone at full volume on the voice call
     * stream.
     */
    private void playCallWaitingTone() {
        destroyToneGenerator();
        try 
        {
            mToneGenerator = new ToneGenerator( AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME );
            mToneGenerator.startTone( ToneGenerator.TONE_SUP_CALL_WAITING );

            Log.d(LOG_TAG, "playCallWaitingTone: started");
        } catch (Exception e)
        {
            Log.e( LOG_TAG, "playCallWaitingTone: Unable to start tone generator " + e.toString() );
        }
    }

    private void stopCallWaitingTone() {
        destroyToneGenerator();
    }

    /**
     * Synchronized on the controller. Stops and releases the current tone and clears the field; a
     * failure is logged and leaves the field set.
     */
    private  synchronized void destroyToneGenerator() {
        if (mToneGenerator != null) {
            Log.d( LOG_TAG, "destroyToneGenerator: mToneGenerator none released. Try to release... " );
            try {
                mToneGenerator.stopTone();
                mToneGenerator.release();
                mToneGenerator = null;
            }
            catch (Exception e)
            {
                Log.e( LOG_TAG, "destroyToneGenerator: Unable to release tone generator " + e.toString() );
            }
        }
    }

    /**
     * Records that the fix screen was shown, for Wi-Fi or for cell, on the account looked up by
     * toNum, then reverts and drops the current fix.
     */
    @Override
    public void doNotFixAudio(EConnType networkType, String toNum) {
        Account acc =  mAccounts.getAccount(toNum);
        if (acc != null) {
            if (networkType  ==  EConnType.Wifi)
                acc.set(EAccSetting.AudioFixUIPresentedWifi, true);
            else
            if (networkType !=  EConnType.None)
                acc.set(EAccSetting.AudioFixUIPresentedCell, true);
        }
        else
            Log.e(LOG_TAG,  "Unable to retrieve account info for " + toNum);

        revertFixAudio();
    }

    /**
     * Asks the current adapter to try its next setting and returns true if one was tried. When all
     * settings have been tried the adapter is removed. The current adapter is cleared either way,
     * so a second call returns false until processNoAudio offers one again.
     */
    @Override public boolean tryToFixAudio(CallData   callData, EConnType  curNtkType) {
        boolean  fixTried = false;

        Log.d(LOG_TAG,  "trytofixaudio called");
        if  (noAudioController != null) {
            if  (!noAudioController.tryFixAudio()) {
                Log.d(LOG_TAG,  "Tried all combinations");
                removeAudioFixCtrlForAccount(noAudioController.getAccount(),  noAudioController.getNetworkType());
            }
            else {
                fixTried = true;
            }
            noAudioController = null;
        }

        return  fixTried;
    }

    /**
     * Puts the account's original settings back and forgets the adapter.
     */
    @Override
    public void revertFixAudio() {
        if  (noAudioController != null) {
            noAudioController.revertToOriginal();
            removeAudioFixCtrlForAccount(noAudioController.getAccount(),  noAudioController.getNetworkType());
            noAudioController = null;
        }   
    }

    /**
     * Ignored without a network; otherwise removes the adapter for the account and the current
     * network kind.
     */
    @Override
    public void removeAudioFixForAccount(Account  acc) {
        EConnType  networkType = mController.getNetworkCtrl().getEvents().getConnectionStatus();
        if  (networkType == EConnType.None) {
            Log.e(LOG_TAG,  "No network available currently, ignoring request to remove audio fix changes for account "  + acc.getStr(EAccSetting.Nickname));
        }
        else {
            if  (networkType != EConnType.Wifi)
                networkType = EConnType.CellHighSpeed;

            removeAudioFixCtrlForAccount(acc,  networkType);
        }

    }



    @Override
    public int getCallQuality() {
        return mCallQuality;
    }

    @Override
    public boolean getPoorNetworkIndicatorFlag() {
        return mLowNetworkQualityFired;
    }

    @Override
    public boolean isCellServiceAvailable() {
        IRealCtrlBase<INetworkCtrlObserver, INetworkCtrlEvents> ntkController = mController.getNetworkCtrl();
        boolean  isPhoneAccountConnected = false;
        if  (ntkController != null) {
            INetworkCtrlEvents ntkEvents = ntkController.getEvents();
            isPhoneAccountConnected = ntkEvents.isCellServiceReady();
        }
        else {
            Log.e(LOG_TAG, "NetworkController not available!");
        }

        return isPhoneAccountConnected;
    }
    
    @Override
    public boolean pushToCellHandOff(String  _accName) {
        boolean  ret = false;
        Account  acc = Controllers.get().accounts.getAccount(_accName);
        if  (acc != null) {
            String  handoff_type = acc.getHandOffMethod();
            String  handoff_number = acc.getHandOffNumber();
            if  (handoff_number != null && !handoff_number.equals("")) {
                // Handoff method "0" transfers the active call to the handoff number; any other
                // value dials it natively. Returns true whenever a handoff is started, and
                // false for an unknown account, an empty number or no active call for method 0.
                if  (handoff_type.equals("0")) {
                    CallData activeCall = getActiveCall();
                    if  (activeCall == null) {
                        Log.e(LOG_TAG, "No active call to hand off");
                        return false;
                    }
                    // The transfer passes mPushToCell as the stay-on flag.
                    transfer(activeCall.getCallId(), handoff_number, _accName, mPushToCell);
                }
                else {
                    Log.i(LOG_TAG,   "Calling circuit switched cell number " + handoff_number);
                    dialNative(handoff_number, true);
                }
                ret = true;
            }
        }

        return  ret;
    }

    /**
     * True in eInCall, eIncomingVoipCall or eRinging, so outgoing ringing counts too.
     */
    @Override
    public boolean isIncomingCallInProgress() {
        return (   (mPhoneState.ordinal() == EPhoneState.eInCall.ordinal() )  ||  
                (   mPhoneState.ordinal() == EPhoneState.eIncomingVoipCall.ordinal())  ||  
                (   mPhoneState.ordinal() == EPhoneState.eRinging.ordinal()));
    }

	/**
	 * Alerts for an incoming call. It vibrates when enabled, fewer than two calls are listed and
	 * the ringer is not silent. In silent mode only the tone generator is released. With more than
	 * one call not disconnected, the call waiting tone plays instead. Otherwise, if ringtones are
	 * on, earlier ringing stops, the contact's or default ringtone starts, and a thread restarts
	 * it every 500 ms until interrupted, then stops it.
	 */
	private void playRingtone(String aRemoteContact) {
		int ringingCalls = 0;
		if (mSettings.getBool(ESetting.Vibrate)) {
			// must check ringer mode in case the ringer is off
			if (mCalls.size() < 2
					&& mSoundManager.getAudioManager().getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
				vibrate();
			}
		}

		if (mSoundManager.getAudioManager().getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			Log.d(LOG_TAG, "playRingtone: phone in do not disturb mode.");
			destroyToneGenerator();
		} else {
			synchronized (mCalls) {
				for (CallData call : mCalls) {
					if (ECallStates.STATE_DISCONNECTED != call.getCallState()) {
						++ringingCalls;
					}
				}
			}
			if (ringingCalls > 1) {
				destroyToneGenerator();
				try {
					mToneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL,
							ToneGenerator.MAX_VOLUME);
					mToneGenerator.startTone(ToneGenerator.TONE_SUP_CALL_WAITING);
					Log.d(LOG_TAG, "playRingtone: started");
				} catch (Exception e) {
					Log.e(LOG_TAG, "playRingtone: Unable to start tone generator " + e.toString());
				}
			} else {
				if (mSettings.getBool(ESetting.PlayRingtone)) {
					destroyToneGenerator();
					if (mRingerThread != null) {
						try {
							mRingerThread.interrupt();
							mRingerThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mRingerThread = null;
					}
					if (mRingtone != null) {
						if (mRingtone.isPlaying()) {
							mRingtone.stop();
						}
						mRingtone = null;
					}
					// A null result means the contact has no own ringtone, and the Ringtone
					// setting is used; with neither, nothing plays and no ringer thread starts.
					String contactUri = mContactsCtrl.getRingTone(aRemoteContact);
					if (contactUri != null) {
						mRingtone = RingtoneManager.getRingtone(mContext, Uri.parse(contactUri));
					} else {
						Log.d(LOG_TAG, "showUI() called, using default ringtone no ringtone found for user = " + aRemoteContact);
					}

					String defaultRingtone = mSettings.getStr(ESetting.Ringtone);
					if (mRingtone == null && !TextUtils.isEmpty(defaultRingtone)) {
						mRingtone = RingtoneManager.getRingtone(mContext,
								Uri.parse(defaultRingtone));
					}
					try {
						if (mRingtone == null) {
							Log.d(LOG_TAG, "Default ringtone is null !");
							return;
						}
						if (!mRingtone.isPlaying()) {
							Log.d(LOG_TAG, "playing ringtone is started ! "
									+ mRingtone.getStreamType());
							// With Bluetooth routing the ringtone goes to the SCO stream; one
							// manufacturer uses the system stream instead.
							if (mSettings.getBool(ESetting.UseBluetooth)
									&& isBluetoothConnected()
									&& getPhoneAudioOutput() == EPhoneAudioOutput.eBluetooth) {
								mRingtone.setStreamType(AudioManager.STREAM_BLUETOOTH_SCO);
							} else if (Utils.getDevice().getManufacturer() == Device.EManufacturer.ZTE) {
								Log.d(LOG_TAG, "Special case: " + mRingtone.getStreamType());
								// ZTE devices use a different stream type
								mRingtone.setStreamType(AudioManager.STREAM_SYSTEM);
							}
							mRingtone.play();
						}
					} catch (Exception e) {
						Log.e(LOG_TAG, "ringer error " + e);
					}

					mRingerThread = new Thread() {
						@Override
						public void run() {
							try {
								while (!isInterrupted()) {
									// Every 0.5 second, restart the ringtone if it stopped playing.
									Thread.sleep(500);
									if (!mRingtone.isPlaying()) {
										mRingtone.play();
									}
								}
							} catch (InterruptedException e) {
								Log.d(LOG_TAG, "ringer thread interrupted");
							} catch (Exception e) {
								Log.e(LOG_TAG, "ringer error " + e);
							}
							try {
								if (mRingtone != null && mRingtone.isPlaying()) {
									mRingtone.stop();
								}
							} catch (Exception e) {
								Log.e(LOG_TAG, "ringtone stop error " + e);
							}
							mRingtone = null;
						}
					};
					mRingerThread.start();
				}
			}
		}
	}

	/**
	 * Each cycle vibrates for 500 ms and waits 1000 ms, so the pattern repeats every second until
	 * stopRingtone interrupts the thread.
	 */
	private void vibrate() {
		mVibrator = (Vibrator) mContext.getSystemService("vibrator");
		if (mVibrator != null) {
			mVibratorThread = new Thread() {
				@Override
				public void run() {
					try {
						while (!isInterrupted()) {
							mVibrator.vibrate(500);
							Thread.sleep(1000);
						}
					} catch (InterruptedException e) {
						Log.d(LOG_TAG, "vibrate() thread interruped, stop vibrating");
					} catch (Exception e) {
						Log.e(LOG_TAG, "vibrate() called, error: unable to vibrate !");
					}
					mIsVibrating = false;
				}
			};
			mIsVibrating = true;
			mVibratorThread.start();
		} else {
			Log.e(LOG_TAG, "vibrate() called, error: Unable to obtain vibrator !");
		}
	}

	@Override
	public boolean isVibrating() {
		return mIsVibrating;
	}

	/**
	 * Interrupts and waits for the ringer and vibrator threads, cancels vibration and releases the
	 * tone generator. The ringer thread stops the ringtone itself as it exits.
	 */
	private void stopRingtone() {
		Log.d(LOG_TAG, "stopRingtone()");
		// Stop playing ringing sound / vibrator
		if (mRingerThread != null) {
			try {
				mRingerThread.interrupt();
				mRingerThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mRingerThread = null;
		}
		if (mVibratorThread != null) {
			try {
				mVibratorThread.interrupt();
				mVibratorThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mVibratorThread = null;
		}
		if (mVibrator != null) {
			mVibrator.cancel();
			mVibrator = null;
		}
		// disconnect any in progress call info tone
		destroyToneGenerator();
	}

	/**
	 * Remembers the users presence from before the calls, unless it is already
	 * "On The Phone", so it can be restored when all calls have ended.
	 * 
	 * @param lastPresence
	 *            the presence to remember, may be null
	 */
	private void setPreCallPresence(Presence lastPresence) {
		preCallsPresence = null;
		if (lastPresence != null
			&& lastPresence.getStatus() != Presence.EPresenceStatus.eOnThePhone) {
		    preCallsPresence = lastPresence;
		}
	}

	/**
	 * The fire helpers below each wrap one IPhoneCtrlObserver callback in an INotificationAction
	 * for notifyObserver; only fireNetworkLowQuality adds logic of its own.
	 */
	private void fireOnDisplayMessage(final String aMessage) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnDisplayMessage(aMessage);
			}
		});
	}

	private void fireOnPhoneStateChanged(final EPhoneState aState) {
		Log.i(LOG_TAG, "fireOnPhoneStateChanged - New phone state: " + aState.name());
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.onPhoneStateChanged(aState);
			}
		});
	}

	/**
	 * Type 1 carries the call parameters for calling mode 200; type 2 carries the new recording
	 * state.
	 */
	private void fireEventBackToUI(final int type, final Object[] params) {
		Log.i(LOG_TAG, "fireBackToUI type: " + type);
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnUIEventCallback(type, params);
			}
		});
	}

	private void firePktLossInfo(final int aLossRatio) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnPktLossInfo(aLossRatio);
			}
		});
	}

	/**
	 * Sends only changes: repeated low quality reports after the first are dropped until a normal
	 * report arrives.
	 */
	private void fireNetworkLowQuality(boolean isLowQuality) {
		if (!mLowNetworkQualityFired && isLowQuality) {
			reallyFireNetworkLowQuality(true);
			mLowNetworkQualityFired = true;
		} else if (mLowNetworkQualityFired && !isLowQuality) {
			reallyFireNetworkLowQuality(false);
			mLowNetworkQualityFired = false;
		}
	}

	private void reallyFireNetworkLowQuality(final boolean lowQuality) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.onPoorNetworkQuality(lowQuality);
			}
		});
	}

	private void fireOnCallQualityChanged(final int aQuality) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.onCallQualityChanged(aQuality);
			}
		});
	}

	private void fireOnNewCommLog(final ICommLog aCommLog) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnNewCommLog(aCommLog);
			}
		});
	}

	private void fireOnMissedCall() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnMissedCall();
			}
		});
	}

	private void fireOnGoodQualityProven() {
		Log.i(LOG_TAG, "fireOnGoodQualityProven");
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnGoodQualityProven();
			}
		});
	}

	private void fireOnNoAudioFix(final CallData callData, final EConnType ntkType) {
		Log.i(LOG_TAG, "fireOnoAudioFix");
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.onNoAudioFix(callData, ntkType);
			}
		});
	}

	private void fireOnPowerManagerActivate() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnPowerManagerActivate();
			}
		});
	}

	private void fireOnPowerManagerDeactivate() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnPowerManagerDeactivate();
			}
		});
	}

	private void fireOnKeyguardEnable() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnKeyguardEnable();
			}
		});
	}

	private void fireOnKeyguardDisable() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnKeyguardDisable();
			}
		});
	}

	private void fireOnIncomingCallUiNeeded() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.onIncomingCallUiNeeded();
			}
		});
	}

	private void fireOnManualHandoff(final boolean aHandoffToCell) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnManualHandoff(aHandoffToCell);
			}
		});
	}

	private void fireOnWiredHeadsetStateChanged(final boolean newState) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnWiredHeadsetStateChanged(newState);
			}
		});
	}

	private void fireOnBluetoohStateChanged(final boolean newState) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnBluetoothStateChanged(newState);
			}
		});
	}

	private void fireOnCallDataUpdated(final CallData newData) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnCallDataUpdated(newData);
			}
		});
	}

	private void fireOnNativeCallTerminated() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnNativeCallTerminated();
			}
		});
	}

	private void fireOnVQmonServerPostFinished(final boolean aDone, final Exception aException) {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.OnVQmonServerPostFinished(aDone, aException);
			}
		});
	}

	private void fireOnForceCallUi() {
		notifyObserver(new INotificationAction<IPhoneCtrlObserver>() {
			@Override
			public void execute(IPhoneCtrlObserver aObserver) {
				aObserver.onForceCallUi();
			}
		});
	}

	/**
	 * Chooses the audio route as the video state changes. Video call mode in the sound manager is
	 * cleared first and set again only when the account turns the speaker on for active video. A
	 * pause saves the current speaker state in the VideoData; a held call with active video only
	 * applies that saved state. Otherwise the call's speakerphone flag or AutoSpeakerOn picks the
	 * route, and when video stops on the active call a speaker forced by video returns to the
	 * earpiece.
	 */
	@Override
	public void onVideoStateChanged(VideoData.EVideoState state, VideoData videoData) {
		mSoundManager.setIsVideoCall(false);
		CallData call = getCall(videoData.getCallId());
		boolean callInProgress = call != null;
		boolean videoCtrlActive = callInProgress
				&& mController.getVideoCtrl() != null
				&& (state == VideoData.EVideoState.Started || state == VideoData.EVideoState.Inited);
		boolean isOnHold = callInProgress
				&& call.getPrevCallState() == ICallStateObserver.ECallStates.STATE_ON_HOLD;
		boolean isPaused = state == VideoData.EVideoState.Paused;

		if (isPaused) {
			// Check if speakerphone on pause
			// To restore it than call starts again
			videoData.setSpeakerPhone(isSpeakerphoneOn());
		}

		if (isOnHold && videoCtrlActive) {
			// Use speaker phone from saved VideoData, if required
			if (videoData.isSpeakerPhone()) {
				setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
			}
			// Do not store speakerphone status from saved VideoData during the onHold state
			return;
		}

		// Choose audio output according to Account settings and VideoData
		if (getCallCount() > 0 && callInProgress) {
			if (call.getSpeakerphoneMode()) {
				setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
			} else {
				Account account = mAccounts.getAccount(call.getAccountNickname());
				if (account != null && account.getBool(EAccSetting.AutoSpeakerOn) && videoCtrlActive) {
					mSoundManager.setIsVideoCall(true);

					// if speaker was on during video pause & earpiece is active -set speakerphone for video
					if (videoData.isSpeakerPhone() && mPhoneAudioOutput == EPhoneAudioOutput.eHandsetEarpiece) {
						call.setVideoForcingSpeakerphone(true);
						setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
					}
				}
			}

			call.setSpeakerphoneMode(isSpeakerphoneOn());
		}

		// VideoCall is over. Unset force the speakerphone IF it was set because of transfer to video. So earpiece will be restored.
		if (state == VideoData.EVideoState.Stopped && getActiveCall() != null && getActiveCall().getCallId() == videoData.getCallId()) {

			if (call.getVideoForcingSpeakerphone() && videoData.isSpeakerPhone()) {
				call.setVideoForcingSpeakerphone(false);
				setPhoneAudioOutput(EPhoneAudioOutput.eHandsetEarpiece);
			}
		}
	}

	/**
	 * Compares the full version string with the one stored when the user rated the app.
	 */
	@Override
	public boolean isThisVersionRated() {
		return Utils.getFullVersion().equals(mSettings.getStr(ESetting.AppVersionRated));
	}

	@Override
	public boolean showingPacketLossInfo() {
		return mSettings.getBool(ESetting.ShowPacketLoss);
	}

	/**
	 * Returns the last entry with the id, or null after logging.
	 */
	private CallData getCallData(int aCallId) {
		CallData result = null;
		for (CallData data : mCalls) {
			if (aCallId == data.getCallId()) {
				result = data;
			}
		}
		if (result == null) {
			Log.e(LOG_TAG, "unexpected case: Could not find CallData with callId " + aCallId);
		}
		return result;
	}

	/**
	 * Fetches the final quality report when provisioning and either VQmon or analytics is on. It
	 * is posted to the server only when VQmon is on and analytics off. Returns the report, or null
	 * when none was fetched.
	 */
	private String sendVqMonReport(int aCallId) {
		String result = null;

		boolean bProv = mSettings.getBool(ESetting.FeatureProvisioning);
		boolean bVQmon = mSettings.getBool(ESetting.FeatureVQmon);
		boolean bAnalytics = mSettings.getBool(ESetting.FeatureAnalytics);

		if (bProv && (bVQmon || bAnalytics)) {
			result = mCallManager.getVQmonFinalReport(aCallId);

			if (result == null) {
				Log.e(LOG_TAG, "sendVqMonReport: null report for callId " + aCallId);
			} else if (result.trim().isEmpty()) {
				Log.e(LOG_TAG, "sendVqMonReport: empty report for callId " + aCallId);
			} else if (bVQmon && !bAnalytics) {
				Log.d(LOG_TAG, "sendVqMonReport: " + result);
				Log.printlnSimplified(4, LOG_TAG, result);
				asyncPostToServer(result);
			}

		} else {
			Log.d(LOG_TAG, "VQmon not sending. Reason:");
			Log.d(LOG_TAG, "Provisioning: " + bProv);
			Log.d(LOG_TAG, "VQmon: " + bVQmon);
			Log.d(LOG_TAG, "Analytics: " + bAnalytics);
		}
		return result;
	}

	/**
	 * Get the first active call or Null.
	 */
	@Override
	public CallData getActiveCall() {
		// In a conference there is no single active call, so the result is null. One listed call
		// is active unless disconnected; with more calls, the first that is not held, about to be
		// held, remotely held or disconnected is returned.
		CallData result = null;
		if (mCalls == null) {
			result = null;
		} else if (isConferenceCall()) {
			result = null;
		} else {

			int countCalls = mCalls.size();
			// fast detection of active call
			if (countCalls == 1) {
				if (mCalls.get(0).getCallState() != ECallStates.STATE_DISCONNECTED) {
					result = mCalls.get(0);
				}
			} else {
				// search for active call
				for (CallData eachCall : mCalls) {
					if (eachCall != null) {
						if (!eachCall.getOnHold()
								&& !eachCall.isAboutToBeHeld()
								&& !eachCall.getRemoteHold()
								&& eachCall.getCallState() != ECallStates.STATE_DISCONNECTED) {
							result = eachCall;
							break;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Get the first incoming call (early or new) or Null.
 	 */
	@Override
	public CallData getIncomingCall() {
		// Inbound means STATE_INCOMING, or STATE_EARLY with direction 1; during a conference the
		// result is null.
		CallData result = null;
		if (mCalls == null) {
			result = null;
		} else if (!isConferenceCall()) {
			// Check first call
			if (mCalls.size() == 1
					&& (mCalls.get(0).getCallState() == ECallStates.STATE_INCOMING ||
						(mCalls.get(0).getCallState() == ECallStates.STATE_EARLY && mCalls.get(0).getDirection() == 1))) {
				result = mCalls.get(0);
			} else {
				// Check if there are possibly other calls
				for (CallData eachCall : mCalls) {
					if (eachCall != null && (eachCall.getCallState() == ECallStates.STATE_INCOMING ||
							(eachCall.getCallState() == ECallStates.STATE_EARLY && eachCall.getDirection() == 1))) {
						result = eachCall;
						break;
					}
				}
			}
		}

		return result;
	}

	@Override
	public boolean hasActiveCall() {
		CallData activeCall = getActiveCall();
		return activeCall != null;
	}

	/**
	 * Returns a list of calls which are on hold (local or remote)
	 */
	@Override
	public List<CallData> getHeldCalls() {
		// Held locally, remotely or about to be held, excluding the active call; the result is
		// always a new list.
		List<CallData> result;
		if (mCalls == null) {
			result = new ArrayList<CallData>();
		} else {
			result = new ArrayList<CallData>();
			CallData activeCall = getActiveCall();
			for (CallData call : mCalls) {
				if (call != null) {
					if ((call.getRemoteHold() || call.getOnHold() || call.isAboutToBeHeld()) &&
							(activeCall == null || call.getCallId() != activeCall.getCallId())) {
						result.add(call);
					}
				}
			}
			if (result.size() == 0) {
				result = new ArrayList<CallData>();
			}
		}

		return result;
	}

	/**
	 * Get list of all calls that are part of a conference
	 */
	@Override
	public List<CallData> getCallsInConference() {
		List<CallData> result = null;

		if (mCalls == null) {
			result = new ArrayList<CallData>();
		} else {
			result = new ArrayList<CallData>();
			for (CallData call : mCalls) {
				if (call != null) {
					if (call.getInConference()) {
						result.add(call);
					}
				}
			}
			if (result.size() == 0) {
				result = new ArrayList<CallData>();
			}
		}
		return result;
	}

	@Override
	public void setRequestedCallId(int aCallId) {
		mRequestedCallId = aCallId;
	}

	@Override
	public int getRequestedCallId() {
		return mRequestedCallId;
	}

    private void sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents evt) {

        if (mSettings.getBool(ESetting.FeatureAnalytics)) {
            mController.getAnalyticsCtrl().getEvents().collectAnalyticsData(evt);
        }
    }

    /**
     * Bundles the call, its video data and the conversation statistics into a CallEnd analytics
     * event, only when analytics is on.
     */
    private void collectAnalyticsData(CallData callData) {

        if (mSettings.getBool(ESetting.FeatureAnalytics)) {
            AnalyticsData analyticsData = new AnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_CallEnd);

            VideoData videodata = mController.getVideoCtrl().getEvents().getVideoData(callData.getCallId());

            Conversation.ConversationStatistics conversationStatistics = mCallManager.getConversationStatistics();

            analyticsData.setParam("callData", callData);
            analyticsData.setParam("videoData", videodata);
            analyticsData.setParam("conversationStatistics", conversationStatistics);

            mController.getAnalyticsCtrl().getEvents().collectAnalyticsData(analyticsData);

        }

    }

    /**
     * Clears the contact method and photo id, sets a given display name at once, then looks up the
     * contact on an AsyncTask. The callId argument carries the remote user or the dialed number,
     * not a numeric id.
     */
    private void updateCallDataAsync(String callId, CallData theCallData) {
        updateCallDataAsync(callId, theCallData, null);
    }

    private void updateCallDataAsync(String callId, CallData theCallData, String displayName) {
        Log.d(LOG_TAG, "updateCallDataAsync called");

        theCallData.setContactMethod("");

        if (!TextUtils.isEmpty(displayName)) {
            theCallData.setContactDisplayName(displayName);
        }

        theCallData.setRemotePhotoId(null);

        new PhoneAsyncTask().execute(theCallData, callId, displayName);
    }

    /**
     * Runs the contact lookup off the main thread on the CallData passed in, then hands the result
     * to handleCallDataUpdated on the main thread.
     */
    private class PhoneAsyncTask extends AsyncTask<Object, Void, CallData> {

        @Override
        protected CallData doInBackground(Object... params) {
            CallData theCallData = (CallData) params[0];
            String callId = (String) params[1];
            String displayName = (String) params[2];
            updateCallDataFromContacts(callId, theCallData, displayName);
            return theCallData;
        }

        @Override
        protected void onPostExecute(final CallData result) {
            Threading.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handleCallDataUpdated(result);
                }
            });
        }
    }

    /**
     * Copies the lookup result into the first listed call with the same remote URI and notifies
     * observers. If that call has ended meanwhile, the result is dropped. The photo is copied only
     * when a photo id was set.
     */
    private void handleCallDataUpdated(CallData theCallData) {
        CallData lastActiveCall = null;
        if (mCalls.size() != 0) {
            for (int index = 0; index < mCalls.size(); index++) {
                if (mCalls.get(index).getRemoteUri().equals(theCallData.getRemoteUri())) {
                    lastActiveCall = mCalls.get(index);

                    lastActiveCall.setContactMethod(theCallData.getContactMethod());
                    lastActiveCall.setContactDisplayName(theCallData.getContactDisplayName());
                    lastActiveCall.setRemotePhotoId(theCallData.getRemotePhotoId());
                    if (theCallData.getRemotePhotoId() != null) {
                        lastActiveCall.setPhoto(theCallData.getPhoto());
                    }

                    break;
                }
            }
            if (lastActiveCall != null) {
                Log.d(LOG_TAG, "fireOnCallDataUpdated called");
                fireOnCallDataUpdated(lastActiveCall);
            } else {
                Log.d(LOG_TAG, "Unexpected case could not find callData in list of calls, call must have ended during update");
            }
        } else {
            Log.d(LOG_TAG, "unexpected case there should be an active task");
        }
    }

    /**
     * Add appends the call manager's CallData for the id to mCalls; any other change goes through
     * idle, which logs and removes the call.
     */
    @Override
    public void onCallListChanged(int callId, ECallListChangeType type) {
        if (type == ECallListChangeType.Add) {
            CallData theCallData = mCallManager.getCall(callId);
            mCalls.add(theCallData);
        }
        else {
            idle(callId);
        }
    }

    @Override
    public void onMediaStatusUpdated(int callId, EMediaType call) {

    }

    /**
     * Removes the first entry with callID from calls (mCalls when null) and from the call manager.
     * This controller is detached as ICallManagerObserver around the call manager removal, so any
     * list change raised by it does not reach onCallListChanged, which would run idle for the same
     * call again.
     */
    private void removeCall(int callID, List<CallData> calls) {

        if (calls == null) {
            calls = mCalls;
        }

        synchronized (calls) {
            for (int i = 0; i < calls.size(); ++i) {

                if (calls.get(i).getCallId() == callID) {
                    mCallManager.detachObserver((ICallManagerObserver) this);
                    mCallManager.removeCall(callID);
                    mCallManager.attachObserver((ICallManagerObserver) this);
                    calls.remove(i);
                    return;
                }

            }
        }
    }

    /**
     * Access to the shared formatter is serialized on it; the domain is dropped first when domain
     * display is off.
     */
    @Override
    public PhoneNumberData getPhoneNumber(String strPhone) {

        synchronized (mPhoneNumberUtilsInstance) {
            String phoneStrToFormat = strPhone;

            // Remove domain if setting 'Display SIP domain'
            // is disabled.
            if (!mShowUriDomain && phoneStrToFormat != null && phoneStrToFormat.indexOf("@") > -1) {
                phoneStrToFormat = Utils.getPartBeforeAtSign(strPhone);
            }

            return mPhoneNumberUtilsInstance.getPhoneNumber(phoneStrToFormat);
        }
    }

    /**
     * Example with domain display off: 5550100@d becomes 5550100 and is then formatted if
     * formatting is enabled or forced. A null input is returned unchanged.
     */
    @Override
    public String getFormattedNumber(String strPhone, boolean forceFormatting) {
        String strOut = strPhone;

        if (strOut != null) {
            synchronized (mPhoneNumberUtilsInstance) {
                
                // Do not display domain name for username@domainname type uris
                // if setting 'Display SIP domain' is disabled.
                if (!mShowUriDomain && strOut.contains("@")) {
                    strOut = Utils.getPartBeforeAtSign(strOut);
                }

                // Format number if number formatting is enabled or forced
                if (mFeaturePhoneNumberFormatting || forceFormatting) {
                    strOut = mPhoneNumberUtilsInstance.getFormattedNumber(strOut);
                }
            }
        }

        return strOut;
    }

    /**
     * Only mShowUriDomain is refreshed; the other settings cached at start keep their values.
     */
    @Override
    public void onSettingsChanged(Set<ESetting> setOfChangedKeys) {
        mShowUriDomain = mSettings.getBool(ESetting.ShowUriDomain);
    }

    /**
     * Scales the music stream volume to 0..50 for the tone generator. Example: volume 7 of 15
     * gives 7 * 50 / 15 = 23 with integer division.
     */
    private int getRelativeToneVolume() {
        AudioManager audioM = mSoundManager.getAudioManager();
        int currentVolume = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return currentVolume * 50 / maxVolume;
    }

    /**
     * Plays a 200 ms DTMF tone locally on the ring stream; -1 means no tone. With
     * muteMicDuringTone the microphone is muted for the tone, and a timer unmutes it after 220 ms
     * if it was unmuted before. A tone arriving while an earlier timer runs cancels that timer and
     * takes its saved state, so quick digits keep the microphone muted until 220 ms after the last
     * one.
     */
    public void PlayDtmfLocally(int toneDTMFs, boolean muteMicDuringTone) {
        Log.d(LOG_TAG, "start PlayDtmfWithMicMute");
        if (toneDTMFs != -1) {
            int relativeVolume = getRelativeToneVolume();
            boolean isMicMuted = isMicrophoneMuted();
            // Muted with a finished timer means the user muted the microphone, so only the tone
            // plays.
            if (isMicMuted && mStartTimerForDtmfThread != null && !mStartTimerForDtmfThread.isAlive()) {
                // If the microphone is already muted,
                // then just start the DTMF tone and return.
                destroyToneGenerator();
                mToneGenerator = new ToneGenerator(AudioManager.STREAM_RING, relativeVolume);
                mToneGenerator.startTone(toneDTMFs, 200);
                return;
            }

            if ((mStartTimerForDtmfThread != null) && (mStartTimerForDtmfThread.isAlive())) {
                // If previously the microphone was being muted,
                // then we need to interrupt the timer
                Log.d(LOG_TAG, "mStartTimerForDtmfThread clear previous one");
                try {
                    mStartTimerForDtmfThread.interrupt();
                    mStartTimerForDtmfThread.join(3);
                    Log.d(LOG_TAG, "timer thread joined");
                } catch (InterruptedException e) {
                    Log.e(LOG_TAG, e.toString());
                }
                mStartTimerForDtmfThread = null;
                // The interrupted timer does not unmute, so the state from before its tone is used.
                isMicMuted = mMicMutedBeforeDtmf;
            }

            destroyToneGenerator();
            if (!isMicMuted && muteMicDuringTone) {
                setMicrophoneMute(true);
            } else if (!isMicMuted) {
                setMicrophoneMute(false);
            }

            mToneGenerator = new ToneGenerator(AudioManager.STREAM_RING, relativeVolume);
            mToneGenerator.startTone(toneDTMFs, 200);

            // If the microphone was muted for the tone,
            // unmute it again after a small delay.

            if (muteMicDuringTone) {
                final boolean micMutedBeforeTone = isMicMuted;
                mMicMutedBeforeDtmf = isMicMuted;
                Runnable timerRunner = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(LOG_TAG, "PlayDtmfWithMicMute started");
                        try {
                            Thread.sleep(220);
                        } catch (Exception e) {
                            Log.d(LOG_TAG, "PlayDtmfWithMicMute interrupted");
                            return;
                        }
                        // micMutedBeforeTone is the mute state captured before this tone. The mic
                        // is unmuted only if it was unmuted then, so a mute the user set stays in
                        // place.
                        if (!micMutedBeforeTone) {
                            Log.d(LOG_TAG, "PlayDtmfWithMicMute after 220 ms unmute microphone");
                            setMicrophoneMute(false);
                        }
                    }
                };

                mStartTimerForDtmfThread = new Thread(timerRunner);
                mStartTimerForDtmfThread.start();
            }
        }
    }

    /**
     * Builds the callback URL from CallBackUrl by replacing each placeholder with its setting or
     * the remote URI. A GET is then sent on a new thread and the response logged. The connection
     * manager is shut down in all cases.
     */
    @Override
    public void callBack(final String remoteURI) {

        Runnable timerRunner = new Runnable() {
            @Override
            public void run() {
                String strRawUrl = mSettings.getStr(ESetting.CallBackUrl);
                String strCallbackserviceid = mSettings.getStr(ESetting.CallBackServiceId);
                String strCallbackLocalNumber = mSettings.getStr(ESetting.CallBackLocalNumber);
                String strCallbackUserId = mSettings.getStr(ESetting.CallBackUserId);
                String strCallbackPassword = mSettings.getStr(ESetting.CallBackPassword);

                if (strRawUrl.contains("%callbackserviceid%")) {
                    strRawUrl = strRawUrl.replace("%callbackserviceid%", strCallbackserviceid);
                }

                if (strRawUrl.contains("%callbacklocalnumber%")) {
                    strRawUrl = strRawUrl.replace("%callbacklocalnumber%", strCallbackLocalNumber);
                }

                if (strRawUrl.contains("%callbackuserid%")) {
                    strRawUrl = strRawUrl.replace("%callbackuserid%", strCallbackUserId);
                }

                if (strRawUrl.contains("%callbackpassword%")) {
                    strRawUrl = strRawUrl.replace("%callbackpassword%", strCallbackPassword);
                }

                if (strRawUrl.contains("%callbackremotenumber%")) {
                    strRawUrl = strRawUrl.replace("%callbackremotenumber%", remoteURI);
                }

                // Keep the password out of the log
                String strLogUrl = TextUtils.isEmpty(strCallbackPassword) ? strRawUrl
                        : strRawUrl.replace(strCallbackPassword, "****");
                Log.d(LOG_TAG, "callBackUrl: " + strLogUrl);

                HttpClient client = Factories.getHttpClientFactory().newHttpClient();
                HttpGet request = new HttpGet(strRawUrl);
                try {
                    HttpResponse response = client.execute(request);

                    // Get the response
                    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 1024);
                    String line = "";
                    String answer = "";
                    while ((line = rd.readLine()) != null) {
                        answer += line;
                    }
                    Log.d(LOG_TAG, "response: " + answer);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
        };

        Thread tCallBackThread = new Thread(timerRunner);
        tCallBackThread.start();
    }

    /**
     * Only an Activity context can take the volume stream; other contexts are ignored.
     */
    @Override
    public void onAudioStreamChanged(int streamType) {
        Log.v(LOG_TAG, "Setting volume control stream " + streamType);
        Context ctx = Utils.getContext();
        if (ctx instanceof Activity)
            ((Activity) ctx).setVolumeControlStream(streamType);
    }

    /**
     * Returns the new speaker state. Turning the speaker off picks Bluetooth, wired headset or
     * earpiece, in that order.
     */
    @Override
    public boolean toggleSpeakerphone() {
        boolean isSpeakerOn = true;
        if (EPhoneAudioOutput.eSpeakerPhone == mPhoneAudioOutput) {
            isSpeakerOn = false;
            if (isBluetoothConnected()) {
                setPhoneAudioOutput(EPhoneAudioOutput.eBluetooth);
            }
            else if (isWiredHeadsetOn()) {
                setPhoneAudioOutput(EPhoneAudioOutput.eWiredHeadset);
            }
            else {
                setPhoneAudioOutput(EPhoneAudioOutput.eHandsetEarpiece);
            }
        }
        else {
            setPhoneAudioOutput(EPhoneAudioOutput.eSpeakerPhone);
        }

        return isSpeakerOn;
    }

    @Override
    public boolean isSpeakerphoneOn() {
        return mSoundManager.isSpeakerphoneOn();
    }

    @Override
    public void onNativeDialedNumber(String number) {
        Log.w(LOG_TAG, "NOT dialing native " + number + ". Not working anyway...");

    }

    /**
     * PACKET_LOSS forwards the ratio, NETWORK_ISSUE reports low quality and marks the call, and
     * CALL_QUALITY notifies only when iParam2 differs from the last value.
     */
    @Override
    public void fireCallStatEvent(ECallStatEvent event, boolean bParam1, int iParam1, int callID, int iParam2) {

        switch (event) {
        case PACKET_LOSS:
            firePktLossInfo(iParam1);
            break;
        case NETWORK_ISSUE:
            fireNetworkLowQuality(bParam1);
            getCallData(callID).setPoorNetwork(true);
            break;
        case CALL_QUALITY:
            if (mCallQuality != iParam2) {
                mCallQuality = iParam2;
                fireOnCallQualityChanged(mCallQuality);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onVideoDevicesListUpdated(List<Video.VideoDeviceInfo> list) {
        
    }

    @Override
    public void onCallStatisticsUpdated(int callID, Conversation.ConversationStatistics stats) {
        
    }

    @Override
    public void onActiveRichConversationChanged(ActiveRichConversation activeRichConversation) {
        
    }

    /**
     * Copies references into a new synchronized list while holding the source list's lock; the
     * CallData objects themselves are shared.
     */
    private static List<CallData> shallowCloneList(List<CallData> list) {

        List<CallData> copy = Collections.synchronizedList(new ArrayList<CallData>());
        synchronized (list) {
            for (CallData each : list) {
                copy.add(each);
            }
        }
        return copy;

    }

    /**
     * Silences ringing, vibration and tones for the current alert.
     */
    @Override
    public void muteRingtone() {
        stopRingtone();
    }

    /**
     * A switch between cell and Wi-Fi while calls exist marks each listed call's analytics as
     * having a changed network address. Example: Wi-Fi then cell marks them, Wi-Fi then Wi-Fi does
     * not. The new type is always stored.
     */
    @Override
    public void onDataConnected(EConnType connType) {

        if (!mCalls.isEmpty()) {
            
            // Mark the network address as changed if the user switched from 3G/4G to Wifi or vice versa
            if (connType.isCell() && mLastGoodConnType.isWiFi() || connType.isWiFi() && mLastGoodConnType.isCell()) {
            	
            	for (CallData callData : mCalls){
            		callData.getAnalyticsData().setNetworkAddressChanged(true);
            	}
            }
        }
        
        mLastGoodConnType = connType;
    }

    @Override
    public void onConnectionLost(String stats) {

    }

    @Override
    public void onDataDisconnected() {

    }

    /**
     * SparseBooleanArray.get returns false for ids that were never set.
     */
    @Override
    public boolean isAutoRefreshCallStatistics(int callId) {
        return mAutoRefreshCallStatisticsMap.get(callId);
    }

    @Override
    public void setAutoRefreshCallStatistics(int callId, boolean set) {

        // An id of -1 is ignored; false deletes the entry rather than storing false.
        if (callId != -1) {
            if (set) {
                mAutoRefreshCallStatisticsMap.put(callId, true);
            }
            else {
                mAutoRefreshCallStatisticsMap.delete(callId); // remove the map entry
            }
        }

    }
	
}
