package com.lanvino.common.controller.phone;
import android.content.Context;
import android.media.Ringtone;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Vibrator;
import android.util.SparseBooleanArray;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.commlog.CommLog;
import com.lanvino.common.controller.commlog.ICommLogCtrlEvents;
import com.lanvino.common.controller.contact.local.IContactsCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.sdkwrapper.SoundManager;
import com.lanvino.common.tapi.ITAPICallSession;
import com.lanvino.common.tapi.ITAPISessionObserver;
import com.lanvino.common.tapi.TAPICallSession;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.phone.PhoneNumberUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Central call controller. It observes the network, settings, video, call state, log, call manager
 * and native telephony session, and getEvents returns this same instance.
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
	private int MAX_CALLS;
	
	private ActiveCallStats mCurrentCallStats;

	private Ringtone mRingtone = null;
	private Vibrator mVibrator = null;
	private Thread mVibratorThread = null;
	private Thread mRingerThread = null;
	
    private ToneGenerator mToneGenerator;

	private boolean 			mVideoEnabled;
	private Thread           mStartTimerForDtmfThread = null;
	private Thread           mStartTimerForPriDialerThread;
	
	/**
	 * Synchronized list. Any iteration must still hold the lock on mCalls, as
	 * isAnyOtherCallInProgress does, or a concurrent add or remove can break the iterator.
	 */
	private List<CallData> mCalls = Collections.synchronizedList(new ArrayList<CallData>());
	private String mPreviousDialledNum = "";
	private Handler	mNativeForceHoldHandler = new Handler();
	private ITAPICallSession.ECallStatus prevCallStatus	= ITAPICallSession.ECallStatus.EStatusIdle;
	private String 		mLastGoodDialledUri = "";	
	private boolean mNativeCallInProgress;
	private boolean mNativeCallRinging;
	private boolean mInternalMicState;
	private boolean mBluetoothConnected;
	private boolean mSwapCall;
	private boolean mLowNetworkQualityFired;
	private BriaError mBriaError;
	private String mNumberForCallLog = ""; 
	private String mPrevNumberForCallLog = "";	
	private String lNormalizedNumber ="";
	private String lOutUri = "";
	
	private int mLastCallsNumberWithQualityProven = 0;
	
	private boolean mWiredHeadset = false;
	private boolean mPushToCell = false;
	
	private boolean mWaitingNative = false;
	private boolean mWaitingNativeIncoming = false;
	private Thread waitNativeThread = null;
	
	private List<String> mEmergencyNumberList = null;
	private EPhoneAudioOutput mPhoneAudioOutput = EPhoneAudioOutput.eHandsetEarpiece;
	
	private boolean mRestoreDevice;

	private PhoneNumberUtils mPhoneNumberUtilsInstance;
	private boolean audioFixFeature;
	private IPhoneAudioAutoFixAdapter noAudioController;
	private ArrayList<IPhoneAudioAutoFixAdapter> audioFixCtrls = new ArrayList<IPhoneAudioAutoFixAdapter>();
	
	private int mRequestedCallId;
	
	CallData mCDLastCall;
	private Presence preCallsPresence = null;


	private int mGenbandSpecificCall = -1;
	private Timer mGenbandSpecificCallTimer = null;
	
	private ArrayList<DialingPauseBean> dialingPauseBeans = null;
	private String pausesString = "";	
	private boolean mShowUriDomain;
	private boolean mFeaturePhoneNumberFormatting;
	private boolean mConferenceSpeakerphoneState = false;
	
	private int mCallQuality = 0;
	private INetworkCtrlObserver.EConnType mLastGoodConnType = INetworkCtrlObserver.EConnType.Initial;

	private long mPreviousCallTime;

	private boolean mIsVibrating = false;
	private SparseBooleanArray mAutoRefreshCallStatisticsMap = new SparseBooleanArray();


	/**
	 * All setup happens in onStartCtrl, once the controller and context are available.
	 */
	public PhoneController() {

	}
	
	@Override
    public void onStartCtrl(IController aController, Context aContext) {
	    Log.d(LOG_TAG, "PhoneController::Constructor");

		mContext = aContext;
		mController = aController;
		mSettings = (ISettingsCtrlActions)aController.getSettingsCtrl().getEvents();
		((ISettingsCtrlActions)(aController.getSettingsCtrl().getEvents())).attachObserver(
				this, new ESettingGroup[]{ESettingGroup.OtherSettings});
		// The emergency number list is read once at start. Later changes to the setting are not
		// picked up here.
		mEmergencyNumberList = mSettings.getList(ESetting.EmergencyNumbers, String.class);
		
		mAccounts = (IAccountsCtrlActions)aController.getAccountsCtrl().getEvents();
		mContactsCtrl = (IContactsCtrlEvents)aController.getContactsCtrl().getEvents();
		mPhoneState = EPhoneState.eIdle;
		MAX_CALLS = mSettings.getInt(ESetting.MaxCallsAllowed);
	
		Log.d(LOG_TAG, "Max allowed calls = " + MAX_CALLS);
		
		mCallManager = SipStackManager.getInstance().getCallManager();

		// The casts pick between the two attachObserver overloads. This class implements both
		// observer types, so an uncast call would be ambiguous and not compile.
		mCallManager.attachObserver((ICallStateObserver)this);
		mCallManager.attachObserver((ICallManagerObserver)this);
		mCallManager.attachLogObserver(this);
		// The call manager enforces the same limit that was read from MaxCallsAllowed above.
		mCallManager.setMaxCalls(MAX_CALLS);
		
		mTapiCallSession = new TAPICallSession(mContext, mSettings.getBool(ESetting.FeatureHldCallOnlyWhenNativeCncted));
		mTapiCallSession.getObservable().attachObserver(this);

		mController.getNetworkCtrl().getObservable().attachObserver(this);
		
		mPhoneNumberUtilsInstance = PhoneNumberUtils.getInstance();
		
		mSoundManager = SipStackManager.getInstance().getSoundManager();		
		
		// Snapshot of the native call state at start, so a native call already ringing or in
		// progress is known before any status event arrives.
		mNativeCallInProgress = mTapiCallSession.GetCallStatus() != ITAPICallSession.ECallStatus.EStatusIdle;
		mNativeCallRinging = (mTapiCallSession.GetCallStatus() == ITAPICallSession.ECallStatus.EStatusRinging);
		// Seeds the previous status so the first status change is compared against the real
		// starting state, not Idle.
		prevCallStatus = mTapiCallSession.GetCallStatus();
		
		audioFixFeature= mSettings.getBool(ESetting.AudioFixFeature);
		noAudioController = null;
		
		mShowUriDomain = mSettings.getBool(ESetting.ShowUriDomain);
		mFeaturePhoneNumberFormatting = mSettings.getBool(ESetting.FeaturePhoneNumberFormatting);
		mController.getVideoCtrl().getObservable().attachObserver(this);
	}

	@Override
    public void onReadyCtrl() { 
		// Video availability is read when the controller is ready, not at start.
		mVideoEnabled = mSettings.checkAppFeature(ESetting.FeatureVideo);
	}
    
    @Override
    public void onDestroyCtrl() {
		Log.d(LOG_TAG, "shutdown()");
		// Calls still open at shutdown are logged with the shutdown time as their disconnect time.
		// Only the first two entries are handled here.
		if (mCalls.size() >0)
		{
			CommLog log;
			// log the calls still open at shutdown
			mCalls.get(0).setCallDisconnectTimestamp(new Date().getTime());
			log = generateCallLog(mCalls.get(0));	
			((ICommLogCtrlEvents) mController.getLocalCommLogCtrl().getEvents()).createNewLog(log);
			if (mCalls.size() >1)
			{
				mCalls.get(1).setCallDisconnectTimestamp(new Date().getTime());
				log = generateCallLog(mCalls.get(1));	
				((ICommLogCtrlEvents) mController.getLocalCommLogCtrl().getEvents()).createNewLog(log);
			}
			
		}
		if (mCurrentCallStats != null) {
			mCurrentCallStats.finish();
			mCurrentCallStats = null;
		}
		
		// A null token removes every pending callback and message, so no forced hold runs after
		// shutdown.
		mNativeForceHoldHandler.removeCallbacksAndMessages(null);

		// Unsubscribe and detach before dropping the reference, so no native session events reach
		// a controller being torn down.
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
		
		((ISettingsCtrlActions)(mController.getSettingsCtrl().getEvents())).detachObserver(this);
		mController.getNetworkCtrl().getObservable().detachObserver(this);
	}

	@Override
	public IPhoneCtrlEvents getEvents() {
		return this;
	}

	/**
	 * Returns true if any call other than aCallId is in CALLING, CONNECTING, INCOMING or EARLY
	 * state. An empty list, or an exception while iterating, gives false.
	 */
	private boolean isAnyOtherCallInProgress(int aCallId) {
		// Iterating a synchronized list needs the list's own lock held for the whole loop.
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
	
}
