/*
 * Holds the nano protobuf messages for contact capability exchange: RcsCapabilityStatus holds an
 * address, a flag and int codes; CapabilityApi holds phone and account handles plus four optional
 * nested messages built from its inner types Caps and Addresses; CapabilityEvents holds the same
 * handles plus an optional event that wraps one RcsCapabilityStatus. Each class runs the same
 * cycle: clear() sets defaults and marks the cached size unknown, computeSerializedSize() and
 * writeTo() visit fields in the same order and skip default values, and mergeFrom() reads tags
 * until its input or length limit ends. A parent writes each nested message behind a length prefix
 * taken from that message's computed size, so the size code and the write code must agree field
 * for field.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** RCS capability discovery messages: which RCS services a contact supports. */
public interface Capability {

    /**
     * Holds one contact's result: an address string, a boolean flag and a list of int codes.
     * CapabilityEvents carries it as field 1 of its change event, and there mergeFrom fills it
     * only from the bytes inside that field's length limit.
     */
    public final static class RcsCapabilityStatus extends MessageNano {

        /**
         * Shared zero-length array for callers that need an empty RcsCapabilityStatus[]. It is
         * volatile so that a thread reading a non-null value also sees the finished array.
         */
        private static volatile RcsCapabilityStatus[] _emptyArray;

        /**
         * Uses double-checked locking. The unlocked read skips the lock once the array exists. The
         * lock is InternalNano.LAZY_INIT_LOCK, a single monitor that every emptyArray method in
         * these files shares.
         */
        public static RcsCapabilityStatus[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    // Checked again under the lock because another thread may have created the
                    // array while this one waited, and the recheck keeps one instance. A
                    // zero-length array has no slots to change, so handing the same one to every
                    // caller costs nothing.
                    if (_emptyArray == null) {
                        _emptyArray = new RcsCapabilityStatus[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string targetAddress = 1; */
        public String targetAddress;

        /** optional bool isRcsCapable = 2; */
        public boolean isRcsCapable;

        /** repeated int32 caps = 3; */
        public int[] caps;

        /**
         * Calls clear() so that targetAddress starts as "" and not null. writeTo and
         * computeSerializedSize call equals on it and would throw NullPointerException if it were
         * null.
         */
        public RcsCapabilityStatus () {
            clear();
        }

        /**
         * Sets each field back to the value that writeTo treats as absent and returns this. A
         * caller can therefore reuse one instance by calling clear() and then mergeFrom().
         */
        public RcsCapabilityStatus clear () {
            targetAddress = "";
            isRcsCapable = false;
            // Points at the library's shared empty int array rather than null. The length tests
            // then skip writing, and the append step in mergeFrom starts from length 0 without
            // allocating.
            caps = WireFormatNano.EMPTY_INT_ARRAY;
            // A cachedSize of -1 tells MessageNano that the size is unknown, so the next size
            // query runs computeSerializedSize again and does not return a figure for the old
            // field values.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the fields in number order and must use the same tests as computeSerializedSize.
         * A parent writes this message's length prefix from the computed size, so a field written
         * here but not counted there would shift every byte after it in the parent.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // An empty address is the default and is left out. The reader keeps its own ""
            // default, so the round trip still gives the same value.
            if (!this.targetAddress.equals("")) {
                output.writeString(1, this.targetAddress);
            }
            // Only true is written, as tag 16 and one byte. A false value costs nothing and reads
            // back as false from clear().
            if (this.isRcsCapable) {
                output.writeBool(2, this.isRcsCapable);
            }
            // Each code is written as its own tag 24 and a varint, one pair per element. A code of
            // 0 is still written, unlike the scalar fields, and a negative code takes ten varint
            // bytes because int32 is sign-extended on the wire.
            if (this.caps != null && this.caps.length > 0) {
                for (int i = 0; i < this.caps.length; i++) {
                    output.writeInt32(3, this.caps[i]);
                }
            }
            // The MessageNano base class writes nothing. The call stays last in the field order.
            super.writeTo(output);
        }

        /**
         * Adds up the bytes that writeTo produces, using the same tests. Example: targetAddress
         * "abc" gives 1 tag + 1 length + 3 = 5, isRcsCapable true gives 2, and caps {1, 2} gives 2
         * + 2, so the total is 11 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.targetAddress.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.targetAddress);
            }
            if (this.isRcsCapable) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.isRcsCapable);
            }
            if (this.caps != null && this.caps.length > 0) {
                for (int i = 0; i < this.caps.length; i++) {
                    // Counts each element separately, matching the loop in writeTo. A negative
                    // code counts 1 tag byte plus 10 varint bytes.
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.caps[i]);
                }
            }
            return size;
        }

        /**
         * Reads one tag at a time and dispatches on it. Later occurrences overwrite the scalar
         * fields, but caps is appended to, so merging into a message that was not cleared keeps
         * its earlier codes in front.
         */
        @Override
        public RcsCapabilityStatus mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, or at the end of the length limit
                    // a parent set for this nested message. Either one ends the merge.
                    case 0:
                        return this;
                    // This label is listed first, but Java still tries every case before it falls
                    // back here. Unknown fields are skipped. parseUnknownField returns false on an
                    // end-group tag, which ends this message.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2, that is (1 << 3) | 2: a length-prefixed
                    // UTF-8 string. A second occurrence replaces the first.
                    case 10: {
                        this.targetAddress = input.readString();
                        break;
                    }
                    // Tag 16 is field 2 as a varint, (2 << 3) | 0. readBool treats any non-zero
                    // varint as true.
                    case 16: {
                        this.isRcsCapable = input.readBool();
                        break;
                    }
                    // Tag 24 is field 3 sent as separate varints. A packed encoding of field 3
                    // would carry tag 26, which this switch leaves to the default branch.
                    case 24: {
                        // getRepeatedFieldArrayLength counts this element plus the run of tag-24
                        // fields directly after it, then rewinds the input to this element's
                        // value. Three codes in a row give 3, and a run broken by another field
                        // stops the count.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                        // Starts after the codes already held. Runs of field 3 that other fields
                        // separate are therefore joined in arrival order, and a later run does not
                        // replace an earlier one.
                        int i = this.caps == null ? 0 : this.caps.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            // Keeps the earlier codes at the front of the larger array.
                            System.arraycopy(this.caps, 0, newArray, 0, i);
                        }
                        // Reads every code but the last, calling readTag after each one to consume
                        // the next tag 24 that the count already saw. Example: with 2 codes held
                        // and a run of 3, the array has 5 slots, and this loop fills slots 2 and
                        // 3.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readInt32();
                            input.readTag();
                        }
                        // The last code is read without reading a tag after it. The outer loop's
                        // readTag then sees whatever field follows the run.
                        newArray[i] = input.readInt32();
                        this.caps = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Builds a new message and merges the whole array into it through MessageNano. That path
         * requires the merge to stop at the end of the data and not at an end-group tag, and it
         * reports malformed bytes as InvalidProtocolBufferNanoException.
         */
        public static RcsCapabilityStatus parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RcsCapabilityStatus(), data);
        }

