/*
 * Presents the communication log to the UI. Most request methods forward directly to whichever
 * comm-log controller is active. Changes from that controller, the contacts UI and the settings
 * are turned into ICallLogUiCtrlObserver notifications. The active controller is the local one
 * unless BroadWorks is enabled and its enterprise call log setting is on. onSettingsChanged
 * re-selects the controller and moves the observer registration to it. The constructor attaches to
 * settings, phone UI, contacts UI and the chosen log controller, and onUiCtrlShutDown detaches
 * from all of them.
 */
package com.lanvino.voip.uicontroller.calllog;

import android.os.Handler;
import android.os.Message;

import com.lanvino.common.connectivity.IConnectivityCtrlObserver;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.commlog.CallLogDataObject;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.commlog.ICommLogCtrlEvents;
import com.lanvino.common.controller.commlog.ICommLogCtrlObserver;
import com.lanvino.common.controller.commlog.local.LocalCallLogController;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.ContactIDPhoneNumberPair;
import com.lanvino.common.controller.contact.local.IContactsCtrlEvents;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.contact.local.ContactsUICtrl;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlObserver;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIObserver;
import com.lanvino.voip.uicontroller.phone.PhoneUICtrl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class CallLogUiCtrl extends SpecUICtrl<ICallLogUiCtrlObserver, ICallLogUiCtrlEvents, ICallLogUiCtrlEvents.ECallLogUIState>
        implements ICommLogCtrlObserver, ISettingsObserver, IUIBaseType.CommLog,
        ICallLogUiCtrlEvents, IContactsUICtrlObserver, IPhoneUIObserver {
    /**
     * Loaded from settings, then replaced by the current time in checkUser and saved back.
     */
    private long mTimeStamp;
    /**
     * Loaded from settings and written back unchanged by checkUser.
     */
    private String mLastUser;
    private IUIController mUic;
    private IRealCtrlBase<IControllerObserver, IController> mCtrl;
    /**
     * Events of the active comm-log controller. onSettingsChanged replaces this whenever either
     * BroadWorks setting changes.
     */
    private ICommLogCtrlEvents mCommLogCtrlEvents;
    private IContactsCtrlEvents mContactsCtrl;
    /**
     * The same object as mCtrl, viewed as IController and used to reach each sub-controller.
     */
    private IController mController;
    private ISettingsCtrlActions mSettingsCtrl;

    /**
     * Bound to the Looper of the thread that constructs this controller, which the no-argument
     * Handler constructor requires. A message whose what equals 100 is logged and becomes an
     * onLogListUpdated notification; any other value is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
        	int msgWhat = message.what;
            switch (msgWhat) {
                case 100:
                    Log.i("CommLogUICtrl", "Contacts synchronization finished!");
                    fireOnLogListUpdated();
                    break;
            }
        }
    };

    /**
     * Tells observers the visible list changed. It is reached from the handler, new log entries,
     * core list updates and every settings change.
     */
    void fireOnLogListUpdated() {
        notifyObserver(new INotificationAction<ICallLogUiCtrlObserver>() {
            @Override
            public void execute(ICallLogUiCtrlObserver aObserver) {
                aObserver.onLogListUpdated();
            }
        });
    }

    /**
     * Order matters here. The settings actions must be assigned before checkUser and
     * getCallLogBase, because getCallLogBase reads the BroadWorks settings to pick a controller.
     * The ctrl argument must also implement IController, or the cast throws ClassCastException.
     */
    public CallLogUiCtrl(IUIController uic, IRealCtrlBase<IControllerObserver, IController> ctrl) {
        // The UI state starts at the list screen rather than DEFAULT.
        mState = ECallLogUIState.LIST_SCREEN;
        mUic = uic;
        mCtrl = ctrl;
        mController = (IController)mCtrl;

        mSettingsCtrl = mController.getSettingsCtrl().getEvents();

        // Both values are read before checkUser, which logs the stored timestamp and then
        // overwrites it.
        mTimeStamp = mSettingsCtrl.getLong(ESetting.TimeStamp);
        mLastUser = mSettingsCtrl.getStr(ESetting.LastUser);

        // Lists the phone and contacts UI controllers, which the attachments at the end of this
        // constructor reach through mUic.
        mDependentUics = new Class[] { PhoneUICtrl.class, ContactsUICtrl.class };
        checkUser();

        // Events and observable come from the same selected controller, so requests and
        // notifications refer to one log source.
        mCommLogCtrlEvents = getCallLogBase().getEvents();
        getCallLogBase().getObservable().attachObserver(this);

        mContactsCtrl = mController.getContactsCtrl().getEvents();
        // Each of the three registrations from here on has a matching detach in onUiCtrlShutDown.
        mController.getSettingsCtrl().getObservable().attachObserver(this);
        mUic.getPhoneUICBase().getObservable().attachObserver(this);
        mUic.getContactsUICBase().getObservable().attachObserver(this);
    }

    /**
     * Replaces the timestamp with the current time in milliseconds. It saves that time and the
     * unchanged last user in one settings transaction, and nothing is stored until commitUpdates
     * runs.
     */
    private void checkUser() {
        Log.i("CommLogUICtrl", "OnRCCreated. CommLogRequest, Timestamp is " + mTimeStamp);

        mTimeStamp = new Date().getTime();

        SettingsCtrl.SettingsUpdateTransaction transaction = mSettingsCtrl.startUpdateTransaction();
        transaction.set(ESetting.TimeStamp, mTimeStamp);
        transaction.set(ESetting.LastUser, mLastUser);
        Log.i("CommLogUICtrl", "OnRCCreated. Saving new CommLogs, User:  " + mSettingsCtrl.getStr(ESetting.LastUser) + " and time " + mSettingsCtrl.getLong(ESetting.TimeStamp));
        transaction.commitUpdates();
    }

    @Override
    public ICallLogUiCtrlEvents getUICtrlEvents() {
        return this;
    }

    @Override
    public void onUiCtrlShutDown() {
        // Removes the observers added in the constructor.
        mController.getSettingsCtrl().getObservable().detachObserver(this);
        // Both log controllers are detached because either one can be the attached one after
        // onSettingsChanged has switched them.
        mController.getLocalCommLogCtrl().getObservable().detachObserver(this);
        mController.getBroadWorksCommLogCtrl().getObservable().detachObserver(this);
        mUic.getPhoneUICBase().getObservable().detachObserver(this);
        mUic.getContactsUICBase().getObservable().detachObserver(this);
    }

    /**
     * deletes * all * log entries in database and file
     */
    @Override
    public void deleteAllLog() {
        mCommLogCtrlEvents.deleteAllLog();
    }

    /**
     * deletes * missed * log entries in database and file
     */
    @Override
    public void deleteMissedCallsLog() {
        mCommLogCtrlEvents.deleteMissedCallsLog();
    }

    /**
     * Delete log by position
     *
     * @param position
     *        position of selected log
     */
    @Override
    public void deleteLog(int position, String omittedLogAccount, int callRecId) {
        // The arguments pass through unchanged. No range check on position is done in this class.
        mCommLogCtrlEvents.deleteLog(position, omittedLogAccount, callRecId);
    }

    @Override
    public int markAllRead() {
        // Returns the core controller's result unchanged. No observer notification is sent from
        // this class.
        return mCommLogCtrlEvents.markAllRead();
    }

    @Override
    public void onMissedCallListUpdated(int missedCalls) {
        // The core missed-call count is relayed to UI observers with the same value.
        fireOnMissedCallCountChanged(missedCalls);
    }

    @Override
    public CallLogDataObject getCallLogItem(int position) {
        return mCommLogCtrlEvents.getCommLogItem(position);
    }

    @Override
    public int getListSize() {
        return mCommLogCtrlEvents.getListSize();
    }

    @Override
    public int updateContactNameById(String name, long id) {
        return mCommLogCtrlEvents.updateContactNameById(name, id);
    }

    @Override
    public int updateContactIdByPhoneNumberAndName(String phoneNumber, String contactName, long id) {
        return mCommLogCtrlEvents.updateContactIdByPhoneNumberAndName(phoneNumber, contactName, id);
    }


    @Override
    public int getMissedCallCount() {
        return mCommLogCtrlEvents.getMissedCallCount();
    }

    @Override
    public void refreshCallList() {
        mCommLogCtrlEvents.refreshCallList();
    }

    @Override
    public void setCallLogFilterType(LocalCallLogController.ECallLogFilterType type) {
        mCommLogCtrlEvents.setCallLogFilterType(type);
        // The event carries the filter read back from the core controller, not the argument, so
        // observers see whatever the controller holds after the set.
        fireOnChangeFilterType(getCallLogFilterType());
    }

    @Override
    public LocalCallLogController.ECallLogFilterType getCallLogFilterType() {
        return mCommLogCtrlEvents.getCallLogFilterType();
    }

    @Override
    public void setPositionForScreen(int i) {
        mCommLogCtrlEvents.setPositionForScreen(i);
    }

    @Override
    public CallLogDataObject getCallLogDataObject() {
        return mCommLogCtrlEvents.getCommLogDataObject();
    }

    @Override
    public void setCallLogDataObject(CallLogDataObject object) {
        mCommLogCtrlEvents.setCommLogDataObject(object);
    }

    /**
     * Not part of the events interface. onNewCommLog uses it to hand a new entry to the active
     * controller.
     */
    public void createNewLog(ICommLog commLog) {
        mCommLogCtrlEvents.createNewLog(commLog);
    }

    @Override
    public void onPhoneStatusChanged(IPhoneUIEvents.EPhoneUIState phoneState, Object[] params) {
        if (phoneState.equals(IPhoneUIEvents.EPhoneUIState.eIdle)) {
        }
    }

    @Override
    public void onUIEventCallback(final int uiEventId, final Object[] params) {}

    @Override
    public void onPhoneUIShutdown() {

    }

    @Override
    public void onNewCommLog(ICommLog log) {
        // The entry is handed to the active controller before observers are told, so the
        // notification follows the store request.
        createNewLog(log);
        fireOnLogListUpdated();
    }

    @Override
    public void onContactListChanged() {
        // A Handler created on the calling thread's Looper defers the cursor refresh until the
        // current message has finished. Calling this from a thread without a Looper throws.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                fireOnCursorRefreshed();
            }
        });
    }

    /**
     * The network-quality callbacks here and the phone and connectivity callbacks further down
     * have empty bodies, so those events do not reach call log observers.
     */
    @Override
    public void onGoodQualityProven() {

    }

    @Override
    public void onPktLossInfo(int currPktLossRate) {

    }

    @Override
    public void onPoorNetworkQuality(boolean bIgnore) {

    }

    @Override
    public void onLogListUpdated() {
        // A list update from the core controller is relayed unchanged to UI observers.
        fireOnLogListUpdated();
    }

    /**
     * Notify that call log filter type has changed
     *
     */
    private void fireOnChangeFilterType( final LocalCallLogController.ECallLogFilterType type ) {
        notifyObserver(new INotificationAction<ICallLogUiCtrlObserver>() {
            @Override
            public void execute(ICallLogUiCtrlObserver aObserver) {
                aObserver.onChangeCallLogFilterType(type);
            }
        });
    }

    @Override
    public void onNoAudioFix(CallData receivedCall, INetworkCtrlObserver.EConnType lastType) {

    }

    @Override
    public void onSetPhoneNumber(String number) {

    }

    @Override
    public void onDataConnectionStatusChanged(INetworkCtrlObserver.EConnType newType) {

    }

    @Override
    public void onSetAddCallPhoneNumber(String phoneNumber) {

    }

    @Override
    public void onWiredHeadsetStateChanged(boolean b) {

    }

    @Override
    public void onMissedCall() {

    }

    @Override
    public void OnCallDataUpdated(CallData callData) {

    }

    /**
     * Notify that missed call count has changed
     *
     */
    private void fireOnMissedCallCountChanged( final int missedCallCnt ) {
        notifyObserver(new INotificationAction<ICallLogUiCtrlObserver>() {
            @Override
            public void execute(ICallLogUiCtrlObserver aObserver) {
                aObserver.onMissedCallListUpdated(missedCallCnt);
            }
        });
    }

    @Override
    public void onServiceStatusChanged(IConnectivityCtrlObserver.EServiceState eState) {

    }

    @Override
    public void onNativeCallTerminated() {

    }

    @Override
    public void onCallQualityChanged(int rxQuality) {

    }

    @Override
    public void onForceCallUi() {

    }

    @Override
    public void onBlueToothStateChanged(boolean connected) {

    }

    @Override
    public int updateNumberType(String number, int newType) {
        return mCommLogCtrlEvents.updateNumberType(number, newType);
    }

    /**
     * Contact deletion produces no call log notification here.
     */
    @Override
    public void onContactDeleted() {
    }

    /**
     * Check only entries for generic contact settings for selected call log
     * entry
     *
     *
     * @param log
     *            selected log data object
     * @return ArrayList<ContactIDPhoneNumberPair> array list with all affected
     *         rows
     */
    @Override
    public ArrayList<ContactIDPhoneNumberPair> checkGenericOnly(CallLogDataObject log) {
        return mCommLogCtrlEvents.checkGenericOnly(log);
    }

    /**
     * Update call log content after contact update (generic contact)
     *
     * @param contactList
     *            contact list with affected rows from db
     * @param log
     *            selected log entry
     * @return update result
     */
    @Override
    public int updateGenericList(ArrayList<ContactIDPhoneNumberPair> contactList, CallLogDataObject log) {
        return mCommLogCtrlEvents.updateGenericList(contactList, log);
    }

    /**
     * Check only entries for GENBAND contact settings for selected call log
     * entry
     *
     * @param log
     *            selected log data object
     * @return List<GenbandContactDataObject> array list with all affected rows
     */
    @Override
    public List<GenbandContactDataObject> checkGenbandOnly(CallLogDataObject log) {
        return mCommLogCtrlEvents.checkGenbandOnly(log);
    }

    @Override
    public int updateGenband(List<GenbandContactDataObject> genbandContactList, CallLogDataObject log) {
        return mCommLogCtrlEvents.updateGenband(genbandContactList, log);
    }

    @Override
    public void onCallLogCursorRefreshed() {
        // Core cursor refreshes are relayed immediately, whereas onContactListChanged posts the
        // same notification for later.
        fireOnCursorRefreshed();
    }

    /**
     * Notify that call log underlying cursor has been refreshed
     */
    void fireOnCursorRefreshed() {
        notifyObserver(new INotificationAction<ICallLogUiCtrlObserver>() {
            @Override
            public void execute(ICallLogUiCtrlObserver aObserver) {
                aObserver.onCallLogCursorRefreshed();
            }
        });
    }

    /**
     * Make phone number human readable
     *
     * @param selectedLog
     *            selected call log data object
     * @return String number with domain
     */
    @Override
    public String getNumberWithDomain(CallLogDataObject selectedLog) {
        return mCommLogCtrlEvents.getNumberWithDomain(selectedLog);
    }

    /**
     * Make phone number human readable without domain
     *
     * @param selectedLog
     *            selected call log data object
     * @return String number without domain
     */
    @Override
    public String getNumberWithoutDomain(CallLogDataObject selectedLog) {
        return mCommLogCtrlEvents.getNumberWithoutDomain(selectedLog);
    }

    /**
     * Check only entries for XMPP contact settings for selected call log entry
     *
     * @param log
     *            selected log data object
     * @return ArrayList<XMPPBuddy> array list with all affected rows
     */
    @Override
    public ArrayList<XmppBuddy> checkXMPPBuddiesOnly(CallLogDataObject log) {
        return mCommLogCtrlEvents.checkXMPPBuddiesOnly(log);
    }

    /**
     * Update call log content after contact update (XMPP)
     *
     * @param contactXMPPList
     *            contact xmpp list with affected rows from db
     * @param log
     *            selected log entry
     * @return update result
     */
    @Override
    public int updateXMPPBuddies(ArrayList<XmppBuddy> contactXMPPList, CallLogDataObject log) {
        return mCommLogCtrlEvents.updateXMPPBuddies(contactXMPPList, log);
    }

    @Override
    public CallLogDataObject getLastMissedCall() {
        return mCommLogCtrlEvents.getLastMissedCall();
    }

    @Override
    public boolean deleteRecordingFile(int callLogType, String fileCallId) {
        return mCommLogCtrlEvents.deleteRecordingFile(callLogType, fileCallId);
    }

    @Override
    public void addContactTypeForNumber(String number, ContactFullInfo.ContactFullInfoType type) {
        mCommLogCtrlEvents.addContactTypeForNumber(number, type);
    }

    private boolean isLocalCommLog() {
        // True unless BroadWorks is enabled and its enterprise call log setting is also on. For
        // example, enabled with the setting on gives false, so the BroadWorks controller is used;
        // enabled with the setting off gives true, so the local one is used.
        return !mSettingsCtrl.isBroadworksEnabled() || !mSettingsCtrl.getBool(ESetting.BroadWorksEnterpriseCallLog);
    }

    private IRealCtrlBase<ICommLogCtrlObserver, ICommLogCtrlEvents> getCallLogBase() {
        // Re-evaluated from the current settings on each call, so it can pick a different
        // controller in onSettingsChanged than it did in the constructor.
        return isLocalCommLog() ? mController.getLocalCommLogCtrl() : mController.getBroadWorksCommLogCtrl();
    }

    @Override
    public void onSettingsChanged(Set<ESetting> values) {
        // Only the two settings that decide isLocalCommLog cause a switch. For any other changed
        // setting the current controller is kept.
        if (values.contains(ESetting.BroadWorksEnabled) || values.contains(ESetting.BroadWorksEnterpriseCallLog)) {

            // The events reference is switched first, so requests made from here on go to the
            // newly chosen controller.
            mCommLogCtrlEvents = getCallLogBase().getEvents();

            // Both controllers stop being observed before the controller now selected is observed.
            mController.getLocalCommLogCtrl().getObservable().detachObserver(this);
            mController.getBroadWorksCommLogCtrl().getObservable().detachObserver(this);

            // Because both were detached just before, this leaves exactly one registration from
            // this class, even when the choice did not actually change.
            getCallLogBase().getObservable().attachObserver(this);
        }

        // Observers are told the list changed after any settings change, whether or not the
        // controller was switched.
        fireOnLogListUpdated();
    }
}
