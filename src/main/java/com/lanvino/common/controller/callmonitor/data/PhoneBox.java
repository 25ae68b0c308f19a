/*
 * Holds one SCA or BLF phone box: its call monitor handle, group, display name and an ordered list
 * of calls with one focused entry. On add, a call replaces an existing one matched by appearance
 * for SCA boxes or by dialog id for BLF boxes; otherwise it is appended. Removal and focus cycling
 * keep the focused index inside the list and set it to -1 when the list is empty. mLastLocalUser
 * follows the local user of the latest added or focused call. addOrUpdateCall, removeCall,
 * removeAllCalls and focusNextCall synchronize on the calls list, while the getters and
 * setFocusedIndex do not.
 */
package com.lanvino.common.controller.callmonitor.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class holds information about the SCA/BLF phone box, which contains one or more calls.
 */
public class PhoneBox implements Cloneable {

    public enum EPhoneBoxType {
        SCA,
        BLF;
    }

    /**
     * Identifier of the call monitor on which this call was reported.
     */
    private String mCallMonitorHandle;
    /**
     * Group field as reported for reporting call monitor.
     */
    private String mGroup;
    /**
     * Display name for this phone box.
     */
    private String mDisplayName;
    /**
     * Last local user participating in any call in this box.
     */
    private String mLastLocalUser;
    /**
     * Type of this phone box, SCA or BLF.
     */
    private EPhoneBoxType mType;
    /**
     * A list of PhoneBoxCall items.
     */
    private List<PhoneBoxCall> mCalls;
    /**
     * Number of appearances in this SCA.
     */
    private int mMaxNumberOfAppearances;

    /**
     * Set once the box is complete, or when its last call is removed.
     */
    private boolean mIsFinalized;

    /**
     * Index of the focused call in the mCalls list.
     */
    private int mFocusedCallIndex;

    /**
     * @param handle    Call monitor handle
     * @param group     Group name
     * @param localUser Display name and initial last local user
     * @param type      EPhoneBoxType - SCA or BLF
     */
    public PhoneBox(String handle, String group, String localUser, EPhoneBoxType type) {
        mCallMonitorHandle = handle;
        mGroup = group;
        mDisplayName = localUser;
        mLastLocalUser = localUser;
        mType = type;
        // -1 means no call is focused, and getFocusedCall returns null for it.
        mFocusedCallIndex = -1;
        mCalls = new ArrayList<PhoneBoxCall>();
    }

    public String getCallMonitorHandle() {
        return mCallMonitorHandle;
    }

    public void setCallMonitorHandle(String handle) {
        mCallMonitorHandle = handle;
    }

    public String getGroup() {
        return mGroup;
    }

