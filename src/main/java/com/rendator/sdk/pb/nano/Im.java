/*
 * Defines the instant-message wire messages in two envelopes. One holds request bodies, such as a
 * message to send, a composing notice or a reply to an incoming message; the other holds event
 * bodies, such as an incoming message or the result of a send. Both envelopes share three int
 * handles and hold each request or event as an optional nested message. Every message clears to
 * defaults, writes only non-default fields in field-number order, sizes exactly those fields, and
 * parses tag by tag until the input ends, skipping field numbers it does not know. Int constants
 * supply values for the MIME-type and composing-state int fields.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** SIP instant message (RFC 3428 MESSAGE, RFC 3994 is-composing) messages. */
public interface Im {

    /**
     * Values for the mimeTypeId int fields. Zero is the unset value and is never written, and it
     * is not among these constants, so an unset id stays distinct from both.
     */
    int MimeType_TextPlain = 1;
    int MimeType_TextHtml = 2;
    /**
     * Values for the isComposingMessageState int fields. Those fields are plain ints, and
     * mergeFrom stores whatever number arrives without checking it against these constants.
     */
    int IsComposingMessageState_Idle = 1;
    int IsComposingMessageState_Active = 2;

    /**
     * Request envelope: phoneHandle, accountHandle and messageHandle pick the target, and each
     * non-null body field stands for one request. Nothing here stops several bodies being set at
     * once; writeTo writes every non-null one.
     */
    public final static class ImApi extends MessageNano {

        private static volatile ImApi[] _emptyArray;

        /**
         * Lazily creates one shared zero-length array. The outer check avoids locking once it
         * exists, the inner check under the library lock prevents a second creation, and volatile
         * publishes it to other threads.
         */
        public static ImApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ImApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field-less body; acceptIncoming uses it, so accepting is signalled by the field being
         * present, at a cost of two bytes.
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
             * No fields to reset, only the cached size; -1 forces the next size query to
             * recompute.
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

            @Override
            public Empty mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Loops until readTag returns 0 at end of input; since no field is known, each tag
                // is skipped through the default branch.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // Returns false only on an end-group tag, which stops parsing this
                            // message; any other unknown field is skipped and the loop goes on.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a full byte array into a new Empty, throwing
             * InvalidProtocolBufferNanoException on malformed data.
             */
            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * Pairs a numeric MIME-type id with its string form; the envelope carries it in
         * acceptMimeType.
         */
        public final static class MimeType extends MessageNano {

            private static volatile MimeType[] _emptyArray;

            public static MimeType[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MimeType[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 mimeTypeId = 1; */
            public int mimeTypeId;

            /** optional string mimeType = 2; */
            public String mimeType;

            public MimeType () {
                clear();
            }

            /**
             * mimeType resets to "" rather than null because writeTo and computeSerializedSize
             * call equals on it, so it must stay non-null.
             */
            public MimeType clear () {
                mimeTypeId = 0;
                mimeType = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // An id of 0 is not written, which is why the MIME-type constants start at 1.
                if (this.mimeTypeId != 0) {
                    output.writeInt32(1, this.mimeTypeId);
                }
                if (!this.mimeType.equals("")) {
                    output.writeString(2, this.mimeType);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.mimeTypeId != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.mimeTypeId);
                }
                // Example: mimeTypeId = 1 with mimeType "text/plain" (10 characters) gives 2 + (1
                // tag + 1 length + 10) = 14 bytes.
                if (!this.mimeType.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.mimeType);
                }
                return size;
            }

            @Override
            public MimeType mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 8 is field 1 as a varint (1 << 3 | 0); any int arrives unchecked,
                        // including values outside the constants.
                        case 8: {
                            this.mimeTypeId = input.readInt32();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited (2 << 3 | 2); the string is decoded
                        // as UTF-8 by readString.
                        case 18: {
                            this.mimeType = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a whole byte array into a new MimeType, throwing
             * InvalidProtocolBufferNanoException on bad data.
             */
            public static MimeType parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MimeType(), data);
            }

