/*
 * Defines protobuf-nano message classes for message-waiting subscriptions. MwiApi is a request
 * message: it addresses a phone, an account and a subscription by integer handles and carries
 * empty marker submessages that name actions. MwiEvents is an event message: it carries the same
 * handles plus any of four nullable event payloads. MessageWaitingItem is a per-type count record
 * nested inside status events. Every class follows one cycle: the constructor calls clear() to set
 * defaults, writeTo and computeSerializedSize skip each field still at its default, and mergeFrom
 * reads tags until end of input, dispatching on the encoded tag value, while static parseFrom
 * helpers merge bytes into a fresh instance.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** SIP message waiting indication (RFC 3842) subscription messages. */
public interface Mwi {

    /**
     * Message-type codes for MessageWaitingItem.type. That field is a plain int32, so nothing here
     * restricts it to these six values. Voice shares 0 with the default, so a Voice item is sent
     * without field 1 and still reads back as 0.
     */
    int MessageWaitingType_Voice = 0;
    int MessageWaitingType_Fax = 1;
    int MessageWaitingType_Pager = 2;
    int MessageWaitingType_Multimedia = 3;
    int MessageWaitingType_Text = 4;
    int MessageWaitingType_None = 5;
    /**
     * Subscription-state codes for MWISubscriptionStateChangedEvent.subscriptionState. None of
     * them is 0, so a parsed state of 0 can only mean field 1 was absent or was sent as 0.
     */
    int MwiSubscriptionState_Pending = 1410;
    int MwiSubscriptionState_Active = 1420;
    int MwiSubscriptionState_Terminated = 1430;

    /**
     * Per-type counters carried in IncomingMWIStatusEvent.items. All five fields are varint int32
     * at field numbers 1 to 5, so each tag is the field number shifted left by three: 1 gives 8, 2
     * gives 16, up to 5 giving 40.
     */
    public final static class MessageWaitingItem extends MessageNano {

        /**
         * One zero-length array shared by all callers, so empty repeated fields of this type need
         * no allocation. Volatile makes the one-time assignment in emptyArray visible to other
         * threads.
         */
        private static volatile MessageWaitingItem[] _emptyArray;

