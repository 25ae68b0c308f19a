/*
 * Defines protocol buffer messages for the nano runtime that describe file transfers: a per-file
 * detail record, a snapshot of a transfer's state with its list of file records, and a container
 * class grouping five event messages. Every message follows one cycle: clear resets fields to
 * defaults and marks the cached size stale, computeSerializedSize and writeTo emit only
 * non-default fields in field-number order, mergeFrom dispatches on each wire tag until end of
 * input, and parseFrom constructs an instance and merges into it. The file detail record is
 * embedded as a repeated, length-delimited field in both the snapshot and the new-transfer event.
 * The static empty arrays, created lazily under the runtime's shared lock, are the only state
 * shared between instances.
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
 * Declares no methods, so it serves only to group the nested message classes under one outer name.
 */
public interface Xmppfiletransfer {

    /**
     * One file within a transfer: an int handle, local path and name, remote name, byte size,
     * direction flag, accepted-state code and progress. Besides standalone use, it is the element
     * type of the repeated fileItems field in the state snapshot and in the new-transfer event.
     */
    public final static class XmppFileTransferItemDetail extends MessageNano {

        /**
         * Volatile so that a thread seeing a non-null reference also sees the fully constructed
         * array under the Java memory model.
         */
        private static volatile XmppFileTransferItemDetail[] _emptyArray;

        /**
         * Double-checked lazy initialization: the unsynchronized first test skips the lock once
         * the array exists, and the second test inside the lock stops two racing threads from each
         * creating one. The lock object is shared by every message class here. A zero-length array
         * has no elements to change, so one instance is returned to every caller; the clear
         * methods of the snapshot and the new-transfer event use it as the default for fileItems.
         */
        public static XmppFileTransferItemDetail[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppFileTransferItemDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 fileTransferItemHandle = 1; */
        public int fileTransferItemHandle;

        /** optional string localfilePath = 2; */
        public String localfilePath;

        /** optional string localfileName = 3; */
        public String localfileName;

        /** optional string remotefileName = 4; */
        public String remotefileName;

        /** optional int64 fileSizeBytes = 5; */
        public long fileSizeBytes;

        /** optional bool isIncoming = 6; */
        public boolean isIncoming;

        /** optional int32 acceptedState = 7; */
        public int acceptedState;

        /** optional int32 percentComplete = 8; */
        public int percentComplete;

        /**
         * Delegates to clear(), so every field starts at its protobuf default and the string
         * fields start non-null, which writeTo relies on when it calls equals on them.
         */
        public XmppFileTransferItemDetail () {
            clear();
        }

        /**
         * Resets every field to the value writeTo treats as absent (0, 0L, false, empty string)
         * and sets cachedSize to -1 so a stale size is never reused. Returns this for chaining.
         * Call it before reusing an instance for a new mergeFrom, because mergeFrom only
         * overwrites fields present in the input and leaves the rest as they were.
         */
        public XmppFileTransferItemDetail clear () {
            fileTransferItemHandle = 0;
            localfilePath = "";
            localfileName = "";
            remotefileName = "";
            fileSizeBytes = 0L;
            isIncoming = false;
            acceptedState = 0;
            percentComplete = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending field-number order, each behind a default check, so a field
         * holding 0, false or an empty string produces no bytes and a reader cannot tell it from
         * an unset field. Example: handle 5 with everything else default writes just two bytes,
         * tag 0x08 then value 0x05. String fields must be non-null here, because equals is called
         * on them.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.fileTransferItemHandle != 0) {
                output.writeInt32(1, this.fileTransferItemHandle);
            }
            if (!this.localfilePath.equals("")) {
                output.writeString(2, this.localfilePath);
            }
            if (!this.localfileName.equals("")) {
                output.writeString(3, this.localfileName);
            }
            if (!this.remotefileName.equals("")) {
                output.writeString(4, this.remotefileName);
            }
            if (this.fileSizeBytes != 0L) {
                output.writeInt64(5, this.fileSizeBytes);
            }
            if (this.isIncoming) {
                output.writeBool(6, this.isIncoming);
            }
            if (this.acceptedState != 0) {
                output.writeInt32(7, this.acceptedState);
            }
            if (this.percentComplete != 0) {
                output.writeInt32(8, this.percentComplete);
            }
            super.writeTo(output);
        }

