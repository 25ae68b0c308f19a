/*
 * Keeps a call screen Activity in step with the phone controller. It picks which call to show,
 * derives the conference, video and voice-mail flags, and turns them into a state label and an
 * elapsed-time string for subclasses. The intent's call head code selects a requested call ID;
 * loadPhoneData then rebuilds every cached field from Controllers and ends in the
 * onPhoneDataLoaded hook. Reloads happen on start, on a new intent and whenever the phone or video
 * observers fire; these observers are attached in onStart and detached in doOnStopOperation. While
 * a call is active the volume keys drive the voice call stream, and the earlier stream comes back
 * when no calls remain or the screen stops.
 */
package com.lanvino.voip.ui.v2.call;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.callhead.CallHeadData;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.phone.IPhoneCtrlObserver;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uiframework.internal.AbstractLifecycleActivity;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.dialogs.ApplicationRater;
import com.lanvino.voip.ui.phone.helpers.CallContactLoader;
import com.solmetro.gd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * Base Activity class for all buttons of callscreen<br/>
 * It load some common data about call (active,other,incoming call), call time and call state<br/>
 */
public abstract class AbstractCallActivity extends AbstractLifecycleActivity implements IAccountsCtrlObserver, IPhoneCtrlObserver, IVideoCtrlObserver{
	
	private final String TAG = AbstractCallActivity.class.getSimpleName();
	
	/**
	 * Volume stream in use before the switch to STREAM_VOICE_CALL. A value of -1 means nothing is
	 * saved, so a save happens only once and a restore only when something was saved.
	 */
	protected int mSavedVolumeStreamControl = -1;
	
	/**
	 * Call the screen shows. It is chosen in loadPhoneData and kept across reloads, because the
	 * previous value is a fallback when several calls are held.
	 */
	private CallData mActiveCall;
	private CallData mIncomingCall;
	/**
	 * First call in mCalls whose ID differs from the active call, or null.
	 */
	private CallData mOtherCall;
	private IPhoneCtrlEvents.EPhoneState mPhoneState;
	private ContactFullInfo mActiveContact;
	private List<CallData> mCalls;
	private List<CallData> mHeldCalls;
	
	private boolean mIsConference;
	private boolean mIsVoiceMail;
	private boolean mIsVideo;
	
	/////////////////// STATIC DATA ////////////////////////////
	
	/**
	 * Call screen
	 */
	public static final int CALL_SCREEN = 0;

	/**
	 * Video Screen
	 */
	public static final int VIDEO_SCREEN = 1;
	
	/**
	 * Map button view to button state
	 */
	private Map<View, EPanelButtonState> mButtonStates = new HashMap<View, AbstractCallActivity.EPanelButtonState>();

	/**
	 * Contact lookup for the active call. At most one is kept; an older one is cancelled before a
	 * new one starts, and again on stop.
	 */
	private CallContactLoader mAsyncUpdater;

	private List<CallData> mCallsInConference;

	/**
	 * Button states
	 */
	public enum EPanelButtonState {
		GONE,
		INVISIBLE,
		VISIBLE,
		DISABLED;
	}
	
	
	/////////////////// ACTIVITY CALLBACKS ////////////////////////////
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		Log.d(TAG, "Creating activity...");

		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the requested call ID is set before onStart reloads the
		// phone data.
		processAction(getIntent());
		