    public void setGroup(String group) {
        mGroup = group;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public EPhoneBoxType getType() {
        return mType;
    }

    public void setType(EPhoneBoxType type) {
        mType = type;
    }

    /**
     * Returns the live list, not a copy, so callers that change it bypass both the lock and the
     * focus bookkeeping.
     */
    public List<PhoneBoxCall> getCalls() {
        return mCalls;
    }

    public boolean hasCalls() {
        return mCalls.size() > 0;
    }

    public int getFocusedIndex() {
        return mFocusedCallIndex;
    }

    /**
     * Linear search by dialog id that returns null when no call matches.
     */
    public PhoneBoxCall getCall(String dialogId) {
        Iterator<PhoneBoxCall> iterator = mCalls.iterator();
        while (iterator.hasNext()) {
            PhoneBoxCall call = iterator.next();
            if (call.getDialogId().equals(dialogId)) {
                return call;
            }
        }
        return null;
    }

    public PhoneBoxCall getCall(int appearance) {
        Iterator<PhoneBoxCall> iterator = mCalls.iterator();
        while (iterator.hasNext()) {
            PhoneBoxCall call = iterator.next();
            if (call.getAppearance() == appearance) {
                return call;
            }
        }
        return null;
    }

    /**
     * Sets the focused call index and remembers its local user.
     */
    public void setFocusedIndex(int index) {
        // Callers must pass -1 or a valid index, because getFocusedCall indexes the list directly.
        // The last local user changes only when the index resolves to a call.
        mFocusedCallIndex = index;
        if (getFocusedCall() != null) {
            mLastLocalUser = getFocusedCall().getLocalUser();
        }
    }

    public PhoneBoxCall getFocusedCall() {
        // Both checks are needed: an empty list or an index of -1 yields null instead of an index
        // error.
        if (mCalls.size() > 0 && mFocusedCallIndex > -1) {
            return mCalls.get(mFocusedCallIndex);
        }
        return null;
    }

    public String getLastLocalUser() {
        return mLastLocalUser;
    }

    public boolean isFinalized() {
        return mIsFinalized;
    }

    public void setFinalized(boolean isFinalized) {
        mIsFinalized = isFinalized;
    }

    public void addOrUpdateCall(PhoneBoxCall newCall) {
        synchronized (mCalls) {
            if (newCall == null)
                return;
            int index = -1;
            for (int i = 0; i < mCalls.size(); ++i) {
                // SCA calls are matched by appearance slot, so a new call on slot 2 replaces the
                // one already there. BLF calls are matched by a non-empty dialog id, so a BLF call
                // with an empty id is always appended.
                if (mType == EPhoneBoxType.SCA) {
                    if (mCalls.get(i).getAppearance() == newCall.getAppearance()) {
                        index = i;
                        break;
                    }
                } else {
                    if (!TextUtils.isEmpty(newCall.getDialogId()) && mCalls.get(i).getDialogId().equals(newCall.getDialogId())) {
                        index = i;
                        break;
                    }
                }
            }
            if (index == -1) {
                mCalls.add(newCall);
            } else {
                mCalls.set(index, newCall);
            }
            // The first call added to an empty box becomes focused, and later additions leave the
            // focus where it is.
            if (mCalls.size() == 1) {
                mFocusedCallIndex = 0;
            }
            // The last local user tracks the newest added call, even when that call is not the
            // focused one.
            mLastLocalUser = newCall.getLocalUser();
        }
    }

    public void removeCall(final PhoneBoxCall call) {
        synchronized (mCalls) {
            // contains and remove use PhoneBoxCall.equals, which compares only dialog ids, so any
            // object with the same dialog id removes the stored call.
            if (call != null && mCalls.contains(call)) {
                mCalls.remove(call);

                // Focus is reset only when the old index now lies past the end. For example, focus
                // 2 in a list of 3 that shrinks to 2 moves to 0, and an emptied box gets -1 and is
                // marked finalized. Removing an earlier call leaves the index unchanged, so it
                // then points at the following call.
                if (mFocusedCallIndex < 0 || mFocusedCallIndex >= mCalls.size()) {
                    if (mCalls.size() > 0) {
                        mFocusedCallIndex = 0;
                        mLastLocalUser = getFocusedCall().getLocalUser();
                    } else {
                        mFocusedCallIndex = -1;
                        mIsFinalized = true;
                    }
                }
            }
        }
    }

    /**
     * Unlike removeCall, clearing everything leaves the finalized flag and the last local user
     * unchanged.
     */
    public void removeAllCalls() {
        synchronized (mCalls) {
            mCalls.clear();
            mFocusedCallIndex = -1;
        }
    }

    public void removeCall(String dialogId) {
        // Builds a placeholder carrying only the dialog id and relies on dialog-id equality to
        // find the stored call.
        PhoneBoxCall tmp = new PhoneBoxCall(-1, EPhoneBoxCallState.UNAVAILABLE, dialogId, "", "", "", "");
        removeCall(tmp);
    }

    public void focusNextCall() {
        synchronized (mCalls) {
            if (mCalls.size() == 0) {
                mFocusedCallIndex = -1;
                return;
            }

            // Cycles forward and wraps around. With 3 calls, focus 2 goes back to 0, and focus -1
            // goes to 0.
            if ((mFocusedCallIndex + 1) > (mCalls.size() - 1)) {
                mFocusedCallIndex = 0;
                mLastLocalUser = getFocusedCall().getLocalUser();
            } else {
                ++mFocusedCallIndex;
                mLastLocalUser = getFocusedCall().getLocalUser();
            }
        }
    }

    public void setMaxNumberOfAppearances(int maxNumberOfAppearances) {
        mMaxNumberOfAppearances = maxNumberOfAppearances;
    }

    public int getMaxNumberOfAppearances() {
        return mMaxNumberOfAppearances;
    }

    @Override
    public String toString() {
        return PhoneBox.class.getSimpleName() + "[" + mCallMonitorHandle + "]";
    }

    @Override
    public int hashCode() {
        // Hash and equality both depend only on the call monitor handle, so two boxes with the
        // same handle are equal whatever calls they hold.
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof PhoneBox) {
            PhoneBox other = (PhoneBox) o;
            return other.getCallMonitorHandle().equals(getCallMonitorHandle());
        }
        return false;
    }

    @Override
    public PhoneBox clone() {
        // The copy holds the same PhoneBoxCall objects instead of clones, so a change to a call
        // shows in both boxes.
        PhoneBox res = new PhoneBox(mCallMonitorHandle, mGroup, mDisplayName, mType);
        res.setFinalized(mIsFinalized);
        res.setMaxNumberOfAppearances(mMaxNumberOfAppearances);
        for (int i = 0; i < mCalls.size(); i++) {
            res.addOrUpdateCall(mCalls.get(i));
        }
        // Focus is applied only after the calls exist. mLastLocalUser is then overwritten so the
        // copy keeps the source's value rather than the focused call's user.
        res.setFocusedIndex(mFocusedCallIndex);
        res.mLastLocalUser = mLastLocalUser;
        return res;
    }
}
