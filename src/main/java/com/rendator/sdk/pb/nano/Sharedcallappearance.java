/*
 * Defines the wire messages for shared call appearances. SharedCallAppearanceApi bundles phone,
 * account and set handles with optional action sub-messages, and SharedCallAppearanceEvents
 * bundles the same three handles with optional event payloads. SharedCallAppearanceState and
 * SharedCallAppearanceCallInfo describe the calls on one appearance and sit inside two of the
 * events. SharedCallAppearanceSetSettings configures a set, and SharedCallAppearanceSettings
 * configures each appearance added to it. Every class follows one cycle: the constructor calls
 * clear, writeTo and computeSerializedSize emit only non-default fields in field-number order, and
 * mergeFrom reads tags until end of input, merging known fields and skipping the rest.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** SIP shared call appearance messages: lines whose calls several phones share. */
public interface Sharedcallappearance {

    /**
     * Describes one call on an appearance: the appearance handle string, an optional dialog and
     * three independent flags. Nothing ties the flags together, so for example isHeld and isParked
     * may both be true.
     */
    public final static class SharedCallAppearanceCallInfo extends MessageNano {

        private static volatile SharedCallAppearanceCallInfo[] _emptyArray;

        /**
         * Returns one shared zero-length array, used as the default for
         * SharedCallAppearanceState.calls. Because its length is 0, sharing it between instances
         * exposes no elements, and mergeFrom always builds a new array instead of writing into it.
         */
        public static SharedCallAppearanceCallInfo[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SharedCallAppearanceCallInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string sharedCallAppearanceHandle = 1; */
        public String sharedCallAppearanceHandle;

        /** optional Busylampfield.DialogInfo dialog = 2; */
        public com.rendator.sdk.pb.nano.Busylampfield.DialogInfo dialog;

        /** optional bool isHeld = 3; */
        public boolean isHeld;

        /** optional bool isParked = 4; */
        public boolean isParked;

        /** optional bool isScapHeld = 5; */
        public boolean isScapHeld;

        public SharedCallAppearanceCallInfo () {
            clear();
        }

        public SharedCallAppearanceCallInfo clear () {
            // Strings default to the empty string rather than null, so writeTo and
            // computeSerializedSize can call equals directly. Fields assigned by hand must stay
            // non-null for the same reason.
            sharedCallAppearanceHandle = "";
            dialog = null;
            isHeld = false;
            isParked = false;
            isScapHeld = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // An empty handle is omitted, so an empty handle and an unset one encode identically.
            if (!this.sharedCallAppearanceHandle.equals("")) {
                output.writeString(1, this.sharedCallAppearanceHandle);
            }
            // A null dialog is omitted entirely. A non-null dialog is written with its own length
            // prefix even when all of its fields are defaults.
            if (this.dialog != null) {
                output.writeMessage(2, this.dialog);
            }
            // A false flag is never written. A true isHeld costs two bytes: tag 24, then the value
            // 1.
            if (this.isHeld) {
                output.writeBool(3, this.isHeld);
            }
            if (this.isParked) {
                output.writeBool(4, this.isParked);
            }
            if (this.isScapHeld) {
                output.writeBool(5, this.isScapHeld);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            // Applies the same skip rules as writeTo. For example, handle "x" with only isHeld
            // true gives 3 + 2 = 5 bytes: tag, length and one character for the string, then tag
            // and value for the flag.
            if (!this.sharedCallAppearanceHandle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.sharedCallAppearanceHandle);
            }
            if (this.dialog != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.dialog);
            }
            if (this.isHeld) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.isHeld);
            }
            if (this.isParked) {
                size += CodedOutputByteBufferNano.computeBoolSize(4, this.isParked);
            }
            if (this.isScapHeld) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, this.isScapHeld);
            }
            return size;
        }

        @Override
        public SharedCallAppearanceCallInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                // The default arm comes before the field cases, but Java matches case labels by
                // value, not by position, so tags 10 to 40 still reach their own arms.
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
                        this.sharedCallAppearanceHandle = input.readString();
                        break;
                    }
                    // Tag 18 is field 2, length-delimited: (2 << 3) | 2. An existing dialog is
                    // merged into rather than replaced, so two dialog entries in one input combine
                    // field by field.
                    case 18: {
                        if (this.dialog == null) {
                            this.dialog = new com.rendator.sdk.pb.nano.Busylampfield.DialogInfo();
                        }
                        input.readMessage(this.dialog);
                        break;
                    }
                    // Tags 24, 32 and 40 are fields 3, 4 and 5 as varints. When a flag repeats,
                    // the last value read wins.
                    case 24: {
                        this.isHeld = input.readBool();
                        break;
                    }
                    case 32: {
                        this.isParked = input.readBool();
                        break;
                    }
                    case 40: {
                        this.isScapHeld = input.readBool();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete CallInfo held in memory. Malformed input is reported as
         * InvalidProtocolBufferNanoException.
         */
        public static SharedCallAppearanceCallInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SharedCallAppearanceCallInfo(), data);
        }

        public static SharedCallAppearanceCallInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SharedCallAppearanceCallInfo().mergeFrom(input);
        }
    }

    /**
     * Groups the call list for one appearance under its handle string. Both the new-subscription
     * event and the state-changed event carry one of these.
     */
    public final static class SharedCallAppearanceState extends MessageNano {

        private static volatile SharedCallAppearanceState[] _emptyArray;

        public static SharedCallAppearanceState[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SharedCallAppearanceState[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string sharedCallAppearanceHandle = 1; */
        public String sharedCallAppearanceHandle;

        /** repeated SharedCallAppearanceCallInfo calls = 2; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo[] calls;

        public SharedCallAppearanceState () {
            clear();
        }

        public SharedCallAppearanceState clear () {
            sharedCallAppearanceHandle = "";
            // Defaults to the shared zero-length CallInfo array, so calls is non-null after clear,
            // and mergeFrom skips its copy step on a fresh message.
            calls = com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.sharedCallAppearanceHandle.equals("")) {
                output.writeString(1, this.sharedCallAppearanceHandle);
            }
            // Null elements are skipped rather than written, so an array with gaps writes only its
            // filled slots. computeSerializedSize skips the same slots, so the two methods agree.
            if (this.calls != null && this.calls.length > 0) {
                for (int i = 0; i < this.calls.length; i++) {
                    com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo element = this.calls[i];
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
            if (!this.sharedCallAppearanceHandle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.sharedCallAppearanceHandle);
            }
            // Each element adds its own tag, length prefix and body. For example, two calls with
            // bodies of 5 and 7 bytes add (1 + 1 + 5) + (1 + 1 + 7) = 16 bytes beyond the handle.
            if (this.calls != null && this.calls.length > 0) {
                for (int i = 0; i < this.calls.length; i++) {
                    com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo element = this.calls[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        @Override
        public SharedCallAppearanceState mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 10 is field 1, length-delimited. A repeated handle overwrites the
                    // earlier one.
                    case 10: {
                        this.sharedCallAppearanceHandle = input.readString();
                        break;
                    }
                    case 18: {
                        // getRepeatedFieldArrayLength looks ahead to count how many consecutive
                        // tag-18 entries start here, then rewinds. This lets the array grow once
                        // per run instead of once per element.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        // i starts at the current length, so new entries are appended after those
                        // from earlier runs or an earlier mergeFrom. For example, 2 existing calls
                        // and a run of 3 give an array of 5 with slots 2 to 4 newly filled.
                        int i = this.calls == null ? 0 : this.calls.length;
                        com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo[] newArray = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.calls, 0, newArray, 0, i);
                        }
                        // After every element except the last, the loop reads the next tag, which
                        // the look-ahead already showed to be 18. The last element is read outside
                        // the loop so that the tag following the run is left for the outer
                        // readTag.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // With a run of length 1 the loop body never runs, and this read is the
                        // only one. Each slot gets a new CallInfo, so earlier elements are never
                        // reused.
                        newArray[i] = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo();
                        input.readMessage(newArray[i]);
                        this.calls = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete state message held in memory.
         */
        public static SharedCallAppearanceState parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SharedCallAppearanceState(), data);
        }

        public static SharedCallAppearanceState parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SharedCallAppearanceState().mergeFrom(input);
        }
    }

    /**
     * Per-appearance options carried inside Add. All three flags default to false and are left off
     * the wire while false.
     */
    public final static class SharedCallAppearanceSettings extends MessageNano {

        private static volatile SharedCallAppearanceSettings[] _emptyArray;

        public static SharedCallAppearanceSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SharedCallAppearanceSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional bool allowMakeExclusiveCalls = 1; */
        public boolean allowMakeExclusiveCalls;

        /** optional bool allowScapBridgeIn = 2; */
        public boolean allowScapBridgeIn;

        /** optional bool allowScapHoldJoin = 3; */
        public boolean allowScapHoldJoin;

        public SharedCallAppearanceSettings () {
            clear();
        }

        public SharedCallAppearanceSettings clear () {
            allowMakeExclusiveCalls = false;
            allowScapBridgeIn = false;
            allowScapHoldJoin = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Each true flag costs two bytes: tag 8, 16 or 24 for fields 1 to 3, followed by the
            // value 1. With all three true the message is 6 bytes.
            if (this.allowMakeExclusiveCalls) {
                output.writeBool(1, this.allowMakeExclusiveCalls);
            }
            if (this.allowScapBridgeIn) {
                output.writeBool(2, this.allowScapBridgeIn);
            }
            if (this.allowScapHoldJoin) {
                output.writeBool(3, this.allowScapHoldJoin);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Mirrors writeTo. computeBoolSize for fields 1 to 3 is always 2, so the result is
            // twice the number of true flags.
            int size = super.computeSerializedSize();
            if (this.allowMakeExclusiveCalls) {
                size += CodedOutputByteBufferNano.computeBoolSize(1, this.allowMakeExclusiveCalls);
            }
            if (this.allowScapBridgeIn) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.allowScapBridgeIn);
            }
            if (this.allowScapHoldJoin) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.allowScapHoldJoin);
            }
            return size;
        }

        @Override
        public SharedCallAppearanceSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Because false is never written, a receiver cannot tell false from not sent; both
            // leave the field false.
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
                    // Tags 8, 16 and 24 are fields 1 to 3 as varints. readBool treats any non-zero
                    // varint as true.
                    case 8: {
                        this.allowMakeExclusiveCalls = input.readBool();
                        break;
                    }
                    case 16: {
                        this.allowScapBridgeIn = input.readBool();
                        break;
                    }
                    case 24: {
                        this.allowScapHoldJoin = input.readBool();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete settings message held in memory.
         */
        public static SharedCallAppearanceSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SharedCallAppearanceSettings(), data);
        }

        public static SharedCallAppearanceSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SharedCallAppearanceSettings().mergeFrom(input);
        }
    }

    /**
     * Options used when creating a set of appearances. It holds two strings, and
     * SharedCallAppearanceApi carries it in createSet.
     */
    public final static class SharedCallAppearanceSetSettings extends MessageNano {

        private static volatile SharedCallAppearanceSetSettings[] _emptyArray;

        public static SharedCallAppearanceSetSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SharedCallAppearanceSetSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string scapHoldUri = 1; */
        public String scapHoldUri;

        /** optional string conferenceFactoryUri = 2; */
        public String conferenceFactoryUri;

        public SharedCallAppearanceSetSettings () {
            clear();
        }

        public SharedCallAppearanceSetSettings clear () {
            // Both strings default to empty rather than null, so the equals checks in writeTo and
            // computeSerializedSize need no null guard.
            scapHoldUri = "";
            conferenceFactoryUri = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Empty strings are omitted, so an unset scapHoldUri and an empty one encode
            // identically. conferenceFactoryUri follows the same rule.
            if (!this.scapHoldUri.equals("")) {
                output.writeString(1, this.scapHoldUri);
            }
            if (!this.conferenceFactoryUri.equals("")) {
                output.writeString(2, this.conferenceFactoryUri);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            // computeStringSize counts the UTF-8 byte length rather than the char count, so a
            // string with non-ASCII characters costs more than one byte per character.
            if (!this.scapHoldUri.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.scapHoldUri);
            }
            if (!this.conferenceFactoryUri.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.conferenceFactoryUri);
            }
            return size;
        }

        @Override
        public SharedCallAppearanceSetSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // Tags 10 and 18 are fields 1 and 2, both length-delimited. When a field
                    // repeats, the last string wins.
                    case 10: {
                        this.scapHoldUri = input.readString();
                        break;
                    }
                    case 18: {
                        this.conferenceFactoryUri = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete set-settings message held in memory.
         */
        public static SharedCallAppearanceSetSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SharedCallAppearanceSetSettings(), data);
        }

        public static SharedCallAppearanceSetSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SharedCallAppearanceSetSettings().mergeFrom(input);
        }
    }

    /**
     * Request envelope for shared call appearances. Three int handles select the phone, account
     * and set, and each non-null sub-message field names an action. Nothing in the class limits
     * how many action fields are set at once.
     */
    public final static class SharedCallAppearanceApi extends MessageNano {

        private static volatile SharedCallAppearanceApi[] _emptyArray;

        /**
         * Returns one shared zero-length array, created at most once under the library's lazy-init
         * lock. The volatile field lets later callers skip the lock.
         */
        public static SharedCallAppearanceApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SharedCallAppearanceApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Marker message with no fields, used for start and end. Serialized alone it is zero
         * bytes; nested, it is a tag plus a zero length.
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

            public Empty clear () {
                // Only the cached size needs resetting, since there are no fields.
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
            public Empty mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Every tag is unknown here. Each is skipped through parseUnknownField, so any
                // fields present in the input are consumed and dropped without error.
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
             * Parses an Empty held in memory. Any bytes present are skipped as unknown fields.
             */
            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * Adds one appearance to a set, naming it by string and optionally giving its settings.
         */
        public final static class Add extends MessageNano {

            private static volatile Add[] _emptyArray;

            public static Add[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Add[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string sharedCallAppearance = 1; */
            public String sharedCallAppearance;

            /** optional SharedCallAppearanceSettings settings = 2; */
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSettings settings;

            public Add () {
                clear();
            }

            public Add clear () {
                sharedCallAppearance = "";
                // settings defaults to null, so an Add without settings writes no field 2 at all,
                // not an empty one.
                settings = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // An empty name is omitted, so a receiver sees it the same as a missing one.
                if (!this.sharedCallAppearance.equals("")) {
                    output.writeString(1, this.sharedCallAppearance);
                }
                // A present settings object is always written with its length prefix, even when
                // all three flags are false, which yields tag 18 and length 0.
                if (this.settings != null) {
                    output.writeMessage(2, this.settings);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Must match writeTo's conditions. The nested settings size comes from
                // computeMessageSize, which adds the tag and length prefix to the inner size.
                if (!this.sharedCallAppearance.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.sharedCallAppearance);
                }
                if (this.settings != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.settings);
                }
                return size;
            }

            @Override
            public Add mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.sharedCallAppearance = input.readString();
                            break;
                        }
                        // Tag 18 (field 2) merges into any existing settings object. Since false
                        // is never written, a later occurrence cannot turn an earlier true flag
                        // back to false.
                        case 18: {
                            if (this.settings == null) {
                                this.settings = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSettings();
                            }
                            input.readMessage(this.settings);
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a complete Add held in memory.
             */
            public static Add parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Add(), data);
            }

            public static Add parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Add().mergeFrom(input);
            }
        }

        /**
         * Shared shape for every call-related action in the API, from makeCall to makeExclusive.
         * Which action a Call means depends on the outer field that holds it, not on anything
         * inside it.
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

            /** optional string sharedCallAppearance = 1; */
            public String sharedCallAppearance;

            /** repeated string targets = 2; */
            public String[] targets;

            /** optional Conversation.MediaInfo mediaInfo = 3; */
            public com.rendator.sdk.pb.nano.Conversation.MediaInfo mediaInfo;

            /** optional int32 appearance = 4; */
            public int appearance;

            /** optional bool exclusive = 5; */
            public boolean exclusive;

            public Call () {
                clear();
            }

            public Call clear () {
                sharedCallAppearance = "";
                // Uses the library's shared zero-length String array as the default, so targets is
                // non-null after clear and mergeFrom's copy step is skipped.
                targets = WireFormatNano.EMPTY_STRING_ARRAY;
                mediaInfo = null;
                appearance = 0;
                exclusive = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.sharedCallAppearance.equals("")) {
                    output.writeString(1, this.sharedCallAppearance);
                }
                // Each target is written as its own field-2 entry. Null elements are skipped, but
                // an empty string is still written, because only the element itself is
                // null-checked.
                if (this.targets != null && this.targets.length > 0) {
                    for (int i = 0; i < this.targets.length; i++) {
                        String element = this.targets[i];
                        if (element != null) {
                            output.writeString(2, element);
                        }
                    }
                }
                // A null mediaInfo is omitted. A present one is written with its length prefix
                // even if it holds only defaults.
                if (this.mediaInfo != null) {
                    output.writeMessage(3, this.mediaInfo);
                }
                // An appearance of 0 is omitted and reads back as 0, so 0 cannot be told apart
                // from not set.
                if (this.appearance != 0) {
                    output.writeInt32(4, this.appearance);
                }
                // exclusive is written only when true, as tag 40 followed by the value 1.
                if (this.exclusive) {
                    output.writeBool(5, this.exclusive);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.sharedCallAppearance.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.sharedCallAppearance);
                }
                // Applies the same null skipping as writeTo. For example, targets "a" and "bc" add
                // 3 + 4 = 7 bytes, each being a tag byte, a length byte and then the characters.
                if (this.targets != null && this.targets.length > 0) {
                    for (int i = 0; i < this.targets.length; i++) {
                        String element = this.targets[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeStringSize(2, element);
                        }
                    }
                }
                if (this.mediaInfo != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, this.mediaInfo);
                }
                if (this.appearance != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, this.appearance);
                }
                if (this.exclusive) {
                    size += CodedOutputByteBufferNano.computeBoolSize(5, this.exclusive);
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
                        // Tag 10 is field 1, length-delimited; a repeated occurrence overwrites
                        // the earlier name.
                        case 10: {
                            this.sharedCallAppearance = input.readString();
                            break;
                        }
                        case 18: {
                            // Uses the same append scheme as calls in SharedCallAppearanceState.
                            // It counts the run of tag-18 entries, grows the array once, copies
                            // the old strings, then reads each new one.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            int i = this.targets == null ? 0 : this.targets.length;
                            String[] newArray = new String[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.targets, 0, newArray, 0, i);
                            }
                            // Between strings the loop consumes the next tag-18 tag. The last
                            // string is read without consuming a tag, so the outer loop sees the
                            // following field. For example, a run of 2 on an empty array reads a
                            // string, a tag, then a second string.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = input.readString();
                                input.readTag();
                            }
                            newArray[i] = input.readString();
                            this.targets = newArray;
                            break;
                        }
                        // Tag 26 is (3 << 3) | 2. The MediaInfo instance is reused if already
                        // present, so repeated entries merge into it.
                        case 26: {
                            if (this.mediaInfo == null) {
                                this.mediaInfo = new com.rendator.sdk.pb.nano.Conversation.MediaInfo();
                            }
                            input.readMessage(this.mediaInfo);
                            break;
                        }
                        // Tags 32 and 40 are fields 4 and 5 as varints; the last value read wins.
                        case 32: {
                            this.appearance = input.readInt32();
                            break;
                        }
                        case 40: {
                            this.exclusive = input.readBool();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a complete Call held in memory.
             */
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

        /** optional int32 scaSetHandle = 3; */
        public int scaSetHandle;

        /** optional SharedCallAppearanceSetSettings createSet = 4; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSetSettings createSet;

        /** optional Add addSharedCallAppearance = 5; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Add addSharedCallAppearance;

        /** optional Empty start = 6; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Empty start;

        /** optional Empty end = 7; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Empty end;

        /** optional Call makeCall = 8; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call makeCall;

        /** optional Call makeConferenceCall = 9; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call makeConferenceCall;

        /** optional Call scapHold = 10; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call scapHold;

        /** optional Call scapUnhold = 11; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call scapUnhold;

        /** optional Call scapJoin = 12; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call scapJoin;

        /** optional Call scapBridgeIn = 13; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call scapBridgeIn;

        /** optional Call makeExclusive = 14; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call makeExclusive;

        public SharedCallAppearanceApi () {
            clear();
        }

        /**
         * Resets the handles to 0 and every action field to null, so a reused instance carries no
         * leftover action into the next write.
         */
        public SharedCallAppearanceApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            scaSetHandle = 0;
            createSet = null;
            addSharedCallAppearance = null;
            start = null;
            end = null;
            makeCall = null;
            makeConferenceCall = null;
            scapHold = null;
            scapUnhold = null;
            scapJoin = null;
            scapBridgeIn = null;
            makeExclusive = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Fields 1 to 14 go out in ascending order. The three handles are skipped when 0, so a
            // handle of 0 cannot be sent.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.scaSetHandle != 0) {
                output.writeInt32(3, this.scaSetHandle);
            }
            // Fields 4 and 5 carry the set-creation and add payloads. Each is written only when
            // non-null.
            if (this.createSet != null) {
                output.writeMessage(4, this.createSet);
            }
            if (this.addSharedCallAppearance != null) {
                output.writeMessage(5, this.addSharedCallAppearance);
            }
            // start and end each cost two bytes when present (tag 50 or 58, then length 0),
            // because Empty has no body.
            if (this.start != null) {
                output.writeMessage(6, this.start);
            }
            if (this.end != null) {
                output.writeMessage(7, this.end);
            }
            // Fields 8 to 14 all use the Call type, and only the field number tells them apart on
            // the wire. For example, scapHold is tag 82 = (10 << 3) | 2.
            if (this.makeCall != null) {
                output.writeMessage(8, this.makeCall);
            }
            if (this.makeConferenceCall != null) {
                output.writeMessage(9, this.makeConferenceCall);
            }
            if (this.scapHold != null) {
                output.writeMessage(10, this.scapHold);
            }
            if (this.scapUnhold != null) {
                output.writeMessage(11, this.scapUnhold);
            }
            if (this.scapJoin != null) {
                output.writeMessage(12, this.scapJoin);
            }
            if (this.scapBridgeIn != null) {
                output.writeMessage(13, this.scapBridgeIn);
            }
            if (this.makeExclusive != null) {
                output.writeMessage(14, this.makeExclusive);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Field numbers up to 15 fit in a one-byte tag, so each present field costs one tag
            // byte plus its varint or its length and body. For example, phoneHandle 1 and an empty
            // start give 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.scaSetHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.scaSetHandle);
            }
            if (this.createSet != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.createSet);
            }
            if (this.addSharedCallAppearance != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.addSharedCallAppearance);
            }
            if (this.start != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.start);
            }
            if (this.end != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.end);
            }
            if (this.makeCall != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.makeCall);
            }
            if (this.makeConferenceCall != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.makeConferenceCall);
            }
            if (this.scapHold != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.scapHold);
            }
            if (this.scapUnhold != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.scapUnhold);
            }
            if (this.scapJoin != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.scapJoin);
            }
            if (this.scapBridgeIn != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.scapBridgeIn);
            }
            if (this.makeExclusive != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.makeExclusive);
            }
            return size;
        }

        @Override
        public SharedCallAppearanceApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Tags 8, 16 and 24 are the handle varints. Tags 34 through 114 rise in steps of 8
            // across fields 4 to 14, each length-delimited.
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
                        this.scaSetHandle = input.readInt32();
                        break;
                    }
                    // Tag 34 is field 4. The SetSettings object is created on first sight and
                    // merged into on any repeat.
                    case 34: {
                        if (this.createSet == null) {
                            this.createSet = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSetSettings();
                        }
                        input.readMessage(this.createSet);
                        break;
                    }
                    // Tag 42 is field 5. A repeated Add merges, so a later name overwrites an
                    // earlier one while its settings merge.
                    case 42: {
                        if (this.addSharedCallAppearance == null) {
                            this.addSharedCallAppearance = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Add();
                        }
                        input.readMessage(this.addSharedCallAppearance);
                        break;
                    }
                    // start and end are both Empty, so reading either only consumes its body.
                    // Afterwards the field is non-null, and that presence is what it carries.
                    case 50: {
                        if (this.start == null) {
                            this.start = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Empty();
                        }
                        input.readMessage(this.start);
                        break;
                    }
                    case 58: {
                        if (this.end == null) {
                            this.end = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Empty();
                        }
                        input.readMessage(this.end);
                        break;
                    }
                    // Each Call-typed field gets its own instance. A repeated tag for the same
                    // field merges into that instance, appending targets rather than replacing
                    // them.
                    case 66: {
                        if (this.makeCall == null) {
                            this.makeCall = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call();
                        }
                        input.readMessage(this.makeCall);
                        break;
                    }
                    // Tags 74 through 106 carry fields 9 to 13, each into its own lazily created
                    // Call.
                    case 74: {
                        if (this.makeConferenceCall == null) {
                            this.makeConferenceCall = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call();
                        }
                        input.readMessage(this.makeConferenceCall);
                        break;
                    }
                    case 82: {
                        if (this.scapHold == null) {
                            this.scapHold = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call();
                        }
                        input.readMessage(this.scapHold);
                        break;
                    }
                    case 90: {
                        if (this.scapUnhold == null) {
                            this.scapUnhold = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call();
                        }
                        input.readMessage(this.scapUnhold);
                        break;
                    }
                    case 98: {
                        if (this.scapJoin == null) {
                            this.scapJoin = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call();
                        }
                        input.readMessage(this.scapJoin);
                        break;
                    }
                    case 106: {
                        if (this.scapBridgeIn == null) {
                            this.scapBridgeIn = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call();
                        }
                        input.readMessage(this.scapBridgeIn);
                        break;
                    }
                    // Tag 114 is (14 << 3) | 2, the largest tag this message reads. Anything above
                    // it falls to the default arm.
                    case 114: {
                        if (this.makeExclusive == null) {
                            this.makeExclusive = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call();
                        }
                        input.readMessage(this.makeExclusive);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete API request held in memory.
         */
        public static SharedCallAppearanceApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SharedCallAppearanceApi(), data);
        }

        public static SharedCallAppearanceApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SharedCallAppearanceApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope. It carries the same three handles as the API message plus optional event
     * payloads in fields 4 to 10, each payload type being nested below.
     */
    public final static class SharedCallAppearanceEvents extends MessageNano {

        private static volatile SharedCallAppearanceEvents[] _emptyArray;

        /**
         * Returns one shared zero-length array, created at most once under the library's lazy-init
         * lock.
         */
        public static SharedCallAppearanceEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SharedCallAppearanceEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Event payload with the appearance handle string and an optional state holding the call
         * list.
         */
        public final static class SharedCallAppearanceNewSubscriptionEvent extends MessageNano {

            private static volatile SharedCallAppearanceNewSubscriptionEvent[] _emptyArray;

            public static SharedCallAppearanceNewSubscriptionEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SharedCallAppearanceNewSubscriptionEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string sipSharedCallAppearanceHandle = 1; */
            public String sipSharedCallAppearanceHandle;

            /** optional SharedCallAppearanceState state = 2; */
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState state;

            public SharedCallAppearanceNewSubscriptionEvent () {
                clear();
            }

            public SharedCallAppearanceNewSubscriptionEvent clear () {
                // state defaults to null rather than to an empty SharedCallAppearanceState, so an
                // absent state stays distinguishable from an empty one.
                sipSharedCallAppearanceHandle = "";
                state = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    output.writeString(1, this.sipSharedCallAppearanceHandle);
                }
                // A null state is omitted entirely. A present but cleared state is written as tag
                // 18 and length 0, so a receiver can tell the two apart.
                if (this.state != null) {
                    output.writeMessage(2, this.state);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Mirrors writeTo. The state size includes every call in it through
                // SharedCallAppearanceState.computeSerializedSize.
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.sipSharedCallAppearanceHandle);
                }
                if (this.state != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.state);
                }
                return size;
            }

            @Override
            public SharedCallAppearanceNewSubscriptionEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.sipSharedCallAppearanceHandle = input.readString();
                            break;
                        }
                        // Tag 18 merges into an existing state. Because calls are appended, two
                        // state entries in one input yield the calls of both.
                        case 18: {
                            if (this.state == null) {
                                this.state = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState();
                            }
                            input.readMessage(this.state);
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a complete new-subscription event held in memory.
             */
            public static SharedCallAppearanceNewSubscriptionEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SharedCallAppearanceNewSubscriptionEvent(), data);
            }

            public static SharedCallAppearanceNewSubscriptionEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SharedCallAppearanceNewSubscriptionEvent().mergeFrom(input);
            }
        }

        /**
         * Event payload with the appearance handle and a raw int32 subscriptionState. A value of 0
         * is left off the wire.
         */
        public final static class SharedCallAppearanceSubscriptionStateChangedEvent extends MessageNano {

            private static volatile SharedCallAppearanceSubscriptionStateChangedEvent[] _emptyArray;

            public static SharedCallAppearanceSubscriptionStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SharedCallAppearanceSubscriptionStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string sipSharedCallAppearanceHandle = 1; */
            public String sipSharedCallAppearanceHandle;

            /** optional int32 subscriptionState = 2; */
            public int subscriptionState;

            public SharedCallAppearanceSubscriptionStateChangedEvent () {
                clear();
            }

            public SharedCallAppearanceSubscriptionStateChangedEvent clear () {
                // Both fields reset to their wire defaults, so a cleared event serializes to zero
                // bytes.
                sipSharedCallAppearanceHandle = "";
                subscriptionState = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    output.writeString(1, this.sipSharedCallAppearanceHandle);
                }
                // A subscriptionState of 0 is omitted; a small positive value such as 2 costs two
                // bytes, tag 16 then 2.
                if (this.subscriptionState != 0) {
                    output.writeInt32(2, this.subscriptionState);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.sipSharedCallAppearanceHandle);
                }
                if (this.subscriptionState != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.subscriptionState);
                }
                return size;
            }

            @Override
            public SharedCallAppearanceSubscriptionStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.sipSharedCallAppearanceHandle = input.readString();
                            break;
                        }
                        // Tag 16 is field 2 as a varint; the last value read wins.
                        case 16: {
                            this.subscriptionState = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static SharedCallAppearanceSubscriptionStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SharedCallAppearanceSubscriptionStateChangedEvent(), data);
            }

            public static SharedCallAppearanceSubscriptionStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SharedCallAppearanceSubscriptionStateChangedEvent().mergeFrom(input);
            }
        }

        /**
         * Carries the same fields as the new-subscription event but is a separate type. The outer
         * message holds it in field 6 rather than field 4.
         */
        public final static class SharedCallAppearanceStateChangedEvent extends MessageNano {

            private static volatile SharedCallAppearanceStateChangedEvent[] _emptyArray;

            public static SharedCallAppearanceStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SharedCallAppearanceStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string sipSharedCallAppearanceHandle = 1; */
            public String sipSharedCallAppearanceHandle;

            /** optional SharedCallAppearanceState state = 2; */
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState state;

            public SharedCallAppearanceStateChangedEvent () {
                clear();
            }

            public SharedCallAppearanceStateChangedEvent clear () {
                // state is null after clear, not an empty object, matching the new-subscription
                // event.
                sipSharedCallAppearanceHandle = "";
                state = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    output.writeString(1, this.sipSharedCallAppearanceHandle);
                }
                // A non-null state is always written with its length prefix, even when it has no
                // handle and no calls.
                if (this.state != null) {
                    output.writeMessage(2, this.state);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.sipSharedCallAppearanceHandle);
                }
                if (this.state != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.state);
                }
                return size;
            }

            @Override
            public SharedCallAppearanceStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.sipSharedCallAppearanceHandle = input.readString();
                            break;
                        }
                        case 18: {
                            // Tag 18 merges into an existing state, appending calls if state
                            // arrives more than once.
                            if (this.state == null) {
                                this.state = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState();
                            }
                            input.readMessage(this.state);
                            break;
                        }
                    }
                }
            }

            public static SharedCallAppearanceStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SharedCallAppearanceStateChangedEvent(), data);
            }

            public static SharedCallAppearanceStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SharedCallAppearanceStateChangedEvent().mergeFrom(input);
            }
        }

        /**
         * Event payload with the appearance handle and an int32 endReason. An endReason of 0 is
         * omitted.
         */
        public final static class SharedCallAppearanceSubscriptionEndedEvent extends MessageNano {

            private static volatile SharedCallAppearanceSubscriptionEndedEvent[] _emptyArray;

            public static SharedCallAppearanceSubscriptionEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SharedCallAppearanceSubscriptionEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string sipSharedCallAppearanceHandle = 1; */
            public String sipSharedCallAppearanceHandle;

            /** optional int32 endReason = 2; */
            public int endReason;

            public SharedCallAppearanceSubscriptionEndedEvent () {
                clear();
            }

            public SharedCallAppearanceSubscriptionEndedEvent clear () {
                sipSharedCallAppearanceHandle = "";
                endReason = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    output.writeString(1, this.sipSharedCallAppearanceHandle);
                }
                // Zero is never written, so an endReason of 0 reads back the same as a missing
                // one.
                if (this.endReason != 0) {
                    output.writeInt32(2, this.endReason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.sipSharedCallAppearanceHandle);
                }
                if (this.endReason != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.endReason);
                }
                return size;
            }

            @Override
            public SharedCallAppearanceSubscriptionEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.sipSharedCallAppearanceHandle = input.readString();
                            break;
                        }
                        // Tag 16 is field 2 as a varint, read as a signed 32-bit value.
                        case 16: {
                            this.endReason = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static SharedCallAppearanceSubscriptionEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SharedCallAppearanceSubscriptionEndedEvent(), data);
            }

            public static SharedCallAppearanceSubscriptionEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SharedCallAppearanceSubscriptionEndedEvent().mergeFrom(input);
            }
        }

        /**
         * Event payload with the appearance handle and the int32 appearance the success refers to.
         */
        public final static class SharedCallAppearanceMakeExclusiveSuccessEvent extends MessageNano {

            private static volatile SharedCallAppearanceMakeExclusiveSuccessEvent[] _emptyArray;

            public static SharedCallAppearanceMakeExclusiveSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SharedCallAppearanceMakeExclusiveSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string sipSharedCallAppearanceHandle = 1; */
            public String sipSharedCallAppearanceHandle;

            /** optional int32 appearance = 2; */
            public int appearance;

            public SharedCallAppearanceMakeExclusiveSuccessEvent () {
                clear();
            }

            public SharedCallAppearanceMakeExclusiveSuccessEvent clear () {
                sipSharedCallAppearanceHandle = "";
                appearance = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    output.writeString(1, this.sipSharedCallAppearanceHandle);
                }
                // An appearance of 0 is omitted, like every other zero int32 in this document.
                if (this.appearance != 0) {
                    output.writeInt32(2, this.appearance);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.sipSharedCallAppearanceHandle);
                }
                if (this.appearance != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.appearance);
                }
                return size;
            }

            @Override
            public SharedCallAppearanceMakeExclusiveSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.sipSharedCallAppearanceHandle = input.readString();
                            break;
                        }
                        // Tag 16 is field 2. A repeated appearance overwrites the earlier one.
                        case 16: {
                            this.appearance = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static SharedCallAppearanceMakeExclusiveSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SharedCallAppearanceMakeExclusiveSuccessEvent(), data);
            }

            public static SharedCallAppearanceMakeExclusiveSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SharedCallAppearanceMakeExclusiveSuccessEvent().mergeFrom(input);
            }
        }

        /**
         * Event payload with the handle, the appearance number and a SIP response code.
         */
        public final static class SharedCallAppearanceMakeExclusiveFailureEvent extends MessageNano {

            private static volatile SharedCallAppearanceMakeExclusiveFailureEvent[] _emptyArray;

            public static SharedCallAppearanceMakeExclusiveFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SharedCallAppearanceMakeExclusiveFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string sipSharedCallAppearanceHandle = 1; */
            public String sipSharedCallAppearanceHandle;

            /** optional int32 appearance = 2; */
            public int appearance;

            /** optional int32 sipResponseCode = 3; */
            public int sipResponseCode;

            public SharedCallAppearanceMakeExclusiveFailureEvent () {
                clear();
            }

            public SharedCallAppearanceMakeExclusiveFailureEvent clear () {
                sipSharedCallAppearanceHandle = "";
                appearance = 0;
                sipResponseCode = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    output.writeString(1, this.sipSharedCallAppearanceHandle);
                }
                if (this.appearance != 0) {
                    output.writeInt32(2, this.appearance);
                }
                // A sipResponseCode of 0 is omitted. A status such as 486 needs a two-byte varint,
                // so the field costs 3 bytes with its tag.
                if (this.sipResponseCode != 0) {
                    output.writeInt32(3, this.sipResponseCode);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.sipSharedCallAppearanceHandle);
                }
                if (this.appearance != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.appearance);
                }
                // Mirrors writeTo's three checks. The handle string, the appearance and the
                // response code each contribute only when non-default.
                if (this.sipResponseCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.sipResponseCode);
                }
                return size;
            }

            @Override
            public SharedCallAppearanceMakeExclusiveFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.sipSharedCallAppearanceHandle = input.readString();
                            break;
                        }
                        case 16: {
                            this.appearance = input.readInt32();
                            break;
                        }
                        // Tag 24 is field 3 as a varint.
                        case 24: {
                            this.sipResponseCode = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static SharedCallAppearanceMakeExclusiveFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SharedCallAppearanceMakeExclusiveFailureEvent(), data);
            }

            public static SharedCallAppearanceMakeExclusiveFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SharedCallAppearanceMakeExclusiveFailureEvent().mergeFrom(input);
            }
        }

        /**
         * Event payload with the appearance handle and a free-text error string.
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

            /** optional string sipSharedCallAppearanceHandle = 1; */
            public String sipSharedCallAppearanceHandle;

            /** optional string errorText = 2; */
            public String errorText;

            public ErrorEvent () {
                clear();
            }

            public ErrorEvent clear () {
                sipSharedCallAppearanceHandle = "";
                // Both strings default to empty, so an ErrorEvent with no text still serializes
                // without a null check.
                errorText = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    output.writeString(1, this.sipSharedCallAppearanceHandle);
                }
                // An empty errorText is omitted, so a receiver cannot tell an empty message from a
                // missing one.
                if (!this.errorText.equals("")) {
                    output.writeString(2, this.errorText);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.sipSharedCallAppearanceHandle.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.sipSharedCallAppearanceHandle);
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
                            this.sipSharedCallAppearanceHandle = input.readString();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited; a later errorText replaces an
                        // earlier one.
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

        /** optional int32 scaSetHandle = 3; */
        public int scaSetHandle;

        /** optional SharedCallAppearanceNewSubscriptionEvent newSubscription = 4; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent newSubscription;

        /** optional SharedCallAppearanceSubscriptionStateChangedEvent subscriptionStateChanged = 5; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent subscriptionStateChanged;

        /** optional SharedCallAppearanceStateChangedEvent stateChanged = 6; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent stateChanged;

        /** optional SharedCallAppearanceSubscriptionEndedEvent subscriptionEnded = 7; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent subscriptionEnded;

        /** optional SharedCallAppearanceMakeExclusiveSuccessEvent makeExclusiveSuccess = 8; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent makeExclusiveSuccess;

        /** optional SharedCallAppearanceMakeExclusiveFailureEvent makeExclusiveFailure = 9; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent makeExclusiveFailure;

        /** optional ErrorEvent error = 10; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent error;

        public SharedCallAppearanceEvents () {
            clear();
        }

        /**
         * Resets the handles to 0 and drops every payload to null. Payload objects still
         * referenced elsewhere keep their contents.
         */
        public SharedCallAppearanceEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            scaSetHandle = 0;
            newSubscription = null;
            subscriptionStateChanged = null;
            stateChanged = null;
            subscriptionEnded = null;
            makeExclusiveSuccess = null;
            makeExclusiveFailure = null;
            error = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Handles go first, then payload fields 4 to 10 in order. Each payload is written only
            // when non-null, and nothing stops several from being set together.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.scaSetHandle != 0) {
                output.writeInt32(3, this.scaSetHandle);
            }
            // Each payload is written with writeMessage, so its size is computed (or taken from
            // the cache) before its bytes go out.
            if (this.newSubscription != null) {
                output.writeMessage(4, this.newSubscription);
            }
            if (this.subscriptionStateChanged != null) {
                output.writeMessage(5, this.subscriptionStateChanged);
            }
            if (this.stateChanged != null) {
                output.writeMessage(6, this.stateChanged);
            }
            if (this.subscriptionEnded != null) {
                output.writeMessage(7, this.subscriptionEnded);
            }
            if (this.makeExclusiveSuccess != null) {
                output.writeMessage(8, this.makeExclusiveSuccess);
            }
            if (this.makeExclusiveFailure != null) {
                output.writeMessage(9, this.makeExclusiveFailure);
            }
            if (this.error != null) {
                output.writeMessage(10, this.error);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Applies the same conditions as writeTo. For example, phoneHandle 3 plus an error
            // with only errorText "e" gives 2 + (1 + 1 + 3) = 7 bytes.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.scaSetHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.scaSetHandle);
            }
            if (this.newSubscription != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.newSubscription);
            }
            if (this.subscriptionStateChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.subscriptionStateChanged);
            }
            if (this.stateChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.stateChanged);
            }
            if (this.subscriptionEnded != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.subscriptionEnded);
            }
            if (this.makeExclusiveSuccess != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.makeExclusiveSuccess);
            }
            if (this.makeExclusiveFailure != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.makeExclusiveFailure);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.error);
            }
            return size;
        }

        @Override
        public SharedCallAppearanceEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Tags 8, 16 and 24 read the handles. Tags 34 to 82 fill fields 4 to 10, each creating
            // its payload object only on first sight.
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
                        this.scaSetHandle = input.readInt32();
                        break;
                    }
                    // Tag 34 is (4 << 3) | 2. A repeated newSubscription merges into the first, so
                    // their call lists are appended.
                    case 34: {
                        if (this.newSubscription == null) {
                            this.newSubscription = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent();
                        }
                        input.readMessage(this.newSubscription);
                        break;
                    }
                    case 42: {
                        if (this.subscriptionStateChanged == null) {
                            this.subscriptionStateChanged = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent();
                        }
                        input.readMessage(this.subscriptionStateChanged);
                        break;
                    }
                    // Tag 50 is field 6. It uses a separate state-changed object from
                    // newSubscription even though the two types have the same fields.
                    case 50: {
                        if (this.stateChanged == null) {
                            this.stateChanged = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent();
                        }
                        input.readMessage(this.stateChanged);
                        break;
                    }
                    case 58: {
                        if (this.subscriptionEnded == null) {
                            this.subscriptionEnded = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent();
                        }
                        input.readMessage(this.subscriptionEnded);
                        break;
                    }
                    // Tags 66 and 74 are fields 8 and 9, the success and failure payloads, which
                    // may both be present in one input.
                    case 66: {
                        if (this.makeExclusiveSuccess == null) {
                            this.makeExclusiveSuccess = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent();
                        }
                        input.readMessage(this.makeExclusiveSuccess);
                        break;
                    }
                    case 74: {
                        if (this.makeExclusiveFailure == null) {
                            this.makeExclusiveFailure = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent();
                        }
                        input.readMessage(this.makeExclusiveFailure);
                        break;
                    }
                    // Tag 82 is (10 << 3) | 2, the highest field this message reads. Anything else
                    // goes to the default arm and is skipped.
                    case 82: {
                        if (this.error == null) {
                            this.error = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent();
                        }
                        input.readMessage(this.error);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete events message held in memory. Malformed input is reported as
         * InvalidProtocolBufferNanoException.
         */
        public static SharedCallAppearanceEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SharedCallAppearanceEvents(), data);
        }

        public static SharedCallAppearanceEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SharedCallAppearanceEvents().mergeFrom(input);
        }
    }

}
