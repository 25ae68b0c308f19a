/*
 * Defines the roster message types of a protobuf nano schema as public static nested classes of
 * one interface, next to two sets of plain int constants. Each class exposes public mutable
 * fields. clear() resets them to defaults, computeSerializedSize() counts the bytes, writeTo()
 * emits non-default fields in field-number order, and mergeFrom() reads tags in a loop until the
 * input or the enclosing length limit ends. XmppRosterApi and XmppRosterEvents are envelopes:
 * three int32 handles plus optional sub-messages, several of which nest RosterItem, ResourceItem
 * and XmppCannedPresence. A nested message's length prefix is the size cached on it, so sizing and
 * writing must see the same field values.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** XMPP roster messages: contacts, their subscriptions and presence. */
public interface Xmpproster {

    /**
     * Subscription codes are plain ints, not a Java enum. No field in this interface checks an
     * int32 against them, so mergeFrom keeps whatever number arrives, including values outside 0
     * to 4.
     */
    int XmppRosterSubscription_None = 0;
    int XmppRosterSubscription_To = 1;
    int XmppRosterSubscription_From = 2;
    int XmppRosterSubscription_Both = 3;
    int XmppRosterSubscription_Remove = 4;
    /**
     * Canned status codes 0 to 7. Every int32 field here skips 0 on write, so a field holding
     * XmppCannedStatus_Available (0) produces no bytes and reads back the same as one never set.
     */
    int XmppCannedStatus_Available = 0;
    int XmppCannedStatus_Chat = 1;
    int XmppCannedStatus_Away = 2;
    int XmppCannedStatus_ExtendedAway = 3;
    int XmppCannedStatus_DoNotDisturb = 4;
    int XmppCannedStatus_Busy = 5;
    int XmppCannedStatus_Invisible = 6;
    int XmppCannedStatus_Offline = 7;

    /**
     * Message of two strings and four int32 fields, numbered 1 to 6. Each is written only when it
     * differs from its default of "" or 0, so an all-default ResourceItem encodes to zero bytes.
     * RosterItem keeps an array of these under its field 5.
     */
    public final static class ResourceItem extends MessageNano {

        /**
         * One zero-length array per class, created lazily by emptyArray(). It is volatile so a
         * thread that reads it as non-null also sees a fully built array.
         */
        private static volatile ResourceItem[] _emptyArray;