		Log.d(TAG, "Created activity!");
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// A new intent may name a different call head, so the requested call is updated first and
		// the data reloaded to pick it up.
		processAction(intent);
		loadPhoneData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Data is loaded before the observers attach, so the first callback finds the fields
		// filled.
		loadPhoneData();
		Observables.get().phone.attachObserver(this);
		Observables.get().accounts.attachObserver(this);
		Observables.get().video.attachObserver(this);
		updateVolumeControlStream();
	}
	
	@Override
	public void doOnStopOperation() {
		// Mirrors onStart: the pending contact lookup is cancelled, the volume stream restored and
		// all three observers detached, so no callback reloads data while stopped.
		if(mAsyncUpdater!=null && !mAsyncUpdater.isCancelled())
		{
			mAsyncUpdater.cancel(true);
			mAsyncUpdater = null;
		}
		restoreVolumeControlStream();
		Observables.get().phone.detachObserver(this);
		Observables.get().accounts.detachObserver(this);
		Observables.get().video.detachObserver(this);
	}
	
	@Override
	public void doOnDestroyOperation() {
	}

	/////////////////// DATA GETTERS /////////////////////////
	
	/**
	 * @return current state of the phone
	 */
	public IPhoneCtrlEvents.EPhoneState getPhoneState() {
		return mPhoneState;
	}
	
	/**
	 * @return current active call of the phone
	 */
	public CallData getActiveCall() {
		return mActiveCall;
	}
	
	/**
	 * @return current incoming call of the phone
	 */
	public CallData getIncomingCall() {
		return mIncomingCall;
	}
	
	/**
	 * @return other call is present
	 */
	public CallData getOtherCall() {
		return mOtherCall;
	}
	
	/**
	 * @return contact info for current active call
	 */
	public ContactFullInfo getActiveContact() {
		return mActiveContact;
	}
	
	/**
	 * Whatever is set here is replaced on the next reload when a conference exists, or when a
	 * non-conference active call exists.
	 */
	public void setActiveContact(ContactFullInfo mActiveContact) {
		this.mActiveContact = mActiveContact;
	}

	/**
	 * @return is in voice mail or not
	 */
	public boolean isVoiceMail()
	{
		return mIsVoiceMail;
	}
	
	/**
	 * @return is in video or not
	 */
	public boolean isVideo() {
		return mIsVideo;
	}
	
	/**
	 * @return is in conference or not
	 */
	public boolean isConference()
	{
		return mIsConference;
	}
	
	/**
	 * @return all call data objects
	 */
	public List<CallData> getCalls() {
		return mCalls;
	}
	
	/**
	 * @return all conference call data objects
	 */
	public List<CallData> getCallsInConference() {
		return mCallsInConference;
	}
	
	/**
	 * @return all held calls
	 */
	public List<CallData> getHeldCalls() {
		return mHeldCalls;
	}
	
	/**
	 * @return all buttons states inside current panel/area
	 */
	public Map<View, EPanelButtonState> getButtonStates() {
		// The map itself is returned, not a copy, so changes made by callers are seen by every
		// holder of it.
		return mButtonStates;
	}
	
	/////////////////// PRIVATE METHODS /////////////////////////
	
	/**
	 * Check call head id code from intent extra to determine actual call 
	 * @param intent
	 */
	private void processAction(Intent intent) {
		// First figure our which call we are referring to
		int headCode;
		// Without extras the code is -1; with extras but no HASH_CODE key, Bundle.getInt gives 0.
		// Any code with no call head data clears the requested call ID to -1.
		Bundle extras = intent.getExtras();
		if(extras == null)
			headCode = -1;
		else
			headCode = extras.getInt("HASH_CODE");
		
		CallHeadData callHeadData =Controllers.get().callHead.getHeadData(headCode);
		if(callHeadData != null) {
			Controllers.get().phone.setRequestedCallId(callHeadData.getCallData().getCallId());
		} else {
			Controllers.get().phone.setRequestedCallId(-1);
			Log.d(TAG, "No call head code! [" + headCode + "]");
		}
	}
	
	/**
	 * Load data by stored ID of call
	 */
	private void loadPhoneData() {
		// Reset objects
		mPhoneState = Controllers.get().phone.getPhoneState();
		// Once the phone is idle or the call has ended, a stale requested ID is cleared so a later
		// call is not matched against it.
		if(getPhoneState() == IPhoneCtrlEvents.EPhoneState.eIdle || getPhoneState() == IPhoneCtrlEvents.EPhoneState.eCallEnded){
			Controllers.get().phone.setRequestedCallId(-1);
		}
		
		mCalls = Controllers.get().phone.getCallListCopy();
		mHeldCalls = Controllers.get().phone.getHeldCalls();
		mCallsInConference = Controllers.get().phone.getCallsInConference();
		
		// Remember previously active call
		CallData requestedCall1 = mActiveCall;
		// Determine active call
		if(
			Controllers.get().phone.getActiveCall() == null &&
			mHeldCalls.size() >1
		){
			// This branch runs only when the controller reports no active call and at least two
			// calls are held. Example: requested ID 7 with calls 5 and 7 picks call 7; if no call
			// has ID 7, the loop assigns nothing and the previous active call stays.
			int requestedCallId = Controllers.get().phone.getRequestedCallId();
			// Call head requested a call
			if(requestedCallId!=-1){
				// We are going to use the requested call for our active call
				for (CallData call1 : mCalls) {
					if(call1.getCallId() == requestedCallId){
						mActiveCall = call1;
						break;
					}
				}
			}
			// We previously had a good call
			else if(requestedCall1!=null){ 
				mActiveCall = requestedCall1;
			} else { // Use latest call if there was no previous call
				// With no requested ID and no earlier choice, the last entry of the call list is
				// taken.
				mActiveCall = mCalls.get(mCalls.size()-1);
			}
		}
		else {
			mActiveCall = Controllers.get().phone.getActiveCall();
		}
		
		// Check Conference
		mIsConference = Controllers.get().phone.isConferenceCall();
		// If a conference exists we must assign first element as an active call
		if(mIsConference && mActiveCall == null && mCallsInConference.size()>0){
			// When nothing else was chosen, the first conference call becomes active so the screen
			// has a call to show.
			mActiveCall = mCallsInConference.get(0);
		}
		
		// Incoming call has the highest priority once it exist
		mIncomingCall = Controllers.get().phone.getIncomingCall();
		// Runs after the other choices, so an incoming call overrides them. The state is forced to
		// eIncomingVoipCall, which also keeps onPhoneStateChanged from finishing the screen while
		// the call rings.
		if(mIncomingCall != null) {
			mActiveCall = mIncomingCall;
			mPhoneState = IPhoneCtrlEvents.EPhoneState.eIncomingVoipCall;
		}
		
		// Get other call
		mOtherCall = null;
		if(mActiveCall!=null)
			for (CallData call1 : mCalls) {
				// The first call with a different ID wins, so with three calls only one of the
				// other two is reported.
				if(mActiveCall.getCallId() != call1.getCallId()){
					mOtherCall = call1;
					break;
				}
			}

		// Video needs a video record for the active call. A Started state counts, and the next
		// line also counts Inited so the video screen shows before the stream starts. With no
		// active call videoState stays null and mIsVideo is false.
		int activeCallId = mActiveCall == null ? -1 : mActiveCall.getCallId();
		VideoData data = activeCallId == -1 ? null : Controllers.get().video.getVideoData(activeCallId);
		VideoData.EVideoState videoState = data == null ? null : Controllers.get().video.getVideoData(activeCallId).getState();
		mIsVideo = mActiveCall != null && data != null ? (videoState == VideoData.EVideoState.Started) : false ;
		// show video screen on Inited state
		mIsVideo = (videoState == VideoData.EVideoState.Inited)?true:mIsVideo;
		
		// Obtain contact by call only if currently there is any call
		if(!mIsConference) {
			// The old contact is dropped only when there is an active call, and a new lookup then
			// starts. With no active call the previous contact stays, since updateContactData
			// returns early.
			if(mActiveCall != null)
				mActiveContact = null;
			updateContactData();
		}
		else
			mActiveContact = null;
		
		//check for voicemail
		mIsVoiceMail = false;
		// Voice mail is reported only for a single non-video call; conference and video calls
		// always leave it false.
		if(!mIsConference && mActiveCall != null)
		{	
			if(!mIsVideo)
				mIsVoiceMail = mActiveCall.isVoiceMail();
		}
		
		// Hook for subclasses, called after every field above is set.
		onPhoneDataLoaded();
	}
	
	/**
	 * Start loading the contact of the active call
	 */
	private void updateContactData() {
		CallContactLoader.CallContactListener listener = getScreenContactUpdateListener();
		// Returns early when there is no active call or no subclass listener, leaving any running
		// lookup in place.
		if(mActiveCall == null || listener == null )
			return;
		// Cancel async task 
		if(mAsyncUpdater != null && !mAsyncUpdater.isCancelled())
			mAsyncUpdater.cancel(true);
		mAsyncUpdater = new CallContactLoader(mActiveCall, listener);
		mAsyncUpdater.execute();
	}

	protected abstract CallContactLoader.CallContactListener getScreenContactUpdateListener();

	/**
	 * compose call state as string
	 */
	protected String getCallState() {
		String callState = "";
		// Precedence is null state, then conference, then video, then the phone state. For
		// example, a video call in eInCall shows tVideoNumber, not the per-call state.
		if(getPhoneState() == null)
			return getString(R.string.tEmptyString);
		
		// For a conference only the first two entries of mCalls are checked: either one held
		// locally gives tOnHold, while tOnHoldbyOtherParty needs both held remotely.
		if(mIsConference)
			if(mCalls.get(0).getOnHold() || mCalls.get(1).getOnHold())
				callState = getString(R.string.tOnHold);
			else if(mCalls.get(0).getRemoteHold() && mCalls.get(1).getRemoteHold())
				callState = getString(R.string.tOnHoldbyOtherParty);
			else
				callState = getString(R.string.tConference);
		else if(mIsVideo)
			callState = getString(R.string.tVideoNumber);
		else
		switch (getPhoneState()) {
		case eCallEnded:
		case eIdle:
			callState = getString(R.string.tPhoneTabCallEnded);
			break;
		case eIncomingVoipCall:
			callState = getString(R.string.tIncomingCallFrom);
			break;
		case eInCall:
			// In eInCall the local hold flag is checked before the remote one, and only then the
			// call's own state; states not listed fall to tInCall.
			if(mActiveCall != null)
			{
				if(mActiveCall.getOnHold())
					callState = getString(R.string.tOnHold);
				else if(mActiveCall.getRemoteHold())
					callState = getString(R.string.tOnHoldbyOtherParty);
				else
				{
					switch (mActiveCall.getCallState()) {
					case STATE_CALLING:
					case STATE_ATTEMPT_OUTCALL:
						callState = getString(R.string.tOutgoingCallGenband);
						break;
					case STATE_CONFIRMED:
						callState = getString(R.string.tInCall);
						break;
					case STATE_DISCONNECTED:
						callState = getString(R.string.tPhoneTabCallEnded);
						break;
					case STATE_ON_HOLD:
						callState = getString(R.string.tOnHold);
						break;
					case STATE_INCOMING:
						callState = getString(R.string.tIncomingCallFrom);
						break;
					case STATE_CONNECTING:
						callState = getString(R.string.tConnecting);
						break;
					case STATE_EARLY:
					case STATE_NULL:
					case STATE_RESET:
						callState = getString(R.string.tEmptyString);
						break;
					default:
						callState = getString(R.string.tInCall);
						break;
					}
				}
			}
			else
				callState = getString(R.string.tEmptyString);
			break;
		case eRinging:
			callState = getString(R.string.tOutgoingCallGenband);
			break;
		default:
			callState = getString(R.string.tEmptyString);
			break;
		}

		return callState;
	}
	
	/**
	 * compose call time as string
	 */
	protected String getCallTime(){
		long timer = 0;

		// For a conference the larger of the first two timer values is used. Because the timer is
		// subtracted from uptime, the larger value gives the shorter duration.
		if(mIsConference  && mCallsInConference.size() > 1)
			timer = mCallsInConference.get(0).getCallTimer() > mCallsInConference.get(1).getCallTimer() ? mCallsInConference.get(0).getCallTimer() : mCallsInConference.get(1).getCallTimer();
		else if(mActiveCall != null)
		{
			// States before connection or after disconnect show no time; only the remaining states
			// fall through to read the timer.
			switch (mActiveCall.getCallState()) {
			case STATE_CALLING:
			case STATE_ATTEMPT_OUTCALL:
				return "";
			case STATE_CONNECTING:
				return "";
			case STATE_DISCONNECTED:
				return "";
			case STATE_INCOMING:
				return "";
			case STATE_EARLY:
			case STATE_NULL:
			case STATE_RESET:
				return "";
			default:
				break;
			}
			timer = mActiveCall.getCallTimer();
		}
		else
		{
			return "";
		}

		long uptime = SystemClock.uptimeMillis();
		// The timer is treated as a start time on the SystemClock.uptimeMillis clock, and adding
		// 500 rounds to the nearest second. Example: uptime 125400 and timer 2000 give (123400 +
		// 500) / 1000 = 123 seconds, shown as 02:03.
		long time = (uptime - timer + 500)/1000 ;

		return getTimeString(time);
	}
	
	@Override
	public void OnCallDataUpdated(CallData data) {
		Log.d(TAG, "Call data is updated for call: " + (data == null ? "NULL" : data.getRemoteUri()));
		loadPhoneData();
	}
	
	@Override
	public void OnGoodQualityProven() {
		// The rate dialog is shown with this Activity as its context.
		ApplicationRater.showRateDialog(this, true);
	}

	@Override
	public void OnNativeCallTerminated() {}
	public void OnVQmonAlert(int arg0, int arg1, int arg2, String arg3) {}
	@Override
	public void OnVQmonServerPostFinished(boolean arg0, Exception arg1) {}
	public void onMicrophoneMuteChanged() {}
	@Override
	public void onForceCallUi() {}

	@Override
	public void onVideoStateChanged(VideoData.EVideoState state, VideoData videoData) {
		// A toast appears only when video stopped because it was rejected; data is reloaded for
		// every video state change.
		if(state == VideoData.EVideoState.Stopped && videoData.getVideoRejected()){
			CustomToast.makeCustText(this, getString(R.string.tVideoNotAvailable), Toast.LENGTH_LONG).show();
		}
		loadPhoneData();
	}
	@Override
	public void OnDisplayMessage(String s) {}

	@Override
	public void onPhoneStateChanged(IPhoneCtrlEvents.EPhoneState state) {
		Log.e(TAG, "Phone state change to: " + state.name());
		// Reloading comes first so the finish check reads the state just loaded, including the
		// forced incoming state; the screen closes only on eIdle.
		loadPhoneData();
		updateVolumeControlStream();
		if(getPhoneState() == IPhoneCtrlEvents.EPhoneState.eIdle)
			finish();
	}
	
	@Override
	public void OnUIEventCallback(int arg0, Object[] arg1) {}
	@Override
	public void OnPktLossInfo(int arg0) {}
	@Override
	public void OnNewCommLog(ICommLog arg0) {}
	@Override
	public void OnMissedCall() {}
	

	/**
	 * Callback which is executed whenever user or program swipes screen
	 */
	public void onCallScreenChanged(int screen, boolean swipeByUser) {
		// Any screen value other than CALL_SCREEN is logged as VIDEO.
		Log.d(TAG, "Swipe screen changed to: " + (screen == CALL_SCREEN ? "CALL" : "VIDEO"));
	}
	
	public void onCallScreenCreated(int screen) {
		Log.d(TAG, "Swipe screen created: " + (screen == CALL_SCREEN ? "CALL" : "VIDEO"));
	}
	
	////////////// PHONE DATA OPERATION /////////////////////
	
	protected void onPhoneDataLoaded() {
		// The default hook only logs. Conference is reported before the no-call, incoming and
		// active-call cases.
		Log.d(TAG, "========== Phone Data Loaded START ==========");
		// Phone State
		if(mIsConference) {
			Log.d(TAG, "Phone is in conference");
			if(mCallsInConference != null)
				Log.d(TAG, "Conference calls: " + mCallsInConference.size());
			else
				Log.w(TAG, "Conference calls do not exist!");
		}
		else if(getActiveCall()==null)
			Log.d(TAG, "Phone has no active calls");
		else if(mIncomingCall != null)
			Log.d(TAG, "Phone has an incoming call from: " + getActiveCall().getRemoteUri());
		else{
			Log.d(TAG, "Phone is active with call: " + getActiveCall().getRemoteUri());
			Log.d(TAG, "Active call is in state: " + getCallState());
		}
		// Phone Other Calls
		if(getOtherCall() == null)
			Log.d(TAG, "Phone does not have the other call");
		else
			Log.d(TAG, "Phone has the other call: " + getOtherCall().getRemoteUri());
		// Phone Internal State
		Log.d(TAG, "Phone is in state: " + getPhoneState().name());
		Log.d(TAG, "Phone has " + (mHeldCalls == null ? 0 : mHeldCalls.size()) + " locally held calls.");
		Log.d(TAG, "========== Phone Data Loaded END ==========");
	}
	
	/////////// SHARED CALL OPERATION ///////////////////
	
	/** 
	 * Controls the call volume button in the callscreen.<br/>
	 * Assign telephony call stream in order to adjust volume (for right speaker).
	 */
	private void setVolumeControlStreamForVoiceCall() {
		// Saving only when nothing is saved keeps the original stream if this runs again while
		// STREAM_VOICE_CALL is already set.
		if(mSavedVolumeStreamControl == -1)
			mSavedVolumeStreamControl = getVolumeControlStream();
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	}

	private void restoreVolumeControlStream() {
		if(mSavedVolumeStreamControl != -1){
			// Clearing the saved value after the restore lets the next call save whatever stream
			// is current then.
			setVolumeControlStream(mSavedVolumeStreamControl);
			// reset savedVolumeStreamControl to an invalid value
			mSavedVolumeStreamControl = -1;
		}
	}
	
	private void updateVolumeControlStream() {
		// Reads the controller directly, not the cached mPhoneState. Outside eInCall with calls
		// still present, for example while ringing, the stream is left as it is.
		if( Controllers.get().phone.getPhoneState() == IPhoneCtrlEvents.EPhoneState.eInCall )
			setVolumeControlStreamForVoiceCall();
		else if( Controllers.get().phone.getCallCount() == 0 )
			restoreVolumeControlStream();
	}
	
	///////////// UNUSED CALLBACKS /////////////
	
	@Override
	public void onAccountStatusChanged(Account arg0) {}
	@Override
	public void onPrimaryAccountChanged(Account arg0) {}
	@Override
	public void onAccountsChanged(AccountsChangeInfo arg0) {}
	@Override
	public void onAccountVMNumberChanged(VoiceMail arg0) {}
	public void onVpnConnectionFailed(int errReason, String misc) {}
	@Override
	public void onNoAudioFix(CallData callData, INetworkCtrlObserver.EConnType connectionType) {}
	@Override
	public void OnPowerManagerActivate() {}
	@Override
	public void OnPowerManagerDeactivate() {}
	@Override
	public void OnKeyguardEnable() {}
	@Override
	public void OnKeyguardDisable() {}
	@Override
	public void onIncomingCallUiNeeded() {}
	@Override
	public void OnManualHandoff(boolean isManual) {}
	@Override
	public void OnWiredHeadsetStateChanged(boolean isConnected) {}
	@Override
	public void OnBluetoothStateChanged(boolean isConnected) {}
	@Override
	public void onPoorNetworkQuality(boolean confirmed) {}
	
	/////////////// OTHER UTILITY /////////////
	
	/**
	 * Produce string representation for time duration
	 * @param time - time in seconds
	 */
	private String getTimeString(long time){
		StringBuilder timeString = new StringBuilder();
		// Fields under 10 get a leading zero. Below an hour the result is MM:SS, so 59 gives
		// 00:59. From 3600 on it is HH:MM:SS: 3725 gives 01:02:05, with minutes taken as
		// (3725/60)%60 = 2.
		String seconds = time%60 < 10 ? "0"+time%60 : time%60 + "";
		if(time<3600){
			String minutes =  time/60 < 10 ? "0"+time/60 : time/60 + "";
			timeString.append(minutes).append(":").append(seconds);
		}
		else
		{
			String hours =  time/3600 < 10 ? "0"+time/3600 : time/3600 + "";
			String minutes =  (time/60)%60 < 10 ? "0"+(time/60)%60 : (time/60)%60 + ""; 
			timeString.append(hours).append(":")
				.append(minutes).append(":")
				.append(seconds);
		}
		return timeString.toString();
	}
}
