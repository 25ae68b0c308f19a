/*
 * Shared base for the phone-call screens. It keeps a snapshot of the phone controller's call state
 * and refreshes it whenever a call, phone-status or video event arrives. On start it loads that
 * snapshot, attaches itself as observer to the phone, accounts and (when present) video UI
 * controllers, and points the activity's volume keys at the voice-call stream. On stop it undoes
 * all three. Each refresh recomputes the active, other and incoming calls and the conference,
 * video and voicemail flags. It then starts an async contact lookup and calls onPhoneDataLoaded so
 * subclasses can redraw from the getters; getCallState and getCallTime turn the snapshot into a
 * status label and a timer.
 */
package com.lanvino.voip.ui.phone.core;

import android.media.AudioManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.connectivity.IConnectivityCtrlObserver.EServiceState;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.network.INetworkCtrlObserver.EConnType;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents.EPhoneState;
import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.controller.video.VideoData.EVideoState;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.dialogs.ApplicationRater;
import com.lanvino.voip.ui.phone.helpers.CallContactLoader;
import com.lanvino.voip.ui.phone.helpers.CallContactLoader.CallContactListener;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.callhead.ICallHeadUiCtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents.EPhoneUIState;
import com.lanvino.voip.uicontroller.phone.IPhoneUIObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiController;
import com.lanvino.voip.uicontroller.video.IVideoUICtrlEvents;
import com.lanvino.voip.uicontroller.video.IVideoUICtrlObserver;
import com.solmetro.gd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Concrete screens must supply getScreenContactUpdateListener and may override onPhoneDataLoaded
 * to refresh their views after every recomputation done in loadPhoneData.
 */
