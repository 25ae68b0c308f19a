/*
 * Wraps the nano call messages in view objects whose getters and fluent setters read and write one
 * backing nano message in place, with getNano returning that same message. Requests are built as a
 * ConversationApi or ConferenceApi: set the handles, then set the nested message for the
 * operation, often a field-less Empty whose presence alone is the request. Received events are
 * wrapped in ConversationEvents and read by testing its has methods. Settings, media descriptions
 * and statistics are nested messages that requests and events share, and each nested or repeated
 * getter builds a new wrapper over the same nano objects.
 */
package com.rendator.sdk.pb;

/**
 * Calls: the conversation requests, their settings and media descriptions, and the events
 * the engine raises as a call goes through its states. States, types, end reasons and
 * progress types are plain ints in the 1000s, as the callers compare them.
 */
public interface Conversation {

    /**
     * None is 0, and the other states climb in steps of 10 from 1000 to 1060. That block stays
     * clear of the end reasons starting at 1100, the types at 1200 and the transfer progress
     * values at 1300. They are compared as raw ints with no enum or lookup back to a name, so an
     * int outside this list passes through these wrappers unnoticed. ConversationState,
     * ConversationEndedEvent and both state-change events carry these values.
     */
    int ConversationState_None = 0;
    int ConversationState_LocalOriginated = 1000;
    int ConversationState_RemoteOriginated = 1010;
    int ConversationState_RemoteRinging = 1020;
    int ConversationState_LocalRinging = 1030;
    int ConversationState_Connected = 1040;
    int ConversationState_Early = 1050;
    int ConversationState_Ended = 1060;
    /**
     * End reasons run from 1100 to 1150 in steps of 10 and are what
     * ConversationEndedEvent.getEndReason holds. Unknown is 1100, not 0, so a reason of 0 matches
     * none of these constants, not even Unknown.
     */
    int ConversationEndReason_Unknown = 1100;
    int ConversationEndReason_UserTerminatedLocally = 1110;
    int ConversationEndReason_UserTerminatedRemotely = 1120;
    int ConversationEndReason_ServerError = 1130;
    int ConversationEndReason_ServerRejected = 1140;
    int ConversationEndReason_Redirected = 1150;
    /**
     * Types run from 1200 to 1230 and are read from NewConversationEvent.getConversationType. The
     * join and transfer kinds are separate values, not flags added to Incoming, so a test such as
     * type == ConversationType_Incoming is false for 1220 and 1230; code that wants every incoming
     * kind has to compare against all three.
     */
    int ConversationType_Incoming = 1200;
    int ConversationType_Outgoing = 1210;
    int ConversationType_IncomingJoinRequest = 1220;
    int ConversationType_IncomingTransferRequest = 1230;
    /**
     * Progress values run from 1300 to 1340 and fill TransferProgressEvent.getProgressEventType.
     * The numeric response of the transfer sits in that event's separate sipResponseCode field, so
     * a Failed progress and its code are read from two places.
     */
    int TransferProgressEventType_Trying = 1300;
    int TransferProgressEventType_Ringing = 1310;
    int TransferProgressEventType_Connected = 1320;
    int TransferProgressEventType_Redirected = 1330;
    int TransferProgressEventType_Failed = 1340;
    /**
     * The media constants restart at small numbers and overlap each other and
     * ConversationState_None. 1 is MediaType_Audio, MediaDirection_SendReceive and
     * MediaEncryptionMode_Unencrypted at once, and 0 is both MediaDirection_None and
     * ConversationState_None. A bare int therefore only has meaning next to the field it came
     * from: MediaInfo.getMediaType, MediaInfo.getMediaDirection or
     * MediaEncryptionOptions.getMediaEncryptionMode.
     */
    int MediaType_Audio = 1;
    int MediaType_Video = 2;
    int MediaDirection_None = 0;
    int MediaDirection_SendReceive = 1;
    int MediaDirection_SendOnly = 2;
    int MediaDirection_ReceiveOnly = 3;
    int MediaDirection_Inactive = 4;
    int MediaEncryptionMode_Unencrypted = 1;
    int MediaEncryptionMode_SRTP_SDES = 2;

