package com.lanvino.common.controller.phone;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.branding.EDtmfType;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.sdkwrapper.SoundManager;
import com.lanvino.common.sdkwrapper.telephony.event.CallFeatureEvent;
import com.lanvino.common.sdkwrapper.telephony.listener.CallFeatureListener;
import com.lanvino.common.tapi.ITAPISessionObserver;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhoneController extends RCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents> implements INetworkCtrlObserver,
        IPhoneCtrlCallStat, IPhoneCtrlEvents, ISettingsObserver, IVideoCtrlObserver, ICallStateObserver, ILogObserver,
        ICallManagerObserver, ITAPISessionObserver {

	private final String LOG_TAG = PhoneController.class.getSimpleName();

    private Context mContext;

    private List<CallData> mCalls;
    
    private boolean mInternalMicState;
    
    private boolean mSwapCall;
    /**
     * Upper bound on the call count accepted by isConferenceCall.
     */
    private int MAX_CALLS;
    
    private ActiveCallStats mCurrentCallStats;
    
    private CallManager mCallManager;
   
    private ISettingsCtrlActions mSettings;
   
    private IAccountsCtrlActions mAccounts;
    
    private IPhoneCtrlEvents.EPhoneState mPhoneState;
    
    private boolean mNativeCallInProgress;
    
    private BriaError mBriaError;
    
    /**
     * True for 20 seconds after a transfer with isStayOn set.
     */
    private boolean mWaitingNativeIncoming;
    private Thread waitNativeThread;
    
    private SoundManager mSoundManager;
    private EPhoneAudioOutput mPhoneAudioOutput;
    private boolean mConferenceSpeakerphoneState;

    @Override
    public ArrayList<CallData> getCallListCopy() {
        // A new list is returned, but it holds the same CallData objects as mCalls.
        ArrayList<CallData> callList=new ArrayList<CallData>();
        callList.addAll(mCalls);
        return callList;
    }

    @Override
    public int getCallCount() {
        return mCalls.size();
    }

    @Override
    public ArrayList<CallData> getCallsForAccount(String accountName) {
        ArrayList<CallData> callList = new ArrayList<CallData>();
        for (CallData call : mCalls) {
            String nickname = call.getAccountNickname();
            // Calls with no nickname never match, even when accountName is empty.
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
        // Returns null when no call has this id.
        Log.w(LOG_TAG, "getCall - Could not find call for callId: " + callId);
        return null;
    }
    
    public void cleanupQuietly(int id) {
        Log.d(LOG_TAG, "cleanupQuietly " + id);
        synchronized (mCalls) {
            List<CallData> prevCalls = shallowCloneList(mCalls);
            CallData tmp = null;
            // Any exception thrown while matching or removing is logged and swallowed, so the size
            // comparison below still runs.
            try{
               Iterator<CallData> iterator = mCalls.iterator();
               while (iterator.hasNext() ) {
                   tmp = iterator.next();
                   // Every call with a matching id is written to the call log before it is
                   // removed, and no observer event is fired from here.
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
        // mCalls is replaced by a fresh copy of the snapshot only when the two sizes differ after
        // the loop; otherwise the current list object is kept.
        if( prevCalls.size() != mCalls.size()){
                mCalls = shallowCloneList(prevCalls);
            }
        }
    }

    public void resetPhoneState(EPhoneState state) {
        mPhoneState = state;
        // The runnable reads mPhoneState when it runs, so a later change made before it runs is
        // what observers receive.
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
        Log.d(LOG_TAG, "conference");

        // Recording is paused on each call before the media are joined.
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

        // Guards against a second setup while one is already in progress.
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
            // Shown only when the server conference request is rejected up front; later failures
            // are only logged by the listener.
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
        CallData call;

        Log.d(LOG_TAG, "hangup() " + id);

        // Call statistics are finished only when they belong to the call being hung up.
        if(null != mCurrentCallStats && mCurrentCallStats.getID() == id){
            mCurrentCallStats.finish();
        }
        mCallManager.hangupCall(id);
        // Auto-resume looks at mCalls right after the hangup request. With two entries, the first
        // is resumed if it is on hold; otherwise the second is resumed without checking its hold
        // state.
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
        // Always reports success, whatever hangupCall did.
        return true;
    }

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
        Log.d(LOG_TAG, "resume() " + callId);
        if( mCalls.isEmpty()){ // a client is asking to resume something we don't have.
            Log.e(LOG_TAG, "resume() call array is empty id: " + callId);
            return false;
        }

        // No SIP call is resumed while a pure native call is in progress.
        if (mNativeCallInProgress) {
            Log.w(LOG_TAG, "Can not proceed with the call! Pure native call is in progreess.");
            return false;
        }

        boolean result = false;

        CallFeatureListener eventListener = new CallFeatureListener() {
            @Override
            public void featureCompleted(CallFeatureEvent event) {
                Log.i(LOG_TAG, "Callid " + callId + " resumed");
                // After a resume the audio output is set back to the output last chosen for the
                // phone.
                mSoundManager.setAudioOutput(mPhoneAudioOutput);
            }
        };
        result = mCallManager.resume(callId, eventListener);
        return result;

    }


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
            // No break here, so when several accounts share the nickname, the last match wins. The
            // match is case-sensitive, unlike getVoiceMailNumber.
            for (Account acc : mAccounts.getAccounts())
                if(accountName.equals(acc.getStr(EAccSetting.Nickname))){
                    account = acc;
                }
        }
        
        if( account == null ) {
            Log.w(LOG_TAG, "Unable to retrieve account info " + accountName);
            account = mAccounts.getPrimaryAccount();
            // With no usable account the transfer is abandoned and mBriaError is set with code
            // -100 for the caller to read.
            if (account == null) {
                Log.e(LOG_TAG, "Primary account not found!"); 
                mBriaError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, Utils.getResourceString("tNoActiveAccount"));
                success = false;
            }
        }
        if(success){
            String uri = "";
                        
            // Anything containing '@' is taken as a full URI and only gets a "sip:" prefix if it
            // lacks one. No character filtering or dial plan is applied to it.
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
                    String sipUri = destinationNumber;
                    // Only input that does not start with a letter is reduced to digits, '*', '#'
                    // and '+' and then run through the dial plan; user names pass through
                    // unchanged. Example: "(555) 123-4567" becomes "5551234567" before the dial
                    // plan.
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
                    // An empty destination aborts the transfer without holding the call.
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
                                    // Any final status other than 200 resumes the held call and
                                    // resets its transfer status to 0. A null event leaves the
                                    // call held.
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
                    // Marked before the hold so the call is flagged for the whole
                    // hold-then-transfer sequence.
                    mCallData.setBlindTransferInited(true);
                }
                
                // A call not found in mCalls skips the hold step and goes straight to the transfer
                // with a null event.
                if(mCallData != null && !mCallData.getOnHold()){
                    mCallManager.hold(id, eventListener);
                } else {
                    eventListener.featureCompleted(null);
                }
                
                if(isStayOn){
                    // mWaitingNativeIncoming stays true for 20 seconds after the transfer
                    
                    mWaitingNativeIncoming = true;
                    
                    if( waitNativeThread != null )
                        waitNativeThread.interrupt();
                    
                    waitNativeThread = null;
                    
                    waitNativeThread = new Thread() {
                        public void run() {
                            try{
                                Thread.sleep(20000);
                            } catch(Exception e){}
                            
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

    @Override
    public void splitConference() {
        Log.d(LOG_TAG, "splitConference");

        int[] ids = new int[mCalls.size()];
        for (int i = 0; i < mCalls.size(); i++) {
            ids[i] = mCalls.get(i).getCallId();
        }

        // Recording is split and paused per call before the conference is split.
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

    @Override
    public void sendDtmf(int callId, String digit) {
        // Use the DTMF type configured on the account of this call.
        Account acc = null;
        // RFC is used when the call is not found, its account has no nickname or cannot be found,
        // or the account has no DtmfType set.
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
        // The tone is played locally before it is sent to the call.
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

    @Override
    public boolean isConferenceCall() {
        
      // A conference needs between 2 and MAX_CALLS calls, the eInCall phone state, and every call
      // flagged as in conference; an empty list is never a conference.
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
        // Mute goes through the sound manager of the SIP stack singleton, not mSoundManager.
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
    
    private void restoreInternalPhoneOutputState() {
        setPhoneAudioOutput(mPhoneAudioOutput);
    }
    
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

    @Override
    public void turnOnCallRecording() {

        int callIds[] = _getCallIdsForCallRecordingAction();

        if (callIds == null) {
            Log.e(LOG_TAG, "callRec: turnOnCallRecording(): Unexpected case - invalid callIds");
            return;
        }

        // Refused only when recording is already running and not paused; inactive or paused
        // recording is started or resumed.
        if (mCallManager.isCallRecordingActive(callIds) && !mCallManager.isCallRecordingPaused(callIds)) {
            Log.e(LOG_TAG, "callRec: Unexpected case - recording is already on");
            return;
        }

        mCallManager.startOrResumeCallRecording(callIds, false);

        // Every call in the recording set is marked as recorded, which is two calls in a
        // conference.
        for (int callId : callIds) {
            for (CallData call : mCalls) {
                if (call.getCallId() == callId) {
                    call.setCallRecorded(true);
                }
            }
        }
        
        fireEventBackToUI(2, new Object[]{true});
    }

    @Override
    public void turnOffCallRecording() {

        int callIds[] = _getCallIdsForCallRecordingAction();

        if (callIds == null) {
            Log.e(LOG_TAG, "callRec: turnOffCallRecording(): Unexpected case - invalid callIds");
            return;
        }

        // Pausing is refused when recording is already paused.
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

            // In a conference only the first two calls in mCalls are used, sorted ascending; ids 7
            // and 3 give {3, 7}. A conference gets ids as long as at least one of the two is
            // neither locally nor remotely held.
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
                // Outside a conference, null means no active call, or an active call that is held
                // on either side.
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
            // Match is case-insensitive and the first matching account wins.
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

    @Override
    public void swap() {
        Log.d(LOG_TAG, "swap()");
        if (mCalls.size() != 2) {
            Log.e(LOG_TAG, "Unable to swap, size " + mCalls.size());
            return;
        }

        // mSwapCall is set only after the hold request is accepted, and cleared on a 400 status or
        // when the resume completes. While it is set, further swaps are refused.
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
                    // Exactly one call must be in STATE_ON_HOLD and one in STATE_CONFIRMED; two
                    // calls in the same state leave one side null and abort the swap.
                    if (call.getCallState() == ECallStates.STATE_ON_HOLD)
                        holdCall = call;
                    else if (call.getCallState() == ECallStates.STATE_CONFIRMED)
                        confirmedCall = call;
                }
            }

            // Exceptions during the swap are logged and swallowed.
            if (confirmedCall == null || holdCall == null) {
                Log.e(LOG_TAG, "Need two calls to be in confirmed state to swap");
                return;
            }

            Log.d(LOG_TAG, "Holding the active call, callid = " + confirmedCall.getCallId());

            final CallData callToBeSwapped = holdCall;
            CallFeatureListener eventListener = new CallFeatureListener() {
                @Override
                public void featureCompleted(CallFeatureEvent event) {

                    // A 400 status stops the swap, so the held call is not resumed.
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

            boolean forcedHold = false;

            // forcedHold records whether this swap is what put the confirmed call on hold; the id
            // of the call swapped in is stored with it, or -1 when not forced.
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


    
 }
