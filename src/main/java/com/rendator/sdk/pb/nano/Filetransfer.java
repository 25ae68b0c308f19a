/*
 * Defines the protocol-buffer nano messages for file transfers. FileTransferApi carries requests,
 * FileTransferEvents carries notifications, and SipFileTransferState with
 * SipFileTransferItemDetail describes a transfer and its files. Every message follows the same
 * cycle. clear() sets proto defaults and marks the cached size stale. writeTo emits only
 * non-default fields in ascending field number, and computeSerializedSize must count exactly those
 * fields. mergeFrom reads tags until input ends: it overwrites scalars, merges into sub-messages
 * and appends to repeated arrays. Requests and events share int32 handles at fields 1 to 4, and
 * the chosen action or event is whichever sub-message field is non-null.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** SIP file transfer (MSRP) messages. */
public interface Filetransfer {

    /**
     * Transfer-direction codes. None of them is zero, and the writers skip 0 as the unset default,
     * so any of these stored in an int32 field is always sent. By name they pair with the
     * fileTransferType fields, but no code here ties them together or rejects other values.
     */
    int FileTransferType_Incoming = 1200;
    /**
     * As an int32 varint, 1210 lies between 128 and 16383 and so needs two bytes. With the
     * one-byte tag for field 1, it costs three bytes on the wire.
     */
    int FileTransferType_Outgoing = 1210;
    /**
     * End-reason codes, spaced ten apart like the direction codes. By name they belong in the
     * endReason fields of the two ended events, which accept any int32 without validation.
     */
    int FileTransferItemEndReason_Complete = 1300;
    int FileTransferItemEndReason_Interrupted = 1310;
    int FileTransferItemEndReason_Rejected = 1320;
    int FileTransferItemEndReason_Failed = 1330;

    /**
     * Describes one file within a transfer. Every field is a scalar or string, and a fresh
     * instance has strings set to "" and numbers to 0. writeTo and computeSerializedSize call
     * equals on each string without a null check, so the string fields must stay non-null or both
     * methods throw NullPointerException.
     */
    public final static class SipFileTransferItemDetail extends MessageNano {

        /**
         * Lazily created zero-length array shared by all callers. It is volatile so that a thread
         * seeing it non-null also sees the finished array under the double-checked locking below.
         */
        private static volatile SipFileTransferItemDetail[] _emptyArray;