        /**
         * Double-checked lazy creation: the unlocked read is the fast path, and the second read
         * under the library-wide lock stops two racing threads from each creating an array.
         */
        public static MessageWaitingItem[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MessageWaitingItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 type = 1; */
        public int type;

        /** optional int32 newMessageCount = 2; */
        public int newMessageCount;

        /** optional int32 oldMessageCount = 3; */
        public int oldMessageCount;

        /** optional int32 newUrgentMessageCount = 4; */
        public int newUrgentMessageCount;

        /** optional int32 oldUrgentMessageCount = 5; */
        public int oldUrgentMessageCount;

        /**
         * Going through clear() puts every field at its protobuf default and marks the size
         * unknown, so a new instance serializes to zero bytes.
         */
        public MessageWaitingItem () {
            clear();
        }

        /**
         * Resets in place and returns this for chaining. cachedSize = -1 tells MessageNano that
         * the byte count must be recomputed before it is used again.
         */
        public MessageWaitingItem clear () {
            type = 0;
            newMessageCount = 0;
            oldMessageCount = 0;
            newUrgentMessageCount = 0;
            oldUrgentMessageCount = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // A zero count cannot be told apart from an unset one, so zeros are left off the wire
            // and a reader gets 0 back either way.
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (this.newMessageCount != 0) {
                output.writeInt32(2, this.newMessageCount);
            }
            if (this.oldMessageCount != 0) {
                output.writeInt32(3, this.oldMessageCount);
            }
            if (this.newUrgentMessageCount != 0) {
                output.writeInt32(4, this.newUrgentMessageCount);
            }
            if (this.oldUrgentMessageCount != 0) {
                output.writeInt32(5, this.oldUrgentMessageCount);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Starts from the base-class size and adds exactly what writeTo emits, under the same
            // non-zero tests. The two methods must change together, or the length prefix written
            // for an enclosing message will not match its bytes. For example, type = 1 alone costs
            // 1 tag byte plus 1 varint byte, 2 in all, while a negative value costs 10 varint
            // bytes plus the tag.
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (this.newMessageCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.newMessageCount);
            }
            if (this.oldMessageCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.oldMessageCount);
            }
            if (this.newUrgentMessageCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.newUrgentMessageCount);
            }
            if (this.oldUrgentMessageCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.oldUrgentMessageCount);
            }
            return size;
        }

        @Override
        public MessageWaitingItem mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Reads one tag after another. readTag returns 0 at the end of the buffer or at the
            // current length limit, which ends the merge. Scalar values are overwritten, not
            // added, so a field seen twice keeps its later value.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Unknown tags are skipped, so fields this class does not declare are read
                    // past instead of failing. parseUnknownField returns false on an end-group
                    // tag, which also ends this message.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0 (varint): (1 << 3) | 0.
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.newMessageCount = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.oldMessageCount = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.newUrgentMessageCount = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.oldUrgentMessageCount = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Reads the whole array as one message. Malformed or truncated bytes surface as
         * InvalidProtocolBufferNanoException, the checked type declared here.
         */
        public static MessageWaitingItem parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MessageWaitingItem(), data);
        }

        /**
         * Reads from the stream's current position until the input is exhausted or its active
         * limit is reached, so any bytes after this message must be fenced off by a limit
         * beforehand.
         */
        public static MessageWaitingItem parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new MessageWaitingItem().mergeFrom(input);
        }
    }

    /**
     * Request envelope. Three int32 handles at fields 1 to 3 select the target, and each Empty
     * submessage at fields 4 to 6 is a flag whose presence, not its content, names an action.
     * Nothing here stops several action fields from being set at once, and writeTo emits every
     * non-null one.
     */
    public final static class MwiApi extends MessageNano {

        private static volatile MwiApi[] _emptyArray;

        /**
         * Same lazy double-checked creation as MessageWaitingItem.emptyArray, with a separate
         * cached array for this type.
         */
        public static MwiApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MwiApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Message with no fields, used only as a presence marker. On the wire it shows up as the
         * parent's tag followed by a zero length.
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
             * Only the cached size needs resetting, since there is no field to clear.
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
                // With no fields the size is whatever the base class reports, which makes the
                // marker's length prefix 0 inside its parent.
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Every nonzero tag goes down the unknown-field path, so any content found in an Empty
             * on the wire is read past and dropped.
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

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 subscriptionHandle = 3; */
        public int subscriptionHandle;

        /** optional Empty createSubscription = 4; */
        public com.rendator.sdk.pb.nano.Mwi.MwiApi.Empty createSubscription;

        /** optional Empty start = 5; */
        public com.rendator.sdk.pb.nano.Mwi.MwiApi.Empty start;

        /** optional Empty end = 6; */
        public com.rendator.sdk.pb.nano.Mwi.MwiApi.Empty end;

        public MwiApi () {
            clear();
        }

        /**
         * Handles reset to 0 and all three action markers to null, which means no action is
         * requested.
         */
        public MwiApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            subscriptionHandle = 0;
            createSubscription = null;
            start = null;
            end = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Handles are written only when non-zero, so a handle of 0 is sent exactly like an
            // absent handle.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.subscriptionHandle != 0) {
                output.writeInt32(3, this.subscriptionHandle);
            }
            // A non-null marker is written as its tag plus a zero length byte even though Empty
            // has no content, and that is how an action request survives serialization. For
            // example, setting only start gives two bytes: tag 42, then length 0.
            if (this.createSubscription != null) {
                output.writeMessage(4, this.createSubscription);
            }
            if (this.start != null) {
                output.writeMessage(5, this.start);
            }
            if (this.end != null) {
                output.writeMessage(6, this.end);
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
            if (this.subscriptionHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.subscriptionHandle);
            }
            // computeMessageSize counts the tag, the length varint and the nested size, so each
            // set marker costs 1 + 1 + 0 = 2 bytes.
            if (this.createSubscription != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.createSubscription);
            }
            if (this.start != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.start);
            }
            if (this.end != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.end);
            }
            return size;
        }

        @Override
        public MwiApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 34 is field 4 with wire type 2 (length-delimited): (4 << 3) | 2. An
                    // existing marker object is reused rather than replaced, so repeated
                    // occurrences leave a single instance.
                    case 34: {
                        if (this.createSubscription == null) {
                            this.createSubscription = new com.rendator.sdk.pb.nano.Mwi.MwiApi.Empty();
                        }
                        // readMessage reads the length prefix, limits the input to that many
                        // bytes, and lets the nested mergeFrom consume them before restoring the
                        // outer limit.
                        input.readMessage(this.createSubscription);
                        break;
                    }
                    case 42: {
                        if (this.start == null) {
                            this.start = new com.rendator.sdk.pb.nano.Mwi.MwiApi.Empty();
                        }
                        input.readMessage(this.start);
                        break;
                    }
                    case 50: {
                        if (this.end == null) {
                            this.end = new com.rendator.sdk.pb.nano.Mwi.MwiApi.Empty();
                        }
                        input.readMessage(this.end);
                        break;
                    }
                }
            }
        }

        public static MwiApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MwiApi(), data);
        }

        public static MwiApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new MwiApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope that repeats MwiApi's handle fields 1 to 3 and adds four nullable payload
     * submessages at fields 4 to 7. After parsing, a receiver tells which event arrived by which
     * payload is non-null. More than one can be non-null if the sender set several.
     */
    public final static class MwiEvents extends MessageNano {

        private static volatile MwiEvents[] _emptyArray;

        public static MwiEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MwiEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Carries a single string at field 1, encoded length-delimited under tag 10.
         */
        public final static class NewMWISubscriptionEvent extends MessageNano {

            private static volatile NewMWISubscriptionEvent[] _emptyArray;

            /**
             * Lazily created shared empty array for this type, built under the same lock pattern
             * as the other emptyArray methods.
             */
            public static NewMWISubscriptionEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NewMWISubscriptionEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string remoteAddress = 1; */
            public String remoteAddress;

            public NewMWISubscriptionEvent () {
                clear();
            }

            /**
             * Resets to the empty string rather than null, because writeTo and
             * computeSerializedSize call equals on remoteAddress without a null check.
             * remoteAddress must therefore be non-null whenever the message is sized or written.
             */
            public NewMWISubscriptionEvent clear () {
                remoteAddress = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The empty string counts as unset and is omitted, so it reads back as "".
                if (!this.remoteAddress.equals("")) {
                    output.writeString(1, this.remoteAddress);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.remoteAddress.equals("")) {
                    // computeStringSize counts the tag, the length varint and the UTF-8 byte
                    // length. A 20-character ASCII address costs 1 + 1 + 20 = 22 bytes.
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteAddress);
                }
                return size;
            }

            @Override
            public NewMWISubscriptionEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            // readString decodes the length-prefixed bytes as UTF-8 and replaces
                            // any earlier value.
                            this.remoteAddress = input.readString();
                            break;
                        }
                    }
                }
            }

            public static NewMWISubscriptionEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NewMWISubscriptionEvent(), data);
            }

            public static NewMWISubscriptionEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NewMWISubscriptionEvent().mergeFrom(input);
            }
        }

        /**
         * Single varint field 1 (tag 8). Any int32 is accepted on read, and nothing here maps the
         * value onto the interface's state constants.
         */
        public final static class MWISubscriptionStateChangedEvent extends MessageNano {

            private static volatile MWISubscriptionStateChangedEvent[] _emptyArray;

            public static MWISubscriptionStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MWISubscriptionStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 subscriptionState = 1; */
            public int subscriptionState;

            public MWISubscriptionStateChangedEvent () {
                clear();
            }

            public MWISubscriptionStateChangedEvent clear () {
                subscriptionState = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Every state constant defined above is non-zero, so each of them is written; only
                // 0 is dropped. 1420 needs two varint bytes, so the field costs 3 bytes with its
                // tag.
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
            public MWISubscriptionStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static MWISubscriptionStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MWISubscriptionStateChangedEvent(), data);
            }

            public static MWISubscriptionStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MWISubscriptionStateChangedEvent().mergeFrom(input);
            }
        }

        /**
         * Status report holding a bool flag at field 1 and a repeated list of MessageWaitingItem
         * at field 2. Each element is written as its own length-delimited entry with tag 18.
         */
        public final static class IncomingMWIStatusEvent extends MessageNano {

            private static volatile IncomingMWIStatusEvent[] _emptyArray;

            public static IncomingMWIStatusEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IncomingMWIStatusEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional bool hasMessages = 1; */
            public boolean hasMessages;

            /** repeated MessageWaitingItem items = 2; */
            public com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem[] items;

            public IncomingMWIStatusEvent () {
                clear();
            }

            /**
             * items starts as the shared zero-length array rather than null, so a fresh event
             * reports length 0 without allocating a new array per instance.
             */
            public IncomingMWIStatusEvent clear () {
                hasMessages = false;
                items = com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem.emptyArray();
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // false is the default and is omitted. true costs 1 tag byte plus 1 value byte.
                if (this.hasMessages) {
                    output.writeBool(1, this.hasMessages);
                }
                // Both a null array and null elements are tolerated: null slots are skipped, so
                // the number of entries on the wire can be smaller than items.length.
                if (this.items != null && this.items.length > 0) {
                    for (int i = 0; i < this.items.length; i++) {
                        com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem element = this.items[i];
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
                if (this.hasMessages) {
                    size += CodedOutputByteBufferNano.computeBoolSize(1, this.hasMessages);
                }
                // Uses the same null checks as writeTo, so the computed size matches the bytes
                // actually written.
                if (this.items != null && this.items.length > 0) {
                    for (int i = 0; i < this.items.length; i++) {
                        com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem element = this.items[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                        }
                    }
                }
                return size;
            }

            @Override
            public IncomingMWIStatusEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.hasMessages = input.readBool();
                            break;
                        }
                        case 18: {
                            // getRepeatedFieldArrayLength skips ahead counting this entry and each
                            // directly following tag-18 entry, then rewinds, so the array is sized
                            // once for the whole run. The count starts at 1 because the current
                            // tag has already been consumed.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            // New elements go after any items already present, so merging two
                            // status messages concatenates their lists instead of replacing them.
                            int i = this.items == null ? 0 : this.items.length;
                            com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem[] newArray = new com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.items, 0, newArray, 0, i);
                            }
                            // Each pass reads one element, then consumes the next tag, which the
                            // count above guarantees is 18. The final element is read after the
                            // loop, so no tag beyond the run is consumed. Example: 2 existing
                            // items and a run of 3 give a 5-slot array; the loop fills slots 2 and
                            // 3, consuming two tags, and slot 4 is filled below.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem();
                            input.readMessage(newArray[i]);
                            // The field is replaced only after every element has parsed, so if a
                            // read throws, items still holds the previous array.
                            this.items = newArray;
                            break;
                        }
                    }
                }
            }

            public static IncomingMWIStatusEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IncomingMWIStatusEvent(), data);
            }

            public static IncomingMWIStatusEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IncomingMWIStatusEvent().mergeFrom(input);
            }
        }

        /**
         * Single int32 endReason at field 1. This interface defines no reason constants, so the
         * value is passed through as received.
         */
        public final static class MWISubscriptionEndedEvent extends MessageNano {

            private static volatile MWISubscriptionEndedEvent[] _emptyArray;

            /**
             * Same lazily created shared empty array as in the sibling event classes.
             */
            public static MWISubscriptionEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MWISubscriptionEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 endReason = 1; */
            public int endReason;

            public MWISubscriptionEndedEvent () {
                clear();
            }

            public MWISubscriptionEndedEvent clear () {
                endReason = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // A reason of 0 is omitted and reads back as 0, the same as an absent field.
                if (this.endReason != 0) {
                    output.writeInt32(1, this.endReason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.endReason != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.endReason);
                }
                return size;
            }

            @Override
            public MWISubscriptionEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.endReason = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static MWISubscriptionEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MWISubscriptionEndedEvent(), data);
            }

            public static MWISubscriptionEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MWISubscriptionEndedEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 subscriptionHandle = 3; */
        public int subscriptionHandle;

        /** optional NewMWISubscriptionEvent newSubscription = 4; */
        public com.rendator.sdk.pb.nano.Mwi.MwiEvents.NewMWISubscriptionEvent newSubscription;

        /** optional MWISubscriptionStateChangedEvent subscriptionStateChanged = 5; */
        public com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionStateChangedEvent subscriptionStateChanged;

        /** optional IncomingMWIStatusEvent incomingStatus = 6; */
        public com.rendator.sdk.pb.nano.Mwi.MwiEvents.IncomingMWIStatusEvent incomingStatus;

        /** optional MWISubscriptionEndedEvent subscriptionEnded = 7; */
        public com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionEndedEvent subscriptionEnded;

        public MwiEvents () {
            clear();
        }

        /**
         * All four payloads are reset to null, and null is how a receiver sees that no event of
         * that kind was carried.
         */
        public MwiEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            subscriptionHandle = 0;
            newSubscription = null;
            subscriptionStateChanged = null;
            incomingStatus = null;
            subscriptionEnded = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Handles come first in field-number order, each omitted when 0, exactly as in MwiApi.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.subscriptionHandle != 0) {
                output.writeInt32(3, this.subscriptionHandle);
            }
            // A null payload is skipped, but an empty payload object still appears as its tag plus
            // a zero length. A new NewMWISubscriptionEvent with an empty address therefore adds 2
            // bytes.
            if (this.newSubscription != null) {
                output.writeMessage(4, this.newSubscription);
            }
            if (this.subscriptionStateChanged != null) {
                output.writeMessage(5, this.subscriptionStateChanged);
            }
            if (this.incomingStatus != null) {
                output.writeMessage(6, this.incomingStatus);
            }
            if (this.subscriptionEnded != null) {
                output.writeMessage(7, this.subscriptionEnded);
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
            if (this.subscriptionHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.subscriptionHandle);
            }
            // Payload sizes include their own tag and length prefix, so nested changes to a
            // payload's fields alter this total too.
            if (this.newSubscription != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.newSubscription);
            }
            if (this.subscriptionStateChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.subscriptionStateChanged);
            }
            if (this.incomingStatus != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.incomingStatus);
            }
            if (this.subscriptionEnded != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.subscriptionEnded);
            }
            return size;
        }

        @Override
        public MwiEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // A second field-4 entry merges into the existing NewMWISubscriptionEvent
                    // instead of replacing it, so its remoteAddress ends up holding the later
                    // value.
                    case 34: {
                        if (this.newSubscription == null) {
                            this.newSubscription = new com.rendator.sdk.pb.nano.Mwi.MwiEvents.NewMWISubscriptionEvent();
                        }
                        input.readMessage(this.newSubscription);
                        break;
                    }
                    case 42: {
                        if (this.subscriptionStateChanged == null) {
                            this.subscriptionStateChanged = new com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionStateChangedEvent();
                        }
                        input.readMessage(this.subscriptionStateChanged);
                        break;
                    }
                    // A second incomingStatus entry merges into the first. Because
                    // IncomingMWIStatusEvent.mergeFrom appends items, the item lists of both
                    // entries end up concatenated while hasMessages keeps the later value.
                    case 50: {
                        if (this.incomingStatus == null) {
                            this.incomingStatus = new com.rendator.sdk.pb.nano.Mwi.MwiEvents.IncomingMWIStatusEvent();
                        }
                        input.readMessage(this.incomingStatus);
                        break;
                    }
                    // Tag 58 is field 7 with wire type 2: (7 << 3) | 2.
                    case 58: {
                        if (this.subscriptionEnded == null) {
                            this.subscriptionEnded = new com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionEndedEvent();
                        }
                        input.readMessage(this.subscriptionEnded);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete event envelope from bytes, with malformed input reported as
         * InvalidProtocolBufferNanoException.
         */
        public static MwiEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MwiEvents(), data);
        }

        public static MwiEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new MwiEvents().mergeFrom(input);
        }
    }

}
