package com.lanvino.common.controller.phone;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.text.TextUtils;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.branding.EDialPlanElem;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.sdkwrapper.telephony.event.CallFeatureEvent;
import com.lanvino.common.sdkwrapper.telephony.listener.CallFeatureListener;
import com.lanvino.common.tapi.ITAPISessionObserver;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.Log;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneController extends RCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents> implements INetworkCtrlObserver, IPhoneCtrlCallStat, IPhoneCtrlEvents, ISettingsObserver, IVideoCtrlObserver, ICallStateObserver, ILogObserver, ICallManagerObserver, ITAPISessionObserver {
    private final String LOG_TAG = PhoneController.class.getSimpleName();

    /**Dependencies */
    private IController             mController;
    private ISettingsCtrlActions    mSettings;
    private IAccountsCtrlActions    mAccounts;
    private CallManager             mCallManager;

    private EPhoneState             mPhoneState;

    /** Quality proven info*/
    private ActiveCallStats         mCurrentCallStats;
    /**
     * Consecutive calls with proven good quality; reset after five.
     */
    private int                     mLastCallsNumberWithQualityProven;
    private int                     mCallQuality;
    private boolean                 mLowNetworkQualityFired;
    private ToneGenerator           mToneGenerator;
    private boolean                 mPushToCell;

    private IPhoneAudioAutoFixAdapter noAudioController;
    /**
     * Audio fix adapters, at most one per account id and connection type (Wifi or CellHighSpeed).
     */
    private ArrayList<IPhoneAudioAutoFixAdapter> audioFixCtrls;
    private boolean audioFixFeature;

    private boolean     hold(int callId, boolean hold) {
        // The listener only logs completion; the result is whatever CallManager.hold returns.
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

    private void  addDialPlan(List< NumberPrefix>  regionLists,  Account  account,  EAccSetting  setting) {
        // A missing setting gives an empty map, so the slot is skipped. Remove and Add may still
        // be null; applyDialPlan checks both.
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
     * The first of dial plans 1 to 8 whose Match rule matches the whole number wins. Its Remove
     * prefix is stripped and its Add prefix prepended. Without an account or a match the number is
     * returned unchanged.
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
                    // A converted rule can still fail in Pattern.compile, for example one starting
                    // with '.'. The error is logged and the plan counts as not matching.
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
                            // A Remove value containing 'x' is a pattern tested on the number's
                            // first characters, as many as the pattern has. Remove "9x" on "9123"
                            // tests "91" and leaves "23". Without 'x' it is a literal prefix,
                            // stripped only if present.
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

                        // Adding happens after removal, so Remove "0" and Add "+44" turn "0207"
                        // into "+44207".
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

        StringBuffer  newRegex = new  StringBuffer();
        if  (rule == null || rule.length() == 0)
            return  "";
        
        // The "^(" here and the closing ")\z" anchor the rule to the whole number.
        newRegex.append("^(");

        int  i = 0;
        boolean  tofix = false;
        boolean  valid = true;
        // Digits pass through, '*', '#' and '+' are escaped, and 'x' becomes one dial character.
        // Letters other than 'x', and '>' outside a ':' segment, are dropped.
        while  (i < rule.length()) {

            char  curr = rule.charAt(i);
            String currNo = Character.toString(curr);
            if  (curr == '[')
            {
                StringBuffer  numTransResult = new  StringBuffer();
                int  j = i;
                while  (j < rule.length()) {
                    curr = rule.charAt(j);
                    currNo = Character.toString(curr);
                    String  transStr = "*#+";
                    // Inside brackets only '*', '#' and '+' are escaped. Everything else,
                    // including '-' ranges, is copied as is, and the first ']' ends the copy.
                    if (transStr.contains(currNo)) {
                        currNo = "\\"  + currNo;
                    }
                    numTransResult.append(currNo);
                    if  (currNo.equals("]")) {
                        break;
                    }
                    j++;
                }
                // If the rule ends before a closing ']', the whole rule is invalid.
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
                // The ':' branch checks the characters up to '>' and skips past them. Only digits,
                // '*', '#' and '+' are allowed there. They add nothing to the regex; only the '('
                // that reopens the group is added.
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


        // Null marks an unconvertible rule: '<' repeated before its ':', ':' without '<', or an
        // unterminated segment. applyDialPlan skips such a plan.
        if  (!valid) {
            return  null;
        }
        newRegex.append(")\\z");
        return  newRegex.toString();
    }


    /**
     * One dial plan slot: Match rule, Add prefix and Remove prefix from the account settings.
     */
    private class NumberPrefix
    {
        public   String  mStrMatchNumber;       public   String  mStrAddPrefix;        public   String  mStrRemovePrefix;
    }


    /**
     * Counts consecutive calls with proven good quality. One unproven call resets the count, and
     * the fifth in a row fires the event and starts over. Nothing is counted once this version is
     * rated.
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
     * Calls with answer timestamp 0, never answered, are never flagged.
     */
    private boolean seemsNoAudioReceived(CallData call) {
        Log.i(LOG_TAG, "seemsNoAudioReceived");
        boolean noAudio = false;

        if (call.getCallAnswerTimestamp() > 0) 
        {
            long callDuration = call.getCallDisconnectTimestamp() - call.getCallAnswerTimestamp();
            callDuration += 500;  //call duration in seconds, rounded to the nearest second
            callDuration /= 1000;

            // Adding 500 ms before dividing makes 2500 ms count as 3 s. 2499 ms gives 2 s, and
            // such a call is never flagged.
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
        Log.i(LOG_TAG,  "processNoAudio");
        if  (call.getCallAnswerTimestamp()  ==  0) { return; } 
        EConnType  networkType = mController.getNetworkCtrl().getEvents().getConnectionStatus();
        boolean  thisCallNoAudio = false;
        Account  acc =  mAccounts.getAccount(call.getAccountNickname());

        thisCallNoAudio = seemsNoAudioReceived(call);

        // A call with audio drops any fix adapter kept for this account on the current connection
        // type.
        if  (!thisCallNoAudio) {
            if  (audioFixFeature) {
                removeAudioFixCtrlForAccount(acc,  networkType);
            }
            return;
        }

        // The analytics flag is set before the feature check, so one-way audio is recorded even
        // with the audio fix feature off.
        if  (mSettings.getBool(ESetting.FeatureAnalytics))
            call.getAnalyticsData().setOneWayAudio(true);

        if  (!audioFixFeature)
            return;

        // A fix is offered only if the call was confirmed before ending and neither side held it,
        // where missing audio is expected.
        if  (call.getPrevCallState() !=  ECallStates.STATE_CONFIRMED ||
                call.getOnHold() || call.getRemoteHold())
        {
            return;
        }

        // Each account has separate "UI presented" flags for Wi-Fi and cell. Once doNotFixAudio
        // sets one, no fix is offered again on that kind of network.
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

        // All non-Wi-Fi types fold into CellHighSpeed, so an account gets at most one adapter for
        // Wi-Fi and one for cell.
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

        // This adapter is the pending one that tryToFixAudio, doNotFixAudio and revertFixAudio act
        // on.
        noAudioController = foundAdapter;
        if  (noAudioController != null) {
            fireOnNoAudioFix(call,  networkType);
        }
    }

    /**
     * Removes only the first adapter matching account id and connection type.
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
        IPhoneAudioAutoFixAdapter adapter = new PhoneAudioAutoFixAdapter(acc, networkType, mAccounts, mSettings);
        return adapter;
    }

    private void playCallWaitingTone() {
        // The previous generator is released first, so repeated calls never leave an old one
        // playing.
        destroyToneGenerator();
        try 
        {
            // ToneGenerator's constructor throws RuntimeException when it cannot be created. That
            // is only logged, and no tone plays.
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
     * If stopTone or release throws, the field keeps the old generator and the next call tries
     * again.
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
     * Applies the pending adapter's next fix. A false result means nothing is left to try, and the
     * adapter is dropped. The pending adapter is cleared either way, so each attempt needs a new
     * offer from processNoAudio. Returns false when none is pending.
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

    @Override
    public void revertFixAudio() {
        // Restores the original settings and drops the adapter, so the next no-audio call starts
        // afresh.
        if  (noAudioController != null) {
            noAudioController.revertToOriginal();
            removeAudioFixCtrlForAccount(noAudioController.getAccount(),  noAudioController.getNetworkType());
            noAudioController = null;
        }   
    }

    @Override
    public void removeAudioFixForAccount(Account  acc) {
        EConnType  networkType = mController.getNetworkCtrl().getEvents().getConnectionStatus();
        if  (networkType == EConnType.None) {
            Log.e(LOG_TAG,  "No network available currently, ignoring request to remove audio fix changes for account "  + acc.getStr(EAccSetting.Nickname));
        }
        else {
            // Cell types fold into CellHighSpeed as in processNoAudio, so the adapter key matches.
            // With no network nothing is removed.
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
        // Reports false when the network controller is missing.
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
                // value dials it natively. Returns true whenever a handoff number is set, and
                // false for an unknown account or an empty number.
                if  (handoff_type.equals("0")) {
                    transfer(getActiveCall().getCallId(), handoff_number, _accName, mPushToCell);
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

    @Override
    public boolean isIncomingCallInProgress() {
        // Also true during an established call (eInCall), not only while an incoming call is
        // pending.
        return (   (mPhoneState.ordinal() == EPhoneState.eInCall.ordinal() )  ||  
                (   mPhoneState.ordinal() == EPhoneState.eIncomingVoipCall.ordinal())  ||  
                (   mPhoneState.ordinal() == EPhoneState.eRinging.ordinal()));
    }
}
