/*
 * Connects the phone, network, connectivity, settings and accounts controllers to the phone
 * screens. The constructor registers this object as an observer of each of them, and
 * onUiCtrlShutDown detaches from all of them. Shutdown must be the last call, because it nulls the
 * settings reference that several methods read. Callbacks from the controllers become a UI state
 * held in mState and are passed on to IPhoneUIObserver listeners through the fire* helpers, each
 * of which wraps notifyObserver. Requests from the screens mostly go straight to the phone
 * controller. The exceptions are dialing, which the confirm-dialing setting can turn into a
 * hand-off of the number, and the grab, push and pull helpers, which check account, network and
 * setting rules first. Account deregistration and the end of a call both lead to regEventLogout.
 */
package com.lanvino.voip.uicontroller.phone;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvino.common.ApplicationState;
import com.lanvino.common.connectivity.IConnectivityCtrlObserver;
import com.lanvino.common.connectivity.IConnectivityEvents;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.AccountsCtrl;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.phone.EPhoneAudioOutput;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.phone.IPhoneCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.branding.ECallDispositionMode;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.EActivityState;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.provisioning.ProvisioningUiCtrl;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiController;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Acts both as the observer of the core controllers and as the IPhoneUIEvents implementation that
 * screens call, so getUICtrlEvents returns this object itself.
 */
