/*
 * Defines the wire messages that drive a call recorder. RecordingApi is the outer request: it
 * carries a phone handle, a recorder handle and six optional sub-message fields that name an
 * action. Create holds a file path, Conversation holds one conversation handle, and Empty marks
 * actions that need no data. Every class follows the same cycle. The constructor calls clear to
 * set defaults, writeTo and computeSerializedSize emit only fields that differ from those
 * defaults, and mergeFrom reads tags until end of input, routing known tags to fields and skipping
 * the rest. Nothing here stops several action fields from being set in one message.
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
 * Call recordings: a recorder writes the audio of the calls added to it to one file.
 */
public interface Recording {

    /**
     * Outer request message. The two int handles select the phone and the recorder, and whichever
     * sub-message fields are non-null name the actions. A field left null is simply absent on the
     * wire.
     */
    public final static class RecordingApi extends MessageNano {

        /**
         * Shared zero-length array, created lazily. It is volatile so that the instance published
         * under the lock is seen fully built by threads that read it without the lock.
         */
        private static volatile RecordingApi[] _emptyArray;

        /**
         * Returns one shared zero-length array and creates it at most once. The first null check
         * skips locking after initialisation. The second check, made under the library-wide
         * lazy-init lock, stops two racing threads from each creating their own array.
         */
        public static RecordingApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RecordingApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Marker message with no fields. Setting start, pause or destroy to an Empty instance is
         * the whole signal, because only the field's presence is encoded.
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
                // Setting the size to -1 marks it as not yet computed, so the next size query
                // through MessageNano recomputes it instead of reusing a stale value.
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Writes nothing of its own. When nested, the parent emits only a tag and a zero
                // length: start costs two bytes, tag 50 then length 0.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            @Override
            public Empty mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // readTag returns 0 at end of input, which ends the loop. Because Empty has no
                // fields, every other tag goes to parseUnknownField, which skips it. A false
                // return, which happens for an end-group tag, also stops the read.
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
             * Parses a whole byte array into a fresh instance. MessageNano.mergeFrom reports
             * malformed data as InvalidProtocolBufferNanoException rather than returning a partly
             * filled object.
             */
            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            /**
             * Reads until the input's end or its current limit. For a nested read, readMessage
             * pushes that limit, so parsing stops at the end of the enclosing field.
             */
            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * Payload for the create action. Its only field is the target file path.
         */
        public final static class Create extends MessageNano {

            private static volatile Create[] _emptyArray;

            public static Create[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Create[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string filePath = 1; */
            public String filePath;

            public Create () {
                clear();
            }

            public Create clear () {
                // The empty string, not null, is the default, so writeTo and computeSerializedSize
                // can call equals without a null check. filePath must therefore stay non-null
                // whenever either of them runs.
                filePath = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // An empty path is treated as absent and is not written. A receiver cannot tell an
                // explicit empty path from a missing one.
                if (!this.filePath.equals("")) {
                    output.writeString(1, this.filePath);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // This condition must match the one in writeTo exactly. The size computed here
                // fixes how many bytes the parent reserves before writeTo fills them.
                if (!this.filePath.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.filePath);
                }
                return size;
            }

            @Override
            public Create mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 =
                        // 10. If the field appears twice, the later path overwrites the earlier
                        // one.
                        case 10: {
                            filePath = input.readString();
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

            public static Create parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Create(), data);
            }

            public static Create parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Create().mergeFrom(input);
            }
        }

        /**
         * Names one conversation by its int handle. The same type serves both addConversation and
         * removeConversation, and only the outer field number tells the two apart.
         */
        public final static class Conversation extends MessageNano {

            private static volatile Conversation[] _emptyArray;

            public static Conversation[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Conversation[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 conversationHandle = 1; */
            public int conversationHandle;

            public Conversation () {
                clear();
            }

            public Conversation clear () {
                conversationHandle = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Zero is the default and is never written, so a conversation handle of 0 cannot
                // be sent. A receiver sees it as absent.
                if (this.conversationHandle != 0) {
                    output.writeInt32(1, this.conversationHandle);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.conversationHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.conversationHandle);
                }
                return size;
            }

            @Override
            public Conversation mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 8 is field 1 as a varint: (1 << 3) | 0. Under the protobuf encoding,
                        // a negative handle is written as a ten-byte varint.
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

            public static Conversation parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Conversation(), data);
            }

            public static Conversation parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Conversation().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 recorderHandle = 2; */
        public int recorderHandle;

        /** optional Create create = 3; */
        public RecordingApi.Create create;

