/*
 * Defines protobuf-nano messages for busy lamp field traffic, together with int constants for
 * dialog state, dialog direction and subscription state. The messages cover dialog descriptions,
 * per-remote-line call and state snapshots, settings, a request wrapper and an event wrapper.
 * Every message class follows the same cycle: the constructor calls clear to set defaults,
 * computeSerializedSize predicts the bytes writeTo will emit, writeTo emits only non-default
 * fields in ascending field number, and mergeFrom reads tags until end of input, merging into
 * nested objects that already exist. The messages nest: BusyLampFieldRemoteLineState holds
 * BusyLampFieldRemoteLineCallInfo entries, each holding a DialogInfo, which in turn holds
 * DialogId, Participant and StateInfo; two of the event messages carry a whole
 * BusyLampFieldRemoteLineState. Correct output depends on cachedSize, because writeMessage uses
 * each nested message's cached size as its length prefix.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** SIP busy lamp field messages: monitoring the calls of remote lines (RFC 4235 dialog state). */
public interface Busylampfield {

    /**
     * Plain int constants grouped by name prefix; no field in this file has them as its type, and
     * every mergeFrom stores whatever int32 arrives, so nothing here checks a value against this
     * list. Every constant is nonzero, so a field set to any of them is always written, whereas 0
     * is the value left off the wire.
     */
    int DialogState_NotSpecified = 1100;
    int DialogState_Trying = 1110;
    int DialogState_Proceeding = 1120;
    int DialogState_Early = 1130;
    int DialogState_Confirmed = 1140;
    int DialogState_Terminated = 1150;
    int DialogDirection_NotSpecified = 1300;
    int DialogDirection_Initiator = 1310;
    int DialogDirection_Recipient = 1320;
    int SubscriptionState_Pending = 1410;
    int SubscriptionState_Active = 1420;
    int SubscriptionState_Terminated = 1430;

    /**
     * Describes one dialog: scalar fields id, appearance, direction and exclusive (numbers 1 to
     * 4), then nested messages for the dialog identifier, the two participants, a replaced dialog
     * and state information (numbers 5 to 9). BusyLampFieldRemoteLineCallInfo.dialog is the only
     * field in this file of this type.
     */
    public final static class DialogInfo extends MessageNano {

        /**
         * Volatile so that the double-checked initialisation in emptyArray publishes the finished
         * array to other threads without each reader taking the lock.
         */
        private static volatile DialogInfo[] _emptyArray;

        /**
         * Returns one shared zero-length array, created on the first call. The outer null test
         * keeps the lock off the common path; the second test inside the lock stops two racing
         * threads from each assigning their own array. The lock is InternalNano.LAZY_INIT_LOCK,
         * the same object every emptyArray in this file uses, so first-time initialisation of
         * different types is serialised too. A zero-length array has no elements to change, so one
         * instance can be handed to every caller.
         */
        public static DialogInfo[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DialogInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Three strings identifying a dialog, all length-delimited fields 1 to 3. DialogInfo uses
         * this type twice, for dialogId (field 5) and replaces (field 8), so any change here
         * alters both encodings.
         */
        public final static class DialogId extends MessageNano {

            private static volatile DialogId[] _emptyArray;

            /**
             * The same lazy single-instance pattern as DialogInfo.emptyArray, with its own
             * volatile slot, so each message type has a separate shared empty array.
             */
            public static DialogId[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new DialogId[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string callId = 1; */
            public String callId;

            /** optional string localTag = 2; */
            public String localTag;

            /** optional string remoteTag = 3; */
            public String remoteTag;

            /**
             * Runs clear so that every string starts as "" rather than null. writeTo and
             * computeSerializedSize call equals on these strings with no null check, so a caller
             * who later assigns null to one gets a NullPointerException when the message is sized
             * or written.
             */
            public DialogId () {
                clear();
            }

            /**
             * Resets every field to the value writeTo treats as absent and returns this for
             * chaining. Setting cachedSize to -1 marks the stored size as unknown;
             * MessageNano.getCachedSize recomputes only when cachedSize is negative, so without
             * this reset a parent could write a length prefix computed for the old contents.
             */
            public DialogId clear () {
                callId = "";
                localTag = "";
                remoteTag = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Emits each field only when it differs from its default, in ascending field number,
             * so an empty string and a never-set string encode identically and a reader cannot
             * tell them apart. The three tests must stay identical to those in
             * computeSerializedSize, because an enclosing message writes this message's length
             * prefix from that count before calling this method; any mismatch corrupts everything
             * that follows in the buffer.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.callId.equals("")) {
                    output.writeString(1, this.callId);
                }
                if (!this.localTag.equals("")) {
                    output.writeString(2, this.localTag);
                }
                if (!this.remoteTag.equals("")) {
                    output.writeString(3, this.remoteTag);
                }
                // Called after the known fields, so anything the base class adds follows them; the
                // base MessageNano.writeTo writes nothing.
                super.writeTo(output);
            }

            /**
             * Predicts the exact number of bytes writeTo will produce by summing the same fields
             * under the same conditions. Example: callId "abc" with both tags empty costs
             * computeStringSize(1, "abc") = 1 tag byte + 1 length byte + 3 UTF-8 bytes = 5. The
             * result is not stored here; MessageNano.getSerializedSize saves it in cachedSize.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.callId.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.callId);
                }
                if (!this.localTag.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.localTag);
                }
                if (!this.remoteTag.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.remoteTag);
                }
                return size;
            }

            /**
             * Reads tagged fields until readTag returns 0, which happens at the end of the input
             * or at the limit an enclosing readMessage has set. Each case label is a wire tag, the
             * field number shifted left by three and OR'd with the wire type: 10 is field 1
             * length-delimited, 18 is field 2 and 26 is field 3. A repeated tag overwrites the
             * earlier string, so the last occurrence wins; fields missing from the input keep
             * their current values, which is why parseFrom starts from a fresh instance.
             */
            @Override
            public DialogId mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Any tag not listed, including a known field number sent with another
                        // wire type, is skipped by parseUnknownField and its bytes are discarded,
                        // since this class keeps no store of unknown fields. parseUnknownField
                        // returns false on an end-group tag, and the method then stops early; when
                        // parsing started from a byte array, MessageNano.mergeFrom then fails its
                        // check that the last tag read was 0.
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            this.callId = input.readString();
                            break;
                        }
                        case 18: {
                            this.localTag = input.readString();
                            break;
                        }
                        case 26: {
                            this.remoteTag = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Builds a fresh message and delegates to MessageNano.mergeFrom, which wraps the
             * bytes, runs mergeFrom and then requires that parsing ended on tag 0; truncated or
             * malformed input raises InvalidProtocolBufferNanoException. An empty array yields a
             * message holding all defaults.
             */
            public static DialogId parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new DialogId(), data);
            }

            /**
             * Reads from the stream's current position up to its end or active limit into a fresh
             * instance. Unlike the byte-array form, it does not check how parsing ended, and it
             * advances the caller's stream.
             */
            public static DialogId parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new DialogId().mergeFrom(input);
            }
        }