        /**
         * Reads from the stream's current position until tag 0 or an end-group tag. Unlike the
         * byte-array form, it does not check which of the two stopped it.
         */
        public static RcsCapabilityStatus parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new RcsCapabilityStatus().mergeFrom(input);
        }
    }

    /**
     * Combines a phone handle and an account handle with four optional nested messages. Nothing in
     * the class limits how many of the four are set, and writeTo writes each one that is non-null.
     */
    public final static class CapabilityApi extends MessageNano {

        private static volatile CapabilityApi[] _emptyArray;

        /**
         * Uses the same lazily built, shared zero-length array scheme as
         * RcsCapabilityStatus.emptyArray, here for CapabilityApi[].
         */
        public static CapabilityApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CapabilityApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Wraps a single repeated int field. CapabilityApi uses it for field 3, setMyCapabilities.
         */
        public final static class Caps extends MessageNano {

            private static volatile Caps[] _emptyArray;

            public static Caps[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Caps[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** repeated int32 caps = 1; */
            public int[] caps;

            public Caps () {
                clear();
            }

            public Caps clear () {
                // Uses the shared empty int array, so writeTo's length test fails and an empty
                // list writes no bytes.
                caps = WireFormatNano.EMPTY_INT_ARRAY;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Writes field 1 as separate varints, each with tag 8. Zero codes are still
                // written, and an int array cannot hold nulls.
                if (this.caps != null && this.caps.length > 0) {
                    for (int i = 0; i < this.caps.length; i++) {
                        output.writeInt32(1, this.caps[i]);
                    }
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: caps {5, 300} counts 2 bytes for 5 (tag plus one varint byte) and 3 for
                // 300 (tag plus two varint bytes, since 300 ≥ 128), so 5 bytes in total.
                int size = super.computeSerializedSize();
                if (this.caps != null && this.caps.length > 0) {
                    for (int i = 0; i < this.caps.length; i++) {
                        size += CodedOutputByteBufferNano.computeInt32Size(1, this.caps[i]);
                    }
                }
                return size;
            }

            @Override
            public Caps mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 8 is field 1 as a varint. The count, copy and read loop work as in
                        // RcsCapabilityStatus and append to any codes already present.
                        case 8: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                            int i = this.caps == null ? 0 : this.caps.length;
                            int[] newArray = new int[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.caps, 0, newArray, 0, i);
                            }
                            // Between codes, readTag consumes the repeated tag 8 that
                            // getRepeatedFieldArrayLength has already counted. The final code is
                            // read after the loop.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = input.readInt32();
                                input.readTag();
                            }
                            newArray[i] = input.readInt32();
                            this.caps = newArray;
                            break;
                        }
                    }
                }
            }

            public static Caps parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Caps(), data);
            }

            public static Caps parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Caps().mergeFrom(input);
            }
        }

        /**
         * Wraps a repeated string field. CapabilityApi uses this one type for fields 4, 5 and 6.
         */
        public final static class Addresses extends MessageNano {

            private static volatile Addresses[] _emptyArray;

            public static Addresses[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Addresses[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** repeated string addresses = 1; */
            public String[] addresses;

            public Addresses () {
                clear();
            }

            public Addresses clear () {
                // Uses the shared empty String array, for which writeTo writes nothing.
                addresses = WireFormatNano.EMPTY_STRING_ARRAY;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.addresses != null && this.addresses.length > 0) {
                    for (int i = 0; i < this.addresses.length; i++) {
                        String element = this.addresses[i];
                        // Null entries are skipped. Writing {"a", null} and parsing it back
                        // therefore gives a one-element array.
                        if (element != null) {
                            output.writeString(1, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.addresses != null && this.addresses.length > 0) {
                    for (int i = 0; i < this.addresses.length; i++) {
                        String element = this.addresses[i];
                        // Uses the same null test as writeTo. Example: {"a", null, "bc"} counts 3
                        // (tag, length, one byte) plus 4, so 7 bytes.
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeStringSize(1, element);
                        }
                    }
                }
                return size;
            }

            @Override
            public Addresses mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 10 is field 1, length-prefixed. Each element is read with readString
                        // and appended after the addresses already held.
                        case 10: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int i = this.addresses == null ? 0 : this.addresses.length;
                            String[] newArray = new String[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.addresses, 0, newArray, 0, i);
                            }
                            // readTag between strings consumes the next tag 10 that was already
                            // counted. The last string is read after the loop so that the outer
                            // readTag sees the next field.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = input.readString();
                                input.readTag();
                            }
                            newArray[i] = input.readString();
                            this.addresses = newArray;
                            break;
                        }
                    }
                }
            }

            public static Addresses parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Addresses(), data);
            }

            public static Addresses parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Addresses().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional Caps setMyCapabilities = 3; */
        public com.rendator.sdk.pb.nano.Capability.CapabilityApi.Caps setMyCapabilities;

        /** optional Addresses synchronizeAllContacts = 4; */
        public com.rendator.sdk.pb.nano.Capability.CapabilityApi.Addresses synchronizeAllContacts;

        /** optional Addresses addContact = 5; */
        public com.rendator.sdk.pb.nano.Capability.CapabilityApi.Addresses addContact;

        /** optional Addresses removeContact = 6; */
        public com.rendator.sdk.pb.nano.Capability.CapabilityApi.Addresses removeContact;

        public CapabilityApi () {
            clear();
        }

        /**
         * Sets both handles to 0 and all four nested fields to null. Null means absent, and
         * writeTo tests each nested field for null, not for its contents.
         */
        public CapabilityApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            setMyCapabilities = null;
            synchronizeAllContacts = null;
            addContact = null;
            removeContact = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // A handle of 0 is treated as unset and left out, so a receiver cannot tell handle 0
            // from no handle.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            // A non-null nested message is written even when it is empty. An empty Caps costs 2
            // bytes (tag 26 and length 0), so its presence survives a round trip, while a 0 handle
            // does not.
            if (this.setMyCapabilities != null) {
                output.writeMessage(3, this.setMyCapabilities);
            }
            if (this.synchronizeAllContacts != null) {
                output.writeMessage(4, this.synchronizeAllContacts);
            }
            if (this.addContact != null) {
                output.writeMessage(5, this.addContact);
            }
            if (this.removeContact != null) {
                output.writeMessage(6, this.removeContact);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Nested sizes come from computeMessageSize, which adds the tag and the length prefix
            // to the child's size. Example: phoneHandle 1 (2 bytes) and addContact holding "x"
            // (child 3, plus tag and length, so 5) give 7 bytes.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.setMyCapabilities != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.setMyCapabilities);
            }
            if (this.synchronizeAllContacts != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.synchronizeAllContacts);
            }
            if (this.addContact != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.addContact);
            }
            if (this.removeContact != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.removeContact);
            }
            return size;
        }

        @Override
        public CapabilityApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 26 is field 3, length-prefixed. An existing Caps is reused, so a second
                    // field 3 in the same input merges into it and its codes are appended.
                    case 26: {
                        if (this.setMyCapabilities == null) {
                            this.setMyCapabilities = new com.rendator.sdk.pb.nano.Capability.CapabilityApi.Caps();
                        }
                        // readMessage reads the length prefix and limits the child to that many
                        // bytes. The child's mergeFrom then sees tag 0 at the limit, and
                        // readMessage checks that this is how the child stopped.
                        input.readMessage(this.setMyCapabilities);
                        break;
                    }
                    // Tags 34, 42 and 50 are fields 4, 5 and 6, length-prefixed. All three decode
                    // into separate Addresses instances.
                    case 34: {
                        if (this.synchronizeAllContacts == null) {
                            this.synchronizeAllContacts = new com.rendator.sdk.pb.nano.Capability.CapabilityApi.Addresses();
                        }
                        input.readMessage(this.synchronizeAllContacts);
                        break;
                    }
                    case 42: {
                        if (this.addContact == null) {
                            this.addContact = new com.rendator.sdk.pb.nano.Capability.CapabilityApi.Addresses();
                        }
                        input.readMessage(this.addContact);
                        break;
                    }
                    case 50: {
                        if (this.removeContact == null) {
                            this.removeContact = new com.rendator.sdk.pb.nano.Capability.CapabilityApi.Addresses();
                        }
                        input.readMessage(this.removeContact);
                        break;
                    }
                }
            }
        }

        public static CapabilityApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CapabilityApi(), data);
        }

        public static CapabilityApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new CapabilityApi().mergeFrom(input);
        }
    }

    /**
     * Carries the phone and account handles with one optional nested event message, which in turn
     * wraps an RcsCapabilityStatus.
     */
    public final static class CapabilityEvents extends MessageNano {

        private static volatile CapabilityEvents[] _emptyArray;

        public static CapabilityEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CapabilityEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Wraps one optional RcsCapabilityStatus as field 1. A null status writes nothing, so the
         * message is then zero bytes long.
         */
        public final static class RcsOnContactCapabilityStatusChangedEvent extends MessageNano {

            private static volatile RcsOnContactCapabilityStatusChangedEvent[] _emptyArray;

            public static RcsOnContactCapabilityStatusChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RcsOnContactCapabilityStatusChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional RcsCapabilityStatus status = 1; */
            public com.rendator.sdk.pb.nano.Capability.RcsCapabilityStatus status;

            public RcsOnContactCapabilityStatusChangedEvent () {
                clear();
            }

            public RcsOnContactCapabilityStatusChangedEvent clear () {
                status = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // An empty but non-null status is still written, as tag 10 and a zero length.
                if (this.status != null) {
                    output.writeMessage(1, this.status);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.status != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
                }
                return size;
            }

            @Override
            public RcsOnContactCapabilityStatusChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 10 is field 1, length-prefixed. A status that is already present is
                        // merged into, not replaced.
                        case 10: {
                            if (this.status == null) {
                                this.status = new com.rendator.sdk.pb.nano.Capability.RcsCapabilityStatus();
                            }
                            input.readMessage(this.status);
                            break;
                        }
                    }
                }
            }

            public static RcsOnContactCapabilityStatusChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RcsOnContactCapabilityStatusChangedEvent(), data);
            }

            public static RcsOnContactCapabilityStatusChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RcsOnContactCapabilityStatusChangedEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional RcsOnContactCapabilityStatusChangedEvent contactCapabilityStatusChanged = 3; */
        public com.rendator.sdk.pb.nano.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent contactCapabilityStatusChanged;

        public CapabilityEvents () {
            clear();
        }

        public CapabilityEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            contactCapabilityStatusChanged = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            // Written with tag 26. The event's length prefix comes from its cached size, which
            // covers its nested status.
            if (this.contactCapabilityStatusChanged != null) {
                output.writeMessage(3, this.contactCapabilityStatusChanged);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            // Example: an event whose status holds only isRcsCapable true has a status of 2 bytes,
            // an event of 4 (2 plus tag and length), and a field here of 6.
            if (this.contactCapabilityStatusChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.contactCapabilityStatusChanged);
            }
            return size;
        }

        @Override
        public CapabilityEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 26 is field 3, length-prefixed. An existing event object is reused, so
                    // repeated occurrences merge into it.
                    case 26: {
                        if (this.contactCapabilityStatusChanged == null) {
                            this.contactCapabilityStatusChanged = new com.rendator.sdk.pb.nano.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent();
                        }
                        input.readMessage(this.contactCapabilityStatusChanged);
                        break;
                    }
                }
            }
        }

        public static CapabilityEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CapabilityEvents(), data);
        }

        public static CapabilityEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new CapabilityEvents().mergeFrom(input);
        }
    }

}
