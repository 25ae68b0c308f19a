/*
 * Turns SIP SDK conversations into a list of CallData entries and drives the telephony actions on
 * them: dialing, answering, hold, resume, hang-up, transfer, local and server conferences, and
 * split. Per-account DefaultCallConversationHandler and GlobalCallConversationHandler objects are
 * attached when an account registers; they update CallData and notify two observer sets,
 * ICallStateObserver through observers and ICallManagerObserver through callManagerObservers. User
 * actions become TelephonyFeature objects placed in a bounded queue; FeatureConsumer takes one at
 * a time and posts it to ManagerHandler, which arms a 16-second monitor timer and executes it, and
 * the next feature waits until a listener calls signalFeatureComplete. The same class also runs
 * ringback tones, music-on-hold playback, call recordings, codec setup, statistics text and a
 * loopback audio test. start() must run before use because it loads settings and the audio and
 * video objects, and stop() reverses it.
 */
package com.lanvino.common.sdkwrapper;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.callmonitor.ActiveRichConversation;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.branding.ECallDispositionMode;
import com.lanvino.common.controller.settings.branding.ECodecType;
import com.lanvino.common.controller.settings.branding.EDtmfType;
import com.lanvino.common.controller.settings.branding.EEncryptAudio;
import com.lanvino.common.controller.settings.branding.ENativeCallInterruption;
import com.lanvino.common.controller.settings.branding.ERingbackToneType;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ICallStateObserver.ECallStates;
import com.lanvino.common.observers.ICallStateObserver.EMediaStatus;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData.ECallType;
import com.lanvino.common.sdkwrapper.ICallManagerObserver.ECallListChangeType;
import com.lanvino.common.sdkwrapper.ICallManagerObserver.EMediaType;
import com.lanvino.common.sdkwrapper.telephony.event.CallFeatureEvent;
import com.lanvino.common.sdkwrapper.telephony.event.TelephonyFeatureEvent;
import com.lanvino.common.sdkwrapper.telephony.features.CancelFeature;
import com.lanvino.common.sdkwrapper.telephony.features.ConferenceFeature;
import com.lanvino.common.sdkwrapper.telephony.features.DummyFeature;
import com.lanvino.common.sdkwrapper.telephony.features.HoldFeature;
import com.lanvino.common.sdkwrapper.telephony.features.IncomingTransferRequestFeature;
import com.lanvino.common.sdkwrapper.telephony.features.OutgoingCallFeature;
import com.lanvino.common.sdkwrapper.telephony.features.OutgoingIntercomCallFeature;
import com.lanvino.common.sdkwrapper.telephony.features.ResumeFeature;
import com.lanvino.common.sdkwrapper.telephony.features.ServerConferenceFeature;
import com.lanvino.common.sdkwrapper.telephony.features.SplitFeature;
import com.lanvino.common.sdkwrapper.telephony.features.TelephonyFeature;
import com.lanvino.common.sdkwrapper.telephony.features.TransferFeature;
import com.lanvino.common.sdkwrapper.telephony.filter.SipCallEventFilter;
import com.lanvino.common.sdkwrapper.telephony.listener.CallFeatureListener;
import com.lanvino.common.sdkwrapper.telephony.listener.SipCallListener;
import com.lanvino.common.sdkwrapper.telephony.listener.TelephonyFeatureListener;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.RecordingUtils;
import com.lanvino.common.util.SyncObservableDelegate;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.device.Device;
import com.rendator.sdk.CpRecording;
import com.rendator.sdk.CpRecordingApi;
import com.rendator.sdk.MediaManager;
import com.rendator.sdk.SipAccount;
import com.rendator.sdk.SipAccountApi;
import com.rendator.sdk.SipAudio;
import com.rendator.sdk.SipConference;
import com.rendator.sdk.SipConversation;
import com.rendator.sdk.SipConversationApi;
import com.rendator.sdk.SipVideo;
import com.rendator.sdk.android.SipAudioAndroid;
import com.rendator.sdk.android.SipVideoAndroid;
import com.rendator.sdk.android.WebRtcAudioUtils;
import com.rendator.sdk.handler.SipAccountHandler;
import com.rendator.sdk.handler.SipAudioHandler;
import com.rendator.sdk.handler.SipConversationHandler;
import com.rendator.sdk.handler.SipVideoHandler;
import com.rendator.sdk.pb.Account;
import com.rendator.sdk.pb.Audio;
import com.rendator.sdk.pb.Audio.AudioCodecInfo;
import com.rendator.sdk.pb.Conversation;
import com.rendator.sdk.pb.Conversation.MediaEncryptionOptions;
import com.rendator.sdk.pb.Conversation.MediaInfo;
import com.rendator.sdk.pb.Video;
import com.rendator.sdk.pb.Video.VideoDeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CallManager implements ISettingsObserver, IRegistrationManagerObserver, IObservable<ICallManagerObserver>, SipAudioHandler, SipVideoHandler
{
    private static final String       LOG_TAG = CallManager.class.getSimpleName();
    /**
     * Static controller used by onIncomingCall, autoAnswerPossible, isNativeInterruption and
     * advisePlayerOnHoldPrepStart; it stays null until setController is called, so those paths
     * need it set first.
     */
    private static IController        mController          = null;

    /**
     * Feature switches for music on hold; nothing in this class assigns them again, so they stay
     * true and the guards in setMusicOnHoldResource and the advisePlayerOnHold methods always
     * pass.
     */
    private static boolean            gFeatureMusicOnHold         = true;
    private static boolean            gFeatureNativeCallInterruption = true;
    private static boolean            gFeatureSendMusicOnHold     = true;


    /**
     * Maps one call id, or a pair of ids for a two-stream conference recording, to a descriptor
     * holding the SDK recording handle and its paused and auto-resume flags.
     */
    CallRecordings                    mCallRecordings        = new CallRecordings();

    /**
     * Capacity 5: when five features are already waiting, offer in addToQueue returns false and
     * callers such as dial report failure.
     */
    BlockingQueue<TelephonyFeature>                    featureQueue = new LinkedBlockingQueue<TelephonyFeature>(5);
    /**
     * Guards featureInProgress and the monitor timer fields shared by the consumer thread, the
     * handler thread and the Timer thread.
     */
    final Lock                                         lock = new ReentrantLock();
    /**
     * FeatureConsumer waits on this condition while a feature is running; signalFeatureComplete
     * and FeatureConsumer.end signal it.
     */
    final Condition                                    featureRunning = lock.newCondition();
    FeatureConsumer                                    featureConsumer;
    /**
     * Set by FeatureConsumer when it takes a feature from the queue and cleared only by
     * signalFeatureComplete; dial refuses to start a call and hangupCall looks for a cancellable
     * feature while it is set.
     */
    private TelephonyFeature                           featureInProgress;

    /**
     * Created for each feature just before it executes and cancelled in signalFeatureComplete or
     * when execution throws.
     */
    Timer featureMonitorTimer;
    FeatureMonitorTimerTask featureMonitorTimerTask;

    /**
     * Observers of per-call state changes, transfer status and display messages; distinct from
     * callManagerObservers, which receives list, media and statistics events.
     */
    private SyncObservableDelegate<ICallStateObserver> observers = new SyncObservableDelegate<ICallStateObserver>();
    /**
     * Single snapshot from the most recent statistics event of any conversation, not kept per
     * call; getCallStatistics and getConversationStatistics read it.
     */
    private Conversation.ConversationStatistics conversationStatistics = new Conversation.ConversationStatistics();
    private Conversation.JitterBufferStatistics jitterBufferStatistics = new Conversation.JitterBufferStatistics();
    private ISettingsCtrlActions settings;
    private SipVideo sipVideo;
    /**
     * Audio pipeline description from the last live statistics request, reused when statistics are
     * shown for a call that has already ended.
     */
    private String mLastAudioStatus = "";
    private SipAudio sipAudio;

    /**
     * NONE before any tone, STARTED while a tone plays, STOPPED after it ends; startRingback does
     * nothing while STARTED.
     */
    private enum RingbackStatus {NONE, STARTED, STOPPED};
    private RingbackStatus ringback = RingbackStatus.NONE;
    /**
     * True while a server conference is set up or running; cleared when the conference call is
     * hung up or transferred, or when the conference feature fails.
     */
    private boolean mInConference = false;
    /**
     * True only between connectServerConference starting and its feature finishing or being
     * refused.
     */
    private boolean mConferenceSettingUp = false;
    /**
     * Monitored line id stored on SCA calls and rich conversations created for mScaCallHandle.
     */
    private String mScaCallMonitorLine;
    /**
     * Upper limit checked after an incoming call is added: with the default 2, a third listed call
     * is rejected unless forwarding is set up.
     */
    private int maxCalls = 2;
    /**
     * The BLF, SCA, join and bridge-in handles are set by the public setters and compared with
     * each new conversation's handle in onNewConversationEvent to decide which CallData to create.
     */
    private int mBlfCallHandle;
    private int mScaCallHandle;
    private int mScaJoinHandle;
    private int mScaBridgeInHandle;
    /**
     * Shared-call-appearance conversations keyed by conversation handle; filled from
     * new-conversation and state events and read or removed through the public accessors.
     */
    private HashMap<Integer, ActiveRichConversation> mARCMap =  new HashMap<Integer,ActiveRichConversation>();
    /**
     * Conference object of the current server conference; its handle is compared with call ids
     * when calls are hung up or transferred.
     */
    private SipConference mConference;
    /**
     * Text looked for in the Alert-Info header to recognise a shared-call-appearance offer.
     */
    private final String APPEARANCE_KEYWORD = "appearance";

    /**
     * Loopback test account, its settings and the running loopback conversation; the account and
     * settings are created once and reused by later tests.
     */
    private Account.AccountSettings       loopback_settings = null;
    private SipAccount                    loopback_account = null;
    private SipConversation               loopbackConversation = null;
    private boolean                        account_status_register = false;


    /**
     * Account handler for the loopback account that ignores every event.
     */
    private SipAccountHandler loopbackAccHandler = new SipAccountHandler.SipAccountHandlerAdapter() {

        @Override
        public void onSipAccountStatusChangedEvent(SipAccount account,
                Account.AccountEvents.AccountStatusChangedEvent evt) {
        }

        @Override
        public void onLicensingError(SipAccount account,
                Account.AccountEvents.LicensingErrorEvent evt) {
        }
    };

    /**
     * Answers the incoming leg of the loopback test so the test conversation connects to itself.
     */
    private SipConversationHandler loopbackConvHandler = new SipConversationHandler.SipConversationHandlerAdapter() {
        @Override
        public void onNewConversationEvent(SipConversation conv,
                Conversation.ConversationEvents.NewConversationEvent msg) {
            // Only conversations of type 1200 are answered: audio (media 1) is enabled, video
            // (media 2) is disabled, and audio is configured with direction 1 before accept.
            if (msg.getConversationType() == 1200) {
                conv.setMediaEnabled(1, true);
                conv.setMediaEnabled(2, false);
                Conversation.MediaInfo audioMedia = new Conversation.MediaInfo();
                audioMedia.setMediaDirection(1);
                audioMedia.setMediaType(1);
                conv.configureMedia(audioMedia);
                conv.accept();
            }
        }

        @Override
        public void onConversationEndedEvent(SipConversation conv,
                Conversation.ConversationEvents.ConversationEndedEvent msg) {
        }
    };

    /**
     * -1 means no ringback tone is playing; startRingback stores the sound handle and stopRingback
     * resets it.
     */
    private int ringbackHandle = -1;
    /**
     * Call whose progress started the current tone; stopRingback acts only for this id.
     */
    private int ringbackCallId = -1;
    /**
     * Cached microphone gain; -1 makes getCurrentTxLevel read it from the sound manager on first
     * use.
     */
    private int mCurGainLevel = -1;
    /**
     * True from construction until start() finishes and again after stop(); isStopped reports it.
     */
    private boolean stopped;


    /**
     * Registered for each account next to the default handler; it only reacts to events that drive
     * ringback and codec text, posting ringback changes through managerHandler.
     */
    private class GlobalCallConversationHandler extends SipConversationHandler.SipConversationHandlerAdapter
    {
        @Override
        public void onTransferRequestEvent(SipConversation conv,
                Conversation.ConversationEvents.TransferRequestEvent evt) {}
        @Override
        public void onRedirectRequestEvent(SipConversation conv,
                Conversation.ConversationEvents.RedirectRequestEvent evt) {}
        @Override
        public void onTargetChangeRequestEvent(SipConversation conv,
                Conversation.ConversationEvents.TargetChangeRequestEvent evt) {}
        @Override
        public void onConversationMediaChangedEvent(SipConversation conv,
                Conversation.ConversationEvents.ConversationMediaChangedEvent evt) {
            Log.d(LOG_TAG, "GlobalCallConversationHandler::onConversationMediaChangedEvent");

            // Media events for conversations with no listed call, such as shared-appearance
            // offers, are logged and ignored.
            CallData call = getCall(conv);
            if (call == null) {
                Log.e(LOG_TAG, "GlobalCallConversationHandler::onConversationMediaChangedEvent: absent call data at this conversation");
                return;
            }
            updateCodecInfo(call, evt.getLocalMediaInfoList());
        }

        @Override
        public void onConversationStateChangeRequestEvent(SipConversation conv,
                Conversation.ConversationEvents.ConversationStateChangeRequestEvent evt) {
        }

        @Override
        public void onConversationStateChangedEvent(SipConversation conv,
                Conversation.ConversationEvents.ConversationStateChangedEvent msg) {
            Log.d(LOG_TAG, "GlobalCallConversationHandler::onConversationStateChangedEvent");
			// State 1040 stops ringback for this conversation; posting to managerHandler runs
			// stopRingback on the handler's thread, not on the SDK callback thread.
			if (msg.getConversationState() == 1040) {
                Message m = managerHandler.obtainMessage(MSG_STOP_RINGBACK, conv.handle(), 0);
                managerHandler.sendMessage(m);
			}
			else if (msg.getConversationState() == 1020) {
				// When no call is listed yet, a temporary CallData is built only to carry the call
				// id and media status; it is never added to mCalls.
				CallData call = getCall(conv);
				if (call == null){
                    call = new CallData(conv.handle(), msg.getRemoteAddress(), msg.getRemoteDisplayName());
					call.setCallState(ECallStates.STATE_EARLY);
				}

				// Ringback starts only when audio is not already ACTIVE, so a call that brings its
				// own early audio does not get a local tone on top.
				if (call.getAudioMediaStatus() != EMediaStatus.ACTIVE) {
                    Message m = managerHandler.obtainMessage(MSG_START_RINGBACK, call.getCallId(), 0);
					managerHandler.sendMessage(m);
				}
			}
        }

        @Override
        public void onConversationMediaChangeRequestEvent(SipConversation conv,
                Conversation.ConversationEvents.ConversationMediaChangeRequestEvent evt) {
            Log.d(LOG_TAG, "GlobalCallConversationHandler::onConversationMediaChangeRequestEvent");
        }

        @Override
        public void onConversationEndedEvent(SipConversation conv,
                Conversation.ConversationEvents.ConversationEndedEvent evt) {
            Log.d(LOG_TAG, "GlobalCallConversationHandler::onConversationEndedEvent");

            // Every ended conversation asks for the tone to stop; stopRingback ignores it when the
            // id does not match the ringing call.
            final Message m = managerHandler.obtainMessage(MSG_STOP_RINGBACK, conv.handle(), 0);
            managerHandler.sendMessage(m);
        }
    };

    /**
     * One instance per registered account; it creates CallData for new conversations, keeps hold,
     * media, encryption and state fields current, and removes calls when they end.
     */
    private class DefaultCallConversationHandler extends SipConversationHandler.SipConversationHandlerAdapter {

        private com.lanvino.common.controller.accounts.Account account;

        /**
         * The application account supplies the nickname stored on every call this handler creates
         * and the encryption setting used for incoming calls.
         */
        DefaultCallConversationHandler(com.lanvino.common.controller.accounts.Account account) {
            this.account = account;
        }

        @Override
        public void onNewConversationEvent(SipConversation conv,
                Conversation.ConversationEvents.NewConversationEvent evt) {
            Log.d(LOG_TAG, "DefaultCallConversationHandler::onNewConversationEvent, evt.getConversationType(): " +  evt.getConversationType());

            // Null for a fresh incoming call; non-null only when the call was already added, for
            // example after a repeated event.
            CallData call = getCall(conv);

            // A shared-call-appearance offer (feature on and Alert-Info containing "appearance")
            // is only recorded as an ActiveRichConversation and reported; it returns before
            // onIncomingCall, so it never enters mCalls.
            if(call==null && settings.getBool(ESetting.FeatureSharedCallAppearance) && !TextUtils.isEmpty(evt.getAlertInfoHeader())){
                String info = evt.getAlertInfoHeader();
                if(info.contains(APPEARANCE_KEYWORD)) {
                    //shared call appearance new call
                    ActiveRichConversation arc = new ActiveRichConversation(conv, evt, evt.getLocalAddress());
                    mARCMap.put(conv.handle(), arc);
                    fireOnActiveRichConverastionChanged(arc);
                    return;
                }
            }

            // The SCA checks are separate if statements, so each matching handle creates and adds
            // a call; only the bridge-in check is paired with the BLF else-if, which runs when the
            // handle is not the bridge-in handle and no call exists.
            if(mScaCallHandle == conv.handle()){
                call = new CallData(conv.handle(), evt.getRemoteAddress());
                call.setCallType(ECallType.Sca);
                call.setCallState(ECallStates.STATE_EARLY);
                call.setPrevCallState(ECallStates.STATE_NULL);
                call.setDirection(0);
                call.setCallId(conv.handle());
                call.setAccountNickname(account.getStr(EAccSetting.Nickname));
                call.setCallMonitorBoxId(mScaCallMonitorLine);
                addCall(call, conv);
            } if(mScaJoinHandle == conv.handle()){
                call = new CallData(conv.handle(), evt.getRemoteAddress());
                call.setCallType(ECallType.Sca);
                call.setCallState(ECallStates.STATE_EARLY);
                call.setPrevCallState(ECallStates.STATE_NULL);
                call.setDirection(0);
                call.setCallId(conv.handle());
                call.setAccountNickname(account.getStr(EAccSetting.Nickname));
                call.setCallMonitorBoxId(evt.getRemoteAddress());
                addCall(call, conv);
            } if(mScaBridgeInHandle == conv.handle()){
                call = new CallData(conv.handle(), evt.getRemoteAddress());
                call.setCallType(ECallType.Sca);
                call.setCallState(ECallStates.STATE_EARLY);
                call.setPrevCallState(ECallStates.STATE_NULL);
                call.setDirection(0);
                call.setCallId(conv.handle());
                call.setAccountNickname(account.getStr(EAccSetting.Nickname));
                addCall(call, conv);
            } else if (null==call && mBlfCallHandle == conv.handle()){
            	Log.d(LOG_TAG, "DefaultCallConversationHandler::onNewConversationEvent call data is NULL, creating new one");
            	Log.d(LOG_TAG, "DefaultCallConversationHandler::onNewConversationEvent, conversation.handle(): " +  conv.handle() + ", evt.getRemoteAddress(): " + evt.getRemoteAddress());
            	
                call = new CallData(conv.handle(), evt.getRemoteAddress());
                call.setCallType(ECallType.Blf);
                call.setCallState(ECallStates.STATE_EARLY);
                call.setPrevCallState(ECallStates.STATE_NULL);
                call.setDirection(0);
                call.setCallId(conv.handle());
                call.setAccountNickname(account.getStr(EAccSetting.Nickname));
                call.setCallMonitorBoxId(evt.getRemoteAddress());
                addCall(call, conv);
            }

            // Plain incoming calls and replacement calls (type 1230) go to onIncomingCall, which
            // returns at once if one of the branches above already added a call for this handle.
            if (evt.getConversationType() == 1200 ||
                evt.getConversationType() == 1230)
            {
                onIncomingCall(account, conv, evt);
            }
        }

        /**
         * Answers a remote re-offer: video is allowed per isVideoEnabled, the offer is accepted,
         * and the remote media list then sets media status and remote-hold state.
         */
        @Override
        public void onConversationMediaChangeRequestEvent(final SipConversation conv,
                Conversation.ConversationEvents.ConversationMediaChangeRequestEvent evt) {
            Log.d(LOG_TAG, "DefaultCallConversationHandler::onConversationMediaChangeRequestEvent");
            SdkLog.logArgs(evt);

            final CallData call = getCall(conv);
            if (call != null) {
                // Media must be enabled before accept so the answer reflects it; isVideoEnabled
                // also reconfigures encryption on this conversation through SetEncryptionMode.
                conv.setMediaEnabled(2, isVideoEnabled(conv));
                conv.accept();

                boolean bVideoHandled = false;
                boolean bAudioHandled = false;
                // Only the first video entry and the first audio entry are used; later entries of
                // the same type are skipped by the handled flags.
                for (MediaInfo info : evt.getRemoteMediaInfoList()) {
                    if (!bVideoHandled && info.getMediaType() == 2) {
                        updateMediaStatus(call, info.getMediaType(), info.getMediaDirection());
                        bVideoHandled = true;
                    }
                    else if (!bAudioHandled && info.getMediaType() == 1) {

                        // Saved before updateMediaStatus, which can set STATE_CONFIRMED, so the
                        // previous state recorded below is the one before this event.
                        ECallStates prevCallState = call.getCallState();
                        updateMediaStatus(call, info.getMediaType(), info.getMediaDirection());
                        // Remote audio direction 2 or 4 marks the call as held by the far end,
                        // direction 1 or 3 clears it, and direction 0 leaves the flag as it was.
                        if (info.getMediaDirection() == 2 || info.getMediaDirection() == 4) {
                            call.setRemoteHold(true);
                        } else if (info.getMediaDirection() == 3 || info.getMediaDirection() == 1) {
                            call.setRemoteHold(false);
                        }
                        call.setPrevCallState(prevCallState);
                        bAudioHandled = true;
                    }
                }

                // A media type missing from the offer counts as stopped: an ACTIVE status for it
                // drops to INACTIVE.
                if (!bVideoHandled && call.getVideoMediaStatus() == EMediaStatus.ACTIVE) {
                    call.setVideoMediaStatus(EMediaStatus.INACTIVE);
                }
                if (!bAudioHandled && call.getAudioMediaStatus() == EMediaStatus.ACTIVE) {
                    call.setAudioMediaStatus(EMediaStatus.INACTIVE);
                }

                // Both media types are reported even if only one changed, followed by a
                // state-change notice for the call.
                fireOnMediaStatusUpdated(call.getCallId(), EMediaType.Audio);
                fireOnMediaStatusUpdated(call.getCallId(), EMediaType.Video);

                observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                    @Override
                    public void execute(ICallStateObserver observer) {
                        observer.OnCallStateChange(call.getCallId());
                    }
                });
            } else {
                Log.e(LOG_TAG, "onConversationMediaChangeRequestEvent: absent call data at this conversation");
            }
        }

        /**
         * Applies the negotiated local media: codec text, local hold, confirmed state and
         * encryption flags are derived from the local and remote media lists.
         */
        @Override
        public void onConversationMediaChangedEvent(final SipConversation conv,
                Conversation.ConversationEvents.ConversationMediaChangedEvent evt) {
            Log.d(LOG_TAG, "DefaultCallConversationHandler::onConversationMediaChangedEvent");
            final CallData call = getCall(conv);
            if (call == null) {
                Log.e(LOG_TAG, "onConversationMediaChangedEvent: absent call data at this conversation");
                return;
            }
            // Codec text is refreshed first, from the local list, before the hold fields change.
            updateCodecInfo(call, evt.getLocalMediaInfoList());

            boolean bVideoHandled = false;
            boolean bAudioHandled = false;
            boolean bIsAudioEncrypted = false;
            boolean bIsVideoEncrypted = false;
            // As in the request handler, only the first video and first audio entries are taken.
            for (MediaInfo info : evt.getLocalMediaInfoList()) {
                if (!bVideoHandled && info.getMediaType() == 2) {
                    updateMediaStatus(call, info.getMediaType(), info.getMediaDirection());
                    bVideoHandled = true;
                    // Encryption mode 1 is what applyEncryptionMode sets when encryption is off,
                    // so any other mode counts as encrypted for now; the remote list can still
                    // clear it below.
                    if(info.getMediaEncryptionOptions().getMediaEncryptionMode() != 1){
                        bIsVideoEncrypted = true;
                        bVideoHandled = true;
                    }
                }
                else if (!bAudioHandled && info.getMediaType() == 1) {
                   
                    // Status and state are read before updateMediaStatus overwrites them, so the
                    // hold check compares with what the audio was before this event.
                    EMediaStatus audStatus = call.getAudioMediaStatus();
                    ECallStates prevCallState = call.getCallState();
                    updateMediaStatus(call, info.getMediaType(), info.getMediaDirection());

                    if (  (audStatus==EMediaStatus.ACTIVE || audStatus==EMediaStatus.ACTIVE_HOLD)
                            && evt.getLocalHold()) {
                        
                        // the audio was active and the local hold is now reported,
                        // so the call is put into the STATE_ON_HOLD state
                        
                        call.setCallState(ECallStates.STATE_ON_HOLD);
                        call.setOnHold(true);
                    } 
                    
                    // This direction check runs after the local-hold check and can overwrite it:
                    // with local hold reported but direction 3, the call ends up STATE_CONFIRMED
                    // and not on hold.
                    if (info.getMediaDirection() == 4 || info.getMediaDirection() == 2) {
                        call.setCallState(ECallStates.STATE_ON_HOLD);
                        call.setOnHold(true);
                    } else if (info.getMediaDirection() == 1 || info.getMediaDirection() == 3) {
                        call.setCallState(ECallStates.STATE_CONFIRMED);
                        call.setOnHold(false);
                    }
                    // Whatever state the checks above set, the previous state becomes the one read
                    // before this event.
                    call.setPrevCallState(prevCallState);
                    bAudioHandled = true;
                    if(info.getMediaEncryptionOptions().getMediaEncryptionMode() != 1){
                        bIsAudioEncrypted = true;
                        Log.i(LOG_TAG, "onConversationMediaChangedEvent local ENCRYPTED ");
                    }
                }

            }

            // The remote list can only clear encryption: a remote entry with mode 1 sets the flag
            // false, so both sides must use a non-1 mode for the call to show as encrypted.
            for (MediaInfo info : evt.getRemoteMediaInfoList()) {
                if (info.getMediaType() == 2) {
                	// Remote video is examined only when its direction is 1; other directions
                	// leave the video flag from the local pass.
                	if(info.getMediaDirection() == 1) {
                        if(info.getMediaEncryptionOptions().getMediaEncryptionMode() != 1) {
                            Log.i(LOG_TAG, "remote video ENCRYPTED - comfirmed ");
                        } else {
                            bIsVideoEncrypted = false;
                            Log.i(LOG_TAG, "remote video NONE ENCRYPTED ");
                        }
                    }
                }
                else if (info.getMediaType() == 1) {
                    if(info.getMediaEncryptionOptions().getMediaEncryptionMode() != 1){
                        Log.i(LOG_TAG, "remote audio ENCRYPTED - comfirmed");
                    } else {
                        bIsAudioEncrypted = false;
                        Log.i(LOG_TAG, "remote audio NONE ENCRYPTED");
                    }
                }
            }
            // A media type absent from the local list is treated as stopped when it was ACTIVE.
            if (!bVideoHandled && call.getVideoMediaStatus() == EMediaStatus.ACTIVE) {
                call.setVideoMediaStatus(EMediaStatus.INACTIVE);
            }
            if (!bAudioHandled && call.getAudioMediaStatus() == EMediaStatus.ACTIVE) {
                call.setAudioMediaStatus(EMediaStatus.INACTIVE);
            }

            // Encryption flags are stored only for media types present locally, so a missing type
            // keeps its earlier value.
            if(bAudioHandled)
            	call.setIsAudioEncrypted(bIsAudioEncrypted);
            if(bVideoHandled)
            	call.setIsVideoEncrypted(bIsVideoEncrypted);

            // Observers hear about both media types and then the call state, in that order.
            fireOnMediaStatusUpdated(call.getCallId(), EMediaType.Audio);
            fireOnMediaStatusUpdated(call.getCallId(), EMediaType.Video);

            observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                @Override
                public void execute(ICallStateObserver observer) {
                    observer.OnCallStateChange(call.getCallId());
                }
            });
        }

        /**
         * The call state is looked up and updated once, before the observers are notified.
         */
        @Override
        public void onConversationStateChangedEvent(final SipConversation conv,
                final Conversation.ConversationEvents.ConversationStateChangedEvent msg) {
            Log.d(LOG_TAG, "DefaultCallConversationHandler::onConversationStateChangedEvent");
            final CallData call = getCall(conv);

            if (call == null) {
                Log.e(LOG_TAG, "onConversationStateChangedEvent: absent call data at this conversation");
                return;
            }

            // SCA calls copy the Alert-Info header; for the main SCA handle a fresh
            // ActiveRichConversation replaces the stored one in mARCMap and is reported.
            if(call.getCallType() == ECallType.Sca){
                call.setAlertInfoHeader(msg.getAlertInfoHeader());
                if(conv.handle() == mScaCallHandle) {
                    ActiveRichConversation arc = new ActiveRichConversation(conv);
                    arc.setConversationStateChangedEvent(msg);
                    arc.setMonitoredLineHandle(mScaCallMonitorLine);
                    mARCMap.put(conv.handle(),arc);
                    fireOnActiveRichConverastionChanged(arc);
                }
            }

            // State 1040 records status 200, clears and requests fresh statistics; state 1020
            // records 180; other states keep the stored status code.
            if (msg.getConversationState() == 1040) {
                call.setStatusCode(200);
                clearCallStatData();
                conv.refreshConversationStatistics(true, true, true);
            } else if (msg.getConversationState() == 1020) {
                call.setStatusCode(180);
            }

            // The SDK state value is mapped to ECallStates before comparing.
            ECallStates newCallState = TypeMapping.mapCallState(msg.getConversationState());

            // The previous state changes only when the state really changes, so a repeated event
            // keeps the earlier previous state.
            if (call.getCallState() != newCallState) {
                call.setPrevCallState(call.getCallState());
            }

            call.setCallState(newCallState);
            observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                @Override
                public void execute(ICallStateObserver observer) {
                    observer.OnCallStateChange(call.getCallId());
                }
            });
        }

        @Override
        public void onConversationStateChangeRequestEvent(SipConversation conv,
                Conversation.ConversationEvents.ConversationStateChangeRequestEvent evt) {
            Log.d(LOG_TAG, "DefaultCallConversationHandler::onConversationStateChangeRequestEvent");
            SdkLog.logArgs(evt);

            CallData call = getCall(conv);

            // Video is allowed only with the app video feature, the global video setting and the
            // account video setting all on, and never while the call is in a conference.
            if ((settings.checkAppFeature(ESetting.FeatureVideo) && settings.getBool(ESetting.VideoEnabled) )&& !call.getInConference()) {
                conv.setMediaEnabled(2, registrationManager.getAccount(conv.getApi().getAccount()).getBool(EAccSetting.VideoEnabled));
            } else {
                conv.setMediaEnabled(2, false);
            }
            // Every state change request is accepted; only the video flag depends on settings.
            conv.accept();
        }

        /**
         * Records why the call ended as a SIP-style status code, marks it disconnected, tells
         * observers and drops it from the lists.
         */
        @Override
        public void onConversationEndedEvent(final SipConversation conv,
                final Conversation.ConversationEvents.ConversationEndedEvent msg) {
            Log.d(LOG_TAG, "DefaultCallConversationHandler::onConversationEndedEvent");

            // Video is marked INACTIVE and reported before the status code is chosen.
            final CallData call = getCall(conv);
            if (call!=null) {
                call.setVideoMediaStatus(EMediaStatus.INACTIVE);
                fireOnMediaStatusUpdated(call.getCallId(), EMediaType.Video);
            }

            if (call != null) {
                // A non-zero SIP response code wins; for example a rejected conference leg with
                // 486 keeps 486.
                if (msg.getSipResponseCode() != 0) {
                    call.setStatusCode(msg.getSipResponseCode()); // for rejected
                    // individual call in a conference call
                } else if (msg.getEndReason() == 1120) {
                    if (call.getCallState() == ECallStates.STATE_INCOMING) {
                        call.setStatusCode(487);
                    } else {
                        call.setStatusCode(200);
                    }
                } else if (msg.getEndReason() == 1110) {
                    if (call.getCallState() == ECallStates.STATE_INCOMING||
                        call.getCallState() == ECallStates.STATE_EARLY) {
                        call.setStatusCode(msg.getSipResponseCode() != 488 ? 486 : 488);
                    } else {
                        call.setStatusCode(200);
                    }
                }
                else if (msg.getEndReason() == 1150) {
                    // End reason 1150 records 302; other reasons with no response code keep the
                    // stored status.
                    call.setStatusCode(302);
                }
                // A call replaced by a transfer leaves the conference and its replaced flag is
                // reset.
                if(call.isCallBeingReplaced()) {
                    call.setInConference(false);
                    call.setCallBeingReplaced(false);
                }
                // When the ending call was in a conference, the conference flag is cleared on
                // every listed call, including this one.
                if (call.getInConference()) {
                    for ( CallData tmpCall : mCalls) {
                        tmpCall.setInConference(false);
                    }
                }
                call.setStatusText(msg.getSignallingEndReason());
                // Previous state is set before the state becomes DISCONNECTED so observers can
                // tell what it ended from.
                call.setPrevCallState(call.getCallState());
                call.setCallState(ECallStates.STATE_DISCONNECTED);
                // The quality report is kept with the call; after removeCall stores it as
                // mLastCallData, getVoiceQualityMonitorReport returns it.
                if(msg.getCallQualityReport()!=null){
                    Log.i(LOG_TAG, "DefaultCallConversationHandler::onConversationEndedEvent has quality report");
                    call.getAnalyticsData().setVQmonReport(msg.getCallQualityReport());
                }
                observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                    @Override
                    public void execute(ICallStateObserver observer) {
                        observer.OnCallStateChange(call.getCallId());
                    }
                });
            }
            // Runs even when no call was found; removeCall still fires a Remove list change for
            // the handle.
            removeCall(conv.handle());
        }

        /**
         * Handles a transfer request from the far end: a CallData for the target conversation is
         * added and an IncomingTransferRequestFeature is queued to connect it in place of the
         * current call.
         */
        @Override
        public void onTransferRequestEvent(SipConversation conv, Conversation.ConversationEvents.TransferRequestEvent evt) {

            // The account comes from the SDK account of this conversation and provides the
            // nickname and encryption setting for the new call.
            final com.lanvino.common.controller.accounts.Account acc = registrationManager.getAccount(conv.getApi().getAccount());

            CallData oldCall = getCall(conv);
            if (oldCall == null) {
                Log.e(LOG_TAG, "onTransferRequestEvent: absent call data at this conversation");
                return;
            }

            // The target conversation is looked up through the SIP SDK by the handle carried in
            // the request.
            SipConversation otherConv = SipConversationApi.get(conv.getApi().getAccount()).getConversation(evt.getTransferTargetConversation());
            final EEncryptAudio encrypt = (EEncryptAudio) acc.getEnum(EAccSetting.EncryptAudio, EEncryptAudio.class);

            // The new call takes the target conversation's handle as its id, which addCall expects
            // to match the conversation.
            final CallData call = new CallData(evt.getTransferTargetConversation(),
                                               evt.getTransferTargetAddress(),
                                               evt.getTransferTargetDisplayName());

            call.setAccountNickname(acc.getStr(EAccSetting.Nickname));//originating call account

            if (evt.getTransferTargetDisplayName() != null) {
                call.setContactDisplayName(evt.getTransferTargetDisplayName());
            }
            // Counted before the new call is added: with only the call being transferred listed
            // the size is 1 and the transfer is blind; with a second call already listed it is 2
            // and not blind.
            final boolean isBlindTransfer = getCalls().size() == 1;
            addCall(call, otherConv);

            Log.i(LOG_TAG, "onTransferRequestEvent: Call " + oldCall.getCallId() + " being replaced by call " + call.getCallId());

            // The feature gets the old call id, the target conversation, the encryption setting
            // and the new CallData.
            final IncomingTransferRequestFeature feature = new IncomingTransferRequestFeature(CallManager.this, 
            		oldCall.getCallId(), otherConv, encrypt, call);
            feature.setBlindTransfer(isBlindTransfer);
            if (!feature.canExecute()) {
                Log.e(LOG_TAG, "Cannot transfer, feature in progress = " + getFeatureInProgress());
                return;
            }
           

            // The listener receives the old call and whether it was on hold, so a held call's
            // replacement is put on hold as well.
            feature.addListener(new IncomingTransferRequestFeatureListenerImpl(observers, oldCall, oldCall.getOnHold()));
            try {
                // addToQueue returns false without an exception when the feature is a duplicate or
                // the queue is full; only exceptions are logged here.
                addToQueue(feature);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Unable to transfer, " + e.toString());
            }
        }

        @Override
        public void onRedirectRequestEvent(SipConversation conv,
                Conversation.ConversationEvents.RedirectRequestEvent evt) {
        }

        /**
         * Stores the newest statistics snapshot and forwards it to call manager observers.
         */
        @Override
        public void onConversationStatisticsUpdatedEvent(SipConversation conv,
                Conversation.ConversationEvents.ConversationStatisticsUpdatedEvent evt) {

            // An update with no video channels keeps the previous video channels by copying them
            // into the new snapshot, so video figures survive updates that carry only audio.
            if (evt.getConversationStatistics().getVideoChannelsCount() == 0 && conversationStatistics.getVideoChannelsCount() > 0) {
                // keep the previous video statistics when the update carries none
                for (Conversation.ConversationStatistics.VideoStatistics vs : conversationStatistics.getVideoChannelsList()) {
                    evt.getConversationStatistics().addVideoChannels(vs);
                }
            }
            // The snapshot is shared across conversations: an update from any call replaces it.
            conversationStatistics = evt.getConversationStatistics();
            jitterBufferStatistics = evt.getJitterBufferStatistics();

            fireOnCallStatisticsUpdated(conv.handle(), evt.getConversationStatistics());
        }

            @Override
        public void onTargetChangeRequestEvent(SipConversation conv, Conversation.ConversationEvents.TargetChangeRequestEvent evt) {
        }

        @Override
        public void onTransferProgressEvent(final SipConversation conv, final Conversation.ConversationEvents.TransferProgressEvent evt) {

            // Looked up by handle; shared-call-appearance calls do not report transfer progress.
            CallData call = getCall(conv.handle());
            if (call.getCallType() == ECallType.Sca) {
                return;
            }

            // Observers get every progress update with its SIP response code.
            observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                @Override
                public void execute(ICallStateObserver observer) {
                    observer.OnTransferStatus(conv.handle(), evt.getSipResponseCode());
                }
            });

            // Progress type 1320 hangs up this call through hangupCall, which queues a
            // CancelFeature; types 1340 and 1330 show a failure message with the response code.
            if (evt.getProgressEventType() == 1320) {
                hangupCall(conv.handle());

            } else if (evt.getProgressEventType() == 1340 || evt.getProgressEventType() == 1330) {
                // The message is joined from two resource strings and the response code, then
                // shown through the handler on its thread.
                String message = Utils.getResourceString("tPhoneTabTransferComplete") + "\n";
                message += Utils.getResourceString("tPhoneTabCallFailed");
                message += " " + evt.getSipResponseCode();

                Bundle bundle = new Bundle();
                bundle.putString("message", message);

                final Message m = managerHandler.obtainMessage(MSG_DISPLAY_MESSAGE, 0, 0);
                m.setData(bundle);

                managerHandler.sendMessage(m);
            }

        }
    }

    /**
     * Sets media status from a direction value: 1 makes the media ACTIVE and, for audio, also
     * clears remote hold and sets STATE_CONFIRMED; 0, 2, 3 and 4 make it INACTIVE without touching
     * the call state; any other direction changes nothing.
     */
    private void updateMediaStatus(CallData call, int mediaType, int mediaDir) {
        switch (mediaDir) {
            case 1:
                if (mediaType == 1) {
                    call.setAudioMediaStatus(EMediaStatus.ACTIVE);
                    call.setRemoteHold(false);
                    call.setCallState(ECallStates.STATE_CONFIRMED);
                } else if (mediaType == 2) {
                    call.setVideoMediaStatus(EMediaStatus.ACTIVE);
                }
                break;
            case 0:
            case 2:
            case 3:
            case 4:
                if (mediaType == 1) {
                    call.setAudioMediaStatus(EMediaStatus.INACTIVE);
                } else if (mediaType == 2) {
                    call.setVideoMediaStatus(EMediaStatus.INACTIVE);
                }
                break;
        }
    }

    /**
     * Listener for CancelFeature queued by hangupCall; on success the call is marked
     * video-inactive, reported and removed, on failure it is only reported and stays listed.
     */
    class CancelFeatureListenerImpl implements TelephonyFeatureListener {

        private SyncObservableDelegate<ICallStateObserver> observers;

        public CancelFeatureListenerImpl(SyncObservableDelegate<ICallStateObserver> observers) {
            this.observers = observers;
        }

        @Override
        public void executionSuccess(final TelephonyFeatureEvent evt) {
            Log.i(LOG_TAG, "CancelFeature success");
            // Completion is signalled first so the next queued feature can start while observers
            // run.
            signalFeatureComplete();
 
            final CallData call = evt.getCall();
            
            call.setVideoMediaStatus(EMediaStatus.INACTIVE);
            fireOnMediaStatusUpdated(call.getCallId(), EMediaType.Video);

            observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                @Override
                public void execute(ICallStateObserver observer) {
                    observer.OnCallStateChange(evt.getCall().getCallId());
                }
            });
            
            // The call is removed after observers have been told, so they can still look it up
            // while handling the notice.
            removeCall(evt.getCall().getCallId());
        }

        /**
         * A failed cancel leaves the call in mCalls.
         */
        @Override
        public void executionFailure(final TelephonyFeatureEvent evt) {
            Log.i(LOG_TAG, "CancelFeature failure");
            signalFeatureComplete();
            observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                @Override
                public void execute(ICallStateObserver observer) {
                    observer.OnCallStateChange(evt.getCall().getCallId());
                }
            });
        }

        @Override
        public void executionProgress(TelephonyFeatureEvent evt) {
        }
    }

    /**
     * Listener for the incoming transfer request: call is the original call being replaced and
     * holdCall says whether it was on hold when the request arrived.
     */
    public class IncomingTransferRequestFeatureListenerImpl implements TelephonyFeatureListener {

        private final SyncObservableDelegate<ICallStateObserver> observers;
        private boolean holdCall;        
        CallData call;
        
        public IncomingTransferRequestFeatureListenerImpl(SyncObservableDelegate<ICallStateObserver> observers, CallData call, boolean holdCall) {
            this.observers = observers;
            this.holdCall = holdCall;
            this.call = call;
        }

        @Override
        public void executionSuccess(final TelephonyFeatureEvent evt) {


            Log.i(LOG_TAG, "IncomingTransferRequest success");
            // Completion is signalled before hold() below, so featureInProgress is null when the
            // new HoldFeature is queued.
            signalFeatureComplete();
            if (evt.getCall() != null) {

                Message m = managerHandler.obtainMessage(MSG_STOP_RINGBACK, evt.getCall().getCallId(), 0);
                managerHandler.sendMessage(m);

                // When the original call was held, the replacement is held too and observers are
                // told only after that hold completes; otherwise they are told at once.
                if (holdCall) {
                    Log.i(LOG_TAG, "IncomingTransferRequest success, original call was held, putting the replaced call on hold");
                    
                    CallFeatureListener callFeatureListener  = new CallFeatureListener() {
                        @Override
	                    public void featureCompleted(CallFeatureEvent event) {
                            Log.d(LOG_TAG, "Hold feature completed");
                            observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                                @Override
                                public void execute(ICallStateObserver observer) {
                                    observer.OnCallStateChange(call.getCallId());
                                    observer.OnCallStateChange(evt.getCall().getCallId());
                                }
                            });

                            fireOnMediaStatusUpdated(evt.getCall().getCallId(), EMediaType.Audio);
                            fireOnMediaStatusUpdated(evt.getCall().getCallId(), EMediaType.Video);
                        }
                    };
                    // Queues a HoldFeature for the replacement call; its listener sends the state
                    // and media notices.
                    hold(evt.getCall().getCallId(), callFeatureListener);
                } else {
                    // The replacement call is reported first here, the original second; in the
                    // hold path above the order is reversed.
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            observer.OnCallStateChange(evt.getCall().getCallId());
                            observer.OnCallStateChange(call.getCallId());
                        }
                    });

                    fireOnMediaStatusUpdated(evt.getCall().getCallId(), EMediaType.Audio);
                    fireOnMediaStatusUpdated(evt.getCall().getCallId(), EMediaType.Video);
                }
            }
        }

        /**
         * On failure ringback for the target call stops and both calls are reported; the target
         * CallData stays listed.
         */
        @Override
        public void executionFailure(final TelephonyFeatureEvent evt) {
            Log.i(LOG_TAG, "Transfer replaced call failure");
            signalFeatureComplete();

            Message m = managerHandler.obtainMessage(MSG_STOP_RINGBACK, evt.getCall().getCallId(), 0);
            managerHandler.sendMessage(m);

            observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                @Override
                public void execute(ICallStateObserver observer) {
                    observer.OnCallStateChange(call.getCallId());
                    observer.OnCallStateChange(evt.getCall().getCallId());
                }
            });
        }

        /**
         * Each progress step reports the target call's state.
         */
        @Override
        public void executionProgress(final TelephonyFeatureEvent evt) {
            observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                @Override
                public void execute(ICallStateObserver observer) {
                    observer.OnCallStateChange(evt.getCall().getCallId());
                }
            });
            
        }
        
    }

    
    /**
     * Listener attached by dial for outgoing calls; it stops or starts ringback from the progress
     * status codes and removes the call when the attempt fails.
     */
    public class OutgoingCallFeatureListenerImpl implements TelephonyFeatureListener {

        private final SyncObservableDelegate<ICallStateObserver> observers;

        public OutgoingCallFeatureListenerImpl(SyncObservableDelegate<ICallStateObserver> observers) {
            this.observers = observers;
            // Resets the shared ringback status when dial builds the listener, so a STARTED or
            // STOPPED value from an earlier call does not affect this one.
            ringback = RingbackStatus.NONE;
        }

        @Override
        public void executionSuccess(final TelephonyFeatureEvent evt) {
            Log.i(LOG_TAG, "Outgoing call success");
            // Success frees the queue before ringback is stopped and observers are told.
            signalFeatureComplete();

            if (evt.getCall() != null) {
                Message m = managerHandler.obtainMessage(MSG_STOP_RINGBACK, evt.getCall().getCallId(), 0);
                managerHandler.sendMessage(m);

                observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                    @Override
                    public void execute(ICallStateObserver observer) {
                        observer.OnCallStateChange(evt.getCall().getCallId());
                    }
                });

                fireOnMediaStatusUpdated(evt.getCall().getCallId(), EMediaType.Audio);
                fireOnMediaStatusUpdated(evt.getCall().getCallId(), EMediaType.Video);
            }
        }

        @Override
        public void executionFailure(final TelephonyFeatureEvent evt) {
            Log.i(LOG_TAG, "Outgoing call failure");
            signalFeatureComplete();

            Message m = managerHandler.obtainMessage(MSG_STOP_RINGBACK, evt.getCall().getCallId(), 0);
            managerHandler.sendMessage(m);

            observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                @Override
                public void execute(ICallStateObserver observer) {
                    observer.OnCallStateChange(evt.getCall().getCallId());
                }
            });

            // A failed outgoing call is dropped from the lists after observers have seen its final
            // state.
            removeCall(evt.getCall().getCallId());
        }

        @Override
        public void executionProgress(final TelephonyFeatureEvent evt) {
            Log.i(LOG_TAG, "OutListener executionProgress");
            observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                @Override
                public void execute(ICallStateObserver observer) {
                    observer.OnCallStateChange(evt.getCall().getCallId());
                }
            });

            fireOnMediaStatusUpdated(evt.getCall().getCallId(), EMediaType.Audio);
            fireOnMediaStatusUpdated(evt.getCall().getCallId(), EMediaType.Video);

            // Progress status 200 stops ringback; 180 starts it unless audio is already ACTIVE;
            // other codes leave ringback as it is.
            if (evt.getStatusCode().intValue() == 200) {
                Message message = managerHandler.obtainMessage(MSG_STOP_RINGBACK, evt.getCall().getCallId(), 0);
                managerHandler.sendMessage(message);
            } else if (evt.getStatusCode().intValue() == 180) {
                if (evt.getCall().getAudioMediaStatus() != EMediaStatus.ACTIVE) {
                    Message message = managerHandler.obtainMessage(MSG_START_RINGBACK, evt.getCall().getCallId(), 0);
                    managerHandler.sendMessage(message);
                }
            }
        }

    }



    /**
     * Formats a number with a K or M suffix
     */
    private String getGoodNumber(long num) {
        String st = "";
        // Below 1000 the number prints as is, for example 999 becomes "999".
        if (num < 1000) st = String.format("%d", num);
        else if (num < 1000000) {
            // Thousands keep one decimal cut off, not rounded: 12345 gives n = 12 and m = 345 /
            // 100 = 3, so "12.3K".
            long n = num / 1000;
            long m = (num % 1000) / 100;
            st = String.format("%d.%dK", n, m);
        } else {
            // Millions keep two decimals: 2345678 gives n = 2 and m = 345678 / 10000 = 34, so
            // "2.34M".
            long n = num / 1000000;
            long m = (num % 1000000) / 10000;
            st = String.format("%d.%02dM", n, m);
        }
        return st;
    }

    /**
     * Get the statistics of the specified call
     * 
     * @param callId
     * @return - statistics of call
     */
    public String getCallStatistics(int callId) {
        // A live call is found through its conversation; once the conversation is gone the text is
        // built from mLastCallData, the last removed call that had been answered.
        SipConversation conv = getConversation(callId);

        CallData call = null;

        if (conv != null) {
            call = getCall(conv);
        } else {
            call = mLastCallData;
        }

        // Returns an empty string when there is no call, the snapshot has no audio or video
        // channels, or the call was never answered.
        if (call == null || (conversationStatistics.getAudioChannelsCount() < 1 && conversationStatistics.getVideoChannelsCount() < 1) || call.getCallAnswerTimestamp() == 0L) {
            return "";
        }

        // The Calendar holds a duration, not a date: a GMT calendar set to elapsed milliseconds
        // prints them as hours, minutes and seconds, so 3725000 ms shows as 01h:02m:05s; durations
        // of a day or more wrap around.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00"));
        if (conv != null) {
            cal.setTimeInMillis(System.currentTimeMillis() - call.getCallAnswerTimestamp());
        } else {
            cal.setTimeInMillis(mLastCallData.getCallDisconnectTimestamp() - mLastCallData.getCallAnswerTimestamp());
        }

        String status = "";

        // The audio pipeline text (AudioTrack or OpenSLES, plus hardware or software echo
        // cancelling and noise suppression) is built only for a live call and cached for later
        // use.
        if (conv != null) {
            status = "Audio\t" + (settings.getBool(ESetting.ForceAudioTrackApi) ? "AudioTrack " : "OpenSLES ");

            if (settings.getBool(ESetting.EchoCancellation)) {
                status += SoundManager.isAcousticEchoCancelerAvailable() && !settings.getBool(ESetting.ForceSoftwareAEC) ? "+ HW AEC" : "+ SW AEC";
            }

            if (settings.getBool(ESetting.NoiseReduction)) {
                status += SoundManager.isNoiseSuppressorAvailable() && !settings.getBool(ESetting.ForceSoftwareNS) ? " + HW NS" : " + SW NS";
            }

            mLastAudioStatus = status;
        } else {
            status = mLastAudioStatus;
        }

        // Extended MOS figures are added only when the VQmon feature setting is on.
        boolean isVqmonEnabled = settings.getBool(ESetting.FeatureVQmon);

        String s = "";

        // The calendar holds the duration in milliseconds, so this is the call length in seconds.
        long seconds = (cal.getTimeInMillis() / 1000);

        // Only the first audio channel, and the first remote channel and jitter buffer channel if
        // present, are shown.
        if (conversationStatistics.getAudioChannelsCount() > 0) {
            final Conversation.ConversationStatistics.AudioStatistics audStat = conversationStatistics.getAudioChannels(0);
            Conversation.ConversationStatistics.RemoteAudioStatistics remoteAudStat = null;
            Conversation.JitterBufferStatistics.AudioJitterBufferStatistics audioJitterStat = null;

            if (conversationStatistics.getRemoteAudioChannelsCount() > 0) {
                remoteAudStat = conversationStatistics.getRemoteAudioChannels(0);
            }

            if (jitterBufferStatistics.getAudioChannelsCount() > 0) {
                audioJitterStat = jitterBufferStatistics.getAudioChannels(0);
            }

            // Each packet adds 40 bytes to the payload bytes: 50000 bytes in 1000 packets counts
            // as 90000, and over 30 seconds gives 90000 * 8 / 30 = 24000 bps, shown as "24.0K".
            int rx = audStat.getStreamDataCounters().getBytesReceived() + audStat.getStreamDataCounters().getPacketsReceived()*40;
            int tx = audStat.getStreamDataCounters().getBytesSent() + audStat.getStreamDataCounters().getPacketsSent()*40;

            // A zero-second call shows 0 bps instead of dividing by zero.
            long bpsin = (seconds > 0) ? (rx * 8 / seconds) : 0;
            long bpsout = (seconds > 0) ? (tx * 8 / seconds) : 0;
            String codec = getAudioCodecName(audStat.getEncoder());

            Conversation.ConversationStatistics.XRVoipMetrics xRmetrics = audStat.getXRvoipMetrics();
            Conversation.ConversationStatistics.XRVoipMetrics xRRemoteMetrics = null;

            if (remoteAudStat != null) {
                xRRemoteMetrics = remoteAudStat.getXRvoipMetrics();
            }

            // Each figure stays "(na)" unless the metrics exist and hold a value other than 127 or
            // 0.
            String mosLQ = "(na)";
            String mosCQ = "(na)";
            String rFactor = "(na)";
            String mosLQr = "(na)";
            String mosCQr = "(na)";

            // MOS values are stored times ten: 41 prints as "4.10".
            if (xRmetrics != null && xRmetrics.getMOSLQ() != 127 && xRmetrics.getMOSLQ() != 0) {
                mosLQ = String.format("%.2f", xRmetrics.getMOSLQ() / 10.0);
            }

            if (xRmetrics != null && xRmetrics.getMOSCQ() != 127 && xRmetrics.getMOSCQ() != 0) {
                mosCQ = String.format("%.2f", xRmetrics.getMOSCQ() / 10.0);
            }

            if (xRRemoteMetrics != null && xRRemoteMetrics.getMOSLQ() != 127 && xRRemoteMetrics.getMOSLQ() != 0) {
                mosLQr = String.format("%.2f", xRRemoteMetrics.getMOSLQ() / 10.0);
            }

            if (xRRemoteMetrics != null && xRRemoteMetrics.getMOSCQ() != 127 && xRRemoteMetrics.getMOSCQ() != 0) {
                mosCQr = String.format("%.2f", xRRemoteMetrics.getMOSCQ() / 10.0);
            }

            if (xRmetrics != null && xRmetrics.getRfactor() != 127 && xRmetrics.getRfactor() != 0) {
                rFactor = String.format("%d", xRmetrics.getRfactor());
            }

            // Lost percentage is lost * 100 / (received + lost): 10 lost and 990 received gives
            // 1.0%; jitter in ms is jitter samples / sample rate * 1000, so 160 samples at 8000 Hz
            // is 20.0ms; sent-side loss uses the remote report's lost count over packets sent.
            s = status + "\n" + String.format("Remote Peer\tsip:%s\n", call.getRemoteUserWithDomain())
                    + String.format("Call Time\t%1$tHh:%1$tMm:%1$tSs\n", cal) + "AUDIO\n"
                    + String.format("  Codec\t%s @%dkHz\n", codec, audStat.getEncoder().getPlfreq() / 1000)
                    + (remoteAudStat != null ?
                            String.format("  Peer IP\t%s:%d\n", remoteAudStat.getEndpoint().getIpAddress(), remoteAudStat.getEndpoint().getPort()) : "")
                    + String.format("  Encryption\t%s\n", call.getIsAudioEncrypted() ? "YES" : "NO")
                    + "  Data Received\n" + String.format("    Packets\t%s\n", getGoodNumber(audStat.getStreamDataCounters().getPacketsReceived()))
                    + String.format("    Total Size\t%sB\n", getGoodNumber(rx)) + String.format("    Throughput\t%sbps\n", getGoodNumber(bpsin))
                    + String.format("    Lost\t%d (%3.1f%%)\n", audStat.getStreamStatistics().getCumulativeLost(),
                                    (audStat.getStreamStatistics().getCumulativeLost() > 0 ? (audStat.getStreamStatistics().getCumulativeLost() * 100.0)
                                            / ((float) audStat.getStreamDataCounters().getPacketsReceived() + audStat.getStreamStatistics().getCumulativeLost())
                                            : 0.0))
                    + String.format("    Discarded\t%d (%3.1f%%)\n", audStat.getDiscardedPackets(),
                                    (audStat.getDiscardedPackets() > 0 ? (audStat.getDiscardedPackets() * 100.0)
                                        / ((float) audStat.getStreamDataCounters().getPacketsReceived() + audStat.getStreamStatistics().getCumulativeLost())
                                            : 0.0))
                    + ((audStat.getDecoder().getPlfreq() != 0) ? String.format("    Jitter\t%.1fms\n", (float) audStat.getStreamStatistics().getJitterSamples() / audStat.getDecoder().getPlfreq() * 1000.0f) : "")
                    + "  Data Sent\n" + String.format("    Packets\t%s\n", getGoodNumber(audStat.getStreamDataCounters().getPacketsSent()))
                    + String.format("    Total Size\t%sB\n", getGoodNumber(tx)) + String.format("    Throughput\t%sbps\n", getGoodNumber(bpsout))
                    + ((remoteAudStat != null) ? String.format("    Lost\t%d (%3.1f%%)\n", remoteAudStat.getStreamStatistics().getCumulativeLost(),
                                    ((audStat.getStreamDataCounters().getPacketsSent() > 0) ? remoteAudStat.getStreamStatistics().getCumulativeLost() * 100.0
                                            / (float) audStat.getStreamDataCounters().getPacketsSent() : 0.0)) : "")
                    + (((audStat.getEncoder().getPlfreq() != 0) && (remoteAudStat != null)) ? String.format("    Jitter\t%.1fms\n", (float) remoteAudStat.getStreamStatistics().getJitterSamples() / audStat.getEncoder().getPlfreq() * 1000.0) : "");
            if (isVqmonEnabled) {
                s += "  Extended Stats\n" + String.format("    MOS LQ L\t%s R:%s\n", mosLQ, rFactor) + String.format("    MOS CQ L\t%s R:%s\n", mosCQ, rFactor)
                        + String.format("    MOS LQ R\t%s\n", mosLQr) + String.format("    MOS CQ R\t%s\n", mosCQr)
                        + (audioJitterStat != null ? String.format("    JB Length\t%dms\n", audioJitterStat.getCurrentBufferSizeMs()) : "");
            }
            // Round trip time is added whether or not extended statistics are enabled.
            s += String.format("  Round Trip\t%dms\n", audStat.getStreamStatistics().getRttMs());
        }
        // The condition holds exactly when the snapshot has at least one video channel; when a
        // conversation exists, evaluating isVideoEnabled also runs SetEncryptionMode on it.
        if ((conv != null && isVideoEnabled(conv) && conversationStatistics.getVideoChannelsCount() > 0) || conversationStatistics.getVideoChannelsCount() > 0) {

            final Conversation.ConversationStatistics.VideoStatistics vidStat = conversationStatistics.getVideoChannels(0);
            Conversation.ConversationStatistics.RemoteVideoStatistics remoteVidStat = null;

            if (conversationStatistics.getRemoteVideoChannelsCount() > 0) {
                remoteVidStat = conversationStatistics.getRemoteVideoChannels(0);
            }

            // As for audio, 40 bytes per packet are added to the video byte counts.
            int videoBytesRecived = vidStat.getStreamDataCounters().getBytesReceived();
            int rx = videoBytesRecived + vidStat.getStreamDataCounters().getPacketsReceived()*40;

            int videoBytesSent = vidStat.getStreamDataCounters().getBytesSent();
            int tx = videoBytesSent + vidStat.getStreamDataCounters().getPacketsSent()*40;

            String codec = vidStat.getDecoder().getPlname();

            // Video jitter samples are divided by 90 to print milliseconds, for example 900
            // samples gives 10.0ms.
            s += " \nVIDEO\n" + String.format("  Codec\t%s\n", codec) + (remoteVidStat != null ? String.format("  Peer IP\t%s:%d\n", remoteVidStat.getEndpoint().getIpAddress(),
                            remoteVidStat.getEndpoint().getPort()) : "") + String.format("  Encryption\t%s\n", call.getIsVideoEncrypted() ? "YES" : "NO");
            // Received and sent blocks are shown only when the decoder or encoder reports a
            // non-zero picture size.
            if (vidStat.getDecoder().getWidth() > 0 && vidStat.getDecoder().getHeight() > 0) {
                s += "  Data Received\n" + String.format("    Packets\t%s\n", getGoodNumber(vidStat.getStreamDataCounters().getPacketsReceived()))
                        + String.format("    Total Size\t%sB\n", getGoodNumber(rx)) + String.format("    Lost\t%d (%3.1f%%)\n",
                                        vidStat.getStreamStatistics().getCumulativeLost(),
                                        ((vidStat.getStreamStatistics().getCumulativeLost() > 0) ? (vidStat.getStreamStatistics().getCumulativeLost() * 100.0)
                                                / ((float) vidStat.getStreamDataCounters().getPacketsReceived() + vidStat.getStreamStatistics()
                                                        .getCumulativeLost()) : 0.0))
                        + ((vidStat.getDecoder().getMaxFramerate() != 0) ? String.format("    Jitter\t%.1fms\n", (float) vidStat.getStreamStatistics().getJitterSamples() / 90.0) : "")
                        + String.format("    Image Size\t%dx%d\n", vidStat.getDecoder().getWidth(),
                                        vidStat.getDecoder().getHeight())
                        + String.format("    Frames p/s\t%.2f\n", (float) vidStat.getDecoder().getMaxFramerate());
            }
            if (vidStat.getEncoder().getWidth() > 0 && vidStat.getEncoder().getHeight() > 0) {
                s += "  Data Sent\n" + String.format("    Packets\t%s\n", getGoodNumber(vidStat.getStreamDataCounters().getPacketsSent()))
                        + String.format("    Total Size\t%sB\n", getGoodNumber(tx)) + ((remoteVidStat != null) ? String.format("    Lost\t%d (%3.1f%%)\n",
                                        remoteVidStat.getStreamStatistics().getCumulativeLost(),
                                        ((vidStat.getStreamDataCounters().getPacketsSent() > 0) ? remoteVidStat.getStreamStatistics().getCumulativeLost() * 100.0
                                                / (float) vidStat.getStreamDataCounters().getPacketsSent() : 0.0)) : "")
                        + ((vidStat.getDecoder().getMaxFramerate() != 0 && remoteVidStat != null) ? String.format("    Jitter\t%.1fms\n",
                                        (float) remoteVidStat.getStreamStatistics().getJitterSamples() / 90.0) : "")
                        + String.format("    Image Size\t%dx%d\n", vidStat.getEncoder().getWidth(),
                                        vidStat.getEncoder().getHeight())
                        + String.format("    Frames p/s\t%.2f\n", (float) vidStat.getEncoder().getMaxFramerate());
            }
            s += String.format("  Round Trip\t%dms\n", vidStat.getStreamStatistics().getRttMs());

        }

        // Requests a new snapshot for a live call; the text returned now still reflects the
        // previous snapshot, and the new one arrives through onConversationStatisticsUpdatedEvent.
        if (conv != null) {
            conv.refreshConversationStatistics(true, true, true);
        }

        return s;
    }

    /**
     * Returns the shared snapshot object itself, from whichever conversation reported last.
     */
    public Conversation.ConversationStatistics getConversationStatistics() {
        return conversationStatistics;
    }
    /**
     * Decides whether an incoming conversation is rejected, auto-answered, accepted as a
     * replacement or offered to the user, and adds a CallData for it in every case except the
     * early rejections and the loopback test.
     */
    private void onIncomingCall(com.lanvino.common.controller.accounts.Account account, SipConversation conversation, 
            Conversation.ConversationEvents.NewConversationEvent evt) {
        
        // Guards against the new-conversation event being handled twice for the same handle.
        CallData call = getCall(conversation.handle());
        if (call != null) {
            Log.d(LOG_TAG, "onIncomingCall event is fired more than once for callId: " + call.getCallId());
            return;
        }

        // Check whether the remote offers encrypted audio
        EEncryptAudio encryptSetting = (EEncryptAudio) account.getEnum(EAccSetting.EncryptAudio, EEncryptAudio.class);
        boolean remoteAudioEncrypted = false;
        boolean remoteSecureMediaRequired  = false;
        // Only remote audio with direction 1 counts: encryption mode 2 marks the offer as
        // encrypted and the secure-required flag marks that the caller insists on encryption.
        for(MediaInfo info : evt.getRemoteMediaInfoList()) {
            if (info.getMediaType() == 1 && info.getMediaDirection() == 1) {
                if (info.getMediaEncryptionOptions().getMediaEncryptionMode() == 2) {
                    remoteAudioEncrypted = true;
                }
                if (info.getMediaEncryptionOptions().getSecureMediaRequired()) {
                    remoteSecureMediaRequired = true;
                }
            }
        }
        
        
        // With call waiting off and any call already listed, a type 1200 call is rejected with 486
        // before a CallData is made, so it never appears in mCalls.
        if (!settings.getBool(ESetting.FeatureCallWaiting) && mCalls.size() >= 1 && evt.getConversationType() == 1200) {
            Log.d(LOG_TAG, "We are already in a call, and the CallWaiting feature is disabled. Rejecting call.");
            conversation.reject(486);
            return;
        }

        boolean reject = false;
        // A codec mismatch, then the account's encryption rule, can each lead to a 488 rejection
        // without adding the call.
        if (evt.getIsCodecsMismatched()) {
            Log.d(LOG_TAG, "Rejecting call because of codec mismatch");
            reject = true;
        }

        // Reject if we call with enforced encryption and the answerer is not encrypted
        if (!reject) {
            // Always rejects unencrypted audio only when the offer carries media; an offer with an
            // empty media list passes.
            if (encryptSetting == EEncryptAudio.Always) {
                if (!remoteAudioEncrypted && evt.getRemoteMediaInfoList().size() > 0) {
                    reject = true;
                }
            }
            // Never Encrypted, when remote requires to be encrypted
            else if (encryptSetting == EEncryptAudio.Never) {
                // Never rejects a caller that requires secure media.
                if (remoteSecureMediaRequired) {
                    reject = true;
                }
            }
        }

        if (reject) {
            conversation.reject(488);
        } else {

            final CallData data = new CallData(conversation.handle(), evt.getRemoteAddress(), evt.getRemoteDisplayName());
            // Intercom type needs the intercom feature, one-to-one intercom and the auto-answer
            // flag from the event; auto-answer alone gives AutoAnswer; otherwise the call keeps
            // CallData's default type.
            if(settings.getBool(ESetting.FeatureIntercom) 
               && settings.getBool(ESetting.OneToOneIntercomEnabled) 
               && evt.getAutoAnswer())
            {
                data.setCallType(ECallType.INTERCOM_1TO1);
            }
            else if ( evt.getAutoAnswer()) {
                data.setCallType(ECallType.AutoAnswer);
            } 
            data.setCallState(ECallStates.STATE_INCOMING);
            data.setPrevCallState(ECallStates.STATE_NULL);
            data.setAccountNickname(account.getStr(EAccSetting.Nickname));
            data.setDirection(1);
            // The Alert-Info header and the remote media list are kept so answerCall can later
            // choose encryption and video.
            data.setCallInfo(evt.getAlertInfoHeader());
            data.setSecureMediaAvailable(remoteAudioEncrypted);
            data.setRemoteMediaInfo(evt.getRemoteMediaInfoList());
            data.setRemoteDisplayName(evt.getRemoteDisplayName());
            
            // While any listed call is still being set up (calling, connecting, incoming or
            // early), the new call is added marked as rejected and then rejected with 486.
            if (mCalls.size() > 0) {
                for (int i=0; i<mCalls.size(); i++) {

                    ECallStates state = mCalls.get(i).getCallState();
                    if( state == ECallStates.STATE_CALLING  ||
                            state == ECallStates.STATE_CONNECTING  ||
                            state == ECallStates.STATE_INCOMING ||
                            state == ECallStates.STATE_EARLY)
                    {
                        Log.d(LOG_TAG,"Reject call because another call is establishing");
                        data.setCallRejected(true);
                        addCall(data, conversation);
                        conversation.reject(486);
                        return;
                    }
                }
            }
            
            // Don't add call to list in loop back
            if (evt.getRemoteAddress().equalsIgnoreCase("sip:loopback@127.0.0.1")) {
                // The loopback test leg is answered here with direction 3 and is not added to
                // mCalls.
                MediaInfo audioMedia = new MediaInfo();
                audioMedia.setMediaDirection(3);
                audioMedia.setMediaType(1);
                conversation.configureMedia(audioMedia);
                conversation.accept();
            } else {

                // The call is added before the limit check, so the size below already counts it.
                addCall(data, conversation);

                // Auto-reject the call if we are already busy with another call.
                if (mCalls.size() > maxCalls &&
                        evt.getConversationType() == 1200 &&
                        (!settings.getBool(ESetting.ForwardCalls) ||
                         TextUtils.isEmpty(settings.getStr(ESetting.ForwardToNumber)))) {
                    // With maxCalls 2, a third call makes the size 3 and is rejected with 486
                    // unless forwarding is on with a non-empty target; the rejected call stays
                    // listed and marked.
                    Log.d(LOG_TAG, "Max calls reached");
                    data.setCallRejected(true);
                    conversation.reject(486);
                } else {

                    // The phone controller accepts the call when auto-answer applies.
                    final IPhoneCtrlEvents phoneController = mController.getPhoneCtrl().getEvents();
                    // Auto-answer needs the setting on and autoAnswerPossible to agree; acceptance
                    // is posted two seconds later on the handler's thread.
                    if( settings.getBool(ESetting.FeatureAutoAnswer) 
                            && autoAnswerPossible(phoneController, evt))
                    {
                        Log.d(LOG_TAG, "Feature auto-answer is on. Answering automatically");

                        managerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                phoneController.incomingVoipCallAccepted(data.getCallId());
                            }
                        }, 2000);
                    }

                    // automatically accept the replace
                    if( evt.getConversationType() == 1230) 
                    {
                        // A replacement call (type 1230) is answered at once with audio direction
                        // 1 and the account's encryption, without showing it to the user.
                        CallData oldCall = getCall(evt.getConversationToReplace());

                        Log.i(LOG_TAG, "Call " + evt.getConversationToReplace() + " with " + oldCall.getRemoteUri() + 
                                " is being replaced by call " + conversation.handle() + " with " + evt.getRemoteAddress());

                        Log.i(LOG_TAG, "Answering replacement call " + conversation.handle() + " with 200/OK");
                        MediaInfo audioMedia = new MediaInfo();
                        audioMedia.setMediaDirection(1);
                        audioMedia.setMediaType(1);
                        applyEncryptionMode(account, audioMedia);
                        // Best-effort encryption is set only when the account setting is
                        // BestEffort.
                        conversation.setBestEffortMediaEncryption((encryptSetting != null && encryptSetting == EEncryptAudio.BestEffort));

                        conversation.configureMedia(audioMedia);
                        conversation.accept();
                    }
                    else {
                        // Any other call is offered to the user by a state-change notice; a call
                        // being auto-answered gets this notice too.
                        observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                            @Override
                            public void execute(ICallStateObserver observer) {
                                observer.OnCallStateChange(data.getCallId());
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Sends provisional response - 180 Ringing
     * @param callId call ID
     */
    public void sendRinging(int callId) {
        SipConversation conversation = getConversation(callId);
        if (conversation!=null) {
            conversation.sendRingingResponse();
        }
    }
    /**
     * Auto-answer is refused for Do Not Disturb presence, another listed call (mCalls already
     * holds the new one, so a size above 1 means a second call), a native call in progress, call
     * forwarding, or a replacement call.
     */
    private boolean autoAnswerPossible(IPhoneCtrlEvents phoneController, 
            Conversation.ConversationEvents.NewConversationEvent evt) {
        
        Presence myPre = mController.getPresenceCtrl().getEvents().getPresence();
        if (myPre!=null && myPre.getStatus()==Presence.EPresenceStatus.eDoNotDisturb){
            return false;
        }
        if (mCalls.size() > 1) {
            return false;
        }
        if(phoneController.isNativeCallInProgress()) {
            return false;
        }
        
        if (settings.getBool(ESetting.ForwardCalls)) {
            return false;
        }
        
        if (evt.getConversationType() == 1230) {
            return false;
        }
        return true;
       
    }
    /**
     * Starts an outgoing call and returns the id reserved for it, or -1 when a feature is already
     * running, the account is unknown, the feature cannot execute, the queue refuses it, or
     * queueing throws.
     */
    public int dial(String dialString, String accountId, boolean withVideo, ECallType callType, ECallType intercomType) {
        SdkLog.logArgs(dialString, accountId, withVideo);
        // Unlike hold or hangup, dialing is refused while any feature is in progress, not only a
        // duplicate.
        if (featureInProgress != null) {
            Log.e(LOG_TAG, "There is a feature in progress " + featureInProgress);
            return -1;
        }

        SipAccount sipAcc = registrationManager.getSipAccount(accountId);
        if (sipAcc == null) {
            return -1;//invalid call handler
        }

        final boolean wifi = Utils.isWifiConnected();
        final com.lanvino.common.controller.accounts.Account acc = registrationManager.getAccount(sipAcc);
        // Codecs are configured for the current network before dialing, because enabled codecs and
        // priorities differ between Wi-Fi and cellular settings.
        configureCodecs(wifi, acc);

        final EEncryptAudio encrypt = (EEncryptAudio) acc.getEnum(EAccSetting.EncryptAudio, EEncryptAudio.class);

        // An explicit one-to-one or one-to-many intercom type wins; otherwise the dial string is
        // checked against the intercom settings.
        ECallType intercomCallType;
        if (intercomType == ECallType.INTERCOM_1TO1 || intercomType == ECallType.INTERCOM_1TOMANY) {
            intercomCallType = intercomType;
        } else {
            intercomCallType = OutgoingIntercomCallFeature.isIntercomNumber(settings, dialString);
        }

        OutgoingCallFeature feature = null;
        if (intercomCallType == ECallType.INTERCOM_1TO1 || intercomCallType == ECallType.INTERCOM_1TOMANY) {
        	feature = new OutgoingIntercomCallFeature(this, accountId, dialString, encrypt, false, intercomCallType);  
        } else {
        	feature = new OutgoingCallFeature(this, accountId, dialString, encrypt, withVideo);
        }

        if (!feature.canExecute()) {
            Log.e(LOG_TAG, "Cannot make a call, feature in progress = " + getFeatureInProgress());
            return -1;
        }
        Log.i(LOG_TAG, "Out feature is " + feature);

        // The outgoing listener handles ringback, observer notices and removal of failed calls.
        feature.addListener(new OutgoingCallFeatureListenerImpl(observers));

        feature.setSipAccount(sipAcc, callType);
        // The id is taken from the feature before it is queued, so the caller gets it even though
        // the call only starts when the consumer reaches it.
        int callId = feature.getNewCallId();
        try {

            if (addToQueue(feature)) {
                return callId;
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "Unable to dial, " + e.toString());
        }

        return -1;
    }

    /**
     * Queues a HoldFeature for the call and returns whether it was queued; false when there is no
     * conversation, the feature cannot execute, or addToQueue refuses it.
     */
    public boolean hold(final int callId, final CallFeatureListener callFeatureListener) {
        boolean result = false;
        Log.i(LOG_TAG, "Holding call " + callId);
        SipConversation conversation = getConversation(callId);
        
        if (conversation != null) {

            // Music-on-hold on the media manager is switched on or off before the hold feature is
            // built, based on the current settings.
            advisePlayerOnHoldPrepStart();

            final HoldFeature feature = new HoldFeature(this, conversation);
            if (!feature.canExecute()) {
                Log.e(LOG_TAG, "Cannot execute hold on callid " + callId);
                return false;
            }

            // The callback receives null on success for the held call and an event with status 400
            // on failure.
            feature.addListener(new TelephonyFeatureListener() {

                final int holdCallId = callId;

                @Override
                public void executionSuccess(final TelephonyFeatureEvent evt) {
                    signalFeatureComplete();

                    // The caller's callback runs only when the held call is the one requested;
                    // media and state notices are sent for whichever call the event names.
                    if (evt.getCall().getCallId() == holdCallId) {
                        Log.i(LOG_TAG, "Callid " + holdCallId + " held successfully");
                        callFeatureListener.featureCompleted(null);
                    }
                    fireOnMediaStatusUpdated(evt.getCall().getCallId(), EMediaType.Audio);
                    fireOnMediaStatusUpdated(evt.getCall().getCallId(), EMediaType.Video);

                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            observer.OnCallStateChange(evt.getCall().getCallId());
                        }
                    });
                }

                @Override
                public void executionFailure(TelephonyFeatureEvent evt) {
                    signalFeatureComplete();
                    CallFeatureEvent event = new CallFeatureEvent(this);
                    event.setStatusCode(400);
                    callFeatureListener.featureCompleted(event);
                }

                @Override
                public void executionProgress(TelephonyFeatureEvent evt) {
                }
            });

            result = addToQueue(feature);
        }

        return result;
    }

    /**
     * Queues a ResumeFeature; the callback gets null after a successful resume and is not called
     * at all if the resume fails.
     */
    public boolean resume(final int callId, final CallFeatureListener callFeatureListener) {
        boolean result = false;
        Log.i(LOG_TAG, "Resuming call " + callId);

        SipConversation conversation = getConversation(callId);
        
        if (conversation != null) {

            final ResumeFeature feature = new ResumeFeature(this, conversation);
            if (!feature.canExecute()) {
                Log.e(LOG_TAG, "Cannot resume the call");
                return false;
            }
            
            feature.addListener(new TelephonyFeatureListener() {

                @Override
                public void executionSuccess(final TelephonyFeatureEvent evt) {
                    Log.i(LOG_TAG, "Callid " + callId + " resumed successfully");
                    signalFeatureComplete();

                    if (evt.getCall() != null) {
                        observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                            @Override
                            public void execute(ICallStateObserver observer) {
                                observer.OnCallStateChange(evt.getCall().getCallId());
                            }
                        });
                    }
                    fireOnMediaStatusUpdated(callId, EMediaType.Audio);
                    fireOnMediaStatusUpdated(callId, EMediaType.Video);
                    callFeatureListener.featureCompleted(null);
                }

                // Failure only frees the queue; no notice is sent.
                @Override
                public void executionFailure(TelephonyFeatureEvent evt) {
                    signalFeatureComplete();
                }

                @Override
                public void executionProgress(TelephonyFeatureEvent evt) {
                }
            });
            result = addToQueue(feature);
        }

        return result;
    }

    /**
     * Ends each listed conversation directly, bypassing the feature queue; it always returns true.
     */
    public boolean hangupAllCalls() {
        SdkLog.logArgs();
        boolean result = true;
        for (CallData call: mCalls) {
            SipConversation conversation = getConversation(call.getCallId());
            conversation.end();
        }
        return result;
    }

    /**
     * Hangs up one call: if the running feature is an outgoing call, transfer or incoming transfer
     * for this id, that feature is cancelled instead; otherwise a CancelFeature is queued.
     */
    public boolean hangupCall(int aCallId) {
        SdkLog.logArgs(aCallId);
        SipConversation conv = null;
        boolean result = false;
        // Other running features, and matching features for a different call, fall through to the
        // normal hang-up path.
        if (featureInProgress != null && (featureInProgress instanceof OutgoingCallFeature ||
                                          featureInProgress instanceof TransferFeature ||
                                          featureInProgress instanceof IncomingTransferRequestFeature)) {
            Log.d(LOG_TAG, "Currently executing feature " + featureInProgress +
                               " with callid = " + featureInProgress.getCallId());
            if (featureInProgress instanceof OutgoingCallFeature) {
                OutgoingCallFeature feature = (OutgoingCallFeature) featureInProgress;
                if (feature.getCallId() == aCallId) {
                    // An outgoing call is cancelled only once; a second hang-up while the cancel
                    // is underway still returns true.
                    if (!feature.isCancelInProgress()) {
                        try {
                            feature.cancel();
                        } catch (Exception e) {
                            Log.e(LOG_TAG, e.toString());
                            return false;
                        }
                    }
                    return true;
                }
            } else if (featureInProgress instanceof TransferFeature) {
                TransferFeature feature = (TransferFeature) featureInProgress;
                if (feature.getCallId() == aCallId) {
                    try {
                        feature.cancel();
                        return true;
                    } catch (Exception e) {
                        Log.e(LOG_TAG, e.toString());
                        return false;
                    }
                }
            } else if (featureInProgress instanceof IncomingTransferRequestFeature) {
                IncomingTransferRequestFeature feature = (IncomingTransferRequestFeature) featureInProgress;
                if (feature.getCallId() == aCallId) {
                    try {
                        feature.cancel();
                        return true;
                    } catch (Exception e) {
                        Log.e(LOG_TAG, e.toString());
                        return false;
                    }
                }
            }
        }

        // Hanging up the server conference call clears the in-conference flag before the call
        // ends.
        if (mConference != null && aCallId == mConference.handle()) {
            mInConference = false;
        }

        conv = getConversation(aCallId);
        if (conv == null) {
            Log.d(LOG_TAG, "Unable to find the call to hangup");
            return false;
        }

        // Returns false when the CancelFeature cannot execute or addToQueue refuses it.
        final CancelFeature feature = new CancelFeature(this, conv);
        if (feature.canExecute()) {
            feature.addListener(new CancelFeatureListenerImpl(observers));
            result = addToQueue(feature);
        }
        return result;
    }

    /**
     * Rejects the call with the SDK's default reject response, outside the feature queue.
     */
    public void hangupCallBusy(int aCallId) {
        getConversation(aCallId).reject();
    }

    public void hangupCallByCode(int aCallId, int statusCode) {
        getConversation(aCallId).reject(statusCode);
    }

    /**
     * Ends, outside the feature queue, every call placed through the account with the given
     * nickname.
     */
    public void hangupCall(String nickname) {
        for (CallData call : mCalls) {
            if (call.getAccountNickname().equals(nickname)) {
                SipConversation conversation = getConversation(call.getCallId());
                if (null != conversation) {
                    conversation.end();
                }
            }

        }
    }

    /**
     * Copies the music-on-hold file and a language-specific interruption announcement from the app
     * assets into the app files folder.
     */
    private void setMusicOnHoldResource() {
    	if(!gFeatureMusicOnHold){
			Log.i(LOG_TAG, "MusicOnHoldResource feature disabled");
            return;
        }

        CopyMoHFile("hold.wav","hold.wav");
        
        String lang = Locale.getDefault().getLanguage();

        // For language "de" it tries interrupt_de.wav first and falls back to interrupt_en.wav;
        // either is saved as interrupt.wav.
        if(!CopyMoHFile("interrupt_" + lang + ".wav", "interrupt.wav")) {
            if(CopyMoHFile("interrupt_en.wav", "interrupt.wav")) { 
            	Log.i(LOG_TAG, "MusicOnHoldResource absent language = " + lang + "will be used default");
            }
        }
    }

	/**
	 * Copies one asset into the files folder under a new name; returns true only when the whole
	 * copy finished, false on any IOException such as a missing asset.
	 */
	boolean CopyMoHFile(String inputName, String outputName) {

        Log.i(LOG_TAG, "setMusicOnHoldResource " + inputName);

        AssetManager assetManager = Utils.getResources().getAssets();

        boolean result = false;

        try {
            InputStream in = assetManager.open(inputName);

			String path = Utils.getContext().getFilesDir().getAbsolutePath();
            File outFile = Factories.getIOFactory().newFile(path + File.separator + outputName);
            OutputStream out = Factories.getIOFactory().newFileOutputStream(outFile);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
            result = true;
        } catch (IOException e) {

            Log.e("tag", "Failed to copy asset file: " + e);
        }

        return result;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the caller closes the streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

	private boolean isNativeInterruption() {
    	return  mController.getPhoneCtrl().getEvents().isNativeCallInProgress();
	}
	
	/**
	 * Music on hold is enabled in the media manager when either PlayMusicOnHold is set or the
	 * native-call interruption mode is anything other than Silence.
	 */
	private void advisePlayerOnHoldPrepStart() {

        boolean musicOnHold = mController.getSettingsCtrl().getEvents()
                                    .getBool(ESetting.PlayMusicOnHold);
        boolean bNativeInterrupt =  
            mController.getSettingsCtrl().getEvents()
                                    .getEnum(ESetting.NativeCallInterruption,
                                    ENativeCallInterruption.class) != ENativeCallInterruption.Silence;

        if (musicOnHold || bNativeInterrupt) {
            MediaManager.get(PhoneHolder.get()).setMoHEnabled(true);
        } else {
            MediaManager.get(PhoneHolder.get()).setMoHEnabled(false);
        }
		
	}
	
	/**
	 * Chooses what a held party hears: while a native call interrupts, the NativeCallInterruption
	 * setting picks silence, repeating tones or a repeating announcement; otherwise the hold file
	 * plays unless music is off or a blind transfer has started.
	 */
	public void advisePlayerOnHoldStart(SipConversation conv) {
        Log.i(LOG_TAG, "advisePlayerOnHoldStart ");
		if (gFeatureNativeCallInterruption || gFeatureSendMusicOnHold) {
			
        	boolean isNative = isNativeInterruption();
        	
        	ENativeCallInterruption nativeCallInterruption =
                    (ENativeCallInterruption) settings.getEnum(ESetting.NativeCallInterruption,
                                                               ENativeCallInterruption.class);
        	boolean playMusicOnHold = settings.getBool(ESetting.PlayMusicOnHold);

        	
        	if (gFeatureNativeCallInterruption && isNative) {

				switch(nativeCallInterruption) {

					case Silence: Log.i(LOG_TAG, "advisePlayerOnHoldStart: --> native interruption silence");
					              // The second argument of playSound is true for the repeating
					              // sequences and false for silence.
					              conv.playSound("silence:", false);
					              break;
					case Tones:   Log.i(LOG_TAG, "advisePlayerOnHoldStart: --> native interruption Tones");
							      String tones = "seq:silence=1000;tone=850,850,200;silence=200;tone=850,850,200;silence=200;";
							      conv.playSound(tones, true);
							      break;
					// The announcement file plays twice with silences between, and the sequence
					// repeats.
					case Announcement: Log.i(LOG_TAG, "advisePlayerOnHoldStart: --> native interruption Announcement");
							      String file = "anno=" + Utils.getMoHFilePath(true) + ",length=4200;";
			                      String announce = "seq:silence=1000;" + file + "silence=5000;" + file + "silence=30000;";
			                      conv.playSound(announce, true);
			                      break;
					default: Log.i(LOG_TAG, "advisePlayerOnHoldStart: --> native interruption unknown");
				}
        	} else {
        		// The call must be listed here, since its blind-transfer flag is read.
        		CallData call = getCall(conv);
        		if (playMusicOnHold && !call.isBlindTransferInited()) {
		            Log.i(LOG_TAG, "advisePlayerOnHoldStart: --> moh on, play file on hold");
		            conv.playSound("file:" + Utils.getMoHFilePath(false), true);
		        } else {
                    if(!call.isBlindTransferInited()) {
		                Log.i(LOG_TAG, "advisePlayerOnHoldStart: --> moh off, play silence");
                    }else{
		                Log.i(LOG_TAG, "advisePlayerOnHoldStart: --> started blind transfer, play silence");
                    }
		            conv.playSound("silence:", false);
		        }
        	}
        }
	}

	/**
	 * Stops any hold sound on the conversation whenever either music-on-hold feature switch is on.
	 */
	public void advisePlayerOnHoldStop(SipConversation conv) {
        Log.i(LOG_TAG, "advisePlayerOnHoldStop ");
        if (gFeatureNativeCallInterruption || gFeatureSendMusicOnHold) {
        	
        	   Log.i(LOG_TAG, "advisePlayerOnHoldStop: --> stop playing file");
               conv.stopPlaySound();
        }
	}
	
	/**
	 * Returns true only when external storage is available and the recording folder could be
	 * created.
	 */
	private boolean initializeCallRecordingStorage() {
	    boolean bResult = false;
	    if ( RecordingUtils.isStorageAvailable() ) {
	        bResult = RecordingUtils.createRecordingFolder();
	    }
	    else {
	        Log.e(LOG_TAG, "External storage is not available, call recording is disabled");
	    }
	    return bResult;
	}
	
	/**
	 * These checks delegate to mCallRecordings, keyed by one id or a pair.
	 */
	public boolean isPartOfActiveCallRecording(int aCallId) {
	    return mCallRecordings.isPartOfActiveCallRecording(aCallId);
	}

    public boolean isCallRecordingActive(int[] aCallIds) {
        return mCallRecordings.isCallRecordingActive(aCallIds);
    }
   
    public boolean isCallRecordingPaused(int[] aCallIds) {
        return mCallRecordings.isCallRecordingPaused(aCallIds);
    }

    /**
     * Formats one or two ids for logs: [5] gives "[5]" and [5, 7] gives "[5, 7]"; ids after the
     * second are not printed.
     */
    public static String getCallRecLogStr(int[] aCallIds){
        return "[" + aCallIds[0] + (aCallIds.length == 2 ? ", " + aCallIds[1] : "") + "]";
    }

    /**
     * Starts a recording for one call or a pair of calls, or resumes an existing paused one; a
     * first id of -1 ends the request.
     */
    public void startOrResumeCallRecording(int[] aCallIds, boolean bResumedAutomatically) {
        boolean bNewRecordingStarted = false;
        
        //Find or create new CallRecordingDescr for specified callIds
        if ( aCallIds[0] == -1 ) {
            Log.e(LOG_TAG, "callRec: startOrResumeCallRecording() #1 unexpected case: aCallIds[0] is invalid" );
            return;
        }
        // Looks for a recording registered under exactly these ids.
        CallRecordingDescr callRecDescr = mCallRecordings.getCallRecDescr(aCallIds);
        // With two valid ids: when no pair recording exists, a single-call recording of the first
        // id gets the second conversation added; when none exists either, a new recording of both
        // is created.
        if (aCallIds.length > 1 && aCallIds[1] != -1) {
            //Params are callId1, callId2: audio streams must be recorded from both these callIds
            if ( callRecDescr == null ) {
                CpRecordingApi recApi = CpRecordingApi.get(PhoneHolder.get());
                //First try to find an existing recording for aCallId1:
                int[] singleCallId1Arr = new int[]{aCallIds[0]};
                // For example, recording [5] already running and a request for [5, 7] adds call
                // 7's audio to that recording and stores 7 as its second id.
                CallRecordingDescr callRecDescrSingle1 = mCallRecordings.getCallRecDescr(singleCallId1Arr);
                if ( callRecDescrSingle1 != null ) {
                    //Found existing recording for callId1. Now we must simply add audio stream of second call!
                    CpRecording rec = recApi.getRecording(callRecDescrSingle1.getCallRecordingHandle());
                    rec.recorderAddConversation(aCallIds[1]);
                    callRecDescrSingle1.setCallId2(aCallIds[1]);
                    callRecDescr = callRecDescrSingle1;
                    Log.d(LOG_TAG, "callRec: startOrResumeCallRecording(): new audio stream added to existing call recording, aCallId="
                       + aCallIds[1] + " new callRecDescr=" + callRecDescr.dumpCallIds());
                }
                else {
                    // Storage is prepared only when a new recording file is needed; on failure the
                    // user sees an error and nothing starts.
                    if ( initializeCallRecordingStorage()==false ) {
                        Log.d(LOG_TAG, "callRec: #1 call recording storage could not be initalized, command for start call recording ignored");
                        RecordingUtils.showErrorOfStartingRecord(Utils.getContext());
                        return;
                    }
                    //No existing recording. Create new one
                    String sFilePath = RecordingUtils.getTempFileAbsolutePath(aCallIds[0]);
                    // The file name comes from the first call id, and the new recording starts at
                    // once.
                    CpRecording rec = recApi.newRecording(sFilePath);
                    rec.recorderAddConversation(aCallIds[0]);
                    rec.recorderAddConversation(aCallIds[1]);
                    rec.recorderStart();
                    mCallRecordings.put(aCallIds, rec.handle());
                    Log.d(LOG_TAG, "callRec: startOrResumeCallRecording(): new double (InConference) call recording created and started, callIds="
                       + getCallRecLogStr(aCallIds));
                    bNewRecordingStarted = true;
                }
            }
        } 
        else {
            //Single audio stream
            if ( callRecDescr == null ) {
                // Single-call path: a new recording is created only when none exists for this id.
                if ( initializeCallRecordingStorage()==false ) {
                    Log.d(LOG_TAG, "callRec: #2 call recording storage could not be initalized, command for start call recording ignored");
                    RecordingUtils.showErrorOfStartingRecord(Utils.getContext());
                    return;
                }
                String sFilePath = RecordingUtils.getTempFileAbsolutePath(aCallIds[0]);
                CpRecording rec = CpRecordingApi.get(PhoneHolder.get()).newRecording(sFilePath);
                rec.recorderAddConversation(aCallIds[0]);
                rec.recorderStart();
                // Single recordings are always stored under a one-element array, even if the
                // caller passed a second id of -1.
                int[] callIds = new int[]{aCallIds[0]};
                mCallRecordings.put(callIds, rec.handle());
                Log.d(LOG_TAG, "callRec: startOrResumeCallRecording(): new single call recording created and started, callIds="
                   + getCallRecLogStr(aCallIds));
                bNewRecordingStarted = true;
            }
        }
        //if New CallRecording is not started and we have existing (inactive) CallRecording - resume its record:
        if ( bNewRecordingStarted==false ) {
            // When nothing new started, an existing recording is handed to _resumeCallRecording,
            // which acts only if it is paused; this includes a single recording that just had a
            // second stream added.
            if ( callRecDescr == null ) {
                String sArgs = "callRec: startOrResumeCallRecording(): call recording is not started and there is no call recording to resume: aCallIds=" + getCallRecLogStr(aCallIds);
                Log.e(LOG_TAG, sArgs);
            }
            else {
                _resumeCallRecording(callRecDescr, bResumedAutomatically);
            }
        }
    }
    
    /**
     * Restarts a paused recording only when the way it was paused matches the way it is resumed:
     * an auto-paused recording resumes only automatically, a manually paused one only manually.
     */
    private void _resumeCallRecording(CallRecordingDescr aCallRecDescr, boolean bResumedAutomatically) {
        CallRecordingDescr callRecDescr = aCallRecDescr;
        // A recording that is not paused is left alone.
        if ( true != callRecDescr.isCallRecordingPaused() ) {
            Log.e(LOG_TAG, "callRec: _resumeCallRecording2(): Unexpected case - recording is already resumed; callIds=" + callRecDescr.dumpCallIds());
            return;
        }
        
        boolean bAutoResumePossible = callRecDescr.isAutomaticResumePossible();
        // For example, a recording paused with autoResume true is skipped by a manual resume (and
        // logged), and one paused with autoResume false is skipped by an automatic resume.
        if ( bAutoResumePossible != bResumedAutomatically ) {
            if ( bAutoResumePossible == true && bResumedAutomatically == false ) {
                Log.e(LOG_TAG, "callRec: unexpected case: call recording is automatically paused, and resumed not-automatically: bAutoResumeIsPossible=" + bAutoResumePossible + " abResumedAutomatically=" + bResumedAutomatically);
            }
            return;
        }

        //Recording for specified callIds is paused. Let's resume it!
        CpRecording rec = CpRecordingApi.get(PhoneHolder.get()).getRecording(callRecDescr.getCallRecordingHandle());
        rec.recorderStart();
        // Both the paused flag and the auto-resume flag are cleared.
        callRecDescr.setCallRecordingPaused(false, false);
        Log.d(LOG_TAG, "callRec: _resumeCallRecording(): callRecording resumed, callIds=" + callRecDescr.dumpCallIds()
                + " resumedAutomatically=" + bResumedAutomatically);
    }
    
    /**
     * Resumes the recording registered under exactly these ids, following the same matching rule.
     */
    public void resumeCallRecording(int[] aCallIds, boolean bResumedAutomatically) {
        CallRecordingDescr callRecDescr = mCallRecordings.getCallRecDescr(aCallIds);
        if ( callRecDescr == null ) {
            Log.e(LOG_TAG, "callRec: called resumeCallRecording() when recording is not active: callIds=" + getCallRecLogStr(aCallIds));
            return;
        }
        _resumeCallRecording(callRecDescr, bResumedAutomatically);
    }
    
    public boolean isTurnOnRecordingPossible(int[] aCallIds) {
        //Turn ON recording is possible if there is no recording yet or it is in the "paused" state.
        CallRecordingDescr callRecDescr = mCallRecordings.getCallRecDescr(aCallIds);
        return ( callRecDescr == null || callRecDescr.isCallRecordingPaused() );
    }

    public boolean isTurnOffRecordingPossible(int[] aCallIds) {
        //Recording can be turned off only when it exists and is not paused.
        CallRecordingDescr callRecDescr = mCallRecordings.getCallRecDescr(aCallIds);
        return ( callRecDescr != null && callRecDescr.isCallRecordingPaused()==false );
    }

    /**
     * Pauses an active recording and records whether it may be resumed automatically; for an
     * already paused recording, a manual pause only clears the auto-resume flag.
     */
    public void pauseCallRecording(int[] aCallIds, boolean autoResume) {
        CallRecordingDescr callRecDescr = mCallRecordings.getCallRecDescr(aCallIds);
        if ( callRecDescr == null ) {
            Log.e(LOG_TAG, "callRec: called pauseCallRecording() when recording is not active: aCallIds=" + getCallRecLogStr(aCallIds));
        }
        else {
            if ( true == callRecDescr.isCallRecordingPaused() ) {
                // Call recording is already paused; only the 'autoResume' flag may be cleared.
                if ( autoResume==false && callRecDescr.isAutomaticResumePossible() ) {
                    // Clearing auto-resume here keeps an automatic resume from restarting a
                    // recording the user has now paused.
                    callRecDescr.setCallRecordingPaused(true, false);
                    Log.d(LOG_TAG, "callRec: existing callRecording is already paused, only its 'autoResume' flag is changed to 'false'; callIds="
                       + callRecDescr.dumpCallIds());
                }
                else {
                    Log.d(LOG_TAG, "callRec: called pauseCallRecording() for call(s) whose callRecording is already paused. This call is ignored. callIds="
                        + callRecDescr.dumpCallIds());
                }
            }
            else {
                //The call recording is active and must be paused now:
                CpRecording rec = CpRecordingApi.get(PhoneHolder.get()).getRecording(callRecDescr.getCallRecordingHandle());
                // The SDK recorder pauses first, then the descriptor stores the pause and the
                // autoResume value.
                rec.recorderPause();
                callRecDescr.setCallRecordingPaused(true, autoResume);
                Log.d(LOG_TAG, "callRec: pauseCallRecording(): callRecording paused; callIds=" + getCallRecLogStr(aCallIds)
                   + " autoResume=" + autoResume);
            }
        }
    }
    
    /**
     * Stops recording for one call and returns true only if a whole recording was destroyed.
     */
    public boolean stopCallRecording(int aCallId) {
        boolean bCallRecordingIsDestroyed = false;
        // First checks for a two-stream recording that includes this call.
        CallRecordingDescr callRecDescrWithTwoAudioStreams = mCallRecordings.getCallRecDescrWithTwoAudioStreams(aCallId);
        if ( callRecDescrWithTwoAudioStreams != null ) {
            //Specified call participates in the "in-conference" call recording.
            if ( callRecDescrWithTwoAudioStreams.getCallId1() == aCallId ) {
                //First call: stop the whole call recording
                CpRecording rec = CpRecordingApi.get(PhoneHolder.get()).getRecording(callRecDescrWithTwoAudioStreams.getCallRecordingHandle());
                // When the call is the first id, the whole recording is destroyed and
                // unregistered.
                rec.recorderDestroy();
                mCallRecordings.remove(callRecDescrWithTwoAudioStreams);
                Log.d(LOG_TAG, "callRec: stopCallRecording(): aCallId=" + aCallId + "; double callRecording destroyed; callIds="
                        + callRecDescrWithTwoAudioStreams.dumpCallIds());
                bCallRecordingIsDestroyed = true;
            } else {
                //stop only 2nd audio stream
                CallRecordingDescr callRecDescr = callRecDescrWithTwoAudioStreams;
                // When the call is the second id, only its stream is removed and the recording is
                // paused with auto-resume off, so the first call's recording survives but waits
                // for a manual resume.
                CpRecording rec = CpRecordingApi.get(PhoneHolder.get()).getRecording(callRecDescr.getCallRecordingHandle());
                rec.recorderRemoveConversation(aCallId);
                callRecDescr.setCallId2(-1);
                rec.recorderPause();
                callRecDescr.setCallRecordingPaused(true, false);
                Log.d(LOG_TAG, "callRec: stopCallRecording(): aCallId=" + aCallId
                    + "; audio stream for specified call is removed from double call recording, and recording is paused so auto resume is NOT possible");
            }
        }
        // Then a single-call recording registered under this id alone, if any, is destroyed.
        int[] aCallIds = new int[]{aCallId};
        CallRecordingDescr callRecDescrOneAudioStream = mCallRecordings.getCallRecDescr(aCallIds);
        if ( callRecDescrOneAudioStream != null ) {
            CpRecording rec = CpRecordingApi.get(PhoneHolder.get()).getRecording(callRecDescrOneAudioStream.getCallRecordingHandle());
            rec.recorderDestroy();
            mCallRecordings.remove(callRecDescrOneAudioStream);
            Log.d(LOG_TAG, "callRec: stopCallRecording(): single callRecording destroyed; aCallId=" + aCallId );
            bCallRecordingIsDestroyed = true;
        }
        // Only logs when neither kind of recording was found for the call.
        if ( callRecDescrWithTwoAudioStreams==null && callRecDescrOneAudioStream==null ) {
            Log.e(LOG_TAG, "callRec: called stopCallRecording() for callId whose call recording is not active: callId=" + aCallId);
        }
        return bCallRecordingIsDestroyed;
    }
    
    /**
     * Separates a two-stream recording: the second call's stream is removed, the second id reset
     * to -1, and the recording paused with auto-resume off.
     */
    public void splitAndPauseConferenceCallRecording(int[] aCallIds) {
        CallRecordingDescr callRecDescr = mCallRecordings.getCallRecDescr(aCallIds);
        if ( callRecDescr == null ) {
            Log.e(LOG_TAG, "callRec: splitConferenceCallRecording(): call recording is not active for specified aCallIds=" + getCallRecLogStr(aCallIds));
        }
        else {
            //Remove audio stream of 2nd call from call recording
            CpRecording rec = CpRecordingApi.get(PhoneHolder.get()).getRecording(callRecDescr.getCallRecordingHandle());
            rec.recorderRemoveConversation(callRecDescr.getCallId2());
            callRecDescr.setCallId2(-1);

            //Pause the recording after the split
            rec.recorderPause();
            callRecDescr.setCallRecordingPaused(true, false);
        }
    }

    /**
     * Destroys every SDK recording listed and then empties the registry; destroy() calls it.
     */
    private void _stopCallRecordingAll() {
        Log.d(LOG_TAG, "callRec: stopCallRecordingAll() called: callRecordings cnt=" + mCallRecordings.size() );
        //Destroy all active call recordings:
        CpRecordingApi recApi = CpRecordingApi.get(PhoneHolder.get());
        for ( int i=0; i<mCallRecordings.size(); i++ ) {
            CallRecordingDescr callRecDescr = mCallRecordings.getAtIndex(i);
            CpRecording rec = recApi.getRecording(callRecDescr.getCallRecordingHandle());
            rec.recorderDestroy();
        }
        mCallRecordings.removeAllCallRecDescr();
    }

    /**
     * These four level getters return 0 without querying the audio device.
     */
    public int getCurrentMicrophoneLevelDb() {
        return 0;
    }

    public int getCurrentSpeakerLevelDb() {
        return 0;
    }

    public int getMaxMicrophoneLevelDb() {
        return 0;
    }

    public int getMaxSpeakerLevelDb() {
        return 0;
    }

    /**
     * Answers an incoming call: codecs are set for the current network, audio encryption is chosen
     * from the account setting and the stored remote offer, video is enabled when offered or
     * forced, and the microphone may be muted before accepting.
     */
    public void answerCall(int aCallId, boolean aWithVideo, boolean force, boolean muteMic) {
        SdkLog.logArgs(aCallId, aWithVideo, force);
        SipConversation conversation = getConversation(aCallId);
        CallData call = getCall(conversation);
        final boolean wifi = Utils.isWifiConnected();

        com.lanvino.common.controller.accounts.Account acc = registrationManager.getAccount(conversation.getApi().getAccount());

        // Codec choice follows Wi-Fi versus cellular settings at the moment of answering.
        configureCodecs(wifi, acc);

        boolean remoteNotEncrypted = false;
        boolean remoteVideoPresent = false;
        if(call.getRemoteMediaInfo()!=null) {
            // remoteVideoPresent becomes true if any remote video entry has direction 1.
            for(MediaInfo info : call.getRemoteMediaInfo()) {
                
                if(info.getMediaType() == 2 && info.getMediaDirection() == 1)
                    remoteVideoPresent = true;
                
                // remoteNotEncrypted is set from each entry in turn, so the value left is from the
                // last remote media entry: true when its encryption mode is not 1.
                if (info.getMediaEncryptionOptions().getMediaEncryptionMode() == 1)
                    remoteNotEncrypted = false;
                else
                    remoteNotEncrypted = true;
            }
        }
       
        final EEncryptAudio encrypt = (EEncryptAudio) acc.getEnum(EAccSetting.EncryptAudio, EEncryptAudio.class);
        // Optionally, Always and BestEffort all lead to offering encryption; other settings,
        // including null, fall to the plain branch.
        boolean encryptionOptionally = encrypt == EEncryptAudio.Optionally
                || encrypt == EEncryptAudio.Always
                || encrypt == EEncryptAudio.BestEffort;
        
        // Encrypted audio (mode 2) is offered when encryption is wanted and the remote entry had a
        // non-1 mode or there was no remote media; secure media is required only for Always.
        if (encryptionOptionally 
            && (remoteNotEncrypted || call.getRemoteMediaInfo()==null || call.getRemoteMediaInfo().size()==0)) {
                
                MediaInfo encryptMedia = new MediaInfo();
                MediaEncryptionOptions encMode = new MediaEncryptionOptions();
                encMode.setMediaEncryptionMode(2);
                encMode.setSecureMediaRequired(encrypt == EEncryptAudio.Always);
                encryptMedia.setMediaEncryptionOptions(encMode);
                encryptMedia.setMediaDirection(1);
                encryptMedia.setMediaType(1);
                conversation.setBestEffortMediaEncryption(
                    encrypt != null && encrypt == EEncryptAudio.BestEffort);
                conversation.configureMedia(encryptMedia);
        } else {
            // Otherwise audio is configured plain with mode 1 and best-effort encryption off.
            MediaInfo encryptMedia = new MediaInfo();
            MediaEncryptionOptions encMode = new MediaEncryptionOptions();
            encMode.setMediaEncryptionMode(1);
            encMode.setSecureMediaRequired(false);
            encryptMedia.setMediaEncryptionOptions(encMode);
            encryptMedia.setMediaDirection(1);
            encryptMedia.setMediaType(1);
            conversation.setBestEffortMediaEncryption(false);
            conversation.configureMedia(encryptMedia);
        }       

        // aWithVideo is applied only when the caller offered video or force is set; otherwise the
        // video flag is left as configured.
        if (remoteVideoPresent || force) {
            conversation.setMediaEnabled(2, aWithVideo);
        }
        
        // Muting happens before accept, so the far end never hears the microphone when muteMic is
        // set.
        if(muteMic) {
            Log.d(LOG_TAG,"Mute now");
            SipStackManager.getInstance().getSoundManager().setMicrophoneMute(true);
        }
        
        conversation.accept();
    }

    public static void setController(Controller controller) {
        SdkLog.logArgs(controller);
        mController = controller;
    }


    /**
     * Returns the quality report of the last removed answered call, or an empty string before any
     * such call.
     */
    public String getVoiceQualityMonitorReport() {
        if(mLastCallData != null){
            return mLastCallData.getAnalyticsData().getVQmonReport();
        }
        return "";
    }

    public TelephonyFeature getFeatureInProgress() {
        return featureInProgress;
    }

    /**
     * Requests video for a call whose video is not ACTIVE: encryption for audio and video is
     * configured first, then video is enabled and a media change offer is sent.
     */
    public void startVideoStream(int aCallId) {
        SipConversation conv = getConversation(aCallId);
        if(conv!=null){
            if(getCall(aCallId).getVideoMediaStatus() != EMediaStatus.ACTIVE){
                SetEncryptionMode(conv);
                conv.setMediaEnabled(2, true);
                conv.sendMediaChangeRequest();
            }
        }
    }

    /**
     * Sends a media change offer that drops video only if video is currently ACTIVE.
     */
    public void stopVideoStream(int aCallId) {
        SipConversation conv = getConversation(aCallId);
        if(conv!=null){
            if(getCall(aCallId).getVideoMediaStatus() == EMediaStatus.ACTIVE){
                conv.setMediaEnabled(2, false);
                conv.sendMediaChangeRequest();
            }
        }
    }

    /**
     * Reads the quality report of a call still in mCalls.
     */
    public String getVQmonFinalReport(int callId){
        String sRes = getCall(callId).getAnalyticsData().getVQmonReport();
        Log.d(LOG_TAG, "VQmon: "+sRes);
        return sRes;
    }

    /**
     * Configures audio and then video media, both with direction 1 and the account's encryption
     * setting, and sets best-effort encryption when the setting is BestEffort.
     */
    private void SetEncryptionMode(SipConversation conv) {
        
        final com.lanvino.common.controller.accounts.Account acc = registrationManager.getAccount(conv.getApi().getAccount());
        final EEncryptAudio encrypt = (EEncryptAudio) acc.getEnum(EAccSetting.EncryptAudio, EEncryptAudio.class);


        MediaInfo encryptMedia = new MediaInfo();      
        encryptMedia.setMediaDirection(1);
        encryptMedia.setMediaType(1);
        applyEncryptionMode(acc, encryptMedia);
        conv.setBestEffortMediaEncryption(encrypt == EEncryptAudio.BestEffort);        
        conv.configureMedia(encryptMedia);

        MediaInfo encryptMedia2 = new MediaInfo();      
        encryptMedia2.setMediaDirection(1);
        encryptMedia2.setMediaType(2);
        applyEncryptionMode(acc, encryptMedia2);
        conv.configureMedia(encryptMedia2);
        
    }

    /**
     * Overload that resolves the application account from an SDK account first.
     */
    public void applyEncryptionMode(SipAccount account, MediaInfo info) {
        applyEncryptionMode(registrationManager.getAccount(account), info);
    }

    /**
     * Writes encryption options for the account into the media description: Optionally, Always and
     * BestEffort give mode 2, with secure media required only for Always; any other setting gives
     * mode 1 and no requirement.
     */
    public void applyEncryptionMode(com.lanvino.common.controller.accounts.Account acc, MediaInfo info) {
        MediaEncryptionOptions encMode = new MediaEncryptionOptions();
        
        final EEncryptAudio encrypt = (EEncryptAudio) acc.getEnum(EAccSetting.EncryptAudio, EEncryptAudio.class);
        
        switch(encrypt)
        {
            case Optionally:
            case Always:
            case BestEffort:
                encMode.setMediaEncryptionMode(2);
                encMode.setSecureMediaRequired((encrypt == EEncryptAudio.Always));
                break;
            default:
                encMode.setMediaEncryptionMode(1);
                encMode.setSecureMediaRequired(false);
                break;
        }

        info.setMediaEncryptionOptions(encMode);
    }
    
    public void startCallFailedRing() {}
    
    /**
     * Ends the loopback conversation, disables but keeps the loopback account for reuse, and
     * restores low-latency playout unless the AudioTrack API is forced.
     */
    public void stopAudioTest(ICallManager.AudioCaptureDevice audDevice) {
        SdkLog.logArgs(audDevice);

        if (loopbackConversation != null) {
            loopbackConversation.end();
            loopbackConversation = null;
        }

        if (loopback_account != null) {
            loopback_account.disable();
        }

        if(!settings.getBool(ESetting.ForceAudioTrackApi)) {
            SipAudioAndroid.get(PhoneHolder.get()).setLowLatencyAudioPlayoutByDevice(Build.MODEL, true);
        }
    }

    /**
     * Runs an audio loopback test: the app places a call from a local unregistered account to
     * itself, and loopbackConvHandler answers it, so the microphone is heard back through the
     * speaker.
     */
    public void startAudioTest(ICallManager.AudioCaptureDevice audDevice) {
        SdkLog.logArgs(audDevice);

        // Low-latency playout is switched off for the test and switched back on by stopAudioTest.
        if(!settings.getBool(ESetting.ForceAudioTrackApi)) {
            SipAudioAndroid.get(PhoneHolder.get()).setLowLatencyAudioPlayoutByDevice(Build.MODEL, false);
        }

        // Hardware echo cancellation is used unless the software option is forced and the device
        // is also on the blacklist; forcing software on a device not listed still enables hardware
        // AEC.
        if (!settings.getBool(ESetting.ForceSoftwareAEC) || !WebRtcAudioUtils.deviceIsBlacklistedForHwAecUsage()) {
            SipAudioAndroid.get(PhoneHolder.get()).setHardwareEchoCancellationByDevice(Build.MODEL, true);
        } else {
            SipAudioAndroid.get(PhoneHolder.get()).setHardwareEchoCancellationByDevice(Build.MODEL, false);
        }

        // The audio mode switches to in-communication, as for a normal call.
        AudioManager m_amAudioManager = (AudioManager)Utils.getContext().getSystemService(Context.AUDIO_SERVICE);
        m_amAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // The target is the loopback account itself on port 5060, matching the incoming address
        // that onIncomingCall and the loopback handler recognise.
        String sRemoteUri = "sip:loopback@127.0.0.1:5060";
        
        // Settings are reused across tests and rewritten every time: local host domain, no
        // registrar, fixed port 5060, no outbound proxy.
        if(loopback_settings == null)
            loopback_settings = new Account.AccountSettings();

        loopback_settings.setUsername("loopback");
        loopback_settings.setDomain("127.0.0.1");
        loopback_settings.setUseRegistrar(false);
        loopback_settings.setMinSipPort(5060);
        loopback_settings.setMaxSipPort(5060);
        loopback_settings.setIpVersion(0);
        loopback_settings.setUseOutbound(false);
        loopback_settings.setSipTransportType(2);

        // The account is created only on the first test and only enabled and disabled afterwards.
        if(loopback_account == null)
            loopback_account = SipAccountApi.get(PhoneHolder.get()).newAccount(loopback_settings);

        // The handlers are added on every test run.
        loopback_account.addHandler(loopbackAccHandler);

        SipConversationApi conversationApi = SipConversationApi.get(loopback_account);
        conversationApi.setDefaultSettings(new Conversation.ConversationSettings());
        conversationApi.addHandler(loopbackConvHandler);

        loopback_account.enable();

        // Blocks the calling thread for one second between enabling the account and creating the
        // conversation.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        loopbackConversation = SipConversationApi.get(loopback_account).newConversation();
        loopbackConversation.addParticipant(sRemoteUri);

        loopbackConversation.setMediaEnabled(1, true);
        loopbackConversation.setMediaEnabled(2, false);
        Conversation.MediaInfo audioMedia = new Conversation.MediaInfo();
        audioMedia.setMediaDirection(1);
        audioMedia.setMediaType(1);
        loopbackConversation.configureMedia(audioMedia);
        
        // The conversation starts with audio enabled, video disabled and audio direction 1.
        loopbackConversation.start();
    }

    /**
     * Reads the microphone gain level from the sound manager on first use.
     */
    public int getCurrentTxLevel() {
        if (mCurGainLevel == -1) {
            mCurGainLevel = SipStackManager.getInstance().getSoundManager().getMicGainLevel();
        }
        return mCurGainLevel;
    }

    /**
     * Sets the microphone gain in the sound manager and updates the cached value that
     * getCurrentTxLevel returns.
     */
    public void setTxLevel(int micGainLevel) {
        SdkLog.logArgs(micGainLevel);
        SipStackManager.getInstance().getSoundManager().setMicGainLevel(micGainLevel);
        mCurGainLevel = micGainLevel;
    }

    // Message Handler
    final static int        MSG_DISPLAY_MESSAGE = 101;
    /**
     * Message ids handled by ManagerHandler; arg1 carries the call id for the two ringback
     * messages.
     */
    final static int        MSG_FEATURE_EXECUTE_MESSAGE = 102;
    final static int        MSG_FEATURE_TERMINATE_MESSAGE = 103;
    final static int        MSG_START_RINGBACK = 104;
    final static int        MSG_STOP_RINGBACK = 105;


    /**
     * Runs feature execution, feature termination, message display and ringback on the thread that
     * created CallManager, since the no-argument Handler constructor binds to that thread's
     * looper.
     */
    static class ManagerHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep the manager alive.
         */
        private final WeakReference<CallManager> manager; 

        public ManagerHandler(CallManager manager) {
            this.manager = new WeakReference<CallManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            // The manager is read from the weak reference for every message.
            final CallManager manager = this.manager.get();

            switch (msg.what) {
                // featureInProgress is set by FeatureConsumer before it posts this message, so the
                // handler executes the feature the consumer just took.
                case MSG_FEATURE_EXECUTE_MESSAGE:
                    try {
                        // A feature that can no longer execute is completed at once, so
                        // FeatureConsumer can move on to the next one. Just before the start,
                        // the monitor timer is armed for 16000 ms.
                        if (manager.featureInProgress.canExecute()) {
                            Log.d(LOG_TAG, "Executing feature " + manager.featureInProgress + " from the queue");
                            manager.featureMonitorTimer = new Timer();
                            manager.featureMonitorTimerTask = manager.createFeatureMonitorTask();
                            manager.featureMonitorTimer.schedule(manager.featureMonitorTimerTask, 16000);
                            manager.featureInProgress.execute();
                        } else {
                            Log.d(LOG_TAG, "Cannot execute feature " + manager.featureInProgress + " from the queue");
                            manager.signalFeatureComplete();
                        }
                     } catch(IllegalStateException e) {
                        Log.d(LOG_TAG, "Timer cancelled");
                    } catch(Exception e) {
                        // Any other failure cancels the monitor and completes the feature so the
                        // consumer can move on to the next one.
                        Log.e(LOG_TAG, "handleMessage MSG_FEATURE_EXECUTE_MESSAGE - " + e.toString());
                        if (manager.featureMonitorTimerTask != null) {
                            manager.featureMonitorTimerTask.cancel();
                            manager.featureMonitorTimerTask = null;
                        }
                        if (manager.featureMonitorTimer != null) {
                            manager.featureMonitorTimer.cancel();
                            manager.featureMonitorTimer = null;
                        }
                        manager.signalFeatureComplete();

                    }
                    break;
                // Sent by FeatureMonitorTimerTask when a feature got no response in time;
                // terminating does not itself clear featureInProgress.
                case MSG_FEATURE_TERMINATE_MESSAGE:
                    try {
                        if (manager.featureInProgress != null) {
                            manager.featureInProgress.terminate();
                        }
                    } catch(Exception e) {
                        Log.e(LOG_TAG, "handleMessage MSG_FEATURE_TERMINATE_MESSAGE - " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                // The text comes from the "message" bundle entry and may be null when no bundle
                // was set.
                case MSG_DISPLAY_MESSAGE:
                    Bundle data = msg.getData();
                    String message = null;
                    if (null!=data)
                        message = data.getString("message");
                    Log.i(LOG_TAG, "handleMessage MSG_DISPLAY_MESSAGE - " + message);
                    manager.fireDisplayMessage(message);
                    break;
                // Ringback start and stop are routed here so every change to ringback state
                // happens on the handler's thread.
                case MSG_STOP_RINGBACK:
                    manager.stopRingback(msg.arg1);
                    break;
                case MSG_START_RINGBACK:
                    manager.startRingback(msg.arg1);
                    break;
                default:
                    Log.e(LOG_TAG, "Unknown message type");
            }
        }
    }

    /**
     * Passes the text to every call state observer.
     */
    void fireDisplayMessage(final String message)
    {
        observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
            @Override
            public void execute(ICallStateObserver observer) {
                observer.displayMessage(message);
            }
        });
    }

    /**
     * Plays a repeating tone chosen from the RingbackTone setting (id 36 by default, 37 for UK, 38
     * for EU) and remembers its handle and call id.
     */
    public void startRingback(int callId) {
        Log.d(LOG_TAG, "startRingback");

        // While a tone is already STARTED any new start is ignored, even for another call.
        if (ringback == RingbackStatus.STARTED) {
            Log.d(LOG_TAG, "startRingback: already ringing");
            return;
        }

        ESetting ringbackType = ESetting.RingbackTone;
        ERingbackToneType toneValue = (ERingbackToneType)settings.getEnum(ringbackType, ERingbackToneType.class);
        int toneId = 36;
        switch(toneValue) {
            case UK: toneId = 37; break;
            case EU: toneId = 38; break;
        }
		// The sound handle is kept so stopRingback can stop exactly this tone.
		ringbackHandle = SipStackManager.getInstance().getSoundManager().playSound("tone:" + Integer.toString(toneId), true);
        ringbackCallId = callId; 
        Log.d(LOG_TAG, "startRingback: Ringback handle - "+this.ringbackHandle+" for callId = "+callId);
        ringback = RingbackStatus.STARTED;
    }

    /**
     * Stops the tone only when it is STARTED and belongs to callId; for example with the tone
     * started for call 12, a stop for call 13 is ignored and the tone keeps playing.
     */
    public void stopRingback(int callId) {
        Log.d(LOG_TAG, "stopRingback");
        if (ringback != RingbackStatus.STARTED || (ringbackCallId != callId)) {
            if (ringbackCallId != callId) {
                Log.d(LOG_TAG, "stopRingback: Incorrect callid");
            } else {
                Log.d(LOG_TAG, "stopRingback: Incorrect ringback status");
            }
            return;
        }

        // A missing handle resets the state and call id without asking the sound manager to stop
        // anything.
        if (ringbackHandle == -1) {
            Log.d(LOG_TAG, "stopRingback: Invalid handle, current handle = "+ringbackHandle+ " callid = "+ringbackCallId);
            Log.d(LOG_TAG, "stopRingback: Clearing the ringback callid");
            ringbackCallId = -1;
            ringback = RingbackStatus.STOPPED;
            return;
        }

        Log.d(LOG_TAG, "stopRingback: Stop sound handle - "+this.ringbackHandle);
		// After stopping, the handle and call id are reset and the state becomes STOPPED.
		SipStackManager.getInstance().getSoundManager().stopSound(this.ringbackHandle);

        ringback = RingbackStatus.STOPPED;
        ringbackHandle = -1;
        ringbackCallId = -1;
    }

	/**
	 * Builds a fresh monitor task; a TimerTask can be scheduled only once, so each execution needs
	 * a new one.
	 */
	FeatureMonitorTimerTask createFeatureMonitorTask() {
		return new FeatureMonitorTimerTask();
	}

    /**
     * Runs on the Timer thread 16 seconds after a feature starts; if the feature still has no
     * response, a terminate message is posted to the handler.
     */
    class FeatureMonitorTimerTask extends TimerTask {
        @Override
        public void run() {
            Log.d(LOG_TAG, " FeatureMonitorTask triggered");
            // The task does not complete the feature; it only requests termination, and completion
            // still depends on a listener calling signalFeatureComplete.
            if (featureInProgress != null) {
                if (featureInProgress.responseReceived()) {
                    Log.d(LOG_TAG, "FeatureMonitorTask, response received, monitoring stopped");
                } else {
                    Log.d(LOG_TAG, "FeatureMonitorTask, no response received, terminating the feature "+featureInProgress);
                    Message m = managerHandler.obtainMessage(MSG_FEATURE_TERMINATE_MESSAGE, 0, 0);
                    managerHandler.sendMessage(m);
                }
            }

            Log.d(LOG_TAG, " FeatureMonitorTask exiting");
        }
    }

    /**
     * Puts a feature in the queue unless an identical kind is already running or waiting; returns
     * false for a duplicate or a full queue.
     */
    private boolean addToQueue(TelephonyFeature feature) {

        // A running feature blocks a new one of the same class when both are conference, split or
        // server conference features, or when they share a call id; a DummyFeature is never
        // blocked by this check.
        if ((featureInProgress != null) && 
            (((featureInProgress instanceof ConferenceFeature) ||
             (featureInProgress instanceof SplitFeature) ||
             (featureInProgress instanceof ServerConferenceFeature) || 
             featureInProgress.getCallId()==feature.getCallId()) && 
             !(feature instanceof DummyFeature)) && 
             featureInProgress.getClass().getName().equals(feature.getClass().getName())) 
        {
                Log.e(LOG_TAG, "Feature type " + feature + " is currently being executed");
                return false;
        }

        // Don't add another feature to the queue which has already been queued
        for (TelephonyFeature tmpFeature : featureQueue) {
            // The same rule is applied to waiting features: a second hold on call 5 is refused
            // while one is queued, but a hold on call 7 is accepted.
            if (tmpFeature.getClass().getName().equals(feature.getClass().getName()) && 
                    ((tmpFeature instanceof ConferenceFeature) || 
                            (tmpFeature instanceof SplitFeature) ||
                            (tmpFeature instanceof ServerConferenceFeature) || 
                            tmpFeature.getCallId()==feature.getCallId())) {
                Log.e(LOG_TAG, "Feature type " + feature + " is already in the queue");
                return false;
            }
        }

        // offer does not block: with five features waiting it returns false.
        return featureQueue.offer(feature);
    }

    /**
     * Ends the current feature: under the lock the monitor timer is cancelled, featureInProgress
     * is cleared and the waiting consumer is woken; every listener outcome must call this or the
     * queue stays blocked.
     */
    private void signalFeatureComplete() {
        Log.d(LOG_TAG, "Feature " + featureInProgress + " completed");
        final Lock lock = this.lock;
        lock.lock();
        try {
            // The timer is cancelled before featureInProgress is cleared, so a late monitor task
            // finds no feature to terminate.
            if (featureMonitorTimerTask != null) {
                featureMonitorTimerTask.cancel();
                featureMonitorTimerTask = null;
            }

            if (featureMonitorTimer != null) {
                featureMonitorTimer.cancel();
                featureMonitorTimer = null;
            }

            featureInProgress = null;
            featureRunning.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Single worker that keeps at most one feature executing: it waits while featureInProgress is
     * set, then takes the next feature and posts it to the handler.
     */
    class FeatureConsumer extends Thread {
        boolean stop = false;
        public FeatureConsumer() {
            super("FeatureConsumer");
         }
        /**
         * Stops the worker: the stop flag is set, a consumer waiting for completion is woken, and
         * an empty queue gets a DummyFeature so a blocked take can return; interrupt covers any
         * remaining wait.
         */
        public void end() {
            Log.i(LOG_TAG, "end");
            stop = true;
            final Lock lock = CallManager.this.lock;
            try {
                // The signal is sent only when no feature is running; with a feature running the
                // consumer wakes when it completes.
                lock.lock();
                if (CallManager.this.featureInProgress == null) {
                    CallManager.this.featureRunning.signal();
                }
            } finally {
                lock.unlock();
            }

            // Add a fake feature so that the feature consumer thread can finish.
            if (featureQueue.isEmpty()) {
                // The dummy's listener frees the queue if the dummy is ever executed.
                TelephonyFeature feature = new DummyFeature(CallManager.this);
                feature.addListener(new TelephonyFeatureListener() {

                    @Override
                    public void executionSuccess(TelephonyFeatureEvent evt) {
                        signalFeatureComplete();
                    }

                    @Override
                    public void executionProgress(TelephonyFeatureEvent evt) {
                    }

                    @Override
                    public void executionFailure(TelephonyFeatureEvent evt) {
                    }
                });
                addToQueue(feature);
            }
            interrupt();
        }

        @Override
        public void run() {
            Log.i(LOG_TAG, "FeatureConsumer thread started");
            // Loops until end() sets stop.
            while (!stop) {
                final Lock lock = CallManager.this.lock;
                boolean unlocked = false;
                try {
                    lock.lock();
                    // Waits while a feature is running; await releases the lock and takes it back
                    // before returning or throwing.
                    if (CallManager.this.featureInProgress != null) {
                        CallManager.this.featureRunning.await();
                    }
                    // Records that the lock is released, so the finally block does not unlock a
                    // second time; if await throws, the flag stays false and finally releases the
                    // lock.
                    unlocked = true;
                    lock.unlock();
                    
                    // Checked after waking so end() can stop the loop before another feature is
                    // taken.
                    if (stop) break;
                    // Blocks until a feature is queued; the assignment happens outside the lock.
                    CallManager.this.featureInProgress = CallManager.this.featureQueue.take();

                    // Send a message to the manager to process the current feature
                    Message m = managerHandler.obtainMessage(MSG_FEATURE_EXECUTE_MESSAGE, 0, 0);
                    // Execution itself happens on the handler's thread, not on this worker.
                    managerHandler.sendMessage(m);
                } catch(InterruptedException e) {
                    Log.e(LOG_TAG, e.toString());
                } finally {
                    if (!unlocked)
                        lock.unlock();
                }
            }

            Log.i(LOG_TAG, "FeatureConsumer thread stopped");
        }
    }

    /**
     * Does nothing.
     */
    public void clearCallStatData() {
    }

    public boolean getConferenceSettingUp() {
        return mConferenceSettingUp;
    }

    /**
     * Merges the listed calls into a local conference and returns whether the ConferenceFeature
     * was queued; needs at least two calls.
     */
    public boolean connectCallMedia(final CallFeatureListener callFeatureListener) {
        
        Log.i(LOG_TAG, "Initiating Conference");

        final ConferenceFeature feature = new ConferenceFeature(this);
        // Check if can execute
        boolean result = false;
        
        if (feature.canExecute() && mCalls.size() >= 2) {
            feature.addListener(new TelephonyFeatureListener() {
                @Override
                public void executionSuccess(TelephonyFeatureEvent evt) {
                    Log.i(LOG_TAG, "Calls conferenced successfully");
                    signalFeatureComplete();
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            for (CallData call:mCalls) {
                                observer.OnCallStateChange(call.getCallId());
                            }
                        }
                    });

                    // On success and on failure alike, observers see every call's state, the
                    // callback receives null, and video status is reported for each call.
                    callFeatureListener.featureCompleted(null);
                    
                    for (CallData call:mCalls) {
                        fireOnMediaStatusUpdated(call.getCallId(), EMediaType.Video);
                    }                    
                }

                @Override
                public void executionProgress(final TelephonyFeatureEvent evt) {
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            observer.OnCallStateChange(evt.getCall().getCallId());
                        }
                    });
                }

                @Override
                public void executionFailure(TelephonyFeatureEvent evt) {
                    signalFeatureComplete();
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            for (CallData call:mCalls) {
                                observer.OnCallStateChange(call.getCallId());
                            }
                        }
                    });
                    callFeatureListener.featureCompleted(null);
                    for (CallData call:mCalls) {
                        fireOnMediaStatusUpdated(call.getCallId(), EMediaType.Video);
                    }                    
                }
            });
            result = addToQueue(feature);
        }

        return result;
    }


    /**
     * Uses -1 as the server conference handle, meaning no existing server-side conference is
     * joined.
     */
    public boolean connectServerConference(int anOriginalCallId, int aNewCallId, CallFeatureListener callFeatureListener) {
        return connectServerConference(anOriginalCallId, aNewCallId,  callFeatureListener, -1);
    }

    /**
     * Sets up a server conference from two calls, or adds the new call to the running one, and
     * returns whether the feature was queued.
     */
    public boolean connectServerConference(final int anOriginalCallId, final int aNewCallId, final CallFeatureListener callFeatureListener, int serverConfCallHandler) {

        Log.i(LOG_TAG, "Conferencing calls " + anOriginalCallId + " " + aNewCallId);
        mConferenceSettingUp = true;

        SipConversation originalConversation = getConversation(anOriginalCallId);
        SipConversation newConversation      = getConversation(aNewCallId);

        ServerConferenceFeature feature = null;
        // While a conference is already running the existing mConference is reused; otherwise the
        // conference URI from settings is used, with serverConfCallHandler passed along when it is
        // not -1.
        if (mInConference) {
            // we want to add this call to the ongoing conference
            Log.d(LOG_TAG, "ServerConferenceFeature in progress, add call to existing conference");
            feature = new ServerConferenceFeature(this, mConference, originalConversation, newConversation);
        } else {
            if (serverConfCallHandler == -1) {
                feature = new ServerConferenceFeature(this, settings.getStr(ESetting.ServerConfURI), originalConversation, newConversation);
            } else {
                feature = new ServerConferenceFeature(this, settings.getStr(ESetting.ServerConfURI), serverConfCallHandler, originalConversation, newConversation);
            }
        }

        // mConference is taken from the feature before canExecute is checked.
        mConference = feature.getConference();

        // Check if can execute
        boolean result = false;
        if (feature.canExecute()) {
            // Set before the feature is queued; the failure listener clears it again.
            mInConference = true;
            feature.addListener(new TelephonyFeatureListener() {
                @Override
                public void executionSuccess(final TelephonyFeatureEvent evt) {
                    Log.i(LOG_TAG, "Calls " + anOriginalCallId + ", " + aNewCallId +" conferenced successfully");
                    signalFeatureComplete();
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            observer.OnCallStateChange(evt.getCall().getCallId());
                        }
                    });
                    callFeatureListener.featureCompleted(null);
                    // The setting-up flag is cleared after the callback runs, on success and on
                    // failure alike.
                    mConferenceSettingUp = false;
                }

                @Override
                public void executionProgress(final TelephonyFeatureEvent evt) {
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            observer.OnCallStateChange(evt.getCall().getCallId());
                        }
                    });
                }

                @Override
                public void executionFailure(final TelephonyFeatureEvent evt) {
                    signalFeatureComplete();
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            observer.OnCallStateChange(evt.getCall().getCallId());
                        }
                    });
                    callFeatureListener.featureCompleted(null);
                    mConferenceSettingUp = false;
                    mInConference = false;
                }

            });
            result = addToQueue(feature);
        } else {
            // When the feature cannot execute, only the setting-up flag is cleared.
            mConferenceSettingUp = false;
        }


        return result;
    }


    /**
     * Both log-observer methods only log their argument; nothing is attached or detached.
     */
    public void detachLogObserver(ILogObserver o) {
        SdkLog.logArgs(o);
    }

    public void attachObserver(ICallStateObserver o) {
        SdkLog.logArgs(o);
        observers.attachObserver(o);
    }

    public void attachLogObserver(ILogObserver o) {
        SdkLog.logArgs(o);
    }

    public void detachObserver(ICallStateObserver o) {
        SdkLog.logArgs(o);
        observers.detachObserver(o);
    }

    /**
     * Applies a disposition chosen by its ECallDispositionMode ordinal; other modes do nothing,
     * and the method always returns true.
     */
    public boolean callDisposition(int callid, int mode, String target) {
        SdkLog.logArgs(callid, mode, target);
        SipConversation conversation = getConversation(callid);
        if (mode == ECallDispositionMode.sendVM.ordinal())
        {
            // Respond with 600 to send the call to voicemail
            conversation.reject(600);
        }
        else if (mode == ECallDispositionMode.callForward.ordinal() || mode == ECallDispositionMode.pushCell.ordinal())
        {
            // Call forward and push-to-cell both redirect to target with a fixed redirection
            // reason.
            conversation.redirect(target, "Redirection;cause=5;text=\"Forward immediate\"");
        }
        
        return true;
    }
    
    /**
     * Sends each character as a DTMF tone: digits 0 to 9 use their value, '*' is 10 and '#' is 11,
     * so "12*#" sends 1, 2, 10, 11.
     */
    public void sendDtmf(int callId, String digits, EDtmfType type) {
        SdkLog.logArgs(callId, digits, type);

        SipConversation conv = getConversation(callId);

        if (conv != null) {

            for (char c : digits.toCharArray()) {
                int index;

                if (c == '*')
                    index = 10;
                else if (c == '#')
                    index = 11;
                else {
                    // Character.getNumericValue returns -1 for characters without a numeric value
                    // and values above 9 for letters such as 'a'; the check below skips both.
                    index = -1;
                    try {
                        index = Character.getNumericValue(c);
                    } catch (NumberFormatException e) {
                    }
                }

                if (index < 0 || (index > 9 && c != '*' && c != '#')) {
                    Log.e(LOG_TAG, "Invalid tone id");
                } else {
                    Log.d(LOG_TAG, "sendDtmf digit = " + index);
                    conv.startDtmfTone(index, false);
                }

            }
        }
    }

    
    /**
     * Blind-transfers one call to a number through a TransferFeature and returns whether it was
     * queued.
     */
    public boolean transferCall(final int callToTransfer, final String targetNumber, CallFeatureListener callFeatureListener) {
        SdkLog.logArgs(callToTransfer, targetNumber);

        SipConversation conversation = getConversation(callToTransfer);
        if (conversation == null) {
            Log.d(LOG_TAG, "Unable to find call to transfer");
            return false;
        }
        boolean result = false;
        final CallFeatureListener callFeatureListener2 = callFeatureListener;
        final TransferFeature feature = new TransferFeature(
                CallManager.this, conversation,
                targetNumber);
        if (feature.canExecute()) {
            feature.addListener(new TelephonyFeatureListener() {

                @Override
                public void executionSuccess(final TelephonyFeatureEvent evt) {
                    Log.i(LOG_TAG, "Transferred Successfully");
                    signalFeatureComplete();
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(
                                ICallStateObserver observer) {
                            observer.OnTransferStatus(evt.getCall()
                                    .getCallId(),
                                    evt.getStatusCode());
                            observer.OnCallStateChange(evt.getCall()
                                    .getCallId());
                        }
                    });
                    // The callback receives an event with status 200 on success and 400 on
                    // failure.
                    CallFeatureEvent event = new CallFeatureEvent(this);
                    event.setStatusCode(200);
                    callFeatureListener2.featureCompleted(event);

                    // Transferring the server conference call ends the in-conference flag, on
                    // success and on failure alike.
                    if (mConference != null &&
                        evt.getCall().getCallId() == mConference.handle()) {
                            mInConference = false;
                    }
                }

                @Override
                public void executionProgress(final TelephonyFeatureEvent evt) {
                    Log.i(LOG_TAG, "Transfer in progress "
                            + evt.getStatusCode());
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(
                                ICallStateObserver observer) {
                            observer.OnTransferStatus(evt.getCall()
                                    .getCallId(),
                                    evt.getStatusCode());
                        }
                    });

                }

                @Override
                public void executionFailure(final TelephonyFeatureEvent evt) {
                    Log.i(LOG_TAG, "Transfer failed");
                    signalFeatureComplete();

                    // On failure a message joined from resource strings and the status code is
                    // shown through the handler.
                    String message = Utils.getResourceString("tPhoneTabTransferComplete") + "\n";
                    message += Utils.getResourceString("tPhoneTabCallFailed");
                    message += " " + evt.getStatusCode();

                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);

                    Message m = managerHandler.obtainMessage(MSG_DISPLAY_MESSAGE, 0, 0);
                    m.setData(bundle);

                    managerHandler.sendMessage(m);

                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(
                                ICallStateObserver observer) {
                            observer.OnTransferStatus(evt.getCall()
                                    .getCallId(),
                                    evt.getStatusCode());
                            observer.OnCallStateChange(evt.getCall()
                                    .getCallId());
                        }
                    });

                    if (mConference != null &&
                        evt.getCall().getCallId() == mConference.handle()) {
                            mInConference = false;
                    }
                    CallFeatureEvent event = new CallFeatureEvent(this);
                    event.setStatusCode(400);
                    callFeatureListener2.featureCompleted(event);
                }
            });
            result = addToQueue(feature);
        }
        return result;
    }

    
    /**
     * Attended transfer: the consultation call's party is connected to the party of the call being
     * replaced; the result of queueing is not returned.
     */
    public void transferWithReplaces(final int callIdToBeReplaced, final int callIdOfConsultationCall, CallFeatureListener callFeatureListener) {
        SdkLog.logArgs(callIdToBeReplaced, callIdOfConsultationCall);

        SipConversation convToBeReplaced = getConversation(callIdToBeReplaced);
        SipConversation convOfConsultationCall = getConversation(callIdOfConsultationCall);
        if (convToBeReplaced == null || convOfConsultationCall == null) {
            Log.d(LOG_TAG, "Unable to find two calls to transfer");
            return;
        }

        final CallFeatureListener callFeatureListener2 = callFeatureListener;
        // The consultation conversation is passed first and the conversation to be replaced
        // second.
        final TransferFeature feature = new TransferFeature(this, convOfConsultationCall, convToBeReplaced);
        if (feature.canExecute()) {
            feature.addListener(new TelephonyFeatureListener() {

                @Override
                public void executionSuccess(TelephonyFeatureEvent evt) {
                    Log.i(LOG_TAG, "Transferred Successfully");
                    signalFeatureComplete();
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            observer.OnCallStateChange(callIdOfConsultationCall);
                            observer.OnCallStateChange(callIdToBeReplaced);
                        }
                    });
                    // The callback receives null for success and also, later, for failure.
                    callFeatureListener2.featureCompleted(null);
                }

                @Override
                public void executionProgress(final TelephonyFeatureEvent evt) {
                    Log.i(LOG_TAG, "Transfer in progress " + evt.getStatusCode());
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            observer.OnTransferStatus(evt.getCall().getCallId(),
                                    evt.getStatusCode());
                        }
                    });

                }

                @Override
                public void executionFailure(final TelephonyFeatureEvent evt) {
                    Log.i(LOG_TAG, "Transfer failed");
                    signalFeatureComplete();

                    // Tablet builds use a different resource string for the failure text.
                    String message = Utils.getResourceString("tPhoneTabTransferComplete") + "\n";
                    if (Utils.isTabletApp()) {
                        message += Utils.getResourceString("tPhoneTransferNotPossible");
                    } else {
                        message += Utils.getResourceString("tPhoneTabTransferNotPossible");
                    }
                    message += " " + evt.getStatusCode();

                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);

                    Message m = managerHandler.obtainMessage(MSG_DISPLAY_MESSAGE, 0, 0);
                    m.setData(bundle);

                    managerHandler.sendMessage(m);

                    callFeatureListener2.featureCompleted(null);
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            observer.OnTransferStatus(evt.getCall().getCallId(),
                                    evt.getStatusCode());
                            observer.OnCallStateChange(callIdToBeReplaced);
                            observer.OnCallStateChange(callIdOfConsultationCall);
                        }
                    });
                 }
            });
            addToQueue(feature);
        }
    }

    
    /**
     * Splits a conference back into separate calls; needs at least two listed calls, and failure
     * only frees the queue without calling the callback.
     */
    public void splitConference(CallFeatureListener callFeatureListener) {
        
        if (mCalls.size() < 2) {
            Log.d(LOG_TAG, "Need atleast two calls to split");
            return;
        }

        final CallFeatureListener callFeatureListener2 = callFeatureListener;
        final SplitFeature feature = new SplitFeature(this);
        // Make sure that we can split the call
        if (feature.canExecute()) {
            feature.addListener(new TelephonyFeatureListener() {
                @Override
                public void executionSuccess(TelephonyFeatureEvent evt) {
                    Log.i(LOG_TAG, "Calls split successfully");
                    signalFeatureComplete();
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            for (CallData call : mCalls) {
                                observer.OnCallStateChange(call.getCallId());
                            }
                        }
                    });
                    callFeatureListener2.featureCompleted(null);
                }

                @Override
                public void executionFailure(TelephonyFeatureEvent evt) {
                    signalFeatureComplete();
                }

                @Override
                public void executionProgress(final TelephonyFeatureEvent evt) {
                    observers.notifyObserver(new INotificationAction<ICallStateObserver>() {
                        @Override
                        public void execute(ICallStateObserver observer) {
                            observer.OnCallStateChange(evt.getCall()
                                    .getCallId());
                        }
                    });
                }
            });
            addToQueue(feature);
        }
    }

    
    /**
     * Builds the call's codec text, such as "H264 + Opus", from the first usable video entry and
     * the first usable audio entry, and copies codec details into the call's analytics.
     */
    public void updateCodecInfo(CallData call, List<MediaInfo> list) {

        StringBuilder sb = new StringBuilder();
        boolean audioCodecNameAppended = false;
        boolean videoCodecNameAppended = false;
        boolean dummyCodecReported = false;

        for (MediaInfo info : list) {
            // An entry without direction 1 is skipped when it is video in a conference or when
            // neither side holds the call; so inactive audio still names its codec while the call
            // is on hold.
            if (info.getMediaDirection() != 1 &&
                ((call.getInConference() && info.getMediaType() == 2) || // don't show the name for non-pinned stream codecs in conference
                 (!call.getRemoteHold() && !call.getOnHold()))) {
                continue;
            }

            // Video is named only outside a conference.
            if (!videoCodecNameAppended &&
                info.getMediaType() == 2 &&
                !call.getInConference())
            {
                if (sb.length() > 0) {
                    sb.append(" + ");
                }
                sb.append(info.getVideoCodec().getPlname());
                // Analytics store video as name/max frame rate and audio as name/clock rate.
                call.getAnalyticsData().setVideoCodec(info.getVideoCodec().getPlname() + "/" + info.getVideoCodec().getMaxFramerate());

                videoCodecNameAppended = true;
            } else if (!audioCodecNameAppended &&
                       info.getMediaType() == 1)
            {
                if (sb.length() > 0) {
                    sb.append(" + ");
                }

                // The audio label is appended before the null check; getAudioCodecName handles a
                // missing codec itself.
                sb.append(getAudioCodecName(info.getAudioCodec()));

                // A missing or nameless audio codec stops the loop and leaves the call's codec
                // text unchanged, though video analytics may already have been updated.
                if (info.getAudioCodec() == null || info.getAudioCodec().getPlname().isEmpty()) {
                    // Don't update the call codec info when the codec is missing or a dummy
                    dummyCodecReported = true;
                    break;
                }
                call.getAnalyticsData().setAudioCodec(info.getAudioCodec().getPlname() + "/" + info.getAudioCodec().getPlfreq());

                audioCodecNameAppended = true;
            }
        }

        if (!dummyCodecReported)
            call.setMediaCodec(sb.toString());
    }

    /**
     * Turns an SDK audio codec into a display label: known name and rate pairs get fixed labels,
     * anything else is name followed by rate, so "L16" at 16000 becomes "L1616000"; a missing or
     * nameless codec gives "No codec".
     */
    private String getAudioCodecName(Conversation.AudioCodec evnt){

        String codec;

        if (evnt == null || evnt.getPlname().isEmpty()) {
            Log.e(LOG_TAG, "The codec is either null or a dummy. Investigate in updateCodecInfo.");
            return "No codec";

        } else {
            String plname = evnt.getPlname();
            int plfreq = evnt.getPlfreq();

            // PCMU and PCMA match only at 8000 Hz; at other rates they fall through to the generic
            // label.
            if(plname.equals("PCMU") && (plfreq == 8000)) {
                codec = "G711u";
            }
            else if(plname.equals("PCMA") && (plfreq == 8000)) {
                codec = "G711a";            
            }
            else if(plname.equals("SILK")) {
                if(plfreq == 8000) {
                    codec = "SILK-NB";
                } else if(plfreq == 16000) {
                    codec = "SILK-WB";
                } else if(plfreq == 24000) {
                    codec = "SILK-SWB";
                } else {
                    codec = plname + plfreq;
                }
            }
            else if(plname.equals("G722") && (plfreq == 16000)) {
                codec = "G722";                        
            }
            else if(plname.equals("iLBC") && (plfreq == 8000)) {
                codec = "iLBC";                        
            }
            else if(plname.equals("G729") && (plfreq == 8000)) {
                codec = "G729";                        
            }
            else if(plname.equals("GSM") && (plfreq == 8000)) {
                codec = "GSM";
            }
            else if(plname.equals("AMR-WB") && (plfreq == 16000)) {
                codec = "AMR-WB";
            }
            else if(plname.equalsIgnoreCase("opus") && (plfreq == 48000)) {
                codec = "Opus";
            }
            else if(plname.equals("ILBC") && (plfreq == 8000)) {
                codec = "iLBC";
            }
            else if(plname.equalsIgnoreCase("speex")) {
                if (plfreq == 8000) {
                	codec = "Speex-NB";
                } else if (plfreq == 16000) {
                    codec = "Speex-WB";            	
                } else {
                    codec = plname +  plfreq;           	
                }
            }
            else {
                codec = plname + plfreq;
            }

        }

        return codec;
    }

    
    /**
     * Video codecs may be enabled only when the app video feature, the global video setting and
     * the account's video setting are all on.
     */
    private void configureCodecs(final boolean wifi, final com.lanvino.common.controller.accounts.Account acc) {
        final boolean isVideoEnabled = settings.checkAppFeature(ESetting.FeatureVideo) &&
                                       settings.getBool(ESetting.VideoEnabled) &&
                                       acc.getBool(EAccSetting.VideoEnabled);

        configureCodecs(wifi, isVideoEnabled);
    }

    /**
     * Configures every audio and video codec the SIP SDK reports: enabled flag from the Wi-Fi or
     * cellular setting, priority from the matching priority map, and payload type from the
     * settings when an override is allowed.
     */
    private void configureCodecs(final boolean wifi, final boolean videoEnabled) {
        final Map<ECodecType, Integer> payloadTypes =
            settings.getMap(ESetting.CodecPayloadType, ECodecType.class, Integer.class);

        // Codec lists arrive through callbacks, so the configuration may finish after this method
        // returns.
        SipStackManager.getInstance().getSoundManager().getCodecs(new SoundManager.AudioCodecCallback() {
            @Override
            public void onCodecsLoaded(List<AudioCodecInfo> codecs) {
				Map<ECodecType, Integer> defaultPayloadTypes =
					new EnumMap<ECodecType, Integer>(ECodecType.class);

                // Tracks whether any known audio codec ended up enabled.
                boolean atLeastOneEnabled = false;

				// Collect the default payload types reported by the SIP SDK
				// to detect conflicts with the configured payload types
				for (AudioCodecInfo codecInfo : codecs) {
					// The SDK's own payload types are gathered first so allowPayloadTypeOverride
					// can detect conflicts with other codecs.
					ECodecType ect = TypeMapping.mapCodecType(codecInfo);

					if (ect != null) {
						defaultPayloadTypes.put(ect, codecInfo.getPayloadType());
					}
				}

                for (AudioCodecInfo codecInfo : codecs) {
                    boolean enabled = false;
                    ECodecType ect = TypeMapping.mapCodecType(codecInfo);
                    int plt = codecInfo.getPayloadType();

                    if (ect != null) {
                        // Each codec type has separate Wi-Fi and cellular settings; the current
                        // network picks which one applies.
                        ESetting setting = wifi ? ect.getWifiSetting() : ect.getCellSetting();

                        enabled = settings.getBool(setting);
                        atLeastOneEnabled = atLeastOneEnabled || enabled;

						// The configured payload type replaces the SDK one only for a free dynamic
						// value.
						if (allowPayloadTypeOverride(ect, 
							payloadTypes, defaultPayloadTypes)) {
							plt = payloadTypes.get(ect);
						}
                    }

                    // Codecs with no ECodecType mapping are disabled, get the default priority of
                    // 100 and keep the SDK payload type.
                    sipAudio.setCodecEnabled(codecInfo.getId(), enabled);

                    sipAudio.setCodecPriority(
                        codecInfo.getId(),
                        getCodecPriority(ect, !wifi, true));

                    // Every codec gets its payload type set, changed or not.
                    sipAudio.setCodecPayloadType(codecInfo.getId(), plt);
                }

                // If no audio codec is enabled, the codec mapped to G711u is enabled with its
                // usual priority so calls still have audio.
                if (!atLeastOneEnabled) {
                    // Keep at least one audio codec (PCMU) enabled
                    for (AudioCodecInfo codecInfo : codecs) {
                        ECodecType ect = TypeMapping.mapCodecType(codecInfo);

                        if (ect != null) {
                            ESetting setting = wifi ? ect.getWifiSetting() : ect.getCellSetting();

                            if (ECodecType.getCodecType(setting) == ECodecType.G711u) {
                                Log.d(LOG_TAG, "Adding PCMU as the default codec, since no other codec is selected");

                                sipAudio.setCodecEnabled(codecInfo.getId(), true);

                                sipAudio.setCodecPriority(
                                    codecInfo.getId(),
                                    getCodecPriority(ect, !wifi, true));
                                break;
                            }
                        }
                    }
                }
            }
        });

        SipStackManager.getInstance().getVideoManager().getCodecs(new VideoManager.VideoCodecCallback() {
            @Override
            public void onCodecsLoaded(List<Video.VideoCodecInfo> codecs) {
				Map<ECodecType, Integer> defaultPayloadTypes =
					new EnumMap<ECodecType, Integer>(ECodecType.class);

				// Collect the default payload types reported by the SIP SDK
				// to detect conflicts with the configured payload types
				for (Video.VideoCodecInfo codecInfo : codecs) {
					ECodecType ect = TypeMapping.mapCodecType(codecInfo);

					if (ect != null) {
						defaultPayloadTypes.put(ect, codecInfo.getPayloadType());
					}
				}

                for (Video.VideoCodecInfo codecInfo : codecs) {
                    boolean enabled = false;
                    ECodecType ect = TypeMapping.mapCodecType(codecInfo);
                    int plt = codecInfo.getPayloadType();

                    if (ect != null) {

						ESetting setting = wifi ? ect.getWifiSetting() : ect.getCellSetting();

                        enabled = settings.getBool(setting);

						if (allowPayloadTypeOverride(ect, 
							payloadTypes, defaultPayloadTypes)) {
							plt = payloadTypes.get(ect);
						}
					}

                    // VP8 is disabled on this device model
                    if(ect == ECodecType.VP8 && (Utils.getDevice().getModel() == Device.EModel.SamsungGalaxyTab4_80)) {
                        // VP8 is switched off on one specific tablet model whatever the settings
                        // say.
                        enabled = false;
                    }

                    // A video codec is enabled only when its own setting and the overall video
                    // flag are both true.
                    sipVideo.setCodecEnabled(codecInfo.getId(), enabled && videoEnabled);
                    sipVideo.setCodecPriority(codecInfo.getId(), getCodecPriority(ect, !wifi, false));
                    sipVideo.setCodecPayloadType(codecInfo.getId(), plt);
                }
            }
        });
    }

	/**
	 * Decides whether the configured payload type may override the one
	 * allocated by the SIP SDK.
	 * 
	 * @param ect codec being configured
	 * @param configuredPayloadTypes Payload types explicitly set in Settings file
	 * @param defaultPayloadTypes Payload types returned by Sip SDK
	 * 
	 * @return true when to apply payload type override set in settings file
	 */
    private boolean allowPayloadTypeOverride(ECodecType ect,
		Map<ECodecType, Integer> configuredPayloadTypes,
		Map<ECodecType, Integer> defaultPayloadTypes) {
		// Example: a configured value of 101 for one codec is refused when the SDK already gave
		// 101 to another codec, and a configured value of 8 is refused because it lies outside 96
		// to 127.
		Integer configuredPayloadType = configuredPayloadTypes.get(ect);

		/* Only dynamic payload types [96...127] are to be altered.
		   Statically allocated payload types are to be left alone */
		if ((configuredPayloadType != null) &&
			(configuredPayloadType >= 96) &&
			(configuredPayloadType <= 127)) {
			// Check for possible conflict with dynamic payload types
			// already set by Sip SDK
			for (Map.Entry<ECodecType, Integer> entry : defaultPayloadTypes.entrySet()) {
				// The codec's own SDK value is skipped, so overriding it with the type it already
				// has is allowed.
				if (ect != entry.getKey()) {
					if (entry.getValue() == configuredPayloadType) {
						// Payload types can't be overriden when there is a
						// possibility for runtime conflict
						return false;
					}
				}
			}

			// Let's override since no conflict is detected
			return true;
		} else {
			return false;
		}
	}

    /**
     * Looks up a codec's priority: audio uses separate cellular and Wi-Fi maps, video uses one map
     * for both, and a codec with no entry, or an unmapped codec, gets 100.
     */
    int getCodecPriority(ECodecType ect, boolean byCell, boolean isAudio) {
        Map<ECodecType, Integer> priorities = null;
        if (byCell) {
            priorities = settings.getMap(isAudio ? ESetting.CodecPrioritiesCell : ESetting.VideoCodecPriorities, ECodecType.class, Integer.class);
        } else {
            priorities = settings.getMap(isAudio ? ESetting.CodecPrioritiesWifi : ESetting.VideoCodecPriorities, ECodecType.class, Integer.class);
        }

        if (priorities != null) {
            Integer priorityValue = priorities.get(ect);

            if (priorityValue != null) {
                return priorityValue.intValue();
            }
        }

        return 100;

    }

    /**
     * Configures codecs for the network in use and the account behind this conversation.
     */
    public void configureCodecs(SipConversation conv) {
        final boolean wifi = Utils.isWifiConnected();
        final com.lanvino.common.controller.accounts.Account acc = registrationManager.getAccount(conv.getApi().getAccount());
        configureCodecs(wifi, acc);
    }

    /**
     * Says whether video may be offered on a conversation: false without a conversation or listed
     * call, without the app video feature and setting, or during a conference; otherwise the
     * account's video setting decides.
     */
    public boolean isVideoEnabled(SipConversation conv) {
        if (conv == null) {
            Log.e(LOG_TAG, "isVideoEnabled: no conversation");
            return false;
        }
        final CallData call = getCall(conv);
        if (call == null) {
            Log.e(LOG_TAG, "isVideoEnabled: absent call data at this conversation");
            return false;
        }
        boolean accountVideoEnalbed = settings.checkAppFeature(ESetting.FeatureVideo) && settings.getBool(ESetting.VideoEnabled);
        if (!accountVideoEnalbed  
                || call.getInConference()) {
            return false;
        }
        final com.lanvino.common.controller.accounts.Account account = registrationManager.getAccount(conv.getApi().getAccount());
        // Calling this also reconfigures audio and video encryption on the conversation before
        // returning.
        SetEncryptionMode(conv);
        return account.getBool(EAccSetting.VideoEnabled);
    }

    /**
     * Attaches conversation handlers when an account registers and removes them when it
     * unregisters or fails, but keeps them while that account still has a call.
     */
    @Override
    public void onAccountStatusChanged(com.lanvino.common.controller.accounts.Account account, EAccountStatus status, int sdkStatus, int changedStatus, String description) {
        SipAccount sipAcc = registrationManager.getSipAccount(account);
        if(status == EAccountStatus.Registered || status == EAccountStatus.RegisteredOutboundOnly) {
            // SDK status 7, now or on the previous report, leaves handlers unattached.
            if (sdkStatus != 7 && account.getLastSdkAccountStatus() != 7) {
                // Only one SipCallListener is kept per SDK account, so repeated registration
                // reports do not add a second set of handlers.
                SipCallListener listener = callListeners.get(sipAcc);
                if (listener == null && sipAcc != null) {
                    listener = new SipCallListener();
                    SipConversationApi.get(sipAcc).addHandler(listener);
                    listener.addDefaultConversationListener(new DefaultCallConversationHandler(account));
                    listener.addGlobalConversationListener(new GlobalCallConversationHandler());
                    callListeners.put(sipAcc, listener);
                }
            }
        }
        else if (status == EAccountStatus.Unregistered || status == EAccountStatus.RegistrationFailed) {
            // Handlers are cleared when no calls exist or when none of the listed calls belongs to
            // this account's nickname.
            boolean clearCallListener = false;
            List<CallData> calls = getCalls();
            if (calls.isEmpty()) {
                clearCallListener = true;
            } else {
                clearCallListener = true;
                // keep the listener while a call of this account exists
                for (CallData call: calls) {
                    if (call.getAccountNickname().equals(account.getStr(EAccSetting.Nickname))) {
                        clearCallListener = false;
                        break;
                    }
                }
            }
            if (clearCallListener) {
                clearCallListener(sipAcc);
            }
        }
    }

    /**
     * Replaces any existing listener for the account with a fresh one carrying new default and
     * global handlers.
     */
    protected void addCallListener(SipAccount sipAccount, com.lanvino.common.controller.accounts.Account account) {
    	clearCallListener(sipAccount);
        SipCallListener listener = new SipCallListener();
        SipConversationApi.get(sipAccount).addHandler(listener);
        listener.addDefaultConversationListener(new DefaultCallConversationHandler(account));
        listener.addGlobalConversationListener(new GlobalCallConversationHandler());
        callListeners.put(sipAccount, listener);
    }

    /**
     * Removes the account's listener; if the running feature belongs to a call of this account it
     * is terminated first, cancelling an outgoing call that is not already being cancelled.
     */
    private void clearCallListener(SipAccount sipAccount) {
        Log.i(LOG_TAG, "Clear Call Listener");
        SipCallListener listener = callListeners.get(sipAccount);
        if (listener != null) {
            if (featureInProgress != null) {
                Log.d(LOG_TAG, "Currently executing feature " + featureInProgress.toString());
                CallData c = getCall(featureInProgress.getCallId());
                com.lanvino.common.controller.accounts.Account account = registrationManager.getAccount(sipAccount);
                // Ownership is decided by matching the call's account nickname with the account's
                // nickname.
                if (c != null && account != null && c.getAccountNickname().equals(account.getStr(EAccSetting.Nickname))) {
                    try {
                        Log.d(LOG_TAG, "Terminating feature " + featureInProgress.toString());
                        if (featureInProgress instanceof OutgoingCallFeature) {
                            OutgoingCallFeature of = (OutgoingCallFeature)featureInProgress;
                            if (!of.isCancelInProgress()) {
                                of.cancel();
                            }
                        }
                        featureInProgress.terminate();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The listener is removed from the SDK and from the map, then drops its default and
            // global handlers.
            SipConversationApi.get(sipAccount).removeHandler(listener);
            callListeners.remove(sipAccount);
            listener.removeDefaultConversationListener();
            listener.removeGlobalConversationListener();
        }
    }

    
    /**
    * update blf call info
    * @param handle - blf call handle
    */
     public void setBlfCallHandle(int handle) {
    	 // These setters only store handles and the monitor line; onNewConversationEvent and
    	 // onConversationStateChangedEvent compare them with conversation handles later.
    	 mBlfCallHandle = handle;
     }

     
     /**
     * update sca call info
     * @param handle - sca call handle
     */
      public void setScaCallHandle(int handle) {
    	  mScaCallHandle = handle;
      }
      
      /**
     * update sca call info
     * @param handle - sca join handle
     */
      public void setScaJoinHandle(int handle) {
    	  mScaJoinHandle = handle;
      }
      
      /**
      * update sca call info
      * @param line - sca monitor line
      */
       public void setScaCallMonitorLine(String line) {
    	   mScaCallMonitorLine = line;
       }
       
       /**
       * update sca call info
       * @param handle - sca bridge in handle
       */
        public void setScaBridgeInHandle(int handle) {
      	  mScaBridgeInHandle = handle;
        }
         
        /**
        * get an active rich conversation
        * @param handle - sca call handle
        */
        public ActiveRichConversation getActiveRichConversation(int handle) {
        	// Returns null when no rich conversation is stored for the handle.
        	return mARCMap.get(handle);
        }
        
        /**
        * remove an active rich conversation
        * @param handle - active rich conversation handle
        */
        public void removeActiveRichConversation(int handle) {
        	mARCMap.remove(handle);
        }

        /**
         * Logs the number of video devices and forwards the list to call manager observers.
         */
        @Override
		 public void onVideoDeviceListUpdatedEvent(SipVideo sipVideo, Video.VideoEvents.VideoDeviceListUpdatedEvent evt){
        	List<VideoDeviceInfo> info = evt.getDeviceInfoList();
			if (info.isEmpty()) {
    			Log.i(LOG_TAG, "No video devices detected");
    		} else if (info.size() > 1) {
                Log.i(LOG_TAG, "Multiple video devices detected, defaulting to first device: " + info);
            }
            fireOnVideoDevicesListUpdated(info);
         }

        @Override
        public void onVideoCodecListUpdatedEvent(SipVideo sipVideo, Video.VideoEvents.VideoCodecListUpdatedEvent evt){
        }

        @Override
        public void onAudioDeviceLevelChangeEvent(SipAudio sipAudio, Audio.AudioEvents.AudioDeviceLevelChangeEvent evt){
        }

        /**
         * Audio device lists are only logged; a single device produces no log line.
         */
        @Override
		public void onAudioDeviceListUpdatedEvent(SipAudio sipAudio, Audio.AudioEvents.AudioDeviceListUpdatedEvent evt){
			List info = evt.getDeviceInfoList();
    		if (info.isEmpty()) {
    			Log.i(LOG_TAG, "No audio devices available");
    		} else if (info.size() > 1) {
                Log.i(LOG_TAG, "Audio device info: " + info);
            }
		}

        @Override
		public void onPlaySoundCompleteEvent(SipAudio sipAudio, Audio.AudioEvents.PlaySoundCompleteEvent evt){
		}

        @Override
		public void onPlaySoundFailureEvent(SipAudio sipAudio, Audio.AudioEvents.PlaySoundFailureEvent evt){
		}

        /**
         * Codec names are logged only when more than one codec is reported.
         */
        @Override
		public void onAudioCodecListUpdatedEvent(SipAudio sipAudio, Audio.AudioEvents.AudioCodecListUpdatedEvent evt){
			List<AudioCodecInfo> info = evt.getCodecInfoList();
    		if (info.isEmpty()) {
    			Log.i(LOG_TAG, "No codec available");
    		} else if (info.size() > 1) {
                for (AudioCodecInfo c : info) {
        			Log.i(LOG_TAG, "Codec : " + c.getCodecName());
                }
            }
		}

        @Override
		public void onAudioDeviceVolumeEvent(SipAudio sipAudio, Audio.AudioEvents.AudioDeviceVolumeEvent evt){
		}

    /**
     * Each fire method wraps one ICallManagerObserver callback and sends it through
     * notifyObserver.
     */
    private void fireOnCallListChanged(final int callhandle, final ECallListChangeType newcallstate)
    {
        notifyObserver(new INotificationAction<ICallManagerObserver>() {
            @Override
            public void execute(ICallManagerObserver observer) {
                observer.onCallListChanged(callhandle, newcallstate);
            }
        });
    }
    private void fireOnActiveRichConverastionChanged(final ActiveRichConversation arc) {
    	notifyObserver(new INotificationAction<ICallManagerObserver>() {
            @Override
            public void execute(ICallManagerObserver observer) {
                observer.onActiveRichConversationChanged(arc);
            }
        });    	
    }  
    private void fireOnMediaStatusUpdated(final int callHandle, final EMediaType mediaType)
    {
        notifyObserver(new INotificationAction<ICallManagerObserver>() {
            @Override
            public void execute(ICallManagerObserver observer) {
                observer.onMediaStatusUpdated(callHandle, mediaType);
            }
        });
    }
    private void fireOnVideoDevicesListUpdated(final List<VideoDeviceInfo> videoDeviceList)
    {
        notifyObserver(new INotificationAction<ICallManagerObserver>() {
            @Override
            public void execute(ICallManagerObserver observer) {
                observer.onVideoDevicesListUpdated(videoDeviceList);
            }
        });
    }
    private void fireOnCallStatisticsUpdated(final int aCallId, final Conversation.ConversationStatistics conversationStatistics)
    {
        notifyObserver(new INotificationAction<ICallManagerObserver>() {
            @Override
            public void execute(ICallManagerObserver observer) {
                observer.onCallStatisticsUpdated(aCallId, conversationStatistics);
            }
        });
    }
    /**
     * Created in the constructor; holds the ICallManagerObserver instances registered through
     * attachObserver.
     */
    private SyncObservableDelegate<ICallManagerObserver> callManagerObservers;
    
    @Override
    public void attachObserver(ICallManagerObserver observer) {
        callManagerObservers.attachObserver(observer);
    }
    
    @Override
    public void detachObserver(ICallManagerObserver observer) {
        callManagerObservers.detachObserver(observer);
    }

    public void notifyObserver(INotificationAction<ICallManagerObserver> action) {
        callManagerObservers.notifyObserver(action);
    }

	/**
	 * The account must already have a SipCallListener, created by onAccountStatusChanged or
	 * addCallListener.
	 */
	public void addConversationListener(SipAccount account, SipConversationHandler evtHandler, SipCallEventFilter filter){
		callListeners.get(account).addConversationListener(evtHandler, filter);
	}

	public void removeConversationListener(SipAccount account, SipConversationHandler evtHandler){
		callListeners.get(account).removeConversationListener(evtHandler);
	}
    /**
     * Reconfigures codecs when any changed setting belongs to the audio or video codec groups; the
     * video flag here uses only the app feature and global setting, not an account's setting.
     */
    @Override
    public void onSettingsChanged(Set<ESetting> changed) {
        boolean codecSettingChanged = false;
        for (ESetting setting : changed) {
            if (setting.isInGroup(ESettingGroup.AudioCodecSettings) ||
                setting.isInGroup(ESettingGroup.VideoCodecSettings)) {
                codecSettingChanged = true;
                break;
            }
        }
        if (codecSettingChanged) {
            final boolean wifi = Utils.isWifiConnected();
            final boolean isVideoEnabled = settings.checkAppFeature(ESetting.FeatureVideo) && settings.getBool(ESetting.VideoEnabled);

            configureCodecs(wifi, isVideoEnabled);
        }
    }

    /**
     *  Call listeners per SIP account
     */
    private HashMap<SipAccount,SipCallListener> callListeners = new HashMap<SipAccount, SipCallListener>();
    /**
     * The last removed call that had been answered; statistics text and the quality report fall
     * back to it after the call has ended.
     */
    private CallData mLastCallData;

    /**
     * mCalls and mConversations are kept side by side by addCall and removeCall, matched by call
     * id equal to conversation handle.
     */
    private ArrayList<CallData> mCalls;
    private ArrayList<SipConversation> mConversations;

    /**
     * Supplies SDK accounts and application accounts and reports registration changes to this
     * class.
     */
    final private RegistrationManager registrationManager;
    private final ManagerHandler managerHandler;

    /**
     * Package-private; lists and observers are created here and hold-sound assets are copied,
     * while settings, audio and video stay unset until start().
     */
    CallManager(RegistrationManager sipStackManager) {
        mCurGainLevel = -1;
        mCalls = new ArrayList<CallData>();
        mConversations = new ArrayList<SipConversation>();
        callManagerObservers = new SyncObservableDelegate<ICallManagerObserver>();
        registrationManager = sipStackManager;
        setMusicOnHoldResource();
        ringbackHandle = -1;
        ringbackCallId = -1;
        stopped = true;
        // Created last, on the constructing thread, which fixes the thread where features and
        // ringback run.
        managerHandler = new ManagerHandler(this);
    }

    /**
     * Must run before calls: loads settings, registers for account and codec setting changes,
     * attaches audio and video handlers and starts the feature worker.
     */
    public void start() {
        settings = SipStackManager.getInstance().getSettingsCtrl();
        registrationManager.attachObserver(this);

        sipAudio = SipAudioAndroid.get(PhoneHolder.get());
        sipVideo = SipVideoAndroid.get(PhoneHolder.get());

        sipAudio.addHandler(this);
        sipVideo.addHandler(this);

        // Requests the video device list; the result arrives in onVideoDeviceListUpdatedEvent.
        sipVideo.queryDeviceList();

        featureConsumer = new FeatureConsumer();
        featureConsumer.start();
        settings.attachObserver(this, new ESettingGroup[]{ESettingGroup.AudioCodecSettings, ESettingGroup.VideoCodecSettings});
        stopped = false;
    }

    /**
     * Shuts down in order: stops account and setting notices, ends all calls, waits 250 ms,
     * releases SDK handlers and recordings, then stops the worker and empties the queue.
     */
    public void stop() {

        registrationManager.detachObserver(this);
        settings.detachObserver(this);
        hangupAllCalls();
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            Log.w(LOG_TAG, "wait hangupAllCalls(): " + e.getMessage());
            
        }
        destroy();
        
        // end() makes sure a worker blocked on take can return, and join waits for it to exit.
        featureConsumer.end();
        try {
            featureConsumer.join();
        } catch (InterruptedException e) {
            Log.e(LOG_TAG, e.toString());
        }
        featureConsumer = null;
        featureQueue.clear();
        stopped = true;

        Log.i(LOG_TAG, "Stopped");
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Removes this object as audio and video handler, drops the per-account listener map and
     * destroys every call recording.
     */
    public void destroy() {
        SdkLog.logArgs();
        sipAudio.removeHandler(this);
        sipVideo.removeHandler(this);
        callListeners.clear();
        _stopCallRecordingAll();
    }

	/**
	 * Sets the incoming call limit used after a new call is added to mCalls.
	 */
	public void setMaxCalls(int value) {
        maxCalls= value;
		
	}

    /**
     * Requests fresh statistics only for a conversation in state 1040; returns false when there is
     * no such conversation or it is in another state.
     */
    public boolean updateCallStatistics(int callId) {
        SipConversation conv = getConversation(callId);
        if (conv!= null && conv.getState().getConversationState() == 1040) {
            conv.refreshConversationStatistics(true, true, true);
        } else {
            return false;
        }
        return true;
    }
    
    /**
     * Returns a copy, so callers can iterate while calls are added or removed.
     */
    public List<CallData> getCalls(){
        return new ArrayList<CallData>(mCalls);
    }

    /**
     * Linear search by call id; null when the call is not listed.
     */
    public CallData getCall(int callId) {
        for (CallData call : mCalls) {
            Log.d(LOG_TAG, "getCall::call.getCallId(): " + call.getCallId() + ", callId: " + callId);
            if (call.getCallId() == callId)
                return call;
        }

        return null;
    }

    /**
     * Linear search by conversation handle; null, with a warning, when none matches.
     */
    public SipConversation getConversation(int callId) {
        for (SipConversation conv : mConversations) {
            Log.d(LOG_TAG, "getConversation::conv.handle(): " + conv.handle() + ", callId: " + callId);

            if (conv.handle() == callId)
                return conv;
        }

        Log.w(LOG_TAG, "getConversation - Could not find conversation for callId: " + callId);
        return null;
    }

    /**
     * Finds the call whose id equals the conversation's handle.
     */
    private CallData getCall(SipConversation conv) {
        for (CallData call : mCalls) {
            if (call.getCallId() == conv.handle())
                return call;
        }

        Log.w(LOG_TAG, "getCall - Could not find call for conversation with handle: " + 
              ((conv == null) ? "NULL" : conv.handle()));

        return null;
    }
    
    /**
     * Appends the call and its conversation together and announces the addition; a call id
     * different from the conversation handle is only logged, though lookups by id then fail to
     * match the conversation.
     */
    public void addCall(CallData newcall, SipConversation conv){
        mCalls.add(newcall);
        mConversations.add(conv);
        if (newcall.getCallId() != conv.handle()) {
            Log.w(LOG_TAG, "addCall - call ID is not equal to conversation HANDLE!");
        }
        fireOnCallListChanged(newcall.getCallId(), ECallListChangeType.Add);
    }
    
    /**
     * Announces the removal before the lists change, keeps the call as mLastCallData when it had
     * been answered, and removes the first matching call and conversation.
     */
    public void removeCall(int aCallId) {
        fireOnCallListChanged(aCallId, ECallListChangeType.Remove);

        for (int i = 0; i < mCalls.size(); i++) {
            if (mCalls.get(i).getCallId() == aCallId) {
                if(mCalls.get(i).getCallAnswerTimestamp() > 0){
                    mLastCallData = mCalls.get(i);
                }
                mCalls.remove(i);
                break;
            }
        }

        for (int i = 0; i < mConversations.size(); i++) {
            if (mConversations.get(i).handle() == aCallId) {
                mConversations.remove(i);
                break;
            }
        }
    }
}
