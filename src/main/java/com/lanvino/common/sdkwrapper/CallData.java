/*
 * Holds the mutable state of one call: the remote identity parsed from a SIP-style URI, plus hold,
 * conference, transfer, recording and media flags, timestamps, and a nested AnalyticsData record.
 * The constructors parse the URI in a fixed order. extractDisplayName runs first, then
 * cleanUsernameAndDomain, then extractDomain and extractUserName. extractUserName falls back to
 * the already-set SIP display name, so that order matters. Readers build a human-readable label
 * through getRemoteDisplayName and getCallDisplayString, with each falling back step by step when
 * a source is empty. Intercom call types blank the parsed identity and put INTERCOMTAG in the
 * domain, in both the copy constructor and setCallType.
 */
package com.lanvino.common.sdkwrapper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.rendator.sdk.pb.Conversation;

import java.util.ArrayList;
import java.util.List;

public class CallData {

    /**
     * Not final, so it can be reassigned. Both the copy constructor and setCallType write it into
     * mRemoteDomain for the two intercom call types.
     */
    public static String INTERCOMTAG = "intercom";
    private static final String LOG_TAG = "CallData";

    /**
     * Kept exactly as passed in. The user and domain fields below are derived from it but are not
     * kept in sync by setRemoteUri for every field.
     */
    private String mRemoteUri;
    private String mRemoteSipDisplayName; // DisplayName in SIP
    private String mContactDisplayName; // DisplayName from phonebook etc
    private String mRemoteUser;
    private String mRemoteUserWithDomain;
    /**
     * Text after the first '@' of mRemoteUserWithDomain. It is null when there is no '@' or the
     * '@' is the first character.
     */
    private String mRemoteDomain;
    /**
     * Starts as a copy of the parsed user. getCallDisplayString uses it as the first fallback when
     * no display name is available.
     */
    private String mRemoteUserNoDialPlanApplied;
    private int mCallId;

    private int mStatusCode;
    private String mStatusText;
    private String mMediaCodec;
    private boolean mIsAudioEncrypted;
    private boolean mIsVideoEncrypted;
    private boolean mRemoteHold;
    private boolean mVideoRemoteHold;
    private boolean mVideoLocalInited;
    private boolean mOnHold;
    private boolean mInConference;
    private boolean mInServerConference;
    private boolean mCallCancelled;
    private boolean mCallRejected;
    private boolean mForcedHold;
    /**
     * Only changed by its own setter. The copy constructor does not carry it over.
     */
    private boolean mPreConfHold = false;
    /**
     * Set together with mNewCall by setToResume, so the two are meant to be read as a pair.
     */
    private boolean mHoldDueToNewCall = false;
    private CallData mNewCall = null;
    private boolean mBlindTransferInited = false;
    /**
     * Both start at STATE_NULL. The setters do not link them, so callers must update mPrevState
     * themselves before overwriting mState.
     */
    private ICallStateObserver.ECallStates mState;
    private ICallStateObserver.ECallStates mPrevState;
    private boolean mDuplicate = false;
    private int mTransferStatusCode = 0;
    private String mContactPhotoId;
    /**
     * A boxed Boolean, so it stays null until setCaptureAutoStart is first called, which
     * distinguishes "never set" from false.
     */
    private Boolean mCaptureAutoStart = null;
    private Boolean mSpeakerphoneMode = false;
    /**
     * -1 until setCameraFacing stores a value.
     */
    private int mCameraFacing = -1;
    private boolean mIsAutoCallRecordStarted = false;
    private boolean mIsCallRecorded = false;
    private boolean mIsPoorNetwork = false;
    /**
     * Created eagerly, so getAnalyticsData never returns null. Callers mutate this same instance
     * in place. A copy made by the copy constructor gets a fresh, empty instance.
     */
    private AnalyticsData mAnalyticsData = new AnalyticsData();
    private boolean mToBeAutoAnseredIfIntercom = true;
    private boolean mEnterpriseCall;
    private boolean mCallBeingReplaced;
    private String mCallInfo;
    private String mForwardTo;
    /**
     * Kept non-null: it starts as "" and setCallMonitorBoxId maps null to "".
     */
    private String mCallMonitorBoxId = "";   
    private boolean suppressLog;

    private boolean mCallForwarded;
    private boolean mCallRedirected;

    private ICallStateObserver.EMediaStatus audioMediaStatus;
    private ICallStateObserver.EMediaStatus videoMediaStatus;
    private boolean suppressMissedCall;

    // Intercom
    private ECallType mCallType;
    private String mAlertInfoHeader;

    private int mCallIdToBeAnswered;
    private boolean mHangupRequested;
    private boolean secureMediaAvailable;
    private List<Conversation.MediaInfo> remoteMediaInfo;

    private Bitmap mPhoto;
    private Bitmap mRemotePhoto;

    /**
     * Restarted by setCallAnswerTimestamp, so before answer it marks creation and after answer it
     * marks the answer on the uptime clock, independent of wall-clock changes.
     */
    private long mCallTimer;      // used to get a start of a call
    /**
     * Wall-clock creation time. The answer and disconnect timestamps stay 0 until their setters
     * are called.
     */
    private long mCallStartTimestamp;
    private long mCallAnswerTimestamp;
    private long mCallDisconnectTimestamp;
    private Object mGuiData;
    /**
     * Defaults to 1 in the constructor. setCallType clears intercom identity only when this is 0.
     */
    private int mDirection;
    private boolean mediaStateChange;
    private boolean callStartedEventSent;
    private String mContactMethod;
    private String mAccountNickname;
    private Presence mPreCallPresence;
    private boolean mIsAboutToBeHeld;
    private boolean mCallDispositionVM;
    private boolean mVideoForcingSpeakerphone;