        /**
         * One side of a dialog: an identity message of type Phone.NameAddress and a target string.
         * DialogInfo holds two of these, localParticipant (field 6) and remoteParticipant (field
         * 7), as separate objects.
         */
        public final static class Participant extends MessageNano {

            private static volatile Participant[] _emptyArray;

            /**
             * Same lazy shared empty array as the other message types, guarded by the same global
             * lock.
             */
            public static Participant[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Participant[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional Phone.NameAddress identity = 1; */
            public com.rendator.sdk.pb.nano.Phone.NameAddress identity;

            /** optional string target = 2; */
            public String target;

            /**
             * Runs clear, so target is "" and identity is null until a caller or mergeFrom sets
             * them.
             */
            public Participant () {
                clear();
            }

            /**
             * identity is reset to null rather than to an empty object, because null is how an
             * absent nested message is represented; writeTo and computeSerializedSize both skip a
             * null identity.
             */
            public Participant clear () {
                identity = null;
                target = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // A non-null identity is written even when it encodes to zero bytes, giving a
                // two-byte entry (tag 10 and length 0), so an empty NameAddress and no NameAddress
                // stay distinguishable on the wire.
                if (this.identity != null) {
                    output.writeMessage(1, this.identity);
                }
                if (!this.target.equals("")) {
                    output.writeString(2, this.target);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // computeMessageSize calls identity.getSerializedSize, which also refreshes
                // identity's own cachedSize; writeTo later reads that cached value as the length
                // prefix, so sizing must come before writing. MessageNano.toByteArray keeps that
                // order.
                int size = super.computeSerializedSize();
                if (this.identity != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.identity);
                }
                if (!this.target.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.target);
                }
                return size;
            }

            @Override
            public Participant mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // If identity already exists, readMessage merges into it instead of
                        // replacing it, so two occurrences of field 1 combine, with later scalar
                        // values overriding earlier ones. readMessage reads the length prefix and
                        // pushes it as a limit, so the nested mergeFrom sees tag 0 at the end of
                        // that sub-message and returns to this loop.
                        case 10: {
                            if (this.identity == null) {
                                this.identity = new com.rendator.sdk.pb.nano.Phone.NameAddress();
                            }
                            input.readMessage(this.identity);
                            break;
                        }
                        case 18: {
                            this.target = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Whole-buffer parse with the end-of-input check described on DialogId.parseFrom.
             */
            public static Participant parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Participant(), data);
            }