public class PhoneUICtrl extends SpecUICtrl<IPhoneUIObserver, IPhoneUIEvents, IPhoneUIEvents.EPhoneUIState> implements IConnectivityCtrlObserver,
		INetworkCtrlObserver, IPhoneCtrlObserver, IUIBaseType.Phone, IAccountsUiCtrlObserver,IPhoneUIEvents,ISettingsUiObserver {

	private final static String	LOG_TAG					= PhoneUICtrl.class.getSimpleName();
	private IUIController		mUiCtrl;
	private IController			mController;
	/**
	 * Set by OnKeyguardDisable when the device is in restricted input mode. OnKeyguardEnable acts
	 * only while it is true.
	 */
	private boolean				mManageKeyguard			= false;
	/**
	 * Makes the poor-quality indicator edge-triggered. onPoorNetworkQuality fires only when the
	 * reported value differs from this flag. onPhoneStateChanged clears it silently when a call
	 * ends, connects or goes to video.
	 */
	private boolean				mPoorNetworkIndicatorShown			= false;
	/**
	 * True once pushToVoIP has a grab URI and starts grabCall. It is cleared at call end and at
	 * the start of callGrabber.
	 */
	private boolean				mPushedToVoIP			= false;
	/**
	 * -1 until a screen stores a call id through setRequestedCallId. This class only stores the
	 * value and hands it back.
	 */
	private int                 mRequestedCallId         = -1;
    /**
     * Recorded from the background state when the incoming-call UI is raised, so a screen can
     * later decide whether to close the main activity after a missed call.
     */
    private boolean             mbDestroyMainActIfUserMissesCall = false;
    /**
     * Remembers that a video call was interrupted by an incoming VoIP call, so video can be
     * restored once a single call remains.
     */
    private boolean				restoreIncallVideoState = false;

	private Context				mContext;

	private IPhoneCtrlEvents mPhoneController;

	public PhoneUICtrl(IUIController uictrl, IController ctrl) {
		Log.d(LOG_TAG, "PhoneUICtrl Constructor");
		mController = ctrl;
		this.mUiCtrl = uictrl;
		this.mContext = mUiCtrl.getContext();

		// The events interface is cached once and is the target of nearly every pass-through
		// method below.
		mPhoneController = mController.getPhoneCtrl().getEvents();
		mController.getPhoneCtrl().getObservable().attachObserver(this);
		
		mController.getNetworkCtrl().getObservable().attachObserver(this);
		mController.getNetworkCtrl().getEvents().getConnectivityCtrl().getObservable().attachObserver(this);
		mSettingsUiCtrl = mUiCtrl.getSettingsUICBase().getUICtrlEvents();
		// Listens only to the CallSettings group. onSettingsChanged is empty, so the settings are
		// read fresh on each use instead of being cached.
		mSettingsUiCtrl.attachObserver(this, new ESettingGroup[] {ESettingGroup.CallSettings});
		// The UI starts idle, whatever calls the phone controller may already hold.
		mState = EPhoneUIState.eIdle;
		Log.d(LOG_TAG, "PhoneUICtrl Constructor calling setTBC");
		
		// The keyguard lock is created once, under a fixed tag, and is used only for the null
		// checks in the keyguard handlers.
		if(null == mKeyguardManager) {
			mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
			mKeyguardLock = mKeyguardManager.newKeyguardLock("com.lanvino.voip.uicontroller.phone.inCallKeyguard");
		}
		Log.d(LOG_TAG, "PhoneUICtrl Constructor complete");
		
		// Kept for getAccount and dialCSNumber. Some other methods look the accounts controller up
		// again into a local variable of the same name.
		mAccountCtrl = mController.getAccountsCtrl().getEvents();
		
		mUiCtrl.getAccountsUICBase().getObservable().attachObserver(this);
	}
	
	
	private IAccountsCtrlActions	mAccountCtrl;
	
	@Override
	public IPhoneUIEvents getUICtrlEvents() {
		return this;
	}
	
	/**
	 * Detaches from every source attached in the constructor, then tells listeners the phone UI is
	 * going away. After this, mSettingsUiCtrl is null, so call, onPhoneStateChanged and the other
	 * readers of settings must not run.
	 */
	@Override
	public void onUiCtrlShutDown() {
		Log.d(LOG_TAG, "onUiShutdown()");
		mUiCtrl.getAccountsUICBase().getObservable().detachObserver(this);
		mController.getPhoneCtrl().getObservable().detachObserver(this);
		mController.getNetworkCtrl().getObservable().detachObserver(this);
		mController.getNetworkCtrl().getEvents().getConnectivityCtrl().getObservable().detachObserver(this);
		mSettingsUiCtrl.detachObserver(this);
		mSettingsUiCtrl = null;
		fireOnShutdown();
		
	}
	


	/**
	 * Sends the text to the status bar under the phone category. It does nothing if no status-bar
	 * controller is available.
	 */
	public void OnDisplayMessage(String str) {
		INotificationsUiController statusCtrl = mUiCtrl.getStatusBarUICBase().getUICtrlEvents();
				
		if (statusCtrl != null) {
			statusCtrl.sendNewStatusMsg(str, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
		}
	}

	/**
	 * One-to-one mapping of the controller states that have a UI counterpart. Any other value
	 * gives null, and the UI-only states such as eInCallVideo are never produced here.
	 */
	private EPhoneUIState mapStateToUiState(IPhoneCtrlEvents.EPhoneState iState){
		EPhoneUIState retValue;
		
		switch (iState){
		case eIdle:
			retValue = EPhoneUIState.eIdle;
			break;
		case eInCall:
			retValue = EPhoneUIState.eInCall;
			break;
		case eIncomingVoipCall:
			retValue = EPhoneUIState.eIncomingVoipCall;
			break;
		case eRinging:
			retValue = EPhoneUIState.eRinging;
			break;
		case eCallEnded:
			retValue = EPhoneUIState.eCallEnded;
			break;
		default:
			retValue = null;
			break;
		}
		
		return retValue;
	}
	

	
	
	/**
	 * Reacts to controller state changes only when the classic window path is in use. If the new
	 * window manager is on, or call heads are both available and enabled, it returns without
	 * updating mState or notifying.
	 */
	@Override
	public void onPhoneStateChanged(IPhoneCtrlEvents.EPhoneState iState) {
		boolean featureCallHeadsAvailable = mSettingsUiCtrl.getBool(ESetting.FeatureCallHeads);
		boolean callHeadsEnabled = mSettingsUiCtrl.getBool(ESetting.UseCallHeads);
		boolean useCallHeads = featureCallHeadsAvailable && callHeadsEnabled;
		
        boolean useNewWindowManager = mSettingsUiCtrl.getBool(ESetting.UseNewWindowManager);

		if (useNewWindowManager || useCallHeads) {
			Log.i(getClass().getSimpleName(), "Using new window manager, Phone UI Controller not reacting.");
			return;
		}

		EPhoneUIState oldState = mState;
		// Remaps only when the current UI state's phone state differs. This way a UI-only state
		// such as eInCallVideo survives a repeated eInCall report.
		if (mState.getPhoneState() != iState) {
			mState = mapStateToUiState(iState);
		}
		Log.d(LOG_TAG, "Switched state from " + oldState + " to " + mState);
		
		// Example: while in eInCallVideo an incoming VoIP call arrives, so the flag is set. When
		// the state later returns to eInCall with exactly one call, the UI goes back to
		// eInCallVideo and the flag clears.
		if(oldState==EPhoneUIState.eInCallVideo && mState==EPhoneUIState.eIncomingVoipCall)
		{
			restoreIncallVideoState=true;
		}
		else if(mState==EPhoneUIState.eInCall && getCallCount()==1 && restoreIncallVideoState)
		{
			mState = EPhoneUIState.eInCallVideo;
			restoreIncallVideoState=false;
		}
		
		
		// Listeners are notified before the clean-up below, so they see the mapped state and not
		// the video correction made further down.
		fireOnPhoneStateChanged(mState);
		if(mState==EPhoneUIState.eCallEnded || mState==EPhoneUIState.eInCall || mState==EPhoneUIState.eInCallVideo)
		{
			mPoorNetworkIndicatorShown = false;
		}
		if(mState==EPhoneUIState.eCallEnded)
		{
			mPushedToVoIP = false;
		}
		// When a video call ends while two calls exist, the call that is not STATE_DISCONNECTED is
		// the survivor. If the survivor is not on hold, the UI stays in video. Because mState is
		// then no longer eCallEnded, the logout check below is skipped.
		if(oldState==EPhoneUIState.eInCallVideo && mState==EPhoneUIState.eCallEnded)
		{
			ArrayList<CallData> list = getCallListCopy();
			if(list.size()==2)
			{
				CallData remainingCall;
				if(list.get(0).getCallState()== ICallStateObserver.ECallStates.STATE_DISCONNECTED)
					remainingCall=list.get(1);
				else 
					remainingCall=list.get(0);
				if(!remainingCall.getOnHold())
				{
					mState = EPhoneUIState.eInCallVideo;
				}
			}
		}
		// Deregistration during a call is deferred: regEventLogout acts only in the idle or ended
		// states, so it is checked again here once the call ends.
		if(mState==EPhoneUIState.eCallEnded)
			regEventLogout();
		
	}

	/**
	 * May be invoked off the main thread. The event is posted to the main thread so listeners can
	 * touch views.
	 */
	public void OnUIEventCallback(final int event, final Object[] args) {
		Threading.executeOnMainThread(new Runnable() {
			public void run() {
				fireOnUIEventCallback(event, args);
			}
		});
	}

	// ------------------------ Other methods ----------------------
	
	public EPhoneUIState getPhoneUIState() {
		return mState;
	}

	public void OnPktLossInfo(int aLossRatio) {
		fireOnPktLossInfo(aLossRatio);
	}
	
	
	/**
	 * Example: reports of true, true, false fire true once and then false once. The repeated true
	 * is dropped.
	 */
	public void onPoorNetworkQuality(boolean aIsPoorQuality) {
		
		if( !mPoorNetworkIndicatorShown && aIsPoorQuality)
		{
			fireOnPoorNetworkQuality(true);
			mPoorNetworkIndicatorShown = true;
		}
		else if (mPoorNetworkIndicatorShown && !aIsPoorQuality)
		{
			fireOnPoorNetworkQuality(false);
			mPoorNetworkIndicatorShown = false;
		}
	}
	
	public void onCallQualityChanged(int aNewQualityValue) {
		fireOnCallQualityChanged(aNewQualityValue);
	}

	public void OnNewCommLog(ICommLog aCommLog) {
		fireOnNewCommLog(aCommLog);
	}
    public void OnMissedCall() {
        fireOnMissedCall();
    }

	
	public void OnGoodQualityProven() {
		fireOnGoodQualityProven();
	}
	
	
	/**
	 * Brightens the screen through the main activity when one exists. Otherwise it only logs a
	 * warning.
	 */
	public void OnPowerManagerActivate() {
	
		Log.d(LOG_TAG, "OnPowerManagerActivate()");
		
		// Activate full screen brights immediately
		setScreenToBright(true);

		
	}

	
	public void OnPowerManagerDeactivate() {

		Log.d(LOG_TAG, "OnPowerManagerDeactivate()");
	}

	private KeyguardManager			mKeyguardManager;
	private KeyguardManager.KeyguardLock	mKeyguardLock;

	
	public void OnKeyguardEnable() {
		Log.d(LOG_TAG, "OnKeyguardEnable()");
		
		// Only the push controller's background flag is touched here, and only when the push
		// feature setting is on.
		if (mKeyguardLock != null && mManageKeyguard) {
			Log.d(LOG_TAG, "Releasing keyguard lock - disconected");
			if(mSettingsUiCtrl.getBool(ESetting.FeaturePush)) {
				mController.getPushCtrl().getEvents().setIsBackground(false);
			}

		}
	}

	
	public void OnKeyguardDisable() {
		Log.d(LOG_TAG, "OnKeyguardDisable()");

		if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
			if (mKeyguardLock != null) {
				Log.d(LOG_TAG, "Disabling keyguard lock");
				mManageKeyguard = true;
			}
		}
	}

	
	/**
	 * Stores whether the app was in the background before the main activity is brought forward
	 * with the incoming-call action.
	 */
	public void onIncomingCallUiNeeded() {
		Log.d(LOG_TAG, "OnBringGuiToForegroundDueToIncomingCall()");
		setDestroyMainActIfUserMissesCall(ApplicationState.get().isBackground());
		mUiCtrl.bringMainActivityToForeground("INTENT_ACTION_INCOMING_CALL");
	}

	
	/**
	 * Ignores the flag apart from logging, and forces the UI to idle without asking the phone
	 * controller.
	 */
	public void OnManualHandoff(boolean aBringGuiToForeground) {

		Log.d(LOG_TAG, "OnManualHandoff(" + (aBringGuiToForeground ? "true" : "false") + ")");
		
		switchToState(EPhoneUIState.eIdle);
	}

	/**
	 * Both of these delegate to the phone controller, which is the single source of the call list
	 * and count.
	 */
	public ArrayList<CallData> getCallListCopy() {
		return mPhoneController.getCallListCopy();
	}

	public int getCallCount() {
		return mPhoneController.getCallCount();
	}

	/**
	 * Passes the inverse of the argument, because the activity's method darkens the screen.
	 */
	public void setScreenToBright(boolean iIsBright) {
		if( mUiCtrl.getMainActivity() == null)
		{
			Log.w(LOG_TAG, "MainActivity is null!");
		} else {
			mUiCtrl.getMainActivity().darkenWholeScreen(!iIsBright);
			Log.d(LOG_TAG, "Screen Bright is " + iIsBright);
		}
	}

	private String	mNumberForDialer;
	
	@Override
	public String getNumberForDialer() {
		return mNumberForDialer;
	}

	public void setNumberForDialer(String mNumberForDialer) {
		this.mNumberForDialer = mNumberForDialer;
	}

	public void setRequestedCallId(int mRequestedCallId) {
		this.mRequestedCallId = mRequestedCallId;
	}

	public int getRequestedCallId() {
		return mRequestedCallId;
	}
	
	@Override
	public void idle(int iCallId) {
		mPhoneController.idle(iCallId);
	}
	
	public CallData getLastCall() {
		return mPhoneController.getLastCall();
	}
	
	/**
	 * With confirm dialing on, no call is placed. The number is handed to listeners, as a dialer
	 * number or an add-call number, and true is returned. Otherwise the phone controller's result
	 * is returned.
	 */
	@Override
	public boolean call(String iNumber, String aNicknames) {
		boolean retVal = true;
		if(mSettingsUiCtrl.getBool(ESetting.FeatureConfirmDialing)) {
			fireOnSetPhoneNumber(iNumber);
		} else {
			retVal = mPhoneController.call(iNumber, aNicknames, "", CallData.ECallType.Generic);
		}
		return retVal; 
	}

	/**
	 * Forwards all seven values unchanged. The meaning of gCallMode belongs to the phone
	 * controller.
	 */
	public boolean callWithCallingMode(String iNumber, String xOptions, String aNickname, boolean isForwardingSet, boolean isForwardingToCellSet, 
			boolean isCallPriChecked, int gCallMode) {
			return mPhoneController.call7Params(iNumber, xOptions, aNickname, isForwardingSet, isForwardingToCellSet, isCallPriChecked, gCallMode);
	}

	/**
	 * Same confirm-dialing rule as call, but the call type is marked PullCall. Used only by the
	 * public pullCall below.
	 */
	private boolean pullCall(String iNumber, String aNicknames) {
		boolean retVal = true;
		if(mSettingsUiCtrl.getBool(ESetting.FeatureConfirmDialing)) {
			fireOnSetPhoneNumber(iNumber);
		} else {
			retVal = mPhoneController.call(iNumber, aNicknames, "", CallData.ECallType.PullCall);
		}
		return retVal; 
	}
	
	public boolean callVideo(String iNumber, String aNickname) {
		boolean retVal = true;
		if(mSettingsUiCtrl.getBool(ESetting.FeatureConfirmDialing)) {
			fireOnSetPhoneNumber(iNumber);
		} else {
			retVal = mPhoneController.callVideo(iNumber, aNickname);
		}
		return retVal; 
	}
	
	public boolean callVideo(String iNumber, String aNickname, String referedBy) {
		boolean retVal = true;
		if(mSettingsUiCtrl.getBool(ESetting.FeatureConfirmDialing)) {
			fireOnSetPhoneNumber(iNumber);
		} else {
			retVal = mPhoneController.callVideo(iNumber, aNickname, referedBy);
		}
		return retVal; 
	}
	
	public boolean call(String iNumber, String aNickname, String referedBy) {
		boolean retVal = true;
		if(mSettingsUiCtrl.getBool(ESetting.FeatureConfirmDialing)) {
			fireOnSetPhoneNumber(iNumber);
		} else {
			retVal = mPhoneController.call(iNumber, aNickname, referedBy, CallData.ECallType.Generic);
		}
		return retVal; 
	}

	@Override
	public void startTimerForPriDialer() {
		  mPhoneController.startTimerForPriDialer(); 
	}
	
	/**
	 * Skips the confirm-dialing check, because the number already comes from the dialer.
	 */
	@Override
	public boolean callFromDialer(String iNumber, String aNickname)
	{
		 return mPhoneController.call(iNumber, aNickname, "", CallData.ECallType.Generic); 
	}

	@Override
	public boolean prefixCall(String iPrefix, String iNumber, String iNickname) {
		return mPhoneController.prefixCall(iPrefix, iNumber, iNickname);
    }

	@Override
	public void incomingVoipCallAccepted(int iCallId) throws Throwable {
		mPhoneController.incomingVoipCallAccepted(iCallId);
	}

	@Override
	public void incomingVoipCallDeclined(int iCallId) throws Throwable {
		mPhoneController.incomingVoipCallDeclined(iCallId);
	}

	@Override
	public boolean hangup(int iCallId) {
		return mPhoneController.hangup(iCallId);
	}

	@Override
	public boolean hangupAll() {
		return mPhoneController.hangupAll();
	}
	
	@Override
	public boolean hold(int iCallId) {
		return mPhoneController.hold(iCallId);
	}

	@Override
	public boolean resume(int iCallId) {
		return mPhoneController.resume(iCallId);
	}

	@Override
	public void swap() {
		mPhoneController.swap();
	}

	@Override
	public void transfer(int iHeldCallId, String iNumber, String iNickname, boolean isAttended) {
		mPhoneController.transfer(iHeldCallId, iNumber, iNickname, isAttended);
	}

	@Override
	public void  transferReplace(int iCallId,int iActiveCallId){
		mPhoneController.transferReplace(iCallId, iActiveCallId);
	}
	
	@Override
	public void conference() {
		mPhoneController.conference();		
	}
	
	@Override
	public void serverConference(int iSwapCallId,int iHeldCallId) {
		mPhoneController.serverConference(iSwapCallId,iHeldCallId);		
	}
	

	@Override
	public void splitConference() {
		mPhoneController.splitConference();
	}

	@Override
	public void sendDtmf(int callId, String iDtmf) {
		mPhoneController.sendDtmf(callId, iDtmf);
	}

	@Override
	public CallData getActiveCall() {
		return mPhoneController.getActiveCall();
	}

	@Override
	public CallData getIncomingCall() {
		return mPhoneController.getIncomingCall();
	}

	@Override
	public boolean isInConference() {
		return mPhoneController.isConferenceCall();
	}

	@Override
	public List<CallData> getHeldCalls() {
		return mPhoneController.getHeldCalls();
	}

	@Override
	public List<CallData> getCallsInConference() {
		return mPhoneController.getCallsInConference();
	}

	@Override
	public String callVoiceMail(String aNickname) {
		return mPhoneController.callVoiceMail(aNickname);
	}

	@Override
	public String getVoiceMailNumber(String aNickname) {
		return mPhoneController.getVoiceMailNumber(aNickname);
	}

	@Override
	public String getLastCalled() {
		return mPhoneController.getLastCalled();
	}

	@Override
	public boolean isNativeCallInProgress() {
		return mPhoneController.isNativeCallInProgress();
	}

	@Override
	public BriaError getLastError() {
		return mPhoneController.getLastError();
	}

	@Override
	public void setMicrophoneMute(boolean enable) {
		mPhoneController.setMicrophoneMute(enable);
	}

	@Override
	public boolean isMicrophoneMuted() {
		return mPhoneController.isMicrophoneMuted();
	}
	
	@Override
	public boolean isTurnOnRecordingPossible() {
		return mPhoneController.isTurnOnRecordingPossible();
	}

	@Override
	public boolean isTurnOffRecordingPossible() {
		return mPhoneController.isTurnOffRecordingPossible();
	}


	@Override
	public void turnOnCallRecording() {
		mPhoneController.turnOnCallRecording();
	}

	@Override
	public void turnOffCallRecording() {
		mPhoneController.turnOffCallRecording();
	}

	@Override
	public int getGenbandSpecificCallCode() {
		return mPhoneController.getGenbandSpecificCallCode();
	}
	
	/**
	 * Returns null on success, or an error text. The account must exist and be Registered. Its
	 * meet-me URI, with "QS" appended, is dialed through call7Params with a calling mode of -1.
	 */
	@Override
	public String meetMeConference(String aAccountName) {
		String retVal = null;
		boolean startCallOK = false;

		Account acc = getAccount(aAccountName);
		if (null != acc && acc.getAccountStatus().equals(EAccountStatus.Registered)) {
			String strSIPUri = acc.getStr(EAccSetting.GenbandAccMeetMeConferenceSipUri);
			startCallOK = mPhoneController.call7Params(strSIPUri + "QS", aAccountName, null, false, false, false, -1);
		} else {
			Log.d(LOG_TAG, "Can not use  meet-me-conference while account is not registered!");
		}

		if(!startCallOK)
		{
			// Uses the controller's last error description when one exists, and a fixed message
			// otherwise.
			retVal = mPhoneController.getLastError() != null ? mPhoneController.getLastError().getDescription() : "can not place call!";
		}

		return retVal;
	}
	
	@Override
	public boolean isWiredHeadsetOn() {
		return mPhoneController.isWiredHeadsetOn();
	}

	
	@Override
	public boolean isHeadsetPlugged() {
		return mPhoneController.getWiredHeadsetIsPlugged();
	}

	
	@Override
	public void OnWiredHeadsetStateChanged(final boolean isOnline) {
		fireOnWiredHeadsetStateChanged(isOnline);
	}
	
	@Override
	public void OnBluetoothStateChanged(final boolean isOnline) {
		fireOnBlueToothStateChanged(isOnline);
	}

	@Override
	public boolean isBluetoothConnected() {
		return mPhoneController.isBluetoothConnected();
	}

	private ISettingsUiCtrlActions mSettingsUiCtrl;

	/**
	 * Sets the UI state directly, without mapping or checks, and notifies listeners even if the
	 * state did not change.
	 */
	@Override
	public void switchToState(EPhoneUIState newUiState) {
		
		Log.d(LOG_TAG, "switch to " + newUiState.toString() + " state.");
		mState = newUiState;
		fireOnPhoneStateChanged(mState);
	}

	/**
	 * Returns null when the network controller is missing, as well as whenever the controller
	 * itself reports null. Callers treat null as no connection.
	 */
	private EConnType getConnectionStatus() {
		EConnType con_type = null;
		
		@SuppressWarnings("unchecked")
		IRealCtrlBase<INetworkCtrlObserver, INetworkCtrlEvents> iNetworkCtrl = mController.getNetworkCtrl();
		if(iNetworkCtrl == null) {
			Log.e(LOG_TAG, "NetworkController not available!");
		} else {
			con_type = iNetworkCtrl.getEvents().getConnectionStatus();
		}
		return con_type;
	}
	
	/**
	 * Counts Wifi, CellHighSpeed and CellLowSpeed as data. Any other type, or null, gives false.
	 */
	private boolean isDataConnectionAvailable() {
		EConnType con_type = getConnectionStatus();
		
		boolean result = false;
		if (con_type != null) {
			result = con_type.equals(EConnType.Wifi);
			result |= con_type.equals(EConnType.CellHighSpeed);
			result |= con_type.equals(EConnType.CellLowSpeed);
		}

		return result;
		
	}

	/**
	 * Wifi is always enough. On cell data the primary account must allow both cell data and VoIP
	 * over cell. With no primary account both flags stay false, so the result is false.
	 */
	@Override
	public boolean isVoIPOutgoingCallAvailable() {
		
		boolean isOutgoingCallAvailable = false;
		
		EConnType con_type = getConnectionStatus();
		if (con_type != null) {
			Log.d(LOG_TAG, "Connection type is " + con_type.toString());
	        if (con_type.equals(EConnType.Wifi)) {
	        	// If WiFi is connected. Return true
	        	isOutgoingCallAvailable = true;
	        } else if (con_type.equals(EConnType.CellHighSpeed) || con_type.equals(EConnType.CellLowSpeed)) {
	        	boolean allowVoipCellCall = false;
	        	boolean allowVoipCellData = false;
	        	
		IAccountsCtrlActions mAccountCtrl = mController.getAccountsCtrl().getEvents();
	        	Account primaryAcc = mAccountCtrl.getPrimaryAccount();
	        	if (primaryAcc != null) {
	        		allowVoipCellCall = primaryAcc.getAllow3gCallAcc();
	        		allowVoipCellData = primaryAcc.getAllowVoipCallAcc();
					Log.d(LOG_TAG, "Primary account " + primaryAcc.getStr(EAccSetting.AccountName));					
	        	} else {
	        		Log.w(LOG_TAG, "Primary Account is null");
				}
	        	if(allowVoipCellCall && allowVoipCellData) {
	        		isOutgoingCallAvailable = true;
	        	}
	        }
		} else {
			Log.e(LOG_TAG, "con_type is null.");
		}
		
		return isOutgoingCallAvailable;
	}
	
	/**
	 * The cell rule here is looser than isVoIPOutgoingCallAvailable, because the call-grabber flag
	 * can stand in for VoIP-over-cell permission.
	 */
	@Override
	public boolean isAnyOutgoingCallPermitted() {
		return isCallModeAvailable(true);
	}

	/**
	 * Decides whether an incoming VoIP call should be offered for answering. The connection type
	 * picks the rule set. A null type gives false, and an unrecognised non-null type gives true.
	 */
	@Override
	public boolean isIncomingVoIPAvailable(String aNicknames) {
		boolean retVal = false;
		
		Log.i(LOG_TAG, "isIncomingVoIPAvailable - " + aNicknames);
		EConnType con_type = getConnectionStatus();
		if (con_type != null) {
			if (con_type.equals(EConnType.Wifi)) {
				Log.d(LOG_TAG, "Incoming VoIP allowed - con_type is WiFi");
				
				retVal = true;
				
				// Only with genbandEnabled can the Wifi answer turn false. The account must have
				// the Wifi calling-mode option on, and the result then depends on the calling mode
				// and the option flags below.
				if (mSettingsUiCtrl.genbandEnabled() == true) {

					IAccountsCtrlActions mAccountCtrl = mController.getAccountsCtrl().getEvents();
					
					if ((mAccountCtrl == null) || (TextUtils.isEmpty(aNicknames))) {
						return retVal;
					}
					Account acc = mAccountCtrl.getAccount(aNicknames);
					if (acc == null)  return retVal;
					
					boolean enbCallGraber =  acc.getBool(EAccSetting.GenbandAccEnableWifiCM);
					if (enbCallGraber)
					{
						int callingMode = acc.getInt(EAccSetting.GenbandAccWifiCallingMode);
					
						// With GenbandAccCCCDEnable set, only calling mode 1 or 200 allows
						// answering. Without it, the present-all option also allows it.
						if (acc.getBool(EAccSetting.GenbandAccCCCDEnable)) {
							if (callingMode == 1 || callingMode == 200) {
								retVal =  true;
							} else {
								Log.d(LOG_TAG, "Incoming VoIP allowed - but shouldn't present Answer button");
								retVal =  false;
							}
						} else { 
							if (acc.getBool(EAccSetting.GenbandAccPresentAllInCalls) || (callingMode == 1 || callingMode == 200)) {
								retVal =  true;
							} else {
								Log.d(LOG_TAG, "Incoming VoIP allowed - but shouldn't present Answer button");
								retVal =  false;
							}
						}
					}
					else
					{
						retVal = true;
					}
				}
			} else if (con_type.equals(EConnType.CellHighSpeed) || con_type.equals(EConnType.CellLowSpeed)) {
				// The global AllowVoipCalls setting is checked before any account, and if it is
				// off it rejects every account.
				if(!mSettingsUiCtrl.getBool(ESetting.AllowVoipCalls)){ 
						Log.i(LOG_TAG, "VoIP calls over Cell Data network are disabled for all accounts");
						retVal =  false;
						return retVal;
				}
				
				IAccountsCtrlActions mAccountCtrl = mController.getAccountsCtrl().getEvents();
				
				// On cell data a missing accounts controller, an empty nickname or an unknown
				// account all give true. Only an account that is found can turn the answer false.
				if (mAccountCtrl != null) {
					if (!TextUtils.isEmpty(aNicknames) ){
						Account acc =  mAccountCtrl.getAccount(aNicknames);
						if (acc != null ) {
							if(acc.getAllow3gCallAcc()) {
								if(acc.getAllowVoipCallAcc()) {
									// Example with genbandEnabled: CCCD off, present-all off,
									// mobile-data mode 3 and call code 101 gives true. The same
									// values with any other code give false.
									if ( mSettingsUiCtrl.genbandEnabled() == true)
									{
										int callingMode = acc.getInt(EAccSetting.GenbandMobileDataCallingMode);
										if (acc.getBool(EAccSetting.GenbandAccCCCDEnable)) {
											if (callingMode == 1 || callingMode == 200) {
												retVal =  true;
											} else {
												Log.d(LOG_TAG, "Incoming VoIP allowed - but shouldn't present Answer button");
												retVal =  false;
											}
										} else { 
											if (acc.getBool(EAccSetting.GenbandAccPresentAllInCalls) || (callingMode == 1 || callingMode == 200)) {
												Log.d(LOG_TAG, "Incoming VoIP allowed - callingMode is VoIP");
												retVal =  true;
											} else if (mPhoneController.getGenbandSpecificCallCode() == 101) { /** Click to Call*/
												
												Log.i(LOG_TAG, "Incoming VoIP allowed - Genband Click to Call");
												retVal = true;
											} else {
												Log.i(LOG_TAG, "VoIP calls not allowed: Genband calling mode is not set to allow VoIP calls!");
												retVal =  false;
											}
										}
									}
									else
									{
										retVal =  true;
									}
								} else {
									Log.i(LOG_TAG, "VoIP calls over Cell Data network are disabled for this account");
									retVal =  false;
								}
							} else {
								Log.i(LOG_TAG, "VoIP calls not allowed: Using Cell Data network is not allowed for this account");
								retVal =  false;
							}
						} else {
							Log.e(LOG_TAG, "VoIP calls not allowed: Cannot find account for nickname: " + aNicknames);
							retVal =  true;
						}
					} else {
						Log.e(LOG_TAG, "VoIP calls not allowed: Invalid parameter aNicname");
						retVal =  true;
					}
				} else {
					Log.e(LOG_TAG, "VoIP calls not allowed: Failed to get reference to AccountsCtrl");
					retVal =  true;
				}
			} else {
				Log.i(LOG_TAG, "Incoming VoIP allowed, since connection type is not determined!");
				Log.i(LOG_TAG, "Invalid connection type: " + con_type.getName());
				retVal = true;
			}
		} else {
			Log.i(LOG_TAG, "VoIP calls not allowed: con_type is null ");
		}

		return retVal;
	}


	/**
	 * Example on cell data: primary account allows cell data, VoIP flag off, grabber on, mode 1
	 * gives true. With mode -1, the default when there is no primary account, it gives false.
	 */
	private boolean isCallModeAvailable(boolean outgoing) {
	
		boolean res = false;
		EConnType con_type = getConnectionStatus();
		
		if (con_type != null) {
			Log.d(LOG_TAG, "Connection type is " + con_type.toString());
	        if (con_type.equals(EConnType.Wifi)) {
	        	// if WiFi is connected. Return true
	        	res = true;
	        } else if (con_type.equals(EConnType.CellHighSpeed) || con_type.equals(EConnType.CellLowSpeed)) {
	        	boolean allowVoipCellCall = false;
	        	boolean allowVoipCellData = false;
	        	int mode = -1;
	        	boolean enbCallGraber = false;
	        	IAccountsCtrlActions mAccountCtrl = mController.getAccountsCtrl().getEvents();
	        	
	        	Account primaryAcc = mAccountCtrl.getPrimaryAccount();
	        	if (primaryAcc != null) {
	        		allowVoipCellCall = primaryAcc.getAllow3gCallAcc();
	        		allowVoipCellData = primaryAcc.getAllowVoipCallAcc();
					mode=primaryAcc.getInt(EAccSetting.GenbandMobileDataCallingMode);
					enbCallGraber =primaryAcc.getBool(EAccSetting.GenbandAccEnableCallGrabber);
					Log.d(LOG_TAG, "Primary account " + primaryAcc.getStr(EAccSetting.AccountName));
	        	} else {
	        		Log.w(LOG_TAG, "Primary Account is null");
				}
	        	Log.d(LOG_TAG, "3G data  is " + (allowVoipCellCall ? "allowed" : "not allowed") + "!");
	        	Log.d(LOG_TAG, "Cell Data VoIP calls are " + (allowVoipCellData ? "allowed" : "not allowed") + "!");
	        	Log.d(LOG_TAG, "callingMode = "+mode+", enbCallGraber="+(enbCallGraber==true?"true":"false"));
	        	// The mode must be positive, so a missing primary account or an unset mode rejects
	        	// the call.
	        	if(allowVoipCellCall && (allowVoipCellData || enbCallGraber) && (mode>0)) {
	        		res = true;
	        	} 
	        } else {
				Log.w(LOG_TAG, "No valid data connection!");			
			}			
		} else {
			 Log.e(LOG_TAG, "con_type is null!");
		}

		return res;
	}
	
	/**
	 * False when the network controller is missing. Otherwise the controller's cell-service
	 * readiness is returned.
	 */
	@Override
	public boolean isCellServiceAvailable() {
		
		boolean res = false;
		@SuppressWarnings("unchecked")
		IRealCtrlBase<INetworkCtrlObserver, INetworkCtrlEvents> iNetworkCtrl = mController.getNetworkCtrl();

		if(iNetworkCtrl != null) {
			res = iNetworkCtrl.getEvents().isCellServiceReady();
		} else {
			Log.e(LOG_TAG, "NetworkController not available!");
		}

		return res;
	}
	
	/**
	 * Returns null on success, otherwise an error text. A manual request, no data connection or an
	 * unknown account routes the call over the cell network through dialCSNumber. Otherwise the
	 * account's grab URI is dialed over VoIP.
	 */
	@Override
	public  String callGrabber(String aNicknames, boolean aIsAutoMode) {
		String errMsg = null;
		boolean StartCallOK = false;
		
		// Any earlier push-to-VoIP marker is dropped before a new grab attempt.
		mPushedToVoIP = false;
		
		Account acc = getAccount(aNicknames);
		if(!aIsAutoMode || !isDataConnectionAvailable() || acc == null ) {
			if(isCellServiceAvailable()) {
				StartCallOK = dialCSNumber(false);
			} else {
				errMsg = "Failed to establish callGrabber call!";
				Log.e(LOG_TAG, errMsg);
				return errMsg;
			}
		} else {
			// The null check covers calls made after onUiCtrlShutDown, which nulls the settings
			// reference.
			if (mSettingsUiCtrl == null)
			{
				errMsg = "SettingsUiCtrl not available!";
				Log.e(LOG_TAG, errMsg);
				return errMsg;
			} else {
                String confCallName =  acc.getStr(EAccSetting.GenbandAccGrabCallSipUri);

                // The localized grabber label is passed as the third argument of call7Params. The
                // variable is then overwritten by the result check below.
                errMsg = mContext.getString(R.string.tCallGrabberItem);

                StartCallOK = mPhoneController.call7Params(confCallName, aNicknames, errMsg,false,false, false, -1);
            }
		}

		if(!StartCallOK)
		{
			errMsg = mPhoneController.getLastError() != null ? mPhoneController.getLastError().getDescription() : "can not place call!";
		} else {
			errMsg = null;
		}

		return errMsg;
	}
	
	/**
	 * Returns null, and logs the reason, when the accounts controller is missing or the nickname
	 * is null or empty. Otherwise it returns whatever the controller finds.
	 */
	private Account getAccount(String aNickname) {
		Account acc = null;
		if(mAccountCtrl == null) {
			Log.e(LOG_TAG, "mAccountCtrl is null.");
		} else if (aNickname == null || aNickname.length() <= 0) {
			Log.e(LOG_TAG, "Invalid parameter value: aNickname is null or empty.");
		} else {
			acc = mAccountCtrl.getAccount(aNickname);
		}
		return acc;
	}
	
	/**
	 * Returns null on success, otherwise an error text. Each failed check only replaces errMsg, so
	 * the last failing check's message is the one kept. The grab itself is attempted whenever a
	 * URI is found, and a successful grabCall returns null.
	 */
	@Override
	public String pushToVoIP(String iNicknames) {
		String errMsg = null;
		boolean StartCallOK = false;
		boolean grabEnabled = false;
		Account acc = getAccount(iNicknames);
		if(acc == null || !acc.getAccountStatus().equals(EAccountStatus.Registered)) {
			errMsg = "No registered account.";
			Log.w(LOG_TAG, errMsg);
		}
		
		// With genbandEnabled the grab flag and URI come from the account. Otherwise they come
		// from the global settings.
		if (mSettingsUiCtrl.genbandEnabled()) {
			grabEnabled = acc != null && acc.getBool(EAccSetting.GenbandAccGrabCallEnabled);
		} else {
			grabEnabled = mSettingsUiCtrl.getBool(ESetting.GrabCallEnabled);
		}
		
		if((acc == null) || !grabEnabled) {
			errMsg = "GrabCall feature is not enabled! Can not grab call.";
			Log.w(LOG_TAG, errMsg);
		}
		if(mSettingsUiCtrl.getBool(ESetting.GrabCallRequireNativeCall) && !mPhoneController.isNativeCallInProgress()) {
			errMsg = "No cell call is in progress. Can not make pushToVoIP action.";
			Log.w(LOG_TAG, errMsg);
		}
		if(!isDataConnectionAvailable()) {
			errMsg = "No data connection. Can not make pushToVoIP action.";
			Log.w(LOG_TAG, errMsg);
		}
		
		String uri_address = "";
		if (acc != null) {
			if (mSettingsUiCtrl.genbandEnabled()) {
				uri_address = acc.getStr(EAccSetting.GenbandAccGrabCallSipUri);
			} else {
				uri_address = mSettingsUiCtrl.getStr(ESetting.GrabCallSipUri);
			}
		}

		// An unknown account leaves the URI empty, so it always ends here without attempting the
		// grab.
		if(TextUtils.isEmpty(uri_address)) {
			errMsg = "Invalid GrabCallSipUri! Can not make pushToVoIP action.";
			Log.e(LOG_TAG, errMsg);
		} else {
			mPushedToVoIP = true;
			StartCallOK = mPhoneController.grabCall(uri_address, iNicknames);
		}

		if(!StartCallOK)
		{
			// An earlier check message takes priority over the controller's last error.
			if (errMsg == null) {
				errMsg = mPhoneController.getLastError() != null ? mPhoneController.getLastError().getDescription() : "can not place call!";
			}
		} else {
			errMsg = null;
		}
		return errMsg;
	}
		
	/**
	 * Refuses while a native call is in progress. The primary account must be Registered, and its
	 * grabber circuit-switched number is dialed. Returns true once dialNative has been asked,
	 * without checking how the dial turns out.
	 */
	private boolean dialCSNumber(boolean pushToCell) {
		boolean retVal = false;
		String cmstr;

		if (isNativeCallInProgress()) {
			Log.w(LOG_TAG, "Native call is in progress. Can not complete dialCSNumber.");
		} else {
			Account primaryAcc = mAccountCtrl.getPrimaryAccount();

			if(primaryAcc == null || !primaryAcc.getAccountStatus().equals(EAccountStatus.Registered)) {
				Log.w(LOG_TAG, "Can not complete dialCSNumber. No valid primary account!");
			} else {
				cmstr = primaryAcc.getStr(EAccSetting.GenbandAccGrabberCSNumber);
				Log.i(LOG_TAG, "Calling circuit switched cell number " + cmstr);
				mPhoneController.dialNative(cmstr, pushToCell);
				retVal = true;
			}
		}
		
		return retVal;
	}

	/**
	 * An empty or null hand-off number gives false. Hand-off method "0" does an attended transfer
	 * of the active call to that number. Any other method dials it natively with pushToCell set.
	 * The account's registration is not checked here.
	 */
	@Override
	public boolean pushToCellHandOff(String aNickname) {
		
		
		boolean retVal = false;
		Account acc = getAccount(aNickname);
		if (acc != null) {
			String mode = acc.getHandOffMethod();
			String cmstr = acc.getHandOffNumber();
			if(cmstr==null || cmstr.equals(""))
				return false;
			if (mode.equals("0")) {
				transfer(getActiveCall().getCallId(),cmstr,aNickname, true);
			} else {
				Log.i(LOG_TAG, "Calling circuit switched cell number " + cmstr);
				mPhoneController.dialNative(cmstr, true);
			}
			retVal = true;	
		}

		return retVal;
	}
	
	/**
	 * Needs a Registered account, found by nickname, with the push-to-cell option enabled. The
	 * actual dialing uses the primary account's number through dialCSNumber.
	 */
	@Override
	public boolean pushToCell(String aNickname) {
		Account acc = getAccount(aNickname);
		if (acc == null || !acc.getAccountStatus().equals(EAccountStatus.Registered)) {
			Log.d(LOG_TAG, "No valid primary account. Can not make pushToCell action.");
		} else if (!acc.getBool(EAccSetting.GenbandAccEnablePushToCell)) {
			Log.d(LOG_TAG, "Can not make pushToCell action. PushToCell feature is not enabled for the account: " + aNickname);
		} else {
			return dialCSNumber(true);
		}
		return false;
	}
	
	/**
	 * Uses the primary account's hand-off number and ignores which account the nickname names. It
	 * returns true whether or not a number was found or dialed.
	 */
	@Override
	public boolean pullCall(String aNickname) {
		 	
		IAccountsCtrlActions mAccountCtrl = mController.getAccountsCtrl().getEvents();
		
		Account acc = mAccountCtrl.getPrimaryAccount();
		if(acc!=null && acc.getHandOffNumber()!=null && !acc.getHandOffNumber().equals("")) {           
			String number = acc.getHandOffNumber(); 
			pullCall(number, aNickname);
		}
		return true;
	}

	@Override
	public boolean isPushedToCell() {
		return mPhoneController.isPushedToCell();
	}

	/**
	 * Both disposition helpers pass true as the third argument and show a short toast only when
	 * the controller reports failure.
	 */
	public void dispositionPushToMobile(int iCallId) {
		boolean bSuccess = mPhoneController.disposeIncomingCall(iCallId, ECallDispositionMode.pushCell, true);
		
		if(!bSuccess)
		{
			Log.e(LOG_TAG, "Failed to proceed Push to Mobile");
			CustomToast.makeCustText(mContext, R.string.tFailedPushToMobile, Toast.LENGTH_SHORT).show();	
		}
	}
	
	public void dispositionSendToVoicemail(int iCallId) {
		boolean bSuccess = mPhoneController.disposeIncomingCall(iCallId, ECallDispositionMode.sendVM, true);
		
		if(!bSuccess)
		{
			Log.e(LOG_TAG, "Failed to proceed Send to Voicemail");
			CustomToast.makeCustText(mContext, R.string.tFailedSendToVoicemail, Toast.LENGTH_SHORT).show();	
		}
	}
	
		
	@Override
	public void onSettingsChanged(Set<ESetting> aChangedSettings) {
		
	}
	
	private void fireOnShutdown() {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onPhoneUIShutdown();
			}
		});
	}

	private void fireOnPhoneStateChanged(final EPhoneUIState aNewPhoneState) {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onPhoneStatusChanged(aNewPhoneState, null);
			}
		});
	}
	
	private void fireOnUIEventCallback(final int event, final Object[] args) {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onUIEventCallback(event, args);
			}
		});
	}

	private void fireOnNewCommLog(final ICommLog aCommLog) {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onNewCommLog(aCommLog);
			}
		});
	}

	private void fireOnGoodQualityProven() {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onGoodQualityProven();
			}
		});
	}

	private void fireOnPktLossInfo(final int aLossRatio) {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onPktLossInfo(aLossRatio);
			}
		});
	}
	

	private void fireOnPoorNetworkQuality(final boolean aIsPoorQuality) {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onPoorNetworkQuality(aIsPoorQuality);
			}
		});
	}

	private void fireOnCallQualityChanged(final int aNewQualityValue) {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onCallQualityChanged(aNewQualityValue);
			}
		});
	}
	
	private void fireOnWiredHeadsetStateChanged(final boolean isOnline) {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onWiredHeadsetStateChanged(isOnline);
			}
		});
	}

	private void fireOnBlueToothStateChanged(final boolean isOnline) {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onBlueToothStateChanged(isOnline);
			}
		});
	}

    private void fireOnCallDataUpdated(final CallData callData) {
        notifyObserver(new INotificationAction<IPhoneUIObserver>() {
            public void execute(IPhoneUIObserver aObserver) {
                aObserver.OnCallDataUpdated(callData);
            }
        });
    }
	
	private void fireOnMissedCall() {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onMissedCall();
			}
		});
	}
	

	private void fireOnForceCallUi() {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onForceCallUi();
			}
		});
	}

	@Override
	public boolean tryToFixAudio(CallData call, EConnType ntkType) {
		return mPhoneController.tryToFixAudio(call, ntkType);
	}

	@Override
	public void doNotFixAudio(EConnType aNewType, String aNewIp) {
		mPhoneController.doNotFixAudio(aNewType, aNewIp);
	}
	
	@Override
	public int getCallQuality(){
		return mPhoneController.getCallQuality();
	}
	
	@Override
	public boolean getPoorNetworkIndicatorFlag(){
		return mPoorNetworkIndicatorShown;
	}

	@Override
	public void onNoAudioFix(final CallData callData, final EConnType ntkType) {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onNoAudioFix(callData, ntkType);
			}
		});
	}
	
	/**
	 * The call list is read inside execute, once per observer. If any call exists, the number goes
	 * to the add-call handler, otherwise to the plain dialer.
	 */
	private void fireOnSetPhoneNumber(final String number) {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				if(getCallListCopy().size()>0) {
					aObserver.onSetAddCallPhoneNumber(number);
				} else{
					aObserver.onSetPhoneNumber(number);
				}
			}
		});
	}

	/**
	 * A lost data connection is reported to listeners as EConnType.None, so they see a single
	 * connection-status callback.
	 */
	@Override
	public void onDataConnected(final EConnType aCellType) {
		fireOnDataConnectionChanged(aCellType);
	}

	@Override
	public void onDataDisconnected() {
		fireOnDataConnectionChanged(EConnType.None);
	}

	@Override
	public void onConnectionLost(String aReasonDescription) {
		CustomToast.makeCustText(mContext, mContext.getString(R.string.tConnectionLost) + ": " + aReasonDescription, Toast.LENGTH_LONG).show();
	}

	private void fireOnDataConnectionChanged(final EConnType aCellType) {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onDataConnectionStatusChanged(aCellType);
			}
		});
	}


	/**
	 * Runs once for each Deregistered account, so two such accounts repeat the whole sequence. The
	 * sound plays only while the screen is off. Logout or foregrounding happens only when the
	 * phone UI is idle or its call has ended.
	 */
	@Override
	public void regEventLogout() {
		Log.i(LOG_TAG, "regeventLogout is called.");
		AccountsCtrl acctrl = (AccountsCtrl)mController.getAccountsCtrl();
		List<Account> accounts = acctrl.getAccounts();
	 
		for (int i = 0; i < accounts.size(); i++){
			Account account = accounts.get(i);			
			Log.i(LOG_TAG, "acc status - "+account.getAccountStatus());
			if (account.getAccountStatus() == EAccountStatus.Deregistered) {				
				
				Log.i(LOG_TAG, "c state - "+ mState);
				
				ProvisioningUiCtrl provisioningUICBase = (ProvisioningUiCtrl) mUiCtrl.getProvisioningUICBase();
				PowerManager powerManager = (PowerManager) mUiCtrl.getContext().getSystemService(Context.POWER_SERVICE);
				String pn ="",pnMyApp="";
				if (!powerManager.isScreenOn()) {
					mUiCtrl.getImUICBase().getUICtrlEvents().playNotificationSound();
				}
				if ( mState == EPhoneUIState.eIdle || mState==EPhoneUIState.eCallEnded ) {
					ActivityManager am = (ActivityManager)
						mContext.getSystemService( Context.ACTIVITY_SERVICE );
					// Reads the package of the topmost running task, to tell whether this app is
					// in front.
					List <ActivityManager.RunningTaskInfo> RunningTask = am.getRunningTasks(1);
					ActivityManager.RunningTaskInfo ar = RunningTask.get(0);
					pn = ar.topActivity.getPackageName(); 
					pnMyApp = mContext.getPackageName();
										
					EActivityState mainActState = mUiCtrl.getMainActivityState();	
					// If the main activity is alive and visible (running, created, restarted or
					// started), the user is logged out and the dialog is shown. If it is stopped
					// or paused while this app's task is on top, it is only brought to the
					// foreground.
					if ((mainActState==EActivityState.Running)
							|| (mainActState == EActivityState.Created)
							|| (mainActState == EActivityState.Restarted)
							|| (mainActState == EActivityState.Started)) {		
					    	
						provisioningUICBase.logOut();	
						provisioningUICBase.showRegeventDialog();
					} else if ((mainActState == EActivityState.Stopped || mainActState == EActivityState.Paused)&& pn.equals(pnMyApp)) {
						mUiCtrl.bringMainActivityToForeground(null);
					}
				}
			}
		}
	}
	
	/**
	 * Only a change to Deregistered triggers the logout flow. Other statuses are ignored.
	 */
	@Override
	public void onAccountStatusChanged(Account aAccount) {

		if(aAccount.getAccountStatus() == EAccountStatus.Deregistered) {
			Log.i(LOG_TAG, "regeventlogout called from onAccountStatusChanged EAccountStatus = "+aAccount.getAccountStatus());
			regEventLogout();
		}
	}
	
	@Override
	public void onPrimaryAccountChanged(Account aAccount) {
		
	}
	@Override
	public void onAccountsChanged(AccountsChangeInfo aChangeInfo) {
		
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail aVoiceMail) {
		
	}
	
	/**
	 * Forwards updated call data to listeners unchanged.
	 */
	@Override
	public void OnCallDataUpdated(CallData callData) {
        fireOnCallDataUpdated(callData);
	}
	
	
	@Override
	public void onDataConnected(EDataConType aConnectionType, IConnectivityEvents.ECellType aCellType,boolean isGsm) {
		
	}
	
	@Override
	public void onDataDisconnected_() {
		
	}
	
	@Override
	public void onDataSuspended(boolean aIsSuspended) {
		
	}
	
	@Override
	public void onCellModeChanged(boolean aCellMode) {
		
	}
	
	/**
	 * Service-state changes from the connectivity controller are forwarded to listeners. The other
	 * connectivity callbacks above are ignored.
	 */
	@Override
	public void onServiceStatusChanged(final EServiceState aNewServiceState) {
		fireOnServiceStatusChanged(aNewServiceState);
	}
	
	private void fireOnServiceStatusChanged(final EServiceState aNewServiceState) {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onServiceStatusChanged(aNewServiceState);
			}
		});
	}

	@Override
	public void OnNativeCallTerminated() {
		fireOnNativeCallTerminated();
	}

	private void fireOnNativeCallTerminated() {
		notifyObserver(new INotificationAction<IPhoneUIObserver>() {
			public void execute(IPhoneUIObserver aObserver) {
				aObserver.onNativeCallTerminated();
			}
		});
	}
	
	@Override
	public void setDestroyMainActIfUserMissesCall(boolean f){
		mbDestroyMainActIfUserMissesCall = f;
	}
	@Override
	public boolean getDestroyMainActIfUserMissesCall(){
		return mbDestroyMainActIfUserMissesCall;
	}
	/**
	 * Only logs whether the post succeeded and any exception it carried. Nothing is passed to
	 * listeners.
	 */
	@Override
	public void OnVQmonServerPostFinished(boolean success,Exception e){
		if (e == null) {
            Log.d(LOG_TAG, "VQmon POST had no exceptions");
        } else {
            Log.w(LOG_TAG, "VQmon POST had exception ", e);
        }
         
        if (success) {
            Log.d(LOG_TAG, "VQmon POST was a success");
        } else {
            Log.w(LOG_TAG, "VQmon POST failed");
        }
	}

	@Override
	public String getFormattedNumber(String number, boolean isSip) {
		return mPhoneController.getFormattedNumber(number, isSip);
	}


	@Override
	public void setPhoneAudioOutput(EPhoneAudioOutput eOutput) {
		mPhoneController.setPhoneAudioOutput(eOutput);
	}
	@Override
	public EPhoneAudioOutput getPhoneAudioOutput() {
		return  mPhoneController.getPhoneAudioOutput();
		

	}


	@Override
	public void onForceCallUi() {
		fireOnForceCallUi();
	}


	@Override
	public boolean toggleSpeakerphone() {
		return mPhoneController.toggleSpeakerphone();
		
	}


	@Override
	public boolean isSpeakerphoneOn() {
		return mPhoneController.isSpeakerphoneOn();
		
	}
	
	@Override
	public void onNativeDialedNumber(String number) {
		mPhoneController.onNativeDialedNumber(number);
	}

	@Override
	public void callBack(String number){
		mPhoneController.callBack(number);
	}

	@Override
	public void setConferenceSpeakerState(boolean isConferenceCall) {
		mPhoneController.setConferenceSpeakerState(isConferenceCall);
		
	}
	@Override
	public boolean getInConferenceSpeakerState() {

		return mPhoneController.getInConferenceSpeakerState();
	}

	@Override
	public boolean isVibrating() {
		return mPhoneController.isVibrating();
	}

	@Override
	public void muteRingtone() {
		mPhoneController.muteRingtone();
	}

	@Override
	public boolean isAutoRefreshCallStatistics(int iCallId) {
		return mPhoneController.isAutoRefreshCallStatistics(iCallId);
	}

	@Override
	public void setAutoRefreshCallStatistics(int iCallId, boolean isOn) {
		mPhoneController.setAutoRefreshCallStatistics(iCallId, isOn);
		
	}


    @Override
    public void revertFixAudio() {
        mPhoneController.revertFixAudio();        
    }


	/**
	 * Overload used when accepting one call affects another. Both ids go unchanged to the phone
	 * controller.
	 */
	@Override
	public void incomingVoipCallAccepted(int iOtherCallId, int iOldCallId) throws Throwable {
		mPhoneController.incomingVoipCallAccepted(iOtherCallId, iOldCallId);
		
	}
	
}
