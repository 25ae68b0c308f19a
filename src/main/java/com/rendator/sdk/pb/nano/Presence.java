/*
 * Defines the wire-format messages for SIP presence. PresenceApi is a command envelope: it carries
 * phone, account, subscription and publication handles together with operation payloads.
 * PresenceEvents is an event envelope with the same four handles and event payloads,
 * PresenceCfgApi is a small configuration message, and PresenceStatusUpdate and
 * PresenceSubscriptionSettings are payloads the envelopes share. Every message keeps its fields in
 * public mutable members, resets them in clear() and writes only non-default values in writeTo.
 * Each computeSerializedSize must count exactly the bytes its writeTo emits, because an enclosing
 * message uses that count as the length prefix. Parsing goes through parseFrom, which builds a
 * fresh instance and runs mergeFrom's tag loop until the input or its current limit ends.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** SIP presence (RFC 3856/3903) messages: subscriptions to others' presence, and this account's publication. */
public interface Presence {

    /**
     * Plain int codes. No field in this interface is tied to them: subscriptionType,
     * subscriptionState and the other int32 fields accept any value, and mergeFrom stores whatever
     * arrives without checking it against these constants. All five are nonzero, so a field
     * holding one of them is always written, never dropped as a default. Each lies between 128 and
     * 16383, so it encodes as a two-byte varint: a subscriptionType of 1310 costs one tag byte
     * plus two value bytes.
     */
    int SubscriptionType_Incoming = 1300;
    int SubscriptionType_Outgoing = 1310;
    /**
     * Like the type codes above, these state codes are nonzero, so a subscriptionState set to any
     * of them always reaches the wire. A state of 0 is left off and reads back as 0, the same as a
     * state that was never set.
     */
    int SubscriptionState_Pending = 1410;
    int SubscriptionState_Active = 1420;
    int SubscriptionState_Terminated = 1430;

    /**
     * Status payload used by the accept, publish and notify operations of PresenceApi and by
     * IncomingPresenceStatusEvent. It holds an int32 status in field 1 and a free-text note in
     * field 2. Zero and the empty string are the defaults and are never put on the wire. A
     * receiver therefore sees the same values whether the sender left them unset or set them to 0
     * and "".
     */
    public final static class PresenceStatusUpdate extends MessageNano {

        /**
         * Holds the lazily built shared zero-length array. The field is volatile, so a thread that
         * reads it as non-null also sees the finished array; the double-checked locking in
         * emptyArray() relies on that.
         */
        private static volatile PresenceStatusUpdate[] _emptyArray;

        /**
         * Returns one shared zero-length array of this type. The first null check avoids taking
         * the lock once the array exists. The second check, made under
         * InternalNano.LAZY_INIT_LOCK, stops two racing threads from each assigning their own
         * array. That lock is one object shared by every message class here, so first calls on
         * different types briefly wait on each other. Because the array has length 0, handing the
         * same instance to every caller exposes no data.
         */
        public static PresenceStatusUpdate[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PresenceStatusUpdate[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 status = 1; */
        public int status;

        /** optional string note = 2; */
        public String note;

        /**
         * Starts every instance in its default state through clear(). A freshly constructed
         * message therefore serializes to zero bytes and reports a size of 0.
         */
        public PresenceStatusUpdate () {
            clear();
        }

        /**
         * Resets both fields to their defaults and returns this, so calls can be chained, for
         * example new PresenceStatusUpdate().clear(). note is set to "" rather than null because
         * writeTo and computeSerializedSize call note.equals(""). The field must therefore be
         * non-null whenever the message is serialized.
         */
        public PresenceStatusUpdate clear () {
            status = 0;
            note = "";
            // A cachedSize of -1 marks the size as not yet computed. getSerializedSize recomputes
            // the size and stores it, and getCachedSize computes it on demand only while the value
            // is negative. Resetting it here stops a size cached before clear() from being
            // reported for the now-empty message.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the set fields in ascending field-number order. The conditions here must match
         * those in computeSerializedSize exactly. When this message is nested, the parent writes a
         * length prefix taken from the computed size, and any difference leaves the bytes that
         * follow unreadable.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // A status of 0 is skipped. Example: status 2 with note "away" writes tag 8 and value
            // 2, then tag 18, length 4 and the four UTF-8 bytes, 8 bytes in all. A negative status
            // is sign-extended to a 10-byte varint, so a status of -1 alone costs 11 bytes.
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            if (!this.note.equals("")) {
                output.writeString(2, this.note);
            }
            // MessageNano's own writeTo adds nothing. Unknown fields skipped while parsing are
            // therefore not written back, so re-serializing a parsed message drops them.
            super.writeTo(output);
        }

        /**
         * Adds up the bytes writeTo would emit, starting from the base class total, which is 0 for
         * a plain MessageNano. Callers normally reach it through getSerializedSize, which stores
         * the result in cachedSize. For the example in writeTo, computeInt32Size(1, 2) gives 2 and
         * computeStringSize(2, "away") gives 1 tag byte, 1 length byte and 4 data bytes, so the
         * method returns 8.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
            }
            if (!this.note.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.note);
            }
            return size;
        }

        /**
         * Reads tags until the input ends and assigns recognised fields in place without clearing
         * first. Fields absent from the input keep their current values, and a field that appears
         * twice ends with its last value. A tag is the field number shifted left three bits, ORed
         * with the wire type: 8 is field 1 as a varint, and 18 is field 2 as a length-delimited
         * string.
         */
        @Override
        public PresenceStatusUpdate mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                // readTag returns 0 at the end of the buffer. When this message is nested, it also
                // returns 0 at the end of the current length limit, which is how the loop stops
                // without tracking a length of its own.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Unrecognised tags are skipped together with their payload and are not stored
                    // anywhere. parseUnknownField returns false only for an end-group tag, and
                    // that also ends this message. The default label sits before the numbered
                    // cases, which changes nothing, since Java switch matching does not depend on
                    // the order of labels.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.note = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new instance. MessageNano.mergeFrom wraps the array,
         * runs mergeFrom and then checks that reading stopped at a real end of input. Truncated or
         * malformed bytes come back as InvalidProtocolBufferNanoException, and an empty array
         * yields a message holding only defaults.
         */
        public static PresenceStatusUpdate parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PresenceStatusUpdate(), data);
        }