    /**
     * Defaults to true. It is only read back through getToWriteLog.
     */
    private boolean toWriteLog = true;

    public int getCallId() {
        return mCallId;
    }

    public void setCallId(int callId) {
        mCallId = callId;
    }

    /**
     * remoteUri must be non-null, because extractDisplayName and cleanUsernameAndDomain call
     * methods on it. The display name is extracted before the user name because extractUserName
     * reads mRemoteSipDisplayName as its fallback. Example: "\"Lobby\"
     * <sip:100@host;transport=tcp>" gives display name "Lobby", user-with-domain "100@host",
     * domain "host" and user "100".
     */
    public CallData(int callId, String remoteUri) {
        Log.d(LOG_TAG, "new callData - callId " + callId + " remoteUri " + remoteUri);
        mCallId = callId;
        mRemoteUri = remoteUri;

        mRemoteSipDisplayName = new String();
        mRemoteSipDisplayName = extractDisplayName(remoteUri);
        mRemoteUser = new String();
        mRemoteUserWithDomain = cleanUsernameAndDomain(remoteUri);
        mRemoteDomain = extractDomain(mRemoteUserWithDomain);
        // Passes true because mRemoteUserWithDomain is already cleaned, so extractUserName does
        // not run cleanUsernameAndDomain a second time.
        mRemoteUser = extractUserName(mRemoteUserWithDomain, true);

        // Snapshot of the parsed user before anything else can change mRemoteUser.
        mRemoteUserNoDialPlanApplied = mRemoteUser;

        mStatusCode = 0;
        mStatusText = new String("");
        mMediaCodec = new String("");
        mIsAudioEncrypted = false;
        mIsVideoEncrypted = false;
        mRemoteHold = false;
        mVideoRemoteHold = false;
        mVideoLocalInited = false;
        mOnHold = false;
        mInConference = false;
        mInServerConference = false;
        mCallCancelled = false;
        mCallRejected = false;
        mForcedHold = false;
        mCallRedirected = false;
        mCallForwarded = false;
        mCallDispositionVM = false;

        mContactDisplayName = new String();
        mContactPhotoId = null;

        // Two clocks: uptime for measuring elapsed call time, wall clock for the recorded start
        // timestamp.
        mCallTimer = SystemClock.uptimeMillis();
        mCallStartTimestamp = System.currentTimeMillis();
        mCallAnswerTimestamp = 0;
        mCallDisconnectTimestamp = 0;
        mDirection = 1;
        mAccountNickname = new String("");
        mPreCallPresence = null;
        mCallBeingReplaced = false;

        setAudioMediaStatus(ICallStateObserver.EMediaStatus.NONE);
        setVideoMediaStatus(ICallStateObserver.EMediaStatus.NONE);

        setSuppressLog(false);
        suppressMissedCall = false;
        mHangupRequested = false;
        secureMediaAvailable = false;
        remoteMediaInfo = null;
        // Every new call starts as Generic in STATE_NULL, with the previous state equal to the
        // current one.
        mCallType = ECallType.Generic;
        mState = ICallStateObserver.ECallStates.STATE_NULL;
        mPrevState = mState;
    }

    /**
     * Copy Constructor
     */
    public CallData(CallData callData) {
        // Field-by-field copy: strings, Presence and other objects are shared by reference, not
        // duplicated. Fields not assigned here keep their declared initialisers in the copy. These
        // include the analytics data, photos, duplicate, transfer, recording, forced-hold and GUI
        // data.
        Log.d(LOG_TAG, "new callData - callId " + callData.getCallId());

        mCallId = callData.getCallId();
        mRemoteUri = callData.getRemoteUri();
        mRemoteSipDisplayName = callData.getRemoteSipDisplayName();
        mRemoteUser = callData.getRemoteUser();
        mRemoteUserWithDomain = callData.getRemoteUserWithDomain();
        mRemoteDomain = callData.getRemoteDomain();
        mRemoteUserNoDialPlanApplied = callData.getRemoteUserNoDialPlanApplied();
        mStatusCode = callData.getStatusCode();
        mStatusText = callData.getStatusText();
        mMediaCodec = callData.getMediaCodec();
        mIsAudioEncrypted = callData.getIsAudioEncrypted();
        mIsVideoEncrypted = callData.getIsVideoEncrypted();
        mOnHold = callData.getOnHold();
        mRemoteHold = callData.getRemoteHold();
        mVideoRemoteHold = callData.getVideoRemoteHold();
        mVideoLocalInited = callData.isVideoLocalInited();
        mInConference = callData.getInConference();
        mInServerConference = callData.getInServerConference();
        mCallCancelled = callData.getCallCancelled();
        mCallRejected = callData.getCallRejected();
        mForcedHold = callData.getForcedHold();
        mCallRedirected = callData.getCallRedirected();
        mCallForwarded = callData.isCallForwarded();
        mCallDispositionVM = callData.isCallDispositionVM();
        mContactDisplayName = callData.getContactDisplayName();
        mContactPhotoId = callData.getRemotePhotoId();
        mCallTimer = callData.getCallTimer();
        mCallStartTimestamp = callData.getCallStartTimestamp();
        mCallAnswerTimestamp = callData.getCallAnswerTimestamp();
        mCallDisconnectTimestamp = callData.getCallDisconnectTimestamp();
        mDirection = callData.getDirection();
        mAccountNickname = callData.getAccountNickname();
        mPreCallPresence = callData.getPreCallPresence();
        mCallBeingReplaced = callData.isCallBeingReplaced();
        mState = callData.getCallState();
        mPrevState = callData.getPrevCallState();
        mCallType = callData.getCallType();
        // Unlike setCallType, this blanking does not look at mDirection, so any intercom copy ends
        // up with the INTERCOMTAG domain and empty user and SIP name. mRemoteUserNoDialPlanApplied
        // and mRemoteUri are left as copied.
        if (mCallType == ECallType.INTERCOM_1TOMANY || mCallType == ECallType.INTERCOM_1TO1) {
            mRemoteDomain = INTERCOMTAG;
            mRemoteSipDisplayName = "";
            mRemoteUserWithDomain = "";
            mRemoteUser = "";
        }
        mCallInfo = callData.getCallInfo();
        setAudioMediaStatus(callData.getAudioMediaStatus());
        setVideoMediaStatus(callData.getVideoMediaStatus());
        setSuppressLog(callData.isSuppressLog());
        setSuppressMissedCall(callData.isSuppressMissedCall());
        setHangupRequested(callData.isHangupRequested());
        secureMediaAvailable = callData.isSecureMediaAvailable();
        // Goes through the setter, so the copy gets its own list (or null if the source list is
        // null or empty), while the MediaInfo elements are shared.
        setRemoteMediaInfo(callData.getRemoteMediaInfo());


    }

