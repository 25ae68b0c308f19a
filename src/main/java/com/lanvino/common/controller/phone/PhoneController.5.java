package com.lanvino.common.controller.phone;

import android.text.TextUtils;
import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.callmonitor.ICallMonitorActions;
import com.lanvino.common.controller.commlog.ICommLogCtrlEvents;
import com.lanvino.common.controller.license.EBaseLicenseType;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.presence.IPresenceCtrlEvents;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.tapi.ITAPISessionObserver;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;
import com.lanvino.common.util.genband.GenbandException;
import com.lanvino.common.util.genband.click2call.Click2CallSopiClient;
import com.lanvino.common.util.genband.ssd.ImrnResponseDO;
import com.lanvino.common.util.genband.ssd.SingleStageDialingWamClient;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PhoneController extends RCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents>
    implements INetworkCtrlObserver, IPhoneCtrlCallStat, IPhoneCtrlEvents, ISettingsObserver, IVideoCtrlObserver,
    ICallStateObserver, ILogObserver, ICallManagerObserver, ITAPISessionObserver
{
    private final String LOG_TAG = PhoneController.class.getSimpleName();
    
    private IController mController;
    
    private IAccountsCtrlActions mAccounts;
    private ISettingsCtrlActions mSettings;
    private CallManager mCallManager;
    
    // List of all active calls
    private List<CallData> mCalls;
    
    // Data of the last call
    CallData mCDLastCall;
    
    private BriaError mBriaError;
    
    private ActiveCallStats mCurrentCallStats;
    
    // This is the number we want to put into the call log to be used for redial
    private String mNumberForCallLog;
    
    // This is the previous number we want to put into the call log to be used for redial
    private String mPrevNumberForCallLog;
    
    /**
     * Results of the two rearrange methods, kept as fields so callers read them right after the
     * call; each rearrange call resets lNormalizedNumber and lOutUri, so read them before the next
     * one.
     */
    private String lNormalizedNumber;
    private String lOutUri;
    private String pausesString;

    // we should restore device state if headset or BT connected before call start
    private boolean mRestoreDevice;

    /**
     * Presence from before the calls started; idle restores it when the last call ends and then
     * clears it.
     */
    private Presence preCallsPresence;

    // rearrange calling string for circuit switched
    private boolean rearrangeCallingStringForCircuitSwitch(String number, Account curAccount) {
        // Returns false, with both outputs empty, when the number (after dropping any "@domain")
        // fails Validator.isNumeric. On success lOutUri is only the dial-planned digits, with no
        // "sip:" and no domain, e.g. "1234@host" is handled as "1234".
        boolean result = false;
        lNormalizedNumber = "";
        lOutUri = "";

        // Split off the pauses, which are appended later to mNumberForCallLog
        number = this.arrangePauses(number);
        
        Account account = curAccount;
        
        if (number.contains("@")) {
            // remove user@domain part if any
            String[] uri = number.split("@");
            // A number made only of '@' characters splits to an empty array, and a leading '@'
            // leaves an empty user part; both return false without touching the call-log numbers.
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
                
                // Only Character.isDigit characters survive, so the log number and the dial plan
                // get digits alone.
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
     * noPlus decides whether ESetting.CustomPrefixCallingNumber is inserted right after "sip:".
     * lOutUri always ends up starting with "sip:", or "<sip:" for a meet-me conference with an
     * access code.
     */
    private void rearrangeCallingString(String number, Account curAccount, boolean noPlus) {
        lNormalizedNumber = "";
        lOutUri = "";
        
        // Empty unless noPlus is set, so the inserts below add nothing by default.
        String customPrefix = noPlus ? mSettings.getStr(ESetting.CustomPrefixCallingNumber) : "";
        
        // Split off the pauses, which are appended later to mNumberForCallLog
        number = this.arrangePauses(number);
        
        // An '@' at index 0 (e.g. "@host") is not treated as a URI; the text goes down the
        // plain-number path.
        if (!number.contains("@") || number.indexOf("@") <= 0) {
            // Text that contains characters is used unchanged and skips the dial plan.
            if (Validator.containsCharacters(number)) {
                lNormalizedNumber = number;
                
                // The call-log numbers change only when this check returns false; otherwise the
                // previous values stay.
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
                    // Digits and the listed separators, including 'p', 'w', ',' and '@', are kept;
                    // any other character is dropped before the dial plan sees the number.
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
            if (number.startsWith("sip:")) {
                // We need to insert the customPrefix (if relevant)
                lOutUri = number.substring(0,4) + customPrefix + number.substring(4,number.length());
            } else {
                lOutUri = "sip:" + number;
                StringTokenizer st = new StringTokenizer(number, "@");
                String user = "";
                String domain = "";
                // For "user@" only one token exists, so reading the domain throws; the exception
                // is logged and domain stays empty, giving a URI ending in "@". Tokens after the
                // second '@' are ignored.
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
            // A URI is logged as entered (minus pauses), and unlike the plain-number path this
            // always overwrites the log numbers.
            this.mPrevNumberForCallLog = this.mNumberForCallLog;
            this.mNumberForCallLog = number;
        }
        
        // Create the outbound call string
                
        if (!lOutUri.contains("@")) {
            // Only plain numbers get here: every URI branch above leaves an '@' in lOutUri, even
            // when the domain part is empty.
            String domain = curAccount.getStr(EAccSetting.Domain);
            Boolean useTelSetting =curAccount.getBool(EAccSetting.TelUri);

            Log.d(LOG_TAG, "Using domain " + domain);
            
            // The meet-me settings come from the primary account while the domain comes from
            // curAccount. If there is no primary account or its conference URI is empty, lOutUri
            // stays just "sip:".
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
                        
                        // With access code "12" and no PIN the result is
                        // "<sip:conf@dom;accesscode=12;chairpin=>"; the chairpin parameter is
                        // always present once an access code is, even if empty.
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
    
    private boolean placeCsCall(String number) {
        boolean result = false;
        
        if (rearrangeCallingStringForCircuitSwitch(number, mAccounts.getPrimaryAccount())) {
            // This dials mNumberForCallLog (digits plus the split-off pauses), not lOutUri, so the
            // pauses reach the native dialer while applyDialPlan only ever saw the bare digits.
            dialNative(mNumberForCallLog, false);
            result = true;
        }
        return result;
    }
            
    /**
     * Needs a registered primary account, otherwise it returns false. Returns true as soon as the
     * worker thread starts, before the server answers; failures are reported later through
     * displayMessage, not through the return value or mBriaError.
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
        // This is copied into a final before the thread starts, so a later rearrange that rewrites
        // lOutUri cannot change what this request sends.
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
                    // The error only goes into the response object; the main-thread step below
                    // chooses between dialing and the error message by getImrn alone.
                    imrnResponseDO.setErrorDescription(e.getMessage());
                }
                
                Threading.executeOnMainThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        
                        if (imrnResponseDO.getImrn() != null) {
                            // Only the part after "tel:" is dialed, e.g. "tel:1234" dials "1234".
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
     * Sets mBriaError and returns false when there is no registered primary account or its mobile
     * DN is empty. Errors from the request itself are only shown on the main thread and do not set
     * mBriaError.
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
     * Priority: the last number dialed on a selected shared-appearance line; then the stored log
     * number; if that is empty, the newest BroadWorks log entry, and then the newest non-anonymous
     * local log entry, which is also cached into mNumberForCallLog.
     */
    @Override
    public String getLastCalled() {
        ICallMonitorActions callMonitor = (ICallMonitorActions)mController.getCallMonitorCtrl().getEvents();
        boolean featureCallMonitor = mSettings.getBool(ESetting.FeatureCallMonitor);
        boolean featureSca = mSettings.getBool(ESetting.FeatureSharedCallAppearance);
        boolean isScaCallAnswered = !TextUtils.isEmpty(callMonitor.getSelectedScaMonitoredLine());
        if(featureCallMonitor && featureSca && isScaCallAnswered && callMonitor.getLastDialedNumber() != null)
            return callMonitor.getLastDialedNumber();
        else if(mNumberForCallLog.equals("")) {
            String lastCalled = "";
            ICommLogCtrlEvents commLog = (ICommLogCtrlEvents)mController.getBroadWorksCommLogCtrl().getEvents();
            if(mSettings.isBroadworksEnabled() && commLog.getListSize() > 0 && commLog.getCommLogItem(0) != null) {
                commLog = (ICommLogCtrlEvents)mController.getBroadWorksCommLogCtrl().getEvents();
                lastCalled = commLog.getCommLogItem(0).getNumber();
            }
            if(lastCalled.length() > 0)
                return lastCalled;
            
            ICommLogCtrlEvents localCommLog = (ICommLogCtrlEvents)mController.getLocalCommLogCtrl().getEvents();
            if(null != localCommLog.getCommLogItem(0) && !localCommLog.getCommLogItem(0).isAnonymous())
                mNumberForCallLog = localCommLog.getCommLogItem(0).getNumber();
        }
        
        return mNumberForCallLog;
    }
    
    
    /**
     * The first account whose nickname matches, ignoring case, is used. Returns null on success,
     * otherwise a displayable error description.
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
     * Order matters: the quality report and no-audio check use mCurrentCallStats before it is
     * cleared, and the call log is written before the call is removed.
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
        
        // A negative id skips the search and removes nothing, but the phone state below is still
        // recomputed.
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
                                Presence curPresence = ((IPresenceCtrlEvents)mController.getPresenceCtrl().getEvents()).getPresence();
                                if(curPresence != null && curPresence.getStatus() == Presence.EPresenceStatus.eOnThePhone && TextUtils.isEmpty(curPresence.getRealPresenceNote())) {
                                    Presence preCallPresence = cd.getPreCallPresence();

                                    if(null != preCallPresence && preCallPresence.getStatus() != Presence.EPresenceStatus.eOnThePhone && 
                                            mCalls.size() > 1) {
                                        ((IPresenceCtrlEvents)mController.getPresenceCtrl().getEvents()).updatePresence(preCallPresence, false);
                                    } else if(preCallsPresence != null && mCalls.size() == 1) {
                                        ((IPresenceCtrlEvents)mController.getPresenceCtrl().getEvents()).updatePresence(preCallsPresence, false);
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
        
        if (removeCall) {
            removeCall(callid, null);
            Log.d(LOG_TAG, "Removed call, mCalls size =" + mCalls.size());
        }
        
        if (mCurrentCallStats != null && callid == mCurrentCallStats.getID()) {
            Log.d(LOG_TAG, "Active call disconnected");
            mCurrentCallStats = null;
        }
        
        boolean incomingCallWaiting = false;

        // Every remaining incoming, early or calling call resets the state, so the last one in the
        // list wins; outgoing ones also set the flag and give eRinging, and eInCall is used only
        // when none are ringing.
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
                    
                    // Only a call that was put on hold by the call just ended is resumed, and not
                    // while a native call is in progress.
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
                setDefaultAudioOutput();
            }
            resetPhoneState(IPhoneCtrlEvents.EPhoneState.eIdle);
            ((IAccountsCtrlActions)mController.getAccountsCtrl().getEvents()).updateBatterySaverStatus();
            setMicrophoneMute(false);
            fireOnPowerManagerDeactivate();
        }
    }
    
    /**
     * Keeps the first disconnected call from a copy of the list, or null when there is none.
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
}
