/*
 * Keeps busy-lamp-field state for remote SIP lines. When a SIP account registers and the feature
 * settings allow it, it subscribes to the configured lines through the SIP stack's busy lamp field
 * API. It turns each line's reported calls into PhoneBox and PhoneBoxCall objects. Line callbacks
 * (new subscription, state change, subscription end) update mPhoneBoxMap and then notify
 * IBusyLampFieldCtrlObserver listeners, while account status events start or tear down the
 * subscription. answerCall and joinCall use the running subscription to pick up or barge into a
 * monitored call, then put the other local calls on hold, so they need onStartCtrl and a started
 * subscription first.
 */
package com.lanvino.common.controller.callmonitor.blf;

import android.content.Context;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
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
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.RegistrationManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.internal.SetUtils;
import com.rendator.sdk.SipAccount;
import com.rendator.sdk.SipBusyLampField;
import com.rendator.sdk.SipBusyLampFieldApi;
import com.rendator.sdk.handler.SipBusyLampFieldHandler;
import com.rendator.sdk.pb.Busylampfield;
import com.rendator.sdk.pb.Conversation;
import com.rendator.sdk.pb.Phone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as its own action interface (getEvents returns this) and registers itself as accounts
 * observer and line event handler, so all state lives in the fields below and is changed only from
 * those callbacks and the two call actions.
 */