    /**
     * The URI is fully parsed first by the two-argument constructor. A non-null name then replaces
     * the parsed SIP name, even an empty one, while null keeps the parsed one. mRemoteUser is not
     * recomputed, so if the URI had no '@', it still holds the name parsed from the URI.
     */
    public CallData(int callId, String remoteUri, String remoteSipDisplayName) {
        this(callId, remoteUri);

        Log.d(LOG_TAG, new StringBuilder().append("new callData - callId ").append(callId).append(" remoteUri ")
                .append(remoteUri).append(" remotedisplayname = ").append(remoteSipDisplayName).toString());
        if (remoteSipDisplayName != null) {
            mRemoteSipDisplayName = remoteSipDisplayName;
        }
    }

    public String getRemoteUri() {
        return mRemoteUri;
    }

    public String getRemoteUser() {
        return mRemoteUser;
    }

    public String getRemoteUserWithDomain() {
        return mRemoteUserWithDomain;
    }

    public String getRemoteUserNoDialPlanApplied() {
        return mRemoteUserNoDialPlanApplied;
    }

    public void setRemoteUserNoDialPlanApplied(String remoteUserNoDialPlanApplied) {
        mRemoteUserNoDialPlanApplied = remoteUserNoDialPlanApplied;
    }

    /**
     * Stores the cleaned form, with the domain kept. Example: "<sip:200@host>" becomes "200@host".
     */
    public void setRemoteUserNoDialPlanAppliedForForward(String remoteUserNoDialPlan) {

        mRemoteUserNoDialPlanApplied = cleanUsernameAndDomain(remoteUserNoDialPlan);

    }

    public String getRemoteSipDisplayName() {
        return mRemoteSipDisplayName;
    }

    public String getContactDisplayName() {
        return mContactDisplayName;
    }

    /**
     * Precedence is the contact name when non-empty, otherwise the SIP name. The result is
     * URL-decoded, so "Front%20Desk" is returned as "Front Desk".
     */
    public String getRemoteDisplayName() {
        String displayName = mRemoteSipDisplayName; // Default display name will
                                                    // be the SIP one
        if (!TextUtils.isEmpty(mContactDisplayName)) { // Check to see if we get a
                                                       // contact one, which will
                                                       // take precedence over
                                                       // the default display
                                                       // name.
            displayName = mContactDisplayName;
        }

        if (displayName == null || TextUtils.isEmpty(displayName)) {
            displayName = mRemoteSipDisplayName;
        }

        // This is needed for the cases where the passed displayName was
        // previously encoded.
        return Uri.decode(displayName);
    }

    /**
     * Drops everything from the last '@' on, then anything up to and including "<sip:". Example:
     * "300@host" becomes "300".
     */
    private String removeDomain(String value) {
        if (value.contains("@")) {

            value = value.substring(0, value.lastIndexOf("@"));
        }

        if (value.indexOf("<sip:") > -1) {
            int sipTagIndex = value.indexOf("<sip:");
            value = value.substring(sipTagIndex + "<sip:".length());
        }
        return value;
    }