            public static MimeType parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MimeType().mergeFrom(input);
            }
        }

        /**
         * Outgoing message request: target, content body, numeric MIME-type id and a messageType
         * string, all optional on the wire.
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

            /** optional string target = 1; */
            public String target;

            /** optional string content = 2; */
            public String content;

            /** optional int32 mimeTypeId = 3; */
            public int mimeTypeId;

            /** optional string messageType = 4; */
            public String messageType;

            public SendMessage () {
                clear();
            }

            /**
             * All three strings reset to "" because the write and size passes call equals on them;
             * they must never be null.
             */
            public SendMessage clear () {
                target = "";
                content = "";
                mimeTypeId = 0;
                messageType = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Fields are written in number order and each empty string is left out, so sending
                // an empty content writes no content field at all.
                if (!this.target.equals("")) {
                    output.writeString(1, this.target);
                }
                if (!this.content.equals("")) {
                    output.writeString(2, this.content);
                }
                // A mimeTypeId of 0 is omitted, so the receiver sees it as unset rather than as a
                // zero id.
                if (this.mimeTypeId != 0) {
                    output.writeInt32(3, this.mimeTypeId);
                }
                if (!this.messageType.equals("")) {
                    output.writeString(4, this.messageType);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Example: content "hi" adds 1 tag byte + 1 length byte + 2 bytes = 4; a string of
                // 200 ASCII characters adds 1 + 2 + 200 = 203, since a length of 200 needs two
                // varint bytes.
                if (!this.target.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.target);
                }
                if (!this.content.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.content);
                }
                if (this.mimeTypeId != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.mimeTypeId);
                }
                if (!this.messageType.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.messageType);
                }
                return size;
            }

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
                        // Tag 10 is field 1, length-delimited; a repeated tag 10 overwrites the
                        // earlier target.
                        case 10: {
                            this.target = input.readString();
                            break;
                        }
                        case 18: {
                            this.content = input.readString();
                            break;
                        }
                        // Tag 24 is field 3 as a varint: 3 << 3 | 0 = 24.
                        case 24: {
                            this.mimeTypeId = input.readInt32();
                            break;
                        }
                        // Tag 34 is field 4, length-delimited: 4 << 3 | 2 = 34.
                        case 34: {
                            this.messageType = input.readString();
                            break;
                        }
                    }
                }
            }

            public static SendMessage parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SendMessage(), data);
            }

            /**
             * Reads from the stream's current position until it ends or reaches its limit,
             * returning a new SendMessage.
             */
            public static SendMessage parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SendMessage().mergeFrom(input);
            }
        }

        /**
         * Composing-indication request: a target, a MIME-type id and two int intervals, sent as
         * varints.
         */
        public final static class SendComposing extends MessageNano {

            private static volatile SendComposing[] _emptyArray;

            public static SendComposing[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SendComposing[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string target = 1; */
            public String target;

            /** optional int32 mimeTypeId = 2; */
            public int mimeTypeId;

            /** optional int32 refreshInterval = 3; */
            public int refreshInterval;

            /** optional int32 idleInterval = 4; */
            public int idleInterval;

            public SendComposing () {
                clear();
            }

            /**
             * Zero is the default for all three ints, so an interval of 0 is never put on the
             * wire.
             */
            public SendComposing clear () {
                target = "";
                mimeTypeId = 0;
                refreshInterval = 0;
                idleInterval = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.target.equals("")) {
                    output.writeString(1, this.target);
                }
                if (this.mimeTypeId != 0) {
                    output.writeInt32(2, this.mimeTypeId);
                }
                // Zero intervals are skipped; a negative interval would be written as a ten-byte
                // varint.
                if (this.refreshInterval != 0) {
                    output.writeInt32(3, this.refreshInterval);
                }
                if (this.idleInterval != 0) {
                    output.writeInt32(4, this.idleInterval);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.target.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.target);
                }
                if (this.mimeTypeId != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.mimeTypeId);
                }
                // Example: refreshInterval = 90 and idleInterval = 15 each add 2 bytes; an
                // interval of 200 adds 3, since it needs two varint bytes.
                if (this.refreshInterval != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.refreshInterval);
                }
                if (this.idleInterval != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, this.idleInterval);
                }
                return size;
            }

            @Override
            public SendComposing mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 10 is field 1, length-delimited.
                        case 10: {
                            this.target = input.readString();
                            break;
                        }
                        // Tags 16, 24 and 32 are fields 2, 3 and 4 as varints (field << 3).
                        case 16: {
                            this.mimeTypeId = input.readInt32();
                            break;
                        }
                        case 24: {
                            this.refreshInterval = input.readInt32();
                            break;
                        }
                        case 32: {
                            this.idleInterval = input.readInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a full byte array into a new SendComposing; malformed bytes throw
             * InvalidProtocolBufferNanoException.
             */
            public static SendComposing parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SendComposing(), data);
            }

            public static SendComposing parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SendComposing().mergeFrom(input);
            }
        }

        /**
         * Rejection reply for an incoming message: a SIP response code and a reason phrase.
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

            /** optional string reason = 2; */
            public String reason;

            public Reject () {
                clear();
            }

            /**
             * sipResponseCode 0 is the unset value; reason resets to "" so the equals calls in
             * writeTo stay valid.
             */
            public Reject clear () {
                sipResponseCode = 0;
                reason = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // A code of 0 is not written, so a receiver cannot tell it apart from a missing
                // code.
                if (this.sipResponseCode != 0) {
                    output.writeInt32(1, this.sipResponseCode);
                }
                if (!this.reason.equals("")) {
                    output.writeString(2, this.reason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Example: code 480 adds 3 bytes, 1 for the tag and 2 for the varint, because 480
                // is above 127.
                if (this.sipResponseCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.sipResponseCode);
                }
                if (!this.reason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.reason);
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
                        // Tag 8 is field 1 as a varint; tag 18 below is field 2 as a string.
                        case 8: {
                            this.sipResponseCode = input.readInt32();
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
             * Parses a full byte array into a new Reject, throwing on malformed data.
             */
            public static Reject parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Reject(), data);
            }

            public static Reject parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Reject().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 messageHandle = 3; */
        public int messageHandle;

        /** optional MimeType acceptMimeType = 4; */
        public com.rendator.sdk.pb.nano.Im.ImApi.MimeType acceptMimeType;

        /** optional SendMessage sendMessage = 5; */
        public com.rendator.sdk.pb.nano.Im.ImApi.SendMessage sendMessage;

        /** optional SendComposing sendComposingMessage = 6; */
        public com.rendator.sdk.pb.nano.Im.ImApi.SendComposing sendComposingMessage;

        /** optional Empty acceptIncoming = 7; */
        public com.rendator.sdk.pb.nano.Im.ImApi.Empty acceptIncoming;

        /** optional Reject rejectIncoming = 8; */
        public com.rendator.sdk.pb.nano.Im.ImApi.Reject rejectIncoming;

        public ImApi () {
            clear();
        }

        /**
         * Resets the handles to 0 and all request bodies to null, so a reused envelope carries
         * nothing from its previous request.
         */
        public ImApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            messageHandle = 0;
            acceptMimeType = null;
            sendMessage = null;
            sendComposingMessage = null;
            acceptIncoming = null;
            rejectIncoming = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Handles of 0 are left out and read back as unset, so 0 cannot be sent as a handle
            // value.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.messageHandle != 0) {
                output.writeInt32(3, this.messageHandle);
            }
            // Each nested body is written with a length prefix taken from its cached size, so the
            // size pass must run after its last change.
            if (this.acceptMimeType != null) {
                output.writeMessage(4, this.acceptMimeType);
            }
            if (this.sendMessage != null) {
                output.writeMessage(5, this.sendMessage);
            }
            if (this.sendComposingMessage != null) {
                output.writeMessage(6, this.sendComposingMessage);
            }
            // acceptIncoming is an Empty body, two bytes on the wire: tag 58 (field 7, wire type
            // 2) and a zero length.
            if (this.acceptIncoming != null) {
                output.writeMessage(7, this.acceptIncoming);
            }
            if (this.rejectIncoming != null) {
                output.writeMessage(8, this.rejectIncoming);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Adds each field under the same test writeTo uses. Example: messageHandle = 3 with
            // acceptIncoming set gives 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.messageHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.messageHandle);
            }
            if (this.acceptMimeType != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.acceptMimeType);
            }
            if (this.sendMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.sendMessage);
            }
            if (this.sendComposingMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.sendComposingMessage);
            }
            if (this.acceptIncoming != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.acceptIncoming);
            }
            if (this.rejectIncoming != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.rejectIncoming);
            }
            return size;
        }

        @Override
        public ImApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.messageHandle = input.readInt32();
                        break;
                    }
                    // Tag 34 is field 4, length-delimited; the body is created on first sight and
                    // merged into if the tag repeats.
                    case 34: {
                        if (this.acceptMimeType == null) {
                            this.acceptMimeType = new com.rendator.sdk.pb.nano.Im.ImApi.MimeType();
                        }
                        input.readMessage(this.acceptMimeType);
                        break;
                    }
                    case 42: {
                        if (this.sendMessage == null) {
                            this.sendMessage = new com.rendator.sdk.pb.nano.Im.ImApi.SendMessage();
                        }
                        input.readMessage(this.sendMessage);
                        break;
                    }
                    case 50: {
                        if (this.sendComposingMessage == null) {
                            this.sendComposingMessage = new com.rendator.sdk.pb.nano.Im.ImApi.SendComposing();
                        }
                        input.readMessage(this.sendComposingMessage);
                        break;
                    }
                    // Tag 58 marks acceptIncoming; the Empty it reads only makes the field
                    // non-null.
                    case 58: {
                        if (this.acceptIncoming == null) {
                            this.acceptIncoming = new com.rendator.sdk.pb.nano.Im.ImApi.Empty();
                        }
                        input.readMessage(this.acceptIncoming);
                        break;
                    }
                    // Tag 66 is field 8 (8 << 3 | 2); a second occurrence merges into the same
                    // Reject, so a later code or reason overwrites the earlier one.
                    case 66: {
                        if (this.rejectIncoming == null) {
                            this.rejectIncoming = new com.rendator.sdk.pb.nano.Im.ImApi.Reject();
                        }
                        input.readMessage(this.rejectIncoming);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a full byte array into a fresh request envelope, throwing
         * InvalidProtocolBufferNanoException on bad input.
         */
        public static ImApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ImApi(), data);
        }

        /**
         * Parses from an existing stream until it ends or reaches its current limit.
         */
        public static ImApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ImApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope with the same three handles as the request envelope and one optional body per
     * event kind; writeTo writes every non-null body, with nothing here limiting it to one.
     */
    public final static class ImEvents extends MessageNano {

        private static volatile ImEvents[] _emptyArray;

        /**
         * Same lazily created, double-checked, volatile zero-length array as the other message
         * types.
         */
        public static ImEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ImEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Incoming message event: sender and recipient as nested address messages, plus content,
         * MIME type string and message type string.
         */
        public final static class IncomingInstantMessageEvent extends MessageNano {

            private static volatile IncomingInstantMessageEvent[] _emptyArray;

            public static IncomingInstantMessageEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IncomingInstantMessageEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional Phone.NameAddress from = 1; */
            public com.rendator.sdk.pb.nano.Phone.NameAddress from;

            /** optional Phone.NameAddress to = 2; */
            public com.rendator.sdk.pb.nano.Phone.NameAddress to;

            /** optional string content = 3; */
            public String content;

            /** optional string mimeType = 4; */
            public String mimeType;

            /** optional string messageType = 5; */
            public String messageType;

            public IncomingInstantMessageEvent () {
                clear();
            }

            /**
             * from and to reset to null, meaning absent; the strings reset to "" because the write
             * and size passes call equals on them.
             */
            public IncomingInstantMessageEvent clear () {
                from = null;
                to = null;
                content = "";
                mimeType = "";
                messageType = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Null addresses are skipped; a non-null one is written as a nested message with a
                // length prefix, even if all its own fields are default.
                if (this.from != null) {
                    output.writeMessage(1, this.from);
                }
                if (this.to != null) {
                    output.writeMessage(2, this.to);
                }
                // Empty strings are left out, so an empty content and a missing one read back
                // identically.
                if (!this.content.equals("")) {
                    output.writeString(3, this.content);
                }
                if (!this.mimeType.equals("")) {
                    output.writeString(4, this.mimeType);
                }
                if (!this.messageType.equals("")) {
                    output.writeString(5, this.messageType);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Example: content "hello" adds 1 + 1 + 5 = 7 bytes; a present from address whose
                // fields are all default adds 2 (tag and zero length).
                if (this.from != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.from);
                }
                if (this.to != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.to);
                }
                if (!this.content.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.content);
                }
                if (!this.mimeType.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.mimeType);
                }
                if (!this.messageType.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(5, this.messageType);
                }
                return size;
            }

            @Override
            public IncomingInstantMessageEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 10 is field 1, length-delimited; the address object is created only
                        // when its tag first appears, so from stays null if the sender is absent.
                        case 10: {
                            if (this.from == null) {
                                this.from = new com.rendator.sdk.pb.nano.Phone.NameAddress();
                            }
                            input.readMessage(this.from);
                            break;
                        }
                        case 18: {
                            if (this.to == null) {
                                this.to = new com.rendator.sdk.pb.nano.Phone.NameAddress();
                            }
                            input.readMessage(this.to);
                            break;
                        }
                        // Tag 26 is field 3, length-delimited: 3 << 3 | 2 = 26.
                        case 26: {
                            this.content = input.readString();
                            break;
                        }
                        case 34: {
                            this.mimeType = input.readString();
                            break;
                        }
                        // Tag 42 is field 5, length-delimited; a repeat overwrites the earlier
                        // messageType.
                        case 42: {
                            this.messageType = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a full byte array into a new event, throwing
             * InvalidProtocolBufferNanoException on malformed data.
             */
            public static IncomingInstantMessageEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IncomingInstantMessageEvent(), data);
            }

            public static IncomingInstantMessageEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IncomingInstantMessageEvent().mergeFrom(input);
            }
        }

        /**
         * Send-success event carrying the signaling status code that came back.
         */
        public final static class OutgoingInstantMessageSuccessEvent extends MessageNano {

            private static volatile OutgoingInstantMessageSuccessEvent[] _emptyArray;

            public static OutgoingInstantMessageSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new OutgoingInstantMessageSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 signalingStatusCode = 1; */
            public int signalingStatusCode;

            public OutgoingInstantMessageSuccessEvent () {
                clear();
            }

            /**
             * Resets the one code field to 0, its unset value.
             */
            public OutgoingInstantMessageSuccessEvent clear () {
                signalingStatusCode = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // A status code of 0 is omitted, so a success event with no code encodes to zero
                // bytes.
                if (this.signalingStatusCode != 0) {
                    output.writeInt32(1, this.signalingStatusCode);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Example: code 200 adds 3 bytes, one for the tag and two for the varint, since
                // 200 exceeds 127.
                if (this.signalingStatusCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.signalingStatusCode);
                }
                return size;
            }

            @Override
            public OutgoingInstantMessageSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 8 is field 1 as a varint; the value is stored without range checks.
                        case 8: {
                            this.signalingStatusCode = input.readInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a full byte array into a new success event.
             */
            public static OutgoingInstantMessageSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new OutgoingInstantMessageSuccessEvent(), data);
            }

            public static OutgoingInstantMessageSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new OutgoingInstantMessageSuccessEvent().mergeFrom(input);
            }
        }

        /**
         * Send-failure event: signaling status code plus the response text that went with it.
         */
        public final static class OutgoingInstantMessageFailureEvent extends MessageNano {

            private static volatile OutgoingInstantMessageFailureEvent[] _emptyArray;

            public static OutgoingInstantMessageFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new OutgoingInstantMessageFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 signalingStatusCode = 1; */
            public int signalingStatusCode;

            /** optional string signalingResponseText = 2; */
            public String signalingResponseText;

            public OutgoingInstantMessageFailureEvent () {
                clear();
            }

            /**
             * The text resets to "" rather than null so writeTo and computeSerializedSize can call
             * equals on it.
             */
            public OutgoingInstantMessageFailureEvent clear () {
                signalingStatusCode = 0;
                signalingResponseText = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Code 0 and empty text are both skipped, so a failure with neither encodes to no
                // bytes.
                if (this.signalingStatusCode != 0) {
                    output.writeInt32(1, this.signalingStatusCode);
                }
                if (!this.signalingResponseText.equals("")) {
                    output.writeString(2, this.signalingResponseText);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.signalingStatusCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.signalingStatusCode);
                }
                // Example: code 404 with text "Not Found" (9 characters) gives 3 + (1 + 1 + 9) =
                // 14 bytes.
                if (!this.signalingResponseText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.signalingResponseText);
                }
                return size;
            }

            @Override
            public OutgoingInstantMessageFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.signalingStatusCode = input.readInt32();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited; a repeated tag keeps the last text.
                        case 18: {
                            this.signalingResponseText = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a full byte array into a new failure event, throwing on malformed data.
             */
            public static OutgoingInstantMessageFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new OutgoingInstantMessageFailureEvent(), data);
            }

            public static OutgoingInstantMessageFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new OutgoingInstantMessageFailureEvent().mergeFrom(input);
            }
        }

        /**
         * Remote composing notice: who is composing, a state value, and a lastActive time held as
         * a 64-bit int.
         */
        public final static class IsComposingMessageEvent extends MessageNano {

            private static volatile IsComposingMessageEvent[] _emptyArray;

            public static IsComposingMessageEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IsComposingMessageEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional Phone.NameAddress from = 1; */
            public com.rendator.sdk.pb.nano.Phone.NameAddress from;

            /** optional int32 isComposingMessageState = 2; */
            public int isComposingMessageState;

            /** optional int64 lastActive = 3; */
            public long lastActive;

            public IsComposingMessageEvent () {
                clear();
            }

            /**
             * lastActive resets to 0L, which is also the value that is not written, so an unset
             * time and zero read back the same.
             */
            public IsComposingMessageEvent clear () {
                from = null;
                isComposingMessageState = 0;
                lastActive = 0L;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.from != null) {
                    output.writeMessage(1, this.from);
                }
                if (this.isComposingMessageState != 0) {
                    output.writeInt32(2, this.isComposingMessageState);
                }
                // writeInt64 encodes as a varint: small non-negative values take few bytes,
                // negatives always take ten.
                if (this.lastActive != 0L) {
                    output.writeInt64(3, this.lastActive);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.from != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.from);
                }
                if (this.isComposingMessageState != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.isComposingMessageState);
                }
                // Example: lastActive = 1000 adds 1 tag byte + 2 value bytes = 3; any negative
                // value adds 1 + 10 = 11.
                if (this.lastActive != 0L) {
                    size += CodedOutputByteBufferNano.computeInt64Size(3, this.lastActive);
                }
                return size;
            }

            @Override
            public IsComposingMessageEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 10 is field 1, length-delimited; the sender address is allocated on
                        // first sight and merged into if the tag repeats.
                        case 10: {
                            if (this.from == null) {
                                this.from = new com.rendator.sdk.pb.nano.Phone.NameAddress();
                            }
                            input.readMessage(this.from);
                            break;
                        }
                        case 16: {
                            this.isComposingMessageState = input.readInt32();
                            break;
                        }
                        // Tag 24 is field 3 as a varint, read as a full 64-bit value.
                        case 24: {
                            this.lastActive = input.readInt64();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a full byte array into a new composing event.
             */
            public static IsComposingMessageEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IsComposingMessageEvent(), data);
            }

            public static IsComposingMessageEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IsComposingMessageEvent().mergeFrom(input);
            }
        }

        /**
         * Acknowledges a sent composing indication, reporting the state it carried.
         */
        public final static class IsComposingMessageSuccessEvent extends MessageNano {

            private static volatile IsComposingMessageSuccessEvent[] _emptyArray;

            public static IsComposingMessageSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IsComposingMessageSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 isComposingMessageState = 1; */
            public int isComposingMessageState;

            public IsComposingMessageSuccessEvent () {
                clear();
            }

            /**
             * Resets the state to 0, which matches neither composing-state constant.
             */
            public IsComposingMessageSuccessEvent clear () {
                isComposingMessageState = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // State 0 is omitted; constants 1 and 2 each add 2 bytes (tag 8 plus one value
                // byte).
                if (this.isComposingMessageState != 0) {
                    output.writeInt32(1, this.isComposingMessageState);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.isComposingMessageState != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.isComposingMessageState);
                }
                return size;
            }

            @Override
            public IsComposingMessageSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 8 is field 1 as a varint; the value is not checked against the state
                        // constants.
                        case 8: {
                            this.isComposingMessageState = input.readInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a full byte array into a new success event.
             */
            public static IsComposingMessageSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IsComposingMessageSuccessEvent(), data);
            }

            public static IsComposingMessageSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IsComposingMessageSuccessEvent().mergeFrom(input);
            }
        }

        /**
         * Failure result for a composing indication, holding only the signaling status code.
         */
        public final static class IsComposingMessageFailureEvent extends MessageNano {

            private static volatile IsComposingMessageFailureEvent[] _emptyArray;

            public static IsComposingMessageFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IsComposingMessageFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 signalingStatusCode = 1; */
            public int signalingStatusCode;

            public IsComposingMessageFailureEvent () {
                clear();
            }

            /**
             * Resets the code to 0, its unset value.
             */
            public IsComposingMessageFailureEvent clear () {
                signalingStatusCode = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // A 0 code is not written; any other code goes out as a varint after tag 8.
                if (this.signalingStatusCode != 0) {
                    output.writeInt32(1, this.signalingStatusCode);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Example: code 500 adds 3 bytes, one tag byte and two varint bytes.
                if (this.signalingStatusCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.signalingStatusCode);
                }
                return size;
            }

            @Override
            public IsComposingMessageFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 8 is field 1 as a varint; a repeated tag keeps the last code.
                        case 8: {
                            this.signalingStatusCode = input.readInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a full byte array into a new failure event.
             */
            public static IsComposingMessageFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IsComposingMessageFailureEvent(), data);
            }

            public static IsComposingMessageFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IsComposingMessageFailureEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 messageHandle = 3; */
        public int messageHandle;

        /** optional IncomingInstantMessageEvent incoming = 4; */
        public com.rendator.sdk.pb.nano.Im.ImEvents.IncomingInstantMessageEvent incoming;

        /** optional OutgoingInstantMessageSuccessEvent outgoingSuccess = 5; */
        public com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageSuccessEvent outgoingSuccess;

        /** optional OutgoingInstantMessageFailureEvent outgoingFailure = 6; */
        public com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageFailureEvent outgoingFailure;

        /** optional IsComposingMessageEvent isComposing = 7; */
        public com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageEvent isComposing;

        /** optional IsComposingMessageSuccessEvent isComposingSuccess = 8; */
        public com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageSuccessEvent isComposingSuccess;

        /** optional IsComposingMessageFailureEvent isComposingFailure = 9; */
        public com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageFailureEvent isComposingFailure;

        public ImEvents () {
            clear();
        }

        /**
         * Resets handles to 0 and all event bodies to null so a reused envelope reports only the
         * next event.
         */
        public ImEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            messageHandle = 0;
            incoming = null;
            outgoingSuccess = null;
            outgoingFailure = null;
            isComposing = null;
            isComposingSuccess = null;
            isComposingFailure = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Written in field-number order; handles of 0 are skipped and read back as unset.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.messageHandle != 0) {
                output.writeInt32(3, this.messageHandle);
            }
            // Each present event body is written with its tag and a length prefix taken from its
            // cached size.
            if (this.incoming != null) {
                output.writeMessage(4, this.incoming);
            }
            if (this.outgoingSuccess != null) {
                output.writeMessage(5, this.outgoingSuccess);
            }
            if (this.outgoingFailure != null) {
                output.writeMessage(6, this.outgoingFailure);
            }
            if (this.isComposing != null) {
                output.writeMessage(7, this.isComposing);
            }
            if (this.isComposingSuccess != null) {
                output.writeMessage(8, this.isComposingSuccess);
            }
            if (this.isComposingFailure != null) {
                output.writeMessage(9, this.isComposingFailure);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Counts the same fields as writeTo. Example: phoneHandle = 2 with an outgoingSuccess
            // body whose code is 0 gives 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.messageHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.messageHandle);
            }
            if (this.incoming != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.incoming);
            }
            if (this.outgoingSuccess != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.outgoingSuccess);
            }
            if (this.outgoingFailure != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.outgoingFailure);
            }
            if (this.isComposing != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.isComposing);
            }
            if (this.isComposingSuccess != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.isComposingSuccess);
            }
            if (this.isComposingFailure != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.isComposingFailure);
            }
            return size;
        }

        @Override
        public ImEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.messageHandle = input.readInt32();
                        break;
                    }
                    // Tag 34 is field 4, length-delimited; the incoming body is created only when
                    // seen, so it stays null for other event kinds.
                    case 34: {
                        if (this.incoming == null) {
                            this.incoming = new com.rendator.sdk.pb.nano.Im.ImEvents.IncomingInstantMessageEvent();
                        }
                        input.readMessage(this.incoming);
                        break;
                    }
                    // Tags 42 through 74 follow the same pattern for fields 5 to 9: create the
                    // body if null, then merge the nested bytes into it.
                    case 42: {
                        if (this.outgoingSuccess == null) {
                            this.outgoingSuccess = new com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageSuccessEvent();
                        }
                        input.readMessage(this.outgoingSuccess);
                        break;
                    }
                    case 50: {
                        if (this.outgoingFailure == null) {
                            this.outgoingFailure = new com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageFailureEvent();
                        }
                        input.readMessage(this.outgoingFailure);
                        break;
                    }
                    case 58: {
                        if (this.isComposing == null) {
                            this.isComposing = new com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageEvent();
                        }
                        input.readMessage(this.isComposing);
                        break;
                    }
                    case 66: {
                        if (this.isComposingSuccess == null) {
                            this.isComposingSuccess = new com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageSuccessEvent();
                        }
                        input.readMessage(this.isComposingSuccess);
                        break;
                    }
                    // Tag 74 is field 9 (9 << 3 | 2); if it repeats, the second occurrence merges
                    // into the same failure body.
                    case 74: {
                        if (this.isComposingFailure == null) {
                            this.isComposingFailure = new com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageFailureEvent();
                        }
                        input.readMessage(this.isComposingFailure);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a full byte array into a fresh event envelope, throwing
         * InvalidProtocolBufferNanoException on bad input.
         */
        public static ImEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ImEvents(), data);
        }

        /**
         * Parses from an existing stream until it ends or reaches its current limit.
         */
        public static ImEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ImEvents().mergeFrom(input);
        }
    }

}
