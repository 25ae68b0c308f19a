/*
 * Mutable call log record: code fills it through setters and reads it back through the ICommLog
 * getters. Fields keep Java defaults (null, 0, false) until set. The only check offered is
 * validateCallLog, which looks at the remote extension alone.
 */
package com.lanvino.common.controller.commlog;

import android.text.TextUtils;

import com.lanvino.common.controller.commlog.local.LocalCallLogController;

import java.util.Date;

/**
 * The class used for Call Logs.
 *
 */
public class CommLog implements ICommLog {

    private int mId;
    private String mRemoteExtension;
    private String mRemoteDomain;
    private String mRemoteName;
    private int mStatus;
    /**
     * Uses the ECallStatus enum and is kept apart from the int mStatus set by setStatus; neither
     * value is derived from the other.
     */
    private ECallStatus mCallStatus;
    /**
     * setTime stores the caller's Date object itself, so later changes to that Date show through
     * getTime.
     */
    private Date mTime;
    private int mDirection;
    private String mDisplayName;
    private String mAccountNickname;
    private long mContactID;
    private long mCallDuration;
    private int mOrigCallId;
    private String mRecordingFile;
    private String mForwardTo;

    /**
     * Stays false unless setEnterpriseCall is called; isEnterpriseCall reports it.
     */
    private boolean enterpriseCall = false;
    private String mAccountDomain;
    private String mAccountUsername;

    private LocalCallLogController.ECallLogFilterType mCallLogFilterType;
    public CommLog() {
    }

    @Override
    public long getCallDuration() {
        return mCallDuration;
    }

    public void setCallDuration(long duration) {
        mCallDuration = duration;
    }

    @Override
    public ECallStatus getCallStatus() {
        return mCallStatus;
    }

    public void setCallStatus(ECallStatus callStatus) {
        mCallStatus = callStatus;
    }

    @Override
    public int getDirection() {
        return mDirection;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    @Override
    public int getId() {
        return mId;
    }

    /**
     * setId is declared in ICommLog, so code holding only the interface can still assign the id.
     */
    @Override
    public void setId(int id) {
        mId = id;
    }

    @Override
    public String getRemoteExtension() {
        return mRemoteExtension;
    }

    public void setRemoteExtension(String remoteExtension) {
        this.mRemoteExtension = remoteExtension;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public Date getTime() {
        return mTime;
    }

    public void setTime(Date time) {
        this.mTime = time;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    @Override
    public String getAccountNickname() {
        return mAccountNickname;
    }

    public void setAccountNickname(String nickname) {
        this.mAccountNickname = nickname;
    }

    public void setContactID(long id) {
        mContactID = id;
    }

    @Override
    public long getContactID() {
        return mContactID;
    }

    @Override
    public int getOrigCallId() {
        return mOrigCallId;
    }

    public void setOrigCallId(int callId) {
        mOrigCallId = callId;
    }

    @Override
    public String getRecordingFile() {
        return mRecordingFile;
    }

    @Override
    public void setRecordingFile(String recordingFile) {
        mRecordingFile = recordingFile;
    }

    /**
     * Returns false for a null or empty remote extension and true otherwise. Name, time, status
     * and other fields are not checked, so a record with only an extension passes.
     */
    @Override
    public boolean validateCallLog() {
        // Check the CallLog data sanity
        return !TextUtils.isEmpty(mRemoteExtension);
    }


    @Override
    public String getForwardTo() {
        return mForwardTo;
    }

    public void setForwardTo(String forwardTo) {
        mForwardTo = forwardTo;
    }

    @Override
    public String getAccountDomain() {
        return this.mAccountDomain;
    }

    public void setAccountDomain(String domain) {
        this.mAccountDomain = domain;
    }

    @Override
    public String getAccountUsername() {
        return mAccountUsername;
    }

    public void setAccountUsername(String mAccountUsername) {
        this.mAccountUsername = mAccountUsername;
    }

    public void setEnterpriseCall(boolean flag){
        enterpriseCall = flag;
    }

    @Override
    public boolean isEnterpriseCall(){
        return enterpriseCall;
    }

    public void setCallFilterType(LocalCallLogController.ECallLogFilterType mCallLogFilterType) {
        this.mCallLogFilterType = mCallLogFilterType;
    }

    @Override
    public String getRemoteDomain() {
        return mRemoteDomain;
    }

    public void setRemoteDomain(String mRemoteDomain) {
        this.mRemoteDomain = mRemoteDomain;
    }

    @Override
    public String getRemoteName() {
        return mRemoteName;
    }

    public void setRemoteName(String mRemoteName) {
        this.mRemoteName = mRemoteName;
    }
}