            public static Participant parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Participant().mergeFrom(input);
            }
        }

        /**
         * Three int32 values, fields 1 to 3, all varint-encoded. DialogInfo.stateInfo (field 9) is
         * the only field in this file of this type.
         */
        public final static class StateInfo extends MessageNano {

            private static volatile StateInfo[] _emptyArray;

            public static StateInfo[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new StateInfo[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 state = 1; */
            public int state;

            /** optional int32 event = 2; */
            public int event;

            /** optional int32 code = 3; */
            public int code;

            public StateInfo () {
                clear();
            }

            /**
             * 0 is the absent value for all three fields, so a field holding 0 is never written
             * and reads back as 0 whether or not it was sent.
             */
            public StateInfo clear () {
                state = 0;
                event = 0;
                code = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Values go out through writeInt32, so a negative value is sign-extended to ten
                // varint bytes; computeInt32Size mirrors that. Example: code = -1 costs 1 tag byte
                // + 10 value bytes = 11 bytes.
                if (this.state != 0) {
                    output.writeInt32(1, this.state);
                }
                if (this.event != 0) {
                    output.writeInt32(2, this.event);
                }
                if (this.code != 0) {
                    output.writeInt32(3, this.code);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: state = DialogState_Confirmed (1140) needs two varint bytes because
                // 1140 lies between 128 and 16383, so with its one-byte tag the field adds 3; with
                // event and code at 0 the whole message is 3 bytes.
                int size = super.computeSerializedSize();
                if (this.state != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.state);
                }
                if (this.event != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.event);
                }
                if (this.code != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.code);
                }
                return size;
            }

            @Override
            public StateInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tags 8, 16 and 24 are fields 1, 2 and 3 with wire type 0 (varint). The
                        // same field number arriving with another wire type carries a different
                        // tag, falls to default and leaves the field unchanged.
                        case 8: {
                            this.state = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.event = input.readInt32();
                            break;
                        }
                        case 24: {
                            this.code = input.readInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Fresh instance plus the end-of-input check; a value out of int32 range in the input
             * is truncated by readInt32 rather than rejected.
             */
            public static StateInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new StateInfo(), data);
            }

            public static StateInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new StateInfo().mergeFrom(input);
            }
        }

        /** optional string id = 1; */
        public String id;

        /** optional int32 appearance = 2; */
        public int appearance;

        /** optional int32 direction = 3; */
        public int direction;

        /** optional bool exclusive = 4; */
        public boolean exclusive;

        /** optional DialogId dialogId = 5; */
        public com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.DialogId dialogId;

        /** optional Participant localParticipant = 6; */
        public com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.Participant localParticipant;

        /** optional Participant remoteParticipant = 7; */
        public com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.Participant remoteParticipant;

        /** optional DialogId replaces = 8; */
        public com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.DialogId replaces;

        /** optional StateInfo stateInfo = 9; */
        public com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.StateInfo stateInfo;

        /**
         * After clear, id is empty and all five nested fields are null, so a caller must allocate
         * a nested object before setting its fields.
         */
        public DialogInfo () {
            clear();
        }

        /**
         * Drops the references to nested messages instead of clearing them in place, so any object
         * a caller still holds keeps its contents.
         */
        public DialogInfo clear () {
            id = "";
            appearance = 0;
            direction = 0;
            exclusive = false;
            dialogId = null;
            localParticipant = null;
            remoteParticipant = null;
            replaces = null;
            stateInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes scalars 1 to 4, then nested messages 5 to 9. exclusive is written only when true,
         * as writeBool(4, true), giving two bytes: tag 32 and value 1. Each nested message gets
         * its tag, a length taken from its cached size, and then its own bytes, so the size pass
         * over this object must already have run.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (this.appearance != 0) {
                output.writeInt32(2, this.appearance);
            }
            if (this.direction != 0) {
                output.writeInt32(3, this.direction);
            }
            if (this.exclusive) {
                output.writeBool(4, this.exclusive);
            }
            if (this.dialogId != null) {
                output.writeMessage(5, this.dialogId);
            }
            if (this.localParticipant != null) {
                output.writeMessage(6, this.localParticipant);
            }
            if (this.remoteParticipant != null) {
                output.writeMessage(7, this.remoteParticipant);
            }
            if (this.replaces != null) {
                output.writeMessage(8, this.replaces);
            }
            if (this.stateInfo != null) {
                output.writeMessage(9, this.stateInfo);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Each nested term recurses: computeMessageSize sizes the child, which sizes its own
            // children, caching every level on the way. Example: a DialogInfo with only stateInfo
            // set and stateInfo.state = 1140 totals 3 (child body) + 1 tag byte + 1 length byte =
            // 5 bytes.
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (this.appearance != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.appearance);
            }
            if (this.direction != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.direction);
            }
            if (this.exclusive) {
                size += CodedOutputByteBufferNano.computeBoolSize(4, this.exclusive);
            }
            if (this.dialogId != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.dialogId);
            }
            if (this.localParticipant != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.localParticipant);
            }
            if (this.remoteParticipant != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.remoteParticipant);
            }
            if (this.replaces != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.replaces);
            }
            if (this.stateInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.stateInfo);
            }
            return size;
        }

        /**
         * The tags cover fields 1 to 9: 10 for id, 16 and 24 for appearance and direction, 32 for
         * the bool exclusive, then 42, 50, 58, 66 and 74 for the five nested messages, each being
         * (field << 3) | 2.
         */
        @Override
        public DialogInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 16: {
                        this.appearance = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.direction = input.readInt32();
                        break;
                    }
                    // readBool treats any nonzero varint as true, so exclusive becomes true even
                    // if the sender used a value other than 1.
                    case 32: {
                        this.exclusive = input.readBool();
                        break;
                    }
                    // Each nested field is allocated the first time its tag appears and merged
                    // into afterwards. dialogId and replaces share the DialogId type but are
                    // separate objects, filled from tags 42 and 66 respectively.
                    case 42: {
                        if (this.dialogId == null) {
                            this.dialogId = new com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.DialogId();
                        }
                        input.readMessage(this.dialogId);
                        break;
                    }
                    case 50: {
                        if (this.localParticipant == null) {
                            this.localParticipant = new com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.Participant();
                        }
                        input.readMessage(this.localParticipant);
                        break;
                    }
                    // localParticipant and remoteParticipant are likewise separate Participant
                    // objects; a second occurrence of tag 58 merges into the existing remote
                    // participant, including its identity.
                    case 58: {
                        if (this.remoteParticipant == null) {
                            this.remoteParticipant = new com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.Participant();
                        }
                        input.readMessage(this.remoteParticipant);
                        break;
                    }
                    case 66: {
                        if (this.replaces == null) {
                            this.replaces = new com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.DialogId();
                        }
                        input.readMessage(this.replaces);
                        break;
                    }
                    case 74: {
                        if (this.stateInfo == null) {
                            this.stateInfo = new com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.StateInfo();
                        }
                        input.readMessage(this.stateInfo);
                        break;
                    }
                }
            }
        }

        /**
         * Entry point for decoding a stand-alone DialogInfo; failure raises
         * InvalidProtocolBufferNanoException and no partial object is returned.
         */
        public static DialogInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DialogInfo(), data);
        }

        public static DialogInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new DialogInfo().mergeFrom(input);
        }
    }

    /**
     * One call on a remote line: the line handle string, a DialogInfo and two flags.
     * BusyLampFieldRemoteLineState holds an array of these; remoteLineHandle here is separate from
     * the string carried by the enclosing state, and no code in this file keeps the two equal.
     */
    public final static class BusyLampFieldRemoteLineCallInfo extends MessageNano {

        private static volatile BusyLampFieldRemoteLineCallInfo[] _emptyArray;

        /**
         * This shared empty array is the default for BusyLampFieldRemoteLineState.calls, so clear
         * there allocates nothing and mergeFrom there grows the list from length 0.
         */
        public static BusyLampFieldRemoteLineCallInfo[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BusyLampFieldRemoteLineCallInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string remoteLineHandle = 1; */
        public String remoteLineHandle;

        /** optional DialogInfo dialog = 2; */
        public com.rendator.sdk.pb.nano.Busylampfield.DialogInfo dialog;

        /** optional bool isHeld = 3; */
        public boolean isHeld;

        /** optional bool isParked = 4; */
        public boolean isParked;

        public BusyLampFieldRemoteLineCallInfo () {
            clear();
        }

        /**
         * dialog becomes null rather than an empty DialogInfo, and both flags become false, the
         * values writeTo omits.
         */
        public BusyLampFieldRemoteLineCallInfo clear () {
            remoteLineHandle = "";
            dialog = null;
            isHeld = false;
            isParked = false;
            cachedSize = -1;
            return this;
        }

        /**
         * isHeld and isParked are written only when true, so false and never-set are the same on
         * the wire. With both set and nothing else, the message is 4 bytes: tag 24 then 1, tag 32
         * then 1.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.remoteLineHandle.equals("")) {
                output.writeString(1, this.remoteLineHandle);
            }
            if (this.dialog != null) {
                output.writeMessage(2, this.dialog);
            }
            if (this.isHeld) {
                output.writeBool(3, this.isHeld);
            }
            if (this.isParked) {
                output.writeBool(4, this.isParked);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.remoteLineHandle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteLineHandle);
            }
            // Sizing the dialog also sizes and caches every message nested inside it, down to
            // StateInfo.
            if (this.dialog != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.dialog);
            }
            if (this.isHeld) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.isHeld);
            }
            if (this.isParked) {
                size += CodedOutputByteBufferNano.computeBoolSize(4, this.isParked);
            }
            return size;
        }

        /**
         * Tags 10 and 18 are length-delimited fields 1 and 2; 24 and 32 are the varint flags in
         * fields 3 and 4. A later tag 18 merges into the existing dialog instead of replacing it.
         */
        @Override
        public BusyLampFieldRemoteLineCallInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    case 10: {
                        this.remoteLineHandle = input.readString();
                        break;
                    }
                    case 18: {
                        if (this.dialog == null) {
                            this.dialog = new com.rendator.sdk.pb.nano.Busylampfield.DialogInfo();
                        }
                        input.readMessage(this.dialog);
                        break;
                    }
                    case 24: {
                        this.isHeld = input.readBool();
                        break;
                    }
                    case 32: {
                        this.isParked = input.readBool();
                        break;
                    }
                }
            }
        }

        /**
         * Fresh instance, merge, then the end-of-input check.
         */
        public static BusyLampFieldRemoteLineCallInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BusyLampFieldRemoteLineCallInfo(), data);
        }

        public static BusyLampFieldRemoteLineCallInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new BusyLampFieldRemoteLineCallInfo().mergeFrom(input);
        }
    }

    /**
     * A remote line handle and a repeated list of BusyLampFieldRemoteLineCallInfo, field 2. It is
     * the state payload of both RemoteLineNewSubscriptionEvent and RemoteLineStateChangedEvent.
     */
    public final static class BusyLampFieldRemoteLineState extends MessageNano {

        private static volatile BusyLampFieldRemoteLineState[] _emptyArray;

        /**
         * Lazy shared empty array, same locking as the others.
         */
        public static BusyLampFieldRemoteLineState[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BusyLampFieldRemoteLineState[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string remoteLineHandle = 1; */
        public String remoteLineHandle;

        /** repeated BusyLampFieldRemoteLineCallInfo calls = 2; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo[] calls;

        public BusyLampFieldRemoteLineState () {
            clear();
        }

        /**
         * calls starts as the shared empty array rather than null. writeTo and
         * computeSerializedSize also accept null, and mergeFrom treats null as length 0, so
         * assigning null is tolerated everywhere in this class.
         */
        public BusyLampFieldRemoteLineState clear () {
            remoteLineHandle = "";
            calls = com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.remoteLineHandle.equals("")) {
                output.writeString(1, this.remoteLineHandle);
            }
            // Each non-null element is written as its own field-2 entry, in array order. A null
            // element is skipped here and in computeSerializedSize alike, so the two stay in step,
            // but the element vanishes on a round trip and the array read back is shorter.
            if (this.calls != null && this.calls.length > 0) {
                for (int i = 0; i < this.calls.length; i++) {
                    com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo element = this.calls[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.remoteLineHandle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteLineHandle);
            }
            // Sums one tag, one length varint and the body for each element. Example: two elements
            // of 4 bytes each add 2 × (1 + 1 + 4) = 12 bytes, plus whatever the handle costs.
            if (this.calls != null && this.calls.length > 0) {
                for (int i = 0; i < this.calls.length; i++) {
                    com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo element = this.calls[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        @Override
        public BusyLampFieldRemoteLineState mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    case 10: {
                        this.remoteLineHandle = input.readString();
                        break;
                    }
                    case 18: {
                        // Counts how many field-2 entries follow one another, starting with the
                        // one whose tag was just read, then rewinds the input to just after that
                        // tag, so nothing is consumed yet. Entries separated by another field are
                        // picked up by later visits to this case, each appending.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.calls == null ? 0 : this.calls.length;
                        // The new array is the old length plus the run length, and existing
                        // elements are copied first, so repeated runs accumulate rather than
                        // replace. Example: with 2 calls held and a run of 3, newArray has length
                        // 5 and indices 2 to 4 are filled.
                        com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo[] newArray = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.calls, 0, newArray, 0, i);
                        }
                        // Every element but the last is followed by readTag, which consumes the
                        // next tag 18 already known to be there from the count. The last element
                        // is read after the loop without that call, leaving the following tag for
                        // the outer loop's readTag; in the example above, indices 2 and 3 are read
                        // here and index 4 below.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo();
                        input.readMessage(newArray[i]);
                        // calls is replaced only after every element has been read, so if a read
                        // throws, the earlier array is still in place.
                        this.calls = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a stand-alone state snapshot; calls holds exactly the non-null elements that
         * were encoded, in order.
         */
        public static BusyLampFieldRemoteLineState parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BusyLampFieldRemoteLineState(), data);
        }

        public static BusyLampFieldRemoteLineState parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new BusyLampFieldRemoteLineState().mergeFrom(input);
        }
    }

    /**
     * A repeated int32 list, field 1, and a bool, field 2. BusyLampFieldApi.create (field 4) is
     * the only field in this file of this type.
     */
    public final static class BusyLampFieldRemoteLineSetSettings extends MessageNano {

        private static volatile BusyLampFieldRemoteLineSetSettings[] _emptyArray;

        public static BusyLampFieldRemoteLineSetSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BusyLampFieldRemoteLineSetSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** repeated int32 allowedBargeInModes = 1; */
        public int[] allowedBargeInModes;

        /** optional bool allowedSilentAlertMode = 2; */
        public boolean allowedSilentAlertMode;

        public BusyLampFieldRemoteLineSetSettings () {
            clear();
        }

        /**
         * allowedBargeInModes defaults to the library's shared WireFormatNano.EMPTY_INT_ARRAY, so
         * an unset list costs no allocation and mergeFrom grows from length 0.
         */
        public BusyLampFieldRemoteLineSetSettings clear () {
            allowedBargeInModes = WireFormatNano.EMPTY_INT_ARRAY;
            allowedSilentAlertMode = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Each element gets its own tag 8 followed by a varint, one entry per value; zeros are
            // written too, because the emptiness test applies to the list's length, not to its
            // elements. Example: [1, 2] encodes as 08 01 08 02, four bytes, and [0] as 08 00.
            if (this.allowedBargeInModes != null && this.allowedBargeInModes.length > 0) {
                for (int i = 0; i < this.allowedBargeInModes.length; i++) {
                    output.writeInt32(1, this.allowedBargeInModes[i]);
                }
            }
            if (this.allowedSilentAlertMode) {
                output.writeBool(2, this.allowedSilentAlertMode);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.allowedBargeInModes != null && this.allowedBargeInModes.length > 0) {
                // Mirrors writeTo element by element; a negative value costs 11 bytes (1 tag + 10
                // value bytes), so [-1] sizes to 11.
                for (int i = 0; i < this.allowedBargeInModes.length; i++) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.allowedBargeInModes[i]);
                }
            }
            if (this.allowedSilentAlertMode) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.allowedSilentAlertMode);
            }
            return size;
        }

        @Override
        public BusyLampFieldRemoteLineSetSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // The same run-counting append as the calls case in
                    // BusyLampFieldRemoteLineState, with int32 values instead of messages: count
                    // the run of tag 8, copy the old values, call readTag between values, and read
                    // the last value without it. Example: with [5] held and 08 07 08 09 arriving,
                    // the result is [5, 7, 9].
                    case 8: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                        int i = this.allowedBargeInModes == null ? 0 : this.allowedBargeInModes.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.allowedBargeInModes, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readInt32();
                            input.readTag();
                        }
                        newArray[i] = input.readInt32();
                        this.allowedBargeInModes = newArray;
                        break;
                    }
                    case 16: {
                        this.allowedSilentAlertMode = input.readBool();
                        break;
                    }
                }
            }
        }

        /**
         * Fresh instance, so the list holds only values found in data.
         */
        public static BusyLampFieldRemoteLineSetSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BusyLampFieldRemoteLineSetSettings(), data);
        }

        public static BusyLampFieldRemoteLineSetSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new BusyLampFieldRemoteLineSetSettings().mergeFrom(input);
        }
    }

    /**
     * Request wrapper: three int32 handles (fields 1 to 3) followed by six optional nested
     * commands (fields 4 to 9). Any number of command fields may be set at once; writeTo emits
     * every non-null one, and mergeFrom fills whichever tags arrive.
     */
    public final static class BusyLampFieldApi extends MessageNano {

        private static volatile BusyLampFieldApi[] _emptyArray;

        /**
         * Lazy shared empty array for the wrapper type.
         */
        public static BusyLampFieldApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BusyLampFieldApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * A message with no fields, so as a field value only its presence carries meaning. A
         * non-null Empty in start or end serialises to two bytes, its tag and length 0; null
         * serialises to nothing.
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
             * Only the cached size needs resetting, since there are no fields.
             */
            public Empty clear () {
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            /**
             * Returns just the base count; with no fields of its own, an Empty adds nothing beyond
             * what the base class reports.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Every non-zero tag reaches default and is skipped, so any content sent inside an
             * Empty is read past and dropped.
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
         * A single string, remoteLine (field 1); BusyLampFieldApi.addRemoteLine (field 5) is the
         * only field in this file of this type.
         */
        public final static class Line extends MessageNano {

            private static volatile Line[] _emptyArray;

            public static Line[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Line[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string remoteLine = 1; */
            public String remoteLine;

            public Line () {
                clear();
            }

            /**
             * remoteLine becomes "", the value writeTo omits; an empty Line therefore encodes to
             * zero bytes.
             */
            public Line clear () {
                remoteLine = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.remoteLine.equals("")) {
                    output.writeString(1, this.remoteLine);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.remoteLine.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteLine);
                }
                return size;
            }

            @Override
            public Line mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 10: {
                            this.remoteLine = input.readString();
                            break;
                        }
                    }
                }
            }

            public static Line parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Line(), data);
            }

            public static Line parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Line().mergeFrom(input);
            }
        }

        /**
         * Two strings, a Conversation.MediaInfo message and two int32 values, fields 1 to 5.
         * BusyLampFieldApi uses this type for both answerCall (field 8) and joinCall (field 9).
         * dialogId here is a plain string, unlike DialogInfo.dialogId, which is a DialogId
         * message.
         */
        public final static class Call extends MessageNano {

            private static volatile Call[] _emptyArray;

            public static Call[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Call[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string remoteLine = 1; */
            public String remoteLine;

            /** optional string dialogId = 2; */
            public String dialogId;

            /** optional Conversation.MediaInfo mediaInfo = 3; */
            public com.rendator.sdk.pb.nano.Conversation.MediaInfo mediaInfo;

            /** optional int32 appearance = 4; */
            public int appearance;

            /** optional int32 mode = 5; */
            public int mode;

            public Call () {
                clear();
            }

            /**
             * mediaInfo becomes null while the other fields take their omitted defaults, so a
             * cleared Call encodes to zero bytes.
             */
            public Call clear () {
                remoteLine = "";
                dialogId = "";
                mediaInfo = null;
                appearance = 0;
                mode = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Field order on the wire is remoteLine, dialogId, mediaInfo, appearance, mode.
             * Example: with only mode = 1 set, the output is 28 01, two bytes, since 5 << 3 = 40 =
             * 0x28.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.remoteLine.equals("")) {
                    output.writeString(1, this.remoteLine);
                }
                if (!this.dialogId.equals("")) {
                    output.writeString(2, this.dialogId);
                }
                if (this.mediaInfo != null) {
                    output.writeMessage(3, this.mediaInfo);
                }
                if (this.appearance != 0) {
                    output.writeInt32(4, this.appearance);
                }
                if (this.mode != 0) {
                    output.writeInt32(5, this.mode);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // The mediaInfo term sizes and caches the nested message, which writeTo needs for
                // its length prefix.
                int size = super.computeSerializedSize();
                if (!this.remoteLine.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteLine);
                }
                if (!this.dialogId.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.dialogId);
                }
                if (this.mediaInfo != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, this.mediaInfo);
                }
                if (this.appearance != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, this.appearance);
                }
                if (this.mode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(5, this.mode);
                }
                return size;
            }

            @Override
            public Call mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 10: {
                            this.remoteLine = input.readString();
                            break;
                        }
                        case 18: {
                            this.dialogId = input.readString();
                            break;
                        }
                        // mediaInfo is allocated on first sight and merged into afterwards, so
                        // repeated field-3 entries combine into one object.
                        case 26: {
                            if (this.mediaInfo == null) {
                                this.mediaInfo = new com.rendator.sdk.pb.nano.Conversation.MediaInfo();
                            }
                            input.readMessage(this.mediaInfo);
                            break;
                        }
                        case 32: {
                            this.appearance = input.readInt32();
                            break;
                        }
                        // Tag 40 is field 5 as a varint (5 << 3 | 0); like appearance, mode takes
                        // the last value seen.
                        case 40: {
                            this.mode = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static Call parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Call(), data);
            }

            public static Call parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Call().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 blfHandle = 3; */
        public int blfHandle;

        /** optional BusyLampFieldRemoteLineSetSettings create = 4; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineSetSettings create;

        /** optional Line addRemoteLine = 5; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Line addRemoteLine;

        /** optional Empty start = 6; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Empty start;

        /** optional Empty end = 7; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Empty end;

        /** optional Call answerCall = 8; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Call answerCall;

        /** optional Call joinCall = 9; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Call joinCall;

        /**
         * After clear, all handles are 0 and no command is set, so a new request encodes to zero
         * bytes.
         */
        public BusyLampFieldApi () {
            clear();
        }

        public BusyLampFieldApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            blfHandle = 0;
            create = null;
            addRemoteLine = null;
            start = null;
            end = null;
            answerCall = null;
            joinCall = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Handles first, then commands in field order 4 to 9. Example: phoneHandle = 1 with start
         * set to an Empty and nothing else encodes as 08 01 32 00, four bytes.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.blfHandle != 0) {
                output.writeInt32(3, this.blfHandle);
            }
            if (this.create != null) {
                output.writeMessage(4, this.create);
            }
            if (this.addRemoteLine != null) {
                output.writeMessage(5, this.addRemoteLine);
            }
            if (this.start != null) {
                output.writeMessage(6, this.start);
            }
            if (this.end != null) {
                output.writeMessage(7, this.end);
            }
            if (this.answerCall != null) {
                output.writeMessage(8, this.answerCall);
            }
            if (this.joinCall != null) {
                output.writeMessage(9, this.joinCall);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // The same example sizes to 2 + 2 = 4: computeInt32Size(1, 1) = 2, and
            // computeMessageSize(6, empty) = 1 tag byte + 1 length byte + 0.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.blfHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.blfHandle);
            }
            if (this.create != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.create);
            }
            if (this.addRemoteLine != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.addRemoteLine);
            }
            if (this.start != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.start);
            }
            if (this.end != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.end);
            }
            if (this.answerCall != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.answerCall);
            }
            if (this.joinCall != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.joinCall);
            }
            return size;
        }

        /**
         * Handles use varint tags 8, 16 and 24; commands use length-delimited tags 34 to 74 in
         * steps of 8. If a request carries the same command twice, the two are merged into one
         * object.
         */
        @Override
        public BusyLampFieldApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.blfHandle = input.readInt32();
                        break;
                    }
                    // create is merged into, and its repeated ints append, so two field-4 entries
                    // give the concatenated allowedBargeInModes, while allowedSilentAlertMode
                    // takes the later value.
                    case 34: {
                        if (this.create == null) {
                            this.create = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineSetSettings();
                        }
                        input.readMessage(this.create);
                        break;
                    }
                    case 42: {
                        if (this.addRemoteLine == null) {
                            this.addRemoteLine = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Line();
                        }
                        input.readMessage(this.addRemoteLine);
                        break;
                    }
                    // start and end are both Empty but use separate tags, 50 and 58; merging an
                    // Empty consumes its bytes and changes nothing, so only the presence of the
                    // object matters.
                    case 50: {
                        if (this.start == null) {
                            this.start = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Empty();
                        }
                        input.readMessage(this.start);
                        break;
                    }
                    case 58: {
                        if (this.end == null) {
                            this.end = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Empty();
                        }
                        input.readMessage(this.end);
                        break;
                    }
                    case 66: {
                        if (this.answerCall == null) {
                            this.answerCall = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Call();
                        }
                        input.readMessage(this.answerCall);
                        break;
                    }
                    case 74: {
                        if (this.joinCall == null) {
                            this.joinCall = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Call();
                        }
                        input.readMessage(this.joinCall);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a whole request buffer; malformed input throws
         * InvalidProtocolBufferNanoException and no partial request is returned.
         */
        public static BusyLampFieldApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BusyLampFieldApi(), data);
        }

        public static BusyLampFieldApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new BusyLampFieldApi().mergeFrom(input);
        }
    }

    /**
     * Event wrapper: the same three handles as BusyLampFieldApi at fields 1 to 3, then five
     * optional event messages at fields 4 to 8. Several events may be set in one message; each
     * non-null one is written.
     */
    public final static class BusyLampFieldEvents extends MessageNano {

        private static volatile BusyLampFieldEvents[] _emptyArray;

        public static BusyLampFieldEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BusyLampFieldEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * A line handle plus a full BusyLampFieldRemoteLineState snapshot. The field layout
         * matches RemoteLineStateChangedEvent exactly, but the two are distinct types that sit
         * under different wrapper tags, 34 and 50.
         */
        public final static class RemoteLineNewSubscriptionEvent extends MessageNano {

            private static volatile RemoteLineNewSubscriptionEvent[] _emptyArray;

            public static RemoteLineNewSubscriptionEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RemoteLineNewSubscriptionEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string remoteLineHandle = 1; */
            public String remoteLineHandle;

            /** optional BusyLampFieldRemoteLineState state = 2; */
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState state;

            public RemoteLineNewSubscriptionEvent () {
                clear();
            }

            /**
             * state becomes null, so an event without a snapshot writes only the handle.
             */
            public RemoteLineNewSubscriptionEvent clear () {
                remoteLineHandle = "";
                state = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.remoteLineHandle.equals("")) {
                    output.writeString(1, this.remoteLineHandle);
                }
                // Writing state writes its whole calls array, each element with its DialogInfo,
                // using the sizes cached by computeSerializedSize.
                if (this.state != null) {
                    output.writeMessage(2, this.state);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.remoteLineHandle.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteLineHandle);
                }
                if (this.state != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.state);
                }
                return size;
            }

            @Override
            public RemoteLineNewSubscriptionEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 10: {
                            this.remoteLineHandle = input.readString();
                            break;
                        }
                        // state is merged into, so a second field-2 entry appends its calls to
                        // those already parsed rather than replacing them.
                        case 18: {
                            if (this.state == null) {
                                this.state = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState();
                            }
                            input.readMessage(this.state);
                            break;
                        }
                    }
                }
            }

            public static RemoteLineNewSubscriptionEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RemoteLineNewSubscriptionEvent(), data);
            }

            public static RemoteLineNewSubscriptionEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RemoteLineNewSubscriptionEvent().mergeFrom(input);
            }
        }

        /**
         * A handle and an int32 subscriptionState. mergeFrom stores the received value without
         * comparing it to the SubscriptionState_ constants, and a value of 0 is left off the wire.
         */
        public final static class RemoteLineSubscriptionStateChangedEvent extends MessageNano {

            private static volatile RemoteLineSubscriptionStateChangedEvent[] _emptyArray;

            public static RemoteLineSubscriptionStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RemoteLineSubscriptionStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string remoteLineHandle = 1; */
            public String remoteLineHandle;

            /** optional int32 subscriptionState = 2; */
            public int subscriptionState;

            public RemoteLineSubscriptionStateChangedEvent () {
                clear();
            }

            public RemoteLineSubscriptionStateChangedEvent clear () {
                remoteLineHandle = "";
                subscriptionState = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.remoteLineHandle.equals("")) {
                    output.writeString(1, this.remoteLineHandle);
                }
                // All SubscriptionState_ constants are nonzero, so any of them is always written;
                // only 0 is omitted.
                if (this.subscriptionState != 0) {
                    output.writeInt32(2, this.subscriptionState);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.remoteLineHandle.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteLineHandle);
                }
                if (this.subscriptionState != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.subscriptionState);
                }
                return size;
            }

            @Override
            public RemoteLineSubscriptionStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 10: {
                            this.remoteLineHandle = input.readString();
                            break;
                        }
                        // Tag 16 is field 2 as a varint; the last value seen wins.
                        case 16: {
                            this.subscriptionState = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static RemoteLineSubscriptionStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RemoteLineSubscriptionStateChangedEvent(), data);
            }

            public static RemoteLineSubscriptionStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RemoteLineSubscriptionStateChangedEvent().mergeFrom(input);
            }
        }

        /**
         * Same shape as RemoteLineNewSubscriptionEvent: a handle and a
         * BusyLampFieldRemoteLineState snapshot, carried under wrapper tag 50.
         */
        public final static class RemoteLineStateChangedEvent extends MessageNano {

            private static volatile RemoteLineStateChangedEvent[] _emptyArray;

            public static RemoteLineStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RemoteLineStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string remoteLineHandle = 1; */
            public String remoteLineHandle;

            /** optional BusyLampFieldRemoteLineState state = 2; */
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState state;

            public RemoteLineStateChangedEvent () {
                clear();
            }

            public RemoteLineStateChangedEvent clear () {
                remoteLineHandle = "";
                state = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.remoteLineHandle.equals("")) {
                    output.writeString(1, this.remoteLineHandle);
                }
                if (this.state != null) {
                    output.writeMessage(2, this.state);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.remoteLineHandle.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteLineHandle);
                }
                if (this.state != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.state);
                }
                return size;
            }

            @Override
            public RemoteLineStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 10: {
                            this.remoteLineHandle = input.readString();
                            break;
                        }
                        // As in the new-subscription event, a repeated tag 18 merges into the
                        // existing state and its calls accumulate.
                        case 18: {
                            if (this.state == null) {
                                this.state = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState();
                            }
                            input.readMessage(this.state);
                            break;
                        }
                    }
                }
            }

            public static RemoteLineStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RemoteLineStateChangedEvent(), data);
            }

            public static RemoteLineStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RemoteLineStateChangedEvent().mergeFrom(input);
            }
        }

        /**
         * A handle and an int32 endReason; 0 is the omitted default, and the received value is
         * stored as is.
         */
        public final static class RemoteLineSubscriptionEndedEvent extends MessageNano {

            private static volatile RemoteLineSubscriptionEndedEvent[] _emptyArray;

            public static RemoteLineSubscriptionEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RemoteLineSubscriptionEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string remoteLineHandle = 1; */
            public String remoteLineHandle;

            /** optional int32 endReason = 2; */
            public int endReason;

            public RemoteLineSubscriptionEndedEvent () {
                clear();
            }

            public RemoteLineSubscriptionEndedEvent clear () {
                remoteLineHandle = "";
                endReason = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.remoteLineHandle.equals("")) {
                    output.writeString(1, this.remoteLineHandle);
                }
                if (this.endReason != 0) {
                    output.writeInt32(2, this.endReason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.remoteLineHandle.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteLineHandle);
                }
                if (this.endReason != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.endReason);
                }
                return size;
            }

            @Override
            public RemoteLineSubscriptionEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 10: {
                            this.remoteLineHandle = input.readString();
                            break;
                        }
                        // Tag 16 is field 2 as a varint; a negative endReason is read back
                        // correctly from its ten-byte form.
                        case 16: {
                            this.endReason = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static RemoteLineSubscriptionEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RemoteLineSubscriptionEndedEvent(), data);
            }

            public static RemoteLineSubscriptionEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RemoteLineSubscriptionEndedEvent().mergeFrom(input);
            }
        }

        /**
         * Two strings, remoteLine and errorText. Its line field is named remoteLine, like
         * BusyLampFieldApi.Line, whereas the other events use remoteLineHandle; all are field-1
         * strings, so their bytes have the same form.
         */
        public final static class ErrorEvent extends MessageNano {

            private static volatile ErrorEvent[] _emptyArray;

            public static ErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string remoteLine = 1; */
            public String remoteLine;

            /** optional string errorText = 2; */
            public String errorText;

            public ErrorEvent () {
                clear();
            }

            /**
             * Both strings become "", so an empty error event encodes to zero bytes and, under
             * wrapper tag 66, still marks its presence with two bytes.
             */
            public ErrorEvent clear () {
                remoteLine = "";
                errorText = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.remoteLine.equals("")) {
                    output.writeString(1, this.remoteLine);
                }
                if (!this.errorText.equals("")) {
                    output.writeString(2, this.errorText);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.remoteLine.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteLine);
                }
                if (!this.errorText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.errorText);
                }
                return size;
            }

            @Override
            public ErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 10: {
                            this.remoteLine = input.readString();
                            break;
                        }
                        case 18: {
                            this.errorText = input.readString();
                            break;
                        }
                    }
                }
            }

            public static ErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ErrorEvent(), data);
            }

            public static ErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ErrorEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 blfHandle = 3; */
        public int blfHandle;

        /** optional RemoteLineNewSubscriptionEvent remoteLineNewSubscription = 4; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent remoteLineNewSubscription;

        /** optional RemoteLineSubscriptionStateChangedEvent remoteLineSubscriptionStateChanged = 5; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent remoteLineSubscriptionStateChanged;

        /** optional RemoteLineStateChangedEvent remoteLineStateChanged = 6; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent remoteLineStateChanged;

        /** optional RemoteLineSubscriptionEndedEvent remoteLineSubscriptionEnded = 7; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent remoteLineSubscriptionEnded;

        /** optional ErrorEvent error = 8; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.ErrorEvent error;

        /**
         * After clear, all handles are 0 and no event is set.
         */
        public BusyLampFieldEvents () {
            clear();
        }

        public BusyLampFieldEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            blfHandle = 0;
            remoteLineNewSubscription = null;
            remoteLineSubscriptionStateChanged = null;
            remoteLineStateChanged = null;
            remoteLineSubscriptionEnded = null;
            error = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Handles first, then events in field order 4 to 8; each nested event gets its tag, a
         * length taken from its cached size, and its bytes.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.blfHandle != 0) {
                output.writeInt32(3, this.blfHandle);
            }
            if (this.remoteLineNewSubscription != null) {
                output.writeMessage(4, this.remoteLineNewSubscription);
            }
            if (this.remoteLineSubscriptionStateChanged != null) {
                output.writeMessage(5, this.remoteLineSubscriptionStateChanged);
            }
            if (this.remoteLineStateChanged != null) {
                output.writeMessage(6, this.remoteLineStateChanged);
            }
            if (this.remoteLineSubscriptionEnded != null) {
                output.writeMessage(7, this.remoteLineSubscriptionEnded);
            }
            if (this.error != null) {
                output.writeMessage(8, this.error);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Recursion through the event messages reaches as deep as
            // BusyLampFieldRemoteLineState, its call entries and their DialogInfo, caching every
            // level.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.blfHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.blfHandle);
            }
            if (this.remoteLineNewSubscription != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.remoteLineNewSubscription);
            }
            if (this.remoteLineSubscriptionStateChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.remoteLineSubscriptionStateChanged);
            }
            if (this.remoteLineStateChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.remoteLineStateChanged);
            }
            if (this.remoteLineSubscriptionEnded != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.remoteLineSubscriptionEnded);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.error);
            }
            return size;
        }

        /**
         * Handles use tags 8, 16 and 24; events use length-delimited tags 34, 42, 50, 58 and 66,
         * one for each of fields 4 to 8. Each event is allocated on first sight and merged into on
         * later occurrences.
         */
        @Override
        public BusyLampFieldEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.blfHandle = input.readInt32();
                        break;
                    }
                    case 34: {
                        if (this.remoteLineNewSubscription == null) {
                            this.remoteLineNewSubscription = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent();
                        }
                        input.readMessage(this.remoteLineNewSubscription);
                        break;
                    }
                    case 42: {
                        if (this.remoteLineSubscriptionStateChanged == null) {
                            this.remoteLineSubscriptionStateChanged = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent();
                        }
                        input.readMessage(this.remoteLineSubscriptionStateChanged);
                        break;
                    }
                    case 50: {
                        if (this.remoteLineStateChanged == null) {
                            this.remoteLineStateChanged = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent();
                        }
                        input.readMessage(this.remoteLineStateChanged);
                        break;
                    }
                    case 58: {
                        if (this.remoteLineSubscriptionEnded == null) {
                            this.remoteLineSubscriptionEnded = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent();
                        }
                        input.readMessage(this.remoteLineSubscriptionEnded);
                        break;
                    }
                    // Tag 66 is field 8, (8 << 3) | 2; a second error entry overwrites remoteLine
                    // and errorText only where that entry carries them.
                    case 66: {
                        if (this.error == null) {
                            this.error = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.ErrorEvent();
                        }
                        input.readMessage(this.error);
                        break;
                    }
                }
            }
        }

        /**
         * Entry point for decoding a whole event buffer: malformed input throws
         * InvalidProtocolBufferNanoException from MessageNano.mergeFrom, and no partial object is
         * returned.
         */
        public static BusyLampFieldEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BusyLampFieldEvents(), data);
        }

        /**
         * Reads an event from a caller-owned stream up to its end or active limit, without the
         * final tag check that the byte-array form makes.
         */
        public static BusyLampFieldEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new BusyLampFieldEvents().mergeFrom(input);
        }
    }

}
