/*
 * Keeps the client's view of shared call appearance lines in step with the SIP stack, and exposes
 * actions on those lines. When a SIP account registers, it reads the provisioned line list from
 * settings and parses each entry into a MonitoredLine. It then creates one SCA set with a hold URI
 * and subscribes to each line, up to the configured cap. Stack events build or refresh one
 * PhoneBox per line handle, with calls keyed by appearance number and states from getCallState,
 * and every change is broadcast to observers. Call actions go through the current set and the call
 * manager, and record the resulting call id on the matching appearance; getCallState later uses
 * that id to tell local from remote activity. mSca, mSipScaApi and mActiveSipAcc are set only
 * between account registration and disconnection.
 */
package com.lanvino.common.controller.callmonitor.sca;

import android.content.Context;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.callmonitor.ActiveRichConversation;
import com.lanvino.common.controller.callmonitor.ICallMonitorActions;
import com.lanvino.common.controller.callmonitor.MonitoredLine;
import com.lanvino.common.controller.callmonitor.data.EPhoneBoxCallState;
import com.lanvino.common.controller.callmonitor.data.PhoneBox;
import com.lanvino.common.controller.callmonitor.data.PhoneBoxCall;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.sdkwrapper.RegistrationManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.sdkwrapper.telephony.event.CallFeatureEvent;
import com.lanvino.common.sdkwrapper.telephony.listener.CallFeatureListener;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.rendator.sdk.SipAccount;
import com.rendator.sdk.SipSca;
import com.rendator.sdk.SipScaApi;
import com.rendator.sdk.handler.SipScaHandler;
import com.rendator.sdk.pb.Conversation;
import com.rendator.sdk.pb.Phone;
import com.rendator.sdk.pb.Sharedcallappearance;
import com.rendator.sdk.pb.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Controller for shared call appearance (SCA) monitored lines and their phone boxes.
 */
