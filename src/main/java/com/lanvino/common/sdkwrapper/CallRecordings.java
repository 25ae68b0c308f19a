/*
 * Keeps the list of current call recordings and finds a descriptor by participating call, by exact
 * set of call ids, or among two-call recordings. Each lookup scans in insertion order and returns
 * the first match or null. The boolean queries are built on top of those lookups.
 */
package com.lanvino.common.sdkwrapper;

import com.lanvino.common.util.Log;

import java.util.ArrayList;

class CallRecordings {
    final private static String LOG_TAG = CallRecordings.class.getSimpleName();

    /**
     * Holds at most one descriptor per exact id set, because put refuses duplicates.
     */
    private ArrayList<CallRecordingDescr> mCallRecordingArr = new ArrayList<CallRecordingDescr>();

    boolean isPartOfActiveCallRecording(int callId) {
        CallRecordingDescr callRecDescr = getCallRecDescrWithParticipant(callId);
        return callRecDescr != null;
    }

    boolean isCallRecordingActive(int[] aCallIds) {
        CallRecordingDescr callRecordingDescr = getCallRecDescr(aCallIds);
        return callRecordingDescr != null;
    }

    /**
     * Returns false both when no exact match exists and when the match has a handle of 0.
     */
    public boolean isCallRecordingPaused(int[] aCallIds) {
        CallRecordingDescr callRecordingPaused = getCallRecDescr(aCallIds);
        return callRecordingPaused == null ? false : callRecordingPaused.isCallRecordingPaused();
    }

    /**
     * If a descriptor with the same id set, in either order, is already present, a warning is
     * logged and the existing descriptor is kept with its handle unchanged.
     */
    void put(int[] aCallIds, int aCallRecordingHandle) {
        boolean isPresent = isCallRecordingActive(aCallIds);
        if (isPresent) {
            Log.w(LOG_TAG, "callRec: unexpected case: callRecording for callIds=" + CallManager.getCallRecLogStr(aCallIds) + " is already in active state.");
            return;
        }

        mCallRecordingArr.add(new CallRecordingDescr(aCallIds, aCallRecordingHandle));
    }

    /**
     * Removal uses equals, which CallRecordingDescr does not override, so only that same object
     * instance is removed; in any other case a warning is logged.
     */
    public void remove(CallRecordingDescr aCallRecordingDescr) {
        boolean removed = mCallRecordingArr.remove(aCallRecordingDescr);
        if (!removed) {
            Log.w(LOG_TAG, "callRec: CallRecordings::remove(): CallRecording is not removed: " + aCallRecordingDescr.dump());
        }
    }

    int size() {
        return mCallRecordingArr.size();
    }

    public void removeAllCallRecDescr() {
        mCallRecordingArr.clear();
    }

    /**
     * When a call takes part in several recordings, the one added first is returned.
     */
    public CallRecordingDescr getCallRecDescrWithParticipant(int callId) {
        CallRecordingDescr callRecDescr;
        int size = mCallRecordingArr.size();
        for (int i = 0; i < size; i++) {
            callRecDescr = mCallRecordingArr.get(i);
            if (callRecDescr.doesParticipate(callId)) {
                return callRecDescr;
            }
        }

        return null;
    }

    /*
     * @brief: returns CallRecordingDescr which corresponds to an active audio conf which contains 2 voice streams
     *     and in which the given call participates.
     */
    public CallRecordingDescr getCallRecDescrWithTwoAudioStreams(int callId) {
        CallRecordingDescr callRecDescr;
        int size = mCallRecordingArr.size();
        for (int i = 0; i < size; i++) {
            callRecDescr = mCallRecordingArr.get(i);
            // Skips single-call descriptors, whose second id is -1, before checking participation.
            if (callRecDescr.getCallId1() != -1 && callRecDescr.getCallId2() != -1) {
                if (callRecDescr.doesParticipate(callId)) {
                    return callRecDescr;
                }
            }
        }

        return null;
    }

    /**
     * Two ids match in either order, as decided by doesMatchExactly.
     */
    public CallRecordingDescr getCallRecDescr(int[] aCallIds) {
        CallRecordingDescr callRecDescr;
        int size = mCallRecordingArr.size();
        for (int i = 0; i < size; i++) {
            callRecDescr = mCallRecordingArr.get(i);
            if (callRecDescr.doesMatchExactly(aCallIds)) {
                return callRecDescr;
            }
        }

        return null;
    }

    /**
     * i must lie between 0 and size()-1, or ArrayList throws IndexOutOfBoundsException.
     */
    public CallRecordingDescr getAtIndex(int i) {
        return mCallRecordingArr.get(i);
    }
}