        /**
         * Must test exactly the same conditions as writeTo, because the runtime caches this total
         * and uses it to size output and to write the length prefix when this message is nested; a
         * mismatch would garble the enclosing message. Worked sizes: handle 5 costs 1 tag byte + 1
         * value byte = 2; localfilePath "abc" costs 1 tag + 1 length + 3 bytes = 5; a negative
         * int32 such as -1 costs 1 + 10, because int32 values are sign-extended to ten-byte
         * varints.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.fileTransferItemHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.fileTransferItemHandle);
            }
            if (!this.localfilePath.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.localfilePath);
            }
            if (!this.localfileName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.localfileName);
            }
            if (!this.remotefileName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.remotefileName);
            }
            if (this.fileSizeBytes != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(5, this.fileSizeBytes);
            }
            if (this.isIncoming) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, this.isIncoming);
            }
            if (this.acceptedState != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.acceptedState);
            }
            if (this.percentComplete != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.percentComplete);
            }
            return size;
        }

        /**
         * Reads tag after tag until readTag returns 0 at end of input. Each tag is fieldNumber <<
         * 3 | wireType, so case 8 is field 1 as a varint (1<<3|0). A field appearing twice keeps
         * the last value read, and fields absent from the input keep whatever they held before the
         * call.
         */
        @Override
        public XmppFileTransferItemDetail mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        fileTransferItemHandle = input.readInt32();
                        break;
                    }
                    // 18 = 2<<3|2, field 2 as a length-delimited UTF-8 string; 26 and 34 below are
                    // fields 3 and 4 with the same wire type.
                    case 18: {
                        localfilePath = input.readString();
                        break;
                    }
                    case 26: {
                        localfileName = input.readString();
                        break;
                    }
                    case 34: {
                        remotefileName = input.readString();
                        break;
                    }
                    // 40 = 5<<3|0, fileSizeBytes as a 64-bit varint; 48, 56 and 64 are fields 6, 7
                    // and 8, also varints.
                    case 40: {
                        fileSizeBytes = input.readInt64();
                        break;
                    }
                    case 48: {
                        isIncoming = input.readBool();
                        break;
                    }
                    case 56: {
                        acceptedState = input.readInt32();
                        break;
                    }
                    case 64: {
                        percentComplete = input.readInt32();
                        break;
                    }
                    // Any other tag, including a known field number arriving with an unexpected
                    // wire type, is skipped by parseUnknownField. It returns false on an end-group
                    // tag, which ends this message when it is parsed as a group, so the loop stops
                    // there instead of reading into the enclosing data.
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
         * Builds a fresh instance and merges the whole array into it;
         * InvalidProtocolBufferNanoException is the only checked exception declared for malformed
         * bytes.
         */
        public static XmppFileTransferItemDetail parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppFileTransferItemDetail(), data);
        }

        /**
         * Reads from a stream positioned at this message's first field and stops at end of input
         * or at an end-group tag. To read one length-delimited nested copy, input.readMessage is
         * used instead, as the repeated fields below do.
         */
        public static XmppFileTransferItemDetail parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppFileTransferItemDetail().mergeFrom(input);
        }
    }

    /**
     * Snapshot of one transfer: account, state and type codes, remote address and display name,
     * end-reason code, and the list of file items. Its only nested content is repeated field 7,
     * each entry of which is written as a separate length-delimited record.
     */
    public final static class XmppFileTransferGetState extends MessageNano {

        private static volatile XmppFileTransferGetState[] _emptyArray;

        public static XmppFileTransferGetState[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppFileTransferGetState[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 account = 1; */
        public int account;

        /** optional int32 fileTransferState = 2; */
        public int fileTransferState;

        /** optional int32 fileTransferType = 3; */
        public int fileTransferType;

        /** optional string remoteAddress = 4; */
        public String remoteAddress;

        /** optional string remoteDisplayName = 5; */
        public String remoteDisplayName;

        /** optional int32 endReason = 6; */
        public int endReason;

        /** repeated XmppFileTransferItemDetail fileItems = 7; */
        public XmppFileTransferItemDetail[] fileItems;

        public XmppFileTransferGetState () {
            clear();
        }

        /**
         * Besides the scalar defaults, sets fileItems to the shared empty array rather than null,
         * so a cleared message reports zero items. mergeFrom never writes into that array; it
         * allocates a new one and swaps the reference, which keeps the shared instance empty.
         */
        public XmppFileTransferGetState clear () {
            account = 0;
            fileTransferState = 0;
            fileTransferType = 0;
            remoteAddress = "";
            remoteDisplayName = "";
            endReason = 0;
            fileItems = XmppFileTransferItemDetail.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Scalars go first in field order, then one field-7 record per non-null element of
         * fileItems. A null array and null entries are skipped without error, so the written item
         * count can be lower than fileItems.length. writeMessage prefixes each item with its byte
         * length.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.account != 0) {
                output.writeInt32(1, this.account);
            }
            if (this.fileTransferState != 0) {
                output.writeInt32(2, this.fileTransferState);
            }
            if (this.fileTransferType != 0) {
                output.writeInt32(3, this.fileTransferType);
            }
            if (!this.remoteAddress.equals("")) {
                output.writeString(4, this.remoteAddress);
            }
            if (!this.remoteDisplayName.equals("")) {
                output.writeString(5, this.remoteDisplayName);
            }
            if (this.endReason != 0) {
                output.writeInt32(6, this.endReason);
            }
            if (this.fileItems != null && this.fileItems.length > 0) {
                for (int i = 0; i < this.fileItems.length; i++) {
                    if (this.fileItems[i] != null) {
                        output.writeMessage(7, this.fileItems[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo, including the null-element skip. Each item costs 1 tag byte, a varint
         * length and the item's own size; an item holding only handle 5 costs 1 + 1 + 2 = 4 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.account != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.account);
            }
            if (this.fileTransferState != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.fileTransferState);
            }
            if (this.fileTransferType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.fileTransferType);
            }
            if (!this.remoteAddress.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.remoteAddress);
            }
            if (!this.remoteDisplayName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.remoteDisplayName);
            }
            if (this.endReason != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.endReason);
            }
            if (this.fileItems != null && this.fileItems.length > 0) {
                for (int i = 0; i < this.fileItems.length; i++) {
                    if (this.fileItems[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(7, this.fileItems[i]);
                    }
                }
            }
            return size;
        }

        /**
         * Same tag loop as the item detail parser. Here 34 and 42 are fields 4 and 5 as strings,
         * 48 is field 6 as a varint, and 58 = 7<<3|2 is one fileItems record.
         */
        @Override
        public XmppFileTransferGetState mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        account = input.readInt32();
                        break;
                    }
                    case 16: {
                        fileTransferState = input.readInt32();
                        break;
                    }
                    case 24: {
                        fileTransferType = input.readInt32();
                        break;
                    }
                    case 34: {
                        remoteAddress = input.readString();
                        break;
                    }
                    case 42: {
                        remoteDisplayName = input.readString();
                        break;
                    }
                    case 48: {
                        endReason = input.readInt32();
                        break;
                    }
                    // getRepeatedFieldArrayLength counts how many field-7 records follow back to
                    // back from the current one and then returns the stream to where it was, so
                    // the array is grown once per run instead of once per item. New items are
                    // appended after any already held, so merging twice accumulates items rather
                    // than replacing them.
                    case 58: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                        // The old length becomes the first write index; a null array counts as
                        // empty.
                        int i = fileItems == null ? 0 : fileItems.length;
                        XmppFileTransferItemDetail[] newArray = new XmppFileTransferItemDetail[i + arrayLength];
                        // Copies the previous items only when there are some; the shared empty
                        // array yields i == 0 and is never copied.
                        if (i != 0) {
                            System.arraycopy(fileItems, 0, newArray, 0, i);
                        }
                        // Every record but the last is followed by a readTag that consumes the
                        // next field-7 tag, which the count has already shown is there. Example: 2
                        // existing items and 3 consecutive records give arrayLength 3 and a 5-slot
                        // array; indexes 2 and 3 are filled here, each followed by a tag read, and
                        // index 4 after the loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new XmppFileTransferItemDetail();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last record is read without consuming a following tag, so whatever
                        // tag comes next is left for the outer loop's readTag to dispatch.
                        newArray[i] = new XmppFileTransferItemDetail();
                        input.readMessage(newArray[i]);
                        // The reference is replaced only after every read succeeds; an IOException
                        // midway leaves fileItems holding the previous array.
                        fileItems = newArray;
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

        public static XmppFileTransferGetState parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppFileTransferGetState(), data);
        }

        public static XmppFileTransferGetState parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppFileTransferGetState().mergeFrom(input);
        }
    }

    /**
     * Declares no fields of its own and carries the event messages as nested classes. Its own wire
     * form has no known fields, and parsing it skips every field.
     */
    public final static class XmppFileTransferEvents extends MessageNano {

        private static volatile XmppFileTransferEvents[] _emptyArray;

        public static XmppFileTransferEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppFileTransferEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Event with the same transfer description as the state snapshot minus the end reason.
         * Account is field 5 and fileItems field 6 here, so its tag numbers differ from
         * XmppFileTransferGetState even where the field names match.
         */
        public final static class NewFileTransferEvent extends MessageNano {

            private static volatile NewFileTransferEvent[] _emptyArray;

            public static NewFileTransferEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NewFileTransferEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 fileTransferState = 1; */
            public int fileTransferState;

            /** optional int32 fileTransferType = 2; */
            public int fileTransferType;

            /** optional string remoteAddress = 3; */
            public String remoteAddress;

            /** optional string remoteDisplayName = 4; */
            public String remoteDisplayName;

            /** optional int32 account = 5; */
            public int account;

            /** repeated XmppFileTransferItemDetail fileItems = 6; */
            public XmppFileTransferItemDetail[] fileItems;

            public NewFileTransferEvent () {
                clear();
            }

            /**
             * As in the state snapshot, fileItems defaults to the shared empty item array, so an
             * event decoded with no field-6 records has a zero-length, non-null list.
             */
            public NewFileTransferEvent clear () {
                fileTransferState = 0;
                fileTransferType = 0;
                remoteAddress = "";
                remoteDisplayName = "";
                account = 0;
                fileItems = XmppFileTransferItemDetail.emptyArray();
                cachedSize = -1;
                return this;
            }

            /**
             * Account is written after the two strings because it is field 5; output order follows
             * field numbers, not the order used by the state snapshot.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.fileTransferState != 0) {
                    output.writeInt32(1, this.fileTransferState);
                }
                if (this.fileTransferType != 0) {
                    output.writeInt32(2, this.fileTransferType);
                }
                if (!this.remoteAddress.equals("")) {
                    output.writeString(3, this.remoteAddress);
                }
                if (!this.remoteDisplayName.equals("")) {
                    output.writeString(4, this.remoteDisplayName);
                }
                if (this.account != 0) {
                    output.writeInt32(5, this.account);
                }
                if (this.fileItems != null && this.fileItems.length > 0) {
                    for (int i = 0; i < this.fileItems.length; i++) {
                        if (this.fileItems[i] != null) {
                            output.writeMessage(6, this.fileItems[i]);
                        }
                    }
                }
                super.writeTo(output);
            }

            /**
             * Conditions match writeTo line for line, including the null-entry skip in fileItems;
             * both must change together if a field is added.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.fileTransferState != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.fileTransferState);
                }
                if (this.fileTransferType != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.fileTransferType);
                }
                if (!this.remoteAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.remoteAddress);
                }
                if (!this.remoteDisplayName.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.remoteDisplayName);
                }
                if (this.account != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(5, this.account);
                }
                if (this.fileItems != null && this.fileItems.length > 0) {
                    for (int i = 0; i < this.fileItems.length; i++) {
                        if (this.fileItems[i] != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(6, this.fileItems[i]);
                        }
                    }
                }
                return size;
            }

            /**
             * Tags 8 and 16 are fields 1 and 2 as varints, 26 and 34 are the two strings, 40 is
             * account, and 50 = 6<<3|2 is one fileItems record.
             */
            @Override
            public NewFileTransferEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            fileTransferState = input.readInt32();
                            break;
                        }
                        case 16: {
                            fileTransferType = input.readInt32();
                            break;
                        }
                        case 26: {
                            remoteAddress = input.readString();
                            break;
                        }
                        case 34: {
                            remoteDisplayName = input.readString();
                            break;
                        }
                        case 40: {
                            account = input.readInt32();
                            break;
                        }
                        // Same run-counting append as the state snapshot's fileItems case. The tag
                        // passed to getRepeatedFieldArrayLength must equal the case label, because
                        // the count looks for repeats of exactly that tag.
                        case 50: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                            int i = fileItems == null ? 0 : fileItems.length;
                            XmppFileTransferItemDetail[] newArray = new XmppFileTransferItemDetail[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(fileItems, 0, newArray, 0, i);
                            }
                            // Example: no prior items and a single record give a 1-slot array;
                            // this loop runs zero times and the one record is read below without
                            // consuming another tag.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new XmppFileTransferItemDetail();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new XmppFileTransferItemDetail();
                            input.readMessage(newArray[i]);
                            fileItems = newArray;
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

            public static NewFileTransferEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NewFileTransferEvent(), data);
            }

            public static NewFileTransferEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NewFileTransferEvent().mergeFrom(input);
            }
        }

        /**
         * End-of-transfer event: state and end-reason codes, two signalling strings and a numeric
         * response code. It holds no nested messages, so parsing it never recurses.
         */
        public final static class FileTransferEndedEvent extends MessageNano {

            private static volatile FileTransferEndedEvent[] _emptyArray;

            public static FileTransferEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new FileTransferEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 fileTransferState = 1; */
            public int fileTransferState;

            /** optional int32 endReason = 2; */
            public int endReason;

            /** optional string signallingEndEvent = 3; */
            public String signallingEndEvent;

            /** optional string signallingEndReason = 4; */
            public String signallingEndReason;

            /** optional int32 xmppResponseCode = 5; */
            public int xmppResponseCode;

            public FileTransferEndedEvent () {
                clear();
            }

            /**
             * Both signalling strings start empty, so a decoded event with neither field present
             * reports "" rather than null.
             */
            public FileTransferEndedEvent clear () {
                fileTransferState = 0;
                endReason = 0;
                signallingEndEvent = "";
                signallingEndReason = "";
                xmppResponseCode = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Five optional fields in number order. An event with every field at its default
             * serializes to zero bytes, and parsing zero bytes gives back an all-default event.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.fileTransferState != 0) {
                    output.writeInt32(1, this.fileTransferState);
                }
                if (this.endReason != 0) {
                    output.writeInt32(2, this.endReason);
                }
                if (!this.signallingEndEvent.equals("")) {
                    output.writeString(3, this.signallingEndEvent);
                }
                if (!this.signallingEndReason.equals("")) {
                    output.writeString(4, this.signallingEndReason);
                }
                if (this.xmppResponseCode != 0) {
                    output.writeInt32(5, this.xmppResponseCode);
                }
                super.writeTo(output);
            }

            /**
             * Example: endReason 3 and xmppResponseCode 300 cost 2 bytes for field 2 plus 1 tag
             * byte and 2 varint bytes for field 5, since 300 is above 127, for 5 bytes in total.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.fileTransferState != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.fileTransferState);
                }
                if (this.endReason != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.endReason);
                }
                if (!this.signallingEndEvent.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.signallingEndEvent);
                }
                if (!this.signallingEndReason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.signallingEndReason);
                }
                if (this.xmppResponseCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(5, this.xmppResponseCode);
                }
                return size;
            }

            /**
             * 26 and 34 carry the signalling strings as length-delimited fields 3 and 4; 8, 16 and
             * 40 are the varint fields 1, 2 and 5.
             */
            @Override
            public FileTransferEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            fileTransferState = input.readInt32();
                            break;
                        }
                        case 16: {
                            endReason = input.readInt32();
                            break;
                        }
                        case 26: {
                            signallingEndEvent = input.readString();
                            break;
                        }
                        case 34: {
                            signallingEndReason = input.readString();
                            break;
                        }
                        case 40: {
                            xmppResponseCode = input.readInt32();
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

            public static FileTransferEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new FileTransferEndedEvent(), data);
            }

            public static FileTransferEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new FileTransferEndedEvent().mergeFrom(input);
            }
        }

        /**
         * End of one file item, identified by an int handle, with an end-reason code and a stream
         * type code; all three travel as int32 varints.
         */
        public final static class FileTransferItemEndedEvent extends MessageNano {

            private static volatile FileTransferItemEndedEvent[] _emptyArray;

            public static FileTransferItemEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new FileTransferItemEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 fileTransferItemHandle = 1; */
            public int fileTransferItemHandle;

            /** optional int32 endReason = 2; */
            public int endReason;

            /** optional int32 streamTypeAttempted = 3; */
            public int streamTypeAttempted;

            public FileTransferItemEndedEvent () {
                clear();
            }

            public FileTransferItemEndedEvent clear () {
                fileTransferItemHandle = 0;
                endReason = 0;
                streamTypeAttempted = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * A handle of 0 is omitted, so on the wire it cannot be told apart from a missing
             * handle; a reader sees 0 in both cases.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.fileTransferItemHandle != 0) {
                    output.writeInt32(1, this.fileTransferItemHandle);
                }
                if (this.endReason != 0) {
                    output.writeInt32(2, this.endReason);
                }
                if (this.streamTypeAttempted != 0) {
                    output.writeInt32(3, this.streamTypeAttempted);
                }
                super.writeTo(output);
            }

            /**
             * Each negative code costs 11 bytes (1 tag + 10 varint bytes) because int32 is
             * sign-extended to 64 bits before varint encoding; a value from 1 to 127 costs 2.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.fileTransferItemHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.fileTransferItemHandle);
                }
                if (this.endReason != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.endReason);
                }
                if (this.streamTypeAttempted != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.streamTypeAttempted);
                }
                return size;
            }

            /**
             * Tags 8, 16 and 24 are fields 1 to 3 as varints. The same field number sent
             * length-delimited, for example tag 10, falls to the default branch and is skipped,
             * leaving the field at its prior value.
             */
            @Override
            public FileTransferItemEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            fileTransferItemHandle = input.readInt32();
                            break;
                        }
                        case 16: {
                            endReason = input.readInt32();
                            break;
                        }
                        case 24: {
                            streamTypeAttempted = input.readInt32();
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

            public static FileTransferItemEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new FileTransferItemEndedEvent(), data);
            }

            public static FileTransferItemEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new FileTransferItemEndedEvent().mergeFrom(input);
            }
        }

        /**
         * Progress for one file item: a handle and a percent value, both int32. Nothing here
         * bounds percent to 0 through 100; any int32 round-trips unchanged.
         */
        public final static class FileTransferItemProgressEvent extends MessageNano {

            private static volatile FileTransferItemProgressEvent[] _emptyArray;

            public static FileTransferItemProgressEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new FileTransferItemProgressEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 fileTransferItemHandle = 1; */
            public int fileTransferItemHandle;

            /** optional int32 percent = 2; */
            public int percent;

            public FileTransferItemProgressEvent () {
                clear();
            }

            public FileTransferItemProgressEvent clear () {
                fileTransferItemHandle = 0;
                percent = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * A progress of 0 percent writes no percent field at all, so an event for handle 5 at
             * 0 percent encodes as just 0x08 0x05.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.fileTransferItemHandle != 0) {
                    output.writeInt32(1, this.fileTransferItemHandle);
                }
                if (this.percent != 0) {
                    output.writeInt32(2, this.percent);
                }
                super.writeTo(output);
            }

            /**
             * Handle 5 at 50 percent costs 2 + 2 = 4 bytes; the largest result is 22, reached when
             * both values are negative at 11 bytes each.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.fileTransferItemHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.fileTransferItemHandle);
                }
                if (this.percent != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.percent);
                }
                return size;
            }

            /**
             * Tag 8 sets the handle and 16 the percent. A repeated percent field keeps the last
             * value read, so 10 followed by 20 yields 20.
             */
            @Override
            public FileTransferItemProgressEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            fileTransferItemHandle = input.readInt32();
                            break;
                        }
                        case 16: {
                            percent = input.readInt32();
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

            public static FileTransferItemProgressEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new FileTransferItemProgressEvent(), data);
            }

            public static FileTransferItemProgressEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new FileTransferItemProgressEvent().mergeFrom(input);
            }
        }

        /**
         * Single-field event carrying error text as field 1.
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

            /** optional string errorText = 1; */
            public String errorText;

            public ErrorEvent () {
                clear();
            }

            public ErrorEvent clear () {
                errorText = "";
                cachedSize = -1;
                return this;
            }

            /**
             * An empty errorText produces a zero-length message, so only non-empty text puts
             * anything on the wire.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.errorText.equals("")) {
                    output.writeString(1, this.errorText);
                }
                super.writeTo(output);
            }

            /**
             * String size counts UTF-8 bytes, not chars: "é" costs 1 tag + 1 length + 2 bytes = 4.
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
             * 10 = 1<<3|2, the length-delimited text field; every other non-zero tag is skipped.
             */
            @Override
            public ErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            errorText = input.readString();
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

            public static ErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ErrorEvent(), data);
            }

            public static ErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ErrorEvent().mergeFrom(input);
            }
        }

        public XmppFileTransferEvents () {
            clear();
        }

        /**
         * Only marks the cached size stale, since there are no fields to reset.
         */
        public XmppFileTransferEvents clear () {
            cachedSize = -1;
            return this;
        }

        /**
         * With no fields, this adds no bytes beyond whatever the base writeTo emits.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }

        /**
         * The size is the base class size alone, which matches writeTo.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            return size;
        }

        /**
         * Every non-zero tag goes to parseUnknownField and is discarded, so the bytes of a nested
         * event message parsed as this type are skipped rather than decoded.
         */
        @Override
        public XmppFileTransferEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
         * The result holds no data; only malformed input changes the outcome, by throwing
         * InvalidProtocolBufferNanoException.
         */
        public static XmppFileTransferEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppFileTransferEvents(), data);
        }

        public static XmppFileTransferEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppFileTransferEvents().mergeFrom(input);
        }
    }

}