    /**
     * Fallback chain: decoded display name, then the user before dial plan, then the raw remote
     * URI. For the last two, text is cut after the first "sip:", then before the first ';' and the
     * first '>'. Example: with no name or user and the URI "<sip:400@host;user=phone>", the value
     * becomes "400@host" before the optional domain step.
     */
    public String getCallDisplayString(boolean removeDomain) {
        String displayName = getRemoteDisplayName();

        // Fall back to the remote user, then to the remote URI
        if (TextUtils.isEmpty(displayName)) {
            displayName = getRemoteUserNoDialPlanApplied();
            if (TextUtils.isEmpty(displayName)) {
                // Null is returned only when the display name, the user before dial plan and the
                // URI are all empty. toString maps that to "Unknown call".
                if (TextUtils.isEmpty(getRemoteUri())) {
                    displayName = null;
                } else {
                    displayName = getRemoteUri();

                    int sipIndex = displayName.indexOf("sip:");
                    if (sipIndex > -1) {
                        displayName = displayName.substring(sipIndex + "sip:".length());
                    }

                    int pipIndex = displayName.indexOf(";");
                    if (pipIndex > -1) {
                        displayName = displayName.substring(0, pipIndex);
                    }

                    int tipIndex = displayName.indexOf(">");
                    if (tipIndex > -1) {
                        displayName = displayName.substring(0, tipIndex);
                    }

                    if (!removeDomain) {
                        displayName = removeDomain(displayName);
                    }

                }
            } else {

                // Same stripping as the URI branch, applied to the user before dial plan, which
                // may still hold a "sip:" form if it was set directly through
                // setRemoteUserNoDialPlanApplied.
                int sipIndex = displayName.indexOf("sip:");
                if (sipIndex > -1) {
                    displayName = displayName.substring(sipIndex + "sip:".length());
                }

                int pipIndex = displayName.indexOf(";");
                if (pipIndex > -1) {
                    displayName = displayName.substring(0, pipIndex);
                }

                int tipIndex = displayName.indexOf(">");
                if (tipIndex > -1) {
                    displayName = displayName.substring(0, tipIndex);
                }

                if (!removeDomain) {
                    displayName = removeDomain(displayName);
                }

            }

        }

        return displayName;
    }

    public void setContactDisplayName(String contactDisplayName) {
        Log.d(LOG_TAG, "setContactDisplayName " + contactDisplayName);
        mContactDisplayName = contactDisplayName;
    }

    public String getRemotePhotoId() {
        return mContactPhotoId;
    }

    public void setRemotePhotoId(String contactPhotoId) {
        mContactPhotoId = contactPhotoId;
    }

    public Bitmap getPhoto() {
        return mPhoto;
    }

    public void setPhoto(Bitmap photo) {
        mPhoto = photo;
    }

    public Bitmap getRemotePhoto() {
        return mRemotePhoto;
    }

    public void setRemotePhoto(Bitmap photo) {
        mRemotePhoto = photo;
    }

    /**
     * Recomputes the user-with-domain and user fields from the new URI. mRemoteDomain and
     * mRemoteUserNoDialPlanApplied keep their earlier values.
     */
    public void setRemoteUri(String remoteUri) {
        mRemoteUri = remoteUri;
        // Only set the remote sip display name if it is null,
        // or if it is an empty string.
        if (TextUtils.isEmpty(mRemoteSipDisplayName)) {
            // Because of the emptiness check, a name given to the three-argument constructor or
            // setRemoteDisplayName is not replaced here.
            mRemoteSipDisplayName = extractDisplayName(remoteUri);
        }
        mRemoteUserWithDomain = cleanUsernameAndDomain(remoteUri);
        mRemoteUser = extractUserName(mRemoteUserWithDomain, true);
    }

    public void setRemoteDisplayName(String remoteDisplayName) {
        mRemoteSipDisplayName = remoteDisplayName;
    }

    public String getRemoteDomain() {
        return mRemoteDomain;
    }

    public void setRemoteDomain(String remoteDisplayName) {
        mRemoteDomain = remoteDisplayName;
    }

    public boolean getOnHold() {
        return mOnHold;
    }

    public void setOnHold(boolean isOnHold) {
        mOnHold = isOnHold;
    }

    public boolean getPreConfHold() {
        return mPreConfHold;
    }

    public void setPreConfHold(boolean isOnHold) {
        mPreConfHold = isOnHold;
    }

    public boolean getRemoteHold() {
        return mRemoteHold;
    }

    public void setRemoteHold(boolean isRemoteHold) {
        mRemoteHold = isRemoteHold;
    }

    public boolean getVideoRemoteHold() {
        return mVideoRemoteHold;
    }

    public void setVideoRemoteHold(boolean isVideoRemoteHold) {
        mVideoRemoteHold = isVideoRemoteHold;
    }

    private boolean mForcedHoldByNativeCall = false;

    public void setForcedHoldByNativeCall(boolean isForcedByNativeCall) {
        mForcedHoldByNativeCall = isForcedByNativeCall;
    }

    public boolean getForcedHoldByNativeCall() {
        return mForcedHoldByNativeCall;
    }
    
    private boolean mForcedHoldByVOIPCall = false;
    
    public void setForcedHoldByVOIPCall(boolean isForcedByVOIPCall) {
        mForcedHoldByVOIPCall = isForcedByVOIPCall;
    }

    public boolean getForcedHoldByVOIPCall() {
        return mForcedHoldByVOIPCall;
    }
    
    private int mForcedHoldByVOIPCallId;
    
    public void setForcedHoldByVOIPCallId(int id) {
        mForcedHoldByVOIPCallId = id;
    }
    
    public int getForcedHoldByVOIPCallId() {
        return mForcedHoldByVOIPCallId;
    }

    /**
     * Stores both values together. getNewCallThatTriggeredHold later returns exactly the second
     * argument, which may be null.
     */
    public void setToResume(boolean isHoldDueToNewCall, CallData callToPutOnHold) {
        mHoldDueToNewCall = isHoldDueToNewCall;
        mNewCall = callToPutOnHold;
    }

    public boolean isHoldDueToNewCall() {
        return mHoldDueToNewCall;
    }

    public CallData getNewCallThatTriggeredHold() {
        return mNewCall;
    }

    public boolean isVideoLocalInited() {
        return mVideoLocalInited;
    }

    public void setVideoLocalInited(boolean isVideoLocalInited) {
        mVideoLocalInited = isVideoLocalInited;
    }

    public void setForcedHold(boolean isForcedHold) {
        mForcedHold = isForcedHold;
    }

    public boolean getForcedHold() {
        return mForcedHold;
    }

