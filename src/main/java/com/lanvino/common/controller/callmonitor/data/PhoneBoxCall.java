/*
 * Data for one monitored call in a phone box: its slot number, state, dialog id, local and remote
 * parties with their line URIs, start time, and the barge-in and alert modes the call allows.
 * Identity rests only on the dialog id, which PhoneBox uses to find, replace and remove calls.
 * clone produces a separate object with copied mode arrays.
 */
package com.lanvino.common.controller.callmonitor.data;

import java.util.Arrays;

/**
 * This class represents SCA or BLF call data.
 */
public class PhoneBoxCall implements Cloneable {

    /**
     * Codes carried by ECallActionMode. Barge-in and alert codes overlap, so a code alone does not
     * tell which kind of action it is; for example, 1 is both whisper and normal alert.
     */
    public static final int BARGE_IN_MODE_NORMAL = 0;
    public static final int BARGE_IN_MODE_WHISPER = 1;
    public static final int BARGE_IN_MODE_LISTEN = 2;
    public static final int ALERT_MODE_SILENT = 0;
    public static final int ALERT_MODE_NORMAL = 1;

    /**
     * Defines various modes for barging-in an active call. Additionally it provides alert mode settings.
     */
    public enum ECallActionMode {
        /**
         * Each constant only wraps one of the integer codes above, which getCode returns.
         */
        BARGE_NORMAL(BARGE_IN_MODE_NORMAL),
        BARGE_LISTEN(BARGE_IN_MODE_LISTEN),
        BARGE_WHISPER(BARGE_IN_MODE_WHISPER),
        ALERT_NORMAL(ALERT_MODE_NORMAL),
        ALERT_SILENT(ALERT_MODE_SILENT);

        private int mCode;

        ECallActionMode(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }

    /**
     * Identifier of this phone box slot, applies only for SCA.
     */
    private int mAppearance;
    /** Shows call state, see {@link EPhoneBoxCallState}. */
    private EPhoneBoxCallState mState;
    /**
     * Monitored phone party number.
     */
    private String mLocalUser;
    /**
     * Monitored phone party line uri
     */
    private String mLocalLineUri;
    /**
     * Monitored remote party number.
     */
    private String mRemoteUser;
    /**
     * Monitored remote party line uri
     */
    private String mRemoteLineUri;
    /**
     * Display name shown in the UI.
     */
    private String mDisplayName;
    
    /**
     * Id of the call data entity.
     */
    private int mCallDataId;

    /**
     * Holds allowed modes for barge in action.
     */
    private ECallActionMode[] mAllowedBargeInModes;

    /**
     * Holds allowed modes for alert action.
     */
    private ECallActionMode[] mAllowedAlertModes;
    /**
     * Dialog id of this call.
     */
    private String mDialogId;

    /**
     * If true the call is part of an exclusive SCA.
     */
    private boolean mExclusive = false;
    /**
     * A timestamp of when the monitored call has started, 0 or less if not set.
     */
    private long mCallStartTimestamp;

    /**
     * The mode arrays start with fixed sizes of three barge-in slots and two alert slots, all null
     * until filled. Display name, call data id, the exclusive flag and the start time keep their
     * default values.
     */
    public PhoneBoxCall(int appearance, EPhoneBoxCallState state, String dialogId,
            String localUser, String localLineUri, String remoteUser, String remoteLineUri) {
        mAppearance = appearance;
        mState = state;
        mDialogId = dialogId;
        mRemoteUser = remoteUser;
        mLocalUser = localUser;
        mAllowedBargeInModes = new ECallActionMode[3];
        mAllowedAlertModes = new ECallActionMode[2];
        mRemoteLineUri = remoteLineUri;
        mLocalLineUri = localLineUri;
    }

    public EPhoneBoxCallState getState() {
        return mState;
    }

    public void setState(EPhoneBoxCallState state) {
        mState = state;
    }

    public void setDialogId(String dialogId) {
        mDialogId = dialogId;
    }

    public String getDialogId() {
        return mDialogId;
    }

    public String getRemoteUser() {
        return mRemoteUser;
    }

