/*
 * Defines the protocol buffer messages for multi-user XMPP chat, each a MessageNano subclass whose
 * fields are public and set directly by callers. XmppMultiUserChatApi is a request envelope: three
 * int32 handle fields plus six nested request messages. XmppMultiUserChatEvents is an event
 * envelope: the same three handles plus seventeen nested event messages. The leaf messages
 * RoomListItem, XmppMultiUserChatHistoryItem and XmppMultiUserChatRoomState are reused inside
 * those envelopes. Every class follows one cycle: the constructor calls clear() to set defaults,
 * computeSerializedSize() and writeTo() emit only non-default fields in field-number order, and
 * mergeFrom() reads tags until its input ends, overwriting scalars, merging into nested messages
 * already present and appending to repeated arrays.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** XMPP group chat (multi-user chat) messages. */
public interface Xmppmultiuserchat {

    /**
     * Holds one entry of a room listing: a jid string as field 1 and a name string as field 2,
     * both empty by default. RoomListRetrievedEvent keeps these in its repeated rooms array and
     * creates one for each entry while parsing, so this class is both a standalone message and the
     * element type of that list.
     */
    public final static class RoomListItem extends MessageNano {

        /**
         * Caches the shared zero-length array once emptyArray first builds it. It is volatile so
         * that a thread reading it as non-null also sees the fully built array without entering
         * the lock.
         */
        private static volatile RoomListItem[] _emptyArray;

