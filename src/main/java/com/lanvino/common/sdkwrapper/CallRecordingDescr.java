/*
 * Describes one call recording: the one or two call ids it covers, with -1 marking an empty second
 * slot, the native recording handle, and whether it is paused and may resume on its own.
 * CallRecordings stores these descriptors and finds them by participant or by exact id set.
 */
package com.lanvino.common.sdkwrapper;

import com.lanvino.common.util.Log;

class CallRecordingDescr {
    final private static String LOG_TAG = CallRecordingDescr.class.getSimpleName();

    private int mCallId1 = -1;
    private int mCallId2 = -1;
    private boolean mbCallRecordingPaused = false;
    private int mCallRecordingHandle;
    private boolean mbPausedSoAutoResumeIsPossible = true;

    /**
     * aCallIds must hold at least one id. Any length other than two leaves the second slot at -1,
     * so both [4] and [4,5,6] give ids 4 and -1.
     */
    CallRecordingDescr(int[] aCallIds, int aCallRecordingHandle) {
        mCallId1 = aCallIds[0];
        if (aCallIds.length == 2) {
            mCallId2 = aCallIds[1];
        } else {
            mCallId2 = -1; // to be in sync with doesMatch()
        }
        mCallRecordingHandle = aCallRecordingHandle;
        mbCallRecordingPaused = false;
    }

    /**
     * A handle of 0 always reports not paused, whatever the flag holds.
     */
    public boolean isCallRecordingPaused() {
        if (mCallRecordingHandle != 0) {
            return mbCallRecordingPaused;
        } else {
            return false;
        }
    }

    /**
     * Response true means automatic resume is possible and should be executed automatically.
     * Such scenario is detected: paused because of not doing audio conf
     */
    public boolean isAutomaticResumePossible() {
        // Returns false whenever the recording is not paused, ignoring the stored auto-resume
        // flag.
        if (mbCallRecordingPaused) {
            return mbPausedSoAutoResumeIsPossible;
        } else {
            return false;
        }
    }

    public int getCallRecordingHandle() {
        return mCallRecordingHandle;
    }

    public void setCallRecordingPaused(boolean is, boolean aPausedSoAutoResumeIsPossible) {
        mbCallRecordingPaused = is;
        mbPausedSoAutoResumeIsPossible = aPausedSoAutoResumeIsPossible;
    }

    public int getCallId1() {
        return mCallId1;
    }

    public int getCallId2() {
        return mCallId2;
    }

    /**
     * A callId of -1 also matches a descriptor that has no second call.
     */
    public boolean doesParticipate(int callId) {
        return mCallId1 == callId || mCallId2 == callId;
    }

    /**
     * Two ids match in either order, so [7,3] matches a descriptor holding 3 and 7. One id matches
     * only when no second call is set, and any other length logs an error and returns false.
     */
    public boolean doesMatchExactly(int[] aCallIds) {
        boolean status = false;

        if (aCallIds.length == 2) {
            if ((mCallId1 == aCallIds[0] && mCallId2 == aCallIds[1])
                ||
                (mCallId1 == aCallIds[1] && mCallId2 == aCallIds[0])) {
                status = true;
            }
        } else if (aCallIds.length == 1) {
            if (mCallId1 == aCallIds[0] && mCallId2 == -1) {
                status = true;
            }
        } else {
            Log.e(LOG_TAG, "callRec: unexpected case in doesMatch(): aCallIds.length=" + aCallIds.length);
        }

        return status;
    }

    public String dump() {
        return String.format("callId1=%d callId2=%d paused=%b handle=%d", mCallId1, mCallId2, mbCallRecordingPaused, mCallRecordingHandle);
    }

    public String dumpCallIds() {
        return String.format("[%d,%d]", mCallId1, mCallId2);
    }

    /**
     * Filling the second slot turns a single-call descriptor into a pair, after which a one-id
     * lookup no longer matches it.
     */
    public void setCallId2(int callId) {
        mCallId2 = callId;
    }
}
