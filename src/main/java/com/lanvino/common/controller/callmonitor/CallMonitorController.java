/*
 * Keeps one map of phone boxes, filled from callbacks of the busy lamp field (BLF) and shared call
 * appearance (SCA) sub-controllers, and relays every such callback to this controller's own
 * observers. onStartCtrl connects to the sub-controllers, the phone controller and the favorites
 * database only when checkFeature passes. onDestroyCtrl clears the map and, under the same check,
 * releases the database helper and detaches. User actions such as answer, barge-in, park and
 * pick-up are routed by the box's EPhoneBoxType to the BLF or SCA controller, or to the phone
 * controller. Box-level callbacks update mPhoneBoxMap before notifying observers, while call-level
 * callbacks are only passed on.
 */
package com.lanvino.common.controller.callmonitor;

import android.content.Context;
import android.util.Log;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.callmonitor.blf.IBusyLampFieldCtrlActions;
import com.lanvino.common.controller.callmonitor.blf.IBusyLampFieldCtrlObserver;
import com.lanvino.common.controller.callmonitor.data.CallMonitorGroup;
import com.lanvino.common.controller.callmonitor.data.PhoneBox;
import com.lanvino.common.controller.callmonitor.data.PhoneBox.EPhoneBoxType;
import com.lanvino.common.controller.callmonitor.data.PhoneBoxCall;
import com.lanvino.common.controller.callmonitor.db.CallMonitorFavoritesDBHelper;
import com.lanvino.common.controller.callmonitor.sca.ISharedCallAppearanceCtrlActions;
import com.lanvino.common.controller.callmonitor.sca.ISharedCallAppearanceCtrlObserver;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CallMonitorController
    extends RCtrlBase<ICallMonitorObserver, ICallMonitorActions>
    implements ICallMonitorActions,
                IBusyLampFieldCtrlObserver,
                ISharedCallAppearanceCtrlObserver
{
    private static final String LOG_TAG = CallMonitorController.class.getSimpleName();

    /**
     * Lookups here, including removeFromHashMap, match keys exactly.
     */
    private Map<String, PhoneBox> mPhoneBoxMap = new HashMap<String, PhoneBox>();

    /**
     * These four references are assigned only in onStartCtrl and only when checkFeature returns
     * true; otherwise they stay null and every action method that uses them depends on the feature
     * having been enabled at start.
     */
    private IBusyLampFieldCtrlActions mBlfCtrl;
    private ISharedCallAppearanceCtrlActions mScaCtrl;
    private IController mCtrl;
    private IPhoneCtrlEvents mPhoneCtrl;
    
    /**
     * Obtained from the helper's getInstance and released with destroyInstance in onDestroyCtrl.
     */
    private CallMonitorFavoritesDBHelper mDbHelper;
    
    /**
     * Set only by makeCall, so it is null until the first makeCall.
     */
    private String mLastDialed;
    
    @Override
    public void onStartCtrl(IController controller, Context ctx) {
        mCtrl = controller;
        // Settings are read again in onDestroyCtrl, so detaching there only matches this attaching
        // if the feature settings are unchanged between start and destroy.
        if (checkFeature())
        {
            mBlfCtrl = mCtrl.getBusyLampFieldCtrl().getEvents();
            mScaCtrl = mCtrl.getSharedCallAppearenceCtrl().getEvents();
            mCtrl.getBusyLampFieldCtrl().getObservable().attachObserver(this);
            mCtrl.getSharedCallAppearenceCtrl().getObservable().attachObserver(this);
            mPhoneCtrl  = mCtrl.getPhoneCtrl().getEvents();
            mDbHelper = CallMonitorFavoritesDBHelper.getInstance(mCtrl);
        } 
    }

    @Override
    public void onReadyCtrl() {
    }

    @Override
    public void onDestroyCtrl()
    {
        // The clear runs before the feature check, so observers receive onClearAllMonitoringData
        // on destroy even when the feature is disabled.
        clearAllMonitoringData();
        if (checkFeature())
        {
            CallMonitorFavoritesDBHelper.destroyInstance();
            mCtrl.getBusyLampFieldCtrl().getObservable().detachObserver(this);
            mCtrl.getSharedCallAppearenceCtrl().getObservable().detachObserver(this);
        }
    }

    @Override
    public ICallMonitorActions getEvents() {
        return this;
    }

    /**
     * True when the call monitor feature is on together with either BLF or SCA, because && binds
     * tighter than ||. For example, CallMonitor on, BLF off and SCA on makes the second clause
     * true; CallMonitor off gives false whatever BLF and SCA are.
     */
    private boolean checkFeature(){
        ISettingsCtrlActions settingsCtrl = mCtrl.getSettingsCtrl().getEvents();
        return (settingsCtrl.getBool(ESetting.FeatureBusyLampField) && settingsCtrl.getBool(ESetting.FeatureCallMonitor) || 
                        (settingsCtrl.getBool(ESetting.FeatureSharedCallAppearance) && settingsCtrl.getBool(ESetting.FeatureCallMonitor)));
    }

    @Override
    public void answerCall(PhoneBox box)
    {
        // A box of any type other than BLF or SCA is only logged and nothing is answered.
        if (box.getType() == EPhoneBoxType.BLF)
        {
            mBlfCtrl.answerCall(box);
        } else if (box.getType() == EPhoneBoxType.SCA)
        {
            mScaCtrl.answerCall(box);
        } else
            Log.e(LOG_TAG, "phoneBox type not specified");
    }

    
    @Override
    public void bargeIn(PhoneBox phoneBox, int flags, int localAppearanceRef)
    {
        // The box must have a focused call. BLF joins using that call's local line URI and dialog
        // ID plus the caller's appearance ref and flags; SCA bridges into the focused call's
        // appearance on the box's monitor handle, and there flags and localAppearanceRef are not
        // used.
        PhoneBoxCall call = phoneBox.getFocusedCall();
        if (phoneBox.getType() == EPhoneBoxType.BLF)
            mBlfCtrl.joinCall(phoneBox.getFocusedCall().getLocalLineUri(), call.getDialogId(), localAppearanceRef, flags);

        else if (phoneBox.getType() == EPhoneBoxType.SCA)
            mScaCtrl.scapBridgeIn(phoneBox.getCallMonitorHandle(), call.getAppearance());
        else
            Log.e(LOG_TAG, "phoneBox type not specified");

    }
    @Override
    public void park(PhoneBox box, int appRef)
    {

        // For BLF, every local call whose remote URI exactly equals the box's monitor handle is
        // hung up, and appRef is not used. For SCA, the call on appearance appRef is held instead.
        if (box.getType() == EPhoneBoxType.BLF)
        {
            List<CallData> list = mPhoneCtrl.getCallListCopy();
            for(CallData call : list) 
            {
                if(call.getRemoteUri().equals(box.getCallMonitorHandle())) 
                {
                    mPhoneCtrl.hangup(call.getCallId());
                }
            }  

        } else if (box.getType() == EPhoneBoxType.SCA)
            mScaCtrl.scapHold(box.getCallMonitorHandle(), appRef);
        else
            Log.e(LOG_TAG, "phoneBox type not specified");

    }

    @Override
    public void pickUp(PhoneBox box)
    {
        Log.d(LOG_TAG, "pickUp");
        PhoneBoxCall call = box.getFocusedCall();
        // Unlike answerCall, a box of any other type is ignored without a log entry. The focused
        // call is read first and is used only by the SCA join.
        if (box.getType() == EPhoneBoxType.SCA)
            mScaCtrl.scapJoin(box.getCallMonitorHandle(), call.getAppearance());
        else if (box.getType() == EPhoneBoxType.BLF)
        {
            Log.d(LOG_TAG, "pickUp - mBlfCtrl.answerCall");
            mBlfCtrl.answerCall(box);
        }
    }

    @Override
    public void makeExclusive(PhoneBox box, boolean status)
    {
        // Always sent to the SCA controller, whatever the box's type, using the focused call's
        // appearance.
        PhoneBoxCall call = box.getFocusedCall();
        mScaCtrl.makeExclusive(box.getCallMonitorHandle(), call.getAppearance(), status);
    }
        
    @Override
    public void makeCall(String number, String lineHandle)
    {
        mScaCtrl.makeCall(number, lineHandle);
        // The dialed number is stored, so getLastDialedNumber returns this number.
        mLastDialed = number;
    }

    @Override
    public void makeConferenceCall(String number, int localAppearanceIndex, int flags)
    {
        mScaCtrl.makeConferenceCall(number, localAppearanceIndex, flags);
    }
    
    @Override
    public void addToFavorites(PhoneBox pb)
    {
        // Favorites are stored by the box's call monitor handle, the same string getAllFavorites
        // matches against the map keys.
        mDbHelper.addRemoteLine(pb.getCallMonitorHandle());
    }

    @Override
    public void moveFavorite(PhoneBox pb, int newPos)
    {
        mDbHelper.updateRemoteLine(pb.getCallMonitorHandle(), newPos);
    }
    
    @Override
    public void removeFromFavorites(String handle)
    {
        mDbHelper.deleteRemoteLine(handle);
    }
    /**
     * getAllIncomingCalls, getAllActiveCalls and getAllSubscribed all return the same unfiltered
     * snapshot of every box in the map.
     */
    @Override
    public List<PhoneBox> getAllIncomingCalls()
    {
        return convertMapToList();
    }

    @Override
    public List<PhoneBox> getAllActiveCalls()
    {
        return convertMapToList();
    }

    @Override
    public List<PhoneBox> getAllFavorites()
    {
        // The stored position (the Integer value) is ignored, and favorites with no live box are
        // dropped. For example, with A→0 and B→1 stored and only B in the map, the result is [B].
        // Order follows HashMap iteration, not the stored positions.
        HashMap<String,Integer> favorites = mDbHelper.getAllRemoteLines();
        Map<String, PhoneBox> favoritesPBs = new HashMap<String,PhoneBox>();
        for(Entry<String, Integer> item:favorites.entrySet()){
            String key = item.getKey();
            if (mPhoneBoxMap.containsKey(item.getKey())) 
                favoritesPBs.put(key, mPhoneBoxMap.get(key));
        }
        
        return convertMapToList(favoritesPBs);
    
    }

    @Override
    public void clearAllMonitoringData()
    {
        // The map is emptied before observers are told, so any getAll* call made during the
        // notification returns an empty list.
        mPhoneBoxMap.clear();
        fireOnClearAllMonitoringData();
    }

    @Override
    public List<PhoneBox> getAllSubscribed()
    {
        return convertMapToList();
    }
    
    @Override
    public List<CallMonitorGroup> getGroupsData()
    {
        // Callers receive null, not an empty list.
        return null;
    }

   

    /**
     * A new ArrayList is built each time, so adding to or removing from the returned list does not
     * change the map.
     */
    private List<PhoneBox> convertMapToList(){
        return new ArrayList<PhoneBox>(mPhoneBoxMap.values());
    }
    
    private List<PhoneBox> convertMapToList(Map<String, PhoneBox> map){
        return new ArrayList<PhoneBox>(map.values());
    }
    
    
    /**
     * The existing entry is removed first only when the key is present, so a new key does not
     * trigger the error log in removeFromHashMap. Either way the key ends up mapped to pb.
     */
    private void updateHashMap(PhoneBox pb, String key) {
        if (mPhoneBoxMap.containsKey(key)) {
            removeFromHashMap(key);
        }
        mPhoneBoxMap.put(key, pb);
    }

    /**
     * Removes at most one entry, the one whose key equals this one exactly; null keys are
     * skipped. A key that is not present is logged, not removed.
     */
    private void removeFromHashMap(String key) {
        if (mPhoneBoxMap.containsKey(key))
        {
            // Entries are removed through the iterator, so the map is not changed outside the
            // iteration. Map keys are unique, so the break after the first match loses nothing.
            Iterator<Entry<String, PhoneBox>> iterator = mPhoneBoxMap.entrySet().iterator();
            while (iterator.hasNext())
            {
                Entry<String, PhoneBox> entry = iterator.next();
                if (entry.getKey() != null)
                {
                    if (entry.getKey().equals(key))
                    {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        else
            Log.e(LOG_TAG, "phone box not added to list, so it cannot be deleted");
    }

    @Override
    public List<PhoneBox> getPhoneBoxListPerCall()
    {
        // Repeats are removed through a HashSet, which relies on PhoneBox equality and discards
        // the map's order. Each SCA box holding more than one call is then split into new boxes of
        // one call each, copying the handle, group, display name, type and finalized flag; every
        // other box is added as is. For example, an SCA box with 3 calls becomes 3 boxes, while a
        // BLF box with 3 calls stays one box. The split boxes are not stored in mPhoneBoxMap.
        List<PhoneBox> currentValues = convertMapToList(mPhoneBoxMap);
        Set<PhoneBox> tempSet = new HashSet<PhoneBox>(currentValues);
        currentValues.clear();
        currentValues.addAll(tempSet);
        List<PhoneBox> finalList = new ArrayList<PhoneBox>();
        for (int j = 0; j < currentValues.size(); j++)
        {
            PhoneBox phoneBox = currentValues.get(j);
            if (phoneBox.getCalls().size() > 1 && phoneBox.getType() == EPhoneBoxType.SCA)
            {
                for (int k = 0; k < phoneBox.getCalls().size(); k++)
                {
                    PhoneBoxCall call = phoneBox.getCalls().get(k);
                    PhoneBox newPhoneBox = new PhoneBox(phoneBox.getCallMonitorHandle(), phoneBox.getGroup(), phoneBox.getDisplayName(), phoneBox.getType());
                    newPhoneBox.setFinalized(phoneBox.isFinalized());
                    newPhoneBox.setType(phoneBox.getType());
                    newPhoneBox.addOrUpdateCall(call);
                    finalList.add(newPhoneBox);
                }
            } else
            {
                finalList.add(phoneBox);
            }
        }
        return finalList;
    }
    
    @Override
    public String getLastDialedNumber()
    {
        return mLastDialed;
    }
    
    @Override
    public void hangup(PhoneBox box, int dialogID)
    {
        // The box argument is not used, and dialogID is passed as the phone controller's call id.
        // If the first hangup reports false while an active call still exists, hangup is tried
        // once more and that result is ignored.
        boolean hangupResult  = mPhoneCtrl.hangup(dialogID);
        if (hangupResult == false  && mPhoneCtrl.getActiveCall() != null)
            mPhoneCtrl.hangup(dialogID);
    }
    
    /**
     * Each fire method wraps one observer callback, with its arguments captured as finals, in an
     * INotificationAction and hands it to notifyObserver from RCtrlBase.
     */
    void fireOnClearAllMonitoringData() {
        notifyObserver(new INotificationAction<ICallMonitorObserver>() {
            @Override
            public void execute(ICallMonitorObserver obs) {
                obs.onClearAllMonitoringData();
            }
        });
    }
    
    void fireOnPhoneBoxAdded(final PhoneBox phoneBox){
        notifyObserver(new INotificationAction<ICallMonitorObserver>() {
            @Override
            public void execute(ICallMonitorObserver obs) {
                obs.onPhoneBoxAdded(phoneBox);
            }
        });
    }
    
    void fireOnPhoneBoxUpdated(final PhoneBox phoneBox){
        notifyObserver(new INotificationAction<ICallMonitorObserver>() {
            @Override
            public void execute(ICallMonitorObserver obs) {
                obs.onPhoneBoxUpdated(phoneBox);
            }
        });
    }
    
    void fireOnPhoneBoxRemoved(final String  key){
        notifyObserver(new INotificationAction<ICallMonitorObserver>() {
            @Override
            public void execute(ICallMonitorObserver obs) {
                obs.onPhoneBoxRemoved(key);
            }
        });
    }
    
    void fireOnPhoneBoxCallAdded(final String key, final PhoneBoxCall call){
        notifyObserver(new INotificationAction<ICallMonitorObserver>() {
            @Override
            public void execute(ICallMonitorObserver obs) {
                obs.onPhoneBoxCallAdded(key, call);
            }
        });
    }
    
    void fireOnPhoneCallUpdated(final String key, final PhoneBoxCall call){
        notifyObserver(new INotificationAction<ICallMonitorObserver>() {
            @Override
            public void execute(ICallMonitorObserver obs) {
                obs.onPhoneBoxCallUpdated(key, call);
            }
        });
    }
    
    void fireOnPhoneBoxCallRemoved(final String key, final String statusCode){
        notifyObserver(new INotificationAction<ICallMonitorObserver>() {
            @Override
            public void execute(ICallMonitorObserver obs) {
                obs.onPhoneBoxCallRemoved(key, statusCode);
            }
        });        
    }
    
    private void fireOnSelectedMonitoredLineChanged(final String lineUri){
        notifyObserver(new INotificationAction<ICallMonitorObserver>() {
            @Override
            public void execute(ICallMonitorObserver obs) {
                obs.onSelectedMonitoredLineChanged(lineUri);
            }
        });
    }

    /**
     * The SCA monitored-line queries and the selection setter pass straight through to the SCA
     * controller. A selection change comes back to observers through
     * onSelectedMonitoredLineChanged.
     */
    @Override
    public List<MonitoredLine> getAllScaMonitoredLines() {
        return mScaCtrl.getAllMonitoredLines();
    }

    @Override
    public String getSelectedScaMonitoredLine() {
        return mScaCtrl.getSelectedMonitoredLine();
    }
    
    @Override
    public MonitoredLine getScaMonitoredLine(String lineUri) {
        return mScaCtrl.getMonitoredLine(lineUri);
    }
    
    @Override
    public void setSelectedScaMonitoredLine(String lineHandle) {
        mScaCtrl.setSelectedMonitoredLine(lineHandle);
    }
    
    private void fireOnScaMakeExclusiveFailure(final String key, final PhoneBox callMonitorHandle){
        notifyObserver(new INotificationAction<ICallMonitorObserver>() {
            @Override
            public void execute(ICallMonitorObserver obs) {
                obs.onScaMakeExclusiveFailure(key, callMonitorHandle);
            }
        });
    }
    
    private void fireOnScaMakeExclusiveSuccess(final String key, final PhoneBox callMonitorHandle){
        notifyObserver(new INotificationAction<ICallMonitorObserver>() {
            @Override
            public void execute(ICallMonitorObserver obs) {
                obs.onScaMakeExclusiveSuccess(key, callMonitorHandle);
            }
        });
    }
    
    @Override
    public void onPhoneBoxAdded(String key, PhoneBox box)
    {
        // put replaces any box already under this key without the remove step used by updates.
        // Observers get the box but not its key.
        mPhoneBoxMap.put(key, box);
        fireOnPhoneBoxAdded(box);
    }

    @Override
    public void onPhoneBoxUpdated(String key, PhoneBox box)
    {
        // The map is changed before observers are notified, and updateHashMap also inserts a key
        // that was not yet present.
        updateHashMap(box, key);
        fireOnPhoneBoxUpdated(box);
    }

    @Override
    public void onPhoneBoxRemoved(String key)
    {
        // Observers are notified even when the key was absent and only an error was logged.
        removeFromHashMap(key);
        fireOnPhoneBoxRemoved(key);
    }

    @Override
    public void onPhoneBoxCallAdded(String key, PhoneBoxCall call)
    {
        // Call-level events are not applied to mPhoneBoxMap; they are only relayed to observers
        // with the box key.
        fireOnPhoneBoxCallAdded(key, call);
        
    }

    @Override
    public void onPhoneBoxCallUpdated(String key, PhoneBoxCall call)
    {
        fireOnPhoneCallUpdated(key, call);
        
    }

    @Override
    public void onPhoneBoxCallRemoved(String key, String statusCode)
    {
        fireOnPhoneBoxCallRemoved(key, statusCode);
    }
    
    @Override
    public void onSelectedMonitoredLineChanged(String selectedLineUri){
        fireOnSelectedMonitoredLineChanged(selectedLineUri);
    }

    @Override
    public void onScaMakeExclusiveFailure(String key, PhoneBox callMonitorHandle) {
        fireOnScaMakeExclusiveFailure(key, callMonitorHandle);
    }

    @Override
    public void onScaMakeExclusiveSuccess(String key, PhoneBox callMonitorHandle) {
        fireOnScaMakeExclusiveSuccess(key, callMonitorHandle);
    }
    
}