    /**
     * Per-call settings carried inside SetDefaultSettings. Each setter stores its argument as
     * given: there is no range check on ports, no check that a minimum is at or below its maximum,
     * and no validation of the String fields, so checks have to happen before these values are
     * set.
     */
    class ConversationSettings {
        private com.rendator.sdk.pb.nano.Conversation.ConversationSettings nano;
        public ConversationSettings(com.rendator.sdk.pb.nano.Conversation.ConversationSettings nano) {this.nano = nano;}
        public ConversationSettings() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationSettings();}
        public com.rendator.sdk.pb.nano.Conversation.ConversationSettings getNano() { return nano; }
        public String getSessionName() { return nano.sessionName; }
        public ConversationSettings setSessionName(String v) { nano.sessionName = v; return this; }
        /**
         * The NAT traversal mode and server source are raw ints with no constants declared in this
         * interface, so their valid values cannot be read from here. The server address, TURN
         * username and TURN password beside them are plain Strings passed through unchanged.
         */
        public int getNatTraversalMode() { return nano.natTraversalMode; }
        public ConversationSettings setNatTraversalMode(int v) { nano.natTraversalMode = v; return this; }
        public int getNatTraversalServerSource() { return nano.natTraversalServerSource; }
        public ConversationSettings setNatTraversalServerSource(int v) { nano.natTraversalServerSource = v; return this; }
        public String getNatTraversalServer() { return nano.natTraversalServer; }
        public String getTurnUsername() { return nano.turnUsername; }
        public ConversationSettings setTurnUsername(String v) { nano.turnUsername = v; return this; }
        public String getTurnPassword() { return nano.turnPassword; }
        public ConversationSettings setTurnPassword(String v) { nano.turnPassword = v; return this; }
        public ConversationSettings setNatTraversalServer(String v) { nano.natTraversalServer = v; return this; }
        public int getPrackMode() { return nano.prackMode; }
        public ConversationSettings setPrackMode(int v) { nano.prackMode = v; return this; }
        /**
         * Three port ranges are kept side by side: a general one and separate audio and video
         * ones. They are six independent ints, so setting the audio range leaves the general and
         * video ranges as they were, and a range such as min 40000 with max 30000 is stored as
         * given.
         */
        public int getMinRtpPort() { return nano.minRtpPort; }
        public ConversationSettings setMinRtpPort(int v) { nano.minRtpPort = v; return this; }
        public int getMaxRtpPort() { return nano.maxRtpPort; }
        public ConversationSettings setMaxRtpPort(int v) { nano.maxRtpPort = v; return this; }
        public int getMinRtpPortAudio() { return nano.minRtpPortAudio; }
        public ConversationSettings setMinRtpPortAudio(int v) { nano.minRtpPortAudio = v; return this; }
        public int getMaxRtpPortAudio() { return nano.maxRtpPortAudio; }
        public ConversationSettings setMaxRtpPortAudio(int v) { nano.maxRtpPortAudio = v; return this; }
        public int getMinRtpPortVideo() { return nano.minRtpPortVideo; }
        public ConversationSettings setMinRtpPortVideo(int v) { nano.minRtpPortVideo = v; return this; }
        public int getMaxRtpPortVideo() { return nano.maxRtpPortVideo; }
        public ConversationSettings setMaxRtpPortVideo(int v) { nano.maxRtpPortVideo = v; return this; }
        /**
         * The two identity flags are independent booleans in separate fields. Turning one on
         * leaves the other as it was, so both, either or neither can be requested.
         */
        public boolean getIncludePPreferredIdentity() { return nano.includePPreferredIdentity; }
        public ConversationSettings setIncludePPreferredIdentity(boolean v) { nano.includePPreferredIdentity = v; return this; }
        public boolean getIncludePAssertedIdentity() { return nano.includePAssertedIdentity; }
        public ConversationSettings setIncludePAssertedIdentity(boolean v) { nano.includePAssertedIdentity = v; return this; }
    }

    /**
     * Encryption choice for one media stream. The mode holds a MediaEncryptionMode int and
     * secureMediaRequired is a separate flag; nothing here ties the two together, so Unencrypted
     * with secure media required is stored exactly as given.
     */
    class MediaEncryptionOptions {
        private com.rendator.sdk.pb.nano.Conversation.MediaEncryptionOptions nano;
        public MediaEncryptionOptions(com.rendator.sdk.pb.nano.Conversation.MediaEncryptionOptions nano) {this.nano = nano;}
        public MediaEncryptionOptions() {nano = new com.rendator.sdk.pb.nano.Conversation.MediaEncryptionOptions();}
        public com.rendator.sdk.pb.nano.Conversation.MediaEncryptionOptions getNano() { return nano; }
        public int getMediaEncryptionMode() { return nano.mediaEncryptionMode; }
        public MediaEncryptionOptions setMediaEncryptionMode(int v) { nano.mediaEncryptionMode = v; return this; }
        public boolean getSecureMediaRequired() { return nano.secureMediaRequired; }
        public MediaEncryptionOptions setSecureMediaRequired(boolean v) { nano.secureMediaRequired = v; return this; }
    }

    /**
     * Audio codec description as plain fields: pltype, plname, plfreq, pacsize, channels and rate.
     * The same type fills MediaInfo's audio slot and the encoder and decoder slots of
     * AudioStatistics, so one definition serves negotiation and statistics alike.
     */
    class AudioCodec {
        private com.rendator.sdk.pb.nano.Conversation.AudioCodec nano;
        public AudioCodec(com.rendator.sdk.pb.nano.Conversation.AudioCodec nano) {this.nano = nano;}
        public AudioCodec() {nano = new com.rendator.sdk.pb.nano.Conversation.AudioCodec();}
        public com.rendator.sdk.pb.nano.Conversation.AudioCodec getNano() { return nano; }
        public int getPltype() { return nano.pltype; }
        public AudioCodec setPltype(int v) { nano.pltype = v; return this; }
        public String getPlname() { return nano.plname; }
        public AudioCodec setPlname(String v) { nano.plname = v; return this; }
        public int getPlfreq() { return nano.plfreq; }
        public AudioCodec setPlfreq(int v) { nano.plfreq = v; return this; }
        public int getPacsize() { return nano.pacsize; }
        public AudioCodec setPacsize(int v) { nano.pacsize = v; return this; }
        public int getChannels() { return nano.channels; }
        public AudioCodec setChannels(int v) { nano.channels = v; return this; }
        public int getRate() { return nano.rate; }
        public AudioCodec setRate(int v) { nano.rate = v; return this; }
    }

    /**
     * Shares pltype, plname and plfreq with AudioCodec and adds frame size, three bitrate fields
     * and a frame rate cap. The bitrate fields are independent setters, so a start bitrate outside
     * the min..max span is not caught here.
     */
    class VideoCodec {
        private com.rendator.sdk.pb.nano.Conversation.VideoCodec nano;
        public VideoCodec(com.rendator.sdk.pb.nano.Conversation.VideoCodec nano) {this.nano = nano;}
        public VideoCodec() {nano = new com.rendator.sdk.pb.nano.Conversation.VideoCodec();}
        public com.rendator.sdk.pb.nano.Conversation.VideoCodec getNano() { return nano; }
        public int getPltype() { return nano.pltype; }
        public VideoCodec setPltype(int v) { nano.pltype = v; return this; }
        public String getPlname() { return nano.plname; }
        public VideoCodec setPlname(String v) { nano.plname = v; return this; }
        public int getWidth() { return nano.width; }
        public VideoCodec setWidth(int v) { nano.width = v; return this; }
        public int getHeight() { return nano.height; }
        public VideoCodec setHeight(int v) { nano.height = v; return this; }
        public int getStartBitrate() { return nano.startBitrate; }
        public VideoCodec setStartBitrate(int v) { nano.startBitrate = v; return this; }
        public int getMaxBitrate() { return nano.maxBitrate; }
        public VideoCodec setMaxBitrate(int v) { nano.maxBitrate = v; return this; }
        public int getMinBitrate() { return nano.minBitrate; }
        public VideoCodec setMinBitrate(int v) { nano.minBitrate = v; return this; }
        public int getMaxFramerate() { return nano.maxFramerate; }
        public VideoCodec setMaxFramerate(int v) { nano.maxFramerate = v; return this; }
        public int getPlfreq() { return nano.plfreq; }
        public VideoCodec setPlfreq(int v) { nano.plfreq = v; return this; }
    }

    /**
     * One media stream of a call: type, direction, and optional encryption options and codecs.
     * Both codec slots exist on every MediaInfo, and nothing ties the filled slot to getMediaType,
     * so an audio entry can still carry a video codec.
     */
    class MediaInfo {
        private com.rendator.sdk.pb.nano.Conversation.MediaInfo nano;
        public MediaInfo(com.rendator.sdk.pb.nano.Conversation.MediaInfo nano) {this.nano = nano;}
        public MediaInfo() {nano = new com.rendator.sdk.pb.nano.Conversation.MediaInfo();}
        public com.rendator.sdk.pb.nano.Conversation.MediaInfo getNano() { return nano; }
        public int getMediaType() { return nano.mediaType; }
        public MediaInfo setMediaType(int v) { nano.mediaType = v; return this; }
        public int getMediaDirection() { return nano.mediaDirection; }
        public MediaInfo setMediaDirection(int v) { nano.mediaDirection = v; return this; }
        /**
         * Returns null when no options are set, so test hasMediaEncryptionOptions or null-check
         * the result. The returned wrapper is new on each call but views the nested message, so
         * its setters change this MediaInfo.
         */
        public com.rendator.sdk.pb.Conversation.MediaEncryptionOptions getMediaEncryptionOptions() { return nano.mediaEncryptionOptions == null ? null : new com.rendator.sdk.pb.Conversation.MediaEncryptionOptions(nano.mediaEncryptionOptions); }
        public boolean hasMediaEncryptionOptions() { return nano.mediaEncryptionOptions != null; }
        /**
         * Null is turned into a null field rather than dereferenced, so
         * setMediaEncryptionOptions(null) removes the options and hasMediaEncryptionOptions then
         * returns false. The codec setters below follow the same rule.
         */
        public MediaInfo setMediaEncryptionOptions(com.rendator.sdk.pb.Conversation.MediaEncryptionOptions v) { nano.mediaEncryptionOptions = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.AudioCodec getAudioCodec() { return nano.audioCodec == null ? null : new com.rendator.sdk.pb.Conversation.AudioCodec(nano.audioCodec); }
        public boolean hasAudioCodec() { return nano.audioCodec != null; }
        public MediaInfo setAudioCodec(com.rendator.sdk.pb.Conversation.AudioCodec v) { nano.audioCodec = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.VideoCodec getVideoCodec() { return nano.videoCodec == null ? null : new com.rendator.sdk.pb.Conversation.VideoCodec(nano.videoCodec); }
        public boolean hasVideoCodec() { return nano.videoCodec != null; }
        public MediaInfo setVideoCodec(com.rendator.sdk.pb.Conversation.VideoCodec v) { nano.videoCodec = v == null ? null : v.getNano(); return this; }
    }

    /**
     * Snapshot of one call: conversation and account handles, the state int, local and remote
     * addresses, the two media lists and the hold flags. Fields are independent, so setting the
     * state to Ended does not clear the media lists or reset the hold flags.
     */
    class ConversationState {
        private com.rendator.sdk.pb.nano.Conversation.ConversationState nano;
        public ConversationState(com.rendator.sdk.pb.nano.Conversation.ConversationState nano) {this.nano = nano;}
        public ConversationState() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationState();}
        public com.rendator.sdk.pb.nano.Conversation.ConversationState getNano() { return nano; }
        public int getConversation() { return nano.conversation; }
        public ConversationState setConversation(int v) { nano.conversation = v; return this; }
        public int getAccount() { return nano.account; }
        public ConversationState setAccount(int v) { nano.account = v; return this; }
        public int getConversationState() { return nano.conversationState; }
        public ConversationState setConversationState(int v) { nano.conversationState = v; return this; }
        public String getLocalAddress() { return nano.localAddress; }
        public ConversationState setLocalAddress(String v) { nano.localAddress = v; return this; }
        public String getRemoteAddress() { return nano.remoteAddress; }
        public ConversationState setRemoteAddress(String v) { nano.remoteAddress = v; return this; }
        public String getRemoteDisplayName() { return nano.remoteDisplayName; }
        public ConversationState setRemoteDisplayName(String v) { nano.remoteDisplayName = v; return this; }
        /**
         * Builds a new ArrayList on each call, wrapping each array entry in a new MediaInfo and
         * keeping null slots as null. Adding to the list does nothing to the message, but setters
         * on an element write through to the stored entry. Example: two slots, the second null,
         * give [MediaInfo, null].
         */
        public java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> getLocalMediaInfoList() {
            java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Conversation.MediaInfo>();
            for (com.rendator.sdk.pb.nano.Conversation.MediaInfo e : nano.localMediaInfo) { list.add(e == null ? null : new com.rendator.sdk.pb.Conversation.MediaInfo(e)); }
            return list;
        }
        /**
         * Counts array slots, null ones included, so the count can exceed the number of non-null
         * results from getLocalMediaInfo.
         */
        public int getLocalMediaInfoCount() { return nano.localMediaInfo.length; }
        /**
         * Returns null both for an index at or past the end and for a null slot, so a null result
         * does not tell the two apart. Only the upper bound is tested: i = -1 passes i < length
         * and throws ArrayIndexOutOfBoundsException. Example: length 2 and i = 2 gives null; i = 1
         * with a filled slot gives a wrapper.
         */
        public com.rendator.sdk.pb.Conversation.MediaInfo getLocalMediaInfo(int i) { return (i < nano.localMediaInfo.length && nano.localMediaInfo[i] != null) ? new com.rendator.sdk.pb.Conversation.MediaInfo(nano.localMediaInfo[i]) : null; }
        /**
         * Copies the array one slot longer and stores v's own backing message in the new last
         * slot, so later setters on v keep changing this entry. v must not be null: v.getNano()
         * runs after the copy but before the field is replaced, so a null v throws and leaves the
         * list unchanged.
         */
        public ConversationState addLocalMediaInfo(com.rendator.sdk.pb.Conversation.MediaInfo v) {
            com.rendator.sdk.pb.nano.Conversation.MediaInfo[] a = java.util.Arrays.copyOf(nano.localMediaInfo, nano.localMediaInfo.length + 1);
            a[a.length - 1] = v.getNano();
            nano.localMediaInfo = a;
            return this;
        }
        /**
         * Appends one value at a time through addLocalMediaInfo, so k values cost k full array
         * copies. If an element is null, the exception comes after the earlier elements were
         * appended, leaving the list partly extended.
         */
        public ConversationState addAllLocalMediaInfo(java.lang.Iterable<com.rendator.sdk.pb.Conversation.MediaInfo> values) { for (com.rendator.sdk.pb.Conversation.MediaInfo v : values) { addLocalMediaInfo(v); } return this; }
        /**
         * Same copying and null rules as the local list, over the separate remoteMediaInfo array.
         * The two arrays are never merged or compared here, and their lengths need not match.
         */
        public java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> getRemoteMediaInfoList() {
            java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Conversation.MediaInfo>();
            for (com.rendator.sdk.pb.nano.Conversation.MediaInfo e : nano.remoteMediaInfo) { list.add(e == null ? null : new com.rendator.sdk.pb.Conversation.MediaInfo(e)); }
            return list;
        }
        public int getRemoteMediaInfoCount() { return nano.remoteMediaInfo.length; }
        public com.rendator.sdk.pb.Conversation.MediaInfo getRemoteMediaInfo(int i) { return (i < nano.remoteMediaInfo.length && nano.remoteMediaInfo[i] != null) ? new com.rendator.sdk.pb.Conversation.MediaInfo(nano.remoteMediaInfo[i]) : null; }
        public ConversationState addRemoteMediaInfo(com.rendator.sdk.pb.Conversation.MediaInfo v) {
            com.rendator.sdk.pb.nano.Conversation.MediaInfo[] a = java.util.Arrays.copyOf(nano.remoteMediaInfo, nano.remoteMediaInfo.length + 1);
            a[a.length - 1] = v.getNano();
            nano.remoteMediaInfo = a;
            return this;
        }
        public ConversationState addAllRemoteMediaInfo(java.lang.Iterable<com.rendator.sdk.pb.Conversation.MediaInfo> values) { for (com.rendator.sdk.pb.Conversation.MediaInfo v : values) { addRemoteMediaInfo(v); } return this; }
        /**
         * localHold and remoteHold are independent booleans. Both true can be stored, and neither
         * is derived from the media directions held in the lists.
         */
        public boolean getLocalHold() { return nano.localHold; }
        public ConversationState setLocalHold(boolean v) { nano.localHold = v; return this; }
        public boolean getRemoteHold() { return nano.remoteHold; }
        public ConversationState setRemoteHold(boolean v) { nano.remoteHold = v; return this; }
    }

    /**
     * Loss, jitter and round-trip figures as plain ints, shared by the local and remote audio and
     * video statistics. Each value is stored as set, and nothing here derives one from another, so
     * cumulativeLost and fractionLost can disagree.
     */
    class StreamStatistics {
        private com.rendator.sdk.pb.nano.Conversation.StreamStatistics nano;
        public StreamStatistics(com.rendator.sdk.pb.nano.Conversation.StreamStatistics nano) {this.nano = nano;}
        public StreamStatistics() {nano = new com.rendator.sdk.pb.nano.Conversation.StreamStatistics();}
        public com.rendator.sdk.pb.nano.Conversation.StreamStatistics getNano() { return nano; }
        public int getFractionLost() { return nano.fractionLost; }
        public StreamStatistics setFractionLost(int v) { nano.fractionLost = v; return this; }
        public int getCumulativeLost() { return nano.cumulativeLost; }
        public StreamStatistics setCumulativeLost(int v) { nano.cumulativeLost = v; return this; }
        public int getExtendedMax() { return nano.extendedMax; }
        public StreamStatistics setExtendedMax(int v) { nano.extendedMax = v; return this; }
        public int getJitterSamples() { return nano.jitterSamples; }
        public StreamStatistics setJitterSamples(int v) { nano.jitterSamples = v; return this; }
        public int getRttMs() { return nano.rttMs; }
        public StreamStatistics setRttMs(int v) { nano.rttMs = v; return this; }
    }

    /**
     * Byte and packet totals held in int fields, so a total above Integer.MAX_VALUE
     * (2,147,483,647) does not fit. Only the local AudioStatistics and VideoStatistics carry this
     * type; their remote counterparts do not.
     */
    class StreamDataCounters {
        private com.rendator.sdk.pb.nano.Conversation.StreamDataCounters nano;
        public StreamDataCounters(com.rendator.sdk.pb.nano.Conversation.StreamDataCounters nano) {this.nano = nano;}
        public StreamDataCounters() {nano = new com.rendator.sdk.pb.nano.Conversation.StreamDataCounters();}
        public com.rendator.sdk.pb.nano.Conversation.StreamDataCounters getNano() { return nano; }
        public int getBytesSent() { return nano.bytesSent; }
        public StreamDataCounters setBytesSent(int v) { nano.bytesSent = v; return this; }
        public int getPacketsSent() { return nano.packetsSent; }
        public StreamDataCounters setPacketsSent(int v) { nano.packetsSent = v; return this; }
        public int getBytesReceived() { return nano.bytesReceived; }
        public StreamDataCounters setBytesReceived(int v) { nano.bytesReceived = v; return this; }
        public int getPacketsReceived() { return nano.packetsReceived; }
        public StreamDataCounters setPacketsReceived(int v) { nano.packetsReceived = v; return this; }
    }

    /**
     * One stream end as a String address and an int port. Nothing is parsed or checked here, so a
     * port outside 0..65535 or an empty address is stored as given.
     */
    class EndpointInfo {
        private com.rendator.sdk.pb.nano.Conversation.EndpointInfo nano;
        public EndpointInfo(com.rendator.sdk.pb.nano.Conversation.EndpointInfo nano) {this.nano = nano;}
        public EndpointInfo() {nano = new com.rendator.sdk.pb.nano.Conversation.EndpointInfo();}
        public com.rendator.sdk.pb.nano.Conversation.EndpointInfo getNano() { return nano; }
        public String getIpAddress() { return nano.ipAddress; }
        public EndpointInfo setIpAddress(String v) { nano.ipAddress = v; return this; }
        public int getPort() { return nano.port; }
        public EndpointInfo setPort(int v) { nano.port = v; return this; }
    }

    /**
     * Four parallel repeated lists: local audio, remote audio, local video and remote video. Each
     * has the same list, count, index, add and addAll methods. Entries are matched only by
     * position, and nothing links index 0 of a local list to index 0 of its remote list.
     */
    class ConversationStatistics {
        private com.rendator.sdk.pb.nano.Conversation.ConversationStatistics nano;
        public ConversationStatistics(com.rendator.sdk.pb.nano.Conversation.ConversationStatistics nano) {this.nano = nano;}
        public ConversationStatistics() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationStatistics();}
        public com.rendator.sdk.pb.nano.Conversation.ConversationStatistics getNano() { return nano; }
        /**
         * Builds a new list of new wrappers on each call, keeping null slots as null. The list is
         * detached from the message, but each element still views its stored channel.
         */
        public java.util.List<com.rendator.sdk.pb.Conversation.ConversationStatistics.AudioStatistics> getAudioChannelsList() {
            java.util.List<com.rendator.sdk.pb.Conversation.ConversationStatistics.AudioStatistics> list = new java.util.ArrayList<com.rendator.sdk.pb.Conversation.ConversationStatistics.AudioStatistics>();
            for (com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.AudioStatistics e : nano.audioChannels) { list.add(e == null ? null : new com.rendator.sdk.pb.Conversation.ConversationStatistics.AudioStatistics(e)); }
            return list;
        }
        public int getAudioChannelsCount() { return nano.audioChannels.length; }
        /**
         * Same guard as the media getters: an index at or past the count, or a null slot, yields
         * null, while a negative index throws ArrayIndexOutOfBoundsException. Example: with three
         * channels, i = 3 returns null rather than throwing.
         */
        public com.rendator.sdk.pb.Conversation.ConversationStatistics.AudioStatistics getAudioChannels(int i) { return (i < nano.audioChannels.length && nano.audioChannels[i] != null) ? new com.rendator.sdk.pb.Conversation.ConversationStatistics.AudioStatistics(nano.audioChannels[i]) : null; }
        /**
         * The appended entry is v's own backing message, so setters called on v after adding keep
         * changing the stored channel. A null v throws before the array field is replaced, so the
         * list stays as it was.
         */
        public ConversationStatistics addAudioChannels(com.rendator.sdk.pb.Conversation.ConversationStatistics.AudioStatistics v) {
            com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.AudioStatistics[] a = java.util.Arrays.copyOf(nano.audioChannels, nano.audioChannels.length + 1);
            a[a.length - 1] = v.getNano();
            nano.audioChannels = a;
            return this;
        }
        /**
         * Loops over addAudioChannels, so k values cost k full array copies; a null element stops
         * the loop with earlier values already appended.
         */
        public ConversationStatistics addAllAudioChannels(java.lang.Iterable<com.rendator.sdk.pb.Conversation.ConversationStatistics.AudioStatistics> values) { for (com.rendator.sdk.pb.Conversation.ConversationStatistics.AudioStatistics v : values) { addAudioChannels(v); } return this; }
        /**
         * Remote audio channels live in their own array with the same list, index and append rules
         * as the local ones; appending here never touches audioChannels.
         */
        public java.util.List<com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteAudioStatistics> getRemoteAudioChannelsList() {
            java.util.List<com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteAudioStatistics> list = new java.util.ArrayList<com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteAudioStatistics>();
            for (com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.RemoteAudioStatistics e : nano.remoteAudioChannels) { list.add(e == null ? null : new com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteAudioStatistics(e)); }
            return list;
        }
        public int getRemoteAudioChannelsCount() { return nano.remoteAudioChannels.length; }
        public com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteAudioStatistics getRemoteAudioChannels(int i) { return (i < nano.remoteAudioChannels.length && nano.remoteAudioChannels[i] != null) ? new com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteAudioStatistics(nano.remoteAudioChannels[i]) : null; }
        public ConversationStatistics addRemoteAudioChannels(com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteAudioStatistics v) {
            com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.RemoteAudioStatistics[] a = java.util.Arrays.copyOf(nano.remoteAudioChannels, nano.remoteAudioChannels.length + 1);
            a[a.length - 1] = v.getNano();
            nano.remoteAudioChannels = a;
            return this;
        }
        public ConversationStatistics addAllRemoteAudioChannels(java.lang.Iterable<com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteAudioStatistics> values) { for (com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteAudioStatistics v : values) { addRemoteAudioChannels(v); } return this; }
        /**
         * Local video channels, handled exactly like the audio lists but holding VideoStatistics
         * entries.
         */
        public java.util.List<com.rendator.sdk.pb.Conversation.ConversationStatistics.VideoStatistics> getVideoChannelsList() {
            java.util.List<com.rendator.sdk.pb.Conversation.ConversationStatistics.VideoStatistics> list = new java.util.ArrayList<com.rendator.sdk.pb.Conversation.ConversationStatistics.VideoStatistics>();
            for (com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.VideoStatistics e : nano.videoChannels) { list.add(e == null ? null : new com.rendator.sdk.pb.Conversation.ConversationStatistics.VideoStatistics(e)); }
            return list;
        }
        public int getVideoChannelsCount() { return nano.videoChannels.length; }
        public com.rendator.sdk.pb.Conversation.ConversationStatistics.VideoStatistics getVideoChannels(int i) { return (i < nano.videoChannels.length && nano.videoChannels[i] != null) ? new com.rendator.sdk.pb.Conversation.ConversationStatistics.VideoStatistics(nano.videoChannels[i]) : null; }
        public ConversationStatistics addVideoChannels(com.rendator.sdk.pb.Conversation.ConversationStatistics.VideoStatistics v) {
            com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.VideoStatistics[] a = java.util.Arrays.copyOf(nano.videoChannels, nano.videoChannels.length + 1);
            a[a.length - 1] = v.getNano();
            nano.videoChannels = a;
            return this;
        }
        public ConversationStatistics addAllVideoChannels(java.lang.Iterable<com.rendator.sdk.pb.Conversation.ConversationStatistics.VideoStatistics> values) { for (com.rendator.sdk.pb.Conversation.ConversationStatistics.VideoStatistics v : values) { addVideoChannels(v); } return this; }
        /**
         * Remote video channels, the fourth independent array; the count methods of all four lists
         * can differ from one another.
         */
        public java.util.List<com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteVideoStatistics> getRemoteVideoChannelsList() {
            java.util.List<com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteVideoStatistics> list = new java.util.ArrayList<com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteVideoStatistics>();
            for (com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.RemoteVideoStatistics e : nano.remoteVideoChannels) { list.add(e == null ? null : new com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteVideoStatistics(e)); }
            return list;
        }
        public int getRemoteVideoChannelsCount() { return nano.remoteVideoChannels.length; }
        public com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteVideoStatistics getRemoteVideoChannels(int i) { return (i < nano.remoteVideoChannels.length && nano.remoteVideoChannels[i] != null) ? new com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteVideoStatistics(nano.remoteVideoChannels[i]) : null; }
        public ConversationStatistics addRemoteVideoChannels(com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteVideoStatistics v) {
            com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.RemoteVideoStatistics[] a = java.util.Arrays.copyOf(nano.remoteVideoChannels, nano.remoteVideoChannels.length + 1);
            a[a.length - 1] = v.getNano();
            nano.remoteVideoChannels = a;
            return this;
        }
        public ConversationStatistics addAllRemoteVideoChannels(java.lang.Iterable<com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteVideoStatistics> values) { for (com.rendator.sdk.pb.Conversation.ConversationStatistics.RemoteVideoStatistics v : values) { addRemoteVideoChannels(v); } return this; }
        /**
         * Five int quality figures attached to local and remote audio statistics. The wrapper
         * stores them as given with no scaling or range check, so an int such as 41 comes back
         * exactly as 41.
         */
        public static class XRVoipMetrics {
            private com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.XRVoipMetrics nano;
            public XRVoipMetrics(com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.XRVoipMetrics nano) {this.nano = nano;}
            public XRVoipMetrics() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.XRVoipMetrics();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.XRVoipMetrics getNano() { return nano; }
            public int getLossRate() { return nano.lossRate; }
            public XRVoipMetrics setLossRate(int v) { nano.lossRate = v; return this; }
            public int getDiscardRate() { return nano.discardRate; }
            public XRVoipMetrics setDiscardRate(int v) { nano.discardRate = v; return this; }
            public int getRfactor() { return nano.rfactor; }
            public XRVoipMetrics setRfactor(int v) { nano.rfactor = v; return this; }
            public int getMOSLQ() { return nano.MOSLQ; }
            public XRVoipMetrics setMOSLQ(int v) { nano.MOSLQ = v; return this; }
            public int getMOSCQ() { return nano.MOSCQ; }
            public XRVoipMetrics setMOSCQ(int v) { nano.MOSCQ = v; return this; }
        }
        /**
         * Packet and jitter summary, found only on RemoteAudioStatistics. Minimum, maximum and
         * mean jitter have separate setters, so min ≤ mean ≤ max is not enforced here.
         */
        public static class XRStatisticsSummary {
            private com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.XRStatisticsSummary nano;
            public XRStatisticsSummary(com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.XRStatisticsSummary nano) {this.nano = nano;}
            public XRStatisticsSummary() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.XRStatisticsSummary();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.XRStatisticsSummary getNano() { return nano; }
            public int getLostPackets() { return nano.lostPackets; }
            public XRStatisticsSummary setLostPackets(int v) { nano.lostPackets = v; return this; }
            public int getDuplicatePackets() { return nano.duplicatePackets; }
            public XRStatisticsSummary setDuplicatePackets(int v) { nano.duplicatePackets = v; return this; }
            public int getMinJitter() { return nano.minJitter; }
            public XRStatisticsSummary setMinJitter(int v) { nano.minJitter = v; return this; }
            public int getMaxJitter() { return nano.maxJitter; }
            public XRStatisticsSummary setMaxJitter(int v) { nano.maxJitter = v; return this; }
            public int getMeanJitter() { return nano.meanJitter; }
            public XRStatisticsSummary setMeanJitter(int v) { nano.meanJitter = v; return this; }
        }
        /**
         * Local audio channel: encoder and decoder codecs, stream statistics, data counters,
         * jitter and discard ints, endpoint and XR metrics. Each nested field is optional and its
         * getter returns null when absent, so test the has method or null-check before chaining
         * calls.
         */
        public static class AudioStatistics {
            private com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.AudioStatistics nano;
            public AudioStatistics(com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.AudioStatistics nano) {this.nano = nano;}
            public AudioStatistics() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.AudioStatistics();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.AudioStatistics getNano() { return nano; }
            /**
             * Encoder and decoder are separate AudioCodec slots, so the two directions of one
             * channel can describe different codecs; setting one leaves the other as it was.
             */
            public com.rendator.sdk.pb.Conversation.AudioCodec getEncoder() { return nano.encoder == null ? null : new com.rendator.sdk.pb.Conversation.AudioCodec(nano.encoder); }
            public boolean hasEncoder() { return nano.encoder != null; }
            public AudioStatistics setEncoder(com.rendator.sdk.pb.Conversation.AudioCodec v) { nano.encoder = v == null ? null : v.getNano(); return this; }
            public com.rendator.sdk.pb.Conversation.AudioCodec getDecoder() { return nano.decoder == null ? null : new com.rendator.sdk.pb.Conversation.AudioCodec(nano.decoder); }
            public boolean hasDecoder() { return nano.decoder != null; }
            public AudioStatistics setDecoder(com.rendator.sdk.pb.Conversation.AudioCodec v) { nano.decoder = v == null ? null : v.getNano(); return this; }
            public com.rendator.sdk.pb.Conversation.StreamStatistics getStreamStatistics() { return nano.streamStatistics == null ? null : new com.rendator.sdk.pb.Conversation.StreamStatistics(nano.streamStatistics); }
            public boolean hasStreamStatistics() { return nano.streamStatistics != null; }
            public AudioStatistics setStreamStatistics(com.rendator.sdk.pb.Conversation.StreamStatistics v) { nano.streamStatistics = v == null ? null : v.getNano(); return this; }
            public com.rendator.sdk.pb.Conversation.StreamDataCounters getStreamDataCounters() { return nano.streamDataCounters == null ? null : new com.rendator.sdk.pb.Conversation.StreamDataCounters(nano.streamDataCounters); }
            public boolean hasStreamDataCounters() { return nano.streamDataCounters != null; }
            public AudioStatistics setStreamDataCounters(com.rendator.sdk.pb.Conversation.StreamDataCounters v) { nano.streamDataCounters = v == null ? null : v.getNano(); return this; }
            /**
             * averageJitterMs and discardedPackets are plain ints with no has method, unlike the
             * nested blocks around them, so only their values can be read.
             */
            public int getAverageJitterMs() { return nano.averageJitterMs; }
            public AudioStatistics setAverageJitterMs(int v) { nano.averageJitterMs = v; return this; }
            public int getDiscardedPackets() { return nano.discardedPackets; }
            public AudioStatistics setDiscardedPackets(int v) { nano.discardedPackets = v; return this; }
            public com.rendator.sdk.pb.Conversation.EndpointInfo getEndpoint() { return nano.endpoint == null ? null : new com.rendator.sdk.pb.Conversation.EndpointInfo(nano.endpoint); }
            public boolean hasEndpoint() { return nano.endpoint != null; }
            public AudioStatistics setEndpoint(com.rendator.sdk.pb.Conversation.EndpointInfo v) { nano.endpoint = v == null ? null : v.getNano(); return this; }
            /**
             * Null when absent. The XR metrics block exists on both local and remote audio
             * statistics, and a block set on one is not copied to the other.
             */
            public com.rendator.sdk.pb.Conversation.ConversationStatistics.XRVoipMetrics getXRvoipMetrics() { return nano.XRvoipMetrics == null ? null : new com.rendator.sdk.pb.Conversation.ConversationStatistics.XRVoipMetrics(nano.XRvoipMetrics); }
            public boolean hasXRvoipMetrics() { return nano.XRvoipMetrics != null; }
            public AudioStatistics setXRvoipMetrics(com.rendator.sdk.pb.Conversation.ConversationStatistics.XRVoipMetrics v) { nano.XRvoipMetrics = v == null ? null : v.getNano(); return this; }
        }
        /**
         * Remote side of an audio channel: stream statistics, endpoint, XR metrics and the XR
         * summary, but no codecs, data counters or jitter ints.
         */
        public static class RemoteAudioStatistics {
            private com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.RemoteAudioStatistics nano;
            public RemoteAudioStatistics(com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.RemoteAudioStatistics nano) {this.nano = nano;}
            public RemoteAudioStatistics() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.RemoteAudioStatistics();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.RemoteAudioStatistics getNano() { return nano; }
            public com.rendator.sdk.pb.Conversation.StreamStatistics getStreamStatistics() { return nano.streamStatistics == null ? null : new com.rendator.sdk.pb.Conversation.StreamStatistics(nano.streamStatistics); }
            public boolean hasStreamStatistics() { return nano.streamStatistics != null; }
            public RemoteAudioStatistics setStreamStatistics(com.rendator.sdk.pb.Conversation.StreamStatistics v) { nano.streamStatistics = v == null ? null : v.getNano(); return this; }
            public com.rendator.sdk.pb.Conversation.EndpointInfo getEndpoint() { return nano.endpoint == null ? null : new com.rendator.sdk.pb.Conversation.EndpointInfo(nano.endpoint); }
            public boolean hasEndpoint() { return nano.endpoint != null; }
            public RemoteAudioStatistics setEndpoint(com.rendator.sdk.pb.Conversation.EndpointInfo v) { nano.endpoint = v == null ? null : v.getNano(); return this; }
            public com.rendator.sdk.pb.Conversation.ConversationStatistics.XRVoipMetrics getXRvoipMetrics() { return nano.XRvoipMetrics == null ? null : new com.rendator.sdk.pb.Conversation.ConversationStatistics.XRVoipMetrics(nano.XRvoipMetrics); }
            public boolean hasXRvoipMetrics() { return nano.XRvoipMetrics != null; }
            public RemoteAudioStatistics setXRvoipMetrics(com.rendator.sdk.pb.Conversation.ConversationStatistics.XRVoipMetrics v) { nano.XRvoipMetrics = v == null ? null : v.getNano(); return this; }
            /**
             * The XR summary exists only here, not on the local AudioStatistics, so code reading
             * summaries has to walk getRemoteAudioChannelsList.
             */
            public com.rendator.sdk.pb.Conversation.ConversationStatistics.XRStatisticsSummary getXRstatisticsSummary() { return nano.XRstatisticsSummary == null ? null : new com.rendator.sdk.pb.Conversation.ConversationStatistics.XRStatisticsSummary(nano.XRstatisticsSummary); }
            public boolean hasXRstatisticsSummary() { return nano.XRstatisticsSummary != null; }
            public RemoteAudioStatistics setXRstatisticsSummary(com.rendator.sdk.pb.Conversation.ConversationStatistics.XRStatisticsSummary v) { nano.XRstatisticsSummary = v == null ? null : v.getNano(); return this; }
        }
        /**
         * Same layout as AudioStatistics with VideoCodec slots, but without XR metrics or the
         * jitter and discard ints.
         */
        public static class VideoStatistics {
            private com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.VideoStatistics nano;
            public VideoStatistics(com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.VideoStatistics nano) {this.nano = nano;}
            public VideoStatistics() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.VideoStatistics();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.VideoStatistics getNano() { return nano; }
            public com.rendator.sdk.pb.Conversation.VideoCodec getEncoder() { return nano.encoder == null ? null : new com.rendator.sdk.pb.Conversation.VideoCodec(nano.encoder); }
            public boolean hasEncoder() { return nano.encoder != null; }
            public VideoStatistics setEncoder(com.rendator.sdk.pb.Conversation.VideoCodec v) { nano.encoder = v == null ? null : v.getNano(); return this; }
            public com.rendator.sdk.pb.Conversation.VideoCodec getDecoder() { return nano.decoder == null ? null : new com.rendator.sdk.pb.Conversation.VideoCodec(nano.decoder); }
            public boolean hasDecoder() { return nano.decoder != null; }
            public VideoStatistics setDecoder(com.rendator.sdk.pb.Conversation.VideoCodec v) { nano.decoder = v == null ? null : v.getNano(); return this; }
            public com.rendator.sdk.pb.Conversation.StreamStatistics getStreamStatistics() { return nano.streamStatistics == null ? null : new com.rendator.sdk.pb.Conversation.StreamStatistics(nano.streamStatistics); }
            public boolean hasStreamStatistics() { return nano.streamStatistics != null; }
            public VideoStatistics setStreamStatistics(com.rendator.sdk.pb.Conversation.StreamStatistics v) { nano.streamStatistics = v == null ? null : v.getNano(); return this; }
            public com.rendator.sdk.pb.Conversation.StreamDataCounters getStreamDataCounters() { return nano.streamDataCounters == null ? null : new com.rendator.sdk.pb.Conversation.StreamDataCounters(nano.streamDataCounters); }
            public boolean hasStreamDataCounters() { return nano.streamDataCounters != null; }
            public VideoStatistics setStreamDataCounters(com.rendator.sdk.pb.Conversation.StreamDataCounters v) { nano.streamDataCounters = v == null ? null : v.getNano(); return this; }
            public com.rendator.sdk.pb.Conversation.EndpointInfo getEndpoint() { return nano.endpoint == null ? null : new com.rendator.sdk.pb.Conversation.EndpointInfo(nano.endpoint); }
            public boolean hasEndpoint() { return nano.endpoint != null; }
            public VideoStatistics setEndpoint(com.rendator.sdk.pb.Conversation.EndpointInfo v) { nano.endpoint = v == null ? null : v.getNano(); return this; }
        }
        /**
         * Remote side of a video channel: stream statistics and endpoint only, with no XR blocks
         * on the video side.
         */
        public static class RemoteVideoStatistics {
            private com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.RemoteVideoStatistics nano;
            public RemoteVideoStatistics(com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.RemoteVideoStatistics nano) {this.nano = nano;}
            public RemoteVideoStatistics() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.RemoteVideoStatistics();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationStatistics.RemoteVideoStatistics getNano() { return nano; }
            public com.rendator.sdk.pb.Conversation.StreamStatistics getStreamStatistics() { return nano.streamStatistics == null ? null : new com.rendator.sdk.pb.Conversation.StreamStatistics(nano.streamStatistics); }
            public boolean hasStreamStatistics() { return nano.streamStatistics != null; }
            public RemoteVideoStatistics setStreamStatistics(com.rendator.sdk.pb.Conversation.StreamStatistics v) { nano.streamStatistics = v == null ? null : v.getNano(); return this; }
            public com.rendator.sdk.pb.Conversation.EndpointInfo getEndpoint() { return nano.endpoint == null ? null : new com.rendator.sdk.pb.Conversation.EndpointInfo(nano.endpoint); }
            public boolean hasEndpoint() { return nano.endpoint != null; }
            public RemoteVideoStatistics setEndpoint(com.rendator.sdk.pb.Conversation.EndpointInfo v) { nano.endpoint = v == null ? null : v.getNano(); return this; }
        }
    }

    /**
     * One repeated list of per-channel jitter buffer sizes, kept apart from ConversationStatistics
     * and with the same list, index and append rules.
     */
    class JitterBufferStatistics {
        private com.rendator.sdk.pb.nano.Conversation.JitterBufferStatistics nano;
        public JitterBufferStatistics(com.rendator.sdk.pb.nano.Conversation.JitterBufferStatistics nano) {this.nano = nano;}
        public JitterBufferStatistics() {nano = new com.rendator.sdk.pb.nano.Conversation.JitterBufferStatistics();}
        public com.rendator.sdk.pb.nano.Conversation.JitterBufferStatistics getNano() { return nano; }
        /**
         * Detached list of new wrappers over the stored entries; null slots stay null, and adding
         * to the list does not grow the message.
         */
        public java.util.List<com.rendator.sdk.pb.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics> getAudioChannelsList() {
            java.util.List<com.rendator.sdk.pb.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics> list = new java.util.ArrayList<com.rendator.sdk.pb.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics>();
            for (com.rendator.sdk.pb.nano.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics e : nano.audioChannels) { list.add(e == null ? null : new com.rendator.sdk.pb.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics(e)); }
            return list;
        }
        public int getAudioChannelsCount() { return nano.audioChannels.length; }
        public com.rendator.sdk.pb.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics getAudioChannels(int i) { return (i < nano.audioChannels.length && nano.audioChannels[i] != null) ? new com.rendator.sdk.pb.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics(nano.audioChannels[i]) : null; }
        public JitterBufferStatistics addAudioChannels(com.rendator.sdk.pb.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics v) {
            com.rendator.sdk.pb.nano.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics[] a = java.util.Arrays.copyOf(nano.audioChannels, nano.audioChannels.length + 1);
            a[a.length - 1] = v.getNano();
            nano.audioChannels = a;
            return this;
        }
        public JitterBufferStatistics addAllAudioChannels(java.lang.Iterable<com.rendator.sdk.pb.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics> values) { for (com.rendator.sdk.pb.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics v : values) { addAudioChannels(v); } return this; }
        /**
         * Current and preferred buffer sizes side by side. Any comparison is left to the caller:
         * for example, current 60 against preferred 40 gives a difference of 20, which nothing
         * here computes or stores.
         */
        public static class AudioJitterBufferStatistics {
            private com.rendator.sdk.pb.nano.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics nano;
            public AudioJitterBufferStatistics(com.rendator.sdk.pb.nano.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics nano) {this.nano = nano;}
            public AudioJitterBufferStatistics() {nano = new com.rendator.sdk.pb.nano.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics();}
            public com.rendator.sdk.pb.nano.Conversation.JitterBufferStatistics.AudioJitterBufferStatistics getNano() { return nano; }
            public int getCurrentBufferSizeMs() { return nano.currentBufferSizeMs; }
            public AudioJitterBufferStatistics setCurrentBufferSizeMs(int v) { nano.currentBufferSizeMs = v; return this; }
            public int getPreferredBufferSizeMs() { return nano.preferredBufferSizeMs; }
            public AudioJitterBufferStatistics setPreferredBufferSizeMs(int v) { nano.preferredBufferSizeMs = v; return this; }
        }
    }

    /**
     * Request envelope for one call. The handles choose phone, account and conversation, and the
     * operation is whichever nested message is set. Setters do not clear the other nested
     * messages, so nothing here stops several operations being present in one request.
     */
    class ConversationApi {
        private com.rendator.sdk.pb.nano.Conversation.ConversationApi nano;
        public ConversationApi(com.rendator.sdk.pb.nano.Conversation.ConversationApi nano) {this.nano = nano;}
        public ConversationApi() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi();}
        public com.rendator.sdk.pb.nano.Conversation.ConversationApi getNano() { return nano; }
        /**
         * The three handles are plain ints with no has method, so only their value can be read,
         * and a handle of another phone, account or call is stored without any check.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public ConversationApi setPhoneHandle(int v) { nano.phoneHandle = v; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public ConversationApi setAccountHandle(int v) { nano.accountHandle = v; return this; }
        public int getConversationHandle() { return nano.conversationHandle; }
        public ConversationApi setConversationHandle(int v) { nano.conversationHandle = v; return this; }
        /**
         * Returns null when absent; otherwise a new wrapper around the same nested settings
         * message, so edits through it change this request.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.SetDefaultSettings getSetDefaultSettings() { return nano.setDefaultSettings == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.SetDefaultSettings(nano.setDefaultSettings); }
        public boolean hasSetDefaultSettings() { return nano.setDefaultSettings != null; }
        public ConversationApi setSetDefaultSettings(com.rendator.sdk.pb.Conversation.ConversationApi.SetDefaultSettings v) { nano.setDefaultSettings = v == null ? null : v.getNano(); return this; }
        /**
         * Transport settings reuse the SetDefaultSettings message shape, so they carry a
         * ConversationSettings and a transport int just like the default settings request; only
         * the field they sit in tells the two apart.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.SetDefaultSettings getSetTransportSettings() { return nano.setTransportSettings == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.SetDefaultSettings(nano.setTransportSettings); }
        public boolean hasSetTransportSettings() { return nano.setTransportSettings != null; }
        public ConversationApi setSetTransportSettings(com.rendator.sdk.pb.Conversation.ConversationApi.SetDefaultSettings v) { nano.setTransportSettings = v == null ? null : v.getNano(); return this; }
        /**
         * SetDtmfMode carries two ints; resetDtmfMode below is a separate Empty marker, and the
         * two do not clear each other.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.SetDtmfMode getSetDtmfMode() { return nano.setDtmfMode == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.SetDtmfMode(nano.setDtmfMode); }
        public boolean hasSetDtmfMode() { return nano.setDtmfMode != null; }
        public ConversationApi setSetDtmfMode(com.rendator.sdk.pb.Conversation.ConversationApi.SetDtmfMode v) { nano.setDtmfMode = v == null ? null : v.getNano(); return this; }
        /**
         * An Empty marker whose presence is the request: setResetDtmfMode(new Empty()) asks for
         * it, and setResetDtmfMode(null) withdraws it, after which hasResetDtmfMode returns false.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getResetDtmfMode() { return nano.resetDtmfMode == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.resetDtmfMode); }
        public boolean hasResetDtmfMode() { return nano.resetDtmfMode != null; }
        public ConversationApi setResetDtmfMode(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.resetDtmfMode = v == null ? null : v.getNano(); return this; }
        /**
         * create is another Empty marker. ConversationApi.Empty and ConferenceApi.Empty are
         * distinct types, so a conference marker cannot be passed here.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getCreate() { return nano.create == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.create); }
        public boolean hasCreate() { return nano.create != null; }
        public ConversationApi setCreate(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.create = v == null ? null : v.getNano(); return this; }
        /**
         * AddParticipant carries only a target address String; the call it joins is the
         * conversationHandle of the enclosing request.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.AddParticipant getAddParticipant() { return nano.addParticipant == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.AddParticipant(nano.addParticipant); }
        public boolean hasAddParticipant() { return nano.addParticipant != null; }
        public ConversationApi setAddParticipant(com.rendator.sdk.pb.Conversation.ConversationApi.AddParticipant v) { nano.addParticipant = v == null ? null : v.getNano(); return this; }
        /**
         * ConfigureMedia holds a single MediaInfo, so describing both audio and video takes two
         * ConfigureMedia requests.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.ConfigureMedia getConfigureMedia() { return nano.configureMedia == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.ConfigureMedia(nano.configureMedia); }
        public boolean hasConfigureMedia() { return nano.configureMedia != null; }
        public ConversationApi setConfigureMedia(com.rendator.sdk.pb.Conversation.ConversationApi.ConfigureMedia v) { nano.configureMedia = v == null ? null : v.getNano(); return this; }
        /**
         * SetMediaEnabled pairs a MediaType int with a boolean, so one request switches one media
         * type.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.SetMediaEnabled getSetMediaEnabled() { return nano.setMediaEnabled == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.SetMediaEnabled(nano.setMediaEnabled); }
        public boolean hasSetMediaEnabled() { return nano.setMediaEnabled != null; }
        public ConversationApi setSetMediaEnabled(com.rendator.sdk.pb.Conversation.ConversationApi.SetMediaEnabled v) { nano.setMediaEnabled = v == null ? null : v.getNano(); return this; }
        /**
         * Holds one boolean. Explicit encryption choices per stream are instead made through
         * MediaInfo's MediaEncryptionOptions.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.SetBestEffortMediaEncryption getSetBestEffortMediaEncryption() { return nano.setBestEffortMediaEncryption == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.SetBestEffortMediaEncryption(nano.setBestEffortMediaEncryption); }
        public boolean hasSetBestEffortMediaEncryption() { return nano.setBestEffortMediaEncryption != null; }
        public ConversationApi setSetBestEffortMediaEncryption(com.rendator.sdk.pb.Conversation.ConversationApi.SetBestEffortMediaEncryption v) { nano.setBestEffortMediaEncryption = v == null ? null : v.getNano(); return this; }
        /**
         * start and end are separate Empty markers. Setting one does not clear the other, so a
         * message can hold both.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getStart() { return nano.start == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.start); }
        public boolean hasStart() { return nano.start != null; }
        public ConversationApi setStart(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.start = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getEnd() { return nano.end == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.end); }
        public boolean hasEnd() { return nano.end != null; }
        public ConversationApi setEnd(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.end = v == null ? null : v.getNano(); return this; }
        /**
         * hold and unhold are two markers rather than one boolean, and both can be present, since
         * neither setter touches the other.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getHold() { return nano.hold == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.hold); }
        public boolean hasHold() { return nano.hold != null; }
        public ConversationApi setHold(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.hold = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getUnhold() { return nano.unhold == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.unhold); }
        public boolean hasUnhold() { return nano.unhold != null; }
        public ConversationApi setUnhold(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.unhold = v == null ? null : v.getNano(); return this; }
        /**
         * accept is an Empty marker, while reject carries a reason int and redirect a target and
         * reason, so the three ways of answering an incoming call have different payloads.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getAccept() { return nano.accept == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.accept); }
        public boolean hasAccept() { return nano.accept != null; }
        public ConversationApi setAccept(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.accept = v == null ? null : v.getNano(); return this; }
        /**
         * Reject's reason is a raw int with no constants declared here, so any value is stored as
         * given.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.Reject getReject() { return nano.reject == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Reject(nano.reject); }
        public boolean hasReject() { return nano.reject != null; }
        public ConversationApi setReject(com.rendator.sdk.pb.Conversation.ConversationApi.Reject v) { nano.reject = v == null ? null : v.getNano(); return this; }
        /**
         * Redirect carries a target address and a reason String; both are stored without parsing.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.Redirect getRedirect() { return nano.redirect == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Redirect(nano.redirect); }
        public boolean hasRedirect() { return nano.redirect != null; }
        public ConversationApi setRedirect(com.rendator.sdk.pb.Conversation.ConversationApi.Redirect v) { nano.redirect = v == null ? null : v.getNano(); return this; }
        /**
         * Marker with no payload; only its presence is visible.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getSendRingingResponse() { return nano.sendRingingResponse == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.sendRingingResponse); }
        public boolean hasSendRingingResponse() { return nano.sendRingingResponse != null; }
        public ConversationApi setSendRingingResponse(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.sendRingingResponse = v == null ? null : v.getNano(); return this; }
        /**
         * sendMediaChangeRequest is a field-less marker, so it carries no MediaInfo of its own.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getSendMediaChangeRequest() { return nano.sendMediaChangeRequest == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.sendMediaChangeRequest); }
        public boolean hasSendMediaChangeRequest() { return nano.sendMediaChangeRequest != null; }
        public ConversationApi setSendMediaChangeRequest(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.sendMediaChangeRequest = v == null ? null : v.getNano(); return this; }
        /**
         * The answers to an incoming transfer are two separate markers, accept and reject, and
         * nothing here stops both from being set at once.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getAcceptIncomingTransferRequest() { return nano.acceptIncomingTransferRequest == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.acceptIncomingTransferRequest); }
        public boolean hasAcceptIncomingTransferRequest() { return nano.acceptIncomingTransferRequest != null; }
        public ConversationApi setAcceptIncomingTransferRequest(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.acceptIncomingTransferRequest = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getRejectIncomingTransferRequest() { return nano.rejectIncomingTransferRequest == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.rejectIncomingTransferRequest); }
        public boolean hasRejectIncomingTransferRequest() { return nano.rejectIncomingTransferRequest != null; }
        public ConversationApi setRejectIncomingTransferRequest(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.rejectIncomingTransferRequest = v == null ? null : v.getNano(); return this; }
        /**
         * Transfer holds both a target address and another conversation's handle. Both are plain
         * fields with no has method, so the wrapper cannot show which one a caller meant to fill.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.Transfer getTransfer() { return nano.transfer == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Transfer(nano.transfer); }
        public boolean hasTransfer() { return nano.transfer != null; }
        public ConversationApi setTransfer(com.rendator.sdk.pb.Conversation.ConversationApi.Transfer v) { nano.transfer = v == null ? null : v.getNano(); return this; }
        /**
         * startDtmfTone carries a tone id and a local-play flag, while stopDtmfTone is a bare
         * marker, so stopping names no tone.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.StartDtmfTone getStartDtmfTone() { return nano.startDtmfTone == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.StartDtmfTone(nano.startDtmfTone); }
        public boolean hasStartDtmfTone() { return nano.startDtmfTone != null; }
        public ConversationApi setStartDtmfTone(com.rendator.sdk.pb.Conversation.ConversationApi.StartDtmfTone v) { nano.startDtmfTone = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getStopDtmfTone() { return nano.stopDtmfTone == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.stopDtmfTone); }
        public boolean hasStopDtmfTone() { return nano.stopDtmfTone != null; }
        public ConversationApi setStopDtmfTone(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.stopDtmfTone = v == null ? null : v.getNano(); return this; }
        /**
         * PlaySound carries a resource URI String and a repeat flag; stopPlaySound is a bare
         * marker with no URI.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.PlaySound getPlaySound() { return nano.playSound == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.PlaySound(nano.playSound); }
        public boolean hasPlaySound() { return nano.playSound != null; }
        public ConversationApi setPlaySound(com.rendator.sdk.pb.Conversation.ConversationApi.PlaySound v) { nano.playSound = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getStopPlaySound() { return nano.stopPlaySound == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.stopPlaySound); }
        public boolean hasStopPlaySound() { return nano.stopPlaySound != null; }
        public ConversationApi setStopPlaySound(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.stopPlaySound = v == null ? null : v.getNano(); return this; }
        /**
         * Three independent include flags choose which statistics to request; all false, or any
         * mix, is stored as given.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.RefreshConversationStatistics getRefreshConversationStatistics() { return nano.refreshConversationStatistics == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.RefreshConversationStatistics(nano.refreshConversationStatistics); }
        public boolean hasRefreshConversationStatistics() { return nano.refreshConversationStatistics != null; }
        public ConversationApi setRefreshConversationStatistics(com.rendator.sdk.pb.Conversation.ConversationApi.RefreshConversationStatistics v) { nano.refreshConversationStatistics = v == null ? null : v.getNano(); return this; }
        /**
         * getState is an Empty marker whose presence is the whole request.
         */
        public com.rendator.sdk.pb.Conversation.ConversationApi.Empty getGetState() { return nano.getState == null ? null : new com.rendator.sdk.pb.Conversation.ConversationApi.Empty(nano.getState); }
        public boolean hasGetState() { return nano.getState != null; }
        public ConversationApi setGetState(com.rendator.sdk.pb.Conversation.ConversationApi.Empty v) { nano.getState = v == null ? null : v.getNano(); return this; }
        /**
         * Field-less marker message: its only meaning is being present in its parent. The
         * no-argument constructor is how a caller makes one to pass to a marker setter.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Conversation.ConversationApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.Empty();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.Empty getNano() { return nano; }
        }
        /**
         * Pairs an optional ConversationSettings with a transport int. The int has no has method,
         * so it is always present in the message, while the settings block can be absent.
         */
        public static class SetDefaultSettings {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetDefaultSettings nano;
            public SetDefaultSettings(com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetDefaultSettings nano) {this.nano = nano;}
            public SetDefaultSettings() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetDefaultSettings();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetDefaultSettings getNano() { return nano; }
            public com.rendator.sdk.pb.Conversation.ConversationSettings getConversationSettings() { return nano.conversationSettings == null ? null : new com.rendator.sdk.pb.Conversation.ConversationSettings(nano.conversationSettings); }
            public boolean hasConversationSettings() { return nano.conversationSettings != null; }
            public SetDefaultSettings setConversationSettings(com.rendator.sdk.pb.Conversation.ConversationSettings v) { nano.conversationSettings = v == null ? null : v.getNano(); return this; }
            /**
             * Raw int with no constants declared in this interface, stored without a range check.
             */
            public int getTransport() { return nano.transport; }
            public SetDefaultSettings setTransport(int v) { nano.transport = v; return this; }
        }
        /**
         * Two ints, ordinal and dtmfMode, both stored as given with no constants declared here to
         * check them against.
         */
        public static class SetDtmfMode {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetDtmfMode nano;
            public SetDtmfMode(com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetDtmfMode nano) {this.nano = nano;}
            public SetDtmfMode() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetDtmfMode();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetDtmfMode getNano() { return nano; }
            public int getOrdinal() { return nano.ordinal; }
            public SetDtmfMode setOrdinal(int v) { nano.ordinal = v; return this; }
            public int getDtmfMode() { return nano.dtmfMode; }
            public SetDtmfMode setDtmfMode(int v) { nano.dtmfMode = v; return this; }
        }
        /**
         * Target address as a plain String with no parsing or validation.
         */
        public static class AddParticipant {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.AddParticipant nano;
            public AddParticipant(com.rendator.sdk.pb.nano.Conversation.ConversationApi.AddParticipant nano) {this.nano = nano;}
            public AddParticipant() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.AddParticipant();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.AddParticipant getNano() { return nano; }
            public String getTargetAddress() { return nano.targetAddress; }
            public AddParticipant setTargetAddress(String v) { nano.targetAddress = v; return this; }
        }
        /**
         * Wraps exactly one MediaInfo; setting a new one replaces the previous MediaInfo instead
         * of adding to it.
         */
        public static class ConfigureMedia {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.ConfigureMedia nano;
            public ConfigureMedia(com.rendator.sdk.pb.nano.Conversation.ConversationApi.ConfigureMedia nano) {this.nano = nano;}
            public ConfigureMedia() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.ConfigureMedia();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.ConfigureMedia getNano() { return nano; }
            public com.rendator.sdk.pb.Conversation.MediaInfo getMediaInfo() { return nano.mediaInfo == null ? null : new com.rendator.sdk.pb.Conversation.MediaInfo(nano.mediaInfo); }
            public boolean hasMediaInfo() { return nano.mediaInfo != null; }
            public ConfigureMedia setMediaInfo(com.rendator.sdk.pb.Conversation.MediaInfo v) { nano.mediaInfo = v == null ? null : v.getNano(); return this; }
        }
        /**
         * mediaType should hold a MediaType int, but it is not checked, so 0 or 3 is stored as
         * given.
         */
        public static class SetMediaEnabled {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetMediaEnabled nano;
            public SetMediaEnabled(com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetMediaEnabled nano) {this.nano = nano;}
            public SetMediaEnabled() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetMediaEnabled();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetMediaEnabled getNano() { return nano; }
            public int getMediaType() { return nano.mediaType; }
            public SetMediaEnabled setMediaType(int v) { nano.mediaType = v; return this; }
            public boolean getEnabled() { return nano.enabled; }
            public SetMediaEnabled setEnabled(boolean v) { nano.enabled = v; return this; }
        }
        /**
         * One flag; enabled false is stored as an explicit value, the same as true.
         */
        public static class SetBestEffortMediaEncryption {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetBestEffortMediaEncryption nano;
            public SetBestEffortMediaEncryption(com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetBestEffortMediaEncryption nano) {this.nano = nano;}
            public SetBestEffortMediaEncryption() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetBestEffortMediaEncryption();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.SetBestEffortMediaEncryption getNano() { return nano; }
            public boolean getEnabled() { return nano.enabled; }
            public SetBestEffortMediaEncryption setEnabled(boolean v) { nano.enabled = v; return this; }
        }
        /**
         * Reason as a raw int; ConversationEndReason values are a separate set used on the events
         * side.
         */
        public static class Reject {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.Reject nano;
            public Reject(com.rendator.sdk.pb.nano.Conversation.ConversationApi.Reject nano) {this.nano = nano;}
            public Reject() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.Reject();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.Reject getNano() { return nano; }
            public int getRejectReason() { return nano.rejectReason; }
            public Reject setRejectReason(int v) { nano.rejectReason = v; return this; }
        }
        /**
         * Target and reason are both Strings, set independently; either can be left unset while
         * the other is filled.
         */
        public static class Redirect {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.Redirect nano;
            public Redirect(com.rendator.sdk.pb.nano.Conversation.ConversationApi.Redirect nano) {this.nano = nano;}
            public Redirect() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.Redirect();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.Redirect getNano() { return nano; }
            public String getTargetAddress() { return nano.targetAddress; }
            public Redirect setTargetAddress(String v) { nano.targetAddress = v; return this; }
            public String getReason() { return nano.reason; }
            public Redirect setReason(String v) { nano.reason = v; return this; }
        }
        /**
         * Target address and other conversation handle are independent fields, and both are kept
         * when both are set.
         */
        public static class Transfer {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.Transfer nano;
            public Transfer(com.rendator.sdk.pb.nano.Conversation.ConversationApi.Transfer nano) {this.nano = nano;}
            public Transfer() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.Transfer();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.Transfer getNano() { return nano; }
            public String getTargetAddress() { return nano.targetAddress; }
            public Transfer setTargetAddress(String v) { nano.targetAddress = v; return this; }
            public int getOtherConversationHandle() { return nano.otherConversationHandle; }
            public Transfer setOtherConversationHandle(int v) { nano.otherConversationHandle = v; return this; }
        }
        /**
         * toneId is a raw int with no constants declared here; playLocally is a separate flag.
         */
        public static class StartDtmfTone {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.StartDtmfTone nano;
            public StartDtmfTone(com.rendator.sdk.pb.nano.Conversation.ConversationApi.StartDtmfTone nano) {this.nano = nano;}
            public StartDtmfTone() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.StartDtmfTone();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.StartDtmfTone getNano() { return nano; }
            public int getToneId() { return nano.toneId; }
            public StartDtmfTone setToneId(int v) { nano.toneId = v; return this; }
            public boolean getPlayLocally() { return nano.playLocally; }
            public StartDtmfTone setPlayLocally(boolean v) { nano.playLocally = v; return this; }
        }
        /**
         * The URI is kept as a String and not parsed; repeat is a separate flag.
         */
        public static class PlaySound {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.PlaySound nano;
            public PlaySound(com.rendator.sdk.pb.nano.Conversation.ConversationApi.PlaySound nano) {this.nano = nano;}
            public PlaySound() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.PlaySound();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.PlaySound getNano() { return nano; }
            public String getResourceUri() { return nano.resourceUri; }
            public PlaySound setResourceUri(String v) { nano.resourceUri = v; return this; }
            public boolean getRepeat() { return nano.repeat; }
            public PlaySound setRepeat(boolean v) { nano.repeat = v; return this; }
        }
        /**
         * Three flags, each set and read on its own; none implies another.
         */
        public static class RefreshConversationStatistics {
            private com.rendator.sdk.pb.nano.Conversation.ConversationApi.RefreshConversationStatistics nano;
            public RefreshConversationStatistics(com.rendator.sdk.pb.nano.Conversation.ConversationApi.RefreshConversationStatistics nano) {this.nano = nano;}
            public RefreshConversationStatistics() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationApi.RefreshConversationStatistics();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationApi.RefreshConversationStatistics getNano() { return nano; }
            public boolean getIncludeNetworkStatistics() { return nano.includeNetworkStatistics; }
            public RefreshConversationStatistics setIncludeNetworkStatistics(boolean v) { nano.includeNetworkStatistics = v; return this; }
            public boolean getIncludeJitterStatistics() { return nano.includeJitterStatistics; }
            public RefreshConversationStatistics setIncludeJitterStatistics(boolean v) { nano.includeJitterStatistics = v; return this; }
            public boolean getIncludeRemoteStatistics() { return nano.includeRemoteStatistics; }
            public RefreshConversationStatistics setIncludeRemoteStatistics(boolean v) { nano.includeRemoteStatistics = v; return this; }
        }
    }

    /**
     * Event envelope for one call. The handles say which phone, account and call it belongs to,
     * and each event kind is a nullable nested message with its own has method. Nothing here
     * reports which kind is present, so a reader tests the has methods in turn; several could be
     * set on one message.
     */
    class ConversationEvents {
        private com.rendator.sdk.pb.nano.Conversation.ConversationEvents nano;
        public ConversationEvents(com.rendator.sdk.pb.nano.Conversation.ConversationEvents nano) {this.nano = nano;}
        public ConversationEvents() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents();}
        public com.rendator.sdk.pb.nano.Conversation.ConversationEvents getNano() { return nano; }
        /**
         * Handles are plain ints with no has method, readable whichever nested event is present.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public ConversationEvents setPhoneHandle(int v) { nano.phoneHandle = v; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public ConversationEvents setAccountHandle(int v) { nano.accountHandle = v; return this; }
        public int getConversationHandle() { return nano.conversationHandle; }
        public ConversationEvents setConversationHandle(int v) { nano.conversationHandle = v; return this; }
        /**
         * Null when absent; otherwise a new wrapper around the stored event, so repeated calls
         * return distinct objects over the same data.
         */
        public com.rendator.sdk.pb.Conversation.ConversationEvents.NewConversationEvent getNewConversation() { return nano.newConversation == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.NewConversationEvent(nano.newConversation); }
        public boolean hasNewConversation() { return nano.newConversation != null; }
        public ConversationEvents setNewConversation(com.rendator.sdk.pb.Conversation.ConversationEvents.NewConversationEvent v) { nano.newConversation = v == null ? null : v.getNano(); return this; }
        /**
         * The ended event carries its own state int beside the end reason, so a consumer can read
         * both from one event.
         */
        public com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationEndedEvent getConversationEnded() { return nano.conversationEnded == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationEndedEvent(nano.conversationEnded); }
        public boolean hasConversationEnded() { return nano.conversationEnded != null; }
        public ConversationEvents setConversationEnded(com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationEndedEvent v) { nano.conversationEnded = v == null ? null : v.getNano(); return this; }
        /**
         * The request event carries only a state int, while the changed event below adds remote
         * address, display name and alert info.
         */
        public com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangeRequestEvent getConversationStateChangeRequest() { return nano.conversationStateChangeRequest == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangeRequestEvent(nano.conversationStateChangeRequest); }
        public boolean hasConversationStateChangeRequest() { return nano.conversationStateChangeRequest != null; }
        public ConversationEvents setConversationStateChangeRequest(com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangeRequestEvent v) { nano.conversationStateChangeRequest = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangedEvent getConversationStateChanged() { return nano.conversationStateChanged == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangedEvent(nano.conversationStateChanged); }
        public boolean hasConversationStateChanged() { return nano.conversationStateChanged != null; }
        public ConversationEvents setConversationStateChanged(com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangedEvent v) { nano.conversationStateChanged = v == null ? null : v.getNano(); return this; }
        /**
         * The media change request carries only remote media, while the media changed event below
         * holds both lists and the hold flags.
         */
        public com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationMediaChangeRequestEvent getConversationMediaChangeRequest() { return nano.conversationMediaChangeRequest == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationMediaChangeRequestEvent(nano.conversationMediaChangeRequest); }
        public boolean hasConversationMediaChangeRequest() { return nano.conversationMediaChangeRequest != null; }
        public ConversationEvents setConversationMediaChangeRequest(com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationMediaChangeRequestEvent v) { nano.conversationMediaChangeRequest = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationMediaChangedEvent getConversationMediaChanged() { return nano.conversationMediaChanged == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationMediaChangedEvent(nano.conversationMediaChanged); }
        public boolean hasConversationMediaChanged() { return nano.conversationMediaChanged != null; }
        public ConversationEvents setConversationMediaChanged(com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationMediaChangedEvent v) { nano.conversationMediaChanged = v == null ? null : v.getNano(); return this; }
        /**
         * Statistics arrive as one event holding up to two optional blocks, general and jitter
         * buffer, each with its own has method.
         */
        public com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStatisticsUpdatedEvent getConversationStatisticsUpdated() { return nano.conversationStatisticsUpdated == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStatisticsUpdatedEvent(nano.conversationStatisticsUpdated); }
        public boolean hasConversationStatisticsUpdated() { return nano.conversationStatisticsUpdated != null; }
        public ConversationEvents setConversationStatisticsUpdated(com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStatisticsUpdatedEvent v) { nano.conversationStatisticsUpdated = v == null ? null : v.getNano(); return this; }
        /**
         * Transfer request and progress are separate event kinds with separate payloads, so a
         * consumer handles them apart.
         */
        public com.rendator.sdk.pb.Conversation.ConversationEvents.TransferRequestEvent getTransferRequest() { return nano.transferRequest == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.TransferRequestEvent(nano.transferRequest); }
        public boolean hasTransferRequest() { return nano.transferRequest != null; }
        public ConversationEvents setTransferRequest(com.rendator.sdk.pb.Conversation.ConversationEvents.TransferRequestEvent v) { nano.transferRequest = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.ConversationEvents.TransferProgressEvent getTransferProgress() { return nano.transferProgress == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.TransferProgressEvent(nano.transferProgress); }
        public boolean hasTransferProgress() { return nano.transferProgress != null; }
        public ConversationEvents setTransferProgress(com.rendator.sdk.pb.Conversation.ConversationEvents.TransferProgressEvent v) { nano.transferProgress = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.ConversationEvents.RedirectRequestEvent getRedirectRequest() { return nano.redirectRequest == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.RedirectRequestEvent(nano.redirectRequest); }
        public boolean hasRedirectRequest() { return nano.redirectRequest != null; }
        public ConversationEvents setRedirectRequest(com.rendator.sdk.pb.Conversation.ConversationEvents.RedirectRequestEvent v) { nano.redirectRequest = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.ConversationEvents.TargetChangeRequestEvent getTargetChangeRequest() { return nano.targetChangeRequest == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.TargetChangeRequestEvent(nano.targetChangeRequest); }
        public boolean hasTargetChangeRequest() { return nano.targetChangeRequest != null; }
        public ConversationEvents setTargetChangeRequest(com.rendator.sdk.pb.Conversation.ConversationEvents.TargetChangeRequestEvent v) { nano.targetChangeRequest = v == null ? null : v.getNano(); return this; }
        /**
         * The hangup request carries only a reason int, with no constants declared here.
         */
        public com.rendator.sdk.pb.Conversation.ConversationEvents.HangupRequestEvent getHangupRequest() { return nano.hangupRequest == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.HangupRequestEvent(nano.hangupRequest); }
        public boolean hasHangupRequest() { return nano.hangupRequest != null; }
        public ConversationEvents setHangupRequest(com.rendator.sdk.pb.Conversation.ConversationEvents.HangupRequestEvent v) { nano.hangupRequest = v == null ? null : v.getNano(); return this; }
        /**
         * The adornment event carries an id, target, method, response code and message, all stored
         * as given.
         */
        public com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationAdornmentEvent getConversationAdornment() { return nano.conversationAdornment == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationAdornmentEvent(nano.conversationAdornment); }
        public boolean hasConversationAdornment() { return nano.conversationAdornment != null; }
        public ConversationEvents setConversationAdornment(com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationAdornmentEvent v) { nano.conversationAdornment = v == null ? null : v.getNano(); return this; }
        /**
         * The talk and hold events below each carry only a remote address.
         */
        public com.rendator.sdk.pb.Conversation.ConversationEvents.BroadsoftTalkEvent getBroadsoftTalk() { return nano.broadsoftTalk == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.BroadsoftTalkEvent(nano.broadsoftTalk); }
        public boolean hasBroadsoftTalk() { return nano.broadsoftTalk != null; }
        public ConversationEvents setBroadsoftTalk(com.rendator.sdk.pb.Conversation.ConversationEvents.BroadsoftTalkEvent v) { nano.broadsoftTalk = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.ConversationEvents.BroadsoftHoldEvent getBroadsoftHold() { return nano.broadsoftHold == null ? null : new com.rendator.sdk.pb.Conversation.ConversationEvents.BroadsoftHoldEvent(nano.broadsoftHold); }
        public boolean hasBroadsoftHold() { return nano.broadsoftHold != null; }
        public ConversationEvents setBroadsoftHold(com.rendator.sdk.pb.Conversation.ConversationEvents.BroadsoftHoldEvent v) { nano.broadsoftHold = v == null ? null : v.getNano(); return this; }
        /**
         * First event for a call: a ConversationType int, addresses, display name, both media
         * lists, and extra ints and flags. Its media lists use the same array, copy and null rules
         * as ConversationState.
         */
        public static class NewConversationEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.NewConversationEvent nano;
            public NewConversationEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.NewConversationEvent nano) {this.nano = nano;}
            public NewConversationEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.NewConversationEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.NewConversationEvent getNano() { return nano; }
            public int getConversationType() { return nano.conversationType; }
            public NewConversationEvent setConversationType(int v) { nano.conversationType = v; return this; }
            public String getLocalAddress() { return nano.localAddress; }
            public NewConversationEvent setLocalAddress(String v) { nano.localAddress = v; return this; }
            public String getRemoteAddress() { return nano.remoteAddress; }
            public NewConversationEvent setRemoteAddress(String v) { nano.remoteAddress = v; return this; }
            public String getRemoteDisplayName() { return nano.remoteDisplayName; }
            public NewConversationEvent setRemoteDisplayName(String v) { nano.remoteDisplayName = v; return this; }
            /**
             * New list of new wrappers on each call; null slots come back as null, and the list is
             * detached from the event.
             */
            public java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> getLocalMediaInfoList() {
                java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Conversation.MediaInfo>();
                for (com.rendator.sdk.pb.nano.Conversation.MediaInfo e : nano.localMediaInfo) { list.add(e == null ? null : new com.rendator.sdk.pb.Conversation.MediaInfo(e)); }
                return list;
            }
            public int getLocalMediaInfoCount() { return nano.localMediaInfo.length; }
            /**
             * Returns null past the end or for a null slot, and throws
             * ArrayIndexOutOfBoundsException for a negative index, since only i < length is
             * tested.
             */
            public com.rendator.sdk.pb.Conversation.MediaInfo getLocalMediaInfo(int i) { return (i < nano.localMediaInfo.length && nano.localMediaInfo[i] != null) ? new com.rendator.sdk.pb.Conversation.MediaInfo(nano.localMediaInfo[i]) : null; }
            /**
             * Grows the array by one copy and stores v's own backing message; a null v throws
             * before the field changes.
             */
            public NewConversationEvent addLocalMediaInfo(com.rendator.sdk.pb.Conversation.MediaInfo v) {
                com.rendator.sdk.pb.nano.Conversation.MediaInfo[] a = java.util.Arrays.copyOf(nano.localMediaInfo, nano.localMediaInfo.length + 1);
                a[a.length - 1] = v.getNano();
                nano.localMediaInfo = a;
                return this;
            }
            public NewConversationEvent addAllLocalMediaInfo(java.lang.Iterable<com.rendator.sdk.pb.Conversation.MediaInfo> values) { for (com.rendator.sdk.pb.Conversation.MediaInfo v : values) { addLocalMediaInfo(v); } return this; }
            public java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> getRemoteMediaInfoList() {
                java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Conversation.MediaInfo>();
                for (com.rendator.sdk.pb.nano.Conversation.MediaInfo e : nano.remoteMediaInfo) { list.add(e == null ? null : new com.rendator.sdk.pb.Conversation.MediaInfo(e)); }
                return list;
            }
            public int getRemoteMediaInfoCount() { return nano.remoteMediaInfo.length; }
            public com.rendator.sdk.pb.Conversation.MediaInfo getRemoteMediaInfo(int i) { return (i < nano.remoteMediaInfo.length && nano.remoteMediaInfo[i] != null) ? new com.rendator.sdk.pb.Conversation.MediaInfo(nano.remoteMediaInfo[i]) : null; }
            public NewConversationEvent addRemoteMediaInfo(com.rendator.sdk.pb.Conversation.MediaInfo v) {
                com.rendator.sdk.pb.nano.Conversation.MediaInfo[] a = java.util.Arrays.copyOf(nano.remoteMediaInfo, nano.remoteMediaInfo.length + 1);
                a[a.length - 1] = v.getNano();
                nano.remoteMediaInfo = a;
                return this;
            }
            public NewConversationEvent addAllRemoteMediaInfo(java.lang.Iterable<com.rendator.sdk.pb.Conversation.MediaInfo> values) { for (com.rendator.sdk.pb.Conversation.MediaInfo v : values) { addRemoteMediaInfo(v); } return this; }
            /**
             * conversationToReplace and relatedConversation are plain ints with no has method, so
             * only their values can be read.
             */
            public int getConversationToReplace() { return nano.conversationToReplace; }
            public NewConversationEvent setConversationToReplace(int v) { nano.conversationToReplace = v; return this; }
            /**
             * autoAnswer and isCodecsMismatched are independent booleans carried beside the
             * addresses; neither is derived from the media lists.
             */
            public boolean getAutoAnswer() { return nano.autoAnswer; }
            public NewConversationEvent setAutoAnswer(boolean v) { nano.autoAnswer = v; return this; }
            /**
             * Alert info is kept as a raw String and not parsed here; the state changed event
             * carries its own copy of the same field.
             */
            public String getAlertInfoHeader() { return nano.alertInfoHeader; }
            public NewConversationEvent setAlertInfoHeader(String v) { nano.alertInfoHeader = v; return this; }
            public boolean getIsCodecsMismatched() { return nano.isCodecsMismatched; }
            public NewConversationEvent setIsCodecsMismatched(boolean v) { nano.isCodecsMismatched = v; return this; }
            public int getRelatedConversation() { return nano.relatedConversation; }
            public NewConversationEvent setRelatedConversation(int v) { nano.relatedConversation = v; return this; }
        }
        /**
         * Final event for a call. endReason holds a ConversationEndReason int and
         * conversationState a state int. The numeric response code and the two signalling Strings
         * sit in their own fields, so a ServerRejected reason and, say, a code of 486 are read
         * from two different getters.
         */
        public static class ConversationEndedEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationEndedEvent nano;
            public ConversationEndedEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationEndedEvent nano) {this.nano = nano;}
            public ConversationEndedEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationEndedEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationEndedEvent getNano() { return nano; }
            public int getConversationState() { return nano.conversationState; }
            public ConversationEndedEvent setConversationState(int v) { nano.conversationState = v; return this; }
            public int getEndReason() { return nano.endReason; }
            public ConversationEndedEvent setEndReason(int v) { nano.endReason = v; return this; }
            /**
             * Plain int with no has method, so only its value can be read, whatever the reason.
             */
            public int getSipResponseCode() { return nano.sipResponseCode; }
            public ConversationEndedEvent setSipResponseCode(int v) { nano.sipResponseCode = v; return this; }
            public String getSignallingEndEvent() { return nano.signallingEndEvent; }
            public ConversationEndedEvent setSignallingEndEvent(String v) { nano.signallingEndEvent = v; return this; }
            public String getSignallingEndReason() { return nano.signallingEndReason; }
            public ConversationEndedEvent setSignallingEndReason(String v) { nano.signallingEndReason = v; return this; }
            /**
             * Quality report as a raw String, returned verbatim with no parsing into the
             * statistics types.
             */
            public String getCallQualityReport() { return nano.callQualityReport; }
            public ConversationEndedEvent setCallQualityReport(String v) { nano.callQualityReport = v; return this; }
        }
        /**
         * Carries only the requested state int; addresses and media are not part of this event.
         */
        public static class ConversationStateChangeRequestEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationStateChangeRequestEvent nano;
            public ConversationStateChangeRequestEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationStateChangeRequestEvent nano) {this.nano = nano;}
            public ConversationStateChangeRequestEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationStateChangeRequestEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationStateChangeRequestEvent getNano() { return nano; }
            public int getConversationState() { return nano.conversationState; }
            public ConversationStateChangeRequestEvent setConversationState(int v) { nano.conversationState = v; return this; }
        }
        /**
         * State int plus remote address, display name and alert info, each a plain field set
         * independently.
         */
        public static class ConversationStateChangedEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationStateChangedEvent nano;
            public ConversationStateChangedEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationStateChangedEvent nano) {this.nano = nano;}
            public ConversationStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationStateChangedEvent getNano() { return nano; }
            public int getConversationState() { return nano.conversationState; }
            public ConversationStateChangedEvent setConversationState(int v) { nano.conversationState = v; return this; }
            public String getRemoteAddress() { return nano.remoteAddress; }
            public ConversationStateChangedEvent setRemoteAddress(String v) { nano.remoteAddress = v; return this; }
            public String getRemoteDisplayName() { return nano.remoteDisplayName; }
            public ConversationStateChangedEvent setRemoteDisplayName(String v) { nano.remoteDisplayName = v; return this; }
            public String getAlertInfoHeader() { return nano.alertInfoHeader; }
            public ConversationStateChangedEvent setAlertInfoHeader(String v) { nano.alertInfoHeader = v; return this; }
        }
        /**
         * Holds only the remote media list, with the usual copy-per-append and
         * null-on-out-of-range rules.
         */
        public static class ConversationMediaChangeRequestEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationMediaChangeRequestEvent nano;
            public ConversationMediaChangeRequestEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationMediaChangeRequestEvent nano) {this.nano = nano;}
            public ConversationMediaChangeRequestEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationMediaChangeRequestEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationMediaChangeRequestEvent getNano() { return nano; }
            public java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> getRemoteMediaInfoList() {
                java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Conversation.MediaInfo>();
                for (com.rendator.sdk.pb.nano.Conversation.MediaInfo e : nano.remoteMediaInfo) { list.add(e == null ? null : new com.rendator.sdk.pb.Conversation.MediaInfo(e)); }
                return list;
            }
            public int getRemoteMediaInfoCount() { return nano.remoteMediaInfo.length; }
            public com.rendator.sdk.pb.Conversation.MediaInfo getRemoteMediaInfo(int i) { return (i < nano.remoteMediaInfo.length && nano.remoteMediaInfo[i] != null) ? new com.rendator.sdk.pb.Conversation.MediaInfo(nano.remoteMediaInfo[i]) : null; }
            public ConversationMediaChangeRequestEvent addRemoteMediaInfo(com.rendator.sdk.pb.Conversation.MediaInfo v) {
                com.rendator.sdk.pb.nano.Conversation.MediaInfo[] a = java.util.Arrays.copyOf(nano.remoteMediaInfo, nano.remoteMediaInfo.length + 1);
                a[a.length - 1] = v.getNano();
                nano.remoteMediaInfo = a;
                return this;
            }
            public ConversationMediaChangeRequestEvent addAllRemoteMediaInfo(java.lang.Iterable<com.rendator.sdk.pb.Conversation.MediaInfo> values) { for (com.rendator.sdk.pb.Conversation.MediaInfo v : values) { addRemoteMediaInfo(v); } return this; }
        }
        /**
         * Local and remote media lists plus both hold flags, the same shape as those fields on
         * ConversationState, but kept in separate storage that this event does not share.
         */
        public static class ConversationMediaChangedEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationMediaChangedEvent nano;
            public ConversationMediaChangedEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationMediaChangedEvent nano) {this.nano = nano;}
            public ConversationMediaChangedEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationMediaChangedEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationMediaChangedEvent getNano() { return nano; }
            public java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> getLocalMediaInfoList() {
                java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Conversation.MediaInfo>();
                for (com.rendator.sdk.pb.nano.Conversation.MediaInfo e : nano.localMediaInfo) { list.add(e == null ? null : new com.rendator.sdk.pb.Conversation.MediaInfo(e)); }
                return list;
            }
            public int getLocalMediaInfoCount() { return nano.localMediaInfo.length; }
            public com.rendator.sdk.pb.Conversation.MediaInfo getLocalMediaInfo(int i) { return (i < nano.localMediaInfo.length && nano.localMediaInfo[i] != null) ? new com.rendator.sdk.pb.Conversation.MediaInfo(nano.localMediaInfo[i]) : null; }
            public ConversationMediaChangedEvent addLocalMediaInfo(com.rendator.sdk.pb.Conversation.MediaInfo v) {
                com.rendator.sdk.pb.nano.Conversation.MediaInfo[] a = java.util.Arrays.copyOf(nano.localMediaInfo, nano.localMediaInfo.length + 1);
                a[a.length - 1] = v.getNano();
                nano.localMediaInfo = a;
                return this;
            }
            public ConversationMediaChangedEvent addAllLocalMediaInfo(java.lang.Iterable<com.rendator.sdk.pb.Conversation.MediaInfo> values) { for (com.rendator.sdk.pb.Conversation.MediaInfo v : values) { addLocalMediaInfo(v); } return this; }
            public java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> getRemoteMediaInfoList() {
                java.util.List<com.rendator.sdk.pb.Conversation.MediaInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Conversation.MediaInfo>();
                for (com.rendator.sdk.pb.nano.Conversation.MediaInfo e : nano.remoteMediaInfo) { list.add(e == null ? null : new com.rendator.sdk.pb.Conversation.MediaInfo(e)); }
                return list;
            }
            public int getRemoteMediaInfoCount() { return nano.remoteMediaInfo.length; }
            public com.rendator.sdk.pb.Conversation.MediaInfo getRemoteMediaInfo(int i) { return (i < nano.remoteMediaInfo.length && nano.remoteMediaInfo[i] != null) ? new com.rendator.sdk.pb.Conversation.MediaInfo(nano.remoteMediaInfo[i]) : null; }
            public ConversationMediaChangedEvent addRemoteMediaInfo(com.rendator.sdk.pb.Conversation.MediaInfo v) {
                com.rendator.sdk.pb.nano.Conversation.MediaInfo[] a = java.util.Arrays.copyOf(nano.remoteMediaInfo, nano.remoteMediaInfo.length + 1);
                a[a.length - 1] = v.getNano();
                nano.remoteMediaInfo = a;
                return this;
            }
            public ConversationMediaChangedEvent addAllRemoteMediaInfo(java.lang.Iterable<com.rendator.sdk.pb.Conversation.MediaInfo> values) { for (com.rendator.sdk.pb.Conversation.MediaInfo v : values) { addRemoteMediaInfo(v); } return this; }
            /**
             * Hold flags are plain booleans, independent of each other and of the directions in
             * the media lists.
             */
            public boolean getLocalHold() { return nano.localHold; }
            public ConversationMediaChangedEvent setLocalHold(boolean v) { nano.localHold = v; return this; }
            public boolean getRemoteHold() { return nano.remoteHold; }
            public ConversationMediaChangedEvent setRemoteHold(boolean v) { nano.remoteHold = v; return this; }
        }
        /**
         * Both blocks are optional: getConversationStatistics and getJitterBufferStatistics return
         * null when absent, and each non-null result is a new wrapper over the stored block.
         */
        public static class ConversationStatisticsUpdatedEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationStatisticsUpdatedEvent nano;
            public ConversationStatisticsUpdatedEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationStatisticsUpdatedEvent nano) {this.nano = nano;}
            public ConversationStatisticsUpdatedEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationStatisticsUpdatedEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationStatisticsUpdatedEvent getNano() { return nano; }
            public com.rendator.sdk.pb.Conversation.ConversationStatistics getConversationStatistics() { return nano.conversationStatistics == null ? null : new com.rendator.sdk.pb.Conversation.ConversationStatistics(nano.conversationStatistics); }
            public boolean hasConversationStatistics() { return nano.conversationStatistics != null; }
            public ConversationStatisticsUpdatedEvent setConversationStatistics(com.rendator.sdk.pb.Conversation.ConversationStatistics v) { nano.conversationStatistics = v == null ? null : v.getNano(); return this; }
            public com.rendator.sdk.pb.Conversation.JitterBufferStatistics getJitterBufferStatistics() { return nano.jitterBufferStatistics == null ? null : new com.rendator.sdk.pb.Conversation.JitterBufferStatistics(nano.jitterBufferStatistics); }
            public boolean hasJitterBufferStatistics() { return nano.jitterBufferStatistics != null; }
            public ConversationStatisticsUpdatedEvent setJitterBufferStatistics(com.rendator.sdk.pb.Conversation.JitterBufferStatistics v) { nano.jitterBufferStatistics = v == null ? null : v.getNano(); return this; }
        }
        /**
         * Target address, display name and target conversation are three independent fields, and
         * any of them can be filled without the others.
         */
        public static class TransferRequestEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.TransferRequestEvent nano;
            public TransferRequestEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.TransferRequestEvent nano) {this.nano = nano;}
            public TransferRequestEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.TransferRequestEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.TransferRequestEvent getNano() { return nano; }
            public String getTransferTargetAddress() { return nano.transferTargetAddress; }
            public TransferRequestEvent setTransferTargetAddress(String v) { nano.transferTargetAddress = v; return this; }
            public String getTransferTargetDisplayName() { return nano.transferTargetDisplayName; }
            public TransferRequestEvent setTransferTargetDisplayName(String v) { nano.transferTargetDisplayName = v; return this; }
            public int getTransferTargetConversation() { return nano.transferTargetConversation; }
            public TransferRequestEvent setTransferTargetConversation(int v) { nano.transferTargetConversation = v; return this; }
        }
        /**
         * progressEventType holds a TransferProgressEventType int (1300 to 1340), and the numeric
         * response code comes separately from getSipResponseCode.
         */
        public static class TransferProgressEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.TransferProgressEvent nano;
            public TransferProgressEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.TransferProgressEvent nano) {this.nano = nano;}
            public TransferProgressEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.TransferProgressEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.TransferProgressEvent getNano() { return nano; }
            public int getProgressEventType() { return nano.progressEventType; }
            public TransferProgressEvent setProgressEventType(int v) { nano.progressEventType = v; return this; }
            public int getSipResponseCode() { return nano.sipResponseCode; }
            public TransferProgressEvent setSipResponseCode(int v) { nano.sipResponseCode = v; return this; }
        }
        /**
         * Target address plus a signalling response code int, stored as given.
         */
        public static class RedirectRequestEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.RedirectRequestEvent nano;
            public RedirectRequestEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.RedirectRequestEvent nano) {this.nano = nano;}
            public RedirectRequestEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.RedirectRequestEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.RedirectRequestEvent getNano() { return nano; }
            public String getTargetAddress() { return nano.targetAddress; }
            public RedirectRequestEvent setTargetAddress(String v) { nano.targetAddress = v; return this; }
            public int getSignallingResponseCode() { return nano.signallingResponseCode; }
            public RedirectRequestEvent setSignallingResponseCode(int v) { nano.signallingResponseCode = v; return this; }
        }
        /**
         * Carries only the new target address as a String.
         */
        public static class TargetChangeRequestEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.TargetChangeRequestEvent nano;
            public TargetChangeRequestEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.TargetChangeRequestEvent nano) {this.nano = nano;}
            public TargetChangeRequestEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.TargetChangeRequestEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.TargetChangeRequestEvent getNano() { return nano; }
            public String getTargetAddress() { return nano.targetAddress; }
            public TargetChangeRequestEvent setTargetAddress(String v) { nano.targetAddress = v; return this; }
        }
        /**
         * Reason is a raw int with no constants declared in this interface.
         */
        public static class HangupRequestEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.HangupRequestEvent nano;
            public HangupRequestEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.HangupRequestEvent nano) {this.nano = nano;}
            public HangupRequestEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.HangupRequestEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.HangupRequestEvent getNano() { return nano; }
            public int getReason() { return nano.reason; }
            public HangupRequestEvent setReason(int v) { nano.reason = v; return this; }
        }
        /**
         * Five plain fields stored as given; responseCode is an int and the other three are
         * Strings, none of them parsed here.
         */
        public static class ConversationAdornmentEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationAdornmentEvent nano;
            public ConversationAdornmentEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationAdornmentEvent nano) {this.nano = nano;}
            public ConversationAdornmentEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationAdornmentEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.ConversationAdornmentEvent getNano() { return nano; }
            public int getAdornmentMessageId() { return nano.adornmentMessageId; }
            public ConversationAdornmentEvent setAdornmentMessageId(int v) { nano.adornmentMessageId = v; return this; }
            public String getTarget() { return nano.target; }
            public ConversationAdornmentEvent setTarget(String v) { nano.target = v; return this; }
            public String getMethod() { return nano.method; }
            public ConversationAdornmentEvent setMethod(String v) { nano.method = v; return this; }
            public int getResponseCode() { return nano.responseCode; }
            public ConversationAdornmentEvent setResponseCode(int v) { nano.responseCode = v; return this; }
            public String getMessage() { return nano.message; }
            public ConversationAdornmentEvent setMessage(String v) { nano.message = v; return this; }
        }
        /**
         * Carries only a remote address String.
         */
        public static class BroadsoftTalkEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.BroadsoftTalkEvent nano;
            public BroadsoftTalkEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.BroadsoftTalkEvent nano) {this.nano = nano;}
            public BroadsoftTalkEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.BroadsoftTalkEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.BroadsoftTalkEvent getNano() { return nano; }
            public String getRemoteAddress() { return nano.remoteAddress; }
            public BroadsoftTalkEvent setRemoteAddress(String v) { nano.remoteAddress = v; return this; }
        }
        /**
         * Carries only a remote address String, the same shape as the talk event above, and told
         * apart from it only by the field it occupies in ConversationEvents.
         */
        public static class BroadsoftHoldEvent {
            private com.rendator.sdk.pb.nano.Conversation.ConversationEvents.BroadsoftHoldEvent nano;
            public BroadsoftHoldEvent(com.rendator.sdk.pb.nano.Conversation.ConversationEvents.BroadsoftHoldEvent nano) {this.nano = nano;}
            public BroadsoftHoldEvent() {nano = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents.BroadsoftHoldEvent();}
            public com.rendator.sdk.pb.nano.Conversation.ConversationEvents.BroadsoftHoldEvent getNano() { return nano; }
            public String getRemoteAddress() { return nano.remoteAddress; }
            public BroadsoftHoldEvent setRemoteAddress(String v) { nano.remoteAddress = v; return this; }
        }
    }

    /**
     * Conference request envelope. Handles choose phone, account and conference, and the operation
     * is whichever nested message is set; as in ConversationApi, setters do not clear the others.
     */
    class ConferenceApi {
        private com.rendator.sdk.pb.nano.Conversation.ConferenceApi nano;
        public ConferenceApi(com.rendator.sdk.pb.nano.Conversation.ConferenceApi nano) {this.nano = nano;}
        public ConferenceApi() {nano = new com.rendator.sdk.pb.nano.Conversation.ConferenceApi();}
        public com.rendator.sdk.pb.nano.Conversation.ConferenceApi getNano() { return nano; }
        /**
         * conferenceHandle replaces ConversationApi's conversationHandle. A call is named instead
         * inside AddToServerConference, so one request can hold two different handles.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public ConferenceApi setPhoneHandle(int v) { nano.phoneHandle = v; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public ConferenceApi setAccountHandle(int v) { nano.accountHandle = v; return this; }
        public int getConferenceHandle() { return nano.conferenceHandle; }
        public ConferenceApi setConferenceHandle(int v) { nano.conferenceHandle = v; return this; }
        /**
         * create and start are ConferenceApi.Empty markers, a type distinct from
         * ConversationApi.Empty, so the two kinds of marker cannot be swapped between envelopes.
         */
        public com.rendator.sdk.pb.Conversation.ConferenceApi.Empty getCreate() { return nano.create == null ? null : new com.rendator.sdk.pb.Conversation.ConferenceApi.Empty(nano.create); }
        public boolean hasCreate() { return nano.create != null; }
        public ConferenceApi setCreate(com.rendator.sdk.pb.Conversation.ConferenceApi.Empty v) { nano.create = v == null ? null : v.getNano(); return this; }
        /**
         * Factory address as a String inside its own nested message; passing null to the setter
         * removes the whole request.
         */
        public com.rendator.sdk.pb.Conversation.ConferenceApi.SetConferenceFactoryAddress getSetConferenceFactoryAddress() { return nano.setConferenceFactoryAddress == null ? null : new com.rendator.sdk.pb.Conversation.ConferenceApi.SetConferenceFactoryAddress(nano.setConferenceFactoryAddress); }
        public boolean hasSetConferenceFactoryAddress() { return nano.setConferenceFactoryAddress != null; }
        public ConferenceApi setSetConferenceFactoryAddress(com.rendator.sdk.pb.Conversation.ConferenceApi.SetConferenceFactoryAddress v) { nano.setConferenceFactoryAddress = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Conversation.ConferenceApi.Empty getStart() { return nano.start == null ? null : new com.rendator.sdk.pb.Conversation.ConferenceApi.Empty(nano.start); }
        public boolean hasStart() { return nano.start != null; }
        public ConferenceApi setStart(com.rendator.sdk.pb.Conversation.ConferenceApi.Empty v) { nano.start = v == null ? null : v.getNano(); return this; }
        /**
         * Adds the call named by the nested conversation handle to the conference named by this
         * envelope's conferenceHandle.
         */
        public com.rendator.sdk.pb.Conversation.ConferenceApi.AddToServerConference getAddToServerConference() { return nano.addToServerConference == null ? null : new com.rendator.sdk.pb.Conversation.ConferenceApi.AddToServerConference(nano.addToServerConference); }
        public boolean hasAddToServerConference() { return nano.addToServerConference != null; }
        public ConferenceApi setAddToServerConference(com.rendator.sdk.pb.Conversation.ConferenceApi.AddToServerConference v) { nano.addToServerConference = v == null ? null : v.getNano(); return this; }
        /**
         * Field-less marker whose presence is the request, made with the no-argument constructor.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Conversation.ConferenceApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Conversation.ConferenceApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Conversation.ConferenceApi.Empty();}
            public com.rendator.sdk.pb.nano.Conversation.ConferenceApi.Empty getNano() { return nano; }
        }
        /**
         * Holds one factory address String with no parsing or validation.
         */
        public static class SetConferenceFactoryAddress {
            private com.rendator.sdk.pb.nano.Conversation.ConferenceApi.SetConferenceFactoryAddress nano;
            public SetConferenceFactoryAddress(com.rendator.sdk.pb.nano.Conversation.ConferenceApi.SetConferenceFactoryAddress nano) {this.nano = nano;}
            public SetConferenceFactoryAddress() {nano = new com.rendator.sdk.pb.nano.Conversation.ConferenceApi.SetConferenceFactoryAddress();}
            public com.rendator.sdk.pb.nano.Conversation.ConferenceApi.SetConferenceFactoryAddress getNano() { return nano; }
            public String getConferenceFactoryAddress() { return nano.conferenceFactoryAddress; }
            public SetConferenceFactoryAddress setConferenceFactoryAddress(String v) { nano.conferenceFactoryAddress = v; return this; }
        }
        /**
         * A single int naming the call to add, stored without checking that the call exists.
         */
        public static class AddToServerConference {
            private com.rendator.sdk.pb.nano.Conversation.ConferenceApi.AddToServerConference nano;
            public AddToServerConference(com.rendator.sdk.pb.nano.Conversation.ConferenceApi.AddToServerConference nano) {this.nano = nano;}
            public AddToServerConference() {nano = new com.rendator.sdk.pb.nano.Conversation.ConferenceApi.AddToServerConference();}
            public com.rendator.sdk.pb.nano.Conversation.ConferenceApi.AddToServerConference getNano() { return nano; }
            public int getConversationHandle() { return nano.conversationHandle; }
            public AddToServerConference setConversationHandle(int v) { nano.conversationHandle = v; return this; }
        }
    }

}
