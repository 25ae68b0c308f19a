/*
 * Declares the nano protobuf messages and int constants for calls: settings and media
 * descriptions, a state snapshot, statistics records, a request envelope with thirty optional
 * fields, an event envelope with eighteen, and a conference request envelope. The envelopes carry
 * phone, account and conversation or conference handles plus nested sub-messages, each left null
 * when absent and written when non-null. Every class pairs clear(), computeSerializedSize(),
 * writeTo() and mergeFrom(). The size code and the write code test the same fields in the same
 * order, and default scalar values are left out. On merge, repeated message fields are appended to
 * and singular nested fields are merged into the existing object.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Calls: the conversation requests, their settings and media descriptions, and the events
 * the engine raises as a call goes through its states. States, types, end reasons and
 * progress types are plain ints in the 1000s, as the callers compare them.
 */
public interface Conversation {

    /**
     * The None state equals the int default. A conversationState of None is therefore not written
     * by the messages below, and it parses back the same as a missing field.
     */
    int ConversationState_None = 0;
    /**
     * States run from 1000 to 1060 in steps of 10. Every value from 128 to 16383 takes two varint
     * bytes, so a written state field costs 3 bytes with its one-byte tag.
     */
    int ConversationState_LocalOriginated = 1000;
    int ConversationState_RemoteOriginated = 1010;
    int ConversationState_RemoteRinging = 1020;
    int ConversationState_LocalRinging = 1030;
    int ConversationState_Connected = 1040;
    int ConversationState_Early = 1050;
    int ConversationState_Ended = 1060;
    /**
     * End reasons occupy 1100 to 1150, apart from the state values, so the value alone tells a
     * state from an end reason.
     */
    int ConversationEndReason_Unknown = 1100;
    int ConversationEndReason_UserTerminatedLocally = 1110;
    int ConversationEndReason_UserTerminatedRemotely = 1120;
    int ConversationEndReason_ServerError = 1130;
    int ConversationEndReason_ServerRejected = 1140;
    int ConversationEndReason_Redirected = 1150;
    /**
     * Conversation types occupy 1200 to 1230. An int32 field such as
     * NewConversationEvent.conversationType accepts these and any other value, and no code here
     * checks it.
     */
    int ConversationType_Incoming = 1200;
    int ConversationType_Outgoing = 1210;
    int ConversationType_IncomingJoinRequest = 1220;
    int ConversationType_IncomingTransferRequest = 1230;
    /**
     * Transfer progress types occupy 1300 to 1340, and each takes two varint bytes when written.
     */
    int TransferProgressEventType_Trying = 1300;
    int TransferProgressEventType_Ringing = 1310;
    int TransferProgressEventType_Connected = 1320;
    int TransferProgressEventType_Redirected = 1330;
    int TransferProgressEventType_Failed = 1340;
    /**
     * Media types start at 1, so both are non-zero and are written when set, and 0 reads as unset.
     */
    int MediaType_Audio = 1;
    int MediaType_Video = 2;
    /**
     * MediaDirection_None equals the int default and is not written. A MediaInfo marked None and
     * one with no direction set are therefore identical on the wire. The other directions run from
     * 1 to 4.
     */
    int MediaDirection_None = 0;
    int MediaDirection_SendReceive = 1;
    int MediaDirection_SendOnly = 2;
    int MediaDirection_ReceiveOnly = 3;
    int MediaDirection_Inactive = 4;
    /**
     * Encryption modes start at 1. Even the unencrypted mode is written explicitly, so on the wire
     * it differs from an unset mode of 0.
     */
    int MediaEncryptionMode_Unencrypted = 1;
    int MediaEncryptionMode_SRTP_SDES = 2;

    /**
     * A flat settings record of strings, ints and bools on fields 1 to 15. Every tag fits in one
     * byte, since the largest, field 15 as a string, is (15 << 3) | 2 = 122.
     */
    public final static class ConversationSettings extends MessageNano {

        private static volatile ConversationSettings[] _emptyArray;

        /**
         * Lazily creates a shared zero-length ConversationSettings[] under
         * InternalNano.LAZY_INIT_LOCK, with a second null check inside the lock so that one
         * instance is kept.
         */
        public static ConversationSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ConversationSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string sessionName = 1; */
        public String sessionName;

        /** optional int32 natTraversalMode = 2; */
        public int natTraversalMode;

        /** optional int32 natTraversalServerSource = 3; */
        public int natTraversalServerSource;

        /** optional string natTraversalServer = 4; */
        public String natTraversalServer;

        /** optional int32 prackMode = 5; */
        public int prackMode;

        /** optional int32 minRtpPort = 6; */
        public int minRtpPort;

        /** optional int32 maxRtpPort = 7; */
        public int maxRtpPort;

        /** optional int32 minRtpPortAudio = 8; */
        public int minRtpPortAudio;

        /** optional int32 maxRtpPortAudio = 9; */
        public int maxRtpPortAudio;

        /** optional int32 minRtpPortVideo = 10; */
        public int minRtpPortVideo;

        /** optional int32 maxRtpPortVideo = 11; */
        public int maxRtpPortVideo;

        /** optional bool includePPreferredIdentity = 12; */
        public boolean includePPreferredIdentity;

        /** optional bool includePAssertedIdentity = 13; */
        public boolean includePAssertedIdentity;

        /** optional string turnUsername = 14; */
        public String turnUsername;

        /** optional string turnPassword = 15; */
        public String turnPassword;

        /**
         * Runs clear() so that the four string fields start as "". The equals tests in writeTo
         * would throw NullPointerException on a null string.
         */
        public ConversationSettings () {
            clear();
        }

        /**
         * Sets the default that writeTo treats as absent for each field: strings to "", ints to 0,
         * bools to false. It returns this for chaining.
         */
        public ConversationSettings clear () {
            sessionName = "";
            natTraversalMode = 0;
            natTraversalServerSource = 0;
            natTraversalServer = "";
            prackMode = 0;
            minRtpPort = 0;
            // No code here checks that a minimum port is below its maximum. Each bound is stored
            // and written on its own.
            maxRtpPort = 0;
            minRtpPortAudio = 0;
            maxRtpPortAudio = 0;
            minRtpPortVideo = 0;
            maxRtpPortVideo = 0;
            includePPreferredIdentity = false;
            includePAssertedIdentity = false;
            turnUsername = "";
            turnPassword = "";
            // Marks the cached size unknown after the reset, so a parent that holds this object
            // computes its length again.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the fields in number order and leaves out defaults. It uses the same tests as
         * computeSerializedSize so that a parent's length prefix matches these bytes.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // An empty session name is not written, and a parser keeps its own "" in its place.
            if (!this.sessionName.equals("")) {
                output.writeString(1, this.sessionName);
            }
            // Mode and source ints of 0 are left out and read back as 0. The values are written
            // unchecked.
            if (this.natTraversalMode != 0) {
                output.writeInt32(2, this.natTraversalMode);
            }
            if (this.natTraversalServerSource != 0) {
                output.writeInt32(3, this.natTraversalServerSource);
            }
            if (!this.natTraversalServer.equals("")) {
                output.writeString(4, this.natTraversalServer);
            }
            if (this.prackMode != 0) {
                output.writeInt32(5, this.prackMode);
            }
            // A port bound of 0 is not written. A value from 128 to 16383 costs 3 bytes, and one
            // from 16384 to 65535 costs 4 (tag plus three varint bytes).
            if (this.minRtpPort != 0) {
                output.writeInt32(6, this.minRtpPort);
            }
            if (this.maxRtpPort != 0) {
                output.writeInt32(7, this.maxRtpPort);
            }
            // The audio and video port pairs use fields 8 to 11. They are written independently of
            // the general pair on fields 6 and 7.
            if (this.minRtpPortAudio != 0) {
                output.writeInt32(8, this.minRtpPortAudio);
            }
            if (this.maxRtpPortAudio != 0) {
                output.writeInt32(9, this.maxRtpPortAudio);
            }
            if (this.minRtpPortVideo != 0) {
                output.writeInt32(10, this.minRtpPortVideo);
            }
            if (this.maxRtpPortVideo != 0) {
                output.writeInt32(11, this.maxRtpPortVideo);
            }
            // The two identity flags are written only when true, and each then costs 2 bytes.
            if (this.includePPreferredIdentity) {
                output.writeBool(12, this.includePPreferredIdentity);
            }
            if (this.includePAssertedIdentity) {
                output.writeBool(13, this.includePAssertedIdentity);
            }
            // turnUsername and turnPassword are length-prefixed UTF-8 strings written like the
            // other string fields, and left out when empty.
            if (!this.turnUsername.equals("")) {
                output.writeString(14, this.turnUsername);
            }
            if (!this.turnPassword.equals("")) {
                output.writeString(15, this.turnPassword);
            }
            super.writeTo(output);
        }