public class SharedCallAppearanceController extends
		RCtrlBase<ISharedCallAppearanceCtrlObserver, ISharedCallAppearanceCtrlActions>
		implements IAccountsCtrlObserver, ISharedCallAppearanceCtrlActions, ICallManagerObserver,
		SipScaHandler {

	private static final String LOG_TAG = SharedCallAppearanceController.class
			.getSimpleName();

	private IPhoneCtrlEvents mPhoneController;

	/**
	 * One box per SCA line handle, replaced whenever a new-subscription event arrives for that
	 * handle; getAllPhoneBoxes hands this same map to callers, so their changes show up here.
	 */
	private HashMap<String, PhoneBox> mPhoneBoxMap = new HashMap<String, PhoneBox>();

	/**
	 * Keyed by the prepared "sip:user@host" URI from parseMonitoredLine. Event handlers look
	 * entries up by the stack's line handle, so a line's label and flags are found only when the
	 * two strings are equal.
	 */
	private HashMap<String, MonitoredLine> mMonitoredLineMap = new HashMap<String, MonitoredLine>();
	private IController mController;
	/**
	 * Separates the fields of one provisioned line entry; String.split treats it as a regex, which
	 * is harmless here because it holds no special characters.
	 */
	private final String DELIMITER = "##";
	private final String SIP_PREFIX = "sip:";
	private final String INTERNATIONAL_PREFIX = "+1";
	/**
	 * The plus sign is escaped because this value is passed to replaceAll, which reads its first
	 * argument as a regular expression.
	 */
	private final String REGEX_INTERNATIONAL_PREFIX = "\\+1";
	/**
	 * The active SCA set; it is null before a subscription starts and after endSubscription, and
	 * the call actions below dereference it without a check.
	 */
	private SipSca mSca;

	/**
	 * The stack account behind the current subscription; its domain completes bare numbers in
	 * prepareSipUriString.
	 */
	private SipAccount mActiveSipAcc;

	private SipScaApi mSipScaApi;

	private CallManager mCallManager;
	
	/**
	 * Only stored and broadcast here; nothing in this controller reads it to choose a line.
	 */
	private String mSelectedMonitoredLine;

	private ISettingsCtrlActions mSettingsCtrl;

	private RegistrationManager mRegManager;

	@Override
	public void onStartCtrl(IController controller, Context ctx) {
		// The controller is kept before the feature check because checkFeature reads settings
		// through it.
		mController = controller;
		Log.d(LOG_TAG, "constructor, before check feature");
		if (!checkFeature()) {
			Log.d(LOG_TAG,
					"constructor will not be finished, feature SCA: "
							+ mController.getSettingsCtrl().getEvents()
									.getBool(ESetting.FeatureSharedCallAppearance) +
							", callmonitor feature: " +
							mController.getSettingsCtrl().getEvents()
									.getBool(ESetting.FeatureCallMonitor));
			// With the feature off, no observers are attached and the stack fields stay null;
			// onDestroyCtrl repeats the same check so it skips detaching.
			return;
		}
		Log.d(LOG_TAG, "constructor, after check feature");
		mRegManager = SipStackManager.getInstance().getRegistrationManager();
		mPhoneController = mController.getPhoneCtrl().getEvents();
		// Registering as an accounts observer is what later drives accountConnected and
		// accountDisconnected from onAccountStatusChanged.
		mController.getAccountsCtrl().getObservable().attachObserver(this);
		mPhoneController = mController.getPhoneCtrl().getEvents();
		mSettingsCtrl = mController.getSettingsCtrl().getEvents();
		mCallManager = SipStackManager.getInstance().getCallManager();
		// Needed for onActiveRichConversationChanged, which links stack conversations to box
		// appearances.
		mCallManager.attachObserver(this);
	}

	@Override
	public void onReadyCtrl() {
		
	}


	@Override
	public void onDestroyCtrl() {
		Log.d(LOG_TAG, "shutDown()");
		if (!checkFeature())
			return;
		// Detach comes before endSubscription so no account status change can start a new
		// subscription while the old one is being torn down.
		mController.getAccountsCtrl().getObservable().detachObserver(this);
		endSubscription();
		mSipScaApi = null;
		
		if (mCallManager != null) {
			mCallManager.detachObserver(this);
			mCallManager = null;
		}
	}

	@Override
	public ISharedCallAppearanceCtrlActions getEvents() {
		return this;
	}

	@Override
	public void onErrorEvent(SipSca sca, Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent evt) {
		Log.d(LOG_TAG, "onErrorEvent for line: " + evt.getSipSharedCallAppearanceHandle() + ", error: " + evt.getErrorText());
	}

	/**
	 * Builds the PhoneBox for a newly subscribed line. Label and appearance count come from the
	 * parsed MonitoredLine when one matches the handle; otherwise the handle serves as both label
	 * and display name, and the count is 0.
	 */
	@Override
	public void onSharedCallAppearanceNewSubscriptionEvent(SipSca sca,
			Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent evt) {
		String remoteLineHandle;
		String displayName;
		String label;
		int maxNumOfAppearances = 0;
		Log.d(LOG_TAG, "onSharedCallAppearanceNewSubscriptionEvent, remote line handle: "
				+ evt.getSipSharedCallAppearanceHandle());
		remoteLineHandle = evt.getSipSharedCallAppearanceHandle();
		displayName = remoteLineHandle;
		label = remoteLineHandle;
		MonitoredLine monitoredLine = mMonitoredLineMap.get(evt.getSipSharedCallAppearanceHandle());
		if (monitoredLine != null) {
			label = monitoredLine.getLabel();
			displayName = monitoredLine.getLabel();
			maxNumOfAppearances = monitoredLine.getMaxNumberOfAppearances();
		}

		PhoneBox phoneBox = new PhoneBox(evt.getSipSharedCallAppearanceHandle(), displayName, label, PhoneBox.EPhoneBoxType.SCA);
		phoneBox.setMaxNumberOfAppearances(maxNumOfAppearances);

		List<Sharedcallappearance.SharedCallAppearanceCallInfo> callList = sca
				.getLineState(evt.getSipSharedCallAppearanceHandle()).getCallsList();
		String lineString = Utils.getResourceString("tLine");
		// Placeholder appearances are created only when the stack reports no calls. For a line
		// with maxNumOfAppearances 3, appearances 1, 2 and 3 are added as UNAVAILABLE, named with
		// the "tLine" resource string plus the number. With a count of 0, the box starts empty.
		if (callList.isEmpty()) {
			// no calls reported yet, fill the box with placeholder appearances
			for (int i = 1; i <= maxNumOfAppearances; ++i) {
			
				PhoneBoxCall boxCall = new PhoneBoxCall(i, EPhoneBoxCallState.UNAVAILABLE, "", lineString+ " "+i, evt.getSipSharedCallAppearanceHandle(), "", "");
				boxCall.setDisplayName("Display[" + label + "]" + " #" + i);
				phoneBox.addOrUpdateCall(boxCall);
			}
		}

		// The box is put into the map before the reported calls are merged, because
		// getPhoneBoxCall and getCallState look the box up by handle. A second call info for the
		// same appearance then updates the existing entry instead of creating a new one.
		mPhoneBoxMap.put(evt.getSipSharedCallAppearanceHandle(), phoneBox);

		for (Sharedcallappearance.SharedCallAppearanceCallInfo callInfo : callList) {
			PhoneBoxCall phoneBoxCall = getPhoneBoxCall(
					evt.getSipSharedCallAppearanceHandle(), callInfo);
			phoneBox.addOrUpdateCall(phoneBoxCall);
		}

		fireOnPhoneBoxAdded(evt.getSipSharedCallAppearanceHandle(), phoneBox);

	}

	@Override
	public void onSharedCallAppearanceSubscriptionEndedEvent(SipSca sca,
			Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent evt) {
		Log.d(LOG_TAG, "onSharedCallAppearanceSubscriptionEndedEvent, remote line handle: "
				+ evt.getSipSharedCallAppearanceHandle());

		// Only observers are told; mPhoneBoxMap keeps the box until a later new-subscription event
		// for the same handle replaces it.
		fireOnPhoneBoxRemoved(evt.getSipSharedCallAppearanceHandle());
	}

	@Override
	public void onSharedCallAppearanceSubscriptionStateChangedEvent(SipSca sca,
			Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent evt) {
		Log.d(LOG_TAG, "onSharedCallAppearanceSubscriptionStateChangedEvent, remote line handle: "
				+ evt.getSipSharedCallAppearanceHandle());
	}

	@Override
	public void onSharedCallAppearanceStateChangedEvent(SipSca sca,
			Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent evt) {
		Log.d(LOG_TAG, "onSharedCallAppearanceStateChangedEvent, remote line handle: "
				+ evt.getSipSharedCallAppearanceHandle() + ", sca.handle(): " + sca.handle());
		// Each line-state change re-reads the full call list from the stack rather than using a
		// delta carried by the event, and merges each call into the box by appearance.
		PhoneBox phoneBox = mPhoneBoxMap.get(evt
				.getSipSharedCallAppearanceHandle());
		if (phoneBox == null) {
			Log.e(LOG_TAG,
					"phone box is null, should be created at this point");
			return;
		}
		List<Sharedcallappearance.SharedCallAppearanceCallInfo> infoList = sca
				.getLineState(evt.getSipSharedCallAppearanceHandle()).getCallsList();
		for (Sharedcallappearance.SharedCallAppearanceCallInfo info : infoList) {
			PhoneBoxCall boxCall = getPhoneBoxCall(evt.getSipSharedCallAppearanceHandle(), info);
			phoneBox.addOrUpdateCall(boxCall);
		}
		fireOnPhoneBoxUpdated(evt.getSipSharedCallAppearanceHandle(), phoneBox);
	}

	@Override
	public void onSharedCallAppearanceMakeExclusiveFailureEvent(SipSca sca,
			Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent evt) {
		Log.d(LOG_TAG, "onSharedCallAppearanceMakeExclusiveFailureEvent, remote line handle: "
				+ evt.getSipSharedCallAppearanceHandle());
		// The box is refreshed from the stack's line state before the failure is reported, so
		// observers see the current appearances when they handle the failure callback.
		PhoneBox phoneBox = mPhoneBoxMap.get(evt
				.getSipSharedCallAppearanceHandle());
		if (phoneBox == null) {
			Log.e(LOG_TAG,
					"phone box is null, should be created at this point");
			return;
		}
		List<Sharedcallappearance.SharedCallAppearanceCallInfo> infoList = sca
				.getLineState(evt.getSipSharedCallAppearanceHandle()).getCallsList();
		for (Sharedcallappearance.SharedCallAppearanceCallInfo info : infoList) {
			PhoneBoxCall boxCall = getPhoneBoxCall(evt.getSipSharedCallAppearanceHandle(), info);
			phoneBox.addOrUpdateCall(boxCall);
		}
		fireOnPhoneBoxUpdated(evt.getSipSharedCallAppearanceHandle(), phoneBox);
		fireOnScaMakeExclusiveFailure(evt.getSipSharedCallAppearanceHandle(), phoneBox);
	}

	@Override
	public void onSharedCallAppearanceMakeExclusiveSuccessEvent(SipSca sca,
			Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent evt) {
		Log.d(LOG_TAG, "onSharedCallAppearanceMakeExclusiveSuccessEvent, remote line handle: "
				+ evt.getSipSharedCallAppearanceHandle());
		// The success path is the same as the failure path: the refreshed box is broadcast first,
		// and then the success callback is sent with that same box.
		PhoneBox phoneBox = mPhoneBoxMap.get(evt
				.getSipSharedCallAppearanceHandle());
		if (phoneBox == null) {
			Log.e(LOG_TAG,
					"phone box is null, should be created at this point");
			return;
		}
		List<Sharedcallappearance.SharedCallAppearanceCallInfo> infoList = sca
				.getLineState(evt.getSipSharedCallAppearanceHandle()).getCallsList();
		for (Sharedcallappearance.SharedCallAppearanceCallInfo info : infoList) {
			PhoneBoxCall boxCall = getPhoneBoxCall(evt.getSipSharedCallAppearanceHandle(), info);
			phoneBox.addOrUpdateCall(boxCall);
		}
		fireOnPhoneBoxUpdated(evt.getSipSharedCallAppearanceHandle(), phoneBox);
		fireOnScaMakeExclusiveSuccess(evt.getSipSharedCallAppearanceHandle(), phoneBox);
	}

	@Override
	public void onAccountStatusChanged(Account account) {
		// Only SIP accounts carry SCA lines; other account types are ignored before the feature
		// check.
		if (account.getType() != EAccountType.Sip) {
			return;
		}
		if (!checkFeature()) {
			Log.d(LOG_TAG,
					"onAccountStatusChanged will not be finished, feature SCA: "
							+ mController.getSettingsCtrl().getEvents()
									.getBool(ESetting.FeatureSharedCallAppearance) +
							", callmonitor feature: " +
							mController.getSettingsCtrl().getEvents()
									.getBool(ESetting.FeatureCallMonitor));
			return;
		}
		EAccountStatus accountStatus = account.getAccountStatus();
		// Registered always (re)starts the subscription. Any other status tears down only when the
		// account's user name matches the active stack account, so another SIP account going
		// offline leaves the current lines running.
		if (accountStatus == EAccountStatus.Registered) {
			accountConnected(account);
		} else if (mActiveSipAcc != null &&
				account.getStr(EAccSetting.UserName).equals(mActiveSipAcc.getSettings().getUsername())) {
			accountDisconnected();
		}
	}

	/**
	 * Resolves the stack account for the registered account, then replaces any previous
	 * subscription. endSubscription must run before mSipScaApi is reassigned, so that the handler
	 * is removed from the old API object and not from the new one.
	 */
	private void accountConnected(Account accounts) {
		mActiveSipAcc = mRegManager.getSipAccount(accounts);
		if (mActiveSipAcc == null) {
			Log.e(LOG_TAG, "No active sip account");
			return;
		}

		endSubscription();
		mSipScaApi = SipScaApi.get(mActiveSipAcc);
		if (mSipScaApi != null) {
			// The handler is added before startSubscription, so events raised as soon as the set
			// starts reach this controller.
			mSipScaApi.addHandler(this);
			startSubscription();
		} else {
			Log.e(LOG_TAG, "Can not get mSipScaApi object for sip account " + mActiveSipAcc.toString());
		}
	}

	/**
	 * Ends the current set and unhooks the handler but keeps mSipScaApi. accountConnected
	 * overwrites it next, and onDestroyCtrl clears it afterwards.
	 */
	private void endSubscription() {
		if (mSca != null) {
			mSca.end();
			mSca = null;
		}
		if (mSipScaApi != null) {
			mSipScaApi.removeHandler(this);
		}
	}

	/**
	 * Drops the stack references and asks the call monitor controller to clear its monitoring
	 * data.
	 */
	private void accountDisconnected() {
		if (mSipScaApi != null) {
			mSipScaApi.removeHandler(this);
		}
		mSipScaApi = null;
		mActiveSipAcc = null;
		ICallMonitorActions cmCtrl = mController.getCallMonitorCtrl().getEvents();
		cmCtrl.clearAllMonitoringData();	
	}

	/**
	 * Only the shared-call-appearance setting is consulted; the call-monitor value appears in the
	 * log messages but does not affect the result.
	 */
	private boolean checkFeature() {
		return mController.getSettingsCtrl().getEvents()
				.getBool(ESetting.FeatureSharedCallAppearance);
	}

	/**
	 * Parses a provisioned line entry of the form
	 * sipUri##label##maxAppearances##allowExclusive##allowBridgeIn##allowHoldJoin.
	 */
	private MonitoredLine parseMonitoredLine(String listItem) {
		// Missing trailing fields stay empty strings. For example, "1234##Front##3##1##true" with
		// account domain D gives URI "sip:1234@D", label "Front", 3 appearances, exclusive true
		// (from "1"), bridge-in true and hold-join false. A non-numeric count makes
		// Integer.parseInt throw NumberFormatException.
		Log.d(LOG_TAG, "parseMonitoredLine::listItem: " + listItem);
		String sipUri = "";
		String label = "";
		String maxNumOfAppearances = "";
		String isAllowExclusiveCalls = "";
		String isAllowBridgeIn = "";
		String isAllowHoldJoin = "";
		String[] split = listItem.split(DELIMITER);
		if (split.length > 0)
			sipUri = split[0];
		if (split.length > 1)
			label = split[1];
		if (split.length > 2)
			maxNumOfAppearances = split[2];
		if (split.length > 3)
			isAllowExclusiveCalls = split[3];
		if (split.length > 4)
			isAllowBridgeIn = split[4];
		if (split.length > 5)
			isAllowHoldJoin = split[5];
		int maxNumOfAppearancesInt = 0;

		if (!TextUtils.isEmpty(maxNumOfAppearances)) {
			maxNumOfAppearancesInt = Integer.parseInt(maxNumOfAppearances);
		}

		boolean isAllowExclusiveCallsBool = parseBoolean(isAllowExclusiveCalls);
		boolean isAllowBridgeInBool = parseBoolean(isAllowBridgeIn);
		boolean isAllowHoldJoinBool = parseBoolean(isAllowHoldJoin);

		// Needs mActiveSipAcc to be set, which startSubscription guarantees by running only after
		// accountConnected has resolved it. The returned URI is also the map key, so a repeated
		// line overwrites the earlier entry.
		if (!TextUtils.isEmpty(sipUri)) {
			sipUri = prepareSipUriString(mActiveSipAcc.getSettings().getDomain(), sipUri, false);
		}

		MonitoredLine monitoredLine = new MonitoredLine(sipUri, label,
				maxNumOfAppearancesInt, isAllowExclusiveCallsBool, isAllowBridgeInBool, isAllowHoldJoinBool);
		mMonitoredLineMap.put(sipUri, monitoredLine);
		return monitoredLine;
	}

	/**
	 * "1" counts as true, and otherwise Boolean.parseBoolean applies: "true" in any letter case is
	 * true, and anything else, including the empty default, is false.
	 */
	boolean parseBoolean(String value) {
		return value.equals("1") ? true : Boolean.parseBoolean(value);
	}

	/**
	 * Reads all SCA settings first, then returns without creating a set when there is no API
	 * object, the SCA feature is not allowed, or the provisioned list is null or empty.
	 */
	private void startSubscription() {
		boolean featureSca = mSettingsCtrl
				.getBool(ESetting.ScaAllowFeature);
		int maxMonitoredLines = mSettingsCtrl.getInt(ESetting.ScaMaxNumberOfMonitoredLines);
		List<String> list = mSettingsCtrl.getList(ESetting.ScaMonitoredLines, String.class);
		String holdUri = mSettingsCtrl.getStr(ESetting.ScaHoldUri);

		Log.d(LOG_TAG, "startSubscription::allowScaFeature: " + featureSca);
		Log.d(LOG_TAG, "startSubscription::isSipScaApi null: " + (mSipScaApi == null));
		if (mSipScaApi == null || !featureSca) {
			return;
		}
		Log.d(LOG_TAG, "startSubscription::list is null: " + (list == null));
		if (list != null && list.isEmpty()) {
			Log.d(LOG_TAG, "startSubscription::list.isEmpty(): " + list.isEmpty());
		}

		if (list == null || list.isEmpty()) {
			return;
		}

		// A hold URI lacking either "sip:" or "@" is completed with the account domain, so "hold"
		// becomes "sip:hold@D".
		if (!holdUri.contains(SIP_PREFIX) || !holdUri.contains("@")) {
			holdUri = prepareSipUriString(mActiveSipAcc.getSettings().getDomain(), holdUri, false);
		}

		final Sharedcallappearance.SharedCallAppearanceSetSettings setSettings = new Sharedcallappearance.SharedCallAppearanceSetSettings();
		setSettings.setScapHoldUri(holdUri);
		// One set holds every monitored line. It must exist before the loop, because lines are
		// added to it and it is started only afterwards.
		mSca = mSipScaApi.createSharedCallAppearanceSet(setSettings);

		boolean isListNotEmpty = false;
		int subscribedLines = 0;
		// subscribedLines counts only entries with a non-empty URI. With a cap of 2 and three
		// valid entries, the third is never parsed, so it does not appear in mMonitoredLineMap or
		// getAllMonitoredLines.
		for (String stringMonitoredLine : list) {
			if (subscribedLines >= maxMonitoredLines)
				break;
			MonitoredLine monitoredLine = parseMonitoredLine(stringMonitoredLine);
			Sharedcallappearance.SharedCallAppearanceSettings lineSettings = new Sharedcallappearance.SharedCallAppearanceSettings();
			lineSettings.setAllowMakeExclusiveCalls(monitoredLine.isAllowExclusiveCalls());
			lineSettings.setAllowScapBridgeIn(monitoredLine.isAllowBridgeIn());
			lineSettings.setAllowScapHoldJoin(monitoredLine.isAllowHoldJoin());
			String sipUri = monitoredLine.getSipUri();
			Log.d(LOG_TAG, "monitoredLine.getSipUri(): " +sipUri);
			if (!TextUtils.isEmpty(sipUri)) {
				if (!sipUri.contains(SIP_PREFIX) || !sipUri.contains("@")) {
					sipUri = prepareSipUriString(mActiveSipAcc.getSettings().getDomain(), sipUri, false);
					Log.d(LOG_TAG, "sipUri after prepare: " + sipUri);
				}
				mSca.addSharedCallAppearance(sipUri, lineSettings);
				subscribedLines++;
				isListNotEmpty = true;
			}
		}

		// The set is started only when at least one line was added; otherwise it stays created but
		// unstarted, and mSca still refers to it.
		if (isListNotEmpty) {
			mSca.start();
			Log.d(LOG_TAG, "Started subscription");
		} else {
			Log.e(LOG_TAG, "no lines to be monitored, wrong provisioning data");
		}
	}

	private void createTestData() {
		if (mSipScaApi != null) {
			final Sharedcallappearance.SharedCallAppearanceSetSettings setSettings = new Sharedcallappearance.SharedCallAppearanceSetSettings();
			setSettings.setConferenceFactoryUri("sip:ALU_CONF@sca-lab.example");
			setSettings.setScapHoldUri("sip:SCAP-Hold@sca-lab.example");

			mSca = mSipScaApi.createSharedCallAppearanceSet(setSettings);

			Sharedcallappearance.SharedCallAppearanceSettings lineSettings = new Sharedcallappearance.SharedCallAppearanceSettings();
			lineSettings.setAllowMakeExclusiveCalls(true);
			lineSettings.setAllowScapBridgeIn(true);
			lineSettings.setAllowScapHoldJoin(true);

			mSca.addSharedCallAppearance(
					"sip:+15550100001@sca-lab.example", lineSettings);
			mSca.addSharedCallAppearance(
					"sip:+15550100002@sca-lab.example", lineSettings);
			mSca.addSharedCallAppearance(
					"sip:+15550100003@sca-lab.example", lineSettings);
			mSca.addSharedCallAppearance(
					"sip:+15550100004@sca-lab.example", lineSettings);
			mSca.addSharedCallAppearance(
					"sip:+15550100005@sca-lab.example", lineSettings);
			mSca.start();
		}
	}

	/**
	 * Merges one stack call into the box's appearance. An existing PhoneBoxCall for that
	 * appearance is updated in place, keeping fields such as its call data id; otherwise a new one
	 * is built with the current time as its start.
	 */
	private PhoneBoxCall getPhoneBoxCall(String remoteLineHandle, Sharedcallappearance.SharedCallAppearanceCallInfo
			callInfo) {
		Phone.NameAddress remoteIdentity = callInfo.getDialog().getRemoteParticipant().getIdentity();
		Phone.NameAddress localIdentity = callInfo.getDialog().getLocalParticipant().getIdentity();
		String remoteDisplayName = remoteIdentity.getDisplayName();
		String localDisplayName = localIdentity.getDisplayName();
		String remoteLineUri = remoteIdentity.getAddress();
		String localLineUri = localIdentity.getAddress();
		final String dialogId = callInfo.getDialog().getId();
		final String callId = callInfo.getDialog().getDialogId().getCallId();
		final String replacesCallId = callInfo.getDialog().getReplaces().getCallId();

		PhoneBoxCall phoneBoxCall = null;

		PhoneBox phoneBox = mPhoneBoxMap.get(remoteLineHandle);
		if (phoneBox != null) {
			phoneBoxCall = phoneBox.getCall(callInfo.getDialog().getAppearance());
		}

		if (phoneBoxCall != null) {
			EPhoneBoxCallState prevState = phoneBoxCall.getState();
			EPhoneBoxCallState currenState = getCallState(callInfo);
			// getCallState is evaluated before the setter so prevState still holds the old value
			// for the timestamp decision below.
			if (phoneBoxCall.getState() != currenState) {
				phoneBoxCall.setState(currenState);
			}
			if (prevState != null) {
				boolean stateUnchanged;
				// The timestamp resets only on a real state change in which neither side is
				// LOCAL_HOLD, EXCLUSIVE or PARKED. INCOMING to ACTIVE_REMOTE resets it,
				// ACTIVE_REMOTE to LOCAL_HOLD keeps it, and LOCAL_HOLD back to ACTIVE_REMOTE keeps
				// it. This way a call's duration survives holds and parks.
				boolean holdChanged = prevState == EPhoneBoxCallState.LOCAL_HOLD |currenState == EPhoneBoxCallState.LOCAL_HOLD;
				boolean exclusiveChanged = prevState == EPhoneBoxCallState.EXCLUSIVE |currenState == EPhoneBoxCallState.EXCLUSIVE;
				boolean parkedChanged = prevState == EPhoneBoxCallState.PARKED |currenState == EPhoneBoxCallState.PARKED;
				stateUnchanged = prevState == currenState;
				if (!holdChanged && !exclusiveChanged && !parkedChanged && !stateUnchanged) {
					//updating callstarttimestamp only if previous active state changed
					phoneBoxCall.setCallStartTimestamp(System.currentTimeMillis());
				}
			}
			phoneBoxCall.setDialogId(dialogId);
			phoneBoxCall.setLocalLineUri(localLineUri);
			phoneBoxCall.setLocalUser(localDisplayName);
			phoneBoxCall.setRemoteLineUri(remoteLineUri);
			phoneBoxCall.setRemoteUser(remoteDisplayName);
		} else {
			phoneBoxCall = new PhoneBoxCall(callInfo.getDialog().getAppearance(), getCallState(callInfo), dialogId, localDisplayName, localLineUri, remoteDisplayName, remoteLineUri);
			phoneBoxCall.setAppearance(callInfo.getDialog().getAppearance());
			phoneBoxCall.setCallStartTimestamp(System.currentTimeMillis());
		}
		// Exclusivity is copied from the dialog on every merge, both for new and for updated
		// calls.
		boolean isExclusive = callInfo.getDialog().getExclusive();
		phoneBoxCall.setExclusive(isExclusive);
		Log.d(LOG_TAG, "getPhoneBoxCall "
				+ ", remoteDisplayName: " + remoteDisplayName
				+ ", remoteLineUri: " + remoteLineUri
				+ ", localDisplayName: " + localDisplayName
				+ ", localLineUri: " + localLineUri
				+ ", isExclusive: " + isExclusive
				+ ", appearance: " + callInfo.getDialog().getAppearance()
				+ ", dialogId: " + dialogId
				+ ", callId: " + callId + ", replacesCallId: " + replacesCallId);
		return phoneBoxCall;
	}

	/**
	 * Picks the box state in priority order: held first, then parked or SCAP-held, then the dialog
	 * state code. The state starts as UNAVAILABLE, so any path that assigns nothing returns that
	 * value.
	 */
	private EPhoneBoxCallState getCallState(Sharedcallappearance.SharedCallAppearanceCallInfo callInfo) {
		EPhoneBoxCallState state = EPhoneBoxCallState.UNAVAILABLE;

		int dialogState = callInfo.getDialog().getStateInfo().getState();
		String remoteUriHandle = callInfo.getSharedCallAppearanceHandle();
		int dialogDirection = callInfo.getDialog().getDirection();
		Log.d(LOG_TAG, "getCallState for line: " + remoteUriHandle + ", state: " + dialogState + ", direction: " + dialogDirection
				+ ", isHeld: " + callInfo.getIsHeld() + ", isParked: " + callInfo.getIsParked());

		if (callInfo.getIsHeld()) {
			state = EPhoneBoxCallState.LOCAL_HOLD;
		} else {
			MonitoredLine monitoredLine = mMonitoredLineMap.get(remoteUriHandle);
			// A parked call becomes PARKED_NO_ACTION when its monitored line disallows hold-join,
			// so the UI gets no join action for it.
			if (callInfo.getIsParked() || callInfo.getIsScapHeld()) {
				state = EPhoneBoxCallState.PARKED;
				if (monitoredLine != null && ! monitoredLine.isAllowHoldJoin()) {
					state = EPhoneBoxCallState.PARKED_NO_ACTION;
				}
			} else {
				// dialog directions: 1310 outgoing, 1320 incoming
				switch (dialogState) {
					case 1100:
						Log.e(LOG_TAG, "DialogState_NotSpecified, direction: " + dialogDirection + ", remoteUriHandle: " + remoteUriHandle);
						break;
					case 1110:
						if (dialogDirection != 1310 && dialogDirection != 1320) {
							state = EPhoneBoxCallState.UNAVAILABLE;
						}
						break;
					case 1120:
						Log.e(LOG_TAG, "DialogState_Proceeding, direction: " + dialogDirection + ", remoteUriHandle: " + remoteUriHandle);
						break;
					case 1130:
						if (dialogDirection == 1320) {
							state = EPhoneBoxCallState.INCOMING;
						} else if (dialogDirection != 1310) {
							state = EPhoneBoxCallState.UNAVAILABLE;
						}
						break;
					// For dialog state 1140, an exclusive dialog wins. Otherwise the call is
					// ACTIVE_LOCAL when its recorded call data id matches a call in the call
					// manager, and ACTIVE_REMOTE (or ACTIVE_REMOTE_NO_ACTION when bridge-in is
					// disallowed) when it does not. If the box or appearance is not yet known, it
					// stays UNAVAILABLE.
					case 1140:
						PhoneBox phoneBox;
						if (callInfo.getDialog().getExclusive()) {
							state = EPhoneBoxCallState.EXCLUSIVE;
						} else if (dialogDirection != 1310 && dialogDirection != 1320) {
							state = EPhoneBoxCallState.UNAVAILABLE;
						} else {
							phoneBox = mPhoneBoxMap.get(remoteUriHandle);
							if (phoneBox != null) {
								PhoneBoxCall phoneBoxCall = phoneBox.getCall(callInfo.getDialog().getAppearance());

								if (phoneBoxCall != null) {
									CallData callData = mCallManager.getCall(phoneBoxCall.getCallDataId());
									if (callData == null) {
										state = EPhoneBoxCallState.ACTIVE_REMOTE;
										if (monitoredLine != null && ! monitoredLine.isAllowBridgeIn()) {
											state = EPhoneBoxCallState.ACTIVE_REMOTE_NO_ACTION;
										}
									} else {
										state = EPhoneBoxCallState.ACTIVE_LOCAL;
									}
								}
							}
						}
						break;
					// Besides returning UNAVAILABLE, this case drops the pending rich conversation
					// tied to the box's focused call, so answerCall can no longer pick it up.
					case 1150:
						phoneBox = mPhoneBoxMap.get(callInfo.getSharedCallAppearanceHandle());
						if (phoneBox != null && phoneBox.getFocusedCall() != null) {
							mCallManager.removeActiveRichConversation(phoneBox.getFocusedCall().getCallDataId());
						}
						state = EPhoneBoxCallState.UNAVAILABLE;
						break;
					default:
						break;
				}
			}
		}
		return state;
	}

	@Override
	public int makeCall(String remoteLineUri, String number) {
		Conversation.MediaInfo mediaInfo = new Conversation.MediaInfo();
		mediaInfo.setMediaDirection(1);
		mediaInfo.setMediaType(1);
		mCallManager.applyEncryptionMode(mActiveSipAcc, mediaInfo);
		String normalizedNumber = prepareSipUriString(mActiveSipAcc.getSettings().getDomain(), number, false);
		int callId = mSca.makeCall(remoteLineUri, normalizedNumber, mediaInfo);
		mCallManager.setScaCallHandle(callId);
		mCallManager.setScaCallMonitorLine(remoteLineUri);
		return callId;
	}

	/**
	 * Removes every "sip:" occurrence, splits off any host after "@", and rebuilds the URI.
	 * Examples with domain D: "1234" gives "sip:1234@D", and "sip:1234@H" keeps H. In the
	 * international branch, "+1" occurrences are removed, "+1" is prefixed again, and the account
	 * domain always replaces the host. Every call in this class passes false.
	 */
	private String prepareSipUriString(String accountDomain, String numberWithScheme, boolean international) {
		String result = "";
		String address = "";
		int atIndex = -1;
		String numberWithOutScheme = numberWithScheme.replaceAll(SIP_PREFIX, "");
		if (international) {
			numberWithOutScheme = numberWithOutScheme.replaceAll(REGEX_INTERNATIONAL_PREFIX, "");
		}

		if (numberWithOutScheme.contains("@")) {
			atIndex = numberWithOutScheme.indexOf("@");
			address = numberWithOutScheme.substring(atIndex + 1);
			numberWithOutScheme = numberWithOutScheme.substring(0, atIndex);
		}

		if (international) {
			result =  SIP_PREFIX + INTERNATIONAL_PREFIX + numberWithOutScheme + "@" +  accountDomain;
		} else {
			if (!TextUtils.isEmpty(address)) {
				result = SIP_PREFIX + numberWithOutScheme + "@" + address;
			} else {
				result = SIP_PREFIX + numberWithOutScheme + "@" + accountDomain;
			}

		}
		return result;
	}

	/**
	 * Starts an SCA conference with no initial participants, then asks the call manager to connect
	 * the resulting call to the server conference; the completion listener only logs.
	 */
	@Override
	public int makeConferenceCall(String remoteUriHandle, int serviceId, int conferenceId) {
		Conversation.MediaInfo mediaInfo = new Conversation.MediaInfo();
		mediaInfo.setMediaDirection(1);
		mediaInfo.setMediaType(1);
		mCallManager.applyEncryptionMode(mActiveSipAcc, mediaInfo);

		CallFeatureListener listener = new CallFeatureListener() {
			@Override
			public void featureCompleted(CallFeatureEvent event) {
				Log.i(LOG_TAG, "Conference DONE");
			}
		};

		int confCallId = mSca.makeConferenceCall(remoteUriHandle, new ArrayList<>(), mediaInfo);
		mCallManager.connectServerConference(serviceId, conferenceId, listener, confCallId);
		return confCallId;
	}

	@Override
	public void scapHold(String remoteUriHandle, int appearance) {
		Log.d(LOG_TAG, "scapHold: " + remoteUriHandle);
		mSca.scapHold(remoteUriHandle, appearance);
	}

	/**
	 * Unhold, join and bridge-in share one pattern. Each gets a call id from the set and stores it
	 * as the handle of its own kind on the call manager. The id is then written onto the box call
	 * for that appearance, so getCallState reports ACTIVE_LOCAL, and every other call is put on
	 * hold. The box and appearance must already exist.
	 */
	@Override
	public int scapUnhold(String remoteUriHandle, int appearance) {
		Conversation.MediaInfo mediaInfo = new Conversation.MediaInfo();
		mediaInfo.setMediaDirection(1);
		mediaInfo.setMediaType(1);
		mCallManager.applyEncryptionMode(mActiveSipAcc, mediaInfo);
		int callId = mSca.scapUnhold(remoteUriHandle, appearance, mediaInfo);
		mCallManager.setScaJoinHandle(callId);
		PhoneBox phoneBox = mPhoneBoxMap.get(remoteUriHandle);
		PhoneBoxCall phoneBoxCall = phoneBox.getCall(appearance);
		phoneBoxCall.setCallDataId(callId);
		setOnHoldOtherCalls(callId);
		return callId;
	}

	@Override
	public int scapJoin(String remoteUriHandle, int appearance) {
		Conversation.MediaInfo mediaInfo = new Conversation.MediaInfo();
		mediaInfo.setMediaDirection(1);
		mediaInfo.setMediaType(1);
		mCallManager.applyEncryptionMode(mActiveSipAcc, mediaInfo);
		int callId = mSca.scapJoin(remoteUriHandle, appearance, mediaInfo);
		mCallManager.setScaJoinHandle(callId);
		PhoneBox phoneBox = mPhoneBoxMap.get(remoteUriHandle);
		PhoneBoxCall phoneBoxCall = phoneBox.getCall(appearance);
		phoneBoxCall.setCallDataId(callId);
		setOnHoldOtherCalls(callId);
		return callId;
	}

	@Override
	public int scapBridgeIn(String remoteUriHandle, int appearance) {
		Conversation.MediaInfo mediaInfo = new Conversation.MediaInfo();
		mediaInfo.setMediaDirection(1);
		mediaInfo.setMediaType(1);
		mCallManager.applyEncryptionMode(mActiveSipAcc, mediaInfo);
		int callId = mSca.scapBridgeIn(remoteUriHandle, appearance, mediaInfo);
		mCallManager.setScaBridgeInHandle(callId);
		PhoneBox phoneBox = mPhoneBoxMap.get(remoteUriHandle);
		PhoneBoxCall phoneBoxCall = phoneBox.getCall(appearance);
		phoneBoxCall.setCallDataId(callId);
		setOnHoldOtherCalls(callId);
		return callId;
	}

	@Override
	public void makeExclusive(String remoteUriHandle, int appearance, boolean exclusive) {
		Log.d(LOG_TAG, "makeExclusive, scaHandle: " + remoteUriHandle + ", appearance: " + appearance + ", exclusive: " + exclusive);
		mSca.makeExclusive(remoteUriHandle, appearance, exclusive);
	}

	@Override
	public void answerCall(PhoneBox phoneBox) {
		int callId = phoneBox.getFocusedCall().getCallDataId();
		Log.d(LOG_TAG, "answerCall::callId: " + callId + ", mPhoneCtrl.getCallCount(): " + mPhoneController.getCallCount());

		ActiveRichConversation activeRichConversation = mCallManager.getActiveRichConversation(phoneBox.getFocusedCall().getCallDataId());
		if (activeRichConversation != null) {
			CallData data = new CallData(activeRichConversation.getConversation().handle(),
					activeRichConversation.getNewConversationEvent().getRemoteAddress(),
					activeRichConversation.getNewConversationEvent().getRemoteDisplayName());
			Log.d(LOG_TAG, "callData: " + data.getCallId() + " " + activeRichConversation.getNewConversationEvent().getAutoAnswer());
			data.setCallType(CallData.ECallType.Sca);
			data.setCallState(ICallStateObserver.ECallStates.STATE_EARLY);
			data.setPrevCallState(ICallStateObserver.ECallStates.STATE_NULL);
			data.setDirection(0);
			data.setCallId(activeRichConversation.getConversation().handle());
			data.setAlertInfoHeader(activeRichConversation.getNewConversationEvent().getAlertInfoHeader());
			data.setCallMonitorBoxId(activeRichConversation.getNewConversationEvent().getLocalAddress());
			data.setAccountNickname(mRegManager.getAccount(mActiveSipAcc).getStr(EAccSetting.Nickname));
			Log.d(LOG_TAG, "evt.getAlertInfoHeader(): " + activeRichConversation.getNewConversationEvent().getAlertInfoHeader());
			mCallManager.addCall(data, activeRichConversation.getConversation());
			mCallManager.removeActiveRichConversation(phoneBox.getFocusedCall().getCallDataId());
			setOnHoldOtherCalls(phoneBox.getFocusedCall().getCallDataId());
			mPhoneController.incomingVoipCallAccepted(phoneBox.getFocusedCall().getCallDataId());
		}
	}

	/**
	 * Each call other than callId that is not already held is flagged as force-held by that call
	 * and then held through the phone controller.
	 */
	private void setOnHoldOtherCalls(int callId) {
		List<CallData> calls = mCallManager.getCalls();
		if (calls.size() > 0) {
			for (CallData call : calls) {
				if(call.getCallId() != callId && !call.getOnHold()) {
					call.setForcedHoldByVOIPCall(true);
					call.setForcedHoldByVOIPCallId(callId);
					mPhoneController.hold(call.getCallId());
				}
			}
		}
	}

	@Override
	public void setSelectedMonitoredLine(String selectedMonitoredLine) {
		mSelectedMonitoredLine = selectedMonitoredLine;
		fireOnSelectedMonitoredLineChanged(selectedMonitoredLine);
	}

	@Override
	public String getSelectedMonitoredLine() {
		return mSelectedMonitoredLine;
	}

	/**
	 * Returns an empty list unless the SCA feature is allowed and lines are provisioned; otherwise
	 * it copies the parsed lines, in HashMap iteration order, into a new list.
	 */
	@Override
	public List<MonitoredLine> getAllMonitoredLines() {
		ArrayList<MonitoredLine> result = new ArrayList<MonitoredLine>();
		boolean featureSca = mSettingsCtrl
				.getBool(ESetting.ScaAllowFeature);
		if (featureSca) {
			List<String> list = mSettingsCtrl.getList(ESetting.ScaMonitoredLines, String.class);

			if (list == null || list.isEmpty()) {
				return result;
			}
			result.addAll(mMonitoredLineMap.values());
		}
		return result;
	}

	@Override
	public HashMap<String, PhoneBox> getAllPhoneBoxes() {
		return mPhoneBoxMap;
	}

	@Override
	public MonitoredLine getMonitoredLine(String monitoredLineUri) {
		return mMonitoredLineMap.get(monitoredLineUri);
	}

	/**
	 * The fire methods wrap one observer callback each and hand it to notifyObserver, which
	 * applies it to the attached observers.
	 */
	private void fireOnPhoneBoxAdded(final String remoteLineHandle, final PhoneBox phoneBox) {
		notifyObserver(new INotificationAction<ISharedCallAppearanceCtrlObserver>() {
			@Override
			public void execute(ISharedCallAppearanceCtrlObserver observer) {
				observer.onPhoneBoxAdded(remoteLineHandle, phoneBox);
			}
		});
	}

	private void fireOnPhoneBoxUpdated(final String remoteLineHandle, final PhoneBox phoneBox) {
		notifyObserver(new INotificationAction<ISharedCallAppearanceCtrlObserver>() {
			@Override
			public void execute(ISharedCallAppearanceCtrlObserver observer) {
				observer.onPhoneBoxUpdated(remoteLineHandle, phoneBox);
			}
		});
	}

	private void fireOnPhoneBoxRemoved(final String remoteLineHandle) {
		notifyObserver(new INotificationAction<ISharedCallAppearanceCtrlObserver>() {
			@Override
			public void execute(ISharedCallAppearanceCtrlObserver observer) {
				observer.onPhoneBoxRemoved(remoteLineHandle);
			}
		});
	}

	private void fireOnPhoneBoxCallAdded(final String remoteLineHandle, final PhoneBoxCall
			phoneBoxCall) {
		notifyObserver(new INotificationAction<ISharedCallAppearanceCtrlObserver>() {
			@Override
			public void execute(ISharedCallAppearanceCtrlObserver observer) {
				observer.onPhoneBoxCallAdded(remoteLineHandle,
						phoneBoxCall);
			}
		});
	}

	private void fireOnPhoneCallUpdated(final String remoteLineHandle, final PhoneBoxCall phoneBoxCall) {
		notifyObserver(new INotificationAction<ISharedCallAppearanceCtrlObserver>() {
			@Override
			public void execute(ISharedCallAppearanceCtrlObserver observer) {
				observer.onPhoneBoxCallUpdated(
						remoteLineHandle, phoneBoxCall);
			}
		});
	}

	private void fireOnPhoneCallDeleted(final String remoteLineHandle, final String dialogId) {
		notifyObserver(new INotificationAction<ISharedCallAppearanceCtrlObserver>() {
			@Override
			public void execute(ISharedCallAppearanceCtrlObserver observer) {
				observer.onPhoneBoxCallRemoved(
						remoteLineHandle, dialogId);
			}
		});
	}

	private void fireOnSelectedMonitoredLineChanged(final String remoteUri) {
		notifyObserver(new INotificationAction<ISharedCallAppearanceCtrlObserver>() {
			@Override
			public void execute(ISharedCallAppearanceCtrlObserver observer) {
				observer.onSelectedMonitoredLineChanged(remoteUri);
			}
		});
	}

	private void fireOnScaMakeExclusiveFailure(final String remoteLineHandle, final PhoneBox phoneBox) {
		notifyObserver(new INotificationAction<ISharedCallAppearanceCtrlObserver>() {
			@Override
			public void execute(ISharedCallAppearanceCtrlObserver observer) {
				observer.onScaMakeExclusiveFailure(remoteLineHandle, phoneBox);
			}
		});
	}

	private void fireOnScaMakeExclusiveSuccess(final String remoteLineHandle, final PhoneBox phoneBox) {
		notifyObserver(new INotificationAction<ISharedCallAppearanceCtrlObserver>() {
			@Override
			public void execute(ISharedCallAppearanceCtrlObserver observer) {
				observer.onScaMakeExclusiveSuccess(remoteLineHandle, phoneBox);
			}
		});
	}

	/**
	 * The remaining account callbacks are ignored; only status changes affect subscriptions.
	 */
	@Override
	public void onPrimaryAccountChanged(Account account) {
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo info) {
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail vm) {
	}

	@Override
	public void onCallListChanged(int id, ICallManagerObserver.ECallListChangeType type) {

	}

	/**
	 * Ties a stack conversation to its box appearance: the appearance number comes from the
	 * alert-info header of whichever event is present. That event is the new-conversation event if
	 * set, otherwise the state-changed event.
	 */
	@Override
	public void onActiveRichConversationChanged(ActiveRichConversation activeRichConversation) {
		if (mSca == null) {
			return;
		}
		int appearance;
		if (activeRichConversation.getNewConversationEvent() != null) {
			appearance = mSca.getAppearanceForScapCall(activeRichConversation.getNewConversationEvent().getAlertInfoHeader());
		} else {
			appearance = mSca.getAppearanceForScapCall(activeRichConversation.getConversationStateChangedEvent().getAlertInfoHeader());
		}

		String scaHandle = activeRichConversation.getMonitoredLineHandle();
		PhoneBox phoneBox = mPhoneBoxMap.get(scaHandle);
		// Boxes are keyed by the stack's line handle, which may lack the scheme, so the lookup is
		// retried with the "sip:" prefix removed.
		if (phoneBox == null && scaHandle.contains(SIP_PREFIX)) {
			scaHandle = scaHandle.substring(SIP_PREFIX.length());
			phoneBox = mPhoneBoxMap.get(scaHandle);
		}

		if (phoneBox != null) {
			PhoneBoxCall call = phoneBox.getCall(appearance);
			if (call != null) {
				// Recording the conversation handle is what lets getCallState report ACTIVE_LOCAL
				// and lets answerCall find the pending conversation for this appearance.
				call.setCallDataId(activeRichConversation.getConversation().handle());
				fireOnPhoneBoxUpdated(scaHandle, phoneBox);
			}
		}
	}

	/**
	 * Media, video device and statistics updates carry nothing this controller tracks.
	 */
	@Override
	public void onMediaStatusUpdated(int id, ICallManagerObserver.EMediaType mediaType) {

	}

	@Override
	public void onVideoDevicesListUpdated(List<Video.VideoDeviceInfo> list) {

	}

	@Override
	public void onCallStatisticsUpdated(int id, Conversation.ConversationStatistics conversationStatistics) {

	}

	public void onVpnConnectionFailed(int errorCode, String errorMessage) {
	}
}
