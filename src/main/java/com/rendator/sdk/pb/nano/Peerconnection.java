/*
 * Declares protobuf-nano message classes for session descriptions, media stream configuration,
 * connection settings and connection events, grouped inside one interface. Every class follows the
 * same cycle: the constructor calls clear() to set defaults, computeSerializedSize measures the
 * fields that differ from their defaults, writeTo emits those same fields in field-number order,
 * and mergeFrom reads tagged fields back until the input ends. Because defaults are left off the
 * wire, a decoder sees 0, "" or false both for an unset field and for one set to its default.
 * Nested messages are tracked by null instead: LocalSessionDescriptionCreatedEvent holds a
 * SessionDescription, and the two wrappers inside PeerConnectionEvents pair an int32 handle with
 * one of the event messages.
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
 * Holds no methods or constants; it only scopes the nested message classes under one name.
 */
public interface Peerconnection {

    /**
     * Message with a string at field 1 and int32 values at fields 2 and 3.
     * LocalSessionDescriptionCreatedEvent embeds it as its field 1, so any change to this encoding
     * also changes the bytes of that event.
     */
    public final static class SessionDescription extends MessageNano {

        /**
         * Cache for emptyArray(). It is volatile so that a thread reading a non-null reference
         * also sees the array that was built before the reference was published.
         */
        private static volatile SessionDescription[] _emptyArray;

        /**
         * Lazily creates one zero-length array and hands the same instance to every later caller.
         * The first null test skips the lock once the array exists. The second test, made while
         * holding InternalNano.LAZY_INIT_LOCK, stops two threads that both saw null from each
         * publishing a different array. Every emptyArray in these files synchronizes on this same
         * lock object.
         */
        public static SessionDescription[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SessionDescription[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string sdpString = 1; */
        public String sdpString;

        /** optional int32 sdpLen = 2; */
        public int sdpLen;

        /** optional int32 sdpType = 3; */
        public int sdpType;

        /**
         * Runs clear(), so a new instance starts at defaults and, until a field is set, encodes to
         * no bytes of its own.
         */
        public SessionDescription () {
            clear();
        }

        /**
         * Resets every field to its default and returns this so calls can be chained. Setting
         * cachedSize to -1 marks the size as unknown, so MessageNano recomputes it on the next
         * size request instead of reusing a figure measured before the reset.
         */
        public SessionDescription clear () {
            sdpString = "";
            sdpLen = 0;
            sdpType = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Emits each non-default field as a tag followed by its value. These tests must match
         * computeSerializedSize one for one. When this message is nested, the parent writes a
         * length prefix taken from the computed size and then calls this method, so a mismatch
         * leaves the prefix disagreeing with the bytes that follow.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // sdpString is compared with equals directly, so it must not be null when writing or
            // sizing. The empty string is the value that means absent.
            if (!this.sdpString.equals("")) {
                output.writeString(1, this.sdpString);
            }
            // A zero sdpLen is not written and reads back as zero. A negative value is encoded as
            // a ten-byte varint, because int32 negatives are sign-extended to 64 bits on the wire.
            if (this.sdpLen != 0) {
                output.writeInt32(2, this.sdpLen);
            }
            if (this.sdpType != 0) {
                output.writeInt32(3, this.sdpType);
            }
            super.writeTo(output);
        }

        /**
         * Adds up the bytes writeTo will produce, starting from the base class total. Example:
         * sdpString "abc", sdpLen 300 and sdpType 0. Field 1 costs 5 bytes: one tag byte, one
         * length byte and three UTF-8 bytes. Field 2 costs 3 bytes: one tag byte and two varint
         * bytes, since 300 needs more than seven bits. Field 3 adds nothing, for a total of 8
         * bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.sdpString.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.sdpString);
            }
            if (this.sdpLen != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.sdpLen);
            }
            if (this.sdpType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.sdpType);
            }
            return size;
        }

        /**
         * Loops over tags until readTag returns 0, which happens once the input is exhausted. Each
         * tag is (field number << 3) | wire type: 10 is field 1 length-delimited, 16 is field 2
         * varint and 24 is field 3 varint. A field met twice keeps its last value. Fields absent
         * from the input keep whatever the instance already held, so merging into an instance that
         * was not cleared mixes old and new values.
         */
        @Override
        public SessionDescription mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        sdpString = input.readString();
                        break;
                    }
                    case 16: {
                        sdpLen = input.readInt32();
                        break;
                    }
                    case 24: {
                        sdpType = input.readInt32();
                        break;
                    }
                    // Any other tag is skipped and not kept, so re-serializing drops it. That
                    // includes a known field number sent with a different wire type, such as 18
                    // for field 2. parseUnknownField returns false for an end-group tag, which
                    // ends this message.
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
         * Decodes an entire byte array into a new instance. MessageNano.mergeFrom raises
         * InvalidProtocolBufferNanoException for malformed or truncated data. An empty array
         * decodes to an instance holding only defaults.
         */
        public static SessionDescription parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SessionDescription(), data);
        }