public class BusyLampFieldController extends RCtrlBase<IBusyLampFieldCtrlObserver, IBusyLampFieldCtrlActions>
        implements IAccountsCtrlObserver, IBusyLampFieldCtrlActions, SipBusyLampFieldHandler {

    /**
     * Separates the SIP URI from the display label inside each BlfMonitoredLines entry, e.g.
     * "100##Front desk"; String.split treats it as a regex, and "#" has no special meaning there.
     */
    private static final String DELIMITER = "##";
    private static final String LOG_TAG = BusyLampFieldController.class.getSimpleName();


    private CallManager mCallManager;
    private IController mController;
    private IPhoneCtrlEvents mPhoneController;
    private ISettingsCtrlActions mSettingsCtrl;

    /**
     * Used both as literal text and as a regex in replaceAll; it holds no regex metacharacters, so
     * both uses match the same text.
     */
    private final String SIP_PREFIX = "sip:";
    private final String INTERNATIONAL_PREFIX = "+1";
    /**
     * The plus sign is escaped because this string is passed to replaceAll as a regex.
     */
    private final String REGEX_INTERNATIONAL_PREFIX = "\\+1";
    /**
     * Phone boxes keyed by the remote line handle the line events report; filled on a new
     * subscription and read by state changes, answerCall and joinCall, which expect the handle to
     * be present.
     */
    private HashMap<String, PhoneBox> mPhoneBoxMap = new HashMap<String, PhoneBox>();
    /**
     * Labels from settings keyed by the normalized URI built in parseMonitoredLine; a label is
     * found only when a line event's handle equals that exact string.
     */
    private HashMap<String, MonitoredLine> mMonitoredLineMap = new HashMap<String, MonitoredLine>();
    private RegistrationManager mRegManager;
    /**
     * The running subscription, or null when none exists; endSubscription ends and clears it.
     */
    private SipBusyLampField mBlf;
    private SipBusyLampFieldApi mBusyLampFiledApi;
    private SipAccount mActiveSipAcc;
    /**
     * Barge-in settings built by the last startSubscription; getPhoneBoxCall copies its allowed
     * modes into every call, so it must exist before any line event arrives.
     */
    private Busylampfield.BusyLampFieldRemoteLineSetSettings mSettings;

    @Override
    public void onStartCtrl(IController aController, Context context) {
        mController = aController;

        // With the feature off nothing is wired up (no observer, managers or controllers), so
        // every later path that uses those fields depends on this check having passed here.
        if (checkFeature() == false) {
            return;
        }
        mRegManager = SipStackManager.getInstance().getRegistrationManager();
        mController.getAccountsCtrl().getObservable().attachObserver(this);
        mSettingsCtrl = mController.getSettingsCtrl().getEvents();
        mPhoneController = mController.getPhoneCtrl().getEvents();
        mCallManager = SipStackManager.getInstance().getCallManager();
    }

    @Override
    public void onReadyCtrl() {

    }

    @Override
    public void onDestroyCtrl() {
        // Detaches only under the same feature check that guarded the attach in onStartCtrl.
        if (checkFeature() == false) {
            return;
        }
        mController.getAccountsCtrl().getObservable().detachObserver(this);
    }

    @Override
    public IBusyLampFieldCtrlActions getEvents() {
        return this;
    }

    @Override
    public void onErrorEvent(SipBusyLampField blf, Busylampfield.BusyLampFieldEvents.ErrorEvent errorEvent) {
        Log.d(LOG_TAG, "onErrorEvent for line: " + errorEvent.getRemoteLine() + ", error: " + errorEvent.getErrorText());
    }

    @Override
    public void onRemoteLineNewSubscriptionEvent(SipBusyLampField blf, Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent remoteLineNewSubscriptionEvent) {

        Log.d(LOG_TAG, "onRemoteLineNewSubscriptionEvent, remote line handle: " + remoteLineNewSubscriptionEvent.getRemoteLineHandle());
        String remoteLineHandle = remoteLineNewSubscriptionEvent.getRemoteLineHandle();
        // The label falls back to the raw handle when no settings entry was stored under exactly
        // that key.
        MonitoredLine monitoredLine = mMonitoredLineMap.get(remoteLineNewSubscriptionEvent.getRemoteLineHandle());
        String label = monitoredLine != null ? monitoredLine.getLabel() : remoteLineHandle;
        PhoneBox monitoredPhone = new PhoneBox(remoteLineNewSubscriptionEvent.getRemoteLineHandle(), "BLF", label, PhoneBox.EPhoneBoxType.BLF);


        // The event carries only the handle, so the line's calls come from a fresh getLineState
        // query.
        List<Busylampfield.BusyLampFieldRemoteLineCallInfo> callsList = blf.getLineState(remoteLineNewSubscriptionEvent.getRemoteLineHandle())
                .getCallsList();

        // Stored before the loop so getPhoneBoxCall finds this box; as it holds no calls yet,
        // every call is built new with a fresh start timestamp.
        mPhoneBoxMap.put(remoteLineNewSubscriptionEvent.getRemoteLineHandle(), monitoredPhone);
        for (int i = 0; i < callsList.size(); i++) {
            Busylampfield.BusyLampFieldRemoteLineCallInfo remoteLineCallInfo = callsList.get(i);

            PhoneBoxCall phoneBoxCall = getPhoneBoxCall(remoteLineNewSubscriptionEvent.getRemoteLineHandle(), remoteLineCallInfo);
            monitoredPhone.addOrUpdateCall(phoneBoxCall);
            Log.d(LOG_TAG,"New Subscription Event, call state: " + phoneBoxCall.getState());
        }
        fireOnPhoneBoxAdded(remoteLineNewSubscriptionEvent.getRemoteLineHandle(), monitoredPhone);
    }


    @Override
    public void onRemoteLineSubscriptionEndedEvent(SipBusyLampField blf, Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent remoteLineSubscriptionEndedEvent) {
        Log.d(LOG_TAG, "onRemoteLineSubscriptionEndedEvent: remote line handle: " + remoteLineSubscriptionEndedEvent.getRemoteLineHandle());
        // Only notifies observers; the box stays in mPhoneBoxMap.
        fireOnPhoneBoxRemoved(remoteLineSubscriptionEndedEvent.getRemoteLineHandle());
    }

    @Override
    public void onRemoteLineSubscriptionStateChangedEvent(SipBusyLampField blf, Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent remoteLineSubscriptionStateChangedEvent) {
        Log.d(LOG_TAG, "onRemoteLineSubscriptionStateChangedEvent new state: " + remoteLineSubscriptionStateChangedEvent.getSubscriptionState());
    }


    @Override
    public void onRemoteLineStateChangedEvent(SipBusyLampField blf, Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent remoteLineStateChangedEvent) {
        Log.d(LOG_TAG, "onRemoteLineStateChangedEvent remote line: " + remoteLineStateChangedEvent.getRemoteLineHandle());

        // Relies on the box stored by the new-subscription event for this handle.
        PhoneBox phoneBox = mPhoneBoxMap.get(remoteLineStateChangedEvent.getRemoteLineHandle());
        List<Busylampfield.BusyLampFieldRemoteLineCallInfo> callsList = blf.getLineState(remoteLineStateChangedEvent.getRemoteLineHandle())
                .getCallsList();

        // Dialog ids the line still reports; used below to find calls the box holds that have
        // ended.
        Set<String> currentDialogIds = new HashSet<String>();
        for (int i = 0; i < callsList.size(); i++) {
            Busylampfield.BusyLampFieldRemoteLineCallInfo remoteLineCallInfo = callsList.get(i);
            phoneBox.addOrUpdateCall(getPhoneBoxCall(remoteLineStateChangedEvent.getRemoteLineHandle(), remoteLineCallInfo));
            currentDialogIds.add(remoteLineCallInfo.getDialog().getId());
        }
        Set<String> receivedDialogIds = new HashSet<String>();
        for(PhoneBoxCall call: phoneBox.getCalls()) {
            receivedDialogIds.add(call.getDialogId());
        }
        // The ids given by SetUtils.difference of the held and reported sets are removed from the
        // box, so the box follows the line's current list of dialogs.
        Set<String> dialogSetDifference = SetUtils.difference(receivedDialogIds,currentDialogIds);
        for (String dialogId : dialogSetDifference) {
            phoneBox.removeCall(dialogId);
        }
        fireOnPhoneBoxUpdated(remoteLineStateChangedEvent.getRemoteLineHandle(), phoneBox);
    }

    private void accountConnected(Account account) {

        // Ends any earlier subscription first, so a new registration does not leave the old one
        // running with this handler still attached.
        endSubscription();
        mActiveSipAcc = mRegManager.getSipAccount(account);
        if (mActiveSipAcc == null) {
            Log.e(LOG_TAG, "No Active Sip Account");
            return;
        }
        // The API object is per SIP account; this handler is attached before the subscription
        // starts so its first events are received.
        mBusyLampFiledApi = SipBusyLampFieldApi.get(mActiveSipAcc);
        if (mBusyLampFiledApi != null) {
            mBusyLampFiledApi.addHandler(this);

            startSubscription();

        } else {
            Log.e(LOG_TAG, "Can not get mBusyLampFieldApi object for sip account " + mActiveSipAcc.toString());
        }

    }

    /**
     * Ends the subscription and detaches this handler but keeps the API reference;
     * accountDisconnected clears it, accountConnected replaces it.
     */
    private void endSubscription() {
        if (mBlf != null) {
            mBlf.end();
            mBlf = null;
        }
        if (mBusyLampFiledApi != null) {
            mBusyLampFiledApi.removeHandler(this);
        }
    }

    private void accountDisconnected() {

        endSubscription();
        // Cleared after endSubscription because removeHandler there still needs the old API
        // object.
        mBusyLampFiledApi = null;
        mActiveSipAcc = null;
        ICallMonitorActions callMonitorCtrl = mController.getCallMonitorCtrl().getEvents();
        // The call monitor's stored data is cleared as well, since no lines are monitored any
        // more.
        callMonitorCtrl.clearAllMonitoringData();
    }

    /**
     * Reads the feature flag through mController on every call, so mController must be set first;
     * onStartCtrl assigns it before its first check.
     */
    private boolean checkFeature() {
        ISettingsCtrlActions settingsCtrl = mController.getSettingsCtrl().getEvents();
        return settingsCtrl.getBool(ESetting.FeatureBusyLampField);
    }

    private void startSubscription() {

        // All settings are read before the guards below; only BlfAllowFeature, the API object and
        // the line list decide whether anything starts.
        boolean bAllowFeatureBusyLampField = mSettingsCtrl.getBool(ESetting.BlfAllowFeature);
        List<String> monitoredLines = mSettingsCtrl.getList(ESetting.BlfMonitoredLines, String.class);

        int maxMonitoredLines = mSettingsCtrl.getInt(ESetting.BlfMaxNumberOfMonitoredLines);
        boolean bAllowListenBargeIn = mSettingsCtrl.getBool(ESetting.BlfAllowListenBargeIn);
        boolean bAllowNormalBargeIn = mSettingsCtrl.getBool(ESetting.BlfAllowNormalBargeIn);
        boolean bAllowWhisperBargeIn = mSettingsCtrl.getBool(ESetting.BlfAllowWhisperBargeIn);
        boolean bAllowSilentAlertBargeIn = mSettingsCtrl.getBool(ESetting.BlfAllowSilentAlert);
        if (mBusyLampFiledApi == null || bAllowFeatureBusyLampField == false) {
            // feature is disabled
            return;
        }
        if (monitoredLines == null || monitoredLines.isEmpty()) {
            // no lines to be monitored
            return;
        }

        // Modes are added in the order listen (2), normal (0), whisper (1); getPhoneBoxCall keeps
        // that order, so with all three allowed a call gets BARGE_LISTEN, BARGE_NORMAL,
        // BARGE_WHISPER.
        mSettings = new Busylampfield.BusyLampFieldRemoteLineSetSettings();
        if (bAllowListenBargeIn) {
            // listen
            mSettings.addAllowedBargeInModes(2);
        }

        if (bAllowNormalBargeIn) {
            // normal
            mSettings.addAllowedBargeInModes(0);
        }

        if (bAllowWhisperBargeIn) {
            // whisper
            mSettings.addAllowedBargeInModes(1);
        }

        mSettings.setAllowedSilentAlertMode(bAllowSilentAlertBargeIn);

        // Created before any entry is known to be usable; if every entry is empty it stays set in
        // mBlf but is never started.
        mBlf = mBusyLampFiledApi.newSipBusyLampField(mSettings);
        boolean needToStartBlfSubscription = false;
        int subscribedLines = 0;

        // Stops after maxMonitoredLines lines are added, and empty entries do not count: with a
        // limit of 2 and entries "", "100", "200", "300", only 100 and 200 are subscribed.
        for (int i = 0; i < monitoredLines.size() && subscribedLines < maxMonitoredLines; i++) {

           String listItem = monitoredLines.get(i);

           // Also records the label in mMonitoredLineMap and returns an already normalized URI, or
           // an empty one when the entry has no URI part.
           MonitoredLine monitoredLine = parseMonitoredLine(listItem);
           Log.d(LOG_TAG, "monitoredLine.getSipUri(): " + monitoredLine.getSipUri());
           String sipUri = monitoredLine.getSipUri();
           if (TextUtils.isEmpty(sipUri)) {
               continue;
           }
           if (!sipUri.contains(SIP_PREFIX) || !sipUri.contains("@")) {
               // we need to add sip:<user_name>@<domain>
               String accountDomain =  mActiveSipAcc.getSettings().getDomain();
               sipUri = prepareSipUriString(accountDomain, sipUri, false);
               Log.d(LOG_TAG,"sipUri after prepare: " + sipUri);
           }
           mBlf.addRemoteLine(sipUri);
           subscribedLines++;
           needToStartBlfSubscription = true;
        }
        // start is called only when at least one line was added.
        if (needToStartBlfSubscription) {
            mBlf.start();
        } else {
            Log.e(LOG_TAG,"no lines to be monitored, wrong provisioning data");
        }

    }


    /**
     * Example with account domain d: "100##Front desk" gives URI "sip:100@d" and label "Front
     * desk"; an entry without "##" gets an empty label. Needs mActiveSipAcc, which
     * accountConnected sets before starting.
     */
    private MonitoredLine parseMonitoredLine(String listItem) {
        Log.d(LOG_TAG,"parseMonitoredLine::listItem: " + listItem);
        MonitoredLine monitoredLine = null;
        String[] split = listItem.split(DELIMITER);
        String label = "";
        String url = "";
        if (split.length > 0) {
            url = split[0];
        }
        if (split.length > 1) {
            label = split[1];
        }
        if (!TextUtils.isEmpty(url)) {
            url = prepareSipUriString(mActiveSipAcc.getSettings().getDomain(), url, false);
        }
        monitoredLine = new MonitoredLine(url, label);
        // A later entry with the same normalized URI replaces the earlier label in the map.
        mMonitoredLineMap.put(url, monitoredLine);
        return monitoredLine;
    }

    private void createTestData() {
        if (mBusyLampFiledApi == null) {
            return;
        }

        mSettings = new Busylampfield.BusyLampFieldRemoteLineSetSettings();
        mSettings.addAllowedBargeInModes(2);

        mSettings.addAllowedBargeInModes(0);

        mSettings.addAllowedBargeInModes(1);

        mSettings.setAllowedSilentAlertMode(true);

        mBlf = mBusyLampFiledApi.newSipBusyLampField(mSettings);
        mBlf.addRemoteLine("sip:+15550100000@sip.example");
        mBlf.addRemoteLine("sip:+15550100005@sip.example");
        mBlf.start();
    }


    /**
     * With account domain d and isInternational false: "100" becomes "sip:100@d", while
     * "sip:100@host" stays "sip:100@host" because the URI's own domain is kept.
     */
    private String prepareSipUriString(String domain, String sipUri, boolean isInternational) {
        String accountDomain = "";
        // replaceAll removes every occurrence of the prefix, not only a leading one.
        sipUri = sipUri.replaceAll(SIP_PREFIX, "");

        if (isInternational) {
            sipUri = sipUri.replaceAll(REGEX_INTERNATIONAL_PREFIX, "");
        }
        // Text after the first "@" is taken as the URI's own domain and, in the non-international
        // branch, wins over the passed domain.
        if (sipUri.contains("@")) {
            accountDomain = sipUri.substring(sipUri.indexOf("@") + 1);
            sipUri = sipUri.substring(0, sipUri.indexOf("@"));
        }

        if (isInternational) {
            sipUri = SIP_PREFIX + INTERNATIONAL_PREFIX + sipUri + "@" + domain;
        } else {
            sipUri = TextUtils.isEmpty(accountDomain) ? SIP_PREFIX + sipUri + "@" + domain : SIP_PREFIX + sipUri + "@" + accountDomain;
        }
        return sipUri;
    }

    /**
     * Reuses the box's existing call for this dialog id when there is one, so observers keep the
     * same object and its timer; otherwise builds a new call. Either way, exclusivity, appearance
     * and the allowed barge-in and silent-alert modes from mSettings are refreshed.
     */
    private PhoneBoxCall getPhoneBoxCall(String handle, Busylampfield.BusyLampFieldRemoteLineCallInfo remoteLineCallInfo) {
        Phone.NameAddress remoteNameAddress = remoteLineCallInfo.getDialog().getRemoteParticipant().getIdentity();
        Phone.NameAddress localNameAddress = remoteLineCallInfo.getDialog().getLocalParticipant().getIdentity();
        String remoteDisplayName = remoteNameAddress.getDisplayName();
        String localDisplayName = localNameAddress.getDisplayName();

        String remoteLineUri = remoteNameAddress.getAddress();
        String localLineUri = localNameAddress.getAddress();

        String dialogId = remoteLineCallInfo.getDialog().getId();
        String callId = remoteLineCallInfo.getDialog().getDialogId().getCallId();
        String replacesCallId = remoteLineCallInfo.getDialog().getReplaces().getCallId();

        PhoneBoxCall targetPhoneBoxCall =  null;
        // A null box (first event for a handle) simply means a new call is created below.
        PhoneBox phoneBox = mPhoneBoxMap.get(handle);
        if (phoneBox != null) {

            targetPhoneBoxCall = phoneBox.getCall(dialogId);
        }

        if (targetPhoneBoxCall != null) {
            EPhoneBoxCallState prevState = targetPhoneBoxCall.getState();
            // The previous state is read before setState so the timer rule below compares old and
            // new states.
            EPhoneBoxCallState currentState = getCallState(remoteLineCallInfo);

            if (targetPhoneBoxCall.getState() != currentState) {
                targetPhoneBoxCall.setState(currentState);
            }
            // The start time is reset only when neither state is LOCAL_HOLD, EXCLUSIVE or PARKED
            // and the state changed: INCOMING to ACTIVE_REMOTE resets it, ACTIVE_REMOTE to
            // LOCAL_HOLD or an unchanged state keeps it.
            if (prevState != null) {
              boolean bLocalOnHold = (prevState == EPhoneBoxCallState.LOCAL_HOLD || currentState == EPhoneBoxCallState.LOCAL_HOLD)?true:false;
              boolean bExclusive = (prevState == EPhoneBoxCallState.EXCLUSIVE|| currentState == EPhoneBoxCallState.EXCLUSIVE)?true:false;
              boolean bPared = (prevState == EPhoneBoxCallState.PARKED|| currentState == EPhoneBoxCallState.PARKED)?true:false;
              boolean bRemoteOnHold = (prevState == currentState)?true:false;
              if (!bLocalOnHold && !bExclusive && !bPared && !bRemoteOnHold) {
                    // some other state change occurred, reset the timer
                    targetPhoneBoxCall.setCallStartTimestamp(System.currentTimeMillis());
                }
            }
            // Identity fields are overwritten on every event because the line may report new names
            // or URIs for the same dialog.
            targetPhoneBoxCall.setDialogId(dialogId);
            targetPhoneBoxCall.setLocalLineUri(localLineUri);
            targetPhoneBoxCall.setLocalUser(localDisplayName);
            targetPhoneBoxCall.setRemoteLineUri(remoteLineUri);
            targetPhoneBoxCall.setRemoteUser(remoteDisplayName);
        } else {
            // New calls start their timer now; the appearance is also passed to the constructor
            // and set again below.
            targetPhoneBoxCall = new PhoneBoxCall(remoteLineCallInfo.getDialog().getAppearance(), getCallState(remoteLineCallInfo), dialogId, localDisplayName, localLineUri, remoteDisplayName, remoteLineUri);
            targetPhoneBoxCall.setAppearance(remoteLineCallInfo.getDialog().getAppearance());
            targetPhoneBoxCall.setCallStartTimestamp(System.currentTimeMillis());
        }

        boolean isExclusive = remoteLineCallInfo.getDialog().getExclusive();
        targetPhoneBoxCall.setExclusive(isExclusive);

        targetPhoneBoxCall.setAppearance(remoteLineCallInfo.getDialog().getAppearance());
        // Reads the settings built by startSubscription, so a line event before any subscription
        // has no modes to read.
        int[] allowedBargeInModes = mSettings.getNano().allowedBargeInModes;

        // One entry per allowed mode, in the order the settings hold them.
        PhoneBoxCall.ECallActionMode[] allowedCallActionModes = new PhoneBoxCall.ECallActionMode[allowedBargeInModes.length];
        List<Integer> list = new ArrayList<Integer>();
        for (int i: allowedBargeInModes) {
            list.add(i);
        }
        int arrayIndex = 0;
        PhoneBoxCall.ECallActionMode actionMode = PhoneBoxCall.ECallActionMode.BARGE_NORMAL;
        // An unknown value reuses the previous entry's mode, or BARGE_NORMAL when it is first, so
        // the array never holds null.
        for(int i = 0; i < list.size(); i++) {
            Integer mode = list.get(i);
            // 0 = normal, 1 = whisper, 2 = listen
            if (mode == 0) {
                actionMode = PhoneBoxCall.ECallActionMode.BARGE_NORMAL;
            } else if (mode == 1) {
                actionMode = PhoneBoxCall.ECallActionMode.BARGE_WHISPER;
            } else if (mode == 2) {
                actionMode = PhoneBoxCall.ECallActionMode.BARGE_LISTEN;
            }
            allowedCallActionModes[arrayIndex] = actionMode;
            arrayIndex++;
        }
        // Both setters run once for this call, also when no barge-in mode is allowed.
        targetPhoneBoxCall.setAllowedBargeInModes(allowedCallActionModes);
        targetPhoneBoxCall.setAllowedSilentAlertMode(mSettings.getNano().allowedSilentAlertMode);
        Log.d(LOG_TAG, "getPhoneBoxCall , remoteDisplayName: " + remoteDisplayName + ", remoteLineUri: " + remoteLineUri +", localDisplayName: " + localDisplayName + ", localLineUri: " + localLineUri
                       + ", isExclusive: " + isExclusive + ", appearance: " + remoteLineCallInfo.getDialog().getAppearance()
                       + ", dialogId: " + dialogId +", callId: " + callId
                       + ", replacesCallId: " + replacesCallId );
        return targetPhoneBoxCall;
    }



    /**
     * Maps the held/parked flags, dialog state and call direction of a remote line call to a phone box call state.
     */
    private EPhoneBoxCallState getCallState(Busylampfield.BusyLampFieldRemoteLineCallInfo remoteLineCallInfo) {
        // UNAVAILABLE is the fallback for every case below that sets nothing else.
        EPhoneBoxCallState targetCallState = EPhoneBoxCallState.UNAVAILABLE;
        int dialogState = remoteLineCallInfo.getDialog().getStateInfo().getState();
        String remoteUriHandle = remoteLineCallInfo.getRemoteLineHandle();

        int direction = remoteLineCallInfo.getDialog().getDirection();
        Log.d(LOG_TAG, "getCallState for line: " + remoteUriHandle +  ", state: " + dialogState + ", direction: " + direction + ", isHeld: " + remoteLineCallInfo.getIsHeld() + ", isParked: " + remoteLineCallInfo.getIsParked());
        // Held wins over parked, and both win over the dialog state and direction.
        if (remoteLineCallInfo.getIsHeld()) {
            targetCallState = EPhoneBoxCallState.LOCAL_HOLD;
           return targetCallState;
        } else if (remoteLineCallInfo.getIsParked()) {
            targetCallState = EPhoneBoxCallState.PARKED;
            return targetCallState;
        }

        // Only 1140 and 1130 can produce a state other than UNAVAILABLE; 1100 and 1120 are only
        // logged.
        switch(dialogState) {
            case 1100:
                Log.e(LOG_TAG,"DialogState_NotSpecified, direction: " + direction + ", remoteUriHandle: " + remoteUriHandle);
                break;
            case 1120:
                Log.e(LOG_TAG,"DialogState_Proceeding, direction: " + direction + ", remoteUriHandle: " + remoteUriHandle);
                break;
            case 1150:
                targetCallState = EPhoneBoxCallState.UNAVAILABLE;
                break;
            case 1110:
                if (direction != 1310 && direction != 1320) {
                    targetCallState = EPhoneBoxCallState.UNAVAILABLE;
                }
                break;
            case 1140:
                // Any other direction leaves the call UNAVAILABLE.
                if (direction == 1310 || direction == 1320) {
                    // get the active SIP call
                    CallData activeCall = mPhoneController.getActiveCall();
                    // An active call of another type, or no active call, makes the line
                    // ACTIVE_REMOTE.
                    if (activeCall != null && (activeCall.getCallType() == CallData.ECallType.Blf ||
                            activeCall.getCallType() == CallData.ECallType.Sca)) {
                        // we have an active blf/sca call
                        // if call is the one we are currently active call, it should not be marked a busy
                        if (activeCall.getRemoteUri().equals(remoteUriHandle)) {
                            targetCallState = EPhoneBoxCallState.UNAVAILABLE;
                        } else {
                            targetCallState = EPhoneBoxCallState.ACTIVE_REMOTE;
                        }
                    } else {
                        targetCallState = EPhoneBoxCallState.ACTIVE_REMOTE;
                    }
                }
                break;
            case 1130:
                // Direction 1310 maps to BAR_ONLY_GREEN and 1320 to INCOMING; any other direction
                // stays UNAVAILABLE.
                if (direction == 1310) {
                    targetCallState = EPhoneBoxCallState.BAR_ONLY_GREEN;
                } else if (direction == 1320) {
                   targetCallState = EPhoneBoxCallState.INCOMING;
                } else {
                    targetCallState = EPhoneBoxCallState.UNAVAILABLE;
                }
                break;
            default:
                break;
        }
        return targetCallState;
    }



    @Override
    public void onAccountStatusChanged(Account aAccount) {
        // Non-SIP accounts are ignored, as is every account while the feature is off.
        if ((aAccount.getType() == EAccountType.Sip) && checkFeature()) {
            if (aAccount.getAccountStatus() == EAccountStatus.Registered) {
                accountConnected(aAccount);
            } else if (mActiveSipAcc != null && aAccount.getStr(EAccSetting.UserName).equals(mActiveSipAcc.getSettings().getUsername())) {
                accountDisconnected();
            }
        }
    }

    @Override
    public int answerCall(PhoneBox phoneBox) {

        // Builds the media info and lets the call manager apply the account's encryption mode
        // before answering.
        Conversation.MediaInfo mediaInfo = new Conversation.MediaInfo();
        mediaInfo.setMediaDirection(1);
        mediaInfo.setMediaType(1);
        mCallManager.applyEncryptionMode(mActiveSipAcc, mediaInfo);

        // Answers the box's focused call, addressed by its local line URI and dialog id; needs a
        // running subscription in mBlf.
        int handle = mBlf.answerCall(phoneBox.getFocusedCall().getLocalLineUri(),phoneBox.getFocusedCall().getDialogId(), mediaInfo);
        Log.d(LOG_TAG,"handle: " + handle);
        // The call manager is told the handle first, then every other call is put on hold.
        mCallManager.setBlfCallHandle(handle);
        setOnHoldOtherCalls(handle);
        // Stores the new handle as the call data id on the PhoneBoxCall kept in mPhoneBoxMap,
        // looked up by the box's call monitor handle and the focused dialog id.
        mPhoneBoxMap.get(phoneBox.getCallMonitorHandle()).getCall(phoneBox.getFocusedCall().getDialogId()).setCallDataId(handle);
        return handle;
    }

    /**
     * Holds every call except the new one that is not already on hold, marking each as force-held
     * by the new call's id; calls already on hold are left unmarked.
     */
    private void setOnHoldOtherCalls(int newCallDataId){
        List<CallData> calls = mCallManager.getCalls();
        int callsSize = calls.size();
        if (callsSize > 0) {
            for(CallData call: calls) {
                if(call.getCallId()!=newCallDataId && !call.getOnHold()){
                    call.setForcedHoldByVOIPCall(true);
                    call.setForcedHoldByVOIPCallId(newCallDataId);
                    mPhoneController.hold(call.getCallId());
                }
            }
        }
    }

    @Override
    public int joinCall(final String callMonitorHandle, String callHandle, int appearance, int mode) {

        Conversation.MediaInfo mediaInfo = new Conversation.MediaInfo();
        mediaInfo.setMediaDirection(1);
        mediaInfo.setMediaType(1);
        mCallManager.applyEncryptionMode(mActiveSipAcc, mediaInfo);

        // callHandle is passed as the call handle and also used below as the dialog id key into
        // the box, so it must be the dialog id stored by getPhoneBoxCall.
        int handle = mBlf.joinCall(callMonitorHandle, callHandle, mediaInfo, appearance, mode);
        Log.d(LOG_TAG,"handle: " + handle);
        mCallManager.setBlfCallHandle(handle);
        setOnHoldOtherCalls(handle);
        mPhoneBoxMap.get(callMonitorHandle).getCall(callHandle).setCallDataId(handle);
        return handle;
    }

    /**
     * Wraps the observer callback in a notification action handed to the base class's
     * notifyObserver; the update and remove helpers below follow the same pattern.
     */
    private void fireOnPhoneBoxAdded(final String handle, final PhoneBox monitoredPhone) {

        notifyObserver(new INotificationAction<IBusyLampFieldCtrlObserver>() {
            @Override
            public void execute(IBusyLampFieldCtrlObserver aObs) {
                   aObs.onPhoneBoxAdded(handle, monitoredPhone);
            }
        });
    }

    private void fireOnPhoneBoxUpdated(final String handle, final PhoneBox monitoredPhone) {

        notifyObserver(new INotificationAction<IBusyLampFieldCtrlObserver>() {
            @Override
            public void execute(IBusyLampFieldCtrlObserver aObs) {
               aObs.onPhoneBoxUpdated(handle, monitoredPhone);
            }
        });
    }

    private void fireOnPhoneBoxRemoved(final String boxId) {

        notifyObserver(new INotificationAction<IBusyLampFieldCtrlObserver>() {
            @Override
            public void execute(IBusyLampFieldCtrlObserver aObs) {
                aObs.onPhoneBoxRemoved(boxId);
            }
        });
    }

    private void fireOnPhoneBoxCallAdded(final String handle, final PhoneBoxCall phoneBoxCall) {

        notifyObserver(new INotificationAction<IBusyLampFieldCtrlObserver>() {
            @Override
            public void execute(IBusyLampFieldCtrlObserver aObs) {
              aObs.onPhoneBoxCallAdded(handle, phoneBoxCall);
            }
        });
    }


    private void fireOnPhoneCallUpdated(final String handle, final PhoneBoxCall phoneBoxCall) {
        notifyObserver(new INotificationAction<IBusyLampFieldCtrlObserver>() {
            @Override
            public void execute(IBusyLampFieldCtrlObserver aObs) {
                aObs.onPhoneBoxCallUpdated(handle, phoneBoxCall);
            }
        });
    }


    private void fireOnPhoneCallDeleted(final String handle, final String callId) {
        notifyObserver(new INotificationAction<IBusyLampFieldCtrlObserver>() {
            @Override
            public void execute(IBusyLampFieldCtrlObserver aObs) {
                aObs.onPhoneBoxCallRemoved(handle, callId);
            }
        });
    }

    @Override
    public void onPrimaryAccountChanged(Account aAccount) {

    }

    @Override
    public void onAccountsChanged(AccountsChangeInfo aAccountsChange) {

    }

    public void onVpnConnectionFailed(int aAccountId, String aReason){
    }


    @Override
    public void onAccountVMNumberChanged(VoiceMail aVoiceMail) {
    }

}