        /** optional Conversation addConversation = 4; */
        public RecordingApi.Conversation addConversation;

        /** optional Conversation removeConversation = 5; */
        public RecordingApi.Conversation removeConversation;

        /** optional Empty start = 6; */
        public RecordingApi.Empty start;

        /** optional Empty pause = 7; */
        public RecordingApi.Empty pause;

        /** optional Empty destroy = 8; */
        public RecordingApi.Empty destroy;

        public RecordingApi () {
            clear();
        }

        /**
         * Resets every field to its default and returns this for chaining. Sub-messages are set to
         * null rather than cleared, so Create or Conversation objects still referenced elsewhere
         * keep their contents.
         */
        public RecordingApi clear () {
            phoneHandle = 0;
            recorderHandle = 0;
            create = null;
            addConversation = null;
            removeConversation = null;
            start = null;
            pause = null;
            destroy = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in ascending field number, the same order computeSerializedSize adds
            // them. Parsers accept any order, but both methods must apply the same skip rules.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.recorderHandle != 0) {
                output.writeInt32(2, this.recorderHandle);
            }
            // writeMessage emits the tag, the nested size, then the nested bytes. For example,
            // create with filePath "a" is tag 26, length 3, then tag 10, length 1 and the byte for
            // 'a': five bytes in all.
            if (this.create != null) {
                output.writeMessage(3, this.create);
            }
            if (this.addConversation != null) {
                output.writeMessage(4, this.addConversation);
            }
            if (this.removeConversation != null) {
                output.writeMessage(5, this.removeConversation);
            }
            if (this.start != null) {
                output.writeMessage(6, this.start);
            }
            if (this.pause != null) {
                output.writeMessage(7, this.pause);
            }
            if (this.destroy != null) {
                output.writeMessage(8, this.destroy);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Sums the tag, length prefix and payload of each set field. For example, phoneHandle
            // 5 and recorderHandle 7 with nothing else set give 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.recorderHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.recorderHandle);
            }
            if (this.create != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.create);
            }
            if (this.addConversation != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.addConversation);
            }
            if (this.removeConversation != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.removeConversation);
            }
            if (this.start != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.start);
            }
            if (this.pause != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.pause);
            }
            if (this.destroy != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.destroy);
            }
            return size;
        }

        @Override
        public RecordingApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
            // Merges into this instance rather than replacing it. A scalar field takes the last
            // value seen, while a repeated sub-message tag reuses the existing object so that its
            // fields are merged.
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 8 and 16 are fields 1 and 2 as varints, read as signed 32-bit values.
                    case 8: {
                        phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        recorderHandle = input.readInt32();
                        break;
                    }
                    // Tag 26 is field 3, length-delimited: (3 << 3) | 2. The Create object is
                    // built only if absent, so a second occurrence of field 3 merges into the
                    // first.
                    case 26: {
                        if (create == null) {
                            create = new RecordingApi.Create();
                        }
                        input.readMessage(create);
                        break;
                    }
                    // Tag 34 is (4 << 3) | 2. The object is created on demand, so a message that
                    // never carries field 4 leaves addConversation null.
                    case 34: {
                        if (addConversation == null) {
                            addConversation = new RecordingApi.Conversation();
                        }
                        input.readMessage(addConversation);
                        break;
                    }
                    // Tag 42 is field 5. It fills a Conversation instance separate from
                    // addConversation, so the same handle can appear in both fields without shared
                    // state.
                    case 42: {
                        if (removeConversation == null) {
                            removeConversation = new RecordingApi.Conversation();
                        }
                        input.readMessage(removeConversation);
                        break;
                    }
                    // Tags 50, 58 and 66 carry fields 6 to 8. Reading an Empty only consumes its
                    // body, but afterwards the field is non-null, and writeTo will emit it again.
                    case 50: {
                        if (start == null) {
                            start = new RecordingApi.Empty();
                        }
                        input.readMessage(start);
                        break;
                    }
                    case 58: {
                        if (pause == null) {
                            pause = new RecordingApi.Empty();
                        }
                        input.readMessage(pause);
                        break;
                    }
                    case 66: {
                        if (destroy == null) {
                            destroy = new RecordingApi.Empty();
                        }
                        input.readMessage(destroy);
                        break;
                    }
                    // Any tag not listed here, including one of a known field sent with a
                    // different wire type, is skipped rather than rejected.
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
         * Convenience entry point for a complete serialized RecordingApi held in memory.
         */
        public static RecordingApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RecordingApi(), data);
        }

        public static RecordingApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new RecordingApi().mergeFrom(input);
        }
    }

}