    public String getLocalUser() {
        return mLocalUser;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setRemoteUser(String remoteUser) {
        mRemoteUser = remoteUser;
    }

    public void setLocalUser(String localUser) {
        mLocalUser = localUser;
    }

    public ECallActionMode[] getAllowedBargeInModes() {
        return mAllowedBargeInModes;
    }

    public ECallActionMode[] getAllowedAlertModes() {
        return mAllowedAlertModes;
    }

    /**
     * A null argument resets the field to an empty three-slot array instead of storing null, so
     * the getter never returns null.
     */
    public void setAllowedBargeInModes(ECallActionMode[] mAllowedBargeInModes) {
        if (mAllowedBargeInModes == null) {
            this.mAllowedBargeInModes = new ECallActionMode[3];
        } else {
            this.mAllowedBargeInModes = mAllowedBargeInModes;
        }
    }

    /**
     * Follows the same rule as the barge-in setter, but with two slots.
     */
    public void setAllowedAlertModes(ECallActionMode[] mAllowedAlertModes) {
        if (mAllowedAlertModes == null) {
            this.mAllowedAlertModes = new ECallActionMode[2];
        } else {
            this.mAllowedAlertModes = mAllowedAlertModes;
        }
    }

    /**
     * Elapsed milliseconds since the start timestamp, measured against the current wall clock. A
     * timestamp of 0 or less gives 0, and a start 5000 ms ago yields about 5000.
     */
    public long getCallDuration() {
        return (mCallStartTimestamp > 0) ? System.currentTimeMillis() - mCallStartTimestamp : 0;
    }

    public void setCallStartTimestamp(long callStartTimestamp) {
        mCallStartTimestamp = callStartTimestamp;
    }

    public long getCallStartTimestamp() {
        return mCallStartTimestamp;
    }

    public boolean isExclusive() {
        return mExclusive;
    }

    public void setExclusive(boolean exclusive) {
        mExclusive = exclusive;
    }

    public int getAppearance() {
        return mAppearance;
    }

    public void setAppearance(int appearance) {
        mAppearance = appearance;
    }

    public void setRemoteLineUri(String remoteLineUri) {
        mRemoteLineUri = remoteLineUri;
    }

    public String getRemoteLineUri() {
        return mRemoteLineUri;
    }

    public void setLocalLineUri(String localLineUri) {
        mLocalLineUri = localLineUri;
    }

    public String getLocalLineUri() {
        return mLocalLineUri;
    }

    /**
     * Slot 0 is always set to normal alert. Slot 1 is set to silent only when allowed, and passing
     * false leaves any earlier slot 1 value in place. This assumes the alert array has at least
     * two slots.
     */
    public void setAllowedSilentAlertMode(boolean allowSilentAlert) {
        mAllowedAlertModes[0] = ECallActionMode.ALERT_NORMAL;
        if (allowSilentAlert) {
            mAllowedAlertModes[1] = ECallActionMode.ALERT_SILENT;
        }
    }

    public void setCallDataId(int callDataId) {
        mCallDataId = callDataId;
    }

    public int getCallDataId() {
        return mCallDataId;
    }

    @Override
    public String toString() {
        // A null state makes this throw, because getState().toString() is called directly.
        return PhoneBoxCall.class.getSimpleName() + "[" + mDialogId + "] : " + getState().toString();
    }

    @Override
    public int hashCode() {
        // Hash and equality use only the dialog id, which matches how PhoneBox looks up and
        // removes calls. equals calls getDialogId() on the other object, so that object's id must
        // be non-null.
        return mDialogId != null ? mDialogId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof PhoneBoxCall) {
            PhoneBoxCall other = (PhoneBoxCall) o;
            return other.getDialogId().equals(getDialogId());
        }
        return false;
    }

    @Override
    public PhoneBoxCall clone() {
        // Arrays.copyOf gives the clone its own mode arrays, while the enum elements inside them
        // are the shared constants.
        PhoneBoxCall res = new PhoneBoxCall(mAppearance, mState, mDialogId, mLocalUser, mLocalLineUri, mRemoteUser, mRemoteLineUri);
        res.setAllowedAlertModes(Arrays.copyOf(mAllowedAlertModes, mAllowedAlertModes.length));
        res.setAllowedBargeInModes(Arrays.copyOf(mAllowedBargeInModes, mAllowedBargeInModes.length));
        res.setCallStartTimestamp(mCallStartTimestamp);
        res.setExclusive(mExclusive);
        res.setAppearance(mAppearance);
        res.setDisplayName(mDisplayName);
        res.setCallDataId(mCallDataId);
        return res;
    }

}