        /**
         * Returns one shared zero-length array, built on first use with double-checked locking on
         * InternalNano.LAZY_INIT_LOCK, a single lock object used by every class in this file. A
         * zero-length array has no element that any caller could overwrite, so one instance can
         * serve every caller.
         */
        public static RoomListItem[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    // Rechecks under the lock because another thread may have built the array
                    // between the unlocked check and entering the lock; without this second check
                    // a later thread could replace the first instance with a new one.
                    if (_emptyArray == null) {
                        _emptyArray = new RoomListItem[0];
                    }
                }
            }
            // Every call after the first returns this same instance, so an array field that still
            // holds the default compares identical to emptyArray().
            return _emptyArray;
        }

        /** optional string jid = 1; */
        public String jid;

        /** optional string name = 2; */
        public String name;

        public RoomListItem () {
            // Delegates to clear so that a new instance and a reset instance start from exactly
            // the same defaults.
            clear();
        }

        /**
         * Sets both strings to empty rather than null, because writeTo and computeSerializedSize
         * call equals on them and a null field would throw a NullPointerException there. It
         * returns this so the reset can be chained.
         */
        public RoomListItem clear () {
            jid = "";
            name = "";
            // -1 marks the cached serialized size as not yet computed, so the next size query
            // recomputes it instead of reusing a size taken before the reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes only non-empty strings, in field-number order, then the base class's part, which
         * has no fields of its own. An item with both strings empty writes zero bytes and parses
         * back equal to a fresh item, so the reader cannot tell an empty string from an absent
         * one.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.jid.equals("")) {
                output.writeString(1, this.jid);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            super.writeTo(output);
        }

        /**
         * Must add exactly what writeTo emits, under the same conditions, because this total
         * becomes the length prefix whenever the item is nested; a mismatch would make the reader
         * split the byte stream at the wrong place. For jid "ab" and an empty name: 1 tag byte + 1
         * length byte + 2 UTF-8 bytes = 4.
         */
        @Override
        protected int computeSerializedSize () {
            // The base class has no fields and contributes 0, so the sum starts from zero.
            int size = super.computeSerializedSize();
            if (!this.jid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.jid);
            }
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            return size;
        }

        /**
         * Reads tag after tag until the input is exhausted, overwriting a string each time its tag
         * appears. A field repeated in the input keeps its last value, and a field missing from
         * the input keeps whatever this object held before the call, so a reused item should be
         * cleared first.
         */
        @Override
        public RoomListItem mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                // A tag packs the field number and the wire type as number * 8 + type. readTag
                // returns 0 once the input, or the byte limit of the enclosing nested message, is
                // used up, which is what ends this loop.
                int tag = input.readTag();
                // The default label comes first in the source, but Java matches switch labels by
                // value rather than by position, so tags 10 and 18 still reach their own branches.
                switch (tag) {
                    case 0:
                        return this;
                    // Any tag not listed here is skipped and discarded; this class keeps no
                    // unknown fields, so writeTo never emits them again. parseUnknownField returns
                    // false on a group-end tag, and that also ends this message.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // 10 = field 1 * 8 + wire type 2 (length-delimited): the jid, read as a length
                    // prefix followed by UTF-8 bytes.
                    case 10: {
                        this.jid = input.readString();
                        break;
                    }
                    // 18 = field 2 * 8 + 2: the name, read the same way as the jid.
                    case 18: {
                        this.name = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Fills a fresh item from a complete byte array; malformed data raises
         * InvalidProtocolBufferNanoException, and a zero-length array yields an item with both
         * strings empty.
         */
        public static RoomListItem parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RoomListItem(), data);
        }

        /**
         * Fills a fresh item from the stream's current position up to its end or current limit, so
         * the caller decides where parsing stops; no length prefix is expected before the fields.
         */
        public static RoomListItem parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new RoomListItem().mergeFrom(input);
        }
    }

    /**
     * Holds one earlier room message: the sender in from, plain and html bodies, and an int64
     * timestamp. Join carries a list of these as its repeated field 5, and each entry there is one
     * of these messages nested with its own length prefix.
     */
    public final static class XmppMultiUserChatHistoryItem extends MessageNano {

        private static volatile XmppMultiUserChatHistoryItem[] _emptyArray;

        /**
         * Join.clear installs this shared empty array as the default history, so a cleared Join
         * never holds null in that field.
         */
        public static XmppMultiUserChatHistoryItem[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppMultiUserChatHistoryItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string from = 1; */
        public String from;

        /** optional string plain = 2; */
        public String plain;

        /** optional string html = 3; */
        public String html;

        /** optional int64 timestamp = 4; */
        public long timestamp;

        public XmppMultiUserChatHistoryItem () {
            clear();
        }

        /**
         * Empty strings and a zero timestamp are also exactly the values writeTo skips, so a
         * freshly cleared item serializes to zero bytes.
         */
        public XmppMultiUserChatHistoryItem clear () {
            from = "";
            plain = "";
            html = "";
            timestamp = 0L;
            cachedSize = -1;
            return this;
        }

        /**
         * Fields go out in order 1 to 4. A timestamp of exactly 0 is skipped, so for a reader a
         * zero timestamp and a missing timestamp are the same thing.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.from.equals("")) {
                output.writeString(1, this.from);
            }
            if (!this.plain.equals("")) {
                output.writeString(2, this.plain);
            }
            if (!this.html.equals("")) {
                output.writeString(3, this.html);
            }
            // The int64 goes out as a varint: a value of 1 takes one value byte after the one-byte
            // tag, larger values take more bytes, and any negative value takes ten.
            if (this.timestamp != 0L) {
                output.writeInt64(4, this.timestamp);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo field by field; an item with plain "hi", timestamp 5 and everything else
         * empty sums (1 + 1 + 2) + (1 + 1) = 6 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.from.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.from);
            }
            if (!this.plain.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.plain);
            }
            if (!this.html.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.html);
            }
            if (this.timestamp != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.timestamp);
            }
            return size;
        }

        /**
         * Overwrites each field as its tag arrives. Fields absent from the input keep their prior
         * contents, so merging onto an item already in use mixes old and new values unless clear
         * is called first.
         */
        @Override
        public XmppMultiUserChatHistoryItem mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // 10 = field 1, length-delimited: the sender string.
                    case 10: {
                        this.from = input.readString();
                        break;
                    }
                    // 18 = field 2 * 8 + 2: the plain body.
                    case 18: {
                        this.plain = input.readString();
                        break;
                    }
                    // 26 = field 3 * 8 + 2: the html body.
                    case 26: {
                        this.html = input.readString();
                        break;
                    }
                    // 32 = field 4 * 8 + 0; wire type 0 is a varint, read back here as a signed
                    // 64-bit value.
                    case 32: {
                        this.timestamp = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a new item; throws InvalidProtocolBufferNanoException on
         * malformed data.
         */
        public static XmppMultiUserChatHistoryItem parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppMultiUserChatHistoryItem(), data);
        }

        /**
         * Reads until the stream's end or current limit; unlike readMessage, it expects the fields
         * directly, with no length prefix in front.
         */
        public static XmppMultiUserChatHistoryItem parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppMultiUserChatHistoryItem().mergeFrom(input);
        }
    }

    /**
     * Describes a room's settings: name, creation, description and subject strings, seven boolean
     * flags and an int32 maxParticipants, as fields 1 to 12. It travels inside
     * MultiUserChatRoomStateChangedEvent as that event's field 1.
     */
    public final static class XmppMultiUserChatRoomState extends MessageNano {

        private static volatile XmppMultiUserChatRoomState[] _emptyArray;

        /**
         * Returns this type's shared zero-length array, created under the same lock as the arrays
         * of every other class here.
         */
        public static XmppMultiUserChatRoomState[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppMultiUserChatRoomState[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string name = 1; */
        public String name;

        /** optional string creation = 2; */
        public String creation;

        /** optional string description = 3; */
        public String description;

        /** optional string subject = 4; */
        public String subject;

        /** optional bool isCreatedBySelf = 5; */
        public boolean isCreatedBySelf;

        /** optional bool isModerated = 6; */
        public boolean isModerated;

        /** optional bool isOpen = 7; */
        public boolean isOpen;

        /** optional bool isPersistent = 8; */
        public boolean isPersistent;

        /** optional bool isPublic = 9; */
        public boolean isPublic;

        /** optional bool isReady = 10; */
        public boolean isReady;

        /** optional bool isRecorded = 11; */
        public boolean isRecorded;

        /** optional int32 maxParticipants = 12; */
        public int maxParticipants;

        public XmppMultiUserChatRoomState () {
            clear();
        }

        /**
         * The flags go to false and maxParticipants to 0, the values writeTo omits, so together
         * with the empty strings a cleared state writes nothing at all.
         */
        public XmppMultiUserChatRoomState clear () {
            name = "";
            creation = "";
            description = "";
            subject = "";
            isCreatedBySelf = false;
            isModerated = false;
            isOpen = false;
            isPersistent = false;
            isPublic = false;
            isReady = false;
            isRecorded = false;
            maxParticipants = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Strings are written when non-empty, flags only when true and the limit only when
         * nonzero, in field order 1 to 12, so the output length depends on how many settings
         * differ from the defaults.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (!this.creation.equals("")) {
                output.writeString(2, this.creation);
            }
            if (!this.description.equals("")) {
                output.writeString(3, this.description);
            }
            if (!this.subject.equals("")) {
                output.writeString(4, this.subject);
            }
            // Each true flag costs 2 bytes, one tag byte and one value byte, so all seven true add
            // 14. A false flag costs nothing and reads back as false.
            if (this.isCreatedBySelf) {
                output.writeBool(5, this.isCreatedBySelf);
            }
            if (this.isModerated) {
                output.writeBool(6, this.isModerated);
            }
            if (this.isOpen) {
                output.writeBool(7, this.isOpen);
            }
            if (this.isPersistent) {
                output.writeBool(8, this.isPersistent);
            }
            if (this.isPublic) {
                output.writeBool(9, this.isPublic);
            }
            if (this.isReady) {
                output.writeBool(10, this.isReady);
            }
            if (this.isRecorded) {
                output.writeBool(11, this.isRecorded);
            }
            // The limit is a signed varint: 20 takes the tag byte 96 plus one value byte, 300
            // takes two value bytes, and a negative limit is sign-extended to ten.
            if (this.maxParticipants != 0) {
                output.writeInt32(12, this.maxParticipants);
            }
            super.writeTo(output);
        }

        /**
         * Adds the same pieces writeTo writes; name "r1" with isOpen true and maxParticipants 20
         * gives (1 + 1 + 2) + 2 + 2 = 8 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (!this.creation.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.creation);
            }
            if (!this.description.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.description);
            }
            if (!this.subject.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.subject);
            }
            if (this.isCreatedBySelf) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, this.isCreatedBySelf);
            }
            if (this.isModerated) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, this.isModerated);
            }
            if (this.isOpen) {
                size += CodedOutputByteBufferNano.computeBoolSize(7, this.isOpen);
            }
            if (this.isPersistent) {
                size += CodedOutputByteBufferNano.computeBoolSize(8, this.isPersistent);
            }
            if (this.isPublic) {
                size += CodedOutputByteBufferNano.computeBoolSize(9, this.isPublic);
            }
            if (this.isReady) {
                size += CodedOutputByteBufferNano.computeBoolSize(10, this.isReady);
            }
            if (this.isRecorded) {
                size += CodedOutputByteBufferNano.computeBoolSize(11, this.isRecorded);
            }
            if (this.maxParticipants != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, this.maxParticipants);
            }
            return size;
        }

        /**
         * Tags 10 to 34 are the length-delimited strings of fields 1 to 4, tags 40 to 88 are the
         * varint flags of fields 5 to 11, and 96 is the varint limit of field 12; each one simply
         * overwrites its field.
         */
        @Override
        public XmppMultiUserChatRoomState mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.name = input.readString();
                        break;
                    }
                    case 18: {
                        this.creation = input.readString();
                        break;
                    }
                    case 26: {
                        this.description = input.readString();
                        break;
                    }
                    case 34: {
                        this.subject = input.readString();
                        break;
                    }
                    // 40 = field 5 * 8 + 0; readBool yields true for any nonzero varint, not only
                    // for 1.
                    case 40: {
                        this.isCreatedBySelf = input.readBool();
                        break;
                    }
                    case 48: {
                        this.isModerated = input.readBool();
                        break;
                    }
                    case 56: {
                        this.isOpen = input.readBool();
                        break;
                    }
                    case 64: {
                        this.isPersistent = input.readBool();
                        break;
                    }
                    case 72: {
                        this.isPublic = input.readBool();
                        break;
                    }
                    case 80: {
                        this.isReady = input.readBool();
                        break;
                    }
                    case 88: {
                        this.isRecorded = input.readBool();
                        break;
                    }
                    // 96 = field 12 * 8 + 0, read as a signed 32-bit varint.
                    case 96: {
                        this.maxParticipants = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a standalone state from bytes; the event wrapper instead reads its nested state
         * through readMessage with a length prefix.
         */
        public static XmppMultiUserChatRoomState parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppMultiUserChatRoomState(), data);
        }

        public static XmppMultiUserChatRoomState parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppMultiUserChatRoomState().mergeFrom(input);
        }
    }

    /**
     * Request envelope: three int32 handle fields (phoneHandle, accountHandle, chatHandle)
     * followed by six nested request fields numbered 4 to 9. writeTo emits every nested field that
     * is non-null and mergeFrom fills every one it meets, so nothing in this class limits a
     * request to a single operation.
     */
    public final static class XmppMultiUserChatApi extends MessageNano {

        private static volatile XmppMultiUserChatApi[] _emptyArray;

        /**
         * Returns the shared zero-length array of request envelopes, built once under the common
         * lock.
         */
        public static XmppMultiUserChatApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppMultiUserChatApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * A message with no fields, used where presence alone carries meaning. The request's
         * getRoomList and create fields both hold this type, so on the wire only the field number,
         * 4 or 5, tells the two requests apart.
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
             * There is no field to reset, only the cached size.
             */
            public Empty clear () {
                cachedSize = -1;
                return this;
            }

            /**
             * Writes nothing of its own; the parent still emits a tag and a zero length byte for
             * it, which is how its presence survives serialization.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            /**
             * Always 0; the parent's computeMessageSize for field 4 or 5 then adds 1 tag byte + 1
             * length byte = 2.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Skips and discards every field until the input or nested limit ends, so content
             * found inside an Empty is ignored rather than rejected.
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
             * A zero-length array parses to an Empty, and so does any well-formed content, since
             * every field is skipped.
             */
            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * Join request: room, nickname, password and historyRequester strings plus a repeated list
         * of history items as field 5. It is the only request in this envelope with a repeated
         * field, and so the only one whose mergeFrom appends rather than overwrites.
         */
        public final static class Join extends MessageNano {

            private static volatile Join[] _emptyArray;

            public static Join[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Join[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string room = 1; */
            public String room;

            /** optional string nickname = 2; */
            public String nickname;

            /** optional string password = 3; */
            public String password;

            /** optional string historyRequester = 4; */
            public String historyRequester;

            /** repeated XmppMultiUserChatHistoryItem history = 5; */
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem[] history;

            public Join () {
                clear();
            }

            /**
             * history starts as the shared empty array, not null, so a cleared Join can be
             * iterated without a null check; mergeFrom later swaps in a newly allocated array
             * instead of writing into the shared one.
             */
            public Join clear () {
                room = "";
                nickname = "";
                password = "";
                historyRequester = "";
                history = com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem.emptyArray();
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The four strings go out first, fields 1 to 4, each only when non-empty.
                if (!this.room.equals("")) {
                    output.writeString(1, this.room);
                }
                if (!this.nickname.equals("")) {
                    output.writeString(2, this.nickname);
                }
                if (!this.password.equals("")) {
                    output.writeString(3, this.password);
                }
                if (!this.historyRequester.equals("")) {
                    output.writeString(4, this.historyRequester);
                }
                // A null array or a zero-length one writes nothing. Otherwise each non-null
                // element becomes its own field-5 entry in array order, so an array {a, null, b}
                // goes out as two entries and reads back with length 2.
                if (this.history != null && this.history.length > 0) {
                    for (int i = 0; i < this.history.length; i++) {
                        com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem element = this.history[i];
                        if (element != null) {
                            // writeMessage prefixes each item with tag 42 and its byte length, so
                            // the reader knows where one item ends and the next field begins.
                            output.writeMessage(5, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.room.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.room);
                }
                if (!this.nickname.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.nickname);
                }
                if (!this.password.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.password);
                }
                if (!this.historyRequester.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.historyRequester);
                }
                // Skips null slots exactly as writeTo does, so the computed total matches the
                // bytes actually written.
                if (this.history != null && this.history.length > 0) {
                    for (int i = 0; i < this.history.length; i++) {
                        com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem element = this.history[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                        }
                    }
                }
                return size;
            }

            /**
             * Strings are overwritten, but history items are appended to the existing array, so
             * merging the same bytes twice doubles the history while the strings end up unchanged.
             */
            @Override
            public Join mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.room = input.readString();
                            break;
                        }
                        case 18: {
                            this.nickname = input.readString();
                            break;
                        }
                        case 26: {
                            this.password = input.readString();
                            break;
                        }
                        case 34: {
                            this.historyRequester = input.readString();
                            break;
                        }
                        case 42: {
                            // Counts this field-5 entry plus any identical tags that follow
                            // immediately, then rewinds the stream to just after the first tag, so
                            // the array is resized once per run of entries instead of once per
                            // item.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                            // A null history counts as 0 existing items. With 2 items already held
                            // and a run of 3 in the input, newArray gets length 5 and slots 0 and
                            // 1 are copied over.
                            int i = this.history == null ? 0 : this.history.length;
                            com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem[] newArray = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.history, 0, newArray, 0, i);
                            }
                            // Fills every slot of the run but the last, each time consuming the
                            // next tag 42 that the count showed is there, so the next readMessage
                            // starts at that item's length prefix; in the 2 + 3 example this fills
                            // slots 2 and 3.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            // The run's last item is read without taking another tag, leaving
                            // whatever follows for the outer switch; in the example this fills
                            // slot 4.
                            newArray[i] = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem();
                            input.readMessage(newArray[i]);
                            // Items separated by other fields form separate runs, each appended in
                            // turn, so the input order of history items is kept across runs.
                            this.history = newArray;
                            break;
                        }
                    }
                }
            }

            /**
             * Builds a Join from a full byte array; absent strings stay empty and an absent
             * history stays the shared empty array.
             */
            public static Join parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Join(), data);
            }

            public static Join parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Join().mergeFrom(input);
            }
        }

        /**
         * Leave request carrying one optional reason string as field 1.
         */
        public final static class Leave extends MessageNano {

            private static volatile Leave[] _emptyArray;

            public static Leave[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Leave[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string reason = 1; */
            public String reason;

            public Leave () {
                clear();
            }

            /**
             * An empty reason is the default and is not written, so a Leave with no reason is a
             * zero-length message, which the envelope still writes as tag 58 and length 0.
             */
            public Leave clear () {
                reason = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.reason.equals("")) {
                    output.writeString(1, this.reason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.reason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.reason);
                }
                return size;
            }

            /**
             * Only tag 10 is recognised; a reason repeated in the input keeps its last copy, and
             * everything else is skipped.
             */
            @Override
            public Leave mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // 10 = field 1 * 8 + 2: the reason string.
                        case 10: {
                            this.reason = input.readString();
                            break;
                        }
                    }
                }
            }

            public static Leave parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Leave(), data);
            }

            public static Leave parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Leave().mergeFrom(input);
            }
        }

        /**
         * Invite request naming a jid as field 1 and a reason as field 2, both optional strings.
         */
        public final static class Invite extends MessageNano {

            private static volatile Invite[] _emptyArray;

            public static Invite[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Invite[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string jid = 1; */
            public String jid;

            /** optional string reason = 2; */
            public String reason;

            public Invite () {
                clear();
            }

            /**
             * Both strings reset to empty, which also means neither is written until a caller sets
             * it.
             */
            public Invite clear () {
                jid = "";
                reason = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes jid then reason, each only when non-empty; jid "abc" alone costs 1 + 1 + 3 =
             * 5 bytes.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.jid.equals("")) {
                    output.writeString(1, this.jid);
                }
                if (!this.reason.equals("")) {
                    output.writeString(2, this.reason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.jid.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.jid);
                }
                if (!this.reason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.reason);
                }
                return size;
            }

            /**
             * Each string is replaced when its tag arrives; a reason the input omits stays as it
             * was before the call.
             */
            @Override
            public Invite mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.jid = input.readString();
                            break;
                        }
                        case 18: {
                            this.reason = input.readString();
                            break;
                        }
                    }
                }
            }

            public static Invite parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Invite(), data);
            }

            public static Invite parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Invite().mergeFrom(input);
            }
        }

        /**
         * Message-sending request with a plain body as field 1 and an html body as field 2; either
         * or both may be empty, and an empty body is not written.
         */
        public final static class SendMessage extends MessageNano {

            private static volatile SendMessage[] _emptyArray;

            public static SendMessage[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SendMessage[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string plain = 1; */
            public String plain;

            /** optional string html = 2; */
            public String html;

            public SendMessage () {
                clear();
            }

            /**
             * Both bodies reset to empty, so a cleared request sends no text at all until a caller
             * sets one.
             */
            public SendMessage clear () {
                plain = "";
                html = "";
                cachedSize = -1;
                return this;
            }

            /**
             * plain is written before html; plain "hi" with empty html costs 1 + 1 + 2 = 4 bytes.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.plain.equals("")) {
                    output.writeString(1, this.plain);
                }
                if (!this.html.equals("")) {
                    output.writeString(2, this.html);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.plain.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.plain);
                }
                if (!this.html.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.html);
                }
                return size;
            }

            /**
             * Tag 10 carries plain and tag 18 carries html; a body that appears twice keeps the
             * later copy.
             */
            @Override
            public SendMessage mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.plain = input.readString();
                            break;
                        }
                        case 18: {
                            this.html = input.readString();
                            break;
                        }
                    }
                }
            }

            public static SendMessage parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SendMessage(), data);
            }

            public static SendMessage parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SendMessage().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 chatHandle = 3; */
        public int chatHandle;

        /** optional Empty getRoomList = 4; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Empty getRoomList;

        /** optional Empty create = 5; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Empty create;

        /** optional Join join = 6; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Join join;

        /** optional Leave leave = 7; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Leave leave;

        /** optional Invite invite = 8; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Invite invite;

        /** optional SendMessage sendMessage = 9; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.SendMessage sendMessage;

        public XmppMultiUserChatApi () {
            clear();
        }

        /**
         * Handles go to 0 and every nested request to null; because writeTo skips 0 and null, a
         * cleared request writes zero bytes.
         */
        public XmppMultiUserChatApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            chatHandle = 0;
            getRoomList = null;
            create = null;
            join = null;
            leave = null;
            invite = null;
            sendMessage = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Handles come first as varints, then each non-null nested request in field order 4 to 9,
         * each prefixed by its tag and byte length.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // A handle of 0 is not written and reads back as 0; a negative handle is sign-extended
            // to a ten-byte varint.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.chatHandle != 0) {
                output.writeInt32(3, this.chatHandle);
            }
            // For the Empty fields presence is the signal: a non-null getRoomList is written as
            // tag 34 and length 0 even though it has no content.
            if (this.getRoomList != null) {
                output.writeMessage(4, this.getRoomList);
            }
            if (this.create != null) {
                output.writeMessage(5, this.create);
            }
            if (this.join != null) {
                output.writeMessage(6, this.join);
            }
            if (this.leave != null) {
                output.writeMessage(7, this.leave);
            }
            if (this.invite != null) {
                output.writeMessage(8, this.invite);
            }
            if (this.sendMessage != null) {
                output.writeMessage(9, this.sendMessage);
            }
            super.writeTo(output);
        }

        /**
         * chatHandle 3 with an empty getRoomList and nothing else sums (1 + 1) + (1 + 1 + 0) = 4
         * bytes; every nested request adds its own tag and length bytes on top of its content.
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
            if (this.chatHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.chatHandle);
            }
            if (this.getRoomList != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.getRoomList);
            }
            if (this.create != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.create);
            }
            if (this.join != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.join);
            }
            if (this.leave != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.leave);
            }
            if (this.invite != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.invite);
            }
            if (this.sendMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.sendMessage);
            }
            return size;
        }

        /**
         * Handles are replaced, while a nested request already present is merged into rather than
         * replaced, so its earlier fields survive unless the new bytes overwrite them.
         */
        @Override
        public XmppMultiUserChatApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // 8, 16 and 24 are fields 1 to 3 with wire type 0: the varint handles.
                    case 8: {
                        this.phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.accountHandle = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.chatHandle = input.readInt32();
                        break;
                    }
                    // 34 = field 4 * 8 + 2. The nested message is created only on first sight;
                    // readMessage then reads its length prefix and parses it within that many
                    // bytes, where the nested readTag returns 0.
                    case 34: {
                        if (this.getRoomList == null) {
                            this.getRoomList = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Empty();
                        }
                        input.readMessage(this.getRoomList);
                        break;
                    }
                    case 42: {
                        if (this.create == null) {
                            this.create = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Empty();
                        }
                        input.readMessage(this.create);
                        break;
                    }
                    // 50 = field 6 * 8 + 2. A Join already present is merged into, so its history
                    // grows rather than being replaced.
                    case 50: {
                        if (this.join == null) {
                            this.join = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Join();
                        }
                        input.readMessage(this.join);
                        break;
                    }
                    case 58: {
                        if (this.leave == null) {
                            this.leave = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Leave();
                        }
                        input.readMessage(this.leave);
                        break;
                    }
                    case 66: {
                        if (this.invite == null) {
                            this.invite = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Invite();
                        }
                        input.readMessage(this.invite);
                        break;
                    }
                    // 74 = field 9 * 8 + 2: the sendMessage request, the highest field of this
                    // envelope.
                    case 74: {
                        if (this.sendMessage == null) {
                            this.sendMessage = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.SendMessage();
                        }
                        input.readMessage(this.sendMessage);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a complete request from bytes into a fresh envelope; nested requests absent from
         * the input stay null.
         */
        public static XmppMultiUserChatApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppMultiUserChatApi(), data);
        }

        public static XmppMultiUserChatApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppMultiUserChatApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope: the same three int32 handle fields as the request envelope plus seventeen
     * nested event fields numbered 4 to 20. Each non-null event is written and each one found in
     * the input is filled, so several events may be set in one envelope at once.
     */
    public final static class XmppMultiUserChatEvents extends MessageNano {

        private static volatile XmppMultiUserChatEvents[] _emptyArray;

        public static XmppMultiUserChatEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppMultiUserChatEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Carries a full room list as the repeated RoomListItem field 1; an empty list writes
         * nothing and reads back as the shared empty array that clear sets.
         */
        public final static class RoomListRetrievedEvent extends MessageNano {

            private static volatile RoomListRetrievedEvent[] _emptyArray;

            public static RoomListRetrievedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RoomListRetrievedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** repeated RoomListItem rooms = 1; */
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem[] rooms;

            public RoomListRetrievedEvent () {
                clear();
            }

            /**
             * Defaults rooms to the shared empty array, so it is never null after clear.
             */
            public RoomListRetrievedEvent clear () {
                rooms = com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem.emptyArray();
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // A null array and null elements are both skipped, so neither causes an exception
                // here; each remaining room becomes one field-1 entry in array order.
                if (this.rooms != null && this.rooms.length > 0) {
                    for (int i = 0; i < this.rooms.length; i++) {
                        com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem element = this.rooms[i];
                        if (element != null) {
                            output.writeMessage(1, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Skips nulls the same way writeTo does, so the sums match; two rooms of 10 and 12
                // bytes cost (1 + 1 + 10) + (1 + 1 + 12) = 26.
                if (this.rooms != null && this.rooms.length > 0) {
                    for (int i = 0; i < this.rooms.length; i++) {
                        com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem element = this.rooms[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                        }
                    }
                }
                return size;
            }

            /**
             * Rooms are appended across calls, as with Join history: merging a 4-room list onto an
             * event already holding 4 rooms leaves 8.
             */
            @Override
            public RoomListRetrievedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            // Counts the back-to-back tag-10 entries starting with the one just
                            // read, then rewinds; for 3 rooms in a row on an empty list it returns
                            // 3 and a single 3-slot array is built.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            // A null rooms array counts as 0 existing entries, so merging onto it
                            // still works.
                            int i = this.rooms == null ? 0 : this.rooms.length;
                            com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem[] newArray = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.rooms, 0, newArray, 0, i);
                            }
                            // Reads rooms 0 to length-2, consuming after each one the next tag 10
                            // that the count showed is there.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            // The final room is read without taking a further tag, so whatever
                            // follows goes to the outer switch.
                            newArray[i] = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem();
                            input.readMessage(newArray[i]);
                            this.rooms = newArray;
                            break;
                        }
                    }
                }
            }

            public static RoomListRetrievedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RoomListRetrievedEvent(), data);
            }

            public static RoomListRetrievedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RoomListRetrievedEvent().mergeFrom(input);
            }
        }

        /**
         * Reports a service string and an available flag. False is not written, so the reader sees
         * false both for an explicit false and for a missing field.
         */
        public final static class ServiceAvailabilityEvent extends MessageNano {

            private static volatile ServiceAvailabilityEvent[] _emptyArray;

            public static ServiceAvailabilityEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ServiceAvailabilityEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string service = 1; */
            public String service;

            /** optional bool available = 2; */
            public boolean available;

            public ServiceAvailabilityEvent () {
                clear();
            }

            /**
             * The service resets to empty and available to false, so a cleared event writes
             * nothing.
             */
            public ServiceAvailabilityEvent clear () {
                service = "";
                available = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.service.equals("")) {
                    output.writeString(1, this.service);
                }
                // Written only when true, at a cost of 2 bytes: one tag byte and one value byte.
                if (this.available) {
                    output.writeBool(2, this.available);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.service.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.service);
                }
                if (this.available) {
                    size += CodedOutputByteBufferNano.computeBoolSize(2, this.available);
                }
                return size;
            }

            @Override
            public ServiceAvailabilityEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.service = input.readString();
                            break;
                        }
                        // 16 = field 2 * 8 + 0: the flag as a varint, where any nonzero value
                        // means true.
                        case 16: {
                            this.available = input.readBool();
                            break;
                        }
                    }
                }
            }

            public static ServiceAvailabilityEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ServiceAvailabilityEvent(), data);
            }

            public static ServiceAvailabilityEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ServiceAvailabilityEvent().mergeFrom(input);
            }
        }

        /**
         * Carries a single room string as field 1; an empty room makes the whole event
         * zero-length.
         */
        public final static class MultiUserChatReadyEvent extends MessageNano {

            private static volatile MultiUserChatReadyEvent[] _emptyArray;

            public static MultiUserChatReadyEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatReadyEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string room = 1; */
            public String room;

            public MultiUserChatReadyEvent () {
                clear();
            }

            public MultiUserChatReadyEvent clear () {
                room = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // The only field; room "abc" costs 1 + 1 + 3 = 5 bytes.
                if (!this.room.equals("")) {
                    output.writeString(1, this.room);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.room.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.room);
                }
                return size;
            }

            @Override
            public MultiUserChatReadyEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // 10 = field 1, length-delimited: the room.
                        case 10: {
                            this.room = input.readString();
                            break;
                        }
                    }
                }
            }

            public static MultiUserChatReadyEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatReadyEvent(), data);
            }

            public static MultiUserChatReadyEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatReadyEvent().mergeFrom(input);
            }
        }

        /**
         * Wraps one XmppMultiUserChatRoomState as field 1. state is null until set or parsed, so
         * readers must check it before use.
         */
        public final static class MultiUserChatRoomStateChangedEvent extends MessageNano {

            private static volatile MultiUserChatRoomStateChangedEvent[] _emptyArray;

            public static MultiUserChatRoomStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatRoomStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional XmppMultiUserChatRoomState state = 1; */
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatRoomState state;

            public MultiUserChatRoomStateChangedEvent () {
                clear();
            }

            public MultiUserChatRoomStateChangedEvent clear () {
                // null rather than an empty state, so an event without a state writes zero bytes.
                state = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // A non-null state is written even when all its own fields are defaults, as tag 10
                // and length 0.
                if (this.state != null) {
                    output.writeMessage(1, this.state);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.state != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.state);
                }
                return size;
            }

            @Override
            public MultiUserChatRoomStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Several state entries in the input are merged into one object field by
                        // field; a flag that was true in an earlier entry stays true, because
                        // false is never written and so is never read back over it.
                        case 10: {
                            if (this.state == null) {
                                this.state = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatRoomState();
                            }
                            input.readMessage(this.state);
                            break;
                        }
                    }
                }
            }

            public static MultiUserChatRoomStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatRoomStateChangedEvent(), data);
            }

            public static MultiUserChatRoomStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatRoomStateChangedEvent().mergeFrom(input);
            }
        }

        /**
         * Reports a subject string as field 2 and a nickname as field 1.
         */
        public final static class MultiUserChatSubjectChangedEvent extends MessageNano {

            private static volatile MultiUserChatSubjectChangedEvent[] _emptyArray;

            public static MultiUserChatSubjectChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatSubjectChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string nickname = 1; */
            public String nickname;

            /** optional string subject = 2; */
            public String subject;

            public MultiUserChatSubjectChangedEvent () {
                clear();
            }

            public MultiUserChatSubjectChangedEvent clear () {
                nickname = "";
                subject = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Nickname is written before subject, each only when non-empty.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.nickname.equals("")) {
                    output.writeString(1, this.nickname);
                }
                if (!this.subject.equals("")) {
                    output.writeString(2, this.subject);
                }
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo; nickname "nk" and subject "s" give (1 + 1 + 2) + (1 + 1 + 1) = 7
             * bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.nickname.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.nickname);
                }
                if (!this.subject.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.subject);
                }
                return size;
            }

            @Override
            public MultiUserChatSubjectChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // 10 and 18 are fields 1 and 2, both length-delimited strings; a later
                        // copy of either replaces the earlier.
                        case 10: {
                            this.nickname = input.readString();
                            break;
                        }
                        case 18: {
                            this.subject = input.readString();
                            break;
                        }
                    }
                }
            }

            public static MultiUserChatSubjectChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatSubjectChangedEvent(), data);
            }

            public static MultiUserChatSubjectChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatSubjectChangedEvent().mergeFrom(input);
            }
        }

        /**
         * Names a participant by nickname as field 1 and jid as field 2. ParticipantUpdatedEvent
         * has the same fields and tags, so the bytes of one parse as the other without loss.
         */
        public final static class ParticipantAddedEvent extends MessageNano {

            private static volatile ParticipantAddedEvent[] _emptyArray;

            public static ParticipantAddedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ParticipantAddedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string nickname = 1; */
            public String nickname;

            /** optional string jid = 2; */
            public String jid;

            public ParticipantAddedEvent () {
                clear();
            }

            public ParticipantAddedEvent clear () {
                nickname = "";
                jid = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.nickname.equals("")) {
                    output.writeString(1, this.nickname);
                }
                if (!this.jid.equals("")) {
                    output.writeString(2, this.jid);
                }
                super.writeTo(output);
            }

            /**
             * nickname "nk" with an empty jid costs 1 + 1 + 2 = 4 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.nickname.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.nickname);
                }
                if (!this.jid.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.jid);
                }
                return size;
            }

            @Override
            public ParticipantAddedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // 10 = field 1 * 8 + 2: the nickname; tag 18 below is the jid.
                        case 10: {
                            this.nickname = input.readString();
                            break;
                        }
                        case 18: {
                            this.jid = input.readString();
                            break;
                        }
                    }
                }
            }

            public static ParticipantAddedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ParticipantAddedEvent(), data);
            }

            public static ParticipantAddedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ParticipantAddedEvent().mergeFrom(input);
            }
        }

        /**
         * Same two fields as ParticipantAddedEvent: nickname as field 1 and jid as field 2.
         */
        public final static class ParticipantUpdatedEvent extends MessageNano {

            private static volatile ParticipantUpdatedEvent[] _emptyArray;

            public static ParticipantUpdatedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ParticipantUpdatedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string nickname = 1; */
            public String nickname;

            /** optional string jid = 2; */
            public String jid;

            public ParticipantUpdatedEvent () {
                clear();
            }

            public ParticipantUpdatedEvent clear () {
                nickname = "";
                jid = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.nickname.equals("")) {
                    output.writeString(1, this.nickname);
                }
                if (!this.jid.equals("")) {
                    output.writeString(2, this.jid);
                }
                super.writeTo(output);
            }

            /**
             * Adds a tag, a length byte and the UTF-8 bytes for each non-empty string, in the same
             * order as writeTo.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.nickname.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.nickname);
                }
                if (!this.jid.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.jid);
                }
                return size;
            }

            /**
             * Replaces nickname on tag 10 and jid on tag 18; other tags are skipped.
             */
            @Override
            public ParticipantUpdatedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.nickname = input.readString();
                            break;
                        }
                        case 18: {
                            this.jid = input.readString();
                            break;
                        }
                    }
                }
            }

            public static ParticipantUpdatedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ParticipantUpdatedEvent(), data);
            }

            public static ParticipantUpdatedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ParticipantUpdatedEvent().mergeFrom(input);
            }
        }

        /**
         * Carries a jid as field 1 and a reason as field 2; unlike the other participant events in
         * this envelope it has no nickname field.
         */
        public final static class ParticipantSelfUpdatedEvent extends MessageNano {

            private static volatile ParticipantSelfUpdatedEvent[] _emptyArray;

            public static ParticipantSelfUpdatedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ParticipantSelfUpdatedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string jid = 1; */
            public String jid;

            /** optional string reason = 2; */
            public String reason;

            public ParticipantSelfUpdatedEvent () {
                clear();
            }

            public ParticipantSelfUpdatedEvent clear () {
                jid = "";
                reason = "";
                cachedSize = -1;
                return this;
            }

            /**
             * jid is written before reason, each only when non-empty.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.jid.equals("")) {
                    output.writeString(1, this.jid);
                }
                if (!this.reason.equals("")) {
                    output.writeString(2, this.reason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.jid.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.jid);
                }
                if (!this.reason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.reason);
                }
                return size;
            }

            /**
             * Tags 10 and 18 fill jid and reason; fields missing from the input keep their
             * previous values.
             */
            @Override
            public ParticipantSelfUpdatedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.jid = input.readString();
                            break;
                        }
                        case 18: {
                            this.reason = input.readString();
                            break;
                        }
                    }
                }
            }

            public static ParticipantSelfUpdatedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ParticipantSelfUpdatedEvent(), data);
            }

            public static ParticipantSelfUpdatedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ParticipantSelfUpdatedEvent().mergeFrom(input);
            }
        }

        /**
         * Pairs a nickname string with an int32 state code; a state of 0 is not written and reads
         * back as 0.
         */
        public final static class ParticipantChatStateEvent extends MessageNano {

            private static volatile ParticipantChatStateEvent[] _emptyArray;

            public static ParticipantChatStateEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ParticipantChatStateEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string nickname = 1; */
            public String nickname;

            /** optional int32 state = 2; */
            public int state;

            public ParticipantChatStateEvent () {
                clear();
            }

            public ParticipantChatStateEvent clear () {
                nickname = "";
                state = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.nickname.equals("")) {
                    output.writeString(1, this.nickname);
                }
                // state 2 costs the tag byte 16 plus one value byte; a negative code would take
                // ten value bytes.
                if (this.state != 0) {
                    output.writeInt32(2, this.state);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.nickname.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.nickname);
                }
                if (this.state != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.state);
                }
                return size;
            }

            @Override
            public ParticipantChatStateEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.nickname = input.readString();
                            break;
                        }
                        // 16 = field 2 * 8 + 0: the state as a signed 32-bit varint.
                        case 16: {
                            this.state = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static ParticipantChatStateEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ParticipantChatStateEvent(), data);
            }

            public static ParticipantChatStateEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ParticipantChatStateEvent().mergeFrom(input);
            }
        }

        /**
         * Describes a received room message: an int32 messageId, nickname, jid, plain and html
         * bodies, and an int64 timestamp, as fields 1 to 6.
         */
        public final static class MultiUserChatNewMessageEvent extends MessageNano {

            private static volatile MultiUserChatNewMessageEvent[] _emptyArray;

            public static MultiUserChatNewMessageEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatNewMessageEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 messageId = 1; */
            public int messageId;

            /** optional string nickname = 2; */
            public String nickname;

            /** optional string jid = 3; */
            public String jid;

            /** optional string plain = 4; */
            public String plain;

            /** optional string html = 5; */
            public String html;

            /** optional int64 timestamp = 6; */
            public long timestamp;

            public MultiUserChatNewMessageEvent () {
                clear();
            }

            /**
             * All six fields go back to their skipped defaults, so a cleared event writes zero
             * bytes.
             */
            public MultiUserChatNewMessageEvent clear () {
                messageId = 0;
                nickname = "";
                jid = "";
                plain = "";
                html = "";
                timestamp = 0L;
                cachedSize = -1;
                return this;
            }

            /**
             * Fields go out in order 1 to 6; the varint fields are skipped at 0 and the strings
             * when empty.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.messageId != 0) {
                    output.writeInt32(1, this.messageId);
                }
                if (!this.nickname.equals("")) {
                    output.writeString(2, this.nickname);
                }
                if (!this.jid.equals("")) {
                    output.writeString(3, this.jid);
                }
                if (!this.plain.equals("")) {
                    output.writeString(4, this.plain);
                }
                if (!this.html.equals("")) {
                    output.writeString(5, this.html);
                }
                if (this.timestamp != 0L) {
                    output.writeInt64(6, this.timestamp);
                }
                super.writeTo(output);
            }

            /**
             * messageId 7, plain "hi" and timestamp 1, with everything else empty, sum (1 + 1) +
             * (1 + 1 + 2) + (1 + 1) = 8 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.messageId != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.messageId);
                }
                if (!this.nickname.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.nickname);
                }
                if (!this.jid.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.jid);
                }
                if (!this.plain.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.plain);
                }
                if (!this.html.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(5, this.html);
                }
                if (this.timestamp != 0L) {
                    size += CodedOutputByteBufferNano.computeInt64Size(6, this.timestamp);
                }
                return size;
            }

            @Override
            public MultiUserChatNewMessageEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // 8 = field 1 * 8 + 0: messageId as a varint.
                        case 8: {
                            this.messageId = input.readInt32();
                            break;
                        }
                        case 18: {
                            this.nickname = input.readString();
                            break;
                        }
                        case 26: {
                            this.jid = input.readString();
                            break;
                        }
                        case 34: {
                            this.plain = input.readString();
                            break;
                        }
                        // 42 = field 5 * 8 + 2, the html body here; tag values only mean something
                        // inside their own message, so the same 42 means a history item in Join.
                        case 42: {
                            this.html = input.readString();
                            break;
                        }
                        // 48 = field 6 * 8 + 0: the timestamp as a signed 64-bit varint.
                        case 48: {
                            this.timestamp = input.readInt64();
                            break;
                        }
                    }
                }
            }

            public static MultiUserChatNewMessageEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatNewMessageEvent(), data);
            }

            public static MultiUserChatNewMessageEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatNewMessageEvent().mergeFrom(input);
            }
        }

        /**
         * Carries room, jid, reason and password strings as fields 1 to 4; each one is written
         * only when non-empty.
         */
        public final static class MultiUserChatInvitationReceivedEvent extends MessageNano {

            private static volatile MultiUserChatInvitationReceivedEvent[] _emptyArray;

            public static MultiUserChatInvitationReceivedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatInvitationReceivedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string room = 1; */
            public String room;

            /** optional string jid = 2; */
            public String jid;

            /** optional string reason = 3; */
            public String reason;

            /** optional string password = 4; */
            public String password;

            public MultiUserChatInvitationReceivedEvent () {
                clear();
            }

            /**
             * All four strings reset to empty, which also keeps them non-null for the equals
             * checks in writeTo.
             */
            public MultiUserChatInvitationReceivedEvent clear () {
                room = "";
                jid = "";
                reason = "";
                password = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.room.equals("")) {
                    output.writeString(1, this.room);
                }
                if (!this.jid.equals("")) {
                    output.writeString(2, this.jid);
                }
                if (!this.reason.equals("")) {
                    output.writeString(3, this.reason);
                }
                if (!this.password.equals("")) {
                    output.writeString(4, this.password);
                }
                super.writeTo(output);
            }

            /**
             * Sums tag, length byte and UTF-8 bytes for each non-empty string; room "r" and jid
             * "j" alone give 3 + 3 = 6.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.room.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.room);
                }
                if (!this.jid.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.jid);
                }
                if (!this.reason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.reason);
                }
                if (!this.password.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.password);
                }
                return size;
            }

            /**
             * Tags 10, 18, 26 and 34 are fields 1 to 4, all length-delimited strings; a later
             * occurrence of any of them replaces the earlier one.
             */
            @Override
            public MultiUserChatInvitationReceivedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.room = input.readString();
                            break;
                        }
                        case 18: {
                            this.jid = input.readString();
                            break;
                        }
                        case 26: {
                            this.reason = input.readString();
                            break;
                        }
                        case 34: {
                            this.password = input.readString();
                            break;
                        }
                    }
                }
            }

            public static MultiUserChatInvitationReceivedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatInvitationReceivedEvent(), data);
            }

            public static MultiUserChatInvitationReceivedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatInvitationReceivedEvent().mergeFrom(input);
            }
        }

        /**
         * Carries a jid as field 1 and a reason as field 2, laid out with the same two tags as
         * Invite and ParticipantSelfUpdatedEvent.
         */
        public final static class MultiUserChatInvitationDeclinedEvent extends MessageNano {

            private static volatile MultiUserChatInvitationDeclinedEvent[] _emptyArray;

            public static MultiUserChatInvitationDeclinedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatInvitationDeclinedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string jid = 1; */
            public String jid;

            /** optional string reason = 2; */
            public String reason;

            public MultiUserChatInvitationDeclinedEvent () {
                clear();
            }

            public MultiUserChatInvitationDeclinedEvent clear () {
                jid = "";
                reason = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.jid.equals("")) {
                    output.writeString(1, this.jid);
                }
                if (!this.reason.equals("")) {
                    output.writeString(2, this.reason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.jid.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.jid);
                }
                if (!this.reason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.reason);
                }
                return size;
            }

            /**
             * Replaces jid on tag 10 and reason on tag 18, skipping everything else.
             */
            @Override
            public MultiUserChatInvitationDeclinedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.jid = input.readString();
                            break;
                        }
                        case 18: {
                            this.reason = input.readString();
                            break;
                        }
                    }
                }
            }

            public static MultiUserChatInvitationDeclinedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatInvitationDeclinedEvent(), data);
            }

            public static MultiUserChatInvitationDeclinedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatInvitationDeclinedEvent().mergeFrom(input);
            }
        }

        /**
         * Reports a successful send with an int32 field named message (1) and a string messageId
         * (2); the two are separate fields and nothing here derives one from the other.
         */
        public final static class SendMessageSuccessEvent extends MessageNano {

            private static volatile SendMessageSuccessEvent[] _emptyArray;

            public static SendMessageSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SendMessageSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 message = 1; */
            public int message;

            /** optional string messageId = 2; */
            public String messageId;

            public SendMessageSuccessEvent () {
                clear();
            }

            public SendMessageSuccessEvent clear () {
                message = 0;
                messageId = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // message is skipped at 0, so a zero value and a missing one read back the same.
                if (this.message != 0) {
                    output.writeInt32(1, this.message);
                }
                if (!this.messageId.equals("")) {
                    output.writeString(2, this.messageId);
                }
                super.writeTo(output);
            }

            /**
             * message 5 and messageId "m1" give (1 + 1) + (1 + 1 + 2) = 6 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.message != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.message);
                }
                if (!this.messageId.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.messageId);
                }
                return size;
            }

            @Override
            public SendMessageSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // 8 = field 1 * 8 + 0: message as a varint; tag 18 below is the messageId
                        // string.
                        case 8: {
                            this.message = input.readInt32();
                            break;
                        }
                        case 18: {
                            this.messageId = input.readString();
                            break;
                        }
                    }
                }
            }

            public static SendMessageSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SendMessageSuccessEvent(), data);
            }

            public static SendMessageSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SendMessageSuccessEvent().mergeFrom(input);
            }
        }

        /**
         * Reports a failed send with a single int32 message field; a value of 0 makes the event
         * zero-length.
         */
        public final static class SendMessageFailureEvent extends MessageNano {

            private static volatile SendMessageFailureEvent[] _emptyArray;

            public static SendMessageFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SendMessageFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 message = 1; */
            public int message;

            public SendMessageFailureEvent () {
                clear();
            }

            public SendMessageFailureEvent clear () {
                message = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.message != 0) {
                    output.writeInt32(1, this.message);
                }
                super.writeTo(output);
            }

            /**
             * Either 0 or one tag byte plus the varint size of message, so 1 to 127 cost 2 bytes
             * in total.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.message != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.message);
                }
                return size;
            }

            @Override
            public SendMessageFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // 8 = field 1 * 8 + 0, the only recognised tag; everything else is
                        // skipped.
                        case 8: {
                            this.message = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static SendMessageFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SendMessageFailureEvent(), data);
            }

            public static SendMessageFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SendMessageFailureEvent().mergeFrom(input);
            }
        }

        /**
         * Names a removed participant by nickname and jid, with a reason, as fields 1 to 3.
         */
        public final static class ParticipantRemovedEvent extends MessageNano {

            private static volatile ParticipantRemovedEvent[] _emptyArray;

            public static ParticipantRemovedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ParticipantRemovedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string nickname = 1; */
            public String nickname;

            /** optional string jid = 2; */
            public String jid;

            /** optional string reason = 3; */
            public String reason;

            public ParticipantRemovedEvent () {
                clear();
            }

            public ParticipantRemovedEvent clear () {
                nickname = "";
                jid = "";
                reason = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.nickname.equals("")) {
                    output.writeString(1, this.nickname);
                }
                if (!this.jid.equals("")) {
                    output.writeString(2, this.jid);
                }
                if (!this.reason.equals("")) {
                    output.writeString(3, this.reason);
                }
                super.writeTo(output);
            }

            /**
             * nickname "nk" and reason "kick" with an empty jid give (1 + 1 + 2) + (1 + 1 + 4) =
             * 10 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.nickname.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.nickname);
                }
                if (!this.jid.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.jid);
                }
                if (!this.reason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.reason);
                }
                return size;
            }

            /**
             * Tags 10, 18 and 26 fill nickname, jid and reason; fields missing from the input keep
             * their previous values.
             */
            @Override
            public ParticipantRemovedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.nickname = input.readString();
                            break;
                        }
                        case 18: {
                            this.jid = input.readString();
                            break;
                        }
                        case 26: {
                            this.reason = input.readString();
                            break;
                        }
                    }
                }
            }

            public static ParticipantRemovedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ParticipantRemovedEvent(), data);
            }

            public static ParticipantRemovedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ParticipantRemovedEvent().mergeFrom(input);
            }
        }

        /**
         * Carries one reason string as field 1; with an empty reason the event is zero-length, but
         * the envelope still writes its tag and a zero length.
         */
        public final static class LocalUserLeftEvent extends MessageNano {

            private static volatile LocalUserLeftEvent[] _emptyArray;

            public static LocalUserLeftEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new LocalUserLeftEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string reason = 1; */
            public String reason;

            public LocalUserLeftEvent () {
                clear();
            }

            public LocalUserLeftEvent clear () {
                reason = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.reason.equals("")) {
                    output.writeString(1, this.reason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.reason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.reason);
                }
                return size;
            }

            /**
             * 10 is the only recognised tag; a reason sent twice keeps its later copy.
             */
            @Override
            public LocalUserLeftEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.reason = input.readString();
                            break;
                        }
                    }
                }
            }

            public static LocalUserLeftEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new LocalUserLeftEvent(), data);
            }

            public static LocalUserLeftEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new LocalUserLeftEvent().mergeFrom(input);
            }
        }

        /**
         * Pairs an int32 type code as field 1 with an error string as field 2; a type of 0 is not
         * written.
         */
        public final static class MultiUserChatErrorEvent extends MessageNano {

            private static volatile MultiUserChatErrorEvent[] _emptyArray;

            public static MultiUserChatErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 type = 1; */
            public int type;

            /** optional string error = 2; */
            public String error;

            public MultiUserChatErrorEvent () {
                clear();
            }

            public MultiUserChatErrorEvent clear () {
                type = 0;
                error = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.type != 0) {
                    output.writeInt32(1, this.type);
                }
                if (!this.error.equals("")) {
                    output.writeString(2, this.error);
                }
                super.writeTo(output);
            }

            /**
             * type 3 with error "x" gives (1 + 1) + (1 + 1 + 1) = 5 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.type != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
                }
                if (!this.error.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.error);
                }
                return size;
            }

            @Override
            public MultiUserChatErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // 8 = field 1 * 8 + 0: the type code as a varint; tag 18 below is the
                        // error text.
                        case 8: {
                            this.type = input.readInt32();
                            break;
                        }
                        case 18: {
                            this.error = input.readString();
                            break;
                        }
                    }
                }
            }

            public static MultiUserChatErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatErrorEvent(), data);
            }

            public static MultiUserChatErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatErrorEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 chatHandle = 3; */
        public int chatHandle;

        /** optional RoomListRetrievedEvent roomListRetrieved = 4; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.RoomListRetrievedEvent roomListRetrieved;

        /** optional ServiceAvailabilityEvent serviceAvailability = 5; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ServiceAvailabilityEvent serviceAvailability;

        /** optional MultiUserChatReadyEvent ready = 6; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatReadyEvent ready;

        /** optional MultiUserChatRoomStateChangedEvent roomStateChanged = 7; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatRoomStateChangedEvent roomStateChanged;

        /** optional MultiUserChatSubjectChangedEvent subjectChanged = 8; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatSubjectChangedEvent subjectChanged;

        /** optional ParticipantAddedEvent participantAdded = 9; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantAddedEvent participantAdded;

        /** optional ParticipantUpdatedEvent participantUpdated = 10; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantUpdatedEvent participantUpdated;

        /** optional ParticipantSelfUpdatedEvent participantSelfUpdated = 11; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantSelfUpdatedEvent participantSelfUpdated;

        /** optional ParticipantChatStateEvent participantChatState = 12; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantChatStateEvent participantChatState;

        /** optional MultiUserChatNewMessageEvent newMessage = 13; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatNewMessageEvent newMessage;

        /** optional MultiUserChatInvitationReceivedEvent invitationReceived = 14; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationReceivedEvent invitationReceived;

        /** optional MultiUserChatInvitationDeclinedEvent invitationDeclined = 15; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationDeclinedEvent invitationDeclined;

        /** optional SendMessageSuccessEvent sendMessageSuccess = 16; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageSuccessEvent sendMessageSuccess;

        /** optional SendMessageFailureEvent sendMessageFailure = 17; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageFailureEvent sendMessageFailure;

        /** optional ParticipantRemovedEvent participantRemoved = 18; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantRemovedEvent participantRemoved;

        /** optional LocalUserLeftEvent localUserLeft = 19; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.LocalUserLeftEvent localUserLeft;

        /** optional MultiUserChatErrorEvent error = 20; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatErrorEvent error;

        public XmppMultiUserChatEvents () {
            clear();
        }

        /**
         * Handles reset to 0 and all seventeen nested events to null, so a cleared envelope writes
         * zero bytes.
         */
        public XmppMultiUserChatEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            chatHandle = 0;
            roomListRetrieved = null;
            serviceAvailability = null;
            ready = null;
            roomStateChanged = null;
            subjectChanged = null;
            participantAdded = null;
            participantUpdated = null;
            participantSelfUpdated = null;
            participantChatState = null;
            newMessage = null;
            invitationReceived = null;
            invitationDeclined = null;
            sendMessageSuccess = null;
            sendMessageFailure = null;
            participantRemoved = null;
            localUserLeft = null;
            error = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Handles come first, then each non-null event in field order 4 to 20, each prefixed by
         * its tag and byte length.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.chatHandle != 0) {
                output.writeInt32(3, this.chatHandle);
            }
            if (this.roomListRetrieved != null) {
                output.writeMessage(4, this.roomListRetrieved);
            }
            if (this.serviceAvailability != null) {
                output.writeMessage(5, this.serviceAvailability);
            }
            if (this.ready != null) {
                output.writeMessage(6, this.ready);
            }
            if (this.roomStateChanged != null) {
                output.writeMessage(7, this.roomStateChanged);
            }
            if (this.subjectChanged != null) {
                output.writeMessage(8, this.subjectChanged);
            }
            if (this.participantAdded != null) {
                output.writeMessage(9, this.participantAdded);
            }
            if (this.participantUpdated != null) {
                output.writeMessage(10, this.participantUpdated);
            }
            if (this.participantSelfUpdated != null) {
                output.writeMessage(11, this.participantSelfUpdated);
            }
            if (this.participantChatState != null) {
                output.writeMessage(12, this.participantChatState);
            }
            if (this.newMessage != null) {
                output.writeMessage(13, this.newMessage);
            }
            if (this.invitationReceived != null) {
                output.writeMessage(14, this.invitationReceived);
            }
            if (this.invitationDeclined != null) {
                output.writeMessage(15, this.invitationDeclined);
            }
            // From field 16 on, tags exceed 127 and need two varint bytes: field 16
            // length-delimited is 16 * 8 + 2 = 130.
            if (this.sendMessageSuccess != null) {
                output.writeMessage(16, this.sendMessageSuccess);
            }
            if (this.sendMessageFailure != null) {
                output.writeMessage(17, this.sendMessageFailure);
            }
            if (this.participantRemoved != null) {
                output.writeMessage(18, this.participantRemoved);
            }
            if (this.localUserLeft != null) {
                output.writeMessage(19, this.localUserLeft);
            }
            if (this.error != null) {
                output.writeMessage(20, this.error);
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
            if (this.chatHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.chatHandle);
            }
            if (this.roomListRetrieved != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.roomListRetrieved);
            }
            if (this.serviceAvailability != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.serviceAvailability);
            }
            if (this.ready != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.ready);
            }
            if (this.roomStateChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.roomStateChanged);
            }
            if (this.subjectChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.subjectChanged);
            }
            if (this.participantAdded != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.participantAdded);
            }
            if (this.participantUpdated != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.participantUpdated);
            }
            if (this.participantSelfUpdated != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.participantSelfUpdated);
            }
            if (this.participantChatState != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.participantChatState);
            }
            if (this.newMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.newMessage);
            }
            if (this.invitationReceived != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.invitationReceived);
            }
            if (this.invitationDeclined != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, this.invitationDeclined);
            }
            // Fields 16 to 20 each cost one extra tag byte, so an empty SendMessageSuccessEvent
            // here adds 2 + 1 + 0 = 3 bytes, against 2 for an empty event in fields 4 to 15.
            if (this.sendMessageSuccess != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(16, this.sendMessageSuccess);
            }
            if (this.sendMessageFailure != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(17, this.sendMessageFailure);
            }
            if (this.participantRemoved != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(18, this.participantRemoved);
            }
            if (this.localUserLeft != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(19, this.localUserLeft);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(20, this.error);
            }
            return size;
        }

        /**
         * Handles are replaced, while a nested event already present is merged into, so reusing
         * one envelope across inputs without clear can carry fields over from the previous input.
         */
        @Override
        public XmppMultiUserChatEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // 8, 16 and 24 are the varint handles of fields 1 to 3.
                    case 8: {
                        this.phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.accountHandle = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.chatHandle = input.readInt32();
                        break;
                    }
                    // 34 = field 4 * 8 + 2. A room list already present grows, since its rooms are
                    // appended.
                    case 34: {
                        if (this.roomListRetrieved == null) {
                            this.roomListRetrieved = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.RoomListRetrievedEvent();
                        }
                        input.readMessage(this.roomListRetrieved);
                        break;
                    }
                    case 42: {
                        if (this.serviceAvailability == null) {
                            this.serviceAvailability = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ServiceAvailabilityEvent();
                        }
                        input.readMessage(this.serviceAvailability);
                        break;
                    }
                    case 50: {
                        if (this.ready == null) {
                            this.ready = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatReadyEvent();
                        }
                        input.readMessage(this.ready);
                        break;
                    }
                    case 58: {
                        if (this.roomStateChanged == null) {
                            this.roomStateChanged = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatRoomStateChangedEvent();
                        }
                        input.readMessage(this.roomStateChanged);
                        break;
                    }
                    case 66: {
                        if (this.subjectChanged == null) {
                            this.subjectChanged = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatSubjectChangedEvent();
                        }
                        input.readMessage(this.subjectChanged);
                        break;
                    }
                    case 74: {
                        if (this.participantAdded == null) {
                            this.participantAdded = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantAddedEvent();
                        }
                        input.readMessage(this.participantAdded);
                        break;
                    }
                    case 82: {
                        if (this.participantUpdated == null) {
                            this.participantUpdated = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantUpdatedEvent();
                        }
                        input.readMessage(this.participantUpdated);
                        break;
                    }
                    case 90: {
                        if (this.participantSelfUpdated == null) {
                            this.participantSelfUpdated = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantSelfUpdatedEvent();
                        }
                        input.readMessage(this.participantSelfUpdated);
                        break;
                    }
                    case 98: {
                        if (this.participantChatState == null) {
                            this.participantChatState = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantChatStateEvent();
                        }
                        input.readMessage(this.participantChatState);
                        break;
                    }
                    case 106: {
                        if (this.newMessage == null) {
                            this.newMessage = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatNewMessageEvent();
                        }
                        input.readMessage(this.newMessage);
                        break;
                    }
                    case 114: {
                        if (this.invitationReceived == null) {
                            this.invitationReceived = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationReceivedEvent();
                        }
                        input.readMessage(this.invitationReceived);
                        break;
                    }
                    case 122: {
                        if (this.invitationDeclined == null) {
                            this.invitationDeclined = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationDeclinedEvent();
                        }
                        input.readMessage(this.invitationDeclined);
                        break;
                    }
                    // 130 is the whole decoded value of the two-byte tag for field 16, so it
                    // matches a single case like any one-byte tag.
                    case 130: {
                        if (this.sendMessageSuccess == null) {
                            this.sendMessageSuccess = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageSuccessEvent();
                        }
                        input.readMessage(this.sendMessageSuccess);
                        break;
                    }
                    case 138: {
                        if (this.sendMessageFailure == null) {
                            this.sendMessageFailure = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageFailureEvent();
                        }
                        input.readMessage(this.sendMessageFailure);
                        break;
                    }
                    case 146: {
                        if (this.participantRemoved == null) {
                            this.participantRemoved = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantRemovedEvent();
                        }
                        input.readMessage(this.participantRemoved);
                        break;
                    }
                    case 154: {
                        if (this.localUserLeft == null) {
                            this.localUserLeft = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.LocalUserLeftEvent();
                        }
                        input.readMessage(this.localUserLeft);
                        break;
                    }
                    // 162 = field 20 * 8 + 2: the error event, the highest field of the envelope.
                    case 162: {
                        if (this.error == null) {
                            this.error = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatErrorEvent();
                        }
                        input.readMessage(this.error);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a complete event envelope from bytes; nested events absent from the input stay
         * null.
         */
        public static XmppMultiUserChatEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppMultiUserChatEvents(), data);
        }

        public static XmppMultiUserChatEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppMultiUserChatEvents().mergeFrom(input);
        }
    }

}