        /**
         * Double-checked lazy initialisation. The unsynchronized null test keeps later calls
         * lock-free, and the second test inside the lock stops two racing threads from both
         * allocating. A zero-length array has no slots to change, so every caller can share the
         * same instance.
         */
        public static ResourceItem[] emptyArray () {
            if (_emptyArray == null) {
                // InternalNano.LAZY_INIT_LOCK is one lock object that the nano runtime lends to
                // every message class for this kind of lazy setup.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ResourceItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string resource = 1; */
        public String resource;

        /** optional int32 priority = 2; */
        public int priority;

        /** optional int32 presenceType = 3; */
        public int presenceType;

        /** optional string presenceStatusText = 4; */
        public String presenceStatusText;

        /** optional int32 userActivityGeneralType = 5; */
        public int userActivityGeneralType;

        /** optional int32 userActivitySpecificType = 6; */
        public int userActivitySpecificType;

        /**
         * Runs clear() so that no string field starts out null and cachedSize starts at -1.
         * writeTo and computeSerializedSize depend on both.
         */
        public ResourceItem () {
            clear();
        }

        /**
         * Resets every field to its default and returns this for chaining. mergeFrom only
         * overwrites fields present in the input, so reusing an instance for a new parse needs
         * clear() first, or old values leak into the result.
         */
        public ResourceItem clear () {
            resource = "";
            priority = 0;
            presenceType = 0;
            presenceStatusText = "";
            userActivityGeneralType = 0;
            userActivitySpecificType = 0;
            // -1 marks the cached byte count as stale, so the next size query recomputes it
            // instead of returning a length from earlier field values.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending number order and skips defaults. The string fields must be
         * non-null: equals is called on them directly, and a null raises NullPointerException.
         * Example: resource "phone" and priority 5 give tag 10, length 5, five UTF-8 bytes, then
         * tag 16 and varint 5, nine bytes in all.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.resource.equals("")) {
                output.writeString(1, this.resource);
            }
            // A negative priority is still written. A negative int32 is sign-extended to a
            // ten-byte varint, so -1 costs eleven bytes with its tag, against two bytes for 5.
            if (this.priority != 0) {
                output.writeInt32(2, this.priority);
            }
            if (this.presenceType != 0) {
                output.writeInt32(3, this.presenceType);
            }
            // Compared to "" exactly, so a status text of one space is written as a one-byte
            // string and reads back as a space.
            if (!this.presenceStatusText.equals("")) {
                output.writeString(4, this.presenceStatusText);
            }
            if (this.userActivityGeneralType != 0) {
                output.writeInt32(5, this.userActivityGeneralType);
            }
            if (this.userActivitySpecificType != 0) {
                output.writeInt32(6, this.userActivitySpecificType);
            }
            // MessageNano's own writeTo adds no bytes. The call comes last, so anything a base
            // class might write follows the known fields.
            super.writeTo(output);
        }

        /**
         * Must mirror writeTo condition for condition and number for number. When this message is
         * nested, the total becomes its length prefix. If one method counts a field the other
         * skips, the prefix stops matching the bytes, and the reader misparses everything after
         * it. Example: resource "phone" alone gives computeStringSize 1 + 1 + 5 = 7.
         */
        @Override
        protected int computeSerializedSize () {
            // MessageNano's base size is 0; the known fields are added on top.
            int size = super.computeSerializedSize();
            if (!this.resource.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.resource);
            }
            if (this.priority != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.priority);
            }
            if (this.presenceType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.presenceType);
            }
            if (!this.presenceStatusText.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.presenceStatusText);
            }
            if (this.userActivityGeneralType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.userActivityGeneralType);
            }
            if (this.userActivitySpecificType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.userActivitySpecificType);
            }
            // For field numbers 1 to 6 each tag fits in one byte, so every string costs its UTF-8
            // length plus two bytes, while its length stays under 128.
            return size;
        }

        /**
         * Reads tag after tag and assigns matching fields in place. For these scalar and string
         * fields the last occurrence in the input wins. Each tag is the field number shifted left
         * three bits and ORed with the wire type: 10 is field 1 length-delimited, 16 is field 2
         * varint, 34 is field 4 length-delimited, and 48 is field 6 varint.
         */
        @Override
        public ResourceItem mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                // readTag yields 0 at the end of the buffer, or at the limit set by an enclosing
                // readMessage. That is how a nested ResourceItem knows where its bytes stop.
                int tag = input.readTag();
                switch (tag) {
                    // Java matches switch labels by value, not by position, so the default branch
                    // placed above the numbered cases still takes only tags that none of them
                    // name.
                    case 0:
                        return this;
                    default: {
                        // An unknown field number, or a known number with an unexpected wire type
                        // (for example tag 18, field 2 sent as length-delimited), is skipped and
                        // not stored, so re-encoding drops it. parseUnknownField returns false on
                        // an end-group tag, and this message ends there.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Strings are read as a varint length followed by that many UTF-8 bytes, and
                    // they replace any earlier value rather than appending to it.
                    case 10: {
                        this.resource = input.readString();
                        break;
                    }
                    // readInt32 reads a varint into an int. The ten-byte form written for negative
                    // values decodes back to the same negative number.
                    case 16: {
                        this.priority = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.presenceType = input.readInt32();
                        break;
                    }
                    case 34: {
                        this.presenceStatusText = input.readString();
                        break;
                    }
                    case 40: {
                        this.userActivityGeneralType = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.userActivitySpecificType = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a fresh instance from an entire array. MessageNano.mergeFrom also checks that
         * parsing stopped at the true end, and reports truncated or malformed bytes as
         * InvalidProtocolBufferNanoException.
         */
        public static ResourceItem parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ResourceItem(), data);
        }

        /**
         * Parses from the stream's current position until readTag yields 0 or parseUnknownField
         * meets an end-group tag. Unlike the array form, this does not check which of the two
         * ended it.
         */
        public static ResourceItem parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ResourceItem().mergeFrom(input);
        }
    }

    /**
     * Message with two strings, a repeated string list, an int32 and a repeated ResourceItem list,
     * numbered 1 to 5. The repeated fields default to shared empty arrays rather than null.
     * writeTo, computeSerializedSize and mergeFrom also accept null arrays and skip null elements.
     */
    public final static class RosterItem extends MessageNano {

        /**
         * Lazily created shared empty array of this type; volatile for the same double-checked
         * pattern as in ResourceItem.
         */
        private static volatile RosterItem[] _emptyArray;

        /**
         * Returns the one zero-length RosterItem array; the lock is taken only while it is still
         * unset.
         */
        public static RosterItem[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RosterItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string address = 1; */
        public String address;

        /** optional string displayName = 2; */
        public String displayName;

        /** repeated string groups = 3; */
        public String[] groups;

        /** optional int32 subscription = 4; */
        public int subscription;

        /** repeated ResourceItem resource = 5; */
        public com.rendator.sdk.pb.nano.Xmpproster.ResourceItem[] resource;

        /**
         * Starts from clear(), so address and displayName are "", and both arrays are shared empty
         * instances instead of null.
         */
        public RosterItem () {
            clear();
        }

        /**
         * Resets the repeated fields to shared zero-length arrays. To add entries, assign a new
         * array; there are no slots to fill in the shared one.
         */
        public RosterItem clear () {
            address = "";
            displayName = "";
            // WireFormatNano.EMPTY_STRING_ARRAY is a single library-wide instance.
            groups = WireFormatNano.EMPTY_STRING_ARRAY;
            subscription = 0;
            // Uses ResourceItem's shared empty array, which may be created on this first call.
            resource = com.rendator.sdk.pb.nano.Xmpproster.ResourceItem.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Emits address, displayName, each group, subscription, then each resource, in field
         * order. Repeated fields are written as separate entries, one per element, and null
         * elements are skipped without leaving a gap.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.address.equals("")) {
                output.writeString(1, this.address);
            }
            if (!this.displayName.equals("")) {
                output.writeString(2, this.displayName);
            }
            // Repeated strings are not packed: each element gets its own tag 26. Groups {"a",
            // null, "bc"} write tag, 1, 'a', then tag, 2, 'b', 'c', seven bytes, and read back as
            // the two-element list {"a", "bc"}.
            if (this.groups != null && this.groups.length > 0) {
                for (int i = 0; i < this.groups.length; i++) {
                    String element = this.groups[i];
                    if (element != null) {
                        output.writeString(3, element);
                    }
                }
            }
            // A subscription of 0 is not written, so after a round trip 0 and "never set" look the
            // same.
            if (this.subscription != 0) {
                output.writeInt32(4, this.subscription);
            }
            // A non-null ResourceItem whose fields are all defaults is still written, as tag 42
            // and length 0. It reads back as an element; only null elements disappear.
            if (this.resource != null && this.resource.length > 0) {
                for (int i = 0; i < this.resource.length; i++) {
                    com.rendator.sdk.pb.nano.Xmpproster.ResourceItem element = this.resource[i];
                    if (element != null) {
                        // writeMessage writes the element's cached size as a varint length and
                        // then its fields, so the element's cache must match its current fields.
                        output.writeMessage(5, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Counts repeated elements with the same null skipping as writeTo, so the two totals
         * agree. computeMessageSize adds the tag byte, the varint length and the nested size, so a
         * nine-byte ResourceItem costs 1 + 1 + 9 = 11 here.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.address.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.address);
            }
            if (!this.displayName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.displayName);
            }
            // Each non-null group adds its own tag, length and bytes. There is no shared length
            // prefix for the list as a whole.
            if (this.groups != null && this.groups.length > 0) {
                for (int i = 0; i < this.groups.length; i++) {
                    String element = this.groups[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeStringSize(3, element);
                    }
                }
            }
            if (this.subscription != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.subscription);
            }
            if (this.resource != null && this.resource.length > 0) {
                for (int i = 0; i < this.resource.length; i++) {
                    com.rendator.sdk.pb.nano.Xmpproster.ResourceItem element = this.resource[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            return size;
        }

        /**
         * Repeated fields append. The existing elements are copied into a larger array and the new
         * ones follow them, so merging two encodings concatenates their lists instead of replacing
         * them. Scalar and string fields still take the last value read.
         */
        @Override
        public RosterItem mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.address = input.readString();
                        break;
                    }
                    case 18: {
                        this.displayName = input.readString();
                        break;
                    }
                    // Tag 26 is field 3, length-delimited. getRepeatedFieldArrayLength looks
                    // ahead, counts this entry plus any entries that directly follow with the same
                    // tag, then rewinds to the first value. The array therefore grows once per run
                    // of entries, not once per element.
                    case 26: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        // New values are placed after the existing ones, starting at the old
                        // length. A null array counts as length 0.
                        int i = this.groups == null ? 0 : this.groups.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            // Existing groups are copied only when there are some; with i at 0,
                            // the fresh array is filled from the input alone.
                            System.arraycopy(this.groups, 0, newArray, 0, i);
                        }
                        // Reads every value of the run except the last, consuming the tag that
                        // follows each one; the lookahead has already shown that tag is 26.
                        // Example: two existing groups and a run of three give a five-slot array.
                        // The loop fills slots 2 and 3 and reads two tags, and slot 4 is filled
                        // below.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        // The last value is read without consuming a tag, so the outer loop's
                        // readTag sees whatever follows the run. With a run of one, the loop above
                        // does nothing and only this line reads.
                        newArray[i] = input.readString();
                        this.groups = newArray;
                        break;
                    }
                    case 32: {
                        this.subscription = input.readInt32();
                        break;
                    }
                    // Same run handling as groups, but each slot gets a new ResourceItem that
                    // readMessage fills within that entry's length prefix. Entries are never
                    // merged into earlier elements: every tag-42 entry becomes an element of its
                    // own.
                    case 42: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = this.resource == null ? 0 : this.resource.length;
                        com.rendator.sdk.pb.nano.Xmpproster.ResourceItem[] newArray = new com.rendator.sdk.pb.nano.Xmpproster.ResourceItem[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.resource, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.rendator.sdk.pb.nano.Xmpproster.ResourceItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new com.rendator.sdk.pb.nano.Xmpproster.ResourceItem();
                        // The final element of the run. After it the stream sits just past the
                        // nested message, ready for the next outer tag.
                        input.readMessage(newArray[i]);
                        this.resource = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Whole-array parse with the end-of-input check done by MessageNano.mergeFrom.
         */
        public static RosterItem parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RosterItem(), data);
        }

        /**
         * Stream parse into a new RosterItem; repeated fields start from shared empty arrays and
         * grow as runs arrive.
         */
        public static RosterItem parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new RosterItem().mergeFrom(input);
        }
    }

    /**
     * Pairs an int32 status (field 1) with a free-text note (field 2). Each is left off the wire
     * at its default, so a default XmppCannedPresence encodes to zero bytes.
     */
    public final static class XmppCannedPresence extends MessageNano {

        /**
         * Shared empty array, created on first request.
         */
        private static volatile XmppCannedPresence[] _emptyArray;

        /**
         * Lazily returns the shared zero-length XmppCannedPresence array.
         */
        public static XmppCannedPresence[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppCannedPresence[0];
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
         * Initialises through clear(), so note is never null before writeTo runs.
         */
        public XmppCannedPresence () {
            clear();
        }

        /**
         * Sets status to 0 and note to "", and marks the cached size stale.
         */
        public XmppCannedPresence clear () {
            status = 0;
            note = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: status 2 with note "brb" writes tag 8 and value 2, then tag 18, length 3 and
         * three bytes, seven bytes in all. Status 0 with an empty note writes nothing.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            if (!this.note.equals("")) {
                output.writeString(2, this.note);
            }
            super.writeTo(output);
        }

        /**
         * Adds the same two fields under the same conditions as writeTo; a status of 0 contributes
         * nothing.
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
         * Tag 8 is field 1 as a varint, and tag 18 is field 2 length-delimited. A status that
         * arrives under another wire type goes to the default branch and is dropped.
         */
        @Override
        public XmppCannedPresence mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Any int32 is accepted, whether or not it equals one of the
                        // XmppCannedStatus constants.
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
         * Parses a whole byte array into a new instance and checks the array ended cleanly.
         */
        public static XmppCannedPresence parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppCannedPresence(), data);
        }

        /**
         * Parses from a stream position into a new instance.
         */
        public static XmppCannedPresence parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppCannedPresence().mergeFrom(input);
        }
    }

    /**
     * Envelope of three int32 handles (fields 1 to 3) followed by nine optional sub-message fields
     * (4 to 12) of three shapes: Empty, Item and Address. Nothing in the class limits how many
     * sub-messages are set at once. writeTo emits every non-null one in field order, and mergeFrom
     * fills every one it meets.
     */
    public final static class XmppRosterApi extends MessageNano {

        /**
         * Shared zero-length array of the envelope type.
         */
        private static volatile XmppRosterApi[] _emptyArray;

        /**
         * Lazily creates and returns the shared empty XmppRosterApi array.
         */
        public static XmppRosterApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppRosterApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Message with no fields; it means something only by being set in a parent field. A
         * non-null Empty still produces its parent's tag and a zero length, so it comes back
         * non-null after a round trip.
         */
        public final static class Empty extends MessageNano {

            /**
             * Shared empty array of Empty, created on demand.
             */
            private static volatile Empty[] _emptyArray;

            /**
             * Same double-checked lazy creation as the other classes.
             */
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

            /**
             * There are no fields to default, so clear() only resets the size cache.
             */
            public Empty () {
                clear();
            }

            /**
             * Only cachedSize needs resetting, since there is nothing else to clear.
             */
            public Empty clear () {
                cachedSize = -1;
                return this;
            }

            /**
             * Writes no bytes of its own; the base call adds none either.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            /**
             * Returns the MessageNano base size, which is 0, so every encoded Empty has length 0.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Every tag is unknown here. All incoming fields are skipped and discarded until the
             * input or the nested limit ends, or an end-group tag appears.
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

            /**
             * Accepts any well-formed bytes and discards their content, returning an Empty.
             */
            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            /**
             * Consumes fields up to the end or the limit, keeping none.
             */
            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * Message with address, displayName, a repeated groups list and a message string, in
         * fields 1 to 4. It has RosterItem's first three fields, while field 4 is a string here
         * where RosterItem has an int32. XmppRosterApi uses this shape for its fields 5, 6 and 8.
         */
        public final static class Item extends MessageNano {

            /**
             * Shared empty array of Item.
             */
            private static volatile Item[] _emptyArray;

            /**
             * Returns the lazily created zero-length Item array.
             */
            public static Item[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Item[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string address = 1; */
            public String address;

            /** optional string displayName = 2; */
            public String displayName;

            /** repeated string groups = 3; */
            public String[] groups;

            /** optional string message = 4; */
            public String message;

            /**
             * Starts from clear(), so the three strings are "" and groups is the library's shared
             * empty string array.
             */
            public Item () {
                clear();
            }

            /**
             * Resets every field and marks the size cache stale; groups goes back to the shared
             * empty array, not a newly allocated one.
             */
            public Item clear () {
                address = "";
                displayName = "";
                groups = WireFormatNano.EMPTY_STRING_ARRAY;
                message = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Emits address, displayName, each non-null group, then message. Empty strings and an
             * empty or null groups array produce nothing.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.address.equals("")) {
                    output.writeString(1, this.address);
                }
                if (!this.displayName.equals("")) {
                    output.writeString(2, this.displayName);
                }
                // Each non-null group is its own tag-26 entry, so a list of n non-null strings
                // writes n tags.
                if (this.groups != null && this.groups.length > 0) {
                    for (int i = 0; i < this.groups.length; i++) {
                        String element = this.groups[i];
                        if (element != null) {
                            output.writeString(3, element);
                        }
                    }
                }
                // The message string is compared to "" exactly, so whitespace-only text is still
                // written.
                if (!this.message.equals("")) {
                    output.writeString(4, this.message);
                }
                super.writeTo(output);
            }

            /**
             * Same conditions as writeTo. A group of three ASCII characters adds 1 + 1 + 3 = 5
             * bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.address.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.address);
                }
                if (!this.displayName.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.displayName);
                }
                if (this.groups != null && this.groups.length > 0) {
                    for (int i = 0; i < this.groups.length; i++) {
                        String element = this.groups[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeStringSize(3, element);
                        }
                    }
                }
                if (!this.message.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.message);
                }
                return size;
            }

            /**
             * Tags 10, 18 and 34 are the three single strings, each replacing any earlier value.
             * Tag 26 appends to groups, so merging twice keeps the groups from both inputs.
             */
            @Override
            public Item mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.address = input.readString();
                            break;
                        }
                        case 18: {
                            this.displayName = input.readString();
                            break;
                        }
                        // Counts the run of consecutive tag-26 entries, grows the array once,
                        // copies the old groups to the front and reads the run after them.
                        case 26: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                            int i = this.groups == null ? 0 : this.groups.length;
                            String[] newArray = new String[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.groups, 0, newArray, 0, i);
                            }
                            // Reads the tag after every value but the last, so the outer loop's
                            // next readTag starts past the run.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = input.readString();
                                input.readTag();
                            }
                            // The last value of the run is read without consuming the tag that
                            // follows it.
                            newArray[i] = input.readString();
                            this.groups = newArray;
                            break;
                        }
                        case 34: {
                            this.message = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a full array into a new Item.
             */
            public static Item parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Item(), data);
            }

            /**
             * Parses from a stream position into a new Item.
             */
            public static Item parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Item().mergeFrom(input);
            }
        }

        /**
         * Message with an address string and a reason string. XmppRosterApi uses this shape for
         * its fields 7, 9, 10, 11 and 12.
         */
        public final static class Address extends MessageNano {

            /**
             * Shared empty array of Address.
             */
            private static volatile Address[] _emptyArray;

            /**
             * Lazily returns the zero-length Address array.
             */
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

            /** optional string reason = 2; */
            public String reason;

            /**
             * Uses clear() so both strings are "" rather than null.
             */
            public Address () {
                clear();
            }

            /**
             * Sets both strings to "" and marks the size cache stale.
             */
            public Address clear () {
                address = "";
                reason = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes address then reason, each only when non-empty. An Address with both fields
             * empty encodes to zero bytes but is still written by its parent.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.address.equals("")) {
                    output.writeString(1, this.address);
                }
                if (!this.reason.equals("")) {
                    output.writeString(2, this.reason);
                }
                super.writeTo(output);
            }

            /**
             * Example: address "x@y" and reason "" gives 1 + 1 + 3 = 5 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.address.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.address);
                }
                if (!this.reason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.reason);
                }
                return size;
            }

            /**
             * Tag 10 is address and tag 18 is reason, both length-delimited. Anything else is
             * skipped and lost.
             */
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
                        case 10: {
                            this.address = input.readString();
                            break;
                        }
                        case 18: {
                            this.reason = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a full array into a new Address.
             */
            public static Address parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Address(), data);
            }

            /**
             * Parses from a stream position into a new Address.
             */
            public static Address parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Address().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 rosterHandle = 3; */
        public int rosterHandle;

        /** optional Empty createRoster = 4; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Empty createRoster;

        /** optional Item addRosterItem = 5; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Item addRosterItem;

        /** optional Item updateRosterItem = 6; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Item updateRosterItem;

        /** optional Address removeRosterItem = 7; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address removeRosterItem;

        /** optional Item subscribePresence = 8; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Item subscribePresence;

        /** optional Address unsubscribePresence = 9; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address unsubscribePresence;

        /** optional Address acceptSubscriptionRequest = 10; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address acceptSubscriptionRequest;

        /** optional Address rejectSubscriptionRequest = 11; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address rejectSubscriptionRequest;

        /** optional Address cancelAcceptedSubscription = 12; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address cancelAcceptedSubscription;

        /**
         * Starts from clear(): handles are 0 and every sub-message is null.
         */
        public XmppRosterApi () {
            clear();
        }

        /**
         * Sub-message fields reset to null, which is how this class marks them absent. They are
         * not replaced with empty instances, so a reader must null-check each one.
         */
        public XmppRosterApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            rosterHandle = 0;
            createRoster = null;
            addRosterItem = null;
            updateRosterItem = null;
            removeRosterItem = null;
            subscribePresence = null;
            unsubscribePresence = null;
            acceptSubscriptionRequest = null;
            rejectSubscriptionRequest = null;
            cancelAcceptedSubscription = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Handles equal to 0 are left out, so after a round trip a handle of 0 cannot be told
         * apart from no handle. Sub-messages follow in field order whenever they are non-null.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.rosterHandle != 0) {
                output.writeInt32(3, this.rosterHandle);
            }
            // A non-null Empty goes out as tag 34 and length 0, two bytes. That is all a reader
            // needs to see createRoster as set.
            if (this.createRoster != null) {
                output.writeMessage(4, this.createRoster);
            }
            // Each sub-message is written with its cached size as the length prefix, then its own
            // fields.
            if (this.addRosterItem != null) {
                output.writeMessage(5, this.addRosterItem);
            }
            if (this.updateRosterItem != null) {
                output.writeMessage(6, this.updateRosterItem);
            }
            if (this.removeRosterItem != null) {
                output.writeMessage(7, this.removeRosterItem);
            }
            if (this.subscribePresence != null) {
                output.writeMessage(8, this.subscribePresence);
            }
            if (this.unsubscribePresence != null) {
                output.writeMessage(9, this.unsubscribePresence);
            }
            if (this.acceptSubscriptionRequest != null) {
                output.writeMessage(10, this.acceptSubscriptionRequest);
            }
            if (this.rejectSubscriptionRequest != null) {
                output.writeMessage(11, this.rejectSubscriptionRequest);
            }
            if (this.cancelAcceptedSubscription != null) {
                output.writeMessage(12, this.cancelAcceptedSubscription);
            }
            super.writeTo(output);
        }

        /**
         * Example: phoneHandle 1, accountHandle 2 and an Empty createRoster give 2 + 2 + 2 = 6
         * bytes. The other null sub-messages add nothing.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            // A negative handle takes ten varint bytes plus its tag, as every negative int32 here
            // does.
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.rosterHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.rosterHandle);
            }
            if (this.createRoster != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.createRoster);
            }
            if (this.addRosterItem != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.addRosterItem);
            }
            if (this.updateRosterItem != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.updateRosterItem);
            }
            if (this.removeRosterItem != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.removeRosterItem);
            }
            if (this.subscribePresence != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.subscribePresence);
            }
            if (this.unsubscribePresence != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.unsubscribePresence);
            }
            if (this.acceptSubscriptionRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.acceptSubscriptionRequest);
            }
            if (this.rejectSubscriptionRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.rejectSubscriptionRequest);
            }
            if (this.cancelAcceptedSubscription != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.cancelAcceptedSubscription);
            }
            return size;
        }

        /**
         * Handles take the last value read. Sub-message fields merge into an existing instance
         * instead of replacing it: if addRosterItem is already set, a second tag-42 entry
         * overwrites its strings and appends to its groups.
         */
        @Override
        public XmppRosterApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // Tags 8, 16 and 24 are fields 1 to 3 as varints.
                    case 8: {
                        this.phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.accountHandle = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.rosterHandle = input.readInt32();
                        break;
                    }
                    // The sub-message is created only the first time its tag appears, so it stays
                    // null when the field is absent from every merged input.
                    case 34: {
                        if (this.createRoster == null) {
                            this.createRoster = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Empty();
                        }
                        // readMessage reads the length prefix, limits parsing to that many bytes,
                        // and lets the sub-message's mergeFrom stop at the limit.
                        input.readMessage(this.createRoster);
                        break;
                    }
                    // Tags 42, 50 and 66 all fill Item instances, but different fields, so an add,
                    // an update and a subscribe can all be present together.
                    case 42: {
                        if (this.addRosterItem == null) {
                            this.addRosterItem = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Item();
                        }
                        input.readMessage(this.addRosterItem);
                        break;
                    }
                    case 50: {
                        if (this.updateRosterItem == null) {
                            this.updateRosterItem = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Item();
                        }
                        input.readMessage(this.updateRosterItem);
                        break;
                    }
                    // Tags 58, 74, 82, 90 and 98 are fields 7, 9, 10, 11 and 12, all of which
                    // parse into Address instances.
                    case 58: {
                        if (this.removeRosterItem == null) {
                            this.removeRosterItem = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address();
                        }
                        input.readMessage(this.removeRosterItem);
                        break;
                    }
                    case 66: {
                        if (this.subscribePresence == null) {
                            this.subscribePresence = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Item();
                        }
                        input.readMessage(this.subscribePresence);
                        break;
                    }
                    case 74: {
                        if (this.unsubscribePresence == null) {
                            this.unsubscribePresence = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address();
                        }
                        input.readMessage(this.unsubscribePresence);
                        break;
                    }
                    case 82: {
                        if (this.acceptSubscriptionRequest == null) {
                            this.acceptSubscriptionRequest = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address();
                        }
                        input.readMessage(this.acceptSubscriptionRequest);
                        break;
                    }
                    case 90: {
                        if (this.rejectSubscriptionRequest == null) {
                            this.rejectSubscriptionRequest = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address();
                        }
                        input.readMessage(this.rejectSubscriptionRequest);
                        break;
                    }
                    case 98: {
                        if (this.cancelAcceptedSubscription == null) {
                            this.cancelAcceptedSubscription = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address();
                        }
                        input.readMessage(this.cancelAcceptedSubscription);
                        break;
                    }
                }
            }
        }

        /**
         * Whole-array parse of the envelope, with the end check done by MessageNano.mergeFrom.
         */
        public static XmppRosterApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppRosterApi(), data);
        }

        /**
         * Stream parse of the envelope into a new instance.
         */
        public static XmppRosterApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppRosterApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope: the same three int32 handles as XmppRosterApi in fields 1 to 3, plus six
     * optional sub-message fields (4 to 9), each of a nested class of its own. As with the request
     * envelope, any number of them may be set, and each is written and read on its own.
     */
    public final static class XmppRosterEvents extends MessageNano {

        /**
         * Shared empty array of XmppRosterEvents.
         */
        private static volatile XmppRosterEvents[] _emptyArray;

        /**
         * Lazily returns the shared zero-length events array.
         */
        public static XmppRosterEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppRosterEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Carries a fullUpdate flag and three repeated lists of change wrappers: added and updated
         * wrap one RosterItem each, and removed wraps one address string. Lists start as shared
         * empty arrays and grow by appending in mergeFrom.
         */
        public final static class XmppRosterUpdateEvent extends MessageNano {

            /**
             * Shared empty array of update events.
             */
            private static volatile XmppRosterUpdateEvent[] _emptyArray;

            /**
             * Lazily returns the zero-length XmppRosterUpdateEvent array.
             */
            public static XmppRosterUpdateEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppRosterUpdateEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Wrapper around one RosterItem in field 1. With item null it encodes to zero bytes,
             * but as an element of added it is still written, as a tag and a zero length.
             */
            public final static class ChangeItemAdd extends MessageNano {

                /**
                 * Shared empty array, used by XmppRosterUpdateEvent.clear() as the default for
                 * added.
                 */
                private static volatile ChangeItemAdd[] _emptyArray;

                /**
                 * Double-checked lazy creation of the zero-length ChangeItemAdd array.
                 */
                public static ChangeItemAdd[] emptyArray () {
                    if (_emptyArray == null) {
                        synchronized (InternalNano.LAZY_INIT_LOCK) {
                            if (_emptyArray == null) {
                                _emptyArray = new ChangeItemAdd[0];
                            }
                        }
                    }
                    return _emptyArray;
                }

                /** optional RosterItem item = 1; */
                public com.rendator.sdk.pb.nano.Xmpproster.RosterItem item;

                /**
                 * Starts with item null.
                 */
                public ChangeItemAdd () {
                    clear();
                }

                /**
                 * Drops the item reference and marks the size cache stale.
                 */
                public ChangeItemAdd clear () {
                    item = null;
                    cachedSize = -1;
                    return this;
                }

                /**
                 * Writes the RosterItem as tag 10 and a length prefix when item is non-null;
                 * otherwise writes nothing.
                 */
                @Override
                public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                    if (this.item != null) {
                        output.writeMessage(1, this.item);
                    }
                    super.writeTo(output);
                }

                /**
                 * Example: an empty RosterItem gives 1 + 1 + 0 = 2 bytes here. Null gives 0.
                 */
                @Override
                protected int computeSerializedSize () {
                    int size = super.computeSerializedSize();
                    if (this.item != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, this.item);
                    }
                    return size;
                }

                /**
                 * Tag 10 is field 1, length-delimited. A second tag-10 entry merges into the same
                 * RosterItem, so its groups and resources grow rather than being replaced.
                 */
                @Override
                public ChangeItemAdd mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                                // The RosterItem is created on first sight and reused for later
                                // entries.
                                if (this.item == null) {
                                    this.item = new com.rendator.sdk.pb.nano.Xmpproster.RosterItem();
                                }
                                input.readMessage(this.item);
                                break;
                            }
                        }
                    }
                }

                /**
                 * Parses a whole array into a new ChangeItemAdd.
                 */
                public static ChangeItemAdd parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                    return MessageNano.mergeFrom(new ChangeItemAdd(), data);
                }

                /**
                 * Parses from a stream position into a new ChangeItemAdd.
                 */
                public static ChangeItemAdd parseFrom (CodedInputByteBufferNano input) throws IOException {
                    return new ChangeItemAdd().mergeFrom(input);
                }
            }

            /**
             * Same fields and wire layout as ChangeItemAdd; only the Java type differs. An added
             * array cannot hold updated entries, and the parent tells the two apart only by field
             * number.
             */
            public final static class ChangeItemUpdate extends MessageNano {

                /**
                 * Shared empty array, used by XmppRosterUpdateEvent.clear() as the default for
                 * updated.
                 */
                private static volatile ChangeItemUpdate[] _emptyArray;

                /**
                 * Lazily returns the zero-length ChangeItemUpdate array.
                 */
                public static ChangeItemUpdate[] emptyArray () {
                    if (_emptyArray == null) {
                        synchronized (InternalNano.LAZY_INIT_LOCK) {
                            if (_emptyArray == null) {
                                _emptyArray = new ChangeItemUpdate[0];
                            }
                        }
                    }
                    return _emptyArray;
                }

                /** optional RosterItem item = 1; */
                public com.rendator.sdk.pb.nano.Xmpproster.RosterItem item;

                /**
                 * Starts with item null.
                 */
                public ChangeItemUpdate () {
                    clear();
                }

                /**
                 * Drops the item and marks the size cache stale.
                 */
                public ChangeItemUpdate clear () {
                    item = null;
                    cachedSize = -1;
                    return this;
                }

                /**
                 * Writes the wrapped RosterItem under field 1 when it is non-null.
                 */
                @Override
                public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                    if (this.item != null) {
                        output.writeMessage(1, this.item);
                    }
                    super.writeTo(output);
                }

                /**
                 * Counts tag, length and nested size of the item, or nothing when the item is
                 * null.
                 */
                @Override
                protected int computeSerializedSize () {
                    int size = super.computeSerializedSize();
                    if (this.item != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, this.item);
                    }
                    return size;
                }

                /**
                 * A repeated tag 10 merges into the existing RosterItem instead of starting a new
                 * one.
                 */
                @Override
                public ChangeItemUpdate mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                                if (this.item == null) {
                                    this.item = new com.rendator.sdk.pb.nano.Xmpproster.RosterItem();
                                }
                                input.readMessage(this.item);
                                break;
                            }
                        }
                    }
                }

                /**
                 * Parses a whole array into a new ChangeItemUpdate.
                 */
                public static ChangeItemUpdate parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                    return MessageNano.mergeFrom(new ChangeItemUpdate(), data);
                }

                /**
                 * Parses from a stream position into a new ChangeItemUpdate.
                 */
                public static ChangeItemUpdate parseFrom (CodedInputByteBufferNano input) throws IOException {
                    return new ChangeItemUpdate().mergeFrom(input);
                }
            }

            /**
             * Holds only an address string in field 1. An empty address encodes to zero bytes, yet
             * as an element of removed it is still written with length 0.
             */
            public final static class ChangeItemRemove extends MessageNano {

                /**
                 * Shared empty array, used by XmppRosterUpdateEvent.clear() as the default for
                 * removed.
                 */
                private static volatile ChangeItemRemove[] _emptyArray;

                /**
                 * Lazily returns the zero-length ChangeItemRemove array.
                 */
                public static ChangeItemRemove[] emptyArray () {
                    if (_emptyArray == null) {
                        synchronized (InternalNano.LAZY_INIT_LOCK) {
                            if (_emptyArray == null) {
                                _emptyArray = new ChangeItemRemove[0];
                            }
                        }
                    }
                    return _emptyArray;
                }

                /** optional string address = 1; */
                public String address;

                /**
                 * Starts with address "" so writeTo can call equals on it.
                 */
                public ChangeItemRemove () {
                    clear();
                }

                /**
                 * Resets address to "" and marks the size cache stale.
                 */
                public ChangeItemRemove clear () {
                    address = "";
                    cachedSize = -1;
                    return this;
                }

                /**
                 * Writes the address under tag 10 when it is non-empty.
                 */
                @Override
                public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                    if (!this.address.equals("")) {
                        output.writeString(1, this.address);
                    }
                    super.writeTo(output);
                }

                /**
                 * Example: address "a@b" costs 1 + 1 + 3 = 5 bytes, and an empty one costs 0.
                 */
                @Override
                protected int computeSerializedSize () {
                    int size = super.computeSerializedSize();
                    if (!this.address.equals("")) {
                        size += CodedOutputByteBufferNano.computeStringSize(1, this.address);
                    }
                    return size;
                }

                /**
                 * Tag 10 replaces the address; repeats keep the last one.
                 */
                @Override
                public ChangeItemRemove mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                                this.address = input.readString();
                                break;
                            }
                        }
                    }
                }

                /**
                 * Parses a whole array into a new ChangeItemRemove.
                 */
                public static ChangeItemRemove parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                    return MessageNano.mergeFrom(new ChangeItemRemove(), data);
                }

                /**
                 * Parses from a stream position into a new ChangeItemRemove.
                 */
                public static ChangeItemRemove parseFrom (CodedInputByteBufferNano input) throws IOException {
                    return new ChangeItemRemove().mergeFrom(input);
                }
            }

            /** optional bool fullUpdate = 1; */
            public boolean fullUpdate;

            /** repeated ChangeItemAdd added = 2; */
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd[] added;

            /** repeated ChangeItemUpdate updated = 3; */
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate[] updated;

            /** repeated ChangeItemRemove removed = 4; */
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove[] removed;

            /**
             * Starts from clear(): fullUpdate false and all three lists empty.
             */
            public XmppRosterUpdateEvent () {
                clear();
            }

            /**
             * Each list is set to its own class's shared empty array, so none is null after
             * clearing.
             */
            public XmppRosterUpdateEvent clear () {
                fullUpdate = false;
                added = com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd.emptyArray();
                updated = com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate.emptyArray();
                removed = com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove.emptyArray();
                cachedSize = -1;
                return this;
            }

            /**
             * fullUpdate is written only when true, as tag 8 and byte 1; false adds nothing. The
             * three lists follow in the order added, updated, removed, one entry per non-null
             * element.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.fullUpdate) {
                    output.writeBool(1, this.fullUpdate);
                }
                // Each wrapper is its own tag-18 entry. An empty wrapper still costs two bytes and
                // reads back as an element.
                if (this.added != null && this.added.length > 0) {
                    for (int i = 0; i < this.added.length; i++) {
                        com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd element = this.added[i];
                        if (element != null) {
                            output.writeMessage(2, element);
                        }
                    }
                }
                if (this.updated != null && this.updated.length > 0) {
                    for (int i = 0; i < this.updated.length; i++) {
                        com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate element = this.updated[i];
                        if (element != null) {
                            output.writeMessage(3, element);
                        }
                    }
                }
                if (this.removed != null && this.removed.length > 0) {
                    for (int i = 0; i < this.removed.length; i++) {
                        com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove element = this.removed[i];
                        if (element != null) {
                            output.writeMessage(4, element);
                        }
                    }
                }
                // The base writeTo adds nothing after the lists.
                super.writeTo(output);
            }

            /**
             * computeBoolSize(1, true) is 2 bytes. One added wrapper around an empty RosterItem
             * costs 2 bytes inside itself, 1 + 1 + 0, and 1 + 1 + 2 = 4 bytes in this event. So
             * fullUpdate true plus that wrapper totals 6.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.fullUpdate) {
                    size += CodedOutputByteBufferNano.computeBoolSize(1, this.fullUpdate);
                }
                if (this.added != null && this.added.length > 0) {
                    for (int i = 0; i < this.added.length; i++) {
                        com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd element = this.added[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                        }
                    }
                }
                if (this.updated != null && this.updated.length > 0) {
                    for (int i = 0; i < this.updated.length; i++) {
                        com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate element = this.updated[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                        }
                    }
                }
                if (this.removed != null && this.removed.length > 0) {
                    for (int i = 0; i < this.removed.length; i++) {
                        com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove element = this.removed[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                        }
                    }
                }
                return size;
            }

            /**
             * Tag 8 is fullUpdate as a varint. Tags 18, 26 and 34 are the three lists, each
             * extended with the same run-counting append as RosterItem.groups, so merging keeps
             * earlier entries and adds new ones after them.
             */
            @Override
            public XmppRosterUpdateEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.fullUpdate = input.readBool();
                            break;
                        }
                        case 18: {
                            // Counts this entry plus any tag-18 entries that directly follow it.
                            // Entries separated by other fields form separate runs, and each run
                            // grows the array again.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            int i = this.added == null ? 0 : this.added.length;
                            com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd[] newArray = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.added, 0, newArray, 0, i);
                            }
                            // With an empty list and a run of one, arrayLength is 1, so the test 0
                            // < 0 fails, the loop is skipped, and the single element is read
                            // below.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            // Reads the last wrapper of the run without consuming the next tag.
                            newArray[i] = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd();
                            input.readMessage(newArray[i]);
                            this.added = newArray;
                            break;
                        }
                        case 26: {
                            // Same append pattern for updated under tag 26, field 3.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                            int i = this.updated == null ? 0 : this.updated.length;
                            com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate[] newArray = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.updated, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate();
                            input.readMessage(newArray[i]);
                            this.updated = newArray;
                            break;
                        }
                        case 34: {
                            // Same append pattern for removed under tag 34, field 4.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                            int i = this.removed == null ? 0 : this.removed.length;
                            com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove[] newArray = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.removed, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove();
                            // Each removed entry becomes a new ChangeItemRemove, even when its
                            // address repeats an earlier one.
                            input.readMessage(newArray[i]);
                            this.removed = newArray;
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a whole array into a new update event.
             */
            public static XmppRosterUpdateEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppRosterUpdateEvent(), data);
            }

            /**
             * Parses from a stream position into a new update event.
             */
            public static XmppRosterUpdateEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppRosterUpdateEvent().mergeFrom(input);
            }
        }

        /**
         * Combines a RosterItem (field 1), a resource string (field 2) and an XmppCannedPresence
         * (field 3). The two messages stay null when absent, and the string defaults to "".
         */
        public final static class XmppRosterPresenceEvent extends MessageNano {

            /**
             * Shared empty array of presence events.
             */
            private static volatile XmppRosterPresenceEvent[] _emptyArray;

            /**
             * Lazily returns the zero-length XmppRosterPresenceEvent array.
             */
            public static XmppRosterPresenceEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppRosterPresenceEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional RosterItem rosterItem = 1; */
            public com.rendator.sdk.pb.nano.Xmpproster.RosterItem rosterItem;

            /** optional string resource = 2; */
            public String resource;

            /** optional XmppCannedPresence compositeCannedPresence = 3; */
            public com.rendator.sdk.pb.nano.Xmpproster.XmppCannedPresence compositeCannedPresence;

            /**
             * Starts with both sub-messages null and resource "".
             */
            public XmppRosterPresenceEvent () {
                clear();
            }

            /**
             * Nulls the two sub-messages, empties resource, and marks the size cache stale.
             */
            public XmppRosterPresenceEvent clear () {
                rosterItem = null;
                resource = "";
                compositeCannedPresence = null;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes rosterItem, resource and compositeCannedPresence in field order, skipping
             * nulls and an empty resource. A non-null but default presence still writes tag 26 and
             * length 0.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.rosterItem != null) {
                    output.writeMessage(1, this.rosterItem);
                }
                if (!this.resource.equals("")) {
                    output.writeString(2, this.resource);
                }
                if (this.compositeCannedPresence != null) {
                    output.writeMessage(3, this.compositeCannedPresence);
                }
                super.writeTo(output);
            }

            /**
             * Example: resource "pc" and a presence with status 1 give 1 + 1 + 2 = 4 for the
             * string and 1 + 1 + 2 = 4 for the presence, 8 in all.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.rosterItem != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.rosterItem);
                }
                if (!this.resource.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.resource);
                }
                if (this.compositeCannedPresence != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, this.compositeCannedPresence);
                }
                return size;
            }

            /**
             * Tags 10 and 26 merge into existing sub-messages, creating them on first sight. Tag
             * 18 replaces resource.
             */
            @Override
            public XmppRosterPresenceEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            if (this.rosterItem == null) {
                                this.rosterItem = new com.rendator.sdk.pb.nano.Xmpproster.RosterItem();
                            }
                            // Repeating tag 10 merges a second RosterItem into the first,
                            // appending to its lists.
                            input.readMessage(this.rosterItem);
                            break;
                        }
                        case 18: {
                            this.resource = input.readString();
                            break;
                        }
                        case 26: {
                            if (this.compositeCannedPresence == null) {
                                this.compositeCannedPresence = new com.rendator.sdk.pb.nano.Xmpproster.XmppCannedPresence();
                            }
                            input.readMessage(this.compositeCannedPresence);
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a whole array into a new presence event.
             */
            public static XmppRosterPresenceEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppRosterPresenceEvent(), data);
            }

            /**
             * Parses from a stream position into a new presence event.
             */
            public static XmppRosterPresenceEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppRosterPresenceEvent().mergeFrom(input);
            }
        }

        /**
         * Two strings: address in field 1 and msg in field 2. Both are written only when
         * non-empty.
         */
        public final static class XmppRosterSubscriptionRequestEvent extends MessageNano {

            /**
             * Shared empty array of subscription request events.
             */
            private static volatile XmppRosterSubscriptionRequestEvent[] _emptyArray;

            /**
             * Lazily returns the zero-length XmppRosterSubscriptionRequestEvent array.
             */
            public static XmppRosterSubscriptionRequestEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppRosterSubscriptionRequestEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string address = 1; */
            public String address;

            /** optional string msg = 2; */
            public String msg;

            /**
             * Initialises both strings to "" through clear().
             */
            public XmppRosterSubscriptionRequestEvent () {
                clear();
            }

            /**
             * Resets address and msg and marks the size cache stale.
             */
            public XmppRosterSubscriptionRequestEvent clear () {
                address = "";
                msg = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes address then msg, skipping empty strings.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.address.equals("")) {
                    output.writeString(1, this.address);
                }
                if (!this.msg.equals("")) {
                    output.writeString(2, this.msg);
                }
                super.writeTo(output);
            }

            /**
             * Each non-empty string under 128 bytes adds its length plus two bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.address.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.address);
                }
                if (!this.msg.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
                }
                return size;
            }

            /**
             * Tag 10 is address and tag 18 is msg; unknown tags are skipped and lost.
             */
            @Override
            public XmppRosterSubscriptionRequestEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.address = input.readString();
                            break;
                        }
                        case 18: {
                            this.msg = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a whole array into a new subscription request event.
             */
            public static XmppRosterSubscriptionRequestEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppRosterSubscriptionRequestEvent(), data);
            }

            /**
             * Parses from a stream position into a new subscription request event.
             */
            public static XmppRosterSubscriptionRequestEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppRosterSubscriptionRequestEvent().mergeFrom(input);
            }
        }

        /**
         * Holds only an address string in field 1; with an empty address it encodes to zero bytes.
         */
        public final static class XmppRosterUnsubscriptionRequestEvent extends MessageNano {

            /**
             * Shared empty array of unsubscription request events.
             */
            private static volatile XmppRosterUnsubscriptionRequestEvent[] _emptyArray;

            /**
             * Lazily returns the zero-length XmppRosterUnsubscriptionRequestEvent array.
             */
            public static XmppRosterUnsubscriptionRequestEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppRosterUnsubscriptionRequestEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string address = 1; */
            public String address;

            /**
             * Starts with address "".
             */
            public XmppRosterUnsubscriptionRequestEvent () {
                clear();
            }

            /**
             * Resets address and marks the size cache stale.
             */
            public XmppRosterUnsubscriptionRequestEvent clear () {
                address = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the address under tag 10 only when it is non-empty.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.address.equals("")) {
                    output.writeString(1, this.address);
                }
                super.writeTo(output);
            }

            /**
             * Counts tag, length and bytes of the address when it is non-empty.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.address.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.address);
                }
                return size;
            }

            /**
             * Tag 10 replaces address; everything else is skipped.
             */
            @Override
            public XmppRosterUnsubscriptionRequestEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.address = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a whole array into a new unsubscription request event.
             */
            public static XmppRosterUnsubscriptionRequestEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppRosterUnsubscriptionRequestEvent(), data);
            }

            /**
             * Parses from a stream position into a new unsubscription request event.
             */
            public static XmppRosterUnsubscriptionRequestEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppRosterUnsubscriptionRequestEvent().mergeFrom(input);
            }
        }

        /**
         * Address in field 1 and errorText in field 2, both strings defaulting to "".
         */
        public final static class XmppRosterUpdateFailedEvent extends MessageNano {

            /**
             * Shared empty array of update-failed events.
             */
            private static volatile XmppRosterUpdateFailedEvent[] _emptyArray;

            /**
             * Lazily returns the zero-length XmppRosterUpdateFailedEvent array.
             */
            public static XmppRosterUpdateFailedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppRosterUpdateFailedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string address = 1; */
            public String address;

            /** optional string errorText = 2; */
            public String errorText;

            /**
             * Starts both strings at "" through clear().
             */
            public XmppRosterUpdateFailedEvent () {
                clear();
            }

            /**
             * Resets both strings and marks the size cache stale.
             */
            public XmppRosterUpdateFailedEvent clear () {
                address = "";
                errorText = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes address then errorText, leaving out empty ones, so an event with only an
             * error text carries no address field.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.address.equals("")) {
                    output.writeString(1, this.address);
                }
                if (!this.errorText.equals("")) {
                    output.writeString(2, this.errorText);
                }
                super.writeTo(output);
            }

            /**
             * Example: address "" and errorText "denied" gives 1 + 1 + 6 = 8 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.address.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.address);
                }
                if (!this.errorText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.errorText);
                }
                return size;
            }

            /**
             * Tag 10 is address and tag 18 is errorText; later entries replace earlier ones.
             */
            @Override
            public XmppRosterUpdateFailedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.address = input.readString();
                            break;
                        }
                        case 18: {
                            this.errorText = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a whole array into a new update-failed event.
             */
            public static XmppRosterUpdateFailedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppRosterUpdateFailedEvent(), data);
            }

            /**
             * Parses from a stream position into a new update-failed event.
             */
            public static XmppRosterUpdateFailedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppRosterUpdateFailedEvent().mergeFrom(input);
            }
        }

        /**
         * Holds one errorText string in field 1. An empty text encodes to zero bytes, but a
         * non-null instance is still written by its parent.
         */
        public final static class XmppRosterErrorEvent extends MessageNano {

            /**
             * Shared empty array of error events.
             */
            private static volatile XmppRosterErrorEvent[] _emptyArray;

            /**
             * Lazily returns the zero-length XmppRosterErrorEvent array.
             */
            public static XmppRosterErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppRosterErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string errorText = 1; */
            public String errorText;

            /**
             * Starts with errorText "".
             */
            public XmppRosterErrorEvent () {
                clear();
            }

            /**
             * Resets errorText and marks the size cache stale.
             */
            public XmppRosterErrorEvent clear () {
                errorText = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes errorText under tag 10 when it is non-empty.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.errorText.equals("")) {
                    output.writeString(1, this.errorText);
                }
                super.writeTo(output);
            }

            /**
             * Counts the error text's tag, length and UTF-8 bytes when it is non-empty.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.errorText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.errorText);
                }
                return size;
            }

            /**
             * Tag 10 replaces errorText; unknown fields are skipped.
             */
            @Override
            public XmppRosterErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.errorText = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a whole array into a new error event.
             */
            public static XmppRosterErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppRosterErrorEvent(), data);
            }

            /**
             * Parses from a stream position into a new error event.
             */
            public static XmppRosterErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppRosterErrorEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 rosterHandle = 3; */
        public int rosterHandle;

        /** optional XmppRosterUpdateEvent rosterUpdate = 4; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent rosterUpdate;

        /** optional XmppRosterPresenceEvent rosterPresence = 5; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent rosterPresence;

        /** optional XmppRosterSubscriptionRequestEvent subscriptionRequest = 6; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent subscriptionRequest;

        /** optional XmppRosterUnsubscriptionRequestEvent unsubscriptionRequest = 7; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent unsubscriptionRequest;

        /** optional XmppRosterUpdateFailedEvent rosterUpdateFailed = 8; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent rosterUpdateFailed;

        /** optional XmppRosterErrorEvent error = 9; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent error;

        /**
         * Starts from clear(): handles 0 and all six event fields null.
         */
        public XmppRosterEvents () {
            clear();
        }

        /**
         * Event sub-messages reset to null, which marks them absent; readers must null-check each
         * before use.
         */
        public XmppRosterEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            rosterHandle = 0;
            rosterUpdate = null;
            rosterPresence = null;
            subscriptionRequest = null;
            unsubscriptionRequest = null;
            rosterUpdateFailed = null;
            error = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes nonzero handles, then each non-null event in field order 4 to 9. A handle of 0 is
         * left out and reads back as 0.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.rosterHandle != 0) {
                output.writeInt32(3, this.rosterHandle);
            }
            // The update event goes out with its cached size as the prefix, so its lists must not
            // change between sizing and writing.
            if (this.rosterUpdate != null) {
                output.writeMessage(4, this.rosterUpdate);
            }
            if (this.rosterPresence != null) {
                output.writeMessage(5, this.rosterPresence);
            }
            if (this.subscriptionRequest != null) {
                output.writeMessage(6, this.subscriptionRequest);
            }
            if (this.unsubscriptionRequest != null) {
                output.writeMessage(7, this.unsubscriptionRequest);
            }
            if (this.rosterUpdateFailed != null) {
                output.writeMessage(8, this.rosterUpdateFailed);
            }
            if (this.error != null) {
                output.writeMessage(9, this.error);
            }
            super.writeTo(output);
        }

        /**
         * Example: rosterHandle 3 and an error event with errorText "x" give 2 bytes for the
         * handle and 1 + 1 + 3 = 5 for the error, 7 in all.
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
            if (this.rosterHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.rosterHandle);
            }
            if (this.rosterUpdate != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.rosterUpdate);
            }
            if (this.rosterPresence != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.rosterPresence);
            }
            if (this.subscriptionRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.subscriptionRequest);
            }
            if (this.unsubscriptionRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.unsubscriptionRequest);
            }
            if (this.rosterUpdateFailed != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.rosterUpdateFailed);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.error);
            }
            return size;
        }

        /**
         * Handles take the last value read. Event fields merge into existing instances, so two
         * tag-34 entries produce one XmppRosterUpdateEvent whose lists hold the entries of both.
         */
        @Override
        public XmppRosterEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // Tags 8, 16 and 24 are the three handles as varints.
                    case 8: {
                        this.phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.accountHandle = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.rosterHandle = input.readInt32();
                        break;
                    }
                    // Tags 34 to 74 in steps of 8 are fields 4 to 9, all length-delimited. Each
                    // creates its event on first sight and merges into it afterwards.
                    case 34: {
                        if (this.rosterUpdate == null) {
                            this.rosterUpdate = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent();
                        }
                        // readMessage limits the nested parse to the length prefix, so the event's
                        // own readTag returns 0 at its end.
                        input.readMessage(this.rosterUpdate);
                        break;
                    }
                    case 42: {
                        if (this.rosterPresence == null) {
                            this.rosterPresence = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent();
                        }
                        input.readMessage(this.rosterPresence);
                        break;
                    }
                    case 50: {
                        if (this.subscriptionRequest == null) {
                            this.subscriptionRequest = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent();
                        }
                        input.readMessage(this.subscriptionRequest);
                        break;
                    }
                    case 58: {
                        if (this.unsubscriptionRequest == null) {
                            this.unsubscriptionRequest = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent();
                        }
                        input.readMessage(this.unsubscriptionRequest);
                        break;
                    }
                    case 66: {
                        if (this.rosterUpdateFailed == null) {
                            this.rosterUpdateFailed = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent();
                        }
                        input.readMessage(this.rosterUpdateFailed);
                        break;
                    }
                    case 74: {
                        if (this.error == null) {
                            this.error = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent();
                        }
                        input.readMessage(this.error);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole array into a new events envelope and checks the array ended cleanly.
         */
        public static XmppRosterEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppRosterEvents(), data);
        }

        /**
         * Parses from a stream position into a new events envelope.
         */
        public static XmppRosterEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppRosterEvents().mergeFrom(input);
        }
    }

}
