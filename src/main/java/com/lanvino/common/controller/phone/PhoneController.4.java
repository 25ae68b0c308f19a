package com.lanvino.common.controller.phone;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvino.common.connectivity.IConnectivityCtrlObserver;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.commlog.CommLog;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.commlog.local.LocalCallLogController;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.presence.IPresenceCtrlEvents;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EBatterySaverMode;
import com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.sdkwrapper.SoundManager;
import com.lanvino.common.sdkwrapper.telephony.event.CallFeatureEvent;
import com.lanvino.common.sdkwrapper.telephony.listener.CallFeatureListener;
import com.lanvino.common.suainterface.jni.NativeCrashHandler;
import com.lanvino.common.tapi.ITAPISessionObserver;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.LogUtils;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;
import com.lanvino.common.util.broadworks.BroadWorksException;
import com.lanvino.common.util.device.Device;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhoneController extends RCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents>
                        implements  INetworkCtrlObserver,
                                    IPhoneCtrlCallStat,
                                    IPhoneCtrlEvents,
                                    ISettingsObserver,
                                    IVideoCtrlObserver,
                                    ICallStateObserver,
                                    ILogObserver,
                                    ICallManagerObserver,
                                    ITAPISessionObserver
{

    private final String        LOG_TAG = PhoneController.class.getSimpleName();

    private int                 MAX_CALLS;

    private CallManager           mCallManager;
    private List<String>          mEmergencyNumberList;
    private ISettingsCtrlActions  mSettings;
    private IAccountsCtrlActions  mAccounts;
    private IController           mController;
    private Context               mContext;
    private boolean               mNativeCallInProgress;
    private String                mLastGoodDialledUri;
    private EPhoneState           mPhoneState;
    private List<CallData>        mCalls;
    private BriaError             mBriaError;
    private String                mNumberForCallLog;
    private SoundManager mSoundManager;

    private EPhoneAudioOutput mPhoneAudioOutput;

    private String                lOutUri;
    private String                lNormalizedNumber;

    private boolean               mPushToCell;

    /**
     * Places an outgoing call. Returns false only after setting mBriaError. Returns true for a
     * handled test code, an emergency handoff to the native dialer, an enterprise call, or when
     * dialing was started. A true result does not mean the dial succeeded: the dial runs in a
     * callback that may run later, and it reports its own failure through mBriaError and a comm
     * log entry.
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

        if( aEnteredNumber != null ) {
            // Fixed test codes are checked before any other handling, so they never reach the
            // dialer. The crash codes do not return normally. The assertion and heap dump codes
            // return true without dialing.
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

        // This runs before every early return below, including the emergency handoff.
        cancelGenbandSpecificCall();

        // Emergency numbers go to the native dialer when the device has telephony.
        if (mSettings.getBool(ESetting.EmergencyNumbersFiltering)
                && Validator.isEmergencyNumber(mEmergencyNumberList, aEnteredNumber))
        {
            Log.d(LOG_TAG, aEnteredNumber + " is emergency number. " + Utils.hasTelephony());

            Log.d(LOG_TAG, "Broadcasting intent ACTION_CALL number is " + aEnteredNumber);

            // Reaching here with a null number returns true without dialing.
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
                    // The alias name depends on whether this is the tablet app. The alias is
                    // disabled before the native dialer is started. DONT_KILL_APP keeps this
                    // process alive while the component state changes. If this fails, the failure
                    // is only logged and the native dialer is still started.
                    if (Utils.isTabletApp())
                    {
                        activityAlias = "com.cpc.tablet" + ".ui.MainActAlias";
                    }
                    else
                    {
                        activityAlias = "com.lanvino.voip" + ".ui.MainActAlias";
                    }
                    ComponentName cn = new ComponentName(Utils.getPackageName(), activityAlias);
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
                // Forces battery saver to Never. The value is written both directly and through a
                // committed update transaction.
                if (mode != EBatterySaverMode.Never)
                {
                    mSettings.set(ESetting.BatterySaver, EBatterySaverMode.Never);
                    SettingsCtrl.SettingsUpdateTransaction t = mSettings.startUpdateTransaction();
                    t.set(ESetting.BatterySaver, EBatterySaverMode.Never);
                    t.commitUpdates();
                }

                return true;
            }

            // Without telephony, an emergency number falls through and is dialed over VoIP like
            // any other number.
            Log.d(LOG_TAG, "Processing Emergency call over VoIP");
        }
        else
        {
            // When filtering is off, an emergency number is still dialed over VoIP, but battery
            // saver is forced to Never here too.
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

        // An enterprise call is used only when the primary account is the configured enterprise
        // account, matched by nickname, and the enterprise call setting is on. When it succeeds,
        // no local call is created and the method ends at the final return true.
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

                IBWServiceMgtCtrlActions bwCtrl = (IBWServiceMgtCtrlActions)mController.getBWServiceMgtCtrl().getEvents();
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
            // An empty entry redials mLastGoodDialledUri. That value is updated only after a
            // successful dial in the callback below.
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

            if(mSettings.genbandEnabled())
            {
                // A native call in progress blocks VoIP calls unless mPushToCell is set.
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
                // A null grab URI is compared as "". A call may proceed during a native call only
                // when forGrab is set or the number equals the grab URI.
                boolean isGrabCall = enteredNumber.equals(grabCallSipUri == null ? "" : grabCallSipUri);
                if (!forGrab && !isGrabCall)
                {
                    mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("msgNativeCallInProgress"));
                    Log.w(LOG_TAG, "Can not proceed with the call! Native call is in progreess.");
                    return false;
                }

            }


            // Return value convention: greater than 0 means handled and succeeded, less than 0
            // means handled and failed, and 0 means continue with the normal path below. This runs
            // after the native call checks but before the call count limit.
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

            // Every entry in mCalls counts toward the limit, including held and ringing calls.
            if (mCalls.size() >= MAX_CALLS)
            {
                Log.d(LOG_TAG, "Too many calls");
                mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("msgTooManyCalls"));
                return false;
            }

            if (primaryAccount != null)
            {
                //connectionType: Monitor connectionType, if EDataConType.eCell and account has preference to inhibit VOIP over cell: exit
                if (((INetworkCtrlEvents)mController.getNetworkCtrl().getEvents()).getConnectivityCtrl().getConnectionType() == IConnectivityCtrlObserver.EDataConType.eCell
                        && (!primaryAccount.getAllowVoipCallAcc() || !mSettings.getBool(ESetting.AllowVoipCalls)))
                {
                    mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("msgVoipCallsNotAllowed"));
                    Log.w(LOG_TAG, "Can not proceed with the call! No VoIP calls over cell data network are allowed.");
                    return false;
                }
            }

            final ArrayList<CallData> callsToResume = new ArrayList<CallData>();
            Log.d(LOG_TAG, "mCalls size " + mCalls.size());
            int autoHoldCallId = -1;
            // The scan holds the mCalls lock. A pending outgoing call (calling, or early with
            // direction 0) aborts the new call. A ringing incoming call (direction 1) is rejected
            // as busy. Because rejection happens during the scan, incoming calls listed before a
            // pending outgoing call are rejected even when the scan then aborts.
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
                                // If several confirmed calls are not on hold, only the last one
                                // scanned is put on hold.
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
            // With no nickname, the primary account is used. If it is not registered, the first
            // active SIP account replaces it and is saved as the new primary account. This change
            // persists even if the call later fails.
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
                    // When the named account is found but not registered, the first active SIP
                    // account is used instead and becomes primary. If no account matches the name,
                    // ac stays null.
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
            if (ac == null)
            {
                Log.w(LOG_TAG, "Unable to retrieve account info " + aNickname);
                // use primary account if the account with the nickname is not found!!!
                ac = mAccounts.getPrimaryAccount();
                if( ac == null ) {
                    Log.e( LOG_TAG, "Primary account not found!" );
                }
                // The fallback primary account is accepted when it is registered or Deregistered.
                // A Deregistered account passes here only to be rejected below with a different
                // message. No hold has been requested yet, so clearing callsToResume leaves the
                // existing calls unchanged.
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

            // lOutUri and lNormalizedNumber are fields, not locals. The callback reads them when
            // it runs, not when it is created.
            rearrangeCallingString(enteredNumber, ac, newCallPlacement);

            // Video is offered only when the account supports video and either the caller asked
            // for it or the account always offers it.
            final boolean needOffer =
                mAccounts.isVideoEnabled(ac) && //this account handles video
                (aOfferVideo || ac.getBool(EAccSetting.AlwaysOfferVideo)); //or we always offer



            // Analytics reporting
          	sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_VoiceCall);
            
            if (needOffer)
            {
              	sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_VideoCall);

            }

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

            mSoundManager.requestAudioFocus();
            mSoundManager.setAudioOutput(mPhoneAudioOutput);

            // The URI is saved before any caller ID prefix is added. The error text and the failed
            // comm log entry use this saved URI, so they show the number without the prefix.
            final String lOutUriWithoutClid = lOutUri;

            // apply CALL_NUMBER_BLOCKING prefix if needed
            if (mSettings.genbandEnabled() && primaryAccount != null && primaryAccount.getBool(EAccSetting.CallNumberDisplayBlocking)) {
                    String clidRestrictCode = primaryAccount.getStr(EAccSetting.GenbandAccClidRestrictCode);

                    if (!TextUtils.isEmpty(clidRestrictCode)) {
                            int offset = 0;
                            StringBuilder outUriBuilder = new StringBuilder();
                            // The restrict code goes after a leading "sip:" scheme. For example,
                            // "sip:5551234@host" with code "*67" becomes "sip:*675551234@host",
                            // and "5551234@host" becomes "*675551234@host".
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

            // These final copies exist because the anonymous callback can capture only final or
            // effectively final locals.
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

            CallFeatureListener doPlaceCall = new CallFeatureListener()
            {

                @Override
                public void featureCompleted(CallFeatureEvent event)
                {
                    // A negative id means the dial failed. The phone state is reset to idle only
                    // when no other calls remain. A failed call is still logged as an outbound
                    // entry with call id -1 and duration 0.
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
                        // The normalized number is preferred over the raw URI in the error text
                        // when it is not empty.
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

                        // For an on-net domain, the log number is saved as the remote user plus
                        // "@" and the domain. A numeric remote user then replaces it when
                        // isPhytter() is true.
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
                            callData.setRemoteUserNoDialPlanApplied( mNumberForCallLog );
                        }

                        if (mSettings.getBool(ESetting.FeatureManagePresenceByApp) && mSettings.getBool(ESetting.ImPresence))
                        {
                            if (!mSettings.getBool(ESetting.FeaturePassivePresence) && mSettings.checkAppFeature(ESetting.FeatureImps))
                            {
                                //save our presence at time of call
                                Presence p = ((IPresenceCtrlEvents) mController.getPresenceCtrl()
                                        .getEvents()).getPresence();
                                // The presence is saved and switched to on-the-phone only when it
                                // is available or connected and has no custom note. This leaves
                                // manually chosen statuses unchanged.
                                if (p != null
                                        && (p.getStatus() == Presence.EPresenceStatus.eAvailable
                                        || p.getStatus() == Presence.EPresenceStatus.eConnected)
                                        && TextUtils.isEmpty(p.getRealPresenceNote()))
                                {
                                    callData.setPreCallPresence(p);
                                    setPreCallPresence(p);

                                    p = new Presence(null, null);
                                    p.setStatus(Presence.EPresenceStatus.eOnThePhone);
                                    ((IPresenceCtrlEvents) mController.getPresenceCtrl().getEvents()).updatePresence(p, false);
                                }
                            }
                        }

                        updateCallDataAsync(tempContact, callData, aContactDisplayName);

                        Log.d(LOG_TAG, "mCalls size =" + mCalls.size());

                        mSoundManager.requestAudioFocus();

                        fireOnPowerManagerActivate();

                        // The state is set before observers are notified, so they see ringing.
                        mPhoneState = EPhoneState.eRinging;

                        fireOnPhoneStateChanged(mPhoneState);
                    }
                }
            };

            //if current call only around
            //notify callmgr to move it to hold
            if (autoHoldCallId != -1)
            {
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
}