        /**
         * Reads from the stream's current position with no length limit of its own, consuming
         * input until it ends or an end-group tag appears. Bytes that belong to something after
         * this message would be parsed as its fields.
         */
        public static SessionDescription parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SessionDescription().mergeFrom(input);
        }
    }

    /**
     * Two int32 fields, both varint-encoded: mediaType at tag 8 (field 1) and direction at tag 16
     * (field 2).
     */
    public final static class MediaStreamConfig extends MessageNano {

        private static volatile MediaStreamConfig[] _emptyArray;

        public static MediaStreamConfig[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MediaStreamConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 mediaType = 1; */
        public int mediaType;

        /** optional int32 direction = 2; */
        public int direction;

        public MediaStreamConfig () {
            clear();
        }

        /**
         * Zero is the default for both values, so a cleared instance has an empty encoding.
         */
        public MediaStreamConfig clear () {
            mediaType = 0;
            direction = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * With mediaType 1 and direction 0, the output is the two bytes 0x08 0x01; direction is
         * left out because it equals its default.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.mediaType != 0) {
                output.writeInt32(1, this.mediaType);
            }
            if (this.direction != 0) {
                output.writeInt32(2, this.direction);
            }
            super.writeTo(output);
        }

        /**
         * Each set field costs one tag byte plus its varint: 1 to 5 bytes for non-negative values
         * and 10 for negatives. For example, mediaType 1 and direction 200 give 2 + 3 = 5 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.mediaType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.mediaType);
            }
            if (this.direction != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.direction);
            }
            return size;
        }

        /**
         * Tags 8 and 16 map to the two fields. A direction sent with a length-delimited tag such
         * as 18 does not match, so the default branch skips it and direction stays unchanged.
         */
        @Override
        public MediaStreamConfig mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        direction = input.readInt32();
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

        public static MediaStreamConfig parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MediaStreamConfig(), data);
        }

        public static MediaStreamConfig parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new MediaStreamConfig().mergeFrom(input);
        }
    }

    /**
     * Seven settings fields: strings at 1, 3 and 5, int32 values at 2, 4 and 6, and a bool at 7.
     * writeTo, computeSerializedSize and mergeFrom each handle these seven with the same
     * numbering.
     */
    public final static class PeerConnectionSettings extends MessageNano {

        private static volatile PeerConnectionSettings[] _emptyArray;

        public static PeerConnectionSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PeerConnectionSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string sessionName = 1; */
        public String sessionName;

        /** optional int32 secureMediaMode = 2; */
        public int secureMediaMode;

        /** optional string certAor = 3; */
        public String certAor;

        /** optional int32 natTraversalMode = 4; */
        public int natTraversalMode;

        /** optional string natTraversalServerHostname = 5; */
        public String natTraversalServerHostname;

        /** optional int32 natTraversalServerPort = 6; */
        public int natTraversalServerPort;

        /** optional bool secureMediaRequired = 7; */
        public boolean secureMediaRequired;

        public PeerConnectionSettings () {
            clear();
        }

        /**
         * All three string fields restart as empty strings rather than null. writeTo and
         * computeSerializedSize depend on this, because they call equals on each one.
         */
        public PeerConnectionSettings clear () {
            sessionName = "";
            secureMediaMode = 0;
            certAor = "";
            natTraversalMode = 0;
            natTraversalServerHostname = "";
            natTraversalServerPort = 0;
            secureMediaRequired = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending number. The bool at field 7 is emitted only when true, so
         * false and unset look identical on the wire.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.sessionName.equals("")) {
                output.writeString(1, this.sessionName);
            }
            if (this.secureMediaMode != 0) {
                output.writeInt32(2, this.secureMediaMode);
            }
            if (!this.certAor.equals("")) {
                output.writeString(3, this.certAor);
            }
            if (this.natTraversalMode != 0) {
                output.writeInt32(4, this.natTraversalMode);
            }
            if (!this.natTraversalServerHostname.equals("")) {
                output.writeString(5, this.natTraversalServerHostname);
            }
            // A port of 0 is omitted. No range check is made, so any int32, including negatives or
            // values above 65535, is encoded as given.
            if (this.natTraversalServerPort != 0) {
                output.writeInt32(6, this.natTraversalServerPort);
            }
            if (this.secureMediaRequired) {
                output.writeBool(7, this.secureMediaRequired);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo field by field. Example: sessionName "s" costs 3 bytes (tag, length 1,
         * one byte). natTraversalServerPort 5060 costs 3 bytes (tag plus a two-byte varint, since
         * 5060 lies between 128 and 16383). secureMediaRequired true costs 2 bytes. An instance
         * with only those set measures 8 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.sessionName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionName);
            }
            if (this.secureMediaMode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.secureMediaMode);
            }
            if (!this.certAor.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.certAor);
            }
            if (this.natTraversalMode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.natTraversalMode);
            }
            if (!this.natTraversalServerHostname.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.natTraversalServerHostname);
            }
            if (this.natTraversalServerPort != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.natTraversalServerPort);
            }
            if (this.secureMediaRequired) {
                size += CodedOutputByteBufferNano.computeBoolSize(7, this.secureMediaRequired);
            }
            return size;
        }

        /**
         * Length-delimited string tags are 10, 26 and 42 for fields 1, 3 and 5. Varint tags are
         * 16, 32, 48 and 56 for fields 2, 4, 6 and 7.
         */
        @Override
        public PeerConnectionSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        sessionName = input.readString();
                        break;
                    }
                    case 16: {
                        secureMediaMode = input.readInt32();
                        break;
                    }
                    case 26: {
                        certAor = input.readString();
                        break;
                    }
                    case 32: {
                        natTraversalMode = input.readInt32();
                        break;
                    }
                    case 42: {
                        natTraversalServerHostname = input.readString();
                        break;
                    }
                    case 48: {
                        natTraversalServerPort = input.readInt32();
                        break;
                    }
                    // readBool yields true for any non-zero varint, so a sender writing 2 for this
                    // flag still reads back as true.
                    case 56: {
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

        public static PeerConnectionSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PeerConnectionSettings(), data);
        }

        public static PeerConnectionSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new PeerConnectionSettings().mergeFrom(input);
        }
    }

    /**
     * One int32 field, newState, at tag 8. A state of 0 is not written, so an event for state 0
     * has an empty body.
     */
    public final static class SignalingStateChangeEvent extends MessageNano {

        private static volatile SignalingStateChangeEvent[] _emptyArray;

        public static SignalingStateChangeEvent[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SignalingStateChangeEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 newState = 1; */
        public int newState;

        public SignalingStateChangeEvent () {
            clear();
        }

        public SignalingStateChangeEvent clear () {
            newState = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.newState != 0) {
                output.writeInt32(1, this.newState);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.newState != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.newState);
            }
            return size;
        }

        /**
         * With empty input the loop returns at once, and newState stays at whatever it held, which
         * is 0 for a fresh instance.
         */
        @Override
        public SignalingStateChangeEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        newState = input.readInt32();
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

        public static SignalingStateChangeEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SignalingStateChangeEvent(), data);
        }

        public static SignalingStateChangeEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SignalingStateChangeEvent().mergeFrom(input);
        }
    }

    /**
     * Wraps a SessionDescription as field 1. Presence here is tracked by null rather than by
     * value. An sdp whose own fields are all defaults is still written, as the two bytes 0x0A 0x00
     * (tag 10, length 0).
     */
    public final static class LocalSessionDescriptionCreatedEvent extends MessageNano {

        private static volatile LocalSessionDescriptionCreatedEvent[] _emptyArray;

        public static LocalSessionDescriptionCreatedEvent[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LocalSessionDescriptionCreatedEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional SessionDescription sdp = 1; */
        public SessionDescription sdp;

        public LocalSessionDescriptionCreatedEvent () {
            clear();
        }

        /**
         * Drops the reference to any existing SessionDescription instead of clearing it, so
         * another holder of that object sees it unchanged.
         */
        public LocalSessionDescriptionCreatedEvent clear () {
            sdp = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.sdp != null) {
                output.writeMessage(1, this.sdp);
            }
            super.writeTo(output);
        }

        /**
         * computeMessageSize counts the tag, the varint length prefix and the nested size. For an
         * sdp that measures 8 bytes, the total is 1 + 1 + 8 = 10.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.sdp != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.sdp);
            }
            return size;
        }

        @Override
        public LocalSessionDescriptionCreatedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // The nested object is created only on the first field 1. A repeated field
                        // 1 merges into the same SessionDescription, so nested fields missing from
                        // the later copy keep their earlier values.
                        if (sdp == null) {
                            sdp = new SessionDescription();
                        }
                        // readMessage reads the length prefix and confines parsing of the nested
                        // message to that many bytes before resuming here.
                        input.readMessage(sdp);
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

        public static LocalSessionDescriptionCreatedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LocalSessionDescriptionCreatedEvent(), data);
        }

        public static LocalSessionDescriptionCreatedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new LocalSessionDescriptionCreatedEvent().mergeFrom(input);
        }
    }

    /**
     * Has no fields of its own and encodes to an empty body; it scopes the two event wrapper
     * classes declared inside it.
     */
    public final static class PeerConnectionEvents extends MessageNano {

        private static volatile PeerConnectionEvents[] _emptyArray;

        public static PeerConnectionEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PeerConnectionEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Pairs an int32 peerConnectionHandle at field 1 with a SignalingStateChangeEvent at field
         * 2. A handle of 0 is not written and cannot be told apart from a missing handle.
         */
        public final static class SignalingStateChange extends MessageNano {

            private static volatile SignalingStateChange[] _emptyArray;

            public static SignalingStateChange[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SignalingStateChange[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 peerConnectionHandle = 1; */
            public int peerConnectionHandle;

            /** optional SignalingStateChangeEvent signalingStateChangeEvent = 2; */
            public SignalingStateChangeEvent signalingStateChangeEvent;

            public SignalingStateChange () {
                clear();
            }

            public SignalingStateChange clear () {
                peerConnectionHandle = 0;
                signalingStateChangeEvent = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.peerConnectionHandle != 0) {
                    output.writeInt32(1, this.peerConnectionHandle);
                }
                if (this.signalingStateChangeEvent != null) {
                    output.writeMessage(2, this.signalingStateChangeEvent);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.peerConnectionHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.peerConnectionHandle);
                }
                if (this.signalingStateChangeEvent != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.signalingStateChangeEvent);
                }
                return size;
            }

            /**
             * Tag 8 is the varint handle. Tag 18 is field 2, length-delimited, and is parsed into
             * a reused or newly created SignalingStateChangeEvent.
             */
            @Override
            public SignalingStateChange mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            peerConnectionHandle = input.readInt32();
                            break;
                        }
                        case 18: {
                            if (signalingStateChangeEvent == null) {
                                signalingStateChangeEvent = new SignalingStateChangeEvent();
                            }
                            input.readMessage(signalingStateChangeEvent);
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

            public static SignalingStateChange parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SignalingStateChange(), data);
            }

            public static SignalingStateChange parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SignalingStateChange().mergeFrom(input);
            }
        }

        /**
         * Same layout as SignalingStateChange, but field 2 holds a
         * LocalSessionDescriptionCreatedEvent, which in turn holds a SessionDescription. That
         * gives three nested levels, each with its own length prefix.
         */
        public final static class LocalSessionDescriptionCreated extends MessageNano {

            private static volatile LocalSessionDescriptionCreated[] _emptyArray;

            public static LocalSessionDescriptionCreated[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new LocalSessionDescriptionCreated[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 peerConnectionHandle = 1; */
            public int peerConnectionHandle;

            /** optional LocalSessionDescriptionCreatedEvent localSessionDescriptionCreatedEvent = 2; */
            public LocalSessionDescriptionCreatedEvent localSessionDescriptionCreatedEvent;

            public LocalSessionDescriptionCreated () {
                clear();
            }

            public LocalSessionDescriptionCreated clear () {
                peerConnectionHandle = 0;
                localSessionDescriptionCreatedEvent = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.peerConnectionHandle != 0) {
                    output.writeInt32(1, this.peerConnectionHandle);
                }
                if (this.localSessionDescriptionCreatedEvent != null) {
                    output.writeMessage(2, this.localSessionDescriptionCreatedEvent);
                }
                super.writeTo(output);
            }

            /**
             * Example: handle 1 adds 2 bytes. An event wrapping an 8-byte sdp measures 10, and
             * wrapping that event as field 2 adds a tag byte and a length byte, for 12. The total
             * is 14 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.peerConnectionHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.peerConnectionHandle);
                }
                if (this.localSessionDescriptionCreatedEvent != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.localSessionDescriptionCreatedEvent);
                }
                return size;
            }

            @Override
            public LocalSessionDescriptionCreated mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            peerConnectionHandle = input.readInt32();
                            break;
                        }
                        case 18: {
                            // Reuses an existing event object, so a repeated field 2 merges down
                            // through the nested SessionDescription rather than replacing it.
                            if (localSessionDescriptionCreatedEvent == null) {
                                localSessionDescriptionCreatedEvent = new LocalSessionDescriptionCreatedEvent();
                            }
                            input.readMessage(localSessionDescriptionCreatedEvent);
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

            public static LocalSessionDescriptionCreated parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new LocalSessionDescriptionCreated(), data);
            }

            public static LocalSessionDescriptionCreated parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new LocalSessionDescriptionCreated().mergeFrom(input);
            }
        }

        public PeerConnectionEvents () {
            clear();
        }

        /**
         * With no fields to reset, only the size cache is cleared.
         */
        public PeerConnectionEvents clear () {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            return size;
        }

        /**
         * Every tag falls to the default branch, so all content is skipped and discarded. The loop
         * ends at the end of input or on an end-group tag.
         */
        @Override
        public PeerConnectionEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static PeerConnectionEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PeerConnectionEvents(), data);
        }

        public static PeerConnectionEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new PeerConnectionEvents().mergeFrom(input);
        }
    }

}