public abstract class AbstractCallScreen extends BaseScreen
        implements
        IAccountsUiCtrlObserver,
        IPhoneUIObserver,
        IVideoUICtrlObserver {
    private final String LOG_TAG = AbstractCallScreen.class.getSimpleName();

    /**
     * Indices passed to onCallScreenChanged and onCallScreenCreated; here they only choose the log
     * text, and any index other than CALL_SCREEN is logged as VIDEO.
     */
    public static final int CALL_SCREEN = 0;
    public static final int VIDEO_SCREEN = 1;

    /**
     * Per-button display state stored in mButtonStates; subclasses read and write it through
     * getButtonStates.
     */
    public enum EPanelButtonState {
        GONE, INVISIBLE, VISIBLE, DISABLED;
    }

    /**
     * Snapshot fields, all rewritten by loadPhoneData; between controller events they hold
     * whatever the last load produced.
     */
    private ContactFullInfo mActiveContact;
    private CallData mActiveCall;
    private CallData mOtherCall;
    private CallData mIncomingCall;
    private List<CallData> mCalls;
    private List<CallData> mHeldCalls;
    private List<CallData> mCallsInConference;
    private boolean mIsConference;
    private boolean mIsVoiceMail;
    private EPhoneUIState mPhoneState;
    private boolean mIsVideo;

    // receives the value of the Activity's VolumeControlStream before we set it for the in-phone-call case
    protected int mSavedVolumeStreamControl = -1;

    /**
     * At most one contact loader is tracked; starting a new one cancels the previous, and onStop
     * cancels and drops it.
     */
    private CallContactLoader mAsyncUpdater;

    // Panel state of each button.
    private Map<View, EPanelButtonState> mButtonStates = new HashMap<View, EPanelButtonState>();

    public AbstractCallScreen(MainActivity aMainActivity) {
        super(aMainActivity);
    }

    @Override
    protected void onCreate() {
        Log.d(LOG_TAG, "Creating screen...");
        super.onCreate();
        Log.d(LOG_TAG, "Screen created!");
    }

    @Override
    protected void onStart() {
        super.onStart();

        loadPhoneData();
        getMainActivity().getUIController().getPhoneUICBase().getObservable().attachObserver(this);
        getMainActivity().getUIController().getAccountsUICBase().getObservable().attachObserver(this);
        if (getMainActivity().getUIController().getVideoUICBase() != null)
            getMainActivity().getUIController().getVideoUICBase().getObservable().attachObserver(this);

        updateVolumeControllStream();
    }

    @Override
    protected void onStop() {
        if (mAsyncUpdater != null && !mAsyncUpdater.isCancelled()) {
            mAsyncUpdater.cancel(true);
            mAsyncUpdater = null;
        }
        restoreVolumeControllStream();
        super.onStop();
        getMainActivity().getUIController().getPhoneUICBase().getObservable().detachObserver(this);
        getMainActivity().getUIController().getAccountsUICBase().getObservable().detachObserver(this);
        if (getMainActivity().getUIController().getVideoUICBase() != null)
            getMainActivity().getUIController().getVideoUICBase().getObservable().detachObserver(this);
    }

    @Override
    public EScreen getScreen() {
        return EScreen.AbstractCallScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Phone;
    }

    @Override
    protected int getLayoutResourceId() {
        // 0 means this base class names no layout resource of its own.
        return 0;
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState aState) {
        // Nothing is saved or restored; after a restart every value is rebuilt from the
        // controllers by loadPhoneData.
        Log.d(LOG_TAG, null == aState ? "Empty state - not saving..."
                : "Saving state: " + aState.toString());
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState aState) {
        Log.d(LOG_TAG, null == aState ? "Empty state - not restoring..."
                : "Restoring state: " + aState.toString());
    }

    public IContactsUICtrlEvents getContactsC() {
        return getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents();
    }

    public IPhoneUIEvents getPhoneC() {
        return getMainActivity().getUIController().getPhoneUICBase().getUICtrlEvents();
    }

    public INotificationsUiController getStatusBarC() {
        return getMainActivity().getUIController().getStatusBarUICBase().getUICtrlEvents();
    }

    public IAccountsUiCtrlActions getAccountsC() {
        return getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents();
    }

    /**
     * Returns null when no video controller exists, so every caller must check the result, as
     * loadPhoneData does before reading video data.
     */
    public IVideoUICtrlEvents getVideoC() {
        IUIBaseType.VideoInterface video = getMainActivity().getUIController().getVideoUICBase();
        return video == null ? null : video.getUICtrlEvents();
    }

    public ISettingsUiCtrlActions getSettingsC() {
        return getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
    }

    public ICallHeadUiCtrlEvents getCallHeadC() {
        return getMainActivity().getUIController().getCallHeadUICBase().getUICtrlEvents();
    }

    public EPhoneUIState getPhoneState() {
        return mPhoneState;
    }

    public CallData getActiveCall() {
        return mActiveCall;
    }

    public CallData getIncomingCall() {
        return mIncomingCall;
    }

    public CallData getOtherCall() {
        return mOtherCall;
    }

    public ContactFullInfo getActiveContact() {
        return mActiveContact;
    }

    public void setActiveContact(ContactFullInfo aActiveContact) {
        this.mActiveContact = aActiveContact;
    }

    public boolean isVoiceMail() {
        return mIsVoiceMail;
    }

    public boolean isVideo() {
        return mIsVideo;
    }

    public boolean isConference() {
        return mIsConference;
    }

    public List<CallData> getCalls() {
        return mCalls;
    }

    public List<CallData> getCallsInConference() {
        return mCallsInConference;
    }

    public List<CallData> getHeldCalls() {
        return mHeldCalls;
    }

    /**
     * Returns the live map itself, so changes made by one caller are visible to every other user
     * of this screen.
     */
    public Map<View, EPanelButtonState> getButtonStates() {
        return mButtonStates;
    }

    /**
     * Rebuilds the snapshot in a fixed order: phone state, call lists, active call choice,
     * conference fallback, incoming override, other call, video and voicemail flags, contact
     * lookup, then the subclass hook. Later steps depend on mActiveCall being settled first.
     */
    private void loadPhoneData() {

        mPhoneState = getPhoneC().getPhoneUIState();

        // Once the phone is idle or the call has ended, the stored user choice among held calls is
        // reset to -1 so it does not carry over to the next call.
        if (getPhoneState() == EPhoneUIState.eIdle || getPhoneState() == EPhoneUIState.eCallEnded) {
            // tell the phone controller we are done showing an expanded held list.
            getPhoneC().setRequestedCallId(-1);
        }

        mCalls = getPhoneC().getCallListCopy();
        mHeldCalls = getPhoneC().getHeldCalls();
        mCallsInConference = getPhoneC().getCallsInConference();

        // The previous active call is kept so that a refresh does not jump to another held call
        // the user did not pick.
        final CallData oldActiveCall = mActiveCall;
        // A choice is only needed when the controller reports no active call and two or more calls
        // are held; otherwise the controller's active call is taken as is, even when it is null.
        if( getPhoneC().getActiveCall() == null && mHeldCalls.size() > 1 ) {
            // There is no active call and more than one held call,
            // so pick the one to present as active.
            int requestedCallid = getPhoneC().getRequestedCallId();
            // -1 means the user has not chosen. If the requested id matches no call in mCalls,
            // mActiveCall keeps its previous value. Example: held ids 3 and 7, no request and no
            // previous call, so the last entry of mCalls becomes active.
            if( requestedCallid != -1 ) {
                // The user chose a call, make it active.
                for( CallData call : mCalls ) {
                    if( call.getCallId() == requestedCallid ) {
                        mActiveCall = call;
                        break;
                    }
                }
            }
            else {
                // User has not yet chosen a call, persist the currently selected call if there is one,
                // otherwise take the last one in the mCalls list.
                if( oldActiveCall != null )
                    mActiveCall = oldActiveCall;
                else
                    mActiveCall = mCalls.get(mCalls.size()-1);
            }
        }
        else {
            mActiveCall = getPhoneC().getActiveCall();
        }

        // Active call is null if there are no active calls or in conference.
        mIsConference = getPhoneC().isInConference();
        // In conference the controller may report no active call, so the first conference member
        // stands in for it.
        if (mIsConference && mActiveCall == null && mCallsInConference.size() > 0)
            mActiveCall = mCallsInConference.get(0);

        mIncomingCall = getPhoneC().getIncomingCall();
        // An incoming call overrides every earlier choice and forces the state to
        // eIncomingVoipCall, even if the controller reported eInCall for an existing call.
        if (mIncomingCall != null) {
            mActiveCall = mIncomingCall;
            mPhoneState = EPhoneUIState.eIncomingVoipCall;
        }

        // The other call is the first entry in mCalls whose id differs from the active call. With
        // three calls only one of the remaining two is kept, and it stays null when there is no
        // active call.
        mOtherCall = null;
        if (mActiveCall != null) {
            for (CallData call : mCalls) {
                if (mActiveCall.getCallId() != call.getCallId()) {
                    mOtherCall = call;
                    break;
                }
            }
        }

        // The call counts as video only while its video data is Started or Inited; a missing video
        // controller or missing data means false.
        mIsVideo = mActiveCall != null && getVideoC() != null
                && getVideoC().getVideoData(mActiveCall.getCallId()) != null
                && (getVideoC().getVideoData(mActiveCall.getCallId()).getState() == VideoData.EVideoState.Started
                || getVideoC().getVideoData(mActiveCall.getCallId()).getState() == VideoData.EVideoState.Inited);

        // Outside a conference the old contact is cleared and a fresh lookup starts for the active
        // call. With no active call the old contact is kept and no lookup runs. In a conference
        // there is never a single contact.
        if (!mIsConference) {
            if (mActiveCall != null) {
                mActiveContact = null;
            }
            updateContactData();
        } else {
            mActiveContact = null;
        }

        // Voicemail is only taken from a plain audio call; conference and video calls always
        // report false.
        mIsVoiceMail = false;
        if (!mIsConference && mActiveCall != null && !mIsVideo) {
            mIsVoiceMail = mActiveCall.isVoiceMail();
        }

        // Called last so overrides see every field already updated.
        onPhoneDataLoaded();
    }

    /**
     * Does nothing without an active call or without a listener from the subclass; otherwise any
     * running loader is cancelled before the new one starts.
     */
    private void updateContactData() {
        CallContactListener listener = getScreenContactUpdateListener();
        if (mActiveCall != null && listener != null) {
            if (mAsyncUpdater != null && !mAsyncUpdater.isCancelled())
                mAsyncUpdater.cancel(true);

            mAsyncUpdater = new CallContactLoader(mActiveCall, listener);
            mAsyncUpdater.execute();
        }
    }

    /**
     * Returning null skips the contact lookup entirely.
     */
    protected abstract CallContactListener getScreenContactUpdateListener();

    /**
     * Priority: a null state gives an empty label, then conference, then video, and only then the
     * phone state switch. The conference branch reads mCalls entries 0 and 1, so it expects at
     * least two listed calls while in conference.
     */
    protected String getCallState() {
        int log = R.string.tPhoneTabCallEnded;
        if (getPhoneState() == null) {
            log = R.string.tEmptyString;
            return getMainActivity().getString(log);
        } else if (mIsConference) {
            // A local hold on either call marks the whole conference as on hold; the remote-hold
            // label appears only when both calls are held remotely.
            if (mCalls.get(0).getOnHold() || mCalls.get(1).getOnHold()) // held locally
                log = R.string.tOnHold;
            else if (mCalls.get(0).getRemoteHold() && mCalls.get(1).getRemoteHold()) // held by the other party
                log = R.string.tOnHoldbyOtherParty;
            else
                log = R.string.tConference;
            return getMainActivity().getString(log);
        } else if (mIsVideo) {
            return getMainActivity().getString(R.string.tVideoNumber);
        }

        switch (getPhoneState()) {
            case eIncomingVoipCall:
                log = R.string.tIncomingCallFrom;
                break;
            case eCallEnded:
                log = R.string.tPhoneTabCallEnded;
                break;
            case eInCallAdd:
            case eInCall:
                // Local hold is checked before remote hold, and both are checked before the call's
                // own state; an in-call phone with no active call shows an empty label.
                if (null == mActiveCall) {
                    log = R.string.tEmptyString;
                } else if (mActiveCall.getOnHold()) {
                    log = R.string.tOnHold;
                } else if (mActiveCall.getRemoteHold()) {
                    log = R.string.tOnHoldbyOtherParty;
                } else {
                    // Call states not listed fall to default and read as in call; early, reset and
                    // null states show an empty label.
                    switch (mActiveCall.getCallState()) {
                        case STATE_ATTEMPT_OUTCALL:
                        case STATE_CALLING:
                            log = R.string.tOutgoingCallGenband;
                            break;
                        case STATE_CONNECTING:
                            log = R.string.tConnecting;
                            break;
                        case STATE_CONFIRMED:
                            log = R.string.tInCall;
                            break;
                        case STATE_INCOMING:
                            log = R.string.tIncomingCallFrom;
                            break;
                        case STATE_DISCONNECTED:
                            log = R.string.tPhoneTabCallEnded;
                            break;
                        case STATE_ON_HOLD:
                            log = R.string.tOnHold;
                            break;
                        default:
                            log = R.string.tInCall;
                            break;
                        case STATE_EARLY:
                        case STATE_RESET:
                        case STATE_NULL:
                            log = R.string.tEmptyString;
                            break;
                    }
                }
                break;
            // While ringing, the outgoing-call label is shown.
            case eRinging:
                log = R.string.tOutgoingCallGenband;
                break;
            case eIdle:
                log = R.string.tPhoneTabCallEnded;
                break;
            default:
                log = R.string.tEmptyString;
                break;
        }
        return getMainActivity().getString(log);

    }

    /**
     * Returns elapsed time since the call timer value, which is treated as a
     * SystemClock.uptimeMillis start time. In conference it takes the larger of the first two
     * timers, meaning the later start and so the shorter duration.
     */
    protected String getCallTime() {
        long timer = 0;
        if (mIsConference && mCallsInConference.size() > 1)
            timer = mCallsInConference.get(0).getCallTimer() > mCallsInConference.get(1).getCallTimer() ? mCallsInConference
                    .get(0).getCallTimer() : mCallsInConference.get(1)
                    .getCallTimer();
        else if (mActiveCall != null) {
            // Calls that are not yet established or are already gone show no timer; only other
            // states, such as confirmed or on hold, are timed.
            switch (mActiveCall.getCallState()) {
                case STATE_ATTEMPT_OUTCALL:
                case STATE_CALLING:
                case STATE_CONNECTING:
                case STATE_DISCONNECTED:
                case STATE_INCOMING:
                case STATE_EARLY:
                case STATE_RESET:
                case STATE_NULL:
                    return "";
                default:
                    timer = mActiveCall.getCallTimer();
                    break;
            }
        } else
            return "";

        // Adding 500 before dividing rounds to the nearest second. Example: uptime 100000 and
        // timer 34600 give (65400 + 500) / 1000 = 65, formatted as "01:05".
        long seconds = (SystemClock.uptimeMillis() - timer + 500) / 1000; // rounded to the nearest second
        return getTimeString(seconds);
    }

    /**
     * Below one hour the format is MM:SS, otherwise HH:MM:SS with hours not capped. Example: 3725
     * seconds gives hours 1, minutes 62 % 60 = 2 and seconds 5, so "01:02:05".
     */
    private String getTimeString(long seconds) {
        StringBuilder timeString = new StringBuilder();
        if (seconds < 3600) {
            timeString.append((seconds / 60) < 10 ? "0" + (seconds / 60) : (seconds / 60));
            timeString.append(":");
            timeString.append((seconds % 60) < 10 ? "0" + (seconds % 60) : (seconds % 60));
        } else {
            // show HH:MM:SS
            timeString.append((seconds / 3600) < 10 ? "0" + (seconds / 3600) : (seconds / 3600));
            timeString.append(":");
            timeString.append((seconds / 60 % 60) < 10 ? "0" + (seconds / 60 % 60) : (seconds / 60 % 60));
            timeString.append(":");
            timeString.append((seconds % 60) < 10 ? "0" + (seconds % 60) : (seconds % 60));
        }

        return timeString.toString();

    }

    /**
     * The call argument may be null and is only used for logging; the whole snapshot is reloaded
     * regardless of which call changed.
     */
    @Override
    public void OnCallDataUpdated(CallData call) {
        Log.d(LOG_TAG, "Call data is updated for call: " + ((null == call) ? "NULL" : call.getRemoteUri()));
        loadPhoneData();
    }

    /**
     * Reported good call quality is used as the moment to offer the rating dialog.
     */
    @Override
    public void onGoodQualityProven() {
        ApplicationRater.showRateDialog(getMainActivity(), true);
    }

    /**
     * The callbacks left empty here take no action in this base class.
     */
    @Override
    public void onPktLossInfo(int aAverageRTCPLostPercent) {
    }

    @Override
    public void onNoAudioFix(CallData aCallData, EConnType aConnType) {
    }

    @Override
    public void onSetPhoneNumber(String aNumber) {
    }

    @Override
    public void onSetAddCallPhoneNumber(String aNumber) {
    }

    @Override
    public void onUIEventCallback(int aMessage, Object[] aData) {
    }

    @Override
    public void onNewCommLog(ICommLog iCommLog) {
    }

    @Override
    public void onPoorNetworkQuality(boolean aIsPoorNetwork) {
    }

    @Override
    public void onCallQualityChanged(int aQuality) {
    }

    @Override
    public void onPhoneUIShutdown() {
    }

    /**
     * A native call ending removes the prompt to take over the call.
     */
    @Override
    public void onNativeCallTerminated() {
        getMainActivity().dismissGrabCallPrompt();
    }

    @Override
    public void onDataConnectionStatusChanged(EConnType aEConnectivityType) {
    }

    @Override
    public void onWiredHeadsetStateChanged(boolean aIsConnected) {
    }

    @Override
    public void onBlueToothStateChanged(boolean aIsConnected) {
    }

    public void onMicrophoneMuteStateChanged() {
    }

    /**
     * video is only dereferenced when the state is Stopped; for other states a null video passes
     * through to the reload.
     */
    @Override
    public void onVideoStateChanged(EVideoState state, VideoData video) {
        if (state == EVideoState.Stopped && video.getVideoRejected()) {
            CustomToast.makeCustText(
                    getMainActivity(),
                    getMainActivity().getResources().getString(R.string.tVideoNotAvailable),
                    Toast.LENGTH_LONG).show();
        }
        loadPhoneData();
    }

    @Override
    public void onPhoneStatusChanged(EPhoneUIState uiState, Object[] data) {
        Log.e(LOG_TAG, "uiState: " + uiState.name());
        loadPhoneData();
        updateVolumeControllStream();
    }

    @Override
    public void onAccountStatusChanged(Account aAccount) {
        getMainActivity().displayGrabCallPrompt();
    }


    public void onCallScreenChanged(int aIndex, boolean aIsOnCreate) {
        Log.d(LOG_TAG, "Swipe screen changed to: " + ((AbstractCallScreen.CALL_SCREEN == aIndex) ? "CALL" : "VIDEO"));
    }

    public void onCallScreenCreated(int aIndex) {
        Log.d(LOG_TAG, "Swipe screen created: " + ((AbstractCallScreen.CALL_SCREEN == aIndex) ? "CALL" : "VIDEO"));
    }

    /**
     * Default only logs the snapshot. In the incoming branch the active call is the incoming one,
     * since loadPhoneData copied it over.
     */
    protected void onPhoneDataLoaded() {
        Log.d(LOG_TAG, "========== Phone Data Loaded START ==========");
        if (mIsConference) {
            Log.d(LOG_TAG, "Phone is in conference");
            if (null != mCallsInConference)
                Log.d(LOG_TAG, "Conference calls: " + mCallsInConference.size());
            else
                Log.w(LOG_TAG, "Conference calls do not exist!");
        } else {
            if (getActiveCall() == null) {
                Log.d(LOG_TAG, "Phone has no active calls");
            } else if (mIncomingCall != null) {
                    Log.d(LOG_TAG, "Phone has an incoming call from: " + getActiveCall().getRemoteUri());
            } else {
                Log.d(LOG_TAG, "Phone is active with call: " + getActiveCall().getRemoteUri());
                Log.d(LOG_TAG, "Active call is in state: " + getCallState());
            }
        }

        if (null == getOtherCall())
            Log.d(LOG_TAG, "Phone does not have the other call");
        else
            Log.d(LOG_TAG, "Phone has the other call: " + getOtherCall().getRemoteUri());
        Log.d(LOG_TAG, "Phone is in state: " + getPhoneState().name());
        Log.d(LOG_TAG, "Phone has " + ((null == mHeldCalls) ? 0 : mHeldCalls.size()) + " locally held calls.");
        Log.d(LOG_TAG, "========== Phone Data Loaded END ==========");
    }

    /**
     * This method sets the activity's VolumeControlStream preference for when the user is
     * on an active phone call.
     */
    private void setVolumeControllStreamForVoiceCall() {
        if (mSavedVolumeStreamControl == -1) {
            // only save this value the once
            mSavedVolumeStreamControl = getMainActivity().getVolumeControlStream();
        }
        // Makes hardware volume keys adjust the in-call stream while this screen is shown.
        getMainActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * This method returns the activity's VolumeControlStream preference back
     * to what it was prior to calling setVolumeControllStreamForVoiceCall();
     * set to -1 to indicate it has been reset.
     */
    private void restoreVolumeControllStream() {
        // -1 marks that nothing is saved, so a second restore is a no-op and the next set saves
        // the activity's value again.
        if (mSavedVolumeStreamControl != -1) {
            getMainActivity().setVolumeControlStream(mSavedVolumeStreamControl);
            mSavedVolumeStreamControl = -1;
        }
    }

    /**
     * Reads the controller's current state, not mPhoneState, so the forced incoming state does not
     * count. While in call the voice stream is used; with zero calls the saved stream returns. Any
     * other case, such as calls present but not in call, leaves the stream as it is.
     */
    private void updateVolumeControllStream() {
        if (getPhoneC().getPhoneUIState().getPhoneState() == EPhoneState.eInCall) {
            setVolumeControllStreamForVoiceCall();
        } else if (getPhoneC().getCallCount() == 0) {
            restoreVolumeControllStream();
        }
    }

    /**
     * Account and service callbacks below take no action in this base class.
     */
    @Override
    public void onPrimaryAccountChanged(Account aAccount) {
    }

    @Override
    public void onAccountsChanged(AccountsChangeInfo aAccountsChangeInfo) {
    }

    @Override
    public void onAccountVMNumberChanged(VoiceMail aVoiceMail) {
    }

    @Override
    public void onMissedCall() {
    }

    @Override
    public void onServiceStatusChanged(EServiceState aState)
    {
    }

}