        /**
         * Counts the bytes that writeTo produces. Example: sessionName "s" gives 3, minRtpPort
         * 10000 gives tag plus 2 varint bytes = 3, and maxRtpPort 20000 gives tag plus 3 varint
         * bytes = 4, so 10 bytes in total.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.sessionName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionName);
            }
            if (this.natTraversalMode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.natTraversalMode);
            }
            if (this.natTraversalServerSource != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.natTraversalServerSource);
            }
            if (!this.natTraversalServer.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.natTraversalServer);
            }
            if (this.prackMode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.prackMode);
            }
            if (this.minRtpPort != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.minRtpPort);
            }
            if (this.maxRtpPort != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.maxRtpPort);
            }
            if (this.minRtpPortAudio != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.minRtpPortAudio);
            }
            if (this.maxRtpPortAudio != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, this.maxRtpPortAudio);
            }
            if (this.minRtpPortVideo != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.minRtpPortVideo);
            }
            if (this.maxRtpPortVideo != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.maxRtpPortVideo);
            }
            if (this.includePPreferredIdentity) {
                size += CodedOutputByteBufferNano.computeBoolSize(12, this.includePPreferredIdentity);
            }
            if (this.includePAssertedIdentity) {
                size += CodedOutputByteBufferNano.computeBoolSize(13, this.includePAssertedIdentity);
            }
            if (!this.turnUsername.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(14, this.turnUsername);
            }
            if (!this.turnPassword.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(15, this.turnPassword);
            }
            return size;
        }

        /**
         * Reads tags until 0. Each scalar case overwrites its field, so the last occurrence of a
         * field in the input wins.
         */
        @Override
        public ConversationSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 as a length-prefixed string.
                    case 10: {
                        sessionName = input.readString();
                        break;
                    }
                    // Tags 16 and 24 are fields 2 and 3 as varints.
                    case 16: {
                        natTraversalMode = input.readInt32();
                        break;
                    }
                    case 24: {
                        natTraversalServerSource = input.readInt32();
                        break;
                    }
                    // Tag 34 is field 4, (4 << 3) | 2, a string.
                    case 34: {
                        natTraversalServer = input.readString();
                        break;
                    }
                    // Tag 40 is field 5 as a varint. readInt32 keeps the low 32 bits of the varint
                    // it reads.
                    case 40: {
                        prackMode = input.readInt32();
                        break;
                    }
                    // Tags 48 to 88, in steps of 8, are fields 6 to 11, the port bounds, each a
                    // varint.
                    case 48: {
                        minRtpPort = input.readInt32();
                        break;
                    }
                    case 56: {
                        maxRtpPort = input.readInt32();
                        break;
                    }
                    case 64: {
                        minRtpPortAudio = input.readInt32();
                        break;
                    }
                    case 72: {
                        maxRtpPortAudio = input.readInt32();
                        break;
                    }
                    case 80: {
                        minRtpPortVideo = input.readInt32();
                        break;
                    }
                    case 88: {
                        maxRtpPortVideo = input.readInt32();
                        break;
                    }
                    // Tags 96 and 104 are fields 12 and 13 as varints. readBool gives true for any
                    // non-zero value.
                    case 96: {
                        includePPreferredIdentity = input.readBool();
                        break;
                    }
                    case 104: {
                        includePAssertedIdentity = input.readBool();
                        break;
                    }
                    // Tags 114 and 122 are fields 14 and 15 as strings, the largest one-byte tags
                    // in this message.
                    case 114: {
                        turnUsername = input.readString();
                        break;
                    }
                    case 122: {
                        turnPassword = input.readString();
                        break;
                    }
                    // Unknown tags are skipped, and so is a known field number arriving with
                    // another wire type, since its tag matches no case. An end-group tag makes
                    // parseUnknownField return false, which ends the merge.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone byte array. MessageNano.mergeFrom requires the input to end cleanly
         * and raises InvalidProtocolBufferNanoException on malformed bytes.
         */
        public static ConversationSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ConversationSettings(), data);
        }

        /**
         * Parses from a stream already positioned at this message's first tag. The caller controls
         * any length limit.
         */
        public static ConversationSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ConversationSettings().mergeFrom(input);
        }
    }

    /**
     * Pairs an encryption mode with a required flag. MediaInfo carries it as field 3.
     */
    public final static class MediaEncryptionOptions extends MessageNano {

        private static volatile MediaEncryptionOptions[] _emptyArray;

        public static MediaEncryptionOptions[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MediaEncryptionOptions[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 mediaEncryptionMode = 1; */
        public int mediaEncryptionMode;

        /** optional bool secureMediaRequired = 2; */
        public boolean secureMediaRequired;

        public MediaEncryptionOptions () {
            clear();
        }

        /**
         * Mode 0 means unset. The mode constants start at 1, so a mode chosen from them is always
         * written. Both fields start at their defaults.
         */
        public MediaEncryptionOptions clear () {
            mediaEncryptionMode = 0;
            secureMediaRequired = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Writes the mode as tag 8 and a one-byte varint for the constant values 1 and 2.
            if (this.mediaEncryptionMode != 0) {
                output.writeInt32(1, this.mediaEncryptionMode);
            }
            // secureMediaRequired is written only when true.
            if (this.secureMediaRequired) {
                output.writeBool(2, this.secureMediaRequired);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Example: mode 2 with secureMediaRequired true costs 2 + 2 = 4 bytes. A cleared
            // instance costs 0, but a parent that holds it still writes a tag and a zero length.
            int size = super.computeSerializedSize();
            if (this.mediaEncryptionMode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.mediaEncryptionMode);
            }
            if (this.secureMediaRequired) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.secureMediaRequired);
            }
            return size;
        }

        @Override
        public MediaEncryptionOptions mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Tags 8 and 16 are fields 1 and 2 as varints. Here the default branch comes last,
            // which does not change how Java dispatches.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        mediaEncryptionMode = input.readInt32();
                        break;
                    }
                    case 16: {
                        secureMediaRequired = input.readBool();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses the array into a new instance, with the library's check that the input ended
         * cleanly.
         */
        public static MediaEncryptionOptions parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MediaEncryptionOptions(), data);
        }

        public static MediaEncryptionOptions parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new MediaEncryptionOptions().mergeFrom(input);
        }
    }

    /**
     * Describes one audio codec through payload fields, a frequency, a packet size, a channel
     * count and a rate. MediaInfo holds it as field 4, and AudioStatistics holds it as encoder and
     * decoder.
     */
    public final static class AudioCodec extends MessageNano {

        private static volatile AudioCodec[] _emptyArray;

        public static AudioCodec[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AudioCodec[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 pltype = 1; */
        public int pltype;

        /** optional string plname = 2; */
        public String plname;

        /** optional int32 plfreq = 3; */
        public int plfreq;

        /** optional int32 pacsize = 4; */
        public int pacsize;

        /** optional int32 channels = 5; */
        public int channels;

        /** optional int32 rate = 6; */
        public int rate;

        public AudioCodec () {
            clear();
        }

        /**
         * All ints default to 0 and plname to "". A codec whose pltype is 0 therefore writes no
         * pltype field and reads back with 0 anyway.
         */
        public AudioCodec clear () {
            pltype = 0;
            plname = "";
            plfreq = 0;
            pacsize = 0;
            channels = 0;
            rate = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Each non-zero int is written as a varint after its one-byte tag, in field order 1 to
            // 6.
            if (this.pltype != 0) {
                output.writeInt32(1, this.pltype);
            }
            // The payload name is left out when empty. Its length prefix counts UTF-8 bytes, not
            // chars.
            if (!this.plname.equals("")) {
                output.writeString(2, this.plname);
            }
            if (this.plfreq != 0) {
                output.writeInt32(3, this.plfreq);
            }
            if (this.pacsize != 0) {
                output.writeInt32(4, this.pacsize);
            }
            if (this.channels != 0) {
                output.writeInt32(5, this.channels);
            }
            if (this.rate != 0) {
                output.writeInt32(6, this.rate);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Example: plname "abcd" gives 1 + 1 + 4 = 6, plfreq 8000 gives tag plus 2 bytes = 3,
            // and channels 1 gives 2, so 11 bytes. A pltype of 0 adds nothing.
            int size = super.computeSerializedSize();
            if (this.pltype != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.pltype);
            }
            if (!this.plname.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.plname);
            }
            if (this.plfreq != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.plfreq);
            }
            if (this.pacsize != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.pacsize);
            }
            if (this.channels != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.channels);
            }
            if (this.rate != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.rate);
            }
            return size;
        }

        /**
         * Tags 8, 24, 32, 40 and 48 are the varint fields 1 and 3 to 6, and each occurrence
         * overwrites its field.
         */
        @Override
        public AudioCodec mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        pltype = input.readInt32();
                        break;
                    }
                    // Tag 18 is (2 << 3) | 2, the payload name as a length-prefixed string.
                    case 18: {
                        plname = input.readString();
                        break;
                    }
                    case 24: {
                        plfreq = input.readInt32();
                        break;
                    }
                    case 32: {
                        pacsize = input.readInt32();
                        break;
                    }
                    case 40: {
                        channels = input.readInt32();
                        break;
                    }
                    case 48: {
                        rate = input.readInt32();
                        break;
                    }
                    // Skips fields that match no case and stops on an end-group tag.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone AudioCodec from bytes.
         */
        public static AudioCodec parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AudioCodec(), data);
        }

        public static AudioCodec parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new AudioCodec().mergeFrom(input);
        }
    }

    /**
     * Describes one video codec: payload fields, frame size, three bitrates, a frame-rate cap and
     * plfreq. MediaInfo holds it as field 5, and VideoStatistics holds it as encoder and decoder.
     */
    public final static class VideoCodec extends MessageNano {

        private static volatile VideoCodec[] _emptyArray;

        public static VideoCodec[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VideoCodec[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 pltype = 1; */
        public int pltype;

        /** optional string plname = 2; */
        public String plname;

        /** optional int32 width = 3; */
        public int width;

        /** optional int32 height = 4; */
        public int height;

        /** optional int32 startBitrate = 5; */
        public int startBitrate;

        /** optional int32 maxBitrate = 6; */
        public int maxBitrate;

        /** optional int32 minBitrate = 7; */
        public int minBitrate;

        /** optional int32 maxFramerate = 8; */
        public int maxFramerate;

        /** optional int32 plfreq = 9; */
        public int plfreq;

        public VideoCodec () {
            clear();
        }

        /**
         * Sets plname to "" and the eight ints to 0, and marks the size unknown.
         */
        public VideoCodec clear () {
            pltype = 0;
            plname = "";
            width = 0;
            height = 0;
            startBitrate = 0;
            maxBitrate = 0;
            minBitrate = 0;
            maxFramerate = 0;
            plfreq = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Writes only non-zero values, fields 1 to 9. A width and a height of 0 are left out.
            if (this.pltype != 0) {
                output.writeInt32(1, this.pltype);
            }
            if (!this.plname.equals("")) {
                output.writeString(2, this.plname);
            }
            if (this.width != 0) {
                output.writeInt32(3, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(4, this.height);
            }
            if (this.startBitrate != 0) {
                output.writeInt32(5, this.startBitrate);
            }
            if (this.maxBitrate != 0) {
                output.writeInt32(6, this.maxBitrate);
            }
            if (this.minBitrate != 0) {
                output.writeInt32(7, this.minBitrate);
            }
            if (this.maxFramerate != 0) {
                output.writeInt32(8, this.maxFramerate);
            }
            if (this.plfreq != 0) {
                output.writeInt32(9, this.plfreq);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Example: width 1280 and height 720 (each tag plus 2 varint bytes = 3), maxBitrate
            // 2000 (3) and maxFramerate 30 (2) total 11 bytes.
            int size = super.computeSerializedSize();
            if (this.pltype != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.pltype);
            }
            if (!this.plname.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.plname);
            }
            if (this.width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.width);
            }
            if (this.height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.height);
            }
            if (this.startBitrate != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.startBitrate);
            }
            if (this.maxBitrate != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.maxBitrate);
            }
            if (this.minBitrate != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.minBitrate);
            }
            if (this.maxFramerate != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.maxFramerate);
            }
            if (this.plfreq != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, this.plfreq);
            }
            return size;
        }

        @Override
        public VideoCodec mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Reads tags 8 to 72 in steps of 8, apart from tag 18 for the string, and overwrites
            // each field in turn.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        pltype = input.readInt32();
                        break;
                    }
                    case 18: {
                        plname = input.readString();
                        break;
                    }
                    case 24: {
                        width = input.readInt32();
                        break;
                    }
                    case 32: {
                        height = input.readInt32();
                        break;
                    }
                    case 40: {
                        startBitrate = input.readInt32();
                        break;
                    }
                    case 48: {
                        maxBitrate = input.readInt32();
                        break;
                    }
                    case 56: {
                        minBitrate = input.readInt32();
                        break;
                    }
                    case 64: {
                        maxFramerate = input.readInt32();
                        break;
                    }
                    // Tag 72 is field 9, plfreq, as a varint. In AudioCodec plfreq is field 3, so
                    // the same name has different field numbers in the two messages.
                    case 72: {
                        plfreq = input.readInt32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone VideoCodec from bytes.
         */
        public static VideoCodec parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new VideoCodec(), data);
        }

        public static VideoCodec parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new VideoCodec().mergeFrom(input);
        }
    }

    /**
     * Describes one media stream: type, direction, encryption options and codec descriptions.
     * ConversationState, ConfigureMedia and several events carry it, singly or in lists.
     */
    public final static class MediaInfo extends MessageNano {

        private static volatile MediaInfo[] _emptyArray;

        public static MediaInfo[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MediaInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 mediaType = 1; */
        public int mediaType;

        /** optional int32 mediaDirection = 2; */
        public int mediaDirection;

        /** optional MediaEncryptionOptions mediaEncryptionOptions = 3; */
        public MediaEncryptionOptions mediaEncryptionOptions;

        /** optional AudioCodec audioCodec = 4; */
        public AudioCodec audioCodec;

        /** optional VideoCodec videoCodec = 5; */
        public VideoCodec videoCodec;

        public MediaInfo () {
            clear();
        }

        /**
         * The nested options and codecs start null, and writeTo leaves out each null one. Nothing
         * ties mediaType to which codec field is filled, and both codecs may be set.
         */
        public MediaInfo clear () {
            mediaType = 0;
            mediaDirection = 0;
            mediaEncryptionOptions = null;
            audioCodec = null;
            videoCodec = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Media types 1 and 2 are non-zero, so a set type is written as tag 8 plus one byte.
            if (this.mediaType != 0) {
                output.writeInt32(1, this.mediaType);
            }
            // Direction None (0) is left out. SendReceive to Inactive (1 to 4) are written.
            if (this.mediaDirection != 0) {
                output.writeInt32(2, this.mediaDirection);
            }
            // A nested message is written as its tag, the child's cached size as the length, and
            // then the child's fields. An empty non-null child still costs 2 bytes. Its fields
            // must not change between the size pass and this write.
            if (this.mediaEncryptionOptions != null) {
                output.writeMessage(3, this.mediaEncryptionOptions);
            }
            if (this.audioCodec != null) {
                output.writeMessage(4, this.audioCodec);
            }
            if (this.videoCodec != null) {
                output.writeMessage(5, this.videoCodec);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Example: mediaType audio (2), mediaDirection SendReceive (2) and an AudioCodec
            // holding channels 1 (child 2, plus tag and length = 4) give 8 bytes.
            int size = super.computeSerializedSize();
            if (this.mediaType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.mediaType);
            }
            if (this.mediaDirection != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.mediaDirection);
            }
            if (this.mediaEncryptionOptions != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.mediaEncryptionOptions);
            }
            if (this.audioCodec != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.audioCodec);
            }
            if (this.videoCodec != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.videoCodec);
            }
            return size;
        }

        @Override
        public MediaInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Tags 8 and 16 are varints. Tags 26, 34 and 42 are the nested fields 3 to 5, and each
            // merges into the existing child when one is already set.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        mediaType = input.readInt32();
                        break;
                    }
                    case 16: {
                        mediaDirection = input.readInt32();
                        break;
                    }
                    case 26: {
                        // Creates the child the first time the field appears. A second field 3 in
                        // the same input merges into this object instead of replacing it.
                        if (mediaEncryptionOptions == null) {
                            mediaEncryptionOptions = new MediaEncryptionOptions();
                        }
                        // readMessage limits the child to its length prefix, so the child's
                        // mergeFrom stops at that boundary with tag 0.
                        input.readMessage(mediaEncryptionOptions);
                        break;
                    }
                    case 34: {
                        if (audioCodec == null) {
                            audioCodec = new AudioCodec();
                        }
                        input.readMessage(audioCodec);
                        break;
                    }
                    case 42: {
                        if (videoCodec == null) {
                            videoCodec = new VideoCodec();
                        }
                        input.readMessage(videoCodec);
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone MediaInfo from bytes.
         */
        public static MediaInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MediaInfo(), data);
        }

        public static MediaInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new MediaInfo().mergeFrom(input);
        }
    }

    /**
     * Snapshot of one conversation: handle ints, a state, three address strings, local and remote
     * media lists and two hold flags. The state field holds a plain int such as the
     * ConversationState_ constants.
     */
    public final static class ConversationState extends MessageNano {

        private static volatile ConversationState[] _emptyArray;

        public static ConversationState[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ConversationState[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 conversation = 1; */
        public int conversation;

        /** optional int32 account = 2; */
        public int account;

        /** optional int32 conversationState = 3; */
        public int conversationState;

        /** optional string localAddress = 4; */
        public String localAddress;

        /** optional string remoteAddress = 5; */
        public String remoteAddress;

        /** optional string remoteDisplayName = 6; */
        public String remoteDisplayName;

        /** repeated MediaInfo localMediaInfo = 7; */
        public MediaInfo[] localMediaInfo;

        /** repeated MediaInfo remoteMediaInfo = 8; */
        public MediaInfo[] remoteMediaInfo;

        /** optional bool localHold = 9; */
        public boolean localHold;

        /** optional bool remoteHold = 10; */
        public boolean remoteHold;

        public ConversationState () {
            clear();
        }

        /**
         * Sets the media lists to MediaInfo.emptyArray(), the shared zero-length array, so
         * clearing allocates nothing and writeTo skips both lists.
         */
        public ConversationState clear () {
            conversation = 0;
            account = 0;
            conversationState = 0;
            localAddress = "";
            remoteAddress = "";
            remoteDisplayName = "";
            localMediaInfo = MediaInfo.emptyArray();
            remoteMediaInfo = MediaInfo.emptyArray();
            localHold = false;
            remoteHold = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // conversation, account and conversationState are written only when non-zero. A state
            // of None (0) is therefore absent on the wire.
            if (this.conversation != 0) {
                output.writeInt32(1, this.conversation);
            }
            if (this.account != 0) {
                output.writeInt32(2, this.account);
            }
            if (this.conversationState != 0) {
                output.writeInt32(3, this.conversationState);
            }
            // The three address strings are left out when empty.
            if (!this.localAddress.equals("")) {
                output.writeString(4, this.localAddress);
            }
            if (!this.remoteAddress.equals("")) {
                output.writeString(5, this.remoteAddress);
            }
            if (!this.remoteDisplayName.equals("")) {
                output.writeString(6, this.remoteDisplayName);
            }
            // Each non-null MediaInfo becomes its own field 7 record, in array order. Null slots
            // are skipped, so a parse gives back a shorter list.
            if (this.localMediaInfo != null && this.localMediaInfo.length > 0) {
                for (int i = 0; i < this.localMediaInfo.length; i++) {
                    if (this.localMediaInfo[i] != null) {
                        output.writeMessage(7, this.localMediaInfo[i]);
                    }
                }
            }
            // The remote media list uses field 8 under the same rules as the local list.
            if (this.remoteMediaInfo != null && this.remoteMediaInfo.length > 0) {
                for (int i = 0; i < this.remoteMediaInfo.length; i++) {
                    if (this.remoteMediaInfo[i] != null) {
                        output.writeMessage(8, this.remoteMediaInfo[i]);
                    }
                }
            }
            // The hold flags are written only when true.
            if (this.localHold) {
                output.writeBool(9, this.localHold);
            }
            if (this.remoteHold) {
                output.writeBool(10, this.remoteHold);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Example: conversation 5 (2), state Connected 1040 (tag plus 2 varint bytes = 3) and
            // one local MediaInfo holding mediaType 1 (child 2, plus tag and length = 4) give 9
            // bytes.
            int size = super.computeSerializedSize();
            if (this.conversation != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.conversation);
            }
            if (this.account != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.account);
            }
            if (this.conversationState != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.conversationState);
            }
            if (!this.localAddress.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.localAddress);
            }
            if (!this.remoteAddress.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.remoteAddress);
            }
            if (!this.remoteDisplayName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.remoteDisplayName);
            }
            if (this.localMediaInfo != null && this.localMediaInfo.length > 0) {
                for (int i = 0; i < this.localMediaInfo.length; i++) {
                    if (this.localMediaInfo[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(7, this.localMediaInfo[i]);
                    }
                }
            }
            if (this.remoteMediaInfo != null && this.remoteMediaInfo.length > 0) {
                for (int i = 0; i < this.remoteMediaInfo.length; i++) {
                    if (this.remoteMediaInfo[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(8, this.remoteMediaInfo[i]);
                    }
                }
            }
            if (this.localHold) {
                size += CodedOutputByteBufferNano.computeBoolSize(9, this.localHold);
            }
            if (this.remoteHold) {
                size += CodedOutputByteBufferNano.computeBoolSize(10, this.remoteHold);
            }
            return size;
        }

        @Override
        public ConversationState mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Scalars are overwritten by later occurrences. The two media lists are appended to,
            // so merging into a message that was not cleared keeps its earlier entries.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        conversation = input.readInt32();
                        break;
                    }
                    case 16: {
                        account = input.readInt32();
                        break;
                    }
                    case 24: {
                        conversationState = input.readInt32();
                        break;
                    }
                    case 34: {
                        localAddress = input.readString();
                        break;
                    }
                    case 42: {
                        remoteAddress = input.readString();
                        break;
                    }
                    case 50: {
                        remoteDisplayName = input.readString();
                        break;
                    }
                    // Tag 58 is field 7, length-prefixed. getRepeatedFieldArrayLength counts this
                    // record and the tag-58 records directly after it, then rewinds to this one.
                    case 58: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                        int i = localMediaInfo == null ? 0 : localMediaInfo.length;
                        // Grows the array by the length of the run. Existing entries are copied to
                        // the front, so earlier runs keep their place.
                        MediaInfo[] newArray = new MediaInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(localMediaInfo, 0, newArray, 0, i);
                        }
                        // Each slot but the last gets a new MediaInfo filled by readMessage, and
                        // then readTag consumes the next tag 58 that was already counted.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new MediaInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last record is read without taking a tag after it, which leaves the
                        // following field for the outer loop.
                        newArray[i] = new MediaInfo();
                        input.readMessage(newArray[i]);
                        localMediaInfo = newArray;
                        break;
                    }
                    // Tag 66 is field 8, the remote list, handled the same way as tag 58.
                    case 66: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                        int i = remoteMediaInfo == null ? 0 : remoteMediaInfo.length;
                        MediaInfo[] newArray = new MediaInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(remoteMediaInfo, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new MediaInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new MediaInfo();
                        input.readMessage(newArray[i]);
                        remoteMediaInfo = newArray;
                        break;
                    }
                    // Tags 72 and 80 are fields 9 and 10, the hold flags, as varints.
                    case 72: {
                        localHold = input.readBool();
                        break;
                    }
                    case 80: {
                        remoteHold = input.readBool();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone ConversationState. On this path a truncated nested record raises
         * InvalidProtocolBufferNanoException.
         */
        public static ConversationState parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ConversationState(), data);
        }

        public static ConversationState parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ConversationState().mergeFrom(input);
        }
    }

    /**
     * Five int32 counters for one stream. AudioStatistics, RemoteAudioStatistics, VideoStatistics
     * and RemoteVideoStatistics each carry one as streamStatistics.
     */
    public final static class StreamStatistics extends MessageNano {

        private static volatile StreamStatistics[] _emptyArray;

        public static StreamStatistics[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StreamStatistics[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 fractionLost = 1; */
        public int fractionLost;

        /** optional int32 cumulativeLost = 2; */
        public int cumulativeLost;

        /** optional int32 extendedMax = 3; */
        public int extendedMax;

        /** optional int32 jitterSamples = 4; */
        public int jitterSamples;

        /** optional int32 rttMs = 5; */
        public int rttMs;

        public StreamStatistics () {
            clear();
        }

        /**
         * Sets all five counters to 0, so a cleared instance writes no bytes.
         */
        public StreamStatistics clear () {
            fractionLost = 0;
            cumulativeLost = 0;
            extendedMax = 0;
            jitterSamples = 0;
            rttMs = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Each non-zero counter is written with a one-byte tag. A negative value becomes a
            // ten-byte varint, since int32 is sign-extended to 64 bits on the wire.
            if (this.fractionLost != 0) {
                output.writeInt32(1, this.fractionLost);
            }
            if (this.cumulativeLost != 0) {
                output.writeInt32(2, this.cumulativeLost);
            }
            if (this.extendedMax != 0) {
                output.writeInt32(3, this.extendedMax);
            }
            if (this.jitterSamples != 0) {
                output.writeInt32(4, this.jitterSamples);
            }
            if (this.rttMs != 0) {
                output.writeInt32(5, this.rttMs);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Example: fractionLost 3 (2 bytes), cumulativeLost 200 (tag plus 2 = 3) and rttMs 150
            // (3) total 8. A cumulativeLost of -1 would instead cost 11 on its own.
            int size = super.computeSerializedSize();
            if (this.fractionLost != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.fractionLost);
            }
            if (this.cumulativeLost != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.cumulativeLost);
            }
            if (this.extendedMax != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.extendedMax);
            }
            if (this.jitterSamples != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.jitterSamples);
            }
            if (this.rttMs != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.rttMs);
            }
            return size;
        }

        @Override
        public StreamStatistics mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Tags 8 to 40, in steps of 8, are fields 1 to 5 as varints, each overwriting its
            // counter.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        fractionLost = input.readInt32();
                        break;
                    }
                    case 16: {
                        cumulativeLost = input.readInt32();
                        break;
                    }
                    case 24: {
                        extendedMax = input.readInt32();
                        break;
                    }
                    case 32: {
                        jitterSamples = input.readInt32();
                        break;
                    }
                    case 40: {
                        rttMs = input.readInt32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone StreamStatistics from bytes.
         */
        public static StreamStatistics parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StreamStatistics(), data);
        }

        public static StreamStatistics parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new StreamStatistics().mergeFrom(input);
        }
    }

    /**
     * Byte and packet counts, sent and received, as int32 fields 1 to 4.
     */
    public final static class StreamDataCounters extends MessageNano {

        private static volatile StreamDataCounters[] _emptyArray;

        public static StreamDataCounters[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StreamDataCounters[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 bytesSent = 1; */
        public int bytesSent;

        /** optional int32 packetsSent = 2; */
        public int packetsSent;

        /** optional int32 bytesReceived = 3; */
        public int bytesReceived;

        /** optional int32 packetsReceived = 4; */
        public int packetsReceived;

        public StreamDataCounters () {
            clear();
        }

        /**
         * Sets all four counts to 0 and marks the size unknown.
         */
        public StreamDataCounters clear () {
            bytesSent = 0;
            packetsSent = 0;
            bytesReceived = 0;
            packetsReceived = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // The counts are int32 and hold at most 2147483647. A value that has wrapped negative
            // is still non-zero and is written as a ten-byte varint.
            if (this.bytesSent != 0) {
                output.writeInt32(1, this.bytesSent);
            }
            if (this.packetsSent != 0) {
                output.writeInt32(2, this.packetsSent);
            }
            if (this.bytesReceived != 0) {
                output.writeInt32(3, this.bytesReceived);
            }
            if (this.packetsReceived != 0) {
                output.writeInt32(4, this.packetsReceived);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Example: bytesSent 1000000 (tag plus 3 varint bytes = 4) and packetsSent 5000 (tag
            // plus 2 = 3) total 7 bytes.
            int size = super.computeSerializedSize();
            if (this.bytesSent != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.bytesSent);
            }
            if (this.packetsSent != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.packetsSent);
            }
            if (this.bytesReceived != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.bytesReceived);
            }
            if (this.packetsReceived != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.packetsReceived);
            }
            return size;
        }

        @Override
        public StreamDataCounters mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Tags 8, 16, 24 and 32 map to fields 1 to 4 as varints.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        bytesSent = input.readInt32();
                        break;
                    }
                    case 16: {
                        packetsSent = input.readInt32();
                        break;
                    }
                    case 24: {
                        bytesReceived = input.readInt32();
                        break;
                    }
                    case 32: {
                        packetsReceived = input.readInt32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone StreamDataCounters from bytes.
         */
        public static StreamDataCounters parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StreamDataCounters(), data);
        }

        public static StreamDataCounters parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new StreamDataCounters().mergeFrom(input);
        }
    }

    /**
     * An address string and a port. The statistics records carry one as endpoint.
     */
    public final static class EndpointInfo extends MessageNano {

        private static volatile EndpointInfo[] _emptyArray;

        public static EndpointInfo[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EndpointInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string ipAddress = 1; */
        public String ipAddress;

        /** optional int32 port = 2; */
        public int port;

        public EndpointInfo () {
            clear();
        }

        /**
         * Sets ipAddress to "" and port to 0, and marks the size unknown.
         */
        public EndpointInfo clear () {
            ipAddress = "";
            port = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // The address string is left out when empty, and the port when 0.
            if (!this.ipAddress.equals("")) {
                output.writeString(1, this.ipAddress);
            }
            if (this.port != 0) {
                output.writeInt32(2, this.port);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Example: a 9-character ipAddress (1 + 1 + 9 = 11) and port 5004 (tag plus 2 = 3)
            // total 14 bytes.
            int size = super.computeSerializedSize();
            if (!this.ipAddress.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.ipAddress);
            }
            if (this.port != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.port);
            }
            return size;
        }

        @Override
        public EndpointInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Tag 10 is field 1, length-prefixed, and tag 16 is field 2 as a varint.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        ipAddress = input.readString();
                        break;
                    }
                    case 16: {
                        port = input.readInt32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone EndpointInfo from bytes.
         */
        public static EndpointInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EndpointInfo(), data);
        }

        public static EndpointInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new EndpointInfo().mergeFrom(input);
        }
    }

    /**
     * Gathers per-channel statistics in four repeated lists: local and remote, for audio and for
     * video. Its nested classes define the per-channel records and two metric groups that those
     * records share.
     */
    public final static class ConversationStatistics extends MessageNano {

        private static volatile ConversationStatistics[] _emptyArray;

        /**
         * Lazily created shared empty ConversationStatistics[], built once under the shared lock.
         */
        public static ConversationStatistics[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ConversationStatistics[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Five int32 metric values. AudioStatistics holds this as field 8, and
         * RemoteAudioStatistics holds it as field 3.
         */
        public final static class XRVoipMetrics extends MessageNano {

            private static volatile XRVoipMetrics[] _emptyArray;

            public static XRVoipMetrics[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XRVoipMetrics[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 lossRate = 1; */
            public int lossRate;

            /** optional int32 discardRate = 2; */
            public int discardRate;

            /** optional int32 rfactor = 3; */
            public int rfactor;

            /** optional int32 MOSLQ = 4; */
            public int MOSLQ;

            /** optional int32 MOSCQ = 5; */
            public int MOSCQ;

            public XRVoipMetrics () {
                clear();
            }

            /**
             * Sets all five metrics to 0, so a cleared instance encodes as zero bytes.
             */
            public XRVoipMetrics clear () {
                lossRate = 0;
                discardRate = 0;
                rfactor = 0;
                MOSLQ = 0;
                MOSCQ = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Each non-zero metric is written as a tag and a varint, in field order 1 to 5.
                if (this.lossRate != 0) {
                    output.writeInt32(1, this.lossRate);
                }
                if (this.discardRate != 0) {
                    output.writeInt32(2, this.discardRate);
                }
                if (this.rfactor != 0) {
                    output.writeInt32(3, this.rfactor);
                }
                if (this.MOSLQ != 0) {
                    output.writeInt32(4, this.MOSLQ);
                }
                if (this.MOSCQ != 0) {
                    output.writeInt32(5, this.MOSCQ);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: lossRate 12, rfactor 90 and MOSLQ 41 cost 2 bytes each, 6 in total,
                // since every value below 128 takes one varint byte.
                int size = super.computeSerializedSize();
                if (this.lossRate != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.lossRate);
                }
                if (this.discardRate != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.discardRate);
                }
                if (this.rfactor != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.rfactor);
                }
                if (this.MOSLQ != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, this.MOSLQ);
                }
                if (this.MOSCQ != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(5, this.MOSCQ);
                }
                return size;
            }

            @Override
            public XRVoipMetrics mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 8 to 40 step by 8 over fields 1 to 5. Later occurrences overwrite earlier
                // ones.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            lossRate = input.readInt32();
                            break;
                        }
                        case 16: {
                            discardRate = input.readInt32();
                            break;
                        }
                        case 24: {
                            rfactor = input.readInt32();
                            break;
                        }
                        case 32: {
                            MOSLQ = input.readInt32();
                            break;
                        }
                        case 40: {
                            MOSCQ = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone XRVoipMetrics from bytes.
             */
            public static XRVoipMetrics parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XRVoipMetrics(), data);
            }

            public static XRVoipMetrics parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XRVoipMetrics().mergeFrom(input);
            }
        }

        /**
         * Packet and jitter figures as five int32 fields. RemoteAudioStatistics holds it as field
         * 4.
         */
        public final static class XRStatisticsSummary extends MessageNano {

            private static volatile XRStatisticsSummary[] _emptyArray;

            public static XRStatisticsSummary[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XRStatisticsSummary[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 lostPackets = 1; */
            public int lostPackets;

            /** optional int32 duplicatePackets = 2; */
            public int duplicatePackets;

            /** optional int32 minJitter = 3; */
            public int minJitter;

            /** optional int32 maxJitter = 4; */
            public int maxJitter;

            /** optional int32 meanJitter = 5; */
            public int meanJitter;

            public XRStatisticsSummary () {
                clear();
            }

            /**
             * Sets the five fields to 0 and marks the size unknown.
             */
            public XRStatisticsSummary clear () {
                lostPackets = 0;
                duplicatePackets = 0;
                minJitter = 0;
                maxJitter = 0;
                meanJitter = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Writes in field order 1 to 5 and leaves out each 0, so a summary of all zeros is
                // empty on the wire.
                if (this.lostPackets != 0) {
                    output.writeInt32(1, this.lostPackets);
                }
                if (this.duplicatePackets != 0) {
                    output.writeInt32(2, this.duplicatePackets);
                }
                if (this.minJitter != 0) {
                    output.writeInt32(3, this.minJitter);
                }
                if (this.maxJitter != 0) {
                    output.writeInt32(4, this.maxJitter);
                }
                if (this.meanJitter != 0) {
                    output.writeInt32(5, this.meanJitter);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: lostPackets 300 (tag plus 2 = 3) and meanJitter 20 (2) total 5 bytes.
                int size = super.computeSerializedSize();
                if (this.lostPackets != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.lostPackets);
                }
                if (this.duplicatePackets != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.duplicatePackets);
                }
                if (this.minJitter != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.minJitter);
                }
                if (this.maxJitter != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, this.maxJitter);
                }
                if (this.meanJitter != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(5, this.meanJitter);
                }
                return size;
            }

            @Override
            public XRStatisticsSummary mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 8 to 40 are fields 1 to 5 as varints.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            lostPackets = input.readInt32();
                            break;
                        }
                        case 16: {
                            duplicatePackets = input.readInt32();
                            break;
                        }
                        case 24: {
                            minJitter = input.readInt32();
                            break;
                        }
                        case 32: {
                            maxJitter = input.readInt32();
                            break;
                        }
                        case 40: {
                            meanJitter = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone XRStatisticsSummary from bytes.
             */
            public static XRStatisticsSummary parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XRStatisticsSummary(), data);
            }

            public static XRStatisticsSummary parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XRStatisticsSummary().mergeFrom(input);
            }
        }

        /**
         * One local audio channel: encoder and decoder descriptions, stream statistics and
         * counters, two ints, an endpoint and the metric group.
         */
        public final static class AudioStatistics extends MessageNano {

            private static volatile AudioStatistics[] _emptyArray;

            public static AudioStatistics[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AudioStatistics[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional AudioCodec encoder = 1; */
            public AudioCodec encoder;

            /** optional AudioCodec decoder = 2; */
            public AudioCodec decoder;

            /** optional StreamStatistics streamStatistics = 3; */
            public StreamStatistics streamStatistics;

            /** optional StreamDataCounters streamDataCounters = 4; */
            public StreamDataCounters streamDataCounters;

            /** optional int32 averageJitterMs = 5; */
            public int averageJitterMs;

            /** optional int32 discardedPackets = 6; */
            public int discardedPackets;

            /** optional EndpointInfo endpoint = 7; */
            public EndpointInfo endpoint;

            /** optional XRVoipMetrics XRvoipMetrics = 8; */
            public ConversationStatistics.XRVoipMetrics XRvoipMetrics;

            public AudioStatistics () {
                clear();
            }

            /**
             * The six nested fields start null and the two ints at 0, so a cleared instance writes
             * nothing.
             */
            public AudioStatistics clear () {
                encoder = null;
                decoder = null;
                streamStatistics = null;
                streamDataCounters = null;
                averageJitterMs = 0;
                discardedPackets = 0;
                endpoint = null;
                XRvoipMetrics = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // encoder and decoder are both AudioCodec. They go out as fields 1 and 2, in that
                // order.
                if (this.encoder != null) {
                    output.writeMessage(1, this.encoder);
                }
                if (this.decoder != null) {
                    output.writeMessage(2, this.decoder);
                }
                if (this.streamStatistics != null) {
                    output.writeMessage(3, this.streamStatistics);
                }
                if (this.streamDataCounters != null) {
                    output.writeMessage(4, this.streamDataCounters);
                }
                // averageJitterMs and discardedPackets are plain ints that sit between the nested
                // fields. They are left out at 0.
                if (this.averageJitterMs != 0) {
                    output.writeInt32(5, this.averageJitterMs);
                }
                if (this.discardedPackets != 0) {
                    output.writeInt32(6, this.discardedPackets);
                }
                if (this.endpoint != null) {
                    output.writeMessage(7, this.endpoint);
                }
                // XRvoipMetrics goes out last, as field 8 with tag 66.
                if (this.XRvoipMetrics != null) {
                    output.writeMessage(8, this.XRvoipMetrics);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: a decoder holding plfreq 8000 (child 3, so 1 + 1 + 3 = 5) and
                // averageJitterMs 20 (2) total 7 bytes.
                int size = super.computeSerializedSize();
                if (this.encoder != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.encoder);
                }
                if (this.decoder != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.decoder);
                }
                if (this.streamStatistics != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, this.streamStatistics);
                }
                if (this.streamDataCounters != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, this.streamDataCounters);
                }
                if (this.averageJitterMs != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(5, this.averageJitterMs);
                }
                if (this.discardedPackets != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(6, this.discardedPackets);
                }
                if (this.endpoint != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, this.endpoint);
                }
                if (this.XRvoipMetrics != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(8, this.XRvoipMetrics);
                }
                return size;
            }

            @Override
            public AudioStatistics mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Nested fields are created the first time they appear and merged into afterwards.
                // Tags 40 and 48 overwrite the two ints.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is field 1, the encoder. Tag 18 below is field 2, the decoder,
                        // which decodes into a separate AudioCodec.
                        case 10: {
                            if (encoder == null) {
                                encoder = new AudioCodec();
                            }
                            input.readMessage(encoder);
                            break;
                        }
                        case 18: {
                            if (decoder == null) {
                                decoder = new AudioCodec();
                            }
                            input.readMessage(decoder);
                            break;
                        }
                        case 26: {
                            if (streamStatistics == null) {
                                streamStatistics = new StreamStatistics();
                            }
                            input.readMessage(streamStatistics);
                            break;
                        }
                        case 34: {
                            if (streamDataCounters == null) {
                                streamDataCounters = new StreamDataCounters();
                            }
                            input.readMessage(streamDataCounters);
                            break;
                        }
                        case 40: {
                            averageJitterMs = input.readInt32();
                            break;
                        }
                        case 48: {
                            discardedPackets = input.readInt32();
                            break;
                        }
                        // Tag 58 is field 7, the endpoint, merged into an existing EndpointInfo
                        // when one is set.
                        case 58: {
                            if (endpoint == null) {
                                endpoint = new EndpointInfo();
                            }
                            input.readMessage(endpoint);
                            break;
                        }
                        // Tag 66 is field 8, (8 << 3) | 2, the metric group.
                        case 66: {
                            if (XRvoipMetrics == null) {
                                XRvoipMetrics = new ConversationStatistics.XRVoipMetrics();
                            }
                            input.readMessage(XRvoipMetrics);
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone AudioStatistics from bytes.
             */
            public static AudioStatistics parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AudioStatistics(), data);
            }

            public static AudioStatistics parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AudioStatistics().mergeFrom(input);
            }
        }

        /**
         * Remote side of an audio channel: stream statistics, an endpoint and both metric groups,
         * all optional nested messages.
         */
        public final static class RemoteAudioStatistics extends MessageNano {

            private static volatile RemoteAudioStatistics[] _emptyArray;

            public static RemoteAudioStatistics[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RemoteAudioStatistics[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional StreamStatistics streamStatistics = 1; */
            public StreamStatistics streamStatistics;

            /** optional EndpointInfo endpoint = 2; */
            public EndpointInfo endpoint;

            /** optional XRVoipMetrics XRvoipMetrics = 3; */
            public ConversationStatistics.XRVoipMetrics XRvoipMetrics;

            /** optional XRStatisticsSummary XRstatisticsSummary = 4; */
            public ConversationStatistics.XRStatisticsSummary XRstatisticsSummary;

            public RemoteAudioStatistics () {
                clear();
            }

            /**
             * Sets all four nested fields to null, the state in which writeTo writes nothing.
             */
            public RemoteAudioStatistics clear () {
                streamStatistics = null;
                endpoint = null;
                XRvoipMetrics = null;
                XRstatisticsSummary = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Writes in field order 1 to 4 and leaves out null members.
                if (this.streamStatistics != null) {
                    output.writeMessage(1, this.streamStatistics);
                }
                if (this.endpoint != null) {
                    output.writeMessage(2, this.endpoint);
                }
                if (this.XRvoipMetrics != null) {
                    output.writeMessage(3, this.XRvoipMetrics);
                }
                if (this.XRstatisticsSummary != null) {
                    output.writeMessage(4, this.XRstatisticsSummary);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: an endpoint holding port 5004 alone (child 3, so 1 + 1 + 3 = 5) gives 5
                // bytes.
                int size = super.computeSerializedSize();
                if (this.streamStatistics != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.streamStatistics);
                }
                if (this.endpoint != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.endpoint);
                }
                if (this.XRvoipMetrics != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, this.XRvoipMetrics);
                }
                if (this.XRstatisticsSummary != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, this.XRstatisticsSummary);
                }
                return size;
            }

            @Override
            public RemoteAudioStatistics mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 10, 18, 26 and 34 are fields 1 to 4, each length-prefixed and merged into
                // its existing object when present.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            if (streamStatistics == null) {
                                streamStatistics = new StreamStatistics();
                            }
                            input.readMessage(streamStatistics);
                            break;
                        }
                        case 18: {
                            if (endpoint == null) {
                                endpoint = new EndpointInfo();
                            }
                            input.readMessage(endpoint);
                            break;
                        }
                        case 26: {
                            if (XRvoipMetrics == null) {
                                XRvoipMetrics = new ConversationStatistics.XRVoipMetrics();
                            }
                            input.readMessage(XRvoipMetrics);
                            break;
                        }
                        case 34: {
                            if (XRstatisticsSummary == null) {
                                XRstatisticsSummary = new ConversationStatistics.XRStatisticsSummary();
                            }
                            input.readMessage(XRstatisticsSummary);
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone RemoteAudioStatistics from bytes.
             */
            public static RemoteAudioStatistics parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RemoteAudioStatistics(), data);
            }

            public static RemoteAudioStatistics parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RemoteAudioStatistics().mergeFrom(input);
            }
        }

        /**
         * One local video channel: a VideoCodec encoder and decoder, stream statistics, counters
         * and an endpoint.
         */
        public final static class VideoStatistics extends MessageNano {

            private static volatile VideoStatistics[] _emptyArray;

            public static VideoStatistics[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new VideoStatistics[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional VideoCodec encoder = 1; */
            public VideoCodec encoder;

            /** optional VideoCodec decoder = 2; */
            public VideoCodec decoder;

            /** optional StreamStatistics streamStatistics = 3; */
            public StreamStatistics streamStatistics;

            /** optional StreamDataCounters streamDataCounters = 4; */
            public StreamDataCounters streamDataCounters;

            /** optional EndpointInfo endpoint = 5; */
            public EndpointInfo endpoint;

            public VideoStatistics () {
                clear();
            }

            /**
             * Sets all five nested fields to null and marks the size unknown.
             */
            public VideoStatistics clear () {
                encoder = null;
                decoder = null;
                streamStatistics = null;
                streamDataCounters = null;
                endpoint = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Writes the five nested fields in order 1 to 5, skipping each one that is null.
                if (this.encoder != null) {
                    output.writeMessage(1, this.encoder);
                }
                if (this.decoder != null) {
                    output.writeMessage(2, this.decoder);
                }
                if (this.streamStatistics != null) {
                    output.writeMessage(3, this.streamStatistics);
                }
                if (this.streamDataCounters != null) {
                    output.writeMessage(4, this.streamDataCounters);
                }
                if (this.endpoint != null) {
                    output.writeMessage(5, this.endpoint);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: an encoder holding width 1280 and height 720 (child 6, so 1 + 1 + 6 =
                // 8) gives 8 bytes.
                int size = super.computeSerializedSize();
                if (this.encoder != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.encoder);
                }
                if (this.decoder != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.decoder);
                }
                if (this.streamStatistics != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, this.streamStatistics);
                }
                if (this.streamDataCounters != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, this.streamDataCounters);
                }
                if (this.endpoint != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, this.endpoint);
                }
                return size;
            }

            @Override
            public VideoStatistics mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Each tag is length-prefixed, and an existing child absorbs repeated occurrences.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 fills encoder and tag 18 fills decoder. Both are VideoCodec but
                        // stay separate objects.
                        case 10: {
                            if (encoder == null) {
                                encoder = new VideoCodec();
                            }
                            input.readMessage(encoder);
                            break;
                        }
                        case 18: {
                            if (decoder == null) {
                                decoder = new VideoCodec();
                            }
                            input.readMessage(decoder);
                            break;
                        }
                        case 26: {
                            if (streamStatistics == null) {
                                streamStatistics = new StreamStatistics();
                            }
                            input.readMessage(streamStatistics);
                            break;
                        }
                        case 34: {
                            if (streamDataCounters == null) {
                                streamDataCounters = new StreamDataCounters();
                            }
                            input.readMessage(streamDataCounters);
                            break;
                        }
                        case 42: {
                            if (endpoint == null) {
                                endpoint = new EndpointInfo();
                            }
                            input.readMessage(endpoint);
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone VideoStatistics from bytes.
             */
            public static VideoStatistics parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new VideoStatistics(), data);
            }

            public static VideoStatistics parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new VideoStatistics().mergeFrom(input);
            }
        }

        /**
         * Remote side of a video channel: stream statistics and an endpoint.
         */
        public final static class RemoteVideoStatistics extends MessageNano {

            private static volatile RemoteVideoStatistics[] _emptyArray;

            public static RemoteVideoStatistics[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RemoteVideoStatistics[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional StreamStatistics streamStatistics = 1; */
            public StreamStatistics streamStatistics;

            /** optional EndpointInfo endpoint = 2; */
            public EndpointInfo endpoint;

            public RemoteVideoStatistics () {
                clear();
            }

            /**
             * Sets both fields to null and marks the size unknown.
             */
            public RemoteVideoStatistics clear () {
                streamStatistics = null;
                endpoint = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Writes field 1, then field 2, skipping null ones.
                if (this.streamStatistics != null) {
                    output.writeMessage(1, this.streamStatistics);
                }
                if (this.endpoint != null) {
                    output.writeMessage(2, this.endpoint);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: both fields set but empty cost 2 + 2 = 4 bytes, since each non-null
                // child writes a tag and a zero length.
                int size = super.computeSerializedSize();
                if (this.streamStatistics != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.streamStatistics);
                }
                if (this.endpoint != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.endpoint);
                }
                return size;
            }

            @Override
            public RemoteVideoStatistics mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 10 and 18 are fields 1 and 2, merged into existing children.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            if (streamStatistics == null) {
                                streamStatistics = new StreamStatistics();
                            }
                            input.readMessage(streamStatistics);
                            break;
                        }
                        case 18: {
                            if (endpoint == null) {
                                endpoint = new EndpointInfo();
                            }
                            input.readMessage(endpoint);
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone RemoteVideoStatistics from bytes.
             */
            public static RemoteVideoStatistics parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RemoteVideoStatistics(), data);
            }

            public static RemoteVideoStatistics parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RemoteVideoStatistics().mergeFrom(input);
            }
        }

        /** repeated AudioStatistics audioChannels = 1; */
        public ConversationStatistics.AudioStatistics[] audioChannels;

        /** repeated RemoteAudioStatistics remoteAudioChannels = 2; */
        public ConversationStatistics.RemoteAudioStatistics[] remoteAudioChannels;

        /** repeated VideoStatistics videoChannels = 3; */
        public ConversationStatistics.VideoStatistics[] videoChannels;

        /** repeated RemoteVideoStatistics remoteVideoChannels = 4; */
        public ConversationStatistics.RemoteVideoStatistics[] remoteVideoChannels;

        public ConversationStatistics () {
            clear();
        }

        /**
         * Each list starts at its class's shared empty array, so a cleared instance allocates
         * nothing and writes nothing.
         */
        public ConversationStatistics clear () {
            audioChannels = ConversationStatistics.AudioStatistics.emptyArray();
            remoteAudioChannels = ConversationStatistics.RemoteAudioStatistics.emptyArray();
            videoChannels = ConversationStatistics.VideoStatistics.emptyArray();
            remoteVideoChannels = ConversationStatistics.RemoteVideoStatistics.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Local audio records go out as field 1, one record per non-null element, in array
            // order.
            if (this.audioChannels != null && this.audioChannels.length > 0) {
                for (int i = 0; i < this.audioChannels.length; i++) {
                    if (this.audioChannels[i] != null) {
                        output.writeMessage(1, this.audioChannels[i]);
                    }
                }
            }
            // Remote audio, local video and remote video follow as fields 2, 3 and 4 under the
            // same null rule.
            if (this.remoteAudioChannels != null && this.remoteAudioChannels.length > 0) {
                for (int i = 0; i < this.remoteAudioChannels.length; i++) {
                    if (this.remoteAudioChannels[i] != null) {
                        output.writeMessage(2, this.remoteAudioChannels[i]);
                    }
                }
            }
            if (this.videoChannels != null && this.videoChannels.length > 0) {
                for (int i = 0; i < this.videoChannels.length; i++) {
                    if (this.videoChannels[i] != null) {
                        output.writeMessage(3, this.videoChannels[i]);
                    }
                }
            }
            if (this.remoteVideoChannels != null && this.remoteVideoChannels.length > 0) {
                for (int i = 0; i < this.remoteVideoChannels.length; i++) {
                    if (this.remoteVideoChannels[i] != null) {
                        output.writeMessage(4, this.remoteVideoChannels[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Sums computeMessageSize over the non-null elements of each list. Example: two empty
            // AudioStatistics records count 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.audioChannels != null && this.audioChannels.length > 0) {
                for (int i = 0; i < this.audioChannels.length; i++) {
                    if (this.audioChannels[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, this.audioChannels[i]);
                    }
                }
            }
            if (this.remoteAudioChannels != null && this.remoteAudioChannels.length > 0) {
                for (int i = 0; i < this.remoteAudioChannels.length; i++) {
                    if (this.remoteAudioChannels[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, this.remoteAudioChannels[i]);
                    }
                }
            }
            if (this.videoChannels != null && this.videoChannels.length > 0) {
                for (int i = 0; i < this.videoChannels.length; i++) {
                    if (this.videoChannels[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, this.videoChannels[i]);
                    }
                }
            }
            if (this.remoteVideoChannels != null && this.remoteVideoChannels.length > 0) {
                for (int i = 0; i < this.remoteVideoChannels.length; i++) {
                    if (this.remoteVideoChannels[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, this.remoteVideoChannels[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public ConversationStatistics mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Each list is appended to. Records of one field that records of another field
            // separate still end up in one array, in arrival order.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1. The count covers this record and the tag-10 records
                    // directly after it, and then the input rewinds to this one.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = audioChannels == null ? 0 : audioChannels.length;
                        ConversationStatistics.AudioStatistics[] newArray = new ConversationStatistics.AudioStatistics[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(audioChannels, 0, newArray, 0, i);
                        }
                        // Every slot but the last gets a new record, and the next tag 10 is
                        // consumed. The last slot is filled after the loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ConversationStatistics.AudioStatistics();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ConversationStatistics.AudioStatistics();
                        input.readMessage(newArray[i]);
                        audioChannels = newArray;
                        break;
                    }
                    // Tag 18 is field 2, the remote audio list, read the same way as tag 10.
                    case 18: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = remoteAudioChannels == null ? 0 : remoteAudioChannels.length;
                        ConversationStatistics.RemoteAudioStatistics[] newArray = new ConversationStatistics.RemoteAudioStatistics[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(remoteAudioChannels, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ConversationStatistics.RemoteAudioStatistics();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ConversationStatistics.RemoteAudioStatistics();
                        input.readMessage(newArray[i]);
                        remoteAudioChannels = newArray;
                        break;
                    }
                    // Tag 26 is field 3, the local video list.
                    case 26: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = videoChannels == null ? 0 : videoChannels.length;
                        ConversationStatistics.VideoStatistics[] newArray = new ConversationStatistics.VideoStatistics[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(videoChannels, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ConversationStatistics.VideoStatistics();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ConversationStatistics.VideoStatistics();
                        input.readMessage(newArray[i]);
                        videoChannels = newArray;
                        break;
                    }
                    // Tag 34 is field 4, the remote video list.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = remoteVideoChannels == null ? 0 : remoteVideoChannels.length;
                        ConversationStatistics.RemoteVideoStatistics[] newArray = new ConversationStatistics.RemoteVideoStatistics[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(remoteVideoChannels, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ConversationStatistics.RemoteVideoStatistics();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ConversationStatistics.RemoteVideoStatistics();
                        input.readMessage(newArray[i]);
                        remoteVideoChannels = newArray;
                        break;
                    }
                    // Skips unknown fields and stops on an end-group tag.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone ConversationStatistics from bytes.
         */
        public static ConversationStatistics parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ConversationStatistics(), data);
        }

        public static ConversationStatistics parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ConversationStatistics().mergeFrom(input);
        }
    }

    /**
     * A single repeated list of per-channel audio buffer size records.
     */
    public final static class JitterBufferStatistics extends MessageNano {

        private static volatile JitterBufferStatistics[] _emptyArray;

        public static JitterBufferStatistics[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new JitterBufferStatistics[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Current and preferred buffer sizes for one audio channel, as int32 fields 1 and 2.
         */
        public final static class AudioJitterBufferStatistics extends MessageNano {

            private static volatile AudioJitterBufferStatistics[] _emptyArray;

            public static AudioJitterBufferStatistics[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AudioJitterBufferStatistics[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 currentBufferSizeMs = 1; */
            public int currentBufferSizeMs;

            /** optional int32 preferredBufferSizeMs = 2; */
            public int preferredBufferSizeMs;

            public AudioJitterBufferStatistics () {
                clear();
            }

            /**
             * Sets both sizes to 0, which writes nothing.
             */
            public AudioJitterBufferStatistics clear () {
                currentBufferSizeMs = 0;
                preferredBufferSizeMs = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Each size is written only when non-zero.
                if (this.currentBufferSizeMs != 0) {
                    output.writeInt32(1, this.currentBufferSizeMs);
                }
                if (this.preferredBufferSizeMs != 0) {
                    output.writeInt32(2, this.preferredBufferSizeMs);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: currentBufferSizeMs 60 (2 bytes) and preferredBufferSizeMs 200 (tag
                // plus 2 = 3) total 5.
                int size = super.computeSerializedSize();
                if (this.currentBufferSizeMs != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.currentBufferSizeMs);
                }
                if (this.preferredBufferSizeMs != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.preferredBufferSizeMs);
                }
                return size;
            }

            @Override
            public AudioJitterBufferStatistics mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 8 and 16 are fields 1 and 2 as varints.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            currentBufferSizeMs = input.readInt32();
                            break;
                        }
                        case 16: {
                            preferredBufferSizeMs = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone AudioJitterBufferStatistics from bytes.
             */
            public static AudioJitterBufferStatistics parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AudioJitterBufferStatistics(), data);
            }

            public static AudioJitterBufferStatistics parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AudioJitterBufferStatistics().mergeFrom(input);
            }
        }

        /** repeated AudioJitterBufferStatistics audioChannels = 1; */
        public JitterBufferStatistics.AudioJitterBufferStatistics[] audioChannels;

        public JitterBufferStatistics () {
            clear();
        }

        /**
         * Starts the list at the shared empty array of AudioJitterBufferStatistics.
         */
        public JitterBufferStatistics clear () {
            audioChannels = JitterBufferStatistics.AudioJitterBufferStatistics.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Writes each non-null record as field 1 and skips null slots.
            if (this.audioChannels != null && this.audioChannels.length > 0) {
                for (int i = 0; i < this.audioChannels.length; i++) {
                    if (this.audioChannels[i] != null) {
                        output.writeMessage(1, this.audioChannels[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Example: one record with currentBufferSizeMs 60 (child 2, so 4) gives 4 bytes.
            int size = super.computeSerializedSize();
            if (this.audioChannels != null && this.audioChannels.length > 0) {
                for (int i = 0; i < this.audioChannels.length; i++) {
                    if (this.audioChannels[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, this.audioChannels[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public JitterBufferStatistics mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1. Records are appended after those already held, reading
                    // the run that getRepeatedFieldArrayLength counted.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = audioChannels == null ? 0 : audioChannels.length;
                        JitterBufferStatistics.AudioJitterBufferStatistics[] newArray = new JitterBufferStatistics.AudioJitterBufferStatistics[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(audioChannels, 0, newArray, 0, i);
                        }
                        // Between records, readTag consumes the repeated tag 10. The last record
                        // is read after the loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new JitterBufferStatistics.AudioJitterBufferStatistics();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new JitterBufferStatistics.AudioJitterBufferStatistics();
                        input.readMessage(newArray[i]);
                        audioChannels = newArray;
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone JitterBufferStatistics from bytes.
         */
        public static JitterBufferStatistics parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new JitterBufferStatistics(), data);
        }

        public static JitterBufferStatistics parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new JitterBufferStatistics().mergeFrom(input);
        }
    }

    /**
     * Request envelope of three handles plus 27 optional sub-messages on fields 4 to 30. Nothing
     * limits how many are set, and writeTo writes each non-null one in field order.
     */
    public final static class ConversationApi extends MessageNano {

        private static volatile ConversationApi[] _emptyArray;

        public static ConversationApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ConversationApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * A message with no fields. A non-null Empty inside a parent marks presence, written as a
         * tag plus a zero length.
         */
        public final static class Empty extends MessageNano {

            private static volatile Empty[] _emptyArray;

            public static Empty[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Empty[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Empty () {
                clear();
            }

            /**
             * Only the size cache needs resetting, since there are no fields.
             */
            public Empty clear () {
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Writes nothing of its own. The parent still writes the tag and length 0 for it.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // The base returns 0, so each Empty costs its parent only the tag and one length
                // byte.
                int size = super.computeSerializedSize();
                return size;
            }

            @Override
            public Empty mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Skips every field in the input, so an Empty parsed from bytes that carry unknown
                // fields still comes back empty.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses bytes into an Empty, checking only that they are well formed.
             */
            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * Wraps ConversationSettings together with a transport int. ConversationApi uses this type
         * for both field 4 and field 5.
         */
        public final static class SetDefaultSettings extends MessageNano {

            private static volatile SetDefaultSettings[] _emptyArray;

            public static SetDefaultSettings[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetDefaultSettings[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional ConversationSettings conversationSettings = 1; */
            public ConversationSettings conversationSettings;

            /** optional int32 transport = 2; */
            public int transport;

            public SetDefaultSettings () {
                clear();
            }

            /**
             * Sets the settings to null and transport to 0, and marks the size unknown.
             */
            public SetDefaultSettings clear () {
                conversationSettings = null;
                transport = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The settings go out as field 1 when non-null, even if they are empty.
                if (this.conversationSettings != null) {
                    output.writeMessage(1, this.conversationSettings);
                }
                if (this.transport != 0) {
                    output.writeInt32(2, this.transport);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: settings holding sessionName "s" (child 3, so 5) and transport 1 (2)
                // total 7 bytes.
                int size = super.computeSerializedSize();
                if (this.conversationSettings != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.conversationSettings);
                }
                if (this.transport != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.transport);
                }
                return size;
            }

            @Override
            public SetDefaultSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is the settings, merged into an existing object when one is
                        // present. Tag 16 is transport.
                        case 10: {
                            if (conversationSettings == null) {
                                conversationSettings = new ConversationSettings();
                            }
                            input.readMessage(conversationSettings);
                            break;
                        }
                        case 16: {
                            transport = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone SetDefaultSettings from bytes.
             */
            public static SetDefaultSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetDefaultSettings(), data);
            }

            public static SetDefaultSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetDefaultSettings().mergeFrom(input);
            }
        }

        /**
         * Two ints, ordinal and dtmfMode, as fields 1 and 2, both left out at 0.
         */
        public final static class SetDtmfMode extends MessageNano {

            private static volatile SetDtmfMode[] _emptyArray;

            public static SetDtmfMode[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetDtmfMode[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 ordinal = 1; */
            public int ordinal;

            /** optional int32 dtmfMode = 2; */
            public int dtmfMode;

            public SetDtmfMode () {
                clear();
            }

            /**
             * Sets both ints to 0 and marks the size unknown.
             */
            public SetDtmfMode clear () {
                ordinal = 0;
                dtmfMode = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.ordinal != 0) {
                    output.writeInt32(1, this.ordinal);
                }
                if (this.dtmfMode != 0) {
                    output.writeInt32(2, this.dtmfMode);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: ordinal 1 and dtmfMode 2 cost 2 + 2 = 4 bytes. A cleared instance costs
                // 0, yet a parent still writes its tag and length.
                int size = super.computeSerializedSize();
                if (this.ordinal != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.ordinal);
                }
                if (this.dtmfMode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.dtmfMode);
                }
                return size;
            }

            @Override
            public SetDtmfMode mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 8 and 16 are fields 1 and 2 as varints.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            ordinal = input.readInt32();
                            break;
                        }
                        case 16: {
                            dtmfMode = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static SetDtmfMode parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetDtmfMode(), data);
            }

            public static SetDtmfMode parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetDtmfMode().mergeFrom(input);
            }
        }

        /**
         * One target address string as field 1. An empty string leaves the message with no fields.
         */
        public final static class AddParticipant extends MessageNano {

            private static volatile AddParticipant[] _emptyArray;

            public static AddParticipant[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AddParticipant[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string targetAddress = 1; */
            public String targetAddress;

            public AddParticipant () {
                clear();
            }

            public AddParticipant clear () {
                targetAddress = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The address is written only when non-empty, with its UTF-8 byte length as the
                // prefix.
                if (!this.targetAddress.equals("")) {
                    output.writeString(1, this.targetAddress);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: a targetAddress of 20 ASCII characters costs 1 + 1 + 20 = 22 bytes.
                // Strings of up to 127 bytes need one length byte.
                int size = super.computeSerializedSize();
                if (!this.targetAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.targetAddress);
                }
                return size;
            }

            @Override
            public AddParticipant mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 10 is field 1, and a repeat overwrites the address.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            targetAddress = input.readString();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static AddParticipant parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AddParticipant(), data);
            }

            public static AddParticipant parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AddParticipant().mergeFrom(input);
            }
        }

        /**
         * Wraps one MediaInfo as field 1.
         */
        public final static class ConfigureMedia extends MessageNano {

            private static volatile ConfigureMedia[] _emptyArray;

            public static ConfigureMedia[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ConfigureMedia[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional MediaInfo mediaInfo = 1; */
            public MediaInfo mediaInfo;

            public ConfigureMedia () {
                clear();
            }

            public ConfigureMedia clear () {
                mediaInfo = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The MediaInfo is written when non-null, with its cached size as the length
                // prefix.
                if (this.mediaInfo != null) {
                    output.writeMessage(1, this.mediaInfo);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: a MediaInfo holding mediaType 2 (child 2) costs 1 + 1 + 2 = 4 bytes.
                int size = super.computeSerializedSize();
                if (this.mediaInfo != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.mediaInfo);
                }
                return size;
            }

            @Override
            public ConfigureMedia mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            // Creates the MediaInfo the first time the field appears, so repeated
                            // occurrences merge into one object.
                            if (mediaInfo == null) {
                                mediaInfo = new MediaInfo();
                            }
                            input.readMessage(mediaInfo);
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static ConfigureMedia parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ConfigureMedia(), data);
            }

            public static ConfigureMedia parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ConfigureMedia().mergeFrom(input);
            }
        }

        /**
         * A media type and an enabled flag. With enabled false, the message carries only mediaType
         * on the wire.
         */
        public final static class SetMediaEnabled extends MessageNano {

            private static volatile SetMediaEnabled[] _emptyArray;

            public static SetMediaEnabled[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetMediaEnabled[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 mediaType = 1; */
            public int mediaType;

            /** optional bool enabled = 2; */
            public boolean enabled;

            public SetMediaEnabled () {
                clear();
            }

            /**
             * Sets mediaType to 0 and enabled to false, and marks the size unknown.
             */
            public SetMediaEnabled clear () {
                mediaType = 0;
                enabled = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The type is written when non-zero and the flag when true.
                if (this.mediaType != 0) {
                    output.writeInt32(1, this.mediaType);
                }
                if (this.enabled) {
                    output.writeBool(2, this.enabled);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: mediaType video (2) with enabled true costs 2 + 2 = 4 bytes, and with
                // enabled false it costs 2.
                int size = super.computeSerializedSize();
                if (this.mediaType != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.mediaType);
                }
                if (this.enabled) {
                    size += CodedOutputByteBufferNano.computeBoolSize(2, this.enabled);
                }
                return size;
            }

            @Override
            public SetMediaEnabled mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 8 and 16 are fields 1 and 2 as varints.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            mediaType = input.readInt32();
                            break;
                        }
                        case 16: {
                            enabled = input.readBool();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static SetMediaEnabled parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetMediaEnabled(), data);
            }

            public static SetMediaEnabled parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetMediaEnabled().mergeFrom(input);
            }
        }

        /**
         * A single bool. When it is false the message has no fields, and a parent still writes a
         * tag and zero length if the message is non-null.
         */
        public final static class SetBestEffortMediaEncryption extends MessageNano {

            private static volatile SetBestEffortMediaEncryption[] _emptyArray;

            public static SetBestEffortMediaEncryption[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetBestEffortMediaEncryption[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional bool enabled = 1; */
            public boolean enabled;

            public SetBestEffortMediaEncryption () {
                clear();
            }

            public SetBestEffortMediaEncryption clear () {
                enabled = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Only true is written, as tag 8 and byte 1.
                if (this.enabled) {
                    output.writeBool(1, this.enabled);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.enabled) {
                    size += CodedOutputByteBufferNano.computeBoolSize(1, this.enabled);
                }
                return size;
            }

            @Override
            public SetBestEffortMediaEncryption mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 8 is field 1, read with readBool.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            enabled = input.readBool();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static SetBestEffortMediaEncryption parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetBestEffortMediaEncryption(), data);
            }

            public static SetBestEffortMediaEncryption parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetBestEffortMediaEncryption().mergeFrom(input);
            }
        }

        /**
         * A single int, rejectReason, as field 1, left out at 0.
         */
        public final static class Reject extends MessageNano {

            private static volatile Reject[] _emptyArray;

            public static Reject[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Reject[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 rejectReason = 1; */
            public int rejectReason;

            public Reject () {
                clear();
            }

            /**
             * Sets rejectReason to 0 and marks the size unknown.
             */
            public Reject clear () {
                rejectReason = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.rejectReason != 0) {
                    output.writeInt32(1, this.rejectReason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Example: a rejectReason of 300 takes two varint bytes, so 3 bytes in total.
                if (this.rejectReason != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.rejectReason);
                }
                return size;
            }

            @Override
            public Reject mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 8 is field 1 as a varint.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            rejectReason = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static Reject parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Reject(), data);
            }

            public static Reject parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Reject().mergeFrom(input);
            }
        }

        /**
         * Target address and reason strings, as fields 1 and 2.
         */
        public final static class Redirect extends MessageNano {

            private static volatile Redirect[] _emptyArray;

            public static Redirect[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Redirect[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string targetAddress = 1; */
            public String targetAddress;

            /** optional string reason = 2; */
            public String reason;

            public Redirect () {
                clear();
            }

            /**
             * Sets both strings to "" and marks the size unknown.
             */
            public Redirect clear () {
                targetAddress = "";
                reason = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Each string is written only when non-empty.
                if (!this.targetAddress.equals("")) {
                    output.writeString(1, this.targetAddress);
                }
                if (!this.reason.equals("")) {
                    output.writeString(2, this.reason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: a targetAddress of 10 ASCII characters (12) and reason "busy" (6) total
                // 18 bytes.
                int size = super.computeSerializedSize();
                if (!this.targetAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.targetAddress);
                }
                if (!this.reason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.reason);
                }
                return size;
            }

            @Override
            public Redirect mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 10 and 18 are fields 1 and 2 as strings.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            targetAddress = input.readString();
                            break;
                        }
                        case 18: {
                            reason = input.readString();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static Redirect parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Redirect(), data);
            }

            public static Redirect parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Redirect().mergeFrom(input);
            }
        }

        /**
         * A target address and another conversation handle. Either may be set, and the code does
         * not require one of them.
         */
        public final static class Transfer extends MessageNano {

            private static volatile Transfer[] _emptyArray;

            public static Transfer[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Transfer[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string targetAddress = 1; */
            public String targetAddress;

            /** optional int32 otherConversationHandle = 2; */
            public int otherConversationHandle;

            public Transfer () {
                clear();
            }

            /**
             * Sets the address to "" and the handle to 0, and marks the size unknown.
             */
            public Transfer clear () {
                targetAddress = "";
                otherConversationHandle = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The address is left out when empty and the handle when 0.
                if (!this.targetAddress.equals("")) {
                    output.writeString(1, this.targetAddress);
                }
                if (this.otherConversationHandle != 0) {
                    output.writeInt32(2, this.otherConversationHandle);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: an address of 8 ASCII characters (10) and otherConversationHandle 2 (2)
                // total 12 bytes.
                int size = super.computeSerializedSize();
                if (!this.targetAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.targetAddress);
                }
                if (this.otherConversationHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.otherConversationHandle);
                }
                return size;
            }

            @Override
            public Transfer mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 10 is the address and tag 16 is the handle.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            targetAddress = input.readString();
                            break;
                        }
                        case 16: {
                            otherConversationHandle = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static Transfer parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Transfer(), data);
            }

            public static Transfer parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Transfer().mergeFrom(input);
            }
        }

        /**
         * A tone id and a play-locally flag. A toneId of 0 is not written.
         */
        public final static class StartDtmfTone extends MessageNano {

            private static volatile StartDtmfTone[] _emptyArray;

            public static StartDtmfTone[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new StartDtmfTone[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 toneId = 1; */
            public int toneId;

            /** optional bool playLocally = 2; */
            public boolean playLocally;

            public StartDtmfTone () {
                clear();
            }

            /**
             * Sets toneId to 0 and playLocally to false.
             */
            public StartDtmfTone clear () {
                toneId = 0;
                playLocally = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The id is written when non-zero and the flag when true.
                if (this.toneId != 0) {
                    output.writeInt32(1, this.toneId);
                }
                if (this.playLocally) {
                    output.writeBool(2, this.playLocally);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: toneId 5 with playLocally true costs 2 + 2 = 4 bytes.
                int size = super.computeSerializedSize();
                if (this.toneId != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.toneId);
                }
                if (this.playLocally) {
                    size += CodedOutputByteBufferNano.computeBoolSize(2, this.playLocally);
                }
                return size;
            }

            @Override
            public StartDtmfTone mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 8 and 16 are fields 1 and 2 as varints.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            toneId = input.readInt32();
                            break;
                        }
                        case 16: {
                            playLocally = input.readBool();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static StartDtmfTone parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new StartDtmfTone(), data);
            }

            public static StartDtmfTone parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new StartDtmfTone().mergeFrom(input);
            }
        }

        /**
         * A resource URI string and a repeat flag.
         */
        public final static class PlaySound extends MessageNano {

            private static volatile PlaySound[] _emptyArray;

            public static PlaySound[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PlaySound[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string resourceUri = 1; */
            public String resourceUri;

            /** optional bool repeat = 2; */
            public boolean repeat;

            public PlaySound () {
                clear();
            }

            /**
             * Sets resourceUri to "" and repeat to false.
             */
            public PlaySound clear () {
                resourceUri = "";
                repeat = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The URI is left out when empty, and repeat when false.
                if (!this.resourceUri.equals("")) {
                    output.writeString(1, this.resourceUri);
                }
                if (this.repeat) {
                    output.writeBool(2, this.repeat);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: a resourceUri of 30 ASCII characters (32) and repeat true (2) total 34
                // bytes.
                int size = super.computeSerializedSize();
                if (!this.resourceUri.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.resourceUri);
                }
                if (this.repeat) {
                    size += CodedOutputByteBufferNano.computeBoolSize(2, this.repeat);
                }
                return size;
            }

            @Override
            public PlaySound mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 10 is the URI and tag 16 is the flag.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            resourceUri = input.readString();
                            break;
                        }
                        case 16: {
                            repeat = input.readBool();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static PlaySound parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PlaySound(), data);
            }

            public static PlaySound parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PlaySound().mergeFrom(input);
            }
        }

        /**
         * Three flags, fields 1 to 3. Each is written only when true, so with all three false the
         * message is empty.
         */
        public final static class RefreshConversationStatistics extends MessageNano {

            private static volatile RefreshConversationStatistics[] _emptyArray;

            public static RefreshConversationStatistics[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RefreshConversationStatistics[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional bool includeNetworkStatistics = 1; */
            public boolean includeNetworkStatistics;

            /** optional bool includeJitterStatistics = 2; */
            public boolean includeJitterStatistics;

            /** optional bool includeRemoteStatistics = 3; */
            public boolean includeRemoteStatistics;

            public RefreshConversationStatistics () {
                clear();
            }

            /**
             * Sets all three flags to false and marks the size unknown.
             */
            public RefreshConversationStatistics clear () {
                includeNetworkStatistics = false;
                includeJitterStatistics = false;
                includeRemoteStatistics = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Writes the flags in field order, each as a tag and byte 1.
                if (this.includeNetworkStatistics) {
                    output.writeBool(1, this.includeNetworkStatistics);
                }
                if (this.includeJitterStatistics) {
                    output.writeBool(2, this.includeJitterStatistics);
                }
                if (this.includeRemoteStatistics) {
                    output.writeBool(3, this.includeRemoteStatistics);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: all three true cost 2 + 2 + 2 = 6 bytes.
                int size = super.computeSerializedSize();
                if (this.includeNetworkStatistics) {
                    size += CodedOutputByteBufferNano.computeBoolSize(1, this.includeNetworkStatistics);
                }
                if (this.includeJitterStatistics) {
                    size += CodedOutputByteBufferNano.computeBoolSize(2, this.includeJitterStatistics);
                }
                if (this.includeRemoteStatistics) {
                    size += CodedOutputByteBufferNano.computeBoolSize(3, this.includeRemoteStatistics);
                }
                return size;
            }

            @Override
            public RefreshConversationStatistics mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 8, 16 and 24 are fields 1 to 3, read with readBool.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            includeNetworkStatistics = input.readBool();
                            break;
                        }
                        case 16: {
                            includeJitterStatistics = input.readBool();
                            break;
                        }
                        case 24: {
                            includeRemoteStatistics = input.readBool();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static RefreshConversationStatistics parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RefreshConversationStatistics(), data);
            }

            public static RefreshConversationStatistics parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RefreshConversationStatistics().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 conversationHandle = 3; */
        public int conversationHandle;

        /** optional SetDefaultSettings setDefaultSettings = 4; */
        public ConversationApi.SetDefaultSettings setDefaultSettings;

        /** optional SetDefaultSettings setTransportSettings = 5; */
        public ConversationApi.SetDefaultSettings setTransportSettings;

        /** optional SetDtmfMode setDtmfMode = 6; */
        public ConversationApi.SetDtmfMode setDtmfMode;

        /** optional Empty resetDtmfMode = 7; */
        public ConversationApi.Empty resetDtmfMode;

        /** optional Empty create = 8; */
        public ConversationApi.Empty create;

        /** optional AddParticipant addParticipant = 9; */
        public ConversationApi.AddParticipant addParticipant;

        /** optional ConfigureMedia configureMedia = 10; */
        public ConversationApi.ConfigureMedia configureMedia;

        /** optional SetMediaEnabled setMediaEnabled = 11; */
        public ConversationApi.SetMediaEnabled setMediaEnabled;

        /** optional SetBestEffortMediaEncryption setBestEffortMediaEncryption = 12; */
        public ConversationApi.SetBestEffortMediaEncryption setBestEffortMediaEncryption;

        /** optional Empty start = 13; */
        public ConversationApi.Empty start;

        /** optional Empty end = 14; */
        public ConversationApi.Empty end;

        /** optional Empty hold = 15; */
        public ConversationApi.Empty hold;

        /** optional Empty unhold = 16; */
        public ConversationApi.Empty unhold;

        /** optional Empty accept = 17; */
        public ConversationApi.Empty accept;

        /** optional Reject reject = 18; */
        public ConversationApi.Reject reject;

        /** optional Redirect redirect = 19; */
        public ConversationApi.Redirect redirect;

        /** optional Empty sendRingingResponse = 20; */
        public ConversationApi.Empty sendRingingResponse;

        /** optional Empty sendMediaChangeRequest = 21; */
        public ConversationApi.Empty sendMediaChangeRequest;

        /** optional Empty acceptIncomingTransferRequest = 22; */
        public ConversationApi.Empty acceptIncomingTransferRequest;

        /** optional Empty rejectIncomingTransferRequest = 23; */
        public ConversationApi.Empty rejectIncomingTransferRequest;

        /** optional Transfer transfer = 24; */
        public ConversationApi.Transfer transfer;

        /** optional StartDtmfTone startDtmfTone = 25; */
        public ConversationApi.StartDtmfTone startDtmfTone;

        /** optional Empty stopDtmfTone = 26; */
        public ConversationApi.Empty stopDtmfTone;

        /** optional PlaySound playSound = 27; */
        public ConversationApi.PlaySound playSound;

        /** optional Empty stopPlaySound = 28; */
        public ConversationApi.Empty stopPlaySound;

        /** optional RefreshConversationStatistics refreshConversationStatistics = 29; */
        public ConversationApi.RefreshConversationStatistics refreshConversationStatistics;

        /** optional Empty getState = 30; */
        public ConversationApi.Empty getState;

        public ConversationApi () {
            clear();
        }

        /**
         * Sets the three handles to 0 and all 27 sub-message fields to null. A null field is
         * absent on the wire.
         */
        public ConversationApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            conversationHandle = 0;
            setDefaultSettings = null;
            setTransportSettings = null;
            setDtmfMode = null;
            resetDtmfMode = null;
            create = null;
            addParticipant = null;
            configureMedia = null;
            setMediaEnabled = null;
            setBestEffortMediaEncryption = null;
            start = null;
            end = null;
            hold = null;
            unhold = null;
            accept = null;
            reject = null;
            redirect = null;
            sendRingingResponse = null;
            sendMediaChangeRequest = null;
            acceptIncomingTransferRequest = null;
            rejectIncomingTransferRequest = null;
            transfer = null;
            startDtmfTone = null;
            stopDtmfTone = null;
            playSound = null;
            stopPlaySound = null;
            refreshConversationStatistics = null;
            getState = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // The handles go first, as fields 1 to 3, each left out at 0.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.conversationHandle != 0) {
                output.writeInt32(3, this.conversationHandle);
            }
            // Sub-messages follow in field order. setDefaultSettings and setTransportSettings
            // share one type but keep field numbers 4 and 5, so a reader can tell them apart.
            if (this.setDefaultSettings != null) {
                output.writeMessage(4, this.setDefaultSettings);
            }
            if (this.setTransportSettings != null) {
                output.writeMessage(5, this.setTransportSettings);
            }
            if (this.setDtmfMode != null) {
                output.writeMessage(6, this.setDtmfMode);
            }
            // Fields such as resetDtmfMode and create hold an Empty. Only their presence is
            // encoded, as a tag and a zero length.
            if (this.resetDtmfMode != null) {
                output.writeMessage(7, this.resetDtmfMode);
            }
            if (this.create != null) {
                output.writeMessage(8, this.create);
            }
            if (this.addParticipant != null) {
                output.writeMessage(9, this.addParticipant);
            }
            if (this.configureMedia != null) {
                output.writeMessage(10, this.configureMedia);
            }
            if (this.setMediaEnabled != null) {
                output.writeMessage(11, this.setMediaEnabled);
            }
            if (this.setBestEffortMediaEncryption != null) {
                output.writeMessage(12, this.setBestEffortMediaEncryption);
            }
            if (this.start != null) {
                output.writeMessage(13, this.start);
            }
            if (this.end != null) {
                output.writeMessage(14, this.end);
            }
            if (this.hold != null) {
                output.writeMessage(15, this.hold);
            }
            // From field 16 on, tags need two varint bytes. unhold is tag 130, so a non-null Empty
            // here costs 3 bytes, against 2 for hold on field 15.
            if (this.unhold != null) {
                output.writeMessage(16, this.unhold);
            }
            if (this.accept != null) {
                output.writeMessage(17, this.accept);
            }
            if (this.reject != null) {
                output.writeMessage(18, this.reject);
            }
            if (this.redirect != null) {
                output.writeMessage(19, this.redirect);
            }
            if (this.sendRingingResponse != null) {
                output.writeMessage(20, this.sendRingingResponse);
            }
            if (this.sendMediaChangeRequest != null) {
                output.writeMessage(21, this.sendMediaChangeRequest);
            }
            if (this.acceptIncomingTransferRequest != null) {
                output.writeMessage(22, this.acceptIncomingTransferRequest);
            }
            if (this.rejectIncomingTransferRequest != null) {
                output.writeMessage(23, this.rejectIncomingTransferRequest);
            }
            if (this.transfer != null) {
                output.writeMessage(24, this.transfer);
            }
            if (this.startDtmfTone != null) {
                output.writeMessage(25, this.startDtmfTone);
            }
            if (this.stopDtmfTone != null) {
                output.writeMessage(26, this.stopDtmfTone);
            }
            if (this.playSound != null) {
                output.writeMessage(27, this.playSound);
            }
            if (this.stopPlaySound != null) {
                output.writeMessage(28, this.stopPlaySound);
            }
            if (this.refreshConversationStatistics != null) {
                output.writeMessage(29, this.refreshConversationStatistics);
            }
            if (this.getState != null) {
                output.writeMessage(30, this.getState);
            }
            // The base adds nothing after the last field.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Uses the same null tests as writeTo. Example: conversationHandle 7 (2), hold (2) and
            // unhold (3) total 7 bytes.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.conversationHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.conversationHandle);
            }
            if (this.setDefaultSettings != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.setDefaultSettings);
            }
            if (this.setTransportSettings != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.setTransportSettings);
            }
            if (this.setDtmfMode != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.setDtmfMode);
            }
            if (this.resetDtmfMode != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.resetDtmfMode);
            }
            if (this.create != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.create);
            }
            if (this.addParticipant != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.addParticipant);
            }
            if (this.configureMedia != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.configureMedia);
            }
            if (this.setMediaEnabled != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.setMediaEnabled);
            }
            if (this.setBestEffortMediaEncryption != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.setBestEffortMediaEncryption);
            }
            if (this.start != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.start);
            }
            if (this.end != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.end);
            }
            if (this.hold != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, this.hold);
            }
            if (this.unhold != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(16, this.unhold);
            }
            if (this.accept != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(17, this.accept);
            }
            if (this.reject != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(18, this.reject);
            }
            if (this.redirect != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(19, this.redirect);
            }
            if (this.sendRingingResponse != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(20, this.sendRingingResponse);
            }
            if (this.sendMediaChangeRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(21, this.sendMediaChangeRequest);
            }
            if (this.acceptIncomingTransferRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(22, this.acceptIncomingTransferRequest);
            }
            if (this.rejectIncomingTransferRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(23, this.rejectIncomingTransferRequest);
            }
            if (this.transfer != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(24, this.transfer);
            }
            if (this.startDtmfTone != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(25, this.startDtmfTone);
            }
            if (this.stopDtmfTone != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(26, this.stopDtmfTone);
            }
            if (this.playSound != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(27, this.playSound);
            }
            if (this.stopPlaySound != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(28, this.stopPlaySound);
            }
            if (this.refreshConversationStatistics != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(29, this.refreshConversationStatistics);
            }
            if (this.getState != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(30, this.getState);
            }
            return size;
        }

        @Override
        public ConversationApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Later occurrences overwrite the handles. Each sub-message is created the first time
            // it appears, and later occurrences merge into it.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 8, 16 and 24 are the three handles as varints.
                    case 8: {
                        phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        accountHandle = input.readInt32();
                        break;
                    }
                    case 24: {
                        conversationHandle = input.readInt32();
                        break;
                    }
                    // Tag 34 is field 4 and tag 42 is field 5. They decode into two separate
                    // SetDefaultSettings objects.
                    case 34: {
                        if (setDefaultSettings == null) {
                            setDefaultSettings = new ConversationApi.SetDefaultSettings();
                        }
                        input.readMessage(setDefaultSettings);
                        break;
                    }
                    case 42: {
                        if (setTransportSettings == null) {
                            setTransportSettings = new ConversationApi.SetDefaultSettings();
                        }
                        input.readMessage(setTransportSettings);
                        break;
                    }
                    case 50: {
                        if (setDtmfMode == null) {
                            setDtmfMode = new ConversationApi.SetDtmfMode();
                        }
                        input.readMessage(setDtmfMode);
                        break;
                    }
                    // Tags 58 and 66, fields 7 and 8, hold Empty. readMessage still consumes their
                    // zero-length bodies.
                    case 58: {
                        if (resetDtmfMode == null) {
                            resetDtmfMode = new ConversationApi.Empty();
                        }
                        input.readMessage(resetDtmfMode);
                        break;
                    }
                    case 66: {
                        if (create == null) {
                            create = new ConversationApi.Empty();
                        }
                        input.readMessage(create);
                        break;
                    }
                    case 74: {
                        if (addParticipant == null) {
                            addParticipant = new ConversationApi.AddParticipant();
                        }
                        input.readMessage(addParticipant);
                        break;
                    }
                    case 82: {
                        if (configureMedia == null) {
                            configureMedia = new ConversationApi.ConfigureMedia();
                        }
                        input.readMessage(configureMedia);
                        break;
                    }
                    case 90: {
                        if (setMediaEnabled == null) {
                            setMediaEnabled = new ConversationApi.SetMediaEnabled();
                        }
                        input.readMessage(setMediaEnabled);
                        break;
                    }
                    case 98: {
                        if (setBestEffortMediaEncryption == null) {
                            setBestEffortMediaEncryption = new ConversationApi.SetBestEffortMediaEncryption();
                        }
                        input.readMessage(setBestEffortMediaEncryption);
                        break;
                    }
                    // Tags 106, 114 and 122 are fields 13 to 15, the last one-byte tags.
                    case 106: {
                        if (start == null) {
                            start = new ConversationApi.Empty();
                        }
                        input.readMessage(start);
                        break;
                    }
                    case 114: {
                        if (end == null) {
                            end = new ConversationApi.Empty();
                        }
                        input.readMessage(end);
                        break;
                    }
                    case 122: {
                        if (hold == null) {
                            hold = new ConversationApi.Empty();
                        }
                        input.readMessage(hold);
                        break;
                    }
                    // Tag 130 is field 16, (16 << 3) | 2, which readTag reads as a two-byte
                    // varint. The cases up to 242 for field 30 follow in steps of 8.
                    case 130: {
                        if (unhold == null) {
                            unhold = new ConversationApi.Empty();
                        }
                        input.readMessage(unhold);
                        break;
                    }
                    case 138: {
                        if (accept == null) {
                            accept = new ConversationApi.Empty();
                        }
                        input.readMessage(accept);
                        break;
                    }
                    case 146: {
                        if (reject == null) {
                            reject = new ConversationApi.Reject();
                        }
                        input.readMessage(reject);
                        break;
                    }
                    case 154: {
                        if (redirect == null) {
                            redirect = new ConversationApi.Redirect();
                        }
                        input.readMessage(redirect);
                        break;
                    }
                    case 162: {
                        if (sendRingingResponse == null) {
                            sendRingingResponse = new ConversationApi.Empty();
                        }
                        input.readMessage(sendRingingResponse);
                        break;
                    }
                    case 170: {
                        if (sendMediaChangeRequest == null) {
                            sendMediaChangeRequest = new ConversationApi.Empty();
                        }
                        input.readMessage(sendMediaChangeRequest);
                        break;
                    }
                    case 178: {
                        if (acceptIncomingTransferRequest == null) {
                            acceptIncomingTransferRequest = new ConversationApi.Empty();
                        }
                        input.readMessage(acceptIncomingTransferRequest);
                        break;
                    }
                    case 186: {
                        if (rejectIncomingTransferRequest == null) {
                            rejectIncomingTransferRequest = new ConversationApi.Empty();
                        }
                        input.readMessage(rejectIncomingTransferRequest);
                        break;
                    }
                    // Tag 194 is field 24, the Transfer request with its address and handle.
                    case 194: {
                        if (transfer == null) {
                            transfer = new ConversationApi.Transfer();
                        }
                        input.readMessage(transfer);
                        break;
                    }
                    case 202: {
                        if (startDtmfTone == null) {
                            startDtmfTone = new ConversationApi.StartDtmfTone();
                        }
                        input.readMessage(startDtmfTone);
                        break;
                    }
                    case 210: {
                        if (stopDtmfTone == null) {
                            stopDtmfTone = new ConversationApi.Empty();
                        }
                        input.readMessage(stopDtmfTone);
                        break;
                    }
                    case 218: {
                        if (playSound == null) {
                            playSound = new ConversationApi.PlaySound();
                        }
                        input.readMessage(playSound);
                        break;
                    }
                    case 226: {
                        if (stopPlaySound == null) {
                            stopPlaySound = new ConversationApi.Empty();
                        }
                        input.readMessage(stopPlaySound);
                        break;
                    }
                    // Tag 234 is field 29. Its three flags merge into an existing object if one is
                    // present.
                    case 234: {
                        if (refreshConversationStatistics == null) {
                            refreshConversationStatistics = new ConversationApi.RefreshConversationStatistics();
                        }
                        input.readMessage(refreshConversationStatistics);
                        break;
                    }
                    // Tag 242 is field 30, the highest field this message handles. Any larger tag
                    // falls to default.
                    case 242: {
                        if (getState == null) {
                            getState = new ConversationApi.Empty();
                        }
                        input.readMessage(getState);
                        break;
                    }
                    // Skips unknown fields and stops on an end-group tag.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone ConversationApi from bytes.
         */
        public static ConversationApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ConversationApi(), data);
        }

        public static ConversationApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ConversationApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope of three handles plus 15 optional event sub-messages on fields 4 to 18.
     * Nothing limits how many are set.
     */
    public final static class ConversationEvents extends MessageNano {

        private static volatile ConversationEvents[] _emptyArray;

        public static ConversationEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ConversationEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Carries a conversation type, three address strings, local and remote media lists, two
         * related conversation handles, two flags and an alert string.
         */
        public final static class NewConversationEvent extends MessageNano {

            private static volatile NewConversationEvent[] _emptyArray;

            public static NewConversationEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NewConversationEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 conversationType = 1; */
            public int conversationType;

            /** optional string localAddress = 2; */
            public String localAddress;

            /** optional string remoteAddress = 3; */
            public String remoteAddress;

            /** optional string remoteDisplayName = 4; */
            public String remoteDisplayName;

            /** repeated MediaInfo localMediaInfo = 5; */
            public MediaInfo[] localMediaInfo;

            /** repeated MediaInfo remoteMediaInfo = 6; */
            public MediaInfo[] remoteMediaInfo;

            /** optional int32 conversationToReplace = 7; */
            public int conversationToReplace;

            /** optional bool autoAnswer = 8; */
            public boolean autoAnswer;

            /** optional string alertInfoHeader = 9; */
            public String alertInfoHeader;

            /** optional bool isCodecsMismatched = 10; */
            public boolean isCodecsMismatched;

            /** optional int32 relatedConversation = 11; */
            public int relatedConversation;

            public NewConversationEvent () {
                clear();
            }

            /**
             * Sets the strings to "", the lists to the shared empty MediaInfo array, the ints to 0
             * and the flags to false.
             */
            public NewConversationEvent clear () {
                conversationType = 0;
                localAddress = "";
                remoteAddress = "";
                remoteDisplayName = "";
                localMediaInfo = MediaInfo.emptyArray();
                remoteMediaInfo = MediaInfo.emptyArray();
                conversationToReplace = 0;
                autoAnswer = false;
                alertInfoHeader = "";
                isCodecsMismatched = false;
                relatedConversation = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // conversationType holds a plain int32. The 1200 to 1230 constants cost 3 bytes
                // each, and 0 is left out.
                if (this.conversationType != 0) {
                    output.writeInt32(1, this.conversationType);
                }
                if (!this.localAddress.equals("")) {
                    output.writeString(2, this.localAddress);
                }
                if (!this.remoteAddress.equals("")) {
                    output.writeString(3, this.remoteAddress);
                }
                if (!this.remoteDisplayName.equals("")) {
                    output.writeString(4, this.remoteDisplayName);
                }
                // Local media go out as field 5 and remote media as field 6, one record per
                // non-null element.
                if (this.localMediaInfo != null && this.localMediaInfo.length > 0) {
                    for (int i = 0; i < this.localMediaInfo.length; i++) {
                        if (this.localMediaInfo[i] != null) {
                            output.writeMessage(5, this.localMediaInfo[i]);
                        }
                    }
                }
                if (this.remoteMediaInfo != null && this.remoteMediaInfo.length > 0) {
                    for (int i = 0; i < this.remoteMediaInfo.length; i++) {
                        if (this.remoteMediaInfo[i] != null) {
                            output.writeMessage(6, this.remoteMediaInfo[i]);
                        }
                    }
                }
                // conversationToReplace and relatedConversation are handles, left out at 0.
                if (this.conversationToReplace != 0) {
                    output.writeInt32(7, this.conversationToReplace);
                }
                // autoAnswer and isCodecsMismatched are written only when true.
                if (this.autoAnswer) {
                    output.writeBool(8, this.autoAnswer);
                }
                // alertInfoHeader is left out when empty.
                if (!this.alertInfoHeader.equals("")) {
                    output.writeString(9, this.alertInfoHeader);
                }
                if (this.isCodecsMismatched) {
                    output.writeBool(10, this.isCodecsMismatched);
                }
                if (this.relatedConversation != 0) {
                    output.writeInt32(11, this.relatedConversation);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: conversationType 1200 (3), a 5-character remoteAddress (7) and
                // autoAnswer true (2) total 12 bytes.
                int size = super.computeSerializedSize();
                if (this.conversationType != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.conversationType);
                }
                if (!this.localAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.localAddress);
                }
                if (!this.remoteAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.remoteAddress);
                }
                if (!this.remoteDisplayName.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.remoteDisplayName);
                }
                if (this.localMediaInfo != null && this.localMediaInfo.length > 0) {
                    for (int i = 0; i < this.localMediaInfo.length; i++) {
                        if (this.localMediaInfo[i] != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(5, this.localMediaInfo[i]);
                        }
                    }
                }
                if (this.remoteMediaInfo != null && this.remoteMediaInfo.length > 0) {
                    for (int i = 0; i < this.remoteMediaInfo.length; i++) {
                        if (this.remoteMediaInfo[i] != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(6, this.remoteMediaInfo[i]);
                        }
                    }
                }
                if (this.conversationToReplace != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(7, this.conversationToReplace);
                }
                if (this.autoAnswer) {
                    size += CodedOutputByteBufferNano.computeBoolSize(8, this.autoAnswer);
                }
                if (!this.alertInfoHeader.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(9, this.alertInfoHeader);
                }
                if (this.isCodecsMismatched) {
                    size += CodedOutputByteBufferNano.computeBoolSize(10, this.isCodecsMismatched);
                }
                if (this.relatedConversation != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(11, this.relatedConversation);
                }
                return size;
            }

            @Override
            public NewConversationEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Scalars overwrite, and the media lists are appended to across runs.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            conversationType = input.readInt32();
                            break;
                        }
                        case 18: {
                            localAddress = input.readString();
                            break;
                        }
                        case 26: {
                            remoteAddress = input.readString();
                            break;
                        }
                        case 34: {
                            remoteDisplayName = input.readString();
                            break;
                        }
                        // Tag 42 is field 5, the local media list. The count covers the run of
                        // consecutive tag-42 records.
                        case 42: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                            int i = localMediaInfo == null ? 0 : localMediaInfo.length;
                            MediaInfo[] newArray = new MediaInfo[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(localMediaInfo, 0, newArray, 0, i);
                            }
                            // Fills new MediaInfo objects, consuming the next tag 42 after each
                            // one but the last.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new MediaInfo();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new MediaInfo();
                            input.readMessage(newArray[i]);
                            localMediaInfo = newArray;
                            break;
                        }
                        // Tag 50 is field 6, the remote list, read the same way.
                        case 50: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                            int i = remoteMediaInfo == null ? 0 : remoteMediaInfo.length;
                            MediaInfo[] newArray = new MediaInfo[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(remoteMediaInfo, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new MediaInfo();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new MediaInfo();
                            input.readMessage(newArray[i]);
                            remoteMediaInfo = newArray;
                            break;
                        }
                        // Tags 56 and 64 are fields 7 and 8 as varints. Tag 74 is field 9 as a
                        // string.
                        case 56: {
                            conversationToReplace = input.readInt32();
                            break;
                        }
                        case 64: {
                            autoAnswer = input.readBool();
                            break;
                        }
                        case 74: {
                            alertInfoHeader = input.readString();
                            break;
                        }
                        // Tags 80 and 88 are fields 10 and 11 as varints.
                        case 80: {
                            isCodecsMismatched = input.readBool();
                            break;
                        }
                        case 88: {
                            relatedConversation = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone NewConversationEvent from bytes.
             */
            public static NewConversationEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NewConversationEvent(), data);
            }

            public static NewConversationEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NewConversationEvent().mergeFrom(input);
            }
        }

        /**
         * Carries a state, an end reason, a response code and three strings.
         */
        public final static class ConversationEndedEvent extends MessageNano {

            private static volatile ConversationEndedEvent[] _emptyArray;

            public static ConversationEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ConversationEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 conversationState = 1; */
            public int conversationState;

            /** optional int32 endReason = 2; */
            public int endReason;

            /** optional int32 sipResponseCode = 3; */
            public int sipResponseCode;

            /** optional string signallingEndEvent = 4; */
            public String signallingEndEvent;

            /** optional string signallingEndReason = 5; */
            public String signallingEndReason;

            /** optional string callQualityReport = 6; */
            public String callQualityReport;

            public ConversationEndedEvent () {
                clear();
            }

            /**
             * Sets the three ints to 0 and the three strings to "".
             */
            public ConversationEndedEvent clear () {
                conversationState = 0;
                endReason = 0;
                sipResponseCode = 0;
                signallingEndEvent = "";
                signallingEndReason = "";
                callQualityReport = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // State and end reason are written only when non-zero. Values from the constants
                // take 3 bytes each.
                if (this.conversationState != 0) {
                    output.writeInt32(1, this.conversationState);
                }
                if (this.endReason != 0) {
                    output.writeInt32(2, this.endReason);
                }
                // sipResponseCode is a plain int, left out at 0.
                if (this.sipResponseCode != 0) {
                    output.writeInt32(3, this.sipResponseCode);
                }
                // The three strings are left out when empty. callQualityReport is written as one
                // length-prefixed string whatever its length.
                if (!this.signallingEndEvent.equals("")) {
                    output.writeString(4, this.signallingEndEvent);
                }
                if (!this.signallingEndReason.equals("")) {
                    output.writeString(5, this.signallingEndReason);
                }
                if (!this.callQualityReport.equals("")) {
                    output.writeString(6, this.callQualityReport);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: state Ended 1060 (3), endReason 1110 (3) and sipResponseCode 200 (3)
                // total 9 bytes.
                int size = super.computeSerializedSize();
                if (this.conversationState != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.conversationState);
                }
                if (this.endReason != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.endReason);
                }
                if (this.sipResponseCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.sipResponseCode);
                }
                if (!this.signallingEndEvent.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.signallingEndEvent);
                }
                if (!this.signallingEndReason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(5, this.signallingEndReason);
                }
                if (!this.callQualityReport.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(6, this.callQualityReport);
                }
                return size;
            }

            @Override
            public ConversationEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 8, 16 and 24 are the ints. Each later occurrence overwrites the earlier
                // one.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            conversationState = input.readInt32();
                            break;
                        }
                        case 16: {
                            endReason = input.readInt32();
                            break;
                        }
                        case 24: {
                            sipResponseCode = input.readInt32();
                            break;
                        }
                        // Tags 34, 42 and 50 are fields 4 to 6, the strings.
                        case 34: {
                            signallingEndEvent = input.readString();
                            break;
                        }
                        case 42: {
                            signallingEndReason = input.readString();
                            break;
                        }
                        case 50: {
                            callQualityReport = input.readString();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone ConversationEndedEvent from bytes.
             */
            public static ConversationEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ConversationEndedEvent(), data);
            }

            public static ConversationEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ConversationEndedEvent().mergeFrom(input);
            }
        }

        /**
         * Holds only a state int. State None (0) leaves the message empty.
         */
        public final static class ConversationStateChangeRequestEvent extends MessageNano {

            private static volatile ConversationStateChangeRequestEvent[] _emptyArray;

            public static ConversationStateChangeRequestEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ConversationStateChangeRequestEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 conversationState = 1; */
            public int conversationState;

            public ConversationStateChangeRequestEvent () {
                clear();
            }

            /**
             * Sets the state to 0 and marks the size unknown.
             */
            public ConversationStateChangeRequestEvent clear () {
                conversationState = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.conversationState != 0) {
                    output.writeInt32(1, this.conversationState);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Example: state Connected 1040 costs 3 bytes.
                if (this.conversationState != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.conversationState);
                }
                return size;
            }

            @Override
            public ConversationStateChangeRequestEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 8 is field 1 as a varint.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            conversationState = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static ConversationStateChangeRequestEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ConversationStateChangeRequestEvent(), data);
            }

            public static ConversationStateChangeRequestEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ConversationStateChangeRequestEvent().mergeFrom(input);
            }
        }

        /**
         * A state plus remote address, display name and alert strings.
         */
        public final static class ConversationStateChangedEvent extends MessageNano {

            private static volatile ConversationStateChangedEvent[] _emptyArray;

            public static ConversationStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ConversationStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 conversationState = 1; */
            public int conversationState;

            /** optional string remoteAddress = 2; */
            public String remoteAddress;

            /** optional string remoteDisplayName = 3; */
            public String remoteDisplayName;

            /** optional string alertInfoHeader = 4; */
            public String alertInfoHeader;

            public ConversationStateChangedEvent () {
                clear();
            }

            /**
             * Sets the state to 0 and the three strings to "".
             */
            public ConversationStateChangedEvent clear () {
                conversationState = 0;
                remoteAddress = "";
                remoteDisplayName = "";
                alertInfoHeader = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The state is written when non-zero and each string when non-empty.
                if (this.conversationState != 0) {
                    output.writeInt32(1, this.conversationState);
                }
                if (!this.remoteAddress.equals("")) {
                    output.writeString(2, this.remoteAddress);
                }
                if (!this.remoteDisplayName.equals("")) {
                    output.writeString(3, this.remoteDisplayName);
                }
                if (!this.alertInfoHeader.equals("")) {
                    output.writeString(4, this.alertInfoHeader);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: state RemoteRinging 1020 (3) and a 6-character remoteDisplayName (8)
                // total 11 bytes.
                int size = super.computeSerializedSize();
                if (this.conversationState != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.conversationState);
                }
                if (!this.remoteAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.remoteAddress);
                }
                if (!this.remoteDisplayName.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.remoteDisplayName);
                }
                if (!this.alertInfoHeader.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.alertInfoHeader);
                }
                return size;
            }

            @Override
            public ConversationStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 8 is the state, and tags 18, 26 and 34 are the strings.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            conversationState = input.readInt32();
                            break;
                        }
                        case 18: {
                            remoteAddress = input.readString();
                            break;
                        }
                        case 26: {
                            remoteDisplayName = input.readString();
                            break;
                        }
                        case 34: {
                            alertInfoHeader = input.readString();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static ConversationStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ConversationStateChangedEvent(), data);
            }

            public static ConversationStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ConversationStateChangedEvent().mergeFrom(input);
            }
        }

        /**
         * Carries only a repeated remote media list, as field 1.
         */
        public final static class ConversationMediaChangeRequestEvent extends MessageNano {

            private static volatile ConversationMediaChangeRequestEvent[] _emptyArray;

            public static ConversationMediaChangeRequestEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ConversationMediaChangeRequestEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** repeated MediaInfo remoteMediaInfo = 1; */
            public MediaInfo[] remoteMediaInfo;

            public ConversationMediaChangeRequestEvent () {
                clear();
            }

            /**
             * Starts the list at the shared empty MediaInfo array.
             */
            public ConversationMediaChangeRequestEvent clear () {
                remoteMediaInfo = MediaInfo.emptyArray();
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Each non-null record is written as field 1. Null slots are dropped.
                if (this.remoteMediaInfo != null && this.remoteMediaInfo.length > 0) {
                    for (int i = 0; i < this.remoteMediaInfo.length; i++) {
                        if (this.remoteMediaInfo[i] != null) {
                            output.writeMessage(1, this.remoteMediaInfo[i]);
                        }
                    }
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: two MediaInfo records with mediaType 1 and mediaType 2 each cost 1 + 1
                // + 2 = 4, so 8 bytes.
                int size = super.computeSerializedSize();
                if (this.remoteMediaInfo != null && this.remoteMediaInfo.length > 0) {
                    for (int i = 0; i < this.remoteMediaInfo.length; i++) {
                        if (this.remoteMediaInfo[i] != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, this.remoteMediaInfo[i]);
                        }
                    }
                }
                return size;
            }

            @Override
            public ConversationMediaChangeRequestEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is field 1. Records are appended after those held.
                        case 10: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int i = remoteMediaInfo == null ? 0 : remoteMediaInfo.length;
                            MediaInfo[] newArray = new MediaInfo[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(remoteMediaInfo, 0, newArray, 0, i);
                            }
                            // Between records, readTag consumes the next tag 10 that the count
                            // already saw.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new MediaInfo();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new MediaInfo();
                            input.readMessage(newArray[i]);
                            remoteMediaInfo = newArray;
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static ConversationMediaChangeRequestEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ConversationMediaChangeRequestEvent(), data);
            }

            public static ConversationMediaChangeRequestEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ConversationMediaChangeRequestEvent().mergeFrom(input);
            }
        }

        /**
         * Both media lists and both hold flags, on fields 1 to 4.
         */
        public final static class ConversationMediaChangedEvent extends MessageNano {

            private static volatile ConversationMediaChangedEvent[] _emptyArray;

            public static ConversationMediaChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ConversationMediaChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** repeated MediaInfo localMediaInfo = 1; */
            public MediaInfo[] localMediaInfo;

            /** repeated MediaInfo remoteMediaInfo = 2; */
            public MediaInfo[] remoteMediaInfo;

            /** optional bool localHold = 3; */
            public boolean localHold;

            /** optional bool remoteHold = 4; */
            public boolean remoteHold;

            public ConversationMediaChangedEvent () {
                clear();
            }

            /**
             * Resets both lists to the shared empty array and both flags to false.
             */
            public ConversationMediaChangedEvent clear () {
                localMediaInfo = MediaInfo.emptyArray();
                remoteMediaInfo = MediaInfo.emptyArray();
                localHold = false;
                remoteHold = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Local records go out as field 1 and remote records as field 2, skipping nulls.
                if (this.localMediaInfo != null && this.localMediaInfo.length > 0) {
                    for (int i = 0; i < this.localMediaInfo.length; i++) {
                        if (this.localMediaInfo[i] != null) {
                            output.writeMessage(1, this.localMediaInfo[i]);
                        }
                    }
                }
                if (this.remoteMediaInfo != null && this.remoteMediaInfo.length > 0) {
                    for (int i = 0; i < this.remoteMediaInfo.length; i++) {
                        if (this.remoteMediaInfo[i] != null) {
                            output.writeMessage(2, this.remoteMediaInfo[i]);
                        }
                    }
                }
                if (this.localHold) {
                    output.writeBool(3, this.localHold);
                }
                if (this.remoteHold) {
                    output.writeBool(4, this.remoteHold);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: one local MediaInfo with direction SendOnly (child 2, so 4 bytes) and
                // localHold true (2) total 6.
                int size = super.computeSerializedSize();
                if (this.localMediaInfo != null && this.localMediaInfo.length > 0) {
                    for (int i = 0; i < this.localMediaInfo.length; i++) {
                        if (this.localMediaInfo[i] != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, this.localMediaInfo[i]);
                        }
                    }
                }
                if (this.remoteMediaInfo != null && this.remoteMediaInfo.length > 0) {
                    for (int i = 0; i < this.remoteMediaInfo.length; i++) {
                        if (this.remoteMediaInfo[i] != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(2, this.remoteMediaInfo[i]);
                        }
                    }
                }
                if (this.localHold) {
                    size += CodedOutputByteBufferNano.computeBoolSize(3, this.localHold);
                }
                if (this.remoteHold) {
                    size += CodedOutputByteBufferNano.computeBoolSize(4, this.remoteHold);
                }
                return size;
            }

            @Override
            public ConversationMediaChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // The lists are appended to and the flags are overwritten.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is the local list and tag 18 the remote list, each appended to.
                        case 10: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int i = localMediaInfo == null ? 0 : localMediaInfo.length;
                            MediaInfo[] newArray = new MediaInfo[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(localMediaInfo, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new MediaInfo();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new MediaInfo();
                            input.readMessage(newArray[i]);
                            localMediaInfo = newArray;
                            break;
                        }
                        case 18: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            int i = remoteMediaInfo == null ? 0 : remoteMediaInfo.length;
                            MediaInfo[] newArray = new MediaInfo[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(remoteMediaInfo, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new MediaInfo();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new MediaInfo();
                            input.readMessage(newArray[i]);
                            remoteMediaInfo = newArray;
                            break;
                        }
                        // Tags 24 and 32 are the hold flags.
                        case 24: {
                            localHold = input.readBool();
                            break;
                        }
                        case 32: {
                            remoteHold = input.readBool();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static ConversationMediaChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ConversationMediaChangedEvent(), data);
            }

            public static ConversationMediaChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ConversationMediaChangedEvent().mergeFrom(input);
            }
        }

        /**
         * Wraps a ConversationStatistics and a JitterBufferStatistics, both optional.
         */
        public final static class ConversationStatisticsUpdatedEvent extends MessageNano {

            private static volatile ConversationStatisticsUpdatedEvent[] _emptyArray;

            public static ConversationStatisticsUpdatedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ConversationStatisticsUpdatedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional ConversationStatistics conversationStatistics = 1; */
            public ConversationStatistics conversationStatistics;

            /** optional JitterBufferStatistics jitterBufferStatistics = 2; */
            public JitterBufferStatistics jitterBufferStatistics;

            public ConversationStatisticsUpdatedEvent () {
                clear();
            }

            /**
             * Sets both nested fields to null and marks the size unknown.
             */
            public ConversationStatisticsUpdatedEvent clear () {
                conversationStatistics = null;
                jitterBufferStatistics = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Each field is written only when non-null.
                if (this.conversationStatistics != null) {
                    output.writeMessage(1, this.conversationStatistics);
                }
                if (this.jitterBufferStatistics != null) {
                    output.writeMessage(2, this.jitterBufferStatistics);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // The size pass cascades: computing this size computes and caches the size of
                // every nested record, and writeTo then uses those cached sizes as length
                // prefixes.
                int size = super.computeSerializedSize();
                if (this.conversationStatistics != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.conversationStatistics);
                }
                if (this.jitterBufferStatistics != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.jitterBufferStatistics);
                }
                return size;
            }

            @Override
            public ConversationStatisticsUpdatedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is the statistics and tag 18 the jitter records, each merged into
                        // an existing object.
                        case 10: {
                            if (conversationStatistics == null) {
                                conversationStatistics = new ConversationStatistics();
                            }
                            input.readMessage(conversationStatistics);
                            break;
                        }
                        case 18: {
                            if (jitterBufferStatistics == null) {
                                jitterBufferStatistics = new JitterBufferStatistics();
                            }
                            input.readMessage(jitterBufferStatistics);
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static ConversationStatisticsUpdatedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ConversationStatisticsUpdatedEvent(), data);
            }

            public static ConversationStatisticsUpdatedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ConversationStatisticsUpdatedEvent().mergeFrom(input);
            }
        }

        /**
         * A transfer target given as an address, a display name and a conversation handle.
         */
        public final static class TransferRequestEvent extends MessageNano {

            private static volatile TransferRequestEvent[] _emptyArray;

            public static TransferRequestEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new TransferRequestEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string transferTargetAddress = 1; */
            public String transferTargetAddress;

            /** optional string transferTargetDisplayName = 2; */
            public String transferTargetDisplayName;

            /** optional int32 transferTargetConversation = 3; */
            public int transferTargetConversation;

            public TransferRequestEvent () {
                clear();
            }

            /**
             * Sets both strings to "" and the handle to 0.
             */
            public TransferRequestEvent clear () {
                transferTargetAddress = "";
                transferTargetDisplayName = "";
                transferTargetConversation = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The strings are left out when empty and the handle when 0.
                if (!this.transferTargetAddress.equals("")) {
                    output.writeString(1, this.transferTargetAddress);
                }
                if (!this.transferTargetDisplayName.equals("")) {
                    output.writeString(2, this.transferTargetDisplayName);
                }
                if (this.transferTargetConversation != 0) {
                    output.writeInt32(3, this.transferTargetConversation);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: a 10-character address (12) and handle 3 (2) total 14 bytes.
                int size = super.computeSerializedSize();
                if (!this.transferTargetAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.transferTargetAddress);
                }
                if (!this.transferTargetDisplayName.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.transferTargetDisplayName);
                }
                if (this.transferTargetConversation != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.transferTargetConversation);
                }
                return size;
            }

            @Override
            public TransferRequestEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 10 and 18 are the strings, and tag 24 is the handle.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            transferTargetAddress = input.readString();
                            break;
                        }
                        case 18: {
                            transferTargetDisplayName = input.readString();
                            break;
                        }
                        case 24: {
                            transferTargetConversation = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static TransferRequestEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new TransferRequestEvent(), data);
            }

            public static TransferRequestEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new TransferRequestEvent().mergeFrom(input);
            }
        }

        /**
         * A progress type and a response code, both int32.
         */
        public final static class TransferProgressEvent extends MessageNano {

            private static volatile TransferProgressEvent[] _emptyArray;

            public static TransferProgressEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new TransferProgressEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 progressEventType = 1; */
            public int progressEventType;

            /** optional int32 sipResponseCode = 2; */
            public int sipResponseCode;

            public TransferProgressEvent () {
                clear();
            }

            /**
             * Sets both ints to 0.
             */
            public TransferProgressEvent clear () {
                progressEventType = 0;
                sipResponseCode = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Each int is written only when non-zero.
                if (this.progressEventType != 0) {
                    output.writeInt32(1, this.progressEventType);
                }
                if (this.sipResponseCode != 0) {
                    output.writeInt32(2, this.sipResponseCode);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: TransferProgressEventType_Ringing 1310 (3) and sipResponseCode 180 (3)
                // total 6.
                int size = super.computeSerializedSize();
                if (this.progressEventType != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.progressEventType);
                }
                if (this.sipResponseCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.sipResponseCode);
                }
                return size;
            }

            @Override
            public TransferProgressEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 8 and 16 are fields 1 and 2 as varints.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            progressEventType = input.readInt32();
                            break;
                        }
                        case 16: {
                            sipResponseCode = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static TransferProgressEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new TransferProgressEvent(), data);
            }

            public static TransferProgressEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new TransferProgressEvent().mergeFrom(input);
            }
        }

        /**
         * A target address string and a response code int.
         */
        public final static class RedirectRequestEvent extends MessageNano {

            private static volatile RedirectRequestEvent[] _emptyArray;

            public static RedirectRequestEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RedirectRequestEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string targetAddress = 1; */
            public String targetAddress;

            /** optional int32 signallingResponseCode = 2; */
            public int signallingResponseCode;

            public RedirectRequestEvent () {
                clear();
            }

            /**
             * Sets the address to "" and the code to 0.
             */
            public RedirectRequestEvent clear () {
                targetAddress = "";
                signallingResponseCode = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The address is left out when empty and the code when 0.
                if (!this.targetAddress.equals("")) {
                    output.writeString(1, this.targetAddress);
                }
                if (this.signallingResponseCode != 0) {
                    output.writeInt32(2, this.signallingResponseCode);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: a 12-character targetAddress (14) and signallingResponseCode 302 (3)
                // total 17 bytes.
                int size = super.computeSerializedSize();
                if (!this.targetAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.targetAddress);
                }
                if (this.signallingResponseCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.signallingResponseCode);
                }
                return size;
            }

            @Override
            public RedirectRequestEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 10 is the address and tag 16 is the code.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            targetAddress = input.readString();
                            break;
                        }
                        case 16: {
                            signallingResponseCode = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static RedirectRequestEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RedirectRequestEvent(), data);
            }

            public static RedirectRequestEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RedirectRequestEvent().mergeFrom(input);
            }
        }

        /**
         * One target address string as field 1.
         */
        public final static class TargetChangeRequestEvent extends MessageNano {

            private static volatile TargetChangeRequestEvent[] _emptyArray;

            public static TargetChangeRequestEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new TargetChangeRequestEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string targetAddress = 1; */
            public String targetAddress;

            public TargetChangeRequestEvent () {
                clear();
            }

            /**
             * Sets the address to "".
             */
            public TargetChangeRequestEvent clear () {
                targetAddress = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Written only when non-empty.
                if (!this.targetAddress.equals("")) {
                    output.writeString(1, this.targetAddress);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.targetAddress.equals("")) {
                    // Example: a 7-character address costs 1 + 1 + 7 = 9 bytes.
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.targetAddress);
                }
                return size;
            }

            @Override
            public TargetChangeRequestEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 10 is field 1 as a string.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            targetAddress = input.readString();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static TargetChangeRequestEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new TargetChangeRequestEvent(), data);
            }

            public static TargetChangeRequestEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new TargetChangeRequestEvent().mergeFrom(input);
            }
        }

        /**
         * A single int reason. A reason of 0 leaves the message empty.
         */
        public final static class HangupRequestEvent extends MessageNano {

            private static volatile HangupRequestEvent[] _emptyArray;

            public static HangupRequestEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new HangupRequestEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 reason = 1; */
            public int reason;

            public HangupRequestEvent () {
                clear();
            }

            /**
             * Sets the reason to 0.
             */
            public HangupRequestEvent clear () {
                reason = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.reason != 0) {
                    output.writeInt32(1, this.reason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Example: reason 1 costs 2 bytes, and reason 130 costs 3.
                if (this.reason != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.reason);
                }
                return size;
            }

            @Override
            public HangupRequestEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 8 is field 1 as a varint.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            reason = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static HangupRequestEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new HangupRequestEvent(), data);
            }

            public static HangupRequestEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new HangupRequestEvent().mergeFrom(input);
            }
        }

        /**
         * An id, target and method strings, a response code and a message string, as fields 1 to
         * 5.
         */
        public final static class ConversationAdornmentEvent extends MessageNano {

            private static volatile ConversationAdornmentEvent[] _emptyArray;

            public static ConversationAdornmentEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ConversationAdornmentEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 adornmentMessageId = 1; */
            public int adornmentMessageId;

            /** optional string target = 2; */
            public String target;

            /** optional string method = 3; */
            public String method;

            /** optional int32 responseCode = 4; */
            public int responseCode;

            /** optional string message = 5; */
            public String message;

            public ConversationAdornmentEvent () {
                clear();
            }

            /**
             * Sets the ints to 0 and the strings to "".
             */
            public ConversationAdornmentEvent clear () {
                adornmentMessageId = 0;
                target = "";
                method = "";
                responseCode = 0;
                message = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Writes fields 1 to 5 in order, leaving out each default.
                if (this.adornmentMessageId != 0) {
                    output.writeInt32(1, this.adornmentMessageId);
                }
                if (!this.target.equals("")) {
                    output.writeString(2, this.target);
                }
                if (!this.method.equals("")) {
                    output.writeString(3, this.method);
                }
                if (this.responseCode != 0) {
                    output.writeInt32(4, this.responseCode);
                }
                if (!this.message.equals("")) {
                    output.writeString(5, this.message);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: adornmentMessageId 1 (2), a 6-character method (8) and responseCode 200
                // (3) total 13.
                int size = super.computeSerializedSize();
                if (this.adornmentMessageId != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.adornmentMessageId);
                }
                if (!this.target.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.target);
                }
                if (!this.method.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.method);
                }
                if (this.responseCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, this.responseCode);
                }
                if (!this.message.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(5, this.message);
                }
                return size;
            }

            @Override
            public ConversationAdornmentEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tags 8 and 32 are ints, and tags 18, 26 and 42 are strings.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            adornmentMessageId = input.readInt32();
                            break;
                        }
                        case 18: {
                            target = input.readString();
                            break;
                        }
                        case 26: {
                            method = input.readString();
                            break;
                        }
                        case 32: {
                            responseCode = input.readInt32();
                            break;
                        }
                        case 42: {
                            message = input.readString();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static ConversationAdornmentEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ConversationAdornmentEvent(), data);
            }

            public static ConversationAdornmentEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ConversationAdornmentEvent().mergeFrom(input);
            }
        }

        /**
         * Carries a remote address string as its only field. The class after it has the same
         * layout, so on the wire the two differ only by the field number ConversationEvents uses
         * for them, 17 or 18.
         */
        public final static class BroadsoftTalkEvent extends MessageNano {

            private static volatile BroadsoftTalkEvent[] _emptyArray;

            public static BroadsoftTalkEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new BroadsoftTalkEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string remoteAddress = 1; */
            public String remoteAddress;

            public BroadsoftTalkEvent () {
                clear();
            }

            /**
             * Sets the address to "".
             */
            public BroadsoftTalkEvent clear () {
                remoteAddress = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Written only when non-empty.
                if (!this.remoteAddress.equals("")) {
                    output.writeString(1, this.remoteAddress);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.remoteAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteAddress);
                }
                return size;
            }

            @Override
            public BroadsoftTalkEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 10 is field 1 as a string.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            remoteAddress = input.readString();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static BroadsoftTalkEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new BroadsoftTalkEvent(), data);
            }

            public static BroadsoftTalkEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new BroadsoftTalkEvent().mergeFrom(input);
            }
        }

        /**
         * Has the same single-string layout as the class above. ConversationEvents puts it under
         * field 18.
         */
        public final static class BroadsoftHoldEvent extends MessageNano {

            private static volatile BroadsoftHoldEvent[] _emptyArray;

            public static BroadsoftHoldEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new BroadsoftHoldEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string remoteAddress = 1; */
            public String remoteAddress;

            public BroadsoftHoldEvent () {
                clear();
            }

            /**
             * Sets the address to "".
             */
            public BroadsoftHoldEvent clear () {
                remoteAddress = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.remoteAddress.equals("")) {
                    output.writeString(1, this.remoteAddress);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.remoteAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteAddress);
                }
                return size;
            }

            @Override
            public BroadsoftHoldEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 10 is field 1 as a string.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            remoteAddress = input.readString();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static BroadsoftHoldEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new BroadsoftHoldEvent(), data);
            }

            public static BroadsoftHoldEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new BroadsoftHoldEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 conversationHandle = 3; */
        public int conversationHandle;

        /** optional NewConversationEvent newConversation = 4; */
        public ConversationEvents.NewConversationEvent newConversation;

        /** optional ConversationEndedEvent conversationEnded = 5; */
        public ConversationEvents.ConversationEndedEvent conversationEnded;

        /** optional ConversationStateChangeRequestEvent conversationStateChangeRequest = 6; */
        public ConversationEvents.ConversationStateChangeRequestEvent conversationStateChangeRequest;

        /** optional ConversationStateChangedEvent conversationStateChanged = 7; */
        public ConversationEvents.ConversationStateChangedEvent conversationStateChanged;

        /** optional ConversationMediaChangeRequestEvent conversationMediaChangeRequest = 8; */
        public ConversationEvents.ConversationMediaChangeRequestEvent conversationMediaChangeRequest;

        /** optional ConversationMediaChangedEvent conversationMediaChanged = 9; */
        public ConversationEvents.ConversationMediaChangedEvent conversationMediaChanged;

        /** optional ConversationStatisticsUpdatedEvent conversationStatisticsUpdated = 10; */
        public ConversationEvents.ConversationStatisticsUpdatedEvent conversationStatisticsUpdated;

        /** optional TransferRequestEvent transferRequest = 11; */
        public ConversationEvents.TransferRequestEvent transferRequest;

        /** optional TransferProgressEvent transferProgress = 12; */
        public ConversationEvents.TransferProgressEvent transferProgress;

        /** optional RedirectRequestEvent redirectRequest = 13; */
        public ConversationEvents.RedirectRequestEvent redirectRequest;

        /** optional TargetChangeRequestEvent targetChangeRequest = 14; */
        public ConversationEvents.TargetChangeRequestEvent targetChangeRequest;

        /** optional HangupRequestEvent hangupRequest = 15; */
        public ConversationEvents.HangupRequestEvent hangupRequest;

        /** optional ConversationAdornmentEvent conversationAdornment = 16; */
        public ConversationEvents.ConversationAdornmentEvent conversationAdornment;

        /** optional BroadsoftTalkEvent broadsoftTalk = 17; */
        public ConversationEvents.BroadsoftTalkEvent broadsoftTalk;

        /** optional BroadsoftHoldEvent broadsoftHold = 18; */
        public ConversationEvents.BroadsoftHoldEvent broadsoftHold;

        public ConversationEvents () {
            clear();
        }

        /**
         * Sets the three handles to 0 and the 15 event fields to null.
         */
        public ConversationEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            conversationHandle = 0;
            newConversation = null;
            conversationEnded = null;
            conversationStateChangeRequest = null;
            conversationStateChanged = null;
            conversationMediaChangeRequest = null;
            conversationMediaChanged = null;
            conversationStatisticsUpdated = null;
            transferRequest = null;
            transferProgress = null;
            redirectRequest = null;
            targetChangeRequest = null;
            hangupRequest = null;
            conversationAdornment = null;
            broadsoftTalk = null;
            broadsoftHold = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // The handles come first, as fields 1 to 3, each left out at 0.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.conversationHandle != 0) {
                output.writeInt32(3, this.conversationHandle);
            }
            // Each non-null event follows in field order 4 to 18. A reader finds the events that
            // are present by testing each field for null.
            if (this.newConversation != null) {
                output.writeMessage(4, this.newConversation);
            }
            if (this.conversationEnded != null) {
                output.writeMessage(5, this.conversationEnded);
            }
            if (this.conversationStateChangeRequest != null) {
                output.writeMessage(6, this.conversationStateChangeRequest);
            }
            if (this.conversationStateChanged != null) {
                output.writeMessage(7, this.conversationStateChanged);
            }
            if (this.conversationMediaChangeRequest != null) {
                output.writeMessage(8, this.conversationMediaChangeRequest);
            }
            if (this.conversationMediaChanged != null) {
                output.writeMessage(9, this.conversationMediaChanged);
            }
            if (this.conversationStatisticsUpdated != null) {
                output.writeMessage(10, this.conversationStatisticsUpdated);
            }
            if (this.transferRequest != null) {
                output.writeMessage(11, this.transferRequest);
            }
            if (this.transferProgress != null) {
                output.writeMessage(12, this.transferProgress);
            }
            if (this.redirectRequest != null) {
                output.writeMessage(13, this.redirectRequest);
            }
            if (this.targetChangeRequest != null) {
                output.writeMessage(14, this.targetChangeRequest);
            }
            // From field 16, conversationAdornment, tags take two bytes: 130, 138 and 146.
            if (this.hangupRequest != null) {
                output.writeMessage(15, this.hangupRequest);
            }
            if (this.conversationAdornment != null) {
                output.writeMessage(16, this.conversationAdornment);
            }
            if (this.broadsoftTalk != null) {
                output.writeMessage(17, this.broadsoftTalk);
            }
            if (this.broadsoftHold != null) {
                output.writeMessage(18, this.broadsoftHold);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Uses the same tests as writeTo. Example: conversationHandle 3 (2) and a
            // conversationStateChangeRequest holding 1040 (child 3, so 5) total 7.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.conversationHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.conversationHandle);
            }
            if (this.newConversation != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.newConversation);
            }
            if (this.conversationEnded != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.conversationEnded);
            }
            if (this.conversationStateChangeRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.conversationStateChangeRequest);
            }
            if (this.conversationStateChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.conversationStateChanged);
            }
            if (this.conversationMediaChangeRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.conversationMediaChangeRequest);
            }
            if (this.conversationMediaChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.conversationMediaChanged);
            }
            if (this.conversationStatisticsUpdated != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.conversationStatisticsUpdated);
            }
            if (this.transferRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.transferRequest);
            }
            if (this.transferProgress != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.transferProgress);
            }
            if (this.redirectRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.redirectRequest);
            }
            if (this.targetChangeRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.targetChangeRequest);
            }
            if (this.hangupRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, this.hangupRequest);
            }
            if (this.conversationAdornment != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(16, this.conversationAdornment);
            }
            if (this.broadsoftTalk != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(17, this.broadsoftTalk);
            }
            if (this.broadsoftHold != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(18, this.broadsoftHold);
            }
            return size;
        }

        @Override
        public ConversationEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Later occurrences overwrite the handles. Event objects are created the first time
            // they appear and merged into afterwards.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        accountHandle = input.readInt32();
                        break;
                    }
                    case 24: {
                        conversationHandle = input.readInt32();
                        break;
                    }
                    // Tag 34 is field 4, the first event field, length-prefixed.
                    case 34: {
                        if (newConversation == null) {
                            newConversation = new ConversationEvents.NewConversationEvent();
                        }
                        input.readMessage(newConversation);
                        break;
                    }
                    case 42: {
                        if (conversationEnded == null) {
                            conversationEnded = new ConversationEvents.ConversationEndedEvent();
                        }
                        input.readMessage(conversationEnded);
                        break;
                    }
                    case 50: {
                        if (conversationStateChangeRequest == null) {
                            conversationStateChangeRequest = new ConversationEvents.ConversationStateChangeRequestEvent();
                        }
                        input.readMessage(conversationStateChangeRequest);
                        break;
                    }
                    case 58: {
                        if (conversationStateChanged == null) {
                            conversationStateChanged = new ConversationEvents.ConversationStateChangedEvent();
                        }
                        input.readMessage(conversationStateChanged);
                        break;
                    }
                    case 66: {
                        if (conversationMediaChangeRequest == null) {
                            conversationMediaChangeRequest = new ConversationEvents.ConversationMediaChangeRequestEvent();
                        }
                        input.readMessage(conversationMediaChangeRequest);
                        break;
                    }
                    case 74: {
                        if (conversationMediaChanged == null) {
                            conversationMediaChanged = new ConversationEvents.ConversationMediaChangedEvent();
                        }
                        input.readMessage(conversationMediaChanged);
                        break;
                    }
                    case 82: {
                        if (conversationStatisticsUpdated == null) {
                            conversationStatisticsUpdated = new ConversationEvents.ConversationStatisticsUpdatedEvent();
                        }
                        input.readMessage(conversationStatisticsUpdated);
                        break;
                    }
                    case 90: {
                        if (transferRequest == null) {
                            transferRequest = new ConversationEvents.TransferRequestEvent();
                        }
                        input.readMessage(transferRequest);
                        break;
                    }
                    case 98: {
                        if (transferProgress == null) {
                            transferProgress = new ConversationEvents.TransferProgressEvent();
                        }
                        input.readMessage(transferProgress);
                        break;
                    }
                    case 106: {
                        if (redirectRequest == null) {
                            redirectRequest = new ConversationEvents.RedirectRequestEvent();
                        }
                        input.readMessage(redirectRequest);
                        break;
                    }
                    case 114: {
                        if (targetChangeRequest == null) {
                            targetChangeRequest = new ConversationEvents.TargetChangeRequestEvent();
                        }
                        input.readMessage(targetChangeRequest);
                        break;
                    }
                    case 122: {
                        if (hangupRequest == null) {
                            hangupRequest = new ConversationEvents.HangupRequestEvent();
                        }
                        input.readMessage(hangupRequest);
                        break;
                    }
                    // Tag 130 is field 16 with a two-byte varint tag. Tags 138 and 146 are fields
                    // 17 and 18.
                    case 130: {
                        if (conversationAdornment == null) {
                            conversationAdornment = new ConversationEvents.ConversationAdornmentEvent();
                        }
                        input.readMessage(conversationAdornment);
                        break;
                    }
                    case 138: {
                        if (broadsoftTalk == null) {
                            broadsoftTalk = new ConversationEvents.BroadsoftTalkEvent();
                        }
                        input.readMessage(broadsoftTalk);
                        break;
                    }
                    case 146: {
                        if (broadsoftHold == null) {
                            broadsoftHold = new ConversationEvents.BroadsoftHoldEvent();
                        }
                        input.readMessage(broadsoftHold);
                        break;
                    }
                    // Skips unknown fields and stops on an end-group tag.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone ConversationEvents from bytes.
         */
        public static ConversationEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ConversationEvents(), data);
        }

        public static ConversationEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ConversationEvents().mergeFrom(input);
        }
    }

    /**
     * Conference request envelope: phone, account and conference handles with four optional
     * sub-messages on fields 4 to 7.
     */
    public final static class ConferenceApi extends MessageNano {

        private static volatile ConferenceApi[] _emptyArray;

        public static ConferenceApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ConferenceApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * A field-less marker like ConversationApi.Empty, but a separate class. Both encode as
         * zero bytes, so their bytes are interchangeable.
         */
        public final static class Empty extends MessageNano {

            private static volatile Empty[] _emptyArray;

            public static Empty[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Empty[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Empty () {
                clear();
            }

            /**
             * There are no fields, so only the size cache is reset.
             */
            public Empty clear () {
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // The size is 0, so a parent pays only the tag and one length byte.
                int size = super.computeSerializedSize();
                return size;
            }

            @Override
            public Empty mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Skips any field it finds.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * One address string as field 1.
         */
        public final static class SetConferenceFactoryAddress extends MessageNano {

            private static volatile SetConferenceFactoryAddress[] _emptyArray;

            public static SetConferenceFactoryAddress[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetConferenceFactoryAddress[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string conferenceFactoryAddress = 1; */
            public String conferenceFactoryAddress;

            public SetConferenceFactoryAddress () {
                clear();
            }

            /**
             * Sets the address to "".
             */
            public SetConferenceFactoryAddress clear () {
                conferenceFactoryAddress = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Written only when non-empty.
                if (!this.conferenceFactoryAddress.equals("")) {
                    output.writeString(1, this.conferenceFactoryAddress);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Example: a 15-character address costs 1 + 1 + 15 = 17 bytes.
                if (!this.conferenceFactoryAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.conferenceFactoryAddress);
                }
                return size;
            }

            @Override
            public SetConferenceFactoryAddress mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 10 is field 1 as a string.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            conferenceFactoryAddress = input.readString();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static SetConferenceFactoryAddress parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetConferenceFactoryAddress(), data);
            }

            public static SetConferenceFactoryAddress parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetConferenceFactoryAddress().mergeFrom(input);
            }
        }

        /**
         * One conversation handle as field 1. Handle 0 leaves the message empty.
         */
        public final static class AddToServerConference extends MessageNano {

            private static volatile AddToServerConference[] _emptyArray;

            public static AddToServerConference[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AddToServerConference[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 conversationHandle = 1; */
            public int conversationHandle;

            public AddToServerConference () {
                clear();
            }

            /**
             * Sets the handle to 0.
             */
            public AddToServerConference clear () {
                conversationHandle = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.conversationHandle != 0) {
                    output.writeInt32(1, this.conversationHandle);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Example: conversationHandle 4 costs 2 bytes.
                if (this.conversationHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.conversationHandle);
                }
                return size;
            }

            @Override
            public AddToServerConference mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Tag 8 is field 1 as a varint.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            conversationHandle = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static AddToServerConference parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AddToServerConference(), data);
            }

            public static AddToServerConference parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AddToServerConference().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 conferenceHandle = 3; */
        public int conferenceHandle;

        /** optional Empty create = 4; */
        public ConferenceApi.Empty create;

        /** optional SetConferenceFactoryAddress setConferenceFactoryAddress = 5; */
        public ConferenceApi.SetConferenceFactoryAddress setConferenceFactoryAddress;

        /** optional Empty start = 6; */
        public ConferenceApi.Empty start;

        /** optional AddToServerConference addToServerConference = 7; */
        public ConferenceApi.AddToServerConference addToServerConference;

        public ConferenceApi () {
            clear();
        }

        /**
         * Sets the three handles to 0 and the four sub-messages to null.
         */
        public ConferenceApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            conferenceHandle = 0;
            create = null;
            setConferenceFactoryAddress = null;
            start = null;
            addToServerConference = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // The handles are written when non-zero, as fields 1 to 3.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.conferenceHandle != 0) {
                output.writeInt32(3, this.conferenceHandle);
            }
            // create and start both hold an Empty, at fields 4 and 6, so only their presence is
            // encoded.
            if (this.create != null) {
                output.writeMessage(4, this.create);
            }
            if (this.setConferenceFactoryAddress != null) {
                output.writeMessage(5, this.setConferenceFactoryAddress);
            }
            if (this.start != null) {
                output.writeMessage(6, this.start);
            }
            if (this.addToServerConference != null) {
                output.writeMessage(7, this.addToServerConference);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Example: conferenceHandle 9 (2), create (2) and addToServerConference with handle 4
            // (child 2, so 4) total 8 bytes.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.conferenceHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.conferenceHandle);
            }
            if (this.create != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.create);
            }
            if (this.setConferenceFactoryAddress != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.setConferenceFactoryAddress);
            }
            if (this.start != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.start);
            }
            if (this.addToServerConference != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.addToServerConference);
            }
            return size;
        }

        @Override
        public ConferenceApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Later occurrences overwrite the handles, and sub-messages merge.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        accountHandle = input.readInt32();
                        break;
                    }
                    case 24: {
                        conferenceHandle = input.readInt32();
                        break;
                    }
                    // Tags 34, 42, 50 and 58 are fields 4 to 7, each merged into an existing
                    // object when present.
                    case 34: {
                        if (create == null) {
                            create = new ConferenceApi.Empty();
                        }
                        input.readMessage(create);
                        break;
                    }
                    case 42: {
                        if (setConferenceFactoryAddress == null) {
                            setConferenceFactoryAddress = new ConferenceApi.SetConferenceFactoryAddress();
                        }
                        input.readMessage(setConferenceFactoryAddress);
                        break;
                    }
                    case 50: {
                        if (start == null) {
                            start = new ConferenceApi.Empty();
                        }
                        input.readMessage(start);
                        break;
                    }
                    case 58: {
                        if (addToServerConference == null) {
                            addToServerConference = new ConferenceApi.AddToServerConference();
                        }
                        input.readMessage(addToServerConference);
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone ConferenceApi from bytes.
         */
        public static ConferenceApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ConferenceApi(), data);
        }

        public static ConferenceApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ConferenceApi().mergeFrom(input);
        }
    }

}
