package com.lanvino.common.controller.phone;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.analytics.AnalyticsData;
import com.lanvino.common.controller.analytics.IAnalyticsCtrlActions;
import com.lanvino.common.controller.callmonitor.ActiveRichConversation;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.video.IVideoCtrlEvents;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.sdkwrapper.SoundManager;
import com.lanvino.common.suainterface.jni.PhoneNumberData;
import com.lanvino.common.tapi.ITAPISessionObserver;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.phone.PhoneNumberUtils;
import com.rendator.sdk.pb.Conversation;
import com.rendator.sdk.pb.Video;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 *          PhoneController class provides the main control point for calls.
 */
public class PhoneController extends RCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents> implements INetworkCtrlObserver, IPhoneCtrlCallStat,
        IPhoneCtrlEvents, ISettingsObserver, IVideoCtrlObserver, ICallStateObserver, ILogObserver, ICallManagerObserver, ITAPISessionObserver {

    private final String LOG_TAG = PhoneController.class.getSimpleName();

    private Thread mStartTimerForDtmfThread;

    private SoundManager mSoundManager;

    private ISettingsCtrlActions mSettings;

    private List<CallData> mCalls;

    private CallManager mCallManager;

    private PhoneNumberUtils mPhoneNumberUtilsInstance;

    private boolean mShowUriDomain;

    private boolean mFeaturePhoneNumberFormatting;

    private int mCallQuality;
    private EConnType mLastGoodConnType;

    private SparseBooleanArray mAutoRefreshCallStatisticsMap;

    private void sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents evt) {

        if (mSettings.getBool(ESetting.FeatureAnalytics)) {
            ((IAnalyticsCtrlActions) mController.getAnalyticsCtrl().getEvents()).collectAnalyticsData(evt);
        }
    }

    private void collectAnalyticsData(CallData callData) {

        // Call-end analytics are collected only when the analytics feature is on.
        if (mSettings.getBool(ESetting.FeatureAnalytics)) {
            AnalyticsData analyticsData = new AnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_CallEnd);

            VideoData videodata = ((IVideoCtrlEvents) mController.getVideoCtrl().getEvents()).getVideoData(callData.getCallId());

            Conversation.ConversationStatistics conversationStatistics = mCallManager.getConversationStatistics();

            analyticsData.setParam("callData", callData);
            analyticsData.setParam("videoData", videodata);
            analyticsData.setParam("conversationStatistics", conversationStatistics);

            ((IAnalyticsCtrlActions) mController.getAnalyticsCtrl().getEvents()).collectAnalyticsData(analyticsData);

        }

    }

    private class NumberPrefix {
        public String mStrRemovePrefix;
        public String mStrAddPrefix;
        public String mStrMatchNumber;
    }

    private void updateCallDataAsync(String callId, CallData theCallData) {
        updateCallDataAsync(callId, theCallData, null);
    }

    private void updateCallDataAsync(String callId, CallData theCallData, String displayName) {
        Log.d(LOG_TAG, "updateCallDataAsync called");

        // Contact method and photo id are cleared before the lookup, so values from an earlier
        // lookup are not kept. The display name is overwritten only when one is given.
        theCallData.setContactMethod("");

        if (!TextUtils.isEmpty(displayName)) {
            theCallData.setContactDisplayName(displayName);
        }

        theCallData.setRemotePhotoId(null);

        // The argument order must match the casts in doInBackground: CallData, call id, display
        // name.
        new PhoneAsyncTask().execute(theCallData, callId, displayName);
    }

    private class PhoneAsyncTask extends AsyncTask<Object, Void, CallData> {

        @Override
        protected CallData doInBackground(Object... params) {
            CallData theCallData = (CallData) params[0];
            String callId = (String) params[1];
            String displayName = (String) params[2];
            // This runs on a worker thread and changes theCallData in place.
            updateCallDataFromContacts(callId, theCallData, displayName);
            return theCallData;
        }

        @Override
        protected void onPostExecute(final CallData result) {
            Threading.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // mCalls is read here without taking its lock.
                    handleCallDataUpdated(result);
                }
            });
        }
    }

    private void handleCallDataUpdated(CallData theCallData) {
        CallData lastActiveCall = null;
        if (mCalls.size() != 0) {
            for (int index = 0; index < mCalls.size(); index++) {
                // Calls are matched by remote URI, not call id. When two calls share a URI, only
                // the first one is updated.
                if (mCalls.get(index).getRemoteUri().equals(theCallData.getRemoteUri())) {
                    lastActiveCall = mCalls.get(index);

                    lastActiveCall.setContactMethod(theCallData.getContactMethod());
                    lastActiveCall.setContactDisplayName(theCallData.getContactDisplayName());
                    lastActiveCall.setRemotePhotoId(theCallData.getRemotePhotoId());
                    // The photo is copied only when a photo id was found; otherwise the call keeps
                    // its current photo.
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
                // A non-empty list with no match means the call ended while the contact lookup
                // ran.
                Log.d(LOG_TAG, "Unexpected case could not find callData in list of calls, call must have ended during update");
            }
        } else {
            Log.d(LOG_TAG, "unexpected case there should be an active task");
        }
    }

    @Override
    public void onCallListChanged(int callId, ECallListChangeType type) {
        // Every change type other than Add is handled as a removal.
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

    private void removeCall(int callID, List<CallData> calls) {

        // A null list means the controller's own call list.
        if (calls == null) {
            calls = mCalls;
        }

        synchronized (calls) {
            for (int i = 0; i < calls.size(); ++i) {

                if (calls.get(i).getCallId() == callID) {
                    // The observer is detached around the removal, so removing the call does not
                    // call back into this controller while the list is being changed.
                    mCallManager.detachObserver((ICallManagerObserver) this);
                    mCallManager.removeCall(callID);
                    mCallManager.attachObserver((ICallManagerObserver) this);
                    // Only the first entry with a matching id is removed, then the method returns.
                    calls.remove(i);
                    return;
                }

            }
        }
    }

    @Override
    public PhoneNumberData getPhoneNumber(String strPhone) {

        // Calls into the shared formatter are serialized on the instance; getFormattedNumber takes
        // the same lock.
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

    @Override
    public void onSettingsChanged(Set<ESetting> setOfChangedKeys) {
        // Only ShowUriDomain is reread here; mFeaturePhoneNumberFormatting keeps its value.
        mShowUriDomain = mSettings.getBool(ESetting.ShowUriDomain);
    }

    private int getRelativeToneVolume() {
        AudioManager audioM = mSoundManager.getAudioManager();
        int currentVolume = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer scaling of the music stream level to 0..50. For example, level 7 of max 15 gives
        // 7 * 50 / 15 = 23.
        return currentVolume * 50 / maxVolume;
    }

    private ToneGenerator mToneGenerator;

    public void PlayDtmfLocally(int toneDTMFs, boolean muteMicDuringTone) {
        Log.d(LOG_TAG, "start PlayDtmfWithMicMute");
        // A tone value of -1 means no tone, and the call does nothing.
        if (toneDTMFs != -1) {
            int relativeVolume = getRelativeToneVolume();
            final boolean isMicMuted = isMicrophoneMuted();
            // This shortcut is taken only when the mic is muted and an earlier unmute timer exists
            // and has finished. With no earlier timer it falls through to the full path.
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
                    // Interrupting a pending timer cuts its sleep short. join(3) waits at most 3
                    // ms for it to finish, then the reference is dropped either way.
                    mStartTimerForDtmfThread.interrupt();
                    mStartTimerForDtmfThread.join(3);
                    Log.d(LOG_TAG, "timer thread joined");
                } catch (InterruptedException e) {
                    Log.e(LOG_TAG, e.toString());
                }
                mStartTimerForDtmfThread = null;
            }

            destroyToneGenerator();
            // The mic is muted only if it is not muted already, so the timer never unmutes a mute
            // it did not set.
            if (!isMicMuted && muteMicDuringTone) {
                setMicrophoneMute(true);
            }

            mToneGenerator = new ToneGenerator(AudioManager.STREAM_RING, relativeVolume);
            mToneGenerator.startTone(toneDTMFs, 200);

            // If the microphone was muted for the tone,
            // unmute it again after a small delay.

            if (muteMicDuringTone) {
                Runnable timerRunner = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(LOG_TAG, "PlayDtmfWithMicMute started");
                        try {
                            // The tone lasts 200 ms, so sleeping 220 ms unmutes about 20 ms after
                            // the tone ends.
                            Thread.sleep(220);
                        } catch (Exception e) {
                            Log.d(LOG_TAG, "PlayDtmfWithMicMute interrupted");
                            return;
                        } finally {
                            // isMicMuted is the mute state captured before this tone. The mic is
                            // unmuted only if it was unmuted then, so a mute the user set stays in
                            // place.
                            if (!isMicMuted) {
                                Log.d(LOG_TAG, "PlayDtmfWithMicMute after 220 ms unmute microphone");
                                setMicrophoneMute(false);
                            }
                        }
                    }
                };

                mStartTimerForDtmfThread = new Thread(timerRunner);
                mStartTimerForDtmfThread.start();
            }
        }
    }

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

                // The remote number is substituted last and inserted as given, without URL
                // encoding. Placeholder text inside an earlier substituted value is replaced by a
                // later step.
                if (strRawUrl.contains("%callbackremotenumber%")) {
                    strRawUrl = strRawUrl.replace("%callbackremotenumber%", remoteURI);
                }

                // Keep the password out of the log
                String strLogUrl = TextUtils.isEmpty(strCallbackPassword) ? strRawUrl
                        : strRawUrl.replace(strCallbackPassword, "****");
                // Every occurrence of the password text is masked, including matches elsewhere in
                // the URL. Masking is skipped when no password is set.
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
                }
            }
        };

        // The request runs on its own thread because network access is not allowed on the Android
        // main thread. Nothing waits for the result.
        Thread tCallBackThread = new Thread(timerRunner);
        tCallBackThread.start();
    }

    @Override
    public void onAudioStreamChanged(int streamType) {
        Log.v(LOG_TAG, "Setting volume control stream " + streamType);
        Context ctx = Utils.getContext();
        // The volume stream is set only when the current context is an Activity; otherwise the
        // change is ignored.
        if (ctx instanceof Activity)
            ((Activity) ctx).setVolumeControlStream(streamType);
    }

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

    private IController mController;

    private EPhoneAudioOutput mPhoneAudioOutput;

    @Override
    public void fireCallStatEvent(ECallStatEvent event, boolean bParam1, int iParam1, int callID, int iParam2) {

        // Each event reads different arguments: PACKET_LOSS uses iParam1, NETWORK_ISSUE uses
        // bParam1 and callID, and CALL_QUALITY uses iParam2.
        switch (event) {
        case PACKET_LOSS:
            firePktLossInfo(iParam1);
            break;
        case NETWORK_ISSUE:
            fireNetworkLowQuality(bParam1);
            // The call is marked as having a poor network whatever bParam1 is, and the flag is
            // never cleared here.
            getCallData(callID).setPoorNetwork(true);
            break;
        case CALL_QUALITY:
            // A single quality value is shared by all calls, and listeners are told only when it
            // changes.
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
     * A new synchronized list holding the same CallData objects. The source lock is held while
     * iterating, as synchronizedList requires.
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

    @Override
    public void muteRingtone() {
        stopRingtone();
    }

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
        
        // The connection type is remembered even when there are no calls.
        mLastGoodConnType = connType;
    }

    @Override
    public void onConnectionLost(String stats) {

    }

    @Override
    public void onDataDisconnected() {

    }

    @Override
    public boolean isAutoRefreshCallStatistics(int callId) {
        // SparseBooleanArray returns false for ids with no entry.
        return mAutoRefreshCallStatisticsMap.get(callId);
    }

    @Override
    public void setAutoRefreshCallStatistics(int callId, boolean set) {

        // A call id of -1 is ignored.
        if (callId != -1) {
            if (set) {
                mAutoRefreshCallStatisticsMap.put(callId, true);
            }
            else {
                // Entries are deleted rather than stored as false, so the map holds only ids with
                // refresh turned on.
                mAutoRefreshCallStatisticsMap.delete(callId); // remove the map entry
            }
        }

    }

}