    public boolean getInConference() {
        return mInConference;
    }

    /**
     * The analytics flag is only ever raised here, never cleared, so it records that the call was
     * in a conference at any point even after leaving it.
     */
    public void setInConference(boolean inConference) {
        mInConference = inConference;
        if (inConference) {
            mAnalyticsData.setWasInConference(inConference);
        }
    }

    public boolean getInServerConference() {
        return mInServerConference;
    }

    public void setInServerConference(boolean serverConference) {
        mInServerConference = serverConference;
    }

    public boolean getCallCancelled() {
        return mCallCancelled;
    }

    public void setCallCancelled(boolean callCancelled) {
        mCallCancelled = callCancelled;
    }

    public boolean getCallRejected() {
        return mCallRejected;
    }

    public void setCallRejected(boolean callRejected) {
        mCallRejected = callRejected;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public String getStatusText() {
        return mStatusText;
    }

    public void setStatusText(String statusText) {
        mStatusText = statusText;
    }

    public String getMediaCodec() {
        return mMediaCodec;
    }

    public void setMediaCodec(String mediaCodec) {
        mMediaCodec = mediaCodec;
    }

    /**
     * The fields are primitive boolean, so passing a null Boolean to the matching setter throws
     * NullPointerException on unboxing.
     */
    public Boolean getIsAudioEncrypted() {
        return mIsAudioEncrypted;
    }

    public void setIsAudioEncrypted(Boolean isAudioEncrypted) {
        mIsAudioEncrypted = isAudioEncrypted;
    }

    public Boolean getIsVideoEncrypted() {
        return mIsVideoEncrypted;
    }

    public void setIsVideoEncrypted(Boolean isVideoEncrypted) {
        mIsVideoEncrypted = isVideoEncrypted;
    }

    public ICallStateObserver.ECallStates getCallState() {
        return mState;
    }

    public void setCallState(ICallStateObserver.ECallStates state) {
        mState = state;
    }

    public ICallStateObserver.ECallStates getPrevCallState() {
        return mPrevState;
    }

    public void setPrevCallState(ICallStateObserver.ECallStates state) {
        mPrevState = state;
    }

    public void setDuplicate(boolean duplicate) {
        mDuplicate = duplicate;
    }

    public boolean getDuplicate() {
        return mDuplicate;
    }

    public long getCallTimer() {
        return mCallTimer;
    }

    public void setCallStartTimestamp(long callStart) {
        mCallStartTimestamp = callStart;
    }

    public long getCallStartTimestamp() {
        return mCallStartTimestamp;
    }

    /**
     * Also restarts mCallTimer, so elapsed time measured from getCallTimer counts from the answer
     * rather than from creation.
     */
    public void setCallAnswerTimestamp(long callAnswer) {
        mCallAnswerTimestamp = callAnswer;
        mCallTimer = SystemClock.uptimeMillis();
    }

    public long getCallAnswerTimestamp() {
        return mCallAnswerTimestamp;
    }

    public void setCallDisconnectTimestamp(long callDisc) {
        mCallDisconnectTimestamp = callDisc;
    }

    public long getCallDisconnectTimestamp() {
        return mCallDisconnectTimestamp;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public int getDirection() {
        return mDirection;
    }

    public void setContactMethod(String contactMethod) {
        mContactMethod = contactMethod;
    }

    public String getContactMethod() {
        return mContactMethod;
    }

    /**
     * Returns "" when the trimmed URI has no '@'. With "sip:", only the text before it and before
     * any '<' is kept, and surrounding quotes are dropped. Example: "\"Lobby\" <sip:100@host>"
     * gives "Lobby". With an '@' but no "sip:", the whole trimmed URI becomes the name, so
     * "500@host" gives "500@host".
     */
    private String extractDisplayName(String remoteUri) {
        String sipDisplayName = new String();
        String displayNameAux = remoteUri.trim();

        if (displayNameAux.indexOf("@") >= 0) {
            // Try to extract the displayName between the (") character

            int sipIndex = displayNameAux.indexOf("sip:");
            if (sipIndex >= 0) {
                // Cut off everything from the 'sip:' string on
                displayNameAux = displayNameAux.substring(0, sipIndex);

                // Cut off everything after the '<' character
                int displayNameEnd = displayNameAux.indexOf("<");
                if (displayNameEnd >= 0) {
                    displayNameAux = displayNameAux.substring(0, displayNameEnd);
                }
            }

            sipDisplayName = displayNameAux.trim();
            if (sipDisplayName.length() > 0 && sipDisplayName.charAt(0) == '"') {
                // cut out the first and last character
                sipDisplayName = sipDisplayName.substring(1, sipDisplayName.length() - 1);
            }
            Log.d(LOG_TAG, "extractDisplayName displayName " + sipDisplayName);
        }

        return sipDisplayName;
    }

    /**
     * The user is everything before the last '@'. An '@' at index 0 counts as absent. Without one,
     * the SIP display name is returned if non-empty, otherwise the whole input. Example: "100"
     * with SIP name "Lobby" gives "Lobby".
     */
    private String extractUserName(String remoteUri, boolean cleanUri) {
        String userName = new String();

        if (!cleanUri) {
            remoteUri = cleanUsernameAndDomain(remoteUri);
        }

        int atIndex = remoteUri.lastIndexOf("@");

        if (atIndex > 0) {
            // the @ sign exists, get everything before it
            userName = remoteUri.substring(0, atIndex);
        } else {
            // @ sign not present
            if (mRemoteSipDisplayName != null && mRemoteSipDisplayName.length() > 0) {
                userName = mRemoteSipDisplayName;
            }
            else { 
            	userName = remoteUri;
            }
        }
        Log.d(LOG_TAG, "extractUserName userName " + userName);

        return userName;
    }

    /**
     * Everything after the first '@'. Null when there is none or it is at index 0, so callers of
     * getRemoteDomain must allow null.
     */
    private String extractDomain(String remoteUriWithOutDisplayName) {
        String domain = null;

        int atIndex = remoteUriWithOutDisplayName.indexOf("@");

        if (atIndex > 0) {
            // the @ sign exists, get everything after it
            domain = remoteUriWithOutDisplayName.substring(atIndex + 1);
        }

        return domain;
    }

    /**
     * Steps: take the text after "sip:" up to the first following '>', decode %XX escapes, then
     * remove ';' parameters. Parameters between ';' and '@' are dropped from the user part.
     * Parameters after the domain are cut off. Example: "100;x=y@host" becomes "100@host", and
     * "100@host;transport=tcp" becomes "100@host". If there is a ';' but no '@', nothing is
     * removed.
     */
    private String cleanUsernameAndDomain(String remoteUri) {

        String userNameAndDomainNoDisplayName = null;

        // Look for "sip:" string and extract everything after it
        int sipIndex = remoteUri.indexOf("sip:");
        if (sipIndex >= 0) {
            int start = sipIndex + "sip:".length();
            int end = remoteUri.indexOf('>', start);

            String cleanRemoteUri = remoteUri; // default value

            // Grab only the bit between sip: and >
            if (end != -1) {
                cleanRemoteUri = remoteUri.substring(0, end);
            }

            // take everything after the sip:
            userNameAndDomainNoDisplayName = cleanRemoteUri.substring(start);
        }

        // No "sip:" found, so the whole input is cleaned as-is.
        if (userNameAndDomainNoDisplayName == null) {
            userNameAndDomainNoDisplayName = remoteUri;
        }

        // Cleanse of special characters.
        userNameAndDomainNoDisplayName = replaceEscapedCharSequence(userNameAndDomainNoDisplayName);

        // Remove parameters: those between ';' and the '@' sign, or those
        // after the domain
        String cleanUsername = userNameAndDomainNoDisplayName;
        if (cleanUsername.contains(";")) {
            int paramStartIndex = cleanUsername.indexOf(";");
            if (cleanUsername.contains("@")) {
                int atCharIndex = cleanUsername.indexOf("@");
                if (paramStartIndex < atCharIndex) {
                    // Remove the parameters of the user part.
                    cleanUsername = cleanUsername.substring(0, paramStartIndex) + cleanUsername.substring(atCharIndex);
                } else {
                    // Remove the parameters after the domain.
                    cleanUsername = cleanUsername.substring(0, atCharIndex)
                            + cleanUsername.substring(atCharIndex, paramStartIndex);
                }
            }
        }

        userNameAndDomainNoDisplayName = cleanUsername;

        return userNameAndDomainNoDisplayName;
    }

    /**
     * Repeatedly finds the first '%', takes it with the next two characters, decodes them and
     * replaces every occurrence of that triple. It stops when no '%' remains or the last '%' has
     * fewer than two characters after it. Example: "a%20b%20c" becomes "a b c" in one pass. An
     * undecodable triple decodes to "" and is deleted, so the loop still moves forward.
     */
    private String replaceEscapedCharSequence(String original) {
        boolean match = true;
        String tmpOriginal = original;
        String finalString = original;
        while (match) {
            // look for escape characters in the format %XX
            int start = tmpOriginal.indexOf('%');
            if (start != -1) {
                // the start number includes the %, and since the %XX has fixed
                // size, we add the 3
                int end = start + 3;
                if (end > tmpOriginal.length()) {
                    break;
                }
                // Extract the %XX value
                String paramToReplace = tmpOriginal.substring(start, end);

                String replaceValue = decodeEscapedText(paramToReplace);
                // Replace the %XX with the right value.
                finalString = tmpOriginal.replace(paramToReplace, replaceValue);
                tmpOriginal = finalString;
            } else {
                match = false;
            }
        }
        return finalString;
    }

    /**
     * Drops the leading '%', parses the rest as hexadecimal and turns the low byte into a one-byte
     * String with the platform default charset. On a parse failure it logs and returns "".
     */
    private String decodeEscapedText(String rawString) {
        String hexaBase = rawString.substring(1, rawString.length());
        String output = "";
        try {
            int decimal = Integer.parseInt(hexaBase, 16);
            byte[] b = {
                (byte) (decimal & 0x00FF)
            };
            output = new String(b);
            // output is the string of the ASCII value for the decimal number.
        } catch (Exception ex) {
            Log.e(LOG_TAG, "Error trying to parse escaped value in the SIP username");
        }

        return output;
    }

    public void setMediaStateChange(boolean mediaStateChange) {
        this.mediaStateChange = mediaStateChange;
    }

    public boolean isMediaStateChange() {
        return mediaStateChange;
    }

    public void setCallStartedEventSent(boolean callStartedEventSent) {
        this.callStartedEventSent = callStartedEventSent;
    }

    public boolean isCallStartedEventSent() {
        return callStartedEventSent;
    }

    public void setAccountNickname(String accountNickname) {
        mAccountNickname = accountNickname;
    }

    public String getAccountNickname() {
        return mAccountNickname;
    }

    public void setPreCallPresence(Presence preCallPresence) {
        mPreCallPresence = preCallPresence;
    }

    public Presence getPreCallPresence() {
        return mPreCallPresence;
    }

    public String getCallInfo() {
        return mCallInfo;
    }

    public void setCallInfo(String callInfo) {
        mCallInfo = callInfo;
    }

    public void setCallRedirected(boolean redirected) {
        mCallRedirected = redirected;
    }

    public boolean getCallRedirected() {
        return mCallRedirected;
    }

    public void setCallDispositionVM(boolean isCallDispositionVM) {
        mCallDispositionVM = isCallDispositionVM;
    }

    /**
     * Compares the contact display name with the localized "tVoiceMail" resource string.
     * TextUtils.equals treats two nulls as equal and one null as unequal. This is independent of
     * mCallDispositionVM.
     */
    public boolean isVoiceMail() {
        return TextUtils.equals(getContactDisplayName(), Utils.getResourceString("tVoiceMail"));
    }

    public boolean isCallDispositionVM() {
        return mCallDispositionVM;
    }

    public void setHangupRequested(boolean hupReq) {
        mHangupRequested = hupReq;
    }

    public boolean isHangupRequested() {
        return mHangupRequested;
    }

    public boolean isSuppressLog() {
        return suppressLog;
    }

    public void setSuppressLog(boolean suppressLog) {
        this.suppressLog = suppressLog;
    }

    public boolean isSuppressMissedCall() {
        return suppressMissedCall;
    }

    public void setSuppressMissedCall(boolean suppressMissedCall) {
        this.suppressMissedCall = suppressMissedCall;
    }

    public String getForwardTo() {
        return mForwardTo;
    }

    public void setForwardTo(String forwardTo) {
        this.mForwardTo = forwardTo;
    }

    public void setBlindTransferInited(boolean blindTransferInited) {
        mBlindTransferInited = blindTransferInited;
    }

    public boolean isBlindTransferInited() {
        return mBlindTransferInited;
    }

    public void setTransferStatus(int code) {
        mTransferStatusCode = code;
    }

    public int getTransferStatus() {
        return mTransferStatusCode;
    }

    /**
     * True when no transfer status has been recorded (0, the initial value). It is also true for
     * the SIP final responses 404 Not Found, 486 Busy Here, 487 Request Terminated and 500 Server
     * Internal Error. Any other code, such as 200 or 603, returns false.
     */
    public boolean isTransferPossible() {

        if ((mTransferStatusCode == 0)
                || (mTransferStatusCode == 404)
                || (mTransferStatusCode == 486)
                || (mTransferStatusCode == 487)
                || (mTransferStatusCode == 500)) {
            return true;
        } else {
            return false;
        }
    }

    public ICallStateObserver.EMediaStatus getAudioMediaStatus() {
        return audioMediaStatus;
    }

    public void setAudioMediaStatus(ICallStateObserver.EMediaStatus audioMediaStatus) {
        this.audioMediaStatus = audioMediaStatus;
    }

    public ICallStateObserver.EMediaStatus getVideoMediaStatus() {
        return videoMediaStatus;
    }

    public void setVideoMediaStatus(ICallStateObserver.EMediaStatus videoMediaStatus) {
        this.videoMediaStatus = videoMediaStatus;
    }

    public void setEnterpriseCall(boolean enterpriseCall) {
        mEnterpriseCall = enterpriseCall;

    }

    public boolean isEnterpriseCall() {
        return mEnterpriseCall;
    }

    public int getCallIdToBeAnswered() {
        return mCallIdToBeAnswered;
    }

    public void setCallIdToBeAnswered(int callIdToBeAnswered) {
        this.mCallIdToBeAnswered = callIdToBeAnswered;
    }

    public boolean isCallBeingReplaced() {
        return mCallBeingReplaced;
    }

    public void setCallBeingReplaced(boolean callBeingReplaced) {
        mCallBeingReplaced = callBeingReplaced;
    }

    public Boolean getSpeakerphoneMode() {
        return mSpeakerphoneMode;
    }

    public void setSpeakerphoneMode(Boolean mode) {
        mSpeakerphoneMode = mode;
    }

    public void setCaptureAutoStart(boolean videoCallExists) {
        mCaptureAutoStart = videoCallExists;
    }

    public void setCameraFacing(int cameraFacing) {
        mCameraFacing = cameraFacing;
    }

    public boolean isSecureMediaAvailable() {
        return secureMediaAvailable;
    }

    public void setSecureMediaAvailable(boolean secureMediaAvailable) {
        this.secureMediaAvailable = secureMediaAvailable;
    }

    public List<Conversation.MediaInfo> getRemoteMediaInfo() {
        return remoteMediaInfo;
    }

    /**
     * Copies the elements into a new list, so later changes to the caller's list do not affect
     * this call, while the MediaInfo objects themselves are shared. Null and empty input both
     * store null, so getRemoteMediaInfo never returns an empty list.
     */
    public void setRemoteMediaInfo(List<Conversation.MediaInfo> mediaInfoList) {
        if (mediaInfoList != null && mediaInfoList.size() > 0) {
            remoteMediaInfo = new ArrayList<Conversation.MediaInfo>(mediaInfoList.size());
            for (Conversation.MediaInfo mediaInfo : mediaInfoList) {
                remoteMediaInfo.add(mediaInfo);
            }
        } else {
            remoteMediaInfo = null;
        }
    }

    public boolean isAboutToBeHeld() {
        return mIsAboutToBeHeld;
    }

    public void setIsAboutToBeHeld(boolean isAboutToBeHeld) {
        mIsAboutToBeHeld = isAboutToBeHeld;
    }

    public Object getGuiData() {
        return mGuiData;
    }

    public void setGuiData(Object guiData) {
        mGuiData = guiData;
    }

    public void setCallRecorded(boolean val) {
        mIsCallRecorded = val;
    }

    public boolean isCallRecorded() {
        return mIsCallRecorded;
    }

    public void setAutoRecordStarted(boolean val) {
        mIsAutoCallRecordStarted = val;
    }

    public boolean isAutoRecordStarted() {
        return mIsAutoCallRecordStarted;
    }

    public boolean isPoorNetwork() {
        return mIsPoorNetwork;
    }

    public void setPoorNetwork(boolean val) {
        mIsPoorNetwork = val;
    }

    /**
     * Returns the live instance rather than a copy, so analytics setters called on it change this
     * call's data directly.
     */
    public AnalyticsData getAnalyticsData() {
        return mAnalyticsData;
    }

    /**
     * Defaults to true until setIsToBeAutoAnswered changes it.
     */
    public boolean isToBeAutoAnswered() {
        return mToBeAutoAnseredIfIntercom;
    }

    public void setIsToBeAutoAnswered(boolean shouldBeAnswered) {
        mToBeAutoAnseredIfIntercom = shouldBeAnswered;
    }

	public String getCallMonitorBoxId() {
		return mCallMonitorBoxId;
	}

	public void setCallMonitorBoxId(String callMonitorBoxId) {
		mCallMonitorBoxId = (callMonitorBoxId == null ? "" : callMonitorBoxId);
	}


    public ECallType getCallType() {
        return mCallType;
    }

    /**
     * Per-call quality record. String fields start as "" and the three boolean flags start false.
     * Only CallData.setInConference writes to it from inside this class.
     */
    public static class AnalyticsData {
        private String mIpAddress;
        private String mVQmonReport;
        private String mAudioCodec;
        private String mVideoCodec;

        public AnalyticsData() {
            mIpAddress = "";
            mVQmonReport = "";
            mAudioCodec = "";
            mVideoCodec = "";
        }

        public boolean isOneWayAudio() {
            return mIsOneWayAudioObserved;

        }

        private boolean mIsOneWayAudioObserved;

        public void setOneWayAudio(boolean isOneWayAudio) {
            mIsOneWayAudioObserved = isOneWayAudio;
        }

        public void setVQmonReport(String report) {

            mVQmonReport = report;
        }

        public String getVQmonReport() {
            return mVQmonReport;
        }

        public void setNetworkAddressChanged(boolean addrChanged) {
            mNetworkAddrChanged = addrChanged;

        }

        public boolean isNetworkAddressChanged() {
            return mNetworkAddrChanged;
        }

        private boolean mNetworkAddrChanged;

        public void setWasInConference(boolean inConference) {
            mWasInConference = inConference;
        }

        public boolean wasInConference() {
            return mWasInConference;
        }

        private boolean mWasInConference;

        public String getAudioCodec() {
            return mAudioCodec;
        }

        public String getVideoCodec() {
            return mVideoCodec;
        }

        public void setAudioCodec(String audioCodec) {
            mAudioCodec = audioCodec;
        }

        public void setVideoCodec(String videoCodec) {
            mVideoCodec = videoCodec;
        }

    }

    public void setAlertInfoHeader(String mAlertInfoHeader) {
        this.mAlertInfoHeader = mAlertInfoHeader;
    }

    public String getAlertInfoHeader() {
        return mAlertInfoHeader;
    }

    public void setToWriteLog(boolean toWriteLog) {
        this.toWriteLog = toWriteLog;
    }

    public boolean getToWriteLog() {
        return toWriteLog;
    }



	/**
	 * Intercom identity is cleared only when mDirection is already 0. Because the constructor sets
	 * the direction to 1, setDirection(0) has to be called before setCallType for the clearing to
	 * happen. mRemoteUserNoDialPlanApplied and mRemoteUri are not cleared.
	 */
	public void setCallType(ECallType callType)
	{
		this.mCallType = callType;
		if((mCallType == ECallType.INTERCOM_1TOMANY || mCallType == ECallType.INTERCOM_1TO1)&& mDirection == 0){
            mRemoteDomain = INTERCOMTAG;
            mRemoteSipDisplayName ="";
            mRemoteUserWithDomain = "";
            mRemoteUser = "";
        }
	}
	
	public enum ECallType {
	    Generic, INTERCOM_1TO1, INTERCOM_1TOMANY, Blf, Sca, AutoAnswer, PullCall
    }

    /**
     * Only the audio media status is checked. Video status has no effect on the result.
     */
    public boolean isActive() {
        return (getAudioMediaStatus() == ICallStateObserver.EMediaStatus.ACTIVE);
    }

    public void setVideoForcingSpeakerphone(boolean value) {
        mVideoForcingSpeakerphone = value;
    }

    public boolean getVideoForcingSpeakerphone() {
        return mVideoForcingSpeakerphone;
    }

    /**
     * Produces the display string (trimmed), a newline, and the enum name of the state. Null
     * values become "Unknown call" and "Unknown state".
     */
    @Override
    public String toString() {
        String remoteDisplayName = getCallDisplayString(true);
        String state = getCallState() == null ? "Unknown state" : getCallState().name();

        return (remoteDisplayName == null ? "Unknown call" : remoteDisplayName.trim()) + "\n" + state;
    }

    public boolean isCallForwarded() {
        return mCallForwarded;
    }

    public void setCallForwarded(boolean mCallForwarded) {
        this.mCallForwarded = mCallForwarded;
    }


}