        /**
         * Parses from an existing coded stream into a new instance, reading up to the stream's end
         * or its current limit. Unlike the byte-array form, it does not check how reading stopped,
         * and read errors pass through as IOException.
         */
        public static PresenceStatusUpdate parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new PresenceStatusUpdate().mergeFrom(input);
        }
    }

    /**
     * Timing settings carried by PresenceApi.applySubscriptionSettings: an expiry in seconds, plus
     * a minimum and a maximum time before resubscribing, also in seconds. They are fields 1 to 3,
     * each an int32 varint. Nothing here checks that the minimum does not exceed the maximum or
     * that any value is positive. Each value is stored and sent as given, and a value of 0 is left
     * off the wire and reads back as 0.
     */
    public final static class PresenceSubscriptionSettings extends MessageNano {

        private static volatile PresenceSubscriptionSettings[] _emptyArray;

        /**
         * Same double-checked lazy creation as PresenceStatusUpdate.emptyArray. It has its own
         * volatile field but uses the same shared lock.
         */
        public static PresenceSubscriptionSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PresenceSubscriptionSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 expiresSeconds = 1; */
        public int expiresSeconds;

        /** optional int32 minTimeBeforeResubscribeInSeconds = 2; */
        public int minTimeBeforeResubscribeInSeconds;

        /** optional int32 maxTimeBeforeResubscribeInSeconds = 3; */
        public int maxTimeBeforeResubscribeInSeconds;

        public PresenceSubscriptionSettings () {
            clear();
        }

        /**
         * Zeroes all three durations. With no strings or nested messages there is nothing here
         * that could be null, so an instance can be serialized right after clear().
         */
        public PresenceSubscriptionSettings clear () {
            expiresSeconds = 0;
            minTimeBeforeResubscribeInSeconds = 0;
            maxTimeBeforeResubscribeInSeconds = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the three durations in field order. Example: expiresSeconds 3600, minimum 0 and
         * maximum 300 writes tag 8 and the two-byte varint for 3600, skips field 2, then writes
         * tag 24 and the two-byte varint for 300, 6 bytes in all.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.expiresSeconds != 0) {
                output.writeInt32(1, this.expiresSeconds);
            }
            if (this.minTimeBeforeResubscribeInSeconds != 0) {
                output.writeInt32(2, this.minTimeBeforeResubscribeInSeconds);
            }
            if (this.maxTimeBeforeResubscribeInSeconds != 0) {
                output.writeInt32(3, this.maxTimeBeforeResubscribeInSeconds);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo field by field and returns 6 for the example there. Inside PresenceApi,
         * that 6 becomes the length byte written after tag 50 when applySubscriptionSettings is
         * set.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.expiresSeconds != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.expiresSeconds);
            }
            if (this.minTimeBeforeResubscribeInSeconds != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.minTimeBeforeResubscribeInSeconds);
            }
            if (this.maxTimeBeforeResubscribeInSeconds != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.maxTimeBeforeResubscribeInSeconds);
            }
            return size;
        }

        /**
         * Tags 8, 16 and 24 are fields 1, 2 and 3 with the varint wire type. A field sent with
         * another wire type, such as 10 for field 1 as length-delimited, falls to the default
         * branch and is skipped rather than read as an int.
         */
        @Override
        public PresenceSubscriptionSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    case 8: {
                        this.expiresSeconds = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.minTimeBeforeResubscribeInSeconds = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.maxTimeBeforeResubscribeInSeconds = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Byte-array entry point. A zero-length array gives all three durations as 0.
         */
        public static PresenceSubscriptionSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PresenceSubscriptionSettings(), data);
        }

        /**
         * Stream entry point, used when the settings are read out of a larger buffer the caller
         * already holds.
         */
        public static PresenceSubscriptionSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new PresenceSubscriptionSettings().mergeFrom(input);
        }
    }

    /**
     * Command envelope. Fields 1 to 4 are int32 phone, account, subscription and publication
     * handles, and fields 5 to 15 each hold one operation's payload. The payload fields are
     * independent: nothing here stops more than one from being set, and writeTo emits every
     * non-null one in field order. Which operation a message carries can therefore only be read
     * from which payload fields are non-null.
     */
    public final static class PresenceApi extends MessageNano {

        private static volatile PresenceApi[] _emptyArray;

        /**
         * Same lazily created shared empty array as the other message types, guarded by the same
         * lock.
         */
        public static PresenceApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PresenceApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Payload with no fields, used by createSubscription, start, end and endPublication. Its
         * whole meaning is whether the enclosing field is null. A non-null Empty still serializes
         * as its tag and a zero length, 2 bytes inside PresenceApi, while null writes nothing.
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
             * Only the cached size needs resetting, because there are no fields.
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
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Skips every field it meets, since none is known. Input that happens to carry fields
             * therefore still parses; those fields are dropped, and the result equals a fresh
             * Empty.
             */
            @Override
            public Empty mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
         * Single-string payload for addParticipant; the address text is stored and sent exactly as
         * given, with no format check. An empty address is not written. An Address holding ""
         * still marks the operation, because the enclosing field is non-null, but it reads back
         * with address "".
         */
        public final static class Address extends MessageNano {

            private static volatile Address[] _emptyArray;

            public static Address[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Address[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string address = 1; */
            public String address;

            public Address () {
                clear();
            }

            /**
             * Sets address to "" rather than null, because writeTo and computeSerializedSize call
             * address.equals(""). The field must therefore be non-null whenever the message is
             * serialized.
             */
            public Address clear () {
                address = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Example: an address of 20 ASCII characters writes tag 10, a one-byte length of
                // 20 and the 20 bytes, 22 in all. Once the UTF-8 form passes 127 bytes, the length
                // prefix grows to two bytes, which computeStringSize counts the same way.
                if (!this.address.equals("")) {
                    output.writeString(1, this.address);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.address.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.address);
                }
                return size;
            }

            @Override
            public Address mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 10 is field 1 with the length-delimited wire type. readString
                        // decodes the bytes as UTF-8, and a later copy of the field replaces an
                        // earlier one.
                        case 10: {
                            this.address = input.readString();
                            break;
                        }
                    }
                }
            }

            public static Address parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Address(), data);
            }

            public static Address parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Address().mergeFrom(input);
            }
        }

        /**
         * Payload for the reject operation, holding an int32 SIP response code. The value is not
         * checked against any range. 0 is the default and is not written, so a Reject with code 0
         * serializes to no bytes of its own but still makes the enclosing reject field non-null.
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

            /** optional int32 sipResponseCode = 1; */
            public int sipResponseCode;

            public Reject () {
                clear();
            }

            public Reject clear () {
                sipResponseCode = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the code only when nonzero. A code such as 403 is above 127 and takes a
             * two-byte varint, making this message 3 bytes. The reject field in PresenceApi is
             * then 5 bytes: tag 90, length 3, then those 3 bytes.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.sipResponseCode != 0) {
                    output.writeInt32(1, this.sipResponseCode);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.sipResponseCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.sipResponseCode);
                }
                return size;
            }

            @Override
            public Reject mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 8 is field 1 as a varint. readInt32 accepts the 10-byte
                        // sign-extended form, so negative codes written by writeTo read back
                        // unchanged.
                        case 8: {
                            this.sipResponseCode = input.readInt32();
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
         * Payload for createPublication: an expiry in seconds as int32. A value of 0 is the
         * default and is left off the wire, so an Expires with 0 seconds travels as tag 98 with
         * length 0 inside PresenceApi.
         */
        public final static class Expires extends MessageNano {

            private static volatile Expires[] _emptyArray;

            public static Expires[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Expires[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 expiresSeconds = 1; */
            public int expiresSeconds;

            public Expires () {
                clear();
            }

            public Expires clear () {
                expiresSeconds = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Negative values are sent as 10-byte varints and read back unchanged. No lower or
                // upper bound is enforced on either side.
                if (this.expiresSeconds != 0) {
                    output.writeInt32(1, this.expiresSeconds);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.expiresSeconds != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.expiresSeconds);
                }
                return size;
            }

            @Override
            public Expires mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 8: {
                            this.expiresSeconds = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static Expires parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Expires(), data);
            }

            public static Expires parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Expires().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 subscriptionHandle = 3; */
        public int subscriptionHandle;

        /** optional int32 publicationHandle = 4; */
        public int publicationHandle;

        /** optional Empty createSubscription = 5; */
        public com.rendator.sdk.pb.nano.Presence.PresenceApi.Empty createSubscription;

        /** optional PresenceSubscriptionSettings applySubscriptionSettings = 6; */
        public com.rendator.sdk.pb.nano.Presence.PresenceSubscriptionSettings applySubscriptionSettings;

        /** optional Address addParticipant = 7; */
        public com.rendator.sdk.pb.nano.Presence.PresenceApi.Address addParticipant;

        /** optional Empty start = 8; */
        public com.rendator.sdk.pb.nano.Presence.PresenceApi.Empty start;

        /** optional Empty end = 9; */
        public com.rendator.sdk.pb.nano.Presence.PresenceApi.Empty end;

        /** optional PresenceStatusUpdate accept = 10; */
        public com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate accept;

        /** optional Reject reject = 11; */
        public com.rendator.sdk.pb.nano.Presence.PresenceApi.Reject reject;

        /** optional Expires createPublication = 12; */
        public com.rendator.sdk.pb.nano.Presence.PresenceApi.Expires createPublication;

        /** optional PresenceStatusUpdate publish = 13; */
        public com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate publish;

        /** optional Empty endPublication = 14; */
        public com.rendator.sdk.pb.nano.Presence.PresenceApi.Empty endPublication;

        /** optional PresenceStatusUpdate notify = 15; */
        public com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate notify;

        public PresenceApi () {
            clear();
        }

        /**
         * Zeroes the handles and nulls every payload, so after clear() the message serializes to
         * nothing. Payloads are left null rather than set to empty instances because null is what
         * writeTo and computeSerializedSize treat as absent; an empty instance would still be
         * written.
         */
        public PresenceApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            subscriptionHandle = 0;
            publicationHandle = 0;
            createSubscription = null;
            applySubscriptionSettings = null;
            addParticipant = null;
            start = null;
            end = null;
            accept = null;
            reject = null;
            createPublication = null;
            publish = null;
            endPublication = null;
            notify = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the handles first, then each non-null payload as a length-delimited nested
         * message. writeMessage asks the nested message for its serialized size to write the
         * length prefix, then calls its writeTo. Every payload class must therefore keep its own
         * writeTo and computeSerializedSize in step.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Handles of 0 are omitted, so on the receiving side a handle of 0 cannot be told
            // apart from no handle at all. A negative handle costs 11 bytes: one tag byte and ten
            // varint bytes.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.subscriptionHandle != 0) {
                output.writeInt32(3, this.subscriptionHandle);
            }
            if (this.publicationHandle != 0) {
                output.writeInt32(4, this.publicationHandle);
            }
            // A non-null payload is written even when all of its own fields are defaults. Example:
            // createSubscription set to a new Empty, with phoneHandle 1 and accountHandle 2, gives
            // the bytes 8, 1, 16, 2, 42, 0, six in total.
            if (this.createSubscription != null) {
                output.writeMessage(5, this.createSubscription);
            }
            if (this.applySubscriptionSettings != null) {
                output.writeMessage(6, this.applySubscriptionSettings);
            }
            if (this.addParticipant != null) {
                output.writeMessage(7, this.addParticipant);
            }
            if (this.start != null) {
                output.writeMessage(8, this.start);
            }
            if (this.end != null) {
                output.writeMessage(9, this.end);
            }
            // accept, publish and notify share the PresenceStatusUpdate type but use distinct
            // field numbers 10, 13 and 15. A reader tells them apart only by the tag.
            if (this.accept != null) {
                output.writeMessage(10, this.accept);
            }
            if (this.reject != null) {
                output.writeMessage(11, this.reject);
            }
            if (this.createPublication != null) {
                output.writeMessage(12, this.createPublication);
            }
            if (this.publish != null) {
                output.writeMessage(13, this.publish);
            }
            if (this.endPublication != null) {
                output.writeMessage(14, this.endPublication);
            }
            // Field 15 is the highest number whose tag still fits in one byte: 15 << 3 | 2 = 122.
            // A field numbered 16 or higher would take a two-byte tag, which writeMessage and
            // computeMessageSize account for on their own.
            if (this.notify != null) {
                output.writeMessage(15, this.notify);
            }
            super.writeTo(output);
        }

        /**
         * Returns the byte count writeTo will produce. It adds computeInt32Size for each nonzero
         * handle and computeMessageSize for each non-null payload; computeMessageSize covers the
         * tag, the length varint and the nested size. For the six-byte example in writeTo it
         * returns 6. getSerializedSize stores the result in cachedSize, so after changing a field,
         * call getSerializedSize again rather than relying on getCachedSize.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.subscriptionHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.subscriptionHandle);
            }
            if (this.publicationHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.publicationHandle);
            }
            if (this.createSubscription != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.createSubscription);
            }
            if (this.applySubscriptionSettings != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.applySubscriptionSettings);
            }
            if (this.addParticipant != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.addParticipant);
            }
            if (this.start != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.start);
            }
            if (this.end != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.end);
            }
            if (this.accept != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.accept);
            }
            if (this.reject != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.reject);
            }
            if (this.createPublication != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.createPublication);
            }
            if (this.publish != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.publish);
            }
            if (this.endPublication != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.endPublication);
            }
            if (this.notify != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, this.notify);
            }
            return size;
        }

        /**
         * Reads handles as varints under tags 8, 16, 24 and 32, and payloads as length-delimited
         * messages under tags 42 to 122 in steps of 8. Assignments happen in place and nothing is
         * cleared first. Merging into a used instance keeps earlier handles and payloads that the
         * input does not mention.
         */
        @Override
        public PresenceApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    case 8: {
                        this.phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.accountHandle = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.subscriptionHandle = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.publicationHandle = input.readInt32();
                        break;
                    }
                    // Allocates the payload only when it is first seen, then merges into it. If a
                    // payload field is repeated in the input or was already set before mergeFrom,
                    // it is merged rather than replaced. Scalar fields inside it take the later
                    // value, and fields the later copy omits keep the earlier one.
                    case 42: {
                        if (this.createSubscription == null) {
                            this.createSubscription = new com.rendator.sdk.pb.nano.Presence.PresenceApi.Empty();
                        }
                        // readMessage reads the length, limits the input to that many bytes while
                        // the nested mergeFrom runs, then checks that the nested message ended
                        // cleanly. A length that runs past the available data raises
                        // InvalidProtocolBufferNanoException.
                        input.readMessage(this.createSubscription);
                        break;
                    }
                    case 50: {
                        if (this.applySubscriptionSettings == null) {
                            this.applySubscriptionSettings = new com.rendator.sdk.pb.nano.Presence.PresenceSubscriptionSettings();
                        }
                        input.readMessage(this.applySubscriptionSettings);
                        break;
                    }
                    case 58: {
                        if (this.addParticipant == null) {
                            this.addParticipant = new com.rendator.sdk.pb.nano.Presence.PresenceApi.Address();
                        }
                        input.readMessage(this.addParticipant);
                        break;
                    }
                    case 66: {
                        if (this.start == null) {
                            this.start = new com.rendator.sdk.pb.nano.Presence.PresenceApi.Empty();
                        }
                        input.readMessage(this.start);
                        break;
                    }
                    case 74: {
                        if (this.end == null) {
                            this.end = new com.rendator.sdk.pb.nano.Presence.PresenceApi.Empty();
                        }
                        input.readMessage(this.end);
                        break;
                    }
                    // Tag 82 is field 10 (10 << 3 | 2). The three PresenceStatusUpdate payloads
                    // arrive under tags 82, 106 and 122 and fill separate objects.
                    case 82: {
                        if (this.accept == null) {
                            this.accept = new com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate();
                        }
                        input.readMessage(this.accept);
                        break;
                    }
                    case 90: {
                        if (this.reject == null) {
                            this.reject = new com.rendator.sdk.pb.nano.Presence.PresenceApi.Reject();
                        }
                        input.readMessage(this.reject);
                        break;
                    }
                    case 98: {
                        if (this.createPublication == null) {
                            this.createPublication = new com.rendator.sdk.pb.nano.Presence.PresenceApi.Expires();
                        }
                        input.readMessage(this.createPublication);
                        break;
                    }
                    case 106: {
                        if (this.publish == null) {
                            this.publish = new com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate();
                        }
                        input.readMessage(this.publish);
                        break;
                    }
                    case 114: {
                        if (this.endPublication == null) {
                            this.endPublication = new com.rendator.sdk.pb.nano.Presence.PresenceApi.Empty();
                        }
                        input.readMessage(this.endPublication);
                        break;
                    }
                    case 122: {
                        if (this.notify == null) {
                            this.notify = new com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate();
                        }
                        input.readMessage(this.notify);
                        break;
                    }
                }
            }
        }

        /**
         * Byte-array entry point for a whole command, with the same end-of-input check as the
         * other byte-array parsers.
         */
        public static PresenceApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PresenceApi(), data);
        }

        /**
         * Stream entry point. It stops at the end of the stream or its current limit and returns
         * the command built so far.
         */
        public static PresenceApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new PresenceApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope laid out like PresenceApi: the same four handles in fields 1 to 4, and one
     * nested message per event kind in fields 5 to 12. As with PresenceApi, nothing stops more
     * than one event field from being set. Each non-null event is written, and each event read is
     * kept.
     */
    public final static class PresenceEvents extends MessageNano {

        private static volatile PresenceEvents[] _emptyArray;

        public static PresenceEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PresenceEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Event for a new subscription, holding an int32 subscriptionType and the remote address
         * as text. The type is a raw int, and mergeFrom stores whatever value arrives. The
         * SubscriptionType_ constants are nonzero, so when one of them is stored here it is always
         * written.
         */
        public final static class NewPresenceSubscriptionEvent extends MessageNano {

            private static volatile NewPresenceSubscriptionEvent[] _emptyArray;

            public static NewPresenceSubscriptionEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NewPresenceSubscriptionEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 subscriptionType = 1; */
            public int subscriptionType;

            /** optional string remoteAddress = 2; */
            public String remoteAddress;

            public NewPresenceSubscriptionEvent () {
                clear();
            }

            /**
             * Sets remoteAddress to "" rather than null, because writeTo and computeSerializedSize
             * call equals on it.
             */
            public NewPresenceSubscriptionEvent clear () {
                subscriptionType = 0;
                remoteAddress = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Example: type 1300 and a 10-byte address give tag 8 plus a two-byte varint, then tag
             * 18, a length of 10 and the data. That is 3 + 12 = 15 bytes.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.subscriptionType != 0) {
                    output.writeInt32(1, this.subscriptionType);
                }
                if (!this.remoteAddress.equals("")) {
                    output.writeString(2, this.remoteAddress);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.subscriptionType != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.subscriptionType);
                }
                if (!this.remoteAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.remoteAddress);
                }
                return size;
            }

            /**
             * Tag 8 reads the type as a varint and tag 18 reads the address as a length-delimited
             * UTF-8 string. Other tags are skipped.
             */
            @Override
            public NewPresenceSubscriptionEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 8: {
                            this.subscriptionType = input.readInt32();
                            break;
                        }
                        case 18: {
                            this.remoteAddress = input.readString();
                            break;
                        }
                    }
                }
            }

            public static NewPresenceSubscriptionEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NewPresenceSubscriptionEvent(), data);
            }

            public static NewPresenceSubscriptionEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NewPresenceSubscriptionEvent().mergeFrom(input);
            }
        }

        /**
         * Carries a single int32 subscriptionState. A state of 0 is not written, so an event with
         * state 0 reads back the same as one with no state. The SubscriptionState_ constants are
         * all nonzero and avoid that case.
         */
        public final static class PresenceSubscriptionStateChangedEvent extends MessageNano {

            private static volatile PresenceSubscriptionStateChangedEvent[] _emptyArray;

            public static PresenceSubscriptionStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PresenceSubscriptionStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 subscriptionState = 1; */
            public int subscriptionState;

            public PresenceSubscriptionStateChangedEvent () {
                clear();
            }

            public PresenceSubscriptionStateChangedEvent clear () {
                subscriptionState = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Example: state 1420 writes tag 8 and a two-byte varint, 3 bytes in all.
                if (this.subscriptionState != 0) {
                    output.writeInt32(1, this.subscriptionState);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.subscriptionState != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.subscriptionState);
                }
                return size;
            }

            @Override
            public PresenceSubscriptionStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 8: {
                            this.subscriptionState = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static PresenceSubscriptionStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PresenceSubscriptionStateChangedEvent(), data);
            }

            public static PresenceSubscriptionStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PresenceSubscriptionStateChangedEvent().mergeFrom(input);
            }
        }

        /**
         * Holds an int32 status in field 1 and, separately, a nested PresenceStatusUpdate in field
         * 2 that has its own status and note. The two status values are independent fields, and
         * nothing here keeps them equal.
         */
        public final static class IncomingPresenceStatusEvent extends MessageNano {

            private static volatile IncomingPresenceStatusEvent[] _emptyArray;

            public static IncomingPresenceStatusEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IncomingPresenceStatusEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 status = 1; */
            public int status;

            /** optional PresenceStatusUpdate statusUpdate = 2; */
            public com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate statusUpdate;

            public IncomingPresenceStatusEvent () {
                clear();
            }

            /**
             * Nulls statusUpdate rather than creating an empty one, so a cleared event writes no
             * field 2.
             */
            public IncomingPresenceStatusEvent clear () {
                status = 0;
                statusUpdate = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.status != 0) {
                    output.writeInt32(1, this.status);
                }
                // statusUpdate is written whenever it is non-null. Even with a default status and
                // note it costs 2 bytes: tag 18 and a length of 0.
                if (this.statusUpdate != null) {
                    output.writeMessage(2, this.statusUpdate);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.status != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
                }
                if (this.statusUpdate != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.statusUpdate);
                }
                return size;
            }

            @Override
            public IncomingPresenceStatusEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 8: {
                            this.status = input.readInt32();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited. The nested update is created the
                        // first time it is seen and merged into afterwards, so two copies in one
                        // input combine field by field.
                        case 18: {
                            if (this.statusUpdate == null) {
                                this.statusUpdate = new com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate();
                            }
                            input.readMessage(this.statusUpdate);
                            break;
                        }
                    }
                }
            }

            public static IncomingPresenceStatusEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IncomingPresenceStatusEvent(), data);
            }

            public static IncomingPresenceStatusEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IncomingPresenceStatusEvent().mergeFrom(input);
            }
        }

        /**
         * Event with no fields. Its presence in PresenceEvents.readyToSend is its whole content,
         * and on the wire it is tag 66 followed by a zero length.
         */
        public final static class PresenceReadyToSendEvent extends MessageNano {

            private static volatile PresenceReadyToSendEvent[] _emptyArray;

            public static PresenceReadyToSendEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PresenceReadyToSendEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public PresenceReadyToSendEvent () {
                clear();
            }

            public PresenceReadyToSendEvent clear () {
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

            @Override
            public PresenceReadyToSendEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static PresenceReadyToSendEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PresenceReadyToSendEvent(), data);
            }

            public static PresenceReadyToSendEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PresenceReadyToSendEvent().mergeFrom(input);
            }
        }

        /**
         * endReason and retryTime are raw int32 values. No unit or range is enforced here; both
         * default to 0 and are omitted when 0.
         */
        public final static class PresenceSubscriptionEndedEvent extends MessageNano {

            private static volatile PresenceSubscriptionEndedEvent[] _emptyArray;

            public static PresenceSubscriptionEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PresenceSubscriptionEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 endReason = 1; */
            public int endReason;

            /** optional int32 retryTime = 2; */
            public int retryTime;

            public PresenceSubscriptionEndedEvent () {
                clear();
            }

            public PresenceSubscriptionEndedEvent clear () {
                endReason = 0;
                retryTime = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.endReason != 0) {
                    output.writeInt32(1, this.endReason);
                }
                // A retryTime of 0 is not written, so the receiver sees 0 whether the sender gave
                // 0 or left it out. A value of 200 would cost one tag byte plus a two-byte varint.
                if (this.retryTime != 0) {
                    output.writeInt32(2, this.retryTime);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.endReason != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.endReason);
                }
                if (this.retryTime != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.retryTime);
                }
                return size;
            }

            @Override
            public PresenceSubscriptionEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tags 8 and 16 are fields 1 and 2 as varints. A later copy of either
                        // field overwrites the earlier value.
                        case 8: {
                            this.endReason = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.retryTime = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static PresenceSubscriptionEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PresenceSubscriptionEndedEvent(), data);
            }

            public static PresenceSubscriptionEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PresenceSubscriptionEndedEvent().mergeFrom(input);
            }
        }

        /**
         * Event with no fields. Inside PresenceEvents it travels as tag 82 with a zero length, and
         * only the non-null field carries meaning.
         */
        public final static class PresencePublicationSuccessEvent extends MessageNano {

            private static volatile PresencePublicationSuccessEvent[] _emptyArray;

            public static PresencePublicationSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PresencePublicationSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public PresencePublicationSuccessEvent () {
                clear();
            }

            public PresencePublicationSuccessEvent clear () {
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

            @Override
            public PresencePublicationSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static PresencePublicationSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PresencePublicationSuccessEvent(), data);
            }

            public static PresencePublicationSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PresencePublicationSuccessEvent().mergeFrom(input);
            }
        }

        /**
         * Event carrying the SIP response code for a failed publication as int32. A code of 0 is
         * not written, so the event then travels as tag 90 with a zero length.
         */
        public final static class PresencePublicationFailureEvent extends MessageNano {

            private static volatile PresencePublicationFailureEvent[] _emptyArray;

            public static PresencePublicationFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PresencePublicationFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 sipResponseCode = 1; */
            public int sipResponseCode;

            public PresencePublicationFailureEvent () {
                clear();
            }

            public PresencePublicationFailureEvent clear () {
                sipResponseCode = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Example: a code of 403 gives tag 8 and a two-byte varint, 3 bytes inside the
                // event and 5 within PresenceEvents.
                if (this.sipResponseCode != 0) {
                    output.writeInt32(1, this.sipResponseCode);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.sipResponseCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.sipResponseCode);
                }
                return size;
            }

            @Override
            public PresencePublicationFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 8: {
                            this.sipResponseCode = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static PresencePublicationFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PresencePublicationFailureEvent(), data);
            }

            public static PresencePublicationFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PresencePublicationFailureEvent().mergeFrom(input);
            }
        }

        /**
         * Event with no fields, sent as tag 98 with a zero length in PresenceEvents. Any fields it
         * receives are skipped.
         */
        public final static class PresencePublicationRemoveEvent extends MessageNano {

            private static volatile PresencePublicationRemoveEvent[] _emptyArray;

            public static PresencePublicationRemoveEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PresencePublicationRemoveEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public PresencePublicationRemoveEvent () {
                clear();
            }

            public PresencePublicationRemoveEvent clear () {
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

            @Override
            public PresencePublicationRemoveEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static PresencePublicationRemoveEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PresencePublicationRemoveEvent(), data);
            }

            public static PresencePublicationRemoveEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PresencePublicationRemoveEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 subscriptionHandle = 3; */
        public int subscriptionHandle;

        /** optional int32 publicationHandle = 4; */
        public int publicationHandle;

        /** optional NewPresenceSubscriptionEvent newSubscription = 5; */
        public com.rendator.sdk.pb.nano.Presence.PresenceEvents.NewPresenceSubscriptionEvent newSubscription;

        /** optional PresenceSubscriptionStateChangedEvent subscriptionStateChanged = 6; */
        public com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceSubscriptionStateChangedEvent subscriptionStateChanged;

        /** optional IncomingPresenceStatusEvent incomingStatus = 7; */
        public com.rendator.sdk.pb.nano.Presence.PresenceEvents.IncomingPresenceStatusEvent incomingStatus;

        /** optional PresenceReadyToSendEvent readyToSend = 8; */
        public com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceReadyToSendEvent readyToSend;

        /** optional PresenceSubscriptionEndedEvent subscriptionEnded = 9; */
        public com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceSubscriptionEndedEvent subscriptionEnded;

        /** optional PresencePublicationSuccessEvent publicationSuccess = 10; */
        public com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationSuccessEvent publicationSuccess;

        /** optional PresencePublicationFailureEvent publicationFailure = 11; */
        public com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationFailureEvent publicationFailure;

        /** optional PresencePublicationRemoveEvent publicationRemove = 12; */
        public com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationRemoveEvent publicationRemove;

        public PresenceEvents () {
            clear();
        }

        /**
         * Zeroes the four handles and nulls all eight event fields, so a cleared envelope
         * serializes to nothing.
         */
        public PresenceEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            subscriptionHandle = 0;
            publicationHandle = 0;
            newSubscription = null;
            subscriptionStateChanged = null;
            incomingStatus = null;
            readyToSend = null;
            subscriptionEnded = null;
            publicationSuccess = null;
            publicationFailure = null;
            publicationRemove = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes handles then events in field order, under the same rule as PresenceApi: each
         * non-null event is written even when it has no fields of its own.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.subscriptionHandle != 0) {
                output.writeInt32(3, this.subscriptionHandle);
            }
            if (this.publicationHandle != 0) {
                output.writeInt32(4, this.publicationHandle);
            }
            // Example: subscriptionHandle 5 with subscriptionStateChanged holding state 1420 gives
            // tag 24 and value 5, which is 2 bytes. Then come tag 50, length 3, tag 8 and the
            // two-byte varint for 1420, which is 5 bytes, for 7 in total.
            if (this.newSubscription != null) {
                output.writeMessage(5, this.newSubscription);
            }
            if (this.subscriptionStateChanged != null) {
                output.writeMessage(6, this.subscriptionStateChanged);
            }
            if (this.incomingStatus != null) {
                output.writeMessage(7, this.incomingStatus);
            }
            if (this.readyToSend != null) {
                output.writeMessage(8, this.readyToSend);
            }
            if (this.subscriptionEnded != null) {
                output.writeMessage(9, this.subscriptionEnded);
            }
            if (this.publicationSuccess != null) {
                output.writeMessage(10, this.publicationSuccess);
            }
            if (this.publicationFailure != null) {
                output.writeMessage(11, this.publicationFailure);
            }
            if (this.publicationRemove != null) {
                output.writeMessage(12, this.publicationRemove);
            }
            super.writeTo(output);
        }

        /**
         * Must stay in step with writeTo. For the example there, it returns 7, which the caller's
         * buffer must hold.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.subscriptionHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.subscriptionHandle);
            }
            if (this.publicationHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.publicationHandle);
            }
            if (this.newSubscription != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.newSubscription);
            }
            if (this.subscriptionStateChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.subscriptionStateChanged);
            }
            if (this.incomingStatus != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.incomingStatus);
            }
            if (this.readyToSend != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.readyToSend);
            }
            if (this.subscriptionEnded != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.subscriptionEnded);
            }
            if (this.publicationSuccess != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.publicationSuccess);
            }
            if (this.publicationFailure != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.publicationFailure);
            }
            if (this.publicationRemove != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.publicationRemove);
            }
            return size;
        }

        /**
         * Handles arrive under tags 8, 16, 24 and 32, and events under tags 42 to 98 in steps of
         * 8. Nested events are created on first sight and merged into afterwards, and nothing is
         * cleared before merging.
         */
        @Override
        public PresenceEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    case 8: {
                        this.phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.accountHandle = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.subscriptionHandle = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.publicationHandle = input.readInt32();
                        break;
                    }
                    // Tag 42 is field 5, length-delimited. The new-subscription event is allocated
                    // only if absent, so an existing one is merged with the incoming bytes.
                    case 42: {
                        if (this.newSubscription == null) {
                            this.newSubscription = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.NewPresenceSubscriptionEvent();
                        }
                        input.readMessage(this.newSubscription);
                        break;
                    }
                    case 50: {
                        if (this.subscriptionStateChanged == null) {
                            this.subscriptionStateChanged = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceSubscriptionStateChangedEvent();
                        }
                        input.readMessage(this.subscriptionStateChanged);
                        break;
                    }
                    case 58: {
                        if (this.incomingStatus == null) {
                            this.incomingStatus = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.IncomingPresenceStatusEvent();
                        }
                        input.readMessage(this.incomingStatus);
                        break;
                    }
                    case 66: {
                        if (this.readyToSend == null) {
                            this.readyToSend = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceReadyToSendEvent();
                        }
                        input.readMessage(this.readyToSend);
                        break;
                    }
                    case 74: {
                        if (this.subscriptionEnded == null) {
                            this.subscriptionEnded = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceSubscriptionEndedEvent();
                        }
                        input.readMessage(this.subscriptionEnded);
                        break;
                    }
                    case 82: {
                        if (this.publicationSuccess == null) {
                            this.publicationSuccess = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationSuccessEvent();
                        }
                        input.readMessage(this.publicationSuccess);
                        break;
                    }
                    case 90: {
                        if (this.publicationFailure == null) {
                            this.publicationFailure = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationFailureEvent();
                        }
                        input.readMessage(this.publicationFailure);
                        break;
                    }
                    case 98: {
                        if (this.publicationRemove == null) {
                            this.publicationRemove = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationRemoveEvent();
                        }
                        input.readMessage(this.publicationRemove);
                        break;
                    }
                }
            }
        }

        /**
         * Byte-array entry point for a whole event envelope. Malformed or truncated bytes raise
         * InvalidProtocolBufferNanoException.
         */
        public static PresenceEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PresenceEvents(), data);
        }

        public static PresenceEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new PresenceEvents().mergeFrom(input);
        }
    }

    /**
     * Configuration message holding an int32 phone handle and an int32 sipPresenceModel. Unlike
     * PresenceApi, it has no nested payloads. Both fields are raw ints stored as received, and a
     * model value of 0 is not written, so it reads back the same as an unset one.
     */
    public final static class PresenceCfgApi extends MessageNano {

        private static volatile PresenceCfgApi[] _emptyArray;

        public static PresenceCfgApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PresenceCfgApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 sipPresenceModel = 2; */
        public int sipPresenceModel;

        public PresenceCfgApi () {
            clear();
        }

        public PresenceCfgApi clear () {
            phoneHandle = 0;
            sipPresenceModel = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: phoneHandle 1 and sipPresenceModel 2 give tag 8 and value 1, then tag 16 and
         * value 2, 4 bytes in all.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.sipPresenceModel != 0) {
                output.writeInt32(2, this.sipPresenceModel);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.sipPresenceModel != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.sipPresenceModel);
            }
            return size;
        }

        /**
         * Tags 8 and 16 are fields 1 and 2 as varints. Unknown tags are skipped, and later copies
         * overwrite earlier values.
         */
        @Override
        public PresenceCfgApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    case 8: {
                        this.phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.sipPresenceModel = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Byte-array entry point. An empty array yields phoneHandle 0 and sipPresenceModel 0.
         */
        public static PresenceCfgApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PresenceCfgApi(), data);
        }

        public static PresenceCfgApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new PresenceCfgApi().mergeFrom(input);
        }
    }

}