        /**
         * The unsynchronized test skips the lock once the array exists. The second test, under the
         * library-wide lock, keeps two racing threads from each creating one. A single instance
         * can serve everyone because a zero-length array has no elements to change.
         */
        public static SipFileTransferItemDetail[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SipFileTransferItemDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 fileTransferItemHandle = 1; */
        public int fileTransferItemHandle;

        /** optional string localfileName = 2; */
        public String localfileName;

        /** optional string remotefileName = 3; */
        public String remotefileName;

        /** optional int64 fileSizeBytes = 4; */
        public long fileSizeBytes;

        /** optional string mimeType = 5; */
        public String mimeType;

        /** optional bool isIncoming = 6; */
        public boolean isIncoming;

        /** optional bool acceptedState = 7; */
        public boolean acceptedState;

        /**
         * Delegates to clear so a new message starts at exactly the defaults that writeTo treats
         * as absent.
         */
        public SipFileTransferItemDetail () {
            clear();
        }

        /**
         * Resets each field to its proto default and sets cachedSize to -1, which tells
         * MessageNano its stored size is stale and must be recomputed. Returns this so an instance
         * can be reset and reused in one expression before calling mergeFrom again.
         */
        public SipFileTransferItemDetail clear () {
            fileTransferItemHandle = 0;
            localfileName = "";
            remotefileName = "";
            fileSizeBytes = 0L;
            mimeType = "";
            isIncoming = false;
            acceptedState = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending field number and skips any field equal to its default, so 0,
         * "" and false are never sent and read back the same as unset. The tests here must match
         * computeSerializedSize one for one. An enclosing message writes this one's length from
         * that size, so a field written here but not counted there corrupts the length prefix.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // int32 is written as a varint. A negative handle is sign-extended to 64 bits and then
            // always takes ten bytes plus the tag.
            if (this.fileTransferItemHandle != 0) {
                output.writeInt32(1, this.fileTransferItemHandle);
            }
            if (!this.localfileName.equals("")) {
                output.writeString(2, this.localfileName);
            }
            if (!this.remotefileName.equals("")) {
                output.writeString(3, this.remotefileName);
            }
            // Example: a 5000000-byte file lies between 2^21 and 2^28, so its varint needs four
            // bytes. With the one-byte tag 32, the field costs five bytes.
            if (this.fileSizeBytes != 0L) {
                output.writeInt64(4, this.fileSizeBytes);
            }
            if (!this.mimeType.equals("")) {
                output.writeString(5, this.mimeType);
            }
            // A bool is written only when true, so false and absent decode the same. When written,
            // it costs two bytes: tag 48 and value 1.
            if (this.isIncoming) {
                output.writeBool(6, this.isIncoming);
            }
            if (this.acceptedState) {
                output.writeBool(7, this.acceptedState);
            }
            super.writeTo(output);
        }

        /**
         * Sums tag plus payload for each non-default field, under the same tests writeTo uses.
         * Example: handle 7 costs 1+1, localfileName "a.txt" costs 1 tag + 1 length + 5 bytes = 7,
         * and isIncoming true costs 2, giving 2 + 7 + 2 = 11 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            // Starts from the base-class total so that anything it contributes is counted along
            // with the fields below.
            int size = super.computeSerializedSize();
            if (this.fileTransferItemHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.fileTransferItemHandle);
            }
            if (!this.localfileName.equals("")) {
                // computeStringSize counts the tag, a varint length and the UTF-8 bytes. A name
                // with non-ASCII characters therefore takes more bytes than its char count.
                size += CodedOutputByteBufferNano.computeStringSize(2, this.localfileName);
            }
            if (!this.remotefileName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.remotefileName);
            }
            if (this.fileSizeBytes != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.fileSizeBytes);
            }
            if (!this.mimeType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.mimeType);
            }
            if (this.isIncoming) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, this.isIncoming);
            }
            if (this.acceptedState) {
                size += CodedOutputByteBufferNano.computeBoolSize(7, this.acceptedState);
            }
            return size;
        }

        /**
         * Reads tag after tag until readTag returns 0 at the end of input. Each tag is (field
         * number << 3) | wire type, so 8 is field 1 varint, 18 is field 2 length-delimited, 32 is
         * field 4 varint and 56 is field 7 varint. A repeated scalar keeps its last value, and
         * fields missing from the input keep what the object already held, so clear before reusing
         * an instance.
         */
        @Override
        public SipFileTransferItemDetail mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Handles any tag not matched below, including a known field number arriving
                    // with another wire type, because the switch compares the whole tag. The
                    // library skips such a field and returns false on an end-group tag, which ends
                    // this message. Java picks default only when no case matches, even though it
                    // is listed first.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.fileTransferItemHandle = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.localfileName = input.readString();
                        break;
                    }
                    case 26: {
                        this.remotefileName = input.readString();
                        break;
                    }
                    case 32: {
                        this.fileSizeBytes = input.readInt64();
                        break;
                    }
                    case 42: {
                        this.mimeType = input.readString();
                        break;
                    }
                    case 48: {
                        this.isIncoming = input.readBool();
                        break;
                    }
                    case 56: {
                        this.acceptedState = input.readBool();
                        break;
                    }
                }
            }
        }

        /**
         * Parses one complete buffer into a fresh instance. Read failures surface as
         * InvalidProtocolBufferNanoException instead of a general IOException.
         */
        public static SipFileTransferItemDetail parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SipFileTransferItemDetail(), data);
        }

        /**
         * Builds a fresh instance from a stream the caller has already positioned, consuming
         * fields until readTag reports the end.
         */
        public static SipFileTransferItemDetail parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SipFileTransferItemDetail().mergeFrom(input);
        }
    }

    /**
     * Snapshot of one transfer: a direction code, the remote party's address and its file items.
     * fileItems starts as the shared zero-length array rather than null. Because mergeFrom
     * appends, decoding the same bytes twice into one instance without clear doubles the list.
     */
    public final static class SipFileTransferState extends MessageNano {

        private static volatile SipFileTransferState[] _emptyArray;

        /**
         * Same double-checked lazy creation as in SipFileTransferItemDetail; each message type
         * keeps its own shared empty array.
         */
        public static SipFileTransferState[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SipFileTransferState[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 fileTransferType = 1; */
        public int fileTransferType;

        /** optional string remoteAddress = 2; */
        public String remoteAddress;

        /** repeated SipFileTransferItemDetail fileItems = 3; */
        public com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail[] fileItems;

        /**
         * Calls clear so fileItems is a non-null empty array from the start.
         */
        public SipFileTransferState () {
            clear();
        }

        public SipFileTransferState clear () {
            fileTransferType = 0;
            remoteAddress = "";
            // Points at SipFileTransferItemDetail's shared empty array. Adding items means
            // assigning a new array, since the shared one has no slots.
            fileItems = com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Example: fileTransferType 1200 encodes as tag byte 8 followed by the two-byte varint
            // for 1200, three bytes in all.
            if (this.fileTransferType != 0) {
                output.writeInt32(1, this.fileTransferType);
            }
            if (!this.remoteAddress.equals("")) {
                output.writeString(2, this.remoteAddress);
            }
            // Each non-null element becomes its own field-3 record: tag 26, a length and the
            // element body. Null slots are skipped rather than written, so an array with holes
            // reads back shorter and without the gaps.
            if (this.fileItems != null && this.fileItems.length > 0) {
                for (int i = 0; i < this.fileItems.length; i++) {
                    com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail element = this.fileItems[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // The element loop below adds, for each non-null item, its tag, its varint length and
            // its own serialized size. Example: one item whose body is 11 bytes adds 1 + 1 + 11 =
            // 13.
            int size = super.computeSerializedSize();
            if (this.fileTransferType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.fileTransferType);
            }
            if (!this.remoteAddress.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.remoteAddress);
            }
            if (this.fileItems != null && this.fileItems.length > 0) {
                for (int i = 0; i < this.fileItems.length; i++) {
                    com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail element = this.fileItems[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            return size;
        }

        @Override
        public SipFileTransferState mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.fileTransferType = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.remoteAddress = input.readString();
                        break;
                    }
                    case 26: {
                        // The library counts how many field-3 records follow back to back,
                        // starting with the one whose tag was just read, then rewinds. This lets
                        // the array grow once per run instead of once per element.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        // i starts at the old length so existing items keep their slots and new
                        // ones are placed after them.
                        int i = this.fileItems == null ? 0 : this.fileItems.length;
                        com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail[] newArray = new com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.fileItems, 0, newArray, 0, i);
                        }
                        // Reads every record of the run except the last, consuming the tag in
                        // front of each next one. Example: with 2 items held and a run of 3,
                        // newArray has 5 slots; the loop fills slots 2 and 3 and reads two tags,
                        // and slot 4 is filled below.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail();
                            input.readMessage(newArray[i]);
                            // The tag read here is one the count already saw as 26, so it is
                            // dropped without checking.
                            input.readTag();
                        }
                        // The last record is read without a following readTag, so the outer loop's
                        // readTag picks up whatever field comes next. For a run of 1 the loop body
                        // never runs and only this read happens.
                        newArray[i] = new com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail();
                        input.readMessage(newArray[i]);
                        // The field switches to the new array only after the whole run has been
                        // read. If readMessage throws part-way, fileItems still holds the old
                        // items.
                        this.fileItems = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Parses a full buffer into a new state. A snapshot with no items decodes with fileItems
         * as the shared empty array, not null.
         */
        public static SipFileTransferState parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SipFileTransferState(), data);
        }

        public static SipFileTransferState parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SipFileTransferState().mergeFrom(input);
        }
    }

    /**
     * Request message. Four int32 handles name the phone, account, transfer and item it applies
     * to, and ten sub-message fields each select an action by being non-null. Several actions use
     * the field-less Empty type, so presence rather than content carries the request. Nothing
     * stops more than one action from being set; writeTo sends every non-null one in field order.
     */
    public final static class FileTransferApi extends MessageNano {

        private static volatile FileTransferApi[] _emptyArray;

        /**
         * Same lazy shared empty array pattern, kept separately per type.
         */
        public static FileTransferApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FileTransferApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Message with no fields of its own. Its body encodes to zero bytes, so as an action
         * marker it costs only a tag and a zero length byte.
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
             * With no fields, only the cached size needs resetting.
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
             * Recognises no tag, so every field present in the input is skipped and not kept. It
             * returns when readTag gives 0 or the library stops at an end-group tag.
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
             * Any well-formed bytes decode to an Empty, since every field in them is skipped.
             */
            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * Wraps one string; FileTransferApi uses it as the payload of addParticipant.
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
             * Resets address to "" so writeTo can call equals on it without a null check.
             */
            public Address clear () {
                address = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // An empty string is not written, so Address with "" encodes to a zero-length body
                // and still reads back as "".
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
                        // Tag 10 is field 1 with wire type 2, a length-delimited string.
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
         * Path string plus int64 size; FileTransferApi uses it for both newItem and acceptItem.
         */
        public final static class Path extends MessageNano {

            private static volatile Path[] _emptyArray;

            public static Path[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Path[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string path = 1; */
            public String path;

            /** optional int64 size = 2; */
            public long size;

            public Path () {
                clear();
            }

            /**
             * Starts path at "" and size at 0, the values writeTo omits.
             */
            public Path clear () {
                path = "";
                size = 0L;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.path.equals("")) {
                    output.writeString(1, this.path);
                }
                // A size of 0 is omitted, so a zero-length file and an unset size decode alike as
                // 0.
                if (this.size != 0L) {
                    output.writeInt64(2, this.size);
                }
                super.writeTo(output);
            }

            /**
             * The local int size declared here shadows the field of the same name. Inside this
             * method the field must be read as this.size; without this. the test would read the
             * running total instead.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.path.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.path);
                }
                if (this.size != 0L) {
                    size += CodedOutputByteBufferNano.computeInt64Size(2, this.size);
                }
                return size;
            }

            @Override
            public Path mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.path = input.readString();
                            break;
                        }
                        // Tag 16 is field 2 varint, decoded into the long size. No range check is
                        // made, so a negative value is accepted as is.
                        case 16: {
                            this.size = input.readInt64();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a standalone Path buffer into a new instance with the same rules as the
             * nested read.
             */
            public static Path parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Path(), data);
            }

            public static Path parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Path().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 fileTransferHandle = 3; */
        public int fileTransferHandle;

        /** optional int32 itemHandle = 4; */
        public int itemHandle;

        /** optional Empty create = 5; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty create;

        /** optional Address addParticipant = 6; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Address addParticipant;

        /** optional Path newItem = 7; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Path newItem;

        /** optional Empty start = 8; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty start;

        /** optional Empty end = 9; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty end;

        /** optional Empty provisionalAccept = 10; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty provisionalAccept;

        /** optional Empty accept = 11; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty accept;

        /** optional Path acceptItem = 12; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Path acceptItem;

        /** optional Empty rejectItem = 13; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty rejectItem;

        /** optional Empty getState = 14; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty getState;

        public FileTransferApi () {
            clear();
        }

        /**
         * All action fields go back to null, so no action is selected, and the handles go to 0,
         * which writeTo treats as absent.
         */
        public FileTransferApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            fileTransferHandle = 0;
            itemHandle = 0;
            create = null;
            addParticipant = null;
            newItem = null;
            start = null;
            end = null;
            provisionalAccept = null;
            accept = null;
            acceptItem = null;
            rejectItem = null;
            getState = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Handles come first, fields 1 to 4 in order. A handle of 0 is omitted and reads back
            // as 0.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.fileTransferHandle != 0) {
                output.writeInt32(3, this.fileTransferHandle);
            }
            if (this.itemHandle != 0) {
                output.writeInt32(4, this.itemHandle);
            }
            // A non-null Empty writes tag 42 and a length byte of 0. Those two bytes tell the
            // receiver this action was chosen even though it carries no content.
            if (this.create != null) {
                output.writeMessage(5, this.create);
            }
            if (this.addParticipant != null) {
                output.writeMessage(6, this.addParticipant);
            }
            if (this.newItem != null) {
                output.writeMessage(7, this.newItem);
            }
            if (this.start != null) {
                output.writeMessage(8, this.start);
            }
            if (this.end != null) {
                output.writeMessage(9, this.end);
            }
            if (this.provisionalAccept != null) {
                output.writeMessage(10, this.provisionalAccept);
            }
            if (this.accept != null) {
                output.writeMessage(11, this.accept);
            }
            // Example: acceptItem with path "d" and size 0 writes tag 98 (12 * 8 + 2), length 3,
            // then its body 10, 1, 'd'. That is five bytes in all.
            if (this.acceptItem != null) {
                output.writeMessage(12, this.acceptItem);
            }
            if (this.rejectItem != null) {
                output.writeMessage(13, this.rejectItem);
            }
            if (this.getState != null) {
                output.writeMessage(14, this.getState);
            }
            super.writeTo(output);
        }

        /**
         * Each handle adds its tag plus varint, and each sub-message adds its tag, a varint length
         * and its body. For an Empty that is 2 bytes. Field numbers up to 15 keep every tag here
         * at one byte.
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
            if (this.fileTransferHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.fileTransferHandle);
            }
            if (this.itemHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.itemHandle);
            }
            if (this.create != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.create);
            }
            if (this.addParticipant != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.addParticipant);
            }
            if (this.newItem != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.newItem);
            }
            if (this.start != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.start);
            }
            if (this.end != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.end);
            }
            if (this.provisionalAccept != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.provisionalAccept);
            }
            if (this.accept != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.accept);
            }
            if (this.acceptItem != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.acceptItem);
            }
            if (this.rejectItem != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.rejectItem);
            }
            if (this.getState != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.getState);
            }
            return size;
        }

        /**
         * Handles are overwritten by the last value seen. Each action field is created on first
         * sight and then merged into, so if it appears twice the contents combine, and a
         * sub-message set before parsing is reused rather than replaced.
         */
        @Override
        public FileTransferApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.fileTransferHandle = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.itemHandle = input.readInt32();
                        break;
                    }
                    // Tag 42 is field 5, length-delimited. readMessage confines the nested
                    // mergeFrom to the declared length, so the inner loop ends at the end of the
                    // Empty body.
                    case 42: {
                        if (this.create == null) {
                            this.create = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty();
                        }
                        input.readMessage(this.create);
                        break;
                    }
                    case 50: {
                        // Tag 50 is field 6. Creating the Address only when null means a second
                        // addParticipant record overwrites the same object's address rather than
                        // making a new one.
                        if (this.addParticipant == null) {
                            this.addParticipant = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Address();
                        }
                        input.readMessage(this.addParticipant);
                        break;
                    }
                    case 58: {
                        if (this.newItem == null) {
                            this.newItem = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Path();
                        }
                        input.readMessage(this.newItem);
                        break;
                    }
                    case 66: {
                        if (this.start == null) {
                            this.start = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty();
                        }
                        input.readMessage(this.start);
                        break;
                    }
                    case 74: {
                        if (this.end == null) {
                            this.end = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty();
                        }
                        input.readMessage(this.end);
                        break;
                    }
                    case 82: {
                        if (this.provisionalAccept == null) {
                            this.provisionalAccept = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty();
                        }
                        input.readMessage(this.provisionalAccept);
                        break;
                    }
                    case 90: {
                        if (this.accept == null) {
                            this.accept = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty();
                        }
                        input.readMessage(this.accept);
                        break;
                    }
                    case 98: {
                        if (this.acceptItem == null) {
                            this.acceptItem = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Path();
                        }
                        input.readMessage(this.acceptItem);
                        break;
                    }
                    case 106: {
                        if (this.rejectItem == null) {
                            this.rejectItem = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty();
                        }
                        input.readMessage(this.rejectItem);
                        break;
                    }
                    // Tag 114 is field 14 with wire type 2 (14 * 8 + 2).
                    case 114: {
                        if (this.getState == null) {
                            this.getState = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty();
                        }
                        input.readMessage(this.getState);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole request buffer. A buffer holding only handles yields all action fields
         * null.
         */
        public static FileTransferApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FileTransferApi(), data);
        }

        public static FileTransferApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new FileTransferApi().mergeFrom(input);
        }
    }

    /**
     * Event message. It uses the same four handle fields as the request, followed by six
     * sub-message fields; a non-null one names the event and carries its data. state embeds a
     * complete SipFileTransferState, and nothing limits how many event fields are set at once.
     */
    public final static class FileTransferEvents extends MessageNano {

        private static volatile FileTransferEvents[] _emptyArray;

        public static FileTransferEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FileTransferEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Direction code and remote address under the same field numbers and types as
         * SipFileTransferState's first two fields. Bytes of that state therefore parse as this
         * event, with the items skipped as unknown.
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

            /** optional int32 fileTransferType = 1; */
            public int fileTransferType;

            /** optional string remoteAddress = 2; */
            public String remoteAddress;

            public NewFileTransferEvent () {
                clear();
            }

            public NewFileTransferEvent clear () {
                fileTransferType = 0;
                remoteAddress = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Example: type 1210 and remoteAddress "x" encode as 8, the two bytes of 1210,
                // then 18, 1, 'x', six bytes in all.
                if (this.fileTransferType != 0) {
                    output.writeInt32(1, this.fileTransferType);
                }
                if (!this.remoteAddress.equals("")) {
                    output.writeString(2, this.remoteAddress);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.fileTransferType != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.fileTransferType);
                }
                if (!this.remoteAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.remoteAddress);
                }
                return size;
            }

            /**
             * Tag 8 fills the direction code and tag 18 the address; any other field, such as a
             * field-3 item list, is skipped.
             */
            @Override
            public NewFileTransferEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.fileTransferType = input.readInt32();
                            break;
                        }
                        case 18: {
                            this.remoteAddress = input.readString();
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
         * Lists the transfer's file items in field 1. It decodes with the same append-on-merge
         * logic as SipFileTransferState, but with tag 10 instead of 26.
         */
        public final static class FileTransferConfiguredEvent extends MessageNano {

            private static volatile FileTransferConfiguredEvent[] _emptyArray;

            public static FileTransferConfiguredEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new FileTransferConfiguredEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** repeated SipFileTransferItemDetail fileItems = 1; */
            public com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail[] fileItems;

            public FileTransferConfiguredEvent () {
                clear();
            }

            public FileTransferConfiguredEvent clear () {
                // Shares SipFileTransferItemDetail's empty array so an event with no items still
                // has a non-null list.
                fileItems = com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail.emptyArray();
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Null slots are skipped, as in SipFileTransferState, so the decoded list can be
                // shorter than the one written.
                if (this.fileItems != null && this.fileItems.length > 0) {
                    for (int i = 0; i < this.fileItems.length; i++) {
                        com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail element = this.fileItems[i];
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
                if (this.fileItems != null && this.fileItems.length > 0) {
                    for (int i = 0; i < this.fileItems.length; i++) {
                        com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail element = this.fileItems[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                        }
                    }
                }
                return size;
            }

            @Override
            public FileTransferConfiguredEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            // Counts a run of consecutive tag-10 records so the array grows once
                            // for it. Field-1 records separated by other fields form separate
                            // runs, and each run grows the array again.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int i = this.fileItems == null ? 0 : this.fileItems.length;
                            com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail[] newArray = new com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.fileItems, 0, newArray, 0, i);
                            }
                            // Example: with an empty list and a run of 1, newArray has one slot,
                            // the loop is skipped, and the single item is read below.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail();
                            input.readMessage(newArray[i]);
                            // Assigned only after the run is fully read, so a failed read leaves
                            // the previous list untouched.
                            this.fileItems = newArray;
                            break;
                        }
                    }
                }
            }

            public static FileTransferConfiguredEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new FileTransferConfiguredEvent(), data);
            }

            public static FileTransferConfiguredEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new FileTransferConfiguredEvent().mergeFrom(input);
            }
        }

        /**
         * Holds a single int32 percent. A value of 0 is not written, so zero progress reads back
         * the same as no value. No range is enforced, so values outside 0 to 100 pass through
         * unchanged.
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

            /** optional int32 percent = 1; */
            public int percent;

            public FileTransferItemProgressEvent () {
                clear();
            }

            public FileTransferItemProgressEvent clear () {
                percent = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Example: percent 50 fits one varint byte, so the record is 8, 50, two bytes. 100
                // also needs only one byte, since it is below 128.
                if (this.percent != 0) {
                    output.writeInt32(1, this.percent);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.percent != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.percent);
                }
                return size;
            }

            @Override
            public FileTransferItemProgressEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.percent = input.readInt32();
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
         * Carries why one item ended as an int32 endReason. Its layout is the same as
         * FileTransferEndedEvent, so the bytes of either decode as the other.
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

            /** optional int32 endReason = 1; */
            public int endReason;

            public FileTransferItemEndedEvent () {
                clear();
            }

            public FileTransferItemEndedEvent clear () {
                endReason = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Example: endReason 1300 is written as tag 8 and a two-byte varint, three bytes.
                // A reason of 0 writes nothing, and the event body is then empty.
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
            public FileTransferItemEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static FileTransferItemEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new FileTransferItemEndedEvent(), data);
            }

            public static FileTransferItemEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new FileTransferItemEndedEvent().mergeFrom(input);
            }
        }

        /**
         * Reports the end of the whole transfer with an endReason code. 0 is the unset default and
         * is omitted on write.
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

            /** optional int32 endReason = 1; */
            public int endReason;

            public FileTransferEndedEvent () {
                clear();
            }

            public FileTransferEndedEvent clear () {
                endReason = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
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

            /**
             * Tag 8 overwrites endReason, and every other tag is skipped, so the last reason in
             * the input wins.
             */
            @Override
            public FileTransferEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static FileTransferEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new FileTransferEndedEvent(), data);
            }

            public static FileTransferEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new FileTransferEndedEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 fileTransferHandle = 3; */
        public int fileTransferHandle;

        /** optional int32 itemHandle = 4; */
        public int itemHandle;

        /** optional NewFileTransferEvent newFileTransfer = 5; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.NewFileTransferEvent newFileTransfer;

        /** optional FileTransferConfiguredEvent configured = 6; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent configured;

        /** optional FileTransferItemProgressEvent itemProgress = 7; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent itemProgress;

        /** optional FileTransferItemEndedEvent itemEnded = 8; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent itemEnded;

        /** optional FileTransferEndedEvent ended = 9; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferEndedEvent ended;

        /** optional SipFileTransferState state = 10; */
        public com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferState state;

        public FileTransferEvents () {
            clear();
        }

        /**
         * Every event field goes back to null and every handle to 0, so a reused instance carries
         * nothing from its previous event.
         */
        public FileTransferEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            fileTransferHandle = 0;
            itemHandle = 0;
            newFileTransfer = null;
            configured = null;
            itemProgress = null;
            itemEnded = null;
            ended = null;
            state = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Handles are written in the same order and under the same numbers as in
            // FileTransferApi, so a reader can take them from either message with the same tags.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.fileTransferHandle != 0) {
                output.writeInt32(3, this.fileTransferHandle);
            }
            if (this.itemHandle != 0) {
                output.writeInt32(4, this.itemHandle);
            }
            if (this.newFileTransfer != null) {
                output.writeMessage(5, this.newFileTransfer);
            }
            if (this.configured != null) {
                output.writeMessage(6, this.configured);
            }
            if (this.itemProgress != null) {
                output.writeMessage(7, this.itemProgress);
            }
            if (this.itemEnded != null) {
                output.writeMessage(8, this.itemEnded);
            }
            if (this.ended != null) {
                output.writeMessage(9, this.ended);
            }
            // state nests a SipFileTransferState whose body contains its own nested item records.
            // The length written here covers all of them, which is why its size must be computed
            // before the write.
            if (this.state != null) {
                output.writeMessage(10, this.state);
            }
            super.writeTo(output);
        }

        /**
         * Sums the same fields as writeTo. Example: phoneHandle 1, itemProgress with percent 50
         * (body 2 bytes) and nothing else give 2 + (1 + 1 + 2) = 6 bytes.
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
            if (this.fileTransferHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.fileTransferHandle);
            }
            if (this.itemHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.itemHandle);
            }
            if (this.newFileTransfer != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.newFileTransfer);
            }
            if (this.configured != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.configured);
            }
            if (this.itemProgress != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.itemProgress);
            }
            if (this.itemEnded != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.itemEnded);
            }
            if (this.ended != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.ended);
            }
            if (this.state != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.state);
            }
            return size;
        }

        /**
         * Mirrors FileTransferApi's parsing. Handles take the last value seen, while each event
         * field is allocated once and merged into.
         */
        @Override
        public FileTransferEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.fileTransferHandle = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.itemHandle = input.readInt32();
                        break;
                    }
                    case 42: {
                        if (this.newFileTransfer == null) {
                            this.newFileTransfer = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.NewFileTransferEvent();
                        }
                        input.readMessage(this.newFileTransfer);
                        break;
                    }
                    case 50: {
                        if (this.configured == null) {
                            this.configured = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent();
                        }
                        input.readMessage(this.configured);
                        break;
                    }
                    case 58: {
                        if (this.itemProgress == null) {
                            this.itemProgress = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent();
                        }
                        input.readMessage(this.itemProgress);
                        break;
                    }
                    case 66: {
                        if (this.itemEnded == null) {
                            this.itemEnded = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent();
                        }
                        input.readMessage(this.itemEnded);
                        break;
                    }
                    case 74: {
                        if (this.ended == null) {
                            this.ended = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferEndedEvent();
                        }
                        input.readMessage(this.ended);
                        break;
                    }
                    // Tag 82 is field 10, length-delimited. If state is already set, its mergeFrom
                    // appends the incoming items to the existing fileItems instead of replacing
                    // them.
                    case 82: {
                        if (this.state == null) {
                            this.state = new com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferState();
                        }
                        input.readMessage(this.state);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole event buffer into a fresh instance, so no items or fields from earlier
         * events can be merged in.
         */
        public static FileTransferEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FileTransferEvents(), data);
        }

        public static FileTransferEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new FileTransferEvents().mergeFrom(input);
        }
    }

}
